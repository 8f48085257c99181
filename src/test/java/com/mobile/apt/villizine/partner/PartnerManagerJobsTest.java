/*
 * Drives the service managers' screens end to end under Robolectric, and every test follows the
 * same loop. It launches the app through Journeys, logs in, clicks view ids, and then blocks in
 * host.until on the expected top activity and its texts before taking the next step. managerMenu
 * is the shared way in: it opens the side menu's manager entry and picks a service. plumbingOrder
 * builds on it for the system administrator and stops on one plumbing order's detail, chosen by
 * its item text. The order of steps matters, because each click targets views of the screen the
 * previous wait confirmed. The expected labels, prices and states come from the seeded orders, and
 * each order's state decides which buttons it offers.
 */
package com.mobile.apt.villizine.partner;

import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.partner.PartnerSteps.clickIn;
import static com.mobile.apt.villizine.partner.PartnerSteps.hasRow;
import static com.mobile.apt.villizine.partner.PartnerSteps.pick;
import static com.mobile.apt.villizine.partner.PartnerSteps.row;
import static com.mobile.apt.villizine.partner.PartnerSteps.service;
import static com.mobile.apt.villizine.partner.PartnerSteps.tapInRow;
import static com.mobile.apt.villizine.partner.PartnerSteps.tapRow;
import static com.mobile.apt.villizine.partner.PartnerSteps.text;
import static com.mobile.apt.villizine.partner.PartnerSteps.texts;
import static com.mobile.apt.villizine.partner.PartnerSteps.toast;
import static com.mobile.apt.villizine.partner.PartnerSteps.typeIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;


import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.laundry.view.activity.KimtalsooHitCount;
import com.mobile.apt.villizine.laundry.view.activity.LaundryBaseView;
import com.mobile.apt.villizine.laundry.view.activity.VzLaundryAdminList;
import com.mobile.apt.villizine.laundry.view.activity.VzLaundryReservation;
import com.mobile.apt.villizine.laundry.view.activity.VzLaundryReservationDetail;
import com.mobile.apt.villizine.partner.view.CommonAdminReservationList;
import com.mobile.apt.villizine.partner.view.CommonPartnerAdditionalPayment;
import com.mobile.apt.villizine.partner.view.CommonPartnerRequestPayment;
import com.mobile.apt.villizine.partner.view.CommonPartnerReservationConfirm;
import com.mobile.apt.villizine.partner.view.CommonPartnerUserDetail;
import com.mobile.apt.villizine.partner.view.VillizinePartnerWebview;
import com.mobile.apt.villizine.payment.view.VillizineRefund;
import com.mobile.apt.villizine.util.StateEditTextLarge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.List;

/**
 * Jobs of the services' managers: the system administrator runs plumbing requests (bills, dates,
 * extra payments, refunds), the laundry's manager runs its orders, questions and reviews are
 * answered, hit counts.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerManagerJobsTest {

    /** A manager logs in and picks the service's reservations in the side menu's manager entry. */
    static AppHost managerMenu(String user, String password, String entry, String choice) {
        // Every journey starts from a freshly launched host, so no screen is left over from
        // another test.
        AppHost host = Journeys.launch();
        Journeys.logIn(host, user, password);
        click(host, R.id.btn_left);
        // Checking the entry's label before clicking makes a login with the wrong role fail here,
        // instead of timing out at a later wait.
        assertEquals(entry, text(host, R.id.btn_partner_manager));
        click(host, R.id.btn_partner_manager);
        // pick chooses the named option that the manager entry offers, which decides whose
        // reservations are listed next.
        pick(host, choice);
        return host;
    }

    /**
     * Reaches the detail of one plumbing order as the system administrator; the item text must be
     * unique in the list, because tapRow picks the row by that text.
     */
    static AppHost plumbingOrder(String item) {
        AppHost host = managerMenu("sysadmin", "admin123!", "제휴서비스 관리자", "배관 케어");
        // Waiting on both the activity type and the row matters, because the list screen can be on
        // top before its rows have loaded.
        host.until("the plumbing orders", () -> host.top() instanceof CommonAdminReservationList
                && hasRow(host, R.id.pulltorefresh_listview, item));
        tapRow(host, R.id.pulltorefresh_listview, item);
        // The booker label is part of the loaded detail, so this wait ends only when the data, not
        // just the screen, is there.
        host.until("the order", () -> host.top() instanceof CommonPartnerUserDetail && texts(host).contains("예약자"));
        return host;
    }

    @Test
    public void noteAConsultationAndBillARequest() {
        // This order has not had its consultation yet, so its second button offers
        // consult-then-bill; once the note is saved, the same button reads just bill.
        AppHost host = plumbingOrder("변기 막힘");
        assertEquals("상담 후 금액 청구하기", text(host, R.id.btn_admin_second));
        assertEquals("관리자 페이지", text(host, R.id.btn_sysadmin));
        click(host, R.id.btn_sysadmin); // the partners' web admin
        host.until("the web admin", () -> host.top() instanceof VillizinePartnerWebview);
        // Only the fragment of the last loaded URL is checked, so the test holds whatever host the
        // web admin is served from.
        assertTrue(shadowOf((WebView) Journeys.view(host, R.id.webview)).getLastLoadedUrl().contains("#/partnerCenter"));
        Journeys.back(host);

        // The consultation note is written straight into the EditText inside StateEditTextLarge,
        // and clickIn presses the button inside the dialog.
        click(host, R.id.btn_admin_consultation_complete);
        ((StateEditTextLarge) Journeys.dialog().findViewById(R.id.setl_consultation)).getEditText().setText("부품 교체 필요");
        clickIn(host, R.id.btn_consultation);
        // The changed label on the second button is the only sign waited on that the consultation
        // was stored.
        host.until("the consultation noted", () -> text(host, R.id.btn_admin_second).equals("금액 청구하기"));

        click(host, R.id.btn_admin_second);
        host.until("the confirmation", () -> host.top() instanceof CommonPartnerReservationConfirm);
        Journeys.type(host, R.id.edt_price, "35000");
        click(host, R.id.btn_confirm);
        // A price alone is refused with a toast; the confirmation needs a payment item name as
        // well.
        assertEquals("결제 항목명을 입력해주세요.", toast());
        Journeys.type(host, R.id.edt_payment_item, "변기 부품 교체");
        click(host, R.id.btn_confirm);
        Journeys.pressDialog(host, "예약을 확정하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        // After the positive button the app returns to the detail, and the order then waits for
        // payment.
        host.until("the bill sent", () -> host.top() instanceof CommonPartnerUserDetail && texts(host).contains("결제대기"));
        // The typed 35000 is shown with a thousands separator and the won sign, as 35,000원.
        assertTrue(host.describe(), texts(host).contains("35,000원"));
    }

    @Test
    public void markAPaidServiceDone() {
        // This seeded order is already paid, so its second button offers to mark the service done.
        AppHost host = plumbingOrder("욕조 배수 불량");
        assertEquals("서비스 완료 처리", text(host, R.id.btn_admin_second));
        click(host, R.id.btn_admin_second);
        Journeys.pressDialog(host, "서비스 완료 처리를 하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        // Once the service is done, the first button turns into refund; the wait relies on that
        // label instead of a state text.
        host.until("the service done", () -> text(host, R.id.btn_admin_first).equals("환불하기"));
        Journeys.back(host);
        host.until("the orders", () -> host.top() instanceof CommonAdminReservationList);
        // The row for the same item must now show the finished state.
        host.until("the order done", () -> AppHost.texts(row(host, R.id.pulltorefresh_listview, "욕조 배수 불량")).contains("서비스 종료"));
        // The list is grouped under headers by state and day count.
        List<String> headers = PartnerSteps.headers(host, R.id.pulltorefresh_listview); // a header a state and day count
        // The headers are put into a set: if the set is smaller than the list, a header was
        // repeated, for example after rows were appended again.
        assertEquals("each header once: " + headers, new HashSet<>(headers).size(), headers.size());
        assertEquals("서비스 종료", text(host, R.id.chip_end));
        click(host, R.id.chip_end); // the list is full: only the finished orders are left
        // Both conditions are needed: the unfinished order must disappear and the finished one
        // must stay, or an unfiltered list would pass.
        host.until("the finished orders", () -> !hasRow(host, R.id.pulltorefresh_listview, "배관 소음") && hasRow(host, R.id.pulltorefresh_listview, "욕조 배수 불량"));
    }

    @Test
    public void askForAnExtraPayment() {
        // The third button asks the customer for an extra payment, after a confirmation dialog.
        AppHost host = plumbingOrder("배관 소음");
        click(host, R.id.btn_admin_third);
        Journeys.pressDialog(host, "고객님에게 추가 결제를 요청하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        host.until("the extra payment", () -> host.top() instanceof CommonPartnerAdditionalPayment);
        click(host, R.id.btn_request_payment);
        // Requesting an extra payment with no items listed is refused with a toast.
        assertEquals("추가 결제요청할 항목을 입력해주세요.", toast());
        // The add dialog takes the item name in one field and the amount in the other; okay adds
        // it to the list and updates the total.
        click(host, R.id.imgv_add_payment);
        typeIn(host, R.id.edt_text_dialog2, "배관 부품 교체");
        typeIn(host, R.id.edt_text_dialog, "12000");
        clickIn(host, R.id.btn_okay);
        // A single item of 12000 gives a total of 12,000원.
        assertEquals("12,000원", text(host, R.id.txtv_total_price));
        click(host, R.id.btn_request_payment);
        Journeys.pressDialog(host, "추가 결제 요청을 하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        // The wait ends when the order's detail shows the new total of 42,000원, which includes the
        // 12,000 just requested.
        host.until("the extra payment asked", () -> host.top() instanceof CommonPartnerUserDetail && texts(host).contains("42,000원"));
        assertTrue(host.describe(), texts(host).contains("결제대기"));
    }

    @Test
    public void refundPartOfAFinishedService() {
        // This finished order was paid 45,000, which becomes the refund screen's limit.
        AppHost host = plumbingOrder("하수구 악취");
        assertEquals("환불하기", text(host, R.id.btn_admin_first));
        click(host, R.id.btn_admin_first);
        // The refund screen opens with the paid price as the amount that can be refunded.
        host.until("the refund", () -> host.top() instanceof VillizineRefund && text(host, R.id.txtv_refund_price).equals("45,000원"));
        Journeys.type(host, R.id.edt_refund, "50000");
        click(host, R.id.btn_refund);
        // 50,000 is more than the 45,000 paid, so the refund is refused with a toast.
        assertEquals("환불 금액이 결제한 금액보다 큽니다.", toast());
        // The 50% chip fills half of the paid price: 45,000 × 0.5 = 22,500, which the detail later
        // shows as -22,500원.
        click(host, R.id.chip_50);
        click(host, R.id.btn_refund);
        ((CheckBox) Journeys.dialog().findViewById(R.id.chb_price)).setChecked(true);
        // The agreement box inside the dialog must be ticked before okay goes on to the cancel
        // confirmation.
        clickIn(host, R.id.btn_ok);
        Journeys.pressDialog(host, "정말로 주문을 취소하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        host.until("refunded", () -> host.top() instanceof CommonPartnerUserDetail && texts(host).contains("주문취소"));
        assertTrue(host.describe(), texts(host).contains("-22,500원"));
    }

    @Test
    public void confirmANewLaundryOrder() {
        LaundryJobsTest.orderAPickup(LaundryJobsTest.laundry()); // a resident orders a pickup and pays its prepayment

        AppHost host = Journeys.launch(); // the laundry's manager on the app started anew
        // The smart door setup is left first so that the side menu can be reached after switching
        // users.
        Journeys.leaveSmartDoorSetup(host);
        PartnerSteps.switchUser(host, "partner", "partner123!");
        click(host, R.id.btn_left);
        click(host, R.id.btn_partner_manager);
        pick(host, "예약내역 보기");
        host.until("the new order", () -> host.top() instanceof VzLaundryAdminList && hasRow(host, R.id.pulltorefresh_listview, "주문접수"));
        // settle lets the list finish its layout before rows are counted and its visible range is
        // read.
        host.settle();
        // PullToRefreshBase wraps the ListView, so the adapter is reached through
        // getRefreshableView.
        ListView list = (ListView) ((PullToRefreshBase<?>) Journeys.view(host, R.id.pulltorefresh_listview)).getRefreshableView();
        int shown = 0;
        // getView with a null convertView builds every row in the adapter, including rows off
        // screen, so the count covers the whole list.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown += AppHost.texts(list.getAdapter().getView(i, null, list)).contains("주문접수") ? 1 : 0;
        }
        // Exactly one row with the new state must exist; a duplicated order would give 2.
        assertEquals("each order once", 1, shown);
        // The last visible position must come before the last row, so the list is longer than the
        // screen and the loop above really counted rows that are not shown.
        assertTrue("more rows than the screen holds", list.getLastVisiblePosition() < list.getAdapter().getCount() - 1);
        List<String> headers = PartnerSteps.headers(host, R.id.pulltorefresh_listview); // a header a state and day count
        assertEquals("each header once: " + headers, new HashSet<>(headers).size(), headers.size());
        // The inspected order's delivery is set two days ahead of today, which gives the header
        // its two-days-left text.
        LocalDate delivery = LocalDate.now().plusDays(2); // the inspected order's days left count to its delivery
        assertEquals("배송예정일까지 2일 남았어요!", PartnerSteps.headerOver(host, R.id.pulltorefresh_listview, "셔츠 3, 바지 1"));
        String card = AppHost.texts(row(host, R.id.pulltorefresh_listview, "셔츠 3, 바지 1")).toString();
        // The card prints the date without zero padding, as year.month.day; a fifth of January,
        // for example, prints as 1.5 after the year.
        assertTrue(card, card.contains("배송예정일 : " + delivery.getYear() + "." + delivery.getMonthValue() + "." + delivery.getDayOfMonth()));
        assertEquals("취소", text(host, R.id.chip_cancel));
        // The cancel chip works as a toggle: the first click filters to cancelled orders, and the
        // second click shows all orders again.
        click(host, R.id.chip_cancel); // the cancelled orders, not the delivered one
        host.until("the cancelled orders", () -> hasRow(host, R.id.pulltorefresh_listview, "코트 1") && !hasRow(host, R.id.pulltorefresh_listview, "배달완료"));
        click(host, R.id.chip_cancel); // all orders again
        Journeys.reach(host, (Spinner) Journeys.view(host, R.id.spinner_sort)).setSelection(1); // by pickup day
        host.until("sorted", () -> hasRow(host, R.id.pulltorefresh_listview, "주문접수"));
        assertEquals("주문접수", text(host, R.id.chip_order));
        click(host, R.id.chip_order); // only the new orders
        // The filter must drop the order in washing and keep the new one.
        host.until("the new orders", () -> !hasRow(host, R.id.pulltorefresh_listview, "검수완료/세탁중") && hasRow(host, R.id.pulltorefresh_listview, "주문접수"));
        tapRow(host, R.id.pulltorefresh_listview, "주문접수");
        // A new order's second button confirms the reservation through the shared confirmation
        // screen.
        host.until("the order", () -> host.top() instanceof VzLaundryReservationDetail && text(host, R.id.btn_admin_second).equals("예약 확정하기"));
        click(host, R.id.btn_admin_second);
        host.until("the confirmation", () -> host.top() instanceof CommonPartnerReservationConfirm);
        click(host, R.id.btn_confirm);
        Journeys.pressDialog(host, "예약을 확정하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        // Once confirmed, the same button moves on to the pickup step, and the state label reads
        // confirmed.
        host.until("confirmed, to be picked up", () -> host.top() instanceof VzLaundryReservationDetail
                && text(host, R.id.btn_admin_second).equals("수거 완료하기"));
        assertEquals("예약확정", text(host, R.id.txtv_state));
    }

    @Test
    public void pickUpInspectAndBillALaundryOrder() {
        // The laundry manager's menu entry has its own label, which managerMenu checks before
        // picking the reservation list.
        AppHost host = managerMenu("partner", "partner123!", "세탁물 수거 배달 관리자", "예약내역 보기");
        host.until("the laundry orders", () -> host.top() instanceof VzLaundryAdminList && hasRow(host, R.id.pulltorefresh_listview, "수거일 :"));
        assertTrue("only 빌리진 세탁's orders", !hasRow(host, R.id.pulltorefresh_listview, "운동화 2")); // the web-site laundry's
        // Only an order whose pickup day is set shows the pickup label, so this opens that order.
        tapRow(host, R.id.pulltorefresh_listview, "수거일 :"); // the order with its pickup day set
        host.until("the order", () -> host.top() instanceof VzLaundryReservationDetail && text(host, R.id.btn_admin_second).equals("수거 완료하기"));
        click(host, R.id.btn_admin_second);
        Journeys.pressDialog(host, "수거완료 처리를 하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        // The second button walks through the order's steps in turn: pickup done, payment request,
        // washing done, delivery done. Each new label is the sign that the step before it was
        // saved.
        host.until("picked up", () -> text(host, R.id.btn_admin_second).equals("결제 요청하기"));

        click(host, R.id.btn_admin_second);
        host.until("the payment request", () -> host.top() instanceof CommonPartnerRequestPayment);
        // The delivery date is typed as eight digits, year then month then day.
        Journeys.type(host, R.id.edt_delivery_date, "20300101");
        click(host, R.id.btn_request_payment);
        // A payment request with no items is refused with a toast.
        assertEquals("결제 요청할 항목을 입력해주세요.", toast());
        Journeys.type(host, R.id.edt_item_name, "패딩 1");
        Journeys.type(host, R.id.edt_item_price, "15000");
        // The add button turns the typed name and price into one item, so the total becomes
        // 15,000원.
        click(host, R.id.imgv_add_payment);
        assertEquals("15,000원", text(host, R.id.txtv_total_price));
        click(host, R.id.btn_request_payment);
        Journeys.pressDialog(host, "결제 요청을 하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        host.until("inspected", () -> host.top() instanceof VzLaundryReservationDetail && text(host, R.id.btn_admin_second).equals("세탁 완료하기"));

        click(host, R.id.btn_admin_second);
        Journeys.pressDialog(host, "세탁완료 처리를 하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        host.until("washed", () -> text(host, R.id.btn_admin_second).equals("배송 완료하기"));
        click(host, R.id.btn_admin_second); // the customer has not paid the inspected amount yet
        // Delivery is refused with a toast while the inspected amount is still unpaid.
        assertEquals("완료되지 않은 결제가 있습니다.", toast());

        PartnerSteps.switchUser(host, "resident", "resident123!"); // the order keeps its own items for its customer
        service(host, "세탁");
        host.until("the laundry service", () -> host.top() instanceof LaundryBaseView);
        click(host, R.id.btn_order_list);
        // tapMyOrder finds the resident's order by the item summary shown in parentheses.
        LaundryJobsTest.tapMyOrder(host, "(패딩 1)");
        host.until("the order", () -> host.top() instanceof VzLaundryReservationDetail && texts(host).contains("패딩 1"));
    }

    /** The laundry service's tab (0 introduction, 1 reviews, 2 questions). */
    static void tab(AppHost host, int index) {
        // getTabAt returns null for an index past the last tab, so a wrong index fails here with a
        // NullPointerException.
        Journeys.tap(host, ((com.google.android.material.tabs.TabLayout) Journeys.view(host, R.id.tab_layout)).getTabAt(index).view);
    }

    @Test
    public void answerAQuestionAndEditAReviewAnswer() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "sysadmin", "admin123!");
        service(host, "세탁");
        host.until("the laundry service", () -> host.top() instanceof LaundryBaseView);
        tab(host, 2);
        host.until("the questions", () -> hasRow(host, R.id.pulltorefresh_listview_question, "패딩도 세탁되나요?"));
        // The more button in a row opens that row's option list, and pick chooses from it.
        tapInRow(host, R.id.pulltorefresh_listview_question, "패딩도 세탁되나요?", R.id.txtv_more);
        pick(host, "답변하기");
        clickIn(host, R.id.btn_answer_regist);
        // An empty answer is refused with a toast, and the answer dialog stays open for typing.
        assertEquals("답변 내용을 작성해야 등록이 가능합니다.", toast());
        typeIn(host, R.id.edt_answer_write, "네, 패딩도 가능합니다.");
        clickIn(host, R.id.btn_answer_regist);
        // The question's own row must change to the answered state.
        host.until("the answer", () -> AppHost.texts(row(host, R.id.pulltorefresh_listview_question, "패딩도 세탁되나요?")).contains("답변 완료"));

        tab(host, 1);
        host.until("the reviews", () -> hasRow(host, R.id.pulltorefresh_listview_review, "깨끗하게 세탁해 주셨어요."));
        tapInRow(host, R.id.pulltorefresh_listview_review, "깨끗하게 세탁해 주셨어요.", R.id.txtv_more);
        // This review already has an answer, so its option list offers to edit it instead of to
        // answer.
        pick(host, "답변 수정하기");
        typeIn(host, R.id.edt_answer_write, "다음에도 맡겨 주세요!");
        clickIn(host, R.id.btn_answer_regist);
        host.until("the answer changed", () -> AppHost.texts(row(host, R.id.pulltorefresh_listview_review, "깨끗하게 세탁해 주셨어요.")).contains("다음에도 맡겨 주세요!"));
        assertEquals("답변이 수정되었습니다!", toast());
    }

    @Test
    public void theAdministratorSeesTheLaundryHitCounts() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "sysadmin", "admin123!");
        service(host, "세탁");
        host.until("the hit count", () -> host.top() instanceof LaundryBaseView
                && Journeys.view(host, R.id.btn_etc2).getVisibility() == View.VISIBLE);
        String hits = text(host, R.id.btn_etc2);
        click(host, R.id.ly_title_bar);
        // The total on the hit count screen must equal the count shown on the service's button.
        host.until("the hit counts", () -> host.top() instanceof KimtalsooHitCount && text(host, R.id.txt_total_hit_count).equals(hits));
        host.until("the orders", () -> hasRow(host, R.id.pulltorefresh_listview_kimtalsoo_order, "셔츠 3, 바지 1"));
    }

    @Test
    public void aRefundCalledOffLeavesThePaidPriceAsTheLimit() {
        AppHost host = plumbingOrder("하수구 악취");
        click(host, R.id.btn_admin_first);
        host.until("the refund", () -> host.top() instanceof VillizineRefund && text(host, R.id.txtv_refund_price).equals("45,000원"));
        Journeys.type(host, R.id.edt_refund, "10000");
        click(host, R.id.btn_refund);
        Journeys.dialog().cancel(); // the manager calls it off
        // settle lets the dismissed dialog finish before the amount is typed again.
        host.settle();
        Journeys.type(host, R.id.edt_refund, "30000");
        click(host, R.id.btn_refund);
        // The new dialog names 30,000, so nothing was kept from the called-off 10,000 attempt.
        assertTrue(host.describe(), Journeys.dialogTexts().contains("30,000원 환불 하시겠습니까?"));
        Journeys.dialog().cancel();
        host.settle();
        click(host, R.id.chip_100);
        // The 100% chip still fills 45,000, so the called-off attempts did not lower the paid
        // price.
        assertEquals("45,000원", text(host, R.id.edt_refund));
    }
}
