/*
 * Drives the community center screens end to end under Robolectric. Each test logs in through
 * openCenter, moves between screens by tapping views found by their text or id, and then checks
 * which activity is on top and what text it shows. The helpers build on one another: find and row
 * search a view tree, and scrolledTo widens either search by scrolling the visible RecyclerViews
 * row by row. clickText, chooseMember and pickFirstFreeSlot turn a found view into a tap. Dialogs
 * and toasts are read through Robolectric shadows. Several tests open a second host to see what a
 * first host's bookings, purchases or cancellations left on the server side.
 */
package com.mobile.apt.villizine.community;

import static com.mobile.apt.villizine.Journeys.back;
import static com.mobile.apt.villizine.Journeys.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.community.view.CommunityDetail;
import com.mobile.apt.villizine.community.view.CommunityGuestHouseReservation;
import com.mobile.apt.villizine.community.view.CommunityGuestHouseSummary;
import com.mobile.apt.villizine.community.view.CommunityCaptureSuccess;
import com.mobile.apt.villizine.community.view.CommunityHouseholdMember;
import com.mobile.apt.villizine.community.view.CommunityGender;
import com.mobile.apt.villizine.community.view.CommunityIntroduction;
import com.mobile.apt.villizine.community.view.FaceRegistrationGuide;
import com.mobile.apt.villizine.community.view.CommunitySeatReservation;
import com.mobile.apt.villizine.community.view.CommunityMembership;
import com.mobile.apt.villizine.community.view.CommunityMembershipSummary;
import com.mobile.apt.villizine.payment.view.VillizinePayment;
import com.mobile.apt.villizine.community.view.CommunityReservation;
import com.mobile.apt.villizine.community.view.CommunityReservationSuccess;
import com.mobile.apt.villizine.community.view.VillizineCommunityBase;
import com.mobile.apt.villizine.util.VillizineCustomChip;
import com.mobile.apt.villizine.util.VillizineWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Jobs of the community center. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    /**
     * Gathers the texts that AppHost.texts collects from the top activity's decor view. Callers
     * test contains on this list, so an expected text must equal a whole entry. Where only part of
     * an entry is known, the tests join the list with String.join before searching.
     */
    private static List<String> texts(AppHost host) {
        return AppHost.texts(host.top().getWindow().getDecorView());
    }

    /** The text of the last toast (the app's own toast view or a plain one). */
    static String toast() {
        // A toast built on the app's own layout keeps its text in txtv_toast_body. The view and
        // the body are each null-checked before the cast, so a toast without that layout falls
        // through to the plain text below.
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t != null && t.getView() != null && t.getView().findViewById(R.id.txtv_toast_body) != null) {
            return ((android.widget.TextView) t.getView().findViewById(R.id.txtv_toast_body)).getText().toString();
        }
        // Falls back to the text Robolectric's toast shadow recorded for the latest toast.
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The last dialog still showing that says the text (a screen below may show one of its own). */
    static android.app.Dialog shown(String text) {
        // Robolectric keeps every dialog shown so far, including dismissed ones. The list is
        // therefore walked from the newest back, so the topmost dialog with the text wins over one
        // left on a screen below.
        List<android.app.Dialog> all = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            android.app.Dialog d = all.get(i);
            // isShowing skips dismissed dialogs. The texts are joined with newlines and searched
            // with contains, so a fragment of a longer message also matches, as cancelAMembership
            // does with the start of its warning.
            if (d.isShowing() && String.join("\n", AppHost.texts(d.getWindow().getDecorView())).contains(text)) {
                return d;
            }
        }
        // Null means no showing dialog has the text. confirm and chooseMember depend on this to
        // detect a dialog that has not appeared yet.
        return null;
    }

    /** Presses OK on the app's dialog that says the text. */
    static void confirm(AppHost host, String text) {
        // Settles before looking, because the dialog usually comes from the tap just made.
        host.settle();
        if (shown(text) == null) {
            // The message carries the latest toast and the host's description, so a failure shows
            // what the app put up instead of the dialog.
            throw new AssertionError("no dialog saying " + text + " (last toast: " + toast() + ")\n" + host.describe());
        }
        // shown(text) is looked up again for each use and finds the same dialog as long as nothing
        // changes between the calls.
        View ok = shown(text).findViewById(R.id.btn_ok);
        // Taps btn_ok when the dialog has it and it is visible; otherwise it taps btn_check, for
        // dialogs that use that id for their OK button.
        Journeys.tap(host, (ok != null && ok.getVisibility() == View.VISIBLE ? ok : shown(text).findViewById(R.id.btn_check)));
    }

    /** Taps the row (or button) showing the text on the top screen. */
    static void clickText(AppHost host, String text) {
        host.settle(); // a list row tapped before its list is redrawn drops the tap
        // The text is searched for on the screen as it is first, then again after each list row is
        // brought into view, so rows below the fold can be reached.
        View v = scrolledTo(host, () -> find(host.top().getWindow().getDecorView(), text));
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on " + host.describe());
        }
        // Climbs from the matched text view to its nearest clickable ancestor, because rows take
        // the click on their container. If no ancestor is clickable, the loop stops at the top
        // view and that view is tapped.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        Journeys.tap(host, v);
    }

    /** What the look finds on the top screen, scrolling its lists in sight row by row as a user would, or null. */
    static View scrolledTo(AppHost host, java.util.function.Supplier<View> look) {
        // Only the lists visible when the helper starts are scanned; a list that appears later is
        // not searched.
        java.util.List<androidx.recyclerview.widget.RecyclerView> lists = new java.util.ArrayList<>();
        lists(host.top().getWindow().getDecorView(), lists);
        // look runs once before any scrolling, so a view already in sight costs no scroll.
        View v = look.get();
        // Lists are scanned in tree order, one position at a time, and both loops stop once look
        // returns non-null. For example, a row at position 5 of the first list is found after six
        // shownRow calls (positions 0 through 5).
        for (int l = 0; v == null && l < lists.size(); l++) {
            // getItemCount is read again on every pass, so rows a list adds while it is being
            // scrolled, such as a next page, are covered too.
            for (int p = 0; v == null && p < lists.get(l).getAdapter().getItemCount(); p++) {
                Journeys.shownRow(host, lists.get(l), p);
                v = look.get();
            }
        }
        return v;
    }

    /**
     * Depth-first collection of RecyclerViews that are shown, have a visible rectangle on screen
     * and have an adapter. The adapter check keeps scrolledTo from calling getItemCount on null. A
     * matching list's own children are not searched, so a list nested inside it is skipped.
     */
    private static void lists(View v, java.util.List<androidx.recyclerview.widget.RecyclerView> found) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())
                && ((androidx.recyclerview.widget.RecyclerView) v).getAdapter() != null) {
            found.add((androidx.recyclerview.widget.RecyclerView) v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                lists(((android.view.ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    /**
     * Depth-first search for a TextView, including a Button, whose trimmed text equals the given
     * text exactly. Any view that is not VISIBLE cuts off its whole subtree. Returns the first
     * match in child order, or null.
     */
    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Picks the household member in the bottom sheet the facility screens show, and goes on. */
    static void chooseMember(AppHost host, String name) {
        // The member sheet is a dialog, so readiness is judged by a showing dialog that contains
        // the name.
        host.until("the member sheet", () -> shown(name) != null);
        View sheet = shown(name).getWindow().getDecorView();
        // Climbs from the name to its clickable row. btnNext is then looked up in the same sheet,
        // after the row has been selected.
        View row = find(sheet, name);
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        Journeys.tap(host, row);
        Journeys.tap(host, sheet.findViewById(R.id.btnNext));
    }

    /** Taps the head count (the screen picks the first itself only once its list is laid out). */
    static void choosePeople(AppHost host, String people) {
        // Settles first, because the head count list fills in only once it is laid out.
        host.settle();
        if (find(host.top().getWindow().getDecorView(), people) != null) { // facilities without a head count show none
            clickText(host, people);
        }
    }

    /** Taps the first free time chip of the place; returns its text. */
    static String pickFirstFreeSlot(AppHost host, String place) {
        // Takes the one-person head count when the screen offers it, before the slots are read.
        choosePeople(host, "1명");
        // Climbs from the place's label up to the RecyclerView's direct child, which is the
        // place's whole row. The chip search therefore stays within that place.
        View zone = find(host.top().getWindow().getDecorView(), place);
        while (!(zone.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            zone = (View) zone.getParent();
        }
        // Takes the first enabled chip of that row in tree order; disabled chips are not free.
        VillizineCustomChip chip = firstEnabledChip(zone);
        if (chip == null) {
            throw new AssertionError("no free time at " + place + ": " + host.describe());
        }
        // Reads the label before tapping. Callers use the returned time to find the booking later
        // in the detail and history lists.
        String time = chip.getText().toString();
        Journeys.tap(host, chip);
        return time;
    }

    /**
     * A chip ends the search in its branch whether it is enabled or not, and its children are
     * never searched.
     */
    private static VillizineCustomChip firstEnabledChip(View v) {
        if (v instanceof VillizineCustomChip) {
            return v.isEnabled() ? (VillizineCustomChip) v : null;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                VillizineCustomChip c = firstEnabledChip(g.getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    /** From the facility list: the facility's guide, 다음, the member, and the next screen. */
    static void openFacilityFor(AppHost host, String facility, String member) {
        // Opens the facility from the list and waits for its guide, then taps the reservation
        // button and picks the member. The screen after the member sheet differs by facility, so
        // callers wait for it themselves.
        clickText(host, facility);
        host.until("the guide", () -> host.top() instanceof CommunityIntroduction && texts(host).contains(facility));
        click(host, R.id.btn_reservation);
        chooseMember(host, member);
    }

    /** The membership list: taps the membership. */
    static void chooseMembership(AppHost host, String title) {
        // The memberships may arrive after the screen does, so the wait also scrolls the list
        // until the title can be reached.
        host.until("the memberships", () -> host.top() instanceof CommunityMembership
                && scrolledTo(host, () -> find(host.top().getWindow().getDecorView(), title)) != null);
        clickText(host, title);
    }

    /** The membership list: taps the membership and 다음 (or 예약하기). */
    static void buyMembership(AppHost host, String title) {
        chooseMembership(host, title);
        click(host, R.id.btn_next);
    }

    /** The guest house's date sheet: taps the first and the last day (yyyyMMdd), then the button. */
    static void pickStay(AppHost host, String from, String to) {
        // Opens the date sheet. The wait lasts until the sheet's calendar holds a cell tagged with
        // the last day, because the days are found by a tag in the form that day produces.
        click(host, R.id.txtv_date_select);
        host.until("the calendar", () -> shown("날짜를 선택해주세요.") != null && shown("날짜를 선택해주세요.").getWindow().getDecorView().findViewWithTag(to) != null);
        View sheet = shown("날짜를 선택해주세요.").getWindow().getDecorView();
        // Taps in order: the first day, then the last day, then btnConfirm on the same sheet.
        Journeys.tap(host, sheet.findViewWithTag(from));
        Journeys.tap(host, sheet.findViewWithTag(to));
        Journeys.tap(host, sheet.findViewById(R.id.btnConfirm));
    }

    static String day(java.time.LocalDate d) {
        // BASIC_ISO_DATE writes yyyyMMdd with no separators. The calendar tags and the stay's
        // detail text use this same form.
        return d.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** The row of a list (a RecyclerView's child) that shows all the texts. */
    static View row(View root, String... parts) {
        // In a RecyclerView each direct child is one row. A row matches only when its texts
        // contain every part as a whole entry.
        if (root instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> t = AppHost.texts(list.getChildAt(i));
                if (t.containsAll(java.util.Arrays.asList(parts))) {
                    return list.getChildAt(i);
                }
            }
        }
        // A RecyclerView with no matching row also falls through to here and is searched into like
        // any visible ViewGroup, so a list nested in a row can still match.
        if (root instanceof android.view.ViewGroup && root.getVisibility() == View.VISIBLE) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = row(g.getChildAt(i), parts);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    static View row(AppHost host, String... parts) {
        // Runs the same row search on the top screen, scrolling its visible lists until a row with
        // all the parts is laid out.
        return scrolledTo(host, () -> row(host.top().getWindow().getDecorView(), parts));
    }

    /** Books the first free golf slot at the place for the resident; returns its time. */
    static String bookGolf(AppHost host, String place) {
        // Books for a fixed household member and confirms by the dialog's question. It returns the
        // slot's label so a caller can find the booking again.
        openFacilityFor(host, "골프연습장", "홍길동");
        host.until("the slots", () -> host.top() instanceof CommunityReservation && texts(host).contains(place));
        String time = pickFirstFreeSlot(host, place);
        click(host, R.id.btn_reservation);
        confirm(host, "예약하시겠습니까?");
        host.until("the success screen", () -> host.top() instanceof CommunityReservationSuccess);
        return time;
    }

    /** The phone has a camera app. */
    static void cameraApp() {
        // Adds a resolver entry for ACTION_IMAGE_CAPTURE so the app finds a camera app on the
        // phone. Nothing runs for that entry; takePhoto plays the camera's part.
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        org.robolectric.Shadows.shadowOf(Journeys.app().getPackageManager()).addResolveInfoForIntent(
                new android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** The camera app the face screen opened takes a photo into EXTRA_OUTPUT and returns, as the host would. */
    static void takePhoto(AppHost host) throws Exception {
        // Only the last entry of host.outside counts, so older intents that left the app are
        // ignored.
        host.until("the camera app", () -> !host.outside.isEmpty()
                && android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(host.outside.get(host.outside.size() - 1).getAction()));
        android.content.Intent capture = host.outside.get(host.outside.size() - 1);
        // The app expects the photo at the Uri it put in EXTRA_OUTPUT. Without a file written
        // there, it would have no image to read.
        android.net.Uri out = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream os = host.top().getContentResolver().openOutputStream(out)) {
            // Writes a blank 60 by 80 bitmap as a JPEG at quality 90 through the top activity's
            // content resolver.
            android.graphics.Bitmap.createBitmap(60, 80, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, os);
        }
        // Delivers RESULT_OK for the same capture intent to the top activity. The result intent is
        // empty because the photo already sits at the output Uri.
        org.robolectric.Shadows.shadowOf(host.top()).receiveResult(capture, android.app.Activity.RESULT_OK, new android.content.Intent());
        host.settle();
    }

    /** From the face guide: agree, open the camera, take the photo and register it. */
    static void registerFace(AppHost host) throws Exception {
        host.until("the face guide", () -> host.top() instanceof FaceRegistrationGuide && texts(host).contains("정면을 바라봐 주세요"));
        // The camera entry is added before the camera button is tapped, so the capture intent
        // resolves. The assertion checks that the button stays disabled until the agreement box is
        // checked.
        cameraApp();
        assertTrue("no photo before agreeing", !Journeys.view(host, R.id.btn_camera).isEnabled());
        click(host, R.id.chb_agree);
        click(host, R.id.btn_camera);
        takePhoto(host);
        host.until("the photo", () -> host.top() instanceof CommunityCaptureSuccess);
        click(host, R.id.btn_takepicture);
        host.until("registered", () -> texts(host).contains("얼굴 등록이 완료되었습니다."));
        // Advances the main looper by three seconds so the completion screen can finish showing
        // and move on.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)); // the screen shows it for a while
        host.settle();
    }

    /** The resident logs in and opens the community center from the main screen. */
    static AppHost openCenter(String userId, String password) {
        // Launches a fresh host; each call gives an independent session against the same app
        // state.
        AppHost host = Journeys.launch();
        if (Journeys.app().isLogin()) { // auto-login from an earlier visit
            Journeys.leaveSmartDoorSetup(host);
        } else {
            Journeys.logIn(host, userId, password);
        }
        click(host, R.id.btn_community);
        // The list counts as ready once the base screen shows the golf range entry, which many
        // tests tap next.
        host.until("the facility list", () -> host.top() instanceof VillizineCommunityBase && texts(host).contains("골프연습장"));
        return host;
    }

    @Test
    public void browseTheFacilitiesAndReadTheManualAndAFacilityGuide() {
        AppHost host = openCenter("resident", "resident123!");
        assertTrue(texts(host).contains("피트니스"));

        // btn_etc2 opens the manual in the app's web view, and the page address travels in the URL
        // extra.
        click(host, R.id.btn_etc2);
        host.until("the manual", () -> host.top() instanceof VillizineWebViewActivity);
        assertEquals("https://manual.example/community", host.top().getIntent().getStringExtra("URL"));
        back(host);

        clickText(host, "골프연습장");
        // The guide is recognized by its note on hourly booking. The operating label is then
        // checked on the same screen.
        host.until("the facility's guide", () -> host.top() instanceof CommunityIntroduction && texts(host).contains("1시간 단위로 예약합니다."));
        assertTrue(host.describe(), texts(host).contains("운영중"));
    }

    @Test
    public void reserveAFreeGolfSlotAndSeeItsDetail() {
        AppHost host = openCenter("resident", "resident123!");
        openFacilityFor(host, "골프연습장", "홍길동");
        host.until("the slots", () -> host.top() instanceof CommunityReservation && texts(host).contains("2번 타석"));

        String time = pickFirstFreeSlot(host, "2번 타석");
        click(host, R.id.btn_reservation);
        // The confirm dialog is matched by the place's name, which its message contains.
        confirm(host, "2번 타석");
        host.until("the success screen", () -> host.top() instanceof CommunityReservationSuccess);
        assertTrue(host.describe(), texts(host).contains("골프연습장"));

        click(host, R.id.btn_okay);
        // The time may sit inside a longer text on the detail screen, so the texts are joined
        // before searching.
        host.until("the reservation's detail", () -> host.top() instanceof CommunityDetail && String.join(" ", texts(host)).contains(time));
        assertTrue(host.describe(), texts(host).contains("2번 타석"));
    }

    @Test
    public void buyAPaidMembershipThroughThePaymentService() {
        AppHost host = openCenter("resident", "resident123!");
        openFacilityFor(host, "피트니스", "홍길동");
        host.until("the memberships", () -> host.top() instanceof CommunityMembership && texts(host).contains("피트니스 1개월 회원권"));
        click(host, R.id.btn_next); // none chosen yet
        // Tapping next with nothing chosen only shows this toast and stays on the list.
        assertEquals("회원권을 선택해주세요.", toast());
        buyMembership(host, "피트니스 1개월 회원권");
        host.until("the summary", () -> host.top() instanceof CommunityMembershipSummary && texts(host).contains("30,000원"));
        click(host, R.id.btn_next);
        confirm(host, "예약 내용을 확인한 뒤 신청해 주세요.");
        host.until("the payment screen", () -> host.top() instanceof VillizinePayment && texts(host).contains("30,000원 결제"));

        // the payment service: the user pays
        kr.co.cyvebex.android.Cyvebex.setNextRequestDone("{\"event\":\"done\",\"data\":{\"receipt_id\":\"rcpt-49\",\"status\":1,"
                + "\"price\":30000,\"receipt_url\":\"https://receipt.example/rcpt-49\",\"purchased_at\":\"2024-01-01 10:00:00\"}}");
        // The done event is queued above before the payment button is tapped, so the payment
        // request that follows completes with a price of 30000, which matches the 30,000원 on
        // screen.
        click(host, R.id.btn_payment);
        host.until("the success screen", () -> host.top() instanceof CommunityReservationSuccess);

        click(host, R.id.btn_okay);
        host.until("the membership's detail", () -> host.top() instanceof CommunityDetail && texts(host).contains("피트니스"));
        // The detail shows the price without the thousands separator, so the joined texts are
        // searched for that form.
        assertTrue(host.describe(), String.join(" ", texts(host)).contains("30000원"));
        assertTrue(host.describe(), texts(host).contains("영수증 보기"));

        AppHost next = openCenter("resident", "resident123!"); // no capacity set: still on sale for the next member
        // A different member opens the same membership. The closing label must be absent, because
        // buying it did not close the sale.
        openFacilityFor(next, "피트니스", "홍길순");
        chooseMembership(next, "피트니스 1개월 회원권");
        assertTrue(next.describe(), !texts(next).contains("접수마감"));
    }

    @Test
    public void aMembershipChosenInACategoryShowsItsOwnOption() {
        AppHost host = openCenter("resident", "resident123!");
        openFacilityFor(host, "피트니스", "홍길동");
        host.until("the memberships", () -> host.top() instanceof CommunityMembership && texts(host).contains("피트니스 1개월 회원권"));
        // Selects the spinner position whose item equals the yoga title. Every equal position is
        // selected in turn, so with one match it is that position.
        android.widget.Spinner category = Journeys.view(host, R.id.spinner_category);
        for (int i = 0; i < category.getCount(); i++) {
            if ("요가 1개월 회원권".equals(category.getItemAtPosition(i))) {
                Journeys.reach(host, category).setSelection(i);
            }
        }
        chooseMembership(host, "요가 1개월 회원권");
        host.until("its option", () -> texts(host).contains("요가 매트"));
    }

    @Test
    public void aMembershipTappedBeforeTheFormerOnesOptionsCameKeepsThemApart() {
        AppHost host = openCenter("resident", "resident123!");
        openFacilityFor(host, "피트니스", "홍길동");
        host.until("the memberships", () -> host.top() instanceof CommunityMembership && texts(host).contains("피트니스 1일 체험권"));
        // Both rows are fetched before either click, so the second click can land before the first
        // one's options come back.
        View month = Journeys.reach(host, row(host, "피트니스 1개월 회원권"));
        View day = Journeys.reach(host, row(host, "피트니스 1일 체험권"));
        month.performClick();
        day.performClick(); // before the month's options have come
        host.settle();
        // The day pass row must not have taken the monthly membership's locker option.
        assertTrue(host.describe(), !AppHost.texts(row(host, "피트니스 1일 체험권")).contains("개인 사물함"));
        clickText(host, "피트니스 1개월 회원권");
        host.until("its own option", () -> AppHost.texts(row(host, "피트니스 1개월 회원권")).contains("개인 사물함"));
    }

    @Test
    public void aMembershipOptionTouchedOnItsBoxIsAddedToThePrice() {
        AppHost host = openCenter("resident", "resident123!");
        openFacilityFor(host, "피트니스", "홍길동");
        chooseMembership(host, "피트니스 1개월 회원권");
        host.until("its option", () -> texts(host).contains("개인 사물함"));
        // touch hits the option's own check box rather than its row. The total then reads 35,000원,
        // which is 30,000 for the membership plus 5,000 for the option.
        Journeys.touch(host, row(host, "개인 사물함").findViewById(R.id.chb_option));
        assertTrue(host.describe(), texts(host).contains("35,000원"));
    }

    @Test
    public void cancelAMembership() {
        // A first host buys the day pass for this member, so the second host finds it already
        // held.
        AppHost first = openCenter("resident", "resident123!");
        openFacilityFor(first, "피트니스", "홍길순");
        buyMembership(first, "피트니스 1일 체험권");
        first.until("the summary", () -> first.top() instanceof CommunityMembershipSummary);
        click(first, R.id.btn_next);
        confirm(first, "예약 내용을 확인한 뒤 신청해 주세요.");
        first.until("bought", () -> first.top() instanceof CommunityReservationSuccess);

        AppHost host = openCenter("resident", "resident123!");
        openFacilityFor(host, "피트니스", "홍길순");
        chooseMembership(host, "피트니스 1일 체험권"); // held: the row offers 취소 instead of 다음
        // For a held membership the cancel button is shown and next is gone.
        assertEquals(View.VISIBLE, Journeys.view(host, R.id.btn_cancel).getVisibility());
        assertEquals(View.GONE, Journeys.view(host, R.id.btn_next).getVisibility());
        click(host, R.id.btn_cancel);
        // Matched by the opening words of the cancel warning, because shown searches for any
        // fragment of the dialog.
        confirm(host, "회원권을 취소하면");
        host.until("back on the center", () -> host.top() instanceof VillizineCommunityBase);
        assertEquals("구매한 회원권 취소에 성공했습니다.", toast());

        // After cancelling, the base screen is on top again, so the facility and the member are
        // picked step by step before buying the same pass again.
        clickText(host, "피트니스");
        click(host, R.id.btn_reservation);
        chooseMember(host, "홍길순");
        buyMembership(host, "피트니스 1일 체험권"); // on sale again
        assertTrue(host.describe(), host.top() instanceof CommunityMembershipSummary);
    }

    @Test
    public void reserveTheGuestHouseForANight() {
        AppHost host = openCenter("resident", "resident123!");
        openFacilityFor(host, "게스트하우스", "홍길동");
        buyMembership(host, "게스트하우스 1박");
        host.until("the rooms", () -> host.top() instanceof CommunityGuestHouseReservation && texts(host).contains("101호"));

        // Check-in is the 20th of next month, a day every month has, and check-out is the next
        // day, for example the 20th to the 21st, which makes one night.
        java.time.LocalDate in = java.time.LocalDate.now().plusMonths(1).withDayOfMonth(20);
        pickStay(host, day(in), day(in.plusDays(1)));
        // The night count appears inside a longer text, so the texts are joined before searching.
        assertTrue(host.describe(), String.join(" ", texts(host)).contains("1박"));
        click(host, R.id.btn_reservation);
        host.until("the summary", () -> host.top() instanceof CommunityGuestHouseSummary && texts(host).contains("101호"));
        click(host, R.id.btn_next);
        confirm(host, "예약 내용을 확인한 뒤 신청해 주세요.");
        host.until("the success screen", () -> host.top() instanceof CommunityReservationSuccess);

        click(host, R.id.btn_okay);
        host.until("the stay's detail", () -> host.top() instanceof CommunityDetail && texts(host).contains("101호"));
        // The detail shows the stay as the two yyyyMMdd days joined by " ~ ".
        assertTrue(host.describe(), String.join(" ", texts(host)).contains(day(in) + " ~ " + day(in.plusDays(1))));
    }

    @Test
    public void reserveAReadingRoomSeat() {
        AppHost host = openCenter("resident", "resident123!");
        openFacilityFor(host, "독서실", "홍길동");
        buyMembership(host, "독서실 1개월 좌석");
        host.until("the seats", () -> host.top() instanceof CommunitySeatReservation && String.join(" ", texts(host)).contains("잔여 좌석"));
        // A seat counts as free when its label is drawn in vzBlack. The loop keeps the first such
        // seat among A-1 to A-3.
        int black = host.top().getResources().getColor(R.color.vzBlack);
        String seat = null;
        for (String s : new String[] {"A-1", "A-2", "A-3"}) {
            android.widget.TextView t = (android.widget.TextView) find(host.top().getWindow().getDecorView(), s);
            if (seat == null && t.getCurrentTextColor() == black) {
                seat = s;
            }
        }
        // seat stays null if none of the three is free, and clickText would then fail to find it.
        clickText(host, seat);
        click(host, R.id.btn_next);
        host.until("the summary", () -> host.top() instanceof CommunityMembershipSummary);
        assertTrue(host.describe(), texts(host).contains(seat));
        click(host, R.id.btn_next);
        confirm(host, "예약 내용을 확인한 뒤 신청해 주세요.");
        host.until("the success screen", () -> host.top() instanceof CommunityReservationSuccess);

        click(host, R.id.btn_okay);
        // seat is assigned inside the loop and so is not effectively final. It is copied into a
        // final local for the lambda.
        String mine = seat;
        host.until("the seat's detail", () -> host.top() instanceof CommunityDetail && texts(host).contains(mine));
        assertEquals(View.VISIBLE, Journeys.view(host, R.id.btn_seat_changeable).getVisibility());
    }

    @Test
    public void seeMyReservationAndCancelItThenFindItInThePast() {
        AppHost booking = openCenter("resident", "resident123!");
        // A first host books a slot, and a second host then finds it in the reservation history.
        String time = bookGolf(booking, "1번 타석");

        AppHost host = openCenter("resident", "resident123!");
        clickText(host, "예약 내역");
        host.until("my reservation", () -> row(host, "1번 타석", time) != null);
        host.settle(); // the list asks for its next page too: a tap before that redraw is dropped
        // The row is found by both the place and the time, so it is this booking and not an older
        // one at the same place.
        Journeys.tap(host, row(host, "1번 타석", time));
        host.until("its detail", () -> host.top() instanceof CommunityDetail && texts(host).contains("예약 취소"));
        click(host, R.id.btn_cancel);
        confirm(host, "예약을 취소하시겠습니까?");
        host.until("back on the lists", () -> host.top() instanceof VillizineCommunityBase);
        assertEquals("예약이 취소되었습니다.", toast());

        clickText(host, "과거 이용 내역");
        // The past list must hold a row with the place, the time and the cancelled state together.
        host.until("the cancelled one among the past", () -> row(host, "1번 타석", time, "취소 완료") != null);
    }

    @Test
    public void thePastListGoesOnToItsNextPage() {
        AppHost host = openCenter("resident", "resident123!");
        // The past tab's list is taken from its fragment rather than found by search, because the
        // screen may hold several lists.
        clickText(host, "과거 이용 내역");
        // the past tab's own list: rows the other cases cancel today come first in it
        androidx.recyclerview.widget.RecyclerView past = ((androidx.fragment.app.FragmentActivity) host.top()).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof com.mobile.apt.villizine.community.view.CommunityHistoryFragment)
                .findFirst().get().requireView().findViewById(R.id.recyclerview_community_list);
        host.until("the past", () -> past.getAdapter().getItemCount() > 0);
        // the resident scrolls the past list to its end: the oldest of its seed golf hours is on the second page
        for (int p = 0; p < past.getAdapter().getItemCount(); p++) {
            Journeys.shownRow(host, past, p);
        }
        // row is given the list itself, so only rows that list has laid out are searched.
        assertTrue(host.describe(), row(past, "골프연습장", "2024.01.01") != null);
    }

    @Test
    public void theOfficeRegistersItsOwnFace() throws Exception {
        AppHost host = openCenter("office", "office123!");
        confirm(host, "동/호 정보를 입력해주세요"); // the office has no flat of its own: a reminder only
        // Without a registered face, the base screen shows this prompt.
        assertTrue(host.describe(), texts(host).contains("얼굴 등록을 해주세요!"));

        // The registration area on the base screen leads straight to the face guide for this
        // account.
        click(host, R.id.ly_regist_photo);
        registerFace(host);
        host.until("back on the center, registered", () -> host.top() instanceof VillizineCommunityBase && texts(host).contains("얼굴 등록 완료!"));
    }

    @Test
    public void theResidentRegistersAHouseholdMembersFace() throws Exception {
        AppHost host = openCenter("resident", "resident123!");
        // For the resident, the same area first opens the household list.
        click(host, R.id.ly_regist_photo);
        host.until("the household", () -> host.top() instanceof CommunityHouseholdMember && row(host, "홍길순") != null);
        host.settle(); // a tap on a row not yet redrawn is dropped
        // Before registration, the member's row asks for a face.
        assertTrue(host.describe(), AppHost.texts(row(host, "홍길순")).contains("얼굴등록을 해주세요!"));
        Journeys.tap(host, row(host, "홍길순"));
        // Tapping the row brings up a notice on how the photo is used; confirming it opens the
        // face guide.
        confirm(host, "등록된 사진으로 출입 시 얼굴을 확인합니다.");
        registerFace(host);
        host.until("back on the center", () -> host.top() instanceof VillizineCommunityBase && texts(host).contains("골프연습장"));

        click(host, R.id.ly_regist_photo);
        host.until("the household again", () -> host.top() instanceof CommunityHouseholdMember && row(host, "홍길순") != null);
        // On the second visit the member's row no longer asks for a face.
        assertTrue(host.describe(), !AppHost.texts(row(host, "홍길순")).contains("얼굴등록을 해주세요!"));
    }

    @Test
    public void aFacilityForOneGenderAsksForTheGenderFirst() {
        AppHost host = openCenter("resident", "resident123!");
        openFacilityFor(host, "사우나", "홍길순");
        // This facility needs a gender the member lacks, so the app asks before going on.
        confirm(host, "시설을 예약하기 위해서는 성별 정보가 필요합니다.");
        host.until("the gender screen", () -> host.top() instanceof CommunityGender && texts(host).contains("여성"));
        // Taps the second choice; the confirm that follows names the female option.
        click(host, R.id.imgv_second);
        confirm(host, "여성으로 성별을 등록하시겠습니까?");
        // Two dialogs come in turn: the question, then the completion notice.
        confirm(host, "성별 등록이 완료되었습니다.");
        host.until("back on the guide", () -> host.top() instanceof CommunityIntroduction);

        click(host, R.id.btn_reservation); // the member's gender now comes from the server
        chooseMember(host, "홍길순");
        // With the gender now set, the member sheet leads on to the booking screen.
        host.until("the booking screen", () -> host.top() instanceof CommunityReservation);
    }

    @Test
    public void theEntranceQrCodeOpensTheCenterAndItsManual() {
        // Seeds the saved login preferences, so the app can log in on its own when it is opened
        // from the link.
        com.mobile.apt.villizine.util.VillizinePreference pref = new com.mobile.apt.villizine.util.VillizinePreference(Journeys.app());
        pref.put("PREF_AUTO_LOGIN", true); // the resident used the app before
        pref.put("PREF_USER_ID", "resident");
        pref.put("PREF_USER_PWD", "resident123!");

        // the phone's camera reads the code and the system opens the link in the app
        android.content.Intent link = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("villizinei://community"));
        // Resolves the custom scheme link with the package manager and makes it explicit to the
        // activity that handles it.
        android.content.pm.ResolveInfo handler = Journeys.app().getPackageManager().resolveActivity(link, 0);
        link.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
        AppHost host = new AppHost();
        // A fresh host starts from the link intent instead of the launcher.
        host.start(link);

        host.until("the manual", () -> host.top() instanceof VillizineWebViewActivity);
        assertEquals("https://manual.example/community", host.top().getIntent().getStringExtra("URL"));
        // The app logged in from the saved preferences without showing the login screen.
        assertTrue(Journeys.app().isLogin());
        back(host);
        // Going back from the manual lands on the center's facility list.
        host.until("the center", () -> host.top() instanceof VillizineCommunityBase && texts(host).contains("골프연습장"));
    }
}
