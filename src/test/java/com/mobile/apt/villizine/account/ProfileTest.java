/*
 * Robolectric tests of the profile screens. Each test logs in a test account, reaches the profile
 * or my-info screen through the side menu, and acts there. It then checks the login info the app
 * holds, the screen text, or what the server returns. The test stands in for outside parties: it
 * registers a camera, writes the photo to the uri the app asked for, and reads the SMS code by
 * reflection. Relaunching after clearing the in-memory login shows what the server and the saved
 * preferences kept.
 */
package com.mobile.apt.villizine.account;

import static com.mobile.apt.villizine.Journeys.app;
import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.Journeys.type;
import static com.mobile.apt.villizine.Journeys.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.userinfo.MyInfoManageActivity;
import com.mobile.apt.villizine.userinfo.VillizineMoveOutConfirmActivity;
import com.mobile.apt.villizine.userinfo.VillizineResidentInfo;
import com.mobile.apt.villizine.userinfo.VillizineUserCertification;
import com.mobile.apt.villizine.userinfo.VillizineUserQuitConfirm;
import com.mobile.apt.villizine.userinfo.VillizineUserPasswordChange;
import com.mobile.apt.villizine.userinfo.VillizineUserPasswordConfirm;
import com.mobile.apt.villizine.userinfo.VillizineUserProfile;
import com.mobile.apt.villizine.userinfo.VillizineUserProfileChange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Profile and photo, nickname, phone, password, household, moving out, withdrawing. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void aResidentTakesAProfilePhotoThatTheServerKeeps() throws Exception {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "myinfo", "myinfo123!");
        openProfile(host);
        // The capture intent has to resolve to an activity, so a camera entry is registered before
        // the photo menu is used.
        installCamera();
        click(host, R.id.imgv_profile_pic);
        android.app.AlertDialog menu = (android.app.AlertDialog) Journeys.dialog();
        // Taps the first row of the photo menu. The next lines require that this row sent a
        // capture request.
        Journeys.tap(host, menu.getListView().getChildAt(0));

        // the camera (outside the app) writes its photo where the app asked and answers OK
        Intent capture = host.outside.get(host.outside.size() - 1);
        // The last intent sent outside the app must be the capture request. Its EXTRA_OUTPUT uri
        // is where the photo is written.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        byte[] photo = png();
        try (OutputStream out = app().getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(photo);
        }
        // Delivers RESULT_OK for the capture as a camera would. settle lets the app handle it
        // before the confirm dialog is looked for.
        shadowOf(host.top()).receiveResult(capture, Activity.RESULT_OK, new Intent());
        host.settle();
        Journeys.pressDialog(host, "촬영한 사진을 프로필 이미지로 등록하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        // strImageThumb stays "" until the upload is answered, so the wait ends when it is set.
        host.until("the new photo is the profile's", () -> !"".equals(app().getLoginUserInfo().strImageThumb));

        String thumb = app().getLoginUserInfo().strImageThumb;
        assertTrue(thumb, thumb.startsWith("/upload/1/92/"));
        // The file served at IMG_ROOT plus the thumb path must have the same byte count as the PNG
        // written.
        assertEquals(photo.length, download(app().getIMG_ROOT() + thumb).length);
    }

    @Test
    public void aResidentChangesHisNickname() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "myinfo", "myinfo123!");
        openMyInfo(host);
        click(host, R.id.txtv_change_nickname);
        host.until("the nickname form", () -> host.top() instanceof VillizineUserProfileChange);
        // The random suffix keeps the nickname free on every run.
        String nick = "새별명" + new java.util.Random().nextInt(10000);
        type(host, R.id.edit_profile_usernickname, nick);
        // btn_etc2 submits the nickname, and the confirm dialog sends it.
        click(host, R.id.btn_etc2);
        Journeys.pressDialog(host, "별명을 변경하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        host.until("back on my info", () -> host.top() instanceof MyInfoManageActivity);

        assertEquals(nick, text(host, R.id.txtv_nickname));
    }

    @Test
    public void aTakenOrReservedNicknameIsRefused() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "myinfo", "myinfo123!");
        openMyInfo(host);
        click(host, R.id.txtv_change_nickname);
        host.until("the nickname form", () -> host.top() instanceof VillizineUserProfileChange);
        // This is the nickname JoinTest enters as a recommender, so a member holds it. The next
        // one, 탈퇴회원, is refused as not allowed, and both leave the form open.
        type(host, R.id.edit_profile_usernickname, "길동이");
        click(host, R.id.btn_etc2);
        Journeys.pressDialog(host, "별명을 변경하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        assertEquals("이미 사용중인 별명입니다.", text(host, R.id.txtv_isexistusernickname));

        type(host, R.id.edit_profile_usernickname, "탈퇴회원");
        click(host, R.id.btn_etc2);
        Journeys.pressDialog(host, "별명을 변경하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        assertEquals("사용할 수 없는 별명입니다.", text(host, R.id.txtv_isexistusernickname));
        assertTrue(host.top() instanceof VillizineUserProfileChange);
    }

    @Test
    public void aResidentChangesHisPhoneNumberWithTheCodeSentToIt() throws Exception {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "myinfo", "myinfo123!");
        openMyInfo(host);
        // Gives an 11-digit number as in JoinTest. The expected screen text is built by the app's
        // own hyphen formatter.
        String phone = "0107" + (1000000 + new java.util.Random().nextInt(8999999));
        changePhone(host, phone);

        assertEquals(com.mobile.apt.villizine.util.StringUtility.viewPhoneNumberInsertyHypen(phone, false), text(host, R.id.txtv_phone_number));
    }

    @Test
    public void aMemberChangesHisPasswordAndLogsInWithIt() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "pwchange", "pwchange123!");
        openMyInfo(host);
        click(host, R.id.ly_change_password);
        host.until("the password check", () -> host.top() instanceof VillizineUserPasswordConfirm);
        type(host, R.id.edit_confirm_password, "pwchange123!");
        click(host, R.id.btn_confirm_password);
        host.until("the new password form", () -> host.top() instanceof VillizineUserPasswordChange);
        type(host, R.id.edit_userpassword, "changed456!");
        type(host, R.id.edit_userpassword_confirm, "changed456!");
        click(host, R.id.btn_changepassword);
        Journeys.pressDialog(host, "비밀번호 변경이 완료되었습니다.", DialogInterface.BUTTON_POSITIVE);
        host.until("back on my info", () -> host.top() instanceof MyInfoManageActivity);

        // the app starts again (its memory gone): the saved new password logs in
        app().setLoginUserInfo(new com.mobile.apt.villizine.baseclass.VillizineUserInfo());
        Journeys.launch();
        assertTrue(app().isLogin());
        assertEquals("pwchange", app().getLoginUserInfo().strUserId);
    }

    @Test
    public void aResidentSeesTheMembersOfHisHousehold() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "housemate", "housemate123!");
        openProfile(host);
        click(host, R.id.ly_resident_info);
        host.until("the household list", () -> host.top() instanceof VillizineResidentInfo
                && Screens.shows(host, "두집살림") && Screens.shows(host, "한지붕"));
        assertTrue(host.describe(), Screens.shows(host, "세대주"));
    }

    @Test
    public void aResidentMovesOutAndIsAMemberWithoutAComplexAfterwards() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "moveout", "moveout123!");
        openProfile(host);
        click(host, R.id.ly_apt_moveout);
        host.until("the move-out check", () -> host.top() instanceof VillizineMoveOutConfirmActivity);
        // txtv_confirm starts the move-out. Two dialogs follow: the question, then the completion
        // notice.
        click(host, R.id.txtv_confirm);
        Journeys.pressDialog(host, "전출 신고를 하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        Journeys.pressDialog(host, "전출 처리가 완료되었습니다.", DialogInterface.BUTTON_POSITIVE);
        host.until("the main screen", () -> host.top() instanceof com.mobile.apt.villizine.VillizineMain);
        // After moving out the level is "2". After a relaunch the apt code is "0", which means no
        // complex.
        assertEquals("2", app().getLoginUserInfo().strUserLevel);

        // the app starts again and logs in: the server no longer has him in the complex
        app().setLoginUserInfo(new com.mobile.apt.villizine.baseclass.VillizineUserInfo());
        Journeys.launch();
        assertEquals("moveout", app().getLoginUserInfo().strUserId);
        assertEquals("2", app().getLoginUserInfo().strUserLevel);
        assertEquals("0", app().getLoginUserInfo().strAptCode);
    }

    @Test
    public void aMemberWithdrawsAndCannotLogInAgain() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "quitter", "quitter123!");
        openMyInfo(host);
        click(host, R.id.ly_withdraw);
        host.until("the withdrawal", () -> host.top() instanceof VillizineUserQuitConfirm);
        // The quit button stays disabled until the agreement box is ticked.
        assertFalse("no withdrawal before agreeing", view(host, R.id.btn_quit_member).isEnabled());
        click(host, R.id.chk_agree);
        assertTrue(view(host, R.id.btn_quit_member).isEnabled());
        click(host, R.id.btn_quit_member);
        Journeys.pressDialog(host, "정말로 탈퇴하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        Journeys.pressDialog(host, "탈퇴 처리되엇습니다.", DialogInterface.BUTTON_POSITIVE);
        host.until("the main screen", () -> host.top() instanceof com.mobile.apt.villizine.VillizineMain);
        assertFalse(app().isLogin());

        click(host, R.id.btn_left);
        click(host, R.id.btn_login);
        host.until("the login screen", () -> host.top() instanceof com.mobile.apt.villizine.userinfo.VillizineUserLogin);
        type(host, R.id.edit_userid, "quitter");
        type(host, R.id.edit_userpassword, "quitter123!");
        click(host, R.id.btn_requestlogin);
        // After withdrawal, the same id and password get the withdrawn-account dialog and no
        // login.
        Journeys.pressDialog(host, "해당 계정은 탈퇴 처리된 계정입니다.", DialogInterface.BUTTON_POSITIVE);
        assertFalse(app().isLogin());
    }

    private static String text(AppHost host, int id) {
        return ((android.widget.TextView) view(host, id)).getText().toString();
    }

    @Test
    public void theHouseholdListMasksATenDigitPhoneNumber() throws Exception {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "housemate", "housemate123!");
        openMyInfo(host);
        // "011" plus seven digits gives 10 digits, e.g. 0111234567. substring(6) then takes the
        // last four, 4567, so the list must show 011-****-4567.
        String phone = "011" + (1000000 + new java.util.Random().nextInt(8999999)); // an older 10-digit number
        changePhone(host, phone);

        // Back from my info returns to the profile, where the household list is opened.
        Journeys.back(host);
        host.until("the profile", () -> host.top() instanceof VillizineUserProfile);
        click(host, R.id.ly_resident_info);
        host.until("the household list", () -> host.top() instanceof VillizineResidentInfo
                && Screens.shows(host, "두집살림") && Screens.shows(host, "한지붕"));
        assertTrue(host.describe(), Screens.shows(host, "011-****-" + phone.substring(6)));
    }

    /** From my info, the phone change: the new number, the code sent to it, and back on my info. */
    private static void changePhone(AppHost host, String phone) throws Exception {
        // The code must be read while the certification screen is on top, since the field belongs
        // to that activity. The completion dialog returns to my info.
        click(host, R.id.txtv_change_phone);
        host.until("the certification", () -> host.top() instanceof VillizineUserCertification);
        type(host, R.id.edit_phonenumber, phone);
        click(host, R.id.btn_send_certifycode);
        Screens.await(host, "the code field opens", () -> view(host, R.id.edit_certifycode).isEnabled());
        java.lang.reflect.Field sent = VillizineUserCertification.class.getDeclaredField("m_strSendCertifyCode");
        sent.setAccessible(true);
        type(host, R.id.edit_certifycode, (String) sent.get(host.top()));
        click(host, R.id.btn_certifynext);
        Journeys.pressDialog(host, "휴대폰번호 변경이 완료되었습니다.", DialogInterface.BUTTON_POSITIVE);
        host.until("back on my info", () -> host.top() instanceof MyInfoManageActivity);
    }

    private static void openMyInfo(AppHost host) {
        openProfile(host);
        click(host, R.id.ly_my_info);
        host.until("my info", () -> host.top() instanceof MyInfoManageActivity);
    }

    private static void openProfile(AppHost host) {
        click(host, R.id.btn_left);
        click(host, R.id.ly_user_profile);
        host.until("the profile", () -> host.top() instanceof VillizineUserProfile);
    }

    /** A camera app on the device answers ACTION_IMAGE_CAPTURE. */
    private static void installCamera() {
        // The package and class names only make the entry resolvable. No such activity runs, since
        // the test answers the capture itself.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    private static byte[] png() {
        // Makes a 64x48 PNG of one colour. PNG is lossless, so the quality argument of 100 has no
        // effect.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static byte[] download(String url) throws Exception {
        // Reads the whole response with URL.openStream. A failed request throws, which fails the
        // test.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
