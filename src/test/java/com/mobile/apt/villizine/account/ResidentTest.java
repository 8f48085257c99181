/*
 * Drives the app under Robolectric through resident registration and account addition. It checks
 * dialogs, toasts, the visible texts, and the login user's level and current complex code. Each
 * test starts a fresh host with Journeys.launch and logs in. It then waits with host.until for the
 * expected top activity before acting on it, so every tap lands on the screen it is meant for. The
 * private helpers are shared steps: findAndPick searches the complex list and taps the matching
 * row, register fills and submits the resident form through its name check, and agree ticks the
 * agreement box only when needed.
 */
package com.mobile.apt.villizine.account;

import static com.mobile.apt.villizine.Journeys.app;
import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.Journeys.type;
import static com.mobile.apt.villizine.Journeys.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ListView;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineMain;
import com.mobile.apt.villizine.userinfo.VillizineUserRegistResident;
import com.mobile.apt.villizine.userinfo.VillizineUserRegistResidentNameConfirmPopupDialogActivity;
import com.mobile.apt.villizine.userinfo.VillizineUserSelectApt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Register as a resident of a complex; an office adds an account for another complex. */
@RunWith(RobolectricTestRunner.class)
public class ResidentTest {

    @Test
    public void aMemberRegistersAsResidentOfTheComplexHeFinds() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "newbie", "newbie123!");
        // This account has no complex yet, so tapping the dong-ho label asks whether to register
        // as a resident now, and the positive button leads to the complex search.
        click(host, R.id.txt_apt_dongho);
        Journeys.pressDialog(host, "지금 입주민 등록을 하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        host.until("the complex search", () -> host.top() instanceof VillizineUserSelectApt);
        // The search word is only part of the name, and findAndPick taps the row whose texts
        // contain the full complex name.
        findAndPick(host, "행복", "행복마을 아파트");
        // the map stand-in shows the complex where the search reply places it
        com.naver.maps.geometry.LatLng marker = Screens.mapMarker(host);
        // With a tolerance of 1e-9 this is an exact check: the marker must carry the latitude 37.5
        // unchanged.
        assertEquals(37.5, marker.latitude, 1e-9);
        // Selecting the complex first asks to confirm it as the user's own apartment, and only the
        // positive answer opens the resident form.
        click(host, R.id.btn_select);
        Journeys.pressDialog(host, "나의 아파트를 행복마을 아파트로 등록하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        host.until("the resident form", () -> host.top() instanceof VillizineUserRegistResident);
        // Here the dong is typed with its unit suffix, and the name check below must show the dong
        // and ho in full-width brackets.
        type(host, R.id.edit_dong, "201동");
        type(host, R.id.edit_ho, "101");
        type(host, R.id.edit_username, "김이사");
        type(host, R.id.edit_represent, "박행복");
        agree(host);
        click(host, R.id.btn_regist);
        // The wait needs both the popup on top and the bracketed unit in its text, so the positive
        // button below confirms the intended dong and ho.
        host.until("the name check", () -> host.top() instanceof VillizineUserRegistResidentNameConfirmPopupDialogActivity
                && Screens.shows(host, "＜201동 101호＞"));
        click(host, R.id.btn_dialog_positive);
        // The success dialog comes after the confirmation, and toMain then also closes a notice
        // popup if one opens over the main screen.
        Journeys.pressDialog(host, "입주민으로 등록되셨어요", DialogInterface.BUTTON_POSITIVE);
        Screens.toMain(host);
        // Success is judged by the user level becoming 3 and the current complex code becoming 2;
        // the next test checks that the level stays 2 after refused attempts.
        assertEquals("3", app().getLoginUserInfo().strUserLevel);
        assertEquals("2", app().getCurRequestAptCode());
        // host.describe() is the failure message, so a miss reports the screen state.
        assertTrue(host.describe(), Screens.shows(host, "201동 101호"));
    }

    @Test
    public void theResidentFormAndTheOfficesListRejectWrongEntries() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "newbie2@mail.example", "newbie2123!");
        click(host, R.id.txt_apt_dongho);
        Journeys.pressDialog(host, "지금 입주민 등록을 하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        host.until("the complex search", () -> host.top() instanceof VillizineUserSelectApt);
        findAndPick(host, "행복", "행복마을 아파트");
        click(host, R.id.btn_select);
        Journeys.pressDialog(host, "나의 아파트를 행복마을 아파트로 등록하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        host.until("the resident form", () -> host.top() instanceof VillizineUserRegistResident);

        // Only the ho is typed and the dong is left empty, so the submit is refused with the toast
        // asking for the dong.
        type(host, R.id.edit_ho, "101");
        click(host, R.id.btn_regist);
        assertEquals("동을 입력해주세요.", Screens.toast());

        // Each register call passes the name check popup and returns to the form, then the toast
        // tells the reason: first a head-of-household name that does not match, then a dong and ho
        // that do not exist.
        register(host, "201", "101", "김이사", "박불행");
        assertEquals("세대주 정보가 일치하지 않습니다. 다시 입력해주세요.", Screens.toast());
        register(host, "209", "909", "김이사", "박행복");
        assertEquals("없는 동, 호 입니다. 정확히 입력해주세요.", Screens.toast());
        // After all refused attempts the level is still 2, the value the first test sees change to
        // 3.
        assertEquals("2", app().getLoginUserInfo().strUserLevel);
    }

    /** Ticks the agreement unless it is ticked. */
    private static void agree(AppHost host) {
        // A click toggles the box, so an unconditional click would untick a box that is already
        // ticked, for example by an earlier register call.
        if (!((CheckBox) view(host, R.id.chk_agree)).isChecked()) {
            click(host, R.id.chk_agree);
        }
    }

    /**
     * Retypes all four fields, so each call replaces the previous attempt's values, and leaves
     * judging the outcome to the caller's toast check.
     */
    private static void register(AppHost host, String dong, String ho, String name, String head) {
        type(host, R.id.edit_dong, dong);
        type(host, R.id.edit_ho, ho);
        type(host, R.id.edit_username, name);
        type(host, R.id.edit_represent, head);
        agree(host);
        click(host, R.id.btn_regist);
        host.until("the name check", () -> host.top() instanceof VillizineUserRegistResidentNameConfirmPopupDialogActivity);
        click(host, R.id.btn_dialog_positive);
        // Returning to the form is the sign that the submit was refused and the next attempt can
        // start.
        host.until("back on the form", () -> host.top() instanceof VillizineUserRegistResident);
    }

    @Test
    public void anOfficeAddsAnAccountForAnotherComplex() {
        AppHost host = Journeys.launch();
        // An office account adds an account from the side menu; three dialogs follow in a fixed
        // order: confirm the addition, the added notice, and whether to move to the new complex's
        // home.
        Journeys.logIn(host, "office2", "office2123!");
        Screens.toMain(host);
        click(host, R.id.btn_left);
        click(host, R.id.btn_add_account);
        host.until("the complex search", () -> host.top() instanceof VillizineUserSelectApt);
        findAndPick(host, "빌리진", "빌리진 가상 아파트");
        Journeys.pressDialog(host, "빌리진 가상 아파트에 계정을 추가하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        Journeys.pressDialog(host, "아파트 계정이 추가 등록되었습니다.", DialogInterface.BUTTON_POSITIVE);
        Journeys.pressDialog(host, "로그인된 계정의 아파트홈으로 이동하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        host.until("the main screen", () -> host.top() instanceof VillizineMain);
        // Moving to the new complex's home makes its code, 1, the current complex.
        assertEquals("1", app().getCurRequestAptCode());

        // the server now has both accounts: the account switch offers them
        click(host, R.id.btn_left);
        click(host, R.id.btn_change_account);
        // The chooser must list both the newly added complex and the one this office already had.
        host.until("the chooser", () -> host.top() instanceof com.mobile.apt.villizine.userinfo.VillizineUserAccountLoginGateDialogActivity
                && Screens.shows(host, "빌리진 가상 아파트") && Screens.shows(host, "행복마을 아파트"));
    }

    @Test
    public void theSelectButtonOfTheAddAccountSearchAddsTheAccount() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "office", "office123!");
        Screens.toMain(host);
        click(host, R.id.btn_left);
        click(host, R.id.btn_add_account);
        host.until("the complex search", () -> host.top() instanceof VillizineUserSelectApt);
        findAndPick(host, "행복", "행복마을 아파트");
        // Declining the question leaves the search screen open, so the select button below can
        // raise the same question again.
        Journeys.pressDialog(host, "행복마을 아파트에 계정을 추가하시겠어요?", DialogInterface.BUTTON_NEGATIVE);
        // the button under the list, "이 아파트 계정 생성하기", asks the same
        click(host, R.id.btn_select);
        Journeys.pressDialog(host, "행복마을 아파트에 계정을 추가하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        Journeys.pressDialog(host, "아파트 계정이 추가 등록되었습니다.", DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void theComplexSearchAndTheResidentFormSurviveARotation() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "newbie", "newbie123!");
        // Each screen is started directly with an intent carrying ACTIVITYMODE 1, without the
        // journey, so only creation and recreation themselves are checked.
        for (Class<? extends android.app.Activity> screen : java.util.Arrays.asList(VillizineUserSelectApt.class, VillizineUserRegistResident.class)) {
            android.content.Intent intent = new android.content.Intent(app(), screen).putExtra("ACTIVITYMODE", 1);
            org.robolectric.android.controller.ActivityController<? extends android.app.Activity> screenOn = org.robolectric.Robolectric.buildActivity(screen, intent).setup();
            // settle runs the work queued by setup before the recreate, and again after it, before
            // the state is read.
            host.settle();
            screenOn.recreate(); // the screen turns: the system recreates it from its saved state
            host.settle();
            // The screen's simple name is the message, so a failure names which of the two screens
            // was finished or destroyed.
            assertTrue(screen.getSimpleName(), !screenOn.get().isFinishing() && !screenOn.get().isDestroyed());
        }
    }

    /** Searches the complex by name and taps its row in the list. */
    private static void findAndPick(AppHost host, String search, String aptName) {
        // The list fills after the search reply, so the wait for the name comes before the row
        // scan; the scan sees only the rows that are laid out as children.
        type(host, R.id.edit_searchaptname, search);
        click(host, R.id.btn_search);
        ListView list = view(host, R.id.listview_aptlist);
        host.until("the search result", () -> AppHost.texts(list).contains(aptName));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(aptName)) {
                Journeys.tap(host, list.getChildAt(i));
                return;
            }
        }
        // The message carries host.describe() so the report shows what the screen held.
        throw new AssertionError("no row of " + aptName + ": " + host.describe());
    }
}
