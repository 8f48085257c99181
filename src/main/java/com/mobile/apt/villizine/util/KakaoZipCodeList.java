/*
 * Loads an address-search HTML page from the server root into a WebView with JavaScript enabled,
 * then waits for the page to call didTappedAddress through the "AndroidInterface" bridge. The
 * chosen address arrives as JSON, becomes a VillizineZipCodeRowItem, and is returned as the
 * "ZIPCODE_ROWITEM" extra with RESULT_OK before the activity finishes. onRegisterHandler must have
 * found the WebView and its settings before onInit loads the page. The header's back button
 * finishes the activity without setting a result.
 */
package com.mobile.apt.villizine.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineZipCodeRowItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 카카오 주소 검색
 */
public class KakaoZipCodeList extends BaseAppCompatActivity {


    private MyJavaScriptInterface myJavaScriptInterface;
    private WebView                             m_webviewZipCodeList; //WebView
    private WebSettings m_webviewSettings; // WebView Setting

    /**
     * Created in onInit. Only its first entry is ever returned.
     */
    private ArrayList<VillizineZipCodeRowItem> m_Rowitem = null;         // 우편번호 검색 데이터

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_webviewZipCodeList = findViewById(R.id.webview_zipcode_list);
        m_webviewSettings = m_webviewZipCodeList.getSettings();
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null) return;

        // 화면의 크기 비율를 적용한다.
        final int nBTN_HEIGHT = NumberUtility.getDpToPixel(this, 28);

        // A negative height stops header setup here, before the back button or the title is
        // configured.
        if(nBTN_HEIGHT < 0) return;

        // 이전버튼
        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button btnLeft = (Button)topHeaderLayout.findViewById(R.id.btn_left);

        if(btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundResource(android.R.color.transparent);
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // The shared listener below finishes the activity when the id is btn_left.
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                    , nBTN_HEIGHT);

            // The 1 acts as the "true" anchor value for ALIGN_PARENT_LEFT.
            param.addRule(RelativeLayout.ALIGN_PARENT_LEFT ,1);
            btnLeft.setLayoutParams(param);
        }

        // 탑헤더 타이틀을 설정한다. ===============
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.search_address);
    }

    @Override
    protected void onInit() {
        m_Rowitem = new ArrayList<VillizineZipCodeRowItem>();

        // The page path is appended to the server root without a version segment.
        loadUrlToWebView(g_App.getWAS_ROOT_withoutVersion() + "/html/kakaomap/kakaoAddressSearch.html");
    }

    /**
     * Action Button ClickListener
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.btn_left)
                finish();
        }
    };

    /**
     * Url Setting
     */
    private void loadUrlToWebView(String strUrl) {
        // A null or empty address shows a toast and leaves the WebView empty.
        if (strUrl == null || strUrl.contentEquals("")) {
            showToast("url이 존재하지 않아 열 수 없습니다.");
            return;
        }

        // WebView Call ===========================
        m_webviewZipCodeList.clearCache(true);
        m_webviewZipCodeList.clearHistory();
        m_webviewSettings.setJavaScriptEnabled(true);    // 웹뷰 자바스크립트 사용 여부
        m_webviewZipCodeList.loadUrl(strUrl);

        m_webviewZipCodeList.setWebViewClient(new WebViewClientClass());    // 클라이언트

        m_webviewSettings.setLoadWithOverviewMode(true);
        m_webviewSettings.setUseWideViewPort(true);
        m_webviewSettings.setDisplayZoomControls(false);
        m_webviewSettings.setBuiltInZoomControls(true);
        m_webviewSettings.setMediaPlaybackRequiresUserGesture(false);
        m_webviewSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        myJavaScriptInterface = new MyJavaScriptInterface();
        // The page reaches didTappedAddress by calling it on the object exposed under this name.
        m_webviewZipCodeList.addJavascriptInterface(myJavaScriptInterface, "AndroidInterface"); // AndroidInterface로정의
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.kakao_zipcode_list;
    }


    // 클라이언트 객체 - 상세 설정(shouldOverrideUrlLoading)
    private class WebViewClientClass extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            // Links containing store.kakao.com are handed to an external viewer through
            // ACTION_VIEW. Every other link loads inside the same WebView. Returning true stops
            // the WebView from also handling the link itself.
            if(-1 < url.indexOf("store.kakao.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }

    public class MyJavaScriptInterface{
        @JavascriptInterface
        public void didTappedAddress(String strRst){
            try {
                JSONObject jsonObject = new JSONObject(strRst);

                String strZonecode = jsonObject.getString("zonecode"); // 우편번호
                String strAutoJibunAddress = jsonObject.getString("autoJibunAddress");

                // When the page sends an empty autoJibunAddress, the plain jibunAddress is used
                // instead.
                if(strAutoJibunAddress.contentEquals(""))
                    strAutoJibunAddress = jsonObject.getString("jibunAddress"); // 지번 주소

                String strAutoRoadAddress = jsonObject.getString("address");

                String strBcode = jsonObject.getString("bcode");

                m_Rowitem.add(new VillizineZipCodeRowItem(strZonecode, strAutoRoadAddress, strAutoJibunAddress, strBcode ));

                // Index 0 is the first address ever added, so a second tap before finishing would
                // still return the first one.
                VillizineZipCodeRowItem rowItem = m_Rowitem.get(0);
                if(rowItem == null) return;

                Intent returnIntent = new Intent();
                returnIntent.putExtra("ZIPCODE_ROWITEM", rowItem);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
