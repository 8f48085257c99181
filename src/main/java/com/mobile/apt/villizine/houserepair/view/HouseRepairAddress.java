/*
 * Runs the address step of a repair request. The address field is filled from the user's apartment
 * code through the view model, or from a pick in the zip-code list, and each address code is sent
 * for a service-area check. The detail field is prefilled from login info or typed by the user.
 * Each result updates its field's state and the CommonPartnerRequest singleton. checkAllValid
 * enables Next only when both fields are VALID, and Next opens HouseRepairExplanation. onInit
 * relies on the views that onRegisterHandler looked up.
 */
package com.mobile.apt.villizine.houserepair.view;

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

import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.VillizineZipCodeRowItem;
import com.mobile.apt.villizine.houserepair.util.Util;
import com.mobile.apt.villizine.houserepair.viewmodel.HouseRepairAddressViewModel;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.util.KakaoZipCodeList;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.STATE;
import com.mobile.apt.villizine.util.StateButton;
import com.mobile.apt.villizine.util.StateEditText;
import com.mobile.apt.villizine.util.VillizineCustomSeekBar;

public class HouseRepairAddress extends BaseAppCompatActivity {
    /**
     * Tags the zip-code list request so that onActivityResult can tell its result apart.
     */
    private final static int REQUEST_CODE = 24;

    private StateEditText m_setAddress, m_setAddressDetail;
    private StateButton m_sbtnNext;
    private HouseRepairAddressViewModel m_viewModel;
    private CommonPartnerHitViewModel m_viewModelHit;
    private VillizineCustomSeekBar m_csb;

    @Override
    protected int getContentViewResource() {
        return R.layout.house_repair_address;
    }

    @Override
    protected void onRegisterHandler() {
        // Assigns a field that is not declared in this class, so it comes from the base class.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_csb = findViewById(R.id.csb_status);
        m_setAddress = findViewById(R.id.set_address);
        m_setAddressDetail = findViewById(R.id.set_addressdetail);
        m_sbtnNext = findViewById(R.id.sb_next);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        if (getTopHeaderLayout() == null)
            return;

        // The button height is 28dp in pixels. A negative result stops the header setup.
        int headerRightHeight = NumberUtility.getDpToPixel(this, 28);
        if (headerRightHeight < 0)
            return;

        getTopHeaderLayout().setLeftButtonDefaultSetting(false);
        Button btnCustomLeft = getTopHeaderLayout().findViewById(R.id.btn_left);
        if (btnCustomLeft != null) {
            btnCustomLeft.setText("이전");
            btnCustomLeft.setPadding(4, 0, 0, 0);
            // An alpha of 00 makes the button background fully transparent.
            btnCustomLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnCustomLeft.setTextColor(Color.parseColor("#666666"));
            btnCustomLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnCustomLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnCustomLeft.setOnClickListener(m_onClickListener);
            btnCustomLeft.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, headerRightHeight);
            lpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnCustomLeft.setLayoutParams(lpLeft);
        }
        getTopHeaderLayout().setCustomTitle(true);
        getTopHeaderLayout().setCustomTitleTextResource(R.string.housepair_title_request);
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_left) {
                finish();
            } else if (id == R.id.sb_next) {
                // Taps are ignored unless checkAllValid has activated the button, which needs both
                // fields to be VALID.
                if (m_sbtnNext.getCurrentState() != STATE.ACTIVATED) {
                    return;
                }

                Intent intent = new Intent(m_context, HouseRepairExplanation.class);
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onInit() {
        initViewModel();
        m_setAddress.setTitle("주소입력");
        m_setAddress.setSubTitle("*");
        m_setAddress.setHint("주소를 입력해주세요");
        m_setAddress.setContent("서비스 불가능 지역입니다. (서울 및 일부 수도권 지역 가능)");
        // ACTIVATED is not VALID, so this alone does not let Next activate.
        m_setAddress.setState(STATE.ACTIVATED);
        // The field cannot be typed in. A tap opens the zip-code list instead, and its result
        // arrives in onActivityResult.
        m_setAddress.getEditText().setFocusable(false);

        m_setAddress.getEditText().setOnClickListener(view -> startActivityForResult(new Intent(this, KakaoZipCodeList.class), REQUEST_CODE));

        m_setAddressDetail.setTitle("상세주소");
        m_setAddressDetail.setSubTitle("*");
        m_setAddressDetail.setHint("상세주소를 입력해주세요");
        m_setAddressDetail.setContent("정보를 입력해주세요");
        m_setAddressDetail.setState(STATE.ACTIVATED);
        // These setText calls run before the TextWatcher is added below, so they do not trigger
        // it. That is why the request value and the VALID state are set here by hand.
        if (g_App.isLogin()) {
            if (g_App.getLoginUserInfo().strAptName != null && !g_App.getLoginUserInfo().strAptName.contentEquals("")) {
                m_setAddressDetail.getEditText().setText(g_App.getLoginUserInfo().strAptName);
                CommonPartnerRequest.getInstance().setAddressDetail(g_App.getLoginUserInfo().strAptName);

                // The dong and ho are added only when both are non-empty. For example, apartment
                // "A", dong "101" and ho "202" give "A 101동 202호".
                if (g_App.getLoginUserInfo().strDong != null && !g_App.getLoginUserInfo().strDong.contentEquals("") && g_App.getLoginUserInfo().strHo != null && !g_App.getLoginUserInfo().strHo.contentEquals("")) {
                    m_setAddressDetail.getEditText().setText(g_App.getLoginUserInfo().strAptName + " " + g_App.getLoginUserInfo().strDong + "동" + " " + g_App.getLoginUserInfo().strHo + "호");
                    CommonPartnerRequest.getInstance().setAddressDetail(g_App.getLoginUserInfo().strAptName + " " + g_App.getLoginUserInfo().strDong + "동" + " " + g_App.getLoginUserInfo().strHo + "호");
                }
                m_setAddressDetail.setState(STATE.VALID);
                checkAllValid();
            }
        }

        m_setAddressDetail.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, even spaces, makes the field VALID and is stored. Empty text
                // makes it INVALID and clears the stored detail.
                if (s.toString().length() > 0) {
                    m_setAddressDetail.setState(STATE.VALID);
                    CommonPartnerRequest.getInstance().setAddressDetail(s.toString());
                } else {
                    m_setAddressDetail.setState(STATE.INVALID);
                    CommonPartnerRequest.getInstance().setAddressDetail("");
                }
                checkAllValid();
            }
        });

        m_sbtnNext.setLabel("다음");
        m_sbtnNext.setOnClickListener(m_onClickListener);
        setStatusBar();
    }

    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(HouseRepairAddressViewModel.class);
        // Each error ends the running service indicator first. A network error gets its own
        // message, and all other results get a general message with the error text added.
        m_viewModel.getErrMsgLiveData().observe(this, errMsg -> {
            endService();

            switch (errMsg.getResult()) {
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 서비스가능 여부정보를 가져오지 못했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                    break;
                default:
                    showErrMsg("일시적인 오류로 인해 서비스가능 여부정보를 가져오지 못했습니다.다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                    break;
            }
        });

        m_viewModel.getLvdCheckAddress().observe(this, strResult -> {
            // "-1" is the same value as Util.DB_REQUEST_FAILURE and means the area is not served.
            // The stored address is then cleared, so Next stays off.
            if (strResult.contentEquals("-1")) {
                m_setAddress.setContent("서비스 불가 지역입니다. (서울, 경기, 인천 가능)");
                m_setAddress.setState(STATE.INVALID);
                CommonPartnerRequest.getInstance().setAddress("");
            } else {
                m_setAddress.setState(STATE.VALID);
                // This reads the field's text at the time the result arrives, so the address must
                // already be shown in the field.
                CommonPartnerRequest.getInstance().setAddress(m_setAddress.getText());
            }

            checkAllValid();
        });
        // Index 0 is the address to show and index 1 is the code to check. The text is set before
        // the check starts.
        m_viewModel.getLvdAptAddress().observe(this, array -> {
            m_setAddress.getEditText().setText(array.get(0));
            m_viewModel.checkAddress(array.get(1));
        });

        if (!g_App.isLogin()) {
            finish();
        }

        // Loads the address for the user's apartment code. Its result comes back through the
        // observer above.
        m_viewModel.getAptAddress(g_App.getLoginUserInfo().strAptCode);

        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);
        if (!g_App.getLoginUserInfo().strUserLevel.contentEquals("6")) { // 레벨 6 사용자는 조회수를 기록하지 않음
            m_viewModelHit.insertHitCount("45", g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, 3, "");
        }
    }

    /**
     * Called after every state change of either field, so the button always reflects the latest
     * pair of states.
     */
    private void checkAllValid() {
        if (m_setAddress.getCurrentState() != STATE.VALID || m_setAddressDetail.getCurrentState() != STATE.VALID) {
            m_sbtnNext.setState(STATE.NOT_ACTIVATED);
        } else {
            m_sbtnNext.setState(STATE.ACTIVATED);
        }
    }

    private void setStatusBar() {
        if (m_csb == null)
            return;

        m_csb.setDistanceBetweenImages(8);
        m_csb.setHeightBetweenViews(8);
        // Index 1 picks the STATUS1 entry in getStatusList's order.
        m_csb.setData(Util.getStatusList(), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing intent leaves the field as it was.
        if (resultCode != RESULT_OK || data == null)
            return;

        switch (requestCode) {
            case REQUEST_CODE:
                VillizineZipCodeRowItem itemData = data.getExtras().getParcelable("ZIPCODE_ROWITEM");
                if (itemData == null)
                    return;

                String address = itemData.getAddress();
                String code = itemData.getAddressCode();

                // Both the address and its code must be non-empty, or the pick is ignored.
                if (address == null || address.contentEquals("") || code == null || code.contentEquals(""))
                    return;

                // The field's state is changed only when the check result comes back through the
                // observer. checkAllValid runs again at that point.
                m_viewModel.checkAddress(code);
                m_setAddress.getEditText().setText(address);
                checkAllValid();
                break;
            default:
                break;
        }
    }
}
