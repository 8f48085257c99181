/*
 * Runs a banner editor where text labels, cropped images, a background color and a background
 * image are placed on a banner container whose height is a quarter of the window width. Text
 * labels and images are kept in two maps keyed by each view's uid, and m_strUidOnEdit names the
 * selected or edited one; null means the next text or image is new. An image goes from openAlbum
 * to the picker result, then cropImage, then the crop result in onActivityResult, and m_nCropType
 * decides whether the crop becomes a movable image or the background. Text is composed in a
 * separate editor on m_editInputText and copied onto a label when completed. saveBanner snapshots
 * the container to a PNG, and m_isLatestSaved, which edits clear, chooses the exit dialog in
 * onBackPressed.
 */
package com.mobile.apt.villizine.advertisement.AdStep.Step4;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.advertisement.AdStep.VillizinePlaceAd;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.util.EditableView;
import com.mobile.apt.villizine.util.MovableImageView;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.mobile.apt.villizine.util.VillizineImagePickerManagerEx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * ad banner design editor
 */
public class AdEditor extends BaseAppCompatActivity {

    private String TAG = "this tag is for res..";

    /**
     * Passed to the picker as the most images to pick at once; cropImage uses only the first
     * selection in any case.
     */
    public static final int MAX_COUNT_PICK_IMAGE_AT_ONCE = 1;

    private ConstraintLayout m_lyBase;
    private ConstraintLayout m_containerTool;
    private ConstraintLayout m_containerBannerAd;
    private ConstraintLayout m_containerTextEditor;
    private ImageView m_imvDelete;
    private ImageView m_imvEditImage;
    private ImageView m_imvBackgroundImage;
    private EditText m_editInputText;

    /* text editor */
    private ConstraintLayout m_containerTextTool;
    private Button m_btnTextColorPicker;
    private Button m_btnTextBackgroundColorPicker;
    private Button m_btnTextStyle;
    private Button m_btnTextParagraphAlignment;
    private SeekBar m_seekbarTextSize;
    private RecyclerView m_rvFontList;
    private FontListAdapter m_fontListAdapter;
    private TextView m_txtvComplete;
    private Button m_btnSaveBanner;
    private Button m_btnAddText;
    private Button m_btnAddImage;
    private Button m_btnAddBackgroundColor;
    private Button m_btnAddBackgroundImage;

    /**
     * Text labels on the banner, keyed by uid; each label added to the banner is put here, and
     * deleteView removes it from both the map and the container.
     */
    private HashMap<String, EditableView> m_mapEditableView;
    /**
     * Iterator reused to walk m_mapEditableView in the selection methods; it is reset on each
     * walk, so it carries no state between calls.
     */
    private Iterator<Map.Entry<String, EditableView>> m_iterator;

    /**
     * Movable images on the banner, keyed by uid, kept in step with the container the same way as
     * the text map.
     */
    private HashMap<String, MovableImageView> m_mapMovableImageView;
    private Iterator<Map.Entry<String, MovableImageView>> m_iteratorImv;

    /**
     * Type codes that showColorPicker hands to applyColor to say which color the picked value
     * replaces.
     */
    private final int COLOR_PICKER_TEXT = 0;
    private final int COLOR_PICKER_BACKGROUND = 1;
    private final int COLOR_PICKER_TEXT_BACKGROUND = 2;

    /**
     * True while the text editor overlay is shown; onBackPressed reads it to close the editor
     * before it offers to leave.
     */
    private boolean m_isTextEditorVisible = false;
    /**
     * Starts true because an empty editor has nothing to lose; the edit methods set it false and
     * only a successful saveBanner sets it true again.
     */
    private boolean m_isLatestSaved = true;
    /**
     * Uid of the selected or edited label or image. Null makes drawEditableView and
     * drawMovableImageView create a new view; a uid makes them change that view instead.
     */
    private String m_strUidOnEdit = null;

    /* 0: 이미지 추가/수정 버튼, 1: 배경 이미지 버튼*/
    private int m_nCropType  = -1;

    /**
     * Current style as a Typeface style constant from 0 to 3 (normal, bold, italic, bold italic);
     * setTextStyle switches on this field rather than on its argument.
     */
    private int m_nTextStyle = Typeface.NORMAL;

    /* 0: left, 1: center, 2: right */
    private int m_nTextParagraph = 1;

    /**
     * Font chosen from the font list, or null for the default family; setTextStyle combines it
     * with the style so a style change keeps the font.
     */
    private Typeface m_currentFont;


    /**
     * Selection list handed to the picker manager and refilled by cropImage from the picker
     * result.
     */
    private ArrayList<VillizineImageInfo> m_arrImageInfo;
    private View.OnClickListener m_onClickListener;
    private VillizineImagePickerManagerEx m_imagePickerManagerEx;
    private View.OnClickListener m_onClickListenerTextEditor;
    private View.OnClickListener m_onClickListenerTextEditorTool;

    private PermissionCheck m_permissionCheck = new PermissionCheck(this, m_context);

    @Override
    protected int getContentViewResource()
    {
        return R.layout.ad_editor;
    }

    @Override
    protected void onInit()
    {
        // Starts with the text editor hidden and the main tool bar shown. The maps are created
        // last, which is in time because only click, dialog and activity-result callbacks read
        // them, and those run after onInit returns.
        hideTextEditor();
        initBannerAdSize();
        initFontList();
        initImagePickerManager();
        registerClickListener();
        registerSeekBarListener();

        m_mapEditableView = new HashMap<>();
        m_mapMovableImageView = new HashMap<>();
    }

    private void initBannerAdSize()
    {
        // The decor view has no width until the first layout pass, so the banner height is set
        // from a global layout listener. Height is a quarter of the window width, giving a 4:1
        // banner that matches the 4:1 background crop; for example a width of 1080 gives a height
        // of 270.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                m_containerBannerAd.getLayoutParams().height = getWindow().getDecorView().getWidth() / 4;
                m_containerBannerAd.requestLayout();

                // Removing the listener after its first call stops later layouts, including the
                // one requested above, from resizing the banner again.
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * draw editable view
     * if the previous m_strUidOnEdit is already added then just modify attributes
     */
    private void drawEditableView()
    {
        // Marks the banner unsaved before anything else, since completing the editor counts as a
        // change.
        m_isLatestSaved = false;
        String strInputText = m_editInputText.getText().toString();
        if(strInputText == null)
            return;

        // Edit path: showTextEditor(String) took this label off the banner, so after every
        // attribute is copied from the editor the label is added back with addView.
        if(m_strUidOnEdit != null)
        {
            m_mapEditableView.get(m_strUidOnEdit).setText(strInputText);
            m_mapEditableView.get(m_strUidOnEdit).setTextColor(m_editInputText.getCurrentTextColor());
            m_mapEditableView.get(m_strUidOnEdit).setTextSize(m_editInputText.getTextSize());
            // The editor's typeface style is copied when a typeface is set; with no typeface the
            // label falls back to normal style.
            if(m_editInputText.getTypeface() != null)
                m_mapEditableView.get(m_strUidOnEdit).setTextStyle(m_editInputText.getTypeface().getStyle());
            else
                m_mapEditableView.get(m_strUidOnEdit).setTextStyle(Typeface.NORMAL);
            m_mapEditableView.get(m_strUidOnEdit).setElevation(getResources().getDimension(R.dimen.ad_editor_z_text));
            m_mapEditableView.get(m_strUidOnEdit).setTextFont(m_editInputText.getTypeface());
            m_mapEditableView.get(m_strUidOnEdit).setTextParagraph(m_nTextParagraph);
            // The text background is read off the editor's background drawable, and is transparent
            // when that is not a plain color.
            m_mapEditableView.get(m_strUidOnEdit).setBackgroundColor(getColorFromEditText());
            m_containerBannerAd.addView(m_mapEditableView.get(m_strUidOnEdit));
        }
        else {
            // New-label path: the label takes the same attributes from the editor and gets a
            // listener that routes selection and edit requests back into this activity.
            EditableView newTextLabel = new EditableView(m_context, m_containerBannerAd, strInputText);
            newTextLabel.setTextColor(m_editInputText.getCurrentTextColor());
            newTextLabel.setTextSize(m_editInputText.getTextSize());
            newTextLabel.setElevation(getResources().getDimension(R.dimen.ad_editor_z_text));
            if(m_editInputText.getTypeface() != null)
                newTextLabel.setTextStyle(m_editInputText.getTypeface().getStyle());
            else
                newTextLabel.setTextStyle(Typeface.NORMAL);
            newTextLabel.setTextFont(m_editInputText.getTypeface());
            newTextLabel.setTextParagraph(m_nTextParagraph);
            newTextLabel.setBackgroundColor(getColorFromEditText());
            newTextLabel.setListener(new EditableView.EditListener() {
                @Override
                public void onSelected(String strUid) {
                    // Selecting a label makes it the current uid and deselects every other label
                    // and image.
                    turnOffOtherEditableView(strUid);
                }

                @Override
                public void onTextEditMode(String strUid) {
                    // Reopens the editor on this label, which keeps the label off the banner until
                    // the edit is completed or abandoned.
                    showTextEditor(strUid);
                }
            });

            m_mapEditableView.put(newTextLabel.getUid(), newTextLabel);
            m_containerBannerAd.addView(newTextLabel);

            // The new label is selected at once, so the delete icon appears and every other item
            // is deselected.
            m_strUidOnEdit = newTextLabel.getUid();
            turnOffOtherEditableView(m_strUidOnEdit);
        }
    }

    /**
     * draw movable image view
     * if the previous m_strUidOnEdit is already added then just modify attributes
     */
    private void drawMovableImageView(String image)
    {
        // Called from the crop result with the cropped image URI as a string. When m_strUidOnEdit
        // names an image, as after the replace icon, that image's picture is swapped; a uid naming
        // a text label changes nothing. With no uid, as after the add-image button clears the
        // selection, a new image is added.
        m_isLatestSaved = false;
        if(m_strUidOnEdit != null)
        {
            if(!m_mapMovableImageView.containsKey(m_strUidOnEdit))
                return;

            m_mapMovableImageView.get(m_strUidOnEdit).attachImage(image);
        }
        else {
            MovableImageView newImage = new MovableImageView(m_context, m_containerBannerAd, image);
            newImage.setListener(new MovableImageView.EditListener() {
                // Entering edit mode selects this image and shows both the delete icon and the
                // replace icon.
                @Override
                public void onEditMode(String strUid) {
                    turnOffOtherEditableView(strUid);
                    m_strUidOnEdit = strUid;
                    m_imvDelete.setVisibility(View.VISIBLE);
                    m_imvEditImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onEditImageMode(String strUid) {

                }
            });

            // Images, text and the background image each take their own elevation resource, which
            // sets how they stack on the banner.
            newImage.setElevation(getResources().getDimension(R.dimen.ad_editor_z_image));
            m_containerBannerAd.addView(newImage);

            m_mapMovableImageView.put(newImage.getUid(), newImage);

        }
    }

    /**
     * draw background image
     */
    private void drawBackgroundImage(Uri uri)
    {
        // Only one background image exists at a time; to replace it, deleteBackgroundImage runs
        // first, as the background dialog does.
        m_isLatestSaved = false;
        if(m_imvBackgroundImage != null)
            return;

        m_imvBackgroundImage = new ImageView(m_context);
        // Sized to the container's current width and height, and FIT_XY stretches the 4:1 crop to
        // fill that box.
        m_imvBackgroundImage.setLayoutParams(new ViewGroup.LayoutParams(m_containerBannerAd.getWidth(), m_containerBannerAd.getHeight()));
        m_imvBackgroundImage.setImageURI(uri);
        m_imvBackgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);

        m_imvBackgroundImage.setElevation(getResources().getDimension(R.dimen.ad_editor_z_background_image));
        m_containerBannerAd.addView(m_imvBackgroundImage);
    }

    private void deleteBackgroundImage()
    {
        m_isLatestSaved = false;
        // Does nothing when there is no background image. Clearing the field makes the background
        // button open the album again instead of the dialog.
        if(m_imvBackgroundImage == null)
            return;

        m_containerBannerAd.removeView(m_imvBackgroundImage);
        m_imvBackgroundImage = null;
    }

    private void showBackgroundImageDialog()
    {
        // Offers two actions: the first removes the background image, and the second removes it
        // and opens the album with crop type 1, so the new crop becomes the background.
        final AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
        builder.setItems(new String[]{"배경 이미지 삭제", "배경 이미지 수정"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which == 0)
                {
                    deleteBackgroundImage();
                }
                else
                {
                    deleteBackgroundImage();
                    openAlbum();
                    // The crop type is set after openAlbum returns. The picker result comes later
                    // through onActivityResult, where cropImage and the crop result read it.
                    m_nCropType = 1;
                }
            } });
        builder.create().show();
    }

    private void deleteView(String strUid)
    {
        m_isLatestSaved = false;
        // A null or empty uid means nothing is selected, so nothing is removed.
        if(strUid == null || strUid.contentEquals(new String()))
            return;
        else
        {
            // The uid is looked up in the text map first and then in the image map; the matching
            // view leaves both its map and the banner.
            if(m_mapEditableView.containsKey(strUid))
            {
                m_containerBannerAd.removeView(m_mapEditableView.get(strUid));
                m_mapEditableView.remove(strUid);
            }
            else if(m_mapMovableImageView.containsKey(strUid))
            {
                m_containerBannerAd.removeView(m_mapMovableImageView.get(strUid));
                m_mapMovableImageView.remove(strUid);
            }

            // Hides both selection icons because the selected item no longer exists.
            m_imvDelete.setVisibility(View.INVISIBLE);
            m_imvEditImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * this is for new input text
     */
    private void showTextEditor()
    {
        // Clearing the uid makes completion create a new label rather than change one. Defaults
        // are empty text, black, size 28, normal style, default font, centered, a transparent
        // background and the seek bar at 28.
        m_strUidOnEdit = null;
        m_editInputText.setText(new String());
        m_editInputText.setTextColor(Color.BLACK);
        m_editInputText.setTextSize(28);
        // The style and alignment fields are assigned inside the call arguments because both
        // setters read the fields, not their parameters.
        setTextStyle(m_nTextStyle = Typeface.NORMAL);
        setTextFont(null);
        setTextParagraph(m_nTextParagraph = 1);
        m_editInputText.setBackgroundColor(Color.argb(0, 0, 0, 0));
        m_seekbarTextSize.setProgress(28);

        // Shows the editor and its tools and hides the main tool bar; hideTextEditor reverses
        // this.
        m_isTextEditorVisible = true;
        m_containerTextEditor.setVisibility(View.VISIBLE);
        m_containerTextTool.setVisibility(View.VISIBLE);
        m_containerTool.setVisibility(View.INVISIBLE);
    }

    private void showTextEditor(String strUid)
    {
        // The uid must be a key in m_mapEditableView; the only caller is each label's own
        // listener, which passes that label's uid.
        if(strUid == null)
            return;

        if(m_mapEditableView.get(strUid).getText() == null)
            return;

        // The label is taken off the banner while it is edited. Completing the edit adds it again
        // in drawEditableView, and backing out adds it again in onBackPressed.
        m_containerBannerAd.removeView(m_mapEditableView.get(strUid));
        m_strUidOnEdit = strUid;
        // Loads every attribute of the label into the editor, so completing writes the same values
        // back unless the user changes them.
        m_editInputText.setText(m_mapEditableView.get(strUid).getText());
        m_editInputText.setTextColor(m_mapEditableView.get(strUid).getTextColor());
        m_editInputText.setTextSize(m_mapEditableView.get(strUid).getTextSize());
        setTextStyle(m_nTextStyle = m_mapEditableView.get(strUid).getTextStyle());
        setTextFont(m_mapEditableView.get(strUid).getTextFont());
        // Alignment is assigned before the call, because setTextParagraph reads the field.
        setTextParagraph(m_nTextParagraph = m_mapEditableView.get(strUid).getTextGravity());
        m_editInputText.setBackgroundColor(m_mapEditableView.get(strUid).getBackgroundColor());
        // Stores the label's center coordinates in the editor's content description, joined as x
        // then a slash then y.
        m_editInputText.setContentDescription(m_mapEditableView.get(strUid).getCenterXCoordinate() + "/" + m_mapEditableView.get(strUid).getCenterYCoordinate());

        m_isTextEditorVisible = true;
        m_containerTextEditor.setVisibility(View.VISIBLE);
        m_containerTextTool.setVisibility(View.VISIBLE);
        m_containerTool.setVisibility(View.INVISIBLE);
    }

    private void hideTextEditor()
    {
        // The editor is hidden with GONE so it takes no layout space, while the text tools are
        // only made invisible; the main tool bar returns.
        m_isTextEditorVisible = false;
        m_containerTextEditor.setVisibility(View.GONE);
        m_containerTool.setVisibility(View.VISIBLE);
        m_containerTextTool.setVisibility(View.INVISIBLE);
    }

    private void setTextStyle(int nStyle)
    {
        // Only values above 3 are checked, and they reset the field to 0, so the style button
        // cycles 0, 1, 2, 3 and back to 0. Example: at bold italic (3) the button sends 4, the
        // field becomes 0 and the button shows "n".
        if(nStyle > 3)
            m_nTextStyle = 0;

        // Each case keeps the current font, or passes null for the default family, and sets the
        // button label to that style's letter.
        switch (m_nTextStyle)
        {
            case 0: // normal
                m_btnTextStyle.setText("n");
                if(m_currentFont == null)
                    m_editInputText.setTypeface(null, Typeface.NORMAL);
                else
                    m_editInputText.setTypeface(m_currentFont, Typeface.NORMAL);
                break;
            case 1: // bold
                m_btnTextStyle.setText("b");
                if(m_currentFont == null)
                    m_editInputText.setTypeface(null, Typeface.BOLD);
                else
                    m_editInputText.setTypeface(m_currentFont, Typeface.BOLD);
                break;
            case 2: // italic
                m_btnTextStyle.setText("i");
                if(m_currentFont == null)
                    m_editInputText.setTypeface(null, Typeface.ITALIC);
                else
                    m_editInputText.setTypeface(m_currentFont, Typeface.ITALIC);
                break;
            case 3: // bold italic
                m_btnTextStyle.setText("m");
                if(m_currentFont == null)
                    m_editInputText.setTypeface(null, Typeface.BOLD_ITALIC);
                else
                    m_editInputText.setTypeface(m_currentFont, Typeface.BOLD_ITALIC);
                break;
        }
    }

    private void setTextFont(Typeface font)
    {
        // Stored so that setTextStyle applies the same font again; applied at once with the
        // current style field.
        m_currentFont = font;
        m_editInputText.setTypeface(font, m_nTextStyle);
    }

    private void setTextParagraph(int nTextParagraph)
    {
        // As in setTextStyle, only values above 2 reset the field, so the alignment button cycles
        // 0, 1, 2, 0. Example: at right (2) the button sends 3, the field becomes 0 and the text
        // aligns to the start.
        if(nTextParagraph > 2)
            m_nTextParagraph = 0;

        switch(m_nTextParagraph)
        {
            case 0: // left
                m_editInputText.setGravity(Gravity.START); // for RTL compatibility
                m_editInputText.invalidate();
                break;
            case 1: // center
                m_editInputText.setGravity(Gravity.CENTER);
                m_editInputText.invalidate();
                break;
            case 2: // right
                m_editInputText.setGravity(Gravity.END);
                m_editInputText.invalidate();
                break;
        }
    }

    private void applyColor(int nType, int nSelectedColor)
    {
        // Text color and text background go only to the editor and reach the label when the edit
        // completes; the banner background is applied directly and marks the banner unsaved.
        if(nType == COLOR_PICKER_TEXT)
            m_editInputText.setTextColor(nSelectedColor);
        else if(nType == COLOR_PICKER_BACKGROUND)
        {
            m_isLatestSaved = false;
            m_containerBannerAd.setBackgroundColor(nSelectedColor);
        }
        else if(nType == COLOR_PICKER_TEXT_BACKGROUND)
            m_editInputText.setBackgroundColor(nSelectedColor);
    }

    private void showColorPicker(final int nType)
    {
        // The title is picked by type; any other type leaves it null.
        String strTitle = null;
        if(nType == COLOR_PICKER_TEXT)
            strTitle = "텍스트 색상 선택";
        else if(nType == COLOR_PICKER_BACKGROUND)
            strTitle = "배경 색상 선택";
        else if(nType == COLOR_PICKER_TEXT_BACKGROUND)
            strTitle = "텍스트 배경 색상 선택";

        ColorPickerDialogBuilder
                .with(m_context)
                .setTitle(strTitle)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    // Picking on the wheel does nothing until it is confirmed, so a canceled
                    // dialog leaves every color as it was.
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton(R.string.confirm, new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int lastSelectedColor, Integer[] allColors) {
                        // Only the last color selected before confirming is applied, through
                        // applyColor, with the type captured from the call.
                        applyColor(nType, lastSelectedColor);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    private int getColorFromEditText()
    {
        // View.setBackgroundColor leaves a ColorDrawable, so any color this class sets is found
        // here; any other drawable, such as a layout default, reads as fully transparent.
        Drawable drawable = m_editInputText.getBackground();
        if (drawable instanceof ColorDrawable)
        {
            ColorDrawable colorDrawable = (ColorDrawable) drawable;
            return colorDrawable.getColor();
        }
        return Color.argb(0, 0, 0, 0);
    }

    private void initImagePickerManager()
    {
        // The list starts empty and is handed to the picker each time the album opens.
        m_arrImageInfo = new ArrayList<>();

        // Picker thumbnails show the logo while loading or for an empty URI, are cached in memory
        // and on disk, and follow EXIF orientation.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.villizine_bg_logo)
                .showImageForEmptyUri(R.drawable.villizine_bg_logo)
                .cacheInMemory()
                .cacheOnDisc()
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();

        m_imagePickerManagerEx = new VillizineImagePickerManagerEx(m_context, ImageLoader.getInstance(), options);
    }

    private void initFontList()
    {
        // The adapter is created only once; a tapped font goes through setTextFont, so it is
        // combined with the current style.
        if(m_fontListAdapter == null)
        {
            m_fontListAdapter = new FontListAdapter(m_context, new FontListAdapter.ItemClickListener() {
                @Override
                public void onItemClick(Typeface font) {
                    setTextFont(font);
                }
            });
            // Without the list view the adapter is kept but never attached.
            if(m_rvFontList == null)
                return;

            m_rvFontList.setLayoutManager(new LinearLayoutManager(m_context, LinearLayoutManager.HORIZONTAL, false));
            m_rvFontList.setAdapter(m_fontListAdapter);
        }
    }

    private void registerClickListener()
    {
        // A single listener serves the main tool buttons and the base layout and dispatches by
        // view id.
        m_onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId())
                {
                    case R.id.btn_add_text:
                    {
                        showTextEditor();
                        break;
                    }
                    case R.id.imv_delete:
                    {
                        deleteView(m_strUidOnEdit);
                        break;
                    }
                    case R.id.imv_edit:
                    {
                        // Replace image: the selected image's uid stays set, so the crop result
                        // takes the replace path in drawMovableImageView.
                        openAlbum();
                        m_nCropType = 0;
                        break;
                    }
                    case R.id.btn_add_image:
                    {
                        // Clearing the selection first leaves m_strUidOnEdit null, so the cropped
                        // image is added as a new one.
                        turnOffAllEditableView();
                        openAlbum();
                        m_nCropType = 0;
                        break;
                    }
                    case R.id.btn_add_backgroundimage:
                    {
                        // With no background image the album opens directly; otherwise the dialog
                        // offers delete or replace.
                        if(m_imvBackgroundImage == null) {
                            openAlbum();
                            m_nCropType = 1;
                        }
                        else
                            showBackgroundImageDialog();
                        break;
                    }
                    case R.id.btn_add_backgroundcolor:
                    {
                        showColorPicker(COLOR_PICKER_BACKGROUND);
                        break;
                    }
                    case R.id.btn_save_banner:
                    {
                        saveBanner();
                        break;
                    }
                    case R.id.ly_base:
                    {
                        // A tap that reaches the base layout deselects every label and image.
                        turnOffAllEditableView();
                        break;
                    }
                }
            }
        };

        m_btnSaveBanner.setOnClickListener(m_onClickListener);
        m_btnAddText.setOnClickListener(m_onClickListener);
        m_imvDelete.setOnClickListener(m_onClickListener);
        m_imvEditImage.setOnClickListener(m_onClickListener);
        m_btnAddImage.setOnClickListener(m_onClickListener);
        m_btnAddBackgroundColor.setOnClickListener(m_onClickListener);
        m_btnAddBackgroundImage.setOnClickListener(m_onClickListener);
        m_lyBase.setOnClickListener(m_onClickListener);

        m_onClickListenerTextEditorTool = new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                switch(v.getId())
                {
                    case R.id.btn_text_color_picker:
                    {
                        showColorPicker(COLOR_PICKER_TEXT);
                        break;
                    }
                    case R.id.btn_text_backgroundcolor_picker:
                    {
                        showColorPicker(COLOR_PICKER_TEXT_BACKGROUND);
                        break;
                    }
                    case R.id.btn_text_style:
                    {
                        // The pre-increment stores the next style in the field before setTextStyle
                        // reads it.
                        setTextStyle(++m_nTextStyle);
                        break;
                    }
                    case R.id.btn_text_paragraph_alignment:
                    {
                        // The pre-increment stores the next alignment in the field before
                        // setTextParagraph reads it.
                        setTextParagraph(++m_nTextParagraph);
                        break;
                    }
                }
            }
        };

        m_btnTextColorPicker.setOnClickListener(m_onClickListenerTextEditorTool);
        m_btnTextBackgroundColorPicker.setOnClickListener(m_onClickListenerTextEditorTool);
        m_btnTextStyle.setOnClickListener(m_onClickListenerTextEditorTool);
        m_btnTextParagraphAlignment.setOnClickListener(m_onClickListenerTextEditorTool);

        m_onClickListenerTextEditor = new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.txtv_complete) {
                    // The editor is hidden first and then the label is drawn, so the label is
                    // created or re-added with the editor's final values.
                    hideTextEditor();
                    drawEditableView();
                }
            }
        };

        m_txtvComplete.setOnClickListener(m_onClickListenerTextEditor);
    }

    private void registerSeekBarListener()
    {
        m_seekbarTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                                   @Override
                                                   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                    // Progress is used directly as the text size in
                                                    // scaled pixels, so slider position 28 matches the
                                                    // default size of 28.
                                                    m_editInputText.setTextSize(progress);
                                                   }

                                                   @Override
                                                   public void onStartTrackingTouch(SeekBar seekBar) {

                                                   }

                                                   @Override
                                                   public void onStopTrackingTouch(SeekBar seekBar) {

                                                   }
                                               });
    }

    private void turnOffAllEditableView()
    {
        // Clears the selection and hides both icons, then takes every label out of selected state
        // and every image out of edit mode.
        m_strUidOnEdit = null;
        m_imvDelete.setVisibility(View.INVISIBLE);
        m_imvEditImage.setVisibility(View.INVISIBLE);

        m_iterator = m_mapEditableView.entrySet().iterator();
        while(m_iterator.hasNext())
        {
            EditableView view = m_mapEditableView.get(m_iterator.next().getKey());
            view.isSelectedOrNot(false);
        }

        m_iteratorImv = m_mapMovableImageView.entrySet().iterator();
        while(m_iteratorImv.hasNext())
        {
            MovableImageView view = m_mapMovableImageView.get(m_iteratorImv.next().getKey());
            view.editMode(false);
        }
    }

    private void turnOffOtherEditableView(String strUid)
    {
        // A null or empty uid leaves the current selection unchanged.
        if(strUid == null || strUid.contentEquals(new String()))
            return;

        m_strUidOnEdit = strUid;

        // The delete icon is shown for any selection, and the replace icon only when the uid
        // belongs to an image.
        m_imvDelete.setVisibility(View.VISIBLE);
        if(m_mapMovableImageView.containsKey(m_strUidOnEdit))
            m_imvEditImage.setVisibility(View.VISIBLE);

        m_iterator = m_mapEditableView.entrySet().iterator();
        while(m_iterator.hasNext())
        {
            Map.Entry<String, EditableView> entry = m_iterator.next();
            // Every view except the one whose uid matches is deselected, in both maps.
            if(entry.getValue().getUid().contentEquals(m_strUidOnEdit))
                continue;
            else
            {
                EditableView view = m_mapEditableView.get(entry.getKey());
                view.isSelectedOrNot(false);
            }
        }

        m_iteratorImv = m_mapMovableImageView.entrySet().iterator();
        while(m_iteratorImv.hasNext())
        {
            Map.Entry<String, MovableImageView> entry = m_iteratorImv.next();
            if(entry.getValue().getUid().contentEquals(m_strUidOnEdit))
                continue;
            else
            {
                MovableImageView view = m_mapMovableImageView.get(entry.getKey());
                view.editMode(false);
            }
        }
    }

    private void showImageDialog()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
        builder.setItems(new String[]{"앨범에서 사진 선택", "카메라로 촬영"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which == 0) {
                    deleteBackgroundImage();
                }
                else {
                    openAlbum();
                    m_nCropType = 0;
                }
            } });
        builder.create().show();
    }

    /**
     * open the villizine image picker
     */
    private void openAlbum()
    {

        if(m_permissionCheck == null) return;
        // The permission list is replaced on each call, so only this request's permission is
        // checked: the album permission below API 33, and the media images permission from 33 on.
        m_permissionCheck.m_arrChkPermissionList = new ArrayList<>();
        if (Build.VERSION.SDK_INT < 33) { // 안드로이드 13 미만은 기존 방식대로
            m_permissionCheck.addPermissionTempList(m_permissionCheck.PERMISSION_ALBUM);
            // When the check passes at once the picker opens now; otherwise the answer arrives in
            // onRequestPermissionsResult.
            if (m_permissionCheck.StartChkPermission(m_permissionCheck.REQ_READ_EXTERNAL_STORAGE)) {
                if(m_imagePickerManagerEx != null && m_arrImageInfo != null)
                    m_imagePickerManagerEx.doTakeAlbumAction(m_arrImageInfo, MAX_COUNT_PICK_IMAGE_AT_ONCE);
            }
        } else { // 33 이상은 READ_MEDIA_IMAGES 권한 사용

            showToast(TAG);
            m_permissionCheck.addPermissionTempList(m_permissionCheck.PERMISSION_READ_MEDIA_IMAGES);
            if (m_permissionCheck.StartChkPermission(300)) {
                if(m_imagePickerManagerEx != null && m_arrImageInfo != null)
                    m_imagePickerManagerEx.doTakeAlbumAction(m_arrImageInfo, MAX_COUNT_PICK_IMAGE_AT_ONCE);
            }
        }
    }

    /**
     * only one image is cropped,
     * so refill m_arrImageInfo with the selected images
     * and use the image stored at index 0 if more than one was chosen.
     */
    private void cropImage(ArrayList<VillizineImageInfo> arrImageInfo)
    {
        // A null result is ignored; an empty one clears the shared list and then stops.
        if(arrImageInfo == null)
            return;

        if(m_arrImageInfo == null)
            m_arrImageInfo = new ArrayList<>();

        m_arrImageInfo.clear();
        m_arrImageInfo.addAll(arrImageInfo);

        if(m_arrImageInfo.size() <= 0)
            return;

        // The first selected image is the crop source, read as a file path.
        Uri resourceUri = Uri.fromFile(new File(m_arrImageInfo.get(0).getImageUrl()));

        // A null destination means createFile failed, so no crop starts.
        File destFile = createFile();
        if(destFile == null)
            return;

        UCrop.Options options = new UCrop.Options();
        // Quality 100 keeps the crop output at full quality.
        options.setCompressionQuality(100);

        // Crop type 0 (image) asks for a square crop and type 1 (background) for a 4:1 crop that
        // matches the banner; any other value starts no crop.
        if(m_nCropType == 0)
            UCrop.of(resourceUri, Uri.fromFile(destFile))
                    .withAspectRatio(1.0f, 1.0f)
                    .withOptions(options)
                    .start(this);
        else if(m_nCropType == 1)
            UCrop.of(resourceUri, Uri.fromFile(destFile))
                    .withAspectRatio(4.0f, 1.0f)
                    .withOptions(options)
                    .start(this);
    }

    private File createFile()
    {
        // The temp file goes in the public DCIM/Camera folder, named from the "cropped__" prefix,
        // the current millis and the random digits that createTempFile adds, with a .jpg suffix.
        String path = "cropped__" + System.currentTimeMillis();
        File dirPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),"Camera");
        // The result of mkdirs is not checked; if the folder is missing, createTempFile fails and
        // the catch below leaves the result null.
        dirPath.mkdirs();
        File file = null;
        try {
            // Any failure, such as storage that is not writable, is caught here and returns
            // null, which cropImage treats as "no crop".
            file = File.createTempFile(path, ".jpg", dirPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }

    private void saveBanner()
    {
        // Deselects everything first, so no label or image is captured in its selected state.
        turnOffAllEditableView();
        m_containerBannerAd.setDrawingCacheEnabled(true);
        // The drawing cache holds the container as currently drawn, including its background color
        // and background image.
        Bitmap bitmap = m_containerBannerAd.getDrawingCache();

        // The name is the current millis followed by "_ad_banner.png", in the public Pictures
        // folder.
        String strFilePath
                = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
                + "/" + String.valueOf(System.currentTimeMillis()) + "_ad_banner.png";
        File file = new File(strFilePath);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality argument does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
            // Also adds the image to the gallery. insertImage throws FileNotFoundException, which
            // is an IOException, so that failure reaches the catch below.
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), null);

            // The saved path is handed to VillizinePlaceAd for the later steps.
            VillizinePlaceAd.getInstance().saveBannerUri(file.getAbsolutePath());

            // The banner is marked saved only after the file is written and added, so a failure
            // keeps the stronger exit warning.
            m_isLatestSaved = true;
            new AlertDialog.Builder(m_context)
                    .setMessage("제작중인 배너가 갤러리에 저장되었습니다. 에디터를 종료하시겠습니까?")
                    .setPositiveButton("저장", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive choice opens the upload screen; this editor is not
                            // finished here.
                            startActivity(new Intent(m_context, VillizineAdBannerUpload.class));
                        }
                    })
                    .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();

        } catch (IOException e) {
            e.printStackTrace();
            showToast("배너 저장에 실패했습니다.");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK, and results with no intent, are ignored.
        if(resultCode != RESULT_OK)
            return;

        if(data == null)
            return;

        switch (requestCode)
        {
            case VillizineImagePickerManagerEx.PICK_FROM_ALBUM: // pick image from album
                // Picker result: the selected items list goes to cropImage, which starts the crop.
                cropImage(data.getParcelableArrayListExtra("SELECTED_PICKERITEMS"));
                break;
            case UCrop.REQUEST_CROP: // crop image
            {
                // Crop result: the output URI goes to the image path or the background path
                // according to m_nCropType.
                Uri resultUri = UCrop.getOutput(data);
                if(resultUri == null)
                    return;

                if(m_nCropType == 0)
                    drawMovableImageView(String.valueOf(resultUri));
                else if(m_nCropType == 1)
                    drawBackgroundImage(resultUri);
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(m_permissionCheck == null) return;
        if(m_imagePickerManagerEx == null) return;

        // Only the REQ_READ_EXTERNAL_STORAGE request is handled: a grant opens the picker, and a
        // denial calls NaverAskPermission unless getDisLikeRecord returns true for the album
        // permission.
        if (requestCode == m_permissionCheck.REQ_READ_EXTERNAL_STORAGE) { //앨범 권한 체크 결과 처리.

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//권한 획득 성공
                m_imagePickerManagerEx.doTakeAlbumAction(m_arrImageInfo,  MAX_COUNT_PICK_IMAGE_AT_ONCE);
            } else {//권한 획득 실패 때
                if (m_permissionCheck.getDisLikeRecord(m_permissionCheck.PERMISSION_ALBUM)) return;
                m_permissionCheck.NaverAskPermission("저장공간");
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes the text editor; the label being edited goes back on the banner. Only
        // when the editor is closed does back offer to leave, with a stronger warning when there
        // are unsaved changes.
        if(m_isTextEditorVisible)
        {
            new AlertDialog.Builder(m_context)
                    .setMessage("확인 버튼을 누르면 편집중이던 텍스트가 저장되지않습니다. 텍스트 에디터를 종료하시겠습니까?")
                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideTextEditor();
                            // The label is detached only when showTextEditor(String) removed it;
                            // checking the parent matters because adding a view that already has a
                            // parent throws IllegalStateException.
                            if(m_strUidOnEdit != null && m_mapEditableView.containsKey(m_strUidOnEdit)
                                    && m_mapEditableView.get(m_strUidOnEdit).getParent() == null)
                                m_containerBannerAd.addView(m_mapEditableView.get(m_strUidOnEdit));
                        }
                    })
                    .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        }
        else if(m_isLatestSaved)
        {
            new AlertDialog.Builder(m_context)
                    .setMessage("에디터를 종료하시겠습니까?")
                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        }
        else
        {
            new AlertDialog.Builder(m_context)
                    .setMessage("제작중인 배너를 저장하지 않고 종료하시겠습니까?")
                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        }
    }

    @Override
    protected void onRegisterHandler()
    {
        // Binds every view that onInit and the listeners use, so these fields must be set before
        // those run.
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_lyBase = (ConstraintLayout) findViewById(R.id.ly_base);
        m_containerTool = (ConstraintLayout) findViewById(R.id.container_tool);
        m_btnSaveBanner = (Button) findViewById(R.id.btn_save_banner);
        m_btnAddText = (Button) findViewById(R.id.btn_add_text);
        m_imvDelete = (ImageView) findViewById(R.id.imv_delete);
        m_imvEditImage = (ImageView) findViewById(R.id.imv_edit);
        m_btnAddImage = (Button)findViewById(R.id.btn_add_image);
        m_btnAddBackgroundColor = (Button)findViewById(R.id.btn_add_backgroundcolor);
        m_btnAddBackgroundImage = (Button)findViewById(R.id.btn_add_backgroundimage);
        m_containerBannerAd = (ConstraintLayout) findViewById(R.id.container_banner_ad);
        m_containerTextEditor = (ConstraintLayout) findViewById(R.id.container_text_editor);
        m_editInputText = (EditText) findViewById(R.id.edit_text);
        // The initial size of 28 matches the seek bar position that showTextEditor sets.
        m_editInputText.setTextSize(28);
        m_containerTextTool = (ConstraintLayout) findViewById(R.id.container_text_tool);
        m_btnTextColorPicker = (Button)findViewById(R.id.btn_text_color_picker);
        m_btnTextBackgroundColorPicker = (Button)findViewById(R.id.btn_text_backgroundcolor_picker);
        m_btnTextStyle = (Button)findViewById(R.id.btn_text_style);
        m_btnTextParagraphAlignment = (Button)findViewById(R.id.btn_text_paragraph_alignment);
        m_seekbarTextSize = (SeekBar)findViewById(R.id.seekbar_textsize);
        m_rvFontList = (RecyclerView)findViewById(R.id.rv_font_list);
        m_txtvComplete = (TextView)findViewById(R.id.txtv_complete);
    }

    @Override
    protected void onInitTopHeaderLayout()
    {
        // No top header is set up for this screen.
        return;
    }
}
