/*
 * Gives Robolectric tests of the partner services a user's-eye toolkit. It reads texts and rows
 * off the top screen, finds list rows by the text they show, and taps views of the screen or of a
 * dialog on top. It also stands in for what lies outside the app: the location fix, the camera, a
 * web page's address bridge, a time dialog and a refresh gesture. Most steps find a view through
 * Journeys.view or Journeys.dialog and act through Journeys.tap. Failed lookups throw
 * AssertionError with the screen's description, and hasRow and firstOpenDay turn that error into
 * false or a skip. The calendar helpers move the shown month as a side effect, so a later call
 * starts from the month the last one left.
 */
package com.mobile.apt.villizine.partner;

import static com.mobile.apt.villizine.Journeys.view;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;

import java.util.ArrayList;
import java.util.List;

/** Steps of the partner services' tests. */
public class PartnerSteps {

    protected PartnerSteps() {
    }

    /** The texts the top screen shows. */
    public static List<String> texts(AppHost host) {
        // Reads only the top activity's decor view, so a dialog, which has its own window, adds
        // nothing here.
        return AppHost.texts(host.top().getWindow().getDecorView());
    }

    public static String text(AppHost host, int id) {
        // The view must be a TextView; any other kind fails the cast with ClassCastException
        // rather than an AssertionError.
        return ((TextView) view(host, id)).getText().toString();
    }

    /** The device's location, as the system's location service reports it. */
    public static void hostLocation(double lat, double lon) {
        // Only the GPS provider of the shadow LocationManager gets the fix, stamped with the
        // current time; other providers keep whatever they had.
        LocationManager lm = (LocationManager) Journeys.app().getSystemService(Context.LOCATION_SERVICE);
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(lon);
        loc.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
    }

    /** Taps a card of the main screen's service grid by its title. */
    public static void service(AppHost host, String title) {
        // Taps the card's ly_state child rather than the whole row found by its title.
        Journeys.tap(host, row(host, R.id.recycler_view, title).findViewById(R.id.ly_state));
    }

    /** The row of a list (ListView, pull-to-refresh list or RecyclerView) of the top screen showing the text, scrolled into sight. */
    public static View row(AppHost host, int listId, String text) {
        // Looking the list up by id and then unwrapping a pull-to-refresh wrapper to its inner
        // list lets one id serve both kinds.
        View list = view(host, listId);
        StringBuilder seen = new StringBuilder();
        if (list instanceof PullToRefreshBase) {
            list = ((PullToRefreshBase<?>) list).getRefreshableView();
        }
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            RecyclerView.Adapter adapter = rv.getAdapter();
            // Each position is bound into a fresh, unattached holder just to read its texts, so
            // rows not laid out are covered too. Once a position matches, Journeys.shownRow gives
            // the row for that position.
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                // The match is a substring test on the List's toString, such as "[a, b]", so the
                // text may be part of one text or even span the ", " between two.
                if (AppHost.texts(holder.itemView).toString().contains(text)) {
                    return Journeys.shownRow(host, rv, i);
                }
            }
        } else {
            // Any list that is not a RecyclerView must be an AbsListView, or the cast fails.
            Adapter adapter = ((AbsListView) list).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                // A null convertView makes the adapter build a new view for each position.
                View v = adapter.getView(i, null, (ViewGroup) list);
                if (v != null && AppHost.texts(v).toString().contains(text)) {
                    return Journeys.shownRow(host, list, i);
                }
                // Unmatched rows are gathered, with "-" for a null view, to show in the failure
                // message.
                seen.append(v == null ? "-" : AppHost.texts(v)).append(' ');
            }
        }
        // getResourceEntryName turns the numeric id into its resource name for the message.
        throw new AssertionError("no row showing " + text + " in " + host.top().getResources().getResourceEntryName(listId) + " (rows: " + seen + ") on " + host.describe());
    }

    /** Taps the laid-out row of a RecyclerView of the top screen (or of the dialog on top) showing the text. */
    public static void tapCard(AppHost host, int listId, String text) {
        tapInCard(host, listId, text, 0);
    }

    /** Taps a view (0: the row itself) of the laid-out row of a RecyclerView showing the text. */
    public static void tapInCard(AppHost host, int listId, String text, int id) {
        android.app.Dialog d = Journeys.dialog();
        // The dialog on top is searched first, but only when it holds the id; otherwise the top
        // screen's view is used, and either must be a RecyclerView.
        View list = d != null && d.findViewById(listId) != null ? d.findViewById(listId) : view(host, listId);
        RecyclerView rv = (RecyclerView) list;
        // Only children laid out now are scanned, unlike row, so a card scrolled out of sight is
        // not found; the first child whose texts contain the text wins.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (AppHost.texts(rv.getChildAt(i)).toString().contains(text)) {
                // An id of 0 taps the row itself; any other id is looked up inside that row.
                Journeys.tap(host, id == 0 ? rv.getChildAt(i) : rv.getChildAt(i).findViewById(id));
                return;
            }
        }
        throw new AssertionError("no card showing " + text + " on " + host.describe());
    }

    /** The header texts (blank ones left out) of a manager's list of the top screen, in order. */
    public static List<String> headers(AppHost host, int listId) {
        List<String> out = new ArrayList<>();
        for (String h : sections(host, listId)) {
            // An entry of length 1 is a header with blank text and is dropped; the "#" is stripped
            // from the rest.
            if (h.startsWith("#") && h.length() > 1) {
                out.add(h.substring(1));
            }
        }
        return out;
    }

    /** The header of the section of a manager's list holding the row that shows the text. */
    public static String headerOver(AppHost host, int listId, String text) {
        // Holds the last header seen; a matching row that comes before any header returns null.
        String header = null;
        for (String r : sections(host, listId)) {
            // Header entries are never tested against the text, since the else branch is skipped
            // for them.
            if (r.startsWith("#")) {
                header = r.substring(1);
            } else if (r.contains(text)) {
                return header;
            }
        }
        throw new AssertionError("no row showing " + text + " on " + host.describe());
    }

    /** The rows of a manager's list as its adapter makes them: a header as "#" and its text, an order as its texts. */
    private static List<String> sections(AppHost host, int listId) {
        // The view must be a pull-to-refresh wrapper around an AbsListView; both casts fail
        // otherwise.
        AbsListView list = (AbsListView) ((PullToRefreshBase<?>) view(host, listId)).getRefreshableView();
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            TextView header = v.findViewById(R.id.txtv_header);
            // A view holding R.id.txtv_header counts as a header. A row's entry is a List's
            // toString, which begins with "[", so it can never be taken for a "#" header.
            out.add(header != null ? "#" + header.getText() : AppHost.texts(v).toString());
        }
        return out;
    }

    public static boolean hasRow(AppHost host, int listId, String text) {
        try {
            // Runs the same search as row, scrolling included, and maps only its AssertionError to
            // false; other exceptions still propagate.
            row(host, listId, text);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** Taps the row of a ListView (or pull-to-refresh list) showing the text. */
    public static void tapRow(AppHost host, int listId, String text) {
        Journeys.tap(host, row(host, listId, text));
    }

    /** Taps a view of the row showing the text. */
    public static void tapInRow(AppHost host, int listId, String text, int id) {
        Journeys.tap(host, row(host, listId, text).findViewById(id));
    }

    /** Taps a view of the dialog (bottom sheet) on top, or else of the top screen. */
    public static void clickIn(AppHost host, int id) {
        android.app.Dialog d = Journeys.dialog();
        // Falls back to the top screen both when no dialog is on top and when the dialog lacks the
        // id.
        View v = d != null ? d.findViewById(id) : null;
        Journeys.tap(host, v != null ? v : view(host, id));
    }

    /** Types into a field of the dialog (bottom sheet) on top. */
    public static void typeIn(AppHost host, int id, String text) {
        // A dialog must be on top and hold a TextView with the id; the text is set directly rather
        // than typed key by key.
        Journeys.reach(host, (TextView) Journeys.dialog().findViewById(id)).setText(text);
    }

    /** Picks the entry showing the text in the list dialog on top. */
    public static void pick(AppHost host, String text) {
        android.app.Dialog d = Journeys.dialog();
        // The dialog must be a framework or an AppCompat AlertDialog, since each has its own
        // getListView; any other dialog fails the cast.
        android.widget.ListView lv = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getListView()
                : ((androidx.appcompat.app.AlertDialog) d).getListView();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Entries match by exact equality with String.valueOf of the adapter item, not by the
            // texts of its view.
            if (text.equals(String.valueOf(lv.getAdapter().getItem(i)))) {
                Journeys.tap(host, Journeys.shownRow(host, lv, i));
                return;
            }
        }
        throw new AssertionError("no " + text + " in the list: " + Journeys.dialogTexts());
    }

    protected static View find(View v, String text) {
        // A view that is not VISIBLE hides its whole subtree, since the search returns before
        // reaching children.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches the exact text through contentEquals, unlike the substring tests of the list
        // helpers. The search is depth-first in child order and returns the first hit.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The last toast the app showed. */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        // With no toast shown yet the result is "", so callers compare strings without a null
        // check.
        if (t == null) {
            return "";
        }
        // Otherwise the shadow's recorded text is used, and "" when it has none.
        if (t.getView() != null && t.getView().findViewById(R.id.txtv_toast_body) != null) { // the app's own toast
            return ((TextView) t.getView().findViewById(R.id.txtv_toast_body)).getText().toString();
        }
        CharSequence s = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return s == null ? "" : s.toString();
    }

    /** The cell of a day in the calendar on top, after moving to its month as a user would. */
    public static TextView dayCell(AppHost host, java.time.LocalDate day) {
        return dayCell(host, R.id.calendarview, day);
    }

    public static TextView dayCell(AppHost host, int calendarId, java.time.LocalDate day) {
        // The calendar is read as a header at child 0, whose children 0, 1 and 2 are the back
        // arrow, the title and the forward arrow, followed by week rows.
        ViewGroup cal = view(host, calendarId);
        ViewGroup header = (ViewGroup) cal.getChildAt(0);
        java.time.YearMonth want = java.time.YearMonth.from(day);
        // At most 24 arrow taps are made; past that, the day is searched in whatever month is then
        // shown.
        for (int i = 0; i < 24; i++) {
            String shownTitle = ((TextView) header.getChildAt(1)).getText().toString();
            // Keeping only digits covers the numeric title. With more than four digits left, the
            // first four are the year and the rest the month. An English month name leaves just
            // the four year digits, so the whole title is parsed with the English "MMMM yyyy"
            // pattern instead.
            String title = shownTitle.replaceAll("[^0-9]", "");
            java.time.YearMonth shown = title.length() > 4 // "2024년 05월", or the calendar's own "May 2024"
                    ? java.time.YearMonth.of(Integer.parseInt(title.substring(0, 4)), Integer.parseInt(title.substring(4)))
                    : java.time.YearMonth.parse(shownTitle, java.time.format.DateTimeFormatter.ofPattern("MMMM yyyy", java.util.Locale.ENGLISH));
            if (shown.equals(want)) {
                break;
            }
            // Child 2 steps forward when the shown month is earlier, child 0 steps back otherwise;
            // the title is reread on the next pass.
            Journeys.tap(host, header.getChildAt(shown.isBefore(want) ? 2 : 0));
        }
        // Week rows start at child 2. Only VISIBLE cells whose text equals the day number count,
        // so hidden cells carrying the same number are skipped.
        for (int w = 2; w < cal.getChildCount(); w++) {
            ViewGroup week = (ViewGroup) cal.getChildAt(w);
            for (int d = 0; d < week.getChildCount(); d++) {
                TextView dv = (TextView) week.getChildAt(d);
                if (dv.getVisibility() == View.VISIBLE && dv.getText().toString().equals(String.valueOf(day.getDayOfMonth()))) {
                    return dv;
                }
            }
        }
        throw new AssertionError("no day " + day + " on the calendar");
    }

    /** Taps a day of the calendar on top; false when the calendar does not let the day be picked. */
    public static boolean tapDay(AppHost host, java.time.LocalDate day) {
        return tapDay(host, R.id.calendarview, day);
    }

    public static boolean tapDay(AppHost host, int calendarId, java.time.LocalDate day) {
        TextView dv = dayCell(host, calendarId, day);
        // A disabled cell gives false without a tap, though dayCell has already moved the calendar
        // to the day's month.
        if (!dv.isEnabled()) {
            return false;
        }
        Journeys.tap(host, dv);
        return true;
    }

    /** The first day from the given one that the calendar on top lets be picked. */
    public static java.time.LocalDate firstOpenDay(AppHost host, java.time.LocalDate from) {
        return firstOpenDay(host, R.id.calendarview, from);
    }

    public static java.time.LocalDate firstOpenDay(AppHost host, int calendarId, java.time.LocalDate from) {
        // Checks the day itself and the 61 days after it, 62 in all; each check may tap the
        // calendar on to another month.
        for (java.time.LocalDate d = from; d.isBefore(from.plusDays(62)); d = d.plusDays(1)) {
            TextView cell;
            try {
                cell = dayCell(host, calendarId, d);
            } catch (AssertionError hidden) { // out of the calendar's range
                continue;
            }
            if (cell.isEnabled()) {
                return d;
            }
        }
        throw new AssertionError("no open day after " + from);
    }

    /** Taps the view of the top screen showing the text (a check box, a button). */
    public static void tapText(AppHost host, String text) {
        // Searches the top screen's decor view only, so views of a dialog are not reached.
        View v = find(host.top().getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no " + text + " on " + host.describe());
        }
        Journeys.tap(host, v);
    }

    /** The camera app of the device: answers the capture the screen asked for with a picture. */
    public static void takePhoto(AppHost host, int buttonId) throws Exception {
        // A storage directory under the JVM temp directory is created, set as external storage and
        // marked mounted before the button is clicked, so it is in place when the screen prepares
        // its capture.
        java.nio.file.Path sdcard = java.nio.file.Files.createDirectories(
                java.nio.file.Paths.get(System.getProperty("java.io.tmpdir"), "villizine-sdcard"));
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(sdcard);
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(sdcard);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // A ResolveInfo registered for ACTION_IMAGE_CAPTURE makes the package manager report an
        // activity able to take the capture intent.
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(host.top().getPackageManager()).addResolveInfoForIntent(new android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        clickIn(host, buttonId);
        // host.outside is read as the intents sent out of the app, newest last; the capture intent
        // must be the last one.
        android.content.Intent capture = host.outside.get(host.outside.size() - 1);
        org.junit.Assert.assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The picture goes where the app asked through EXTRA_OUTPUT: a 60 by 40 ARGB bitmap
        // compressed to JPEG at quality 90.
        android.net.Uri out = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream os = host.top().getContentResolver().openOutputStream(out)) {
            android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, os);
        }
        // The result reaches the top activity as RESULT_OK with an empty intent, the file being
        // the only payload, and the host then settles.
        shadowOf(host.top()).receiveResult(capture, android.app.Activity.RESULT_OK, new android.content.Intent());
        host.settle();
    }

    /** The address page (the Kakao postcode search) hands the address the user tapped to the app. */
    public static void tapAddress(AppHost host, String zonecode, String roadAddress, String bcode) throws Exception {
        android.webkit.WebView web = view(host, R.id.webview_zipcode_list);
        // The bridge is the object the WebView registered under "AndroidInterface". Its class is
        // not known to the test, so didTappedAddress is found and called by reflection, with the
        // JSON passed as a string.
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidInterface");
        // The road address fills both jibunAddress and address, and autoJibunAddress is left
        // empty.
        org.json.JSONObject json = new org.json.JSONObject().put("zonecode", zonecode).put("autoJibunAddress", "")
                .put("jibunAddress", roadAddress).put("address", roadAddress).put("bcode", bcode);
        bridge.getClass().getMethod("didTappedAddress", String.class).invoke(bridge, json.toString());
        host.settle();
    }

    /** A time picked in the time dialog the view opens. */
    public static void pickTime(AppHost host, int id, int hour, int minute) {
        Journeys.click(host, id);
        // The click must open a framework TimePickerDialog; updateTime sets its time before the
        // positive button confirms it.
        android.app.TimePickerDialog d = (android.app.TimePickerDialog) Journeys.dialog();
        d.updateTime(hour, minute);
        Journeys.tap(host, d.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    /** The user pulls the list down to refresh it. */
    public static void pullToRefresh(AppHost host, int listId) throws Exception {
        ViewGroup list = view(host, listId);
        // Only direct children of the view are checked. Each SwipeRefreshLayout found has its
        // private mListener read by reflection and called straight, with no gesture.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof androidx.swiperefreshlayout.widget.SwipeRefreshLayout) {
                java.lang.reflect.Field f = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
                f.setAccessible(true);
                ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) f.get(list.getChildAt(i))).onRefresh();
            }
        }
        host.settle();
    }

    /** Logs the user out through the side menu of the main screen and logs another one in. */
    public static void switchUser(AppHost host, String user, String password) {
        // Backs out one screen at a time until VillizineMain is on top, where the side menu is
        // opened.
        while (!(host.top() instanceof com.mobile.apt.villizine.VillizineMain)) {
            Journeys.back(host);
        }
        Journeys.openMenu(host);
        Journeys.click(host, R.id.btn_login);
        // Confirms the logout dialog found by its message, then waits until the app reports no
        // login before the next user logs in.
        Journeys.pressDialog(host, "로그아웃 하시겠습니까?", android.content.DialogInterface.BUTTON_POSITIVE);
        host.until("logged out", () -> !Journeys.app().isLogin());
        Journeys.logIn(host, user, password);
    }
}
