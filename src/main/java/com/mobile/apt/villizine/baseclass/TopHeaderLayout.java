/*
 * Builds the app's top header bar and, unless an XML attribute turns it off, a left sliding menu
 * attached to the host activity's window. Construction inflates the header layout, creates and
 * attaches the menu, then looks up the header and menu views and sends every menu item's click to
 * one shared listener. Each click handler reads the login state and the logged-in user's apartment
 * code, level and partner fields held by the GlobalApplication, then either shows a prompt dialog
 * or starts the matching activity and closes the menu. changeLayoutByUserInfo recomputes which
 * menu rows are visible or enabled from that same user record, and it runs again before the left
 * button opens the menu and after logout. The host context must be an Activity, and the
 * login-status callbacks cast it to BaseAppCompatActivity or BaseActivity.
 */
package com.mobile.apt.villizine.baseclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.SettlementAdmin;
import com.mobile.apt.villizine.VillizineMain;
import com.mobile.apt.villizine.affiliate.VillizineAffiliateAdminList;
import com.mobile.apt.villizine.affiliate.VillizineAffiliateMain;
import com.mobile.apt.villizine.affiliate.VillizineAffiliateMainEx;
import com.mobile.apt.villizine.aptinfo.VillizineLookAroundApt;
import com.mobile.apt.villizine.aptinfo.VillizineMenuAptInfo;
import com.mobile.apt.villizine.community.view.VillizineCommunityBase;
import com.mobile.apt.villizine.csnotice.VillizineCSNoticeAptMain;
import com.mobile.apt.villizine.csnotice.VillizineCSNoticeMain;
import com.mobile.apt.villizine.defectrepair.view.DefectRepairInfoList;
import com.mobile.apt.villizine.laundry.view.activity.VzLaundryAdminList;
import com.mobile.apt.villizine.parking.VillizineParkingAdminMain;
import com.mobile.apt.villizine.parking.VillizineParkingCompanyInOutList;
import com.mobile.apt.villizine.parking.VillizineParkingCompanyMain;
import com.mobile.apt.villizine.parking.VillizineParkingRegistrationList;
import com.mobile.apt.villizine.partner.view.CommonAdminReservationList;
import com.mobile.apt.villizine.place.VillizinePlaceEdit;
import com.mobile.apt.villizine.place.VillizinePlaceManager;
import com.mobile.apt.villizine.setting.VillizineSetting;
import com.mobile.apt.villizine.smartdoor_integrated.view.SmartDoorIntegratedMain;
import com.mobile.apt.villizine.sysmenu.VillizineAppUsingInfoSysAdmin;
import com.mobile.apt.villizine.sysnotice.VillizineSYSNoticeList;
import com.mobile.apt.villizine.userinfo.VillizineUserAccountLoginGateDialogActivity;
import com.mobile.apt.villizine.userinfo.VillizineUserInfoSearchList;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.userinfo.VillizineUserProfile;
import com.mobile.apt.villizine.userinfo.VillizineUserSelectApt;
import com.mobile.apt.villizine.util.CircleImageView;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.SmartDoorService;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineDialog;
import com.mobile.apt.villizine.util.VillizinePreference;
import com.mobile.apt.villizine.util.VillizineWebViewActivity;
import com.mobile.apt.villizine.vote.VillizineVoteTempOfflineConfirm;
import com.mobile.apt.villizine.vote.VillizineVoteTempVisitSearchUser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A RelativeLayout that is the visible header and also owns the sliding menu. The
 * View.OnClickListener it implements is attached only to the title view; menu items use the
 * separate m_onClickListener field.
 */
public class TopHeaderLayout extends RelativeLayout implements
		View.OnClickListener {
	/**
	 * Context from the constructor, used to start activities, build dialogs and open preferences.
	 * InitSlidingMenu casts it to Activity, so an activity context is required whenever the
	 * sliding menu is in use.
	 */
	private Context	m_context				= null;
	/**
	 * Application object set in init. It supplies the login state, the user record, the current
	 * apartment code and feature flags. It stays null in the layout editor or when init returns
	 * early.
	 */
	private GlobalApplication g_App			= null;
	
	/**
	 * Null when the sliding menu is turned off or the window already carries one. All menu view
	 * fields below are looked up through this object, so they stay null whenever it is null.
	 */
	private SlidingMenu m_SlidingMenu 		= null;
	private Button m_btnLeft				= null;
	/**
	 * Looked up as a TextView from the header layout. setCustomTitle switches between it and
	 * m_txtvTopHeader.
	 */
	private TextView m_imgvTitleLogo		= null;
	private ImageView m_imgvTopHeaderLeftIcon = null;
	private TextView m_txtvTopHeader		= null;
	/**
	 * Inner header container; the overridden setBackgroundResource paints this view instead of the
	 * outer layout.
	 */
	private RelativeLayout m_lyTopHeaderBackground 	= null;
	private RelativeLayout m_lySubTitle 	= null;
	private TextView m_txtvSubTitle 		= null;

	/********************************* 슬라이딩 메뉴 관련 *********************************/
	private CircleImageView m_imgvProfileImage = null;
	/**
	 * The views from here on live inside the sliding menu layout, not in the header, and
	 * onRegisterHandler fills them only when a menu exists.
	 */
	private TextView m_txtvDevelopMode 	= null;
	private TextView m_txtvLoginUserNickName = null;
	private TextView m_txtvUserLevel 	= null;
	private TextView m_txtUserAptName 	= null;
	private TextView m_txtvLoginText		= null;
	private Button m_btnLogin				= null;
	private Button m_btnAptHome 			= null;
	private Button m_btnAptInfo 			= null;
	private Button m_btnCsNoticeApt 		= null;
	private Button m_btnLookAround 	= null;
	private LinearLayout m_lyLookAround	= null;
	private Button m_btnParkingUser 		= null;
	private LinearLayout m_lylineParkingUser = null;
	private Button m_btnAptCommunity 		= null;
	private LinearLayout m_lyAptCommunity	= null;

	private Button m_btnDogBeauty 		= null;
	private LinearLayout m_lyDogBeauty	= null;
	private Button m_btnPartner_Manager	= null;
	private LinearLayout m_lyPartner_Manager	= null;
	private Button m_btnSysNotice 		= null;
	private Button m_btnCsNotice 			= null;
	private Button m_btnSmartDoor			= null;
	private Button m_btnSetting			= null;
	private Button m_btnAffiliate			= null;
	/**
	 * Container for the privileged rows. changeLayoutByUserInfo shows it when at least one of its
	 * rows applies to the current user, and hides it otherwise.
	 */
	private LinearLayout m_lyOnlyShowAdmin = null;
	private Button m_btnDefectRepair	= null;
	
	/**
	 * Menu container that onWindowFocusChanged stretches to the display height each time the
	 * window gains focus.
	 */
	protected LinearLayout m_lyMenuChangeSize = null;
	
	private LinearLayout m_lyVoteVisit    = null;
	private Button m_btnVoteVisit			= null;
	private LinearLayout m_lyVoteOfflineConfirm = null;
	private Button m_btnVoteOfflineConfirm	= null;

	private LinearLayout m_lyParkingAdmin = null;
	private Button m_btnParkingAdmin	= null;
	private LinearLayout m_lyAddAccount = null;
	private Button m_btnAddAccount	= null;
	private LinearLayout m_lyChangeAccount = null;
	private Button m_btnChangeAccount	= null;
	private LinearLayout m_lySearchUsingApart = null;
	private Button m_btnSearchUsingApart = null;
	private LinearLayout m_lyUserInfoSearch = null;
	private Button m_btnUserInfoSearch = null;
	/**
	 * Defaults to true and is overwritten from the first attribute of the TopHeaderLayout
	 * styleable. When it is false, no menu is created, and changeLayoutByUserInfo and
	 * setDevelopMode return immediately.
	 */
	private Boolean m_bUseSlidingMenu 			=	true;
	private LinearLayout line_parking_admin = null;

	private LinearLayout m_lyAffiliateAdmin = null;
	private Button m_btnAffiliateAdmin	= null;
	private Button m_btnPlaceAdmin = null;

	/**
	 * Constructor for views created in code. No attributes are read, so the sliding menu stays on.
	 * In the layout editor preview nothing is inflated.
	 */
	public TopHeaderLayout(Context context) {
		super(context);
		m_context	= context;

		if(!this.isInEditMode())
			init(m_context);
	}

	/**
	 * Constructor used by XML inflation. The attributes are read before init because
	 * InitSlidingMenu depends on the flag they set.
	 */
	public TopHeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_context	= context;

		if(!this.isInEditMode())
		{
			// Must run before init: InitSlidingMenu reads m_bUseSlidingMenu, which this call sets.
			setAttributes(attrs);
			init(m_context);
		}
	}

	/**
	 * Reads the header's styleable attributes from XML. Only index 0 is used.
	 */
	private void setAttributes(AttributeSet attrs)
	{
		if(m_context == null)
			return;
		
		TypedArray typedArray	= m_context.obtainStyledAttributes(attrs, R.styleable.TopHeaderLayout);
		if(typedArray == null)
			return;
		
		// Index 0 is the first attribute declared in R.styleable.TopHeaderLayout. When the XML
		// omits it, the default true keeps the sliding menu.
		m_bUseSlidingMenu		= typedArray.getBoolean(0, true);
	} 

	/**
	 * The order of steps matters. The header is inflated first so findViewById can find its views.
	 * The menu is created before onRegisterHandler because the menu lookups go through
	 * m_SlidingMenu. Listeners are registered last because that step dereferences the views found
	 * earlier.
	 */
	private void init(Context context) {
		if(context == null)
			return;
		
		m_context	= context;
		g_App 		= (GlobalApplication)m_context.getApplicationContext();
		if( g_App == null)
			return;
		
		LayoutInflater mInflaterService = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(mInflaterService == null)
			return;
		
		// With attachToRoot set to true, the inflated views become children of this layout, so
		// this.findViewById finds them in onRegisterHandler.
		mInflaterService.inflate(R.layout.layout_top_header, this, true);
		
		InitSlidingMenu();

		onRegisterHandler();
		onRegisterListner();
	}

	/**
	 * The background goes to the inner ly_topheader container, which init has looked up, rather
	 * than to this outer layout.
	 */
	@Override
	public void setBackgroundResource(int resid) {
		m_lyTopHeaderBackground.setBackgroundResource(resid);
	}

	/**
	 * Looks up the header views every time, and the menu views only when a sliding menu exists.
	 */
	private void onRegisterHandler() {
		m_btnLeft = (Button) findViewById(R.id.btn_left);
		m_imgvTitleLogo = (TextView) findViewById(R.id.imgv_maintitle);
		// Only the title view is wired to this object's own onClick; the menu items use
		// m_onClickListener instead.
		if (m_imgvTitleLogo != null)
			m_imgvTitleLogo.setOnClickListener(this);
		m_imgvTopHeaderLeftIcon = (ImageView)findViewById(R.id.imgv_topheader_lefticon);
		m_txtvTopHeader = (TextView) findViewById(R.id.txtv_topheader_title);
		m_lyTopHeaderBackground = (RelativeLayout) findViewById(R.id.ly_topheader);
		
		// Without a sliding menu the header works alone, and every menu field below stays null.
		if(m_SlidingMenu == null)
			return;
		
		// These lookups search the layout installed by setMenu in InitSlidingMenu, not the header
		// layout.
		m_lyMenuChangeSize = (LinearLayout) m_SlidingMenu.findViewById(R.id.ly_menuchangesize);
		
		m_txtvDevelopMode 	= (TextView) m_SlidingMenu.findViewById(R.id.txtv_develop);
		m_imgvProfileImage = (CircleImageView) m_SlidingMenu.findViewById(R.id.imgv_profile);
		m_txtvLoginUserNickName = (TextView) m_SlidingMenu.findViewById(R.id.txtv_login_usernickname);
		m_txtvUserLevel 	= (TextView) m_SlidingMenu.findViewById(R.id.txtv_userlevel);
		m_txtUserAptName 	= (TextView) m_SlidingMenu.findViewById(R.id.txtv_user_apt_name);
		m_txtvLoginText		= (TextView) m_SlidingMenu.findViewById(R.id.txtv_login);
		m_btnLogin			= (Button) m_SlidingMenu.findViewById(R.id.btn_login);
		m_btnAptHome 		= (Button) m_SlidingMenu.findViewById(R.id.btn_apthome);
		m_btnAptInfo 		= (Button) m_SlidingMenu.findViewById(R.id.btn_aptinfo);
		m_btnCsNoticeApt 		= (Button) m_SlidingMenu.findViewById(R.id.btn_csnotice_apt);
		m_btnParkingUser 		= (Button) m_SlidingMenu.findViewById(R.id.btn_parking_user);
		m_lylineParkingUser		= (LinearLayout)m_SlidingMenu.findViewById(R.id.line_parking_user);
		m_btnLookAround 		= (Button) m_SlidingMenu.findViewById(R.id.btn_lookaround);
		m_lyLookAround 		= (LinearLayout) m_SlidingMenu.findViewById(R.id.ly_lookaround);
		m_btnSysNotice 		= (Button) m_SlidingMenu.findViewById(R.id.btn_sysnotice);
		m_btnCsNotice 		= (Button) m_SlidingMenu.findViewById(R.id.btn_csnotice);

		m_btnSmartDoor		= (Button) m_SlidingMenu.findViewById(R.id.btn_SmartDoor);
		m_btnSetting		= (Button) m_SlidingMenu.findViewById(R.id.btn_setting);
		m_btnAffiliate		= (Button) m_SlidingMenu.findViewById(R.id.btn_affiliate);
		m_btnAptCommunity 		= (Button) m_SlidingMenu.findViewById(R.id.btn_aptcommunity);
		m_lyAptCommunity 		= (LinearLayout) m_SlidingMenu.findViewById(R.id.line_aptcommunity);
		m_btnPartner_Manager 		= (Button) m_SlidingMenu.findViewById(R.id.btn_partner_manager);
		m_lyPartner_Manager 		= (LinearLayout) m_SlidingMenu.findViewById(R.id.line_partner_manager);
		
		m_lyOnlyShowAdmin	= (LinearLayout) m_SlidingMenu.findViewById(R.id.ly_only_show_admin);
		
		m_lyVoteVisit		= (LinearLayout) m_SlidingMenu.findViewById(R.id.ly_vote_visit);
		m_lyVoteOfflineConfirm= (LinearLayout) m_SlidingMenu.findViewById(R.id.ly_vote_offline_confirm);
		m_lyAddAccount = (LinearLayout) m_SlidingMenu.findViewById(R.id.ly_add_account);
		m_lyChangeAccount	= (LinearLayout) m_SlidingMenu.findViewById(R.id.ly_change_account);
		m_lySearchUsingApart = (LinearLayout) m_SlidingMenu.findViewById(R.id.ly_search_using_apt);
		
		
		m_btnVoteVisit 		= (Button) m_SlidingMenu.findViewById(R.id.btn_vote_visit);
		m_btnVoteOfflineConfirm = (Button) m_SlidingMenu.findViewById(R.id.btn_vote_offline_confirm);
		m_lyParkingAdmin	= (LinearLayout) m_SlidingMenu.findViewById(R.id.ly_parking);
		m_btnParkingAdmin 		= (Button) m_SlidingMenu.findViewById(R.id.btn_parking_admin);
		m_btnAddAccount  	= (Button) m_SlidingMenu.findViewById(R.id.btn_add_account);
		m_btnChangeAccount 		= (Button) m_SlidingMenu.findViewById(R.id.btn_change_account);
		m_btnSearchUsingApart  	= (Button) m_SlidingMenu.findViewById(R.id.btn_search_using_apt);

		m_lyAffiliateAdmin = (LinearLayout) m_SlidingMenu.findViewById(R.id.ly_affiliate_admin);
		m_btnAffiliateAdmin = (Button) m_SlidingMenu.findViewById(R.id.btn_affiliate_admin);

		m_btnDefectRepair	= (Button) m_SlidingMenu.findViewById(R.id.btn_defectrepair);

		m_lyUserInfoSearch = (LinearLayout) m_SlidingMenu.findViewById(R.id.ly_userinfo_search);
		m_btnUserInfoSearch  	= (Button) m_SlidingMenu.findViewById(R.id.btn_userinfo_search);
		m_btnPlaceAdmin = (Button)  m_SlidingMenu.findViewById(R.id.btn_place_admin);
	}

	/**
	 * Registers the shared listener on every menu item. Each of these ids must exist in the menu
	 * layout, because a null view here throws a NullPointerException.
	 */
	private void onRegisterListner() {
        if(m_SlidingMenu == null)
            return;
            
		m_txtvDevelopMode.setOnClickListener(m_onClickListener);
		m_btnLogin.setOnClickListener(m_onClickListener);
		m_btnAptHome.setOnClickListener(m_onClickListener);
		m_btnAptInfo.setOnClickListener(m_onClickListener);
		m_btnCsNoticeApt.setOnClickListener(m_onClickListener);
		m_btnParkingUser.setOnClickListener(m_onClickListener);
		m_btnLookAround.setOnClickListener(m_onClickListener);
		
		m_btnSysNotice.setOnClickListener(m_onClickListener);
		m_btnCsNotice.setOnClickListener(m_onClickListener);
		m_btnSetting.setOnClickListener(m_onClickListener);
		m_btnVoteVisit.setOnClickListener(m_onClickListener);
		m_btnVoteOfflineConfirm.setOnClickListener(m_onClickListener);
		m_btnAddAccount.setOnClickListener(m_onClickListener);
		m_btnParkingAdmin.setOnClickListener(m_onClickListener);
		m_btnChangeAccount.setOnClickListener(m_onClickListener);
		m_btnSearchUsingApart.setOnClickListener(m_onClickListener);
		m_btnUserInfoSearch.setOnClickListener(m_onClickListener);
		
		m_btnSmartDoor.setOnClickListener(m_onClickListener);
		m_btnAptCommunity.setOnClickListener(m_onClickListener);
		m_btnPartner_Manager.setOnClickListener(m_onClickListener);
		m_btnAffiliate.setOnClickListener(m_onClickListener);

		m_btnAffiliateAdmin.setOnClickListener(m_onClickListener);
		m_btnDefectRepair.setOnClickListener(m_onClickListener);
		m_btnPlaceAdmin.setOnClickListener(m_onClickListener);

		// The profile row is looked up locally and null-checked, so the menu layout may leave it
		// out.
		LinearLayout ly_user_profile = (LinearLayout) m_SlidingMenu.findViewById(R.id.ly_user_profile);
		if( ly_user_profile != null)
			ly_user_profile.setOnClickListener(m_onClickListener);
	}

	/**
	 * A single listener for all menu items that dispatches on the clicked view's id. Ids not
	 * listed fall to default and are ignored.
	 */
	OnClickListener m_onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The same button toggles the session: it shows the logout confirmation when logged in
			// and opens the login screen otherwise.
			case R.id.btn_login:
						if(g_App.isLogin())
						{
							doLogout();
						} else
						{
							doLogin();
						}
				break;	
			// The profile header opens the profile screen for a logged-in user and the login
			// screen for anyone else.
			case R.id.ly_user_profile:
				if(g_App.isLogin())
					goUserProfileActivity();
				else
					doLogin();
				
				break;	
			case R.id.btn_apthome:
				// getMyAptCode has already shown its own prompt whenever it returns "", so the
				// click ends silently here. A null, empty or "0" code counts as no apartment.
				String strAptCode = getMyAptCode();
				if( strAptCode == null || strAptCode.contentEquals("") || strAptCode.contentEquals("0"))
					return;

				// The chosen code is stored on the application before the main screen starts.
				g_App.setCurRequestAptCode(strAptCode);

				Intent intent = new Intent(m_context, VillizineMain.class);
				// CLEAR_TOP together with SINGLE_TOP reuses an existing VillizineMain and finishes
				// every activity above it in the task.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				m_context.startActivity(intent);

				// Tells the host activity to refresh its login-dependent UI. Any context that is
				// not a BaseAppCompatActivity is cast to BaseActivity.
				if (m_context instanceof BaseAppCompatActivity ) {
					((BaseAppCompatActivity) m_context).onChangeLoginStatus();
				} else {
					((BaseActivity) m_context).onChangeLoginStatus();
				}

				if (m_SlidingMenu != null)
					m_SlidingMenu.toggle();
				break;
			case R.id.btn_aptinfo:
				goAptInfoActivity();
				break;

			case R.id.btn_parking_user:
				goParkingUserActivity();
				break;

			case R.id.btn_aptcommunity:
				goAptCommunity();
				break;
			case R.id.btn_partner_manager:
				goPartnerMenu();
				break;
			case R.id.btn_lookaround:
				goLookAroundActivity();
				break;
			case R.id.btn_sysnotice:
				goSYSNoticeActivity();
				break;
			case R.id.btn_csnotice_apt:
				goCSNoticeAptActivity();
				break;
			case R.id.btn_csnotice:
				goCSNoticeActivity();
				break;
			case R.id.btn_SmartDoor:
				goSmartDoorActivity();
				break;
			case R.id.btn_setting:
				goSettingActivity();
				break;
			case R.id.btn_vote_visit:
				goVoteVisitActivity();
				break;
			case R.id.btn_vote_offline_confirm:
				goVoteOfflineConfirmActivity();
				break;
			case R.id.btn_change_account:
				requestLoginChange();
				break;
			case R.id.btn_search_using_apt:
				goSearchUsingApartActivity();
				break;
			case R.id.txtv_develop:
				// Flips between the development server and the production server. The label is
				// updated to show the newly chosen mode, and the HTTP helper is recreated so later
				// requests use the new setting.
				if( g_App.isDevMode())
				{
					g_App.setDevServerMode(false);
					m_txtvDevelopMode.setText("[현재 운영 모드 접속 중]");
					HttpCommThreadHelper.createInstance(m_context);
				} else
				{
					g_App.setDevServerMode(true);
					m_txtvDevelopMode.setText("[현재 개발 모드 접속 중]");
					HttpCommThreadHelper.createInstance(m_context);
				}
				
				// Logs the current user in again under the newly chosen mode. With no user record
				// it only notifies the host activity.
				requestLoginChange();
				break;
			case R.id.btn_parking_admin:
				goParkingAdminActivity();
				break;
			case R.id.btn_add_account:
				requestAddAccount();
				break;
			case R.id.btn_affiliate:
				goAffiliate();
				break;
			case R.id.btn_affiliate_admin:
				goAffiliateActivity();
				break;
			case R.id.btn_defectrepair:
				// Starts without flags and leaves the menu as it is.
				Intent defectIntent = new Intent(m_context, DefectRepairInfoList.class);
				m_context.startActivity(defectIntent);
				break;
			case R.id.btn_userinfo_search:
				goSearchUserInfoActivity();
				break;
			case R.id.btn_place_admin:
				// Starts without flags and leaves the menu as it is.
				Intent placeIntent = new Intent(m_context, VillizinePlaceManager.class);
				m_context.startActivity(placeIntent);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * SlidingMenu.toggle flips the menu between open and closed. When called from a menu click the
	 * menu is open, so this closes it; called with the menu closed, it would open it.
	 */
	public void doLogin() {
		Intent intent = new Intent(m_context, VillizineUserLogin.class);
		m_context.startActivity(intent);
		
		if (m_SlidingMenu != null)
			m_SlidingMenu.toggle();
	}

	/**
	 * Asks for confirmation first. On OK it ends the session, resets the door preferences, stops
	 * the door service when one is recorded, redraws the menu, notifies the host, and finally
	 * drops the auto-login flag and the stored password.
	 */
	public void doLogout() {
		final VillizineDialog villizineDialog = new VillizineDialog(m_context, "", "로그아웃 하시겠습니까?");
		villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Runs first so every later step sees the logged-out state.
				g_App.logout(m_context);

				VillizinePreference pref = new VillizinePreference(m_context);
				// The stored door list is emptied, and the scan and boot flags are set to false.
				pref.put("PREF_DOOR_UUID_LIST", "");
				pref.put("PREF_DOOR_SERVICE_SCAN_ING", false);
				pref.put("PREF_DOOR_SERVICE_BOOT_ON", false);

				// The stop request is sent only when SmartDoorService.serviceIntent is non-null.
				if(SmartDoorService.serviceIntent!=null)
				{
					Intent intent = new Intent(m_context, SmartDoorService.class);
					m_context.stopService(intent);
				}
				
				// Runs after g_App.logout, so isLogin() is false and the logged-out branch of the
				// menu is drawn.
				changeLayoutByUserInfo();
				if (m_context instanceof BaseAppCompatActivity) {
					((BaseAppCompatActivity) m_context).onChangeLoginStatus();
				} else {
					((BaseActivity) m_context).onChangeLoginStatus();
				}

				// The saved credentials are removed only after the host has been told that the
				// login status changed.
				pref.remove("PREF_AUTO_LOGIN");
				pref.remove("PREF_USER_PWD");
			}
		});
		villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(villizineDialog!=null && villizineDialog.isShowing())
					villizineDialog.dismiss();
			}
		});
		villizineDialog.show();
	}

	/**
	 * SINGLE_TOP reuses the profile screen if it is already on top instead of stacking a second
	 * copy.
	 */
	public void goUserProfileActivity() {
		Intent intent = new Intent(m_context, VillizineUserProfile.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		m_context.startActivity(intent);
		
		if (m_SlidingMenu != null)
			m_SlidingMenu.toggle();
	}

	public void goAptInfoActivity() {
		String strClassName = "";
		// Reads the host's class name relative to the application package for the comparison
		// below.
		if (m_context instanceof BaseAppCompatActivity ) {
			strClassName = ((BaseAppCompatActivity) m_context).getLocalClassName();
		} else {
			strClassName = ((BaseActivity) m_context).getLocalClassName();
		}

		// When the host's local class name is exactly "VillizineMenuAptInfo", the menu is only
		// closed and no new screen is started.
		if( strClassName.contentEquals("VillizineMenuAptInfo"))
		{
			if (m_SlidingMenu != null)
				m_SlidingMenu.toggle();
			
			return;
		}
		
		Intent intent = new Intent(m_context, VillizineMenuAptInfo.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		m_context.startActivity(intent);
		
		if (m_SlidingMenu != null)
			m_SlidingMenu.toggle();
	}

	/**
	 * Applies three gates in order: the user must be logged in, the user must have a usable
	 * apartment code, and only then does the notice screen start. Each failed gate offers the
	 * screen that fixes it.
	 */
	public void goCSNoticeAptActivity() {
		if (!g_App.isLogin()) {
			new AlertDialog.Builder(m_context, R.style.custom_alert).setTitle("로그인").setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠어요?")
			.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(m_context, VillizineUserLogin.class);
					m_context.startActivity(intent);
					
					if (m_SlidingMenu != null)
						m_SlidingMenu.toggle();
				}
			}).setNegativeButton(R.string.negative_button, null).show();
			return;
		}

		VillizineUserInfo  userinfo = g_App.getLoginUserInfo();
		// A null user record skips the apartment check, and the notice screen opens anyway.
		if (userinfo != null) {
			String strAptCode = userinfo.strAptCode;
			// A null, empty or "0" apartment code counts as not registered, and the dialog offers
			// apartment selection.
			if (strAptCode == null || strAptCode.contentEquals("") || strAptCode.contentEquals("0")) {
				new AlertDialog.Builder(m_context, R.style.custom_alert).setTitle("입주민 등록").setMessage("입주민으로 등록된 우리 아파트 정보가 있어야 이용하실 수 있습니다.\n지금 입주민 등록을 하시겠어요?")
				.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(m_context, VillizineUserSelectApt.class);
						m_context.startActivity(intent);
						
						if (m_SlidingMenu != null)
							m_SlidingMenu.toggle();
					}
				}).setNegativeButton(R.string.negative_button, null).show();

				return;
			}
		}

		Intent intent = new Intent(m_context, VillizineCSNoticeAptMain.class);
		m_context.startActivity(intent);
		
		if (m_SlidingMenu != null)
			m_SlidingMenu.toggle();
	}

	/**
	 * Applies its gates in order: a user record must exist, the authority for the current
	 * apartment must equal 3, parking must not be "0" for the apartment, and code "1" is blocked
	 * outside dev mode. The target screen is then chosen from the parking-company field and the
	 * visit-registration flag.
	 */
	private void goParkingUserActivity() {
		VillizineUserInfo login_userinfo = g_App.getLoginUserInfo();
		// With no user record the click ends silently, with no dialog.
		if( login_userinfo == null )
			return;

		// Only an authority value of exactly 3 for the current request apartment passes; every
		// other value shows the registration message.
		if( VillizineAuthority.getAuthority(login_userinfo, g_App.getCurRequestAptCode()) != 3)
		{
			new AlertDialog.Builder(m_context, R.style.custom_alert).setMessage("[차량 관리]기능을 사용하시려면 입주민으로 등록해 주세요.").setPositiveButton(R.string.confirm, null).show();
			return;
		}
		
		String strAptName = login_userinfo.strAptName;
		// Only "0" is refused here, with a message that includes the apartment name; other values
		// such as "1" or "2" pass. strAptParkinYN must be non-null.
		if( login_userinfo.strAptParkinYN.contentEquals("0"))
		{
			new AlertDialog.Builder(m_context, R.style.custom_alert).setMessage(strAptName+" 은(는) "+"[차량 관리] 기능을 사용하고 있지 않습니다. 사용하시려면 관리사무소에 문의해 주세요.").setPositiveButton(R.string.confirm, null).show();
			return;
		}
		
		String strAppAptCode = g_App.getCurRequestAptCode();
		VillizinePreference pref = new VillizinePreference(m_context);
		// A missing preference reads as false. For example, with dev mode off and current code "1"
		// the dialog is shown, while with dev mode on, code "1" continues.
		boolean bDevMode = pref.getValue("PREF_DEV_MODE", false);
		
		if( bDevMode == false && strAppAptCode.contentEquals("1") )
		{
			new AlertDialog.Builder(m_context, R.style.custom_alert).setMessage("빌리진 가상 아파트 모드에서는 차량 관리 기능을 사용하실 수 없습니다.").setPositiveButton(R.string.confirm, null).show();
			return;
		}
		
		Intent intent = null;
		
		// An empty company string goes to the registration list. A non-empty string goes to the
		// in/out list when visit registration is off, and to the company main screen when it is
		// on. The field must be non-null.
		if (login_userinfo.strAptParkingCompany.contentEquals(""))
		{
			intent = new Intent(m_context, VillizineParkingRegistrationList.class);
		} else
		{
			// 방문 등록 안쓰는 아파트는 주차장의 주차 등록 관리로 이동
			if( g_App.getCurAptUseVisitRegist() == false )
				intent = new Intent(m_context, VillizineParkingCompanyInOutList.class);
			else
				intent = new Intent(m_context, VillizineParkingCompanyMain.class);
		}

		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		m_context.startActivity(intent);
		
		if (m_SlidingMenu != null)
			m_SlidingMenu.toggle();
	}

	public void goAptCommunity() {
		// With no user record the click ends silently before the login check, so the login prompt
		// appears only when a record exists but isLogin() is false.
		VillizineUserInfo login_userinfo = g_App.getLoginUserInfo();
		if( login_userinfo == null )
			return;

		if (!g_App.isLogin()) {
			new AlertDialog.Builder(m_context, R.style.custom_alert).setTitle("로그인").setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠어요?")
			.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(m_context, VillizineUserLogin.class);
					m_context.startActivity(intent);
					
					if (m_SlidingMenu != null)
						m_SlidingMenu.toggle();
				}
			}).setNegativeButton(R.string.negative_button, null).show();
			return;
		}
		
		if (login_userinfo != null) {
			String strAptCode = login_userinfo.strAptCode;
			
			// A null, empty or "0" code offers apartment selection instead of opening the
			// community screen.
			if (strAptCode == null || strAptCode.contentEquals("") || strAptCode.contentEquals("0")) {
				new AlertDialog.Builder(m_context, R.style.custom_alert).setTitle("입주민 등록").setMessage("입주민으로 등록된 우리 아파트 정보가 있어야 이용하실 수 있습니다.\n지금 입주민 등록을 하시겠어요?")
				.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(m_context, VillizineUserSelectApt.class);
						m_context.startActivity(intent);
						
						if (m_SlidingMenu != null)
							m_SlidingMenu.toggle();
					}
				}).setNegativeButton(R.string.negative_button, null).show();
				
				return;
			}
		}
		
		
		Intent intent = new Intent(m_context, VillizineCommunityBase.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		m_context.startActivity(intent);
		
		if (m_SlidingMenu != null)
			m_SlidingMenu.toggle();
	}

	/**
	 * After the login gate, the user's fields choose one of three choosers. Level "6" gets the
	 * full ten-entry chooser, partner code "41" gets a laundry list plus settlement, and every
	 * other partner gets the shared reservation list keyed by its own code plus settlement.
	 */
	public void goPartnerMenu() {
		if (!g_App.isLogin()) {
			new AlertDialog.Builder(m_context, R.style.custom_alert).setTitle("로그인").setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠어요?")
			.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(m_context, VillizineUserLogin.class);
					m_context.startActivity(intent);
					
					if (m_SlidingMenu != null)
						m_SlidingMenu.toggle();
				}
			}).setNegativeButton(R.string.negative_button, null).show();
			return;
		}

		if(g_App.isLogin())
		{
			// Level "6" is tested before the partner code, so a level-6 user with partner code
			// "41" still gets the full chooser.
			if(g_App.getLoginUserInfo().strUserLevel.contentEquals("6")){
				// The position in this array is the id the listener receives, so entries and the
				// id branches below must be reordered together.
				final CharSequence[] items = {"조회수 보기", "반려견 방문 미용","세탁물 수거 배달","집 수리","가구 케어","배관 케어","입거주 청소","방문 세차","가구수리","정산확인"};
				AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
				builder.setTitle("이동할 메뉴를 선택해주세요.");

				// A checked index of -1 preselects nothing. Tapping an entry fires the listener at
				// once, and the dialog is dismissed at the end of the handler.
				builder.setSingleChoiceItems(items, -1,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if(id==0){
									// Entry 0 opens the in-app web view with title, top-button
									// label, LINK "0" and a fixed URL as extras.
									Intent intent = new Intent(m_context, VillizineWebViewActivity.class);
									intent.putExtra("WEBVIEW_TITLE", "시스템 관리자");
									intent.putExtra("WEBVIEW_TOPBUTTON", "이전");
									intent.putExtra("LINK", "0");
									intent.putExtra("URL", "https://admin.service.example:8443/xmobile/hosting/admin/build/index.html#/hitcount?collapsed=true&isProdServer=true");
									m_context.startActivity(intent);

								}else if(id==1) {
									// Entries 1 to 8 each start an admin list with a fixed MENU_ID
									// and GRADE "2". For example, entry 2 opens VzLaundryAdminList
									// with "41", and entry 3 opens CommonAdminReservationList with
									// "45".
									Intent intent = new Intent(m_context, CommonAdminReservationList.class);
									intent.putExtra("MENU_ID", "81");
									intent.putExtra("GRADE", "2");
									m_context.startActivity(intent);
								}
								else if(id==2) {
									Intent intent = new Intent(m_context, VzLaundryAdminList.class);
									intent.putExtra("MENU_ID", "41");
									intent.putExtra("GRADE", "2");
									m_context.startActivity(intent);
								}
								else if(id==3) {
									Intent intent = new Intent(m_context, CommonAdminReservationList.class);
									intent.putExtra("MENU_ID", "45");
									intent.putExtra("GRADE", "2");
									m_context.startActivity(intent);
								}
								else if(id==4) {
									Intent intent = new Intent(m_context, CommonAdminReservationList.class);
									intent.putExtra("MENU_ID", "46");
									intent.putExtra("GRADE", "2");
									m_context.startActivity(intent);
								}
								else if(id==5) {
									Intent intent = new Intent(m_context, CommonAdminReservationList.class);
									intent.putExtra("MENU_ID", "47");
									intent.putExtra("GRADE", "2");
									m_context.startActivity(intent);
								}
								else if(id==6) {
									Intent intent = new Intent(m_context, CommonAdminReservationList.class);
									intent.putExtra("MENU_ID", "48");
									intent.putExtra("GRADE", "2");
									m_context.startActivity(intent);
								}
								else if(id==7) {
									Intent intent = new Intent(m_context, CommonAdminReservationList.class);
									intent.putExtra("MENU_ID", "43");
									intent.putExtra("GRADE", "2");
									m_context.startActivity(intent);
								}
								else if(id==8) {
									Intent intent = new Intent(m_context, CommonAdminReservationList.class);
									intent.putExtra("MENU_ID", "51");
									intent.putExtra("GRADE", "2");
									m_context.startActivity(intent);
								}
								else if(id==9){
									// Entry 9 opens a second chooser for settlement. Its positions
									// map to SettlementAdmin MENU_IDs: 0 gives "81", 3 gives "46",
									// 4 gives "47", 5 gives "48", 6 gives "43" and 7 gives "51".
									// Positions 1 and 2 open a third chooser.
									final CharSequence[] nitems = {"반려견 방문 미용","세탁물 수거 배달","집 수리","가구 케어","배관 케어","입거주 청소","방문세차","가구수리"};
									AlertDialog.Builder nbuilder = new AlertDialog.Builder(m_context);
									nbuilder.setTitle("이동할 메뉴를 선택해주세요.");

									nbuilder.setSingleChoiceItems(nitems, -1,
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													if(id==0) {
														Intent intent = new Intent(m_context, SettlementAdmin.class);
														intent.putExtra("MENU_ID", "81");
														m_context.startActivity(intent);
													}else if(id==1) {
														// Third-level chooser with 26 entries that all open
														// SettlementAdmin.
														final CharSequence[] fitems = {"제휴점 1","제휴점 2","제휴점 3","제휴점 4","제휴점 5","제휴점 6","제휴점 7","제휴점 8","제휴점 9","제휴점 10","제휴점 11","제휴점 12","제휴점 13","제휴점 14","제휴점 15","제휴점 16","제휴점 17","제휴점 18","제휴점 19","제휴점 20","제휴점 21","제휴점 22","제휴점 23","제휴점 24","제휴점 25","제휴점 26"};
														AlertDialog.Builder fbuilder = new AlertDialog.Builder(m_context);
														fbuilder.setTitle("이동할 메뉴를 선택해주세요.");

														fbuilder.setSingleChoiceItems(fitems, -1,
																new DialogInterface.OnClickListener() {
																	public void onClick(DialogInterface dialog, int id) {
																		if(id==0) {
																			Intent intent = new Intent(m_context, SettlementAdmin.class);
																			intent.putExtra("MENU_ID", "41");
																			m_context.startActivity(intent);
																		}else{
																			Intent intent = new Intent(m_context, SettlementAdmin.class);
																			// Every position after the first appends its index.
																			// For example, position 4 gives MENU_ID "41-4", and
																			// position 25 gives "41-25".
																			String menuid = "41-"+id;
																			intent.putExtra("MENU_ID", menuid);
																			m_context.startActivity(intent);
																		}
																		dialog.dismiss();
																	}
																});
														fbuilder.create().show();
													}else if(id==2) {
														// Two entries: position 0 sends MENU_ID "45" and
														// position 1 sends "45-1".
														final CharSequence[] gitems = {"제휴사 1", "제휴사 2"};
														AlertDialog.Builder gbuilder = new AlertDialog.Builder(m_context);
														gbuilder.setTitle("이동할 메뉴를 선택해주세요.");

														gbuilder.setSingleChoiceItems(gitems, -1,
																new DialogInterface.OnClickListener() {
																	public void onClick(DialogInterface dialog, int id) {
																		if(id==0) {
																			Intent intent = new Intent(m_context, SettlementAdmin.class);
																			intent.putExtra("MENU_ID", "45");
																			m_context.startActivity(intent);
																		}else if(id==1) {
																			Intent intent = new Intent(m_context, SettlementAdmin.class);
																			intent.putExtra("MENU_ID", "45-1");
																			m_context.startActivity(intent);
																		}
																		dialog.dismiss();
																	}
																});
														gbuilder.create().show();

													}else if(id==3) {
														Intent intent = new Intent(m_context, SettlementAdmin.class);
														intent.putExtra("MENU_ID", "46");
														m_context.startActivity(intent);
													}else if(id==4) {
														Intent intent = new Intent(m_context, SettlementAdmin.class);
														intent.putExtra("MENU_ID", "47");
														m_context.startActivity(intent);
													}else if(id==5) {
														Intent intent = new Intent(m_context, SettlementAdmin.class);
														intent.putExtra("MENU_ID", "48");
														m_context.startActivity(intent);
													}else if(id==6) {
														Intent intent = new Intent(m_context, SettlementAdmin.class);
														intent.putExtra("MENU_ID", "43");
														m_context.startActivity(intent);
													}else if(id==7) {
														Intent intent = new Intent(m_context, SettlementAdmin.class);
														intent.putExtra("MENU_ID", "51");
														m_context.startActivity(intent);
													}
													// The second chooser closes even when it has just
													// opened a third one, which is a separate dialog and
													// stays on screen.
													dialog.dismiss();
												}
											});
									nbuilder.create().show();
								}
								// The outer chooser closes after any choice, including after it
								// has shown the settlement chooser.
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
			else if(g_App.getLoginUserInfo().strPartnerCode.contentEquals("41")){
				final CharSequence[] items = {"예약내역 보기","정산 확인하기"};
				AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
				builder.setTitle("이동할 메뉴를 선택해주세요.");

				builder.setSingleChoiceItems(items, -1,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if(id==0) {
									Intent intent = new Intent(m_context, VzLaundryAdminList.class);
									intent.putExtra("MENU_ID", "41");
									intent.putExtra("GRADE", "2");
									m_context.startActivity(intent);
								}
								else if(id==1) {
									// SettlementAdmin starts here without a MENU_ID extra.
									Intent intent = new Intent(m_context, SettlementAdmin.class);
									m_context.startActivity(intent);
								}
								dialog.dismiss();
							}
						});
				builder.create().show();
				}
			else {
				final CharSequence[] items = {"예약내역 보기","정산 확인하기"};
				AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
				builder.setTitle("이동할 메뉴를 선택해주세요.");

				builder.setSingleChoiceItems(items, -1,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if(id==0) {
									Intent intent = new Intent(m_context, CommonAdminReservationList.class);
									// The user's own partner code becomes the MENU_ID. For
									// example, partner "45" opens the list with MENU_ID "45".
									intent.putExtra("MENU_ID", g_App.getLoginUserInfo().strPartnerCode);
									intent.putExtra("GRADE", "2");
									m_context.startActivity(intent);
								}
								else if(id==1) {
									Intent intent = new Intent(m_context, SettlementAdmin.class);
									m_context.startActivity(intent);
								}
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
			// The menu closes while the chooser dialog stays on screen.
			if (m_SlidingMenu != null)
				m_SlidingMenu.toggle();
		}
	}

	/**
	 * Opens the look-around screen, reusing it if it is already on top.
	 */
	public void goLookAroundActivity() {
		Intent intent = new Intent(m_context, VillizineLookAroundApt.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		m_context.startActivity(intent);
		
		if (m_SlidingMenu != null)
			m_SlidingMenu.toggle();
	}

	/**
	 * Opens the system notice list, reusing it if it is already on top.
	 */
	public void goSYSNoticeActivity() {
		Intent intent = new Intent(m_context, VillizineSYSNoticeList.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		m_context.startActivity(intent);
		
		if (m_SlidingMenu != null)
			m_SlidingMenu.toggle();
	}

	/**
	 * Login gate only; no apartment check is made before the notice screen opens.
	 */
	public void goCSNoticeActivity() {
		if (!g_App.isLogin()) {
			new AlertDialog.Builder(m_context, R.style.custom_alert).setTitle("로그인").setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠어요?")
			.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(m_context, VillizineUserLogin.class);
					m_context.startActivity(intent);
					
					if (m_SlidingMenu != null)
						m_SlidingMenu.toggle();
				}
			}).setNegativeButton(R.string.negative_button, null).show();
			return;
		}

		Intent intent = new Intent(m_context, VillizineCSNoticeMain.class);
		m_context.startActivity(intent);
		
		if (m_SlidingMenu != null)
			m_SlidingMenu.toggle();
	}

	/**
	 * Login gate only. Whether the smart door button is shown or enabled is decided in
	 * changeLayoutByUserInfo.
	 */
	private void goSmartDoorActivity() {
		if (!g_App.isLogin()) {
			new AlertDialog.Builder(m_context, R.style.custom_alert).setTitle("로그인").setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠어요?")
			.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(m_context, VillizineUserLogin.class);
					m_context.startActivity(intent);
					
					if (m_SlidingMenu != null)
						m_SlidingMenu.toggle();
				}
			}).setNegativeButton(R.string.negative_button, null).show();
			return;
		}

		Intent intent = new Intent(m_context, SmartDoorIntegratedMain.class);
		m_context.startActivity(intent);
		
		if (m_SlidingMenu != null)
			m_SlidingMenu.toggle();
	}
	
	/**
	 * After the login gate, settings opens without closing the menu.
	 */
	public void goSettingActivity() {
		if (!g_App.isLogin()) {
			new AlertDialog.Builder(m_context, R.style.custom_alert).setTitle("로그인").setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠어요?")
			.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(m_context, VillizineUserLogin.class);
					m_context.startActivity(intent);
					
					if (m_SlidingMenu != null)
						m_SlidingMenu.toggle();
				}
			}).setNegativeButton(R.string.negative_button, null).show();
			return;
		}

		Intent intent = new Intent(m_context, VillizineSetting.class);
		m_context.startActivity(intent);
	}

	/**
	 * Login gate, then the place editing screen; the menu is not closed afterwards.
	 */
	private void goPlaceActivity() {
		if (!g_App.isLogin()) {
			new AlertDialog.Builder(m_context, R.style.custom_alert).setTitle("로그인").setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠어요?")
			.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(m_context, VillizineUserLogin.class);
					m_context.startActivity(intent);
					
					if (m_SlidingMenu != null)
						m_SlidingMenu.toggle();
				}
			}).setNegativeButton(R.string.negative_button, null).show();
			return;
		}

		Intent intent = new Intent(m_context, VillizinePlaceEdit.class);
		m_context.startActivity(intent);
	}
	/**
	 * CLEAR_TOP brings an existing instance forward and finishes every activity above it.
	 */
	private void goVoteVisitActivity() {
		Intent intent = new Intent(m_context, VillizineVoteTempVisitSearchUser.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		m_context.startActivity(intent);
		
		if (m_SlidingMenu != null)
			m_SlidingMenu.toggle();
	}
	
	/**
	 * CLEAR_TOP brings an existing instance forward and finishes every activity above it.
	 */
	private void goVoteOfflineConfirmActivity() {
		Intent intent = new Intent(m_context, VillizineVoteTempOfflineConfirm.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		m_context.startActivity(intent);
		
		if (m_SlidingMenu != null)
			m_SlidingMenu.toggle();
	}

	/**
	 * When the apartment lacks the parking menu flag, a dialog shows an inquiry button that opens
	 * the customer notice screen, and the menu stays open. Otherwise the parking admin screen
	 * opens and the menu closes.
	 */
	private void goParkingAdminActivity() {
		if( g_App.getCurAptUsePakingMenu() == false )
		{
			new AlertDialog.Builder(m_context, R.style.custom_alert).setMessage("[입주민 차량 확인]기능을 사용하시려면 빌리진아이 고객센터에 문의하세요.")
					.setPositiveButton(R.string.confirm, null)
					.setNegativeButton("문의하기", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(m_context, VillizineCSNoticeMain.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							m_context.startActivity(intent);
						}
					}).show();
		} else
		{
			Intent intent = new Intent(m_context, VillizineParkingAdminMain.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			m_context.startActivity(intent);

			if (m_SlidingMenu != null)
				m_SlidingMenu.toggle();
		}
	}
	
	/**
	 * Reuses the apartment selection screen, passing ACTIVITYMODE set to MODE_ADDACCOUNT.
	 */
	public void requestAddAccount() {
		Intent intent = new Intent(m_context, VillizineUserSelectApt.class);
		intent.putExtra("ACTIVITYMODE", VillizineUserSelectApt.MODE_ADDACCOUNT);
		m_context.startActivity(intent);
		
		if (m_SlidingMenu != null)
			m_SlidingMenu.toggle();
	}
	
	/**
	 * Logs the current user in again through the login gate dialog activity. With no user record
	 * it only notifies the host. With an empty id or password nothing happens.
	 */
	public void requestLoginChange()
	{
		if( g_App == null )
			return;
		
		VillizineUserInfo userinfo = g_App.getLoginUserInfo();
		if( userinfo == null )
		{
			if (m_context instanceof BaseAppCompatActivity) {
				((BaseAppCompatActivity) m_context).onChangeLoginStatus();
			} else {
				((BaseActivity) m_context).onChangeLoginStatus();
			}
			return;
		}

		if( userinfo.strUserId != null && userinfo.strUserId.contentEquals("") == false &&
			userinfo.strUserPassword != null && userinfo.strUserPassword.contentEquals("") == false)
		{
			VillizinePreference pref = new VillizinePreference(m_context);
			boolean bAutoLogin = pref.getValue("PREF_AUTO_LOGIN", false);
			
			Intent intent = new Intent(m_context, VillizineUserAccountLoginGateDialogActivity.class);
			// The id is lowercased with the default locale, so "User01" is sent as "user01". The
			// stored auto-login preference is passed along with it.
			intent.putExtra("USER_ID", userinfo.strUserId.toLowerCase());
			intent.putExtra("USER_PASSWORD", userinfo.strUserPassword);
			intent.putExtra("AUTO_LOGIN", bAutoLogin);
			m_context.startActivity(intent);
			
			if (m_SlidingMenu != null)
				m_SlidingMenu.toggle();
		}
	}

	/**
	 * Opens the app-usage screen, reusing it if it is already on top.
	 */
	private void goSearchUsingApartActivity() {
		Intent intent = new Intent(m_context, VillizineAppUsingInfoSysAdmin.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		m_context.startActivity(intent);
		
		if (m_SlidingMenu != null)
			m_SlidingMenu.toggle();
	}

	/**
	 * An apartment code other than null, "", "0" and "1" opens VillizineAffiliateMain. Any other
	 * case, including no user record, falls through to VillizineAffiliateMainEx. Both screens
	 * receive NO_AFFILIATE true.
	 */
	private void goAffiliate()
	{
		VillizineUserInfo login_userinfo = g_App.getLoginUserInfo();
		// Stays true unless the first branch runs, so exactly one of the two screens is started.
		// For example, code "1" opens the Ex screen.
		boolean bMyAptNoAffiliate = true;
		if (login_userinfo != null) {
			String strAptCode = login_userinfo.strAptCode;

			if( strAptCode != null && strAptCode.contentEquals("") == false && strAptCode.contentEquals("0") == false && strAptCode.contentEquals("1") == false)
			{
				bMyAptNoAffiliate = false;
				
				Intent intent = new Intent(m_context, VillizineAffiliateMain.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("NO_AFFILIATE", true);
				m_context.startActivity(intent);

				if (m_SlidingMenu != null)
					m_SlidingMenu.toggle();
			}
		}
		
		if( bMyAptNoAffiliate)
		{
			Intent intent = new Intent(m_context, VillizineAffiliateMainEx.class);
			intent.putExtra("NO_AFFILIATE", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			m_context.startActivity(intent);
			
			if (m_SlidingMenu != null)
				m_SlidingMenu.toggle();
		}
		
	}
	/**
	 * Opens the affiliate admin list, reusing it if it is already on top.
	 */
	private void goAffiliateActivity() {
		Intent intent = new Intent(m_context, VillizineAffiliateAdminList.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		m_context.startActivity(intent);
		
		if (m_SlidingMenu != null)
			m_SlidingMenu.toggle();
	}

	
	/**
	 * Opens the user info search list, reusing it if it is already on top.
	 */
	private void goSearchUserInfoActivity() {
		Intent intent = new Intent(m_context, VillizineUserInfoSearchList.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		m_context.startActivity(intent);
		
		if (m_SlidingMenu != null)
			m_SlidingMenu.toggle();
	}
	
	/**
	 * Returns the apartment code for the home button, or "" after showing a prompt. A logged-in
	 * user gets their own code, and a missing code offers registration. A logged-out user gets the
	 * current request code or the last saved code, and only "1" is accepted without logging in.
	 */
	private String getMyAptCode()
	{
		String strAptCode 	= "";
		
		if (g_App.isLogin()) {
			VillizineUserInfo login_userinfo = g_App.getLoginUserInfo();
			// login_userinfo must be non-null whenever isLogin() is true.
			strAptCode = login_userinfo.strAptCode;

			if (strAptCode == null || strAptCode.contentEquals("") || strAptCode.contentEquals("0")) {
				new AlertDialog.Builder(m_context, R.style.custom_alert).setTitle("입주민 등록").setMessage("입주민으로 등록된 우리 아파트가 정보가 있어야 이용하실 수 있습니다. 지금 입주민 등록을 하시겠어요?")
				.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(m_context, VillizineUserSelectApt.class);
						m_context.startActivity(intent);
						
						if (m_SlidingMenu != null)
							m_SlidingMenu.toggle();
					}
				}).setNegativeButton(R.string.negative_button, null).show();
				
				return "";
			}
		} else
		{
			strAptCode = g_App.getCurRequestAptCode();
			
			// An unset request code falls back to PREF_LAST_APTCODE, which defaults to "1". For
			// example, a request code of "0" with no saved value yields "1", which passes.
			if (strAptCode == null || strAptCode.contentEquals("") || strAptCode.contentEquals("0"))
				strAptCode = (new VillizinePreference(m_context)).getValue("PREF_LAST_APTCODE", "1");
			
			// Any code other than "1" needs a login. For example, a saved code of "25" shows the
			// login prompt and returns "".
			if( strAptCode.contentEquals("1") == false)
			{
				new AlertDialog.Builder(m_context, R.style.custom_alert).setTitle("로그인").setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠어요?")
				.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(m_context, VillizineUserLogin.class);
						m_context.startActivity(intent);
						
						if (m_SlidingMenu != null)
							m_SlidingMenu.toggle();
					}
				}).setNegativeButton(R.string.negative_button, null).show();
				return "";
			}
				
		}
		
		return strAptCode;
	}

	/********************************* 슬라이딩 메뉴 관련 *********************************/

	public SlidingMenu getSlidingMenu()
	{
		// Null when the menu is turned off or when another instance already attached one to the
		// window.
		return m_SlidingMenu;
	}

	// Slidingmenu 초기화
	private void InitSlidingMenu()
	{
		// When the flag is off, no menu is created, and the rest of the menu code finds
		// m_SlidingMenu null.
		if( m_bUseSlidingMenu == false)
			return;
		// A header inflated into a page of a screen (the vote management pager) leaves the window's
		// side menu alone: wrapping the window again while it is measured leaves the screen unlaid.
		android.view.ViewGroup decor = (android.view.ViewGroup) ((Activity) m_context).getWindow().getDecorView();
		if( decor.getChildCount() > 0 && decor.getChildAt(0) instanceof SlidingMenu )
			return;
		 
		if( m_SlidingMenu == null)
			m_SlidingMenu = new SlidingMenu(m_context);
	
		m_SlidingMenu.setMode(SlidingMenu.LEFT);
		// TOUCHMODE_MARGIN opens the menu by swiping only from the screen edge, so horizontal
		// swipes inside the content are left to the content.
		m_SlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		m_SlidingMenu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		// The behind offset is how much of the content stays visible beside the open menu.
		m_SlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // SLIDING_WINDOW wraps the window's decor content, which makes the SlidingMenu the first
        // child of the decor view; the check above looks for exactly that.
        m_SlidingMenu.attachToActivity((Activity) m_context, SlidingMenu.SLIDING_WINDOW);
        // setMenu installs the layout that onRegisterHandler searches.
        m_SlidingMenu.setMenu(R.layout.layout_left_slidingmenu);
	}

	/**
	 * Turns swiping on or off. A sliding menu must exist, because m_SlidingMenu is used without a
	 * null check.
	 */
	public void  setSwipeEnabled(Boolean bEnabled)
	{
		m_SlidingMenu.setSlidingEnabled(bEnabled);
	}
	
	/**
	 * Redraws only the login-related menu labels and the button alpha, without changing enabled
	 * state or the other rows. An empty level string returns after the nickname text is set,
	 * leaving everything else as it was.
	 */
	public void changeLoginLayout(boolean bLogin)
	{
		if( bLogin )
		{
			VillizineUserInfo userinfo = g_App.getLoginUserInfo();
			if (userinfo != null) {
				m_txtvLoginUserNickName.setText(userinfo.strUserNickName +"님 로그인 되었습니다.");
				String strUserLevel = userinfo.getUserLevelByString();
				if( strUserLevel == null || strUserLevel.contentEquals(""))
					return;
	
				m_txtvUserLevel.setText(strUserLevel);
				m_txtvLoginUserNickName.setVisibility(View.VISIBLE);
				m_txtvUserLevel.setVisibility(View.VISIBLE);
				m_txtUserAptName.setVisibility(View.VISIBLE);
				m_txtvLoginText.setVisibility(View.GONE);
				
				m_btnLogin.setText(R.string.logout);

				m_btnAptHome.setAlpha(0.9f);
				m_btnAptInfo.setAlpha(0.9f);
				m_btnSetting.setAlpha(0.9f);
			}
		} else
		{
			m_txtvLoginUserNickName.setVisibility(View.GONE);
			m_txtvUserLevel.setVisibility(View.GONE);
			m_txtUserAptName.setVisibility(View.GONE);
			m_txtvLoginText.setVisibility(View.VISIBLE);
			m_btnLogin.setText(R.string.login);
			
			m_btnAptHome.setAlpha(0.5f);
			m_btnAptInfo.setAlpha(0.5f);
			m_btnSetting.setAlpha(0.5f);
		}
	}
	
	/**
	 * Redraws the whole menu from the current user. In the logged-in branch a block of rows is
	 * reset to hidden first, then each rule below shows rows again, so rows from a previous user
	 * do not linger. Later rules override earlier ones for the same row.
	 */
	public void changeLayoutByUserInfo()
	{
		if( m_bUseSlidingMenu == false )
			return;
		
		if(g_App == null)
			return;
		
		if(g_App.isLogin())
		{
			VillizineUserInfo userinfo = g_App.getLoginUserInfo();
			
			if (userinfo != null) {
				m_txtvLoginUserNickName.setText(userinfo.strUserNickName + "님");
				String strUserLevel = userinfo.getUserLevelByString();
				
				String strAptName = userinfo.strAptName;
				// An empty level string stops the redraw after the nickname text, leaving the rest
				// of the menu in its previous state.
				if( strUserLevel == null || strUserLevel.contentEquals(""))
					return;
				
				if( userinfo.strAptName != null && userinfo.strAptName.contentEquals("") == false)
					m_txtUserAptName.setText("( " + strAptName +" )");
				else
					m_txtUserAptName.setText("");
				
				String strMediaURL = "";
				// A thumbnail path is joined to the image root and loaded with the application's
				// display options. Without one, an empty URI is loaded with options that show the
				// default profile drawable.
				if (userinfo.strImageThumb != null && userinfo.strImageThumb.contentEquals("") == false) {
					strMediaURL = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), userinfo.strImageThumb);
					ImageLoader.getInstance().displayImage(strMediaURL, m_imgvProfileImage, ((GlobalApplication)(m_context.getApplicationContext())).getDisplayImageOptions(), null);
				} else {
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.img_empty_userprofile)
							.showImageForEmptyUri(R.drawable.img_empty_userprofile)
							.showImageOnFail(R.drawable.img_empty_userprofile)
							.bitmapConfig(Bitmap.Config.ARGB_8888)
							.cacheInMemory(true)
							.cacheOnDisk(true)
							.considerExifParams(true)
							.resetViewBeforeLoading(true)
							.build();

					// Universal Image Loader treats "" as an empty URI, so showImageForEmptyUri
					// puts the placeholder into the profile view.
					ImageLoader.getInstance().displayImage("", m_imgvProfileImage, options, null);
				}

				m_txtvUserLevel.setText(strUserLevel);
				m_txtvLoginUserNickName.setVisibility(View.VISIBLE);
				m_txtvUserLevel.setVisibility(View.VISIBLE);
				m_txtUserAptName.setVisibility(View.VISIBLE);
				m_txtvLoginText.setVisibility(View.GONE);
				
				m_btnLogin.setText(R.string.logout);
		
				m_btnAptHome.setAlpha(0.9f);
				m_btnAptHome.setEnabled(true);
				m_btnSetting.setAlpha(0.9f);
				m_btnSetting.setEnabled(true);
				m_btnParkingUser.setAlpha(0.9f);
				m_btnParkingUser.setEnabled(true);
				
				m_btnAffiliate.setVisibility(View.VISIBLE);
				
				m_lyVoteVisit.setVisibility(View.GONE);
				m_lyVoteOfflineConfirm.setVisibility(View.GONE);
				m_lyChangeAccount.setVisibility(View.GONE);
				m_lyParkingAdmin.setVisibility(View.GONE);
				m_lyAddAccount.setVisibility(View.GONE);
				m_lySearchUsingApart.setVisibility(View.GONE);
				m_btnChangeAccount.setVisibility(View.GONE);
				m_lyAffiliateAdmin.setVisibility(View.GONE);
				m_btnAffiliateAdmin.setVisibility(View.GONE);
				m_btnPartner_Manager.setVisibility(View.GONE);
				m_lyPartner_Manager.setVisibility(View.GONE);
				m_btnPlaceAdmin.setVisibility(View.GONE);
				m_btnDefectRepair.setVisibility(View.GONE);
				

				// "2" hides the parking row, "1" shows it with a label chosen by whether a parking
				// company is set, and "0" shows it with the plain label. Any other value leaves
				// the row as it was.
				if( userinfo.strAptParkinYN.contentEquals("2") )
				{
					m_btnParkingUser.setVisibility(View.GONE);
					m_lylineParkingUser.setVisibility(View.GONE);
				} else if( userinfo.strAptParkinYN.contentEquals("1"))
				{
					if( userinfo.strAptParkingCompany != null && userinfo.strAptParkingCompany.contentEquals("") == false)
						m_btnParkingUser.setText(R.string.parking_io_management);
					else
						m_btnParkingUser.setText(R.string.parking_management);
					
					m_btnParkingUser.setVisibility(View.VISIBLE);
					m_lylineParkingUser.setVisibility(View.VISIBLE);
					
				} else if(userinfo.strAptParkinYN.contentEquals("0"))
				{
					m_btnParkingUser.setText(R.string.parking_management);
					m_btnParkingUser.setVisibility(View.VISIBLE);
					m_lylineParkingUser.setVisibility(View.VISIBLE);
				} 

				if ( userinfo.strAptCommunityCompany != null && userinfo.strAptCommunityCompany.contentEquals("") == false) {
					m_btnAptCommunity.setVisibility(View.VISIBLE);
					m_lyAptCommunity.setVisibility(View.VISIBLE);
				} else {
					m_btnAptCommunity.setVisibility(View.GONE);
					m_lyAptCommunity.setVisibility(View.GONE);
				}

				//파트너 관리 그룹 담아놓은 곳.
				if (userinfo.strPartnerCode.contentEquals("81") || userinfo.strUserLevel.contentEquals("6") ||userinfo.strPartnerCode.contentEquals("41")||userinfo.strPartnerCode.contentEquals("45")||userinfo.strPartnerCode.contentEquals("46")||userinfo.strPartnerCode.contentEquals("47")||userinfo.strPartnerCode.contentEquals("48")||userinfo.strPartnerCode.contentEquals("43")||userinfo.strPartnerCode.contentEquals("51")) {
					if (userinfo.strUserLevel.contentEquals("6")){
						m_btnPartner_Manager.setText("제휴서비스 관리자");
					}
					else if(userinfo.strPartnerCode.contentEquals("41")){
						m_btnPartner_Manager.setText("세탁물 수거 배달 관리자");
					}else if(userinfo.strPartnerCode.contentEquals("81")){
						m_btnPartner_Manager.setText("반려견 방문 미용 관리자");
					}
					else if(userinfo.strPartnerCode.contentEquals("45")){
						m_btnPartner_Manager.setText("집 수리 관리자");
					}
					else if(userinfo.strPartnerCode.contentEquals("46")){
						m_btnPartner_Manager.setText("가구 케어 관리자");
					}
					else if(userinfo.strPartnerCode.contentEquals("47")){
						m_btnPartner_Manager.setText("배관 케어 관리자");
					}
					else if(userinfo.strPartnerCode.contentEquals("48")){
						m_btnPartner_Manager.setText("입거주 청소 관리자");
					}
					else if(userinfo.strPartnerCode.contentEquals("43")){
						m_btnPartner_Manager.setText("방문세차 관리자");
					}
					else if (userinfo.strPartnerCode.contentEquals("51")){
						m_btnPartner_Manager.setText("가구수리 관리자");
					}
					m_btnPartner_Manager.setVisibility(View.VISIBLE);
					m_lyPartner_Manager.setVisibility(View.VISIBLE);
				} else{
					m_btnPartner_Manager.setVisibility(View.GONE);
					m_lyPartner_Manager.setVisibility(View.GONE);
				}
				
				
				// Starts hidden, and each privileged rule below that fires turns it visible. For
				// example, a plain user whose multi-account flag is "1" makes the admin container
				// visible just for the change-account row.
				int nOnlyAdmin = View.GONE;
				if (userinfo.strIsMultiAccounts.contentEquals("1")) {
					m_btnChangeAccount.setVisibility(View.VISIBLE);
					m_lyChangeAccount.setVisibility(View.VISIBLE);
					nOnlyAdmin = View.VISIBLE;
				}

				// Levels "5" and "6" show the add-account row and the parking-admin row. The
				// parking rule further down can hide the parking row again.
				if (userinfo.strUserLevel.contentEquals("5") ||
					userinfo.strUserLevel.contentEquals("6"))
				{
					m_lyAddAccount.setVisibility(View.VISIBLE);
					m_lyParkingAdmin.setVisibility(View.VISIBLE);
					nOnlyAdmin = View.VISIBLE;
				}
				
				if(userinfo.strUserLevel.contentEquals("6"))
				{
					m_lySearchUsingApart.setVisibility(View.VISIBLE);
					m_lyUserInfoSearch.setVisibility(View.VISIBLE);
					nOnlyAdmin = View.VISIBLE;
				}
				
				// The vote rows show for level "6" or when the returning-officer flag is "1".
				if (userinfo.strUserLevel.contentEquals("6") ||
					userinfo.strIamReturningOfficer.contentEquals("1")) {
					m_lyVoteVisit.setVisibility(View.VISIBLE);
					m_lyVoteOfflineConfirm.setVisibility(View.VISIBLE);
					nOnlyAdmin = View.VISIBLE;
				}

				// Overrides the level rule above. For example, level "5" with parking manager "0"
				// ends with the parking row hidden, but the container stays visible through the
				// add-account row.
				if( userinfo.strParkingManager.contentEquals("1") &&
					userinfo.strAptParkingCompany.contentEquals(""))
				{
					m_lyParkingAdmin.setVisibility(View.VISIBLE);
					m_btnParkingAdmin.setVisibility(View.VISIBLE);
					nOnlyAdmin = View.VISIBLE;
				} else
				{
					m_lyParkingAdmin.setVisibility(View.GONE);
					m_btnParkingAdmin.setVisibility(View.GONE);
				}
				
				// The affiliate button shows when the application's affiliate flag is on or the
				// user's apartment code is "1".
				if( g_App.getCurAffiliateMenu() == true || userinfo.strAptCode.contentEquals("1"))
					m_btnAffiliate.setVisibility(View.VISIBLE);
				else
					m_btnAffiliate.setVisibility(View.GONE);
				
				if( userinfo.strUserLevel.contentEquals("6") )
				{
					m_lyAffiliateAdmin.setVisibility(View.VISIBLE);
					m_btnAffiliateAdmin.setVisibility(View.VISIBLE);
					m_btnLookAround.setVisibility(View.VISIBLE);
					m_lyLookAround.setVisibility(View.VISIBLE);
				} else
				{
					m_lyAffiliateAdmin.setVisibility(View.GONE);
					m_btnAffiliateAdmin.setVisibility(View.GONE);
					m_btnLookAround.setVisibility(View.GONE);
					m_lyLookAround.setVisibility(View.GONE);
				}
				
				
				//스마트도어 
				if(userinfo.strSmartDoorStartDate.contentEquals(""))
				{
					// An empty start date hides and disables the smart door button.
					m_btnSmartDoor.setEnabled(false);
					m_btnSmartDoor.setVisibility(View.GONE);
				}
				else
				{
					m_btnSmartDoor.setVisibility(View.VISIBLE);
					m_btnSmartDoor.setAlpha(0.9f);
					m_btnSmartDoor.setEnabled(true);
				}
				
				// Levels "6" and "9" always get the smart door button, even with an empty start
				// date, overriding the block above.
				if( userinfo.strUserLevel.contentEquals("6") || userinfo.strUserLevel.contentEquals("9") )
				{
					m_btnSmartDoor.setVisibility(View.VISIBLE);
					m_btnSmartDoor.setAlpha(0.9f);
					m_btnSmartDoor.setEnabled(true);
				} 

				// Applied after every rule has had its chance to make the container visible.
				m_lyOnlyShowAdmin.setVisibility(nOnlyAdmin);

				// Uses contains, so any level string containing the character '6' shows the place
				// admin button.
				if( userinfo.strUserLevel.contains("6") == true)
					m_btnPlaceAdmin.setVisibility(View.VISIBLE);
				else
					m_btnPlaceAdmin.setVisibility(View.GONE);

				// Only the value 1 shows the defect repair button.
				if( g_App.getUseDefectRepair() == 1 )
					m_btnDefectRepair.setVisibility(View.VISIBLE);
				else
					m_btnDefectRepair.setVisibility(View.GONE);

			}
			
		} else
		{
			// Logged-out state: placeholder profile image, login label, and the home, settings,
			// parking and smart door buttons kept visible but disabled at half alpha. Every
			// privileged row is hidden.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.img_empty_userprofile)
					.showImageForEmptyUri(R.drawable.img_empty_userprofile)
					.showImageOnFail(R.drawable.img_empty_userprofile)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.resetViewBeforeLoading(true)
					.build();

			ImageLoader.getInstance().displayImage("", m_imgvProfileImage, options, null);
			
			m_txtvLoginUserNickName.setVisibility(View.GONE);
			m_txtvUserLevel.setVisibility(View.GONE);
			m_txtUserAptName.setVisibility(View.GONE);
			m_txtvLoginText.setVisibility(View.VISIBLE);
			m_btnLogin.setText(R.string.login);
			
			m_btnAptHome.setAlpha(0.5f);
			m_btnAptHome.setEnabled(false);
			m_btnSetting.setAlpha(0.5f);
			m_btnSetting.setEnabled(false);
			m_btnParkingUser.setAlpha(0.5f);
			m_btnParkingUser.setEnabled(false);
			m_btnSmartDoor.setAlpha(0.5f);
			m_btnParkingUser.setText(R.string.parking_management);
			m_btnSmartDoor.setEnabled(false);
			m_btnParkingUser.setVisibility(View.VISIBLE);
			m_lylineParkingUser.setVisibility(View.VISIBLE);
			
			m_btnAffiliate.setVisibility(View.VISIBLE);
			
			m_btnSmartDoor.setVisibility(View.VISIBLE);
			
			m_lyOnlyShowAdmin.setVisibility(View.GONE);
			m_lyVoteVisit.setVisibility(View.GONE);
			m_lyVoteOfflineConfirm.setVisibility(View.GONE);
			m_lyChangeAccount.setVisibility(View.GONE);
			m_lyParkingAdmin.setVisibility(View.GONE);
			m_lyAddAccount.setVisibility(View.GONE);
			m_lySearchUsingApart.setVisibility(View.GONE);
			m_lyAffiliateAdmin.setVisibility(View.GONE);
			m_btnAffiliateAdmin.setVisibility(View.GONE);
			m_btnAptCommunity.setVisibility(View.GONE);
			m_lyAptCommunity.setVisibility(View.GONE);
			m_btnPartner_Manager.setVisibility(View.GONE);
			m_lyPartner_Manager.setVisibility(View.GONE);
			m_btnPlaceAdmin.setVisibility(View.GONE);
			m_btnDefectRepair.setVisibility(View.GONE);
		}
	}

	/**
	 * When bDevelop is true, shows the mode label built from PREF_DEV_MODE, and a missing
	 * preference reads as development mode. When bDevelop is false, the label is hidden.
	 */
	public void setDevelopMode(boolean bDevelop)
	{
		if( m_bUseSlidingMenu == false )
			return;
		
		if( bDevelop )
		{
			VillizinePreference pref = new VillizinePreference(m_context);
			boolean bDevMode = pref.getValue("PREF_DEV_MODE", true);
			
			if( bDevMode)
				m_txtvDevelopMode.setText("[현재 개발 모드 접속 중]");
			else
				m_txtvDevelopMode.setText("[현재 운영 모드 접속 중]");
			m_txtvDevelopMode.setVisibility(View.VISIBLE);
		}
		else
			m_txtvDevelopMode.setVisibility(View.GONE);
	}

	/**
	 * True installs the default menu drawable and a handler that redraws the menu from the current
	 * user before toggling it, so the menu always opens with fresh data. False leaves the button's
	 * previous background and listener untouched.
	 */
	public void setLeftButtonDefaultSetting(boolean bDefault)
	{
		if( m_btnLeft == null )
			return;
		
		if(bDefault)
		{
			m_btnLeft.setBackgroundResource(R.drawable.btn_main_more_grey_02);
			m_btnLeft.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if( m_SlidingMenu == null )
						return;
					
					changeLayoutByUserInfo();
					m_SlidingMenu.toggle();
				}
			});
		}
	}

	/**
	 * True shows the text title and false shows the logo. The left icon is hidden in both cases,
	 * so setCustomTitleLeftIconResource must be called after this method for the icon to stay
	 * visible.
	 */
	public void setCustomTitle(boolean bIsCustomTitle)
	{
		if( bIsCustomTitle)
		{
			m_imgvTitleLogo.setVisibility(View.GONE);
			m_txtvTopHeader.setVisibility(View.VISIBLE);
			m_imgvTopHeaderLeftIcon.setVisibility(View.GONE);
		} else
		{
			m_imgvTitleLogo.setVisibility(View.VISIBLE);
			m_txtvTopHeader.setVisibility(View.GONE);
			m_imgvTopHeaderLeftIcon.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Setting an icon also makes it visible; the null guard covers the layout editor, where
	 * nothing is inflated.
	 */
	public void setCustomTitleLeftIconResource(int nImageResource)
	{
		if( m_imgvTopHeaderLeftIcon == null)
			return;
		
		m_imgvTopHeaderLeftIcon.setImageResource(nImageResource);
		m_imgvTopHeaderLeftIcon.setVisibility(View.VISIBLE);
	}

	public void setCustomTitleTextResource(int nStringResource)
	{
		if( m_txtvTopHeader == null)
			return;
		// Null-guarded like the icon setter; the resource id must refer to a string.
		m_txtvTopHeader.setText(nStringResource); 
	}
	public void setCustomTitleText(String strTitle)
	{
		if( m_txtvTopHeader == null)
			return;
		
		m_txtvTopHeader.setText(strTitle);
	}

	// 타이틀 로고 클릭은 별도로 처리하지 않음
	@Override
	public void onClick(View view) {
		view.getId();
	}

	/**
	 * Every time the window gains focus, the menu container keeps its current width and takes the
	 * display height from the application object. For example, a width of 600 with a display
	 * height of 1920 becomes 600 by 1920. Nothing happens without a sliding menu.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if( hasFocus && m_lyMenuChangeSize != null )
		{
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( m_lyMenuChangeSize.getWidth(), g_App.getDisplayHeight() );
			m_lyMenuChangeSize.setLayoutParams(lp);
		}
	}
}
