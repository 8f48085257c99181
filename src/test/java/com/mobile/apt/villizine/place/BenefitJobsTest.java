/*
 * Robolectric tests that walk the app like a user would: they log in, open a service, tap rows and
 * answer dialogs, and then wait with host.until for the screen or text that should follow. Each
 * test builds its own host with Journeys.launch, so no screen state carries from one test to the
 * next. The static helpers loggedIn, screen and housingFair are package-visible so other test
 * classes can start from the same places. PlaceAdminJobsTest reuses loggedIn this way. Outgoing
 * intents such as dialling are read from host.outside rather than followed.
 */
package com.mobile.apt.villizine.place;

import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.Journeys.pressDialog;
import static com.mobile.apt.villizine.Journeys.type;
import static com.mobile.apt.villizine.place.PlaceSteps.hasRow;
import static com.mobile.apt.villizine.place.PlaceSteps.service;
import static com.mobile.apt.villizine.place.PlaceSteps.tapInRow;
import static com.mobile.apt.villizine.place.PlaceSteps.tapRow;
import static com.mobile.apt.villizine.place.PlaceSteps.text;
import static com.mobile.apt.villizine.place.PlaceSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineEventRecommend;
import com.mobile.apt.villizine.VillizineMain;
import com.mobile.apt.villizine.affiliate.VillizineAffiliateMain;
import com.mobile.apt.villizine.affiliate.VillizineAffiliateMainEx;
import com.mobile.apt.villizine.affiliate.VillizineAffiliateSelectApt;
import com.mobile.apt.villizine.grouppurchase.VillizineGroupPurchaseDetail;
import com.mobile.apt.villizine.grouppurchase.VillizineGroupPurchaseList;
import com.mobile.apt.villizine.housingfair.VillizineHousingFairBookMarkList;
import com.mobile.apt.villizine.housingfair.VillizineHousingFairDetail;
import com.mobile.apt.villizine.housingfair.VillizineHousingFairList;
import com.mobile.apt.villizine.shoppingmall.view.VillizineShoppingMall;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs of the benefit mall, the housing fair, partnership, the event and group purchase. */
@RunWith(RobolectricTestRunner.class)
public class BenefitJobsTest {

    /**
     * Launches the app and logs in with the given account before returning the host. Callers get a
     * host whose top screen is whatever the login leaves on top.
     */
    static AppHost loggedIn(String user, String password) {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, user, password);
        return host;
    }

    /**
     * Walks host.activities() in order and returns the first activity of the given class, or null
     * when none is open. Unlike host.top(), it also finds an activity that has another screen
     * above it.
     */
    static <T extends Activity> T screen(AppHost host, Class<T> cls) {
        for (Activity a : host.activities()) {
            if (cls.isInstance(a)) {
                return cls.cast(a);
            }
        }
        // Null here means the activity is not open yet. Callers that dereference the result wait
        // for it to be non-null first, as the mall test does.
        return null;
    }

    /**
     * Starts as the resident on the housing fair list and returns only once a known item row is
     * shown, so callers begin on a loaded list.
     */
    static AppHost housingFair() {
        AppHost host = loggedIn("resident", "resident123!");
        click(host, R.id.ly_house);
        // Both conditions are needed: the list screen can be on top before its rows have arrived.
        host.until("the fair", () -> host.top() instanceof VillizineHousingFairList
                && hasRow(host, R.id.listview_store, "빌트인 냉장고 할인"));
        return host;
    }

    @Test
    public void aResidentAgreesToTheMallTermsAndShops() {
        AppHost host = loggedIn("resident", "resident123!");
        service(host, "혜택몰");
        // screen() is used instead of host.top() because a loading screen sits above the mall. The
        // wait also requires the dialog to carry the agree button, so it does not match some other
        // dialog that happens to be shown.
        host.until("the mall's terms", () -> screen(host, VillizineShoppingMall.class) != null && Journeys.dialog() != null
                && Journeys.dialog().findViewById(R.id.btn_agree) != null);
        Journeys.tap(host, Journeys.dialog().findViewById(R.id.btn_agree));
        // The web view is read once here. The next wait polls the last URL it loaded through the
        // Robolectric shadow.
        WebView web = screen(host, VillizineShoppingMall.class).findViewById(R.id.webview);
        host.until("the mall's page", () -> "https://mall.shopby.example/".equals(shadowOf(web).getLastLoadedUrl()));
        Journeys.back(host); // the loading screen closes, the page not loaded yet
        host.until("the mall", () -> host.top() instanceof VillizineShoppingMall);
        // The second back leaves the mall itself, which should land on the main screen.
        Journeys.back(host);
        host.until("the mall left", () -> host.top() instanceof VillizineMain);
    }

    @Test
    public void aGuestIsAskedToLogInBeforeTheMall() {
        AppHost host = Journeys.launch();
        service(host, "혜택몰");
        // pressDialog answers the dialog with this message. The positive button is what leads a
        // guest to the login screen.
        pressDialog(host, "로그인하셔야 서비스를 이용하실 수 있습니다.", DialogInterface.BUTTON_POSITIVE);
        host.until("the login screen", () -> host.top() instanceof VillizineUserLogin);
    }

    @Test
    public void aResidentBrowsesTheHousingFair() {
        AppHost host = housingFair();
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // findViewsWithText collects every view in the category row whose text matches into found.
        Journeys.shownRow(host, Journeys.view(host, R.id.listview_store), 1) // the categories, below the pull-to-refresh header
                .findViewsWithText(found, "인테리어", android.view.View.FIND_VIEWS_WITH_TEXT);
        // found.get(0) throws if no category label matched. The parent is tapped because the tap
        // belongs to the cell that holds the label.
        Journeys.tap(host, (android.view.View) found.get(0).getParent()); // the category's cell
        // The filter counts as applied once an item of another category has left the list.
        host.until("the category's items", () -> !hasRow(host, R.id.listview_store, "빌트인 냉장고 할인"));
        tapRow(host, R.id.listview_store, "입주 청소 + 줄눈 패키지");
        host.until("the item", () -> host.top() instanceof VillizineHousingFairDetail
                && PlaceSteps.texts(host).contains("깨끗한집 고객센터"));
        // The full list of shown texts is the failure message, so a failed run shows what was on
        // screen.
        assertTrue(PlaceSteps.texts(host).toString(), PlaceSteps.texts(host).contains("평일 09:00 ~ 18:00"));
        assertTrue(Journeys.seen(host, Journeys.view(host, R.id.txt_StoreName)));
        assertEquals("입주 청소 + 줄눈 패키지", text(host, R.id.txt_Subject));
        click(host, R.id.ly_call);
        // host.outside records intents that leave the app; the last element is the newest. The
        // button is expected to dial, not to call directly.
        assertEquals(Intent.ACTION_DIAL, host.outside.get(host.outside.size() - 1).getAction());
        assertEquals("tel:0215880000", host.outside.get(host.outside.size() - 1).getDataString());
        Journeys.back(host);
        host.until("the list", () -> host.top() instanceof VillizineHousingFairList);
        assertTrue(hasRow(host, R.id.listview_store, "입주 청소 + 줄눈 패키지")); // the row keeps its title
    }

    @Test
    public void aResidentBookmarksAFairItemAndFindsItInHisBookmarks() {
        AppHost host = housingFair();
        // tapInRow taps the bookmark image inside the row with this text, not the row itself.
        // Tapping the row would open the item.
        tapInRow(host, R.id.listview_store, "빌트인 냉장고 할인", R.id.img_bookmark);
        host.until("bookmarked", () -> toast().equals("북마크 되었습니다 :)"));
        // btn_etc2 opens the bookmark list from the fair screen.
        click(host, R.id.btn_etc2);
        host.until("my bookmarks", () -> host.top() instanceof VillizineHousingFairBookMarkList
                && hasRow(host, R.id.listview_housingfair_bookmark, "빌트인 냉장고 할인"));
    }

    @Test
    public void aMemberOfAnotherComplexRequestsAPartnership() {
        // This account belongs to a member of another complex. That member is shown the paged
        // partnership screens rather than the guest form.
        AppHost host = loggedIn("happy", "happy123!");
        click(host, R.id.btn_left);
        click(host, R.id.btn_affiliate);
        host.until("the partnership pages", () -> host.top() instanceof VillizineAffiliateMain);
        // The request button is tapped only after four taps of next.
        for (int i = 0; i < 4; i++) {
            click(host, R.id.btn_next);
        }
        click(host, R.id.btn_goAffiliate);
        // The request form is a dialog, so its views are reached through the dialog rather than
        // through the activity.
        android.app.Dialog form = Journeys.dialog();
        Journeys.tap(host, form.findViewById(R.id.chk_resident));
        // Dashes are stripped so the check holds whether or not the field formats the prefilled
        // number.
        assertEquals("01024246868", ((android.widget.TextView) form.findViewById(R.id.edit_userphone)).getText().toString().replace("-", ""));
        Journeys.tap(host, form.findViewById(R.id.okButton));
        // Two dialogs follow in order, a confirmation and then the receipt. Each must be answered
        // before the next appears.
        pressDialog(host, "빌리진아이 제휴신청을 하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        pressDialog(host, "빌리진아이 제휴신청이 접수되었습니다.", DialogInterface.BUTTON_POSITIVE);
        host.until("back on the main screen", () -> host.top() instanceof VillizineMain);
    }

    @Test
    public void aGuestRequestsAPartnershipForHisComplex() {
        AppHost host = Journeys.launch();
        click(host, R.id.btn_left);
        click(host, R.id.btn_affiliate);
        // A guest gets VillizineAffiliateMainEx instead of the paged VillizineAffiliateMain.
        host.until("the partnership form", () -> host.top() instanceof VillizineAffiliateMainEx);
        click(host, R.id.txtv_selectaptname);
        host.until("the complex search", () -> host.top() instanceof VillizineAffiliateSelectApt);
        type(host, R.id.edit_searchaptname, "미가입");
        click(host, R.id.btn_search);
        // The search shows results only after btn_search, not while typing, so the wait comes
        // after the click.
        host.until("the complex found", () -> hasRow(host, R.id.listview_aptlist, "미가입 아파트"));
        tapRow(host, R.id.listview_aptlist, "미가입 아파트");
        pressDialog(host, "미가입 아파트를 선택하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        // The wait needs both the return to the form and the chosen name in its field.
        host.until("the complex chosen", () -> host.top() instanceof VillizineAffiliateMainEx
                && text(host, R.id.txtv_selectaptname).equals("미가입 아파트"));
        click(host, R.id.chk_apt_admin);
        type(host, R.id.edit_userphone, "02-333-4444");
        click(host, R.id.okButton);
        pressDialog(host, "빌리지아이 제휴신청을 하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        // The guest's request ends with a toast, unlike the member's, which ends with a dialog.
        host.until("the request taken", () -> toast().equals("빌리지아이 제휴신청이 접수되었습니다."));
    }

    @Test
    public void aResidentTradesTwoVouchersForAGift() {
        AppHost host = loggedIn("resident", "resident123!");
        // host.start opens the event screen directly, with the current top activity as the
        // intent's context.
        host.start(new Intent(host.top(), VillizineEventRecommend.class));
        click(host, R.id.imgv_coffee1);
        pressDialog(host, "기프티콘 신청이 완료되었습니다!", DialogInterface.BUTTON_POSITIVE);
        // The same voucher is tapped a second time; it should now be refused. startsWith lets the
        // toast carry more text after that sentence.
        click(host, R.id.imgv_coffee1);
        assertTrue(toast(), toast().startsWith("이미 신청완료되었습니다."));
    }

    @Test
    public void aResidentPicksAGroupPurchase() {
        AppHost host = loggedIn("resident", "resident123!");
        host.start(new Intent(host.top(), VillizineGroupPurchaseList.class));
        // The deal list fills after the screen opens, so the row is waited for before it is
        // tapped.
        host.until("the deals", () -> hasRow(host, R.id.pulltorefresh_listview_grouppurchase, "제주 감귤 공동구매"));
        tapRow(host, R.id.pulltorefresh_listview_grouppurchase, "제주 감귤 공동구매");
        host.until("the deal", () -> host.top() instanceof VillizineGroupPurchaseDetail && PlaceSteps.texts(host).contains("구매 신청하기"));
        type(host, R.id.edit_quantity, "2");
        type(host, R.id.edit_comment, "경비실에 맡겨 주세요");
        click(host, R.id.btn_request_insert_pick);
        // The confirmation quotes the typed quantity, so this message only matches if the "2"
        // typed earlier reached the field.
        pressDialog(host, "수량 : 2개 구매 신청하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        pressDialog(host, "신청해주셔서 감사합니다.", DialogInterface.BUTTON_POSITIVE);
        // The check runs on the joined text because the phrase may sit inside a longer text view.
        host.until("my pick shown", () -> PlaceSteps.texts(host).toString().contains("현재 신청 수량 2개"));
    }
}
