package com.mobile.apt.villizine;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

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

    public static void type(AppHost host, int id, String text) {
        TextView v = view(host, id);
        v.setText(text);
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
        host.until("logged in, back on the main screen", () -> app().isLogin() && host.top() instanceof VillizineMain);
    }
}
