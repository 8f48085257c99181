/*
 * Drives a resident through the consultation requests of three home services, house repair,
 * plumbing care and furniture repair, on a Robolectric host, from the service's home screen to the
 * request's detail page. Three helpers carry most steps: explain writes the problem text, next
 * waits until a step button is activated before clicking it, and received walks from the success
 * screen to the detail page and checks that the problem is there. Each test first waits for the
 * expected activity with top before acting on its views, so every click lands on the right screen.
 * The other tests clear the problem or skip the date or time, then check that the flow stays on
 * the same screen.
 */
package com.mobile.apt.villizine.homeservice;

import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.homeservice.HomeSteps.text;
import static com.mobile.apt.villizine.homeservice.HomeSteps.texts;
import static com.mobile.apt.villizine.homeservice.HomeSteps.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.partner.PartnerSteps;
import com.mobile.apt.villizine.calendar.VillizineCalendar;
import com.mobile.apt.villizine.furniturerepair.view.FurnitureRepairAddress;
import com.mobile.apt.villizine.furniturerepair.view.FurnitureRepairBaseView;
import com.mobile.apt.villizine.furniturerepair.view.FurnitureRepairExplanation;
import com.mobile.apt.villizine.furniturerepair.view.FurnitureRepairSchedule;
import com.mobile.apt.villizine.furniturerepair.view.FurnitureRepairSummary;
import com.mobile.apt.villizine.houserepair.view.HouseRepairAddress;
import com.mobile.apt.villizine.houserepair.view.HouseRepairBaseView;
import com.mobile.apt.villizine.houserepair.view.HouseRepairExplanation;
import com.mobile.apt.villizine.houserepair.view.HouseRepairRepairerType;
import com.mobile.apt.villizine.houserepair.view.HouseRepairSummary;
import com.mobile.apt.villizine.partner.view.CommonPartnerUserDetail;
import com.mobile.apt.villizine.plumbingcare.view.PlumbingCareAddress;
import com.mobile.apt.villizine.plumbingcare.view.PlumbingCareBaseView;
import com.mobile.apt.villizine.plumbingcare.view.PlumbingCareSelectKind;
import com.mobile.apt.villizine.plumbingcare.view.PlumbingCareSummary;
import com.mobile.apt.villizine.partner.view.VillizineReservationSuccess;
import com.mobile.apt.villizine.util.StateButton;
import com.mobile.apt.villizine.util.StateEditTextLarge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** House repair (45), plumbing care (47), furniture repair (51): consultations. */
@RunWith(RobolectricTestRunner.class)
public class RepairJobsTest {

    static void explain(AppHost host, String text) {
        // Writes into the EditText that the large state field wraps, then settles the host so the
        // screen has reacted to the new text before the caller checks a button state or clicks.
        Journeys.reach(host, ((StateEditTextLarge) Journeys.view(host, R.id.setl_explanation)).getEditText()).setText(text);
        host.settle();
    }

    static void next(AppHost host, int id) {
        // Clicking while the StateButton is not ACTIVATED would not move on, so the helper first
        // waits for activation under a description that names what it waits for. A step that never
        // activates fails here, not at a later top check.
        host.until("the next step open", () -> ((StateButton) Journeys.view(host, id)).getCurrentState() == com.mobile.apt.villizine.util.STATE.ACTIVATED);
        click(host, id);
    }

    /** The request is received, and its detail shows the problem described. */
    static void received(AppHost host, String problem) {
        // The success screen must be on top before btn_okay is clicked, because that button
        // belongs to it.
        top(host, VillizineReservationSuccess.class, "the request received");
        click(host, R.id.btn_okay);
        top(host, CommonPartnerUserDetail.class, "the request's detail");
        // The whole screen's texts are joined into one string, so the problem only has to appear
        // inside some text and need not fill a view on its own.
        host.until("the problem in the request", () -> texts(host).toString().contains(problem));
    }

    @Test
    public void aResidentAsksForAHouseRepairConsultation() {
        // The nanoTime suffix gives this run's problem text a unique value, so the check in
        // received cannot match a request left by an earlier run.
        String problem = "욕실 수도꼭지에서 물이 새요 " + System.nanoTime();
        AppHost host = houseRepairSummary(problem);
        // The address text is passed as the failure message, so a mismatch shows what the summary
        // actually displays.
        assertTrue(text(host, R.id.txtv_address), text(host, R.id.txtv_address).contains("서울특별시 강남구 가상로 1"));
        next(host, R.id.sb_request);

        received(host, problem);
    }

    /** A resident's house repair request, with any repairer, the own address and this problem, at its summary. */
    private static AppHost houseRepairSummary(String problem) {
        AppHost host = HomeSteps.resident();
        HomeSteps.service(host, "집수리");
        top(host, HouseRepairBaseView.class, "the house repair home");

        // Each step below clicks and then waits for the next activity with top, so the flow fails
        // at the first screen that does not appear.
        click(host, R.id.btn_request);
        top(host, HouseRepairRepairerType.class, "the repairer choice");
        // This choice moves straight on to the address screen without a separate next click.
        click(host, R.id.sb_donot_care);

        top(host, HouseRepairAddress.class, "the address");
        // The address step is accepted as filled in, so only its next button is needed.
        next(host, R.id.sb_next);
        top(host, HouseRepairExplanation.class, "the problem");
        explain(host, problem);
        next(host, R.id.sb_next);

        top(host, HouseRepairSummary.class, "the summary");
        return host;
    }

    @Test
    public void aHouseRepairRequestWaitsForItsProblemOnTheSummary() {
        AppHost host = houseRepairSummary("현관문이 잘 안 닫혀요");
        // The summary's own explanation field is blanked; that should switch the request button
        // back off.
        explain(host, ""); // the problem erased here
        // A plain click is used here because next would wait for an activation that must never
        // come.
        click(host, R.id.sb_request);
        assertTrue(host.describe(), host.top() instanceof HouseRepairSummary);
        // The button state is checked as well as the screen, so the test proves the request is
        // blocked and not merely slow.
        assertEquals(com.mobile.apt.villizine.util.STATE.NOT_ACTIVATED, ((StateButton) Journeys.view(host, R.id.sb_request)).getCurrentState());
    }

    /** A picture picked, seen on the summary, then put back in the album: the request goes without it. */
    @Test
    public void aHouseRepairRequestLeavesOutThePicturePutBack() throws Exception {
        String problem = "베란다 창문이 안 열려요 " + System.nanoTime();
        AppHost host = houseRepairSummary(problem);
        // Back from the summary returns to the explanation screen, where the picture is attached.
        Journeys.back(host);
        top(host, HouseRepairExplanation.class, "the problem");
        click(host, R.id.imgv_album);
        // One picture is picked and carried to the summary.
        Journeys.pickPictures(host, "window.jpg");
        next(host, R.id.sb_next);
        top(host, HouseRepairSummary.class, "the summary with the picture");

        Journeys.back(host);
        top(host, HouseRepairExplanation.class, "the problem");
        click(host, R.id.imgv_album);
        // Picking again with no file names leaves the album selection empty, which removes the
        // earlier picture.
        Journeys.pickPictures(host);
        next(host, R.id.sb_next);
        top(host, HouseRepairSummary.class, "the summary");
        next(host, R.id.sb_request);

        received(host, problem);
        // On the detail page the first content image stays GONE, so the request was sent without
        // the picture.
        assertEquals(android.view.View.GONE, Journeys.view(host, R.id.imgv_contents1).getVisibility());
    }

    @Test
    public void aResidentAsksForAPlumbingConsultation() {
        String problem = "싱크대 물이 안 내려가요 " + System.nanoTime();
        AppHost host = HomeSteps.resident();
        HomeSteps.service(host, "배관케어");
        top(host, PlumbingCareBaseView.class, "the plumbing home");

        click(host, R.id.btn_request);
        top(host, PlumbingCareSelectKind.class, "the kind of work");
        Spinner kinds = Journeys.view(host, R.id.spinner_carekind);
        // The spinner fills its kinds after the screen opens, so the test waits until index 2
        // exists before selecting it.
        host.until("the kinds", () -> kinds.getAdapter() != null && kinds.getAdapter().getCount() > 2);
        Journeys.reach(host, kinds).setSelection(2); // 변기 막힘
        host.settle();
        explain(host, problem);
        next(host, R.id.sb_next);

        top(host, PlumbingCareAddress.class, "the address");
        next(host, R.id.sb_next);
        top(host, PlumbingCareSummary.class, "the summary");
        // The summary shows the kind chosen by index 2 on the first screen.
        assertEquals("변기 막힘", text(host, R.id.txtv_carekind));
        next(host, R.id.sb_request);

        received(host, problem);
    }

    @Test
    public void aResidentAsksForAFurnitureRepairOnADayAndTime() {
        String problem = "소파 다리가 부러졌어요 " + System.nanoTime();
        AppHost host = HomeSteps.resident();
        HomeSteps.service(host, "가구수리");
        top(host, FurnitureRepairBaseView.class, "the furniture repair home");

        click(host, R.id.btn_request);
        top(host, FurnitureRepairAddress.class, "the address");
        next(host, R.id.sb_next);
        top(host, FurnitureRepairExplanation.class, "the problem");
        explain(host, problem);
        next(host, R.id.sb_next);

        top(host, FurnitureRepairSchedule.class, "the schedule");
        click(host, R.id.ly_select_date);
        top(host, VillizineCalendar.class, "the calendar");
        // The first open day on or after today is used, because the calendar disables days outside
        // the booking window.
        java.time.LocalDate day = PartnerSteps.firstOpenDay(host, java.time.LocalDate.now());
        PartnerSteps.tapDay(host, day);
        click(host, R.id.btn_select);
        top(host, FurnitureRepairSchedule.class, "the schedule");
        // The schedule shows the chosen day in LocalDate.toString form, year-month-day.
        assertEquals(day.toString(), text(host, R.id.txtv_date_selected));
        click(host, R.id.ly_select_time);
        top(host, com.mobile.apt.villizine.furniturerepair.view.SelectTime.class, "the start times");
        // Taps the container of the afternoon list's row that reads 14:00; that choice closes the
        // time screen.
        HomeSteps.tapInRow(host, R.id.rv_pm, "14:00", R.id.container);
        top(host, FurnitureRepairSchedule.class, "the schedule");
        // The 24-hour choice 14:00 comes back on the schedule in the screen's own afternoon
        // wording.
        assertEquals("오후 2시", text(host, R.id.txtv_time_selected));
        next(host, R.id.sb_next);

        top(host, FurnitureRepairSummary.class, "the summary");
        next(host, R.id.sb_request);
        received(host, problem);
    }

    @Test
    public void aFurnitureRepairWaitsForItsProblemAndADayInItsWindow() {
        AppHost host = HomeSteps.resident();
        HomeSteps.service(host, "가구수리");
        click(host, R.id.btn_request);
        top(host, FurnitureRepairAddress.class, "the address");
        next(host, R.id.sb_next);

        top(host, FurnitureRepairExplanation.class, "the problem");
        // Plain click instead of next, because the button must stay inactive.
        click(host, R.id.sb_next); // nothing described yet
        explain(host, "의자 다리가 흔들려요");
        explain(host, "");
        click(host, R.id.sb_next); // described, then erased
        // Both attempts, never described and described then erased, leave the explanation screen
        // on top.
        assertTrue(host.describe(), host.top() instanceof FurnitureRepairExplanation);
        explain(host, "의자 다리가 흔들려요");
        next(host, R.id.sb_next);

        top(host, FurnitureRepairSchedule.class, "the schedule");
        click(host, R.id.ly_select_date);
        top(host, VillizineCalendar.class, "the calendar");
        click(host, R.id.btn_select);
        // Confirming the calendar with no day tapped only shows a toast asking for a date and
        // keeps the calendar open.
        assertEquals("날짜를 선택해주세요", HomeSteps.toast());
        java.time.LocalDate today = java.time.LocalDate.now();
        assertFalse(PartnerSteps.dayCell(host, today.plusDays(1)).isEnabled()); // two days ahead at the soonest
        assertFalse(PartnerSteps.dayCell(host, today.plusDays(31)).isEnabled()); // a month ahead at the latest
        PartnerSteps.tapDay(host, PartnerSteps.firstOpenDay(host, today));
        click(host, R.id.btn_select);

        top(host, FurnitureRepairSchedule.class, "the schedule");
        click(host, R.id.sb_next); // a day but no time
        // With a date but no start time, next does not leave the schedule screen.
        assertTrue(host.describe(), host.top() instanceof FurnitureRepairSchedule);
    }
}
