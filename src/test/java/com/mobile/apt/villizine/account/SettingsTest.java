/*
 * Drives the app under Robolectric to check several screens: apartment info, the push switches in
 * settings, the privacy web page and company info, an administrator's member search, and the
 * layout of the preference screen. Each test starts its own host with Journeys.launch and logs in
 * when the feature needs an account. It then waits with host.until for the expected activity or
 * text before it asserts. The private helpers find a settings row by walking the top activity's
 * decor view for a TextView with the title. toggle takes the switch next to that title, and
 * clickRow climbs to the enclosing row container before tapping it.
 */
package com.mobile.apt.villizine.account;

import static com.mobile.apt.villizine.Journeys.app;
import static com.mobile.apt.villizine.Journeys.back;
import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.Journeys.type;
import static com.mobile.apt.villizine.Journeys.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.LayoutCheck;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.aptinfo.VillizineMenuAptInfo;
import com.mobile.apt.villizine.baseclass.VillizineCompanyInfo;
import com.mobile.apt.villizine.setting.VillizinePreferenceSetting;
import com.mobile.apt.villizine.setting.VillizineSetting;
import com.mobile.apt.villizine.userinfo.VillizineUserInfoSearchList;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.VillizineWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;

/** Apartment info, push settings, privacy page and company info, member search. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void theApartmentInfoShowsTheComplexAndItsPlaceOnTheMap() {
        AppHost host = Journeys.launch();
        click(host, R.id.btn_left);
        click(host, R.id.btn_aptinfo);
        // The wait checks the activity type and also the address text, so the assertions below run
        // only after the screen has its data and not just its layout.
        host.until("the apartment info", () -> host.top() instanceof VillizineMenuAptInfo
                && Screens.shows(host, "서울특별시 강남구 가상동 1"));

        assertTrue(host.describe(), Screens.shows(host, "300세대"));
        assertTrue(host.describe(), Screens.shows(host, "0212345678"));
        // The marker's longitude is a double, so it is compared with a tolerance of 1e-9 rather
        // than exactly.
        assertEquals(127.0276, Screens.mapMarker(host).longitude, 1e-9);
    }

    @Test
    public void aResidentTurnsOffTheComplexNewsPushAndItStaysOff() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "housemate", "housemate123!");
        openSettings(host);
        Switch news = toggle(host, "아파트 소식 새글");
        // Precondition: the switch must start on. Otherwise the tap below would turn it on and the
        // withdrawal toast would not appear.
        assertTrue(news.isChecked());
        Journeys.tap(host, news);
        assertEquals("아파트 소식 새글 알림 동의를 철회했어요", Screens.toast());

        // Reading the switches on a freshly opened settings screen checks that the off state
        // outlived the screen. It also checks that a different switch was left untouched.
        back(host);
        openSettings(host);
        assertFalse(toggle(host, "아파트 소식 새글").isChecked());
        assertTrue(toggle(host, "모바일 투표 안내").isChecked());
    }

    @Test
    public void aUserOfTwoComplexesTurnsAPushOffForTheCurrentOneOnly() {
        AppHost host = Journeys.launch();
        // logInChoosing picks one of this account's complexes at login, and the switch change
        // below is made while that complex is current.
        Screens.logInChoosing(host, "twohomes", "twohomes123!", "빌리진 가상 아파트");
        openSettings(host);
        Journeys.tap(host, toggle(host, "벼룩시장 새글"));
        // a switch of a user with several complexes asks where it applies
        Journeys.tap(host, Journeys.dialog().findViewById(R.id.btnCurrent));
        assertEquals("벼룩시장 새글 알림 동의를 철회했어요", Screens.toast());
        back(host);

        // The account is switched to the other complex and settings are reopened. The flea-market
        // switch there must still be on, which shows that the change applied only to the first
        // complex.
        Journeys.openMenu(host);
        click(host, R.id.btn_change_account);
        host.until("the chooser", () -> Screens.shows(host, "로그인할 계정을 선택해주세요."));
        Screens.pickAccount(host, "행복마을 아파트");
        Screens.toMain(host);
        openSettings(host);
        assertTrue(toggle(host, "벼룩시장 새글").isChecked());
    }

    @Test
    public void thePrivacyPageAndTheCompanyInfoOpen() throws Exception {
        AppHost host = Journeys.launch();
        click(host, R.id.btn_left);
        click(host, R.id.btn_login);
        host.until("the login screen", () -> host.top() instanceof VillizineUserLogin);
        click(host, R.id.txtv_personalinfo);
        host.until("the privacy page", () -> host.top() instanceof VillizineWebViewActivity);
        // shadowOf exposes the WebView's last loaded URL. It must be the server root without a
        // version, followed by the privacy page path.
        String url = shadowOf((WebView) view(host, R.id.webview)).getLastLoadedUrl();
        assertEquals(app().getWAS_ROOT_withoutVersion() + "html/villizinei.html", url);
        // Fetches that URL over the network, so this test needs the server reachable.
        // Try-with-resources closes the stream even when the content check fails.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("개인정보 처리방침"));
        }
        // The two backs leave the web page and then the login screen, returning to where
        // Journeys.logIn can start.
        back(host);
        back(host);

        Journeys.logIn(host, "resident", "resident123!");
        openSettings(host);
        clickRow(host, "사업자 정보");
        host.until("the company info", () -> host.top() instanceof VillizineCompanyInfo);
        assertTrue(host.describe(), Screens.shows(host, "회사 정보"));
    }

    @Test
    public void anAdministratorSearchesMembersById() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "sysadmin", "admin123!");
        click(host, R.id.btn_left);
        // For an administrator the member-search button must be visible in the side menu before it
        // is clicked.
        assertTrue(view(host, R.id.btn_userinfo_search).isShown());
        click(host, R.id.btn_userinfo_search);
        host.until("the member search", () -> host.top() instanceof VillizineUserInfoSearchList);
        click(host, R.id.radio_search_userid);
        // A one-letter id must be refused with the at-least-two-letters toast.
        type(host, R.id.edit_search, "r");
        click(host, R.id.btn_search_userinfo);
        assertEquals("검색할 아이디를 두글자 이상 입력해주세요.", Screens.toast());

        // A partial id that matches the two-complex account. The results must show its nickname
        // and the other complex's name.
        type(host, R.id.edit_search, "twoho");
        click(host, R.id.btn_search_userinfo);
        host.until("the members found", () -> Screens.shows(host, "두집살림"));
        assertTrue(host.describe(), Screens.shows(host, "행복마을 아파트"));
    }

    @Test
    public void aSearchThatFindsNobodyEmptiesTheEarlierResults() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "sysadmin", "admin123!");
        click(host, R.id.btn_left);
        click(host, R.id.btn_userinfo_search);
        host.until("the member search", () -> host.top() instanceof VillizineUserInfoSearchList);
        click(host, R.id.radio_search_userid);
        type(host, R.id.edit_search, "twoho");
        click(host, R.id.btn_search_userinfo);
        host.until("the members found", () -> Screens.shows(host, "두집살림"));

        // After a successful search, an id with no match must show the no-results toast. The final
        // assertFalse catches rows left over from the earlier search.
        type(host, R.id.edit_search, "nobodyhere");
        click(host, R.id.btn_search_userinfo);
        host.until("the answer", () -> "검색된 회원정보가 없어요. 다시 입력해주세요.".equals(Screens.toast()));
        assertFalse(host.describe(), Screens.shows(host, "두집살림"));
    }

    @Test
    public void thePreferenceListStandsBelowTheTitleBar() {
        AppHost host = Journeys.launch();
        // The preference activity is started directly by intent, not through the side menu.
        host.start(new Intent(app(), VillizinePreferenceSetting.class));
        assertTrue(host.describe(), Screens.shows(host, "푸시 알림 받기"));
        // LayoutCheck.faults over the whole decor view must return an empty list. host.describe()
        // is the failure message when it does not.
        assertEquals(host.describe(), Collections.emptyList(), LayoutCheck.faults(host, host.top().getWindow().getDecorView()));
        // The title bar's left button must close the preference screen, leaving some other
        // activity on top.
        click(host, R.id.btn_left);
        assertFalse(host.describe(), host.top() instanceof VillizinePreferenceSetting);
    }

    /**
     * Opens settings from the side menu and waits until it is on top. toggle and clickRow search
     * host.top(), so they depend on this wait.
     */
    private static void openSettings(AppHost host) {
        Journeys.openMenu(host);
        click(host, R.id.btn_setting);
        host.until("the settings", () -> host.top() instanceof VillizineSetting);
    }

    /** The switch of the settings row with this title. */
    private static Switch toggle(AppHost host, String title) {
        // A missing title fails with an AssertionError that includes the screen description,
        // rather than failing later on a null row.
        View row = row(host.top().getWindow().getDecorView(), title);
        if (row == null) {
            throw new AssertionError("no setting " + title + ": " + host.describe());
        }
        // The switch is looked up under the title view's parent. This requires the title and its
        // switch to share one direct parent in the row layout.
        return ((View) row.getParent()).findViewById(R.id.switch_toggle);
    }

    private static void clickRow(AppHost host, String title) {
        View v = row(host.top().getWindow().getDecorView(), title);
        // The tap target is the ancestor with id ly_setting_rowitem, found by climbing parents
        // from the title text.
        while (v.getId() != R.id.ly_setting_rowitem) {
            v = (View) v.getParent();
        }
        Journeys.tap(host, v);
    }

    /**
     * Depth-first search over the children in order, returning the first TextView whose text
     * equals the title, or null when none matches. contentEquals compares characters, so styled
     * text still matches the plain title.
     */
    private static View row(View v, String title) {
        if (v instanceof TextView && title.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = row(((ViewGroup) v).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
