/*
 * Drives the visiting pet-sitter service end to end under Robolectric through the AppHost helpers.
 * petCare logs in and opens the start page. myPets walks through the notes, the agreement, the pet
 * type and the contact form to the pet list, and myDogs fixes that walk to the dog type and the
 * dog 초코. Booking tests then pick days, a care length and a start time, fill in the other
 * information and pay, after calling paymentServicePays with the total shown. myBookings opens the
 * booking history once a row in the wanted state is listed, so the review, cancel and diary tests
 * depend on the account already holding bookings in those states.
 */
package com.mobile.apt.villizine.partner;

import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.partner.PartnerReservationJobsTest.paymentServicePays;
import static com.mobile.apt.villizine.partner.PartnerSteps.clickIn;
import static com.mobile.apt.villizine.partner.PartnerSteps.firstOpenDay;
import static com.mobile.apt.villizine.partner.PartnerSteps.hasRow;
import static com.mobile.apt.villizine.partner.PartnerSteps.row;
import static com.mobile.apt.villizine.partner.PartnerSteps.service;
import static com.mobile.apt.villizine.partner.PartnerSteps.tapDay;
import static com.mobile.apt.villizine.partner.PartnerSteps.tapInCard;
import static com.mobile.apt.villizine.partner.PartnerSteps.pick;
import static com.mobile.apt.villizine.partner.PartnerSteps.tapInRow;
import static com.mobile.apt.villizine.partner.PartnerSteps.text;
import static com.mobile.apt.villizine.partner.PartnerSteps.texts;
import static com.mobile.apt.villizine.partner.PartnerSteps.toast;
import static com.mobile.apt.villizine.partner.PartnerSteps.typeIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.RatingBar;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.pefam.view.activity.ForcatRegisterCat;
import com.mobile.apt.villizine.pefam.view.activity.PefamDailyReportDetail;
import com.mobile.apt.villizine.pefam.view.activity.PefamDailyReportList;
import com.mobile.apt.villizine.pefam.view.activity.PefamDogDetail;
import com.mobile.apt.villizine.pefam.view.activity.PefamOtherInfo;
import com.mobile.apt.villizine.pefam.view.activity.PefamPetSelect;
import com.mobile.apt.villizine.pefam.view.activity.PefamPetTypeSelect;
import com.mobile.apt.villizine.pefam.view.activity.PefamPrecautions;
import com.mobile.apt.villizine.pefam.view.activity.PefamRecipientInfo;
import com.mobile.apt.villizine.pefam.view.activity.PefamRegisterDog;
import com.mobile.apt.villizine.pefam.view.activity.PefamReservationCancel;
import com.mobile.apt.villizine.pefam.view.activity.PefamReservationDetail;
import com.mobile.apt.villizine.pefam.view.activity.PefamReservationList;
import com.mobile.apt.villizine.pefam.view.activity.PefamReservationRequestSummary;
import com.mobile.apt.villizine.pefam.view.activity.PefamSelectBreed;
import com.mobile.apt.villizine.pefam.view.activity.PefamSelectSchedule;
import com.mobile.apt.villizine.pefam.view.activity.PefamSelectStartTime;
import com.mobile.apt.villizine.pefam.view.activity.PefamStartPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** Jobs of the pet care service (menu 42): book a sitter for my dog, my pets, my bookings. */
@RunWith(RobolectricTestRunner.class)
public class PetCareJobsTest {

    /**
     * Logs in as the resident account, opens the pet care service and waits for PefamStartPage, so
     * every caller starts from the service's page.
     */
    static AppHost petCare() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "resident", "resident123!");
        service(host, "펫케어");
        host.until("the pet care service", () -> host.top() instanceof PefamStartPage);
        return host;
    }

    /** From the service's page through the notes, the dog type and the contact to my dogs. */
    static void myDogs(AppHost host) {
        myPets(host, R.id.container_dogtype, "초코");
    }

    /**
     * type is the id of the pet-type container to tap (dog or cat). pet is a name that must
     * already appear in the list, and it serves as the sign that the list has loaded. The wait for
     * a non-empty visit address makes sure the contact form is filled from the account before next
     * is pressed.
     */
    static void myPets(AppHost host, int type, String pet) {
        click(host, R.id.btn_request_visitcare);
        host.until("the notes", () -> host.top() instanceof PefamPrecautions);
        click(host, R.id.chb_agree);
        click(host, R.id.btn_next);
        host.until("the pet types", () -> host.top() instanceof PefamPetTypeSelect);
        click(host, type);
        host.until("my contact", () -> host.top() instanceof PefamRecipientInfo && text(host, R.id.edit_visitaddress).length() > 0);
        click(host, R.id.btn_next);
        host.until("my pets", () -> host.top() instanceof PefamPetSelect && texts(host).contains(pet));
    }

    @Test
    public void bookASitterForMyDogOnTwoDays() {
        AppHost host = petCare();
        myDogs(host);
        // Checks the select box on 초코's card only, so the request covers that one dog.
        tapInCard(host, R.id.rv_pet_list, "초코", R.id.chb_select_pet);
        click(host, R.id.btn_request_visitcare);
        host.until("the schedule", () -> host.top() instanceof PefamSelectSchedule);
        // Picks two open days, searching for the second from the day after the first. With
        // 60-minute care starting at 10:00, the summary shows 2 days and 60,000 won, twice the
        // 30,000 that payOnlyAfterAgreeing pays for a single day.
        LocalDate first = firstOpenDay(host, R.id.mcv_visitterm, LocalDate.now());
        tapDay(host, R.id.mcv_visitterm, first);
        tapDay(host, R.id.mcv_visitterm, firstOpenDay(host, R.id.mcv_visitterm, first.plusDays(1)));
        click(host, R.id.btn_caretime60);
        click(host, R.id.container_select_visittime);
        host.until("the start times", () -> host.top() instanceof PefamSelectStartTime);
        tapInCard(host, R.id.rv_am, "10:00", R.id.container);
        click(host, R.id.btn_next);
        host.until("the other information", () -> host.top() instanceof PefamOtherInfo);
        click(host, R.id.chb_cctv_yes);
        Journeys.type(host, R.id.edit_requestedterm, "산책 부탁드려요");
        click(host, R.id.btn_next);
        host.until("the summary", () -> host.top() instanceof PefamReservationRequestSummary && texts(host).contains("60,000원"));
        assertTrue(host.describe(), texts(host).contains("총 2일"));

        // The agreement box must be checked before the request button acts; payOnlyAfterAgreeing
        // checks the case without it.
        click(host, R.id.chb_agree);
        paymentServicePays(60000);
        click(host, R.id.btn_request_paymentandmatching);
        host.until("the booking", () -> host.top() instanceof PefamReservationDetail && texts(host).contains("10:00 ~ 11:00"));
        // The 60-minute choice from 10:00 gives the 10:00 ~ 11:00 slot. No sitter is assigned yet,
        // so the name field shows the waiting text.
        assertEquals("펫시터 매칭을 기다리는중...", text(host, R.id.txtv_petsitter_name));
    }

    @Test
    public void registerEditAndDeleteADog() throws Exception {
        AppHost host = petCare();
        myDogs(host);
        click(host, R.id.btn_add_pet);
        host.until("the dog form", () -> host.top() instanceof PefamRegisterDog);
        // The form checks the agreement first and the photo second. Each refusal shows its own
        // toast and keeps the form open.
        click(host, R.id.btn_register_dog);
        assertEquals("동의하기에 체크해주세요!", toast());
        click(host, R.id.chb_agree);
        click(host, R.id.btn_register_dog);
        assertEquals("반려견의 사진을 추가해주세요!", toast());

        click(host, R.id.imv_add_pet_image);
        Journeys.pickPictures(host, "dog.jpg");
        // The name gets a suffix of System.nanoTime() % 1000, for example 보리417, so a rerun
        // usually registers a name the account does not hold yet.
        String name = "보리" + System.nanoTime() % 1000;
        Journeys.type(host, R.id.edit_name, name);
        Journeys.type(host, R.id.edit_birthday, "20230105");
        click(host, R.id.edit_breed);
        host.until("the breeds", () -> host.top() instanceof PefamSelectBreed && texts(host).contains("진돗개"));
        tapInCard(host, R.id.rv_breed, "진돗개", R.id.container);
        // The breed picker returns its choice into the same form's breed field, which is why the
        // wait checks both the screen and the field.
        host.until("the breed picked", () -> host.top() instanceof PefamRegisterDog && text(host, R.id.edit_breed).equals("진돗개"));
        click(host, R.id.btn_register_dog);
        host.until("my dogs", () -> host.top() instanceof PefamPetSelect && texts(host).contains(name));
        assertEquals("반려견이 성공적으로 등록되었습니다!", toast());

        tapInCard(host, R.id.rv_pet_list, name, R.id.btn_detail);
        host.until("the dog's detail", () -> host.top() instanceof PefamDogDetail && text(host, R.id.edit_name).equals(name));
        assertEquals("진돗개", text(host, R.id.edit_breed));
        Journeys.type(host, R.id.edit_notes, "낯을 가려요");
        click(host, R.id.btn_edit_dog);
        // Editing asks for confirmation. The wait is on the toast because the detail screen stays
        // on top afterwards, and the notes field must still hold the new text.
        Journeys.pressDialog(host, "반려견 정보를 수정하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        host.until("the dog updated", () -> "반려견이 성공적으로 업데이트 되었습니다!".equals(toast()));
        host.until("the notes kept", () -> text(host, R.id.edit_notes).equals("낯을 가려요"));

        click(host, R.id.btn_delete_dog);
        // Deleting asks for confirmation and returns to the pet list. The last wait covers the
        // list dropping the deleted name after it reloads.
        Journeys.pressDialog(host, "반려견 정보를 정말로 삭제하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        host.until("back on my dogs", () -> host.top() instanceof PefamPetSelect);
        assertEquals("반려견이 성공적으로 삭제되었습니다!", toast());
        host.until("the dog gone", () -> !texts(host).contains(name));
    }

    @Test
    public void registerACat() throws Exception {
        AppHost host = petCare();
        myPets(host, R.id.container_cattype, "나비");
        click(host, R.id.btn_add_pet);
        host.until("the cat form", () -> host.top() instanceof ForcatRegisterCat);
        click(host, R.id.chb_agree);
        click(host, R.id.btn_register_cat);
        // After only the agreement, the cat form refuses with a single toast asking for the
        // required information.
        assertEquals("필수 정보를 입력해주세요!", toast());

        click(host, R.id.imv_add_pet_image);
        Journeys.pickPictures(host, "dog.jpg");
        String name = "까미" + System.nanoTime() % 1000;
        Journeys.type(host, R.id.edit_name, name);
        Journeys.type(host, R.id.edit_birthday, "20220310");
        click(host, R.id.edit_breed);
        host.until("the breeds", () -> host.top() instanceof PefamSelectBreed && texts(host).contains("페르시안"));
        tapInCard(host, R.id.rv_breed, "페르시안", R.id.container);
        host.until("the breed picked", () -> host.top() instanceof ForcatRegisterCat && text(host, R.id.edit_breed).equals("페르시안"));
        click(host, R.id.btn_register_cat);
        host.until("my cats", () -> host.top() instanceof PefamPetSelect && texts(host).contains(name));
        assertEquals("반려묘가 성공적으로 등록되었습니다!", toast());
    }

    /** My dog's bookings, once the one showing the state is listed. */
    static AppHost myBookings(String state) {
        // state is a status text that a booking row must show. The wait covers the rows loading
        // after the list screen opens.
        AppHost host = petCare();
        click(host, R.id.btn_reservation_history);
        host.until("my dog's bookings", () -> host.top() instanceof PefamReservationList
                && hasRow(host, R.id.pulltorefresh_listview_reservation, state));
        return host;
    }

    @Test
    public void reviewAFinishedBooking() {
        AppHost host = myBookings("돌봄 종료");
        // Taps the review link on a finished booking. The review dialog first refuses an empty
        // text with a toast and stays open.
        tapInRow(host, R.id.pulltorefresh_listview_reservation, "돌봄 종료", R.id.txtv_review);
        clickIn(host, R.id.btn_enroll_review);
        assertEquals("후기 내용을 작성해주세요!", toast());

        ((RatingBar) Journeys.dialog().findViewById(R.id.ratingbar)).setRating(5f);
        // The rating is set straight on the dialog's rating bar before the text is typed. After
        // submitting, the row must show the reviewed state, and no finished row may remain.
        typeIn(host, R.id.edit_contents, "초코가 즐거워했어요.");
        clickIn(host, R.id.btn_enroll_review);
        host.until("the booking reviewed", () -> hasRow(host, R.id.pulltorefresh_listview_reservation, "리뷰 작성 완료"));
        assertFalse(hasRow(host, R.id.pulltorefresh_listview_reservation, "돌봄 종료"));
    }

    /** The service's review list (no screen holds it yet; here over the service's page) loads its first page and stops its progress. */
    @Test
    public void theReviewListLoadsThePetCareReviews() {
        AppHost host = petCare();
        // Adds the review list fragment over the start page's content. commitNow runs the
        // transaction at once, so getView is available straight away, and loading counts as done
        // when the progress bar is GONE.
        PefamStartPage page = (PefamStartPage) host.top();
        com.mobile.apt.villizine.pefam.view.fragment.PefamReviewList list = com.mobile.apt.villizine.pefam.view.fragment.PefamReviewList.newInstance();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        host.until("the reviews loaded", () -> list.getView().findViewById(R.id.progressbar).getVisibility() == android.view.View.GONE);

        com.handmark.pulltorefresh.library.PullToRefreshListView rows = list.getView().findViewById(R.id.pulltorefresh_listview_review);
        assertFalse(rows.isRefreshing());
        // Looks through the page's fragments for the shared partner review fragment's list; if
        // there is more than one, the last match wins.
        android.widget.ListView tab = null; // the service's review tab
        for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.mobile.apt.villizine.partner.view.CommonPartnerReviewFragment) {
                tab = ((com.handmark.pulltorefresh.library.PullToRefreshListView) f.getView().findViewById(R.id.pulltorefresh_listview_review)).getRefreshableView();
            }
        }
        // Both lists must hold the same number of rows, tying the new fragment's first page to
        // what the page's own review tab shows.
        assertEquals(tab.getAdapter().getCount(), rows.getRefreshableView().getAdapter().getCount());
    }

    @Test
    public void cancelAnAcceptedBooking() {
        // Takes an accepted booking in the 11:00 ~ 12:00 slot. Its cancel screen must show the
        // 30,000 amount.
        AppHost host = myBookings("예약 수락");
        tapInRow(host, R.id.pulltorefresh_listview_reservation, "예약 수락", R.id.container_reservationpreview);
        host.until("the booking", () -> host.top() instanceof PefamReservationDetail && texts(host).contains("11:00 ~ 12:00"));
        click(host, R.id.btn_cancel_reservation);
        host.until("the cancel screen", () -> host.top() instanceof PefamReservationCancel && texts(host).contains("30,000원"));
        click(host, R.id.btn_cancel_reservation);
        // Cancelling without a reason shows a toast and stays. The first entry of CANCEL_REASONS
        // is then picked, and the booking moves to the cancelled state.
        assertEquals("취소사유를 선택해주세요!", toast());

        click(host, R.id.container_select_cancelreason);
        pick(host, com.mobile.apt.villizine.pefam.util.PefamUtil.CANCEL_REASONS[0]);
        click(host, R.id.btn_cancel_reservation);
        host.until("my bookings again", () -> host.top() instanceof PefamReservationList
                && hasRow(host, R.id.pulltorefresh_listview_reservation, "예약 취소"));
        assertEquals("예약 건이 정상적으로 취소되었습니다.", toast());
        assertFalse(hasRow(host, R.id.pulltorefresh_listview_reservation, "예약 수락"));
    }

    @Test
    public void readTheCareDiaryOfABooking() {
        // Takes a booking in the ready state and opens its care diaries. The entry by 김시터 shows
        // the walk and the toilet cleanup of that day.
        AppHost host = myBookings("예약 준비");
        tapInRow(host, R.id.pulltorefresh_listview_reservation, "예약 준비", R.id.container_reservationpreview);
        host.until("the booking", () -> host.top() instanceof PefamReservationDetail && texts(host).contains("14:00 ~ 15:00"));
        click(host, R.id.btn_dailyreport);
        host.until("the diaries", () -> host.top() instanceof PefamDailyReportList && texts(host).contains("김시터"));
        tapInCard(host, R.id.rv_dailyreport, "김시터", R.id.container);
        host.until("the diary of the day", () -> host.top() instanceof PefamDailyReportDetail && texts(host).contains("30분 산책했어요"));
        assertTrue(host.describe(), texts(host).contains("배변 정리"));
    }

    /** A tap of a finger: the view takes it only when it is clickable, as on a device. */
    static void touch(AppHost host, android.view.View v) {
        // Brings the view within reach, then dispatches a down event and an up event at (1,1), 50
        // ms apart, to the view itself. It settles afterwards so any screen change the tap causes
        // has run before the caller checks.
        Journeys.reach(host, v);
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        host.settle();
    }

    @Test
    public void payOnlyAfterAgreeing() {
        AppHost host = petCare();
        myDogs(host);
        tapInCard(host, R.id.rv_pet_list, "초코", R.id.chb_select_pet);
        click(host, R.id.btn_request_visitcare);
        host.until("the schedule", () -> host.top() instanceof PefamSelectSchedule);
        tapDay(host, R.id.mcv_visitterm, firstOpenDay(host, R.id.mcv_visitterm, LocalDate.now()));
        click(host, R.id.btn_caretime60);
        click(host, R.id.container_select_visittime);
        host.until("the start times", () -> host.top() instanceof PefamSelectStartTime);
        tapInCard(host, R.id.rv_am, "10:00", R.id.container);
        click(host, R.id.btn_next);
        host.until("the other information", () -> host.top() instanceof PefamOtherInfo);
        click(host, R.id.chb_cctv_yes);
        click(host, R.id.btn_next);
        host.until("the summary", () -> host.top() instanceof PefamReservationRequestSummary && texts(host).contains("30,000원"));

        // Payment is already set up, yet the first tap, made before the agreement, leaves the
        // summary on top. Only after the box is checked does the same tap lead to the booking.
        paymentServicePays(30000);
        touch(host, Journeys.view(host, R.id.btn_request_paymentandmatching));
        assertTrue(host.describe(), host.top() instanceof PefamReservationRequestSummary);
        click(host, R.id.chb_agree);
        touch(host, Journeys.view(host, R.id.btn_request_paymentandmatching));
        host.until("the booking", () -> host.top() instanceof PefamReservationDetail && texts(host).contains("10:00 ~ 11:00"));
    }

    @Test
    public void callAboutPetCare() {
        AppHost host = petCare();
        // The contact button must open a dialog that offers the booking consultation entry.
        click(host, R.id.btn_contact);
        assertTrue(host.describe(), Journeys.dialog() != null && Journeys.dialogTexts().contains("예약관련 상담"));
    }

    /** The form of a new pet, filled in with a picture, the name, the birthday and the breed. */
    static void fillIn(AppHost host, String name, String birthday, String breed) throws Exception {
        // Checks the agreement first, then adds a picture, the name and the birthday. The form's
        // class is noted before the breed picker opens, so the wait can check that the same dog or
        // cat form comes back with the breed filled in.
        click(host, R.id.chb_agree);
        click(host, R.id.imv_add_pet_image);
        Journeys.pickPictures(host, "dog.jpg");
        Journeys.type(host, R.id.edit_name, name);
        Journeys.type(host, R.id.edit_birthday, birthday);
        Class<?> form = host.top().getClass();
        click(host, R.id.edit_breed);
        host.until("the breeds", () -> host.top() instanceof PefamSelectBreed && texts(host).contains(breed));
        tapInCard(host, R.id.rv_breed, breed, R.id.container);
        host.until("the breed picked", () -> form.isInstance(host.top()) && text(host, R.id.edit_breed).equals(breed));
    }

    @Test
    public void registerADogUnderAnotherNameAfterTheFirstIsTaken() throws Exception {
        AppHost host = petCare();
        myDogs(host);
        click(host, R.id.btn_add_pet);
        host.until("the dog form", () -> host.top() instanceof PefamRegisterDog);
        // 초코 is already one of the account's dogs, so registering it brings up the duplicate-name
        // dialog. After confirming, only the name is changed and the rest of the filled form
        // registers as it is.
        fillIn(host, "초코", "20230105", "진돗개");
        click(host, R.id.btn_register_dog);
        host.until("the name taken", () -> Journeys.dialog() != null && String.join("", Journeys.dialogTexts()).contains("같은 이름의 반려견이 이미 존재합니다!"));
        Journeys.pressDialog(host, "같은 이름의 반려견이 이미 존재합니다!", DialogInterface.BUTTON_POSITIVE);

        String name = "보리" + System.nanoTime() % 1000;
        Journeys.type(host, R.id.edit_name, name);
        click(host, R.id.btn_register_dog);
        host.until("my dogs", () -> host.top() instanceof PefamPetSelect && texts(host).contains(name));
        assertEquals("반려견이 성공적으로 등록되었습니다!", toast());
    }

    @Test
    public void registerACatUnderAnotherNameAfterTheFirstIsTaken() throws Exception {
        AppHost host = petCare();
        myPets(host, R.id.container_cattype, "나비");
        click(host, R.id.btn_add_pet);
        host.until("the cat form", () -> host.top() instanceof ForcatRegisterCat);
        // 나비 is already one of the account's cats, so this follows the same path as the dog case:
        // the duplicate dialog first, then a new name on the same form.
        fillIn(host, "나비", "20220310", "페르시안");
        click(host, R.id.btn_register_cat);
        host.until("the name taken", () -> Journeys.dialog() != null && String.join("", Journeys.dialogTexts()).contains("같은 이름의 반려묘가 이미 존재합니다!"));
        Journeys.pressDialog(host, "같은 이름의 반려묘가 이미 존재합니다!", DialogInterface.BUTTON_POSITIVE);

        String name = "까미" + System.nanoTime() % 1000;
        Journeys.type(host, R.id.edit_name, name);
        click(host, R.id.btn_register_cat);
        host.until("my cats", () -> host.top() instanceof PefamPetSelect && texts(host).contains(name));
        assertEquals("반려묘가 성공적으로 등록되었습니다!", toast());
    }
}
