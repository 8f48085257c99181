/*
 * Shows one laundry reservation with its payment summary and a set of action buttons that depend
 * on the order state and on whether the viewer is a regular user (grade "0") or an admin (grade
 * "1" or "2"). onInit wires the buttons, registers LiveData observers in initViewModel and reads
 * the intent extras. It then either opens the login screen with request code 0 or asks the view
 * model for the detail. Each detail result goes through setPaymentDetailInfo, which fills the text
 * views, stores the state, payment id and inspection id, and redraws the buttons. The click
 * handler reads those stored fields to choose cancel, confirm, update, refund or inspection flows.
 * Most of these flows end by clearing the payment view and fetching the detail again, either from
 * a view-model observer or from onActivityResult with RESERVATION_UPATE.
 */
package com.mobile.apt.villizine.laundry.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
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
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.laundry.model.LaundryUserInfo;
import com.mobile.apt.villizine.laundry.util.BottomSheetQuestionActivity;
import com.mobile.apt.villizine.laundry.util.BottomSheetReviewActivity;
import com.mobile.apt.villizine.laundry.util.LaundryStateUtil;
import com.mobile.apt.villizine.laundry.viewmodel.LaundryBaseViewModel;
import com.mobile.apt.villizine.laundry.viewmodel.VZLaundryReservationDetailViewModel;
import com.mobile.apt.villizine.partner.model.CommonPartnerDetailInfo;
import com.mobile.apt.villizine.partner.util.CommonPartnerDetailPayment;
import com.mobile.apt.villizine.partner.util.CommonPartnerDetailUser;
import com.mobile.apt.villizine.partner.view.CommonPartnerRequestPayment;
import com.mobile.apt.villizine.partner.view.CommonPartnerReservationConfirm;
import com.mobile.apt.villizine.partner.view.CommonUserReservationList;
import com.mobile.apt.villizine.payment.model.VillizinePaymentNotiInfo;
import com.mobile.apt.villizine.payment.view.VillizineRefund;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineCustomSeekBar;
import com.mobile.apt.villizine.util.VillizineDialog;
import com.mobile.apt.villizine.util.VillizineWebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * onInit sets listeners on the buttons found in onRegisterHandler, so the views must be bound
 * before onInit runs.
 */
public class VzLaundryReservationDetail extends BaseAppCompatActivity {
    /**
     * Request code shared by every sub-screen whose return should reload the detail;
     * onActivityResult reloads for it whatever the result code, and code 0 is kept for the login
     * screen.
     */
    private static final int RESERVATION_UPATE = 9;
    private LinearLayout m_lyAdmin;
    private LinearLayout m_lyUser;
    /**
     * Handles the detail fetch, cancel notice, payment cancel and state updates; each result comes
     * back through a LiveData observed in initViewModel.
     */
    private VZLaundryReservationDetailViewModel m_ViewModel;
    /**
     * Used only after login, to fetch laundry user info that supplies the grade before the detail
     * is loaded.
     */
    private LaundryBaseViewModel m_BaseViewModel;

    private Button m_btnInspection;
    private Button m_btnFirst;
    private Button m_btnSecond;
    private Button m_btnThird;
    private Button m_btnFirstAdmin;
    private Button m_btnSecondAdmin;
    private VillizineCustomSeekBar m_seekbar;

    private CommonPartnerDetailUser m_commonPartnerDetailUser;
    /**
     * clearData is called before each re-fetch, so the payment view is emptied before
     * setPaymentDetailInfo calls setData on it again.
     */
    private CommonPartnerDetailPayment m_commonPartnerDetailPayment;

    private TextView m_txtvOrderState;
    private TextView m_txtvSubState;
    private TextView m_txtvRequest;
    private TextView m_txtvRequestPrice;
    private TextView m_txtvRefundPrice;
    private TextView m_txtvTotalPrice;
    private TextView m_txtvDiscountPrice;
    private TextView m_txtvRemainingPrice;
    private TextView m_txtvNotice;
    private RelativeLayout m_rlDiscountInfo;
    private RelativeLayout m_rlRefundInfo;
    private RelativeLayout m_rlUserRequest;

    /**
     * Reservation date from the detail, passed as DATE to the reservation confirm screen.
     */
    private String m_strDate;
    /**
     * "0" selects the user panel, "1" or "2" the admin panel; comes from the GRADE extra or, after
     * login, from the laundry info observer.
     */
    private String m_strUserGrade;
    /**
     * Order state code from the latest detail ("1" to "5", "9", "99" are handled); the click
     * handler branches on it.
     */
    private String m_strReservationState;
    private String m_strReservationId = "";
    /**
     * Non-empty when the detail carries a payment id; it is only overwritten by a later non-empty
     * id, and the state-5 admin action refuses while it is set.
     */
    private String m_strPaymentId = "";
    /**
     * Detail extra data, sent as PAYMENT_ID to the inspection screen.
     */
    private String m_strInspectionId = "";

    /**
     * Receipt URLs rebuilt on each detail; the admin cancel path blocks cancelling when it holds
     * exactly two entries outside state "9".
     */
    private List<String> listReceipt;
    /**
     * Set when the intent carried a MESSAGE extra; onBackPressed then starts the list screen
     * instead of returning a result.
     */
    private boolean m_isAccessPayment = false;
    /**
     * True when the detail's reviewed field is anything but "0"; in state "9" it hides the review
     * button.
     */
    private boolean m_isReviewWrite = false;

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_laundry_reservation_detail;
    }

    @Override
    protected void onRegisterHandler() {

        // Inherited field from the base activity, bound here together with this screen's own
        // views.
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_commonPartnerDetailUser = (CommonPartnerDetailUser) findViewById(R.id.common_partner_detail_user);
        m_commonPartnerDetailPayment = (CommonPartnerDetailPayment) findViewById(R.id.common_partner_detail_payment);

        m_txtvOrderState = (TextView) findViewById(R.id.txtv_state);
        m_txtvSubState = (TextView) findViewById(R.id.txtv_sub_state);
        m_txtvRequest = (TextView) findViewById(R.id.txtv_request);
        m_txtvRequestPrice = (TextView) findViewById(R.id.txtv_request_price);
        m_txtvRefundPrice = (TextView) findViewById(R.id.txtv_refund_price);
        m_txtvTotalPrice = (TextView) findViewById(R.id.txtv_payment_price);
        m_txtvDiscountPrice = (TextView) findViewById(R.id.txtv_discount_price);
        m_txtvRemainingPrice = (TextView) findViewById(R.id.txtv_remaining_payment_price);
        m_txtvNotice = (TextView) findViewById(R.id.txtv_notice);
        m_rlDiscountInfo = (RelativeLayout) findViewById(R.id.rl_dicount_info);
        m_rlRefundInfo = (RelativeLayout) findViewById(R.id.rl_refund_info);
        m_rlUserRequest = (RelativeLayout) findViewById(R.id.rl_user_request);

        m_btnInspection = (Button) findViewById(R.id.btn_inspection);
        m_btnFirst = (Button) findViewById(R.id.btn_first);
        m_btnSecond = (Button) findViewById(R.id.btn_second);
        m_btnThird = (Button) findViewById(R.id.btn_third);
        m_btnFirstAdmin = (Button) findViewById(R.id.btn_admin_first);
        m_btnSecondAdmin = (Button) findViewById(R.id.btn_admin_second);
        m_lyAdmin = (LinearLayout) findViewById(R.id.ly_laundry_admin);
        m_lyUser = (LinearLayout) findViewById(R.id.ly_laundry_user);

        m_seekbar = (VillizineCustomSeekBar) findViewById(R.id.vz_seekbar);
    }

    @Override
    protected void onInitTopHeaderLayout() {

        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null) return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button btnLeft = (Button) topHeaderLayout.findViewById(R.id.btn_left);
        if(btnLeft != null) {
            btnLeft.setText(R.string.prev);
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundResource(android.R.color.transparent);
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // Routed through the shared listener, whose btn_left case calls onBackPressed.
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            // A negative pixel size returns from the whole method, so neither the layout params
            // nor the custom title below are applied.
            int nHeight = NumberUtility.getDpToPixel(this, 28);
            if(nHeight < 0) return;

            int nWidth = NumberUtility.getDpToPixel(this, 40);
            if(nWidth < 0) return;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(nWidth, nHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(params);

        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.title_partner_reservation_check);
    }

    @Override
    protected void onInit() {
        m_btnFirst.setOnClickListener(m_onClickListener);
        m_btnSecond.setOnClickListener(m_onClickListener);
        m_btnThird.setOnClickListener(m_onClickListener);
        m_btnFirstAdmin.setOnClickListener(m_onClickListener);
        m_btnSecondAdmin.setOnClickListener(m_onClickListener);
        m_btnInspection.setOnClickListener(m_onClickListener);

        // Observers are registered before the first request below is sent, so its result reaches
        // setPaymentDetailInfo.
        initViewModel();
        extractIntentData();

        // When logged out, the splash screen runs with request code 0 and the load continues in
        // onActivityResult; when logged in, the detail is fetched at once with the id from the
        // intent.
        if(!g_App.isLogin()) {
            Intent intent = new Intent(this, VillizineSplash.class);
            startActivityForResult(intent, 0);
        }
        else{
            m_ViewModel.getReservationDetail(m_strReservationId);
        }
    }

    private void extractIntentData() {
        Intent intent = getIntent();

        if(intent != null) {
            Bundle bundle = intent.getExtras();

            if(bundle != null) {
                if(bundle.get("ORDER_ID") != null) {
                    // String.valueOf accepts any extra type; without ORDER_ID the id stays "".
                    m_strReservationId = String.valueOf(intent.getExtras().get("ORDER_ID"));
                    Log.d("LAUNDRY", " m_strReservationId : " + m_strReservationId);
                }
                if(bundle.get("GRADE") != null) {
                    m_strUserGrade = bundle.get("GRADE").toString();

                    // Any grade other than "0" shows the admin panel here; setPaymentDetailInfo
                    // later narrows admin to "1" or "2" and hides both panels for other grades.
                    if(m_strUserGrade.contentEquals("0")) {
                        m_lyUser.setVisibility(View.VISIBLE);
                        m_lyAdmin.setVisibility(View.GONE);
                    }
                    else {
                        m_lyUser.setVisibility(View.GONE);
                        m_lyAdmin.setVisibility(View.VISIBLE);
                    }
                }

                if(bundle.get("MESSAGE") != null) {
                    // Only the presence of MESSAGE matters; its value is never read.
                    m_isAccessPayment = true;
                }
            }
        }
    }


    private void initViewModel() {

        // Both view models are scoped to this activity through ViewModelProvider, so they outlive
        // configuration changes.
        m_ViewModel = new ViewModelProvider(this).get(VZLaundryReservationDetailViewModel.class);
        if(m_ViewModel == null) return;

        m_BaseViewModel = new ViewModelProvider(this).get(LaundryBaseViewModel.class);

        // Maps error results to numbered alert dialogs; Result values not listed here are ignored.
        m_ViewModel.getErrLiveData().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                switch (result) {
                    case ERROR_NETWORK:
                        VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage());
                        break;
                    case NO_DATA:
                        VillizineAlertDialog.showCustomAlertDialog(m_context, "데이터를 가져오는데 실패했습니다. 001");
                        break;
                    case ERROR_PARSING:
                        VillizineAlertDialog.showCustomAlertDialog(m_context, "데이터를 가져오는데 실패했습니다. 002");
                        break;
                }
            }

        });

        // First step of cancelling: only the first notice entry is used, and an empty notice text
        // shows nothing, so the cancel flow stops there.
        m_ViewModel.getLiveDataCancelNoti().observe(this, new Observer<List<VillizinePaymentNotiInfo>>() {
            @Override
            public void onChanged(List<VillizinePaymentNotiInfo> villizinePaymentNotiInfos) {
                if(!villizinePaymentNotiInfos.get(0).getNoti().contentEquals("")) {
                    VillizineDialog villizineDialog = new VillizineDialog(m_context, "주문을 취소하시겠습니까?", villizinePaymentNotiInfos.get(0).getNoti());
                    villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Confirming sends the cancel with the notice's cancel price and the
                            // same "41" used as MENU_ID elsewhere; the outcome arrives on
                            // getLiveDataPaymentCancel.
                            m_ViewModel.getPaymentCancel(m_strPaymentId, m_strReservationId, m_strUserGrade, "41", g_App.getLoginUserInfo().strUserId, villizinePaymentNotiInfos.get(0).getCancelPrice());

                        }
                    });
                    villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            villizineDialog.dismiss();
                        }
                    });
                    villizineDialog.show();
                }
            }
        });

        // Final step of cancelling: "1" shows a toast and reloads the detail; "0" and "2" get
        // their own messages, and any other code is appended to the failure text.
        m_ViewModel.getLiveDataPaymentCancelState().observe(this, s -> {
            if(s.contentEquals("1")) {
                showToast("결제 취소에 성공했습니다.");
                m_commonPartnerDetailPayment.clearData();
                m_ViewModel.getReservationDetail(m_strReservationId);
            } else if (s.contentEquals("0")) {
                VillizineAlertDialog.showCustomAlertDialog(m_context, "결제 취소에 실패했습니다. 001");
            } else if (s.contentEquals("2")) {
                VillizineAlertDialog.showCustomAlertDialog(m_context, "결제 취소에 실패했습니다. 002");
            } else {
                VillizineAlertDialog.showCustomAlertDialog(m_context, "결제 취소에 실패했습니다." + s);
            }
        });

        // The cancel result "1" triggers updatePaymentCancelState, whose answer goes to the
        // observer above; other codes end the flow with an alert.
        m_ViewModel.getLiveDataPaymentCancel().observe(this, s -> {
            if(s.contentEquals("1")) {
                m_ViewModel.updatePaymentCancelState(m_strReservationId, "41", g_App.getLoginUserInfo().strUserId);
            } else if (s.contentEquals("0")) {
                VillizineAlertDialog.showCustomAlertDialog(m_context, "결제 취소에 실패했습니다. 001");
            } else if (s.contentEquals("2")) {
                VillizineAlertDialog.showCustomAlertDialog(m_context, "결제 취소에 실패했습니다. 002");
            } else {
                VillizineAlertDialog.showCustomAlertDialog(m_context, "결제 취소에 실패했습니다." + s);
            }
        });

        // A null or empty list shows alert 003; otherwise only the first entry is rendered.
        m_ViewModel.getLiveDataReservationDetail().observe(this, new Observer<List<CommonPartnerDetailInfo>>() {
            @Override
            public void onChanged(List<CommonPartnerDetailInfo> list) {

                if (list != null && !list.isEmpty()) {
                    setPaymentDetailInfo(list);

                    Log.d("TAG_VM", list.get(0).toString());

                } else {
                    VillizineAlertDialog.showCustomAlertDialog(m_context, "데이터를 가져오는데 실패했습니다. 003");
                }

            }
        });

        // Only "1" triggers a reload; any other update result is dropped without a message.
        m_ViewModel.getLiveDataReservationUpdate().observe(this, s -> {
            if (s.contentEquals("1")) {
                m_commonPartnerDetailPayment.clearData();
                m_ViewModel.getReservationDetail(m_strReservationId);
            }
        });


        // Reached after login through onActivityResult: takes the grade from the first entry, then
        // clears the payment view and loads the detail.
        m_BaseViewModel.getLaundryInfo().observe(this, new Observer<List<LaundryUserInfo>>() {
            @Override
            public void onChanged(List<LaundryUserInfo> list) {

                if(list != null && !list.isEmpty()) {
                    m_strUserGrade = list.get(0).getUserGrade();
                    list.get(0).getLaundryName();

                    Log.d("LAUNDRY", " m_strUserGrade : " +m_strUserGrade);
                    Log.d("LAUNDRY", " m_strReservationId : " +m_strReservationId);

                    m_commonPartnerDetailPayment.clearData();
                    m_ViewModel.getReservationDetail(m_strReservationId);
                }

            }

        });

    }


    /**
     * Renders only the first entry; every field except the receipts is read with contentEquals, so
     * those getters must return non-null, and "" means the field is absent.
     */
    private void setPaymentDetailInfo(List<CommonPartnerDetailInfo> list) {

            m_commonPartnerDetailUser.setData(list.get(0).getUserInfo());

            listReceipt = new ArrayList<String>();
            // Only the "%2B" escape is turned back into "+", e.g. "A%2BB" becomes "A+B"; each
            // non-empty payment line is passed to setData in order 1, 2, 3.
            if(!list.get(0).getPaymentInfo1().contentEquals(""))
                m_commonPartnerDetailPayment.setData(list.get(0).getPaymentInfo1().replace("%2B", "+"));
            if(!list.get(0).getPaymentInfo2().contentEquals(""))
                m_commonPartnerDetailPayment.setData(list.get(0).getPaymentInfo2().replace("%2B", "+"));
            if(!list.get(0).getPaymentInfo3().contentEquals(""))
                m_commonPartnerDetailPayment.setData(list.get(0).getPaymentInfo3().replace("%2B", "+"));

            // Receipts can be null or empty and are skipped then, so listReceipt holds between
            // zero and three URLs.
            if(list.get(0).getReceipt1() != null && !list.get(0).getReceipt1().contentEquals(""))
                listReceipt.add(list.get(0).getReceipt1());
            if(list.get(0).getReceipt2() != null && !list.get(0).getReceipt2().contentEquals(""))
                listReceipt.add(list.get(0).getReceipt2());
            if(list.get(0).getReceipt3() != null && !list.get(0).getReceipt3().contentEquals(""))
                listReceipt.add(list.get(0).getReceipt3());

            // The listener is replaced on every reload; position 1 opens receipt 1 and position 6
            // opens receipt 2 in a web view, and other positions do nothing.
            m_commonPartnerDetailPayment.setOnPaymentItemClickListener(new CommonPartnerDetailPayment.OnPaymentItemClickListener() {
                @Override
                public void onPaymentItemClick(int position) {
                    if (position == 1) {
                        Intent intent = new Intent(m_context, VillizineWebViewActivity.class);
                        intent.putExtra("WEBVIEW_TITLE", "영수증");
                        intent.putExtra("WEBVIEW_TOPBUTTON", "이전");
                        if (list.get(0).getReceipt1() != null && !list.get(0).getReceipt1().contentEquals("")) {
                            intent.putExtra("URL", list.get(0).getReceipt1());
                            startActivity(intent);
                        }
                    } else if (position == 6) {
                        Intent intent = new Intent(m_context, VillizineWebViewActivity.class);
                        intent.putExtra("WEBVIEW_TITLE", "영수증");
                        intent.putExtra("WEBVIEW_TOPBUTTON", "이전");
                        if (list.get(0).getReceipt2() != null && !list.get(0).getReceipt2().contentEquals("")) {
                            intent.putExtra("URL", list.get(0).getReceipt2());
                            startActivity(intent);
                        }
                    }
                }
            });

            if(!list.get(0).getPaymentId().contentEquals("")) {
                m_strPaymentId = list.get(0).getPaymentId().toString();
            }

            // Anything but "0", including "", counts as reviewed.
            if(!list.get(0).getReviewed().contentEquals("0")) {
                m_isReviewWrite = true;
            } else {
                m_isReviewWrite = false;
            }

            // With an empty order state the previous state, panels and buttons are left as they
            // were.
            if(!list.get(0).getOrderState().contentEquals("")) {
                m_strReservationState =  list.get(0).getOrderState();

                // 일반 유저 화면
                if(m_strUserGrade.contentEquals("0")) {
                    m_lyAdmin.setVisibility(View.GONE);
                    m_lyUser.setVisibility(View.VISIBLE);
                    setButtonState(m_strReservationState);
                }
                // 관리자 화면
                else if(m_strUserGrade.contentEquals("2") || m_strUserGrade.contentEquals("1")) {
                    m_lyAdmin.setVisibility(View.VISIBLE);
                    m_lyUser.setVisibility(View.GONE);
                    setAdminButtonState(m_strReservationState);
                } else {
                    m_lyAdmin.setVisibility(View.GONE);
                    m_lyUser.setVisibility(View.GONE);
                }

                // Draws the state text, sub-state text and progress seek bar for the state code.
                LaundryStateUtil.setOrderState(m_context, m_strReservationState, m_txtvOrderState, m_txtvSubState, m_seekbar);
            }

            // The request row is shown only when the user left a request.
            if(!list.get(0).getRequest().contentEquals("")) {
                m_txtvRequest.setText(list.get(0).getRequest());
                m_rlUserRequest.setVisibility(View.VISIBLE);
            } else {
                m_rlUserRequest.setVisibility(View.GONE);
            }

            if(!list.get(0).getRequestPrice().contentEquals("")) {
                m_txtvRequestPrice.setText(StringUtility.getOnlyPricePattern(list.get(0).getRequestPrice()));
            }

            // A discount of "0" hides the row; an empty value leaves the row as it was.
            if(!list.get(0).getDiscountPrice().contentEquals("")) {
                if(list.get(0).getDiscountPrice().contentEquals("0")) {
                    m_rlDiscountInfo.setVisibility(View.GONE);
                } else {
                    m_rlDiscountInfo.setVisibility(View.VISIBLE);
                    m_txtvDiscountPrice.setText("-"+StringUtility.getOnlyPricePattern(list.get(0).getDiscountPrice()));
                }
            }

            // The refund row follows the same rule with the cancel price, shown with a leading
            // minus.
            if(!list.get(0).getCancelPrice().contentEquals("")) {
                if(list.get(0).getCancelPrice().contentEquals("0")) {
                    m_rlRefundInfo.setVisibility(View.GONE);
                } else {
                    m_rlRefundInfo.setVisibility(View.VISIBLE);
                    m_txtvRefundPrice.setText("-"+StringUtility.getOnlyPricePattern(list.get(0).getCancelPrice()));
                }
            }

            if(!list.get(0).getTotalPrice().contentEquals("")) {
                m_txtvTotalPrice.setText(StringUtility.getOnlyPricePattern(list.get(0).getTotalPrice()));
            }

            // Remaining amount is request price minus cancel, discount and paid total, e.g. 30000
            // - 0 - 2000 - 10000 = 18000. An empty field counts as 0, in line with the checks
            // above that skip empty values.
            m_txtvRemainingPrice.setText(StringUtility.getOnlyPricePattern(String.valueOf(parsePrice(list.get(0).getRequestPrice()) - parsePrice(list.get(0).getCancelPrice()) - parsePrice(list.get(0).getDiscountPrice()) - parsePrice(list.get(0).getTotalPrice()))));

            // An empty notice keeps whatever text the view already had.
            if(!list.get(0).getNotice().contentEquals("")) {
                m_txtvNotice.setText(list.get(0).getNotice());
            }

            if(!list.get(0).getDate().contentEquals("")) {
                m_strDate = list.get(0).getDate();
            }

            // A non-empty extra data shows the inspection button; nothing here hides it again on a
            // later reload.
            if(!list.get(0).getExtraData().contentEquals("")) {
                m_strInspectionId = list.get(0).getExtraData().toString();
                m_btnInspection.setVisibility(View.VISIBLE);
            }

    }

    /**
     * "" counts as 0; any other text must be a plain integer, so a value such as "1,000" throws
     * NumberFormatException from Integer.parseInt.
     */
    private static int parsePrice(String strPrice) {
        return strPrice.contentEquals("") ? 0 : Integer.parseInt(strPrice);
    }

    // 일반 유저
    private void setButtonState(String strButtonState) {

        switch(strButtonState) {
            // States "1" to "3" show cancel and question, both in the muted style; the first
            // button's click then starts the cancel notice flow.
            case "1":
            case "2":
            case "3":
                // 일반 유저
                m_btnFirst.setVisibility(View.VISIBLE);
                m_btnSecond.setVisibility(View.VISIBLE);
                m_btnThird.setVisibility(View.GONE);

                m_btnFirst.setText(R.string.button_order_cancel);
                setButtonAttribute(m_btnFirst, false);

                setButtonAttribute(m_btnSecond, false);
                m_btnSecond.setText(R.string.button_question);
                break;
            case "4" :
            case "5" :
                // 일반 유저
                if(!m_strPaymentId.contentEquals("")) {
                    m_btnFirst.setVisibility(View.VISIBLE);
                    m_btnFirst.setText(R.string.button_payment);
                    setButtonAttribute(m_btnFirst, true);
                } else {
                    m_btnFirst.setVisibility(View.GONE);
                }
                m_btnSecond.setVisibility(View.VISIBLE);
                m_btnThird.setVisibility(View.GONE);

                setButtonAttribute(m_btnSecond, false);
                m_btnSecond.setText(R.string.button_question);
                break;
            case "9" :
                // 일반 유저
                if(!m_strPaymentId.contentEquals("")) {
                    m_btnFirst.setVisibility(View.VISIBLE);
                    m_btnFirst.setText(R.string.button_payment);
                    setButtonAttribute(m_btnFirst, true);
                } else {
                    m_btnFirst.setVisibility(View.GONE);
                }
                m_btnSecond.setVisibility(View.VISIBLE);

                // Review appears only when there is no payment id and no review yet, e.g. payment
                // id "" and reviewed "0" show question and review but no payment button.
                if(m_strPaymentId.contentEquals("") && !m_isReviewWrite) {
                    m_btnThird.setVisibility(View.VISIBLE);
                } else {
                    m_btnThird.setVisibility(View.GONE);
                }

                setButtonAttribute(m_btnSecond, false);
                setButtonAttribute(m_btnThird, false);

                m_btnSecond.setText(R.string.button_question);
                m_btnThird.setText(R.string.button_review);
                break;
            // Like the default, this hides the first two buttons and leaves the third button's
            // visibility untouched.
            case "99" :
                m_btnFirst.setVisibility(View.GONE);
                m_btnSecond.setVisibility(View.GONE);
                break;
            default:
                // 일반 유저
                m_btnFirst.setVisibility(View.GONE);
                m_btnSecond.setVisibility(View.GONE);
                break;
        }
    }


    // 관리자
    private void setAdminButtonState(String strButtonState) {

        switch(strButtonState) {
            // "1" offers cancel and confirm reservation, with the confirm button highlighted.
            case "1":
                m_btnFirstAdmin.setVisibility(View.VISIBLE);
                m_btnSecondAdmin.setVisibility(View.VISIBLE);

                m_btnFirstAdmin.setText("주문 취소하기");
                m_btnSecondAdmin.setText("예약 확정하기");

                setButtonAttribute(m_btnFirstAdmin, false);
                setButtonAttribute(m_btnSecondAdmin, true);
                break;
            // "2" offers cancel and complete pickup.
            case "2":
                m_btnFirstAdmin.setVisibility(View.VISIBLE);
                m_btnSecondAdmin.setVisibility(View.VISIBLE);

                m_btnFirstAdmin.setText("주문 취소하기");
                m_btnSecondAdmin.setText("수거 완료하기");

                setButtonAttribute(m_btnFirstAdmin, false);
                setButtonAttribute(m_btnSecondAdmin, true);
                break;
            // "3" offers cancel and request payment.
            case "3":
                m_btnFirstAdmin.setVisibility(View.VISIBLE);
                m_btnSecondAdmin.setVisibility(View.VISIBLE);

                m_btnFirstAdmin.setText("주문 취소하기");
                m_btnSecondAdmin.setText("결제 요청하기");

                setButtonAttribute(m_btnFirstAdmin, false);
                setButtonAttribute(m_btnSecondAdmin, true);
                break;
            case "4" :
                // In "4" the cancel button is hidden only when there is no payment id; otherwise
                // its visibility stays as it was before.
                if(m_strPaymentId.contentEquals("")) {
                    m_btnFirstAdmin.setVisibility(View.GONE);
                }
                m_btnSecondAdmin.setVisibility(View.VISIBLE);

                m_btnFirstAdmin.setText("주문 취소하기");
                m_btnSecondAdmin.setText("세탁 완료하기");

                setButtonAttribute(m_btnFirstAdmin, false);
                setButtonAttribute(m_btnSecondAdmin, true);
                break;
            // "5" offers complete delivery, highlighted only when no payment id remains.
            case "5" :
                m_btnFirstAdmin.setVisibility(View.GONE);
                m_btnSecondAdmin.setVisibility(View.VISIBLE);

                m_btnSecondAdmin.setText("배송 완료하기");

                if(m_strPaymentId.contentEquals("")) {
                    setButtonAttribute(m_btnSecondAdmin, true);
                } else {
                    setButtonAttribute(m_btnSecondAdmin, false);
                }
                break;
            // "9" offers only refund.
            case "9" :
                m_btnFirstAdmin.setVisibility(View.GONE);
                m_btnSecondAdmin.setVisibility(View.VISIBLE);

                m_btnSecondAdmin.setText("환불하기");

                setButtonAttribute(m_btnSecondAdmin, false);
                break;
            case "99" :
                m_btnFirstAdmin.setVisibility(View.GONE);
                m_btnSecondAdmin.setVisibility(View.GONE);
                break;
            default:
                m_btnFirstAdmin.setVisibility(View.GONE);
                m_btnSecondAdmin.setVisibility(View.GONE);
                break;
        }
    }

    // 버튼의 배경색, 텍스트 색 설정
    public void setButtonAttribute(Button button, boolean isAble) {

        if(isAble) {
            button.setBackgroundResource(R.drawable.villizine_bluegreen_box);
            button.setTextColor(getResources().getColor(R.color.villizine_white));
        } else {
            button.setBackgroundResource(R.drawable.disable_button);
            button.setTextColor(getResources().getColor(R.color.disable_text));
        }
    }

    /**
     * One listener for all buttons, dispatched by view id; its branches read the state, payment id
     * and grade stored by the latest detail.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_left:
                {
                    onBackPressed();
                    break;
                }
                case R.id.btn_second:
                {
                    // Opens the question sheet for this order with MENU_ID "41".
                    Intent intent = new Intent(m_context, BottomSheetQuestionActivity.class);
                    intent.putExtra("ORDER_ID", m_strReservationId);
                    intent.putExtra("MENU_ID", "41");
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_in_activity, 0);
                    break;
                }
                case R.id.btn_third:
                {
                    // The review sheet receives the order id under the key "strOrderId", not
                    // ORDER_ID.
                    Intent intent = new Intent(m_context, BottomSheetReviewActivity.class);
                    intent.putExtra("strOrderId", m_strReservationId);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    break;
                }
                case R.id.btn_first:
                {
                    // 주문 취소(환불) 처리 또는 결제 상세내역 조회
                    if(m_strReservationState.contentEquals("1") || m_strReservationState.contentEquals("2") || m_strReservationState.contentEquals("3")) {
                        m_ViewModel.getCancelNoti(m_strReservationId);
                        // 주문 취소하기
                    } else {
                        // In other states the button opens the inspection screen only when a
                        // payment id exists; with "" the click does nothing.
                        if(!m_strPaymentId.contentEquals("")){
                            Intent intent = new Intent(m_context, VzLaundryInspection.class);
                            intent.putExtra("PAYMENT_ID", m_strInspectionId);
                            intent.putExtra("ORDER_ID", m_strReservationId);
                            intent.putExtra("GRADE", m_strUserGrade);
                            startActivity(intent);
                            overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                        }
                    }
                    break;
                }
                case R.id.btn_inspection:
                {
                    // Opens the same inspection screen as the first button, but without the
                    // payment id check.
                    Intent intent = new Intent(m_context, VzLaundryInspection.class);
                    intent.putExtra("PAYMENT_ID", m_strInspectionId);
                    intent.putExtra("ORDER_ID", m_strReservationId);
                    intent.putExtra("GRADE", m_strUserGrade);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                    break;
                }
                case R.id.btn_admin_first:
                {
                    // In state "1" the admin uses the same notice-based cancel chain as the user.
                    if(m_strReservationState.contentEquals("1")) {
                        m_ViewModel.getCancelNoti(m_strReservationId);
                    } else {
                        // Outside state "9", exactly two receipts block cancelling, e.g. state "4"
                        // with receipts 1 and 2 set shows the alert, while one receipt goes on to
                        // the dialog.
                        if(!m_strReservationState.contentEquals("9") && listReceipt.size() == 2) {
                            VillizineAlertDialog.showCustomAlertDialog(m_context, "주문 취소가 불가능합니다.");
                            return;
                        }
                        VillizineDialog villizineDialog = new VillizineDialog(m_context, "주문을 취소하시겠습니까?", "주문이 취소되며 복구할 수 없습니다. 정말로 취소하시겠어요?");
                        villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Confirming opens the refund screen; its return reloads the
                                // detail through RESERVATION_UPATE.
                                Intent intent = new Intent(m_context, VillizineRefund.class);
                                intent.putExtra("ORDER_ID", m_strReservationId);
                                intent.putExtra("MENU_ID", "41");
                                startActivityForResult(intent, RESERVATION_UPATE);
                            }
                        });
                        villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                villizineDialog.dismiss();
                            }
                        });
                        villizineDialog.show();
                    }
                    break;
                }
                case R.id.btn_admin_second:
                {
                    // Runs the action for the current state; states with no case here do nothing.
                    switch(m_strReservationState) {
                        case "1" :
                            // 예약 확정하기
                            Intent intent1 = new Intent(m_context, CommonPartnerReservationConfirm.class);

                            // Confirm screen gets the stored date; its return reloads the detail.
                            intent1.putExtra("DATE", m_strDate);
                            intent1.putExtra("ORDER_ID", m_strReservationId);
                            intent1.putExtra("MENU_ID", "41");
                            startActivityForResult(intent1, RESERVATION_UPATE);
                            break;
                        case "2" :
                            VillizineDialog villizineDialog1 = new VillizineDialog(m_context, "", "수거완료 처리를 하시겠습니까?");
                            villizineDialog1.setOnOKClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Sends the current state "2" with the user id; the result
                                    // comes back through the reservation update observer, which
                                    // reloads on "1".
                                    m_ViewModel.setReservationUpdate(m_strReservationId, "2", g_App.getLoginUserInfo().strUserId);
                                }
                            });
                            villizineDialog1.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    villizineDialog1.dismiss();
                                }
                            });
                            villizineDialog1.show();
                            break;
                        case "3" :
                            // Payment request screen gets the SID and SERVICE extras together with
                            // the order id and menu id.
                            Intent intent = new Intent(m_context, CommonPartnerRequestPayment.class);
                            intent.putExtra("MENU_ID", "41");
                            intent.putExtra("ORDER_ID", m_strReservationId);
                            intent.putExtra("SID", "insert_laundry_inspection");
                            intent.putExtra("SERVICE", "apt_laundry.jsp");
                            startActivityForResult(intent, RESERVATION_UPATE);
                            break;
                        case "4" :
                            VillizineDialog villizineDialog2 = new VillizineDialog(m_context, "", "세탁완료 처리를 하시겠습니까?");
                            villizineDialog2.setOnOKClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Same update path as state "2", sent with state "4".
                                    m_ViewModel.setReservationUpdate(m_strReservationId, "4", g_App.getLoginUserInfo().strUserId);
                                }
                            });
                            villizineDialog2.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    villizineDialog2.dismiss();
                                }
                            });
                            villizineDialog2.show();
                            break;
                        case "5" :
                            // Delivery can be confirmed only with no payment id; otherwise a toast
                            // is shown and nothing is sent.
                            if(m_strPaymentId.contentEquals("")) {
                                VillizineDialog villizineDialog3 = new VillizineDialog(m_context, "", "배송완료 처리를 하시겠습니까?");
                                villizineDialog3.setOnOKClickListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        m_ViewModel.setReservationUpdate(m_strReservationId, "5", g_App.getLoginUserInfo().strUserId);
                                    }
                                });
                                villizineDialog3.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        villizineDialog3.dismiss();
                                    }
                                });
                                villizineDialog3.show();
                            } else {
                                showToast("완료되지 않은 결제가 있습니다.");
                            }
                            break;
                        case "9" :
                            // Refund screen gets a MESSAGE extra, unlike the cancel path, which
                            // omits it.
                            Intent intent2 = new Intent(m_context, VillizineRefund.class);
                            intent2.putExtra("ORDER_ID", m_strReservationId);
                            intent2.putExtra("MENU_ID", "41");
                            intent2.putExtra("MESSAGE", "환불하기");
                            startActivityForResult(intent2, RESERVATION_UPATE);
                        break;
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    @Override
    public void onBackPressed() {

        Intent intent = new Intent(m_context, CommonUserReservationList.class);
        intent.putExtra("MENU_ID", "41");
        intent.putExtra("GRADE", m_strUserGrade);
        intent.putExtra("ORDER_ID", m_strReservationId);
        intent.putExtra("STATE", m_strReservationState);
        // Screens opened with a MESSAGE extra start the list screen; otherwise the intent is
        // returned to the caller as the RESULT_OK data.
        if (m_isAccessPayment) {
            startActivity(intent);
        } else {
            this.setResult(RESULT_OK, intent);
        }
        finish();

        // The slide animation is set after finish so it applies to this screen's exit.
        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code and data are ignored; only the request code chooses what happens.
        switch (requestCode) {
            // Reloads after any sub-screen opened with RESERVATION_UPATE, even when the user
            // backed out of it.
            case RESERVATION_UPATE:
                m_commonPartnerDetailPayment.clearData();
                m_ViewModel.getReservationDetail(m_strReservationId);
                break;
                // Default Login
            case 0:
                if(g_App.isLogin()) {
                    // A partner code of "41" shows the admin panel, any other or null code the
                    // user panel; the grade-based choice is made again once the detail arrives.
                    if(g_App.getLoginUserInfo().strPartnerCode != null && g_App.getLoginUserInfo().strPartnerCode.contentEquals("41")) {
                        m_lyUser.setVisibility(View.GONE);
                        m_lyAdmin.setVisibility(View.VISIBLE);
                    } else {
                        m_lyUser.setVisibility(View.VISIBLE);
                        m_lyAdmin.setVisibility(View.GONE);
                    }
                    // The laundry info observer then sets the grade and fetches the detail.
                    m_BaseViewModel.getLaundryInfo(g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode);
                }
                break;
        }


    }
}
