/*
 * Drives the demo parking company's screens as a logged-in resident: reserving and cancelling
 * visitor cars, entry and exit lists, and the visitor-car notification switch.
 * residentOnParkingCompany opens the screen each test starts from; rows walks every visible
 * ListView under the top window and joins each adapter row's texts, and shows asks whether any
 * such row holds all given texts. Tests wait on shows because the lists fill after server answers,
 * and book chains form, confirm dialogs and the return to the reservation list.
 */
package com.mobile.apt.villizine.parking;

import static com.mobile.apt.villizine.Journeys.back;
import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.Journeys.pressDialog;
import static com.mobile.apt.villizine.Journeys.type;
import static com.mobile.apt.villizine.Journeys.view;
import static com.mobile.apt.villizine.parking.ParkingJobsTest.carNumber;
import static com.mobile.apt.villizine.parking.ParkingJobsTest.fourMore;
import static com.mobile.apt.villizine.parking.ParkingJobsTest.recentCars;
import static com.mobile.apt.villizine.parking.ParkingJobsTest.row;
import static com.mobile.apt.villizine.parking.ParkingJobsTest.text;
import static com.mobile.apt.villizine.parking.ParkingJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs of the demo complex "1", whose parking company "demo" answers apt_parking_demo.jsp:
 * reserve and cancel a visitor car, entry/exit history, entry/exit notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingCompanyJobsTest {

    /** The app from its start, the resident logged in, on the parking company's screen (main-screen button). */
    static AppHost residentOnParkingCompany() {
        // The full app is launched and logged in, unlike a direct Intent, so the main screen's
        // parking button is what opens the company screen.
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "resident", "resident123!");
        click(host, R.id.btn_parking);
        host.until("the parking company screen", () -> host.top() instanceof VillizineParkingCompanyMain);
        return host;
    }

    /** The rows every list on the screen shows, each as its texts joined. */
    static List<String> rows(AppHost host) {
        List<String> out = new ArrayList<>();
        // Starts at the decor view so lists inside any page or layout of the top activity are
        // found.
        collectRows(host.top().getWindow().getDecorView(), out);
        return out;
    }

    private static void collectRows(View v, List<String> out) {
        // A ListView's own visibility is checked, not its ancestors', and its children are not
        // walked further: rows come from the adapter instead.
        if (v instanceof ListView && v.getVisibility() == View.VISIBLE) {
            ListView list = (ListView) v;
            // getView with no convertView builds every row, including those scrolled off screen,
            // so a reservation low in the list is still found.
            for (int p = 0; p < list.getAdapter().getCount(); p++) {
                // Header and footer items, such as those a pull-to-refresh list adds, are skipped
                // so only data rows count.
                if (list.getAdapter().getItemViewType(p) != android.widget.AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
                    out.add(String.join(" ", AppHost.texts(list.getAdapter().getView(p, null, list))));
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectRows(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * A row matches only if it contains every text, e.g. a car number and its duration on the same
     * line; with no texts given, any row at all matches.
     */
    static boolean shows(AppHost host, String... texts) {
        for (String row : rows(host)) {
            boolean all = true;
            for (String t : texts) {
                all &= row.contains(t);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as on a phone: the chips' widths decide their rows
    public void reserveAndCancelAVisitorCarWithTheParkingCompany() {
        AppHost host = residentOnParkingCompany();
        String car = carNumber("사");
        // The wait ends once the free-hours gauge text has loaded, shown by its trailing percent
        // sign.
        host.until("the free hours left", () -> text(host, R.id.txtv_progresspercent).endsWith("%"));

        click(host, R.id.btn_VisitRegist);
        host.until("this month's reservations", () -> host.top() instanceof VillizineParkingCompanyVisitList
                && shows(host, "56다7890"));
        book(host, car);

        // a long press on the row cancels it
        ListView list = ((PullToRefreshListView) view(host, R.id.listview_parking_company_visit_list)).getRefreshableView();
        // The row index from the adapter is turned into the on-screen row, which is the view that
        // takes the long press.
        int p = row(list, car);
        Journeys.reach(host, Journeys.shownRow(host, list, p)).performLongClick();
        // The long click posts its dialog; settling first lets pressDialog find it.
        host.settle();
        pressDialog(host, "방문 예약을 취소 하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        pressDialog(host, "예약취소 되었습니다.", DialogInterface.BUTTON_POSITIVE);
        // The seeded car still listed shows the list reloaded, and the cancelled car alone is
        // gone.
        host.until("the list without it", () -> shows(host, "56다7890") && !shows(host, car));

        List<String> cars = fourMore(car, c -> book(host, c)); // the form keeps the last five as chips
        click(host, R.id.btn_visit_reg);
        host.until("the form with the recent cars", () -> host.top() instanceof VillizineParkingCompanyVisitRegistration);
        // The form's chips must show the cars returned by fourMore, as the form keeps the last
        // five entered.
        recentCars(host, cars);
    }

    /** Reserves a visitor car for today through the form, from the list of reservations. */
    private static void book(AppHost host, String car) {
        click(host, R.id.btn_visit_reg);
        host.until("the reservation form", () -> host.top() instanceof VillizineParkingCompanyVisitRegistration);
        // The form fills the resident's building and unit itself; the test only types the car
        // number.
        assertEquals("101동 101호", text(host, R.id.txt_dongho));
        type(host, R.id.edit_carnumber, car);
        click(host, R.id.btn_Rsgist);
        pressDialog(host, "방문 예약을 하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        pressDialog(host, "방문예약 되었습니다.", DialogInterface.BUTTON_POSITIVE);
        // The new row must carry both the car and the one-day duration, so a bare number match
        // elsewhere does not end the wait.
        host.until("the reservation listed", () -> host.top() instanceof VillizineParkingCompanyVisitList
                && shows(host, car, "하루"));
    }

    @Test
    public void seeTheEntriesAndExitsOfVisitorAndHouseholdCars() {
        AppHost host = residentOnParkingCompany();

        click(host, R.id.btn_InoutHistory);
        host.until("the visitor cars' entries and exits", () -> host.top() instanceof VillizineParkingCompanyInOutList
                && shows(host, "56다7890"));
        // Each control must be seen on screen; the resource entry name as message tells which one
        // failed.
        for (int id : new int[] {R.id.viewpager_parking_conpany_list, R.id.btn_visit_list, R.id.btn_parking_list, R.id.btn_push_onoff}) {
            assertTrue(host.top().getResources().getResourceEntryName(id), Journeys.seen(host, view(host, id)));
        }
        click(host, R.id.btn_parking_list);
        host.until("the household cars' entries", () -> shows(host, "12가3456", "입차"));
        // The household tab lists its own car entering and no longer shows the visitor car.
        assertFalse(shows(host, "56다7890"));
    }

    @Test
    public void turnVisitorCarNotificationsOffAndOnAgain() {
        AppHost host = residentOnParkingCompany();
        click(host, R.id.btn_InoutHistory);
        host.until("the entry/exit list", () -> host.top() instanceof VillizineParkingCompanyInOutList
                && view(host, R.id.btn_push_onoff).getVisibility() == View.VISIBLE);
        // The switch's tag holds the on or off constant, which is what its state is read from.
        assertEquals(VillizineParkingCompanyInOutList.PUSH_PARKING_ON, view(host, R.id.btn_push_onoff).getTag());

        click(host, R.id.btn_push_onoff);
        assertEquals("방문차량 입출차 알림을 받지 않습니다.", toast());
        // the server keeps it: the list opened again shows the switch off
        back(host);
        click(host, R.id.btn_InoutHistory);
        host.until("the list again", () -> host.top() instanceof VillizineParkingCompanyInOutList
                && Integer.valueOf(VillizineParkingCompanyInOutList.PUSH_PARKING_OFF).equals(view(host, R.id.btn_push_onoff).getTag()));

        click(host, R.id.btn_push_onoff);
        assertEquals("방문차량 입출차 알림을 받습니다.", toast());
        // The second click turns notifications back on, leaving the account as it was for other
        // tests.
        assertTrue(Integer.valueOf(VillizineParkingCompanyInOutList.PUSH_PARKING_ON).equals(view(host, R.id.btn_push_onoff).getTag()));
    }
}
