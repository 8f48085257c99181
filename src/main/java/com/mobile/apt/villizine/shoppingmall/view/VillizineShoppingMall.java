/*
 * Hosts an in-app shopping mall in two WebViews: a main one for the mall at SHOPBY_MAIN and a
 * second one for the BLOGPAY order-lookup pages. On start it checks login, going through a login
 * splash for a result if needed. It then posts a select_user_uuid request; the reply, handled by
 * m_handlerShoppingMall, fills the SHOPBY_* and BLOGPAY_* fields and either loads the mall at once
 * or first shows a terms popup. The page talks back through the AppBridge JavaScript interface,
 * reporting readiness, the current page and any open modal, which detailPageLoad and onBackPressed
 * use to steer navigation. A name-and-phone dialog logs into the order list, and m_bSplashShopping
 * tracks a shopping splash that is opened and closed around page loads.
 */
package com.mobile.apt.villizine.shoppingmall.view;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineToast;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.shoppingmall.util.ShoppingMallScript;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.mobile.apt.villizine.util.VillizineImagePickerManagerEx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onInit dereferences m_horizontalScrollView, so it relies on onRegisterHandler having bound the
 * views before it runs.
 */
public class VillizineShoppingMall extends BaseActivity {
    /**
     * False while the login splash started with SPLASH_9 is out; onActivityResult sets it back to
     * true before retrying selectShopInfo.
     */
    private boolean m_bSplashActivity = true;
    /**
     * True while the shopping splash is not showing. Every place that starts
     * VillizineShoppingMallSplash sets it false. finishShopSplash only sends its FINISH request
     * while it is false and then resets it, so the splash is opened and closed at most once per
     * cycle.
     */
    private boolean m_bSplashShopping = true;
    /**
     * Request code for the login splash, matched in onActivityResult.
     */
    private final static int SPLASH_9 = 9;
    /**
     * Deep-link target from the URL extra, consumed once by detailPageLoad and then cleared. The
     * Banner value in m_StrDetail is only used when this one is empty or points at the mall main
     * page.
     */
    private String m_strPushURL = "";
    private String m_StrDetail = "";
    /**
     * Sent as AccessPath in the select_user_uuid request.
     */
    private String m_strAccessPath = "";

    /**
     * Created in onInit only on API 26 and above; onShowFileChooser guards its use with the same
     * version check.
     */
    public PermissionCheck m_PermissionChk = null;


    private WebView m_WebView ,m_WebViewOrderList;
    private WebSettings m_WebSettings,m_WebSettingsOrderList;
    private HorizontalScrollView m_horizontalScrollView;

    /**
     * These are only starting values. m_handlerShoppingMall overwrites SHOPBY_MAIN,
     * SHOPBY_CLIENT_ID, SHOPBY_LOGIN_UUID and USER_AUTH_RESIDENT from the server row, and the
     * bridge getters hand them to the page.
     */
    String SHOPBY_MAIN = "https://mall.shopby.example/";
    String SHOPBY_CLIENT_ID = "";
    String SHOPBY_PLATFORM_AOS = "AOS";
    String SHOPBY_LOGIN_UUID = "";
    boolean USER_AUTH_RESIDENT = false;
    /**
     * Page path last reported through onPageChanged; onBackPressed treats "/" as the mall main
     * page.
     */
    String WEBVIEW_CURRENT_PAGE = "";
    /**
     * Starts as the four-letter text "null", not a Java null. onBackPressed switches on this
     * value, and a switch on a null String throws NullPointerException. onModalOpen replaces it
     * with whatever type the page sends.
     */
    String WEBVIEW_CURRENT_MODALTYPE = "null";
    /**
     * Set by onPageReady. Until then detailPageLoad does nothing, so deep links wait for the page
     * to declare itself ready.
     */
    boolean bLoadShopbyPage = false;

    /**
     * Both may be replaced by the server reply. OrderListDialog compares BLOGPAY_ORDER_URL with
     * its initial value to decide which page to open first.
     */
    private String BLOGPAY_NOMEMBER_URL = "https://shop.blogpay.example/member/login?nonMember=1";
    private String BLOGPAY_ORDER_URL = "https://shop.blogpay.example/member/order_list";
    /**
     * Name and phone last submitted in OrderListDialog. Once set, they take priority over the
     * profile values when prefilling the dialog and the order-list login form.
     */
    private String m_strName = "";
    private String m_strPhone = "";

    /**
     * Current order-lookup dialog. It is reassigned on every OrderListDialog call and dismissed
     * once the order list page finishes loading.
     */
    private Dialog m_dialogReservationCheck;
    /**
     * Order-lookup state shared by OrderListDialog and both onJsAlert handlers. The OK button sets
     * both flags true, and the alert handlers use the pair to tell a first failed lookup, a
     * repeated one and an ordinary alert apart.
     */
    private boolean m_bAppLogin = false;
    private boolean m_bLogion = false;


    /**
     *	사진 및 동영상
     */
    private VillizineImagePickerManagerEx m_imagePickerManagerEx;
    private ImageLoader m_ImageLoader;
    private DisplayImageOptions m_DisplayOptions;
    private ArrayList<VillizineImageInfo> arrImageInfos;
    /**
     * Pending callback from onShowFileChooser. onActivityResult answers it once and then sets it
     * to null.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    /**
     * Set in onInit from the app's WAS root; both select_user_uuid and update_agree_shopby_terms
     * are posted here.
     */
    private String m_strServiceURL;

    /**
     * Receives the select_user_uuid reply. Checks run in order: no network shows a toast, and a
     * non-SUCCESS result shows an alert with ERRMSG. Missing or non-positive row/column counts, or
     * an empty DATA list, return silently.
     */
    Handler m_handlerShoppingMall = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            if(bundle == null)
                return;

            String strTemp = bundle.getString("NETWORK");
            if(strTemp != null && strTemp.contentEquals("NONE"))
            {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            strTemp = bundle.getString("RESULT");
            if(strTemp == null || strTemp.contentEquals("SUCCESS") == false) {
                String strErrMsg = bundle.getString("ERRMSG");

                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
                return;
            }

            String strRowCount = bundle.getString("ROW_COUNT");
            if(strRowCount == null || strRowCount.contentEquals(""))
                return;

            String strColCount = bundle.getString("COL_COUNT");
            if(strColCount == null || strColCount.contentEquals(""))
                return;

            // Integer.parseInt throws NumberFormatException for non-numeric counts; only the null
            // and empty cases are filtered above.
            int iRowCount = Integer.parseInt(strRowCount);
            if(iRowCount <= 0)
                return;

            int iColCount = Integer.parseInt(strColCount);
            if(iColCount <= 0)
                return;

            ArrayList<String> listData = bundle.getStringArrayList("DATA");
            if(listData == null || listData.size() <= 0)
                return;

            String strCHECK = "0";
            String strURL = "";
            // 8개 컬럼 단위로 응답 데이터를 읽는다.
            for (int i = -1; i < listData.size() - 1; i++) {
                // The loop starts at -1, so the first row reads indices 0 to 7. Then i += 7 plus
                // the loop's i++ moves i to 7, and the next row reads 8 to 15. With 16 entries it
                // runs for i = -1 and i = 7, and the fields end up holding the last row. DATA must
                // hold whole rows of eight.
                SHOPBY_LOGIN_UUID = listData.get(i + 1);
                SHOPBY_CLIENT_ID = listData.get(i + 2);
                USER_AUTH_RESIDENT = listData.get(i + 3).contentEquals("Y");
                SHOPBY_MAIN = listData.get(i + 4);
                BLOGPAY_NOMEMBER_URL = listData.get(i + 5);
                BLOGPAY_ORDER_URL = listData.get(i + 6);
                strCHECK = listData.get(i + 7);
                strURL = listData.get(i + 8);
                i += 7;
            }

            // The page bridge needs both identifiers (getClientID, getLoginID, onWebReady), so the
            // screen closes when either came back empty.
            if(SHOPBY_LOGIN_UUID.contentEquals("") || SHOPBY_CLIENT_ID.contentEquals(""))
            {
                VillizineAlertDialog.showCustomAlertDialog(m_context, "혜택몰 실행중 오류가 발생하였습니다. 다시 시도해 주세요.");
                finish();
                return;
            }

            // A CHECK value of "1" skips the terms popup: the shopping splash is shown if it is
            // not already up, and the mall loads. Any other value shows the popup with strURL as
            // its image, and loading waits for the agree button.
            if(strCHECK.contentEquals("1")){
                if (m_bSplashShopping) {
                    Intent intent = new Intent(VillizineShoppingMall.this, VillizineShoppingMallSplash.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    m_bSplashShopping = false;
                }

                loadUrlToWebView(SHOPBY_MAIN);
            }else {
                showPopup(strURL);
            }
        }
    };

    /**
     * Bottom-anchored terms dialog. Its agree button is the only path here that loads the mall and
     * records agreement. Back cancels the dialog and finishes the activity, and outside touches
     * are ignored.
     */
    private void showPopup(String strTermsShopbyUrl) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView( R.layout.villizine_shopby_terms_image_popup );

        // The edited width and height take effect through the setAttributes call below.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;


        dialog.getWindow().setWindowAnimations(R.style.ReplyEditDialogAnimation);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawable (new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        ImageView ImageViewA = (ImageView) dialog.findViewById(R.id.imgv_alert);
        ImageDrawablerounding(ImageViewA,null,"rounding_top");
        LinearLayout lineLayout = (LinearLayout) findViewById(R.id.ly_dialog);
        // lineLayout is looked up in the activity rather than the dialog; if that id is absent it
        // is null, and ImageDrawablerounding then changes nothing.
        ImageDrawablerounding(null,lineLayout,"rounding_top");
        Button btnCheck = (Button)dialog.findViewById(R.id.btn_terms);
        Button btnCancel = (Button)dialog.findViewById(R.id.btn_agree);

        // Loads the remote terms image; a failed load shows img_no_image instead.
        Glide.with(this)
            .load(strTermsShopbyUrl)
            .error(R.drawable.img_no_image)
            .into(ImageViewA);

        // The variable names don't match the ids: btnCheck is btn_terms and opens a detail view,
        // while btnCancel is btn_agree and accepts the terms.
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second, centered dialog reuses the same layout with the agree row, agree
                // button and logo hidden, so it only shows the detail image. Nothing attached to
                // it finishes the activity.
                final Dialog dialog = new Dialog(VillizineShoppingMall.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView( R.layout.villizine_shopby_terms_image_popup );

                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;

                dialog.getWindow().setAttributes(params);
                dialog.getWindow().setBackgroundDrawable (new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.CENTER);


                LinearLayout BtnLayout = (LinearLayout) dialog.findViewById(R.id.ly_agree);
                BtnLayout.setVisibility(View.GONE);

                Button btnCancel = (Button)dialog.findViewById(R.id.btn_agree);
                btnCancel.setVisibility(View.GONE);

                ImageView ImageViewA = (ImageView) dialog.findViewById(R.id.imgv_alert);
                ImageDrawablerounding(ImageViewA,null,"rounding");
                LinearLayout lineLayout = (LinearLayout) findViewById(R.id.ly_dialog);
                ImageDrawablerounding(null,lineLayout,"rounding");

                String strUrl = "";
                // The detail image comes from the app's image root plus a fixed upload path, not
                // from the server reply.
                strUrl = g_App.getIMG_ROOT() + "/upload/1/89/terms_detail_shopby.png";

                Glide.with(dialog.getContext())
                    .load(strUrl)
                    .error(R.drawable.img_no_image)
                    .into(ImageViewA);
                //이미지 넣어주는곳

                ImageView logo = (ImageView) dialog.findViewById(R.id.LogoView);
                logo.setVisibility(View.GONE);

                dialog.show();
            }
        });

        // Agree path: dismiss the dialog, show the shopping splash once, load the mall, then post
        // update_agree_shopby_terms. That request uses the SHOPBY_LOGIN_UUID already filled by the
        // handler.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (m_bSplashShopping) {
                    Intent intent = new Intent(VillizineShoppingMall.this, VillizineShoppingMallSplash.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    m_bSplashShopping = false;
                }
                loadUrlToWebView(SHOPBY_MAIN);
                update_agree_terms();
            }
        });

        // Cancelling with back means the terms were not accepted, so the whole screen closes.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Gives a view a rounded background and clips its content to that outline. Only the first
     * non-null of the two views is handled. "rounding_top" picks the top-corner shape, and any
     * other value picks the fully rounded one.
     */
    private void ImageDrawablerounding(ImageView ImageViewA ,LinearLayout LyoutA,String setting) {
        // On API 21 and below it returns at once, leaving the view with square corners.
        if (Build.VERSION.SDK_INT <= 21) {
            return;
        }
        GradientDrawable drawable;
        if (setting.contentEquals("rounding_top")) {
            // The cast assumes both resources inflate to a GradientDrawable; any other drawable
            // type throws ClassCastException here.
            drawable = (GradientDrawable) m_context.getDrawable(R.drawable.villizine_bg_rounding_top);
        }else{
            drawable = (GradientDrawable) m_context.getDrawable(R.drawable.villizine_bg_rounding);
        }

        if (ImageViewA != null) {
            ImageViewA.setBackground(drawable);
            ImageViewA.setClipToOutline(true);
        } else if (LyoutA != null) {
            LyoutA.setBackground(drawable);
            LyoutA.setClipToOutline(true);
        }
    }

    /**
     * Receives the update_agree_shopby_terms reply. Only a missing connection produces a toast;
     * every other outcome, success included, returns without changing any state.
     */
    Handler m_handlerAgree = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            if(bundle == null)
                return;

            String strTemp = bundle.getString("NETWORK");
            if(strTemp != null && strTemp.contentEquals("NONE"))
            {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            strTemp = bundle.getString("RESULT");
            if(strTemp == null || strTemp.contentEquals("SUCCESS") == false)
                return;

            String strRowCount = bundle.getString("ROW_COUNT");
            if(strRowCount == null || strRowCount.contentEquals(""))
                return;

            String strColCount = bundle.getString("COL_COUNT");
            if(strColCount == null || strColCount.contentEquals(""))
                return;

            int iRowCount = Integer.parseInt(strRowCount);
            if(iRowCount <= 0)
                return;

            int iColCount = Integer.parseInt(strColCount);
            if(iColCount <= 0)
                return;

            ArrayList<String> listData = bundle.getStringArrayList("DATA");
            if(listData == null || listData.size() <= 0)
                return;

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are copied into fields before super.onCreate, so they are set by the time
        // selectShopInfo sends AccessPath and detailPageLoad reads URL and Banner. Calling
        // toString() on bundle.get accepts extras of any type.
        Intent intent = getIntent();
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                if(bundle.get("URL") != null) {
                    m_strPushURL = bundle.get("URL").toString();
                }
                if(bundle.get("Banner") != null) {
                    m_StrDetail = bundle.get("Banner").toString();
                }
                if(bundle.get("AccessPath") != null) {
                    m_strAccessPath = bundle.get("AccessPath").toString();
                }
            }
        }
        super.onCreate(savedInstanceState);
    }

    /*
     * UI 와 변수 binding
     */
    @Override
    protected void onRegisterHandler()
    {
        m_lyMainChangeSize	= (LinearLayout) findViewById( R.id.ly_mainchangesize );

        m_WebView = (WebView)findViewById(R.id.webview);

        m_WebSettings = m_WebView.getSettings();
        // The main WebView starts with mixed content blocked and the cache bypassed.
        // loadUrlToWebView switches the cache to LOAD_DEFAULT before the first real load.
        m_WebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        m_WebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The order-list WebView is only configured later, in loadUrlToWebViewOrderList.
        m_WebViewOrderList = (WebView)findViewById(R.id.webview_orderlist);
        m_WebSettingsOrderList = m_WebViewOrderList.getSettings();

        m_horizontalScrollView =(HorizontalScrollView) findViewById(R.id.horizontal_scrollview);
    }


    @Override
    protected int getContentViewResource()
    {
        return R.layout.villizine_shoppingmall_web;
    }



    @Override
    protected void onInitTopHeaderLayout()
    {
        TopHeaderLayout m_TopHeaderLayout = getTopHeaderLayout();
        if(m_TopHeaderLayout == null)
            return;

        // iLogoSize is only checked for a negative value, which stops the header setup; the size
        // itself is never applied.
        int iLogoSize = NumberUtility.getDpToPixel(this, 28);
        if(iLogoSize < 0) return;

        m_TopHeaderLayout.setLeftButtonDefaultSetting(false);

        m_TopHeaderLayout.setGravity(Gravity.CENTER_VERTICAL);
        Button btnLeft = (Button)m_TopHeaderLayout.findViewById( R.id.btn_left );
        if(btnLeft != null) {
            btnLeft.setOnClickListener( m_onClickListener );
            btnLeft.setBackgroundResource(R.drawable.villizine_new_logo);
        }

        m_TopHeaderLayout.setCustomTitle(true);
        m_TopHeaderLayout.setCustomTitleText( "입주민 혜택몰");

        m_TopHeaderLayout.setOnClickListener(m_onClickListener);

        // The header is configured and then hidden, so the WebView fills the screen.
        m_TopHeaderLayout.setVisibility(View.GONE);


        SlidingMenu m_SlidingMenu = m_TopHeaderLayout.getSlidingMenu();
        // Disables swipe-to-open for the sliding menu on this screen.
        if(m_SlidingMenu != null)
            m_SlidingMenu.setTouchModeAbove( SlidingMenu.TOUCHMODE_NONE );

    }

    /**
     * Only replaces the Intent returned by getIntent(). The URL, Banner and AccessPath fields read
     * in onCreate keep their old values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent == null) return;
        setIntent(intent);
    }

    /*
     * button event 등록 method
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            switch( v.getId() ) {
                case R.id.btn_left:
                    finish();
                    break;
                // Tapping the title bar opens ShoppingMallHitCount for logged-in users whose level
                // is "6". Everyone else, logged in or not, reloads the mall main page.
                case R.id.ly_title_bar:
                    if (g_App.isLogin()) {
                        if (g_App.getLoginUserInfo().strUserLevel.contentEquals("6")) {
                            Intent intent = new Intent(m_context, ShoppingMallHitCount.class);
                            startActivity(intent);
                        }else{
                            loadUrlToWebView(SHOPBY_MAIN);
                        }
                    }else{
                        loadUrlToWebView(SHOPBY_MAIN);
                    }
                    break;
            }
        }
    };

    /*
     * 초기화
     */
    @Override
    protected void onInit() {
        m_strServiceURL = g_App.getWAS_ROOT() + "apt_shoppingmall.jsp";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            m_PermissionChk = new PermissionCheck(this, m_context);
        }

        // ADJUST_RESIZE shrinks the window when the keyboard opens, so form inputs inside the
        // WebView stay visible above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 사진, 동영상

        arrImageInfos = new ArrayList<VillizineImageInfo>();
        // The image loader and display options are handed to the picker manager that serves the
        // WebView file chooser.
        m_ImageLoader = ImageLoader.getInstance();

        m_DisplayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.villizine_background_logo)
                .showImageForEmptyUri(R.drawable.villizine_background_logo)
                .cacheInMemory()
                .cacheOnDisc()
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();

        m_imagePickerManagerEx = new VillizineImagePickerManagerEx(this, m_ImageLoader, m_DisplayOptions);


        m_horizontalScrollView.setVisibility(View.GONE);

        // Logged-out users go to the login splash for a result, and the SPLASH_9 case in
        // onActivityResult resumes with selectShopInfo. Logged-in users request the mall info
        // straight away.
        if (g_App.isLogin() == false) {
            Intent intent = new Intent(VillizineShoppingMall.this, VillizineSplash.class);
            startActivityForResult(intent, SPLASH_9);
            m_bSplashActivity = false;
        } else {
            if (m_bSplashActivity) {
                selectShopInfo();
            }
        }
    }

    /**
     * Re-checks login first. A logged-out user gets a prompt to open VillizineUserLogin or leave,
     * and no request is sent. Otherwise it posts select_user_uuid with the user's id, apartment
     * code, level and access path, and the reply arrives on m_handlerShoppingMall.
     */
    private void selectShopInfo() {
        if (g_App.isLogin() == false) {
            AlertDialog.Builder alert = new AlertDialog.Builder(m_context, R.style.custom_alert);
            alert.setTitle("로그인");
            alert.setMessage("로그인 후 혜택몰 이용이 가능합니다. 지금 로그인 하시겠어요?")
                .setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        Intent intent = new Intent(m_context, VillizineUserLogin.class);
                        m_context.startActivity(intent);

                    }
                })
                .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();

            return;
        }

        VillizineUserInfo userInfo = g_App.getLoginUserInfo();
        if(userInfo == null)
        {
            VillizineAlertDialog.showCustomAlertDialog(m_context, "로그인 정보를 가져오지 못했습니다. 다시 시도해 주세요.");
            finish();
            return;
        }

        HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerShoppingMall);
        thread.setStrPostURL(m_strServiceURL);
        thread.setBuffer("SID", "select_user_uuid");
        thread.setBuffer("UserId", userInfo.strUserId);
        thread.setBuffer("AptCode", userInfo.strAptCode);
        thread.setBuffer("UserGrade", userInfo.strUserLevel);
        thread.setBuffer("AccessPath", m_strAccessPath);

        thread.start();
    }

    /**
     * Records agreement to the terms for SHOPBY_LOGIN_UUID and the current user; the reply goes to
     * m_handlerAgree.
     */
    private void update_agree_terms() {
        VillizineUserInfo userInfo = g_App.getLoginUserInfo();
        if(userInfo == null)
        {
            VillizineAlertDialog.showCustomAlertDialog(m_context, "로그인 정보를 가져오지 못했습니다. 다시 시도해 주세요.");
            finish();
            return;
        }

        HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerAgree);
        thread.setStrPostURL(m_strServiceURL);
        thread.setBuffer("SID", "update_agree_shopby_terms");
        thread.setBuffer("UUID", SHOPBY_LOGIN_UUID);
        thread.setBuffer("UserId", userInfo.strUserId);

        thread.start();
    }

    /**
     * A null or empty URL shows an error alert and closes the screen instead of loading anything.
     */
    private void loadUrlToWebView(final String strUrl) {
        if(strUrl == null || strUrl.contentEquals("")) {
            VillizineAlertDialog.showCustomAlertDialog(m_context, "혜택몰 실행중 오류가 발생하였습니다. 다시 시도해 주세요.");
            finish();
            return;
        }

        // Settings and clients are reapplied on every call, so each load leaves the main WebView
        // in the same configuration. JavaScript and DOM storage are on for the page and its
        // AppBridge calls.
        m_WebSettings.setJavaScriptEnabled(true);
        m_WebSettings.setLoadWithOverviewMode(true);
        m_WebSettings.setUseWideViewPort(true);
        m_WebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        m_WebSettings.setBuiltInZoomControls(true);
        m_WebSettings.setSupportZoom(true);

        m_WebSettings.setDisplayZoomControls(false);
        m_WebSettings.setMediaPlaybackRequiresUserGesture(false);
        m_WebSettings.setDomStorageEnabled(true);


        // Exposes WebAppInterface to the page as window.AppBridge. An added interface only becomes
        // visible to pages loaded after the call, so it must come before loadUrl.
        m_WebView.addJavascriptInterface(new WebAppInterface(), "AppBridge");
        m_WebView.setWebChromeClient(new MyCromeClientClass());
        m_WebView.setWebViewClient(new MyWebViewClientClass());
        // The load is posted to the UI thread. It is skipped if CloseInitWebView has already set
        // m_WebView to null or the view has been detached.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_WebView != null && m_WebView.getParent() != null)
                    m_WebView.loadUrl(strUrl);
            }
        });
    }

    /**
     * Sends a pending deep link into the page once it reports ready. The push URL wins; Banner is
     * only looked at when the push URL is empty, the main URL or MAIN_PAGE. A target under
     * SHOPBY_MAIN is turned into a path and passed to window.onMessageFromApp_navigate. Each value
     * is cleared after the attempt, so it is used at most once.
     */
    public void detailPageLoad(){
        if(!bLoadShopbyPage) return;

        if(m_strPushURL == null || m_strPushURL.contentEquals("") ||  m_strPushURL.contentEquals(SHOPBY_MAIN) || m_strPushURL.contentEquals("MAIN_PAGE")) {
            if(m_StrDetail == null || m_StrDetail.contentEquals("") ||  m_StrDetail.contentEquals(SHOPBY_MAIN) || m_StrDetail.contentEquals("MAIN_PAGE")) {

            } else if( m_StrDetail.startsWith(SHOPBY_MAIN)) {
                // Example: SHOPBY_MAIN followed by goods/7 becomes /goods/7. replace swaps every
                // occurrence of SHOPBY_MAIN, not only the leading one.
                String strCode= m_StrDetail.replace(SHOPBY_MAIN,"/");

                // JSONObject.quote wraps the path in double quotes and escapes quotes and
                // backslashes, so it reaches the page as a single JavaScript string literal.
                String someJavaScriptFunction = "window.onMessageFromApp_navigate(" + JSONObject.quote(strCode) + ");";
                m_WebView.evaluateJavascript(someJavaScriptFunction, null);
            }
            m_StrDetail = "";
            return;
        }

        // A push URL outside SHOPBY_MAIN is cleared without any navigation.
        if( m_strPushURL.startsWith(SHOPBY_MAIN)) {
            String strCode= m_strPushURL.replace(SHOPBY_MAIN,"/");

            String someJavaScriptFunction = "window.onMessageFromApp_navigate(" + JSONObject.quote(strCode) + ");";
            m_WebView.evaluateJavascript(someJavaScriptFunction, null);

        }
        m_strPushURL = "";
    }

    /**
     * Back is resolved from the inside out: first the order-list WebView, then the main WebView by
     * URL, then by the modal and page state the page last reported.
     */
    @Override
    public void onBackPressed() {
        // On the order list page itself, or when the order-list WebView has no history, back
        // returns to the mall WebView and hides the horizontal bar. Otherwise it steps back in the
        // order-list history.
        if (m_WebViewOrderList.getVisibility() == View.VISIBLE) {
            if (m_WebViewOrderList.getUrl().contentEquals(BLOGPAY_ORDER_URL)) {
                m_WebViewOrderList.setVisibility(View.GONE);
                m_WebView.setVisibility(View.VISIBLE);
                m_horizontalScrollView.setVisibility(View.GONE);
            }else if (m_WebViewOrderList.canGoBack()) {
                m_WebViewOrderList.goBack();
            }else {
                m_WebViewOrderList.setVisibility(View.GONE);
                m_WebView.setVisibility(View.VISIBLE);
                m_horizontalScrollView.setVisibility(View.GONE);
            }
        } else {
            // A destroyed WebView, or one that never loaded a page, simply closes the screen.
            if(m_WebView == null || m_WebView.getUrl() == null) {
                finish();
            } else if(String.valueOf(m_WebView.getUrl()).contains("proxyReferer")){
                String someJavaScriptFunction = "window.onMessageFromApp_signOut()";
                m_WebView.evaluateJavascript(someJavaScriptFunction, null);
                finish();
            } else if (m_WebView.getUrl().contentEquals(BLOGPAY_ORDER_URL)) {
                m_horizontalScrollView.setVisibility(View.GONE);
                loadUrlToWebView(SHOPBY_MAIN);
            } else {
                // While the page reports one of the known modals (customModal, titleModal, alert,
                // confirm), back is only logged and the page keeps control. The page must report
                // another value when the modal closes, or back stays consumed.
                switch (WEBVIEW_CURRENT_MODALTYPE) {
                    case "customModal" : Log.d("WEBVIEW_CONSOLE___","onBackPressed customModal pass"); break;
                    case "titleModal" : Log.d("WEBVIEW_CONSOLE___","onBackPressed titleModal pass"); break;
                    case "alert" : Log.d("WEBVIEW_CONSOLE___","onBackPressed alert pass"); break;
                    case "confirm" : Log.d("WEBVIEW_CONSOLE___","onBackPressed confirm pass"); break;
                    default :
                        Log.d("WEBVIEW_CONSOLE___","onBackPressed modal null");
                        // With no modal open: on "/" the page signs out and the screen closes.
                        // isMenuOpen and SearchKeyword ask the page to close its menu or search.
                        // Any other page goes back in history, closes on the main URL, or is told
                        // to navigate to "/".
                        switch (WEBVIEW_CURRENT_PAGE) {
                            case "/" : {Log.d("WEBVIEW_CONSOLE_____","onBackPressed shopby main finish()");
                                String closeSessionFunction = "window.onMessageFromApp_signOut()";
                                m_WebView.evaluateJavascript(closeSessionFunction, null);
                                finish();} break;
                            case "isMenuOpen" : {Log.d("WEBVIEW_CONSOLE___","onBackPressed closeMenu()"); String someJavaScriptFunction = "window.onMessageFromApp_Menu('closeMenu')"; m_WebView.evaluateJavascript(someJavaScriptFunction, null);} break;
                            case "SearchKeyword" : {Log.d("WEBVIEW_CONSOLE___","onBackPressed closeSearch()"); String someJavaScriptFunction = "window.onMessageFromApp_Search('closeSearch')"; m_WebView.evaluateJavascript(someJavaScriptFunction, null);} break;
                            default :
                                if(m_WebView.canGoBack()){
                                    m_WebView.goBack();
                                }else if (m_WebView.getUrl().contentEquals(SHOPBY_MAIN)) {
                                    finish();
                                }else if(!WEBVIEW_CURRENT_PAGE.contentEquals("/")){
                                    String someJavaScriptFunction = "window.onMessageFromApp_navigate('" + "/" + "');";
                                    m_WebView.evaluateJavascript(someJavaScriptFunction, null);
                                }else {
                                    String closeSessionFunction = "window.onMessageFromApp_signOut()";
                                    m_WebView.evaluateJavascript(closeSessionFunction, null);
                                    finish();
                                } break;
                        } break;
                }
            }
        }
    }

    /**
     * Client for the main WebView. It re-checks login on each visible page, injects deep links,
     * shows the horizontal bar on BLOGPAY pages, and settles the progress state and shopping
     * splash when pages finish.
     */
    private class MyWebViewClientClass extends WebViewClient {


        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            Log.d("TAG", "PAGE_URL : " + url);

            // Every committed page re-checks login, so a logged-out user leaves before any deep
            // link is injected.
            if (!g_App.isLogin()) {
                showToast("로그인 후 이용해주세요.");
                finish();
                return;
            } else {
                detailPageLoad();
            }

            // The non-member login page is hidden while it is worked on. startService is skipped
            // when m_bLockRequest is set or the activity is finishing.
            if (url.contentEquals(BLOGPAY_NOMEMBER_URL)) {
                if (!m_bLockRequest && !isFinishing()) {
                    startService();
                }
                m_WebView.setVisibility(View.INVISIBLE);
            }

            // The three branches reduce to one rule: the horizontal bar is visible exactly when
            // the URL contains blogpay, whatever its previous state.
            if (isWebInBlogpayUrl(url) && m_horizontalScrollView.getVisibility() == View.VISIBLE) {
                m_horizontalScrollView.setVisibility(View.VISIBLE);
            } else if (isWebInBlogpayUrl(url) && m_horizontalScrollView.getVisibility() == View.GONE) {
                m_horizontalScrollView.setVisibility(View.VISIBLE);
            } else if (!isWebInBlogpayUrl(url)) {
                m_horizontalScrollView.setVisibility(View.GONE);
            }
        }


        /**
         *  page shouldOverrideUrl Loading
         *  - network, javascript 가 아닌 scheme 은 외부앱으로 넘긴다.
         * */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView,String url)
        {
            // Returns true only when the URL was handed to another app. Network and javascript:
            // URLs, and anything that can't be launched, stay in the WebView.
            boolean result = false;
            // 전화 및 메일 등으로 처리하는 경우 true로 return.
            if (url != null && !URLUtil.isNetworkUrl(url)
                    && !URLUtil.isJavaScriptUrl(url)) {
                Uri uri = null;
                try {
                    uri = Uri.parse(url);
                } catch (Exception e) {
                }

                if (uri != null) {
                    // intent: URLs need Intent.parseUri rather than a plain ACTION_VIEW, so they
                    // go to startSchemeIntent.
                    if ("intent".equals(uri.getScheme())) {
                        return startSchemeIntent(url);
                    }

                    // Other schemes, such as tel: or mailto:, open through ACTION_VIEW. If no app
                    // handles them, the exception is swallowed and result stays false, leaving the
                    // URL to the WebView.
                    try {
                        // 이 외의 scheme 은 외부앱으로 처리하도록 한다.
                        // 실행할 app 이 없으면 ActivityNotFoundException 발생함.
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        result = true;
                    } catch (ActivityNotFoundException e) {
                    } catch (Exception e) {
                    }
                }
            }
            return result;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean startSchemeIntent(String url) {
            Intent schemeIntent;
            try {
                schemeIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                return false;
            }
            schemeIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            schemeIntent.setComponent(null);
            schemeIntent.setSelector(null);
            try {
                startActivity(schemeIntent);
                return true;
            } catch (ActivityNotFoundException e) {
                String packageName = schemeIntent.getPackage();
                if (packageName != null && !packageName.isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    startActivity(intent);
                    return true;
                }
            }
            return false;
        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (view.getUrl().startsWith("intent://kakaopay/pg")) {
                try {
                    Intent it = Intent.parseUri(view.getUrl(), Intent.URI_INTENT_SCHEME);
                    Uri myIntentURI = Uri.parse(it.getDataString());

                    Intent myIntent = new Intent(Intent.ACTION_VIEW, myIntentURI);
                    myIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(myIntent);

                    return true;
                } catch (URISyntaxException e) {
                    return false;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        /*
         *  page loading
         * */
        @Override
        public void onPageFinished(WebView webView, String url)
        {
            super.onPageFinished(webView, url);
            // Decisions below use the WebView's current URL rather than the url argument.
            String finalUrl = webView.getUrl();

            if(!isWebInBlogpayUrl(finalUrl))
                m_horizontalScrollView.setVisibility(View.GONE);

            // On the non-member login page, a profile without a name or phone opens the lookup
            // dialog. Otherwise a ShoppingMallScript script runs in the order-list WebView with
            // the remembered name and phone, and the progress state is released.
            if (finalUrl.contentEquals(BLOGPAY_NOMEMBER_URL)) {
                VillizineUserInfo userInfo = g_App.getLoginUserInfo();
                if(userInfo.strUserName == null || userInfo.strUserName.contentEquals("") || userInfo.strUserPhoneNumber == null || userInfo.strUserPhoneNumber.contentEquals("")){
                    OrderListDialog();
                    return;
                }else {
                    String someJavaScriptFunction = ShoppingMallScript.someScriptMethod("OrderList",m_strName,m_strPhone);
                    m_WebViewOrderList.evaluateJavascript(someJavaScriptFunction, null);
                    endService();
                    m_bLockRequest = false;
                }
            }else if (finalUrl.contentEquals(BLOGPAY_ORDER_URL)) {
                // Reaching the order list ends progress, shows the main WebView and closes the
                // lookup dialog if it is still up.
                endService();
                m_bLockRequest = false;
                m_WebView.setVisibility(View.VISIBLE);
                if (m_dialogReservationCheck != null && m_dialogReservationCheck.isShowing()) m_dialogReservationCheck.dismiss();
            }else if (finalUrl.contentEquals(SHOPBY_MAIN)) {
                // On the main page, progress is only ended while m_ProgressDialog is showing and
                // the activity is still alive.
                if (!isFinishing() && m_ProgressDialog != null && m_ProgressDialog.isShowing()) {
                    endService();
                    m_bLockRequest = false;
                }
            }else if (finalUrl.contentEquals("https://shop.blogpay.example/member/login")) {
                // Any URL containing /member/login, including the exact BLOGPAY login URL above,
                // sends the main WebView back to the mall main page.
                loadUrlToWebView(SHOPBY_MAIN);
            }else if (finalUrl.contains("/member/login")) {
                loadUrlToWebView(SHOPBY_MAIN);
            }

            // A finished page on the mall host, or under the private-network prefix, asks the
            // shopping splash to close with a delay. finishShopSplash ignores the call when no
            // splash is up.
            if( isWebInShopbyUrl(finalUrl)){
                finishShopSplash("DELAY");
            }
        }
    }



    /**
     * A plain substring test, so a URL containing blogpay anywhere, even in a query string,
     * counts.
     */
    private boolean isWebInBlogpayUrl(String strUrl) {
        if(strUrl.contains("blogpay")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Also a substring test: the mall name anywhere in the URL, or the private-network prefix,
     * counts as the mall.
     */
    private boolean isWebInShopbyUrl(String strUrl) {
        if(strUrl.contains("shopby") || strUrl.contains("192.168.0.")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Chrome client for the main WebView. It replaces JavaScript alerts and confirms with app
     * dialogs and routes file inputs to the album picker.
     */
    private class MyCromeClientClass extends WebChromeClient {

        /**
         * Console messages get the default handling; the app logs nothing of its own here.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        /**
         * Every alert is confirmed at once and true is returned, so the page is never blocked and
         * WebView shows no dialog of its own. A login attempt without app login reopens the lookup
         * dialog and flips the flags. Both flags set on the non-member page, or a message about
         * the orderer name or phone, shows a no-orders dialog that resets both flags. Anything
         * else shows the message and clears m_bLogion.
         */
        @Override public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (!m_bAppLogin && m_bLogion) {
                OrderListDialog();
                m_bAppLogin = true;
                m_bLogion = false;
                result.confirm();
            }else if(m_bLogion && m_bAppLogin && url.contains("member/login?nonMember=1")){
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(m_context , R.style.custom_alert);
                alertBuilder.setMessage("주문 내역이 없습니다.");
                alertBuilder.setCancelable(false);
                alertBuilder.setPositiveButton("확인",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                m_bAppLogin = false;
                                m_bLogion = false;
                                dialog.dismiss();
                            }
                        });
                alertBuilder.show();
                result.confirm();
            }else if (message.contains("주문자명 또는 휴대전화번호")) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(m_context , R.style.custom_alert);
                alertBuilder.setMessage("주문 내역이 없습니다.");
                alertBuilder.setCancelable(false);
                alertBuilder.setPositiveButton("확인",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                m_bAppLogin = false;
                                m_bLogion = false;
                                dialog.dismiss();
                            }
                        });
                alertBuilder.show();
                result.confirm();
            }else {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(m_context , R.style.custom_alert);
                alertBuilder.setMessage(message);
                alertBuilder.setPositiveButton("확인",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                m_bLogion = false;
                                dialog.dismiss();
                            }
                        });
                alertBuilder.show();
                result.confirm();
            }
            return true;
        }

        /**
         * Stores the callback, empties the previous selection and requests the album permission
         * for the API level: storage below 33, media images from 33. If already granted, the
         * picker opens at once for up to 5 images; otherwise onRequestPermissionsResult opens it
         * after a grant. The selection comes back through onActivityResult.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            mFilePathCallback= filePathCallback;

            if (arrImageInfos.size() > 0)
                arrImageInfos.clear();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                m_PermissionChk.m_arrPermissTempList = new ArrayList<>();
                if (Build.VERSION.SDK_INT < 33) {
                    m_PermissionChk.addPermissionTempList( m_PermissionChk.PERMISSION_ALBUM );
                    if(m_PermissionChk.StartChkPermission( m_PermissionChk.REQ_READ_EXTERNAL_STORAGE )) {
                        m_imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, 5);
                    }
                }else {
                    m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES);
                    if (m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_READ_MEDIA_IMAGES)) {
                        m_imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, 5);
                    }


                }
            }

            return true;
        }

        /**
         * Holds the page's confirm() until the user answers the custom dialog, then resolves it
         * with confirm or cancel.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            VillizineDialog Villizinedialog = new VillizineDialog(m_context, "", message);
            Villizinedialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            Villizinedialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });
            Villizinedialog.show();
            return true;
        }

    }

    /**
     * Exposed to the page as window.AppBridge. Its methods run on a WebView background thread, so
     * anything that touches views or calls evaluateJavascript is posted to the UI thread. The
     * getters just read fields.
     */
    public class WebAppInterface {
        /**
         * Answers the page's ready signal by pushing clientid, platform, loginid and userlevel as
         * one JSON object to window.onMessageFromApp_setAppInfo. JSONObject.toString yields text
         * that is also a valid JavaScript object literal.
         */
        @JavascriptInterface
        public void onWebReady() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject appInfo = new JSONObject();
                        appInfo.put("clientid", SHOPBY_CLIENT_ID);
                        appInfo.put("platform", SHOPBY_PLATFORM_AOS);
                        appInfo.put("loginid", SHOPBY_LOGIN_UUID);
                        appInfo.put("userlevel", g_App.getLoginUserInfo().strUserLevel);
                        String someJavaScriptFunction = "window.onMessageFromApp_setAppInfo(" + appInfo.toString() + ");";
                        m_WebView.evaluateJavascript(someJavaScriptFunction, null);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }
        @JavascriptInterface
        public void onPageReady() {
            // The flag is set before posting, so detailPageLoad on the UI thread, and any later
            // onPageCommitVisible, will inject the pending deep link.
            bLoadShopbyPage = true;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    detailPageLoad();
                }
            });

        }
        @JavascriptInterface
        public String getClientID() {
            return SHOPBY_CLIENT_ID;
        }
        @JavascriptInterface
        public String getPlatform() {
            return SHOPBY_PLATFORM_AOS;
        }
        @JavascriptInterface
        public String getLoginID() {
            return SHOPBY_LOGIN_UUID;
        }
        /**
         * The level is read from the logged-in user info on every call rather than cached.
         */
        @JavascriptInterface
        public String getLoginGrade() {
            return g_App.getLoginUserInfo().strUserLevel;
        }
        @JavascriptInterface
        public boolean getLoginAuth() {
            return USER_AUTH_RESIDENT;
        }
        /**
         * The page closes the screen through this call, and ERR_USERINFO also shows a toast. The
         * shopping splash is told to close immediately before the activity finishes.
         */
        @JavascriptInterface
        public void closeWebView(String type) {
            if(type.contentEquals("ERR_USERINFO")){
                VillizineToast Villizinetoast = new VillizineToast(getApplicationContext());
                Villizinetoast.showToast("회원정보를 확인하지 못했습니다.\n혜택몰 메뉴를 다시 클릭해 주세요.",Toast.LENGTH_SHORT);

            }

            finishShopSplash("NOW");
            finish();
        }
        /**
         * The reported page is kept for onBackPressed to choose the back action.
         */
        @JavascriptInterface
        public void onPageChanged(String currentPage) {
            // 페이지가 변경될 때 호출됩니다.
            Log.d("WEBVIEW_CONSOLE_____","현재 페이지: " + currentPage);

            WEBVIEW_CURRENT_PAGE = currentPage;
        }

        /**
         * The modal type is kept for onBackPressed, which leaves back to the page while a known
         * modal type is set.
         */
        @JavascriptInterface
        public void onModalOpen(String modaltype) {
            Log.d("WEBVIEW_CONSOLE_____","오픈 모달 type: " + modaltype);
            WEBVIEW_CURRENT_MODALTYPE = modaltype;
        }

        /**
         * Posted to the main looper, since the lookup dialog has to be built on the UI thread.
         */
        @JavascriptInterface
        public void OpenBlogpayOrderList() {
            Log.d("WEBVIEW_CONSOLE_____","이전 주문내역 조회 호출");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    OrderListDialog();
                }
            });
        }
    }


    /**
     * Builds a full-screen, non-cancelable order-lookup dialog, so only its two buttons close it.
     * The fields are prefilled from the profile the first time and from the last submitted values
     * afterwards.
     */
    private void OrderListDialog(){
        m_dialogReservationCheck = new Dialog( this );
        m_dialogReservationCheck.requestWindowFeature( Window.FEATURE_NO_TITLE );
        m_dialogReservationCheck.setContentView( R.layout.villizine_shoppingmall_login );

        WindowManager.LayoutParams lp = m_dialogReservationCheck.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        m_dialogReservationCheck.getWindow().setAttributes(lp);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            m_dialogReservationCheck.getWindow().setBackgroundDrawable (new ColorDrawable(getColor(R.color.villizine_backcolor_darkgrey_soft)));
        }else {
            m_dialogReservationCheck.getWindow().setBackgroundDrawable (new ColorDrawable(Color.TRANSPARENT));
        }

        m_dialogReservationCheck.show();
        m_dialogReservationCheck.setCancelable(false);

        Button btnOK = (Button)m_dialogReservationCheck.findViewById(R.id.btn_okay);
        Button btnCancel = (Button)m_dialogReservationCheck.findViewById(R.id.btn_cancel);
        EditText edtName = (EditText)m_dialogReservationCheck.findViewById(R.id.edt_name);
        EditText edtPhone = (EditText)m_dialogReservationCheck.findViewById(R.id.edt_phone);


        // If only one of the remembered values is set, neither branch runs and both fields start
        // empty.
        if (g_App.isLogin() && m_strName.contentEquals("") && m_strPhone.contentEquals("")) {
            edtName.setText(g_App.getLoginUserInfo().strUserName);
            edtPhone.setText(g_App.getLoginUserInfo().strUserPhoneNumber);
        }else if(!m_strName.contentEquals("") && !(m_strPhone.contentEquals(""))){
            edtName.setText(m_strName);
            edtPhone.setText(m_strPhone);
        }

        // One handler per dialog instance. removeCallbacksAndMessages cancels the pending
        // end-of-progress from an earlier tap, so repeated taps leave a single 500 ms timer.
        final Handler handlerSearch = new Handler();

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (edtName.getText().toString().contentEquals("") || edtPhone.getText().toString().contentEquals("")) {
                    showToast("주문자명 및 전화번호를 입력해주세요");
                    return;
                }
                // Both flags go true before the load, so the alert handlers treat the next failure
                // alert as the result of this lookup.
                m_bLogion = true;
                m_bAppLogin = true;
                m_strName = edtName.getText().toString();
                m_strPhone = edtPhone.getText().toString();

                // While BLOGPAY_ORDER_URL still equals its initial value, the lookup starts at the
                // non-member login page, whose onPageFinished fills and submits the form. A
                // server-supplied order URL is opened directly.
                if (BLOGPAY_ORDER_URL.contentEquals("https://shop.blogpay.example/member/order_list")){
                    loadUrlToWebViewOrderList(BLOGPAY_NOMEMBER_URL);
                }else {
                    loadUrlToWebViewOrderList(BLOGPAY_ORDER_URL);
                }

                // 대기 중인 콜백을 제거한다.
                handlerSearch.removeCallbacksAndMessages(null);

                if (!m_bLockRequest && !isFinishing()) {
                    startService();
                }

                // 500ms 이후 작업을 종료한다.
                handlerSearch.postDelayed(new Runnable() {
                    @Override public void run() {
                        // progressbar를 사라지게 한다.
                        endService();
                        m_bLockRequest = false;
                    }
                }, 500);

            }

        });

        // Cancel returns to the mall view at once; the dialog is only dismissed when the 500 ms
        // progress timer runs out.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!m_bLockRequest && !isFinishing()) {
                    startService();
                }

                m_bAppLogin = false;
                // 대기 중인 콜백을 제거한다.
                handlerSearch.removeCallbacksAndMessages(null);
                m_WebView.setVisibility(View.VISIBLE);
                m_WebViewOrderList.setVisibility(View.GONE);
                m_horizontalScrollView.setVisibility(View.GONE);

                // 500ms 이후 작업을 종료하고 다이얼로그를 닫는다.
                handlerSearch.postDelayed(new Runnable() {
                    @Override public void run() {
                        // progressbar를 사라지게 한다.
                        endService();
                        m_bLockRequest = false;
                        m_dialogReservationCheck.dismiss();
                    }
                }, 500);
            }
        });
    }

    /**
     * Configures and loads the order-list WebView. Unlike the main view, it keeps LOAD_NO_CACHE
     * and leaves DOM storage unset. The page sees WebAppInterfaceOrderList as window.Android. An
     * empty URL only shows a toast.
     */
    private void loadUrlToWebViewOrderList(final String strUrl) {
        if(strUrl == null || strUrl.contentEquals("")) {
            showToast("url이 존재하지 않아 열 수 없습니다.");
            return;
        }

        m_WebSettingsOrderList.setJavaScriptEnabled(true);
        m_WebSettingsOrderList.setLoadWithOverviewMode(true);
        m_WebSettingsOrderList.setUseWideViewPort(true);
        m_WebSettingsOrderList.setCacheMode(WebSettings.LOAD_NO_CACHE);
        m_WebSettingsOrderList.setBuiltInZoomControls(true);
        m_WebSettingsOrderList.setSupportZoom(true);

        m_WebSettingsOrderList.setDisplayZoomControls(false);
        m_WebSettingsOrderList.setMediaPlaybackRequiresUserGesture(false);
        m_WebViewOrderList.addJavascriptInterface(new WebAppInterfaceOrderList(), "Android");
        m_WebViewOrderList.setWebChromeClient(new MyCromeOrderListClientClass());
        m_WebViewOrderList.setWebViewClient(new MyWebViewOrderListClientClass());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_WebViewOrderList.loadUrl(strUrl);
            }
        });
    }

    /**
     * Client for the order-list WebView. It drives the non-member login form and switches which of
     * the two WebViews is visible.
     */
    private class MyWebViewOrderListClientClass extends WebViewClient {

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            // Uses the same hiding and horizontal-bar rule as the main client, applied to the
            // order-list view.
            if (url.contentEquals(BLOGPAY_NOMEMBER_URL)) {
                if (!m_bLockRequest && !isFinishing()) {
                    startService();
                }
                m_WebViewOrderList.setVisibility(View.INVISIBLE);
            }

            if (isWebInBlogpayUrl(url) && m_horizontalScrollView.getVisibility() == View.VISIBLE) {
                m_horizontalScrollView.setVisibility(View.VISIBLE);
            } else if (isWebInBlogpayUrl(url) && m_horizontalScrollView.getVisibility() == View.GONE) {
                m_horizontalScrollView.setVisibility(View.VISIBLE);
            } else if (!isWebInBlogpayUrl(url)) {
                m_horizontalScrollView.setVisibility(View.GONE);
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Both WebViews are hidden first, and a branch below reveals the order list when
            // appropriate. On the login page it stays invisible while the form is submitted.
            m_WebViewOrderList.setVisibility(View.INVISIBLE);
            m_WebView.setVisibility(View.GONE);
            String someJavaScriptFunction = "";
            String finalUrl = view.getUrl();
            // Removes a ## marker so the comparisons with BLOGPAY_NOMEMBER_URL and
            // BLOGPAY_ORDER_URL still match.
            if (finalUrl.contains("##")) finalUrl = finalUrl.replace("##", "");

            if (finalUrl.contentEquals(BLOGPAY_NOMEMBER_URL)) {
                if(g_App.getLoginUserInfo().strUserName == null || g_App.getLoginUserInfo().strUserName.contentEquals("") || g_App.getLoginUserInfo().strUserPhoneNumber == null || g_App.getLoginUserInfo().strUserPhoneNumber.contentEquals("")){
                    OrderListDialog();
                }else {
                    // The profile name and phone are used while both remembered values are empty;
                    // after a dialog submission, the remembered ones are used.
                    if (m_strName.contentEquals("") && m_strPhone.contentEquals("")) {
                        // Fills the orderName and orderTel inputs and clicks orderLoginBtn.
                        // JSONObject.quote escapes the values, so a quote inside a name stays
                        // within its string literal.
                        someJavaScriptFunction = "document.getElementById('orderName').value = " + JSONObject.quote(g_App.getLoginUserInfo().strUserName) + ";\n" +
                                "document.getElementById('orderTel').value = " + JSONObject.quote(g_App.getLoginUserInfo().strUserPhoneNumber) + ";" +
                                "document.getElementById('orderLoginBtn').click();";
                        m_WebViewOrderList.evaluateJavascript(someJavaScriptFunction, null);
                    }else {
                        someJavaScriptFunction = "document.getElementById('orderName').value = " + JSONObject.quote(m_strName) + ";\n" +
                                "document.getElementById('orderTel').value = " + JSONObject.quote(m_strPhone) + ";" +
                                "document.getElementById('orderLoginBtn').click();";
                        m_WebViewOrderList.evaluateJavascript(someJavaScriptFunction, null);
                    }
                    endService();
                    m_bLockRequest = false;
                }
            }else if(finalUrl.contentEquals(BLOGPAY_ORDER_URL)){
                m_WebViewOrderList.setVisibility(View.VISIBLE);
                endService();
                m_bLockRequest = false;
                m_WebView.setVisibility(View.GONE);
                if (m_dialogReservationCheck != null && m_dialogReservationCheck.isShowing()) m_dialogReservationCheck.dismiss();
            }else {
                // Any other page in the order-list view is simply made visible.
                m_WebViewOrderList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Registered as window.Android on the order-list page; its only method returns without doing
     * anything.
     */
    public class WebAppInterfaceOrderList {
        @JavascriptInterface
        public void onButtonClicked() {
            return;
        }
    }

    /**
     * Same alert handling as the main chrome client, except the first branch also requires the
     * non-member login URL. Each branch confirms the alert and returns true.
     */
    private class MyCromeOrderListClientClass extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            if (!m_bAppLogin && m_bLogion && url.contains("member/login?nonMember=1")) {
                OrderListDialog();
                m_bAppLogin = true;
                m_bLogion = false;
                result.confirm();
                return true;
            }else if(m_bLogion && m_bAppLogin && url.contains("member/login?nonMember=1")){
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(m_context, R.style.custom_alert);
                alertBuilder.setMessage("주문 내역이 없습니다.");
                alertBuilder.setCancelable(false);
                alertBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        m_bAppLogin = false;
                        m_bLogion = false;
                        dialog.dismiss();
                    }
                });
                alertBuilder.show();
                result.confirm();
                return true;
            }else if (message.contains("주문자명 또는 휴대전화번호")) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(m_context, R.style.custom_alert);
                alertBuilder.setMessage("주문 내역이 없습니다.");
                alertBuilder.setCancelable(false);
                alertBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        m_bAppLogin = false;
                        m_bLogion = false;
                        dialog.dismiss();
                    }
                });
                alertBuilder.show();
                result.confirm();
                return true;
            }else{
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(m_context, R.style.custom_alert);
                alertBuilder.setMessage(message);
                alertBuilder.setPositiveButton("확인",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                m_bLogion = false;
                                dialog.dismiss();
                            }
                        });
                alertBuilder.show();
                result.confirm();
                return true;
            }
        }
    }

    /**
     * Handles the permission request made in onShowFileChooser. Codes 300 and 301 are matched
     * literally, so they must equal the PermissionCheck request codes passed there. On a grant the
     * album opens. On a denial nothing happens if the user chose not to be asked again; otherwise
     * m_PermissionChk asks again with the storage or media label.
     */
    @Override
    public void onRequestPermissionsResult(int nRequestCode, String permissions[], int[] grantResults)
    {
        if (Build.VERSION.SDK_INT < 33) {
            if (nRequestCode == 300) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    m_imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, 5);

                } else {
                    // 다시 묻지 않기 함수 false 면 다시 물어보기 함수
                    if (m_PermissionChk.getDisLikeRecord(m_PermissionChk.PERMISSION_ALBUM)) {
                        // 다시 묻지 않기 했을때
                        return;
                    } else {
                        // 다시 물어 보기
                        m_PermissionChk.NaverAskPermission("저장공간");

                    }
                }
            }

        }else{
            if (nRequestCode == 301) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    m_imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, 5);
                } else {
                    if (m_PermissionChk.getDisLikeRecord(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES)) {
                        // 다시 묻지 않기 했을때
                        return;
                    } else {
                        // 다시 물어 보기
                        m_PermissionChk.NaverAskPermission("사진 및 동영상");
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        Log.d("WEBVIEW_CONSOLE_____","onDestroy");
        CloseInitWebView();
        super.onDestroy();
    }

    /**
     * Tears down the main WebView in order: stop loading, detach the clients and AppBridge so no
     * callbacks reach the closing activity, load a blank page, remove children and destroy. The
     * field is then set to null, which loadUrlToWebView's posted runnable and onBackPressed check.
     */
    public void CloseInitWebView() {
        if (m_WebView != null) {
            Log.d("WEBVIEW_CONSOLE_____","CloseInitWebView()");
            m_WebView.stopLoading();
            m_WebView.setWebChromeClient(null);
            m_WebView.setWebViewClient(null);
            m_WebView.removeJavascriptInterface("AppBridge");
            m_WebView.loadUrl("about:blank");
            m_WebView.removeAllViews();
            m_WebView.destroy();
            m_WebView = null;
        }
    }

    /**
     * Sends FINISH with NOW or DELAY to the running shopping splash, and null or empty becomes
     * NOW. SINGLE_TOP lets an instance already on top receive it through onNewIntent instead of
     * starting a new copy. Resetting m_bSplashShopping to true lets the next load show the splash
     * again.
     */
    public void finishShopSplash(String strFinish) {
        if(!m_bSplashShopping) {
            if(strFinish == null || strFinish.contentEquals(""))
                strFinish = "NOW";

            Intent intent = new Intent( VillizineShoppingMall.this, VillizineShoppingMallSplash.class);
            intent.putExtra("FINISH", strFinish);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

            m_bSplashShopping = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch( requestCode )
        {
            case VillizineImagePickerManagerEx.PICK_FROM_ALBUM:
                if (resultCode == RESULT_OK){
                    // The picker returns its selection under SELECTED_PICKERITEMS, and this
                    // replaces the list that was passed in.
                    arrImageInfos = data.getParcelableArrayListExtra("SELECTED_PICKERITEMS");
                    if(arrImageInfos == null)
                        return;

                    String strPackageName = m_context.getPackageName();
                    if(strPackageName == null || strPackageName.contentEquals(""))
                        return;

                    if (mFilePathCallback != null) {
                        Uri[] results = null;

                        if (data != null) {
                            int size = arrImageInfos.size();
                            results = new Uri[size];
                            String strFilePath = "";
                            // Each picked image becomes a Uri built from its full path. An image
                            // with no path leaves a null slot, so results keeps the length and
                            // order of the selection.
                            for (int i = 0; i < size; i++) {
                                strFilePath = arrImageInfos.get(i).getImageFullPath(m_context);
                                if (strFilePath == null) {
                                    results[i] = null;
                                }
                                else {
                                    results[i] = Uri.parse(strFilePath);
                                }
                            }
                        }

                        // The callback is answered once and then cleared, so the next file input
                        // can open the chooser again.
                        mFilePathCallback.onReceiveValue(results);
                        mFilePathCallback = null;
                    }
                }else if ( resultCode == RESULT_CANCELED) {
                    if (mFilePathCallback != null) {
                        // A cancelled pick still answers with null, so the page's file input is
                        // released.
                        mFilePathCallback.onReceiveValue(null);
                        mFilePathCallback = null;

                    }
                }
                break;
            // Back from the login splash: mark it done, show the shopping splash if it is not
            // already up, then retry selectShopInfo, which prompts again if the user is still
            // logged out.
            case SPLASH_9:
                m_bSplashActivity = true;
                if (m_bSplashShopping) {
                    Intent intent = new Intent(VillizineShoppingMall.this, VillizineShoppingMallSplash.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    m_bSplashShopping = false;
                }
                selectShopInfo();
            default:
                break;
        }
    }
}
