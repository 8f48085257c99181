/*
 * Activity that shows one shared facility of the user's apartment community, looked up by the id
 * passed in the launching intent. It fills in the title, state badge, image, map link and
 * description from that record. A tap on the reservation button then loads the household member
 * list and decides whether to open the reservation or membership screen. onInit reads the intent,
 * sizes the image, wires clicks and creates view models. In initViewModel, observers are
 * registered before the request is sent. setCommunityInfo stores the service type, status,
 * security and gender values in fields that validate reads later. Household results go through
 * setHouseHoldList, which fills the ResidentMemberInfo singleton, either directly or through a
 * bottom-sheet choice, before calling validate.
 */
package com.mobile.apt.villizine.community.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineMain;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.community.model.CommunityCenterInfo;
import com.mobile.apt.villizine.community.model.CommunityHouseHoldMemberInfo;
import com.mobile.apt.villizine.community.model.ResidentMemberInfo;
import com.mobile.apt.villizine.community.viewmodel.CommunityGenderViewModel;
import com.mobile.apt.villizine.community.viewmodel.CommunityHouseHoldViewModel;
import com.mobile.apt.villizine.community.viewmodel.CommunityMembershipViewModel;
import com.mobile.apt.villizine.community.viewmodel.CommunitySeatViewModel;
import com.mobile.apt.villizine.community.viewmodel.CommunitySettingViewModel;
import com.mobile.apt.villizine.community.viewmodel.CommunityViewModel;
import com.mobile.apt.villizine.partner.util.CommonPartnerDetailUser;
import com.mobile.apt.villizine.userinfo.VillizineUserRegistResident;
import com.mobile.apt.villizine.userinfo.VillizineUserSelectApt;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;

import java.util.ArrayList;
import java.util.List;

public class CommunityIntroduction extends BaseAppCompatActivity {

    /**
     * Starts true and changes only when center data arrives; it is false only for a security value
     * of exactly "0". validate uses it to demand face registration, it decides whether the member
     * image URL is cleared before navigation, and it is passed to the member bottom sheet.
     */
    private boolean m_isSecurity = true;

    /**
     * View models are created in initViewModel through ViewModelProvider scoped to this activity.
     * The error observers in setViewModelError cover five of these six.
     */
    private CommunityViewModel m_viewModel;
    private CommunityMembershipViewModel m_viewModelMemebership;
    private CommunityGenderViewModel m_viewModelGender;
    private CommunitySeatViewModel m_viewModelSeat;
    private CommunitySettingViewModel m_viewModelSetting;
    private CommunityHouseHoldViewModel m_viewModelHouseHold;

    private PhotoView m_imgvCommunity;
    private TextView m_txtvCommunityTitle;
    private LinearLayout m_lyState;
    private TextView m_txtvState;
    private TextView m_txtvLocation;
    private CommonPartnerDetailUser m_commonPartnerDetailUser;
    private LinearLayout m_lyReservation;
    private Button m_btnReservation;
    private TextView m_txtvDesription;
    private LinearLayout m_lyDescription;

    private String m_strType; // 공용시설 id.
    /**
     * Taken from the USER_STATUS extra; "0" when the extra is absent.
     */
    private String m_strUserStatus;
    /**
     * Set from the center record. In validate, "1" opens the reservation screen, "2" or "4" opens
     * the membership screen, and any other value shows an update toast.
     */
    private String m_strServiceType;
    /**
     * m_strStatus and m_strStatusTitle are passed to the membership screen as STATUS and
     * STATUS_TITLE. They become empty strings when the record lacks them.
     */
    private String m_strStatus;
    private String m_strStatusTitle;
    /**
     * Path relative to the app image root, used by the map dialog. A null or empty value hides the
     * location link.
     */
    private String m_strImageURL;
    /**
     * "0" means the facility needs no gender check. Any other value makes validate require a
     * resident gender other than "0".
     */
    private String m_strCenterGender;

    /**
     * Binds layout views to fields. registerHandler, setImageViewSize and setCommunityInfo
     * dereference these fields, so the binding must have run before them.
     */
    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);

        m_imgvCommunity = findViewById(R.id.imgv_community);
        m_txtvCommunityTitle = findViewById(R.id.txtv_title);
        m_lyState = findViewById(R.id.ly_state);
        m_txtvState = findViewById(R.id.txtv_state);
        m_txtvLocation = findViewById(R.id.txtv_location);

        m_commonPartnerDetailUser = findViewById(R.id.common_community_detail);

        m_lyReservation = findViewById(R.id.ly_reservation);
        m_btnReservation = findViewById(R.id.btn_reservation);

        m_txtvDesription = findViewById(R.id.txtv_description);
        m_lyDescription = findViewById(R.id.ly_description);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null)
            return;

        // 28dp is converted to pixels for the back button height; a negative result skips all
        // header setup.
        int nBtnHeight = NumberUtility.getDpToPixel(this, 28);
        if(nBtnHeight < 0)
            return;

        // Turns off the header's default left button setup so the custom text, colors and click
        // handler below apply instead.
        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button btnGoBack = topHeaderLayout.findViewById(R.id.btn_left);
        if(btnGoBack != null){

            btnGoBack.setText("이전");
            btnGoBack.setPadding(4,0,0,0);
            btnGoBack.setBackgroundColor(Color.parseColor("#00000000"));
            btnGoBack.setTextColor(Color.parseColor("#666666"));
            btnGoBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnGoBack.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // The shared listener's btn_left case calls onBackPressed, so header back and system
            // back behave the same.
            btnGoBack.setOnClickListener(m_onClickListener);
            btnGoBack.setGravity(Gravity.CENTER_VERTICAL);

            // Width wraps the "이전" text, height is the 28dp value, and the button is pinned to the
            // parent's left edge.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nBtnHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnGoBack.setLayoutParams(layoutParams);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("커뮤니티 센터");
        // Header clicks go to the shared listener, which acts only on the btn_left,
        // btn_reservation and txtv_location ids.
        topHeaderLayout.setOnClickListener(m_onClickListener);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, VillizineCommunityBase is started explicitly with a
        // backward slide animation and this activity finishes, so back lands on that screen.
        super.onBackPressed();

        Intent goToIntent = new Intent(m_context, VillizineCommunityBase.class);
        startActivity(goToIntent);
        overridePendingTransition(R.anim.left_in_activity,R.anim.right_out_activity);
        finish();
    }

    /**
     * Dispatches by view id. Back goes to onBackPressed, the reservation button starts the
     * household lookup whose result leads to validate, and the location text opens the map image
     * dialog.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();

            switch (id){
                case R.id.btn_left: {
                    onBackPressed();
                    break;
                }

                case R.id.btn_reservation: {
                    getHouseHoldList();
                    break;
                }

                case R.id.txtv_location: {
                    showImageDialog();
                    break;
                }
            }
        }
    };

    @Override
    protected void onInit() {
        // Order matters: m_strType must be read before initViewModel sends it in the request, and
        // the views must already be bound for sizing and click wiring.
        getCommunityTypeFromIntent();
        setImageViewSize();
        registerHandler();
        initViewModel();
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.community_introduction;
    }

    private void getCommunityTypeFromIntent(){
        // Reset to empty first so the field is never null. It stays empty when the extra is
        // missing, and the activity is then asked to finish.
        m_strType = "";
        Intent getIntent = getIntent();
        if(getIntent != null && getIntent.getExtras() != null && getIntent.getExtras().get("APTCOMMUNITY_ROWITEM") != null){
            // The extra is turned into a string with toString, so any extra type is accepted as
            // the facility id.
            m_strType = getIntent.getExtras().get("APTCOMMUNITY_ROWITEM").toString();
        } else {
            showToast("데이터를 가져오는데 실패했습니다.");
            finish();
        }

        if(getIntent != null && getIntent.getExtras() != null && getIntent.getExtras().get("USER_STATUS") != null)
            m_strUserStatus = getIntent.getExtras().get("USER_STATUS").toString();
        else
            m_strUserStatus = "0";
    }

    private void setImageViewSize(){
        // Gives the image a full-width 16:9 frame. For a 1080px display, 1080 * 9 = 9720 and 9720
        // / 16 = 607 in integer division. Multiplying first keeps the fraction from being lost
        // before the divide.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(g_App.getDisplayWidth(), g_App.getDisplayWidth() * 9 /16);
        m_imgvCommunity.setLayoutParams(layoutParams);
    }

    private void registerHandler() {
        // Both views share the listener; the location link is hidden later if the record has no
        // map.
        m_btnReservation.setOnClickListener(m_onClickListener);
        m_txtvLocation.setOnClickListener(m_onClickListener);
    }

    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(CommunityViewModel.class);
        m_viewModelMemebership = new ViewModelProvider(this).get(CommunityMembershipViewModel.class);
        m_viewModelGender = new ViewModelProvider(this).get(CommunityGenderViewModel.class);
        m_viewModelSeat = new ViewModelProvider(this).get(CommunitySeatViewModel.class);
        m_viewModelSetting = new ViewModelProvider(this).get(CommunitySettingViewModel.class);
        m_viewModelHouseHold = new ViewModelProvider(this).get(CommunityHouseHoldViewModel.class);

        // Error and data observers are attached before the request, so a response that arrives at
        // once still reaches them.
        setViewModelError();
        getCommunityCenterInfo();
        getHouseHoldListViewModel();
        // These defaults are used only when not logged in. In that case the user is sent to
        // VillizineMain with clear-top and NO_SPLASH, and this activity finishes.
        String strId = "", strAptCode = "1";

        if(g_App.isLogin()){
            strId = g_App.getLoginUserInfo().strUserId;
            strAptCode = g_App.getLoginUserInfo().strAptCode;
        }else { // -> 여기서 로그인이 되지 않으면 메인으로 튕겨냄.
            showToast("로그인 후 이용가능합니다.");
            Intent intent = new Intent(m_context, VillizineMain.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("NO_SPLASH", true);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.left_in_activity,R.anim.right_out_activity);
        }

        // Begins the busy state for the center request; the data and error observers call
        // endService when the response or error arrives.
        startService();

        // * 공용시설 개별 정보 조회
        m_viewModel.getCommunityCenterInfo(strId, strAptCode, m_strType);
    }

    // * ViewModel 에러 핸들링
    private void setViewModelError() {
        // The five error observers share the same logic. An open progress dialog is ended, parsing
        // and null errors show a generic load-failure toast, network errors show a connection
        // toast, and other results are ignored.
        m_viewModel.getErrLiveData().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                if (m_ProgressDialog.isShowing()) {
                    endService();
                }

                switch (result) {
                    case ERROR_PARSING:
                    case ERROR_NULL: {
                        // m_bLockRequest still being set after the progress check triggers one
                        // more endService, so the request lock is released before the toast.
                        if (m_bLockRequest) {
                            endService();
                        }
                        showToast("데이터를 가져오는데 실패했습니다.");
                        break;
                    }

                    case ERROR_NETWORK: {
                        if (m_bLockRequest) {
                            endService();
                        }
                        showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                        break;
                    }
                    default:
                        break;
                }
            }
        });

        // Same handling for membership view model errors.
        m_viewModelMemebership.getErrLiveData().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                if (m_ProgressDialog.isShowing()) {
                    endService();
                }

                switch (result) {
                    case ERROR_PARSING:
                    case ERROR_NULL: {
                        if (m_bLockRequest) {
                            endService();
                        }
                        showToast("데이터를 가져오는데 실패했습니다.");
                        break;
                    }

                    case ERROR_NETWORK: {
                        if (m_bLockRequest) {
                            endService();
                        }
                        showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                        break;
                    }
                    default:
                        break;
                }
            }
        });

        // ** 성별
        m_viewModelGender.getErrLiveData().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                if (m_ProgressDialog.isShowing()) {
                    endService();
                }

                switch (result) {
                    case ERROR_PARSING:
                    case ERROR_NULL: {
                        if (m_bLockRequest) {
                            endService();
                        }
                        showToast("데이터를 가져오는데 실패했습니다.");
                        break;
                    }

                    case ERROR_NETWORK: {
                        if (m_bLockRequest) {
                            endService();
                        }
                        showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                        break;
                    }
                    default:
                        break;
                }
            }
        });

        // Same handling for seat view model errors.
        m_viewModelSeat.getErrLiveData().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                if (m_ProgressDialog.isShowing()) {
                    endService();
                }

                switch (result) {
                    case ERROR_PARSING:
                    case ERROR_NULL: {
                        if (m_bLockRequest) {
                            endService();
                        }
                        showToast("데이터를 가져오는데 실패했습니다.");
                        break;
                    }

                    case ERROR_NETWORK: {
                        if (m_bLockRequest) {
                            endService();
                        }
                        showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                        break;
                    }
                    default:
                        break;
                }
            }
        });

        // Same handling for household lookup errors, which end the busy state started in
        // getHouseHoldList.
        m_viewModelHouseHold.getErrLiveData().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                if (m_ProgressDialog.isShowing()) {
                    endService();
                }

                switch (result) {
                    case ERROR_PARSING:
                    case ERROR_NULL: {
                        if (m_bLockRequest) {
                            endService();
                        }
                        showToast("데이터를 가져오는데 실패했습니다.");
                        break;
                    }

                    case ERROR_NETWORK: {
                        if (m_bLockRequest) {
                            endService();
                        }
                        showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    // * ViewModel 연동
    private void getCommunityCenterInfo() {
        // Ends the busy state, then renders the record. setCommunityInfo reads element 0, so the
        // list must hold at least one entry.
        m_viewModel.getCommunityCenterInfo().observe(this, new Observer<List<CommunityCenterInfo>>() {
            @Override
            public void onChanged(List<CommunityCenterInfo> communityInfo) {
                endService();
                setCommunityInfo(communityInfo);
            }
        });
    }

    private void getHouseHoldListViewModel(){
        // The busy state ends on every update, but only a non-null list goes on to member
        // selection and validate.
        m_viewModelHouseHold.getHouseHold().observe(this, new Observer<List<CommunityHouseHoldMemberInfo>>() {
            @Override
            public void onChanged(List<CommunityHouseHoldMemberInfo> houseHoldInfo) {
                endService();
                if(houseHoldInfo != null){
                    setHouseHoldList(houseHoldInfo);
                }
            }
        });
    }

    // * ViewModel observe 이후 받아온 데이터 set
    private void setCommunityInfo(List<CommunityCenterInfo> communityInfo) {
        // Only the first record is used; any further entries are ignored.
        CommunityCenterInfo tempCommunityCenterInfo = communityInfo.get(0);
        m_txtvCommunityTitle.setText(tempCommunityCenterInfo.getTitle());

        m_txtvState.setText(tempCommunityCenterInfo.getStateTitle());
        // State code picks the badge colors: "1" blue, "2" or "3" red, "4" gray. Other codes keep
        // the layout's default styling while still showing the state title.
        switch (tempCommunityCenterInfo.getStateCode()){

            case "1": {
                m_lyState.setBackgroundResource(R.drawable.state_background_pastelbule_30);
                m_txtvState.setTextColor(getResources().getColor(R.color.vzBlue));
                break;
            }
            case "2":
            case "3": {
                m_lyState.setBackgroundResource(R.drawable.state_background_pastelred_30);
                m_txtvState.setTextColor(getResources().getColor(R.color.vzRed));
                break;
            }
            case "4": {
                m_lyState.setBackgroundResource(R.drawable.state_background_pastelgray_30);
                m_txtvState.setTextColor(getResources().getColor(R.color.gray600));
                break;
            }
        }

        // Null state values become empty strings, so the membership intent extras carry "" rather
        // than null.
        m_strStatus = tempCommunityCenterInfo.getStateCode() != null
                ? tempCommunityCenterInfo.getStateCode() : "";

        m_strStatusTitle = tempCommunityCenterInfo.getStateTitle() != null
                ? tempCommunityCenterInfo.getStateTitle() : "";

        m_strImageURL = tempCommunityCenterInfo.getMap();
        // With no map path, the location link is hidden so the map dialog cannot be opened.
        if(m_strImageURL == null || m_strImageURL.isEmpty()) {
            m_txtvLocation.setVisibility(View.GONE);
        }
        // The facility info text goes to the shared detail view with an empty second argument.
        m_commonPartnerDetailUser.setData(communityInfo.get(0).getInfo(), "");

        // The image URL is the app image root plus the record's relative path; Glide shows
        // img_no_image if loading fails.
        Glide.with(m_context).load(g_App.getIMG_ROOT() + communityInfo.get(0).getCommunityImage())
                .error(R.drawable.img_no_image).into(m_imgvCommunity);

        // Service types "1" and "2" show the reservation area, and "3" hides it. Other values, "4"
        // included, leave the layout's visibility unchanged. The value is stored whenever it is
        // non-null.
        if(tempCommunityCenterInfo.getServiceType() != null){
            m_strServiceType = tempCommunityCenterInfo.getServiceType();
            if(tempCommunityCenterInfo.getServiceType().contentEquals("1") || tempCommunityCenterInfo.getServiceType().contentEquals("2")){
                m_lyReservation.setVisibility(View.VISIBLE);
                m_btnReservation.setVisibility(View.VISIBLE);

                if(m_strServiceType.contentEquals("1")){
                    m_btnReservation.setText("다음");
                }else if(m_strServiceType.contentEquals("2")){
                    m_btnReservation.setText("다음");
                }
            }else if(tempCommunityCenterInfo.getServiceType().contentEquals("3")){
                m_lyReservation.setVisibility(View.GONE);
                m_btnReservation.setVisibility(View.GONE);
            }
        }

        // A null or empty description hides the whole description section instead of showing a
        // blank block.
        if(tempCommunityCenterInfo.getDescription() != null && !tempCommunityCenterInfo.getDescription().contentEquals("")){
            m_lyDescription.setVisibility(View.VISIBLE);
            m_txtvDesription.setText(tempCommunityCenterInfo.getDescription());
        }else {
            m_lyDescription.setVisibility(View.GONE);
        }

        // Only the exact string "0" turns security off; every other value keeps the face
        // registration check.
        if(tempCommunityCenterInfo.getSecurity().contentEquals("0")) {
            m_isSecurity = false;
        } else {
            m_isSecurity = true;
        }

        // 성별체크 여부
        if(tempCommunityCenterInfo.getGender() != null){
            // A missing gender value is stored as "0", which validate treats as no gender check.
            m_strCenterGender = tempCommunityCenterInfo.getGender();
        }else {
            m_strCenterGender = "0";
        }
    }

    private void showImageDialog() {

        // Full-screen, title-less dialog showing the map image in a PhotoView, which supports
        // pinch zoom. The transparent window background lets the image fill the screen without a
        // dialog frame.
        Dialog imageDialog = new Dialog(this);
        imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_image, null);
        imageDialog.setContentView(dialogView);

        PhotoView imageViewDialog = dialogView.findViewById(R.id.image_view);
        // Uses the same root-plus-path rule as the main image, with the same fallback drawable.
        Glide.with(this).load(g_App.getIMG_ROOT() + m_strImageURL).error(R.drawable.img_no_image).into(imageViewDialog);

        Window window = imageDialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        imageDialog.show();
    }

    /**
     * Runs after a household member is chosen and gates navigation. Checks run in order (face
     * registration, gender, dong/ho, name), and the first one that fails shows a dialog or alert
     * and navigates nowhere. Only when all pass does it open the screen chosen by the service
     * type.
     */
    private void validate(){

        if(!g_App.isLogin()){ // -> 로그인이 안되어있다면
            showToast("로그인 후 이용해주세요.");
            finish();
        }
        // Users whose level is neither "1" nor "2" go through the checks. Levels "1" and "2" get
        // the resident registration prompt in the else branch instead.
        if(!g_App.getLoginUserInfo().strUserLevel.contentEquals("2") && !g_App.getLoginUserInfo().strUserLevel.contentEquals("1")) {
            // When the resident singleton is null, nothing is shown and no navigation happens.
            if(ResidentMemberInfo.getInstance() != null){ // -> 유저 정보 불러왔다면?
                // At a security facility, photo status "0" or "9" means no face is registered. The
                // user is offered FaceRegistrationGuide and the flow stops here.
                if(m_isSecurity && (ResidentMemberInfo.getInstance().getPhotoStatus().contentEquals("0") || ResidentMemberInfo.getInstance().getPhotoStatus().contentEquals("9"))){ // -> 보안시설인데 등록을 안했다면?
                    VillizineDialog photoDialog = new VillizineDialog(m_context, "얼굴이 등록되지 않았습니다!", "출입을 위해 얼굴 등록을 진행해 주세요. 지금 바로 등록하시겠습니까?");
                    photoDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            photoDialog.dismiss();

                            Intent intent = new Intent(m_context, FaceRegistrationGuide.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                        }
                    });
                    photoDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            photoDialog.dismiss();
                        }
                    });

                    photoDialog.show();
                } else {
                    // Reached only when the face check passes. A facility with a gender rule plus
                    // a member gender of "0" leads to CommunityGender, with this class passed as
                    // BEFORE_ACTIVITY.
                    if(!m_strCenterGender.contentEquals("0") && ResidentMemberInfo.getInstance().getGender().contentEquals("0")){ // -> 성별체크 시설이면서 등록 안한경우?
                        VillizineDialog genderDialog = new VillizineDialog(m_context, "시설을 예약하기 위해서는 성별 정보가 필요합니다.", "성별 등록을 해주세요");
                        genderDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                genderDialog.dismiss();
                                Intent intent = new Intent(m_context, CommunityGender.class);
                                intent.putExtra("BEFORE_ACTIVITY", CommunityIntroduction.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                            }
                        });
                        genderDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                genderDialog.dismiss();
                            }
                        });

                        genderDialog.show();
                    } else {

                        // * 커뮤니티 센터 입장시 동/호수 등록이 되어있는지 확인 후 alert를 통해 등록하라고 명시해줌
                        if ( g_App.getLoginUserInfo() != null &&
                            (g_App.getLoginUserInfo().strDong == null || g_App.getLoginUserInfo().strDong.contentEquals("")
                                || g_App.getLoginUserInfo().strHo == null || g_App.getLoginUserInfo().strHo.contentEquals(""))) {
                            // The return stops the flow after the alert, so neither the name check
                            // nor navigation runs until dong and ho are filled in.
                            VillizineAlertDialog.showCustomAlertDialog(m_context, "커뮤니티센터의 원활한 이용을 위해\n아파트 동/호 정보를 입력해주세요." );
                            return;
                        }

                        // * 이름 등록유무 확인
                        if ( g_App.getLoginUserInfo() != null &&
                            (g_App.getLoginUserInfo().strUserName == null ||
                                g_App.getLoginUserInfo().strUserName.contentEquals(""))) {
                            // Same early stop for a missing user name.
                            VillizineAlertDialog.showCustomAlertDialog(m_context, "커뮤니티센터의 원활한 이용을 위해\n성함을 입력해주세요." );
                            return;
                        }

                        // ** 서비스 타입에 따라 예약 또는 멤버십 화면으로 이동
                        if(m_strServiceType.contentEquals("1")){ // -> 예약
                            // The reservation screen gets only the facility id; the chosen member
                            // travels through the ResidentMemberInfo singleton.
                            Intent intent = new Intent(m_context, CommunityReservation.class); // ** 예약 창으로
                            intent.putExtra("APTCOMMUNITY_ROWITEM", m_strType);
                            if(ResidentMemberInfo.getInstance() != null){
                                if(!m_isSecurity){
                                    // For a non-security facility the member's image URL in the
                                    // singleton is blanked, so the next screen sees an empty URL.
                                    ResidentMemberInfo.getInstance().setStrImageURL("");
                                }
                            }
                            startActivity(intent);
                            overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                        } else if(m_strServiceType.contentEquals("2") || m_strServiceType.contentEquals("4")){ // -> 멤버십
                            // The membership screen receives the facility id, the service type
                            // ("2" or "4"), and the status code and title stored in
                            // setCommunityInfo.
                            Intent intent = new Intent(m_context, CommunityMembership.class);
                            intent.putExtra("APTCOMMUNITY_ROWITEM", m_strType);
                            intent.putExtra("SERVICE_TYPE", m_strServiceType);
                            if(ResidentMemberInfo.getInstance() != null){
                                if(!m_isSecurity){
                                    ResidentMemberInfo.getInstance().setStrImageURL("");
                                }
                            }
                            intent.putExtra("STATUS", m_strStatus);
                            intent.putExtra("STATUS_TITLE", m_strStatusTitle);
                            startActivity(intent);
                            overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                        } else {
                            // Any service type other than "1", "2" or "4" reaches this toast.
                            showToast("업데이트 후 이용해주세요!");
                        }
                    }
                }
            }
        } else { // -> 입주민 등록 안내 팝업

            // Prompt shown to users at level "1" or "2".
            VillizineDialog regularDialog = new VillizineDialog(m_context, "입주민 등록", "입주민으로 등록된 우리 아파트 정보가 있어야 이용하실 수 있습니다.\n지금 입주민 등록을 하시겠어요?");
            regularDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // * 로컬에 저장된 aptCode 확인
                    if(g_App.getLoginUserInfo().strAptCode.contentEquals("0") || g_App.getLoginUserInfo().strAptCode.contentEquals("1")){
                        // An apartment code of "0" or "1" opens apartment selection in direct-call
                        // mode. Any other code opens resident registration with mode 1.
                        Intent intent = new Intent(m_context, VillizineUserSelectApt.class);
                        intent.putExtra("ACTIVITYMODE",VillizineUserSelectApt.MODE_DIRECTCALL);
                        m_context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(m_context, VillizineUserRegistResident.class);
                        intent.putExtra("ACTIVITYMODE",1);
                        m_context.startActivity(intent);
                    }
                }
            });
            regularDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    regularDialog.dismiss();
                }
            });

            regularDialog.show();
        }
    }

    // * 가족 구성원 목록 조회
    private void getHouseHoldList(){
        // Starts the busy state that the household observer ends when the list or an error
        // arrives.
        startService();

        // The lookup is keyed by the logged-in user's id, apartment code, name, dong and ho.
        m_viewModelHouseHold.getHouseHoldList(g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, g_App.getLoginUserInfo().strUserName, g_App.getLoginUserInfo().strDong, g_App.getLoginUserInfo().strHo);
    }

    private void setHouseHoldList(List<CommunityHouseHoldMemberInfo> houseHoldInfo){
        // Each member is copied into a new object, and the singleton is cleared first so a
        // previous selection does not carry over.
        List<CommunityHouseHoldMemberInfo> tempHouseHoldMember = new ArrayList<>();
        ResidentMemberInfo.clear();
        for(CommunityHouseHoldMemberInfo member : houseHoldInfo){
            CommunityHouseHoldMemberInfo tempMember = new CommunityHouseHoldMemberInfo(member.getUserName(), member.getStatus(), member.getUserPhone(), member.getGender(), member.getUUID(), member.getImageURL());
            tempHouseHoldMember.add(tempMember);

        }
        // Exactly one member is chosen automatically and validated at once. A list of zero or
        // several members goes to the bottom sheet for the user to pick.
        if(tempHouseHoldMember.size() == 1) {
            ResidentMemberInfo.getInstance().setResidentInfo(tempHouseHoldMember.get(0).getUserName(), tempHouseHoldMember.get(0).getStatus(), tempHouseHoldMember.get(0).getUserPhone(), tempHouseHoldMember.get(0).getGender(), tempHouseHoldMember.get(0).getUUID(), tempHouseHoldMember.get(0).getImageURL());

            validate();
        } else {
            // The selection callback writes the chosen member into the singleton and then runs
            // validate. m_isSecurity is passed so the sheet knows whether the facility needs face
            // data.
            UserSelectBottomSheet BottomDialog = new UserSelectBottomSheet(m_context, tempHouseHoldMember, selectedUser -> {

                ResidentMemberInfo.getInstance().setResidentInfo(selectedUser.getUserName(), selectedUser.getStatus(), selectedUser.getUserPhone(), selectedUser.getGender(), selectedUser.getUUID(), selectedUser.getImageURL());

                validate();
            }, m_isSecurity);

            BottomDialog.show();
        }
    }
}
