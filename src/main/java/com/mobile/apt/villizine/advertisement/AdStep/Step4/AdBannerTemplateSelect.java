/*
 * Lets the user pick one of four banner templates, then opens AdEditorWithTemplate with that
 * choice. Tapping a template container and tapping its radio button both store the choice in
 * m_nTemplateType. One shared click listener reads that value when Next is pressed: with no choice
 * made it shows a toast, otherwise it passes the value as the AD_EDITOR_TEMPLATE extra. Views are
 * looked up in onRegisterHandler and wired up in onInit, so the lookups must run first.
 */
package com.mobile.apt.villizine.advertisement.AdStep.Step4;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.util.NumberUtility;

public class AdBannerTemplateSelect extends BaseAppCompatActivity {
    private ConstraintLayout m_containerBannerType1;
    private ConstraintLayout m_containerBannerType2;
    private ConstraintLayout m_containerBannerType3;
    private ConstraintLayout m_containerBannerType4;

    private RadioGroup m_radioGroup;

    private Button m_btnNext;
    private Button m_btnPrev;

    /**
     * Holds the chosen template constant from AdEditorWithTemplate. 0 means nothing has been
     * chosen yet, and Next rejects that with a toast. Both the container click handler and the
     * radio group's change listener write this field.
     */
    private int m_nTemplateType = 0;

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);

        m_containerBannerType1 = findViewById(R.id.container_banner_type_1);
        m_containerBannerType2 = findViewById(R.id.container_banner_type_2);
        m_containerBannerType3 = findViewById(R.id.container_banner_type_3);
        m_containerBannerType4 = findViewById(R.id.container_banner_type_4);

        m_radioGroup = findViewById(R.id.radio_banner_type);

        m_btnNext = findViewById(R.id.btn_next);
        m_btnPrev = findViewById(R.id.btn_prev);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null) {
            return;
        }

        // Converts the fixed 28dp header button height to pixels. A negative result returns before
        // any header customization, so the custom title is also left unset.
        int nDp28 = NumberUtility.getDpToPixel(this, 28);
        if (nDp28 < 0) {
            return;
        }
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = (Button)topHeaderLayout.findViewById(R.id.btn_left);
        if (btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundResource(R.color.transparent);
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // The left header button shares the screen's click listener, whose btn_left case
            // closes the activity.
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            // The button's width wraps its text, its height is the 28dp pixel value, and it is
            // pinned to the parent's left edge. These params replace whatever layout params the
            // header had given the button.
            RelativeLayout.LayoutParams lp =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nDp28);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(lp);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.submain_title_ad_management);
    }

    @Override
    protected void onInit() {
        initRadioButtons();
        registerListener();
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.ad_banner_template_select;
    }

    /**
     * One listener serves the header button, Next, Prev and the four containers, and dispatches on
     * the view id. Only btn_next breaks out of the switch to reach the check below; every other
     * case returns.
     */
    private View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch(view.getId()) {
                case R.id.btn_left:
                    finish();
                    finish();
                    return;
                case R.id.btn_next:
                    break;
                case R.id.btn_prev:
                    finish();
                    return;
                // A container tap records its template and checks the matching radio button. The
                // check also fires onCheckedChanged, which stores the same value again, so both
                // paths stay in agreement.
                case R.id.container_banner_type_1:
                    m_nTemplateType = AdEditorWithTemplate.TEMPLATE_1;
                    m_radioGroup.check(R.id.radiobtn_1);
                    return;
                case R.id.container_banner_type_2:
                    m_nTemplateType = AdEditorWithTemplate.TEMPLATE_2;
                    m_radioGroup.check(R.id.radiobtn_2);
                    return;
                case R.id.container_banner_type_3:
                    m_nTemplateType = AdEditorWithTemplate.TEMPLATE_3;
                    m_radioGroup.check(R.id.radiobtn_3);
                    return;
                case R.id.container_banner_type_4:
                    m_nTemplateType = AdEditorWithTemplate.TEMPLATE_4;
                    m_radioGroup.check(R.id.radiobtn_4);
                    return;
                default:
                    return;
            }

            // For example, opening the screen and pressing Next straight away leaves the value at
            // its initial 0, so a toast appears and no activity starts.
            if (m_nTemplateType == 0) {
                showToast("배너 템플릿을 선택해주세요!");
            }
            else {
                Intent intent = new Intent(m_context, AdEditorWithTemplate.class);
                // Passes the chosen constant under the AD_EDITOR_TEMPLATE key. This activity is
                // not finished, so it stays on the back stack under the editor.
                intent.putExtra("AD_EDITOR_TEMPLATE", m_nTemplateType);
                startActivity(intent);
            }
        }
    };

    private void initRadioButtons() {
        if (m_radioGroup == null) {
            return;
        }
        m_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioID) {
                // A direct radio tap updates the choice. An id outside the four known buttons
                // leaves the previous value unchanged.
                switch (radioID) {
                    case R.id.radiobtn_1:
                        m_nTemplateType = AdEditorWithTemplate.TEMPLATE_1;
                        break;
                    case R.id.radiobtn_2:
                        m_nTemplateType = AdEditorWithTemplate.TEMPLATE_2;
                        break;
                    case R.id.radiobtn_3:
                        m_nTemplateType = AdEditorWithTemplate.TEMPLATE_3;
                        break;
                    case R.id.radiobtn_4:
                        m_nTemplateType = AdEditorWithTemplate.TEMPLATE_4;
                        break;
                }
            }
        });
    }

    /**
     * These fields are set only in onRegisterHandler and are used here without a null check, so
     * that lookup must already have run.
     */
    private void registerListener() {
        m_containerBannerType1.setOnClickListener(m_onClickListener);
        m_containerBannerType2.setOnClickListener(m_onClickListener);
        m_containerBannerType3.setOnClickListener(m_onClickListener);
        m_containerBannerType4.setOnClickListener(m_onClickListener);

        m_btnNext.setOnClickListener(m_onClickListener);
        m_btnPrev.setOnClickListener(m_onClickListener);
    }
}
