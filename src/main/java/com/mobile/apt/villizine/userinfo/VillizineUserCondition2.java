/*
 * Displays the second sign-up terms page from the villizine_usercondition2 layout, with the same
 * "prev" header button as the first terms page and its own title string.
 */
package com.mobile.apt.villizine.userinfo;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.util.NumberUtility;

/**
 * 회원가입 약관 2
 */
public class VillizineUserCondition2 extends BaseActivity {

    @Override
    protected void onRegisterHandler() {
        // Only stored into the inherited m_lyMainChangeSize field; this class itself never reads
        // it again.
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout top = getTopHeaderLayout();
        if(top == null)
            return;

        // The button height is 28 dp in pixels; if the conversion returns a negative value, the
        // method returns before disabling the default left button and before setting the title.
        int height = NumberUtility.getDpToPixel(this, 28);
        if(height < 0)
            return;

        top.setLeftButtonDefaultSetting(false);

        Button btnLeft = (Button)top.findViewById(R.id.btn_left);
        if(btnLeft != null) {
            btnLeft.setText(R.string.prev);
            // These 4 padding units are pixels, not density-independent units.
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundResource(android.R.color.transparent);
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            // WRAP_CONTENT width sizes the button to its label, and the fixed height keeps it at
            // 28 dp; the params type requires a RelativeLayout parent.
            RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(leftParams);
        }

        top.setCustomTitle(true);
        top.setCustomTitleTextResource(R.string.userjoin_condition2_text);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_usercondition2;
    }



    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any other view id reaching this listener is ignored; btn_left closes the page and
            // goes back to whichever screen started it.
            switch(v.getId()) {
                case R.id.btn_left:
                    finish();
                    break;
            }
        }
    };

}
