/*
 * Robolectric journeys through the living-post board and the store. Each test launches the app
 * with Journeys, logs in, taps a main-screen button, and then polls with host.until until the
 * expected activity is on top and its views hold the seeded text. openLivingPost chains the list
 * wait and the detail wait, so a test starts on the detail screen of the named post. The store
 * test first checks that two store buttons stay GONE, then taps a row and reads the URL the web
 * view was asked to load.
 */
package com.mobile.apt.villizine.board;

import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.Journeys.view;
import static com.mobile.apt.villizine.board.BoardSteps.rowOf;
import static com.mobile.apt.villizine.board.BoardSteps.tapRow;
import static com.mobile.apt.villizine.board.BoardSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.livingpost.VillizineLivingPostDetail;
import com.mobile.apt.villizine.livingpost.VillizineLivingPostList;
import com.mobile.apt.villizine.store.VillizineStoreList;
import com.mobile.apt.villizine.util.VillizineWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Living posts and their comments, the store. */
@RunWith(RobolectricTestRunner.class)
public class LivingPostAndStoreJobsTest {

    static ListView livingPosts(AppHost host) {
        // rowOf and tapRow need the ListView inside the pull-to-refresh wrapper, not the wrapper
        // itself.
        return ((PullToRefreshListView) view(host, R.id.pulltorefresh_listview_livingpost)).getRefreshableView();
    }

    static void openLivingPost(AppHost host, String subject) {
        click(host, R.id.btn_livingpost);
        // The wait checks both the activity and the row, because the list screen can be on top
        // before its rows arrive, and tapRow on a missing row would fail.
        host.until("the living posts", () -> host.top() instanceof VillizineLivingPostList && rowOf(livingPosts(host), subject) >= 0);
        tapRow(host, livingPosts(host), subject);
        // Matching txtv_subject proves the detail has loaded this post rather than showing an
        // empty or earlier one.
        host.until("the living post", () -> host.top() instanceof VillizineLivingPostDetail && subject.equals(text(view(host, R.id.txtv_subject))));
    }

    @Test
    public void aResidentReadsALivingPostAndComments() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "neighbor", "neighbor123!");
        openLivingPost(host, "겨울맞이 보일러 점검 이벤트");
        assertEquals("단지 입주민 대상 무료 점검", text(view(host, R.id.txtv_contents)));
        // The nanoTime suffix makes the comment unique per run, so reply() finds this comment and
        // not one left by an earlier run on the same data.
        String comment = "신청합니다 " + System.nanoTime();

        click(host, R.id.imgbtn_replywrite);
        BoardSteps.writeComment(host, comment);
        host.until("the comment under the post", () -> BoardSteps.reply(host, comment) != null);
    }

    static androidx.recyclerview.widget.RecyclerView store(AppHost host) {
        return view(host, R.id.recyclerView_store);
    }

    @Test
    public void aResidentOpensAStoreItemsSellerPage() {
        AppHost host = Journeys.launch();
        Journeys.logIn(host, "resident", "resident123!");
        click(host, R.id.btn_store);
        // More than one adapter item must be present before the row is tapped.
        host.until("the store", () -> host.top() instanceof VillizineStoreList && store(host).getAdapter().getItemCount() > 1);
        // the store has no ship-select or after-service row: those buttons have no link and stay hidden
        assertEquals(android.view.View.GONE, view(host, R.id.btn_shipselect_store).getVisibility());
        assertEquals(android.view.View.GONE, view(host, R.id.btn_csnotice_store).getVisibility());

        BoardSteps.tapRecyclerRow(host, store(host), "수제 그릭요거트");
        host.until("the seller page", () -> host.top() instanceof VillizineWebViewActivity);
        // shadowOf exposes the URL the WebView was last told to load; Robolectric records the URL
        // without fetching the page.
        assertEquals("https://store.example/yogurt", shadowOf((android.webkit.WebView) view(host, R.id.webview)).getLastLoadedUrl());
    }
}
