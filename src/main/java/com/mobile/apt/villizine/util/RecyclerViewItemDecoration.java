/*
 * Sets item offsets for a two-column grid, converting 40 dp spacing and a 10 dp outer margin to
 * pixels with the activity's display metrics.
 */
package com.mobile.apt.villizine.util;

import android.app.Activity;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration{
    private int spacing = 40;
    private int outerMargin = 10;
    private int spanCount = 2; //2개의행
    public RecyclerViewItemDecoration(Activity mActivity) {
        spacing = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40,
                mActivity.getResources().getDisplayMetrics());
        outerMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,
                mActivity.getResources().getDisplayMetrics());
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemCount = parent.getAdapter().getItemCount();
        int itemPosition = parent.getChildAdapterPosition(view);
        int column = itemPosition % spanCount;
        int row = itemPosition / spanCount;
        int lastRow = (itemCount-1) / spanCount;

        // Column 0 gets outerMargin on its right and half the spacing on its left; column 1
        // mirrors it. Both columns get half the spacing on top.
        if (itemPosition%spanCount == 0)
        {
            outRect.right = outerMargin;
            outRect.left = spacing/spanCount;
            outRect.top = spacing/spanCount;
        }
        else
        {
            outRect.left = outerMargin;
            outRect.right = spacing/spanCount;
            outRect.top = spacing/spanCount;
        }

        // Only items in the last row get a bottom offset. With 5 items, lastRow is (5-1)/2 = 2, so
        // only position 4 gets it.
        if(row == lastRow)
            outRect.bottom =spacing/spanCount;
    }
}
