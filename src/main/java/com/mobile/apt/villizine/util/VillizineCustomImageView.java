/*
 * Draws an image view whose content is clipped to a rounded rectangle of radius m_fCornerRadius.
 * It has two custom fill modes that skip the base ImageView drawing. When m_bTopCrop is set,
 * onDraw scales the bitmap to fill the view and keeps its top edge. Otherwise, when m_bCenterCrop
 * is set, it fills the view and centers the bitmap. In all other cases it draws an optional
 * background and lets the base class draw inside the rounded clip. Setters change the flags or the
 * radius, and setImageLoad fetches a URL with Glide into a given view, applying its own center
 * crop and fixed corner rounding.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.mobile.apt.villizine.R;

public class VillizineCustomImageView extends AppCompatImageView {
    /**
     * Corner radius in pixels, used by every clip path and by getRoundedBitmap; 0 gives square
     * corners.
     */
    private float m_fCornerRadius;
    private RectF cropRect;
    /**
     * When non-null, this is drawn stretched to the full view bounds beneath the image in the
     * fallback branch of onDraw.
     */
    private Drawable m_DrawableBackground;
    private boolean m_bRatioScaleEnabled = false;
    private boolean m_bCenterCrop = false;
    private boolean m_bTopCrop = false;
    private boolean m_bBottomCrop = false;

    public VillizineCustomImageView(Context context) {
        super(context);
        init();
    }

    public VillizineCustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VillizineCustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        m_fCornerRadius = 0;
        cropRect = new RectF();
    }

    public void setCornerRadius(float radius) {
        m_fCornerRadius = radius;
        invalidate(); // Redraws the view
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        super.setScaleType(scaleType);
    }

    /**
     * Besides setting the flag, this switches the base view to MATRIX scaling, which stays in
     * force for super.onDraw if top crop is later turned off.
     */
    public void setTopCrop(Boolean bTopCrop) {
        m_bTopCrop = bTopCrop;
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Top crop is tested first in onDraw, so this mode applies only while m_bTopCrop is false;
     * unlike setTopCrop, it leaves the scale type unchanged and does not invalidate.
     */
    public void setCenterCrop(Boolean bCenterCrop) {
        m_bCenterCrop = bCenterCrop;
    }

    /**
     * Loads into the view passed in, which need not be this one; an empty URL returns before any
     * request is made, so the current image stays.
     */
    public void setImageLoad(ImageView view, String strImageUrl){
        if (strImageUrl.contentEquals(""))
        {
            return;
        }
        // CenterCrop runs before RoundedCorners, so the 20 px rounding applies to the cropped
        // result; SIZE_ORIGINAL asks for the source dimensions rather than the target's, and
        // R.drawable.img_no_image replaces the image if loading fails.
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(),  new RoundedCorners(20))
                .override(Target.SIZE_ORIGINAL)
                .error(R.drawable.img_no_image);

        Glide.with(getContext())
                .load(strImageUrl)
                .apply(options)
                .into(view);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // Top crop wins over center crop when both flags are set; with no drawable, control falls
        // through to the last branch.
        if (m_bTopCrop && getDrawable() != null) {
            Drawable drawable = getDrawable();
            if (drawable == null) {
                return; // No image set yet
            }

            if (getWidth() == 0 || getHeight() == 0) {
                return; // View not laid out yet
            }

            // The cast expects a bitmap-backed drawable, because this branch reads pixels straight
            // from the Bitmap rather than drawing through the drawable.
            Bitmap b = ((BitmapDrawable) drawable).getBitmap();
            if (b == null) {
                return;
            }
            int bHeight = b.getHeight();
            int bWidth = b.getWidth();

            int viewWidth = getWidth();
            int viewHeight = getHeight();

// 2. Calculate scale for CENTER_CROP (fill and crop)
            float scale;
            float dx = 0, dy = 0;

            // Compares aspect ratios by cross-multiplying, which avoids division: a 200x100 bitmap
            // in a 100x100 view gives 20000 > 10000, so scale = 1 by height and dx = (100 - 200) /
            // 2 = -50, which centers it horizontally.
            if (bWidth * viewHeight > viewWidth * bHeight) {
                // Image is wider than view → scale by height
                scale = (float) viewHeight / (float) bHeight;
                dx = (viewWidth - bWidth * scale) * 0.5f;
            } else {
                // Image is taller than view → scale by width
                scale = (float) viewWidth / (float) bWidth;
                // Here the bitmap is relatively taller: 100x200 in 100x100 gives scale 1 and dy =
                // -50, which the matrix path would use to center, but the top-crop draw below
                // ignores dy.
                dy = (viewHeight - bHeight * scale) * 0.5f;
            }

// 3. Setup matrix for CENTER_CROP scaling
            Matrix m = new Matrix();
            m.setScale(scale, scale);
            // Offsets are cut to whole pixels so the bitmap lands on pixel boundaries.
            m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);

            // Saved so that restore undoes the clip below, and later drawing on this canvas is not
            // clipped.
            canvas.save(); // Save canvas state

// 5. Create rounded rect path for clipping
            Path clipPath = new Path();
            RectF rect = new RectF(0, 0, viewWidth, viewHeight);
            clipPath.addRoundRect(rect, m_fCornerRadius, m_fCornerRadius, Path.Direction.CW);

// 6. Clip canvas to rounded rect
            canvas.clipPath(clipPath);

// 7. Draw the bitmap scaled, but clipped
            float diff = bHeight * scale - viewHeight;
            if (diff > 0) {
                // Draw only the top part of the bitmap that fits the view
                int srcBottom = (int) (bHeight - diff / scale);
                Rect src = new Rect(0, 0, bWidth, srcBottom);
                Rect dst = new Rect((int) dx, 0, (int) (dx + viewWidth), viewHeight);
                canvas.drawBitmap(b, src, dst, paint);
            } else {
                // No extra height, just draw normally
                canvas.drawBitmap(b, m, paint);
            }

            canvas.restore();
        }
        else if (m_bCenterCrop && getDrawable() != null)
        {
            Drawable drawable = getDrawable();
            if (drawable == null) {
                return; // No image set yet
            }
            if (getWidth() == 0 || getHeight() == 0) {
                return; // View not laid out yet
            }

            Bitmap b = ((BitmapDrawable) drawable).getBitmap();
            if (b == null) {
                return;
            }
            int bHeight = b.getHeight();
            int bWidth = b.getWidth();

            int viewWidth = getWidth();
            int viewHeight = getHeight();

// 2. Calculate scale for CENTER_CROP (fill and crop)
            float scale;
            float dx = 0, dy = 0;

            // Same aspect test as the top-crop branch with the sides swapped; equal aspect ratios
            // go to the else branch, with scale by height and dx = 0.
            if (bWidth * viewHeight < viewWidth * bHeight) {
                // Image is taller than view → scale by width
                scale = (float) viewWidth / (float) bWidth;
                dy = (viewHeight - bHeight * scale) * 0.5f;
            } else {
                // Image is wider than view → scale by height
                scale = (float) viewHeight / (float) bHeight;
                dx = (viewWidth - bWidth * scale) * 0.5f;
            }

// 3. Setup matrix for CENTER_CROP scaling
            Matrix m = new Matrix();
            m.setScale(scale, scale);
            m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);

            canvas.save(); // Save canvas state

// 5. Create rounded rect path for clipping
            Path clipPath = new Path();
            RectF rect = new RectF(0, 0, viewWidth, viewHeight);
            clipPath.addRoundRect(rect, m_fCornerRadius, m_fCornerRadius, Path.Direction.CW);

// 6. Clip canvas to rounded rect
            canvas.clipPath(clipPath);

            // Draw the bitmap scaled with CENTER_CROP, but clipped
            canvas.drawBitmap(b, m, paint);

            canvas.restore();
        }
        else {
            // The background is drawn first so the image covers it; it is not clipped by the
            // rounded path.
            if(m_DrawableBackground != null) {
                m_DrawableBackground.setBounds(0, 0, getWidth(), getHeight());
                m_DrawableBackground.draw(canvas);
            }
            if (getDrawable() != null)
            {
                RectF rect = new RectF(0, 0, getWidth(), getHeight());
                Path path = new Path();
                path.addRoundRect(rect, m_fCornerRadius, m_fCornerRadius, Path.Direction.CW);

                canvas.save();
                canvas.clipPath(path);

                // The base class draws with its own scale type, inside the rounded clip.
                super.onDraw(canvas);

                canvas.restore();
            }
            else{
                super.onDraw(canvas);
            }
        }
    }

    /**
     * Builds a rounded copy: an opaque rounded rect is drawn as a mask, then SRC_IN keeps only the
     * bitmap pixels that fall inside it; ARGB_8888 output keeps the cut-off corners transparent.
     */
    private Bitmap getRoundedBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect, m_fCornerRadius, m_fCornerRadius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect(0, 0, width, height), paint);

        return output;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Stores the flag and asks for a new layout pass; onMeasure here passes straight through to
     * the base class.
     */
    public void setRatioScaleEnabled(boolean ratioScaleEnabled){
        m_bRatioScaleEnabled = ratioScaleEnabled;
        requestLayout();
    }
}
