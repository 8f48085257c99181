/*
 * Computes per-cell offsets from the column of each adapter position, so spacing is split evenly
 * across a fixed span count. RecyclerView calls getItemOffsets for each child during layout.
 */
package com.mobile.apt.villizine.communitycafeteria.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing between the cells of a grid with spanCount columns. With includeEdge the outer
 * edges get the same spacing as the gaps between cells.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int m_nSpanCount;
    private int m_nSpacing;
    private boolean m_bIncludeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.m_nSpanCount = spanCount;
        this.m_nSpacing = spacing;
        this.m_bIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % m_nSpanCount;

        if (m_bIncludeEdge) {
            // Example with 3 columns, spacing 12 and edges: left/right come out as 12/4, 8/8 and
            // 4/12, so outer edges are 12 and each inner gap is 4+8=12. Integer division rounds
            // when spacing is not a multiple of the span count.
            outRect.left = m_nSpacing - column * m_nSpacing / m_nSpanCount;
            outRect.right = (column + 1) * m_nSpacing / m_nSpanCount;
            if (position < m_nSpanCount) {
                outRect.top = m_nSpacing;
            }
            outRect.bottom = m_nSpacing;
        } else {
            // Without edges, the same numbers give 0/8, 4/4 and 8/0: outer edges are 0 and inner
            // gaps stay 12. Only rows after the first get top spacing.
            outRect.left = column * m_nSpacing / m_nSpanCount;
            outRect.right = m_nSpacing - (column + 1) * m_nSpacing / m_nSpanCount;
            if (position >= m_nSpanCount) {
                outRect.top = m_nSpacing;
            }
        }
    }
}
