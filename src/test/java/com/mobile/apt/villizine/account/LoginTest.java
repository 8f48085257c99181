/*
 * Robolectric tests of logging in and out, switching accounts and finding a lost id or password.
 * Each starts with Journeys.launch and reaches the login screen through the side menu. It then
 * checks the app's login info, the saved preferences and the screen texts. The Screens helpers do
 * the steps of the chooser shown for an account with several complexes.
 */
package com.mobile.apt.villizine.account;

import static com.mobile.apt.villizine.Journeys.app;
import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.Journeys.type;
import static com.mobile.apt.villizine.Journeys.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.userinfo.VillizineUserAccountLoginGateDialogActivity;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in (the chooser of several accounts), log out, lost id / password, switch accounts. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void aUserWithTwoComplexesPicksOneOnLogin() {
        AppHost host = Journeys.launch();
        // This account has two complexes, so the chooser comes up. Picking one sets the login's
        // apt code, "2" here, and that complex's notice shows.
        Screens.logInChoosing(host, "twohomes", "twohomes123!", "행복마을 아파트");
        assertEquals("2", app().getLoginUserInfo().strAptCode);
        assertTrue(host.describe(), Screens.shows(host, "행복마을 대청소 안내"));
    }

    @Test
    public void aUserWithTwoComplexesSwitchesBetweenThem() {
        AppHost host = Journeys.launch();
        Screens.logInChoosing(host, "twohomes", "twohomes123!", "빌리진 가상 아파트");
        assertEquals("1", app().getLoginUserInfo().strAptCode);

        click(host, R.id.btn_left);
        // The change-account button in the side menu reopens the chooser. Picking the other
        // complex changes the apt code from "1" to "2".
        click(host, R.id.btn_change_account);
        host.until("the chooser", () -> host.top() instanceof VillizineUserAccountLoginGateDialogActivity);
        Screens.pickAccount(host, "행복마을 아파트");
        Screens.toMain(host);
        assertEquals("2", app().getLoginUserInfo().strAptCode);
        assertTrue(host.describe(), Screens.shows(host, "행복마을 대청소 안내"));
        // the chooser is gone: back from the new main screen leads to the old one
        assertFalse(host.describe(), host.activities().stream().anyMatch(a -> a instanceof VillizineUserAccountLoginGateDialogActivity));
    }

    @Test
    public void logOutForgetsTheSavedPassword() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "resident", "resident123!");
        click(host, R.id.btn_left);
        // While logged in, the side menu's login button leads to the log-out question.
        click(host, R.id.btn_login);
        Journeys.pressDialog(host, "로그아웃 하시겠습니까?", DialogInterface.BUTTON_POSITIVE);

        assertFalse(app().isLogin());
        assertTrue(host.describe(), AppHost.texts(host.top().getWindow().getDecorView()).contains("로그인 후 이용해주세요."));
        com.mobile.apt.villizine.util.VillizinePreference pref = new com.mobile.apt.villizine.util.VillizinePreference(app());
        // Logging out saves "" as the password and turns auto-login off, so the next launch starts
        // as a guest.
        assertEquals("", pref.getValue("PREF_USER_PWD", ""));
        assertFalse(pref.getValue("PREF_AUTO_LOGIN", false));
    }

    @Test
    public void aLostIdIsFoundByPhoneAndATemporaryPasswordReplacesTheOld() {
        AppHost host = Journeys.launch();
        openLogin(host);
        click(host, R.id.txtv_ask_lostidpassword);
        host.until("the lost id screen", () -> host.top() instanceof com.mobile.apt.villizine.userinfo.VillizineUserLostInfo);
        // This number belongs to the account lostpw. The reset dialog later shows it masked as
        // 010-****-0015.
        type(host, R.id.edit_phonenumber, "01030000015");
        click(host, R.id.btn_find);
        assertEquals("아이디는 lostpw입니다.",
                ((android.widget.TextView) view(host, R.id.txtv_findresult)).getText().toString());

        type(host, R.id.edit_useridemail, "lostpw");
        click(host, R.id.btn_resetpasswordsms);
        // Two dialogs come in order: first the one confirming the SMS of a temporary password,
        // then the notice to log in with it.
        Journeys.pressDialog(host, "임시 비밀번호를 010-****-0015로 전송 하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        Journeys.pressDialog(host, "문자로 전송된 임시 비밀번호로 로그인", DialogInterface.BUTTON_POSITIVE);
        host.until("back on the login screen", () -> host.top() instanceof VillizineUserLogin);

        // the old password no longer opens the account
        type(host, R.id.edit_userid, "lostpw");
        type(host, R.id.edit_userpassword, "lostpw123!");
        click(host, R.id.btn_requestlogin);
        // After the reset, the server answers the old password with the mismatch dialog.
        Journeys.pressDialog(host, "비밀번호가 일치하지 않습니다.", DialogInterface.BUTTON_POSITIVE);
        assertFalse(app().isLogin());
    }

    @Test
    public void theLoginScreenChecksItsFieldsAndTheServersAnswer() {
        AppHost host = Journeys.launch();
        openLogin(host);
        type(host, R.id.edit_userid, "resident");
        // An empty password is refused with a toast before the server is asked.
        type(host, R.id.edit_userpassword, "");
        click(host, R.id.btn_requestlogin);
        assertEquals("비밀번호를 입력해주세요.", Screens.toast());

        // nanoTime makes an id no account has, so the server answers that it does not exist.
        type(host, R.id.edit_userid, "nobody" + System.nanoTime());
        type(host, R.id.edit_userpassword, "whatever1!");
        click(host, R.id.btn_requestlogin);
        Journeys.pressDialog(host, "존재하지 않는 아이디 입니다.", DialogInterface.BUTTON_POSITIVE);
        assertFalse(app().isLogin());
        assertTrue(host.top() instanceof VillizineUserLogin);
    }

    @Test
    public void anUnknownPhoneOrIdFindsNothing() {
        AppHost host = Journeys.launch();
        openLogin(host);
        click(host, R.id.txtv_ask_lostidpassword);
        host.until("the lost id screen", () -> host.top() instanceof com.mobile.apt.villizine.userinfo.VillizineUserLostInfo);
        // A number with no account gives the no-id result. A reset for an unknown id gives a toast
        // instead.
        type(host, R.id.edit_phonenumber, "01000000000");
        click(host, R.id.btn_find);
        assertEquals("아이디가 없습니다.", ((android.widget.TextView) view(host, R.id.txtv_findresult)).getText().toString());

        type(host, R.id.edit_useridemail, "nobody" + System.nanoTime());
        click(host, R.id.btn_resetpassword);
        assertEquals("존재하지 않는 아이디입니다.", Screens.toast());
    }

    /**
     * Opens the login screen from the side menu and waits until it is on top.
     */
    private static void openLogin(AppHost host) {
        click(host, R.id.btn_left);
        click(host, R.id.btn_login);
        host.until("the login screen", () -> host.top() instanceof VillizineUserLogin);
    }

}
