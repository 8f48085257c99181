package com.mobile.apt.villizine.pefam.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class FragmentUtil {
    /**
     * Shows a short toast centred vertically; the Toast is made with Toast.makeText
     * before setText is called.
     */
    public static void showToastMessage(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setText(message);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }
}
