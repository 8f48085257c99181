/*
 * Hosts a partner laundry ordering site inside a WebView and connects it to the app's login, user
 * profile, camera, album and payment flows. onInit reads the launch intent and then either starts
 * the splash screen for login or calls UserInfo. The server reply to UserInfo lands in
 * m_handlerCompanyCall, which fills the user fields and chooses whether the order page or the
 * order-history page loads first. The page calls back through MyJavaScriptInterface, registered as
 * AndroidInterface, to fetch user details, start a payment through the payment library, open
 * inquiry or review screens, show the price table or close. File inputs on the page pass through
 * onShowFileChooser, the permission results and onActivityResult, which share mFilePathCallback
 * and m_strCurrentPhotoPath with the camera and album helpers that fill the inquiry sheet's five
 * preview slots.
 */
package com.mobile.apt.villizine.laundry.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.laundry.util.BottomSheetQuestionActivity;
import com.mobile.apt.villizine.laundry.util.BottomSheetReviewActivity;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.mobile.apt.villizine.util.VillizineImagePickerManager;
import com.mobile.apt.villizine.util.VillizineImagePickerManagerLaundry;
import com.mobile.apt.villizine.util.VillizineImagePreviewSelector;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kr.co.cyvebex.android.Cyvebex;
import kr.co.cyvebex.android.events.CyvebexEventListener;
import kr.co.cyvebex.android.models.BootExtra;
import kr.co.cyvebex.android.models.Payload;

import org.json.JSONObject;

public class KimtalsooWebview2 extends BaseActivity{
    private WebView m_webView_laundry;

    private WebSettings m_WebSettings;

    /**
     * Bridge object that page JavaScript reaches as AndroidInterface; onInit and loadUrlToWebView
     * each register a new instance under that same name, so the later registration replaces the
     * earlier one, and every instance reads and writes the activity's own fields.
     */
    private MyJavaScriptInterface myJavaScriptInterface;

    private ImageLoader m_ImageLoader;
    private DisplayImageOptions m_DisplayOptions;

    /**
     * Images picked for the inquiry sheet, drawn into slots imgv_contents1 to imgv_contents5; it
     * is bounded to five by the limit passed to the album picker and by the camera branch, which
     * replaces the last item instead of adding once five are held.
     */
    private ArrayList<VillizineImageInfo> arrImageInfosQuestion;

    private String m_strMainURL = "";
    private String m_strOrderListURL = "";
    /**
     * Comma-separated card companies to exclude from payment; runPayment splits it into a list and
     * skips the exclusion entirely when the string is empty.
     */
    private String m_strPayExceptCardList = "";

    //결제
    private int m_nPrice = 5000;
    /**
     * Sent to the payment library as the order name for every payment started from this screen.
     */
    private String m_strItemName = "빌리진아이 방문 수거 세탁 서비스";
    /**
     * Order id handed over by the page; runPayment sends it as metadata under the key OrderID,
     * apart from the prefixed payment id.
     */
    private String m_strOrderID = "";
    /**
     * Payment id given to the payment library: Payment builds it from the page's id with 41 placed
     * in front.
     */
    private String m_strPaymentID = "";


    /**
     * The user fields from here down to the area code are filled by m_handlerCompanyCall from the
     * select_user_info reply and stay empty strings until that reply arrives; getUserInfo sends
     * them to the page.
     */
    private String m_strUserUUID = "";
    private String m_strUserName = "";
    private String m_strUserPhone = "";
    private String m_strAddress = "";
    private String m_strDong = "";
    private String m_strHo = "";
    private String m_strAreaCode = "";
    private String m_strAddressDetail = "";
    /**
     * Address from the ADDRESS extra; when non-empty it takes priority over the server address
     * m_strAddress in getUserInfo, just as ADDRESS_DETAIL and ZIP_CODE take priority over their
     * server counterparts.
     */
    private String m_strAddressSelected = "";


    /**
     * Order id of the most recent inquiry request, forwarded to the question screen as ORDER_ID.
     */
    private String m_strQuestionOrderId;
    /**
     * Kept while the review-count request runs so m_handlerReviewCheck knows which order to open
     * the review screen for.
     */
    private String m_strReviewOrderId;

    /**
     * Question bottom sheet: the preview rendering, the category spinner and
     * bottomSheetClickListener all look their views up inside it, and onBackPressed dismisses it
     * before finishing the activity.
     */
    private BottomSheetDialog m_bottomSheetQuestionDialog;
    private BottomSheetDialog m_bottomSheetReviewDialog;

    /**
     * Picker for the inquiry sheet: doTakePhotoAction returns the new photo path and
     * doTakeAlbumAction opens the album with the current selection and a limit.
     */
    private VillizineImagePickerManagerLaundry m_imagePickerManagerEx;
    /**
     * Used only to register a freshly taken inquiry-sheet photo with the gallery through
     * galleryAddPic.
     */
    private VillizineImagePickerManager m_imagePickerManager;
    /**
     * Permission helper for the WebView file chooser; the request codes it uses come back in the
     * default branch of onRequestPermissionsResult.
     */
    public PermissionCheck m_PermissionChk = new PermissionCheck(this, m_context);

    // 이미지 관련
    private String m_strCurrentPhotoPath = null; // 최초 촬영했던 이미지 임시 경로
    /**
     * Pending answer for the page's file input; it has to be answered once, either by the
     * FILE_CHOOSER_RESULT_CODE case in onActivityResult or by cancelFilePathCallback, and both set
     * it to null afterwards.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Request code for the chooser started by SetImageForWebView and matched in onActivityResult.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 100;
    private static final String SELECTEDITEM_STORAGE_KEY = "SELECTEDITEM_STORAGE_KEY";
    private static final String CURRENT_PHOTO_PATH = "CURRENT_PHOTO_PATH";
    /**
     * Codes for the inquiry-sheet permission requests: the plain codes ask for one permission on
     * Android 13 and later, the _AND_WRITE codes ask for two below it, which is why their result
     * checks read both grantResults[0] and grantResults[1].
     */
    private static final int PERMISSION_REQUEST_CAMERA = 101;
    private static final int PERMISSION_REQUEST_CAMERA_AND_WRITE = 102;
    private static final int PERMISSION_REQUEST_ALBUM = 201;
    private static final int PERMISSION_REQUEST_ALBUM_AND_WRITE = 202;


    //DB
    private String m_strServiceURL;

    /**
     * Launch mode from the LAUNDRY extra; ORDER loads the order page and ORDER_LIST the history
     * page in m_handlerCompanyCall, and any other value falls through to the order-id check.
     */
    private String m_strLaundryType;
    /**
     * Remains true only when getIntent returned null and the user is logged in; in that case
     * onInit ends without calling UserInfo and no page loads.
     */
    private boolean m_bSplashActivity = true;

    // 추가결제 관련
    private String m_strAdditionalpayment = "";
    /**
     * ZIP code from the launch intent; when non-empty getUserInfo sends it as AreaCode in place of
     * the server area code.
     */
    private String m_strZipCode = "";
    /**
     * App-hosted price table loaded by showPriceTable; its host is also one of the three hosts
     * that shouldOverrideUrlLoading keeps inside the WebView.
     */
    private String m_StrLaundryPriceTable;
    /**
     * The value COMPLETE makes onPageFinished click the button labelled 완료 once the order-history
     * page has loaded.
     */
    private String m_StrComplete;

    /**
     * Last selected category position in the inquiry spinner, where 0 means no type has been
     * chosen yet.
     */
    private int m_position;

    /**
     * Binds the WebView and its settings object; onInit, loadUrlToWebView and the bridge methods
     * all read these fields, so this binding has to happen before any of them run.
     */
    @Override
    protected void onRegisterHandler(){
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);

        m_webView_laundry = (WebView)findViewById(R.id.web_laundry);

        m_WebSettings = m_webView_laundry.getSettings();
        // Compatibility mixed-content mode lets a secure page load some plain-HTTP subresources
        // instead of blocking all of them.
        m_WebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // No-cache mode fetches every page from the network, so prices and order states are not
        // served from an old copy.
        m_WebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    protected int getContentViewResource(){
        return R.layout.villizine_laundry;
    }

    /**
     * Replaces the default back button with a transparent bold text button of 40 by 28 dp, aligned
     * to the left and wired to m_onClickListener, then sets the laundry title. A negative result
     * from either dp conversion stops the method before any styling is applied.
     */
    @Override
    protected void onInitTopHeaderLayout(){
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null){
            return;
        }

        int nHeight = NumberUtility.getDpToPixel(this, 28);
        if (nHeight < 0){
            return;
        }
        int nWidth = NumberUtility.getDpToPixel(this, 40);
        if (nWidth < 0){
            return;
        }
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = (Button)topHeaderLayout.findViewById(R.id.btn_left);
        if (btnLeft != null) {
            btnLeft.setText(R.string.prev);
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundResource(android.R.color.transparent);
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams infoBtnParams = new RelativeLayout.LayoutParams(nWidth, nHeight);
            infoBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(infoBtnParams);
        }
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.title_laundry);
    }

    /**
     * Builds the URLs, image loader and pickers, reads the launch intent and starts either the
     * login or the profile request. Order matters in the intent handling: the data URI's OrderId
     * is read first and an ORDER_ID extra then overwrites it. Example: a link carrying OrderId=A
     * together with an ORDER_ID extra of B ends with m_strAdditionalpayment set to B.
     */
    @Override
    protected void onInit() {
        // Service endpoint under the app's server root; UserInfo and insertReview both post to it.
        m_strServiceURL = g_App.getWAS_ROOT() + "apt_laundry.jsp";
        m_strMainURL = "https://www.kimtalsoo.co.kr/web/order";
        // Price table lives under the server root without the version segment.
        m_StrLaundryPriceTable = g_App.getWAS_ROOT_withoutVersion() + "/html/laundry_price.html";
        m_strOrderListURL = "https://www.kimtalsoo.co.kr/web/history";

        arrImageInfosQuestion = new ArrayList<>();
        myJavaScriptInterface = new MyJavaScriptInterface();

        m_ImageLoader = ImageLoader.getInstance();
        // Options shared by both pickers and every preview slot: the logo while loading or for an
        // empty URI, memory and disk caching, EXIF rotation applied, and full-colour bitmaps.
        m_DisplayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.villizine_background_logo)
                .showImageForEmptyUri(R.drawable.villizine_background_logo)
                .cacheInMemory()
                .cacheOnDisc()
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();

        // Registered here before any page is loaded; loadUrlToWebView registers a new bridge again
        // under the same name on each call.
        m_webView_laundry.addJavascriptInterface(myJavaScriptInterface, "AndroidInterface");

        m_imagePickerManagerEx = new VillizineImagePickerManagerLaundry(this, m_ImageLoader, m_DisplayOptions);
        m_imagePickerManager = new VillizineImagePickerManager(m_context, m_ImageLoader, m_DisplayOptions);

        // 추가결제 SCHEME
        Intent intent = getIntent();
        Uri uri = getIntent().getData();
        // getQueryParameter returns null when OrderId is absent, so m_strAdditionalpayment can
        // become null here; the handler and onPageFinished therefore test it for null as well as
        // for empty.
        if (uri != null) {
            m_strAdditionalpayment = uri.getQueryParameter("OrderId");
        }

        // 알림 OrderID 담김
        if (intent != null) {
            if (intent.getExtras() != null) {
                if (intent.getExtras().get("ORDER_ID") != null) {
                    m_strAdditionalpayment = intent.getExtras().get("ORDER_ID").toString();
                    Log.d("TAG", "m_strAdditionalPayment");
                }
                if (intent.getExtras().get("LAUNDRY") != null) {
                    m_strLaundryType = intent.getExtras().get("LAUNDRY").toString();
                }
                if (intent.getExtras().get("LAUNDRY_COMPLETE") != null){
                    m_StrComplete = intent.getExtras().get("LAUNDRY_COMPLETE").toString();
                }
                if (intent.getExtras().get("ADDRESS") != null) {
                    m_strAddressSelected = intent.getExtras().get("ADDRESS").toString();
                }
                if (intent.getExtras().get("ADDRESS_DETAIL") != null) {
                    m_strAddressDetail = intent.getExtras().get("ADDRESS_DETAIL").toString();
                }
                if (intent.getExtras().get("ZIP_CODE") != null){
                    m_strZipCode = intent.getExtras().get("ZIP_CODE").toString();
                }
            }
            // Any non-null intent clears the flag, leaving the login check below to decide whether
            // UserInfo runs now or after the splash screen.
            m_bSplashActivity = false;
        }

        // Without a login the splash screen runs with request code 0, and onActivityResult case 0
        // then calls UserInfo, so no page loads until that screen returns.
        if (g_App.isLogin() == false) {
            Intent intentSplash = new Intent(this, VillizineSplash.class);
            startActivityForResult(intentSplash, 0);
            m_bSplashActivity = false;
            return;
        }

        if (m_bSplashActivity == false) {
            UserInfo();
        }
    }
    /**
     * Unwinds in a fixed order: WebView history first, then an open question sheet, then an open
     * review sheet, and only when none apply does it finish with the same slide-out animation as
     * the header button.
     */
    @Override
    public void onBackPressed() {
        if (m_webView_laundry.canGoBack()) {
            m_webView_laundry.goBack();
        } else if (m_bottomSheetQuestionDialog != null && m_bottomSheetQuestionDialog.isShowing()){
            KimtalsooWebview2.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    m_bottomSheetQuestionDialog.dismiss();
                }
            });
        } else if (m_bottomSheetReviewDialog != null && m_bottomSheetReviewDialog.isShowing()){
            KimtalsooWebview2.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    m_bottomSheetReviewDialog.dismiss();
                }
            });
        } else {
            finish();
            overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
        }
    }
    /**
     * Loads a URL after installing the settings and clients, refusing a null or empty URL with a
     * toast. JavaScript is switched on before loadUrl so the first page can run script; the zoom,
     * autoplay and cache settings follow, and each call installs a new chrome client, bridge and
     * WebViewClientClass, replacing whatever an earlier call set.
     */
    private void loadUrlToWebView(String strUrl) {
        if (strUrl == null || strUrl.contentEquals("")) {
            showToast("url이 존재하지 않아 열 수 없습니다.");
            return;
        }

        m_WebSettings.setJavaScriptEnabled(true);
        m_webView_laundry.loadUrl(strUrl);

        // Built-in pinch zoom stays available while the on-screen zoom buttons are hidden.
        m_WebSettings.setLoadWithOverviewMode(true);
        m_WebSettings.setBuiltInZoomControls(true);  // 확대/축소 허가 여부
        m_WebSettings.setDisplayZoomControls(false);
        // Lets page media start without a tap.
        m_WebSettings.setMediaPlaybackRequiresUserGesture(false);
        m_WebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        m_webView_laundry.setWebChromeClient(new WebChromeClient() {

            // Keeps the page's callback and opens the camera-and-album chooser once the permission
            // checks pass: camera, album and write below Android 13, camera and media images from
            // Android 13. When a check fails a toast appears and the callback stays pending; the
            // default branch of onRequestPermissionsResult later opens the chooser on a grant or
            // cancels the callback on a refusal. Returning true tells WebView the app will answer
            // the callback itself.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                mFilePathCallback = filePathCallback;

                // A new list for each attempt, so the helper only requests the permissions added
                // for this chooser call.
                m_PermissionChk.m_arrPermissTempList = new ArrayList<String>();


                if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_CAMERA);
                    m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_ALBUM);
                    m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_WRITE_ALBUM);
                    // The storage check runs only after the camera check has passed; both must
                    // pass before SetImageForWebView opens the chooser.
                    if (m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_UEST_CAMERA)) {
                        if (m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_READ_EXTERNAL_STORAGE)) {
                            SetImageForWebView();
                            return true;
                        }
                    }

                    showToast("앨범 및 카메라 권한을 허용해주세요.");
                }
                else {
                    m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_CAMERA);
                    m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES);

                    if (m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_UEST_CAMERA)) {
                        if (m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_READ_MEDIA_IMAGES)) {
                            SetImageForWebView();
                            return true;
                        }
                    }

                    showToast("앨범 및 카메라 권한을 허용해주세요.");
                }
                return true;
            }

            // Shows the page's confirm text in the app's own dialog and holds the script until OK
            // confirms or Cancel cancels the JsResult; returning true stops WebView from showing
            // its default dialog.
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                VillizineDialog dialog = new VillizineDialog(m_context, "", message);
                dialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        result.confirm();
                    }
                });
                dialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        result.cancel();
                    }
                });
                dialog.show();

                return true;
            }

            // Shows the page's alert text in a themed dialog, but the JsResult is confirmed
            // straight after show, so the page script continues without waiting for the user to
            // tap the button.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {



                AlertDialog.Builder builder = new AlertDialog.Builder(m_context, R.style.custom_alert);

                // 다이얼로그 메시지 설정
                builder.setMessage(message);

                // 확인 버튼 설정
                builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 확인 버튼 클릭 시 다이얼로그 닫기
                        dialog.dismiss();
                    }
                });

                // 다이얼로그 띄우기
                builder.show();

                result.confirm();

                return true;
            }
        });

        // Replaces the bridge registered in onInit with a new instance that has the same methods
        // and shares the activity's fields.
        myJavaScriptInterface = new MyJavaScriptInterface();
        m_webView_laundry.addJavascriptInterface(myJavaScriptInterface, "AndroidInterface");
        // WebViewClientClass keeps the partner and price-table hosts inside the WebView and hands
        // the order id to the page after each load.
        m_webView_laundry.setWebViewClient(new WebViewClientClass());
    }

    /**
     * Methods the page calls as AndroidInterface. Bridge methods run on a WebView worker thread
     * rather than the UI thread, which is why getUserInfo, showPriceTable and closeWebView post
     * their work with runOnUiThread.
     */
    public class MyJavaScriptInterface {
        /**
         * Sends the user profile back to the page by calling its getUserInfo function with a JSON
         * string. Intent-supplied address, detail and ZIP win when non-empty; otherwise the server
         * values are used and the detail is composed from dong and ho, e.g. dong 101 and ho 1203
         * give "101동 1203호". If the page calls this before the server reply arrives, the server
         * fields are still empty strings.
         */
        @JavascriptInterface
        public void getUserInfo() {
            m_WebSettings.setJavaScriptEnabled(true);
            String strAddress;
            String strAddressDetail;
            String strZipCode;

            if (m_strAddressSelected != null && !m_strAddressSelected.contentEquals("")){
                strAddress = m_strAddressSelected;
            } else {
                strAddress = m_strAddress;
            }

            if (m_strAddressDetail != null && !m_strAddressDetail.contentEquals("")){
                strAddressDetail = m_strAddressDetail;
            } else {
                strAddressDetail = m_strDong + "동 " + m_strHo + "호";
            }

            if (m_strZipCode != null && !m_strZipCode.contentEquals("")){
                strZipCode = m_strZipCode;
            } else {
                strZipCode = m_strAreaCode;
            }

            // 사용자 정보 데이터 생성
            Map<String, String> personMap = new HashMap<>();
            personMap.put("UserUUID", m_strUserUUID);
            personMap.put("UserName", m_strUserName);
            personMap.put("UserPhone", m_strUserPhone);
            personMap.put("AreaCode", strZipCode);
            personMap.put("Address", strAddress);
            personMap.put("AddressDetail", strAddressDetail);

// Gson 객체 생성
            Gson gson = new Gson();

// Java 객체를 JSON 문자열로 변환
            String jsonData = gson.toJson(personMap);

// 변환된 JSON 데이터에서 따옴표를 이스케이프 처리
            String escapedJsonData = jsonData.replace("\"", "\\\"");

            // 백그라운드 스레드에서 UI 업데이트를 위해 runOnUiThread 사용
            KimtalsooWebview2.this.runOnUiThread(new Runnable() {
                // The escaped JSON is placed inside a single-quoted JavaScript string, so the page
                // receives the plain JSON text, e.g. {"UserName":"A"}, as a string argument and
                // has to parse it itself.
                @Override
                public void run() {
                    // JavaScript 함수 호출
                    m_webView_laundry.evaluateJavascript("getUserInfo('" + escapedJsonData + "')", null);
                }
            });
        }

        /**
         * Asks the user to confirm the amount; on OK it stores the order id, builds the payment id
         * and parses the price, then runs runPayment. strPrice has to be plain digits: "12000"
         * becomes 12000, while "12,000" makes Integer.parseInt throw NumberFormatException inside
         * the click handler. Cancel only closes the dialog, so fields from an earlier payment stay
         * as they were.
         */
        @JavascriptInterface
        public void Payment(final String strOrderId, final String strPaymentId, String strPrice){
            VillizineDialog villizineDialog = new VillizineDialog(m_context, "", "결제 금액은 " + strPrice + "입니다.\n결제하시겠습니까?");
            villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    m_strOrderID = strOrderId;
                    // Example: a page payment id of 778 becomes 41778, which is the id the payment
                    // library receives.
                    m_strPaymentID = "41" + strPaymentId;
                    m_nPrice = Integer.parseInt(strPrice);
                    runPayment(m_webView_laundry);
                }
            });
            villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialogInterface, int i) {
                   villizineDialog.dismiss();
               }
            });


            villizineDialog.show();
        }

        /**
         * Opens the inquiry screen for the tapped order through insertQuestion.
         */
        @JavascriptInterface
        public void onInquireTapped(String strOrderId) {
            insertQuestion(strOrderId);

        }

        /**
         * Starts the review-count check; the review screen opens only if the server reports no
         * review for the order yet.
         */
        @JavascriptInterface
        public void onReviewTapped(String strOrderId, String strLaundryType) {
            insertReview(strOrderId, strLaundryType);
        }


        /**
         * Loads the app-hosted price table into this same WebView, so Back returns to the previous
         * page through canGoBack instead of closing the activity.
         */
        @JavascriptInterface
        public void showPriceTable(){
            KimtalsooWebview2.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadUrlToWebView(m_StrLaundryPriceTable);
                }
            });
        }

        /**
         * Finishes on the UI thread without the slide animation used by the back paths.
         */
        @JavascriptInterface
        public void closeWebView(){
            KimtalsooWebview2.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    /**
     * Creates an empty JPEG in the public Pictures directory, named JPEG_ plus a yyyyMMdd_HHmmss
     * timestamp and an underscore, to which createTempFile adds a unique part and the .jpg suffix.
     * An IOException from createTempFile reaches the caller, and SetImageForWebView then offers
     * the camera without an output file.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * Answers a pending file input with null, which the page treats as no file chosen, and drops
     * the callback so it cannot be answered a second time.
     */
    private void cancelFilePathCallback() {
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }

    /**
     * Builds a chooser whose main choice is an openable image picker and whose extra choice is the
     * camera, and starts it with FILE_CHOOSER_RESULT_CODE. The camera writes to a new file only
     * when a camera app resolves and the file is created; that file's URI string is stored in
     * m_strCurrentPhotoPath, because the camera returns no data URI and onActivityResult falls
     * back to the stored one.
     */
    private void SetImageForWebView() {
        // Create the camera_intent ACTION_IMAGE_CAPTURE it will open the camera for capture the image
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
                // Continue only if the File was successfully created
                Uri fileUri;
                if(Build.VERSION.SDK_INT >= 24){
                    String provider = m_context.getApplicationContext().getPackageName() + ".fileprovider";
                    fileUri = FileProvider.getUriForFile(m_context, provider,photoFile);
                }
                else{
                    fileUri = Uri.fromFile(photoFile);
                }
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                // Overwrites any path left by the inquiry-sheet camera, since both camera flows
                // share this field.
                m_strCurrentPhotoPath = fileUri.toString();


            } catch (IOException ex) {
                // Error occurred while creating the File
                Log.e("CAMERA", "Unable to create Image File", ex);
            }

        }

        // Create the file_intent ACTION_GET_CONTENT this will be used to select the file from your File browser
        Intent intentFile = new Intent(Intent.ACTION_GET_CONTENT);
        intentFile.addCategory(Intent.CATEGORY_OPENABLE);
        intentFile.setType("image/*");

        // Create the chooser intent that will give the 'Choose' option
        // mixing both camera_intent and file_intent the user can choose and take photo
        // with camera_intent for file browser

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, intentFile);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Select Source");
        // The camera intent is added even when no camera app resolved or no file was created; in
        // that case it carries no EXTRA_OUTPUT.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});


        startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Builds the payment request from the fields set by Payment and opens the payment library's
     * window; the outcome arrives through the listener below. m_nPrice, m_strPaymentID and
     * m_strOrderID have to be set before this call, because all three are read directly into the
     * payload.
     */
    public void runPayment(View view) {

        String application_id = "";

        // Development mode selects the development application id, any other mode the production
        // id.
        if ( g_App.isDevMode() ) {
            application_id = "YOUR_CYVEBEX_DEV_APPLICATION_ID";
        }
        else {
            application_id = "YOUR_CYVEBEX_APPLICATION_ID";
        }


        BootExtra bootExtra = new BootExtra();

        // The list is split on commas without trimming: "A,B" yields [A, B], while "A, B" yields
        // [A, " B"] with a leading space.
        if (!m_strPayExceptCardList.contentEquals("")) {

            List<String> arrList = new ArrayList<>();
            String[] arrStrings = m_strPayExceptCardList.split(",");

            for (int Index = 0; Index < arrStrings.length; Index++) {
                arrList.add(arrStrings[Index]);
            }

            bootExtra.setExceptCardCompanies(arrList);
        }


        // Converts the integer price to Double through its decimal text, e.g. 5000 becomes 5000.0.
        Double price = Double.parseDouble(String.valueOf(m_nPrice));

        Payload payload = new Payload();
        payload.setApplicationId(application_id)
                .setOrderName(m_strItemName)
                .setOrderId(m_strPaymentID)
                .setPrice(price)
                .setExtra(bootExtra);

        // The page's own order id travels as metadata under OrderID, while the payload's order id
        // is the 41-prefixed payment id.
        Map<String, Object> metadata = new HashMap<>();
        metadata.put("OrderID", m_strOrderID);
        payload.setMetadata(metadata);

        // The library is started with the platform FragmentManager and the application context,
        // and requestPayment at the end of the chain opens the window.
        Cyvebex.init(getFragmentManager(), getApplicationContext())
                .setPayload(payload)
                .setEventListener(new CyvebexEventListener() {
                    @Override
                    public void onCancel(String data) {
                        Log.d("cyvebex", "cancel: " + data);
                    }

                    @Override
                    public void onError(String data) {
                        Log.d("cyvebex", "error: " + data);

                        // Reads the message field from the error JSON and shows it in a dialog;
                        // malformed JSON or a missing field is swallowed, leaving only the log
                        // line above.
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String message = jsonObject.getString("message");

                            new AlertDialog.Builder(m_context, R.style.custom_alert)
                                    .setTitle("결제")
                                    .setMessage(message)
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .show();

                        } catch (Exception ee) {
                        }
                    }

                    @Override
                    public void onClose() {

                        // Removes the payment window once the library reports it closed.
                        Cyvebex.removePaymentWindow();
                    }

                    @Override
                    public void onIssued(String data) {
                        // 가상계좌 발급이 완료될 시 발생합니다. 관련 데이터는 data 를 통해 확인 가능합니다.
                        Log.d("cyvebex", "issued: " + data);
                    }

                    @Override
                    public boolean onConfirm(String data) {
                        Log.d("cyvebex", "confirm: " + data);
                        // true 를 반환하면 결제가 진행됩니다.
                        return true;
                    }

                    // Tells the page the payment finished by calling its PaymentSuccess function;
                    // the call is moved to the UI thread and then posted on the WebView's queue,
                    // and whatever value the script returns is only logged.
                    @Override
                    public void onDone(String data) {
                        Log.d("done", data);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                m_webView_laundry.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // JavaScript 함수 호출
                                        m_webView_laundry.evaluateJavascript("PaymentSuccess()", new android.webkit.ValueCallback<String>() {
                                            @Override
                                            public void onReceiveValue(String s) {
                                                if (s != null) {
                                                    Log.d("done", s);
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                }).requestPayment();
    }

    /**
     * Requests the logged-in user's profile (SID select_user_info with user id and apartment code)
     * on HttpEncryptCommThread; the reply arrives in m_handlerCompanyCall, which fills the user
     * fields and loads the first page. Without a login it only shows a toast and nothing loads.
     */
    private void UserInfo(){

        if ( g_App.isLogin() == false) {
            showToast("로그인후 이욯가능합니다");
            return;
        }
        HttpEncryptCommThread eHttp = new HttpEncryptCommThread(m_context, m_handlerCompanyCall);
        eHttp.setStrPostURL(m_strServiceURL);
        eHttp.setBuffer("SID", "select_user_info");
        eHttp.setBuffer("UserId", g_App.getLoginUserInfo().strUserId);
        eHttp.setBuffer("AptCode", g_App.getLoginUserInfo().strAptCode);
        eHttp.start();
    }



    /**
     * Routes four kinds of result: code 0 after the splash login, the album and camera pickers of
     * the inquiry sheet, and the WebView file chooser. The album and camera cases write into
     * arrImageInfosQuestion and the five preview slots; the chooser case answers
     * mFilePathCallback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch(requestCode){
            case 0:
                // Login has finished, so the profile request can run and choose the first page.
                m_bSplashActivity = false;

                UserInfo();

                break;

            case VillizineImagePickerManagerLaundry.PICK_FROM_ALBUM: {
                // The album picker returns the whole selection, which replaces the previous list
                // instead of being added to it.
                arrImageInfosQuestion = intent.getParcelableArrayListExtra("SELECTED_PICKERITEMS");
                if ( arrImageInfosQuestion == null ) {
                    return;
                }

                LinearLayout lyPreviewList = (LinearLayout)m_bottomSheetQuestionDialog.findViewById(R.id.ly_preview);
                String strPackageName = m_context.getPackageName();
                if (strPackageName == null || strPackageName.contentEquals("")) {
                    return;
                }

                if ( arrImageInfosQuestion.size() <= 0 ) {
                    lyPreviewList.setVisibility(View.GONE);
                    return;
                }

                // Renders slots imgv_contents1 to imgv_contents5, found by resource name. Example
                // with three images: slots 1 to 3 load their images, slots 4 and 5 become
                // INVISIBLE, and the preview row turns VISIBLE when the first image finishes
                // loading.
                for (int nIndex = 0; nIndex < 5; nIndex++) {
                    String strImageID = "imgv_contents" + String.valueOf(nIndex + 1);
                    int nImageID = m_context.getResources().getIdentifier(strImageID, "id", strPackageName);
                    final VillizineImagePreviewSelector imgvContents = (VillizineImagePreviewSelector)m_bottomSheetQuestionDialog.findViewById(nImageID);
                    if (imgvContents == null) {
                        continue;
                    }
                    if (arrImageInfosQuestion.size() <= nIndex) {
                        imgvContents.setVisibility(View.INVISIBLE);
                        continue;
                    }
                    if (!imgvContents.isShown()) {
                        imgvContents.setVisibility(View.VISIBLE);
                    }

                    VillizineImageInfo eImageInfo = arrImageInfosQuestion.get(nIndex);
                    if (eImageInfo == null) {
                        continue;
                    }
                    String ImageURL = eImageInfo.getImageFullPath(m_context);
                    imgvContents.setImageLocationKind(eImageInfo.getImageLocationKind());
                    imgvContents.setDrawXDivideSize(3);
                    m_ImageLoader.displayImage(ImageURL, imgvContents, m_DisplayOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String strImageUri, View view, Bitmap loadedImage) {
                            Animation anim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                            imgvContents.setAnimation(anim);
                            anim.start();
                            if (!lyPreviewList.isShown()) {
                                lyPreviewList.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }

                break;
            }
            // A photo taken from the inquiry sheet: it is added to the gallery and then put in the
            // next free slot, or, when five are already held, it replaces the fifth only if the
            // user agrees in the overwrite dialog. With no stored path the case returns at once.
            case VillizineImagePickerManagerLaundry.PICK_FROM_CAMERA:
                // 파일명이 없으면 탈출
                if ( m_strCurrentPhotoPath == null ) {
                    return;
                }

                m_imagePickerManager.galleryAddPic(m_strCurrentPhotoPath);
                String strImageUri = m_strCurrentPhotoPath;
                // Cleared right away so a later result cannot reuse this path.
                m_strCurrentPhotoPath = null;

                if ( arrImageInfosQuestion != null && arrImageInfosQuestion.size() == 5 ) {
                    new AlertDialog.Builder(m_context)
                            .setTitle("덮어쓰기")
                            .setMessage("5장의 이미지가 이미 선택되어 있습니다.\n 덮어쓰시겠습니까?")
                            .setPositiveButton("예", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LinearLayout lyPreviewList = (LinearLayout)m_bottomSheetQuestionDialog.findViewById(R.id.ly_preview);
                                    if (lyPreviewList == null) {
                                        return;
                                    }

                                    String strPackageName = m_context.getPackageName();
                                    // With five images held the size is 5, so slot imgv_contents5
                                    // and list index 4 are the ones replaced.
                                    String strImageID = "imgv_contents" + String.valueOf(arrImageInfosQuestion.size());
                                    int nImageID = m_context.getResources().getIdentifier(strImageID, "id", strPackageName);
                                    final VillizineImagePreviewSelector imgvContents = (VillizineImagePreviewSelector)m_bottomSheetQuestionDialog.findViewById(nImageID);
                                    if ( imgvContents == null ) {
                                        return;
                                    }


                                    VillizineImageInfo eInfo = new VillizineImageInfo(strImageUri, VillizineImageInfo.IMAGE_LOCAL);
                                    arrImageInfosQuestion.set(arrImageInfosQuestion.size() - 1, eInfo);
                                    if (!imgvContents.isShown()) {
                                        imgvContents.setVisibility(View.VISIBLE);
                                    }
                                    imgvContents.setImageLocationKind(eInfo.getImageLocationKind());
                                    imgvContents.setDrawXDivideSize(3);
                                    String strImageFullPath = eInfo.getImageFullPath(m_context);
                                    m_ImageLoader.displayImage(strImageFullPath, imgvContents, m_DisplayOptions, new SimpleImageLoadingListener() {
                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                            Animation anim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                                            imgvContents.setAnimation(anim);
                                            anim.start();
                                            if (!lyPreviewList.isShown()) {
                                                lyPreviewList.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    });

                                }
                            })
                            .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                }
                else {
                    LinearLayout lyPreviewList = (LinearLayout)m_bottomSheetQuestionDialog.findViewById(R.id.ly_preview);
                    if (lyPreviewList == null) {
                        return;
                    }

                    String strPackageName = m_context.getPackageName();
                    // The new image goes to the slot after the last one, e.g. with two images held
                    // it fills imgv_contents3 and becomes list index 2.
                    String strImageID = "imgv_contents" + String.valueOf(arrImageInfosQuestion.size() + 1);
                    int nImageID = m_context.getResources().getIdentifier(strImageID, "id", strPackageName);
                    final VillizineImagePreviewSelector imgvContents = (VillizineImagePreviewSelector)m_bottomSheetQuestionDialog.findViewById(nImageID);
                    if ( imgvContents == null ) {
                        return;
                    }


                    VillizineImageInfo eInfo = new VillizineImageInfo(strImageUri, VillizineImageInfo.IMAGE_LOCAL);
                    arrImageInfosQuestion.add(eInfo);
                    if (!imgvContents.isShown()) {
                        imgvContents.setVisibility(View.VISIBLE);
                    }
                    imgvContents.setImageLocationKind(eInfo.getImageLocationKind());
                    imgvContents.setDrawXDivideSize(3);
                    String strImageFullPath = eInfo.getImageFullPath(m_context);
                    m_ImageLoader.displayImage(strImageFullPath, imgvContents, m_DisplayOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            Animation anim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                            imgvContents.setAnimation(anim);
                            anim.start();
                            if (!lyPreviewList.isShown()) {
                                lyPreviewList.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
                break;

            // Answers the page's file input: RESULT_OK with a data URI returns that URI; RESULT_OK
            // without data means the camera was used, so the stored camera URI is returned; any
            // other result code returns null, which the page sees as no file.
            case FILE_CHOOSER_RESULT_CODE:
                if (mFilePathCallback == null) {
                    super.onActivityResult(requestCode, resultCode, intent);
                    return;
                }

                Uri[] results = null;

                // resultCode가 RESULT_OK가 아닌 경우 null 반환
                if (resultCode == Activity.RESULT_OK) {
                    // intent가 null이면 촬영한 이미지 경로 사용
                    if (intent == null || intent.getData() == null) {
                        if ( m_strCurrentPhotoPath != null ) {
                            results = new Uri[]{Uri.parse(m_strCurrentPhotoPath)};
                        }
                    } else {
                        String dataString = intent.getDataString();
                        if ( dataString != null ) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }

                // input file type을 사용하는 경우 mFilePathCallback는 항상 존재
                mFilePathCallback.onReceiveValue(results);
                // Dropped after answering so the next chooser starts with a new callback.
                mFilePathCallback = null;
                break;

        }


    }

    /**
     * Opens the inquiry screen for the order with menu id 41, with the activity transition
     * animation switched off so the screen appears in place.
     */
    public void insertQuestion(String strOrderId){

        m_strQuestionOrderId = strOrderId;

        Intent intent = new Intent(m_context, BottomSheetQuestionActivity.class);
        intent.putExtra("ORDER_ID", m_strQuestionOrderId);
        intent.putExtra("MENU_ID", "41");
        startActivity(intent);
        overridePendingTransition(0,0);
    }

    private void insertQuestionDB(String orderID) {

    }

    /**
     * Asks the server how many reviews exist for the order under menu id 41; m_handlerReviewCheck
     * opens the review screen only when the count is 0. A null or empty order id stops with a
     * toast and no request is sent.
     */
    public void insertReview(String strOrderId, String strLaundryType){

        if (strOrderId == null || strOrderId.contentEquals("")) {
            showToast("주문아이디를 가져오는데 실패했습니다.");
            return;
        }

        m_strReviewOrderId = strOrderId;
        HttpEncryptCommThread eHttp = new HttpEncryptCommThread(m_context, m_handlerReviewCheck);
        eHttp.setStrPostURL(m_strServiceURL);
        eHttp.setBuffer("SID", "select_laundry_review_count");
        eHttp.setBuffer("OrderId", m_strReviewOrderId);
        eHttp.setBuffer("MenuId", "41");
        eHttp.start();
    }

    /**
     * Starts the inquiry-sheet camera when CAMERA is granted and keeps the returned path for the
     * PICK_FROM_CAMERA result; otherwise it asks for permission, and onRequestPermissionsResult
     * starts the photo after a grant.
     */
    private void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(m_context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
            return;
        }

        m_strCurrentPhotoPath = m_imagePickerManagerEx.doTakePhotoAction();

    }

    /**
     * Checks the storage permission that matches the release, READ_EXTERNAL_STORAGE below Android
     * 13 and READ_MEDIA_IMAGES from 13, then opens the album with the current selection and a
     * limit of five.
     */
    private void checkAlbumPermission() {

        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(m_context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestAlbumPermission();
                return;
            }

            m_imagePickerManagerEx.doTakeAlbumAction(arrImageInfosQuestion, 5);
        } else {
            if (ContextCompat.checkSelfPermission(m_context, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                requestAlbumPermission();
                return;
            }

            m_imagePickerManagerEx.doTakeAlbumAction(arrImageInfosQuestion, 5);
        }
    }


    /**
     * On Android 13 and later only READ_MEDIA_IMAGES is requested, with PERMISSION_REQUEST_ALBUM;
     * below it read and write storage are requested together with
     * PERMISSION_REQUEST_ALBUM_AND_WRITE, so that result carries two entries.
     */
    private void requestAlbumPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(m_context, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, PERMISSION_REQUEST_ALBUM);
            }
        } else {
            if (ContextCompat.checkSelfPermission(m_context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(m_context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_ALBUM_AND_WRITE);
            }
        }
    }

    /**
     * On Android 13 and later only CAMERA is requested, with PERMISSION_REQUEST_CAMERA; below it
     * CAMERA and write storage are requested together with PERMISSION_REQUEST_CAMERA_AND_WRITE.
     */
    private void requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(m_context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
            }
        } else {
            if (ContextCompat.checkSelfPermission(m_context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(m_context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CAMERA_AND_WRITE);
            }
        }
    }

    /**
     * The four named codes resume the inquiry-sheet camera or album after a grant and show a toast
     * after a refusal; any other code is treated as a PermissionCheck request from the WebView
     * chooser. For the two-permission codes both grantResults entries must be granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    m_strCurrentPhotoPath = m_imagePickerManagerEx.doTakePhotoAction();
                }
                else {
                    Toast.makeText(m_context, "카메라 권한을 허용해주세요.", Toast.LENGTH_SHORT).show();
                }

                break;

            case PERMISSION_REQUEST_CAMERA_AND_WRITE:
                if ( grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED ) {

                    m_strCurrentPhotoPath = m_imagePickerManagerEx.doTakePhotoAction();
                }
                else {
                    Toast.makeText(m_context, "카메라 권한을 허용해주세요.", Toast.LENGTH_SHORT).show();
                }

                break;

            case PERMISSION_REQUEST_ALBUM:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    m_imagePickerManagerEx.doTakeAlbumAction(arrImageInfosQuestion, 5);
                }
                else {
                    Toast.makeText(m_context, "앨범 권한을 허용해주세요.", Toast.LENGTH_SHORT).show();
                }

                break;

            case PERMISSION_REQUEST_ALBUM_AND_WRITE:
                if ( grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED ) {

                    m_imagePickerManagerEx.doTakeAlbumAction(arrImageInfosQuestion, 5);
                }
                else {
                    Toast.makeText(m_context, "앨범 권한을 허용해주세요.", Toast.LENGTH_SHORT).show();
                }

                break;

            // Chooser permissions: a grant opens the chooser, while a refusal cancels the pending
            // file callback so the page's file input is released, and NaverAskPermission runs with
            // a label naming the refused permissions depending on the PermissionCheck checks.
            // Below Android 8 this branch takes no action.
            default:

                if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (requestCode == m_PermissionChk.REQ_UEST_CAMERA) {
                            if (grantResults.length > 0 && m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_CAMERA) && m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_WRITE_ALBUM)) {
                                SetImageForWebView();
                            } else if (!m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_CAMERA)) {
                                cancelFilePathCallback();
                                m_PermissionChk.NaverAskPermission("카메라, 저장공간");
                            } else {
                                cancelFilePathCallback();
                                if (!m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_WRITE_ALBUM)) {
                                    m_PermissionChk.NaverAskPermission("카메라, 저장공간");
                                }
                            }
                        } else if (requestCode == m_PermissionChk.REQ_READ_EXTERNAL_STORAGE) {
                            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                SetImageForWebView();
                            } else {
                                cancelFilePathCallback();
                                if (!m_PermissionChk.getDisLikeRecord(m_PermissionChk.PERMISSION_ALBUM)) {
                                    m_PermissionChk.NaverAskPermission("저장공간");
                                }
                            }
                        }
                    }
                }
                else {
                    if (requestCode == m_PermissionChk.REQ_UEST_CAMERA) {
                        if (grantResults.length > 0 && m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_CAMERA) && m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES)) {
                            SetImageForWebView();
                        } else if (!m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_CAMERA)) {
                            cancelFilePathCallback();
                            m_PermissionChk.NaverAskPermission("카메라, 사진 및 동영상");
                        } else {
                            cancelFilePathCallback();
                            if (!m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES)) {
                                m_PermissionChk.NaverAskPermission("카메라, 사진 및 동영상");
                            }
                        }
                    } else if (requestCode == m_PermissionChk.REQ_READ_MEDIA_IMAGES) {
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            SetImageForWebView();
                        } else {
                            cancelFilePathCallback();
                            if (!m_PermissionChk.getDisLikeRecord(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES)) {
                                m_PermissionChk.NaverAskPermission("사진 및 동영상");
                            }
                        }
                    }
                }

                break;
        }

    }

    /**
     * Fills the category spinner of the question sheet from the laundry_question array and
     * switches the text hint by position: position 0 asks the user to pick an inquiry type, any
     * other position asks for the inquiry text.
     */
    private void setQuestionType(){
        Spinner sp_category;
        sp_category = (Spinner) m_bottomSheetQuestionDialog.findViewById(R.id.spinner_category);
        final ArrayAdapter<CharSequence> categoryAdapter = ArrayAdapter.createFromResource(m_context,
            R.array.laundry_question, R.layout.layout_spinner_bottomsheet);
        categoryAdapter.setDropDownViewResource(R.layout.layout_spinner_textview_dropdown_bommonsheet);
        sp_category.setAdapter(categoryAdapter);
        sp_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){


            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                m_position = position;
                EditText edt_question = (EditText)m_bottomSheetQuestionDialog.findViewById(R.id.edt_question_write);
                if (m_position == 0) {
                    edt_question.setHint("문의 종류를 선택해주세요.");
                } else {
                    edt_question.setHint("문의 내용을 입력해주세요.");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Receives the select_user_info reply. After the network and result checks it requires a
     * positive row count, exactly seven columns and a non-empty DATA list, copies the columns into
     * the user fields and loads the first page. A reply without RESULT SUCCESS ends in the error
     * dialog, while a SUCCESS reply with bad counts or data returns silently and loads no page.
     */
    Handler m_handlerCompanyCall = new Handler() {
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }

            String strNetwork = bundle.getString("NETWORK");
            if (strNetwork != null) {
                if (strNetwork.contentEquals("NONE")) {
                    showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                    return;
                }
            }

            String strResult = bundle.getString("RESULT");
            if (strResult != null) {
                if (strResult.contentEquals("SUCCESS") == true) {
                    String strRowCount = bundle.getString("ROW_COUNT");
                    if (strRowCount == null || strRowCount.contentEquals("")) {
                        return;
                    }

                    String strColCount = bundle.getString("COL_COUNT");
                    if (strColCount == null || strColCount.contentEquals("")) {
                        return;
                    }

                    // Integer.parseInt throws on non-numeric counts, so the server has to send
                    // plain digits here.
                    int nRowCount = Integer.parseInt(strRowCount);
                    if (nRowCount <= 0) {
                        return;
                    }
                    int nColCount = Integer.parseInt(strColCount);
                    if (nColCount > 0) {
                        if (nColCount != 7) {
                            return;
                        }
                    }
                    else {
                        return;
                    }

                    ArrayList<String> data = bundle.getStringArrayList("DATA");
                    if (data == null) {
                        return;
                    }
                    if (data.size() <= 0) {
                        return;
                    }

                    // DATA is flat, one row after another. Starting at -1 and stepping by 7 reads
                    // indices 0 to 6 for the first row and 7 to 13 for the second; each row
                    // overwrites the fields, so the last row's values remain.
                    for (int nIndex = -1; nIndex < data.size()-1; nIndex+=nColCount) {
                        m_strUserName = data.get(nIndex + 1);
                        m_strUserPhone = data.get(nIndex + 2);
                        m_strAreaCode = data.get(nIndex + 3);
                        m_strAddress = data.get(nIndex + 4);
                        m_strDong = data.get(nIndex + 5);
                        m_strHo = data.get(nIndex + 6);
                        m_strUserUUID = data.get(nIndex + 7);

                    }

                    // ORDER opens the order page and ORDER_LIST the history page; both return
                    // before the order-id check below.
                    if ( m_strLaundryType != null ) {
                        if ( m_strLaundryType.contentEquals("ORDER") || m_strLaundryType.contentEquals("ORDER_LIST")) {
                            if ( m_strLaundryType.contentEquals("ORDER") ) {
                                loadUrlToWebView(m_strMainURL);
                            }
                            else if ( m_strLaundryType.contentEquals("ORDER_LIST") ) {
                                loadUrlToWebView(m_strOrderListURL);
                            }

                            return;
                        }
                    }

                    // Otherwise a non-empty order id from the link or extra opens the history page
                    // unless it contains MAIN_PAGE, and an empty or MAIN_PAGE id opens the order
                    // page. Example: an ORDER_ID extra of ABC with no LAUNDRY extra loads the
                    // history page, and onPageFinished then passes ABC to getOrderId. If both the
                    // launch mode and the order id are null, no page loads.
                    if ( m_strLaundryType != null || m_strAdditionalpayment != null ) {
                        if ( m_strAdditionalpayment != null && m_strAdditionalpayment.contentEquals("") == false &&
                                m_strAdditionalpayment.contains("MAIN_PAGE") == false ) {
                            if (m_strAdditionalpayment != null && !m_strAdditionalpayment.contentEquals("") && !m_strAdditionalpayment.contentEquals("MAIN_PAGE")) {
                                loadUrlToWebView(m_strOrderListURL);
                            }
                        }
                        else {
                            loadUrlToWebView(m_strMainURL);
                            return;
                        }
                    }

                    return;



                }
            }

            // Joins the default error text and the server's ERRMSG; a missing ERRMSG is printed as
            // the word null by string concatenation.
            String strErrMsg = bundle.getString("ERRMSG");
            String strDisplayMsg = VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg;
            VillizineAlertDialog.showCustomAlertDialog(m_context, strDisplayMsg);
        }
    };

    /**
     * Receives the review count for m_strReviewOrderId. It expects one column, and a first value
     * of "0" opens the review screen for that order while any other value shows the
     * already-reviewed toast; replies without RESULT SUCCESS end in the error dialog.
     */
    Handler m_handlerReviewCheck = new Handler() {
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }

            String strNetwork = bundle.getString("NETWORK");
            if (strNetwork != null) {
                if (strNetwork.contentEquals("NONE")) {
                    showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                    return;
                }
            }

            String strResult = bundle.getString("RESULT");
            if (strResult != null) {
                if (strResult.contentEquals("SUCCESS") == true) {
                    String strRowCount = bundle.getString("ROW_COUNT");
                    if (strRowCount == null || strRowCount.contentEquals("")) {
                        return;
                    }

                    String strColCount = bundle.getString("COL_COUNT");
                    if (strColCount == null || strColCount.contentEquals("")) {
                        return;
                    }

                    int nRowCount = Integer.parseInt(strRowCount);
                    if (nRowCount <= 0) {
                        return;
                    }
                    int nColCount = Integer.parseInt(strColCount);
                    if (nColCount > 0) {
                        if (nColCount != 1) {
                            return;
                        }
                    }
                    else {
                        return;
                    }

                    ArrayList<String> data = bundle.getStringArrayList("DATA");
                    if (data == null) {
                        return;
                    }
                    if (data.size() <= 0) {
                        return;
                    }


                    if ( data.get(0).contentEquals("0") ) {
                        Intent intent = new Intent(m_context, BottomSheetReviewActivity.class);
                        intent.putExtra("strOrderId", m_strReviewOrderId);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                    } else {
                        showToast("이미 후기를 작성하였습니다.");
                    }

                    return;

                }
            }

            String strErrMsg = bundle.getString("ERRMSG");
            String strDisplayMsg = VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg;
            VillizineAlertDialog.showCustomAlertDialog(m_context, strDisplayMsg);
        }
    };

    /**
     * Handles taps inside the question sheet: cancel dismisses the sheet and clears its reference,
     * close dismisses it but keeps the reference, and the album and camera icons start the
     * permission-checked pickers.
     */
    View.OnClickListener bottomSheetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch( view.getId() ) {
                case R.id.btn_cancel:
                    // Posting to the main looper runs the dismissal on the UI thread after the
                    // current click finishes; the looper test inside only decides which log line
                    // is written.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                Log.d("TAG", "MAIN THREAD");
                                if (m_bottomSheetQuestionDialog != null && m_bottomSheetQuestionDialog.isShowing()) {
                                    m_bottomSheetQuestionDialog.dismiss();
                                    m_bottomSheetQuestionDialog = null;
                                }
                            } else {
                                Log.d("TAG", "NOT MAIN THREAD");
                            }
                        }
                    });
                    break;

                case R.id.btn_regist:
                    insertQuestionDB(m_strOrderID);
                    break;

                case R.id.close_button:
                    KimtalsooWebview2.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (m_bottomSheetQuestionDialog != null && m_bottomSheetQuestionDialog.isShowing()) {
                                m_bottomSheetQuestionDialog.dismiss();
                            }
                        }
                    });
                    break;

                case R.id.imgv_album:
                    checkAlbumPermission();
                    break;

                case R.id.imgv_camera:
                    checkCameraPermission();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Removes the preview whose contentDescription holds its index and redraws all five slots. The
     * index must be 0 to 4 and below the current list size, otherwise remove throws, and
     * non-numeric text makes parseInt throw. Example: removing index 1 of three images moves the
     * third into slot 2 and hides slot 3.
     */
    public void  onSelectedListItemClick(View view) {
        if ( view == null ) {
            return;
        }

        String strImageIndex = view.getContentDescription().toString();
        if (strImageIndex == null || strImageIndex.contentEquals("")) {
            return;
        }

        int nImageIndex = Integer.parseInt(strImageIndex);
        if ( nImageIndex < 0 || 5 <= nImageIndex) {
            return;
        }
        arrImageInfosQuestion.remove(nImageIndex);

        // 디스플레이 리스트 다시 세팅
        KimtalsooWebview2.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayout lyPreviewList = (LinearLayout)m_bottomSheetQuestionDialog.findViewById(R.id.ly_preview);

                String strPackageName = m_context.getPackageName();
                if (strPackageName == null || strPackageName.contentEquals("")) {
                    return;
                }

                // With the last image removed the whole preview row is hidden and no slot is
                // redrawn.
                if ( arrImageInfosQuestion.size() <= 0 ) {
                    lyPreviewList.setVisibility(View.GONE);
                    return;
                }

                for (int nIndex = 0; nIndex < 5; nIndex++) {
                    String strImageID = "imgv_contents" + String.valueOf(nIndex + 1);
                    int nImageID = m_context.getResources().getIdentifier(strImageID, "id", strPackageName);
                    final VillizineImagePreviewSelector imgvContents = (VillizineImagePreviewSelector)m_bottomSheetQuestionDialog.findViewById(nImageID);
                    if (imgvContents == null) {
                        continue;
                    }
                    if (arrImageInfosQuestion.size() <= nIndex) {
                        imgvContents.setVisibility(View.INVISIBLE);
                        continue;
                    }
                    if (!imgvContents.isShown()) {
                        imgvContents.setVisibility(View.VISIBLE);
                    }

                    VillizineImageInfo eImageInfo = arrImageInfosQuestion.get(nIndex);
                    if (eImageInfo == null) {
                        continue;
                    }
                    String ImageURL = eImageInfo.getImageFullPath(m_context);
                    imgvContents.setImageLocationKind(eImageInfo.getImageLocationKind());
                    imgvContents.setDrawXDivideSize(3);
                    m_ImageLoader.displayImage(ImageURL, imgvContents, m_DisplayOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String strImageUri, View view, Bitmap loadedImage) {
                            Animation anim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                            imgvContents.setAnimation(anim);
                            anim.start();
                            if (!lyPreviewList.isShown()) {
                                lyPreviewList.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Header back button: finishes with the same slide-out animation as the last step of
     * onBackPressed.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch( view.getId() ) {
                //메인화면으로 이동한다.
                case R.id.btn_left:
                    finish();
                    overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
                    break;
            }
        }
    };

    /**
     * Keeps partner and price-table pages inside the WebView, logs SSL errors, and after each page
     * load drives the history page's completion button and the order-id handoff to the page.
     */
    private class WebViewClientClass extends WebViewClient {

        // The bridge (user details, payment) is for the partner's site and the app's own price table:
        // a link to any other site opens outside the app.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Stays in the WebView when the URL does not start with http, has no host, or has a
            // host equal to that of any of the three configured URLs; anything else opens in an
            // outside app through ACTION_VIEW. Example: a tel: link does not start with http, so
            // WebView is left to handle it.
            String strHost = Uri.parse(url).getHost();
            if (!url.startsWith("http") || strHost == null || strHost.equals(Uri.parse(m_strMainURL).getHost())
                    || strHost.equals(Uri.parse(m_strOrderListURL).getHost()) || strHost.equals(Uri.parse(m_StrLaundryPriceTable).getHost())) {
                return false;
            }
            // startActivity throws ActivityNotFoundException when no installed app handles the
            // URL.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The base class cancels the load by default; this override only adds a log line.
            super.onReceivedSslError(view, handler, error);
            Log.d("TAG", "Error : " + error.toString());
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            url.contentEquals(m_strMainURL);

            // The URL has to equal m_strOrderListURL exactly, so a query string or trailing slash
            // skips the button click; the click itself runs only when the launch intent asked for
            // COMPLETE.
            if ( url.contentEquals(m_strOrderListURL) ) {
                if ( m_StrComplete != null && m_StrComplete.contentEquals("COMPLETE") ) {
                    // 완료 버튼을 찾아 클릭하는 JavaScript 코드
                    String javascriptCode = "                    var buttons = document.querySelectorAll('button');\n" +
                            "                    for (var i = 0; i < buttons.length; i++) {\n" +
                            "                        if (buttons[i].textContent === '완료') {\n" +
                            "                            // 해당 버튼을 클릭합니다.\n" +
                            "                            buttons[i].click();\n" +
                            "                            break;\n" +
                            "                        }\n" +
                            "                    }";

// evaluateJavascript 메서드를 호출하여 JavaScript 코드 실행
                    view.evaluateJavascript(javascriptCode, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
            }

            // Runs after every page load while an order id is held. A 21-character id starting
            // with 41 loses that prefix, e.g. 41 followed by 19 characters becomes the
            // 19-character id; the field keeps the shortened value, so later loads do not strip it
            // again.
            if ( m_strAdditionalpayment != null && m_strAdditionalpayment.contentEquals("") == false )  {
                if ( m_strAdditionalpayment.length() == 21 ) {
                    String strpaymentCode = m_strAdditionalpayment.substring(0, 2);
                    if (strpaymentCode.contentEquals("41")) { // 세탁 주문이면 앞에 붙은 41을 제거합니다.
                        m_strAdditionalpayment = m_strAdditionalpayment.substring(2, m_strAdditionalpayment.length());
                    }
                }

                // Posted to the WebView's queue so getOrderId is called after onPageFinished
                // returns, with the id passed as a quoted string argument.
                m_webView_laundry.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("TAG", "m_strAdditionalpayment : " + m_strAdditionalpayment);
                        // JavaScript 함수 호출 (주문번호는 외부 입력이므로 문자열 리터럴로 인용)
                        m_webView_laundry.evaluateJavascript("getOrderId(" + JSONObject.quote(m_strAdditionalpayment) + ")", null);
                    }
                });
            }

        }
    }



    public void ImageBottomSeet() {

    }
}
