/*
 * Shows the logged-in household's smart-door subscription item, collects consent to the terms, and
 * starts a recurring card payment through the Cyvebex SDK. Each resume posts a request for the
 * item, price, period and order ID, and m_handlerPaymentInfo stores them in the m_str fields that
 * every later step reads. Pressing register calls runSubscription only when all terms are checked
 * and an order ID is present; the SDK's done event passes receipt values to
 * regist_smartdoor_subscribe, whose reply handler shows the result and closes the screen. All
 * server calls share one pattern: startService before the request thread starts, endService first
 * in the reply handler, then checks on network, result, row and column counts before DATA is read.
 */
package com.mobile.apt.villizine.smartdoor.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineWebViewActivity;

import java.util.ArrayList;

import kr.co.cyvebex.android.Cyvebex;
import kr.co.cyvebex.android.events.CyvebexEventListener;
import kr.co.cyvebex.android.models.Payload;

import org.json.JSONObject;

/**
 * m_context, g_App and m_lyMainChangeSize are not declared here and come from BaseActivity, which
 * also drives the onRegisterHandler, onInitTopHeaderLayout and onInit overrides.
 */
public class VillizineSmartDoorPayment extends BaseActivity {
    private static final String TAG = "VillizineSmartDoorPayment";

    private Button btnRegister;
    private TextView txtUser;
    private TextView txtItemName;
    private TextView txtUserPeriod;
    private TextView txtPrice;
    private CheckBox chkTermsAll;
    private CheckBox chkTermsAuto;
    private CheckBox chkTermsPersonal;
    private TextView txtTermsPersonal;

    /**
     * These start empty and are filled only by m_handlerPaymentInfo. runSubscription needs
     * m_strPrice to be numeric, because Double.parseDouble throws NumberFormatException on an
     * empty string. regist_smartdoor_subscribe needs m_strUseStart to have at least six
     * characters.
     */
    String m_strItemId = "";
    String m_strItemName = "";
    String m_strPrice = "";
    String m_strUseStart = "";
    String m_strUseEnd = "";
    /**
     * Sent as the subscription ID. The server sends "0" when it could not create one, and the
     * register button treats an empty value as the same failure.
     */
    String m_strOrderID = "";

    /**
     * A single listener serves all five clickable views and branches on the view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();

            switch (id) {
                case R.id.btn_register:
                    // The "all" box is the only gate. It is true only when both individual boxes
                    // are checked, which the cases below keep in sync, or when the user ticked it
                    // directly, which also ticks both.
                    if(!chkTermsAll.isChecked()) {
                        showToast("약관에 모두 동의해 주세요.");
                    }
                    else if(m_strOrderID.contentEquals("")) {
                        new AlertDialog.Builder(m_context, R.style.custom_alert)
                                .setTitle("결제")
                                .setMessage("주문 아이디 생성에 실패했습니다. 다시 시도해 주세요.")
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).show();
                    }
                    else {
                        // Only reached with all terms agreed and a non-empty order ID.
                        runSubscription(v);
                    }
                    break;
                case R.id.txtv_terms_personal: {
                    // The terms page is built from the server root without its version segment and
                    // opened in the in-app web view with a title and a back-button label.
                    String url = g_App.getWAS_ROOT_withoutVersion() + "html/villgate_payment.html";
                    Intent itent = new Intent(m_context, com.mobile.apt.villizine.util.VillizineWebViewActivity.class);
                    itent.putExtra("WEBVIEW_TITLE", "개인정보 수집 및 이용동의");
                    itent.putExtra("WEBVIEW_TOPBUTTON", "이전");
                    itent.putExtra("URL", url);
                    m_context.startActivity(itent);
                    break;
                }
                case R.id.chk_terms_auto: {
                    // Trace: with auto checked and personal unchecked, "all" is cleared. Ticking
                    // personal then makes both true, and the personal case sets "all".
                    if (chkTermsAuto.isChecked() && chkTermsPersonal.isChecked()) {
                        chkTermsAll.setChecked(true);
                    }
                    else {
                        chkTermsAll.setChecked(false);
                    }
                    break;
                }
                case R.id.chk_terms_personal: {
                    if (chkTermsPersonal.isChecked() && chkTermsAuto.isChecked()) {
                        chkTermsAll.setChecked(true);
                    }
                    else {
                        chkTermsAll.setChecked(false);
                    }
                    break;
                }
                case R.id.chk_terms_all: {
                    // The new state of "all" is copied to both individual boxes, so after any
                    // click the three boxes agree.
                    boolean checked = chkTermsAll.isChecked();
                    chkTermsAuto.setChecked(checked);
                    chkTermsPersonal.setChecked(checked);
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onRegisterHandler() {
        // Looks up every view once. onInit and the handlers dereference these fields without null
        // checks, so this must run first.
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        btnRegister = (Button)findViewById(R.id.btn_register);
        txtUser = (TextView)findViewById(R.id.txtv_user);
        txtItemName = (TextView)findViewById(R.id.txtv_item_name);
        txtUserPeriod = (TextView)findViewById(R.id.txtv_use_period);
        txtPrice = (TextView)findViewById(R.id.txtv_price);
        chkTermsAll = (CheckBox)findViewById(R.id.chk_terms_all);
        chkTermsAuto = (CheckBox)findViewById(R.id.chk_terms_auto);
        chkTermsPersonal = (CheckBox)findViewById(R.id.chk_terms_personal);
        txtTermsPersonal = (TextView)findViewById(R.id.txtv_terms_personal);

    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null)
            return;

        // The converted height is used only as a guard. A negative result stops header setup
        // before any button or title change.
        int heightPixels = NumberUtility.getDpToPixel(this,  28);
        if(heightPixels < 0)
            return;

        // Turns off the default left-button behaviour and then hides that button, so the header
        // shows only the payment title.
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnBack = (Button) topHeaderLayout.findViewById(R.id.btn_left);
        if(btnBack != null)
            btnBack.setVisibility(View.GONE);
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.payment);
    }

    @Override
    protected void onInit() {
        // finish() only schedules the close, so the listener wiring below still runs on this path.
        if(!g_App.isLogin()) {
            finish();
        }

        chkTermsAll.setOnClickListener(onClickListener);
        chkTermsAuto.setOnClickListener(onClickListener);
        chkTermsPersonal.setOnClickListener(onClickListener);
        txtTermsPersonal.setOnClickListener(onClickListener);
        btnRegister.setOnClickListener(onClickListener);
    }

    protected int getContentViewResource() {

        return R.layout.villizine_smartdoor_payment;
    }

    protected void onResume() {
        // finish() does not return here either, so execution continues to the user-info lookup.
        if(!g_App.isLogin()) {
            showToast("로그인 정보가 없습니다.");
            finish();
        }
        VillizineUserInfo info = g_App.getLoginUserInfo();
        if(info == null) {
            // Every path must call super.onResume, or Android throws when the activity resumes.
            super.onResume();
            return;
        }

        String strAptCode = info.strAptCode;
        String strAptName = info.strAptName;
        String strDong = info.strDong;
        String strHo = info.strHo;
        String strUserId = info.strUserId;

        // Renders as the apartment name followed by dong and ho numbers with their Korean unit
        // suffixes, for example "Name 101동 1203호".
        txtUser.setText(strAptName + " " + strDong + "동 " + strHo + "호");
        // Runs on every resume, so returning to this screen re-fetches the item, price, period and
        // order ID.
        smartdoor_payment_info(strAptCode, strDong, strHo, strUserId);

        super.onResume();
    }

    /**
     * Starts a one-off payment rather than a subscription. The payload carries an order ID instead
     * of PG, method and subscription ID, and the SDK call is requestPayment.
     */
    public void runPayment(View view) {
        String application_id = "";
        if(g_App.isDevMode()) {
            application_id = "YOUR_CYVEBEX_DEV_APPLICATION_ID";
        }
        else {
            application_id = "YOUR_CYVEBEX_APPLICATION_ID";
        }

        // Throws NumberFormatException if m_strPrice is empty or not numeric.
        Double price = Double.parseDouble(m_strPrice);
        // Replaces whatever the server put in m_strOrderID with this fixed value before the
        // payload is built.
        m_strOrderID = "920001230419140000190";
        Payload payload = new Payload();
        payload.setApplicationId(application_id)
                .setOrderName(m_strItemName)
                .setOrderId(m_strOrderID)
                .setPrice(price);

        // The SDK chain runs in this order: init with the fragment manager and application
        // context, attach the payload and the listener, then requestPayment opens the payment
        // window. Results arrive only through the listener callbacks.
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
                        try {
                            // The error data must be JSON with a "message" key. If parsing fails,
                            // the catch swallows the exception and no dialog appears.
                            final JSONObject json = new JSONObject(data);
                            String errMessage = json.getString("message");
                            new AlertDialog.Builder(m_context, R.style.custom_alert)
                                    .setTitle("결제")
                                    .setMessage(errMessage)
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }).show();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onClose() {
                        // Removes the SDK window once the SDK reports it closed.
                        Cyvebex.removePaymentWindow();
                    }

                    @Override
                    public void onIssued(String data) { Log.d("cyvebex", "issued: " + data); }

                    @Override
                    public boolean onConfirm(String data) {
                        Log.d("cyvebex", "confirm: " + data);
                        return true;
                    }

                    @Override
                    public void onDone(String data) {
                        // The done event here only logs and toasts the raw data. Unlike the
                        // subscription flow, nothing is registered with the server.
                        Log.d("done", data);
                        showToast("done : " + data);
                    }
                }).requestPayment();
    }

    /**
     * Posts a cancel request with a fixed PaymentID, and m_handlerCancel handles the reply.
     */
    private void smartdoor_cancel() {
        // Paired with endService at the top of the reply handler.
        startService();
        String url = g_App.getWAS_ROOT() + "apt_payment.jsp";
        HttpEncryptCommThread comm = new HttpEncryptCommThread(VillizineSmartDoorPayment.this, m_handlerCancel);
        comm.setStrPostURL(url);
        comm.setBuffer("SID", "update_payment_cancel_dogbeauty");
        comm.setBuffer("PaymentID", "920001230418170000128");
        comm.start();
    }


    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * UI thread, where toasts and dialogs are allowed.
     */
    Handler m_handlerCancel = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Runs before any early return, so every reply balances the earlier startService.
            endService();

            Bundle data = msg.getData();
            if (data == null)
                return;

            String strNetwork = data.getString("NETWORK");
            // A NETWORK value of "NONE" marks no connection and ends handling with a toast.
            if(strNetwork != null && strNetwork.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }
            String strResult = data.getString("RESULT");
            if (strResult != null && strResult.contentEquals("SUCCESS")) {

                // Counts arrive as strings. A missing, blank or non-positive count ends handling
                // silently, and a non-numeric count makes Integer.parseInt throw.
                String strRowCount = data.getString("ROW_COUNT");
                if (strRowCount == null || strRowCount.contentEquals(""))
                    return;
                String strColCount = data.getString("COL_COUNT");
                if (strColCount == null || strColCount.contentEquals(""))
                    return;
                int nRowCount = Integer.parseInt(strRowCount);
                if (nRowCount <= 0)
                    return;
                int nColCount = Integer.parseInt(strColCount);
                if (nColCount <= 0 || nColCount <= 0)
                    return;
                ArrayList<String> listData = data.getStringArrayList("DATA");
                if(listData == null || listData.size() <= 0)
                    return;

                String strQueryResult = listData.get(0);
                // A first DATA cell of "1" shows the cancelled message. Any other value shows the
                // retry dialog. Both dialogs leave the screen open.
                if (strQueryResult.contentEquals("1")) {
                    new AlertDialog.Builder(m_context, R.style.custom_alert)
                            .setTitle("해지")
                            .setMessage("취소 되었습니다.")
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                }
                else {
                    new AlertDialog.Builder(m_context, R.style.custom_alert)
                            .setTitle("해지")
                            .setMessage("처리중 오류가 발생하였습니다.\n다시 시도해 주세요.")
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                }
            } else {//실패
                // If ERRMSG is absent, the concatenation below appends the text "null" under the
                // default message.
                String strErrMsg = data.getString("ERRMSG");

                String strUserMsg = VillizineErrorCode.getDefaultErrorMessage();
                strUserMsg += "\n";
                strUserMsg += strErrMsg;

                VillizineAlertDialog.showCustomAlertDialog(m_context, strUserMsg);
            }
        }
    };

    /**
     * Starts recurring card billing. The payload adds PG and method strings and uses m_strOrderID
     * as the subscription ID, and the chain ends in requestSubscription.
     */
    public void runSubscription(View view) {
        String application_id = "";
        if(g_App.isDevMode()) {
            application_id = "YOUR_CYVEBEX_DEV_APPLICATION_ID";
        }
        else {
            application_id = "YOUR_CYVEBEX_APPLICATION_ID";
        }

        // Same precondition as the one-off flow: m_strPrice must already hold a numeric value.
        Double price = Double.parseDouble(m_strPrice);

        Payload payload = new Payload();
        payload.setApplicationId(application_id)
                .setOrderName(m_strItemName)
                .setPg("나이스페이")
                .setMethod("카드자동")
                .setSubscriptionId(m_strOrderID)
                .setPrice(price);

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
                        // The same error handling as runPayment: a parsed message is shown in a
                        // dialog that closes the screen, and a parse failure is silently ignored.
                        try {
                            final JSONObject json = new JSONObject(data);
                            String errMessage = json.getString("message");
                            new AlertDialog.Builder(m_context, R.style.custom_alert)
                                    .setTitle("결제")
                                    .setMessage(errMessage)
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }).show();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onClose() {
                        Cyvebex.removePaymentWindow();
                    }

                    @Override
                    public void onIssued(String data) { Log.d("cyvebex", "issued: " + data); }

                    @Override
                    public boolean onConfirm(String data) {
                        Log.d("cyvebex", "confirm: " + data);
                        // Returns true for every confirm event without inspecting the data.
                        return true;
                    }

                    @Override
                    public void onDone(String data) {
                        Log.d("done", data);
                        try {
                            // Expected shape: {"data": {"receipt_id", "receipt_data":
                            // {"receipt_id", "status", "price"}}}. json is reassigned to the inner
                            // "data" object, so Receipt_ID comes from that level and PayReceipt_ID
                            // from receipt_data.
                            JSONObject json = new JSONObject(data);
                            json = json.getJSONObject("data");
                            JSONObject receipt_json = json.getJSONObject("receipt_data");
                            String Receipt_ID = json.getString("receipt_id");
                            String PayReceipt_ID = receipt_json.getString("receipt_id");
                            String Status = receipt_json.getString("status");
                            String Price = receipt_json.getString("price");

                            // A missing key throws JSONException, which the catch swallows, so the
                            // server registration is skipped without any message.
                            regist_smartdoor_subscribe(Receipt_ID, PayReceipt_ID, Status, Price);
                        }
                        catch(Exception e) {

                        }
                    }
                }).requestSubscription();
    }

    private void smartdoor_payment_info(String strAptCode, String strDong, String strHo, String strUserID) {
        // All four identifiers are required. If any is blank, no request is sent, the m_str fields
        // stay empty, and register later shows the order-ID failure dialog.
        if (strDong == null || strDong.contentEquals(""))
            return;
        if (strHo == null || strHo.contentEquals(""))
            return;
        if (strAptCode == null || strAptCode.contentEquals(""))
            return;
        if (strUserID == null || strUserID.contentEquals(""))
            return;

        // Balanced by endService in m_handlerPaymentInfo.
        startService();
        String url = g_App.getWAS_ROOT() + "apt_villgate_plus.jsp";
        HttpEncryptCommThread comm = new HttpEncryptCommThread(VillizineSmartDoorPayment.this, m_handlerPaymentInfo);
        comm.setStrPostURL(url);
        // SID selects the server operation, and the remaining buffers identify the household and
        // user.
        comm.setBuffer("SID", "select_smartdoor_payment_info");
        comm.setBuffer("AptCode", strAptCode);
        comm.setBuffer("Dong", strDong);
        comm.setBuffer("Ho", strHo);
        comm.setBuffer("UserID", strUserID);
        comm.start();
    }

    Handler m_handlerPaymentInfo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            endService();

            Bundle data = msg.getData();
            if (data == null)
                return;

            String strNetwork = data.getString("NETWORK");
            if(strNetwork != null && strNetwork.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }
            String strResult = data.getString("RESULT");
            if (strResult != null && strResult.contentEquals("SUCCESS")) {

                // Same guard sequence as the other handlers: an absent, blank or non-positive
                // count stops handling without feedback.
                String strRowCount = data.getString("ROW_COUNT");
                if (strRowCount == null || strRowCount.contentEquals(""))
                    return;
                String strColCount = data.getString("COL_COUNT");
                if (strColCount == null || strColCount.contentEquals(""))
                    return;
                int nRowCount = Integer.parseInt(strRowCount);
                if (nRowCount <= 0)
                    return;
                int nColCount = Integer.parseInt(strColCount);
                if (nColCount <= 0 || nColCount <= 0)
                    return;
                ArrayList<String> listData = data.getStringArrayList("DATA");
                if(listData == null || listData.size() <= 0)
                    return;

                // DATA is read as one flat row: 0 payment code, 1 item ID, 2 name, 3 price, 4 use
                // start, 5 use end, 6 order ID.
                String strPaymentCode = listData.get(0);

                // A code of "1" means a recurring payment is already active. The screen closes
                // before any field is stored.
                if(strPaymentCode.contentEquals("1")) {
                    showToast("이미 진행중인 정기결제가 있습니다.");
                    finish();
                    return;
                }

                // From here on the row must hold seven cells, because indices up to 6 are read.
                m_strItemId = listData.get(1);
                m_strItemName = listData.get(2);
                m_strPrice = listData.get(3);
                m_strUseStart = listData.get(4);
                m_strUseEnd = listData.get(5);
                m_strOrderID = listData.get(6);

                txtItemName.setText(m_strItemName);
                // Start and end arrive as YYYYMMDD strings and are converted by DateUtility for
                // display only. The raw values stay in the fields for registration.
                String strUseStart = DateUtility.getEasyYYMMDD_FromYYYYMMDD(m_strUseStart);
                String strUseEnd = DateUtility.getEasyYYMMDD_FromYYYYMMDD(m_strUseEnd);
                txtUserPeriod.setText(strUseStart + " ~ " + strUseEnd);
                // The displayed price is the raw string passed through
                // StringUtility.getNumberInsertComma with the won suffix 원 appended. m_strPrice
                // itself stays unformatted for parsing.
                txtPrice.setText( StringUtility.getNumberInsertComma( m_strPrice ) + "원" );

                // "0" marks a failed order-ID creation. The dialog closes the screen, so the
                // register button's empty check never sees "0".
                if(m_strOrderID.contentEquals("0")) {
                    new AlertDialog.Builder(m_context, R.style.custom_alert)
                            .setTitle("결제")
                            .setMessage("주문 아이디 생성에 실패했습니다. 다시 시도해 주세요.")
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).show();
                }




            } else {//실패
                String strErrMsg = data.getString("ERRMSG");

                String strUserMsg = VillizineErrorCode.getDefaultErrorMessage();
                strUserMsg += "\n";
                strUserMsg += strErrMsg;

                VillizineAlertDialog.showCustomAlertDialog(m_context, strUserMsg);
            }
        }
    };

    /**
     * All four receipt values must be non-blank. Otherwise the method returns without a request or
     * message, even though the SDK already reported the payment done.
     */
    private void regist_smartdoor_subscribe(String strReceiptID, String strPayReceiptID, String strPayStatus, String strPayPrice) {
        if (strReceiptID == null || strReceiptID.contentEquals(""))
            return;
        if (strPayReceiptID == null || strPayReceiptID.contentEquals(""))
            return;
        if (strPayStatus == null || strPayStatus.contentEquals(""))
            return;
        if (strPayPrice == null || strPayPrice.contentEquals(""))
            return;

        // User identity is read again at send time rather than taken from onResume.
        VillizineUserInfo info = g_App.getLoginUserInfo();
        if(info == null)
            return;

        // The billing day is the characters after index 6 of the start date. For example,
        // "20240315".substring(6) gives "15", and PaymentDay is sent as "15". A leading zero is
        // dropped: "05" becomes 5.
        int nPaymentDay = Integer.parseInt( m_strUseStart.substring(6) );

        // Balanced by endService in m_handlerSubscribe.
        startService();
        String url = g_App.getWAS_ROOT() + "apt_subscribe.jsp";
        HttpEncryptCommThread comm = new HttpEncryptCommThread(VillizineSmartDoorPayment.this, m_handlerSubscribe);
        comm.setStrPostURL(url);
        comm.setBuffer("SID", "insert_subscribe_smartdoor");
        comm.setBuffer("ReceiptID", strReceiptID);
        comm.setBuffer("PayReceiptID", strPayReceiptID);
        comm.setBuffer("MenuID", "63");
        comm.setBuffer("PaymentDay", Integer.toString(nPaymentDay));
        comm.setBuffer("ItemID", m_strItemId);
        comm.setBuffer("ItemName", m_strItemName);
        comm.setBuffer("UserID", info.strUserId);
        comm.setBuffer("AptCode", info.strAptCode);
        comm.setBuffer("Dong", info.strDong);
        comm.setBuffer("Ho", info.strHo);
        // Start and end are sent raw, exactly as received in the payment-info reply.
        comm.setBuffer("UseStart", m_strUseStart);
        comm.setBuffer("UseEnd", m_strUseEnd);
        // Status and price are the values the SDK returned in receipt_data, not the locally shown
        // price.
        comm.setBuffer("PayStatus", strPayStatus);
        comm.setBuffer("PayPrice", strPayPrice);
        comm.start();
    }

    /**
     * Reports the server's registration result. The success and order-failure dialogs both close
     * the screen when confirmed.
     */
    Handler m_handlerSubscribe = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Runs before any early return so the earlier startService is always balanced.
            endService();

            Bundle data = msg.getData();
            if (data == null)
                return;

            String strNetwork = data.getString("NETWORK");
            if(strNetwork != null && strNetwork.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }
            String strResult = data.getString("RESULT");
            if (strResult != null && strResult.contentEquals("SUCCESS")) {

                // Same count guards as the other handlers: any missing or non-positive count ends
                // handling silently.
                String strRowCount = data.getString("ROW_COUNT");
                if (strRowCount == null || strRowCount.contentEquals(""))
                    return;
                String strColCount = data.getString("COL_COUNT");
                if (strColCount == null || strColCount.contentEquals(""))
                    return;
                int nRowCount = Integer.parseInt(strRowCount);
                if (nRowCount <= 0)
                    return;
                int nColCount = Integer.parseInt(strColCount);
                if (nColCount <= 0 || nColCount <= 0)
                    return;
                ArrayList<String> listData = data.getStringArrayList("DATA");
                if(listData == null || listData.size() <= 0)
                    return;

                String strQueryResult = listData.get(0);
                // A first cell containing "Exceptino Msg" is treated as server exception text and
                // shown after the default error message. The null button listener leaves the
                // screen open, unlike the result dialogs below.
                if(-1 < strQueryResult.indexOf("Exceptino Msg")) {
                    new AlertDialog.Builder(m_context, R.style.custom_alert)
                            .setMessage(VillizineErrorCode.getDefaultErrorMessage() + "\n" + strQueryResult)
                            .setPositiveButton(R.string.confirm, null)
                            .show();
                    return;
                }

                // The second cell is the message shown to the user, so every non-exception reply
                // must carry at least two cells.
                String strQueryResultMessage = listData.get(1);
                // "1" means success, shown under the app title. Any other code appears in
                // parentheses after the message, for example "message(0)", under an order-failure
                // title.
                if (strQueryResult.contentEquals("1")) {
                    new AlertDialog.Builder(m_context, R.style.custom_alert)
                            .setTitle("빌게이트")
                            .setMessage(strQueryResultMessage)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).show();
                }
                else {
                    new AlertDialog.Builder(m_context, R.style.custom_alert)
                            .setTitle("주문 실패")
                            .setMessage(strQueryResultMessage + "(" + strQueryResult + ")")
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).show();
                }
            } else {//실패
                // On failure, ERRMSG is appended below the default message, or the text "null" if
                // ERRMSG is absent, and the screen stays open.
                String strErrMsg = data.getString("ERRMSG");

                String strUserMsg = VillizineErrorCode.getDefaultErrorMessage();
                strUserMsg += "\n";
                strUserMsg += strErrMsg;

                VillizineAlertDialog.showCustomAlertDialog(m_context, strUserMsg);
            }
        }
    };
}
