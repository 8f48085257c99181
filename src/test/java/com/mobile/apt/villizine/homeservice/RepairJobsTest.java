package com.mobile.apt.villizine.homeservice;

import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.homeservice.HomeSteps.text;
import static com.mobile.apt.villizine.homeservice.HomeSteps.texts;
import static com.mobile.apt.villizine.homeservice.HomeSteps.top;
import static org.junit.Assert.assertTrue;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.houserepair.view.HouseRepairAddress;
import com.mobile.apt.villizine.houserepair.view.HouseRepairBaseView;
import com.mobile.apt.villizine.houserepair.view.HouseRepairExplanation;
import com.mobile.apt.villizine.houserepair.view.HouseRepairRepairerType;
import com.mobile.apt.villizine.houserepair.view.HouseRepairSummary;
import com.mobile.apt.villizine.partner.view.CommonPartnerUserDetail;
import com.mobile.apt.villizine.partner.view.VillizineReservationSuccess;
import com.mobile.apt.villizine.util.StateButton;
import com.mobile.apt.villizine.util.StateEditTextLarge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J111 house repair (45), J113 plumbing care (47), J115 furniture repair (51): consultations. */
@RunWith(RobolectricTestRunner.class)
public class RepairJobsTest {

    static void explain(AppHost host, String text) {
        ((StateEditTextLarge) Journeys.view(host, R.id.setl_explanation)).getEditText().setText(text);
        host.settle();
    }

    static void next(AppHost host, int id) {
        host.until("the next step open", () -> ((StateButton) Journeys.view(host, id)).getCurrentState() == com.mobile.apt.villizine.util.STATE.ACTIVATED);
        click(host, id);
    }

    @Test
    public void aResidentAsksForAHouseRepairConsultation() {
        String problem = "욕실 수도꼭지에서 물이 새요 " + System.nanoTime();
        AppHost host = HomeSteps.resident();
        HomeSteps.service(host, "집수리");
        top(host, HouseRepairBaseView.class, "the house repair home");

        click(host, R.id.btn_request);
        top(host, HouseRepairRepairerType.class, "the repairer choice");
        click(host, R.id.sb_donot_care);

        top(host, HouseRepairAddress.class, "the address");
        next(host, R.id.sb_next);
        top(host, HouseRepairExplanation.class, "the problem");
        explain(host, problem);
        next(host, R.id.sb_next);

        top(host, HouseRepairSummary.class, "the summary");
        assertTrue(text(host, R.id.txtv_address), text(host, R.id.txtv_address).contains("서울특별시 강남구 가상로 1"));
        next(host, R.id.sb_request);

        top(host, VillizineReservationSuccess.class, "the request received");
        click(host, R.id.btn_okay);
        top(host, CommonPartnerUserDetail.class, "the request's detail");
        host.until("the problem in the request", () -> texts(host).toString().contains(problem));
    }
}
