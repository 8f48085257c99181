/*
 * Builds, shows and returns a progress dialog that uses the villizine_dialog style and the
 * layout_dialog_progress content view. The shorter show overloads fill in defaults and funnel into
 * the six-argument version, so the usual result is non-cancelable with no cancel listener and a
 * light gray background. A separate seven-argument version is reached only when called directly
 * and adds a choice of transparent background.
 */
package com.mobile.apt.villizine.baseclass;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.mobile.apt.villizine.R;

public class VillizineProgressDialog extends Dialog {

    public VillizineProgressDialog(Context context) {
        super(context, R.style.villizine_dialog);
    }

    /**
     * Indeterminate defaults to false here and cancelable to false in the next overload, so the
     * back key cannot close the dialog.
     */
    public static VillizineProgressDialog show(Context context, CharSequence title, CharSequence message) {
        return show(context, title, message, false);
    }

    public static VillizineProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate) {
        return show(context, title, message, indeterminate, false, null);
    }

    public static VillizineProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate,
                                               boolean cancelable) {
        return show(context, title, message, indeterminate, cancelable, null);
    }

    /**
     * Window settings and the content view are applied before show();
     * setCanceledOnTouchOutside(false) keeps outside taps from closing it even when cancelable is
     * true. Elevation is set to 10 after show, and only on API 22 (LOLLIPOP_MR1) and later.
     */
    public static VillizineProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate,
                                               boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        VillizineProgressDialog dialog = new VillizineProgressDialog(context);
        dialog.getWindow().setBackgroundDrawableResource(R.color.lt_gray);
        dialog.setTitle(title);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.setContentView(R.layout.layout_dialog_progress);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            dialog.getWindow().setElevation(10);
        }

        return dialog;
    }


    /**
     * Chooses a transparent or light gray window background from isTransparent; unlike the
     * six-argument version it sets no elevation.
     */
    public static VillizineProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate,
                                         boolean cancelable, DialogInterface.OnCancelListener cancelListener,
                                         boolean isTransparent) {
        VillizineProgressDialog dialog = new VillizineProgressDialog(context);

        if( isTransparent)
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        else
            dialog.getWindow().setBackgroundDrawableResource(R.color.lt_gray);

        dialog.setTitle(title);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.setContentView(R.layout.layout_dialog_progress);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();


        return dialog;
    }

}
