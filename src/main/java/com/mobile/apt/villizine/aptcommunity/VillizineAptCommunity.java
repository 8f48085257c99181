/*
 * Community reservation menu that asks the server which facility types the user's apartment offers
 * and what the management office number is, then shows or hides the matching panels.
 * onRegisterHandler looks up the views. onInit wires the clicks and sends two requests to one URL,
 * told apart by their SID value. Each reply comes back as a Bundle to its own Handler. The golf
 * and table tennis panels open the reservation screen with menu codes "01" and "02", the same
 * codes looked for in the type reply.
 */
package com.mobile.apt.villizine.aptcommunity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;

public class VillizineAptCommunity extends BaseActivity {
    /**
     * Set in onInit from the app's server root; both requests post to this URL.
     */
    private String m_strServiceURL = "";

    private LayoutInflater m_Inflater = null;

    private LinearLayout m_lyGolf = null;
    private LinearLayout m_lyTabletennis = null;
    private LinearLayout m_lyAptCommunityCall = null;
    private LinearLayout m_lyAptCommunityCallNull = null;
    private TextView m_txtReseevationList = null;

    /**
     * TextView that receives the office number from the second reply.
     */
    private TextView m_strAptManagementOfficeCall = null;

    private ArrayList<VillizineAptCommunityReservationRowItem> m_Rowitem = null;

    /**
     * Receives the facility-type reply. It is built with the no-argument Handler constructor while
     * the activity is created on the main thread, so handleMessage runs there and may change views
     * directly.
     */
    Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }

            // Checked before RESULT: a "NONE" network value stops the method after a toast.
            String strReturnData = bundle.getString("NETWORK");

            if (strReturnData != null && strReturnData.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            strReturnData = bundle.getString("RESULT");

            // Any other RESULT, including a missing one, falls through to the error dialog in the
            // else branch.
            if (strReturnData != null && strReturnData.contentEquals("SUCCESS")) {
                String strRowCount = bundle.getString("ROW_COUNT");

                if (strRowCount == null || strRowCount.contentEquals("")) {
                    return;
                }

                String strColCount = bundle.getString("COL_COUNT");

                if (strColCount == null || strColCount.contentEquals("")) {
                    return;
                }

                // Counts are parsed with Integer.parseInt, so a non-numeric value throws
                // NumberFormatException here instead of returning quietly.
                int nRowCount = Integer.parseInt(strRowCount);

                // An empty result leaves both panels at the visibility the layout gave them.
                if (nRowCount <= 0) {
                    return;
                }

                int nColmnCount = Integer.parseInt(strColCount);

                if (nColmnCount <= 0) {
                    return;
                }

                // Only single-column replies are read; with more columns the panels stay as they
                // were.
                if (nColmnCount == 1) {
                    ArrayList<String> arrList = bundle.getStringArrayList("DATA");

                    if (arrList == null || arrList.size() <= 0) {
                        return;
                    }

                    ArrayList<String> arrData = new ArrayList<>();
                    // The pre-increment inside get makes this visit every index once. For size 3,
                    // i runs -1, 0, 1 and reads indices 0, 1, 2, then stops once i reaches 2.
                    for (int i = -1; i < arrList.size() - 1; ) {
                        arrData.add(arrList.get(++i));
                    }

                    // Each row holds one type code, and contains checks for "01" and "02" anywhere
                    // in the reply regardless of order or duplicates.
                    boolean bGolf = arrData.contains("01");
                    boolean bTabletennis = arrData.contains("02");

                    // Visibility is set both ways, so a later reply can also hide a panel that an
                    // earlier one showed.
                    if (bGolf) {
                        m_lyGolf.setVisibility(View.VISIBLE);
                    } else {
                        m_lyGolf.setVisibility(View.GONE);
                    }

                    if (bTabletennis) {
                        m_lyTabletennis.setVisibility(View.VISIBLE);
                    } else {
                        m_lyTabletennis.setVisibility(View.GONE);
                    }
                }
            }

            else {
                String strErrMsg = bundle.getString("ERRMSG");
                // The server's ERRMSG is appended after the default message; if it is missing,
                // string concatenation shows the word null.
                VillizineAlertDialog.showCustomAlertDialog(VillizineAptCommunity.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
                return;
            }

        }
    };

    /**
     * Shared by the header's back button and the three menu views, choosing the action by view id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.btn_left :
                    finish();
                    break;

                case R.id.ly_aptcommunitygolf :
                    // Both facility panels open the same reservation screen; only the
                    // CommunityMenu code tells them apart.
                    intent = new Intent(m_context, VillizineAptCommunityReservation.class);
                    intent.putExtra("CommunityMenu", "01");
                    startActivity(intent);
                    break;

                case R.id.ly_aptcommunitytabletennis :
                    intent = new Intent(m_context, VillizineAptCommunityReservation.class);
                    intent.putExtra("CommunityMenu", "02");
                    startActivity(intent);
                    break;

                case R.id.txt_aptcommunitylist :
                    // The reservation list screen is opened with no extras.
                    intent = new Intent(m_context, VillizineAptCommunityReservationList.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Receives the office-number reply. Its guard steps match m_handler, but a zero or negative
     * row count here switches to the placeholder panel instead of returning silently.
     */
    Handler m_handlerManagementOfficeNumber = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }

            String strReturnData = bundle.getString("NETWORK");

            if (strReturnData != null && strReturnData.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            strReturnData = bundle.getString("RESULT");

            if (strReturnData != null && strReturnData.contentEquals("SUCCESS")) {
                String strRowCount = bundle.getString("ROW_COUNT");

                if (strRowCount == null || strRowCount.contentEquals("")) {
                    return;
                }

                String strColCount = bundle.getString("COL_COUNT");

                if (strColCount == null || strColCount.contentEquals("")) {
                    return;
                }

                int nRowCount = Integer.parseInt(strRowCount);

                if (nRowCount <= 0) {
                    m_lyAptCommunityCall.setVisibility(View.GONE);
                    m_lyAptCommunityCallNull.setVisibility(View.VISIBLE);
                    return;
                }

                int nColmnCount = Integer.parseInt(strColCount);

                if (nColmnCount <= 0) {
                    return;
                }

                if (nColmnCount == 1) {
                    ArrayList<String> arrList = bundle.getStringArrayList("DATA");

                    if (arrList == null || arrList.size() <= 0) {
                        return;
                    }
                    String strNumber = "";
                    // Same index walk as in m_handler, but each pass overwrites strNumber, so only
                    // the last row is kept: for rows ["A", "B"] the number shown is "B".
                    for (int i = -1; i < arrList.size() - 1; ) {
                        strNumber = arrList.get(++i);
                    }

                    // An empty value, or one containing the text "null", counts as no number and
                    // switches to the placeholder panel.
                    if (strNumber.contentEquals("") || strNumber.contains("null")) {
                        m_lyAptCommunityCall.setVisibility(View.GONE);
                        m_lyAptCommunityCallNull.setVisibility(View.VISIBLE);
                    } else {
                        m_lyAptCommunityCall.setVisibility(View.VISIBLE);
                        m_lyAptCommunityCallNull.setVisibility(View.GONE);
                    }

                    // The text is set even when its panel has just been hidden.
                    m_strAptManagementOfficeCall.setText(strNumber);
                }
            }

            else {
                String strErrMsg = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(VillizineAptCommunity.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
                return;
            }

        }
    };

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
        m_Inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // These lookups must run before onInit, which attaches listeners to the views found here
        // and whose handlers change their visibility.
        m_lyGolf = (LinearLayout)findViewById(R.id.ly_aptcommunitygolf);
        m_lyTabletennis = (LinearLayout)findViewById(R.id.ly_aptcommunitytabletennis);
        m_txtReseevationList = (TextView)findViewById(R.id.txt_aptcommunitylist);
        m_strAptManagementOfficeCall = (TextView)findViewById(R.id.txt_managementofficecall);
        m_lyAptCommunityCall = (LinearLayout)findViewById(R.id.ly_aptcommunitycall);
        m_lyAptCommunityCallNull = (LinearLayout)findViewById(R.id.ly_aptcommunitycall_null);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout layout = getTopHeaderLayout();

        if (layout == null) {
            return;
        }

        layout.setLeftButtonDefaultSetting(false);

        Button btnLeft = (Button) layout.findViewById(R.id.btn_left);
        if (btnLeft != null) {
            btnLeft.setText(R.string.prev);
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundResource(android.R.color.transparent);

            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // The back button shares m_onClickListener, whose btn_left case finishes the activity.
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);


            // Gives the back button a fixed size of 40 by 28 dp. A negative conversion result
            // returns early, which also skips the custom title set below.
            int nLayoutHeigth = NumberUtility.getDpToPixel(this, 28);
            if (nLayoutHeigth < 0) {
                return;
            }

            int nLayoutWidget = NumberUtility.getDpToPixel(this, 40);
            if (nLayoutWidget < 0) {
                return;
            }
            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(nLayoutWidget, nLayoutHeigth);
            layoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(layoutparams);
        }

        // Reached when btnLeft is absent or both sizes convert to non-negative pixel values.
        layout.setCustomTitle(true);
        layout.setCustomTitleTextResource(R.string.submain_title_aptcommunityreservation);

        NumberUtility.getDpToPixel(this, 28);
    }

    @Override
    protected void onInit() {
        // Both requests use this one URL; the SID buffer value selects which query the server
        // runs.
        m_strServiceURL = g_App.getWAS_ROOT() + "apt_community_reservation.jsp";

        m_Rowitem = new ArrayList<>();
        m_Rowitem.clear();

        m_lyGolf.setOnClickListener(m_onClickListener);
        m_lyTabletennis.setOnClickListener(m_onClickListener);
        m_txtReseevationList.setOnClickListener(m_onClickListener);

        // Both requests are started here, each with its own handler, so the two replies update
        // separate panels independently.
        selectListItems();

        ManagementOfficeCall();
    }

    private void selectListItems() {

        // Without a login no request is sent, and the panels keep the visibility the layout gave
        // them.
        if (!g_App.isLogin()) {
            return;
        }

        m_Rowitem.clear();
        final HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handler);
        thread.setStrPostURL(m_strServiceURL);
        thread.setBuffer("SID", "select_aptcommunity_type");
        // Besides SID, the logged-in user's apartment code is the only value sent.
        thread.setBuffer("AptCode", g_App.getLoginUserInfo().strAptCode);
        thread.start();
    }

    private void ManagementOfficeCall() {
        if (!g_App.isLogin()) {
            return;
        }

        m_Rowitem.clear();
        // Same request shape as selectListItems, but the reply goes to
        // m_handlerManagementOfficeNumber.
        final HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerManagementOfficeNumber);
        thread.setStrPostURL(m_strServiceURL);
        thread.setBuffer("SID", "select_aptcommunity_managementofficecall");
        thread.setBuffer("AptCode", g_App.getLoginUserInfo().strAptCode);
        thread.start();
    }

    @Override
    protected int getContentViewResource() {
        // Layout resource holding every view looked up in onRegisterHandler.
        return R.layout.villizine_aptcommunity;
    }
}
