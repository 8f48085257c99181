/*
 * Drives the system administrator's side-menu jobs in Robolectric and checks the screens, dialogs,
 * toasts and web pages they reach. Most tests start from adminMenu, which launches the app, logs
 * in and opens the side menu. They then click by resource id and use host.until to wait for
 * results that arrive asynchronously before asserting. Helpers read the visible texts of the top
 * activity's window, one TextView's text, or the latest toast's body, which is empty when no toast
 * has been shown. The last test starts as a resident instead and needs a marker file in place
 * before the application is created.
 */
package com.mobile.apt.villizine.start;

import static com.mobile.apt.villizine.Journeys.app;
import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.Journeys.type;
import static com.mobile.apt.villizine.Journeys.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineMain;
import com.mobile.apt.villizine.aptinfo.VillizineLookAroundApt;
import com.mobile.apt.villizine.sysmenu.VillizineAppUsingInfoSysAdmin;
import com.mobile.apt.villizine.util.VillizinePreference;
import com.mobile.apt.villizine.util.VillizineWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Look around a complex, usage per complex, the hit-count web admin, the dev/real server switch. */
@RunWith(RobolectricTestRunner.class)
public class AdminJobsTest {

    /**
     * Collects only the texts under the top activity's decor view, so it reflects the screen
     * currently in front and not those beneath it.
     */
    private static List<String> texts(AppHost host) {
        return AppHost.texts(host.top().getWindow().getDecorView());
    }

    private static String text(AppHost host, int id) {
        return ((TextView) view(host, id)).getText().toString();
    }

    /**
     * Reads the body from the custom toast layout's txtv_toast_body view; returning "" rather than
     * null lets assertEquals compare directly when no toast was shown.
     */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? "" : ((TextView) t.getView().findViewById(R.id.txtv_toast_body)).getText().toString();
    }

    /** The system administrator on the main screen with the side menu open. */
    private static AppHost adminMenu() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "sysadmin", "admin123!");
        // Opening the side menu last leaves its buttons reachable by id for the caller's first
        // click.
        click(host, R.id.btn_left);
        return host;
    }

    /** Taps the row of a list that shows the text. */
    private static void tapRow(AppHost host, int listId, String text) {
        // Only rows currently laid out are children of the ListView, so a row scrolled out of
        // sight is not found and the search fails.
        ListView list = view(host, listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppHost.texts(row).contains(text)) {
                Journeys.tap(host, row);
                return;
            }
        }
        // The failure carries host.describe() so the message shows what was on screen when the row
        // was missing.
        throw new AssertionError("no row \"" + text + "\": " + host.describe());
    }

    private static void onMainOf(AppHost host, String aptName) {
        // Waits for both the main activity on top and its complex-name field showing the chosen
        // complex, since the move follows the dialog and may finish later.
        host.until("the main screen of " + aptName, () -> host.top() instanceof VillizineMain
                && aptName.equals(text(host, R.id.txt_aptname)));
        // A single activity on the stack means the move replaced the earlier screens instead of
        // stacking the main screen over them.
        assertEquals(1, host.activities().size());
    }

    @Test
    public void theAdministratorLooksAroundAnyComplex() {
        AppHost host = adminMenu();
        click(host, R.id.btn_lookaround);
        assertTrue(host.describe(), host.top() instanceof VillizineLookAroundApt);

        // A one-character query must be refused with a toast, so two characters is the shortest
        // search that runs.
        type(host, R.id.edit_searchaptname, "행");
        click(host, R.id.btn_search);
        assertEquals("검색할 아파트명을 두글자 이상 입력해주세요.", toast());

        type(host, R.id.edit_searchaptname, "행복");
        click(host, R.id.btn_search);
        // Results arrive asynchronously, so the test waits for the complex's name before looking
        // for its row.
        host.until("the complex found", () -> texts(host).contains("행복마을 아파트"));
        tapRow(host, R.id.listview_aptlist, "행복마을 아파트");
        // Only the positive button of the confirm dialog switches the app to the chosen complex.
        Journeys.pressDialog(host, "행복마을 아파트로 이동하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        onMainOf(host, "행복마을 아파트");
    }

    @Test
    public void theAdministratorSeesTheUsageOfEachComplexAndOpensOne() {
        AppHost host = adminMenu();
        click(host, R.id.btn_search_using_apt);
        host.until("the complexes", () -> host.top() instanceof VillizineAppUsingInfoSysAdmin
                && texts(host).contains("행복마을 아파트"));
        // Only non-emptiness is checked for the two counts, because their values depend on the
        // data behind the screen.
        assertFalse(text(host, R.id.txtv_using_apt_count).isEmpty());
        assertFalse(text(host, R.id.txtv_app_count_total).isEmpty());

        tapRow(host, R.id.listview_apt_using_info, "행복마을 아파트");
        Journeys.pressDialog(host, "행복마을 아파트로 이동하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        onMainOf(host, "행복마을 아파트");
    }

    @Test
    public void theUsageListKeepsTheChosenSortWhenTheAdministratorComesBack() {
        AppHost host = adminMenu();
        click(host, R.id.btn_search_using_apt);
        host.until("the complexes", () -> host.top() instanceof VillizineAppUsingInfoSysAdmin
                && texts(host).contains("행복마을 아파트"));
        // The spinner is found by a tree search for the first Spinner under the window, not by id.
        android.widget.Spinner sort = sortSpinner(host.top().getWindow().getDecorView());
        sort.setSelection(2); // 신규 가입순: 행복마을 (2021) before 빌리진 (2020)
        // The reordering happens after the selection, so the test waits until the newer complex
        // comes first.
        host.until("the newest first", () -> texts(host).indexOf("행복마을 아파트") < texts(host).indexOf("빌리진 가상 아파트"));

        // another screen comes over it and goes again
        host.start(new android.content.Intent(host.top(), com.mobile.apt.villizine.baseclass.VillizineCompanyInfo.class));
        // Going back returns to the usage screen, and settle lets its resume work run before
        // anything is checked.
        Journeys.back(host);
        host.until("back on the usage", () -> host.top() instanceof VillizineAppUsingInfoSysAdmin);
        host.settle();
        // The same Spinner object is read after returning, so both its selection and the list
        // order must still hold the chosen sort.
        assertEquals("신규 가입순", sort.getSelectedItem());
        assertTrue(host.describe(), texts(host).indexOf("행복마을 아파트") < texts(host).indexOf("빌리진 가상 아파트"));
    }

    /**
     * Depth-first search that returns the first Spinner in child order, or null when the tree
     * holds none; for a plain View the loop condition ends at once.
     */
    private static android.widget.Spinner sortSpinner(View v) {
        if (v instanceof android.widget.Spinner) {
            return (android.widget.Spinner) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.widget.Spinner s = sortSpinner(((android.view.ViewGroup) v).getChildAt(i));
            if (s != null) {
                return s;
            }
        }
        return null;
    }

    @Test
    public void theAdministratorOpensTheHitCountWebAdmin() {
        AppHost host = adminMenu();
        click(host, R.id.btn_partner_manager);
        // For the administrator the partner manager button opens a list dialog, and its first item
        // must be the hit-count view.
        AlertDialog chooser = (AlertDialog) Journeys.dialog();
        assertEquals("조회수 보기", chooser.getListView().getAdapter().getItem(0));

        // Picking the item through the dialog's shadow acts as a tap on that row, and settle lets
        // the web activity start.
        shadowOf(chooser).clickOnItem(0);
        host.settle();
        assertTrue(host.describe(), host.top() instanceof VillizineWebViewActivity);
        assertTrue(texts(host).contains("시스템 관리자"));
        // The last loaded URL shows what the activity asked the web view to open; only its origin
        // prefix and the hit-count route are checked.
        String url = shadowOf((WebView) view(host, R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://admin.service.example:8443/") && url.contains("#/hitcount"));
    }

    /**
     * With lazy loading the application is created only on first use, so the marker file already
     * exists when the app starts up.
     */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void aDeveloperPhoneSwitchesFromTheDevelopmentToTheRealServer() throws Exception {
        // a developer's phone carries the marker picture before the app starts
        File marker = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/villizine0615.jpg");
        // Both calls return false when the folder or file already exists, so the assertion also
        // requires fresh external storage.
        assertTrue(marker.getParentFile().mkdirs() && marker.createNewFile());

        AppHost host = Journeys.launch();
        Journeys.logIn(host, "resident", "resident123!");
        click(host, R.id.btn_left);
        // Because of the marker the app starts in development mode, which the menu label shows and
        // app().isDevMode() confirms.
        assertEquals("[현재 개발 모드 접속 중]", text(host, R.id.txtv_develop));
        assertTrue(app().isDevMode());

        // Tapping the label switches servers and leads to a new login, so the test waits for the
        // main screen with a logged-in user.
        click(host, R.id.txtv_develop);
        host.until("logged in again", () -> host.top() instanceof VillizineMain && app().isLogin());
        assertEquals("[현재 운영 모드 접속 중]", text(host, R.id.txtv_develop));
        assertFalse(app().isDevMode());
        // The switch must also be saved; reading with true as the default means a missing key
        // fails the check too.
        assertFalse(new VillizinePreference(app()).getValue("PREF_DEV_MODE", true));
    }
}
