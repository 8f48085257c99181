/*
 * Shows two-column grids of morning and afternoon start times and returns the tapped time to the
 * calling screen as the "STARTTIME" extra with RESULT_OK. The time lists are picked in initIntent
 * from the "MENU_ID" extra and the shared CommonPartnerRequest extra data, and initTime then
 * builds the grids from them. initTime also uses the RecyclerViews found in onRegisterHandler, so
 * both of those must run first. The header's left button closes the screen without setting a
 * result.
 */
package com.mobile.apt.villizine.houserepair.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.pefam.util.PefamGridAdapter;
import com.mobile.apt.villizine.util.NumberUtility;

import java.util.Arrays;
import java.util.List;

public class SelectTime extends BaseAppCompatActivity
{
    /**
     * Morning and afternoon time labels loaded from string-array resources; they are assigned only
     * when MENU_ID is "45".
     */
    private List<String> m_listAM;
    private List<String> m_listPM;

    private RecyclerView m_rvAM;
    private PefamGridAdapter m_adapterAM;

    private RecyclerView m_rvPM;
    private PefamGridAdapter m_adapterPM;

    /**
     * Menu id read from the launching intent's "MENU_ID" extra.
     */
    private String m_strMenuId;

    @Override
    protected int getContentViewResource()
    {
        return R.layout.select_time;
    }

    @Override
    protected void onRegisterHandler()
    {
        // Assigns an inherited field from the base activity; it is not declared in this class.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);

        m_rvAM = findViewById(R.id.rv_am);
        m_rvPM = findViewById(R.id.rv_pm);
    }

    @Override
    protected void onInitTopHeaderLayout()
    {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();

        if (topHeaderLayout == null)
            return;

        // Header button height of 28 dp in pixels; a negative result skips all header setup,
        // including the custom title below.
        int nHeight = NumberUtility.getDpToPixel(this, 28);

        if (nHeight < 0)
            return;

        // Turns off the header's default left-button behavior so the listener set below controls
        // the button.
        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);

        if (null != btnLeft)
        {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            // A fully transparent background, so only the text shows.
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nHeight);
            // A rule value of 1 means true and pins the button to the parent's left edge.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(params);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.pefam_title_select_starttime);
    }

    @Override
    protected void onInit()
    {
        // initIntent runs first because initTime builds its adapters from the lists it selects.
        initIntent();

        initTime();
    }

    private void initIntent()
    {
        Intent intent = getIntent();

        if (intent == null)
            return;

        if (intent.hasExtra("MENU_ID"))
        {
            m_strMenuId = intent.getStringExtra("MENU_ID");

            if ((null != m_strMenuId) && (m_strMenuId .contentEquals("45")) )
            {
                // Extra data equal to "0" selects the "donotcare" arrays; any other value selects
                // the "female" arrays.
                if(CommonPartnerRequest.getInstance().getExtraData().contentEquals("0"))
                {
                    m_listAM = Arrays.asList(getResources().getStringArray(R.array.am_houserepair_donotcare));
                    m_listPM = Arrays.asList(getResources().getStringArray(R.array.pm_houserepair_donotcare));
                }
                else
                {
                    m_listAM = Arrays.asList(getResources().getStringArray(R.array.am_houserepair_female));
                    m_listPM = Arrays.asList(getResources().getStringArray(R.array.pm_houserepair_female));
                }
            }

        }
    }


    private void initTime()
    {
        // Each grid shows two time slots per row.
        m_rvAM.setLayoutManager(new GridLayoutManager(m_context, 2));
        m_rvPM.setLayoutManager(new GridLayoutManager(m_context, 2));

        // Both adapters send clicks to shotIntent, so a pick from either grid ends the screen the
        // same way.
        m_adapterAM = new PefamGridAdapter(m_listAM, new PefamGridAdapter.OnReservationInfoPreviewListener()
        {
            @Override
            public void onClick(String item, int nAdapterPosition)
            {
                shotIntent(item);
            }
        });

        m_adapterPM = new PefamGridAdapter(m_listPM, new PefamGridAdapter.OnReservationInfoPreviewListener()
        {
            @Override
            public void onClick(String item, int nAdapterPosition)
            {
                shotIntent(item);
            }
        });

        m_rvAM.setAdapter(m_adapterAM);
        // Asks parent views not to intercept this grid's touch events.
        m_rvAM.requestDisallowInterceptTouchEvent(true);

        m_rvPM.setAdapter(m_adapterPM);
        m_rvPM.requestDisallowInterceptTouchEvent(true);
    }

    /**
     * A null or empty label is ignored and the screen stays open; otherwise the label goes back to
     * the caller and the activity finishes.
     */
    private void shotIntent(String strStartTime)
    {
        if( (null == strStartTime) || strStartTime.contentEquals("") )
            return;

        Intent intent = new Intent();

        intent.putExtra("STARTTIME", strStartTime);

        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    /**
     * Finishing without setResult leaves the caller with the default RESULT_CANCELED.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.btn_left:
                {
                    finish();
                }
                break;

            }
        }
    };
}
