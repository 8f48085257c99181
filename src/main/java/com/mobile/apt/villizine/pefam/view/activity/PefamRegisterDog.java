/*
 * Collects a dog's profile on one form and registers it through PefamRegisterDogViewModel,
 * uploading the photo first and the record second. Each yes/no button pair, text watcher and
 * picker result writes straight into the single shared m_dog, so the form holds no other copy of
 * the answers. Submitting runs a chain of steps. The click handler validates the form and
 * registerDog starts the work. updateImage copies the picked file and asks the view model to
 * upload it. The upload observer swaps in the server image path and calls the view model's
 * registerDog. The register observer ends the work and closes the screen. A failure in either step
 * arrives on the error LiveData, which ends the work and shows a message.
 */
package com.mobile.apt.villizine.pefam.view.activity;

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
import android.widget.LinearLayout;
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
import com.mobile.apt.villizine.pefam.model.Dog;
import com.mobile.apt.villizine.pefam.util.PefamUtil;
import com.mobile.apt.villizine.pefam.viewmodel.PefamRegisterDogViewModel;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.mobile.apt.villizine.util.VillizineImagePickerManagerEx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The base class calls the content-view, handler, header and init hooks below. onInit needs the
 * views that onRegisterHandler has already looked up, because it attaches listeners to them.
 */
public class PefamRegisterDog extends BaseAppCompatActivity {
    /**
     * Request code handed to the album picker and matched in onActivityResult to read the chosen
     * image list.
     */
    public static final int REQ_IMAGE = 1;
    /**
     * Request code for the PefamSelectBreed screen; its result carries the breed under the "BREED"
     * extra.
     */
    public static final int REQ_BREED = 26;

    private ImageView m_imvPetImage;
    /**
     * Overlay text on the photo slot; it is hidden once a photo has been picked.
     */
    private TextView m_txtvOnImv;
    private EditText m_editPetName;
    private Button m_btnFemale, m_btnMale;
    private EditText m_editBirthDay;
    private Button m_btnSizeSmall, m_btnSizeMedium, m_btnSizeLarge;
    private EditText m_editBreed;
    private Button m_btnNotNeutralized, m_btnNeutralized;
    private Button m_btnNotBMT, m_btnBMT;
    private Button m_btnNotAggression, m_btnAggression;
    private Button m_btnNotBarking, m_btnBarking;
    private Button m_btnNoSeparationAnxiety, m_btnSeparationAnxiety;
    private Button m_btnNoCurrentDisease, m_btnCurrentDisease;
    private Button m_btnNoAllergy, m_btnAllergy;

    private Button m_btnNotVaccinated, m_btnVaccinated;
    private Button m_btnNotHelminthVaccinated, m_btnHelminthVaccinated;
    private Button m_btnNotRabiesVaccinated, m_btnRabiesVaccinated;
    private Button m_btnNotDHIPVaccinated, m_btnDHIPVaccinated;
    private Button m_btnNotCoronaVaccinated, m_btnCoronaVaccinated;
    private Button m_btnNotKennelCoughVaccinated, m_btnKennelCoughVaccinated;

    private Button m_btnNotHeartWormVaccinated, m_btnHeartWormVaccinated;
    private Button m_btnNotExternalParasiteVaccinated, m_btnExternalParasiteVaccinated;

    /**
     * The "vaccinated" yes/no pair shows or hides this container; the "vaccine_parasite" pair does
     * the same for m_containerParasiteItems.
     */
    private LinearLayout m_containerVaccineItems;
    private LinearLayout m_containerParasiteItems;

    private EditText m_editNotes;

    private CheckBox m_chbAgree;
    private Button m_btnRegisterDog;

    private PefamRegisterDogViewModel m_viewModel;
    /**
     * The one record every listener mutates and the object finally sent to the view model; its
     * imgUrl holds the local path until the upload observer replaces it with the server path.
     */
    private Dog m_dog;
    /**
     * Local path of the picked photo, kept apart from m_dog's imgUrl so that the upload step still
     * has the device path after imgUrl is rewritten.
     */
    private String m_strLocalImgUrl;

    private PermissionCheck permissionCheck;
    private DisplayImageOptions displayImageOptions;
    private ImageLoader imageLoader;
    private VillizineImagePickerManagerEx imagePickerManager;

    @Override
    protected int getContentViewResource() {
        return R.layout.pefam_register_dog;
    }

    @Override
    protected void onRegisterHandler() {
        // This field is declared in the base class, not here, but it is assigned together with
        // this screen's own views.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);

        m_imvPetImage = findViewById(R.id.imv_add_pet_image);
        m_txtvOnImv = findViewById(R.id.txtv_on_imv);

        m_editPetName = findViewById(R.id.edit_name);

        m_btnFemale = findViewById(R.id.btn_female);
        m_btnMale = findViewById(R.id.btn_male);

        m_editBirthDay = findViewById(R.id.edit_birthday);

        m_btnSizeSmall = findViewById(R.id.btn_size_small);
        m_btnSizeMedium = findViewById(R.id.btn_size_medium);
        m_btnSizeLarge = findViewById(R.id.btn_size_large);

        m_editBreed = findViewById(R.id.edit_breed);

        m_btnNotNeutralized = findViewById(R.id.btn_no_neutralization);
        m_btnNeutralized = findViewById(R.id.btn_yes_neutralization);

        m_btnNotBMT = findViewById(R.id.btn_no_bmt);
        m_btnBMT = findViewById(R.id.btn_yes_bmt);

        m_btnNotAggression = findViewById(R.id.btn_no_aggression);
        m_btnAggression = findViewById(R.id.btn_yes_aggression);

        m_btnNotBarking = findViewById(R.id.btn_no_barking);
        m_btnBarking = findViewById(R.id.btn_yes_barking);

        m_btnNoSeparationAnxiety = findViewById(R.id.btn_no_separationanxiety);
        m_btnSeparationAnxiety = findViewById(R.id.btn_yes_separationanxiety);

        m_btnNoCurrentDisease = findViewById(R.id.btn_no_disease);
        m_btnCurrentDisease = findViewById(R.id.btn_yes_disease);

        m_btnNoAllergy = findViewById(R.id.btn_no_allergy);
        m_btnAllergy = findViewById(R.id.btn_yes_allergy);

        m_btnNotVaccinated = findViewById(R.id.btn_no_vaccine);
        m_btnVaccinated = findViewById(R.id.btn_yes_vaccine);

        m_btnNotHelminthVaccinated = findViewById(R.id.btn_no_vaccine_parasite);
        m_btnHelminthVaccinated = findViewById(R.id.btn_yes_vaccine_parasite);

        m_btnNotRabiesVaccinated = findViewById(R.id.btn_no_rabies);
        m_btnRabiesVaccinated = findViewById(R.id.btn_yes_rabies);

        m_btnNotDHIPVaccinated = findViewById(R.id.btn_no_dhppl);
        m_btnDHIPVaccinated = findViewById(R.id.btn_yes_dhppl);

        m_btnNotCoronaVaccinated = findViewById(R.id.btn_no_corona);
        m_btnCoronaVaccinated = findViewById(R.id.btn_yes_corona);

        m_btnNotKennelCoughVaccinated = findViewById(R.id.btn_no_kennel);
        m_btnKennelCoughVaccinated = findViewById(R.id.btn_yes_kennel);

        m_containerVaccineItems = findViewById(R.id.container_vaccine_items);

        m_btnNotHeartWormVaccinated = findViewById(R.id.btn_no_heartworm);
        m_btnHeartWormVaccinated = findViewById(R.id.btn_yes_heartworm);

        m_btnNotExternalParasiteVaccinated = findViewById(R.id.btn_no_ectoparasite);
        m_btnExternalParasiteVaccinated = findViewById(R.id.btn_yes_ectoparasite);

        m_containerParasiteItems = findViewById(R.id.container_vaccine_parasite_items);

        m_editNotes = findViewById(R.id.edit_notes);

        m_chbAgree = findViewById(R.id.chb_agree);
        m_btnRegisterDog = findViewById(R.id.btn_register_dog);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null) {
            return;
        }
        // 28dp converted to pixels for the header button height. A negative result stops the
        // header setup early, leaving the default left button and title untouched.
        int nButtonHeight = NumberUtility.getDpToPixel(this, 28);
        if (nButtonHeight < 0) {
            return;
        }
        // The default left-button setup is switched off before the button below is restyled by
        // hand.
        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button btnLeft = (Button) topHeaderLayout.findViewById(R.id.btn_left);
        if (btnLeft != null) {

            // The left button becomes a transparent text button. Its click goes through the shared
            // listener, where the btn_left case finishes the activity.
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            // Wrap-content width and the computed pixel height, pinned to the parent's left edge.
            RelativeLayout.LayoutParams btnLeftlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nButtonHeight);
            btnLeftlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(btnLeftlp);
        }
        // Custom title mode is enabled before the title string resource is applied.
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.pefam_title_register_dog);
    }

    @Override
    protected void onInit() {
        // An existing m_dog is kept, but its pet id is cleared to an empty string on every onInit
        // so that it goes to the server as a new pet.
        if (m_dog == null) {
            m_dog = new Dog();
        }
        m_dog.setPetId("");
        // Listeners are wired before the view model exists, but none of them can reach the view
        // model until the register button starts a submission.
        registerEditTextListener();
        registerClickListener();

        initImageUploader();
        initViewModel();
    }

    private void initViewModel() {
        // Scoped to this activity, so the provider returns the same view model instance for as
        // long as the activity's store lives. The observers below are bound to this activity's
        // lifecycle.
        m_viewModel = new ViewModelProvider(this).get(PefamRegisterDogViewModel.class);
        m_viewModel.getErrMsgLiveData().observe(this, msg -> {
            // Every error ends the work begun in registerDog before picking a message.
            // ERROR_NETWORK and the default case wrap the raw error text in brackets inside a
            // fixed message, while ERROR_MSG shows the error text unchanged.
            endService();
            switch (msg.getResult()) {
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 반려견 등록을 실패했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.[" + msg.getStrErrMsg() + "]");
                    break;
                case ERROR_MSG:
                    showErrMsg(msg.getStrErrMsg());
                    break;
                default:
                    showErrMsg("일시적인 오류로 인해 반려견 등록을 실패했습니다! 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[" + msg.getStrErrMsg() + "]");
                    break;
            }
        });

        // s is the uploaded file name returned by the upload step. The server path is built as
        // "/upload/" + apartment code + "/42/" + s; for example, code "A1" and "x.jpg" give
        // "/upload/A1/42/x.jpg". Registration is chained here, so it runs only after an upload
        // result arrives.
        m_viewModel.getLvdUploadImage().observe(this, s -> {
            m_dog.setImgUrl("/upload/" + g_App.getCurRequestAptCode() + "/42/" + s);
            m_viewModel.registerDog(m_dog);
        });

        m_viewModel.getLvdRegisterPet().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String strResult) {
                // Success path: ends the work, shows a toast and closes the screen; strResult is
                // not read.
                endService();
                showToast("반려견이 성공적으로 등록되었습니다!");
                finish();
            }
        });
    }

    private void registerDog() {
        // startService here is paired with the endService calls in the error and register
        // observers and in the copy-failure branch of updateImage.
        startService();
        // The upload uses the local path, not m_dog's imgUrl, which the upload observer
        // overwrites.
        updateImage(m_strLocalImgUrl);
    }


    @Override
    public void onBackPressed() {
        // finish is called after the default back handling.
        super.onBackPressed();
        finish();
    }

    /**
     * One listener for every clickable view, dispatched by view id. For each yes/no pair,
     * changeButtonState(true, …) highlights the left ("no" or female) button and false highlights
     * the right one; the matching value is then written into m_dog.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imv_add_pet_image:
                    getImageFromAlbum();
                    break;
                case R.id.btn_female:
                    changeButtonState(true, m_btnFemale, m_btnMale);
                    // Gender is stored as an int: female 0, male 1.
                    m_dog.setGender(0);
                    break;
                case R.id.btn_male:
                    changeButtonState(false, m_btnFemale, m_btnMale);
                    m_dog.setGender(1);
                    break;
                case R.id.btn_size_small:
                    // Size index 0, 1 and 2 for small, medium and large drives both the highlight
                    // and the stored value.
                    initSizeButton(0);
                    m_dog.setSize(0);
                    break;
                case R.id.btn_size_medium:
                    initSizeButton(1);
                    m_dog.setSize(1);
                    break;
                case R.id.btn_size_large:
                    initSizeButton(2);
                    m_dog.setSize(2);
                    break;
                case R.id.btn_no_neutralization:
                    changeButtonState(true, m_btnNotNeutralized, m_btnNeutralized);
                    m_dog.isNeutralized(false);
                    break;
                case R.id.btn_yes_neutralization:
                    changeButtonState(false, m_btnNotNeutralized, m_btnNeutralized);
                    m_dog.isNeutralized(true);
                    break;
                case R.id.btn_no_bmt:
                    changeButtonState(true, m_btnNotBMT, m_btnBMT);
                    m_dog.isBMT(false);
                    break;
                case R.id.btn_yes_bmt:
                    changeButtonState(false, m_btnNotBMT, m_btnBMT);
                    m_dog.isBMT(true);
                    break;
                case R.id.btn_no_aggression:
                    changeButtonState(true, m_btnNotAggression, m_btnAggression);
                    // The single aggression answer sets both biting flags together, toward people
                    // and toward other dogs.
                    m_dog.isBitingOtherPerson(false);
                    m_dog.isBitingOtherDog(false);
                    break;
                case R.id.btn_yes_aggression:
                    changeButtonState(false, m_btnNotAggression, m_btnAggression);
                    m_dog.isBitingOtherPerson(true);
                    m_dog.isBitingOtherDog(true);
                    break;
                case R.id.btn_no_barking:
                    changeButtonState(true, m_btnNotBarking, m_btnBarking);
                    m_dog.isBadlyBarking(false);
                    break;
                case R.id.btn_yes_barking:
                    changeButtonState(false, m_btnNotBarking, m_btnBarking);
                    m_dog.isBadlyBarking(true);
                    break;
                case R.id.btn_no_separationanxiety:
                    changeButtonState(true, m_btnNoSeparationAnxiety, m_btnSeparationAnxiety);
                    m_dog.setSeparationAnxiety(false);
                    break;
                case R.id.btn_yes_separationanxiety:
                    changeButtonState(false, m_btnNoSeparationAnxiety, m_btnSeparationAnxiety);
                    m_dog.setSeparationAnxiety(true);
                    break;
                case R.id.btn_no_disease:
                    changeButtonState(true, m_btnNoCurrentDisease, m_btnCurrentDisease);
                    m_dog.setCurrentDiseaseOrNot(false);
                    break;
                case R.id.btn_yes_disease:
                    changeButtonState(false, m_btnNoCurrentDisease, m_btnCurrentDisease);
                    m_dog.setCurrentDiseaseOrNot(true);
                    break;
                case R.id.btn_no_allergy:
                    changeButtonState(true, m_btnNoAllergy, m_btnAllergy);
                    m_dog.setAllergyOrNot(false);
                    break;
                case R.id.btn_yes_allergy:
                    changeButtonState(false, m_btnNoAllergy, m_btnAllergy);
                    m_dog.setAllergyOrNot(true);
                    break;
                case R.id.btn_no_vaccine:
                    changeButtonState(true, m_btnNotVaccinated, m_btnVaccinated);
                    m_dog.isVaccinated(false);
                    // Choosing "no" hides the vaccine detail container and "yes" shows it again;
                    // only the visibility changes here.
                    m_containerVaccineItems.setVisibility(View.GONE);
                    break;
                case R.id.btn_yes_vaccine:
                    changeButtonState(false, m_btnNotVaccinated, m_btnVaccinated);
                    m_dog.isVaccinated(true);
                    m_containerVaccineItems.setVisibility(View.VISIBLE);
                    break;
                case R.id.btn_no_vaccine_parasite:
                    changeButtonState(true, m_btnNotHelminthVaccinated, m_btnHelminthVaccinated);
                    m_dog.isHelminthVaccinated(false);
                    // Choosing "no" hides the parasite detail container and "yes" shows it again;
                    // only the visibility changes here.
                    m_containerParasiteItems.setVisibility(View.GONE);
                    break;
                case R.id.btn_yes_vaccine_parasite:
                    changeButtonState(false, m_btnNotHelminthVaccinated, m_btnHelminthVaccinated);
                    m_dog.isHelminthVaccinated(true);
                    m_containerParasiteItems.setVisibility(View.VISIBLE);
                    break;
                case R.id.btn_no_rabies:
                    changeButtonState(true, m_btnNotRabiesVaccinated, m_btnRabiesVaccinated);
                    m_dog.isRABIESVaccinated(false);

                    break;
                case R.id.btn_yes_rabies:
                    changeButtonState(false, m_btnNotRabiesVaccinated, m_btnRabiesVaccinated);
                    m_dog.isRABIESVaccinated(true);

                    break;
                case R.id.btn_no_dhppl:
                    changeButtonState(true, m_btnNotDHIPVaccinated, m_btnDHIPVaccinated);
                    m_dog.isDHIPVaccinated(false);

                    break;
                case R.id.btn_yes_dhppl:
                    changeButtonState(false, m_btnNotDHIPVaccinated, m_btnDHIPVaccinated);
                    m_dog.isDHIPVaccinated(true);

                    break;
                case R.id.btn_no_corona:
                    changeButtonState(true, m_btnNotCoronaVaccinated, m_btnCoronaVaccinated);
                    m_dog.isCORONAVaccinated(false);

                    break;
                case R.id.btn_yes_corona:
                    changeButtonState(false, m_btnNotCoronaVaccinated, m_btnCoronaVaccinated);
                    m_dog.isCORONAVaccinated(true);

                    break;
                case R.id.btn_no_kennel:
                    changeButtonState(true, m_btnNotKennelCoughVaccinated, m_btnKennelCoughVaccinated);
                    m_dog.isKENNELCOUGHVaccinated(false);

                    break;
                case R.id.btn_yes_kennel:
                    changeButtonState(false, m_btnNotKennelCoughVaccinated, m_btnKennelCoughVaccinated);
                    m_dog.isKENNELCOUGHVaccinated(true);

                    break;
                case R.id.btn_no_heartworm:
                    changeButtonState(true, m_btnNotHeartWormVaccinated, m_btnHeartWormVaccinated);
                    m_dog.isHeartWormVaccinated(false);
                    break;
                case R.id.btn_yes_heartworm:
                    changeButtonState(false, m_btnNotHeartWormVaccinated, m_btnHeartWormVaccinated);
                    m_dog.isHeartWormVaccinated(true);
                    break;
                case R.id.btn_no_ectoparasite:
                    changeButtonState(true, m_btnNotExternalParasiteVaccinated, m_btnExternalParasiteVaccinated);
                    m_dog.isExternalParasiteVaccinated(false);
                    break;
                case R.id.btn_yes_ectoparasite:
                    changeButtonState(false, m_btnNotExternalParasiteVaccinated, m_btnExternalParasiteVaccinated);
                    m_dog.isExternalParasiteVaccinated(true);
                    break;
                case R.id.btn_register_dog:
                    // The owner id is copied from the logged-in user on every press, before any
                    // check.
                    m_dog.setOwnerUid(g_App.getLoginUserInfo().strUserId);
                    // Checks run in a fixed order: agreement, photo, name, birthday, breed. Only
                    // the first failing check shows its toast, and registration starts only when
                    // all of them pass.
                    if (m_chbAgree.isChecked()) {
                        // imgUrl is non-empty only after a photo has been returned through
                        // onActivityResult.
                        if (m_dog.getImgUrl() == null || m_dog.getImgUrl().contentEquals("")) {
                            showToast("반려견의 사진을 추가해주세요!");
                        } else if (m_dog.getName() == null || m_dog.getName().contentEquals("")) {
                            showToast("반려견의 이름을 입력해주세요!");
                        } else if (m_dog.getBirthDay() == null || m_dog.getBirthDay().contentEquals("")) {
                            showToast("반려견의 생일을 입력해주세요!");
                        } else if (m_dog.getBreed() == null || m_dog.getBreed().contentEquals("")) {
                            showToast("견종을 선택해주세요!");
                        } else {
                            registerDog();
                        }

                    } else {
                        showToast("동의하기에 체크해주세요!");
                    }
                    break;
                case R.id.btn_left:
                    finish();
                    break;
                case R.id.edit_breed:
                    // The breed field acts as a button and opens the breed picker; its result is
                    // handled in onActivityResult under REQ_BREED.
                    startActivityForResult(new Intent(m_context, PefamSelectBreed.class), REQ_BREED);
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQ_IMAGE: {
                // Only the first picked item is used. An empty or missing list, or an empty path,
                // leaves the form unchanged.
                ArrayList<VillizineImageInfo> arrItems = data.getParcelableArrayListExtra("SELECTED_PICKERITEMS");
                if (arrItems == null || arrItems.size() < 1) {
                    return;
                }
                VillizineImageInfo item = arrItems.get(0);
                String imageUrl = item.getImageUrl();
                if (imageUrl == null || imageUrl.contentEquals("")) {
                    return;
                }
                // Shows the local image center-cropped and then clipped to a circle in the photo
                // slot.
                Glide.with(m_context)
                        .load(imageUrl)
                        .centerCrop()
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(m_imvPetImage);

                m_txtvOnImv.setVisibility(View.GONE);
                // Both fields are set: imgUrl satisfies the photo check and m_strLocalImgUrl feeds
                // updateImage.
                m_dog.setImgUrl(imageUrl);
                m_strLocalImgUrl = imageUrl;
            }
            break;
            case REQ_BREED: {
                String strBreed = data.getStringExtra("BREED");
                // A breed is stored only when it is non-empty; otherwise an error toast is shown
                // and any earlier breed stays.
                if (strBreed != null && !strBreed.contentEquals("")) {
                    m_dog.setBreed(strBreed);
                    m_editBreed.setText(m_dog.getBreed());
                } else {
                    showToast("일시적인 오류로 견종이 선택되지 않습니다. \n잠시 후 다시 시도해주시길 바랍니다. \n만약 해당 문제가 반복된다면 \n고객센터로 연락주시길 부탁드립니다.");
                }

            }
            break;
        }
    }

    /**
     * Styles a two-button segmented control: the selected side gets the filled sky-blue drawable
     * with white text, and the other side gets the bordered drawable with tint text. The left and
     * right drawables keep their own rounded corners.
     */
    private void changeButtonState(boolean isleftSelected, Button leftBtn, Button rightBtn) {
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

    /**
     * Styles the three-segment size control; the middle segment uses the unrounded drawables. Any
     * index other than 0, 1 or 2 falls to the last branch, which looks the same as index 0.
     */
    private void initSizeButton(int nSize) {
        if (nSize == 0) {
            m_btnSizeSmall.setBackground(getResources().getDrawable(R.drawable.btn_skybluepefam_rounding_left));
            m_btnSizeSmall.setTextColor(getResources().getColor(R.color.white_transparent_80));
            m_btnSizeMedium.setBackground(getResources().getDrawable(R.drawable.btn_borderskybluepefam));
            m_btnSizeMedium.setTextColor(getResources().getColor(R.color.vzTint));
            m_btnSizeLarge.setBackground(getResources().getDrawable(R.drawable.btn_borderskybluepefam_rounding_right));
            m_btnSizeLarge.setTextColor(getResources().getColor(R.color.vzTint));
        } else if (nSize == 1) {
            m_btnSizeSmall.setBackground(getResources().getDrawable(R.drawable.btn_borderskybluepefam_rounding_left));
            m_btnSizeSmall.setTextColor(getResources().getColor(R.color.vzTint));
            m_btnSizeMedium.setBackground(getResources().getDrawable(R.drawable.btn_skybluepefam));
            m_btnSizeMedium.setTextColor(getResources().getColor(R.color.white_transparent_80));
            m_btnSizeLarge.setBackground(getResources().getDrawable(R.drawable.btn_borderskybluepefam_rounding_right));
            m_btnSizeLarge.setTextColor(getResources().getColor(R.color.vzTint));
        } else if (nSize == 2) {
            m_btnSizeSmall.setBackground(getResources().getDrawable(R.drawable.btn_borderskybluepefam_rounding_left));
            m_btnSizeSmall.setTextColor(getResources().getColor(R.color.vzTint));
            m_btnSizeMedium.setBackground(getResources().getDrawable(R.drawable.btn_borderskybluepefam));
            m_btnSizeMedium.setTextColor(getResources().getColor(R.color.vzTint));
            m_btnSizeLarge.setBackground(getResources().getDrawable(R.drawable.btn_skybluepefam_rounding_right));
            m_btnSizeLarge.setTextColor(getResources().getColor(R.color.white_transparent_80));
        } else {
            m_btnSizeSmall.setBackground(getResources().getDrawable(R.drawable.btn_skybluepefam_rounding_left));
            m_btnSizeSmall.setTextColor(getResources().getColor(R.color.white_transparent_80));
            m_btnSizeMedium.setBackground(getResources().getDrawable(R.drawable.btn_borderskybluepefam));
            m_btnSizeMedium.setTextColor(getResources().getColor(R.color.vzTint));
            m_btnSizeLarge.setBackground(getResources().getDrawable(R.drawable.btn_borderskybluepefam_rounding_right));
            m_btnSizeLarge.setTextColor(getResources().getColor(R.color.vzTint));
        }
    }

    private void registerEditTextListener() {
        m_editPetName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The whole current text is copied on every change, so clearing the field leaves
                // an empty name, which the submit check rejects.
                m_dog.setName(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        m_editBirthDay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Nothing happens until the text reaches 8 characters, and text shorter than that
                // leaves m_dog's birthday as it was. At 8 or more characters,
                // PefamUtil.isDateFormatValid decides whether the birthday is stored or cleared.
                if (editable.toString().length() >= 8) {
                    if (PefamUtil.isDateFormatValid(editable.toString())) {
                        m_dog.setBirthDay(editable.toString());
                    } else {
                        m_dog.setBirthDay("");
                        // Clearing the field fires this watcher again with length 0, which is
                        // below 8, so the clear does not loop.
                        m_editBirthDay.setText("");
                        showToast("유효한 날짜를 넣어주세요!");
                    }
                }
            }
        });

        m_editNotes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The notes text is mirrored into the dog's description on every change; an empty
                // field gives an empty description.
                m_dog.setDescription(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Every form view routes to the shared listener. The header's left button is attached
     * separately in onInitTopHeaderLayout.
     */
    private void registerClickListener() {
        m_imvPetImage.setOnClickListener(m_onClickListener);
        m_btnFemale.setOnClickListener(m_onClickListener);
        m_btnMale.setOnClickListener(m_onClickListener);
        m_editBreed.setOnClickListener(m_onClickListener);
        m_btnSizeSmall.setOnClickListener(m_onClickListener);
        m_btnSizeMedium.setOnClickListener(m_onClickListener);
        m_btnSizeLarge.setOnClickListener(m_onClickListener);
        m_btnNotNeutralized.setOnClickListener(m_onClickListener);
        m_btnNeutralized.setOnClickListener(m_onClickListener);
        m_btnNotBMT.setOnClickListener(m_onClickListener);
        m_btnBMT.setOnClickListener(m_onClickListener);
        m_btnNotAggression.setOnClickListener(m_onClickListener);
        m_btnAggression.setOnClickListener(m_onClickListener);
        m_btnNotBarking.setOnClickListener(m_onClickListener);
        m_btnBarking.setOnClickListener(m_onClickListener);
        m_btnNoSeparationAnxiety.setOnClickListener(m_onClickListener);
        m_btnSeparationAnxiety.setOnClickListener(m_onClickListener);
        m_btnNoCurrentDisease.setOnClickListener(m_onClickListener);
        m_btnCurrentDisease.setOnClickListener(m_onClickListener);
        m_btnNoAllergy.setOnClickListener(m_onClickListener);
        m_btnAllergy.setOnClickListener(m_onClickListener);
        m_btnNotVaccinated.setOnClickListener(m_onClickListener);
        m_btnVaccinated.setOnClickListener(m_onClickListener);
        m_btnNotHelminthVaccinated.setOnClickListener(m_onClickListener);
        m_btnHelminthVaccinated.setOnClickListener(m_onClickListener);
        m_btnNotRabiesVaccinated.setOnClickListener(m_onClickListener);
        m_btnRabiesVaccinated.setOnClickListener(m_onClickListener);
        m_btnNotDHIPVaccinated.setOnClickListener(m_onClickListener);
        m_btnDHIPVaccinated.setOnClickListener(m_onClickListener);
        m_btnNotCoronaVaccinated.setOnClickListener(m_onClickListener);
        m_btnCoronaVaccinated.setOnClickListener(m_onClickListener);
        m_btnNotKennelCoughVaccinated.setOnClickListener(m_onClickListener);
        m_btnKennelCoughVaccinated.setOnClickListener(m_onClickListener);
        m_btnNotHeartWormVaccinated.setOnClickListener(m_onClickListener);
        m_btnHeartWormVaccinated.setOnClickListener(m_onClickListener);
        m_btnNotExternalParasiteVaccinated.setOnClickListener(m_onClickListener);
        m_btnExternalParasiteVaccinated.setOnClickListener(m_onClickListener);
        m_btnRegisterDog.setOnClickListener(m_onClickListener);
    }

    /////////////////////////////////////////////////////
    // 이미지 업로드 처리 Begin///////////////////////////
    ////////////////////////////////////////////////////
    private void initImageUploader() {
        // Builds the pieces the album picker needs: a permission helper and the Universal Image
        // Loader singleton. It also sets display options that show icon_init while loading and for
        // an empty URI, honour EXIF orientation and decode as ARGB_8888.
        permissionCheck = new PermissionCheck(this, m_context);
        imageLoader = ImageLoader.getInstance();
        displayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_init)
                .showImageForEmptyUri(R.drawable.icon_init).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        imagePickerManager = new VillizineImagePickerManagerEx(m_context, imageLoader, displayImageOptions);
    }

    private void getImageFromAlbum() {
        // The permission list is replaced on every call so that earlier requests do not pile up.
        permissionCheck.m_arrChkPermissionList = new ArrayList<String>();
        // Below API 33 the storage read permission is requested, and from API 33 the media-images
        // permission. If StartChkPermission returns true the picker opens at once; otherwise the
        // matching branch in onRequestPermissionsResult opens it when the grant arrives.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permissionCheck.addPermissionTempList("android.permission.READ_EXTERNAL_STORAGE");
            if (permissionCheck.StartChkPermission(permissionCheck.REQ_READ_EXTERNAL_STORAGE)) {
                imagePickerManager.doTakeAlbumAction(null, REQ_IMAGE);
            }
        } else {
            permissionCheck.addPermissionTempList(permissionCheck.PERMISSION_READ_MEDIA_IMAGES);
            if (permissionCheck.StartChkPermission(permissionCheck.REQ_READ_MEDIA_IMAGES)) {
                imagePickerManager.doTakeAlbumAction(null, REQ_IMAGE);
            }
        }
    }

    private void updateImage(String strImagePath) {
        // An empty path returns without uploading and without calling endService.
        if (strImagePath == null || strImagePath.contentEquals("")) {
            return;
        }
        ArrayList<String> arrImages = new ArrayList<>();
        arrImages.add(strImagePath);
        // The picked file is copied first and the copies are uploaded. Any mismatch between the
        // input and copied counts, or a null result, counts as failure; temp files are deleted,
        // the work is ended and the user is told to retry.
        ArrayList<String> arrCopiedImages = FileUtility.copySelectFile(m_context, arrImages);
        if (arrCopiedImages == null || arrImages.size() != arrCopiedImages.size()) {
            FileUtility.DeleteTempFile(m_context);
            endService();
            showToast("일시적인 오류로 사진을 준비하지 못했습니다. 다시 시도해주세요!");
            return;
        }

        // The upload result arrives on getLvdUploadImage, which continues the registration chain;
        // failures arrive on the error LiveData.
        m_viewModel.uploadImage(arrCopiedImages, g_App.getCurRequestAptCode());

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Does nothing until the permission helper and picker have been created in
        // initImageUploader.
        if (permissionCheck != null) {
            if (imagePickerManager == null) {
                return;
            }
            if (requestCode == permissionCheck.REQ_READ_EXTERNAL_STORAGE) {
                // Only the first grant result is checked, since getImageFromAlbum requests one
                // permission at a time.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    imagePickerManager.doTakeAlbumAction(null, REQ_IMAGE);
                } else {
                    if (permissionCheck.getDisLikeRecord(permissionCheck.PERMISSION_ALBUM)) { // 이전에 사용자가 권한 얻기를 거부한적이 있음...
                        return;
                    } else {
                        // When no earlier refusal is recorded for the album permission, the helper
                        // is asked to prompt again with a label for the storage permission. With a
                        // recorded refusal, the method returns silently.
                        permissionCheck.NaverAskPermission("저장공간");
                    }
                }
            } else if (requestCode == permissionCheck.REQ_READ_MEDIA_IMAGES) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    imagePickerManager.doTakeAlbumAction(null, REQ_IMAGE);
                } else {
                    if (permissionCheck.getDisLikeRecord(permissionCheck.PERMISSION_ALBUM)) { // 이전에 사용자가 권한 얻기를 거부한적이 있음...
                        return;
                    } else {
                        // Same denial handling as the storage branch, but with the photo-and-video
                        // label used for the API 33 media permission.
                        permissionCheck.NaverAskPermission("사진 및 동영상");
                    }
                }
            }
        }
    }
    /////////////////////////////////////////////////////
    // 이미지 업로드 처리 End/////////////////////////////
    ////////////////////////////////////////////////////
}
