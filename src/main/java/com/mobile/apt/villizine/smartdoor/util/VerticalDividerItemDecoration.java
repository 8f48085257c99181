/*
 * Reserves space under each row except the last in getItemOffsets, then paints that space in
 * onDraw, which draws beneath the rows.
 */
package com.mobile.apt.villizine.smartdoor.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a horizontal divider of the given height (pixels) and color below every row of a vertical
 * list but the last.
 */
public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Height in pixels; the reserved offset uses only its integer part, so 2.7 reserves 2 pixels.
     */
    private final float m_fDividerSize;
    private final Paint m_paint;

    public VerticalDividerItemDecoration(float fDividerSize, int nColor) {
        this.m_fDividerSize = fDividerSize;
        this.m_paint = new Paint();
        this.m_paint.setColor(nColor);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With 5 items, positions 0–3 get the space and position 4 does not.
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.bottom = (int) m_fDividerSize;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The divider spans the list's width inside its horizontal padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Uses the same last-row test as getItemOffsets, so paint falls only where space was
            // reserved.
            if (parent.getChildAdapterPosition(child) >= state.getItemCount() - 1) {
                continue;
            }
            // Starts at the child's bottom edge, where the reserved offset begins.
            float top = child.getBottom();
            c.drawRect(left, top, right, top + m_fDividerSize, m_paint);
        }
    }
}
