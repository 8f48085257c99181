package com.mobile.apt.villizine.homeservice;

import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.Journeys.type;
import static com.mobile.apt.villizine.homeservice.HomeSteps.row;
import static com.mobile.apt.villizine.homeservice.HomeSteps.tapRow;
import static com.mobile.apt.villizine.homeservice.HomeSteps.text;
import static com.mobile.apt.villizine.homeservice.HomeSteps.texts;
import static com.mobile.apt.villizine.homeservice.HomeSteps.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.carwash_renewal.view.CarwashRenewalAddress;
import com.mobile.apt.villizine.carwash_renewal.view.CarwashRenewalBaseView;
import com.mobile.apt.villizine.carwash_renewal.view.CarwashRenewalCarList;
import com.mobile.apt.villizine.carwash_renewal.view.CarwashRenewalProductSelect;
import com.mobile.apt.villizine.carwash_renewal.view.CarwashRenewalSchedule;
import com.mobile.apt.villizine.carwash_renewal.view.CarwashRenewalSummary;
import com.mobile.apt.villizine.payment.view.VillizinePayment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J109: car wash at my parking spot (menu 43). */
@RunWith(RobolectricTestRunner.class)
public class CarwashJobsTest {

    @Test
    public void aResidentBooksACarWashForHisCarAndReachesPayment() {
        AppHost host = HomeSteps.resident();
        HomeSteps.service(host, "세차");
        top(host, CarwashRenewalBaseView.class, "the car wash home");

        click(host, R.id.btn_request);
        top(host, CarwashRenewalCarList.class, "my cars");
        tapRow(host, R.id.rv_car_list, "12가3456");

        top(host, CarwashRenewalProductSelect.class, "the products");
        host.until("the products of a small sedan", () -> HomeSteps.rows(host, R.id.rv_service_list).contains("외부 세차"));
        tapRow(host, R.id.rv_service_list, "외부 세차");
        click(host, R.id.sb_next);

        top(host, CarwashRenewalAddress.class, "the address");
        Journeys.pressDialog(host, "서비스 가능 지역", DialogInterface.BUTTON_POSITIVE);
        host.until("the address", () -> !text(host, R.id.txtv_address).isEmpty());
        type(host, R.id.edt_car_location, "지하 2층 B-12");
        type(host, R.id.edt_carkey_location, "현관 신발장");
        click(host, R.id.sb_next);

        top(host, CarwashRenewalSchedule.class, "the schedule");
        pickFirstOpenDay(host);
        RecyclerView times = Journeys.view(host, R.id.rv_time);
        host.until("the times", () -> times.getAdapter() != null);
        tapRow(host, R.id.rv_time, "10:00");
        click(host, R.id.sb_next);

        top(host, CarwashRenewalSummary.class, "the summary");
        host.until("the service's name", () -> text(host, R.id.txtv_service).contains("외부 세차"));
        assertEquals("12가3456", text(host, R.id.txtv_carnumber));
        assertEquals("현관 신발장", text(host, R.id.txtv_carkey));
        ((CheckBox) Journeys.view(host, R.id.chb_agree)).setChecked(true);
        click(host, R.id.sb_payment);

        top(host, VillizinePayment.class, "the payment");
        host.until("the amount to pay", () -> texts(host).toString().contains("25,000"));
    }

    /** Taps the days of the strip in turn until one opens its times. */
    static void pickFirstOpenDay(AppHost host) {
        RecyclerView days = Journeys.view(host, R.id.recycler_view);
        host.until("the days", () -> days.getAdapter() != null && days.getAdapter().getItemCount() > 0);
        for (int i = 0; i < days.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = days.getAdapter().createViewHolder(days, 0);
            days.getAdapter().bindViewHolder(holder, i);
            holder.itemView.performClick();
            host.settle();
            if (Journeys.view(host, R.id.cly_time).getVisibility() == View.VISIBLE) {
                return;
            }
        }
        throw new AssertionError("no open day: " + host.describe());
    }
}
