package com.mobile.apt.villizine.partner;

import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.partner.PartnerSteps.*;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.partner.view.*;
import com.mobile.apt.villizine.payment.view.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @Test
    public void explore() {
        AppHost host = new AppHost().launch();
        Journeys.logIn(host, "resident", "resident123!");
        service(host, "배관케어");
        System.out.println("EXPLORE1 " + host.describe());
        click(host, R.id.btn_list);
        host.until("list", () -> host.top() instanceof CommonUserReservationList && hasRow(host, R.id.pulltorefresh_listview, "세면대 막힘"));
        System.out.println("EXPLORE2 " + host.describe());
        tapRow(host, R.id.pulltorefresh_listview, "세면대 막힘");
        host.until("detail", () -> host.top() instanceof CommonPartnerUserDetail);
        System.out.println("EXPLORE3 " + host.describe());
        click(host, R.id.btn_second);
        host.until("pay", () -> host.top() instanceof VillizinePayment);
        System.out.println("EXPLORE4 " + host.describe());
        click(host, R.id.ly_coupon_use);
        System.out.println("EXPLORE5 " + host.describe());
        Journeys.back(host);
        System.out.println("EXPLORE6 " + host.describe());
        kr.co.cyvebex.android.Cyvebex.setNextRequestDone("{\"event\":\"done\",\"data\":{\"receipt_id\":\"rcpt-47\",\"status\":1,"
                + "\"price\":23000,\"receipt_url\":\"https://receipt.example/rcpt-47\",\"purchased_at\":\"2024-01-01 10:00:00\"}}");
        click(host, R.id.btn_payment);
        System.out.println("EXPLORE7 " + host.describe());
    }
}
