/*
 * Shows the last review screen of a furniture-care request. It fills in the requester's name and
 * phone from the logged-in user, lists the furniture in the cart with a running total, and sends
 * the order through the view model before opening payment. State is shared through two singletons:
 * CommonPartnerRequest collects the user fields, address, extra data and item list as the user
 * edits, and FurnitureCart holds the chosen furniture and the no-elevator surcharge. Text
 * watchers, cart deletions and setPaymentAmount all end in checkAllValid, which turns the request
 * button on or off. A request result always opens VillizinePayment, and a result flag of "1" also
 * records a hit and closes this screen.
 */
package com.mobile.apt.villizine.furniturecare.view;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.furniturecare.model.AddedFurnitureInfo;
import com.mobile.apt.villizine.furniturecare.model.FurnitureCart;
import com.mobile.apt.villizine.furniturecare.util.FurnitureCareAddedFurnitureAdapter;
import com.mobile.apt.villizine.furniturecare.util.Util;
import com.mobile.apt.villizine.furniturecare.viewmodel.FurnitureCareSummaryViewModel;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.partner.view.CommonPartnerUserDetail;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.payment.view.VillizinePayment;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.STATE;
import com.mobile.apt.villizine.util.StateButton;
import com.mobile.apt.villizine.util.StateEditText;
import com.mobile.apt.villizine.util.StateEditTextLarge;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineCustomSeekBar;
import com.mobile.apt.villizine.util.VillizineWebViewActivity;

public class FurnitureCareSummary extends BaseAppCompatActivity {
    private VillizineCustomSeekBar m_csb;
    private RecyclerView m_rvAddedFurnitureList;
    private TextView m_txtvTotalAddress;
    private StateEditText m_setName;
    private StateEditText m_setPhoneNumber;
    private StateEditTextLarge m_setlExplanation;
    private StateButton m_sbtnRequest;
    private TextView m_txtvPaymentAmount;
    private ImageView m_imgvNotice;
    private TextView m_txtvNoElevator;
    private TextView m_txtvTerms;
    private FurnitureCareAddedFurnitureAdapter m_adapter;
    private FurnitureCareSummaryViewModel m_viewModel;
    private CommonPartnerHitViewModel m_viewModelHit;
    /**
     * Starts empty, so the terms link does nothing until the summary-setting observer stores index
     * 2 of its list here.
     */
    private String m_strTermsURL = "";

    /**
     * One listener serves the header back button, the request button and the terms text, and picks
     * the action by view id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_left:
                    finish();
                    break;
                case R.id.sb_request:
                    request();
                    break;
                case R.id.txtv_terms:
                    // The null check is needed because the settings observer may store a null
                    // entry from its list.
                    if(m_strTermsURL != null && !m_strTermsURL.contentEquals("")) {
                        final Intent webViewActivity = new Intent(m_context, VillizineWebViewActivity.class);
                        webViewActivity.putExtra("WEBVIEW_TITLE", "약관");
                        webViewActivity.putExtra("WEBVIEW_TOPBUTTON", "이전");
                        webViewActivity.putExtra("LINK", "0");
                        webViewActivity.putExtra("URL", m_strTermsURL);
                        startActivity(webViewActivity);
                    }
                    break;
            }
        }
    };

    @Override
    protected int getContentViewResource() {
        return R.layout.furniture_care_summary;
    }

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_csb = findViewById(R.id.csb_status);
        m_setName = findViewById(R.id.set_name);
        m_setPhoneNumber = findViewById(R.id.set_phoneno);
        m_setlExplanation = findViewById(R.id.setl_explanation);
        m_txtvTotalAddress = findViewById(R.id.txtv_address);
        m_txtvNoElevator = findViewById(R.id.txtv_no_elevator);
        m_sbtnRequest = findViewById(R.id.sb_request);
        m_imgvNotice = findViewById(R.id.imgv_notice);
        m_txtvTerms = findViewById(R.id.txtv_terms);
        m_rvAddedFurnitureList = findViewById(R.id.rv_addedlist);
        m_txtvPaymentAmount = findViewById(R.id.txtv_paymentamount);
    }

    @Override
    protected void onInitTopHeaderLayout() {

        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null)
            return;

        // The header button height is 28dp converted to pixels; a negative result ends setup early
        // and leaves the header at its defaults.
        int nHeight = NumberUtility.getDpToPixel(this, 28);
        if (nHeight < 0)
            return;

        // The default left button is turned into a transparent text button wired to
        // m_onClickListener, so tapping it finishes this activity.
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button BtnLeft = topHeaderLayout.findViewById(R.id.btn_left);
        if (BtnLeft != null) {
            BtnLeft.setText("이전");
            BtnLeft.setPadding(4,0,0,0);
            BtnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            BtnLeft.setTextColor(Color.parseColor("#666666"));
            BtnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            BtnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            BtnLeft.setOnClickListener(m_onClickListener);
            BtnLeft.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            BtnLeft.setLayoutParams(layoutParams);
        }
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.furniture_title_request);
    }

    @Override
    protected void onInit() {
        // initValue must run first: it binds the watchers and the adapter and ends in
        // setPaymentAmount and checkAllValid, which read the views bound in onRegisterHandler.
        initValue();
        initViewModel();
        setStatusBar();
    }

    private void initValue() {
        // The watchers are added only after these setText calls, so the prefill does not trigger
        // them; this is why the shared request is seeded directly from the login info below.
        m_setName.getEditText().setText(g_App.getLoginUserInfo().strUserName);
        m_setPhoneNumber.getEditText().setText(g_App.getLoginUserInfo().strUserPhoneNumber);
        CommonPartnerRequest.getInstance().setUserId(g_App.getLoginUserInfo().strUserId);
        CommonPartnerRequest.getInstance().setUserName(g_App.getLoginUserInfo().strUserName);
        CommonPartnerRequest.getInstance().setUserPhoneNumber(g_App.getLoginUserInfo().strUserPhoneNumber);
        CommonPartnerRequest.getInstance().setAptCode(g_App.getLoginUserInfo().strAptCode);
        // Each time this screen opens, the entrance password is reset and the menu id is set on
        // the shared request.
        CommonPartnerRequest.getInstance().setCommonEntracePW("");
        CommonPartnerRequest.getInstance().setMenuId("46");
        m_setName.setTitle("성함");
        m_setName.setSubTitle("(필수)");
        m_setName.setHint("이름을 입력해주세요");
        // The name starts VALID and drops to INVALID only when the prefill left the field empty.
        m_setName.setState(STATE.VALID);

        if(m_setName.getEditText().getText() == null || m_setName.getEditText().getText().toString().contentEquals(""))
        {
            m_setName.setState(STATE.INVALID);
            checkAllValid();
        }

        m_setName.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text of one or more characters counts as valid and is copied into the shared
                // request. Clearing the field stores "" so that checkAllValid sees an empty name.
                if (editable.toString().length() > 0) {
                    m_setName.setState(STATE.VALID);
                    CommonPartnerRequest.getInstance().setUserName(editable.toString());
                } else {
                    m_setName.setState(STATE.INVALID);
                    CommonPartnerRequest.getInstance().setUserName("");
                }
                checkAllValid();
            }
        });

        m_setPhoneNumber.setTitle("연락처");
        m_setPhoneNumber.setSubTitle("(필수)");
        m_setPhoneNumber.setHint("연락처를 입력해주세요");
        m_setPhoneNumber.setState(STATE.VALID);
        m_setPhoneNumber.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule as the name: a phone number that is not empty is valid and copied to
                // the shared request, and an empty one stores "".
                if (editable.toString().length() > 0) {
                    m_setPhoneNumber.setState(STATE.VALID);
                    CommonPartnerRequest.getInstance().setUserPhoneNumber(editable.toString());
                } else {
                    m_setPhoneNumber.setState(STATE.INVALID);
                    CommonPartnerRequest.getInstance().setUserPhoneNumber("");
                }
                checkAllValid();
            }
        });

        m_setlExplanation.setTitle("설명");
        m_setlExplanation.setHint("가구상태에 대한 설명을 자세히 적어주시면 도움이 됩니다.");
        m_setlExplanation.setState(STATE.VALID);
        // The explanation is optional: its state changes, but this watcher never calls
        // checkAllValid. Once the user has typed, the request text is stored, even as "", so
        // getRequest is no longer null.
        m_setlExplanation.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // The character counter is refreshed on every change with the new length.
                m_setlExplanation.updateTextCounter(s.length());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0) {
                    m_setlExplanation.setState(STATE.VALID);
                    CommonPartnerRequest.getInstance().setRequest(editable.toString());
                } else {
                    m_setlExplanation.setState(STATE.INVALID);
                    CommonPartnerRequest.getInstance().setRequest("");
                }
            }
        });

        // The address and its detail are shown on two lines, taken from the shared request that
        // earlier screens filled in.
        m_txtvTotalAddress.setText(CommonPartnerRequest.getInstance().getAddress() + "\n" + CommonPartnerRequest.getInstance().getAddressDetail());
        m_rvAddedFurnitureList.setLayoutManager(new LinearLayoutManager(m_context));
        m_rvAddedFurnitureList.requestDisallowInterceptTouchEvent(true);
        // The adapter shows the cart's list. A delete removes the item at that position from the
        // cart, reloads the adapter from the cart, and recomputes the total, which can disable the
        // request button.
        m_adapter = new FurnitureCareAddedFurnitureAdapter(FurnitureCart.getInstance().getList(), new FurnitureCareAddedFurnitureAdapter.OnItemClickListener() {
            @Override
            public void onDeleteClick(int nPosition) {
                FurnitureCart.getInstance().deleteItem(nPosition);
                m_adapter.updateList(FurnitureCart.getInstance().getList());
                setPaymentAmount();
            }

            @Override
            public void onEditOptionClick(int nPosition) {

            }
        });
        m_rvAddedFurnitureList.setAdapter(m_adapter);

        m_sbtnRequest.setLabel("동의하고 결제하기");
        m_sbtnRequest.setOnClickListener(m_onClickListener);
        // The button starts ACTIVATED, but setPaymentAmount at the end of this method runs
        // checkAllValid, which may switch it off.
        m_sbtnRequest.setState(STATE.ACTIVATED);

        // When extra data is present, the label shows it without its first nine characters;
        // otherwise it shows the not-applicable text.
        if(CommonPartnerRequest.getInstance().getExtraData() != null && !CommonPartnerRequest.getInstance().getExtraData().contentEquals("")) {
            m_txtvNoElevator.setText(CommonPartnerRequest.getInstance().getExtraData().substring(9));
        }else{
            m_txtvNoElevator.setText("해당 없음");
        }

        m_txtvTerms.setOnClickListener(m_onClickListener);
        // OR-ing in the underline flag keeps the existing paint flags.
        m_txtvTerms.setPaintFlags(m_txtvTerms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        setPaymentAmount();

    }

    private void initViewModel()
    {
        m_viewModel = new ViewModelProvider(this).get(FurnitureCareSummaryViewModel.class);
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);
        // endService closes the progress that request started. A network error gets a connectivity
        // message, and any other result gets a generic one; both have the server message appended.
        m_viewModel.getErrMsgLiveData().observe(this, errMsg -> {

            endService();
            switch(errMsg.getResult())
            {
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 케어신청이 실패했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                    break;
                default:
                    showErrMsg("일시적인 오류로 인해 케어신청이 실패했습니다. 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                    break;
            }
        });

        if(!g_App.isLogin())
        {
            finish();
        }

        // In the settings list, index 1 is an image path added to g_App.getIMG_ROOT(). It is
        // loaded with no disk cache, so a replaced image shows up; an empty path hides the view.
        m_viewModel.getLvdSummarySetting().observe(this, staticPage -> {
            if(staticPage.get(1) != null && !staticPage.get(1).contentEquals("")) {
                m_imgvNotice.setVisibility(View.VISIBLE);
                Glide.with(m_context)
                        .load(g_App.getIMG_ROOT() + staticPage.get(1))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(m_imgvNotice);
            }else{
                m_imgvNotice.setVisibility(View.GONE);
            }
            m_strTermsURL = staticPage.get(2);
        });
        // The observers are registered before this fetch, so its result reaches them.
        m_viewModel.getSummarySetting();

        // In the result list, index 1 is the order id and index 2 the payment id. Payment opens
        // for any result, but only a flag of "1" at index 0 records a hit and finishes this
        // screen.
        m_viewModel.getLvdRequest().observe(this, result -> {

            endService();

            final Intent purchase = new Intent(m_context, VillizinePayment.class);
            purchase.putExtra("MENU_ID", "46");
            purchase.putExtra("PAYMENT_ID", result.get(2));
            purchase.putExtra("STATE", "0");
            purchase.putExtra("ORDER_ID", result.get(1));
            purchase.putExtra("TITLE", "신청이 완료되었습니다.");
            purchase.putExtra("SUB_TITLE", "진행상황은 이용내역에서 확인하실 수 있습니다.");
            purchase.putExtra("NEXT_ACTIVITY", CommonPartnerUserDetail.class);
            purchase.putExtra("MESSAGE", "빌리진아이 가구케어 서비스");
            purchase.putExtra("BEFORE_ACTIVITY", FurnitureCareSummary.class);
            startActivity(purchase);

            if(result.get(0).contentEquals("1")) {

                if(g_App.isLogin()) {

                    // A hit is recorded only when the user level is not "6" and the partner code
                    // is not "46", using the same menu id sent to payment.
                    if (!g_App.getLoginUserInfo().strUserLevel.contentEquals("6") && !g_App.getLoginUserInfo().strPartnerCode.contentEquals("46")) {
                        m_viewModelHit.insertHitCount("46", g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, 9, "");
                    }
                }

                finish();
            }

        });
    }

    private void setPaymentAmount(){

        // The total is the sum of each item's total price plus the cart's no-elevator price; for
        // example, items of 30000 and 15000 with a surcharge of 10000 give 55000.
        int nTotalPrice = 0;
        for(AddedFurnitureInfo info : FurnitureCart.getInstance().getList()){
            nTotalPrice += info.getTotalPrice();
        }

        // When the last item has been deleted, the cart is cleared and the no-elevator label is
        // reset before the surcharge is added.
        if(FurnitureCart.getInstance().getList().size() == 0){
            FurnitureCart.getInstance().clear();
            m_txtvNoElevator.setText("해당 없음");
        }

        nTotalPrice += FurnitureCart.getInstance().getnNoElvPrice();

        m_txtvPaymentAmount.setText(StringUtility.getNumberInsertComma(String.valueOf(nTotalPrice)) + "원");

        // checkAllValid compares the displayed text with "0원", so the amount must be written
        // before the check.
        checkAllValid();
    }

    private void request(){

        // Besides warning the user, this guard makes sure the type list gets at least one entry,
        // so the deleteCharAt below has a character to remove.
        if(FurnitureCart.getInstance().getList() == null || FurnitureCart.getInstance().getList().size() == 0) {
            showToast("선택하신 가구가 없습니다! 다시 가구를 선택해주세요.");
            return;
        }

        StringBuilder sbFurnitureTypeList = new StringBuilder();
        StringBuilder sbFurnitureInfo = new StringBuilder();

        int nTotalPrice = 0;
        // The total is recomputed here in the same way as setPaymentAmount. Each item appends its
        // info string, and its type followed by one column delimiter.
        for(AddedFurnitureInfo info : FurnitureCart.getInstance().getList()){
            nTotalPrice += info.getTotalPrice();
            sbFurnitureInfo.append(info.getInfo());
            sbFurnitureTypeList.append(info.getFurnitureType());
            sbFurnitureTypeList.append(GlobalVar.Delimiter.SECOND_COL_DEL);
        }
        nTotalPrice += FurnitureCart.getInstance().getnNoElvPrice();

        if(!CommonPartnerRequest.getInstance().getExtraData().contentEquals("")) {
            // The extra data is added as one more row: the data, a column delimiter, a space, a
            // column delimiter, then a row delimiter.
            sbFurnitureInfo.append(CommonPartnerRequest.getInstance().getExtraData() + GlobalVar.Delimiter.SECOND_COL_DEL + " " + GlobalVar.Delimiter.SECOND_COL_DEL + GlobalVar.Delimiter.SECOND_ROW_DEL);
        }

        // Each builder loses exactly one trailing character. With a one-character delimiter d,
        // types A and B build "AdBd", which becomes "AdB"; the info string loses the last
        // character of whatever was appended last.
        sbFurnitureTypeList.deleteCharAt(sbFurnitureTypeList.length() - 1);
        sbFurnitureInfo.deleteCharAt(sbFurnitureInfo.length() - 1);

        Log.d("TAG_VM", sbFurnitureInfo.toString());

        // Only the type list is stored on the shared request; the info string and total go to the
        // view model as arguments.
        CommonPartnerRequest.getInstance().setItem(sbFurnitureTypeList.toString());

        // The progress started here is ended by endService in both the error observer and the
        // result observer.
        startService();
        m_viewModel.request(CommonPartnerRequest.getInstance(), nTotalPrice, sbFurnitureInfo.toString());
    }

    private void setStatusBar() {
        if (m_csb == null)
            return;

        m_csb.setDistanceBetweenImages(8);
        m_csb.setHeightBetweenViews(8);
        // The status list index is zero-based, so 2 marks the third step as current.
        m_csb.setData(Util.getStatusList(), 2); // index begins from zero
    }

    /**
     * The button is active only when name and phone are VALID, the shared user name is non-null
     * and non-empty, the request text is non-null, and the total shown is not "0원"; any failed
     * condition deactivates it.
     */
    private void checkAllValid(){
        if(m_setName.getCurrentState() == STATE.VALID
                && m_setPhoneNumber.getCurrentState() == STATE.VALID
                && CommonPartnerRequest.getInstance().getUserName()!=null
                && !CommonPartnerRequest.getInstance().getUserName().contentEquals("")
                && CommonPartnerRequest.getInstance().getRequest()!=null
                && !m_txtvPaymentAmount.getText().toString().contentEquals("0원")){

            m_sbtnRequest.setState(STATE.ACTIVATED);
        }else{
            m_sbtnRequest.setState(STATE.NOT_ACTIVATED);
        }
    }
}
