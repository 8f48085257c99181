/*
 * Shows a web page for the signed-in user inside a WebView, and closes from the header's left
 * button or when the page calls the injected interface. onRegisterHandler finds the views, and
 * onInitTopHeaderLayout styles the header. onInit checks the login, configures the WebView and
 * loads the page with the user's id and apartment code as parameters. onInit uses m_webView, so
 * onRegisterHandler must have run first.
 */
package com.mobile.apt.villizine.carwash.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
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

/**
 * Car wash usage management (이용 관리) page of the app's hosted service build, where the user
 * picks the wash dates of a bought ticket. Opened from the car wash home, its deep link
 * (viewType=management) and as the payment's next screen.
 */
public class CarWashWebView extends BaseAppCompatActivity {

    private WebView m_webView;

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_webView = (WebView) findViewById(R.id.webview);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout top = getTopHeaderLayout();
        if (top == null)
            return;

        // A negative pixel height returns before any header change, so the default left button and
        // title stay as they are.
        int nHeight = NumberUtility.getDpToPixel(this, 28);
        if (nHeight < 0)
            return;

        top.setLeftButtonDefaultSetting(false);
        Button btnLeft = (Button) top.findViewById(R.id.btn_left);
        if (btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            // The width wraps the text, while the height is fixed at the 28dp value computed
            // above.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(params);
        }

        top.setCustomTitle(true);
        top.setCustomTitleText("이용 관리");
    }

    @Override
    protected void onInit() {
        // Without a login there is no user id or apartment code to put in the URL, so the screen
        // closes first.
        if (!g_App.isLogin()) {
            showToast("로그인 후 이용하실 수 있어요.");
            finish();
            return;
        }

        WebSettings settings = m_webView.getSettings();
        // JavaScript must be on for the page to run and to reach AndroidInterface, and
        // LOAD_NO_CACHE fetches the page from the network on every load.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        m_webView.setWebViewClient(new WebViewClient());
        // The page closes this screen through window.AndroidInterface.onDismiss().
        m_webView.addJavascriptInterface(new MyJavaScriptInterface(), "AndroidInterface");

        // The parameters follow the # route, so they sit in the URL fragment and reach the page's
        // own router rather than the server.
        String url = g_App.getWAS_ROOT_withoutVersion() + "hosting/service/build/index.html#/carwash-management?userId="
                + g_App.getLoginUserInfo().strUserId + "&aptCode=" + g_App.getLoginUserInfo().strAptCode;
        m_webView.loadUrl(url);
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_left) {
                finish();
            }
        }
    };

    /**
     * Called by the page's script on a WebView thread.
     */
    public class MyJavaScriptInterface {
        @JavascriptInterface
        public void onDismiss() {
            // Lets the page end the screen the same way the left button does.
            CarWashWebView.this.finish();
        }
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.car_wash_web_view;
    }
}
