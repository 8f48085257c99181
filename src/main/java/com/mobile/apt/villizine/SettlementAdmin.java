/*
 * Shows an administrators' settlement page inside a WebView, under a header whose back button
 * closes the screen. onRegisterHandler finds the views, onInitTopHeaderLayout styles the header,
 * and onInit reads an optional MENU_ID extra, configures the WebView, exposes WebViewInterface to
 * the page as "Android" and loads the page. The page's scripts call getUserId, which turns the
 * stored menu id into the account id the page should use. With no menu id it falls back to the
 * logged-in user.
 */
package com.mobile.apt.villizine;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.util.NumberUtility;

public class SettlementAdmin extends BaseAppCompatActivity {
    private WebView              m_webView;
    /**
     * Stays "-1" unless the launching intent carries MENU_ID; getUserId treats "-1" as the
     * signed-in user.
     */
    private String                 m_strMenuId = "-1";

    /**
     * Shared by the back button and the header layout, but it acts only when the clicked view's id
     * is btn_left, so other clicks on the header do nothing.
     */
    View.OnClickListener         m_onClickListener        = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if( v.getId() == R.id.btn_left )
            {
                finish();
            }
        }
    };

    /**
     * Must run before onInit, which dereferences m_webView and would throw NullPointerException if
     * this lookup had not happened.
     */
    protected void onRegisterHandler()
    {
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
        m_webView = (WebView)findViewById(R.id.webview);
    }

    protected void onInitTopHeaderLayout()
    {
        TopHeaderLayout topLayout = getTopHeaderLayout();
        if (topLayout == null) { return; }

        // Fixed height for the back button; a negative result ends setup here, so neither the
        // button styling nor the custom title is applied.
        int nDpToPIXEL_Height = NumberUtility.getDpToPixel(this, 28);
        if( nDpToPIXEL_Height < 0) { return; }

        topLayout.setLeftButtonDefaultSetting(false);
        Button btn_back = (Button)topLayout.findViewById(R.id.btn_left);
        if (btn_back != null) {
            btn_back.setText("이전");
            btn_back.setPadding(4, 0, 0, 0);
            btn_back.setBackgroundColor(Color.parseColor("#00000000"));
            btn_back.setTextColor(Color.parseColor("#666666"));
            btn_back.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btn_back.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btn_back.setOnClickListener(m_onClickListener);
            btn_back.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nDpToPIXEL_Height);
            lpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btn_back.setLayoutParams(lpLeft);
        }

        topLayout.setCustomTitle(true);
        topLayout.setCustomTitleTextResource(R.string.settlement_title_admin);
        topLayout.setOnClickListener(m_onClickListener);
    }



    protected void onInit()
    {
        // MENU_ID is read only when present, so a missing extra keeps the default "-1".
        if(getIntent() != null && getIntent().hasExtra("MENU_ID") ) {
            m_strMenuId = getIntent().getStringExtra("MENU_ID");
        }
        m_webView.getSettings().setJavaScriptEnabled(true);
        // The cache mode is set before the first load so it applies to the page fetched below.
        m_webView.getSettings().setCacheMode(2);
        m_webView.setWebViewClient(new WebViewClient());
        // Registered before loadUrl because the platform injects interfaces when a page loads;
        // page scripts reach it as window.Android, and its methods run on a WebView thread rather
        // than the UI thread.
        m_webView.addJavascriptInterface(new WebViewInterface(), "Android");

        // The page path is appended to the server root with no separator added, so the root value
        // must end where this relative path can follow directly.
        m_webView.loadUrl(g_App.getWAS_ROOT_withoutVersion() + "hosting/settlement/settlement_partnermanager/build/index.html");

    }


    /**
     * Non-static so getUserId can read this activity's m_strMenuId and g_App.
     */
    public class WebViewInterface {
        /**
         * Resolves the account id by exact string match on the menu id, e.g. "41-3" returns its
         * own fixed id and "-1" returns the logged-in user's id. Any id not listed, such as "99",
         * keeps the initial value, which is the same one "47" returns. Ids are compared whole, so
         * "41-1" and "41-10" never match each other.
         */
        @JavascriptInterface
        public String getUserId() {
            String strUserId = "partner47@mail.example";

            // Only this branch depends on login state, and the login info is read on every call,
            // so the result follows the current login.
            if(m_strMenuId.contentEquals("-1")) {//사용자 본인
                strUserId = g_App.getLoginUserInfo().strUserId;
            } else if(m_strMenuId.contentEquals("81")) {
                strUserId = "partner81@mail.example";
            } else if(m_strMenuId.contentEquals("41")) {
                strUserId = "partner41@mail.example";
            } else if(m_strMenuId.contentEquals("41-1")) {
                strUserId = "partner41-1@mail.example";
            } else if(m_strMenuId.contentEquals("41-2")) {
                strUserId = "partner41-2@mail.example";
            } else if(m_strMenuId.contentEquals("41-3")) {
                strUserId = "partner41-3@mail.example";
            } else if(m_strMenuId.contentEquals("41-4")) {
                strUserId = "partner41-4@mail.example";
            } else if(m_strMenuId.contentEquals("41-5")) {
                strUserId = "partner41-5@mail.example";
            } else if(m_strMenuId.contentEquals("41-6")) {
                strUserId = "partner41-6@mail.example";
            } else if(m_strMenuId.contentEquals("41-7")) {
                strUserId = "partner41-7@mail.example";
            } else if(m_strMenuId.contentEquals("41-8")) {
                strUserId = "partner41-8@mail.example";
            } else if(m_strMenuId.contentEquals("41-9")) {
                strUserId = "partner41-9@mail.example";
            } else if(m_strMenuId.contentEquals("41-10")) {
                strUserId = "partner41-10@mail.example";
            } else if(m_strMenuId.contentEquals("41-11")) {
                strUserId = "partner41-11@mail.example";
            } else if(m_strMenuId.contentEquals("41-12")) {
                strUserId = "partner41-12@mail.example";
            } else if(m_strMenuId.contentEquals("41-13")) {
                strUserId = "partner41-13@mail.example";
            } else if(m_strMenuId.contentEquals("41-14")) {
                strUserId = "partner41-14@mail.example";
            } else if(m_strMenuId.contentEquals("41-15")) {
                strUserId = "partner41-15@mail.example";
            } else if(m_strMenuId.contentEquals("41-16")) {
                strUserId = "partner41-16@mail.example";
            } else if(m_strMenuId.contentEquals("41-17")) {
                strUserId = "partner41-17@mail.example";
            } else if(m_strMenuId.contentEquals("41-18")) {
                strUserId = "partner41-18@mail.example";
            } else if(m_strMenuId.contentEquals("41-19")) {
                strUserId = "partner41-19@mail.example";
            } else if(m_strMenuId.contentEquals("41-20")) {
                strUserId = "partner41-20@mail.example";
            } else if(m_strMenuId.contentEquals("41-21")) {
                strUserId = "partner41-21@mail.example";
            } else if(m_strMenuId.contentEquals("41-22")) {
                strUserId = "partner41-22@mail.example";
            } else if(m_strMenuId.contentEquals("41-23")) {
                strUserId = "partner41-23@mail.example";
            } else if(m_strMenuId.contentEquals("41-24")) {
                strUserId = "partner41-24@mail.example";
            } else if(m_strMenuId.contentEquals("41-25")) {
                strUserId = "partner41-25@mail.example";
            } else if(m_strMenuId.contentEquals("45")) {
                strUserId = "partner45@mail.example";
            } else if(m_strMenuId.contentEquals("45-1")) {
                strUserId = "partner45-1@mail.example";
            } else if(m_strMenuId.contentEquals("46")) {
                strUserId = "partner46@mail.example";
            } else if(m_strMenuId.contentEquals("47")) {
                strUserId = "partner47@mail.example";
            } else if(m_strMenuId.contentEquals("48")) {
                strUserId = "partner48@mail.example";
            } else if(m_strMenuId.contentEquals("43")) {
                strUserId = "partner43@mail.example";
            } else if(m_strMenuId.contentEquals("51")) {
                strUserId = "partner51@mail.example";
            }
            return strUserId;
        }

    }

    /**
     * The layout must contain ly_mainchangesize and webview, which onRegisterHandler looks up by
     * id.
     */
    @Override
    protected int getContentViewResource()
    {
        return R.layout.settlement_admin;
    }
}
