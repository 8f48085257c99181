/*
 * Shows the signed-in household's smart door subscription and lets the user cancel it. On every
 * resume it posts a payment-info request through HttpEncryptCommThread. m_handlerPaymentInfo fills
 * the labels, stores the order id and refund amount, and picks the status layout through initview.
 * The click listener blocks cancellation on the pay day given by the launching intent, asks for
 * confirmation in a dialog and calls smartdoor_cancel. Its reply in m_handlerCancel either closes
 * the screen or reloads the info. The cancel request reuses the order id, refund and user id saved
 * by the last info reply, so it only carries real values once that reply has arrived.
 */
package com.mobile.apt.villizine.smartdoor.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import java.util.ArrayList;

/**
 * Overrides the BaseActivity hooks for the layout, view binding, header setup and initialisation,
 * and starts data loading from onResume.
 */
public class VillizineSmartDoorMyPayment extends BaseActivity {
    //--Constant------------------------------------------------------------------------------------
    private static final String TAG = "VillizineSmartDoorMyPayment";

    //---- 콘트롤 정의 --------------------------------------------------------------------------------
    private TextView txtSubscriptionStatus, txtReserveDate, txtItemName, txtPrice, txtChangePayType, txtPayType, txtPayInfo;
    /**
     * Clickable rows for the payment history link and the two cancellation actions: reservation
     * and immediate.
     */
    private RelativeLayout lyPayHistory, lyCloseReserve, lyClosePayment;
    /**
     * Container that initview shows only while the subscription status is "0" and hides for every
     * other status.
     */
    private LinearLayout lyCancel;

    //--Variable------------------------------------------------------------------------------------
    String m_strORDER_ID = "";
    //해지시 환불 금액
    int m_nCancelPrice = 0;
    /**
     * Set from the login info on every info request and sent again with the cancel request.
     * m_strORDER_ID and m_nCancelPrice above are likewise set only by the info reply, so until it
     * arrives they stay empty and 0.
     */
    String m_strUserID = "";

    //정기결제 당일
    boolean m_bPayDay = false;

    @Override
    protected int getContentViewResource() {
        // The layout must contain every view id looked up in onRegisterHandler.
        return R.layout.villizine_smartdoor_my_paymnet;
    }

    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is not declared in this class, so this assigns a field inherited from
        // BaseActivity.
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
        txtSubscriptionStatus = (TextView)findViewById(R.id.txtv_subscription_status);
        txtReserveDate = (TextView)findViewById(R.id.txtv_reserve_date);
        txtItemName = (TextView)findViewById(R.id.txtv_item_name);
        txtPrice = (TextView)findViewById(R.id.txtv_price);
        txtChangePayType = (TextView)findViewById(R.id.tvtv_change_paytype);
        txtPayType = (TextView)findViewById(R.id.txtv_pay_type);
        txtPayInfo = (TextView)findViewById(R.id.txtv_pay_info);

        lyPayHistory = (RelativeLayout)findViewById(R.id.ly_pay_history);
        lyCancel = (LinearLayout)findViewById(R.id.ly_cancel);
        lyCloseReserve = (RelativeLayout)findViewById(R.id.ly_close_reserve);
        lyClosePayment = (RelativeLayout)findViewById(R.id.ly_close_payment);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout header = getTopHeaderLayout();
        if(header == null)
            return;

        // A negative conversion result stops the header setup here, before the left button is
        // hidden and the title is set.
        int nTopHegiht = NumberUtility.getDpToPixel(this, 28);
        if (nTopHegiht < 0)
        {
            return;
        }
        // Turns off the default left button behaviour and then hides the button itself, and takes
        // the title from a string resource.
        header.setLeftButtonDefaultSetting(false);
        Button btnLeft = (Button) header.findViewById(R.id.btn_left);
        if(btnLeft != null)
        {
            btnLeft.setVisibility(View.GONE);
        }

        header.setCustomTitle(true);
        header.setCustomTitleTextResource(R.string.my_smart_door_payment);
    }

    /**
     * 초기화하는 부분을 이 함수에서 처리한다.
     */
    @Override
    protected void onInit() {
        // Closes the screen when no user is logged in. smartdoor_payment_info checks the login
        // again because it also runs from onResume and after a cancellation.
        if(g_App.isLogin() == false)
        {
            finish();
        }

        Intent i = getIntent();
        if(i != null)
        {
            // The pay-day flag comes from the caller's extras under SMARTDOOR_PAYDAY and is false
            // when the key is absent. When it is true, both cancel rows only show an information
            // dialog.
            m_bPayDay = i.getExtras().getBoolean("SMARTDOOR_PAYDAY");
        }

        // The pay type label, the history row and both cancel rows share one listener, which
        // dispatches on the view id.
        txtChangePayType.setOnClickListener(onClickListener);
        lyPayHistory.setOnClickListener(onClickListener);
        lyCloseReserve.setOnClickListener(onClickListener);
        lyClosePayment.setOnClickListener(onClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading here rather than in onInit refreshes the status whenever the screen returns to
        // the front, for example after coming back from the payment history list.
        smartdoor_payment_info();
    }

    private void smartdoor_payment_info()
    {
        if(g_App.isLogin() == false)
        {
            showToast("\ub85c\uadf8\uc778 \uc815\ubcf4\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");
            finish();
        }

        // Without user info the method returns before startService, so no request is posted and
        // the handler never runs.
        VillizineUserInfo userinfo = g_App.getLoginUserInfo();
        if(userinfo == null)
            return;

        String strAPTCODE = userinfo.strAptCode;
        String strDONG = userinfo.strDong;
        String strHO = userinfo.strHo;
        m_strUserID = userinfo.strUserId;

        // Paired with the endService call that opens m_handlerPaymentInfo.
        startService();

        // Posts to apt_villgate_plus.jsp under the server root. SID selects the server query, and
        // the apartment, dong, ho and user id are sent as parameters. The reply is delivered to
        // m_handlerPaymentInfo.
        String strLink = g_App.getWAS_ROOT() + "apt_villgate_plus.jsp";

        HttpEncryptCommThread httpFileUploadThread = new HttpEncryptCommThread(this, m_handlerPaymentInfo);
        httpFileUploadThread.setStrPostURL(strLink);

        httpFileUploadThread.setBuffer("SID", "select_smartdoor_mypayment_info");
        httpFileUploadThread.setBuffer("AptCode", strAPTCODE);
        httpFileUploadThread.setBuffer("Dong", strDONG);
        httpFileUploadThread.setBuffer("Ho", strHO);
        httpFileUploadThread.setBuffer("UserID", m_strUserID);

        // The request runs on the started thread and this method returns at once. The screen only
        // changes when the handler receives the reply.
        httpFileUploadThread.start();
    }

    private void initview(String strOrderStatus)
    {
        // Status "0" is an active subscription. The labels already filled by the handler are kept,
        // and the pay type link and cancel area are shown.
        if(strOrderStatus.contentEquals("0")) {
            //정기결제중
            txtSubscriptionStatus.setText("\uc815\uae30\uacb0\uc81c\uc911");
            txtSubscriptionStatus.setBackgroundResource(R.drawable.villizine_white_box);
            txtChangePayType.setVisibility(View.VISIBLE);
            lyCancel.setVisibility(View.VISIBLE);
        }
        else if(strOrderStatus.contentEquals("1")) {
            //자동결제해지 예약됨
            txtSubscriptionStatus.setText("\uc790\ub3d9\uacb0\uc81c \ud574\uc9c0 \uc608\uc57d\ub428");
            // Status "1" is a reserved cancellation. The date, price and pay info labels are
            // overwritten with the same placeholder text and both actions are hidden, so a
            // reserved subscription offers no further cancel buttons here.
            txtSubscriptionStatus.setBackgroundResource(R.drawable.villizine_gray100_box);
            txtReserveDate.setText("\uc5c6\uc74c");
            txtPrice.setText("\uc5c6\uc74c");
            txtPayInfo.setText("\uc5c6\uc74c");
            txtChangePayType.setVisibility(View.GONE);
            lyCancel.setVisibility(View.GONE);
        }
        else
        {
            // Any other code, including an empty string, is handled like "1" except for the status
            // message.
            txtSubscriptionStatus.setText("\uc815\uae30\uacb0\uc81c \uc815\ubcf4\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");
            txtSubscriptionStatus.setBackgroundResource(R.drawable.villizine_gray100_box);
            txtReserveDate.setText("\uc5c6\uc74c");
            txtPrice.setText("\uc5c6\uc74c");
            txtPayInfo.setText("\uc5c6\uc74c");
            txtChangePayType.setVisibility(View.GONE);
            lyCancel.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on the clicked view's id. The pay type label only shows a toast.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            switch(v.getId())
            {
                case R.id.tvtv_change_paytype:  // 결제수단 변경
                    showToast("\uc11c\ube44\uc2a4 \uc900\ube44\uc911 \uc785\ub2c8\ub2e4.");
                    break;
                // Opens the payment history list. onResume reloads this screen when the user comes
                // back.
                case R.id.ly_pay_history:
                    Intent intent = new Intent(VillizineSmartDoorMyPayment.this, VillizineSmartDoorPaymentList.class);
                    startActivity(intent);
                    break;
                case R.id.ly_close_reserve: //정기결제 해지 예약
                {
                    // On the pay day both cancel paths stop at an information dialog whose button
                    // does nothing, and they return without sending any request.
                    if(m_bPayDay == true)
                    {
                        //정기결제 당일에는 해지 하면 안됨
                        new AlertDialog.Builder(m_context, R.style.custom_alert)
                                .setTitle("\uc815\uae30\uacb0\uc81c \ud574\uc9c0")
                                .setMessage("\uc815\uae30\uacb0\uc81c \ub2f9\uc77c\uc5d0\ub294 \uacb0\uc81c\uc694\uccad\uac74\uc774 \uc9c4\ud589\uc911 \uc774\ubbc0\ub85c \ud574\uc9c0\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.")
                                .setPositiveButton("\ud655\uc778", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                })
                                .show();
                        return;
                    }

                    // Only the positive button sends a request, calling smartdoor_cancel with "1",
                    // the reservation type. The negative button just closes the dialog.
                    new AlertDialog.Builder(m_context, R.style.custom_alert)
                            .setTitle("\uc815\uae30\uacb0\uc81c \ud574\uc9c0")
                            .setMessage("\ube4c\uac8c\uc774\ud2b8 \uc815\uae30\uacb0\uc81c\ub97c \ud574\uc9c0 \ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?\n\n\ud574\uc9c0\uc2dc \ub2e4\uc74c \uacb0\uc81c \uc608\uc815\uc77c\uc5d0 \uc0c1\ud488\uc774 \ud574\uc9c0\ub429\ub2c8\ub2e4.\n\uc0c1\ud488\uc774 \ud574\uc9c0\ub418\uae30 \uc804\uae4c\uc9c0\ub294 \ube4c\uac8c\uc774\ud2b8 \uacf5\ub3d9 \ud604\uad00\ubb38 \uc790\ub3d9 \ubb38\uc5f4\ub9bc \uae30\ub2a5\uc744 \uacc4\uc18d \uc774\uc6a9 \ud558\uc2e4 \uc218 \uc788\uc2b5\ub2c8\ub2e4.")
                            .setPositiveButton("\ud574\uc9c0", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    smartdoor_cancel("1");
                                }
                            })
                            .setNegativeButton("\ucde8\uc18c", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            })
                            .show();
                    break;
                }
                case R.id.ly_close_payment: //즉시 해지
                {
                    // Same pay-day guard as the reservation path, with a longer message.
                    if(m_bPayDay == true)
                    {
                        //정기결제 당일에는 해지 하면 안됨
                        new AlertDialog.Builder(m_context, R.style.custom_alert)
                                .setTitle("\uc815\uae30\uacb0\uc81c \ud574\uc9c0")
                                .setMessage("\uc815\uae30\uacb0\uc81c \ub2f9\uc77c\uc5d0\ub294 \uacb0\uc81c\uc694\uccad\uac74\uc774 \uc9c4\ud589\uc911 \uc774\ubbc0\ub85c \ud574\uc9c0\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.\n\ub2f9\uc77c \ud574\uc9c0\ub97c \uc6d0\ud558\uc2e4 \uacbd\uc6b0 \uacb0\uc81c\uac00 \uc644\ub8cc\ub41c \ud6c4 \ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.")
                                .setPositiveButton("\ud655\uc778", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                })
                                .show();
                        return;
                    }

                    String strMessage = "\ube4c\uac8c\uc774\ud2b8 \uc774\uc6a9\uc744 \uc989\uc2dc \ud574\uc9c0 \ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?\n\n\ud574\uc9c0\uc2dc \ube4c\uac8c\uc774\ud2b8 \uacf5\ub3d9 \ud604\uad00\ubb38 \uc790\ub3d9 \ubb38\uc5f4\ub9bc \uae30\ub2a5 \uc774\uc6a9\uc774 \uc911\uc9c0\ub429\ub2c8\ub2e4.\n\uacb0\uc81c\ud558\uc2e0 \uae08\uc561\uc740 \uc774\uc6a9\uc77c\uc218\ub97c \uc81c\uc678\ud55c \ub098\uba38\uc9c0 \uae08\uc561\uc774 \uc77c\ud560 \uacc4\uc0b0 \ub418\uc5b4 \uc601\uc5c5\uc77c \uae30\uc900 5\uc77c\ub0b4\ub85c \uacb0\uc81c \uc218\ub2e8\uc73c\ub85c \ucde8\uc18c \ucc98\ub9ac \ub429\ub2c8\ub2e4.";

                    // The message is chosen by the refund field. When no remaining-day refund was
                    // computed, m_nCancelPrice is 0 and the full-cancellation text replaces the
                    // default.
                    if(m_nCancelPrice == 0)
                    {   //이용일수를 제외한 나머지 금액이 없으면 전체 취소이므로 메시지를 전체 취소 메시지로 변경한다.
                        strMessage = "\ube4c\uac8c\uc774\ud2b8 \uc774\uc6a9\uc744 \uc989\uc2dc \ud574\uc9c0 \ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?\n\n\ud574\uc9c0\uc2dc \ube4c\uac8c\uc774\ud2b8 \uacf5\ub3d9 \ud604\uad00\ubb38 \uc790\ub3d9 \ubb38\uc5f4\ub9bc \uae30\ub2a5 \uc774\uc6a9\uc774 \uc911\uc9c0\ub429\ub2c8\ub2e4.\n\uacb0\uc81c\ud558\uc2e0 \uae08\uc561\uc740 \ub4f1\ub85d\ud558\uc2e0 \uacb0\uc81c \uc218\ub2e8\uc73c\ub85c \ucde8\uc18c \ucc98\ub9ac \ub429\ub2c8\ub2e4.";
                    }

                    new AlertDialog.Builder(m_context, R.style.custom_alert)
                            .setTitle("\uc989\uc2dc \ud574\uc9c0")
                            .setMessage(strMessage)
                            .setPositiveButton("\ud574\uc9c0", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Sends type "2" together with the refund currently held in
                                    // m_nCancelPrice.
                                    smartdoor_cancel("2");
                                }
                            })
                            .setNegativeButton("\ucde8\uc18c", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            })
                            .show();
                    break;
                }
            }
        }
    };

    /**
     * Reply handler for the payment-info request. It is created while the activity is constructed,
     * so its UI updates run on that thread.
     */
    Handler m_handlerPaymentInfo = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ends the service started in smartdoor_payment_info before any of the early returns
            // below.
            endService();
            Bundle bundle = msg.getData();
            if(bundle == null)
                return;

            String strNetwork = bundle.getString("NETWORK");
            // A NETWORK value of NONE means there is no connection. Only a toast is shown and no
            // label changes.
            if(strNetwork != null && strNetwork.contentEquals("NONE"))
            {
                showToast("wifi\ub098 \ub370\uc774\ud130 \uc5f0\uacb0 \uc0c1\ud0dc\ub97c \ud655\uc778\ud574\uc8fc\uc138\uc694.");
                return;
            }
            String strResult = bundle.getString("RESULT");
            // Any RESULT other than SUCCESS, including a missing key, shows the default error
            // message followed by the server's ERRMSG on a new line.
            if(strResult == null || strResult.contentEquals("SUCCESS") == false)
            {
                String strErrMsg = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
                return;
            }

            // ROW_COUNT and COL_COUNT arrive as strings. If either is missing, empty, zero or
            // negative, the handler ends without touching the screen. A non-numeric value throws
            // from Integer.parseInt.
            String strRowCount = bundle.getString("ROW_COUNT");
            if(strRowCount == null || strRowCount.contentEquals(""))
                return;
            String strColCount = bundle.getString("COL_COUNT");
            if(strColCount == null || strColCount.contentEquals(""))
                return;

            int nRowCount = Integer.parseInt(strRowCount);
            if(nRowCount <= 0)
                return;

            int nColCount = Integer.parseInt(strColCount);
            if(nColCount <= 0 || nColCount <= 0)
                return;

            // DATA is a flat list of column values. Only the first row is read, by position, so
            // the list needs at least twelve entries (indices 0 to 11).
            ArrayList<String> arrayList = bundle.getStringArrayList("DATA");
            if(arrayList == null || arrayList.size() <= 0)
                return;

            String strRowKey = arrayList.get(0);
            String strOrderStatus = arrayList.get(1);
            String strItemName = arrayList.get(2);
            String strPrice = arrayList.get(3);
            String strBuildType = arrayList.get(4);
            // The order id at index 5 is kept in a field because smartdoor_cancel sends it as
            // SubscriptionID.
            m_strORDER_ID = arrayList.get(5);
            String strPayType = arrayList.get(6);
            String strPayInfo1 = arrayList.get(7);
            String strPayInfo2 = arrayList.get(8);
            String strNextPayDate = arrayList.get(9);
            // Indices 10 and 11 must parse as integers, and they feed the refund calculation
            // below.
            int nMonthlyRawPrice = Integer.parseInt(arrayList.get(10));
            int nAlwaysItemCount = Integer.parseInt(arrayList.get(11));
            // With a count of zero or less the refund is left unchanged. It stays 0 on the first
            // load, or keeps the value from an earlier reply.
            if(nAlwaysItemCount > 0)
            {   //이용일수를 뺀 나머지 일수를 이용하지 않았다면 해당 잔여일수의 금액을 취소금액으로 계산한다.
                // Integer arithmetic: the price is divided by nMonthlyRawPrice first, which
                // truncates, and then multiplied by the remainder. Price "30000" with 30 and 10
                // gives (30000 / 30) * (30 - 10) = 1000 * 20 = 20000. Price "10000" with 30 and 10
                // gives 333 * 20 = 6660.
                m_nCancelPrice = (Integer.parseInt(strPrice) / nMonthlyRawPrice) * (nMonthlyRawPrice - nAlwaysItemCount);
            }

            // The labels are filled for every status, and the price gets a unit suffix after
            // formatting.
            txtReserveDate.setText(DateUtility.getEasyYYYYMMDD_FromYYYYMMhhmmss(strNextPayDate));
            txtItemName.setText(strItemName);
            txtPrice.setText(StringUtility.getNumberInsertComma(strPrice) + "\uc6d0");
            txtPayType.setText(strPayType);
            txtPayInfo.setText(strPayInfo1 + " " + strPayInfo2);

            // Must run after the labels are set, because for status "1" and unknown statuses it
            // replaces the date, price and pay info with placeholders.
            initview(strOrderStatus);
        }
    };

    /**
     * strCancelTime selects one of the two types in the block comment below. The order id, refund
     * and user id come from fields that the last info reply set.
     */
    private void smartdoor_cancel(String strCancelTime)
    {
        /*
        strCancelTime
        1 : 상품자동이용 기간 해지, 결제일 전일에 카드가 재승인 안됨
        2 : 즉시 해지, 환불
         */

        startService();

        // Posts to apt_subscribe.jsp with its own SID, and the reply goes to m_handlerCancel
        // rather than the info handler.
        String strLink = g_App.getWAS_ROOT()+"apt_subscribe.jsp";

        HttpEncryptCommThread httpFileUploadThread = new HttpEncryptCommThread(this, m_handlerCancel);
        httpFileUploadThread.setStrPostURL(strLink);

        httpFileUploadThread.setBuffer("SID", "update_subscribe_cancel_smartdoor");
        httpFileUploadThread.setBuffer("SubscriptionID", m_strORDER_ID);
        httpFileUploadThread.setBuffer("CancelTime", strCancelTime);
        // The refund is sent for both types. For a reservation it is whatever the info reply
        // computed, possibly 0.
        httpFileUploadThread.setBuffer("CancelPrice", Integer.toString(m_nCancelPrice));
        httpFileUploadThread.setBuffer("UserID", m_strUserID);

        httpFileUploadThread.start();
    }

    /**
     * Reply handler for the cancel request. Its network, result and count checks match
     * m_handlerPaymentInfo, and only then is the first row of DATA read.
     */
    Handler m_handlerCancel = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            endService();
            Bundle bundle = msg.getData();
            if(bundle == null)
                return;

            String strNetwork = bundle.getString("NETWORK");
            if(strNetwork != null && strNetwork.contentEquals("NONE"))
            {
                showToast("wifi\ub098 \ub370\uc774\ud130 \uc5f0\uacb0 \uc0c1\ud0dc\ub97c \ud655\uc778\ud574\uc8fc\uc138\uc694.");
                return;
            }
            String strResult = bundle.getString("RESULT");
            if(strResult == null || strResult.contentEquals("SUCCESS") == false)
            {
                String strErrMsg = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
                return;
            }

            String strRowCount = bundle.getString("ROW_COUNT");
            if(strRowCount == null || strRowCount.contentEquals(""))
                return;
            String strColCount = bundle.getString("COL_COUNT");
            if(strColCount == null || strColCount.contentEquals(""))
                return;

            int nRowCount = Integer.parseInt(strRowCount);
            if(nRowCount <= 0)
                return;

            int nColCount = Integer.parseInt(strColCount);
            if(nColCount <= 0 || nColCount <= 0)
                return;

            ArrayList<String> arrayList = bundle.getStringArrayList("DATA");
            if(arrayList == null || arrayList.size() <= 0)
                return;

            // Column 0 is the result code, with "1" meaning success, and column 1 holds the cancel
            // type. It is final so the dialog callback below can read it.
            String strResultCode = arrayList.get(0);
            final String strCancelTime = arrayList.get(1);

            if(strResultCode.contentEquals("1"))
            {
                // The follow-up runs only when the user presses confirm, not when the dialog
                // appears.
                new AlertDialog.Builder(m_context, R.style.custom_alert)
                        .setTitle("\ube4c\uac8c\uc774\ud2b8")
                        .setMessage("\ud574\uc9c0 \ub418\uc5c8\uc2b5\ub2c8\ub2e4.")
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
                                // Only type "2" closes the screen. Any other value reloads the
                                // info, so the status label changes to the reserved layout.
                                if(strCancelTime.contentEquals("2"))
                                {   //즉시 해지일때 정기결제 현황으로 돌아가면 해지된 현황을 보여줄려면 네트워크에서 데이터를 가져와야 한다.
                                    //즉시 해지이므로 현재 화면을 종료 시켜버린다.
                                    finish();
                                }
                                else
                                {   //해지 예약일 경우 네트워크에서 해지 예약으로 데이터를 가져와서 현재 화면을 갱신해준다.
                                    smartdoor_payment_info();
                                }
							}
						})
                        .show();
            }
            else
            {
                // After a failure code, confirming reloads the info so the status and refund match
                // the server again.
                new AlertDialog.Builder(m_context, R.style.custom_alert)
                        .setTitle("\ube4c\uac8c\uc774\ud2b8")
                        .setMessage("\ucc98\ub9ac\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.")
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                smartdoor_payment_info();
                            }
                        })
                        .show();
            }
        }
    };
}
