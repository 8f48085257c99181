/*
 * Screen activity that supplies its layout resource, looks up the main container when handlers are
 * registered, and restyles the shared top header. The header step fetches the header and converts
 * a 28 dp height to pixels. It then replaces the left button's look and layout parameters,
 * attaches the click listener field, and switches the header to a custom title.
 */
package com.mobile.apt.villizine.pefam;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.util.NumberUtility;

public class PefamRegisterCat extends BaseAppCompatActivity {
    @Override
    protected int getContentViewResource() {
        return R.layout.pefam_register_cat;
    }

    @Override
    protected void onInit() {

    }
    @Override
    protected void onRegisterHandler() {
        //Main Layout
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
    }
    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();

        if(topHeaderLayout == null) {
            return;
        }

        // 28 dp becomes the button's pixel height; at a density of 2.0 this is 56 px. A negative
        // result stops the header setup before any button is changed.
        int nRelativeSetHeight = NumberUtility.getDpToPixel(this, 28);

        if(nRelativeSetHeight < 0) {
            return;
        }

        // Setting Button
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);

        if(btnLeft != null) {
            btnLeft.setText("이전");
            // Padding is in raw pixels, unlike the dp-based height and text size.
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            // New params replace any the button had: width wraps the label and height is fixed at
            // the converted pixel value.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nRelativeSetHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(layoutParams);
        }

        topHeaderLayout.setCustomTitle(true);
    }

    /**
     * Initialized with the instance, so it is already non-null when the header setup attaches it
     * to the left button; it dispatches on the clicked view's id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

            }
        }
    };

}
