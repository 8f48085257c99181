/*
 * Opens a pickup request web form in a WebView, passing the logged-in user's address and phone
 * number as query parameters. The street address comes from the current request apartment info
 * when that is set. Otherwise the view model looks it up by apartment name and delivers it through
 * LiveData, and failing both, an empty address is sent. A lookup error still loads the form with
 * an empty address. Hits are recorded on opening and again when the page's script reports
 * completion, which then opens the pickup history list.
 */
package com.mobile.apt.villizine.recl.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.recl.viewModel.ReclPickUpRequestViewModel;
import com.mobile.apt.villizine.util.NumberUtility;

import java.net.MalformedURLException;
import java.net.URL;

public class ReclPickUpRequest extends BaseAppCompatActivity {
    private WebView m_webView;
    private ReclPickUpRequestViewModel m_viewModel;
    private CommonPartnerHitViewModel m_viewModelHit;

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_webView = findViewById(R.id.webView);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout tHeaderLayout;

        tHeaderLayout = getTopHeaderLayout();
        if(tHeaderLayout == null)   return;

        int nButtonHeight = NumberUtility.getDpToPixel(this,28);
        if(nButtonHeight < 0)  return;

        tHeaderLayout.setLeftButtonDefaultSetting(false);

        Button btn = tHeaderLayout.findViewById(R.id.btn_left);
        if(btn != null)
        {
            btn.setText("이전");
            btn.setPadding(4,0,0,0);
            btn.setBackgroundColor(Color.parseColor("#00000000"));
            btn.setTextColor(Color.parseColor("#666666"));
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            btn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btn.setOnClickListener(m_onClickListener);
            btn.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, nButtonHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btn.setLayoutParams(params);
        }

        tHeaderLayout.setCustomTitle(true);
        tHeaderLayout.setCustomTitleTextResource(R.string.recl_title_pickup_request);
    }

    @Override
    protected void onInit() {
        m_webView = (WebView) findViewById(R.id.webView);
        initViewModel();

    }

    private void initViewModel() {
        // Records a hit with the arguments "44" and 1 on each setup; the completion callback makes
        // the same call with 9.
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);
        // 사용자 레벨 6은 카운팅 하지 않는다.
        if(!g_App.getLoginUserInfo().strUserLevel.contentEquals("6")){
            m_viewModelHit.insertHitCount("44",
                    g_App.getLoginUserInfo().strUserId,
                    g_App.getLoginUserInfo().strAptCode,
                    1,
                    "");
        }
        m_viewModel = new ViewModelProvider(this).get(ReclPickUpRequestViewModel.class);

        // A failed lookup still loads the form, with an empty address, so the user is never left
        // on a blank page.
        m_viewModel.getErrMsgLiveData().observe(this, errMsg -> {

            endService();
            requestReclUrl("");
        });

        // The address lookup reply ends the busy state that startService began and loads the form
        // with the returned address.
        m_viewModel.getLvdAptAddress().observe(this, s -> {
            endService();
            requestReclUrl(s);
        });

        // RequestAptInfo 가 세팅되어 있으면 그 값으로
        if(g_App.getCurRequestAptInfo().strStreetAddress != null
                && !g_App.getCurRequestAptInfo().strStreetAddress.contentEquals("")
                && !g_App.getCurRequestAptInfo().strStreetAddress.contentEquals(" ")){
            // Reached only when the street address is non-null and is neither "" nor a single
            // space; other whitespace still counts as set.
            requestReclUrl(g_App.getCurRequestAptInfo().strStreetAddress);
        }
        // 아니면 아파트 이름으로 별도로 도로명 주소를 받아온다.
        else{
            if(g_App.getLoginUserInfo().strAptName != null
                    && !g_App.getLoginUserInfo().strAptName.contentEquals("")
                    && !g_App.getLoginUserInfo().strAptName.contentEquals(" ")){
                // startService is paired with endService in both observers, since the lookup reply
                // comes back asynchronously.
                startService();
                m_viewModel.getAptAddress(g_App.getLoginUserInfo().strAptName);
            }
            // 이것마저 아니면 도로명 주소 없이 request 한다.
            else{
                requestReclUrl("");
            }
        }
    }

    private void requestReclUrl(String strAptAddress){
        // Logged-out users get only an error message, and the WebView is left unloaded.
        if(g_App.isLogin()){
            URL url = null;
            String strExtra = "";
            // The detail address is built only when both dong and ho are non-null; for example,
            // name A, dong 101 and ho 202 give "A 101동 202호", and otherwise it stays empty.
            if(g_App.getLoginUserInfo().strDong != null && g_App.getLoginUserInfo().strHo != null){
                strExtra = g_App.getLoginUserInfo().strAptName + " " + g_App.getLoginUserInfo().strDong + "동 " + g_App.getLoginUserInfo().strHo + "호";
            }

            // Values are concatenated directly into the query string; for example, an empty
            // address yields "&address=&detail_address=…".
            String sOrigin = "https://form.recl.kr?partner=vi" +
                    "&utm_source=vi" +
                    "&utm_medium=CPA" +
                    "&address=" + strAptAddress +
                    "&detail_address=" + strExtra +
                    "&zipcode=" +
                    "&phone_no=" +g_App.getLoginUserInfo().strUserPhoneNumber;

            Log.d("TAG_VM",sOrigin);
            try {
                url = new URL(sOrigin);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // The bridge is registered before loading so page script can call
            // AndroidInterface.didCompleteApply; JavaScript is enabled and the cache is off, so
            // each load fetches the form fresh.
            m_webView.addJavascriptInterface(new AndroidInterface(), "AndroidInterface");
            m_webView.getSettings().setJavaScriptEnabled(true);
            m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

            Log.d("TAG_VM",sOrigin);
            m_webView.loadUrl(url.toString());

        }
        else{
            showErrMsg("로그인 후 이용할 수 있는 서비스입니다. 로그인 후 다시 이용해주시길 바랍니다.");
        }
    }


    @Override
    protected int getContentViewResource() {
        return R.layout.recl_pick_up_request;
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.btn_left)
            {
                finish();
            }
        }
    };

    /**
     * JavascriptInterface methods are called on a WebView background thread, so the work is posted
     * to the UI thread before touching view models or starting activities.
     */
    public class AndroidInterface {
        @JavascriptInterface
        public void didCompleteApply() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 사용자 레벨 6은 카운팅 하지 않는다.
                    if(!g_App.getLoginUserInfo().strUserLevel.contentEquals("6")){
                        m_viewModelHit.insertHitCount("44",
                                g_App.getLoginUserInfo().strUserId,
                                g_App.getLoginUserInfo().strAptCode,
                                9,
                                "");

                    }
                    // The history list is started on top of this screen, which is not finished.
                    Intent intent = new Intent(m_context, ReclPickUpInfoList.class);
                    startActivity(intent);

                }
            });
        }
    }
}
