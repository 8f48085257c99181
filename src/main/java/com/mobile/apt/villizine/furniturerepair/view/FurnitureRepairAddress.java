/*
 * First step of furniture-repair booking. The user picks an address through a zip-code search
 * screen and enters a detail address, and both must be valid before Next opens
 * FurnitureRepairExplanation. Accepted values go into the shared CommonPartnerRequest singleton,
 * which the Next handler reads back. The view model first loads the logged-in user's apartment
 * address and then checks whether the area is served, and its LiveData results set the address
 * field's state. checkAllValid recomputes the Next button after every change, and onInit relies on
 * the views found in onRegisterHandler.
 */
package com.mobile.apt.villizine.furniturerepair.view;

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
import com.mobile.apt.villizine.furniturerepair.util.Util;
import com.mobile.apt.villizine.furniturerepair.viewmodel.FurnitureRepairAddressViewModel;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.util.KakaoZipCodeList;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.STATE;
import com.mobile.apt.villizine.util.StateButton;
import com.mobile.apt.villizine.util.StateEditText;
import com.mobile.apt.villizine.util.VillizineCustomSeekBar;

public class FurnitureRepairAddress extends BaseAppCompatActivity {
    /**
     * Ties the zip-code search launched from the address field to the result handled in
     * onActivityResult.
     */
    private final static int REQUEST_CODE = 24;
    private VillizineCustomSeekBar m_csb;
    private StateEditText          m_setAddress;
    private StateEditText          m_setAddressDetail;
    private StateButton            m_sbtnNext;
    private FurnitureRepairAddressViewModel m_viewModel;
    private CommonPartnerHitViewModel m_viewModelHit;

    /**
     * Shared by the header's back button and the Next button, told apart by view id.
     */
    View.OnClickListener           m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_left) {
                finish();
            } else if (id == R.id.sb_next) {
                // Reads the address stored in the request rather than the field text, because a
                // failed area check clears it to "" even when the field still shows an address.
                if (CommonPartnerRequest.getInstance().getAddress() == null || CommonPartnerRequest.getInstance().getAddress().contentEquals("")) {
                    showToast("주소를 입력해주세요");
                    return;
                }
                // With an address stored, Next still proceeds only when checkAllValid has
                // activated the button.
                if (m_sbtnNext.getCurrentState() == STATE.ACTIVATED) {
                    startActivity(new Intent(m_context, FurnitureRepairExplanation.class));
                }
            }
        }
    };

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_csb = findViewById(R.id.csb_status);
        m_setAddress = findViewById(R.id.set_address);
        m_setAddressDetail = findViewById(R.id.set_addressdetail);
        m_sbtnNext = findViewById(R.id.sb_next);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();

        if (topHeaderLayout == null) return;

        // The 28dp height is converted to pixels for the back button, and a negative conversion
        // skips the whole header customisation.
        int iHeightBtn = NumberUtility.getDpToPixel(this, 28);

        if (iHeightBtn < 0) return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button btnTemp = topHeaderLayout.findViewById(R.id.btn_left);

        if (btnTemp != null) {
            btnTemp.setText("이전");
            btnTemp.setPadding(4, 0, 0, 0);
            // "#00000000" is fully transparent ARGB, so only the text of the back button shows.
            btnTemp.setBackgroundColor(Color.parseColor("#00000000"));
            btnTemp.setTextColor(Color.parseColor("#666666"));
            btnTemp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnTemp.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnTemp.setOnClickListener(m_onClickListener);
            btnTemp.setGravity(Gravity.CENTER_VERTICAL);

            // Wrap-content width at the fixed pixel height, pinned to the parent's left edge.
            RelativeLayout.LayoutParams rlparamsTemp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, iHeightBtn);
            rlparamsTemp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnTemp.setLayoutParams(rlparamsTemp);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("가구 수리");
    }

    @Override
    protected void onInit() {
        initViewModel();

        m_setAddress.setTitle("주소입력");
        m_setAddress.setSubTitle("*");
        m_setAddress.setHint("주소를 입력해주세요");
        m_setAddress.setContent("서비스 불가능 지역입니다. (서울 및 일부 수도권 지역 가능)");
        m_setAddress.setState(STATE.ACTIVATED);
        // Not focusable, so tapping opens the zip-code search instead of the keyboard.
        m_setAddress.getEditText().setFocusable(false);
        m_setAddress.getEditText().setOnClickListener(v -> {
            Intent intent = new Intent(this, KakaoZipCodeList.class);
            startActivityForResult(intent, REQUEST_CODE);
        });

        m_setAddressDetail.setTitle("상세주소");
        m_setAddressDetail.setSubTitle("*");
        m_setAddressDetail.setHint("상세주소를 입력해주세요");
        m_setAddressDetail.setContent("정보를 입력해주세요");
        m_setAddressDetail.setState(STATE.ACTIVATED);

        // Prefills the detail address from the login profile: the apartment name alone, or with
        // dong and ho when both are present, e.g. "A", "101", "202" gives "A 101동 202호". The text
        // watcher is only attached below, so this setText does not reach it, which is why the
        // state and request value are set by hand here.
        if (g_App.isLogin() && g_App.getLoginUserInfo().strAptName != null && !g_App.getLoginUserInfo().strAptName.contentEquals("")) {
            m_setAddressDetail.getEditText().setText(g_App.getLoginUserInfo().strAptName);
            CommonPartnerRequest.getInstance().setAddressDetail(g_App.getLoginUserInfo().strAptName);

            if (g_App.getLoginUserInfo().strDong != null && !g_App.getLoginUserInfo().strDong.contentEquals("")
                    && g_App.getLoginUserInfo().strHo != null && !g_App.getLoginUserInfo().strHo.contentEquals("")) {
                m_setAddressDetail.getEditText().setText(g_App.getLoginUserInfo().strAptName + " " + g_App.getLoginUserInfo().strDong + "동 " + g_App.getLoginUserInfo().strHo + "호");
                CommonPartnerRequest.getInstance().setAddressDetail(g_App.getLoginUserInfo().strAptName + " " + g_App.getLoginUserInfo().strDong + "동 " + g_App.getLoginUserInfo().strHo + "호");
            }

            m_setAddressDetail.setState(STATE.VALID);
            checkAllValid();
        }

        // Any non-empty text makes the detail field VALID and stores it, and clearing the field
        // marks it INVALID and stores "", so Next is re-evaluated on every edit.
        m_setAddressDetail.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    m_setAddressDetail.setState(STATE.VALID);
                    CommonPartnerRequest.getInstance().setAddressDetail(s.toString());
                } else { m_setAddressDetail.setState(STATE.INVALID); CommonPartnerRequest.getInstance().setAddressDetail(""); }

                checkAllValid();
            }
        });

        m_sbtnNext.setLabel("다음");
        m_sbtnNext.setOnClickListener(m_onClickListener);

        setStatusBar();
    }

    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(FurnitureRepairAddressViewModel.class);
        // Each error ends the running service indicator, then shows a network-specific message or
        // a general one with the server's text appended.
        m_viewModel.getErrMsgLiveData().observe(this, msg -> {
            endService();

            switch(msg.getResult()) {
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 서비스가능 여부정보를 가져오지 못했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.[" + msg.getStrErrMsg() + "]");
                    break;
                default:
                    showErrMsg("일시적인 오류로 인해 서비스가능 여부정보를 가져오지 못했습니다.다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[" + msg.getStrErrMsg() + "]");
                    break;
            }
        });

        // A failure result marks the area unserved and clears the request address. Any other
        // result stores whatever text the address field holds when the result arrives.
        m_viewModel.getLvdCheckAddress().observe(this, result -> {
            if(result.contentEquals(Util.DB_REQUEST_FAILURE)) {
                m_setAddress.setContent(Util.SERVICE_UNAVAILABLE);
                m_setAddress.setState(STATE.INVALID);
                CommonPartnerRequest.getInstance().setAddress("");
            } else {
                m_setAddress.setState(STATE.VALID);
                CommonPartnerRequest.getInstance().setAddress(m_setAddress.getText());
            }

            checkAllValid();
        });

        // Index 0 is the address text shown to the user, and index 1 is the value sent to the area
        // check, so the list must hold at least two items.
        m_viewModel.getLvdAptAddress().observe(this, list -> {
            m_setAddress.getEditText().setText(list.get(0));
            m_viewModel.checkAddress(list.get(1));
        });

        if(!g_App.isLogin()) {
            finish();
        }

        m_viewModel.getAptAddress(g_App.getLoginUserInfo().strAptCode);
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);

        // Hit counts are recorded for every user level except "6".
        if (!g_App.getLoginUserInfo().strUserLevel.contentEquals("6")) {
            m_viewModelHit.insertHitCount("51", g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, 3, "");
        }
    }

    /**
     * Fields start in ACTIVATED, which is not VALID, so Next stays inactive until both the area
     * check and the detail text have succeeded.
     */
    private void checkAllValid() {
        if(m_setAddress.getCurrentState() == STATE.VALID && m_setAddressDetail.getCurrentState() == STATE.VALID) {
            m_sbtnNext.setState(STATE.ACTIVATED);
        } else {
            m_sbtnNext.setState(STATE.NOT_ACTIVATED);
        }
    }

    private void setStatusBar() {
        if (m_csb == null) return;

        m_csb.setDistanceBetweenImages(8);
        m_csb.setHeightBetweenViews(8);
        // Passes the three step labels with 0, the index of the first entry, which is this address
        // step.
        m_csb.setData(Util.getStatusList(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result carrying data for this screen's request code is handled.
        if (resultCode == RESULT_OK && data != null && requestCode == REQUEST_CODE) {
            VillizineZipCodeRowItem item = data.getExtras().getParcelable("ZIPCODE_ROWITEM");

            if (item == null) return;

            String address = item.getAddress();
            String strAddressCode = item.getAddressCode();

            // A missing address or address code leaves the previous address and its state
            // unchanged.
            if (address == null || address.contentEquals("") || strAddressCode == null || strAddressCode.contentEquals("")) return;

            // The area check receives the address code, while the field shows the readable
            // address. The check's observer later sets the field's state and calls checkAllValid
            // again.
            m_viewModel.checkAddress(strAddressCode);

            m_setAddress.getEditText().setText(address);

            checkAllValid();
        }
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.furniture_repair_address;
    }
}
