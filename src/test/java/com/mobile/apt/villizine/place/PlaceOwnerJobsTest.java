/*
 * Robolectric journeys through the jobs of a place's owner and of an administrator: registering
 * and editing a place, issuing and deleting coupons, paying for an ad and ordering one. Each test
 * logs in through PlaceJobsTest or BenefitJobsTest helpers and drives screens with Journeys and
 * PlaceSteps. Before each next click it waits with host.until for the activity on top and its
 * texts, so the order of clicks and waits follows the app's screens. myPlace, issueCoupon,
 * openMyAdBill, pickBanner and giftCouponDescribed are starting points or sub-journeys that
 * several tests reuse; the only shared value is the constant place name.
 */
package com.mobile.apt.villizine.place;

import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.Journeys.pressDialog;
import static com.mobile.apt.villizine.Journeys.type;
import static com.mobile.apt.villizine.place.PlaceSteps.hasRow;
import static com.mobile.apt.villizine.place.PlaceSteps.row;
import static com.mobile.apt.villizine.place.PlaceSteps.tapDay;
import static com.mobile.apt.villizine.place.PlaceSteps.tapInDialog;
import static com.mobile.apt.villizine.place.PlaceSteps.tapInRow;
import static com.mobile.apt.villizine.place.PlaceSteps.text;
import static com.mobile.apt.villizine.place.PlaceSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;

import com.google.android.material.chip.ChipGroup;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.advertisement.AdStep.Step1.VillizinePlaceAptSelect;
import com.mobile.apt.villizine.advertisement.AdStep.Step2.VillizineAdCouponInsert;
import com.mobile.apt.villizine.advertisement.AdStep.Step3.VillizineAdSelectBannerIndex;
import com.mobile.apt.villizine.advertisement.AdStep.Step5.VillizineAdCalendar;
import com.mobile.apt.villizine.advertisement.AdStep.Step5.VillizineAdSelectDate;
import com.mobile.apt.villizine.advertisement.AdStep.Step6.VillizineAdPrice;
import com.mobile.apt.villizine.advertisement.AdStep.Step7.VillizineAdLink;
import com.mobile.apt.villizine.advertisement.AdStep.Step8.VillizineAdCheck;
import com.mobile.apt.villizine.advertisement.VillizineAdIndex;
import com.mobile.apt.villizine.advertisement.VillizinePlaceAdDetail;
import com.mobile.apt.villizine.advertisement.VillizinePlaceAdList;
import com.mobile.apt.villizine.advertisement.VillizinePlaceAdPayment;
import com.mobile.apt.villizine.advertisement.AdStep.VillizinePlaceAd;
import com.mobile.apt.villizine.coupon.view.VillizinePlaceAddCouponStep1;
import com.mobile.apt.villizine.coupon.view.VillizinePlaceAddCouponStep2;
import com.mobile.apt.villizine.coupon.view.VillizinePlaceAddCouponStep3;
import com.mobile.apt.villizine.coupon.view.VillizinePlaceAddCouponStep4;
import com.mobile.apt.villizine.util.KakaoZipCodeList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Random;

/** Jobs of a business owner's place. */
@RunWith(RobolectricTestRunner.class)
public class PlaceOwnerJobsTest {

    /**
     * Name of the place the member "partner" owns: myPlace waits for it on the detail screen, the
     * edit forms check it, and the administrator's ad test finds the same place by it in the
     * manager's list.
     */
    private static final String MY_PLACE = "행복 세탁소";

    /**
     * Returns 100000 + nextInt(900000), which is always six digits from 100000 to 999999. Tests
     * append it to typed texts so that a wait for that text is not met by rows an earlier run
     * left, with a small chance of a repeat.
     */
    static String unique() {
        return String.valueOf(100000 + new Random().nextInt(900000));
    }

    /** The member "partner" on the detail of his own place, with its owner's buttons. */
    static AppHost myPlace() {
        AppHost host = PlaceJobsTest.placeList("partner", "partner123!");
        click(host, R.id.btn_myplace);
        // The wait needs the place name as well as the screen type, so callers find the detail
        // showing its data before they press the owner's buttons.
        host.until("my place", () -> host.top() instanceof VillizinePlaceDetail && text(host, R.id.txt_place_name).equals(MY_PLACE));
        return host;
    }

    @Test
    public void anAdministratorRegistersABusinessPlace() throws Exception {
        String name = "새 가게 " + unique();
        AppHost host = PlaceJobsTest.placeList("sysadmin", "admin123!");
        click(host, R.id.btn_add);
        host.until("the place form", () -> host.top() instanceof VillizinePlaceEdit);
        // fields and hints are parallel arrays: the hint at index i belongs to the field at index
        // i. The loop runs over fields, so both arrays must keep twelve entries in the same order.
        int[] fields = {R.id.edt_place_name, R.id.edt_place_number, R.id.edt_place_address, R.id.edt_place_call, R.id.edt_place_contents,
                R.id.edt_place_holiday, R.id.edt_place_userid, R.id.edt_place_additional, R.id.edt_place_web, R.id.edt_place_web2, R.id.edt_place_web3, R.id.edt_place_hashtag};
        String[] hints = {"상점 이름", "사업자 번호", "상세 주소", "상점 전화번호", "상점 소개", "휴무일", "상점 운영 아이디", "추가 정보", "링크 주소 1", "링크 주소 2", "링크 주소 3", "검색 키워드"};
        for (int i = 0; i < fields.length; i++) {
            // String.valueOf turns a null hint into "null", so a field without a hint fails the
            // comparison instead of throwing.
            assertEquals(hints[i], String.valueOf(((android.widget.EditText) Journeys.view(host, fields[i])).getHint()));
        }

        type(host, R.id.edt_place_name, name);
        type(host, R.id.edt_place_userid, "office");
        type(host, R.id.edt_place_number, "1234567890");
        // The business number must be checked before completing;
        // aBusinessNumberIsCheckedBeforeAPlaceIsRegistered shows that completing without the check
        // is refused with a toast.
        click(host, R.id.btn_place_number);
        host.until("the business number checked", () -> toast().equals("사업자 번호 인증 확인에 성공했습니다."));
        click(host, R.id.txt_place_address);
        host.until("the address page", () -> host.top() instanceof KakaoZipCodeList);
        PlaceSteps.tapAddress(host, "06001", "서울특별시 강남구 가상로 9");
        // The address comes back from the address page, so the wait needs both the form on top
        // again and the address text filled in.
        host.until("the address taken", () -> host.top() instanceof VillizinePlaceEdit
                && text(host, R.id.txt_place_address).equals("서울특별시 강남구 가상로 9"));
        type(host, R.id.edt_place_call, "0212345670");
        type(host, R.id.edt_place_contents, "동네 새 가게입니다.");
        type(host, R.id.edt_place_hashtag, "신규");
        click(host, R.id.btn_plus_search);
        PlaceSteps.pickTime(host, R.id.txt_place_open_time, 9, 0);
        PlaceSteps.pickTime(host, R.id.txt_place_close_time, 20, 0);
        PlaceSteps.takePhoto(host, R.id.ly_camera);
        click(host, R.id.btn_complete);
        // Registration ends on VillizinePlace, and the toast is read only once that screen is on
        // top.
        host.until("registered", () -> host.top() instanceof VillizinePlace);
        assertEquals("등록 완료", toast());

        // the new place waits for approval: the place manager lists it
        click(host, R.id.btn_left); // back on the main screen
        // The second btn_left is the main screen's, after which btn_place_admin can be clicked,
        // the same path anAdministratorOrdersABannerForAPlace takes.
        click(host, R.id.btn_left);
        click(host, R.id.btn_place_admin);
        host.until("the place manager", () -> host.top() instanceof VillizinePlaceManager);
        click(host, R.id.btn_list);
        host.until("the places", () -> host.top() instanceof VillizinePlaceManagerList);
        // Searching for the unique name narrows the manager's list, so hasRow can match the new
        // place's row by its text.
        type(host, R.id.edit_search_place, name);
        click(host, R.id.btn_search);
        host.until("the new place listed", () -> hasRow(host, R.id.pulltorefresh_listview_place_manager, name));
        // The row's texts must include 미진행, the state a freshly registered place shows in the
        // manager's list.
        assertTrue(AppHost.texts(row(host, R.id.pulltorefresh_listview_place_manager, name)).contains("미진행"));
    }

    @Test
    public void theOwnerEditsHisPlaceWithANewPhoto() throws Exception {
        // The unique suffix makes sure the wait on txt_place_contents is met only by this run's
        // save.
        String intro = "새로 단장했습니다 " + unique();
        AppHost host = myPlace();
        click(host, R.id.btn_etc2);
        // The edit form counts as ready only when its name field shows MY_PLACE, so the place's
        // current data is in the form before it is typed over.
        host.until("the edit form", () -> host.top() instanceof VillizinePlaceEdit && text(host, R.id.edt_place_name).equals(MY_PLACE));
        type(host, R.id.edt_place_contents, intro);
        PlaceSteps.takePhoto(host, R.id.ly_camera);
        click(host, R.id.btn_complete);
        host.until("the detail with the new intro", () -> host.top() instanceof VillizinePlaceDetail
                && text(host, R.id.txt_place_contents).equals(intro));
        assertEquals("수정 완료", toast());
    }

    /** From a screen offering "쿠폰 만들기": issues a discount coupon in the four steps. */
    static void issueCoupon(AppHost host, String what) {
        click(host, R.id.btn_add_coupon);
        host.until("step 1", () -> host.top() instanceof VillizinePlaceAddCouponStep1);
        // ly_discount picks the discount kind of coupon; giftCouponDescribed takes ly_gift
        // instead.
        click(host, R.id.ly_discount);
        host.until("step 2", () -> host.top() instanceof VillizinePlaceAddCouponStep2);
        // btn_not_only_resident makes the coupon open to everyone, unlike the btn_only_resident
        // path of giftCouponDescribed.
        click(host, R.id.btn_not_only_resident);
        host.until("step 3", () -> host.top() instanceof VillizinePlaceAddCouponStep3);
        // A condition is typed here, so the step-3 check that
        // aCouponNeedsItsConditionAndBothEndsOfItsPeriod exercises passes.
        type(host, R.id.edt_condition, "2만원 이상 맡길 때");
        type(host, R.id.edt_description, what);
        click(host, R.id.btn_next);
        host.until("the calendar", () -> host.top() instanceof VillizineAdCalendar);
        // The period runs from tomorrow to nine days later, ten days counting both ends. The first
        // tap sets the start and the second sets the end, so the order of the taps matters, and
        // each tapDay must return true.
        LocalDate from = LocalDate.now().plusDays(1);
        assertTrue(tapDay(host, from));
        assertTrue(tapDay(host, from.plusDays(9)));
        click(host, R.id.btn_select);
        // Confirming the dialog issues the coupon and opens step 4.
        pressDialog(host, "쿠폰을 발급하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        host.until("step 4", () -> host.top() instanceof VillizinePlaceAddCouponStep4);
        // The last btn_next leaves step 4 without a wait. Callers wait for their own screen with
        // the coupon on it, because the return target depends on where the journey began.
        click(host, R.id.btn_next);
    }

    @Test
    public void theOwnerIssuesACouponInFourStepsAndDeletesIt() {
        String what = "세탁 1,000원 할인 " + unique();
        AppHost host = myPlace();
        click(host, R.id.btn_place_coupon);
        host.until("my place's coupons", () -> host.top() instanceof VillizinePlaceCoupon);
        // issueCoupon returns without waiting, so the wait below confirms both the return to the
        // coupon list and the new coupon's row.
        issueCoupon(host, what);
        host.until("the coupon listed", () -> host.top() instanceof VillizinePlaceCoupon
                && hasRow(host, R.id.pulltorefresh_listview_coupon, what));

        // and deletes it again
        tapInRow(host, R.id.pulltorefresh_listview_coupon, what, R.id.btn_more);
        // btn_more in the coupon's row opens a dialog whose 삭제 entry starts deletion, and a second
        // confirm dialog follows before anything is deleted.
        tapInDialog(host, "삭제");
        pressDialog(host, "정말 삭제하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        // Success is judged by the toast alone; the list is not read again.
        host.until("the coupon stopped", () -> toast().equals("쿠폰이 삭제되었습니다."));
    }

    static void openMyAdBill(AppHost host) {
        // Needs myPlace's detail on top. The list is waited on until a row in the 결제 요청 state
        // appears, because that row is the one tapped.
        click(host, R.id.btn_place_ad);
        host.until("my place's ads", () -> host.top() instanceof VillizinePlaceAdList
                && hasRow(host, R.id.pulltorefresh_listview_place_ad_list, "결제 요청"));
        // The tap lands on txt_place_ad_info inside that row, which opens the bill.
        tapInRow(host, R.id.pulltorefresh_listview_place_ad_list, "결제 요청", R.id.txt_place_ad_info);
        // The bill counts as loaded once the total price shows its formatted text ending in ,000원.
        host.until("the ad's bill", () -> host.top() instanceof VillizinePlaceAdPayment
                && text(host, R.id.txt_total_price).endsWith(",000원"));
    }

    @Test
    public void theOwnerPaysForHisAdThroughThePaymentService() {
        AppHost host = myPlace();
        openMyAdBill(host);
        // The agreement box must be ticked first; anUnpaidAdStaysAskingForPayment shows
        // btn_payment is refused with a toast otherwise.
        click(host, R.id.chb_okay);
        // The payment class's next answer is set before btn_payment is clicked. With this answer
        // the ad must then appear in the 광고 게시전 state in the list.
        kr.co.cyvebex.android.Cyvebex.setNextRequestDone("{\"event\":\"done\",\"receipt_id\":\"r-ad-1\",\"price\":55000}");
        click(host, R.id.btn_payment);
        host.until("paid", () -> host.top() instanceof VillizinePlaceAdList
                && hasRow(host, R.id.pulltorefresh_listview_place_ad_list, "광고 게시전"));
        assertEquals("결제가 완료되었습니다.", toast());
    }

    @Test
    public void anUnpaidAdStaysAskingForPayment() {
        AppHost host = myPlace();
        openMyAdBill(host);
        // Clicking before the box is ticked gives the toast at once, so it is read without a wait.
        click(host, R.id.btn_payment);
        assertEquals("체크 박스를 클릭해주세요.", toast());
        click(host, R.id.chb_okay);
        click(host, R.id.btn_payment); // the payment service answers unpaid: the user closes its window
        // The bill stays on top, and host.describe() is the assert message so a failure shows what
        // is on screen.
        assertTrue(host.describe(), host.top() instanceof VillizinePlaceAdPayment);
        // Going back must reach the ad list with the ad still in the 결제 요청 state, so the payment
        // that was not completed changed nothing.
        Journeys.back(host);
        host.until("the ad still asks for payment", () -> host.top() instanceof VillizinePlaceAdList
                && hasRow(host, R.id.pulltorefresh_listview_place_ad_list, "결제 요청"));
    }

    /** On the banner step: opens a kind of banner, picks one and finds it among the chosen ones. */
    private static void pickBanner(AppHost host, int kindButton, String banner, String chosen) {
        click(host, kindButton);
        host.until("the banners", () -> host.top() instanceof VillizineAdIndex);
        // PlaceSteps.tapText selects the banner by its shown text on VillizineAdIndex, and btn_add
        // then takes it back to the banner step.
        PlaceSteps.tapText(host, banner);
        click(host, R.id.btn_add);
        // Waiting for chosen in rv_banner_selected confirms the banner step received the pick;
        // both calls here pass the same text for banner and chosen.
        host.until(chosen + " picked", () -> host.top() instanceof VillizineAdSelectBannerIndex
                && hasRow(host, R.id.rv_banner_selected, chosen));
    }

    @Test
    public void anAdministratorOrdersABannerForAPlace() {
        AppHost host = BenefitJobsTest.loggedIn("sysadmin", "admin123!"); // only an administrator is offered 광고 등록
        click(host, R.id.btn_left);
        click(host, R.id.btn_place_admin);
        click(host, R.id.btn_list);
        host.until("every place", () -> hasRow(host, R.id.pulltorefresh_listview_place_manager, MY_PLACE));
        // Tapping txt_place_ad_state in MY_PLACE's row, rather than the row, opens that place's
        // ads.
        tapInRow(host, R.id.pulltorefresh_listview_place_manager, MY_PLACE, R.id.txt_place_ad_state);
        host.until("the place's ads", () -> host.top() instanceof VillizinePlaceAdList);
        click(host, R.id.btn_reg_ad);
        pressDialog(host, "광고를 진행하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        host.until("the complexes", () -> host.top() instanceof VillizinePlaceAptSelect
                && ((ListView) Journeys.view(host, R.id.listview_place_apt)).getCount() > 0);
        PlaceSteps.tapRow(host, R.id.listview_place_apt, "빌리진 가상 아파트");
        click(host, R.id.btn_next);
        host.until("the coupon step", () -> host.top() instanceof VillizineAdCouponInsert);
        String what = "광고 쿠폰 " + unique(); // the push banner is offered with a coupon
        // issueCoupon is reused from the ad's coupon step, and the wait below checks that the
        // coupon's description came back to VillizineAdCouponInsert.
        issueCoupon(host, what);
        host.until("the coupon attached", () -> host.top() instanceof VillizineAdCouponInsert
                && text(host, R.id.txt_coupon_description).equals(what));
        click(host, R.id.btn_next);
        host.until("the banner step", () -> host.top() instanceof VillizineAdSelectBannerIndex);
        // Two banners are picked in this order; the detail at the end lists them in the same
        // order, one per line.
        pickBanner(host, R.id.btn_banner_main, "관리비 조회 하단 띠배너", "관리비 조회 하단 띠배너");
        pickBanner(host, R.id.btn_push, "푸시", "푸시");
        click(host, R.id.btn_next);
        host.until("the date step", () -> host.top() instanceof VillizineAdSelectDate);
        click(host, R.id.imgbtn_start_date);
        host.until("the calendar", () -> host.top() instanceof VillizineAdCalendar);
        // firstOpenDay finds the first day from tomorrow on that can be picked, and that day
        // becomes the start.
        LocalDate start = PlaceSteps.firstOpenDay(host, LocalDate.now().plusDays(1));
        assertTrue(tapDay(host, start));
        // A one-week span, from start to start plus seven days, is refused with the two-week
        // minimum toast.
        assertTrue(tapDay(host, start.plusDays(7)));
        assertEquals("최소 2주 이상 광고 일정을 선택해주세요.", toast());
        // Tapping start again begins a new period, as
        // aDayTappedAfterAPeriodStartsTheCouponPeriodAnew shows. Ending it at start plus fourteen
        // days gives the accepted two-week span.
        assertTrue(tapDay(host, start));
        assertTrue(tapDay(host, start.plusDays(14)));
        click(host, R.id.btn_select);
        host.until("the dates taken", () -> host.top() instanceof VillizineAdSelectDate
                && text(host, R.id.txt_start_date).equals(start.toString()));
        click(host, R.id.btn_next);
        // The price step is ready once a row shows 2,400원, and that row must be the band banner's.
        host.until("the price", () -> host.top() instanceof VillizineAdPrice && hasRow(host, R.id.rv_banner_selected, "2,400원"));
        assertTrue(AppHost.texts(row(host, R.id.rv_banner_selected, "2,400원")).contains("관리비 조회 하단 띠배너"));
        click(host, R.id.btn_next);
        host.until("the link step", () -> host.top() instanceof VillizineAdLink);
        click(host, R.id.btn_next);
        host.until("the check step", () -> host.top() instanceof VillizineAdCheck
                && text(host, R.id.txt_contract).startsWith("광고 게시 약관"));
        click(host, R.id.chb_okay);
        click(host, R.id.btn_contract);
        // The ad list writes the period with dots and "~ ". A start S and an end E in yyyy-MM-dd
        // become "S~ E", with each "-" turned into ".", and the end is the start plus fourteen
        // days.
        String period = start.toString().replace("-", ".") + "~ " + start.plusDays(14).toString().replace("-", ".");
        host.until("the ordered ad listed", () -> host.top() instanceof VillizinePlaceAdList
                && hasRow(host, R.id.pulltorefresh_listview_place_ad_list, period));
        // A newly ordered ad's row shows the 승인 대기 state.
        assertTrue(AppHost.texts(row(host, R.id.pulltorefresh_listview_place_ad_list, period)).contains("승인 대기"));
        tapInRow(host, R.id.pulltorefresh_listview_place_ad_list, period, R.id.txt_place_ad_price);
        // Tapping the price in the row opens the detail, whose txt_ad_index joins the banners with
        // a newline in the order they were picked.
        host.until("the ad's banners", () -> host.top() instanceof VillizinePlaceAdDetail
                && text(host, R.id.txt_ad_index).equals("관리비 조회 하단 띠배너\n푸시"));
    }

    @Test
    public void aBusinessNumberIsCheckedBeforeAPlaceIsRegistered() {
        AppHost host = PlaceJobsTest.placeList("sysadmin", "admin123!");
        click(host, R.id.btn_add);
        host.until("the place form", () -> host.top() instanceof VillizinePlaceEdit);
        type(host, R.id.edt_place_name, "검사용 가게");
        // Completing before the business-number check is refused with a toast, and the form stays.
        click(host, R.id.btn_complete);
        assertEquals("사업자 인증을 먼저 해주세요.", toast());
        // These two numbers get different answers from the check, a closed business and an
        // unregistered one. Each new number is typed over the last before btn_place_number is
        // pressed again.
        type(host, R.id.edt_place_number, "1112223333");
        click(host, R.id.btn_place_number);
        // Each answer is awaited through its toast, which shows only after the click has returned.
        host.until("a closed business", () -> toast().equals("폐업된 사업자입니다."));
        type(host, R.id.edt_place_number, "9998887777");
        click(host, R.id.btn_place_number);
        host.until("an unknown business", () -> toast().equals("미등록 사업자입니다."));
    }

    /** The owner's gift coupon for residents, at step 3 with its description typed. */
    private static AppHost giftCouponDescribed() {
        AppHost host = myPlace();
        click(host, R.id.btn_place_coupon);
        host.until("my place's coupons", () -> host.top() instanceof VillizinePlaceCoupon);
        click(host, R.id.btn_add_coupon);
        // ly_gift and btn_only_resident choose a gift coupon for residents only. No condition is
        // typed, so each caller decides whether to tick chb_condition.
        click(host, R.id.ly_gift);
        click(host, R.id.btn_only_resident);
        host.until("step 3", () -> host.top() instanceof VillizinePlaceAddCouponStep3);
        type(host, R.id.edt_description, "음료 한 잔 무료");
        return host;
    }

    @Test
    public void aCouponNeedsItsConditionAndBothEndsOfItsPeriod() {
        AppHost host = giftCouponDescribed();
        click(host, R.id.btn_next);
        // With no condition typed and chb_condition not ticked, btn_next stays on step 3 and shows
        // a toast.
        assertEquals("쿠폰 사용조건이 입력되지 않았습니다.", toast());
        click(host, R.id.chb_condition); // no condition
        click(host, R.id.btn_next);
        host.until("the calendar", () -> host.top() instanceof VillizineAdCalendar);
        // Only a start day is tapped, so btn_select is refused with a toast and the calendar stays
        // on top.
        assertTrue(tapDay(host, LocalDate.now().plusDays(2)));
        click(host, R.id.btn_select);
        assertEquals("시작일과 종료일을 모두 선택해주세요", toast());
        assertTrue(host.top() instanceof VillizineAdCalendar);
    }

    @Test
    public void aDayTappedAfterAPeriodStartsTheCouponPeriodAnew() {
        AppHost host = giftCouponDescribed();
        click(host, R.id.chb_condition); // no condition
        click(host, R.id.btn_next);
        host.until("the calendar", () -> host.top() instanceof VillizineAdCalendar);
        LocalDate from = LocalDate.now().plusDays(1);
        assertTrue(tapDay(host, from));
        assertTrue(tapDay(host, from.plusDays(9)));
        assertTrue(tapDay(host, from.plusDays(3))); // a new start: the period picked before is gone
        click(host, R.id.btn_select);
        // After the reset only a start is picked, so btn_select gives the same toast as for a
        // missing end.
        assertEquals("시작일과 종료일을 모두 선택해주세요", toast());
        assertTrue(host.top() instanceof VillizineAdCalendar);
    }

    @Test
    public void anInfoAddedThenTakenOffIsNotSaved() throws Exception {
        String intro = "추가 정보 정리 " + unique();
        AppHost host = myPlace();
        click(host, R.id.btn_etc2);
        host.until("the edit form", () -> host.top() instanceof VillizinePlaceEdit && text(host, R.id.edt_place_name).equals(MY_PLACE));
        type(host, R.id.edt_place_contents, intro);
        type(host, R.id.edt_place_additional, "반려견 동반");
        // btn_plus turns the typed text into a chip at the end of chipcroup_additional, which is
        // why the last child is the one tapped.
        click(host, R.id.btn_plus);
        ChipGroup chips = Journeys.view(host, R.id.chipcroup_additional);
        Journeys.tap(host, chips.getChildAt(chips.getChildCount() - 1)); // the chip just added is taken off
        PlaceSteps.takePhoto(host, R.id.ly_camera); // a place keeps at least one photo
        click(host, R.id.btn_complete);
        host.until("the detail with the new intro", () -> host.top() instanceof VillizinePlaceDetail
                && text(host, R.id.txt_place_contents).equals(intro));
        // The whole decor view of the detail is searched, so the removed info must appear nowhere
        // on the screen after saving.
        assertFalse(AppHost.texts(host.top().getWindow().getDecorView()).contains("반려견 동반"));
    }
}
