/*
 * Shows the launching intent's MESSAGE extra in a popup activity with one confirm button.
 * Confirming or pressing back both finish the activity with RESULT_OK.
 */
package com.mobile.apt.villizine.util;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.apt.villizine.R;

public class VillizineAnnouncePopupDialogActivity extends VillizinePopupDialogActivity {
    private String m_strMessage = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extra is read before super.onCreate, so the field is already set when the superclass
        // runs; a missing extra leaves it null.
        Intent mIntent = getIntent();
        if (mIntent != null) {
            m_strMessage = mIntent.getStringExtra("MESSAGE");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInit() {
        initLayout();
    }

    private void initLayout() {
        // With no message, neither the title nor the button is set up.
        if (m_strMessage == null || m_strMessage.contentEquals("")) {
            return;
        }

        setAnnouncePopUpTitel("모바일 방송", m_strMessage);
        setAnnouncePopUpPositiveButton("확인", m_OnClickListener);
    }


    View.OnClickListener m_OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_AnnouncePopUpDialog_positive:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside touches are reported as not handled, and every other touch is consumed.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the confirm button and also returns RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
