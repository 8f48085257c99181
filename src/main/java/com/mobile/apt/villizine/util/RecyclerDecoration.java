/*
 * Item decoration that gives every RecyclerView item, the last one included, the same bottom
 * offset in pixels.
 */
package com.mobile.apt.villizine.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 항목 아래 간격(px)
 */
public class RecyclerDecoration extends RecyclerView.ItemDecoration {

    private final int divHeight;

    public RecyclerDecoration(int divHeight) {
        this.divHeight = divHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Unlike DividerHeight, the last item also gets the gap, which leaves space below the end
        // of the list.
        outRect.bottom = divHeight;
    }
}
