/*
 * Implements a TextView chip whose look switches between two background drawables, with either
 * white text or its default text color. A click on an enabled chip does not change the selection;
 * it only passes the chip to the SelectCallback. The look changes only when setSelectedState or
 * setSelectedStateChip is called. The default text color is captured at construction, replaced by
 * setTextColor(String), and restored whenever the chip is unselected.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mobile.apt.villizine.R;

public class VillizineCustomChip extends TextView {

    private boolean isSelectedState = false;
    private boolean isEnabledState = true;
    private int defaultTextColor;
    private SelectCallback selectCallback;

    public VillizineCustomChip(Context context) {

        super(context);

        init();

    }

    public VillizineCustomChip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VillizineCustomChip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        setBackgroundResource(R.drawable.custon_chip_background);
        // Padding is given in raw pixels, so the chip's inner spacing does not scale with screen
        // density.
        setPadding(30, 13, 30, 13);
        // Captured after the super constructor has applied any XML text color, so an unselected
        // chip goes back to that color.
        defaultTextColor = getCurrentTextColor();
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Clicks on a chip disabled through setEnabledState are ignored, so the callback
                // never fires for it.
                if (isEnabledState) {

                    toggleSelect();

                }

            }

        });

    }

    /**
     * Nothing is flipped here; the callback receives this chip and decides what its new state
     * should be.
     */
    private void toggleSelect() {

        if (selectCallback != null) {

            selectCallback.onSelect(this);

        }

    }

    /**
     * Ends in the same look as setSelectedStateChip; both store the flag before repainting.
     */
    public void setSelectedState(boolean selected) {

        isSelectedState = selected;

        updateAppearance();

    }

    /**
     * 선택 상태를 설정하기 위한 함수
     * <p>
     * 이 함수는 칩의 선택 상태를 설정하며 선택 상태에 따라 칩의 외관을 업데이트합니다.
     *
     * @param isSelected 선택 상태 여부 (true: 선택됨, false: 선택 안 됨)
     */
    public void setSelectedStateChip(boolean isSelected) {
        isSelectedState = isSelected;
        updateAppearance(isSelected); // 외관 업데이트 함수 호출
    }

    /**
     * 현재 선택 상태에 따라 칩의 배경과 글자 색을 업데이트한다.
     * 선택되면 흰색 글자로, 선택이 취소되면 기본 텍스트 색상으로 업데이트됩니다.
     */
    private void updateAppearance() {

        if (isSelectedState) {

            setBackgroundResource(R.drawable.custon_chip_background_selected);

            setTextColor(getContext().getResources().getColor(R.color.vzWhite));

        } else {

            setBackgroundResource(R.drawable.custon_chip_background);

            setTextColor(defaultTextColor);

        }

    }

    /**
     * Draws the same way as the no-argument version but takes the selection from its argument
     * instead of the field.
     */
    private void updateAppearance(boolean isSelected) {

        if (isSelected) {

            setBackgroundResource(R.drawable.custon_chip_background_selected);

            setTextColor(getContext().getResources().getColor(R.color.vzWhite));

        } else {

            setBackgroundResource(R.drawable.custon_chip_background);

            setTextColor(defaultTextColor);

        }

    }

    private void updateTextColor(String strColorResources) {
        int textColor;
        // After resolving the color through ColorUtils, the result is also stored as the default,
        // so a later deselect restores this color rather than the one from construction.
        textColor = ColorUtils.getColorForSystem(getContext(),strColorResources);

        setTextColor(textColor);

        defaultTextColor = textColor;
    }

    public void setSelectCallback(SelectCallback callback) {

        this.selectCallback = callback;

    }

    public void setEnabledState(boolean enabled) {

        isEnabledState = enabled;

        // Repainting here depends only on the selection state, so the chip looks the same whether
        // it is enabled or disabled.
        setClickable(enabled);

        updateAppearance();

    }

    @Override
    public void setEnabled(boolean enabled) {

        // Keeps the View enabled flag and the chip's own click gate in step.
        super.setEnabled(enabled);

        setEnabledState(enabled);

    }

    public void setTextColor(String strColor) {
        updateTextColor(strColor);
    }
    /**
     * 현재 선택 상태를 가져오는 함수
     *
     * @return true - 선택됨, false - 선택 안 됨
     */
    public boolean isChipSelected() {
        return isSelectedState;
    }
    public interface SelectCallback {

        void onSelect(VillizineCustomChip view);

    }

}
