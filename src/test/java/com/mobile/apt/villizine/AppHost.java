package com.mobile.apt.villizine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Plays the Android system for the app under Robolectric: launches the manifest's launcher activity
 * with the permissions granted as a user would, starts every activity the app starts (for result or
 * not), hands results back when an activity finishes, and lets the app's own server threads and
 * timers run until the screen settles.
 */
public class AppHost {

    /**
     * Keeps its own activity stack as two parallel lists: the controllers here, and in
     * m_requestCodes the request code each one was started with. The constructor prepares the
     * device side once per host: permissions, mounted shared storage, manifest providers, a device
     * id and a phone number. launch and start push an activity, then settle loops: it idles the
     * main looper, lets step turn the intents the shadows recorded into pushed activities or
     * outside entries, and pops finished activities with their results. until reuses that loop
     * with a condition and fails with describe's summary.
     */
    private final List<ActivityController<? extends Activity>> m_stack = new ArrayList<>();
    /**
     * Index i here and in m_stack belong to the same activity, bottom first. start adds to both
     * lists and finish removes from both, so their sizes always match. -1 means no result was
     * asked for.
     */
    private final List<Integer> m_requestCodes = new ArrayList<>();

    public AppHost() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS | PackageManager.GET_PROVIDERS);
            // The manifest may request no permissions, in which case this array is null.
            if (info.requestedPermissions != null) {
                shadowOf(app).grantPermissions(info.requestedPermissions);
            }
            // a device's shared storage is mounted, its public folders (Pictures...) under its root;
            // one folder for the JVM, as FileProvider keeps the roots it first saw
            java.nio.file.Path sdcard = java.nio.file.Files.createDirectories(
                    java.nio.file.Paths.get(System.getProperty("java.io.tmpdir"), "villizine-sdcard"));
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(sdcard);
            org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(sdcard);
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
            // the system creates the manifest's providers before the app runs (Firebase and
            // Picasso initialise themselves there)
            for (ProviderInfo provider : info.providers) {
                // Each provider is created with its manifest ProviderInfo. A provider class that
                // does not load ends the constructor with IllegalStateException.
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
            // a device has an id of its own
            android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
            // and a phone number on its SIM (the seed resident's, seed.sql)
            shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setLine1Number("01011112222");
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException | java.io.IOException e) {
            // Any of these leaves the host unable to act as the device, so construction fails.
            throw new IllegalStateException(e);
        }
    }

    /** Starts the app as the launcher does and waits until it settles. */
    public AppHost launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // With no launch intent from the package manager, the launcher activity is resolved by
        // MAIN and LAUNCHER within the app's package. Its component is set so that start can load
        // the class by name.
        if (launch == null) {
            launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            launch.setComponent(app.getPackageManager().resolveActivity(launch, 0).getComponentInfo().getComponentName());
        }
        // -1: the launcher asks for no result.
        start(launch, -1);
        settle();
        return this;
    }

    /** Starts one activity of the app with the given intent, as another screen or the system would. */
    public <T extends Activity> T start(Intent intent) {
        start(intent, -1);
        settle();
        // Unchecked cast: the T at the call site must match the activity the intent names, or the
        // assignment there throws ClassCastException.
        return (T) top();
    }

    private void start(Intent intent, int requestCode) {
        try {
            // The intent must carry an explicit component; step sets one before calling here.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            if (!m_stack.isEmpty()) {
                // the one below pauses as on a device
                ActivityController<? extends Activity> below = m_stack.get(m_stack.size() - 1);
                // A finishing activity below is left alone; step's sweep later takes it down in
                // finish.
                if (!below.get().isFinishing()) {
                    below.pause();
                }
            }
            m_stack.add(controller);
            m_requestCodes.add(requestCode);
            // setup runs create, start, post-create, resume and visible, so the new activity is on
            // screen when this returns.
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no such activity: " + intent, e);
        }
    }

    /** The activity on top of the stack. */
    public Activity top() {
        return m_stack.isEmpty() ? null : m_stack.get(m_stack.size() - 1).get();
    }

    /** The activities, bottom first. */
    public List<Activity> activities() {
        List<Activity> list = new ArrayList<>();
        for (ActivityController<? extends Activity> c : m_stack) {
            list.add(c.get());
        }
        return list;
    }

    /** Intents the app started that leave it (browser, store, settings, other apps), oldest first. */
    public final List<Intent> outside = new ArrayList<>();

    /** Runs the app (main looper, timers, its server threads) until nothing more happens. */
    public void settle() {
        // A condition that never holds makes settle run until the app is quiet or 30 seconds of
        // real time pass.
        settle(() -> false, 30_000);
    }

    /** Runs the app until the condition holds (or it is quiet and the condition is false: fails). */
    public void until(String what, BooleanSupplier condition) {
        settle(condition, 30_000);
        if (!condition.getAsBoolean()) {
            // Checked once more, since settle also returns when quiet or at the deadline.
            throw new AssertionError("not reached: " + what + "\n" + describe());
        }
    }

    private void settle(BooleanSupplier condition, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        int quiet = 0;
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            // Each round moves the main looper's clock by 100 ms and runs the tasks and timers due
            // in that span. A 1-second timer therefore fires within about ten rounds.
            main.idleFor(Duration.ofMillis(100));
            boolean changed = step();
            if (condition.getAsBoolean()) {
                return;
            }
            // A round is quiet when the stack did not change and no app thread is busy, and five
            // quiet rounds in a row end the loop. Any change resets the count and sleeps 10 ms of
            // real time, so background threads can progress.
            if (changed || appThreadsBusy()) {
                quiet = 0;
                sleep(10);
            } else if (++quiet >= 5) {
                return;
            }
        }
    }

    /** Follows started and finished activities once; true when something changed. */
    private boolean step() {
        boolean changed = false;
        Application app = RuntimeEnvironment.getApplication();
        List<ShadowActivity.IntentForResult> forResults = new ArrayList<>();
        ShadowActivity.IntentForResult r;
        // Drains the for-result starts recorded on the top activity, which is re-read on each
        // pass. They are matched below against the started intents.
        while (top() != null && (r = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            forResults.add(r); // one list for all activities
        }
        List<Intent> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            started.add(0, next); // the shadow hands out the most recent first
        }
        // Pushing oldest first keeps the app's order: of two starts, the second ends on top.
        for (Intent intent : started) {
            changed = true;
            int requestCode = -1;
            for (ShadowActivity.IntentForResult f : forResults) {
                // The same object, or filterEquals, which compares action, data, type, component
                // and categories but not extras. Two for-result starts of one screen with
                // different extras therefore pair in the order they were recorded.
                if (f.intent == intent || f.intent.filterEquals(intent)) {
                    requestCode = f.requestCode;
                    forResults.remove(f);
                    break;
                }
            }
            // An explicit component counts as the app's own only when it is in the app's package
            // and its class loads as an Activity. An implicit intent is resolved through the
            // package manager and kept only when it resolves inside the app.
            android.content.ComponentName own = intent.getComponent() != null
                    ? (app.getPackageName().equals(intent.getComponent().getPackageName()) && isOwnActivity(intent.getComponent().getClassName()) ? intent.getComponent() : null)
                    : resolveOwn(intent);
            Activity top = top();
            if (own != null) {
                intent.setComponent(own);
                // When clearTop delivered the intent to an open activity through onNewIntent,
                // nothing new is pushed.
                if (!clearTop(intent)) {
                    start(intent, requestCode);
                }
            } else {
                outside.add(intent);
                // An outside screen asked for a result answers RESULT_CANCELED with no data at
                // once, as if the user came straight back.
                if (requestCode >= 0 && top != null) {
                    shadowOf(top).receiveResult(intent, Activity.RESULT_CANCELED, null);
                }
            }
        }
        // Walking from the top down keeps the lower indices valid while finish removes entries.
        // Activities finished by clearTop or by the app are popped here in the same step.
        for (int i = m_stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = m_stack.get(i);
            if (c.get().isFinishing() || c.get().isDestroyed()) {
                changed = true;
                finish(i);
            }
        }
        return changed;
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP: the screens above an open one of the intent's class close; that one
     * gets the intent (with SINGLE_TOP, true) or closes too and is started anew (false).
     */
    private boolean clearTop(Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
            return false;
        }
        for (int i = m_stack.size() - 1; i >= 0; i--) {
            Activity a = m_stack.get(i).get();
            // Searches from the top, so the nearest open activity of the class wins; activities
            // already finishing are passed over.
            if (!a.isFinishing() && a.getClass().getName().equals(intent.getComponent().getClassName())) {
                for (int j = m_stack.size() - 1; j > i; j--) {
                    // Only finish is called here; the sweep in step pops these activities
                    // afterwards.
                    m_stack.get(j).get().finish();
                }
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) {
                    a.finish();
                    // The caller then pushes a fresh instance above this finishing one, and the
                    // sweep removes the old one later.
                    return false;
                }
                // Delivers the intent to the activity that was kept, through its newIntent
                // lifecycle call.
                m_stack.get(i).newIntent(intent);
                return true;
            }
        }
        return false;
    }

    private void finish(int index) {
        ActivityController<? extends Activity> c = m_stack.remove(index);
        // Removed at the same index as the controller, keeping both lists aligned.
        int requestCode = m_requestCodes.remove(index);
        Activity finished = c.get();
        ShadowActivity shadow = shadowOf(finished);
        if (!finished.isDestroyed()) {
            // An activity that is already destroyed skips the lifecycle calls; any other goes
            // through pause, stop and destroy.
            c.pause().stop().destroy();
        }
        // Only when the removed activity was on top (its index now equals the size) does the one
        // below get a result and resume. Removing a middle entry touches nothing else.
        if (index > 0 && index == m_stack.size()) {
            ActivityController<? extends Activity> below = m_stack.get(index - 1);
            if (requestCode >= 0) {
                // getIntent is the intent the finished activity was started with. The receiver
                // gets it together with the result code and data that activity set.
                shadowOf(below.get()).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
            }
            if (!below.get().isFinishing()) {
                below.resume();
            }
        }
    }

    /**
     * A class that does not load, or is not an Activity, counts as outside the app.
     */
    private static boolean isOwnActivity(String className) {
        try {
            return Activity.class.isAssignableFrom(Class.forName(className));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static android.content.ComponentName resolveOwn(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        // Returns null when nothing matches, or when the match is in another package, so step
        // records the intent in outside.
        if (info == null || info.activityInfo == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
            return null;
        }
        return new android.content.ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /** True while a thread of the app (a server request, an upload) is still working. */
    private static boolean appThreadsBusy() {
        // Any match below counts as busy and keeps settle from counting a quiet round.
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            // The thread running settle is skipped. Its own frames are in the app's package, so it
            // would always count as busy.
            if (t == Thread.currentThread() || !t.isAlive()) {
                continue;
            }
            if (t.getClass().getName().startsWith("com.mobile.apt.villizine.")) { // the app's own request thread, even before it runs
                return true;
            }
            if (t.getName().startsWith("OkHttp http")) { // an okhttp call in flight (the face upload) names its thread so
                return true;
            }
            for (StackTraceElement frame : e.getValue()) {
                if (frame.getClassName().startsWith("com.mobile.apt.villizine.") || frame.getClassName().startsWith("com.androidquery.") // the app's file downloads run on AQuery's threads
                        || frame.getClassName().equals("com.bumptech.glide.load.engine.DecodeJob")) { // an image Glide is still loading moves the views below it
                    return true;
                }
            }
        }
        return false;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, so the caller can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }

    /** The texts the top screen shows, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // The children of a view that is not VISIBLE are skipped with it, so hidden subtrees add
        // no texts.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence s = ((TextView) v).getText();
            // Texts that are only whitespace are dropped; the others are stored trimmed.
            if (s != null && s.toString().trim().length() > 0) {
                out.add(s.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Depth first, children in index order, which gives layout order.
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The stack and the top screen's texts, for failure messages and the start's print-out. */
    public String describe() {
        StringBuilder sb = new StringBuilder("activities:");
        for (Activity a : activities()) {
            sb.append(' ').append(a.getClass().getSimpleName());
        }
        Activity top = top();
        if (top != null) {
            // The decor view covers the whole window, side menu included.
            sb.append("\ntexts: ").append(texts(top.getWindow().getDecorView()));
        }
        return sb.toString();
    }
}
