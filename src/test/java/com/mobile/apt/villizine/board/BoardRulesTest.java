/*
 * Checks the refusals and error paths of notices, boards, the flea market, the store and customer
 * service. It also covers the routing of tapped push notifications and the redraw of the reply
 * adapter. Most tests launch the app, log in as a given account and reuse the navigation helpers
 * of the other job tests in this package, then assert the dialog or toast text the app shows.
 * tapPush hands a message straight to the messaging service and fires the content intent of each
 * notification that appeared. item reads a list row's backing object to get the id a push would
 * carry, and layOut measures a view at a fixed size so a ListView builds its children without a
 * window.
 */
package com.mobile.apt.villizine.board;

import static com.mobile.apt.villizine.Journeys.back;
import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.Journeys.pressDialog;
import static com.mobile.apt.villizine.Journeys.type;
import static com.mobile.apt.villizine.Journeys.view;
import static com.mobile.apt.villizine.board.BoardSteps.rowOf;
import static com.mobile.apt.villizine.board.BoardSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.firebase.messaging.RemoteMessage;
import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.aptnotice.VillizineAptNoticeList;
import com.mobile.apt.villizine.baseclass.VillizineReplyInfo;
import com.mobile.apt.villizine.baseclass.VillizineReplyListAdapter;
import com.mobile.apt.villizine.csnotice.VillizineCSNoticeAptMyQuestionDetail;
import com.mobile.apt.villizine.csnotice.VillizineCSNoticeInfo;
import com.mobile.apt.villizine.csnotice.VillizineCSNoticeMyQuestionDetail;
import com.mobile.apt.villizine.fleamarket.VillizineFleaMarketEdit;
import com.mobile.apt.villizine.fleamarket.VillizineFleaMarketList;
import com.mobile.apt.villizine.livingpost.VillizineLivingPostDetail;
import com.mobile.apt.villizine.livingpost.VillizineLivingPostListRowItem;
import com.mobile.apt.villizine.neighborhood.VillizineNeighborhoodCommunityList;
import com.mobile.apt.villizine.store.VillizineStoreList;
import com.mobile.apt.villizine.sysnotice.VillizineSYSNoticeList;
import com.mobile.apt.villizine.util.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The rules and error paths the notice, board, store and customer-service jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {

    @Test
    public void aGuestIsAskedToLogInToLikeOrComment() {
        AppHost host = Journeys.launch();
        // No logIn call comes first, so this notice is opened as a guest.
        NoticeJobsTest.openNotice(host, "단수 안내");

        click(host, R.id.ly_likeinfo);
        // The like area and the comment button must each raise a prompt with its own login
        // message. The negative button answers the prompt so that the next tap reaches the screen.
        pressDialog(host, "로그인하셔야 좋아요 하실 수 있습니다.", DialogInterface.BUTTON_NEGATIVE);
        click(host, R.id.imgbtn_replywrite);
        pressDialog(host, "로그인하셔야 댓글을 쓰실 수 있습니다.", DialogInterface.BUTTON_NEGATIVE);
    }

    @Test
    public void theDemoComplexTakesNoCommentsOrPosts() {
        AppHost host = Journeys.launch();
        // This account's complex is the demo one, where both a comment and a new post are refused
        // with a dialog.
        Journeys.logIn(host, "resident", "resident123!");
        NoticeJobsTest.openNotice(host, "단수 안내");
        click(host, R.id.imgbtn_replywrite);
        pressDialog(host, "빌리진 가상 아파트 모드에서는 댓글쓰기를 하실수 없습니다.", DialogInterface.BUTTON_POSITIVE);
        // The two backs leave the notice detail and the notice list before the neighborhood board
        // is opened.
        back(host);
        back(host);

        NeighborhoodJobsTest.openBoard(host, "놀이터 벤치 수리 감사합니다");
        click(host, R.id.btn_add);
        pressDialog(host, "빌리진 가상 아파트 모드에서는 글쓰기를 하실수 없습니다.", DialogInterface.BUTTON_POSITIVE);
        // After the refusal the board list must still be on top, with no editor opened.
        assertTrue(host.top() instanceof VillizineNeighborhoodCommunityList);
    }

    @Test
    public void anEmptyCommentQuestionOrReportReasonIsRefused() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "neighbor", "neighbor123!");
        NoticeJobsTest.openNotice(host, "행복마을 대청소 안내");
        click(host, R.id.imgbtn_replywrite);
        // A comment of three spaces counts as empty and must be refused like an empty one.
        BoardSteps.writeComment(host, "   ");
        assertEquals("댓글을 입력해주세요.", toast());
        // The comment dialog stays open after the refusal, so it is dismissed here before going
        // back.
        Journeys.dialog().dismiss();
        back(host);
        back(host);

        NeighborhoodJobsTest.openBoard(host, "행복마을 산책 모임");
        NeighborhoodJobsTest.openPost(host, "행복마을 산책 모임");
        click(host, R.id.txtv_report);
        // A report with index 0 and an empty reason must give the select-a-reason toast. The
        // report dialog is then cancelled through its own button.
        NeighborhoodJobsTest.report(host, 0, "");
        assertEquals("신고사유를 선택해 주세요.", toast());
        Journeys.tap(host, Journeys.dialog().findViewById(R.id.btn_cancel));
        back(host);
        back(host);

        // Passing null waits only for the office screen, not for a particular question row.
        CustomerServiceJobsTest.openAptQuestions(host, null);
        click(host, R.id.btn_csnotice_question);
        // Registering with no question text must be refused.
        Journeys.tap(host, Journeys.dialog().findViewById(R.id.resistration_button));
        assertEquals("문의 내용을 입력해주세요.", toast());
    }

    @Test
    public void theFleaMarketFormAsksForAPriceAndAnArea() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "neighbor", "neighbor123!");
        FleaMarketJobsTest.openMarket(host, "유모차 팝니다");
        click(host, R.id.btn_write);
        host.until("the editor", () -> host.top() instanceof VillizineFleaMarketEdit);

        // An empty form is refused first for its price. Choosing free satisfies the price, so the
        // next refusal is the missing area. The editor must stay open throughout.
        click(host, R.id.btn_complete);
        assertEquals("판매가격을 입력해주세요.", toast());
        click(host, R.id.chip_free);
        click(host, R.id.btn_complete);
        assertEquals("지역을 선택해주세요.", toast());
        assertTrue(host.top() instanceof VillizineFleaMarketEdit);
    }

    @Test
    public void aReportedFleaMarketItemLeavesTheMarket() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "neighbor", "neighbor123!");
        FleaMarketJobsTest.openMarket(host, "전자레인지 팝니다");
        FleaMarketJobsTest.openItem(host, "전자레인지 팝니다");

        click(host, R.id.txtv_report);
        // Reports with reason index 4 and a text, then confirms. The item must then be missing
        // from the reopened market, because rowOf returns -1 when no row shows the text.
        NeighborhoodJobsTest.report(host, 4, "고장 난 물건 같아요.");
        pressDialog(host, "신고 하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
        assertEquals("정상적으로 신고신청 되었습니다.", toast());
        back(host);
        back(host);
        FleaMarketJobsTest.openMarket(host, "유모차 팝니다");
        assertEquals(-1, rowOf(FleaMarketJobsTest.market(host), "전자레인지 팝니다"));
    }

    @Test
    public void theNoticeSearchNeedsTwoLettersAndFiltersTheList() {
        AppHost host = Journeys.launch();
        click(host, R.id.btn_aptnotice);
        host.until("the notices", () -> host.top() instanceof VillizineAptNoticeList && rowOf(NoticeJobsTest.noticeList(host), "단수 안내") >= 0);
        click(host, R.id.btn_etc2);
        EditText search = Journeys.reach(host, view(host, R.id.edt_searchbar));

        // A one-letter search must be refused with a toast. settle lets the editor action run
        // before the toast is read.
        search.setText("단");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle();
        assertEquals("두 글자 이상 입력해주세요!", toast());
        // Two letters must filter the list so that the matching notice stays and the elevator
        // notice drops out.
        search.setText("단수");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.until("only the matching notice", () -> rowOf(NoticeJobsTest.noticeList(host), "엘리베이터 정기 점검 안내") < 0
                && rowOf(NoticeJobsTest.noticeList(host), "단수 안내") >= 0);
    }

    @Test
    public void linksToKakaoTalkStoresLeaveTheApp() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "resident", "resident123!");
        click(host, R.id.btn_store);
        // Waits until the store list has more than one item, so the row tapped next has been
        // loaded.
        host.until("the store", () -> host.top() instanceof VillizineStoreList && LivingPostAndStoreJobsTest.store(host).getAdapter().getItemCount() > 1);
        BoardSteps.tapRecyclerRow(host, LivingPostAndStoreJobsTest.store(host), "빌리지 카카오 스토어");
        // The last intent recorded in host.outside must be a VIEW intent for the store address.
        Intent out = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://store.kakao.com/villizine", out.getDataString());
        back(host);
        back(host);

        BoardSteps.logOut(host);
        Journeys.logIn(host, "neighbor", "neighbor123!");
        LivingPostAndStoreJobsTest.openLivingPost(host, "행복마을 장터 소식");
        WebView page = view(host, R.id.web_living_post);
        assertEquals("https://pages.example/market-news", shadowOf(page).getLastLoadedUrl());
        // Calls the WebView client's URL override directly, as a tapped link would. The store link
        // must leave as an intent while the living post stays on top.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://store.kakao.com/villizine/products/1");
        host.settle();
        assertEquals("https://store.kakao.com/villizine/products/1", host.outside.get(host.outside.size() - 1).getDataString());
        assertTrue(host.top() instanceof VillizineLivingPostDetail);
    }

    /** A push the server sends arrives and the user taps its notification. */
    private static void tapPush(AppHost host, String code, String info) {
        NotificationManager nm = (NotificationManager) host.top().getSystemService(Context.NOTIFICATION_SERVICE);
        // This snapshot of the current notifications lets the loop below fire only the
        // notifications that this message added.
        List<Notification> before = shadowOf(nm).getAllNotifications();
        // Robolectric builds and creates the service, which receives a message with the given code
        // and info and a fixed preview.
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("app").addData("code", code).addData("info", info).addData("preview", "새 소식").build());
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (!before.contains(n)) {
                try {
                    // Sending the content intent acts like the user's tap. A cancelled
                    // PendingIntent fails the test through an AssertionError.
                    n.contentIntent.send();
                } catch (android.app.PendingIntent.CanceledException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // settle lets the activities started by the sent intents come up before the caller's wait.
        host.settle();
    }

    @Test
    public void pushesOpenTheNeighborhoodBoardAndTheSystemNotices() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "neighbor", "neighbor123!");

        // Code 71 with info 1 must open the neighborhood board with its post loaded. Code 97 with
        // info 1 must open the system notices.
        tapPush(host, "71", "1");
        host.until("the board", () -> host.top() instanceof VillizineNeighborhoodCommunityList
                && rowOf(NeighborhoodJobsTest.board(host), "행복마을 산책 모임") >= 0);
        tapPush(host, "97", "1");
        host.until("the system notices", () -> host.top() instanceof VillizineSYSNoticeList);
    }

    /** The id of the list's row showing the text, as the server would send it in a push. */
    private static Object item(android.widget.ListView list, String text) {
        // When the text is absent, rowOf gives -1, and ListView.getItemAtPosition returns null for
        // a negative position.
        return list.getItemAtPosition(rowOf(list, text));
    }

    @Test
    public void pushesWithAnIdOpenTheQuestionsAndTheLivingPost() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "resident", "resident123!");
        CustomerServiceJobsTest.openMyQuestions(host, "로그인이 자주 풀려요.");
        // The ids are collected from the real lists first, backing out after each one, so the
        // pushes below carry ids the server knows.
        String question = ((VillizineCSNoticeInfo) item(CustomerServiceJobsTest.myQuestions(host), "로그인이 자주 풀려요.")).getNoticeId();
        back(host);
        CustomerServiceJobsTest.openAptQuestions(host, "주차장 조명이 어두워요.");
        String aptQuestion = ((VillizineCSNoticeInfo) item(CustomerServiceJobsTest.aptQuestions(host), "주차장 조명이 어두워요.")).getNoticeId();
        back(host);
        click(host, R.id.btn_livingpost);
        host.until("the living posts", () -> rowOf(LivingPostAndStoreJobsTest.livingPosts(host), "겨울맞이 보일러 점검 이벤트") >= 0);
        String living = ((VillizineLivingPostListRowItem) item(LivingPostAndStoreJobsTest.livingPosts(host), "겨울맞이 보일러 점검 이벤트")).getLivingId();
        back(host);

        // Codes 6, 61 and 5, each with its id, must open the matching detail screen. Each screen
        // is recognised by the text it shows.
        tapPush(host, "6", question);
        host.until("the answered question", () -> host.top() instanceof VillizineCSNoticeMyQuestionDetail
                && "자동 로그인을 켜 주세요.".equals(BoardSteps.text(view(host, R.id.txtv_answer_contents))));
        tapPush(host, "61", aptQuestion);
        host.until("the office question", () -> host.top() instanceof VillizineCSNoticeAptMyQuestionDetail
                && "주차장 조명이 어두워요.".equals(BoardSteps.text(view(host, R.id.txtv_question_contents))));
        tapPush(host, "5", living);
        host.until("the living post", () -> host.top() instanceof VillizineLivingPostDetail
                && "겨울맞이 보일러 점검 이벤트".equals(BoardSteps.text(view(host, R.id.txtv_subject))));
    }

    @Test
    public void anEditedCommentShowsItsNewWordsInTheReplyList() {
        // Exercises the reply adapter on a ListView built in code, with no activity.
        Context context = RuntimeEnvironment.getApplication();
        VillizineReplyInfo reply = new VillizineReplyInfo();
        reply.setReplyId("ly_reply_1");
        reply.setUserNickName("길동이");
        reply.setContents("놀이터 벤치가 흔들려요.");
        reply.setReplyState("0");
        // The reply object is kept in a local variable so it can be changed later and handed back
        // to the adapter.
        java.util.ArrayList<VillizineReplyInfo> replies = new java.util.ArrayList<>(List.of(reply));
        android.widget.ListView list = new android.widget.ListView(context);
        list.setAdapter(new VillizineReplyListAdapter(context, R.layout.layout_reply, replies, v -> { }));
        // A ListView creates its child views only in measure and layout, so getChildAt(0) would be
        // null without this step.
        layOut(list);
        assertTrue(AppHost.texts(list.getChildAt(0)).contains("놀이터 벤치가 흔들려요."));

        // the comment's edit dialog changes the comment it was given and hands it back
        reply.setContents("놀이터 벤치를 고쳐 주세요.");
        ((VillizineReplyListAdapter) list.getAdapter()).setReplyContents(reply);
        // Laying out again rebinds the row, so the new text is read from the refreshed child.
        layOut(list);
        assertTrue(AppHost.texts(list.getChildAt(0)).contains("놀이터 벤치를 고쳐 주세요."));
    }

    private static void layOut(android.view.View v) {
        // Exact specs of 1080 by 1920 give the view a size without a parent. layout then places it
        // at the origin.
        v.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }
}
