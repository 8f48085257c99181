/*
 * Shows a bottom sheet with two text options taken from the first two entries of a list. Tapping
 * either option passes that option's text to the listener and then closes the sheet. A sheet built
 * without a listener shows the options, but taps on them do nothing.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mobile.apt.villizine.R;

import java.util.List;

public class BottomsheetDialog extends BottomSheetDialog {
    private Context m_context;
    private OnTextClickListener listener;
    private List<String> m_txtList = null;

    public BottomsheetDialog(@NonNull Context context) {
        super(context);
    }

    public BottomsheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    protected BottomsheetDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Only this constructor and the next one set m_txtList. onCreate reads entries 0 and 1, so the
     * list needs at least two items, and any further items are ignored.
     */
    public BottomsheetDialog(@NonNull Context context, List<String> txtList, OnTextClickListener listener) {
        super(context);

        m_context = context;
        m_txtList = txtList;
        this.listener = listener;
    }

    /**
     * Leaves listener null, so both click handlers skip their body and the sheet stays open until
     * it is cancelled.
     */
    public BottomsheetDialog (@NonNull Context context, List<String> txtList) {
        super(context);

        m_txtList = txtList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_bottom_sheet_layout);

        LinearLayout txtContainer = findViewById(R.id.txt_container);
        TextView txtvSort1 = findViewById(R.id.txt_sort_1);
        TextView txtvSort2 = findViewById(R.id.txt_sort_2);

        txtvSort1.setText(m_txtList.get(0));
        txtvSort2.setText(m_txtList.get(1));

        txtvSort1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = ((TextView) view).getText().toString();
                // dismiss sits inside the null check, so closing happens only after a listener has
                // been told of the choice.
                if (listener != null) {
                    listener.onTextClick(text);
                    dismiss();
                }
            }
        });
        txtvSort2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = ((TextView) view).getText().toString();
                if (listener != null) {
                    listener.onTextClick(text);
                    dismiss();
                }
            }
        });
    }

    public interface OnTextClickListener {
        void onTextClick(String selectedText);
    }
}
