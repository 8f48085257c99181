/*
 * Checks the validation, permission and push-notification paths behind the parking screens,
 * reusing ParkingJobsTest's helpers to reach the parking screen and read texts and toasts. Form
 * tests press submit again and again, filling one missing field at a time, and read the toast each
 * press leaves. Push tests feed a message straight into the app's FirebaseMessagingService, take
 * the notification it posts and fire that notification's content intent. They then wait for the
 * screen it opens.
 */
package com.mobile.apt.villizine.parking;

import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.Journeys.pressDialog;
import static com.mobile.apt.villizine.Journeys.type;
import static com.mobile.apt.villizine.Journeys.view;
import static com.mobile.apt.villizine.parking.ParkingCompanyJobsTest.shows;
import static com.mobile.apt.villizine.parking.ParkingJobsTest.parkerOnParking;
import static com.mobile.apt.villizine.parking.ParkingJobsTest.text;
import static com.mobile.apt.villizine.parking.ParkingJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;
import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The rules and error paths the parking jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ParkingRulesTest {

    /** A push the server sends arrives and the user taps its notification. */
    private static void tapPush(AppHost host, String code, String info) throws Exception {
        // Robolectric builds and creates a service instance, which is handed a message with code,
        // info and preview data as a server push would carry them.
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("app").addData("code", code).addData("info", info).addData("preview", "주차 알림").build());
        NotificationManager nm = (NotificationManager) host.top().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification manager's shadow lists every posted notification. The last entry is
        // this push, and sending its pending intent is the tap.
        List<Notification> all = shadowOf(nm).getAllNotifications();
        all.get(all.size() - 1).contentIntent.send();
        host.settle();
    }

    @Test
    public void theCarFormAsksForNameCarNumberAndCardPhotoBeforeSending() {
        AppHost host = parkerOnParking();
        click(host, R.id.btn_add);
        host.until("the car registration form", () -> host.top() instanceof VillizineParkingRegistrationEdit);

        click(host, R.id.btn_register);
        // Each press reports the first missing field in a toast, in the order name, car number,
        // card photo. The form stays open throughout because nothing was sent.
        assertEquals("이름을 입력해주세요.", toast());
        type(host, R.id.edit_name, "김주차");
        click(host, R.id.btn_register);
        assertEquals("차량번호를 입력해주세요.", toast());
        type(host, R.id.edit_car_number, "11가1111");
        click(host, R.id.btn_register);
        assertEquals("차량등록증을 입력해주세요.", toast());
        assertTrue(host.top() instanceof VillizineParkingRegistrationEdit);
    }

    @Test
    public void theVisitorFormAsksForAContactAndTheVisitDate() {
        AppHost host = parkerOnParking();
        click(host, R.id.btn_parking_visit);
        host.until("the visitor car form", () -> host.top() instanceof VillizineParkingVisitRegistrationEdit);

        type(host, R.id.edit_carnumber, "22나2222");
        click(host, R.id.btn_Modify);
        // The car number alone is not enough. The emergency contact is asked for first, then the
        // visit date, and the form stays open.
        assertEquals("비상연락처를 입력해주세요.", toast());
        type(host, R.id.edit_phoneNumber2, "01022223333");
        click(host, R.id.btn_Modify);
        assertEquals("방문날짜를 선택해주세요.", toast());
        assertTrue(host.top() instanceof VillizineParkingVisitRegistrationEdit);
    }

    @Test
    public void theCarCheckWantsTwoCharactersAndSaysWhenNoResidentCarMatches() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "parker", "parker123!");
        click(host, R.id.btn_left);
        click(host, R.id.btn_parking_admin);
        host.until("the car check screen", () -> host.top() instanceof VillizineParkingAdminMain);

        // A single character is refused before any search. A full number that no seeded resident
        // car carries is searched and reported as no match, and the check screen stays on top.
        type(host, R.id.edit_car_number, "9");
        click(host, R.id.btn_search_parking);
        assertEquals("차량번호를 두글자 이상 입력해주세요.", toast());
        type(host, R.id.edit_car_number, "00차0000");
        click(host, R.id.btn_search_parking);
        assertEquals("조회된 차량정보가 없습니다.", toast());
        assertTrue(host.top() instanceof VillizineParkingAdminMain);
    }

    @Test
    public void theCarCheckIsNotOfferedWhereAParkingCompanyKeepsTheCars() {
        AppHost host = Journeys.launch();
        // the office of complex "1" is its parking manager, but the complex has a parking company
        Journeys.logIn(host, "office", "office123!");
        click(host, R.id.btn_left);

        // The side menu hides the car check for this user, while parker, in a complex without a
        // parking company, gets it.
        assertEquals(View.GONE, view(host, R.id.btn_parking_admin).getVisibility());
    }

    @Test
    public void aGuestIsAskedToLogInForTheCarMenu() {
        AppHost host = Journeys.launch();
        // Guests see the car menu's label too, but its button asks them to log in.
        assertEquals("차량출입관리", text(host, R.id.txt_praking));

        click(host, R.id.btn_parking);
        pressDialog(host, "로그인 후 이용하실 수 있어요.", DialogInterface.BUTTON_POSITIVE);
        host.until("the login screen", () -> host.top() instanceof VillizineUserLogin);
    }

    @Test
    public void theApprovalPushOpensTheApprovedCarWhichCanOnlyBeDeleted() throws Exception {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "parker", "parker123!");

        tapPush(host, "9", "2"); // post 2: parker's approved car
        host.until("the approved car's detail", () -> host.top() instanceof VillizineParkingRegistrationDetail
                && "78라9012".equals(text(host, R.id.txt_carnumber)));
        // An approved car shows the approval-date caption and can be deleted but not modified.
        assertEquals("승인완료일: ", text(host, R.id.txt_date));
        assertEquals(View.GONE, view(host, R.id.btn_modify).getVisibility());
        assertEquals(View.VISIBLE, view(host, R.id.btn_delete).getVisibility());
    }

    @Test
    public void aCarDeletedBeforeItsPushIsTappedCannotBeDeletedAgain() throws Exception {
        AppHost host = parkerOnParking();
        // the push for the waiting car (post 3) arrives, but the car is deleted from its card first
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("app").addData("code", "9").addData("info", "3").addData("preview", "주차 알림").build());
        List<Notification> all = shadowOf((NotificationManager) host.top().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The newest notification is held back until the car has been deleted, so its intent later
        // opens a detail for a post that no longer exists.
        Notification push = all.get(all.size() - 1);
        Journeys.tap(host, ParkingJobsTest.card(host, "45마6789").findViewById(R.id.ly_parking_card));
        host.until("the waiting car's detail", () -> host.top() instanceof VillizineParkingRegistrationDetail
                && "45마6789".equals(text(host, R.id.txt_carnumber)));
        click(host, R.id.btn_delete);
        pressDialog(host, "주차증을 삭제하시면", DialogInterface.BUTTON_POSITIVE);
        pressDialog(host, "삭제되었습니다.", DialogInterface.BUTTON_POSITIVE);
        host.until("back on the list", () -> host.top() instanceof VillizineParkingRegistrationList);

        // the push opens a detail that finds no car; its delete button then sends nothing
        push.contentIntent.send();
        host.settle();
        // The detail still opens for the deleted post.
        assertTrue(host.describe(), host.top() instanceof VillizineParkingRegistrationDetail);
        click(host, R.id.btn_delete);
        pressDialog(host, "주차증을 삭제하시면", DialogInterface.BUTTON_POSITIVE);
        // Confirming delete there leaves the detail on top instead of returning to the list.
        assertTrue(host.describe(), host.top() instanceof VillizineParkingRegistrationDetail);
    }

    @Test
    public void theEntryPushOpensTheHouseholdCarsEntries() throws Exception {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "resident", "resident123!");

        tapPush(host, "91", "1"); // 1: household cars
        host.until("the household cars' entries", () -> host.top() instanceof VillizineParkingCompanyInOutList
                && shows(host, "12가3456", "입차"));
    }
}
