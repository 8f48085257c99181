/*
 * Robolectric tests that drive the app through the Journeys and SmartDoorSteps helpers and check
 * smart-door rules and error paths. Each test launches an AppHost, logs in as one of the seeded
 * accounts, reaches the door screen and then taps views, answers dialogs by their text and types
 * into fields. It then checks the top activity, a switch, a toast, list rows or the main looper
 * queue. host.until takes a label and a condition to wait for, so asynchronous screens and list
 * loads are awaited rather than assumed.
 */
package com.mobile.apt.villizine.smartdoor;

import static com.mobile.apt.villizine.Journeys.app;
import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.Journeys.dialog;
import static com.mobile.apt.villizine.Journeys.pressDialog;
import static com.mobile.apt.villizine.Journeys.type;
import static com.mobile.apt.villizine.Journeys.view;
import static com.mobile.apt.villizine.smartdoor.SmartDoorSteps.logIn;
import static com.mobile.apt.villizine.smartdoor.SmartDoorSteps.openDoorScreen;
import static com.mobile.apt.villizine.smartdoor.SmartDoorSteps.phoneReady;
import static com.mobile.apt.villizine.smartdoor.SmartDoorSteps.row;
import static com.mobile.apt.villizine.smartdoor.SmartDoorSteps.rowTexts;
import static com.mobile.apt.villizine.smartdoor.SmartDoorSteps.text;
import static com.mobile.apt.villizine.smartdoor.SmartDoorSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.github.angads25.toggle.widget.LabeledSwitch;
import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.smartdoor.view.VillizineSmartDoorPayment;
import com.mobile.apt.villizine.smartdoor_integrated.view.SmartDoorFaceRecognitionCamera;
import com.mobile.apt.villizine.smartdoor_integrated.view.SmartDoorFaceRegistrationGuide;
import com.mobile.apt.villizine.smartdoor_integrated.view.SmartDoorIntegratedMain;
import com.mobile.apt.villizine.smartdoor_integrated.view.SmartDoorIntegratedVisitPass;
import com.mobile.apt.villizine.smartdoor_integrated.view.SmartDoorPermissionCheck;
import com.mobile.apt.villizine.util.SmartDoorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The rules, branches and error paths the smart-door jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SmartDoorRulesTest {

    /**
     * Pops started-service intents off Robolectric's queue until one targets SmartDoorService.
     * Popped intents are consumed, and a match returns at once without draining the rest, so a
     * later call only sees intents left behind or started afterwards.
     */
    private static boolean doorServiceAskedFor() {
        Intent i;
        while ((i = shadowOf(app()).getNextStartedService()) != null) {
            if (SmartDoorService.class.getName().equals(i.getComponent().getClassName())) {
                return true;
            }
        }
        // Reached only once the queue is empty with no match.
        return false;
    }

    @Test
    public void refusingToRegisterThisPhoneTurnsHandsFreeOff() {
        AppHost host = Journeys.launch();
        logIn(host, "family", "family123!"); // another phone is registered

        // Answering this dialog with the negative button is the refusal to register; the door
        // screen should then show hands-free off and ask for no service.
        pressDialog(host, "서비스에 등록되지 않은 기기입니다", DialogInterface.BUTTON_NEGATIVE);

        openDoorScreen(host);
        assertFalse(((LabeledSwitch) view(host, R.id.ls_bluetooth)).isOn());
        // Checked after openDoorScreen, so a service start caused by opening the screen also
        // counts.
        assertFalse(doorServiceAskedFor());
    }

    @Test
    public void withBluetoothOffHandsFreeSendsTheUserToThePermissions() {
        AppHost host = Journeys.launch();
        logIn(host, "tenant", "tenant123!");
        openDoorScreen(host);
        // Turns the switch off first if it starts on, so the next click is always an off-to-on
        // attempt.
        if (((LabeledSwitch) view(host, R.id.ls_bluetooth)).isOn()) {
            click(host, R.id.ls_bluetooth);
        }

        click(host, R.id.ls_bluetooth);

        // Turning hands-free on must route to the permissions screen instead of starting the door
        // service.
        host.until("sent to the permissions", () -> host.top() instanceof SmartDoorPermissionCheck);
        assertFalse(doorServiceAskedFor());
    }

    @Test
    public void aVisitorPassNeedsAPhoneNumberAndIsPushedToMembersAndWarnsOfOverlapsAndCanBeCancelled() {
        AppHost host = Journeys.launch();
        logIn(host, "resident", "resident123!");
        openDoorScreen(host);
        click(host, R.id.btn_manage_visitpass);
        // Waits for rows as well as the screen, so later row lookups and the size count have data.
        host.until("my passes", () -> host.top() instanceof SmartDoorIntegratedVisitPass && !rowTexts(host, R.id.rv_list).isEmpty());

        click(host, R.id.btn_issue_visitpass);
        Dialog sheet = dialog();
        // Four digits are too short and should be refused with the toast below. The sheet stays
        // open, so the same dialog is reused for the valid number.
        Journeys.reach(host, (TextView) sheet.findViewById(R.id.edt_phone)).setText("0101");
        Journeys.tap(host, sheet.findViewById(R.id.btn_issue));
        assertEquals("올바른 전화번호를 입력해주세요!", toast());

        Journeys.reach(host, (TextView) sheet.findViewById(R.id.edt_phone)).setText("01022223333"); // a member (the tenant): the app pushes the pass
        Journeys.tap(host, sheet.findViewById(R.id.btn_issue));
        host.until("issued", () -> toast().equals("방문증 발급이 완료되었습니다."));

        // Issuing for the same number again hits the overlap check; the negative answer declines,
        // and cancel closes the sheet.
        click(host, R.id.btn_issue_visitpass);
        sheet = dialog();
        Journeys.reach(host, (TextView) sheet.findViewById(R.id.edt_phone)).setText("01022223333");
        Journeys.tap(host, sheet.findViewById(R.id.btn_issue));
        pressDialog(host, "해당 기간에 중복되는 방문증이 이미 발급되어있습니다", DialogInterface.BUTTON_NEGATIVE);
        Journeys.tap(host, sheet.findViewById(R.id.btn_cancel));

        // Counting first keeps the check independent of how many passes are seeded: with 3 rows,
        // the wait ends at 2.
        int before = rowTexts(host, R.id.rv_list).size();
        // The row is found by the hyphenated form of the number typed as 01022223333, as the list
        // shows it.
        Journeys.tap(host, row(host, R.id.rv_list, "010-2222-3333").findViewById(R.id.imgv_delete_visitpass));
        pressDialog(host, "발급된 방문증을 취소하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        host.until("one pass fewer", () -> rowTexts(host, R.id.rv_list).size() == before - 1);
    }

    @Test
    public void aResidentsFaceNeedsTheAgreementAndANewShotAfterACancelledOne() throws Exception {
        phoneReady();
        AppHost host = Journeys.launch();
        logIn(host, "resident", "resident123!");
        openDoorScreen(host);
        // Joins every row's text so the resident's name is found in whichever row holds it.
        host.until("the residents", () -> String.join("", rowTexts(host, R.id.rv_list)).contains("홍영희"));
        // The register button in that resident's row opens the face-registration guide.
        Journeys.tap(host, row(host, R.id.rv_list, "홍영희").findViewById(R.id.btn_registered));
        assertTrue(host.describe(), host.top() instanceof SmartDoorFaceRegistrationGuide);

        click(host, R.id.btn_camera); // before the agreement the camera button takes no tap
        assertTrue(host.describe(), host.top() instanceof SmartDoorFaceRegistrationGuide);
        click(host, R.id.chb_agree);
        click(host, R.id.btn_camera); // the camera app comes back without a photo: the camera screen stays
        assertTrue(host.describe(), host.top() instanceof SmartDoorFaceRecognitionCamera);

        // The first tap asks for a photo, takePhoto supplies it, and the second tap goes on with
        // that shot.
        click(host, R.id.btn_takepicture);
        SmartDoorSteps.takePhoto(host);
        click(host, R.id.btn_takepicture);
        host.until("the face registered", () -> text(host, R.id.txtv_success).contains("얼굴 등록이 완료되었습니다"));
        // Moves the host on by 3 through SmartDoorSteps before waiting for the main screen to come
        // back.
        SmartDoorSteps.later(host, 3);
        // Once a face is registered, the resident's row offers editing instead of registering.
        host.until("the resident's face", () -> host.top() instanceof SmartDoorIntegratedMain
                && AppHost.texts(row(host, R.id.rv_list, "홍영희")).contains("얼굴수정"));
    }

    @Test
    public void aSubscriptionNeedsTheTermsAndAPayment() {
        AppHost host = Journeys.launch();
        logIn(host, "family", "family123!");
        // The same refusal as in the first test, so the door screen opens without the device
        // prompt.
        pressDialog(host, "서비스에 등록되지 않은 기기입니다", DialogInterface.BUTTON_NEGATIVE);
        openDoorScreen(host);
        click(host, R.id.btn_regular_payment); // 홍영희 does not pay monthly
        host.until("the offer", () -> host.top() instanceof VillizineSmartDoorPayment && text(host, R.id.txtv_item_name).equals("빌게이트 베이직"));

        // Without the terms ticked, registering only shows the toast.
        click(host, R.id.btn_register);
        assertEquals("약관에 모두 동의해 주세요.", toast());
        click(host, R.id.chk_terms_all);
        click(host, R.id.btn_register); // the payment service answers unpaid
        // An unpaid answer must leave the user on the payment screen.
        assertTrue(host.describe(), host.top() instanceof VillizineSmartDoorPayment);

        // Going back and asking again shows that the offer is still available after the failed
        // payment.
        Journeys.back(host);
        click(host, R.id.btn_regular_payment);
        host.until("offered again", () -> host.top() instanceof VillizineSmartDoorPayment && text(host, R.id.txtv_item_name).equals("빌게이트 베이직"));
    }

    @Test
    public void aSecondSubscriptionIsRefused() {
        AppHost host = Journeys.launch();
        logIn(host, "resident", "resident123!");
        openDoorScreen(host);
        click(host, R.id.btn_regular_payment);
        // The waiting condition is only that the payment screen is no longer on top; the toast and
        // main screen checks below say why.
        host.until("closed", () -> !(host.top() instanceof VillizineSmartDoorPayment)); // the resident pays monthly already

        assertEquals("이미 진행중인 정기결제가 있습니다.", toast());
        assertTrue(host.describe(), host.top() instanceof SmartDoorIntegratedMain);
    }

    @Test
    public void withoutBluetoothTheInstallerIsSentToThePermissions() {
        AppHost host = Journeys.launch();
        logIn(host, "sysadmin", "admin123!");
        // The admin reaches the door screen through the side menu, not openDoorScreen.
        click(host, R.id.btn_left);
        click(host, R.id.btn_SmartDoor);
        host.until("the door screen", () -> host.top() instanceof SmartDoorIntegratedMain);
        // The payment notice must be acknowledged before the installer button can be reached.
        pressDialog(host, "빌게이트 결제 안내", DialogInterface.BUTTON_POSITIVE);

        click(host, R.id.btn_etc2);

        // Checked without waiting, so the redirect has to have happened by the time the click
        // returns.
        assertTrue(host.describe(), host.top() instanceof SmartDoorPermissionCheck);
    }

    @Test
    public void bluetoothTurnedOnWhileTheDoorScreenAwaitsTheLoginLeavesItOpen() {
        AppHost host = Journeys.launch();
        host.start(new Intent(app(), SmartDoorIntegratedMain.class)); // a guest: the door screen opens the login first
        // The Bluetooth state broadcast arrives while the login is still pending in front of the
        // door screen.
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // Settling delivers the broadcast and any work it posts before the check.
        host.settle();

        // Searches all live activities rather than the top one, since the login screen sits above
        // the door screen.
        assertTrue(host.describe(), host.activities().stream().anyMatch(a -> a instanceof SmartDoorIntegratedMain && !a.isFinishing()));
    }

    @Test
    public void aClosedHelpVideoLeavesNothingOfTheScreenRunning() {
        AppHost host = Journeys.launch();
        Journeys.openMenu(host);
        click(host, R.id.btn_login);
        type(host, R.id.edit_userid, "resident");
        type(host, R.id.edit_userpassword, "resident123!");
        click(host, R.id.btn_requestlogin);
        // A first login through the menu leads straight to the permissions first-use screen.
        host.until("the smart door's first-use screen", () -> host.top() instanceof SmartDoorPermissionCheck);

        click(host, R.id.btn_help_permission_video);
        dialog().onBackPressed(); // the user closes the video with the back key
        host.settle();
        // Leaving setup finishes the permissions screen, so nothing of it should remain queued.
        Journeys.leaveSmartDoorSetup(host);

        StringBuilder queue = new StringBuilder();
        // Dumps the main looper's pending messages as text. Any message naming
        // SmartDoorPermissionCheck means a callback of the closed screen is still waiting to run,
        // and the dump becomes the failure message.
        Looper.getMainLooper().dump(queue::append, "");
        assertFalse(queue.toString(), queue.toString().contains(SmartDoorPermissionCheck.class.getName()));
    }
}
