/*
 * Robolectric journeys through the neighborhood board. Guests and residents browse, write, edit,
 * delete, like, comment, report and share posts, and the office and sysadmin accounts check their
 * own views of the board. Screens load asynchronously, so every step waits with host.until for the
 * right activity and for a row or subject text before the next tap. openBoard and openPost are the
 * shared entry path, and report fills the report dialog. sharedLink rebuilds the share message's
 * link as an Intent, so the share and the refusal of another complex's post can be checked without
 * the messaging app installed.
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
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.neighborhood.VillizineNeighborhoodCommunityDetail;
import com.mobile.apt.villizine.neighborhood.VillizineNeighborhoodCommunityEdit;
import com.mobile.apt.villizine.neighborhood.VillizineNeighborhoodCommunityList;
import com.mobile.apt.villizine.neighborhood.VillizineNeighborhoodCommunityListRowItem;
import com.kakao.sdk.template.model.FeedTemplate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The neighborhood board: browse, write/edit/delete, comments, reports, share. */
@RunWith(RobolectricTestRunner.class)
public class NeighborhoodJobsTest {

    static ListView board(AppHost host) {
        // rowOf, tapRow and shownRow work on the ListView inside the pull-to-refresh wrapper.
        return ((PullToRefreshListView) view(host, R.id.pulltorefresh_listview_neighborhood_community)).getRefreshableView();
    }

    /** From the main screen to the board, until it shows the post. */
    static void openBoard(AppHost host, String subject) {
        click(host, R.id.btn_neighborhood);
        // The subject in the wait also shows that the board's data has loaded, so it must be a
        // post the logged-in account can see.
        host.until("the board with " + subject, () -> host.top() instanceof VillizineNeighborhoodCommunityList && rowOf(board(host), subject) >= 0);
    }

    static void openPost(AppHost host, String subject) {
        tapRow(host, board(host), subject);
        // The subject check keeps the next step from running while the detail still lacks this
        // post's data.
        host.until("the post " + subject, () -> host.top() instanceof VillizineNeighborhoodCommunityDetail && subject.equals(text(view(host, R.id.txtv_subject))));
    }

    @Test
    public void aGuestBrowsesTheBoardWithItsAdAndReadsAPost() {
        AppHost host = Journeys.launch();
        openBoard(host, "놀이터 벤치 수리 감사합니다");
        // The inline ad is found by rowOf like any post, so it takes up a row of the same list.
        assertTrue("the inline ad", rowOf(board(host), "겨울 이벤트") >= 0);

        openPost(host, "놀이터 벤치 수리 감사합니다");
        assertEquals("관리사무소에서 빠르게 고쳐 주셨네요.", text(view(host, R.id.txtv_contents)));
    }

    @Test
    public void aResidentWritesAPostWithAPhotoEditsAndDeletesIt() throws Exception {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "neighbor", "neighbor123!");
        openBoard(host, "행복마을 산책 모임");
        // A nanoTime suffix keeps the new subject unique across runs, so rowOf cannot match a post
        // from an earlier run.
        String subject = "화단 가꾸기 " + System.nanoTime();

        click(host, R.id.btn_add);
        host.until("the editor", () -> host.top() instanceof VillizineNeighborhoodCommunityEdit);
        type(host, R.id.edit_subject, subject);
        type(host, R.id.edit_contents, "같이 꽃을 심어요.");
        // The tap that opens the camera is passed in as a step instead of being done here. The
        // resulting photo is what makes imgv_contents1 visible on the detail screen checked below.
        BoardSteps.takePhoto(host, () -> Journeys.tap(host, view(host, R.id.imgv_camera)));
        click(host, R.id.btn_etc2);
        // Nothing is posted until the positive button of this confirmation is pressed.
        pressDialog(host, "글을 작성하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        host.until("the new post on the board", () -> host.top() instanceof VillizineNeighborhoodCommunityList && rowOf(board(host), subject) >= 0);

        openPost(host, subject);
        assertEquals(View.VISIBLE, view(host, R.id.imgv_contents1).getVisibility());
        click(host, R.id.btn_etc1);
        // btn_etc1 opens an item menu on the detail. pickItem chooses the edit entry here and the
        // delete entry further down.
        BoardSteps.pickItem(host, "수정하기");
        host.until("the editor", () -> host.top() instanceof VillizineNeighborhoodCommunityEdit);
        type(host, R.id.edit_subject, subject + " 모집");
        click(host, R.id.btn_etc2);
        pressDialog(host, "수정한 글로 저장하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        // An edit shows two dialogs in turn, the save confirmation and then the done notice, and
        // each needs its positive button.
        pressDialog(host, "수정되었습니다.", DialogInterface.BUTTON_POSITIVE);
        host.until("the edited post", () -> host.top() instanceof VillizineNeighborhoodCommunityDetail && (subject + " 모집").equals(text(view(host, R.id.txtv_subject))));

        click(host, R.id.btn_etc1);
        BoardSteps.pickItem(host, "삭제하기");
        pressDialog(host, "정말로 삭제하시겠어요?", DialogInterface.BUTTON_POSITIVE);
        pressDialog(host, "정상처리 되었습니다.", DialogInterface.BUTTON_POSITIVE);
        // The first check reads the board that is on top after the done dialog. Going back and
        // reopening from the main screen then checks a freshly loaded list as well.
        assertEquals(-1, rowOf(board(host), subject + " 모집"));
        back(host);
        openBoard(host, "행복마을 산책 모임");
        assertEquals(-1, rowOf(board(host), subject + " 모집"));
    }

    @Test
    public void aResidentLikesAPostOnTheListAndCommentsWithAPhoto() throws Exception {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "neighbor", "neighbor123!");
        openBoard(host, "행복마을 산책 모임");
        // row is the adapter position. Journeys.shownRow gives that row's on-screen view, so the
        // like area inside it can be tapped.
        int row = rowOf(board(host), "행복마을 산책 모임");
        Journeys.tap(host, Journeys.shownRow(host, board(host), row).findViewById(R.id.ly_likeinfo));
        assertEquals("좋아요 되었습니다.", BoardSteps.toast());
        // getView with a null convertView builds a fresh row from the adapter's current data. The
        // expected 1 holds only while this post starts with no likes.
        assertEquals("1", text(board(host).getAdapter().getView(row, null, board(host)).findViewById(R.id.txtv_likecount)));
        openPost(host, "행복마을 산책 모임");
        String comment = "저도 갈게요 " + System.nanoTime();

        click(host, R.id.imgbtn_replywrite);
        // For a comment, the camera icon sits in the comment dialog, so it is looked up on
        // Journeys.dialog() instead of on the activity.
        BoardSteps.takePhoto(host, () -> Journeys.tap(host, Journeys.dialog().findViewById(R.id.imgv_camera)));
        BoardSteps.writeComment(host, comment);
        host.until("the comment with its photo", () -> BoardSteps.reply(host, comment) != null);
        // The thumbnail view is visible only because this comment carries the photo taken above.
        assertEquals(View.VISIBLE, BoardSteps.reply(host, comment).findViewById(R.id.imgv_reply_thumb).getVisibility());
    }

    /** Fills the report dialog: a reason (position in the list) and a comment, then confirms. */
    static void report(AppHost host, int reason, String comment) {
        android.app.Dialog d = Journeys.dialog();
        // reason is a spinner position. settle lets the selection's callbacks run before the
        // comment text is set and OK is tapped.
        Journeys.reach(host, (android.widget.Spinner) d.findViewById(R.id.claimreport_category)).setSelection(reason);
        host.settle();
        Journeys.reach(host, (android.widget.TextView) d.findViewById(R.id.edit_comment)).setText(comment);
        Journeys.tap(host, d.findViewById(R.id.btn_ok));
    }

    @Test
    public void aResidentReportsAPostWhichLeavesTheBoard() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "neighbor", "neighbor123!");
        openBoard(host, "주차 질서를 지켜 주세요");
        openPost(host, "주차 질서를 지켜 주세요");

        click(host, R.id.txtv_report);
        // Reason position 1 with an empty comment is enough for the report to go through.
        report(host, 1, "");
        pressDialog(host, "신고 하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        assertEquals("정상적으로 신고신청 되었습니다.", BoardSteps.toast());
        // Two back presses leave the detail and then the board, so btn_neighborhood is on the main
        // screen again and the board loads anew.
        back(host);
        back(host);
        click(host, R.id.btn_neighborhood);
        host.until("the board", () -> host.top() instanceof VillizineNeighborhoodCommunityList && rowOf(board(host), "행복마을 산책 모임") >= 0);
        // After the reload another post is present but the reported one is gone for the account
        // that reported it.
        assertEquals(-1, rowOf(board(host), "주차 질서를 지켜 주세요"));
    }

    /** The link KakaoTalk would carry for the post on top: the parameters the app puts in its share message. */
    static Intent sharedLink(AppHost host) {
        // The detail activity was started with the post's row item as the NEIGHBORHOOD_ROWITEM
        // extra. Its subject, contents and id go into the same builder the app uses for its share
        // message.
        VillizineNeighborhoodCommunityListRowItem post = host.top().getIntent().getParcelableExtra("NEIGHBORHOOD_ROWITEM");
        FeedTemplate message = VillizineNeighborhoodCommunityDetail.createNeighborTalkPostShareMessage(
                post.getSubject(), post.getContents(), post.getPostId(), "", Journeys.app());
        // The uri gets a fixed scheme and host. It then gets every Android execution parameter of
        // the template as a query parameter, in the map's iteration order.
        Uri.Builder uri = new Uri.Builder().scheme("kakaoYOUR_KAKAO_NATIVE_APP_KEY").authority("kakaolink");
        message.content.link.androidExecutionParams.forEach(uri::appendQueryParameter);
        Intent link = new Intent(Intent.ACTION_VIEW, uri.build());
        // Resolving through the package manager requires an activity in the manifest that handles
        // this link, and setting its component makes host.start open exactly that activity. A null
        // resolve would end here with a NullPointerException.
        link.setComponent(Journeys.app().getPackageManager().resolveActivity(link, 0).getComponentInfo().getComponentName());
        return link;
    }

    @Test
    public void aResidentSharesAPostAndTheSharedLinkReopensIt() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "neighbor", "neighbor123!");
        openBoard(host, "행복마을 산책 모임");
        openPost(host, "행복마을 산책 모임");

        click(host, R.id.btn_etc2);
        // With no messaging app installed, the share button only shows this toast, which is why
        // sharedLink builds the link instead.
        assertEquals("카카오톡이 설치되어 있지 않습니다.", BoardSteps.toast());
        Intent link = sharedLink(host);
        back(host);
        back(host);

        // The link is started as an outside Intent, the way the system would deliver a tapped
        // link.
        host.start(link);
        host.until("the shared post", () -> host.top() instanceof VillizineNeighborhoodCommunityDetail && "행복마을 산책 모임".equals(text(view(host, R.id.txtv_subject))));
        assertEquals("매주 토요일 아침 7시 정문에서 만나요.", text(view(host, R.id.txtv_contents)));
    }

    @Test
    public void aLinkToAnotherComplexsPostIsRefused() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "neighbor", "neighbor123!");
        openBoard(host, "행복마을 산책 모임");
        openPost(host, "행복마을 산책 모임");
        Intent link = sharedLink(host);
        back(host);
        back(host);
        // The link was made while logged in as the neighbor account. After switching to the
        // resident account, the same link must be refused with a toast and leave VillizineMain on
        // top.
        BoardSteps.logOut(host);
        Journeys.logIn(host, "resident", "resident123!");

        host.start(link);
        assertEquals("다른 아파트의 게시글은 볼 수 없습니다.", BoardSteps.toast());
        assertTrue(host.describe(), host.top() instanceof com.mobile.apt.villizine.VillizineMain);
    }

    @Test
    public void theOfficeDeletesAReportedPost() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "office", "office123!");
        // the board shows a reported post to the office under a notice, with its text
        openBoard(host, "연락 주세요.");
        tapRow(host, board(host), "연락 주세요.");
        // The row is found by the reported text, but the detail shows the post's own subject, so
        // the wait checks that subject.
        host.until("the reported post", () -> host.top() instanceof VillizineNeighborhoodCommunityDetail && "중고 가전 매입합니다".equals(text(view(host, R.id.txtv_subject))));

        click(host, R.id.btn_Delete);
        // The delete confirmation is checked by the texts in its window and answered by tapping
        // its okButton directly.
        android.app.Dialog decide = Journeys.dialog();
        assertTrue(AppHost.texts(decide.getWindow().getDecorView()).contains("신고된 글을 삭제하시겠어요?"));
        Journeys.tap(host, decide.findViewById(R.id.okButton));
        pressDialog(host, "정상처리되었습니다.", DialogInterface.BUTTON_POSITIVE);
        // The deleted post stays on the board as a row under the same text, with the
        // deleted-by-admin notice among its texts.
        host.until("the post marked deleted on the board", () -> host.top() instanceof VillizineNeighborhoodCommunityList
                && rowOf(board(host), "연락 주세요.") >= 0
                && BoardSteps.rowTexts(board(host), rowOf(board(host), "연락 주세요.")).contains("관리자에 의해 삭제된 게시물 입니다."));
    }

    @Test
    public void theSysadminSeesThePostsOfEveryComplex() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "sysadmin", "admin123!");
        openBoard(host, "놀이터 벤치 수리 감사합니다");
        // Until btn_etc1 is pressed the other complex's post must be absent.
        assertEquals(-1, rowOf(board(host), "행복마을 산책 모임"));

        click(host, R.id.btn_etc1);
        // After btn_etc1 both posts must be listed, so the switch adds complexes without dropping
        // the first.
        host.until("posts of complex 2 too", () -> rowOf(board(host), "행복마을 산책 모임") >= 0);
        assertTrue(rowOf(board(host), "놀이터 벤치 수리 감사합니다") >= 0);
    }
}
