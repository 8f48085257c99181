/*
 * Watches the global layout of a root view to judge whether the soft keyboard is showing and
 * reports this to an optional listener. It can also hide the keyboard. The listener is called on
 * every layout pass, not only when the state changes.
 */
package com.mobile.apt.villizine.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    private Activity activity;
    private View rootView;
    private OnKeyboardVisibilityListener onKeyboardVisibilityListener;

    public KeyboardUtil(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int screenHeight = rootView.getHeight();
                // The keypad height is the view height minus the bottom of the visible frame, and
                // it must exceed 15% of that height. For example, with a height of 2000, a bottom
                // of 1400 gives 600 > 300, so visible. A bottom of 1950 gives 50, so hidden.
                int keypadHeight = screenHeight - rect.bottom;

                if (keypadHeight > screenHeight * 0.15) {
                    if (onKeyboardVisibilityListener != null) {
                        onKeyboardVisibilityListener.onKeyboardVisible(keypadHeight);
                    }
                } else {
                    if (onKeyboardVisibilityListener != null) {
                        onKeyboardVisibilityListener.onKeyboardHidden();
                    }
                }
            }
        });
    }

    public void setOnKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        this.onKeyboardVisibilityListener = listener;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The root view's window token identifies the window whose keyboard is closed. A null
            // manager is simply skipped.
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }

    public interface OnKeyboardVisibilityListener {
        void onKeyboardVisible(int height);
        void onKeyboardHidden();
    }
}
