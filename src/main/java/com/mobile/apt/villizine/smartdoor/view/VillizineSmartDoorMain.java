/*
 * Drives the door-opening screen: it fills its views from the logged-in user's data and from
 * server replies, and it starts or stops SmartDoorService. Each server call posts to
 * apt_smartdoor.jsp through HttpEncryptCommThread with an "SID" naming the query, and its reply
 * arrives on a matching Handler, which parses the flat "DATA" list and updates the UI and
 * preferences. The screen state it shares with the service lives in VillizinePreference keys,
 * mainly "PREF_DOOR_SERVICE_LOCAL_ON" plus the apartment code, and in SmartDoorService's static
 * fields (serviceIntent, nScanDistance, bErrorCheck). onInit sends users who are not logged in to
 * the splash screen for a result. refresh and onResume do nothing until that result sets
 * m_bSplashActivity back to true. The service is started only when permissions, Bluetooth, GPS
 * location and the battery-optimization exemption all check out.
 */
package com.mobile.apt.villizine.smartdoor.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.angads25.toggle.interfaces.OnToggledListener;
import com.github.angads25.toggle.model.ToggleableView;
import com.github.angads25.toggle.widget.LabeledSwitch;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineToast;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.csnotice.VillizineCSNoticeMain;
import com.mobile.apt.villizine.smartdoor.model.VillizineSmartDoorResidentInfoRowItem;
import com.mobile.apt.villizine.smartdoor.model.VillizineSmartDoorVisitListRowItem;
import com.mobile.apt.villizine.smartdoor.util.VerticalDividerItemDecoration;
import com.mobile.apt.villizine.smartdoor.util.VillizineSmartDoorResidentInfoAdapter;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.SmartDoorService;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import org.altbeacon.beacon.BeaconManager;

/**
 * 이름 : VillizineSmartDoorMain.java<br/>
 */
public class VillizineSmartDoorMain extends BaseActivity {
	// 스플래시 요청 코드
	private final static int SPLASH = 0;

	private final static String TAG = "VillizineSmartDoorMain";

	private ImageView btnImgTest;

	/**
	 * Click targets for the visit-pass and visit-list screens; onInit attaches the shared
	 * onClickListener, which tells them apart by view id.
	 */
	private RelativeLayout m_btnMySmaerDoorVisitingCard = null;
	private RelativeLayout m_btnMySmaerDoorVisitList = null;
	private TextView btn_more = null;
	private LinearLayout mBtnDelete = null;
	private RelativeLayout ryErrorcheck = null;
	private RelativeLayout ryErrorSend = null;

	private RelativeLayout m_btnMyPayment = null;
	private RelativeLayout m_btnPaymentHistory = null;

	private TextView txt_ExpirationDate; // 세대용 출입증 유효기간
	private Button btnRegister; // 세대용 출입증 등록하기
	private LinearLayout ly_normal; // 일반사용자용 방문리스트 블럭
	private LinearLayout ly_residunt; // 세대용 출입증 유효기간 블럭
	private LinearLayout ly_ExpirationDate2; // 일반사용자용 출입증 유효기간 블럭
	private LinearLayout ly_residunt_visit; // 세대용 방문리스트 유효기간 블럭
	private LinearLayout ly_normal_smartDoor; // 일반사용자용 기본 블럭
	private LinearLayout ly_pament; // 결제내역 리스트 블럭
	private LinearLayout ly_setting; // 스마트도어 권한설정 블럭
	private TextView mTxtAptName;
	private TextView mTxtMon;
	private TextView mTxtTue;
	private TextView mTxtWed;
	private TextView mTxtThu;
	private TextView mTxtFie;
	private TextView mTxtSat;
	private TextView mTxtSun;
	private TextView mTexOnday;
	private TextView mTxtAll;
	private TextView mTxtDate;

	private TextView txtHiddenFuction;
	private SeekBar seekBarDistance;
	private TextView txtv_Distance;
	private TextView txtv_smartdoor_msg;
	private TextView txtSensorNoti;

	// 스마트 도어 스위치
	private LabeledSwitch mSwitchSmartDoor;

	/**
	 * True until the first device and permission check has been settled; checkPermissionAll opens
	 * the permission screen on its own only while this is true, so that redirect happens just on
	 * the first check.
	 */
	private boolean m_bFirstIn = true;

	/**
	 * Display text for the household pass period, built in m_handlerMyInfo as "start ~ end" or a
	 * pay-day notice; an empty value means no valid pass and blocks issuing visit passes.
	 */
	private String m_strExpirationDate = "";
	/**
	 * Raw start of the household pass as sent by the server, either a yyyyMMddHHmmss string or
	 * "PAYDAY"; on a pay day the click handler overwrites it with today at midnight.
	 */
	private String m_strExpireStartDate = "";
	/**
	 * Formatted pass end date or the unlimited label; the visit-card click removes '.' characters
	 * from it, or maps the label to 99991231, before passing it on.
	 */
	private String m_strExpireEndDate = "";
	// 사용 가능한 출입증 개수
	private int m_nValidDoor = 0;
	// 정기결제일
	private boolean m_bPayDay = false;
	// 결제 메뉴 표시 : 1 결제, 2 결제내역, 그 외 숨김
	private String m_strShowPaymentMenu = "0";
	// 등록버튼 보여주기
	private String m_strShowRegisterButton = "0";

	/**
	 * Copies of the login user's fields, taken in refresh and sent as request parameters to every
	 * server call below.
	 */
	private String m_strUserId = "";
	private String m_strAptCode = "";
	private String m_strAptUserLevel = "";
	private String m_strUserPhone = "";

	/**
	 * Device id the server has registered for this user; onResume compares it with getDeviceUUID()
	 * to decide whether to register, ask the user, or go on to the permission check.
	 */
	private String m_strUserInfoDeviceUUID = "";
	// 사용 중인 방문증 ID
	private String m_strPostId = "";

	/**
	 * Counts taps on the hidden text; five taps open the sensitivity-unlock dialog, and onResume
	 * sets it back to zero.
	 */
	private int m_nHiddenClickCount = 0;

	/**
	 * Created in onInit; every preference read and write in this class goes through it.
	 */
	VillizinePreference m_preference;

	/**
	 * Non-null only while registered; onBackPressed and onDestroy unregister it and set it to
	 * null, so the null check in registerBroadcastReceiver prevents a double registration.
	 */
	private BroadcastReceiver mReceiver = null;

	// 현재 장치의 uuid
	private String m_strLocalDeviceUUID = "";

	/**
	 * Used for the single-permission checks in isPermissionAll, the self-check dialog and the
	 * error report.
	 */
	public PermissionCheck m_PermissionChk = new PermissionCheck(this, m_context);

	/**
	 * Resident list for the user's dong and ho; refresh builds the adapter over m_Rowitem and
	 * m_handlerVersion appends rows to that same list.
	 */
	private RecyclerView m_listResidentInfo = null;
	private ArrayList<VillizineSmartDoorResidentInfoRowItem> m_Rowitem = null;
	private VillizineSmartDoorResidentInfoAdapter m_Adapter = null;
	private LinearLayout m_lyResidentInfoList = null;

	private boolean m_bNoSplash = false;

	// 스플래시(로그인) 과정 완료 여부
	private boolean m_bSplashActivity = true;

	// 결제 안내 팝업은 한 번만 보여 주기
	private boolean m_bShowNotiPopup = true;

	/**
	 * Looks up every view used by this screen from the layout; the listeners set in onInit and all
	 * later UI updates use these fields.
	 */
	@Override
	protected void onRegisterHandler() {
		Log.d(TAG, "onRegisterHandler");

		m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);

		// 2.스마트도어 기본 화면
		ly_setting = (LinearLayout) findViewById(R.id.ly_setting);
		// 2.2.상태 메시지
		txtv_smartdoor_msg = (TextView) findViewById(R.id.txtv_smartdoor_msg);
		// 2.3.스마트도어 기능 on/off 스위치
		mSwitchSmartDoor = (LabeledSwitch) findViewById(R.id.switch_smartDoor);
		// 3.출입증 정보 블럭
		// 3.0.출입증 블럭
		ly_residunt = (LinearLayout) findViewById(R.id.ly_residunt);
		ly_residunt_visit = (LinearLayout) findViewById(R.id.ly_residunt_visit);
		// 3.1.출입증 발급
		m_btnMySmaerDoorVisitingCard = (RelativeLayout) findViewById(R.id.ly_mySmartDoorVisitingCard);
		m_btnMySmaerDoorVisitList = (RelativeLayout) findViewById(R.id.ly_MYSmartDoorVisitList);
		txt_ExpirationDate = (TextView) findViewById(R.id.txt_ExpirationDate); // 세대용 출입증

		ly_normal = (LinearLayout) findViewById(R.id.ly_normal_mySmartDoorVist);
		btn_more = (TextView) findViewById(R.id.ly_normal_mySmartDoorVist_more);

		ly_ExpirationDate2 = (LinearLayout) findViewById(R.id.ly_ExpirationDate2);

		ly_normal_smartDoor = (LinearLayout) findViewById(R.id.ly_normal_smartDoor);
		mTxtAptName = (TextView) findViewById(R.id.txt_aptName);
		mTxtMon = (TextView) findViewById(R.id.txt_mon);
		mTxtTue = (TextView) findViewById(R.id.txt_tue);
		mTxtWed = (TextView) findViewById(R.id.txt_wed);
		mTxtThu = (TextView) findViewById(R.id.txt_thu);
		mTxtFie = (TextView) findViewById(R.id.txt_fie);
		mTxtSat = (TextView) findViewById(R.id.txt_sat);
		mTxtSun = (TextView) findViewById(R.id.txt_sun);
		mTexOnday = (TextView) findViewById(R.id.txt_oneday);
		mTxtAll = (TextView) findViewById(R.id.txt_all);
		mTxtDate = (TextView) findViewById(R.id.txt_date);

		ly_pament = (LinearLayout) findViewById(R.id.ly_pament);
		m_btnMyPayment = (RelativeLayout) findViewById(R.id.btn_my_payment);
		m_btnPaymentHistory = (RelativeLayout) findViewById(R.id.btn_pay_history);
		btnRegister = (Button) findViewById(R.id.btn_register);

		// 4.설정값 정보
		txtv_Distance = (TextView) findViewById(R.id.txtDistance);
		seekBarDistance = (SeekBar) findViewById(R.id.seekBarDistance);

		// 5.오류 정보 체크
		ryErrorcheck = (RelativeLayout) findViewById(R.id.ry_errorcheck);
		ryErrorSend = (RelativeLayout) findViewById(R.id.ry_errorsend);

		// 6.아파트 입주민 정보
		m_listResidentInfo = (RecyclerView) findViewById(R.id.list_residentinfo);
		m_lyResidentInfoList = (LinearLayout) findViewById(R.id.ly_residentinfolist);

		// 7.도어 센서 감도 설정 Text, 5회 클릭시 감도 제한 해제 팝업
		txtSensorNoti = findViewById(R.id.txtv_sensor_noti);
		txtHiddenFuction = findViewById(R.id.txtv_hidden_fuction);

		btnImgTest = findViewById(R.id.imgTest);

	}

	/**
	 * Sets up the top header. For a logged-in user whose level is "6" or "9", the etc2 button
	 * becomes a plain "AS" text button aligned right that goes to the shared click listener; for
	 * other logged-in users it is hidden. A user who is not logged in leaves it untouched. The
	 * header itself also goes to the shared listener.
	 */
	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout topHeader = getTopHeaderLayout();
		if (topHeader == null)
			return;

		// Square button size of 28dp in pixels; a negative result stops the setup before any
		// header change.
		int nButtonSize = NumberUtility.getDpToPixel(this, 28);
		if (nButtonSize < 0)
			return;

		topHeader.setLeftButtonDefaultSetting(true);

		Button btnAs = topHeader.findViewById(R.id.btn_etc2);
		if (btnAs != null) {
			if (g_App.isLogin() == true) {
				VillizineUserInfo UserInfo = g_App.getLoginUserInfo();
				String loginUserLevel = UserInfo.strUserLevel;
				if (loginUserLevel.contentEquals("6") || loginUserLevel.contentEquals("9"))
				{
					btnAs.setText("AS");
					btnAs.setPadding(0, 0, 0, 0);
					btnAs.setBackgroundResource(android.R.color.transparent);
					btnAs.setTextColor(Color.parseColor("#666666"));
					btnAs.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					btnAs.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
					btnAs.setGravity(Gravity.CENTER_VERTICAL);
					btnAs.setOnClickListener(onClickListener);

					// The AS button gets a square nButtonSize by nButtonSize box pinned to the
					// parent's right edge.
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(nButtonSize, nButtonSize);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
					btnAs.setLayoutParams(layoutParams);
					btnAs.setVisibility(View.VISIBLE);
				} else {
					btnAs.setVisibility(View.GONE);
				}
			}
		}

		topHeader.setCustomTitle(true);
		topHeader.setCustomTitleTextResource(R.string.smart_door);
		topHeader.setOnClickListener(onClickListener);
	}

	/**
	 * Keeps the newest intent so later getIntent() calls see it rather than the one that first
	 * created the activity.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (null != intent) {
			setIntent(intent);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(TAG, "onCreate");

		// The receiver is registered here so Bluetooth and location changes are tracked for as
		// long as the activity lives.
		registerBroadcastReceiver();
	}

	/*
	 * 블루투스를 끈 등의 행위때 처리할 리시버를 등록한다.
	 */
	private void registerBroadcastReceiver()
	{
		// Returns if a receiver is already registered; it can register again only after it has
		// been unregistered and set to null.
		if (mReceiver != null)
			return;
		
		// Seeds the shared Bluetooth and location flags with the current state, because the
		// receiver reports only later changes.
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		g_App.setBluetoothOn(mBluetoothAdapter.isEnabled());
		
		g_App.setLocationOn(this.isLocationOn());
	
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);

		mReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Only the settled STATE_OFF and STATE_ON states call refreshSmartDoor;
				// TURNING_OFF just clears the flag, and TURNING_ON waits for STATE_ON.
				if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
					final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

					// 1. 블루투스 상태 변경
					switch (state) {
					case BluetoothAdapter.STATE_OFF:
						Log.d(TAG, "Bluetooth STATE_OFF");
						g_App.setBluetoothOn(false);

						refreshSmartDoor();
						break;
					case BluetoothAdapter.STATE_TURNING_OFF:
						Log.d(TAG, "Bluetooth STATE_TURNING_OFF");
						g_App.setBluetoothOn(false);
						break;
					case BluetoothAdapter.STATE_ON:
						Log.d(TAG, "Bluetooth STATE_ON");
						g_App.setBluetoothOn(true);

						refreshSmartDoor();
						break;
					case BluetoothAdapter.STATE_TURNING_ON:
						Log.d(TAG, "Bluetooth STATE_TURNING_ON");
						break;
					default:
						break;
					};
				}

				// Provider-change broadcasts can arrive when the GPS state has not changed, so the
				// stored flag is compared first and unchanged states return early.
				if (action.equals(LocationManager.PROVIDERS_CHANGED_ACTION))
				{
					boolean bLocationOn = isLocationOn();
					
					if (g_App.getLocationOn() == bLocationOn)
						return;
					
					// 2. 위치 상태 변경
					g_App.setLocationOn(bLocationOn);
					
					refreshSmartDoor();
				}
				
			}

		};

		// From API 26 the three-argument overload with an export flag is used; older versions use
		// the two-argument form.
		if (Build.VERSION.SDK_INT >= 26) {
			registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
		}
		else
			registerReceiver(mReceiver, filter);
	}// void registerBroadcastReceiver()

	/**
	 * Called when Bluetooth or location changes. It acts only if the local switch preference for
	 * this apartment is true, and here a missing key counts as false. With Bluetooth, GPS and the
	 * battery exemption all on, it starts the service unless one is already running. Otherwise it
	 * does not stop a running service: it only marks scanning as off and shows the prompt to turn
	 * the features on.
	 */
	private void refreshSmartDoor()
	{
		if (this.m_preference.getValue("PREF_DOOR_SERVICE_LOCAL_ON" + this.m_strAptCode, false) == false)
		{
			return;
		}
		
		boolean bBluetoothOn = g_App.getBluetoothOn();
		boolean bLocationOn = g_App.getLocationOn();
		boolean bPowerManagerOn = isPowerManagerOn();
		
		// 블루투스, 위치, 배터리 최적화 제외가 모두 켜져 있으면 서비스 시작
		if (bBluetoothOn && bLocationOn && bPowerManagerOn)
		{
			if (SmartDoorService.serviceIntent != null)
				return;
			
			start_service_smartdoor();
		} else {
			m_preference.put("PREF_DOOR_SERVICE_SCAN_ING", false);
			
			txtv_smartdoor_msg.setText("설정 화면에서 필수 기능을 켜주세요.");
			txtv_smartdoor_msg.setTextColor(getResources().getColor(R.color.villizine_text_soft_red));
		}
	}
	
	/**
	 * 필요한 필드 초기화
	 */
	@Override
	protected void onInit() {
		Log.d(TAG, "onInit");

		// Before login the splash opens for a result and m_bSplashActivity becomes false, so
		// refresh and onResume return early until onActivityResult receives RESULT_OK and restores
		// it.
		if (!g_App.isLogin()) { // 로그인 정보가 없다면, 스플래시로 분기하여 로그인 과정을 진행하도록 한다.
			startActivityForResult(new Intent(this, VillizineSplash.class), SPLASH);
			this.m_bSplashActivity = false;
		}

		this.m_preference = new VillizinePreference(this);
		
		this.mSwitchSmartDoor.setOnToggledListener(onToggledListener);

		this.txtHiddenFuction.setOnClickListener(onClickListener);

		this.m_btnMySmaerDoorVisitingCard.setOnClickListener(onClickListener);
		this.m_btnMySmaerDoorVisitList.setOnClickListener(onClickListener);
		this.btn_more.setOnClickListener(onClickListener);
		this.ly_setting.setOnClickListener(onClickListener);
		this.ryErrorcheck.setOnClickListener(onClickListener);
		this.ryErrorSend.setOnClickListener(onClickListener);
		this.btnRegister.setOnClickListener(onClickListener);
		this.m_btnMyPayment.setOnClickListener(onClickListener);
		this.m_btnPaymentHistory.setOnClickListener(onClickListener);

		btnImgTest.setOnClickListener(onClickListener);
		
		// 감도 설정 : API 26 미만은 최대값 6 (저장값은 +2)
		if (null != this.seekBarDistance) {
			if (Build.VERSION.SDK_INT < 26)
				this.seekBarDistance.setMax(6);

			this.seekBarDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Programmatic setProgress calls from onResume and the unlock dialog arrive
					// with fromUser false and are ignored; otherwise restoring the slider would
					// overwrite a stored 9 with 8 and drop the unlimited mode.
					if (!fromUser) {
						return;
					}

					if (Build.VERSION.SDK_INT < 26) {
						progress = progress + 2;
					}

					// A running service reads its distance from this static field, so the change
					// takes effect without a restart.
					if (null != SmartDoorService.serviceIntent) {
						SmartDoorService.nScanDistance = progress;
					}

					m_preference.put("PREF_DOOR_OPEN_DISTANCE", progress);

					// Any move by the user leaves unlimited mode, so the notice goes back to
					// normal and its tag becomes "OFF".
					setSersorMax(false);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
		}
		
		refresh();
		
	}//void onInit()

	/**
	 * Fills the screen after login. It returns early while the splash is pending or no user info
	 * exists. Otherwise it copies the user fields, lays out the blocks for the user level, builds
	 * the resident list and requests its rows. When the service is running it also refreshes the
	 * stored door list and shows the reset instructions if the service has recorded error code 2.
	 */
	private void refresh() {
		Log.d(TAG, "refresh");
		if (false == this.m_bSplashActivity) {
			Log.d(TAG, "refresh !m_bSplashActivity");
			return;
			
		}

		VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
		if (null == loginUserInfo) {
			Log.d(TAG, "refresh loginUserInfo == null");
			return;
		}

		this.m_strAptUserLevel = loginUserInfo.strUserLevel;
		this.m_strUserId = loginUserInfo.strUserId;
		this.m_strAptCode = loginUserInfo.strAptCode;
		this.m_strUserPhone = loginUserInfo.strUserPhoneNumber;

		this.m_strUserInfoDeviceUUID = loginUserInfo.strSmartDoorDeviceID;

		// true hides the visitor detail block until m_handlerMyInfo has real visit data to show.
		initView(true);

		/**
		 * 아파트 입주민 정보
		 */
		this.m_Rowitem = new ArrayList<VillizineSmartDoorResidentInfoRowItem>();
		this.m_Rowitem.clear();

		LinearLayoutManager llm = new LinearLayoutManager(VillizineSmartDoorMain.this, LinearLayoutManager.VERTICAL,
				false);

		this.m_Adapter = new VillizineSmartDoorResidentInfoAdapter(VillizineSmartDoorMain.this, this.m_Rowitem);
		this.m_listResidentInfo.setLayoutManager(llm);

		float nDividersize = 5.0f;
		// ARGB 0xFFF7F7F7 is an opaque light gray; each divider is 5.0 in the decoration's units.
		int nColorDivider = 0xFF_F7_F7_F7;
		VerticalDividerItemDecoration dividerItem = new VerticalDividerItemDecoration(nDividersize, nColorDivider);
		this.m_listResidentInfo.addItemDecoration(dividerItem);

		this.m_listResidentInfo.setAdapter(this.m_Adapter);

		// Resident rows arrive later on m_handlerVersion, which appends them to m_Rowitem and
		// notifies this adapter.
		this.selectListItems();

		if (null != SmartDoorService.serviceIntent) {
			SaveDoorListLocalPerf();

			// Error code 2 is set outside this class; the dialog explains how to reset the phone's
			// radio, and the code is then set to 0 so the dialog shows once per recorded error.
			if (m_preference.getValue("PREF_DOOR_ERROR_CODE", 0) == 2) {
				String strErrorMessage = "빌게이트 문열림 처리중 오류가 발생하였습니다.\n" + "다음 과정을 진행하여 앱과 빌게이트 기기 간의 통신 신호를 초기화 해 주세요.\n\n"
						+ "1. 휴대폰의 '블루투스'를 껐다 켜주세요.\n\n" + "1번 조치후에도 증상이 반복된다면\n"
						+ "2. 휴대폰의 '비행기모드'를 껐다 켜주시거나 혹은 '휴대폰 전원'을 껐다 켜주세요.\n" + "(이 작업은 휴대폰의 통신 신호를 초기화 하기 위해 필요합니다.)";

				VillizineAlertDialog.showCustomAlertDialog(this.m_context, strErrorMessage);
				VillizineAlertDialog.setTitle("빌게이트 오류");
				VillizineAlertDialog.setTitleCenter();

			}
			m_preference.put("PREF_DOOR_ERROR_CODE", 0);
		}
		
	}// void refresh()

	/**
	 * Runs on every return to the screen. After the splash and login guards it restores the
	 * distance slider and notice, requests the pass info and door list, and then follows the local
	 * switch. When the switch is off it stops the service. When it is on, the server-side device
	 * id decides whether to register this device, ask the user, or go straight to
	 * checkPermissionAll.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");

		// 스플래시 과정이 끝나지 않았거나 로그인 정보가 없는 경우 빠져나간다.
		if (false == this.m_bSplashActivity) {
			Log.d(TAG, "onResume !m_bSplashActivity");
			return;
		} else if (!g_App.isLogin()) // 로그인 정보가 없다면 앱을 종료한다.
		{
			Log.d(TAG, "onResume : g_App.isLogin() false");
			// A session without login after the splash has finished closes every activity of the
			// task through finishAffinity.
			finishApp("로그인 정보를 확인할 수 없습니다. 앱을 다시 실행해 주세요.");
			return;
		}

		this.txtv_smartdoor_msg.setText("빌게이트 상태 확인중..");
		this.txtv_smartdoor_msg.setTextColor(getResources().getColor(R.color.villizine_black));

		// Stored distance mapping: 0 (never set) shows the default 5, 9 (unlimited) shows the top
		// position 8 with the red notice, and any other value shows as it is. Example: stored 5 on
		// API 24 gives progress 5 - 2 = 3.
		int nDoorOpenDistance = this.m_preference.getValue("PREF_DOOR_OPEN_DISTANCE", 0);
		if (nDoorOpenDistance == 0) {
			setSersorMax(false);

			nDoorOpenDistance = 5;
		}
		// 9 : 감도 제한 해제 상태
		else if (nDoorOpenDistance == 9) {
			setSersorMax(true);

			nDoorOpenDistance = 8;
		} else {
			setSersorMax(false);
		}

		int nProgress = Build.VERSION.SDK_INT < 26 ? nDoorOpenDistance - 2 : nDoorOpenDistance;
		this.seekBarDistance.setProgress(nProgress);
		m_nHiddenClickCount = 0;

		// 나의 출입증 정보 + 결제내역 설정 2가지
		this.MySmartDoorInfo();

		SaveDoorListLocalPerf();

		// 로컬 사용 설정 체크
		if (this.m_preference.getValue("PREF_DOOR_SERVICE_LOCAL_ON" + this.m_strAptCode, true) == false) {
			this.mSwitchSmartDoor.setOn(false);
			this.seekBarDistance.setEnabled(false);
			this.txtv_smartdoor_msg.setText("빌게이트를 사용하고 있지 않습니다.");
			this.txtv_smartdoor_msg.setTextColor(getResources().getColor(R.color.villizine_text_soft_red));

			stop_service_smartdoor(false);

			this.m_bFirstIn = false;
		} else {
			this.m_strLocalDeviceUUID = getDeviceUUID();
			// With no device registered on the server, this device is registered quietly; the
			// reply handler then runs checkPermissionAll.
			if (this.m_strUserInfoDeviceUUID.contentEquals("")) {
				update_smartdoor_uuid(this.m_strUserId, this.m_strAptCode);
			} else if (false == this.m_strUserInfoDeviceUUID.equals(this.m_strLocalDeviceUUID)) {
				// Another device is registered. The dialog cannot be dismissed: registering
				// re-posts the device id, and declining switches the feature off, saves that
				// locally, stops the service and clears the stored door list.
				AlertDialog.Builder alerDialogRegistDevice = new AlertDialog.Builder(this.m_context,
						R.style.custom_alert);
				alerDialogRegistDevice.setTitle("빌리진아이 빌게이트").setMessage(
						"서비스에 등록되지 않은 기기입니다.\n" + "현재 기기로 재등록 하시겠습니까?\n\n" + "최종 등록된 기기에서만 빌게이트 기능을 이용 가능합니다.")
						.setPositiveButton("기기 등록", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								update_smartdoor_uuid(m_strUserId, m_strAptCode);
							}
						}).setNegativeButton("등록 안함", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 등록하지 않으면 스마트도어 기능 끔
								mSwitchSmartDoor.setOn(false);

								txtv_smartdoor_msg.setText("빌게이트를 사용하고 있지 않습니다.");
								txtv_smartdoor_msg.setTextColor(
										getResources().getColor(R.color.villizine_text_soft_red));

								m_preference.put("PREF_DOOR_SERVICE_LOCAL_ON" + m_strAptCode, false);
								stop_service_smartdoor(true);

								m_bFirstIn = false;
							}
						}).setCancelable(false).show();
			} else {
			// 설정
				this.checkPermissionAll();

				this.m_bFirstIn = false;
			}
		}
	}// void onResume()


	/**
	 * The "ON"/"OFF" tag on the notice view is the in-memory unlimited-mode flag:
	 * start_service_smartdoor sends 9 to the service when it reads "ON", and the hidden tap
	 * handler does nothing while it is "ON".
	 */
	public void setSersorMax(boolean bMax)
	{
		if ( bMax)
		{
			this.txtSensorNoti.setTag("ON");
			this.txtSensorNoti.setText("제한 없이 최대 감도로 동작합니다. 문이 계속 열릴 수 있으니 꼭 필요한 경우가 아니면 감도를 낮춰주세요.");
			this.txtSensorNoti.setTextColor(getResources().getColor(R.color.villizine_text_red));
		}
		else
		{
			this.txtSensorNoti.setTag("OFF");
			this.txtSensorNoti.setText("감도가 민감일 수록 더 빨리 문이 열립니다.");
			this.txtSensorNoti.setTextColor(getResources().getColor(R.color.villizine_black));
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// unregisterReceiver throws when the receiver is not registered, so the call is guarded by
		// the null check and a catch; onDestroy repeats the same guarded cleanup.
		try {
			if (null != mReceiver) {
				unregisterReceiver(this.mReceiver);
				mReceiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}// void onBackPressed()

	
	/**
	 * Brings the switch in line with the device state. With any required permission missing, it
	 * opens the permission screen only on the first check, turns the switch off, saves it as off,
	 * stops the service and clears the stored door list. With all permissions granted it turns the
	 * switch on, and it starts the service only when Bluetooth, GPS and the battery exemption are
	 * all on.
	 */
	public void checkPermissionAll()
	{
		boolean bPermissionAll = this.isPermissionAll();
		boolean bBluetoothOn = g_App.getBluetoothOn();
		boolean bLocationOn = g_App.getLocationOn();
		boolean bPowerManagerOn = isPowerManagerOn();
		
		if (false == bPermissionAll)
		{
			if ( m_bFirstIn)
			{
				Intent intent = new Intent(VillizineSmartDoorMain.this, VillizineSmartDoorPermission.class);
				startActivity(intent);
			}

			this.mSwitchSmartDoor.setOn(false);

			this.txtv_smartdoor_msg.setText("설정 화면에서 필수 권한을 허용해 주세요.");
			this.txtv_smartdoor_msg.setTextColor(getResources().getColor(R.color.villizine_text_soft_red));

			this.m_preference.put("PREF_DOOR_SERVICE_LOCAL_ON" + m_strAptCode, false);

			stop_service_smartdoor(true);

		} else {
			this.mSwitchSmartDoor.setOn(true);

			if (bBluetoothOn && bLocationOn && bPowerManagerOn) {
				start_service_smartdoor();
			 } else {
				this.txtv_smartdoor_msg.setText("설정 화면에서 필수 기능을 켜주세요.");
				this.txtv_smartdoor_msg.setTextColor(getResources().getColor(R.color.villizine_text_soft_red));
			}
		}
	}

	/**
	 * Registers this device's id for the user on the server. It returns without a request when the
	 * local id is empty. The arguments are sent as UserId and AptCode, and m_handlerUpdateDoorUUID
	 * handles the reply.
	 */
	private void update_smartdoor_uuid(String strUserId, String strAptCode) {
		if (m_strLocalDeviceUUID.contentEquals("") || m_strLocalDeviceUUID == null)
			return;

		startService();

		String urlData = g_App.getWAS_ROOT() + "apt_smartdoor.jsp";
		HttpEncryptCommThread task = new HttpEncryptCommThread(this, this.m_handlerUpdateDoorUUID);
		task.setStrPostURL(urlData);

		task.setBuffer("SID", "update_smartdoor_device_uuid_userinfo");
		task.setBuffer("UserId", strUserId);
		task.setBuffer("AptCode", strAptCode);
		task.setBuffer("DeviceUUID", this.m_strLocalDeviceUUID);

		task.start();
	}

	/**
	 * A reply first checks NETWORK "NONE", then RESULT "SUCCESS" with positive row and column
	 * counts. A first DATA value of "0" means the server did not store the id. Any other value
	 * makes the local id the registered one, both in the field and in g_App's user info, and then
	 * runs checkPermissionAll.
	 */
	Handler m_handlerUpdateDoorUUID = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			endService();
			Bundle bundle = msg.getData();
			if (bundle == null) 
				return;
			
			String strMsg = bundle.getString("NETWORK");
			if ((strMsg != null) && (strMsg.contentEquals("NONE"))) 
			{
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			
			strMsg = bundle.getString("RESULT");
			if (strMsg != null && strMsg.contentEquals("SUCCESS")) 
			{
				strMsg = bundle.getString("ROW_COUNT");
				if (strMsg != null && !strMsg.contentEquals("")) 
				{
					String strColCount = bundle.getString("COL_COUNT");
					if (strColCount != null && !strColCount.contentEquals("")) 
					{
						int nRowCount = Integer.parseInt(strMsg);
						if (nRowCount <= 0) {
							return;
						}
						
						int nColCount = Integer.parseInt(strColCount);
						if (nRowCount <= 0 || nColCount <= 0)
							return;
						
						ArrayList<String> returnArray	= bundle.getStringArrayList("DATA");
						int cnt = 0;
						
						if ((returnArray != null) && (returnArray.size() > 0)) 
						{
							String strSuccessStoreUUID = returnArray.get(cnt++);
							if (strSuccessStoreUUID.contentEquals("0"))
							{
								VillizineToast toast = new VillizineToast(m_context);
								toast.showToast("오류가 발생하였습니다. 잠시후 다시 시도해주세요.", 0);
								return;
							}

							m_strUserInfoDeviceUUID = m_strLocalDeviceUUID;

							// 로컬 g_App에서도 갱신 시켜 놓는다.
							VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
							if (null != loginUserInfo) {
								loginUserInfo.strSmartDoorDeviceID = m_strUserInfoDeviceUUID;
								g_App.setLoginUserInfo(loginUserInfo);
							}

							checkPermissionAll();
							m_bFirstIn = false;
						}
					}
				}
			} else 
			{
				String strError = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(VillizineSmartDoorMain.this.m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strError);
			}

		}
	};

	/**
	 * Requests the pass summary for the user. It needs a non-empty user id, apartment code and
	 * level, and shows a toast otherwise. m_bPayDay is reset first, so only a fresh "PAYDAY" reply
	 * in m_handlerMyInfo can set it again.
	 */
	private void MySmartDoorInfo() {
		if (this.m_strUserId == null || this.m_strUserId.contentEquals("")
				|| this.m_strAptCode == null || this.m_strAptCode.contentEquals("")
				|| this.m_strAptUserLevel.contentEquals("")) {
			showToast("정보를 조회하는데 필요한 필수 정보를 가져오는데 실패했습니다. 다시 시도해 주세요.");
			return;
		}

		startService();

		this.m_bPayDay = false;

		String urlData = g_App.getWAS_ROOT() + "apt_smartdoor.jsp";
		HttpEncryptCommThread task = new HttpEncryptCommThread(this, this.m_handlerMyInfo);
		task.setStrPostURL(urlData);
		task.setBuffer("SID", "select_maininfo_smartdoor");
		task.setBuffer("AptCode", this.m_strAptCode);
		task.setBuffer("UserId", this.m_strUserId);
		task.setBuffer("UserLevel", this.m_strAptUserLevel);

		task.start();
	}

	private void update_smartdoor_state(boolean bDoorOn) {
		// The requested state is kept in a field because m_handler_UpdateDoorState reads it to
		// know whether it is confirming an on or an off request; a later request replaces it.
		this.m_strUpdateSendData = bDoorOn == true ? "1" : "0";

		startService();

		String urlData = g_App.getWAS_ROOT() + "apt_smartdoor.jsp";
		HttpEncryptCommThread task = new HttpEncryptCommThread(this, m_handler_UpdateDoorState);
		task.setStrPostURL(urlData);
		task.setBuffer("SID", "update_smartdoor_state_userinfo");
		task.setBuffer("UserId", this.m_strUserId);
		task.setBuffer("AptCode", this.m_strAptCode);
		task.setBuffer("ServiceState", this.m_strUpdateSendData);

		task.start();
	}

	/**
	 * Fetches the doors this user may open; m_handlerDoorList turns the reply into the
	 * "PREF_DOOR_UUID_LIST" string.
	 */
	private void SaveDoorListLocalPerf()
	{
		startService();

		String urlData = g_App.getWAS_ROOT() + "apt_smartdoor.jsp";
		HttpEncryptCommThread task = new HttpEncryptCommThread(VillizineSmartDoorMain.this, m_handlerDoorList);
		task.setStrPostURL(urlData);
		task.setBuffer("SID", "select_mydoorlist_smartdoor");
		task.setBuffer("UserId", this.m_strUserId);

		task.start();
	}

	/**
	 * Starts or resumes scanning. It returns after stopping if the local switch preference is
	 * false. Without a running service it sets the scan distance, saves the apartment code and the
	 * switch state, and starts the service as a foreground service from API 26. With a running
	 * service it only rebinds the beacon consumer when it is unbound. Either way the switch and
	 * slider are turned on and the boot flag is set.
	 */
	@SuppressLint("IntentReset")
	private void start_service_smartdoor() {

		// Scanning is marked off first and set back to true only on the paths that actually start
		// or bind scanning.
		m_preference.put("PREF_DOOR_SERVICE_SCAN_ING", false);

		if (this.m_preference.getValue("PREF_DOOR_SERVICE_LOCAL_ON" + this.m_strAptCode, true) == false) {
			stop_service_smartdoor(false);

			this.txtv_smartdoor_msg.setText("빌게이트를 사용하고 있지 않습니다.");
			this.txtv_smartdoor_msg.setTextColor(getResources().getColor(R.color.villizine_text_soft_red));
			// 이미 로컬 설정에 의해 미사용 상태이므로 return;
			return;
		}

		if (SmartDoorService.serviceIntent == null) {

			if(this.txtSensorNoti.getTag().equals("ON"))
			{
				// A notice tag of "ON" means unlimited mode and sends 9; otherwise the slider is
				// converted back to the stored scale, for example progress 4 on API 24 becomes 6.
				SmartDoorService.nScanDistance = 9;
			}
			else
			{
				SmartDoorService.nScanDistance = Build.VERSION.SDK_INT < 26 ? this.seekBarDistance.getProgress() + 2 : this.seekBarDistance.getProgress();
			}

			m_preference.put("PREF_DOOR_SERVICE_APT_CODE", m_strAptCode);
			m_preference.put("PREF_DOOR_SERVICE_LOCAL_ON" + this.m_strAptCode, true);

			Intent service = new Intent(this, SmartDoorService.class);

			if (Build.VERSION.SDK_INT >= 26) {
				startForegroundService(service);
			}
			else
				startService(service);

			m_preference.put("PREF_DOOR_SERVICE_SCAN_ING", true);
		} else {
			// Scanning is marked on only when a beacon consumer exists to bind; with none, the
			// flag stays false from the first line.
			if (g_App.getBeaconConsumer() != null) {
				BeaconManager mBeaconManager = BeaconManager.getInstanceForApplication(this);
				if (!mBeaconManager.isBound(g_App.getBeaconConsumer())) {
					mBeaconManager.bind(g_App.getBeaconConsumer());
				}

				m_preference.put("PREF_DOOR_SERVICE_SCAN_ING", true);
			}
		}

		this.mSwitchSmartDoor.setOn(true);
		this.seekBarDistance.setEnabled(true);

		m_preference.put("PREF_DOOR_SERVICE_BOOT_ON", true);

		this.txtv_smartdoor_msg.setText("빌게이트가 정상적으로 작동중 입니다.");
		this.txtv_smartdoor_msg.setTextColor(getResources().getColor(R.color.villizine_black));

		if (null != SmartDoorService.serviceIntent) 
			SmartDoorService.bErrorCheck = true;	

	}

	
	/**
	 * Turns the feature off locally: switch and slider off, and the local-on, scanning and boot
	 * flags all false. The service is stopped only if one is running. Callers pass true to also
	 * clear the stored door list: on missing permissions, on a declined device registration and on
	 * a server-confirmed off.
	 */
	private void stop_service_smartdoor(boolean bDelDoorUUID) {
		this.mSwitchSmartDoor.setOn(false);
		this.seekBarDistance.setEnabled(false);

		m_preference.put("PREF_DOOR_SERVICE_LOCAL_ON" + this.m_strAptCode, false);

		m_preference.put("PREF_DOOR_SERVICE_SCAN_ING", false);

		m_preference.put("PREF_DOOR_SERVICE_BOOT_ON", false);

		if (SmartDoorService.serviceIntent != null) {
			stopService(new Intent(this, SmartDoorService.class));
		}

		// 저장된 도어 목록 초기화
		if (bDelDoorUUID)
			m_preference.put("PREF_DOOR_UUID_LIST", "");
	}

	/**
	 * Fills the visitor pass block. With both dates empty it shows the no-pass block. The header
	 * reads "name dong동ho호", for example name A, dong 101 and ho 202 give "A 101동202호". Weekday
	 * tokens are split on "|": seven or more show only the all-days label, otherwise each token
	 * from "0" to "7" shows its label and other tokens are ignored. An empty weekday string hides
	 * every label.
	 */
	@SuppressLint({ "ResourceAsColor", "SetTextI18n" })
	public void setNormalView(String strVisitStartDate, String strVisitEndDate, String strVisitAptName,
			String strVisitAptDong, String strVisitAptHo, String strVisitDow) {
		if (strVisitStartDate.contentEquals("") && strVisitEndDate.contentEquals("")) {
			ly_normal.setVisibility(View.VISIBLE);
			ly_ExpirationDate2.setVisibility(View.VISIBLE);
			ly_normal_smartDoor.setVisibility(View.GONE);
		} else {
			ly_normal.setVisibility(View.VISIBLE);
			ly_ExpirationDate2.setVisibility(View.GONE);
			ly_normal_smartDoor.setVisibility(View.VISIBLE);
		}

		String strTemp = "";

		if (!strVisitAptName.contentEquals("")) {
			strTemp += strVisitAptName + " ";
		}
		if (!strVisitAptDong.contentEquals("")) {
			strTemp += strVisitAptDong + "동";
		}
		if (!strVisitAptHo.contentEquals("")) {
			strTemp += strVisitAptHo + "호";
		}

		this.mTxtAptName.setText(strTemp);

		if (!strVisitDow.contentEquals("")) {
			ArrayList<String> tokensVisitDow = StringUtility.getTokens("|", strVisitDow, false);

			// A string that yields no tokens returns here, before the date text is set.
			if (tokensVisitDow == null || tokensVisitDow.size() <= 0) {
				return;
			} else if (tokensVisitDow.size() >= 7) {
				this.mTxtAll.setVisibility(View.VISIBLE);
				this.mTxtAll.setText(R.string.smartdoor_all);
				this.mTxtMon.setVisibility(View.GONE);
				this.mTxtTue.setVisibility(View.GONE);
				this.mTxtWed.setVisibility(View.GONE);
				this.mTxtThu.setVisibility(View.GONE);
				this.mTxtFie.setVisibility(View.GONE);
				this.mTxtSat.setVisibility(View.GONE);
				this.mTxtSun.setVisibility(View.GONE);
				this.mTexOnday.setVisibility(View.GONE);
			}

			else {
				this.mTxtAll.setVisibility(View.GONE);
				this.mTxtMon.setVisibility(View.GONE);
				this.mTxtTue.setVisibility(View.GONE);
				this.mTxtWed.setVisibility(View.GONE);
				this.mTxtThu.setVisibility(View.GONE);
				this.mTxtFie.setVisibility(View.GONE);
				this.mTxtSat.setVisibility(View.GONE);
				this.mTxtSun.setVisibility(View.GONE);
				this.mTexOnday.setVisibility(View.GONE);

				// 0:일 ~ 6:토, 7:하루
				for (int k = 0; k < tokensVisitDow.size(); k++) {
					String tempDow = tokensVisitDow.get(k);

					switch (tempDow) {
					case "1": {
						this.mTxtMon.setVisibility(View.VISIBLE);
						this.mTxtMon.setText(VillizineSmartDoorVisitListRowItem.DayOfWeek(tempDow));
						break;
					}
					case "2": {
						this.mTxtTue.setVisibility(View.VISIBLE);
						this.mTxtTue.setText(VillizineSmartDoorVisitListRowItem.DayOfWeek(tempDow));
						break;
					}

					case "3": {
						this.mTxtWed.setVisibility(View.VISIBLE);
						this.mTxtWed.setText(VillizineSmartDoorVisitListRowItem.DayOfWeek(tempDow));
						break;
					}

					case "4": {
						this.mTxtThu.setVisibility(View.VISIBLE);
						this.mTxtThu.setText(VillizineSmartDoorVisitListRowItem.DayOfWeek(tempDow));
						break;
					}
					case "5": {
						this.mTxtFie.setVisibility(View.VISIBLE);
						this.mTxtFie.setText(VillizineSmartDoorVisitListRowItem.DayOfWeek(tempDow));
						break;
					}
					case "6": {
						this.mTxtSat.setVisibility(View.VISIBLE);
						this.mTxtSat.setText(VillizineSmartDoorVisitListRowItem.DayOfWeek(tempDow));
						break;
					}
					case "0": {
						this.mTxtSun.setVisibility(View.VISIBLE);
						this.mTxtSun.setText(VillizineSmartDoorVisitListRowItem.DayOfWeek(tempDow));
						break;
					}

					case "7": {
						this.mTexOnday.setVisibility(View.VISIBLE);
						this.mTexOnday.setText(VillizineSmartDoorVisitListRowItem.DayOfWeek(tempDow));
						break;
					}
					default:
						break;
					}// switch
				}
			}

		} else {
			this.mTxtAll.setVisibility(View.GONE);
			this.mTxtMon.setVisibility(View.GONE);
			this.mTxtTue.setVisibility(View.GONE);
			this.mTxtWed.setVisibility(View.GONE);
			this.mTxtThu.setVisibility(View.GONE);
			this.mTxtFie.setVisibility(View.GONE);
			this.mTxtSat.setVisibility(View.GONE);
			this.mTxtSun.setVisibility(View.GONE);
			this.mTexOnday.setVisibility(View.GONE);
		}

		if (!strVisitStartDate.contentEquals("") || !strVisitEndDate.contentEquals("")) {
			if (!strVisitStartDate.contentEquals("")) {
				String strDateTime;

				// Weekday "7" is a single-day pass, so only its start date is shown; otherwise the
				// range is shown, and the end value 99991231235959 is shown as the unlimited
				// label.
				if (strVisitDow.contentEquals("7")) {
					strDateTime = DateUtility.getYYYYMMDD_FromYYYYMMDDhhmmss(strVisitStartDate);
				} else {
					strTemp = DateUtility.getYYYYMMDD_FromYYYYMMDDhhmmss(strVisitStartDate) + " ~ ";

					if (strVisitEndDate.contentEquals("99991231235959"))
						strDateTime = strTemp + "제한없음";
					else
						strDateTime = strTemp + DateUtility.getYYYYMMDD_FromYYYYMMDDhhmmss(strVisitEndDate);
				}

				this.mTxtDate.setText(strDateTime);
			}
		}
	}

	/**
	 * Shows the household pass period, or the no-pass text when it is empty. Payment menu "1"
	 * shows the pay button, "2" shows the payment history, and any other value hides the payment
	 * block. The register button appears only for "1".
	 */
	@SuppressLint("ResourceAsColor")
	public void setResiduntView() {
		if (!m_strExpirationDate.contentEquals(""))
			txt_ExpirationDate.setText(m_strExpirationDate);
		else
			txt_ExpirationDate.setText("세대 출입증이 없습니다.");

		if (m_strShowPaymentMenu.contentEquals("1")) {
			m_btnMyPayment.setVisibility(View.VISIBLE);
			m_btnPaymentHistory.setVisibility(View.GONE);
			ly_pament.setVisibility(View.VISIBLE);
		} else if (m_strShowPaymentMenu.contentEquals("2")) {
			m_btnMyPayment.setVisibility(View.GONE);
			m_btnPaymentHistory.setVisibility(View.VISIBLE);
			ly_pament.setVisibility(View.VISIBLE);
		} else {
			ly_pament.setVisibility(View.GONE);
		}

		if (m_strShowRegisterButton.contentEquals("1")) {
			btnRegister.setVisibility(View.VISIBLE);
		} else {
			btnRegister.setVisibility(View.GONE);
		}
	}

	/**
	 * Levels "3", "4" and "6" are treated as household users, who see the household blocks while
	 * the visitor blocks are hidden; every other level sees the visitor list. bInitScaleData is
	 * true from refresh and false from the server's confirmed off, so in that case the visit
	 * detail already shown stays visible.
	 */
	@SuppressLint("ResourceAsColor")
	private void initView(boolean bInitScaleData) {
		if (this.m_strAptUserLevel.contentEquals("3") || this.m_strAptUserLevel.contentEquals("4")
				|| this.m_strAptUserLevel.contentEquals("6"))
		{
			// 3. 출입증 정보 블럭
			// 세대용 출입증 유효기간
			setResiduntView();

			// 2. 출입증 정보 블럭
			// 2-0. 출입증 정보 블럭 묶음
			ly_normal.setVisibility(View.GONE);
			ly_ExpirationDate2.setVisibility(View.GONE);
			ly_normal_smartDoor.setVisibility(View.GONE);

			ly_residunt.setVisibility(View.VISIBLE);
			ly_residunt_visit.setVisibility(View.VISIBLE);

		} else {
			// 일반용 방문예약 리스트 표시
			ly_normal.setVisibility(View.VISIBLE);
			if (bInitScaleData) {
				ly_normal_smartDoor.setVisibility(View.GONE);
			}

			// 세대용 숨김
			ly_residunt.setVisibility(View.GONE);

			btnRegister.setVisibility(View.GONE);
			ly_pament.setVisibility(View.GONE);
		}
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {

			// 2.AS 버튼
			case R.id.btn_etc2:
				// AS entry checks the live Bluetooth and GPS state instead of the shared flags and
				// leaves out the battery exemption. If all pass, a running service is stopped
				// first and the feature is marked off; otherwise the permission screen opens.
				boolean bPermissionAll = isPermissionAll();
				boolean bBluetoothOn = BluetoothAdapter.getDefaultAdapter().isEnabled();
				boolean bLocationOn = isLocationOn();

				if (bPermissionAll && bBluetoothOn && bLocationOn) {
					if (SmartDoorService.serviceIntent != null) {
						mSwitchSmartDoor.setOn(false);
						seekBarDistance.setEnabled(false);

						txtv_smartdoor_msg.setText("빌게이트를 사용하고 있지 않습니다.");
						txtv_smartdoor_msg.setTextColor(getResources().getColor(R.color.villizine_text_soft_red));

						stop_service_smartdoor(false);

						m_preference.put("PREF_DOOR_SERVICE_LOCAL_ON" + m_strAptCode, false);
					}

					intent = new Intent(VillizineSmartDoorMain.this, VillizineSmartDoorAsList.class);
					startActivity(intent);
					break;
				}

				else {
					intent = new Intent(VillizineSmartDoorMain.this, VillizineSmartDoorPermission.class);
					startActivity(intent);
				}
				break;

			// 3. 출입증 정보 블럭
			// 3.1.방문증 목록
			case R.id.ly_MYSmartDoorVisitList:
				intent = new Intent(VillizineSmartDoorMain.this, VillizineSmartDoorVisitList.class);
				startActivity(intent);
				break;
			// 3.2.방문증 발급
			case R.id.ly_mySmartDoorVisitingCard:
				// do-while(false) lets each failed check break out to the shared "break" below
				// without leaving the switch early.
				do {
					if (m_strExpirationDate.contentEquals("")) {
						VillizineAlertDialog.showCustomAlertDialog(m_context,
								"유효한 출입증이 없습니다.\n" + "방문증은 세대 출입증 기간내에서 발급 가능합니다.");
						VillizineAlertDialog.setTitle("빌게이트");
						VillizineAlertDialog.setTitleCenter();
						break;
					}

					// 현재 시간
					SimpleDateFormat sdfTime = new SimpleDateFormat("yyyyMMddHHmmss");
					long now = System.currentTimeMillis();
					Date currentTime = new Date(now);
					final String strDate = sdfTime.format(currentTime);

					// 정기결제일이면 오늘부터 30일간으로 설정
					if (m_bPayDay) {
						m_strExpireStartDate = strDate.substring(0, 8) + "000000";

						Calendar c = Calendar.getInstance();
						c.add(Calendar.DATE, 30);
						SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
						m_strExpireEndDate = df.format(c.getTime());
					}

					// 출입증 시작일이 아직 안되었다면, 진입 불가
					if (Long.parseLong(m_strExpireStartDate) > Long.parseLong(strDate)) {
						VillizineAlertDialog.showCustomAlertDialog(m_context,
								"사용 시작된 출입증이 없습니다.\n" + "방문증은 세대 출입증 기간내에서 발급 가능합니다.");
						VillizineAlertDialog.setTitle("빌게이트");
						VillizineAlertDialog.setTitleCenter();
						break;
					}

					if (!m_strExpireStartDate.contentEquals("") && m_strExpireStartDate != null) {
						if (!m_strExpireEndDate.contentEquals("") && m_strExpireEndDate != null) {
							// 발급되어진 상태
							intent = new Intent(VillizineSmartDoorMain.this, VillizineMySmartDoorList.class);
							intent.putExtra("SMARTDOOR_START_DATE", m_strExpireStartDate);
							// The unlimited label becomes 99991231 and a formatted date loses its
							// '.' characters; appending 235959 makes the end the last second of
							// that day.
							String strSendEndDate = m_strExpireEndDate.contentEquals("제한없음") ? "99991231" : m_strExpireEndDate.replaceAll("\\.","");
							intent.putExtra("SMARTDOOR_END_DATE", strSendEndDate + "235959");
							VillizineSmartDoorMain.this.startActivity(intent);
						}
					}
				} while (false);
				break;

			case R.id.ly_normal_mySmartDoorVist_more:
				intent = new Intent(VillizineSmartDoorMain.this, VillizineSmartDoorVisitList.class);
				startActivity(intent);
				break;

			// 4.설정정보 영역 => 권한 설정 화면 진입
			case R.id.ly_setting:
				intent = new Intent(VillizineSmartDoorMain.this, VillizineSmartDoorPermission.class);
				startActivity(intent);
				break;

			// 5.오류 정보 체크
			// 5-1. 자가 점검 화면 표시
			case R.id.ry_errorcheck:
				// Self-check: each failed condition adds one line, and an empty result shows the
				// all-is-well text instead. The dialog's report button sends the same diagnostic
				// report as the error-send entry.
				String strErrMsgErrorCheck = "";
				
				// 5-1-1. 권한 설정 체크 확인
				if (!isPermissionAll()) {
					// From API 29 a missing background-location grant gets a hint that location
					// must be set to always allow.
					if (Build.VERSION.SDK_INT >= 29) {
						if (!m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_BACKGROUND_LOCATION)) {
							strErrMsgErrorCheck = "- 권한을 모두 허용해 주세요.\n  (위치 권한은 [항상 허용]을 선택하여야 합니다.)\n";
						} else
							strErrMsgErrorCheck = "- 권한을 모두 허용해 주세요.\n";
					} else
						strErrMsgErrorCheck = "- 권한을 모두 허용해 주세요.\n";
				}

				// 5-1-2. 블루투스 체크
				if (!g_App.getBluetoothOn()) {
					strErrMsgErrorCheck += "- 블루투스를 켜 주세요.\n";
				}

				// 5-1-3. 위치 체크
				if (!g_App.getLocationOn()) {
					strErrMsgErrorCheck += "- 위치를 켜 주세요.\n";
				}

				// 5-1-4. 배터리 최적화 체크
				if (false == isPowerManagerOn())
				{
					strErrMsgErrorCheck += "- 배터리 사용량 최적화 항목에서 제외해 주세요.\n";
				}

				// 5-1-5. 서비스 기능 스위치 체크
				if (mSwitchSmartDoor.isOn() == false)
					strErrMsgErrorCheck += "- 빌게이트 사용여부가 꺼져 있습니다. OFF -> ON 으로 켜 주세요.\n";
				else if (SmartDoorService.serviceIntent == null)
					strErrMsgErrorCheck += "- 빌게이트 서비스가 정상적으로 실행되지 않았습니다. 빌게이트 사용여부를 껐다 켜주세요.\n";

				if (m_nValidDoor <= 0) {
					strErrMsgErrorCheck += "- 사용 가능한 출입증이 없습니다. 오류 접수 버튼을 눌러 고객센터에 문의해 주세요.\n";
				}

				String strMsgErrorCheck = strErrMsgErrorCheck.contentEquals("")
						? "모든 설정이 정상입니다.\n빌게이트 문열림이 정상적으로 동작하지 않는다면 오류 접수 버튼을 눌러 자세한 증상과 함께 고객센터에 문의해 주세요."
						: strErrMsgErrorCheck;

				AlertDialog.Builder alerDialogErrorCheck = new AlertDialog.Builder(m_context, R.style.custom_alert);
				alerDialogErrorCheck.setTitle("자가 점검").setMessage(strMsgErrorCheck)
						.setPositiveButton("오류 접수", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ErrorSend();
							}
						}).setNegativeButton("취소", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
				break;

			// 5-2. 오류 접수 처리
			case R.id.ry_errorsend:
				ErrorSend();
				break;

			case R.id.btn_my_payment:
				intent = new Intent(VillizineSmartDoorMain.this, VillizineSmartDoorMyPayment.class);
				intent.putExtra("SMARTDOOR_PAYDAY", m_bPayDay);
				VillizineSmartDoorMain.this.startActivity(intent);
				break;

			case R.id.btn_pay_history:
				intent = new Intent(VillizineSmartDoorMain.this, VillizineSmartDoorPaymentList.class);
				VillizineSmartDoorMain.this.startActivity(intent);
				break;

			case R.id.btn_register:
				intent = new Intent(VillizineSmartDoorMain.this, VillizineSmartDoorPayment.class);
				VillizineSmartDoorMain.this.startActivity(intent);
				break;

			// 빌게이트 서비스 감도 제한 해제를 위한 숨김 기능 (5회 클릭)
			case  R.id.txtv_hidden_fuction:
				// Taps are ignored while unlimited mode is already on; after five taps the count
				// resets and a confirmation opens. Confirming stores 9, updates a running service,
				// sets the notice to "ON" and moves the slider to its top (6 below API 26, 8
				// otherwise).
				if( txtSensorNoti.getTag().equals("ON") == true )
					break;

				m_nHiddenClickCount++;
				if (m_nHiddenClickCount < 5)
					break;

				m_nHiddenClickCount = 0;
				AlertDialog.Builder alerDialogHidden = new AlertDialog.Builder(VillizineSmartDoorMain.this.m_context, R.style.custom_alert);
				alerDialogHidden.setTitle("감도 제한 해제").setMessage(
						"휴대폰의 감도가 매우 낮은 경우에만 해제해 주세요.\n\n" + "감도 제한을 해제하면 휴대폰 소지자가 상당히 먼거리에 떨어져 있어도 문이 열릴 수 있습니다.\n\n" + "감도제한을 해제 하시겠습니까?")
						.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								if (null != SmartDoorService.serviceIntent) {
									// 실행 중인 서비스에 바로 적용한다.
									SmartDoorService.nScanDistance = 9;
								}

								m_preference.put("PREF_DOOR_OPEN_DISTANCE", 9);
								setSersorMax(true);

								// This setProgress has fromUser false, so the slider listener does
								// not overwrite the stored 9.
								int nProgress = Build.VERSION.SDK_INT < 26 ? 6 : 8;
								seekBarDistance.setProgress(nProgress);
							}
						}).setNegativeButton(R.string.negative_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
				break;

			case R.id.ly_title_bar:
				if( false == g_App.isLogin())
					break;

				// Only logged-in users whose id matches one of three fixed ids open the count
				// screen from the title bar.
				if (g_App.getLoginUserInfo().strUserId.contentEquals("staff01")||g_App.getLoginUserInfo().strUserId.contentEquals("staff02")||g_App.getLoginUserInfo().strUserId.contentEquals("staff03"))
				{
					intent = new Intent(VillizineSmartDoorMain.this.m_context, VillizineSmartDoorCount.class);
					VillizineSmartDoorMain.this.startActivity(intent);
				}
				break;

			default:
				break;
			}// switch

		}// void onClick()
	};

	/**
	 * Turning on is refused when no pass is valid and it is not a pay day. It then refreshes the
	 * door list and saves local-on before the permission check, so with permissions missing the
	 * switch goes off but the preference stays true. Both on and off are sent to the server, and
	 * the service is started or stopped only in m_handler_UpdateDoorState after the server
	 * confirms.
	 */
	OnToggledListener onToggledListener = new OnToggledListener() {
		@Override
		public void onSwitched(ToggleableView toggleableView, boolean isOn) {
			if (isOn) {
				// 사용 가능한 출입증이 없고 정기결제일도 아니면 켤 수 없음
				if (m_nValidDoor < 1 && false == m_bPayDay) {
					mSwitchSmartDoor.setOn(false);

					txtv_smartdoor_msg.setText("사용가능한 출입증이 없습니다.");
					txtv_smartdoor_msg.setTextColor(getResources().getColor(R.color.villizine_text_soft_red));

					return;
				}

				SaveDoorListLocalPerf();

				m_preference.put("PREF_DOOR_SERVICE_LOCAL_ON" + m_strAptCode, true);

				if (!isPermissionAll()) {
					mSwitchSmartDoor.setOn(false);

					txtv_smartdoor_msg.setText("설정 화면에서 필수 권한을 허용해 주세요.");
					txtv_smartdoor_msg.setTextColor(getResources().getColor(R.color.villizine_text_soft_red));

					Intent intent = new Intent(VillizineSmartDoorMain.this, VillizineSmartDoorPermission.class);
					startActivity(intent);

					return;
				}

				update_smartdoor_state(isOn);

			} else {
				update_smartdoor_state(isOn);
			}
		}
	};

	/**
	 * Stores the user's doors in preferences; a reply with zero rows turns the switch off, and
	 * failures show an error dialog.
	 */
	Handler m_handlerDoorList = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			endService();

			Bundle bundle = msg.getData();
			if (bundle == null) {
				return;
			}

			String strMsg = bundle.getString("NETWORK");
			if ((strMsg != null) && (strMsg.contentEquals("NONE"))) {

				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			strMsg = bundle.getString("RESULT");
			if (strMsg != null && strMsg.contentEquals("SUCCESS")) {
				strMsg = bundle.getString("ROW_COUNT");
				if (strMsg != null && !strMsg.contentEquals("")) {
					String strColCount = bundle.getString("COL_COUNT");
					if (strColCount != null && !strColCount.contentEquals("")) {
						int nRowCount = Integer.parseInt(strMsg);

						if (nRowCount <= 0) {
							mSwitchSmartDoor.setOn(false);
							return;
						}

						int nColCount = Integer.parseInt(strColCount);
						if (nRowCount <= 0 || nColCount <= 0)
							return;

						ArrayList<String> returnArray = bundle.getStringArrayList("DATA");

						if ((returnArray != null) && (returnArray.size() > 0)) {
							// 한 행에 5개 값을 '†'로 구분하고, 행 끝은 '→'로 구분한다.
							// 4번째 값이 비어 있으면 "9"로 대체
							String strDoorUUIDList = "";
							// The loop reads five values per pass, so DATA is expected to hold
							// whole rows. Each value is followed by '†' and each row ends with
							// '→', and an empty fourth value becomes "9". Example row a, b, c, "",
							// e gives "a†b†c†9†e†→".
							int cnt = -1;

							while (cnt < returnArray.size() - 1) {
								strDoorUUIDList += returnArray.get(++cnt) + "†";
								strDoorUUIDList += returnArray.get(++cnt) + "†";
								strDoorUUIDList += returnArray.get(++cnt) + "†";

								String temp = returnArray.get(++cnt);
								if (temp.contentEquals("") || temp == null)
									temp = "9";

								strDoorUUIDList += temp + "†";

								strDoorUUIDList += returnArray.get(++cnt) + "†";

								strDoorUUIDList += "→";
							}

							m_preference.put("PREF_DOOR_UUID_LIST", strDoorUUIDList);
						}
					}
				}
			} else {
				String strError = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(VillizineSmartDoorMain.this.m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strError);
			}
		}
	};

	/**
	 * "1" or "0" from the latest update_smartdoor_state call; the reply handler uses it to choose
	 * the on or off branch.
	 */
	private String m_strUpdateSendData = "";
	/**
	 * Confirms a switch change. A first DATA value that parses above 0 means success: the state is
	 * copied into g_App's user info, then "1" saves local-on and starts the service if Bluetooth,
	 * GPS and the battery exemption are on (otherwise it opens the permission screen), and "0"
	 * resets the visitor layout, stops the service and clears the door list. Any other value shows
	 * an error toast.
	 */
	Handler m_handler_UpdateDoorState = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			endService();

			Bundle bundle = msg.getData();
			if (bundle == null) {
				return;
			}

			String strMsg = bundle.getString("NETWORK");

			if ((strMsg != null) && (strMsg.contentEquals("NONE"))) {

				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			strMsg = bundle.getString("RESULT");
			if (strMsg != null && strMsg.contentEquals("SUCCESS")) {
				strMsg = bundle.getString("ROW_COUNT");
				if (strMsg != null && !strMsg.contentEquals("")) {
					String strColCount = bundle.getString("COL_COUNT");
					if (strColCount != null && !strColCount.contentEquals("")) {
						int nRowCount = Integer.parseInt(strMsg);

						if (nRowCount <= 0) {
							return;
						}

						int nColCount = Integer.parseInt(strColCount);
						if (nRowCount <= 0 || nColCount <= 0)
							return;

						ArrayList<String> returnArray = bundle.getStringArrayList("DATA");

						if ((returnArray != null) && (returnArray.size() > 0)) {
							String strSuccessStoreUUID = returnArray.get(0);

							if (strSuccessStoreUUID != null && !strSuccessStoreUUID.contentEquals("")
									&& Integer.parseInt(strSuccessStoreUUID) > 0) {
								VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
								if (null != loginUserInfo) {
									loginUserInfo.strSmartDoorState = m_strUpdateSendData;
									g_App.setLoginUserInfo(loginUserInfo);
								}

								// 1. 스마트 도어 기능 켬 변경
								if (m_strUpdateSendData.contentEquals("1")) {
									m_preference.put("PREF_DOOR_SERVICE_LOCAL_ON" + m_strAptCode, true);
									mSwitchSmartDoor.setOn(true);

									// 블루투스, 위치, 배터리 최적화 제외가 모두 켜져 있으면 서비스 시작
									boolean bBluetoothOn = g_App.getBluetoothOn();
									boolean bLocationOn = g_App.getLocationOn();
									boolean bPowerManagerOn = isPowerManagerOn();
									
									if (bBluetoothOn && bLocationOn && bPowerManagerOn)
									{
										start_service_smartdoor();
									}
									else
									{
										txtv_smartdoor_msg.setText("설정 화면에서 필수 기능을 켜주세요.");
										txtv_smartdoor_msg.setTextColor(getResources().getColor(R.color.villizine_text_soft_red));
																				
										Intent intent = new Intent(VillizineSmartDoorMain.this, VillizineSmartDoorPermission.class);
						 				startActivity(intent);
									}

								}
								// 2. 스마트 도어 기능 끔 변경
								else {
									initView(false);

									stop_service_smartdoor(true);

									txtv_smartdoor_msg.setText("빌게이트를 사용하고 있지 않습니다.");
									txtv_smartdoor_msg.setTextColor(getResources().getColor(R.color.villizine_text_soft_red));
								}// else 스마트도어 기능 끔
							} else {
								VillizineToast toast = new VillizineToast(m_context);
								toast.showToast("오류가 발생하였습니다. 잠시후 다시 시도해주세요.", 0);
								return;
							}
						}
					}
				}
			} else {
				String strError = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(VillizineSmartDoorMain.this.m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strError);
			}
		}
	};

	/**
	 * Handles the pass summary. REST_COUNT becomes m_nValidDoor, which the switch and self-check
	 * read. With zero rows, household users get the empty household block and one payment popup,
	 * and other users get the empty visitor block. Otherwise each household row gives four values
	 * and each visitor row seven; with several rows the last one decides the shown state.
	 */
	Handler m_handlerMyInfo = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			endService();

			Bundle bundle = msg.getData();
			if (bundle == null) {
				return;
			}

			String strMsg = bundle.getString("NETWORK");
			if ((strMsg != null) && (strMsg.contentEquals("NONE"))) {

				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			strMsg = bundle.getString("RESULT");
			if (strMsg != null && strMsg.contentEquals("SUCCESS")) {
				String strRestCount = bundle.getString("REST_COUNT");
				if (strRestCount == null || strRestCount.contentEquals("")) {
					return;
				}

				String strRowCount = bundle.getString("ROW_COUNT");
				if (strRowCount == null || strRowCount.contentEquals("")) {
					return;
				}

				String strColCount = bundle.getString("COL_COUNT");
				if (strColCount == null || strColCount.contentEquals("")) {
					return;
				}

				int nRemainCount = Integer.parseInt(strRestCount);
				m_nValidDoor = nRemainCount;

				if (nRemainCount <= 0) {
					txtv_smartdoor_msg.setText("사용가능한 출입증이 없습니다.");
					txtv_smartdoor_msg.setTextColor(getResources().getColor(R.color.villizine_text_soft_red));
				}

				// 나의 출입증 유효기간 값 변수 초기화
				m_strExpirationDate = "";

				int nRowCount = Integer.parseInt(strRowCount);

				if (nRowCount <= 0) {
					if (m_strAptUserLevel.contentEquals("3") || m_strAptUserLevel.contentEquals("4")
							|| m_strAptUserLevel.contentEquals("6"))
					{
						setResiduntView();
						ly_normal.setVisibility(View.GONE);
						ly_ExpirationDate2.setVisibility(View.GONE);
						ly_normal_smartDoor.setVisibility(View.GONE);
						ly_residunt.setVisibility(View.VISIBLE);

						// m_bShowNotiPopup limits the payment popup to once per activity instance,
						// across both this path and the register-button path below.
						if (m_bShowNotiPopup) {
							VillizineAlertDialog.showCustomAlertDialog(m_context, "유효한 출입증이 없습니다.\n\n" + "결제 후 출입증을 발급 받으세요.\n" + "세대 내 한 분만 결제하셔도 월 1,100원 (VAT포함)으로 세대원 모두 자유롭게 이용하실 수 있습니다.");
							VillizineAlertDialog.setTitle("빌게이트 결제 안내");
							VillizineAlertDialog.setTitleCenter();
							m_bShowNotiPopup = false;
						}
					} else {
						// 일반용 방문예약 리스트용 빈 데이터 세팅
						ly_normal.setVisibility(View.VISIBLE);
						ly_ExpirationDate2.setVisibility(View.VISIBLE);
						ly_normal_smartDoor.setVisibility(View.GONE);

						// 세대용 숨김
						ly_residunt.setVisibility(View.GONE);
						ly_pament.setVisibility(View.GONE);
						btnRegister.setVisibility(View.GONE);
					}
					return;
				}

				int nColCount = Integer.parseInt(strColCount);
				if (nRowCount <= 0 || nColCount <= 0)
					return;

				ArrayList<String> returnArray = bundle.getStringArrayList("DATA");

				if ((returnArray != null) && (returnArray.size() > 0)) {
					int cnt = -1;
					do {

						if (m_strAptUserLevel.contentEquals("3") || m_strAptUserLevel.contentEquals("4")
								|| m_strAptUserLevel.contentEquals("6"))
						{
							String strExpStartDate = returnArray.get(++cnt); // 세대용 출입증 시작일
							String strExpEndDate = returnArray.get(++cnt); // 세대용 출입증 종료일

							// 결제 메뉴
							m_strShowPaymentMenu = returnArray.get(++cnt);
							// 등록 버튼
							m_strShowRegisterButton = returnArray.get(++cnt);

							m_strExpireStartDate = strExpStartDate;

							if (!m_strExpireStartDate.contentEquals("")) {
								// "PAYDAY" in place of a start date marks the regular billing day:
								// the pass counts as usable and m_bPayDay lets the switch turn on
								// and the visit card work without a dated period.
								if (m_strExpireStartDate.contentEquals("PAYDAY")) {
									m_strExpirationDate = "정기 결제일 입니다 (출입가능)";
									m_bPayDay = true;

									txtv_smartdoor_msg.setText("빌게이트가 정상적으로 작동중 입니다.");
									txtv_smartdoor_msg.setTextColor(getResources().getColor(R.color.villizine_black));
								} else {
									if (strExpEndDate.contentEquals("99991231235959")) {
										m_strExpireEndDate = "제한없음";
									} else {
										m_strExpireEndDate = DateUtility.getYYYYMMDD_FromYYYYMMDDhhmmss(strExpEndDate);
									}

									m_strExpirationDate = DateUtility.getYYYYMMDD_FromYYYYMMDDhhmmss(strExpStartDate) + " ~ " + m_strExpireEndDate;
								}
							}

							// 세대용 출입증 유효기간
							setResiduntView();

							if (m_strShowRegisterButton.contentEquals("1") && m_bShowNotiPopup) {
								String strPopupMessage = "유효한 출입증이 없습니다.\n\n" + "결제 후 출입증을 발급 받으세요.\n" + "세대 내 한 분만 결제하셔도 월 1,100원 (VAT포함)으로 세대원 모두 자유롭게 이용하실 수 있습니다.";
								// With register shown, a non-empty end date means the pass is
								// about to expire, so the popup asks for renewal instead of a
								// first payment.
								if (strExpEndDate.contentEquals("") == false) {
									strPopupMessage = "출입증 유효기간이 곧 만료됩니다.\n\n" + "결제 후 기간을 연장해주세요.\n" + "세대 내 한 분만 결제하셔도 월 1,100원 (VAT포함)으로 세대원 모두 자유롭게 이용하실 수 있습니다.";
								}

								VillizineAlertDialog.showCustomAlertDialog(m_context, strPopupMessage);
								VillizineAlertDialog.setTitle("빌게이트 결제 안내");
								VillizineAlertDialog.setTitleCenter();
								m_bShowNotiPopup = false;
							}

						} else {
							String strPostId = returnArray.get(++cnt); // 방문증 ID
							String strVisitAptName = returnArray.get(++cnt); // 방문증 아파트명
							String strVisitAptDong = returnArray.get(++cnt); // 방문증 동
							String strVisitAptHo = returnArray.get(++cnt); // 방문증 호
							String strVisitStartDate = returnArray.get(++cnt); // 방문증 시작일
							String strVisitEndDate = returnArray.get(++cnt); // 방문증 종료일
							String strVisitDow = returnArray.get(++cnt); // 방문증 요일

							setNormalView(strVisitStartDate, strVisitEndDate, strVisitAptName, strVisitAptDong,
									strVisitAptHo, strVisitDow);

							// 사용 중인 방문증 ID 저장함
							m_strPostId = strPostId;
						}

					} while (cnt < returnArray.size() - 1);
				}
			}
			else {
				String strError = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(VillizineSmartDoorMain.this.m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strError);
			}

		}
	};

	/**
	 * Flags a running service for error checking and shows the custom report dialog. Its send
	 * button calls send_smartdoor_setting, which clears the flag again, and either button
	 * dismisses the dialog.
	 */
	private void ErrorSend() {
		if (SmartDoorService.serviceIntent != null)
		{
			SmartDoorService.bErrorCheck = true;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(m_context, R.style.RoundingDialog);
		View connectDialog = LayoutInflater.from(m_context).inflate(R.layout.image_dialog_custom, null);

		Button positiveButton = connectDialog.findViewById(R.id.positiveButton);
		Button negativeButton = connectDialog.findViewById(R.id.negativeButton);

		builder.setView(connectDialog);
		AlertDialog dialog = builder.create();

		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 오류 접수 기능
				send_smartdoor_setting();
				dialog.dismiss();
			}
		});
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	// 안드로이드 필수 권한 체크 처리
	private boolean isPermissionAll() {
		// 위치 권한 체크
		boolean bPermissionChKLocal = false;

		if (m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_COARSE_LOCATION)
				&& m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_FINE_LOCATION)) {
			if (Build.VERSION.SDK_INT >= 29) {
				if (m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_BACKGROUND_LOCATION)) {
					bPermissionChKLocal = true;
				}
			} else
				bPermissionChKLocal = true;
		}

		// 블루투스 권한 체크
		boolean bPermissionChKBluetooth = true;
		if (31 <= Build.VERSION.SDK_INT)
			bPermissionChKBluetooth = 
			m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_BLUETOOTH_SCAN) 
				&& m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_BLUETOOTH_ADVERTISE);
		
		return bPermissionChKLocal && bPermissionChKBluetooth;
	}

	/**
	 * Only the GPS provider is checked, so a device with network location alone counts as off.
	 */
	private boolean isLocationOn() {
		// 위치 반환 체크(GPS)
		boolean bEnable = false;
		LocationManager lm = (LocationManager) m_context.getSystemService(Context.LOCATION_SERVICE);
		if (lm != null)
			bEnable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

		return bEnable;
	}

	// 배터리 최적화 제외 여부 체크
	private boolean isPowerManagerOn() {
		boolean bEnable = false;
		PowerManager powerManager = (PowerManager) m_context.getSystemService(POWER_SERVICE);
		if (powerManager != null) {
			bEnable = powerManager.isIgnoringBatteryOptimizations(getPackageName());
		}

		return bEnable;
	}
	

	/**
	 * Returns the stored "device_id" when it is non-empty. Otherwise it builds a name-based UUID
	 * (UUID.nameUUIDFromBytes, MD5 version 3) from the UTF-8 bytes of ANDROID_ID. When ANDROID_ID
	 * equals the fixed constant compared here, it uses the telephony device id instead, or a
	 * random UUID if that is null. The derived value is returned and not saved here.
	 */
	protected String getDeviceUUID() {
		String strReturnUDID = m_preference.getValue("device_id", "");
		if (null == strReturnUDID || strReturnUDID.contentEquals("")) {
			final String androidId = Settings.Secure.getString(m_context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			UUID tempuuid;
			try {
				if (!"9774d56d682e549c".equals(androidId)) {

					tempuuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
				} else {
					final String deviceId = ((TelephonyManager)m_context.getSystemService(TELEPHONY_SERVICE)).getDeviceId();
					tempuuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();
				}
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}

			strReturnUDID  = tempuuid.toString();
		}

		return strReturnUDID;
	}
	
	/**
	 * Builds a plain-text diagnostic report and posts it as "DeviceSetting" with the door-open log
	 * as a separate field. The report holds login fields, service and beacon-binding state, OS
	 * version and model, permission and toggle states, saved preferences, the door list and the
	 * error log. m_handlerInsertError handles the reply.
	 */
	private void send_smartdoor_setting() {
		VillizineUserInfo struUserInfo = g_App.getLoginUserInfo();
		if( struUserInfo == null )
		{
			showToast("로그인 정보가 없습니다.");
			return;
		}		

		String strMessage;

		strMessage = "* 로그인 정보\n";
		strMessage += "- 사용자 아이디 : " + struUserInfo.strUserId;
		strMessage += "\n";
		strMessage += "- 등급 : " + struUserInfo.strUserLevel;
		strMessage += "\n";
		strMessage += "- 휴대폰번호 : " + struUserInfo.strUserPhoneNumber;
		strMessage += "\n";
		strMessage += "- 아파트 : " + struUserInfo.strAptName + "(" + struUserInfo.strAptCode + ")";
		strMessage += "\n";
		strMessage += "- 동호 : " + struUserInfo.strDong + " - " + struUserInfo.strHo;
		strMessage += "\n";
		strMessage += "- 빌리진아이 버전 : " + g_App.getAppVersion(m_context);
		strMessage += "\n";
		strMessage += "- 빌게이트 서버 디바이스 ID : " + struUserInfo.strSmartDoorDeviceID;
		strMessage += "\n";
		strMessage += "- 빌게이트 사용아파트 : " + (!"".equals(struUserInfo.strSmartDoorStartDate) ? "사용" : "미사용");
		strMessage += "\n";
		strMessage += "- 빌게이트 사용 설정 : " + struUserInfo.strSmartDoorState;
		strMessage += "\n";

		if( SmartDoorService.serviceIntent == null )
		{
			strMessage += "\n* 서비스 실행 정보\n";
			strMessage += "- 서비스 실행 여부 : 없음\n";
			strMessage += "- 비콘 바인드 여부 : false\n";
		}
		else
		{
			strMessage += "\n* 서비스 실행 정보\n";
			strMessage += "- 서비스 실행 여부 : 실행중\n";
			strMessage += "- 비콘 바인드 여부 : " + Boolean.toString(g_App.getBeaconConsumer() != null ? BeaconManager.getInstanceForApplication(this).isBound(g_App.getBeaconConsumer())  : false);
			strMessage += "\n";
		}

		strMessage += "\n* 단말기 세팅 정보\n";
		strMessage += "- 안드로이드 버전 : ";
		strMessage += Build.VERSION.RELEASE;
		strMessage += "\n";
		strMessage += "- 단말기 기종 : ";
		strMessage += Build.MODEL;
		strMessage += "\n";

		if (m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_COARSE_LOCATION)
					&& m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_FINE_LOCATION))
		{
			if ( Build.VERSION.SDK_INT >= 29 )
			{
				if ( m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_BACKGROUND_LOCATION) )
				{
					strMessage += "- 위치 권한 허용\n";
				}
				else
				{
					strMessage += "- 위치 권한 x : 항상 허용이 아님\n";
				}
			}
			else
				strMessage += "- 위치 권한 허용\n";
		}
		else
		{
			strMessage += "- 위치 권한 X : 거절 or 항상 확인\n";
		}
		
		if (31 <= Build.VERSION.SDK_INT)
		{
			if (m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_BLUETOOTH_SCAN) 
					&& m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_BLUETOOTH_ADVERTISE))
			{
				strMessage += "- 근처기기 권한 허용\n";				
			}
			else
			{
				strMessage += "- 근처기기 권한 거절\n";				
			}
		}

		if (g_App.getBluetoothOn())
			strMessage += "- 블루투스 ON\n";
		else
			strMessage += "- 블루투스 OFF\n";

		if (g_App.getLocationOn())
			strMessage += "- 위치 ON\n";
		else
			strMessage += "- 위치 OFF\n";

		if (isPowerManagerOn())
			strMessage += "- 배터리 사용량 최적화 항목 제외\n";
		else
			strMessage += "- 배터리 사용량 최적화 항목 제외 안됨\n";
		
		strMessage += "\n* 빌게이트 CONFIG\n";
		strMessage += "- 빌게이트 사용 : " + this.m_preference.getValue("PREF_DOOR_SERVICE_LOCAL_ON" + this.m_strAptCode, true) + "\n";
		strMessage += "- 스캔 시작 : " + this.m_preference.getValue("PREF_DOOR_SERVICE_SCAN_ING", false) + "\n";
		int nDoorOpenDistance = this.m_preference.getValue("PREF_DOOR_OPEN_DISTANCE", 0);
		strMessage += "- 감도 설정 : " + Integer.toString(nDoorOpenDistance) + "\n";
		strMessage += "- 빌게이트 로컬 디바이스 ID : " + this.m_preference.getValue("device_id","") + "\n";
		// 저장된 도어 목록 (길면 앞부분만)
		String uuidList = this.m_preference.getValue("PREF_DOOR_UUID_LIST", "");
		int uuidListLen = uuidList.length();
		// A door list longer than 1000 characters is cut to its first 800 plus a row count;
		// splitting on '→' drops the trailing empty piece, so "a†→b†→" counts 2.
		if ( 1000 < uuidListLen)
		{
			String uuidArray[] = uuidList.split("→");
			String uuidNodes = "";

			uuidNodes = uuidList.substring(0, 800);
			uuidNodes += "\n";
			uuidNodes += "...";
			uuidNodes += "\n";
			uuidNodes += "전체 " + uuidArray.length +"개";
			uuidList = uuidNodes;
		}
		strMessage += "- 저장된 도어 정보 : \n" + uuidList + "\n";


		String doorOpenLog = this.m_preference.getValue("PREF_DOOR_OPEN_LOG", "");
		// With a running service its last beacon and door values are added, and bErrorCheck is
		// cleared again now that the report has been built.
		if (SmartDoorService.serviceIntent != null)
		{
			SmartDoorService.bErrorCheck = false;
			strMessage += "- 최종 비콘 연결 : " + SmartDoorService.m_strLastConnBeacon + "\n";
			strMessage += "- 최종 비콘 감지 : " + SmartDoorService.m_strLastRegionBeacon + "\n";
			strMessage += "- 최종 연결된 문 : " + SmartDoorService.m_strLastConnDoor + "\n";
			strMessage += "- 최종 오픈된 문 : " + SmartDoorService.m_strLastOpenDoor + "\n";
			strMessage += "\n";
		}

		// 오류 로그는 마지막 5000자만
		String errorLog = this.m_preference.getValue("PREF_DOOR_ERROR_LOG", "");
		// Only the last 5000 characters of the error log are kept; a 6000-character log keeps
		// characters 1000 to 5999.
		if ( 5000 < errorLog.length())
		{
			int preLen = errorLog.length();
			errorLog = errorLog.substring(preLen - 5000, preLen);
		}
		
		String strDeviceSetting = strMessage + errorLog + "\n";

		String urlData = g_App.getWAS_ROOT() + "apt_smartdoor.jsp";
		HttpEncryptCommThread task = new HttpEncryptCommThread(this, m_handlerInsertError);
		task.setStrPostURL(urlData);
		task.setBuffer("SID", "insert_smartdoor_device_settinginfo");
		task.setBuffer("UserId", this.m_strUserId);
		task.setBuffer("AptCode", this.m_strAptCode);
		task.setBuffer("DeviceSetting", strDeviceSetting);
		task.setBuffer("DoorOpenLog", doorOpenLog);
		task.start();
	}

	/**
	 * Without login it offers a dialog that opens the login screen; otherwise it opens the
	 * customer notice screen with the error id as "SMARTDOOR_ERROR".
	 */
	public void goCSNoticeActivity(String strErrorID) {

		if (!g_App.isLogin()) {
			AlertDialog.Builder alerDialog = new AlertDialog.Builder(this.m_context, R.style.custom_alert);
			alerDialog.setTitle("로그인").setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠어요?")
					.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							Intent intent = new Intent(m_context, VillizineUserLogin.class);
							m_context.startActivity(intent);
						}
					}).setNegativeButton(R.string.negative_button, null).show();
			return;
		}

		Intent intent = new Intent(m_context, VillizineCSNoticeMain.class);
		intent.putExtra("SMARTDOOR_ERROR", strErrorID);
		m_context.startActivity(intent);
	}

	/**
	 * A first DATA value of "1" means the report was stored: the second value is the error id
	 * passed to the notice screen, and both logs are cleared only then, so a failed send keeps
	 * them for another try.
	 */
	Handler m_handlerInsertError = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			endService();

			Bundle bundle = msg.getData();
			if (bundle == null) {
				return;
			}

			String strMsg = bundle.getString("NETWORK");
			if ((strMsg != null) && (strMsg.contentEquals("NONE"))) {

				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			strMsg = bundle.getString("RESULT");
			if (strMsg != null && strMsg.contentEquals("SUCCESS")) {
				strMsg = bundle.getString("ROW_COUNT");
				if (strMsg != null && !strMsg.contentEquals("")) {
					String strColCount = bundle.getString("COL_COUNT");
					if (strColCount != null && !strColCount.contentEquals("")) {
						int nRowCount = Integer.parseInt(strMsg);

						if (nRowCount <= 0) {
							return;
						}

						int nColCount = Integer.parseInt(strColCount);
						if (nRowCount <= 0 || nColCount <= 0)
							return;

						// 일단 전송 성공이다.
						ArrayList<String> returnArray = bundle.getStringArrayList("DATA");
						if ((returnArray != null) && (returnArray.size() > 0)) {
							
							String str = returnArray.get(0);
							if (str.contentEquals("1") == true) {

								String strErrorID = returnArray.get(1);
								goCSNoticeActivity(strErrorID);

								m_preference.put("PREF_DOOR_OPEN_LOG", "");
								m_preference.put("PREF_DOOR_ERROR_LOG", "");
							} else {
								showToast("오류가 발생하였습니다. 다시 시도해주세요.");
							}
							
						}// if
					}// if
				}// if
			} else {
				String strError = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(VillizineSmartDoorMain.this.m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strError);
			}

		}// void handleMessage()
	};

	/**
	 * Loads the residents of the user's dong and ho. A user missing either value gets the list
	 * block hidden with no request. The list is emptied and the adapter notified before the
	 * request, so old rows do not stay on screen.
	 */
	private void selectListItems() {
		if (g_App.isLogin() == false)
			return;

		VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
		if (loginUserInfo.strDong != null && !loginUserInfo.strDong.contentEquals("")
				&& loginUserInfo.strHo != null && !loginUserInfo.strHo.contentEquals("")) {
			;
		} else {

			m_lyResidentInfoList.setVisibility(View.GONE);
			return;
		}

		startService();

		m_Rowitem.clear();
		m_Adapter.notifyDataSetChanged();

		String urlData = g_App.getWAS_ROOT() + "apt_smartdoor.jsp";

		@SuppressLint("HandlerLeak")
		HttpEncryptCommThread task = new HttpEncryptCommThread(this, m_handlerVersion);

		task.setStrPostURL(urlData);
		task.setBuffer("SID", "select_smartdoor_residentinfo");
		task.setBuffer("AptCode", loginUserInfo.strAptCode);
		task.setBuffer("UserDong", loginUserInfo.strDong);
		task.setBuffer("UserHo", loginUserInfo.strHo);

		task.start();// 스레드 발동

	}// void selectListItems()

	/**
	 * Needs exactly five columns. Each row is id, name, dong, ho and a manager flag, and only
	 * name, dong and ho go into the list. Names that differ from the login user's name are masked.
	 */
	Handler m_handlerVersion = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// BaseActivity에 넘어간 핸들러
			endService();

			Bundle bundle = msg.getData();
			if (bundle == null)
				return;

			// 에러 확인
			String strMsg = bundle.getString("NETWORK");
			if ((strMsg != null) && (strMsg.contentEquals("NONE"))) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			// 전송 성공여부 확인
			strMsg = bundle.getString("RESULT");
			if (strMsg != null && strMsg.contentEquals("SUCCESS")) {
				strMsg = bundle.getString("ROW_COUNT");
				if (strMsg != null && !strMsg.contentEquals("")) {
					String strColCount = bundle.getString("COL_COUNT");
					if (strColCount != null && !strColCount.contentEquals("")) {
						int nRowCount = Integer.parseInt(strMsg);

						if (nRowCount <= 0) {
							return;
						}

						int nColCount = Integer.parseInt(strColCount);
						if (nRowCount <= 0 || nColCount <= 0 || nColCount != 5)
							return;

						// 입주민 정보 : 한 행에 5개 값
						ArrayList<String> returnArray = bundle.getStringArrayList("DATA");
						if ((returnArray != null) && (returnArray.size() > 0)) {
							int cnt = -1;
							do {
								String m_strId = returnArray.get(++cnt);
								String m_strName = returnArray.get(++cnt);
								String m_strDONG = returnArray.get(++cnt);
								String m_strHo = returnArray.get(++cnt);
								String m_strIsManager = returnArray.get(++cnt);

								// 본인이 아니면 이름을 마스킹한다.
								VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
								if (false == loginUserInfo.strUserName.contentEquals(m_strName)) {
									String strTempName = maskingName(m_strName);
									m_strName = strTempName;
								}

								m_Rowitem.add(new VillizineSmartDoorResidentInfoRowItem(m_strName, m_strDONG, m_strHo));

							} while (cnt < returnArray.size() - 1);

							m_Adapter.notifyDataSetChanged();
						}
					}
				}

			} else {
				// 전송 실패
				String strError = bundle.getString("ERRMSG");
				String strDefaultError = VillizineErrorCode.getDefaultErrorMessage();
				VillizineAlertDialog.showCustomAlertDialog(VillizineSmartDoorMain.this.m_context, strDefaultError + "\n" + strError);
			}
		}
	};

	/**
	 * Keeps the first and last character and stars the middle: "ABCD" gives "A**D". Names of one
	 * or two characters become the first character plus one star, so "AB" gives "A*". The name
	 * must be non-empty for the first substring call.
	 */
	private String maskingName(String strName) {
		String strmasking = "";

		String strMiddleTemp = strName;

		String strFrist = strMiddleTemp.substring(0, 1);

		if (strMiddleTemp.length() > 2) {
			strMiddleTemp = strMiddleTemp.substring(1, strMiddleTemp.length() - 1);
			String strLast = strName.substring(strName.length() - 1, strName.length());

			String strMiddle = "";
			for (int i = 0; i < strMiddleTemp.length(); i++) {
				strMiddle += "*";
			}

			strmasking = strFrist + strMiddle + strLast;
		} else {
			strmasking = strFrist + "*";
		}

		return strmasking;
	}

	/**
	 * Shows the message if it is non-empty, then finishAffinity closes every activity of this task
	 * below and including this one.
	 */
	private void finishApp(String strToastMessage) {
		if (null != strToastMessage && strToastMessage.contentEquals("") == false) {
			new VillizineToast(m_context).showToast(strToastMessage, 0);
		}
		finishAffinity();
	}

	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_smartdoor_main;
	}

	/**
	 * Only a RESULT_OK from the splash resumes this screen by restoring m_bSplashActivity and
	 * running refresh; any other result leaves refresh and onResume returning early.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SPLASH:
				this.m_bSplashActivity = true;
				this.refresh();
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (SmartDoorService.serviceIntent != null) {
			SmartDoorService.bErrorCheck = false;
		}
		// The stored error log is cleared when the screen is destroyed, whether or not a report
		// was sent.
		m_preference.put("PREF_DOOR_ERROR_LOG", "");

		try {
			if (null != mReceiver) {
				unregisterReceiver(this.mReceiver);
				mReceiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Formats rows of three values as "v1(v2) - v3건", one line each, into a single dialog; for
	 * example x, y, 3 gives "x(y) - 3건". Only the column count is checked, so the loop relies on
	 * whole three-value rows.
	 */
	Handler m_handlerCnt = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// BaseActivity에 넘어간 핸들러
			endService();

			Bundle bundle = msg.getData();
			if (bundle == null)
				return;

			// 에러 확인
			String strMsg = bundle.getString("NETWORK");
			if ((strMsg != null) && (strMsg.contentEquals("NONE"))) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			// 전송 성공여부 확인
			strMsg = bundle.getString("RESULT");

			if (strMsg != null && strMsg.contentEquals("SUCCESS")) {
				strMsg = bundle.getString("ROW_COUNT");
				if (strMsg != null && !strMsg.contentEquals("")) {
					String strColCount = bundle.getString("COL_COUNT");
					if (strColCount != null && !strColCount.contentEquals("")) {
						int nRowCount = Integer.parseInt(strMsg);

						if (nRowCount <= 0) {
							return;
						}

						int nColCount = Integer.parseInt(strColCount);

						if (nColCount <= 0)
							return;

						ArrayList<String> returnArray = bundle.getStringArrayList("DATA");
						if ((returnArray != null) && (returnArray.size() > 0)) {
							int cnt = -1;
							String strMessage = "";
							do {
								// 한 행에 3개 값
								String m_strtmp1 = returnArray.get(++cnt);
								String m_strtmp2 = returnArray.get(++cnt);
								String m_strtmp3 = returnArray.get(++cnt);

								strMessage += m_strtmp1 + "(" + m_strtmp2 + ") - " + m_strtmp3 + "건" + "\n";

							} while (cnt < returnArray.size() - 1);

							VillizineAlertDialog.showCustomAlertDialog(m_context, strMessage);
						}
					}
				}
			} else {
				// 전송 실패
				String strError = bundle.getString("ERRMSG");
				String strDefaultError = VillizineErrorCode.getDefaultErrorMessage();
				VillizineAlertDialog.showCustomAlertDialog(VillizineSmartDoorMain.this.m_context, strDefaultError + "\n" + strError);
			}

		}
	};


	/**
	 * Requests "select_pay_count" with no parameters; m_handlerCnt shows the result.
	 */
	private void fnSelectPayCount() {
		startService();

		String urlData = g_App.getWAS_ROOT() + "apt_smartdoor.jsp";
		HttpEncryptCommThread task = new HttpEncryptCommThread(this, m_handlerCnt);
		task.setStrPostURL(urlData);
		task.setBuffer("SID", "select_pay_count");
		task.start();
	}

}
