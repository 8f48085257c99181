/*
 * Shows a QR pass by loading a server-hosted page into a WebView and asking that page to draw the
 * code. onInit reads three intent extras, enables JavaScript and DOM storage with caching off,
 * exposes a WebViewInterface object to page scripts as "Android", and loads html/qr.html under the
 * app's server root. When the page calls onWebViewReady, the call is posted to the main thread.
 * There the page's generateQRFromAndroid is run with four string arguments, including a timestamp
 * and the type "01".
 */
package com.mobile.apt.villizine.community.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.util.NumberUtility;

import java.util.Calendar;
import java.util.Locale;

public class CommunityQRCode extends BaseAppCompatActivity {

    public final static String EXTRA_SECURITY_CODE = "extra_security_code";
    public final static String EXTRA_PHONE_NUMBER = "extra_phone_number";
    public final static String EXTRA_DEVICE_ID = "extra_device_id";

    /**
     * JavascriptInterface methods are called on a WebView background thread, while
     * evaluateJavascript must run on the UI thread, so calls from the page are posted here.
     */
    private final Handler m_mainHandler = new Handler(Looper.getMainLooper());

    private WebView m_webView;

    private String m_securityCode;
    private String m_phoneNumber;
    private String m_deviceId;

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
        m_webView = (WebView) findViewById(R.id.webview);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout layout = getTopHeaderLayout();
        if(layout == null)
            return;

        int nHeight = NumberUtility.getDpToPixel(this, 28);

        if(nHeight < 0)
            return;

        layout.setLeftButtonDefaultSetting(false);

        Button btnPre = (Button)layout.findViewById(R.id.btn_left);
        if(btnPre != null){
            btnPre.setText("이전");

            btnPre.setPadding(4,0,0,0);
            btnPre.setBackgroundColor(Color.parseColor("#00000000"));
            btnPre.setTextColor(Color.parseColor("#666666"));

            btnPre.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnPre.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnPre.setOnClickListener(m_onClickListener);

            btnPre.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams laybtnParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    nHeight);
            laybtnParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnPre.setLayoutParams(laybtnParam);
        }

        layout.setCustomTitle(true);
        layout.setCustomTitleText("QR 출입증");
        layout.setOnClickListener(m_onClickListener);
    }

    private void callGenerateQR() {
        String timestamp = getCurrentTimestamp();
        String type = "01";

        // The call runs in the loaded page. The null callback discards any value the script
        // returns.
        String js = String.format("javascript:generateQRFromAndroid('%s','%s','%s','%s')", "12345", "01012345678", timestamp, type);

        m_webView.evaluateJavascript(js, null);
    }

    /**
     * Local time as 14 digits in yyyyMMddHHmmss order. Calendar.MONTH is zero-based, hence the +
     * 1, so month index 0 is written as 01. Every field is zero-padded, so hour 7 becomes 07.
     */
    private String getCurrentTimestamp() {
        Calendar now = Calendar.getInstance();

        return String.format(Locale.getDefault(),
                "%04d%02d%02d%02d%02d%02d",
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                now.get(Calendar.SECOND)
        );
    }

    @Override
    protected void onInit() {
        m_securityCode = getIntent().getStringExtra(EXTRA_SECURITY_CODE);
        m_phoneNumber  = getIntent().getStringExtra(EXTRA_PHONE_NUMBER);
        m_deviceId     = getIntent().getStringExtra(EXTRA_DEVICE_ID);

        WebSettings ws = m_webView.getSettings();
        // JavaScript is needed for the page's generateQRFromAndroid and for the Android bridge.
        // LOAD_NO_CACHE makes each load fetch qr.html from the network rather than from a cached
        // copy.
        ws.setJavaScriptEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setDomStorageEnabled(true); // localStorage 사용 시

        m_webView.setWebChromeClient(new WebChromeClient());
        m_webView.setWebViewClient(new WebViewClient());
        // Registered before loadUrl so the object is available to the page being loaded.
        m_webView.addJavascriptInterface(new WebViewInterface(), "Android");
        m_webView.loadUrl(g_App.getWAS_ROOT_withoutVersion() + "html/qr.html");
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.community_qrcode;
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_left) {
                finish();
            }
        }
    };

    public class WebViewInterface{

        @JavascriptInterface
        public String getUserId() {
            // Returns an empty string while g_App is unset; otherwise it returns the login user's
            // id.
            return g_App != null ? g_App.getLoginUserInfo().strUserId : "";
        }

        @JavascriptInterface
        public void onWebViewReady() {
            // Moves to the main thread before touching the WebView.
            m_mainHandler.post(() -> {
                callGenerateQR();
            });
        }
    }
}
