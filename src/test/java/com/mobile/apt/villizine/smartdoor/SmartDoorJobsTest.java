/*
 * Robolectric journeys through the smart door screens: hands-free opening with the door service,
 * phone registration across restarts, visitor passes and face registration, subscriptions and
 * payments, error reports, pushes, and the installer's beacon scan. Tests log in and open the door
 * screen through SmartDoorSteps, wait with host.until for screens and list rows, and read started
 * services, notifications and drawables through Robolectric shadows. uuidOf, startedDoorService
 * and restart let a test check what the app stored for the phone after it is launched again.
 * restart relies on what the first launch saved.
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
import static com.mobile.apt.villizine.smartdoor.SmartDoorSteps.DOOR;
import static com.mobile.apt.villizine.smartdoor.SmartDoorSteps.logIn;
import static com.mobile.apt.villizine.smartdoor.SmartDoorSteps.openDoorScreen;
import static com.mobile.apt.villizine.smartdoor.SmartDoorSteps.phoneReady;
import static com.mobile.apt.villizine.smartdoor.SmartDoorSteps.rangeDoorBeacon;
import static com.mobile.apt.villizine.smartdoor.SmartDoorSteps.registerFace;
import static com.mobile.apt.villizine.smartdoor.SmartDoorSteps.row;
import static com.mobile.apt.villizine.smartdoor.SmartDoorSteps.rowTexts;
import static com.mobile.apt.villizine.smartdoor.SmartDoorSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.github.angads25.toggle.widget.LabeledSwitch;
import com.google.firebase.messaging.RemoteMessage;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.csnotice.VillizineCSNoticeMain;
import com.mobile.apt.villizine.smartdoor.view.VillizineSelectAptSimple;
import com.mobile.apt.villizine.smartdoor.view.VillizineSmartDoorAsDoorInfo;
import com.mobile.apt.villizine.smartdoor.view.VillizineSmartDoorAsList;
import com.mobile.apt.villizine.smartdoor.view.VillizineSmartDoorAsSetting;
import com.mobile.apt.villizine.smartdoor.view.VillizineSmartDoorMyPayment;
import com.mobile.apt.villizine.smartdoor.view.VillizineSmartDoorPayment;
import com.mobile.apt.villizine.smartdoor.view.VillizineSmartDoorPaymentList;
import com.mobile.apt.villizine.smartdoor_integrated.view.SmartDoorFaceRegistrationGuide;
import com.mobile.apt.villizine.smartdoor_integrated.view.SmartDoorIntegratedIssuedVisitPass;
import com.mobile.apt.villizine.smartdoor_integrated.view.SmartDoorIntegratedMain;
import com.mobile.apt.villizine.smartdoor_integrated.view.SmartDoorIntegratedVisitPass;
import com.mobile.apt.villizine.util.FirebaseMessagingService;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.SmartDoorService;
import com.mobile.apt.villizine.util.VillizinePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;

import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.UUID;

import kr.co.cyvebex.android.Cyvebex;

/** Jobs of the smart door 빌게이트, and the installers' job. No door opens under the host. */
@RunWith(RobolectricTestRunner.class)
public class SmartDoorJobsTest {

    /**
     * UUID.nameUUIDFromBytes gives a name-based (MD5, version 3) UUID, so the same Android id
     * always maps to the same string, which tests compare with the device id the app stored.
     */
    private static String uuidOf(String androidId) {
        return UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** The app's door service, as the system starts it once the app asked for it. */
    private static ServiceController<SmartDoorService> startedDoorService(AppHost host) {
        // A one-element array lets the lambda record the intent it finds, because lambdas capture
        // only effectively final locals.
        Intent[] found = new Intent[1];
        host.until("the door service asked for", () -> {
            Intent i;
            // getNextStartedService takes intents off Robolectric's queue of started services.
            // Intents for other services are dropped along the way, and the loop stops at the
            // first SmartDoorService intent, so the wait retries until the app has asked for it.
            while (found[0] == null && (i = shadowOf(app()).getNextStartedService()) != null) {
                if (SmartDoorService.class.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        // The service is built from the app's own intent, then created and started with flags 0
        // and start id 1. The caller owns the controller and destroys it.
        return Robolectric.buildService(SmartDoorService.class, found[0]).create().startCommand(0, 1);
    }

    /** The app is started again: its memory is gone, its saved login stays (auto-login). */
    private static AppHost restart(String androidId) {
        // A fresh VillizineUserInfo empties the login held in the application object, so the
        // values checked afterwards come from the new launch.
        app().setLoginUserInfo(new VillizineUserInfo());
        AppHost host = new AppHost();
        // ANDROID_ID is set before launch, so the relaunched app reads the phone id the test
        // expects.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        return host.launch();
    }

    @Test
    public void handsFreeOpeningIsTurnedOnAndThisPhoneRegistered() {
        phoneReady();
        AppHost host = Journeys.launch();
        logIn(host, "tenant", "tenant123!"); // the first-use screen finds everything allowed and closes
        openDoorScreen(host);
        LabeledSwitch handsFree = view(host, R.id.ls_bluetooth);
        // Hands-free starts off for this member, so the click below turns it on.
        assertFalse(handsFree.isOn());

        click(host, R.id.ls_bluetooth);
        // Turning the switch on must make the app ask for SmartDoorService, which is then expected
        // to show a foreground notification.
        ServiceController<SmartDoorService> service = startedDoorService(host);
        Notification running = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(running);
        rangeDoorBeacon(-60); // the door's beacon comes near: the service knows the door (the opening itself is the door's)
        // m_strLastConnDoor is a static field of the service, and it is also the assert message,
        // so a failure shows its value.
        assertTrue(SmartDoorService.m_strLastConnDoor, SmartDoorService.m_strLastConnDoor.startsWith("101동 공동현관"));
        back(host); // the main screen registers this phone for the door
        // The service is destroyed to end this run before the app is launched again.
        service.destroy();

        host = restart("a1b2c3d4e5f60718");
        // After the restart the saved login holds smart door state "1" and a device id equal to
        // uuidOf of the Android id given to restart.
        assertEquals("1", app().getLoginUserInfo().strSmartDoorState);
        assertEquals(uuidOf("a1b2c3d4e5f60718"), app().getLoginUserInfo().strSmartDoorDeviceID);
    }

    @Test
    public void anotherPhoneIsRegisteredInstead() {
        // OR-ing with Long.MIN_VALUE sets the top bit, so toHexString always yields 16 hex digits.
        // For example, a value with only the top bit set prints as 8000000000000000.
        String newPhone = Long.toHexString(new Random().nextLong() | Long.MIN_VALUE);
        AppHost host = new AppHost();
        // The random Android id is set before launching, so the app sees a phone that is not
        // registered for this member and shows the dialog below.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, newPhone);
        Journeys.launch(host);
        logIn(host, "family", "family123!");

        // Accepting the dialog registers this phone for the member.
        pressDialog(host, "서비스에 등록되지 않은 기기입니다", DialogInterface.BUTTON_POSITIVE);

        host = restart(newPhone);
        assertEquals(uuidOf(newPhone), app().getLoginUserInfo().strSmartDoorDeviceID);
        // After the restart the dialog must be gone, or at least no longer mention the
        // unregistered device.
        assertTrue(dialog() == null || !String.join("", dialogTexts()).contains("등록되지 않은 기기"));
    }

    @Test
    public void aVisitorPassIsIssuedAndSentByTextMessage() throws Exception {
        phoneReady();
        AppHost host = Journeys.launch();
        logIn(host, "resident", "resident123!");
        openDoorScreen(host);
        click(host, R.id.btn_manage_visitpass);
        host.until("my passes", () -> host.top() instanceof SmartDoorIntegratedVisitPass
                && String.join("", rowTexts(host, R.id.rv_list)).contains("가족 방문"));

        click(host, R.id.btn_issue_visitpass);
        // %08d zero-pads to eight digits, so the number always has 11 digits starting with 010.
        String phone = String.format("010%08d", new Random().nextInt(100_000_000));
        android.app.Dialog sheet = dialog();
        Journeys.reach(host, (TextView) sheet.findViewById(R.id.edt_phone)).setText(phone);
        Journeys.reach(host, (TextView) sheet.findViewById(R.id.edt_explanation)).setText("택배 기사");
        Journeys.tap(host, sheet.findViewById(R.id.btn_issue));
        // The list shows the number split 3-4-4, so 01012345678 appears as 010-1234-5678.
        String shown = phone.substring(0, 3) + "-" + phone.substring(3, 7) + "-" + phone.substring(7);
        host.until("the new pass listed", () -> String.join("", rowTexts(host, R.id.rv_list)).contains(shown));

        // The toast is read only after the new pass is listed, so the issue request has finished.
        assertEquals("방문증 문자가 발송되었습니다", SmartDoorSteps.toast());
        assertTrue(row(host, R.id.rv_list, shown).toString(), AppHost.texts(row(host, R.id.rv_list, shown)).contains("택배 기사"));
        View face = row(host, R.id.rv_list, shown); // the visitor's face is registered from the pass's face bar
        assertTrue(AppHost.texts(face).toString(), AppHost.texts(face).contains("얼굴 등록"));
        Journeys.tap(host, face.findViewById(R.id.imgv_faceregister_state));
        assertTrue(host.describe(), host.top() instanceof SmartDoorFaceRegistrationGuide);
        registerFace(host);
        // Back on the door screen after face registration, the payment notice dialog is accepted
        // before the passes are opened again.
        pressDialog(host, "빌게이트 결제 안내", DialogInterface.BUTTON_POSITIVE);
        click(host, R.id.btn_manage_visitpass);
        // The list is filled again when the screen reopens, so the wait needs rows before the
        // pass's row is read.
        host.until("my passes", () -> host.top() instanceof SmartDoorIntegratedVisitPass && !rowTexts(host, R.id.rv_list).isEmpty());
        assertTrue(AppHost.texts(row(host, R.id.rv_list, shown)).toString(), AppHost.texts(row(host, R.id.rv_list, shown)).contains("등록완료"));
    }

    @Test
    public void aPassIssuedToMeOpensForMyFace() throws Exception {
        phoneReady();
        AppHost host = Journeys.launch();
        logIn(host, "visitor", "visitor123!");
        openDoorScreen(host);
        // This member has no pass for this complex, so the door screen shows the notice about a
        // pass issued elsewhere.
        assertEquals("회원님 앞으로 발급된 다른 아파트 방문증이 있습니다.", text(host, R.id.txtv_no_pass_text));

        click(host, R.id.btn_issued_visitpass);
        host.until("the pass issued to me", () -> host.top() instanceof SmartDoorIntegratedIssuedVisitPass
                && String.join("", rowTexts(host, R.id.rv_list)).contains("빌리진 가상 아파트"));
        // The face bar in the row for 101동 101호 opens face registration for that pass.
        Journeys.tap(host, row(host, R.id.rv_list, "101동 101호").findViewById(R.id.imgv_faceregister_state));
        registerFace(host);

        click(host, R.id.btn_issued_visitpass);
        host.until("the pass listed", () -> !rowTexts(host, R.id.rv_list).isEmpty());
        View state = row(host, R.id.rv_list, "101동 101호").findViewById(R.id.imgv_faceregister_state);
        // Registration is judged by the drawable resource that the state view's background was
        // created from.
        assertEquals(R.drawable.img_face_registered_long, shadowOf(state.getBackground()).getCreatedFromResId());
    }

    @Test
    public void myFaceIsRegisteredForTheDoor() throws Exception {
        phoneReady();
        AppHost host = Journeys.launch();
        logIn(host, "resident", "resident123!");
        openDoorScreen(host);
        click(host, R.id.imgv_facerecognition_state);
        assertTrue(host.describe(), host.top() instanceof SmartDoorFaceRegistrationGuide);

        registerFace(host);

        host.until("my row", () -> String.join("", rowTexts(host, R.id.rv_list)).contains("홍길동-본인"));
        // After registering, the member's own row offers 얼굴수정, the edit action, instead of
        // registration.
        assertTrue(AppHost.texts(row(host, R.id.rv_list, "홍길동-본인")).contains("얼굴수정"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as on a phone: the page's room decides how many rows are laid out
    public void theHouseholdRegisteredToTheDoorIsListed() {
        AppHost host = Journeys.launch();
        logIn(host, "resident", "resident123!");
        openDoorScreen(host);

        host.until("the residents", () -> rowTexts(host, R.id.rv_list).size() >= 2);
        // Rows are joined with "|" so the assert message shows each row's text separately.
        String residents = String.join("|", rowTexts(host, R.id.rv_list));
        assertTrue(residents, residents.contains("홍길동-본인"));
        assertTrue(residents, residents.contains("홍영희"));
        View list = view(host, R.id.rv_list); // both residents drawn on the page, the pass card above them worded
        // shownRow and seen check that both rows are drawn within the page, which depends on the
        // native text measuring set for this test.
        View second = Journeys.shownRow(host, list, 1);
        assertTrue(host.describe(), Journeys.seen(host, Journeys.shownRow(host, list, 0)) && Journeys.seen(host, second));
        assertEquals("입주민 출입증", Journeys.reach(host, (TextView) view(host, R.id.txtv_pass_type)).getText().toString());
        assertEquals("유효기간", Journeys.reach(host, (TextView) view(host, R.id.txtv_title_valid_period)).getText().toString());
    }

    @Test
    public void aMonthlySubscriptionIsPaid() {
        AppHost host = Journeys.launch();
        logIn(host, "tenant", "tenant123!");
        openDoorScreen(host);
        click(host, R.id.btn_regular_payment);
        host.until("the subscription offer", () -> host.top() instanceof VillizineSmartDoorPayment
                && text(host, R.id.txtv_item_name).equals("빌게이트 베이직"));
        // The price is checked on the offer. chk_terms_all must be ticked before btn_register.
        assertEquals("3,300원", text(host, R.id.txtv_price));

        click(host, R.id.chk_terms_all);
        // The payment class's next answer is set before btn_register. Its receipt carries price
        // 3300, which matches the 3,300원 shown.
        Cyvebex.setNextRequestDone("{\"data\":{\"receipt_id\":\"R-t1\",\"receipt_data\":{\"receipt_id\":\"P-t1\",\"status\":\"1\",\"price\":\"3300\"}}}");
        click(host, R.id.btn_register);
        pressDialog(host, "정기결제가 등록되었습니다.", DialogInterface.BUTTON_POSITIVE);

        // Accepting the confirmation returns to the door screen, where btn_regular_payment_info
        // then opens the active subscription.
        host.until("back on the door screen", () -> host.top() instanceof SmartDoorIntegratedMain);
        click(host, R.id.btn_regular_payment_info);
        host.until("my subscription", () -> host.top() instanceof VillizineSmartDoorMyPayment
                && text(host, R.id.txtv_item_name).equals("빌게이트 베이직"));
        assertEquals("정기결제중", text(host, R.id.txtv_subscription_status));
    }

    @Test
    public void theSubscriptionIsCancelledAtThePeriodsEnd() {
        AppHost host = Journeys.launch();
        logIn(host, "resident", "resident123!");
        openDoorScreen(host);
        click(host, R.id.btn_regular_payment_info);
        host.until("my subscription", () -> host.top() instanceof VillizineSmartDoorMyPayment
                && text(host, R.id.txtv_item_name).equals("빌게이트 베이직"));
        assertEquals("3,300원", text(host, R.id.txtv_price));

        click(host, R.id.ly_close_reserve);
        // Cancelling takes two dialogs, the confirmation and then the notice that it is done. The
        // status is awaited afterwards because it changes only after them.
        pressDialog(host, "정기결제를 해지 하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        pressDialog(host, "해지 되었습니다.", DialogInterface.BUTTON_POSITIVE);

        // The status shows the automatic payment's end as reserved, not the subscription as ended
        // at once.
        host.until("the cancel shown", () -> text(host, R.id.txtv_subscription_status).equals("자동결제 해지 예약됨"));
    }

    @Test
    public void thePaymentsAreListed() {
        AppHost host = Journeys.launch();
        logIn(host, "resident", "resident123!");
        openDoorScreen(host);
        click(host, R.id.btn_regular_payment_info);
        host.until("my subscription", () -> host.top() instanceof VillizineSmartDoorMyPayment);
        click(host, R.id.ly_pay_history);

        host.until("the payments", () -> host.top() instanceof VillizineSmartDoorPaymentList
                && rowTexts(host, R.id.listview_payment_list).size() >= 2);
        // The first row shows the 3,300원 price.
        assertTrue(rowTexts(host, R.id.listview_payment_list).get(0), rowTexts(host, R.id.listview_payment_list).get(0).contains("3,300원"));
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("yyyy.MM.dd");
        for (int i = 0; i < 2; i++) { // each payment shows the month it paid for (paid 10 and 40 days ago)
            java.time.LocalDate paid = java.time.LocalDate.now().minusDays(i == 0 ? 10 : 40);
            String row = rowTexts(host, R.id.listview_payment_list).get(i);
            // Each row shows the covered span from the paid day to the paid day plus one month
            // minus one day. A payment on day 15 of a month covers up to day 14 of the next, both
            // written as yyyy.MM.dd.
            assertTrue(row, row.contains(paid.format(f) + "~" + paid.plusMonths(1).minusDays(1).format(f)));
        }
    }

    @Test
    public void aDoorProblemIsReportedToCustomerService() {
        AppHost host = Journeys.launch();
        logIn(host, "resident", "resident123!");
        openDoorScreen(host);
        click(host, R.id.btn_error);
        // dialog() is read again for the second tap, so that tap reaches positiveButton on
        // whichever dialog is showing by then.
        Journeys.tap(host, dialog().findViewById(R.id.btn_register_error));
        Journeys.tap(host, dialog().findViewById(R.id.positiveButton));

        host.until("the customer-service screen", () -> host.top() instanceof VillizineCSNoticeMain);
        // The report number arrives as the SMARTDOOR_ERROR extra of the customer-service screen's
        // intent and must be all digits.
        assertTrue(host.top().getIntent().getStringExtra("SMARTDOOR_ERROR").matches("\\d+")); // the store's report number
    }

    @Test
    public void pushesUpdateTheDoorsAndOpenRemotely() {
        AppHost host = Journeys.launch();
        logIn(host, "resident", "resident123!");
        VillizinePreference pref = new VillizinePreference(app());
        // The saved door list is emptied first, so the wait below passes only once the push has
        // downloaded the list again.
        pref.put("PREF_DOOR_UUID_LIST", "");
        // The messaging service is built and created through Robolectric and fed messages by
        // calling onMessageReceived directly.
        FirebaseMessagingService fcm = Robolectric.buildService(FirebaseMessagingService.class).create().get();

        fcm.onMessageReceived(new RemoteMessage.Builder("app").addData("code", "00").addData("preview", "출입문 정보 갱신")
                .addData("info", "VILLGATE_DOOR_UPDATE|" + app().getWAS_ROOT() + "|resident").build());
        host.until("the door list downloaded", () -> pref.getValue("PREF_DOOR_UUID_LIST", "").startsWith(DOOR + "\u2020101동 공동현관"));

        fcm.onMessageReceived(new RemoteMessage.Builder("app").addData("code", "63").addData("preview", "관리사무소에서 출입문을 열었습니다.")
                .addData("info", "OPEN|D0F5A7100202^" + GlobalVar.Delimiter.SUB_ROW_DEL + "택배 현관" + GlobalVar.Delimiter.SUB_ROW_DEL + "AA:BB:CC:DD:EE:02").build());
        // host.settle() runs the work the message left pending before the saved list and the
        // notifications are read.
        host.settle();
        assertTrue(pref.getValue("PREF_DOOR_UUID_LIST", ""), pref.getValue("PREF_DOOR_UUID_LIST", "").contains("\u2192D0F5A7100202\u2020택배 현관"));
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The message's preview must appear as the text of one of the posted notifications.
        assertTrue(shadowOf(nm).getAllNotifications().stream()
                .anyMatch(n -> "관리사무소에서 출입문을 열었습니다.".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));
    }

    @Test
    public void anInstallerFindsADoorBeaconAndTheComplexsDoors() {
        phoneReady();
        AppHost host = Journeys.launch();
        logIn(host, "sysadmin", "admin123!");
        click(host, R.id.btn_left);
        click(host, R.id.btn_SmartDoor);
        host.until("the door screen", () -> host.top() instanceof SmartDoorIntegratedMain);
        // The payment notice dialog on entering the door screen is accepted before the AS button
        // is clicked.
        pressDialog(host, "빌게이트 결제 안내", DialogInterface.BUTTON_POSITIVE);
        click(host, R.id.btn_etc2); // "AS"
        assertTrue(host.describe(), host.top() instanceof VillizineSmartDoorAsList);

        click(host, R.id.btn_scan_list);
        rangeDoorBeacon(-55);
        // The beacon is ranged after the scan list opens, and settle lets the list take it in
        // before its DOOR row is clicked.
        host.settle();
        SmartDoorSteps.clickRow(host, R.id.listview_mysmartdoor_as_main, DOOR);
        assertTrue(host.describe(), host.top() instanceof VillizineSmartDoorAsSetting);
        assertEquals(DOOR, text(host, R.id.txtv_macaddress));
        // The setting screen shows the ranged beacon's address and its major and minor values.
        assertEquals("0065 / 0001", text(host, R.id.txtv_major_minor));

        click(host, R.id.btn_door_info);
        click(host, R.id.txtv_door_apt);
        assertTrue(host.describe(), host.top() instanceof VillizineSelectAptSimple);
        type(host, R.id.edit_searchaptname, "빌리진");
        click(host, R.id.btn_search);
        host.until("the complexes found", () -> !rowTexts(host, R.id.listview_aptlist).isEmpty());
        SmartDoorSteps.clickRow(host, R.id.listview_aptlist, "빌리진 가상 아파트");
        click(host, R.id.btn_select);
        // Choosing the complex asks for confirmation in a dialog naming it, and accepting opens
        // that complex's door list.
        pressDialog(host, "빌리진 가상 아파트", DialogInterface.BUTTON_POSITIVE);

        host.until("the complex's doors", () -> host.top() instanceof VillizineSmartDoorAsDoorInfo
                && String.join("", rowTexts(host, R.id.listview_mysmartdoor_as_door)).contains("101동 공동현관"));
    }
}
