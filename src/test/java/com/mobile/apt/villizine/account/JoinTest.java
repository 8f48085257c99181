/*
 * Robolectric tests of joining. The helpers walk from the main screen through the side menu,
 * login, terms and phone certification to the join form, then fill it and answer the server's
 * dialogs. The code the app sends by SMS is read from the certification activity by reflection, so
 * certification completes without a phone. Random numbers give each run new ids, nicknames and
 * phones, since the form refuses taken ones.
 */
package com.mobile.apt.villizine.account;

import static com.mobile.apt.villizine.Journeys.app;
import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.Journeys.type;
import static com.mobile.apt.villizine.Journeys.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineMain;
import com.mobile.apt.villizine.userinfo.VillizineUserCertification;
import com.mobile.apt.villizine.userinfo.VillizineUserConditionAgree;
import com.mobile.apt.villizine.userinfo.VillizineUserJoin;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.userinfo.VillizineUserSelectApt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

/** Join as a new user (phone certification, resident match), skip to the demo complex. */
@RunWith(RobolectricTestRunner.class)
public class JoinTest {

    private static final Random RANDOM = new Random();

    @Test
    public void aNewUserJoinsAndIsMatchedToTheOfficesResidentList() throws Exception {
        AppHost host = Journeys.launch();
        // This fixed number matches a household on the office's resident list. The join is
        // followed by a dialog naming the householder, then the registration notice, and the user
        // ends at level "3" in unit 102.
        certifyPhone(host, "01099990000");
        type(host, R.id.edit_recommend_usernickname, "길동이");
        String id = fillJoinForm(host);
        Journeys.pressDialog(host, "세대주 : 김영희", DialogInterface.BUTTON_POSITIVE);
        Journeys.pressDialog(host, "입주민으로 등록되셨어요", DialogInterface.BUTTON_POSITIVE);
        host.until("the main screen", () -> host.top() instanceof VillizineMain);

        assertEquals(id, app().getLoginUserInfo().strUserId);
        assertEquals("3", app().getLoginUserInfo().strUserLevel);
        assertEquals("102", app().getLoginUserInfo().strHo);
    }

    @Test
    public void aNewUserTheOfficeDoesNotKnowSkipsToTheDemoComplex() throws Exception {
        AppHost host = Journeys.launch();
        // "0104" plus a number from 1000000 to 9999998 always gives 11 digits, e.g. 01041234567.
        // An unknown number leads to the complex search, where skipping puts the member in demo
        // complex "1".
        certifyPhone(host, "0104" + (1000000 + RANDOM.nextInt(8999999)));
        fillJoinForm(host);
        host.until("the complex search", () -> host.top() instanceof VillizineUserSelectApt);
        click(host, R.id.btn_skip);
        Journeys.pressDialog(host, "가상의 아파트 정보로 보여집니다.", DialogInterface.BUTTON_POSITIVE);
        host.until("the main screen", () -> host.top() instanceof VillizineMain);

        assertTrue(app().isLogin());
        assertEquals("1", app().getCurRequestAptCode());
        assertTrue(host.describe(), Screens.shows(host, "빌리진 가상 아파트"));
    }

    @Test
    public void theCertificationChecksThePhoneAndTheCode() throws Exception {
        AppHost host = Journeys.launch();
        toCertification(host);
        // A number that is too short is refused with a toast before any code is sent.
        type(host, R.id.edit_phonenumber, "0101234");
        click(host, R.id.btn_send_certifycode);
        assertEquals("휴대폰번호를 정확히 입력해주세요.", Screens.toast());

        // a phone a member joined with: the app offers the login instead
        type(host, R.id.edit_phonenumber, "01011112222");
        click(host, R.id.btn_send_certifycode);
        // The negative button declines the offered login and leaves the screen open for the next
        // number.
        Journeys.pressDialog(host, "이 휴대폰 번호로 가입된 계정이 있습니다.", DialogInterface.BUTTON_NEGATIVE);

        type(host, R.id.edit_phonenumber, "0105" + (1000000 + RANDOM.nextInt(8999999)));
        click(host, R.id.btn_send_certifycode);
        Screens.await(host, "the code field opens", () -> view(host, R.id.edit_certifycode).isEnabled());
        String code = sentCode(host);
        // The code typed always differs from the one sent: "1234", or "4321" when "1234" was sent.
        type(host, R.id.edit_certifycode, code.equals("1234") ? "4321" : "1234");
        click(host, R.id.btn_certifynext);
        assertEquals("인증번호가 일치하지 않습니다.\n다시 입력해주세요.", Screens.toast());
        assertTrue(host.top() instanceof VillizineUserCertification);
    }

    @Test
    public void theJoinFormRejectsATakenIdAndUnequalPasswords() throws Exception {
        AppHost host = Journeys.launch();
        certifyPhone(host, "0106" + (1000000 + RANDOM.nextInt(8999999)));
        type(host, R.id.edit_userid, "someone" + RANDOM.nextInt(100000) + "@mail.example");
        type(host, R.id.edit_usernickname, "이웃" + RANDOM.nextInt(100000));
        type(host, R.id.edit_userpassword, "pass1234!");
        // Passwords differing in one character are caught first, with a toast.
        type(host, R.id.edit_userpassword_confirm, "pass1234@");
        click(host, R.id.btn_join);
        assertEquals("비밀번호가 일치하지 않습니다. 다시 입력해주세요.", Screens.toast());

        // An id with a space fails the format rule shown under the id field.
        type(host, R.id.edit_userid, "my id");
        click(host, R.id.btn_join);
        assertTrue(((TextView) view(host, R.id.txtv_isexistuserid)).getText().toString().startsWith("아이디(이메일)은4~50자의"));

        // An id the server already holds gets the taken-id message.
        type(host, R.id.edit_userid, "Newbie2@mail.example");
        click(host, R.id.btn_join);
        assertEquals("이미 사용중인 아이디입니다.", ((TextView) view(host, R.id.txtv_isexistuserid)).getText().toString());

        type(host, R.id.edit_userid, "someone" + RANDOM.nextInt(100000) + "@mail.example");
        // A recommender nickname no member has brings a dialog. The user stays on the join form,
        // not logged in.
        type(host, R.id.edit_recommend_usernickname, "없는이웃" + RANDOM.nextInt(100));
        click(host, R.id.btn_join);
        Journeys.pressDialog(host, "입력하신 별명을 가진 추천인이 존재하지 않습니다.", DialogInterface.BUTTON_POSITIVE);
        assertTrue(host.top() instanceof VillizineUserJoin);
        assertFalse(app().isLogin());
    }

    /**
     * Goes from the main screen through the side menu, login and join link, ticks both terms and
     * agrees. Each until waits for the next activity to be on top.
     */
    private static void toCertification(AppHost host) {
        click(host, R.id.btn_left);
        click(host, R.id.btn_login);
        host.until("the login screen", () -> host.top() instanceof VillizineUserLogin);
        click(host, R.id.txtv_askuserjoin);
        host.until("the terms", () -> host.top() instanceof VillizineUserConditionAgree);
        click(host, R.id.chk_agree1);
        click(host, R.id.chk_agree2);
        click(host, R.id.btn_agree);
        host.until("the certification", () -> host.top() instanceof VillizineUserCertification);
    }

    /** From the start: side menu, login screen, join, terms, phone certification with the code the app sent. */
    private static void certifyPhone(AppHost host, String phone) throws Exception {
        toCertification(host);
        type(host, R.id.edit_phonenumber, phone);
        click(host, R.id.btn_send_certifycode);
        Screens.await(host, "the code field opens", () -> view(host, R.id.edit_certifycode).isEnabled());
        type(host, R.id.edit_certifycode, sentCode(host));
        click(host, R.id.btn_certifynext);
        host.until("the join form", () -> host.top() instanceof VillizineUserJoin);
    }

    /** The code the certification screen generated and sent by SMS (the SMS itself leaves no machine). */
    private static String sentCode(AppHost host) throws Exception {
        // Must run while the certification screen is on top. Field.get on an object of another
        // class throws IllegalArgumentException.
        java.lang.reflect.Field f = VillizineUserCertification.class.getDeclaredField("m_strSendCertifyCode");
        f.setAccessible(true);
        return (String) f.get(host.top());
    }

    /** Fills the join form with a new id and nickname and joins; returns the id. */
    private static String fillJoinForm(AppHost host) {
        // Only the id is returned. The same password twice passes the match check, so joining goes
        // on to the server's answer.
        String id = "new" + RANDOM.nextInt(1000000) + "@mail.example";
        type(host, R.id.edit_userid, id);
        type(host, R.id.edit_usernickname, "이웃" + RANDOM.nextInt(100000));
        type(host, R.id.edit_userpassword, "pass1234!");
        type(host, R.id.edit_userpassword_confirm, "pass1234!");
        click(host, R.id.btn_join);
        return id;
    }
}
