/*
 * Shows the settings screen. A PreferenceFragment inflates pref_settings into the activity's
 * container_fragment, and a custom title bar above it has a left button that closes the screen.
 * onCreate queues the fragment, sets the layout and then styles the header. The header setup must
 * come after setContentView because it looks the bar up by id.
 */
package com.mobile.apt.villizine.setting;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.util.NumberUtility;

public class VillizinePreferenceSetting extends PreferenceActivity {
    protected TopHeaderLayout m_TopHeader = null;

    /**
     * Static so the framework can recreate it through its no-argument constructor after a
     * configuration change or a process restore.
     */
    public static class VillizinePreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_settings);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment goes into the layout's container under the title bar; the commit runs after
        // onCreate, when setContentView has put that container on the screen.
        getFragmentManager().beginTransaction().replace(
                R.id.container_fragment, new VillizinePreferenceFragment()
        ).commit();

        setContentView(R.layout.villizine_preference_setting);

        onInitTopHeaderLayout();
    }

    /**
     * Styles the title bar: a "prev" button on the left, 28dp high, and the setting title. It
     * returns early and keeps the layout's defaults when the bar is absent or the converted height
     * is negative.
     */
    protected void onInitTopHeaderLayout() {
        // 상단 bar 정보를 가져옴
        m_TopHeader = (TopHeaderLayout)findViewById(R.id.ly_title_bar);
        if(m_TopHeader == null) return;

        int HeaderLayoutHeight = NumberUtility.getDpToPixel(this, 28);

        if(HeaderLayoutHeight < 0) {
            return;
        }

        // left button 기본설정 해제
        m_TopHeader.setLeftButtonDefaultSetting(false);

        // A missing btn_left skips only the button styling; the title is still set.
        Button btnLeft = (Button)m_TopHeader.findViewById(
                com.mobile.apt.villizine.R.id.btn_left
        );
        if(btnLeft != null) {
            btnLeft.setText(R.string.prev);
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundResource(android.R.color.transparent);
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);

            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams (
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    HeaderLayoutHeight
            );
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(layoutParams);
        }


        // TitleBar CUSTOM 설정
        m_TopHeader.setCustomTitle(true);
        m_TopHeader.setCustomTitleTextResource(R.string.setting);
    }

    /**
     * Handles only btn_left. finish closes this screen and returns to the previous one in the back
     * stack.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.btn_left: {
                    finish();
                    break;
                }
            }
        }
    };
}
