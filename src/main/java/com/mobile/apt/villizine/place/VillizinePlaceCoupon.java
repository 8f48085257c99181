/*
 * Shows the coupons of one place in a pull-to-refresh list and lets the owner add, edit or delete
 * them. onInit needs the views that onRegisterHandler looked up. onInit also wires the adapter to
 * the shared m_RowItem list, and later code changes the list by editing m_RowItem and calling
 * notifyDataSetChanged. Pages of coupons come from HttpEncryptCommThread requests whose replies
 * reach m_handlerSelectAll. A reload is started by onResume and by pull-to-refresh, and reaching
 * the end of the list asks for the next page. m_strLastListitemPostId is the paging cursor, and
 * m_bLockListView keeps requests from overlapping. MoreOption's bottom sheet sends a delete
 * request to m_handlerDeletePlace or opens the editor.
 */
package com.mobile.apt.villizine.place;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.coupon.model.VillizineCouponRowItem;
import com.mobile.apt.villizine.coupon.view.VillizinePlaceAddCouponStep1;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;

import java.util.ArrayList;

/**
 * Implements OnScrollListener so that showing the last row of the list starts the next page
 * request.
 */
public class VillizinePlaceCoupon extends BaseActivity implements AbsListView.OnScrollListener {

    private LayoutInflater m_Inflater = null;

    private ArrayList<VillizineCouponRowItem> m_RowItem;
    private VillizinePlaceOwnerCouponAdapter m_Adapter;

    private ProgressBar m_ProgressBar = null;
    private LinearLayout ly_progress = null;

    private ImageView m_imvEmpty = null;

    /**
     * Coupon id of the last row received so far. While it is empty the next request is a first
     * page and sends no LastCouponId.
     */
    private String m_strLastListitemPostId = "";

    private boolean m_bAllDisplayMode = false;

    private String m_strServiceURL = "";
    private String m_strPlaceId = "";

    private ListView m_ActualListView = null;
    private PullToRefreshListView m_PullToRefreshListView;

    /**
     * Page size, sent as LimitCnt on each list request.
     */
    private final static int LIMITCNT = 10;

    /**
     * True while a list request is in flight. selectListItemsAll sets it and m_handlerSelectAll
     * clears it, so repeated scroll events can't start duplicate requests.
     */
    private boolean m_bLockListView;
    private boolean m_bLockScroll;
    /**
     * Id of the coupon whose delete request is pending. The delete reply carries no id, so
     * m_handlerDeletePlace uses this to find the row.
     */
    private int m_nCouponId = 0;
    private Dialog m_bottomDialog;
    private Button m_btnAddCoupon;
    private ProgressBar m_progresss;

    /**
     * Shared by the header back button, the add button and the adapter. Clicks from views with
     * other ids fall through the switch and do nothing.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int nId = v.getId();

            switch( nId ) {
                case R.id.btn_left:
                    finish();
                    break;
                case R.id.btn_add_coupon:

                    // Only PLACE is passed here, whereas the modify path in MoreOption also passes
                    // COUPON.
                    Intent intent = new Intent(m_context, VillizinePlaceAddCouponStep1.class);
                    intent.putExtra("PLACE",m_strPlaceId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                    break;
            }
        }
    };

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_place_coupon;
    }


    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is a field inherited from BaseActivity.
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_PullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefresh_listview_coupon);
        // The inner ListView that PullToRefreshListView wraps.
        m_ActualListView = m_PullToRefreshListView.getRefreshableView();
        m_imvEmpty = (ImageView) findViewById(R.id.imgv_place_empty);
        m_Inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ly_progress = (LinearLayout) findViewById(R.id.ly_progress);
        m_progresss = (ProgressBar) findViewById(R.id.progresss);
        m_btnAddCoupon = (Button) findViewById(R.id.btn_add_coupon);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeader = getTopHeaderLayout();
        if( topHeader == null )
            return;

        topHeader.setLeftButtonDefaultSetting(false);

        Button btn = (Button) topHeader.findViewById(R.id.btn_left);

        // A negative dp-to-pixel result ends header setup early, so the custom title below is
        // skipped as well.
        int nButtonHeight = NumberUtility.getDpToPixel(this, 28);
        if( nButtonHeight < 0 )
            return;

        int nButtonWidth = NumberUtility.getDpToPixel(this, 40);
        if( nButtonWidth < 0 )
            return;

        if( btn != null ) {
            btn.setText(R.string.prev);
            btn.setPadding(4,0,0,0);
            btn.setBackgroundResource(android.R.color.transparent);
            btn.setTextColor(Color.parseColor("#666666"));
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            btn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btn.setOnClickListener(m_onClickListener);
            btn.setGravity(Gravity.CENTER_VERTICAL);

            // Fixes the back button at 40x28 dp, pinned to the left edge of the header.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(nButtonWidth, nButtonHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btn.setLayoutParams(params);
        }

        // This value is only checked for being negative before the title is set.
        int nMyHouseHeight = NumberUtility.getDpToPixel(this, 36);
        if( nMyHouseHeight < 0 )
            return;
        topHeader.setCustomTitle(true);
        topHeader.setCustomTitleTextResource(R.string.apt_place);

    }

    @Override
    protected void onInit() {
        m_strServiceURL = g_App.getWAS_ROOT()+ "apt_place.jsp";
        m_strLastListitemPostId = "";
        m_RowItem = new ArrayList<VillizineCouponRowItem> ();
        m_RowItem.clear();
        m_bLockListView = false;
        m_bLockScroll = false;
        m_PullToRefreshListView.setEmptyView((ImageView)findViewById(R.id.imgv_place_empty));
        // The adapter receives m_RowItem itself, so the clear and add calls in this class,
        // followed by notifyDataSetChanged, are what change the visible rows. The activity is
        // passed to it as well.
        m_Adapter = new VillizinePlaceOwnerCouponAdapter(this, R.layout.villizine_place_owner_coupon, m_RowItem, m_onClickListener, this);

        LinearLayout ly_footerview = (LinearLayout)m_Inflater.inflate(R.layout.layout_footer_progress, null);
        if( ly_footerview != null )
            m_ProgressBar = (ProgressBar) ly_footerview.findViewById(R.id.prog_yellowgreen_small);
        m_ProgressBar.setVisibility(View.INVISIBLE); //처음엔 보여주지않기

        m_PullToRefreshListView.setAdapter(m_Adapter);
        m_PullToRefreshListView.setOnScrollListener(this);

        // Pull-to-refresh stamps the last-updated label with the current date and time, resets the
        // rows and cursor, and reloads the first page through refreshActivity.
        m_PullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Update the LastUpdatedLabel
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                m_RowItem.clear();
                m_strLastListitemPostId = "";

                refreshActivity();
            }
        });

        // The PLACE extra is read through toString, so the sender may store it as any type.
        // Without it, onInit throws.
        Intent intent = getIntent();

        if( intent == null)
            finish();
        else
            m_strPlaceId = intent.getExtras().get("PLACE").toString();

        m_btnAddCoupon.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the return from the add or edit screens, so their
        // changes appear after a full reload from the first page.
        refreshActivity();
        super.onResume();
    }

    /**
     * Clears the rows and tells the adapter before the request goes out, so stale coupons vanish
     * while loading. If a request is already in flight, the new one is skipped and the pending
     * reply fills the list.
     */
    private void refreshActivity() {
        m_strLastListitemPostId = "";
        m_RowItem.clear();
        m_Adapter.notifyDataSetChanged();

        selectListItemsAll();
    }

    Handler m_handlerPullToRefresh;

    /**
     * Calls onRefreshComplete, then re-posts itself with zero delay for as long as the widget
     * still reports refreshing.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            m_PullToRefreshListView.onRefreshComplete();

            if (m_PullToRefreshListView.isRefreshing()) {
                m_handlerPullToRefresh.postDelayed(this, 0);
            }
        }
    };
    /**
     * The Handler is created on the calling thread. Its only caller is m_handlerSelectAll, which
     * runs on the main thread.
     */
    private void completePullToRefresh() {
        m_handlerPullToRefresh = new Handler();
        m_handlerPullToRefresh.postDelayed(runnable, 0);
    }

    /**
     * Handles the list reply. Progress is hidden and the lock released before any checks, so every
     * outcome, including no network or a malformed reply, lets paging continue.
     */
    Handler m_handlerSelectAll = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ly_progress.setVisibility(View.GONE);
            m_progresss.setVisibility(View.GONE);
            m_bLockListView = false;
            completePullToRefresh();

            Bundle bundle = msg.getData();

            if (bundle == null)
                return;

            // NETWORK set to NONE means there is no connection, and a toast asks the user to check
            // Wi-Fi or mobile data.
            String strNetwork = bundle.getString("NETWORK");
            if (strNetwork != null && strNetwork.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String strResult = bundle.getString("RESULT");
            if (strResult != null && strResult.contentEquals("SUCCESS")) {
                String strRowCount = bundle.getString("ROW_COUNT");
                if (strRowCount == null || strRowCount.contentEquals(""))
                    return;

                String strColCount = bundle.getString("COL_COUNT");
                if (strColCount == null || strColCount.contentEquals(""))
                    return;

                // Zero rows on a later page means the end of the data, and the empty image stays
                // hidden. Zero rows with an empty list shows the empty image.
                int nRowCount = Integer.parseInt(strRowCount);
                if (nRowCount <= 0) {
                    if (m_RowItem.size() < 1)
                        m_imvEmpty.setVisibility(View.VISIBLE);
                    else
                        m_imvEmpty.setVisibility(View.GONE);

                    return;
                }
                int nColCount = Integer.parseInt(strColCount);
                if (nColCount <= 0)
                    return;

                // Exactly nine columns are required, one for each coupon field read below.
                if (nColCount != 9)
                    return;

                // DATA is flattened row by row: row r, column c sits at index r*9+c.
                ArrayList<String> arrRowItem = bundle.getStringArrayList("DATA");
                if (arrRowItem == null)
                    return;
                if (arrRowItem.size() < 1)
                    return;

                String strCouponId = ""; // 쿠폰아이디
                String strCouponGroup = ""; // 쿠폰그룹
                String strCouponType = ""; // 쿠폰정보
                String strCouponTitle = ""; // 쿠폰제목
                String strImageURL = ""; // 이미지파일
                String strCouponContent = ""; // 쿠폰내용
                String strCouponState = ""; // 쿠폰 진행상태(0 활성화, 1 비활성화)
                String strCreateDate = ""; // 등록시간
                String strViewCount = "";

                // Starting at -1 lets offsets i+1 to i+9 cover one row. With 18 entries, i=-1
                // reads 0–8, i=8 reads 9–17, then i=17 fails i<17 and the loop stops.
                for (int i = -1; i < arrRowItem.size() - 1; i = i + 9) {
                    strCouponId = arrRowItem.get(i + 1);// 쿠폰아이디
                    strCouponGroup = arrRowItem.get(i + 2); // 쿠폰그룹
                    strCouponType = arrRowItem.get(i + 3); // 쿠폰정보
                    strCouponTitle = arrRowItem.get(i + 4); // 쿠폰제목
                    strImageURL = arrRowItem.get(i + 5); // 이미지파일
                    strCouponContent = arrRowItem.get(i + 6); // 쿠폰내용
                    strCouponState = arrRowItem.get(i + 7); // 쿠폰 진행상태(0 활성화, 1 비활성화)
                    strCreateDate = arrRowItem.get(i + 8); // 등록시간
                    strViewCount = arrRowItem.get(i + 9);

                    // The coupon id must parse as an int, or Integer.parseInt throws a
                    // NumberFormatException.
                    m_RowItem.add(new VillizineCouponRowItem(Integer.parseInt(strCouponId),strCouponGroup,strCouponType
                            ,strCouponTitle,strImageURL,strCouponContent,strCouponState,strCreateDate,strViewCount));
                }

                // The loop leaves strCouponId at the last row's id, and the next scroll-triggered
                // request sends it as LastCouponId.
                m_strLastListitemPostId = strCouponId; // 비교값이 화면마다 마지막 포스트 아이디가 된다.

                m_imvEmpty.setVisibility(View.GONE);
                m_Adapter.notifyDataSetChanged();

                return;
            } else {
                // On a failed result, shows the default error text followed by the server's
                // ERRMSG.
                String strMsg = bundle.getString("ERRMSG");
                new AlertDialog.Builder(VillizinePlaceCoupon.this, R.style.custom_alert)
                        .setMessage(VillizineErrorCode.getDefaultErrorMessage() + "\n" + strMsg)
                        .setPositiveButton(R.string.confirm, null).show();
            }
        }
    };
    /**
     * Sends SID select_coupon_count with LimitCnt and PlaceId. LastCouponId is added only once a
     * page has been received. The reply arrives as a Message on m_handlerSelectAll.
     */
    private void selectListItemsAll() {
        if( m_bLockListView )
            return;

        m_bLockListView = true;

        ly_progress.setVisibility(View.VISIBLE);
        m_progresss.setVisibility(View.VISIBLE);

        HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerSelectAll);
        thread.setStrPostURL(m_strServiceURL);
        thread.setBuffer("SID", "select_coupon_count");
        thread.setBuffer("LimitCnt", String.valueOf(LIMITCNT));

        if( !m_strLastListitemPostId.contentEquals(""))
        {
            thread.setBuffer("LastCouponId", m_strLastListitemPostId);
        }

        thread.setBuffer("PlaceId",m_strPlaceId);

        thread.start();
    }

    /**
     * Opens a bottom sheet with delete and modify options, and each asks for confirmation in a
     * VillizineDialog. The listeners capture nCouponId.
     */
    public void MoreOption(int nCouponId, String strCouponGroup) {
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(m_context, R.style.BottomSheetDialogTheme);
        View sheetView = getLayoutInflater().inflate(R.layout.custom_bottom_sheet_layout, null);
        mBottomSheetDialog.setContentView(sheetView);

        TextView txtDelete = (TextView)sheetView.findViewById(R.id.txt_sort_1);
        TextView txtModify = (TextView)sheetView.findViewById(R.id.txt_sort_2);

        txtDelete.setText("삭제");
        txtModify.setText("수정");

        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Cancel closes both the sheet and the dialog. OK closes the sheet and sends the
                // delete request.
                VillizineDialog customDialog = new VillizineDialog(m_context,"","쿠폰을 삭제해도 사용자가 기존에 발급받은 쿠폰은 유지됩니다.\n정말 삭제하시겠습니까?");
                customDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mBottomSheetDialog.dismiss();
                        customDialog.dismiss();
                    }
                });

                customDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mBottomSheetDialog.dismiss();
                        DeleteCoupoon(String.valueOf(nCouponId));
                    }
                });
                customDialog.show();
            }
        });

        txtModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VillizineDialog customUpdate = new VillizineDialog(m_context,"","쿠폰을 수정해도 사용자가 기존에 발급받은 쿠폰은 수정전 내용으로 유지됩니다.\n정말 수정하시겠습니까?");
                customUpdate.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mBottomSheetDialog.dismiss();
                        customUpdate.dismiss();
                    }
                });

                // OK opens the editor with both PLACE and COUPON, so it works on the existing
                // coupon.
                customUpdate.setOnOKClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mBottomSheetDialog.dismiss();
                        Intent intent = new Intent(m_context, VillizinePlaceAddCouponStep1.class);
                        intent.putExtra("PLACE",m_strPlaceId);
                        intent.putExtra("COUPON",String.valueOf(nCouponId));
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                    }
                });
                customUpdate.show();
                // The sheet closes as soon as the confirmation is shown. On the delete path the
                // sheet stays open until the user answers.
                mBottomSheetDialog.dismiss();
            }
        });
        mBottomSheetDialog.show();
    }
    /**
     * Null or empty ids are ignored. The id is stored in m_nCouponId for the reply handler, a wait
     * dialog is shown, and SID delete_place_coupon is posted to apt_coupon.jsp.
     */
    private void DeleteCoupoon(String strCouponId) {
        if( strCouponId == null )
            strCouponId = "";
        if( strCouponId.contentEquals("") )
            return;

        m_nCouponId = Integer.parseInt(strCouponId);

        showWaitDialog(true,"","");

        String strServer_url = g_App.getWAS_ROOT()+ "apt_coupon.jsp";
        HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerDeletePlace);
        thread.setStrPostURL(strServer_url);
        thread.setBuffer("SID", "delete_place_coupon");
        thread.setBuffer("CouponId", strCouponId);

        thread.start();
    }

    /**
     * Hides the wait dialog first. The first DATA cell is a count, and a value above zero means
     * the delete succeeded.
     */
    Handler m_handlerDeletePlace = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            showWaitDialog(false,"","");

            Bundle bundle = msg.getData();

            if( bundle == null )
                return;

            String strNetwork = bundle.getString("NETWORK");
            if( strNetwork != null && strNetwork.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String strResult = bundle.getString("RESULT");
            if( strResult != null && strResult.contentEquals("SUCCESS")){
                String strRowCount = bundle.getString("ROW_COUNT");
                if( strRowCount == null || strRowCount.contentEquals(""))
                    return;

                String strColCount = bundle.getString("COL_COUNT");
                if( strColCount == null || strColCount.contentEquals(""))
                    return;

                int nRowCount = Integer.parseInt(strRowCount);
                if( nRowCount <= 0 )
                    return;
                int nColCount = Integer.parseInt(strColCount);
                if( nColCount <= 0 )
                    return;
                if( nColCount < 1 )
                    return;

                ArrayList<String> arrRowItem = bundle.getStringArrayList("DATA");
                if( arrRowItem == null )
                    return;
                if( arrRowItem.size() < 1 )
                    return;

                int nValue = Integer.parseInt(arrRowItem.get(0));
                if( nValue > 0 ) {
                    showToast("쿠폰이 삭제되었습니다.");
                    // Rows are kept in the list. Each matching row's state is set to "1", the
                    // inactive state according to the field comment above.
                    for( int i = 0; i < m_RowItem.size() ; i++) {
                        if(m_RowItem.get(i).getCouponId() == m_nCouponId) {
                            m_RowItem.get(i).setCouponState(String.valueOf(1));
                        }
                    }
                } else {
                    showToast("쿠폰 삭제에 실패했습니다.");
                }

                return;
            } else {
                String strMsg = bundle.getString("ERRMSG");

                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strMsg);
            }
        }
    };

    /**
     * Example: firstVisibleItem 5, visibleItemCount 5 and totalItemCount 10 give 10 >= 10, so a
     * page is requested. totalItemCount != 0 stops an empty list from firing, and the lock absorbs
     * repeated calls while the list stays at the bottom.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last item becomes visible, and requests the next page after the
        // current cursor.
        if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != 0 && !m_bLockListView  && !m_bLockScroll) {
            selectListItemsAll();
        }
    }

    /**
     * Paging is driven only by onScroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

}
