/*
 * Shared steps for the home-service tests, built on AppHost and Journeys. They read the texts and
 * toasts of the top screen, wait for a screen, find list rows by their text, pick spinner entries,
 * feed the address search and pay an order. Row lookups bind every adapter item into a fresh view
 * to read its text, so they see rows not yet laid out. They then scroll to the found row through
 * Journeys.shownRow before it is tapped. Every lookup reads the top screen at the moment of the
 * call, so callers wait with top or host.until first.
 */
package com.mobile.apt.villizine.homeservice;

import static com.mobile.apt.villizine.Journeys.view;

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

import java.util.List;

/** Steps of the partner home services' tests. */
final class HomeSteps {

    private HomeSteps() {
    }

    static List<String> texts(AppHost host) {
        // All texts under the top screen's window, for contains checks on the whole screen.
        return AppHost.texts(host.top().getWindow().getDecorView());
    }

    static String text(AppHost host, int id) {
        return ((TextView) view(host, id)).getText().toString();
    }

    /** Taps a card of the main screen's service grid by its title. */
    static void service(AppHost host, String title) {
        // The card is tapped on its ly_state child, found inside the grid row whose texts contain
        // the title.
        Journeys.tap(host, row(host, R.id.recycler_view, title).findViewById(R.id.ly_state));
    }

    /** The row of a list (ListView or RecyclerView) of the top screen showing the text, scrolled into sight. */
    static View row(AppHost host, int listId, String text) {
        // A pull-to-refresh wrapper is unwrapped to its inner list first.
        View list = list(host, listId);
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            RecyclerView.Adapter adapter = rv.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                // A fresh holder bound to item i reads that item's texts even when its row is off
                // screen. Only a match is scrolled into sight and returned.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                // Matches by substring, so the first row whose texts contain the text wins.
                if (rowTexts(holder.itemView).contains(text)) {
                    return Journeys.shownRow(host, rv, i);
                }
            }
        } else {
            Adapter adapter = ((AbsListView) list).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                // A ListView item is built through getView without a recycled view, for the same
                // reason.
                View v = adapter.getView(i, null, (ViewGroup) list);
                if (v != null && AppHost.texts(v).toString().contains(text)) {
                    return Journeys.shownRow(host, list, i);
                }
            }
        }
        // Fails with the list's resource name and the screen's description when no row matches or
        // the adapter is still null.
        throw new AssertionError("no row showing " + text + " in " + host.top().getResources().getResourceEntryName(listId) + " on " + host.describe());
    }

    static boolean hasRow(AppHost host, int listId, String text) {
        // Turns row's failure into false, so it can be polled inside host.until.
        try {
            row(host, listId, text);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    private static View list(AppHost host, int listId) {
        View list = view(host, listId);
        // getRefreshableView gives the inner list that holds the adapter.
        return list instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) list).getRefreshableView() : list;
    }

    /** Taps the row showing the text (a RecyclerView row's own listener, or the ListView's item click). */
    static void tapRow(AppHost host, int listId, String text) {
        Journeys.tap(host, row(host, listId, text));
    }

    /** Taps a view of the row showing the text. */
    static void tapInRow(AppHost host, int listId, String text, int id) {
        Journeys.tap(host, row(host, listId, text).findViewById(id));
    }

    /** The texts of every row of a RecyclerView of the top screen. */
    static String rows(AppHost host, int listId) {
        // Works only on a RecyclerView and returns an empty string while it has no adapter. Each
        // row's texts end with a newline, and callers test the whole string with contains, so a
        // text found in any row counts.
        RecyclerView rv = view(host, listId);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(i));
            rv.getAdapter().bindViewHolder(holder, i);
            sb.append(rowTexts(holder.itemView)).append('\n');
        }
        return sb.toString();
    }

    /** The texts a row shows (a row that fades in once bound counts as shown). */
    private static String rowTexts(View row) {
        // A row that is a ViewGroup is read child by child, and the pieces are joined without
        // separators.
        if (!(row instanceof ViewGroup)) {
            return AppHost.texts(row).toString();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            sb.append(AppHost.texts(((ViewGroup) row).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The last toast the app showed. */
    static String toast() {
        // Returns an empty string when no toast has been shown, so a missing toast fails an equals
        // assertion instead of throwing.
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) {
            return "";
        }
        if (t.getView() != null && t.getView().findViewById(R.id.txtv_toast_body) != null) { // the app's own toast
            return ((TextView) t.getView().findViewById(R.id.txtv_toast_body)).getText().toString();
        }
        // A plain toast falls back to the text Robolectric recorded for it.
        CharSequence s = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return s == null ? "" : s.toString();
    }

    static <T> T top(AppHost host, Class<T> cls, String what) {
        // Waits until the top screen is an instance of the class, then returns it cast. The what
        // text names the wait if it fails.
        host.until(what, () -> cls.isInstance(host.top()));
        return cls.cast(host.top());
    }

    /** Pays the amount on the payment screen, then finds the order received and paid on its detail. */
    static void payAndSeeTheOrderReceived(AppHost host, String amount) {
        // The amount is the comma-formatted text the payment screen shows, such as "130,000".
        top(host, com.mobile.apt.villizine.payment.view.VillizinePayment.class, "the payment");
        host.until("the amount to pay", () -> texts(host).toString().contains(amount));
        // The comma is dropped before the amount is handed over: "130,000" becomes 130000, and it
        // is set before the payment button is pressed.
        com.mobile.apt.villizine.partner.PartnerReservationJobsTest.paymentServicePays(Integer.parseInt(amount.replace(",", "")));
        Journeys.click(host, R.id.btn_payment);
        top(host, com.mobile.apt.villizine.partner.view.VillizineReservationSuccess.class, "the success screen");
        Journeys.click(host, R.id.btn_okay);
        // After the success screen, the order detail must show the paid state while its state
        // field reads 접수완료.
        host.until("the paid order received", () -> host.top() instanceof com.mobile.apt.villizine.partner.view.CommonPartnerUserDetail
                && texts(host).contains("결제완료"));
        org.junit.Assert.assertEquals("접수완료", text(host, R.id.txtv_state));
    }

    static AppHost resident() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "resident", "resident123!");
        return host;
    }

    /** Picks the entry of a spinner of the top screen showing the text. */
    static void pick(AppHost host, int spinnerId, String text) {
        android.widget.Spinner spinner = Journeys.reach(host, view(host, spinnerId));
        // Waits until some entry's string value equals the text. The loop below then selects the
        // first such entry and settles the host.
        host.until("the choices of " + host.top().getResources().getResourceEntryName(spinnerId), () -> {
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
                if (text.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                    return true;
                }
            }
            return false;
        });
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                spinner.setSelection(i);
                host.settle();
                return;
            }
        }
    }

    /** On the address search (the outside address service's page), the user taps an address. */
    static void searchAddress(AppHost host, String address, String code) {
        // Skips the page itself. The screen's JavaScript interface, registered as
        // AndroidInterface, gets the JSON that the page sends for a tapped address. The address is
        // given as both the jibun and the road address, and the code as bcode.
        top(host, com.mobile.apt.villizine.util.KakaoZipCodeList.class, "the address search");
        android.webkit.WebView web = view(host, R.id.webview_zipcode_list);
        ((com.mobile.apt.villizine.util.KakaoZipCodeList.MyJavaScriptInterface) org.robolectric.Shadows.shadowOf(web)
                .getJavascriptInterface("AndroidInterface")).didTappedAddress("{\"zonecode\":\"48058\",\"autoJibunAddress\":\"\","
                + "\"jibunAddress\":\"" + address + "\",\"address\":\"" + address + "\",\"bcode\":\"" + code + "\"}");
        host.settle();
    }
}
