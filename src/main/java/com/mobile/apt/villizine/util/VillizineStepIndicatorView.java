package com.mobile.apt.villizine.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mobile.apt.villizine.R;

/**
 * Row of step circles joined by lines. Steps before currentStep are complete, and currentStep is
 * 1-based.
 */
public class VillizineStepIndicatorView extends View {

    private int stepCount   = 4;
    private int currentStep = 1;
    private int margin      = 0;

    private int backgroundColor = 0;
    private int backgroundColorCheckCircle = Color.GRAY;

    public VillizineStepIndicatorView(Context context) {
        super(context);
        init(null, 0);
    }

    public VillizineStepIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public VillizineStepIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    // Method to set the step count from outside
    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
        invalidate();  // Redraw the view when step count is changed
    }

    // Method to set the current step
    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
        invalidate();
    }

    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.VillizineStepIndicatorView, defStyle, 0);

        // Index 1 is the step count and index 0 the current step; when unset, the field defaults 4
        // and 1 are kept.
        stepCount    = a.getInteger( 1, stepCount);
        currentStep  = a.getInteger( 0, currentStep);

        a.recycle();
    }

    public void setMargin (int margin) {
        this.margin = margin;
        invalidate();
    }
    @Override
    public void setBackgroundColor (int backgroundColor) {
        this.backgroundColor = backgroundColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw background
        Paint backgroundPaint = new Paint ();
        backgroundPaint.setColor(this.backgroundColor);
        // The background rectangle is inset by margin on all four sides.
        RectF rect = new RectF(margin,
                                margin,
                                this.getWidth() - margin,
                                this.getHeight() - margin);
        canvas.drawRect(rect, backgroundPaint);


        // Only the horizontal margin is taken out; the circles stay centered on the full height.
        int width = getWidth() - (margin * 2);
        int height = getHeight();

        int y = height / 2;  // Position vertically at the center
        int padding = dpToPx(20);  // Space before the first and after the last step
        // The radius is fixed in pixels, while padding scales with density.
        int radius = 40;  // Radius for the circles in pixels

        // stepCount must be at least 2, since 1 divides by zero. For width 1000 px, 20 dp padding
        // at density 3 (60 px) and 4 steps, the spacing is (1000-120)/3 = 293.
        int stepSpacing = (width - (padding * 2)) / (stepCount - 1);  // Adjust space between steps

        // Create paint objects for lines and circles
        Paint activeLinePaint, inactiveLinePaint, circlePaintActive, circlePaintInactive, centerTextPaint, checkBackgroundPaint;

        activeLinePaint = new Paint();
        activeLinePaint.setAntiAlias(true);
        activeLinePaint.setStrokeWidth(5f);  // Line thickness
        activeLinePaint.setColor(getResources().getColor(R.color.vzTint));  // Active step line color

        inactiveLinePaint = new Paint();
        inactiveLinePaint.setAntiAlias(true);
        inactiveLinePaint.setStrokeWidth(5f);
        inactiveLinePaint.setColor(getResources().getColor(R.color.gray300));  // Inactive step line color

        int iStrokeWidth = dpToPx(2);
        // Circle paint for active steps
        circlePaintActive = new Paint();
        circlePaintActive.setAntiAlias(true);
        circlePaintActive.setColor(getResources().getColor(R.color.vzTint));  // Active circle color
        circlePaintActive.setStyle(Paint.Style.STROKE);
        circlePaintActive.setStrokeWidth(iStrokeWidth);

        // Circle paint for inactive steps
        circlePaintInactive = new Paint();
        circlePaintInactive.setAntiAlias(true);
        circlePaintInactive.setColor(getResources().getColor(R.color.gray300));  // Inactive circle color
        circlePaintInactive.setStyle(Paint.Style.STROKE);
        circlePaintInactive.setStrokeWidth(iStrokeWidth);

        centerTextPaint = new Paint();
        centerTextPaint.setAntiAlias(true);
        centerTextPaint.setColor(getResources().getColor(R.color.vzTint));  // Color of the current step's center dot
        centerTextPaint.setStyle(Paint.Style.FILL);

        checkBackgroundPaint = new Paint();
        checkBackgroundPaint.setColor(getResources().getColor(R.color.vzTint));

        Paint checkPaint = new Paint();
        checkPaint.setAntiAlias(true);
        checkPaint.setColor(Color.WHITE);  // Check color
        checkPaint.setStyle(Paint.Style.STROKE);
        checkPaint.setStrokeWidth(iStrokeWidth);

        // Draw lines and circles for each step
        int line_startX;
        // The first circle's center is at padding + margin from the left edge.
        int stepX = padding + margin;
        for (int i = 0; i < stepCount; i++) {
            int x = stepX + (i * stepSpacing);

            // Draw line from the previous step
            if (i > 0) {
                line_startX = stepX + ((i-1) * stepSpacing);
                // The line into step i is active while i < currentStep. With currentStep 3, the
                // lines into indexes 1 and 2 are active.
                if (i < currentStep) {
                    // Active line
                    canvas.drawLine(line_startX + radius, y, x - radius, y, activeLinePaint);
                } else {
                    // Inactive line
                    canvas.drawLine(line_startX + radius, y, x - radius, y, inactiveLinePaint);
                }
            }

            // Draw check mark inside the circle for completed steps
            if (i < currentStep - 1) {
                drawCheckMark(canvas, x, y, radius, checkPaint, checkBackgroundPaint);
            }

            if (i < currentStep) {
                canvas.drawCircle(x, y, radius, circlePaintActive);
            } else {
                canvas.drawCircle(x, y, radius, circlePaintInactive);
            }

            // The current step, at index currentStep - 1, gets a 12 px filled dot.
            if (i == currentStep - 1) {
                canvas.drawCircle(x, y, 12, centerTextPaint);  // Highlight the circle
            }
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Exact sizes are used as given; otherwise the height is limited to the desired height
        int desiredHeight = calculateDesiredHeight();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;

        // Width calculation
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // wrap_content takes the available width, since the steps spread across it.
            width = widthSize;
        } else {
            width = getWidth();
        }
        // Height calculation
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(desiredHeight, heightSize);
        } else {
            height = desiredHeight;
        }
        setMeasuredDimension(width, height);
    }

    private int calculateDesiredHeight() {
        // 80 px plus 20 dp: 140 px at density 3. This leaves room for two 40 px radii plus a
        // margin.
        int requiredHeight = 80;

        return (requiredHeight + dpToPx(20));
    }
    private int dpToPx(int dp) {
        // Truncates toward zero, so 20 dp at density 1.5 is 30 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    private void drawCheckMark(Canvas canvas, float x, float y, 
                               int radius, Paint checkPaint, Paint checkBackgroundPaint) {
        // Draw the circle background
        canvas.drawCircle(x, y, radius, checkBackgroundPaint);

        // The check runs from a left point a little below center, down to a low point, then up to
        // the upper right. With radius 40: offsets of 20 and 6.
        int diff = radius / 2;
        int izDiff = radius / 6;
        
        Path path = new Path();
        path.moveTo(x - diff, y + izDiff);  // Start of the checkmark
        path.lineTo(x - izDiff, y + diff);
        path.lineTo(x + diff, y - diff);
        canvas.drawPath(path, checkPaint);
    }
}
