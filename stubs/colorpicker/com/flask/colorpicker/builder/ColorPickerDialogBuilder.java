// Small stand-in for QuadFlask colorpicker 0.0.x (com.flask.colorpicker), written from the app's calls.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

/** Builds an AlertDialog with the wheel and a lightness bar; the positive button reports the colour chosen. */
public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder m_builder;
    private final ColorPickerView m_pickerView;
    private final LinearLayout m_layout;

    private ColorPickerDialogBuilder(Context context) {
        m_builder = new AlertDialog.Builder(context);
        m_pickerView = new ColorPickerView(context);
        m_layout = new LinearLayout(context);
        m_layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        m_layout.setPadding(pad, pad, pad, 0);
        m_layout.addView(m_pickerView);
        SeekBar lightness = new SeekBar(context);
        lightness.setMax(100);
        lightness.setProgress(100);
        lightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) m_pickerView.setLightness(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
        m_layout.addView(lightness);
        m_builder.setView(m_layout);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        m_builder.setTitle(title);
        return this;
    }

    /**
     * Ignores the wheel type and returns this builder unchanged, unlike the library's builder,
     * which picks the wheel renderer for the type.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        m_pickerView.setDensity(density);
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        m_pickerView.setOnColorSelectedListener(listener);
        return this;
    }

    /**
     * The last argument is a one-element array holding only the chosen colour, while the library
     * passes its whole list of colour slots.
     */
    public ColorPickerDialogBuilder setPositiveButton(int textResId, final ColorPickerClickListener listener) {
        m_builder.setPositiveButton(textResId, (dialog, which) -> {
            int color = m_pickerView.getSelectedColor();
            listener.onClick(dialog, color, new Integer[]{color});
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(int textResId, DialogInterface.OnClickListener listener) {
        m_builder.setNegativeButton(textResId, listener);
        return this;
    }

    public AlertDialog build() {
        return m_builder.create();
    }
}
