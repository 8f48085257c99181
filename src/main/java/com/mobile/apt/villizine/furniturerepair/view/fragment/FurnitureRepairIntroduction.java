/*
 * Shows the furniture repair introduction page in a WebView, with buttons to open the user's
 * reservation list and to start a new repair request. The host activity must implement
 * FragmentCallback, whose authority value decides whether the request button works. The page talks
 * back through a JavaScript bridge registered as AndroidInterface, which can issue a coupon, open
 * the price page, switch the host's tab or open the dialer. A coupon result comes back through a
 * LiveData observer that shows it in a dialog. Both buttons check the login state and offer the
 * login screen when the user is signed out.
 */
package com.mobile.apt.villizine.furniturerepair.view.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.coupon.model.VillizineCouponMessageInfo;
import com.mobile.apt.villizine.coupon.viewmodel.VillizineCommonCouponViewModel;
import com.mobile.apt.villizine.furniturerepair.util.FragmentCallback;
import com.mobile.apt.villizine.furniturerepair.view.FurnitureRepairAddress;
import com.mobile.apt.villizine.furniturerepair.view.FurnitureRepairBaseView;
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

public class FurnitureRepairIntroduction extends Fragment
{
    private WebView m_webView;

    private GlobalApplication g_App;

    private VillizineCommonCouponViewModel m_couponViewModel;
    private FragmentCallback callback;

    private Button m_btnList;
    private Button m_btnRequest;
    private CommonPartnerHitViewModel m_viewModelHit;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // A host that does not implement FragmentCallback fails at once with a RuntimeException,
        // so onViewCreated can rely on callback being set.
        if (context instanceof FragmentCallback)
        {
            callback = (FragmentCallback) context;
        }
        else
        {
            throw new RuntimeException("Activity must implement FragmentCallback");
        }
    }

    public FurnitureRepairIntroduction()
    {

    }

    /**
     * Sets an empty arguments Bundle; the fragment takes no parameters.
     */
    public static FurnitureRepairIntroduction newInstance()
    {
        FurnitureRepairIntroduction fragment = new FurnitureRepairIntroduction();

        fragment.setArguments(new Bundle());

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.furniture_repair_introduction, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // WebView 설정
        m_webView = view.findViewById(R.id.webView);
        m_btnList = view.findViewById(R.id.btn_list);
        m_btnRequest = view.findViewById(R.id.btn_request);

        // The application object holds the login state and the server root that the bridge methods
        // and the button listener use.
        g_App = (GlobalApplication) getActivity().getApplicationContext();

        // Both buttons get the shared listener first; the authority check below may then remove
        // the request button's listener.
        m_btnList.setOnClickListener(m_onClickListener);
        m_btnRequest.setOnClickListener(m_onClickListener);

        // A null authority counts as "1", which leaves the request button active. Only "0" removes
        // its listener, relabels it and gives it the gray box background.
        String authority = callback.getAuthority() != null ? callback.getAuthority() : "1";

        if ( authority.contentEquals("0")) {
            m_btnRequest.setOnClickListener(null);
            m_btnRequest.setText("서비스 준비중");
            m_btnRequest.setBackgroundResource(R.drawable.villizine_gray300_box);
        }

        // JavaScript must be on for the page to call the AndroidInterface methods. Pinch zoom is
        // allowed while the on-screen zoom buttons stay hidden, and the page is loaded without
        // using the cache.
        m_webView.getSettings().setJavaScriptEnabled( true );
        m_webView.getSettings().setBuiltInZoomControls(true);
        m_webView.getSettings().setDisplayZoomControls(false);
        m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        try
        {
            // new URL parses the server root first, so a malformed root throws, is logged, and no
            // page is loaded. Otherwise the page path is appended to the root's string form.
            String strUrl = new URL(((GlobalApplication)getActivity().getApplicationContext()).getWAS_ROOT_withoutVersion()) + "html/" + "furniturerepair/introduction.html";
            m_webView.loadUrl( strUrl );
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }

        myJavaScriptInterface = new MyJavaScriptInterface();
        // The page reaches the instance below as window.AndroidInterface, and only its
        // @JavascriptInterface methods can be called.
        m_webView.addJavascriptInterface(myJavaScriptInterface, "AndroidInterface");

        initViewModel();
    }

    private MyJavaScriptInterface myJavaScriptInterface;

    /**
     * WebView calls these methods on a background thread rather than the main thread. That is why
     * the toast and the tab switch are posted with runOnUiThread.
     */
    public class MyJavaScriptInterface
    {
        // 용도에 맞게 만들 함수.

        @JavascriptInterface
        public void didCouponTapped(String strId)
        {
            // For a logged-in user the coupon is inserted under their user id and the tapped
            // coupon id. The outcome arrives through the observer set up in initViewModel, not
            // here.
            if(g_App.isLogin()){
                m_couponViewModel.insertCoupon(g_App.getLoginUserInfo().strUserId, strId);
            } else {
                getActivity().runOnUiThread(() -> Toast.makeText(getActivity(),"로그인 후 발급이 가능합니다.",Toast.LENGTH_SHORT).show());
            }
        }

        @JavascriptInterface
        public void didTappedCustomButton03() {
            // Opens the price page in a separate web view activity. Its URL is built from the same
            // server root as the introduction page.
            Intent intent = new Intent(getActivity(), VillizineWebViewActivity.class);
            intent.putExtra("WEBVIEW_TITLE", "가구수리 가격표");
            intent.putExtra("WEBVIEW_TOPBUTTON", "이전");
            intent.putExtra("LINK", "0");
            intent.putExtra("URL", g_App.getWAS_ROOT_withoutVersion() + "/html/furniturerepair/furniturerepair_price.html");
            getActivity().startActivity(intent);
        }

        @JavascriptInterface
        public void didTappedCustomButton04()
        {
            // Switching tabs touches views, so it runs on the UI thread. The cast requires the
            // host activity to be a FurnitureRepairBaseView, and index 2 is the target tab.
            getActivity().runOnUiThread(new Runnable()
            {
                public void run()
                {
                    ((FurnitureRepairBaseView)getActivity()).goToTab(2);
                }
            });

        }
        @JavascriptInterface
        public void didTappedCustomButton05() {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // press call, so no phone-call permission is needed.
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0000-0000" ));
            startActivity(callIntent);
        }
        @JavascriptInterface
        public void didTappedCustomButton02(){}
    }

    private void initViewModel(){
        // The view model is scoped to this fragment, so it survives configuration changes.
        // getViewLifecycleOwner is only available once the view exists, so this must run from
        // onViewCreated or later, and the observer is removed when the view is destroyed.
        m_couponViewModel = new ViewModelProvider(this).get(VillizineCommonCouponViewModel.class);
        m_couponViewModel.getLiveDataInsertCoupon().observe(getViewLifecycleOwner(), new Observer<List<VillizineCouponMessageInfo>>()
        {
            @Override
            public void onChanged(List<VillizineCouponMessageInfo> mInsertCouponList)
            {
                // Null or empty lists are ignored. When there are several messages, only the first
                // is shown, with its title centred.
                if (mInsertCouponList != null && !mInsertCouponList.isEmpty()) {
                    VillizineAlertDialog.showCustomAlertDialog(getActivity(), mInsertCouponList.get(0).getMessage());
                    VillizineAlertDialog.setTitle(mInsertCouponList.get(0).getTitle());
                    VillizineAlertDialog.setTitleCenter();
                }
            }
        });
        // Used by the request button to record a hit before a request starts.
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);

    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            int nViewId = view.getId();
            // Both buttons share the same login gate: when signed out, a dialog offers the login
            // screen, and the negative button just closes it.
            if (nViewId == R.id.btn_list)
            {
                if (!g_App.isLogin())
                {
                    new AlertDialog.Builder(getActivity(), R.style.custom_alert)
                            .setMessage("로그인")
                            .setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠습니까?")
                            .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    Intent intent = new Intent(getActivity(), VillizineUserLogin.class);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(R.string.negative_button, null)
                            .show();
                }
                else
                {
                    // Opens the reservation list for menu id "51" with grade "0", sliding in from
                    // the right.
                    Intent intent = new Intent(getActivity(), CommonUserReservationList.class);
                    intent.putExtra("MENU_ID", "51");
                    intent.putExtra("GRADE", "0");
                        startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                }
            }
            else if (nViewId == R.id.btn_request)
            {
                if (!g_App.isLogin())
                {
                    new AlertDialog.Builder(getActivity(), R.style.custom_alert)
                            .setMessage("로그인")
                            .setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠습니까?")
                            .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    Intent intent = new Intent(getActivity(), VillizineUserLogin.class);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(R.string.negative_button, null)
                            .show();
                }else {

                    // Users with level "6" start a request without a hit being recorded. Everyone
                    // else records one hit for menu "51" with their user id and apartment code.
                    if(!g_App.getLoginUserInfo().strUserLevel.contentEquals("6")) {
                        m_viewModelHit.insertHitCount("51", g_App.getLoginUserInfo().strUserId
                                , g_App.getLoginUserInfo().strAptCode, 1, "");
                    }

                    // The shared request is cleared before the extra data is set, so this "0" is
                    // what later screens read. SelectTime uses it to pick its donotcare time
                    // arrays.
                    CommonPartnerRequest.clear();
                    CommonPartnerRequest.getInstance().setExtraData("0"); // repairer gender: no choice here, any repairer
                    Intent intent = new Intent(getActivity(), FurnitureRepairAddress.class);
                    startActivity(intent);
                }
            }
        }
    };



}
