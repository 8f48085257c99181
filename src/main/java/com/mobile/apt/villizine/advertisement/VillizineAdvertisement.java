/*
 * Shows one advertisement page in a WebView. The post id and hit type come from the launching
 * intent, and onInit builds the service address before getUrl starts a request thread. That
 * thread's reply reaches m_handlerCompanyCall, which sets the header title, loads the returned url
 * and then starts a second thread that logs the hit. The header's left button closes the screen.
 * The right button hands the current page url to an outside app, and links containing the match
 * string in WebViewClientClass also leave the app.
 */
package com.mobile.apt.villizine.advertisement;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;

public class VillizineAdvertisement extends BaseActivity {

    /**
     * Advertisement post id from the intent. It is sent both when fetching the page and when
     * logging the hit.
     */
    private String m_strPostId;
    private String m_strServiceURL;
    private WebView m_WebView;

    /**
     * Settings object of m_WebView, taken in onRegisterHandler and configured only when a url is
     * loaded.
     */
    private WebSettings m_WebSettings;

    private String m_strBannerType;
    private String m_strUrl;
    private String m_strBtnText;
    /**
     * Hit type from the intent, passed through unchanged as HitGate in the hit log.
     */
    private String m_StrHitType;


    private String m_strTitle;

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_webview_simple;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Extras are read before super.onCreate. onInit reads the same two keys again in
        // getIntentData and then starts the url request.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                m_strPostId = bundle.getString("ADVERTISEMENT_POST_ID");
                m_StrHitType = bundle.getString("ADVERTISEMENT_HIT_TYPE");
            }
        }

        super.onCreate(savedInstanceState);
    }


    /**
     * Receives the reply to the select_advertisement_url request. The reply is a Bundle with
     * NETWORK, RESULT, ROW_COUNT, COL_COUNT, DATA and ERRMSG keys.
     */
    Handler m_handlerCompanyCall = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }

            String strNetwork = bundle.getString("NETWORK");
            // A NETWORK value of "NONE" means no request was made, so only a connection toast is
            // shown.
            if (strNetwork != null && strNetwork.contentEquals("NONE")) {

                VillizineAdvertisement.this.showToast("wifi나 데이터 연결 상태를 확인해주세요.");

                return;
            }

            String strResult = bundle.getString("RESULT");
            if (strResult != null && strResult.contentEquals("SUCCESS")) {

                // A success reply missing either count is dropped silently, with no dialog. A
                // non-numeric count would make parseInt throw.
                String strRowCount = bundle.getString("ROW_COUNT");
                if (strRowCount == null || strRowCount.contentEquals("")) {
                    return;
                }
                String strColCount = bundle.getString("COL_COUNT");
                if (strColCount == null || strColCount.contentEquals("")) {
                    return;
                }

                if (Integer.parseInt(strRowCount) <= 0) {
                    return;
                }

                int nColCount = Integer.parseInt(strColCount);
                // Only replies with exactly two columns (title, url) are used.
                if (nColCount <= 0 || nColCount != 2) {
                    return;
                }

                ArrayList<String> arrData = bundle.getStringArrayList("DATA");
                if (arrData == null || arrData.size() <= 0) {
                    return;
                }

                String title = "";
                String url = "";
                // Walks DATA as title/url pairs and keeps the last pair. With
                // ["T1","U1","T2","U2"], index -1 reads 0 and 1, index 1 reads 2 and 3, and index
                // 3 stops the loop, so title is "T2" and url is "U2". DATA must hold whole pairs,
                // because an odd size reads past the end.
                for (int index = -1; index < arrData.size() - 1; index += 2) {
                    title = arrData.get(1 + index);
                    url = arrData.get(2 + index);
                }

                TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
                if (topHeaderLayout == null) {
                    return;
                }

                // Replaces the placeholder title set in onInitTopHeaderLayout.
                topHeaderLayout.setCustomTitleText(title);

                loadUrlToWebView(url);
                // The hit is logged after the load is requested, even when loadUrlToWebView
                // rejected an empty url.
                requestHitADBannerLog(m_strPostId);
                return;
            }

            // Any RESULT other than SUCCESS ends here. The default error text is shown with ERRMSG
            // on the next line.
            String strErrmsg = bundle.getString("ERRMSG");
            VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrmsg);
        }
    };

    @Override
    protected void onInitTopHeaderLayout() {

        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null) {
            return;
        }

        // 기준은 28dp
        int nHeightBasicPx = NumberUtility.getDpToPixel(this, 28);
        // The pixel size is used for the left button's height and for both sides of the square
        // right button. A negative conversion result skips all button setup.
        if (nHeightBasicPx < 0) {
            return;
        }


        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button btnLeft = (Button) topHeaderLayout.findViewById(R.id.btn_left);
        if (btnLeft != null) {

            btnLeft.setText(R.string.prev);
            btnLeft.setPadding(4, 0, 0, 0);

            btnLeft.setBackgroundResource(android.R.color.transparent);
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nHeightBasicPx);
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(rlParams);
        }

        Button btnRight = (Button) topHeaderLayout.findViewById(R.id.btn_etc2);
        if (btnRight != null) {

            // Shows the right button, which opens the current page outside the app.
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setBackgroundResource(R.drawable.btn_contents_browser_link_a);
            btnRight.setOnClickListener(m_onClickListener);

            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(nHeightBasicPx, nHeightBasicPx);
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            btnRight.setLayoutParams(rlParams);
        }

        topHeaderLayout.setCustomTitle(true);
        // Placeholder title that m_handlerCompanyCall replaces once the advertisement title
        // arrives.
        topHeaderLayout.setCustomTitleText("스토어");

    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Both header buttons share this listener and are told apart by view id.
            switch (v.getId()) {
                case R.id.btn_left:
                    finish();
                    // Closes with a bottom-out animation, unlike the left-out animation used in
                    // onBackPressed.
                    overridePendingTransition(R.anim.not_move_activity, R.anim.bottom_out_activity);
                    break;

                case R.id.btn_etc2:
                    String str = m_WebView.getUrl();
                    // getUrl is null before any page has loaded, and then the button does nothing.
                    if (str == null) {
                        break;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected void onInit() {
        // Must be set before getIntentData, because getUrl posts to this address.
        m_strServiceURL = g_App.getWAS_ROOT() + "apt_advertisement.jsp";
        getIntentData();
    }


    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_WebView = (WebView) findViewById(R.id.webview);
        // Stored so loadUrlToWebView can configure the view when the url arrives.
        m_WebSettings = m_WebView.getSettings();
    }

    private void getIntentData() {

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                m_strPostId = bundle.getString("ADVERTISEMENT_POST_ID");
                m_StrHitType = bundle.getString("ADVERTISEMENT_HIT_TYPE");
                // The request is sent only when the intent carries extras.
                getUrl();
            }
        }
    }

    /****************************************************************************
     * 함 수 명 : getUrl
     * 함수출력 : void
     * 함수입력 :
     * 함수설명 : 광고 제목과 url을 가지고 오는 함수
     *****************************************************************************/
    public void getUrl() {
        // The reply goes to m_handlerCompanyCall. SID picks the server action and PostId the
        // advertisement.
        HttpEncryptCommThread thread = new HttpEncryptCommThread(m_context, m_handlerCompanyCall);
        thread.setStrPostURL(m_strServiceURL);
        thread.setBuffer("SID", "select_advertisement_url");
        thread.setBuffer("PostId", m_strPostId);
        thread.start();
    }


    private void requestHitADBannerLog(String strADPostId) {
        // No hit is logged without a post id.
        if (strADPostId == null || strADPostId.contentEquals("")) {
            return;
        }
        String strUserAptCode = "";
        String strUserId = "";
        VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
        if (loginUserInfo != null) {
            // Empty strings are sent for apartment code and user id when there is no login info or
            // a value is null, so those buffers never get null.
            strUserAptCode = loginUserInfo.strAptCode == null || loginUserInfo.strAptCode.equals("") ? "" : loginUserInfo.strAptCode;
            strUserId = loginUserInfo.strUserId == null || loginUserInfo.strUserId.equals("") ? "" : loginUserInfo.strUserId;
        }

        String strURL = g_App.getWAS_ROOT() + "apt_advertisement.jsp";
        HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerADHitHistory);
        thread.setStrPostURL(strURL);
        thread.setBuffer("SID", "insert_advertisement_hit_history");
        thread.setBuffer("PostId", strADPostId);
        thread.setBuffer("UserAptCode", strUserAptCode);
        thread.setBuffer("UserId", strUserId);
        thread.setBuffer("HitGate", m_StrHitType);

        thread.start();
    }

    /**
     * Reply to the hit-log request. The reply is received and ignored.
     */
    Handler m_handlerADHitHistory = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /****************************************************************************
     * 함 수 명 : loadUrlToWebView
     * 함수출력 : void
     * 함수입력 : String
     * 함수설명 : url 주소를 가지고 와서 웹뷰에 연결해 주는 함수
     *****************************************************************************/
    private void loadUrlToWebView(String strUrl) {


        // An empty url leaves the WebView blank and only shows a toast.
        if (strUrl == null || strUrl.contentEquals("")) {
            showToast("url이 존재하지 않아 열 수 없습니다.");
            return;
        }

        // Page JavaScript is turned on just before the first load.
        m_WebSettings.setJavaScriptEnabled(true);
        m_WebView.loadUrl(strUrl);
        m_WebView.setWebViewClient(new WebViewClientClass());

        // Wide viewport with overview mode fits the page width to the screen. Built-in zoom lets
        // the user enlarge it.
        m_WebSettings.setLoadWithOverviewMode(true);
        m_WebSettings.setUseWideViewPort(true);
        m_WebSettings.setBuiltInZoomControls(true);

        // Lets page media start without a tap.
        m_WebSettings.setMediaPlaybackRequiresUserGesture(false);

    }
    @Override
    public void onBackPressed() {
        // String.valueOf turns a null url into the text "null", so the check below cannot throw
        // before a page loads.
        String url = String.valueOf(m_WebView.getUrl());
        // Pages whose url contains proxyReferer close the screen directly instead of stepping back
        // through WebView history.
        if (url.contains("proxyReferer")) {
            this.finish();
            overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity); //액티비티 애니메이션 설정
        } else if (m_WebView.canGoBack()) {
            m_WebView.goBack();
        } else {

            this.finish();
            overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity); //액티비티 애니메이션 설정
        }

    }

    /****************************************************************************
     * 클 래 스 명 : WebViewClientClass
     * 설    명 : 웹사이트 안의 다른 링크는 웹뷰 안에서 열고, store.kakao.com 링크는
     * 외부로 넘기도록 webviewclient를 커스터마이징함.
     *****************************************************************************/
    private class WebViewClientClass extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // The match is a substring test anywhere in the url, so any url containing this host
            // text leaves the app.
            String match = "store.kakao.com";
            int matchFirst = url.indexOf(match) ;

            if(-1 < matchFirst){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }else {
                view.loadUrl(url);
            }

            // Returning true means the WebView does not load the url by itself. Both branches
            // above have already handled it.
            return true;
        }
    }
}
