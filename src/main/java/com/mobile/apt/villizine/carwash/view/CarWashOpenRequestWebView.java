/*
 * Shows a car-wash open-request survey page in a WebView and hands the user's answers back to the
 * calling screen. onInit builds the survey URL from the server root and an apartment name, then
 * loadUrlToWebView configures the WebView and registers a JavaScript bridge. The page calls the
 * bridge's onClickedApply with a JSON string, and its two fields go into a result Intent with
 * RESULT_OK before the activity closes. onDismiss closes the screen without setting a result.
 * onInit uses the WebView and settings found in onRegisterHandler, so those must be assigned
 * first.
 */
package com.mobile.apt.villizine.carwash.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.mobile.apt.villizine.baseclass.VillizineZipCodeRowItem;
import com.mobile.apt.villizine.util.NumberUtility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

//세차 서비스 오픈 요청 설문 웹뷰 화면
public class CarWashOpenRequestWebView extends BaseAppCompatActivity {

    /**
     * Created in loadUrlToWebView and registered under the name AndroidInterface, which is how the
     * page's script reaches it.
     */
    private MyJavaScriptInterface myJavaScriptInterface;        //webview callback

    private ArrayList<VillizineZipCodeRowItem> m_Rowitem;
    private WebView m_webviewZipCodeList;
    private WebSettings m_webviewSettings;



    public CarWashOpenRequestWebView() {
        super();
        m_Rowitem = null;
    }


    @Override
    protected void onRegisterHandler() {

        // Fills the inherited field m_lyMainChangeSize from this screen's layout.
        m_lyMainChangeSize = (LinearLayout) this.findViewById(R.id.ly_mainchangesize);

        m_webviewZipCodeList = (WebView)this.findViewById(R.id.webview_zipcode_list);

        // Cached so loadUrlToWebView can change settings directly; it stays null if
        // onRegisterHandler has not run.
        m_webviewSettings = m_webviewZipCodeList.getSettings();
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout top = this.getTopHeaderLayout();
        if (top == null)
            return;

        // Top높이 설정
        int nHeight = NumberUtility.getDpToPixel(this, 28);
        // A negative size returns early, so the button is not styled and the header is not hidden.
        if (nHeight < 0)
            return;


        top.setLeftButtonDefaultSetting(false);

        Button btnLeft = (Button) top.findViewById(R.id.btn_left);
        if (btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundResource(android.R.color.transparent);
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 14.0);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            // Width wraps the text and height is the 28dp value converted to pixels.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, nHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);

            btnLeft.setLayoutParams(params);
        }


        top.setCustomTitle(true);

        top.setCustomTitleText("");

        // The header is hidden after setup, so the page's onDismiss bridge call is the in-page way
        // to close.
        top.setVisibility(View.GONE);
    }


    @Override
    protected void onInit() {

        m_Rowitem = new ArrayList<VillizineZipCodeRowItem>();


        String aptName = "빌리진아이파크";
        // A logged-in user's apartment name replaces the default.
        if(g_App.isLogin() == true){
            aptName = g_App.getLoginUserInfo().strAptName;
        }


        String hostingUrl = g_App.getWAS_ROOT_withoutVersion();

        String url = hostingUrl + "hosting/service/build/index.html#/carwash-survey?aptName="+aptName;


        loadUrlToWebView(url);

    }



    private void loadUrlToWebView(String url) {

        // A null or empty URL shows a toast and returns, leaving JavaScript off and no bridge
        // registered.
        if( (url == null) || url.contentEquals("") ) {
            showToast("url이 존재하지 않아 열 수 없습니다.");
            return;
        }
        // The survey page and the bridge calls both need JavaScript.
        m_webviewSettings.setJavaScriptEnabled(true);

        m_webviewZipCodeList.loadUrl(url);

        m_webviewZipCodeList.setWebViewClient(new WebViewClientClass());   // 새로운 창을 띄우지 않고 내부에서 webview 처리


        m_webviewZipCodeList.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        m_webviewSettings.setLoadWithOverviewMode(true);    //setUseWideviewPort 와 같이 써야함
        m_webviewSettings.setUseWideViewPort(true);         //wide viewport를 사용하도록 설정

        m_webviewSettings.setDisplayZoomControls(false);


        m_webviewZipCodeList.setVerticalScrollBarEnabled(false);
        m_webviewZipCodeList.setVerticalScrollbarOverlay(false);


        // 100 sets the starting zoom to 100 percent.
        m_webviewZipCodeList.setInitialScale(100);

        m_webviewZipCodeList.getSettings().setSupportZoom(true);     //줌 설정 여부
        m_webviewZipCodeList.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);//어느정도:멀게

        m_webviewSettings.setBuiltInZoomControls(true);             //줌 확대/축소 버튼 여부


        m_webviewSettings.setMediaPlaybackRequiresUserGesture(false);


        // This runs after the SINGLE_COLUMN call above, so NORMAL is the layout algorithm in
        // effect.
        m_webviewSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);


        myJavaScriptInterface = new MyJavaScriptInterface();

        // The page calls methods such as AndroidInterface.onClickedApply(json) through this name.
        m_webviewZipCodeList.addJavascriptInterface(myJavaScriptInterface, "AndroidInterface");
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()) {

                case R.id.btn_left:
                    CarWashOpenRequestWebView.this.finish();
                    break;

            }
        }
    };

    /**
     * Webview callback
     */
    public class MyJavaScriptInterface {
        @JavascriptInterface
        public void onClickedApply(String strJson) {
            try {
                // Input {"car_wash_frequency":"weekly","preferred_product_type":"basic"} gives
                // CARWASH_FREQUENCY=weekly and CARWASH_PREFERRED_PRODUCT_TYPE=basic. Bad JSON or a
                // missing key throws JSONException, which is printed, and the screen stays open
                // with no result.
                JSONObject obj = new JSONObject(strJson);
                String carwash_frequency = obj.getString("car_wash_frequency");
                String preferred_product_type = obj.getString("preferred_product_type");

                Intent intent = new Intent();
                intent.putExtra("CARWASH_FREQUENCY", carwash_frequency);
                intent.putExtra("CARWASH_PREFERRED_PRODUCT_TYPE", preferred_product_type);
                // The result is set before finish so the caller receives it.
                setResult(Activity.RESULT_OK, intent);

                finish();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        @JavascriptInterface
        public void onDismiss() {
            // No setResult here, so the caller gets the default RESULT_CANCELED unless a result
            // was set earlier.
            CarWashOpenRequestWebView.this.finish();
        }
    }


    private class WebViewClientClass extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // URLs containing this store host open outside the app through ACTION_VIEW, and all
            // others load in this WebView. Returning true stops the WebView's own handling, so
            // each URL is loaded only by these branches.
            if (-1 < url.indexOf("store.kakao.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }

            return true;
        }
    }


    @Override
    protected int getContentViewResource() {
        // The layout must contain the views looked up in onRegisterHandler.
        return R.layout.kakao_zipcode_list;
    }


}
