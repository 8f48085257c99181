/*
 * Decorates a RecyclerView by painting a bar of fixed height and colour beneath each visible
 * child, spanning the list's width inside its padding. It also insets every item by the padding on
 * the left and bottom, and on top only for the first adapter position, so the gaps between rows
 * are not doubled.
 */
package com.mobile.apt.villizine.community.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CommunityDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Paint m_paint;
    private float m_height;
    private final int m_padding;

    public CommunityDividerItemDecoration(float a_height, @ColorInt int a_color, int padding) {
        m_paint = new Paint();
        m_height = a_height;
        m_padding = padding;
        m_paint.setColor(a_color);
    }

    @Override
    public void onDrawOver(@NonNull Canvas a_canvas, @NonNull RecyclerView a_parent, @NonNull RecyclerView.State a_state) {
        super.onDrawOver(a_canvas, a_parent, a_state);

        int left = a_parent.getPaddingLeft();
        int right = a_parent.getWidth() - a_parent.getPaddingRight();
        int childCount = a_parent.getChildCount();

        for (int i=0; i<childCount; i++){
            View child = a_parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The bar starts just below the child's bottom margin, inside the bottom gap that
            // getItemOffsets reserves; for example, with padding 16 and height 2 it fills the top
            // 2 px of a 16 px gap. Because this runs in onDrawOver, it is painted above the item
            // content.
            float top = child.getBottom() + params.bottomMargin;
            float bottom = top + m_height;

            a_canvas.drawRect(left, top, right, bottom, m_paint);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = m_padding;
        outRect.bottom = m_padding;

        int nCardViewPosition = parent.getChildAdapterPosition(view);
        // getChildAdapterPosition returns NO_POSITION (-1) for views that are being removed, so
        // those never get the top inset.
        if(nCardViewPosition == 0) {
            outRect.top = m_padding;
        }
    }
}
