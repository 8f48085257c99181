/*
 * Lets the user attach a cropped image to each of three banner rows and preview it. onInit
 * prepares the image loader and album picker first, then builds the list. Tapping a row's select
 * control checks storage read permission and opens the album picker. The picked image comes back
 * in onActivityResult, goes to UCrop at an 800:280 ratio into a new DCIM/Camera file, and the crop
 * result's URI is saved on the tapped row, which is then redrawn. m_nPositionOfBannerClicked
 * carries the tapped row from the tap through to these later results.
 */
package com.mobile.apt.villizine.advertisement;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.place.AdSelfBannerType;
import com.mobile.apt.villizine.place.AdSelfBannerTypeAdapter;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.mobile.apt.villizine.util.VillizineImagePickerManagerEx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

public class VillizinePlaceAdSelf extends BaseActivity {
    private static final String TAG = "thisistesttag";
    /**
     * Passed as the picker's maximum count, so one album pick yields at most one image for one
     * banner.
     */
    public final static int BANNER_MAXCOUNT = 1;
    /**
     * Width and height are used only as the crop aspect ratio (800:280, which is 20:7), not as
     * output pixel sizes.
     */
    public final static int MAIN_1_WIDTH_PIXEL_VALUE = 800;
    public final static int MAIN_1_HEIGHT_PIXEL_VALUE = 280;

    // 해당 액티비티에서 사용되는 리스트 관련 변수들
    private RecyclerView m_rvBannerType;

    /**
     * Created in imageSetting, which onInit runs before the list exists, so it is ready before any
     * row can be tapped.
     */
    private VillizineImagePickerManagerEx m_imagePickerManagerEx;
    private ImageLoader m_ImageLoader;
    private DisplayImageOptions m_DisplayImageOptions;

    private ArrayList<AdSelfBannerType> m_arrBannerType;
    /**
     * Holds the last picker selection and is passed back to the picker on the next album action;
     * getImage stops while it is null.
     */
    private ArrayList<VillizineImageInfo> m_arrImagesInfo;

    private PermissionCheck m_PermissionCheck = new PermissionCheck(this,m_context);

    private AdSelfBannerTypeAdapter m_adapter;

    /**
     * Set on each tap and read when the crop result arrives, so the cropped URI lands on the row
     * that started the pick.
     */
    private int m_nPositionOfBannerClicked = 0;

    // 해당 액티비티에서 사용되는 에디트 텍스트 관련 변수들
    private EditText m_editAdWord;

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_place_ad_self;
    }

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_rvBannerType = findViewById(R.id.rv_banner_type);
        m_editAdWord = findViewById(R.id.edit_ad_word);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        // Screens without a header skip the title setup.
        if (topHeaderLayout == null) return;
        topHeaderLayout.setLeftButtonDefaultSetting(true);
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.submain_title_ad_management);
    }

    @Override
    protected void onInit() {
        imageSetting();
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Three rows, all of banner type "1" and with no cropped URI; a null URI is what
        // goToMainPreview treats as nothing to preview.
        m_arrBannerType = new ArrayList<>();
        m_arrBannerType.add(new AdSelfBannerType("1",null));
        m_arrBannerType.add(new AdSelfBannerType("1",null));
        m_arrBannerType.add(new AdSelfBannerType("1",null));

        // 리사이클러뷰에 있는 구성요소들의 세팅
        m_rvBannerType.setLayoutManager(new LinearLayoutManager(m_context));
        m_rvBannerType.setNestedScrollingEnabled(false);

        // nType 1 starts the image pick and 2 opens the preview; negative positions are ignored so
        // the stored row index stays usable by get().
        m_adapter = new AdSelfBannerTypeAdapter(m_arrBannerType, new AdSelfBannerTypeAdapter.onItemClickListener() {
            @Override
            public void onItemClick(AdSelfBannerType item, int nType, int position) {
                // 1: 이미지 선택, 2: 미리보기
                switch (nType) {
                    case 1:
                        if (position < 0) return;
                        m_nPositionOfBannerClicked = position;
                        getImage();
                        break;
                    case 2:
                        if (position < 0) return;
                        m_nPositionOfBannerClicked = position;
                        goToMainPreview();
                        break;
                }

            }
        });


        m_rvBannerType.setAdapter(m_adapter);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UCrop reports failure with its own result code, so it is checked before the RESULT_OK
        // test that would otherwise drop it silently.
        if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            Log.d(TAG, cropError.getMessage());
            return;
        }

        // A cancelled picker or crop leaves the rows unchanged.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {

            case VillizineImagePickerManagerEx.PICK_FROM_ALBUM:
                ArrayList<VillizineImageInfo> arrPicker = data.getParcelableArrayListExtra("SELECTED_PICKERITEMS");
                cropImage(arrPicker);
                break;

            case UCrop.REQUEST_CROP:
                final Uri resultUri = UCrop.getOutput(data);

                if (resultUri == null) return;

                // Stored as a string so goToMainPreview can check for empty and pass it in an
                // intent extra.
                m_arrBannerType.get(m_nPositionOfBannerClicked).setStrCroppedUri(String.valueOf(resultUri));

                m_adapter.notifyItemChanged(m_nPositionOfBannerClicked);

                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // On a grant the album opens directly, resuming what getImage stopped; on a denial, a
            // saved "don't ask again" record for the album permission keeps the screen silent,
            // otherwise NaverAskPermission is called with the storage label.
            case 300:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 선택한 이미지들의 배열 리스트를 가져와 액티비티를 시킨다.
                    m_imagePickerManagerEx.doTakeAlbumAction(m_arrImagesInfo, BANNER_MAXCOUNT);
                } else {
                    if (m_PermissionCheck.getDisLikeRecord(m_PermissionCheck.PERMISSION_ALBUM) == true) {
                        // 앞으로도 보지 않기를 체크함..
                        return;
                    }
                    m_PermissionCheck.NaverAskPermission("저장공간");
                }
                break;
        }
    }

    private void cropImage(ArrayList<VillizineImageInfo> arrPicker) {

        // Replaces the kept selection with the picker's result, so the next album action starts
        // from what was just chosen.
        m_arrImagesInfo = arrPicker;

        if (m_arrImagesInfo == null) return;

        // 현재 유저가 선택한 루트에 있는 정보를 가져오기 위함
        Uri sourceUri = Uri.fromFile(new File(m_arrImagesInfo.get(0).getImageUrl()));

        File destinationFile = createDestinationImageFile();
        if (destinationFile == null) return;
        // 최종적으로 잘려진 후에 저장될 위치를 지정해줌
        Uri destinationUri = Uri.fromFile(destinationFile);

        // 원본 이미지와 잘려진 이미지의 퀄리티에 대한 설정을 해준다.
        UCrop.Options options = new UCrop.Options();
        // 100 is the highest compression quality, so the saved crop keeps as much detail as UCrop
        // allows.
        options.setCompressionQuality(100);

        // 해당될 자르기창의 비율을 설정한다!
        UCrop uCrop = UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(MAIN_1_WIDTH_PIXEL_VALUE,MAIN_1_HEIGHT_PIXEL_VALUE)
                .withOptions(options);
        uCrop.start(this);
    }

    /**
     * Creates a uniquely named file such as cropped_<millis>_<random>.jpg under DCIM/Camera,
     * making the folder when it is missing; returns null if creation fails, for example when
     * storage is not writable.
     */
    private File createDestinationImageFile(){
        // 시간 정보를 이용해서...
        String timeStamp = String.valueOf(System.currentTimeMillis());
        // 임시 이미지 파일이름을...
        String imageFileName = "cropped_" + timeStamp + "_";

        // 사진이 저장될 경로 (DCIM/Camera)
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // The mkdirs result is not checked; a folder that already exists is fine, and a failed
        // creation shows up as an exception from createTempFile, which makes the method return
        // null.
        storageDir.mkdirs();

        File destinationFile = null;

        try {
            destinationFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return destinationFile;
    }

    private void getImage() {
        // The permission list is rebuilt on every tap so entries from earlier taps do not pile up.
        m_PermissionCheck.m_arrChkPermissionList = new ArrayList<String>();
        m_PermissionCheck.addPermissionTempList("android.permission.READ_EXTERNAL_STORAGE");
        // A false result ends the method here; for request code 300, onRequestPermissionsResult
        // opens the album once the permission is granted.
        if (m_PermissionCheck.StartChkPermission(m_PermissionCheck.REQ_READ_EXTERNAL_STORAGE) == false) return;

        if(m_arrImagesInfo == null) return;

        m_imagePickerManagerEx.doTakeAlbumAction(m_arrImagesInfo, BANNER_MAXCOUNT);
    }


    private void goToMainPreview() {

        String strImageUri = m_arrBannerType.get(m_nPositionOfBannerClicked).getStrCroppedUri();

        // Rows that have not been cropped yet show a warning instead of an empty preview.
        if (strImageUri == null || strImageUri.contentEquals("")) {
            showToast(getString(R.string.place_warning_no_preview));
            return;
        }

        Intent intent = new Intent(m_context,VillizinePlaceAdMainPreview.class);
        intent.putExtra("PLACE_PREVIEW_URI",strImageUri);
        intent.putExtra("PLACE_PREVIEW_BANNER_TYPE",m_arrBannerType.get(m_nPositionOfBannerClicked).getStrBannerType());
        startActivity(intent);
    }


    private void imageSetting() {
        m_ImageLoader = ImageLoader.getInstance();

        // Images show the logo while loading and when the URI is empty, are cached in memory and
        // on disk, follow EXIF orientation, and decode as ARGB_8888.
        m_DisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.villizine_bg_logo)
                .showImageForEmptyUri(R.drawable.villizine_bg_logo)
                .cacheInMemory()
                .cacheOnDisc()
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();

        m_imagePickerManagerEx = new VillizineImagePickerManagerEx(VillizinePlaceAdSelf.this, m_ImageLoader, m_DisplayImageOptions);
        // Starting with an empty list rather than null lets getImage reach the album action on the
        // first tap.
        m_arrImagesInfo = new ArrayList<>();
    }


    private void registerListener() {
    }

}
