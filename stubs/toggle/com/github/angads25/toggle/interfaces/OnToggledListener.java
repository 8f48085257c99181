// Small stand-in for angads25 toggle 1.1.x (com.github.angads25.toggle), written from the app's calls.
package com.github.angads25.toggle.interfaces;

import com.github.angads25.toggle.model.ToggleableView;

public interface OnToggledListener {
    void onSwitched(ToggleableView toggleableView, boolean isOn);
}
