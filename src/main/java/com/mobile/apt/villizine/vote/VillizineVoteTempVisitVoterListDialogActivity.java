/*
 * Shows a popup list of voter names for one apartment code, dong and ho, and returns the name the
 * user taps to the caller. onInit builds the adapter over m_arrRowitem, reads those three values
 * from the launching Intent, then posts a request on a background thread. m_handlerSearchVoter
 * receives the reply, fills the shared row list and refreshes the adapter. getIntentData must run
 * before requestVoterListDongHo, because the request does nothing while any field is empty.
 * m_bLockRequest stops a second request from starting while one is still pending.
 */
package com.mobile.apt.villizine.vote;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineToast;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.VillizinePopupListDialogActivity;

import java.util.ArrayList;

public class VillizineVoteTempVisitVoterListDialogActivity extends VillizinePopupListDialogActivity
{
    /**
     * Set when a request starts and cleared when the handler gets any reply.
     */
    private boolean m_bLockRequest = false;
    private String m_strRequestAptCode = "";
    private String m_strRequestDong = "";
    private String m_strRequestHo = "";

    // 선거인명부 리스트
    private ListView m_listVotable = null;
    /**
     * The adapter holds this same list, so rows added here show up after notifyDataSetChanged
     * without setting the adapter again.
     */
    private ArrayList<String> m_arrRowitem = new ArrayList<String>();
    private VillizineVoteTempVisitVoterListAdpater m_Adapter = null;

    @Override
    protected void onInit()
    {
        initLayout();
        getIntentData();

        requestVoterListDongHo();
    }

    private void initLayout()
    {
        // The adapter is created before the ListView check, so m_Adapter is set even when there is
        // no list view, and the handler can still call notifyDataSetChanged on it.
        m_Adapter = new VillizineVoteTempVisitVoterListAdpater(m_context, R.layout.villizine_vote_temp_visit_voter_listitem_card, m_arrRowitem);

        ListView contentsLV = getContentsListView();
        // Without a contents ListView the adapter and click listener are never attached, but
        // onInit still sends the request.
        if(contentsLV == null) {
            return;
        }

        m_listVotable = contentsLV;
        m_listVotable.setAdapter(m_Adapter);
        m_listVotable.setOnItemClickListener(m_ItemClickListener);
        m_listVotable.setVisibility(View.VISIBLE);
    }

    private void showVotableListLayout() {
        // For dong "101" and ho "1203" the title becomes "101동 1203호 선거인명부 리스트"; the button has a
        // null listener.
        setTitle(m_strRequestDong + "동 " + m_strRequestHo + "호 선거인명부 리스트");
        setPositiveButton("확인", null);
    }

    private void getIntentData() {
        Intent thisIntent = getIntent();
        if(thisIntent == null) {
            return;
        }

        Bundle bn = thisIntent.getExtras();
        if(bn == null) {
            return;
        }

        // Bundle.getString gives null for a missing key, and requestVoterListDongHo treats null
        // the same as empty.
        m_strRequestAptCode = bn.getString("USER_APTCODE");
        m_strRequestDong = bn.getString("USER_DONG");
        m_strRequestHo = bn.getString("USER_HO");
    }

    public void requestVoterListDongHo() {
        // If any of the three keys is null or empty, no request is sent and the list stays empty.
        if(m_strRequestAptCode == null || m_strRequestAptCode.contentEquals("")) {
            return;
        }

        if(m_strRequestDong == null || m_strRequestDong.contentEquals("")) {
            return;
        }

        if(m_strRequestHo == null || m_strRequestHo.contentEquals("")) {
            return;
        }

        if(m_bLockRequest == true) {
            return;
        }

        // The list is cleared before each request so a repeated query does not add the same rows
        // twice.
        m_arrRowitem.clear();

        m_bLockRequest = true;

        String strRequestPostURL = g_App.getWAS_SERVLET_ROOT() + "vote/select_voter_list";

        // ThreadStart
        HttpEncryptCommThread post = new HttpEncryptCommThread(this, m_handlerSearchVoter);
        post.setStrPostURL(strRequestPostURL);
        // The apartment code, dong and ho are posted as the AptCode, Dong and Ho parameters.
        post.setBuffer("AptCode", m_strRequestAptCode);
        post.setBuffer("Dong", m_strRequestDong);
        post.setBuffer("Ho", m_strRequestHo);
        // The reply comes back through m_handlerSearchVoter.
        post.start();    // Thread로 웹서버에 접속
    }

    Handler m_handlerSearchVoter = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String strErrorMsg;

            showLoadingLayout(false);

            // The lock is cleared before any early return, so every reply allows a new request.
            m_bLockRequest = false;

            Bundle response = msg.getData();
            if(response == null) {
                return;
            }

            String strNetwork = response.getString("NETWORK");
            // When there is no network, only a toast is shown and the dialog stays open.
            if(strNetwork != null && strNetwork.contentEquals("NONE")) {
                VillizineToast toast = new VillizineToast(m_context);
                toast.showToast("wifi나 데이터 연결 상태를 확인해주세요.", Toast.LENGTH_SHORT);
                return;
            }

            String strResult = response.getString("RESULT");
            if(strResult != null && strResult.contentEquals("SUCCESS"))
            {
                String strRowCount = response.getString("ROW_COUNT");
                // If either count is missing, the handler returns without showing any message.
                if(strRowCount == null || strRowCount.contentEquals("")) {
                    return;
                }

                String strColCount = response.getString("COL_COUNT");
                if(strColCount == null || strColCount.contentEquals("")) {
                    return;
                }

                // parseInt throws NumberFormatException if ROW_COUNT is not numeric.
                int nRowCount = Integer.parseInt(strRowCount);
                // A zero row count shows a message inside the dialog instead of closing it.
                if(nRowCount <= 0) {
                    String strMsg = "조회된 정보가 없습니다. 입력한 정보가 정확한 지 확인해주세요.";

                    setMessage(strMsg);
                    setPositiveButton("확인", null);

                    return;
                }

                int nColCount = Integer.parseInt(strColCount);
                // COL_COUNT is only checked for being at least 1 and is not used after this.
                if(nColCount < 1) {
                    return;
                }

                // DATA is a flat list of strings, and each string becomes one row and one
                // selectable name.
                ArrayList<String> tempArry = response.getStringArrayList("DATA");
                if(tempArry == null || tempArry.size() <= 0) {
                    String strMsg = "조회된 정보가 없습니다. 입력한 정보가 정확한 지 확인해주세요.";

                    setMessage(strMsg);
                    setPositiveButton("확인", null);

                    return;
                }

                for(int nItem = 0; nItem < tempArry.size(); nItem++)
                {
                    String strTemp = tempArry.get(nItem);

                    m_arrRowitem.add(strTemp);
                }

                showVotableListLayout();
                m_Adapter.notifyDataSetChanged();

                return;
            }

            // Any result other than SUCCESS shows the default error text plus ERRMSG, then closes
            // the activity without setting a result.
            strErrorMsg = response.getString("ERRMSG");

            VillizineToast toast = new VillizineToast(m_context);
            toast.showToast(VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMsg, Toast.LENGTH_LONG);

            finish();
        }
    };

    private AdapterView.OnItemClickListener m_ItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The row item is the voter string taken from DATA, returned as is.
            String strUserName = (String)parent.getAdapter().getItem(position);
            if(strUserName == null || strUserName.contentEquals("")) {
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("USER_NAME", strUserName);

            // The caller reads the chosen name from the USER_NAME extra.
            setResult(RESULT_OK, intent);
            finish();
        }
    };
}
