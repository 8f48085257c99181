package com.mobile.apt.villizine.place;

import static com.mobile.apt.villizine.Journeys.view;

import android.view.View;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.partner.PartnerSteps;

/** Steps of the places area's tests (issue 16): the partner services' steps, and these. */
final class PlaceSteps extends PartnerSteps {

    private PlaceSteps() {
    }

    /** Taps the row of a ListView (or pull-to-refresh list) showing the text. */
    public static void tapRow(AppHost host, int listId, String text) {
        View v = row(host, listId, text);
        View list = view(host, listId);
        if (list instanceof PullToRefreshBase) {
            list = ((PullToRefreshBase<?>) list).getRefreshableView();
        }
        AbsListView lv = (AbsListView) list;
        int pos = (Integer) v.getTag(R.id.ly_mainchangesize);
        lv.performItemClick(v, pos, lv.getAdapter().getItemId(pos));
        host.settle();
    }

    /** Taps the entry showing the text on the dialog (bottom sheet) on top. */
    static void tapInDialog(AppHost host, String text) {
        android.app.Dialog d = Journeys.dialog();
        if (d == null) {
            throw new AssertionError("no dialog on " + host.describe());
        }
        View hit = find(d.getWindow().getDecorView(), text);
        if (hit == null) {
            throw new AssertionError("no " + text + " on the dialog: " + Journeys.dialogTexts());
        }
        hit.performClick();
        host.settle();
    }

    /** The address page (the Kakao postcode search) hands the address the user tapped to the app. */
    static void tapAddress(AppHost host, String zonecode, String roadAddress) throws Exception {
        tapAddress(host, zonecode, roadAddress, "1168010100");
    }
}
