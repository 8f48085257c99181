/*
 * Lets the user pick a start time from two grids, one for morning and one for afternoon, and
 * returns the choice to the calling screen. onInit first reads MENU_ID from the launching intent
 * and uses the shared CommonPartnerRequest extra data to pick which pair of string arrays fills
 * the grids. initTime then builds the two-column grids, and a tap on any cell sends that cell's
 * text back as the STARTTIME result and closes the screen. The header's left button closes the
 * screen without a result.
 */
package com.mobile.apt.villizine.furniturerepair.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
     * Morning time labels, read from a string array in initIntent. The AM adapter is built on this
     * reference, so it must be set before initTime runs.
     */
    private List<String> m_listAM;
    private RecyclerView m_rvAM;
    private PefamGridAdapter m_adapterAM;

    private List<String> m_listPM;
    private RecyclerView m_rvPM;
    private PefamGridAdapter m_adapterPM;

    private String m_strMenuId;


    @Override
    protected int getContentViewResource()
    {
        return R.layout.select_time;
    }

    @Override
    protected void onRegisterHandler()
    {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);

        m_rvAM = findViewById(R.id.rv_am);
        m_rvPM = findViewById(R.id.rv_pm);
    }

    @Override
    protected void onInitTopHeaderLayout()
    {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null) return;

        // The header button is 28dp tall, converted to pixels for this device; at a density of 2.0
        // that is 56px. A negative result ends the setup early and leaves the header as the base
        // class set it.
        int nTopButtonHeight = NumberUtility.getDpToPixel(this, 28);
        if (nTopButtonHeight < 0) return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button btnLeftButton = topHeaderLayout.findViewById(R.id.btn_left);
        if (btnLeftButton != null)
        {
            btnLeftButton.setText("이전");
            btnLeftButton.setPadding(4, 0, 0, 0);
            btnLeftButton.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeftButton.setTextColor(Color.parseColor("#666666"));
            btnLeftButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            btnLeftButton.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // Routes to m_onClickListener, which is a field initializer and so is already set when
            // this hook runs.
            btnLeftButton.setOnClickListener(m_onClickListener);
            btnLeftButton.setGravity(Gravity.CENTER_VERTICAL);
            // The button wraps its text but takes the fixed 28dp height, pinned to the left edge
            // of the header's RelativeLayout.
            RelativeLayout.LayoutParams lpLeftButton = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, nTopButtonHeight);
            lpLeftButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeftButton.setLayoutParams(lpLeftButton);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.pefam_title_select_starttime);
    }

    @Override
    protected void onInit()
    {
        // Order matters: initIntent must fill m_listAM and m_listPM before initTime hands them to
        // the adapters.
        initIntent();
        initTime();
    }

    private void initIntent()
    {
        Intent intent = this.getIntent();
        if (intent == null) return;

        if (intent.hasExtra("MENU_ID"))
        {
            m_strMenuId = intent.getStringExtra("MENU_ID");

            if (m_strMenuId != null)
            {
                // Both lists are filled only when MENU_ID is "51" (FurnitureRepairSchedule). For
                // any other value, or a missing extra, m_listAM and m_listPM stay null and initTime
                // hands null to both adapters.
                if (m_strMenuId.contentEquals("51"))
                {
                   // The shared request's extra data picks the array pair: "0" selects the
                   // donotcare arrays and any other value selects the female arrays. The request
                   // button in FurnitureRepairIntroduction sets "0".
                   if(CommonPartnerRequest.getInstance().getExtraData().contentEquals("0")) {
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
    }

    private void initTime()
    {
        // Each grid has two columns, so six time labels fill three rows. This relies on m_rvAM and
        // m_rvPM having been found in onRegisterHandler.
        m_rvAM.setLayoutManager(new GridLayoutManager(m_context, 2));
        m_rvPM.setLayoutManager(new GridLayoutManager(m_context, 2));

        // Both grids lead to the same outcome: whichever cell is tapped, its text becomes the
        // result. The position argument is not used.
        m_adapterAM = new PefamGridAdapter(m_listAM, new PefamGridAdapter.OnReservationInfoPreviewListener()
        {
            @Override
            public void onClick(String strItem, int nPosition)
            {
                shotIntent(strItem);
            }
        });
        m_adapterPM = new PefamGridAdapter(m_listPM, new PefamGridAdapter.OnReservationInfoPreviewListener()
        {
            @Override
            public void onClick(String strItem, int nPosition)
            {
                shotIntent(strItem);
            }
        });

        m_rvAM.setAdapter(m_adapterAM);
        // Asks the parent views not to intercept this grid's touch events.
        m_rvAM.requestDisallowInterceptTouchEvent(true);
        m_rvPM.setAdapter(m_adapterPM);
        m_rvPM.requestDisallowInterceptTouchEvent(true);
    }

    private void shotIntent(String strStartTime)
    {
        // A null or empty cell label returns early, leaving the screen open with no result set.
        if (strStartTime == null || strStartTime.contentEquals("")) return;

        Intent intent = new Intent();
        intent.putExtra("STARTTIME", strStartTime);

        // The caller gets RESULT_OK with the tapped label under the STARTTIME extra.
        setResult(RESULT_OK, intent);
        finish();
    }


    View.OnClickListener m_onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            int nViewId = view.getId();
            if (nViewId == R.id.btn_left)
            {
                // Closes without calling setResult, so the caller receives RESULT_CANCELED and no
                // STARTTIME.
                finish();
            }
        }
    };
}
