/*
 * Walks a view tree depth-first and collects one text line for each usability fault of a shown
 * control: zero size, not reachable on screen, covered at its centre by an unrelated view, text in
 * the colour behind it, or a tappable image or button with nothing to show. The lines come back in
 * parent-before-child order. check drives the walk. It uses isControl to pick the views to judge,
 * offPage to drop pager pages not shown, Journeys.seen for reachability, hit and within for
 * covering, background for contrast and name for each line.
 */
package com.mobile.apt.villizine;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * What a user of a phone can't use on a screen: a control (a view that takes a tap, or shows a word)
 * that is 0 px, stays off the screen after scrolling to it, lies under another view, shows its word in
 * its background's colour or is a button with neither image nor word.
 */
public final class LayoutCheck {

    private LayoutCheck() {
    }

    /** The faults of the shown views under the root, one line each. */
    public static List<String> faults(AppHost host, View root) {
        List<String> out = new ArrayList<>();
        check(host, root, root, out);
        return out;
    }

    /**
     * Stops at an invisible view or a pager page not shown, so nothing beneath it is judged. A
     * zero-size or off-screen fault also returns, which skips that control's children. Views that
     * are not controls are still descended into.
     */
    private static void check(AppHost host, View root, View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE || offPage(v)) {
            return;
        }
        if (isControl(v)) {
            View parent = v.getParent() instanceof View ? (View) v.getParent() : null;
            // A zero-size control is reported only when its parent has a size, so the controls
            // inside a collapsed container add no lines.
            if ((v.getWidth() == 0 || v.getHeight() == 0) && (parent == null || parent.getWidth() > 0 && parent.getHeight() > 0)) {
                out.add(name(v) + ": 0 px (" + v.getWidth() + "x" + v.getHeight() + ")");
                return;
            }
            if (v.getWidth() > 0 && v.getHeight() > 0) {
                // The covering and colour checks need the view on screen, so they run only when
                // Journeys.seen returns true.
                if (!Journeys.seen(host, v)) {
                    out.add(name(v) + ": off the screen");
                    return;
                }
                Rect r = new Rect();
                v.getGlobalVisibleRect(r);
                int[] at = new int[2];
                root.getLocationInWindow(at); // the visible rect is in the window's coordinates
                // Example: a root at (0, 63) in the window and a visible rect centred at (200,
                // 300) give the point (200, 237) in root coordinates, which is what hit expects.
                View hit = hit(root, r.centerX() - at[0], r.centerY() - at[1]);
                // A hit inside the control, such as its own label, or one that contains it, such
                // as its row, does not count as covering.
                if (hit != null && !within(hit, v) && !within(v, hit)) {
                    out.add(name(v) + ": under " + name(hit));
                }
                // background returns null for a drawn background, and equals(null) is false, so
                // text on a shape or picture is never reported. Example: white text with no opaque
                // colour above gives white from background, and so a fault.
                if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().length() > 0
                        && Integer.valueOf(((TextView) v).getCurrentTextColor()).equals(background(v))) {
                    out.add(name(v) + ": its word in its background's colour");
                }
                if (v.isClickable() && v.getBackground() == null && !(v instanceof CompoundButton)
                        && (v instanceof ImageView && ((ImageView) v).getDrawable() == null
                        || v instanceof Button && ((Button) v).getText().length() == 0)) {
                    out.add(name(v) + ": a button with no image or word");
                }
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                check(host, root, g.getChildAt(i), out);
            }
        }
    }

    /** A view that takes a tap, shows a word or an image the code gives it. */
    private static boolean isControl(View v) {
        // A TextView counts only with text that is not blank after trim. An ImageView needs both
        // an id and a drawable.
        return v.hasOnClickListeners() || v instanceof Button || v instanceof EditText
                || v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0
                || v instanceof ImageView && v.getId() != View.NO_ID && ((ImageView) v).getDrawable() != null;
    }

    /** On a page of a pager that is not the shown one (the pager shows it when the user swipes). */
    private static boolean offPage(View v) {
        View child = v;
        for (android.view.ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof androidx.viewpager.widget.ViewPager) {
                androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) p;
                // Only the nearest pager is judged, with child holding the page that contains v.
                // Example: pages 1080 px wide with the second shown give scrollX 1080, so the page
                // at left 0 is off.
                return child.getLeft() != pager.getScrollX();
            }
            child = (View) p;
        }
        return false;
    }

    /** The view on top at a point of the root (the last drawn that shows something or takes a tap). */
    private static View hit(View v, int x, int y) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Later children draw over earlier ones, so trying them last to first makes the first
            // hit the top one.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                // Example: x 50, scrollX 0, child left 20, no translation gives cx 30. The bounds
                // are half-open, so a point on the right or bottom edge misses the child.
                int cx = x + g.getScrollX() - c.getLeft() - (int) c.getTranslationX();
                int cy = y + g.getScrollY() - c.getTop() - (int) c.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight()) {
                    View h = hit(c, cx, cy);
                    if (h != null) {
                        return h;
                    }
                }
            }
        }
        // A bare layout that shows nothing and takes no tap lets the point through to earlier
        // siblings. The top of the tree, whose parent is no View, is never returned.
        boolean shows = v.isClickable() || v.getBackground() != null
                || v instanceof TextView && ((TextView) v).getText().length() > 0
                || v instanceof ImageView && ((ImageView) v).getDrawable() != null;
        return shows && v.getParent() instanceof View ? v : null;
    }

    private static boolean within(View v, View ancestor) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** The colour of the nearest background behind the view: white when none, null when it is drawn (a shape, a picture). */
    private static Integer background(View v) {
        // The first opaque ColorDrawable gives the colour. A translucent one is passed over, and
        // the climb continues upward.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getBackground() instanceof ColorDrawable && ((ColorDrawable) p.getBackground()).getAlpha() == 255) {
                return ((ColorDrawable) p.getBackground()).getColor();
            }
            if (p.getBackground() != null && !(p.getBackground() instanceof ColorDrawable)) {
                return null;
            }
        }
        return 0xFFFFFFFF;
    }

    /**
     * Joins the simple class name, the id's resource entry name (or "#" and the number if
     * resources lack it) and, for a TextView, its text in quotes.
     */
    private static String name(View v) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = v.getResources().getResourceEntryName(v.getId());
            } catch (android.content.res.Resources.NotFoundException e) {
                id = "#" + v.getId(); // an id the code gives
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        return v.getClass().getSimpleName() + (id.isEmpty() ? "" : " " + id) + text;
    }
}
