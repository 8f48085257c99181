/*
 * Lets a user review one order in a bottom sheet that opens as soon as the activity initialises,
 * with a rating, text and photos from the camera or the album shown in five preview slots. The
 * selected photos live in arrImageInfos, whose entries map in order to the views imgv_contents1 to
 * imgv_contents5; camera and album results arrive in onActivityResult and are drawn with the image
 * loader. Registering takes one of two paths: without photos the review goes straight to the view
 * model; with photos the files are copied and uploaded first, and the upload observer builds the
 * image string and then inserts the review. A "1" from the insert observer, while the sheet is
 * showing, opens LaundryBaseView on tab 1 and finishes this activity. onInit must create the sheet
 * through initBottomSheet, because the observers and the result handlers read m_bottomSheetDialog
 * without a null check.
 */
package com.mobile.apt.villizine.laundry.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.laundry.view.activity.LaundryBaseView;
import com.mobile.apt.villizine.partner.model.CommonPartnerReviewInfo;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerReviewViewModel;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.mobile.apt.villizine.util.VillizineImagePickerManager;
import com.mobile.apt.villizine.util.VillizineImagePickerManagerEx;
import com.mobile.apt.villizine.util.VillizineImagePreviewSelector;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetReviewActivity extends BaseAppCompatActivity
{
    /**
     * Request codes are derived from 101: camera alone is 101, camera with storage is 102, album
     * is 201 and album with storage is 202, so each kind of permission request has its own code.
     */
    private final static int PERMISSION_REQUEST_CAMERA = 101; /** 카메라 퍼미션 요청 코드 */
    private final static int PERMISSION_REQUEST_CAMERA_AND_WRITE = PERMISSION_REQUEST_CAMERA+1; /** 카메라 및 저장공간 퍼미션 요청 코드 */
    private final static int PERMISSION_REQUEST_ALBUM = PERMISSION_REQUEST_CAMERA+100; /** 앨범 퍼미션 요청 코드 */
    private final static int PERMISSION_REQUEST_ALBUM_AND_WRITE = PERMISSION_REQUEST_ALBUM+1; /** 앨범및 저장공간 퍼미션 요청 코드 */

    /**
     * Activity-scoped view model that performs the image upload and the review insert; its
     * LiveData results drive what happens after the register button.
     */
    private CommonPartnerReviewViewModel m_viewModel;
    /**
     * Order id read from the "strOrderId" intent extra in onInit and passed to every insertReview
     * call.
     */
    private String m_strOrderId;

    /**
     * Created once in initBottomSheet; the observers and onActivityResult look up the rating, text
     * and preview views inside it.
     */
    private BottomSheetDialog m_bottomSheetDialog;
    /**
     * Set when the camera is launched and cleared once a successful camera result has been taken;
     * a cancelled shot leaves it set until the next launch overwrites it.
     */
    private String m_strCurrentPhotoPath = null; /** 현재 카메라 사진의 경로 */
    private ImageLoader m_ImageLoader; /** 이미지 로더 엔진 */
    private DisplayImageOptions m_DisplayOptions; /** 이미지 로더에서 사용할 화면출력 옵션 */

    /**
     * List index i is drawn into view imgv_contents(i+1), so the order of this list is the order
     * of the preview slots.
     */
    private ArrayList<VillizineImageInfo> arrImageInfos; /** 선택된 이미지들의 정보값들을 담을 배열리스트 */

    /** 이미지 선택을 위한 이미지 피커 매니저 */
    VillizineImagePickerManager m_imagePickerManager;
    /**
     * The Ex manager launches the camera and the album; the other manager is used here only to add
     * a taken photo to the gallery.
     */
    VillizineImagePickerManagerEx m_imagePickerManagerEx;

    /**
     * Layout inflated as the activity content; the review form itself lives in the separate bottom
     * sheet layout.
     */
    @Override
    protected int getContentViewResource() {
        return R.layout.activity_bottom_sheet;
    }

    @Override
    protected void onRegisterHandler() {
        // Assigns a field inherited from the base class to the layout's ly_mainchangesize view.
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
    }

    @Override
    protected void onInitTopHeaderLayout()
    {
        // Restyles the header's left button as a 40x28 dp "prev" text button and switches the
        // header to the laundry title.
        TopHeaderLayout topHeaderLayout = this.getTopHeaderLayout();
        if (topHeaderLayout == null)
        {
            return;
        }

        final int iButtonHeight = 28; final int iButtonWidth = 40;
        // A negative pixel value from the dp conversion aborts the header setup before the left
        // button is changed.
        int iHeightPixel = NumberUtility.getDpToPixel(this, iButtonHeight);
        if (iHeightPixel < 0)
        {
            return;
        }

        int iWidthPixel = NumberUtility.getDpToPixel(this, iButtonWidth);
        if (iWidthPixel < 0)
        {
            return;
        }

        // Default left-button styling is turned off first so the settings below are not
        // overridden.
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = (Button)topHeaderLayout.findViewById(R.id.btn_left);
        if (btnLeft != null)
        {
            // 타이틀 호출버튼 초기화
            btnLeft.setText(R.string.prev);
            // 라이브러리에 의해서 강제로 설정한 값들 초기화 : 문자열 출력 위치 조정
            btnLeft.setPadding(4,0,0,0);
            // 라이브러리에 의해서 강제로 설정한 값들 초기화 : 백그라운드 색깔 투명하게 처리
            btnLeft.setBackgroundResource(android.R.color.transparent);
            // 라이브러리에 의해서 강제로 설정한 값들 초기화 : 텍스트 색상
            btnLeft.setTextColor(Color.parseColor("#666666"));
            // 라이브러리에 의해서 강제로 설정한 값들 초기화 : 텍스트 사이즈
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // 라이브러리에 의해서 강제로 설정한 값들 초기화 : 볼드 스타일
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // 문지열 위치 지정
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            // 라이브러리에 의해서 강제로 설정한 값들 초기화 : 버튼의 위치 및 크기 지정
            RelativeLayout.LayoutParams paramBtnLeft = new RelativeLayout.LayoutParams(iWidthPixel, iHeightPixel);
            // Pins the resized button to the header's left edge inside its RelativeLayout parent.
            paramBtnLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(paramBtnLeft);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.title_laundry);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onInit()
    {
        // 전달된값 수신
        m_strOrderId = getIntent().getStringExtra("strOrderId");
        // ViewModel init
        initViewModel();

        // Shared loader options show the logo while loading and for an empty URI, cache in memory
        // and on disk, and honour EXIF orientation.
        m_ImageLoader = ImageLoader.getInstance();
        m_DisplayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.villizine_background_logo)
                .showImageForEmptyUri(R.drawable.villizine_background_logo)
                .cacheInMemory().cacheOnDisc().considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();

        /* 카메라 및 앨범 이미지 처리를 담당한다. */
        m_imagePickerManager = new VillizineImagePickerManager(m_context, m_ImageLoader, m_DisplayOptions);
        m_imagePickerManagerEx  = new VillizineImagePickerManagerEx(m_context,m_ImageLoader,m_DisplayOptions);
        // The list is created before the sheet is shown, so the camera and album actions always
        // start from an existing list.
        arrImageInfos = new ArrayList<>();
        // Runs last because the sheet is shown at once and its buttons use the view model, loader
        // and picker managers set up above.
        initBottomSheet();
    }

    private void initViewModel()
    {
        // ViewModelProvider scoped to this activity, so the same view model is returned across
        // configuration changes.
        m_viewModel = new ViewModelProvider(this).get(CommonPartnerReviewViewModel.class);
        if(m_viewModel == null)
        {
            return;
        }

        /* 다른 에러의 경우 동일한 메시지로 처리한다. */
        m_viewModel.getErrLiveData().observe(BottomSheetReviewActivity.this, new Observer<Result>()
        {
            @Override
            public void onChanged(Result resultError) { showToast("후기 작성에 실패했습니다."); }
        });

        // The insert result is a string; only "1" counts as success, and any other value shows the
        // failure toast.
        m_viewModel.getLvdInsertReview().observe(this, strResult->
        {
            if(strResult.contentEquals("1")) {
                /* 창이 떠있는 경우에만 처리한다. */
                if(m_bottomSheetDialog != null && m_bottomSheetDialog.isShowing())
                {
                    Intent intent = new Intent(BottomSheetReviewActivity.this, LaundryBaseView.class);
                    // OpenTab 1 asks LaundryBaseView for its second tab; the transition animation
                    // is set right after finish so it applies to this switch.
                    intent.putExtra("OpenTab",1);
                    startActivity(intent);
                    finish();
                    //액티비티 전환 애니메이션
                    overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                }
            }
            else {
                showToast("후기 작성에 실패했습니다.");
            }
        });

        m_viewModel.getLvdUploadImage().observe(this, new Observer<List<String>>()
        {
            @Override
            public void onChanged(List<String> strings) {

                // A null or empty list of uploaded names is treated as an upload failure and no
                // review is inserted.
                if(strings!=null && !strings.isEmpty())
                {
                    // Rating and text are read again from the sheet here, because the insert only
                    // happens once the upload has returned.
                    String UserId = g_App.getLoginUserInfo().strUserId;
                    EditText contentstext = (EditText)m_bottomSheetDialog.findViewById(R.id.edt_review_write);
                    RatingBar rating = (RatingBar)m_bottomSheetDialog.findViewById(R.id.ratingbar);
                    String contents = contentstext.getText().toString();
                    String rate = String.valueOf(rating.getRating());

                    ArrayList<VillizineImageInfo> arrayList = new ArrayList<>();

                    // Each uploaded file name becomes a server image URL built from the user's
                    // apartment code and the same "41" literal that is passed to the upload and
                    // insert calls.
                    for(int i =0 ; i<strings.size(); i++)
                    {
                        String strImageURL =  StringUtility.getUploadImageURL(g_App.getLoginUserInfo().strAptCode,"41",strings.get(i));
                        VillizineImageInfo info = new VillizineImageInfo(strImageURL,VillizineImageInfo.IMAGE_SERVER);
                        arrayList.add(info);
                    }

                    // Non-empty URLs are joined with the second-column delimiter; with two
                    // selected images whose URLs are A and B, i=0 appends A and the delimiter and
                    // i=1 appends only B, giving A, delimiter, B.
                    String strImage = "";
                    for(int i=0;i<arrayList.size();i++){
                        VillizineImageInfo info = arrayList.get(i);
                        if(info!=null){
                            String strImageURL = info.getImageUrl();
                            if(strImageURL!=null&&!strImageURL.contentEquals("")){
                                strImage+=strImageURL;
                                if(i!=arrImageInfos.size()-1){
                                    strImage+=GlobalVar.Delimiter.SECOND_COL_DEL;
                                }

                            }
                        }
                    }

                    CommonPartnerReviewInfo Bean = new CommonPartnerReviewInfo();

                    Bean.setRating(rating.getRating());
                    Bean.setReviewImage(strImage);
                    Bean.setReviewConmment(contents);

                    // Second step of the photo path: the review is stored with the joined image
                    // URLs, the order id and the logged-in user id.
                    m_viewModel.insertReview(Bean, m_strOrderId, UserId, "41");
                }else
                {
                    showToast("이미지 업로드에 실패했습니다.");
                }
            }
        });
    }
    /* 후기를 등록한다. 선택된 이미지가 있으면 먼저 업로드한다. */
    private void insertReview()
    {
        /* 선택된 이미지들이 존재할때는 이미지 저장이 필요하다. */
        if( arrImageInfos == null || arrImageInfos.size() <= 0 )
        {
            // Path without photos: the review is inserted at once with an empty image string and
            // no upload.
            String UserId = g_App.getLoginUserInfo().strUserId;
            EditText contentstext = (EditText)m_bottomSheetDialog.findViewById(R.id.edt_review_write);
            RatingBar rating = (RatingBar)m_bottomSheetDialog.findViewById(R.id.ratingbar);
            String contents = contentstext.getText().toString();
            String rate = String.valueOf(rating.getRating());

            CommonPartnerReviewInfo Bean = new CommonPartnerReviewInfo();

            Bean.setRating(rating.getRating());
            Bean.setReviewImage("");
            Bean.setReviewConmment(contents);
            m_viewModel.insertReview(Bean, m_strOrderId, UserId, "41");
            return;
        }

        // Collects the local path of every selected image, in preview order.
        ArrayList<String> arrImageFileNames = new ArrayList<>();
        for(int i = 0; i < arrImageInfos.size(); i++)
        {
            String strImageFilePath = arrImageInfos.get(i).getImageUrl();
            arrImageFileNames.add(strImageFilePath); /** 파일 이름들을 보관함 */
        }

        /**
         * 선택된 파일들을 복사한다.
         */
        arrImageFileNames = FileUtility.copySelectFile(m_context, arrImageFileNames);

        // The selected files are copied and the copies uploaded; the insert happens later in the
        // upload observer, not here.
        m_viewModel.uploadImage(arrImageFileNames,g_App.getLoginUserInfo().strAptCode,"41");
    }

    private void checkCameraPermission()
    {
        // Without CAMERA the method only requests permissions and returns; the camera opens only
        // on a tap made while the permission is already held.
        int nCameraPermission = ContextCompat.checkSelfPermission(m_context, Manifest.permission.CAMERA);
        if(nCameraPermission != PackageManager.PERMISSION_GRANTED) {
            /* 카메라 퍼미션 처리 */
            requestCameraPermission();
            return;
        }

        /* 카메라 사용 */
        m_strCurrentPhotoPath = m_imagePickerManagerEx.doTakePhotoAction();
    }

    private void checkAlbumPermission()
    {
        //33 이상시
        if (Build.VERSION.SDK_INT >= 33)
        {

            int read_media_permission = ContextCompat.checkSelfPermission(m_context, Manifest.permission.READ_MEDIA_IMAGES);

            if(read_media_permission!= PackageManager.PERMISSION_GRANTED)
            {
                /* 앨범 퍼미션 처리 */
                requestAlbumPermission();
            }
            else
            {
                /* 앨범 불러오기 */
                m_imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, 5);
            }
        }
        //33 미만시
        else
        {
            int read_permission = ContextCompat.checkSelfPermission(m_context, Manifest.permission.READ_EXTERNAL_STORAGE);
            if(read_permission != PackageManager.PERMISSION_GRANTED)
            {
                /* 앨범 퍼미션 처리 */
                requestAlbumPermission();
            }
            else
            {
                /* 앨범 불러오기 */
                m_imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, 5);
            }
        }

    }

    /* 앨범 권한 요청 */
    private void requestAlbumPermission()
    {
        // From API 33 only READ_MEDIA_IMAGES is requested, with code 201; below it read and write
        // storage are requested together with code 202 when either is missing.
        if (Build.VERSION.SDK_INT >= 33) //33 이상 일때
        {
            int CheckPermission = ContextCompat.checkSelfPermission(
                    m_context, Manifest.permission.READ_MEDIA_IMAGES);
            if(CheckPermission != PackageManager.PERMISSION_GRANTED)
            {
                requestPermissions(
                        new String[]{android.Manifest.permission.READ_MEDIA_IMAGES},
                        PERMISSION_REQUEST_ALBUM
                );
            }
        }
        else //33 미만일때
        {
            int nPermissionRead = ContextCompat.checkSelfPermission(m_context, android.Manifest.permission.READ_EXTERNAL_STORAGE);
            int nPermissionWrite = ContextCompat.checkSelfPermission(m_context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(nPermissionRead != PackageManager.PERMISSION_GRANTED || nPermissionWrite != PackageManager.PERMISSION_GRANTED)
            {
                requestPermissions(
                        new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_ALBUM_AND_WRITE
                );
            }
        }
    }

    /* 카메라 권한 요청 */
    private void requestCameraPermission()
    {

        // From API 33 only CAMERA is requested, with code 101; below it CAMERA and
        // WRITE_EXTERNAL_STORAGE are requested together with code 102 when either is missing.
        if (Build.VERSION.SDK_INT >= 33)
        {
            //카메라권한 체크
            int CheckPermission = ContextCompat.checkSelfPermission(
                    m_context, Manifest.permission.CAMERA);
            // 권한 없음
            if(CheckPermission != PackageManager.PERMISSION_GRANTED)
            {
                requestPermissions(
                        new String[]{android.Manifest.permission.CAMERA},
                        PERMISSION_REQUEST_CAMERA
                );
            }
        }
        else
        {
            /* 카메라 및 저장공간 사용권한 요청 */
            int nPermissionCamera = ContextCompat.checkSelfPermission(m_context, android.Manifest.permission.CAMERA);
            int nPermissionStorage = ContextCompat.checkSelfPermission(m_context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            /* 둘 중 하나라도 권한이 부여되지 않았을때 */
            if(nPermissionCamera != PackageManager.PERMISSION_GRANTED || nPermissionStorage != PackageManager.PERMISSION_GRANTED)
            {
                requestPermissions(
                        new String[]{android.Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_CAMERA_AND_WRITE
                );
            }
        }

    }
    /**
     * Click handler for removing a preview image; the view's content description carries the list
     * index to delete.
     */
    public void onSelectedListItemClick(View v)
    {
        if(v == null)
        {
            return;
        }

        String strIndex = v.getContentDescription().toString();
        if(strIndex == null || strIndex.contentEquals(""))
        {
            return;
        }

        int iIndex = Integer.parseInt(strIndex);
        // Only indexes 0 to 4 are accepted, matching the five preview slots.
        if(iIndex < 0 || 5 <= iIndex)
        {
            return;
        }

        // Removal shifts later entries down, so all slots are redrawn; removing index 1 of three
        // images moves the third image into slot 2 and hides slot 3.
        arrImageInfos.remove(iIndex);
        ImageBottomSeet();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both the camera and the album.
        if(resultCode != Activity.RESULT_OK)
        {
            return;
        }

        switch (requestCode)
        {
            /* 카메라 호출 */
            case VillizineImagePickerManagerEx.PICK_FROM_CAMERA: {
                // Null here means no camera launch recorded a target path, so there is nothing to
                // add.
                if (m_strCurrentPhotoPath == null) {
                    return;
                }
                /* 카메라에서 어떠한 이미지가 선택되었을때 */
                m_imagePickerManager.galleryAddPic(m_strCurrentPhotoPath);
                /* 이미지가 정상적으로 처리되었으므로 해당 이미지는 이제 아무의미없으므로 해당 필드 데이터를 삭제한다. */
                String strImageUri = m_strCurrentPhotoPath;
                // The path is cleared so a later result cannot add the same photo again; the local
                // copy is kept for the dialog below.
                m_strCurrentPhotoPath = null;

                /* 이미 5장이 추가되어 있는 상태인지 확인하여 해당 사항인 경우에는 기존 이미지들을 덮어씌우기 위해서 대화상자를 표시함 */
                if (arrImageInfos != null && arrImageInfos.size() == 5) {
                    // With all five slots full, the user can overwrite the last image instead of
                    // adding a sixth.
                    new AlertDialog.Builder(m_context)
                            .setTitle("덮어쓰기")
                            .setMessage("5장의 이미지가 이미 선택되어 있습니다.\n 덮어쓰시겠습니까?")
                            .setPositiveButton("예", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    /* 먼저 현재 이미지들을 담고 있는 뷰그룹을 가져온다. */
                                    LinearLayout lyPreviewList = (LinearLayout) m_bottomSheetDialog.findViewById(R.id.ly_preview);
                                    /* 이미지 최대등록개수 이상을 담고 있으므로 해당 개수의 이미지뷰를 가져와서 강제 상태 변경한다. */
                                    if (lyPreviewList == null) {
                                        return;
                                    }

                                    // 전달된 이미지번호로 이미지뷰명 설정
                                    String strPackageName = m_context.getPackageName();
                                    // The size is 5 here, so this targets imgv_contents5, the slot
                                    // that shows the last list entry replaced below.
                                    String strImgViewName = "imgv_contents" + String.valueOf(arrImageInfos.size());
                                    int resID = m_context.getResources().getIdentifier(strImgViewName, "id", strPackageName);
                                    VillizineImagePreviewSelector imgvContents = (VillizineImagePreviewSelector) m_bottomSheetDialog.findViewById(resID);
                                    if (imgvContents == null) {
                                        return;
                                    }

                                    /* 선택된 이미지 정보로 배열리스트의 마지막 항목을 교체함 */
                                    VillizineImageInfo info = new VillizineImageInfo(strImageUri, VillizineImageInfo.IMAGE_LOCAL);
                                    // Replaces index 4, the last entry, which matches the view
                                    // chosen above.
                                    arrImageInfos.set(arrImageInfos.size() - 1, info);

                                    /* 이미지뷰 출력 */
                                    if(!imgvContents.isShown())
                                    {
                                        imgvContents.setVisibility(View.VISIBLE);
                                    }
                                    /* 전달된 이미지 위치정보값 설정 */
                                    imgvContents.setImageLocationKind(info.getImageLocationKind());

                                    // X버튼 출력 위치 계산용 분할 크기 지정
                                    imgvContents.setDrawXDivideSize(3);

                                    /* 이미지로더를 이용해서 비트맵을 설정한다. */
                                    String strURI = info.getImageFullPath(m_context);
                                    // Once the bitmap is loaded the slot fades in and the preview
                                    // row is made visible if it was hidden.
                                    m_ImageLoader.displayImage(strURI, imgvContents, m_DisplayOptions, new SimpleImageLoadingListener()
                                    {
                                        @Override
                                        public void onLoadingComplete(String strImageUri, View view, Bitmap loadedImage)
                                        {
                                            Animation anim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                                            imgvContents.setAnimation(anim);
                                            anim.start();
                                            if(!lyPreviewList.isShown())
                                            {
                                                lyPreviewList.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    });
                                }
                            })
                            .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                    /* 더이상 추가 못하므로 return한다. */
                    return;
                }

                /* 현재 이미지 개수를 체크한다. */
                LinearLayout lyPreviewList = (LinearLayout)m_bottomSheetDialog.findViewById(R.id.ly_preview);
                // Without the preview row the new photo is dropped and not added to the list.
                if(lyPreviewList == null)
                {
                    return;
                }

                String strPackageName = m_context.getPackageName();
                // View ids are numbered from 1 while the list is indexed from 0; with two images
                // this finds imgv_contents3, and the add below puts the photo at index 2.
                String strImgViewName = "imgv_contents"+ String.valueOf(arrImageInfos.size()+1);
                int resID = m_context.getResources().getIdentifier(strImgViewName, "id", strPackageName);
                VillizineImagePreviewSelector imgvContents = (VillizineImagePreviewSelector)m_bottomSheetDialog.findViewById(resID);
                if(imgvContents == null)
                {
                    return;
                }

                /* 선택한 이미지의 파일 path값을 배열리스트에 추가함 */
                VillizineImageInfo info = new VillizineImageInfo(strImageUri, VillizineImageInfo.IMAGE_LOCAL);
                // The image is added only after its slot view has been found, keeping list
                // positions and slots aligned.
                arrImageInfos.add(info);

                /* 이미지뷰 출력 */
                if(!imgvContents.isShown())
                {
                    imgvContents.setVisibility(View.VISIBLE);
                }

                /* 전달된 이미지 위치정보값 설정 */
                imgvContents.setImageLocationKind(info.getImageLocationKind());

                // X버튼 출력 위치 계산용 분할 크기 지정
                imgvContents.setDrawXDivideSize(3);

                /* 이미지로더를 이용해서 비트맵을 설정한다. */
                String strURI = info.getImageFullPath(m_context);
                // Same fade-in and preview-row display as in the overwrite case.
                m_ImageLoader.displayImage(strURI, imgvContents, m_DisplayOptions, new SimpleImageLoadingListener()
                {
                    @Override
                    public void onLoadingComplete(String strImageUri, View view, Bitmap loadedImage)
                    {
                        Animation anim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                        imgvContents.setAnimation(anim);
                        anim.start();
                        if(!lyPreviewList.isShown())
                        {
                            lyPreviewList.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            }
            /* 앨범 호출 */
            case VillizineImagePickerManagerEx.PICK_FROM_ALBUM: {
                /* 앨범에서 선택된 이미지 목록을 받는다. */
                arrImageInfos = data.getParcelableArrayListExtra("SELECTED_PICKERITEMS");
                // The album result replaces the whole list, since the picker was started with the
                // current selection.
                if(arrImageInfos == null)
                {
                    return;
                }

                // All slots are redrawn because the new list can be longer or shorter than the old
                // one.
                ImageBottomSeet();
                break;
            }
        }
    }

    /**
     * Redraws the five preview slots from arrImageInfos: occupied slots are loaded through the
     * image loader, the rest are hidden, and an empty list hides the whole preview row.
     */
    public void ImageBottomSeet()
    {
        LinearLayout lyPreviewList = (LinearLayout)m_bottomSheetDialog.findViewById(R.id.ly_preview);
        String strPackage = m_context.getPackageName();
        if(strPackage == null || strPackage.contentEquals(""))
        {
            return;
        }

        // An empty list uses GONE so the preview row takes no space in the sheet.
        if(arrImageInfos != null && arrImageInfos.size()<=0){
            lyPreviewList.setVisibility(View.GONE);
            return;
        }

        // Walks the five fixed slots, imgv_contents1 to imgv_contents5, rather than the list, so
        // unused slots are also updated.
        for(int i = 0; i<5; i++)
        {
            String strIndex = String.valueOf(i+1);
            String strImgViewName = "imgv_contents"+strIndex;
            int resID = m_context.getResources().getIdentifier(strImgViewName, "id", strPackage);
            VillizineImagePreviewSelector imgvContentSingle = (VillizineImagePreviewSelector)m_bottomSheetDialog.findViewById(resID);
            if(imgvContentSingle == null)
            {
                continue;
            }

            /* 해당 요소의 이미지 데이터 표시 */
            if(arrImageInfos != null && arrImageInfos.size() <= i)
            {
                // Unused slots use INVISIBLE, not GONE, so the used slots keep their places in the
                // row.
                imgvContentSingle.setVisibility(View.INVISIBLE);
                continue;
            }
            else
            {
                if(!imgvContentSingle.isShown())
                {
                    imgvContentSingle.setVisibility(View.VISIBLE);
                }
            }

            VillizineImageInfo singeInfo = arrImageInfos.get(i);
            if(singeInfo != null)
            {
                String strURI = singeInfo.getImageFullPath(m_context);
                imgvContentSingle.setImageLocationKind(singeInfo.getImageLocationKind());
                // X버튼 출력 위치 계산용 분할 크기 지정
                imgvContentSingle.setDrawXDivideSize(3);
                // Each loaded image fades in and makes the preview row visible if an earlier empty
                // state hid it.
                m_ImageLoader.displayImage(strURI,imgvContentSingle, m_DisplayOptions, new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                    {
                        Animation animImage = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                        imgvContentSingle.setAnimation(animImage);
                        animImage.start();

                        if(!lyPreviewList.isShown())
                        {
                            lyPreviewList.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }

    /**
     * bottomSheetDialog 종료
     */
    private void closeBottomSheet()
    {
        // Dismisses only a sheet that is showing, so it can also be called after the sheet was
        // closed.
        if(m_bottomSheetDialog != null && m_bottomSheetDialog.isShowing()) {
            m_bottomSheetDialog.dismiss();
        }
    }

    /**
     * Back Key 처리
     * - 사용자 키 이벤트 발생시 동작정의
     */
    @Override
    public void onBackPressed()
    {
        // The sheet is dismissed before the activity finishes, and no exit animation is played.
        closeBottomSheet();
        finish();
        // 액티비티를 종료하면서 애니메이션 출력되지 않도록 처리
        overridePendingTransition(0, 0);
    }

    private void initBottomSheet()
    {
        // The review form is inflated into a themed bottom sheet dialog instead of the activity
        // layout.
        m_bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        final View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_dialog_layout_review, null);

        /* 등록 버튼 리스너 부여 */
        View btnDone = sheetView.findViewById(R.id.btn_regist);
        // All five sheet buttons share one listener that dispatches on the view id.
        btnDone.setOnClickListener(bottomSheetClickListener);

        /* 취소 버튼 리스너 부여 */
        View btnPrev = sheetView.findViewById(R.id.btn_cancel);
        btnPrev.setOnClickListener(bottomSheetClickListener);

        /* 창닫기 버튼 리스너 부여 */
        View btnClose = sheetView.findViewById(R.id.close_button);
        btnClose.setOnClickListener(bottomSheetClickListener);

        /* 카메라 버튼 */
        View btnImage = sheetView.findViewById(R.id.imgv_camera);
        btnImage.setOnClickListener(bottomSheetClickListener);

        /* 앨범 버튼 */
        View btnAlbum = sheetView.findViewById(R.id.imgv_album);
        btnAlbum.setOnClickListener(bottomSheetClickListener);

        // The sheet view must be set as content before its parent container can be read below.
        m_bottomSheetDialog.setContentView(sheetView);

        /**
         * BottomSheet 높이를 화면 높이의 80%로 지정
         */
        View parent = (View)sheetView.getParent();
        // The sheet container is sized to 80% of the display height; on a 2000 px display that is
        // 1600 px.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)parent.getLayoutParams();
        layoutParams.height = (int)(g_App.getDisplayHeight() * 0.8);
        parent.setLayoutParams(layoutParams);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parent);
        // A peek height equal to the container height makes the sheet open fully instead of partly
        // collapsed.
        bottomSheetBehavior.setPeekHeight((int)(g_App.getDisplayHeight() * 0.8));

        /* BottomSheet 종료 처리 */
        m_bottomSheetDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-up of BACK is handled, so one press triggers one close; the
                // listener returns true so the dialog does not also process it.
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
                {
                    if(m_bottomSheetDialog != null && m_bottomSheetDialog.isShowing())
                    {
                        onBackPressed();
                        return true;
                    }
                }
                return false;
            }
        });
        // The sheet is shown as soon as the activity initialises, with no action from the user.
        m_bottomSheetDialog.show();
    }

    /**
     * Shared click listener for the close, cancel, register, camera and album buttons of the
     * sheet.
     */
    View.OnClickListener bottomSheetClickListener = new View.OnClickListener()
    {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                // Close and cancel behave like the back key: they dismiss the sheet and finish the
                // activity.
                case R.id.close_button:
                case R.id.btn_cancel: //이전
                    onBackPressed();
                    break;
                case R.id.btn_regist:
                    // Register starts either the direct insert or the upload-then-insert path,
                    // depending on whether photos are selected.
                    insertReview();
                    break;
                // The camera and album buttons check their permissions first and open the picker
                // only when the permissions are held.
                case R.id.imgv_camera:
                    checkCameraPermission();
                    break;
                case R.id.imgv_album:
                    checkAlbumPermission();
                    break;
            }
        }
    };
}
