/*
 * Shows an introduction page for a laundry ordering service inside a WebView and routes the user
 * to ordering, order history and price-table screens. The views are bound in onViewCreated, then
 * initViewModel wires LiveData observers and, for a logged-in user with an apartment code,
 * requests address info. That address reply triggers a service-availability request, whose payload
 * supplies the price-table URL. onActivityCreated runs afterwards, configures the WebView and
 * attaches button listeners, so it depends on fields set in onViewCreated. Page scripts call back
 * through a JavaScript bridge that reads the stored price URL and issues coupons.
 */
package com.mobile.apt.villizine.laundry.view.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.coupon.model.VillizineCouponMessageInfo;
import com.mobile.apt.villizine.coupon.viewmodel.VillizineCommonCouponViewModel;
import com.mobile.apt.villizine.laundry.model.LaundryAddress;
import com.mobile.apt.villizine.laundry.model.LaundryPayload;
import com.mobile.apt.villizine.laundry.util.VzLaundryInstance;
import com.mobile.apt.villizine.laundry.view.activity.KimtalsooPriceWebView;
import com.mobile.apt.villizine.laundry.view.activity.LaundryBaseView;
import com.mobile.apt.villizine.laundry.view.activity.VzLaundryAddress;
import com.mobile.apt.villizine.laundry.viewmodel.KimtalsooIntroductionViewModel;
import com.mobile.apt.villizine.laundry.viewmodel.LaundryAddressViewModel;
import com.mobile.apt.villizine.partner.view.CommonUserReservationList;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.List;

/**
 * Must be hosted by an activity, since several paths call getActivity() and dereference it without
 * a null check.
 */
public class VzLaundryIntroduction extends Fragment {

    private KimtalsooIntroductionViewModel m_ViewModel;
    private LaundryAddressViewModel m_addressViewModel;
    private VillizineCommonCouponViewModel m_couponViewModel;

    private Button m_btnOrder;
    private Button m_btnOrderList;
    private Button m_btnPaymentaAvailable;

    /**
     * Not read or written anywhere in this class.
     */
    private String m_strAlertMessage;
    private String m_strOrderId;

    private WebView m_LaundryWebView;

    private WebSettings m_webSettings;
    /**
     * Not read or written anywhere in this class.
     */
    private int webViewScrollPositionX;
    private int webViewScrollPositionY;

    private GlobalApplication g_App;

    private MyJavaScriptInterface myJavaScriptInterface;
    private VzLaundryInstance m_laundryInstance;

    /**
     * Price-table URL taken from the first service payload; stays null until that payload arrives,
     * and showPriceTable passes it along as it is.
     */
    private String m_StrPriceTable;

    public VzLaundryIntroduction() {
        // Required empty public constructor
    }

    public static VzLaundryIntroduction newInstance() {
        VzLaundryIntroduction fragment = new VzLaundryIntroduction();
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The third argument is false so the inflated layout is not added to the container here;
        // the fragment manager attaches it.
        return inflater.inflate(R.layout.fragment_kimtalsoo_introduction, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        m_btnOrder = (Button) view.findViewById(R.id.btn_order);
        m_btnOrderList = (Button) view.findViewById(R.id.btn_order_list);
        m_LaundryWebView = (WebView) view.findViewById(R.id.webview_laundry);
        m_btnPaymentaAvailable = (Button) view.findViewById(R.id.btn_payment_available);

        m_webSettings = m_LaundryWebView.getSettings();
        // Cast assumes the application object is a GlobalApplication; it supplies login state,
        // user info and the server root used below.
        g_App = (GlobalApplication) getActivity().getApplicationContext();

        // Hidden on every view creation; its click listener is still registered, but the switch in
        // the listener has no case for it.
        m_btnPaymentaAvailable.setVisibility(View.GONE);

        // Shared order-state singleton; the order button clears it and onBackPressed destroys it.
        m_laundryInstance = VzLaundryInstance.getInstance();

        initViewModel();
    }

    private void initViewModel() {
        // All three view models are scoped to this fragment, so they survive configuration changes
        // while the fragment does.
        m_ViewModel = new ViewModelProvider(this).get(KimtalsooIntroductionViewModel.class);
        m_addressViewModel = new ViewModelProvider(this).get(LaundryAddressViewModel.class);
        m_couponViewModel = new ViewModelProvider(this).get(VillizineCommonCouponViewModel.class);

        if (m_ViewModel == null) {
            return;
        }

        // Only network and parsing errors produce a toast; any other Result value is ignored.
        m_ViewModel.getErrLiveData().observe(getViewLifecycleOwner(), new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                switch (result) {
                    case ERROR_NETWORK:
                        Toast.makeText(getActivity(), "wifi나 데이터 연결 상태를 확인해주세요.", Toast.LENGTH_SHORT).show();
                        break;
                    case ERROR_PARSING:
                        Toast.makeText(getActivity(), "데이터를 가져오는데 실패했습니다.", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        // Reacts to the address lookup started at the end of this method.
        m_addressViewModel.lvdLaundryAddress().observe(getViewLifecycleOwner(), new Observer<List<LaundryAddress>>() {
            @Override
            public void onChanged(List<LaundryAddress> laundryAddresses) {
                if(laundryAddresses != null && !laundryAddresses.isEmpty()){
                    // The availability check runs only while no address is stored in the
                    // singleton, so an order already in progress is not overwritten.
                    if(m_laundryInstance.getAddress()==null||m_laundryInstance.getAddress().contentEquals("")) {
                        // Only the first address is used; for a list of two addresses, the area
                        // code of the second is never sent.
                        String code = laundryAddresses.get(0).getAreaCode();
                        m_addressViewModel.getServiceAvailable(code);
                    }
                }
            }
        });
        m_addressViewModel.lvdLaundryPayload().observe(getViewLifecycleOwner(), new Observer<List<LaundryPayload>>() {
            @Override
            public void onChanged(List<LaundryPayload> laundryPayload) {
                if(laundryPayload!=null&&!laundryPayload.isEmpty()){
                    // Only the first payload's price list is kept, replacing any earlier value.
                    m_StrPriceTable = laundryPayload.get(0).getPriceList();
                }
            }
        });

        m_couponViewModel.getLiveDataInsertCoupon().observe(getViewLifecycleOwner(), new Observer<List<VillizineCouponMessageInfo>>() {
            @Override
            public void onChanged(List<VillizineCouponMessageInfo> villizineCouponMessageInfos) {
                if(villizineCouponMessageInfos!=null && !villizineCouponMessageInfos.isEmpty()){
                    // Title and centering are applied after the dialog is shown, through static
                    // calls on the dialog helper.
                    VillizineAlertDialog.showCustomAlertDialog(getActivity(), villizineCouponMessageInfos.get(0).getMessage());
                    VillizineAlertDialog.setTitle(villizineCouponMessageInfos.get(0).getTitle());
                    VillizineAlertDialog.setTitleCenter();
                }
            }
        });
        // Without login, or with a null or empty apartment code, no address request is made, so
        // the price table URL remains null.
        if(g_App.isLogin()){
            if(g_App.getLoginUserInfo().strAptCode !=null && !g_App.getLoginUserInfo().strAptCode.contentEquals("")){
                m_addressViewModel.getAddressInfo(g_App.getLoginUserInfo().strAptCode);
            }
        }
    }

    /**
     * Runs from onActivityCreated, after onViewCreated has set m_webSettings and g_App; calling it
     * earlier would throw a NullPointerException.
     */
    private void initWebView() {
        m_webSettings.setJavaScriptEnabled(true);

        // The page path is appended to the server root returned without a version segment.
        String url = g_App.getWAS_ROOT_withoutVersion() + "/html/kimtalsoo_Introduction.html";
        m_ViewModel.setWebViewUrl(url);
        // Observed with the fragment's view as owner, so the observer goes with this view. Every
        // later URL change reloads this WebView.
        m_ViewModel.getWebViewUrl().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String url) {
                m_LaundryWebView.loadUrl(url);
            }
        });

        // Pinch zoom is enabled while the on-screen zoom buttons are hidden.
        m_webSettings.setLoadWithOverviewMode(true);
        m_webSettings.setBuiltInZoomControls(true);
        m_webSettings.setDisplayZoomControls(false);

        m_webSettings.setMediaPlaybackRequiresUserGesture(false);
        // Every load fetches from the network instead of the cache, so page changes on the server
        // show up at once.
        m_webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        m_LaundryWebView.setWebChromeClient(new WebChromeClient());
        m_LaundryWebView.setWebViewClient(new WebViewClient());
        // Exposes price table and coupon callbacks to the page's scripts
        myJavaScriptInterface = new MyJavaScriptInterface();
        // Scripts in the page reach the bridge under the name AndroidInterface.
        m_LaundryWebView.addJavascriptInterface(myJavaScriptInterface, "AndroidInterface");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With the same owner, ViewModelProvider hands back the instance already created in
        // initViewModel, so observers stay attached.
        m_ViewModel = new ViewModelProvider(this).get(KimtalsooIntroductionViewModel.class);

        initWebView();
        registerClickListener();
    }

    /**
     * One shared listener handles every button and tells them apart by view id.
     */
    private void registerClickListener() {
        m_btnOrder.setOnClickListener(m_onClickListener);
        m_btnOrderList.setOnClickListener(m_onClickListener);
        m_btnPaymentaAvailable.setOnClickListener(m_onClickListener);
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_order:
                    // Without login, a dialog offers the login screen and the order flow stops
                    // there.
                    if (!g_App.isLogin()) {
                        new AlertDialog.Builder(getActivity(), R.style.custom_alert).setMessage("로그인").setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠습니까?")
                                .setPositiveButton(R.string.positive_button, (dialog, i) -> {
                                    Intent intent = new Intent(getActivity(), VillizineUserLogin.class);
                                    startActivity(intent);
                                }).setNegativeButton(R.string.negative_button, null).show();
                        break;
                    }
                    // Clears every field of the shared order before a new order starts, so values
                    // from a previous order don't carry over.
                    m_laundryInstance.setLaundryItem("");
                    m_laundryInstance.setAddress("");
                    m_laundryInstance.setAddressDetail("");
                    m_laundryInstance.setPassword("");
                    m_laundryInstance.setDate("");
                    m_laundryInstance.setFirstItemCount(0);
                    m_laundryInstance.setSecondItemCount(0);
                    m_laundryInstance.setThirdItemCount(0);
                    m_laundryInstance.setFourthItemCount(0);
                    m_laundryInstance.setFifthItemCount(0);
                    // The slide animation has to be set right after starting the activity to take
                    // effect.
                    getActivity().startActivity(new Intent(getActivity(), VzLaundryAddress.class));
                    getActivity().overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                    break;
                case R.id.btn_order_list:
                    if (!g_App.isLogin()) {
                        new AlertDialog.Builder(getActivity(), R.style.custom_alert).setMessage("로그인").setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠습니까?")
                                .setPositiveButton(R.string.positive_button, (dialog, i) -> {
                                    Intent intent = new Intent(getActivity(), VillizineUserLogin.class);
                                    startActivity(intent);
                                }).setNegativeButton(R.string.negative_button, null).show();
                        break;
                    }
                    String strTitle = "";
                    String strGrade = "";
                    // Title and grade come from the host only when it is a LaundryBaseView;
                    // otherwise both stay empty.
                    if (getActivity() instanceof LaundryBaseView) {
                        strTitle = ((LaundryBaseView) getActivity()).getLaundryType();
                        strGrade = ((LaundryBaseView) getActivity()).getUserGrade();
                    }

                    // The reservation list is opened with menu id 41 and a fixed grade of "0"; the
                    // computed strGrade is not sent.
                    Intent intent = new Intent(getActivity(), CommonUserReservationList.class);
                    intent.putExtra("MENU_ID", "41");
                    intent.putExtra("TITLE", strTitle);
                    intent.putExtra("GRADE", "0");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                    break;
            }
        }
    };

    /**
     * Not a Fragment callback, so the host activity has to call it; it walks back through the
     * WebView history first and only then destroys the order singleton and finishes the activity.
     */
    public void onBackPressed() {
        if (m_LaundryWebView.canGoBack()) {
            m_LaundryWebView.goBack();
        } else {
            VzLaundryInstance.destroyInstance();
            getActivity().finish();
        }
    }

    /**
     * Inner class, so it can reach the fragment's fields; WebView calls its methods on a
     * background thread, not the UI thread.
     */
    public class MyJavaScriptInterface {

        @JavascriptInterface
        public void showPriceTable() {
            Intent intent = new Intent(getActivity(), KimtalsooPriceWebView.class);
            // If no service payload has arrived yet, the extra is null and the price screen
            // receives no URL.
            intent.putExtra("URL", m_StrPriceTable);
            startActivity(intent);
        }

        /**
         * The coupon id comes from the page script; issuing it depends on the logged-in user's id.
         */
        @JavascriptInterface
        public void didCouponTapped(String strCouponId){
            if(g_App.isLogin()){
                m_couponViewModel.insertCoupon(g_App.getLoginUserInfo().strUserId, strCouponId);

            } else {
                // The toast is posted to the UI thread because this bridge method runs on the
                // WebView's own thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "로그인 후 발급이 가능합니다.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
}
