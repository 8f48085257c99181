/*
 * Shows the final summary of a dog grooming home-visit request and lets the user edit name, phone
 * and a request note before paying. Address, date, time, item, price and extra data are read from
 * the shared CommonPartnerRequest singleton, and the edits are written back into it. onInit either
 * sends a logged-out user to the splash activity or runs initComponents and then initViewModel.
 * Each text watcher keeps the singleton and the field states in step and calls checkAllValid,
 * which gates the payment button. A successful request opens VillizinePayment and closes this
 * screen; back() clears the user-entered fields from the singleton first.
 */
package com.mobile.apt.villizine.dogbeautycare.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.dogbeautycare.util.Util;
import com.mobile.apt.villizine.dogbeautycare.viewmodel.DogBeautyCareSummarylViewModel;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.partner.view.CommonPartnerUserDetail;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.payment.view.VillizinePayment;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.STATE;
import com.mobile.apt.villizine.util.StateButton;
import com.mobile.apt.villizine.util.StateEditText;
import com.mobile.apt.villizine.util.StateEditTextLarge;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineWebViewActivity;

/**
 * 방문미용 서비스 신청 요약
 */
public class DogBeautyCareSummary extends BaseAppCompatActivity {

    /**
     * Set to false only on the logged-out path of onInit, when the splash activity is launched.
     */
    private boolean m_bSplashActivity = true;

    private StateEditText m_setName;
    private StateEditText m_setPhoneNo;
    private StateEditTextLarge m_setlRequest;
    private TextView m_txtvCareItem;
    private TextView m_txtvAddress;
    private TextView m_txtvDateTime;
    private TextView m_txtvDogInfo;
    private TextView m_txtvTerms;
    private TextView m_txtvTotalPrice;

    private ImageView m_imgvNotice;
    private StateButton m_sbPayment;

    private DogBeautyCareSummarylViewModel m_viewModel;
    private CommonPartnerHitViewModel m_viewModelHit;

    /**
     * Stays null until the summary-setting LiveData delivers; the terms click handler ignores a
     * null or empty value.
     */
    private String m_strTermsUrl;

    @Override
    protected int getContentViewResource() {
        return R.layout.dog_beauty_care_summary;
    }

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);

        m_setName = findViewById(R.id.set_name);
        m_setPhoneNo = findViewById(R.id.set_phoneno);
        m_setlRequest = findViewById(R.id.setl_request);
        m_txtvCareItem = findViewById(R.id.txtv_careitem);
        m_txtvAddress = findViewById(R.id.txtv_address);
        m_txtvDateTime = findViewById(R.id.txtv_datetime);
        m_txtvDogInfo = findViewById(R.id.txtv_doginfo);
        m_txtvTerms = findViewById(R.id.txtv_terms);
        m_txtvTotalPrice = findViewById(R.id.txtv_totalprice);

        m_imgvNotice = findViewById(R.id.imgv_notice);
        m_sbPayment = findViewById(R.id.sb_payment);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();

        if (topHeaderLayout == null) {
            return;
        }

        // Height of the custom left button, 28dp in pixels; a negative result skips all header
        // customization below.
        int nDpToPixel = 0;
        nDpToPixel = NumberUtility.getDpToPixel(this, 28);

        if (nDpToPixel < 0) {
            return;
        }

        // Turns off the header's default left-button setup so the text button configured below is
        // used instead.
        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);
        if (btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            // Fully transparent ARGB background, so only the "이전" text shows.
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            // Width wraps the text, height is the 28dp computed above, and the button is pinned to
            // the parent's left edge.
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nDpToPixel);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(rlp);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.dogbeautycare_title_request);
        topHeaderLayout.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onInit() {
        if (!g_App.isLogin()) { //로그인 되어 있지 않을 때
            Intent intent = new Intent(this, VillizineSplash.class);
            // On this branch neither initComponents nor initViewModel runs, so no field is filled,
            // no watcher is attached and no observer is registered.
            startActivityForResult(intent, 0);

            m_bSplashActivity = false; //타 액티비티 실행 중이라고 체크
        } else {
            initComponents();
            initViewModel();
        }
    }

    private void initComponents() {
        // The login user's id, name and phone are copied into the singleton because request()
        // sends the singleton itself.
        CommonPartnerRequest.getInstance().setUserId(g_App.getLoginUserInfo().strUserId);
        CommonPartnerRequest.getInstance().setUserName(g_App.getLoginUserInfo().strUserName);
        CommonPartnerRequest.getInstance().setUserPhoneNumber(g_App.getLoginUserInfo().strUserPhoneNumber);

        // The same "81" value is used as the payment screen's MENU_ID and as the hit-count id.
        CommonPartnerRequest.getInstance().setMenuId("81");

        CommonPartnerRequest.getInstance().setCommonEntracePW("");

        CommonPartnerRequest.getInstance().setAptCode(g_App.getLoginUserInfo().strAptCode);
        // This setText runs before the watcher below is attached, so the name state is set
        // explicitly later in this method.
        m_setName.getEditText().setText( g_App.getLoginUserInfo().strUserName);
        CommonPartnerRequest.getInstance().setUserName(g_App.getLoginUserInfo().strUserName);
        m_setName.setTitle("이름");
        m_setName.setState(STATE.INVALID);
        // On each edit the singleton name follows the field; the field is VALID when non-empty,
        // and the payment button is recomputed.
        m_setName.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                CommonPartnerRequest.getInstance().setUserName(editable.toString());

                if (!CommonPartnerRequest.getInstance().getUserName().contentEquals("")) {
                    m_setName.setState(STATE.VALID);
                } else {
                    m_setName.setState(STATE.INVALID);
                }

                checkAllValid();
            }
        });

        m_setPhoneNo.setTitle("연락처");
        m_setPhoneNo.setState(STATE.INVALID);
        // Same pattern for the phone: the singleton follows the field, an empty value marks it
        // INVALID, and the payment state is recomputed.
        m_setPhoneNo.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                CommonPartnerRequest.getInstance().setUserPhoneNumber(editable.toString());

                if (!CommonPartnerRequest.getInstance().getUserPhoneNumber().contentEquals("")) {
                    m_setPhoneNo.setState(STATE.VALID);
                } else {
                    m_setPhoneNo.setState(STATE.INVALID);
                }

                checkAllValid();
            }
        });

        m_setlRequest.setTitle("요청사항");
        // The request note is optional, so it starts VALID and never takes part in checkAllValid.
        m_setlRequest.setState(STATE.VALID);
        m_setlRequest.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Enforces a 500-character cap: pasting text that reaches 510 characters truncates
                // it to the first 500 and moves the cursor to the end, and that setText fires this
                // callback again with 500 characters, which takes the else branch.
                if (charSequence.toString().length() > 500) {
                    m_setlRequest.getEditText().setText(charSequence.subSequence(0, 500));
                    m_setlRequest.getEditText().setSelection(500);
                } else {
                    // Only text within the cap updates the counter and the singleton, so the
                    // singleton never holds more than 500 characters.
                    m_setlRequest.updateTextCounter(charSequence.toString().length());
                    CommonPartnerRequest.getInstance().setRequest(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The address and its detail line are shown on two lines.
        m_txtvAddress.setText(CommonPartnerRequest.getInstance().getAddress() + "\n" + CommonPartnerRequest.getInstance().getAddressDetail());
        // The date must have at least 8 characters and the time at least 4, or substring throws;
        // characters 2–4, 4–6 and 6–8 are joined by dots, then the weekday from Util.getDayOfWeek,
        // then the time, e.g. time "1430" shows as "14:30".
        m_txtvDateTime.setText(CommonPartnerRequest.getInstance().getDate().substring(2, 4) + "."
                + CommonPartnerRequest.getInstance().getDate().substring(4, 6) + "."
                + CommonPartnerRequest.getInstance().getDate().substring(6, 8) + " ("
                + Util.getDayOfWeek(CommonPartnerRequest.getInstance().getDate()) + ") / "
                + CommonPartnerRequest.getInstance().getTime().substring(0, 2) + ":"
                + CommonPartnerRequest.getInstance().getTime().substring(2, 4));
        m_txtvDogInfo.setText(CommonPartnerRequest.getInstance().getExtraData());
        m_txtvTerms.setOnClickListener(m_onClickListener);
        // Adds the underline flag to the existing paint flags so the terms text looks like a link.
        m_txtvTerms.setPaintFlags(m_txtvTerms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        m_txtvTotalPrice.setText(StringUtility.getNumberInsertComma(CommonPartnerRequest.getInstance().getPrice()) + "원");

        m_sbPayment.setLabel("동의하고 결제하기");
        // Starts disabled; checkAllValid at the end of this method decides the real state.
        m_sbPayment.setState(STATE.NOT_ACTIVATED);
        m_sbPayment.setOnClickListener(m_onClickListener);

        // Needed because the name text was set before its watcher existed, so no watcher call has
        // updated its state.
        if(!CommonPartnerRequest.getInstance().getUserName().contentEquals("")) {
            m_setName.setState(STATE.VALID);
        } else {
            m_setName.setState(STATE.INVALID);
        }

        // The watcher is already attached here, so this setText also updates the singleton and
        // state; the following lines repeat that step.
        m_setPhoneNo.getEditText().setText( g_App.getLoginUserInfo().strUserPhoneNumber);
        CommonPartnerRequest.getInstance().setUserPhoneNumber(g_App.getLoginUserInfo().strUserPhoneNumber);
        if(!CommonPartnerRequest.getInstance().getUserPhoneNumber().contentEquals("")) {
            m_setPhoneNo.setState(STATE.VALID);
        } else {
            m_setPhoneNo.setState(STATE.INVALID);
        }

        // Turns the item string into lines: "*+" becomes "원\n", then any other "*" becomes " : ",
        // e.g. "A*10000*+B*5000*+" becomes "A : 10000원\nB : 5000원\n".
        m_txtvCareItem.setText(CommonPartnerRequest.getInstance().getItem().replaceAll("\\*\\+", "원\n").replaceAll("\\*", " : "));

        // Final check after all fields and states are set, enabling payment when login data fills
        // both name and phone and a price exists.
        checkAllValid();
    }

    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(DogBeautyCareSummarylViewModel.class);
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);

        //조회수 증가
        if (g_App.isLogin()) {
            // Hit counting is skipped when the user level is "6" or the partner code is "81"; the
            // remaining arguments are passed as they stand.
            if (!g_App.getLoginUserInfo().strUserLevel.contentEquals("6")
                    && !g_App.getLoginUserInfo().strPartnerCode.contentEquals("81")) {
                m_viewModelHit.insertHitCount("81", g_App.getLoginUserInfo().strUserId,
                                                g_App.getLoginUserInfo().strAptCode,
                                                9, "");
            }
        }

        // endService first stops whatever progress request() started; network errors get one
        // message and every other result a generic one, both carrying the server's text.
        m_viewModel.getErrMsgLiveData().observe(this, msg -> {
            endService();

            switch (msg.getResult()) {
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 반려견 방문미용 신청에 실패했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.[" + msg.getStrErrMsg() + "]");
                    break;
                default:
                    showErrMsg("일시적인 오류로 인해 반려견 방문미용 신청에 실패했습니다. 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[" + msg.getStrErrMsg() + "]");
                    break;
            }
        });

        // Index 0 is a notice image path appended to g_App.getIMG_ROOT() and index 1 is the terms
        // URL; a null or empty path hides the image while keeping its space.
        m_viewModel.getLvdSummarySetting().observe(this, lstStrResult -> {
            if (lstStrResult.get(0) != null && !lstStrResult.get(0).contentEquals("")) {
                m_imgvNotice.setVisibility(View.VISIBLE);
                // Disk caching is off, so the image is fetched again on each load.
                Glide.with(m_context).load(g_App.getIMG_ROOT() + lstStrResult.get(0)).diskCacheStrategy(DiskCacheStrategy.NONE).into(m_imgvNotice);
            } else {
                m_imgvNotice.setVisibility(View.INVISIBLE);
            }
            m_strTermsUrl = lstStrResult.get(1);
            // Logs the item text before its first '*'.
            Log.d("TAG_VM", CommonPartnerRequest.getInstance().getItem().substring(0, CommonPartnerRequest.getInstance().getItem().indexOf('*')));
        });

        // Called after its observer is registered so the result is not missed.
        m_viewModel.getSummarySetting();

        // Index 0 equal to "1" marks success, with index 1 the order id and index 2 the payment
        // id; any other value only ends the progress with no message.
        m_viewModel.getLvdRequest().observe(this, lstStrResult -> {
            endService();
            if (lstStrResult.get(0).contentEquals("1")) {
                Intent intent = new Intent(m_context, VillizinePayment.class);
                intent.putExtra("MENU_ID", "81");
                intent.putExtra("PAYMENT_ID", lstStrResult.get(2));
                intent.putExtra("STATE", "0");
                intent.putExtra("ORDER_ID", lstStrResult.get(1));
                intent.putExtra("TITLE", "신청이 완료되었습니다.");
                intent.putExtra("SUB_TITLE", "진행상황은 이용내역에서 확인하실 수 있습니다.");
                intent.putExtra("NEXT_ACTIVITY", CommonPartnerUserDetail.class);
                intent.putExtra("MESSAGE", "빌리진아이 반려견 방문미용 서비스");
                intent.putExtra("BEFORE_ACTIVITY", DogBeautyCareSummary.class);
                startActivity(intent);
                // Finishing here means that going back from the payment screen does not return to
                // this summary.
                finish();
            }
        });
    }

    /**
     * Shared by the header back button, the payment button and the terms link.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_left:
                    back();
                    break;
                case R.id.sb_payment:
                    // Taps are ignored unless checkAllValid has activated the button.
                    if (m_sbPayment.getCurrentState() == STATE.ACTIVATED) {
                        request();
                    }
                    break;
                case R.id.txtv_terms:
                    if (m_strTermsUrl != null && !m_strTermsUrl.contentEquals("")) {
                        Intent intent = new Intent(m_context, VillizineWebViewActivity.class);
                        intent.putExtra("WEBVIEW_TITLE", "약관");
                        intent.putExtra("WEBVIEW_TOPBUTTON", "이전");
                        intent.putExtra("LINK", "0");
                        intent.putExtra("URL", m_strTermsUrl);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * startService is paired with endService in both the error observer and the request observer.
     */
    private void request() {
        startService();
        m_viewModel.request(CommonPartnerRequest.getInstance());
    }

    /**
     * Needs both fields VALID and a non-null, non-empty price, name and phone in the singleton;
     * clearing the phone field sets it to "", so the button turns NOT_ACTIVATED.
     */
    private void checkAllValid() {
        if (m_setName.getCurrentState() == STATE.VALID
                && m_setPhoneNo.getCurrentState() == STATE.VALID
                && CommonPartnerRequest.getInstance().getPrice() != null && !CommonPartnerRequest.getInstance().getPrice().contentEquals("")
                && CommonPartnerRequest.getInstance().getUserName() != null && !CommonPartnerRequest.getInstance().getUserName().contentEquals("")
                && CommonPartnerRequest.getInstance().getUserPhoneNumber() != null && !CommonPartnerRequest.getInstance().getUserPhoneNumber().contentEquals("")) {
            m_sbPayment.setState(STATE.ACTIVATED);
        } else {
            m_sbPayment.setState(STATE.NOT_ACTIVATED);
        }
    }

    /**
     * The hardware back key goes through the same cleanup as the header button.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Only the user-entered name, phone and note are cleared; the address, date, item and price
     * stay in the singleton.
     */
    private void back() {
        CommonPartnerRequest.getInstance().setUserName("");
        CommonPartnerRequest.getInstance().setUserPhoneNumber("");
        CommonPartnerRequest.getInstance().setRequest("");

        finish();
    }
}
