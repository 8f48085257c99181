/*
 * Robolectric tests of the settlement page. The administrator reaches it through three chooser
 * dialogs (action, service, partner) and a partner through one. Both end on SettlementAdmin, whose
 * WebView must load the settlement build and whose JavaScript bridge reports the account to show.
 * The account asserted at the end proves the chooser path picked the intended partner.
 */
package com.mobile.apt.villizine.homeservice;

import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.homeservice.HomeSteps.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.SettlementAdmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settlements, for the administrator (per service and partner) and for a partner (its own). */
@RunWith(RobolectricTestRunner.class)
public class SettlementJobsTest {

    /** Picks the entry of the chooser dialog on top. */
    private static void choose(AppHost host, String entry) {
        AlertDialog chooser = (AlertDialog) Journeys.dialog();
        for (int i = 0; i < chooser.getListView().getAdapter().getCount(); i++) {
            // Each adapter item is compared with contentEquals, so a CharSequence item matches
            // even when it is not a String. The matching row is then tapped by its position.
            if (entry.contentEquals((CharSequence) chooser.getListView().getAdapter().getItem(i))) {
                Journeys.tap(host, Journeys.shownRow(host, chooser.getListView(), i));
                return;
            }
        }
        // An entry that is absent fails the test with its name instead of silently tapping
        // nothing.
        throw new AssertionError("no " + entry + " in the chooser");
    }

    /** The settlement page open on top, and the account it shows the settlement of. */
    private static String settlementAccount(AppHost host) {
        top(host, SettlementAdmin.class, "the settlement page");
        WebView web = Journeys.view(host, R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // Only the end of the path is checked, so the host part of the URL does not affect the
        // test.
        assertTrue(url, url.endsWith("hosting/settlement/settlement_partnermanager/build/index.html"));
        // the page asks the app whose settlement to show
        return ((SettlementAdmin.WebViewInterface) shadowOf(web).getJavascriptInterface("Android")).getUserId();
    }

    @Test
    public void theAdministratorChecksTheSettlementOfAHouseRepairPartner() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "sysadmin", "admin123!");
        click(host, R.id.btn_left);
        click(host, R.id.btn_partner_manager);
        choose(host, "정산확인");
        choose(host, "집 수리");
        choose(host, "제휴사 2");

        assertEquals("partner45-1@mail.example", settlementAccount(host));
    }

    @Test
    public void aPartnerChecksItsOwnSettlement() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "partner", "partner123!");
        click(host, R.id.btn_left);
        click(host, R.id.btn_partner_manager);
        choose(host, "정산 확인하기");

        assertEquals("partner", settlementAccount(host));
    }
}
