/*
 * Shows an apartment's move-in reservation schedule as a grid of days by time slots, and sends a
 * tapped cell either to a reservation screen or to a notice dialog. On every resume,
 * refreshActivity reads the logged-in user. Levels "5" and "6" first fetch a list of reservation
 * services into a spinner; other users go straight to AptReservation. Each request runs on an
 * HttpEncryptCommThread that posts to apt_reservationmoving.jsp with an SID, and the result comes
 * back to one of four Handlers: service list, reservation header, month grid, and per-cell check.
 * The header handler builds the time-slot row and the month spinner, and choosing a month loads
 * the grid into the shared m_rowItem list. Push extras and edit-screen results set m_pushIntent,
 * so the next month-spinner build reselects a stored YYYYMM month instead of the first one.
 */
package com.mobile.apt.villizine.aptreservation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.util.ArrayList;

/**
 * 아파트 이사예약
 */

public class VillizineAptReservationList extends BaseActivity {

    /**
     * Login fields are copied from the user info on every refreshActivity. strAptUserLevel picks
     * the admin path for "5" and "6" and also decides whether the cell click listener blocks
     * booking.
     */
    private String strAptCode = "";
    private String strAptUserDong = "";
    private String strAptUserHo = "";
    private String strAptUserLevel = "";
    private String strUserId = "";

    private boolean m_bLockListView = false;
    /**
     * Request code used to start the edit screen. onActivityResult matches on it.
     */
    private static final int DETAIL = 4;
    private static final String TAG = "VillizineAptReservationList";  //Log 쉽게 확인하려고.
    private static final int TEST = 12;

    private TextView m_AptSubject;
    private TextView m_AptDong;
    private TextView m_Date;
    private TextView m_txtReservationDate;
    private TableLayout m_TimeTitleTable;      //1타임부터 5타임까지

    private LinearLayout m_lyYearmonth;
    private Spinner spinner_yearmonth;
    private LinearLayout m_lyRefresh;
    private Button m_btnRefresh;

    private RecyclerView recyclerView;
    /**
     * Flat list of grid cells in row-major order: one date cell, then one cell per time slot, for
     * each day. It is cleared before each load, filled by m_handler1, and indexed by grid position
     * in m_onItemClickListener.
     */
    private ArrayList<VillizineAptReservationRowItem> m_rowItem = null;
    /**
     * The cell tapped last. m_handler2 passes it to the edit screen.
     */
    private VillizineAptReservationRowItem m_RowItem = null;
    private VillizineReservationGridRecyclerView m_GridRecyclerViewAdapter = null;

    private LinearLayout     m_lyAllLayout;
    private ImageView m_imgReservation_empty;
    private RelativeLayout m_lyReservationUserData;

    /**
     * Time-slot numbers "1".."n" joined by GlobalVar.Delimiter.SUB_COL_DEL. setTimeTableRow builds
     * it and each grid request sends it as MovingTimeId.
     */
    private String m_reservationMovingItemId = "";

    /**
     * Header of the selected reservation, set only by m_handler. AptReservationItem,
     * SelectCloseReservationmoving and the click listener all read it, so a header load must have
     * succeeded before any of them runs.
     */
    private VillizineAptReservationInfo mReservationInfo;
    private String strPostion = "";
    private String strMovingDate = "";
    private String strReservationTime = "";
    /**
     * Reservation flag of the tapped cell. When m_handler2 gets answer "2", it opens the edit
     * screen only if this flag is "3".
     */
    private String strReservationYN = "";
    /**
     * First holds the push extra read in onCreate, then the YYYYMM month picked in the spinner.
     * The refresh button reloads this month, and setReservationDateSpinner reads its first six
     * characters to reselect a month while m_pushIntent is set.
     */
    private String str_b_YYYYMM = "";

    private boolean  m_BackIntent = false;
    /**
     * When true, the next setReservationDateSpinner selects nSpinnerPosition, and the next month
     * callback loads that position instead of the one it receives. onCreate and onActivityResult
     * set it; the month callback and a successful grid load clear it.
     */
    private boolean  m_pushIntent = false;

    /**
     * 해당 변수가 true 경우만 푸쉬알림 Intent getExtra 받음     .
     * 푸쉬알림 getExtra 받고
     * false로 변경 (계속해서 받으면안됨. Spinner 선택 안되고 계속 동작함)
     **/
    private boolean  m_LockPushIntent = true;
    /**
     * Year carry flag for the month enumeration in setReservationDateSpinner. It is set when the
     * month wraps past 12, so the next entry's year goes up by one.
     */
    private boolean  nPluAddYear = true;  /* 스피너 날짜 지정 */
    /**
     * Index of the spinner entry whose label matches the month in str_b_YYYYMM. If no entry
     * matches, it keeps its previous value, starting from 0.
     */
    private int nSpinnerPosition;

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_lyAllLayout = (LinearLayout) findViewById(R.id.ly_allLayout);
        m_imgReservation_empty = (ImageView) findViewById(R.id.imgv_reservation_empty);
        m_lyReservationUserData = (RelativeLayout) findViewById(R.id.ly_reservationUserData);
        m_AptSubject = (TextView) findViewById(R.id.txt_subject);

        // Service picker for levels "5" and "6". onInit hides it, and it becomes visible only on
        // the admin path.
        m_spinner_subject = (Spinner) findViewById(R.id.AdminReservationSpinner);
        m_AptDong = (TextView) findViewById(R.id.txt_AptDong);
        m_lyYearmonth = (LinearLayout) findViewById(R.id.ly_yearmonth);
        m_Date = (TextView) findViewById(R.id.txt_Date);
        m_txtReservationDate = (TextView) findViewById(R.id.txt_ReservationDate);
        m_TimeTitleTable = (TableLayout) findViewById(R.id.TimeTitleTable);
        spinner_yearmonth = (Spinner) findViewById(R.id.spinner_yearmonth);
        m_btnRefresh = (Button) findViewById(R.id.btn_refresh);
        m_lyRefresh = (LinearLayout) findViewById(R.id.ly_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected  void onInitTopHeaderLayout(){
        final TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null){
            return;
        }
        // The dp conversion is only checked for a negative result. A negative value stops the
        // header setup before the button and title are set.
        final int nPixels = NumberUtility.getDpToPixel(this,28);
        if(nPixels <0){
            return;
        }
        topHeaderLayout.setLeftButtonDefaultSetting(true); //Left Button 보이게끔
        topHeaderLayout.setCustomTitle(true); //Custom Title 사용
        topHeaderLayout.setCustomTitleTextResource(R.string.apt_reservation);   //Custom Title Text 설정
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_aptreservation_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The push extra is read before super.onCreate, so m_pushIntent and str_b_YYYYMM already
        // hold their values during the base class's creation steps.
        String strTempNotificationId = getIntent().getStringExtra("RESERVATION_PUSH");
        // m_LockPushIntent starts true in every new instance, so this check runs at each creation.
        // With no extra, the instance starts in normal (non-push) mode.
        if(m_LockPushIntent) {
            if( strTempNotificationId == null) {
                m_pushIntent = false;
            }
            else {
                //푸쉬를 받았을 경우, PUSH Notification ID
                str_b_YYYYMM = strTempNotificationId;
                m_pushIntent = true;
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected  void  onNewIntent(Intent  intent) {
        super.onNewIntent(intent);
        // Only the stored intent is replaced. This class reads RESERVATION_PUSH only in onCreate,
        // so a push delivered to a running instance does not change m_pushIntent here.
        if(intent !=null ) {
            this.setIntent(intent);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Every resume rebuilds the screen from the server, including returns from the edit or
        // my-reservation screens.
        refreshActivity();
    }

    @Override
    protected void onInit() {
        // refreshActivity and Refresh clear m_rowItem and notify m_GridRecyclerViewAdapter, so
        // both must exist before the first onResume reaches them.
        m_arrReservationMovingId = new ArrayList<String>();

        m_rowItem = new ArrayList<VillizineAptReservationRowItem>();    //꼭 해주어야함.
        m_rowItem.clear();    //꼭 해주어야함.

        // This first adapter wraps the same m_rowItem list. Once a grid loads, setGridView
        // replaces it with an adapter attached to the RecyclerView.
        m_GridRecyclerViewAdapter = new VillizineReservationGridRecyclerView(m_context, m_rowItem, m_onItemClickListener);
        m_GridRecyclerViewAdapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.ALLOW);
        m_btnRefresh.setOnClickListener(onClickListener);
        m_spinner_subject.setVisibility(View.GONE);
    }

    private void refreshActivity() {
        /**
         * 화면을 clear했다가 다시 화면데이터를 넣음.
         * onResume 에서 일정조회 화면 리로드를 위해 setTimeTableRow 함수에서 m_TimeTitleTable에 tableRow를 add하니
         * 중복으로 화면에 보이기 시작해서 넣음.
         **/
        m_TimeTitleTable.removeAllViews();
        // Clearing the rows and notifying stops the grid from showing the previous cells while the
        // new requests run.
        m_rowItem.clear();
        m_GridRecyclerViewAdapter.notifyDataSetChanged();

        if( g_App.isLogin()) {
            final VillizineUserInfo userInfo = g_App.getLoginUserInfo();
            strAptCode = userInfo.strAptCode;
            strAptUserDong = userInfo.strDong;
            strAptUserHo = userInfo.strHo;
            strAptUserLevel = userInfo.strUserLevel;
            strUserId = userInfo.strUserId;

            /* 관리사무직, 운영자 레벨 */
            if ((strAptCode == null || strAptCode.contentEquals(""))) {
                return;/* 아파트코드정보 없을시, return. */
            }

            // Levels "6" and "5" must pick a service first; selecting one in the service spinner
            // then calls AptReservation with that service id. Other levels request with an empty
            // id, which AptReservation does not send for them.
            if ( (strAptUserLevel.contentEquals("6")) || (strAptUserLevel.contentEquals("5")) ) {
                m_spinner_subject.setVisibility(View.VISIBLE);
                SelectAdminAptReservation(strAptCode);
            }
            else {
                AptReservation(strAptCode, strAptUserDong, strAptUserHo, strAptUserLevel , "");
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        finish();
        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
    }

    /***
     * 관리사무소 동/서비스명 검색에 사용
     **/
    private Spinner m_spinner_subject;
    private ArrayList<String> m_arrReservationMovingId;
    private ArrayList<String> m_MovingTimeId;
    private ArrayList<String> m_MovingTime;

    /**
     * http 통신해야함.
     * apt_reservationmoving.jsp 에서
     */
    private void SelectAdminAptReservation( String strAptCode ) {
        // A null, "" or "0" code is refused with a toast, and no request is made.
        if( strAptCode == null || strAptCode.contentEquals("") ||strAptCode.contentEquals("0") ) {
            showToast("정보를 조회하는데 필요한 필수 정보를 가져오는데 실패했습니다. 개발자에게 문의해주세요.");
            return;
        }
        m_bLockListView = false;
        final String strURL = g_App.getWAS_ROOT() + "apt_reservationmoving.jsp";
        // The thread posts the fields given through setBuffer and returns a Message to
        // m_handler_a. Its Bundle is read for NETWORK, RESULT, ROW_COUNT, COL_COUNT, DATA and
        // ERRMSG.
        final HttpEncryptCommThread thread = new HttpEncryptCommThread(VillizineAptReservationList.this, m_handler_a);
        thread.setStrPostURL( strURL );
        thread.setBuffer( "SID", "select_admin_reservationmoving");
        thread.setBuffer( "AptCode", strAptCode);
        thread.start();
    }

    Handler m_handler_a = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            m_bLockListView = true;

            String strErrorMessage = "";
            final Bundle data = msg.getData();
            if( data == null ) {
                return;	/* 데이터가 없으므로 Process 진행안함 */
            }
            // NETWORK "NONE" ends the handling with only a connection toast.
            String strNetworkStatus = data.getString( "NETWORK" );
            if( strNetworkStatus != null ) {
                if( strNetworkStatus.contentEquals( "NONE" )) {
                    showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                    return;
                }
            }
            String strStatus = data.getString( "RESULT" );
            // Any RESULT other than "SUCCESS" falls through to the error dialog, which adds ERRMSG
            // to the default error message.
            if( strStatus != null && strStatus.contentEquals( "SUCCESS" )) {
                // 네트워크 쪽 정상 Process
                String strRowCount = data.getString( "ROW_COUNT" );
                if( strRowCount == null || strRowCount.contentEquals("") ) {
                    return;	/* 데이터 추가 실패 */
                }
                String strColCount = data.getString( "COL_COUNT" );
                if( strColCount == null || strColCount.contentEquals("")) {
                    return;	/* 데이터 추가 실패 */
                }
                // ROW_COUNT and COL_COUNT must be numeric text, because parseInt throws otherwise.
                int nRowCount = Integer.parseInt( strRowCount );
                /* 조회 결과가 없을 때 */
                if(nRowCount <= 0) {
                    showToast("진행중인 입주예약 서비스가 없습니다.");
                    m_lyAllLayout.setVisibility(View.GONE);
                    m_imgReservation_empty.setVisibility(View.VISIBLE);
                    finish();
                    return;	/* 데이터 추가 실패 */
                }
                m_lyAllLayout.setVisibility(View.VISIBLE);
                m_imgReservation_empty.setVisibility(View.GONE);
                int nColCount = Integer.parseInt( strColCount );
                if( nColCount > 0 ) {
                    //전부 다 넣기
                    if( nColCount == 2 ) {
                        ArrayList<String> arrReservationMovingFullInfo = data.getStringArrayList( "DATA" );
                        if (arrReservationMovingFullInfo != null && arrReservationMovingFullInfo.size() > 0) {
                            ArrayList<String> ReservationMovingTitle = new ArrayList<String>();
                            String strReservationMovingId;
                            String strReservationMovingTitle;
                            // nCount starts at -1, so get(nCount + 1) reads an id and, after
                            // adding 2, get(nCount) reads its title. For example, DATA [a, A, b,
                            // B] gives ids [a, b] and titles [A, B], and the loop stops when
                            // nCount reaches 3, which is size - 1. DATA must have an even size.
                            int  nCount = -1;
                            // Ids are stored in the same order as the titles, so a selected
                            // spinner position indexes the matching id.
                            m_arrReservationMovingId.clear();
                            while (nCount < arrReservationMovingFullInfo.size() - 1) {
                                strReservationMovingId = arrReservationMovingFullInfo.get(nCount + 1);     //예약아이디
                                nCount += 2;
                                strReservationMovingTitle = arrReservationMovingFullInfo.get(nCount);     //제목, 서비스명
                                m_arrReservationMovingId.add(strReservationMovingId);
                                ReservationMovingTitle.add(strReservationMovingTitle);
                            }
                            setAdminReservationSpinner(ReservationMovingTitle);
                        }
                    }
                }
            }
            else { // 네트워크 fail
                strErrorMessage = data.getString( "ERRMSG" );
                VillizineAlertDialog.showCustomAlertDialog(VillizineAptReservationList.this, VillizineErrorCode.getDefaultErrorMessage( ) + "\n" + strErrorMessage);
                return;
            }
        }
    };

    /**
     * 관리사무소 일반 관리서비스제목 넣기
     **/
    private void setAdminReservationSpinner(ArrayList<String> mTotalTitle) {
        if( mTotalTitle ==null)//서비스 제목 목록이 있어야 이 기능 사용
            return;

        m_spinner_subject.setVisibility(View.VISIBLE);
        ArrayAdapter adapter;

        /**
         * 기본틀을 가져와야함.
         * 틀 바꾸려면 resource 아닌 resource file 가져와야함.
         **/
        adapter = new ArrayAdapter(VillizineAptReservationList.this, R.layout.layout_reservation_spinner_textview, mTotalTitle);
        adapter.setDropDownViewResource(R.layout.layout_spinner_textview_dropdown);
        // 스피너에 아이템 추가
        m_spinner_subject.setAdapter(adapter);
        // Android reports the spinner's initial selection to this listener once the spinner lays
        // out, so the first service's header loads without a tap.
        m_spinner_subject.setOnItemSelectedListener(m_OnAdminItemSelectedListener);
    }

    AdapterView.OnItemSelectedListener m_OnAdminItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            String strReservationId = "";
            // The position indexes m_arrReservationMovingId, which m_handler_a filled in the same
            // order as the spinner titles.
            strReservationId = m_arrReservationMovingId.get(position);

            AptReservation(strAptCode, strAptUserDong, strAptUserHo, strAptUserLevel, strReservationId);
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /***
     * 일반관리자-일반관리자, 운영자, 시스템 관리자
     **/
    private void AptReservation( String strAptCode, String strUserDong, String strUserHo, String strUserLevel, String ReservationmovingId )   {


        // The same guard as the service-list request: a null, "" or "0" code gets a toast and no
        // request.
        if( strAptCode == null || strAptCode.contentEquals("") ||strAptCode.contentEquals("0") ) {
            showToast("정보를 조회하는데 필요한 필수 정보를 가져오는데 실패했습니다. 개발자에게 문의해주세요.");
            return;
        }
        m_bLockListView = false;
        final String strURL = g_App.getWAS_ROOT() + "apt_reservationmoving.jsp";
        // The answer goes to m_handler, which builds mReservationInfo and starts the chain of
        // header, time row, month spinner and grid.
        final HttpEncryptCommThread thread = new HttpEncryptCommThread(VillizineAptReservationList.this, m_handler);
        thread.setStrPostURL( strURL );
        thread.setBuffer( "SID", "select_info_reservationmoving" );
        thread.setBuffer( "AptCode", strAptCode );
        thread.setBuffer( "Dong", strUserDong );
        thread.setBuffer( "Ho", strUserHo );
        thread.setBuffer( "RequestUserLevel", strUserLevel );

        // Only levels "5" and "6" send ReservationMovingId. Other users send apartment code, dong,
        // ho and level without an id.
        if( strAptUserLevel.contentEquals("5") || strAptUserLevel.contentEquals("6") ) {
            thread.setBuffer( "ReservationMovingId", ReservationmovingId);
        }
        thread.start( );      //Call run method
    }


    Handler m_handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            m_bLockListView = true;

            String strErrorMessage = "";
            final Bundle data = msg.getData();
            if( data == null ) {
                return;	/* 데이터가 없으므로 Process 진행안함 */
            }
            String strNetworkStatus = data.getString( "NETWORK" );
            if( strNetworkStatus != null ) {
                if( strNetworkStatus.contentEquals( "NONE" )) {
                    showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                    return;
                }
            }
            String strStatus = data.getString( "RESULT" );
            if( strStatus != null && strStatus.contentEquals( "SUCCESS" )) {
                // 네트워크 쪽 정상 Process
                String strRowCount = data.getString( "ROW_COUNT" );
                if( strRowCount == null || strRowCount.contentEquals("") ) {
                    return;	/* 데이터 추가 실패 */
                }
                String strColCount = data.getString( "COL_COUNT" );
                if( strColCount == null || strColCount.contentEquals("")) {
                    return;	/* 데이터 추가 실패 */
                }
                int nRowCount = Integer.parseInt( strRowCount );
                /* 조회 결과가 없을 때 */
                if(nRowCount <= 0) {
                    showToast("진행중인 입주예약 서비스가 없습니다.");
                    m_lyAllLayout.setVisibility(View.GONE);
                    m_imgReservation_empty.setVisibility(View.VISIBLE);
                    finish();
                    return;	/* 데이터 추가 실패 */
                }
                m_lyAllLayout.setVisibility(View.VISIBLE);
                m_imgReservation_empty.setVisibility(View.GONE);
                int nColCount = Integer.parseInt( strColCount );
                if( nColCount > 0 ) {
                    //전부 다 넣기
                    if( nColCount == 10 ) {
                        ArrayList<String> arrReservationMovingInfo = data.getStringArrayList( "DATA" );
                        if (arrReservationMovingInfo != null && arrReservationMovingInfo.size() > 0) {

                            String strReservationMovingId     = arrReservationMovingInfo.get(0);
                            String strTitle     = arrReservationMovingInfo.get(1);
                            String strMovingStartDate = arrReservationMovingInfo.get(2);
                            String strMovingEndDate = arrReservationMovingInfo.get(3);
                            String strReservationStartDate = arrReservationMovingInfo.get(4);
                            String strReservationEndDate = arrReservationMovingInfo.get(5);
                            String strDong = arrReservationMovingInfo.get(6);
                            String strReservationMovingLineId = arrReservationMovingInfo.get(7);
                            String strDongSubTitle = arrReservationMovingInfo.get(8);
                            String strTimeTitle = arrReservationMovingInfo.get(9);

                            mReservationInfo = new VillizineAptReservationInfo( );
                            mReservationInfo.mReservationMovingId =  strReservationMovingId;
                            mReservationInfo.mTitle =  strTitle;
                            mReservationInfo.mMovingStartDate = strMovingStartDate;
                            mReservationInfo.mMovingEndDate = strMovingEndDate;
                            mReservationInfo.mReservationStartDate = strReservationStartDate;
                            mReservationInfo.mReservationEndDate = strReservationEndDate;
                            mReservationInfo.mDong = strDong;
                            mReservationInfo.mReservationMovingLineId = strReservationMovingLineId;
                            mReservationInfo.mDongSubTitle = strDongSubTitle;
                            mReservationInfo.mTimeTitle = strTimeTitle;

                            // Replaces any earlier header, so later grid and cell requests use the
                            // ids of this answer.
                            setMyAptReservation(mReservationInfo);       //리스트뷰 넣기
                        }
                    }
                }
            }
            else { // 네트워크 fail
                strErrorMessage = data.getString( "ERRMSG" );
                VillizineAlertDialog.showCustomAlertDialog(VillizineAptReservationList.this, VillizineErrorCode.getDefaultErrorMessage( ) + "\n" + strErrorMessage);
                return;
            }
        }
    };

    private void setMyAptReservation(VillizineAptReservationInfo ReservaionInfo) {
        if (ReservaionInfo == null) {
            return;
        }
        //정보On
        m_lyAllLayout.setVisibility(View.VISIBLE);
        m_imgReservation_empty.setVisibility(View.GONE);
        // An id of null or "0" hides the title, dong and moving period, but the time row and
        // spinners are still built below.
        if (ReservaionInfo.mReservationMovingId == null || ReservaionInfo.mReservationMovingId.contentEquals("0")) {
            m_AptSubject.setVisibility(View.GONE);
            m_AptDong.setVisibility(View.GONE);
            m_Date.setVisibility(View.GONE);
        }
        else {
            m_AptSubject.setVisibility(View.VISIBLE);
            m_AptDong.setVisibility(View.VISIBLE);
            m_Date.setVisibility(View.VISIBLE);
        }
        if (ReservaionInfo.mTitle == null || ReservaionInfo.mTitle.contentEquals("")) {
            m_AptSubject.setText("");
        } else {
            m_AptSubject.setText(ReservaionInfo.mTitle);	/* 입주예약 서비스 title */
        }
        // For example, mDong "101" and mDongSubTitle "A" give "101 동 A".
        String strDongTitle = ReservaionInfo.mDong + " 동 " + ReservaionInfo.mDongSubTitle;
        m_AptDong.setText(strDongTitle);
        // DateUtility formats the moving period from YYYYMMDD text; the reservation window below
        // uses the YYYYMMDDhhmmss variant.
        String strMovingDate = DateUtility.getEasyMMDD_12h_FromYYYYMMDD(ReservaionInfo.mMovingStartDate) + " ~ " +
                DateUtility.getEasyMMDD_12h_FromYYYYMMDD(ReservaionInfo.mMovingEndDate);
        m_Date.setText(strMovingDate);
        // The time row must be built before the month spinner. Selecting a month sends
        // m_reservationMovingItemId, and the grid handler reads m_MovingTimeId and m_MovingTime,
        // all of which are filled here.
        setTimeTableRow(ReservaionInfo.mTimeTitle);
        String strReservationDate = DateUtility.getEasyMMDDhhmm_12h_FromYYYYMMDDhhmmss(ReservaionInfo.mReservationStartDate) + " ~ " +
                DateUtility.getEasyMMDDhhmm_12h_FromYYYYMMDDhhmmss(ReservaionInfo.mReservationEndDate);

        m_txtReservationDate.setText(strReservationDate);

        // Building the month spinner is what triggers the first grid load, through
        // m_OnItemSelectedListener.
        setReservationDateSpinner(ReservaionInfo.mMovingStartDate, ReservaionInfo.mMovingEndDate);

    }


    private void setTimeTableRow (String strTimeTitle) {
        // Clearing first keeps repeated header loads from stacking rows in the table.
        m_TimeTitleTable.removeAllViews();
        // strTimeTitle is a comma-separated list with one token per slot. The layout has views for
        // five slots only, so more than five tokens would index past the id arrays below.
        ArrayList<String> arrList = StringUtility.getTokens(",", strTimeTitle, false);

        if (arrList == null || arrList.size() <= 0 ) {
            return;
        }
        TableRow row = new TableRow(this);
        // If either conversion comes back negative, the method returns before any view, id or time
        // is set.
        final int nHorizontalPixels = NumberUtility.getDpToPixel(this, 7);
        if (nHorizontalPixels < 0) {
            return;
        }
        int nVerticalPixels = NumberUtility.getDpToPixel(this, 10);
        if (nVerticalPixels < 0) {
            return;
        }
        //빈값 넣어서 맞추기
        TextView cell = new TextView(this);
        cell.setGravity(Gravity.LEFT);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        cell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        cell.setTextColor(getResources().getColor(R.color.villizine_new_grey));//메인색상
        cell.setBackgroundResource(R.color.test_color);
        cell.setText("    ");
        cell.setPadding(0,nVerticalPixels,0,nVerticalPixels);
        row.addView(cell, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT,
                1.f));
        // These are reset on every build, so ids and times always follow the current header only.
        m_reservationMovingItemId = "";
        m_MovingTimeId = new ArrayList<String>();
        m_MovingTime = new ArrayList<String>();

        for (int loop = 0; loop < arrList.size(); loop++) {
            if (strTimeTitle == null || strTimeTitle.contentEquals("")) {
                continue;
            }
            final Integer [] nLayout = {R.id.ly_time_1, R.id.ly_time_2, R.id.ly_time_3, R.id.ly_time_4, R.id.ly_time_5};
            final Integer [] nTextTitle = {R.id.text_timetype_1, R.id.text_timetype_2, R.id.text_timetype_3, R.id.text_timetype_4, R.id.text_timetype_5};
            final Integer [] nTextTime = {R.id.text_time_1, R.id.text_time_2, R.id.text_time_3, R.id.text_time_4, R.id.text_time_5};

            final LinearLayout ly_layout = (LinearLayout) findViewById(nLayout[loop]);
            final TextView text_title = (TextView) findViewById(nTextTitle[loop]);
            final TextView text_time = (TextView) findViewById(nTextTime[loop]);

            // Slot views 1..n are shown. Views for slots beyond n keep whatever visibility they
            // already had.
            ly_layout.setVisibility(View.VISIBLE);
            text_title.setVisibility(View.VISIBLE);
            text_time.setVisibility(View.VISIBLE);
            String strMovingTimeId = arrList.get(loop);
            // An empty token returns before the row is added to the table. The slots handled so
            // far stay in m_MovingTime and m_MovingTimeId, but no title row is shown.
            if (strMovingTimeId == null || strMovingTimeId.contentEquals("")) {
                /***
                 * 일단 이렇게 예외처리함.
                 */
                return;
            }
            // The converted display text is also what m_MovingTime stores, and m_handler1 later
            // puts it into the grid cells.
            strMovingTimeId = DateUtility.getEasyhh_Fromhh(strMovingTimeId);

            int nNewIndex = loop + 1;
            final String timeTitleText = nNewIndex + "타임";
            text_title.setText(timeTitleText);
            text_time.setText(strMovingTimeId);

            m_MovingTime.add(strMovingTimeId);
            // Three tokens, for example, give "1", SUB_COL_DEL, "2", SUB_COL_DEL, "3", with no
            // delimiter after the last number.
            if (loop == arrList.size() - 1) {
                m_reservationMovingItemId = m_reservationMovingItemId + nNewIndex;
            } else {
                m_reservationMovingItemId = m_reservationMovingItemId + nNewIndex + GlobalVar.Delimiter.SUB_COL_DEL;
            }
            // Slot ids are the 1-based positions, not the token text, so m_MovingTimeId is always
            // "1", "2", and so on, in order.
            String Timecell = Integer.toString(nNewIndex);
            m_MovingTimeId.add(Timecell);

            cell = new TextView(this);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            cell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            cell.setTextColor(getResources().getColor(R.color.villizine_white));

            // Each slot number 1 to 5 gets its own background colour, and the header cell and the
            // slot view show the same "n타임" label.
            if (Timecell.contentEquals("1")) {
                cell.setBackgroundResource(R.color.villizine_lightpink);
            } else if (Timecell.contentEquals("2")) {
                cell.setBackgroundResource(R.color.villizine_darksky);
            } else if (Timecell.contentEquals("3")) {
                cell.setBackgroundResource(R.color.villizine_darkpurple);
            } else if (Timecell.contentEquals("4")) {
                cell.setBackgroundResource(R.color.villizine_softblue);
            } else if (Timecell.contentEquals("5")) {
                cell.setBackgroundResource(R.color.villizine_purple);
            }

            cell.setText(text_title.getText());
            cell.setPadding(0,nVerticalPixels,0,nVerticalPixels);
            row.addView(cell,new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT,1.f));
        }
        m_TimeTitleTable.addView(row);
    }

    /**
     * 아파트 이사예약 - 이사기간의 시작월부터 종료월까지를 리스트로 보여주는 스피너
     * (예: 2016년 1월 2016년 2월 ...)
     **/
    private void setReservationDateSpinner(String strStartDate, String strEndDate) {

        int nTotalPeriodDate = 0;
        ArrayList<String> arrSpinnerMonth = new ArrayList<String>();

        ArrayList<String> arrSpinnerMonthAdded = new ArrayList<String>();
        // A missing start or end date leaves the month spinner unchanged, so no grid load is
        // triggered.
        if(strStartDate == null || strStartDate.contentEquals(""))
            return;
        else if(strEndDate == null || strEndDate.contentEquals(""))
            return;


        // Both dates must begin with YYYYMM digits. Shorter text makes substring throw, and
        // non-digits make parseInt throw.
        String strStartYear =  strStartDate.substring(0, 4);
        strStartYear = strStartYear.replaceFirst("^(?!$)", "");

        String strStartMonth =  strStartDate.substring(4, 6);
        strStartMonth = strStartMonth.replaceFirst("^(?!$)", "");

        String strEndYear =  strEndDate.substring(0, 4);
        strEndYear = strEndYear.replaceFirst("^(?!$)", "");

        String strEndMonth =  strEndDate.substring(4, 6);
        strEndMonth = strEndMonth.replaceFirst("^(?!$)", "");

        int nStartYearInt =  Integer.parseInt(strStartYear);
        int nStartMonthInt =  Integer.parseInt(strStartMonth);
        int nEndYearInt =  Integer.parseInt(strEndYear);
        int nEndMonthInt =  Integer.parseInt(strEndMonth);

        // Negative values and months above 12 stop the build before any entry is added.
        if( nStartYearInt  < 0 ||  nStartMonthInt < 0 || nStartMonthInt >12)
            return;
        else if( nEndYearInt  < 0 ||  nEndMonthInt < 0 || nEndMonthInt >12)
            return;

        // The number of months between is the difference of year*12+month. For example, 201611 to
        // 201702 gives (2017*12+2)-(2016*12+11) = 3, so the spinner gets four entries. An end
        // month before the start gives a negative count and an empty spinner.
        nTotalPeriodDate  = (nEndYearInt * 12 + nEndMonthInt) - (nStartYearInt * 12 + nStartMonthInt);

        // This list only counts entries (one more than the month difference); its values are never
        // read.
        for( int nCount = 0 ; nCount <= nTotalPeriodDate; nCount++) {
            String strCount = Integer.toString(nCount);
            arrSpinnerMonth.add(strCount);     //0.1.2.3.......n
        }

        nPluAddYear = false;
        // Trace from 2016/11: the first two passes add "2016년 11월 " and "2016년 12월 "; the month
        // then becomes 13, wraps to 1, and sets the carry. The next pass applies the carry first,
        // so it adds "2017년 1월 ", then "2017년 2월 ".
        for( int nCount = 0 ; nCount < arrSpinnerMonth.size(); nCount++) {
            if( nPluAddYear )
            {
                nStartYearInt += 1;
                nPluAddYear = false;
            }
            String strSpinnerMonthAdd = getYYYYMM_ToSpinnerFormat(nStartYearInt, nStartMonthInt);
            arrSpinnerMonthAdded.add(strSpinnerMonthAdd);
            nStartMonthInt++;
            if( nStartMonthInt >=13) {
                nStartMonthInt =1;
                nPluAddYear = true;
            }
        }
        /**
         * Push 알림이 있을 경우,
         **/
        if(m_pushIntent) {
            String strPushStartYear =  str_b_YYYYMM.substring(0, 4);
            strPushStartYear = strPushStartYear.replaceFirst("^(?!$)", "");

            String strPushStartMonth =  str_b_YYYYMM.substring(4, 6);
            strPushStartMonth = strPushStartMonth.replaceFirst("^(?!$)", "");

            String strPushSpinnerYYYYMM = getYYYYMM_ToSpinnerFormat(Integer.parseInt(strPushStartYear), Integer.parseInt(strPushStartMonth));
            // The loop does not break, so the last match wins. If nothing matches,
            // nSpinnerPosition keeps its earlier value.
            for(int nCount = 0; nCount < arrSpinnerMonthAdded.size(); nCount++ ) {
                if(arrSpinnerMonthAdded.get(nCount).contentEquals(strPushSpinnerYYYYMM)) {
                    nSpinnerPosition = nCount;
                }
            }
        }
        ArrayAdapter adapter;
        /**
         * 기본틀을 가져와야함.
         * 틀 바꾸려면 resource 아닌 resource file 가져와야함.
         **/
        adapter = new ArrayAdapter(this, R.layout.layout_reservation_spinner_textview, arrSpinnerMonthAdded);
        adapter.setDropDownViewResource(R.layout.layout_spinner_textview_dropdown);
        // Setting a new adapter resets the spinner. The selection callback then fires for the
        // chosen entry, and that loads the grid.
        spinner_yearmonth.setAdapter(adapter);

        /**
         * 스피너 월을 선택하지 않았을 경우,
         **/
        if(m_pushIntent) {
            spinner_yearmonth.setSelection(nSpinnerPosition);
            spinner_yearmonth.setOnItemSelectedListener(m_OnItemSelectedListener);
        }
        else {
            spinner_yearmonth.setOnItemSelectedListener(m_OnItemSelectedListener);
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener( )
    {
        @Override
        public void onClick(View v)
        {
            // Only the refresh button is handled. It reloads str_b_YYYYMM, and an empty month
            // reaches AptReservationItem's toast.
            switch(v.getId()) {
                case R.id.btn_refresh:
                    Refresh(str_b_YYYYMM);
                    break;
            }
        }
    };
    private void AptReservationItem( String strYYYYMM ) {

        // A null or empty month gets a toast, and no request or wait dialog is started.
        if( strYYYYMM == null || strYYYYMM.contentEquals("")) {
            showToast("정보를 조회하는데 필요한 필수 정보를 가져오는데 실패했습니다. 개발자에게 문의해주세요.");
            return;
        }
        // The wait dialog stays up until m_handler1 turns it off at the start of its handling.
        showWaitDialog( true, "", "" );           		/* Progress Dialog On, false는 대기창 취소 */
        final String strURL = g_App.getWAS_ROOT() + "apt_reservationmoving.jsp";
        final HttpEncryptCommThread thread = new HttpEncryptCommThread(VillizineAptReservationList.this, m_handler1);
        thread.setStrPostURL( strURL );
        thread.setBuffer( "SID", "select_list_reservationmoving" );
        // mReservationInfo must already be set by the header handler, because every field here is
        // read from it.
        thread.setBuffer( "ReservationMovingId", mReservationInfo.mReservationMovingId );
        thread.setBuffer( "ReservationMovingLineId", mReservationInfo.mReservationMovingLineId );
        thread.setBuffer( "MovingDate", strYYYYMM);
        // MovingTimeId carries all slot numbers joined by setTimeTableRow, so the server answers
        // one column per slot.
        thread.setBuffer( "MovingTimeId", m_reservationMovingItemId );
        thread.setBuffer("MovingStartDate", mReservationInfo.mMovingStartDate);
        thread.setBuffer("MovingEndDate", mReservationInfo.mMovingEndDate);
        thread.setBuffer( "ReservationUserDong", mReservationInfo.mDong );
        thread.setBuffer( "ReservationUserId", strUserId);

        thread.start( );      //Call run method
    }

    Handler m_handler1 = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // The dialog is turned off before any check, so every return path below leaves it
            // closed.
            showWaitDialog( false, "", "" ); /* Progress Dialog OFF */
            String strErrorMessage = "";
            final Bundle data = msg.getData();
            if( data == null ) {
                return;	/* 데이터가 없으므로 Process 진행안함 */
            }
            String strNetworkStatus = data.getString( "NETWORK" );
            if( strNetworkStatus != null ) {
                if( strNetworkStatus.contentEquals( "NONE" )) {
                    showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                    return;
                }
            }
            String strStatus = data.getString( "RESULT" );
            if( strStatus != null && strStatus.contentEquals( "SUCCESS" )) {
                // 네트워크 쪽 정상 Process
                String strRowCount = data.getString( "ROW_COUNT" );
                if( strRowCount == null || strRowCount.contentEquals("") ) {
                    return;	/* 데이터 추가 실패 */
                }
                String strColCount = data.getString( "COL_COUNT" );
                if( strColCount == null || strColCount.contentEquals("")) {
                    return;	/* 데이터 추가 실패 */
                }
                int nRowCount = Integer.parseInt( strRowCount );
                // Unlike the header handler, an empty month returns quietly: the grid stays
                // cleared and the activity stays open.
                if(nRowCount <=0 )
                    return;
                int nColCount = Integer.parseInt( strColCount );
                if( nColCount > 0 ) {
                    //전부 다 넣기
                    if( nColCount > 1 ) {
                        ArrayList<String> arrReservationMovingItemInfo = data.getStringArrayList( "DATA" );
                        if (arrReservationMovingItemInfo != null && arrReservationMovingItemInfo.size() > 0) {
                            final String strReservationMovingId = mReservationInfo.mReservationMovingId;
                            final String strReservationMovingLineId = mReservationInfo.mReservationMovingLineId;
                            // The arrays have nColCount entries with index 0 unused, so slot
                            // column c maps to m_MovingTimeId[c-1]. For example, nColCount 4 maps
                            // columns 1..3 to ids "1", "2" and "3". At least nColCount - 1 slots
                            // must have been built by setTimeTableRow.
                            String [] strMovingTimeId = new String[nColCount];
                            String [] strTime = new String[nColCount];
                            for (int nCount = 0; nCount < nColCount -1; nCount++) {
                                strMovingTimeId[nCount+1] = m_MovingTimeId.get(nCount);
                                strTime[nCount+1] = m_MovingTime.get(nCount);
                            }
                            String strMovingDate = "";
                            String strItemValue = "";
                            String strItemTimeId = "";
                            int  nCount = -1;
                            // DATA is in row-major order. With nColCount 4 it reads [d1, v11, v12,
                            // v13, d2, v21, ...], and each outer pass consumes one day. The list
                            // size must be a multiple of nColCount.
                            while (nCount < arrReservationMovingItemInfo.size() - 1) {
                                for(int nColNumb = 0; nColNumb < nColCount; nColNumb++ ) {     //열을 도는 for문
                                    String strItemTime;
                                    // The date column creates a cell with an empty time, so the
                                    // first cell of every grid row stands for the day itself.
                                    if (nColNumb == 0) {
                                        nCount++;
                                        strMovingDate = arrReservationMovingItemInfo.get(nCount);
                                        strItemTime = "";
                                    } else {
                                        nCount++;
                                        strItemValue = arrReservationMovingItemInfo.get(nCount);
                                        strItemTimeId = strMovingTimeId[nColNumb];
                                        strItemTime = strTime[nColNumb];
                                    }
                                    // Besides its own date, value and slot, every cell carries the
                                    // user id, the reservation and line ids, and nColCount.
                                    final VillizineAptReservationRowItem rowItem = new VillizineAptReservationRowItem(strUserId, strItemTime, strMovingDate,
                                            strItemValue, strReservationMovingId, strReservationMovingLineId,
                                            strItemTimeId, nColCount    );
                                    m_rowItem.add(rowItem);
                                }
                            }
                            // setGridView builds a fresh adapter over m_rowItem with nColCount
                            // spans, so each day fills exactly one grid row and a cell's position
                            // is day*nColCount+column. For example, position 6 with nColCount 4 is
                            // the second day, slot 2.
                            setGridView(m_rowItem, nColCount);    //리스트뷰 넣기
                            m_GridRecyclerViewAdapter.notifyDataSetChanged();
                            // Both push flags are cleared here after a successful grid load.
                            // m_pushIntent is already cleared by the spinner's first callback, so
                            // a month that loads no rows does not hold the spinner on it.
                            m_pushIntent = false;   //Push를 통해 동작 후, 푸쉬 Intent 초기화
                            m_LockPushIntent = false;
                        }
                    }
                }
            }
            else { // 네트워크 fail
                strErrorMessage = data.getString( "ERRMSG" );
                VillizineAlertDialog.showCustomAlertDialog(VillizineAptReservationList.this, VillizineErrorCode.getDefaultErrorMessage( ) + "\n" + strErrorMessage);
                return;
            }
        }
    };

    private void setGridView(ArrayList<VillizineAptReservationRowItem> mArrRowItem, int nCount) {    //최초
        // A null list or zero columns leaves the RecyclerView as it was.
        if (mArrRowItem == null)
            return;
        else if (nCount == 0)
            return;
        recyclerView.setVisibility(View.VISIBLE);
        // The new adapter replaces the field, so later clears and notifications in Refresh reach
        // the adapter that is actually attached.
        m_GridRecyclerViewAdapter = new VillizineReservationGridRecyclerView(m_context, mArrRowItem, m_onItemClickListener);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, nCount);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(m_GridRecyclerViewAdapter);
    }

    AdapterView.OnItemSelectedListener m_OnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            /**
             * 최초 월 드롭다운시, 리스트뷰 동작
             * 소팅시키는 역할을함. (날짜 -> 시간  xls 형식)
             **/
            String strYearMonth = "";

            // The first callback after a push or a return uses the stored position, not the given
            // one, and clears the flag so later taps use their own position.
            if(m_pushIntent) {        //푸시알림 있을 경우,
                strYearMonth = (String) spinner_yearmonth.getItemAtPosition(nSpinnerPosition);
                m_pushIntent = false;
            }
            else {                    //커스텀 드롭다운 누를 경우,
                strYearMonth = (String) spinner_yearmonth.getItemAtPosition(position);
                // Emptied here, so a null or empty label leaves no older month for the refresh
                // button to reload.
                str_b_YYYYMM = "";
            }

            if( strYearMonth == null || strYearMonth.contentEquals("")) {
                return;
            }
            // For example, "2016년 3월 " becomes "201603". Anything other than six characters stops
            // the load.
            str_b_YYYYMM = getSpinnerFormat_ToYYYYMM(strYearMonth);
            if(  str_b_YYYYMM == null ||  str_b_YYYYMM.contentEquals("") ||  str_b_YYYYMM.length() !=6) {  /* 값 변환이 제대로 완료되지 않음 */
                return;
            }
            // getYYYYMM_ToPrevYYYYMM returns empty for a year of 0 or less or a month outside
            // 1..12, so this call works as a range check. Refresh receives str_b_YYYYMM itself.
            String strPrevYearMonth = VillizineAptReservationList.getYYYYMM_ToPrevYYYYMM(str_b_YYYYMM);
            if( strPrevYearMonth == null || strPrevYearMonth.contentEquals("") ||strPrevYearMonth.length() !=6) {  /* 값 변환이 제대로 완료되지 않음 */
                return;
            }
            Refresh(str_b_YYYYMM);
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private void SelectCloseReservationmoving( String strMovingDate, String strReservationUserTimeId ) {
        // The wait dialog opens before the request, and m_handler2 closes it first thing.
        showWaitDialog( true, "", "" );           		/* Progress Dialog On, false는 대기창 취소 */
        final String strURL = g_App.getWAS_ROOT() + "apt_reservationmoving.jsp";
        final HttpEncryptCommThread thread = new HttpEncryptCommThread(VillizineAptReservationList.this, m_handler2);
        thread.setStrPostURL( strURL );
        thread.setBuffer( "SID", "select_close_reservationmoving" );
        thread.setBuffer( "ReservationMovingId", mReservationInfo.mReservationMovingId );
        thread.setBuffer( "ReservationMovingLineId", mReservationInfo.mReservationMovingLineId );
        thread.setBuffer( "MovingDate", strMovingDate );
        // Here MovingTimeId is the single slot id of the tapped cell, not the joined list that
        // AptReservationItem sends.
        thread.setBuffer( "MovingTimeId", strReservationUserTimeId );
        thread.setBuffer( "ReservationUserId", strUserId );
        thread.setBuffer( "ReservationUserDong", mReservationInfo.mDong );

        thread.start( );      //Call run method
    }

    Handler m_handler2 = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            showWaitDialog( false, "", "" ); /* Progress Dialog OFF */
            String strErrorMessage = "";
            final Bundle data = msg.getData();
            if( data == null ) {
                return;	/* 데이터가 없으므로 Process 진행안함 */
            }
            String strNetworkStatus = data.getString( "NETWORK" );
            if( strNetworkStatus != null ) {
                if( strNetworkStatus.contentEquals( "NONE" )) {
                    showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                    return;
                }
            }
            String strStatus = data.getString( "RESULT" );
            if( strStatus != null && strStatus.contentEquals( "SUCCESS" )) {
                // 네트워크 쪽 정상 Process
                String strRowCount = data.getString( "ROW_COUNT" );
                if( strRowCount == null || strRowCount.contentEquals("") ) {
                    return;	/* 데이터 추가 실패 */
                }
                String strColCount = data.getString( "COL_COUNT" );
                if( strColCount == null || strColCount.contentEquals("")) {
                    return;	/* 데이터 추가 실패 */
                }
                int nRowCount = Integer.parseInt( strRowCount );
                if(nRowCount <=0 )
                    return;
                int nColCount = Integer.parseInt( strColCount );
                if( nColCount > 0 ) {
                    //전부 다 넣기
                    if( nColCount > 0 ) {
                        ArrayList<String> arrCloseReservationItem = data.getStringArrayList( "DATA" );
                        if (arrCloseReservationItem != null && arrCloseReservationItem.size() > 0) {
                            final String strAdminRequestSendUsed = "0";
                            final String strResramtionItemUsed = "1";
                            final String strCancelReqSendUsed = "2";
                            // The first DATA value picks the outcome. "0" opens the edit screen.
                            // "1" offers to go to VillizineMyAptReservation. "2" opens the edit
                            // screen only when the cell flag is "3" and otherwise offers the same
                            // my-reservation screen. Any other value shows a failure toast.
                            String strMyVilliReservationCheck = arrCloseReservationItem.get(0);

                            if(strMyVilliReservationCheck.contentEquals(strAdminRequestSendUsed)) {     //관리사무소에서 체크
                                // Starts the edit screen with the tapped cell under
                                // RESERVATION_ROWITEM and request code DETAIL. On return,
                                // onActivityResult sets m_pushIntent so the resumed screen
                                // reselects the current month.
                                Intent intent = new Intent(VillizineAptReservationList.this, VillizineAptReservationEdit.class);
                                intent.putExtra("RESERVATION_ROWITEM", strPostion);
                                intent.putExtra("RESERVATION_ROWITEM", m_RowItem);
                                startActivityForResult(intent, DETAIL);
                                overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                            }
                            else if (strMyVilliReservationCheck.contentEquals(strResramtionItemUsed)) {         //내빌리에 있는지 체크
                                new AlertDialog.Builder(VillizineAptReservationList.this, R.style.custom_alert)
                                        .setTitle("입주예약")
                                        .setMessage("이미 입주예약이 등록되있는 날짜입니다. \n 지금바로 입주예약 현황을 확인해보세요 :)")
                                        .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // Confirming opens the my-reservation screen and
                                                // finishes this one. The negative button only closes
                                                // the dialog.
                                                Intent intent = new Intent(VillizineAptReservationList.this, VillizineMyAptReservation.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }).setNegativeButton(R.string.cancel, null)
                                        .show();
                            } else if (strMyVilliReservationCheck.contentEquals(strCancelReqSendUsed)) {
                                if (strReservationYN.contentEquals("3")) {
                                    Intent intent = new Intent(VillizineAptReservationList.this, VillizineAptReservationEdit.class);
                                    intent.putExtra("RESERVATION_ROWITEM", strPostion);
                                    intent.putExtra("RESERVATION_ROWITEM", m_RowItem);
                                    startActivityForResult(intent, DETAIL);
                                    overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                                }
                                else {
                                    new AlertDialog.Builder(VillizineAptReservationList.this, R.style.custom_alert)
                                            .setTitle("취소알림신청")
                                            .setMessage("이미 취소알림신청이 등록되있는 날짜입니다. \n 지금바로 입주예약 현황을 확인해보세요 :)")
                                            .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    Intent intent = new Intent(VillizineAptReservationList.this, VillizineMyAptReservation.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }).setNegativeButton(R.string.cancel, null)
                                            .show();
                                }
                            }
                            else {
                                showToast("입주예약에 실패하였습니다.(02)");
                            }
                        }
                    }
                }
            }
            else { // 네트워크 fail
                strErrorMessage = data.getString( "ERRMSG" );
                VillizineAlertDialog.showCustomAlertDialog(VillizineAptReservationList.this, VillizineErrorCode.getDefaultErrorMessage( ) + "\n" + strErrorMessage);
                return;
            }
        }
    };

    /* 새로고침
    * tableRow Soting 다시 하는 용도 (날짜 -> 시간 형식으로 넣었기때문)
    *
    * */
    private void Refresh(String strYYYYMM) {
        // A null month is ignored. An empty one passes through to AptReservationItem's toast.
        if(strYYYYMM == null)
            return;

        // Clearing before the request lets m_handler1 append the new month to an empty list, and
        // the notify removes the old cells from view in the meantime.
        m_rowItem.clear();     //초기화
        m_GridRecyclerViewAdapter.notifyDataSetChanged();
        AptReservationItem(strYYYYMM);
    }

    View.OnClickListener m_onItemClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // The clicked view must carry its grid position as text under the tag key
            // R.string.reservation_position; parseInt throws if it does not.
            int nPosition = Integer.parseInt(view.getTag(R.string.reservation_position).toString());  //Gridview Position값 가져오
            // The position indexes m_rowItem directly, because the grid adapter was built from
            // this list in the same order.
            m_RowItem = m_rowItem.get(nPosition);
            m_RowItem.setM_nGridviewItemId(nPosition);

            if( m_RowItem == null)
                return;
            strMovingDate = m_RowItem.getmDate();
            strReservationTime = m_RowItem.getM_strMovingTimeId();   //Custom Adapter 타임값
            strReservationYN = m_RowItem.getmReservationYN();// 0  1  2

            // getStatus compares the reservation window. The branches below treat "0" as not yet
            // open, "1" as open and "2" as outside the window; null or empty stops the click.
            String status = VillizineAptReservationInfo.getStatus(mReservationInfo.mReservationStartDate, mReservationInfo.mReservationEndDate);   //예약기간 상태값 가져옴

            if( status == null || status.contentEquals("") ) {
                return;
            }
            if ( status.contentEquals("0") ) {
                new AlertDialog.Builder(m_context, R.style.custom_alert)
                        .setTitle("입주예약")
                        .setMessage("아직 예약가능한 기간이 아닙니다.")
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();
            }
            else if ( status.contentEquals("1") ) {

                VillizinePreference pref = new VillizinePreference(m_context);
                // PREF_DEV_MODE, which defaults to false, lifts the booking block for levels "6"
                // and "5".
                final boolean bDevMode = (boolean) pref.getValue("PREF_DEV_MODE", false);

                if (strAptUserLevel.contentEquals("6") && !bDevMode) {   //시스템관리자일경우, 입주예약 잠금
                    new AlertDialog.Builder(m_context, R.style.custom_alert)
                            .setTitle("입주예약")
                            .setMessage("시스템관리자는 입주예약을 할수없습니다.")
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            }).show();
                } else if (strAptUserLevel.contentEquals("5") && !bDevMode) {   //관리사무관일경우, 입주예약 잠금
                    new AlertDialog.Builder(m_context, R.style.custom_alert)
                            .setTitle("입주예약")
                            .setMessage("관리사무소 직원은 입주예약을 할수없습니다.")
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            }).show();
                } else {    /*  일반관리자   */
                    // The only branch that sends a request. It checks the tapped cell's date and
                    // slot with the server before any screen opens.
                    SelectCloseReservationmoving(strMovingDate, strReservationTime);
                }
            }
            else if( status.contentEquals("2") ) {
                new AlertDialog.Builder(m_context, R.style.custom_alert)
                        .setTitle("입주예약")
                        .setMessage("예약기간이 아닙니다.")
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        }).show();
            }
        }
    };

    /** 연도, 월을 스피너 표시 형식(2016년 1월 )으로 변환 **/
    private String getYYYYMM_ToSpinnerFormat( int nYear, int nMonth ) {
        // For example, (2016, 1) becomes "2016년 1월 ", with a trailing space and no zero padding.
        // getSpinnerFormat_ToYYYYMM relies on these exact "년 " and "월 " separators.
        String strYear = Integer.toString( nYear );
        String strYYYYMM = strYear+"년 " ;
        String strMonth = Integer.toString( nMonth );
        strYYYYMM += strMonth+"월 ";
        return strYYYYMM;
    }

    private String getSpinnerFormat_ToYYYYMM( String strSpinnerYearMonth ) {
        String strSpinnerYear = "";
        String strSpinnerMonth = "";
        if( strSpinnerYearMonth == null || strSpinnerYearMonth.contentEquals("")) {
            return "";
        }
        /*
        * 2016년 1월 ---> 2016 1
        * */
        strSpinnerYearMonth = strSpinnerYearMonth.replace("년 ", "").replace("월 ", "");
        strSpinnerYear = strSpinnerYearMonth.substring(0, 4);
        strSpinnerMonth = strSpinnerYearMonth.substring(4);
        if( strSpinnerMonth.length() < 2 )  /* 1~9월까지는 01 02 03 등 2자리로 */
        {
            strSpinnerMonth = "0"+strSpinnerMonth;
        }
        strSpinnerYearMonth = strSpinnerYear+strSpinnerMonth;

        return strSpinnerYearMonth;
    }

    public static String getYYYYMM_ToPrevYYYYMM( String strYYYYMM )  {
        // Returns the month before a YYYYMM string. Wrong length, a year of 0 or less, or a month
        // outside 1..12 gives "", and non-digits make parseInt throw.
        if(strYYYYMM == null || strYYYYMM.contentEquals("") || strYYYYMM.length() != 6)
            return "";

        String strTempYear = strYYYYMM.substring(0, 4);
        int nTemp = Integer.parseInt( strTempYear );  /* 2014 data */
        if( nTemp <= 0 ) {
            return "";
        }
        String strTempMonth = strYYYYMM.substring(4);
        nTemp = Integer.parseInt( strTempMonth  );  /* 7,8,9... data */
        if(  nTemp<=0 || 12<nTemp )  {
            return "";
        }
        nTemp--;
        // For example, "201601" drops to month 0, which becomes 12 in year 2015, giving "201512";
        // "201409" gives "201408".
        if( nTemp <=0 ) {   //1월이면 전년도 12월
            nTemp = 12;
            int nYear = Integer.parseInt( strTempYear );
            nYear--;
            strTempYear = Integer.toString( nYear );
        }
        strTempMonth = Integer.toString( nTemp );
        if( strTempMonth.length() < 2)       //8월이라면, 08 이런식으로 두자릿수 만들기위해
        {
            strTempMonth = "0"+ strTempMonth;
        }
        strYYYYMM = strTempYear+strTempMonth;      /* 2014+09 = 201409 */
        return strYYYYMM;
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK sets m_pushIntent. onResume then rebuilds, and
        // setReservationDateSpinner reselects the month that the month callback last stored in
        // str_b_YYYYMM. For example, after viewing "201603", the screen returns to "2016년 3월 "
        // rather than the first month.
        if(resultCode != RESULT_OK){     //RESULT_OK값은 -1
            m_pushIntent = true;
            return;
        }

        switch( requestCode ) {
            case DETAIL:    //사용자리스트 클릭시, 동작 DETAIL
                // An OK result with no data returns without setting the flag, so the rebuilt
                // spinner starts at its first month.
                if(data == null)
                    return;    //데이터 받아오기 실패
                m_pushIntent = true;
                break;
        }
    }
}
