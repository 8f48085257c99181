/*
 * Walks through both customer-service areas: questions to the app operator from the side menu, and
 * questions to the complex office. It covers asking with or without a photo, reading and writing
 * answers, editing, deleting, a failed load, and the question-kind spinner adapter. The static
 * helpers are shared with BoardRulesTest. myQuestions and aptQuestions look up the two lists,
 * openMyQuestions and openAptQuestions navigate and wait for a given row, openAptQuestion opens
 * one office question, and askOffice sends one through the office's dialog. New question and
 * answer texts end in System.nanoTime, so each run's entry can be told apart from data already on
 * the server.
 */
package com.mobile.apt.villizine.board;

import static com.mobile.apt.villizine.Journeys.back;
import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.Journeys.pressDialog;
import static com.mobile.apt.villizine.Journeys.type;
import static com.mobile.apt.villizine.Journeys.view;
import static com.mobile.apt.villizine.board.BoardSteps.rowOf;
import static com.mobile.apt.villizine.board.BoardSteps.tapRow;
import static com.mobile.apt.villizine.board.BoardSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.Spinner;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.csnotice.VillizineCSNoticeMain;
import com.mobile.apt.villizine.csnotice.VillizineCSNoticeMyQuestionDetail;
import com.mobile.apt.villizine.csnotice.VillizineCSNoticeAptMain;
import com.mobile.apt.villizine.csnotice.VillizineCSNoticeAptMyQuestionDetail;
import com.mobile.apt.villizine.csnotice.QuestionKind;
import com.mobile.apt.villizine.csnotice.VillizineCSNoticeInfo;
import com.mobile.apt.villizine.csnotice.VillizineCSNoticeQuestionKindSpinnerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Customer service: Villizine's, the complex office's; the answers. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceJobsTest {

    static ListView myQuestions(AppHost host) {
        return view(host, R.id.listview_my_question);
    }

    /** Side menu 빌리진아이 고객센터, then the "my questions" tab until it shows the question. */
    static void openMyQuestions(AppHost host, String question) {
        click(host, R.id.btn_left);
        click(host, R.id.btn_csnotice);
        host.until("customer service", () -> host.top() instanceof VillizineCSNoticeMain);
        click(host, R.id.btn_my_question_list);
        // The wait keys on the question's text, so the caller must pass a question that is on the
        // list. A null question never matches a row.
        host.until("my questions with " + question, () -> rowOf(myQuestions(host), question) >= 0);
    }

    @Test
    public void aResidentAsksVillizineWithAPhoto() throws Exception {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "resident", "resident123!");
        click(host, R.id.btn_left);
        click(host, R.id.btn_csnotice);
        host.until("customer service", () -> host.top() instanceof VillizineCSNoticeMain);
        // The nanoTime suffix makes the text unique, so the row matched below is this run's
        // question and not an older one.
        String question = "알림 소리를 바꾸고 싶어요 " + System.nanoTime();

        // Spinner position 0 is selected before the text is typed.
        Journeys.reach(host, (Spinner) view(host, R.id.spinner_question_kind)).setSelection(0);
        type(host, R.id.edt_question_content, question);
        // takePhoto is handed the tap on the camera area, and the resulting photo becomes the
        // question's attachment.
        BoardSteps.takePhoto(host, () -> Journeys.tap(host, view(host, R.id.ly_camera)));
        click(host, R.id.btn_insert_question);
        // Two dialogs follow in order, the send confirmation and then the receipt notice, and each
        // takes the positive button.
        pressDialog(host, "문의를 보내시겠어요?", DialogInterface.BUTTON_POSITIVE);
        pressDialog(host, "문의가 접수되었습니다.", DialogInterface.BUTTON_POSITIVE);
        host.until("the question in my questions", () -> rowOf(myQuestions(host), question) >= 0);

        tapRow(host, myQuestions(host), question);
        host.until("the question", () -> host.top() instanceof VillizineCSNoticeMyQuestionDetail && question.equals(text(view(host, R.id.txtv_question_contents))));
        // The texts of the attachment area must name a .jpg file, which is the photo taken above.
        assertTrue(host.describe(), AppHost.texts(view(host, R.id.ly_userfileinfo)).toString().contains(".jpg"));
    }

    @Test
    public void aResidentReadsTheAnswerAndDeletesHisQuestion() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "resident", "resident123!");
        openMyQuestions(host, "로그인이 자주 풀려요.");

        tapRow(host, myQuestions(host), "로그인이 자주 풀려요.");
        host.until("the answer", () -> host.top() instanceof VillizineCSNoticeMyQuestionDetail && "자동 로그인을 켜 주세요.".equals(text(view(host, R.id.txtv_answer_contents))));
        // This seeded question has a text-file attachment, and its name must be shown.
        assertEquals("화면.txt", text(view(host, R.id.txtv_file_name)));
        // For the question's author, btn_etc2 leads to deletion. For the administrator and the
        // office in the tests below, it opens the answer editor.
        click(host, R.id.btn_etc2);
        pressDialog(host, "문의글을 삭제하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        pressDialog(host, "삭제되었습니다.", DialogInterface.BUTTON_POSITIVE);
        // After deletion the customer-service screen must be back on top, with the row gone.
        host.until("gone from my questions", () -> host.top() instanceof VillizineCSNoticeMain && rowOf(myQuestions(host), "로그인이 자주 풀려요.") < 0);
    }

    @Test
    public void theSysadminAnswersAQuestion() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "sysadmin", "admin123!");
        openMyQuestions(host, "앱이 자주 멈춰요.");
        String answer = "최신 버전으로 업데이트해 주세요. " + System.nanoTime();

        tapRow(host, myQuestions(host), "앱이 자주 멈춰요.");
        host.until("the question", () -> host.top() instanceof VillizineCSNoticeMyQuestionDetail && "앱이 자주 멈춰요.".equals(text(view(host, R.id.txtv_question_contents))));
        click(host, R.id.btn_etc2);
        type(host, R.id.edit_answer_content, answer);
        click(host, R.id.btn_update_answer);
        pressDialog(host, "답변을 등록하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        pressDialog(host, "답변이 등록되었습니다.", DialogInterface.BUTTON_POSITIVE);
        // The shown answer must equal the unique text, which proves this run's answer was saved
        // and reloaded.
        host.until("the answer shown", () -> answer.equals(text(view(host, R.id.txtv_answer_contents))));
    }

    static ListView aptQuestions(AppHost host) {
        // The office list is wrapped in a pull-to-refresh view, and rows are read from the
        // ListView inside it.
        return ((com.handmark.pulltorefresh.library.PullToRefreshListView) view(host, R.id.pulltorefresh_listview_csnotice)).getRefreshableView();
    }

    /** Side menu 우리아파트 고객센터: the complex's questions. */
    static void openAptQuestions(AppHost host, String question) {
        click(host, R.id.btn_left);
        click(host, R.id.btn_csnotice_apt);
        // With a null question the wait checks only the screen type. Otherwise it also waits for
        // that row.
        host.until("the office's customer service with " + question, () -> host.top() instanceof VillizineCSNoticeAptMain && (question == null || rowOf(aptQuestions(host), question) >= 0));
    }

    static void openAptQuestion(AppHost host, String question) {
        tapRow(host, aptQuestions(host), question);
        // The wait checks the question text as well as the screen type, so the detail's data has
        // loaded and not just the activity.
        host.until("the question", () -> host.top() instanceof VillizineCSNoticeAptMyQuestionDetail && question.equals(text(view(host, R.id.txtv_question_contents))));
    }

    /** Sends the office a question of the first kind, with a photo from the camera or none, and waits for it on the list. */
    static void askOffice(AppHost host, String question, boolean withPhoto) throws Exception {
        click(host, R.id.btn_csnotice_question);
        android.app.Dialog sheet = Journeys.dialog();
        // Position 1 is selected in the sheet's spinner, and the text goes into the sheet's
        // edt_dogbeauty_question field.
        Journeys.reach(host, (Spinner) sheet.findViewById(R.id.spinner_question_kind)).setSelection(1);
        Journeys.reach(host, (android.widget.TextView) sheet.findViewById(R.id.edt_dogbeauty_question)).setText(question);
        // Without a photo the camera area is never tapped, so no attachment should be sent.
        if (withPhoto) {
            BoardSteps.takePhoto(host, () -> Journeys.tap(host, sheet.findViewById(R.id.ly_camera)));
        }
        Journeys.tap(host, sheet.findViewById(R.id.resistration_button));
        pressDialog(host, "문의를 보내시겠어요?", DialogInterface.BUTTON_POSITIVE);
        pressDialog(host, "문의가 접수되었습니다.", DialogInterface.BUTTON_POSITIVE);
        // Returning only once the row is listed lets the next askOffice call or openAptQuestion
        // find it.
        host.until("the question on the list", () -> rowOf(aptQuestions(host), question) >= 0);
    }

    @Test
    public void aResidentAsksHisOfficeWithAPhoto() throws Exception {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "resident", "resident123!");
        openAptQuestions(host, "주차장 조명이 어두워요.");
        String question = "엘리베이터 소음이 심해요 " + System.nanoTime();
        askOffice(host, question, true);

        openAptQuestion(host, question);
        // For a question sent with a photo, the file-info area must be visible.
        assertEquals(android.view.View.VISIBLE, view(host, R.id.ly_userfileinfo).getVisibility());
    }

    @Test
    public void aResidentsNextOfficeQuestionWithoutAPhotoHasNoPhoto() throws Exception {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "resident", "resident123!");
        openAptQuestions(host, "주차장 조명이 어두워요.");
        String first = "놀이터 그네가 삐걱거려요 " + System.nanoTime();
        String second = "놀이터 모래를 갈아 주세요 " + System.nanoTime();

        // A photo question comes right before a plain one. The second must not show the first's
        // photo, so its preview area must be gone.
        askOffice(host, first, true);
        askOffice(host, second, false);

        openAptQuestion(host, second);
        assertEquals(android.view.View.GONE, view(host, R.id.ly_preview).getVisibility());
    }

    @Test
    public void aResidentEditsAndDeletesHisOfficeQuestion() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "resident", "resident123!");
        openAptQuestions(host, "분리수거장 청소 부탁드려요.");
        openAptQuestion(host, "분리수거장 청소 부탁드려요.");

        // btn_etc1 asks for confirmation and then opens the same sheet used for asking, where the
        // question text is replaced.
        click(host, R.id.btn_etc1);
        pressDialog(host, "문의글을 수정하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        android.app.Dialog sheet = Journeys.dialog();
        Journeys.reach(host, (android.widget.TextView) sheet.findViewById(R.id.edt_dogbeauty_question)).setText("분리수거장 청소를 매주 해 주세요.");
        Journeys.tap(host, sheet.findViewById(R.id.resistration_button));
        // An edit has its own confirm and done messages, which differ from those for sending.
        pressDialog(host, "문의를 수정 하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        pressDialog(host, "문의가 수정되었습니다.", DialogInterface.BUTTON_POSITIVE);
        host.until("the edited question", () -> "분리수거장 청소를 매주 해 주세요.".equals(text(view(host, R.id.txtv_question_contents))));

        click(host, R.id.btn_etc2);
        pressDialog(host, "문의글을 삭제하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        pressDialog(host, "삭제되었습니다.", DialogInterface.BUTTON_POSITIVE);
        host.until("gone from the list", () -> host.top() instanceof VillizineCSNoticeAptMain && rowOf(aptQuestions(host), "분리수거장 청소를 매주 해 주세요.") < 0);
    }

    @Test
    public void theOfficeAnswersAResidentsQuestion() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "office", "office123!");
        openAptQuestions(host, "주차장 조명이 어두워요.");
        openAptQuestion(host, "주차장 조명이 어두워요.");
        String answer = "조명을 교체했습니다. " + System.nanoTime();

        click(host, R.id.btn_etc2);
        type(host, R.id.edit_answer_content, answer);
        click(host, R.id.btn_update_answer);
        pressDialog(host, "답변을 등록하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        pressDialog(host, "답변이 등록되었습니다.", DialogInterface.BUTTON_POSITIVE);
        // The answer must both equal the new text and be visible.
        host.until("the answer shown", () -> answer.equals(text(view(host, R.id.txtv_answer_contents)))
                && view(host, R.id.txtv_answer_contents).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void backFromAnOfficeQuestionThatCouldNotLoadKeepsItsRow() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "resident", "resident123!");
        openAptQuestions(host, "주차장 조명이 어두워요.");
        // the phone loses Wi-Fi and data; the question opens but cannot load, and the user goes back
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {android.net.ConnectivityManager.TYPE_WIFI, android.net.ConnectivityManager.TYPE_MOBILE}) {
            org.robolectric.Shadows.shadowOf(cm).setNetworkInfo(type, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, android.net.NetworkInfo.State.DISCONNECTED));
        }
        tapRow(host, aptQuestions(host), "주차장 조명이 어두워요.");
        // The detail screen still opens, but it shows the connection toast instead of its
        // question.
        host.until("the question screen without its question", () -> host.top() instanceof VillizineCSNoticeAptMyQuestionDetail
                && "wifi나 데이터 연결 상태를 확인해주세요.".equals(BoardSteps.toast()));
        // Going back must land on the office list with the question's row still present.
        back(host);
        host.until("the list with the question", () -> host.top() instanceof VillizineCSNoticeAptMain
                && rowOf(aptQuestions(host), "주차장 조명이 어두워요.") >= 0);
    }

    @Test
    public void theQuestionKindSpinnerShowsEachKind() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        ArrayList<VillizineCSNoticeInfo> kinds = new ArrayList<>();
        // Builds one info per kind, for indexes 0 up to the size of QuestionKind's comment list.
        for (int kind = 0; kind < QuestionKind.getQuestionKindComments().size(); kind++) {
            VillizineCSNoticeInfo info = new VillizineCSNoticeInfo();
            info.setQuestionKind(kind);
            kinds.add(info);
        }
        Spinner spinner = new Spinner(context);
        VillizineCSNoticeQuestionKindSpinnerAdapter adapter = new VillizineCSNoticeQuestionKindSpinnerAdapter(context, R.layout.layout_spinner_textview_csnotice, kinds);
        spinner.setAdapter(adapter);
        for (int i = 0; i < kinds.size(); i++) {
            // At each position, both the closed spinner view and the drop-down row must show
            // QuestionKind's comment for that index.
            assertEquals(QuestionKind.getComment(i), text(adapter.getView(i, null, spinner)));
            assertEquals(QuestionKind.getComment(i), text(adapter.getDropDownView(i, null, spinner)));
        }
    }
}
