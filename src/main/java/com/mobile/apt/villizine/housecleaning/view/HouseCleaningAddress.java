/*
 * Runs the address step of the house-cleaning request. A view model looks up the logged-in user's
 * apartment address and checks whether an address code lies in the service area, and each answer
 * is reflected in the address field's state. The detail field is checked on every keystroke and
 * can be prefilled from the login profile. Both fields write their accepted values into the shared
 * CommonPartnerRequest instance. checkAllValid is rerun after every state change, so the Next
 * button follows the two field states.
 */
package com.mobile.apt.villizine.housecleaning.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineZipCodeRowItem;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.housecleaning.util.Util;
import com.mobile.apt.villizine.housecleaning.viewmodel.HouseCleaningAddressViewModel;
import com.mobile.apt.villizine.util.KakaoZipCodeList;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.STATE;
import com.mobile.apt.villizine.util.StateButton;
import com.mobile.apt.villizine.util.StateEditText;
import com.mobile.apt.villizine.util.VillizineCustomSeekBar;

/**
 * Address step of the house-cleaning request: the flow can advance only once both the address and
 * the detail field are VALID.
 */
public class HouseCleaningAddress extends BaseAppCompatActivity {
    /**
     * Request code for the zip-code picker, matched in onActivityResult.
     */
    private static final int REQUEST_CODE = 24;

    /**
     * Progress bar at the top; setStatusBar returns early if the layout does not have it.
     */
    private VillizineCustomSeekBar m_csb;
    private StateEditText m_setAddress;
    private StateEditText m_setAddressDetail;
    private StateButton m_sbtnNext;

    /**
     * Supplies the apartment address and the service-area result through the LiveData observed in
     * initViewModel.
     */
    private HouseCleaningAddressViewModel m_viewModel;
    /**
     * Used here only to record one hit when the screen opens.
     */
    private CommonPartnerHitViewModel m_viewModelHit;

    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is declared in the base class; it is assigned here together with this
        // screen's own views.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_csb = findViewById(R.id.csb_status);
        m_setAddress = findViewById(R.id.set_address);
        m_setAddressDetail = findViewById(R.id.set_addressdetail);
        m_sbtnNext = findViewById(R.id.sb_next);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout headerLayout = getTopHeaderLayout();
        if (headerLayout == null) return;

        // The 28 dp height is converted to pixels for the back button; a negative result aborts
        // the whole header setup, the title included.
        int nButtonHeight = NumberUtility.getDpToPixel(HouseCleaningAddress.this, 28);
        if (nButtonHeight < 0) return;

        // The default left-button setup is turned off so that the text-style back button
        // configured below is used instead.
        headerLayout.setLeftButtonDefaultSetting(false);
        Button button = headerLayout.findViewById(R.id.btn_left);
        if (button != null) {
            button.setText("이전");
            button.setPadding(4, 0, 0, 0);
            // A fully transparent background leaves only the grey bold text visible.
            button.setBackgroundColor(Color.parseColor("#00000000"));
            button.setTextColor(Color.parseColor("#666666"));
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            button.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            //  버튼 클릭 리스너
            button.setOnClickListener(m_onClickListener);
            button.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nButtonHeight);
            // Pins the button to the left edge of the header's RelativeLayout; its height stays at
            // the converted 28 dp.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            button.setLayoutParams(params);
        }

        headerLayout.setCustomTitle(true);
        headerLayout.setCustomTitleTextResource(R.string.housecleaning_title_request);
    }

    @Override
    protected void onInit() {
        // Creates the view models, registers their observers and starts the apartment-address
        // lookup; the fields configured below are the ones those observers later update.
        initViewModel();

        setStatusBar();

        m_setAddress.setTitle(Util.STATUS1);
        m_setAddress.setSubTitle("*");
        m_setAddress.setHint("주소를 입력해주세요");
        m_setAddress.setContent("서비스 불가능 지역입니다. (서울 및 일부 수도권 지역 가능)");
        // ACTIVATED is not VALID, so checkAllValid treats this field as unfinished until a
        // service-area check succeeds.
        m_setAddress.setState(STATE.ACTIVATED);
        // Not focusable, so the address can only be set through the picker and the service-area
        // check, never by typing.
        m_setAddress.getEditText().setFocusable(false);
        // Tapping the field opens the zip-code picker; the picker's choice comes back in
        // onActivityResult under REQUEST_CODE.
        m_setAddress.getEditText().setOnClickListener(e->{
            Intent intent = new Intent(HouseCleaningAddress.this, KakaoZipCodeList.class);
            startActivityForResult(intent, REQUEST_CODE);
        });

        m_setAddressDetail.setTitle("상세주소");
        m_setAddressDetail.setSubTitle("*");
        m_setAddressDetail.setHint("상세주소를 입력해주세요");
        m_setAddressDetail.setContent("정보를 입력해주세요");
        m_setAddressDetail.setState(STATE.ACTIVATED);
        // Each edit revalidates the detail field; any non-empty text counts as VALID, even a
        // single space.
        m_setAddressDetail.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field clears the stored detail, so an earlier value cannot be
                // submitted.
                if(s.toString().length() > 0) {
                    m_setAddressDetail.setState(STATE.VALID);
                    // The request object is updated on every keystroke, not when Next is pressed.
                    CommonPartnerRequest.getInstance().setAddressDetail(s.toString());
                }
                else {
                    m_setAddressDetail.setState(STATE.INVALID);
                    CommonPartnerRequest.getInstance().setAddressDetail("");
                }
                checkAllValid();
            }
        });


        m_sbtnNext.setLabel("다음");
        // Shares one listener with the header back button; onClick tells the two apart by view id.
        m_sbtnNext.setOnClickListener(m_onClickListener);

        // Prefill the detail from the logged-in user's apartment name, adding dong and ho only
        // when both are non-empty, e.g. "A아파트 101동 202호".
        if (g_App.isLogin()) {
            // A null or empty apartment name leaves the detail field empty and ACTIVATED, so the
            // user must type the detail.
            if (g_App.getLoginUserInfo().strAptName != null &&
                    !g_App.getLoginUserInfo().strAptName.contentEquals("")) {
                // setText fires afterTextChanged, which already stores the text and runs
                // checkAllValid; the explicit store on the next line writes the same value.
                m_setAddressDetail.getEditText().setText(g_App.getLoginUserInfo().strAptName);
                CommonPartnerRequest.getInstance().setAddressDetail(g_App.getLoginUserInfo().strAptName);
                if (g_App.getLoginUserInfo().strDong != null &&
                        !g_App.getLoginUserInfo().strDong.contentEquals("") &&
                        g_App.getLoginUserInfo().strHo != null &&
                        !g_App.getLoginUserInfo().strHo.contentEquals("")
                        ) {
                    // Replaces the name-only text with the full form, so afterTextChanged runs
                    // again with the longer string.
                    m_setAddressDetail.getEditText().setText(g_App.getLoginUserInfo().strAptName + " " + g_App.getLoginUserInfo().strDong +
                            "동 " + g_App.getLoginUserInfo().strHo +
                            "호");
                    CommonPartnerRequest.getInstance().setAddressDetail(g_App.getLoginUserInfo().strAptName + " " + g_App.getLoginUserInfo().strDong +
                            "동 " + g_App.getLoginUserInfo().strHo +
                            "호");
                }

                // Set VALID explicitly, because the result of the earlier setText calls does not
                // decide whether Next can be enabled.
                m_setAddressDetail.setState(STATE.VALID);
                checkAllValid();
            }
        }
    }

    private void initViewModel() {
        m_viewModel = new ViewModelProvider(HouseCleaningAddress.this).get(HouseCleaningAddressViewModel.class);
        // Both view models are scoped to this activity, so they outlive configuration changes
        // together with their LiveData values.
        m_viewModelHit = new ViewModelProvider(HouseCleaningAddress.this).get(CommonPartnerHitViewModel.class);

        // The hit count is recorded only for users whose level is not "6" and whose partner code
        // is not "48". Without a login this block is skipped.
        if (g_App.isLogin() &&
                !g_App.getLoginUserInfo().strUserLevel.contentEquals("6") &&
                !g_App.getLoginUserInfo().strPartnerCode.contentEquals("48")) {
            m_viewModelHit.insertHitCount("48",
                    g_App.getLoginUserInfo().strUserId,
                    g_App.getLoginUserInfo().strAptCode,
                    3,
                    "");
        }

        // Every error from the view model ends in a dialog that appends the raw error text in
        // brackets; only ERROR_NETWORK gets the connection-specific wording.
        m_viewModel.getErrMsgLiveData().observe(HouseCleaningAddress.this, (errMsg) -> {
            // endService runs before the error message for every error type, ERROR_NETWORK or
            // otherwise.
            endService();

            switch (errMsg.getResult()) {
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 서비스가능 여부정보를 가져오지 못했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                    break;

                default:
                    showErrMsg("일시적인 오류로 인해 서비스가능 여부정보를 가져오지 못했습니다." +
                            "다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.["
                            + errMsg.getStrErrMsg() + "]");
                    break;
            }
        });

        // Result of checkAddress: DB_REQUEST_FAILURE ("-1") rejects the address, and any other
        // string accepts it.
        m_viewModel.getLvdCheckAddress().observe(HouseCleaningAddress.this, (strResult) -> {
            // On failure the stored address is cleared, so a rejected address never reaches the
            // summary step.
            if (strResult.contentEquals(Util.DB_REQUEST_FAILURE)) {
                // Replaces the generic content text set in onInit with the service-area message.
                m_setAddress.setContent(Util.SERVICE_UNAVAILABLE);
                m_setAddress.setState(STATE.INVALID);
                CommonPartnerRequest.getInstance().setAddress("");
            }
            else {
                m_setAddress.setState(STATE.VALID);
                // The stored text is whatever the field shows when the result arrives, which is
                // the text set right after checkAddress was called.
                CommonPartnerRequest.getInstance().setAddress(m_setAddress.getText());
            }

            checkAllValid();
        });

        // Result of getAptAddress: the apartment's own address is shown and then checked, just as
        // if the user had picked it.
        m_viewModel.getLvdAptAddress().observe(HouseCleaningAddress.this, (list)-> {
            // Element 0 is the text shown and element 1 is the code sent to checkAddress; the list
            // must hold at least two entries.
            m_setAddress.getEditText().setText(list.get(0));
            m_viewModel.checkAddress(list.get(1));
        });

        // finish only schedules closing, so execution goes on to the next line even when nobody is
        // logged in.
        if (!g_App.isLogin()) {
            // 로그인이 안되어 있으면 돌아간다.
            finish();
        }

        // Starts the lookup whose result reaches the getLvdAptAddress observer above.
        m_viewModel.getAptAddress(g_App.getLoginUserInfo().strAptCode);
    }

    /**
     * Called after every change to either field so that Next stays ACTIVATED only while both are
     * VALID.
     */
    private void checkAllValid() {
        // For example, a VALID address with an emptied detail field (INVALID) gives NOT_ACTIVATED.
        if (m_setAddress.getCurrentState() == STATE.VALID && m_setAddressDetail.getCurrentState() == STATE.VALID) {
            m_sbtnNext.setState(STATE.ACTIVATED);
        }
        else {
            m_sbtnNext.setState(STATE.NOT_ACTIVATED);
        }
    }

    private void setStatusBar() {
        if (m_csb == null) return;

        m_csb.setDistanceBetweenImages(8);
        m_csb.setHeightBetweenViews(8);
        // Index 1 selects STATUS1, the address step.
        m_csb.setData(Util.getStatusList(), 1);
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_left:
                    // The back button closes this step without clearing anything already stored in
                    // CommonPartnerRequest.
                    finish();
                    break;

                case R.id.sb_next:
                    // Next is always clickable, so its state is tested here and a press while it
                    // is NOT_ACTIVATED does nothing.
                    if (m_sbtnNext.getCurrentState() == STATE.ACTIVATED) {
                        // The summary opens on top of this screen, which stays in place, so
                        // returning from the summary shows the address step with its fields
                        // unchanged.
                        Intent intent = new Intent(HouseCleaningAddress.this, HouseCleaningSummary.class);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    @Override
    protected int getContentViewResource() {
        return R.layout.house_cleaning_address;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker, or any result other than RESULT_OK, leaves the field and its state
        // untouched.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE) {
                // The picker returns its choice under the "ZIPCODE_ROWITEM" key. The checkAddress
                // result later sets the address state.
                VillizineZipCodeRowItem zipCodeRowItem = data.getExtras().getParcelable("ZIPCODE_ROWITEM");
                // A result without the parcelable is ignored, like a cancelled picker.
                if (zipCodeRowItem == null) return;

                String strAddress = zipCodeRowItem.getAddress();
                String strAddressCode = zipCodeRowItem.getAddressCode();

                // A choice with an empty address or code is ignored and the previous address is
                // kept.
                if (strAddress != null && !strAddress.contentEquals("") && strAddressCode != null && !strAddressCode.contentEquals("")) {
                    // checkAddress runs before setText, yet the check result reads the field
                    // later, so it captures the newly set text.
                    m_viewModel.checkAddress(strAddressCode);
                    m_setAddress.getEditText().setText(strAddress);

                    // The address state has not changed yet here; the check result runs
                    // checkAllValid again when it arrives.
                    checkAllValid();
                }
            }
        }
    }
}
