/*
 * Lists places in a pull-to-refresh list that grows one page at a time from a server endpoint.
 * SelectPlaceList posts an encrypted request with three values: the last loaded place id as a
 * cursor, the page size and the search text. The reply passes through a sequence-checked Handler
 * into m_handler, which appends the rows to m_Rowitem and moves the cursor forward; the adapter
 * renders that same list. Pull-to-refresh and the search button clear the rows and the cursor
 * first, so their request fetches the first page again, while onResume and reaching the list end
 * keep the cursor. The adapter calls goPlaceDetail or goPlaceAd when a row's name or status is
 * tapped.
 */
package com.mobile.apt.villizine.place;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.advertisement.AdStep.VillizinePlaceAd;
import com.mobile.apt.villizine.advertisement.VillizinePlaceAdList;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;

/**
 * @brief Main Responsibility 단지내플레이스들의 리스트 페이지
 */


public class VillizinePlaceManagerList extends BaseActivity implements AbsListView.OnScrollListener {
    /**
     * Activity that lists places page by page, LIMITCNT rows per request, and links each row to
     * its detail and ad screens. m_bLockListView is true while a request is in flight, so
     * scrolling cannot start a second one.
     */
    private static final String TAG = "VillizinePlace";
    public static final int NEWPOST = 3;
    private static final int PLACE_DETAIL = 4;
    private static final int AD_DETAIL = 5;

    private PullToRefreshListView m_PullToRefreshListView;
    private VillizinePlaceManagerListAdapter m_Adapter = null;
    private ArrayList<VillizinePlaceRowItem> m_Rowitem = null;
    private LayoutInflater m_Inflater = null;
    private ProgressBar m_ProgressBar = null;
    private LinearLayout ly_progress = null;
    private ProgressBar m_progresss = null;
    private static final int LIMITCNT = 10;
    /**
     * Paging cursor holding the id of the last row received; when it is empty, the next request
     * sends no PlaceId and so asks for the first page.
     */
    private String m_strLastListitemPlaceId = "";
    private boolean m_bLockListView;
    /**
     * Incremented once per request sent; a reply reaches m_handler only if no newer request has
     * been sent since.
     */
    private int m_nRequestSeq = 0;
    private boolean m_bLockScroll;
    private boolean m_bAllDisplayMode = false;
    private String m_strServiceURL = "";
    private ListView m_ActualListView = null;
    private String m_strPlaceNameSearch = "";
    private String m_strPlaceIdSearch = "";
    private EditText m_edtPlaceSearch;
    private Button m_btnPlaceSearch;

    private ImageView m_imvEmpty = null;
    private Button m_btnRegPlace = null;

    /**
     * Row taps do nothing here; navigation comes from the click listeners the adapter sets on each
     * row's name and status views.
     */
    private AdapterView.OnItemClickListener m_ItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_place_manager_list;
    }

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_Inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ly_progress = (LinearLayout) findViewById(R.id.ly_progress);
        m_progresss = (ProgressBar) findViewById(R.id.progresss);

        m_PullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pulltorefresh_listview_place_manager);
        m_ActualListView = m_PullToRefreshListView.getRefreshableView();
        m_imvEmpty = (ImageView) findViewById(R.id.imgv_place_empty);

        m_edtPlaceSearch = (EditText)findViewById(R.id.edit_search_place);
        m_btnPlaceSearch = (Button)findViewById(R.id.btn_search);

        m_btnRegPlace = (Button) findViewById(R.id.btn_reg_place);
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = null;

            switch(v.getId()) {
                case R.id.btn_left: {
                    finish();
                    overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
                }
                break;

                case R.id.btn_reg_place: {
                    i = new Intent(m_context, VillizinePlaceEdit.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                }
                break;

                // Search restarts paging: the rows and cursor are cleared, so the request carrying
                // the typed name returns the first page and its rows replace the old ones instead
                // of being appended.
                case R.id.btn_search: {
                    m_Rowitem.clear();
                    m_strLastListitemPlaceId = "";
                    SelectPlaceList();
                }
                break;
            }
        }
    };

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null) {
            return;
        }

        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeftButton;
        btnLeftButton = (Button) topHeaderLayout.findViewById(R.id.btn_left);
        if(btnLeftButton != null) {
            btnLeftButton.setText(R.string.prev);
            btnLeftButton.setPadding(4, 0, 0, 0);
            btnLeftButton.setBackgroundResource(android.R.color.transparent);
            btnLeftButton.setTextColor(Color.parseColor("#666666"));
            btnLeftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btnLeftButton.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeftButton.setOnClickListener(m_onClickListener);

            btnLeftButton.setGravity(Gravity.CENTER_VERTICAL);
            // Sizes the back button at 40 x 28 dp; if either conversion gives a negative value the
            // method returns early, which also skips the custom title setup below.
            int nHeight = NumberUtility.getDpToPixel(this, 28);
            if(nHeight < 0) {
                return;
            }

            int nWidth = NumberUtility.getDpToPixel(this, 40);
            if(nWidth < 0) {
                return;
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(nWidth, nHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1); // parent 의 왼쪽정렬
            btnLeftButton.setLayoutParams(layoutParams);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.apt_place);
    }

    private VillizinePlaceAd villizinePlaceAd;
    @Override
    protected void onInit() {
        // Every page request posts to this endpoint under the app's web root.
        m_strServiceURL = g_App.getWAS_ROOT() + "apt_place.jsp";
        // Shared instance that goPlaceAd uses to hand the place name to the ad list screen.
        villizinePlaceAd = VillizinePlaceAd.getInstance();

        m_Rowitem = new ArrayList<VillizinePlaceRowItem>();
        m_Rowitem.clear();


        // The adapter holds this same ArrayList object, so rows added to or cleared from m_Rowitem
        // appear after notifyDataSetChanged without passing a new list.
        m_Adapter = new VillizinePlaceManagerListAdapter(m_context, R.layout.villizine_palce_manager_list_card, m_Rowitem, this);
        LinearLayout progressLayout = (LinearLayout)m_Inflater.inflate(R.layout.layout_footer_progress, null);
        if (progressLayout != null) {
            m_ProgressBar = (ProgressBar) progressLayout.findViewById(R.id.prog_yellowgreen_small);
        }
        m_ProgressBar.setVisibility(View.INVISIBLE);

        m_PullToRefreshListView.setAdapter(m_Adapter);
        m_PullToRefreshListView.setOnItemClickListener(m_ItemClickListener);
        // This activity's onScroll asks for the next page when the bottom row comes into view.
        m_PullToRefreshListView.setOnScrollListener(this);
        m_PullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the pull header with the current date and time as its last-updated label.
                String strLabel= DateUtils.formatDateTime(getApplicationContext(),System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(strLabel);

                // Rows are cleared and the adapter notified before the cursor is reset, so the
                // list stops drawing rows that are about to be replaced; with the cursor empty,
                // refreshActivity fetches page one.
                m_Rowitem.clear();
                m_Adapter.notifyDataSetChanged();
                m_strLastListitemPlaceId = "";
                refreshActivity();
            }
        });

        m_imvEmpty.setVisibility(View.GONE);

        Intent i = getIntent();
        if(i == null) {
            finish();
        }

        m_btnRegPlace.setOnClickListener(m_onClickListener);
        m_btnPlaceSearch.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onInit sends no request, so the first page is loaded here; on later resumes the cursor
        // is kept, so the request asks for the page after the last loaded row.
        refreshActivity();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
    }

    private void refreshActivity(){
        SelectPlaceList();
    }


    /**
     * Looks up the row whose id matches in order to pass its name and address on. If several rows
     * match, the last one wins. If none match, nothing is opened.
     */
    public void goPlaceAd(String strPlaceId){
        // The index is kept as a string, and an empty value means no match has been found yet.
        String strIndex = "";
        for (int i=0; i<m_Rowitem.size(); i++) {
            if(m_Rowitem.get(i).getPlaceId().contentEquals(strPlaceId)) {
                strIndex = String.valueOf(i);
            }
        }
        if(strIndex.contentEquals("")) {
            return;
        }
        // The name goes through the shared ad singleton, while the id and address travel as intent
        // extras.
        villizinePlaceAd.setPlaceName(m_Rowitem.get(Integer.parseInt(strIndex)).getPlaceName());
        Intent i = new Intent(m_context, VillizinePlaceAdList.class);
        i.putExtra("PLACE", strPlaceId);
        i.putExtra("ADDRESS", m_Rowitem.get(Integer.parseInt(strIndex)).getPlaceAddress());
        startActivity(i);
        overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    }

    public void goPlaceDetail(VillizinePlaceRowItem rowItem){
        Intent i = new Intent(m_context, VillizinePlaceDetail.class);
        // The detail screen receives the row object itself under PLACE, not just its id.
        i.putExtra("PLACE", rowItem);
        startActivity(i);
        overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);

    }

    /**
     * Sends one page request in the background. If a next-page request would overlap a
     * pending one, it returns without doing anything. If the user is not logged in, it offers the login screen and sends
     * nothing.
     */
    private void SelectPlaceList() {

        // A first-page request (empty cursor) replaces one in flight, whose reply is then ignored.
        if(m_bLockListView && !m_strLastListitemPlaceId.contentEquals("")) {
            return;
        }
        // The login check runs before the lock is set or the progress service starts, so a
        // logged-out user leaves no request state behind.
        if (!g_App.isLogin()){
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.custom_alert);
            alertDialog.setTitle("로그인")
                    .setMessage("로그인 후 이용가능합니다. 지금 로그인 하시겠어요?")
                    .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(VillizinePlaceManagerList.this, VillizineUserLogin.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            return;
        }

        startService();

        g_App.getLoginUserInfo();

        // Blocks onScroll from requesting more until m_handler runs for a reply.
        m_bLockListView = true;
        g_App.getCurRequestAptCode();

        // Captured for each request; when a reply arrives, the wrapper compares it with the
        // counter. For example, if requests 3 and 4 are both in flight, only reply 4 reaches
        // m_handler.
        final int nSeq = ++m_nRequestSeq;
        HttpEncryptCommThread thread = new HttpEncryptCommThread(this, new Handler() {
            public void handleMessage(Message msg) {
                if (nSeq == m_nRequestSeq) m_handler.handleMessage(msg);
            }
        });
        thread.setStrPostURL(m_strServiceURL);
        thread.setBuffer("SID", "select_place_managerlist");
        // Only a non-empty cursor is sent, so a first-page request carries no PlaceId.
        if(m_strLastListitemPlaceId != null) {
            if(!m_strLastListitemPlaceId.contentEquals("")) {
                thread.setBuffer("PlaceId", m_strLastListitemPlaceId);
            }
        }
        thread.setBuffer("LimitCnt", Integer.toString(LIMITCNT));
        // The search box text goes with every request, including next-page ones, so paging
        // continues within the current search; an empty box sends an empty name.
        String placeName = m_edtPlaceSearch.getText().toString();
        thread.setBuffer("PlaceName", placeName);
        thread.start();
    }

    Handler m_handler4Refresh;
    /**
     * Ends the progress service, then posts the runnable that closes the pull header.
     */
    private void completePullToRefresh() {
        endService();
        m_handler4Refresh = new Handler();
        m_handler4Refresh.postDelayed(runnable, 0);
    }

    Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Progress views and the lock are cleared before the reply is examined, so every
            // reply, including network failures and errors, lets scrolling request again.
            ly_progress.setVisibility(View.GONE);
            m_progresss.setVisibility(View.GONE);
            m_bLockListView = false;
            completePullToRefresh();


            Bundle data = msg.getData();
            if(data == null) {
                return;
            }

            String strNetwork = data.getString("NETWORK");
            if(strNetwork != null) {
                // A NONE network marker only shows a toast and skips the error dialog.
                if (strNetwork.contentEquals("NONE")) {
                    showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                    return;
                }
            }

            String strResult = data.getString("RESULT");
            if(strResult != null) {
                if(strResult.contentEquals("SUCCESS")) {
                    // A missing or empty count ends handling silently and leaves the list and
                    // cursor as they were.
                    String strRestCount = data.getString("REST_COUNT");
                    if(strRestCount == null) {
                        return;
                    }

                    if (strRestCount .contentEquals("")){
                        return;
                    }

                    String strRowCount = data.getString("ROW_COUNT");
                    if(strRowCount == null) {
                        return;
                    }
                    if (strRowCount .contentEquals("")) {
                        return;
                    }

                    String strColCount = data.getString("COL_COUNT");
                    if(strColCount == null) {
                        return;
                    }
                    if (strColCount .contentEquals("")) {
                        return;
                    }

                    // The bottom spinner shows only when REST_COUNT exceeds LIMITCNT: for example,
                    // 25 - 10 = 15 > 0 shows it, while 10 - 10 = 0 hides it.
                    int nRestCount = Integer.parseInt(strRestCount);
                    if (nRestCount - LIMITCNT > 0) {
                        m_progresss.setVisibility(View.VISIBLE);

                    }
                    else{
                        m_progresss.setVisibility(View.GONE);
                    }

                    int nRow = Integer.parseInt(strRowCount);
                    String strLastListitemPlaceId = "";
                    if (nRow > 0) {
                        int nCol = Integer.parseInt(strColCount);
                        if (nCol > 0) {
                            // Rows are parsed only when the reply has exactly four columns; any
                            // other column count adds nothing and leaves the cursor unchanged.
                            if(nCol == 4) {
                                int nTotalColumnCount = 4;
                                ArrayList<String> arrData = data.getStringArrayList("DATA");
                                if(arrData != null) {
                                    if(arrData.size() > 0) {
                                        // 한 행은 id, 이름, 주소, 광고상태 4개 컬럼으로 구성
                                        for (int i=-1; i<arrData.size()-1; i=i+nTotalColumnCount) {
                                            // With i starting at -1 and stepping by 4, the reads
                                            // cover indices 0-3, then 4-7, and so on. For 8
                                            // strings, i takes the values -1 and 3, and the loop
                                            // stops at 7 because 7 < 7 fails.
                                            String strPlaceId = arrData.get(i+1);
                                            String strPlaceName = arrData.get(i+2);
                                            String strPlaceAddress = arrData.get(i+3);
                                            String strPlaceADState = arrData.get(i+4);


                                            // The constructor takes id, name, status, then
                                            // address, which differs from the column order read
                                            // above.
                                            m_Rowitem.add(new VillizinePlaceRowItem(strPlaceId, strPlaceName, strPlaceADState, strPlaceAddress, false));
                                            // The last id on this page becomes the cursor for the
                                            // next request.
                                            strLastListitemPlaceId = strPlaceId;
                                        }

                                        // 마지막 데이터 갱신
                                        m_strLastListitemPlaceId = strLastListitemPlaceId;
                                        m_PullToRefreshListView.setVisibility(View.VISIBLE);
                                        m_imvEmpty.setVisibility(View.GONE);
                                        // 어댑터 새롭게 갱신
                                        m_Adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                    else {
                        // An empty page swaps in the empty image only when nothing is loaded; if
                        // earlier pages exist, reaching the end leaves them on screen.
                        if(m_Rowitem.size() <= 0) {
                            showToast("등록된 플레이스가 없습니다.");
                            m_PullToRefreshListView.setVisibility(View.GONE);
                            m_imvEmpty.setVisibility(View.VISIBLE);
                            m_Adapter.notifyDataSetChanged();
                        }
                    }

                    return;
                }
            }

            // Any reply that is not SUCCESS, or that has no RESULT, falls through to here: the
            // error dialog shows the default error text with the server's ERRMSG appended.
            String strErrMessage = data.getString("ERRMSG");

            VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMessage);
        }
    };

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Closes the pull header, and reposts itself while the view still reports refreshing,
            // until onRefreshComplete takes effect.
            m_PullToRefreshListView.onRefreshComplete();

            if (m_PullToRefreshListView.isRefreshing()) {
                m_handler4Refresh.postDelayed(this, 0);
            }
        }
    };

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True once the last row is visible; for example, with 10 items and 4 visible it fires
        // when the first visible index reaches 6. The zero check keeps an empty list from
        // requesting.
        if(firstVisibleItem >= (totalItemCount - visibleItemCount) && totalItemCount != 0) {
            if(!m_bLockListView) {
                if(!m_bLockScroll) {
                    refreshActivity();
                }
            }
        }
    }
}
