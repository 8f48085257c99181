/*
 * Drives the community screens under Robolectric through AppHost and checks the edge rules of
 * booking. A slot that a second session books while the first still shows it free is refused.
 * Priced slots and memberships go through the payment screen, and an unpaid membership later shows
 * as cancelled in past use. The guest-house calendar colours holidays red and caps nights, and a
 * seat holder can move to another free seat. Each test opens its own session with openCenter and
 * steps through screens with click, confirm and until, which waits for a condition on the top
 * activity. Shared helpers come from CommunityJobsTest.
 */
package com.mobile.apt.villizine.community;

import static com.mobile.apt.villizine.Journeys.back;
import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.community.CommunityJobsTest.bookGolf;
import static com.mobile.apt.villizine.community.CommunityJobsTest.buyMembership;
import static com.mobile.apt.villizine.community.CommunityJobsTest.clickText;
import static com.mobile.apt.villizine.community.CommunityJobsTest.confirm;
import static com.mobile.apt.villizine.community.CommunityJobsTest.day;
import static com.mobile.apt.villizine.community.CommunityJobsTest.openCenter;
import static com.mobile.apt.villizine.community.CommunityJobsTest.openFacilityFor;
import static com.mobile.apt.villizine.community.CommunityJobsTest.row;
import static com.mobile.apt.villizine.community.CommunityJobsTest.shown;
import static com.mobile.apt.villizine.community.CommunityJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.aptcommunity.VillizineAptCommunity;
import com.mobile.apt.villizine.aptcommunity.VillizineAptCommunityReservation;
import com.mobile.apt.villizine.aptcommunity.VillizineAptCommunityReservationList;
import com.mobile.apt.villizine.community.view.CommunityDetail;
import com.mobile.apt.villizine.community.view.CommunityDoorOpen;
import com.mobile.apt.villizine.community.view.CommunityGuestHouseReservation;
import com.mobile.apt.villizine.community.view.CommunityMembershipSummary;
import com.mobile.apt.villizine.community.view.CommunityReservation;
import com.mobile.apt.villizine.community.view.CommunitySeatReservation;
import com.mobile.apt.villizine.community.view.VillizineCommunityBase;
import com.mobile.apt.villizine.payment.view.VillizinePayment;
import com.mobile.apt.villizine.util.VillizineCustomChip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;

/** Rules the community jobs rest on, the door lock screen and the older screens. */
@RunWith(RobolectricTestRunner.class)
public class CommunityRulesTest {

    /**
     * Returns the strings AppHost.texts gathers from the top activity's whole decor view, so
     * checks can match any label without knowing which view holds it.
     */
    private static List<String> texts(AppHost host) {
        return AppHost.texts(host.top().getWindow().getDecorView());
    }

    /** The chip showing the time at the place, on the booking screen. */
    private static VillizineCustomChip chip(AppHost host, String place, String time) {
        // Narrows the search to the row for this place and time first, so the same time label
        // under another place is not picked up; the cast throws ClassCastException if the found
        // view is not a chip.
        View zone = row(host, place, time);
        return (VillizineCustomChip) CommunityJobsTest.find(zone, time);
    }

    @Test
    public void aSlotNeedsATimeAndOneTakenMeanwhileIsRefused() {
        AppHost first = openCenter("resident", "resident123!");
        openFacilityFor(first, "골프연습장", "홍길동");
        // Waits for both the screen class and a bay label, since the activity can be on top before
        // its slot list has loaded.
        first.until("the slots", () -> first.top() instanceof CommunityReservation && texts(first).contains("1번 타석"));
        CommunityJobsTest.choosePeople(first, "1명");
        click(first, R.id.btn_reservation); // no time chosen yet
        // The toast asks for all items to be chosen, which proves a time is still required after
        // the head count is set.
        assertEquals("모든 항목을 선택해주세요", toast());

        // someone else books the first free hour while this screen still shows it free
        AppHost other = openCenter("resident", "resident123!");
        // A second session on the same account books the first free hour of the same bay and gives
        // back its time label; the first screen has not reloaded, so it still shows that time
        // free.
        String time = bookGolf(other, "1번 타석");

        Journeys.tap(first, chip(first, "1번 타석", time));
        click(first, R.id.btn_reservation);
        // The clash is only caught after confirming, so the refusal message must appear then and
        // the screen must stay on CommunityReservation.
        confirm(first, "예약하시겠습니까?");
        assertNotNull(first.describe(), shown("이미 예약된 시간입니다."));
        assertTrue(first.top() instanceof CommunityReservation);
    }

    @Test
    public void aSlotWithAPriceIsPaidThroughThePaymentService() {
        AppHost host = openCenter("resident", "resident123!");
        openFacilityFor(host, "피트니스", "홍길동");
        buyMembership(host, "PT 1회 예약"); // a membership that books a slot
        host.until("the slots", () -> host.top() instanceof CommunityReservation && texts(host).contains("PT룸"));
        String time = CommunityJobsTest.pickFirstFreeSlot(host, "PT룸");
        click(host, R.id.btn_reservation);
        // The confirm dialog is matched by its price text, showing the slot carries a 20,000 won
        // charge before payment starts.
        confirm(host, "20,000원");
        host.until("the payment screen", () -> host.top() instanceof VillizinePayment && texts(host).contains("20,000원 결제"));

        // Primes the payment library's stub to answer the next request with a done event for
        // 20000, so pressing pay completes instead of closing unpaid as in the membership test.
        kr.co.cyvebex.android.Cyvebex.setNextRequestDone("{\"event\":\"done\",\"data\":{\"receipt_id\":\"rcpt-pt\",\"status\":1,"
                + "\"price\":20000,\"receipt_url\":\"https://receipt.example/rcpt-pt\",\"purchased_at\":\"2024-01-01 10:00:00\"}}");
        click(host, R.id.btn_payment);
        host.until("the success screen", () -> host.top() instanceof com.mobile.apt.villizine.community.view.CommunityReservationSuccess);
        click(host, R.id.btn_okay);
        // Joining the texts lets the booked time match even when it sits inside a longer label.
        host.until("the slot's detail", () -> host.top() instanceof CommunityDetail && String.join(" ", texts(host)).contains(time));
        // The amount is expected unformatted as 20000원; scrolledTo keeps scrolling until the
        // finder returns a view, since the price row need not be on screen at first.
        assertNotNull(host.describe(), CommunityJobsTest.scrolledTo(host, () -> CommunityJobsTest.find(host.top().getWindow().getDecorView(), "20000원")));
    }

    @Test
    public void anUnpaidMembershipIsGivenBack() {
        AppHost host = openCenter("resident", "resident123!");
        openFacilityFor(host, "피트니스", "홍영희");
        buyMembership(host, "피트니스 1개월 회원권");
        host.until("the summary", () -> host.top() instanceof CommunityMembershipSummary);
        click(host, R.id.btn_next);
        confirm(host, "예약 내용을 확인한 뒤 신청해 주세요.");
        host.until("the payment screen", () -> host.top() instanceof VillizinePayment && texts(host).contains("30,000원 결제"));
        click(host, R.id.btn_payment); // the payment service closes unpaid
        // With no primed response the payment screen stays on top, and backing out leaves the
        // membership unpaid.
        assertTrue(host.top() instanceof VillizinePayment);
        back(host);
        host.until("back on the summary", () -> host.top() instanceof CommunityMembershipSummary);

        LocalDate today = LocalDate.now();
        // The expected period runs from today to the day before the same date next month; a start
        // on the 15th gives an end on the 14th of the next month.
        String range = today.format(java.time.format.DateTimeFormatter.ofPattern("yyyy.MM.dd")) + " ~ "
                + today.plusMonths(1).minusDays(1).format(java.time.format.DateTimeFormatter.ofPattern("yyyy.MM.dd"));
        AppHost lists = openCenter("resident", "resident123!");
        clickText(lists, "과거 이용 내역");
        // A fresh session opens past use, where the unpaid membership must appear as a fitness row
        // with that period, marked as cancelled.
        lists.until("the given-back membership", () -> row(lists, "피트니스", range, "취소 완료") != null);
    }

    @Test
    public void theGuestHouseCalendarShowsHolidaysAndKeepsTheMonthlyLimit() {
        AppHost host = openCenter("resident", "resident123!");
        openFacilityFor(host, "게스트하우스", "홍길동");
        buyMembership(host, "게스트하우스 1박");
        host.until("the rooms", () -> host.top() instanceof CommunityGuestHouseReservation && texts(host).contains("101호"));
        click(host, R.id.txtv_date_select);
        // The 10th of next month is always within the three months shown, and three nights from it
        // stay inside that month.
        LocalDate in = LocalDate.now().plusMonths(1).withDayOfMonth(10);
        // Waits for the sheet and for the tagged day cell, because the sheet can show before its
        // days are built.
        host.until("the calendar", () -> shown("날짜를 선택해주세요.") != null
                && shown("날짜를 선택해주세요.").getWindow().getDecorView().findViewWithTag(day(in)) != null);
        View sheet = shown("날짜를 선택해주세요.").getWindow().getDecorView();

        // public holidays (public_data.jsp) of this year are red in the three months shown
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        String holiday = null;
        for (String md : new String[] {"0101", "0301", "0505", "0815", "1003", "1225"}) {
            LocalDate d = LocalDate.parse(first.getYear() + md, java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            // Keeps the first month-day of the current year that is not past and falls before the
            // first day of the month three months on. Starting in April, only 0505 qualifies: 0101
            // and 0301 are past, and 0815 is after the end of June.
            if (holiday == null && !d.isBefore(LocalDate.now()) && d.isBefore(first.plusMonths(3))) {
                holiday = day(d);
            }
        }
        // When none is in range, for example late in December after 1225 has passed, the colour
        // check is skipped.
        if (holiday != null) {
            assertEquals(Color.RED, ((TextView) sheet.findViewWithTag(holiday)).getCurrentTextColor());
        }

        // three nights in one month are more than the household has left (2 a month)
        Journeys.tap(host, sheet.findViewWithTag(day(in)));
        Journeys.tap(host, sheet.findViewWithTag(day(in.plusDays(3))));
        assertNotNull(shown("예약 잔여 횟수"));
    }

    @Test
    public void aSeatHolderMovesToAnotherFreeSeat() {
        AppHost host = openCenter("resident", "resident123!");
        openFacilityFor(host, "독서실", "홍영희");
        buyMembership(host, "독서실 1개월 좌석");
        host.until("the seats", () -> host.top() instanceof CommunitySeatReservation && String.join(" ", texts(host)).contains("잔여 좌석"));
        // The free seats are read before booking so that two different ones are known; fewer than
        // two makes free[1] throw.
        String[] free = freeSeats(host);
        clickText(host, free[0]);
        click(host, R.id.btn_next);
        click(host, R.id.btn_next);
        confirm(host, "예약 내용을 확인한 뒤 신청해 주세요.");
        click(host, R.id.btn_okay);
        host.until("the seat's detail", () -> host.top() instanceof CommunityDetail && texts(host).contains(free[0]));

        // This button reopens the seat screen in change mode, recognised by its seat-change label.
        click(host, R.id.btn_seat_changeable);
        host.until("the seats again", () -> host.top() instanceof CommunitySeatReservation && texts(host).contains("좌석 변경하기"));
        clickText(host, free[1]);
        click(host, R.id.btn_next);
        host.until("the detail, moved", () -> host.top() instanceof CommunityDetail && texts(host).contains(free[1]));
        // The move is confirmed both by the detail showing the new seat and by the seat-changed
        // toast.
        assertEquals("좌석이 변경되었습니다.", toast());
    }

    /** The seats shown free (black), in order. */
    private static String[] freeSeats(AppHost host) {
        // A seat counts as free when its text colour equals vzBlack; only A-1 to A-3 are checked,
        // and their order is kept, so free[0] is the lowest free seat.
        int black = host.top().getResources().getColor(R.color.vzBlack);
        return java.util.stream.Stream.of("A-1", "A-2", "A-3")
                .filter(s -> ((TextView) CommunityJobsTest.find(host.top().getWindow().getDecorView(), s)).getCurrentTextColor() == black)
                .toArray(String[]::new);
    }

    @Test
    public void theOfficeUnlocksAndLocksADoor() {
        AppHost host = openCenter("office", "office123!");
        confirm(host, "동/호 정보를 입력해주세요"); // the office has no flat of its own: a reminder only
        assertTrue(Journeys.view(host, R.id.btn_etc1).isShown()); // the header's admin button
        click(host, R.id.btn_etc1);
        // Waits for a named door row, since the door list fills in after the screen opens.
        host.until("the doors", () -> host.top() instanceof CommunityDoorOpen && row(host, "피트니스 출입문") != null);
        // The unlock and lock buttons are looked up inside that door's own row, and each press
        // must give its own toast, door opened and then door locked.
        Journeys.tap(host, row(host, "피트니스 출입문").findViewById(R.id.btn_unlock));
        assertEquals("문이 열렸습니다.", toast());
        Journeys.tap(host, row(host, "피트니스 출입문").findViewById(R.id.btn_lock));
        assertEquals("문이 잠겼습니다.", toast());
    }

    @Test
    public void theScreensWithoutARouteOpen() {
        AppHost host = openCenter("resident", "resident123!");
        // built, no route: started as their menu would be
        host.start(new Intent(host.top(), VillizineAptCommunity.class));
        host.until("the older menu", () -> host.top() instanceof VillizineAptCommunity);
        click(host, R.id.ly_aptcommunitytabletennis); // the panel of code 02, the one the server lists
        host.until("its booking screen", () -> host.top() instanceof VillizineAptCommunityReservation);
        back(host);
        host.until("the menu again", () -> host.top() instanceof VillizineAptCommunity);
        click(host, R.id.txt_aptcommunitylist);
        host.until("its reservation list", () -> host.top() instanceof VillizineAptCommunityReservationList);

        // the entrance QR page (html/qr.html) of the resident
        host.start(new Intent(host.top(), com.mobile.apt.villizine.community.view.CommunityQRCode.class));
        android.webkit.WebView web = Journeys.view(host, R.id.webview);
        // Only the end of the loaded URL is checked, through Robolectric's WebView shadow.
        assertTrue(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl().endsWith("html/qr.html"));
    }
}
