/*
 * Drives the laundry pickup screens end to end under Robolectric, acting only through the AppHost
 * helpers: click, type, wait with host.until, then read texts back. The static steps chain in a
 * fixed order. laundry opens the service home, orderAPickup runs addressAndItems, then pickDate,
 * then the summary and payment, and myOrder opens an order that already exists from the order
 * list. Each test that pays calls paymentServicePays with the amount the screen shows before
 * pressing the pay button. Tests share no state, because each one launches its own host.
 */
package com.mobile.apt.villizine.partner;

import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.partner.PartnerReservationJobsTest.paymentServicePays;
import static com.mobile.apt.villizine.partner.PartnerSteps.firstOpenDay;
import static com.mobile.apt.villizine.partner.PartnerSteps.hasRow;
import static com.mobile.apt.villizine.partner.PartnerSteps.service;
import static com.mobile.apt.villizine.partner.PartnerSteps.tapAddress;
import static com.mobile.apt.villizine.partner.PartnerSteps.tapDay;
import static com.mobile.apt.villizine.partner.PartnerSteps.tapRow;
import static com.mobile.apt.villizine.partner.PartnerSteps.text;
import static com.mobile.apt.villizine.partner.PartnerSteps.texts;
import static com.mobile.apt.villizine.partner.PartnerSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.view.TintableBackgroundView;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.calendar.VillizineCalendar;
import com.mobile.apt.villizine.laundry.view.activity.KimtalsooWebview2;
import com.mobile.apt.villizine.laundry.view.activity.LaundryBaseView;
import com.mobile.apt.villizine.laundry.view.activity.VzLaundryAddress;
import com.mobile.apt.villizine.laundry.view.activity.VzLaundryInspection;
import com.mobile.apt.villizine.laundry.view.activity.VzLaundryReservation;
import com.mobile.apt.villizine.laundry.view.activity.VzLaundryReservationDetail;
import com.mobile.apt.villizine.laundry.view.activity.VzLaundrySelect;
import com.mobile.apt.villizine.laundry.view.activity.VzLaundrySelectDate;
import com.mobile.apt.villizine.partner.view.CommonUserReservationList;
import com.mobile.apt.villizine.partner.view.VillizineReservationSuccess;
import com.mobile.apt.villizine.payment.view.VillizinePayment;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.KakaoZipCodeList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** Jobs of the laundry pickup (menu 41): order, pay the inspected amount, the partner's site. */
@RunWith(RobolectricTestRunner.class)
public class LaundryJobsTest {

    /**
     * Launches the app, logs in with the resident account and opens the laundry service. It
     * returns only once the top activity is a LaundryBaseView, so every caller starts from the
     * service home.
     */
    static AppHost laundry() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "resident", "resident123!");
        service(host, "세탁");
        host.until("the laundry service", () -> host.top() instanceof LaundryBaseView);
        return host;
    }

    /** From the address screen with the complex's address filled in, on to the date screen with items counted. */
    static void addressAndItems(AppHost host) {
        // Waits until both the address and the detail field hold the complex's values taken from
        // the account, so the clicks that follow act on a filled form.
        host.until("my complex's address", () -> host.top() instanceof VzLaundryAddress
                && text(host, R.id.txtv_address).equals("서울특별시 강남구 가상로 1") && text(host, R.id.edt_input_address_detail).equals("101동 101호"));
        // Checking the free-pass box lets next go on without a building code.
        // theBuildingCodeStaysWhenIGoBackFromTheItems types a code instead and also reaches the
        // items screen.
        click(host, R.id.chb_freepass);
        click(host, R.id.btn_next);
        host.until("the items", () -> host.top() instanceof VzLaundrySelect && texts(host).contains("이불"));
        // Two taps on item 1 and one tap on item 3 give the counts that the summary later shows as
        // two pieces of clothing and one blanket.
        click(host, R.id.btn_plus_1);
        click(host, R.id.btn_plus_1);
        click(host, R.id.btn_plus_3);
        click(host, R.id.btn_next);
        host.until("the pickup date", () -> host.top() instanceof VzLaundrySelectDate);
    }

    static void pickDate(AppHost host) {
        click(host, R.id.edt_input_date);
        host.until("the calendar", () -> host.top() instanceof VillizineCalendar);
        // firstOpenDay searches forward from today for a day the calendar accepts. The same day is
        // tapped, and the date field must then read exactly LocalDate.toString, in the yyyy-MM-dd
        // form.
        LocalDate day = firstOpenDay(host, LocalDate.now());
        tapDay(host, day);
        click(host, R.id.btn_select);
        host.until("the date picked", () -> text(host, R.id.edt_input_date).equals(day.toString()));
    }

    /** From the laundry's home: orders a pickup of clothes and a blanket and pays its prepayment. */
    static void orderAPickup(AppHost host) {
        // Expects to start on the laundry home and ends on the success screen, with the 5,000
        // prepayment paid.
        click(host, R.id.btn_order);
        addressAndItems(host);
        pickDate(host);
        click(host, R.id.btn_next);
        // The summary must show the counts from addressAndItems. The name check relies on the
        // account's saved contact being filled in.
        host.until("the summary", () -> host.top() instanceof VzLaundryReservation && texts(host).contains("의류 2벌, 이불 1채"));
        assertTrue(host.describe(), texts(host).contains("홍길동"));

        click(host, R.id.btn_payment);
        host.until("the prepayment", () -> host.top() instanceof VillizinePayment && texts(host).contains("5,000원 결제"));
        // Sets the payment service to pay exactly 5000 before the button is pressed, matching the
        // amount on the payment screen.
        paymentServicePays(5000);
        click(host, R.id.btn_payment);
        host.until("the success screen", () -> host.top() instanceof VillizineReservationSuccess);
    }

    @Test
    public void orderAPickupAndPayThePrepayment() {
        AppHost host = laundry();
        orderAPickup(host);
        assertEquals("세탁물 수거배달 신청이 완료되었습니다.", text(host, R.id.txtv_title));

        click(host, R.id.btn_okay);
        // After okay, the new order's detail must show the received state, a paid amount of 5,000
        // and the paid label.
        host.until("the new order", () -> host.top() instanceof VzLaundryReservationDetail && texts(host).contains("주문접수"));
        assertEquals("5,000원", text(host, R.id.txtv_payment_price));
        assertTrue(host.describe(), texts(host).contains("결제완료"));

        Journeys.back(host); // my orders: the order is reopened in the app
        // The order list labels this order by its first item plus a count of the others, so two
        // clothes and one blanket become "(의류 2벌 외 1)".
        tapMyOrder(host, "(의류 2벌 외 1)");
        host.until("the order reopened", () -> host.top() instanceof VzLaundryReservationDetail && texts(host).contains("주문접수"));
    }

    @Test
    public void anOrderNeedsAServedAddressItemsADateAndAContact() throws Exception {
        AppHost host = laundry();
        click(host, R.id.btn_order);
        host.until("my complex's address", () -> host.top() instanceof VzLaundryAddress && text(host, R.id.txtv_address).length() > 0);
        // Tapping the address opens the postcode search. Picking a different address there must
        // make the availability warning visible.
        click(host, R.id.txtv_address); // another address, where no laundry goes
        host.until("the address search", () -> host.top() instanceof KakaoZipCodeList);
        tapAddress(host, "06100", "서울특별시 강남구 행복로 2", "1168010200");
        host.until("the address checked", () -> host.top() instanceof VzLaundryAddress
                && view(host, R.id.txtv_laundry_available).getVisibility() == View.VISIBLE);
        click(host, R.id.chb_freepass);
        click(host, R.id.btn_next);
        // With that address chosen, next leaves the address screen on top even though the
        // free-pass box is checked.
        assertTrue(host.describe(), host.top() instanceof VzLaundryAddress);

        // Going back to the laundry home makes the next order start again from the complex's own
        // address.
        Journeys.back(host);
        click(host, R.id.btn_order);
        addressAndItems(host);
        click(host, R.id.btn_next);
        // Next without a date keeps the date screen and shows a toast asking for a date.
        assertEquals("날짜를 선택해주세요.", toast());

        pickDate(host);
        click(host, R.id.btn_next);
        host.until("the summary", () -> host.top() instanceof VzLaundryReservation && texts(host).contains("홍길동"));
        // edt_name is searched for its first EditText, which is then cleared. Payment must then
        // refuse with a toast asking for the name and phone number.
        findEdit(view(host, R.id.edt_name)).setText(""); // the user clears the name
        click(host, R.id.btn_payment);
        assertEquals("성함 및 전화번호를 입력해주세요.", toast());
    }

    @Test
    public void theBuildingCodeStaysWhenIGoBackFromTheItems() {
        AppHost host = laundry();
        click(host, R.id.btn_order);
        host.until("my complex's address", () -> host.top() instanceof VzLaundryAddress
                && text(host, R.id.txtv_address).equals("서울특별시 강남구 가상로 1") && text(host, R.id.edt_input_address_detail).equals("101동 101호"));
        // A building code typed before next must still be there after going on to the items and
        // back. The free-pass box, never touched, must stay unchecked.
        Journeys.type(host, R.id.edt_input_address_password, "1234*");
        click(host, R.id.btn_next);
        host.until("the items", () -> host.top() instanceof VzLaundrySelect);
        Journeys.back(host);
        host.until("the address again", () -> host.top() instanceof VzLaundryAddress);
        assertEquals("1234*", text(host, R.id.edt_input_address_password));
        assertFalse(((CheckBox) view(host, R.id.chb_freepass)).isChecked());
    }

    @Test
    public void aGuestIsAskedToLogInBeforeOrdering() {
        AppHost host = Journeys.launch();
        service(host, "세탁");
        host.until("the laundry service", () -> host.top() instanceof LaundryBaseView);
        click(host, R.id.btn_order);
        Journeys.pressDialog(host, "로그인되어 있지 않습니다. 지금 로그인하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        host.until("the login screen", () -> host.top() instanceof VillizineUserLogin);
    }

    /**
     * Opens the order list from the laundry home and taps the row showing the item. The account's
     * data must already hold such an order.
     */
    static AppHost myOrder(String item) {
        AppHost host = laundry();
        click(host, R.id.btn_order_list);
        tapMyOrder(host, item);
        return host;
    }

    /** On my order list: opens my order showing the item. */
    static void tapMyOrder(AppHost host, String item) {
        // Waits for the row itself, not just the screen, because the list's rows can arrive after
        // the screen opens.
        host.until("my laundry orders", () -> host.top() instanceof CommonUserReservationList && hasRow(host, R.id.pulltorefresh_listview, item));
        tapRow(host, R.id.pulltorefresh_listview, item);
    }

    @Test
    public void payTheInspectedAmountWithMyLaundryCoupon() {
        // This order is already inspected. The remaining 12,000 less the 3,000 laundry coupon
        // gives the 9,000 the payment screen asks for. After paying, the detail shows a discount
        // of -3,000 and 0 still to pay.
        AppHost host = myOrder("셔츠 3 외 1");
        host.until("the inspected order", () -> host.top() instanceof VzLaundryReservationDetail && texts(host).contains("검수완료/세탁중"));
        // Both action buttons must draw their own plain colour instead of a theme tint: teal for
        // the first and light grey for the second.
        showsItsOwnBackground(view(host, R.id.btn_first), 0xFF26A69A); // 결제하기 and 문의하기 in the screen's two looks
        showsItsOwnBackground(view(host, R.id.btn_second), 0xFFEEEEEE);
        click(host, R.id.btn_inspection);
        host.until("the inspection", () -> host.top() instanceof VzLaundryInspection && texts(host).contains("추가결제필요"));
        assertTrue(host.describe(), texts(host).contains("셔츠 3"));
        assertEquals("얼룩 제거 추가", text(host, R.id.txtv_request));
        assertEquals("12,000원", text(host, R.id.txtv_remaining_price));

        click(host, R.id.btn_payment);
        host.until("the payment", () -> host.top() instanceof VillizinePayment && texts(host).contains("9,000원 결제하기"));
        assertEquals("세탁 3,000원 할인", text(host, R.id.txtv_coupon_title));
        paymentServicePays(9000);
        click(host, R.id.btn_payment);
        host.until("the success screen", () -> host.top() instanceof VillizineReservationSuccess);
        click(host, R.id.btn_okay);
        host.until("the order", () -> host.top() instanceof VzLaundryReservationDetail && texts(host).contains("검수완료/세탁중"));
        assertEquals("-3,000원", text(host, R.id.txtv_discount_price));
        assertEquals("0원", text(host, R.id.txtv_remaining_payment_price));
    }

    @Test
    public void anOrderOfThePartnerWithItsOwnSiteOpensThatSite() {
        // The order with sneakers belongs to the partner that has its own site. Opening it lands
        // in a web view whose last loaded page is that site's order history, not the app's order
        // detail.
        AppHost host = myOrder("운동화 2");
        host.until("the partner's order history", () -> host.top() instanceof KimtalsooWebview2
                && "https://www.kimtalsoo.co.kr/web/history".equals(shadowOf((WebView) view(host, R.id.web_laundry)).getLastLoadedUrl()));
    }

    @Test
    public void aLinkToAnotherSiteOnThePartnersSiteOpensOutsideTheApp() throws Exception {
        AppHost host = myOrder("운동화 2");
        host.until("the partner's order history", () -> host.top() instanceof KimtalsooWebview2
                && shadowOf((WebView) view(host, R.id.web_laundry)).getLastLoadedUrl() != null);
        WebView web = (WebView) view(host, R.id.web_laundry);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // false from shouldOverrideUrlLoading means the web view loads the page itself, so the
        // site's own pages stay inside the app.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://www.kimtalsoo.co.kr/web/order")); // the site's own pages stay

        // Calls the page's JavaScript bridge by reflection, as the page's script would.
        // showPriceTable loads the app's bundled price page, and that page must also stay in the
        // web view.
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidInterface");
        bridge.getClass().getMethod("showPriceTable").invoke(bridge); // the site's price table button: the app's own page
        host.settle();
        String priceTable = shadowOf(web).getLastLoadedUrl();
        assertTrue(priceTable, priceTable.endsWith("/html/laundry_price.html"));
        assertFalse(client.shouldOverrideUrlLoading(web, priceTable));

        // A link off the site returns true. After settling, the last intent recorded in
        // host.outside carries that URL, while the web view screen stays on top.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://news.example.org/story")); // a link out of the site
        host.settle();
        assertEquals("https://news.example.org/story", host.outside.get(host.outside.size() - 1).getDataString());
        assertTrue(host.describe(), host.top() instanceof KimtalsooWebview2);
    }

    private static View view(AppHost host, int id) {
        return Journeys.view(host, id);
    }

    /** The button shows the box the screen gives it (a plain colour), not the theme's tint over it. */
    public static void showsItsOwnBackground(View button, int color) {
        // A null support tint list means no theme tint is drawn over the background. The
        // background must be a GradientDrawable whose default colour equals the given ARGB value,
        // otherwise the cast throws and the test fails.
        assertNull(((TintableBackgroundView) button).getSupportBackgroundTintList());
        assertEquals(color, ((GradientDrawable) button.getBackground()).getColor().getDefaultColor());
    }

    /**
     * Depth-first search. It returns v itself if v is an EditText, otherwise the first EditText
     * among its descendants in child order. It returns null for a view that is neither an EditText
     * nor a ViewGroup, and for a group that holds no EditText.
     */
    private static android.widget.EditText findEdit(View v) {
        if (v instanceof android.widget.EditText) {
            return (android.widget.EditText) v;
        }
        if (!(v instanceof android.view.ViewGroup)) {
            return null;
        }
        android.view.ViewGroup g = (android.view.ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            android.widget.EditText e = findEdit(g.getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }
}
