/*
 * Shows the items and price of one order, picks the largest applicable coupon, takes card payment
 * through the Cyvebex SDK, then has the server verify it and moves to a success screen. onInit
 * registers every LiveData observer and then getPaymentData reads the intent extras and requests
 * the item list and payment comment. The item-list result sets the prices and triggers the coupon
 * request. The coupon result feeds getMaximumDiscountPrice and setCoupon, which rewrite the total.
 * The pay button then goes either to the zero-price path or to runPayment, whose onDone callback
 * starts server verification; its observer may chain a reservation update before navigating. The
 * price, coupon and order fields are shared state across all of these steps, so their order
 * matters.
 */
package com.mobile.apt.villizine.payment.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.carwash_renewal.view.CarwashRenewalBaseView;
import com.mobile.apt.villizine.community.view.CommunityReservationSuccess;
import com.mobile.apt.villizine.coupon.model.VillizineCommonCouponInfo;
import com.mobile.apt.villizine.coupon.view.CommonCoupon;
import com.mobile.apt.villizine.coupon.viewmodel.VillizineCommonCouponViewModel;
import com.mobile.apt.villizine.partner.view.VillizineReservationSuccess;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerDetailViewModel;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.payment.model.VillizinePaymentCommentInfo;
import com.mobile.apt.villizine.payment.model.VillizinePaymentInfo;
import com.mobile.apt.villizine.payment.model.VillizinePaymentListInfo;
import com.mobile.apt.villizine.payment.model.VillizinePaymentVerification;
import com.mobile.apt.villizine.payment.util.VillizinePaymentAdapter;
import com.mobile.apt.villizine.payment.util.VillizinePaymentItemAdapter;
import com.mobile.apt.villizine.payment.viewmodel.VillizinePaymentViewModel;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.SendWebhook;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.cyvebex.android.Cyvebex;
import kr.co.cyvebex.android.events.CyvebexEventListener;
import kr.co.cyvebex.android.models.BootExtra;
import kr.co.cyvebex.android.models.Payload;

import org.json.JSONObject;

/**
 * Implements the alert dialog's positive-button listener so onPositiveButtonClick can reopen the
 * car wash screen for menu "43".
 */
public class VillizinePayment extends BaseAppCompatActivity implements VillizineAlertDialog.OnPositiveButtonClickListener {
    private CommonPartnerHitViewModel m_viewModelHit;
    private VillizinePaymentViewModel m_viewModel;
    private VillizineCommonCouponViewModel m_CouponViewModel;
    private CommonPartnerDetailViewModel m_StateViewModel;
    private View m_lyCouponDivider;

    private LinearLayout m_lyCouponUse;
    private TextView m_txtvTotalPrice;
    private TextView m_txtvTitle, m_txtvCouponTitle, m_txtvSaleText, m_txtvCouponDiscount,m_txtvOriginalPrice,m_txtvCouponUsed;
    private RecyclerView m_recyclerviewPaymentItem;
    private Button m_btnPayment;
    private VillizinePaymentAdapter m_Adapter;
    private List<VillizinePaymentInfo> m_itemList;
    /**
     * Screens carried in the intent: m_targetActivity is forwarded to the success screen as
     * NEXT_ACTIVITY, and m_beforeActivity, when set, is reopened on back.
     */
    private Class<?> m_targetActivity, m_beforeActivity;
    /**
     * The first two characters of m_strPaymentId are sent as the menu code for coupon lookup, the
     * coupon screen and reservation updates, so it must hold at least two characters once a
     * request is made.
     */
    private String m_strPaymentId, m_strOrderId, m_StrSubTitle, m_strState, m_strAreaCode = "", m_strMenuId = "", m_strReservationInfo = "";
    /**
     * m_strOriginalPrice is the list price and stays fixed; m_strTotalPrice is what is actually
     * charged, original minus coupon; m_strApplyCouponPrice is the server's base amount used for
     * coupon minimums and percentage discounts. m_strTotalPrice may hold plain digits or a
     * formatted string, so every reader strips the currency sign and commas before parsing.
     */
    private String m_strTitle, m_strTotalPrice,m_strOriginalPrice, m_strCouponId, m_strCouponPrice, m_strCommnet, m_strPayExceptCardList, m_strOrderTitle, m_strApplyCouponPrice;
    /**
     * Request code for the coupon picker; onActivityResult handles only this code.
     */
    private static final int COUPON = 8;
    private String m_strCommunityType = "";
    /**
     * Replaced with a new instance on every send, so fields from one message never carry into the
     * next.
     */
    private SendWebhook webhookManager;

    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is declared in the base class; it is the view passed to runPayment.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_txtvTitle = findViewById(R.id.txtv_title);
        m_recyclerviewPaymentItem = findViewById(R.id.recycle_payment);
        m_txtvSaleText = findViewById(R.id.txtv_discount_price);
        m_txtvCouponTitle = findViewById(R.id.txtv_coupon_title);
        m_btnPayment = findViewById(R.id.btn_payment);
        m_lyCouponUse = findViewById(R.id.ly_coupon_use);
        m_txtvCouponDiscount = findViewById(R.id.txtv_coupon_discount);
        m_txtvTotalPrice = findViewById(R.id.txtv_total_price);
        m_txtvOriginalPrice = findViewById(R.id.txtv_original_price);
        m_lyCouponDivider = findViewById(R.id.ly_coupon_divider);
        m_txtvCouponUsed = findViewById(R.id.txtv_is_coupon_used);
    }


    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_payment;
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null)
            return;
        // Turns off the header's default left button so the handler set below, which routes to
        // onBackPressed, is used instead.
        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button button = topHeaderLayout.findViewById(R.id.btn_left);
        if (button != null) {

            button.setBackgroundResource(R.drawable.arrow_left_thin);
            button.setOnClickListener(m_onClickListener);
            button.setGravity(Gravity.CENTER_VERTICAL);
            // A negative result from either conversion aborts before the layout params are
            // applied, leaving the button at its layout size; the params use the width for both
            // sides, so the button is square.
            int width = NumberUtility.getDpToPixel(this, 28);
            if (width < 0) {
                return;
            }

            int height = NumberUtility.getDpToPixel(this, 40);
            if (height < 0) {
                return;
            }


            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            button.setLayoutParams(params);

        }

        // The title is set to an empty string and the background made transparent, so the screen's
        // own layout supplies the heading.
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("");

        topHeaderLayout.setBackgroundResource(R.color.transparent);

    }

    @Override
    protected void onInit() {
        // initViewModel must run first because getPaymentData calls m_viewModel straight away; the
        // observers are then already registered when the first results arrive.
        initViewModel();
        getPaymentData();

        m_txtvCouponUsed.setOnClickListener(m_onClickListener);
        m_btnPayment.setOnClickListener(m_onClickListener);
    }

    private void initViewModel() {
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);

        m_viewModel = new ViewModelProvider(this).get(VillizinePaymentViewModel.class);
        if (m_viewModel == null)
            return;
        m_CouponViewModel = new ViewModelProvider(this).get(VillizineCommonCouponViewModel.class);
        m_StateViewModel = new ViewModelProvider(this).get(CommonPartnerDetailViewModel.class);

        // Turns the view model's error codes into toasts; codes not listed here are ignored.
        m_viewModel.getErrLiveData().observe(this, resultCode -> {
            switch (resultCode) {
                case ERROR_NETWORK:
                    showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                    // 처리실패 (실패 메시지)
                    break;
                case ERROR_PARSING:
                    // 파싱에러
                    showToast("데이터를 가져오는데 실패했습니다.");
                    break;
                case NO_DATA:
                    showToast("결제할 항목이 없습니다.");
                    break;
                default:
                    break;
            }
        });
        // Handles the payment item list. Only the first entry is read; a null or empty list leaves
        // the screen unchanged and no coupon request is made.
        m_viewModel.getLiveDataPaymentList().observe(this, new Observer<List<VillizinePaymentListInfo>>() {
            @Override
            public void onChanged(List<VillizinePaymentListInfo> entityList) {
                if (entityList == null || entityList.isEmpty())
                    return;

                Log.d("TAG_VM", entityList.get(0).toString());

                String strItems = entityList.get(0).getPaymentItem();
                setPaymentItem(strItems);

                // The coupon base amount comes from the origin price field rather than the price
                // field, so coupon minimums and percentages are measured against it.
                m_strApplyCouponPrice = entityList.get(0).getOriginPrice();

                String isCouponUsed = entityList.get(0).getCouponUsed();
                // "0" hides the coupon row and its divider, and "1" shows the row and makes it
                // open the coupon picker. Any other value leaves the layout defaults in place and
                // attaches no click handler.
                if (isCouponUsed.contentEquals("0")){
                    m_lyCouponUse.setVisibility(View.GONE);
                    m_lyCouponDivider.setVisibility(View.GONE);
                }
                else if (isCouponUsed.contentEquals("1")){
                    m_lyCouponUse.setVisibility(View.VISIBLE);
                    m_lyCouponUse.setOnClickListener(m_onClickListener);
                }

                // With no coupon applied yet, the total equals the original price. An empty price
                // leaves both fields unset, and later arithmetic on them would then fail.
                if (entityList.get(0).getPrice() != null && !entityList.get(0).getPrice().contentEquals("")) {
                    m_strOriginalPrice = entityList.get(0).getPrice();
                    m_strTotalPrice = m_strOriginalPrice;
                    m_btnPayment.setText(StringUtility.getOnlyPricePattern(m_strTotalPrice) + " 결제");
                    m_txtvOriginalPrice.setText(StringUtility.getOnlyPricePattern(m_strOriginalPrice));
                    m_txtvTotalPrice.setText(StringUtility.getOnlyPricePattern(m_strTotalPrice));
                }

                // A guest sends an empty user id to the coupon lookup.
                String strUserId ="";
                if (g_App.isLogin()) {
                    strUserId = g_App.getLoginUserInfo().strUserId;
                }

                // The coupon request is sent only after m_strApplyCouponPrice is set, because the
                // coupon observer returns early without that value.
                m_CouponViewModel.getCouponList(strUserId,m_strPaymentId.substring(0, 2),m_strAreaCode,m_strOrderId);

            }
        });

        // Stores the payment comment and the comma-separated list of excluded card companies,
        // which runPayment later passes to the SDK.
        m_viewModel.getLiveDatePaymentComment().observe(this, new Observer<List<VillizinePaymentCommentInfo>>() {
            @Override
            public void onChanged(List<VillizinePaymentCommentInfo> entityList) {
                if (entityList == null || entityList.isEmpty())
                    return;

                m_strCommnet = entityList.get(0).getPaymentComment();
                m_strPayExceptCardList = entityList.get(0).getPayExceptCardList();
            }
        });

        // Result of the reservation-state update that follows a verified payment. "1" moves to the
        // success screen, "99" reports the car wash insert failure by webhook, and other values
        // are ignored.
        m_StateViewModel.getLiveDataReservationUpdate().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String strResult) {

                // Closes the progress started just before setReservationUpdate, whatever result
                // comes back.
                endService();
                if (strResult.contentEquals("1")) {
                    Intent intent = new Intent(m_context, VillizineReservationSuccess.class);
                    if (m_strTitle == null || m_targetActivity == null) {
                        showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                        finish();

                    }
                    intent.putExtra("TITLE", m_strTitle);
                    intent.putExtra("NEXT_ACTIVITY", m_targetActivity);
                    intent.putExtra("ORDER_ID", m_strOrderId);
                    intent.putExtra("SUB_TITLE", m_StrSubTitle);
                    intent.putExtra("MENU_ID", m_strMenuId);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                }
                else if(strResult.contentEquals("99")){
                    sendCarWashWebhook();
                    m_strTotalPrice.replaceAll("원", "").replaceAll(",", "").trim();
                }
            }
        });

        // Result of a payment cancel. Each known code shows its own failure message; only code "1"
        // carries a callback, which reopens the car wash screen on tab A00 for menu "43".
        m_StateViewModel.getLiveDataPaymentCancel().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String strResult) {

                if(strResult.contentEquals("1")){
                    VillizineAlertDialog.showCustomAlertDialog(m_context,"빌리진아이 방문 세차 서비스 주문에 실패했습니다. 001", new VillizineAlertDialog.OnPositiveButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            if(m_strMenuId.contentEquals("43")) {
                                Intent intent =new Intent(m_context, CarwashRenewalBaseView.class);
                                intent.putExtra("OpenTab","A00");
                                startActivity(intent);
                                overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
                            }
                        }
                    });
                }
                else if(strResult.contentEquals("0")){
                    VillizineAlertDialog.showCustomAlertDialog(m_context,"빌리진아이 방문 세차 서비스 주문에 실패했습니다. 002");
                }else if(strResult.contentEquals("2")){
                    VillizineAlertDialog.showCustomAlertDialog(m_context,"빌리진아이 방문 세차 서비스 주문에 실패했습니다. 003");
                }else{
                    VillizineAlertDialog.showCustomAlertDialog(m_context,"결제 취소에 실패했습니다."+strResult);
                }
            }
        });

        // Server check of a completed card payment; the result code decides where the screen goes
        // next.
        m_viewModel.getLiveDatePaymentVerification().observe(this, new Observer<List<VillizinePaymentVerification>>() {
            @Override
            public void onChanged(List<VillizinePaymentVerification> entityList) {

                // Closes the progress started in onDone before the empty check, so it is dismissed
                // even when no entity comes back.
                endService();

                if (entityList == null || entityList.isEmpty())
                    return;

                String strResultCode = entityList.get(0).getResultCode();

                // A verified payment is always reported by webhook first, then one of four routes
                // is taken.
                if (strResultCode.contentEquals("1")) {
                    sendPaymentWebhook(true);

                    // State "3" with menu "41" skips the reservation update and goes straight to
                    // the success screen.
                    if (m_strState != null && m_strState.contentEquals("3") && m_strMenuId != null && m_strMenuId.contentEquals("41")) {
                        Intent intent = new Intent(m_context, VillizineReservationSuccess.class);
                        if (m_strTitle == null || m_targetActivity == null) {
                            showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                            finish();

                        }
                        intent.putExtra("TITLE", m_strTitle);
                        intent.putExtra("NEXT_ACTIVITY", m_targetActivity);
                        intent.putExtra("ORDER_ID", m_strOrderId);
                        intent.putExtra("SUB_TITLE", m_StrSubTitle);
                        intent.putExtra("MENU_ID", m_strMenuId);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                    } else if (m_strState != null && !m_strState.contentEquals("")) {
                        startService();
                        Log.d("TAG_VM", "상태값-" + m_strState);

                        m_StateViewModel.setReservationUpdate(m_strOrderId, m_strState,g_App.getLoginUserInfo().strUserId,m_strPaymentId.substring(0, 2));
                    } else if (m_strCommunityType != null && !m_strCommunityType.contentEquals("")) {
                        Intent intent =new Intent(m_context, CommunityReservationSuccess.class);

                        intent.putExtra("ORDER_ID", m_strOrderId);
                        intent.putExtra("TITLE", m_strTitle);
                        intent.putExtra("SUB_TITLE", m_StrSubTitle);
                        intent.putExtra("APTCOMMUNITY_ROWITEM", m_strCommunityType);

                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);

                    } else {
                        Intent intent = new Intent(m_context, VillizineReservationSuccess.class);
                        if (m_strTitle == null || m_targetActivity == null) {
                            showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                            finish();

                        }

                        intent.putExtra("TITLE", m_strTitle);
                        intent.putExtra("NEXT_ACTIVITY", m_targetActivity);
                        intent.putExtra("ORDER_ID", m_strOrderId);
                        intent.putExtra("SUB_TITLE", m_StrSubTitle);
                        intent.putExtra("MENU_ID", m_strMenuId);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);

                    }
                }
                else {
                    // A failed check only sends the failure webhook; the user stays on this screen
                    // and can pay again.
                    sendPaymentWebhook(false);
                }
            }
        });

        // The zero-price path has no card step. Whatever string comes back, it goes straight to
        // the reservation update. Progress is closed and reopened so the spinner stays up until
        // the reservation-update observer closes it.
        m_viewModel.getLvdPaymentVerificationZeroPrice().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String strResult) {
                endService();
                startService();
                m_StateViewModel.setReservationUpdate(m_strOrderId, m_strState,g_App.getLoginUserInfo().strUserId,m_strPaymentId.substring(0, 2));
            }
        });

        // Waits for the base price from the item list; without it, no discount can be worked out
        // and the coupon list is dropped.
        m_CouponViewModel.getLiveDataCouponList().observe(this, new Observer<List<VillizineCommonCouponInfo>>() {
            @Override
            public void onChanged(List<VillizineCommonCouponInfo> entityList) {

                if (m_strApplyCouponPrice == null || m_strApplyCouponPrice.contentEquals(""))
                    return;

                getMaximumDiscountPrice(entityList);

            }
        });
    }

    /**
     * Copies the intent extras into fields and then starts the item and comment requests.
     */
    private void getPaymentData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.get("PAYMENT_ID") != null)
                    m_strPaymentId = String.valueOf(intent.getExtras().get("PAYMENT_ID"));

                if (bundle.get("ORDER_ID") != null)
                    m_strOrderId = String.valueOf(intent.getExtras().get("ORDER_ID"));

                // NEXT_ACTIVITY is required. When it is missing, an alert is shown and the method
                // returns before reading the remaining extras or sending any request.
                m_targetActivity = (Class<?>) getIntent().getSerializableExtra("NEXT_ACTIVITY");
                if (m_targetActivity == null) {
                    VillizineAlertDialog.showCustomAlertDialog(m_context,"주문 정보를 가져오는데 실패했습니다.");
                    return;
                }

                if (getIntent().getSerializableExtra("BEFORE_ACTIVITY") != null) {
                    m_beforeActivity = (Class<?>) getIntent().getSerializableExtra("BEFORE_ACTIVITY");
                }


                if (bundle.get("TITLE") != null)
                    m_strTitle = String.valueOf(intent.getExtras().get("TITLE"));

                // MESSAGE becomes the order name sent to the payment SDK; without it,
                // setPaymentItem falls back to the first item's name.
                if (bundle.get("MESSAGE") != null)
                    m_strOrderTitle = bundle.get("MESSAGE").toString();

                if (bundle.get("SUB_TITLE") != null)
                    m_StrSubTitle = String.valueOf(intent.getExtras().get("SUB_TITLE"));

                if (bundle.get("STATE") != null)
                    m_strState = String.valueOf(intent.getExtras().get("STATE"));

                if (bundle.get("MENU_ID") != null)
                    m_strMenuId = String.valueOf(intent.getExtras().get("MENU_ID"));

                // SUB_TITLE is read twice, so m_strReservationInfo always mirrors m_StrSubTitle.
                if (bundle.get("SUB_TITLE") != null)
                    m_strReservationInfo = String.valueOf(intent.getExtras().get("SUB_TITLE"));

                if (bundle.get("APTCOMMUNITY_ROWITEM") != null)
                    m_strCommunityType = String.valueOf(intent.getExtras().get("APTCOMMUNITY_ROWITEM"));
            }

        }

        // Without a payment id nothing is requested, so none of the data observers ever fire.
        if (m_strPaymentId == null || m_strPaymentId.contentEquals("")) {
            showToast("주문 정보를 찾을 수 없습니다.");
            return;
        } else {
            m_viewModel.getPaymentItem(m_strPaymentId);
            m_viewModel.getPaymentComment();

        }

    }

    /**
     * Parses the delimited item string into rows and then columns. Each row's columns are consumed
     * three at a time as name, amount and an ignored third value. For example, columns [A, 1000,
     * x, B, 500, y] give two items, A and B, with their amounts formatted as prices.
     */
    public void setPaymentItem(String strPaymentItems) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(m_context, 1);
        m_recyclerviewPaymentItem.setLayoutManager(gridLayoutManager);

        List<VillizinePaymentInfo> itemList = new ArrayList<VillizinePaymentInfo>();
        VillizinePaymentInfo info;

        String strUserName = "", strUserPhoneNum = "";

        ArrayList<String> tokenList;
        Boolean bFirst = false;
        // A string without the row delimiter, including an empty one, produces an empty list, but
        // the adapter is still set.
        if (!strPaymentItems.contentEquals("") && strPaymentItems.contains(GlobalVar.Delimiter.SECOND_ROW_DEL)) {

            Log.d("TAG", "strUserInfo : " + strPaymentItems);

            tokenList = StringUtility.getTokens(GlobalVar.Delimiter.SECOND_ROW_DEL, strPaymentItems, bFirst);
            for (int i = 0; i < tokenList.size(); i++) {

                ArrayList<String> strTmpList = StringUtility.getTokens(GlobalVar.Delimiter.SECOND_COL_DEL, tokenList.get(i), bFirst);

                if (strTmpList == null)
                    continue;

                for (int p = 0; p < strTmpList.size(); p += 3) {
                    int q = p + 1;
                    strUserName = strTmpList.get(p);
                    // Keeps the first item's name as the order name only when none came from the
                    // intent.
                    if (m_strOrderTitle == null || m_strOrderTitle.contentEquals(""))
                        m_strOrderTitle = strUserName;

                    strUserPhoneNum = strTmpList.get(q);

                    info = new VillizinePaymentInfo(strUserName, StringUtility.getOnlyPricePattern(strUserPhoneNum));
                    itemList.add(info);
                }
            }
        }

        VillizinePaymentItemAdapter paymentItemAdapter = new VillizinePaymentItemAdapter(itemList, m_context);
        m_recyclerviewPaymentItem.setAdapter(paymentItemAdapter);

        // Disabled so the list scrolls with the enclosing layout instead of on its own.
        m_recyclerviewPaymentItem.setNestedScrollingEnabled(false);

    }
    /**
     * When a previous screen was given, it is restarted explicitly instead of relying on the back
     * stack; both branches use the same slide-out animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (m_beforeActivity != null) {
            Intent intent =new Intent(m_context, m_beforeActivity);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
        } else {
            finish();
            overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
        }


    }

    /**
     * Applies the coupon chosen in the picker. All four extras must be non-empty, otherwise the
     * result is ignored and the current coupon stays.
     */
    @Override
    protected void onActivityResult(int a_nRequestCode, int a_nResultCode, Intent a_intent) {
        super.onActivityResult(a_nRequestCode, a_nResultCode, a_intent);

        if (a_nRequestCode == COUPON) {
            Bundle bundle;
            if (a_intent == null)
                return;
            bundle = a_intent.getExtras();
            if (bundle == null)
                return;

            String strCouponType = bundle.getString("COUPON_TYPE");
            if (strCouponType == null || strCouponType.contentEquals(""))
                return;

            String strDiscountPrice = bundle.getString("COUPON_DISCOUNT");
            if (strDiscountPrice == null || strDiscountPrice.contentEquals(""))
                return;

            String strCouponTitle = bundle.getString("TITLE");
            if (strCouponTitle == null || strCouponTitle.contentEquals(""))
                return;

            String strCouponId = bundle.getString("COUPON_ID");
            if (strCouponId == null || strCouponId.contentEquals(""))
                return;

            m_strCouponId = strCouponId;
            m_txtvCouponDiscount.setText(StringUtility.getOnlyPricePattern(strDiscountPrice));
            m_txtvSaleText.setText("-"+StringUtility.getOnlyPricePattern(strDiscountPrice));
            m_txtvCouponTitle.setText(strCouponTitle);
            m_strCouponPrice = strDiscountPrice;
            // Both values must be plain integer strings. For example, an original price of 15000
            // with a discount of 2000 sets the total to 13000.
            int result = Integer.parseInt(m_strOriginalPrice) - Integer.parseInt(strDiscountPrice);
            m_strTotalPrice = String.valueOf(result);
            m_btnPayment.setText(StringUtility.getOnlyPricePattern(m_strTotalPrice) + " 결제하기");
            m_txtvOriginalPrice.setText(StringUtility.getOnlyPricePattern(m_strOriginalPrice));
            m_txtvTotalPrice.setText(StringUtility.getOnlyPricePattern(m_strTotalPrice));
            m_txtvCouponUsed.setVisibility(View.VISIBLE);


        }
    }

    /**
     * One listener serves the back button, the coupon row, the coupon-removal text and the pay
     * button, switching on view id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                    onBackPressed();
                    break;

                case R.id.ly_coupon_use:
                        Intent intent = new Intent(m_context, CommonCoupon.class);
                        // The picker gets the same two-character menu code, the base amount and
                        // the current coupon id so it can mark the coupon already applied.
                        intent.putExtra("MENU_ID", m_strPaymentId.substring(0, 2));
                        intent.putExtra("PRICE", m_strApplyCouponPrice);
                        intent.putExtra("COUPON_ID",m_strCouponId);
                        intent.putExtra("ORDER_ID",m_strOrderId);
                        startActivityForResult(intent, COUPON);
                        break;

                case R.id.txtv_is_coupon_used:
                    // Removing the coupon restores the original price and clears the coupon id and
                    // amount, so both verification paths send empty coupon values.
                    m_txtvCouponUsed.setVisibility(View.GONE);
                    m_txtvCouponTitle.setText("적용된 쿠폰 없음");
                    m_txtvCouponDiscount.setText("0원");
                    m_txtvSaleText.setText("0원");
                    m_btnPayment.setText(StringUtility.getOnlyPricePattern(m_strOriginalPrice) +" 결제");
                    m_txtvTotalPrice.setText(StringUtility.getOnlyPricePattern(m_strOriginalPrice));
                    // The total is stored in formatted form here; checkZeroPayment, runPayment and
                    // the webhook strip the currency sign and commas before use.
                    m_strTotalPrice = StringUtility.getOnlyPricePattern(m_strOriginalPrice);

                    m_strCouponId= "";
                    m_strCouponPrice= "";
                    break;

                case R.id.btn_payment:

                    // Logged-in users who are not level "6" and not partner "81" get a hit counted
                    // for menu "81" before paying.
                    if (g_App.isLogin() && !g_App.getLoginUserInfo().strUserLevel.contentEquals("6") && !g_App.getLoginUserInfo().strPartnerCode.contentEquals("81")){
                        if (m_strMenuId.contentEquals("81")){
                            m_viewModelHit.insertHitCount("81",g_App.getLoginUserInfo().strUserId,g_App.getLoginUserInfo().strAptCode,10,"");
                        }
                    }

                    // A total of zero skips the card SDK and asks for confirmation instead.
                    if (checkZeroPayment()) {
                        showZeroPaymentDialog();
                    } else {
                        runPayment(m_lyMainChangeSize);
                    }
                    break;

            }
        }
    };

    public boolean checkZeroPayment() {
        // Strips the currency sign and commas before parsing. For example, "13,000원" gives 13000,
        // so the card path is taken; "0" returns true.
        double dbOriginPrice =Double.parseDouble(m_strTotalPrice.replaceAll("원", "").replaceAll(",", "").trim());
        Double dbOriginPriceSec =Double.valueOf(dbOriginPrice);

        // 0원인 경우
        if(dbOriginPriceSec == 0){
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Sends the order, payment id and coupon to the zero-price check; its result arrives in the
     * zero-price observer, which closes this progress.
     */
    public void runZeroPayment(){
        startService();
        m_viewModel.getPaymentVerificationZeroPrice(m_strOrderId,m_strPaymentId,m_strCouponId,m_strCouponPrice,"");

    }

    public void runPayment(View view) {
        String application_id = "";
        // Dev mode picks the test application id, so test builds do not charge through the live
        // configuration.
        if (g_App.isDevMode()) {
            application_id = "YOUR_CYVEBEX_TEST_APPLICATION_ID";
        } else {
            application_id = "YOUR_CYVEBEX_APPLICATION_ID";
        }

        BootExtra extra = new BootExtra();

        // Splits the comma-separated exclusion list. For example, "A,B" becomes [A, B], and those
        // card companies are removed from the payment window.
        if (m_strPayExceptCardList != null && !m_strPayExceptCardList.contentEquals("")){
            List<String> exceptCards = new ArrayList<>();
            String[] examples = m_strPayExceptCardList.split(",");
            for (int i = 0; i < examples.length; i++) {
                exceptCards.add(examples[i]);
            }

            extra.setExceptCardCompanies(exceptCards);
        }

        String strOrderName = m_strOrderTitle;
        // The amount charged is the current total after any coupon, parsed the same way as in
        // checkZeroPayment.
        double dbOriginPrice =Double.parseDouble(m_strTotalPrice.replaceAll("원", "").replaceAll(",", "").trim());
       Double dbOriginPriceSec =Double.valueOf(dbOriginPrice);
        Payload payload = new Payload();
        // The SDK order id is the payment id; the order id goes in the metadata as "OrderID".
        payload.setApplicationId(application_id).setOrderName(strOrderName).setOrderId(m_strPaymentId).setPrice(dbOriginPriceSec)
                .setExtra(extra);

        Map<String, Object> map = new HashMap<>();
        map.put("OrderID", m_strOrderId);

        payload.setMetadata(map);


        Cyvebex.init(getFragmentManager(), getApplicationContext())
                .setPayload(payload)
                .setEventListener(new CyvebexEventListener() {
                    @Override
                    public void onCancel(String data) {
                        Log.d("cyvebex", "cancel: " + data);
                    }

                    @Override
                    public void onError(String data) {
                        Log.d("cyvebex", "error: " + data);

                        // Shows the SDK's error message in a dialog whose button only closes it;
                        // data that does not parse as JSON with a message shows nothing.
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String strMessage = jsonObject.getString("message");
                            // 커스텀 AlertDialog 생성
                            AlertDialog.Builder builder = new AlertDialog.Builder(m_context /* 현재 Activity의 context */, R.style.custom_alert);
                            builder.setTitle("결제") // 다이얼로그 제목
                                    .setMessage(strMessage)
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onClose() {
                        // Removes the payment window once the SDK reports it closed, whether it
                        // ended in success, cancel or error.
                        Cyvebex.removePaymentWindow();
                    }

                    @Override
                    public void onIssued(String data) {
                        Log.d("cyvebex", "issued: " + data);
                    }

                    @Override
                    public boolean onConfirm(String data) {
                        Log.d("cyvebex", "confirm: " + data);
                        // Returning true approves the payment straight away, with no extra check
                        // before it completes.
                        return true;
                    }

                    @Override
                    public void onDone(String data) {
                        Log.d("done", data);
                        Log.d("done", data);
                        // Reads the receipt fields from the "data" object, using empty strings for
                        // missing keys, and turns null coupon fields into empty strings before the
                        // server verification. Any parse failure is only logged, so no
                        // verification starts and no progress is shown.
                        try {

                            JSONObject jsonObject = new JSONObject(data);
                            JSONObject dataResponse = jsonObject.getJSONObject("data");

                            String receipt_id = getStringSafely(dataResponse, "receipt_id", "");
                            String status = getStringSafely(dataResponse, "status", "");
                            String price = getStringSafely(dataResponse, "price", "");
                            String receipt_url = getStringSafely(dataResponse, "receipt_url", "");
                            String purchased_at = getStringSafely(dataResponse, "purchased_at", "");

                            String strCouponId ="";
                            String strCouponPrice ="";
                            if (m_strCouponId != null) {
                                strCouponId = m_strCouponId;
                            }
                            if(m_strCouponPrice != null){
                                strCouponPrice = m_strCouponPrice;
                            }



                            // Progress opened here is closed in the verification observer.
                            startService();
                            m_viewModel.getPaymentVerification(m_strOrderId, m_strPaymentId, receipt_id, status, price, receipt_url,purchased_at,strCouponId,strCouponPrice);
                        } catch (Exception e) {
                            Log.d("Exception e : ", e.getMessage());
                        }

                    }
                }).requestPayment();
    }

    /**
     * Returns the key's string value, or the default when the key is missing.
     */
    private static String getStringSafely(JSONObject jsonObject, String key, String defaultValue) {
        String value = jsonObject.optString(key, defaultValue);
        return value != null ? value : defaultValue;
    }

    /**
     * Picks the coupon with the largest discount. Coupons whose minimum price is above the base
     * amount are skipped. A coupon with an empty id, type or sale price stops the whole search and
     * applies nothing. Type "0" is a fixed amount and type "1" is a percentage of the base amount.
     * The discount is rounded up to the next 10 and then capped by the coupon maximum. For
     * example, with a base of 12345 and 15 percent: 185175 / 100 = 1851, rounded up to 1860, then
     * reduced to 1500 if the maximum is "1500".
     */
    public void getMaximumDiscountPrice(List<VillizineCommonCouponInfo> couponList) {
        String strCouponType = "", strDiscountPrice = "", strSalePrice = "",strMaximumDiscountPrice ="" ,strCouponTitle = "", strCouponId = "",strMinPrice="";
        String strMaxDiscountPrice = "0", strMaxCouponType = "", strMaxCouponId = "";
        for (int i = 0; i < couponList.size(); i++) {
            strCouponId = couponList.get(i).getCouponId();
            strCouponType = couponList.get(i).getStrSaleType();
            strSalePrice = couponList.get(i).getSalePrice();
            strMaximumDiscountPrice = couponList.get(i).getMaximumSalePrice();
            strMinPrice = couponList.get(i).getMinimumPrice();

            if (strCouponId.contentEquals("") || strCouponType.contentEquals("") || strSalePrice.contentEquals("")) {
                return;
            }

            // The base amount and every minimum price must be integer strings; an empty minimum
            // would make parseInt throw.
            if(Integer.parseInt(m_strApplyCouponPrice) < Integer.parseInt(strMinPrice))
                continue;
            // 할인 구분(0:고정금액, 1:정률(퍼센트))= 0
            if (strCouponType.contentEquals("0")) {
                strDiscountPrice = strSalePrice;
            }
            // 할인 구분(0:고정금액, 1:정률(퍼센트))= 1
            else if (strCouponType.contentEquals("1")) {
                strDiscountPrice = String.valueOf(Integer.parseInt(m_strApplyCouponPrice) * Integer.parseInt(strSalePrice) / 100);
            }

            // 10원 단위로 올림
            if(Integer.parseInt(strDiscountPrice) % 10 != 0){
                strDiscountPrice = String.valueOf((Integer.parseInt(strDiscountPrice) / 10+1)*10);
            }

            if(!strMaximumDiscountPrice.contentEquals("")){
                if(Integer.parseInt(strDiscountPrice) > Integer.parseInt(strMaximumDiscountPrice)){
                    strDiscountPrice = strMaximumDiscountPrice;
                }
            }

            // Only a strictly larger discount replaces the current best, so on a tie the earlier
            // coupon wins; starting from "0" means a zero discount is never chosen.
            if (Integer.parseInt(strMaxDiscountPrice) < Integer.parseInt(strDiscountPrice)) {
                strMaxCouponId = couponList.get(i).getCouponId();
                strCouponTitle = couponList.get(i).getTitle();
                strMaxCouponType = couponList.get(i).getStrSaleType();
                strMaxDiscountPrice = strDiscountPrice;
            }
        }

        // When no coupon qualified, the type and id are still empty and setCoupon makes no change.
        setCoupon(strMaxCouponType, strMaxDiscountPrice, strCouponTitle, strMaxCouponId);
    }

    /**
     * Applies the automatically chosen coupon the same way onActivityResult applies a picked one.
     * An empty argument leaves the prices and coupon fields as they are.
     */
    public void setCoupon(String strCouponType, String strDiscountPrice, String strCouponTitle, String strCouponId){
        if (strCouponType.contentEquals("") || strDiscountPrice.contentEquals("") || strCouponTitle.contentEquals("") || strCouponId.contentEquals("")){
            return;
        }
        m_strCouponId = strCouponId;
        m_txtvCouponDiscount.setText(StringUtility.getOnlyPricePattern(strDiscountPrice));
        m_txtvSaleText.setText("-"+StringUtility.getOnlyPricePattern(strDiscountPrice));
        m_txtvCouponTitle.setText(strCouponTitle);
        m_strCouponPrice = strDiscountPrice;
        // Same arithmetic as for a picked coupon: the total is the original price minus the
        // discount, both as integers.
        int result = Integer.parseInt(m_strOriginalPrice) - Integer.parseInt(strDiscountPrice);
        m_strTotalPrice = String.valueOf(result);
        m_btnPayment.setText(StringUtility.getOnlyPricePattern(m_strTotalPrice) + " 결제하기");
        m_txtvOriginalPrice.setText(StringUtility.getOnlyPricePattern(m_strOriginalPrice));
        m_txtvTotalPrice.setText(StringUtility.getOnlyPricePattern(m_strTotalPrice));
        m_txtvCouponUsed.setVisibility(View.VISIBLE);
    }

    /**
     * Callback for alerts shown with this activity as the listener; it reopens the car wash screen
     * only for menu "43".
     */
    @Override
    public void onPositiveButtonClick() {
        if(m_strMenuId.contentEquals("43")) {
            Intent intent =new Intent(m_context, CarwashRenewalBaseView.class);
            intent.putExtra("OpenTab","A00");
            startActivity(intent);
            overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
        }

    }

    /**
     * Reports a reservation update that returned "99", with the user id and order id, to the car
     * wash webhook channel.
     */
    private void sendCarWashWebhook() {
        String strException ="세진사 데이터 insert 실패";
        String strDetail ="";
        webhookManager = new SendWebhook(strException, strDetail);
        webhookManager.addField("UserId", g_App.getLoginUserInfo().strUserId);
        webhookManager.addField("Message", "responseNotMatch(response: 99) / orderId : " + m_strOrderId);
        String parameters = webhookManager.generateContentModel();
        SendWebhook.sendToWebhook(SendWebhook.WebhookType.CARWASH, parameters);
    }

    /**
     * Sends the success or failure title with user, order name, charged price without formatting,
     * payment id and order id to the payment webhook channel. It needs a logged-in user.
     */
    private void sendPaymentWebhook(boolean isSuccess) {
        if(isSuccess){
            String strException =" 결제 성공";
            String strDetail ="";
            webhookManager = new SendWebhook(strException, strDetail);
        }else{
            String strException =" 결제 실패";
            String strDetail ="";
            webhookManager = new SendWebhook(strException, strDetail);
        }


        if (webhookManager != null) {

            webhookManager.addField("UserId", g_App.getLoginUserInfo().strUserId);
            webhookManager.addField("PaymentTitle", m_strOrderTitle);
            webhookManager.addField("Price", m_strTotalPrice.replaceAll("원", "").replaceAll(",", "").trim());
            webhookManager.addField("PaymentId", m_strPaymentId);
            webhookManager.addField("OrderId", m_strOrderId);
            String parameters = webhookManager.generateContentModel();

            SendWebhook.sendToWebhook(SendWebhook.WebhookType.PAYMENT, parameters);
        }
    }

    /**
     * OK starts the zero-price verification; cancel only closes the dialog and leaves the screen
     * ready to pay again.
     */
    private void showZeroPaymentDialog() {
        VillizineDialog dialog = new VillizineDialog(m_context, "", "0원 결제를 진행하시겠습니까?");
        dialog.setOnOKClickListener(((dialogInterface, which) -> runZeroPayment()));
        dialog.setOnCancelClickListener(((dialogInterface, which) -> dialogInterface.dismiss()));
        dialog.show();
    }

}
