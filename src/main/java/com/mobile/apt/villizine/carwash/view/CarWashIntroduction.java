/*
 * Shows a car-wash introduction page in a WebView and drives three buttons whose labels and
 * actions depend on a residence open-status code fetched through a view model. On view creation it
 * loads the page, registers a JavaScript bridge and binds one shared click listener. initViewModel
 * then registers every observer and sends the first status request with the wait dialog up.
 * startService and endService pair that dialog with the m_bLockRequest flag, and the response
 * observers call endService to close it. The host activity must implement FragmentCallback, and an
 * authority of "0" disables the request button both at view creation and after every status
 * response.
 */
package com.mobile.apt.villizine.carwash.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.VillizineProgressDialog;
import com.mobile.apt.villizine.carwash.viewmodel.CarWashIntroductionViewModel;
import com.mobile.apt.villizine.carwash.viewmodel.CarWashViewModel;
import com.mobile.apt.villizine.coupon.model.VillizineCouponMessageInfo;
import com.mobile.apt.villizine.coupon.viewmodel.VillizineCommonCouponViewModel;
import com.mobile.apt.villizine.houserepair.util.FragmentCallback;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.userinfo.VillizineUserRegistResident;
import com.mobile.apt.villizine.userinfo.VillizineUserSelectApt;
import com.mobile.apt.villizine.util.CircleImageView;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class CarWashIntroduction extends Fragment {
    private WebView m_webView;
    /**
     * Bridge object the loaded page calls through the name "AndroidInterface"; its methods reach
     * the coupon view model, the host activity's tabs and the dialer.
     */
    private MyJavaScriptInterface myJavaScriptInterface;
    /**
     * Application object, cast in onViewCreated; every login check and every user id, apartment
     * code and level read goes through it.
     */
    private GlobalApplication g_App;
    private CarWashViewModel m_viewModel;
    /**
     * Scoped to the activity rather than this fragment, so any other component of the same
     * activity that asks the provider for this class gets the same instance.
     */
    private CarWashIntroductionViewModel m_viewModelIntroduction;
    private VillizineProgressDialog m_ProgressDialog;
    // 요청 중복 방지 플래그
    protected boolean m_bLockRequest = false;

    private VillizineCommonCouponViewModel m_couponViewModel;
    private ConstraintLayout m_container;
    private Button m_btnList;
    private Button m_btnRequest;
    private CircleImageView m_btnGoKakao;
    /**
     * Host activity as set in onAttach; read for getAuthority when deciding whether the service is
     * disabled.
     */
    private FragmentCallback callback;

    /**
     * Filled from the open-request form's result extras in onActivityResult and passed on to
     * requestOpen.
     */
    private String m_strFrequency;
    private String m_strProductType;

    /**
     * Request code for the open-request form; onActivityResult only acts on results carrying this
     * code.
     */
    private static final int OPEN_REQUEST = 99;

    /**
     * Set true only when the status response is "1"; it decides whether the request button fetches
     * the car list or opens the open-request form.
     */
    private boolean m_isOpened = false;

    private CommonPartnerHitViewModel m_viewModelHit;

    public CarWashIntroduction() {
    }

    public static CarWashIntroduction newInstance() {

        CarWashIntroduction fragment = new CarWashIntroduction();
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
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws for any host that lacks the interface, so callback is non-null by the time
        // onViewCreated and the observers read it.
        if (context instanceof FragmentCallback) {
            callback = (FragmentCallback) context;
        } else {
            throw new RuntimeException("Activity must implement FragmentCallback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.carwash_introduction, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        m_webView = view.findViewById(R.id.webView);
        m_btnList = view.findViewById(R.id.btn_list);
        m_btnRequest = view.findViewById(R.id.btn_request);
        m_container = view.findViewById(R.id.container);
        // Assumes the application class is GlobalApplication; any other application class makes
        // this cast throw.
        g_App = (GlobalApplication) getActivity().getApplicationContext();

        m_btnGoKakao = view.findViewById(R.id.btn_gokakao);

        m_btnList.setOnClickListener(m_onClickListener);
        m_btnRequest.setOnClickListener(m_onClickListener);
        m_btnGoKakao.setOnClickListener(m_onClickListener);

        // 웹뷰 세팅
        m_webView.getSettings().setJavaScriptEnabled(true);
        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
        m_webView.getSettings().setBuiltInZoomControls(true);
        m_webView.getSettings().setDisplayZoomControls(false);
        // Caching is disabled, so every load fetches the page again from the network.
        m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        try {
            // The page URL is the server root plus a fixed relative path; if that string is
            // malformed the exception is only printed and nothing is loaded.
            URL m_url = new URL(((GlobalApplication) getActivity().getApplicationContext()).getWAS_ROOT_withoutVersion() + "html/car_wash/introduction.html");
            m_webView.loadUrl(m_url.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        myJavaScriptInterface = new MyJavaScriptInterface();
        m_webView.addJavascriptInterface(myJavaScriptInterface, "AndroidInterface");

        initViewModel();

        // A null authority is treated as "1", so only an explicit "0" takes the disabled branch;
        // for example "0" turns the button gray, drops its listener and hides the chat button.
        String strAuth = callback.getAuthority() != null ? callback.getAuthority() : "1";
        if (strAuth.contentEquals("0")) {
            m_btnRequest.setOnClickListener(null);
            m_btnRequest.setText("서비스 준비중");
            m_btnRequest.setBackgroundResource(R.drawable.villizine_gray300_box);
            m_btnGoKakao.setVisibility(View.GONE);
        }
    }

    private void initViewModel() {
        // The two view models above use the fragment as owner, while the introduction one uses the
        // activity.
        m_viewModel = new ViewModelProvider(this).get(CarWashViewModel.class);
        m_couponViewModel = new ViewModelProvider(this).get(VillizineCommonCouponViewModel.class);
        m_viewModelIntroduction = new ViewModelProvider(requireActivity()).get(CarWashIntroductionViewModel.class);

        // Errors from the car-list request: the dialog is closed only when a request is pending,
        // but the toast is shown either way.
        m_viewModel.getErrLiveData().observe(getViewLifecycleOwner(), new Observer<Result>() {
            @Override
            public void onChanged(Result error) {
                switch (error) {
                    case ERROR_NETWORK:
                        if (m_bLockRequest) {
                            endService();
                        }
                        Toast.makeText(getActivity(), "wifi나 데이터 연결 상태를 확인해주세요.", Toast.LENGTH_SHORT).show();
                        break;
                    case ERROR_PARSING:
                    case ERROR_NULL:
                        if (m_bLockRequest) {
                            endService();
                        }
                        Toast.makeText(getActivity(), "데이터를 가져오는데 실패했습니다.", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        });

        m_couponViewModel.getLiveDataInsertCoupon().observe(getViewLifecycleOwner(), new Observer<List<VillizineCouponMessageInfo>>() {
            @Override
            public void onChanged(List<VillizineCouponMessageInfo> villizineCouponMessageInfos) {
                // A null or empty list shows nothing; otherwise only the first message's text and
                // title go into the alert.
                if (villizineCouponMessageInfos != null && !villizineCouponMessageInfos.isEmpty()) {
                    VillizineAlertDialog.showCustomAlertDialog(getActivity(), villizineCouponMessageInfos.get(0).getMessage());
                    VillizineAlertDialog.setTitle(villizineCouponMessageInfos.get(0).getTitle());
                    VillizineAlertDialog.setTitleCenter();
                }
            }
        });

        // The car list arrives as one string and always closes the wait dialog. Null, empty or the
        // literal "null" mean no cars, so the registration screen opens; anything else is handed
        // unchanged to the list screen as the CAR_LIST extra.
        m_viewModel.getLiveDataCarList().observe(getViewLifecycleOwner(), list -> {
            endService();

            if (list == null || list.contentEquals("") || list.contentEquals("null")) {
                Intent intent = new Intent(getActivity(), CarWashRegistration.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
            } else {
                Intent intent = new Intent(getActivity(), CarWashCarList.class);
                intent.putExtra("CAR_LIST", list);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
            }
        });

        // Same error handling as above, here for failures of the status and open requests.
        m_viewModelIntroduction.getErrLiveData().observe(getViewLifecycleOwner(), new Observer<Result>() {
            @Override
            public void onChanged(Result error) {
                switch (error) {
                    case ERROR_NETWORK:
                        if (m_bLockRequest) {
                            endService();
                        }
                        Toast.makeText(getActivity(), "wifi나 데이터 연결 상태를 확인해주세요.", Toast.LENGTH_SHORT).show();
                        break;
                    case ERROR_PARSING:
                    case ERROR_NULL:
                        if (m_bLockRequest) {
                            endService();
                        }
                        Toast.makeText(getActivity(), "데이터를 가져오는데 실패했습니다.", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        });

        // Status codes: "1" means the service is open, "2" means an open request was already made,
        // any other value means not open. For example "2" with no login hides the list button,
        // sets the login-needed label and removes the request button's listener.
        m_viewModelIntroduction.getResidences().observe(getViewLifecycleOwner(), response -> {
            endService();

            // The raw status is stored on the shared view model before the buttons are updated.
            m_viewModelIntroduction.setOpened(response);
            if (response.contentEquals("1")) {
                m_isOpened = true;
                m_btnRequest.setText("이용 신청하기");
            } else if (response.contentEquals("2")) {
                m_isOpened = false;
                m_btnList.setVisibility(View.GONE);
                if (g_App.isLogin()) {
                    m_btnRequest.setText("우리 단지 오픈 요청완료");
                } else {
                    m_btnRequest.setText("로그인 후 이용가능합니다.");
                }

                // Once grayed and detached the button stays inert for this view, since the
                // listener is only attached again in onViewCreated.
                m_btnRequest.setBackgroundResource(R.drawable.villizine_gray300_box);
                m_btnRequest.setOnClickListener(null);
            } else {
                m_isOpened = false;
                m_btnList.setVisibility(View.GONE);
                m_btnRequest.setText("우리 단지 오픈 요청하기");
            }

            // The chat button and the button container are made visible only after a status
            // response, with a slide-up animation on the container.
            m_btnGoKakao.setVisibility(View.VISIBLE);
            m_container.setVisibility(View.VISIBLE);

            Animation a = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            m_container.setAnimation(a);

            // Repeated after the status branches because they overwrite the request button's text,
            // so an authority of "0" must reapply the disabled state last.
            String strAuth = callback.getAuthority() != null ? callback.getAuthority() : "1";
            if (strAuth.contentEquals("0")) {
                m_btnRequest.setOnClickListener(null);
                m_btnRequest.setText("서비스 준비중");
                m_btnRequest.setBackgroundResource(R.drawable.villizine_gray300_box);
                m_btnGoKakao.setVisibility(View.GONE);
            }
        });

        // Only the response "1" acts: it shows a success dialog and requests the status again, so
        // the button moves to the "2" state. Any other response is only logged.
        m_viewModelIntroduction.getOpenRequest().observe(getViewLifecycleOwner(), response -> {
            Log.d("CARWASH", "isSuccess : "+response);
            if (response.contentEquals("1")) {
                VillizineAlertDialog.showCustomAlertDialog(getActivity(), "우리단지 오픈 요청에 성공했습니다.");
                // Stay empty when logged out, and are sent that way.
                String strUserId = "";
                String strAptCode = "";

                if (g_App.isLogin()) {
                    strUserId = g_App.getLoginUserInfo().strUserId;
                    strAptCode = g_App.getLoginUserInfo().strAptCode;
                }
                startService();
                m_viewModelIntroduction.getCarWashPartnerResidences(strUserId, strAptCode);
            }
        });

        // The first status request goes out only after all observers above are registered; a
        // logged-out user sends an empty user id and apartment code.
        String strUserId = "";
        String strAptCode = "";

        if (g_App.isLogin()) {
            strUserId = g_App.getLoginUserInfo().strUserId;
            strAptCode = g_App.getLoginUserInfo().strAptCode;
        }
        startService();
        m_viewModelIntroduction.getCarWashPartnerResidences(strUserId, strAptCode);

        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);
    }

    /**
     * One listener serves all three buttons and dispatches on the clicked view's id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_list:
                    // Logged out: a confirmation dialog whose positive button opens the login
                    // screen and whose negative button just closes it.
                    if (!g_App.isLogin()) {
                        new AlertDialog.Builder(getActivity(), R.style.custom_alert)
                                .setMessage("로그인")
                                .setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠습니까?")
                                .setPositiveButton(R.string.positive_button, (dialogInterface, i) -> {
                                    Intent intent = new Intent(getActivity(), VillizineUserLogin.class);
                                    startActivity(intent);
                                }).setNegativeButton(R.string.negative_button, null).show();
                    } else {
                        goToUsageHistory();
                    }
                    break;

                case R.id.btn_request:
                    if (!g_App.isLogin()) {
                        new AlertDialog.Builder(getActivity(), R.style.custom_alert)
                                .setMessage("로그인")
                                .setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠습니까?")
                                .setPositiveButton(R.string.positive_button, (dialogInterface, i) -> {
                                    Intent intent = new Intent(getActivity(), VillizineUserLogin.class);
                                    startActivity(intent);
                                }).setNegativeButton(R.string.negative_button, null).show();
                    } else {
                        // Open service: fetch the car list. Not open: show the open-request form.
                        if (m_isOpened) {
                            String strUserId = "";
                            String strAptCode = "";

                            // A missing user id or apartment code is treated as empty, and either
                            // being empty stops the request with a toast.
                            if (g_App.isLogin() && g_App.getLoginUserInfo().strUserId != null && g_App.getLoginUserInfo().strAptCode != null) {
                                strUserId = g_App.getLoginUserInfo().strUserId;
                                strAptCode = g_App.getLoginUserInfo().strAptCode;
                            }

                            if (strUserId.contentEquals("") || strAptCode.contentEquals("")) {
                                Toast.makeText(getActivity(), "로그인 후 서비스를 이용하실 수 있습니다!", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The stored level string is read as a number; levels below 3 get the
                            // resident-registration prompt instead of the car-list request.
                            if (g_App.isLogin() && Integer.parseInt(g_App.getLoginUserInfo().strUserLevel) < 3) {
                                VillizineDialog villizineDialog = new VillizineDialog(getActivity(), "", "입주민으로 등록된 우리 아파트가 정보가 있어야 이용하실 수 있습니다. 지금 입주민 등록을 하시겠어요?");
                                villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // An apartment code of "0" or "1" leads to apartment
                                        // selection in direct-call mode; any other code leads to
                                        // resident registration with mode 1.
                                        if (g_App.getLoginUserInfo().strAptCode.contentEquals("0") || g_App.getLoginUserInfo().strAptCode.contentEquals("1")) {
                                            Intent intent = new Intent(getActivity(), VillizineUserSelectApt.class);
                                            intent.putExtra("ACTIVITYMODE", VillizineUserSelectApt.MODE_DIRECTCALL);
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(getActivity(), VillizineUserRegistResident.class);
                                            intent.putExtra("ACTIVITYMODE", 1);
                                            startActivity(intent);
                                        }
                                    }
                                });
                                villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        villizineDialog.dismiss();
                                    }
                                });

                                villizineDialog.show();
                            } else {
                                // Level 3 or above: the list reply reaches the car-list observer,
                                // which opens either the registration screen or the list screen.
                                startService();
                                m_viewModel.getUserCarList(strUserId, strAptCode);
                            }

                        } else {
                            // The form's result comes back through onActivityResult with
                            // OPEN_REQUEST.
                            Intent intent = new Intent(getActivity(), CarWashOpenRequestWebView.class);
                            startActivityForResult(intent, OPEN_REQUEST);
                        }
                    }
                    break;

                case R.id.btn_gokakao:
                    if (!g_App.isLogin()) {
                        new AlertDialog.Builder(getActivity(), R.style.custom_alert)
                                .setMessage("로그인")
                                .setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠습니까?")
                                .setPositiveButton(R.string.positive_button, (dialogInterface, i) -> {
                                    Intent intent = new Intent(getActivity(), VillizineUserLogin.class);
                                    startActivity(intent);
                                }).setNegativeButton(R.string.negative_button, null).show();
                    } else {
                        // Users at level "6" take the car-list path here instead of the chat
                        // channel; every other logged-in user goes to the installed-app check.
                        if (g_App.isLogin() && g_App.getLoginUserInfo().strUserLevel.contentEquals("6")) {
                            startService();
                            m_viewModel.getUserCarList(g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode);
                        } else {
                            // When the app is installed this call also opens the chat channel
                            // itself.
                            isKakaoTalkInstalled(getActivity());
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private void goToUsageHistory() {

        // Repeats the login check, so a logged-out call does nothing.
        if (g_App.isLogin()) {
            Intent intent = new Intent(getActivity(), CarWashWebView.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as backing out of the form, is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Both extras must be present and non-empty, and the user logged in, before requestOpen
        // runs; its reply reaches the open-request observer.
        if (requestCode == OPEN_REQUEST) {
            m_strFrequency = data.getStringExtra("CARWASH_FREQUENCY");
            m_strProductType = data.getStringExtra("CARWASH_PREFERRED_PRODUCT_TYPE");

            if (m_strFrequency == null || m_strFrequency.contentEquals("")) {
                return;
            }

            if (m_strProductType == null || m_strProductType.contentEquals("")) {
                return;
            }

            if (g_App.isLogin()) {
                m_viewModelIntroduction.requestOpen(g_App.getLoginUserInfo(), m_strFrequency, m_strProductType);
            }
        }
    }

    /**
     * Shows the wait dialog and marks a request as pending; endService undoes both, and the error
     * observers check this flag before closing.
     */
    protected void startService() {
        showWaitDialog(true, "", "");
        m_bLockRequest = true;
    }

    protected void endService() {
        showWaitDialog(false, "", "");
        m_bLockRequest = false;
    }

    /**
     * Creates the dialog lazily and returns early if one is already showing; otherwise a new
     * instance from VillizineProgressDialog.show replaces the field. Hiding returns early when
     * there is no dialog or it is not showing.
     */
    public void showWaitDialog(boolean bShow, String strTitle, String strComment) {
        if (bShow) {
            if (m_ProgressDialog == null)
                m_ProgressDialog = new VillizineProgressDialog(getActivity());
            if (m_ProgressDialog.isShowing())
                return;
            m_ProgressDialog = VillizineProgressDialog.show(getActivity(), strTitle, strComment, true, true, null);
        } else {
            if (m_ProgressDialog == null)
                return;
            if (m_ProgressDialog.isShowing() == false)
                return;
            m_ProgressDialog.dismiss();
        }
    }

    public boolean isKakaoTalkInstalled(@NonNull Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent; on success
            // the channel is opened and true is returned.
            pm.getPackageInfo("com.kakao.talk", PackageManager.GET_ACTIVITIES);
            addKakaoChannel(getActivity());
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(getActivity(),
                    "카카오톡이 설치되어 있지 않습니다.",
                    Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    public void addKakaoChannel(@NonNull Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://pf.kakao.com/_EXAMPLE/chat"));

            // NEW_TASK lets the link open in its own task from the context that was passed in.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(),
                    "카카오톡이 설치되어 있지 않습니다.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The page's JavaScript calls these methods on a WebView background thread, not the UI thread,
     * which is why toasts and tab changes are posted with runOnUiThread.
     */
    public class MyJavaScriptInterface {
        @android.webkit.JavascriptInterface
        public void didCouponTapped(String coupon_id) {
            if (g_App.isLogin()) {
                // The coupon view model's reply reaches the coupon observer, which shows the first
                // returned message in an alert.
                m_couponViewModel.insertCoupon(g_App.getLoginUserInfo().strUserId, coupon_id);
            } else {
                getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "로그인 후 발급이 가능합니다.", Toast.LENGTH_SHORT).show());
            }
        }

        @android.webkit.JavascriptInterface
        public void didTappedCustomButton02() {
            // Only logs; the tap has no other effect.
            Log.d("TAG_VM", "didTappedCustomButton02");
        }

        @android.webkit.JavascriptInterface
        public void didTappedCustomButton03() {
            Log.d("TAG_VM", "didTappedCustomButton03");
            // Assumes the host activity is a CarWashBaseView and switches it to tab index 2;
            // buttons 03 and 04 behave the same.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((CarWashBaseView) getActivity()).goToTab(2);
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void didTappedCustomButton04() {
            Log.d("TAG_VM", "didTappedCustomButton04");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((CarWashBaseView) getActivity()).goToTab(2);
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void didTappedCustomButton05() {
            Log.d("TAG_VM", "didTappedCustomButton05");
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call
            // itself.
            Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0000-0000"));
            startActivity(intentCall);
        }
    }
}
