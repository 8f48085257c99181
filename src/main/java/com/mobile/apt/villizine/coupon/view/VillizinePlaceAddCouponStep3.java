/*
 * Third screen of a coupon-creation flow: it collects a usage condition and a description, shows
 * each as a preview, and checks them before asking a calendar screen for a date range. onInit uses
 * the views bound in onRegisterHandler and restores earlier text from the shared
 * VillizineCouponInstance. The Next click starts VillizineAdCalendar for a result.
 * onActivityResult then reads the chosen dates, compacts them, and shows a confirmation dialog.
 * Only the dialog's OK writes dates, condition and description back to the shared instance and
 * moves on to step 4; going back returns to step 2.
 */
package com.mobile.apt.villizine.coupon.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.advertisement.AdStep.Step5.VillizineAdCalendar;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.coupon.util.VillizineCouponInstance;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineDialog;

/**
 * Each screen of the flow is a separate activity that finishes itself when it opens the next one,
 * so data between steps travels only through the VillizineCouponInstance singleton.
 */
public class VillizinePlaceAddCouponStep3 extends BaseActivity {

    /**
     * When checked, the usage condition is treated as not required: the field is disabled, its
     * preview is hidden and the Next check skips it.
     */
    private CheckBox m_chbCondition;

    private EditText m_edtCondition;
    private EditText m_edtDescription;

    private TextView m_txtCondition;
    private TextView m_txtDescription;

    private Button m_btnNext;

    /**
     * Obtained in onInit and read there to refill the fields; written only by the confirmation
     * dialog's OK handler.
     */
    private VillizineCouponInstance m_villizineCouponInstance;

    /**
     * Request code for the calendar activity; onActivityResult handles a result only when it comes
     * back with this code.
     */
    private static final int DETAIL = 4;

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_coupon_step3;
    }

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);

        m_chbCondition = (CheckBox) findViewById(R.id.chb_condition);

        m_edtCondition = (EditText) findViewById(R.id.edt_condition);
        m_edtDescription = (EditText) findViewById(R.id.edt_description);

        m_txtCondition = (TextView) findViewById(R.id.txt_condition);
        m_txtDescription = (TextView) findViewById(R.id.txt_description);

        m_btnNext = (Button) findViewById(R.id.btn_next);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null) return;
        // 28 dp converted to pixels, used as the fixed height of the left header button below.
        int height = NumberUtility.getDpToPixel(this, 28);

        if (height < 0) return;

        // Default left-button behaviour is turned off so that the click goes to m_onClickListener,
        // whose btn_left case runs this screen's own onBackPressed.
        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button btnLeft = (Button) topHeaderLayout.findViewById(R.id.btn_left);
        if (btnLeft != null) {
            btnLeft.setText(R.string.prev);
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundResource(android.R.color.transparent);
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            // Pins the restyled button to the left edge of the header's RelativeLayout, because
            // the new LayoutParams replace any earlier alignment rules.
            param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(param);
        }
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("쿠폰 발급");
    }

    @Override
    protected void onInit() {
        m_btnNext.setOnClickListener(m_onClickListener);
        m_villizineCouponInstance = VillizineCouponInstance.getInstance();

        // One Handler per field, so that clearing pending callbacks on one field never cancels the
        // other field's preview update.
        final Handler handlerSearch = new Handler();
        final Handler handlerDescription = new Handler();

        m_edtCondition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Debounce: update the preview one second after typing stops
                handlerSearch.removeCallbacksAndMessages(null);
                handlerSearch.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs one second after the latest edit; an empty or whitespace-only field
                        // shows the prompt text again instead of a blank preview.
                        String strEditView = s.toString().trim();
                        if (strEditView.contentEquals("")) {
                            m_txtCondition.setText("쿠폰 사용조건을 입력해주세요");
                        } else {
                            m_txtCondition.setText(strEditView);
                        }
                    }
                }, 1000);
            }
        });

        m_edtDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Clears any pending preview update for the description, so each new keystroke
                // restarts the one-second wait and only the last edit reaches m_txtDescription.
                handlerDescription.removeCallbacksAndMessages(null);
                handlerDescription.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String strEditView = s.toString().trim();
                        if (strEditView.contentEquals("")) {
                            m_txtDescription.setText("쿠폰 설명을 입력해주세요.");
                        } else {
                            m_txtDescription.setText(strEditView);
                        }
                    }
                }, 1000);
            }
        });

        m_chbCondition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the enabled state, the background and the preview visibility change; text
                // already typed stays in the field and is still saved by the confirmation dialog.
                if (isChecked) {
                    m_edtCondition.setEnabled(false);
                    m_edtCondition.setBackground(getResources().getDrawable(R.drawable.villizine_gray100_box));
                    m_txtCondition.setVisibility(View.GONE);

                } else {
                    m_edtCondition.setEnabled(true);
                    m_edtCondition.setBackground(getResources().getDrawable(R.drawable.villizine_white_box));
                    m_txtCondition.setVisibility(View.VISIBLE);
                }
            }
        });

        // setText here fires the text watchers above, so the previews show the restored values
        // after the one-second delay.
        if (m_villizineCouponInstance != null) {
            if (m_villizineCouponInstance.getCondition() != null) {
                m_edtCondition.setText(m_villizineCouponInstance.getCondition());
            }
            if (m_villizineCouponInstance.getExplanation() != null) {
                m_edtDescription.setText(m_villizineCouponInstance.getExplanation());
            }
        }
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            switch (id) {
                case R.id.btn_left: {
                    onBackPressed();
                }
                break;

                case R.id.btn_next: {
                    // The condition is required only while the checkbox is unchecked; in both
                    // checks an empty text shows a toast and breaks out of the switch before any
                    // intent is built.
                    if (!m_chbCondition.isChecked()) {
                        // The raw text is compared, not the trimmed text, so a field holding only
                        // spaces passes this check even though its preview shows the prompt.
                        if (m_edtCondition.getText().toString().contentEquals("")) {
                            showToast("쿠폰 사용조건이 입력되지 않았습니다.");
                            break;
                        }
                    }
                    if (m_edtDescription.getText().toString().contentEquals("")) {
                        showToast("쿠폰 내용이 입력되지 않았습니다.");
                        break;
                    }
                    // The calendar screen is started for a result under DETAIL; this activity
                    // stays open so that onActivityResult can receive the chosen dates.
                    Intent intent = new Intent(m_context, VillizineAdCalendar.class);
                    intent.putExtra("MENU_ID","10");
                    startActivityForResult(intent,DETAIL);
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // After the default back handling, step 2 is started explicitly with a left-to-right
        // transition, so going back rebuilds the previous step instead of only leaving this one.
        super.onBackPressed();
        Intent intent = new Intent(m_context, VillizinePlaceAddCouponStep2.class);
        startActivity(intent);

        finish();
        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
    }

    /**
     * Joins the characters at indices 0–3, 5–6 and 8–9, which drops the single separator
     * characters at indices 4 and 7. The input must be at least 10 characters long, or substring
     * throws.
     */
    private String getStartDate(String date) {
        StringBuilder sumDate;

        sumDate = (new StringBuilder(date.substring(0,4).replaceFirst("^+(?!$)", "")))
                .append(date.substring(5,7).replaceFirst("^+(?!$)", ""))
                .append(date.substring(8,10).replaceFirst("^+(?!$)", ""));

        return sumDate.toString();
    }

    /**
     * Uses the same slicing as getStartDate and is applied to the end date.
     */
    private String getEndDate(String date) {
        StringBuilder sumDate;

        sumDate = (new StringBuilder(date.substring(0,4).replaceFirst("^+(?!$)", "")))
                .append(date.substring(5,7).replaceFirst("^+(?!$)", ""))
                .append(date.substring(8,10).replaceFirst("^+(?!$)", ""));

        return sumDate.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as the user leaving the calendar, returns here
        // without changing any state.
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                return;
        }

        if (requestCode == DETAIL) {
            if (data == null) return;

            final Bundle bundle = data.getExtras();

            String startDate = bundle.getString("START_DATE");
            String endDate = bundle.getString("END_DATE");

            // Both extras must be non-empty; if either is empty, a toast asks for both dates and
            // no dialog is shown.
            if (startDate.contentEquals("") || endDate.contentEquals("")) {
                showToast("발급 시작일과 종료일을 모두 선택해 주세요.");
                return;
            }

            String chStart = getStartDate(startDate);
            String chEnd = getEndDate(endDate);

            // The message shows both dates after passing the compacted strings through
            // StringUtility.getCalenderYYYYMMDD, and asks the user to confirm the issue.
            final VillizineDialog villizineDialog = new VillizineDialog(m_context, "",
                    "쿠폰 발급 시작일 : " + StringUtility.getCalenderYYYYMMDD(chStart) + "\n쿠폰 발급 종료일 : " + StringUtility.getCalenderYYYYMMDD(chEnd) + "\n쿠폰을 발급하시겠습니까?");
            villizineDialog.setBtnCancelBackground(R.drawable.btn_left_round_skyblue);
            villizineDialog.setBtnOKBackground(R.drawable.btn_right_round_skyblue);

            villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Nothing reaches the shared instance until this confirmation. The condition
                    // is saved even when the checkbox is checked, and neither text is trimmed
                    // here.
                    m_villizineCouponInstance.setStartDate(chStart);
                    m_villizineCouponInstance.setEndDate(chEnd);
                    m_villizineCouponInstance.setCondition(m_edtCondition.getText().toString());
                    m_villizineCouponInstance.setExplanation(m_edtDescription.getText().toString());

                    Intent intent = new Intent(m_context, VillizinePlaceAddCouponStep4.class);
                    startActivity(intent);

                    // This screen finishes when step 4 opens, with a right-to-left transition that
                    // mirrors the one used in onBackPressed.
                    finish();
                    overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                }
            });

            villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel only closes the dialog, so the user stays on this screen with the
                    // fields unchanged and can press Next again to pick new dates.
                    villizineDialog.dismiss();
                }
            });
            villizineDialog.show();
        }
    }

    private void getCalendar() {

    }
}
