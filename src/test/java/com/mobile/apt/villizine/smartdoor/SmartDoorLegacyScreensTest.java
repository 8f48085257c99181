/*
 * Robolectric tests that start the older smart-door and face-recognition activities directly by
 * intent, as the seeded resident, and check that each shows server data and stays open. Beyond
 * opening, the tests register the resident's face through the camera and success screens, report a
 * door problem to customer service, and issue a visit pass on the older pass screen that must then
 * be listed on the current door screen. The opens helper starts an intent, waits until the
 * window's texts contain the expected fragment and then checks the activity is not finishing.
 */
package com.mobile.apt.villizine.smartdoor;

import static com.mobile.apt.villizine.Journeys.app;
import static com.mobile.apt.villizine.Journeys.back;
import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.Journeys.dialog;
import static com.mobile.apt.villizine.Journeys.pressDialog;
import static com.mobile.apt.villizine.smartdoor.SmartDoorSteps.logIn;
import static com.mobile.apt.villizine.smartdoor.SmartDoorSteps.openDoorScreen;
import static com.mobile.apt.villizine.smartdoor.SmartDoorSteps.phoneReady;
import static com.mobile.apt.villizine.smartdoor.SmartDoorSteps.row;
import static com.mobile.apt.villizine.smartdoor.SmartDoorSteps.rowTexts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.csnotice.VillizineCSNoticeMain;
import com.mobile.apt.villizine.smartdoor.view.VillizineMySmartDoorList;
import com.mobile.apt.villizine.smartdoor.view.VillizineMySmartDoorVisitCardEdit;
import com.mobile.apt.villizine.smartdoor.view.VillizineSmartDoorCount;
import com.mobile.apt.villizine.smartdoor.view.VillizineSmartDoorMain;
import com.mobile.apt.villizine.smartdoor.view.VillizineSmartDoorPermission;
import com.mobile.apt.villizine.smartdoor.view.VillizineSmartDoorVisitList;
import com.mobile.apt.villizine.smartdoor_facerecognition.view.SmartDoorFaceCaptureSuccess;
import com.mobile.apt.villizine.smartdoor_facerecognition.view.SmartDoorFaceRecognitionCamera;
import com.mobile.apt.villizine.smartdoor_facerecognition.view.SmartDoorFaceRecognitionMain;
import com.mobile.apt.villizine.smartdoor_facerecognition.view.SmartDoorFaceRecognitionVisitPass;
import com.mobile.apt.villizine.smartdoor_integrated.view.SmartDoorIntegratedVisitPass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

/** The older smart-door screens (smartdoor/, smartdoor_facerecognition/): built, no route. */
@RunWith(RobolectricTestRunner.class)
public class SmartDoorLegacyScreensTest {

    /**
     * The intent is built on the application context, so it does not depend on which activity is
     * on top.
     */
    private static Intent screen(Class<? extends Activity> cls) {
        return new Intent(app(), cls);
    }

    private static void opens(AppHost host, Intent intent, String shows) {
        Activity a = host.start(intent);
        // Texts are joined with "|", so the fragment must sit inside one view's text rather than
        // span two. The short class name labels the wait if it times out.
        host.until(intent.getComponent().getShortClassName() + " showing " + shows,
                () -> String.join("|", AppHost.texts(a.getWindow().getDecorView())).contains(shows));
        // An activity that shows its text and then finishes itself would pass the wait, so this
        // check catches it.
        assertFalse(a.isFinishing());
    }

    @Test
    public void theOlderScreensOpenWithTheirExtras() {
        AppHost host = Journeys.launch();
        logIn(host, "resident", "resident123!");

        opens(host, screen(VillizineSmartDoorMain.class), " ~ "); // the pass period from the server
        // The date extras are 14-digit strings, with the start in the past and the end far ahead,
        // so the pass window spans today.
        opens(host, screen(VillizineMySmartDoorList.class).putExtra("SMARTDOOR_START_DATE", "20240101000000")
                .putExtra("SMARTDOOR_END_DATE", "99991231235959"), "101동101호");
        opens(host, screen(VillizineMySmartDoorVisitCardEdit.class).putExtra("SMARTDOOR_EDIT_START_DATE", "20240101000000")
                .putExtra("SMARTDOOR_EDIT_END_DATE", "99991231235959"), "빌리진 가상 아파트");
        opens(host, screen(VillizineSmartDoorVisitList.class), "방문자 출입 관리");
        opens(host, screen(VillizineSmartDoorCount.class), "이용 회원수");
        opens(host, screen(VillizineSmartDoorPermission.class), "위치 권한");
        opens(host, screen(SmartDoorFaceRecognitionMain.class), "101동 101호");
        opens(host, screen(SmartDoorFaceRecognitionVisitPass.class), "가족 방문");
        // Eight screens were opened on top of the launched one. More than 8 activities means none
        // of them closed.
        assertTrue(host.describe(), host.activities().size() > 8);
    }

    @Test
    public void theOlderFaceScreensRegisterMyFace() throws Exception {
        phoneReady();
        AppHost host = Journeys.launch();
        logIn(host, "resident", "resident123!");
        // The camera is opened to register the resident's own face, flagged as not yet registered.
        host.start(screen(SmartDoorFaceRecognitionCamera.class).putExtra("FACE_RECOGNITION_TYPE", "MYSELF")
                .putExtra("FACE_RECOGNITION_REGISTERED", "false"));

        // The first tap takes the photo, and takePhoto supplies it, which leads to the capture
        // success screen. The second tap is on that screen.
        click(host, R.id.btn_takepicture);
        SmartDoorSteps.takePhoto(host);
        assertTrue(host.describe(), host.top() instanceof SmartDoorFaceCaptureSuccess);
        click(host, R.id.btn_takepicture);
        host.until("the face registered", () -> SmartDoorSteps.text(host, R.id.txtv_success).contains("얼굴 등록이 완료되었습니다"));
        SmartDoorSteps.later(host, 3);
        // After registration, the door screen shows the validity period instead of the prompt to
        // register a face.
        host.until("the older door screen", () -> host.top() instanceof SmartDoorFaceRecognitionMain
                && AppHost.texts(host.top().getWindow().getDecorView()).contains("유효기간")); // no longer "본인 얼굴을 등록해야..."
    }

    @Test
    public void theOlderDoorScreenReportsADoorProblemToCustomerService() {
        AppHost host = Journeys.launch();
        logIn(host, "resident", "resident123!");
        opens(host, screen(VillizineSmartDoorMain.class), " ~ ");
        // The payment notice appears over the door screen and must be dismissed before the error
        // button can be reached.
        pressDialog(host, "빌게이트 결제 안내", DialogInterface.BUTTON_POSITIVE);

        click(host, R.id.ry_errorsend);
        Journeys.tap(host, dialog().findViewById(R.id.positiveButton));

        host.until("the customer-service screen", () -> host.top() instanceof VillizineCSNoticeMain);
        // The report number comes from the server, so only its all-digit form is checked.
        assertTrue(host.top().getIntent().getStringExtra("SMARTDOOR_ERROR").matches("\\d+")); // the store's report number
    }

    @Test
    public void aPassIssuedForEveryDayOnTheOlderScreenIsListedOnTheDoorScreen() {
        AppHost host = Journeys.launch();
        logIn(host, "resident", "resident123!");
        opens(host, screen(SmartDoorFaceRecognitionVisitPass.class), "가족 방문");
        click(host, R.id.btn_issue_visitpass);
        // Eight random digits, zero-padded after 010, give an 11-digit number, so each run issues
        // a pass that can be told apart from earlier ones.
        String phone = String.format("010%08d", new Random().nextInt(100_000_000));
        Dialog sheet = dialog();
        Journeys.reach(host, (TextView) sheet.findViewById(R.id.edt_phone)).setText(phone);
        Journeys.tap(host, sheet.findViewById(R.id.btn_issue)); // no weekday picked
        // The sheet closes once the pass is issued.
        host.until("the pass issued", () -> !sheet.isShowing());
        back(host);

        openDoorScreen(host);
        click(host, R.id.btn_manage_visitpass);
        // The list shows numbers split 3-4-4, so 01012345678 is looked for as 010-1234-5678.
        String shown = phone.substring(0, 3) + "-" + phone.substring(3, 7) + "-" + phone.substring(7);
        host.until("the pass listed", () -> host.top() instanceof SmartDoorIntegratedVisitPass
                && String.join("", rowTexts(host, R.id.rv_list)).contains(shown));
        // With no weekday picked, the pass row lists all seven days.
        assertTrue(AppHost.texts(row(host, R.id.rv_list, shown)).toString(),
                AppHost.texts(row(host, R.id.rv_list, shown)).contains("일,월,화,수,목,금,토"));
    }
}
