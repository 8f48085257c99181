/*
 * Shows the defect-repair checklist for one category, whose id and name arrive in the launching
 * Intent, and lets the logged-in resident tick items, write comments, attach one photo per item
 * and submit the changes. onInit builds the list adapter, whose callbacks forward every edit to
 * DefectRepairApplyCheckListViewModel. initViewModel observes the ViewModel's LiveData to redraw
 * the list, header image and counters, then starts the server fetch. A photo is attached in
 * several steps: the adapter's album click stores the section and item position in the ViewModel,
 * the bottom sheet picks camera or album, and a permission check opens the picker.
 * onActivityResult then hands the image path to the ViewModel. Submitting shows a confirmation
 * dialog, overlays a progress fragment and asks the ViewModel to upload.
 */
package com.mobile.apt.villizine.defectrepair.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.WindowCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.defectrepair.util.DefectRepairPeriodSingleton;
import com.mobile.apt.villizine.defectrepair.util.SectionAdapter;
import com.mobile.apt.villizine.defectrepair.util.Util;
import com.mobile.apt.villizine.defectrepair.view.fragment.DefectRepairApplyProgress;
import com.mobile.apt.villizine.defectrepair.viewmodel.DefectRepairApplyCheckListViewModel;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineDialog;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.mobile.apt.villizine.util.VillizineImagePickerManager;
import com.mobile.apt.villizine.util.VillizineImagePickerManagerEx;
import com.mobile.apt.villizine.util.VillizinePhotoViewDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Screen hooks such as onRegisterHandler, onInit and getContentViewResource override
 * BaseAppCompatActivity, which supplies g_App, m_context and the header layout.
 */
public class DefectRepairApplyCheckList extends BaseAppCompatActivity {
    private static final Log log = LogFactory.getLog(DefectRepairApplyCheckList.class);

    /**
     * Category taken from the CATEGORY_ID extra. It stays -1 when the extra is absent, and
     * initViewModel then skips the server fetch.
     */
    private int m_nCategoryId;

    private ImageView m_imgvCategory;
    private TextView m_txtvCategoryName, m_txtvCheckedItemCount, m_txtvMaxItemCount;

    private RecyclerView m_rvList;
    private Button m_btnApply;
    private FrameLayout m_containerFragment;

    private DefectRepairApplyCheckListViewModel m_viewModel;
    /**
     * Camera-or-album bottom sheet. It is kept in a field so the shared click listener and both
     * picker methods can dismiss it.
     */
    private BottomSheetDialog m_dialog;

    private boolean m_bSplashActivity = true;

    private SectionAdapter m_adapter;

    //for Uploading Image
    private final static int IMAGE_MAXCOUNT = 1; //for using ImageLoader
    /**
     * Images handed to the album picker as its current selection. An album result replaces the
     * whole list, and a camera result clears it and adds the single new photo.
     */
    private ArrayList<VillizineImageInfo> arrImageInfos; //현재 선택하여 업로드하기 위한 ArrayList
    private ArrayList<String> arrSelectedImageItems = new ArrayList<>();
    private ImageLoader imageLoader; //ImageLoader
    private DisplayImageOptions displayImageOptions; //Image Display Options
    private PermissionCheck permissionCheck;
    private VillizineImagePickerManager imagePickerManager;
    private VillizineImagePickerManagerEx imagePickerManagerEx;
    /**
     * Path returned by doTakePhotoAction for the photo being taken. It is read in onActivityResult
     * and set back to null there, so a later result cannot reuse it.
     */
    private String m_strCurrentPhotoPath; //원본 이미지 파일 명

    @Override
    protected void onRegisterHandler() {
        // Assigns a field declared in the base class, not in this activity.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);

        m_imgvCategory = findViewById(R.id.imgv_category);
        m_txtvCategoryName = findViewById(R.id.txtv_category_name);

        m_txtvCheckedItemCount = findViewById(R.id.txtv_checked_item_count);
        m_txtvMaxItemCount = findViewById(R.id.txtv_item_maxcount);

        m_rvList = findViewById(R.id.rv_list);
        m_btnApply = findViewById(R.id.btn_apply);

        m_containerFragment = findViewById(R.id.container_fragment);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topheaderlayout = getTopHeaderLayout();
        if(topheaderlayout == null) return;

        // 28dp converted to pixels becomes the fixed height of the left header button. A negative
        // result stops the header setup.
        int BUTTON_TOTAL_HEIGHT = NumberUtility.getDpToPixel(this, 28);
        if(BUTTON_TOTAL_HEIGHT < 0) return;

        // 상단 좌측 Button
        topheaderlayout.setLeftButtonDefaultSetting(false);
        // The default left button is turned off above, then restyled here as a text-only back
        // button labelled "이전" with a transparent background.
        Button btn_left = topheaderlayout.findViewById(R.id.btn_left);
        if(btn_left != null) {
            btn_left.setText("이전");
            btn_left.setPadding(4,0,0,0);
            btn_left.setBackgroundColor(Color.parseColor("#00000000"));
            btn_left.setTextColor(Color.parseColor("#666666"));
            btn_left.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btn_left.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // Uses the shared listener, where the btn_left id maps to finish().
            btn_left.setOnClickListener(m_onClickListener);
            btn_left.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, BUTTON_TOTAL_HEIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btn_left.setLayoutParams(params);
        }

        //Custom Title 설정
        topheaderlayout.setCustomTitle(true);
        topheaderlayout.setCustomTitleTextResource(R.string.defectrepair_title);
        // The header itself is also wired to the shared listener, which dispatches only on the ids
        // listed in its switch.
        topheaderlayout.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onInit() {
        // 로그인되지 않은 경우 Splash로 이동
        if(!g_App.isLogin()) {
            // Without a login the splash screen opens with request code 0 and the rest of setup is
            // skipped. The adapter, ViewModel and picker fields then stay null, which is why
            // onRequestPermissionsResult checks for null.
            Intent intent = new Intent(this, com.mobile.apt.villizine.VillizineSplash.class);
            startActivityForResult(intent, 0);
            m_bSplashActivity = false;

            return;
        }

        //Initiate Image Uploader
        initImageUploader();

        //Intent에서 CATEGORY ID 가져오기
        m_nCategoryId = getIntent().getIntExtra("CATEGORY_ID", -1);
        // A missing CATEGORY_NAME extra shows the literal "TEST" instead.
        m_txtvCategoryName.setText(getIntent().getStringExtra("CATEGORY_NAME") == null ? "TEST" : getIntent().getStringExtra("CATEGORY_NAME"));

        //List 구성
        m_rvList.setLayoutManager(new LinearLayoutManager(this));
        // Stops the RecyclerView from running its own nested scrolling.
        m_rvList.setNestedScrollingEnabled(false);
        // Starts with an empty section list, which the checklist observer in initViewModel fills.
        // Each callback passes a section index and an item index within that section.
        m_adapter = new SectionAdapter(new ArrayList<>(), g_App.getIMG_ROOT(), new SectionAdapter.OnSectionListener() {
            @Override
            public void onAlbumClick(int nSectionPosition, int nItemPosition, boolean isEmpty) {
                // Records the target item before any dialog opens. The later image calls
                // (getImageUrl, updateImageUrl, deleteImageUrl) take no position, so this stored
                // pair is what ties them to an item.
                m_viewModel.setSectionPositionForImageUpload(nSectionPosition);
                m_viewModel.setItemPositionForImageUpload(nItemPosition);

                // An empty image slot offers camera or album. A slot that already has an image
                // offers view or delete.
                if(isEmpty) {
                    showAlbumOrCameraSelectDialog();
                } else {
                    showImageDialog();
                }
            }

            @Override
            public void onCommentChange(int nSectionPosition, int nItemPosition, String strComment) {
                m_viewModel.updateComment(nSectionPosition, nItemPosition, strComment);
            }

            @Override
            public void onCheckedChange(int nSectionPosition, int nItemPosition, boolean isChecked) {
                m_viewModel.updateCheckedItem(nSectionPosition, nItemPosition, isChecked);
            }
        });

        m_rvList.setAdapter(m_adapter);

        //ViewModel 초기화
        initViewModel();

        //버튼 동작 설정
        m_btnApply.setOnClickListener(m_onClickListener);


        //시스템 창 영역까지 레이아웃 확장
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
    }

    @Override
    protected void onStart() {
        // Runs on every start, including a return from the background, so the screen closes as
        // soon as DefectRepairPeriodSingleton no longer reports a legitimate date.
        super.onStart();

        //시작할 때, 저장된 유효기간 확인
        if(!DefectRepairPeriodSingleton.getInstance().isDateLegit()) {
            finish();
        }
    }

    /******************************************************************************************
     * ViewModel
     ******************************************************************************************/
    private void initViewModel() {
        //ViewModel 만들기
        m_viewModel = new ViewModelProvider(this).get(DefectRepairApplyCheckListViewModel.class);

        //ViewModel에 Login User 정보 설정
        m_viewModel.setAptCode(g_App.getLoginUserInfo().strAptCode);
        // The apartment code, dong and ho of the logged-in user are copied into the ViewModel
        // before any fetch or upload is started.
        m_viewModel.setDong(g_App.getLoginUserInfo().strDong);
        m_viewModel.setHo(g_App.getLoginUserInfo().strHo);

        //LiveData Observer
        //ErrMsg
        m_viewModel.getErrMsgLiveData().observe(this, errMsg -> {
            // endService is called before the message for every error result.
            endService();

            // ERROR_NETWORK gets an internet-connection message. Every other result gets a generic
            // message that suggests contacting support. Both append the server text in brackets.
            switch(errMsg.getResult()) {
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 정보를 처리하는 데 실패했습니다! 인터넷 연결 확인 후 다시 시도해주세요. [" + errMsg.getStrErrMsg() + "]");
                    break;
                default:
                    showErrMsg("일시적인 오류로 정보를 처리하는 데 실패했습니다! 다음 오류가 반복될 경우, 고객센터로 문의 주시기 바랍니다. [" + errMsg.getStrErrMsg() + "]");
                    break;
            }
        });

        //체크 리스트 정보
        m_viewModel.getLvdApplyCheckListInfo().observe(this, applyCheckListInfo -> {
            // Only snapshots flagged for refresh reach the adapter, together with the section and
            // item positions they carry.
            if(applyCheckListInfo.isRefreshOrNot())
                m_adapter.updateSectionList(applyCheckListInfo.getList(), applyCheckListInfo.getSectionPosition(), applyCheckListInfo.getItemPosition());
        });

        //Category Image
        m_viewModel.getLvdCategoryImage().observe(this, imageUrl -> {
            // The full URL is IMG_ROOT followed by the relative path from the ViewModel, loaded
            // center-cropped into the category image.
            Glide.with(m_context)
                    .load(g_App.getIMG_ROOT() + imageUrl)
                    .centerCrop()
                    .into(m_imgvCategory);
        });

        //최대 항목 개수
        m_viewModel.getLvdMaxItemCount().observe(this, maxCount -> {
            // Shown beside the checked count, so 3 checked of 10 reads "3" then "/10".
            m_txtvMaxItemCount.setText("/" + maxCount);
        });

        //체크된 항목 개수
        m_viewModel.getLvdCheckedItemCount().observe(this, checkedCount -> {
            m_txtvCheckedItemCount.setText(String.valueOf(checkedCount));
            // When today falls outside the period's start and end dates, the checked count is
            // drawn in gray600. No branch here sets the color back.
            if(!Util.isTodayInPeriod(DefectRepairPeriodSingleton.getInstance().getStartDate(), DefectRepairPeriodSingleton.getInstance().getEndDate()))
                m_txtvCheckedItemCount.setTextColor(getResources().getColor(R.color.gray600));
        });

        //ViewModel에서 정보 서버에서 받아오기
        if(g_App.isLogin()) {
            // A fetch needs both a login and a real category id. Items and the category image are
            // requested separately with the same apt code and id.
            if(m_nCategoryId != -1) {
                m_viewModel.fetchItemListFromServer(g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, m_nCategoryId);
                m_viewModel.selectCategoryImage(g_App.getLoginUserInfo().strAptCode, m_nCategoryId);
            }
        }
    }


    private void deleteImage() {
        // Acts on the item whose positions were stored by the adapter's album click.
        m_viewModel.deleteImageUrl();
    }

    private void apply() {
        //프래그먼트 표시
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The container is made visible before the progress fragment is committed into it.
        // addToBackStack lets the back key pop the fragment.
        findViewById(R.id.container_fragment).setVisibility(View.VISIBLE);
        DefectRepairApplyProgress applyProgress = new DefectRepairApplyProgress();
        ft.replace(R.id.container_fragment, applyProgress);
        ft.addToBackStack(null);
        ft.commit();

        //ViewModel을 통한 데이터 업로드
        m_viewModel.uploadItem(g_App.getLoginUserInfo().strUserId);
    }

    private void showApplyDialog() {
        // When checkUploadItem reports nothing changed, only a toast appears and no confirmation
        // dialog opens.
        if(!m_viewModel.checkUploadItem()) showToast("변경된 항목이 존재하지 않습니다");
        else {
            VillizineDialog dialog = new VillizineDialog(m_context, "", "선택하신 항목들을 신청하시겠습니까?");
            // Confirming runs apply(), and cancelling only dismisses the dialog.
            dialog.setOnOKClickListener((dialog1, which) -> apply());
            dialog.setOnCancelClickListener((dialog1, which) -> dialog1.dismiss());
            dialog.show();
        }
    }

    private void showImageDialog() {
        // 이미지 보기/삭제 선택
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle(null);
        // Index 0 is "이미지 보기" (view) and index 1 is "이미지 삭제" (delete), in the order of the array.
        ad.setItems(new String[]{"이미지 보기", "이미지 삭제"}, (dialog, which) -> {
            if(which == 0) showImagePopup();
            else if(which == 1) showImageDeleteDialog();
        });
        ad.create().show();
    }

    private void showImagePopup() {
        ArrayList<String> strFiles = new ArrayList<>();
        // A one-entry list of the stored item's full URL, with root prepended, so the viewer opens
        // at index 0.
        strFiles.add(m_viewModel.getImageUrl(g_App.getIMG_ROOT()));

        android.util.Log.d("TAG_DEFECT", m_viewModel.getImageUrl(g_App.getIMG_ROOT()));

        VillizinePhotoViewDialog imageViewDialog = new VillizinePhotoViewDialog(m_context, strFiles, 0);
        // The viewer is opened with downloading turned off.
        imageViewDialog.setIsDownload(false);
        imageViewDialog.show();
    }

    private void showImageDeleteDialog() {
        VillizineDialog dialog = new VillizineDialog(m_context, "", "이미지를 삭제하시겠습니까?");
        dialog.setOnOKClickListener((dialog1, which) -> deleteImage());
        dialog.setOnCancelClickListener((dialog1, which) -> dialog1.dismiss());
        dialog.show();
    }

    /******************************************************************************************
     * Upload Image
     ******************************************************************************************/
    private void initImageUploader() {
        //ImagePicker 관련
        arrImageInfos = new ArrayList<>();
        permissionCheck = new PermissionCheck(this, m_context);

        //Image Loader
        imageLoader = ImageLoader.getInstance();
        // icon_init is shown while loading and for an empty URI. EXIF orientation is applied and
        // bitmaps are decoded as ARGB_8888.
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_init)
                .showImageForEmptyUri(R.drawable.icon_init)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        imagePickerManager = new VillizineImagePickerManager(this, imageLoader, displayImageOptions);
        imagePickerManagerEx = new VillizineImagePickerManagerEx(this, imageLoader, displayImageOptions);
    }

    private void getImageFromAlbum() {
        // The bottom sheet closes first, so the permission prompt or picker is not covered.
        if(m_dialog != null) m_dialog.dismiss();
        // A fresh permission list for every request keeps permissions from an earlier request out
        // of this check.
        permissionCheck.m_arrChkPermissionList = new ArrayList<>();
        // Below Android 13 (TIRAMISU) album access needs READ_EXTERNAL_STORAGE. From 13 on it
        // needs READ_MEDIA_IMAGES, and each has its own request code.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permissionCheck.addPermissionTempList(Manifest.permission.READ_EXTERNAL_STORAGE);
            // When StartChkPermission returns true the album opens at once. Otherwise
            // onRequestPermissionsResult gets the same request code and opens the album there once
            // access is granted.
            if(permissionCheck.StartChkPermission(permissionCheck.REQ_READ_EXTERNAL_STORAGE)) {
                String strImageUrl = m_viewModel.getImageUrl(g_App.getIMG_ROOT());

                // If the current item has no image yet, earlier picks are cleared so the picker
                // does not start with another item's selection. At most IMAGE_MAXCOUNT, one, can
                // be chosen.
                if (strImageUrl == null || strImageUrl.contentEquals("")) arrImageInfos.clear();
                imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, IMAGE_MAXCOUNT);
            }
        } else {
            permissionCheck.addPermissionTempList(permissionCheck.PERMISSION_READ_MEDIA_IMAGES);
            if(permissionCheck.StartChkPermission(permissionCheck.REQ_READ_MEDIA_IMAGES)) {

                String strImageUrl = m_viewModel.getImageUrl(g_App.getIMG_ROOT());

                if (strImageUrl == null || strImageUrl.contentEquals("")) arrImageInfos.clear();
                imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, IMAGE_MAXCOUNT);
            }
        }
    }

    private void getImageFromCamera() {
        if(m_dialog != null) m_dialog.dismiss();
        permissionCheck.m_arrChkPermissionList = new ArrayList<>();
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Before Android 13 the camera needs both camera and album-write permission. From 13
            // on only the camera permission is requested.
            permissionCheck.addPermissionTempList(permissionCheck.PERMISSION_CAMERA);
            permissionCheck.addPermissionTempList(permissionCheck.PERMISSION_WRITE_ALBUM);
            if(permissionCheck.StartChkPermission(permissionCheck.REQ_UEST_CAMERA)) {
                // Keeps the path of the file the camera will write, for use when PICK_FROM_CAMERA
                // comes back.
                m_strCurrentPhotoPath = imagePickerManagerEx.doTakePhotoAction();
            }
        } else {
            permissionCheck.addPermissionTempList(permissionCheck.PERMISSION_CAMERA);
            if(permissionCheck.StartChkPermission(permissionCheck.REQ_UEST_CAMERA)) {
                m_strCurrentPhotoPath = imagePickerManagerEx.doTakePhotoAction();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results change nothing. After a cancelled camera action
        // m_strCurrentPhotoPath keeps its value until the next photo is taken.
        if(resultCode != RESULT_OK) return;


        switch (requestCode) {
            case VillizineImagePickerManagerEx.PICK_FROM_CAMERA: //카메라 촬영으로 사진 가져오기
                // With no recorded path there is no file to add to the gallery or attach.
                if(m_strCurrentPhotoPath == null) return;
                imagePickerManagerEx.galleryAddPic(m_strCurrentPhotoPath); //사진첩에 저장
                String strFileCameraPath = m_strCurrentPhotoPath; //파일 경로 보관

                //파일 정보 Flush
                m_strCurrentPhotoPath = null;

                // The new photo replaces any earlier selection as one IMAGE_LOCAL entry, and its
                // path goes to the ViewModel for the stored item.
                arrImageInfos.clear();
                arrImageInfos.add(new VillizineImageInfo(strFileCameraPath, VillizineImageInfo.IMAGE_LOCAL));
                m_viewModel.updateImageUrl(arrImageInfos.get(0).getImageUrl());
                break;
            case VillizineImagePickerManagerEx.PICK_FROM_ALBUM: //앨범에서 사진 가져오기
                // The album result replaces the list object with the picker's
                // SELECTED_PICKERITEMS. A null or empty list leaves the item's image as it was.
                arrImageInfos = data.getParcelableArrayListExtra("SELECTED_PICKERITEMS");

                if(arrImageInfos == null || arrImageInfos.size() < 1) return;
                m_viewModel.updateImageUrl(arrImageInfos.get(0).getImageUrl());
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestcode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestcode, permissions, grantResults);


        // Both fields stay null when onInit redirected to the splash screen.
        if(permissionCheck==null || imagePickerManagerEx == null) return;
        if (requestcode == permissionCheck.REQ_READ_EXTERNAL_STORAGE) {
            // Only the first grant result is examined, because this request asks for a single
            // permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, IMAGE_MAXCOUNT);
            } else {
                // When getDisLikeRecord is true for PERMISSION_ALBUM, a denial is ignored.
                // Otherwise NaverAskPermission is shown with the label "저장공간" (storage).
                if(permissionCheck.getDisLikeRecord(permissionCheck.PERMISSION_ALBUM)) return;
                permissionCheck.NaverAskPermission("저장공간");
            }
        } else if(requestcode == permissionCheck.REQ_READ_MEDIA_IMAGES) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, IMAGE_MAXCOUNT);
            } else {
                if(permissionCheck.getDisLikeRecord(permissionCheck.PERMISSION_ALBUM)) return;
                permissionCheck.NaverAskPermission("사진 및 동영상");
            }
        } else if (requestcode == permissionCheck.REQ_UEST_CAMERA) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (grantResults.length > 0) {
                    // For the two-permission camera request, both permissions are checked through
                    // isCheckPermission rather than by reading grantResults.
                    if (permissionCheck.isCheckPermission(permissionCheck.PERMISSION_CAMERA) && permissionCheck.isCheckPermission(permissionCheck.PERMISSION_WRITE_ALBUM)) {
                        m_strCurrentPhotoPath = imagePickerManagerEx.doTakePhotoAction();
                        return;
                    }
                }

                // When AllChkPermission holds for both camera and album-write, no prompt is shown
                // after a refusal.
                if(permissionCheck.AllChkPermission(permissionCheck.PERMISSION_CAMERA) && permissionCheck.AllChkPermission(permissionCheck.PERMISSION_WRITE_ALBUM))
                    return;

                permissionCheck.NaverAskPermission("카메라, 저장공간");
            } else {
                // From Android 13 only the camera was requested, so the first result alone decides
                // whether the camera opens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    m_strCurrentPhotoPath = imagePickerManagerEx.doTakePhotoAction();
                } else {
                    if(permissionCheck.getDisLikeRecord(permissionCheck.PERMISSION_ALBUM)) return;
                    permissionCheck.NaverAskPermission("사진 및 동영상");
                }
            }
        }

    }

    /**
     * One listener serves the header, the apply button and the bottom-sheet views, dispatching on
     * view id. Ids not listed do nothing.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                    finish();
                    break;
                case R.id.btn_apply:
                    showApplyDialog();
                    break;
                case R.id.txtv_cancel:
                    if(m_dialog != null) m_dialog.dismiss();
                    break;
                case R.id.cly_camera:
                    getImageFromCamera();
                    break;
                case R.id.cly_album:
                    getImageFromAlbum();
                    break;
                default:
                    break;
            }
        }
    };

    private void showAlbumOrCameraSelectDialog() {
        // A new bottom sheet is built on each call and replaces the stored reference, so the
        // dismiss calls always act on the latest one.
        m_dialog = new BottomSheetDialog(DefectRepairApplyCheckList.this, R.style.BottomSheetDialogThemeWindowSoftInpuMode);
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_dialog_layout_camera_or_album, null);


        view.findViewById(R.id.cly_camera).setOnClickListener(m_onClickListener);
        view.findViewById(R.id.cly_album).setOnClickListener(m_onClickListener);

        view.findViewById(R.id.txtv_cancel).setOnClickListener(m_onClickListener);
        m_dialog.setContentView(view);

        m_dialog.show();
    }

    @Override
    protected int getContentViewResource() {
        // The base class inflates this layout. The findViewById calls in onRegisterHandler look up
        // their ids in it.
        return R.layout.defect_repair_apply_check_list;
    }
}
