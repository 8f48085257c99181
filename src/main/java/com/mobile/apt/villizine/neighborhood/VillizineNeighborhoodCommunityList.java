/*
 * Shows a paged, searchable list of neighborhood community posts for the current apartment, or for
 * all apartments, with advertisement banners placed inside the list. Loads start from onResume,
 * from a pull-to-refresh, from scrolling to the bottom, from search and from the header toggle,
 * and each goes through refreshActivitySysAdmin or clearAndGetList to addListItems or
 * addSysAdminListItems. Those start an HttpEncryptCommThread whose reply reaches a Handler that
 * splits a flat string list into rows by column count, appends them to m_Rowitem and moves the
 * m_strLastListitemPostId cursor. A first-page reply also requests banners, and the banner reply
 * merges them through AddBanner. The shared flag m_bLockListView keeps list and like requests from
 * overlapping, and onInit needs the views bound by onRegisterHandler.
 */
package com.mobile.apt.villizine.neighborhood;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.advertisement.VillizineAd;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.csnotice.VillizineCSNoticeAptMain;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.userinfo.VillizineUserSelectApt;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.IntentUtils;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.util.ArrayList;

/**
 * Also acts as its own scroll listener so that onScroll can request the next page when the bottom
 * of the list comes into view.
 */
public class VillizineNeighborhoodCommunityList extends BaseActivity implements AbsListView.OnScrollListener {
    private static final String TAG = "NeighborhoodList";
    /**
     * Adapter built in onInit over m_Rowitem, so each change to that list needs a
     * notifyDataSetChanged call to appear on screen.
     */
    private VillizineNeighborhoodCommunityListAdpater m_Adapter = null;
    /**
     * Rows currently shown, with posts and inserted banner rows in one list, in display order.
     */
    private ArrayList<VillizineNeighborhoodCommunityListRowItem> m_Rowitem = null;
    private PullToRefreshListView m_PullToRefreshListView = null;
    private ListView m_ActualListView = null;
    private LayoutInflater m_Inflater = null;
    private ProgressBar m_ProgressBar = null;
    private RelativeLayout ly_header;
    private TextView btn_csnotice_apt;
    private Button m_btnAdd = null;
    private Button m_btnDeleteSearchWord;
    private Button m_btnSearchBar;
    /**
     * Page size sent as LimitCnt and subtracted from REST_COUNT to decide whether the footer
     * progress bar stays visible.
     */
    private static final int LIMITCNT = 10;
    public static final int NEWPOST = 3;
    /**
     * Request code for the detail screen, matched in onActivityResult.
     */
    private static final int DETAIL = 4;
    /**
     * Paging cursor: the post id of the last row of the previous page, sent as PostId. Empty means
     * the next request asks for the first page, and the list handler also treats empty as first
     * page.
     */
    private String m_strLastListitemPostId = "";
    /**
     * True while a list or like request is in flight. addListItems, addSysAdminListItems,
     * toggleLike and onScroll all check it so that only one such request runs at a time.
     */
    private boolean m_bLockListView = false;
    private boolean m_bLockScroll = false;
    /**
     * False lists one apartment through addListItems, and true lists all apartments through
     * addSysAdminListItems and passes each post's apartment name to the detail screen.
     */
    private boolean m_bAllDisplayMode = false;
    /**
     * Only the first list request of the activity calls startService, and only its reply calls
     * endService, so later pages load without that indicator.
     */
    private boolean m_isFirstCall = true;
    VillizinePreference m_preference;
    Handler m_handlerPullToRefresh;
    /**
     * Banner templates from the advertisement reply, each with the list position where it goes.
     * AddBanner clears a template's advertisement flag once it has been inserted.
     */
    private ArrayList<VillizineNeighborhoodCommunityListRowItem> m_RowBannerItem = null;
    /**
     * Set only when the btn_etc2 click opens the search bar, and onBackPressed reads it to decide
     * between closing the search and leaving the screen.
     */
    private boolean m_isSearchBarVisible = false;
    private ConstraintLayout m_lySearchBar ;
    /**
     * Current search filter. The text watcher updates it on every edit, so later pages requested
     * by addListItems also carry the text typed so far.
     */
    private String m_strSearchWord= "";
    private EditText m_edtSearchBar;

    @Override
    protected void onRegisterHandler() {
        // Binds the views that onInit uses without a null check, so this must run before onInit.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_PullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefresh_listview_neighborhood_community);
        // The inner ListView is the one that gets the header and footer views, while the adapter
        // and listeners are set on the pull-to-refresh wrapper.
        m_ActualListView = m_PullToRefreshListView.getRefreshableView();
        m_Inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_btnAdd = (Button)findViewById(R.id.btn_add);
    }

    /**
     * Receives the reply to addListItems: thirteen columns per post, flattened into one string
     * list under DATA.
     */
    Handler m_handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Ends the indicator that addListItems started only for the first request.
            if (m_isFirstCall) {
                endService();
            }

            m_isFirstCall = false;
            // Unlocks and stops the refresh animation before any early return below, so a network
            // error, a failure or an empty reply still lets the next load start.
            m_bLockListView = false;
            completePullToRefresh();

            Bundle bundle = msg.getData();
            if (bundle == null) return;

            String strNetworkCheck = bundle.getString("NETWORK");
            if (strNetworkCheck!=null && strNetworkCheck.contentEquals("NONE"))
            {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String strResult = bundle.getString("RESULT");

            if (strResult != null && strResult.contentEquals("SUCCESS")) {
                String strRestCount = bundle.getString("REST_COUNT");
                if(strRestCount==null || strRestCount.contentEquals("")) return;

                String strRowCnt = bundle.getString("ROW_COUNT");
                if(strRowCnt==null || strRowCnt.contentEquals("")) return;

                String strColCnt = bundle.getString("COL_COUNT");
                if(strColCnt==null || strColCnt.contentEquals("")) return;
                // More pages remain when REST_COUNT exceeds the page size. For example, 25
                // remaining gives 15, which keeps the footer spinner visible, while 10 gives 0,
                // which hides it.
                if((Integer.parseInt(strRestCount)-LIMITCNT) > 0) {
                    m_ProgressBar.setVisibility(ProgressBar.VISIBLE);
                }
                else {
                    m_ProgressBar.setVisibility(ProgressBar.GONE);
                }

                int nRowCnt = Integer.parseInt(strRowCnt);
                // An empty page is reported only when nothing is listed yet, so running off the
                // end of a longer list stays silent. The message depends on whether a search word
                // is active.
                if(nRowCnt <= 0) {
                    if(m_Rowitem.size() <= 0) {
                        if(m_strSearchWord!=null && !m_strSearchWord.contentEquals("")){
                            showToast("검색결과가 존재하지 않습니다.");
                        }
                        else {
                            showToast("등록된 글이 없습니다.");
                        }
                    }
                    return;
                }

                int nColCnt = Integer.parseInt(strColCnt);

                // Any column count other than 13 is ignored, so a changed reply shape adds nothing
                // to the list.
                if (nColCnt > 0 && nColCnt == 13) {

                    ArrayList<String> arListValue;
                    arListValue = bundle.getStringArrayList("DATA");

                    if (arListValue != null && arListValue.size() > 0) {

                        String lastPostId = "";

                        // Starting at -1 lets the reads use offsets 1 to 13, one row per step.
                        // With 26 values, i is -1 and then 12, reading indices 0-12 and 13-25, and
                        // the loop ends at 25 because 25 is not below 25.
                        for (int i = -1; i < arListValue.size() - 1; i+=13) {

                            lastPostId = arListValue.get(i + 1);
                            String strSubject = arListValue.get(i + 2);
                            String strThumbImgUrl = arListValue.get(i + 3);
                            String strLinkType = arListValue.get(i + 4);
                            String strUrl = arListValue.get(i + 5);
                            String strUserId = arListValue.get(i + 6);
                            String strUserName = arListValue.get(i + 7);
                            String strRegDate = arListValue.get(i + 8);
                            String strLikeCnt = arListValue.get(i + 9);
                            String strCommentCnt = arListValue.get(i + 10);
                            String strAptName = arListValue.get(i + 11);

                            // The like flag arrives as text, and only "1" counts as liked.
                            Boolean isLikeOn = false;
                            String strIsLikeFlag = arListValue.get(i + 12);
                            if(strIsLikeFlag!=null && strIsLikeFlag.contentEquals("1")){
                                isLikeOn=true;
                            }
                            String strHitCnt = arListValue.get(i + 13);

                            m_Rowitem.add(new VillizineNeighborhoodCommunityListRowItem(lastPostId, strSubject, strThumbImgUrl, strLinkType, strUrl, strUserId,strUserName, strRegDate, strAptName, isLikeOn, strLikeCnt, strCommentCnt, strHitCnt));
                        }
                        Log.d("TAG","m_Rowitem : "+m_Rowitem.size());
                        // First page: refresh the list now and ask for banners, whose reply
                        // inserts them. Later pages go straight to AddBanner, which places any
                        // banner whose position the longer list has now reached and refreshes the
                        // adapter.
                        if(m_strLastListitemPostId.contentEquals("") && m_Rowitem.size()>0){
                            m_Adapter.notifyDataSetChanged();
                            addAdvertisementItems();
                        }
                        else if(!m_strLastListitemPostId.contentEquals("")){
                            AddBanner();
                        }
                        // Moves the cursor only after the first-page check above, which needs the
                        // old empty value.
                        m_strLastListitemPostId = lastPostId;
                        Log.i(TAG, "list view setting end..");

                        // For a level "6" login, shows btn_etc1, the all-apartments toggle hidden
                        // in onInitTopHeaderLayout, and gives the search button a 24dp square
                        // layout with a right margin.
                        if(g_App.isLogin()){
                            String strLoginUserLevel = g_App.getLoginUserInfo().strUserLevel;
                            if(strLoginUserLevel!=null && strLoginUserLevel.contentEquals("6")){
                                TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
                                if(topHeaderLayout == null) return;

                                Button btnEtc1 = (Button)topHeaderLayout.findViewById(R.id.btn_etc1);

                                if(btnEtc1!=null){
                                    btnEtc1.setVisibility(View.VISIBLE);
                                    int nWH = NumberUtility.getDpToPixel(m_context, 24);

                                    RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(nWH, nWH);
                                    layout.addRule(RelativeLayout.LEFT_OF, R.id.btn_etc2);
                                    layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
                                    layout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                                    layout.setMargins(0, 0, 10, 0);

                                    if (m_btnSearchBar != null) m_btnSearchBar.setLayoutParams(layout);
                                }
                            }
                        }
                    }
                }
            }
            else{
                // The server's ERRMSG is appended under the default error message.
                String strErrmsg = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(
                        m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrmsg);
            }

        }
    };

    /**
     * Receives the banner reply: seven columns per banner, with the first being the list position
     * where the banner goes.
     */
    Handler m_handlerAdvertisement = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            if (bundle == null) return;

            String strNetworkCheck = bundle.getString("NETWORK");
            if (strNetworkCheck!=null && strNetworkCheck.contentEquals("NONE"))
            {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String strResult = bundle.getString("RESULT");

            if (strResult != null && strResult.contentEquals("SUCCESS")) {
                String strRowCnt = bundle.getString("ROW_COUNT");
                if(strRowCnt==null || strRowCnt.contentEquals("")) return;

                String strColCnt = bundle.getString("COL_COUNT");
                if(strColCnt==null || strColCnt.contentEquals("")) return;

                int nRowCnt = Integer.parseInt(strRowCnt);
                // With no banners, AddBanner still runs for its notifyDataSetChanged call, so the
                // page already added becomes visible.
                if(nRowCnt <= 0) {
                    AddBanner();
                    return;
                }

                int nColCnt = Integer.parseInt(strColCnt);

                if (nColCnt > 0 && nColCnt == 7) {

                    ArrayList<String> arListValue;
                    arListValue = bundle.getStringArrayList("DATA");

                    if (arListValue != null && arListValue.size() > 0) {


                        // Same -1 stepping as the post loop, with seven values per banner read at
                        // offsets 1 to 7.
                        for (int i = -1; i < arListValue.size() - 1; i+=7) {

                            String strIndex = arListValue.get(i + 1);
                            String strSubject = arListValue.get(i + 2);
                            String strThumbImgUrl = arListValue.get(i + 3);
                            String strLinkType = arListValue.get(i + 4);
                            String strUrl = arListValue.get(i + 5);
                            String strPostId = arListValue.get(i + 6);
                            String strAdDetail = arListValue.get(i + 7);
                            // Banners without a position are dropped, and any other value must
                            // parse as an integer or parseInt throws.
                            if (!strIndex.contentEquals("")) {
                                m_RowBannerItem.add(new VillizineNeighborhoodCommunityListRowItem(Integer.parseInt(strIndex),true, "0", strSubject, strThumbImgUrl, strLinkType, strUrl, strPostId, strAdDetail));
                            }

                        }
                        // Places the new templates right away, at positions the first page already
                        // covers.
                        AddBanner();
                    }
                }
            }
            else{
                String strErrmsg = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(
                        m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrmsg);
            }

        }
    };



    /**
     * Opens advertisements or post details for a tapped row. Who may open a post depends on its
     * state and on the login's user level and apartment code.
     */
    private AdapterView.OnItemClickListener m_ItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {


            final VillizineNeighborhoodCommunityListRowItem row = (VillizineNeighborhoodCommunityListRowItem) parent.getAdapter().getItem(position);

            if(row == null) return;

            if(row.getAdvertisement()){
                // Link type "0" opens the in-app advertisement screen only when the URL contains
                // "http". Link type "1" is handed to IntentUtils with the ad detail and the "NH"
                // hit source, and any other type does nothing.
                if(row.getLinkType().contentEquals("0")) {
                    String strAdvertisementURL =row.getUrl().toString();
                    if (strAdvertisementURL.contains("http")){
                        Intent i = new Intent(VillizineNeighborhoodCommunityList.this, VillizineAd.class);
                        i.putExtra("ADVERTISEMENT_POST_ID", row.getPostId());
                        i.putExtra("ADVERTISEMENT_HIT_TYPE", "NH");
                        startActivity(i);
                    }
                }else if(row.getLinkType().contentEquals("1")) {
                    String strAdvertisementURL =row.getUrl().toString();
                    IntentUtils intentUtils = new IntentUtils(m_context);
                    intentUtils.openActivity(m_context,strAdvertisementURL,g_App, row.getAdDetail(), "NH");
                }
            }
            else {
                // Stores the row's list id so that onActivityResult can find the row again when
                // the detail screen returns it.
                row.setListviewItemId((int)id);

                VillizineUserInfo uinfo = g_App.getLoginUserInfo();

                String strPostUserId = row.getUserId();
                String strPostState = row.getM_strPostState();
                // State "0" is a normal post that anyone can open.
                if(strPostState.contentEquals("0")){//일반 게시 상태인 경우
                    Intent intent = new Intent(VillizineNeighborhoodCommunityList.this, VillizineNeighborhoodCommunityDetail.class);
                    intent.putExtra("NEIGHBORHOOD_ROWITEM", row);

                    if (m_bAllDisplayMode) {
                        intent.putExtra("APTNAME", row.getAptName());
                    }

                    startActivityForResult(intent, DETAIL);
                    overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                }
                else if(strPostState.contentEquals("1")){//신고처리중인 경우//본인 또는 운영자(일반, 관리자)만 열람 가능
                    // A reported post opens for its author, for a level "5" user whose apartment
                    // code matches the current request, or for a level "6" user. Everyone else
                    // gets the "under report" toast.
                    if (g_App.isLogin()) {
                        if(uinfo!=null && strPostUserId!=null && strPostUserId.contentEquals(uinfo.strUserId)){//본인 글인 경우

                            Intent intent = new Intent(VillizineNeighborhoodCommunityList.this, VillizineNeighborhoodCommunityDetail.class);
                            intent.putExtra("NEIGHBORHOOD_ROWITEM", row);

                            if (m_bAllDisplayMode) {
                                intent.putExtra("APTNAME", row.getAptName());
                            }

                            startActivityForResult(intent, DETAIL);
                            overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                        }
                        else if(uinfo!=null && uinfo.strUserLevel.contentEquals("5") || uinfo.strUserLevel.contentEquals("6")){
                            if(uinfo.strAptCode.contentEquals(g_App.getCurRequestAptCode()) && uinfo.strUserLevel.contentEquals("5")){
                                Intent intent = new Intent(VillizineNeighborhoodCommunityList.this, VillizineNeighborhoodCommunityDetail.class);
                                intent.putExtra("NEIGHBORHOOD_ROWITEM", row);

                                if (m_bAllDisplayMode) {
                                    intent.putExtra("APTNAME", row.getAptName());
                                }

                                startActivityForResult(intent, DETAIL);
                                overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                            }
                            else if(uinfo.strUserLevel.contentEquals("6")){
                                Intent intent = new Intent(VillizineNeighborhoodCommunityList.this, VillizineNeighborhoodCommunityDetail.class);
                                intent.putExtra("NEIGHBORHOOD_ROWITEM", row);

                                if (m_bAllDisplayMode) {
                                    intent.putExtra("APTNAME", row.getAptName());
                                }

                                startActivityForResult(intent, DETAIL);
                                overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                            }
                            else {
                                showToast("신고처리 중인 게시물 입니다.");
                            }
                        }
                        else {
                            showToast("신고처리 중인 게시물 입니다.");
                        }
                    }
                    else {
                        showToast("신고처리 중인 게시물 입니다.");
                    }
                }
                else if(strPostState.contentEquals("2")){//삭제된 경우//운영자(일반, 관리자)에만 열람 가능
                    // A deleted post opens for a level "5" user of the current apartment or for a
                    // level "6" user whose apartment code differs from it. A level "6" user of the
                    // same apartment falls through to the toast.
                    if (g_App.isLogin()) {
                        if(uinfo!=null && uinfo.strUserLevel.contentEquals("5") || uinfo.strUserLevel.contentEquals("6")){
                            if(uinfo.strAptCode.contentEquals(g_App.getCurRequestAptCode()) && uinfo.strUserLevel.contentEquals("5")){//운영자

                                Intent intent = new Intent(VillizineNeighborhoodCommunityList.this, VillizineNeighborhoodCommunityDetail.class);
                                intent.putExtra("NEIGHBORHOOD_ROWITEM", row);

                                if (m_bAllDisplayMode) {
                                    intent.putExtra("APTNAME", row.getAptName());
                                }

                                startActivityForResult(intent, DETAIL);
                                overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                            }
                            else if(!uinfo.strAptCode.contentEquals(g_App.getCurRequestAptCode()) && uinfo.strUserLevel.contentEquals("6")){//타 아파트 최고관리자인 경우
                                Intent intent = new Intent(VillizineNeighborhoodCommunityList.this, VillizineNeighborhoodCommunityDetail.class);
                                intent.putExtra("NEIGHBORHOOD_ROWITEM", row);

                                if (m_bAllDisplayMode) {
                                    intent.putExtra("APTNAME", row.getAptName());
                                }

                                startActivityForResult(intent, DETAIL);
                                overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                            }
                            else {
                                showToast("관리자에 의해 삭제된 글입니다.");
                            }
                        }
                        else {
                            showToast("관리자에 의해 삭제된 글입니다.");
                        }
                    }
                    else {
                        showToast("관리자에 의해 삭제된 글입니다.");
                    }
                }
            }
        }
    };


    /**
     * Shared click handler for the write button, the like area of each row (the adapter receives
     * this listener), the search-word clear button and the search button.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_add:
                    final String strCurrentAptCode;

                    strCurrentAptCode = g_App.getCurRequestAptCode();

                    // Writing needs a login first, and the dialog's positive button only opens the
                    // login screen without returning here.
                    if(g_App.isLogin() == false) {
                        new AlertDialog.Builder(VillizineNeighborhoodCommunityList.this, R.style.custom_alert)
                                .setTitle("로그인")
                                .setMessage("로그인 후 글을 쓰실 수 있습니다. 지금 로그인 하시겠어요?")
                                .setPositiveButton(R.string.positive_button,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(VillizineNeighborhoodCommunityList.this, VillizineUserLogin.class);
                                                startActivity(intent);
                                            }
                                        })
                                .setNegativeButton(R.string.cancel, null).show();
                        return;
                    }
                    // Outside developer mode, apartment code "1" blocks writing for every user
                    // level except "6".
                    if(!new VillizinePreference(m_context).getValue("PREF_DEV_MODE", false)){
                        if(strCurrentAptCode.contentEquals("1")) {
                            if (!(g_App.getLoginUserInfo().strUserLevel.contentEquals("6"))) {
                                new AlertDialog.Builder(VillizineNeighborhoodCommunityList.this, R.style.custom_alert)
                                        .setMessage("빌리진 가상 아파트 모드에서는 글쓰기를 하실수 없습니다.")
                                        .setPositiveButton(R.string.confirm, null)
                                        .show();
                                return;
                            }
                        }
                    }

                    VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
                    // A user status of "2" blocks writing with a notice. Any other status, or
                    // null, opens the editor in insert mode, whose result code is checked in
                    // onActivityResult.
                    if(loginUserInfo.strUserStatus!=null && loginUserInfo.strUserStatus.contentEquals("2")){
                        new AlertDialog.Builder(VillizineNeighborhoodCommunityList.this, R.style.custom_alert)
                                .setMessage("해당 계정은 관리자에 의해 이용 중지된 계정입니다.\n관리사무소에 문의해 주세요.")
                                .setPositiveButton(R.string.confirm, null)
                                .show();
                    }
                    else{
                        Intent intent = new Intent(VillizineNeighborhoodCommunityList.this, VillizineNeighborhoodCommunityEdit.class);
                        intent.putExtra("REQUEST_CODE", VillizineNeighborhoodCommunityEdit.EDIT_MODE_INSERT);
                        startActivityForResult(intent, VillizineNeighborhoodCommunityEdit.EDIT_MODE_INSERT);
                    }

                    break;
                case R.id.ly_likeinfo:
                    toggleLike((LinearLayout) v);
                    break;
                // Clearing the word empties the box and reloads the unfiltered list from the first
                // page, together with fresh banners.
                case R.id.btn_delete_searchword:
                    if(m_edtSearchBar!=null) {
                        m_edtSearchBar.setText("");
                        m_btnDeleteSearchWord.setVisibility(View.GONE);
                        clearAndGetList();
                    }
                    break;
                case R.id.btn_etc2:
                    // Opens the search bar once and shows the keyboard. The search button hides
                    // until onBackPressed brings it back.
                    if(!m_isSearchBarVisible) {
                        m_lySearchBar.setVisibility(View.VISIBLE);
                        m_btnSearchBar.setVisibility(View.GONE);
                        m_isSearchBarVisible = true;
                        m_edtSearchBar.requestFocus();

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.showSoftInput(m_edtSearchBar, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onInit() {
        // The adapter is built over this same list object, so the list must exist before the
        // adapter and must only be cleared, never replaced.
        m_Rowitem = new ArrayList<VillizineNeighborhoodCommunityListRowItem>();
        m_Rowitem.clear();

        m_bLockListView = false;
        m_bLockScroll = false;

        m_preference = new VillizinePreference(this);

        m_RowBannerItem = new ArrayList<VillizineNeighborhoodCommunityListRowItem>();
        m_RowBannerItem.clear();

        // The image stands in for the list while the adapter is empty.
        m_PullToRefreshListView.setEmptyView((ImageView) findViewById(R.id.imgv_neighborhood_empty));
        m_Adapter = new VillizineNeighborhoodCommunityListAdpater(VillizineNeighborhoodCommunityList.this,
                R.layout.villizine_neighborhood_community_listitem_card, m_Rowitem, m_onClickListener);

        m_btnAdd.setOnClickListener(m_onClickListener);

        // The header row at the top of the list holds the rounded banner area and an underlined
        // link to the apartment customer-service screen.
        LinearLayout ly_header = (LinearLayout) m_Inflater.inflate(R.layout.villizine_neighborhood_header, null);
        if(ly_header!=null){
            this.ly_header = (RelativeLayout)ly_header.findViewById(R.id.ly_header);
            btn_csnotice_apt = (TextView)ly_header.findViewById(R.id.btn_csnotice_apt);
            ImageDrawablerounding(this.ly_header);

            SpannableString content = new SpannableString("우리아파트 고객센터");
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            btn_csnotice_apt.setText(content);

            btn_csnotice_apt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link needs a login and a resident apartment code. A code that is null,
                    // "" or "0" counts as none and offers apartment registration instead.
                    if(!g_App.isLogin()){
                        new AlertDialog.Builder(m_context, R.style.custom_alert)
                                .setTitle("로그인")
                                .setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠어요?")
                                .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(VillizineNeighborhoodCommunityList.this, VillizineUserLogin.class);
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton(R.string.negative_button, null)
                                .show();
                    }
                    else {
                        VillizineUserInfo vUserinfo = g_App.getLoginUserInfo();

                        boolean isHasAptCode = true;
                        if(vUserinfo!=null){
                            String strAptCode = vUserinfo.strAptCode;
                            if(strAptCode==null || strAptCode.contentEquals("") || strAptCode.contentEquals("0")){
                                isHasAptCode = false;
                            }
                        }

                        if(!isHasAptCode) {
                            new AlertDialog.Builder(m_context, R.style.custom_alert)
                                    .setTitle("입주민 등록")
                                    .setMessage("입주민으로 등록된 우리 아파트 정보가 있어야 이용하실 수 있습니다.\n지금 입주민 등록을 하시겠어요?")
                                    .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(VillizineNeighborhoodCommunityList.this, VillizineUserSelectApt.class);
                                            startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton(R.string.negative_button, null)
                                    .show();
                        }
                        else {
                            Intent intent = new Intent(VillizineNeighborhoodCommunityList.this, VillizineCSNoticeAptMain.class);
                            startActivity(intent);
                        }
                    }
                }
            });
        }
        if(m_ActualListView!=null) {
            m_ActualListView.addHeaderView(ly_header);
        }

        // The footer spinner starts invisible, and the list handlers later set it visible or gone
        // from REST_COUNT.
        LinearLayout ly_progress = (LinearLayout)m_Inflater.inflate(R.layout.layout_footer_progress, null);
        if(ly_progress != null) {
            m_ProgressBar = (ProgressBar)ly_progress.findViewById(R.id.prog_yellowgreen_small);
        }

        m_ProgressBar.setVisibility(ProgressBar.INVISIBLE);

        // Header and footer are added before setAdapter on the next lines.
        if(m_ActualListView!=null) {
            m_ActualListView.addFooterView(ly_progress);
        }

        m_PullToRefreshListView.setAdapter(m_Adapter);
        m_PullToRefreshListView.setOnItemClickListener(m_ItemClickListener);
        m_PullToRefreshListView.setLongClickable(false);
        m_PullToRefreshListView.setOnItemLongClickListener(null);
        // The list reports scrolling to this activity so that onScroll can load further pages.
        m_PullToRefreshListView.setOnScrollListener(this);
        m_PullToRefreshListView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                        // Stamps the pull header with the refresh time before the reload.
                        CharSequence curTime = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);

                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(curTime);

                        // A pull clears the rows and the cursor, so the next request asks for page
                        // one in whichever display mode is active.
                        m_Rowitem.clear();
                        m_Adapter.notifyDataSetChanged();
                        m_strLastListitemPostId = "";
                        refreshActivitySysAdmin();
                    }
                }
        );
    }

    /**
     * Gives the header a rounded background and clips its children to that outline. Devices at or
     * below API level 21 return early and keep the layout's own background.
     */
    private void ImageDrawablerounding(RelativeLayout ly_header) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) return;

        GradientDrawable drawable = (GradientDrawable) m_context.getDrawable(R.drawable.villizine_bg_rounding);

        ly_header.setBackground(drawable);
        ly_header.setClipToOutline(true);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_neighborhood_community_list;
    }

    /**
     * Requests a page on every resume using the current cursor, so the first resume loads page one
     * and a resume after onActivityResult has cleared the list reloads from the start.
     */
    @Override
    protected void onResume() {

        refreshActivitySysAdmin();
        super.onResume();
    }

    private void refreshActivity() {
        addListItems();
    }
    /**
     * Asks for the banners of the current apartment, sending an empty user level when logged out.
     * The reply goes to m_handlerAdvertisement.
     */
    private void addAdvertisementItems() {
        VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();

        String strUserLevel = "";

        // 로그인 상태일 경우 사용자 정보를 사용한다.
        if(g_App.isLogin()) {
            strUserLevel = loginUserInfo.strUserLevel;
        }

        String strPostURL = g_App.getWAS_ROOT() + "apt_advertisement.jsp";

        HttpEncryptCommThread commThread = new HttpEncryptCommThread(VillizineNeighborhoodCommunityList.this, m_handlerAdvertisement);
        commThread.setStrPostURL(strPostURL);
        commThread.setBuffer("SID", "select_advertisement_neighborhood");
        commThread.setBuffer("AptCode", g_App.getCurRequestAptCode());
        commThread.setBuffer("RequestUserLevel", strUserLevel);

        commThread.start();
    }

    private void addListItems() {
        // 이미 서비스 중이면 다시 서비스 할 수 없다.
        if(m_bLockListView) return;

        VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();

        String strUserId = "";
        String strUserLevel = "";

        // 로그인 상태일 경우 사용자 정보를 사용한다.
        if(g_App.isLogin()) {
            strUserId = loginUserInfo.strUserId;
            strUserLevel = loginUserInfo.strUserLevel;
        }

        // Lock before sending, and m_handler releases it on any reply.
        m_bLockListView = true;
        if(m_isFirstCall) startService();

        g_App.getCurRequestAptCode();
        String strPostURL = g_App.getWAS_ROOT() + "apt_neighborhood.jsp";
        HttpEncryptCommThread commThread = new HttpEncryptCommThread(VillizineNeighborhoodCommunityList.this, m_handler);
        commThread.setStrPostURL(strPostURL);
        commThread.setBuffer("SID", "select_neighborhood");
        commThread.setBuffer("AptCode", g_App.getCurRequestAptCode());
        commThread.setBuffer("UserId", strUserId);
        commThread.setBuffer("RequestUserLevel", strUserLevel);
        // Omitting PostId makes the request one for the first page.
        if(m_strLastListitemPostId!=null && !m_strLastListitemPostId.contentEquals("")) {
            commThread.setBuffer("PostId", m_strLastListitemPostId);
            Log.d("NeighborhoodList___", "PostId : "+m_strLastListitemPostId);
        }
        commThread.setBuffer("LimitCnt", Integer.toString(LIMITCNT));
        if(m_strSearchWord!=null && !m_strSearchWord.contentEquals("")) {
            commThread.setBuffer("SearchWord", m_strSearchWord);
            Log.d("NeighborhoodList___", "m_strSearchWord : "+m_strSearchWord);
        }

        commThread.start();
    }

    /**
     * Inserts each template at its stored position once the list has that many rows. For example,
     * a banner at 5 goes in when the list holds 10 rows and becomes row 5 of 11. It is skipped on
     * a page of 3 rows and placed on a later call.
     */
    private void AddBanner(){
        // 목록 길이가 배너 위치에 도달한 배너를 한 번씩만 삽입한다.
        for (int k = 0; k < m_RowBannerItem.size(); k++) {
            VillizineNeighborhoodCommunityListRowItem rowItem = m_RowBannerItem.get(k);
            if(rowItem.getAdvertisement() && rowItem.getIndex() <= m_Rowitem.size()){
                m_Rowitem.add(m_RowBannerItem.get(k).getIndex(), new VillizineNeighborhoodCommunityListRowItem(rowItem.getIndex(), rowItem.getAdvertisement(), "0", rowItem.getSubject() , rowItem.getThumbImageUrl(), rowItem.getLinkType(), rowItem.getUrl(), rowItem.getPostId(), rowItem.getAdDetail()));
                // Clearing the template's flag keeps the same banner from being inserted again on
                // later pages.
                rowItem.setAdvertisement(false);
            }
        }

        // Called after every page of the single-apartment list, so this also refreshes the posts
        // just appended.
        m_Adapter.notifyDataSetChanged();
    }

    /**
     * All-apartments variant: no apartment code and no search word, with a blocking wait dialog in
     * place of startService.
     */
    private void addSysAdminListItems() {
        // 이미 서비스 중이면 다시 서비스 할 수 없다.
        if(m_bLockListView) return;

        VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();

        String strUserId = "";

        // 로그인 상태일 경우 사용자 정보를 사용한다.
        if(g_App.isLogin()) {
            strUserId = loginUserInfo.strUserId;
        }

        m_bLockListView = true;

        showWaitDialog(true, "", "");

        String strPostURL = g_App.getWAS_ROOT() + "apt_neighborhood.jsp";
        HttpEncryptCommThread commThread = new HttpEncryptCommThread(VillizineNeighborhoodCommunityList.this, m_handlerSysAdmin);
        commThread.setStrPostURL(strPostURL);
        commThread.setBuffer("SID", "select_sysadmin_neighborhood");
        commThread.setBuffer("UserId", strUserId);
        if(m_strLastListitemPostId!=null && !m_strLastListitemPostId.contentEquals("")) {
            commThread.setBuffer("PostId", m_strLastListitemPostId);
        }
        commThread.setBuffer("LimitCnt", Integer.toString(LIMITCNT));
        commThread.start();
    }


    /**
     * Receives the all-apartments reply: fifteen columns per post, including the apartment code
     * and apartment name, and no banners are merged.
     */
    Handler m_handlerSysAdmin = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Closes the wait dialog and unlocks before any early return, as m_handler does.
            showWaitDialog(false, "", "");

            m_bLockListView = false;
            completePullToRefresh();

            Bundle bundle = msg.getData();
            if (bundle == null) return;

            String strNetworkCheck = bundle.getString("NETWORK");
            if (strNetworkCheck!=null && strNetworkCheck.contentEquals("NONE"))
            {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String strResult = bundle.getString("RESULT");

            if (strResult != null && strResult.contentEquals("SUCCESS")) {
                String strRestCount = bundle.getString("REST_COUNT");
                if(strRestCount==null || strRestCount.contentEquals("")) return;

                String strRowCnt = bundle.getString("ROW_COUNT");
                if(strRowCnt==null || strRowCnt.contentEquals("")) return;

                String strColCnt = bundle.getString("COL_COUNT");
                if(strColCnt==null || strColCnt.contentEquals("")) return;
                if((Integer.parseInt(strRestCount)-LIMITCNT) > 0) {
                    m_ProgressBar.setVisibility(ProgressBar.VISIBLE);

                }
                else {
                    m_ProgressBar.setVisibility(ProgressBar.GONE);
                }

                int nRowCnt = Integer.parseInt(strRowCnt);
                if(nRowCnt <= 0) {
                    if(m_Rowitem.size() <= 0) {
                        showToast("등록된 글이 없습니다.");
                    }
                    return;
                }

                int nColCnt = Integer.parseInt(strColCnt);

                // Any column count other than 15 is ignored.
                if (nColCnt > 0 && nColCnt == 15) {

                    ArrayList<String> arListValue;
                    arListValue = bundle.getStringArrayList("DATA");

                    if (arListValue != null && arListValue.size() > 0) {

                        String lastPostId = "";

                        // 각 행의 첫 번째 열은 사용하지 않는다.
                        for (int i = -1; i < arListValue.size() - 1; i+= 15) {

                            // Reads offsets 2 to 15, so for i = -1 that is indices 1 to 14 of the
                            // first row, and i then steps by 15 to the next row.
                            String strAptCode = arListValue.get(i + 2);
                            lastPostId = arListValue.get(i + 3);
                            String strSubject = arListValue.get(i + 4);
                            String strThumbImgUrl = arListValue.get(i + 5);
                            String strLinkType = arListValue.get(i + 6);
                            String strUrl = arListValue.get(i + 7);
                            String strUserId = arListValue.get(i + 8);
                            String strUserName = arListValue.get(i + 9);
                            String strRegDate = arListValue.get(i + 10);
                            String strLikeCnt = arListValue.get(i + 11);
                            String strCommentCnt = arListValue.get(i + 12);
                            String strAptName = arListValue.get(i + 13);
                            String strIsLikeFlag = arListValue.get(i + 14);
                            String strHitCnt = arListValue.get(i + 15);

                            Boolean isLikeOn = false;
                            if(strIsLikeFlag!=null && strIsLikeFlag.contentEquals("1")){
                                isLikeOn = true;
                            }
                            m_Rowitem.add(new VillizineNeighborhoodCommunityListRowItem(strAptCode, lastPostId, strSubject, strThumbImgUrl, strLinkType, strUrl, strUserId, strUserName, strRegDate, strAptName, isLikeOn, strLikeCnt, strCommentCnt, strHitCnt));

                        }

                        m_strLastListitemPostId = lastPostId;
                        Log.i(TAG, "list view setting end..");

                        m_Adapter.notifyDataSetChanged();
                    }
                }
            }
            else{
                String strErrmsg = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(
                        m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrmsg);
            }

        }
    };


    /**
     * Handles the detail and the write screens only when they finish with RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case DETAIL:
                if (data == null) return;
                if (m_ActualListView == null) return;
                Bundle extra = data.getExtras();

                // The detail screen returns the row it was given, still carrying the list id set
                // in onItemClick.
                VillizineNeighborhoodCommunityListRowItem rowItem = extra.getParcelable("NEIGHBORHOOD_ROWITEM");
                if(rowItem==null) return;
                int listviewItemId = rowItem.getListviewItemId();
                if(listviewItemId<0) return;

                Boolean bIsDeleted = extra.getBoolean("RETURN_MSG");
                Boolean bIsClaimReport = extra.getBoolean("CLAIMREPORT");

                // After a report, the list is emptied and the cursor reset, so the onResume that
                // follows this callback reloads from the first page. The setItem call has no
                // visible effect once the rows are cleared.
                if (bIsClaimReport) {
                    m_Adapter.setItem(listviewItemId, rowItem);
                    removeAllListviewItem();
                    m_Adapter.notifyDataSetChanged();
                    break;
                }

                // A deleted post is removed in place, and otherwise the edited row replaces the
                // old one at the same position.
                if (bIsDeleted) {
                    m_Adapter.deleteItem(listviewItemId);
                    m_Adapter.notifyDataSetChanged();
                } else {
                    m_Adapter.setItem(listviewItemId, rowItem);
                    m_Adapter.notifyDataSetChanged();
                }
                break;
            // After a new post, clearing the list lets the next onResume reload page one, where
            // the new post appears.
            case VillizineNeighborhoodCommunityEdit.EDIT_MODE_INSERT:
                    removeAllListviewItem();
                break;
        }
    }


    /**
     * Sends a like or unlike for the row whose position the like area carries as its
     * R.string.index tag.
     */
    private void toggleLike(LinearLayout lyLikeInfo) {
        if(g_App==null) return;
        if(lyLikeInfo==null) return;

        // Waits while any list or like request is running, since both use the same lock.
        if (m_bLockListView) return;

        if (!g_App.isLogin())
        {
            new AlertDialog.Builder(m_context, R.style.custom_alert)
                    .setTitle("로그인")
                    .setMessage("로그인하셔야 좋아요 하실 수 있습니다. 지금 로그인하시겠어요?")
                    .setPositiveButton(R.string.positive_button,
                            new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(m_context, VillizineUserLogin.class);
                                    m_context.startActivity(intent);
                                }
                            })
                    .setNegativeButton(R.string.cancel, null).show();

            return;
        }

        int position = (int)lyLikeInfo.getTag(R.string.index);

        VillizineNeighborhoodCommunityListRowItem rowItem = m_Adapter.getItem(position);
        if(rowItem==null) return;

        String strPostId = rowItem.getPostId();
        if(strPostId==null || strPostId.contentEquals("")) {
            return;
        }

        // 응답을 받을 때까지 목록 갱신을 잠근다.
        m_bLockListView = true;
        startService();

        final VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();

        String strPostURL = g_App.getWAS_ROOT() + "apt_likeinfo.jsp";
        HttpEncryptCommThread commThread = new HttpEncryptCommThread(VillizineNeighborhoodCommunityList.this, m_handlerLike);
        commThread.setStrPostURL(strPostURL);
        // The position rides along as user data, and the reply handler reads it back from the
        // reply bundle under the same key.
        commThread.setUserData("Position", Integer.toString(position));
        commThread.setBuffer("SID", "like_onoff");
        commThread.setBuffer("MenuId", "07");
        commThread.setBuffer("PostId", strPostId);
        commThread.setBuffer("UserId", loginUserInfo.strUserId);
        // Asks for the opposite of the current state: "0" to unlike a liked post and "1" to like
        // it.
        commThread.setBuffer("LikeOnOff", rowItem.isLikeOn() ? "0" : "1");
        commThread.start();
    }

    /**
     * Applies the like reply: one column holding either the new like count or a message text.
     */
    Handler m_handlerLike = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ends the indicator and releases the lock before parsing, so every reply path
            // unlocks.
            endService();
            m_bLockListView = false;

            Bundle bundle = msg.getData();
            if (bundle == null) return;

            String strNetworkCheck = bundle.getString("NETWORK");
            if (strNetworkCheck!=null && strNetworkCheck.contentEquals("NONE"))
            {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String strResult = bundle.getString("RESULT");

            if (strResult != null && strResult.contentEquals("SUCCESS")) {

                String strRowCnt = bundle.getString("ROW_COUNT");
                String strColCnt = bundle.getString("COL_COUNT");
                if (strRowCnt.contentEquals("") || strColCnt.contentEquals("")) return;
                int nRowCnt = Integer.parseInt(strRowCnt);
                if (nRowCnt <= 0) {
                    return;
                }

                int nColCnt = Integer.parseInt(strColCnt);
                if (nColCnt > 0 && nColCnt == 1) {

                    ArrayList<String> arListValue;
                    arListValue = bundle.getStringArrayList("DATA");
                    if (arListValue != null && arListValue.size() > 0) {
                        String s = arListValue.get(0);

                        // A value that is not numeric is shown as it is, as a server message, and
                        // a negative number means the change failed.
                        if (!StringUtility.isStringDouble(s)) {
                            new AlertDialog.Builder(m_context, R.style.custom_alert)
                                    .setMessage(s)
                                    .setPositiveButton(R.string.confirm,
                                            null)
                                    .show();
                            return;
                        } else {
                            if (Integer.parseInt(s) < 0) {
                                new AlertDialog.Builder(m_context, R.style.custom_alert)
                                        .setMessage("좋아요 반영에 실패했습니다.")
                                        .setPositiveButton(R.string.confirm,
                                                null)
                                        .show();
                                return;
                            } else {
                                String strPosition = bundle.getString("Position");
                                if(strPosition==null || strPosition.contentEquals("")) return;

                                int nPosition = Integer.parseInt(strPosition);

                                VillizineNeighborhoodCommunityListRowItem rowItem = m_Adapter.getItem(nPosition);
                                if(rowItem==null) return;
                                // The row's state is flipped only after the server confirms, and
                                // the returned number becomes the displayed like count.
                                rowItem.setLikeOn(!rowItem.isLikeOn());
                                rowItem.setLikeCount(s);
                                m_Adapter.setItem(nPosition, rowItem);
                                if(rowItem.isLikeOn()) {
                                    showToast("좋아요 되었습니다.");
                                } else {
                                    showToast("좋아요 해제되었습니다.");
                                }
                                m_Adapter.notifyDataSetChanged();
                            }
                        }
                    } else return;
                }

            } else {

                String strErrmsg = bundle.getString("ERRMSG");

                VillizineAlertDialog.showCustomAlertDialog(
                        m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrmsg);
            }

        }

    };

    /**
     * Ends the pull animation on the next loop of the main thread rather than inside the reply
     * handler.
     */
    private void completePullToRefresh(){
        m_handlerPullToRefresh = new Handler();
        m_handlerPullToRefresh.postDelayed(runnable, 0);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            m_PullToRefreshListView.onRefreshComplete();

            // Keeps posting itself until the widget no longer reports refreshing.
            if(m_PullToRefreshListView.isRefreshing())
            {
                m_handlerPullToRefresh.postDelayed(this, 0);
            }
        }
    };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int nFirstVisibleItem, int nVisibleItemCount, int nTotalItemCount) {
        Log.v(TAG, "onScroll");
        Log.v(TAG, "firstVisibleItem = " + nFirstVisibleItem);
        Log.v(TAG, "visibleItemCount = " + nVisibleItemCount);
        Log.v(TAG, "totalItemCount = " + nTotalItemCount);

        // The bottom has been reached when the first visible index is at least the total minus the
        // visible count. For example, with 12 items (header, 10 rows, footer) and 5 visible, a
        // first index of 7 triggers a load. An empty adapter or a held lock prevents it.
        if(nFirstVisibleItem >= (nTotalItemCount - nVisibleItemCount)
                && nTotalItemCount != 0 && !m_bLockListView &&!m_bLockScroll) {
            // Ready to load more?
            Log.i(TAG, "Loading next items..");

            refreshActivitySysAdmin();
        }
    }

    /**
     * Chooses the loader for the active display mode, and every load path except search and
     * clearing goes through here.
     */
    private void refreshActivitySysAdmin() {
        if (m_bAllDisplayMode) {
            addSysAdminListItems();
        } else {
            refreshActivity();
        }
    }

    @Override
    protected void onInitTopHeaderLayout() {

        TopHeaderLayout rootLayout = getTopHeaderLayout();
        if(rootLayout==null) return;
        rootLayout.setLeftButtonDefaultSetting(true);
        rootLayout.setCustomTitle(true);
        rootLayout.setCustomTitleTextResource(R.string.submain_title_neighborhood);

        int nWH = NumberUtility.getDpToPixel(this, 33);
        // Stops setting up the header if the dp conversion gives a negative size.
        if(nWH<0) return;

        int nHeight = NumberUtility.getDpToPixel(this, 28);
        if(nHeight<0) return;

        Button btnEtc1 = (Button)rootLayout.findViewById(R.id.btn_etc1);

        // btn_etc1 starts hidden, and m_handler shows it for level "6" logins. A click flips the
        // display mode, clears the list and loads page one in the new mode.
        if(btnEtc1!=null){
            btnEtc1.setVisibility(View.GONE);
            btnEtc1.setBackgroundResource(R.drawable.btn_contents_search_selector);

            btnEtc1.setGravity(Gravity.RIGHT);

            btnEtc1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleAllDisplayMode();

                    removeAllListviewItem();
                    refreshActivitySysAdmin();
                }
            });

            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(nWH, nHeight);
            layout.addRule(RelativeLayout.LEFT_OF, R.id.btn_etc2);
            layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            layout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            // 70 pixel right margin, which leaves room for the search button to the right of
            // btn_etc1.
            layout.setMargins(0, 0, 70, 0);

            btnEtc1.setLayoutParams(layout);
        }

        String strApt = g_App.getCurRequestAptName();
        // The search controls are bound and wired only when a current apartment name exists. Their
        // click listeners are attached only here, so the btn_etc2 click case and onBackPressed run
        // only after these fields are set.
        if(strApt!=null && !strApt.contentEquals("")) {

            int nWH2 = NumberUtility.getDpToPixel(m_context, 24);
            m_lySearchBar = rootLayout.findViewById(R.id.ly_searchbar);
            m_edtSearchBar = rootLayout.findViewById(R.id.edt_searchbar);
            m_btnDeleteSearchWord = rootLayout.findViewById(R.id.btn_delete_searchword);
            m_btnSearchBar = (Button) rootLayout.findViewById(R.id.btn_etc2);

            m_btnDeleteSearchWord.setOnClickListener(m_onClickListener);

            if (m_btnSearchBar != null) {
                m_btnSearchBar.setVisibility(View.VISIBLE);
                m_btnSearchBar.setPadding(4, 0, 0, 0);
                m_btnSearchBar.setBackgroundResource(R.drawable.icon_search);
                m_btnSearchBar.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                m_btnSearchBar.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                m_btnSearchBar.setOnClickListener(m_onClickListener);
                m_btnSearchBar.setGravity(Gravity.CENTER_VERTICAL);
                RelativeLayout.LayoutParams layout2 = new RelativeLayout.LayoutParams(nWH2, nWH2);
                layout2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
                m_btnSearchBar.setLayoutParams(layout2);
            }

            m_edtSearchBar.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Shows the clear button only while the box holds text, and keeps
                    // m_strSearchWord in step with every edit.
                    if (s != null && s.toString().length() > 0) {
                        m_strSearchWord = s.toString();
                        m_btnDeleteSearchWord.setVisibility(View.VISIBLE);
                    } else {
                        m_strSearchWord = "";
                        m_btnDeleteSearchWord.setVisibility(View.GONE);
                    }
                }
            });
            m_edtSearchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Runs for the send, done and go keyboard actions, and for an Enter key press.
                    if ((actionId == EditorInfo.IME_ACTION_SEND ||
                            actionId == EditorInfo.IME_ACTION_DONE ||
                            actionId == EditorInfo.IME_ACTION_GO) ||
                            ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                                    && (event.getAction() == KeyEvent.ACTION_DOWN))) {
                        m_strSearchWord = v.getText().toString();

                        // A word needs at least two characters. For example, "ab" reloads with the
                        // filter, while "a" shows a toast, drops the word and empties the list.
                        if (m_strSearchWord != null && !m_strSearchWord.contentEquals("") && m_strSearchWord.length() > 1) {
                            clearAndGetList();
                        } else if (m_strSearchWord != null && !m_strSearchWord.contentEquals("") && m_strSearchWord.length() < 2) {
                            showToast("두 글자 이상 입력해주세요!");
                            m_strSearchWord = "";
                            removeAllListviewItem();
                        } else {
                            removeAllListviewItem();
                        }

                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Has no effect without a current apartment name, and in that case the caller still clears and
     * reloads in the unchanged mode.
     */
    private void toggleAllDisplayMode() {

        TopHeaderLayout rootLayout = getTopHeaderLayout();
        if(rootLayout == null) return;

        String strApt = g_App.getCurRequestAptName();
        if(strApt==null || strApt.contentEquals("")) return;

        m_bAllDisplayMode = !m_bAllDisplayMode;
        showToast(m_bAllDisplayMode ? "전체 보기" : "이 아파트만 보기");
    }


    /**
     * Clears the rows, the cursor and the search word without starting a request, leaving the
     * reload to the caller or to the next onResume. Unlike clearAndGetList, it keeps the banner
     * templates.
     */
    protected void removeAllListviewItem() {
        m_strSearchWord ="";
        if (m_edtSearchBar != null) m_edtSearchBar.setText("");
        m_Rowitem.clear();
        m_strLastListitemPostId = "";
        m_Adapter.notifyDataSetChanged();
    }

    /**
     * Drops the banner templates along with the rows, so the first-page reply requests banners
     * again, and then loads page one right away in single-apartment mode.
     */
    private void clearAndGetList() {
        m_Rowitem.clear();
        m_RowBannerItem.clear();
        m_strLastListitemPostId = "";
        m_Adapter.notifyDataSetChanged();
        addListItems();
    }

    @Override
    public void onBackPressed() {
        // With the search bar open, Back closes it and reloads the unfiltered list instead of
        // leaving. Clearing the text also empties m_strSearchWord through the watcher.
        if(m_isSearchBarVisible){
            m_lySearchBar.setVisibility(View.GONE);
            m_edtSearchBar.setText("");
            m_btnSearchBar.setVisibility(View.VISIBLE);
            m_isSearchBarVisible=false;
            clearAndGetList();
        }
        else {
            finish();
            overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
        }
    }

    /**
     * The hit-log reply is received here and nothing is done with it.
     */
    Handler m_handlerADHitHistory = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Records a banner hit for the given advertisement post with the "NH" source. The user's
     * apartment code and id go as empty strings when logged out or when unset.
     */
    private void requestHitADBannerLog(String strAdPostId) {

        if(strAdPostId==null || strAdPostId.contentEquals("")) return;

        VillizineUserInfo uInfo = g_App.getLoginUserInfo();
        String strUserAptCode = "",
                strUserId = "";
        if(uInfo!=null){
            strUserAptCode = uInfo.strAptCode;
            if(strUserAptCode==null || strUserAptCode.equals("")) strUserAptCode = "";

            strUserId = uInfo.strUserId;
            if(strUserId==null || strUserId.equals("")) strUserId = "";
        }

        String strPostURL = g_App.getWAS_ROOT() + "apt_advertisement.jsp";
        HttpEncryptCommThread commThread = new HttpEncryptCommThread(VillizineNeighborhoodCommunityList.this, m_handlerADHitHistory);
        commThread.setStrPostURL(strPostURL);
        commThread.setBuffer("SID", "insert_advertisement_hit_history");
        commThread.setBuffer("PostId", strAdPostId);
        commThread.setBuffer("UserAptCode", strUserAptCode);
        commThread.setBuffer("UserId", strUserId);
        commThread.setBuffer("HitGate", "NH");

        commThread.start();
    }

}
