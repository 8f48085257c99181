/*
 * Robolectric tests that drive the used-clothes pickup screens as a seeded resident, starting from
 * HomeSteps.resident and opening the service by its grid label. The first test opens the request
 * screen and checks the URL its WebView loaded for the partner form, the resident's phone and the
 * unit. It then calls the JavaScript bridge's completion method as the partner page would, and
 * follows the new pickup into the list and its detail. The second test opens the list, switches to
 * the second tab, and checks a paid-out pickup's detail for its steps, the absence of a cancel
 * entry and its review button.
 */
package com.mobile.apt.villizine.homeservice;

import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.homeservice.HomeSteps.hasRow;
import static com.mobile.apt.villizine.homeservice.HomeSteps.tapRow;
import static com.mobile.apt.villizine.homeservice.HomeSteps.text;
import static com.mobile.apt.villizine.homeservice.HomeSteps.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.google.android.material.tabs.TabLayout;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.recl.view.ReclBaseView;
import com.mobile.apt.villizine.recl.view.ReclPickUpInfoDetail;
import com.mobile.apt.villizine.recl.view.ReclPickUpInfoList;
import com.mobile.apt.villizine.recl.view.ReclPickUpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Used-clothes pickup (menu 44). */
@RunWith(RobolectricTestRunner.class)
public class ReclJobsTest {

    @Test
    public void aResidentRequestsAPickupOnThePartnersFormAndFollowsIt() {
        AppHost host = HomeSteps.resident();
        HomeSteps.service(host, "의류수거");
        top(host, ReclBaseView.class, "the clothes pickup home");

        click(host, R.id.btn_pickup_request);
        top(host, ReclPickUpRequest.class, "the partner's form");
        WebView web = Journeys.view(host, R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL is checked by prefix and substrings rather than equality, so parameter order and
        // any other query parts don't matter. The URL itself is the assertion message, so a
        // failure shows what was loaded.
        assertTrue(url, url.startsWith("https://form.recl.kr?partner=vi"));
        assertTrue(url, url.contains("phone_no=01011112222"));
        assertTrue(url, url.contains("101동 101호"));

        // the partner's page reports the request through the app's bridge
        ((ReclPickUpRequest.AndroidInterface) shadowOf(web).getJavascriptInterface("AndroidInterface")).didCompleteApply();
        host.settle();
        top(host, ReclPickUpInfoList.class, "my pickups");
        // The row is waited for rather than asserted at once, because the list fills only after
        // the screen opens.
        host.until("the pickup in progress", () -> hasRow(host, R.id.pulltorefresh_listview_pickupinfo, "픽업일 확정"));

        tapRow(host, R.id.pulltorefresh_listview_pickupinfo, "픽업일 확정");
        top(host, ReclPickUpInfoDetail.class, "the pickup's detail");
        host.until("its address", () -> text(host, R.id.txtv_address).equals("서울특별시 강남구 가상로 1"));
        assertEquals("101동 101호", text(host, R.id.txtv_addressdetail));
    }

    @Test
    public void aPaidOutPickupShowsItsStepsAndOffersAReview() {
        AppHost host = HomeSteps.resident();
        HomeSteps.service(host, "의류수거");
        top(host, ReclBaseView.class, "the clothes pickup home");
        click(host, R.id.btn_pickupinfo_list);
        top(host, ReclPickUpInfoList.class, "my pickups");
        // Index 1 is the second tab, and the paid-out row is looked for only after switching to
        // it.
        Journeys.tap(host, ((TabLayout) Journeys.view(host, R.id.tab)).getTabAt(1).view);
        host.until("the paid-out pickup", () -> hasRow(host, R.id.pulltorefresh_listview_pickupinfo, "입금 완료"));

        tapRow(host, R.id.pulltorefresh_listview_pickupinfo, "입금 완료");
        top(host, ReclPickUpInfoDetail.class, "the pickup's detail");
        host.until("its steps", () -> HomeSteps.texts(host).contains("검수 완료"));
        assertTrue(HomeSteps.texts(host).toString(), HomeSteps.texts(host).contains("신청 완료"));
        // A paid-out pickup must show no cancel text anywhere on the detail. The collected texts
        // serve as the failure message.
        assertFalse(HomeSteps.texts(host).toString(), HomeSteps.texts(host).contains("취소"));
        assertEquals("후기 작성하기", text(host, R.id.btn_write_review)); // the seed's pickup has no review yet
    }
}
