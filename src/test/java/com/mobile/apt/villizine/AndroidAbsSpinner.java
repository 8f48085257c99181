/*
 * Shadows AbsSpinner so that the real setSelection always runs, but the shadow's listener
 * reporting runs only when the position actually changes. Robolectric applies this class to every
 * AbsSpinner through @Implements.
 */
package com.mobile.apt.villizine;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Part of the host (robolectric.properties gives it to every run): Robolectric's spinner reports every
 * setSelection to its listener at once; Android reports no selection for the item already selected
 * (a listener that selects its own item would loop).
 */
@Implements(AbsSpinner.class)
public class AndroidAbsSpinner extends ShadowAbsSpinner {

    @RealObject
    private AbsSpinner m_spinner;

    @Implementation
    @Override
    protected void setSelection(int position) {
        // Read before the real call, which moves the selected position; read afterwards, it would
        // always match and nothing would ever be reported.
        boolean changed = position != m_spinner.getSelectedItemPosition();
        // Calls AbsSpinner's own method past the shadow, so the spinner's state updates even when
        // no event follows.
        reflector(Real.class, m_spinner).setSelection(position);
        if (changed) {
            super.setSelection(position);
        }
    }

    @ForType(AbsSpinner.class)
    interface Real {
        @Direct
        void setSelection(int position);
    }
}
