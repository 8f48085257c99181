/*
 * Robolectric tests of the service homes opened from the main screen's grid. One resident session
 * opens each open service in turn. It checks the home screen's class, its three tabs and the
 * review and question tab titles, then goes back to the main screen before the next service. A
 * service not yet open must show a toast and leave the main screen on top. Two guest sessions
 * check that the grooming home's review tab lists only grooming reviews and that requesting a car
 * wash first asks for login.
 */
package com.mobile.apt.villizine.homeservice;

import static com.mobile.apt.villizine.Journeys.back;
import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.homeservice.HomeSteps.hasRow;
import static com.mobile.apt.villizine.homeservice.HomeSteps.texts;
import static com.mobile.apt.villizine.homeservice.HomeSteps.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.google.android.material.tabs.TabLayout;
import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineMain;
import com.mobile.apt.villizine.carwash_renewal.view.CarwashRenewalBaseView;
import com.mobile.apt.villizine.dogbeautycare.view.DogBeautyCareBaseView;
import com.mobile.apt.villizine.furniturerepair.view.FurnitureRepairBaseView;
import com.mobile.apt.villizine.housecleaning.view.HouseCleaningBaseView;
import com.mobile.apt.villizine.houserepair.view.HouseRepairBaseView;
import com.mobile.apt.villizine.plumbingcare.view.PlumbingCareBaseView;
import com.mobile.apt.villizine.recl.view.ReclBaseView;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The service homes on the main screen's grid, with their tabs. */
@RunWith(RobolectricTestRunner.class)
public class ServiceHomesTest {

    @Test
    public void everyOpenServiceOpensItsHomeWithIntroductionReviewsAndQuestions() {
        AppHost host = HomeSteps.resident();
        // Each pair is a grid label and the expected home screen class. The loop reads index 0 as
        // the label and index 1 as the class, so adding a pair is enough to cover another service.
        Object[][] homes = {{"세차", CarwashRenewalBaseView.class}, {"의류수거", ReclBaseView.class},
            {"집수리", HouseRepairBaseView.class}, {"배관케어", PlumbingCareBaseView.class}, {"청소", HouseCleaningBaseView.class},
            {"가구수리", FurnitureRepairBaseView.class}, {"반려견미용", DogBeautyCareBaseView.class}};
        for (Object[] home : homes) {
            HomeSteps.service(host, (String) home[0]);
            top(host, (Class<?>) home[1], "the home of " + home[0]);
            TabLayout tabs = Journeys.view(host, R.id.tab);
            // The label is the failure message, so a wrong tab count names the service.
            assertEquals(home[0].toString(), 3, tabs.getTabCount());
            assertTrue(texts(host).toString(), texts(host).containsAll(java.util.List.of("후기", "문의")));
            // Going back and checking for the main screen on every turn makes each service start
            // from the same grid.
            back(host);
            top(host, VillizineMain.class, "the main screen");
        }

        // furniture care is not open in this complex yet
        HomeSteps.service(host, "가구케어");
        assertEquals("아직 오픈되지 않은 서비스입니다.", HomeSteps.toast());
        assertTrue(host.describe(), host.top() instanceof VillizineMain);
    }

    @Test
    public void theReviewTabShowsTheReviewsOfItsOwnService() {
        AppHost host = Journeys.launch();
        HomeSteps.service(host, "반려견미용"); // open to guests too
        top(host, DogBeautyCareBaseView.class, "the grooming home");
        Journeys.tap(host, ((TabLayout) Journeys.view(host, R.id.tab)).getTabAt(1).view);

        // The row is waited for because the review list fills after the tab switch. The laundry
        // review checked next must be absent from the same list.
        host.until("its review", () -> hasRow(host, R.id.pulltorefresh_listview_review, "집에서 편하게 미용했어요."));
        assertFalse(hasRow(host, R.id.pulltorefresh_listview_review, "깨끗하게 세탁해 주셨어요.")); // the laundry's
    }

    @Test
    public void aGuestIsAskedToLogInBeforeRequestingACarWash() {
        AppHost host = Journeys.launch();
        HomeSteps.service(host, "세차");
        top(host, CarwashRenewalBaseView.class, "the car wash home");

        click(host, R.id.btn_request);
        // The login prompt is picked by its message text, and its positive button must open the
        // login screen.
        Journeys.pressDialog(host, "로그인되어 있지 않습니다. 지금 로그인하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        top(host, VillizineUserLogin.class, "the login screen");
    }
}
