/*
 * Holds app-wide state for the whole process: server base URLs, the logged-in user, the apartment
 * complex being viewed with its menu flags, the display size and image loader settings. onCreate
 * picks development or production URLs from a marker file and a saved preference, measures the
 * display, hands itself to HttpCommThreadHelper and configures the shared ImageLoader. login and
 * logout tie the stored user to push registration and to saved credentials. The remaining members
 * are getters and setters that screens use to share values through this single instance.
 */
package com.mobile.apt.villizine.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.VillizineAptInfo;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;

import org.altbeacon.beacon.BeaconConsumer;

public class GlobalApplication extends MultiDexApplication {

	public static final String VILLIZINE_DONG = "101";
	public static final String VILLIZINE_HO = "101";
	public static final String VILLIZINE_APT_CODE = "1";

	/**
	 * m_bDevMode follows whichever server set was last applied, while m_bDevelopMode only records
	 * whether the marker file was found at start-up.
	 */
	private boolean m_bDevMode = false;
	private boolean m_bDevNoencMode = false;

	private boolean m_bDevelopMode = false;

	private VillizineUserInfo m_LoginUserInfo = null;
	private VillizineAptInfo m_CurRequestAptInfo = null;
	private boolean m_bUseParkingMenu = false;	// 주차관제메뉴
	private boolean m_bUseVisitRegist = false;	// 내방객등록
	private boolean m_bUseParkingInOut = false; // 주차장출입금지 사전예약/취소
	private boolean m_bUseAffiliateMenu = false; // 제휴할인 메뉴
	private boolean m_bUseAptReservationMenu = false; //단지내예약

	/**
	 * WAS_SERVLET_ROOT is stored with the app version already appended, whereas WAS_ROOT is stored
	 * bare and gets the version added by its getter.
	 */
	private String WAS_SERVLET_ROOT;
	private String WAS_ROOT;
	private String WEB_ROOT;
	private String IMG_ROOT;
	private String FILE_ROOT;

	private DisplayImageOptions m_ImageOptions = null;

	private int m_nDisplayHeight = 0;
	private int m_nDisplayWidth = 0;

	private BeaconConsumer m_beaconConsumer;

	private boolean bBluetoothOn = false;
	private boolean bLocationOn = false;

	private int nUseDefectRepair = 0;        //하자보수

	private String m_strStoreVersion;

	@Override
	public void onCreate() {
		// Created first so that code calling init() on the current apartment object always finds
		// one.
		m_CurRequestAptInfo = new VillizineAptInfo();
		
		// Server URLs and display size are set before HttpCommThreadHelper.createInstance(this) is
		// given the application.
		initServerUrl();
		GetResolutionHeight(this);
		
		HttpCommThreadHelper.createInstance(this);
		
		super.onCreate();
		
		// ImageLoader must be initialised before any image is displayed or removeFromCache is
		// called.
		initImageLoader(getApplicationContext());
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}
	
	private void initImageLoader(Context context) {
		// Worker threads run at priority 3 (NORM_PRIORITY 5 minus 2), the disk cache holds 50 *
		// 1024 * 1024 = 52,428,800 bytes under MD5-hashed file names, and LIFO order loads the
		// most recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	public DisplayImageOptions getDisplayImageOptionsForListView() {
		// Built once and shared by every caller; the same placeholder covers loading, empty URI
		// and failure, and resetViewBeforeLoading clears a reused view before the new image
		// arrives.
		if(m_ImageOptions == null)
		{
			m_ImageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.img_villizine_no_image)
					.showImageForEmptyUri(R.drawable.img_villizine_no_image)
					.showImageOnFail(R.drawable.img_villizine_no_image)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.cacheInMemory(true).cacheOnDisk(true)
					.resetViewBeforeLoading(true)
					.considerExifParams(true)
					.build();
		}

		return m_ImageOptions;
	}

	public DisplayImageOptions getDisplayImageOptions() {
		// Builds a new options object on each call; unlike the list variant, it keeps the view's
		// current image while loading and only shows an error drawable on failure.
		return new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.villizine_background_error_image)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.resetViewBeforeLoading(false)
				.build();
	}

	/**
	 * 현재 서버 상태를 구분함.
	 * 개발서버와 상용서버 구분, 그리고 개발모드일때는 개발모드 키값을 저장함.
	 */
	private void initServerUrl(){

		// Only the presence of this file decides development mode; its contents are never read.
		String strServerModeFilePathRoot = Environment.getExternalStorageDirectory().toString();
		String strServerModeFilePath = strServerModeFilePathRoot + "/DCIM/Camera/villizine0615.jpg";

		File cfile = new File(strServerModeFilePath);
		if (cfile.exists() == true) {

			setDevelopMode(true);

			VillizinePreference pref = new VillizinePreference(this);
			// PREF_DEV_MODE defaults to true, so the first start with the marker file uses
			// development URLs, and the choice is written back so later starts repeat it.
			if (pref.getValue("PREF_DEV_MODE", true) == true) {
				initServerUrlDev();
				setDevNoencMode(true);
				pref.put("PREF_DEV_MODE", true);
			} else {
				initServerUrlReal();
				setDevNoencMode(true);
				pref.put("PREF_DEV_MODE", false);
			}

		} else {

			// Without the marker file the saved preference is ignored and production URLs are
			// used; every branch here sets the no-encryption flag to true.
			setDevelopMode(false);
			initServerUrlReal();
			setDevNoencMode(true);

		}

	}

	/**
	 * 서버 모드의 앱 환경을 커스터마이징합니다.
	 * @param bIsDevServer 개발 여부
	 */
	public void setDevServerMode(boolean bIsDevServer){

		// Switches the URL set while the app runs and saves the choice, which initServerUrl
		// honours on later starts only when the marker file exists.
		VillizinePreference pref = new VillizinePreference(this);

		if(bIsDevServer){

			initServerUrlDev();
			setDevNoencMode(true);
			pref.put("PREF_DEV_MODE",true);

		}else{

			initServerUrlReal();
			setDevNoencMode(true);
			pref.put("PREF_DEV_MODE",false);

		}

	}

	/** 서버 호스트: 시스템 속성 villizine.server(대체 서버)가 있으면 그 값, 없으면 주어진 호스트 */
	public static String getServerHost(String strHost) { return System.getProperty("villizine.server", strHost); }

	/**
	 * DEV 서버 URL을 지정합니다.
	 */
	private void initServerUrlDev(){

		// All four roots come from getServerHost, so the villizine.server system property, when
		// set, replaces the host part of each.
		setWAS_ROOT(getServerHost("https://dev.apt-service.example:8443") + "/xmobile/villizinei/");
        setWAS_SERVLET_ROOT(getServerHost("https://dev.apt-service.example:8443") + "/xmobile/villizine/mobile/");
        setIMG_ROOT(getServerHost("https://dev.apt-service.example:8443") + "/xmobile/villizinei/image");
        setFILE_ROOT(getServerHost("https://dev.apt-service.example:8443") + "/xmobile/villizinei/file");
        setDevMode(true);

	}

	/**
	 * REAL 서버 URL을 지정합니다.
	 */
	private void initServerUrlReal(){

		setWAS_ROOT(getServerHost("https://www.apt-service.example:8443") + "/xmobile/villizinei/");
        setWAS_SERVLET_ROOT(getServerHost("https://www.apt-service.example:8443") + "/xmobile/villizine/mobile/");
        // The WAS and servlet roots use the host with port 8443, while the image and file roots
        // use the host with no explicit port.
        setIMG_ROOT(getServerHost("https://www.apt-service.example") + "/xmobile/villizinei/image");
        setFILE_ROOT(getServerHost("https://www.apt-service.example") + "/xmobile/villizinei/file");
        setDevMode(false);

	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public void setWAS_ROOT(String wAS_ROOT) {
		WAS_ROOT = wAS_ROOT;
	}

	public String getWAS_ROOT() {
		// The version is read from the package on every call; for versionName 1.2.3 the result is
		// the stored root followed by 1.2.3/.
		return WAS_ROOT + getAppVersion(this) + "/";
	}
	
	/**
	 * Description : 버전이 붙지 않는 REST 요청 URL 반환.
	 */
	public String getWAS_ROOT_withoutVersion() {
		return WAS_ROOT;
	}

	public void setWAS_SERVLET_ROOT(String wAS_SERVLET_ROOT) {
		// Appends the version once at set time, so getWAS_SERVLET_ROOT returns the stored value
		// unchanged.
		WAS_SERVLET_ROOT = wAS_SERVLET_ROOT + getAppVersion(this) + "/";
	}

	public String getWAS_SERVLET_ROOT() {
		return WAS_SERVLET_ROOT;
	}

	public void setIMG_ROOT(String iMG_ROOT) {
		IMG_ROOT = iMG_ROOT;
	}

	public String getIMG_ROOT() {
		return IMG_ROOT;
	}

	public String getFILE_ROOT() { return FILE_ROOT; }

	public void setFILE_ROOT(String FILE_ROOT) { this.FILE_ROOT = FILE_ROOT; }

	public boolean isDevMode() {
		return m_bDevMode;
	}

	public void setDevMode(boolean bDev) {
		this.m_bDevMode = bDev;
	}

	public boolean isDevNoencMode() {
		return m_bDevNoencMode;
	}

	public void setDevNoencMode(boolean bDevNoenc) {
		this.m_bDevNoencMode = bDevNoenc;
	}

	public boolean isDevelopMode() {
		return m_bDevelopMode;
	}

	public void setDevelopMode(boolean bDevelop) {
		this.m_bDevelopMode = bDevelop;
	}

	public String getAppVersion(Context context) {
		try {
			// Throws an unchecked RuntimeException if the package cannot be found, which would
			// also break the URL getter and setter that call this.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * 현재 조회되고 있는 단지의 코드와 이름을 설정한다.
	 * 
	 * @param strAptCode
	 * @param strAptName
	 */
	public void setCurRequestAptInfo(String strAptCode, String strAptName) {
		// Reuses the existing object after clearing it with init(), so anyone holding a reference
		// from getCurRequestAptInfo sees the new code and name.
		if (m_CurRequestAptInfo == null)
			m_CurRequestAptInfo = new VillizineAptInfo();
		else
			m_CurRequestAptInfo.init();

		m_CurRequestAptInfo.strAptCode = strAptCode;
		m_CurRequestAptInfo.strAptName = strAptName;
	}

	/**
	 * 현재 조회되고 있는 아파트 코드를 설정한다.
	 * 
	 * @param strAptCode
	 */
	public void setCurRequestAptCode(String strAptCode) {
		if (m_CurRequestAptInfo == null)
			m_CurRequestAptInfo = new VillizineAptInfo();
		else
			m_CurRequestAptInfo.init();

		m_CurRequestAptInfo.strAptCode = strAptCode;
	}

	/**
	 * 현재 조회되고 있는 단지 코드를 넘겨준다.
	 */
	public String getCurRequestAptCode() {
		// Returns an empty string only when no object exists; otherwise the field is returned as
		// it is and may be null.
		if (m_CurRequestAptInfo == null)
			return "";

		return m_CurRequestAptInfo.strAptCode;
	}

	/**
	 * 현재 조회되고 있는 단지명을 넘겨준다.
	 */
	public String getCurRequestAptName() {
		if (m_CurRequestAptInfo == null)
			return "";

		return m_CurRequestAptInfo.strAptName;
	}

	/**
	 * 주차관제 시스템을 사용하는지 여부를 설정한다.
	 * 
	 * @param strUse
	 */
	public void setCurAptUsePakingMenu(String strUse) {
		// strUse must be non-null; only the exact string 1 enables the menu, and every other
		// value, including an empty string, disables it.
		if (strUse.contentEquals("1")) {
			m_bUseParkingMenu = true;
		} else {
			m_bUseParkingMenu = false;
		}
	}

	/**
	 * 현재 조회되고 있는 단지가 주차관제 시스템을 사용하는지 여부를 넘겨준다.
	 */
	public boolean getCurAptUsePakingMenu() {
		return m_bUseParkingMenu;
	}

	/**
	 * 내방객등록기능 여부를 설정한다.
	 * 
	 * @param strUse
	 */
	public void setCurAptUseVisitRegist(String strUse) {
		if (strUse.contentEquals("1")) {
			m_bUseVisitRegist = true;
		} else {
			m_bUseVisitRegist = false;
		}
	}

	public boolean getCurAptUseVisitRegist() {
		return m_bUseVisitRegist;
	}

	/**
	 * 주차장출입금지등록/취소기능 여부를 설정한다.
	 * 
	 * @param strUse
	 */
	public void setCurAptUseParkingInOut(String strUse) {
		if (strUse.contentEquals("1")) {
			m_bUseParkingInOut = true;
		} else {
			m_bUseParkingInOut = false;
		}
	}

	public boolean getCurAptUseParkingInOut() {
		return m_bUseParkingInOut;
	}

	/**
	 * Description : 빈 문자열이면 제휴할인 메뉴를 사용한다.
	 */
	public void setCurAffiliateMenu(String strUse) {
		// Uses the opposite convention from the 1-based flags above: an empty string enables the
		// menu, any other text disables it, and null throws.
		if (strUse.contentEquals(""))
			m_bUseAffiliateMenu = true;
		else
			m_bUseAffiliateMenu = false;
	}

	public void setCurAptReservationMenu(String strUse) {
		if (strUse.contentEquals(""))
			m_bUseAptReservationMenu = true;
		else
			m_bUseAptReservationMenu = false;
	}

	private boolean getCurRequestUseAptReservationMenu() {
		return m_bUseAptReservationMenu;
	}

	public boolean getCurAffiliateMenu() {
		return m_bUseAffiliateMenu;
	}

	/**
	 * 현재 접속중인 사용자로 로그인하는 기능을 추상화 시킨다.
	 * 
	 * @param context
	 * @param loginUserInfo
	 * @param blnOption
	 * @param pref
	 */
	public void login(Context context, VillizineUserInfo loginUserInfo, Boolean blnOption, VillizinePreference pref) {
		// A null context or user leaves the current login untouched.
		if (context == null || loginUserInfo == null)
			return;

		m_LoginUserInfo = loginUserInfo;

		// The user is stored and registered for push before the preference check, so a null pref
		// still logs in but saves nothing.
		VillizinePush push = new VillizinePush(context, m_LoginUserInfo.strUserId);

		push.registPush();

		if (pref == null)
			return;

		// blnOption is unboxed here, so it must not be null once pref is given; true saves the id,
		// password, apartment code and auto-login flag, and false removes the saved login.
		if (blnOption == true) {
			pref.put("PREF_USER_ID", loginUserInfo.strUserId);
			pref.put("PREF_USER_PWD", loginUserInfo.strUserPassword);
			pref.put("PREF_USER_APT_CODE", loginUserInfo.strAptCode);
			pref.put("PREF_AUTO_LOGIN", true);
		} else {
			pref.removeLoginInfo();
		}
	}

	/**
	 * 로그아웃을 처리하는 기능 공유화
	 * 
	 * @param context
	 */
	public void logout(Context context) {
		// A null context returns early and leaves the user logged in.
		if (context == null)
			return;

		// Push is deregistered only when a user is stored; the user is cleared either way.
		if (m_LoginUserInfo != null) {
			VillizinePush push = new VillizinePush(context, m_LoginUserInfo.strUserId);
			push.deregistPush();
		}

		m_LoginUserInfo = null;
	}

	/**
	 * 슬라이딩메뉴에서 로그아웃이 호출된 경우 사용.
	 *
	 * @param context
	 * @Description : 로그아웃을 처리하는 기능 공유화
	 */
	public void logoutSlidingMenu(Context context) {
		if (context == null) {
			return;
		}

		// Same as logout but uses the sliding-menu variant of push deregistration.
		if (m_LoginUserInfo != null) {
			VillizinePush push = new VillizinePush(context, m_LoginUserInfo.strUserId);
			push.deregistPushSlidingMenu();
		}

		m_LoginUserInfo = null;
	}

	/**
	 * 로그인이 되어 있는지 여부를 넘겨준다.
	 */
	public Boolean isLogin() {
		// A user object with a null or empty id counts as logged out.
		if (m_LoginUserInfo == null || m_LoginUserInfo.strUserId == null || m_LoginUserInfo.strUserId.contentEquals("")) {
			return false;
		}

		return true;
	}

	/**
	 * 사용자 정보를 임시 변수에 셋팅한다.
	 * 
	 * @param userInfo
	 */
	public void setLoginUserInfo(VillizineUserInfo userInfo) {
		// A null argument is ignored, so this cannot clear the login; logout does that.
		if (userInfo == null)
			return;

		m_LoginUserInfo = userInfo;
	}

	/**
	 * 로그인되어 있는 사용자 정보 객체를 넘겨준다.
	 */
	public VillizineUserInfo getLoginUserInfo() {
		return m_LoginUserInfo;
	}

	/**
	 * 현재 사용자의 폰번호를 얻어온다.
	 */
	public String getThisPhoneNumber() {
		TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

		// Returns 0 only when all three permissions are denied; holding any one of them is enough
		// to go on and read the line number.
		if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(GlobalApplication.this, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(GlobalApplication.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
			return "0";

		String strRetVal = telephonyManager.getLine1Number();

		if (strRetVal == null)
			return "";

		// The Korean country code becomes a leading zero, e.g. +821000000000 becomes 01000000000.
		if(strRetVal != null && -1 < strRetVal.indexOf("+82"))
			strRetVal = strRetVal.replace("+82", "0");
		
		return strRetVal;
	}

	/**
	 * 이미지 로더 캐시를 날리는 부분.
	 * 
	 * @param strUrl
	 */
	public void removeFromCache(String strUrl) {
		// Removes the entry from both the disk and memory caches so the next display downloads the
		// URL again.
		DiskCacheUtils.removeFromCache(strUrl, ImageLoader.getInstance().getDiskCache());
		MemoryCacheUtils.removeFromCache(strUrl, ImageLoader.getInstance().getMemoryCache());
	}

	public void setCurRequestAptInfo(VillizineAptInfo aptInfo) {
		// When a different object is passed, the current one is cleared with init() before being
		// replaced, so earlier holders of it are left with a cleared object.
		if (m_CurRequestAptInfo != aptInfo)
			m_CurRequestAptInfo.init();
		m_CurRequestAptInfo = aptInfo;
	}

	public VillizineAptInfo getCurRequestAptInfo() {
		return m_CurRequestAptInfo;
	}
	
	public void GetResolutionHeight(Context context) {
		// Fills both height and width from ScalingUtility; a null context leaves both at 0.
		if (context == null) return;
		m_nDisplayHeight = ScalingUtility.getResolutionHeight(context);
		m_nDisplayWidth = ScalingUtility.getResolutionWidth(context);
	}
	
	public int getDisplayHeight(){
		return m_nDisplayHeight;
	}

	public int getDisplayWidth() {
		return m_nDisplayWidth;
	}

	/**
	 * The beacon, Bluetooth, location, defect-repair and store-version members below only store
	 * and return what other code sets.
	 */
	public void setBeaconConsumer(BeaconConsumer beaconConsumer) {
		m_beaconConsumer = beaconConsumer;
	}

	public BeaconConsumer getBeaconConsumer() {
		return m_beaconConsumer;
	}

	public void setBluetoothOn(boolean bOn) {
		this.bBluetoothOn = bOn;
	}

	public boolean getBluetoothOn() {
		return this.bBluetoothOn;
	}

	public void setLocationOn(boolean bOn) {
		this.bLocationOn = bOn;
	}

	public boolean getLocationOn() {
		return this.bLocationOn;
	}

	public int getUseDefectRepair() {
		return nUseDefectRepair;
	}

	public void setUseDefectRepair(int nUseDefectRepair) {
		this.nUseDefectRepair = nUseDefectRepair;
	}

	public String getStoreVersion() {
		return m_strStoreVersion;
	}
	public void setStoreVersion(String version) { m_strStoreVersion = version; }
}
