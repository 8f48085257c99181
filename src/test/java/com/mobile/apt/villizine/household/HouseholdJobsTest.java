/*
 * Robolectric tests of household services, each logged in as a seeded user: fees, parcel pickup,
 * the fire inspection page, defect inspection with a photo, and move-in booking. Small view
 * helpers carry the tests. find walks the visible view tree depth first, shown uses it to locate a
 * text view on the top screen by its text, row climbs from such a view to its list row, and tap
 * fails with the screen's description when it is given null. Most checks wait on a condition
 * through host.until because screens fill after they open. The defect and booking tests undo what
 * they create before ending.
 */
package com.mobile.apt.villizine.household;

import static com.mobile.apt.villizine.Journeys.app;
import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.Journeys.pressDialog;
import static com.mobile.apt.villizine.Journeys.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.aptreservation.VillizineAptReservationEdit;
import com.mobile.apt.villizine.aptreservation.VillizineAptReservationList;
import com.mobile.apt.villizine.aptreservation.VillizineAptReservationMain;
import com.mobile.apt.villizine.aptreservation.VillizineMyAptReservation;
import com.mobile.apt.villizine.defectrepair.view.DefectRepairApplyCheckList;
import com.mobile.apt.villizine.defectrepair.view.DefectRepairAptTypeSelect;
import com.mobile.apt.villizine.defectrepair.view.DefectRepairCategory;
import com.mobile.apt.villizine.defectrepair.view.DefectRepairInfoList;
import com.mobile.apt.villizine.delivery.VillizineDeliveryList;
import com.mobile.apt.villizine.fireinspection.FireInspection;
import com.mobile.apt.villizine.moneyinfo.VillizineMoneyInfoDetail;
import com.mobile.apt.villizine.moneyinfo.VillizineMoneyInfoMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.function.Predicate;

/** Household services: fees, parcels, fire inspection, defect inspection, move-in booking. */
@RunWith(RobolectricTestRunner.class)
public class HouseholdJobsTest {

    static String text(AppHost host, int id) {
        // A view that is not a TextView fails the cast rather than returning text.
        return ((TextView) view(host, id)).getText().toString();
    }

    static String toast() {
        // App toasts carry a custom view whose body is txtv_toast_body, while plain toasts have no
        // view and their text comes from the shadow. With no toast at all the result is an empty
        // string, so callers compare with equals without a null check.
        Toast t = ShadowToast.getLatestToast();
        if (t != null && t.getView() == null) {
            return ShadowToast.getTextOfLatestToast(); // a plain Android toast
        }
        return t == null ? "" : ((TextView) t.getView().findViewById(R.id.txtv_toast_body)).getText().toString();
    }

    /** The first shown view under root that matches. */
    static View find(View root, Predicate<View> match) {
        // The view's own visibility is checked before anything else, so a hidden or gone container
        // is skipped with its whole subtree. A match inside it is never returned.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The root is tested before its children, and children are searched in index order, depth
        // first. The first match in that order wins.
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), match);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The first shown text view of the top screen whose text contains text, or null. */
    static TextView shown(AppHost host, String text) {
        // The search starts at the top activity's decor view, so dialogs in their own windows are
        // not searched. Matching uses contains, so "51,000" is found inside a longer text.
        return (TextView) find(host.top().getWindow().getDecorView(),
                v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text));
    }

    /** Taps a view; a row of a ListView is tapped as the list hands it on. */
    static void tap(AppHost host, View v) {
        // A null here means shown or find matched nothing. The assertion prints the screen's
        // description instead of failing later with a NullPointerException.
        assertTrue("nothing to tap\n" + host.describe(), v != null);
        Journeys.tap(host, v);
    }

    /** The list row (a child of its list) that holds v. */
    static View row(View v) {
        // The loop climbs until the parent is an AdapterView or RecyclerView, and the view
        // returned is the row itself. A view outside any such list climbs past the decor view,
        // where the parent is not a View and the cast fails.
        while (!(v.getParent() instanceof android.widget.AdapterView) && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static AppHost logIn(String user, String password) {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, user, password);
        return host;
    }

    // ---------------------------------------------------------------- fees

    @Test
    public void feesShowTheLatestBillAndItsMonthDetail() {
        AppHost host = logIn("resident", "resident123!");
        click(host, R.id.btn_moneyinfo);
        // The condition also requires the total to end in "원", so the wait lasts until the bill's
        // amount has been filled in, not just until the screen is on top.
        host.until("the fee screen with the bill", () -> host.top() instanceof VillizineMoneyInfoMain
                && text(host, R.id.txtv_totalmoney_within_date).endsWith("원"));
        // last month: 85,000 + 51,000; after the due date 2% more (program 001 shows both)
        assertEquals("136,000원", text(host, R.id.txtv_totalmoney_within_date));
        // Two percent of 136,000 is 2,720, which gives the 138,720 shown as the amount after the
        // due date.
        assertEquals("138,720원", text(host, R.id.txtv_totalmoney_after_date));

        click(host, R.id.ly_moneyinfo_recent_paid);
        // The month detail is taken as loaded once one of its line labels is shown.
        host.until("the month detail with its lines", () -> host.top() instanceof VillizineMoneyInfoDetail
                && shown(host, "전기료") != null);
        assertEquals("136,000", text(host, R.id.txtv_money_thismonth_charged));
        assertTrue(host.describe(), shown(host, "51,000") != null);
    }

    // ---------------------------------------------------------------- parcels

    @Test
    public void parcelsAreCollectedOneThenAll() {
        AppHost host = logIn("parker", "parker123!");
        click(host, R.id.imgbtn_delivery);
        host.until("the parcel list", () -> host.top() instanceof VillizineDeliveryList && shown(host, "111122223333") != null);

        // the middle one of three: the list then shows the other two
        tap(host, row(shown(host, "444455556666")).findViewById(R.id.ly_delivery_check));
        pressDialog(host, "택배 수령 확인\n수령확인 하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        // Waiting for the collected row to vanish confirms the list reloaded before the toast and
        // the two remaining rows are checked.
        host.until("the parcel gone from the list", () -> shown(host, "444455556666") == null);
        assertEquals("수령 확인 되었습니다.", toast());
        assertTrue(shown(host, "777788889999") != null && shown(host, "111122223333") != null);

        click(host, R.id.ly_delivery_allcheck);
        pressDialog(host, "택배 수령 확인\n모두 수령확인 하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        // Both remaining parcels must disappear, showing that the all-check covered every row
        // left.
        host.until("an empty list", () -> shown(host, "777788889999") == null && shown(host, "111122223333") == null);

        // the store holds them as received: the list asks again and finds none
        Journeys.back(host);
        // Opening the list again makes it load anew, so the empty toast reflects what the store
        // now holds.
        click(host, R.id.imgbtn_delivery);
        host.until("no parcel left", () -> host.top() instanceof VillizineDeliveryList && "찾을 택배가 없습니다.".equals(toast()));
    }

    @Test
    public void theDemoComplexShowsParcelsButKeepsThem() {
        AppHost host = logIn("resident", "resident123!");
        click(host, R.id.imgbtn_delivery);
        host.until("the demo parcels", () -> host.top() instanceof VillizineDeliveryList && shown(host, "123456789012") != null);

        click(host, R.id.ly_delivery_allcheck);
        pressDialog(host, "모두 수령확인 하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        // The demo complex refuses the all-check with this toast, and its parcel must still be
        // listed afterwards.
        assertEquals("빌리진 가상 아파트에서는 수령 확인할 수 없습니다.", toast());
        assertTrue(shown(host, "123456789012") != null);
    }

    @Test
    public void aHouseholdWithoutABillIsToldSo() {
        AppHost host = logIn("parker", "parker123!");
        click(host, R.id.btn_moneyinfo);
        // Both parts must hold at once: the fee screen on top and the toast saying no bill is
        // registered.
        host.until("the fee screen", () -> host.top() instanceof VillizineMoneyInfoMain
                && "아직 등록된 고지서가 없습니다.\n관리사무소에 문의하세요.".equals(toast()));
        // The empty image is shown in place of the bill.
        assertEquals(View.VISIBLE, view(host, R.id.imgv_fleamarket_empty).getVisibility());
    }

    // ---------------------------------------------------------------- fire inspection

    @Test
    public void fireInspectionPageOpensWithTheUserForItsScript() throws Exception {
        AppHost host = logIn("resident", "resident123!");
        click(host, R.id.rly_fireinspection);
        host.until("the fire inspection page", () -> host.top() instanceof FireInspection);

        WebView web = (WebView) view(host, R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("/hosting/fireinspection/build/index.html"));
        // The bridge registered under "Android" is called through reflection with getMethod, so
        // the test needs no compile-time reference to its class. Only public methods are found
        // this way.
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        assertEquals("resident", bridge.getClass().getMethod("getUserId").invoke(bridge));
        // The complex code comes back as the String "1", so the comparison is with a string, not a
        // number.
        assertEquals("1", bridge.getClass().getMethod("getAptCode").invoke(bridge));
    }

    // ---------------------------------------------------------------- defect inspection

    /** The camera app answers the capture intent the screen sent with a photo. */
    static void takePhoto(AppHost host) throws Exception {
        // The capture intent is taken as the last entry of host.outside, so it must be the most
        // recent intent sent out. The action check catches any other intent in that place.
        Intent capture = host.outside.get(host.outside.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 40 by 30 ARGB bitmap, compressed to JPEG at quality 80, is written to the URI the
        // screen put in EXTRA_OUTPUT, in the camera app's place. The try-with-resources closes the
        // stream before the result is delivered.
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (OutputStream os = app().getContentResolver().openOutputStream(out)) {
            photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, os);
        }
        // The result goes to the top activity with the original intent and no data intent, as a
        // camera does after writing to EXTRA_OUTPUT.
        shadowOf(host.top()).receiveResult(capture, android.app.Activity.RESULT_OK, null);
        host.settle();
    }

    static void cameraInstalled() {
        // Registers a resolver entry for ACTION_IMAGE_CAPTURE with the package manager's shadow,
        // so the screen finds an activity to launch. It must run before the camera option is
        // tapped.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** Back to the main screen, then side menu -> period -> type -> category: the check list of 거실. */
    static void openLivingRoomCheckList(AppHost host) {
        // Screens are popped one at a time, so each pass through the check list starts from the
        // main screen whatever the previous step left on top.
        while (!(host.top() instanceof com.mobile.apt.villizine.VillizineMain)) {
            Journeys.back(host);
        }
        if (!Journeys.seen(host, view(host, R.id.btn_defectrepair))) { // the side menu stays open from the last time
            click(host, R.id.btn_left);
        }
        click(host, R.id.btn_defectrepair);
        host.until("the reception periods", () -> host.top() instanceof DefectRepairInfoList && shown(host, "입주자 사전점검 하자 접수") != null);
        tap(host, row(shown(host, "입주자 사전점검 하자 접수")));
        host.until("the apartment types", () -> host.top() instanceof DefectRepairAptTypeSelect && shown(host, "84A") != null);
        assertNull("only the types of the period", shown(host, "59B"));
        tap(host, row(shown(host, "84A")));
        // Each level is waited for by a label that only the next screen shows, and its row is
        // tapped through row so the list hands the tap on.
        host.until("the categories", () -> host.top() instanceof DefectRepairCategory && shown(host, "거실") != null);
        tap(host, row(shown(host, "거실")));
        host.until("the check list", () -> host.top() instanceof DefectRepairApplyCheckList && shown(host, "바닥") != null);
        // The items under 바닥 appear only after its section header in that row is tapped, which is
        // why the next wait looks for one of them.
        tap(host, row(shown(host, "바닥")).findViewById(R.id.ly_section_header));
        host.until("the items of 바닥", () -> shown(host, "마루 들뜸") != null);
    }

    static android.widget.CheckBox item(AppHost host, String name) {
        // The item's label is the CheckBox's own text, so shown returns the check box itself. Any
        // other view matching the text fails the cast.
        return (android.widget.CheckBox) shown(host, name);
    }

    static void apply(AppHost host) {
        click(host, R.id.btn_apply);
        pressDialog(host, "선택하신 항목들을 신청하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        // The confirm button appearing anywhere in the top screen's tree is the sign that the
        // upload has ended. Only then is it clicked.
        host.until("the upload finished", () -> find(host.top().getWindow().getDecorView(), v -> v.getId() == R.id.btn_confirm) != null);
        click(host, R.id.btn_confirm);
    }

    @Test
    public void defectInspectionIsAppliedWithAPhotoEditedAndWithdrawn() throws Exception {
        cameraInstalled();
        // The modulo keeps the suffix to at most five digits while still varying between runs.
        String note = "모서리 들뜸 " + System.nanoTime() % 100000;
        AppHost host = logIn("resident", "resident123!");
        openLivingRoomCheckList(host);

        // apply: check the item, take a photo for it, write a note
        tap(host, item(host, "마루 들뜸"));
        // The photo button and the note field are found within the same list row as the item's
        // check box.
        View card = row(item(host, "마루 들뜸"));
        tap(host, card.findViewById(R.id.imgv_item_image));
        // The photo source dialog's cly_camera option sends the capture intent that takePhoto then
        // answers.
        tap(host, Journeys.dialog().findViewById(R.id.cly_camera));
        takePhoto(host);
        Journeys.reach(host, (TextView) row(item(host, "마루 들뜸")).findViewById(R.id.edt_comment)).setText(note);
        apply(host);

        // Reopening from the main screen reloads the check list, so the checked state and note
        // come from what was applied, not from what was left on screen.
        openLivingRoomCheckList(host);
        assertTrue(item(host, "마루 들뜸").isChecked());
        assertEquals(note, ((TextView) row(item(host, "마루 들뜸")).findViewById(R.id.edt_comment)).getText().toString());

        // edit the note, then withdraw the item
        Journeys.reach(host, (TextView) row(item(host, "마루 들뜸")).findViewById(R.id.edt_comment)).setText(note + " 추가");
        apply(host);
        openLivingRoomCheckList(host);
        assertEquals(note + " 추가", ((TextView) row(item(host, "마루 들뜸")).findViewById(R.id.edt_comment)).getText().toString());
        // Unchecking the item and applying withdraws it. The final reopen must show it unchecked,
        // which leaves the seed as it was for other runs.
        tap(host, item(host, "마루 들뜸"));
        apply(host);
        openLivingRoomCheckList(host);
        assertTrue(!item(host, "마루 들뜸").isChecked());
    }

    // ---------------------------------------------------------------- move-in booking

    static void openBookingGrid(AppHost host) {
        // ly_AptReservation is clicked twice, first on the main screen and then on the booking
        // menu, where the same id leads on to the slot grid.
        click(host, R.id.ly_AptReservation);
        host.until("the booking menu", () -> host.top() instanceof VillizineAptReservationMain);
        click(host, R.id.ly_AptReservation);
        // The grid counts as ready only once at least one slot button exists in the top screen's
        // tree.
        host.until("the slot grid", () -> host.top() instanceof VillizineAptReservationList
                && find(host.top().getWindow().getDecorView(), v -> v.getId() == R.id.btn_reservation) != null);
    }

    static View slot(AppHost host, String label) {
        // The label must match exactly, so "가능" returns the first open slot in tree order.
        return find(host.top().getWindow().getDecorView(),
                v -> v.getId() == R.id.btn_reservation && ((TextView) v).getText().toString().equals(label));
    }

    @Test
    public void aMoveInDayIsBookedThenCancelled() {
        AppHost host = logIn("resident", "resident123!");
        // the guide first: the complex's two guide images
        click(host, R.id.ly_AptReservation);
        click(host, R.id.ly_AptReservationGuide);
        host.until("the guide", () -> host.top() instanceof com.mobile.apt.villizine.aptreservation.VillizineAptReservationGuide
                && view(host, R.id.imgv_contents2).getVisibility() == View.VISIBLE);
        // imgv_contents2 shown and imgv_contents3 gone means the guide shows exactly two images.
        assertEquals(View.GONE, view(host, R.id.imgv_contents3).getVisibility());
        Journeys.back(host);
        Journeys.back(host);
        openBookingGrid(host);
        // the corner cell above the dates is a plain grey, as the grid's cells are
        View corner = ((ViewGroup) ((ViewGroup) view(host, R.id.TimeTitleTable)).getChildAt(0)).getChildAt(0);
        int color = ((android.graphics.drawable.ColorDrawable) corner.getBackground()).getColor();
        // Grey here means equal red, green and blue channels, and the colour in hex is the failure
        // message.
        assertTrue(Integer.toHexString(color), android.graphics.Color.red(color) == android.graphics.Color.green(color)
                && android.graphics.Color.green(color) == android.graphics.Color.blue(color));

        tap(host, slot(host, "가능"));
        host.until("the booking form", () -> host.top() instanceof VillizineAptReservationEdit);
        assertEquals("홍길동", text(host, R.id.txt_UserRepersent));
        click(host, R.id.btn_register);
        pressDialog(host, "입주예약을 신청을 하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        // Two dialogs come in turn, the confirmation and then the success notice, and each is
        // answered with its positive button.
        pressDialog(host, "입주예약이 정상적으로 등록되었습니다.", DialogInterface.BUTTON_POSITIVE);
        host.until("my booking", () -> host.top() instanceof VillizineMyAptReservation && shown(host, "1타임") != null);
        // The user name field is looked up from the root view of the 1타임 text, so it is read from
        // the booking that shows that slot.
        assertEquals("홍길동", ((TextView) shown(host, "1타임").getRootView().findViewById(R.id.txt_userName)).getText().toString());

        click(host, R.id.btn_cancel);
        pressDialog(host, "입주예약을 취소 하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        // The empty marker becoming visible is the sign that the list reloaded after cancelling.
        // Only then are the slot's absence and the empty message checked.
        host.until("no booking any more", () -> view(host, R.id.no_reservation).getVisibility() == View.VISIBLE);
        assertNull(shown(host, "1타임"));
        assertTrue(host.describe(), shown(host, "입주예약 내역이 없습니다.") != null);
    }

    @Test
    public void aFullSlotGetsACancelAlertThatIsThenDeleted() {
        AppHost host = logIn("resident", "resident123!");
        openBookingGrid(host);

        // A full slot opens the same edit screen, but its register button becomes a request for a
        // cancel alert.
        tap(host, slot(host, "마감"));
        host.until("the alert form", () -> host.top() instanceof VillizineAptReservationEdit);
        assertEquals("취소알림신청", text(host, R.id.btn_register));
        click(host, R.id.btn_register);
        pressDialog(host, "취소알림신청을 하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        pressDialog(host, "취소알림신청이 정상적으로 등록되었습니다.", DialogInterface.BUTTON_POSITIVE);
        host.until("my alerts", () -> host.top() instanceof VillizineMyAptReservation
                && find(host.top().getWindow().getDecorView(), v -> v.getId() == R.id.btn_delete) != null);

        tap(host, find(host.top().getWindow().getDecorView(), v -> v.getId() == R.id.btn_delete));
        pressDialog(host, "취소알림을 삭제하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        // Both the success toast and the delete button's absence must hold, so the alert list has
        // reloaded after deletion.
        host.until("the alert deleted", () -> "취소알림 삭제 성공".equals(toast())
                && find(host.top().getWindow().getDecorView(), v -> v.getId() == R.id.btn_delete) == null);
    }

    @Test
    public void theOfficeSeesTheBookingsButCannotBook() {
        AppHost host = logIn("office", "office123!");
        openBookingGrid(host);
        assertTrue(host.describe(), slot(host, "마감") != null);

        tap(host, slot(host, "가능"));
        // The office user's tap on an open slot brings only a refusal dialog, and the grid must
        // stay on top.
        pressDialog(host, "관리사무소 직원은 입주예약을 할수없습니다.", DialogInterface.BUTTON_POSITIVE);
        assertTrue(host.top() instanceof VillizineAptReservationList);
    }

    @Test
    public void aDateTappedInTheScrolledGridBooksNoSlot() {
        AppHost host = logIn("resident", "resident123!");
        openBookingGrid(host);
        // next month: all its days are moving days, more rows than the grid shows at once
        androidx.recyclerview.widget.RecyclerView grid = view(host, R.id.recyclerView);
        // The current month's adapter is kept so the wait can tell when selecting the spinner's
        // second entry has replaced it.
        Object firstMonth = grid.getAdapter();
        Journeys.reach(host, (android.widget.Spinner) view(host, R.id.spinner_yearmonth)).setSelection(1);
        host.until("next month's slots", () -> grid.getAdapter() != firstMonth && slot(host, "가능") != null);

        // the finger drags the grid to its end, rows leave at the top and come in at the bottom
        while (grid.canScrollVertically(1)) {
            grid.scrollBy(0, grid.getHeight() / 3);
            host.settle();
        }
        java.util.List<String> slots = java.util.Arrays.asList("가능", "마감", "예약\n완료");
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView cell = grid.getChildAt(i).findViewById(R.id.btn_reservation);
            // Every cell shares the btn_reservation id. Cells whose text is none of the three slot
            // labels are the grid's date cells.
            if (!slots.contains(cell.getText().toString())) { // a date of the grid
                tap(host, cell);
                // After the scroll, tapping a date cell, even in a row that came in at the bottom,
                // must neither leave the grid nor open a dialog.
                assertTrue(host.describe(), host.top() instanceof VillizineAptReservationList && Journeys.dialog() == null);
            }
        }
    }
}
