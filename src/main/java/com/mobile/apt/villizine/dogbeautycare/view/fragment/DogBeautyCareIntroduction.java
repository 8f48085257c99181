/*
 * Shows the dog beauty care introduction as a web page and connects that page and two native
 * buttons to login checks, coupon issuing and the next screens. onViewCreated binds the views,
 * sets up the WebView and the coupon ViewModel, loads the page and then registers
 * MyJavaScriptInterface, through which the page's script calls back into the fragment. Coupon
 * requests go to VillizineCommonCouponViewModel, and its LiveData result comes back to the
 * observer set in initViewModel, which shows it in a dialog. The list and request buttons share
 * one click listener, and both ask the user to log in first when no one is logged in.
 */
package com.mobile.apt.villizine.dogbeautycare.view.fragment;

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
import com.mobile.apt.villizine.dogbeautycare.view.DogBeautyCareBaseView;
import com.mobile.apt.villizine.dogbeautycare.view.DogBeautyCareDogList;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.partner.view.CommonUserReservationList;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineWebViewActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class DogBeautyCareIntroduction extends Fragment {
    private WebView m_webView;
    private Button m_btnList;
    private Button m_btnRequest;
    private VillizineCommonCouponViewModel m_couponViewModel;

    /**
     * Application object, read in onViewCreated, that supplies the login state, the logged-in user
     * and the server root URL used by the buttons and the script callbacks.
     */
    private GlobalApplication g_App;

    /**
     * Kept in a field so the object registered with the WebView stays referenced by the fragment
     * for the life of the view.
     */
    private MyJavaScriptInterface myJavaScriptInterface;

    /**
     * Arguments are an empty Bundle; nothing is read from them, and onCreate's getArguments() call
     * discards its result.
     */
    public static DogBeautyCareIntroduction newInstance() {
        DogBeautyCareIntroduction fragment = new DogBeautyCareIntroduction();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dog_beauty_care_introduction, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        m_webView = view.findViewById(R.id.webView);
        m_btnList = view.findViewById(R.id.btn_list);
        m_btnRequest = view.findViewById(R.id.btn_request);

        // The cast needs the app's Application class to be GlobalApplication; any other type
        // throws ClassCastException here.
        g_App = (GlobalApplication) getActivity().getApplicationContext();
        m_btnList.setOnClickListener(m_onClickListener);
        m_btnRequest.setOnClickListener(m_onClickListener);

        // JavaScript must be on for the page's script and its calls to AndroidInterface;
        // LOAD_NO_CACHE makes each load fetch the page again instead of showing a stored copy.
        m_webView.getSettings().setJavaScriptEnabled(true);
        m_webView.getSettings().setBuiltInZoomControls(true);
        m_webView.getSettings().setDisplayZoomControls(false);
        m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Runs before the page loads, so m_couponViewModel is already set when the page's script
        // calls didCouponTapped.
        initViewModel();

        try {
            // The root is parsed as a URL only to check it; if it is malformed, the stack trace is
            // printed and the WebView stays empty.
            String url = new URL(((GlobalApplication) getActivity().getApplicationContext()).getWAS_ROOT_withoutVersion()) + "html/dogbeautycare/introduction.html";
            m_webView.loadUrl(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        myJavaScriptInterface = new MyJavaScriptInterface();
        // The page's script must use the name AndroidInterface to reach these methods.
        m_webView.addJavascriptInterface(myJavaScriptInterface, "AndroidInterface");
    }

    /** Methods called from the introduction page's JavaScript. */
    public class MyJavaScriptInterface {
        /**
         * Issues a coupon only for a logged-in user, under their user id; the result arrives later
         * through the observer in initViewModel.
         */
        @JavascriptInterface
        public void didCouponTapped(String strCouponId) {
            if (g_App.isLogin() == true) {
                m_couponViewModel.insertCoupon(g_App.getLoginUserInfo().strUserId, strCouponId);
            } else {
                // Methods called by JavaScript run on a WebView background thread, so the toast is
                // posted to the UI thread.
                getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "로그인 후 발급이 가능합니다.", Toast.LENGTH_SHORT).show());
            }
        }

        @JavascriptInterface
        public void didTappedCustomButton02() {
            //반려견미용 가격표
            Log.d("TAG_VM", "didTappedCustomButton02");
            // Opens the price table page in the shared web view activity, with the title, top
            // button label and URL passed as string extras.
            Intent intent2 = new Intent(getActivity(), VillizineWebViewActivity.class);
            intent2.putExtra("WEBVIEW_TITLE", "반려견미용 가격표");
            intent2.putExtra("WEBVIEW_TOPBUTTON", "이전");
            intent2.putExtra("LINK", "0");
            intent2.putExtra("URL", g_App.getWAS_ROOT_withoutVersion() + "/html/dogbeautycare/pricetable.html");
            getActivity().startActivity(intent2);
        }

        /**
         * Buttons 03 and 04 do the same thing: switch the host activity to tab 2 on the UI thread.
         * The host must be a DogBeautyCareBaseView, or the cast throws.
         */
        @JavascriptInterface
        public void didTappedCustomButton03() {
            Log.d("TAG_VM", "didTappedCustomButton03");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((DogBeautyCareBaseView)getActivity()).goToTab(2);
                }
            });
        }

        @JavascriptInterface
        public void didTappedCustomButton04() {
            Log.d("TAG_VM", "didTappedCustomButton04");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((DogBeautyCareBaseView)getActivity()).goToTab(2);
                }
            });
        }

        @JavascriptInterface
        public void didTappedCustomButton05() {
            Log.d("TAG_VM", "didTappedCustomButton05");
            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // start the call.
            Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "0000-0000"));
            startActivity(intent1);
        }

    }


    /**
     * One listener serves both buttons and tells them apart by view id. When no user is logged in,
     * each case shows the same dialog, whose positive button opens the login screen.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent;

            switch (view.getId()) {
                case R.id.btn_list:

                    if (g_App.isLogin() == false) {
                        new AlertDialog.Builder(getActivity(), R.style.custom_alert).setMessage("로그인").setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠습니까?").setPositiveButton(R.string.positive_button, (dialog, which) -> {
                            Intent intent1 = new Intent(getActivity(), VillizineUserLogin.class);
                            startActivity(intent1);
                        }).setNegativeButton(R.string.negative_button, null).show();
                    } else {
                        intent = new Intent(getActivity(), CommonUserReservationList.class);
                        // The reservation list screen receives the menu id and grade as string
                        // extras.
                        intent.putExtra("MENU_ID", "81");
                        intent.putExtra("GRADE", "0");
                        startActivity(intent);
                        // Called right after startActivity, so the new screen slides in from the
                        // right while this one leaves to the left.
                        getActivity().overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                    }

                    break;

                case R.id.btn_request:

                    if (g_App.isLogin() == false) {
                        new AlertDialog.Builder(getActivity(), R.style.custom_alert).setMessage("로그인").setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠습니까?").setPositiveButton(R.string.positive_button, (dialog, which) -> {
                            Intent intent1 = new Intent(getActivity(), VillizineUserLogin.class);
                            startActivity(intent1);
                        }).setNegativeButton(R.string.negative_button, null).show();
                    } else {
                        // Called before the dog list opens, so the new request flow starts from
                        // whatever CommonPartnerRequest.clear() resets.
                        CommonPartnerRequest.clear();

                        intent = new Intent(getActivity(), DogBeautyCareDogList.class);
                        startActivity(intent);
                    }

                    break;

            }
        }
    };

    /**
     * The ViewModel is scoped to this fragment, so it outlives configuration changes, while the
     * observer is tied to the view lifecycle and is removed when the view is destroyed.
     */
    private void initViewModel() {
        m_couponViewModel = new ViewModelProvider(this).get(VillizineCommonCouponViewModel.class);

        m_couponViewModel.getLiveDataInsertCoupon().observe(getViewLifecycleOwner(), new Observer<List<VillizineCouponMessageInfo>>() {
            @Override
            public void onChanged(List<VillizineCouponMessageInfo> villizineCouponMessageInfos) {
                // A null or empty result shows no dialog.
                if (villizineCouponMessageInfos == null || villizineCouponMessageInfos.isEmpty()) {
                    return;
                }
                // Only the first message is used: its message becomes the dialog body, and its
                // title is then set and centred on the dialog already shown.
                VillizineAlertDialog.showCustomAlertDialog(getActivity(), villizineCouponMessageInfos.get(0).getMessage());
                VillizineAlertDialog.setTitle(villizineCouponMessageInfos.get(0).getTitle());
                VillizineAlertDialog.setTitleCenter();
            }
        });
    }

}
