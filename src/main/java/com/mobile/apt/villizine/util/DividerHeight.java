/*
 * Item decoration that adds a fixed bottom gap to every RecyclerView item except the last. It
 * compares each view's adapter position with the adapter's item count.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 항목 사이 간격 (마지막 항목 아래는 띄우지 않음)
 */
public class DividerHeight extends RecyclerView.ItemDecoration {

    private final int m_nDividerHeight;

    /**
     * Only the height in pixels is kept; the context argument is not stored.
     */
    public DividerHeight(Context context, int nDividerHeight) {
        this.m_nDividerHeight = nDividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int nPosition = parent.getChildAdapterPosition(view);
        int nCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // With 5 items, positions 0 to 3 get the gap and position 4 does not; a view that has no
        // adapter position, such as one being removed, gets no gap either.
        if (nPosition != RecyclerView.NO_POSITION && nPosition < nCount - 1) {
            outRect.bottom = m_nDividerHeight;
        }
    }
}
