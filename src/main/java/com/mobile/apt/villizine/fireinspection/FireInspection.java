/*
 * Shows a screen hosting a WebView that loads a page under the server root and lets that page read
 * the logged-in user's ID and apartment code through a JavaScript bridge named "Android". The
 * WebViewClient records each page URL as it starts loading. The bridge methods compare that URL's
 * scheme, host and port with the server root and return null for any other origin. The header's
 * left button and the system back key both step back through WebView history before leaving the
 * screen.
 */
package com.mobile.apt.villizine.fireinspection;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.ConsoleMessage;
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

public class FireInspection extends BaseAppCompatActivity {

    private WebView m_webView;
    /**
     * Written on the UI thread by onPageStarted and read by the bridge methods, which WebView
     * calls on its own background thread, so volatile makes the latest URL visible there.
     */
    private volatile String m_strPageUrl;

    private boolean isOwnPage() {
        String strUrl = m_strPageUrl;
        if (strUrl == null) return false;
        Uri objPage = Uri.parse(strUrl);
        Uri objRoot = Uri.parse(g_App.getWAS_ROOT_withoutVersion());
        return objRoot.getHost() != null && objRoot.getHost().equalsIgnoreCase(objPage.getHost())
                && String.valueOf(objRoot.getScheme()).equalsIgnoreCase(objPage.getScheme())
                && objRoot.getPort() == objPage.getPort();
    }

    @Override
    protected int getContentViewResource() { return R.layout.fire_inspection; }
    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_webView = findViewById(R.id.webview);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        int nWidth;
        Button button;

        if(topHeaderLayout == null){
            return;
        }

        // The converted value is used as the button's height; a negative result returns before any
        // header change, so no button styling or title is applied.
        nWidth = NumberUtility.getDpToPixel(this, 28);

        if(nWidth < 0){
            return;
        }

        topHeaderLayout.setLeftButtonDefaultSetting(false);

        button = (Button)topHeaderLayout.findViewById(R.id.btn_left);

        if(button != null) {
            RelativeLayout.LayoutParams objRelativeParams;

            button.setText("이전");
            button.setPadding(4, 0, 0,0);
            button.setBackgroundColor(Color.parseColor("#00000000"));
            button.setTextColor(Color.parseColor("#666666"));
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            button.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            button.setOnClickListener(m_onClickListener);
            button.setGravity(Gravity.CENTER_VERTICAL);

            objRelativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nWidth);

            // For this rule RelativeLayout treats any non-zero subject as enabled, so 1 turns the
            // left alignment on.
            objRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
                    1);

            button.setLayoutParams(objRelativeParams);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.fireinspection_title);
        // Clicks on the header itself also reach the shared listener, but it acts only on the
        // btn_left id, so they do nothing.
        topHeaderLayout.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onInit() {

        getIntent();

        WebSettings webSettings = m_webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        m_webView.getSettings().setTextZoom(100);
        // LOAD_NO_CACHE makes each load come from the network instead of cached copies.
        m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // This WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser, and records the URL of the page being shown.
        m_webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Updated before the page content runs, so bridge calls from the new page are
                // checked against its own URL.
                m_strPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
        });
        m_webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) { //콘솔 메시지 오버라이딩해서 넘겨주기(자바스크립트에서 전달 메세지 확인 위함)
                Log.d("WebViewConsole", consoleMessage.message() + " -- line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
                // Returning true marks the message as handled, so WebView does not also log it by
                // its default path.
                return true;
            }
        });

        m_webView.addJavascriptInterface(new WebViewInterface(), "Android"); //함수명과 자바스크립트 변수명 지어주기

        // Set before loadUrl so that isOwnPage already has a URL if the bridge is called before
        // the first onPageStarted.
        m_strPageUrl = g_App.getWAS_ROOT_withoutVersion() + "hosting/fireinspection/build/index.html";
        m_webView.loadUrl(m_strPageUrl);
    }

    public class WebViewInterface {    //자바스크립트에서 접근할 수 있는 인터페이스 클래스 정의
        @JavascriptInterface
        public String getUserId() {
            // The origin check comes first, so a page from another origin never reaches the login
            // info.
            if (!isOwnPage()) return null;
            return g_App.getLoginUserInfo().strUserId;
        }

        @JavascriptInterface
        public String getAptCode() {
            if (!isOwnPage()) return null;
            return g_App.getLoginUserInfo().strAptCode;
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through in-page history first; the activity's default back handling runs only
        // once there is no history left.
        if(m_webView.canGoBack()) m_webView.goBack();
        else super.onBackPressed();

    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Matches the system back key, except that with no WebView history left it calls
            // finish directly.
            if (v.getId() == R.id.btn_left) {
                if (m_webView.canGoBack()) {
                    m_webView.goBack();
                } else finish();
            }
        }
    };


}
