/*
 * Shows one cat's profile for editing, loaded by the "petId" intent extra, and lets the user
 * change its fields, replace its photo, update it or delete it. onInit creates a placeholder Cat,
 * wires listeners, then observes ForcatCatDetailViewModel, whose LiveData callbacks replace m_cat
 * and refill the form through initCat. Text watchers and the click listener write each edit
 * straight into m_cat, so the form and the model stay in step. Saving runs through a confirm
 * dialog: with a new photo it copies and uploads the file first, and the upload observer then
 * calls updateCat; without one it calls updateCat directly.
 */
package com.mobile.apt.villizine.pefam.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.mobile.apt.villizine.pefam.viewmodel.ForcatCatDetailViewModel;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineDialog;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.mobile.apt.villizine.util.VillizineImagePickerManagerEx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ForcatCatDetail extends BaseAppCompatActivity {


    /**
     * Each yes/no attribute is a pair of buttons, where the left one stands for value 0 and the
     * right one for value 1 in m_cat.
     */
    private Button m_btnFemale;
    private Button m_btnMale;
    private Button m_btnPicky;
    private Button m_btnNoPicky;
    private Button m_btnIntrovert;
    private Button m_btnExtrovert;
    private Button m_btnAggression;
    private Button m_btnNotAggression;
    private Button m_btnVaccinated;
    private Button m_btnNotVaccinated;
    private Button m_btnNotNeutralized;
    private Button m_btnNeutralized;
    private Button m_btnNoDrug;
    private Button m_btnYesDrug;
    private Button m_btnNoDisease;
    private Button m_btnYesDisease;
    private Button m_btnNoSelfcatering;
    private Button m_btnYesSelfcatering;

    private EditText m_editPetName;
    private EditText m_editBirthDay;
    private EditText m_editWeight;
    private EditText m_editAge;
    private EditText m_editNotes;
    private EditText m_editBreed;
    private ImageView m_imvPetImage;


    private Button m_btnDelete;
    private Button m_btnEdit;

    /**
     * Photo picking depends on these four objects, which initImageUploader builds once in onInit
     * and getImageFromAlbum and onRequestPermissionsResult then use.
     */
    private VillizineImagePickerManagerEx imagePickerManager;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions;
    private PermissionCheck permissionCheck;

    /**
     * Local path of the photo chosen in the album, kept until the user confirms an update.
     */
    private String m_strImagePath;

    /**
     * The model every listener edits; it is read through this field each time, so listeners write
     * to whichever Cat the latest load put here.
     */
    private Cat m_cat;

    /**
     * Set once a photo is picked and decides whether an update first uploads the image or saves
     * the fields alone.
     */
    private boolean m_isImageChanged = false;

    /**
     * Request code given to the image picker and checked in onActivityResult.
     */
    public static final int REQ_IMAGE = 1;
    public static final int REQ_BREED = 26;


    /**
     * Dialog types passed to showConfirmDialog and checked again inside its OK handler.
     */
    private static final int UPDATE = 1;
    private static final int DELETE = 0;

    private ForcatCatDetailViewModel m_viewModel;

    /**
     * The image URL the cat had before a new photo was picked, passed to updateCat together with
     * the uploaded image.
     */
    private String m_strFormerImgUrl = "";

    /**
     * Binds every view from the forcat_cat_detail layout; all later methods assume these fields
     * are set.
     */
    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is declared outside this class and is only assigned here.
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_imvPetImage = (ImageView) findViewById(R.id.imv_add_pet_image);
        m_editPetName = (EditText) findViewById(R.id.edit_name);
        m_btnFemale = (Button) findViewById(R.id.btn_female);
        m_btnMale = (Button) findViewById(R.id.btn_male);

        m_editBirthDay = (EditText) findViewById(R.id.edit_birthday);
        m_editBreed = (EditText) findViewById(R.id.edit_breed);
        m_editWeight = (EditText) findViewById(R.id.edit_weight);
        m_btnNotNeutralized = (Button) findViewById(R.id.btn_no_neutralization);
        m_btnNeutralized = (Button) findViewById(R.id.btn_yes_neutralization);
        m_btnNotAggression = (Button) findViewById(R.id.btn_no_aggression);
        m_btnAggression = (Button) findViewById(R.id.btn_yes_aggression);
        m_btnIntrovert = (Button) findViewById(R.id.btn_personality_introvert);
        m_btnExtrovert = (Button) findViewById(R.id.btn_personality_extrovert);
        m_btnNoSelfcatering = (Button) findViewById(R.id.btn_no_selfcatering);
        m_btnYesSelfcatering = (Button) findViewById(R.id.btn_yes_selfcatering);
        m_btnNoPicky = (Button) findViewById(R.id.btn_no_pickyeater);
        m_btnPicky = (Button) findViewById(R.id.btn_yes_pickyeater);
        m_btnNoDisease = (Button) findViewById(R.id.btn_no_disease);
        m_btnYesDisease = (Button) findViewById(R.id.btn_yes_disease);
        m_btnNoDrug = (Button) findViewById(R.id.btn_no_drug);
        m_btnYesDrug = (Button) findViewById(R.id.btn_yes_drug);
        m_btnNotVaccinated = (Button) findViewById(R.id.btn_no_vaccine);
        m_btnVaccinated = (Button) findViewById(R.id.btn_yes_vaccine);
        m_editAge = (EditText) findViewById(R.id.edit_age);
        m_editNotes = (EditText) findViewById(R.id.edit_notes);

        m_btnDelete = (Button) findViewById(R.id.btn_delete_cat);
        m_btnEdit = (Button) findViewById(R.id.btn_edit_cat);
    }

    /**
     * Sets up the header's left button as a text-only back button that is 28dp high.
     */
    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();

        // Without a header there is nothing to style, and a negative converted height leaves the
        // header as it is.
        if(topHeaderLayout == null)
            return;

        int nButtonHeight = NumberUtility.getDpToPixel(this, 28);

        if(nButtonHeight < 0)
            return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);
        if(btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // Its clicks go to the shared listener, whose btn_left case finishes the activity.
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams lParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, nButtonHeight);
            lParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);

            btnLeft.setLayoutParams(lParam);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.forcat_title_cat_detail);
    }

    /**
     * Each observer below ends one request started elsewhere, so the observers must be in place
     * before the first result arrives.
     */
    @Override
    protected void onInit() {

        Intent intent = getIntent();

        // A blank Cat is created before the listeners are registered, so a watcher that fires
        // before the server data arrives still has a model to write to.
        if(m_cat == null)
            m_cat = new Cat();

        registerEditTextListener();
        registerClickListener();
        initImageUploader();


        m_viewModel = new ViewModelProvider(this).get(ForcatCatDetailViewModel.class);

        // The first load starts here, and its result lands in the getLvdCat observer.
        m_viewModel.getCatDetail(g_App.getLoginUserInfo().strUserId, intent.getStringExtra("petId"));


        // A failed request of any kind comes through here, so the progress state is ended before
        // the message is shown.
        m_viewModel.getErrMsgLiveData().observe(this, error -> {

            endService();

            switch (error.getResult()) {

                // A network error gets a connection hint; every other result shows the generic
                // server message, and both add the raw error text in brackets.
                case ERROR_NETWORK:

                    showErrMsg("인터넷 연결 문제로 정보를 가져오지 못했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다."+"["+error.getStrErrMsg()+"]");
                    break;

                default:

                    showErrMsg("일시적인 오류로 인해 서버로부터 데이터를 가져오지 못했습니다."+"다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다."+"["+error.getStrErrMsg()+"]");
                    break;
            }
        });

        // Each successful load replaces the model, including the reload after an update, and then
        // redraws the form.
        m_viewModel.getLvdCat().observe(this, cat -> {

            m_cat = cat;

            Log.d("TAG_VM", cat.toString());
            initCat();
        });

        // The upload result is only the stored file name; the relative image path is built from
        // the current request's apt code and that name before the cat is saved with the former
        // URL.
        m_viewModel.getLvdUploadImage().observe(this, uploadedImageName -> {

            m_cat.setImgUrl("/upload/"+g_App.getCurRequestAptCode()+"/42/"+uploadedImageName);
            m_viewModel.updateCat(m_cat, m_strFormerImgUrl);
        });

        // After a successful update the cat is fetched again, so the form shows what the server
        // now holds.
        m_viewModel.getLvdUpdateCat().observe(this, result -> {


            endService();

            showToast("반려묘가 성공적으로 업데이트 되었습니다!");

            m_viewModel.getCatDetail(g_App.getLoginUserInfo().strUserId, intent.getStringExtra("petId"));
        });

        // After a delete there is nothing left to show, so the screen closes.
        m_viewModel.getLvdDeleteCat().observe(this, result -> {

            endService();

            showToast("반려묘가 성공적으로 삭제되었습니다!");

            finish();

        });

    }


    /**
     * Copies m_cat into the views. Setting text here fires the text watchers, which write the same
     * values back into m_cat.
     */
    private void initCat() {

        if(m_cat == null)
            return;

        // The owner is always set to the logged-in user, and deleteCat later reads this value.
        m_cat.setOwnerUid(g_App.getLoginUserInfo().strUserId);

        // The image is shown only when a URL is stored. A URL that already holds the image root is
        // loaded as it is; any other value is passed with the root to
        // StringUtility.getFullImageURL first.
        if(m_cat.getImgUrl() != null && !m_cat.getImgUrl().contentEquals("")) {

            if(m_cat.getImgUrl().contains(g_App.getIMG_ROOT())) {

                Glide.with(m_context).load(m_cat.getImgUrl()).centerCrop()
                            .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(m_imvPetImage);
            }
            else {

                Glide.with(m_context).load(StringUtility.getFullImageURL(g_App.getIMG_ROOT(), m_cat.getImgUrl())).centerCrop()
                            .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(m_imvPetImage);
            }
        }

        // Empty name, birthday, age and breed values leave their fields untouched, so they keep
        // their hints.
        if(m_cat.getName() != null && !m_cat.getName().contentEquals(""))
            m_editPetName.setText(m_cat.getName());

        // Gender 0 selects the left (female) button; any other value selects male.
        changeButtonState(m_cat.getGender() == 0, m_btnFemale, m_btnMale);

        if(m_cat.getBirthDay() != null && !m_cat.getBirthDay().contentEquals(""))
            m_editBirthDay.setText(m_cat.getBirthDay());

        // The stored age value is not shown as it is but converted by PefamUtil.calculateAge.
        if(m_cat.getAge() != null && !m_cat.getAge().contentEquals(""))
            m_editAge.setText(PefamUtil.calculateAge(m_cat.getAge()));

        // A weight of 0 or less is treated as unset and leaves the field empty.
        if(m_cat.getWeight() > 0)
            m_editWeight.setText(String.valueOf(m_cat.getWeight()));

        if(m_cat.getBreed() != null && !m_cat.getBreed().contentEquals(""))
            m_editBreed.setText(m_cat.getBreed());

        // Each flag follows the same rule: 0 highlights the left "no" button and any other value
        // highlights the right one.
        changeButtonState(m_cat.getNeutralized() == 0, m_btnNotNeutralized, m_btnNeutralized);
        changeButtonState(m_cat.getAttack() == 0, m_btnNotAggression, m_btnAggression);
        changeButtonState(m_cat.getPersonality() == 0, m_btnIntrovert, m_btnExtrovert);
        changeButtonState(m_cat.getTaste() == 0, m_btnNoPicky, m_btnPicky);
        changeButtonState(m_cat.getSelfCatering() == 0, m_btnNoSelfcatering, m_btnYesSelfcatering);
        changeButtonState(m_cat.getDisease() == 0, m_btnNoDisease, m_btnYesDisease);
        changeButtonState(m_cat.getDrug() == 0, m_btnNoDrug, m_btnYesDrug);
        changeButtonState(m_cat.getVaccination() == 0, m_btnNotVaccinated, m_btnVaccinated);
        // Notes are set even when empty or null, unlike the other text fields.
        m_editNotes.setText(m_cat.getDescription());

    }


    /**
     * Calls finish after the default back handling.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();

        finish();

    }



    /**
     * Shows a two-button toggle. The selected side gets the filled sky-blue drawable with light
     * text, and the other side gets the outlined drawable with tint-colored text, each with its
     * own left or right rounding.
     */
    private void changeButtonState(boolean isleftSelected, Button leftBtn, Button rightBtn) {

        if(isleftSelected) {

            leftBtn.setBackground(getResources().getDrawable(R.drawable.btn_skybluepefam_rounding_left));
            leftBtn.setTextColor(getResources().getColor(R.color.white_transparent_80));
            rightBtn.setBackground(getResources().getDrawable(R.drawable.btn_borderskybluepefam_rounding_right));
            rightBtn.setTextColor(getResources().getColor(R.color.vzTint));
        }
        else {

            leftBtn.setBackground(getResources().getDrawable(R.drawable.btn_borderskybluepefam_rounding_left));
            leftBtn.setTextColor(getResources().getColor(R.color.vzTint));
            rightBtn.setBackground(getResources().getDrawable(R.drawable.btn_skybluepefam_rounding_right));
            rightBtn.setTextColor(getResources().getColor(R.color.white_transparent_80));
        }
    }



    /**
     * Keeps m_cat in step as the user types. Breed and age have no watcher, because breed is set
     * from the picker result and age is never written back.
     */
    private void registerEditTextListener() {

        m_editPetName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every keystroke replaces the whole name, so m_cat always holds the field's
                // current text.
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
                // Shorter input is treated as still being typed and is not checked. At 8 or more
                // characters the text is either stored or rejected.
                if(s.toString().length() >= 8) {

                    if(PefamUtil.isDateFormatValid(s.toString()))
                        m_cat.setBirthDay(s.toString());
                    else {

                        // Clearing the field fires this watcher again with an empty string, and
                        // since its length of 0 is below 8 the check does not run again.
                        m_cat.setBirthDay("");
                        m_editBirthDay.setText("");

                        showToast("잘못된 날짜형식입니다! 올바른 날짜 형식을 넣어주세요.");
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

                // Text that PefamUtil.isNumber rejects, such as an empty field, stores weight 0.
                // For example, "4.5" stores 4.5.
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

                m_cat.setDescription(s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Sends every tappable view to the single m_onClickListener, which tells them apart by view
     * id.
     */
    private void registerClickListener() {

        m_imvPetImage.setOnClickListener(m_onClickListener);
        m_btnFemale.setOnClickListener(m_onClickListener);
        m_btnMale.setOnClickListener(m_onClickListener);
        // The breed field opens the breed picker on click instead of taking typed input.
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

        m_btnDelete.setOnClickListener(m_onClickListener);
        m_btnEdit.setOnClickListener(m_onClickListener);

        m_imvPetImage.setOnClickListener(m_onClickListener);

    }

    /**
     * Handles every click on this screen by view id. Toggle cases redraw their button pair and set
     * the matching m_cat field, and the edit and delete buttons open the confirm dialog.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {

                case R.id.edit_breed:

                    // The breed picker is started with request code 27, which onActivityResult
                    // checks to read the "BREED" extra.
                    startActivityForResult(new Intent(m_context, PefamSelectBreed.class), 27);
                    break;

                case R.id.imv_add_pet_image:

                    getImageFromAlbum();
                    break;

                // Gender uses 0 for female and 1 for male, matching the check in initCat.
                case R.id.btn_female:

                    changeButtonState(true, m_btnFemale, m_btnMale);
                    m_cat.setGender(0);
                    break;

                case R.id.btn_male:

                    changeButtonState(false, m_btnFemale, m_btnMale);
                    m_cat.setGender(1);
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

                case R.id.btn_no_vaccine:

                    changeButtonState(true, m_btnNotVaccinated, m_btnVaccinated);
                    m_cat.setVaccination(0);
                    break;

                case R.id.btn_yes_vaccine:

                    changeButtonState(false, m_btnNotVaccinated, m_btnVaccinated);
                    m_cat.setVaccination(1);
                    break;

                case R.id.btn_delete_cat:

                    showConfirmDialog(DELETE);
                    break;

                case R.id.btn_edit_cat:

                    showConfirmDialog(UPDATE);
                    break;

                case R.id.btn_left:

                    finish();
                    break;
            }
        }
    };



    /**
     * Builds the confirm dialog for DELETE or UPDATE. Any other type returns without showing
     * anything.
     */
    private void showConfirmDialog(int nType) {

        VillizineDialog villizineDialog = null;

        if(nType == DELETE) {
            villizineDialog = new VillizineDialog(m_context, "",
                    "반려묘 정보를 정말로 삭제하시겠습니까?");
        }
        else if(nType == UPDATE) {

            villizineDialog = new VillizineDialog(m_context, "",
                    "반려묘 정보를 수정하시겠습니까?");

        }

        if(villizineDialog == null)
            return;

        villizineDialog.setBtnCancelBackground(R.drawable.btn_skybluepefam_rounding_bottom_left);
        villizineDialog.setBtnOKBackground(R.drawable.btn_skybluepefam_rounding_bottom_right);
        // The request runs only on confirm, and startService is called just before it. The
        // matching endService comes from the ViewModel observers, or from updateImage when the
        // file copy fails.
        villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                if(nType == DELETE) {

                    startService();

                    // The delete uses the owner uid set in initCat and the pet id from the loaded
                    // cat.
                    m_viewModel.deleteCat(m_cat.getOwnerUid(), m_cat.getPetId());

                }
                else if(nType == UPDATE) {

                    // When the required fields are missing, no progress state is started, so there
                    // is nothing to end.
                    if(m_cat.isEssentialVarSet()) {

                        startService();

                        // A new photo must be uploaded first, and the upload observer in onInit
                        // then calls updateCat. Otherwise the cat is saved at once with an empty
                        // former-URL argument.
                        if(m_isImageChanged) {

                            updateImage(m_strImagePath);
                        }
                        else {

                            m_viewModel.updateCat(m_cat, "");
                        }
                    }
                    else {

                        showToast("필수 정보를 입력해주세요!");
                    }
                }
            }
        });

        // Cancel only closes the dialog, so m_cat keeps any unsaved edits.
        villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();
            }
        });

        villizineDialog.show();
    }



    /**
     * Handles results from the image picker and the breed picker. Cancelled results and results
     * without data are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode != Activity.RESULT_OK)
            return;

        if(data == null)
            return;

        switch (requestCode) {

            case REQ_IMAGE:

                ArrayList<VillizineImageInfo> listSelecteditem = data.getParcelableArrayListExtra("SELECTED_PICKERITEMS");

                // Only the first selected image is used.
                if (listSelecteditem != null && listSelecteditem.size() >= 1) {

                    String imagePath = listSelecteditem.get(0).getImageUrl();
                    if (imagePath != null && !imagePath.contentEquals("")) {

                        // The picked photo is shown at once as a preview, but it is uploaded only
                        // after the user confirms an update.
                        Glide.with(m_context).load(imagePath).centerCrop()
                            .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(m_imvPetImage);

                        m_strImagePath = imagePath;

                        m_isImageChanged = true;

                        // The current URL is saved before any upload replaces it, so the update
                        // can refer to the earlier image.
                        m_strFormerImgUrl = m_cat.getImgUrl();
                    }
                }
                break;

            // Result from the breed picker started with request code 27.
            case 27:

                String strBreed = data.getStringExtra("BREED");

                // An empty breed leaves m_cat and the field unchanged.
                if(strBreed == null || strBreed.contentEquals("")) {

                    showToast("일시적인 오류로  묘종이 선택되지 않습니다. \n잠시 후 다시 시도해주시길 바랍니다. \n만약 해당 문제가 반복된다면 \n고객센터로 연락주시길 부탁드립니다.");
                    return;
                }

                m_cat.setBreed(strBreed);

                m_editBreed.setText(m_cat.getBreed());
                break;

        }
    }


    /**
     * Builds the permission checker, the image loader options and the album picker, which
     * getImageFromAlbum needs before it is first called.
     */
    private void initImageUploader() {

        permissionCheck = new PermissionCheck(this, m_context);
        imageLoader = ImageLoader.getInstance();
        // Loading, and an empty URI, both show the icon_init drawable, and EXIF data is taken into
        // account when decoding.
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_init)
                .showImageForEmptyUri(R.drawable.icon_init)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();

        imagePickerManager = new VillizineImagePickerManagerEx(m_context, imageLoader, displayImageOptions);
    }

    /**
     * Asks for the storage or media permission that fits the OS version, then opens the album.
     * When the check does not pass, the album is opened later from onRequestPermissionsResult.
     */
    private void getImageFromAlbum() {

        // The list is reset on every call, so each call asks only for the one permission added
        // below.
        permissionCheck.m_arrChkPermissionList = new ArrayList<String>();

        // Android 13(API 33) 이상은 READ_MEDIA_IMAGES 권한으로 앨범에 접근
        if(Build.VERSION.SDK_INT < 33) {

            permissionCheck.addPermissionTempList("android.permission.READ_EXTERNAL_STORAGE");

            // The album opens straight away only when StartChkPermission returns true.
            if(permissionCheck.StartChkPermission(permissionCheck.REQ_READ_EXTERNAL_STORAGE))
                imagePickerManager.doTakeAlbumAction(null, REQ_IMAGE);

        }
        else {

            permissionCheck.addPermissionTempList(permissionCheck.PERMISSION_READ_MEDIA_IMAGES);

            if(permissionCheck.StartChkPermission(permissionCheck.REQ_READ_MEDIA_IMAGES))
                imagePickerManager.doTakeAlbumAction(null, REQ_IMAGE);
        }
    }


    /**
     * Copies the picked file through FileUtility.copySelectFile and uploads the copy. The upload
     * result then arrives at the getLvdUploadImage observer.
     */
    private void updateImage(String strSelectedImagePath) {

        // An empty path returns without calling endService, even though the dialog has already
        // started the service.
        if(strSelectedImagePath == null || strSelectedImagePath.contentEquals(""))
            return;

        ArrayList<String> listSrcFileUrl = new ArrayList<>();
        listSrcFileUrl.add(strSelectedImagePath);

        ArrayList<String> listDestFileUrl = FileUtility.copySelectFile(m_context, listSrcFileUrl);

        // Copying one source must give exactly one destination. A null list, or a different count,
        // deletes the temporary files and ends the progress state before returning.
        if(listDestFileUrl == null || listSrcFileUrl.size() != listDestFileUrl.size()) {

            FileUtility.DeleteTempFile(m_context);
            endService();
            return;
        }

        m_viewModel.uploadImage(listDestFileUrl, g_App.getCurRequestAptCode());
    }



    /**
     * Finishes the permission flow started in getImageFromAlbum, and opens the album when the
     * first result is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(permissionCheck == null || imagePickerManager == null)
            return;

        // A refused permission does nothing more when getDisLikeRecord returns true. Otherwise
        // NaverAskPermission is called with a label for the storage or photo permission.
        if(requestCode == permissionCheck.REQ_READ_EXTERNAL_STORAGE) {

            if (grantResults.length > 0 && grantResults[0] == 0) // 권한 승인된 경우
                imagePickerManager.doTakeAlbumAction(null, REQ_IMAGE);
            else {
                if (permissionCheck.getDisLikeRecord(permissionCheck.PERMISSION_ALBUM))
                    return;
                else {                                                                                          // 다시 보지 않기 체크안한 사용자 분기
                    permissionCheck.NaverAskPermission("저장공간");
                }
            }

        } else if (requestCode == permissionCheck.REQ_READ_MEDIA_IMAGES) {

            if (grantResults.length > 0 && grantResults[0] == 0) // 권한 승인된 경우
                imagePickerManager.doTakeAlbumAction(null, REQ_IMAGE);
            else {
                if (permissionCheck.getDisLikeRecord(permissionCheck.PERMISSION_ALBUM))
                    return;
                else {                                                                                          // 다시 보지 않기 체크안한 사용자 분기
                    permissionCheck.NaverAskPermission("사진 및 동영상");
                }
            }

        }
    }

    /**
     * The layout whose views onRegisterHandler binds.
     */
    @Override
    protected int getContentViewResource() {

        return R.layout.forcat_cat_detail;
    }
}
