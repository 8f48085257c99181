/*
 * Sets up an intro screen whose only behaviour is a restyled back button in the top header that
 * closes the screen. The header is switched to a custom title, the layout is inflated from
 * pefam_intro_, and onInit() loads no data.
 */
package com.mobile.apt.villizine.pefam.view.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.util.NumberUtility;

public class PefamIntro_ extends BaseAppCompatActivity {

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
    }

    /**
     * A tap on the header's left button finishes the activity; clicks from other views are
     * ignored.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.btn_left){
                finish();
            }
        }
    };

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null)
            return;
        // If the 28dp height converts to a negative pixel value, the button is left unstyled and
        // the custom-title flag is not set.
        int nBackButtonHeight = NumberUtility.getDpToPixel(this, 28);
        if(nBackButtonHeight < 0)
            return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);
        if(btnLeft != null){
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            // The text size uses SP units, so the label scales with the user's font-size setting.
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            // The button is sized to its text width at the fixed 28dp height and aligned to the
            // parent's left edge.
            RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, nBackButtonHeight);
            lparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(lparams);
        }

        topHeaderLayout.setCustomTitle(true);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.pefam_intro_;
    }

    /**
     * The screen loads no data and registers no observers, so there is nothing to initialise.
     */
    @Override
    protected void onInit() {

    }
}
