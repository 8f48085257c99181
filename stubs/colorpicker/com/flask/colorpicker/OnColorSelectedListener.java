// Small stand-in for QuadFlask colorpicker 0.0.x (com.flask.colorpicker), written from the app's calls.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
