package com.mobile.apt.villizine.place;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;

/**
 * Robolectric's spinner reports every setSelection to its listener at once; Android reports no
 * selection for the item already selected (a listener that selects its own item would loop).
 */
@Implements(AbsSpinner.class)
public class AndroidAbsSpinner extends ShadowAbsSpinner {

    @RealObject
    private AbsSpinner m_spinner;

    @Implementation
    @Override
    protected void setSelection(int position) {
        if (position != m_spinner.getSelectedItemPosition()) {
            super.setSelection(position);
        }
    }
}
