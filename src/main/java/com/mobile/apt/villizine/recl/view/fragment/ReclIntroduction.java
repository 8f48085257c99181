/*
 * Shows an introduction page in a WebView, loaded from the server base URL plus
 * html/recl_introduction.html, with two buttons below it that open the pickup list and pickup
 * request screens once the user is logged in. The page's JavaScript calls back into the fragment
 * through an object registered as AndroidInterface. Coupon taps go to the coupon ViewModel, whose
 * reply the observer set up in initViewModel shows as a dialog; other taps open a price-table web
 * page, switch the host's tab or start the dialer. The host activity must implement
 * FragmentCallback, which supplies the authority value that can disable the request button.
 */
package com.mobile.apt.villizine.recl.view.fragment;

import android.app.AlertDialog;
import android.content.Context;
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
import com.mobile.apt.villizine.houserepair.util.FragmentCallback;
import com.mobile.apt.villizine.recl.view.ReclBaseView;
import com.mobile.apt.villizine.recl.view.ReclPickUpInfoList;
import com.mobile.apt.villizine.recl.view.ReclPickUpRequest;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineWebViewActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class ReclIntroduction extends Fragment {

    /**
     * Static, so the URL passed to the one-argument constructor is shared by every instance and is
     * the one newInstance reuses; constructing another fragment with a different URL changes it
     * for all of them.
     */
    private static String m_strServerUrl;
    private WebView m_webView;
    private Button m_btnPickUpInfoList;
    private Button m_btnRequestPickUp;

    private FragmentCallback callback;
    private GlobalApplication g_App;
    private VillizineCommonCouponViewModel m_couponViewModel;



    public ReclIntroduction(String strServerUrl) {
        m_strServerUrl = strServerUrl;
    }

    public ReclIntroduction() {
    }

    /**
     * Builds a fragment from the last stored static URL with an empty argument Bundle; the URL
     * itself is not put into the arguments.
     */
    public static ReclIntroduction newInstance () {
        ReclIntroduction fragment = new ReclIntroduction(m_strServerUrl);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recl_intro, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        g_App = (GlobalApplication) getActivity().getApplicationContext() ;

        // --- 위젯 (레이아웃) 바인딩
        m_webView = view.findViewById(R.id.webView);
        m_btnPickUpInfoList = view.findViewById(R.id.btn_pickupinfo_list);
        m_btnRequestPickUp = view.findViewById(R.id.btn_pickup_request);

        // Listeners are registered before the authority check below so that check can clear the
        // request button's listener; in the other order the listener would be set again
        // afterwards.
        registerClickListener();
        // Must run here rather than in onCreate, because it observes with getViewLifecycleOwner(),
        // which is only available once the view has been created.
        initViewModel();

        // --- 접속할 서버 정보 설정
        URL urlToServer = null;
        try {
            // The base URL must end with a slash, since the page path is appended directly: a base
            // ending in /app/ yields .../app/html/recl_introduction.html. If the result is
            // malformed, the exception is only printed and urlToServer stays null.
            urlToServer = new URL(m_strServerUrl + "html/recl_introduction.html");
        } catch (MalformedURLException e) { e.printStackTrace(); }


        // 권한이 null 이면 "1"(서비스 O)로 간주, "0"이면 서비스 X -> 버튼 비활성화
        if ((callback.getAuthority() != null ? callback.getAuthority() : "1").contentEquals("0")) {
            m_btnRequestPickUp.setOnClickListener(null);
            m_btnRequestPickUp.setText("서비스 준비중");
            m_btnRequestPickUp.setBackgroundResource(R.drawable.villizine_gray300_box);
        }
        
        // JavaScript must be on for the page to reach the AndroidInterface methods; pinch zoom is
        // enabled with the on-screen controls hidden, and LOAD_NO_CACHE fetches the page from the
        // network on every load.
        m_webView.getSettings().setJavaScriptEnabled(true);
        m_webView.getSettings().setBuiltInZoomControls(true);
        m_webView.getSettings().setDisplayZoomControls(false);
        m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        m_webView.loadUrl(urlToServer.toString());

        this.myJavaScriptInterface = new MyJavaScriptInterface();
        m_webView.addJavascriptInterface(myJavaScriptInterface, "AndroidInterface");


    }

    MyJavaScriptInterface myJavaScriptInterface;
    public class MyJavaScriptInterface {
        @JavascriptInterface
        public void didCouponTapped(String strCouponId) {
            // The coupon result is not returned here; it arrives through the insert-coupon
            // LiveData observed in initViewModel.
            if( g_App.isLogin() ) {
                m_couponViewModel.insertCoupon(g_App.getLoginUserInfo().strUserId, strCouponId);
            } else {
                getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "로그인 후 발급이 가능합니다.", Toast.LENGTH_SHORT).show());
            }

        }

        @JavascriptInterface
        public void didTappedCustomButton02() {
            Log.d("TAG_VM", "didTappedCustomButton02");

            // Opens the price table in the app's web view activity, passing a title, a top-button
            // label, LINK "0" and a URL built from the version-less WAS root.
            Intent intentWebView = new Intent(getActivity(), VillizineWebViewActivity.class);
            intentWebView.putExtra("WEBVIEW_TITLE", "헌옷수거 가격표");
            intentWebView.putExtra("WEBVIEW_TOPBUTTON", "이전");
            intentWebView.putExtra("LINK", "0");
            intentWebView.putExtra("URL", g_App.getWAS_ROOT_withoutVersion() + "/html/recl/pricetable.html");
            getActivity().startActivity(intentWebView);

        }

        @JavascriptInterface
        public void didTappedCustomButton03() {
            Log.d("TAG_VM", "didTappedCustomButton03");
            // Buttons 03 and 04 behave the same: each casts the host activity to ReclBaseView and
            // switches it to tab index 2, so this fragment must be hosted by a ReclBaseView.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ReclBaseView) getActivity()).goToTab(2);
                }
            });
        }

        @JavascriptInterface
        public void didTappedCustomButton04() {
            Log.d("TAG_VM", "didTappedCustomButton04");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ReclBaseView) getActivity()).goToTab(2);
                }
            });
        }


        @JavascriptInterface
        public void didTappedCustomButton05() {
            Log.d("TAG_VM", "didTappedCustomButton05");
            // ACTION_DIAL only opens the dialer with the number filled in; it needs no call
            // permission and does not place the call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "0000-0000")));
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentCallback) {
            callback = (FragmentCallback) context;
        } else {
            throw new RuntimeException("Activity must implement FragmentCallback");
        }
    }

    private void registerClickListener() {
        m_btnPickUpInfoList.setOnClickListener(m_onClickListener);
        m_btnRequestPickUp.setOnClickListener(m_onClickListener);
    }

    /**
     * Shared by both buttons and dispatched on view id. Each branch requires login; otherwise a
     * dialog offers to open VillizineUserLogin, and its negative button just closes it.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_pickupinfo_list: {
                    if (g_App.isLogin()) {
                        startActivity(new Intent(getActivity(), ReclPickUpInfoList.class));
                    } else {
                        new AlertDialog.Builder(getActivity(), R.style.custom_alert).setMessage("로그인").setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠습니까?").setPositiveButton(R.string.positive_button, (dialog, which) -> {
                            Intent intentToLogin = new Intent(getActivity(), VillizineUserLogin.class);
                            startActivity(intentToLogin);
                        }).setNegativeButton(R.string.negative_button, null).show();
                    }


                    break;
                }
                case R.id.btn_pickup_request: {
                    if (g_App.isLogin()) {
                        startActivity(new Intent(getActivity(), ReclPickUpRequest.class));
                    } else {
                        new AlertDialog.Builder(getActivity(), R.style.custom_alert).setMessage("로그인").setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠습니까?").setPositiveButton(R.string.positive_button, (dialog, which) -> {
                            Intent intentToLogin = new Intent(getActivity(), VillizineUserLogin.class);
                            startActivity(intentToLogin);
                        }).setNegativeButton(R.string.negative_button, null).show();
                    }

                    break;
                }
            }
        }
    };



    private void initViewModel() {
        m_couponViewModel = new ViewModelProvider(this).get(VillizineCommonCouponViewModel.class);
        m_couponViewModel.getLiveDataInsertCoupon().observe(getViewLifecycleOwner(), new Observer<List<VillizineCouponMessageInfo>>() {
            @Override
            public void onChanged(List<VillizineCouponMessageInfo> villizineCouponMessageInfos) {
                // A null or empty reply shows nothing. When several messages arrive, only the
                // first is shown, and its title is set and centered after the dialog is displayed.
                if (villizineCouponMessageInfos != null && !villizineCouponMessageInfos.isEmpty()) {
                    VillizineAlertDialog.showCustomAlertDialog(getActivity(), villizineCouponMessageInfos.get(0).getMessage());
                    VillizineAlertDialog.setTitle(villizineCouponMessageInfos.get(0).getTitle());
                    VillizineAlertDialog.setTitleCenter();
                }
            }
        });

    }

}
