/*
 * Robolectric journeys through apartment notices and system notices. openNotice goes from the main
 * screen's notice button to a notice's detail, each time waiting for the activity and the seeded
 * subject. The tests then check the notice's contents, its image and attachment download, the like
 * count carried back to the list, and the write, edit and delete cycle of a comment. The last test
 * checks hit counting on the system notice list, which is reached from the side menu.
 */
package com.mobile.apt.villizine.board;

import static com.mobile.apt.villizine.Journeys.back;
import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.Journeys.dialog;
import static com.mobile.apt.villizine.Journeys.pressDialog;
import static com.mobile.apt.villizine.Journeys.view;
import static com.mobile.apt.villizine.board.BoardSteps.rowOf;
import static com.mobile.apt.villizine.board.BoardSteps.rowTexts;
import static com.mobile.apt.villizine.board.BoardSteps.tapRow;
import static com.mobile.apt.villizine.board.BoardSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.aptnotice.VillizineAptNoticeDetail;
import com.mobile.apt.villizine.aptnotice.VillizineAptNoticeList;
import com.mobile.apt.villizine.sysnotice.VillizineSYSNoticeList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Notices: read, like, comment, system notices. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {

    static ListView noticeList(AppHost host) {
        // rowOf, rowTexts and tapRow need the ListView inside the pull-to-refresh wrapper.
        return ((PullToRefreshListView) view(host, R.id.pulltorefresh_listview_aptnotice)).getRefreshableView();
    }

    /** From the main screen's notice button to the notice with this subject. */
    static void openNotice(AppHost host, String subject) {
        click(host, R.id.btn_aptnotice);
        host.until("the notice list", () -> host.top() instanceof VillizineAptNoticeList && rowOf(noticeList(host), subject) >= 0);
        tapRow(host, noticeList(host), subject);
        host.until("the notice", () -> host.top() instanceof VillizineAptNoticeDetail && subject.equals(text(view(host, R.id.txtv_subject))));
    }

    @Test
    public void aGuestReadsANoticeWithItsImageAndSavesItsAttachment() throws Exception {
        AppHost host = Journeys.launch();
        openNotice(host, "소독 일정 안내");

        assertEquals("12월 소독 일정을 첨부합니다.", text(view(host, R.id.txtv_contents)));
        assertEquals(View.VISIBLE, view(host, R.id.imgv_contents1).getVisibility());
        assertEquals("소독일정.txt", text(view(host, R.id.txtv_file_name)));
        click(host, R.id.ly_file_down);
        // The attachment is saved under Download in the emulated external storage, named after the
        // attachment. The wait polls for the file because the save finishes after the click
        // returns.
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/소독일정.txt");
        host.until("the file saved", saved::isFile);
        // The file is read as UTF-8 because the seeded attachment holds Korean text.
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").contains("12월 18일"));
    }

    @Test
    public void theResidentLikesANoticeAndTheListCountsIt() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "resident", "resident123!");
        openNotice(host, "단수 안내");
        // The like area's tag tells whether this account already likes the notice, so the test
        // works from either state. For example, count 3 with liked true gives 2, and count 3 with
        // liked false gives 4.
        boolean liked = (Boolean) view(host, R.id.ly_likeinfo).getTag();
        String after = String.valueOf(Integer.parseInt(text(view(host, R.id.txtv_likecount))) + (liked ? -1 : 1));

        click(host, R.id.ly_likeinfo);
        host.until("the like counted", () -> text(view(host, R.id.txtv_likecount)).equals(after));
        back(host);
        assertTrue(host.top() instanceof VillizineAptNoticeList);
        int row = rowOf(noticeList(host), "단수 안내");
        // The list row must show the same new count after going back, which shows that the
        // detail's change reaches the list.
        assertTrue(rowTexts(noticeList(host), row).toString(), rowTexts(noticeList(host), row).contains(after));
    }

    @Test
    public void aResidentCommentsOnANoticeEditsAndDeletesTheComment() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "neighbor", "neighbor123!");
        openNotice(host, "행복마을 대청소 안내");
        String comment = "참석합니다 " + System.nanoTime();

        click(host, R.id.imgbtn_replywrite);
        BoardSteps.writeComment(host, comment);
        host.until("the comment under the notice", () -> BoardSteps.reply(host, comment) != null);

        BoardSteps.replyMenu(host, comment, R.id.btn_edit);
        // The edit menu reopens the comment writer, so writeComment serves for the edit as well.
        BoardSteps.writeComment(host, comment + " (수정)");
        host.until("the edited comment", () -> BoardSteps.reply(host, comment + " (수정)") != null);

        BoardSteps.replyMenu(host, comment + " (수정)", R.id.btn_delete);
        pressDialog(host, "댓글을 삭제하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        // Waiting for null makes sure the deleted comment no longer renders under the notice.
        host.until("the comment gone", () -> BoardSteps.reply(host, comment + " (수정)") == null);
    }

    @Test
    public void anAnswerToTheCommentBelowADeletedOneGoesUnderIt() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "neighbor", "neighbor123!");
        openNotice(host, "행복마을 대청소 안내");
        // The nanoTime suffixes keep both setup comments unique, so the helper finds them among
        // comments left by earlier runs.
        BoardSteps.answerBelowADeletedComment(host, "몇 시에 모이나요 " + System.nanoTime(), "장갑은 주나요 " + System.nanoTime(), "장갑은 드립니다");
    }

    private static ExpandableListView sysNotices(AppHost host) {
        // An ExpandableListView: tapping a group shows the notice's text under it on the same
        // screen.
        return view(host, R.id.expandable_listview_sysnotice);
    }

    private static void openSysNotices(AppHost host) {
        // btn_left opens the side menu that holds btn_sysnotice.
        click(host, R.id.btn_left);
        click(host, R.id.btn_sysnotice);
        host.until("the system notices", () -> host.top() instanceof VillizineSYSNoticeList && rowOf(sysNotices(host), "빌리진 서비스 점검 안내") >= 0);
    }

    @Test
    public void theSideMenuOpensTheSystemNoticesAndATapShowsOneAndCountsTheHit() {
        AppHost host = Journeys.launch();
        openSysNotices(host);
        int row = rowOf(sysNotices(host), "빌리진 서비스 점검 안내");
        // The hit count comes from the row text that starts with the prefix and a space.
        String hits = rowTexts(sysNotices(host), row).stream().filter(t -> t.startsWith("조회 ")).findFirst().get();

        tapRow(host, sysNotices(host), "빌리진 서비스 점검 안내");
        host.until("the notice shown", () -> AppHost.texts(sysNotices(host)).contains("12월 20일 새벽 2시부터 4시까지 점검합니다."));
        back(host);
        // Going back and reopening reloads the list, so the row shows the count after the tap.
        openSysNotices(host);
        // substring(3) drops the two-character prefix and its space. For example, a row reading 41
        // before the tap must read 42 now.
        String seen = "조회 " + (Integer.parseInt(hits.substring(3)) + 1);
        assertTrue(rowTexts(sysNotices(host), row).toString(), rowTexts(sysNotices(host), row).contains(seen));
    }
}
