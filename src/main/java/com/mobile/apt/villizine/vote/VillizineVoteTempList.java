/*
 * Shows a paged, pull-to-refresh list of votes for an apartment complex, with an auto-cycling ad
 * banner slider above it. Each list page comes from an encrypted POST thread whose reply reaches
 * m_handler. That handler parses the rows, keeps the last vote id as the cursor for the next page,
 * and then requests banners; m_handlerAdvertisement rebuilds the slider from that reply. Scrolling
 * to the bottom fetches the next page, while resume and pull-to-refresh empty the list and reload
 * it from the top. A launch by link stores a vote id that is opened once banners arrive, and a
 * vote's detail screen returns an edited row that replaces the old one.
 */
package com.mobile.apt.villizine.vote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineBannerAdapter;
import com.mobile.apt.villizine.VillizineBannerRowItem;
import com.mobile.apt.villizine.VillizineMain;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.advertisement.VillizineAd;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineAuthority;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.userinfo.VillizineUserRegistResident;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.IntentUtils;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;
import com.mobile.apt.villizine.util.VillizineVoteUtility;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;

/**
 * Registers itself as the list's scroll listener so that reaching the bottom triggers the next
 * page request.
 */
public class VillizineVoteTempList extends BaseActivity implements AbsListView.OnScrollListener {

    /**
     * Banner rows for the slider; addAdvertisementItems replaces it with a fresh list on every
     * banner request.
     */
    private ArrayList<VillizineBannerRowItem> arrADBannerData;
    private VillizineVoteTempListAdpater m_Adapter = null;
    /**
     * Backing list shared with m_Adapter: parsed rows are appended here and the adapter is then
     * notified, so this list is what the screen shows.
     */
    private ArrayList<VillizineVoteTempListRowItem> m_Rowitem = null;

    private static final String TAG = "VillizineVoteTempList";
    private PullToRefreshListView m_PullToRefreshListView = null;
    private ListView m_ActualListView = null;
    private LayoutInflater m_Inflater = null;
    private ProgressBar m_ProgressBar = null;
    /**
     * Default page size, also the threshold for showing the footer spinner.
     */
    private static final int LIMITCNT = 10;
    /**
     * Sent as LimitCnt. refreshActivity raises it to the current row count so a reload keeps the
     * same number of rows, and m_handler resets it to LIMITCNT after every reply.
     */
    private int m_nRequestLimitCount = LIMITCNT;
    /**
     * Paging cursor holding the vote id of the last row received; while empty the request sends no
     * VoteId and starts from the first vote.
     */
    private String m_strLastListitemVoteId = "";
    /**
     * Read from the PHONENUMBER extra on each resume; when true, checkAuthority grants access
     * before any authority test.
     */
    private boolean m_bThisPhoneIsOwner = false;
    /**
     * Request code for the vote detail screen, whose OK result carries the updated row item.
     */
    private static final int DETAIL = 4;
    /**
     * Held while a list request is in flight so that scrolling cannot start a second one;
     * m_handler clears it on every reply.
     */
    private boolean m_bLockListView;
    private boolean m_bLockScroll;
    private LinearLayout ly_progress = null;
    private boolean m_bViewPagerSetting = false;

    private FirebaseAnalytics m_firebaseAnalytics;

    Handler m_handlerPullToRefresh;

    //광고 api 적용선언
    private LinearLayout m_lyAd;
    private SliderView m_ViewPagerAD;
    private LinearLayout m_lyListMain;
    private VillizineBannerAdapter m_SliderAdapter;

    //카카오 푸시용 관련
    private boolean isKaKaoTalk = false;
    /**
     * Stays true for the activity's life after a logged-in link launch so that back goes to the
     * main screen; isKaKaoTalk, in contrast, is consumed once by setViewPagerAD.
     */
    private boolean isKaKaoTalkPath = false;
    /**
     * Vote id from the launching link's "voteid" extra, matched against loaded rows for the
     * automatic jump.
     */
    private String m_strVoteId;

    VillizinePreference m_preference;

    @Override
    protected void onRegisterHandler() {
        // onInit and the handlers use these views, mostly without null checks, so they must be
        // bound before onInit runs.
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_PullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefresh_listview_votetemp);
        m_ActualListView = m_PullToRefreshListView.getRefreshableView();
        m_Inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_lyAd = (LinearLayout) findViewById(R.id.ly_advertisement_container);
        m_ViewPagerAD    = (SliderView) findViewById(R.id.viewpager_ad_banner_vote);
        m_lyListMain   = (LinearLayout) findViewById(R.id.ly_list_main);

    }

    @Override
    protected void onInitTopHeaderLayout() {
        // Without a header layout nothing is configured; otherwise the back button and the vote
        // title are set.
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout ==null) return;

        topHeaderLayout.setLeftButtonDefaultSetting(true);
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.submain_title_vote);
        String strAptName = g_App.getCurRequestAptName();
    }



    @Override
    protected void onInit() {

        int x = g_App.getDisplayWidth();
        // The banner is a quarter as tall as the screen is wide; for example, a 1080 px wide
        // display gives a 270 px tall slider.
        int adHeight = (x/4);
        Log.d("TAG", "adHeight2 : " + adHeight);


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, adHeight);
        m_ViewPagerAD.setLayoutParams(params);

        m_lyListMain.requestLayout();
        m_ViewPagerAD.requestLayout();


        arrADBannerData = new ArrayList<>();

        m_Rowitem = new ArrayList<VillizineVoteTempListRowItem>();
        m_Rowitem.clear();
        m_bLockListView = false;
        m_bLockScroll = false;

        m_preference = new VillizinePreference(this);

        m_firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The adapter wraps m_Rowitem itself, so rows appear by adding to that list and calling
        // notifyDataSetChanged.
        m_Adapter = new VillizineVoteTempListAdpater(this, R.layout.villizine_vote_temp_listitem_card, m_Rowitem);
        m_PullToRefreshListView.setEmptyView(findViewById(R.id.ly_vote_empty));

        // Footer spinner at the bottom of the list, hidden until a reply's REST_COUNT shows that
        // more rows remain.
        LinearLayout ly_footer = (LinearLayout)m_Inflater.inflate(R.layout.layout_footer_progress, null);
        if( ly_footer != null )
            m_ProgressBar = (ProgressBar) ly_footer.findViewById(R.id.prog_yellowgreen_small);
        m_ProgressBar.setVisibility(View.GONE);
        if (m_ActualListView != null)
            m_ActualListView.addFooterView(ly_footer);
        m_PullToRefreshListView.setAdapter(m_Adapter);
        m_PullToRefreshListView.setOnItemClickListener(m_ItemClickListener);
        m_PullToRefreshListView.setOnScrollListener(this);
        // A pull stamps the current date and time as the last-updated label and reloads the list
        // from the top.
        m_PullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime (getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                refreshActivity();
            }
        });

        Intent intent = getIntent();
        Uri data = intent.getData();

        // Intent data marks a launch by link. When logged in, the vote id is kept for the jump and
        // back handling. Otherwise the splash screen starts with request code 0, and
        // onActivityResult reruns onInit after a login.
        if (data!=null) {
            if (g_App.isLogin()) {
                isKaKaoTalk = true;
                isKaKaoTalkPath = true;
                m_strVoteId = intent.getStringExtra("voteid");
            } else {
                Intent intentLogin = new Intent(m_context, VillizineSplash.class);
                startActivityForResult(intentLogin, 0);
            }
        }
    }

    @Override
    protected  void onResume() {
        // Every resume, including the return from a vote detail screen, empties and reloads the
        // list before the owner flag is reread.
        refreshActivity();

        super.onResume();

        if(getIntent() != null) {
            Bundle b = this.getIntent().getExtras();
            if (b != null)
                m_bThisPhoneIsOwner = b.getBoolean("PHONENUMBER", false);
            else
                m_bThisPhoneIsOwner = false;
        }


    }

    @Override
    protected void onStop(){
        super.onStop();
        // Stops the slider cycling while the screen is hidden; setViewPagerAD starts it again when
        // more than one banner is set.
        m_ViewPagerAD.stopAutoCycle();
    }



    private void refreshActivity() {
        startService();

        // Keeps a reload as long as what was loaded: with 30 rows shown, LimitCnt is 30 for one
        // request, and with 10 or fewer it stays 10. Clearing the cursor and the list makes the
        // request start from the top; startService is paired with endService in m_handler.
        if (LIMITCNT < m_Rowitem.size() )
            m_nRequestLimitCount = m_Rowitem.size();
        m_Rowitem.clear();
        m_strLastListitemVoteId = "";
        m_Adapter.notifyDataSetChanged();

        addListItems();

    }

    @Override
    public void onBackPressed() {
        // After a link launch, back opens the main screen with clear-top, single-top and NO_SPLASH
        // instead of just finishing this screen.
        if(isKaKaoTalkPath) {
            Intent intent = new Intent(m_context, VillizineMain.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("NO_SPLASH", true);
            m_context.startActivity(intent);
        } else {
            finish();
            overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
        }
    }

    private void addListItems() {
        String strAptCode = g_App.getCurRequestAptCode();

        // The apartment code falls back from the current request code to the saved
        // PREF_LAST_APTCODE and finally to "1", with empty and "0" treated as missing at both
        // steps.
        if(strAptCode == null || strAptCode.contentEquals("") || strAptCode.contentEquals("0")) {
            strAptCode = m_preference.getValue("PREF_LAST_APTCODE", "1");
            if(strAptCode == null || strAptCode.contentEquals("") || strAptCode.contentEquals("0"))
                strAptCode = "1";
        }
        VillizineUserInfo vui = g_App.getLoginUserInfo();
        int nAuthority = VillizineAuthority.getAuthority(vui, strAptCode);

        String strDong="";
        // Complex "1" always queries dong 101; elsewhere only authority 3 sends the user's own
        // dong, and all other users send an empty dong.
        if( strAptCode.contentEquals("1") )
            strDong = "101";
        else if( nAuthority == 3 )
            strDong = vui.strDong;


        String strUserLevel = "";
        // The user level is sent only when the user has admin authority in this complex; otherwise
        // it is empty.
        if( VillizineAuthority.isAdminAuthority( vui, strAptCode ) )
            strUserLevel = vui.strUserLevel;


        // The parameters are built first, then the lock is tested and set before the thread
        // starts; any reply, success or failure, releases it in m_handler.
        if( m_bLockListView )
            return;
        m_bLockListView = true;
        //  SERVICE Call
        // ================================================================================
        String url =  g_App.getWAS_SERVLET_ROOT() +  "vote/select";
        HttpEncryptCommThread m_getServerData = new HttpEncryptCommThread(this, m_handler);
        m_getServerData.setStrPostURL(url);
        m_getServerData.setBuffer("AptCode", strAptCode);
        m_getServerData.setBuffer("Dong", strDong);
        // VoteId goes out only when a cursor exists, so the first page and every reload omit it.
        if (m_strLastListitemVoteId != null && !m_strLastListitemVoteId.contentEquals("") )
            m_getServerData.setBuffer("VoteId", m_strLastListitemVoteId);
        m_getServerData.setBuffer("LimitCnt", Integer.toString(m_nRequestLimitCount));
        m_getServerData.setBuffer("RequestUserLevel", strUserLevel);
        m_getServerData.setBuffer("ThisPhoneNumber", g_App.getThisPhoneNumber());
        m_getServerData.start();
    }

    Handler m_handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Unlocking, ending the pull animation and resetting the limit all happen before any
            // early return, so a failed or empty reply still leaves the screen ready for the next
            // request.
            endService();
            m_bLockListView = false;

            completePullToRefresh();

            m_nRequestLimitCount = LIMITCNT;

            Bundle b = msg.getData();
            if(b == null) return;

            String str;
            str = b.getString("NETWORK");
            // With no network only a toast is shown; no banner request follows.
            if( str != null && str.contentEquals("NONE") ) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            str = b.getString("RESULT");
            // On failure banners are still requested, then a dialog shows the default error text
            // followed by the server's ERRMSG.
            if( str == null || !str.contentEquals("SUCCESS") ) {
                addAdvertisementItems();
                String strErrMsg = b.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(VillizineVoteTempList.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
                return;
            }



            // check Rest Count...
            // ================================================================================
            str = b.getString("REST_COUNT");
            if( str == null || str.contentEquals("") )
                return;
            int nRestCount = Integer.parseInt(str);
            // The footer spinner shows only when REST_COUNT exceeds LIMITCNT; for example, 25
            // gives 15 > 0 and shows it, while 10 gives 0 and hides it.
            if( nRestCount - LIMITCNT > 0 )
                m_ProgressBar.setVisibility(View.VISIBLE);
            else
                m_ProgressBar.setVisibility(View.GONE);



            // Check Return Data Column Count & Run-OK Status
            // ================================================================================
            str = b.getString("ROW_COUNT");
            if( str == null || str.contentEquals("") )
                return;
            int nRowCount = Integer.parseInt(str);
            str = b.getString("COL_COUNT");
            if( str == null || str.contentEquals("") )
                return;
            int nColCount = Integer.parseInt(str);
            // An empty reply shows the no-votes toast only if nothing is loaded yet; a later empty
            // page ends silently, and neither case requests banners.
            if( nRowCount <= 0 ) {
                if(m_Rowitem.size() <= 0)
                    showToast("진행중인 투표가 없습니다.");
                return;
            }
            if( nColCount <= 0 )
                return;



            // Get Return Data & Parsing
            // ================================================================================
            int nIndex = -1;
            ArrayList<String> strArr = b.getStringArrayList("DATA");
            // A single string is taken as a server message and shown in a dialog; more than one
            // string is row data.
            if (strArr != null && strArr.size() > 1) {

            } else {
                if (strArr != null && strArr.size() == 1)     // 에러메시지가 있을때
                    new AlertDialog.Builder(VillizineVoteTempList.this, R.style.custom_alert)
                            .setMessage(strArr.get(0))
                            .setPositiveButton(R.string.confirm, null)
                            .show();
                return;
            }

            VillizineUserInfo vui = g_App.getLoginUserInfo();
            boolean bAdmin = false;
            // One admin flag is applied to every row: user level 5 or 6, or a returning-officer
            // flag of "1".
            if(vui != null && ( vui.strUserLevel.contentEquals("5") || vui.strUserLevel.contentEquals("6") || vui.strIamReturningOfficer.contentEquals("1") ) )
                bAdmin = true;

            // 한 행은 7개 컬럼
            String strVoteId = "";
            // Rows are seven strings long and read relative to nIndex, which starts at -1. With 14
            // strings, the first pass reads 0–6 and leaves nIndex at 6; the second reads 7–13 and
            // leaves 13, and 13 < 13 ends the loop.
            while (nIndex < (strArr.size() - 1)) {
                strVoteId = strArr.get(nIndex+1);
                String strVoteTitle = strArr.get(nIndex+2);
                String strType = strArr.get(nIndex+3);
                String strVoteStatus = strArr.get(nIndex+4);
                String strVoteImageName = strArr.get(nIndex+5);

                String strQuestionCount = strArr.get(nIndex+6);

                nIndex += 7;
                // The seventh column is the participation rate, parsed as a float, with null or
                // empty meaning 0.
                String strParticipationRate = strArr.get(nIndex);
                float fParticipationRate = 0;
                if( strParticipationRate != null && !strParticipationRate.contentEquals("") )
                    fParticipationRate = Float.parseFloat(strParticipationRate);

                m_Rowitem.add( new VillizineVoteTempListRowItem(strVoteId, strQuestionCount, strVoteImageName, strVoteTitle, strType, strVoteStatus, fParticipationRate, bAdmin) );
            }
            // The last row's vote id becomes the cursor, so the next scroll request continues
            // after it.
            m_strLastListitemVoteId = strVoteId;
            m_Adapter.notifyDataSetChanged();

            Log.i(TAG, "list view setting end..");
            // Banners are requested after each page; their reply leads to setViewPagerAD, where a
            // pending link jump is tried against the rows now loaded.
            addAdvertisementItems();

        }
    };
    private AdapterView.OnItemClickListener m_ItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The item comes from the parent's adapter, which accounts for header rows. Rows
            // without a vote id, type or status open nothing.
            VillizineVoteTempListRowItem rowitem = (VillizineVoteTempListRowItem) parent.getAdapter().getItem(position);
            if( rowitem == null )
                return;
            String strVoteId = rowitem.getVoteId();
            if( strVoteId == null || strVoteId.contentEquals("") )
                return;
            String strType = rowitem.getType();
            if( strType == null || strType.contentEquals("") )
                return;
            String strVoteStatus = rowitem.getVoteStatus();
            if( strVoteStatus == null || strVoteStatus.contentEquals("") )
                return;
            // The list's row id is stored on the item; the detail screen returns the item, and
            // onActivityResult uses this id as the index for setItem.
            rowitem.setListviewItemId((int)id);

            // The utility picks the detail activity from the status and type; a null intent means
            // this row has no screen to open.
            Intent intent = VillizineVoteUtility.getVoteActivity(m_context, rowitem, strVoteId, strVoteStatus, strType);
            if( intent == null )
                return;

            //인테트로 넘어 갈때(From..)
            intent.putExtra("ENTER_GATE","L");
            startActivityForResult(intent, DETAIL);
            overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled; cancelled screens leave the list as it is.
        if( resultCode != Activity.RESULT_OK )
            return;

        Bundle b;
        VillizineVoteTempListRowItem rowItem;
        int nSelected;
        switch( requestCode ) {
            case 0: {
                // After the splash screen, a logged-in user gets onInit run again so the list
                // setup and link handling repeat; otherwise the main screen opens.
                if (g_App.isLogin()) {
                    onInit();
                }
                else
                {
                    Intent intent = new Intent(m_context, VillizineMain.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    m_context.startActivity(intent);
                }
            }
            break;
            case DETAIL:
                if( data == null ) return;
                if( m_ActualListView == null ) return;

                b = data.getExtras();
                // The returned "VOTE_ROWITEM" parcel replaces the row at the id stored on click; a
                // negative id or a missing item changes nothing.
                rowItem = b.getParcelable("VOTE_ROWITEM");
                if( rowItem == null )
                    return;
                nSelected = rowItem.getListviewItemId();
                if( nSelected < 0 )
                    return;
                m_Adapter.setItem(nSelected, rowItem);
                m_Adapter.notifyDataSetChanged();
                break;
        }
    }

    private void completePullToRefresh() {
        // A new Handler is made on each call; a zero-delay post runs the runnable after the
        // current message has finished.
        m_handlerPullToRefresh = new Handler() ;
        m_handlerPullToRefresh.postDelayed(runnable, 0);
    }

    Runnable runnable = new Runnable() {
        public void run() {
            m_PullToRefreshListView.onRefreshComplete();
            // The runnable reposts itself on every pass while the view still reports refreshing,
            // so completion is retried until the refresh state ends.
            if(m_PullToRefreshListView.isRefreshing()) {
                // 다음 작업을 예약한다.
                m_handlerPullToRefresh.postDelayed(this, 0);
            }
        }
    };



    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState ) { }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        Log.v(TAG, "onScroll");
        Log.v(TAG, "firstVisibleItem = " + firstVisibleItem);
        Log.v(TAG, "visibleItemCount = " + visibleItemCount);
        Log.v(TAG, "totalItemCount = " + totalItemCount);


        // Loads the next page when the list end is visible: with 22 items and 6 visible, it fires
        // once the first visible index reaches 16. It is skipped for an empty list or while either
        // lock is held; totalItemCount includes the footer.
        if( firstVisibleItem >= totalItemCount - visibleItemCount && totalItemCount != 0 && !m_bLockListView && !m_bLockScroll ) {
            Log.i(TAG, "Loading next items..");
            addListItems();
        }
    }



    private boolean checkAuthority() {
        // Returns whether the user may use votes here; each false path except a missing apartment
        // code also shows a dialog.
        String strAptCode = g_App.getCurRequestAptCode();
        if( strAptCode == null )
            return false;

        if( m_bThisPhoneIsOwner )
            return true;

        VillizineUserInfo vui = g_App.getLoginUserInfo();
        // A null apartment code on the user is set to "" so the contentEquals comparisons below
        // can run.
        if( vui != null && vui.strAptCode == null )
            vui.strAptCode = "";
        int nAuthority = VillizineAuthority.getAuthority(vui, strAptCode);
        // Authority 2 in the user's own complex offers resident verification, opening registration
        // with ACTIVITYMODE 1 and finishing this screen on accept.
        if( nAuthority == 2 && vui!= null && strAptCode.contentEquals(vui.strAptCode) ) {
            new AlertDialog.Builder(this, R.style.custom_alert)
                    .setTitle("입주민 인증")
                    .setMessage("입주민만 이용하실 수 있어요. 지금 인증하시겠어요?")
                    .setPositiveButton(R.string.positive_button,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(VillizineVoteTempList.this, VillizineUserRegistResident.class);
                                    intent.putExtra("ACTIVITYMODE", 1);
                                    startActivity(intent);
                                    finish();
                                }
                            })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            return false;
        } else if( nAuthority == 2 && vui!= null && !strAptCode.contentEquals(vui.strAptCode) ) {
            // Authority 2 for a different complex only shows a notice; there is nothing to verify
            // there.
            new AlertDialog.Builder(this, R.style.custom_alert)
                    .setMessage("입주민만 이용하실 수 있습니다.")
                    .setPositiveButton(R.string.confirm, null)
                    .show();
            return false;
        } else if( nAuthority == 0 ) {
            // Authority 0 offers a login; any authority value not matched here falls through to
            // true.
            new AlertDialog.Builder(this, R.style.custom_alert)
                    .setTitle("로그인")
                    .setMessage("입주민만 이용하실 수 있어요. 지금 로그인하시겠어요?")
                    .setPositiveButton(R.string.positive_button,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(VillizineVoteTempList.this, VillizineUserLogin.class);
                                    startActivity(intent);
                                    finish();
                                }
                            })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            return false;
        }

        return true;
    }




    private void addTempRecentListItems() {

        // Only ends the pull-to-refresh animation; no rows are loaded.
        completePullToRefresh();

    }




    //광고배너 조회
    private void addAdvertisementItems(){

        // Banners use only the saved PREF_LAST_APTCODE, not the current request code, with the
        // same fallback to "1".
        String strAptCode = m_preference.getValue("PREF_LAST_APTCODE", "1");
        if(strAptCode == null || strAptCode.contentEquals("") || strAptCode.contentEquals("0"))
            strAptCode = "1";


        VillizineUserInfo vui = g_App.getLoginUserInfo();
        String strUserLevel = "";
        // The user level is sent only when logged in; otherwise it is empty.
        if( g_App.isLogin() )
            strUserLevel = vui.strUserLevel;

        // A new list is used for each request so banners from repeated list responses do not pile
        // up, while the slider keeps its current list until the response sets a new adapter.
        arrADBannerData = new ArrayList<>();
        //  SERVICE Call
        // ================================================================================

        String url =  g_App.getWAS_ROOT() + "apt_advertisement.jsp";
        // The reply goes to m_handlerAdvertisement; no lock guards this request, so banner
        // requests can overlap list requests.
        HttpEncryptCommThread m_getServerData = new HttpEncryptCommThread(this, m_handlerAdvertisement);
        m_getServerData.setStrPostURL(url);
        m_getServerData.setBuffer("SID", "select_advertisement_vote");
        m_getServerData.setBuffer("AptCode", strAptCode);
        m_getServerData.setBuffer("RequestUserLevel", strUserLevel);
        m_getServerData.start();
    }

    Handler m_handlerAdvertisement = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle b = msg.getData();
            if(b == null) return;

            String str;
            str = b.getString("NETWORK");
            if( str != null && str.contentEquals("NONE") ) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            str = b.getString("RESULT");
            // A failed banner reply shows an error dialog and leaves the slider as it was.
            if( str == null || !str.contentEquals("SUCCESS") ) {
                String strErrMsg = b.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(VillizineVoteTempList.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
                return;
            }


            // Check Return Data Column Count & Run-OK Status
            // ================================================================================
            str = b.getString("ROW_COUNT");
            if( str == null || str.contentEquals("") )
                return;
            int nRowCount = Integer.parseInt(str);
            str = b.getString("COL_COUNT");
            if( str == null || str.contentEquals("") )
                return;
            int nColCount = Integer.parseInt(str);
            // Zero rows also leave the slider untouched.
            if( nRowCount <= 0 ) {
                return;
            }



            // Get Return Data & Parsing
            // ================================================================================
            if( nRowCount > 0 && nColCount == 1 ) {
                // Only single-column replies are parsed; each DATA string can pack several
                // banners.
                ArrayList<String> strAd = b.getStringArrayList("DATA");

                if (strAd != null && strAd.size() > 0) {

                    int nIndex = -1;
                    while (nIndex < (strAd.size() - 1)) {
                        nIndex += 1;
                        String strRows = strAd.get(nIndex);

                        Log.d("TAG", "strAd" + strRows);

                        if (strRows.contentEquals(""))
                            continue;

                        ArrayList<String> arrRowData;
                        ArrayList<String> arrColData;
                        if (strRows != null && !strRows.contentEquals("")) {
                            // An entry is split only when it contains AD_ROW_DEL. Each piece is
                            // then split by AD_COL_DEL and read in groups of eight columns, of
                            // which the first seven build one banner row.
                            if (strRows.contains(GlobalVar.Delimiter.AD_ROW_DEL)) {
                                arrRowData = StringUtility.getTokens(GlobalVar.Delimiter.AD_ROW_DEL, strRows, false);


                                for (int i = 0; i < arrRowData.size(); i++) {
                                    arrColData = StringUtility.getTokens(GlobalVar.Delimiter.AD_COL_DEL, arrRowData.get(i), false);

                                    if (arrColData != null) {
                                        for (int k = 0; k < arrColData.size(); k += 8) {
                                            String strId = arrColData.get(k);
                                            String strPostId = arrColData.get(k + 1);
                                            Log.d("BANNER", "strPostId : " + strPostId);
                                            String strImageUrl = arrColData.get(k + 2);
                                            // The image path is encoded and then joined to the
                                            // image root to form the full URL.
                                            String strImageUrlEncoding = m_fileUtility.getEncodingPath(strImageUrl);
                                            strImageUrl = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strImageUrlEncoding);
                                            String strTitle = arrColData.get(k + 3);
                                            String strTitleUrl = arrColData.get(k + 4);
                                            String strFromUrl = arrColData.get(k + 5);
                                            String strAd_YN = arrColData.get(k + 6);



                                            arrADBannerData.add(new VillizineBannerRowItem(strId, strPostId, strImageUrl, strTitle, strTitleUrl, strFromUrl, strAd_YN));

                                        }
                                    }

                                }


                            }
                        }


                    }

                    // After parsing, the list adapter is notified and the slider is rebuilt from
                    // the new banner list.
                    m_Adapter.notifyDataSetChanged();

                    setViewPagerAD(m_ViewPagerAD, 0, arrADBannerData);
                }
            }
        }
    };


    //광고배너에 대한 클릭 이벤트(다이얼로그 및 액티비티로 연결)
    View.OnClickListener m_onClickListenerAdvertisement = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Banner data is read from tags on the clicked view.
            String strTitle = v.getTag(R.string.main_banner_webView_Title).toString();
            String strLink = v.getTag(R.string.main_banner_link).toString();
            String strId = v.getTag(R.string.main_banner_id).toString();
            String strType = v.getTag(R.string.main_banner_type).toString();
            String strDetail = v.getTag(R.string.main_banner_detail).toString();

            Log.d("BANNER", "strId :" + strId);
            Log.d("BANNER", "strLink :" + strLink);
            Log.d("BANNER", "strDetail :" + strDetail);




            // Type "0" opens the ad screen with hit type "M", type "1" hands the link and detail
            // to IntentUtils with "VO", and any other type opens the ad screen only when the link
            // contains "http".
            if (strType.contentEquals("0")) {
                Intent intent = new Intent(m_context, VillizineAd.class);
                intent.putExtra("ADVERTISEMENT_POST_ID", strId);
                //광고 노출용 선언(앱 -> M)
                intent.putExtra("ADVERTISEMENT_HIT_TYPE", "M");
                startActivity(intent);


            } else if (strType.contentEquals("1")) {
                IntentUtils intentUtils = new IntentUtils(m_context);
                intentUtils.openActivity(m_context, strLink, g_App, strDetail, "VO");



            } else {
                if(strLink.contains("http")) {
                    Intent intent = new Intent(m_context, VillizineAd.class);
                    intent.putExtra("ADVERTISEMENT_POST_ID", strId);
                    //광고 노출용 선언
                    intent.putExtra("ADVERTISEMENT_HIT_TYPE", "M");
                    startActivity(intent);

                }
            }

            // Every click is logged as SELECT_CONTENT, with the title as content type and the link
            // as item id, even when nothing opens.
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, strTitle);
            params.putString(FirebaseAnalytics.Param.ITEM_ID, strLink);
            m_firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }

    };

    private void setViewPagerAD(SliderView viewPagerAD, int nIndex, ArrayList<VillizineBannerRowItem> rowItem){
        // A new adapter is made on each call, so the slider's content is replaced, not merged.
        m_SliderAdapter = new VillizineBannerAdapter(this, rowItem, m_onClickListenerAdvertisement);
        m_ViewPagerAD.setSliderAdapter(m_SliderAdapter);

        int nCount = m_SliderAdapter.getCount();
        // A single banner gets no cycling, no infinite wrap and a plain transform; any other
        // count, including zero, cycles.
        if(nCount == 1) {
            viewPagerAD.stopAutoCycle();
            viewPagerAD.setInfiniteAdapterEnabled(false);
            viewPagerAD.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
            viewPagerAD.setAutoCycle(false);

        } else {
            viewPagerAD.startAutoCycle();
            viewPagerAD.setInfiniteAdapterEnabled(true);
            viewPagerAD.setAutoCycle(true);
        }
        viewPagerAD.setIndicatorAnimation(IndicatorAnimationType.WORM); //set indicator animation

        // The slider itself uses the same click listener as the banner items.
        viewPagerAD.setOnClickListener(m_onClickListenerAdvertisement);
        m_SliderAdapter.notifyDataSetChanged();

        //카카오톡 링크로 들어온 경우 해당 투표 화면으로 바로 이동
        if(isKaKaoTalk && m_strVoteId != null && !m_strVoteId.contentEquals("")) {
            // The flag is cleared before searching, so the jump is tried once per launch even when
            // no loaded row matches.
            isKaKaoTalk = false;
            for( int i = 0; i < m_Rowitem.size(); i++ ) {

                String strVoteId = m_Rowitem.get(i).getVoteId();
                if( strVoteId == null || m_strVoteId == null || !m_strVoteId.contentEquals(strVoteId) )
                    continue;

                VillizineVoteTempListRowItem rowitem = m_Rowitem.get(i);
                if( rowitem == null )
                    return;
                String strType = rowitem.getType();
                if( strType == null || strType.contentEquals("") )
                    return;
                String strVoteStatus = rowitem.getVoteStatus();
                if( strVoteStatus == null || strVoteStatus.contentEquals("") )
                    return;
                // The row's index in m_Rowitem serves as its list id, so the detail result
                // replaces this row.
                rowitem.setListviewItemId(i);

                Intent intent = VillizineVoteUtility.getVoteActivity(m_context, rowitem, strVoteId, strVoteStatus, strType);
                if( intent == null )
                    return;

                //인테트로 넘어 갈때(From..)
                intent.putExtra("ENTER_GATE","L");
                startActivityForResult(intent, DETAIL);
                overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
            }
        }
    }

    @Override
    protected int getContentViewResource() {
        // BaseActivity inflates this layout; the views bound in onRegisterHandler come from it.
        return R.layout.villizine_vote_temp_list;
    }
}
