/*
 * Shows morning and afternoon start times in two two-column grids and returns the tapped time to
 * the caller as the "STARTTIME" extra with RESULT_OK. The times come from the string array
 * resources am and pm, not from the network, so no progress or error handling is involved. onInit
 * loads both lists before it builds the adapters that wrap them. Both grids send taps to the same
 * shotIntent, and the header's back button finishes without a result.
 */
package com.mobile.apt.villizine.pefam.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.pefam.util.PefamGridAdapter;
import com.mobile.apt.villizine.util.NumberUtility;

import java.util.Arrays;
import java.util.List;

public class PefamSelectStartTime extends BaseAppCompatActivity {
    private RecyclerView m_rvAM;
    private RecyclerView m_rvPM;
    private PefamGridAdapter m_adapterAM;
    private PefamGridAdapter m_adapterPM;
    private List<String> m_listAM;
    private List<String> m_listPM;

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_rvAM = (RecyclerView) findViewById(R.id.rv_am);
        m_rvPM = (RecyclerView) findViewById(R.id.rv_pm);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.pefam_select_start_time;
    }


    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null) return;

        // A negative pixel height ends header setup early, so the button styling and the title
        // below are skipped.
        int height = NumberUtility.getDpToPixel(this, 28);
        if (height < 0) return;

        // left button
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button button = topHeaderLayout.findViewById(R.id.btn_left);
        if (button != null) {
            button.setText("이전");

            button.setPadding(4, 0, 0, 0);

            // Zero alpha in this ARGB string gives a transparent background behind the text.
            button.setBackgroundColor(Color.parseColor("#00000000"));
            button.setTextColor(Color.parseColor("#666666"));
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            button.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            button.setOnClickListener(m_onClickListener);
            button.setGravity(Gravity.CENTER_VERTICAL);

            // Fixed 28dp height, wrap-content width, aligned to the header's left edge.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            button.setLayoutParams(params);
        }
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.pefam_title_select_starttime);
    }

    @Override
    protected void onInit() {
        // initTimeList must run before initTime, because the adapters take m_listAM and m_listPM
        // as they are when constructed; in the other order they would get null.
        initIntent();
        initTimeList();
        initTime();
    }

    private void initIntent() {
        getIntent();
    }

    private void initTimeList() {
        // Arrays.asList returns a fixed-size list backed by the array, so adding or removing items
        // throws UnsupportedOperationException.
        m_listAM = Arrays.asList(getResources().getStringArray(R.array.am));
        m_listPM = Arrays.asList(getResources().getStringArray(R.array.pm));
    }

    private void initTime() {
        m_rvAM.setLayoutManager(new GridLayoutManager(m_context, 2));
        m_rvPM.setLayoutManager(new GridLayoutManager(m_context, 2));

        // Both grids share one handler, and the returned string is the resource text exactly as
        // shown, with no extra AM or PM marker added.
        m_adapterAM = new PefamGridAdapter(m_listAM, new PefamGridAdapter.OnReservationInfoPreviewListener() {
            @Override
            public void onClick(String strItem, int nPosition) {
                shotIntent(strItem);
            }
        });
        m_adapterPM = new PefamGridAdapter(m_listPM, new PefamGridAdapter.OnReservationInfoPreviewListener() {
            @Override
            public void onClick(String strItem, int nPosition) {
                shotIntent(strItem);
            }
        });
        m_rvAM.setAdapter(m_adapterAM);
        m_rvPM.setAdapter(m_adapterPM);
    }

    /**
     * Null or empty text is ignored and the screen stays open; any other value is returned under
     * "STARTTIME" before finishing.
     */
    private void shotIntent(String strStartTime) {
        if (strStartTime == null || strStartTime.contentEquals("")) {
        } else {
            Intent intent = new Intent();
            intent.putExtra("STARTTIME", strStartTime);
            setResult(RESULT_OK, intent);

            finish();
        }
    }

    /**
     * Only btn_left is handled, and it closes the screen with RESULT_CANCELED and no extra.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_left) {
                finish();
            }
        }
    };
}
