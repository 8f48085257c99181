/*
 * Books a wash pass on the older car-wash screens, which no menu reaches, so the test starts their
 * base screen by intent after the resident logs in. It goes from the resident's car to a monthly
 * pass. The summary refuses payment until the terms box is ticked. The test ends once the payment
 * screen shows the pass's 90,000 price.
 */
package com.mobile.apt.villizine.homeservice;

import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.homeservice.HomeSteps.tapRow;
import static com.mobile.apt.villizine.homeservice.HomeSteps.texts;
import static com.mobile.apt.villizine.homeservice.HomeSteps.top;

import android.content.DialogInterface;
import android.content.Intent;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.carwash.view.CarWashBaseView;
import com.mobile.apt.villizine.carwash.view.CarWashCarList;
import com.mobile.apt.villizine.carwash.view.CarWashSummary;
import com.mobile.apt.villizine.carwash.view.CarWashTicketProducts;
import com.mobile.apt.villizine.payment.view.VillizinePayment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older car-wash screens (carwash/, apt_carwash.jsp): built, no route. */
@RunWith(RobolectricTestRunner.class)
public class CarwashLegacyScreensTest {

    @Test
    public void aResidentBuysAWashPassForHisCarOnTheOlderScreens() {
        AppHost host = HomeSteps.resident();
        // Started directly on the host, since no route in the app leads here.
        host.start(new Intent(Journeys.app(), CarWashBaseView.class));
        // Waits for the request button's label, which marks the complex as open for washes.
        host.until("the complex open for washes", () -> texts(host).contains("이용 신청하기"));

        click(host, R.id.btn_request);
        top(host, CarWashCarList.class, "my cars");
        tapRow(host, R.id.recycle_car_list, "12가3456");
        // Choosing a car asks to confirm it before the passes open.
        Journeys.pressDialog(host, "차량으로 이용하시겠어요?", DialogInterface.BUTTON_POSITIVE);

        top(host, CarWashTicketProducts.class, "the passes");
        host.until("the passes", () -> HomeSteps.hasRow(host, R.id.recycle_ticket_products, "한 달 4회 이용권(30일 내 사용)"));
        tapRow(host, R.id.recycle_ticket_products, "한 달 4회 이용권(30일 내 사용)");
        click(host, R.id.btn_next);

        top(host, CarWashSummary.class, "the summary");
        // The summary line starts with the pass's short name and its price.
        host.until("the pass and its price", () -> HomeSteps.text(host, R.id.txtv_ticket_product).startsWith("한 달 4회 이용권 : 90,000"));
        click(host, R.id.btn_payment);
        // Paying before the terms box is ticked is refused with this toast.
        org.junit.Assert.assertEquals("필수 이용 약관에 동의해주세요.", HomeSteps.toast());
        click(host, R.id.chb_carwash);
        click(host, R.id.btn_payment);

        top(host, VillizinePayment.class, "the payment");
        host.until("the amount to pay", () -> texts(host).toString().contains("90,000"));
    }
}
