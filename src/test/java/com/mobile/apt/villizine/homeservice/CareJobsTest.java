/*
 * Drives two partner home services end to end on the Robolectric host. In furniture care, each
 * piece and size adds the partner's price to a running total. Cleaning is priced from its kind,
 * the area and extra balconies. Each booking passes the address and summary screens through
 * RepairJobsTest.next and ends in HomeSteps.payAndSeeTheOrderReceived, which needs the amount
 * exactly as the payment screen formats it. A third test checks that the furniture flow refuses to
 * go on without a piece or without a size. Every step waits on HomeSteps.top or host.until before
 * it reads a screen, because screens and prices arrive asynchronously.
 */
package com.mobile.apt.villizine.homeservice;

import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.homeservice.HomeSteps.text;
import static com.mobile.apt.villizine.homeservice.HomeSteps.texts;
import static com.mobile.apt.villizine.homeservice.HomeSteps.top;
import static com.mobile.apt.villizine.partner.LaundryJobsTest.showsItsOwnBackground;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.furniturecare.view.FurnitureCareAddress;
import com.mobile.apt.villizine.furniturecare.view.FurnitureCareBaseView;
import com.mobile.apt.villizine.furniturecare.view.FurnitureCareSelectDetail;
import com.mobile.apt.villizine.furniturecare.view.FurnitureCareSelectFurniture;
import com.mobile.apt.villizine.furniturecare.view.FurnitureCareSummary;
import com.mobile.apt.villizine.housecleaning.view.HouseCleaningAddress;
import com.mobile.apt.villizine.housecleaning.view.HouseCleaningBaseView;
import com.mobile.apt.villizine.housecleaning.view.HouseCleaningSelectKind;
import com.mobile.apt.villizine.housecleaning.view.HouseCleaningSummary;
import com.mobile.apt.villizine.util.StateEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Furniture care (46), home cleaning (48): priced at booking, then paid. */
@RunWith(RobolectricTestRunner.class)
public class CareJobsTest {

    @Test
    public void anAdminBooksAndPaysSofasAndAMattressCareAtThePartnersPrice() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "sysadmin", "admin123!"); // the service is not open yet: an admin may enter
        HomeSteps.service(host, "가구케어");
        top(host, FurnitureCareBaseView.class, "the furniture care home");

        // The running total is checked after each piece. The two-seat fabric sofa gives 50,000.
        // Adding the single mattress at 40,000 gives 90,000. Adding the one-seat leather sofa at
        // 40,000 gives 130,000, which is the amount paid and then offered back on cancel.
        click(host, R.id.btn_request);
        top(host, FurnitureCareSelectFurniture.class, "the furniture");
        click(host, R.id.btn_add_fabricsofa);
        top(host, FurnitureCareSelectDetail.class, "the fabric sofa's care");
        // Waits until the size rows show the partner's prices, so the size picked next is a priced
        // one.
        host.until("the partner's prices", () -> text(host, R.id.txtv_price_1).equals("50,000원"));
        assertEquals("2인", text(host, R.id.txtv_size_1));
        click(host, R.id.ly_size_1);
        click(host, R.id.sb_add);

        top(host, FurnitureCareSelectFurniture.class, "the furniture");
        assertEquals("50,000원", text(host, R.id.txtv_paymentamount));
        addFirstSize(host, R.id.btn_add_mattress, "the mattress's care", "90,000원"); // 싱글, dry care
        addFirstSize(host, R.id.btn_add_leathersofa, "the leather sofa's care", "130,000원"); // 1인, its premium care
        click(host, R.id.sb_next);
        top(host, FurnitureCareAddress.class, "the address");
        RepairJobsTest.next(host, R.id.sb_next);

        top(host, FurnitureCareSummary.class, "the summary");
        RepairJobsTest.next(host, R.id.sb_request);
        HomeSteps.payAndSeeTheOrderReceived(host, "130,000");
        // The order's detail lists the three pieces in the order they were added to the cart.
        assertTrue(host.describe(), texts(host).contains("패브릭 소파, 매트리스, 가죽 소파"));

        View cancel = Journeys.view(host, R.id.btn_first); // 주문 취소
        showsItsOwnBackground(cancel, 0xFFEEEEEE); // the screen's grey, not the theme's teal
        Journeys.tap(host, cancel);
        // The cancel sheet offers the whole paid amount back, so its agreement line must name
        // 130,000원.
        host.until("the cancel sheet", () -> Journeys.dialog() != null && Journeys.dialogTexts().contains("130,000원 환불에 동의합니다."));
    }

    /** Adds a piece in its first size (40,000원 at the partner's price) and sees the furniture's new total. */
    private static void addFirstSize(AppHost host, int addButton, String piece, String total) {
        // Used once per extra piece. Price row 0 is the piece's first size. The total asserted is
        // the running total of every piece added so far, not this piece's own price.
        click(host, addButton);
        top(host, FurnitureCareSelectDetail.class, piece);
        host.until("the partner's prices", () -> text(host, R.id.txtv_price_0).equals("40,000원"));
        click(host, R.id.ly_size_0);
        click(host, R.id.sb_add);
        top(host, FurnitureCareSelectFurniture.class, "the furniture");
        assertEquals(total, text(host, R.id.txtv_paymentamount));
    }

    @Test
    public void aResidentBooksAndPaysAMoveInCleaningPricedByAreaAndBalconies() {
        // Cleaning is open to residents, so the plain resident login is enough here.
        AppHost host = HomeSteps.resident();
        HomeSteps.service(host, "청소");
        top(host, HouseCleaningBaseView.class, "the cleaning home");

        click(host, R.id.btn_request);
        top(host, HouseCleaningSelectKind.class, "the kind of cleaning");
        Spinner kinds = Journeys.view(host, R.id.spinner_carekind);
        // The kinds arrive after the screen opens. More than one entry is required because index 1
        // is selected next.
        host.until("the kinds", () -> kinds.getAdapter() != null && kinds.getAdapter().getCount() > 1);
        Journeys.reach(host, kinds).setSelection(1); // 입주 청소, 12,000원 a pyeong
        // Settles the host after the selection, so the area is typed only once the chosen kind is
        // in place.
        host.settle();
        // The area goes into the StateEditText's inner EditText. At 12,000원 a pyeong, 30 pyeong
        // gives 360,000원 before balconies.
        Journeys.reach(host, ((StateEditText) Journeys.view(host, R.id.set_pyeongsu)).getEditText()).setText("30");
        for (int i = 0; i < 3; i++) {
            click(host, R.id.btn_balcony_plus); // two are free
        }
        // 360,000 for the area plus the one balcony past the two free ones, so the asserted
        // 380,000 implies 20,000원 for that third balcony.
        assertEquals("380,000원", text(host, R.id.txtv_paymentamount));
        click(host, R.id.sb_next);

        top(host, HouseCleaningAddress.class, "the address");
        RepairJobsTest.next(host, R.id.sb_next);
        top(host, HouseCleaningSummary.class, "the summary");
        // The summary names the kind with the typed area in brackets.
        assertEquals("입주 청소 (30평)", text(host, R.id.txtv_cleaningkind));
        RepairJobsTest.next(host, R.id.sb_request);

        HomeSteps.payAndSeeTheOrderReceived(host, "380,000");
    }

    /**
     * Checks both guards of the furniture flow. The next step needs a piece in the cart, and the
     * add button needs a size. Each guard refuses with a toast and keeps the user on the current
     * screen.
     */
    @Test
    public void aFurnitureCareNeedsAPieceAndItsSize() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "sysadmin", "admin123!");
        HomeSteps.service(host, "가구케어");
        click(host, R.id.btn_request);
        top(host, FurnitureCareSelectFurniture.class, "the furniture");

        click(host, R.id.sb_next); // nothing chosen
        // HomeSteps.toast reads only the latest toast, so each assertion must follow right after
        // the click that raised it.
        assertEquals("케어하실 가구를 선택해주세요!", HomeSteps.toast());
        click(host, R.id.btn_add_fabricsofa);
        top(host, FurnitureCareSelectDetail.class, "the fabric sofa's care");
        click(host, R.id.sb_add); // no size picked
        assertEquals("패브릭 소파의 크기를 골라주세요!", HomeSteps.toast());
        // The refused add leaves the detail screen on top.
        assertTrue(host.describe(), host.top() instanceof FurnitureCareSelectDetail);
    }
}
