/*
 * Drives the voting screens on a Robolectric host for residents, the office account and the system
 * admin. It covers the vote list, casting a select vote and a yes/no vote, saving the voter's real
 * name, a closed vote's result, saving a signature, the management tabs, a visit vote taken by an
 * officer, confirming paper votes, and which menus each role sees. Login and view lookups (shown,
 * row, tap, text, toast, find) come from HouseholdJobsTest. Each test waits for both the activity
 * type and a known text, because lists and details fill in after their screens open. The tests
 * rely on votes that already exist under fixed titles and states: one ongoing select vote, one
 * ongoing yes/no vote and one closed yes/no vote.
 */
package com.mobile.apt.villizine.household;

import static com.mobile.apt.villizine.Journeys.app;
import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.Journeys.pressDialog;
import static com.mobile.apt.villizine.Journeys.type;
import static com.mobile.apt.villizine.Journeys.view;
import static com.mobile.apt.villizine.household.HouseholdJobsTest.find;
import static com.mobile.apt.villizine.household.HouseholdJobsTest.logIn;
import static com.mobile.apt.villizine.household.HouseholdJobsTest.row;
import static com.mobile.apt.villizine.household.HouseholdJobsTest.shown;
import static com.mobile.apt.villizine.household.HouseholdJobsTest.tap;
import static com.mobile.apt.villizine.household.HouseholdJobsTest.text;
import static com.mobile.apt.villizine.household.HouseholdJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.vote.VillizineVoteConfirmBySign;
import com.mobile.apt.villizine.vote.VillizineVoteManage;
import com.mobile.apt.villizine.vote.VillizineVoteTempDetailTypeSelect;
import com.mobile.apt.villizine.vote.VillizineVoteTempDetailTypeSelectPopupDialogActivity;
import com.mobile.apt.villizine.vote.VillizineVoteTempDetailTypeYesOrNo;
import com.mobile.apt.villizine.vote.VillizineVoteTempFinalResultTypeYesOrNo;
import com.mobile.apt.villizine.vote.VillizineVoteTempList;
import com.mobile.apt.villizine.vote.VillizineVoteTempOfflineConfirm;
import com.mobile.apt.villizine.vote.VillizineVoteTempOfflineConfirmList;
import com.mobile.apt.villizine.vote.VillizineVoteTempUserNamePopupDialogActivity;
import com.mobile.apt.villizine.vote.VillizineVoteTempVisitSearchUser;
import com.mobile.apt.villizine.vote.VillizineVoteTempVisitSignDrawPopupDialogActivity;
import com.mobile.apt.villizine.vote.VillizineVoteTempVisitVotableList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Votes: list, cast, real name, results, signature / management; visit vote, offline confirmation. */
@RunWith(RobolectricTestRunner.class)
public class VoteJobsTest {

    static void openVoteList(AppHost host) {
        click(host, R.id.btn_vote);
        // Waiting for a known vote title as well as the list activity means the list's items have
        // arrived, not just its empty screen.
        host.until("the vote list", () -> host.top() instanceof VillizineVoteTempList && shown(host, "동대표 선출 투표") != null);
    }

    /** The select box of the vote item card titled title. */
    static View selectBox(AppHost host, String title) {
        // Starts from the view showing the title and climbs through its parents until one of them
        // contains a select box. This finds the card the title belongs to, whatever depth the
        // layout nests it at.
        View card = shown(host, title);
        while (card.findViewById(R.id.selectbox_vote_item) == null) {
            card = (View) card.getParent();
        }
        // The box is looked up again from the card that was found.
        return card.findViewById(R.id.selectbox_vote_item);
    }

    /** A finger draws a stroke on the signature pad. */
    static void sign(AppHost host, View pad) {
        Journeys.reach(host, pad);
        // All three events share downTime t and take event times t, t+10 and t+20. The pad
        // therefore gets one gesture: down at (10,10), a move to (60,40), then up at (90,50),
        // which is one drawn stroke.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 50, 0));
    }

    static void signAndSend(AppHost host) {
        // The signature popup opens after the vote or confirm button is clicked, so the helper
        // waits for it before drawing and then presses its positive button to send.
        host.until("the signature pad", () -> host.top() instanceof VillizineVoteTempVisitSignDrawPopupDialogActivity);
        sign(host, view(host, R.id.signView));
        click(host, R.id.btn_dialog_positive);
    }

    @Test
    public void theVoteListShowsTheComplexVotes() {
        AppHost host = logIn("resident", "resident123!");
        openVoteList(host);

        // row climbs from the title to its list row, so the status and date views are read from
        // that vote's own row.
        View card = row(shown(host, "동대표 선출 투표"));
        // The status is compared with the app's string resource, not a literal, so the test
        // follows the app's wording.
        assertEquals(app().getString(R.string.vote_ongoing), ((TextView) card.findViewById(R.id.txtv_vote_status)).getText().toString());
        // The vote period is shown as a range, start and end joined by a tilde.
        assertTrue(((TextView) card.findViewById(R.id.txtv_votedate)).getText().toString().contains("~"));
        View closed = row(shown(host, "주차장 도색 찬반 투표"));
        assertEquals(app().getString(R.string.vote_final_result), ((TextView) closed.findViewById(R.id.txtv_vote_status)).getText().toString());
    }

    @Test
    public void aResidentCastsASelectVote() {
        AppHost host = logIn("resident", "resident123!");
        openVoteList(host);
        tap(host, row(shown(host, "동대표 선출 투표")));
        host.until("the vote with its candidates", () -> host.top() instanceof VillizineVoteTempDetailTypeSelect && shown(host, "이민수") != null);
        // This select vote is limited to heads of household, and the detail states that scope.
        assertEquals("투표 범위 - 세대주만 투표 가능", text(host, R.id.txtv_votetarget_person));

        // the candidate's detail popup
        View card = shown(host, "이민수");
        // Climbs from the candidate's name to the card that holds its detail button, as selectBox
        // does for the select box.
        while (card.findViewById(R.id.btn_UserDetail) == null) {
            card = (View) card.getParent();
        }
        tap(host, card.findViewById(R.id.btn_UserDetail));
        host.until("the candidate popup", () -> host.top() instanceof VillizineVoteTempDetailTypeSelectPopupDialogActivity);
        assertTrue(host.describe(), shown(host, "101동 5년 거주") != null);
        // Back closes the popup and returns to the vote detail.
        Journeys.back(host);

        tap(host, selectBox(host, "김철수"));
        click(host, R.id.btn_vote);
        pressDialog(host, "선택한 항목으로 투표하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        host.until("back on the list", () -> host.top() instanceof VillizineVoteTempList);
        // Confirming the vote returns to the list and leaves a completion toast.
        assertEquals("투표가 완료되었습니다.", toast());

        tap(host, row(shown(host, "동대표 선출 투표")));
        host.until("the vote again", () -> host.top() instanceof VillizineVoteTempDetailTypeSelect && shown(host, "이미 투표에 참여했습니다") != null);
        // On reopening, the detail says the user already voted and the vote button is GONE, so a
        // second vote cannot be cast.
        assertEquals(View.GONE, view(host, R.id.btn_vote).getVisibility());
    }

    @Test
    public void aYesOrNoVoteTakesOneAnswerAndAsksForOne() {
        AppHost host = logIn("resident", "resident123!");
        openVoteList(host);
        tap(host, row(shown(host, "놀이터 리모델링 찬반 투표")));
        host.until("the yes/no vote", () -> host.top() instanceof VillizineVoteTempDetailTypeYesOrNo && shown(host, "반대") != null);

        // nothing chosen yet: the screen asks for one
        click(host, R.id.btn_vote);
        pressDialog(host, "1개 항목을 선택해주세요.", DialogInterface.BUTTON_POSITIVE);

        // Tapping the second answer after the first leaves only the second checked, as the next
        // two asserts prove; the yes/no vote takes a single answer.
        tap(host, selectBox(host, "찬성"));
        tap(host, selectBox(host, "반대"));
        assertTrue(((com.mobile.apt.villizine.util.VillizineSelectBox) selectBox(host, "반대")).getCheck());
        assertTrue(!((com.mobile.apt.villizine.util.VillizineSelectBox) selectBox(host, "찬성")).getCheck());
        click(host, R.id.btn_vote);
        pressDialog(host, "선택한 항목으로 투표하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        host.until("voted", () -> host.top() instanceof VillizineVoteTempList && "투표가 완료되었습니다.".equals(toast()));
    }

    @Test
    public void theRealNameForVotingIsSaved() {
        AppHost host = logIn("office", "office123!");
        // The name ends with a Hangul syllable '가' plus nanoTime % 100, one of 100 syllables. A
        // remainder of 3 gives the fourth syllable after '가', so reruns are likely to save a name
        // different from the last.
        String name = "김관리" + (char) ('가' + System.nanoTime() % 100);
        // The name popup is started directly with an Intent, without going through a vote.
        host.start(new Intent(app(), VillizineVoteTempUserNamePopupDialogActivity.class));
        // Confirming with the field still empty shows a toast asking for the voter's name.
        click(host, R.id.btn_dialog_positive);
        assertEquals("투표자 성함을 입력해주세요.", toast());

        // The name is padded with spaces; the assert below expects it saved without them, in the
        // logged-in user's info.
        Journeys.reach(host, nameField(host)).setText(" " + name + " ");
        click(host, R.id.btn_dialog_positive);
        host.until("the popup closed", () -> !(host.top() instanceof VillizineVoteTempUserNamePopupDialogActivity));
        assertEquals(name, app().getLoginUserInfo().strUserName);
    }

    /** The name field the popup builds in code. */
    static TextView nameField(AppHost host) {
        // The popup builds its field in code with no id, so it is found as the first EditText
        // under the window's decor view.
        return (TextView) find(host.top().getWindow().getDecorView(), v -> v instanceof android.widget.EditText);
    }

    @Test
    public void aClosedVoteShowsItsResult() {
        AppHost host = logIn("resident", "resident123!");
        openVoteList(host);
        tap(host, row(shown(host, "주차장 도색 찬반 투표")));
        // Waits until the yes count shows its vote unit, so the counts below are read after the
        // result has loaded.
        host.until("the result", () -> host.top() instanceof VillizineVoteTempFinalResultTypeYesOrNo
                && text(host, R.id.txtv_vote_item_yes_count).contains("표"));
        // One yes vote and no no votes make the yes share 100%.
        assertEquals("[1표]", text(host, R.id.txtv_vote_item_yes_count));
        assertEquals("100%", text(host, R.id.txtv_vote_item_yes_percent));
        assertEquals("[0표]", text(host, R.id.txtv_vote_item_no_count));
    }

    @Test
    public void aSignatureIsSavedAndTheManagementTabsSwitch() {
        AppHost host = logIn("resident", "resident123!");
        host.start(new Intent(app(), VillizineVoteConfirmBySign.class));
        // One synthetic stroke is enough for the save to write a file.
        sign(host, view(host, R.id.signView));
        click(host, R.id.btn_save);
        // The toast text is a fixed prefix followed by the saved file's name; that name is used to
        // find the file under the app's external files directory, which must not be empty.
        String saved = toast();
        assertTrue(saved, saved.startsWith("저장완료:votesign_"));
        assertTrue(new File(app().getExternalFilesDir(null), saved.substring("저장완료:".length())).length() > 0);

        host.start(new Intent(app(), VillizineVoteManage.class));
        click(host, R.id.btn_tabitem_closed);
        // The closed tab is the pager's second page, index 1, and its tab button is marked
        // selected.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) view(host, R.id.viewpager)).getCurrentItem());
        assertTrue(view(host, R.id.btn_tabitem_closed).isSelected());
    }

    // ---------------------------------------------------------------- visit vote, offline confirmation

    @Test
    public void anOfficerTakesAVisitVoteWithTheVoterSignature() {
        // The visit vote and offline confirmation menus are reached from the side menu by the
        // system admin account.
        AppHost host = logIn("sysadmin", "admin123!");
        click(host, R.id.btn_left);
        click(host, R.id.btn_vote_visit);
        host.until("the voter search", () -> host.top() instanceof VillizineVoteTempVisitSearchUser);
        type(host, R.id.edit_vote_visit_dong, "101");
        type(host, R.id.edit_vote_visit_ho, "102");
        click(host, R.id.btn_etc2);
        // Searching by building and unit opens a screen of that household's residents; the wait
        // requires the resident's name and a top screen other than the search.
        host.until("the household's residents", () -> shown(host, "김영희") != null && host.top() != null
                && !(host.top() instanceof VillizineVoteTempVisitSearchUser));
        tap(host, row(shown(host, "김영희")));
        // Picking a resident returns to the search with the name field filled in.
        host.until("the name filled in", () -> host.top() instanceof VillizineVoteTempVisitSearchUser);
        assertEquals("김영희", text(host, R.id.edit_vote_visit_username));

        click(host, R.id.btn_vote_visit_search_user);
        host.until("her votes", () -> host.top() instanceof VillizineVoteTempVisitVotableList && shown(host, "동대표 선출 투표") != null);
        tap(host, row(shown(host, "동대표 선출 투표")));
        host.until("the vote for her", () -> host.top() instanceof VillizineVoteTempDetailTypeSelect && shown(host, "김철수") != null);
        tap(host, selectBox(host, "이민수"));
        click(host, R.id.btn_vote);
        // A visit vote is sent with the voter's signature, not with a confirmation dialog.
        signAndSend(host);
        host.until("back on her votes", () -> host.top() instanceof VillizineVoteTempVisitVotableList && "투표가 완료되었습니다.".equals(toast()));
        // After voting, that vote drops off her votable list while the yes/no vote she has not
        // cast stays on it.
        host.until("that vote done", () -> shown(host, "놀이터 리모델링 찬반 투표") != null && shown(host, "동대표 선출 투표") == null);
    }

    /** The system admin searches the paper votes of 박철수 (102-101). */
    static AppHost openHisPaperVotes() {
        AppHost host = logIn("sysadmin", "admin123!");
        click(host, R.id.btn_left);
        click(host, R.id.btn_vote_offline_confirm);
        host.until("the confirmation search", () -> host.top() instanceof VillizineVoteTempOfflineConfirm);
        // Building 102, unit 101 and the voter's name must all match before the confirmation list
        // opens.
        type(host, R.id.edit_vote_visit_dong, "102");
        type(host, R.id.edit_vote_visit_ho, "101");
        type(host, R.id.edit_vote_visit_username, "박철수");
        click(host, R.id.btn_search_confirm_list);
        host.until("his votes", () -> host.top() instanceof VillizineVoteTempOfflineConfirmList && shown(host, "동대표 선출 투표") != null);
        return host;
    }

    @Test
    public void paperVotesAreConfirmedWithTheVoterSignature() {
        AppHost host = openHisPaperVotes();

        // Confirm all asks for the voter's signature before it registers the paper votes.
        click(host, R.id.btn_vote_offline_confirm_all);
        signAndSend(host);
        // The done dialog is closed with its negative button; the list then reloads and shows a
        // second dialog because no votes are left.
        pressDialog(host, "현장투표 확인 등록을 완료했습니다.", DialogInterface.BUTTON_NEGATIVE);
        // the list asks again: nothing left for him
        pressDialog(host, "현재 참여 가능한 투표가 없습니다.", DialogInterface.BUTTON_POSITIVE);
        host.until("back on the search", () -> host.top() instanceof VillizineVoteTempOfflineConfirm);
    }

    @Test
    public void aPaperVoteTouchedOnItsRowIsTicked() {
        AppHost host = openHisPaperVotes();

        android.widget.CheckBox box = row(shown(host, "동대표 선출 투표")).findViewById(R.id.chk_vote_confirm_status);
        // A touch on the row's checkbox ticks it.
        Journeys.touch(host, box);
        assertTrue(box.isChecked());
        // Once a row is ticked, the confirm-checked button turns on.
        assertTrue(view(host, R.id.btn_vote_offline_confirm_checked).isEnabled());
    }

    @Test
    public void onlyOfficersSeeTheVisitVoteMenus() {
        // The office account is not an officer for these menus. Its side menu shows the login
        // button but neither visit vote entry.
        AppHost host = logIn("office", "office123!");
        click(host, R.id.btn_left);
        assertTrue(view(host, R.id.btn_login).isShown());
        assertTrue(!view(host, R.id.btn_vote_visit).isShown());
        assertTrue(!view(host, R.id.btn_vote_offline_confirm).isShown());
    }
}
