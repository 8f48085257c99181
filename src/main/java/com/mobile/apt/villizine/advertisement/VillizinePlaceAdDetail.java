/*
 * Shows the details of one place advertisement, identified by the "PLACE" intent extra. onInit
 * builds the service URL and reads the id, and setAdDetail posts an encrypted request whose reply
 * reaches m_handlerDetailad. The handler checks the reply bundle and passes the nine fields of the
 * first row to viewDetail, which fills the text views and shows or hides the receipt button and
 * the more link. viewDetail keeps the newline-separated apartment list in m_strAptList, which the
 * click listener later shows in a scroll dialog. onInit uses views that onRegisterHandler binds,
 * so binding must happen first.
 */
package com.mobile.apt.villizine.advertisement;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineScrollDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class VillizinePlaceAdDetail extends BaseActivity {

    private TextView m_txtAdSchedule = null;
    private TextView m_txtAdAptList = null;
    private TextView m_txtADPrice = null;
    private TextView m_txtAdIndex = null;
    private TextView m_txtAdTotalUser = null;
    private TextView m_txtContract = null;
    private TextView m_txtPlaceName = null;
    private TextView m_txtAptCount = null;
    private TextView m_txtMoreAptList = null;
    private Button m_btnContract = null;
    private Button m_btnReceipt = null;

    /**
     * Set in onInit from the application's server root; every request in this screen posts to it.
     */
    private String m_strServiceURL = "";
    private String m_strADId = "";
    /**
     * Filled from column 3 of the reply, after the details are displayed.
     */
    private String m_strPaymentId = "";
    private String m_strContract = "";
    /**
     * Holds the apartment list with commas already turned into line breaks, so the more dialog
     * gets one name per line; stays empty until a reply with a non-empty list arrives.
     */
    private String m_strAptList = "";

    @Override
    protected void onRegisterHandler() {
        // Assigns the layout field that the base activity declares.
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);

        m_txtPlaceName = (TextView) findViewById(R.id.txt_place_name);
        m_txtAdSchedule = (TextView) findViewById(R.id.txt_ad_schedule);
        m_txtAdIndex = (TextView) findViewById(R.id.txt_ad_index);
        m_txtAdAptList = (TextView) findViewById(R.id.txt_place_ad_apt);
        m_txtAdTotalUser = (TextView) findViewById(R.id.txt_ad_total_user);
        m_txtADPrice = (TextView) findViewById(R.id.txt_total_price);
        m_txtContract = (TextView) findViewById(R.id.txt_contract);
        m_txtAptCount = (TextView) findViewById(R.id.txt_apt_count);
        m_txtMoreAptList = (TextView) findViewById(R.id.txt_more);


        m_btnReceipt = (Button) findViewById(R.id.btn_receipt);

    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topView = getTopHeaderLayout();
        if (topView == null) {
            return;
        }
        topView.setLeftButtonDefaultSetting(false);

        // 여기다가 좌측 버튼 처리하자.
        Button buttonLeft = (Button) topView.findViewById(R.id.btn_left); // 좌측 버튼
        if (buttonLeft != null) {
            buttonLeft.setText(R.string.prev); // 텍스트 베리션
            buttonLeft.setPadding(4, 0, 0, 0);
            buttonLeft.setBackgroundResource(android.R.color.transparent);
            buttonLeft.setTextColor(Color.parseColor("#666666"));
            buttonLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            buttonLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            buttonLeft.setOnClickListener(m_onClickListener); // 버튼이 해당 아이디과 매칭되어서 클릭됬을시 처리할 메소드 띄우기

            buttonLeft.setGravity(Gravity.CENTER_VERTICAL);

            // LEFT 버튼 레이아웃 크기 수정
            int nDefHeight = NumberUtility.getDpToPixel(this, 28);
            if (nDefHeight < 0) {
                return;
            }

            int nDefWidth = NumberUtility.getDpToPixel(this, 40);
            if (nDefWidth < 0) {
                return;
            }

            RelativeLayout.LayoutParams layoutParamsL
                    = new RelativeLayout.LayoutParams(nDefWidth, nDefHeight);
            // Pins the resized back button to the left edge of the header.
            layoutParamsL.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            buttonLeft.setLayoutParams(layoutParamsL);
        }

        topView.setCustomTitle(true);
        topView.setCustomTitleText("광고 내역");

        NumberUtility.getDpToPixel(this, 28);
    }

    @Override
    protected void onInit() {
        // The page name is appended to the root with no separator, so the root must end with its
        // own path separator.
        m_strServiceURL = g_App.getWAS_ROOT()
                + "apt_advertisement.jsp";

        m_btnReceipt.setOnClickListener(m_onClickListener);

        Intent intent = getIntent();
        if (intent != null) {
            // The extra's string form becomes the advertisement id; if there is no intent, the id
            // stays empty.
            m_strADId = intent.getExtras().get("PLACE").toString();
        }

        // An empty id means there is nothing to load, so the user gets a toast and the screen
        // closes without sending a request.
        if (m_strADId.contentEquals("")) {
            showToast("광고 정보를 가져오는데 실패했습니다.");
            finish();
        } else {
            setAdDetail(m_strADId);
        }

        m_txtMoreAptList.setOnClickListener(m_onClickListener);

    }

    private void setAdDetail(String strAdID) {
        if (strAdID.contentEquals("")) {
            showToast("광고 정보를 가져오는데 실패했습니다.");
            finish();
        }

        // wait 표시
        showWaitDialog(true, "", "");

        g_App.getLoginUserInfo();

        HttpEncryptCommThread httpComm = new HttpEncryptCommThread(this,
                m_handlerDetailad);
        httpComm.setStrPostURL(m_strServiceURL);
        // SID names the server operation; AdvertisementId picks the record.
        httpComm.setBuffer("SID",
                "detail_place_advertisement");
        httpComm.setBuffer("AdvertisementId", strAdID);
        // The thread does the network work off the UI thread and delivers the result bundle to
        // m_handlerDetailad.
        httpComm.start();

    }


    Handler m_handlerDetailad = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Hidden before any check, so every early return below still leaves the dialog closed.
            showWaitDialog(false, "", "");

            Bundle bundle = msg.getData();

            if (bundle == null) {
                return;
            }

            String strNetwork = bundle.getString("NETWORK");
            // The thread reports a missing connection with NETWORK set to "NONE"; this gives a
            // toast instead of an error dialog.
            if (strNetwork != null && strNetwork.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String strResult = bundle.getString("RESULT");
            if (strResult != null && strResult.contentEquals("SUCCESS")) {
                // 성공
                String strRowCount = bundle.getString("ROW_COUNT");
                if (strRowCount == null || strRowCount.contentEquals("")) {
                    return;
                }

                String strColumnCount = bundle.getString("COL_COUNT");
                if (strColumnCount == null || strColumnCount.contentEquals("")) {
                    return;
                }

                int nRowCount = Integer.parseInt(strRowCount);

                if (nRowCount <= 0) {
                    return;
                }

                int nColCount = Integer.parseInt(strColumnCount);
                // The row is read at indexes 0 to 8, so fewer than nine columns aborts quietly
                // with only a debug log.
                if (nColCount <= 0 || nColCount < 9) {
                    Log.d("TAG", "nColCount : " + nColCount);
                    return;
                }

                ArrayList<String> arrData = bundle
                        .getStringArrayList("DATA");

                if (arrData == null || arrData.size() <= 0)
                    return;

                // 데이터 담기
                String strPlaceName = arrData.get(0);
                String strPlaceSchedule = arrData.get(1);
                String strPlacePrice = arrData.get(2);
                String strPaymentId = arrData.get(3);
                String strTotalUser = arrData.get(4);
                String strContract = arrData.get(5);
                String strAdstate = arrData.get(6);
                String strADAptList = arrData.get(7);
                String strADIndexList = arrData.get(8);

                // The arguments follow viewDetail's own order, which differs from the column order
                // above.
                viewDetail(strPlaceName, strPlaceSchedule, strPlacePrice, strTotalUser, strADAptList, strADIndexList, strAdstate, strContract);
                m_strPaymentId = strPaymentId;
            } else {
                // Any RESULT other than SUCCESS, including a missing one, shows the default error
                // text followed by the server's ERRMSG.
                String strErrMsg = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(
                        m_context,
                        VillizineErrorCode.getDefaultErrorMessage() + "\n"
                                + strErrMsg);
            }
        }
    };

    private void viewDetail(String strPlaceName, String strPlaceSchedule, String strPlacePrice, String strTotalUser, String strAdAptList, String strADIndexList,
                            String strAdState, String strContract) {

        // Each field is applied only when non-empty, so an empty value leaves that view as the
        // layout set it.
        if (!strPlaceName.contentEquals("")) {
            m_txtPlaceName.setText(strPlaceName);
        }

        if (!strPlaceSchedule.contentEquals("")) {
            // The raw schedule string is reformatted by DateUtility before display.
            String strcallScheduleSplit = DateUtility.getEasyYYYYMMDDYYYYMMDD(strPlaceSchedule);
            m_txtAdSchedule.setText(strcallScheduleSplit);
        }

        if (!strPlacePrice.contentEquals("")) {
            // A plain number is grouped by thousands, so "1500000" becomes "1,500,000원"; text that
            // already contains 원 gets another 원 appended as is.
            if (!strPlacePrice.contains("원")) {
                DecimalFormat deFormatOrder = new DecimalFormat("#,###");
                String price = deFormatOrder.format(Integer.parseInt(strPlacePrice));
                m_txtADPrice.setText(price + "원");
            } else {
                m_txtADPrice.setText(strPlacePrice + "원");
            }
        }

        if (!strTotalUser.contentEquals("")) {
            m_txtAdTotalUser.setText(strTotalUser + "세대");
        }

        if (!strAdAptList.contentEquals("")) {

            // Names are comma-separated, so there is one more name than there are commas: "A,B,C"
            // has 2 commas and shows a count of 3.
            int nCount = countOccurrences(strAdAptList, ',');

            // The more link appears only when there are 11 or more commas, which means 12 or more
            // apartments.
            if (nCount > 10) {

                m_txtMoreAptList.setVisibility(View.VISIBLE);
            } else {
                m_txtMoreAptList.setVisibility(View.GONE);

            }
            m_txtAptCount.setText(String.valueOf(nCount + 1));
            // replaceAll treats "," as a regex, and a comma matches itself, so every comma becomes
            // a line break.
            strAdAptList = strAdAptList.replaceAll(",","\n");
            m_txtAdAptList.setText(strAdAptList);
            m_strAptList = strAdAptList;
        }

        if (!strADIndexList.contentEquals("")) {
            strADIndexList = strADIndexList.replaceAll(",","\n");
            m_txtAdIndex.setText(strADIndexList);

        }

        if (!strAdState.contentEquals("")) {

            // States below 2 hide the receipt button, and 2 or higher show it.
            int nAdState = Integer.parseInt(strAdState);

            if (nAdState < 2) {
                m_btnReceipt.setVisibility(View.GONE);
            } else {
                m_btnReceipt.setVisibility(View.VISIBLE);
            }
        }

        // With no contract text, the contract view is hidden instead of shown blank.
        if (!strContract.contentEquals("")) {
            m_txtContract.setText(strContract);
        } else {
            m_txtContract.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_place_ad_detail;
    }

    /**
     * One listener serves the back button, the receipt button and the more link, and it tells them
     * apart by view id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int nId = v.getId();

            // Opens a scrolling dialog with the newline-separated list that viewDetail saved.
            if (nId == R.id.txt_more) {
                VillizineScrollDialog.showCustomAlertDialog(m_context,
                        m_strAptList);
                return;
            }

            if (nId == R.id.btn_left) {

                finish();
                // Called right after finish so the closing uses the slide animations.
                overridePendingTransition(R.anim.right_in_activity,
                        R.anim.left_out_activity);
            }
        }
    };

    /**
     * Counts matches in one linear scan; empty text gives 0.
     */
    public static int countOccurrences(String text, char target) {
        int count = 0;

        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == target) {
                count++;
            }
        }

        return count;
    }


}
