/*
 * Bottom sheet dialog holding a review form with a rating bar, a text field and a register button.
 * Every constructor passes its arguments to BottomSheetDialog and then runs init, which inflates
 * the review layout and makes it the dialog content.
 */
package com.mobile.apt.villizine.laundry.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mobile.apt.villizine.R;

public class ReviewBottomSheet extends BottomSheetDialog {
    public ReviewBottomSheet(@NonNull Context context) {
        super(context);
        this.init();
    }

    public ReviewBottomSheet(@NonNull Context context, int theme) {
        super(context, theme);
        this.init();
    }

    protected ReviewBottomSheet(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.init();
    }

    private void init() {
        // Inflated with a null parent, so the root's layout params are not resolved against a
        // container before setContentView places the view in the sheet.
        final View view = getLayoutInflater().inflate(R.layout.bottom_sheet_dialog_layout_review, null);
        setContentView(view);

        RatingBar ratingBar = view.findViewById(R.id.ratingbar);
        View button = view.findViewById(R.id.btn_regist);
        EditText editText = view.findViewById(R.id.edt_review_write);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }
}
