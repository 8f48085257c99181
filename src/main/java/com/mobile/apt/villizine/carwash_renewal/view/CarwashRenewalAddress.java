/*
 * Collects where a car wash booking should happen: a service address, the car's spot and where its
 * key is left. All of it is written into the shared CommonPartnerRequest singleton for later
 * screens. On start it asks the view model for the user's recent address and falls back to the
 * apartment's address when none is stored. An address picked in KakaoZipCodeList replaces either
 * one. Pressing next validates the inputs and, unless the recent address is in use, sends the
 * address code for a service-area check whose answer either opens the schedule screen or shows a
 * not-served dialog.
 */
package com.mobile.apt.villizine.carwash_renewal.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineZipCodeRowItem;
import com.mobile.apt.villizine.carwash_renewal.viewmodel.CarwashRenewalAddressViewModel;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.util.KakaoZipCodeList;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.STATE;
import com.mobile.apt.villizine.util.StateButton;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;

public class CarwashRenewalAddress extends BaseAppCompatActivity {
    /**
     * Request code for KakaoZipCodeList; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUEST_CODE = 24;
    private CarwashRenewalAddressViewModel m_viewModel;
    private Button m_btnSelectAddress;
    private TextView m_txtvAddress, m_txtvName, m_txtvCarNumber, m_txtvPhonenumber, m_txtvTotalPrice;
    private EditText m_edtCarLocation, m_edtCarKeyLocation;
    private StateButton m_sbNext;
    private String m_strCarKeyLocation = "";
    /**
     * Code sent to checkAddress; it keeps this default when the recent address is shown, since
     * that path skips the check.
     */
    private String m_strAddressCode = "0000000000";
    /**
     * True only while the shown address came from the recent-address lookup; the next button then
     * skips the service-area check.
     */
    private boolean m_bUseRecentAddress = false;
    private boolean m_bSplashActivity = true;

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_btnSelectAddress = findViewById(R.id.btn_select_address);
        m_txtvAddress = findViewById(R.id.txtv_address);
        m_txtvName = findViewById(R.id.txtv_name);
        m_txtvCarNumber = findViewById(R.id.txtv_carnumber);
        m_txtvPhonenumber = findViewById(R.id.txtv_phonenumber);
        m_edtCarLocation = findViewById(R.id.edt_car_location);
        m_edtCarKeyLocation = findViewById(R.id.edt_carkey_location);
        m_txtvTotalPrice = findViewById(R.id.txtv_totalprice);
        m_sbNext = findViewById(R.id.sb_next);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout;
        // Gives up on all header setup when the base class supplies no header.
        if ((topHeaderLayout = getTopHeaderLayout()) == null) return;

        int dpHeight = NumberUtility.getDpToPixel(this, 28);
        // A negative pixel size is treated as a failed conversion, so the header keeps its
        // defaults.
        if (dpHeight < 0) return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnNext;
        // The left header button is restyled as a transparent "이전" button, 28dp high and pinned to
        // the parent's left edge; its clicks go to onBackPressed through m_onClickListener.
        if ((btnNext = topHeaderLayout.findViewById(R.id.btn_left)) != null) {
            btnNext.setText("이전");
            btnNext.setPadding(4, 0, 0, 0);
            btnNext.setBackgroundColor(Color.parseColor("#00000000"));
            btnNext.setTextColor(Color.parseColor("#666666"));
            btnNext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnNext.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnNext.setOnClickListener(m_onClickListener);
            btnNext.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams btnPrevParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dpHeight);
            btnPrevParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnNext.setLayoutParams(btnPrevParam);
        }
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.carwash_title_base);
        topHeaderLayout.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onInit() {
        // A logged-out user is sent to the splash screen with request code 0, and views and view
        // model are left uninitialised; onActivityResult does not react to that code.
        if (!g_App.isLogin()) {
            startActivityForResult(new Intent(this, VillizineSplash.class), 0);
        } else {
            m_bUseRecentAddress = false;
            initViews();
            initViewModel();
        }
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.carwash_renewal_address;
    }

    private void initViews() {
        m_btnSelectAddress.setOnClickListener(m_onClickListener);
        SpannableString content = new SpannableString("서비스 가능 지역(서울,경기,인천)\n서울, 경기, 인천 외의 지역은 예약 전 상담이 필요합니다");
        // 19 is the length of "서비스 가능 지역(서울,경기,인천)", so only the first line before the newline is
        // bold and enlarged.
        content.setSpan(new StyleSpan(Typeface.BOLD), 0, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new RelativeSizeSpan(1.1f), 0, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final int textAlignCenter = Gravity.CENTER;
        VillizineDialog dialog = new VillizineDialog(m_context, "", "", textAlignCenter);
        dialog.setBtnCancelBackground(R.drawable.btn_aquablue_rounding_bottom_left);
        dialog.setBtnOKBackground(R.drawable.btn_aquablue_rounding_bottom_right);
        // The cancel button, labelled "문의하러가기", opens CarwashRenewalBaseView on tab "A02" and
        // closes this screen. The OK button, "예약 진행", only dismisses the dialog so booking
        // continues here.
        dialog.setOnCancelClickListener((dialogInterface, which) -> {
            Intent intent = new Intent(this, CarwashRenewalBaseView.class);
            intent.putExtra("OpenTab", "A02");
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
        });
        dialog.setOnOKClickListener((dialogInterface, which) -> {
            dialogInterface.dismiss();
        });
        dialog.show();
        // Button labels and the styled message are set after show().
        dialog.setBtnCancelText("문의하러가기");
        dialog.setBtnOKText("예약 진행");
        dialog.setMessage(content);

        m_txtvName.setText(g_App.getLoginUserInfo().strUserName);
        m_txtvPhonenumber.setText(StringUtility.viewPhoneNumberHypenEx(g_App.getLoginUserInfo().strUserPhoneNumber));
        // The car number is shown from the first part of the request's extra data, which goNext
        // later extends with the key location.
        m_txtvCarNumber.setText(CommonPartnerRequest.getInstance().getExtraData());
        CommonPartnerRequest.getInstance().setAptCode(g_App.getLoginUserInfo().strAptCode);
        CommonPartnerRequest.getInstance().setUserId(g_App.getLoginUserInfo().strUserId);
        CommonPartnerRequest.getInstance().setUserName(g_App.getLoginUserInfo().strUserName);
        CommonPartnerRequest.getInstance().setUserPhoneNumber(g_App.getLoginUserInfo().strUserPhoneNumber);
        // Every edit to the car spot is copied straight into the shared request, so the
        // next-button check reads it from there.
        m_edtCarLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                CommonPartnerRequest.getInstance().setAddressDetail(s.toString());
            }
        });
        // The key location stays local until goNext merges it into the extra data.
        m_edtCarKeyLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                m_strCarKeyLocation = s.toString();
            }
        });
        m_sbNext.setLabel("다음");
        m_sbNext.setState(STATE.ACTIVATED);
        m_sbNext.setOnClickListener(m_onClickListener);
        // Shows the request's price with thousands separators, e.g. 35000 becomes "35,000원".
        m_txtvTotalPrice.setText(StringUtility.getNumberInsertComma(CommonPartnerRequest.getInstance().getPrice()) + "원");
    }

    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(CarwashRenewalAddressViewModel.class);
        // Network failures and all other errors get different messages, each ending with the raw
        // error text in brackets.
        m_viewModel.getErrMsgLiveData().observe(this, item -> {
            switch (item.getResult()) {
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 정보를 가져오는데 실패했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다." + "[" + item.getStrErrMsg() + "]");
                    break;
                default:
                    showErrMsg("일시적인 오류로 인해 정보를 가져오는데 실패했습니다." + "다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다." + "[" + item.getStrErrMsg() + "]");
                    break;
            }

        });

        // The apartment address arrives as a list holding the address at index 0 and its code at
        // index 1; the code is kept for checkAddress.
        m_viewModel.getLvdAptAddress().observe(this, address -> {
            m_txtvAddress.setText(address.get(0));
            CommonPartnerRequest.getInstance().setAddress(address.get(0));
            m_strAddressCode = address.get(1);
            m_bUseRecentAddress = false;
        });

        m_viewModel.getLvdRecentAddress().observe(this, recentAddress -> {
            // A null or empty recent address makes the code fetch the apartment address by apt
            // code, so one of the two always fills the address field when the lookups succeed.
            if (recentAddress.get(0) != null && !recentAddress.get(0).contentEquals("")) {
                m_txtvAddress.setText(recentAddress.get(0));
                CommonPartnerRequest.getInstance().setAddress(recentAddress.get(0));
                m_bUseRecentAddress = true;
            } else {
                m_viewModel.getAptAddress(g_App.getLoginUserInfo().strAptCode);
            }
        });

        m_viewModel.getRecentAddress(g_App.getLoginUserInfo().strUserId);
        // A result of "1" means the address is served and the flow continues; any other value
        // shows the not-served dialog.
        m_viewModel.getLvdCheckAddress().observe(this, item -> {
            if (!item.contentEquals("1"))
                showDialogAddressBanned();
            else
                goNext();
        });
    }

    private void showDialogAddressBanned() {
        SpannableString content = new SpannableString("아직 서비스 지역이 아니에요\n서비스 지역은 점차 확대 예정이니 조금만 기다려주세요!");
        // 15 is the length of "아직 서비스 지역이 아니에요", so only the first line is bold and enlarged.
        content.setSpan(new StyleSpan(Typeface.BOLD), 0, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new RelativeSizeSpan(1.1f), 0, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        VillizineAlertDialog.showCustomAlertDialog(m_context, content);
        VillizineAlertDialog.setCommentCenter();
    }

    private void goNext() {
        if (CommonPartnerRequest.getInstance().getExtraData().split("\u001f").length < 2) {
            CommonPartnerRequest.getInstance().setExtraData(CommonPartnerRequest.getInstance().getExtraData() + "\u001f" + m_strCarKeyLocation);
        } else if (CommonPartnerRequest.getInstance().getExtraData().split("\u001f").length > 1 &&
                !CommonPartnerRequest.getInstance().getExtraData().split("\u001f")[1].contentEquals(m_strCarKeyLocation)) {
            CommonPartnerRequest.getInstance().setExtraData(CommonPartnerRequest.getInstance().getExtraData().split("\u001f")[0] + "\u001f" + m_strCarKeyLocation);
        }

        startActivity(new Intent(this, CarwashRenewalSchedule.class));
    }

    /**
     * Assigned when the activity is constructed, so it already exists when the header and view
     * setup methods attach it.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_left) {
                onBackPressed();
            } else if (id == R.id.btn_select_address) {
                startActivityForResult(new Intent(CarwashRenewalAddress.this,
                        KakaoZipCodeList.class), REQUEST_CODE);
                overridePendingTransition(R.anim.right_in_activity,
                        R.anim.left_out_activity);
            } else if (id == R.id.sb_next) {
                // Checks run in order: address, car spot, key location. Only the first empty one
                // is reported, and the screen stays put.
                if (CommonPartnerRequest.getInstance().getAddress().equals("")) {
                    showToast("주소를 입력하셔야 다음 단계로 넘어갈 수 있습니다.");
                } else if (CommonPartnerRequest.getInstance().getAddressDetail().equals("")) {
                    showToast("차량 위치 상세 주소를 입력하셔야 다음 단계로 넘어갈 수 있습니다.");
                }else if(m_strCarKeyLocation.equals("")){
                    showToast("차키 위치를 입력하셔야 다음 단계로 넘어갈 수 있습니다.");
                } else {
                    // Only an address picked here or the apartment address is sent for the
                    // service-area check; the answer arrives through getLvdCheckAddress.
                    if (!m_bUseRecentAddress) m_viewModel.checkAddress(m_strAddressCode);
                    else goNext();
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CommonPartnerRequest.getInstance().setAddress("");
        CommonPartnerRequest.getInstance().setAddressDetail("");
        CommonPartnerRequest.getInstance().setExtraData(CommonPartnerRequest.getInstance().getExtraData().split("\u001f")[0]);
        finish();
        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            if (data != null) {
                // The picked address is accepted only when both the address and its code are
                // non-null and non-empty. Anything else keeps the previous address and code.
                VillizineZipCodeRowItem info = data.getExtras().getParcelable("ZIPCODE_ROWITEM");
                if (info != null && info.getAddress() != null && !info.getAddress().contentEquals("")
                        && info.getAddressCode() != null && !info.getAddressCode().contentEquals("")) {
                    m_txtvAddress.setText(info.getAddress());
                    CommonPartnerRequest.getInstance().setAddress(info.getAddress());
                    m_strAddressCode = info.getAddressCode();
                    // A picked address always goes through the service-area check, even if a
                    // recent address was shown before.
                    m_bUseRecentAddress = false;
                }
            }
        }
    }
}
