/*
 * Shows the daily care reports for one reservation as a list. The launching intent supplies the
 * reservation id, pet type and sitter details. A ViewModel loads the reports, and two LiveData
 * observers either fill the RecyclerView or show an empty notice. Each request is wrapped by
 * startService() and later matched by endService() in whichever observer fires. Tapping a row
 * opens PefamDailyReportDetail with the reservation id, that row's date and the pet type.
 */
package com.mobile.apt.villizine.pefam.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.pefam.model.DailyReportPreview;
import com.mobile.apt.villizine.pefam.util.DailyReportAdapter;
import com.mobile.apt.villizine.pefam.viewmodel.PefamDailyReportListViewModel;
import com.mobile.apt.villizine.util.NumberUtility;

import java.util.List;

public class PefamDailyReportList extends BaseAppCompatActivity {

    /**
     * Obtained through ViewModelProvider, so the same instance survives configuration changes; it
     * must be set before getDailyReportList() runs.
     */
    private PefamDailyReportListViewModel m_viewModel;

    /**
     * Copied from the intent extras in initIntent() and forwarded to the adapter and to the detail
     * screen.
     */
    private String m_strReservationId;
    private String m_strPetsitterImg;
    private String m_strPetsitterName;
    private String m_strStartTime;
    private int m_nPetType;

    private RecyclerView m_rv;
    private ConstraintLayout m_containerEmptyNotice;
    private DailyReportAdapter m_adapter;

    /**
     * The reservation id starts empty rather than null until initIntent() overwrites it.
     */
    public PefamDailyReportList(){
        super();
        m_strReservationId = "";
        m_adapter = null;
    }

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);

        m_rv = findViewById(R.id.rv_dailyreport);
        m_containerEmptyNotice = findViewById(R.id.container_empty_notice);
    }

    /**
     * Only the header's left button is handled; any other view id falls through and is ignored.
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
        // The back button height is 28dp converted to pixels. A negative result returns before any
        // styling, so the custom title is also left unset.
        int nBackButtonHeight = NumberUtility.getDpToPixel(this, 28);
        if(nBackButtonHeight < 0)
            return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);
        if(btnLeft != null){
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            // Alpha 00 in this ARGB string makes the button background fully transparent.
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            // Width wraps the label, height is the fixed 28dp value, and the button is pinned to
            // the parent's left edge.
            RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, nBackButtonHeight);
            lparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(lparams);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.pefam_title_dailyreport_list);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.pefam_daily_report_list;
    }

    @Override
    protected void onInit() {
        // The intent is read first, because the adapter and the first request both use the extras
        // it fills in.
        initIntent();
        initDailyReport();
    }

    @Override
    protected void onStart(){
        super.onStart();

        // Runs each time the screen becomes visible again, for example after returning from the
        // detail screen, so the list is reloaded.
        getDailyReportList();
    }

    private void initIntent(){
        Intent intent = getIntent();
        if(intent == null){
            showToast("일시적인 오류로 인해 돌봄일지를 가져오지 못했습니다.\n해당 오류가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
            finish();
        }

        m_strReservationId = intent.getStringExtra("RESERVATION_ID");
        m_strPetsitterImg = intent.getStringExtra("PETSITTER_IMG");
        m_strPetsitterName = intent.getStringExtra("PETSITTER_NAME");
        m_strStartTime = intent.getStringExtra("STARTTIME");
        // A missing PET_TYPE extra falls back to 0; missing string extras come back as null.
        m_nPetType = intent.getIntExtra("PET_TYPE", 0);
        if(m_strReservationId == null || m_strReservationId.contentEquals("")){
            showToast("일시적인 오류로 인해 돌봄일지를 가져오지 못했습니다.\n해당 오류가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
            finish();
        }
    }

    private void initDailyReport(){
        m_viewModel = new ViewModelProvider(this).get(PefamDailyReportListViewModel.class);
        if(m_viewModel == null)
            return;

        // The sitter image, name and start time go to the adapter for its rows; the listener turns
        // a tap into navigation.
        m_adapter = new DailyReportAdapter(m_strPetsitterImg, m_strPetsitterName, m_strStartTime,
                        new DailyReportAdapter.OnDailyReportListener() {
                            @Override
                            public void onReportClick(String strDoDate, int nPosition) {
                                Intent intent = new Intent(m_context, PefamDailyReportDetail.class);

                                intent.putExtra("RESERVATION_ID", m_strReservationId);
                                // The tapped report's date identifies which day's report the
                                // detail screen loads.
                                intent.putExtra("DODATE", strDoDate);
                                intent.putExtra("PET_TYPE", m_nPetType);
                                startActivity(intent);
                            }
                        });

        // A LinearLayoutManager gives a single vertical column.
        m_rv.setLayoutManager(new LinearLayoutManager(m_context));
        m_rv.setAdapter(m_adapter);

        // The first request is sent only after the adapter is attached, so the list observer has
        // somewhere to put results.
        getDailyReportList();

        // Network failures get a check-your-connection message; every other result gets a generic
        // server error. Both append the server's message in brackets.
        m_viewModel.getErrMsgLiveData().observe(this, errMsg -> {
            endService();

            switch (errMsg.getResult()) {
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 정보를 가져오지 못했습니다!"
                            + " 인터넷 연결 확인 후 다시 시도하시기 바랍니다."
                            + "[" + errMsg.getStrErrMsg() + "]");
                    break;
                default:
                    showErrMsg("일시적인 오류로 인해 서버로부터 데이터를 가져오지 못했습니다."
                            + "다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다."
                            + "[" + errMsg.getStrErrMsg() + "]");
                    break;
            }
        });

        m_viewModel.getLvdDailyReportList().observe(this, new Observer<List<DailyReportPreview>>() {
            @Override
            public void onChanged(List<DailyReportPreview> list) {
                endService();
                // Without an adapter there is nowhere to show results, so the list is ignored.
                if(m_adapter == null)
                    return;

                // Show the empty notice instead of the list when there are no reports
                if(list.size() == 0){
                    m_rv.setVisibility(View.GONE);
                    m_containerEmptyNotice.setVisibility(View.VISIBLE);
                }else{
                    m_rv.setVisibility(View.VISIBLE);
                    m_containerEmptyNotice.setVisibility(View.GONE);
                    // updateList() is reached only for a non-empty list. An empty result hides the
                    // RecyclerView but leaves its previous items in the adapter.
                    m_adapter.updateList(list);
                }
            }
        });
    }

    /**
     * The ViewModel receives the reservation id and pet type read from the intent.
     */
    private void getDailyReportList(){
        startService();
        m_viewModel.getDailyReportList(m_strReservationId, m_nPetType);
    }
}
