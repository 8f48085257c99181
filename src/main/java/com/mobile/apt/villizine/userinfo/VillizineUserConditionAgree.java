/*
 * Runs the sign-up agreement step: two buttons open the terms pages on top of this screen, two
 * checkboxes record consent, and the agree button moves on to VillizineUserCertification only when
 * both are checked. onRegisterHandler looks up the views that onInit then attaches to one shared
 * click listener, so onInit relies on those lookups having run first. The header's left button
 * becomes a cancel button that asks for confirmation before closing.
 */
package com.mobile.apt.villizine.userinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.util.NumberUtility;

/**
 * 회원가입 동의
 */
public class VillizineUserConditionAgree extends BaseActivity {

    private Button  m_btnCondition1 = null;
    private Button  m_btnCondition2 = null;
    private CheckBox m_chkAgree1 = null;
    private CheckBox m_chkAgree2 = null;
    private Button  m_btnAgree = null;

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
        m_btnCondition1 = (Button)findViewById(R.id.btn_condition1);
        m_btnCondition2 = (Button)findViewById(R.id.btn_condition2);
        m_chkAgree1 = (CheckBox)findViewById(R.id.chk_agree1);
        m_chkAgree2 = (CheckBox)findViewById(R.id.chk_agree2);
        m_btnAgree = (Button)findViewById(R.id.btn_agree);
    }

    @Override
    protected void onInit() {
        // Each looked-up view must exist in villizine_usercondition_agree, otherwise these calls
        // throw NullPointerException.
        m_btnCondition1.setOnClickListener(m_onClickListener);
        m_btnCondition2.setOnClickListener(m_onClickListener);
        // The checkboxes toggle their own checked state; the shared listener has no case for their
        // ids, so these registrations add no further action.
        m_chkAgree1.setOnClickListener(m_onClickListener);
        m_chkAgree2.setOnClickListener(m_onClickListener);
        m_btnAgree.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout top = getTopHeaderLayout();
        if(top == null)
            return;

        // A negative pixel height stops setup before the default left button is disabled and
        // before the sign-up title is set.
        int height = NumberUtility.getDpToPixel(this, 28);
        if(height < 0)
            return;

        top.setLeftButtonDefaultSetting(false);

        Button btnLeft = (Button)top.findViewById(R.id.btn_left);
        if(btnLeft != null) {
            btnLeft.setText(R.string.cancel);
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundResource(android.R.color.transparent);
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(leftParams);
        }

        top.setCustomTitle(true);
        top.setCustomTitleTextResource(R.string.userjoin);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_usercondition_agree;
    }


    /**
     * Finishing right after starting certification removes this screen from the back stack, so
     * back from certification does not return to the agreement step.
     */
    private void goCertificationActivity()  {
        Intent intent = new Intent(this, VillizineUserCertification.class);
        startActivity(intent);
        finish();
    }

    /**
     * Asks before leaving: the positive button finishes this screen, while the negative button has
     * no listener and only dismisses the dialog, leaving the checkboxes as they were.
     */
    private void cancelWrite() {
        new AlertDialog.Builder(this, R.style.custom_alert).setTitle("회원가입 취소")
                .setMessage("회원가입을 취소하시겠습니까?")
                .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(R.string.negative_button, null)
                .show();

    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch(v.getId()) {
                case R.id.btn_left:
                    cancelWrite();
                    break;

                // The terms pages start without finishing this screen, so their prev button
                // returns here with both checkboxes still as the user left them.
                case R.id.btn_condition1:
                    intent = new Intent(VillizineUserConditionAgree.this, VillizineUserCondition1.class);
                    startActivity(intent);
                    break;

                case R.id.btn_condition2:
                    intent = new Intent(VillizineUserConditionAgree.this, VillizineUserCondition2.class);
                    startActivity(intent);
                    break;
                case R.id.btn_agree:
                    // Both consents are required; with either box unchecked the tap does nothing
                    // and shows no message.
                    if(m_chkAgree1.isChecked() == true && m_chkAgree2.isChecked() == true) {
                        goCertificationActivity();
                    }
                    break;
            }
        }
    };
}
