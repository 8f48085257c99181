package com.mobile.apt.villizine.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 손가락으로 서명을 그리는 View
 */
public class VillizineSignView extends View {

    private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path m_path = new Path();
    private boolean m_bDraw = false;

    public VillizineSignView(Context context) {
        super(context);
        init();
    }

    public VillizineSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        m_paint.setColor(Color.BLACK);
        m_paint.setStyle(Paint.Style.STROKE);
        m_paint.setStrokeJoin(Paint.Join.ROUND);
        m_paint.setStrokeCap(Paint.Cap.ROUND);
        m_paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(m_path, m_paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the gesture, so the stroke is not cut off.
                // Each touch-down starts a new sub-path within the same path.
                getParent().requestDisallowInterceptTouchEvent(true);
                m_path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                m_path.lineTo(x, y);
                m_bDraw = true;
                break;
            case MotionEvent.ACTION_UP:
                m_path.lineTo(x, y);
                // A tap without movement still counts as drawing, because the up event adds a line
                // to the same point.
                m_bDraw = true;
                break;
            default:
                // Other actions, such as cancel, return false and do not redraw. Returning true
                // for the down event is what lets the view receive the move and up events that
                // follow.
                return false;
        }

        invalidate();
        return true;
    }

    public void clearCanvas() {
        m_path.reset();
        m_bDraw = false;
        invalidate();
    }

    public boolean isDraw() {
        return m_bDraw;
    }
}
