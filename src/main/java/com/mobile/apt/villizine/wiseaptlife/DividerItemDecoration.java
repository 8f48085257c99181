/*
 * Draws grid lines between RecyclerView items. Each visible child gets a line below it, drawn with
 * verticalDivider, and a line on its right, drawn with horizontalDivider, unless the child is the
 * last one in its row. The drawing happens in onDraw, so the lines are painted under the item
 * views.
 */
package com.mobile.apt.villizine.wiseaptlife;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration
{
    private Drawable horizontalDivider;
    private Drawable verticalDivider;
    /**
     * Must not be zero, because onDraw takes the index modulo this value and would throw
     * ArithmeticException.
     */
    private int columns;

    public DividerItemDecoration(Context context, int columns)
    {
        verticalDivider = ContextCompat.getDrawable(context, R.drawable.divider_verylightgrey);
        horizontalDivider = ContextCompat.getDrawable(context, R.drawable.divider_verylightgrey_height);

        this.columns = columns;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        // The loop covers only attached children, and i is the index among visible children.
        for(int i=0; i< parent.getChildCount(); i++)
        {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;

            int top = child.getBottom() + params.bottomMargin;
            // The line spans the child's width including margins, and its thickness comes from the
            // drawable's intrinsic height.
            int bottom = top + verticalDivider.getIntrinsicHeight();

            verticalDivider.setBounds(left, top, right, bottom);
            verticalDivider.draw(c);

            // 마지막 열이 아닐 때만 오른쪽에 구분선
            if ((i+1) % columns != 0)
            {
                left = child.getRight() + params.rightMargin;
                right = left + horizontalDivider.getIntrinsicWidth();
                top = child.getTop() - params.topMargin;
                bottom = child.getBottom() + params.bottomMargin;

                horizontalDivider.setBounds(left, top, right, bottom);
                horizontalDivider.draw(c);
            }
        }
    }
}
