/*
 * Shows a URL passed in Intent extras inside a WebView, below a header with a back button and a
 * button that opens the current page outside the app. Extras are read in onCreate and read again
 * in getIntentData when onInit runs, and the URL that onInit loads comes from the second read.
 * Back navigation walks the WebView history before finishing. Links whose URL contains a
 * particular store host are sent out with ACTION_VIEW, and all other links stay in this WebView.
 */
package com.mobile.apt.villizine.util;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;

public class VillizineWebViewActivity extends BaseActivity {

	private WebView        m_WebView     ;
	private WebSettings    m_WebSettings ;	
	
	private String         m_strUrl     ;
	private String         m_strTitle   ;
	private String         m_strBtnText ;
    /**
     * The value "0" from the LINK extra hides the open-outside button, and any other value shows
     * it.
     */
    private String         m_strLink     = "1";
    private String         m_strStoreId ;
	
	View.OnClickListener   m_onClickListener   = new View.OnClickListener() {	
		@Override
		public void onClick(View view) {
			final int id = view.getId(); 
	        switch (id) {
	        case R.id.btn_left:
	        	finish();
	        	overridePendingTransition(R.anim.not_move_activity, R.anim.bottom_out_activity);
	        	break;
	        case R.id.btn_etc2:
	        	// This is the page currently loaded, not the URL from the extras. With no page
	        	// loaded yet, the click does nothing.
	        	String url = m_WebView.getUrl();
	        	if (url == null) {
	        		break;
	        	}
	        	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	        	startActivity(intent);
	        	break;	        	
	        } // end of switch
		}
	};

    @Override
	public void onCreate(Bundle savedInstanceState) {
    	// Extras are read before super.onCreate, so m_strTitle and m_strLink are already set if
    	// the base class calls the header hook from its onCreate. When extras exist, the
    	// WEBVIEW_TITLE extra must be present, because contentEquals is called on it.
    	Intent intent = getIntent();
		if(intent != null) {
			Bundle extras = intent.getExtras();
			if(extras != null) {
				m_strTitle = extras.getString("WEBVIEW_TITLE");
				if ( m_strTitle.contentEquals("스토어") ) {
					m_strUrl   = extras.getString("URL"       );
					m_strStoreId = extras.getString("STORE_ID"   );
				}
				else {
					m_strUrl   = extras.getString("COVIDURL"     );
				}

				if ( extras.get("LINK") != null ) {
                    m_strLink  = extras.getString("LINK");
                }
			}
		}
		super.onCreate(savedInstanceState);
	}	
	
	@Override
	protected void onRegisterHandler() {
		m_lyMainChangeSize       =            (LinearLayout)findViewById(R.id.ly_mainchangesize);
		m_WebView                =                (WebView) findViewById(R.id.webview          );
		// loadUrlToWebView uses both m_WebView and m_WebSettings, so this lookup must run first.
		m_WebSettings            = m_WebView.getSettings();
	}

	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout  mainTopLayout = getTopHeaderLayout();
		if (mainTopLayout == null) return;
		
		// The 28dp size is the left button's height and the icon button's width and height.
		int dpSize = NumberUtility.getDpToPixel(this, 28);
		if(dpSize < 0) return;
		
		mainTopLayout.setLeftButtonDefaultSetting(false);
		
		Button btnLeft = (Button)mainTopLayout.findViewById(R.id.btn_left);
		if(btnLeft != null) {
			btnLeft.setText      (R.string.prev);
			btnLeft.setPadding   (4, 0, 0, 0);
			btnLeft.setBackgroundResource(android.R.color.transparent);
			btnLeft.setTextColor(Color.parseColor("#666666"));
			btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnLeft.setTypeface (Typeface.SANS_SERIF, Typeface.BOLD);
			btnLeft.setOnClickListener (m_onClickListener);
			btnLeft.setGravity(Gravity.CENTER_VERTICAL);
			final RelativeLayout.LayoutParams layoutLeft = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dpSize);
			layoutLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			btnLeft.setLayoutParams(layoutLeft);
		}
		Button btnIcon = (Button)mainTopLayout.findViewById(R.id.btn_etc2);
		if(btnIcon != null) {
            if ( m_strLink.contentEquals("0") ) {
                btnIcon.setVisibility(View.GONE);
            }
            else {
                btnIcon.setVisibility(View.VISIBLE);
            }
			btnIcon.setBackgroundResource(R.drawable.btn_contents_browser_link_a);
			btnIcon.setOnClickListener (m_onClickListener);
			final RelativeLayout.LayoutParams layoutIcon = new RelativeLayout.LayoutParams(dpSize, dpSize);
			layoutIcon.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
			btnIcon.setLayoutParams(layoutIcon);
		}
		mainTopLayout.setCustomTitle(true);
		mainTopLayout.setCustomTitleText(m_strTitle);
		if(m_strTitle.contentEquals("스토어")) {
		}
	}
	
	@Override
	protected void onInit() {
		// The extras are read again so that m_strUrl is set before the load.
		getIntentData();
		loadUrlToWebView();
	}
	
	private void getIntentData() {
		Intent intent = getIntent();
		if(intent != null) {
			Bundle extras = intent.getExtras();
			if(extras != null) {
				m_strTitle = extras.getString("WEBVIEW_TITLE");
				// Only this exact title reads COVIDURL. Every other title, including "스토어", reads
				// URL, which replaces the value chosen in onCreate.
				if(m_strTitle.contentEquals("우리지역 코로나 정보")) {
					m_strUrl   = extras.getString("COVIDURL"     );
				}
				else {
					m_strUrl   = extras.getString("URL"       );
				}
			}
		}
	}
	
	private void loadUrlToWebView() {
		// With a null or empty URL, a toast is shown and the WebView is left unconfigured and
		// blank.
		if(m_strUrl == null || m_strUrl.contentEquals("")) {
			showToast("url이 존재하지 않아 열 수 없습니다.");
			return;
		}
		m_WebSettings.setJavaScriptEnabled(true);
		
		m_WebView.loadUrl(m_strUrl);
		m_WebView.setWebViewClient(new WebViewClientClass());		
		m_WebSettings.setLoadWithOverviewMode(true); 
		m_WebSettings.setUseWideViewPort(true);      // viewport meta tag 지원
		// LOAD_NO_CACHE fetches every page from the network and ignores cached copies.
		m_WebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		m_WebSettings.setBuiltInZoomControls(true);
		m_WebSettings.setDisplayZoomControls(false);
		m_WebSettings.setMediaPlaybackRequiresUserGesture(false); // 사용자 동작 없이도 미디어 재생 허용
	}	
	
	@Override
	public void onBackPressed() {
		// Back first steps through the pages visited inside the WebView. The screen closes only
		// when there is no history, using a different animation from the header back button.
		if(m_WebView.canGoBack()) {
			m_WebView.goBack();
		} else {
			finish();
	    	overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
		}
	}
	
	private class WebViewClientClass extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Matching URLs are handed to another app. Returning true in both branches means every
			// other URL is loaded through view.loadUrl and stays in this WebView.
			if ( -1 < url.indexOf("store.kakao.com") ) {
            	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            	startActivity(intent);
			}
			else {
				view.loadUrl(url);
			}
			return true;
		}
	}

    @Override
	protected int getContentViewResource() {
		return R.layout.villizine_webview_simple;
	}
}
