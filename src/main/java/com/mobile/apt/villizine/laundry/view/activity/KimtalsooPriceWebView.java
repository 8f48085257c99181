/*
 * Shows a laundry price page in a WebView and gives the page a small JavaScript bridge back to the
 * app. The URL is the app's WAS root plus a fixed path, unless the starting Intent supplies a
 * non-empty URL extra. loadUrlToWebView turns on JavaScript, loads the page, and then installs a
 * chrome client, the bridge and a WebViewClient. The chrome client shows confirm and alert prompts
 * as native dialogs. The WebViewClient sends store-host links to an outside app and keeps every
 * other link inside the WebView.
 */
package com.mobile.apt.villizine.laundry.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineDialog;

/**
 * 세탁 요금표 화면의 액티비티<br>
 * 요금 정보를 WebView와 JavaScriptInterface로 연동하여 보여준다.
 */
public class KimtalsooPriceWebView extends BaseAppCompatActivity
{
	private WebView m_webView_laundry;
	private WebSettings m_WebSettings;
	private String m_strMainURL = "";
	private MyJavaScriptInterface myJavaScriptInterface;


	@Override protected int getContentViewResource() { return R.layout.kimtalsoo_price_webview; }

	@Override protected void onRegisterHandler()
	{
		m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
		m_webView_laundry = findViewById(R.id.web_laundry);
		m_WebSettings = m_webView_laundry.getSettings();

		// Lets an https page load http resources and always bypasses the cache. The cache mode is
		// set again when a URL is loaded.
		m_WebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		m_WebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	protected void onInitTopHeaderLayout()
	{
		int nDpHeight = 0;
		int nDpWidth = 0;

		TopHeaderLayout topHeaderLayoutSub = getTopHeaderLayout();
		if (null == topHeaderLayoutSub)
		{
			return;
		}
		
		// Sizes the back button at 40dp by 28dp. If either conversion is negative, the method
		// returns before touching the header.
		nDpHeight = NumberUtility.getDpToPixel(KimtalsooPriceWebView.this, 28);
		if (nDpHeight < 0)
		{
			return;
		}

		nDpWidth = NumberUtility.getDpToPixel(KimtalsooPriceWebView.this, 40);
		if (nDpWidth < 0)
		{
			return;
		}

		topHeaderLayoutSub.setLeftButtonDefaultSetting(false);
		Button buttonLeftSub = (Button) topHeaderLayoutSub.findViewById(R.id.btn_left);
		if (null != buttonLeftSub)
		{
			buttonLeftSub.setText(R.string.prev);
			buttonLeftSub.setPadding(4 ,0 ,0 , 0);
			buttonLeftSub.setBackgroundResource(android.R.color.transparent);
			buttonLeftSub.setTextColor(Color.parseColor("#666666"));
			// Uses sp here, so the label follows the user's font scale.
			buttonLeftSub.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 14);
			buttonLeftSub.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			buttonLeftSub.setOnClickListener(m_onClickListener);
			buttonLeftSub.setGravity(Gravity.CENTER_VERTICAL);

			RelativeLayout.LayoutParams paramsLeft = new RelativeLayout.LayoutParams(nDpWidth, nDpHeight);
			paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			buttonLeftSub.setLayoutParams(paramsLeft);

		}
		topHeaderLayoutSub.setCustomTitle(true);
		topHeaderLayoutSub.setCustomTitleTextResource(R.string.title_laundry);
	}

	@Override protected void onInit()
	{
		m_strMainURL = g_App.getWAS_ROOT_withoutVersion() + "/html/laundry_price.html";

		Intent intent = getIntent();
		// The extra replaces the default URL only when extras exist, the URL key is non-null and
		// its toString is not empty.
		if(intent.getExtras() != null && intent.getExtras().get("URL")!=null && !(intent.getExtras().get("URL").toString()).contentEquals(""))
		{
			m_strMainURL = (intent.getExtras().get("URL")).toString();
		}

		m_webView_laundry.addJavascriptInterface(myJavaScriptInterface, "AndroidInterface");
		loadUrlToWebView(m_strMainURL);
	}

	private class MyWebViewClientClass extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Any URL containing the store host is handed to an outside app via ACTION_VIEW; every
			// other URL is reloaded in this same WebView. Returning true in both cases stops the
			// WebView from handling the navigation itself.
			if (-1 < url.indexOf("store.kakao.com")) {
				Intent shopping_WebView = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(shopping_WebView);
			} else {
				view.loadUrl(url);
			}
			return true;
		}
	}


	/**
	 * Exposed to page script under the name AndroidInterface. Bridge calls arrive off the UI
	 * thread, so each method posts its work with runOnUiThread.
	 */
	public class MyJavaScriptInterface
	{
		@JavascriptInterface
		public void showPriceTable()
		{
			runOnUiThread(new Runnable()
			{
				@Override public void run()
				{
				}
			});
		}

		@JavascriptInterface
		public void closeWebView()
		{
			runOnUiThread(new Runnable()
			{
				@Override public void run()
				{
					finish();
				}
			});
		}
	}


	private void loadUrlToWebView(String strURL)
	{
		// A null or empty URL only shows a toast, leaving JavaScript, the clients and the bridge
		// unset.
		if (null == strURL || strURL.contentEquals(""))
		{
			showToast("url이 존재하지 않아 열 수 없습니다.");
		}
		else
		{
			m_WebSettings.setJavaScriptEnabled(true);
			m_webView_laundry.loadUrl(strURL);
			// 웹뷰의 zoom 기능을 활성화하고 zoomcontrol은 숨김
			m_WebSettings.setLoadWithOverviewMode(true);
			m_WebSettings.setBuiltInZoomControls(true);
			m_WebSettings.setDisplayZoomControls(false);
			// 미디어 자동 재생 허용
			m_WebSettings.setMediaPlaybackRequiresUserGesture(false);

			m_WebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

			// 웹뷰의 confirm창 처리
			m_webView_laundry.setWebChromeClient(new WebChromeClient()
			{
				@Override
				public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
				{
					VillizineDialog villiDlg = new VillizineDialog(m_context, "", message);
					villiDlg.setOnOKClickListener(new DialogInterface.OnClickListener()
					{ @Override public void onClick(DialogInterface dialog, int which)
					{
						result.confirm();
					} });
					villiDlg.setOnCancelClickListener(new DialogInterface.OnClickListener()
					{ @Override public void onClick(DialogInterface dialog, int which)
					{
						result.cancel();
					} });
					villiDlg.show();
					return true;
				}

				// 웹뷰에서 alert창 변경
				@Override
				public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
				{
					android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(KimtalsooPriceWebView.this.m_context, R.style.custom_alert);

					b.setMessage(message);
					b.setPositiveButton("확인", new DialogInterface.OnClickListener()
					{
						@Override public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});

					b.show();
					// Confirmed right after the dialog is shown, so the page's alert() returns
					// without waiting for a tap; the 확인 button only dismisses the dialog.
					result.confirm();


					return true;
				}
			});


			myJavaScriptInterface = new MyJavaScriptInterface();
			m_webView_laundry.addJavascriptInterface(myJavaScriptInterface, "AndroidInterface");
			m_webView_laundry.setWebViewClient(new MyWebViewClientClass());

		}
	}

	View.OnClickListener m_onClickListener = new View.OnClickListener()
	{
		@Override public void onClick(View view)
		{
			if (view.getId() == R.id.btn_left)
			{
				// The left-in, right-out animation reverses the right-in, left-out pair used when
				// the hit-count screen opens a detail screen.
				finish();
				overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
			}
		}
	};
}
