/*
 * Shows a popup list of the running votes that a given dong and ho unit has not yet voted in.
 * onInit shows the loading view and binds the adapter, then reads the apartment code, dong and ho
 * from the intent, then posts them to vote/select_votable_list. m_handlerSearchDongHo splits the
 * flat DATA reply into seven-field rows and appends them to m_arrRowitem, the same list the
 * adapter displays, and then refreshes the list. m_bLockRequest allows only one request in flight
 * at a time.
 */
package com.mobile.apt.villizine.vote;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineToast;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.VillizinePopupListDialogActivity;

import java.util.ArrayList;

public class VillizineVoteTempVisitVotableDongHoListDialogActivity extends VillizinePopupListDialogActivity {

    /**
     * Set just before the request thread starts and cleared as the first step of the handler, so
     * any reply unlocks it whatever its content.
     */
    private boolean m_bLockRequest = false;
    private String m_strRequestAptCode = "";
    private String m_strRequestDong = "";
    private String m_strRequestHo = "";

    private ListView m_listVotable = null;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced, and notifyDataSetChanged then shows the new rows.
     */
    private ArrayList<VillizineVoteTempListRowItem> m_arrRowitem = new ArrayList<>();
    private VillizineVoteTempVisitVotableListAdpater m_Adapter = null;

    @Override
    protected void onInit() {
        initLayout();

        // Must run before requestVotableListDongHo, because the request returns early while any of
        // the three values is empty.
        getIntentData();

        // 투표 대상자 호 조회
        requestVotableListDongHo();
    }

    private void initLayout() {

        setLoadingMessage( "조회 중 입니다..." );
        showLoadingLayout( true );

        m_Adapter = new VillizineVoteTempVisitVotableListAdpater( m_context, R.layout.villizine_vote_temp_visit_votable_listitem_card, m_arrRowitem );

        ListView contentsLV = getContentsListView();
        if( contentsLV == null ) {
            return;
        }

        m_listVotable = contentsLV;
        m_listVotable.setAdapter( m_Adapter);
        m_listVotable.setVisibility( View.VISIBLE );
    }

    private void showVotableListLayout() {
        // For dong "101" and ho "1203", the title reads "101동 1203호 미투표 리스트".
        setTitle( m_strRequestDong + "동 " + m_strRequestHo + "호 미투표 리스트" );
        setPositiveButton( "확인", null );
    }

    private void getIntentData() {

        Intent thisIntent = getIntent();
        if( thisIntent == null ) {
            return;
        }

        Bundle paramBundle = thisIntent.getExtras();
        if( paramBundle == null ) {
            return;
        }

        m_strRequestAptCode = paramBundle.getString("USER_APTCODE");
        m_strRequestDong = paramBundle.getString("USER_DONG");
        m_strRequestHo = paramBundle.getString("USER_HO");
    }

    public void requestVotableListDongHo() {

        // An early return here leaves the loading layout from initLayout on screen, because only
        // the handler hides it.
        if( m_strRequestAptCode == null || m_strRequestAptCode.contentEquals("") ) {
            return;
        }

        if( m_strRequestDong == null || m_strRequestDong.contentEquals("") ) {
            return;
        }

        if( m_strRequestHo == null || m_strRequestHo.contentEquals("") ) {
            return;
        }

        if( m_bLockRequest ) {
            return;
        }

        m_arrRowitem.clear();
        m_bLockRequest = true;

        String strPostUrl = g_App.getWAS_SERVLET_ROOT() + "vote/select_votable_list";
        HttpEncryptCommThread commThread = new HttpEncryptCommThread( VillizineVoteTempVisitVotableDongHoListDialogActivity.this, m_handlerSearchDongHo );
        commThread.setStrPostURL( strPostUrl );
        commThread.setBuffer( "AptCode", m_strRequestAptCode );
        commThread.setBuffer( "Dong", m_strRequestDong );
        commThread.setBuffer( "Ho", m_strRequestHo );


        commThread.start();
    }

    Handler m_handlerSearchDongHo = new Handler() {
        @Override
        public void handleMessage( Message msg ) {
            super.handleMessage( msg );

            // Hiding the loading view and releasing the lock before any check means every reply
            // path, including failures, ends the loading state.
            showLoadingLayout( false );
            m_bLockRequest = false;

            Bundle recvBundle = msg.getData();
            if( recvBundle == null ) {
                return;
            }

            String strResult = recvBundle.getString( "NETWORK" );
            if( strResult != null && strResult.contentEquals( "NONE" ) ) {
                new VillizineToast( m_context ).showToast( "wifi나 데이터 연결 상태를 확인해주세요.", Toast.LENGTH_SHORT );
                return;
            }

            strResult = recvBundle.getString( "RESULT" );
            // A server or network error is shown as a long toast and closes the popup, unlike the
            // empty-result cases, which keep the popup open with a message.
            if( strResult == null || !strResult.contentEquals( "SUCCESS" ) ) {
                String strErrorMsg = recvBundle.getString( "ERRMSG" );
                new VillizineToast( m_context ).showToast(VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMsg, Toast.LENGTH_LONG);
                finish();
                return;
            }

            String strRowCount = recvBundle.getString( "ROW_COUNT" );
            if( strRowCount == null || strRowCount.contentEquals( "" ) ) {
                return;
            }

            String strColCount = recvBundle.getString( "COL_COUNT" );
            if( strColCount == null || strColCount.contentEquals( "" ) ) {
                return;
            }

            int iRowCount = Integer.parseInt( strRowCount );
            if( iRowCount <= 0 ) {
                setMessage( "투표 대상자가 아니거나 현재 진행중인 투표가 없습니다. 입력한 정보가 정확한 지 확인해주세요." );
                setPositiveButton( "확인", null );
                return;
            }

            int iColCount = Integer.parseInt( strColCount );
            // Fewer than six columns returns silently without filling the list or showing a
            // message.
            if( iColCount < 6 ) {
                return;
            }

            ArrayList<String> arrData = recvBundle.getStringArrayList( "DATA" );
            if( arrData == null || arrData.size() <= 0 ) {
                setMessage( "투표 대상자가 아니거나 현재 진행중인 투표가 없습니다. 입력한 정보가 정확한 지 확인해주세요." );
                setPositiveButton( "확인", null );
                return;
            }

            String strVoteSeq = "";
            String strVoteSubject = "";
            String strVoteType = "";
            String strDong = "";
            String strHo = "";
            String strVoteSubType = "";
            String strVoteEtc = "";

            // 한 행은 7개 항목으로 이루어진다.
            for( int i = -1; i < arrData.size() - 1; i += 7 ) {

                int index = i;
                strVoteSeq = arrData.get( ++index );
                strVoteSubject = arrData.get( ++index );
                strVoteType = arrData.get( ++index );
                strDong = arrData.get( ++index );
                strHo = arrData.get( ++index );
                strVoteSubType = arrData.get( ++index );
                strVoteEtc = arrData.get( ++index );

                m_arrRowitem.add( new VillizineVoteTempListRowItem( strVoteSeq, "1", strVoteSubject, strVoteType, strDong, strHo, strVoteSubType, strVoteEtc ) );
            }

            // The title and confirm button are set only after at least one row has been parsed, so
            // the empty-result paths keep the message layout instead.
            showVotableListLayout();

            m_Adapter.notifyDataSetChanged();

        }
    };
}
