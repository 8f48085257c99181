/*
 * Shows a two-state image button whose image follows a checked flag. The checked and unchecked
 * drawables, the group id and the initial state can come from XML attributes or from the setters.
 * A negative group id makes each click toggle the box by itself. Otherwise a caller groups boxes
 * in a list and uses the two static helpers: one checks only the clicked box, and the other finds
 * the first checked one.
 */
package com.mobile.apt.villizine.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.mobile.apt.villizine.R;

import java.util.ArrayList;

public class VillizineSelectBox extends ImageButton {

    private final static String TAG = "VillizineSelectBox";

    private boolean m_bChecked;
    private int     m_nGroupId;
    private Context m_context;

    private Drawable m_drawableChecked, m_drawableUnChecked;

    public VillizineSelectBox(Context context) {
        super(context);
        m_context = context;
    }
    public VillizineSelectBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_context = context;
        setAttributes(attrs);
    }

    public VillizineSelectBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        m_context = context;
        setAttributes(attrs);
    }


    /**
     * Reads the styleable entries by position: 0 is the initial checked state, 1 the group id, 2
     * and 3 the checked and unchecked drawables. The drawables are read before setCheck runs, so
     * the initial image already matches the initial state.
     */
    private void setAttributes( AttributeSet attrSet) {
        if (m_context == null) return;
        @SuppressLint("Recycle") TypedArray typedArray;
        typedArray = m_context.obtainStyledAttributes(attrSet, R.styleable.VillizineSelectBox);
        if (typedArray == null) return;
        m_drawableChecked   = typedArray.getDrawable(2);
        m_drawableUnChecked = typedArray.getDrawable(3);
        // If the group attribute is absent, the default of -1 makes the box toggle on its own.
        m_nGroupId          = typedArray.getInteger(1, -1);
        // A box with a non-negative group id gets no click listener here, so its caller must drive
        // its state, for example through doActionLikeRadioButton.
        if (m_nGroupId < 0) registToggleButtonListener();
        setCheck (typedArray.getBoolean(0, false));
    }

    public void setCheck (boolean  bValue) {
        this.m_bChecked = bValue;
        changeImageByValue(bValue);
    }
    public boolean getCheck () {
        return this.m_bChecked;
    }
    public void toggle () {
        this.m_bChecked = !m_bChecked;
        changeImageByValue(m_bChecked);
    }
    /**
     * Only a negative id registers the toggle listener. Changing to a non-negative id later does
     * not remove a listener that is already registered.
     */
    public void setGroupId (int  nGroupId) {
        this.m_nGroupId = nGroupId;
        if (m_nGroupId < 0) registToggleButtonListener();
    }
    public int getGroupId () {
        return this.m_nGroupId;
    }

    /**
     * Setting a drawable does not redraw the view. The new image appears at the next setCheck or
     * toggle.
     */
    public void setDrawableChecked(Drawable drawableChecked) {
        this.m_drawableChecked = drawableChecked;
    }
    public void setDrawableUnChecked(Drawable drawableUnChecked) {
        this.m_drawableUnChecked = drawableUnChecked;
    }

    /**
     * If the drawable for the requested state is null, the image currently shown stays as it is.
     */
    private void changeImageByValue(boolean bCheck) {
        Drawable  drawableBg;
        if (bCheck && m_drawableChecked != null) {
            drawableBg = m_drawableChecked;
            setImageDrawable(drawableBg);
        }
        else if (!bCheck && m_drawableUnChecked != null) {
            drawableBg = m_drawableUnChecked;
            setImageDrawable(drawableBg);
        }
    }
    private void registToggleButtonListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is only ever attached to a VillizineSelectBox, so this cast matches
                // the view that was clicked.
                VillizineSelectBox toggleButtonClicked   = (VillizineSelectBox) v;
                toggleButtonClicked.toggle();
            }
        });
    }

    /**
     * Matches boxes by reference and skips null entries. For the list [a, b, c] with b clicked, a
     * and c are unchecked and b is checked. If the clicked box is not in the list, every box ends
     * up unchecked.
     */
    public static void doActionLikeRadioButton(ArrayList<VillizineSelectBox> arrRadioButtons, VillizineSelectBox radioButtonClicked) {
        if (arrRadioButtons == null) return;
        if (arrRadioButtons.size() <= 0) return;
        if (radioButtonClicked == null) return;
        VillizineSelectBox selectBox;
        for (int i = 0; i < arrRadioButtons.size(); i++) {
            selectBox = arrRadioButtons.get(i);
            if (selectBox== null) continue;
            if (selectBox== radioButtonClicked) selectBox.setCheck(true);
            else                                selectBox.setCheck(false);
        }
    }
    /**
     * Returns the first checked box in list order. Returns null for a null or empty list, or when
     * no box is checked.
     */
    public static VillizineSelectBox getCheckedRadioButton(ArrayList<VillizineSelectBox> arrRadioButtons) {
        if (arrRadioButtons == null) return null;
        if (arrRadioButtons.size() <= 0) return null;
        VillizineSelectBox selectBox;
        for (int i = 0; i < arrRadioButtons.size(); i++) {
            selectBox = arrRadioButtons.get(i);
            if (selectBox== null) continue;
            if (selectBox.getCheck())   return selectBox;
        }
        return null;
    }
}
