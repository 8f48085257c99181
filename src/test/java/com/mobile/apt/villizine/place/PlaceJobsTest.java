/*
 * Tests of the neighbourhood place list, place details, likes and coupons, each run by an account
 * picked to reach one branch. The accounts are a resident, an office user, a housemate with no
 * coupon, a member who is no resident, the sysadmin and a guest. placeList launches, logs in,
 * opens the service and waits for the bakery row. openBakery and downloadCoupon then act on that
 * bakery and its coupon. useBakeryCoupon chains the download, the coupon box and use of the
 * coupon, and it ends on the coupon detail screen. Rows are matched by the BAKERY and COUPON
 * texts, so these must equal the place and coupon in the data.
 */
package com.mobile.apt.villizine.place;

import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.Journeys.pressDialog;
import static com.mobile.apt.villizine.Journeys.type;
import static com.mobile.apt.villizine.place.PlaceSteps.hasRow;
import static com.mobile.apt.villizine.place.PlaceSteps.row;
import static com.mobile.apt.villizine.place.PlaceSteps.service;
import static com.mobile.apt.villizine.place.PlaceSteps.tapInDialog;
import static com.mobile.apt.villizine.place.PlaceSteps.tapInRow;
import static com.mobile.apt.villizine.place.PlaceSteps.tapRow;
import static com.mobile.apt.villizine.place.PlaceSteps.text;
import static com.mobile.apt.villizine.place.PlaceSteps.texts;
import static com.mobile.apt.villizine.place.PlaceSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.coupon.view.VillizineCoupon;
import com.mobile.apt.villizine.coupon.view.VillizineCouponDetail;
import com.mobile.apt.villizine.util.FullScreenMap;
import com.mobile.apt.villizine.userinfo.VillizineUserSelectApt;
import com.naver.maps.map.MapView;
import com.naver.maps.map.NaverMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** Jobs of local places and coupons, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PlaceJobsTest {

    /**
     * The row text the tests look for to find the bakery in any list.
     */
    private static final String BAKERY = "빌리진 베이커리";
    /**
     * The row text of the bakery's coupon in the detail screen's recycler view.
     */
    private static final String COUPON = "모든 빵 10% 할인";

    /** A user of the given account on the place list of the service grid. */
    static AppHost placeList(String user, String password) {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, user, password);
        service(host, "우리동네");
        // The wait needs the bakery row as well as the screen, so callers start on a loaded list.
        host.until("the place list", () -> host.top() instanceof VillizinePlace
                && hasRow(host, R.id.pulltorefresh_listview_place, BAKERY));
        return host;
    }

    static void openBakery(AppHost host, int listId) {
        tapRow(host, listId, BAKERY);
        // Waiting for the name text means the detail has loaded this place, not only opened.
        host.until("the place's detail", () -> host.top() instanceof VillizinePlaceDetail
                && text(host, R.id.txt_place_name).equals(BAKERY));
    }

    static void downloadCoupon(AppHost host) {
        // Only works on the bakery's detail screen, where the recycler view holds the coupon row.
        // The tap goes to the row's download area.
        tapInRow(host, R.id.recyclerView, COUPON, R.id.ly_coupon_download);
    }

    @Test
    public void browsePlacesByMyComplexThenByWhereIAm() {
        // The location is set before the app launches, so the first list already measures from it.
        PlaceSteps.hostLocation(37.4985, 127.0280); // the device stands at the bakery
        AppHost host = placeList("resident", "resident123!");
        assertTrue(texts(host).toString(), texts(host).contains("우리 아파트에서 75m"));

        click(host, R.id.btn_etc2);
        host.until("the search screen", () -> host.top() instanceof VillizinePlaceSearch);
        click(host, R.id.txt_category);
        tapInDialog(host, "현재위치");
        // The row shows 0m because the device stands at the bakery itself.
        host.until("places around me", () -> hasRow(host, R.id.pulltorefresh_listview_place, "내 위치에서 0m"));

        // A partial name is typed, so the search must match on part of the name.
        type(host, R.id.edit_search_place, "베이커");
        host.settle(); // the search runs once the user stops typing
        host.until("the place found by name", () -> hasRow(host, R.id.pulltorefresh_listview_place, BAKERY));
    }

    @Test
    public void aPlaceShowsItsDetailTakesALikeAndCallsAndMaps() {
        AppHost host = placeList("resident", "resident123!");
        openBakery(host, R.id.pulltorefresh_listview_place);
        assertEquals("서울특별시 강남구 가상로 3 1층", text(host, R.id.txt_place_address));
        assertTrue(Journeys.seen(host, Journeys.view(host, R.id.txt_place_address)) && Journeys.seen(host, Journeys.view(host, R.id.txt_like)));
        NaverMap[] map = new NaverMap[1];
        ((MapView) ((android.view.ViewGroup) Journeys.view(host, R.id.container_fragment)).getChildAt(0)).getMapAsync(m -> map[0] = m);
        // settle gives the map callback time to run before map[0] is read without a wait.
        host.settle();
        // The first marker sits at the bakery's latitude, compared with a tolerance of 1e-9.
        assertEquals(37.4985, map[0].getMarkers().get(0).getPosition().latitude, 1e-9);

        String likes = text(host, R.id.txt_like);
        click(host, R.id.ly_like);
        host.until("the like counted", () -> !text(host, R.id.txt_like).equals(likes));
        // The number is read from the earlier text and raised by one. For example, "좋아요 12"
        // becomes 12, then 13, so "좋아요 13" is expected.
        assertEquals("좋아요 " + (Integer.parseInt(likes.replace("좋아요 ", "")) + 1), text(host, R.id.txt_like));

        click(host, R.id.txt_call);
        // The newest element of host.outside is the intent the call button sent.
        Intent dial = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0211112222", dial.getDataString());

        click(host, R.id.imgbtn_map_expand);
        host.until("the full-screen map", () -> host.top() instanceof FullScreenMap);
        // The full-screen map receives the place's address through the ADDRESS extra.
        assertEquals("서울특별시 강남구 가상로 3 1층", host.top().getIntent().getStringExtra("ADDRESS"));
    }

    @Test
    public void aResidentDownloadsAPlaceCoupon() {
        AppHost host = placeList("resident", "resident123!");
        openBakery(host, R.id.pulltorefresh_listview_place);
        LocalDate end = LocalDate.now().plusDays(30); // the coupon's last day
        String coupon = AppHost.texts(row(host, R.id.recyclerView, COUPON)).toString();
        // year % 100 keeps two digits of the year, and the ints are joined without padding. Month
        // 3 therefore prints as "3월", not "03월".
        assertTrue(coupon, coupon.contains(end.getYear() % 100 + "년 " + end.getMonthValue() + "월 " + end.getDayOfMonth() + "일까지 받을 수 있어요"));
        downloadCoupon(host);
        pressDialog(host, "쿠폰이 발급되었습니다.", DialogInterface.BUTTON_POSITIVE);
        // After the dialog the same coupon row shows the issued state.
        assertTrue(AppHost.texts(row(host, R.id.recyclerView, COUPON)).contains("발급완료"));
    }

    @Test
    public void myCouponIsUsedAtThePlace() {
        AppHost host = placeList("office", "office123!");
        useBakeryCoupon(host);

        // Back leaves the coupon detail for the coupon box, where the used-coupon button sits.
        Journeys.back(host);
        click(host, R.id.btn_used_coupon);
        host.until("the used coupon listed", () -> hasRow(host, R.id.pulltorefresh_listview_coupon, BAKERY));
    }

    /** Downloads the bakery's coupon from the place list, opens it from the coupon box and uses it. */
    private static void useBakeryCoupon(AppHost host) {
        openBakery(host, R.id.pulltorefresh_listview_place);
        downloadCoupon(host);
        pressDialog(host, "쿠폰이 발급되었습니다.", DialogInterface.BUTTON_POSITIVE);
        // Back returns from the detail to the place list, whose btn_etc1 opens the coupon box.
        Journeys.back(host);

        click(host, R.id.btn_etc1);
        host.until("my coupons", () -> host.top() instanceof VillizineCoupon && hasRow(host, R.id.pulltorefresh_listview_coupon, BAKERY));
        // The tap goes to the coupon's border area in the row, which opens the coupon's detail.
        tapInRow(host, R.id.pulltorefresh_listview_coupon, BAKERY, R.id.ly_coupon_border);
        host.until("the coupon", () -> host.top() instanceof VillizineCouponDetail && text(host, R.id.txt_coupon_state).equals("사용하기"));
        click(host, R.id.txt_coupon_state);
        // Using a coupon takes two dialogs, a confirmation and then a prompt for staff to confirm.
        pressDialog(host, "쿠폰을 사용하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        pressDialog(host, "직원분이 직접 확인 버튼을 눌러주세요.", DialogInterface.BUTTON_POSITIVE);
        host.until("the coupon used", () -> text(host, R.id.txt_coupon_state).equals("사용 완료"));
    }

    @Test
    public void theCouponBoxEmptiesWhenItsLastCouponIsUsed() {
        AppHost host = placeList("housemate", "housemate123!"); // a resident holding no coupon
        useBakeryCoupon(host);

        Journeys.back(host);
        host.until("the coupon box", () -> host.top() instanceof VillizineCoupon);
        // The housemate had no coupon before this one, so the box should count zero once it is
        // used.
        assertEquals("0장", text(host, R.id.txt_coupon_count));
    }

    @Test
    public void aResidentOnlyCouponSendsAMemberToResidentRegistration() {
        AppHost host = placeList("partner", "partner123!"); // a member who is no resident
        openBakery(host, R.id.pulltorefresh_listview_place);
        downloadCoupon(host);
        // The positive answer to the resident-only dialog sends the member to resident
        // registration.
        pressDialog(host, "입주민만 받을 수 있는 쿠폰입니다.", DialogInterface.BUTTON_POSITIVE);
        host.until("the resident registration", () -> host.top() instanceof VillizineUserSelectApt);
    }

    @Test
    public void aCouponIsGivenOnceThenTheCouponBoxIsOffered() {
        AppHost host = placeList("sysadmin", "admin123!");
        openBakery(host, R.id.pulltorefresh_listview_place);
        downloadCoupon(host);
        pressDialog(host, "쿠폰이 발급되었습니다.", DialogInterface.BUTTON_POSITIVE);
        // A second download by the same account gets a different dialog. Its positive answer opens
        // the coupon box.
        downloadCoupon(host);
        pressDialog(host, "이미 발급받은 쿠폰입니다. 쿠폰함으로 가시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        host.until("the coupon box", () -> host.top() instanceof VillizineCoupon && hasRow(host, R.id.pulltorefresh_listview_coupon, BAKERY));
    }

    @Test
    public void aGuestSearchesByNameAndIsAskedToLogInToLike() {
        AppHost host = Journeys.launch();
        service(host, "우리동네");
        click(host, R.id.btn_etc2);
        host.until("the search screen", () -> host.top() instanceof VillizinePlaceSearch);
        type(host, R.id.edit_search_place, "없는가게");
        // A name with no match produces a toast instead of rows.
        host.until("nothing found", () -> toast().equals("등록된 플레이스가 없습니다."));
        type(host, R.id.edit_search_place, "베이커");
        host.until("the place found", () -> hasRow(host, R.id.pulltorefresh_listview_place, BAKERY));
        openBakery(host, R.id.pulltorefresh_listview_place);
        click(host, R.id.ly_like);
        // The guest declines the login offer; nothing after that is checked.
        pressDialog(host, "로그인하셔야 좋아요 하실 수 있습니다.", DialogInterface.BUTTON_NEGATIVE);
    }

    @Test
    public void theSearchScreenListsThePlacesBeforeAnySearch() {
        AppHost host = placeList("resident", "resident123!");
        click(host, R.id.btn_etc2);
        host.until("the places on the search screen", () -> host.top() instanceof VillizinePlaceSearch
                && hasRow(host, R.id.pulltorefresh_listview_place, BAKERY));
    }

    @Test
    public void aPlaceUnlikedAgainShowsAnEmptyHeartOnTheList() {
        AppHost host = placeList("resident", "resident123!");
        openBakery(host, R.id.pulltorefresh_listview_place);
        // The like view's tag is TRUE when liked, so this step makes sure the test starts from a
        // liked bakery.
        if (!Boolean.TRUE.equals(Journeys.view(host, R.id.ly_like).getTag())) { // another case may have liked it
            click(host, R.id.ly_like);
            host.until("the bakery liked", () -> Boolean.TRUE.equals(Journeys.view(host, R.id.ly_like).getTag()));
        }
        Journeys.back(host);
        click(host, R.id.chb_coupon); // the list is loaded again (the bakery has a coupon)
        // A non-null drawable on the row's heart means a full heart.
        host.until("a full heart on the list", () -> hasRow(host, R.id.pulltorefresh_listview_place, BAKERY)
                && heart(host).getDrawable() != null);

        openBakery(host, R.id.pulltorefresh_listview_place);
        click(host, R.id.ly_like);
        // A FALSE tag marks the like as taken back.
        host.until("the like taken back", () -> Boolean.FALSE.equals(Journeys.view(host, R.id.ly_like).getTag()));
        // The count shown on the detail after unliking is the one the list row must show once
        // reloaded.
        String likes = text(host, R.id.txt_like).replace("좋아요 ", "");
        Journeys.back(host);
        click(host, R.id.chb_coupon);
        host.until("the list loaded again", () -> hasRow(host, R.id.pulltorefresh_listview_place, BAKERY)
                && ((TextView) row(host, R.id.pulltorefresh_listview_place, BAKERY).findViewById(R.id.txtv_likecount)).getText().toString().equals(likes));
        // An empty heart is a heart image with no drawable.
        assertNull(heart(host).getDrawable());
    }

    private static ImageView heart(AppHost host) {
        // Reads the heart image of the bakery row in the place list. That row must be shown when
        // this is called.
        return (ImageView) row(host, R.id.pulltorefresh_listview_place, BAKERY).findViewById(R.id.imgv_like);
    }
}
