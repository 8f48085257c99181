// Small stand-in for PhotoView 2.x (com.github.chrisbanes.photoview), written from the app's calls.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that fits its image to the view and zooms it through the image matrix: pinch zooms
 * (1x to 3x), double tap toggles 2.5x, a drag pans a zoomed image. A single tap is a click.
 */
public class PhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 3f, DOUBLE_TAP_SCALE = 2.5f;

    private final Matrix m_matBase = new Matrix();
    private final Matrix m_matSupp = new Matrix();
    private final Matrix m_matDraw = new Matrix();
    private ScaleGestureDetector m_scaleDetector;
    private GestureDetector m_gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        m_scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float f = Math.max(1f / getScale(), Math.min(d.getScaleFactor(), MAX_SCALE / getScale()));
                m_matSupp.postScale(f, f, d.getFocusX(), d.getFocusY());
                apply();
                return true;
            }
        });
        m_gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // There is no fling: the image stops as soon as the drag ends, where the library
                // keeps it moving.
                m_matSupp.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between 1x and 2.5x; the library's double tap steps through its medium
                // (1.75x) and maximum (3x) scales before going back to 1x.
                float f = getScale() > 1.01f ? 1f / getScale() : DOUBLE_TAP_SCALE;
                m_matSupp.postScale(f, f, e.getX(), e.getY());
                apply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    private float getScale() {
        float[] v = new float[9];
        m_matSupp.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) resetMatrix();
        return changed;
    }

    /** Fits the drawable in the view, centred, at zoom 1. */
    private void resetMatrix() {
        Drawable d = getDrawable();
        if (m_matBase == null) return;
        m_matBase.reset();
        m_matSupp.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0)
            m_matBase.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        apply();
    }

    /** Keeps the image on screen (centred where smaller than the view) and sets the matrix. */
    private void apply() {
        Drawable d = getDrawable();
        if (d != null) {
            m_matDraw.set(m_matBase);
            m_matDraw.postConcat(m_matSupp);
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            m_matDraw.mapRect(r);
            float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left
                    : r.left > 0 ? -r.left : r.right < getWidth() ? getWidth() - r.right : 0;
            float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top
                    : r.top > 0 ? -r.top : r.bottom < getHeight() ? getHeight() - r.bottom : 0;
            m_matSupp.postTranslate(dx, dy);
        }
        m_matDraw.set(m_matBase);
        m_matDraw.postConcat(m_matSupp);
        setImageMatrix(m_matDraw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A zoomed image here keeps every drag, while the library lets a parent take the drag once
        // a zoomed image is panned to its edge.
        m_scaleDetector.onTouchEvent(ev);
        m_gestureDetector.onTouchEvent(ev);
        // A zoomed image keeps the drag for itself; at zoom 1 a parent pager may take it.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f || ev.getPointerCount() > 1);
        return true;
    }
}
