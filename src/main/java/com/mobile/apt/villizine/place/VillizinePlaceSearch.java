/*
 * Shows a paged, filterable list of places for the current apartment, fetched from the server's
 * apt_place.jsp endpoint. Every filter change (search text after a pause, the coupon checkbox, the
 * sort or distance sheet, the additional-item chips) clears the rows and the paging marker and
 * calls addListItems. addListItems posts a select_place request on an HttpEncryptCommThread, and
 * the reply reaches m_handler only if it belongs to the newest request; m_handler then appends
 * rows and refreshes the adapter. Scrolling near the end and pull-to-refresh fetch further pages
 * through the same path, while chip labels come from a separate select_place_item request handled
 * by m_handlerChip. m_Rowitem, m_strLastListitemPostId and m_bLockListView form the paging state
 * that all these paths share.
 */
package com.mobile.apt.villizine.place;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the scroll listener itself so that onScroll can trigger loading of the next page.
 */
public class VillizinePlaceSearch extends BaseActivity implements AbsListView.OnScrollListener {

    private static final String TAG = "VillizinePlaceSearch";

    /**
     * Request code passed to startActivityForResult when a place's detail screen is opened.
     */
    private static final int DETAIL = 4;

    /**
     * Page size, sent as LimitCnt and also compared against REST_COUNT to decide whether the
     * footer spinner stays visible.
     */
    private static final int LIMITCNT = 10;
    /**
     * Milliseconds the search box waits after the last edit before querying; each new edit cancels
     * the pending query.
     */
    private static final int DELAY = 500;

    private String m_strServiceURL = "";
    /**
     * Text sent as PlaceName; it is the empty string when the search box is blank or holds only
     * whitespace.
     */
    private String m_strPlaceSearch = "";

    /*chip select 관련*/
    private List<Chip> chipList = new ArrayList<>();
    /**
     * Chip definitions from the select_place_item reply, in server order; chip click code indexes
     * this list by chip id minus one, so ids are expected to be 1-based positions in it.
     */
    private ArrayList<VillizinePlaceRowItem> arrChipItem = new ArrayList<>();

    /*pull to refresh*/
    private PullToRefreshListView m_PullToRefreshListView;
    private VillizinePlaceListAdapter m_Adapter = null;
    /**
     * Rows backing m_Adapter; created in onInit, cleared before every fresh query and appended to
     * page by page in m_handler.
     */
    private ArrayList<VillizinePlaceRowItem> m_Rowitem = null;
    private LayoutInflater m_Inflater = null;
    /**
     * Paging marker: empty means the next request is a fresh first page, otherwise it holds the id
     * of the last row received and makes addListItems send an offset.
     */
    private String m_strLastListitemPostId = "";
    private boolean m_bAllDisplayMode = false;
    private ListView m_ActualListView = null;
    /*pull to refresh*/

    /*no data*/
    private ImageView m_imgvEmpty;
    /*no data*/

    /*page movement*/
    private LinearLayout ly_progress = null;
    /**
     * True from the moment addListItems sends a request until m_handler gets a reply; while set,
     * it blocks follow-up page loads in both addListItems and onScroll.
     */
    private boolean m_bLockListView;
    private boolean m_bLockScroll;
    private ProgressBar m_progresss;

    /*text*/
    private TextView m_txtCategory = null;
    private TextView m_txtSort = null;
    /*text*/

    private CheckBox m_chbCoupon = null;
    private Boolean m_bCoupon = false;

    private Boolean m_bFirst = false;

    /**
     * Incremented for every request addListItems sends; each reply callback keeps its own copy and
     * drops the reply once a newer request has raised this counter.
     */
    private int m_nRequestSeq = 0;

    /*search item*/
    private EditText m_edtPlaceSearch;
    private ChipGroup m_chipAdditional;
    /*search item*/

    /*value*/
    private String m_strPlaceNameSearch = "";
    /**
     * Comma-joined texts of the selected chips, sent as PlaceAdditional; selecting Parking and
     * then Cafe gives "Parking,Cafe".
     */
    private String m_strPlaceAdditionalSearch = "";

    /**
     * Last GPS fix, sent with requests only while m_strDistanceType is "1".
     */
    private double m_dLatitude = 0;
    private double m_dLongtitude = 0;

    /**
     * Sent as SortType: "0" for the popularity option, "1" for the distance option, empty until
     * the user picks one.
     */
    private String m_strSortType = "";
    /**
     * "1" sends the stored coordinates with each request; "0" or empty sends empty Latitude and
     * Longtitude values.
     */
    private String m_strDistanceType = "";
    /*value*/

    private List<String> m_selectItemList;

    public PermissionCheck m_PermissionChk = new PermissionCheck(this, m_context);

    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;
    private LocationRequest locationRequest;
    /**
     * Identifies the location permission request when its result arrives in
     * onRequestPermissionsResult.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 100;

    private boolean m_bLocation = true;

    /**
     * Both branches reset paging and reload from the first page; only the coupon flag differs, and
     * addListItems turns it into PlaceCoupon "1" or "0".
     */
    CompoundButton.OnCheckedChangeListener m_onCheckedChangeListener = (compoundButton, b) -> {
        if (b){
            m_bCoupon = true;
            m_strLastListitemPostId = "";
            m_Rowitem.clear();

            addListItems();
        }else{
            m_bCoupon = false;
            m_strLastListitemPostId = "";
            m_Rowitem.clear();

            addListItems();
        }
    };

    /*chip search*/
    @SuppressLint("HandlerLeak")
    Handler m_handlerChip = new Handler() {
        // Parses the chip-list reply. DATA is a flat list of id and name pairs, and a reply
        // without exactly two columns or with no positive row count is ignored. A lost network is
        // dropped silently; a server error shows the default error text followed by ERRMSG.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle extras = msg.getData();
            if (extras == null) return;

            String strNetwork = extras.getString("NETWORK");
            if (strNetwork != null && strNetwork.contentEquals("NONE")) return;

            String result = extras.getString("RESULT");
            if (result != null && result.contentEquals("SUCCESS")) {
                String strRowCount = extras.getString("ROW_COUNT");
                if (strRowCount == null || strRowCount.contentEquals("")) return;

                String strColCount = extras.getString("COL_COUNT");
                if (strColCount == null || strColCount.contentEquals("")) return;

                int nRowCount = Integer.parseInt(strRowCount);
                if (nRowCount <= 0) return;

                int nColCount = Integer.parseInt(strColCount);
                if (nColCount > 0 && nColCount == 2) {
                    ArrayList<String> AryValue = extras.getStringArrayList("DATA");
                    if (AryValue != null && AryValue.size() > 0) {

                        String srtChipId = "";
                        String srtChipName = "";

                        // Reads two values per chip: with four values, i goes -1 to 0 to 1 for the
                        // first chip and 1 to 2 to 3 for the second, then 3 < 3 fails and the loop
                        // ends. DATA must hold whole pairs.
                        for (int i = -1; i < AryValue.size() - 1; ) {
                            i++; srtChipId = AryValue.get(i);
                            i++; srtChipName = AryValue.get(i);

                            VillizinePlaceRowItem item = new VillizinePlaceRowItem(
                                    srtChipId, srtChipName, false
                            );
                            arrChipItem.add(item);
                        }

                        // The chip views are created only after every pair has been collected.
                        setChipSetting();
                    }
                } else return;
            } else {
                String strErrMsg = extras.getString("ERRMSG");

                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode
                        .getDefaultErrorMessage() + "\n" + strErrMsg);
                return;
            }
        }
    };

    /*open the place detail screen*/
    private AdapterView.OnItemClickListener m_ItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row is read through the clicked list's own adapter, so the position is counted
            // the way that adapter counts it; the list view id is stored on the row before the row
            // is passed to the detail screen.
            VillizinePlaceRowItem item = (VillizinePlaceRowItem) parent.getAdapter().getItem(position);
            if (item == null) return;
            item.setListviewItemId((int) id);

            Intent place_detail = new Intent(m_context, VillizinePlaceDetail.class);
            place_detail.putExtra("PLACE", item);

            // Opens the detail screen with DETAIL as the request code, followed by a slide-in
            // transition.
            startActivityForResult(place_detail, DETAIL);
            overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
        }
    };

    /**
     * Only shows the checked chip's text as a toast; the filtering itself is driven by each chip's
     * click listener set up in setupChipClickEvents.
     */
    ChipGroup.OnCheckedChangeListener m_onChipClickListener = (chipGroup, checkedId) -> {
        Chip chip1 = findViewById(checkedId);
        String strChipTxt = chip1.getText().toString();

        showToast(strChipTxt);
    };

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_place_search;
    }

    @SuppressLint("CutPasteId")
    @Override
    protected void onRegisterHandler() {
        // Only looks up views; the listeners and the adapter are attached in onInit.
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);

        m_PullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefresh_listview_place);
        m_ActualListView = m_PullToRefreshListView.getRefreshableView();

        m_Inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ly_progress = (LinearLayout) findViewById(R.id.ly_progress);
        m_progresss = (ProgressBar) findViewById(R.id.progresss);

        m_edtPlaceSearch = (EditText) findViewById(R.id.edit_search_place);

        m_chipAdditional = (ChipGroup) findViewById(R.id.chipcroup_additional);
        m_txtCategory = (TextView) findViewById(R.id.txt_category);
        m_txtSort = (TextView) findViewById(R.id.txt_sort);

        m_chbCoupon = (CheckBox) findViewById(R.id.chb_coupon);

        m_imgvEmpty = (ImageView) findViewById(R.id.imgv_place_empty);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        // Turns off the header's default left-button setup and styles the button as a 40 by 28 dp
        // text button that finishes the activity through m_onClickListener.
        TopHeaderLayout header_layout = getTopHeaderLayout();
        if (header_layout == null) return;

        header_layout.setLeftButtonDefaultSetting(false);
        Button left_button = (Button) header_layout.findViewById(R.id.btn_left);

        if (left_button != null) {
            left_button.setText(R.string.prev);
            left_button.setPadding(4, 0, 0, 0);
            left_button.setBackgroundResource(android.R.color.transparent);
            left_button.setTextColor(Color.parseColor("#666666"));
            left_button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            left_button.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            left_button.setOnClickListener(m_onClickListener);
            left_button.setGravity(Gravity.CENTER_VERTICAL);

            int viewHeight = NumberUtility.getDpToPixel(this, 28);
            // A negative conversion result stops the setup here, before the layout params and the
            // custom title are applied.
            if (viewHeight < 0) return;
            int viewWidth = NumberUtility.getDpToPixel(this, 40);
            if (viewWidth < 0) return;

            RelativeLayout.LayoutParams relativeLP = new
                    RelativeLayout.LayoutParams(viewWidth, viewHeight);
            relativeLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            left_button.setLayoutParams(relativeLP);
        }

        // The title comes from a string resource instead of the header's default.
        header_layout.setCustomTitle(true);

        int nTextID = R.string.apt_place;
        header_layout.setCustomTitleTextResource(nTextID);

        int textHeight = NumberUtility.getDpToPixel(this, 28);
    }

    @Override
    protected void onResume() {
        // Every return to this screen, including from the detail screen, drops the loaded rows and
        // reloads from the first page; this needs m_Rowitem and m_Adapter, which onInit creates.
        m_strLastListitemPostId = "";
        m_Rowitem.clear();
        m_Adapter.notifyDataSetChanged();

        refreshActivity();

        super.onResume();
    }

    /*refresh*/
    private void refreshActivity() {
        // Loads the next page, or the first page when the paging marker is empty.
        addListItems();
    }
    /*refresh*/

    @Override
    protected void onInit() {
        // The same endpoint serves both the list query and the chip query; the SID value tells
        // them apart.
        m_strServiceURL = g_App.getWAS_ROOT() + "apt_place.jsp";

        m_Rowitem = new ArrayList<>();
        m_selectItemList = new ArrayList<>();
        m_Rowitem.clear();

        m_bLockListView = false;
        m_bLockScroll = false;

        /*no data*/
        m_PullToRefreshListView.setEmptyView((ImageView) findViewById(R.id.imgv_place_empty));
        /*no data*/


        m_Adapter = new VillizinePlaceListAdapter(this, R.layout.villizine_place_item, m_Rowitem, m_onClickListener);
        m_PullToRefreshListView.setAdapter(m_Adapter);

        m_PullToRefreshListView.setOnItemClickListener(m_ItemClickListener);
        // The activity itself handles scroll events, so onScroll can load further pages.
        m_PullToRefreshListView.setOnScrollListener(this);

        /*pull to refresh function init*/
        m_PullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.

                String strListUpdateTime = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Stamps the pull header with the current date and time, then reloads from the
                // first page.
                ILoadingLayout loading_layout = refreshView.getLoadingLayoutProxy();
                loading_layout.setLastUpdatedLabel(strListUpdateTime);

                m_Rowitem.clear();
                m_strLastListitemPostId = "";
                refreshActivity();
            }
        });
        /*pull to refresh function init*/

        Handler handlerSearch = new Handler();

        // Requests the chip list once during init; its reply goes to m_handlerChip.
        setChipItem();

        /*place search*/
        m_edtPlaceSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(final Editable editable) {
                // Cancels any pending delayed search, so only the last edit within DELAY ms
                // triggers a query.
                handlerSearch.removeCallbacksAndMessages(null);
                handlerSearch.postDelayed(() -> {
                    // Whitespace-only input clears the name filter; any other input is sent
                    // untrimmed.
                    if (editable.toString().trim().isEmpty()) {
                        m_strPlaceSearch = "";
                        m_Rowitem.clear();
                        m_strLastListitemPostId = "";
                        addListItems();
                    } else {
                        m_strPlaceSearch = editable.toString();
                        m_Rowitem.clear();
                        m_strLastListitemPostId = "";
                        addListItems();
                    }
                }, DELAY);
            }
        });
        /*place search*/

        m_chipAdditional.setOnCheckedChangeListener(m_onChipClickListener);
        m_chbCoupon.setOnCheckedChangeListener(m_onCheckedChangeListener);
        m_txtSort.setOnClickListener(m_onClickListener);
        m_txtCategory.setOnClickListener(m_onClickListener);
    }

    private void getLatLngWithStreetAddress() {

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // 위치 권한이 있는지 확인 ( 없으면 권한을 요청 함 )
        if ( ActivityCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission( this, Manifest.permission.ACCESS_COARSE_LOCATION ) !=
                        PackageManager.PERMISSION_GRANTED ) {
            // Only fine location is requested, although either permission passes the check; the
            // method then returns and reads no location until it is called again after a grant.
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},                // 요청할 권한 목록을 설정한 String[]
                    LOCATION_PERMISSION_REQUEST_CODE// 권한 요청 결과에서 어떤 요청인지 식별하기 위해 사용
            );

            return;
        }



        // Uses only the GPS provider's last cached fix and requests no new one; when nothing is
        // cached, nothing changes and the previous distance mode stays in place.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        if (location != null) {
            m_dLatitude = location.getLatitude();
            m_dLongtitude = location.getLongitude();

            if (m_dLongtitude != 0.0 && m_dLongtitude != 0.0) {
                // Switches to current-location mode and reloads from the first page with the new
                // coordinates.
                m_txtCategory.setText("현재위치");
                m_strDistanceType = "1";
                m_strLastListitemPostId = "";
                m_Rowitem.clear();
                addListItems();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {

            // A grant takes no further action here; a denial or an empty result falls back to
            // apartment-based distance without reloading.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


            } else {

                m_txtCategory.setText("내 아파트 기준");
                m_strDistanceType = "0";
                // Permission denied, handle accordingly
            }
        }
    }

    /**
     * Skipped when nobody is logged in, in which case no chips are requested.
     */
    private void setChipItem() {
        VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
        if (loginUserInfo == null) return;
        String strWAS_DOMAIN = g_App.getWAS_ROOT();
        String postURL = strWAS_DOMAIN + "apt_place.jsp";

        HttpEncryptCommThread placeHttpThread = new HttpEncryptCommThread(this, m_handlerChip);
        placeHttpThread.setStrPostURL(postURL);
        placeHttpThread.setBuffer("SID", "select_place_item");
        placeHttpThread.start();
    }

    private void setChipSetting() {

        for (int i = 0; i < arrChipItem.size(); i++) {

            // Each chip is tagged with its server id, which the click handler turns back into an
            // index into arrChipItem.
            Chip chip = new Chip(m_context, null, R.style.CustomFilterChipCancle);
            chip.setTag(arrChipItem.get(i).getChipId());
            chip.setChipIconTint(ColorStateList
                    .valueOf(ContextCompat.getColor(m_context, R.color.villizine_white)));

            chip.setText(arrChipItem.get(i).getChipName());

            chipList.add(chip);
            m_chipAdditional.addView(chip);
        }
        setupChipClickEvents();
    }

    private void setupChipClickEvents() {
        // Set click listeners for each chip
        for (Chip chip : chipList) {
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tag id minus one gives the index into arrChipItem, so a chip tagged "3" maps
                    // to position 2; the stored flag is flipped and the new state is applied.
                    boolean currentChecked = arrChipItem.get(Integer.parseInt(chip.getTag().toString()) - 1).getChipChecked();
                    arrChipItem.get(Integer.parseInt(chip.getTag().toString()) - 1).setChipChecked(!currentChecked);
                    updateChipAppearance(chip, !currentChecked);
                }
            });
        }
    }

    private void updateChipAppearance(Chip chip, boolean isChecked) {

        // Unchecking removes the chip's text from m_selectItemList, rebuilds the comma list and
        // reloads from the first page.
        if (!isChecked) {
            chip.setChecked(false);
            chip.setChipBackgroundColor(ColorStateList
                    .valueOf(getResources().getColor(R.color.villizine_backcolor_lightgrey)));
            chip.setTextColor(getResources().getColor(R.color.villizine_black));


            int index = -1;
            for (int i = 0; i < m_selectItemList.size(); i++) {
                // Matches the first entry whose text contains the chip's text.
                if (m_selectItemList.get(i).contains(chip.getText().toString())) {
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                m_selectItemList.remove(index);
            }
            // With Parking and Cafe left in the list, the result is "Parking,Cafe"; with none left
            // it is the empty string.
            StringBuilder result = new StringBuilder();
            for (String item : m_selectItemList) {
                if (result.length() > 0) {
                    result.append(",");
                }
                result.append(item);
            }

            m_strPlaceAdditionalSearch = result.toString();
            m_Rowitem.clear();
            m_strLastListitemPostId = "";

            addListItems();
            return;
        }

        chip.setChipBackgroundColor(ColorStateList
                .valueOf(getResources().getColor(R.color.villizine_new_bluegreen)));
        chip.setChecked(true);
        chip.setTextColor(getResources().getColor(R.color.villizine_white));


        // Checking appends the text, so the comma list follows the order in which chips were
        // selected.
        m_selectItemList.add(chip.getText().toString());

        m_Rowitem.clear();
        m_strLastListitemPostId = "";
        StringBuilder result = new StringBuilder();
        for (String item : m_selectItemList) {
            if (result.length() > 0) {
                result.append(",");
            }
            result.append(item);
        }

        m_strPlaceAdditionalSearch = result.toString();
        addListItems();



    }

    Handler m_handlerPullToRefresh;
    /**
     * Calls onRefreshComplete and re-posts itself with no delay for as long as the pull-to-refresh
     * view still reports refreshing.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            m_PullToRefreshListView.onRefreshComplete();

            if (m_PullToRefreshListView.isRefreshing()) {
                m_handlerPullToRefresh.postDelayed(this, 0);
            }
        }
    };

    private void completePullToRefresh() {
        // Creates a new Handler on each call; the runnable re-posts through whichever handler the
        // field holds at that moment.
        m_handlerPullToRefresh = new Handler();

        m_handlerPullToRefresh.postDelayed(runnable, 0);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @SuppressLint("HandlerLeak")
    Handler m_handler = new Handler() {
        // Runs only for replies to the newest list request. The progress views are hidden, the
        // lock is released and the refresh indicator is ended before the reply is inspected, so
        // they are reset even on failure or a lost network.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ly_progress.setVisibility(View.GONE);
            m_progresss.setVisibility(View.GONE);

            m_bLockListView = false;
            completePullToRefresh();

            Bundle extras = msg.getData();
            if (extras == null) return;

            String strNetwork = extras.getString("NETWORK");
            if (strNetwork != null && strNetwork.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String result = extras.getString("RESULT");
            if (result != null && result.contentEquals("SUCCESS")) {
                String strPostCount = extras.getString("REST_COUNT");
                if (strPostCount == null || strPostCount.contentEquals("")) return;

                String strRowCount = extras.getString("ROW_COUNT");
                if (strRowCount == null || strRowCount.contentEquals("")) return;

                String strColCount = extras.getString("COL_COUNT");
                if (strColCount == null || strColCount.contentEquals("")) return;

                // REST_COUNT is the number of rows still available; the footer spinner stays
                // visible only while more than one page remains, so 15 gives 5 > 0 and shows it,
                // while 10 hides it.
                int nRestCount = Integer.parseInt(strPostCount);
                if (nRestCount - LIMITCNT > 0) m_progresss.setVisibility(View.VISIBLE);
                else m_progresss.setVisibility(View.GONE);

                int nRowCount = Integer.parseInt(strRowCount);
                // An empty page on a fresh query swaps the list for the empty image; an empty page
                // after rows were already loaded ends paging without a message.
                if (nRowCount <= 0) {
                    if (m_Rowitem.size() <= 0) {
                        showToast("등록된 플레이스가 없습니다.");
                        m_imgvEmpty.setVisibility(View.VISIBLE);
                        m_PullToRefreshListView.setVisibility(View.GONE);
                        m_Adapter.notifyDataSetChanged();
                    }
                    return;
                }

                int nColCount = Integer.parseInt(strColCount);
                // Only replies with exactly nine columns are read.
                if (nColCount > 0 && nColCount == 9) {
                    ArrayList<String> AryValue = extras.getStringArrayList("DATA");
                    if (AryValue != null && AryValue.size() > 0) {
                        String strItemId = "";
                        String strName = "";
                        String strCategory = "";
                        String strAddress = "";
                        String strContact = "";
                        String strImageURL = "";
                        String strLatitude = "";
                        String strLongtitude = "";
                        String strDescription = "";

                        // Reads nine values per row in this fixed order, with the coordinates
                        // before the image URL; 18 values give two rows, with i ending at 8 and
                        // then 17. DATA must hold whole rows, and each row also carries the
                        // current distance type.
                        for (int i = -1; i < AryValue.size() - 1; ) {
                            i++; strItemId = AryValue.get(i);
                            i++; strName = AryValue.get(i);
                            i++; strCategory = AryValue.get(i);
                            i++; strAddress = AryValue.get(i);
                            i++; strContact = AryValue.get(i);
                            i++; strLatitude = AryValue.get(i);
                            i++; strLongtitude = AryValue.get(i);
                            i++; strImageURL = AryValue.get(i);
                            i++; strDescription = AryValue.get(i);

                            VillizinePlaceRowItem row = new VillizinePlaceRowItem(
                                    strItemId, strName, strCategory, strAddress,
                                    strContact, strLatitude, strLongtitude,
                                    strImageURL, strDescription ,m_strDistanceType
                            );
                            m_Rowitem.add(row);
                        }

                        m_PullToRefreshListView.setVisibility(View.VISIBLE);
                        m_imgvEmpty.setVisibility(View.GONE);
                        // The last row's id becomes the paging marker, so the next addListItems
                        // call requests a follow-up page.
                        m_strLastListitemPostId = strItemId;
                        m_Adapter.notifyDataSetChanged();

                        m_bFirst = false;
                    }
                } else return;
            } else {
                String strErrMsg = extras.getString("ERRMSG");

                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode
                        .getDefaultErrorMessage() + "\n" + strErrMsg);
                return;
            }
        }
    };

    private void addListItems() {
        // Refreshes the adapter first, so a list the caller has just cleared shows as empty while
        // the request runs.
        m_Adapter.notifyDataSetChanged();
        /*스크롤 안되도록 비활성*/
        // A fresh query (empty last id) goes ahead even while a request is in flight; the older
        // response is then ignored.
        if (m_bLockListView && m_strLastListitemPostId != null
                && !m_strLastListitemPostId.contentEquals("")) return;

        // Calls are swallowed while m_bFirst is set. It starts false, and m_handler also sets it
        // false after a successful page.
        if (m_bFirst) {
            m_bFirst = false;
            return;
        }

        VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
        String strUserId = "";
        String strUserLevel = "";

        if (g_App.isLogin()) {
            strUserId = loginUserInfo.strUserId;
            strUserLevel = loginUserInfo.strUserLevel;
        }

        // Locks further page loads and shows both progress views until m_handler runs.
        m_bLockListView = true;
        ly_progress.setVisibility(View.VISIBLE);
        m_progresss.setVisibility(View.VISIBLE);

        // Tags the request with a new sequence number; its reply goes to m_handler only if no
        // later request was sent, so a reply to an older filter cannot append stale rows.
        final int nSeq = ++m_nRequestSeq;
        HttpEncryptCommThread placeHttpThread = new HttpEncryptCommThread(this, new Handler(msg -> {
            if (nSeq == m_nRequestSeq) m_handler.handleMessage(msg);
            return true;
        }));
        placeHttpThread.setStrPostURL(m_strServiceURL);
        placeHttpThread.setBuffer("SID", "select_place");
        placeHttpThread.setBuffer("AptCode", g_App.getCurRequestAptCode());

        if (m_strLastListitemPostId != null) {
            if (!m_strLastListitemPostId.contentEquals("")) {
                // The offset sent as PlaceId is the number of rows already loaded, not the stored
                // last id; after two pages of 10 it sends "20". A fresh query sends no PlaceId at
                // all.
                int nId = m_Rowitem.size();
                String strId = String.valueOf(nId);
                placeHttpThread.setBuffer("PlaceId", strId);
            }
        }

        placeHttpThread.setBuffer("LimitCnt", Integer.toString(LIMITCNT));

        placeHttpThread.setBuffer("PlaceName", m_strPlaceSearch);
        placeHttpThread.setBuffer("PlaceAdditional", m_strPlaceAdditionalSearch);

        if (m_bCoupon) placeHttpThread.setBuffer("PlaceCoupon", "1");
        else placeHttpThread.setBuffer("PlaceCoupon", "0");

        placeHttpThread.setBuffer("SortType", m_strSortType);

        // Coordinates are sent only in current-location mode; otherwise both values go out as
        // empty strings.
        if (m_strDistanceType.contentEquals("1")) {

            placeHttpThread.setBuffer("Latitude", String.valueOf(m_dLatitude));
            placeHttpThread.setBuffer("Longtitude", String.valueOf(m_dLongtitude));
        } else {
            placeHttpThread.setBuffer("Latitude", "");
            placeHttpThread.setBuffer("Longtitude", "");
        }

        placeHttpThread.start();
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int nID = view.getId();

            // Handles the header back button, the sort label and the distance label; any other
            // view id passed to this listener is ignored.
            switch (nID) {
                case R.id.btn_left:
                    VillizinePlaceSearch.this.finish();
                    break;
                case R.id.txt_sort:

                    setSort();

                    break;
                case R.id.txt_category:

                    setDistance();

                    break;

            }
        }
    };

    private void setSort() {

        // Fills the two-option bottom sheet with the popularity and distance sort choices; either
        // choice resets paging and reloads.
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(m_context, R.style.BottomSheetDialogTheme);
        View sheetView = getLayoutInflater().inflate(R.layout.custom_bottom_sheet_layout, null);
        mBottomSheetDialog.setContentView(sheetView);

        TextView txtSort1 = (TextView) sheetView.findViewById(R.id.txt_sort_1);
        TextView txtSort2 = (TextView) sheetView.findViewById(R.id.txt_sort_2);

        txtSort1.setText("인기순");
        txtSort2.setText("거리순");

        txtSort1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_txtSort.setText("인기순");
                m_strSortType = "0";
                m_strLastListitemPostId = "";
                m_Rowitem.clear();
                addListItems();
                mBottomSheetDialog.dismiss();
            }
        });

        txtSort2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                m_txtSort.setText("거리순");
                m_strSortType = "1";
                m_strLastListitemPostId = "";
                m_Rowitem.clear();
                addListItems();
            }
        });

        mBottomSheetDialog.show();
    }

    private void setDistance() {

        // Uses the same sheet layout to offer apartment-based or current-location distance.
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(m_context, R.style.BottomSheetDialogTheme);
        View sheetView = getLayoutInflater().inflate(R.layout.custom_bottom_sheet_layout, null);
        mBottomSheetDialog.setContentView(sheetView);

        TextView txtSort1 = (TextView) sheetView.findViewById(R.id.txt_sort_1);
        TextView txtSort2 = (TextView) sheetView.findViewById(R.id.txt_sort_2);

        txtSort1.setText("내 아파트 기준");
        txtSort2.setText("현재위치");

        txtSort1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_txtCategory.setText("내 아파트 기준");
                m_strDistanceType = "0";
                m_strLastListitemPostId = "";
                m_Rowitem.clear();
                addListItems();
                mBottomSheetDialog.dismiss();
            }
        });

        txtSort2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing current location reloads only if getLatLngWithStreetAddress finds a
                // cached GPS fix.
                getLatLngWithStreetAddress();
                mBottomSheetDialog.dismiss();
            }
        });

        mBottomSheetDialog.show();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Log.v(TAG, "onScroll");
        Log.v(TAG, "firstVisibleItem = " + firstVisibleItem);
        Log.v(TAG, "visibleItemCount = " + visibleItemCount);
        Log.v(TAG, "totalItemCount = " + totalItemCount);

        // Loads more once the last rows are in view: with 20 rows and 6 visible, a
        // firstVisibleItem of 14 or more loads the next page. An empty list, a pending request or
        // the scroll lock stops it.
        if (firstVisibleItem >= m_Rowitem.size() - visibleItemCount) {
            if (m_Rowitem.size() == 0) return;
            if (m_bLockListView) return;
            if (m_bLockScroll) return;

            Log.i(TAG, "Loading next items..");
            refreshActivity();
        }
    }
}
