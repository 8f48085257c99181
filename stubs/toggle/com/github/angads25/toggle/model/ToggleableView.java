// Small stand-in for angads25 toggle 1.1.x (com.github.angads25.toggle), written from the app's calls.
package com.github.angads25.toggle.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.angads25.toggle.interfaces.OnToggledListener;

/** A view with an on/off state; setOn changes it without calling the listener. */
public abstract class ToggleableView extends View {
    protected boolean isOn = false;
    protected OnToggledListener onToggledListener;

    public ToggleableView(Context context) {
        super(context);
    }

    public ToggleableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOn() { return isOn; }

    public void setOn(boolean on) {
        isOn = on;
        invalidate();
    }

    public void setOnToggledListener(OnToggledListener listener) { onToggledListener = listener; }
}
