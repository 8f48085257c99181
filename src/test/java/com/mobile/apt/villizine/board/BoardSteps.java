/*
 * Shared steps for the board job tests that find list rows by the texts they show and act on them
 * as a user would. rowOf builds each row's view from the adapter and collects its texts through
 * AppHost.texts. tapRow and tapRecyclerRow tap a row only after Journeys has scrolled it on
 * screen. The comment helpers work on the post on top: writeComment fills the comment dialog,
 * reply finds a comment in the reply layout, and answerBelowADeletedComment chains them into one
 * scenario. takePhoto, toast, pickItem and logOut cover the camera app, reading toasts, list
 * dialogs and the side menu.
 */
package com.mobile.apt.villizine.board;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;
import android.view.ViewGroup;

import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;

import com.mobile.apt.villizine.AppHost;

import java.io.OutputStream;
import java.util.List;

/** Steps of the board tests: finding and tapping list rows by what they show. */
final class BoardSteps {

    private BoardSteps() {
    }

    /** The texts a row of a list would show (its view built as the list builds it). */
    static List<String> rowTexts(AdapterView<?> list, int position) {
        // Passing null as the convert view makes the adapter build a fresh row. The texts
        // therefore do not depend on which rows the list has on screen.
        Adapter adapter = list.getAdapter();
        return AppHost.texts(adapter.getView(position, null, list));
    }

    /** The position of the first row showing the text, or -1. */
    static int rowOf(AdapterView<?> list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Negative view types are AdapterView's ignore and header-or-footer markers, so those
            // rows are skipped. Positions still count them; with rows [header, "A", "B"], looking
            // up "B" returns 2, the position getItemAtPosition and shownRow expect.
            if (adapter.getItemViewType(i) >= 0 && rowTexts(list, i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the row showing the text, as a user scrolling to it would. */
    static void tapRow(AppHost host, AdapterView<?> list, String text) {
        int position = rowOf(list, text);
        // A missing row fails with the host's description, which shows what was on screen instead.
        if (position < 0) {
            throw new AssertionError("no row \"" + text + "\" in the list\n" + host.describe());
        }
        // shownRow scrolls to the position, so the tapped view is the one on screen rather than
        // the detached view rowOf built.
        Journeys.tap(host, Journeys.shownRow(host, list, position));
    }

    /** Types a comment into the comment dialog on top and sends it. */
    static void writeComment(AppHost host, String comment) {
        android.app.Dialog d = Journeys.dialog();
        Journeys.reach(host, (TextView) d.findViewById(R.id.edit_contents)).setText(comment);
        Journeys.tap(host, d.findViewById(R.id.btn_insert));
    }

    /** The comment showing this text under the post on top, or null. */
    static View reply(AppHost host, String comment) {
        ViewGroup list = Journeys.view(host, R.id.ly_replylist);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only direct children of the reply layout count. A child matches when any text in its
            // subtree equals the comment exactly, and with duplicates the first one wins.
            if (AppHost.texts(list.getChildAt(i)).contains(comment)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Opens the "..." menu of the comment and picks an entry (copy, edit, delete). */
    static void replyMenu(AppHost host, String comment, int entry) {
        // reply returns null for a comment not shown, which makes this throw, so callers wait for
        // the comment first.
        Journeys.tap(host, reply(host, comment).findViewById(R.id.btn_reply));
        Journeys.tap(host, Journeys.dialog().findViewById(entry));
    }

    /**
     * On the post on top: writes two comments, deletes the first, answers the second, and waits for
     * the answer right under the second.
     */
    static void answerBelowADeletedComment(AppHost host, String first, String second, String answer) {
        // Each comment is awaited before the next is written, so the two appear in order.
        for (String comment : new String[] {first, second}) {
            Journeys.click(host, R.id.imgbtn_replywrite);
            writeComment(host, comment);
            host.until("the comment under the post", () -> reply(host, comment) != null);
        }
        replyMenu(host, first, R.id.btn_delete);
        Journeys.pressDialog(host, "댓글을 삭제하시겠습니까?", android.content.DialogInterface.BUTTON_POSITIVE);
        host.until("the comment gone", () -> reply(host, first) == null);

        // Tapping the second comment's nickname opens the comment dialog as an answer to that
        // comment.
        Journeys.tap(host, reply(host, second).findViewById(R.id.txtv_usernickname));
        writeComment(host, answer);
        ViewGroup replies = Journeys.view(host, R.id.ly_replylist);
        // The answer must sit at the child index right after the second comment. For example, with
        // the second at index 0 after the deletion, the answer must be at 1.
        host.until("the answer right under the comment", () -> reply(host, answer) != null
                && replies.indexOfChild(reply(host, answer)) == replies.indexOfChild(reply(host, second)) + 1);
    }

    /** Answers the camera the screen opens with a photo, as the host's camera app would. */
    static void takePhoto(AppHost host, Runnable tapCamera) throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Registering a fake activity for ACTION_IMAGE_CAPTURE lets the app find a camera when it
        // resolves the intent, so it sends the capture intent.
        shadowOf(host.top().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        tapCamera.run();
        host.settle();
        // The capture intent is the last one that left the app. Its EXTRA_OUTPUT uri is where a
        // camera would write the photo.
        Intent capture = host.outside.get(host.outside.size() - 1);
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream os = host.top().getContentResolver().openOutputStream(out)) {
            // A 60 by 40 bitmap is written to that uri as a JPEG at quality 90.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // The result reaches the activity on top as RESULT_OK with an empty intent, since the
        // photo is already at EXTRA_OUTPUT.
        shadowOf(host.top()).receiveResult(capture, Activity.RESULT_OK, new Intent());
        host.settle();
    }

    /** Picks an entry of the list dialog on top. */
    static void pickItem(AppHost host, String item) {
        android.app.AlertDialog d = (android.app.AlertDialog) Journeys.dialog();
        android.widget.ListView items = d.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Entries are compared by their String.valueOf form, so this works only for adapters
            // whose items print as their shown labels.
            if (item.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                Journeys.tap(host, Journeys.shownRow(host, items, i));
                return;
            }
        }
        throw new AssertionError("no entry " + item);
    }

    /** The text of the last toast (the app's own toast view or a plain one). */
    static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        // When the latest toast uses the app's own layout, its text is read from the body view.
        // Otherwise the plain toast text is returned.
        if (t != null && t.getView() != null && t.getView().findViewById(R.id.txtv_toast_body) != null) {
            return ((TextView) t.getView().findViewById(R.id.txtv_toast_body)).getText().toString();
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The row of a RecyclerView that shows the text, scrolled to as a user would, or null. */
    static View recyclerRow(AppHost host, androidx.recyclerview.widget.RecyclerView list, String text) {
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            // Each position is scrolled on screen in turn, so the search walks the list from the
            // top and moves it.
            View row = Journeys.shownRow(host, list, p);
            if (AppHost.texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    /** Taps the row of a RecyclerView that shows the text (a finger down and up on it). */
    static void tapRecyclerRow(AppHost host, androidx.recyclerview.widget.RecyclerView list, String text) {
        View row = recyclerRow(host, list, text);
        if (row == null) {
            throw new AssertionError("no row \"" + text + "\" in the list\n" + host.describe());
        }
        // After the row is reached, its left and top are relative to the RecyclerView. A row at
        // top 100 with height 80 gives y 140 in the coordinates that the list's dispatchTouchEvent
        // takes.
        Journeys.reach(host, row);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a tap for the RecyclerView's touch
        // handling.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        host.settle();
    }

    /** Logs out through the side menu, which stays open, and closes it. */
    static void logOut(AppHost host) {
        // The side menu opens, and the login button logs out after the confirmation. Since the
        // menu stays open, a second press of btn_left closes it.
        Journeys.click(host, R.id.btn_left);
        Journeys.click(host, R.id.btn_login);
        Journeys.pressDialog(host, "로그아웃 하시겠습니까?", android.content.DialogInterface.BUTTON_POSITIVE);
        Journeys.click(host, R.id.btn_left);
    }

    static String text(View v) {
        // Throws ClassCastException when the view is not a TextView.
        return ((TextView) v).getText().toString();
    }
}
