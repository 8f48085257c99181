package com.mobile.apt.villizine.pefam.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class FragmentUtil {
    /**
     * Shows a short toast centred vertically; setText is called on a Toast made with its
     * constructor rather than Toast.makeText.
     */
    public static void showToastMessage(Context dest, String message) {
        Toast toast = new Toast(dest);
        toast.setText(message);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }
}
