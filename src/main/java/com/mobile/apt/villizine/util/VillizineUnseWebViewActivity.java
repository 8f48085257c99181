/*
 * Shows a single web page in a WebView with a custom header that has a back button and an
 * open-in-browser button. The title, the URL and the link flag come from intent extras. The
 * WebView client keeps pages whose address starts with one of two listed prefixes inside the
 * WebView and hands every other address to an external app. loadUrlToWebView depends on
 * onRegisterHandler having already set m_WebView and m_WebSettings. Back navigation goes through
 * the WebView history before the activity closes.
 */
package com.mobile.apt.villizine.util;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;

public class VillizineUnseWebViewActivity extends BaseActivity {

    /**
     * m_strLink defaults to "1", so the browser-link button is shown unless the LINK extra is
     * exactly "0".
     */
    private String      m_strTitle, m_strUrl, m_strStoreId, m_strLink = "1";
    private String      m_strBtnText;

    private WebView         m_WebView;
    private WebSettings     m_WebSettings;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // A WEBVIEW_TITLE extra is required when extras exist, because contentEquals on a
                // null title throws.
                m_strTitle      = extras.getString("WEBVIEW_TITLE");
                if (m_strTitle.contentEquals("스토어")) {
                    m_strUrl        = extras.getString("URL");
                    m_strStoreId    = extras.getString("STORE_ID");
                } else {
                    m_strUrl        = extras.getString("COVIDURL");
                }

                // LINK replaces the default only when the extra is present.
                if (extras.get("LINK") != null) {
                    m_strLink = extras.getString("LINK");
                }
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize  = findViewById(R.id.ly_mainchangesize);

        m_WebView       = findViewById(R.id.webview);
        m_WebSettings   = m_WebView.getSettings();
    }

    @Override
    protected void onInitTopHeaderLayout() {

        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null) return;

        // The 28dp size in pixels sets both header buttons' height and the link button's width. A
        // negative result skips all of the header setup.
        int nSize = NumberUtility.getDpToPixel(this, 28);

        if (nSize < 0) return;
        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button mBack = topHeaderLayout.findViewById(R.id.btn_left);
        if (mBack != null) {

            mBack.setText(R.string.prev);
            mBack.setPadding(4,0,0,0);
            mBack.setBackgroundResource(android.R.color.transparent);

            mBack.setTextColor(Color.parseColor("#666666"));
            mBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mBack.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            mBack.setOnClickListener(m_onClickListener);
            mBack.setGravity(Gravity.CENTER_VERTICAL);

            // The back button keeps its text width and takes the fixed height, pinned to the left
            // edge of the header.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, nSize);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            mBack.setLayoutParams(params);
        }

        Button mReference = topHeaderLayout.findViewById(R.id.btn_etc2);
        if (mReference != null) {
            // Only the value "0" hides the button. Any other value, including the default "1",
            // shows it.
            if (m_strLink.contentEquals("0")) {
                mReference.setVisibility(View.GONE);
            } else {
                mReference.setVisibility(View.VISIBLE);
            }
            mReference.setBackgroundResource(R.drawable.btn_contents_browser_link_a);
            mReference.setOnClickListener(m_onClickListener);
            // The link button is an nSize square pinned to the right edge.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(nSize, nSize);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            mReference.setLayoutParams(params);
        }


        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText(m_strTitle);
        if (m_strTitle.contentEquals("스토어")) {
        }

    }

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_webview_simple;
    }

    @Override
    protected void onInit() {

        // Initial Data, Variable
        getIntentData();

        loadUrlToWebView();
    }

    /**
     * Reads the extras again and replaces the URL that onCreate chose. The COVID title selects
     * COVIDURL, and every other title selects URL. This is the value that loadUrlToWebView uses.
     */
    private void getIntentData() {

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                m_strTitle      = extras.getString("WEBVIEW_TITLE");
                if (m_strTitle.contentEquals("우리지역 코로나 정보")) {
                    m_strUrl = extras.getString("COVIDURL");
                } else {
                    m_strUrl        = extras.getString("URL");
                }
            }
        }
    }

    private void loadUrlToWebView() {

        // With no URL, the WebView is left unconfigured and the user gets a toast.
        if (m_strUrl == null || m_strUrl.contentEquals("")) {
            showToast("url이 존재하지 않아 열 수 없습니다.");
            return;
        }

        m_WebSettings.setJavaScriptEnabled(true);

        m_WebView.loadUrl(m_strUrl);
        // Pages of the fortune service stay in the WebView; other links open externally
        m_WebView.setWebViewClient(new WebViewClient() {
            // Used from API 24 on. Returning false lets the WebView load addresses with either
            // listed prefix. Every other address goes to an ACTION_VIEW intent, and true is
            // returned so the WebView does not load it. If no app can handle it, the address is
            // only logged, but true is still returned.
            @TargetApi(24)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                String strIntentUrl = request.getUrl().toString();
                Log.d("UNSE URL", "Unse URL : " + strIntentUrl);

                if( strIntentUrl!= null && strIntentUrl.startsWith("https://vzi.unse4u.com") ){
                    return false;
                }
                else if( strIntentUrl!= null && strIntentUrl.startsWith("https://vzi.unse.im") ){
                    return false;
                }

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strIntentUrl));
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.d("UNSE URL", "No activity for URL : " + strIntentUrl);
                }
                return true;
            }

            // Same rule for the older String callback. A null address returns false, so the
            // WebView handles it itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String strIntentUrl) {

                Log.d("UNSE URL", "Unse URL : " + strIntentUrl);

                if( strIntentUrl!= null && strIntentUrl.startsWith("https://vzi.unse4u.com") ){
                    return false;
                }
                else if( strIntentUrl!= null && strIntentUrl.startsWith("https://vzi.unse.im") ){
                    return false;
                }

                if (strIntentUrl != null){

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strIntentUrl));
                    try {
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.d("UNSE URL", "No activity for URL : " + strIntentUrl);
                    }
                    return true;

                }
                return false;
            }
        });

        // Overview mode together with a wide viewport fits the page to the screen width.
        // LOAD_NO_CACHE fetches every load from the network. Pinch zoom works with no on-screen
        // controls, and media can play without a tap.
        m_WebSettings.setLoadWithOverviewMode(true);
        m_WebSettings.setUseWideViewPort(true);
        m_WebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        m_WebSettings.setBuiltInZoomControls(true);
        m_WebSettings.setDisplayZoomControls(false);
        m_WebSettings.setMediaPlaybackRequiresUserGesture(false);
    }

    /**
     * One listener serves both header buttons and tells them apart by view id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.btn_etc2 :
                    // Opens the page the WebView currently shows, which may differ from the
                    // starting URL after navigation. If nothing has loaded, the URL is null and
                    // the click does nothing.
                    final String strUrl = m_WebView.getUrl();
                    if (strUrl == null) {
                        break;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
                    startActivity(intent);
                    break;
                case R.id.btn_left:
                    // Closes with the same exit animation that onBackPressed uses when there is no
                    // history.
                    finish();
                    overridePendingTransition(R.anim.not_move_activity, R.anim.bottom_out_activity);
                    break;
                default:
            }
        }
    };

    @Override
    public void onBackPressed() {

        // Walks back through the WebView history first and only closes the activity when there is
        // nothing left.
        if (m_WebView.canGoBack()){
            m_WebView.goBack();
        }else {
            finish();
            overridePendingTransition(R.anim.not_move_activity, R.anim.bottom_out_activity);
        }
    }

}
