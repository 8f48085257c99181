/*
 * Fragment that shows the house-repair introduction web page, with a reservation-list button and a
 * service-request button. onAttach requires the host to implement FragmentCallback, and its
 * getAuthority value decides whether the request button stays active. The page reaches Java
 * through the "AndroidInterface" bridge to issue coupons, open price-table pages, switch the
 * host's tab or open the dialer. Coupon results come back through a LiveData observer that shows a
 * dialog. The hit view model records request taps for users whose level is not "6".
 */
package com.mobile.apt.villizine.houserepair.view.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.coupon.model.VillizineCouponMessageInfo;
import com.mobile.apt.villizine.coupon.viewmodel.VillizineCommonCouponViewModel;
import com.mobile.apt.villizine.houserepair.util.FragmentCallback;
import com.mobile.apt.villizine.houserepair.view.HouseRepairBaseView;
import com.mobile.apt.villizine.houserepair.view.HouseRepairRepairerType;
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

public class HouseRepairIntroduction extends Fragment
{
    private WebView m_webView;
    private MyJavaScriptInterface myJavaScriptInterface;

    private Button m_btnList;
    private Button m_btnRequest;

    private GlobalApplication g_App;
    private CommonPartnerHitViewModel m_viewModelHit;

    private VillizineCommonCouponViewModel m_couponViewModel;

    /**
     * Host activity, set in onAttach; it supplies the authority flag.
     */
    private FragmentCallback callback;

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // Fails at attach time if the host cannot supply the authority, rather than later in
        // onViewCreated.
        if (!(context instanceof FragmentCallback))
        {
            throw new RuntimeException("Activity must implement FragmentCallback");
        }
        callback = (FragmentCallback) context;
    }

    public static HouseRepairIntroduction newInstance()
    {
        HouseRepairIntroduction fragment = new HouseRepairIntroduction();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.house_repair_introduction, container, false);
    }

    @Override
    @SuppressLint({"JavascriptInterface"})
    public void onViewCreated(View rootView, Bundle savedInstanceState)
    {
        super.onViewCreated(rootView, savedInstanceState);
        m_webView = (WebView) rootView.findViewById(R.id.webView);
        m_btnList = rootView.findViewById(R.id.btn_list);
        m_btnRequest = rootView.findViewById(R.id.btn_request);

        // Application object that holds login state, user info and the server root URL.
        g_App = (GlobalApplication) getActivity().getApplicationContext();

        m_btnList.setOnClickListener(m_onClickListener);
        m_btnRequest.setOnClickListener(m_onClickListener);

        // A null authority counts as "1", so only an explicit "0" disables the request button.
        String authority = callback.getAuthority() != null ? callback.getAuthority() : "1";

        if(authority.contentEquals("0"))
        {
            // Removing the listener makes the button inert; it then shows a not-ready label on a
            // gray background.
            m_btnRequest.setOnClickListener(null);
            m_btnRequest.setText("서비스 준비중");
            m_btnRequest.setBackgroundResource(R.drawable.villizine_gray300_box);
        }

        m_webView.getSettings().setJavaScriptEnabled(true);
        m_webView.getSettings().setBuiltInZoomControls(true); // 화면 확대 축소 사용 여부 : true-확대/축소 가능 ,false-확대/축소 불가능
        m_webView.getSettings().setDisplayZoomControls(false);
        // LOAD_NO_CACHE fetches the page from the network on every load, without using cached
        // copies.
        m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        try
        {
            // Parsing the root as a URL checks it; if it is malformed, only the page load is
            // skipped, and the bridge and view models are still set up.
            URL url = new URL(((GlobalApplication) getActivity().getApplicationContext()).getWAS_ROOT_withoutVersion());

            m_webView.loadUrl(url + "html/house_repair/house_repair_introduction.html");
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }

        myJavaScriptInterface = new MyJavaScriptInterface();

        // Page scripts call the bridge methods under the name "AndroidInterface"; only methods
        // marked @JavascriptInterface are exposed to them.
        m_webView.addJavascriptInterface(myJavaScriptInterface, "AndroidInterface");

        // Must run after the view exists because the observer uses getViewLifecycleOwner; it also
        // creates the hit view model that the request button uses.
        initViewModel();
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.btn_list:
                {
                    // A logged-out user gets a confirmation dialog; the positive button opens the
                    // login screen and the negative button only dismisses it.
                    if(g_App.isLogin() == false)
                    {
                        new AlertDialog.Builder(getActivity(), R.style.custom_alert).setMessage("로그인").setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠습니까?").setPositiveButton(R.string.positive_button, (dialog, which) -> {
                            Intent intent = new Intent(getActivity(), VillizineUserLogin.class);
                            startActivity(intent);
                        }).setNegativeButton(R.string.negative_button, null).show();
                    } else
                    {
                        Intent intent = new Intent(getActivity(), CommonUserReservationList.class);
                        // The reservation list is opened for menu "45" with grade "0".
                        intent.putExtra("MENU_ID", "45");
                        intent.putExtra("GRADE", "0");
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                    }
                }
                break;

                case R.id.btn_request:
                {
                    if(g_App.isLogin() == false)
                    {
                        new AlertDialog.Builder(getActivity(), R.style.custom_alert).setMessage("로그인").setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠습니까?").setPositiveButton(R.string.positive_button, (dialog, which) -> {
                            Intent intent = new Intent(getActivity(), VillizineUserLogin.class);
                            startActivity(intent);
                        }).setNegativeButton(R.string.negative_button, null).show();
                    } else
                    {
                        // Users at level "6" are not counted in the hit statistics.
                        if(g_App.getLoginUserInfo().strUserLevel.contentEquals("6") == false)
                            m_viewModelHit.insertHitCount("45", g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, 1, "");

                        // Resets the shared request singleton, which later screens such as
                        // SelectTime read, before a new request flow starts.
                        CommonPartnerRequest.clear();

                        Intent intent = new Intent(getActivity(), HouseRepairRepairerType.class);
                        startActivity(intent);
                    }

                }
                break;
            }
        }
    };


    // 자바스크립트에서 호출될 메소드가 있는 클래스 정의
    public class MyJavaScriptInterface
    {
        /**
         * Bridge calls arrive on a WebView background thread, which is why the toast is posted to
         * the UI thread; the coupon result returns through the LiveData observer set up in
         * initViewModel.
         */
        @JavascriptInterface
        public void didCouponTapped(String strCoupon)
        {
            // 로그인된 계정인지 체크
            if(g_App.isLogin() == true)
                m_couponViewModel.insertCoupon(g_App.getLoginUserInfo().strUserId, strCoupon);
            else
                getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "로그인 후 발급이 가능합니다.", Toast.LENGTH_SHORT).show());

        }

        @JavascriptInterface
        public void didTappedCustomButton02()
        {

            // Opens a price-table page in the app's web-view screen, passing the header title, the
            // top-button label and a LINK flag of "0".
            Intent intent = new Intent(getActivity(), VillizineWebViewActivity.class);
            intent.putExtra("WEBVIEW_TITLE", "집고 가격표");
            intent.putExtra("WEBVIEW_TOPBUTTON", "이전");
            intent.putExtra("LINK", "0");
            intent.putExtra("URL", g_App.getWAS_ROOT_withoutVersion() + "/html/house_repair/zipgo_pricetable.html");

            getActivity().startActivity(intent);
        }

        @JavascriptInterface
        public void didTappedCustomButton03()
        {
            Intent intent = new Intent(getActivity(), VillizineWebViewActivity.class);
            intent.putExtra("WEBVIEW_TITLE", "라이커스 가격표");
            intent.putExtra("WEBVIEW_TOPBUTTON", "이전");
            intent.putExtra("LINK", "0");
            intent.putExtra("URL", g_App.getWAS_ROOT_withoutVersion() + "html/house_repair/likeus_pricetable.html");

            getActivity().startActivity(intent);
        }

        @JavascriptInterface
        public void didTappedCustomButton04()
        {
            // The tab switch is posted to the UI thread because bridge calls arrive off it; the
            // cast requires the host to be a HouseRepairBaseView.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((HouseRepairBaseView)(getActivity())).goToTab(2);
                }
            });
        }

        @JavascriptInterface
        public void didTappedCustomButton05()
        {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "0000-0000")));
        }
    }


    private void initViewModel()
    {
        // Scoped to this fragment, so the view model and its LiveData survive configuration
        // changes for as long as the fragment does.
        m_couponViewModel = new ViewModelProvider(this).get(VillizineCommonCouponViewModel.class);
        m_couponViewModel.getLiveDataInsertCoupon().observe(this.getViewLifecycleOwner(), new Observer<List<VillizineCouponMessageInfo>>()
        {
            @Override
            public void onChanged(List<VillizineCouponMessageInfo> list)
            {
                // Only the first message is shown; a null or empty list shows nothing.
                if ( (list != null) && !list.isEmpty() )
                {
                    VillizineAlertDialog.showCustomAlertDialog(getActivity(), list.get(0).getMessage());
                    VillizineAlertDialog.setTitle(list.get(0).getTitle());
                    VillizineAlertDialog.setTitleCenter();
                }
            }
        });


        // 이용한 파트너 Hit View Model

        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);
    }
}
