package com.mobile.apt.villizine.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that draws its hint itself, at two thirds of the text size, while the field is empty.
 */
public class VZEditInputText extends AppCompatEditText {
    private boolean isHintShown = false;
    private float hintTextPosX, hintTextPosY;
    private Paint paint;
    private float hintSize;

    public VZEditInputText(Context context) {
        super(context);
        init();
    }

    public VZEditInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VZEditInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(getCurrentHintTextColor()); // EditText의 힌트 색상 사용
        setHintTextColor(Color.TRANSPARENT); // the base view's own full-size hint is not drawn
        // Computed after the super constructors, so later text size changes do not resize the
        // hint.
        hintSize = getTextSize() / 1.5f; // 힌트의 초기 크기를 EditText 텍스트 크기의 1/1.5로 설정
        paint.setTextSize(hintSize);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Acts only on the empty/non-empty transition, so each keystroke does not restart
                // the animation.
                if (s.length() > 0 && !isHintShown) {
                    // EditText에 텍스트가 입력되었을 때 상태를 바꾸고 다시 그립니다.
                    isHintShown = true;
                    startHintAnimation(true);
                } else if (s.length() == 0 && isHintShown) {
                    // EditText에서 텍스트가 모두 삭제되었을 때 상태를 되돌리고 다시 그립니다.
                    isHintShown = false;
                    startHintAnimation(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The hint, when the field has one, is drawn at the bottom padding edge.
        if (!isHintShown && getText().length() == 0 && getHint() != null) {
            // EditText에 텍스트가 없고 힌트가 숨겨져 있을 때 힌트를 표시합니다.
            hintTextPosX = getCompoundPaddingLeft();
            hintTextPosY = getHeight() - getCompoundPaddingBottom();
            canvas.drawText(getHint().toString(), hintTextPosX, hintTextPosY, paint);
        }
    }

    // 애니메이션을 시작하는 메소드
    private void startHintAnimation(final boolean show) {
        // The animation transforms nothing; it only forces redraws for 300 ms.
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
            // EditText에서 애니메이션을 진행하기 위해 invalidate 함수를 호출합니다.
            invalidate();
            }
        };

        // 애니메이션의 지속 시간을 설정합니다.
        anim.setDuration(300);

        // EditText에서 애니메이션을 시작합니다.
        startAnimation(anim);
    }
}
