/*
 * Shows the intro screen of this service: a WebView that loads an HTML page from the server URL,
 * plus three buttons for phone contact, reservation history and a visit-care request. The server
 * URL lives in a static field, so the one-argument constructor sets it and newInstance reuses
 * whatever value was stored last. Coupon taps inside the page reach didCouponTapped through the
 * "AndroidInterface" JavaScript bridge, which asks the coupon view model to issue the coupon, and
 * the LiveData result is shown as a dialog. The two reservation buttons first check the login
 * state held in the application object and otherwise offer the login screen.
 */
package com.mobile.apt.villizine.pefam.view.fragment;

import android.app.AlertDialog;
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
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.coupon.model.VillizineCouponMessageInfo;
import com.mobile.apt.villizine.coupon.viewmodel.VillizineCommonCouponViewModel;
import com.mobile.apt.villizine.pefam.view.activity.PefamPrecautions;
import com.mobile.apt.villizine.pefam.view.activity.PefamReservationList;
import com.mobile.apt.villizine.pefam.viewmodel.PefamInsertHitViewModel;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class PefamIntro extends Fragment {

    /**
     * Static, so every instance shares it, and it keeps its value when the framework recreates the
     * fragment through the empty constructor; the URL constructor overwrites it for all instances.
     */
    private static String m_strServerUrl;

    public PefamIntro() {
    }

    public PefamIntro(String strServerUrl) {
        m_strServerUrl = strServerUrl;
    }

    /**
     * Builds the fragment with the currently stored static URL; the arguments bundle stays empty,
     * so the URL is not carried in it.
     */
    public static PefamIntro newInstance() {
        PefamIntro fragment = new PefamIntro(m_strServerUrl);
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    private GlobalApplication g_App;

    private WebView m_webView;
    private Button m_btnContact, m_btnReservationHistory, m_btnRequestVisitCare;
    private PefamInsertHitViewModel m_viewModelInsertHit;
    private VillizineCommonCouponViewModel m_couponViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {}
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pefam_intro, container, false);

        return v;
    }

    private MyJavaScriptInterface myJavaScriptInterface;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        m_webView = view.findViewById(R.id.webView);

        m_btnContact = view.findViewById(R.id.btn_contact);
        m_btnReservationHistory = view.findViewById(R.id.btn_reservation_history);
        m_btnRequestVisitCare = view.findViewById(R.id.btn_request_visitcare);

        // The application object holds the login state, user info and current apartment code that
        // the click handlers and the JavaScript bridge read; it is set before the listeners are
        // registered so no click can reach a null field.
        g_App = (GlobalApplication) getActivity().getApplicationContext();
        registerClickListener();

        URL url = null;

        // The page path is appended directly, so a base ending in "/" yields base +
        // "html/pefam_Introduction.html"; a base without the slash would join the two parts with
        // no separator.
        try { url = new URL(m_strServerUrl + "html/pefam_Introduction.html"); } catch (MalformedURLException e) { e.printStackTrace(); }

        // JavaScript is needed both by the page itself and by the bridge registered below.
        m_webView.getSettings().setJavaScriptEnabled(true);
        m_webView.getSettings().setBuiltInZoomControls(true);
        m_webView.getSettings().setDisplayZoomControls(false); //줌 표시하지 않게 하는 속성
        m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //웹 캐시를 사용하지 않음

        m_webView.loadUrl(url.toString());

        myJavaScriptInterface = new MyJavaScriptInterface();
        // Script on the page calls AndroidInterface.didCouponTapped(couponId) with the tapped
        // coupon's id.
        m_webView.addJavascriptInterface(myJavaScriptInterface, "AndroidInterface");

        initViewModel();
    }

    /**
     * Both view models are scoped to this fragment, not the activity; the insert-hit model's
     * results are never observed here, only its request method is used.
     */
    private void initViewModel() {
        m_couponViewModel = new ViewModelProvider(this).get(VillizineCommonCouponViewModel.class);

        m_couponViewModel.getLiveDataInsertCoupon().observe(this, new Observer<List<VillizineCouponMessageInfo>>() {
            @Override
            public void onChanged(List<VillizineCouponMessageInfo> villizineCouponMessageInfos) {
                // Only the first message is shown, with its title centred; a null or empty list
                // shows nothing.
                if (villizineCouponMessageInfos != null && !villizineCouponMessageInfos.isEmpty()) {
                    VillizineAlertDialog.showCustomAlertDialog(
                            getActivity(),
                            villizineCouponMessageInfos.get(0).getMessage());
                    VillizineAlertDialog.setTitle(villizineCouponMessageInfos.get(0).getTitle());
                    VillizineAlertDialog.setTitleCenter();
                }
            }
        });

        m_viewModelInsertHit = new ViewModelProvider(this).get(PefamInsertHitViewModel.class);
    }

    /**
     * Offers two consultation choices, and the chosen one opens the dialer with the matching
     * number prefilled; ACTION_DIAL only fills in the number, so the user still has to press call
     * and no call permission is needed.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        CharSequence[] array = {"결제관련 상담", "예약관련 상담"};

        // which is the index into array: 0 is the payment choice, and any other index is the
        // reservation choice.
        builder.setItems(array, (dialog, which) -> {
            if (which == 0) { //결제 관련상담
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:15000000")));
            } else { //예약관련 상담
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0200000000")));
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void registerClickListener() {
        m_btnContact.setOnClickListener(m_onClickListener);
        m_btnReservationHistory.setOnClickListener(m_onClickListener);
        m_btnRequestVisitCare.setOnClickListener(m_onClickListener);
    }

    /**
     * One listener serves all three buttons and picks the action by the clicked view's id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_contact:
                    showDialog();
                    break;

                case R.id.btn_reservation_history: {
                    // Without a login, the user is offered the login screen instead and, after
                    // logging in, has to tap the button again.
                    if (!g_App.isLogin()) {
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
                        Intent i = new Intent(getActivity(), PefamReservationList.class);
                        startActivity(i);
                    }
                }
                break;

                case R.id.btn_request_visitcare: {
                    if (!g_App.isLogin()) {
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

                        if(!g_App.getLoginUserInfo().strUserLevel.contentEquals("6")) { //사용자 레벨이 6이 아닌 경우에만 Hit 를 증가시켜줌
                            // The hit request is sent and not waited on, so the precautions screen
                            // opens at once whatever its outcome.
                            m_viewModelInsertHit.insertHitCount(g_App.getLoginUserInfo().strUserId, g_App.getCurRequestAptCode(), 1, 9, "");
                        }

                        Intent i = new Intent(getActivity(), PefamPrecautions.class);
                        startActivity(i);
                    }
                }
                break;

            }
        }
    };

    public class MyJavaScriptInterface {
        @JavascriptInterface
        public void didCouponTapped(String strCouponId) {
            // When logged in, the coupon is requested with the user id, and the result comes back
            // through the LiveData observed in initViewModel.
            if (g_App.isLogin()) {
                m_couponViewModel.insertCoupon(
                        g_App.getLoginUserInfo().strUserId,
                        strCouponId);
            } else {
                // A Toast has to be shown from the UI thread, so the message is posted there from
                // the bridge thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(),"로그인 후 발급이 가능합니다.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

}
