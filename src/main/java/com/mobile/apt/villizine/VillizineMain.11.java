package com.mobile.apt.villizine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.mobile.apt.villizine.aptinfo.VillizineMenuAptInfo;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.push.Database.AppDatabase;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.VillizinePreference;
import com.mobile.apt.villizine.util.VillizineUnseWebViewActivity;
import com.mobile.apt.villizine.util.VillizineWebViewActivity;
import com.smarteist.autoimageslider.SliderView;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

// Main screen: ad banners, store and info links, device identity, door list requests,
// the smart door popup, window styling and the view pager.
public class VillizineMain extends BaseActivity
{
	VillizinePreference 	m_preference;
	private LinearLayout m_lyUnse,m_lyPsy;
	private TextView m_txtvUnseDate;

	private Boolean m_bRefresh = true;

	private 	Dialog		m_dialogSmartdoor		= null;
	public static boolean isMobile(Activity activity) {
		return !isTablet(activity);
	}

	public static boolean isTablet(Activity activity) {
		return (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	private 	void	goStoreWebView(String strStoreLink)
	{
		if ( strStoreLink == null || strStoreLink.contentEquals("") ) return;
		// Links to store.kakao.com go to an external app or browser. Any other store link opens in
		// the in-app WebView.
		if ( -1 < strStoreLink.indexOf("store.kakao.com") )
		{
			startActivity( new Intent(Intent.ACTION_VIEW,  Uri.parse(strStoreLink) ) );
			return;
		}
		
		// 그 외 스토어 링크는 앱 내 WebView로 연다
	    
        Intent intent = new Intent(m_context, VillizineWebViewActivity.class);
        intent.putExtra("WEBVIEW_TITLE", "스토어");
        intent.putExtra("URL", strStoreLink);
        m_context.startActivity(intent);
        // Clearing the refresh flag here records that the user left the screen for a link.
        m_bRefresh = false;
        overridePendingTransition(R.anim.bottom_in_activity, R.anim.not_move_activity);
	}
	
	private 	void	goADBannerDetail(String strADPostId, String strBannerLinkURL, String strWebViewTitle)
	{
		// Both the post ID and the link are needed. If either is missing, no hit is logged and
		// nothing opens.
		if ( strADPostId == null || strADPostId.contentEquals("") ) return;
		if ( strBannerLinkURL == null || strBannerLinkURL.contentEquals("") ) return;
		// The hit is logged before the link opens. The request runs on its own thread, so opening
		// the link does not wait for it.
		requestHitADBannerLog(strADPostId);
		goADBannerWebView(strBannerLinkURL, strWebViewTitle);
	}
	
	/**
	 * The reply to the hit-log request is not used. This handler only passes it to the default
	 * handling.
	 */
	Handler m_handlerADHitHistory = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
		}
	};
	private 	void	requestHitADBannerLog(String strADPostId)
	{
		if ( strADPostId == null ) return;
		if ( strADPostId.contentEquals("") ) return;
		
		VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();	
		String strAptCode = "";
		String strUserId = "";
		if ( loginUserInfo != null )
		{
			// A null user ID or apartment code is sent as an empty string, so the request always
			// has every field.
			strAptCode = (loginUserInfo.strAptCode == null) || loginUserInfo.strAptCode.equals("") ? "" : loginUserInfo.strAptCode;
			strUserId = (loginUserInfo.strUserId == null) || loginUserInfo.strUserId.equals("") ? "" : loginUserInfo.strUserId;
		}
		
		String	strPostUrl = g_App.getWAS_ROOT() + "apt_advertisement.jsp";
		HttpEncryptCommThread	httpEncryptCommThread = new HttpEncryptCommThread( this, m_handlerADHitHistory);
		
		httpEncryptCommThread.setStrPostURL( strPostUrl );

		httpEncryptCommThread.setBuffer("SID",			"insert_advertisement_hit_history"  );
		httpEncryptCommThread.setBuffer("PostId",		strADPostId  );
		httpEncryptCommThread.setBuffer("UserAptCode",	strAptCode  );
		httpEncryptCommThread.setBuffer("UserId",		strUserId  );
		// "M" marks the hit as coming from the mobile app.
		httpEncryptCommThread.setBuffer("HitGate",		"M"  );		// 모바일
		
		httpEncryptCommThread.start();
	}
	
	private 	void	goADBannerWebView(String strBannerLinkURL, String strWebViewTitle)
	{
		if ( strBannerLinkURL == null || strBannerLinkURL.contentEquals("") ) return;

		// Banner links always open outside the app, unlike store links.
		startActivity( new Intent(Intent.ACTION_VIEW,  Uri.parse(strBannerLinkURL) ) );
		m_bRefresh = false;
	}

	private void goAptInfo(){
		Intent alarmIntent = new Intent(m_context, VillizineMenuAptInfo.class);
		// SINGLE_TOP reuses an apartment info screen already on top of the stack instead of
		// stacking a second one.
		alarmIntent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
		m_context.startActivity(alarmIntent);
	}
	
	private boolean checkPlayServices() // Play Service 설치 여부 체크
	{
		boolean bResult = false;
		
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			// Recoverable errors show the Play Services dialog. Anything else closes this screen.
			// The result is true only on SUCCESS.
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this, 9000).show();
			} else {
				Log.d("test", "This device is not supported.");
				finish();
			}
			bResult = false;
		}
		else
		{
			bResult = true;
		}
		return bResult;
	}

	protected String getDeviceUUID() 
	{
		// A stored "device_id" wins. Only when it is missing or empty is a UUID derived here, and
		// this method does not store it.
		String deviceUUID = m_preference.getValue("device_id", "");
		if ( deviceUUID == null || deviceUUID.contentEquals("") )
		{
			String ANDROID_ID = Settings.Secure.getString(m_context.getContentResolver(), Settings.Secure.ANDROID_ID);		    
		    UUID deviceUuid;
		    try {
		        // When ANDROID_ID equals this one value it is not used; the ID comes from the
		        // telephony device ID instead, or a random UUID when that is null. Any other
		        // ANDROID_ID, including null, goes to the first branch.
		        if (!"9774d56d682e549c".equals(ANDROID_ID)) {
		            // A name-based UUID from the same bytes is always the same, so a given
		            // ANDROID_ID always maps to the same string.
		            deviceUuid = UUID.nameUUIDFromBytes(ANDROID_ID.getBytes("utf8"));
		        } else {
		            final String deviceId = ((TelephonyManager) m_context.getSystemService(TELEPHONY_SERVICE)).getDeviceId();
		            deviceUuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();
		        }
		    } catch (UnsupportedEncodingException e) {
		        // UTF-8 is always supported, so this catch is only there to satisfy the checked
		        // exception.
		        throw new RuntimeException(e);
		    }
		    return deviceUuid.toString();
		}
		return deviceUUID;
	}
	private void SaveDoorListLocalPerf()
	{
		VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
		if ( loginUserInfo == null ) return;
		
		// The on/off flag is kept per apartment code, so each apartment the user logs into has its
		// own setting. A missing key counts as on.
		String strPrefName = "PREF_DOOR_SERVICE_LOCAL_ON" + loginUserInfo.strAptCode;
		boolean bDoorListService = m_preference.getValue(strPrefName, true);
		if ( !bDoorListService )
		{
			return;
		}
		
		String strPostUrl = g_App.getWAS_ROOT() + "apt_villgate_plus.jsp";
		HttpEncryptCommThread httpEncryptCommThread = new HttpEncryptCommThread(this, m_handlerDoorList);
		httpEncryptCommThread.setStrPostURL(strPostUrl);

		httpEncryptCommThread.setBuffer("SID",	"select_mydoorlist_smartdoor" );
		httpEncryptCommThread.setBuffer("UserId", loginUserInfo.strUserId );
		httpEncryptCommThread.start();
	}
	private void ImageDrawablerounding(ImageView imageview,RelativeLayout relativeLayout,SliderView sliderView){
		// On API 21 and below nothing is rounded. Only the first non-null view gets the rounded
		// background, checked in the order image, layout, slider.
		if( Build.VERSION.SDK_INT <= 21 ) { return; }
		if(imageview != null) {
			GradientDrawable notificationbg = (GradientDrawable) m_context.getDrawable(R.drawable.villizine_bg_rounding);
			imageview.setBackground(notificationbg);
			// Clipping to the outline is what actually cuts the content to the rounded shape. The
			// background alone only supplies the outline.
			imageview.setClipToOutline(true);
		}else if(relativeLayout != null){
			GradientDrawable notificationbg = (GradientDrawable) m_context.getDrawable(R.drawable.villizine_bg_rounding);
			relativeLayout.setBackground(notificationbg);
			relativeLayout.setClipToOutline(true);
		}else if(sliderView != null){
			GradientDrawable notificationbg = (GradientDrawable) m_context.getDrawable(R.drawable.villizine_bg_rounding);
			sliderView.setBackground(notificationbg);
			sliderView.setClipToOutline(true);
		}
	}

	//----------------------------------------------- 스마트도어 이용안내 자세히 보기-------------------------------------//
	private void Smartdoor_popup(){	// 스마트 도어
		m_dialogSmartdoor = new Dialog(this);
		m_dialogSmartdoor.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_dialogSmartdoor.setContentView(R.layout.layout_imv_popup);
		WindowManager.LayoutParams params = m_dialogSmartdoor.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The dialog is 85% of the screen height, e.g. a 2000 px tall display gives a 1700 px
		// dialog.
		params.height = (int) (dm.heightPixels*0.85);

		m_dialogSmartdoor.getWindow().setAttributes(params);
		// The transparent window background lets the rounded popup layout show through without the
		// default dialog frame.
		m_dialogSmartdoor.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The dialog is shown before its views are looked up and set up, so findViewById below
		// works on the inflated content.
		m_dialogSmartdoor.show();

		WebView webviewSmartdoor	= (WebView) m_dialogSmartdoor.findViewById(R.id.web_smartdoor);
        String strUrl =  g_App.getWAS_ROOT_withoutVersion() + "html/smartdoor.html";
		WebSettings webSettings	= webviewSmartdoor.getSettings();
		if (strUrl != null && !strUrl.contentEquals(""))
		{
			webviewSmartdoor.loadUrl(strUrl);
			webviewSmartdoor.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

			// With a plain WebViewClient, links open inside this WebView instead of handing off to
			// a browser.
			webviewSmartdoor.setWebViewClient(new WebViewClient());		// webview 내부에서 링크를 실행되게 설정
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setBuiltInZoomControls(true);		// 페이지 확대하기
			webSettings.setDisplayZoomControls(false);		// 확대 컨트롤 UI 사용 여부
			webSettings.setJavaScriptEnabled(true);

			webSettings.setMediaPlaybackRequiresUserGesture(false);
			// With no caching, each opening of the popup fetches the current page from the server.
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

			Button btnPoitive = (Button) m_dialogSmartdoor.findViewById(R.id.btn_popup_poitive);

			btnPoitive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v){
					m_dialogSmartdoor.dismiss();
				}
			});
		}
		else
		{
			showToast("url이 존재하지 않아 열 수 없습니다.");
			m_dialogSmartdoor.dismiss();
		}

	}
	//--------------------------------------------------------------------------------------------------------------//
	@Override
	protected int getContentViewResource()
	{
		return R.layout.villizine_main;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
 		if (hasFocus)
		{
			if (android.os.Build.VERSION.SDK_INT >= 30)
			{
				WindowInsetsController windowInsetsController = getWindow().getInsetsController();
				if (windowInsetsController != null) 
				{
					// Clearing the light-status-bar flag gives light icons on the green status
					// bar. Styling is reapplied on every focus gain.
					windowInsetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
					getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.villizine_new_green));					
				}
			} 
			else
			{
				View decorView = getWindow().getDecorView();
				// Before API 30 the same effect comes from clearing the legacy flag while keeping
				// the other visibility bits.
				decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()& ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
			
		}
	}

	//----------------------------------운세,상담----------------------------------------------------------//
	private void setUnse(View v) {

		if (v != null) {
			m_txtvUnseDate = (TextView) v.findViewById(R.id.txtv_unse_date);
			m_lyUnse = (LinearLayout) v.findViewById(R.id.ly_unse);
			m_lyPsy = (LinearLayout) v.findViewById(R.id.ly_psy);

			m_txtvUnseDate.setText(DateUtility.getEasyMMDD_FromYYYYMMDDhhmmss(DateUtility.getNowDate()));

			m_lyUnse.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intSignup = new Intent(m_context, VillizineUnseWebViewActivity.class);
					intSignup.putExtra("WEBVIEW_TITLE", "오늘의 운세");
					intSignup.putExtra("URL", "https://vzi.unse4u.com");
					intSignup.putExtra("LINK","0");
					startActivity(intSignup);
				}
			});
			m_lyPsy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intSignup = new Intent(m_context, VillizineUnseWebViewActivity.class);
					intSignup.putExtra("WEBVIEW_TITLE", "심리검사");
					intSignup.putExtra("URL", "https://vzi.unse.im");
					intSignup.putExtra("LINK","0");
					startActivity(intSignup);
				}
			});
		}
	}
	//----------------------------------------------------------------------------------------------------//

	// 사용자 푸시 몇개 있는지 확인
	private void getPushHistoryCount(Context context) {
		// PushHistory 개수 가져오기
		AppDatabase db = AppDatabase.getInstance(context);

		new Thread(() -> {
			// The count query runs off the UI thread. Only the logging goes back to it.
			long count = db.pushHistoryDao().countAllSync();
			runOnUiThread(() -> {
				Log.d("PushHistory", "count = " + count);
			});
		}).start();
	}

	private class ViewPagerAdapter extends PagerAdapter
	{
		/**
		 * The adapter reports one page, so the pager only creates position 0.
		 */
		private static final int VIEWPAGER_COUNT		= 1;
		private 	Context			m_context;
		private 	LayoutInflater	m_LayoutInflater;
		private 	View			m_page0View			= null;

		public View getPage0View()
		{
			return m_page0View;
		}

		public ViewPagerAdapter(Context context)
		{
			super();
			// With a null context the inflater stays null and nothing can be inflated.
			if ( context == null ) return;
			m_context			= context;
			m_LayoutInflater	= LayoutInflater.from(context);
		}

		@Override
		public Object instantiateItem(ViewGroup parent, int position)
		{
			if ( parent == null ) return null;
			if ( position < 0 ) return null;

			View	view = null;

			if ( position == 0 )
			{
				view = m_LayoutInflater.inflate(R.layout.villizine_submain_1, null);
				// Page 0's view is kept so it can be fetched later through getPage0View. It is
				// cleared when the page is destroyed.
				m_page0View = view;
			}

			else if ( position == 1 )
			{
				view = m_LayoutInflater.inflate(R.layout.villizine_submain_2, null);
			}

			// Positions with no layout return null and are not added to the pager.
			if ( view == null ) return null;

			((ViewPager) parent).addView(view);

			return view;
		}

		@Override
		public void destroyItem(ViewGroup parent, int position, Object object)
		{
			if ( position == 0 )
			{
				m_page0View = null;
			}
			((ViewPager) parent).removeView((View) object);
		}

		@Override
		public int getCount()
		{
			return VIEWPAGER_COUNT;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// Each page's key object is its own view, so this comparison is by identity.
			return view == object;
		}
	}
}
