/*
 * Drives a resident's plumbing orders from the seeded data, always through detail(). It logs the
 * resident in, opens the plumbing service's list and waits on one order's detail, which it tells
 * apart by item and price. From there the tests pay, with or without a coupon; cancel with an
 * agreed refund; ask a question; and write a review. They check the toasts that enforce each rule.
 * paymentServicePays queues the payment service's next answer through Cyvebex, so it has to be
 * called before the click that answer belongs to. The last test switches to the system
 * administrator and reaches the reviewer's orders from the review itself.
 */
package com.mobile.apt.villizine.partner;

import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.partner.PartnerSteps.clickIn;
import static com.mobile.apt.villizine.partner.PartnerSteps.hasRow;
import static com.mobile.apt.villizine.partner.PartnerSteps.row;
import static com.mobile.apt.villizine.partner.PartnerSteps.service;
import static com.mobile.apt.villizine.partner.PartnerSteps.takePhoto;
import static com.mobile.apt.villizine.partner.PartnerSteps.tapRow;
import static com.mobile.apt.villizine.partner.PartnerSteps.text;
import static com.mobile.apt.villizine.partner.PartnerSteps.texts;
import static com.mobile.apt.villizine.partner.PartnerSteps.toast;
import static com.mobile.apt.villizine.partner.PartnerSteps.typeIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.laundry.util.BottomSheetQuestionActivity;
import com.mobile.apt.villizine.partner.view.CommonPartnerUserDetail;
import com.mobile.apt.villizine.partner.view.CommonUserReservationList;
import com.mobile.apt.villizine.partner.view.VillizineReservationSuccess;
import com.mobile.apt.villizine.payment.view.VillizinePayment;
import com.mobile.apt.villizine.plumbingcare.view.PlumbingCareBaseView;

import kr.co.cyvebex.android.Cyvebex;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs of a partner service's reservation (the resident's plumbing orders of the seed): pay with a
 * coupon, cancel with a refund, ask a question, write a review, and their rules.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerReservationJobsTest {

    /** The resident on the detail of one of his plumbing orders (its price tells it apart). */
    static AppHost detail(String item, String price) {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "resident", "resident123!");
        service(host, "배관케어");
        click(host, R.id.btn_list);
        host.until("my plumbing orders", () -> host.top() instanceof CommonUserReservationList
                && hasRow(host, R.id.pulltorefresh_listview, item));
        tapRow(host, R.id.pulltorefresh_listview, item);
        // The price is part of the wait so that the loaded detail is that of the intended order
        // and not only some detail screen.
        host.until("the order's detail", () -> host.top() instanceof CommonPartnerUserDetail && texts(host).contains(price));
        return host;
    }

    /** The payment service reports the payment of the amount as done. */
    public static void paymentServicePays(int price) {
        // The queued done event carries a receipt id and a price, both built from the argument:
        // 23000 gives receipt rcpt-23000 with price 23000. The app compares that price with the
        // amount it charged.
        Cyvebex.setNextRequestDone("{\"event\":\"done\",\"data\":{\"receipt_id\":\"rcpt-" + price + "\",\"status\":1,\"price\":"
                + price + ",\"receipt_url\":\"https://receipt.example/" + price + "\",\"purchased_at\":\"2024-01-01 10:00:00\"}}");
    }

    @Test
    public void payAWaitingOrderWithTheBestCoupon() {
        AppHost host = detail("세면대 막힘", "30,000원");
        click(host, R.id.btn_second);
        // The 30,000 order opens with the 7,000 coupon already applied, so the button asks for
        // 23,000.
        host.until("the payment screen", () -> host.top() instanceof VillizinePayment && texts(host).contains("23,000원 결제하기"));
        assertEquals("배관케어 7,000원 할인", text(host, R.id.txtv_coupon_title));
        click(host, R.id.ly_coupon_use); // the user looks at the coupons and picks none
        host.until("the coupons", () -> host.top() instanceof com.mobile.apt.villizine.coupon.view.CommonCoupon);
        Journeys.back(host);
        host.until("the payment screen again", () -> host.top() instanceof VillizinePayment);
        // Leaving the coupon list without a choice keeps the coupon that was applied before.
        assertEquals("배관케어 7,000원 할인", text(host, R.id.txtv_coupon_title));

        // The answer is queued before the payment click, since the click is what consumes it.
        paymentServicePays(23000);
        click(host, R.id.btn_payment);
        host.until("the success screen", () -> host.top() instanceof VillizineReservationSuccess);
        assertEquals("결제가 완료되었습니다.", text(host, R.id.txtv_title));

        click(host, R.id.btn_okay);
        host.until("the confirmed order", () -> host.top() instanceof CommonPartnerUserDetail && texts(host).contains("예약확정"));
        // The detail then shows the discount as -7,000원 and the paid amount as 23,000원.
        assertEquals("-7,000원", text(host, R.id.txtv_discount_price));
        assertEquals("23,000원", text(host, R.id.txtv_payment_price));
        assertTrue(host.describe(), texts(host).contains("결제완료"));
    }

    @Test
    public void aCouponCoveringThePriceTakesTheZeroPricePath() {
        AppHost host = detail("수도꼭지 교체", "5,000원");
        click(host, R.id.btn_second);
        // The coupon covers the whole 5,000, so the amount due is 0원.
        host.until("the payment screen", () -> host.top() instanceof VillizinePayment && texts(host).contains("0원 결제하기"));
        assertEquals("배관케어 출장비 무료", text(host, R.id.txtv_coupon_title));

        click(host, R.id.btn_payment); // no payment service: the app asks and the server checks the coupon
        Journeys.pressDialog(host, "0원 결제를 진행하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        host.until("the success screen", () -> host.top() instanceof VillizineReservationSuccess);
        click(host, R.id.btn_okay);
        host.until("the confirmed order", () -> host.top() instanceof CommonPartnerUserDetail && texts(host).contains("예약확정"));
        // The whole 5,000 appears as the discount.
        assertEquals("-5,000원", text(host, R.id.txtv_discount_price));
    }

    @Test
    public void aPaymentTheServiceDoesNotConfirmLeavesTheOrderUnpaid() {
        AppHost host = detail("싱크대 수전 누수", "20,000원");
        click(host, R.id.btn_second);
        host.until("the payment screen", () -> host.top() instanceof VillizinePayment && texts(host).contains("주문 금액"));
        // A coupon is applied only when the user still holds one, so it is removed just in that
        // case, leaving the full 20,000 to be charged.
        if (Journeys.view(host, R.id.txtv_is_coupon_used).isShown()) { // a coupon the user still has was applied
            click(host, R.id.txtv_is_coupon_used); // the user takes the coupon off
        }
        assertEquals("적용된 쿠폰 없음", text(host, R.id.txtv_coupon_title));
        assertEquals("20,000원 결제", text(host, R.id.btn_payment));

        // No answer is queued, so this payment attempt ends without a result.
        click(host, R.id.btn_payment); // the user closes the payment window
        paymentServicePays(100); // a receipt for another amount
        click(host, R.id.btn_payment);
        // The receipt's 100 does not match the 20,000 due, so the payment is not taken and the
        // payment screen stays on top.
        assertTrue(host.describe(), host.top() instanceof VillizinePayment);

        Journeys.back(host);
        Journeys.back(host); // back on the service; the order still waits for its payment
        click(host, R.id.btn_list);
        // The order's row in the list still shows the waiting-for-payment state.
        host.until("my plumbing orders", () -> host.top() instanceof CommonUserReservationList
                && AppHost.texts(row(host, R.id.pulltorefresh_listview, "싱크대 수전 누수")).contains("결제대기"));
    }

    @Test
    public void cancelAPaidOrderAgreeingToTheRefund() {
        AppHost host = detail("욕조 배수 불량", "40,000원");
        assertTrue(AppHost.texts(row(host, R.id.recycler_payment_info, "배관케어")).contains("40,000원")); // as the lists show it
        // The expected text is built from the date six days ahead, in the pattern yy.MM.dd (E)
        // with a Korean weekday, followed by the fixed time 14:00.
        String when = LocalDate.now().plusDays(6).format(DateTimeFormatter.ofPattern("yy.MM.dd (E) / ", Locale.KOREAN)) + "14:00";
        assertTrue(AppHost.texts(row(host, R.id.recycler_user_info, "예약일")).contains(when)); // as the booking summaries show it
        click(host, R.id.btn_first);
        // The refund dialog's agreement names the full paid amount of 40,000.
        assertTrue(Journeys.dialogTexts().toString(), Journeys.dialogTexts().contains("40,000원 환불에 동의합니다."));
        clickIn(host, R.id.btn_ok);
        // Okay without the agreement ticked is refused with a toast, and the dialog stays open.
        assertEquals("환불동의에 체크해주세요.", toast());

        ((CheckBox) Journeys.dialog().findViewById(R.id.chb_price)).setChecked(true);
        clickIn(host, R.id.btn_ok);
        Journeys.pressDialog(host, "정말로 주문을 취소하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        host.until("the cancelled order", () -> texts(host).contains("주문취소"));
        assertEquals("주문 취소에 성공했습니다.", toast());
        // The refund is shown as a negative amount equal to the price paid.
        assertEquals("-40,000원", text(host, R.id.txtv_refund_price));
        assertTrue(host.describe(), texts(host).contains("결제취소"));
    }

    @Test
    public void askAboutAFinishedOrderWithAPhoto() throws Exception {
        AppHost host = detail("보일러 배관 누수", "50,000원");
        assertEquals("문의하기", text(host, R.id.btn_first));
        click(host, R.id.btn_first);
        // The question sheet is its own activity with a dialog on it, and the spinner and fields
        // are reached through that dialog.
        host.until("the question sheet", () -> host.top() instanceof BottomSheetQuestionActivity && Journeys.dialog() != null);
        // A category must be chosen; the next test shows that leaving the spinner untouched is
        // refused.
        Journeys.reach(host, (Spinner) Journeys.dialog().findViewById(R.id.spinner_category)).setSelection(1);
        // nanoTime modulo 10000 adds a number from 0 to 9999, so the exact text waited on is
        // unlikely to match a question left by an earlier run.
        String question = "누수가 다시 생기면 어떻게 하나요? " + System.nanoTime() % 10000;
        typeIn(host, R.id.edt_question_write, question);
        takePhoto(host, R.id.imgv_camera);
        clickIn(host, R.id.btn_regist);

        // After registering, the app lands on the service's own screen, where the new question is
        // listed as waiting for an answer.
        host.until("the service's questions", () -> host.top() instanceof PlumbingCareBaseView && texts(host).contains(question));
        assertTrue(host.describe(), texts(host).contains("답변 대기중"));
    }

    @Test
    public void aQuestionNeedsAKindAndFiveCharacters() {
        AppHost host = detail("보일러 배관 누수", "50,000원");
        click(host, R.id.btn_first);
        host.until("the question sheet", () -> Journeys.dialog() != null);
        typeIn(host, R.id.edt_question_write, "누수가 다시 생겼어요");
        // The text is long enough, but no kind was chosen, so the kind is refused first.
        clickIn(host, R.id.btn_regist);
        assertEquals("문의 종류를 선택해주세요.", toast());

        Journeys.reach(host, (Spinner) Journeys.dialog().findViewById(R.id.spinner_category)).setSelection(3);
        host.settle();
        typeIn(host, R.id.edt_question_write, "누수");
        // With a kind chosen, the two-character text is now refused for its length.
        clickIn(host, R.id.btn_regist);
        assertEquals("문의 내용을 입력해주세요.", toast());
        // After both refusals the sheet is still on top, so nothing was sent.
        assertTrue(host.describe(), host.top() instanceof BottomSheetQuestionActivity);
    }

    @Test
    public void reviewAFinishedOrderWithAPhoto() throws Exception {
        AppHost host = detail("보일러 배관 누수", "50,000원");
        click(host, R.id.btn_third);
        // Registering without a rating is refused with a toast, before the text is even typed.
        clickIn(host, R.id.btn_regist);
        assertEquals("후기 평점을 매겨주세요!", toast());

        ((RatingBar) Journeys.dialog().findViewById(R.id.ratingbar)).setRating(4.5f);
        typeIn(host, R.id.edt_review_write, "빠르게 고쳐 주셨어요.");
        takePhoto(host, R.id.imgv_camera);
        clickIn(host, R.id.btn_regist);
        // After registering, the app lands on the service's screen, where the new review is
        // listed.
        host.until("the service's reviews", () -> host.top() instanceof PlumbingCareBaseView && texts(host).contains("빠르게 고쳐 주셨어요."));
        assertEquals("후기가 성공적으로 등록되었습니다!", toast());

        Journeys.back(host); // the order list, then its detail: no second review
        tapRow(host, R.id.pulltorefresh_listview, "보일러 배관 누수");
        host.until("the order's detail", () -> host.top() instanceof CommonPartnerUserDetail && texts(host).contains("50,000원"));
        // Once the order has been reviewed, its detail no longer offers the write-review button.
        assertFalse(host.describe(), texts(host).contains("리뷰 쓰기"));
    }

    @Test
    public void theOrdersOfAReviewerStayHisOnARefresh() throws Exception {
        AppHost host = detail("하수구 악취", "45,000원");
        click(host, R.id.btn_third);
        ((RatingBar) Journeys.dialog().findViewById(R.id.ratingbar)).setRating(4f);
        typeIn(host, R.id.edt_review_write, "냄새가 사라졌어요.");
        clickIn(host, R.id.btn_regist);
        host.until("the service's reviews", () -> host.top() instanceof PlumbingCareBaseView && texts(host).contains("냄새가 사라졌어요."));

        // The review just written is then opened by the system administrator, whose review options
        // include showing the reviewer's orders.
        PartnerSteps.switchUser(host, "sysadmin", "admin123!");
        service(host, "배관케어");
        host.until("the plumbing home", () -> host.top() instanceof PlumbingCareBaseView);
        Journeys.tap(host, ((com.google.android.material.tabs.TabLayout) Journeys.view(host, R.id.tab)).getTabAt(1).view);
        host.until("the review", () -> hasRow(host, R.id.pulltorefresh_listview_review, "냄새가 사라졌어요."));
        PartnerSteps.tapInRow(host, R.id.pulltorefresh_listview_review, "냄새가 사라졌어요.", R.id.txtv_more);
        PartnerSteps.pick(host, "주문 보기");
        host.until("the reviewer's orders", () -> host.top() instanceof CommonUserReservationList
                && hasRow(host, R.id.pulltorefresh_listview, "하수구 악취"));

        // After a pull-to-refresh the list must still show the reviewer's order, so the reload
        // keeps loading that user's orders instead of the signed-in administrator's.
        PartnerSteps.pullToRefresh(host, R.id.pulltorefresh_listview);
        host.until("his orders again", () -> hasRow(host, R.id.pulltorefresh_listview, "하수구 악취"));
    }
}
