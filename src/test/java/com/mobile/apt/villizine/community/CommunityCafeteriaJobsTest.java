/*
 * Robolectric journeys through the community cafeteria, from the center's card to menus, the cart,
 * an order and the order history. The tests reuse CommunityJobsTest's helpers for tapping texts,
 * confirming dialogs and reading toasts, and they recognize screens by the texts collected from
 * the top window. CartManager is a process-wide singleton, so emptyCart runs before every test;
 * otherwise one test's cart would count in the next.
 */
package com.mobile.apt.villizine.community;

import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.community.CommunityJobsTest.clickText;
import static com.mobile.apt.villizine.community.CommunityJobsTest.confirm;
import static com.mobile.apt.villizine.community.CommunityJobsTest.openCenter;
import static com.mobile.apt.villizine.community.CommunityJobsTest.row;
import static com.mobile.apt.villizine.community.CommunityJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.communitycafeteria.ui.activity.CommunityCafeteriaBase;
import com.mobile.apt.villizine.communitycafeteria.ui.activity.CommunityCafeteriaCart;
import com.mobile.apt.villizine.communitycafeteria.ui.activity.CommunityCafeteriaMenuDetail;
import com.mobile.apt.villizine.communitycafeteria.ui.activity.CommunityCafeteriaOrderDetail;
import com.mobile.apt.villizine.communitycafeteria.util.CartManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Jobs of the community cafeteria: order, my orders. */
@RunWith(RobolectricTestRunner.class)
public class CommunityCafeteriaJobsTest {

    private static List<String> texts(AppHost host) {
        // All texts of the top activity's window, used to tell screens and their loaded data
        // apart.
        return AppHost.texts(host.top().getWindow().getDecorView());
    }

    @Before
    public void emptyCart() {
        CartManager.getInstance().clearCart(); // the cart lives as long as the app process
    }

    /** The resident opens the cafeteria card of the community center. */
    static AppHost openCafeteria() {
        AppHost host = openCenter("resident", "resident123!");
        clickText(host, "카페테리아");
        // Waiting for a menu name as well as the activity makes sure the menu list has loaded
        // before any clickText.
        host.until("the menu", () -> host.top() instanceof CommunityCafeteriaBase && texts(host).contains("오늘의 백반"));
        return host;
    }

    /** Opens a menu of the shown category and waits for its detail. */
    static void openMenu(AppHost host, String menu) {
        clickText(host, menu);
        // The menu name must appear on the detail screen, so the wait fails if a different menu
        // opened.
        host.until("the menu's detail", () -> host.top() instanceof CommunityCafeteriaMenuDetail && texts(host).contains(menu));
    }

    /** Orders what the cart holds. */
    static void order(AppHost host) {
        host.until("the cart", () -> host.top() instanceof CommunityCafeteriaCart);
        click(host, R.id.btn_buy_now);
        confirm(host, "주문을 하시겠습니까?");
        // The order number label appears only once the order detail has loaded.
        host.until("the order", () -> host.top() instanceof CommunityCafeteriaOrderDetail && String.join(" ", texts(host)).contains("주문번호"));
    }

    @Test
    public void orderTwoMealsAndACoffee() {
        AppHost host = openCafeteria();
        openMenu(host, "오늘의 백반");
        // A menu opens at quantity 1, so one plus tap makes 2 and the cart bar should show a total
        // of 2.
        click(host, R.id.btn_menu_plus);
        click(host, R.id.btn_add_cart);
        assertEquals("주문이 담겼습니다.", toast());
        host.until("the cart bar", () -> host.top() instanceof CommunityCafeteriaBase && String.join(" ", texts(host)).contains("총 2개"));

        clickText(host, "음료");
        host.until("the drinks", () -> texts(host).contains("아메리카노"));
        openMenu(host, "아메리카노");
        // btn_buy_now adds the coffee and goes to the cart, so the order below holds both items.
        click(host, R.id.btn_buy_now);
        order(host);

        String detail = String.join(" ", texts(host));
        assertTrue(detail, detail.contains("오늘의 백반") && detail.contains("12,000원") && detail.contains("아메리카노"));
        // Two meals at 6,000 won each make the 12,000 line, as seeMyOrders shows for one meal, so
        // the 14,000 total leaves 2,000 for the coffee.
        assertTrue(detail, detail.contains("14,000원"));
    }

    @Test
    public void seeMyOrdersAndOneOfThem() {
        AppHost host = openCafeteria();
        openMenu(host, "오늘의 백반");
        click(host, R.id.btn_buy_now);
        order(host);
        // The order number is taken as the whole text starting with its label, so the history row
        // and the detail can both be matched on it.
        String number = texts(host).stream().filter(t -> t.startsWith("주문번호")).findFirst().get();

        click(host, R.id.btn_okay); // on to the order history
        // row() scrolls the history list until a row with this order number is shown.
        host.until("my orders", () -> host.top() instanceof CommunityCafeteriaBase && row(host, number) != null);
        assertTrue(AppHost.texts(row(host, number)).contains("6,000원"));
        host.settle(); // the list asks for its next page too: a tap before that redraw is dropped
        Journeys.tap(host, row(host, number).findViewById(R.id.imgv_receipt)); // the receipt icon of the row
        host.until("the order again", () -> host.top() instanceof CommunityCafeteriaOrderDetail && texts(host).contains(number));
        assertTrue(texts(host).contains("오늘의 백반"));
    }

    @Test
    public void aSoldOutMenuDoesNotOpenAndAnOrderHoldsAtMostTheLimit() {
        AppHost host = openCafeteria();
        clickText(host, "음료");
        host.until("the drinks", () -> texts(host).contains("생과일 주스"));
        clickText(host, "생과일 주스"); // sold out
        // Tapping the sold-out item leaves the menu screen on top.
        assertTrue(host.describe(), host.top() instanceof CommunityCafeteriaBase);

        openMenu(host, "아메리카노");
        // Nine taps from the starting quantity of 1 reach 10.
        for (int i = 1; i < 10; i++) {
            click(host, R.id.btn_menu_plus);
        }
        assertTrue(texts(host).contains("10"));
        click(host, R.id.btn_menu_plus); // the cafeteria takes 10 a order
        assertEquals("최대 10개까지 담기 및 주문이 가능합니다.", toast());
        // The refused tap leaves the quantity at 10.
        assertTrue(texts(host).contains("10"));
    }
}
