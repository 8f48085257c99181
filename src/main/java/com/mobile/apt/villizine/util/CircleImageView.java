/*
 * Draws its image clipped to a circle centred in the padded area, with an optional fill circle
 * underneath and an optional ring border on top. The border width, colour, overlay flag and fill
 * colour come from XML attributes in init and can later be changed through the setters, each of
 * which redraws. onDraw works out one outer radius from the smaller padded side and gives the
 * image either the whole circle or a circle shrunk by the border width.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.mobile.apt.villizine.R;

/**
 * 원형으로 잘라 보여주는 ImageView (프로필 사진 등)
 * 속성 : civ_border_width, civ_border_color, civ_border_overlay, civ_fill_color
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * Reused on every draw so that onDraw allocates no new Path.
     */
    private final Path m_clipPath = new Path();
    private final Paint m_borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint m_fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Border thickness in pixels; 0 means no ring is drawn and the image gets the full radius.
     */
    private int m_nBorderWidth = 0;
    /**
     * When true the ring is drawn over the image's edge; when false the image circle shrinks so
     * the ring sits outside it.
     */
    private boolean m_bBorderOverlay = false;

    public CircleImageView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Called by every constructor; without attributes the border is black and 0 px wide and the
     * fill is transparent, so the view acts as a plain circular crop.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        int nBorderColor = Color.BLACK;
        int nFillColor = Color.TRANSPARENT;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
            m_nBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
            nBorderColor = a.getColor(R.styleable.CircleImageView_civ_border_color, Color.BLACK);
            m_bBorderOverlay = a.getBoolean(R.styleable.CircleImageView_civ_border_overlay, false);
            nFillColor = a.getColor(R.styleable.CircleImageView_civ_fill_color, Color.TRANSPARENT);
            // The TypedArray is recycled right after the values are copied out, so it must not be
            // read again below.
            a.recycle();
        }

        m_borderPaint.setStyle(Paint.Style.STROKE);
        m_borderPaint.setStrokeWidth(m_nBorderWidth);
        m_borderPaint.setColor(nBorderColor);

        m_fillPaint.setStyle(Paint.Style.FILL);
        m_fillPaint.setColor(nFillColor);
    }

    public void setBorderColor(int nBorderColor) {
        m_borderPaint.setColor(nBorderColor);
        invalidate();
    }

    /**
     * Updates the stroke width and the radius arithmetic together, since onDraw uses
     * m_nBorderWidth both to shrink the image and to place the ring.
     */
    public void setBorderWidth(int nBorderWidth) {
        m_nBorderWidth = nBorderWidth;
        m_borderPaint.setStrokeWidth(nBorderWidth);
        invalidate();
    }

    public void setBorderOverlay(boolean bBorderOverlay) {
        m_bBorderOverlay = bBorderOverlay;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int nWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int nHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // With zero or negative room after padding there is no circle to draw, so the image is
        // drawn normally with no clip.
        if (nWidth <= 0 || nHeight <= 0) {
            super.onDraw(canvas);
            return;
        }

        float cx = getPaddingLeft() + nWidth / 2f;
        float cy = getPaddingTop() + nHeight / 2f;
        // Example: 100x80 with no padding and a 4 px border gives centre (50, 40), outer radius
        // 40, and an image radius of 36 without overlay.
        float fOuterRadius = Math.min(nWidth, nHeight) / 2f;
        // 테두리가 이미지 위에 겹치지 않으면 이미지 반지름을 테두리 두께만큼 줄인다
        float fImageRadius = m_bBorderOverlay ? fOuterRadius : fOuterRadius - m_nBorderWidth;

        // Fully transparent fill is treated as "no fill" and skips the extra circle.
        if (m_fillPaint.getColor() != Color.TRANSPARENT) {
            canvas.drawCircle(cx, cy, fImageRadius, m_fillPaint);
        }

        m_clipPath.reset();
        // The radius is clamped at 0 so a border wider than the outer radius clips the image away
        // entirely instead of producing a negative circle.
        m_clipPath.addCircle(cx, cy, Math.max(fImageRadius, 0), Path.Direction.CW);
        // The clip is saved and restored around the image draw only, so the ring drawn afterwards
        // is not cut by it.
        int nSave = canvas.save();
        canvas.clipPath(m_clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(nSave);

        if (m_nBorderWidth > 0) {
            // A stroke is centred on its path, so with radius 40 and width 4 the circle of radius
            // 38 paints the band 36 to 40, exactly outside the image circle when overlay is off.
            canvas.drawCircle(cx, cy, fOuterRadius - m_nBorderWidth / 2f, m_borderPaint);
        }
    }
}
