/*
 * Collects the service address for a furniture care request and prices the surcharge for a floor
 * with no elevator. The main address can't be typed; it comes from the zip code list activity or
 * from the user's apartment record. Either way its code goes to the view model for a service-area
 * check, and the check result sets the field state. Both address fields, and the floor surcharge
 * text, are written into the shared CommonPartnerRequest singleton. The floor price is written
 * into FurnitureCart. The Next button turns active only while both fields are VALID, and it opens
 * the summary only when the cart holds items.
 */
package com.mobile.apt.villizine.furniturecare.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineZipCodeRowItem;
import com.mobile.apt.villizine.furniturecare.model.FurnitureCart;
import com.mobile.apt.villizine.furniturecare.util.Util;
import com.mobile.apt.villizine.furniturecare.viewmodel.FurnitureCareAddressViewModel;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.util.KakaoZipCodeList;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.STATE;
import com.mobile.apt.villizine.util.StateButton;
import com.mobile.apt.villizine.util.StateEditText;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineCustomSeekBar;

public class FurnitureCareAddress extends BaseAppCompatActivity {

    private VillizineCustomSeekBar m_csb;
    private StateEditText m_setAddress;
    private StateEditText m_setAddressDetail;
    private StateButton m_sbtnNext;
    /**
     * Tags the zip code list launch; onActivityResult ignores results that carry any other request
     * code.
     */
    private static final int REQUEST_CODE = 24;
    private TextView m_txtvNoElevator;
    private Button m_btnNoElevatorMinus;
    private Button m_btnNoElevatorPlus;

    /**
     * Floor number for a building with no elevator, kept between 2 and 20 by the click handlers.
     * At 2 there is no surcharge and the label is blank; each floor above 2 adds 10000.
     */
    private int m_nElevatorCount;

    private FurnitureCareAddressViewModel m_viewModel;
    private CommonPartnerHitViewModel m_viewModelHit;

    @Override
    protected int getContentViewResource() {
        return R.layout.furniture_care_address;
    }

    @Override
    protected void onRegisterHandler() {
        // Assigns a field inherited from the base activity rather than one declared here.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_csb = findViewById(R.id.csb_status);
        m_setAddress = findViewById(R.id.set_address);
        m_setAddressDetail = findViewById(R.id.set_addressdetail);
        m_sbtnNext = findViewById(R.id.sb_next);
        m_txtvNoElevator = findViewById(R.id.txtv_no_elevator);
        m_btnNoElevatorMinus = findViewById(R.id.btn_no_elevator_minus);
        m_btnNoElevatorPlus = findViewById(R.id.btn_no_elevator_plus);
    }

    @Override
    protected void onInitTopHeaderLayout() {

        TopHeaderLayout topheader = getTopHeaderLayout();
        if (topheader == null) {
            return;
        }

        // Converts 28dp to pixels for the back button height; a negative result abandons all
        // header customization below, leaving the header's default setup.
        int nHeight = NumberUtility.getDpToPixel(this, 28);
        if (nHeight < 0) {
            return;
        }

        // Turns off the default left button setup so the text, styling and listener set below take
        // effect; the click reaches the btn_left case, which finishes the activity.
        topheader.setLeftButtonDefaultSetting(false);

        Button btn = topheader.findViewById(R.id.btn_left);
        if (btn != null) {
            btn.setText("이전");
            btn.setPadding(4, 0, 0, 0);
            btn.setBackgroundColor(Color.parseColor("#00000000"));
            btn.setTextColor(Color.parseColor("#666666"));
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btn.setOnClickListener(m_onClickListener);
            btn.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, nHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            btn.setLayoutParams(layoutParams);
        }

        topheader.setCustomTitle(true);
        topheader.setCustomTitleTextResource(R.string.furniture_title_request);
    }

    @Override
    protected void onInit() {

        // Starts at 2 floors, which means no no-elevator surcharge.
        m_nElevatorCount = 2;

        initViewModel();

        setStatusBar();

        m_setAddress.setTitle("주소입력");
        m_setAddress.setSubTitle("*");
        m_setAddress.setHint("주소를 입력해주세요");
        m_setAddress.setContent("서비스 불가능 지역입니다. (서울 및 일부 수도권 지역 가능)");
        m_setAddress.setState(STATE.ACTIVATED);
        // The field can't take focus, so the keyboard never opens. A tap launches the zip code
        // list for a result instead, and text only arrives through onActivityResult or the
        // apartment address observer.
        m_setAddress.getEditText().setFocusable(false);
        m_setAddress.getEditText().setOnClickListener(view -> startActivityForResult(new Intent(FurnitureCareAddress.this, KakaoZipCodeList.class), REQUEST_CODE));

        m_setAddressDetail.setTitle("상세주소");
        m_setAddressDetail.setSubTitle("*");
        m_setAddressDetail.setHint("상세주소를 입력해주세요");
        m_setAddressDetail.setContent("정보를 입력해주세요");
        m_setAddressDetail.setState(STATE.ACTIVATED);

        // Keeps the field state and the singleton's detail address in step with every edit, then
        // recomputes whether Next is enabled.
        m_setAddressDetail.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (editable.toString().length() > 0) {
                    m_setAddressDetail.setState(STATE.VALID);
                    CommonPartnerRequest.getInstance().setAddressDetail(editable.toString());
                } else {
                    m_setAddressDetail.setState(STATE.INVALID);
                    CommonPartnerRequest.getInstance().setAddressDetail("");
                }

                checkAllValid();
            }
        });

        m_sbtnNext.setLabel("다음");
        m_sbtnNext.setOnClickListener(m_onClickListener);

        // Prefills the detail address for logged-in users who have an apartment name. If dong and
        // ho are also non-empty, the full form is used; for example, name "A", dong "101" and ho
        // "202" give "A 101동 202호". setText also fires the watcher above, which sets the same
        // state and stored value.
        if (g_App.isLogin()) {
            if (g_App.getLoginUserInfo().strAptName != null && !g_App.getLoginUserInfo().strAptName.contentEquals("")) {
                m_setAddressDetail.getEditText().setText(g_App.getLoginUserInfo().strAptName);
                CommonPartnerRequest.getInstance().setAddressDetail(g_App.getLoginUserInfo().strAptName);

                if (g_App.getLoginUserInfo().strDong != null && !g_App.getLoginUserInfo().strDong.contentEquals("") &&
                        g_App.getLoginUserInfo().strHo != null && !g_App.getLoginUserInfo().strHo.contentEquals("")) {
                    m_setAddressDetail.getEditText().setText(
                            g_App.getLoginUserInfo().strAptName + " " + g_App.getLoginUserInfo().strDong + "동 " + g_App.getLoginUserInfo().strHo + "호");
                    CommonPartnerRequest.getInstance().setAddressDetail(
                            g_App.getLoginUserInfo().strAptName + " " + g_App.getLoginUserInfo().strDong + "동 " + g_App.getLoginUserInfo().strHo + "호");
                }

                m_setAddressDetail.setState(STATE.VALID);

                checkAllValid();
            }
        }

        // The label is blank because the count starts at the no-surcharge value of 2.
        m_txtvNoElevator.setText("");
        m_btnNoElevatorMinus.setOnClickListener(m_onClickListener);
        m_btnNoElevatorPlus.setOnClickListener(m_onClickListener);
    }

    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(FurnitureCareAddressViewModel.class);
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);

        // Records a hit only for logged-in users whose level is not "6" and whose partner code is
        // not "46".
        if(g_App.isLogin()) {
            if (!g_App.getLoginUserInfo().strUserLevel.contentEquals("6") &&
                    !g_App.getLoginUserInfo().strPartnerCode.contentEquals("46")) {
                m_viewModelHit.insertHitCount("46", g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, 3, "");
            }
        }

        // Every error calls endService first. ERROR_NETWORK shows a connection message; any other
        // result shows a generic one. Both append the server's message in brackets.
        m_viewModel.getErrMsgLiveData().observe(FurnitureCareAddress.this, msg -> {

            endService();

            switch (msg.getResult()) {
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 서비스가능 여부정보를 가져오지 못했습니다!" + " 인터넷 연결 확인 후 다시 시도하시기 바랍니다.["+ msg.getStrErrMsg() + "]");
                    break;

                default:
                    showErrMsg("일시적인 오류로 인해 서비스가능 여부정보를 가져오지 못했습니다." + "다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.["+ msg.getStrErrMsg() + "]");
                    break;
            }
        });

        // "-1" marks an address outside the service area: the field goes INVALID and the stored
        // address is cleared. Any other value stores whatever text the field holds when the result
        // arrives.
        m_viewModel.getLvdCheckAddress().observe(FurnitureCareAddress.this, s -> {

            if (s.contentEquals("-1")) {
                m_setAddress.setContent("서비스 불가 지역입니다. (서울, 경기, 인천 가능)");
                m_setAddress.setState(STATE.INVALID);
                CommonPartnerRequest.getInstance().setAddress("");
            } else {
                m_setAddress.setState(STATE.VALID);
                CommonPartnerRequest.getInstance().setAddress(m_setAddress.getText());
            }

            checkAllValid();
        });

        // Expects at least two entries: index 0 is shown as the address text, and index 1 is sent
        // as the code for the service-area check.
        m_viewModel.getLvdAptAddress().observe(FurnitureCareAddress.this, list -> {

            m_setAddress.getEditText().setText(list.get(0));
            m_viewModel.checkAddress(list.get(1));
        });

        // finish() does not end this method, so the apartment address request below still runs.
        if (!g_App.isLogin()) {
            finish();
        }
        // Asks for the logged-in user's apartment address; the answer comes back through the
        // getLvdAptAddress observer above.
        m_viewModel.getAptAddress(g_App.getLoginUserInfo().strAptCode);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the cart is empty on return to this screen, the floor label and count go back to
        // their no-surcharge starting values.
        if (FurnitureCart.getInstance().getList().size() == 0) {
            m_txtvNoElevator.setText("");
            m_nElevatorCount = 2;
        }
    }

    /**
     * Runs after every change to either field; Next is ACTIVATED only when both fields are VALID.
     */
    private void checkAllValid() {
        if (m_setAddress.getCurrentState() == STATE.VALID &&
                m_setAddressDetail.getCurrentState() == STATE.VALID) {
            m_sbtnNext.setState(STATE.ACTIVATED);
        } else {
            m_sbtnNext.setState(STATE.NOT_ACTIVATED);
        }
    }

    private void setStatusBar() {
        if (m_csb == null) {
            return;
        }

        m_csb.setDistanceBetweenImages(8);
        m_csb.setHeightBetweenViews(8);
        m_csb.setData(Util.getStatusList(), 1);
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // One listener serves the back button, both floor buttons and Next, and dispatches on
            // view id.
            switch (view.getId()) {
                case R.id.btn_left:
                    finish();
                    break;

                case R.id.btn_no_elevator_minus:
                    // Decrements stop at 2. Reaching 2 clears the label, sets the cart price to 0
                    // and empties the extra data; any other floor recomputes all three.
                    if (m_nElevatorCount > 2) {
                        m_nElevatorCount--;

                        if (m_nElevatorCount == 2) {
                            m_txtvNoElevator.setText("");
                            FurnitureCart.getInstance().setnNoElvPrice(0);
                            CommonPartnerRequest.getInstance().setExtraData("");
                        } else {
                            // 2층을 넘는 층마다 10000원 추가
                            int nPrice = (m_nElevatorCount - 2) * 10000;
                            FurnitureCart.getInstance().setnNoElvPrice(nPrice);
                            m_txtvNoElevator.setText(m_nElevatorCount
                                    + "층(" + StringUtility.getNumberInsertComma(String.valueOf(nPrice)) + "원)");

                            CommonPartnerRequest.getInstance().setExtraData("엘레베이터 없음: " + m_nElevatorCount + "층("
                                    + StringUtility.getNumberInsertComma(String.valueOf(nPrice)) + "원)");
                        }
                    }
                    break;

                case R.id.btn_no_elevator_plus:
                    // Increments stop at 20, and a further tap shows a toast instead. For example,
                    // going from 4 to 5 gives (5 - 2) * 10000 = 30000, shown with the comma
                    // helper; at 20 the price is 180000.
                    if (m_nElevatorCount < 20) {
                        m_nElevatorCount++;

                        int nPrice = (m_nElevatorCount - 2) * 10000;
                        FurnitureCart.getInstance().setnNoElvPrice(nPrice);
                        m_txtvNoElevator.setText(m_nElevatorCount
                                + "층(" + StringUtility.getNumberInsertComma(String.valueOf(nPrice)) + "원)");

                        CommonPartnerRequest.getInstance().setExtraData("엘레베이터 없음: " + m_nElevatorCount + "층("
                                + StringUtility.getNumberInsertComma(String.valueOf(nPrice)) + "원)");
                    } else {
                        showToast("엘레베이터 최대 층 수는 앱내에서 20층까지 선택가능합니다.");
                    }
                    break;

                case R.id.sb_next:
                    // Ignores taps until both address fields are valid.
                    if (m_sbtnNext.getCurrentState() != STATE.ACTIVATED) {
                        return;
                    }

                    // Opens the summary only when the cart has at least one item; otherwise a
                    // toast asks the user to pick a product on the previous page.
                    if (FurnitureCart.getInstance().getList().size() > 0) {
                        startActivity(new Intent(m_context, FurnitureCareSummary.class));
                    } else {
                        showToast("선택하신 상품이 없습니다.\n이전페이지에서 상품을 선택해주세요.");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each guard returns without changing anything: not OK, no data, a foreign request code,
        // no parcel, or an empty address or code.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (data == null) {
            return;
        }

        if (requestCode != REQUEST_CODE) {
            return;
        }

        VillizineZipCodeRowItem item = data.getExtras().getParcelable("ZIPCODE_ROWITEM");
        if (item == null) {
            return;
        }

        String strAddress = item.getAddress();
        String strCode = item.getAddressCode();

        if (strAddress == null || strAddress.contentEquals("") || strCode == null || strCode.contentEquals("")) {
            return;
        }

        // The code is checked for service availability; the result reaches the getLvdCheckAddress
        // observer, which sets the field state and the stored address.
        m_viewModel.checkAddress(strCode);

        // checkAllValid here uses the field's current state; the check observer calls it again
        // once the service-area result sets VALID or INVALID.
        m_setAddress.getEditText().setText(strAddress);
        checkAllValid();
    }
}
