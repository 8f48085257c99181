/*
 * Shows a bottom-sheet dialog in which a user picks a cancellation reason from a spinner, can type
 * extra text and, when there is a refund amount, must tick a refund-agreement checkbox.
 * setCancelPrice must be called before the dialog is first shown, because onCreate reads the price
 * to set the checkbox's text and visibility. The OK button checks the input and then hands the
 * result to the listener set through setOnOKClickListener. The caller then reads getCancelCategory
 * and getCancelReson. The dialog never dismisses itself, so closing it is left to that listener.
 */
package com.mobile.apt.villizine.partner.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.StringUtility;

public class CommonPartnerCancelBottomSheetDialog extends BottomSheetDialog {

    private Button m_btnOkay;
    private Context m_context;
    private String message, m_strCancelCategory, m_strCancelReson, m_strCancelPrice, strUserGrade;
    private DialogInterface.OnClickListener onOKClickListener;
    private EditText edtCancelReson;
    private View m_view;
    private CheckBox chbAgree;
    /**
     * Index of the selected spinner entry. Index 2 is the one that requires typed reason text.
     */
    private int m_nPosition;

    public CommonPartnerCancelBottomSheetDialog(Context context, String message, int theme, String strUserGrade, View view) {
        super(context, theme);
        this.m_context = context;
        this.message = message;
        this.strUserGrade = strUserGrade;
        this.m_view = view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        setContentView(R.layout.common_partner_cancel_bottom_sheet);

        TextView textView = (TextView) findViewById(R.id.txt_comment);
        Spinner spinner = (Spinner) findViewById(R.id.spinner_cancel_reason);
        chbAgree = (CheckBox) findViewById(R.id.chb_price);
        edtCancelReson = findViewById(R.id.edt_cancel_reason);

        // Nothing here changes if the price is set after onCreate has already run.
        if(chbAgree != null && m_strCancelPrice != null && !m_strCancelPrice.contentEquals("")) {
            chbAgree.setText(StringUtility.getOnlyPricePattern(m_strCancelPrice) + " 환불에 동의합니다.");
        }

        // The checkbox is shown only for a non-empty price other than "0". Because OK tests this
        // visibility, a zero or missing price needs no agreement.
        if(m_strCancelPrice != null && !m_strCancelPrice.contentEquals("") && !m_strCancelPrice.contentEquals("0")) {
            chbAgree.setVisibility(View.VISIBLE);
        }else {
            chbAgree.setVisibility(View.GONE);
        }
        setSpinner(spinner);

        m_btnOkay = (Button) findViewById(R.id.btn_ok);
        textView.setText(message);
        m_btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping OK does nothing, not even the input checks.
                if (onOKClickListener != null) {
                    // Reason entry 2 is blocked until the text field is non-empty. For other
                    // entries the text is copied as typed and may be empty.
                    if (m_nPosition == 2) {
                        if(edtCancelReson.getText().toString().contentEquals("")) {
                            Toast.makeText(m_context,"취소 사유를 입력해주세요.",Toast.LENGTH_SHORT).show();
                            return;
                        }else {
                            m_strCancelReson = edtCancelReson.getText().toString(); // 2번 항목은 취소 사유 입력 필수
                        }

                    }else {
                        if(edtCancelReson != null) {
                            m_strCancelReson = edtCancelReson.getText().toString();
                        }
                    }

                    // This check runs after the reason is saved. A rejected tap therefore still
                    // updates m_strCancelReson.
                    if(chbAgree.getVisibility() == View.VISIBLE && !chbAgree.isChecked()) {
                        Toast.makeText(m_context,"환불동의에 체크해주세요.",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    onOKClickListener.onClick(CommonPartnerCancelBottomSheetDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                View bottomSheet = d.findViewById(R.id.design_bottom_sheet);

                if (bottomSheet != null) {
                    BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                    // ViewGroup.LayoutParams.MATCH_PARENT is -1, the value BottomSheetBehavior
                    // uses for its automatic peek height.
                    bottomSheetBehavior.setPeekHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                    bottomSheet.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The sheet's height is taken away from the root view's height to
                            // estimate the soft keyboard. Anything over 200dp counts as the
                            // keyboard being open. For example, with a root of 2400px, a sheet of
                            // 1500px and density 2.625, the gap is 900px, which is above 525px, so
                            // the peek becomes 600px.
                            int keypadHeight = bottomSheet.getRootView().getHeight() - bottomSheet.getHeight();
                            if (keypadHeight > dpToPx(m_context, 200)) {
                                bottomSheetBehavior.setPeekHeight(bottomSheet.getHeight() - keypadHeight);
                            } else {
                                bottomSheetBehavior.setPeekHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                            }
                        }
                    });
                }
            }
        });

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    public void setSpinner(Spinner spinner) {
        // ArrayAdapter 생성
        ArrayAdapter<CharSequence> spinnerCateAdapter;

        // Grade "0" gets the user reason list, and any other grade gets the admin list. A null
        // grade throws NullPointerException here.
        if(strUserGrade.contentEquals("0")) {
            spinnerCateAdapter = ArrayAdapter.createFromResource(m_context, R.array.partner_cancel_reson_user, R.layout.layout_spinner_payment_cancel);
        }else {
            spinnerCateAdapter = ArrayAdapter.createFromResource(m_context, R.array.partner_cancel_reson_admin, R.layout.layout_spinner_payment_cancel);
        }

        // Drop down layout 설정
        spinnerCateAdapter.setDropDownViewResource(R.layout.layout_spinner_textview_dropdown);
        spinner.setAdapter(spinnerCateAdapter);

        // 스피너 선택 이벤트 설정
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 선택된 항목의 값 가져오기
                String selectedItemValue = parent.getItemAtPosition(position).toString();
                // Spinner reports its first selection after the adapter is set. That first call
                // fills the category and position even if the user never touches the spinner.
                m_strCancelCategory = selectedItemValue;
                m_nPosition = position;
                edtCancelReson.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // 아무것도 선택되지 않았을 때의 동작 (옵션)
            }
        });
    }

    public String getCancelCategory() {
        return m_strCancelCategory;
    }

    /**
     * Returns "" when OK never saved a reason.
     */
    public String getCancelReson() {
        if(m_strCancelReson == null) {
            m_strCancelReson = "";
        }
        return m_strCancelReson;
    }

    public void setCancelPrice(String strPrice) {
        m_strCancelPrice = strPrice;
    }

    public void setOnOKClickListener(DialogInterface.OnClickListener listener) {
        onOKClickListener = listener;
    }

    /**
     * Rounds to the nearest pixel. For example, 200dp at density 2.75 gives 550px.
     */
    private int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
