/*
 * Registration form for one dog. Each field's listener writes straight into a shared DogInfo and
 * marks its own widget VALID or INVALID, and the add button checks DogInfo.isValid before anything
 * is sent. A photo comes from the camera or the album through the picker manager, after a runtime
 * permission step, and is then shown with Glide. On submit, a chosen image is uploaded first; the
 * upload observer builds the server URL and only then calls addDogInfo. The add-result observer
 * closes the screen on success. A user who is not logged in is sent to the splash screen, and no
 * setup runs.
 */
package com.mobile.apt.villizine.dogbeautycare.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.dogbeautycare.model.DogInfo;
import com.mobile.apt.villizine.dogbeautycare.util.Util;
import com.mobile.apt.villizine.dogbeautycare.viewmodel.DogBeautyCareDogInfoEnrollViewModel;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.STATE;
import com.mobile.apt.villizine.util.StateButton;
import com.mobile.apt.villizine.util.StateEditText;
import com.mobile.apt.villizine.util.StateEditTextLarge;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.mobile.apt.villizine.util.VillizineImagePickerManager;
import com.mobile.apt.villizine.util.VillizineImagePickerManagerEx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Activity that builds the DogInfo from the form and reports the view model's results as toasts or
 * error messages.
 */
public class DogBeautyCareDogInfoEnroll extends BaseAppCompatActivity {
    private StateEditText m_setName;
    private StateEditText m_setBirthDay;
    private StateEditText m_setBreed;
    private StateEditTextLarge m_setlNote;
    private ImageView m_imgvDogImg;
    private StateButton m_sbAddDog;
    private DogBeautyCareDogInfoEnrollViewModel m_viewModel;
    private CommonPartnerHitViewModel m_viewModelHit;

    /**
     * Model shared by every listener and observer below; it is created in onInit only after the
     * login check passes.
     */
    private DogInfo m_dogInfo;

    private AppCompatSeekBar m_seekBar;
    private TextView m_txtvDogWeight;
    private Button m_btnFemale, m_btnMale;

    /**
     * Set to false only when onInit hands off to the splash screen.
     */
    private boolean m_bSplashActivity = true;

    //Image
    private ArrayList<String> arrSelectedImageItems = new ArrayList<>();
    /**
     * Chosen images, holding at most IMAGE_MAXCOUNT in practice. It is created in
     * initImageUploader and replaced wholesale by an album result; addDog reads it to decide
     * whether to upload.
     */
    private ArrayList<VillizineImageInfo> arrImageInfos;
    //카메라 변수
    private String m_strCurrentPhotoPath;
    //이미지 picker 매니저
    private ImageLoader imageLoader ;
    private DisplayImageOptions displayImageOptions ;
    private VillizineImagePickerManager imagePickerManager;
    private VillizineImagePickerManagerEx imagePickerManagerEx;
    /**
     * Limit passed to the album picker; the camera path also keeps only one image.
     */
    private static final int IMAGE_MAXCOUNT = 1;
    //이미지 권한 체크 변수
    private PermissionCheck permissionCheck;

    /**
     * Camera-or-album bottom sheet. It is rebuilt on each image tap and dismissed before a picker
     * starts.
     */
    private BottomSheetDialog m_dialog;

    /**
     * Launcher for the breed selection screen; it is registered in initResultLauncher during
     * onInit.
     */
    private ActivityResultLauncher<Intent> m_activityResultLauncher;

    @Override
    protected int getContentViewResource() {
        return R.layout.dog_beauty_care_dog_info_enroll;
    }

    @Override
    protected void onRegisterHandler() {
        // Binds every widget that initComponents and initListener later dereference, so those
        // helpers depend on this having run first.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_imgvDogImg = (ImageView) findViewById(R.id.imgv_dog_img);

        m_sbAddDog = (StateButton) findViewById(R.id.sb_add_dog);

        m_btnFemale = (Button) findViewById(R.id.btn_gender_female);
        m_btnMale = (Button) findViewById(R.id.btn_gender_male);

        m_setName = (StateEditText) findViewById(R.id.set_dog_name);
        m_setBirthDay = (StateEditText) findViewById(R.id.set_dog_birthday);
        m_setBreed = (StateEditText) findViewById(R.id.set_dog_breed);
        m_setlNote = (StateEditTextLarge) findViewById(R.id.setl_note);

        m_seekBar = (AppCompatSeekBar) findViewById(R.id.seekbar_dog_weight);
        m_txtvDogWeight = (TextView) findViewById(R.id.txtv_dog_weight);
    }
    @Override
    protected void onInitTopHeaderLayout()
    {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null)
            return;

        // Converts 28dp to pixels for the height of the left header button; a negative result
        // skips all header customisation.
        int nBtnInitSize = NumberUtility.getDpToPixel(this, 28);

        if(nBtnInitSize < 0)
            return;
        // Turns off the default left-button setup so the custom text, colours and layout below
        // take effect.
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnTopLeft = (Button)topHeaderLayout.findViewById(R.id.btn_left);
        if(btnTopLeft != null)
        {
            btnTopLeft.setText("이전");
            btnTopLeft.setPadding(4,0,0,0);
            // Fully transparent ARGB colour, so only the text of the button shows.
            btnTopLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnTopLeft.setTextColor(Color.parseColor("#666666"));
            btnTopLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnTopLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnTopLeft.setOnClickListener(m_onClickListener);
            btnTopLeft.setGravity(Gravity.CENTER_VERTICAL);

            // Width wraps the text, height is the 28dp value, and the button is pinned to the left
            // edge of the header.
            RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nBtnInitSize);
            btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnTopLeft.setLayoutParams(btnLayoutParams);
        }
        //TopHeader AppName
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.dogbeautycare_title_enroll);

        // The header shares the single click listener; only ids handled in its switch have any
        // effect.
        topHeaderLayout.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onInit() {
        // Without a login the splash screen is started and the method returns. m_dogInfo, the
        // listeners, the view models and permissionCheck all stay null, which is why
        // onRequestPermissionsResult checks for null.
        if(!g_App.isLogin()) {
            Intent intentSplash = new Intent(this, VillizineSplash.class);
            startActivityForResult(intentSplash, 0);
            m_bSplashActivity = false;
            return;
        }

        m_dogInfo = new DogInfo();
        m_dogInfo.setUserId(g_App.getLoginUserInfo().strUserId);
        // Default 7.5 kg, which is progress 75 under the progress/10 mapping of the seek bar.
        m_dogInfo.setWeight(7.5);
        m_dogInfo.setNote("");
        m_dogInfo.setImg("");

        // The widget listeners come after m_dogInfo exists because they write into it.
        // registerForActivityResult in initResultLauncher must run before the activity reaches
        // STARTED.
        initComponents();
        initListener();
        initResultLauncher();
        initImageUploader();
        initViewModel();
    }

    /**
     * Handles the breed screen's result. Both BREED_NAME and BREED_ID must be non-null and
     * non-empty; otherwise the current breed is left as it was.
     */
    private void initResultLauncher() {
        m_activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
           if(result == null)
               return;

           if(result.getResultCode() == Activity.RESULT_OK) {
                String strBreedName = result.getData().getStringExtra("BREED_NAME");
                String strBreedId = result.getData().getStringExtra("BREED_ID");

                if(strBreedName != null && !strBreedName.contentEquals("")
                        && strBreedId != null && !strBreedId.contentEquals("")) {
                    // Setting the text fires the breed TextWatcher, which also stores the name and
                    // marks the field VALID; the id is stored only here.
                    m_setBreed.getEditText().setText(strBreedName);
                    m_dogInfo.setBreed(strBreedName);
                    m_dogInfo.setBreedId(strBreedId);
                }
           }
        });
    }

    /**
     * Sets the titles, hints and initial states, and attaches the watchers that keep m_dogInfo in
     * step with each widget.
     */
    private void initComponents() {
        m_setName.setTitle("이름");
        m_setName.setState(STATE.INVALID);
        m_setName.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The name is stored on every edit; an empty name turns the field INVALID.
                m_dogInfo.setName(s.toString());
                if(!m_dogInfo.getName().contentEquals(""))
                    m_setName.setState(STATE.VALID);
                else
                    m_setName.setState(STATE.INVALID);
            }
        });

        m_setBirthDay.setTitle("생일");
        m_setBirthDay.setHint("8자리 숫자형태 예시) 20200718");
        // A numeric keyboard limits entry to digits, matching the 8-digit form in the hint, for
        // example 20200718.
        m_setBirthDay.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        m_setBirthDay.setState(STATE.INVALID);
        m_setBirthDay.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A valid date is stored and its error text cleared. Any other text stores an
                // empty birthday, so m_dogInfo never keeps an earlier valid date after the user
                // edits it.
                if(Util.isValidDate(s.toString())) {
                    m_setBirthDay.setState(STATE.VALID);
                    m_setBirthDay.setContent("");
                    m_dogInfo.setBirthDay(s.toString());
                }
                else {
                    m_setBirthDay.setState(STATE.INVALID);
                    m_setBirthDay.setContent("올바른 생년월일 형식으로 입력해주세요!");
                    m_dogInfo.setBirthDay("");
                }
            }
        });

        m_setBreed.setTitle("품종");
        m_setBreed.setState(STATE.INVALID);
        m_setBreed.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                m_dogInfo.setBreed(s.toString());
                if(!m_dogInfo.getBreed().contentEquals(""))
                    m_setBreed.setState(STATE.VALID);
                else
                    m_setBreed.setState(STATE.INVALID);
            }
        });
        // Not focusable, so the breed cannot be typed; a tap opens SelectBreed, and the value
        // changes only through the launcher result.
        m_setBreed.getEditText().setFocusable(false);
        m_setBreed.getEditText().setOnClickListener(v -> {
            Intent intent = new Intent(this, SelectBreed.class);
            m_activityResultLauncher.launch(intent);
        });

        m_setlNote.setTitle("설명");
        m_setlNote.setState(STATE.VALID);
        m_setlNote.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the note at 500 characters. Pasting 520 characters sets the first 500,
                // which re-enters this method with length 500; that second pass updates the
                // counter and stores the note.
                if(s.toString().length() > 500) {
                    m_setlNote.getEditText().setText(s.subSequence(0, 500));
                    m_setlNote.getEditText().setSelection(500);
                }
                else {
                    m_setlNote.updateTextCounter(s.toString().length());
                    m_dogInfo.setNote(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        m_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in tenths of a kilogram: progress 75 shows "7.5kg" and stores 7.5,
                // and progress 70 shows "7.0kg".
                m_txtvDogWeight.setText((double)progress/10 + "kg");
                m_dogInfo.setWeight((double)progress/10);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        m_sbAddDog.setLabel("반려견 추가");
        // The button is always enabled; the required-field check happens on click instead.
        m_sbAddDog.setState(STATE.ACTIVATED);
        m_sbAddDog.setOnClickListener(m_onClickListener);
    }

    /**
     * Routes the image, gender and add taps to the shared m_onClickListener.
     */
    private void initListener() {
        m_imgvDogImg.setOnClickListener(m_onClickListener);
        m_sbAddDog.setOnClickListener(m_onClickListener);

        m_btnFemale.setOnClickListener(m_onClickListener);
        m_btnMale.setOnClickListener(m_onClickListener);

        m_sbAddDog.setOnClickListener(m_onClickListener);
    }

    /**
     * Both view models are scoped to this activity through ViewModelProvider(this).
     */
    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(DogBeautyCareDogInfoEnrollViewModel.class);
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);

        // Any error ends the busy state begun by startService in addDog. Network errors get their
        // own message, and the server text is appended in brackets.
        m_viewModel.getErrMsgLiveData().observe(this, msg -> {
            endService();

            switch (msg.getResult()) {
                case ERROR_NETWORK: {
                    showErrMsg("인터넷 연결 문제로 반려견 등록에 실패했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.[" +msg.getStrErrMsg() + "]");
                    break;
                } default: {
                    showErrMsg("일시적인 오류로 인해 반려견 등록에 실패했습니다. 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[" +msg.getStrErrMsg() + "]");
                    break;
                }
            }
        });

        // Records a hit through the partner view model unless the user level is "6" or the partner
        // code is "81".
        if(!g_App.getLoginUserInfo().strUserLevel.contentEquals("6") && !g_App.getLoginUserInfo().strPartnerCode.contentEquals("81")) {
            m_viewModelHit.insertHitCount("81", g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, Util.HIT_DEPTH_ENROLL_DOG, "");
        }

        // Upload result. A list of two or more entries counts as success, and entry 1 is turned
        // into the image URL that replaces the local path before registration proceeds. A null or
        // shorter list ends the busy state with a failure toast.
        m_viewModel.getLvdUploadImage().observe(this, strArrLine -> {
            //Success
            if(strArrLine != null && strArrLine.size() > 1) {
                m_dogInfo.setImg(StringUtility.getUploadImageURL(g_App.getLoginUserInfo().strAptCode, "81", strArrLine.get(1)));

                m_viewModel.addDogInfo(m_dogInfo);
            }
            //Failure
            else {
                endService();
                showToast("반려견 등록에 실패했습니다. 잠시 후 다시 시도해주십시오.");
            }
        });

        // Registration result: a first entry of "1" means success and closes the screen; anything
        // else shows a failure toast.
        m_viewModel.addDogInfoLvd().observe(this, strArrLine -> {
            endService();
            if(strArrLine.get(0).contentEquals("1")) {
                showToast("반려견이 등록되었습니다!");
                finish();
            }
            else {
                endService();
                showToast("반려견 등록에 실패했습니다. 잠시 후 다시 시도해주십시오.");
            }
        });
    }

    /**
     * Starts the busy state and gathers the chosen image URLs. With at least one image,
     * registration continues in the upload observer once the server returns the file name. With
     * none, m_dogInfo is sent as is, and its image stays "" unless a picker set it.
     */
    private void addDog() {
        startService();
        ArrayList<String> imageList = new ArrayList<>();
        for(VillizineImageInfo info : arrImageInfos) {
            imageList.add(info.getImageUrl());
        }

        if(imageList.size() > 0) {
            m_viewModel.uploadImage(imageList, g_App.getLoginUserInfo().strAptCode);
        }
        else {
            m_viewModel.addDogInfo(m_dogInfo);
        }
    }

    /**
     * Builds a fresh sheet each time. Its camera, album and cancel views all go to
     * m_onClickListener, which dismisses the sheet before starting a picker.
     */
    private void showBottomSheetDialog() {
        m_dialog = new BottomSheetDialog(this, R.style.BottomSheetDialogThemeWindowSoftInpuMode);
        View bottomSheetView = getLayoutInflater()
                .inflate(R.layout.bottom_sheet_dialog_layout_camera_or_album, null);
        bottomSheetView.findViewById(R.id.cly_camera).setOnClickListener(m_onClickListener);
        bottomSheetView.findViewById(R.id.cly_album).setOnClickListener(m_onClickListener);
        bottomSheetView.findViewById(R.id.txtv_cancel).setOnClickListener(m_onClickListener);
        m_dialog.setContentView(bottomSheetView);

        m_dialog.show();
    }

    /**
     * One listener for the header, the image, the bottom sheet, the add button and the gender
     * buttons, dispatched by view id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.btn_left:
                {
                    finish();
                    break;
                }
                case R.id.imgv_dog_img: {
                    showBottomSheetDialog();
                    break;
                }
                case R.id.cly_album: {
                    getImageFromAlbum();
                    break;
                }
                case R.id.cly_camera: {
                    getImageFromCamera();
                    break;
                }
                case R.id.txtv_cancel: {
                    if(m_dialog != null)
                        m_dialog.dismiss();
                    break;
                }
                // Registration starts only when isValid returns true; otherwise a toast asks for
                // the required fields and nothing is sent.
                case R.id.sb_add_dog: {
                    if(m_dogInfo.isValid()) {
                        addDog();
                        break;
                    }

                    showToast("필수 정보를 모두 입력해주세요!");
                    break;
                }
                case R.id.btn_gender_female: {
                    // highlight the selected gender button
                    m_btnFemale.setBackground(getResources().getDrawable(R.drawable.vzi_vzwhite_box_vztint_stroke_5dp_rounding));
                    m_btnMale.setBackground(getResources().getDrawable(R.drawable.vzi_vzwhite_box_gray300_stroke_5dp_rounding));

                    // 0 is stored for female and 1 for male.
                    m_dogInfo.setGender(0);
                    break;
                }
                case R.id.btn_gender_male: {
                    // highlight the selected gender button
                    m_btnMale.setBackground(getResources().getDrawable(R.drawable.vzi_vzwhite_box_vztint_stroke_5dp_rounding));
                    m_btnFemale.setBackground(getResources().getDrawable(R.drawable.vzi_vzwhite_box_gray300_stroke_5dp_rounding));

                    m_dogInfo.setGender(1);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    /**
     * Must run before any picker call, because it creates arrImageInfos and permissionCheck. The
     * display options show the placeholder icon while loading and for an empty URI, honour EXIF
     * orientation and decode as ARGB_8888.
     */
    private void initImageUploader() {
        arrImageInfos = new ArrayList<VillizineImageInfo>();

        //권한 체크 초기화
        permissionCheck = new PermissionCheck(this, m_context);

        //imageLoader 인스턴스 생성
        imageLoader = ImageLoader.getInstance();
        //불러오기 옵션 설정
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_init)
                .showImageForEmptyUri(R.drawable.icon_init)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();

        // Both managers share the loader and options; the picker calls in this class use only the
        // Ex manager.
        imagePickerManager = new VillizineImagePickerManager(this, imageLoader, displayImageOptions);
        imagePickerManagerEx = new VillizineImagePickerManagerEx(this, imageLoader, displayImageOptions);

    }

    /**
     * The permission list is reset each call so requests do not build up. Below API 33 storage
     * read access is requested, and from 33 media image access. If the check passes at once, the
     * album opens here; otherwise onRequestPermissionsResult opens it after a grant.
     */
    private void getImageFromAlbum()
    {
        if(m_dialog != null)
            m_dialog.dismiss();

        permissionCheck.m_arrChkPermissionList = new ArrayList<String>();
        if(Build.VERSION.SDK_INT < 33) {
            permissionCheck.addPermissionTempList("android.permission.READ_EXTERNAL_STORAGE");
            if (permissionCheck.StartChkPermission(permissionCheck.REQ_READ_EXTERNAL_STORAGE)) {
                imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, IMAGE_MAXCOUNT);
            }
        }
        else {
            permissionCheck.addPermissionTempList(permissionCheck.PERMISSION_READ_MEDIA_IMAGES);
            if (permissionCheck.StartChkPermission(permissionCheck.REQ_READ_MEDIA_IMAGES)) {
                imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, IMAGE_MAXCOUNT);
            }
        }
    }

    /**
     * Below API 33 camera and album write access are requested together, and from 33 only the
     * camera. The returned photo path is kept for onActivityResult.
     */
    private void getImageFromCamera()
    {
        if(m_dialog != null)
            m_dialog.dismiss();

        permissionCheck.m_arrChkPermissionList = new ArrayList<String>();
        if(Build.VERSION.SDK_INT < 33) {
            permissionCheck.addPermissionTempList(permissionCheck.PERMISSION_CAMERA);
            permissionCheck.addPermissionTempList(permissionCheck.PERMISSION_WRITE_ALBUM);
            if (permissionCheck.StartChkPermission(permissionCheck.REQ_UEST_CAMERA)) {
                m_strCurrentPhotoPath = imagePickerManagerEx.doTakePhotoAction();
            }
        }
        else {
            permissionCheck.addPermissionTempList(permissionCheck.PERMISSION_CAMERA);
            if (permissionCheck.StartChkPermission(permissionCheck.REQ_UEST_CAMERA)) {
                m_strCurrentPhotoPath = imagePickerManagerEx.doTakePhotoAction();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled or failed results are ignored. The breed screen's result goes to the launcher,
        // not here.
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != RESULT_OK) {
            return;
        }

        switch(requestCode) {
            // picked from camera
            case VillizineImagePickerManagerEx.PICK_FROM_CAMERA:
            {
                Log.d("TAG_VM", "PICK_FROM_CAMERA");
                if(m_strCurrentPhotoPath == null)
                    break;

                imagePickerManagerEx.galleryAddPic(m_strCurrentPhotoPath);

                // The path is copied to a local so the dialog's lambda still has it after the
                // field is cleared.
                String strTempPhotoPath = m_strCurrentPhotoPath;
                m_strCurrentPhotoPath = null;

                // The overwrite dialog decides whether the preview image and the stored list are
                // replaced. Choosing "취소" keeps the earlier image for upload.
                if(arrImageInfos.size() == 1) {
                    new AlertDialog.Builder(this)
                            .setTitle("덮어쓰기")
                            .setMessage("이미지가 이미 선택되어 있습니다\n 덮어쓰겠습니까?")
                            .setPositiveButton("예", (di, i) -> {
                                Glide.with(m_context).load(strTempPhotoPath)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(m_imgvDogImg);
                                arrImageInfos.clear();
                                arrImageInfos.add(new VillizineImageInfo(strTempPhotoPath, VillizineImageInfo.IMAGE_LOCAL));
                                // Stores the local full path for now; a successful upload replaces
                                // it with the server URL.
                                m_dogInfo.setImg(arrImageInfos.get(0).getImageFullPath(m_context));
                            })
                            .setNegativeButton("취소", (di, i) -> {})
                            .show();
                }
                else {
                    Glide.with(m_context).load(strTempPhotoPath)
                            .diskCacheStrategy(DiskCacheStrategy.NONE).into(m_imgvDogImg);
                    // At most one image is kept (IMAGE_MAXCOUNT is 1), so a new camera photo
                    // replaces any earlier choice.
                    arrImageInfos.clear();
                    arrImageInfos.add(new VillizineImageInfo(
                            strTempPhotoPath,
                            VillizineImageInfo.IMAGE_LOCAL));

                    m_dogInfo.setImg(arrImageInfos.get(0).getImageFullPath(m_context));
                }

                Log.d("TAG_VM", strTempPhotoPath);
                Log.d("TAG_VM", "size: " + arrImageInfos.size());
                Log.d("TAG_VM", arrImageInfos.get(0).getImageFullPath(m_context));
                break;
            }
            // picked from album
            case VillizineImagePickerManagerEx.PICK_FROM_ALBUM:
            {
                Log.d("TAG_VM", "PICK_FROM_ALBUM");
                // The album result replaces the whole list. When the result is missing, the
                // current list is kept, because addDog iterates over it.
                ArrayList<VillizineImageInfo> arrPicked = data.getParcelableArrayListExtra("SELECTED_PICKERITEMS");
                if(arrPicked == null)
                    break;
                // Takes the returned list as the new selection. An empty list leaves the preview
                // unchanged, and addDog then skips the upload.
                arrImageInfos = arrPicked;
                if(arrImageInfos.size() < 1)
                    break;

                Glide.with(m_context)
                        .load(arrImageInfos.get(0).getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(m_imgvDogImg);
                // Album images use getImageUrl, while camera images use getImageFullPath.
                m_dogInfo.setImg(arrImageInfos.get(0).getImageUrl());
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both are null when onInit returned early for a logged-out user.
        if(permissionCheck == null || imagePickerManagerEx == null)
            return;

        if(requestCode == permissionCheck.REQ_READ_EXTERNAL_STORAGE)
        {
            // On a grant the album opens. On a denial nothing happens when getDisLikeRecord is
            // true; otherwise a prompt names the storage permission.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, IMAGE_MAXCOUNT);
            }
            else {
                if(permissionCheck.getDisLikeRecord(permissionCheck.PERMISSION_ALBUM)) {
                    return;
                }
                permissionCheck.NaverAskPermission("저장공간");
            }
        }
        else if(requestCode == permissionCheck.REQ_READ_MEDIA_IMAGES) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, IMAGE_MAXCOUNT);
            }
            else {
                if(permissionCheck.getDisLikeRecord(permissionCheck.PERMISSION_ALBUM)) {
                    return;
                }
                permissionCheck.NaverAskPermission("사진 및 동영상");
            }
        }
        else if(requestCode == permissionCheck.REQ_UEST_CAMERA) {
            // Below API 33 two permissions were requested, so both are checked by name rather than
            // through grantResults[0]. If both are held, the camera opens.
            if(Build.VERSION.SDK_INT < 33) {
                if(grantResults.length > 0) {
                    if (permissionCheck.isCheckPermission(permissionCheck.PERMISSION_CAMERA) && permissionCheck.isCheckPermission(permissionCheck.PERMISSION_WRITE_ALBUM)) {
                        m_strCurrentPhotoPath = imagePickerManagerEx.doTakePhotoAction();
                        return;
                    }
                }

                // If AllChkPermission holds for both, the method returns with no prompt; otherwise
                // the prompt names camera and storage.
                if (permissionCheck.AllChkPermission(permissionCheck.PERMISSION_CAMERA) && permissionCheck.AllChkPermission(permissionCheck.PERMISSION_WRITE_ALBUM)) {
                    return;
                }
                permissionCheck.NaverAskPermission("카메라, 저장공간");
            }
            else {
                // From API 33 only the camera was requested, so grantResults[0] is its result. A
                // denial follows the same record check and prompt as the media branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    m_strCurrentPhotoPath = imagePickerManagerEx.doTakePhotoAction();
                }
                else {
                    if (permissionCheck.getDisLikeRecord(permissionCheck.PERMISSION_ALBUM)) {
                        return;
                    }
                    permissionCheck.NaverAskPermission("사진 및 동영상");
                }
            }
        }
    }
}
