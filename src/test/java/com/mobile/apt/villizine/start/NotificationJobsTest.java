/*
 * Checks push handling from the moment a message arrives to the screen it opens. Data messages go
 * straight to the app's FirebaseMessagingService, the posted notification is found by its preview
 * text, and its content intent is sent to stand for a tap. Tests that start with new AppHost() and
 * no launch show how a notification opens the app when it is not running, either with a saved
 * login or as a guest. The push history is checked for order, for unread titles in bold, and for
 * the bold being cleared once an item has been opened. Random UUIDs in the messages keep one
 * test's notifications apart from another's.
 */
package com.mobile.apt.villizine.start;

import static com.mobile.apt.villizine.Journeys.app;
import static com.mobile.apt.villizine.Journeys.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineMain;
import com.mobile.apt.villizine.aptnotice.VillizineAptNoticeDetail;
import com.mobile.apt.villizine.push.view.PushHistoryActivity;
import com.mobile.apt.villizine.util.FirebaseMessagingService;
import com.mobile.apt.villizine.util.VillizineAnnouncePopupDialogActivity;
import com.mobile.apt.villizine.util.VillizinePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;

/** Open a notification, the announcement popup, the push history. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    /** FCM hands a data message to the app's messaging service; returns the notification it posts, or null. */
    private static Notification push(String code, String info, String preview) {
        // code and preview are always set, and info only when it is given, so a null info leaves
        // the key out of the message.
        RemoteMessage.Builder message = new RemoteMessage.Builder("x").addData("code", code).addData("preview", preview);
        if (info != null) {
            message.addData("info", info);
        }
        // setupService creates the service and runs its onCreate, so onMessageReceived runs as it
        // would on a real delivery.
        Robolectric.setupService(FirebaseMessagingService.class).onMessageReceived(message.build());
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is matched by its EXTRA_TEXT equal to the preview; null comes back when
        // the service posted none for this message.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (preview.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return n;
            }
        }
        return null;
    }

    /** The user taps the notification: the system starts its activities. */
    private static void tap(AppHost host, Notification n) throws Exception {
        // Sending the content PendingIntent starts the activities it holds, and settle lets them
        // come up before the caller looks.
        n.contentIntent.send();
        host.settle();
    }

    private static List<String> texts(AppHost host) {
        return AppHost.texts(host.top().getWindow().getDecorView());
    }

    /**
     * Returns the first shown TextView with exactly this text, searching depth first, or null when
     * there is none.
     */
    private static TextView textView(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return (TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = textView(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static boolean bold(TextView t) {
        // A title counts as bold if either its typeface style or fake-bold paint says so, since
        // either can make it look bold.
        return (t.getTypeface().getStyle() & android.graphics.Typeface.BOLD) != 0 || t.getPaint().isFakeBoldText();
    }

    /**
     * Sets the auto-login flag and credentials that the app reads at start, so a later launch or
     * notification logs this user in.
     */
    private static void savedLogin(String id, String password) {
        VillizinePreference pref = new VillizinePreference(app());
        pref.put("PREF_AUTO_LOGIN", true);
        pref.put("PREF_USER_ID", id);
        pref.put("PREF_USER_PWD", password);
    }

    @Test
    public void tappingANotificationLogsInAndOpensItsScreen() throws Exception {
        savedLogin("resident", "resident123!");
        AppHost host = new AppHost(); // the app is not running

        // Code "0" with this info must lead to an apartment notice; the notification's title is
        // checked before the tap.
        Notification n = push("0", "2|0", "새 아파트 소식이 올라왔어요.");
        assertEquals("아파트 소식", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        tap(host, n);

        host.until("the notice of the push", () -> host.top() instanceof VillizineAptNoticeDetail && texts(host).contains("단수 안내"));
        // Opening from a notification must log in with the saved credentials and put the main
        // screen first on the stack, beneath the notice.
        assertTrue(app().isLogin());
        assertTrue(host.describe(), host.activities().get(0) instanceof VillizineMain);
    }

    @Test
    public void aPushWithoutAScreenIsAnnouncedOnTheMainScreenOnce() throws Exception {
        AppHost host = new AppHost();
        // The random suffix makes the preview unique, so push finds this notification and not one
        // left from another test.
        String message = "오늘 오후 2시 소방 훈련이 있습니다. " + UUID.randomUUID();

        // No login is saved here, so the tap opens the app as a guest.
        tap(host, push("1", null, message));
        host.until("the announcement", () -> host.top() instanceof VillizineAnnouncePopupDialogActivity);
        // The popup must show exactly its title, the message and the confirm button, in that
        // order.
        assertEquals(List.of("모바일 방송", message, "확인"), texts(host));

        click(host, R.id.btn_AnnouncePopUpDialog_positive);
        assertTrue(host.describe(), host.top() instanceof VillizineMain);
        // After confirming, the main screen shows the complex a guest sees.
        assertEquals("빌리진 가상 아파트", ((TextView) Journeys.view(host, R.id.txt_aptname)).getText().toString());
    }

    @Test
    public void thePushHistoryListsReceivedPushesAndOpensThem() throws Exception {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "resident", "resident123!");
        String notice = "관리사무소 공지가 올라왔어요. " + UUID.randomUUID();
        String system = "빌리진아이 공지가 올라왔어요. " + UUID.randomUUID();
        // Two pushes are received while logged in, the system notice second and so newest.
        push("0", "2|0", notice);
        push("97", "1", system);

        click(host, R.id.btn_etc2); // the bell on the main screen
        host.until("both pushes listed", () -> host.top() instanceof PushHistoryActivity
                && texts(host).contains(notice) && texts(host).contains(system));
        List<String> texts = texts(host);
        // The history lists the newest push first.
        assertTrue(texts.indexOf(system) < texts.indexOf(notice)); // newest first
        // In each row the title text comes just before the message, so the entry before the notice
        // is its title.
        assertEquals("아파트 소식", texts.get(texts.indexOf(notice) - 1));
        // Finds the notice's message view, then the title in the same row through its parent.
        TextView title = (TextView) ((View) textView(host.top().getWindow().getDecorView(), notice).getParent()).findViewById(R.id.txtv_push_title);
        assertTrue(bold(title)); // not read yet

        // Tapping the row, the title's parent, opens the notice the push points to.
        Journeys.tap(host, ((View) title.getParent()));
        host.until("the notice of the push", () -> host.top() instanceof VillizineAptNoticeDetail && texts(host).contains("단수 안내"));
        Journeys.back(host);
        // The read state is checked after coming back and is waited for, since the list may
        // refresh after resuming.
        host.until("read", () -> {
            TextView t = textView(host.top().getWindow().getDecorView(), notice);
            return t != null && !bold(((View) t.getParent()).findViewById(R.id.txtv_push_title));
        });
    }

    @Test
    public void pushCode95OpensTheHistoryAndASilentPushIsNeitherShownNorKept() throws Exception {
        savedLogin("resident", "resident123!");
        AppHost host = new AppHost();
        String silent = "도어 목록 동기화 " + UUID.randomUUID();
        // Code "00" posts no notification, so push returns null for the silent message.
        assertNull(push("00", "SYNC", silent));

        // Code "95" opens the push history itself.
        tap(host, push("95", "1", "알림 내역을 확인해 주세요."));
        host.until("the push history", () -> host.top() instanceof PushHistoryActivity
                && texts(host).contains("알림 내역을 확인해 주세요."));
        // The silent push is not kept in the history either.
        assertFalse(texts(host).contains(silent));
    }
}
