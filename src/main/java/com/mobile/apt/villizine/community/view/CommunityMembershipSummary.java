package com.mobile.apt.villizine.community.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.community.model.ResidentMemberInfo;
import com.mobile.apt.villizine.community.viewmodel.CommunityMembershipViewModel;
import com.mobile.apt.villizine.community.viewmodel.CommunityReservationDetailViewModel;
import com.mobile.apt.villizine.partner.util.CommonPartnerDetailUser;
import com.mobile.apt.villizine.payment.view.VillizinePayment;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;

import java.util.List;

/**
 * Summary and purchase of a membership (회원권) of a community facility: who buys it, the
 * membership with its options, validity and seat, the notice, and the price. The purchase goes to
 * the payment screen when something is due, otherwise straight to the success screen. Started by
 * CommunityMembership (and the seat choice) with the membership's extras.
 */
public class CommunityMembershipSummary extends BaseAppCompatActivity{
    private CommunityMembershipViewModel m_viewModel;
    private CommunityReservationDetailViewModel m_detailViewModel;
    private CommonPartnerDetailUser m_commonUserInfo, m_commonReservationInfo, m_commonUser;
    private TextView m_txtvDescription, m_txtvPrice;
    private LinearLayout m_lyDescription, m_lyUser, m_lyMembershipPrice;
    private Button m_btnNext;

    private String m_strMembershipId = "", m_strOptionIds = "", m_strTotalPrice = "", m_strCommunityType = "";
    private String m_strMembershipTitle = "", m_strTitle="", m_strSeat = "";
    private String m_strDateFormat = "", m_strStartDate = "", m_strEndDate = "";
    private String m_strReservationId = "";


    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_left) {
                onBackPressed();
            } else if (id == R.id.btn_next) {
                membershipPurchase();
            }
        }
    };
    @Override
    protected int getContentViewResource() {
        return R.layout.community_summary;
    }

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);

        //user_info
        m_commonUserInfo = (CommonPartnerDetailUser)findViewById(R.id.common_user_info);
        //reservation_info
        m_commonReservationInfo= (CommonPartnerDetailUser)findViewById(R.id.common_reservation_info);
        //user
        m_commonUser = (CommonPartnerDetailUser)findViewById(R.id.common_user);
        //description
        m_lyDescription = (LinearLayout)findViewById(R.id.ly_description);
        m_txtvDescription = (TextView)findViewById(R.id.txtv_description);
        //membership_price
        m_txtvPrice = (TextView)findViewById(R.id.txtv_price);
        //next_button
        m_btnNext = (Button)findViewById(R.id.btn_next);
        m_lyMembershipPrice = (LinearLayout)findViewById(R.id.ly_membership_price);
        m_lyUser = (LinearLayout)findViewById(R.id.ly_user_info);
        m_btnNext.setOnClickListener(m_onClickListener);
    }
    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null)
            return;
        // The header button height is 28dp converted to pixels. A negative result skips the whole
        // header setup.
        int nDp36 = NumberUtility.getDpToPixel(this, 28);
        if (nDp36 < 0)
            return;

        // The default left button styling is switched off so the custom text, colour and size
        // below are applied.
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button leftButton = (Button) topHeaderLayout.findViewById(R.id.btn_left);

        if (leftButton != null) {
            leftButton.setText("이전");
            leftButton.setPadding(4,0,0,0);
            // A fully transparent colour leaves only the text visible.
            leftButton.setBackgroundColor(Color.parseColor("#00000000"));
            leftButton.setTextColor(Color.parseColor("#666666"));
            leftButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            leftButton.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            leftButton.setOnClickListener(m_onClickListener);
            leftButton.setGravity(Gravity.CENTER_VERTICAL);
            // 좌측 버튼 LayoutParam에 Left Align Rule 적용..
            RelativeLayout.LayoutParams btnlaparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nDp36);
            // The button is pinned to the parent's left edge at the fixed height computed above.
            btnlaparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            leftButton.setLayoutParams(btnlaparams);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("커뮤니티 센터");
    }

    @Override
    protected void onInit() {
        // Order matters here. handleReceivedData fills the date, title and seat fields that
        // setMembershipInfo reads. The view model comes last so its observers exist before the
        // notice request goes out.
        handleReceivedData();
        setUserInfo();
        setMembershipInfo();
        initViewModel();
    }
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition( R.anim.left_in_activity, R.anim.right_out_activity );
    }

    private boolean m_isPaymentLaunched = false;
    @Override
    protected void onResume() {
        super.onResume();

        // A return to this screen after the payment screen was launched cancels the reservation
        // held in m_strReservationId. The flag is cleared first, so the cancel runs once per
        // launch.
        if(m_isPaymentLaunched)
        {
            m_isPaymentLaunched = false;
            if (m_viewModel != null){
                // The cancel goes to the detail view model, even though the guard above checks
                // m_viewModel.
                if(m_strReservationId != null){
                    m_detailViewModel.reservationCancel(m_strReservationId);
                }
            }
        }
    }

    /**
     * Each summary row is written as label, "*", value, "*", "+", and the rows are concatenated
     * into one string for CommonPartnerDetailUser.setData.
     */
    private void setUserInfo(){
        //user_info
        if(g_App.isLogin()) {
            String userinfo = "성함" + "*" + g_App.getLoginUserInfo().strUserName + "*" + "+";
            m_commonUserInfo.setData(userinfo, "신청자", false);
        }else{
            showToast("로그인 후 서비스 이용가능합니다.");
            finish();
        }
        //user
        String memberinfo = "성함" +"*" + ResidentMemberInfo.getInstance().getName() + "*" + "+";
        // The phone number comes from the logged-in user, while the name comes from
        // ResidentMemberInfo.
        memberinfo += "전화번호"+"*" + StringUtility.viewPhoneNumberHypenEx(g_App.getLoginUserInfo().strUserPhoneNumber) + "*" + "+";
        m_commonUser.setData(memberinfo,"이용자",false);
    }
    private void handleReceivedData(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            m_strMembershipId = bundle.getString("MEMBERSHIP_ID");
            m_strOptionIds = bundle.getString("MEMBERSHIP_OPTION_ID", "");
            m_strTotalPrice = bundle.getString("PRICE", "");
            m_strCommunityType = bundle.getString("COMMUNITY_TYPE");
            m_strMembershipTitle = bundle.getString("MEMEBERSHIP_TITLE", "");
            m_strSeat = bundle.getString("SEAT", "");
            m_strDateFormat = bundle.getString("DATE_FORMAT", "");
            m_strStartDate = bundle.getString("VALIDITY_DATE_FROM", "");
            m_strEndDate = bundle.getString("VALIDITY_DATE_TO", "");

            if(!m_strTotalPrice.contentEquals("")) {
                m_txtvPrice.setText(m_strTotalPrice);
            }
            // The price row is hidden only when the price text is exactly "0원".
            if(m_strTotalPrice.contentEquals("0원"))
            {
                m_lyMembershipPrice.setVisibility(View.GONE);
            }else{
                m_lyMembershipPrice.setVisibility(View.VISIBLE);
            }
        }else{
            showToast("통신중 오류가 발생했습니다. 잠시후 다시 시도해주세요.");
            finish();
        }
    }
    private void setMembershipInfo(){
        String membershipninfo = "회원권"+"*" + m_strMembershipTitle + "*" + "+";
        // The validity row is added only when the membership screen passed its text.
        if(!m_strDateFormat.contentEquals("")) {
            membershipninfo += "이용기간" + "*" + m_strDateFormat + "*" + "+";
        }
        if(!m_strSeat.contentEquals("")) {
            membershipninfo += "좌석" + "*" + m_strSeat + "*" + "+";
        }
        m_commonReservationInfo.setData(membershipninfo,"회원권 내역",false);
    }

    private void initViewModel(){
        m_viewModel = new ViewModelProvider(this).get(CommunityMembershipViewModel.class);
        m_detailViewModel = new ViewModelProvider(this).get(CommunityReservationDetailViewModel.class);
        setViewModelError();
        getViewModelNotice();
        getViewModelMembershipPurchase();
        // The notice request is sent only after all observers are attached, so its reply cannot
        // arrive unobserved.
        m_viewModel.getNotice(m_strCommunityType, g_App.getLoginUserInfo().strAptCode,m_strMembershipId);
    }
    /**
     * Errors from the two view models are reported differently. Errors from the main model open an
     * alert dialog, while errors from the detail model show a toast. Result values other than
     * network or parsing errors are ignored.
     */
    private void setViewModelError(){
        m_viewModel.getErrLiveData().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                switch (result) {
                    case ERROR_NETWORK:
                    case ERROR_PARSING:
                        VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage());
                        break;
                }
            }
        });

        // The notice and purchase replies of the membership view model report through the
        // message LiveData; an empty notice only hides the description block.
        m_viewModel.getErrMsgLiveData().observe(this, errMsg -> {
            endService();
            if (errMsg.getResult() == Result.NO_DATA) {
                m_lyDescription.setVisibility(View.GONE);
            } else {
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage());
            }
        });

        m_detailViewModel.getErrLiveData().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                switch (result) {
                    case ERROR_NETWORK:
                        showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                        break;
                    case ERROR_PARSING:
                        showToast("데이터를 가져오는데 실패했습니다.");
                        break;
                }
            }
        });
    }
    private void getViewModelNotice(){
        m_viewModel.getCommunityNotice().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> strings) {
                // A null or empty notice hides the description block. A non-empty list must hold
                // at least two entries, because index 1 is read unconditionally.
                if (strings == null || strings.size() == 0) {
                    m_lyDescription.setVisibility(View.GONE);
                } else {
                    m_strTitle = strings.get(0).toString();
                    // The reservation summary is rebuilt after the notice arrives, although that
                    // summary does not use m_strTitle.
                    setMembershipInfo();
                    if (strings.get(1) != null && !strings.get(1).contentEquals("")) {
                        m_lyDescription.setVisibility(View.VISIBLE);
                        m_txtvDescription.setText(strings.get(1).toString());
                    } else {
                        m_lyDescription.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void getViewModelMembershipPurchase(){
        m_viewModel.getCommunityMembeershipRequest().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> strings) {
                // The progress shown by startService in membershipPurchase is ended here. This
                // happens for every reply, including a null or empty one.
                endService();
                // The reply list is read by position: 0 result code, 1 message, 2 order id, 3
                // subtitle and 4 payment id. Any non-empty list must therefore hold at least five
                // entries.
                if (strings != null && strings.size() != 0) {
                    String resultCode = strings.get(0);
                    String resultMsg = strings.get(1);
                    String orderId = strings.get(2);
                    String subTitle = strings.get(3);
                    String paymentId = strings.get(4).trim();

                    if(m_strReservationId != null && m_strReservationId.contentEquals("")) {
                        if(!m_strReservationId.equals("")){

                        }
                    }
                    // The order id is kept so that onResume can cancel this reservation if the
                    // user comes back from payment.
                    m_strReservationId = orderId;
                    Intent intent;
                    // A non-blank payment id means payment is still due, so the payment screen
                    // opens and this screen stays on the stack. Otherwise the result code alone
                    // decides between success and an alert.
                    if(paymentId != null && !paymentId.contentEquals("")) {
                        // 결제
                        intent = new Intent(m_context, VillizinePayment.class);
                        intent.putExtra("MENU_ID", "49");
                        intent.putExtra("PAYMENT_ID", paymentId);
                        intent.putExtra("STATE", "");
                        intent.putExtra("ORDER_ID", orderId);
                        intent.putExtra("TITLE", resultMsg);
                        intent.putExtra("NEXT_ACTIVITY", CommunityReservationSuccess.class);
                        intent.putExtra("SUB_TITLE", subTitle);
                        intent.putExtra("APTCOMMUNITY_ROWITEM", m_strCommunityType);

                        // This flag is set just before the payment activity starts. onResume uses
                        // it to tell a return from payment apart from an ordinary resume.
                        m_isPaymentLaunched = true; //전송 준비
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                    }else{
                        if (resultCode.contentEquals("1")) {
                            intent = new Intent(m_context, CommunityReservationSuccess.class);
                            intent.putExtra("ORDER_ID", orderId);
                            intent.putExtra("TITLE", resultMsg);
                            intent.putExtra("SUB_TITLE", subTitle);
                            intent.putExtra("APTCOMMUNITY_ROWITEM",m_strCommunityType);
                            startActivity(intent);
                            // This screen finishes on a direct success so that Back from the
                            // success screen does not return to an order that is already placed.
                            finish(); //현재 액티비티 종료
                            overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                        } else {
                            VillizineAlertDialog.showCustomAlertDialog(m_context, resultMsg);
                        }
                    }
                }
            }
        });
    }

    /**
     * Nothing is sent until the user confirms the dialog. Cancel only dismisses it.
     */
    private void membershipPurchase(){
        VillizineDialog dialog = new VillizineDialog(m_context,"",getString(R.string.summary_noti), Gravity.CENTER);
        dialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startService();
                // The resident's name, phone and UUID come from ResidentMemberInfo, and the
                // remaining user fields come from the login info. The price string is sent exactly
                // as it was received in the extras.
                m_viewModel.MembershipPurchase(m_strMembershipId, g_App.getLoginUserInfo().strAptCode, g_App.getLoginUserInfo().strUserId,
                        g_App.getLoginUserInfo().strUserName,
                        g_App.getLoginUserInfo().strDong,
                        g_App.getLoginUserInfo().strHo,
                        m_strCommunityType, m_strTotalPrice, m_strOptionIds,
                        ResidentMemberInfo.getInstance().getPhoneNo(), m_strSeat,
                        ResidentMemberInfo.getInstance().getName(), ResidentMemberInfo.getInstance().getGender(),
                        ResidentMemberInfo.getInstance().getUUID(), m_strStartDate, m_strEndDate);
            }
        });
        dialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        });
        dialog.show();
    }
}
