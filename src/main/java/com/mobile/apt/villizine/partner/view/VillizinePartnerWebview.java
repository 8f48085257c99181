/*
 * Hosts a partner web page inside a WebView, with a header holding a close button and an
 * external-browser button. The page URL and the LINK flag come from intent extras, first in
 * onCreate and again in onInit, where getIntentData replaces the URL with the URL extra before
 * loadUrlToWebView loads it. Every in-page navigation is routed through WebViewClientClass, and
 * page script can call back into the activity through the object registered as AndroidInterface.
 * Back presses walk the WebView history before closing the screen.
 */
package com.mobile.apt.villizine.partner.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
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
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.util.NumberUtility;

public class VillizinePartnerWebview extends BaseActivity {
    private WebView m_WebView;
    private WebSettings m_WebSettings;
    private String m_strTitle;
    private String m_strUrl;
    private String m_strStoreId;
    /**
     * Defaults to "1", so the browser button is shown unless the LINK extra is exactly "0".
     */
    private String m_strLink = "1";
    private String m_strBtnText;

    private MyJavaScriptInterface myJavaScriptInterface;
    public class MyJavaScriptInterface {

        @JavascriptInterface
        public void showConfirm(String id) {
        }

        @JavascriptInterface
        public void onComplete() {
            // Called by the page when the assignment finishes: shows a toast, closes this screen
            // and plays the slide-right exit animation back to the previous activity.
            showToast("업체 배정을 성공했습니다.");
            finish();
            overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
        }
    }
    @Override
    public void onCreate (Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so these fields already hold intent values when
        // the base-class setup starts.
        Intent intent = getIntent();
        if(intent != null) {
            Bundle bundleExtras = intent.getExtras();
            if(bundleExtras != null) {
                m_strTitle = "빌리진아이 파트너";
                if( m_strTitle.contentEquals("스토어")){
                    m_strUrl =  bundleExtras.getString("URL");
                    m_strStoreId = bundleExtras.getString("STORE_ID");
                }else
                    m_strUrl = bundleExtras.getString("COVIDURL");
                // LINK is copied only when the key is present; otherwise the "1" default stays.
                if(bundleExtras.get("LINK") != null)
                    m_strLink = bundleExtras.getString("LINK");
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is an inherited field. It is assigned here together with the WebView,
        // whose settings object the load step configures later.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_WebView = findViewById(R.id.webview);
        m_WebSettings = m_WebView.getSettings();
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout oTopHeaderLayout = getTopHeaderLayout();
        if(oTopHeaderLayout == null) return;

        // 28 dp is converted to pixels once and reused as the height of the left button and as
        // both sides of the square browser button. A negative result skips every header change
        // below.
        int nSizeDp = NumberUtility.getDpToPixel(this, 28);
        if(nSizeDp < 0) return;

        // The header's default left-button handling is turned off before the button is restyled as
        // a plain bold text button.
        oTopHeaderLayout.setLeftButtonDefaultSetting(false);
        Button oButton = (Button) oTopHeaderLayout.findViewById(R.id.btn_left);
        if(oButton != null) {
            oButton.setText(R.string.prev);
            oButton.setPadding(4, 0, 0, 0);
            oButton.setBackgroundResource(android.R.color.transparent);
            oButton.setTextColor(Color.parseColor("#666666"));
            oButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            oButton.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

            // Both header buttons share m_onClickListener, which chooses its action by view id.
            oButton.setOnClickListener(m_onClickListener);
            oButton.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, nSizeDp);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            oButton.setLayoutParams(params);
        }

        Button oBrowserButton = oTopHeaderLayout.findViewById(R.id.btn_etc2);
        if(oBrowserButton != null) {
            // Only visibility depends on the flag; the background, listener and layout are applied
            // in both cases.
            if(m_strLink.contentEquals("0"))
                oBrowserButton.setVisibility(View.GONE);
            else
                oBrowserButton.setVisibility(View.VISIBLE);

                oBrowserButton.setBackgroundResource(R.drawable.btn_contents_browser_link_a);
            oBrowserButton.setOnClickListener(m_onClickListener);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(nSizeDp, nSizeDp);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            oBrowserButton.setLayoutParams(params);
        }

        // The title text is the fixed string set in onCreate.
        oTopHeaderLayout.setCustomTitle(true);
        oTopHeaderLayout.setCustomTitleText(m_strTitle);
        m_strTitle.contentEquals("스토어");
    }

    @Override
    protected void onInit() {
        // getIntentData must run before loadUrlToWebView because it supplies m_strUrl.
        getIntentData();
        loadUrlToWebView();
    }

    private void getIntentData() {
        Intent oIntent = getIntent();
        if(oIntent != null) {
            Bundle bundleExtras = oIntent.getExtras();
            if(bundleExtras != null) {
                // Overwrites the URL chosen in onCreate with the URL extra. If that extra is
                // absent, m_strUrl becomes null and nothing loads.
                m_strUrl =  bundleExtras.getString("URL");
               
            }
        }
    }

    private void loadUrlToWebView() {
        // A null or empty URL shows an error toast and leaves the WebView blank, without closing
        // the activity.
        if(m_strUrl != null && m_strUrl.contentEquals("") == false) {
            
            m_WebSettings.setJavaScriptEnabled(true);
            m_WebView.loadUrl(m_strUrl);
            m_WebView.setWebViewClient(new VillizinePartnerWebview.WebViewClientClass());

            m_WebSettings.setLoadWithOverviewMode(true);
            m_WebSettings.setUseWideViewPort(true);
            // LOAD_NO_CACHE sends every load to the network instead of the WebView cache.
            m_WebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
            m_WebSettings.setBuiltInZoomControls(true);
            m_WebSettings.setDisplayZoomControls(false);
            m_WebSettings.setMediaPlaybackRequiresUserGesture(false);
            myJavaScriptInterface = new VillizinePartnerWebview.MyJavaScriptInterface();
            // AndroidInterface is the name page script must use to reach MyJavaScriptInterface.
            m_WebView.addJavascriptInterface(myJavaScriptInterface, "AndroidInterface");
        }
        else
            showToast("url이 존재하지 않아 열 수 없습니다.");
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited inside the WebView. Only at the first page does
        // it close the screen with the slide-down animation.
        if(m_WebView.canGoBack())
            m_WebView.goBack();
        else {
            finish();
            overridePendingTransition(R.anim.not_move_activity, R.anim.bottom_out_activity);
        }
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_webview_simple;
    }

    private class WebViewClientClass extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            if(-1 < url.indexOf("store.kakao.com")){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }else{
                view.loadUrl(url);
            }
            return true;
        }
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch(view.getId())
            {
                case R.id.btn_left: {
                    finish();
                    overridePendingTransition(R.anim.not_move_activity, R.anim.bottom_out_activity);
                } break;
                case R.id.btn_etc2: {
                    // The browser button opens the page currently shown, not the original
                    // m_strUrl, so in-page navigation carries over. Before any page has loaded,
                    // getUrl returns null and the click does nothing.
                    String url = m_WebView.getUrl();
                    if (url == null) {
                        break;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } break;
            }
        }
    };
}
