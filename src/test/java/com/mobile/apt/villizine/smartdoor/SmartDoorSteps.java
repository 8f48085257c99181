/*
 * Holds the shared steps for the smart-door tests. phoneReady fakes device state through
 * Robolectric shadows and must run before the app launches. logIn and openDoorScreen walk the UI
 * to the door screen and clear the optional dialogs on the way. rows, rowTexts and row rebuild
 * list rows straight from adapters, so rows that are off-screen are seen too. toast, later,
 * takePhoto, registerFace and rangeDoorBeacon stand in for the device and the outside world:
 * takePhoto needs a screen that has just sent a camera intent, and registerFace starts on the face
 * guide.
 */
package com.mobile.apt.villizine.smartdoor;

import static com.mobile.apt.villizine.Journeys.app;
import static com.mobile.apt.villizine.Journeys.back;
import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.Journeys.dialog;
import static com.mobile.apt.villizine.Journeys.dialogTexts;
import static com.mobile.apt.villizine.Journeys.pressDialog;
import static com.mobile.apt.villizine.Journeys.type;
import static com.mobile.apt.villizine.Journeys.view;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineMain;
import com.mobile.apt.villizine.smartdoor_integrated.view.SmartDoorIntegratedMain;
import com.mobile.apt.villizine.smartdoor_integrated.view.SmartDoorPermissionCheck;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;

import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Steps of the smart-door jobs. */
final class SmartDoorSteps {

    /** The door of complex "1" (101동 공동현관): the last 12 digits of its beacon's UUID. */
    static final String DOOR = "D0F5A7100101";

    private SmartDoorSteps() {
    }

    /** A phone with Bluetooth LE: Bluetooth, location and the battery exemption on, and a camera app. */
    static void phoneReady() {
        Context c = app();
        // Declares the Bluetooth LE feature, so feature checks in the app pass.
        shadowOf(c.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Exempts this package from battery optimizations, so that check passes too.
        shadowOf((PowerManager) c.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(c.getPackageName(), true);
        // Registers a resolver entry for the image-capture action, so a lookup for a camera app
        // finds one; the package and class names only serve as the entry's labels.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(c.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** Logs in through the side menu (auto-login on) and leaves the smart door's first-use screen. */
    static void logIn(AppHost host, String userId, String password) {
        click(host, R.id.btn_left);
        click(host, R.id.btn_login);
        host.until("the login screen", () -> host.top() instanceof VillizineUserLogin);
        type(host, R.id.edit_userid, userId);
        type(host, R.id.edit_userpassword, password);
        // Clicked only when unchecked, because a click toggles the box and would otherwise turn
        // auto-login off.
        if (!((CheckBox) view(host, R.id.chk_autologin)).isChecked()) {
            click(host, R.id.chk_autologin);
        }
        click(host, R.id.btn_requestlogin);
        // Login can end either on the main screen or on the smart door's permission screen, and
        // both count as done.
        host.until("logged in", () -> app().isLogin() && (host.top() instanceof VillizineMain || host.top() instanceof SmartDoorPermissionCheck));
        if (host.top() instanceof SmartDoorPermissionCheck) {
            // Backs out of the permission screen; the warning dialog that may follow is confirmed
            // only if it is showing.
            back(host);
            if (dialog() != null && String.join("", dialogTexts()).contains("빌게이트가 동작하지 않습니다")) {
                pressDialog(host, "빌게이트가 동작하지 않습니다", DialogInterface.BUTTON_POSITIVE);
            }
        }
        // Every path, permission screen or not, must end on the main screen before the caller goes
        // on.
        host.until("the main screen", () -> host.top() instanceof VillizineMain);
    }

    /** The main screen's smart-door card, then the door screen's payment notice if it shows. */
    static void openDoorScreen(AppHost host) {
        click(host, R.id.rly_smartdoor);
        host.until("the door screen", () -> host.top() instanceof SmartDoorIntegratedMain);
        // Guarded so accounts that get no payment notice pass straight through.
        if (dialog() != null && String.join("", dialogTexts()).contains("빌게이트 결제 안내")) {
            pressDialog(host, "빌게이트 결제 안내", DialogInterface.BUTTON_POSITIVE);
        }
    }

    static String text(AppHost host, int id) {
        // The id must name a TextView, or the cast fails.
        return ((TextView) view(host, id)).getText().toString();
    }

    /** The rows of a list of the top screen, each as its adapter makes it. */
    static List<View> rows(AppHost host, int id) {
        // A pull-to-refresh wrapper is swapped for the list inside it, so both kinds of list are
        // read the same way.
        View list = view(host, id);
        if (list instanceof com.handmark.pulltorefresh.library.PullToRefreshBase) {
            list = ((com.handmark.pulltorefresh.library.PullToRefreshBase<?>) list).getRefreshableView();
        }
        List<View> rows = new ArrayList<>();
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            RecyclerView.Adapter adapter = rv.getAdapter();
            // Creates and binds a fresh holder for every position, so rows exist even when
            // off-screen. These are detached copies, which is why row() hands back
            // Journeys.shownRow for taps.
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                rows.add(holder.itemView);
            }
        } else {
            // Any list that is not a RecyclerView must be an AdapterView, or this cast fails.
            AdapterView<?> av = (AdapterView<?>) list;
            for (int i = 0; av.getAdapter() != null && i < av.getAdapter().getCount(); i++) {
                // Null items are skipped, so the result can be shorter than the adapter: five
                // items with one null give four rows, and the indices then drift from adapter
                // positions.
                if (av.getAdapter().getItem(i) != null) {
                    rows.add(av.getAdapter().getView(i, null, av));
                }
            }
        }
        return rows;
    }

    /** The texts of every row of a list. */
    static List<String> rowTexts(AppHost host, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(host, id)) {
            // Each row's texts are joined with spaces, so a search can span two views of one row.
            texts.add(String.join(" ", AppHost.texts(row)));
        }
        return texts;
    }

    /** The first row of a list that shows the text, scrolled into sight. */
    static View row(AppHost host, int id, String text) {
        View list = view(host, id);
        if (list instanceof com.handmark.pulltorefresh.library.PullToRefreshBase) {
            list = ((com.handmark.pulltorefresh.library.PullToRefreshBase<?>) list).getRefreshableView();
        }
        // Unlike rows(), this assumes the RecyclerView already has an adapter.
        int count = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount() : ((AdapterView<?>) list).getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // For an AdapterView this does not skip null items, so i stays equal to the adapter
            // position that shownRow needs.
            View row = list instanceof RecyclerView ? null : ((AdapterView<?>) list).getAdapter().getView(i, null, (AdapterView<?>) list);
            if (list instanceof RecyclerView) {
                RecyclerView rv = (RecyclerView) list;
                RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(i));
                rv.getAdapter().bindViewHolder(holder, i);
                row = holder.itemView;
            }
            if (row != null && String.join(" ", AppHost.texts(row)).contains(text)) {
                // Returns the view for position i after it has been brought into sight, not the
                // throwaway copy used for matching.
                return com.mobile.apt.villizine.Journeys.shownRow(host, list, i);
            }
        }
        // The failure message lists every row's text and the host's description, to show what was
        // there instead.
        throw new AssertionError("no row \"" + text + "\" in " + rowTexts(host, id) + "\n" + host.describe());
    }

    /** Taps the first row of a list (ListView) that shows the text. */
    static void clickRow(AppHost host, int id, String text) {
        com.mobile.apt.villizine.Journeys.tap(host, row(host, id, text));
    }

    /** The text of the latest toast (the app's own toast view). */
    static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Returns "" when no toast has been shown. Otherwise it reads the app's own toast layout,
        // so a toast without that body view would fail here.
        return t == null ? "" : ((TextView) t.getView().findViewById(R.id.txtv_toast_body)).getText().toString();
    }

    /** Lets the screen's own timers run for a while (animations, delayed moves). */
    static void later(AppHost host, int seconds) {
        // Advances the main looper's clock by the given seconds, running delayed posts that fall
        // due; settle then runs what they set off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        host.settle();
    }

    /** The camera app the screen opened takes a photo and returns it, as the device would. */
    static void takePhoto(AppHost host) throws Exception {
        // The newest intent that left the app is taken as the camera request, and anything else
        // fails at once.
        Intent camera = host.outside.get(host.outside.size() - 1);
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
            throw new AssertionError("the camera was not opened: " + host.outside);
        }
        // Writes a blank 480 by 640 JPEG at quality 90 to the output URI the screen supplied, so
        // the screen must read the photo from that URI; the result carries no data intent.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream os = app().getContentResolver().openOutputStream(out)) {
            Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // The result is delivered to the top activity against the same intent, as if the camera
        // returned.
        shadowOf(host.top()).receiveResult(camera, Activity.RESULT_OK, null);
        host.settle();
    }

    /** From the face guide: agree, take the photo, register it; ends back on the door screen. */
    static void registerFace(AppHost host) throws Exception {
        // The agreement box is ticked first, because the camera button takes no tap before it.
        click(host, R.id.chb_agree);
        click(host, R.id.btn_camera);
        takePhoto(host);
        click(host, R.id.btn_takepicture);
        host.until("the face registered", () -> text(host, R.id.txtv_success).contains("얼굴 등록이 완료되었습니다"));
        later(host, 3);
        host.until("back on the door screen", () -> host.top() instanceof SmartDoorIntegratedMain);
    }

    /** The beacon radio reports the door's beacon to every ranging listener of the app. */
    static void rangeDoorBeacon(int rssi) {
        // The beacon's first id is a fixed prefix followed by DOOR, so its last 12 digits name the
        // door; the second and third ids are "101" and "1".
        Beacon beacon = new Beacon.Builder().setId1("E2C56DB5-DFFB-48D2-B060-" + DOOR).setId2("101").setId3("1")
                .setRssi(rssi).setTxPower(-59).setBluetoothAddress("AA:BB:CC:DD:EE:01").build();
        // Iterates over a copy, so a notifier that adds or removes listeners during its callback
        // cannot break the loop; the region is passed as null.
        for (RangeNotifier notifier : new ArrayList<>(BeaconManager.getInstanceForApplication(app()).getRangingNotifiers())) {
            notifier.didRangeBeaconsInRegion(Collections.singletonList(beacon), null);
        }
    }
}
