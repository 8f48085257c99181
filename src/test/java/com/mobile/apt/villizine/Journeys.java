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
        tap(host, view(host, id));
    }

    /**
     * Taps the view as a finger would: scrolls it into sight and fails when it is then not drawn in
     * the window; a disabled view takes no tap. A row of a list (one with no listener of its own) is
     * tapped as the list's item.
     */
    public static void tap(AppHost host, View v) {
        reach(host, v);
        if (v.isEnabled()) {
            if (v.getParent() instanceof android.widget.AdapterView && !v.hasOnClickListeners()) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
            } else {
                v.performClick();
            }
        }
        host.settle();
    }

    /** A finger put down and lifted on the middle of the view: the window hands the touch on as a phone's does. */
    public static void touch(AppHost host, View v) {
        reach(host, v);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        View window = v.getRootView();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        host.settle();
    }

    /** Scrolls the view into sight as a user would; fails, naming it and the screen, when it is then not drawn. */
    public static <T extends View> T reach(AppHost host, T v) {
        android.app.Dialog d = dialog();
        if (d != null && v.getRootView() != d.getWindow().getDecorView() && owner(d) == host.top()) {
            throw new AssertionError("a dialog covers the screen " + dialogTexts() + ": no tap reaches "
                    + (v.getId() == View.NO_ID ? AppHost.texts(v) : v.getResources().getResourceEntryName(v.getId())) + " on " + host.describe());
        }
        if (!seen(host, v)) {
            String name = v.getId() == View.NO_ID ? v.getClass().getSimpleName() + " " + AppHost.texts(v)
                    : v.getResources().getResourceEntryName(v.getId());
            throw new AssertionError("not on the screen: " + name + " (" + v.getWidth() + "x" + v.getHeight() + ") on " + host.describe());
        }
        return v;
    }

    /**
     * The laid-out row at a position of a list (ListView, GridView, RecyclerView or pull-to-refresh
     * list; a ListView's headers count), after scrolling the list to it as a user would.
     */
    public static View shownRow(AppHost host, View list, int position) {
        if (list instanceof com.handmark.pulltorefresh.library.PullToRefreshBase) {
            list = ((com.handmark.pulltorefresh.library.PullToRefreshBase<?>) list).getRefreshableView();
        }
        View row = null;
        if (list instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) list;
            rv.scrollToPosition(position);
            host.settle();
            androidx.recyclerview.widget.RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
            row = holder == null ? null : holder.itemView;
        } else if (list instanceof android.widget.AbsListView) {
            android.widget.AbsListView lv = (android.widget.AbsListView) list;
            lv.setSelection(position);
            host.settle();
            row = lv.getChildAt(position - lv.getFirstVisiblePosition());
        }
        if (row == null) {
            throw new AssertionError("row " + position + " of " + list + " is not laid out on " + host.describe());
        }
        return row;
    }

    /** Scrolls the view into sight as a user would; true when it is then drawn in the window. */
    public static boolean seen(AppHost host, View v) {
        host.settle(); // what is still loading (an image) takes its room before the scroll
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        host.settle();
        if (!v.getGlobalVisibleRect(new android.graphics.Rect())) {
            // the host draws no frames: one drawn as a device would ends a running scroll (a pager's page change)
            View root = v.getRootView();
            root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(root.getWidth(), 1),
                    Math.max(root.getHeight(), 1), android.graphics.Bitmap.Config.ARGB_8888)));
            host.settle();
        }
        return v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /** The system back button. */
    public static void back(AppHost host) {
        host.top().onBackPressed();
        host.settle();
    }

    public static void type(AppHost host, int id, String text) {
        TextView v = reach(host, view(host, id));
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

    /** The activity whose window a dialog stands over. */
    private static Activity owner(android.app.Dialog d) {
        android.content.Context c = d.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** Starts the app as the launcher does; on a first start the user turns down the offer to join. */
    public static AppHost launch() {
        return launch(new AppHost());
    }

    /** Starts the app on the given host as {@link #launch()} does. */
    public static AppHost launch(AppHost host) {
        host.launch();
        if (dialog() != null && String.join("", dialogTexts()).contains("회원가입 하시겠어요?")) {
            pressDialog(host, "회원가입 하시겠어요?", android.content.DialogInterface.BUTTON_NEGATIVE);
        }
        return host;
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
        tap(host, button);
    }

    /** Logs in through the side menu and the login screen, with auto-login on. */
    public static void logIn(AppHost host, String userId, String password) {
        openMenu(host);
        click(host, R.id.btn_login);
        host.until("the login screen", () -> host.top() instanceof com.mobile.apt.villizine.userinfo.VillizineUserLogin);
        type(host, R.id.edit_userid, userId);
        type(host, R.id.edit_userpassword, password);
        if (!((CheckBox) view(host, R.id.chk_autologin)).isChecked()) {
            click(host, R.id.chk_autologin);
        }
        click(host, R.id.btn_requestlogin);
        host.until("logged in, back on the main screen", () -> app().isLogin()
                && (host.top() instanceof VillizineMain || host.top() instanceof SmartDoorPermissionCheck));
        leaveSmartDoorSetup(host);
    }

    /** Opens the side menu with the header's menu button, unless it is open (it stays open after a logout). */
    public static void openMenu(AppHost host) {
        if (!view(host, R.id.btn_login).isShown()) {
            click(host, R.id.btn_left);
        }
    }

    /** A user of a smart-door complex gets its permission screen on the main screen: leaves it. */
    public static void leaveSmartDoorSetup(AppHost host) {
        if (host.top() instanceof SmartDoorPermissionCheck) {
            back(host);
            pressDialog(host, "빌게이트가 동작하지 않습니다", android.content.DialogInterface.BUTTON_POSITIVE);
        }
    }

    /** The device's gallery: the user confirms these pictures in the app's picker (none: every one put back). */
    public static void pickPictures(AppHost host, String... pictures) throws Exception {
        host.until("the picture picker", () -> host.top() instanceof com.mobile.apt.villizine.util.VillizineImagePickerActivityEx);
        java.util.ArrayList<com.mobile.apt.villizine.util.VillizineImageInfo> picked = new java.util.ArrayList<>();
        for (String picture : pictures) {
            java.nio.file.Path file = java.nio.file.Paths.get(System.getProperty("java.io.tmpdir"), "villizine-sdcard", picture);
            try (java.io.OutputStream os = java.nio.file.Files.newOutputStream(file)) {
                android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, os);
            }
            picked.add(new com.mobile.apt.villizine.util.VillizineImageInfo(file.toString(), 0));
        }
        host.top().setResult(Activity.RESULT_OK, new android.content.Intent().putParcelableArrayListExtra("SELECTED_PICKERITEMS", picked));
        host.top().finish();
        host.settle();
    }
}
