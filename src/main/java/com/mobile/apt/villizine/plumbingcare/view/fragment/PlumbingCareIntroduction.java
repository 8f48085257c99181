/*
 * Shows the plumbing-care introduction web page in a WebView and links that page's JavaScript to
 * native actions through an "AndroidInterface" bridge. onViewCreated finds the views, stores
 * g_App, attaches the shared click listener, loads the page, registers the bridge and then calls
 * initViewModel. The two buttons and the coupon bridge method check g_App.isLogin() first. When
 * logged out, the buttons show a login prompt and the coupon method shows a toast. Coupon results
 * come back through m_couponViewModel's LiveData and are shown as a dialog, while the request
 * button also records a hit through m_viewModelHit.
 */
package com.mobile.apt.villizine.plumbingcare.view.fragment;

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
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.partner.view.CommonUserReservationList;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.plumbingcare.view.PlumbingCareBaseView;
import com.mobile.apt.villizine.plumbingcare.view.PlumbingCareSelectKind;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineWebViewActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class PlumbingCareIntroduction extends Fragment {
    private WebView m_webView;
    private Button m_btnList;
    private Button m_btnRequest;

    /**
     * Assigned in onViewCreated; the click listener and every bridge method read login state and
     * user info from it, so none of them may run before the view is created.
     */
    private GlobalApplication g_App;

    private CommonPartnerHitViewModel m_viewModelHit;
    private MyJavaScriptInterface myJavaScriptInterface;
    private VillizineCommonCouponViewModel m_couponViewModel;

    /**
     * Attaches an empty Bundle, so the fragment carries no arguments.
     */
    public static PlumbingCareIntroduction newInstance() {
        PlumbingCareIntroduction fragment = new PlumbingCareIntroduction();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public PlumbingCareIntroduction() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.plumbing_care_introduction, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        m_webView = view.findViewById(R.id.webView);
        m_btnList = view.findViewById(R.id.btn_list);
        m_btnRequest = view.findViewById(R.id.btn_request);

        // Set before the listeners are attached, because onClick dereferences g_App.
        g_App = (GlobalApplication)getActivity().getApplicationContext();
        m_btnList.setOnClickListener(m_onClickListener);
        m_btnRequest.setOnClickListener(m_onClickListener);

        // Webview에 대한 설정 JavaScript Enabled 부분이 있어야 자바스크립트가 동작 함
        m_webView.getSettings().setJavaScriptEnabled(true);
        // Pinch zoom is enabled, but the on-screen zoom buttons stay hidden.
        m_webView.getSettings().setBuiltInZoomControls(true);
        m_webView.getSettings().setDisplayZoomControls(false);
        // LOAD_NO_CACHE makes each load go to the network instead of a cached copy.
        m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        try {
            // Building a URL from the root makes a malformed root throw MalformedURLException. In
            // that case only the stack trace is printed and the WebView stays empty. The page path
            // is appended right after the root with no separator.
            URL url = new URL(((GlobalApplication)getActivity().getApplicationContext()).getWAS_ROOT_withoutVersion());
            m_webView.loadUrl(url + "html/plumbingcare/introduction.html");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // JavaScript인터페이스 설정
        myJavaScriptInterface = new MyJavaScriptInterface();

        // The name is the global object the page's script calls, for example
        // AndroidInterface.didCouponTapped(id).
        m_webView.addJavascriptInterface(myJavaScriptInterface, "AndroidInterface");


        // Runs after the bridge is registered; didCouponTapped relies on m_couponViewModel set
        // here.
        initViewModel();
    }

    private void initViewModel() {
        m_couponViewModel = new ViewModelProvider(this).get(VillizineCommonCouponViewModel.class);

        // Observed with the view lifecycle owner, so the observer is removed when the view is
        // destroyed and re-added with each new view.
        m_couponViewModel.getLiveDataInsertCoupon().observe(getViewLifecycleOwner(), new Observer<List<VillizineCouponMessageInfo>>() {
            @Override
            public void onChanged(List<VillizineCouponMessageInfo> commonCouponMessageInfos) {
                // A null or empty result shows nothing; from a non-empty list, only the first
                // entry's message and title are used.
                if (commonCouponMessageInfos != null && commonCouponMessageInfos.isEmpty() == false) {
                    VillizineAlertDialog.showCustomAlertDialog(getActivity(), commonCouponMessageInfos.get(0).getMessage());
                    // These static calls come after showCustomAlertDialog, so they act on the
                    // dialog it just opened.
                    VillizineAlertDialog.setTitle(commonCouponMessageInfos.get(0).getTitle());
                    VillizineAlertDialog.setTitleCenter();
                }
            }
        });

        // Scoped to this fragment through ViewModelProvider(this), like the coupon view model.
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);
    }


    /**
     * One listener serves both buttons and branches on the clicked view's id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int i = view.getId();
            if (i == R.id.btn_list) {
                // Logged-out users get a dialog whose positive button opens the login screen; the
                // negative button passes null and only dismisses.
                if (g_App.isLogin() == false) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.custom_alert)
                            .setMessage("로그인")
                            .setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠습니까?");

                    builder.setPositiveButton(R.string.positive_button, (dialog, which) -> {
                        Intent intent2 = new Intent(getActivity(), VillizineUserLogin.class);
                        startActivity(intent2);
                    })
                            .setNegativeButton(R.string.negative_button, null)
                            .show();

                } else {
                    // Opens the user's reservation list with MENU_ID "47" and GRADE "0" as string
                    // extras.
                    Intent list = new Intent(getActivity(), CommonUserReservationList.class);
                    list.putExtra("MENU_ID", "47");
                    list.putExtra("GRADE", "0");
                    startActivity(list);
                    // Called right after startActivity, so the slide animation applies to that
                    // transition.
                    getActivity().overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                }
            } else if (i == R.id.btn_request) {
                if (g_App.isLogin() == false) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.custom_alert)
                            .setMessage("로그인")
                            .setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠습니까?");

                    builder.setPositiveButton(R.string.positive_button, (dialog, which) -> {
                        Intent intent2 = new Intent(getActivity(), VillizineUserLogin.class);
                        startActivity(intent2);
                    })
                            .setNegativeButton(R.string.negative_button, null)
                            .show();

                } else {

                    // Users whose level is "6" are not counted; any other user adds a hit count of
                    // 1 for menu "47", with their id, apartment code and an empty last argument.
                    if (g_App.getLoginUserInfo().strUserLevel.contentEquals("6") == false) {
                        // 서비스 조회수 증가
                        m_viewModelHit.insertHitCount("47",
                                g_App.getLoginUserInfo().strUserId,
                                g_App.getLoginUserInfo().strAptCode, 1, "");
                    }

                    // The static clear runs before the kind-selection screen starts, so it
                    // finishes ahead of anything that screen does with CommonPartnerRequest.
                    CommonPartnerRequest.clear();
                    Intent reservation = new Intent(getActivity(), PlumbingCareSelectKind.class);
                    startActivity(reservation);
                }
            }
        }
    };

    /**
     * The page's script calls these methods on a WebView thread rather than the UI thread, which
     * is why the methods that touch UI hop over with runOnUiThread.
     */
    public class MyJavaScriptInterface {

        @JavascriptInterface
        public void didCouponTapped(final String strCouponId) {
            // When logged in, the coupon id goes to insertCoupon, and the outcome reaches the user
            // through the observer set in initViewModel.
            if (g_App.isLogin() == true) {
                m_couponViewModel.insertCoupon(g_App.getLoginUserInfo().strUserId, strCouponId);
            } else {
                // A Toast has to be shown on the UI thread, so it is posted there.
                getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "로그인 후 발급이 가능합니다.", Toast.LENGTH_SHORT).show());
            }
        }


        @JavascriptInterface
        public void didTappedCustomButton02(){
            Log.d("TAG_VM", "didTappedCustomButton02");

            // Opens the price table in a separate web view screen with a title, a top-button label
            // and LINK "0"; here a "/" is inserted between the root and the path.
            Intent intent = new Intent(getActivity(), VillizineWebViewActivity.class);
            intent.putExtra("WEBVIEW_TITLE", "배관케어 가격표");
            intent.putExtra("WEBVIEW_TOPBUTTON", "이전");
            intent.putExtra("LINK", "0");
            intent.putExtra("URL", g_App.getWAS_ROOT_withoutVersion() + "/html/plumbingcare/pricetable.html");
            getActivity().startActivity(intent);
        }

        @JavascriptInterface
        public void didTappedCustomButton03(){
            Log.d("TAG_VM", "didTappedCustomButton03");
            // The cast requires the host activity to be a PlumbingCareBaseView; any other host
            // throws ClassCastException. Tab index 2 is switched to on the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((PlumbingCareBaseView) getActivity()).goToTab(2);
                }
            });
        }

        @JavascriptInterface
        public void didTappedCustomButton04(){
            Log.d("TAG_VM", "didTappedCustomButton04");
            // Behaves the same as button 03 and opens tab index 2.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((PlumbingCareBaseView) getActivity()).goToTab(2);
                }
            });
        }


        @JavascriptInterface
        public void didTappedCustomButton05(){
            Log.d("TAG_VM", "didTappedCustomButton05");
            // ACTION_DIAL only opens the dialer with the number filled in; it places no call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0000-0000")));
        }

    }

}
