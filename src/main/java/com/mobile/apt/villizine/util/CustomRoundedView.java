package com.mobile.apt.villizine.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a circle outline that fits inside the view.
 */
public class CustomRoundedView extends View {

    private Paint paint;

    public CustomRoundedView(Context context) {
        super(context);
        init();
    }

    public CustomRoundedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.BLACK);  // Set the color of the outline
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);  // Set the width of the outline
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 뷰 안에 원의 외곽선을 그립니다.
        int width = getWidth();
        int height = getHeight();
        // The smaller side limits the radius, so on a 200x100 view it is 50. Half of the 5px
        // stroke falls outside the bounds and is clipped.
        int radius = Math.min(width, height) / 2; // 반지름을 설정합니다.

        canvas.drawCircle(width / 2, height / 2, radius, paint); // 뷰의 중심점과 반지름을 사용하여 그립니다.
    }
}
