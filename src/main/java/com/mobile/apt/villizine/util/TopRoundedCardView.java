/*
 * A CardView whose drawing is clipped to a path with rounded top corners and square bottom
 * corners. Each constructor calls init to set a fixed 50-pixel radius, and onDraw rebuilds the
 * path from the current size.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class TopRoundedCardView extends CardView {
    private float radius;

    public TopRoundedCardView(Context context) {
        super(context);
        init();
    }

    public TopRoundedCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopRoundedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init() {
        radius = 50.0f; // 모서리 반경 설정
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();

        // 상단 양쪽 모서리를 둥글게 만듭니다
        path.moveTo(radius, 0);
        path.lineTo(getWidth() - radius, 0);
        // With the control point on the corner itself, quadTo bends the edge into a curve that
        // spans radius pixels along each side.
        path.quadTo(getWidth(), 0, getWidth(), radius);
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());
        path.lineTo(0, radius);
        path.quadTo(0, 0, radius, 0);

        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
