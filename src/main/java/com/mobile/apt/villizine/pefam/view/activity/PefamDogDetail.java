/*
 * Shows one dog's profile as an editable form and lets the user update or delete it. The dog is
 * fetched by the view model, keyed by the logged-in user id and the "petId" intent extra. onInit
 * registers listeners, prepares the image picker and observes five LiveData streams: error, loaded
 * dog, uploaded image name, update success and delete success. Every toggle click restyles its
 * button pair and also writes the new value into m_dog, which serves as the edit buffer that is
 * sent on update. When a photo was picked, an update first copies and uploads the file, then the
 * upload observer stores the new path and calls updateDog. A successful update reloads the dog,
 * and a successful delete closes the screen.
 */
package com.mobile.apt.villizine.pefam.view.activity;

import android.content.DialogInterface;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.mobile.apt.villizine.pefam.viewmodel.PefamDogDetailViewModel;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineDialog;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.mobile.apt.villizine.util.VillizineImagePickerManagerEx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

// 반려견 상세정보 페이지
// 전달받은 인텐트에 포함된 반려견 ID를 통해 상세정보를 보여줌
// 데이터는 뷰모델에서 가져온다.
public class PefamDogDetail extends BaseAppCompatActivity {

    /**
     * Request code passed to startActivityForResult when the breed field is tapped, and matched in
     * onActivityResult to read the "BREED" extra.
     */
    public static final int REQ_BREED = 26;
    /**
     * Results that arrive with this request code are read as the album picker's selection list in
     * onActivityResult.
     */
    public static final int REQ_IMAGE = 1;

    // 반려견 정보
    private Dog m_dog;

    // 뷰모델
    private PefamDogDetailViewModel m_viewModel;

    // UI
    private ImageView m_imvPetImage;
    private EditText m_editPetName;
    /**
     * Yes/no attributes use a pair of buttons: the left one is "no" (for gender, female) and the
     * right one is "yes" (male). changeButtonState styles each pair so that exactly one of the two
     * looks selected.
     */
    private Button m_btnFemale;
    private Button m_btnMale;
    private Button m_btnSizeSmall;
    private Button m_btnSizeMedium;
    private Button m_btnSizeLarge;
    private EditText m_editBirthDay;
    private EditText m_editAge; // 만나이
    private EditText m_editBreed;
    private Button m_btnNotNeutralized;
    private Button m_btnNeutralized;
    private Button m_btnNotBMT;
    private Button m_btnBMT;
    private Button m_btnNotAggression;
    private Button m_btnAggression;
    private Button m_btnNotBarking;
    private Button m_btnBarking;
    private Button m_btnNoSeparationAnxiety;
    private Button m_btnSeparationAnxiety;
    private Button m_btnNoCurrentDisease;
    private Button m_btnCurrentDisease;
    private Button m_btnNoAllergy;
    private Button m_btnAllergy;
    private Button m_btnNotVaccinated;
    private Button m_btnVaccinated;
    private Button m_btnNotHelminthVaccinated;
    private Button m_btnHelminthVaccinated;
    private Button m_btnNotRabiesVaccinated;
    private Button m_btnRabiesVaccinated;
    private Button m_btnNotDHIPVaccinated;
    private Button m_btnDHIPVaccinated;
    private Button m_btnNotCoronaVaccinated;
    private Button m_btnCoronaVaccinated;
    private Button m_btnNotKennelCoughVaccinated;
    private Button m_btnKennelCoughVaccinated;
    /**
     * Holds the individual vaccine toggles. It is shown when the general vaccine answer is yes and
     * hidden when it is no.
     */
    private LinearLayout m_containerVaccineItems;
    private Button m_btnNotHeartWormVaccinated;
    private Button m_btnHeartWormVaccinated;
    /**
     * Holds the heartworm and external parasite toggles. It is shown or hidden by the
     * parasite-prevention yes/no pair, in the same way as the vaccine container.
     */
    private LinearLayout m_containerParasiteItems;
    private Button m_btnNotExternalParasiteVaccinated;
    private Button m_btnExternalParasiteVaccinated;
    private EditText m_editNotes;
    /**
     * Delete and edit do not act directly. Both open showConfirmDialog, and the request to the
     * view model is sent only when OK is pressed there.
     */
    private Button m_btnDelete;
    private Button m_btnEdit;

    // UI 핸들러
    @Override
    protected void onRegisterHandler() {
        // 반려견 정보 UI Register
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        // Every view used by registerEditTextListener, registerClickListener and initDog is bound
        // here. Those methods dereference these fields directly, so the lookups must have run
        // before they are called.
        m_imvPetImage = findViewById(R.id.imv_add_pet_image);
        m_editPetName = findViewById(R.id.edit_name);
        m_btnFemale = findViewById(R.id.btn_female);
        m_btnMale = findViewById(R.id.btn_male);
        m_editAge = findViewById(R.id.edit_age);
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
        m_containerParasiteItems = findViewById(R.id.container_vaccine_parasite_items);
        m_btnNotExternalParasiteVaccinated = findViewById(R.id.btn_no_ectoparasite);
        m_btnExternalParasiteVaccinated = findViewById(R.id.btn_yes_ectoparasite);
        m_editNotes = findViewById(R.id.edit_notes);
        m_btnDelete = findViewById(R.id.btn_delete_dog);
        m_btnEdit = findViewById(R.id.btn_edit_dog);
    }

    // top bar layout Setting
    @Override
    protected void onInitTopHeaderLayout() {
        // If there is no header layout, none of the back-button or title customisation below
        // happens.
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null)
            return;

        // 28dp converted to pixels becomes the height of the custom back button. A negative result
        // is treated as a failed conversion and skips the header setup.
        int size = NumberUtility.getDpToPixel(this,28);

        if (size < 0)
            return;

        // Turns off the header's default left-button setup before the button is restyled by hand
        // below.
        topHeaderLayout.setLeftButtonDefaultSetting(false); // 기본 설정 대신 커스텀 설정 할거임

        Button button;

        // Left
        button = topHeaderLayout.findViewById(R.id.btn_left);
        // The header may lack a btn_left view; in that case only the title is set.
        if (button != null){
            button.setText("이전");
            button.setPadding(4, 0, 0, 0);
            // "#00000000" has an alpha of zero, so the button background is fully transparent and
            // only the grey text shows.
            button.setBackgroundColor(Color.parseColor("#00000000"));
            button.setTextColor(Color.parseColor("#666666"));
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            button.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // Routed to the shared click listener, whose btn_left case calls finish() to leave the
            // screen.
            button.setOnClickListener(m_onClickListener);
            button.setGravity(Gravity.CENTER_VERTICAL);

            // The width wraps the "이전" text and the height is the 28dp pixel size computed above.
            // The button is pinned to the header's left edge.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, size);
            param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            button.setLayoutParams(param);
        }

        // The title comes from a string resource instead of the header's default title.
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.pefam_title_dog_detail);

    }

    // 메인 작업 . ( onCreate시 화면 초기화 및 화면 시작시 초기화 작업)
    @Override
    protected void onInit() {

        // The intent is captured by the update-success observer, which reloads the dog with the
        // same "petId" extra.
        Intent intent = getIntent();

        // An empty Dog lets click and text handlers write into m_dog before the server data
        // arrives. The getLvdDog observer replaces it when the data loads.
        m_dog = new Dog();

        // edittext 텍스트 변경 리스너 추가
        registerEditTextListener();

        // 클릭이벤트 리스너 등록 : 버튼
        registerClickListener();

        // 사진업로더 초기화
        initImageUploader();

        // viewmodel
        m_viewModel = new ViewModelProvider(this).get(PefamDogDetailViewModel.class);
        // Asks for the dog identified by the current user id and the "petId" extra. The Dog is
        // delivered through the getLvdDog observer registered below, which fills the form.
        m_viewModel.getDogDetail(g_App.getLoginUserInfo().strUserId, intent.getStringExtra("petId"));

        // 오류 메시지 전달
        m_viewModel.getErrMsgLiveData().observe(this, errMsg -> {

            // Ends the loading state begun by startService for whichever request failed, so the
            // indicator does not stay up after an error.
            endService();

            // ERROR_NETWORK gets a connectivity message and every other result gets a generic
            // server-error message. Both append the server's error text in brackets.
            switch (errMsg.getResult()){
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 정보를 가져오지 못했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                break;

                default:
                    showErrMsg("일시적인 오류로 인해 서버로부터 데이터를 가져오지 못했습니다." +
                            "다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                break;
            }

        });

        // 데이터 정상적으로 수신했을때 리스너.
        m_viewModel.getLvdDog().observe(this, new Observer<Dog>() {
            @Override
            public void onChanged(Dog dog) {

                // Replaces the edit buffer with the fetched object, so any selections not yet
                // saved are dropped and initDog redraws every field from the new data.
                m_dog = dog;
                initDog();

            }
        });

        // 이미지 전달시 리스너
        m_viewModel.getLvdUploadImage().observe(this, strImgUrl -> {

            // 이미지파일 이번에 새로 업데이트 된거고
            m_dog.setImgUrl("/upload/" + g_App.getCurRequestAptCode() + "/42/" + strImgUrl);

            // 바뀐 이미지의 경로데이터까지 업데이트
            m_viewModel.updateDog(m_dog, m_strFormerImgUrl);

        });

        // 업데이트 성공시 리스너
        m_viewModel.getLvdUpdateDog().observe(this, new Observer<String>() {
            // The payload is not used; the emission itself signals that the update succeeded.
            @Override
            public void onChanged(String strNoNeed) {

                // 로딩 중단
                endService();

                // 업데이트 성공 토스트
                showToast("반려견이 성공적으로 업데이트 되었습니다!");

                // 새로고침
                m_viewModel.getDogDetail(g_App.getLoginUserInfo().strUserId, intent.getStringExtra("petId"));

            }
        });

        // 삭제 성공시 리스너
        m_viewModel.getLvdDeleteDog().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String strNoNeed) {

                // 로딩 중단
                endService();

                // 삭제 성공 토스트
                showToast("반려견이 성공적으로 삭제되었습니다!");

                // After a successful delete the screen closes, because the dog it showed no longer
                // exists.
                finish();

            }
        });

    }

    // 반려견 상세정보로 초기화하는 함수
    private void initDog(){

        // A null dog leaves every view as it was.
        if (m_dog == null)
            return;

        // The owner id is taken from the login session. deleteDog later sends this value as the
        // owner id.
        m_dog.setOwnerUid(g_App.getLoginUserInfo().strUserId);

        // img initialize
        if (m_dog.getImgUrl() != null && !m_dog.getImgUrl().contentEquals("")){
            // A URL that already contains the image root is loaded as is. A relative path such as
            // "/upload/X/42/a.jpg" goes through getFullImageURL to be joined with the root. Both
            // branches crop the image into a circle.
            if (m_dog.getImgUrl().contains(g_App.getIMG_ROOT())) {
                Glide.with(m_context)
                        .load(m_dog.getImgUrl())
                        .centerCrop()
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(m_imvPetImage);
            }else{
                Glide.with(m_context)
                        .load(StringUtility.getFullImageURL(g_App.getIMG_ROOT(), m_dog.getImgUrl()))
                        .centerCrop()
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(m_imvPetImage);
            }
        }

        // name
        if (m_dog.getName() != null && !m_dog.getName().contentEquals("")){
            // A null or empty name, birthday, age or breed leaves the field's current text in
            // place instead of clearing it.
            m_editPetName.setText(m_dog.getName());
        }

        // gender
        changeButtonState(m_dog.getGender() == 0, m_btnFemale, m_btnMale);

        // size
        initSizeButton(m_dog.getSize());

        // birthday
        if (m_dog.getBirthDay() != null && !m_dog.getBirthDay().contentEquals("")){
            m_editBirthDay.setText(m_dog.getBirthDay());
        }

        // age
        if (m_dog.getAge() != null && !m_dog.getAge().contentEquals("")){
            // The age box shows a value derived by PefamUtil.calculateAge from the stored age
            // string, not the raw stored value.
            m_editAge.setText(PefamUtil.calculateAge(m_dog.getAge()));
        }

        // breed
        if (m_dog.getBreed() != null && !m_dog.getBreed().contentEquals("")){
            m_editBreed.setText(m_dog.getBreed());
        }

        // neutralized ( 중성화 여부의 No를 Check)
        changeButtonState(!m_dog.isNeutralized(), m_btnNotNeutralized, m_btnNeutralized);

        // BMT
        changeButtonState(!m_dog.isBMT(), m_btnNotBMT, m_btnBMT);

        // biting
        changeButtonState(!(m_dog.isBitingOtherPerson() || m_dog.isBitingOtherDog()), m_btnNotAggression, m_btnAggression);

        // barking
        changeButtonState(!m_dog.isBadlyBarking(), m_btnNotBarking, m_btnBarking);

        // separation anxiety
        changeButtonState(!m_dog.isSeparationAnxiety(), m_btnNoSeparationAnxiety, m_btnSeparationAnxiety);

        // current disease
        changeButtonState(!m_dog.isCurrentDiseaseOrNot(), m_btnNoCurrentDisease, m_btnCurrentDisease);

        // allergy
        changeButtonState(!m_dog.isAllergyOrNot(), m_btnNoAllergy, m_btnAllergy);

        // vaccine ( 예방접종 여부 )
        changeButtonState(!m_dog.isVaccinated(), m_btnNotVaccinated, m_btnVaccinated);

        // dhipvaccinated
        changeButtonState(!m_dog.isDHIPVaccinated(), m_btnNotDHIPVaccinated, m_btnDHIPVaccinated);

        // coronavaccinated
        changeButtonState(!m_dog.isCORONAVaccinated(), m_btnNotCoronaVaccinated, m_btnCoronaVaccinated);

        // rabiesvaccinated
        changeButtonState(!m_dog.isRABIESVaccinated(), m_btnNotRabiesVaccinated, m_btnRabiesVaccinated);

        // kennelcoughvaccinated
        changeButtonState(!m_dog.isKENNELCOUGHVaccinated(), m_btnNotKennelCoughVaccinated, m_btnKennelCoughVaccinated);

        // helminthvaccinated
        changeButtonState(!m_dog.isHelminthVaccinated(), m_btnNotHelminthVaccinated, m_btnHelminthVaccinated);

        // heartwormvaccinated
        changeButtonState(!m_dog.isHeartWormVaccinated(), m_btnNotHeartWormVaccinated, m_btnHeartWormVaccinated);

        // externalparasitevaccinated
        changeButtonState(!m_dog.isExternalParasiteVaccinated(), m_btnNotExternalParasiteVaccinated, m_btnExternalParasiteVaccinated);

        // 예방접종 Container 하부 아이템들 Visibility
        if (m_dog.isVaccinated())
            m_containerVaccineItems.setVisibility(View.VISIBLE);

        // 기생충 예방 Container 하부 아이템들 Visibility
        if (m_dog.isHelminthVaccinated())
            m_containerParasiteItems.setVisibility(View.VISIBLE);

        // 반려견 특징 및 요청사항 ( Description )
        m_editNotes.setText(m_dog.getDescription());

    }

    // 두개짜리 Button을 좌우로 가진 버튼들의 상태를 변화줄때 사용하는 메소드
    private void changeButtonState(boolean isleftSelected, Button leftBtn, Button rightBtn){

        // Only changes appearance: a filled drawable with white text for the selected side and an
        // outlined drawable with tint text for the other. Callers update m_dog themselves.
        if (isleftSelected) {
            // 왼쪽 버튼 선택상태로 변경
            leftBtn.setBackground(getResources().getDrawable(R.drawable.btn_skybluepefam_rounding_left));
            leftBtn.setTextColor(getResources().getColor(R.color.white_transparent_80));

            // 오른쪽 버튼 선택안된 상태로 변경
            rightBtn.setBackground(getResources().getDrawable(R.drawable.btn_borderskybluepefam_rounding_right));
            rightBtn.setTextColor(getResources().getColor(R.color.vzTint));
        }else {

            // 왼쪽 버튼 선택 풀림
            leftBtn.setBackground(getResources().getDrawable(R.drawable.btn_borderskybluepefam_rounding_left));
            leftBtn.setTextColor(getResources().getColor(R.color.vzTint));

            // 오른쪽 버튼 선택
            rightBtn.setBackground(getResources().getDrawable(R.drawable.btn_skybluepefam_rounding_right));
            rightBtn.setTextColor(getResources().getColor(R.color.white_transparent_80));

        }
    }

    // 크기 3개 짜리 버튼 어떤 순서에 있는 아이템이 선택되었는지에 대한 정보만 알려주면 알아서 세팅해주는 메소드
    private void initSizeButton(int nSize){

        // 0 selects small, 1 medium and 2 large, matching the values the size clicks store. Any
        // other value falls to the last branch, which looks identical to 0, so a size of 5
        // highlights small. The middle button uses a square drawable and the outer ones use
        // rounded-side drawables.
        if (nSize == 0) {
            m_btnSizeSmall.setBackground(getResources().getDrawable(R.drawable.btn_skybluepefam_rounding_left));
            m_btnSizeSmall.setTextColor(getResources().getColor(R.color.white_transparent_80));
            m_btnSizeMedium.setBackground(getResources().getDrawable(R.drawable.btn_borderskybluepefam));
            m_btnSizeMedium.setTextColor(getResources().getColor(R.color.vzTint));
            m_btnSizeLarge.setBackground(getResources().getDrawable(R.drawable.btn_borderskybluepefam_rounding_right));
            m_btnSizeLarge.setTextColor(getResources().getColor(R.color.vzTint));
        }else if (nSize == 1) {
            m_btnSizeSmall.setBackground(getResources().getDrawable(R.drawable.btn_borderskybluepefam_rounding_left));
            m_btnSizeSmall.setTextColor(getResources().getColor(R.color.vzTint));
            m_btnSizeMedium.setBackground(getResources().getDrawable(R.drawable.btn_skybluepefam));
            m_btnSizeMedium.setTextColor(getResources().getColor(R.color.white_transparent_80));
            m_btnSizeLarge.setBackground(getResources().getDrawable(R.drawable.btn_borderskybluepefam_rounding_right));
            m_btnSizeLarge.setTextColor(getResources().getColor(R.color.vzTint));
        }else if (nSize == 2) {
            m_btnSizeSmall.setBackground(getResources().getDrawable(R.drawable.btn_borderskybluepefam_rounding_left));
            m_btnSizeSmall.setTextColor(getResources().getColor(R.color.vzTint));
            m_btnSizeMedium.setBackground(getResources().getDrawable(R.drawable.btn_borderskybluepefam));
            m_btnSizeMedium.setTextColor(getResources().getColor(R.color.vzTint));
            m_btnSizeLarge.setBackground(getResources().getDrawable(R.drawable.btn_skybluepefam_rounding_right));
            m_btnSizeLarge.setTextColor(getResources().getColor(R.color.white_transparent_80));
        }else {
            m_btnSizeSmall.setBackground(getResources().getDrawable(R.drawable.btn_skybluepefam_rounding_left));
            m_btnSizeSmall.setTextColor(getResources().getColor(R.color.white_transparent_80));
            m_btnSizeMedium.setBackground(getResources().getDrawable(R.drawable.btn_borderskybluepefam));
            m_btnSizeMedium.setTextColor(getResources().getColor(R.color.vzTint));
            m_btnSizeLarge.setBackground(getResources().getDrawable(R.drawable.btn_borderskybluepefam_rounding_right));
            m_btnSizeLarge.setTextColor(getResources().getColor(R.color.vzTint));
        }
    }

    /**
     *
     * register EditText text change listener
     *
     * 입력창의 텍스트 변경에 따라 처리해야 할 로직들을 작성하는 곳
     *
     */
    private void registerEditTextListener() {

        m_editPetName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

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

            }
        });

        // Breed is not typed. onActivityResult calls m_dog.setBreed before putting the picked
        // breed in this field, so the model already holds it.
        m_editBreed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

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

            }

            @Override
            public void afterTextChanged(Editable s) {

                // 반려견의 특징 데이터 매번 입력글자와 동일하게 업데이트 해준다.
                m_dog.setDescription(s.toString());

            }
        });


    }


    /**
     *
     * set listener to view
     *
     * 화면에 있는 요소들(버튼, 입력 요소 등 )에 대해 클릭 이벤트 발생시 처리할 로직들 작성
     *
     */
    private void registerClickListener() {

        // Every button shares one listener that dispatches on the view id. A new button therefore
        // needs both a registration here and a case in m_onClickListener.
        m_btnFemale.setOnClickListener(m_onClickListener);
        m_btnMale.setOnClickListener(m_onClickListener);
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
        m_btnDelete.setOnClickListener(m_onClickListener);
        m_btnEdit.setOnClickListener(m_onClickListener);

        m_imvPetImage.setOnClickListener(m_onClickListener); // 사진추가
        // The breed field opens the breed picker instead of taking typed input.
        m_editBreed.setOnClickListener(m_onClickListener); // 품종선택
    }


    /**
     *
     * filter for item click event
     *
     * 처리할 항목들 정의 ( ID TO HANDLER )
     *
     */

    // 사진 업로드와 관련있는 플래그 목록
    private boolean m_isImageChanged = false; // 이미지가 새로 업데이트 되었는지 여부 플래그
    /**
     * Captured in onActivityResult when a photo is picked and passed to updateDog by the upload
     * observer. m_isImageChanged, set at the same moment, makes the OK handler upload before
     * updating.
     */
    private String m_strFormerImgUrl = ""; // 이미지 url이 바뀌었다면 이전 url을 저장하고 있기 위한 멤버변수

    /**
     * Each toggle case restyles its pair and then writes the matching value into m_dog. Nothing
     * reaches the server until the edit dialog is confirmed.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left: // 뒤로 가기
                    finish();
                    break;

                case R.id.btn_female: // 성별 : 암수 중 암컷
                    changeButtonState(true, m_btnFemale, m_btnMale);
                    // Gender 0 is female and 1 is male; initDog treats 0 as the left (female)
                    // button.
                    m_dog.setGender(0);
                    break;

                case R.id.btn_male: // 성별 : 암수 중 숫컷
                    changeButtonState(false, m_btnFemale, m_btnMale);
                    m_dog.setGender(1);
                    break;

                case R.id.btn_size_small: // 크기
                    // Size indices 0, 1 and 2 are the same values initSizeButton reads back from
                    // the model.
                    initSizeButton(0);
                    m_dog.setSize(0);
                    break;

                case R.id.btn_size_medium: // 크기
                    initSizeButton(1);
                    m_dog.setSize(1);
                    break;

                case R.id.btn_size_large:
                    initSizeButton(2);
                    m_dog.setSize(2);
                    break;

                case R.id.btn_no_neutralization: // 중성화 여부
                    changeButtonState(true, m_btnNotNeutralized, m_btnNeutralized);
                    // The Dog methods named isX act as setters when given a boolean; initDog calls
                    // the no-argument forms to read the flags.
                    m_dog.isNeutralized(false);
                    break;

                case R.id.btn_yes_neutralization: // 중성화 여부
                    changeButtonState(false, m_btnNotNeutralized, m_btnNeutralized);
                    m_dog.isNeutralized(true);
                    break;

                case R.id.btn_no_bmt: // BMT 여부
                    changeButtonState(true, m_btnNotBMT, m_btnBMT);
                    m_dog.isBMT(false);
                    break;

                case R.id.btn_yes_bmt: // BMT 여부
                    changeButtonState(false, m_btnNotBMT, m_btnBMT);
                    m_dog.isBMT(true);
                    break;

                case R.id.btn_no_aggression: // 공격성 여부
                    changeButtonState(true, m_btnNotAggression, m_btnAggression);
                    // A single aggression answer sets both biting flags, so initDog's OR of the
                    // two reads back the same answer.
                    m_dog.isBitingOtherPerson(false);
                    m_dog.isBitingOtherDog(false);
                    break;

                case R.id.btn_yes_aggression: // 공격성 여부
                    changeButtonState(false, m_btnNotAggression, m_btnAggression);
                    m_dog.isBitingOtherPerson(true);
                    m_dog.isBitingOtherDog(true);
                    break;

                case R.id.btn_no_barking: // 짖음 여부
                    changeButtonState(true, m_btnNotBarking, m_btnBarking);
                    m_dog.isBadlyBarking(false);
                    break;

                case R.id.btn_yes_barking: // 짖음 여부
                    changeButtonState(false, m_btnNotBarking, m_btnBarking);
                    m_dog.isBadlyBarking(true);
                    break;

                case R.id.btn_no_separationanxiety: // 분리불안 여부
                    changeButtonState(true, m_btnNoSeparationAnxiety, m_btnSeparationAnxiety);
                    m_dog.setSeparationAnxiety(false);
                    break;

                case R.id.btn_yes_separationanxiety: // 분리불안 여부
                    changeButtonState(false, m_btnNoSeparationAnxiety, m_btnSeparationAnxiety);
                    m_dog.setSeparationAnxiety(true);
                    break;

                case R.id.btn_no_disease: // 기초질환 여부
                    changeButtonState(true, m_btnNoCurrentDisease, m_btnCurrentDisease);
                    m_dog.setCurrentDiseaseOrNot(false);
                    break;

                case R.id.btn_yes_disease: // 기초질환 여부
                    changeButtonState(false, m_btnNoCurrentDisease, m_btnCurrentDisease);
                    m_dog.setCurrentDiseaseOrNot(true);
                    break;

                case R.id.btn_no_allergy: // 알러지 여부
                    changeButtonState(true, m_btnNoAllergy, m_btnAllergy);
                    m_dog.setAllergyOrNot(false);
                    break;

                case R.id.btn_yes_allergy: // 알러지 여부
                    changeButtonState(false, m_btnNoAllergy, m_btnAllergy);
                    m_dog.setAllergyOrNot(true);
                    break;

                case R.id.btn_no_vaccine: // 예방접종 여부
                    changeButtonState(true, m_btnNotVaccinated, m_btnVaccinated);
                    m_dog.isVaccinated(false);
                    // Hiding the container does not reset the individual vaccine flags in m_dog;
                    // they keep whatever values were chosen before.
                    m_containerVaccineItems.setVisibility(View.GONE);
                    break;

                case R.id.btn_yes_vaccine: // 예방접종 여부
                    changeButtonState(false, m_btnNotVaccinated, m_btnVaccinated);
                    m_dog.isVaccinated(true);
                    m_containerVaccineItems.setVisibility(View.VISIBLE);
                    break;

                case R.id.btn_no_vaccine_parasite:
                    changeButtonState(true, m_btnNotHelminthVaccinated, m_btnHelminthVaccinated);
                    m_dog.isHelminthVaccinated(false);
                    // As with the vaccine container, the heartworm and external parasite flags
                    // stay unchanged when this group is hidden.
                    m_containerParasiteItems.setVisibility(View.GONE);
                    break;

                case R.id.btn_yes_vaccine_parasite:
                    changeButtonState(false, m_btnNotHelminthVaccinated, m_btnHelminthVaccinated);
                    m_dog.isHelminthVaccinated(true);
                    m_containerParasiteItems.setVisibility(View.VISIBLE);
                    break;

                case R.id.btn_no_rabies: // 광견병
                    changeButtonState(true, m_btnNotRabiesVaccinated, m_btnRabiesVaccinated);
                    m_dog.isRABIESVaccinated(false);
                    break;

                case R.id.btn_yes_rabies: // 광견병
                    changeButtonState(false, m_btnNotRabiesVaccinated, m_btnRabiesVaccinated);
                    m_dog.isRABIESVaccinated(true);
                    break;

                case R.id.btn_no_dhppl: // 종합백신 DHPPL
                    changeButtonState(true, m_btnNotDHIPVaccinated, m_btnDHIPVaccinated);
                    m_dog.isDHIPVaccinated(false);
                    break;

                case R.id.btn_yes_dhppl: // 종합백신
                    changeButtonState(false, m_btnNotDHIPVaccinated, m_btnDHIPVaccinated);
                    m_dog.isDHIPVaccinated(true);
                    break;

                case R.id.btn_no_corona: // 종합백신 CORONA
                    changeButtonState(true, m_btnNotCoronaVaccinated, m_btnCoronaVaccinated);
                    m_dog.isCORONAVaccinated(false);
                    break;

                case R.id.btn_yes_corona: // 종합백신
                    changeButtonState(false, m_btnNotCoronaVaccinated, m_btnCoronaVaccinated);
                    m_dog.isCORONAVaccinated(true);
                    break;

                case R.id.btn_no_kennel: // 인플루엔자
                    changeButtonState(true, m_btnNotKennelCoughVaccinated, m_btnKennelCoughVaccinated);
                    m_dog.isKENNELCOUGHVaccinated(false);
                    break;

                case R.id.btn_yes_kennel: // 인플루엔자
                    changeButtonState(false, m_btnNotKennelCoughVaccinated, m_btnKennelCoughVaccinated);
                    m_dog.isKENNELCOUGHVaccinated(true);
                    break;

                case R.id.btn_no_heartworm: // 내부기생충 heartworm
                    changeButtonState(true, m_btnNotHeartWormVaccinated, m_btnHeartWormVaccinated);
                    m_dog.isHeartWormVaccinated(false);
                    break;

                case R.id.btn_yes_heartworm: // 내부기생충 heartworm
                    changeButtonState(false, m_btnNotHeartWormVaccinated, m_btnHeartWormVaccinated);
                    m_dog.isHeartWormVaccinated(true);
                    break;

                case R.id.btn_no_ectoparasite: // 외부기생충
                    changeButtonState(true, m_btnNotExternalParasiteVaccinated, m_btnExternalParasiteVaccinated);
                    m_dog.isExternalParasiteVaccinated(false);
                    break;

                case R.id.btn_yes_ectoparasite: // 외부기생충
                    changeButtonState(false, m_btnNotExternalParasiteVaccinated, m_btnExternalParasiteVaccinated);
                    m_dog.isExternalParasiteVaccinated(true);
                    break;

                case R.id.btn_delete_dog: // 반려견 정보 삭제
                    // The request is not sent here; showConfirmDialog sends it only after OK is
                    // pressed.
                    showConfirmDialog(DELETE);
                    break;

                case R.id.btn_edit_dog: // 반려견 정보 수정
                    showConfirmDialog(UPDATE);
                    break;

                case R.id.imv_add_pet_image: // 이미지 등록
                    // Checks the storage or media permission first; the album opens only once
                    // access is granted.
                    getImageFromAlbum();
                    break;

                case R.id.edit_breed: // 품종 직접 입력안받고 클릭해서 받음. 품종 목록 화면 띄우기
                    // The chosen breed comes back in onActivityResult under REQ_BREED.
                    startActivityForResult(new Intent(m_context, PefamSelectBreed.class), REQ_BREED);
                    break;

            }
        }
    };

    /**
     * Dialog type codes for showConfirmDialog. Any other value makes it return without showing a
     * dialog.
     */
    private static final int DELETE         = 0;
    private static final int UPDATE         = 1;

    private void showConfirmDialog(final int nType){

        VillizineDialog dialog = null;

        if (nType == DELETE){
            dialog = new VillizineDialog(m_context, "", "반려견 정보를 정말로 삭제하시겠습니까?");
        }else if (nType == UPDATE){
            dialog = new VillizineDialog(m_context, "", "반려견 정보를 수정하시겠습니까?");
        }

        if (dialog == null)
            return;

        dialog.setBtnCancelBackground(R.drawable.btn_skybluepefam_rounding_bottom_left);
        dialog.setBtnOKBackground(R.drawable.btn_skybluepefam_rounding_bottom_right);

        // startService starts the loading state on both paths. It is ended by the matching success
        // observer or by the error observer.
        dialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (nType == DELETE) {
                    startService();
                    m_viewModel.deleteDog(m_dog.getOwnerUid(), m_dog.getPetId(), m_dog.getName());
                } else if (nType == UPDATE) {
                    startService();

                    // With a new photo, the update waits for the upload: updateImage copies and
                    // uploads the file, and the upload observer then calls updateDog. Without a
                    // new photo, updateDog runs at once with "" as the former URL.
                    if (m_isImageChanged) {
                        updateImage(m_strImagePath);
                    } else {
                        m_viewModel.updateDog(m_dog, "");
                    }
                }
            }
        });

        dialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog; m_dog keeps the edits made so far.
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker, or a result without data, changes nothing.
        if (resultCode != RESULT_OK)
            return;

        if (data == null)
            return;

        switch (requestCode) {
            case REQ_BREED: // 종 선택

                // A missing or empty breed shows a toast and keeps the current breed in both m_dog
                // and the field.
                String strBreed = data.getStringExtra("BREED");
                if (strBreed == null || strBreed.contentEquals("")){
                    showToast("일시적인 오류로 견종이 선택되지 않습니다. \n잠시 후 다시 시도해주시길 바랍니다. \n만약 해당 문제가 반복된다면 \n고객센터로 연락주시길 부탁드립니다.");
                }else{
                    m_dog.setBreed(strBreed);
                    m_editBreed.setText(m_dog.getBreed());
                }
                break;

            case REQ_IMAGE: // 사진 선택
                // Only the first item of the picker's list is used, so extra selections would be
                // ignored.
                ArrayList<VillizineImageInfo> listSelectPickerItems = data.getParcelableArrayListExtra("SELECTED_PICKERITEMS");
                if(listSelectPickerItems == null || listSelectPickerItems.size() < 1)
                    return;

                VillizineImageInfo pickerItemInfo = listSelectPickerItems.get(0);

                String strImgPath = pickerItemInfo.getImageUrl();
                if(strImgPath == null || strImgPath.contentEquals(""))
                    return;

                // Marks the photo as changed, which switches the next confirmed edit to the
                // upload-then-update path.
                m_isImageChanged = true; // 이미지 교체됨 여부 변수 true
                // Shows a local preview only. The file is uploaded when the edit is confirmed, not
                // now.
                Glide.with(m_context)
                        .load(strImgPath)
                        .centerCrop()
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(m_imvPetImage);

                m_strImagePath = strImgPath;
                // m_dog's URL does not change until the upload finishes, so picking twice saves
                // the same former URL both times.
                m_strFormerImgUrl = m_dog.getImgUrl(); // 기존 이미지의 경로를 멤버변수에 저장.
                break;

        }

    }

    /**********************************
     *                                 *
     *           이미지 업로드              *
     *                                 *
     **********************************/

    private PermissionCheck permissionCheck;
    /**
     * Universal Image Loader and its display options are created only to be handed to the picker
     * manager; the screen's own images load through Glide.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions; // Load시 표시할 이미지에 대한 옵션을 정해두는 객체
    private VillizineImagePickerManagerEx imagePickerManager; // 1. 이미지 선택기 객체
    private String m_strImagePath; // 업로드할 이미지의 경로 정보

    // :: 1 :: 이미지 업로드 필요 안드로이드 기본 Component들 초기화
    private void initImageUploader(){

        // Permission state and the picker are created in onInit. onRequestPermissionsResult
        // returns early if either of them is still null.
        permissionCheck = new PermissionCheck(this, m_context);

        // ImageLoader 초기화
        imageLoader = ImageLoader.getInstance();

        // set default Options ( init )
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_init)
                .showImageForEmptyUri(R.drawable.icon_init)
                .considerExifParams(true) // 이미지 회전 상태 정보 적용됨
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();

        // 이미지 가져오기
        imagePickerManager = new VillizineImagePickerManagerEx(m_context, imageLoader, displayImageOptions);
    }

    // :: 2 :: 갤러리에서 이미지 가져오기
    private void getImageFromAlbum(){

        // A fresh list for each tap stops permissions from earlier taps from piling up.
        permissionCheck.m_arrChkPermissionList = new ArrayList<>();

        // Below Android 13 (TIRAMISU) the album needs READ_EXTERNAL_STORAGE; from 13 on it needs
        // READ_MEDIA_IMAGES. Each branch uses its own request code.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU){
            permissionCheck.addPermissionTempList("android.permission.READ_EXTERNAL_STORAGE");
            // When the check returns true the album opens at once. Otherwise the picker is opened
            // from onRequestPermissionsResult after a grant.
            if (permissionCheck.StartChkPermission(permissionCheck.REQ_READ_EXTERNAL_STORAGE))
                imagePickerManager.doTakeAlbumAction(null, 1);
        }else {
            permissionCheck.addPermissionTempList(permissionCheck.PERMISSION_READ_MEDIA_IMAGES);
            if (permissionCheck.StartChkPermission(permissionCheck.REQ_READ_MEDIA_IMAGES))
                imagePickerManager.doTakeAlbumAction(null, 1);
        }

    }

    /* 수정 확인 시 이미지가 변경된 경우에 실행되는 메소드 */
    private void updateImage(String strImgPath) {

        // :: 2 :: 파라미터 검증
        if (strImgPath == null || strImgPath.contentEquals(""))
            return;

        // :: 3 :: 이미지 파일을 내부 스토리지에 복사.
        ArrayList<String> arrSelectedPath = new ArrayList<>();
        arrSelectedPath.add(strImgPath); // 다음 함수가 복수의 이미지를 처리하는 걸 전제로 짜인 함수이므로 목록에 담아 전달

        // The upload sends these copied paths, not the picked path, and the list's size is
        // compared below to detect a partial copy.
        ArrayList<String> listTempPath = FileUtility.copySelectFile(m_context, arrSelectedPath);
        // A copy is accepted only if every selected file was copied. A partial or null result
        // deletes all temp files and uploads nothing. In that case the loading started by
        // startService is stopped here and an error is shown.
        if(listTempPath == null || arrSelectedPath.size() != listTempPath.size()){
            FileUtility.DeleteTempFile(m_context); // 파일복사가 중간에 비정상 종료되어 파일이 모두 복사되지 않았다면 전부 삭제
            endService();
            showErrMsg("일시적인 오류로 사진을 준비하지 못했습니다. 잠시 후 다시 시도하시기 바랍니다.");
        }else {
            // 뷰모델 -> 1. 서버에 이미지 업로드 작업 진행 -> 2. 1 에서 성공시 DB업데이트 작업 진행
            m_viewModel.uploadImage(listTempPath, g_App.getCurRequestAptCode());
        }


    }

    /*
        4-1. 사진 접근 권한 획득 여부 판별
    */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Without the permission helper or the picker there is nothing to open, so the result is
        // ignored.
        if (permissionCheck == null || imagePickerManager == null)
            return;

        // The two request codes match the two SDK branches in getImageFromAlbum.
        if (requestCode == permissionCheck.REQ_READ_EXTERNAL_STORAGE) {
            // A grant opens the album with the same call getImageFromAlbum makes when permission
            // is already held.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                imagePickerManager.doTakeAlbumAction(null, 1);
            } else {
                // On denial, nothing more happens when getDisLikeRecord returns true. Otherwise
                // NaverAskPermission is called with a label for the storage permission.
                if (permissionCheck.getDisLikeRecord(permissionCheck.PERMISSION_ALBUM))
                    return;
                permissionCheck.NaverAskPermission("저장공간");
            }
        }else if (requestCode == permissionCheck.REQ_READ_MEDIA_IMAGES) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                imagePickerManager.doTakeAlbumAction(null, 1);
            } else {
                if (permissionCheck.getDisLikeRecord(permissionCheck.PERMISSION_ALBUM))
                    return;
                // Same denial handling as above, with the label for photos and videos used on
                // newer Android versions.
                permissionCheck.NaverAskPermission("사진 및 동영상");
            }
        }
    }

    @Override
    protected int getContentViewResource() {
        // Layout that holds every view id looked up in onRegisterHandler.
        return R.layout.pefam_dog_detail;
    }
}
