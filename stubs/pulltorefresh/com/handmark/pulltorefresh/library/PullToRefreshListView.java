// Small stand-in for Android-PullToRefresh 2.1.1 (com.handmark.pulltorefresh.library), written from the app's calls.
// setOnItemLongClickListener and stopRefreshing are the app's own additions to this class.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context, attrs);
        lv.setId(android.R.id.list);
        // the library's loading header is the list's row 0 (the app's item clicks count it)
        lv.addHeaderView(new FrameLayout(context), null, false);
        return lv;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        getRefreshableView().setOnItemLongClickListener(listener);
    }

    /** Ends a refresh, as onRefreshComplete. */
    public void stopRefreshing() {
        onRefreshComplete();
    }
}
