/*
 * Runs the banner step of ad creation. It shows one frame for each banner type chosen in the
 * shared VillizinePlaceAd singleton, loads any image already attached to each type with Glide, and
 * lets the user fill each frame. Tapping a main or sub image records that banner id on the
 * singleton and opens VillizineAdCreatingWaySelect. The middle image instead goes through the
 * album picker and a square UCrop, and onActivityResult passes the cropped file URI to the
 * singleton. Two text watchers copy typed middle and push text into the matching selected items,
 * and Next only moves on when isBannerReady finds everything required filled in.
 */
package com.mobile.apt.villizine.advertisement.AdStep.Step4;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.advertisement.AdStep.VillizineAdGenerator;
import com.mobile.apt.villizine.advertisement.AdStep.VillizinePlaceAd;
import com.mobile.apt.villizine.advertisement.VillizinePlaceSelectAdItem;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.mobile.apt.villizine.util.VillizineImagePickerManagerEx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

/**
 * Banner ids, images and texts are read from and written to the VillizinePlaceAd singleton; the
 * fields here hold only views, the step navigator and the album-picking helpers.
 */
public class VillizineAdBannerUpload extends BaseAppCompatActivity {
    /**
     * The frame containers are only ever switched to visible, by initBannerUploadFrame, and only
     * for banner ids present in the selection.
     */
    private LinearLayout m_containerMainBanner00      = null;
    private LinearLayout m_containerMainBanner01      = null;
    private LinearLayout m_containerMainBanner02      = null;
    private LinearLayout m_containerSubBanner         = null;
    private LinearLayout m_containerMiddleBanner      = null;
    private LinearLayout m_containerPushBanner        = null;
    private ImageView    m_imvMainBanner00            = null;
    private ImageView    m_imvMainBanner01            = null;
    private ImageView    m_imvMainBanner02            = null;
    private ImageView    m_imvSubBanner               = null;
    private ImageView    m_imvMiddleBanner            = null;
    private Button       m_btnPrev                    = null;
    private Button       m_btnNext                    = null;
    private EditText     m_editMiddleBanner           = null;
    private EditText     m_editPushBanner             = null;
    private TextView     m_txtvPushTextCounter        = null;

    // intent
    private VillizineAdGenerator villizineAdGenerator = null;

    // album
    private PermissionCheck m_permissionCheck = new PermissionCheck(this, m_context);
    /**
     * Built in initImagePickerManager; m_arrImageInfo is handed to the picker and later cleared
     * and refilled by cropImage with the picked result.
     */
    private VillizineImagePickerManagerEx m_imagePickerManagerEx     = null;
    private ArrayList<VillizineImageInfo> m_arrImageInfo             = null;
    /**
     * With a limit of one, cropImage only ever needs the first picked image.
     */
    public static final int MAX_COUNT_PICK_IMAGE_AT_ONCE = 1;


    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_ad_banner_upload;
    }

    @Override
    protected void onRegisterHandler() {
        // Binds every view the other methods use; registerListener and the banner methods
        // dereference these without null checks, so each id must exist in the inflated layout.
        m_lyMainChangeSize        = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_containerMainBanner00   = (LinearLayout) findViewById(R.id.container_banner_main_00);
        m_containerMainBanner01   = (LinearLayout) findViewById(R.id.container_banner_main_01);
        m_containerMainBanner02   = (LinearLayout) findViewById(R.id.container_banner_main_02);
        m_containerSubBanner      = (LinearLayout) findViewById(R.id.container_banner_sub);
        m_containerMiddleBanner   = (LinearLayout) findViewById(R.id.container_banner_middle);
        m_containerPushBanner     = (LinearLayout) findViewById(R.id.container_banner_push);
        m_imvMainBanner00         = (ImageView) findViewById(R.id.imv_banner_main_00);
        m_imvMainBanner01         = (ImageView) findViewById(R.id.imv_banner_main_01);
        m_imvMainBanner02         = (ImageView) findViewById(R.id.imv_banner_main_02);
        m_imvSubBanner            = (ImageView) findViewById(R.id.imv_banner_sub);
        m_imvMiddleBanner         = (ImageView) findViewById(R.id.imv_banner_middle);
        m_btnPrev                 = (Button) findViewById(R.id.btn_prev);
        m_btnNext                 = (Button) findViewById(R.id.btn_next);
        m_editMiddleBanner        = (EditText) findViewById(R.id.edit_banner_middle);
        m_editPushBanner          = (EditText) findViewById(R.id.edit_banner_push);
        m_txtvPushTextCounter     = (TextView) findViewById(R.id.txtv_text_counter);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null) return;

        // Converts 28dp to pixels for the header button height; a negative result ends the header
        // setup early, before the custom title is applied.
        int iPreviousBtnHeight = NumberUtility.getDpToPixel(this, 28);
        if (iPreviousBtnHeight < 0) return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);

        // previous
        Button btnPrevious = (Button) topHeaderLayout.findViewById(R.id.btn_left);
        if (btnPrevious != null) {
            btnPrevious.setText("이전");
            btnPrevious.setPadding(4, 0, 0, 0);
            btnPrevious.setBackgroundResource(R.color.transparent);
            btnPrevious.setTextColor(Color.parseColor("#666666"));
            btnPrevious.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btnPrevious.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // The header's left button shares the screen's click listener, whose btn_left case
            // ends the step exactly like the bottom prev button.
            btnPrevious.setOnClickListener(m_onClickListener);
            btnPrevious.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    iPreviousBtnHeight);
            // Passing 1 is RelativeLayout.TRUE, pinning the button to the parent's left edge.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnPrevious.setLayoutParams(layoutParams);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.submain_title_ad_management);
    }

    /**
     * The generator is created first because the click listener calls it, and listeners are
     * registered last, after the generator and picker they rely on exist.
     */
    @Override
    protected void onInit() {
        // 유틸리티
        villizineAdGenerator = new VillizineAdGenerator();

        // album
        initImagePickerManager();

        // 배너 영역 표시
        initBannerUploadFrame();

        // 이미지 불러오기
        attachBannerImages();

        // 이미지 클릭 리스너
        registerListener();
    }

    /**
     * Reloads banner images on every return to this screen, so an image saved by the creation
     * screen or by the crop result in onActivityResult shows up here.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 이미지 가져오기
        attachBannerImages();
    }

    /**
     * Matches ids as exact strings, so "AC,VO" and "NH,FM" are single combined ids, and an id with
     * no case shows nothing. For example, a selection of M00 and PS reveals only the first main
     * frame and the push frame.
     */
    private void initBannerUploadFrame() {
        if (VillizinePlaceAd.getInstance().getarrBannerSelected().size() <= 0) return;

        for (VillizinePlaceSelectAdItem selectAdItem : VillizinePlaceAd.getInstance().getarrBannerSelected()) {
            switch (selectAdItem.getBannerId()) {
                case "M00":
                    m_containerMainBanner00.setVisibility(View.VISIBLE);
                    break;
                case "M01":
                    m_containerMainBanner01.setVisibility(View.VISIBLE);
                    break;
                case "M02":
                    m_containerMainBanner02.setVisibility(View.VISIBLE);
                    break;
                case "AC,VO":
                    m_containerSubBanner.setVisibility(View.VISIBLE);
                    break;
                case "NH,FM":
                    m_containerMiddleBanner.setVisibility(View.VISIBLE);
                    break;
                case "PS":
                    m_containerPushBanner.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * PS has no image view, so push items match no case; items whose URI is null keep whatever
     * their view already shows. FIT_XY stretches each image to fill its frame without keeping its
     * aspect ratio.
     */
    private void attachBannerImages() {
        if (VillizinePlaceAd.getInstance().getarrBannerSelected() == null ||
                VillizinePlaceAd.getInstance().getarrBannerSelected().size() == 0) return;

        for (VillizinePlaceSelectAdItem selectAdItem : VillizinePlaceAd.getInstance().getarrBannerSelected()) {
            if (selectAdItem.getBannerUri() == null) continue;

            switch (selectAdItem.getBannerId()) {
                case "M00":
                    m_imvMainBanner00.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(m_context).load(selectAdItem.getBannerUri()).into(m_imvMainBanner00);
                    break;
                case "M01":
                    m_imvMainBanner01.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(m_context).load(selectAdItem.getBannerUri()).into(m_imvMainBanner01);
                    break;
                case "M02":
                    m_imvMainBanner02.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(m_context).load(selectAdItem.getBannerUri()).into(m_imvMainBanner02);
                    break;
                case "AC,VO":
                    m_imvSubBanner.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(m_context).load(selectAdItem.getBannerUri()).into(m_imvSubBanner);
                    break;
                case "NH,FM":
                    m_imvMiddleBanner.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(m_context).load(selectAdItem.getBannerUri()).into(m_imvMiddleBanner);
                    break;
            }
        }
    }

    /**
     * Dispatches on view id: both back buttons end the step through the generator, Next is gated
     * by isBannerReady, and each banner image starts its own way of making that banner.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                    villizineAdGenerator.endSelectedActivity(villizineAdGenerator.getEnum(m_context), m_context);
                    break;
                // prev
                case R.id.btn_prev:
                    villizineAdGenerator.endSelectedActivity(villizineAdGenerator.getEnum(m_context), m_context);
                    break;
                // next
                case R.id.btn_next:
                    if (!isBannerReady()) {
                        showToast("배너 광고 제작에 필요한 정보를 모두 채워주세요!");
                        break;
                    }
                    villizineAdGenerator.startSelectedActivity(villizineAdGenerator.getEnum(m_context), m_context);
                    break;
                // banner
                case R.id.imv_banner_main_00:
                    // Stores the id of the banner being made on the singleton before opening the
                    // next screen, which is started without any intent extras.
                    VillizinePlaceAd.getInstance().setBannerIdInMaking("M00");
                    startActivity(new Intent(m_context, VillizineAdCreatingWaySelect.class));
                    break;
                case R.id.imv_banner_main_01:
                    VillizinePlaceAd.getInstance().setBannerIdInMaking("M01");
                    startActivity(new Intent(m_context, VillizineAdCreatingWaySelect.class));
                    break;
                case R.id.imv_banner_main_02:
                    VillizinePlaceAd.getInstance().setBannerIdInMaking("M02");
                    startActivity(new Intent(m_context, VillizineAdCreatingWaySelect.class));
                    break;
                case R.id.imv_banner_sub:
                    VillizinePlaceAd.getInstance().setBannerIdInMaking("AC,VO");
                    startActivity(new Intent(m_context, VillizineAdCreatingWaySelect.class));
                    break;
                case R.id.imv_banner_middle:
                    // The middle banner skips the creation-way screen and goes straight to the
                    // album; its cropped result comes back through onActivityResult.
                    VillizinePlaceAd.getInstance().setBannerIdInMaking("NH,FM");
                    openAlbum();
                    break;
            }
        }
    };

    /**
     * The push text field has its own watcher, so "PS" contents are saved as they are typed.
     */
    private void registerListener() {
        m_imvMainBanner00.setOnClickListener(m_onClickListener);
        m_imvMainBanner01.setOnClickListener(m_onClickListener);
        m_imvMainBanner02.setOnClickListener(m_onClickListener);
        m_imvSubBanner.setOnClickListener(m_onClickListener);
        m_imvMiddleBanner.setOnClickListener(m_onClickListener);
        m_btnPrev.setOnClickListener(m_onClickListener);
        m_btnNext.setOnClickListener(m_onClickListener);

        // listener
        m_editMiddleBanner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveContents("NH,FM", s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        m_editPushBanner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveContents("PS", s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * Configures Universal Image Loader for the picker: the logo shows while loading and for empty
     * URIs, images are cached in memory and on disk, EXIF orientation is respected, and bitmaps
     * use ARGB_8888.
     */
    private void initImagePickerManager() {
        m_arrImageInfo = new ArrayList<VillizineImageInfo>();
        m_imagePickerManagerEx = new VillizineImagePickerManagerEx(m_context,
                ImageLoader.getInstance(),
                new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.villizine_bg_logo)
                        .showImageForEmptyUri(R.drawable.villizine_bg_logo)
                        .cacheInMemory()
                        .cacheOnDisc()
                        .considerExifParams(true)
                        .bitmapConfig(Bitmap.Config.ARGB_8888)
                        .build());
    }

    /**
     * Chooses the permission by API level: below 33 the album permission, from 33 on
     * READ_MEDIA_IMAGES. The album opens at once only when StartChkPermission returns true;
     * otherwise this call does nothing more. The permission list is recreated on each call so
     * entries do not pile up across taps.
     */
    private void openAlbum() {
        if (m_permissionCheck == null) return;
        m_permissionCheck.m_arrChkPermissionList = new ArrayList<String>();
        if(Build.VERSION.SDK_INT < 33) {
            m_permissionCheck.addPermissionTempList(m_permissionCheck.PERMISSION_ALBUM);
            if(m_permissionCheck.StartChkPermission(m_permissionCheck.REQ_READ_EXTERNAL_STORAGE)) {
                if(m_imagePickerManagerEx != null && m_arrImageInfo != null)
                    m_imagePickerManagerEx.doTakeAlbumAction(m_arrImageInfo, MAX_COUNT_PICK_IMAGE_AT_ONCE);
            }
        }
        else {
            m_permissionCheck.addPermissionTempList(m_permissionCheck.PERMISSION_READ_MEDIA_IMAGES);
            if(m_permissionCheck.StartChkPermission(300)) {
                if(m_imagePickerManagerEx != null && m_arrImageInfo != null)
                    m_imagePickerManagerEx.doTakeAlbumAction(m_arrImageInfo, MAX_COUNT_PICK_IMAGE_AT_ONCE);
            }
        }
    }

    /**
     * Replaces the stored list with the picked one and crops only its first entry; an empty pick
     * clears the list and stops. The picked entry is treated as a local file path and wrapped as a
     * file URI.
     */
    private void cropImage(ArrayList<VillizineImageInfo> arrImageInfo) {
        if (arrImageInfo == null) return;
        if (m_arrImageInfo == null) m_arrImageInfo = new ArrayList<>();
        m_arrImageInfo.clear();
        m_arrImageInfo.addAll(arrImageInfo);
        if (m_arrImageInfo.size() <= 0) return;

        Uri sourceUri = Uri.fromFile(new File(m_arrImageInfo.get(0).getImageUrl()));
        File dstFile = createFile();
        if (dstFile == null) return;

        UCrop.Options options = new UCrop.Options();
        // Quality 100 is the highest compression quality, and the 1:1 ratio forces a square
        // result.
        options.setCompressionQuality(100);
        UCrop.of(sourceUri, Uri.fromFile(dstFile))
                .withAspectRatio(1, 1)
                .withOptions(options)
                .start(this);
    }

    /**
     * File.createTempFile inserts random characters between the prefix and ".jpg", so two calls in
     * the same millisecond still get distinct names. The mkdirs result is ignored, and any failure
     * to create the file is caught and yields null, which makes cropImage stop.
     */
    private File createFile() {
        String imageFileName = "cropped__" + System.currentTimeMillis();
        File storageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        storageDir.mkdirs();
        File image = null;
        try {
            image = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * Updates every selected item with the given id, not just the first; if none match, the text
     * is simply not stored. Runs on each keystroke from the two text watchers.
     */
    private void saveContents(String strBannerId, String strContents) {
        for (VillizinePlaceSelectAdItem selectAdItem : VillizinePlaceAd.getInstance().getarrBannerSelected()) {
            if (selectAdItem.getBannerId().contentEquals(strBannerId)) selectAdItem.setBannerContents(strContents);
        }
    }

    /**
     * Every item except PS needs a non-empty banner URI, and NH,FM and PS also need non-empty
     * contents. For example, M00 with a URI plus PS with empty text gives false at the PS item; an
     * empty selection gives true.
     */
    private boolean isBannerReady() {
        for (VillizinePlaceSelectAdItem selectAdItem : VillizinePlaceAd.getInstance().getarrBannerSelected()) {
            if (!selectAdItem.getBannerId().contentEquals("PS")) {
                if (selectAdItem.getBannerUri() == null || selectAdItem.getBannerUri().contentEquals(new String())) return false;
            }
            if (selectAdItem.getBannerId().contentEquals("NH,FM") || selectAdItem.getBannerId().contentEquals("PS")) {
                if (selectAdItem.getBannerContents() == null || selectAdItem.getBannerContents().contentEquals(new String())) return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result from either the picker or the cropper is ignored, leaving
        // the saved banner unchanged.
        if (resultCode != RESULT_OK || data == null) return; // 결과 이상

        switch (requestCode) {
            case UCrop.REQUEST_CROP:
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri == null) return;
                // Stores the string form of the cropped output URI, the file made by createFile;
                // onResume, which follows this callback, then loads it into its view.
                VillizinePlaceAd.getInstance().saveBannerUri(resultUri.toString());
                break;
            case VillizineImagePickerManagerEx.PICK_FROM_ALBUM:
                // The picker returns its selection under this extra key; the list may be null,
                // which cropImage checks before using it.
                ArrayList<VillizineImageInfo> arrImageInfo = data.getParcelableArrayListExtra("SELECTED_PICKERITEMS");
                cropImage(arrImageInfo);
                break;
        }
    }
}
