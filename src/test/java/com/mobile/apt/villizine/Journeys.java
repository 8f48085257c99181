package com.mobile.apt.villizine;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mobile.apt.villizine.smartdoor_integrated.view.SmartDoorPermissionCheck;
import com.mobile.apt.villizine.util.GlobalApplication;

import org.robolectric.RuntimeEnvironment;

/** Steps a user takes, shared by the tests of several areas. */
public final class Journeys {

    private Journeys() {
    }

    public static GlobalApplication app() {
        return (GlobalApplication) RuntimeEnvironment.getApplication();
    }

    /** A view of the top screen (its window, side menu included). */
    public static <T extends View> T view(AppHost host, int id) {
        Activity top = host.top();
        T v = top.getWindow().getDecorView().findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + top.getResources().getResourceEntryName(id) + " on " + host.describe());
        }
        return v;
    }

    public static void click(AppHost host, int id) {
        view(host, id).performClick();
        host.settle();
    }

    /** Scrolls the view into sight as a user would; true when it is then drawn in the window. */
    public static boolean seen(AppHost host, View v) {
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        host.settle();
        return v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /** The system back button. */
    public static void back(AppHost host) {
        host.top().onBackPressed();
        host.settle();
    }

    public static void type(AppHost host, int id, String text) {
        TextView v = view(host, id);
        v.setText(text);
    }

    /** The dialog on top (Android's or the app's own), or null. */
    public static android.app.Dialog dialog() {
        // the latest one still showing (a progress dialog shown and closed later hides none)
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The texts the dialog on top shows. */
    public static java.util.List<String> dialogTexts() {
        android.app.Dialog d = dialog();
        if (d == null) {
            throw new AssertionError("no dialog is showing");
        }
        return AppHost.texts(d.getWindow().getDecorView());
    }

    /** Checks that the dialog on top says what is expected and presses one of its buttons. */
    public static void pressDialog(AppHost host, String expected, int which) {
        android.app.Dialog d = dialog();
        if (d == null || !String.join("\n", dialogTexts()).contains(expected)) {
            throw new AssertionError("no dialog saying \"" + expected + "\": " + (d == null ? "none" : dialogTexts()) + "\n" + host.describe());
        }
        View button = null;
        if (d instanceof android.app.AlertDialog) {
            button = ((android.app.AlertDialog) d).getButton(which);
        } else if (d instanceof androidx.appcompat.app.AlertDialog) {
            button = ((androidx.appcompat.app.AlertDialog) d).getButton(which);
        }
        { // the app's own dialogs, and AlertDialogs that show the app's own buttons in their view
            int[] ids = which == android.content.DialogInterface.BUTTON_POSITIVE
                    ? new int[] {R.id.btn_ok, R.id.btn_check}
                    : new int[] {R.id.btn_cancle};
            for (int i = 0; i < ids.length && (button == null || button.getVisibility() != View.VISIBLE); i++) {
                button = d.findViewById(ids[i]);
            }
        }
        button.performClick();
        host.settle();
    }

    /** Logs in through the side menu and the login screen, with auto-login on. */
    public static void logIn(AppHost host, String userId, String password) {
        click(host, R.id.btn_left);
        click(host, R.id.btn_login);
        host.until("the login screen", () -> host.top() instanceof com.mobile.apt.villizine.userinfo.VillizineUserLogin);
        type(host, R.id.edit_userid, userId);
        type(host, R.id.edit_userpassword, password);
        ((CheckBox) view(host, R.id.chk_autologin)).setChecked(true);
        click(host, R.id.btn_requestlogin);
        host.until("logged in, back on the main screen", () -> app().isLogin()
                && (host.top() instanceof VillizineMain || host.top() instanceof SmartDoorPermissionCheck));
        leaveSmartDoorSetup(host);
    }

    /** A user of a smart-door complex gets its permission screen on the main screen: leaves it. */
    public static void leaveSmartDoorSetup(AppHost host) {
        if (host.top() instanceof SmartDoorPermissionCheck) {
            back(host);
            pressDialog(host, "빌게이트가 동작하지 않습니다", android.content.DialogInterface.BUTTON_POSITIVE);
        }
    }
}
