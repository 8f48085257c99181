/*
 * A bottom-sheet form for entering a car by hand: brand and model text fields, plus size and type
 * spinners whose first entry is a disabled placeholder. onCreateView builds the fields and
 * adapters, sizes the sheet to 90% of the screen once it is laid out, and wires watchers through
 * registerStateWatcher. Those watchers make updateButtonState recolor the complete button as the
 * input changes. The complete button repeats the same check; when it passes, it hands the four
 * strings to the host through OnDirectInputListener and dismisses, otherwise it shows a toast. The
 * host context is captured in onAttach and must implement that interface.
 */
package com.mobile.apt.villizine.carwash.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.StateEditText;

import java.util.ArrayList;
import java.util.List;

public class CarWashDirectInputRegistration extends BottomSheetDialogFragment {

    /**
     * The host receives this on completion; size and type are the selected spinner labels and are
     * never the placeholders.
     */
    public interface OnDirectInputListener {
        void onDirectInput(String strBrand, String strModel, String strSize, String strType);
    }

    /**
     * Kept as a field because updateButtonState, which the watchers call, recolors it.
     */
    private Button m_btnComplete;

    private OnDirectInputListener directInputListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement OnDirectInputListener fails here at attach time with
            // ClassCastException, rather than at the first completion.
            directInputListener = (OnDirectInputListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnConsultationListener");
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Applies a rounded-corner theme; the sheet's height is set later, in onCreateView.
        return new BottomSheetDialog(requireContext(), R.style.RoundCornerBottomSheetDialogThemeNoSoftInpuMode);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_layout_car_registration, container, false);

        // Each StateEditText gets a title, a required marker and an example hint set in code.
        StateEditText setCarBrand = (StateEditText) view.findViewById(R.id.set_car_brand);
        setCarBrand.setTitle("차량 제조사");
        setCarBrand.setSubTitle("(필수)");
        setCarBrand.setHint("ex) 현대, 기아");

        StateEditText setCarModel = (StateEditText) view.findViewById(R.id.set_car_model);
        setCarModel.setTitle("차량 모델명");
        setCarModel.setSubTitle("(필수)");
        setCarModel.setHint("ex) 펠리세이드, KB");

        Spinner spinnerSize = (Spinner) view.findViewById(R.id.spinner_size);
        // Index 0 is a placeholder label and real choices start at 1; both the validation and the
        // adapter's disabled row rely on this.
        List<String> listsize = new ArrayList<String>();
        listsize.add("사이즈");
        listsize.add("중형 이하");
        listsize.add("대형");
        listsize.add("특대형");

        ArrayAdapter<String> sizeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.layout_spinner_gray300, listsize) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                // The placeholder row is drawn gray and real choices black, so the placeholder
                // reads as a prompt.
                if(position == 0) {
                    tv.setTextColor(getResources().getColor(R.color.gray300));
                }
                else {
                    tv.setTextColor(getResources().getColor(R.color.vzBlack));
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                // Disabling position 0 stops the placeholder from being picked in the dropdown,
                // though it is still the initial selection.
                return position != 0;
            }
        };
        sizeAdapter.setDropDownViewResource(R.layout.layout_spinner_textview_dropdown_bommonsheet);
        spinnerSize.setAdapter(sizeAdapter);

        Spinner spinnerType = (Spinner) view.findViewById(R.id.spinner_type);
        List<String> listType = new ArrayList<String>();
        listType.add("차량 유형");
        listType.add("세단");
        listType.add("SUV");

        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.layout_spinner_gray300, listType) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if(position == 0) {
                    tv.setTextColor(getResources().getColor(R.color.gray300));
                }
                else {
                    tv.setTextColor(getResources().getColor(R.color.vzBlack));
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }
        };

        // Posted so it runs after the view has been attached to the sheet container, whose layout
        // params it edits. For example, a 2400 px tall screen gives 2160 px for both the container
        // height and the peek height, and the sheet opens expanded at that height.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(parent);
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                int desiredHeight = (int) (screenHeight * 0.9);  // 90% 높이 설정
                ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
                layoutParams.height = desiredHeight;
                parent.setLayoutParams(layoutParams);

                behavior.setPeekHeight(desiredHeight);
                // Hideable lets the user swipe the sheet down to dismiss it.
                behavior.setHideable(true);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        typeAdapter.setDropDownViewResource(R.layout.layout_spinner_textview_dropdown_bommonsheet);
        spinnerType.setAdapter(typeAdapter);

        // Must be assigned before registerStateWatcher, because the watchers call
        // updateButtonState, which dereferences this button.
        m_btnComplete = (Button)view.findViewById(R.id.btn_complete);

        registerStateWatcher(setCarBrand, setCarModel, spinnerSize, spinnerType, listsize, listType);

        m_btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strBrand = setCarBrand.getText();
                String strModel = setCarModel.getText();
                // Spinner positions index the same lists passed to the adapters, so each label
                // matches the shown row.
                String strSize = listsize.get(spinnerSize.getSelectedItemPosition()).toString();
                String strType = listType.get(spinnerType.getSelectedItemPosition()).toString();

                // Both spinners must be past the placeholder; the empty-string checks on size and
                // type always pass because every list entry is non-empty. For example, with brand
                // and model filled, size at position 2 and type at position 0, the check fails and
                // the toast appears.
                if(strBrand != null && !strBrand.contentEquals("") && strModel != null && !strModel.contentEquals("")
                    && strSize != null && !strSize.contentEquals("")
                    && strType != null && !strType.contentEquals("")
                    && spinnerSize.getSelectedItemPosition() != 0
                    && spinnerType.getSelectedItemPosition() != 0) {
                    // The host is notified first, and only then is the sheet dismissed.
                    directInputListener.onDirectInput(strBrand, strModel, strSize, strType);
                    dismiss();
                } else {
                    Toast.makeText(getActivity(), "모든 항목을 입력해주세요.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

    private void registerStateWatcher(StateEditText setCarBrand, StateEditText setCarModel, Spinner spinnerSize,
                                      Spinner spinnerType, List<String> listsize, List<String> listType) {
        // Only afterTextChanged does work: every edit to the brand or model re-runs the
        // button-state check.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateButtonState(setCarBrand, setCarModel, spinnerSize, spinnerType, listsize, listType);
            }
        };

        // The watchers are attached to the inner EditText views that the StateEditText wrappers
        // expose.
        setCarBrand.getEditText().addTextChangedListener(textWatcher);
        setCarModel.getEditText().addTextChangedListener(textWatcher);

        // Any selection change on either spinner also re-runs the same check.
        AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateButtonState(setCarBrand, setCarModel, spinnerSize, spinnerType, listsize, listType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                updateButtonState(setCarBrand, setCarModel, spinnerSize, spinnerType, listsize, listType);
            }
        };

        spinnerSize.setOnItemSelectedListener(itemSelectedListener);
        spinnerType.setOnItemSelectedListener(itemSelectedListener);
    }

    /**
     * Applies the same rule as the complete button but only changes the button background, tinted
     * when every field is valid and gray otherwise. The button stays clickable in both cases, so
     * its click handler re-validates.
     */
    private void updateButtonState(StateEditText setCarBrand, StateEditText setCarModel, Spinner spinnerSize,
                                   Spinner spinnerType, List<String> listsize, List<String> listType) {
        String strBrand = setCarBrand.getText();
        String strModel = setCarModel.getText();
        String strSize = listsize.get(spinnerSize.getSelectedItemPosition()).toString();
        String strType = listType.get(spinnerType.getSelectedItemPosition()).toString();

        if (strBrand != null && !strBrand.contentEquals("") && strModel != null && !strModel.contentEquals("")
                && strSize != null && !strSize.contentEquals("")
                && strType != null && !strType.contentEquals("")
                && spinnerSize.getSelectedItemPosition() != 0
                && spinnerType.getSelectedItemPosition() != 0) {
            m_btnComplete.setBackgroundResource(R.drawable.villizine_vztint_box);
        } else {
            m_btnComplete.setBackgroundResource(R.drawable.villizine_gray300_box);
        }
    }
}
