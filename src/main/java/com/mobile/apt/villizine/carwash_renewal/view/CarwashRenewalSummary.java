/*
 * Shows a confirmation summary of a visit car wash order held in the shared CommonPartnerRequest
 * singleton, and starts payment once the user agrees to the terms. After a login check, onInit
 * fills the labels from the request and then attaches the view model, which fetches the notice
 * image and terms link, looks up the service name, and later reports the order result. The pay
 * button becomes active only when price, user name and phone number are present. A successful
 * order opens the payment screen and closes this one.
 */
package com.mobile.apt.villizine.carwash_renewal.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.carwash_renewal.viewmodel.CarwashRenewalSummaryViewModel;
import com.mobile.apt.villizine.dogbeautycare.util.Util;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.partner.view.CommonPartnerUserDetail;
import com.mobile.apt.villizine.payment.view.VillizinePayment;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.STATE;
import com.mobile.apt.villizine.util.StateButton;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineWebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Page flow needs onRegisterHandler to bind views before onInit reads them, and m_onClickListener
 * serves the header back button, the terms link and the pay button alike.
 */
public class CarwashRenewalSummary extends BaseAppCompatActivity {
    private boolean m_bSplashActivity = true;

    private TextView m_txtvName;
    private TextView m_txtvPhoneNumber;
    private TextView m_txtvCarNumber;
    private TextView m_txtvAddress;
    private TextView m_txtvAddressDetail;
    private TextView m_txtvCarKey;
    private TextView m_txtvDateTime;
    private TextView m_txtvService;
    private TextView m_txtvOption;
    private TextView m_txtvSpacerOption;
    private TextView m_txtvTotalPrice;

    /**
     * Holds the service name from the view model lookup and is sent with the order. It stays empty
     * if the user pays before the lookup returns.
     */
    String m_strServiceName = "";

    private StateButton m_sbPayment;
    private ImageView m_imgvNotice;
    private CheckBox m_cbTerms;
    private TextView m_txtvTerms;

    private CarwashRenewalSummaryViewModel m_viewModel;

    /**
     * Filled from the second entry of the summary settings. While it is empty, tapping the terms
     * text does nothing.
     */
    private String m_strTermsUrl = "";

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // Closes the summary with a slide-back animation that mirrors the forward
                // transition.
                case R.id.btn_left:
                    finish();
                    overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
                    break;
                case R.id.txtv_terms:
                    // Guards against the settings not having arrived yet, so a web view never
                    // opens on a blank address.
                    if(m_strTermsUrl != null && m_strTermsUrl.contentEquals("") == false) {
                        Intent intent = new Intent(m_context, VillizineWebViewActivity.class);
                        intent.putExtra("WEBVIEW_TITLE", "약관");
                        intent.putExtra("WEBVIEW_TOPBUTTON", "이전");
                        intent.putExtra("LINK", "0");
                        intent.putExtra("URL", m_strTermsUrl);
                        startActivity(intent);
                    }
                    break;
                case R.id.sb_payment:
                    // Taps on an inactive button are ignored silently. An active button still
                    // requires the terms checkbox, otherwise it only shows a reminder toast.
                    if(m_sbPayment.getCurrentState() == STATE.ACTIVATED){
                        if(m_cbTerms.isChecked() == true) {
                            request();
                        } else {
                            showToast("약관에 동의해주세요.");
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected int getContentViewResource() {
        return R.layout.carwash_renewal_summary;
    }

    @Override
    protected void onRegisterHandler() {
        // Assigns the inherited main layout field, which the base activity is assumed to resize.
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);

        m_txtvName = (TextView)findViewById(R.id.txtv_name);
        m_txtvPhoneNumber = (TextView)findViewById(R.id.txtv_phonenumber);
        m_txtvCarNumber = (TextView)findViewById(R.id.txtv_carnumber);
        m_txtvAddress = (TextView)findViewById(R.id.txtv_address);
        m_txtvAddressDetail = (TextView)findViewById(R.id.txtv_addressdetail);
        m_txtvCarKey = (TextView)findViewById(R.id.txtv_carkey);
        m_txtvDateTime = (TextView)findViewById(R.id.txtv_datetime);
        m_txtvService = (TextView)findViewById(R.id.txtv_service);
        m_txtvOption = (TextView)findViewById(R.id.txtv_option);
        m_txtvSpacerOption = (TextView)findViewById(R.id.txtv_spacer_option);
        m_txtvTotalPrice = (TextView)findViewById(R.id.txtv_totalprice);

        m_sbPayment = (StateButton) findViewById(R.id.sb_payment);
        m_imgvNotice = (ImageView) findViewById(R.id.imgv_notice);
        m_cbTerms = (CheckBox) findViewById(R.id.chb_agree);
        m_txtvTerms = (TextView) findViewById(R.id.txtv_terms);
    }

    @Override
    protected void onInitTopHeaderLayout(){
        TopHeaderLayout mTopHeaderLayout = getTopHeaderLayout();
        if(mTopHeaderLayout == null)
            return;

        // The back button is 28dp tall, converted to pixels for this device. A negative conversion
        // aborts the rest of the header setup, title included.
        int height= NumberUtility.getDpToPixel(this, 28);
        if(height < 0)
            return;

        // Default left button styling is turned off so the text label, transparent background and
        // grey bold font below are not overridden.
        mTopHeaderLayout.setLeftButtonDefaultSetting(false);
        Button mLeftButton =  (Button)mTopHeaderLayout.findViewById(R.id.btn_left);
        if(mLeftButton != null){
            mLeftButton.setText("이전");
            mLeftButton.setPadding(4, 0, 0, 0);
            mLeftButton.setBackgroundColor(Color.parseColor("#00000000"));
            mLeftButton.setTextColor(Color.parseColor("#666666"));
            mLeftButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mLeftButton.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            mLeftButton.setOnClickListener(m_onClickListener);
            mLeftButton.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
            // Pins the resized button to the left edge, since the new layout params replace any
            // rules from the layout file.
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            mLeftButton.setLayoutParams(relativeLayoutParams);
        }

        mTopHeaderLayout.setCustomTitle(true);
        mTopHeaderLayout.setCustomTitleTextResource(R.string.carwash_title_base);
        mTopHeaderLayout.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onInit() {
        // A user who is not logged in is sent to the splash screen with request code 0. In that
        // case no labels are filled and no view model is attached.
        if (g_App.isLogin() == false) {
            Intent intent = new Intent(CarwashRenewalSummary.this, VillizineSplash.class);
            startActivityForResult(intent, 0);
        } else {
            initViews();
            initViewModel();
        }
    }

    /**
     * All three values must be non-null and non-empty for ACTIVATED. For example, an empty phone
     * number leaves the button NOT_ACTIVATED, so onClick ignores it.
     */
    private void checkAllValid(){
        if(CommonPartnerRequest.getInstance().getPrice() != null && !CommonPartnerRequest.getInstance().getPrice().contentEquals("") &&
                CommonPartnerRequest.getInstance().getUserName() != null && !CommonPartnerRequest.getInstance().getUserName().contentEquals("") &&
                CommonPartnerRequest.getInstance().getUserPhoneNumber() != null && !CommonPartnerRequest.getInstance().getUserPhoneNumber().contentEquals("")){
            m_sbPayment.setState(STATE.ACTIVATED);
        } else {
            m_sbPayment.setState(STATE.NOT_ACTIVATED);
        }
    }

    private void initViews() {
        m_txtvName.setText(CommonPartnerRequest.getInstance().getUserName());
        // Unlike the name, the phone number comes from the logged-in user's info, not from the
        // request, and is shown with hyphens.
        m_txtvPhoneNumber.setText(StringUtility.viewPhoneNumberHypenEx(g_App.getLoginUserInfo().strUserPhoneNumber));
        // The extra data packs fields separated by the U+001F unit separator. The first field is
        // the car number and the optional second is the car key note, which is left unset when
        // absent.
        m_txtvCarNumber.setText(CommonPartnerRequest.getInstance().getExtraData().split("\u001F")[0]);
        m_txtvAddress.setText(CommonPartnerRequest.getInstance().getAddress());
        m_txtvAddressDetail.setText(CommonPartnerRequest.getInstance().getAddressDetail());
        if(CommonPartnerRequest.getInstance().getExtraData().split("\u001F").length > 1){
            m_txtvCarKey.setText(CommonPartnerRequest.getInstance().getExtraData().split("\u001F")[1]);
        }
        // The date is read in character pairs at positions 2–4, 4–6 and 6–8 and joined with dots,
        // followed by the weekday. The time takes its first four characters, so "1430" shows as
        // "14:30". Both strings need at least those lengths.
        m_txtvDateTime.setText(CommonPartnerRequest.getInstance().getDate().substring(2, 4) + "." + CommonPartnerRequest.getInstance().getDate().substring(4, 6) + "." + CommonPartnerRequest.getInstance().getDate().substring(6, 8) + " (" + Util.getDayOfWeek(CommonPartnerRequest.getInstance().getDate()) + ") / " + CommonPartnerRequest.getInstance().getTime().substring(0, 2) + ":" + CommonPartnerRequest.getInstance().getTime().substring(2, 4));

        m_txtvTotalPrice.setText(StringUtility.getNumberInsertComma(CommonPartnerRequest.getInstance().getPrice()) + "원");
        m_sbPayment.setLabel("동의하고 결제하기");
        // Resets the button before checkAllValid decides the final state, so the label and
        // listener are in place whichever way it goes.
        m_sbPayment.setState(STATE.NOT_ACTIVATED);
        m_sbPayment.setOnClickListener(m_onClickListener);
        m_txtvTerms.setOnClickListener(m_onClickListener);
        checkAllValid();
    }

    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(CarwashRenewalSummaryViewModel.class);

        m_viewModel.getErrMsgLiveData().observe(this, errMsg -> {
            // Every error first dismisses the progress indicator started in request, then shows
            // one of two messages with the server text in brackets.
            endService();
            switch(errMsg.getResult()) {
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 정보를 가져오는데 실패했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다."+"["+errMsg.getStrErrMsg()+"]");
                    return;
                default:
                    showErrMsg("일시적인 오류로 인해 정보를 가져오는데 실패했습니다."+"다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.["+errMsg.getStrErrMsg()+"]");
                    return;
            }
        });

        m_viewModel.getLvdSummarySetting().observe(this, list -> {
            for(String strUrl : list){
                Log.d("TAG_CARWASH", String.valueOf(strUrl));
            }

            // Entry 0 is an image path relative to the app's image root. When it is null or empty
            // the notice is hidden with INVISIBLE, so its space in the layout is kept.
            if(list.get(0) == null || list.get(0).contentEquals("")) {
                m_imgvNotice.setVisibility(View.INVISIBLE);
            } else {
                m_imgvNotice.setVisibility(View.VISIBLE);
                // Disk caching is disabled, so the notice is fetched again each time rather than
                // served from a stale file.
                Glide.with(m_context).load(g_App.getIMG_ROOT()+list.get(0)).diskCacheStrategy(DiskCacheStrategy.NONE).into(m_imgvNotice);
            }
            // Entry 1 is the terms address used by the terms click handler.
            m_strTermsUrl = list.get(1);
            Log.d("TAG_VM", CommonPartnerRequest.getInstance().getItem().substring(0, CommonPartnerRequest.getInstance().getItem().indexOf('*')));
        });

        m_viewModel.getLvdRequest().observe(this, list -> {
            endService();
            // Only a first entry of "1" counts as success. Entry 1 is the order id and entry 2 the
            // payment id passed on. Any other result just ends the progress indicator with no
            // message.
            if(list.get(0).contentEquals("1")){
                Intent intent = new Intent(m_context, VillizinePayment.class);
                intent.putExtra("MENU_ID", "43");
                intent.putExtra("PAYMENT_ID", list.get(2));
                intent.putExtra("STATE", "0");
                intent.putExtra("ORDER_ID", list.get(1));
                intent.putExtra("TITLE", "신청이 완료되었습니다.");
                intent.putExtra("SUB_TITLE", "진행상황은 이용내역에서 확인하실 수 있습니다.");
                intent.putExtra("NEXT_ACTIVITY", CommonPartnerUserDetail.class);
                intent.putExtra("MESSAGE", "빌리진아이 방문세차 서비스");
                intent.putExtra("BEFORE_ACTIVITY", CarwashRenewalSummary.class);
                startActivity(intent);
                // Finishing here removes the summary from the back stack, so returning from
                // payment does not reopen a submitted order.
                finish();
            }
        });

        m_viewModel.getLvdServiceName().observe(this, strServiceName -> {
            m_strServiceName = strServiceName;

            // The item string starts with a key before its first '*'. The looked-up name replaces
            // that key, so "12*30000" with name "Basic" becomes "Basic*30000".
            int nPos = CommonPartnerRequest.getInstance().getItem().indexOf("*");

            convertServiceString(strServiceName + CommonPartnerRequest.getInstance().getItem().substring(nPos));
        });

        // Both requests run in parallel and their observers fire independently, in any order.
        m_viewModel.getSummarySetting();
        // Sends only the key before the first '*' to the name lookup.
        m_viewModel.getServiceName(CommonPartnerRequest.getInstance().getItem().substring(0, CommonPartnerRequest.getInstance().getItem().indexOf("*")));
    }

    /**
     * The progress indicator shown here is dismissed in the request or error observer; the
     * service name sent is the one last delivered by the name lookup, empty until it arrives.
     */
    private void request(){
        startService();
        m_viewModel.request(CommonPartnerRequest.getInstance(), m_strServiceName);
    }

    /**
     * Splits on '+' into entries of the form name*price. Each entry becomes "name price원", and
     * names starting with "옵션 -" go to the option list with that prefix removed. For example,
     * "Wash*30,000 + 옵션 - Wax*5,000" shows "Wash 30,000원" as the service and "Wax 5,000원" as an
     * option.
     */
    public void convertServiceString(String inputString) {
        // [(+) 기준 분리]
        String[] items = inputString.split("\\+");

        List<String> optionList = new ArrayList<>(); // "옵션 - " prefix
        List<String> serviceList = new ArrayList<>(); // 일반 서비스

        // [각 아이템 반복 처리]
        for (String item : items) {
            item = item.trim();
            // Entries without '*' carry no price and are dropped, including empty pieces from
            // stray '+' signs.
            if (!item.contains("*")) continue;

            String[] parts = item.split("\\*");
            String name = parts[0].trim();
            String price = parts[1].trim();

            // 옵션 처리
            if (name.startsWith("옵션 -")) {
                String cleanedName = name.replace("옵션 -", "").trim();
                optionList.add(cleanedName + " " + price + "원");
            } else {
                // 일반 서비스 처리
                serviceList.add(name + " " + price + "원");
            }
        }

        // [옵션 추가 텍스트 조합]
        StringBuilder option = new StringBuilder();

        // With no options, both the option text and its spacer label are removed from layout
        // entirely with GONE, not just hidden.
        if(optionList.isEmpty()) {
            m_txtvOption.setVisibility(View.GONE);
            m_txtvSpacerOption.setVisibility(View.GONE);
        } else {
            m_txtvOption.setVisibility(View.VISIBLE);
            m_txtvSpacerOption.setVisibility(View.VISIBLE);
            for (int i = 0; i < optionList.size(); i++) {
                option.append(optionList.get(i));
                // Joins lines with newlines but leaves none after the last, so the label has no
                // blank trailing line.
                if (i < optionList.size() - 1) {
                    option.append("\n");
                }
            }
        }

        m_txtvOption.setText(option.toString());

        // [일반 서비스 추가 텍스트 조합]
        StringBuilder serviceResult = new StringBuilder();
        for (int i = 0; i < serviceList.size(); i++) {
            serviceResult.append(serviceList.get(i));
            if (i < serviceList.size() - 1) {
                serviceResult.append("\n");
            }
        }

        // Set even when empty, which clears any text left from an earlier call.
        m_txtvService.setText(serviceResult.toString());
    }
}
