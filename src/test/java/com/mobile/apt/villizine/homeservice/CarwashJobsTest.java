/*
 * Drives the renewed car-wash booking of a resident. The resident chooses one of their cars, then
 * a product offered for it, then the address with where the car and its key are. Next come a day
 * and time, the summary, payment, and finally the order in the resident's reservation list. Other
 * tests register and delete a car, check the refusals of the address step (no car spot, an area
 * outside the service) and of the schedule (Sundays, no time picked), and check that leaving the
 * product screen by the header's back drops the chosen product. pickFirstOpenDay walks the day
 * strip until some day opens its times, and the dog grooming test reuses it.
 */
package com.mobile.apt.villizine.homeservice;

import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.Journeys.type;
import static com.mobile.apt.villizine.homeservice.HomeSteps.row;
import static com.mobile.apt.villizine.homeservice.HomeSteps.tapRow;
import static com.mobile.apt.villizine.homeservice.HomeSteps.text;
import static com.mobile.apt.villizine.homeservice.HomeSteps.texts;
import static com.mobile.apt.villizine.homeservice.HomeSteps.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.carwash_renewal.view.CarwashRenewalAddress;
import com.mobile.apt.villizine.carwash_renewal.view.CarwashRenewalBaseView;
import com.mobile.apt.villizine.carwash_renewal.view.CarwashRenewalCarList;
import com.mobile.apt.villizine.carwash_renewal.view.CarwashRenewalProductSelect;
import com.mobile.apt.villizine.carwash_renewal.view.CarwashRenewalRegisterCar;
import com.mobile.apt.villizine.carwash_renewal.view.CarwashRenewalSchedule;
import com.mobile.apt.villizine.carwash_renewal.view.CarwashRenewalSummary;
import com.mobile.apt.villizine.partner.view.CommonUserReservationList;
import com.mobile.apt.villizine.util.StateEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Car wash at my parking spot (menu 43). */
@RunWith(RobolectricTestRunner.class)
public class CarwashJobsTest {

    @Test
    public void aResidentBooksACarWashForHisCarAndPays() {
        AppHost host = HomeSteps.resident();
        HomeSteps.service(host, "세차");
        top(host, CarwashRenewalBaseView.class, "the car wash home");

        click(host, R.id.btn_request);
        top(host, CarwashRenewalCarList.class, "my cars");
        // The resident's seeded car. Its row opens the product screen with the products offered
        // for that car.
        tapRow(host, R.id.rv_car_list, "12가3456");

        top(host, CarwashRenewalProductSelect.class, "the products");
        host.until("the products of a small sedan", () -> HomeSteps.rows(host, R.id.rv_service_list).contains("외부 세차"));
        tapRow(host, R.id.rv_service_list, "외부 세차");
        click(host, R.id.sb_next);

        top(host, CarwashRenewalAddress.class, "the address");
        // The address screen first shows a dialog about the service areas, and it must be accepted
        // before the address fills in.
        Journeys.pressDialog(host, "서비스 가능 지역", DialogInterface.BUTTON_POSITIVE);
        // The address fills in asynchronously after the dialog, so the test waits for it to be
        // non-empty before typing the car's spot and the key's place.
        host.until("the address", () -> !text(host, R.id.txtv_address).isEmpty());
        type(host, R.id.edt_car_location, "지하 2층 B-12");
        type(host, R.id.edt_carkey_location, "현관 신발장");
        click(host, R.id.sb_next);

        top(host, CarwashRenewalSchedule.class, "the schedule");
        // The strip's first day may be closed, so the shared helper tries the days in turn until
        // one shows its times.
        pickFirstOpenDay(host);
        RecyclerView times = Journeys.view(host, R.id.rv_time);
        host.until("the times", () -> times.getAdapter() != null);
        // Waiting for the adapter alone is enough, because row() binds every item itself to find
        // the 10:00 slot.
        tapRow(host, R.id.rv_time, "10:00");
        click(host, R.id.sb_next);

        top(host, CarwashRenewalSummary.class, "the summary");
        host.until("the service's name", () -> text(host, R.id.txtv_service).contains("외부 세차"));
        assertEquals("12가3456", text(host, R.id.txtv_carnumber));
        assertEquals("현관 신발장", text(host, R.id.txtv_carkey));
        click(host, R.id.chb_agree);
        click(host, R.id.sb_payment);

        // 25,000 is the external wash's price as the payment screen shows it, with the thousands
        // comma.
        HomeSteps.payAndSeeTheOrderReceived(host, "25,000");
        assertTrue(host.describe(), texts(host).contains("외부 세차")); // the service's name, here and in my list
        // Back from the order detail leads to the reservation list, a pull-to-refresh list whose
        // row shows the product in brackets.
        Journeys.back(host);
        host.until("my car wash", () -> host.top() instanceof CommonUserReservationList && HomeSteps.hasRow(host, R.id.pulltorefresh_listview, "(외부 세차)"));
    }

    @Test
    public void aResidentRegistersACarByBrandAndModelAndDeletesIt() {
        // A plate that changes from run to run: a fixed prefix plus 1000 + nanoTime % 9000. The
        // new car's row can then be found and deleted without touching the seeded 12가3456.
        String number = "34나" + (1000 + System.nanoTime() % 9000);
        AppHost host = HomeSteps.resident();
        HomeSteps.service(host, "세차");
        top(host, CarwashRenewalBaseView.class, "the car wash home");
        click(host, R.id.btn_request);
        top(host, CarwashRenewalCarList.class, "my cars");
        click(host, R.id.btn_add_car);

        top(host, CarwashRenewalRegisterCar.class, "the car registration");
        HomeSteps.pick(host, R.id.spinner_brand, "기아");
        HomeSteps.pick(host, R.id.spinner_carmodel, "쏘렌토");
        // The chosen model sets the car's type and size. The type is waited on because it arrives
        // after the model is picked.
        host.until("its size and type", () -> text(host, R.id.txtv_cartype).equals("SUV"));
        assertEquals("중형", text(host, R.id.txtv_carsize));
        // A plate too short for the app's format. Registering it must be refused with a toast.
        Journeys.reach(host, ((StateEditText) Journeys.view(host, R.id.set_car_number)).getEditText()).setText("34나12");
        click(host, R.id.btn_register_car);
        assertEquals("올바른 차량 번호 형식으로 입력해주세요", HomeSteps.toast());
        Journeys.reach(host, ((StateEditText) Journeys.view(host, R.id.set_car_number)).getEditText()).setText(number);
        click(host, R.id.btn_register_car);
        // Registering asks to confirm the brand and model before the car is saved.
        Journeys.pressDialog(host, "기아 쏘렌토", DialogInterface.BUTTON_POSITIVE);

        top(host, CarwashRenewalCarList.class, "my cars");
        host.until("the new car", () -> HomeSteps.rows(host, R.id.rv_car_list).contains(number));
        // The delete button sits inside the new car's row, so it is reached through tapInRow
        // rather than by an id on the screen.
        HomeSteps.tapInRow(host, R.id.rv_car_list, number, R.id.btn_delete);
        Journeys.pressDialog(host, number + " 차량을 삭제하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        host.until("the car gone", () -> !HomeSteps.rows(host, R.id.rv_car_list).contains(number));
        // Only the new car goes; the seeded car that the other tests rely on stays.
        assertTrue(HomeSteps.rows(host, R.id.rv_car_list).contains("12가3456"));
    }

    /**
     * Walks the refusals between the address and the schedule. The address step wants the car's
     * spot and an address inside a service area. The schedule refuses Sundays and wants a time.
     */
    @Test
    public void theAddressAndScheduleStepsStopWhatTheServiceCannotDo() {
        AppHost host = HomeSteps.resident();
        HomeSteps.service(host, "세차");
        click(host, R.id.btn_request);
        top(host, CarwashRenewalCarList.class, "my cars");
        tapRow(host, R.id.rv_car_list, "12가3456");
        host.until("the products", () -> HomeSteps.rows(host, R.id.rv_service_list).contains("내외부 세차"));
        tapRow(host, R.id.rv_service_list, "내외부 세차");
        click(host, R.id.sb_next);
        top(host, CarwashRenewalAddress.class, "the address");
        Journeys.pressDialog(host, "서비스 가능 지역", DialogInterface.BUTTON_POSITIVE);

        // no spot for the car yet
        click(host, R.id.sb_next);
        assertEquals("차량 위치 상세 주소를 입력하셔야 다음 단계로 넘어갈 수 있습니다.", HomeSteps.toast());

        // an address outside the service's areas
        click(host, R.id.btn_select_address);
        // Feeds the address search a picked address with its area code, as the search page would.
        HomeSteps.searchAddress(host, "부산광역시 해운대구 가상로 9", "2635010100");
        top(host, CarwashRenewalAddress.class, "the address");
        assertEquals("부산광역시 해운대구 가상로 9", text(host, R.id.txtv_address));
        type(host, R.id.edt_car_location, "지상 주차장");
        type(host, R.id.edt_carkey_location, "차 안");
        click(host, R.id.sb_next);
        // The dialog texts are joined into the failure message, so a wrong dialog shows what it
        // said.
        assertTrue(String.join("\n", Journeys.dialogTexts()), String.join("\n", Journeys.dialogTexts()).contains("아직 서비스 지역이 아니에요"));
        assertTrue(host.describe(), host.top() instanceof CarwashRenewalAddress);
        // The dialog is dismissed so the next click reaches the address screen beneath it.
        Journeys.dialog().dismiss();

        // back in the service's area, on to the schedule: no washes on Sundays
        click(host, R.id.btn_select_address);
        // A second address, with another area code, lets the step pass to the schedule.
        HomeSteps.searchAddress(host, "서울특별시 강남구 가상로 1", "1168010100");
        click(host, R.id.sb_next);
        top(host, CarwashRenewalSchedule.class, "the schedule");
        RecyclerView days = Journeys.view(host, R.id.recycler_view);
        host.until("the days", () -> days.getAdapter() != null && days.getAdapter().getItemCount() > 0);
        // Taps the day cell showing 일. The time panel then stays hidden, and the time list is not
        // shown.
        tapRow(host, R.id.recycler_view, "일");
        assertEquals("일요일은 예약이 불가합니다.", HomeSteps.toast());
        assertEquals(View.GONE, Journeys.view(host, R.id.cly_time).getVisibility());
        assertFalse(host.describe(), Journeys.view(host, R.id.rv_time).isShown()); // no time to pick on a Sunday
        // With no time picked, going on is refused with its own toast.
        click(host, R.id.sb_next);
        assertEquals("시간을 선택해주세요", HomeSteps.toast());
    }

    /**
     * Chooses a product, leaves by the header's back, and comes back through the same car. The
     * product list shows again with nothing selected, so next is refused.
     */
    @Test
    public void aProductLeftByTheHeaderBackIsNoLongerChosen() {
        AppHost host = HomeSteps.resident();
        HomeSteps.service(host, "세차");
        click(host, R.id.btn_request);
        top(host, CarwashRenewalCarList.class, "my cars");
        tapRow(host, R.id.rv_car_list, "12가3456");
        top(host, CarwashRenewalProductSelect.class, "the products");
        host.until("the products", () -> HomeSteps.rows(host, R.id.rv_service_list).contains("외부 세차"));
        tapRow(host, R.id.rv_service_list, "외부 세차");
        click(host, R.id.btn_left); // the header's back

        top(host, CarwashRenewalCarList.class, "my cars");
        tapRow(host, R.id.rv_car_list, "12가3456");
        top(host, CarwashRenewalProductSelect.class, "the products");
        host.until("the products", () -> HomeSteps.rows(host, R.id.rv_service_list).contains("외부 세차"));
        click(host, R.id.sb_next); // nothing chosen this time
        assertEquals("상품을 선택 해야 다음 단계로 넘어갈 수 있습니다.", HomeSteps.toast());
        assertTrue(host.describe(), host.top() instanceof CarwashRenewalProductSelect);
    }

    /** Taps the days of the strip in turn until one opens its times. */
    static void pickFirstOpenDay(AppHost host) {
        // Each tap goes to a row that shownRow scrolls into view. The loop returns at the first
        // day whose tap makes the time panel visible. If no day of the strip does, it fails with
        // the screen's description.
        RecyclerView days = Journeys.view(host, R.id.recycler_view);
        host.until("the days", () -> days.getAdapter() != null && days.getAdapter().getItemCount() > 0);
        for (int i = 0; i < days.getAdapter().getItemCount(); i++) {
            Journeys.tap(host, Journeys.shownRow(host, days, i));
            if (Journeys.view(host, R.id.cly_time).getVisibility() == View.VISIBLE) {
                return;
            }
        }
        throw new AssertionError("no open day: " + host.describe());
    }
}
