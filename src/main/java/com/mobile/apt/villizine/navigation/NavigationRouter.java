/*
 * Routes a menu code or push code to an Activity launch. openMenu blocks logged-out users from
 * menus outside the guest set by showing a login dialog, sends code "89" to handleShoppingMall,
 * and otherwise asks NavigationIntentFactory for an Intent, starting it with a slide transition or
 * showing a toast when none comes back. For "89", a user at level "6" enters directly, while
 * others get a ShoppingMallPermissionChecker that posts a request on HttpEncryptCommThread and
 * routes when its Handler receives the reply Bundle. openFromPush starts the factory's push Intent
 * and returns its title.
 */
package com.mobile.apt.villizine.navigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.shoppingmall.view.VillizineShoppingMall;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 메뉴 ID / 푸시 코드 → Intent 변환 및 네비게이션 실행 라우터.
 *
 * <p>shoppingmall(89)처럼 비동기 권한 체크가 필요한 메뉴는
 * 내부에서 HttpEncryptCommThread를 기동한 후 결과에 따라 라우팅한다.</p>
 */
public class NavigationRouter {

    /** 비회원 접근 허용 메뉴 코드 집합 */
    private static final Set<String> GUEST_ALLOWED_MENUS = new HashSet<>(Arrays.asList(
            "81", "41", "44", "45", "46", "47", "48", "43", "51", "5"
    ));

    /**
     * 메뉴 코드에 해당하는 Activity를 실행한다.
     *
     * <p>로그인 상태 여부에 따라 자동으로 로그인 다이얼로그를 처리하거나
     * shoppingmall처럼 권한 체크가 필요한 메뉴를 처리한다.</p>
     *
     * @param context    Activity 컨텍스트
     * @param menuCode   메뉴 코드
     * @param gApp       Global 인스턴스
     * @param bannerUrl  배너 데이터. 없으면 null
     * @param accessPath 진입 경로
     */
    public static void openMenu(Context context, String menuCode,
                                GlobalApplication gApp, String bannerUrl, String accessPath) {
        // A logged-out user passes the gate below only for codes in this set; for example "81"
        // passes, "89" does not.
        boolean guestAllowed = GUEST_ALLOWED_MENUS.contains(menuCode);
        boolean isLoggedIn   = gApp.isLogin();

        // 비회원 차단
        if (!guestAllowed && !isLoggedIn) {
            showLoginDialog(context);
            return;
        }

        // shoppingmall(89): 로그인 + 권한 체크 필요
        if ("89".equals(menuCode)) {
            handleShoppingMall(context, gApp, bannerUrl, accessPath);
            return;
        }

        // 42: 비회원은 Intent가 없으면 안내 없이 종료
        if ("42".equals(menuCode) && !isLoggedIn) {
            Intent intent = NavigationIntentFactory.fromMenuId(context, menuCode, bannerUrl, accessPath);
            if (intent != null) startWithAnim(context, intent);
            return;
        }

        // 일반 메뉴: Factory에서 Intent 생성 후 Activity 실행
        Intent intent = NavigationIntentFactory.fromMenuId(context, menuCode, bannerUrl, accessPath);
        // A null Intent means the factory has no destination for this code, so the user sees a
        // toast instead of a navigation.
        if (intent != null) {
            startWithAnim(context, intent);
        } else {
            Toast.makeText(context, "아직 오픈되지 않은 서비스입니다.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * FCM PUSH 코드에 해당하는 Activity를 실행한다.
     *
     * @return 실행할 메뉴 명칭, 결과가 없으면 null 반환
     */
    public static String openFromPush(Context context, String pushCode, String pushMessage) {
        NavigationIntentFactory.PushResult result =
                NavigationIntentFactory.fromPush(context, pushCode, pushMessage);
        // An unrecognised push yields null, which the caller receives unchanged.
        if (result == null) return null;
        // A result may carry a title without an Intent; the title is still returned so the caller
        // can use it.
        if (result.intent != null) {
            context.startActivity(result.intent);
        }
        // PUSH는 애니메이션 없이 실행
        return result.title;
    }

    // =========================================================================
    // 내부 처리
    // =========================================================================

    /**
     * shoppingmall(89) 처리: 로그인 체크 → 권한 체크(network) → 오픈 여부 판단 → Activity 실행
     */
    private static void handleShoppingMall(Context context, GlobalApplication gApp,
                                            String bannerUrl, String accessPath) {
        if (!gApp.isLogin()) {
            showLoginDialogWithMessage(context,
                    "로그인하셔야 서비스를 이용하실 수 있습니다. 지금 로그인하시겠어요?");
            return;
        }

        // Without user info the method ends silently, with no dialog.
        VillizineUserInfo info = gApp.getLoginUserInfo();
        if (info == null) return;

        // 사용자 레벨 6은 바로 진입, 그 외는 서버 권한 체크
        if ("6".equals(info.strUserLevel)) {
            // Here accessPath is passed as given, possibly null, whereas the checker's reply path
            // substitutes "H" for null.
            Intent intent = new Intent(context, VillizineShoppingMall.class);
            intent.putExtra("AccessPath", accessPath);
            // The "Banner" extra is omitted for null or empty URLs, so the target sees it as
            // absent rather than empty.
            if (bannerUrl != null && !bannerUrl.isEmpty()) {
                intent.putExtra("Banner", bannerUrl);
            }
            startWithAnim(context, intent);
            return;
        }

        // Each call builds a new checker; its Handler keeps context, bannerUrl and accessPath
        // until the server reply arrives.
        new ShoppingMallPermissionChecker(context, gApp, bannerUrl, accessPath).check();
    }

    /**
     * shoppingmall 권한 체크 전담 클래스.
     *
     * <p>HttpEncryptCommThread를 기동하여 서버에 쇼핑몰 권한을 조회하고,
     * 결과에 따라 VillizineShoppingMall 진입 또는 안내 다이얼로그를 표시한다.</p>
     */
    private static class ShoppingMallPermissionChecker {
        private final Context context;
        private final GlobalApplication gApp;
        private final String bannerUrl;
        private final String accessPath;
        /**
         * The no-argument Handler binds to the Looper of the constructing thread, so replies run
         * there, which lets dialogs and startActivity be called from handleMessage.
         */
        private final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle data = msg.getData();
                if (data == null) return;

                String network = data.getString("NETWORK");
                // A "NONE" network state ends handling without any dialog.
                if ("NONE".equals(network)) return;

                // Any RESULT other than "SUCCESS", including a missing one, shows the default
                // error message followed by ERRMSG.
                if (!"SUCCESS".equals(data.getString("RESULT"))) {
                    String errMsg = data.getString("ERRMSG");
                    VillizineAlertDialog.showCustomAlertDialog(context,
                            VillizineErrorCode.getDefaultErrorMessage() + "\n" + errMsg);
                    return;
                }

                String rowStr  = data.getString("ROW_COUNT");
                String colStr  = data.getString("COL_COUNT");
                // The reply is treated as a table; both counts must be non-blank and positive
                // before DATA is read.
                if (isBlank(rowStr) || isBlank(colStr)) return;
                int rowCount = Integer.parseInt(rowStr);
                int colCount = Integer.parseInt(colStr);
                if (rowCount <= 0 || colCount <= 0) return;

                ArrayList<String> arrData = data.getStringArrayList("DATA");
                // DATA needs at least two entries, read as permission flag then notice text; fewer
                // ends silently.
                if (arrData == null || arrData.size() < 2) return;

                String permission = arrData.get(0); // "0"=안내 메시지 표시, "1"=진입
                String notice     = arrData.get(1);

                // Permission values other than "0" and "1" produce no action.
                if ("0".equals(permission)) {
                    VillizineAlertDialog.showCustomAlertDialog(context, notice);
                } else if ("1".equals(permission)) {
                    Intent intent = new Intent(context, VillizineShoppingMall.class);
                    // A null accessPath is sent as "H".
                    intent.putExtra("AccessPath", accessPath != null ? accessPath : "H");
                    if (bannerUrl != null && !bannerUrl.isEmpty()) {
                        intent.putExtra("Banner", bannerUrl);
                    }
                    startWithAnim(context, intent);
                }
            }
        };

        ShoppingMallPermissionChecker(Context context, GlobalApplication gApp,
                                      String bannerUrl, String accessPath) {
            this.context    = context;
            this.gApp       = gApp;
            this.bannerUrl  = bannerUrl;
            this.accessPath = accessPath;
        }

        void check() {
            VillizineUserInfo info = gApp.getLoginUserInfo();
            if (info == null) return;
            // Missing id or apartment code are sent as empty strings rather than skipping the
            // request.
            String aptCode = info.strAptCode != null ? info.strAptCode : "";
            String userId  = info.strUserId  != null ? info.strUserId  : "";

            HttpEncryptCommThread thread = new HttpEncryptCommThread(context, handler);
            // The endpoint is the application's WAS root with this page name appended.
            thread.setStrPostURL(gApp.getWAS_ROOT() + "apt_shoppingmall.jsp");
            thread.setBuffer("SID",    "select_shoppingmall_permission");
            thread.setBuffer("UserId", userId);
            thread.setBuffer("AptCode", aptCode);
            // The request runs off the calling thread; the outcome reaches the handler above as a
            // Message with a Bundle.
            thread.start();
        }
    }

    /**
     * The slide transition is applied only when the context is an Activity; other contexts get a
     * plain start.
     */
    private static void startWithAnim(Context context, Intent intent) {
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(
                    R.anim.right_in_activity, R.anim.left_out_activity);
        }
    }

    private static void showLoginDialog(Context context) {
        showLoginDialogWithMessage(context,
                "로그인하셔야 서비스를 이용하실 수 있습니다. 지금 로그인하시겠습니까?");
    }

    private static void showLoginDialogWithMessage(Context context, String message) {
        // The positive button opens the login screen; the negative button only dismisses the
        // dialog.
        new AlertDialog.Builder(context, R.style.custom_alert)
                .setTitle("로그인")
                .setMessage(message)
                .setPositiveButton(R.string.positive_button, (dialog, which) ->
                        context.startActivity(new Intent(context, VillizineUserLogin.class)))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Whitespace-only strings count as blank, so "  " fails the count check like null.
     */
    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
