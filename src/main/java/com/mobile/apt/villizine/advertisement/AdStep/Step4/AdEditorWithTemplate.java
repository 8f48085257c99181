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

import androidx.annotation.NonNull;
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
 * 기능 : 광고 배너를 표현할 이미지와 문구를 편집하는 화면.
 */
public class AdEditorWithTemplate extends BaseAppCompatActivity {

    // 0 : 텍스트 편집 버튼 선택, 1 : 배경 색상 버튼 선택, 2 : 텍스트 인 뷰 배경 버튼 선택.
    private final int COLOR_PICKER_TEXT = 0;
    private final int COLOR_PICKER_BACKGROUND = 1;
    private final int COLOR_PICKER_TEXT_BACKGROUND = 2;

    public static final int MAX_COUNT_PICK_IMAGE_AT_ONCE = 1;

    private ConstraintLayout m_lyBase; // 최상위 레이아웃.
    private ConstraintLayout m_containerTool; // 도구 모음 레이아웃
    private Button m_btnSaveBanner; // 광고 배너 이미지 저장 버튼.
    private Button m_btnAddText; // 텍스트 추가 버튼.
    private ImageView m_imvDelete; // 선택된 뷰 삭제 버튼.
    private ImageView m_imvEditImage; // 선택된 이미지 수정하기 모드 버튼.
    private Button m_btnAddImage; // 이미지 추가 버튼.
    private Button m_btnAddBackgroundColor; // 배경 색상 추가 버튼.
    private Button m_btnAddBackgroundImage; // 배경 이미지 추가 버튼.
    private ConstraintLayout m_containerBannerAd; // EditableView의 부모 뷰 역할을 하는 레이아웃.
    private ConstraintLayout m_containerTextEditor; // 텍스트 입력창이 떠있는 레이아웃.
    private EditText m_editInputText; // 광고 배너 텍스트 입력창.
    private ConstraintLayout m_containerTextTool; // 텍스트 도구 모음 레이아웃.
    private Button m_btnTextColorPicker; // 텍스트 색깔 선택 버튼.
    private Button m_btnTextBackgroundColorPicker; // 텍스트 배경 색깔 선택 버튼.
    private Button m_btnTextStyle; // 텍스트 스타일 변경 버튼.
    private Button m_btnTextParagraphAlignment; // 텍스트 배치 변경 버튼.
    private SeekBar m_seekbarTextSize; // 텍스트 크기 조절 seekbar.
    private RecyclerView m_rvFontList; // 폰트 목록 넣을 리사이클러뷰.
    private TextView m_txtvComplete; // 텍스트 인풋창 완성버튼

    private HashMap<String, EditableView> m_mapEditableView; // EditableView 를 보관, 관리하는 배열.
    private HashMap<String, MovableImageView> m_mapMovableImageView; // MovableImageView 를 보관, 관리하는 배열.
    private View.OnClickListener m_onClickListener; // 공용 클릭 리스너.
    private View.OnClickListener m_onClickListenerTextEditor; // 텍스트 에디터 클릭 리스너.
    private View.OnClickListener m_onClickListenerTextEditorTool; // 텍스트 툴 클릭 리스너.
    private Iterator<Map.Entry<String, EditableView>> m_iterator; // m_mapEditableView 아이터레이터.
    private Iterator<Map.Entry<String, MovableImageView>> m_iteratorImv; // 이미지뷰 아이터레이터.
    private FontListAdapter m_fontListAdapter; // 폰트 리스트 어댑터.
    private Typeface m_currentFont;

    private VillizineImagePickerManagerEx m_imagePickerManagerEx;       // Image Picker 사용을 위한 설정 플러그인
    private  ArrayList<VillizineImageInfo> m_arrImageInfo;                    // 선택된 이미지 목록을 리턴 시켜주기 위한 배열

    private String TAG = "this tag is for res..";
    private int m_nTemplate = 0;
    private boolean m_isTextEditorVisible = false;
    private boolean m_isLatestSaved = true;
    private ImageView m_imvBackgroundImage; // 배경 이미지뷰.
    private String m_strUidOnEdit = null;
    private int m_nCropType = -1; // 0 : MovableImageView 이미지(1:1), 1 : 배경 이미지(4:1), 2 : 세로 이미지(2:3).
    private int m_nTextStyle = 0; // 텍스트 폰트 스타일.
    private int m_nTextParagraph = 1;

    private PermissionCheck m_permissionCheck = new PermissionCheck(this, m_context);        // 현재 권한 상태를 체크하기 위한 클래스

    public static final int TEMPLATE_1 = 1;
    public static final int TEMPLATE_2 = 2;
    public static final int TEMPLATE_3 = 3;
    public static final int TEMPLATE_4 = 4;

    @Override
    protected int getContentViewResource() {
        return R.layout.ad_editor_with_template;
    }

    @Override
    protected void onInitTopHeaderLayout() {

    }

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
        m_lyBase = findViewById(R.id.ly_base);
        m_containerTool = findViewById(R.id.container_tool);
        m_btnSaveBanner = findViewById(R.id.btn_save_banner);
        m_btnAddText = findViewById(R.id.btn_add_text);
        m_imvDelete = findViewById(R.id.imv_delete);
        m_imvEditImage = findViewById(R.id.imv_edit);
        m_btnAddImage = findViewById(R.id.btn_add_image);
        m_btnAddBackgroundColor = findViewById(R.id.btn_add_backgroundcolor);
        m_btnAddBackgroundImage = findViewById(R.id.btn_add_backgroundimage);
        m_containerBannerAd = findViewById(R.id.container_banner_ad);
        m_containerTextEditor = findViewById(R.id.container_text_editor);
        m_editInputText = findViewById(R.id.edit_text);
        m_editInputText.setTextSize(28f);
        m_containerTextTool = findViewById(R.id.container_text_tool);
        m_btnTextColorPicker = findViewById(R.id.btn_text_color_picker);
        m_btnTextBackgroundColorPicker = findViewById(R.id.btn_text_backgroundcolor_picker);
        m_btnTextStyle = findViewById(R.id.btn_text_style);
        m_btnTextParagraphAlignment = findViewById(R.id.btn_text_paragraph_alignment);
        m_seekbarTextSize = findViewById(R.id.seekbar_textsize);
        m_rvFontList = findViewById(R.id.rv_font_list);
        m_txtvComplete = findViewById(R.id.txtv_complete);
    }

    @Override
    protected void onInit() {
        m_mapEditableView = new HashMap<>();
        m_mapMovableImageView = new HashMap<>();

        initBannerAdSize();
        initTemplate();

        hideTextEditor();

        initFontList();
        initImagePickerManager();

        registerClickListener();
        registerSeekBarListener();
    }

    /**
     * 기능 : ConstraintLayout m_containerBannerAd 의 가로 길이를 기준으로 높이를 지정하여 1 : 0.25 비율을 갖게 한다. 즉, 가로 길이를 4등분한다.
     * 전달 인수 : 없음.
     * 결과 반환 : void.
     * 기타 : 높이가 적용된 뒤 setUI() 를 호출한다.
     */
    private void initBannerAdSize() {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The banner height is a quarter of the window width, so 1080 px wide
                        // gives 270 px tall; the decor view must already be laid out for
                        // getWidth() to be non-zero.
                        m_containerBannerAd.getLayoutParams().height = getWindow().getDecorView().getWidth() / 4;
                        m_containerBannerAd.requestLayout();
                        // setUI() runs only after the container has taken the new height, because
                        // the example views are placed inside the container and need its final
                        // size; this second listener removes itself after one call.
                        final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                setUI();
                                m_containerBannerAd.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        };
                        m_containerBannerAd.getViewTreeObserver().addOnGlobalLayoutListener(listener);

                        // The outer listener removes itself so the height is set once; otherwise
                        // every later layout pass would reset the height and add another inner
                        // listener.
                        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );
    }

    /**
     * 기능 : Intent 에서 Template 정보를 가져와 현재 템플릿 값을 설정한다.
     * 전달 인수 : 없음.
     * 결과 반환 : void.
     * 기타 : AD_EDITOR_TEMPLATE 값 종류 :  TEMPLATE_1, TEMPLATE_2, TEMPLATE_3, TEMPLATE_4.
     */
    private void initTemplate() {
        Intent intent = getIntent();
        if(intent == null) return;

        if(intent.hasExtra("AD_EDITOR_TEMPLATE")) {
            m_nTemplate = intent.getIntExtra("AD_EDITOR_TEMPLATE", TEMPLATE_1);
        }
        else {
            m_nTemplate = TEMPLATE_1;
        }
    }

    /**
     * 기능 : 템플릿 별로 ui 를 설정한다.
     * 전달 인수 : 없음.
     * 결과 반환 : void.
     * 기타 : 아직 개발되지 않은 templateId 를 전달하면 아무 일도 생기지 않는다.
     */
    private void setUI() {
        switch (m_nTemplate) {
            case TEMPLATE_1:
                m_btnAddBackgroundColor.setVisibility(View.VISIBLE);
                createExampleTextView(1);
                createExampleImageView(0, 2);
                break;
            case TEMPLATE_2:
                m_btnAddBackgroundImage.setVisibility(View.VISIBLE);
                createExampleTextView(2);
                createExampleImageView(0, 1);
                break;
            case TEMPLATE_3:
                m_btnAddBackgroundColor.setVisibility(View.VISIBLE);
                createExampleTextView(3);
                createExampleImageView(2, 1);
                createExampleImageView(2, 2);
                break;
            case TEMPLATE_4:
                m_btnAddBackgroundColor.setVisibility(View.VISIBLE);
                createExampleTextView(4);
                createExampleImageView(0, 2);
                createExampleImageView(3, 3);
                break;
        }
    }

    /**
     * 기능 : 안내 문구를 가진 예시 EditableView 를 파라미터로 전달된 위치에 만든다.
     * 전달 인수 : location (EditableView 를 배치할 위치).
     * 결과 반환 : void.
     * 기타 : 없음.
     */
    private void createExampleTextView(int location) {
        EditableView view = new EditableView(
                m_context,
                m_containerBannerAd,
                "여기를 눌러 텍스트를 편집하십시오.");
        view.moveToLocation(location);
        view.setElevation(getResources().getDimension(R.dimen.ad_editor_z_text));

        if(m_editInputText.getTypeface() != null) {
            view.setTextStyle(m_editInputText.getTypeface().getStyle());
        }
        else {
            view.setTextStyle(Typeface.NORMAL);
        }

        view.setListener(new EditableView.EditListener() {
            @Override
            public void onSelected(String strUid) {
                turnOffOtherEditableView(strUid);
            }

            @Override
            public void onTextEditMode(String strUid) {
                showTextEditor(strUid);
            }
        });

        m_mapEditableView.put(view.getUid(), view);
        m_containerBannerAd.addView(view);
        // m_strUidOnEdit is null on the first call, and turnOffOtherEditableView returns early on
        // null, so nothing is selected at creation.
        turnOffOtherEditableView(m_strUidOnEdit);
    }

    /**
     * 기능 : 전달된 Uri의 이미지로 현재 선택된 MovableImageView 의 내부 이미지를 바꾼다.
     * 전달 인수 : Uri 값을 가지는 String 타입의 이미지 주소.
     * 결과 반환 : void.
     * 기타 : 선택된 뷰가 없으면(이미지 추가) 이동 가능한 MovableImageView 를 새로 만들어 이미지를 넣는다.
     */
    private void changeImage(String strImageUri) {
        if (m_strUidOnEdit == null) {
            createExampleImageView(m_nCropType, 3).attachImage(strImageUri);
            return;
        }
        if(!m_mapMovableImageView.containsKey(m_strUidOnEdit)) return;
        m_mapMovableImageView.get(m_strUidOnEdit).attachImage(strImageUri);
    }

    /**
     * 기능 : 파라미터로 전달된 위치에 MovableImageView 를 만든다.
     * 전달 인수 : nCropType (이미지 자르기 형식), location (MovableImageView 를 배치할 위치).
     * 결과 반환 : 만든 MovableImageView.
     * 기타 : location 이 3 인 경우에만 이동 가능하다.
     */
    private MovableImageView createExampleImageView(int nCropType, int location) {
        MovableImageView view = new MovableImageView(m_context, m_containerBannerAd, nCropType);
        // Only the view placed at location 3 can be dragged; every other example image keeps its
        // template position.
        view.setMovable(false);
        if(location == 3) view.setMovable(true);
        view.moveToLocation(location);
        view.setListener(new MovableImageView.EditListener() {
            @Override
            public void onEditImageMode(String strUid) {
                openAlbum();
                    // m_nCropType is set after openAlbum() returns. This works only because the
                    // crop step runs later in onActivityResult, not inside openAlbum().
                    m_nCropType = 0;
                // Template 3 places its images at crop type 2, so a replacement image is cropped
                // 2:3 to match the slot instead of 1:1.
                if(m_nTemplate == TEMPLATE_3) {
                    m_nCropType = 2;
                }
            }

            @Override
            public void onEditMode(String strUid) {
                turnOffOtherEditableView(strUid);
                m_strUidOnEdit = strUid;
                m_imvDelete.setVisibility(View.GONE);
                m_imvEditImage.setVisibility(View.VISIBLE);
            }
        });
        view.setElevation(getResources().getDimension(R.dimen.ad_editor_z_image));

        m_containerBannerAd.addView(view);
        m_mapMovableImageView.put(view.getUid(), view);
        return view;
    }

    /**
     * 기능 : 처음 만들어지는 EditableView 를 재설정된 글자, 글자 색, 글자 배경 색, 글자 크기에 따라 다시 그린다.
     * 전달 인수 : 없음.
     * 결과 반환 : void.
     * 기타 : 기존에 있던 EditableView 를 클릭한 경우에는 해당 EditableView 에 변경사항을 반영한다.
     */
    private void drawEditableView() {
        m_isLatestSaved = false;
        String strInputText = m_editInputText.getText().toString();
        // toString() on the Editable does not return null here, so an empty input still creates or
        // updates a view with empty text.
        if (strInputText == null) return;
        // A non-null uid means an existing view is being edited. showTextEditor(String) removed
        // that view from the container, so it is added back here after its properties are
        // reapplied.
        if(m_strUidOnEdit != null) {
            m_mapEditableView.get(m_strUidOnEdit).setText(strInputText);
            m_mapEditableView.get(m_strUidOnEdit).setTextColor(m_editInputText.getCurrentTextColor());
            m_mapEditableView.get(m_strUidOnEdit).setTextSize(m_editInputText.getTextSize());

            if(m_editInputText.getTypeface() != null) {
                m_mapEditableView.get(m_strUidOnEdit).setTextStyle(m_editInputText.getTypeface().getStyle());
            }
            else {
                m_mapEditableView.get(m_strUidOnEdit).setTextStyle(Typeface.NORMAL);
            }

            m_mapEditableView.get(m_strUidOnEdit).setElevation(getResources().getDimension(R.dimen.ad_editor_z_text));
            m_mapEditableView.get(m_strUidOnEdit).setTextFont(m_editInputText.getTypeface());
            m_mapEditableView.get(m_strUidOnEdit).setTextParagraph(m_nTextParagraph);
            m_mapEditableView.get(m_strUidOnEdit).setBackgroundColor(getColorFromEditText());
            // This assumes the view was detached by showTextEditor(String). Adding a view that
            // still has a parent throws IllegalStateException.
            m_containerBannerAd.addView(m_mapEditableView.get(m_strUidOnEdit));
        }
        else {
            EditableView view = new EditableView(
                    m_context,
                    m_containerBannerAd,
                    strInputText
            );
            view.setTextColor(m_editInputText.getCurrentTextColor());
            view.setTextSize(m_editInputText.getTextSize());
            view.setElevation(getResources().getDimension(R.dimen.ad_editor_z_text));

            if(m_editInputText.getTypeface() != null) {
                view.setTextStyle(m_editInputText.getTypeface().getStyle());
            }
            else {
                view.setTextStyle(Typeface.NORMAL);
            }

            view.setTextFont(m_editInputText.getTypeface());
            view.setTextParagraph(m_nTextParagraph);
            view.setBackgroundColor(getColorFromEditText());
            view.setListener(new EditableView.EditListener() {
                @Override
                public void onSelected(String strUid) {
                    turnOffOtherEditableView(strUid);
                }

                @Override
                public void onTextEditMode(String strUid) {
                    showTextEditor(strUid);
                }
            });

            m_mapEditableView.put(view.getUid(), view);
            m_containerBannerAd.addView(view);
            // The new view becomes the current selection, so the delete button applies to it right
            // away.
            m_strUidOnEdit = view.getUid();
            turnOffOtherEditableView(m_strUidOnEdit);
        }
    }

    /**
     * 기능 : ConstraintLayout m_containerBannerAd 의 크기에 꽉차게 이미지를 늘려서 보여준다.
     * 전달 인수 : Uri 타입의 이미지 주소.
     * 결과 반환 : void.
     * 기타 : 만일 이미 화면에 배경 이미지가 존재한다면 전달된 이미지는 무시된다.
     */
    private void drawBackgroundImage(Uri imageUri) {
        // The dirty flag is set even when the call returns early and nothing changes.
        m_isLatestSaved = false;
        // Only one background image is kept. A second image is ignored until
        // deleteBackgroundImage() clears the field, which is why the edit path in the dialog
        // deletes first.
        if(m_imvBackgroundImage != null) return;
        m_imvBackgroundImage = new ImageView(m_context);
        // The size is fixed to the container's current pixel size and is not updated if the
        // container is resized later.
        m_imvBackgroundImage.setLayoutParams(new ViewGroup.LayoutParams(m_containerBannerAd.getWidth(), m_containerBannerAd.getHeight()));
        m_imvBackgroundImage.setImageURI(imageUri);
        m_imvBackgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        m_imvBackgroundImage.setElevation(getResources().getDimension(R.dimen.ad_editor_z_background_image));
        m_containerBannerAd.addView(m_imvBackgroundImage);
    }

    /**
     * 기능 : 배경 이미지를 삭제한다.
     * 전달 인수 : 없음.
     * 결과 반환 : void.
     * 기타 : 만일 화면에 배경 이미지가 없으면 함수가 종료된다.
     */
    private void deleteBackgroundImage() {
        m_isLatestSaved = false;
        if(m_imvBackgroundImage == null) return;
        m_containerBannerAd.removeView(m_imvBackgroundImage);
        m_imvBackgroundImage = null;
    }

    /**
     * 기능 : 배경 이미지를 삭제하거나 이미지를 바꾸는 선택창을 띄운다.
     * 전달 인수 : 없음.
     * 결과 반환 : void.
     * 기타 : 없음.
     */
    private void showBackgroundImageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
        String[] arrItems = {"배경 이미지 삭제", "배경 이미지 수정"};
        builder.setItems(arrItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which == 0) {
                    deleteBackgroundImage();
                }
                else {
                    // The old image is removed before the picker opens, so the new crop result is
                    // not dropped by the single-image check in drawBackgroundImage.
                    deleteBackgroundImage();
                    openAlbum();
                    m_nCropType = 1;
                }
            }
        });
        builder.create().show();
    }

    /**
     * 기능 : 전달된 uid 를 가진 EditableView 또는 MovableImageView 를 삭제한다.
     * 전달 인수 : 삭제할 뷰의 uid.
     * 결과 반환 : void.
     * 기타 : 없음.
     */
    private void deleteView(String strUid) {
        m_isLatestSaved = false;
        // Both null and the empty uid mean "nothing selected" and are ignored.
        if(strUid == null || strUid.contentEquals(new String())) return;
        // A uid is looked up first among text views and then among image views; whichever map
        // holds it owns the view.
        if(m_mapEditableView.containsKey(strUid)) {
            m_containerBannerAd.removeView(m_mapEditableView.get(strUid));
            m_mapEditableView.remove(strUid);
        }
        else if(m_mapMovableImageView.containsKey(strUid)) {
            m_containerBannerAd.removeView(m_mapMovableImageView.get(strUid));
            m_mapMovableImageView.remove(strUid);
        }
        m_imvDelete.setVisibility(View.INVISIBLE);
        m_imvEditImage.setVisibility(View.INVISIBLE);
    }

    /**
     * 기능 : 위치가 설정되지 않은 새로운 텍스트인 경우 텍스트 편집기를 화면에 띄운다.
     * 전달 인수 : 없음.
     * 결과 반환 : void.
     * 기타 : 없음.
     */
    private void showTextEditor() {
        // A null uid tells drawEditableView to create a new view instead of updating one.
        m_strUidOnEdit = null;
        m_editInputText.setText(new String());
        m_editInputText.setTextColor(Color.BLACK);
        m_editInputText.setTextSize(28f);
        m_nTextStyle = Typeface.NORMAL;
        setTextStyle(m_nTextStyle);
        setTextFont(null);
        m_nTextParagraph = 1;
        setTextParagraph(m_nTextParagraph);
        m_editInputText.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // The seekbar is reset to the same 28 that the text size is set to, so the slider and the
        // text agree when the editor opens.
        m_seekbarTextSize.setProgress(28);
        m_isTextEditorVisible = true;
        m_containerTextEditor.setVisibility(View.VISIBLE);
        m_containerTextTool.setVisibility(View.VISIBLE);
        m_containerTool.setVisibility(View.INVISIBLE);
    }
    
    /**
     * 기능 : 기존 텍스트 인 경우 텍스트 편집기를 화면에 띄운다.
     * 전달 인수 : 편집할 EditableView 의 uid.
     * 결과 반환 : void.
     * 기타 : 내부에서 호출하는 setText(), setTextColor(), setBackgroundColor() 는 EditText 클래스에 있는 메서드이다.
     */
    private void showTextEditor(String strUid) {
        if(strUid == null) return;
        if(m_mapEditableView.get(strUid).getText() == null) return;

        // The view is detached while it is being edited and reattached in drawEditableView, or in
        // onBackPressed when the editor is closed with back.
        m_containerBannerAd.removeView(m_mapEditableView.get(strUid));
        m_strUidOnEdit = strUid;

        // The placeholder text is not copied into the input, so the user starts from an empty
        // field instead of having to delete the hint.
        if(!m_mapEditableView.get(strUid).getText().contentEquals("여기를 눌러 텍스트를 편집하십시오.")) {
            m_editInputText.setText(m_mapEditableView.get(strUid).getText());
        }
        else {
            m_editInputText.setText(new String());
        }
        m_editInputText.setTextColor(m_mapEditableView.get(strUid).getTextColor());
        m_editInputText.setTextSize(m_mapEditableView.get(strUid).getTextSize());
        m_nTextStyle = m_mapEditableView.get(strUid).getTextStyle();
        setTextStyle(m_nTextStyle);
        setTextFont(m_mapEditableView.get(strUid).getTextFont());
        m_nTextParagraph = m_mapEditableView.get(strUid).getTextGravity();
        setTextParagraph(m_nTextParagraph);
        m_editInputText.setBackgroundColor(m_mapEditableView.get(strUid).getBackgroundColor());
        m_isTextEditorVisible = true;
        m_containerTextEditor.setVisibility(View.VISIBLE);
        m_containerTextTool.setVisibility(View.VISIBLE);
        m_containerTool.setVisibility(View.INVISIBLE);
    }

    /**
     * 기능 : 텍스트 편집기를 화면에서 제거한다.
     * 전달 인수 : 없음.
     * 결과 반환 : void.
     * 기타 : m_containerTextEditor 는 GONE, m_containerTextTool 은 INVISIBLE 상태로 변경한다.
     */
    private void hideTextEditor() {
        m_isTextEditorVisible = false;
        m_containerTextEditor.setVisibility(View.GONE);
        m_containerTool.setVisibility(View.VISIBLE);
        m_containerTextTool.setVisibility(View.INVISIBLE);
    }

    /**
     * 기능 : 텍스트의 스타일을 설정한다.
     * 전달 인수 : 변경할 텍스트 스타일을 int 값으로 전달한다. 0 : normal, 1 : bold, 2 : italic, 3 : bold + italic
     * 결과 반환 : void.
     * 기타 : 전달된 값이 3 보다 크면 m_nTextStyle 을 0 으로 되돌린다.
     * 텍스트 스타일은 m_nTextStyle 에 저장된 값으로 설정한다.
     */
    private void setTextStyle(int nStyle) {
        // Only the field is reset; the switch reads m_nTextStyle, not nStyle. The style button
        // increments the field first, so the cycle runs 0, 1, 2, 3, 0.
        if(nStyle > 3) m_nTextStyle = 0;

        // The style values match the Typeface constants NORMAL=0, BOLD=1, ITALIC=2, BOLD_ITALIC=3.
        switch (m_nTextStyle) {
            case Typeface.NORMAL:
                m_btnTextStyle.setText("n");
                if(m_currentFont == null) {
                    m_editInputText.setTypeface(null, Typeface.NORMAL);
                }
                else {
                    m_editInputText.setTypeface(m_currentFont, Typeface.NORMAL);
                }
                break;
            case Typeface.BOLD:
                m_btnTextStyle.setText("b");
                if(m_currentFont == null) {
                    m_editInputText.setTypeface(null, Typeface.BOLD);
                }
                else {
                    m_editInputText.setTypeface(m_currentFont, Typeface.BOLD);
                }
                break;
            case Typeface.ITALIC:
                m_btnTextStyle.setText("i");
                if(m_currentFont == null) {
                    m_editInputText.setTypeface(null, Typeface.ITALIC);
                }
                else {
                    m_editInputText.setTypeface(m_currentFont, Typeface.ITALIC);
                }
                break;
            case Typeface.BOLD_ITALIC:
                m_btnTextStyle.setText("m");
                if(m_currentFont == null) {
                    m_editInputText.setTypeface(null, Typeface.BOLD_ITALIC);
                }
                else {
                    m_editInputText.setTypeface(m_currentFont, Typeface.BOLD_ITALIC);
                }
                break;
        }
    }

    /**
     * 기능 : 텍스트 인풋창의 폰트를 설정한다.
     * 전달 인수 : null - 시스템 폰트로 설정.
     * 결과 반환 : void.
     * 기타 : 특정 폰트파일로 만든 폰트를 전달에 적용하면 해당 폰트파일로 텍스트 인풋 창의 폰트를 설정한다.
     * 현재 텍스트 인풋창의 글씨스타일도 함께 보존한다.
     */
    private void setTextFont(Typeface font) {
        m_currentFont = font;
        // The current style is kept, so changing the font does not drop bold or italic.
        m_editInputText.setTypeface(m_currentFont, m_nTextStyle);
    }

    /**
     * 기능 : EditText 클래스의 내용 배치를 변경한다.
     * 전달 인수 : 변경할 내용 배치를 int 값으로 전달한다. 0 : left, 1 : center, 2 : right.
     * 결과 반환 : void.
     * 기타 : 전달된 값이 2 보다 크면 m_nTextParagraph 를 0 으로 되돌린다.
     * 내용 배치는 m_nTextParagraph 에 저장된 값으로 변경한다.
     */
    private void setTextParagraph(int nTextParagraph) {

        // The paragraph value cycles 0, 1, 2, 0 when the alignment button increments it. The
        // switch reads the field, not the argument.
        if(nTextParagraph > 2) {
            m_nTextParagraph = 0;
        }

        switch (m_nTextParagraph) {
            case 0:
                m_editInputText.setGravity(Gravity.START);
                m_editInputText.invalidate();
                break;
            case 1:
                m_editInputText.setGravity(Gravity.CENTER);
                m_editInputText.invalidate();
                break;
            case 2:
                m_editInputText.setGravity(Gravity.END);
                m_editInputText.invalidate();
                break;
        }
    }

    /**
     * 기능 : type 이 가리키고 있는 대상의 색상을 color 로 적용한다.
     * 전달 인수 : nType - 0(COLOR_PICKER_TEXT) : 텍스트 색상 적용, 1(COLOR_PICKER_BACKGROUND) : 배경 색상 적용, 2(COLOR_PICKER_TEXT_BACKGROUND) : 텍스트 입력 창 배경에 색상 적용.
     * nColor - 대상 오브젝트에 적용할 int color 값.
     * 결과 반환 : void.
     * 기타 : 없음.
     */
    private void applyColor(int nType, int nColor) {
        if (nType == COLOR_PICKER_TEXT) { // 텍스트 색상 적용.
            m_editInputText.setTextColor(nColor);
        }
        else if (nType == COLOR_PICKER_BACKGROUND) { // 하위 레이아웃 배경 색상 적용.
            // Only the banner background marks the work as unsaved. Text colours apply only to the
            // input box until the user taps complete.
            m_isLatestSaved = false;
            m_containerBannerAd.setBackgroundColor(nColor);
        }
        else if(nType == COLOR_PICKER_TEXT_BACKGROUND) { // 텍스트 입력 창 배경 색상 적용.
            m_editInputText.setBackgroundColor(nColor);
        }
    }

    /**
     * 기능 : 색 선택창을 띄운다.
     * 전달 인수 : 0(COLOR_PICKER_TEXT) : 텍스트 색상 선택 창, 1(COLOR_PICKER_BACKGROUND) : 배경 색상 선택 창, 2(COLOR_PICKER_TEXT_BACKGROUND) : 텍스트 배경 색상 선택 창.
     * 결과 반환 : void.
     * 기타 : 선택된 색상은 applyColor() 로 적용한다.
     */
    private void showColorPicker(int type) {

        String title = null;
        if(type == COLOR_PICKER_TEXT) {
            title = "텍스트 색상 선택";
        }
        else if(type == COLOR_PICKER_BACKGROUND) {
            title = "배경 색상 선택";
        }
        else if(type == COLOR_PICKER_TEXT_BACKGROUND) {
            title = "텍스트 배경 색상 선택";
        }

        ColorPickerDialogBuilder
                .with(m_context)
                .setTitle(title)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        // 추가 작업 필요 없음.
                    }
                })
                .setPositiveButton(R.string.confirm, new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        applyColor(type, selectedColor);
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

    /**
     * 기능 : m_editInputText 배경 색을 int color 값으로 받는다.
     * 전달 인수 : 없음.
     * 결과 보환 : int - m_editInputText 배경 색.
     * 기타 : 에디터 창에 사용자가 편집 중이었던 EditableView 의 배경 색을 받아오기 위한 함수.
     */
    private int getColorFromEditText() {

        Drawable background = m_editInputText.getBackground();
        if (background instanceof ColorDrawable) {
            return ((ColorDrawable) background).getColor();
        }
        // A background that is not a plain colour is treated as fully transparent.
        return Color.argb(0, 0, 0, 0);
    }
    

    /**
     * 기능 : VillizineImagePickerManagerEx 매니저를 초기화한다.
     * 전달 인수 : 없음.
     * 결과 반환 : void.
     * 기타 : ImageLoader 의 DisplayImageOptions 설정도 함께 지정한다.
     */
    private void initImagePickerManager() {
        m_arrImageInfo = new ArrayList<>();

        m_imagePickerManagerEx = new VillizineImagePickerManagerEx(m_context, ImageLoader.getInstance(), new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.villizine_bg_logo)
                .showImageForEmptyUri(R.drawable.villizine_bg_logo)
                .cacheInMemory()
                .cacheOnDisc()
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build());
    }
    
    /**
     * 기능 : 폰트 리스트를 초기화 한다.
     * 전달 인수 : 없음.
     * 결과 반환 : void.
     * 기타 : 사용가능한 폰트를 넣기 위해 이 함수를 호출해야 한다.
     */
    private void initFontList() {
        if(m_fontListAdapter == null) {
            m_fontListAdapter = new FontListAdapter(m_context, new FontListAdapter.ItemClickListener() {
                @Override
                public void onItemClick(Typeface font) {
                    setTextFont(font);
                }
            });
            if(m_rvFontList == null) return;
            m_rvFontList.setLayoutManager(new LinearLayoutManager(m_context, LinearLayoutManager.HORIZONTAL, false));
            m_rvFontList.setAdapter(m_fontListAdapter);
        }
    }
    
    /**
     * 기능 : 이 액티비티에서 사용하는 클릭 리스너를 등록한다.
     * 전달 인수 : 없음.
     * 결과 반환 : void.
     * 기타 : 각각 전용 클릭리스너는 m_onClickListener, m_onClickListenerTextEditor, m_onClickListenerTextEditorTool 변수로 선언되어있다.
     */
    private void registerClickListener() {
        m_onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_save_banner:
                        saveBanner();
                        break;
                    case R.id.btn_add_text:
                        showTextEditor();
                        break;
                    case R.id.imv_delete:
                        deleteView(m_strUidOnEdit);
                        break;
                    // The crop type is set after openAlbum() for the same reason as in
                    // onEditImageMode: the crop runs later in onActivityResult.
                    case R.id.imv_edit:
                        openAlbum();
                        m_nCropType = 0;
                        if(m_nTemplate == TEMPLATE_3) {
                            m_nCropType = 2;
                        }
                        break;
                    case R.id.btn_add_image:
                        // Nothing is selected while a new image is picked, so changeImage puts the
                        // result into a new image instead of the selected one.
                        turnOffAllEditableView();
                        openAlbum();
                        m_nCropType = 0;
                        break;
                    case R.id.btn_add_backgroundcolor:
                        showColorPicker(COLOR_PICKER_BACKGROUND);
                        break;
                    case R.id.btn_add_backgroundimage:
                        if(m_imvBackgroundImage == null) {
                            openAlbum();
                            m_nCropType = 1;
                        }
                        else {
                            showBackgroundImageDialog();
                        }
                        break;
                    case R.id.ly_base:
                        turnOffAllEditableView();
                        break;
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

        m_onClickListenerTextEditorTool = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_text_color_picker:
                        showColorPicker(COLOR_PICKER_TEXT);
                        break;
                    case R.id.btn_text_backgroundcolor_picker:
                        showColorPicker(COLOR_PICKER_TEXT_BACKGROUND);
                        break;
                    case R.id.btn_text_style:
                        // The field is incremented and then clamped inside setTextStyle when it
                        // goes past 3.
                        m_nTextStyle++;
                        setTextStyle(m_nTextStyle);
                        break;
                    case R.id.btn_text_paragraph_alignment:
                        ++m_nTextParagraph;
                        setTextParagraph(m_nTextParagraph);
                        break;
                }
            }
        };
        m_btnTextColorPicker.setOnClickListener(m_onClickListenerTextEditorTool);
        m_btnTextBackgroundColorPicker.setOnClickListener(m_onClickListenerTextEditorTool);
        m_btnTextStyle.setOnClickListener(m_onClickListenerTextEditorTool);
        m_btnTextParagraphAlignment.setOnClickListener(m_onClickListenerTextEditorTool);

        m_onClickListenerTextEditor = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.txtv_complete:
                        // The editor is hidden before the view is drawn; drawEditableView reads
                        // the input box, which still holds its values while hidden.
                        hideTextEditor();
                        drawEditableView();
                        break;
                }
            }
        };
        m_txtvComplete.setOnClickListener(m_onClickListenerTextEditor);
    }

    /**
     * 기능 : 텍스트 입력창의 글자 크기 seekbar 를 조작할 때 텍스트 입력칭의 글자 크기를 변경하는 리스너.
     * 전달 인수 : 없음.
     * 결과 반환 : void.
     * 기타 : 없음.
     */
    private void registerSeekBarListener() {
        m_seekbarTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The seekbar value is used directly as the text size in sp, so progress 28 gives
                // 28 sp.
                m_editInputText.setTextSize(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
    
    /**
     * 기능 : 모든 EditableView 와 MovableImageView 를 편집모드에서 벗어나게 한다.
     * 전달 인수 : 없음.
     * 결과 반환 : void.
     * 기타 : EditableView 의 바운더리 표시를 끔으로서 더이상 해당 클래스는 편집 가능한 상태가 아니게 된다.
     */
    private void turnOffAllEditableView() {
        m_strUidOnEdit = null;
        m_imvDelete.setVisibility(View.INVISIBLE);
        m_imvEditImage.setVisibility(View.INVISIBLE);
        // The map is only read inside this loop, never changed, so walking it with an iterator is
        // allowed.
        m_iterator = m_mapEditableView.entrySet().iterator();
        while(m_iterator.hasNext()) {
            Map.Entry<String, EditableView> entry = m_iterator.next();
            m_mapEditableView.get(entry.getKey()).isSelectedOrNot(false);
        }
        m_iteratorImv = m_mapMovableImageView.entrySet().iterator();
        while(m_iteratorImv.hasNext()) {
            Map.Entry<String, MovableImageView> entry = m_iteratorImv.next();
            m_mapMovableImageView.get(entry.getKey()).editMode(false);
        }
    }

    /**
     * 기능 : 전달된 uid 를 소유한 EditableView 를 제외한 모든 EditableView 를 편집모드에서 벗어나게 한다.
     * 전달 인수 : 편집 모드 해제 대상 EditableView 을 제외한 EditableView의 Uid.
     * 결과 반환 : void.
     * 기타 : EditableView 의 바운더리 표시를 끔으로서 더이상 해당 클래스는 편집 가능한 상태가 아니게 된다.
     */
    private void turnOffOtherEditableView(String strUid) {
        if(strUid == null || strUid.contentEquals(new String())) return;
        m_strUidOnEdit = strUid;
        m_imvDelete.setVisibility(View.VISIBLE);
        // The image-edit button is shown only when the selection is an image; text views are
        // edited by tapping them.
        if(m_mapMovableImageView.containsKey(m_strUidOnEdit)) {
            m_imvEditImage.setVisibility(View.VISIBLE);
        }

        m_iterator = m_mapEditableView.entrySet().iterator();
        while(m_iterator.hasNext()) {
            Map.Entry<String, EditableView> entry = m_iterator.next();
            if(!entry.getValue().getUid().contentEquals(m_strUidOnEdit)) m_mapEditableView.get(entry.getKey()).isSelectedOrNot(false);
        }
        m_iteratorImv = m_mapMovableImageView.entrySet().iterator();
        while(m_iteratorImv.hasNext()) {
            Map.Entry<String, MovableImageView> entry = m_iteratorImv.next();
            if(!entry.getValue().getUid().contentEquals(m_strUidOnEdit)) m_mapMovableImageView.get(entry.getKey()).editMode(false);
        }
    }

    /**
     * 기능 : 앨범에서 이미지를 선택할 수 있는 앨범 열기.
     * 전달 인수 : 없음.
     * 결과 반환 : void.
     * 기타 : 권한이 없으면 권한 요청 후 onRequestPermissionsResult 에서 앨범을 연다.
     */
    private void openAlbum() {
        if(m_permissionCheck == null) return;
        // The permission list is cleared on each call so requests do not pile up over repeated
        // opens.
        m_permissionCheck.m_arrChkPermissionList = new ArrayList<String>();

        // Below API 33 the older album permission is requested. From API 33 on, reading images
        // needs READ_MEDIA_IMAGES instead.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            m_permissionCheck.addPermissionTempList(m_permissionCheck.PERMISSION_ALBUM);
            // If permission is already granted, the picker opens now. Otherwise it opens from
            // onRequestPermissionsResult with request code 300.
            if (m_permissionCheck.StartChkPermission(m_permissionCheck.REQ_READ_EXTERNAL_STORAGE)) {
                if (m_imagePickerManagerEx == null) return;
                if (m_arrImageInfo == null) return;
                m_imagePickerManagerEx.doTakeAlbumAction(m_arrImageInfo, MAX_COUNT_PICK_IMAGE_AT_ONCE);
            }

        }else{
            showToast(TAG);
            m_permissionCheck.addPermissionTempList(m_permissionCheck.PERMISSION_READ_MEDIA_IMAGES);
            if (m_permissionCheck.StartChkPermission(300)) {
                if (m_imagePickerManagerEx == null) return;
                if (m_arrImageInfo == null) return;
                m_imagePickerManagerEx.doTakeAlbumAction(m_arrImageInfo, MAX_COUNT_PICK_IMAGE_AT_ONCE);
            }


        }
    }

    /**
     * 기능 : 선택된 이미지를 m_nCropType 에 맞는 비율로 자르는 화면을 띄운다.
     * MovableImageView 에 들어갈 이미지 || 배경 이미지 || 세로 이미지.
     * 전달 인수 : 이미지 선택창에서 선택한 이미지 정보 목록.
     * 결과 반환 : void.
     * 기타 : 잘린 이미지는 onActivityResult 로 전달된다.
     */
    private void cropImage(ArrayList<VillizineImageInfo> arrImageInfo) {
        if(arrImageInfo == null) return;

        if (m_arrImageInfo == null) {
            m_arrImageInfo = new ArrayList<>();
        }

        m_arrImageInfo.clear();
        m_arrImageInfo.addAll(arrImageInfo);

        // An empty selection stops here, before any crop file is created.
        if (m_arrImageInfo.size() <= 0)
            return;

        // Only the first picked image is cropped; MAX_COUNT_PICK_IMAGE_AT_ONCE limits the picker
        // to one.
        Uri uri = Uri.fromFile(new File(m_arrImageInfo.get(0).getImageUrl()));

        File cropImageFile = createFile();
        if (cropImageFile == null) return;

        UCrop.Options options = new UCrop.Options();
        options.setCompressionQuality(100);

        // Aspect ratios follow m_nCropType: 0 gives 1:1, 1 gives 4:1 to match the banner, and 2
        // gives 2:3. Any other value starts no crop.
        if(m_nCropType == 0) {
            UCrop.of(uri, Uri.fromFile(cropImageFile))
                    .withAspectRatio(1, 1)
                    .withOptions(options)
                    .start(this);
        }
        else if(m_nCropType == 1) {
            UCrop.of(uri, Uri.fromFile(cropImageFile))
                    .withAspectRatio(4, 1)
                    .withOptions(options)
                    .start(this);
        }
        else if(m_nCropType == 2) {
            UCrop.of(uri, Uri.fromFile(cropImageFile))
                    .withAspectRatio(2, 3)
                    .withOptions(options)
                    .start(this);
        }
    }

    /**
     * 기능 : 잘린 이미지를 저장할 임시 파일 생성
     * 전달 인수 : 없음.
     * 결과 반환 : 생성된 임시파일. 실패하면 null.
     * 기타 : 생성 파일 확장자명은 .jpg 이고 이름은 cropped__ 와 현재 시각으로 시작한다.
     */
    private File createFile() {
        String fileName = "cropped__" + System.currentTimeMillis();
        // The temp file is placed in DCIM/Camera; createTempFile adds a random part between the
        // prefix and ".jpg".
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        File file = null;

        try {
            file = File.createTempFile(
                    fileName,
                    ".jpg",
                    dir
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 기능 : 현재 에디터 화면(광고 배너를 편집중인 레이아웃) 에 그려져 있는 EditableView, MovableImageView 등을 참고하여 현재 화면과 같이
     * 그림파일을 만들어 사진 갤러리에 저장한다.
     * 전달 인수 : 없음.
     * 결과 반환 : void.
     * 기타 : 추가적으로 저장 위치를 변경하려면 Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) 를 수정할 것.
     */
    private void saveBanner() {
        // Selection outlines are turned off first so they do not appear in the saved image.
        this.turnOffAllEditableView();
        m_containerBannerAd.setDrawingCacheEnabled(true);
        // The drawing cache holds what the container shows on screen, so the saved PNG has the
        // container's pixel size, for example 1080 x 270.
        Bitmap bitmap = m_containerBannerAd.getDrawingCache();

        String strPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
                + "/" + System.currentTimeMillis() + "_ad_banner.png";
        File file = new File(strPath);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();

            MediaStore.Images.Media.insertImage(
                    getContentResolver(), // cr
                    file.getAbsolutePath(), // imagePath
                    file.getName(), // 이미지 이름
                    null
            );

            // The path is given to the ad flow so later steps can upload the saved banner.
            VillizinePlaceAd.getInstance().saveBannerUri(file.getAbsolutePath());

            // The flag is set only after the file has been written; an IOException leaves it
            // unchanged.
            m_isLatestSaved = true;
            new AlertDialog.Builder(m_context)
                    .setMessage("제작중인 배너가 갤러리에 저장되었습니다. 에디터를 종료하시겠습니까?")
                    .setPositiveButton("저장", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(m_context, VillizineAdBannerUpload.class);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // Request code 1 is the album picker. Its result carries the selection under
                // "SELECTED_PICKERITEMS".
                case VillizineImagePickerManagerEx.PICK_FROM_ALBUM:    // 앨범을 불러왔을 경우 사진 잘라야 한다.
                    cropImage(data.getParcelableArrayListExtra("SELECTED_PICKERITEMS"));
                    break;
                case UCrop.REQUEST_CROP:
                    Uri resultUri = UCrop.getOutput(data);
                    if(resultUri == null) return;

                    // Crop types 0, 2 and 3 replace the selected image (or add one when nothing
                    // is selected); type 1 sets the background.
                    if(m_nCropType == 0 || m_nCropType == 2 || m_nCropType == 3) {
                        changeImage(String.valueOf(resultUri));
                    }
                    else if(m_nCropType == 1) {
                        drawBackgroundImage(resultUri);
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (m_permissionCheck == null || m_imagePickerManagerEx == null) return;
        // 스토리지 권한
        if (requestCode == m_permissionCheck.REQ_READ_EXTERNAL_STORAGE) {
            // Only the first result is checked, because openAlbum asks for a single permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                m_imagePickerManagerEx.doTakeAlbumAction(m_arrImageInfo, MAX_COUNT_PICK_IMAGE_AT_ONCE);
            }else{
                if (m_permissionCheck.getDisLikeRecord(m_permissionCheck.PERMISSION_ALBUM)) return;
                m_permissionCheck.NaverAskPermission("저장공간");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation at three levels: close the text editor, exit after a save, or
        // exit with unsaved work.
        if(m_isTextEditorVisible) {
            new AlertDialog.Builder(m_context)
                    .setMessage("확인 버튼을 누르면 편집중이던 텍스트가 저장되지않습니다. 텍스트 에디터를 종료하시겠습니까?")
                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideTextEditor();
                            if(m_strUidOnEdit != null && m_mapEditableView.containsKey(m_strUidOnEdit)
                                    && m_mapEditableView.get(m_strUidOnEdit).getParent() == null) {
                                m_containerBannerAd.addView(m_mapEditableView.get(m_strUidOnEdit));
                            }
                        }
                    })
                    .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
        else if(m_isLatestSaved) {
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
                    .create()
                    .show();
        }
        else {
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
                    .create()
                    .show();
        }
    }
}
