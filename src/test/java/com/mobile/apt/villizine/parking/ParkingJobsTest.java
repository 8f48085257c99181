/*
 * Drives the parking screens on a Robolectric host as a user who is both a resident and the
 * parking manager. It covers registering, editing and cancelling the user's own car, booking and
 * editing visitor cars and their recent-number chips, deleting a finished visit, and the manager's
 * lookup of a car's owner. Each test starts from parkerOnParking and waits for activity types with
 * host.until. New cars get random numbers from carNumber so reruns do not collide, while some
 * tests depend on cars that already exist under fixed numbers. Helpers find a car among swiped
 * cards (card), a list row by its text (row, tapRow), answer the platform date and time pickers,
 * and stand in for a camera app so the form receives a real picture file.
 */
package com.mobile.apt.villizine.parking;

import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.Journeys.dialog;
import static com.mobile.apt.villizine.Journeys.pressDialog;
import static com.mobile.apt.villizine.Journeys.type;
import static com.mobile.apt.villizine.Journeys.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Jobs of a complex without a parking company (seed complex "2", resident and parking manager
 * "parker"): register my car, view / edit / cancel it, register a visitor car, view
 * and edit a visitor car, is this car a resident's.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingJobsTest {

    /**
     * One unseeded generator is shared by all helpers, so each run draws new car numbers.
     */
    static final Random RND = new Random();

    /** A car number no other test uses, e.g. "37가0412". */
    static String carNumber(String letter) {
        // Two digits from 10 to 99, the given Hangul letter, then four zero-padded digits. For
        // example, nextInt(90)=27 and nextInt(10000)=412 give "37" and "0412", so the letter 가
        // yields "37가0412".
        return String.format("%02d%s%04d", 10 + RND.nextInt(90), letter, RND.nextInt(10000));
    }

    static String text(AppHost host, int id) {
        return ((TextView) view(host, id)).getText().toString();
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns "" when no toast has been shown, so callers can compare without a null check.
        // Otherwise it reads the body view of the app's custom toast layout, not the toast's plain
        // text.
        return t == null ? "" : ((TextView) t.getView().findViewById(R.id.txtv_toast_body)).getText().toString();
    }

    /** The app from its start, logged in as parker, on its parking screen (main-screen button). */
    static AppHost parkerOnParking() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "parker", "parker123!");
        click(host, R.id.btn_parking);
        // The list activity is the parking screen's first screen; later steps and the card and row
        // helpers work on it.
        host.until("the parking registration list", () -> host.top() instanceof VillizineParkingRegistrationList);
        return host;
    }

    /** Swipes the car cards until the one with this number shows; null when there is none. */
    static View card(AppHost host, String carNumber) {
        ViewGroup slider = view(host, R.id.parking_item);
        // A hidden card slider means the user has no registered cars, so the search ends at once.
        if (slider.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The slider's first child is the ViewPager that holds one page per registered car.
        ViewPager pager = (ViewPager) slider.getChildAt(0);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Each index is made current without animation and the host is settled, so page
            // positions are final before they are compared.
            pager.setCurrentItem(i, false);
            host.settle();
            for (int c = 0; c < pager.getChildCount(); c++) {
                View page = pager.getChildAt(c);
                // The pager keeps neighbouring pages attached too; only the page whose left edge
                // equals the pager's scroll offset is the one on show. A match therefore returns a
                // visible card and leaves the pager on it.
                if (page.getLeft() == pager.getScrollX() // the page on show
                        && carNumber.equals(((TextView) page.findViewById(R.id.car_number)).getText().toString())) {
                    return page;
                }
            }
        }
        // After every index has been tried, the car is not registered.
        return null;
    }

    /** The position of the list row showing this text, or -1. */
    static int row(ListView list, String text) {
        ListAdapter a = list.getAdapter();
        for (int p = 0; p < a.getCount(); p++) {
            // Header and footer positions are skipped but still counted, so the position returned
            // is a ListView position that fits shownRow.
            if (a.getItemViewType(p) != AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                    && AppHost.texts(a.getView(p, null, list)).contains(text)) {
                return p;
            }
        }
        return -1;
    }

    static ListView visitList(AppHost host) {
        // The pull-to-refresh wrapper holds the real ListView that the rows live in.
        return ((PullToRefreshListView) view(host, R.id.listview_parking_main)).getRefreshableView();
    }

    static void tapRow(AppHost host, ListView list, String text) {
        int p = row(list, text);
        // A missing row fails with the screen's description attached, not with a bad position.
        assertTrue("no row " + text + "\n" + host.describe(), p >= 0);
        Journeys.tap(host, Journeys.shownRow(host, list, p));
    }

    /** The camera app the host has: takes the picture the edit screen asked for. */
    static void takeCardPhoto(AppHost host) throws Exception {
        // A fake camera activity is registered for the capture intent before the click, so the app
        // finds a handler when it looks for one; without it the capture request would have nowhere
        // to go.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(host.top().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(host, R.id.ly_camera);
        // The capture intent is the last intent the host recorded as leaving the app.
        Intent capture = host.outside.get(host.outside.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 60 by 40 pixel bitmap is written as a JPEG at quality 90 into the output Uri the app
        // passed, so the app later finds a real image file there.
        try (OutputStream os = host.top().getContentResolver().openOutputStream(out)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // Delivering RESULT_OK for the same intent brings the app back as if the camera had taken
        // the picture; settling lets it handle the result.
        shadowOf(host.top()).receiveResult(capture, Activity.RESULT_OK, new Intent());
        host.settle();
    }

    static void pickDate(AppHost host, int buttonId, Calendar day) {
        click(host, buttonId);
        DatePickerDialog d = (DatePickerDialog) dialog();
        // Calendar months are zero-based and so is the month DatePickerDialog takes, so the fields
        // pass through unchanged.
        d.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        Journeys.tap(host, d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static void pickTime(AppHost host, int buttonId, int hour, int minute) {
        click(host, buttonId);
        TimePickerDialog d = (TimePickerDialog) dialog();
        // The hour is on the 24-hour clock, so 23 with 30 means 23:30.
        d.updateTime(hour, minute);
        Journeys.tap(host, d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void registerMyCarWithItsRegistrationCard() throws Exception {
        AppHost host = parkerOnParking();
        String car = carNumber("나");

        // btn_add opens the registration form; a registration card picture is needed as well as
        // the text fields.
        click(host, R.id.btn_add);
        host.until("the car registration form", () -> host.top() instanceof VillizineParkingRegistrationEdit);
        type(host, R.id.edit_name, "김주차");
        type(host, R.id.edit_car_number, car);
        type(host, R.id.edit_phone_number, "01012120000");
        type(host, R.id.txt_req_memo, "새 차 등록합니다.");
        takeCardPhoto(host);
        click(host, R.id.btn_register);
        // The app asks for confirmation before it sends the request.
        pressDialog(host, "차량 등록증을 신청하시겠어요?", DialogInterface.BUTTON_POSITIVE);

        host.until("back on the list", () -> host.top() instanceof VillizineParkingRegistrationList);
        View card = card(host, car);
        assertTrue(host.describe(), card != null && Journeys.seen(host, card));
        // A newly requested car waits for approval.
        assertEquals("승인대기", ((TextView) card.findViewById(R.id.parking_status)).getText().toString());
        // the office sees the registration card the camera took
        Journeys.tap(host, card.findViewById(R.id.ly_parking_card));
        host.until("the car's detail", () -> host.top() instanceof VillizineParkingRegistrationDetail
                && car.equals(text(host, R.id.txt_carnumber)));
        assertEquals(View.VISIBLE, view(host, R.id.img_parking_card).getVisibility());
        // The detail's card image keeps its URL in a tag, and that URL must contain the given
        // upload path segment.
        assertTrue(String.valueOf(view(host, R.id.img_parking_card).getTag(R.string.imageurl)).contains("/upload/2/09/"));
    }

    /** The card picture comes from the album and its file name has no extension. */
    @Test
    public void registerMyCarWithAnAlbumPictureNamedWithoutExtension() throws Exception {
        AppHost host = parkerOnParking();
        String car = carNumber("다");

        click(host, R.id.btn_add);
        host.until("the car registration form", () -> host.top() instanceof VillizineParkingRegistrationEdit);
        type(host, R.id.edit_name, "김주차");
        type(host, R.id.edit_car_number, car);
        type(host, R.id.edit_phone_number, "01012120000");
        click(host, R.id.ly_album);
        // The album file name "card" has no extension, yet the request must still go through.
        Journeys.pickPictures(host, "card");
        click(host, R.id.btn_register);
        pressDialog(host, "차량 등록증을 신청하시겠어요?", DialogInterface.BUTTON_POSITIVE);

        host.until("back on the list", () -> host.top() instanceof VillizineParkingRegistrationList);
        assertTrue(host.describe(), card(host, car) != null);
    }

    @Test
    public void viewEditAndCancelMyCarRegistration() {
        AppHost host = parkerOnParking();
        String car = carNumber("마");

        // 45마6789 is an existing car waiting for approval.
        Journeys.tap(host, card(host, "45마6789").findViewById(R.id.ly_parking_card));
        host.until("the waiting car's detail", () -> host.top() instanceof VillizineParkingRegistrationDetail
                && "45마6789".equals(text(host, R.id.txt_carnumber)));
        // The request date label is shown with nothing after it.
        assertEquals("승인요청일: ", text(host, R.id.txt_date));
        click(host, R.id.btn_modify);
        host.until("the form with the car", () -> host.top() instanceof VillizineParkingRegistrationEdit);
        // The edit form opens filled with the car's current number, which is then replaced by a
        // new random one.
        assertEquals("45마6789", text(host, R.id.edit_car_number));
        type(host, R.id.edit_car_number, car);
        type(host, R.id.txt_req_memo, "번호판을 바꿨습니다.");
        click(host, R.id.btn_register);
        // Editing asks for confirmation and then reports success in a second dialog.
        pressDialog(host, "주차증을 수정하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        pressDialog(host, "수정되었습니다.", DialogInterface.BUTTON_POSITIVE);

        host.until("back on the list", () -> host.top() instanceof VillizineParkingRegistrationList);
        Journeys.tap(host, card(host, car).findViewById(R.id.ly_parking_card));
        host.until("the edited car's detail", () -> host.top() instanceof VillizineParkingRegistrationDetail
                && car.equals(text(host, R.id.txt_carnumber)));
        assertEquals("번호판을 바꿨습니다.", text(host, R.id.txt_req_memo));
        click(host, R.id.btn_delete);
        // The delete confirmation is matched by its opening words.
        pressDialog(host, "주차증을 삭제하시면", DialogInterface.BUTTON_POSITIVE);
        pressDialog(host, "삭제되었습니다.", DialogInterface.BUTTON_POSITIVE);

        host.until("back on the list", () -> host.top() instanceof VillizineParkingRegistrationList);
        // After deletion, card finds no page with the new number.
        assertEquals(null, card(host, car));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as on a phone: the chips' widths decide their rows
    public void registerAVisitorCar() {
        AppHost host = parkerOnParking();
        String car = carNumber("다");

        // After booking, the new car's row must exist and contain an in-use status text.
        bookVisitor(host, car);
        ListView list = visitList(host);
        int p = row(list, car);
        assertTrue(host.describe(), p >= 0);
        assertTrue(AppHost.texts(list.getAdapter().getView(p, null, list)).contains("사용중"));

        // The four extra bookings make five in all, so the chips on the form can be checked
        // against a full list.
        List<String> cars = fourMore(car, c -> bookVisitor(host, c)); // the form keeps the last five as chips
        click(host, R.id.btn_parking_visit);
        host.until("the form with the recent cars", () -> host.top() instanceof VillizineParkingVisitRegistrationEdit);
        recentCars(host, cars);
    }

    /** Registers a visitor car from today to tomorrow through the form, from the parking screen. */
    private static void bookVisitor(AppHost host, String car) {
        click(host, R.id.btn_parking_visit);
        host.until("the visitor car form", () -> host.top() instanceof VillizineParkingVisitRegistrationEdit);
        // The form fills in the user's building, 201, by itself.
        assertEquals("201", text(host, R.id.txt_dong));
        type(host, R.id.edit_carnumber, car);
        type(host, R.id.edit_phoneNumber2, "01056567878");
        type(host, R.id.edit_Reason_memo, "부모님 방문");
        // The booking runs from today at 00:00 to tomorrow at 23:30.
        Calendar today = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        pickDate(host, R.id.btn_start_date, today);
        pickTime(host, R.id.btn_start_time, 0, 0);
        pickDate(host, R.id.btn_end_date, tomorrow);
        pickTime(host, R.id.btn_end_time, 23, 30);
        click(host, R.id.btn_Modify);
        // Registering asks for confirmation, and the app then returns to the parking list.
        pressDialog(host, "글을 등록하시겠어요?", DialogInterface.BUTTON_POSITIVE);

        host.until("back on the list", () -> host.top() instanceof VillizineParkingRegistrationList);
    }

    /** The car and four more with new numbers, each booked through the step. */
    static List<String> fourMore(String car, java.util.function.Consumer<String> book) {
        // The list starts with the given car and gains four new numbers, one per letter. Each is
        // booked as soon as it is added, so the list ends with five numbers in booking order,
        // oldest first.
        List<String> cars = new ArrayList<>(List.of(car));
        for (String letter : new String[] {"아", "자", "하", "허"}) {
            cars.add(carNumber(letter));
            book.accept(cars.get(cars.size() - 1));
        }
        return cars;
    }

    /**
     * On a visitor car form: the recent cars (oldest first) stand as chips on rows stacked within the
     * screen; a tap on the oldest fills the car number, the X of the next removes it.
     */
    static void recentCars(AppHost host, List<String> cars) {
        LinearLayout recent = view(host, R.id.ly_recentword);
        // The chips are laid out in a vertical stack of rows; more than one child means they
        // wrapped onto several rows.
        assertEquals(LinearLayout.VERTICAL, recent.getOrientation());
        assertTrue(recent.getChildCount() > 1);
        for (String c : cars) {
            View chip = (View) chip(recent, c).getParent();
            Rect shown = new Rect();
            // Each chip must be seen, and its visible rectangle must be as wide as the chip
            // itself, so no chip is cut off at the screen's edge.
            assertTrue(c, Journeys.seen(host, chip) && chip.getGlobalVisibleRect(shown) && shown.width() == chip.getWidth());
        }
        // Tapping the oldest chip's text copies that number into the car number field.
        Journeys.tap(host, chip(recent, cars.get(0)));
        assertEquals(cars.get(0), text(host, R.id.edit_carnumber));
        // The X is the second child of the chip's parent; tapping it removes that chip only.
        Journeys.tap(host, ((ViewGroup) chip(recent, cars.get(1)).getParent()).getChildAt(1)); // its X
        // The removed chip is gone while the one after it remains.
        assertTrue(chip(recent, cars.get(1)) == null && chip(recent, cars.get(2)) != null);
    }

    /** The recent car number's text in the chips, or null. */
    private static TextView chip(View v, String car) {
        // Searches depth first and returns the first TextView whose text equals the number
        // exactly; null when no view under v matches.
        if (v instanceof TextView && car.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = chip(((ViewGroup) v).getChildAt(i), car);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void viewAndEditAVisitorCar() {
        AppHost host = parkerOnParking();
        String car = carNumber("바");

        // 90바1234 is an existing visitor booking.
        tapRow(host, visitList(host), "90바1234");
        host.until("the visitor's detail", () -> host.top() instanceof VillizineParkingVisitRegistrationDetail
                && "90바1234".equals(text(host, R.id.txt_carnumber)));
        assertEquals("이사 도움", text(host, R.id.txt_Reason_memo));
        click(host, R.id.btn_Modify_a);
        host.until("the form with the visitor", () -> host.top() instanceof VillizineParkingVisitRegistrationEdit);
        assertEquals("90바1234", text(host, R.id.edit_carnumber));
        type(host, R.id.edit_carnumber, car);
        type(host, R.id.edit_Reason_memo, "짐 옮기기");
        click(host, R.id.btn_Modify);
        // Saving the edit asks for confirmation and then reports success.
        pressDialog(host, "수정한 글로 저장하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        pressDialog(host, "수정되었습니다.", DialogInterface.BUTTON_POSITIVE);

        host.until("back on the list", () -> host.top() instanceof VillizineParkingRegistrationList);
        tapRow(host, visitList(host), car);
        host.until("the edited visitor's detail", () -> host.top() instanceof VillizineParkingVisitRegistrationDetail
                && car.equals(text(host, R.id.txt_carnumber)));
        assertEquals("짐 옮기기", text(host, R.id.txt_Reason_memo));
    }

    @Test
    public void deleteAFinishedVisit() {
        AppHost host = parkerOnParking();

        // 33사5555 is an existing visit that has finished.
        tapRow(host, visitList(host), "33사5555");
        host.until("the finished visit's detail", () -> host.top() instanceof VillizineParkingVisitRegistrationDetail
                && "33사5555".equals(text(host, R.id.txt_carnumber)));
        // A finished visit cannot be edited, so only delete is offered.
        assertEquals(View.GONE, view(host, R.id.btn_Modify_a).getVisibility());
        click(host, R.id.btn_delete_a);
        pressDialog(host, "정말로 삭제하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        pressDialog(host, "삭제되었습니다.", DialogInterface.BUTTON_POSITIVE);

        // Waits until the list no longer has a row for that car.
        host.until("back on the list without it", () -> host.top() instanceof VillizineParkingRegistrationList
                && row(visitList(host), "33사5555") < 0);
    }

    @Test
    public void theParkingManagerFindsTheResidentOfACarAndCallsThem() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "parker", "parker123!");
        click(host, R.id.btn_left);
        // The manager's car check is reached from the side menu.
        click(host, R.id.btn_parking_admin);
        host.until("the car check screen", () -> host.top() instanceof VillizineParkingAdminMain);

        // A four-digit search matches any car whose number contains those digits.
        type(host, R.id.edit_car_number, "9012");
        click(host, R.id.btn_search_parking);
        host.until("the matching cars", () -> host.top() instanceof VillizineParkingAdminList
                && AppHost.texts(host.top().getWindow().getDecorView()).contains("78라9012"));
        // The matching row shows the owner's building and unit and marks the car as a resident's.
        java.util.List<String> texts = AppHost.texts(host.top().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("201동 101호") && texts.contains("입주민 차량"));
        click(host, R.id.imgbtn_call_parking);
        // The call button hands a dial intent to another app, with the owner's phone number as a
        // tel: Uri.
        Intent call = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:01012120000", call.getDataString());
    }
}
