/*
 * Runs an inquiry form inside a bottom sheet that is shown as soon as the activity initializes and
 * fills 90% of the display height. The user picks a category from a spinner, writes text,
 * optionally attaches up to five images from the camera or album, and submits. With images
 * attached, submission first uploads them through CommonQuestionViewModel, and the upload observer
 * converts the returned names into server image infos before calling insertQuestionDB, which
 * validates and sends the question. The close-sheet LiveData then opens a base view chosen by menu
 * id. arrImageInfos is the shared selection list, and the preview slots imgv_contents1 to
 * imgv_contents5 mirror it by index.
 */
package com.mobile.apt.villizine.laundry.util;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.dogbeautycare.view.DogBeautyCareBaseView;
import com.mobile.apt.villizine.furniturecare.view.FurnitureCareBaseView;
import com.mobile.apt.villizine.furniturerepair.view.FurnitureRepairBaseView;
import com.mobile.apt.villizine.houserepair.view.HouseRepairBaseView;
import com.mobile.apt.villizine.laundry.view.activity.LaundryBaseView;
import com.mobile.apt.villizine.partner.viewmodel.CommonQuestionViewModel;
import com.mobile.apt.villizine.plumbingcare.view.PlumbingCareBaseView;
import com.mobile.apt.villizine.recl.view.ReclBaseView;
import com.mobile.apt.villizine.util.FileUtility;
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

public class BottomSheetQuestionActivity extends BaseAppCompatActivity {
    /**
     * Holds the path returned by doTakePhotoAction until onActivityResult handles
     * PICK_FROM_CAMERA, where it is read and reset to null.
     */
    private String m_strCurrentPhotoPath = null;
    /**
     * Only galleryAddPic is called on this manager; the Ex manager below launches both the camera
     * and the album picker.
     */
    VillizineImagePickerManager m_imagePickerManager;
    VillizineImagePickerManagerEx m_imagePickerManagerEx;
    /**
     * The _AND_WRITE request codes are used below API 33, where WRITE_EXTERNAL_STORAGE is
     * requested together with the main permission; onRequestPermissionsResult then requires both
     * grants.
     */
    private final static int PERMISSION_REQUEST_CAMERA = 101;
    private final static int PERMISSION_REQUEST_CAMERA_AND_WRITE = 102;

    private final static int PERMISSION_REQUEST_ALBUM = 201;
    private final static int PERMISSION_REQUEST_ALBUM_AND_WRITE = 202;

    private BottomSheetDialog m_bottomSheetDialog;
    /**
     * Selected images in slot order: index i is drawn in imgv_contents(i + 1). The album picker
     * replaces the list wholesale, while the camera path appends or overwrites the last entry,
     * keeping it at five or fewer.
     */
    private ArrayList<VillizineImageInfo> arrImageInfos;

    private DisplayImageOptions m_DisplayOptions;
    private ImageLoader m_ImageLoader;

    /**
     * Both ids come from the ORDER_ID and MENU_ID extras; the menu id is also used in upload URLs
     * and to pick the screen opened after a successful submit.
     */
    private String m_strOrderId;
    private String m_StrMenuId;
    private CommonQuestionViewModel m_viewModel;
    /**
     * Last spinner position; 0 is the placeholder entry, and the category sent to the view model
     * is position minus one.
     */
    private int m_position;
    @Override
    protected void onRegisterHandler() {
        // 레이아웃 등록
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
    }

    /**
     * Sets up the header with a left text button 40 dp wide and 28 dp high. It returns early
     * without setting the title if there is no header or if either dp conversion comes back
     * negative.
     */
    @Override
    protected void onInitTopHeaderLayout() {
        // 상단 헤더
        TopHeaderLayout layout = getTopHeaderLayout();
        if(layout == null) {
            return;
        }

        int buttonHeight = NumberUtility.getDpToPixel(this, 28);
        if(buttonHeight < 0) {
            return;
        }

        int buttonSize = NumberUtility.getDpToPixel(this, 40);
        if(buttonSize < 0) {
            return;
        }

        layout.setLeftButtonDefaultSetting(false);
        Button button = (Button) layout.findViewById(R.id.btn_left);

        if(button != null) {
            button.setText(R.string.prev);
            button.setPadding(4,0,0,0);
            button.setBackgroundResource(android.R.color.transparent);
            button.setTextColor(Color.parseColor("#666666"));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            button.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            button.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);

            button.setLayoutParams(layoutParams);

        }
        layout.setCustomTitle(true);
        layout.setCustomTitleText("문의하기");
    }

    /**
     * The order matters: the extras and view model observers are set up before the sheet is shown,
     * so a submit can never happen before its result observers exist.
     */
    @Override
    protected void onInit() {
        Intent intent = getIntent();
        m_strOrderId = intent.getStringExtra("ORDER_ID");
        m_StrMenuId = intent.getStringExtra("MENU_ID");

        initViewModel();

        m_ImageLoader = ImageLoader.getInstance();
        // Image loading shows the logo while loading and for an empty URI, caches in memory and on
        // disc, and honours EXIF orientation.
        m_DisplayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.villizine_background_logo).showImageForEmptyUri(R.drawable.villizine_background_logo)
                .cacheInMemory().cacheOnDisc().considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        m_imagePickerManager = new VillizineImagePickerManager(m_context, m_ImageLoader, m_DisplayOptions);
        m_imagePickerManagerEx = new VillizineImagePickerManagerEx(m_context, m_ImageLoader, m_DisplayOptions);
        arrImageInfos = new ArrayList<VillizineImageInfo>();

        m_bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_dialog_layout_question, null);

        sheetView.findViewById(R.id.btn_regist).setOnClickListener(bottomSheetClickListener);
        sheetView.findViewById(R.id.btn_cancel).setOnClickListener(bottomSheetClickListener);
        sheetView.findViewById(R.id.close_button).setOnClickListener(bottomSheetClickListener);
        sheetView.findViewById(R.id.imgv_camera).setOnClickListener(bottomSheetClickListener);
        sheetView.findViewById(R.id.imgv_album).setOnClickListener(bottomSheetClickListener);

        m_bottomSheetDialog.setContentView(sheetView);
        // The content view's parent is the sheet container created by setContentView, so this
        // lookup only works after that call; its params are cast to CoordinatorLayout params.
        View parent = (View) sheetView.getParent();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        // For example, a 2000 px display gives 1800 px; the peek height below uses the same value,
        // so the sheet opens at its full height rather than partly collapsed.
        int bottomSheetLayoutHeight = (int)((double)g_App.getDisplayHeight() * 0.9);
        params.height = bottomSheetLayoutHeight;

        parent.setLayoutParams(params);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(parent);
        behavior.setPeekHeight((int)((double)g_App.getDisplayHeight() * 0.9));

        // A showing dialog receives key events before the activity. This listener routes the back
        // key's ACTION_UP to onBackPressed, which closes the sheet and finishes, and returns true
        // to consume it. ACTION_DOWN returns false.
        m_bottomSheetDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && m_bottomSheetDialog != null &&  m_bottomSheetDialog.isShowing() ) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });

        // The spinner is filled before show() so the category list and hint are ready when the
        // sheet appears.
        setQuestionType();
        m_bottomSheetDialog.show();
    }

    /**
     * Dispatches clicks on the sheet's five controls. Cancel and close behave exactly like back,
     * while camera and album first pass through the permission checks.
     */
    View.OnClickListener bottomSheetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            switch (id) {
                case R.id.imgv_camera:
                    checkCameraPermission();
                    break;
                case R.id.imgv_album:
                    checkAlbumPermission();
                    break;
                case R.id.btn_cancel:
                    onBackPressed();
                    break;
                case R.id.btn_regist:
                    insertQuestion();
                    break;
                case R.id.close_button:
                    onBackPressed();
                    break;

            }
        }
    };

    /**
     * The view model is scoped to this activity by ViewModelProvider. Its LiveData observers are
     * bound to this activity's lifecycle.
     */
    private void initViewModel(){
        m_viewModel = new ViewModelProvider(this).get(CommonQuestionViewModel.class);

        if(m_viewModel == null) {
            return;
        }

        m_viewModel.getErrLiveData().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(Result result) {

            }
        });

        // endService runs first for every result, which ends the progress started in
        // insertQuestion. "1" means success: if the sheet is still showing, the base view for the
        // menu id is opened and this activity finishes with a slide transition. A menu id that
        // matches no branch leaves the user on this screen. Any other value shows a failure toast.
        m_viewModel.shouldCloseBottomSheetDialog().observe(this, (s)->{endService();
            if(s.contentEquals("1")){
                if(m_bottomSheetDialog != null && m_bottomSheetDialog.isShowing()){
                    // Menu id 41 passes OpenTab as the int 2, while every other branch passes the
                    // string "A02", so each receiver must read the extra with the matching type.
                    if(m_StrMenuId.contentEquals("41")){
                        Intent intent = new Intent(this, LaundryBaseView.class);
                        intent.putExtra("OpenTab", 2);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                    }
                    else if(m_StrMenuId.contentEquals("45")){
                        Intent intent = new Intent(this, HouseRepairBaseView.class);
                        intent.putExtra("OpenTab", "A02");
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                    }
                    else if(m_StrMenuId.contentEquals("44")){
                        Intent intent = new Intent(this, ReclBaseView.class);
                        intent.putExtra("OpenTab", "A02");
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                    }
                    else if(m_StrMenuId.contentEquals("46")){
                        Intent intent = new Intent(this, FurnitureCareBaseView.class);
                        intent.putExtra("OpenTab", "A02");
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                    }
                    else if(m_StrMenuId.contentEquals("47")){
                        Intent intent = new Intent(this, PlumbingCareBaseView.class);
                        intent.putExtra("OpenTab", "A02");
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                    }
                    else if(m_StrMenuId.contentEquals("81")){
                        Intent intent = new Intent(this, DogBeautyCareBaseView.class);
                        intent.putExtra("OpenTab", "A02");
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                    }
                    else if(m_StrMenuId.contentEquals("51")){
                        Intent intent = new Intent(this, FurnitureRepairBaseView.class);
                        intent.putExtra("OpenTab", "A02");
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                    }

                }
            }
            else {
                showToast("문의 작성에 실패했습니다.");
            }

        });

        // A null or empty list counts as an upload failure: progress is stopped and a toast is
        // shown. Otherwise each returned name becomes a full server URL built from the user's apt
        // code and the menu id, in the same order. For example, three uploads yield three
        // IMAGE_SERVER infos passed to insertQuestionDB.
        m_viewModel.shouldsuccessUploadImage().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> list) {
                if(list == null || list.isEmpty()) {
                    endService();
                    showToast("이미지 업로드에 실패했습니다.");
                    return;
                }

                ArrayList<VillizineImageInfo> selectedPickerItemArrayList = new ArrayList<VillizineImageInfo>();
                for(int i = 0; i < list.size(); ++i){
                    String strImageUrl = StringUtility.getUploadImageURL(g_App.getLoginUserInfo().strAptCode, m_StrMenuId, list.get(i));
                    VillizineImageInfo imagePickerItem = new VillizineImageInfo(strImageUrl,VillizineImageInfo.IMAGE_SERVER);
                    selectedPickerItemArrayList.add(imagePickerItem);
                }

                insertQuestionDB(selectedPickerItemArrayList);
            }
        });
    }

    /**
     * startService runs before either branch, and every path ends in endService, either in a view
     * model observer or in a validation failure in insertQuestionDB. With images attached, the
     * category and length checks only run after the upload round trip.
     */
    private void insertQuestion(){
        startService();
        if(arrImageInfos != null && arrImageInfos.size() > 0){
            ArrayList<String> arrPath = new ArrayList<String>();

            for(int i=0; i < arrImageInfos.size(); ++i) {
                arrPath.add(arrImageInfos.get(i).getImageUrl());
            }
            // The list of local image paths passes through FileUtility.copySelectFile, and the
            // paths it returns are the ones uploaded.
            arrPath = FileUtility.copySelectFile(m_context, arrPath);
            m_viewModel.uploadImage(arrPath, g_App.getLoginUserInfo().strAptCode, m_StrMenuId);
        }
        else{
            ArrayList<VillizineImageInfo> selectedItemArrayList = new ArrayList<VillizineImageInfo>();
            insertQuestionDB(selectedItemArrayList);
        }
    }

    /**
     * If CAMERA is granted, the camera opens at once and its output path is stored. Otherwise a
     * request is made, and onRequestPermissionsResult opens the camera on grant.
     */
    private void checkCameraPermission(){
        if(ContextCompat.checkSelfPermission(m_context, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 퍼미션이 없으면 퍼미션 요청
            requestCameraPermission();
        }
        else {
            m_strCurrentPhotoPath = m_imagePickerManagerEx.doTakePhotoAction();
        }
    }
    /**
     * From API 33 the album needs READ_MEDIA_IMAGES; below that it needs READ_EXTERNAL_STORAGE.
     * The current selection and a limit of 5 are passed so the picker starts from what is already
     * chosen.
     */
    private void checkAlbumPermission(){
        // Build.VERSION_CODES -> TIRAMISU = 33
        if(Build.VERSION.SDK_INT < 33) {
            if (ContextCompat.checkSelfPermission(m_context, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // 퍼미션이 없으면 퍼미션 요청
                requestAlbumPermission();
            } else {
                m_imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, 5);
            }
        }
        else{
            if(ContextCompat.checkSelfPermission(m_context, android.Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                // 퍼미션이 없으면 퍼미션 요청
                requestAlbumPermission();
            }
            else {
                m_imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, 5);
            }
        }
    }


    /**
     * On API 33+ only READ_MEDIA_IMAGES is requested, under PERMISSION_REQUEST_ALBUM. Below that,
     * read and write are requested together if either is missing. Nothing is requested if
     * everything is already granted.
     */
    private void requestAlbumPermission(){
        // Build.VERSION_CODES -> TIRAMISU = 33
        if(Build.VERSION.SDK_INT >= 33){
            // Android 버전이 33(Tiramisu) 이후 버전일 때 저장소 읽기 권한 요청
            if(ContextCompat.checkSelfPermission(m_context, android.Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String[] {android.Manifest.permission.READ_MEDIA_IMAGES},
                        PERMISSION_REQUEST_ALBUM);
            }
        }
        else{
            if(ContextCompat.checkSelfPermission(m_context, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(m_context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[] {android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_ALBUM_AND_WRITE);
            }
        }
    }

    /**
     * Mirrors requestAlbumPermission: CAMERA alone on API 33+, and CAMERA plus
     * WRITE_EXTERNAL_STORAGE below it. The permission order here decides which grantResults index
     * is checked later.
     */
    private void requestCameraPermission() {
        if(Build.VERSION.SDK_INT >= 33){
            // 권한이 없으면
            if(ContextCompat.checkSelfPermission(m_context, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                // 권한 요청
                requestPermissions(new String[] {android.Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
            }
        }
        else{
            // 권한이 없으면
            if(ContextCompat.checkSelfPermission(m_context, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    ||  ContextCompat.checkSelfPermission(m_context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //권한 요청
                requestPermissions(new String[] {android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_CAMERA_AND_WRITE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK is ignored, including a cancelled picker; a pending
        // camera path is then overwritten the next time the camera is launched.
        if(resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            // 카메라 촬영 결과
            case VillizineImagePickerManagerEx.PICK_FROM_CAMERA:
            {
                // A null path means no capture started by this screen is pending, so the result is
                // not used.
                if(m_strCurrentPhotoPath == null){
                    return;
                }

                m_imagePickerManager.galleryAddPic(m_strCurrentPhotoPath);

                final String strImageUri = m_strCurrentPhotoPath;
                // The path is copied to a final local and cleared first, so the callbacks below
                // use it and a later result cannot pick it up again.
                m_strCurrentPhotoPath = null;
                // Below five images the photo is appended. The new slot number is size + 1, so
                // with 2 images held it is drawn in imgv_contents3 and stored at index 2. Slots
                // are found by resource name, so the sheet layout must define ids imgv_contents1
                // through imgv_contents5.
                if(arrImageInfos == null || arrImageInfos.size() != 5) {
                    LinearLayout lyPreviewList = (LinearLayout)m_bottomSheetDialog.findViewById(R.id.ly_preview);
                    if(lyPreviewList == null)
                    {
                        return;
                    }

                    final String packageName = m_context.getPackageName();
                    int nNewCnt = arrImageInfos.size() + 1;

                    String strThumbName = "imgv_contents" + String.valueOf(nNewCnt);
                    int nThumbId = m_context.getResources().getIdentifier(strThumbName, "id", packageName);

                    final VillizineImagePreviewSelector imgvContents = (VillizineImagePreviewSelector) m_bottomSheetDialog.findViewById(nThumbId);

                    // Returning before the add keeps the list and the visible slots aligned when a
                    // slot view is missing.
                    if(imgvContents == null) {
                        return;
                    }

                    VillizineImageInfo info = new VillizineImageInfo(strImageUri,VillizineImageInfo.IMAGE_LOCAL);
                    arrImageInfos.add(info);

                    if(!imgvContents.isShown()){
                        imgvContents.setVisibility(View.VISIBLE);
                    }

                    imgvContents.setImageLocationKind(info.getImageLocationKind());
                    imgvContents.setDrawXDivideSize(3);

                    String strURL = info.getImageFullPath(m_context);
                    // Loading is asynchronous. The fade-in and the reveal of the preview row
                    // happen only in onLoadingComplete, so a failed load leaves the row as it was.
                    m_ImageLoader.displayImage(strURL, imgvContents, m_DisplayOptions,  new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String strImage, View view, Bitmap loadedBitmap ) {
                            Animation anim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                            imgvContents.setAnimation(anim);
                            anim.start();

                            if(!lyPreviewList.isShown()) {
                                lyPreviewList.setVisibility(View.VISIBLE);
                            }
                        }});
                }
                else{
                    // With five images already held, the user is asked whether the new photo
                    // should replace the fifth one.
                    new AlertDialog.Builder(m_context)
                            .setTitle("덮어쓰기")
                    .setMessage("5장의 이미지가 이미 선택되어 있습니다.\n 덮어쓰시겠습니까?")
                    .setPositiveButton("예", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            LinearLayout lyPreviewList = (LinearLayout)m_bottomSheetDialog.findViewById(R.id.ly_preview);
                            if(lyPreviewList == null)
                            {
                                return;
                            }

                            String packageName = m_context.getPackageName();

                            // With 5 images held this targets imgv_contents5, the last slot. The
                            // new info replaces the last entry, so the list stays at 5 to match
                            // the 5 slots.
                            String strThumbName = "imgv_contents" + String.valueOf(arrImageInfos.size());
                            int nThumbId = m_context.getResources().getIdentifier(strThumbName, "id", packageName);
                            VillizineImagePreviewSelector imgvContents = (VillizineImagePreviewSelector) m_bottomSheetDialog.findViewById(nThumbId);

                            if(imgvContents == null) {
                                return;
                            }


                            VillizineImageInfo info = new VillizineImageInfo(strImageUri,VillizineImageInfo.IMAGE_LOCAL);
                            // Replaces index size - 1, which is index 4 when five images are held,
                            // so the list length does not change.
                            arrImageInfos.set(arrImageInfos.size() - 1, info);

                            if(!imgvContents.isShown()){
                                imgvContents.setVisibility(View.VISIBLE);
                            }

                            imgvContents.setImageLocationKind(info.getImageLocationKind());
                            imgvContents.setDrawXDivideSize(3);

                            String strURL = info.getImageFullPath(m_context);
                            m_ImageLoader.displayImage(strURL, imgvContents, m_DisplayOptions, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String strImage, View view, Bitmap loadedBitmap ) {
                                    Animation anim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                                    imgvContents.setAnimation(anim);
                                    anim.start();

                                    if(!lyPreviewList.isShown()) {
                                        lyPreviewList.setVisibility(View.VISIBLE);
                                    }
                                }});
                        }
                    })
                    .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                        // Cancelling leaves arrImageInfos unchanged, and the captured photo is not
                        // added to the selection.
                        public void onClick(DialogInterface dialog, int whichButton) {
                            /* User clicked Cancel */
                        }
                    })
                    .show();

                }
            }
            break;

            // 앨범 선택 결과
            case VillizineImagePickerManagerEx.PICK_FROM_ALBUM:
            {
                // The picker returns the complete selection, built from the list passed in
                // doTakeAlbumAction, so it replaces the field rather than being merged.
                arrImageInfos = data.getParcelableArrayListExtra("SELECTED_PICKERITEMS");

                if(arrImageInfos == null)
                    return;

                // The album can change any number of entries, so all five slots are redrawn
                // instead of one.
                ImageBottomSeet();
            }

            break;
        }

    }

    /**
     * Redraws all five slots from arrImageInfos. An empty list hides the preview row. Slots past
     * the list size become INVISIBLE, keeping their space, and the rest are shown and loaded. For
     * example, 3 images load slots 1 to 3 and hide slots 4 and 5. The row itself becomes visible
     * only once a load completes.
     */
    public void ImageBottomSeet(){
        LinearLayout lyPreviewList =  (LinearLayout)m_bottomSheetDialog.findViewById(R.id.ly_preview);
        String packageName =  m_context.getPackageName();
        if(packageName != null && !packageName.contentEquals("")){

            if(arrImageInfos != null && arrImageInfos.size() <= 0)
            {
                lyPreviewList.setVisibility(View.GONE);
                return;
            }

            for(int i = 0; i < 5; ++i){
                String strThumbName = "imgv_contents" + String.valueOf(i + 1);
                int nThumbId = m_context.getResources().getIdentifier(strThumbName, "id", packageName);
                VillizineImagePreviewSelector imgvContents = (VillizineImagePreviewSelector) m_bottomSheetDialog.findViewById(nThumbId);

                if(imgvContents == null) {
                    continue;
                }

                // INVISIBLE is used here, not GONE, so the remaining slots keep their positions in
                // the row.
                if(arrImageInfos != null && arrImageInfos.size() <= i) {
                    imgvContents.setVisibility(View.INVISIBLE);
                    continue;
                }
                else
                {
                    if(!imgvContents.isShown()) {
                        imgvContents.setVisibility(View.VISIBLE);
                    }
                }

                VillizineImageInfo info = arrImageInfos.get(i);
                if(info == null) {
                    continue;
                }

                String strURL = info.getImageFullPath(m_context);
                imgvContents.setImageLocationKind(info.getImageLocationKind());
                imgvContents.setDrawXDivideSize(3);

                m_ImageLoader.displayImage(strURL, imgvContents, m_DisplayOptions,  new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        Animation anim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                        imgvContents.setAnimation(anim);
                        anim.start();

                        if(!lyPreviewList.isShown()) {
                            lyPreviewList.setVisibility(View.VISIBLE);
                        }
                    }});
            }
        }
    }


    /**
     * The parameter shadows the field: it holds server image infos from the upload observer, or an
     * empty list when nothing is attached. Each validation failure calls endService to end the
     * progress started in insertQuestion. Text must be at least 5 characters, so "hello" passes
     * and "hi" fails. The checkbox maps to "1" or "0".
     */
    private void insertQuestionDB(ArrayList<VillizineImageInfo> arrImageInfos){
        EditText edtQWrite = m_bottomSheetDialog.findViewById(R.id.edt_question_write);
        CheckBox chbSecret = m_bottomSheetDialog.findViewById(R.id.chb_secret);
        String secret = chbSecret.isChecked() ? "1" : "0";
        String questionWriteText = edtQWrite.getText().toString();

        if(m_position == 0){
            endService();
            showToast("문의 종류를 선택해주세요.");
            return;
        }

        if(questionWriteText.length() < 5){
            endService();
            showToast("문의 내용을 입력해주세요.");
            return;
        }

        String strUserId = this.g_App.getLoginUserInfo().strUserId;
        // The category is position minus one, so spinner position 3 sends "2". The last argument
        // is a fixed constant passed as is.
        m_viewModel.insertQuestion(String.valueOf(m_position - 1), questionWriteText,arrImageInfos,strUserId,secret,m_strOrderId, m_StrMenuId, "4120240219151009");
    }
    /**
     * The category list always comes from R.array.laundry_question, whatever the menu id. Entry 0
     * is the placeholder that insertQuestionDB rejects.
     */
    private void setQuestionType(){
        Spinner spinner_question = m_bottomSheetDialog.findViewById(R.id.spinner_category);
        ArrayAdapter<CharSequence> laundryQuestion = ArrayAdapter.createFromResource(m_context, R.array.laundry_question, R.layout.layout_spinner_bottomsheet);
        laundryQuestion.setDropDownViewResource(R.layout.layout_spinner_textview_dropdown_bommonsheet);
        spinner_question.setAdapter(laundryQuestion);

        spinner_question.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Also read by insertQuestionDB for validation. The hint changes to match the
                // current selection.
                m_position = position;
                EditText edtQWrite = m_bottomSheetDialog.findViewById(R.id.edt_question_write);
                if(m_position == 0){
                    edtQWrite.setHint("문의 종류를 선택해주세요.");
                }
                else {
                    edtQWrite.setHint("문의 내용을 입력해주세요.");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }
    /**
     * Removes the image whose index is stored in the clicked view's contentDescription, then
     * redraws. Only indices 0 to 4 are accepted. Later images shift down: removing index 1 out of
     * three leaves two, and ImageBottomSeet then draws the former third image in slot 2 and hides
     * slot 3.
     */
    public void onSelectedListItemClick(View view){
        if(view == null)
            return;

        String buttonTargetValue =  view.getContentDescription().toString();

        // contentDescription에 담긴 이미지 인덱스를 받아옴
        if(buttonTargetValue == null || buttonTargetValue.contentEquals(""))
            return;
        int nIndex = Integer.parseInt(buttonTargetValue);

        if(nIndex < 0 || 5 <= nIndex)
            return;

        arrImageInfos.remove(nIndex);
        ImageBottomSeet();
    }

    /**
     * Each grant runs the action that the missing permission blocked. The _AND_WRITE cases require
     * both results, in the order they were requested: camera or read first, write second. A denial
     * shows a toast and nothing is launched.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,  int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSION_REQUEST_CAMERA: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    m_strCurrentPhotoPath = m_imagePickerManagerEx.doTakePhotoAction();
                }
                else {
                    showToast("카메라 권한을 허용해주세요.");
                }
            }
            break;

            case PERMISSION_REQUEST_CAMERA_AND_WRITE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    m_strCurrentPhotoPath = m_imagePickerManagerEx.doTakePhotoAction();
                }
                else {
                    showToast("카메라 권한을 허용해주세요.");
                }
            }
            break;

            case PERMISSION_REQUEST_ALBUM: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    m_imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, 5);
                }
                else{
                    showToast("앨범 권한을 허용해주세요.");
                }
            }
            break;
            case PERMISSION_REQUEST_ALBUM_AND_WRITE:{
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    m_imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, 5);
                }
                else{
                    showToast("앨범 권한을 허용해주세요.");
                }
            }
            break;
        }
    }

    /**
     * Dismisses the sheet only when it is showing, so this can run safely after the sheet has
     * already closed.
     */
    private void closeBottomSheet(){
        if(m_bottomSheetDialog != null && m_bottomSheetDialog.isShowing()){
            m_bottomSheetDialog.dismiss();
        }
    }

    /**
     * Does not call super. It closes the sheet and finishes with no transition animation, and both
     * the sheet's back key listener and the cancel and close buttons end here.
     */
    @Override
    public void onBackPressed() {
        closeBottomSheet();
        finish();
        overridePendingTransition(0, 0);
    }
    @Override
    protected int getContentViewResource() {
        return R.layout.activity_bottom_sheet;
    }
}
