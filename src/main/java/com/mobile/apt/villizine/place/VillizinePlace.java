/*
 * Shows a paged, pull-to-refresh list of places fetched from apt_place.jsp, filtered by a coupon
 * flag, a sort type and either the user's apartment or the device's current location, and shows a
 * banner image fetched by a separate request. addListItems posts the current filters through an
 * HttpEncryptCommThread, and m_handler parses the reply and appends rows to m_Rowitem, which the
 * adapter displays. onScroll, onResume, pull-to-refresh and every filter change all feed back into
 * addListItems; filter changes first clear m_Rowitem and m_strLastListitemPostId so the next
 * request is a first page. A per-request sequence number lets only the newest reply reach
 * m_handler. Location comes from getLatLngWithStreetAddress, which checks permission and providers
 * before startLocationUpdates reads the last known fix and updateUI reloads the list with its
 * coordinates.
 */
package com.mobile.apt.villizine.place;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.coupon.view.VillizineCoupon;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;

import java.util.ArrayList;

public class VillizinePlace extends BaseActivity  implements AbsListView.OnScrollListener  {

    private static final String TAG = "VillizinePlace";

    public static final int NEWPOST = 3;
    private static final int SEARCH_PLACE = 2;
    private static final int DETAIL = 4;
    /**
     * Page size sent as LimitCnt; also the threshold for keeping the spinner visible after a reply
     * and for allowing scroll-triggered paging.
     */
    private static final int LIMITCNT = 10;

    private PullToRefreshListView m_PullToRefreshListView = null;
    private VillizinePlaceListAdapter m_Adapter = null;
    /**
     * Rows shown by m_Adapter, which receives this same list in onInit; handlers clear it in place
     * and m_handler appends to it, so changes appear after notifyDataSetChanged.
     */
    private ArrayList<VillizinePlaceRowItem> m_Rowitem = null;
    private LayoutInflater m_Inflater = null;

    /**
     * Spinner shown when a request starts; after a reply it stays visible only when the server
     * reports more than LIMITCNT remaining rows.
     */
    private ProgressBar m_progresss = null;

    //footer progress
    private ProgressBar m_ProgressBar = null;
    /**
     * Container shown when a request starts and hidden when the current reply arrives, whatever
     * that reply contains.
     */
    private LinearLayout ly_progress = null;

    /**
     * Holds the place id of the last parsed row, but only whether it is empty is ever tested:
     * empty means the next request is a first page, non-empty means it continues paging.
     */
    private String m_strLastListitemPostId = "";

    private boolean m_bAllDisplayMode = false;
    /**
     * True while a page request is outstanding; it blocks onScroll and further paging calls until
     * m_handler receives the matching reply.
     */
    private boolean m_bLockListView;
    private boolean m_bLockScroll;
    /**
     * Incremented for each request; a reply is forwarded to m_handler only if the number captured
     * for it still equals this field, so replies to superseded requests are dropped.
     */
    private int m_nRequestSeq = 0;
    private String m_strServiceURL = "";

    private ListView m_ActualListView = null;

    private String m_strPlaceNameSearch = "";
    private String m_strPlaceAdditionalSearch = "";
    private ImageView m_imvPlaceImage;

    private CheckBox m_chbCoupon = null;

    /**
     * Coupon filter, sent as PlaceCoupon "1" when true and "0" otherwise.
     */
    private Boolean m_bCoupon = false;

    /**
     * Last fix stored by updateUI; sent only when m_strDistanceType is "1". A value of 0 in either
     * coordinate is treated there as a failed fix.
     */
    private double m_dLatitude = 0.0;
    private double m_dLongtitude = 0.0;

    private Button m_btnRegPlace = null;
    private Button m_btnAdd = null;
    private Button m_btnMyPlace = null;

    private TextView m_txtCategory = null;
    private TextView m_txtSort = null;

    /**
     * Empty until a sort option is picked; the two options set "0" or "1", which is passed
     * unchanged as SortType.
     */
    private String m_strSortType = "";
    /**
     * "1" makes requests carry Latitude and Longtitude, and any other value sends them empty; the
     * value is also copied into every row item built from a reply.
     */
    private String m_strDistanceType = "0";

    /**
     * When false, the next addListItems call checks permission and providers through checkLocation
     * and finishes the activity if they are missing. It is set false for logged-out users in
     * onInit and after each location failure.
     */
    private boolean m_bLocation = true;
    /**
     * Guards the body of onRefresh against re-entry while it runs.
     */
    private boolean m_isRefreshing = false;
    private ImageView m_imvEmpty = null;
    /**
     * False until the first current reply arrives; while false, requests carry FirstCalled=1.
     */
    private boolean m_bFirstCalled = false;

    /**
     * Created in startLocationUpdates; onDestroy and updateUI remove the callback only when this
     * client exists.
     */
    private FusedLocationProviderClient fusedLocationClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;

    private static final int LOCATION_PERMISSION_REQUEST_CODE = 100;

    private String m_strAccessPath = "";
    public PermissionCheck m_PermissionChk = new PermissionCheck(this, m_context);
    /**
     * Becomes true once the launching intent carries a PLACE extra and stays true, so the second
     * onInit run after the splash result still treats the entry as coming from a push.
     */
    private boolean m_bPushPath = false;

    /**
     * Processes the reply to the current page request. It first hides the loading indicators,
     * unlocks paging, marks the first call done and ends any pull-to-refresh animation, so these
     * happen even when the reply is then rejected for a network error, a failed result or missing
     * counts.
     */
    Handler m_handler = new Handler()
	{
		public void handleMessage(Message msg) 
        {
			super.handleMessage(msg);

            ly_progress.setVisibility(View.GONE);
            m_progresss.setVisibility(View.GONE);

            m_bLockListView = false;
            m_bFirstCalled = true;
            completePullToRefresh();

			//Parsing BUNDLE	
			Bundle bundle = msg.getData();
			if( bundle == null ) return;
			
			//네트웍 오류 검사
			String strNetwork = bundle.getString("NETWORK" );
			// A NETWORK value of NONE means the request never reached the server; the user is
			// asked to check the connection and the list is left as it was.
			if( strNetwork != null && strNetwork.contentEquals("NONE") ) 
			{
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			
			//DB처리 결과 검사
			String strResult = bundle.getString("RESULT");
			// Any RESULT other than SUCCESS shows the default error message followed by the
			// server's ERRMSG.
			if( strResult == null || !strResult.contentEquals("SUCCESS")) 
            {
                String strErrMsg = "";
                strErrMsg = bundle.getString("ERRMSG");

                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
				return;
			}

			//WBUS 수행 결과 검사
			String strRestCount = bundle.getString("REST_COUNT");
			// REST_COUNT, ROW_COUNT and COL_COUNT must all be present and non-empty; otherwise the
			// reply is dropped and the list stays unchanged.
			if(strRestCount == null || strRestCount.contentEquals("") )  
			{ 
				return; 
			}

            String strRowCnt = "";
			strRowCnt = bundle.getString("ROW_COUNT");
			if(strRowCnt == null || strRowCnt.contentEquals("") )
            { 
				return; 
			}

            String strColCnt = "";
            strColCnt = bundle.getString("COL_COUNT");
            if(strColCnt == null || strColCnt.contentEquals("") )
            {
                return;
            }

            // limitcnt가 넘지 않아 더이상 가져올 내용이 없는 경우 progress dialog 사라지게 하기
            if(Integer.parseInt(strRestCount) - LIMITCNT > 0) {
                //progres dialog 보이게
                m_progresss.setVisibility(View.VISIBLE);
            } else {
                //없을 경우
                m_progresss.setVisibility(View.GONE);
            }

			// Zero rows with nothing loaded yet hides the list and shows the empty image. Zero
			// rows after earlier pages only marks the end of paging and leaves those pages
			// displayed.
			if(Integer.parseInt(strRowCnt) <= 0)  
			{
				if(m_Rowitem.size() <= 0) {
                    showToast("아직 등록된 플레이스가 없습니다.");
                    m_PullToRefreshListView.setVisibility(View.GONE);
                    m_imvEmpty.setVisibility(View.VISIBLE);
                    m_Adapter.notifyDataSetChanged();
                }
                return;
			}

			int nColCount = 0;
            nColCount = Integer.parseInt(strColCnt);
            // Each row must have exactly nine columns to match the nine fields read below; any
            // other count drops the reply.
            if(nColCount <= 0 || nColCount != 9) {
                return;
            }

			//DATA부분 처리
			ArrayList<String> al = bundle.getStringArrayList("DATA");
			if(al == null || al.size() <= 0) { 
				return; 
			}
	
			//LIST 파싱 및 아이템리스트에 저장
			int nIndex = -1;
            String strPlaceId = "";
			String strUserId = "";
            String strPlaceSubject = "";
            String strPlaceAdditional = "";
            String strImg1 = "";
            String strPlaceLat = "";
            String strPlaceLong = "";
            String strPlaceCoupon = "";
            String strPlaceLevel = "";
			// DATA is a flat list read nine entries per row in the fixed order below, so its
			// length is expected to be a multiple of nine. For example, 27 entries leave nIndex at
			// 8, 17 and 26 after each pass and produce three rows.
			while( nIndex < al.size() - 1 )
			{	
				//데이터 파싱 순서 유의
				strPlaceId = al.get(++nIndex);
                strUserId = al.get(++nIndex);
                strPlaceSubject = al.get(++nIndex);
                strPlaceAdditional = al.get(++nIndex);
                strImg1 = al.get(++nIndex);
                strPlaceLat = al.get(++nIndex);
                strPlaceLong= al.get(++nIndex);
                strPlaceCoupon= al.get(++nIndex);
                strPlaceLevel = al.get(++nIndex);

                m_Rowitem.add(new VillizinePlaceRowItem( strPlaceId, strUserId, strPlaceSubject, strPlaceAdditional,
                                                        strImg1, strPlaceLat, strPlaceLong, strPlaceCoupon, strPlaceLevel,
                                                        m_strDistanceType ) );
			}

			m_imvEmpty.setVisibility(View.GONE);
            m_PullToRefreshListView.setVisibility(View.VISIBLE);

			// Records the last row's place id, which switches the next addListItems call into
			// paging mode.
			m_strLastListitemPostId = strPlaceId;
			m_Adapter.notifyDataSetChanged();

		}
	};

    /**
     * Stores the list view row id in the item and opens the detail screen with the item as the
     * PLACE extra. onActivityResult uses that stored id to replace the same adapter position when
     * the detail screen returns an edited item.
     */
    private AdapterView.OnItemClickListener m_ItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            VillizinePlaceRowItem row = (VillizinePlaceRowItem) parent.getAdapter().getItem(position);
            if(row == null) {
                return;
            }

            row.setListviewItemId((int) id);

            Intent intent = new Intent( VillizinePlace.this, VillizinePlaceDetail.class );
            intent.putExtra( "PLACE", row );
            startActivityForResult(intent, DETAIL);
            overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity );
        }
    };

    /**
     * Shared by the header buttons, the sort label, the add and my-place buttons, and the adapter;
     * it dispatches on the view id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {			
		public void onClick(View v) 
		{
			switch(v.getId()) {
				case R.id.btn_left:  	
				{
					// Back closes the screen with the reverse slide animation.
					finish();
					overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
					break;
				}

                case R.id.btn_etc1:
                {
                    // The coupon screen needs a login; logged-out users get a dialog whose OK
                    // button opens the login screen.
                    if(g_App.isLogin()) {
                        Intent intent = new Intent(VillizinePlace.this, VillizineCoupon.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                    } else {
                        VillizineDialog villizineDialog = new VillizineDialog(m_context, "", "내 쿠폰보기는 로그인 후 가능합니다.\n로그인 하시겠습니까?");

                        villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface v, int which) {
                                Intent intent = new Intent(VillizinePlace.this, VillizineUserLogin.class);
                                VillizinePlace.this.startActivity(intent);
                            }
                        });
                        villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface v, int which) {
                                villizineDialog.dismiss();
                            }
                        });
                        villizineDialog.show();
                    }
                    break;
                }

                case R.id.btn_etc2:
                {
                    Intent intent = new Intent(m_context, VillizinePlaceSearch.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity );
                    break;
                }

                case R.id.btn_add:
                {
                    Intent intent = new Intent(m_context, VillizinePlaceEdit.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity );
                    break;
                }

                case R.id.btn_myplace:
                {
                    ArrayList<VillizinePlaceRowItem> al = new ArrayList<VillizinePlaceRowItem>();

                    // Builds a row item holding only the logged-in user's place id, which is all
                    // the detail screen receives here; no result is awaited.
                    al.add(new VillizinePlaceRowItem( g_App.getLoginUserInfo().strPlaceId ));

                    Intent intent = new Intent( m_context, VillizinePlaceDetail.class );
                    intent.putExtra( "PLACE", al.get(0) );
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity );
                    break;
                }

                case R.id.txt_sort:
                    setSort();
                    break;
            }
		}
	};

    /**
     * Both branches reset paging before reloading, so a coupon toggle always starts again from the
     * first page with the new PlaceCoupon value.
     */
    CompoundButton.OnCheckedChangeListener m_onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(buttonView.isChecked()) {
                m_bCoupon = true;

                m_strLastListitemPostId = "";
                m_Rowitem.clear();

                addListItems();

            } else {
                m_bCoupon = false;

                m_strLastListitemPostId = "";
                m_Rowitem.clear();

                addListItems();
            }
        }
    };

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_place;
    }

	/**
	 * Only looks up views; the adapter and listeners are attached in onInit, which dereferences
	 * these fields.
	 */
	@Override
	protected void onRegisterHandler() 
	{	
		m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);

        m_PullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefresh_listview_place);
		m_ActualListView = m_PullToRefreshListView.getRefreshableView();

        m_imvEmpty = (ImageView) findViewById(R.id.imgv_place_empty);

        m_Inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        //footer
        ly_progress = (LinearLayout) findViewById(R.id.ly_progress);
        m_progresss = (ProgressBar) findViewById(R.id.progresss);

        m_chbCoupon = (CheckBox) findViewById(R.id.chb_coupon);

        m_txtSort = (TextView) findViewById(R.id.txt_sort);
        m_txtCategory = (TextView) findViewById(R.id.txt_category);

        m_btnAdd = (Button) findViewById(R.id.btn_add);
        m_btnMyPlace = (Button) findViewById(R.id.btn_myplace);

        m_imvPlaceImage = (ImageView) findViewById(R.id.imgv_place_image);

	}
	
	/**
	 * Styles the header's back, search and coupon buttons. Sizes come from dp conversions, and a
	 * negative result from NumberUtility stops the rest of the setup, leaving the later buttons as
	 * the header supplied them.
	 */
	@Override
	protected void onInitTopHeaderLayout() 
	{
		TopHeaderLayout ly = getTopHeaderLayout();

		if( ly == null )
			return;
		
		ly.setLeftButtonDefaultSetting(false);
				
		Button btn = null;
		int nWidth = 0;
		int nHeight = 0;

		nHeight = NumberUtility.getDpToPixel(this, 28);
		if( nHeight < 0 ) return;

        nWidth = NumberUtility.getDpToPixel(this, 40);
        if( nWidth < 0 ) return;
		
		btn = (Button)ly.findViewById(R.id.btn_left);
		if( btn != null )	
		{
			btn.setText(R.string.prev);
			btn.setPadding( 4, 0, 0, 0);

			btn.setBackgroundResource(android.R.color.transparent);	
			btn.setTextColor(Color.parseColor("#666666"));
			btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			btn.setOnClickListener(m_onClickListener);
			btn.setGravity(Gravity.CENTER_VERTICAL);

			// The back button is 40dp wide and 28dp high, pinned to the left edge.
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams( nWidth, nHeight );
            param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			btn.setLayoutParams(param);	
		}

        nWidth = NumberUtility.getDpToPixel(this, 36);
        if( nWidth < 0 ) return;

		btn = (Button)ly.findViewById(R.id.btn_etc2);
		if( btn != null )	
		{
            btn.setPadding(0, 0, 0, 0);
            btn.setVisibility(View.VISIBLE);

			btn.setBackgroundResource(R.drawable.icon_search);
            btn.setTextColor(Color.parseColor("#666666"));
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			btn.setOnClickListener(m_onClickListener);
			btn.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

			// The search button is a square of the 28dp height, pinned to the right edge.
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams( nHeight, nHeight );
			param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1 );
			btn.setLayoutParams(param);	
		}

        btn = (Button)ly.findViewById(R.id.btn_etc1);
        if( btn != null )	
        {
            btn.setPadding(0, 0, 5, 0);
            btn.setVisibility(View.VISIBLE);

            btn.setBackgroundResource(R.drawable.icon_coupon);
            btn.setOnClickListener(m_onClickListener);
            btn.setGravity( Gravity.CENTER_VERTICAL);

            // The coupon button is the same square, placed left of the search button with a 20 px
            // right margin.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams( nHeight, nHeight );
            param.addRule(RelativeLayout.LEFT_OF, R.id.btn_etc2);
            param.setMargins(0, 0, 20, 0);
            btn.setLayoutParams(param);
        }

		ly.setCustomTitle(true);	
		ly.setCustomTitleTextResource(R.string.apt_place);
	}
	
	/**
	 * Builds the adapter and list wiring and decides how the screen starts. When a logged-out user
	 * opens it from a push (a PLACE extra), it starts the splash screen with request code 0 and
	 * returns; onActivityResult calls onInit again on RESULT_OK, and m_bPushPath staying true lets
	 * that second run get past the check.
	 */
	@Override
	protected void onInit() 
	{	
		m_strServiceURL = g_App.getWAS_ROOT()+"apt_place.jsp";

		m_strLastListitemPostId = "";
		m_Rowitem = new ArrayList<VillizinePlaceRowItem>();
		m_Rowitem.clear();

		m_Adapter = new VillizinePlaceListAdapter( this, R.layout.villizine_place_item, m_Rowitem, m_onClickListener);

		// The footer layout is inflated only to look up m_ProgressBar.
		LinearLayout llp = (LinearLayout) m_Inflater.inflate(R.layout.layout_footer_progress, null);
        if (llp != null) {
            m_ProgressBar = (ProgressBar) llp.findViewById(R.id.prog_yellowgreen_small);
        }

        // 푸시로 진입한 경우 PLACE 값이 전달됨
        Intent intent = getIntent();
		// The intent is inspected only while m_bPushPath is still false, so a later onInit run
		// keeps the earlier answer.
		if( !m_bPushPath && intent != null && intent.getExtras() != null ) {
            if( intent.getExtras().get("PLACE") != null )
                m_bPushPath = true;
            else
                m_bPushPath = false;
        }

        // The banner request is sent on every onInit run, independently of the list request and
        // before the login check.
        selectImage();

        if(m_bPushPath && !g_App.isLogin()) {
            startActivityForResult(new Intent(this, VillizineSplash.class), 0);
            return;
        }

		m_ProgressBar.setVisibility(View.INVISIBLE);

		//등록							  
		m_PullToRefreshListView.setAdapter(m_Adapter);
		m_PullToRefreshListView.setOnItemClickListener(m_ItemClickListener);

		m_PullToRefreshListView.setOnScrollListener(this);

        // Set a listener to be invoked when the list should be refreshed.
        m_PullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = "";
                if(!m_isRefreshing) {
                    m_isRefreshing = true;

                    label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                    // Update the LastUpdatedLabel
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                    // Do work to refresh the list here.
                    m_Rowitem.clear();
                    m_strLastListitemPostId ="";
                    refreshActivity();

                    m_isRefreshing = false;
                }
            }
        });

		//state
		m_imvEmpty.setVisibility(View.GONE);

        m_chbCoupon.setOnCheckedChangeListener(m_onCheckedChangeListener);

        m_btnAdd.setVisibility(View.GONE);
        m_btnMyPlace.setVisibility(View.GONE);

        m_txtSort.setOnClickListener(m_onClickListener);

        m_btnMyPlace.setOnClickListener(m_onClickListener);
		m_btnAdd.setOnClickListener(m_onClickListener);
        // Add is shown only for user level "6", and My place only when the user has a non-empty
        // place id. For logged-in users the list itself is requested from onResume, not from here.
        if(g_App.isLogin()) {

			if (g_App.getLoginUserInfo().strUserLevel.contentEquals("6"))
                m_btnAdd.setVisibility(View.VISIBLE);
            else
                m_btnAdd.setVisibility(View.GONE);

            if (!g_App.getLoginUserInfo().strPlaceId.contentEquals(""))
                m_btnMyPlace.setVisibility(View.VISIBLE);
            else
                m_btnMyPlace.setVisibility(View.GONE);
        }
        else
        {
            // Logged-out users have no apartment to filter by, so the list depends on the current
            // location. Clearing m_bLocation makes addListItems verify location access, and
            // getLatLngWithStreetAddress starts the permission and fix flow that ends in updateUI
            // loading the list.
            m_bLocation = false;

            getLatLngWithStreetAddress();
        }
	}
	
	@Override
	protected void onDestroy() 
	{	
	    super.onDestroy();

        // 위치 업데이트 중지
        if (fusedLocationClient != null) {
            // Stops location callbacks only if startLocationUpdates created the client.
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
	}
	
	/**
	 * For logged-in users each resume calls addListItems without clearing. With no rows loaded it
	 * fetches the first page; otherwise it asks for the next page unless a request is already
	 * pending.
	 */
	@Override
	protected void onResume()
	{
		if(g_App.isLogin()) {
            refreshActivity();
		}
        super.onResume();
	}

	private void refreshActivity() {
		addListItems();
	}

    @Override
	public void onBackPressed() {
		finish();
    }

	/**
	 * Sends one page request with the current filters. Whether it is a first page or a
	 * continuation depends only on m_strLastListitemPostId, and for a continuation PlaceId carries
	 * the number of rows already loaded.
	 */
	private void addListItems() 
	{
		m_Adapter.notifyDataSetChanged();
		// A page request waits while another is in flight; a first-page request replaces it and
		// the older reply is then ignored. The lock is set below and cleared only when m_handler
		// receives the current reply.
		if( m_bLockListView && m_strLastListitemPostId != null && !m_strLastListitemPostId.contentEquals("") )
            return;

        // When location access is required (m_bLocation false) but checkLocation fails, the user
        // is told to enable it and the activity finishes.
        if(!m_bLocation && !checkLocation()) {
            showToast("위치 권한 및 위치 서비스를 활성화해주세요.");

            finish();
        }

        VillizineUserInfo info = g_App.getLoginUserInfo();

        String strId = "";
        String strAptCode = "";
        // Logged-out users send an empty UserId and AptCode.
        if(g_App.isLogin()) {

            strId = info.strUserId;
            String strLevel = info.strUserLevel;
            strAptCode = info.strAptCode;
        }

        // The lock has to be set before the thread starts, so that scroll events arriving
        // meanwhile cannot start a duplicate page request.
        m_bLockListView = true;
        final int nSeq = ++m_nRequestSeq;

        //로딩시 rotate animation
        ly_progress.setVisibility(View.VISIBLE);
        m_progresss.setVisibility(View.VISIBLE);

        // The wrapper handler captures this request's number. m_handler sees the reply only if no
        // later request has started, so rows from an abandoned query never mix into the new list.
        HttpEncryptCommThread thread = new HttpEncryptCommThread(this, new Handler() {
            public void handleMessage(Message msg) {
                if (nSeq == m_nRequestSeq) m_handler.handleMessage(msg);
            }
        });
        thread.setStrPostURL(m_strServiceURL);
        thread.setBuffer("SID", "select_place");
        thread.setBuffer("AptCode", strAptCode);

        //마지막으로 화면에 표시되고 있는 행의 포스트ID
        if (m_strLastListitemPostId != null && !m_strLastListitemPostId.contentEquals("")) {
            // The count of loaded rows is sent, not the stored place id; with 20 rows loaded,
            // PlaceId is "20".
            thread.setBuffer("PlaceId", String.valueOf(m_Rowitem.size()));
        }
        thread.setBuffer("LimitCnt", Integer.toString(LIMITCNT));
        thread.setBuffer("PlaceName", m_strPlaceNameSearch);
        thread.setBuffer("PlaceAdditional", m_strPlaceAdditionalSearch);
        //쿠폰 적용 여부
        if (m_bCoupon) {
            thread.setBuffer("PlaceCoupon", "1");
        } else {
            thread.setBuffer("PlaceCoupon", "0");
        }

        thread.setBuffer("SortType", m_strSortType);

        // Coordinates are sent only in current-location mode, and empty strings otherwise.
        if (m_strDistanceType.contentEquals("1")) {

            thread.setBuffer("Latitude", String.valueOf(m_dLatitude));
            thread.setBuffer("Longtitude", String.valueOf(m_dLongtitude));
        } else {

            thread.setBuffer("Latitude", "");
            thread.setBuffer("Longtitude", "");
        }

        // FirstCalled is included only until the first current reply has been handled.
        if (!m_bFirstCalled) {

            thread.setBuffer("FirstCalled", "1");
        }

        thread.setBuffer("UserId", strId);

        thread.start();
	}

    /**
     * Only RESULT_OK results are handled. Code 0 is the splash started from onInit for a push
     * entry and reruns onInit; DETAIL replaces the row that was edited.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if( resultCode != RESULT_OK ) return;
		
		switch( requestCode )
		{	
			case 0 : { onInit(); break; }
			case DETAIL :
			{
				if( data == null ) return;	
                if( m_ActualListView == null )
                    return;

				Bundle extra = data.getExtras();
				// Reads the edited item back; the list view id set by m_ItemClickListener picks
				// the row to replace.
				VillizinePlaceRowItem vitem = (VillizinePlaceRowItem) extra.getParcelable("PLACE");
				if( vitem == null )
					return;

				// A negative id means no position was recorded, so nothing is replaced.
				int nListviewItemId = vitem.getListviewItemId();
				if( nListviewItemId < 0 ) 
					return;

				//치환
				m_Adapter.setItem( nListviewItemId, vitem );
				m_Adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	Handler m_handlerPullToRefresh;

    /**
     * Each call creates a new Handler, stores it in m_handlerPullToRefresh and posts the runnable
     * with no delay; the runnable reposts itself through that field.
     */
    private void completePullToRefresh() {
        m_handlerPullToRefresh = new Handler();
        m_handlerPullToRefresh.postDelayed(runnable, 0);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Ends the refresh animation and tries again right away for as long as the list still
            // reports that it is refreshing.
            m_PullToRefreshListView.onRefreshComplete();

            if (m_PullToRefreshListView.isRefreshing()) {
                m_handlerPullToRefresh.postDelayed(this, 0);
            }

        }
    };

    /**
     * Required by OnScrollListener; paging is driven from onScroll alone.
     */
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
    }

    /**
     * Opens a bottom sheet with two options. Each sets the label and SortType ("0" or "1"), resets
     * paging and reloads the first page. The first option dismisses the sheet after starting the
     * load and the second before it, but both send the same request.
     */
    private void setSort() {
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(m_context, R.style.BottomSheetDialogTheme);
        final View mBottomSheetDialogView = getLayoutInflater().inflate(R.layout.custom_bottom_sheet_layout, null);

        mBottomSheetDialog.setContentView(mBottomSheetDialogView);

        TextView txt_sort1 = (TextView) mBottomSheetDialogView.findViewById(R.id.txt_sort_1);
        TextView txt_sort2 = (TextView) mBottomSheetDialogView.findViewById(R.id.txt_sort_2);
        txt_sort1.setText("인기순");
        txt_sort2.setText("거리순");

        txt_sort1.setOnClickListener(new View.OnClickListener() {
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
        txt_sort2.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Bottom sheet for the distance base. The current-location option is hidden, so only the
     * apartment option is offered: for logged-in users it sets m_strDistanceType to "0" and
     * reloads, and logged-out users get a login prompt instead while the sheet closes.
     */
    private void setDistance()
    {
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(m_context, R.style.BottomSheetDialogTheme);
        final View mBottomSheetDialogView = getLayoutInflater().inflate(R.layout.custom_bottom_sheet_layout, null);

        mBottomSheetDialog.setContentView(mBottomSheetDialogView);

        TextView txt_sort1 = (TextView) mBottomSheetDialogView.findViewById(R.id.txt_sort_1);


        TextView txt_sort2 = (TextView) mBottomSheetDialogView.findViewById(R.id.txt_sort_2);
        txt_sort2.setVisibility(View.GONE);
        txt_sort1.setText("내 아파트 기준");
        txt_sort2.setText("현재위치");

        txt_sort1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(g_App.isLogin()) {
                    m_txtCategory.setText("내 아파트 기준");

                    m_bLocation = true;
                    m_strDistanceType = "0";

                    m_strLastListitemPostId = "";
                    m_Rowitem.clear();

                    addListItems();

                    mBottomSheetDialog.dismiss();
                }
                else
                {
                    VillizineDialog villizineDialog = new VillizineDialog(m_context, "", "내 아파트 기준 보기는 로그인 후 가능합니다.\n로그인 하시겠습니까?");

                    villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface v, int which) {
                            Intent intent = new Intent(VillizinePlace.this, VillizineUserLogin.class);
                            VillizinePlace.this.startActivity(intent);
                        }
                    });
                    villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface v, int which) {
                            villizineDialog.dismiss();
                            mBottomSheetDialog.dismiss();
                        }
                    });
                    villizineDialog.show();

                    mBottomSheetDialog.dismiss();
                }
            }
        });
        txt_sort2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getLatLngWithStreetAddress();

                mBottomSheetDialog.dismiss();
            }
        });
        mBottomSheetDialog.show();
    }

    /**
     * Loads the next page when the first visible position passes the row count minus the visible
     * count. For example, with 20 rows and 6 visible, loading starts once firstVisibleItem exceeds
     * 14. An empty list or either lock suppresses it.
     */
    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        Log.v(TAG, "onScroll");
        Log.v(TAG, "firstVisibleItem = " + firstVisibleItem);
        Log.v(TAG, "visibleItemCount = " + visibleItemCount);
        Log.v(TAG, "totalItemCount = " + totalItemCount);

        if( firstVisibleItem > m_Rowitem.size() - visibleItemCount && totalItemCount != 0 && !m_bLockListView && !m_bLockScroll) {

            Log.i(TAG, "Loading next items..");

            // Fewer than LIMITCNT loaded rows means even the first page was not full, so there is
            // nothing to page.
            if(m_Rowitem.size() < LIMITCNT) {
                return;
            }

            refreshActivity();
        }
    }

    /**
     * Handles only LOCATION_PERMISSION_REQUEST_CODE. On a grant it repeats the provider check
     * before calling getLatLngWithStreetAddress, which then finds the permission present and goes
     * straight on. On a denial it clears m_bLocation and offers the app settings; declining there
     * finishes the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST_CODE:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // 위치 서비스가 활성화되어 있는지 확인
                    LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
                    boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    if (!gps_enabled && !network_enabled) {

                        VillizineDialog villizineDialog = new VillizineDialog(m_context, "", "현재 위치에서 검색하려면 위치 정보를 켜야합니다.\n위치 정보를 키시겠습니까?");
                        villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface v, int which) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            }
                        });
                        villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface v, int which) {
                                villizineDialog.dismiss();
                            }
                        });
                        villizineDialog.show();

                        m_bLocation = false;
                        return;
                    }

                    getLatLngWithStreetAddress();

                } else {
                    // 권한 요청이 거부된 경우 처리
                    m_bLocation = false;
                    VillizineDialog villizineDialog = new VillizineDialog(m_context, "", "현재 위치로 플레이스를 검색하려면 위치 권한을 허용해야 합니다.\n위치 권한을 허용겠습니까?");
                    villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface v, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        }
                    });
                    villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface v, int which) {
                            showToast("위치 권한을 허용하지 않았습니다.");
                            villizineDialog.dismiss();
                            finish();
                        }
                    });
                    villizineDialog.show();
                }
                break;
        }
    }


    /**
     * Entry point of the location flow. Without fine permission it only requests it, and the
     * answer arrives in onRequestPermissionsResult. With permission but both GPS and network
     * providers off, it offers the location settings and clears m_bLocation. Otherwise it starts
     * the fix in startLocationUpdates.
     */
    private void getLatLngWithStreetAddress() {

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,  new String[]{ android.Manifest.permission.ACCESS_FINE_LOCATION },
                    LOCATION_PERMISSION_REQUEST_CODE
            );
        } else {
            LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
            boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (!gps_enabled && !network_enabled) {

                VillizineDialog villizineDialog = new VillizineDialog(m_context, "", "현재 위치에서 검색하려면 위치 정보를 허용해주셔야 합니다.\n위치 정보를 허용주세요.");
                villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface v, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
                villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface v, int which) {
                        villizineDialog.dismiss();
                    }
                });
                villizineDialog.show();

                m_bLocation = false;
                return;
            }

            startLocationUpdates();
        }
    }

    /**
     * Returns true only when fine location is granted and at least one of the GPS or network
     * providers is enabled; addListItems uses it to decide whether to finish.
     */
    private boolean checkLocation() {

        if (ContextCompat.checkSelfPermission(m_context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return false;
        }

        LocationManager lm = (LocationManager) m_context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!gps_enabled && !network_enabled) {

            return false;
        }

        return true;
    }

    /**
     * Builds a high-accuracy request and a callback that forwards the latest fix to updateUI, then
     * asks the fused client for the last known location. A non-null location goes to updateUI; a
     * null one clears the list and shows a dialog that cannot be cancelled, whose cancel button
     * finishes the activity.
     */
    private void startLocationUpdates() {

        // 위치 업데이트 요청 설정
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(5000) // 위치 업데이트 간격 (milliseconds)
                .setFastestInterval(1000); // 가장 빠른 위치 업데이트 간격 (milliseconds)

        // 위치 업데이트 콜백 설정
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(@NonNull LocationResult locationResult) {
                if (locationResult != null) {
                    Location location = locationResult.getLastLocation();
                    if (location != null) {

                        // 위치 업데이트 처리
                        updateUI(location);
                    }
                }
            }
        };

        // 위치 권한이 이미 허용된 경우에만 위치 업데이트 시작
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // FusedLocationProviderClient 초기화
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

            fusedLocationClient.getLastLocation()
                    .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location != null) {
                                // 현재 위치 정보를 활용하여 작업 수행
                                updateUI(location);
                            } else {
                                // 위치를 가져오지 못한 경우 처리
                                m_bLocation = false;

                                // The label still switches to current location, but the list is
                                // emptied because there is no position to filter by.
                                m_txtCategory.setText("현재위치");
                                m_Rowitem.clear();
                                m_Adapter.notifyDataSetChanged();

                                AlertDialog.Builder builder = new AlertDialog.Builder(m_context, R.style.custom_alert);
                                builder.setTitle("위치 서비스 설정");
                                builder.setMessage("현재 위치보기를 사용하시려면 위치 서비스 -> Google 위치 정확도, Wi-Fi 찾기를 켜짐으로 변경 후 위치 서비스를 껐다 다시 켜주세요.");
                                builder.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivity(intent);
                                    }
                                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        showToast("위치 서비스 설정이 켜지지 않았습니다.");
                                        finish();
                                    }
                                }).setCancelable(false).show();
                            }
                        }
                    });
        } else {
            // 위치 권한이 허용되지 않은 경우 처리
            showToast("위치 권한이 설정되어있지 않습니다. 위치 권한을 허용해주세요.");
        }
    }

    /**
     * Stores the fix and removes the callback so later fixes do not reload the list again. A fix
     * with both coordinates nonzero switches to mode "1" and reloads the first page; a zero in
     * either coordinate is reported as a failure and leaves the list empty.
     */
    private void updateUI(Location location) {
        m_dLatitude = location.getLatitude(); // 위도
        m_dLongtitude = location.getLongitude(); // 경도

        // 위치 업데이트를 중단
        if (fusedLocationClient != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }

        if(m_dLatitude != 0 && m_dLongtitude != 0) {

            m_bLocation = true;
            m_txtCategory.setText("현재위치");
            m_strDistanceType = "1";

            m_strLastListitemPostId = "";
            m_Rowitem.clear();

            addListItems();

        } else {

            m_bLocation = false;
            showToast("현재 위치를 가져오는데 실패했습니다.");

            m_txtCategory.setText("현재위치");
            m_Rowitem.clear();
            m_Adapter.notifyDataSetChanged();
        }
    }

    /**
     * Separate request for the banner image on the same service URL. Its reply goes straight to
     * m_handlerSelectImage without the sequence filter, and it touches no paging state.
     */
    private void selectImage()
    {
        HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerSelectImage);
        thread.setStrPostURL(m_strServiceURL);
        thread.setBuffer("SID", "select_place_image" );
        thread.start();
    }

    /**
     * Checks the network, the result and the counts the same way as m_handler, but expects exactly
     * one column and uses the first DATA entry as the image path; an empty path hides the banner.
     */
    Handler m_handlerSelectImage = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            if( bundle == null ) return;

            String strNetwork = bundle.getString("NETWORK" );
            if( strNetwork != null && strNetwork.contentEquals("NONE") )
            {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String strResult = bundle.getString("RESULT");
            if( strResult == null || !strResult.contentEquals("SUCCESS"))
            {
                String strErrMsg = "";
                strErrMsg = bundle.getString("ERRMSG");

                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
                return;
            }

            String strRowCnt = bundle.getString("ROW_COUNT");
            if(strRowCnt == null || strRowCnt.contentEquals("") ) {
                return;
            }

            String strColCount = bundle.getString("COL_COUNT");
            int nColCnt = 0;
            if(strColCount == null || strColCount.contentEquals("")) {

                return;
            }

            if(Integer.parseInt(strRowCnt) <= 0)  {
                return;
            }

            nColCnt = Integer.parseInt(strColCount);
            if(nColCnt <= 0 || nColCnt != 1) {
                return;
            }

            ArrayList<String> al = bundle.getStringArrayList("DATA");
            if(al == null || al.size() <= 0) {
                return;
            }

            String strImagePath = al.get(0);

            if(strImagePath.length() == 0)
            {
                m_imvPlaceImage.setVisibility(View.GONE);
            }
            else
            {
                String strURL = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strImagePath);

                float displayWidth = g_App.getDisplayWidth();
                // The banner spans the full width and is a quarter of the display width high; for
                // example, a display 1080 px wide gives 270 px.
                int nWidth = (int) (displayWidth * 0.25);

                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, nWidth );
                m_imvPlaceImage.setLayoutParams(param);

                // The reply can arrive after the user has left, and Glide must not be started for
                // an activity that is finishing or destroyed.
                if (isFinishing() || isDestroyed()) {
                    // Activity가 이미 종료된 경우에는 작업 취소
                    return;
                }

                // SIZE_ORIGINAL loads the image at its own resolution, and img_no_image is shown
                // instead if loading fails.
                Glide.with(m_imvPlaceImage)
                        .load(strURL)
                        .override(Target.SIZE_ORIGINAL)
                        .error(R.drawable.img_no_image)
                        .into(m_imvPlaceImage);

                m_imvPlaceImage.setVisibility(View.VISIBLE);
            }
        }
    };
}
