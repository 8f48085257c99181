/*
 * Shows a bottom sheet where the user types consultation text and hands that text to the host
 * activity. onAttach casts the host context to OnConsultationListener, so the fragment only
 * attaches to activities that implement it. onCreateDialog supplies the themed sheet, and
 * onCreateView fills it: it wires a live character counter, expands the sheet once it is laid out,
 * and keeps touches inside the text field from dragging the sheet. The button passes the current
 * text to the listener and dismisses the sheet.
 */
package com.mobile.apt.villizine.partner.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.StateEditTextLarge;

public class CommonPartnerConsultationBottomSheetDialog extends BottomSheetDialogFragment {
    private OnConsultationListener consultationListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The cast fails at attach time, not on the first button press, and is rethrown with a
            // message naming the host.
            consultationListener = (OnConsultationListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnConsultationListener");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.RoundCornerBottomSheetDialogTheme);
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_layout_consultation, container, false);

        StateEditTextLarge setlArea = view.findViewById(R.id.setl_consultation);
        setlArea.setTitle("상담 내용");
        setlArea.setSubTitle("(필수)");
        setlArea.setHint("고객님과 상담한 내용을 입력해주세요.");
        // The counter tracks the full current length on every edit. Typing a fifth character
        // passes 5, and clearing the field passes 0.
        setlArea.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setlArea.updateTextCounter(s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Posted so it runs after the view is attached to the sheet container. Before that,
        // getParent() has no BottomSheetBehavior to look up.
        view.post(new Runnable() {
            @Override
            public void run() {
                BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
                // 피크 높이 설정
                bottomSheetBehavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO);
                // Hideable lets the user swipe the sheet down to dismiss it.
                bottomSheetBehavior.setHideable(true);

                // 바텀 시트가 표시될 때 확장된 상태로 설정
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            }
        });

        setlArea.getEditText().setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is on the field, ancestors including the sheet are told not to
                // intercept. A drag inside the field then scrolls its text instead of moving the
                // sheet.
                v.getParent().requestDisallowInterceptTouchEvent(true);

                // Let the parent intercept touches again once the finger is lifted
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves the event to the EditText, so cursor placement and
                // scrolling still work.
                return false;
            }
        });

        Button btnConsultation = view.findViewById(R.id.btn_consultation);
        btnConsultation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as entered; no emptiness check happens here.
                String consultation = setlArea.getText();

                // The listener was set in onAttach, so it is present whenever the view exists.
                consultationListener.onConsultationProvided(consultation);
                dismiss();
            }
        });

        return view;
    }


    /**
     * Implemented by the host activity and called once per button press with the entered text.
     */
    public interface OnConsultationListener {
        void onConsultationProvided(String consultation);
    }
}
