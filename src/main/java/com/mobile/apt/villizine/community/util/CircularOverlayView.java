/*
 * Draws an opaque white overlay across the whole view with a circular transparent hole in the
 * centre, so content beneath this view shows only through the circle, then outlines the hole with
 * a thin tint-coloured ring. Every constructor funnels into init, which builds the two paints and
 * one reusable path; onDraw reuses them on every frame instead of allocating new ones.
 */
package com.mobile.apt.villizine.community.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.mobile.apt.villizine.R;

public class CircularOverlayView extends View {
    private Paint paint;
    private Paint borderPaint;
    private int backgroundColor = Color.WHITE;
    private Path path;

    public CircularOverlayView(Context context) {
        super(context);
        init(context);
    }

    public CircularOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircularOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(ContextCompat.getColor(context, R.color.vzTint)); // Set border color
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3f); // Set the border width

        path = new Path();
        // The hardware layer gives the view its own offscreen buffer, so the CLEAR draw in onDraw
        // erases only this view's pixels and leaves a transparent hole instead of a black one.
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Fill the view with the overlay color
        canvas.drawRect(0, 0, width, height, paint);

        // Create a circular cutout
        path.reset();
        // Dividing the shorter side by 2.2 rather than 2 keeps a margin around the circle; for a
        // 1080x1920 view the radius is about 490.9, leaving roughly 49 px on each side
        // horizontally.
        float radius = Math.min(width, height) / 2.2f;
        float centerX = width / 2f;
        float centerY = height / 2f;
        path.addCircle(centerX, centerY, radius, Path.Direction.CCW);
        // CLEAR wipes the circle's pixels to transparent; the mode is reset right after, or the
        // next frame's drawRect would clear the whole view instead of filling it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPath(path, paint);
        paint.setXfermode(null);

        // Draw a border around the cutout
        canvas.drawCircle(centerX, centerY, radius, borderPaint);
    }
}
