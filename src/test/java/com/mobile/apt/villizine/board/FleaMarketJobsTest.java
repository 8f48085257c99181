/*
 * Runs flea market scenarios under Robolectric: a guest reading an item and its ad banner, a
 * resident posting an item with a photo and an address and then editing its price, marking an item
 * sold, and commenting. openMarket and openItem wait until the list or the detail shows the wanted
 * subject. BoardRulesTest reuses them, along with market. pickAddress stands in for the address
 * web page by calling the JavaScript bridge the app registers on it. That call must return the app
 * to the editor.
 */
package com.mobile.apt.villizine.board;

import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.Journeys.pressDialog;
import static com.mobile.apt.villizine.Journeys.type;
import static com.mobile.apt.villizine.Journeys.view;
import static com.mobile.apt.villizine.board.BoardSteps.rowOf;
import static com.mobile.apt.villizine.board.BoardSteps.tapRow;
import static com.mobile.apt.villizine.board.BoardSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.fleamarket.VillizineFleaMarketDetail;
import com.mobile.apt.villizine.fleamarket.VillizineFleaMarketEdit;
import com.mobile.apt.villizine.fleamarket.VillizineFleaMarketList;
import com.mobile.apt.villizine.util.KakaoZipCodeList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The flea market: browse, post/edit with photos and the address page, sold, comments. */
@RunWith(RobolectricTestRunner.class)
public class FleaMarketJobsTest {

    static ListView market(AppHost host) {
        return view(host, R.id.listview_fleamarket);
    }

    static void openMarket(AppHost host, String subject) {
        click(host, R.id.btn_fleamarket);
        // A seeded subject is given so the wait ends only once the list has loaded.
        host.until("the flea market with " + subject, () -> host.top() instanceof VillizineFleaMarketList && rowOf(market(host), subject) >= 0);
    }

    static void openItem(AppHost host, String subject) {
        tapRow(host, market(host), subject);
        // The detail counts as open only when its subject matches, not when an earlier detail is
        // still shown.
        host.until("the item " + subject, () -> host.top() instanceof VillizineFleaMarketDetail && subject.equals(text(view(host, R.id.txtv_subject))));
    }

    /** The address page: the user picks the address the page offers (the page calls the app back). */
    static void pickAddress(AppHost host) throws Exception {
        click(host, R.id.btn_searchaddress);
        host.until("the address page", () -> host.top() instanceof KakaoZipCodeList);
        WebView web = view(host, R.id.webview_zipcode_list);
        // The bridge is the object the app registered under the name AndroidInterface. Its method
        // is called by reflection, as the page's script would call it, with the address as a JSON
        // string.
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidInterface");
        JSONObject address = new JSONObject().put("zonecode", "06100").put("address", "서울특별시 강남구 행복로 2")
                .put("jibunAddress", "서울특별시 강남구 행복동 2").put("autoJibunAddress", "").put("bcode", "1168010100");
        bridge.getClass().getMethod("didTappedAddress", String.class).invoke(bridge, address.toString());
        // The bridge call must close the address page and bring the editor back on top.
        host.until("back in the editor", () -> host.top() instanceof VillizineFleaMarketEdit);
    }

    @Test
    public void aGuestBrowsesTheFleaMarketAndReadsAnItem() {
        AppHost host = Journeys.launch();
        openMarket(host, "아이 자전거 팝니다");
        openItem(host, "아이 자전거 팝니다");
        assertEquals("거의 새것입니다.", text(view(host, R.id.txtv_contents)));
        // the market's banner ad opens the ad page
        host.until("the banner", () -> view(host, R.id.viewpager_ad_banner_fleamarket).findViewById(R.id.banner_image_container) != null);
        Journeys.tap(host, view(host, R.id.viewpager_ad_banner_fleamarket).findViewById(R.id.banner_image_container));
        host.until("the ad", () -> host.top() instanceof com.mobile.apt.villizine.advertisement.VillizineAd);
    }

    @Test
    public void aResidentPostsAnItemWithAPhotoAndEditsIt() throws Exception {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "neighbor", "neighbor123!");
        openMarket(host, "유모차 팝니다");
        String subject = "책장 팝니다 " + System.nanoTime();

        click(host, R.id.btn_write);
        host.until("the editor", () -> host.top() instanceof VillizineFleaMarketEdit);
        // Index 1 of the category spinner is selected.
        Journeys.reach(host, (Spinner) view(host, R.id.spinner_category)).setSelection(1);
        type(host, R.id.edit_price, "20000");
        type(host, R.id.edit_subject, subject);
        type(host, R.id.edit_contents, "원목 책장입니다.");
        // The address and the photo are both set before completing, so the price and area checks
        // in BoardRulesTest pass.
        pickAddress(host);
        BoardSteps.takePhoto(host, () -> Journeys.tap(host, view(host, R.id.ly_camera)));
        click(host, R.id.btn_complete);
        // Posting takes two dialogs, first a warning that posted items cannot be deleted, and both
        // are accepted.
        pressDialog(host, "벼룩시장은 등록한 후에 삭제가 불가능합니다.", DialogInterface.BUTTON_POSITIVE);
        pressDialog(host, "알림없음", DialogInterface.BUTTON_POSITIVE);
        host.until("the new item in the market", () -> host.top() instanceof VillizineFleaMarketList && rowOf(market(host), subject) >= 0);

        openItem(host, subject);
        // The detail must show the road address that pickAddress sent through the bridge.
        assertEquals("서울특별시 강남구 행복로 2", text(view(host, R.id.txtv_aptname)));
        click(host, R.id.btn_etc1);
        host.until("the editor", () -> host.top() instanceof VillizineFleaMarketEdit);
        type(host, R.id.edit_price, "15000");
        click(host, R.id.btn_complete);
        pressDialog(host, "수정한 글로 저장하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        pressDialog(host, "수정되었습니다.", DialogInterface.BUTTON_POSITIVE);
        // The new price must be shown with a thousands separator, so 15000 appears as 15,000.
        host.until("the edited price", () -> host.top() instanceof VillizineFleaMarketDetail && text(view(host, R.id.txtv_price)).contains("15,000"));
    }

    @Test
    public void theSellerMarksHisItemSold() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "neighbor", "neighbor123!");
        openMarket(host, "유모차 팝니다");
        openItem(host, "유모차 팝니다");

        // For the seller, btn_etc2 asks to change the item to sold.
        click(host, R.id.btn_etc2);
        pressDialog(host, "판매완료 상태로 변경하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        host.until("shown sold", () -> "판매 완료".equals(text(view(host, R.id.txtv_isselled))));
    }

    @Test
    public void aResidentCommentsOnAnItem() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "neighbor", "neighbor123!");
        openMarket(host, "김치냉장고 나눔");
        openItem(host, "김치냉장고 나눔");
        String comment = "제가 가져가도 될까요 " + System.nanoTime();

        click(host, R.id.imgbtn_replywrite);
        BoardSteps.writeComment(host, comment);
        // The comment counts as posted only once reply finds it under the item.
        host.until("the comment under the item", () -> BoardSteps.reply(host, comment) != null);
    }

    @Test
    public void anAnswerToTheCommentBelowADeletedOneGoesUnderIt() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "neighbor", "neighbor123!");
        openMarket(host, "김치냉장고 나눔");
        openItem(host, "김치냉장고 나눔");
        // Both comments carry nanoTime so that reply finds each one apart from comments earlier
        // runs left with the same words.
        BoardSteps.answerBelowADeletedComment(host, "아직 있나요 " + System.nanoTime(), "언제 가면 되나요 " + System.nanoTime(), "저녁에 오세요");
    }
}
