/*
 * Collects a new cat's profile on one form and submits it through a view model in two steps: an
 * image upload, then the registration itself. Each text watcher and toggle-button click writes
 * straight into the shared m_cat object, so that object is always the form's current state.
 * Pressing register checks the agreement box and m_cat's required fields, then copies the picked
 * image and asks the view model to upload it. The upload observer turns the returned name into a
 * server path and starts registration; the registration observer confirms and closes the screen,
 * and the error observer reports failures from either step.
 */
package com.mobile.apt.villizine.pefam.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.pefam.model.Cat;
import com.mobile.apt.villizine.pefam.util.PefamUtil;
import com.mobile.apt.villizine.pefam.viewmodel.ForcatRegisterCatViewModel;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.mobile.apt.villizine.util.VillizineImagePickerManagerEx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ForcatRegisterCat extends BaseAppCompatActivity {
    /**
     * Model object filled in as the user edits the form and finally passed to the view model;
     * every listener writes into it, so it must exist before any input arrives.
     */
    private Cat m_cat;
    /**
     * Device path of the most recently picked photo; registerCat hands it to updateImage as the
     * source file to copy and upload.
     */
    private String m_strLocalImgUrl;
    private ForcatRegisterCatViewModel m_viewModel;

    /**
     * Request code matched in onActivityResult to recognise the photo-picker result.
     */
    public static final int REQ_IMAGE = 1;
    private PermissionCheck permissionCheck;
    private VillizineImagePickerManagerEx imagePickerManager;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions;

    /**
     * Request code for the breed-selection screen started when the breed field is tapped; its
     * result carries the breed under the "BREED" extra.
     */
    public static final int REQ_BREED_CAT = 27;

    @Override
    protected int getContentViewResource() {
        return R.layout.forcat_register_cat;
    }

    private ImageView m_imvPetImage;
    private TextView m_txtvOnImv;
    private EditText m_editPetName;
    private Button m_btnFemale, m_btnMale;
    private EditText m_editBirthDay, m_editBreed, m_editWeight;
    private Button m_btnNotNeutralized, m_btnNeutralized, m_btnNotAggression, m_btnAggression;

    private Button m_btnIntrovert, m_btnExtrovert;
    private Button m_btnNoPicky, m_btnPicky, m_btnNoSelfcatering, m_btnYesSelfcatering;

    //질병치료정보, 약 복용정보
    private Button m_btnNoDisease, m_btnYesDisease, m_btnNoDrug, m_btnYesDrug;

    private Button m_btnNotVaccinated, m_btnVaccinated;
    private EditText m_editNotes;

    private CheckBox m_chbAgree;
    private Button m_btnRegisterCat;

    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is not declared in this class, so it is a field inherited from the
        // base activity.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_imvPetImage = findViewById(R.id.imv_add_pet_image);
        m_txtvOnImv = findViewById(R.id.txtv_on_imv);
        m_editPetName = findViewById(R.id.edit_name);
        m_btnFemale = findViewById(R.id.btn_female);
        m_btnMale = findViewById(R.id.btn_male);
        m_editBirthDay = findViewById(R.id.edit_birthday);
        m_editBreed = findViewById(R.id.edit_breed);
        m_editWeight = findViewById(R.id.edit_weight);
        m_btnNotNeutralized = findViewById(R.id.btn_no_neutralization);
        m_btnNeutralized = findViewById(R.id.btn_yes_neutralization);
        m_btnNotAggression = findViewById(R.id.btn_no_aggression);
        m_btnAggression = findViewById(R.id.btn_yes_aggression);
        m_btnIntrovert = findViewById(R.id.btn_personality_introvert);
        m_btnExtrovert = findViewById(R.id.btn_personality_extrovert);
        m_btnNoSelfcatering = findViewById(R.id.btn_no_selfcatering);
        m_btnYesSelfcatering = findViewById(R.id.btn_yes_selfcatering);
        m_btnNoPicky = findViewById(R.id.btn_no_pickyeater);
        m_btnPicky = findViewById(R.id.btn_yes_pickyeater);
        m_btnNoDisease = findViewById(R.id.btn_no_disease);
        m_btnYesDisease = findViewById(R.id.btn_yes_disease);
        m_btnNoDrug = findViewById(R.id.btn_no_drug);
        m_btnYesDrug = findViewById(R.id.btn_yes_drug);
        m_btnNotVaccinated = findViewById(R.id.btn_no_vaccine);
        m_btnVaccinated = findViewById(R.id.btn_yes_vaccine);
        m_editNotes = findViewById(R.id.edit_notes);
        m_chbAgree = findViewById(R.id.chb_agree);
        m_btnRegisterCat = findViewById(R.id.btn_register_cat);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null)
            return;
        // Header button height of 28 dp converted to pixels for this device; a negative result
        // leaves the header with its default setup.
        int nButtonHeight = NumberUtility.getDpToPixel(this, 28);
        if(nButtonHeight < 0)
            return;

        // Default left-button setup is switched off before restyling, so the base layout does not
        // override the text, colours and listener set below.
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);
        if(btnLeft != null){
            btnLeft.setText("이전");
            btnLeft.setPadding(4,0,0,0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

            // Explicit params fix the button to the computed height and pin it to the parent's
            // left edge; the width wraps the text.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nButtonHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            // The shared click listener handles btn_left by finishing the activity.
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            btnLeft.setLayoutParams(layoutParams);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.forcat_title_register_cat);
    }

    @Override
    protected void onInit() {
        // Keeps an existing m_cat if one is already set, so a second call does not discard entered
        // data.
        if(m_cat == null)
            m_cat = new Cat();

        // Owner id comes from the logged-in user, so registration always carries the current
        // account.
        m_cat.setOwnerUid(g_App.getLoginUserInfo().strUserId);

        // Sets up the permission checker and picker before any click can reach getImageFromAlbum,
        // which uses both.
        initImageUploader();

        registerEditTextListener();
        registerClickListener();

        initViewModel();
    }

    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(ForcatRegisterCatViewModel.class);
        // Every error first ends the progress state started by registerCat, then picks a message
        // by result type: network errors and unknown types wrap the detail text in brackets after
        // a fixed message, and ERROR_MSG shows the server text unchanged.
        m_viewModel.getErrMsgLiveData().observe(this, errMsg -> {
            endService();

            switch (errMsg.getResult()) {
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 반려묘 등록을 실패했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.["+errMsg.getStrErrMsg()+"]");
                    break;
                case ERROR_MSG:
                    showErrMsg(errMsg.getStrErrMsg());
                    break;
                default:
                    showErrMsg("일시적인 오류로 인해 반려묘 등록을 실패했습니다! 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.["+errMsg.getStrErrMsg()+"]");
                    break;
            }
        });

        // Second step of the chain: the upload returns a file name, which becomes "/upload/" +
        // apartment code + "/42/" + name, e.g. code "A1" and name "p.jpg" give
        // "/upload/A1/42/p.jpg". That path replaces the local path in m_cat before registration is
        // sent.
        m_viewModel.getLvdUploadImage().observe(this, strImgUrl -> {
            String uploadServeImgUrl = "/upload/";
            uploadServeImgUrl += g_App.getCurRequestAptCode();
            uploadServeImgUrl += "/42/";
            uploadServeImgUrl += strImgUrl;
            m_cat.setImgUrl(uploadServeImgUrl);
            m_viewModel.registerCat(m_cat);
        });

        // Final step: the returned string is not inspected. Any emitted value counts as success,
        // ends the progress state, shows a toast and closes the screen.
        m_viewModel.getLvdRegisterPet().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String strResult) {
                endService();

                showToast("반려묘가 성공적으로 등록되었습니다!");
                finish();
            }
        });
    }

    /**
     * Only starts the chain; the progress state begun here is ended by the view-model observers or
     * by the copy-failure branch in updateImage. Registration itself is triggered only from the
     * upload observer.
     */
    private void registerCat() {
        startService();
        updateImage(m_strLocalImgUrl);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Styles a two-button toggle. When isleftSelected is true the left button gets the filled
     * background and light text and the right one the outlined style; false swaps them. For
     * example, the male button passes false, so female is outlined and male filled.
     */
    private void changeButtonState(boolean isleftSelected, Button leftBtn, Button rightBtn){
        if (isleftSelected) {
            leftBtn.setBackground(getResources().getDrawable(R.drawable.btn_skybluepefam_rounding_left));
            leftBtn.setTextColor(getResources().getColor(R.color.white_transparent_80));
            rightBtn.setBackground(getResources().getDrawable(R.drawable.btn_borderskybluepefam_rounding_right));
            rightBtn.setTextColor(getResources().getColor(R.color.vzTint));
        } else {
            leftBtn.setBackground(getResources().getDrawable(R.drawable.btn_borderskybluepefam_rounding_left));
            leftBtn.setTextColor(getResources().getColor(R.color.vzTint));
            rightBtn.setBackground(getResources().getDrawable(R.drawable.btn_skybluepefam_rounding_right));
            rightBtn.setTextColor(getResources().getColor(R.color.white_transparent_80));
        }
    }

    private void registerEditTextListener(){
        m_editPetName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Name is copied on every keystroke, so m_cat always holds the full current text.
                m_cat.setName(s.toString());
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        m_editBirthDay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Validation starts once at least 8 characters are typed. Shorter input leaves
                // m_cat's stored birthday as it was; an invalid date clears both the model and the
                // field and shows a toast.
                if(s.toString().length() >= 8){
                    if(PefamUtil.isDateFormatValid(s.toString()))
                        m_cat.setBirthDay(s.toString());
                    else{
                        m_cat.setBirthDay("");
                        // Clearing the text fires this watcher again with an empty string, which
                        // stays below the 8-character check and does nothing.
                        m_editBirthDay.setText("");
                        showToast("유효한 날짜를 넣어주세요!");
                    }
                }
            }
        });

        m_editWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that PefamUtil.isNumber rejects, including an empty field, stores weight 0
                // rather than keeping the old value.
                if(PefamUtil.isNumber(s.toString()))
                    m_cat.setWeight(Double.parseDouble(s.toString()));
                else
                    m_cat.setWeight(0);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        m_editNotes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Notes are copied on every keystroke, the same way as the name.
                m_cat.setDescription(s.toString());
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * All taps go to one shared listener that switches on the view id; the breed field is
     * clickable rather than typed into, because tapping it opens the breed picker.
     */
    private void registerClickListener(){
        m_imvPetImage.setOnClickListener(m_onClickListener);
        m_btnFemale.setOnClickListener(m_onClickListener);
        m_btnMale.setOnClickListener(m_onClickListener);
        m_editBreed.setOnClickListener(m_onClickListener);
        m_btnNotNeutralized.setOnClickListener(m_onClickListener);
        m_btnNeutralized.setOnClickListener(m_onClickListener);
        m_btnNotAggression.setOnClickListener(m_onClickListener);
        m_btnAggression.setOnClickListener(m_onClickListener);
        m_btnNotVaccinated.setOnClickListener(m_onClickListener);
        m_btnVaccinated.setOnClickListener(m_onClickListener);
        m_btnIntrovert.setOnClickListener(m_onClickListener);
        m_btnExtrovert.setOnClickListener(m_onClickListener);
        m_btnNoPicky.setOnClickListener(m_onClickListener);
        m_btnPicky.setOnClickListener(m_onClickListener);
        m_btnNoSelfcatering.setOnClickListener(m_onClickListener);
        m_btnYesSelfcatering.setOnClickListener(m_onClickListener);

        m_btnNoDisease.setOnClickListener(m_onClickListener);
        m_btnYesDisease.setOnClickListener(m_onClickListener);
        m_btnNoDrug.setOnClickListener(m_onClickListener);
        m_btnYesDrug.setOnClickListener(m_onClickListener);

        m_btnRegisterCat.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results and results without data are ignored, so the form keeps its
        // previous image or breed.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (data == null) {
            return;
        }

        switch (requestCode) {
            case REQ_IMAGE: {
                {
                    // Only the first selected picker item is used, even if several are returned.
                    ArrayList<VillizineImageInfo> datas = data.getParcelableArrayListExtra("SELECTED_PICKERITEMS");
                    if (datas != null && datas.size() >= 1) {
                        String imgPath = datas.get(0).getImageUrl();
                        // A non-empty path is shown circle-cropped in the image view, and the
                        // overlay text is hidden so the preview is not covered.
                        if (imgPath != null && !imgPath.contentEquals("")) {
                            Glide.with(m_context)
                                    .load(imgPath) // load data
                                    .centerCrop() // scale image
                                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                    .into(m_imvPetImage); // set image to ImageView
                            m_txtvOnImv.setVisibility(View.GONE);

                            // 이미지 경로 설정하기
                            m_cat.setImgUrl(imgPath);
                            // The local path is stored twice: in m_cat as a temporary image URL,
                            // and here as the upload source. The upload observer later replaces
                            // m_cat's value with the server path.
                            m_strLocalImgUrl = imgPath;
                        }
                    }
                }
            }
            break;

            case REQ_BREED_CAT: {
                {
                    String strResult = data.getStringExtra("BREED");
                    // A missing or empty breed shows an error toast and leaves the previous breed
                    // unchanged.
                    if (strResult == null || strResult.contentEquals("")) {
                        showToast("일시적인 오류로 묘종이 선택되지 않습니다. \n잠시 후 다시 시도해주시길 바랍니다. \n만약 해당 문제가 반복된다면 \n고객센터로 연락주시길 부탁드립니다.");
                        return;
                    }

                    m_cat.setBreed(strResult);
                    // Field text is set from the model, so the display matches the value that will
                    // be sent.
                    m_editBreed.setText(m_cat.getBreed());
                }
            }
            break;
        }
    }

    /**
     * Each two-option pair follows one pattern: the left (no or first) button selects the left
     * style and stores 0, and the right button stores 1. Gender is female 0 and male 1.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.btn_left:
                    finish();
                    break;

                case R.id.imv_add_pet_image:
                    getImageFromAlbum();
                    break;

                case R.id.btn_female:
                    changeButtonState(true, m_btnFemale, m_btnMale);
                    m_cat.setGender(0);
                    break;

                case R.id.btn_male:
                    changeButtonState(false, m_btnFemale, m_btnMale);
                    m_cat.setGender(1);
                    break;

                case R.id.edit_breed:
                    intent = new Intent(m_context, PefamSelectBreed.class);
                    startActivityForResult(intent, REQ_BREED_CAT);
                    break;

                case R.id.btn_no_neutralization:
                    changeButtonState(true, m_btnNotNeutralized, m_btnNeutralized);
                    m_cat.setNeutralized(0);
                    break;

                case R.id.btn_yes_neutralization:
                    changeButtonState(false, m_btnNotNeutralized, m_btnNeutralized);
                    m_cat.setNeutralized(1);
                    break;

                case R.id.btn_no_aggression:
                    changeButtonState(true, m_btnNotAggression, m_btnAggression);
                    m_cat.setAttack(0);
                    break;
                case R.id.btn_yes_aggression:
                    changeButtonState(false, m_btnNotAggression, m_btnAggression);
                    m_cat.setAttack(1);
                    break;

                case R.id.btn_no_vaccine:
                    changeButtonState(true, m_btnNotVaccinated, m_btnVaccinated);
                    m_cat.setVaccination(0);
                    break;

                case R.id.btn_yes_vaccine:
                    changeButtonState(false, m_btnNotVaccinated, m_btnVaccinated);
                    m_cat.setVaccination(1);
                    break;

                case R.id.btn_personality_introvert:
                    changeButtonState(true, m_btnIntrovert, m_btnExtrovert);
                    m_cat.setPersonality(0);
                    break;

                case R.id.btn_personality_extrovert:
                    changeButtonState(false, m_btnIntrovert, m_btnExtrovert);
                    m_cat.setPersonality(1);
                    break;

                case R.id.btn_no_selfcatering:
                    changeButtonState(true, m_btnNoSelfcatering, m_btnYesSelfcatering);
                    m_cat.setSelfCatering(0);
                    break;

                case R.id.btn_yes_selfcatering:
                    changeButtonState(false, m_btnNoSelfcatering, m_btnYesSelfcatering);
                    m_cat.setSelfCatering(1);
                    break;

                case R.id.btn_no_pickyeater:
                    changeButtonState(true, m_btnNoPicky, m_btnPicky);
                    m_cat.setTaste(0);
                    break;

                case R.id.btn_yes_pickyeater:
                    changeButtonState(false, m_btnNoPicky, m_btnPicky);
                    m_cat.setTaste(1);
                    break;

                case R.id.btn_no_disease:
                    changeButtonState(true, m_btnNoDisease, m_btnYesDisease);
                    m_cat.setDisease(0);
                    break;

                case R.id.btn_yes_disease:
                    changeButtonState(false, m_btnNoDisease, m_btnYesDisease);
                    m_cat.setDisease(1);
                    break;

                case R.id.btn_no_drug:
                    changeButtonState(true, m_btnNoDrug, m_btnYesDrug);
                    m_cat.setDrug(0);
                    break;

                case R.id.btn_yes_drug:
                    changeButtonState(false, m_btnNoDrug, m_btnYesDrug);
                    m_cat.setDrug(1);
                    break;

                case R.id.btn_register_cat:
                    // Registration needs the agreement box checked first and then
                    // m_cat.isEssentialVarSet(); each failure shows its own toast and sends
                    // nothing.
                    if(m_chbAgree.isChecked()){
                        //필수 정보 입력 여부 확인
                        if(m_cat.isEssentialVarSet())
                            registerCat();
                        else
                            showToast("필수 정보를 입력해주세요!");
                    }else{
                        showToast("동의하기에 체크해주세요!");
                    }
                    break;
            }
        }
    };

    private void initImageUploader(){
        // 권한 관련 클래스
        permissionCheck = new PermissionCheck(this, m_context);

        imageLoader = ImageLoader.getInstance();
        // Display options show the same placeholder icon while loading and for an empty URI, and
        // honour EXIF orientation; they are given to the picker manager along with the shared
        // ImageLoader instance.
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_init)
                .showImageForEmptyUri(R.drawable.icon_init)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        imagePickerManager = new VillizineImagePickerManagerEx(m_context, imageLoader, displayImageOptions);
    }

    private void getImageFromAlbum() {
        // A fresh list on each call keeps permissions from earlier taps from piling up in the
        // checker.
        permissionCheck.m_arrChkPermissionList = new ArrayList<>();

        // Below Android 13 (TIRAMISU) the legacy storage-read permission is requested; from 13 on,
        // the media-images permission is requested instead. When StartChkPermission returns true
        // the album opens at once; otherwise the user's answer arrives in
        // onRequestPermissionsResult.
        if(Build.VERSION.SDK_INT< Build.VERSION_CODES.TIRAMISU) {
            permissionCheck.addPermissionTempList("android.permission.READ_EXTERNAL_STORAGE");
            if (permissionCheck.StartChkPermission(permissionCheck.REQ_READ_EXTERNAL_STORAGE))
                imagePickerManager.doTakeAlbumAction(null, 1);
        }else{
            permissionCheck.addPermissionTempList(permissionCheck.PERMISSION_READ_MEDIA_IMAGES);
            if(permissionCheck.StartChkPermission(permissionCheck.REQ_READ_MEDIA_IMAGES))
                imagePickerManager.doTakeAlbumAction(null, 1);
        }
    }

    private void updateImage(String strImagePath) {
        // Without a picked local image path nothing is copied or uploaded.
        if (strImagePath == null || strImagePath.contentEquals(""))
            return;

        ArrayList<String> strSrcImgPath = new ArrayList<>();
        strSrcImgPath.add(strImagePath);
        // The picked file is copied through FileUtility first, and the copies are what get
        // uploaded.
        ArrayList<String> strCopyImgPath = FileUtility.copySelectFile(m_context, strSrcImgPath);

        // The copy counts as failed if it returns null or a different number of paths than were
        // given (here anything but one). Temp files are deleted and the progress state ended
        // before the error is shown.
        if (strCopyImgPath == null || strSrcImgPath.size() != strCopyImgPath.size()){
            FileUtility.DeleteTempFile(m_context);
            endService();
            showErrMsg("일시적인 오류로 인해 반려묘 등록을 실패했습니다! 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
            return;
        }

        // Apartment code is passed with the files; the upload observer uses the same code to build
        // the stored path.
        m_viewModel.uploadImage(strCopyImgPath, g_App.getCurRequestAptCode());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Either helper can be missing if a permission result arrives before initImageUploader has
        // run, so the result is ignored.
        if(permissionCheck == null)
            return;

        if(imagePickerManager == null)
            return;

        // Request codes match the two branches of getImageFromAlbum. A grant opens the album with
        // the same arguments used there.
        if(requestCode == permissionCheck.REQ_READ_EXTERNAL_STORAGE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imagePickerManager.doTakeAlbumAction(null, 1);
            } else {
                // On denial, getDisLikeRecord decides whether to stop silently or call
                // NaverAskPermission with a label naming the resource.
                if (permissionCheck.getDisLikeRecord(permissionCheck.PERMISSION_ALBUM))
                    return;

                permissionCheck.NaverAskPermission("저장공간");
            }
        }else if(requestCode == permissionCheck.REQ_READ_MEDIA_IMAGES) {
            // Same grant and denial handling as the storage branch, with the media label passed
            // instead.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imagePickerManager.doTakeAlbumAction(null, 1);
            } else {
                if (permissionCheck.getDisLikeRecord(permissionCheck.PERMISSION_ALBUM))
                    return;

                permissionCheck.NaverAskPermission("사진 및 동영상");
            }
        }
    }
}
