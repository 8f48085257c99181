/*
 * Fetches the resident shopping mall's URLs and category list from the server, then shows the main
 * URL in a WebView. onInit reads the intent extras and calls setUrl, which posts the user id,
 * access path and apartment code on an HttpEncryptCommThread. The reply comes back through
 * m_handlerShoppingMall, which checks the result flags, parses rows of five values into m_RowItem
 * and the URL fields, and passes the main URL to loadUrlToWebView. The handler and the loader both
 * use the WebView, its settings and the scroll view that onRegisterHandler looks up.
 */
package com.mobile.apt.villizine.shoppingmall.view;

import android.app.Dialog;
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
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.shoppingmall.model.VillizineShoppingMallRowItem;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;

public class VillizineShoppingMallEmployee extends BaseActivity {

    /**
     * Category entries built by the reply handler: for each row, first the main URL labelled "전체",
     * then one entry per id/name pair. Created in onInit and not cleared here, so a second reply
     * would append to the first.
     */
    private ArrayList<VillizineShoppingMallRowItem> m_RowItem;

    private Dialog m_dialogReservationCheck;

    private WebSettings m_WebSettings;
    private WebView m_WebView;

    private String m_StrHitType;
    private String m_strBannerType;

    private String m_strTitle;
    private String m_strBtnText;
    private String m_strPushURL = "";
    private String m_strUrl;
    private String m_strServiceURL;
    private String m_strName = "";
    private String m_strPhone = "";
    private String m_StrDetail = "";

    private String m_strImageURL = "";

    private String m_strMain;       // 전체
    private String m_strOrderList;  // 주문목록
    private String m_strQnA;        // 1:1 문의
    private String m_strPostId;     // 게시글번호

    private boolean m_bAppLogin = false;
    private boolean m_bLogion = false;
    private boolean m_bGoBack = false;
    private String m_strAccessPath = "";
    private int m_nMargintTop = 0;

    private HorizontalScrollView m_horizontalScrollView;
    private LinearLayout m_lyCategory;

    private String m_strProductId = "";
    private String m_strProductTitle = "";

    private ArrayList<VillizineShoppingMallRowItem> villizineOrderRowItem;

    /**
     * Receives the reply that the request thread posts. It returns without a message when there is
     * no network, when ROW_COUNT or COL_COUNT is missing or empty, when the row count is zero or
     * less, or when the column count is not 5. It shows an alert only when RESULT is missing or is
     * not "SUCCESS".
     */
    Handler m_handlerShoppingMall = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            if (bundle == null)
                return;

            String strNetwork = bundle.getString("NETWORK");

            if (strNetwork != null && strNetwork.contentEquals("NONE")) {
                return;
            }

            String strResult = bundle.getString("RESULT");

            if (strResult == null || !strResult.contentEquals("SUCCESS")) {
                String strErrMsg = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
                return;
            }

            String szRowCount = bundle.getString("ROW_COUNT");
            if (szRowCount == null || szRowCount.contentEquals(""))
                return;

            String szColCount = bundle.getString("COL_COUNT");
            if (szColCount == null || szColCount.contentEquals(""))
                return;

            int nRowCount = Integer.parseInt(szRowCount);
            if (nRowCount <= 0)
                return;

            int nColCount = Integer.parseInt(szColCount);
            // Only a five-column reply is accepted, because the loop below reads exactly five
            // values per row.
            if (nColCount <= 0 || nColCount != 5)
                return;

            ArrayList<String> strRecvData = bundle.getStringArrayList("DATA");

            if (strRecvData != null && strRecvData.size() > 0) {

                String szMain = "";
                String szOrderList = "";
                String szQnA = "";

                String szCategory = "";
                String szImageURL = "";

                // i starts at -1, so the first pass reads indices 0 to 3, then moves i to 4 and
                // reads the category there. With 10 values i goes -1, 4, 9, and the loop stops at
                // 9 because 9 < 9 is false, after two rows.
                for (int i = -1; i < strRecvData.size() - 1; ) {

                    szMain = strRecvData.get(i + 1);
                    szOrderList = strRecvData.get(i + 2);
                    szQnA = strRecvData.get(i + 3);
                    szImageURL = strRecvData.get(i + 4);

                    i += 5;

                    szCategory = strRecvData.get(i);

                    ArrayList<String> strRowList = new ArrayList<String>();
                    ArrayList<String> strColList = new ArrayList<String>();
                    ArrayList<String> strCategoryRowList = new ArrayList<String>();

                    // Each row adds an entry whose id is the main URL, so the "전체" tab opens the
                    // main page.
                    m_RowItem.add(new VillizineShoppingMallRowItem(szMain, "전체"));

                    // The category text is split into rows by SECOND_ROW_DEL and each row into
                    // columns by SECOND_COL_DEL. Non-empty text that has no row delimiter adds no
                    // entries.
                    if (!szCategory.contentEquals("") && szCategory.contains(GlobalVar.Delimiter.SECOND_ROW_DEL)) {

                        strRowList = StringUtility.getTokens(GlobalVar.Delimiter.SECOND_ROW_DEL, szCategory, false);

                        for (int k = 0; k < strRowList.size(); k++) {

                            strColList = StringUtility.getTokens(GlobalVar.Delimiter.SECOND_COL_DEL, strRowList.get(k), false);

                            if (strColList != null) {
                                // Columns are read in steps of three: the first is the id, the
                                // second is the name, and the third is skipped. For example,
                                // columns [a, b, c, d, e, f] give the entries (a, b) and (d, e).
                                for (int j = 0; j < strColList.size(); j += 3) {

                                    String szCategoryId = strColList.get(j);
                                    String szCategoryName = strColList.get(j + 1);

                                    m_RowItem.add(new VillizineShoppingMallRowItem(szCategoryId, szCategoryName));

                                }
                            }
                        }
                    }

                    // The scroll view already starts hidden in onRegisterHandler; an empty
                    // category keeps it hidden.
                    if (szCategory.contentEquals("")) {
                        m_horizontalScrollView.setVisibility(View.GONE);
                    }
                }

                // These locals are overwritten on every pass, so only the last row's URLs are kept
                // and loaded.
                m_strMain = szMain;
                m_strOrderList = szOrderList;
                m_strQnA = szQnA;
                m_strImageURL = szImageURL;

                loadUrlToWebView(szMain);
            }

        }
    };

    /**
     * Handles only the header's left button: it closes the screen, and the transition is set right
     * after finish() so the exit uses the slide-down animation.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {

                case R.id.btn_left: {

                    finish();
                    overridePendingTransition(R.anim.not_move_activity, R.anim.bottom_out_activity);

                    break;
                }

            }
        }
    };

    @Override
    protected void onRegisterHandler() {

        // Stores the layout into a field that is not declared in this class, so it comes from
        // BaseActivity.
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);

        // Web
        m_WebView = (WebView) findViewById(R.id.webview);
        // The settings are kept in a field because loadUrlToWebView configures them again on each
        // load.
        m_WebSettings = m_WebView.getSettings();
        // Keeps an HTTPS page from loading HTTP resources.
        m_WebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        // for NoCacheUrl
        m_WebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        m_horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview);
        // Hidden until category data arrives.
        m_horizontalScrollView.setVisibility(View.GONE);

    }

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_shoppingmall_web;
    }

    @Override
    protected void onInitTopHeaderLayout() {

        // Skips the setup when there is no header, or when converting 28dp to pixels gives a
        // negative height.
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null)
            return;

        int nButtonHeight = NumberUtility.getDpToPixel(this, 28);
        if (nButtonHeight < 0)
            return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);
        topHeaderLayout.setGravity(Gravity.CENTER_VERTICAL);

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

            RelativeLayout.LayoutParams lpButton;
            // The left button wraps its text in width, takes the 28dp height and is pinned to the
            // parent's left edge.
            lpButton = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nButtonHeight);
            lpButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);

            btnLeft.setLayoutParams(lpButton);

        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("입주민 혜택몰");

    }

    @Override
    protected void onInit() {
        // The request goes to the apt_shoppingmall.jsp page under the server root that the app
        // object returns.
        m_strServiceURL = g_App.getWAS_ROOT() + "apt_shoppingmall.jsp";

        m_RowItem = new ArrayList<VillizineShoppingMallRowItem>();

        Intent intent = getIntent();
        // Each extra is copied only when present. When there are no extras at all, the three
        // fields are reset to empty strings.
        if (intent != null) {
            if (intent.getExtras() != null) {
                if (intent.getExtras().get("URL") != null) {
                    m_strPushURL = intent.getExtras().get("URL").toString();
                }
                if (intent.getExtras().get("Banner") != null) {
                    m_StrDetail = intent.getExtras().get("Banner").toString();
                }
                if (intent.getExtras().get("AccessPath") != null) {
                    m_strAccessPath = intent.getExtras().get("AccessPath").toString();
                }

            } else {
                m_strPushURL = "";
                m_StrDetail = "";
                m_strAccessPath = "";
            }
        }

        // Starts the server request; the activity is filled in later, when the handler gets the
        // reply.
        setUrl();
    }

    private void setUrl() {
        String szID = "";
        String szAptCode = "";
        String szAccessPath = "";

        // A user who is not logged in sends empty strings for the id, apartment code and access
        // path; the access path is sent only for a logged-in user.
        if (g_App.isLogin()) {
            szID = g_App.getLoginUserInfo().strUserId;
            szAptCode = g_App.getLoginUserInfo().strAptCode;

            if (m_strAccessPath != null && !m_strAccessPath.contentEquals("")) {
                szAccessPath = m_strAccessPath;
            }
        }

        // The thread posts the SID "select_shoppingmallUrl" with the three values to the service
        // URL and reports back through m_handlerShoppingMall.
        HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerShoppingMall);
        thread.setStrPostURL(m_strServiceURL);
        thread.setBuffer("SID", "select_shoppingmallUrl");
        thread.setBuffer("UserId", szID);
        thread.setBuffer("AccessPath", szAccessPath);
        thread.setBuffer("AptCode", szAptCode);

        thread.start();

    }

    /**
     * A null or empty URL only shows a toast. Otherwise the method enables JavaScript, queues the
     * load on the UI thread, applies the view and zoom settings and installs a fresh client.
     */
    private void loadUrlToWebView(String szUrl) {
        if (szUrl == null || szUrl.contentEquals(""))
            showToast("url이 존재하지 않아 열 수 없습니다.");
        else {
            // WebView 사용
            m_WebSettings.setJavaScriptEnabled(true);

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    m_WebView.loadUrl(szUrl);

                }
            });
            m_WebSettings.setLoadWithOverviewMode(true);
            m_WebSettings.setUseWideViewPort(true);

            m_WebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            m_WebSettings.setBuiltInZoomControls(true);
            m_WebSettings.setSupportZoom(true);
            // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
            m_WebSettings.setDisplayZoomControls(false);

            // Lets page media start playing without a tap.
            m_WebSettings.setMediaPlaybackRequiresUserGesture(false);

            m_WebView.setWebViewClient(new MyWebViewClientClass ());
        }
    }

    /**
     * Every navigation is handled here, since the method returns true. URLs containing
     * "store.kakao.com" go to another app through an ACTION_VIEW intent, and all other URLs load
     * in the same WebView.
     */
    private class MyWebViewClientClass extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (-1 < url.indexOf("store.kakao.com")) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse (url));
                startActivity (i);
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }

}
