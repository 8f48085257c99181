/*
 * Walks the touch targets of the main screen and side menu on a phone-sized screen and collects
 * every layout fault instead of stopping at the first. For each root, tapEach gathers the
 * clickable ids and taps each one as a finger would. It then checks the dialog or activity that
 * opens with LayoutCheck, closes it and returns to the screen it started from. Faults and the
 * names of opened activities build up in instance fields across the guest and resident walks. The
 * test then asserts that no faults were found and that certain screens were reached.
 */
package com.mobile.apt.villizine.start;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.LayoutCheck;
import com.mobile.apt.villizine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A walk from the start on a phone of 360 by 740 dp, texts measured as on a phone: every control of the
 * main screen and of the side menu is tapped, and every control of the screen or dialog that opens
 * must have a size, be on the screen after scrolling to it and not lie under another view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneScreensTest {

    /**
     * Each entry reads as place > control: first line of the fault, so one joined message lists
     * them all.
     */
    private final List<String> faults = new ArrayList<>();
    /**
     * A TreeSet keeps each activity name once and sorted, which keeps the failure message
     * readable.
     */
    private final Set<String> opened = new TreeSet<>();

    @Test
    public void everyScreenWithinThreeTouchesOfTheStartFitsThePhone() {
        AppHost host = Journeys.launch();
        walk(host, "guest");
        Journeys.logIn(host, "resident", "resident123!");
        walk(host, "resident");
        // Comparing with "" puts every collected fault into the failure message.
        assertEquals("", String.join("\n", faults));
        assertTrue(opened.toString(), opened.containsAll(Arrays.asList("VillizineUserLogin", "VillizineAptNoticeList", "VillizineSetting")));
    }

    /** The main screen, each way in from it, the side menu and each way in from the menu. */
    private void walk(AppHost host, String who) {
        tapEach(host, who + " main", host.top().getWindow().getDecorView(), false);
        Journeys.openMenu(host);
        // menuLayer gives the side menu's own tree, so the main screen's controls are not tapped
        // again in the menu walk.
        tapEach(host, who + " menu", menuLayer(host), true);
        // The menu button closes the menu, so the next step starts on the main screen.
        Journeys.click(host, R.id.btn_left);
    }

    private void tapEach(AppHost host, String where, View root, boolean menu) {
        check(host, where, root);
        Activity main = host.top();
        // The ids are collected before any tap, so views the taps add or remove do not change what
        // gets tapped.
        List<Integer> ids = new ArrayList<>();
        controls(root, ids);
        for (int id : ids) {
            View v = root.findViewById(id);
            String name = main.getResources().getResourceEntryName(id);
            if (!v.isShown() || id == R.id.btn_left || id == R.id.btn_login && Journeys.app().isLogin()) {
                continue; // the menu button opens and closes the menu; the logout would end the walk
            }
            try {
                touch(host, v);
            } catch (AssertionError e) {
                // A failed tap is recorded and the walk goes on to the next control.
                faults.add(where + " > " + name + ": " + e.getMessage().split("\n")[0]);
            }
            // An open dialog is checked instead of any activity and then dismissed.
            Dialog d = Journeys.dialog();
            if (d != null) {
                check(host, where + " > " + name, d.getWindow().getDecorView());
                d.dismiss();
            } else if (host.top() != main) {
                opened.add(host.top().getClass().getSimpleName());
                check(host, where + " > " + name + " " + host.top().getClass().getSimpleName(), host.top().getWindow().getDecorView());
            }
            // Every activity opened above the starting screen is finished, one at a time, until
            // that screen is on top again.
            while (host.top() != main) {
                host.top().finish();
                host.settle();
            }
            if (menu) {
                // In the menu walk the menu is reopened, since the tap or the return may have
                // closed it.
                Journeys.openMenu(host);
            }
        }
    }

    /** A finger's tap at the middle of the view, once it is scrolled into sight: the view on top there takes it. */
    private static void touch(AppHost host, View v) {
        // Scrolling the view into sight first puts its centre on screen, where the touch lands.
        Journeys.reach(host, v);
        android.graphics.Rect r = new android.graphics.Rect();
        v.getGlobalVisibleRect(r);
        View root = v.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, action, r.exactCenterX(), r.exactCenterY(), 0);
            // Dispatching to the root rather than to the view lets whatever covers the centre take
            // the touch, which is how a covered control fails; down and up share one time, making
            // a plain tap.
            root.dispatchTouchEvent(e);
            e.recycle();
        }
        host.settle();
    }

    private void check(AppHost host, String where, View root) {
        for (String fault : LayoutCheck.faults(host, root)) {
            faults.add(where + ": " + fault);
        }
    }

    /** The ids of the shown views that take a tap (rows of lists aside), in layout order. */
    private static void controls(View v, List<Integer> ids) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Each id is kept once, so a repeated id is tapped only through its first view.
        if (v.hasOnClickListeners() && v.getId() != View.NO_ID && !ids.contains(v.getId())) {
            ids.add(v.getId());
        }
        // The children of AdapterViews, the rows of lists, are not searched.
        if (v instanceof ViewGroup && !(v instanceof android.widget.AdapterView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                controls(((ViewGroup) v).getChildAt(i), ids);
            }
        }
    }

    /** The side menu's layer, under the main screen's. */
    private static View menuLayer(AppHost host) {
        View v = Journeys.view(host, R.id.btn_login);
        // Climbs from the login button until the next parent is the SlidingMenu, giving the menu
        // layer's root view.
        while (!(v.getParent() instanceof SlidingMenu)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
