/*
 * Shared steps and checks for the account tests. All of them read the view tree under the top
 * activity's decor view, so each looks at whatever host.top() is when it is called, and callers
 * wait for the intended screen first. The login step chains the side menu, the login screen, the
 * account chooser, the row pick and the wait for the main screen, in that order.
 */
package com.mobile.apt.villizine.account;

import android.view.View;
import android.view.ViewGroup;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.VillizineMain;
import com.mobile.apt.villizine.sysnotice.VillizineSYSNoticePopupDialogActivity;
import com.naver.maps.map.MapView;
import com.naver.maps.map.NaverMap;

/** Steps and looks of the account tests. */
final class Screens {

    /**
     * Only static helpers; no instances.
     */
    private Screens() {
    }

    /** True when the top screen shows the text (or a text containing it). */
    static boolean shows(AppHost host, String text) {
        // Matches a substring of every text AppHost.texts gathers under the top window, so a short
        // text also matches a longer one, such as a unit shown inside brackets.
        for (String s : AppHost.texts(host.top().getWindow().getDecorView())) {
            if (s.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the row of the gate's account list that shows the complex. */
    /** Logs in through the side menu and the login screen and picks the complex in the chooser. */
    static void logInChoosing(AppHost host, String userId, String password, String aptName) {
        // Needs the main screen with its side menu button; the wait then expects the chooser
        // prompt, so it suits only accounts for which the app asks which complex to log in to.
        com.mobile.apt.villizine.Journeys.click(host, com.mobile.apt.villizine.R.id.btn_left);
        com.mobile.apt.villizine.Journeys.click(host, com.mobile.apt.villizine.R.id.btn_login);
        host.until("the login screen", () -> host.top() instanceof com.mobile.apt.villizine.userinfo.VillizineUserLogin);
        com.mobile.apt.villizine.Journeys.type(host, com.mobile.apt.villizine.R.id.edit_userid, userId);
        com.mobile.apt.villizine.Journeys.type(host, com.mobile.apt.villizine.R.id.edit_userpassword, password);
        com.mobile.apt.villizine.Journeys.click(host, com.mobile.apt.villizine.R.id.btn_requestlogin);
        host.until("the chooser", () -> shows(host, "로그인할 계정을 선택해주세요."));
        pickAccount(host, aptName);
        toMain(host);
    }

    static void pickAccount(AppHost host, String aptName) {
        // Scans only the rows laid out in the chooser list and taps the first row whose texts
        // contain the name, so of two rows with that name the upper one wins.
        android.widget.ListView list = com.mobile.apt.villizine.Journeys.view(host, com.mobile.apt.villizine.R.id.listview_contents);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(aptName)) {
                com.mobile.apt.villizine.Journeys.tap(host, list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no account of " + aptName + ": " + host.describe());
    }

    /**
     * Waits for what the user sees while a service outside the app answers on a thread of its own
     * (the phone certification asks Google Play services for the SMS retriever, which this device
     * lacks: the app then sends the code without auto-read).
     */
    static void await(AppHost host, String what, java.util.function.BooleanSupplier condition) {
        // Up to 30 settle rounds give the outside thread time to answer before the condition goes
        // to host.until with its description.
        for (int i = 0; i < 30 && !condition.getAsBoolean(); i++) {
            host.settle();
        }
        host.until(what, condition);
    }

    /** The text of the app's latest toast, or null. */
    static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Null both when no toast was shown and when the toast has no view of its own; otherwise
        // the text is read from the app's own toast layout.
        return t == null || t.getView() == null ? null
                : ((android.widget.TextView) t.getView().findViewById(com.mobile.apt.villizine.R.id.txtv_toast_body)).getText().toString();
    }

    /** Waits for the main screen and closes the complex's notice popup if it comes up. */
    static void toMain(AppHost host) {
        // Either screen ends the first wait, since the notice popup may open over the main screen;
        // back closes it, and the second wait then needs the main screen itself.
        host.until("the main screen", () -> host.top() instanceof VillizineMain || host.top() instanceof VillizineSYSNoticePopupDialogActivity);
        if (host.top() instanceof VillizineSYSNoticePopupDialogActivity) {
            host.top().onBackPressed();
            host.until("the main screen", () -> host.top() instanceof VillizineMain);
        }
    }

    /** The position of the first marker on the top screen's map (the map stand-in keeps them). */
    static com.naver.maps.geometry.LatLng mapMarker(AppHost host) {
        // Takes the first MapView found depth-first under the top window.
        MapView map = find(host.top().getWindow().getDecorView(), MapView.class);
        // The one-element array lets the lambda hand the map out, since a local that a lambda
        // captures must be effectively final.
        NaverMap[] ready = new NaverMap[1];
        map.getMapAsync(m -> ready[0] = m);
        // settle runs the queued map callback, so ready[0] is read only after it has been set.
        host.settle();
        // An empty list fails with the screen state rather than an index error on get(0).
        if (ready[0].getMarkers().isEmpty()) {
            throw new AssertionError("no marker on the map: " + host.describe());
        }
        return ready[0].getMarkers().get(0).getPosition();
    }

    /**
     * Checks the view itself before its children, in child order, and returns null when nothing in
     * the subtree matches.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
