// Small stand-in for QuadFlask colorpicker 0.0.x (com.flask.colorpicker), written from the app's calls.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
