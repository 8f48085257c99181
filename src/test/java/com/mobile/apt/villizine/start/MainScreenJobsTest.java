/*
 * Exercises the main screen for guests, residents, administrators and partners. It covers the
 * system-notice popup, the in-app fortune and psychology web pages and how they route links, the
 * ad banner sliders, and which side-menu buttons each user level sees. Tests launch the app
 * through Journeys, drive it by resource id and wait with host.until wherever the app works
 * asynchronously. Helpers read view texts and visibility, the web view's last requested URL and
 * the latest toast's body. Banners are tapped by searching a slider's view tree for its first
 * banner container, so only the first banner of each slider is exercised.
 */
package com.mobile.apt.villizine.start;

import static com.mobile.apt.villizine.Journeys.app;
import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.Journeys.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineMain;
import com.mobile.apt.villizine.advertisement.VillizineAd;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.livingpost.VillizineLivingPostDetail;
import com.mobile.apt.villizine.sysnotice.VillizineSYSNoticePopupDialogActivity;
import com.mobile.apt.villizine.util.VillizinePreference;
import com.mobile.apt.villizine.util.VillizineUnseWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The system-notice popup, fortune pages, banner ads, and the side menu by user level. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    private static List<String> texts(AppHost host) {
        return AppHost.texts(host.top().getWindow().getDecorView());
    }

    private static String text(AppHost host, int id) {
        return ((TextView) view(host, id)).getText().toString();
    }

    /**
     * isShown is false when the view or any of its ancestors is not visible, so a button inside a
     * hidden group counts as not shown.
     */
    private static boolean shown(AppHost host, int id) {
        return view(host, id).isShown();
    }

    /**
     * Gives the URL the activity last asked its web view to load, not a page that was actually
     * fetched.
     */
    private static String webUrl(AppHost host) {
        return shadowOf((WebView) view(host, R.id.webview)).getLastLoadedUrl();
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? "" : ((TextView) t.getView().findViewById(R.id.txtv_toast_body)).getText().toString();
    }

    /** Taps the first banner of a main-screen slider. */
    private static void tapBanner(AppHost host, int sliderId) {
        View banner = first(view(host, sliderId), R.id.banner_image_container);
        Journeys.tap(host, banner);
    }

    /**
     * Depth-first search that returns the view itself or the first descendant with the id, in
     * child order, or null when there is none.
     */
    private static View first(View v, int id) {
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = first(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aReturningUserSeesTheSystemNoticePopupUntilHeTurnsItOff() {
        // The preferences are written before launch, so the app starts as an earlier install with
        // a saved login and logs in on its own.
        VillizinePreference pref = new VillizinePreference(app());
        pref.put("PREF_FIRST_DOWNLOAD_FLAG", false); // installed before
        pref.put("PREF_AUTO_LOGIN", true);
        pref.put("PREF_USER_ID", "neighbor"); // a resident of complex "2", which pops up a notice
        pref.put("PREF_USER_PWD", "neighbor123!");

        AppHost host = Journeys.launch();
        // After the automatic login, the notice for the user's complex appears as its own activity
        // on top of the main screen.
        host.until("the popup", () -> host.top() instanceof VillizineSYSNoticePopupDialogActivity
                && texts(host).contains("행복마을 앱 이용 안내"));
        click(host, R.id.btn_never_sysnotice); // 다시 보지 않기
        // Turning the popup off closes it at once and leaves the main screen in front.
        assertTrue(host.describe(), host.top() instanceof VillizineMain);

        // the app starts again (its memory gone, its saved login kept)
        app().setLoginUserInfo(new VillizineUserInfo());
        AppHost again = Journeys.launch();
        // Waiting for the main screen on top with a login shows the popup, once turned off, does
        // not come back, and the name confirms the saved user's complex.
        again.until("logged in on the main screen", () -> app().isLogin() && again.top() instanceof VillizineMain);
        assertEquals("행복마을 아파트", text(again, R.id.txt_aptname));
    }

    @Test
    public void theFortuneAndPsychologyPagesOpenInTheApp() {
        AppHost host = Journeys.launch();

        click(host, R.id.ly_unse);
        assertTrue(host.describe(), host.top() instanceof VillizineUnseWebViewActivity);
        assertTrue(texts(host).contains("오늘의 운세"));
        // Each entry point loads a fixed external address, and the exact URL is asserted.
        assertEquals("https://vzi.unse4u.com", webUrl(host));

        // Going back leaves the web activity, so the second tap starts from the main screen again.
        Journeys.back(host);
        click(host, R.id.ly_psy);
        assertTrue(texts(host).contains("심리검사"));
        assertEquals("https://vzi.unse.im", webUrl(host));
    }

    @Test
    public void linksOnTheFortunePagesStayInsideAndOthersOpenTheBrowser() {
        AppHost host = Journeys.launch();
        click(host, R.id.ly_unse);
        WebView web = view(host, R.id.webview);
        // The activity's WebViewClient is called directly instead of loading pages, so only its
        // routing decision is tested.
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();

        // Returning false lets the web view load the link itself, which is expected for addresses
        // on the fortune site.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://vzi.unse4u.com/today/result"));
        // Returning true means the client took over; here it sends a view intent out of the app,
        // which is read from the last entry of host.outside.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://shop.example/amulet"));
        host.settle();
        Intent browser = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://shop.example/amulet", browser.getDataString());
        // The fortune page stays on top because the link was handed outside the app.
        assertTrue(host.top() instanceof VillizineUnseWebViewActivity);
    }

    @Test
    public void tappingABannerOpensTheAdvertisersPage() {
        AppHost host = Journeys.launch();

        // The first banner of the first slider opens the ad activity, which shows the event title
        // and loads the advertiser's address.
        tapBanner(host, R.id.viewpager_ad_banner00);
        host.until("the ad page", () -> host.top() instanceof VillizineAd && texts(host).contains("겨울 이벤트"));
        assertEquals("https://ad.example/winter", webUrl(host));
    }

    @Test
    public void aMenuBannerOpensItsMenuAndABannerWithoutAPageSaysSo() {
        AppHost host = Journeys.launch();

        tapBanner(host, R.id.viewpager_ad_banner02); // type 1: menu 5, living post 2
        host.until("the living post", () -> host.top() instanceof VillizineLivingPostDetail
                && texts(host).contains("단지 앞 새 빵집 소식"));

        // Back returns to the main screen so the next banner is tapped there.
        Journeys.back(host);
        tapBanner(host, R.id.viewpager_ad_banner01); // an ad without a page
        // The ad activity still opens, but without an address it shows a toast instead of loading;
        // the toast is waited for because it may come later.
        host.until("the message", () -> "url이 존재하지 않아 열 수 없습니다.".equals(toast()));
        assertTrue(host.top() instanceof VillizineAd);
    }

    @Test
    public void guestsAndResidentsSeeNoAdministratorMenus() {
        AppHost host = Journeys.launch();
        // A guest's main screen has no push history bell.
        assertFalse(shown(host, R.id.btn_etc2)); // no push history bell
        click(host, R.id.btn_left);
        // The login button's label shows the login state: it offers login to a guest and logout
        // once logged in.
        assertEquals("로그인", text(host, R.id.btn_login));
        assertTrue(shown(host, R.id.btn_sysnotice));
        assertFalse(shown(host, R.id.btn_lookaround));
        assertFalse(shown(host, R.id.btn_search_using_apt));
        assertFalse(shown(host, R.id.btn_partner_manager));
        // Tapping the menu button again closes the menu before the login journey.
        click(host, R.id.btn_left);

        Journeys.logIn(host, "resident", "resident123!");
        // After logging in, a resident sees the bell.
        assertTrue(shown(host, R.id.btn_etc2));
        click(host, R.id.btn_left);
        assertEquals("로그아웃", text(host, R.id.btn_login));
        assertTrue(shown(host, R.id.btn_SmartDoor));
        assertFalse(shown(host, R.id.btn_lookaround));
        assertFalse(shown(host, R.id.btn_add_account));
        assertFalse(shown(host, R.id.btn_vote_visit));
        assertFalse(shown(host, R.id.btn_affiliate_admin));
    }

    @Test
    public void administratorsAndPartnersSeeTheirManagerMenus() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "sysadmin", "admin123!");
        click(host, R.id.btn_left);
        // Every manager button must be shown to the system administrator; the view's toString in
        // the message names the one that fails.
        for (int id : new int[] {R.id.btn_lookaround, R.id.btn_search_using_apt, R.id.btn_add_account, R.id.btn_vote_visit,
                R.id.btn_affiliate_admin, R.id.btn_place_admin}) {
            assertTrue(view(host, id).toString(), shown(host, id));
        }
        // The partner manager button's label depends on who is logged in; the administrator sees
        // the general partner-service manager label.
        assertEquals("제휴서비스 관리자", text(host, R.id.btn_partner_manager));
        click(host, R.id.btn_login);
        // Logging out only takes effect through the confirm dialog's positive button.
        Journeys.pressDialog(host, "로그아웃 하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        click(host, R.id.btn_left);

        Journeys.logIn(host, "partner", "partner123!");
        click(host, R.id.btn_left);
        assertTrue(shown(host, R.id.btn_partner_manager));
        // A partner sees the same button labelled for its own service and none of the
        // administrator's buttons.
        assertEquals("세탁물 수거 배달 관리자", text(host, R.id.btn_partner_manager));
        assertFalse(shown(host, R.id.btn_lookaround));
        assertFalse(shown(host, R.id.btn_add_account));
    }

    @Test
    public void aFortunePageLinkNoAppOpensKeepsThePageOpen() {
        AppHost host = Journeys.launch();
        click(host, R.id.ly_unse);
        WebView web = view(host, R.id.webview);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // the client must cope with a link no app can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app handles the link

        // A custom-scheme link that no installed app claims.
        android.net.Uri link = android.net.Uri.parse("unsepay://pay?amount=1000");
        // The WebResourceRequest overload is called with a hand-built main-frame GET with a
        // gesture, and it must still report the link as handled.
        assertTrue(client.shouldOverrideUrlLoading(web, new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return link; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        }));
        host.settle();
        // The web activity stays on top, so the failed launch neither crashed nor closed the page.
        assertTrue(host.top() instanceof VillizineUnseWebViewActivity);
    }
}
