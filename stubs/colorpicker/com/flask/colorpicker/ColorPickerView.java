// Small stand-in for QuadFlask colorpicker 0.0.x (com.flask.colorpicker), written from the app's calls.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The FLOWER wheel: rings of dots whose hue follows the angle and whose saturation grows outwards
 * (density rings). A tap picks the nearest dot; the lightness comes from setLightness.
 */
public class ColorPickerView extends View {
    /**
     * Only the FLOWER type is declared here; the library's WHEEL_TYPE also offers CIRCLE.
     */
    public enum WHEEL_TYPE { FLOWER }

    private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int m_nDensity = 10;
    private float m_fHue = 0f, m_fSat = 0f, m_fLightness = 1f;
    private OnColorSelectedListener m_listener;

    /**
     * This stub has only the Context constructor. The library's view also has constructors that
     * take an AttributeSet, so layout XML can inflate it. Here it can only be built in code.
     */
    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) { m_nDensity = Math.max(2, density); }
    public void setOnColorSelectedListener(OnColorSelectedListener listener) { m_listener = listener; }

    public void setLightness(float lightness) {
        m_fLightness = lightness;
        invalidate();
        if (m_listener != null) m_listener.onColorSelected(getSelectedColor());
    }

    public int getSelectedColor() { return Color.HSVToColor(new float[]{m_fHue, m_fSat, m_fLightness}); }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    private float ringStep() { return getWidth() / 2f / (m_nDensity + 0.5f); }

    @Override
    protected void onDraw(Canvas c) {
        float cx = getWidth() / 2f, step = ringStep();
        for (int ring = 0; ring < m_nDensity; ring++) {
            float r = ring * step, sat = (float) ring / (m_nDensity - 1);
            int nDots = Math.max(1, (int) (2 * Math.PI * ring));
            for (int i = 0; i < nDots; i++) {
                float hue = 360f * i / nDots;
                double a = Math.toRadians(hue);
                m_paint.setColor(Color.HSVToColor(new float[]{hue, sat, m_fLightness}));
                c.drawCircle(cx + r * (float) Math.cos(a), cx - r * (float) Math.sin(a), step * 0.45f, m_paint);
            }
        }
        m_paint.setColor(getSelectedColor());
        c.drawRect(0, 0, step * 2, step * 2, m_paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - getWidth() / 2f, dy = getWidth() / 2f - ev.getY(), step = ringStep();
            int ring = Math.min(m_nDensity - 1, Math.round((float) Math.hypot(dx, dy) / step));
            int nDots = Math.max(1, (int) (2 * Math.PI * ring));
            float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
            m_fHue = (Math.round(hue / 360f * nDots) % nDots) * 360f / nDots;
            m_fSat = (float) ring / (m_nDensity - 1);
            invalidate();
            if (m_listener != null) m_listener.onColorSelected(getSelectedColor());
        }
        return true;
    }
}
