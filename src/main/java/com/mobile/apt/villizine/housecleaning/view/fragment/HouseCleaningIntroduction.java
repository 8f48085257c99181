/*
 * Shows the house-cleaning introduction page in a WebView and links it to native actions.
 * onViewCreated wires the two buttons, configures the WebView, subscribes to coupon results
 * through initViewModel, loads the page and exposes MyJavaScriptInterface to it as
 * AndroidInterface. Page scripts call that bridge to issue a coupon, open the price table, switch
 * the host activity's tab or open the dialer. The buttons open the reservation list or start a new
 * request. Both buttons first check the login state held by GlobalApplication and offer the login
 * screen when it is false, and an issued coupon comes back through the coupon LiveData and is
 * shown as a dialog.
 */
package com.mobile.apt.villizine.housecleaning.view.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.coupon.model.VillizineCouponMessageInfo;
import com.mobile.apt.villizine.coupon.viewmodel.VillizineCommonCouponViewModel;
import com.mobile.apt.villizine.housecleaning.view.HouseCleaningBaseView;
import com.mobile.apt.villizine.housecleaning.view.HouseCleaningSelectKind;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.partner.view.CommonUserReservationList;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineWebViewActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class HouseCleaningIntroduction extends Fragment {

    private WebView m_webView;
    private Button m_btnList;
    private Button m_btnRequest;

    /**
     * Cast from the application context in onViewCreated. The click listener and the JavaScript
     * bridge read login state and user info from it, so both rely on onViewCreated having run
     * first.
     */
    private GlobalApplication g_App;

    private MyJavaScriptInterface myJavaScriptInterface;
    private VillizineCommonCouponViewModel m_couponViewModel;
    private CommonPartnerHitViewModel m_viewModelHit;

    /**
     * Attaches an empty Bundle, so getArguments() is non-null even though no argument is stored in
     * it.
     */
    public static HouseCleaningIntroduction newInstance() {
        HouseCleaningIntroduction fragment = new HouseCleaningIntroduction();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null){

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.house_cleaning_introduction, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        m_webView = (WebView)  view.findViewById(R.id.webView);

        m_btnList = (Button) view.findViewById(R.id.btn_list);
        m_btnRequest = (Button) view.findViewById(R.id.btn_request);

        g_App = (GlobalApplication) getActivity().getApplicationContext();

        m_btnList.setOnClickListener(m_onClickListener);
        m_btnRequest.setOnClickListener(m_onClickListener);

        // JavaScript must be enabled for the page to call AndroidInterface. Pinch zoom stays
        // available while the on-screen zoom buttons are hidden, and LOAD_NO_CACHE makes each load
        // fetch the page instead of using the cache.
        m_webView.getSettings().setJavaScriptEnabled(true);
        m_webView.getSettings().setBuiltInZoomControls(true);
        m_webView.getSettings().setDisplayZoomControls(false);
        m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Called here rather than in onCreate because the observer uses getViewLifecycleOwner(),
        // which throws before the view exists.
        initViewModel();

        // The URL object is built only to check the root address; if it is malformed, the stack
        // trace is printed and nothing is loaded. URL.toString() is joined directly to a relative
        // path, so the root must end with a slash for the result to resolve.
        try {
            URL url = new URL(((GlobalApplication)getActivity().getApplicationContext()).getWAS_ROOT_withoutVersion());
            m_webView.loadUrl(url + "html/housecleaning/introduction.html");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        myJavaScriptInterface=new MyJavaScriptInterface();

        // Exposed to the page as window.AndroidInterface; script can call only the methods marked
        // @JavascriptInterface.
        m_webView.addJavascriptInterface(myJavaScriptInterface,"AndroidInterface");
    }

    /**
     * Both ViewModels are scoped to this fragment through ViewModelProvider(this). The coupon
     * observer is tied to the view lifecycle, so it is removed when the view is destroyed and
     * added again when the view is recreated.
     */
    private void initViewModel(){
        m_couponViewModel = new ViewModelProvider(this).get(VillizineCommonCouponViewModel.class);
        m_couponViewModel.getLiveDataInsertCoupon().observe(getViewLifecycleOwner(), new Observer<List<VillizineCouponMessageInfo>>() {
            @Override
            public void onChanged(List<VillizineCouponMessageInfo> villizineCouponMessageInfos) {
                // A null or empty result shows nothing. Otherwise only the first entry's message
                // and title are used, e.g. a two-entry list shows just entry 0.
                if(villizineCouponMessageInfos==null||villizineCouponMessageInfos.isEmpty()){
                    return;
                }
                VillizineAlertDialog.showCustomAlertDialog(getActivity(),villizineCouponMessageInfos.get(0).getMessage());
                VillizineAlertDialog.setTitle(villizineCouponMessageInfos.get(0).getTitle());
                VillizineAlertDialog.setTitleCenter();
            }
        });
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);
    }


    /**
     * Both buttons require login. When logged out, the same confirm dialog appears: the positive
     * button opens the login screen and the negative one only dismisses the dialog.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.btn_list :
                    if(!g_App.isLogin())
                    {
                        new AlertDialog.Builder(getActivity(), R.style.custom_alert)
                                .setMessage("로그인")
                                .setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠습니까?")
                                .setPositiveButton(R.string.positive_button, (dialog, which) -> {

                                    Intent i = new Intent(getActivity(), VillizineUserLogin.class);
                                    startActivity(i);
                                })
                                .setNegativeButton(R.string.negative_button, null)
                                .show();
                    }
                    else
                    {
                        // The reservation list is opened with menu code 48 and grade 0, the same
                        // menu code the request button records hits under.
                        Intent i = new Intent(getActivity(), CommonUserReservationList.class);
                        i.putExtra("MENU_ID", "48");
                        i.putExtra("GRADE", "0");
                        startActivity(i);
                        // 액티비티 오픈 에니메이션 처리하기
                        getActivity().overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                    }
                    break;
                case R.id.btn_request :
                    if(!g_App.isLogin())
                    {
                        new AlertDialog.Builder(getActivity(), R.style.custom_alert)
                                .setMessage("로그인")
                                .setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠습니까?")
                                .setPositiveButton(R.string.positive_button, (dialog, which) -> {
                                    Intent i = new Intent(getActivity(), VillizineUserLogin.class);
                                    startActivity(i);
                                })
                                .setNegativeButton(R.string.negative_button, null)
                                .show();
                    } else {
                        // A hit is recorded for every logged-in user whose level string is not
                        // exactly "6". A level-6 user skips the hit but still starts the request.
                        if(!g_App.getLoginUserInfo().strUserLevel.contentEquals("6")){
                            //조회수 올리기
                            String strMenuCode="48";
                            m_viewModelHit.insertHitCount(strMenuCode, g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode,1,"");
                        }
                        // Resets the static request state before the kind-selection screen opens,
                        // so a new request does not carry values from an earlier one.
                        CommonPartnerRequest.clear();
                        startActivity(new Intent(getActivity(), HouseCleaningSelectKind.class));
                    }
                    break;
            }
        }
    };

    /**
     * These methods run on the WebView's JavaScript bridge thread, not the UI thread, so UI work
     * such as a toast or a tab change is posted with runOnUiThread.
     */
    public class MyJavaScriptInterface {
        @JavascriptInterface
        public void didCouponTapped(String strCouponId) {
            // When logged in, the coupon is requested directly from the bridge thread. The result
            // returns through the coupon LiveData observed in initViewModel.
            if(g_App.isLogin()){
                m_couponViewModel.insertCoupon(g_App.getLoginUserInfo().strUserId,strCouponId);
            }
            else{
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "로그인 후 발급이 가능합니다.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        @JavascriptInterface
        public void didTappedCustomButton02() {
            Log.d("TAG_VM", "didTappedCustomButton02");

            // Opens the price table in a separate web view screen. It passes a title, a top-button
            // label, a LINK flag of "0" and a page URL built from the same root as the
            // introduction page.
            Intent i = new Intent(getActivity(), VillizineWebViewActivity.class);
            i.putExtra("WEBVIEW_TITLE", "입거주청소 가격표");
            i.putExtra("WEBVIEW_TOPBUTTON", "이전");
            i.putExtra("LINK", "0");
            i.putExtra("URL",g_App.getWAS_ROOT_withoutVersion() + "/housecleaning/pricetable.html");
            getActivity().startActivity(i);
        }


        @JavascriptInterface
        public void didTappedCustomButton03() {
            Log.d("TAG_VM", "didTappedCustomButton03");

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The cast requires the host activity to be a HouseCleaningBaseView; any other
                    // host throws ClassCastException. Buttons 03 and 04 both switch to tab index
                    // 2.
                    HouseCleaningBaseView parent = (HouseCleaningBaseView)getActivity();
                    parent.goToTab(2);
                }
            });
        }

        @JavascriptInterface
        public void didTappedCustomButton04() {
            Log.d("TAG_VM", "didTappedCustomButton04");

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HouseCleaningBaseView parent = (HouseCleaningBaseView)getActivity();
                    parent.goToTab(2);
                }
            });
        }

        @JavascriptInterface
        public void didTappedCustomButton05() {
            Log.d("TAG_VM", "didTappedCustomButton05");

            // ACTION_DIAL only opens the dialer with the number filled in. The user must start the
            // call, so no call permission is needed.
            Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+"1500-0000"));
            startActivity(intent);
        }

    }
}
