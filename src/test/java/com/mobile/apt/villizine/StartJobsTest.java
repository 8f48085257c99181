/*
 * Robolectric tests of what the app does when it starts. Each test first sets preferences, package
 * info or notification state, because launch acts on them. It then calls Journeys.launch and
 * answers any dialog by a fragment of its message. Finally it checks the top activity, the app's
 * login state and the screen texts.
 */
package com.mobile.apt.villizine;

import static com.mobile.apt.villizine.Journeys.app;
import static com.mobile.apt.villizine.Journeys.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import com.mobile.apt.villizine.util.VillizinePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs of the start: launch, auto-login, the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Reads the text of the view with this id on the current screen. A view that is not a TextView
     * throws ClassCastException.
     */
    private static String text(AppHost host, int id) {
        return ((TextView) view(host, id)).getText().toString();
    }

    @Test
    public void launchShowsTheDemoComplexToAGuest() {
        AppHost host = Journeys.launch();

        // host.describe() is the failure message, so a failed check shows what the host holds.
        assertTrue(host.describe(), host.top() instanceof VillizineMain);
        assertFalse(app().isLogin());
        // A guest is placed in complex code "1", and the dashboard shows that complex's name.
        assertEquals("1", app().getCurRequestAptCode());
        assertEquals("빌리진 가상 아파트", text(host, R.id.txt_aptname));
    }

    @Test
    public void autoLoginBringsTheResidentToHisComplex() {
        VillizinePreference pref = new VillizinePreference(app());
        // launch logs in with the auto-login flag, id and password saved under these keys.
        pref.put("PREF_AUTO_LOGIN", true);
        pref.put("PREF_USER_ID", "resident");
        pref.put("PREF_USER_PWD", "resident123!");

        AppHost host = Journeys.launch();
        // the resident's complex uses the smart door: its first-use permission screen comes up
        assertTrue(host.describe(), host.top() instanceof com.mobile.apt.villizine.smartdoor_integrated.view.SmartDoorPermissionCheck);
        // Leaves the smart-door setup so the main screen comes to the top.
        Journeys.leaveSmartDoorSetup(host);

        assertTrue(host.describe(), host.top() instanceof VillizineMain);
        assertTrue(app().isLogin());
        assertEquals("resident", app().getLoginUserInfo().strUserId);
        // The unit shown must contain 101. The text itself is the failure message.
        assertTrue(text(host, R.id.txt_apt_dongho), text(host, R.id.txt_apt_dongho).contains("101"));
    }

    @Test
    public void aWrongSavedPasswordFallsBackToGuestAndForgetsIt() {
        VillizinePreference pref = new VillizinePreference(app());
        pref.put("PREF_AUTO_LOGIN", true);
        pref.put("PREF_USER_ID", "resident");
        pref.put("PREF_USER_PWD", "not-the-password");

        AppHost host = Journeys.launch();
        // OK on the mismatch dialog returns the app to guest. A fresh preference read must then
        // find auto-login turned off.
        Journeys.pressDialog(host, "자동 로그인 저장된 비밀번호가 일치하지 않아", DialogInterface.BUTTON_POSITIVE);

        assertTrue(host.describe(), host.top() instanceof VillizineMain);
        assertFalse(app().isLogin());
        assertFalse(new VillizinePreference(app()).getValue("PREF_AUTO_LOGIN", false));
    }

    @Test
    public void theDashboardShowsTheComplexNoticesFromTheServer() {
        AppHost host = Journeys.launch();

        String first = text(host, R.id.txtv_content_aptnotice1);
        assertFalse(first.isEmpty());
        // The first notice must be neither empty nor the text shown when a complex has no news, so
        // it came from the server.
        assertFalse("등록된 아파트 소식이 없어요.".equals(first));
    }

    @Test
    public void anOutdatedAppSendsTheUserToTheStoreAndCloses() {
        org.robolectric.Shadows.shadowOf(app().getPackageManager())
                .getInternalMutablePackageInfo(app().getPackageName()).versionName = "2.9.9"; // the store has 3.0.0

        AppHost host = Journeys.launch();
        Journeys.pressDialog(host, "새로워진 빌리진 아이를 이용하기 위해선 업데이트가 필요합니다.", DialogInterface.BUTTON_POSITIVE);

        assertEquals("market://details?id=com.mobile.apt.villizine", host.outside.get(host.outside.size() - 1).getDataString());
        assertTrue(host.describe(), host.activities().isEmpty());
    }

    @Test
    public void theFirstLaunchOffersAGuestToJoin() {
        AppHost host = new AppHost().launch();
        Journeys.pressDialog(host, "회원가입 하시겠어요?", DialogInterface.BUTTON_POSITIVE);

        assertTrue(host.describe(), host.top() instanceof com.mobile.apt.villizine.userinfo.VillizineUserConditionAgree);
    }

    @Test
    public void withNotificationsOffTheSplashSendsTheUserToTheAppSettings() {
        // With notifications off, OK on the dialog sends the app-details settings intent for this
        // package, and the splash stays on top.
        org.robolectric.Shadows.shadowOf((android.app.NotificationManager) app().getSystemService(android.content.Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);

        AppHost host = Journeys.launch();
        Journeys.pressDialog(host, "'권한 > 알림' 을 허용해 주세요.", DialogInterface.BUTTON_POSITIVE);

        android.content.Intent settings = host.outside.get(host.outside.size() - 1);
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.mobile.apt.villizine", settings.getDataString());
        assertTrue(host.describe(), host.top() instanceof VillizineSplash);
    }
}
