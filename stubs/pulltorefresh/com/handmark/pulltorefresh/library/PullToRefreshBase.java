// Small stand-in for Android-PullToRefresh 2.1.1 (com.handmark.pulltorefresh.library), written from the app's calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The refreshable view inside a SwipeRefreshLayout: pulling down from the top calls the listener
 * (onRefresh, or onPullDownToRefresh) and shows the spinner and the last-updated label until
 * onRefreshComplete. Pulling up is not offered (the upstream default mode).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final FrameLayout mRefreshableViewWrapper;
    private final SwipeRefreshLayout mSwipeRefreshLayout;
    private final TextView mTxtvLastUpdated;
    private CharSequence mLastUpdatedLabel;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTxtvLastUpdated = new TextView(context);
        mTxtvLastUpdated.setGravity(Gravity.CENTER);
        mTxtvLastUpdated.setVisibility(View.GONE);
        addView(mTxtvLastUpdated, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mSwipeRefreshLayout.addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSwipeRefreshLayout.setOnChildScrollUpCallback((parent, child) -> mRefreshableView.canScrollVertically(-1));
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mTxtvLastUpdated.setText(mLastUpdatedLabel);
            mTxtvLastUpdated.setVisibility(TextUtils.isEmpty(mLastUpdatedLabel) ? View.GONE : View.VISIBLE);
            if (mOnRefreshListener != null) mOnRefreshListener.onRefresh(this);
            else if (mOnRefreshListener2 != null) mOnRefreshListener2.onPullDownToRefresh(this);
        });
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() { return mRefreshableView; }

    protected FrameLayout getRefreshableViewWrapper() { return mRefreshableViewWrapper; }

    public ILoadingLayout getLoadingLayoutProxy() {
        // The label is only stored here and first shows at the next pull, while the library's
        // proxy writes it to its loading layouts at once.
        return label -> mLastUpdatedLabel = label;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final void onRefreshComplete() {
        mSwipeRefreshLayout.setRefreshing(false);
        mTxtvLastUpdated.setVisibility(View.GONE);
    }

    public final boolean isRefreshing() { return mSwipeRefreshLayout.isRefreshing(); }
}
