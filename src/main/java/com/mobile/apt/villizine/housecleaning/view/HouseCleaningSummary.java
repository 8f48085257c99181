/*
 * Collects the final details of a house-cleaning request and submits it before handing off to
 * payment. CommonPartnerRequest's shared singleton is the single store: initValue seeds it from
 * the logged-in user and fixed values, shows its item, extra data, address and price, and the
 * name, phone and request-note watchers write edits back into it. checkAllValid enables the
 * request button only while name, phone and price are all non-empty. Clicking the enabled button
 * sends the singleton and its parsed price through HouseCleaningSummaryViewModel. Observers then
 * show an error, fill the notice image and terms link, or open VillizinePayment on success.
 */
package com.mobile.apt.villizine.housecleaning.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.housecleaning.util.Util;
import com.mobile.apt.villizine.housecleaning.viewmodel.HouseCleaningSummaryViewModel;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.partner.view.CommonPartnerUserDetail;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.payment.view.VillizinePayment;
import com.mobile.apt.villizine.util.ErrMsg;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.STATE;
import com.mobile.apt.villizine.util.StateButton;
import com.mobile.apt.villizine.util.StateEditText;
import com.mobile.apt.villizine.util.StateEditTextLarge;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineCustomSeekBar;
import com.mobile.apt.villizine.util.VillizineWebViewActivity;

import java.util.List;

public class HouseCleaningSummary extends BaseAppCompatActivity {

    private VillizineCustomSeekBar      m_csb;
    private StateEditText               m_setName;
    private StateEditText               m_setPhoneNumber;
    private StateEditTextLarge          m_setlExplanation;
    private TextView                    m_txtvTotalAddress;
    private TextView                    m_txtvCleaningKind;
    private TextView                    m_txtvBalcony;
    private StateButton                 m_sbtnRequest;

    private ImageView                   m_imgvNotice;
    private TextView                    m_txtvPaymentAmount;

    private TextView                    m_txtvTerms;
    /**
     * Starts empty and is filled only when the summary-setting observer fires, so the terms click
     * does nothing until that asynchronous result arrives.
     */
    private String                      m_strTermsURL = "";

    private HouseCleaningSummaryViewModel m_viewModel;
    private CommonPartnerHitViewModel   m_viewModelHit;

    /**
     * One listener serves the top-bar back button, the request button and the terms text,
     * dispatching on the clicked view's id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.btn_left:
                {
                    finish();
                }
                break;

                case R.id.sb_request:
                {
                    // The button still receives clicks while NOT_ACTIVATED, so this state check is
                    // what actually blocks submitting an incomplete form.
                    if(m_sbtnRequest.getCurrentState() == STATE.ACTIVATED)
                        request();
                }
                break;

                case R.id.txtv_terms:
                {
                    // Guards both the initial empty value and a null or empty URL delivered by the
                    // view model, so no web view opens without a link.
                    if(m_strTermsURL != null &&
                        m_strTermsURL.contentEquals("") == false) {
                        Intent intent = new Intent(m_context, VillizineWebViewActivity.class);
                        intent.putExtra("WEBVIEW_TITLE", "약관");
                        intent.putExtra("WEBVIEW_TOPBUTTON", "이전");
                        // The web view activity receives the terms URL together with a title, a
                        // back-button label and a LINK flag of "0".
                        intent.putExtra("LINK", "0");
                        intent.putExtra("URL", m_strTermsURL);
                        startActivity(intent);
                    }
                }
                break;
            }
        }
    };

    @Override
    protected int getContentViewResource() {
        return R.layout.house_cleaning_summary;
    }

    @Override
    protected void onRegisterHandler() {

        // Every view used later by onInit, the observers and checkAllValid is looked up here, so
        // these fields must be assigned before any of those run.
        m_lyMainChangeSize  = (LinearLayout) findViewById(R.id.ly_mainchangesize);

        m_csb               = (VillizineCustomSeekBar)  findViewById(R.id.csb_status);
        m_setName           = (StateEditText)           findViewById(R.id.set_name);
        m_setPhoneNumber    = (StateEditText)           findViewById(R.id.set_phoneno);
        m_setlExplanation   = (StateEditTextLarge)      findViewById(R.id.setl_explanation);
        m_txtvTotalAddress  = (TextView)                findViewById(R.id.txtv_address);
        m_txtvCleaningKind  = (TextView)                findViewById(R.id.txtv_cleaningkind);
        m_txtvBalcony       = (TextView)                findViewById(R.id.txtv_balcony);
        m_sbtnRequest       = (StateButton)             findViewById(R.id.sb_request);
        m_imgvNotice        = (ImageView)               findViewById(R.id.imgv_notice);
        m_txtvTerms         = (TextView)                findViewById(R.id.txtv_terms);
        m_txtvPaymentAmount = (TextView)                findViewById(R.id.txtv_paymentamount);
    }

    @Override
    protected void onInitTopHeaderLayout() {

        TopHeaderLayout topBar = getTopHeaderLayout();
        if(topBar == null) return;

        // The button height is 28 dp converted to pixels; a negative result abandons the header
        // setup, leaving the back button unstyled and without a click listener.
        int nTopBarHeight = NumberUtility.getDpToPixel(this,28);
        if(nTopBarHeight < 0)
            return;

        topBar.setLeftButtonDefaultSetting(false);
        Button btnLeft = (Button) topBar.findViewById(R.id.btn_left);
        if(btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            // A fully transparent background leaves only the grey bold text visible.
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams btnLeftLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, nTopBarHeight);
            // Pins the back button to the left edge of the header's RelativeLayout.
            btnLeftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(btnLeftLayoutParams);
        }

        topBar.setCustomTitle(true);
        topBar.setCustomTitleTextResource(R.string.housecleaning_title_request);
    }

    @Override
    protected void onInit() {

        // initValue must run first so the fields and the singleton are filled before observers can
        // react; the progress bar is configured last.
        initValue();
        initViewModel();
        setStatusBar();

    }

    private void initValue() {

        // The button starts ACTIVATED, but the checkAllValid calls below recompute its state from
        // the actual field contents.
        m_sbtnRequest.setLabel("결제하기");
        m_sbtnRequest.setState(STATE.ACTIVATED);
        m_sbtnRequest.setOnClickListener(m_onClickListener);

        m_setName.getEditText().setText(g_App.getLoginUserInfo().strUserName);
        m_setPhoneNumber.getEditText().setText(g_App.getLoginUserInfo().strUserPhoneNumber);

        // These calls overwrite the identity fields of the shared request with the logged-in
        // user's data and fix the menu id at "48", the same id later sent to payment and hit
        // counting. Fields already on the singleton, such as item, price and address, are kept.
        CommonPartnerRequest.getInstance().setUserId(g_App.getLoginUserInfo().strUserId);
        CommonPartnerRequest.getInstance().setUserName(g_App.getLoginUserInfo().strUserName);
        CommonPartnerRequest.getInstance().setUserPhoneNumber(g_App.getLoginUserInfo().strUserPhoneNumber);
        CommonPartnerRequest.getInstance().setAptCode(g_App.getLoginUserInfo().strAptCode);
        CommonPartnerRequest.getInstance().setCommonEntracePW("");
        CommonPartnerRequest.getInstance().setMenuId("48");

        // Item and extra data are only displayed here; this screen provides no way to edit them.
        m_txtvCleaningKind.setText(CommonPartnerRequest.getInstance().getItem());
        m_txtvBalcony.setText(CommonPartnerRequest.getInstance().getExtraData());

        setPaymentAmount();

        m_setName.setTitle("성함");
        m_setName.setSubTitle("(필수)");
        m_setName.setHint("이름을 입력해주세요");
        m_setName.setState(STATE.VALID);
        // Name starts VALID and is downgraded only when the prefilled text is empty. Example: a
        // login user with no name leaves the field INVALID, so the button becomes NOT_ACTIVATED.
        if(m_setName.getEditText().getText() == null
                || m_setName.getEditText().getText().toString().contentEquals("")) {
            m_setName.setState(STATE.INVALID);

            checkAllValid();
        }

        m_setName.getEditText().addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            // The field state and the singleton are updated together before checkAllValid runs,
            // because the check reads both and needs both to agree.
            public void afterTextChanged(Editable s) {

                if(s.toString().length() > 0) {
                    m_setName.setState(STATE.VALID);
                    CommonPartnerRequest.getInstance().setUserName(s.toString());
                }
                else {
                    m_setName.setState(STATE.INVALID);
                    // Clearing the field stores an empty string rather than the old name, so
                    // checkAllValid fails on the singleton check as well as on the field state.
                    CommonPartnerRequest.getInstance().setUserName("");
                }

                checkAllValid();
            }
        });

        m_setPhoneNumber.setTitle("연락처");
        m_setPhoneNumber.setSubTitle("(필수)");
        m_setPhoneNumber.setHint("연락처를 입력해주세요");
        // Phone follows the same rule as name: valid only while non-empty, with no format check on
        // the digits.
        m_setPhoneNumber.setState(STATE.VALID);
        if(m_setPhoneNumber.getEditText().getText() == null
                || m_setPhoneNumber.getEditText().getText().toString().contentEquals("")) {
            m_setPhoneNumber.setState(STATE.INVALID);

            checkAllValid();
        }

        m_setPhoneNumber.getEditText().addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            // Mirrors the name watcher: each edit updates the phone field's state and the
            // singleton's phone number, then rechecks the button.
            public void afterTextChanged(Editable s) {

                if(s.toString().length() > 0) {
                    m_setPhoneNumber.setState(STATE.VALID);
                    CommonPartnerRequest.getInstance().setUserPhoneNumber(s.toString());
                }
                else {
                    m_setPhoneNumber.setState(STATE.INVALID);
                    CommonPartnerRequest.getInstance().setUserPhoneNumber("");
                }

                checkAllValid();
            }
        });

        m_setlExplanation.setTitle("요청사항");
        // The request note is optional, so it stays VALID and takes no part in checkAllValid.
        m_setlExplanation.setState(STATE.VALID);
        m_setlExplanation.setHint("필요시 부가적인 요청사항을 넣어주세요.");
        // Restores any note already on the singleton. Setting the text before the watcher is added
        // means this restore does not itself trigger setRequest.
        m_setlExplanation.getEditText().setText(CommonPartnerRequest.getInstance().getRequest());
        m_setlExplanation.getEditText().addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter is refreshed on every change, using the full current length.
                m_setlExplanation.updateTextCounter(s.length());
            }
            public void afterTextChanged(Editable s) {
                if(s.toString().length() > 0)
                    CommonPartnerRequest.getInstance().setRequest(s.toString());
                else
                    CommonPartnerRequest.getInstance().setRequest("");
            }
        });

        // The address is shown on two lines: the base address, a newline, then the detail part.
        m_txtvTotalAddress.setText(CommonPartnerRequest.getInstance().getAddress()
                + "\n"
                + CommonPartnerRequest.getInstance().getAddressDetail());

        m_txtvTerms.setOnClickListener(m_onClickListener);
        // OR-ing in the underline flag keeps the text's existing paint flags while marking it as a
        // link.
        m_txtvTerms.setPaintFlags(m_txtvTerms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Final recheck after all fields and watchers are in place, so the button state reflects
        // the complete form.
        checkAllValid();
    }

    private void initViewModel() {

        // Both view models come from a provider scoped to this activity, so they survive
        // configuration changes.
        m_viewModel = new ViewModelProvider(this).get(HouseCleaningSummaryViewModel.class);

        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);

        final Observer<ErrMsg> errMsgObserver = new Observer<ErrMsg>() {
            public void onChanged(@Nullable final ErrMsg msgs) {

                // Any error ends the busy state begun by request() before the message is shown. A
                // network error gets its own message; every other result gets a generic one, and
                // both append the error text in brackets.
                endService();

                switch (msgs.getResult()) {
                    case ERROR_NETWORK:
                    {
                        showErrMsg("인터넷 연결 문제로 케어신청이 실패했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다."
                                +"[" + msgs.getStrErrMsg() + "]");
                    }
                    break;
                    default:
                    {
                        showErrMsg("일시적인 오류로 인해 케어신청이 실패했습니다. 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다."
                                +"[" + msgs.getStrErrMsg() + "]");
                    }
                    break;
                }
            }
        };

        m_viewModel.getErrMsgLiveData().observe(this, errMsgObserver);

        // 로그인 유무 확인
        if(g_App.isLogin() == false) {
            finish();
        }

        final Observer<List<String>> SummarySettingObserver = new Observer<List<String>>() {
            public void onChanged(@Nullable final List<String> summarySetting) {
                // Index 0 is an image path appended to g_App.getIMG_ROOT() and index 1 is the
                // terms URL. The notice image is shown only when the URL at index 1 is non-empty.
                // Caching is disabled, so the image is fetched again on every load.
                if (summarySetting.get(1) != null && !summarySetting.get(1).contentEquals("")) {
                    m_imgvNotice.setVisibility(View.VISIBLE);
                    Glide.with(m_context)
                            .load(g_App.getIMG_ROOT() + summarySetting.get(0))
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(m_imgvNotice);
                }
                else {
                    m_imgvNotice.setVisibility(View.GONE);
                }
                // The URL is stored whether or not it is empty, replacing whatever the click
                // handler would open.
                m_strTermsURL = summarySetting.get(1);
            }
        };

        m_viewModel.getLvdSummarySetting().observe(this, SummarySettingObserver);

        // Starts the fetch whose result reaches the observer registered just above.
        m_viewModel.getSummarySetting();

        final Observer<List<String>> RequestObserver = new Observer<List<String>>() {
            public void onChanged(@Nullable final List<String> request) {

                // The busy state ends on any result, but only index 0 equal to "1" continues.
                // Index 1 is the order id and index 2 the payment id.
                endService();

                if(request.get(0).contentEquals("1")) {

                    // The hit count is recorded only for logged-in users whose level is not "6"
                    // and whose partner code is not "48".
                    if(g_App.isLogin()  &&
                            (                  g_App.getLoginUserInfo().strUserLevel.contentEquals("6") == false
                                    && g_App.getLoginUserInfo().strPartnerCode.contentEquals("48") == false) ) {
                        m_viewModelHit.insertHitCount("48",
                                g_App.getLoginUserInfo().strUserId,
                                g_App.getLoginUserInfo().strAptCode,
                                9,
                                "");
                    }

                    Intent intent = new Intent(m_context, VillizinePayment.class);
                    intent.putExtra("MENU_ID", "48");
                    intent.putExtra("PAYMENT_ID", request.get(2));
                    intent.putExtra("STATE", "0");
                    intent.putExtra("ORDER_ID", request.get(1));
                    intent.putExtra("TITLE", "신청이 완료되었습니다.");
                    intent.putExtra("SUB_TITLE", "진행상황은 이용내역에서 확인하실 수 있습니다.");
                    // The payment screen receives the activity to open afterwards and this
                    // activity as the one it came from, plus its titles and a message.
                    intent.putExtra("NEXT_ACTIVITY", CommonPartnerUserDetail.class);
                    intent.putExtra("MESSAGE", "빌리진아이 입거주청소 서비스");
                    intent.putExtra("BEFORE_ACTIVITY", HouseCleaningSummary.class);
                    startActivity(intent);
                }
            }
        };

        m_viewModel.getLvdRequest().observe(this, RequestObserver);
    }

    private void request() {

        // Shows the busy state, which the error or request observer ends.
        startService();
        // The price string must be a plain decimal integer; checkAllValid only guarantees it is
        // non-empty, so any other text makes parseInt throw.
        m_viewModel.request(CommonPartnerRequest.getInstance(), Integer.parseInt(CommonPartnerRequest.getInstance().getPrice()));
    }

    private void setStatusBar() {

        if(m_csb == null)   return;

        m_csb.setDistanceBetweenImages(8);
        m_csb.setHeightBetweenViews(8);
        // Shows the list from Util.getStatusList() with position 2 selected, and sets 8 as both
        // the spacing between images and the height between views.
        m_csb.setData(Util.getStatusList(), 2);
    }

    /**
     * Both the field states and the singleton values are checked, so the button enables only when
     * the visible fields and the stored request agree. A missing or empty price alone keeps it
     * NOT_ACTIVATED.
     */
    private void checkAllValid() {

        if(         m_setName.getCurrentState()         == STATE.VALID
                &&  m_setPhoneNumber.getCurrentState()  == STATE.VALID
                &&  CommonPartnerRequest.getInstance().getUserName() != null
                &&  CommonPartnerRequest.getInstance().getUserName().contentEquals("") == false
                &&  CommonPartnerRequest.getInstance().getUserPhoneNumber() != null
                &&  CommonPartnerRequest.getInstance().getUserPhoneNumber().contentEquals("") == false
                &&  CommonPartnerRequest.getInstance().getPrice() != null
                &&  CommonPartnerRequest.getInstance().getPrice().contentEquals("") == false) {

            m_sbtnRequest.setState(STATE.ACTIVATED);
        }
        else {

            m_sbtnRequest.setState(STATE.NOT_ACTIVATED);
        }
    }

    private void setPaymentAmount() {

        // Shows the singleton's price after StringUtility.getNumberInsertComma, with a won suffix
        // appended, then rechecks the button because the price is one of its conditions.
        m_txtvPaymentAmount.setText(StringUtility.getNumberInsertComma(CommonPartnerRequest.getInstance().getPrice()) + "원");

        checkAllValid();
    }
}
