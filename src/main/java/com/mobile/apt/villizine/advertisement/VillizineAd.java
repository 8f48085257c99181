/*
 * Shows an advertisement web page inside a WebView screen. It looks up the page's URL on the
 * server using the post id passed in the launching intent. When the hit type is "P" and nobody is
 * logged in, the splash screen is opened first, and the lookup runs only after it returns
 * RESULT_OK. The reply reaches m_handlerCompanyCall, which sets the header title, loads the page
 * and records an advertisement hit. The page then calls back through the "AndroidInterface"
 * JavaScript bridge to close the screen, open the shopping mall, issue coupons or receive the
 * user's details.
 */
package com.mobile.apt.villizine.advertisement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.coupon.model.VillizineCouponMessageInfo;
import com.mobile.apt.villizine.coupon.viewmodel.VillizineCommonCouponViewModel;
import com.mobile.apt.villizine.shoppingmall.view.VillizineShoppingMall;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that hosts one advertisement page and bridges it to login, coupon and shopping mall
 * features.
 */
public class VillizineAd extends BaseAppCompatActivity {

    /**
     * Set in onInit to the server root plus the advertisement page; getUrl posts to it, so it must
     * be set before any lookup.
     */
    private String   				m_strServiceURL;
    private WebView  				m_WebView;
    private WebSettings 			m_WebSettings;
    /**
     * Lets only the first geolocation prompt from the page be answered; the WebChromeClient clears
     * it after granting once.
     */
    private boolean 				m_isFirstLocation = true;
    private String 					m_strPostId;
    private String 					m_StrHitType;
    private String 					m_strTitle;
    private String 					m_strBtnText;
    /**
     * Advertisement URL from the last lookup reply; requestUserInfo compares its host with the
     * page's current host before handing out user data.
     */
    private String 					m_strUrl;
    private String 					m_strBannerType;
    /**
     * Banner value from the page's "url" field, kept by onComplete so m_handlerInsert can forward
     * it when the permission reply arrives later.
     */
    private String                  m_strExtraData;
    private static final int MY_PERMISSION_REQUEST_LOCATION = 9;
    private VillizineCommonCouponViewModel m_couponViewModel;
    private MyJavaScriptInterface 	myJavaScriptInterface;
    /**
     * Bound to the main looper so work from JavaScript bridge calls, which arrive on a WebView
     * background thread, can touch the WebView.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Receives the URL lookup reply as a Bundle of string fields and drives the page load from it.
     */
    Handler m_handlerCompanyCall = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            Bundle data = msg.getData();
            if(data == null){
                return;
            }

            String msgNetworkStatus  = data.getString("NETWORK");

            if(msgNetworkStatus != null){
                // "NONE" marks a missing network connection, so the user is told to check Wi-Fi or
                // data and nothing loads.
                if(msgNetworkStatus.contentEquals("NONE")){
                    showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                    return;
                }
            }

            String msgResult = data.getString("RESULT");
            // Any result other than SUCCESS, including a missing one, shows the default error text
            // followed by the server's message.
            if(msgResult == null || !msgResult.contentEquals("SUCCESS")){
                String err_msg = data.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + err_msg );
                return;
            }

            String msgRowCount = data.getString("ROW_COUNT");
            if (msgRowCount == null) {
                return;
            }
            // Row and column counts are checked for empty strings before parsing, so
            // Integer.parseInt never sees an empty value.
            if (msgRowCount.contentEquals("")) {
                return;
            }
            String msgColCount = data.getString("COL_COUNT");
            if (msgColCount == null) {
                return;
            }
            if (msgColCount.contentEquals("")) {
                return;
            }
            int nRowCount = Integer.parseInt(msgRowCount);
            if(nRowCount <= 0){
                return;
            }
            int nColCount = Integer.parseInt(msgColCount);
            if(nColCount <= 0){
                return;
            }

            // Each row must be exactly a title and a URL; any other column count is ignored.
            if(nColCount != 2){
                return;
            }

            ArrayList<String> list = data.getStringArrayList("DATA");
            if (list == null) { return; }
            if (list.size() <= 0) { return; }

            String strTitle = "";
            String strUrl = "";
            // Walks the flat list two items at a time, so the last row wins; for [t1, u1, t2, u2]
            // nLoop moves -1 to 1 to 3, leaving t2 and u2.
            int nLoop = -1;
            while (nLoop < list.size() - 1) {
                strTitle = list.get(++nLoop);
                strUrl = list.get(++nLoop);
            }
            // Kept for the host check in requestUserInfo.
            m_strUrl = strUrl;

            TopHeaderLayout toplayout = getTopHeaderLayout();
            if(toplayout == null){
                return;
            }
            toplayout.setCustomTitleText(strTitle);

            // The hit is logged only after a URL has arrived and the load has been started.
            loadUrlToWebView(strUrl);
            requestHitADBannerLog(m_strPostId);
        }
    };

    /**
     * The hit log reply is not inspected; the request is fire-and-forget.
     */
    Handler m_handlerADHitHistory = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
        }
    };

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_webview_simple;
    }

    /**
     * Reads the post id and hit type before super.onCreate runs; getIntentData reads the same
     * extras again during onInit.
     */
    public void onCreate(Bundle savedInstanceState) {

        Intent oIncomingIntent = getIntent();
        if (oIncomingIntent != null) {
            Bundle oExtras = oIncomingIntent.getExtras();
            if (oExtras != null) {

                m_strPostId = oExtras.getString("ADVERTISEMENT_POST_ID");
                m_StrHitType = oExtras.getString("ADVERTISEMENT_HIT_TYPE");

            }
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is a field of the base activity; the WebView and its settings are
        // fetched once here and reused by loadUrlToWebView.
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_WebView = (WebView) findViewById(R.id.webview);
        m_WebSettings = m_WebView.getSettings();

    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout toplayout = getTopHeaderLayout();
        if(toplayout == null){
            return;
        }

        // Header buttons are 28dp tall, converted to pixels; a negative result abandons the rest
        // of the header setup.
        int nHeight = NumberUtility.getDpToPixel(this, 28);
        if(nHeight < 0){
            return;
        }

        // Turns off the default left button behaviour so the text, styling and click handling set
        // here apply instead.
        toplayout.setLeftButtonDefaultSetting(false);
        Button btn_Left = (Button)toplayout.findViewById(R.id.btn_left);
        if(btn_Left != null){
            btn_Left.setText(R.string.prev);
            btn_Left.setPadding(4, 0, 0, 0);
            btn_Left.setBackgroundResource(android.R.color.transparent);
            btn_Left.setTextColor(Color.parseColor("#666666"));
            btn_Left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btn_Left.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btn_Left.setOnClickListener(m_onClickListener);
            btn_Left.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nHeight);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btn_Left.setLayoutParams(lp);
        }

        // The external-browser button is wired to open the current page but stays hidden.
        Button btn_Etc2 = (Button)toplayout.findViewById(R.id.btn_etc2);
        if(btn_Etc2 != null){
            btn_Etc2.setVisibility(View.GONE);
            btn_Etc2.setBackgroundResource(R.drawable.btn_contents_browser_link_a);
            btn_Etc2.setOnClickListener(m_onClickListener);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(nHeight, nHeight);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            btn_Etc2.setLayoutParams(lp);
        }

        toplayout.setCustomTitle(true);
        // Default header title, replaced by the advertisement title once the lookup reply arrives.
        toplayout.setCustomTitleText("스토어");
    }

    @Override
    protected void onInit() {
        m_strServiceURL = g_App.getWAS_ROOT() + "apt_advertisement.jsp";
        m_isFirstLocation = true;
        // getIntentData may start the lookup at once, so the service URL is assigned first.
        getIntentData();
        initViewModel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return for request code 0, the splash launch from getIntentData, starts
        // the lookup; any other result leaves the page empty.
        switch (resultCode) {

            case RESULT_OK:
                switch (requestCode) {

                    case 0:
                        getUrl();
                        break;
                    default:
                        break;

                }
                break;
            default:
                return;

        }
    }

    private void getIntentData() {
        Intent oIncomingIntent = getIntent();
        if (oIncomingIntent != null) {
            Bundle oExtras = oIncomingIntent.getExtras();
            if (oExtras != null) {

                m_strPostId = oExtras.getString("ADVERTISEMENT_POST_ID");
                m_StrHitType = oExtras.getString("ADVERTISEMENT_HIT_TYPE");
                // Login is required only for hit type "P"; every other type, including a null one,
                // goes straight to the lookup.
                if (!g_App.isLogin()) {
                    if (m_StrHitType != null && m_StrHitType.contentEquals("P")) {
                        startActivityForResult(new Intent(this, VillizineSplash.class), 0);
                        return;
                    }
                }
                getUrl();
            }
        }

    }

    /**
     * Starts a background request for this post's URL; the reply is delivered to
     * m_handlerCompanyCall.
     */
    public void getUrl() {

        HttpEncryptCommThread oCommThread = new HttpEncryptCommThread(m_context, m_handlerCompanyCall);
        oCommThread.setStrPostURL(m_strServiceURL);

        oCommThread.setBuffer("SID", "select_advertisement_url");
        oCommThread.setBuffer("PostId", m_strPostId);
        oCommThread.start();
    }

    /**
     * Records a view of the advertisement on the server; a null or empty post id sends nothing.
     */
    private void requestHitADBannerLog(String strADPostId){

        if (strADPostId == null) {
            return;
        }

        if (strADPostId.contentEquals("")) {
            return;
        }

        String strAptCode = "";
        String strUserId = "";

        // Apartment code and user id stay empty strings when nobody is logged in or the fields are
        // empty.
        VillizineUserInfo info = g_App.getLoginUserInfo();
        if(info != null){
            if(info.strAptCode != null && !info.strAptCode.equals("")){
                strAptCode = info.strAptCode;
            }

            if(info.strUserId != null && !info.strUserId.equals("")){
                strUserId = info.strUserId;
            }
        }

        String strApiUrl = g_App.getWAS_ROOT() + "apt_advertisement.jsp";

        HttpEncryptCommThread oCommThread = new HttpEncryptCommThread(this, m_handlerADHitHistory);
        oCommThread.setStrPostURL(strApiUrl);

        oCommThread.setBuffer("SID", "insert_advertisement_hit_history");
        oCommThread.setBuffer("PostId", strADPostId);
        oCommThread.setBuffer("UserAptCode", strAptCode);
        oCommThread.setBuffer("UserId", strUserId);
        // HitGate carries the hit type taken from the launching intent.
        oCommThread.setBuffer("HitGate", m_StrHitType);

        oCommThread.start();
    }

    /**
     * Enables JavaScript, loads the URL, installs the navigation and Chrome clients, applies
     * display settings and exposes the bridge as "AndroidInterface"; an empty or null URL only
     * shows a toast.
     */
    private void loadUrlToWebView(String strUrl) {

        if (strUrl == null || strUrl.contentEquals("")) {
            showToast("url이 존재하지 않아 열 수 없습니다.");
            return;
        }

        //브라우저에 javascript를 허용한다.
        m_WebSettings.setJavaScriptEnabled(true);
        m_WebView.loadUrl(strUrl);

        m_WebView.setWebViewClient(new WebViewClientClass());
        m_WebView.setWebChromeClient(new WebChromeClient() {
            //자바스크립트 alert창을 띄우기 위한 함수

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                // The page's alert text is shown in the app's own dialog and confirmed at once, so
                // page script continues without waiting for the user.
                VillizineAlertDialog.showCustomAlertDialog(m_context, message);

                result.confirm();
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

                // Grants location access (not retained) only on the first prompt; later prompts
                // never invoke the callback.
                if(m_isFirstLocation){
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                    callback.invoke(origin, true, false);
                    Log.d("LOCATION", "onGeolocationPermissionsShowPrompt : true");
                    m_isFirstLocation = false;
                }
            }

        });

        // 웹문서를 불러오고 확대 축소를 사용하며 보기 쉽게 조정하는 부분
        m_WebSettings.setLoadWithOverviewMode(true);
        m_WebSettings.setUseWideViewPort(true);
        m_WebSettings.setBuiltInZoomControls(true);

        // 동영상 자동재생 가능하도록 설정
        m_WebSettings.setMediaPlaybackRequiresUserGesture(false);

        // Zoom 가능하게 처리
        m_WebSettings.setSupportZoom(true);
        m_WebSettings.setDisplayZoomControls(false);

        // 캐시 처리
        m_WebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 레이아웃 알고리즘 설정
        m_WebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        myJavaScriptInterface = new MyJavaScriptInterface();
        // Pages call the bridge methods as window.AndroidInterface.method().
        m_WebView.addJavascriptInterface(myJavaScriptInterface, "AndroidInterface");
    }


    @Override
    public void onBackPressed() {
        // String.valueOf turns a null URL into "null", so the check never throws; any URL
        // containing "proxyReferer" closes the screen instead of going back in history.
        if(String.valueOf(m_WebView.getUrl()).contains("proxyReferer")) {
            finish();
            overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);

        } else if (m_WebView.canGoBack()) {
            m_WebView.goBack();

        } else {
            finish();
            overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
        }
    }

    /**
     * The left button closes the screen with a slide-down animation; the second button opens the
     * current page in an external browser.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_left) {
                finish();
                overridePendingTransition(R.anim.not_move_activity, R.anim.bottom_out_activity);
            } else if (id == R.id.btn_etc2) {

                String url = m_WebView.getUrl();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }
        }
    };

    //카카오 스토어/채널 링크는 외부 브라우저로 열고, 나머지는 웹뷰에서 연다
    private class WebViewClientClass extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Matches the hosts anywhere in the URL string; every load returns true because this
            // method handles it either externally or with view.loadUrl.
            if((-1 < url.indexOf("store.kakao.com")) || (-1 < url.indexOf("pf.kakao.com"))){

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);

            }else{
                view.loadUrl(url);
            }

            return true;
        }
    }

    /**
     * Methods called from page script; they run off the main thread, so UI work is posted to it.
     */
    public class MyJavaScriptInterface {
        @JavascriptInterface
        public void onDismiss() {
            finish();
        }

        /**
         * Expects JSON with "url" and "menu" keys; a missing key throws JSONException, which is
         * printed and otherwise ignored. Only menu "89" does anything.
         */
        @JavascriptInterface
        public void onComplete(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);

                String extraStrData = jsonObject.getString("url");
                String menuData = jsonObject.getString("menu");

                switch (menuData) {
                    case "89":
                        m_strExtraData = extraStrData;
                        // Three outcomes: logged out shows a dialog offering login, user level "6"
                        // opens the shopping mall directly, and any other level asks the server
                        // for permission first.
                        if (!g_App.isLogin()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(m_context, R.style.custom_alert)
                                    .setTitle("로그인")
                                    .setMessage("로그인하셔야 서비스를 이용하실 수 있습니다. 지금 로그인하시겠어요?")
                                    .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Intent intent = new Intent(m_context, VillizineUserLogin.class);
                                            m_context.startActivity(intent);
                                        }
                                    }).setNegativeButton(R.string.cancel, null);
                            builder.show();

                        } else if (g_App.getLoginUserInfo().strUserLevel.contentEquals("6")) {
                            // AccessPath is always "H"; Banner is added only when the page sent a
                            // non-empty url.
                            Intent intent = new Intent(m_context, VillizineShoppingMall.class);
                            intent.putExtra("AccessPath", "H");
                            if (!extraStrData.contentEquals("")) {
                                intent.putExtra("Banner", extraStrData);
                            }
                            m_context.startActivity(intent);
                            finish();
                            if (m_context instanceof Activity) {
                                ((Activity) m_context).overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                            }
                        } else {
                            // The result arrives in m_handlerInsert, which decides whether the
                            // shopping mall opens.
                            checkShoppingmallPermission(g_App);
                        }
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void didCouponTapped(String couponId) {
            // Issuing runs through the coupon view model; its result appears through the observer
            // set in initViewModel.
            if (g_App.isLogin()) {
                m_couponViewModel.insertCoupon(g_App.getLoginUserInfo().strUserId, couponId);
            } else {
                // showToast is posted to the UI thread because bridge calls arrive on a background
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("쿠폰은 로그인 후 발급이 가능합니다.");
                    }
                });
            }
        }

        @JavascriptInterface
        public void requestUserInfo() {
            String aptCode = "";
            String userId = "";
            String dong = "";
            String ho = "";

            if (g_App.isLogin()) {
                aptCode = g_App.getLoginUserInfo().strAptCode;
                userId = g_App.getLoginUserInfo().strUserId;
                dong = g_App.getLoginUserInfo().strDong;
                ho = g_App.getLoginUserInfo().strHo;
            }

            final String finalStrAptCode = aptCode;
            final String finalStrUserId = userId;
            final String finalStrDong = dong;
            final String finalStrHo = ho;

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    String strCurrentHost = Uri.parse(String.valueOf(m_WebView.getUrl())).getHost();
                    String strAdHost = (m_strUrl == null) ? null : Uri.parse(m_strUrl).getHost();
                    if (strAdHost == null || !strAdHost.equalsIgnoreCase(strCurrentHost)) {
                        return;
                    }
                    // Values are passed as four single-quoted string arguments in apartment code,
                    // user id, dong, ho order.
                    String javascript = "window.fetchUserInfo('" + finalStrAptCode + "', '" +
                            finalStrUserId + "', '" +
                            finalStrDong + "', '" +
                            finalStrHo + "');";
                    m_WebView.evaluateJavascript(javascript, null);
                }
            });
        }
    }

    /**
     * Sends the same four user values to the page's fetchUserInfo after a 1000 ms delay on the
     * main looper, without the host check used by the bridge method.
     */
    public void fetchUserInfo() {
        String aptCode = "";
        String userId = "";
        String dong = "";
        String ho = "";

        if (g_App.isLogin()) {
            aptCode = g_App.getLoginUserInfo().strAptCode;
            userId = g_App.getLoginUserInfo().strUserId;
            dong = g_App.getLoginUserInfo().strDong;
            ho = g_App.getLoginUserInfo().strHo;
        }

        final String finalStrAptCode = aptCode;
        final String finalStrUserId = userId;
        final String finalStrDong = dong;
        final String finalStrHo = ho;

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        m_WebView.evaluateJavascript("fetchUserInfo('" + finalStrAptCode + "', '" +
                                finalStrUserId + "', '" + finalStrDong + "', '" + finalStrHo + "')", null);
                    }
                });
            }
        }, 1000);
    }

    /**
     * Binds the coupon view model to this activity's lifecycle and shows the first returned
     * message with its title centered; null or empty results are ignored.
     */
    private void initViewModel() {
        m_couponViewModel = new ViewModelProvider(this).get(VillizineCommonCouponViewModel.class);
        m_couponViewModel.getLiveDataInsertCoupon().observe(this, new Observer<List<VillizineCouponMessageInfo>>() {
            @Override
            public void onChanged(List<VillizineCouponMessageInfo> villizineCouponMessageInfos) {
                if (villizineCouponMessageInfos == null || villizineCouponMessageInfos.isEmpty()) {
                    return;
                }

                VillizineAlertDialog.showCustomAlertDialog(m_context, villizineCouponMessageInfos.get(0).getMessage());
                VillizineAlertDialog.setTitle(villizineCouponMessageInfos.get(0).getTitle());
                VillizineAlertDialog.setTitleCenter();
            }
        });
    }


    /**
     * Requests fine location access with request code 9 when it has not been granted.
     */
    private void permissionCheck() {
        // 권한 없는 경우
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSION_REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are passed to the base class only.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Asks the shopping mall service whether the logged-in user may enter; without login info
     * nothing is sent, and the reply goes to m_handlerInsert.
     */
    private void checkShoppingmallPermission(GlobalApplication g_App) {
        VillizineUserInfo info = g_App.getLoginUserInfo();
        if(info == null){ return; }

        String strAptCode = "";
        String strUserId = "";

        if(info != null && info.strAptCode != null && info.strUserId != null){

            strAptCode = info.strAptCode;
            strUserId = info.strUserId;
        }

        // A different server page from the advertisement lookup.
        String strApiUrl = g_App.getWAS_ROOT() + "apt_shoppingmall.jsp";

        HttpEncryptCommThread oCommThread = new HttpEncryptCommThread(m_context, m_handlerInsert);
        oCommThread.setStrPostURL(strApiUrl);

        oCommThread.setBuffer("SID", "select_shoppingmall_permission");
        oCommThread.setBuffer("UserId", strUserId);
        oCommThread.setBuffer("AptCode", strAptCode);
        oCommThread.start();
    }

    /**
     * Handles the shopping mall permission reply; a missing network returns silently, unlike the
     * URL lookup handler, which shows a toast.
     */
    Handler m_handlerInsert = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            if (data == null) { return; }

            String strTemp  = data.getString("NETWORK");
            if(strTemp != null){
                if(strTemp.contentEquals("NONE")){
                    return;
                }
            }

            strTemp = data.getString("RESULT");
            if(strTemp == null || !strTemp.contentEquals("SUCCESS")){
                strTemp = data.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strTemp);
                return;
            }

            strTemp = data.getString("ROW_COUNT");
            if (strTemp == null) { return; }
            if (strTemp.contentEquals("")) { return; }
            String strColCount = data.getString("COL_COUNT");
            if (strColCount == null) { return; }
            if (strColCount.contentEquals("")) { return; }
            int nRowCount = Integer.parseInt(strTemp);
            if(nRowCount <= 0){ return; }
            int nColCount = Integer.parseInt(strColCount);
            if(nColCount <= 0){ return; }

            ArrayList<String> list = data.getStringArrayList("DATA");
            if (list == null) { return; }
            if (list.size() <= 0) { return; }

            // The first item is the permission flag and the second is the message to show when
            // access is refused.
            String strSuccess = list.get(0);
            String strMsg = list.get(1);

            // "0" shows the server's message; "1" closes this screen and opens the shopping mall;
            // any other value does nothing.
            if (strSuccess.contentEquals("0")) {
                VillizineAlertDialog.showCustomAlertDialog(m_context, strMsg);
            } else if (strSuccess.contentEquals("1")) {

                finish();

                Intent intent = new Intent(m_context, VillizineShoppingMall.class);
                intent.putExtra("AccessPath", "H");
                // Forwards the banner value stored by onComplete when it is not empty.
                if(!m_strExtraData.contentEquals("")){
                    intent.putExtra("Banner", m_strExtraData);
                }
                m_context.startActivity(intent);
                if( m_context instanceof  Activity) {
                    ((Activity)m_context).overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                }
            }
        }
    };
}
