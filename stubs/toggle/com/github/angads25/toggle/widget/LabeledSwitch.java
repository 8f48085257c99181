// Small stand-in for angads25 toggle 1.1.x (com.github.angads25.toggle), written from the app's calls.
package com.github.angads25.toggle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.angads25.toggle.model.ToggleableView;

/** A rounded track with a round thumb and an ON/OFF label; a tap flips it and calls the listener. */
public class LabeledSwitch extends ToggleableView {
    private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabeledSwitch(Context context) {
        super(context);
        init();
    }

    public LabeledSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setClickable(true);
        setOnClickListener(v -> {
            if (!isEnabled()) return;
            setOn(!isOn);
            if (onToggledListener != null) onToggledListener.onSwitched(this, isOn);
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (60 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas c) {
        float w = getWidth(), h = getHeight(), r = h / 2f, pad = h / 10f;
        m_paint.setColor(isOn ? Color.parseColor("#3F51B5") : Color.parseColor("#DDDDDD"));
        c.drawRoundRect(new RectF(0, 0, w, h), r, r, m_paint);
        m_paint.setColor(Color.WHITE);
        float cx = isOn ? w - r : r;
        c.drawCircle(cx, r, r - pad, m_paint);
        m_paint.setColor(isOn ? Color.WHITE : Color.GRAY);
        m_paint.setTextSize(h * 0.38f);
        m_paint.setTextAlign(Paint.Align.CENTER);
        float textX = isOn ? (w - 2 * r) / 2f + pad : w - (w - 2 * r) / 2f - pad;
        c.drawText(isOn ? "ON" : "OFF", textX, r - (m_paint.ascent() + m_paint.descent()) / 2f, m_paint);
    }
}
