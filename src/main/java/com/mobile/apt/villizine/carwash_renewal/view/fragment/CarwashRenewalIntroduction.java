/*
 * Shows the car-wash introduction page in a WebView and sends the user on from it to reservations,
 * car registration or the car list. Both buttons require login. The list button opens the
 * reservation list with fixed extras. The request button asks the car-list view model for the
 * user's cars, and the LiveData result picks between the car-list screen and the register-car
 * screen. Page scripts call an interface object registered as AndroidInterface to claim coupons,
 * switch tabs of the hosting activity or open other screens, and coupon results come back through
 * the coupon view model's LiveData as a dialog. Both view-model fields are set in initViewModel
 * during onViewCreated, so clicks and script calls depend on that having run.
 */
package com.mobile.apt.villizine.carwash_renewal.view.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.mobile.apt.villizine.carwash_renewal.view.CarwashRenewalBaseView;
import com.mobile.apt.villizine.carwash_renewal.view.CarwashRenewalCarList;
import com.mobile.apt.villizine.carwash_renewal.view.CarwashRenewalRegisterCar;
import com.mobile.apt.villizine.carwash_renewal.viewmodel.CarwashRenewalCarListViewModel;
import com.mobile.apt.villizine.coupon.model.VillizineCouponMessageInfo;
import com.mobile.apt.villizine.coupon.viewmodel.VillizineCommonCouponViewModel;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.partner.view.CommonUserReservationList;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineWebViewActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class CarwashRenewalIntroduction extends Fragment {
    private GlobalApplication g_App;

    private VillizineCommonCouponViewModel m_couponViewModel;
    private CarwashRenewalCarListViewModel m_viewModel;

    private MyJavaScriptInterface myJavaScriptInterface;
    private WebView m_webView;
    private Button m_btnList;
    private Button m_btnRequest;

    /**
     * One click handler serves both buttons and branches on view id. In each branch a logged-out
     * user gets a dialog: its positive button opens the login screen and its negative button only
     * dismisses it.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_list)
            {
                // 로그인 안한 경우 -> 로그인 화면 이동 다이얼로그 표시
                if(g_App.isLogin() == false)
                {
                    new AlertDialog.Builder(getActivity(), R.style.custom_alert)
                            .setMessage("로그인")
                            .setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠습니까?")
                            .setPositiveButton(R.string.positive_button,new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(getActivity(), VillizineUserLogin.class);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(R.string.negative_button, null)
                            .show();
                }
                else
                {
                    // The reservation list is opened with MENU_ID "43" and GRADE "0" as string
                    // extras, and the slide transition is applied right after the activity is
                    // started.
                    Intent intent = new Intent(getActivity(), CommonUserReservationList.class);
                    intent.putExtra("MENU_ID","43");
                    intent.putExtra("GRADE","0");
                    startActivity(intent);
                    getActivity().overridePendingTransition (R.anim.right_in_activity , R.anim.left_out_activity);
                }
            }
            else if (id == R.id.btn_request)
            {
                if(g_App.isLogin() == false)
                {
                    new AlertDialog.Builder(getActivity(), R.style.custom_alert)
                            .setMessage("로그인")
                            .setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠습니까?")
                            .setPositiveButton(R.string.positive_button,new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(getActivity(), VillizineUserLogin.class);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(R.string.negative_button,null)
                            .show();
                }
                else
                {
                    // This only starts the car-list fetch; the screen change happens later, in the
                    // LiveData observer set up in initViewModel.
                    m_viewModel.getCarList(g_App.getLoginUserInfo().strUserId);
                }
            }
        }
    };

    /**
     * Creates the fragment with an empty argument bundle, so getArguments() in onCreate is
     * non-null but holds no values.
     */
    public static CarwashRenewalIntroduction newInstance() {
        CarwashRenewalIntroduction fragment = new CarwashRenewalIntroduction();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public CarwashRenewalIntroduction() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.carwash_renewal_introduction, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        m_webView = (WebView) view.findViewById(R.id.webView);
        m_btnList = (Button) view.findViewById(R.id.btn_list);
        m_btnRequest = (Button) view.findViewById(R.id.btn_request);
        // The application object holds the login state and user info that the click handler and
        // the JavaScript interface read.
        g_App = (GlobalApplication)getActivity().getApplicationContext();

        m_btnList.setOnClickListener(m_onClickListener);
        m_btnRequest.setOnClickListener(m_onClickListener);

        // JavaScript must be enabled for the page to call AndroidInterface. LOAD_NO_CACHE makes
        // every load fetch the page instead of reusing a cached copy.
        m_webView.getSettings().setJavaScriptEnabled(true);
        m_webView.getSettings().setBuiltInZoomControls(true);
        m_webView.getSettings().setDisplayZoomControls(false);
        m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The view models are created before the page loads and the interface is attached, because
        // both the button handler and the script methods dereference them.
        initViewModel();

        try {
            // The page path is appended to the root URL's string form, so the root has to end with
            // a slash. A malformed root only prints the stack trace and leaves the WebView empty.
            URL url_carwash=new URL(((GlobalApplication)getActivity().getApplicationContext()).getWAS_ROOT_withoutVersion());
            m_webView.loadUrl(url_carwash + "html/car_wash/introduction.html");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        myJavaScriptInterface = new MyJavaScriptInterface();
        // Page JavaScript reaches these methods as AndroidInterface. They run on a WebView
        // background thread, which is why the UI work in them is posted with runOnUiThread.
        m_webView.addJavascriptInterface(myJavaScriptInterface, "AndroidInterface");

    }

    private void initViewModel()
    {
        // Both view models are scoped to this fragment. They are observed with the view lifecycle
        // owner, so the observers go away when the view is destroyed.
        m_couponViewModel = new ViewModelProvider(this).get(VillizineCommonCouponViewModel.class);
        m_couponViewModel.getLiveDataInsertCoupon().observe(getViewLifecycleOwner(), new Observer<List<VillizineCouponMessageInfo>>() {
            @Override
            public void onChanged(List<VillizineCouponMessageInfo> villizineCouponMessageInfos) {
                // Only the first message of a non-empty result is shown: its message becomes the
                // dialog body, and its title is then set and centered.
                if(villizineCouponMessageInfos != null && !villizineCouponMessageInfos.isEmpty())
                {
                    VillizineAlertDialog.showCustomAlertDialog(getActivity(), villizineCouponMessageInfos.get(0).getMessage());
                    VillizineAlertDialog.setTitle(villizineCouponMessageInfos.get(0).getTitle());
                    VillizineAlertDialog.setTitleCenter();
                }
            }
        });

        m_viewModel = new ViewModelProvider(this).get(CarwashRenewalCarListViewModel.class);
        // Each emitted car list first clears the shared CommonPartnerRequest state and then picks
        // the next screen. For example, a list of two cars opens CarwashRenewalCarList, while null
        // or an empty list opens CarwashRenewalRegisterCar.
        m_viewModel.getLvdCarList().observe(getViewLifecycleOwner(), list -> {
            CommonPartnerRequest.clear();
            if(list != null && !list.isEmpty())
            {
                Intent intent = new Intent(getActivity(), CarwashRenewalCarList.class);
                startActivity(intent);
            }
            else
            {
                Intent intent = new Intent(getActivity(), CarwashRenewalRegisterCar.class);
                startActivity(intent);
            }
        });
    }

    public class MyJavaScriptInterface {

        @JavascriptInterface
        public void didCouponTapped(String strCouponId) {
            // For a logged-in user the coupon is inserted through the coupon view model, and the
            // result reaches the observer in initViewModel. Otherwise a short toast saying
            // issuance needs login is posted to the UI thread.
            if(g_App.isLogin())
            {
                m_couponViewModel.insertCoupon(g_App.getLoginUserInfo().strUserId, strCouponId);
            }
            else
                getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "로그인 후 발급이 가능합니다.", Toast.LENGTH_SHORT).show());
        }

        @JavascriptInterface
        public void didTappedCustomButton02() {
            Log.d("TAG_VM","didTappedCustomButton02");
            // Opens the generic web-view activity with no extras.
            Intent intent = new Intent(getActivity(), VillizineWebViewActivity.class);
            getActivity().startActivity(intent);
        }

        @JavascriptInterface
        public void didTappedCustomButton03() {
            Log.d("TAG_VM","didTappedCustomButton03");
            // Buttons 03 and 04 both switch the host to tab index 2, and the cast assumes the host
            // activity is a CarwashRenewalBaseView.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((CarwashRenewalBaseView)getActivity()).goToTab(2);
                }
            });
        }

        @JavascriptInterface
        public void didTappedCustomButton04() {
            Log.d("TAG_VM","didTappedCustomButton04");
            getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((CarwashRenewalBaseView)getActivity()).goToTab(2);
            }
        });
        }

        @JavascriptInterface
        public void didTappedCustomButton05() {
            Log.d("TAG_VM","didTappedCustomButton05");
            // ACTION_DIAL only opens the dialer with the fixed number filled in; the user still
            // has to place the call.
            startActivity(
                    new Intent(Intent.ACTION_DIAL, Uri.parse("tel:1600-0000")));
        }
    }
}
