package com.mobile.apt.villizine;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.app.NotificationManagerCompat;
import androidx.viewpager.widget.ViewPager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineAuthority;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.userinfo.VillizineUserConditionAgree;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.SmartDoorService;
import com.mobile.apt.villizine.util.VillizinePreference;
import com.smarteist.autoimageslider.SliderView;
import java.util.ArrayList;

/**
 * Main screen: shows splash once, refreshes the main data on each resume, and keeps the smart-door
 * view in step with Bluetooth and location broadcasts.
 */
public class VillizineMain extends BaseActivity
{
	VillizinePreference m_preference;
	private String m_strAnnouncePopupMessage = "";

	private ViewPager m_viewPagerMain;
	private ArrayList<String> m_arrMainDatas;
	private LinearLayout m_lySmartDoorAndFireInspection;
	private SliderView m_ViewPagerADM00;
	private SliderView m_ViewPagerADM01;
	private SliderView m_ViewPagerADM02;
	private SliderView m_ViewPagerADM03;
	private SliderView m_ViewPagerADM04;
	private SliderView m_ViewPagerADM05;
	private ArrayList<VillizineBannerRowItem> arrADBannerData;

	private FirebaseAnalytics m_firebaseAnalytics;
	private boolean m_bFireRefreshActivity = true;
	private boolean m_bNoSplash = false;
	private boolean m_bSYSNoticePopup = false;

	private LinearLayout.LayoutParams m_layoutParams;
	private boolean m_bViewPagerSetting = false;
	private String m_strRequestAptCode = "";
	private Boolean m_bRefresh = true;
	private Boolean m_bFirstDownload = false;

	public PermissionCheck m_PermissionChk = new PermissionCheck(this, m_context);

	private BroadcastReceiver mReceiver = null;

	//onResume 시 m_bFireRefreshActivity로 다시 리프래쉬 여부를 판단한다.
	@Override
	protected void onResume() {
		// Stays false from onInit until the splash returns OK (request code 0), so the first
		// resume sends no request while the splash is on top.
		if (m_bFireRefreshActivity) {
			checkFirstDownload();

			// When m_bRefresh is false the data is not refetched, only the banner sliders are
			// restarted; the flag is set back to true right after, so the skip lasts one resume.
			if(m_bRefresh) refreshActivity();
			else
			{
				if(m_bViewPagerSetting) m_ViewPagerADM00.stopAutoCycle();
				m_ViewPagerADM01.startAutoCycle();
				m_ViewPagerADM02.startAutoCycle();
				m_ViewPagerADM03.startAutoCycle();
				m_ViewPagerADM04.startAutoCycle();
				m_ViewPagerADM05.startAutoCycle();
			}

			m_bRefresh = true;
			//현재최신 리프래쉬 중복 플래그값을 초기화
			Intent intent = getIntent();
			if (intent != null) {
				// This may set the field to null when the intent carries no "MESSAGE" extra.
				m_strAnnouncePopupMessage = intent.getStringExtra("MESSAGE");
			}
		}

		super.onResume();
	}

	@Override
	protected void onInit()
	{
		m_preference =  new VillizinePreference(this);
		m_arrMainDatas = new ArrayList<String>();
		arrADBannerData = new ArrayList<VillizineBannerRowItem>();
		m_bRefresh = true;
		m_bFirstDownload = false;
		m_firebaseAnalytics = FirebaseAnalytics.getInstance(this);

		// m_bNoSplash starts false and is never set here, so every onInit starts the splash under
		// request code 0.
		if (m_bNoSplash == false) {
			Intent nextIntent = new Intent(this, VillizineSplash.class);
			startActivityForResult(nextIntent, 0);

			overridePendingTransition(0, 0);
			// Checked again in onActivityResult: any result other than OK finishes this activity,
			// so leaving the splash closes the app's main screen.
			m_bFireRefreshActivity = false; //splash 결과가 돌아올 때까지 리프래쉬하지 않는다.
		}

		setViewPager();

		registerBroadcastReceiver();

		// Width is 17.5% of the display; on a 1080 px wide screen that is (int)(1080 * 0.175) =
		// 189 px.
		m_layoutParams = new LinearLayout.LayoutParams((int)(g_App.getDisplayWidth() * 0.175), LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	private void registerBroadcastReceiver() {
		// Guards against registering a second receiver if onInit runs again on the same instance.
		if ( mReceiver != null ) {
			return;
		}

		// Seeds the cached states before listening, so the location check in the receiver compares
		// against a real starting value instead of a default.
		g_App.setBluetoothOn(BluetoothAdapter.getDefaultAdapter().isEnabled());
		g_App.setLocationOn(isLocationOn());

		IntentFilter filter = new IntentFilter();

		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);

		mReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();

				// Only the settled OFF and ON states trigger a smart-door refresh; TURNING_OFF
				// just clears the cached flag early, and TURNING_ON changes nothing.
				if ( action.equals(BluetoothAdapter.ACTION_STATE_CHANGED) )
				{
					int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
					switch (state)
					{
						case BluetoothAdapter.STATE_OFF:
							Log.d("VillizineMain", "Bluetooth STATE_OFF");
							g_App.setBluetoothOn(false);
							refreshSmartDoor();
							break;

						case BluetoothAdapter.STATE_TURNING_OFF:
							Log.d("VillizineMain", "Bluetooth STATE_TURNING_OFF");
							g_App.setBluetoothOn(false);
							break;

						case BluetoothAdapter.STATE_ON:
							Log.d("VillizineMain", "Bluetooth STATE_ON");
							g_App.setBluetoothOn(true);
							refreshSmartDoor();
							break;

						case BluetoothAdapter.STATE_TURNING_ON: //필요치 않은 상태값
							Log.d("VillizineMain", "Bluetooth STATE_TURNING_ON");
							break;
					}
				}

				if ( action.equals(LocationManager.PROVIDERS_CHANGED_ACTION) ) {
					boolean locationOn = isLocationOn();
					// Providers-changed fires for any provider change, so the refresh runs only
					// when the combined on/off result actually flips.
					if ( g_App.getLocationOn() != locationOn ) {
						g_App.setLocationOn(locationOn);
						refreshSmartDoor();
					}
				}
			}
		};

		// From API 26 the three-argument overload is used with RECEIVER_EXPORTED; older versions
		// use the plain call.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			//Android O 버전 대응
			registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			registerReceiver(mReceiver, filter);
		}
	}

	private void refreshSmartDoor() //블루투스와 Location 설정에 따른 리스너의 최신화
	{
		// Nothing to do before login or while the smart-door panel is hidden; the rest needs the
		// login user's apartment code.
		if ( !g_App.isLogin() ) {
			return;
		}

		if ( m_lySmartDoorAndFireInspection.getVisibility() == View.GONE ) {
			return;
		}

		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		// The local on/off switch is stored per apartment, so the key is the fixed prefix plus the
		// user's apartment code.
		boolean isServiceLocalOn = m_preference.getValue("PREF_DOOR_SERVICE_LOCAL_ON" + userInfo.strAptCode, false);

		boolean isBluetoothOn = g_App.getBluetoothOn();
		boolean isLocationOn = g_App.getLocationOn();
		boolean isIgnoringPowerOptimization = isPowerManagerOn();

		// The service is wanted only when all four conditions hold; losing any one marks the scan
		// as stopped and shows the "E" view.
		if ( isServiceLocalOn && isBluetoothOn && isLocationOn && isIgnoringPowerOptimization ) {
			// A non-null service intent means the service is already running, so only the view is
			// updated and no second start happens.
			if ( SmartDoorService.serviceIntent != null ) {
				setSmartdoorView("N");
				return;
			}

			start_service_smartdoor();
		} else {
			m_preference.put("PREF_DOOR_SERVICE_SCAN_ING", false);

			setSmartdoorView("E");		//서비스가 중지되어 있는 상태
		}
	}

	@Override
	protected void onActivityResult(int iRequestCode, int iResultCode, Intent data)
	{
		super.onActivityResult(iRequestCode, iResultCode, data);

		// 결과가 OK가 아닌 경우 종료
		if (iResultCode != -1) {
			finish();
		}
		else
		{
			switch (iRequestCode) {
				case 0: {
					m_bFireRefreshActivity = true;	//다시 splash이후에 다시 리프래쉬 하기 위해서
				}
				break;
				case 1: {
					m_bSYSNoticePopup = true;
					//기존 인텐트의 MESSAGE 데이터를 지우고 다시 셋해준다.
					Intent intent = getIntent();
					// The message extra is blanked so the next onResume reads "" instead of
					// showing the same popup again.
					intent.putExtra("MESSAGE", "");
					setIntent(intent);
				}
				break;
				case 2:
				{
					m_bSYSNoticePopup = true;
				}
				break;
				default: break;
			}
		}
	}

	private void setViewPager()
	{
		m_viewPagerMain = (ViewPager)findViewById(R.id.viewpager_main);

		if(m_viewPagerMain == null)
			return;

		m_viewPagerMain.setAdapter(new ViewPagerAdapter(this));
		m_viewPagerMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// This method will be invoked when the current page is scrolled
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			// This method will be invoked when a new page becomes selected.
			@Override
			public void onPageSelected(int position) {
				TopHeaderLayout topHeaderLayout = getTopHeaderLayout();

				if (topHeaderLayout == null) {
					return;
				}

				SlidingMenu slidingMenu = topHeaderLayout.getSlidingMenu();

				if (slidingMenu == null) {
					return;
				}

				// Full-screen swipe opens the sliding menu only on the first page; other pages
				// need the edge margin so page swipes stay with the ViewPager.
				if (position != 0) {
					slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
				} else {
					slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				}
			}

			// Called when the scroll state changes:
			// SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		m_viewPagerMain.setCurrentItem(0);
	}

	private void checkFirstDownload()
	{
		// The flag defaults to true and is cleared only inside the logged-out branch, so a
		// logged-in first run leaves it set and the prompt can still appear after logout.
		if(m_preference.getValue("PREF_FIRST_DOWNLOAD_FLAG", true))
		{
			if (g_App.isLogin() == false) //로그인한 유저에게는 회원가입 안내 메세지를 표시하지 않도록 함
			{
				m_bFirstDownload = true;
				m_bSYSNoticePopup = true;
				m_preference.put("PREF_FIRST_DOWNLOAD_FLAG", false);

				new AlertDialog.Builder(this, R.style.custom_alert)
						.setMessage("설치해주셔서 감사합니다!^^\n회원가입 하시겠어요?")
						.setPositiveButton(R.string.positive_button, new android.content.DialogInterface.OnClickListener() {
							public void onClick(android.content.DialogInterface dialog, int which) {
								Intent intent = new Intent(VillizineMain.this, VillizineUserConditionAgree.class);
								startActivity(intent);
							}
						}).setNegativeButton(R.string.cancel, null).show();
			}
		}
	}

	private void checkPermissionPush() { //기기의 알림설정이 꺼져 있으면 30일마다 알림 허용을 안내한다.
		if(g_App.isLogin() == false) return;

		String strNowDate = DateUtility.getNowDate_Pattern("yyyyMMdd");
		String strLastPushCheckDate = m_preference.getValue("PREF_LAST_SYSTEMPUSH_CHECKDATE", "");
		String strMessage;

		// First run only records today's date; the prompt can appear at the earliest 30 days
		// later.
		if(strLastPushCheckDate != null && strLastPushCheckDate.contentEquals("") == false)
		{
			int nNowDate = Integer.parseInt(strNowDate);
			// Dates compare as yyyyMMdd integers, which keeps calendar order; e.g. last check
			// 20240110 gives a next date of 20240209.
			int nNextLastPushCheckDate = Integer.parseInt(DateUtility.getNextNDay_YYYYMMDD(strLastPushCheckDate, 30)); //마지막 안내 날짜에서 30일을 더해서 처리한다.

			if(nNowDate < nNextLastPushCheckDate)
				return;

			// The date is saved before checking the system setting, so the 30-day wait restarts
			// even when notifications are already on and no dialog is shown.
			m_preference.put("PREF_LAST_SYSTEMPUSH_CHECKDATE", strNowDate);

			// The message names gate passes only when a smart-door start date is set, and
			// entry/exit alerts only when a parking company is set.
			if(!g_App.getLoginUserInfo().strSmartDoorStartDate.contentEquals(""))
				strMessage = "앱 알림이 차단되어 있습니다.\n\n관리사무소에서 보내는 공지와 투표 안내, 빌게이트 출입증";
			else
				strMessage = "앱 알림이 차단되어 있습니다.\n\n관리사무소에서 보내는 공지와 투표 안내";

			if(!g_App.getLoginUserInfo().strAptParkingCompany.contentEquals(""))
				strMessage += ", 입출차 통보";

			strMessage += "를 포함한 모든 알림을 수신할 수 없습니다." + "\n\n" + "알림을 허용 하시겠습니까?";

			//실제 권한이 설정된 상태에서는 동작하지 않는다.
			if(NotificationManagerCompat.from(m_context).areNotificationsEnabled() == false)
			{
				new AlertDialog.Builder(m_context, R.style.custom_alert)
						.setTitle("앱 알림 설정").setMessage(strMessage).setCancelable(false)
						.setNegativeButton(R.string.notnow,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).setPositiveButton(R.string.positive_button, new android.content.DialogInterface.OnClickListener() {
					public void onClick(android.content.DialogInterface dialog, int which) {
						m_PermissionChk.AppSettingScreenMove();
					}
				}).show();
			}
		}
		else
		{
			m_preference.put("PREF_LAST_SYSTEMPUSH_CHECKDATE", strNowDate);
		}
	}

	private void refreshActivity() //화면으로 되돌아 올때 메인 데이터를 다시 요청한다
	{
		String strRequestMainViewAptCode = g_App.getCurRequestAptCode();

		// An empty or "0" current code falls back to the last saved code, then to "1".
		if (strRequestMainViewAptCode == null || strRequestMainViewAptCode.contentEquals("") == true || strRequestMainViewAptCode.contentEquals("0") == true )
		{
			strRequestMainViewAptCode = m_preference.getValue("PREF_LAST_APTCODE", "1");
			if (strRequestMainViewAptCode == null || strRequestMainViewAptCode.contentEquals("") == true || strRequestMainViewAptCode.contentEquals("0") == true )
				strRequestMainViewAptCode = "1";
		}

		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		int nCanUse = VillizineAuthority.getAuthority(userInfo, strRequestMainViewAptCode);
		String strDong = "";
		String strHo = "";

		// Code "1" is always requested with fixed dong/ho "101"; other codes send the user's own
		// dong/ho only when the authority level is 3, else blanks.
		if(strRequestMainViewAptCode.contentEquals("1"))
		{
			strDong = "101";
			strHo = "101";
		}
		else if(nCanUse == 3) {
			strDong = userInfo.strDong;
			strHo = userInfo.strHo;
		}

		String strThisPhoneNumber = g_App.getThisPhoneNumber();

		// "0" and "" from getThisPhoneNumber show different warnings, but the request still goes
		// out in both cases.
		if (strThisPhoneNumber.contentEquals("0"))
			new AlertDialog.Builder(VillizineMain.this, R.style.custom_alert).setTitle("오류")
					.setMessage("안드로이드 권한정책 변경으로 인하여 오류가 발생하였습니다. 소유주투표나 일부 메뉴기능이 정상적으로 운영되지 않을수 있습니다. 고객센터로 문의 주세요.")
					.setPositiveButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {
						public void onClick(android.content.DialogInterface dialog, int which) {

						}
					}) .show();
		else if (strThisPhoneNumber.contentEquals(""))
			new AlertDialog.Builder(VillizineMain.this, R.style.custom_alert).setTitle("오류").setMessage("공기계나 유심에 등록된 번호가 다를경우 소유주투표 기능이 정상적으로 운영되지 않습니다. 개통된 휴대폰을 사용해주세요.").setPositiveButton(R.string.confirm,
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(android.content.DialogInterface dialog, int which) {

						}
					}).show();

		String strUserLevel = "";
		String strUserId = "";
		String strUserName = "";

		if (g_App.isLogin()) {
			strUserId = userInfo.strUserId;
			strUserLevel = userInfo.strUserLevel;
			strUserName = userInfo.strUserName;
		}

		requestMainData(strRequestMainViewAptCode, "", strDong, strHo, strUserLevel, strThisPhoneNumber, strUserId, strUserName);
	}

	private void requestMainData(String strAptCode, String strAreaCode, String strDong, String strHo, String strRequestUserLevel,
								 String strThisPhoneNumber, String strUserId, String strUserName) //POST로 데이터 왕복
	{
		// Same emptiness rule as refreshActivity; from there this can only trip on a null-free
		// empty input if the fallback is changed.
		if (strAptCode == null || strAptCode.contentEquals("") || strAptCode.contentEquals("0")) {
			showToast("메인 데이터를 조회하는데 필요한 필수 정보를 가져오는데 실패했습니다. 개발자에게 문의해주세요.");
			return;
		}

		m_strRequestAptCode = strAptCode;

		VillizineUserInfo villizineUserInfo = g_App.getLoginUserInfo();

		String strAptCodeGCM = "";

		if(villizineUserInfo != null) {
			if (villizineUserInfo.strAptCode == null) {
				strAptCodeGCM = "";
			} else if (villizineUserInfo.strAptCode.equals("")) {
				strAptCodeGCM = "";
			} else {
				strAptCodeGCM = villizineUserInfo.strAptCode;
			}
		}

		String strPostURL = g_App.getWAS_ROOT() + "apt_main.jsp";
		HttpEncryptCommThread thread = new HttpEncryptCommThread(VillizineMain.this, m_handlerGetMain);

		thread.setStrPostURL(strPostURL);
		thread.setBuffer("SID", "select_main");
		thread.setBuffer("AptCode", strAptCode); //필수 항목 삭제하지 말것
		thread.setBuffer("AreaCode", strAreaCode);
		thread.setBuffer("RequestUserLevel", strRequestUserLevel);
		thread.setBuffer("Dong", strDong);
		thread.setBuffer("Ho", strHo);
		thread.setBuffer("UserId", strUserId);

		// The phone number is sent only for logged-in users and only when non-empty.
		if ( g_App.isLogin() ) {
			if ( strThisPhoneNumber != null && !strThisPhoneNumber.contentEquals("") ) {
				thread.setBuffer("ThisPhoneNumber", strThisPhoneNumber);
			}
		}

		thread.setBuffer("UserAptCode", strAptCodeGCM);
		thread.setBuffer("UserName", strUserName);

		thread.start();
	}
}
