/*
 * Shows one stored dog profile so it can be edited or deleted; the dog id comes from the launching
 * intent's "DOG_ID" extra. onInit creates a DogInfo, wires up the fields, then asks the view model
 * for the record, and the LiveData answer fills both the shared m_dogInfo and the widgets. Edits
 * made in the text fields, the weight seek bar, the gender buttons and the breed picker are
 * written straight into m_dogInfo. Saving uploads a newly picked photo first when there is one,
 * passes the returned path into updateDogInfo and closes the screen on a "1" result. Deleting goes
 * through deleteDogInfo and closes the screen the same way.
 */
package com.mobile.apt.villizine.dogbeautycare.view;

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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.mobile.apt.villizine.dogbeautycare.viewmodel.DogBeautyCareDogInfoDetailViewModel;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.STATE;
import com.mobile.apt.villizine.util.StateButton;
import com.mobile.apt.villizine.util.StateEditText;
import com.mobile.apt.villizine.util.StateEditTextLarge;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineDialog;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.mobile.apt.villizine.util.VillizineImagePickerManager;
import com.mobile.apt.villizine.util.VillizineImagePickerManagerEx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DogBeautyCareDogInfoDetail extends BaseAppCompatActivity {

    /**
     * Only one of the two gender buttons is highlighted at a time: the tint-stroke background
     * marks the selected one and the gray stroke marks the other.
     */
    private Button m_btnFemale, m_btnMale;

    private ImageView m_imgvDogImg;

    private StateButton m_sbDeleteDog, m_sbUpdateDog;
    private StateEditText m_setName, m_setBirthDay, m_setBreed;
    private StateEditTextLarge m_setlNote;
    private AppCompatSeekBar m_seekBar;
    private TextView m_txtvDogWeight;


    /**
     * Set to false when onInit sends a logged-out user to the splash screen instead of building
     * this screen.
     */
    private boolean m_bSplashActivity = true;

    /**
     * Dialog type codes passed to showCustomDialog, which picks both the confirmation message and
     * the action run on OK.
     */
    private static final int DELETE = 0;
    private static final int UPDATE = 1;

    /**
     * Passed to the album picker as the selection limit; the camera path also keeps arrImageInfos
     * at a single entry.
     */
    private static final int IMAGE_MAXCOUNT = 1;

    private BottomSheetDialog m_dialog;

    /**
     * Images chosen for upload. It is created in initImageUploader and is empty until a camera or
     * album result arrives. updateDog uploads every entry's URL when the list is not empty.
     */
    private ArrayList<VillizineImageInfo> arrImageInfos;
    private PermissionCheck permissionCheck;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions;
    private VillizineImagePickerManager imagePickerManager;
    private VillizineImagePickerManagerEx imagePickerManagerEx;
    /**
     * Set when a camera capture starts and consumed in onActivityResult, so a camera result with
     * no pending path is ignored.
     */
    private String m_strCurrentPhotoPath;

    private ArrayList<String> arrSelectedImageItems = new ArrayList<>();


    /**
     * The one model that every watcher, listener and observer reads and writes; updateDogInfo
     * sends this object as it stands.
     */
    DogInfo m_dogInfo;

    private ActivityResultLauncher<Intent> m_activityResultLauncher;

    private DogBeautyCareDogInfoDetailViewModel m_viewModel;

    @Override
    protected int getContentViewResource() {
        return R.layout.dog_beauty_care_dog_info_detail;
    }

    @Override
    protected void onRegisterHandler() {
        // Inherited from the base class and looked up here together with this screen's own views.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);

        m_imgvDogImg = findViewById(R.id.imgv_dog_img);

        m_sbDeleteDog = findViewById(R.id.sb_delete_dog);
        m_sbUpdateDog = findViewById(R.id.sb_update_dog);
        m_btnFemale = findViewById(R.id.btn_gender_female);
        m_btnMale = findViewById(R.id.btn_gender_male);
        m_setName = findViewById(R.id.set_dog_name);
        m_setBirthDay = findViewById(R.id.set_dog_birthday);
        m_setBreed = findViewById(R.id.set_dog_breed);
        m_setlNote = findViewById(R.id.setl_note);
        m_seekBar = findViewById(R.id.seekbar_dog_weight);
        m_txtvDogWeight = findViewById(R.id.txtv_dog_weight);

    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout headerLayout = getTopHeaderLayout();

        if (headerLayout == null)
            return;

        // Header height is 28dp converted to pixels; a negative conversion result leaves the
        // header unstyled.
        int nButtonSize = NumberUtility.getDpToPixel(this, 28);
        if (nButtonSize < 0)
            return;

        // Turns off the base class's default left button so it can be restyled below as a
        // transparent text button.
        headerLayout.setLeftButtonDefaultSetting(false);

        Button btnLeft = headerLayout.findViewById(R.id.btn_left);
        if (btnLeft != null) {

            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // Clicks go through the shared listener, whose btn_left case finishes the activity.
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            // The height matches nButtonSize, the width wraps the text, and the button is pinned
            // to the header's left edge.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, nButtonSize);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(params);
        }

        headerLayout.setCustomTitle(true);
        headerLayout.setCustomTitleTextResource(R.string.dogbeautycare_title_enroll);
        headerLayout.setOnClickListener(m_onClickListener);

    }

    @Override
    protected void onInit() {
        // Without a login, only the splash screen is started and none of the init steps run, so
        // fields such as permissionCheck stay null; onRequestPermissionsResult checks for that.
        if (!g_App.isLogin()) {
            Intent intent = new Intent(this, VillizineSplash.class);
            startActivityForResult(intent, 0);
            m_bSplashActivity = false;
        } else {

            // Must be created before initIntent, because initIntent writes the dog id into it and
            // initViewModel later reads that id to fetch the record.
            m_dogInfo = new DogInfo();
            m_dogInfo.setUserId(g_App.getLoginUserInfo().strUserId);

            initIntent();
            initComponents();
            initListener();
            initResultLauncher();
            initImageUploader();
            // Runs last because registering the observers starts the fetch, and its result writes
            // into widgets and watchers that are set up above.
            initViewModel();

        }
    }

    /**
     * Reads the required "DOG_ID" extra into m_dogInfo; when the extra is absent, finishView shows
     * an error toast and closes the screen.
     */
    private void initIntent() {
        Intent intent = getIntent();

        if (intent == null) {
            //Error
            finishView();
        }

        if (intent.hasExtra("DOG_ID")) {
            m_dogInfo.setId(intent.getStringExtra("DOG_ID"));
        } else {
            //Error
            finishView();
        }
    }

    /**
     * Handles the SelectBreed screen's result. A RESULT_OK reply carries "BREED_NAME" and
     * "BREED_ID" extras that update both the breed field and m_dogInfo.
     */
    private void initResultLauncher() {
        m_activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    if (result != null) {
                        if (result.getResultCode() == RESULT_OK) {
                            String breedName = result.getData().getStringExtra("BREED_NAME");
                            String breedId = result.getData().getStringExtra("BREED_ID");

                            // A missing or empty name or id is ignored, so the breed already
                            // chosen stays as it was.
                            if (breedName == null || breedName.contentEquals("") || breedId == null || breedId.contentEquals("")) {

                            } else {
                                // Setting the text also fires the breed watcher, which stores the
                                // name; the id can only be set here, from the extra.
                                m_setBreed.getEditText().setText(breedName);
                                m_dogInfo.setBreed(breedName);
                                m_dogInfo.setBreedId(breedId);
                            }
                        }
                    }
                });
    }

    /**
     * Sets titles and starting states and attaches a watcher to each field. Every watcher writes
     * into m_dogInfo on each change, including changes made by initDogInfo's setText calls.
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
                m_dogInfo.setName(s.toString());

                // Only an empty name counts as invalid; a name of just spaces is accepted.
                if (!m_dogInfo.getName().contentEquals("")) {
                    m_setName.setState(STATE.VALID);
                } else {
                    m_setName.setState(STATE.INVALID);
                }
            }
        });

        m_setBirthDay.setTitle("생일");
        m_setBirthDay.setHint("8자리 숫자형태 예시) 20200718");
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

                // The hint asks for eight digits such as 20200718. While the text fails
                // Util.isValidDate, an error line is shown and the stored birthday is "", so a
                // half-typed value such as 2020071 is never kept.
                if (Util.isValidDate(s.toString())) {
                    m_setBirthDay.setState(STATE.VALID);
                    m_setBirthDay.setContent("");
                    m_dogInfo.setBirthDay(s.toString());
                } else {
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

                if (!m_dogInfo.getBreed().contentEquals("")) {
                    m_setBreed.setState(STATE.VALID);
                } else {
                    m_setBreed.setState(STATE.INVALID);
                }
            }
        });

        // The breed field cannot take focus, so the keyboard never opens; tapping it opens
        // SelectBreed through the launcher instead.
        m_setBreed.getEditText().setFocusable(false);
        m_setBreed.getEditText().setOnClickListener(v -> m_activityResultLauncher.launch(new Intent(this, SelectBreed.class)));


        m_setlNote.setTitle("설명");
        m_setlNote.setState(STATE.VALID);

        m_setlNote.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the note at 500 characters. Pasting 520 characters trims the text to the
                // first 500 and moves the cursor to the end. That setText fires this method again
                // with 500 characters, and the else branch then updates the counter and the stored
                // note.
                if (s.toString().length() > 500) {
                    m_setlNote.getEditText().setText(s.subSequence(0, 500));
                    m_setlNote.getEditText().setSelection(500);
                } else {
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
                // Progress counts tenths of a kilogram: progress 57 shows "5.7kg" and stores 5.7.
                m_txtvDogWeight.setText(progress / (double) 10 + "kg");
                m_dogInfo.setWeight(progress / (double) 10);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Both action buttons are activated from the start; validity is checked only when update
        // is clicked.
        m_sbDeleteDog.setLabel("삭제하기");
        m_sbDeleteDog.setState(STATE.ACTIVATED);
        m_sbUpdateDog.setLabel("수정하기");
        m_sbUpdateDog.setState(STATE.ACTIVATED);

    }

    private void initListener() {
        m_imgvDogImg.setOnClickListener(m_onClickListener);
        m_sbDeleteDog.setOnClickListener(m_onClickListener);
        m_sbUpdateDog.setOnClickListener(m_onClickListener);

        m_btnFemale.setOnClickListener(m_onClickListener);
        m_btnMale.setOnClickListener(m_onClickListener);
    }

    /**
     * Registers one observer per LiveData and then requests the dog record. Result and error
     * observers call endService to close the progress opened by updateDog or deleteDog.
     */
    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(DogBeautyCareDogInfoDetailViewModel.class);

        // Any reported error shows a message that includes the view model's error text;
        // ERROR_NETWORK gets the connection wording and every other result gets the generic
        // wording.
        m_viewModel.getErrMsgLiveData().observe(this, errMsg -> {
            endService();
            switch (errMsg.getResult()) {
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 반려견 정보를 가져오는데 실패했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                    break;
                default:
                    showErrMsg("일시적인 오류로 인해 반려견 정보를 가져오는데 실패했습니다." + "다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                    break;
            }
        });

        m_viewModel.getLvdDogInfo().observe(this, dogInfo -> {
            initDogInfo(dogInfo);
        });
        // Called after the dog info observer is registered, so the loaded record always reaches
        // initDogInfo.
        m_viewModel.getDogInfo(m_dogInfo.getId());

        m_viewModel.getLvdUploadImage().observe(this, imgUrl -> {
            // The upload reply must hold at least two entries, because the second one is used as
            // the image path; a null or shorter reply ends the save with a failure toast.
            if (imgUrl == null || imgUrl.size() <= 1) {
                endService();
                showToast("반려견 수정에 실패했습니다. 잠시 후 다시 시도해주십시오.");
            } else {
                // The full image URL is built from the user's apt code and the uploaded path, and
                // the dog update is sent only after that, so the saved record points to the new
                // image.
                m_dogInfo.setImg(StringUtility.getUploadImageURL(g_App.getLoginUserInfo().strAptCode, "81", imgUrl.get(1)));
                m_viewModel.updateDogInfo(m_dogInfo);
            }
        });

        m_viewModel.getLvdUpdateDogInfo().observe(this, result -> {
            endService();
            // A first result entry of "1" means success and closes the screen; anything else keeps
            // the screen open so the user can retry.
            if (result.get(0).contentEquals("1")) {
                showToast("반려견이 수정되었습니다!");
                finish();
            } else {
                showToast("반려견 수정에 실패했습니다. 잠시 후 다시 시도해주십시오.");
            }
        });

        // Same success rule as update: "1" in the first entry closes the screen.
        m_viewModel.getLvdDeleteDogInfo().observe(this, result -> {
            endService();
            if (result.get(0).contentEquals("1")) {
                showToast("반려견이 삭제되었습니다!");
                finish();
            } else {
                showToast("반려견 삭제에 실패했습니다. 잠시 후 다시 시도해주십시오.");
            }
        });

    }

    /**
     * Copies the fetched record field by field into the existing m_dogInfo rather than replacing
     * it, so listeners holding m_dogInfo keep working on the same object.
     */
    private void initDogInfo(DogInfo dogInfo) {
        m_dogInfo.setId(dogInfo.getId());
        m_dogInfo.setUserId(dogInfo.getUserId());
        m_dogInfo.setName(dogInfo.getName());
        m_dogInfo.setBreed(dogInfo.getBreed());
        m_dogInfo.setBreedId(dogInfo.getBreedId());
        m_dogInfo.setBirthDay(dogInfo.getBirthDay());
        m_dogInfo.setGender(dogInfo.getGender());
        m_dogInfo.setWeight(dogInfo.getWeight());
        m_dogInfo.setImg(dogInfo.getImg());
        m_dogInfo.setNote(dogInfo.getNote());

        // Each setText fires that field's watcher, which sets the field's valid or invalid state
        // and writes the value back into m_dogInfo; a stored birthday that fails Util.isValidDate
        // is reset to "" here.
        m_setName.getEditText().setText(dogInfo.getName());
        m_setBreed.getEditText().setText(dogInfo.getBreed());
        m_setBirthDay.getEditText().setText(dogInfo.getBirthDay());
        m_setlNote.getEditText().setText(dogInfo.getNote());

        m_txtvDogWeight.setText(dogInfo.getWeight() + "kg");
        // The cast drops any fraction after scaling by ten, and setProgress fires the seek bar
        // listener, which stores progress / 10 back into m_dogInfo as the weight.
        m_seekBar.setProgress((int) (dogInfo.getWeight() * 10));

        // Gender 0 highlights female; any other value highlights male.
        if (m_dogInfo.getGender() == 0) {
            m_btnFemale.setBackground(getResources().getDrawable(R.drawable.vzi_vzwhite_box_vztint_stroke_5dp_rounding));
            m_btnMale.setBackground(getResources().getDrawable(R.drawable.vzi_vzwhite_box_gray300_stroke_5dp_rounding));
        } else {
            m_btnFemale.setBackground(getResources().getDrawable(R.drawable.vzi_vzwhite_box_gray300_stroke_5dp_rounding));
            m_btnMale.setBackground(getResources().getDrawable(R.drawable.vzi_vzwhite_box_vztint_stroke_5dp_rounding));
        }

        // Disk caching is turned off, so the dog photo is loaded again each time rather than read
        // from Glide's disk cache.
        Glide.with(m_context).load(StringUtility.getFullImageURL(g_App.getIMG_ROOT(), dogInfo.getImg())).diskCacheStrategy(DiskCacheStrategy.NONE).into(m_imgvDogImg);
    }

    /**
     * Starts the progress display, then either uploads the picked images (the upload observer goes
     * on to updateDogInfo) or, when none were picked, sends m_dogInfo straight away.
     */
    private void updateDog() {
        startService();
        if (arrImageInfos.size() > 0) {
            ArrayList<String> imgPath = new ArrayList<>();
            for (VillizineImageInfo imageInfo : arrImageInfos) {
                imgPath.add(imageInfo.getImageUrl());
            }
            m_viewModel.uploadImage(imgPath, g_App.getLoginUserInfo().strAptCode);
        } else {
            m_viewModel.updateDogInfo(m_dogInfo);
        }
    }

    /**
     * No id is passed; the view model decides which record is deleted.
     */
    private void deleteDog() {
        startService();
        m_viewModel.deleteDogInfo();
    }

    /**
     * One listener for the header, the form, the gender buttons and the bottom sheet items, told
     * apart by view id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int nId = v.getId();

                switch (nId) {
                    case R.id.cly_camera:
                        getImageFromCamera();
                        break;
                    case R.id.cly_album:
                        getImageFromAlbum();
                        break;
                    case R.id.txtv_cancel:
                        // m_dialog is null until the image has been tapped once, so it is checked
                        // before dismissing.
                        if (m_dialog != null)
                            m_dialog.dismiss();
                        break;

                    // The gender buttons change which button is highlighted and set m_dogInfo's
                    // gender.
                    case R.id.btn_gender_male:
                        m_dogInfo.setGender(1);
                        m_btnMale.setBackground(getResources().getDrawable(R.drawable.vzi_vzwhite_box_vztint_stroke_5dp_rounding));
                        m_btnFemale.setBackground(getResources().getDrawable(R.drawable.vzi_vzwhite_box_gray300_stroke_5dp_rounding));
                        break;
                    case R.id.btn_gender_female:
                        m_dogInfo.setGender(0);
                        m_btnFemale.setBackground(getResources().getDrawable(R.drawable.vzi_vzwhite_box_vztint_stroke_5dp_rounding));
                        m_btnMale.setBackground(getResources().getDrawable(R.drawable.vzi_vzwhite_box_gray300_stroke_5dp_rounding));
                        break;

                    case R.id.btn_left:
                        DogBeautyCareDogInfoDetail.this.finish();
                        break;

                    case R.id.imgv_dog_img:
                        showBottomSheetDialog();
                        break;

                    case R.id.sb_update_dog:
                        // Update asks for confirmation only when m_dogInfo.isValid() holds;
                        // otherwise a toast asks for the required fields. Delete needs no check.
                        if (m_dogInfo.isValid())
                            showCustomDialog(UPDATE);
                        else
                            showToast("필수 정보를 모두 입력해주세요!");
                        break;
                    case R.id.sb_delete_dog:
                        showCustomDialog(DELETE);
                        break;

                }
        }
    };

    /**
     * Each tap builds a new bottom sheet and keeps it in m_dialog, so the camera, album and cancel
     * cases can dismiss the sheet that is showing.
     */
    private void showBottomSheetDialog() {
        m_dialog = new BottomSheetDialog(this, R.style.BottomSheetDialogThemeWindowSoftInpuMode);

        View dialogLayout = getLayoutInflater().inflate(R.layout.bottom_sheet_dialog_layout_camera_or_album, null);
        dialogLayout.findViewById(R.id.cly_camera).setOnClickListener(m_onClickListener);
        dialogLayout.findViewById(R.id.cly_album).setOnClickListener(m_onClickListener);
        dialogLayout.findViewById(R.id.txtv_cancel).setOnClickListener(m_onClickListener);
        m_dialog.setContentView(dialogLayout);

        m_dialog.show();
    }

    /*사진업로드*/
    private void initImageUploader() {
        arrImageInfos = new ArrayList<>();
        permissionCheck = new PermissionCheck(this, m_context);
        imageLoader = ImageLoader.getInstance();
        displayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_init).showImageForEmptyUri(R.drawable.icon_init).considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        imagePickerManager = new VillizineImagePickerManager(this, imageLoader, displayImageOptions);
        imagePickerManagerEx = new VillizineImagePickerManagerEx(this, imageLoader, displayImageOptions);
    }

    /**
     * Below API 33 this requests READ_EXTERNAL_STORAGE; from API 33 on it requests the media
     * images permission. If StartChkPermission returns true, the picker opens at once; otherwise
     * it opens from onRequestPermissionsResult once the permission is granted.
     */
    private void getImageFromAlbum() {
        if (m_dialog != null)
            m_dialog.dismiss();

        // Gives each request a fresh permission list, so permissions added by an earlier camera or
        // album request are not checked again.
        permissionCheck.m_arrChkPermissionList = new ArrayList<>();
        if (Build.VERSION.SDK_INT < 33) {
            permissionCheck.addPermissionTempList("android.permission.READ_EXTERNAL_STORAGE");
            if (permissionCheck.StartChkPermission(permissionCheck.REQ_READ_EXTERNAL_STORAGE)) {
                imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, IMAGE_MAXCOUNT);
            }
        } else {
            permissionCheck.addPermissionTempList(permissionCheck.PERMISSION_READ_MEDIA_IMAGES);
            if (permissionCheck.StartChkPermission(permissionCheck.REQ_READ_MEDIA_IMAGES)) {
                imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, IMAGE_MAXCOUNT);
            }
        }
    }

    /**
     * Below API 33 the capture needs both the camera and the album write permission; from API 33
     * on it needs only the camera permission. The file path that doTakePhotoAction returns is kept
     * for the result.
     */
    private void getImageFromCamera() {
        if (m_dialog != null)
            m_dialog.dismiss();

        permissionCheck.m_arrChkPermissionList = new ArrayList<>();

        if (Build.VERSION.SDK_INT < 33) {
            permissionCheck.addPermissionTempList(permissionCheck.PERMISSION_CAMERA);
            permissionCheck.addPermissionTempList(permissionCheck.PERMISSION_WRITE_ALBUM);
            if (permissionCheck.StartChkPermission(permissionCheck.REQ_UEST_CAMERA)) {
                m_strCurrentPhotoPath = imagePickerManagerEx.doTakePhotoAction();
            }
        } else {
            permissionCheck.addPermissionTempList(permissionCheck.PERMISSION_CAMERA);
            if (permissionCheck.StartChkPermission(permissionCheck.REQ_UEST_CAMERA)) {
                m_strCurrentPhotoPath = imagePickerManagerEx.doTakePhotoAction();
            }

        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case VillizineImagePickerManagerEx.PICK_FROM_CAMERA:
                android.util.Log.d("TAG_VM", "PICK_FROM_CAMERA");
                // A camera result with no pending capture path does nothing.
                if (m_strCurrentPhotoPath == null)
                    return;
                imagePickerManagerEx.galleryAddPic(m_strCurrentPhotoPath);
                String strImageFullPath = m_strCurrentPhotoPath;
                // Cleared at once so the same capture cannot be handled twice.
                m_strCurrentPhotoPath = null;
                // The overwrite dialog controls both the preview and the list, so after "취소"
                // the previously selected image is kept.
                if (arrImageInfos.size() == 1) {
                    new AlertDialog.Builder(this).setTitle("덮어쓰기").setMessage("이미지가 이미 선택되어 있습니다\n 덮어쓰겠습니까?").setPositiveButton("예", (di, i) -> {
                        com.bumptech.glide.Glide.with(m_context).load(strImageFullPath).diskCacheStrategy(DiskCacheStrategy.NONE).into(m_imgvDogImg);
                        arrImageInfos.clear();
                        arrImageInfos.add(new VillizineImageInfo(strImageFullPath, VillizineImageInfo.IMAGE_LOCAL));

                    }).setNegativeButton("취소", (di, i) -> {
                    }).show();
                } else {
                    com.bumptech.glide.Glide.with(m_context).load(strImageFullPath).diskCacheStrategy(DiskCacheStrategy.NONE).into(m_imgvDogImg);
                    arrImageInfos.clear();
                    arrImageInfos.add(new VillizineImageInfo(strImageFullPath, VillizineImageInfo.IMAGE_LOCAL));
                }
                // The overwrite dialog returns before the user answers, so when an image was
                // already chosen these lines still log the previous entry; get(0) is safe because
                // both branches leave at least one entry.
                android.util.Log.d("TAG_VM", strImageFullPath);
                android.util.Log.d("TAG_VM", "size: " + arrImageInfos.size());
                android.util.Log.d("TAG_VM", arrImageInfos.get(0).getImageFullPath(m_context));

                break;
            case VillizineImagePickerManagerEx.PICK_FROM_ALBUM:
                android.util.Log.d("TAG_VM", "PICK_FROM_ALBUM");
                // The picker's list replaces the old one. When it is missing, the current list is
                // kept, because updateDog later calls size() on this same list.
                ArrayList<VillizineImageInfo> arrPicked = intent.getParcelableArrayListExtra("SELECTED_PICKERITEMS");
                if (arrPicked == null)
                    break;
                // The picked list replaces the old one as a whole, and only its first entry is
                // shown in the preview.
                arrImageInfos = arrPicked;
                if (arrImageInfos.size() >= 1) {
                    com.bumptech.glide.Glide.with(m_context).load(arrImageInfos.get(0).getImageUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).into(m_imgvDogImg);
                }
                break;
        }
    }

    /**
     * Finishes an album or camera request that StartChkPermission could not settle at once: on
     * grant it reruns the same picker or capture, and on denial it asks again through
     * NaverAskPermission, unless getDisLikeRecord returns true for the album permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both objects are null when onInit took the logged-out path, so nothing is done then.
        if (permissionCheck == null || imagePickerManagerEx == null)
            return;
        if (requestCode == permissionCheck.REQ_READ_EXTERNAL_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, IMAGE_MAXCOUNT);
            } else {
                if (permissionCheck.getDisLikeRecord(permissionCheck.PERMISSION_ALBUM)) {
                    return;
                }
                permissionCheck.NaverAskPermission("저장공간");
            }
        } else if (requestCode == permissionCheck.REQ_READ_MEDIA_IMAGES) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, IMAGE_MAXCOUNT);
            } else {
                if (permissionCheck.getDisLikeRecord(permissionCheck.PERMISSION_ALBUM)) {
                    return;
                }
                permissionCheck.NaverAskPermission("사진 및 동영상");
            }
        } else if (requestCode == permissionCheck.REQ_UEST_CAMERA) {
            if (Build.VERSION.SDK_INT < 33) {
                // Two permissions were requested here, so both are checked with isCheckPermission
                // instead of reading only grantResults[0].
                if (grantResults.length > 0 && permissionCheck.isCheckPermission(permissionCheck.PERMISSION_CAMERA) && permissionCheck.isCheckPermission(permissionCheck.PERMISSION_WRITE_ALBUM)) {
                    m_strCurrentPhotoPath = imagePickerManagerEx.doTakePhotoAction();
                } else {
                    // The prompt is skipped only when AllChkPermission holds for both the camera
                    // and the album write permission.
                    if (permissionCheck.AllChkPermission(permissionCheck.PERMISSION_CAMERA)) {
                        if (permissionCheck.AllChkPermission(permissionCheck.PERMISSION_WRITE_ALBUM)) {
                        } else {
                            permissionCheck.NaverAskPermission("카메라, 저장공간");
                        }
                    } else {
                        permissionCheck.NaverAskPermission("카메라, 저장공간");
                    }
                }
            } else {
                // From API 33 on only the camera permission was requested, so grantResults[0]
                // alone decides the outcome.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    m_strCurrentPhotoPath = imagePickerManagerEx.doTakePhotoAction();
                } else {
                    if (permissionCheck.getDisLikeRecord(permissionCheck.PERMISSION_ALBUM))
                        return;
                    permissionCheck.NaverAskPermission("사진 및 동영상");
                }
            }

        }
    }

    /**
     * Shows a confirmation dialog with the delete or update message. OK runs deleteDog or
     * updateDog, and cancel only dismisses, leaving m_dogInfo as it is.
     */
    private void showCustomDialog(int nDialogType) {
        VillizineDialog dialog;

        if (nDialogType == DELETE)
            dialog = new VillizineDialog(m_context, "", "반려견 정보를 삭제하시겠습니까? 한번 삭제된 정보는 복구되지 않습니다.");
        else
            dialog = new VillizineDialog(m_context, "", "반려견 정보를 수정하시겠습니까?");

        dialog.setOnOKClickListener((dialogInterface, i) -> {
            if (nDialogType == DELETE) {
                deleteDog();
            } else {
                updateDog();
            }
        });
        dialog.setOnCancelClickListener((dialogInterface, i) -> {
            dialogInterface.dismiss();
        });
        dialog.show();
    }

    /**
     * Shows a failure toast and closes the screen; initIntent calls it when the dog id extra is
     * absent.
     */
    private void finishView(){
        showToast("반려견 정보를 가져오지 못했습니다. 잠시후 다시 시도해주십시오.");
        finish();
    }
}
