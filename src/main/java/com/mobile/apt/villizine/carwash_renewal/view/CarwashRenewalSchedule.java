package com.mobile.apt.villizine.carwash_renewal.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.carwash_renewal.util.TimeAdapter;
import com.mobile.apt.villizine.carwash_renewal.viewmodel.CarwashRenewalScheduleViewModel;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.util.BusinessDayUtil;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.OnCalendarDateSelectedListener;
import com.mobile.apt.villizine.util.STATE;
import com.mobile.apt.villizine.util.StateButton;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineHorizontalCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.threeten.bp.LocalDate;

/**
 * Screen where the user picks a visit date and time; date, time and menu id go into the shared
 * CommonPartnerRequest before the summary screen opens.
 */
public class CarwashRenewalSchedule extends BaseAppCompatActivity implements OnCalendarDateSelectedListener {
    private boolean m_bSplashActivity = true;
    private VillizineHorizontalCalendar m_calendar;
    private ConstraintLayout m_clyTime;
    private RecyclerView m_rvTime;
    private TextView m_txtvTotalPrice;
    private StateButton m_sbNext;
    private TimeAdapter m_adapter;
    private CarwashRenewalScheduleViewModel m_viewModel;

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_clyTime = findViewById(R.id.cly_time);
        m_rvTime = findViewById(R.id.rv_time);
        m_calendar = findViewById(R.id.vhc_date);
        m_txtvTotalPrice = findViewById(R.id.txtv_totalprice);
        m_sbNext = findViewById(R.id.sb_next);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();

        if(topHeaderLayout == null)
            return;

        int top_header_height = NumberUtility.getDpToPixel(this, 28);

        if(top_header_height < 0)
            return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);
        if(btnLeft != null){
            btnLeft.setText("이전");
            btnLeft.setPadding(4,0,0,0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams icon_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, top_header_height);
            icon_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);

            btnLeft.setLayoutParams(icon_params);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("방문세차");
        topHeaderLayout.setOnClickListener(m_onClickListener);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.carwash_renewal_schedule;
    }

    @Override
    protected void onInit() {
        if(!g_App.isLogin()){
            Intent intent = new Intent(this, VillizineSplash.class);
            startActivityForResult(intent, 0);
        }else{
            m_sbNext.setLabel("다음");
            m_sbNext.setState(STATE.ACTIVATED);
            m_sbNext.setOnClickListener(m_onClickListener);
            // The total shown here is the price stored by the product screen, not recalculated.
            m_txtvTotalPrice.setText(StringUtility.getNumberInsertComma(CommonPartnerRequest.getInstance().getPrice())+"원");
            initViewModel();
        }
    }

    private void initViewModel(){
        m_viewModel = new ViewModelProvider(this).get(CarwashRenewalScheduleViewModel.class);
        m_viewModel.getErrMsgLiveData().observe(this, errMsg -> {
            switch (errMsg.getResult()){
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 정보를 가져오는데 실패했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다."+"["+errMsg.getStrErrMsg()+"]");
                    break;
                default:
                    showErrMsg("일시적인 오류로 인해 정보를 가져오는데 실패했습니다." +
                            "다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다."+"["+errMsg.getStrErrMsg()+"]");
                    break;
            }
        });

        // The calendar can only be built once holidays are known, so times are requested from
        // inside this observer rather than in parallel.
        m_viewModel.getLvdHolidays().observe(this, holidays -> {
            String fromDate = LocalDate.now().toString();
            Log.d("TAG_CARWASH",fromDate+"=today");
            // The bookable range runs from 3 to 10 business days ahead, skipping Saturdays and the
            // given holidays; both bounds come back as yyyyMMdd strings that setCalendar parses.
            String addedDays_3 = BusinessDayUtil.addBusinessDaysWithoutSaturday(LocalDate.now(), 3, holidays);
            String addedDays_10 = BusinessDayUtil.addBusinessDaysWithoutSaturday(LocalDate.now(), 10, holidays);
            Log.d("TAG_CARWASH",addedDays_3);
            Log.d("TAG_CARWASH",addedDays_10);
            setCalendar(addedDays_3, addedDays_10);
            m_viewModel.getTime();
        });

        m_viewModel.getLvdTime().observe(this, time->{
                // Each time list replaces the adapter; the first three entries of the list are
                // passed in, so it must contain at least three elements.
                m_adapter = new TimeAdapter(time.get(0), time.get(1), time.get(2), timeValue->{
                    CommonPartnerRequest.getInstance().setTime(timeValue);
                    m_adapter.updateTimeSelected(timeValue);
                    onTimeSelected(timeValue);
                });
                m_rvTime.setLayoutManager(new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false));
                m_rvTime.setAdapter(m_adapter);
        });
        // Loading starts here, after all observers are registered.
        m_viewModel.selectHolidays();
    }

    @Override
    public void onDateSelected(String date) {
        // A new date clears any time chosen earlier, so a time is never kept for a different day.
        // m_adapter is null until the time list has loaded.
        m_adapter.updateTimeSelected("");
        CommonPartnerRequest.getInstance().setTime("");

        if(checkSunDay(date)){
            m_clyTime.setVisibility(View.GONE);
            showToastLong("일요일은 예약이 불가합니다.");
        }else{
            // Sunday is checked first; holidays are matched by exact string equality against the
            // view model list, so both must use the same yyyyMMdd form.
            if(checkHoliday(date)){
                m_clyTime.setVisibility(View.GONE);
                showToastLong("공휴일은 예약이 불가합니다.");
            }else{
                m_clyTime.setVisibility(View.VISIBLE);
            }
        }
        // The date is stored even when it is a Sunday or holiday; the next button only checks for
        // an empty time, and that time was just cleared.
        CommonPartnerRequest.getInstance().setDate(date);
    }

    public void onTimeSelected(String time) {
        CommonPartnerRequest.getInstance().setTime(time);
    }

    /**
     * Parsing and reformatting with the same pattern turns an unparsable date into a crash through
     * RuntimeException instead of a wrong range.
     */
    private void setCalendar(String strMinDate, String strMaxDate){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Calendar minCalendarData = Calendar.getInstance();
        try {
            minCalendarData.setTime(formatter.parse(strMinDate));
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        Calendar maxCalendarData = Calendar.getInstance();
        try {
            maxCalendarData.setTime(formatter.parse(strMaxDate));
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        m_calendar.setDateRange(formatter.format(minCalendarData.getTime()),
                formatter.format(maxCalendarData.getTime()), this);
    }

    private boolean checkSunDay(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(formatter.parse(strDate));
            return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // An unparsable date is treated as not Sunday.
        return false;
    }

    private boolean checkHoliday(String strDate) {
        List<String> holidays = m_viewModel.getHolidays();
        if (holidays.contains(strDate)) {
            return true;
        }
        return false;
    }


    View.OnClickListener m_onClickListener = new View.OnClickListener(){
        @Override 
        public void onClick(View v) {
            if (v.getId() == R.id.btn_left) {
                onBackPressed();
            } else if (v.getId() == R.id.sb_next) {
                if(CommonPartnerRequest.getInstance().getDate().equals("")){
                    showToast("날짜를 선택해주세요");
                }else if(CommonPartnerRequest.getInstance().getTime().equals("")){
                    showToast("시간을 선택해주세요");
                }else{
                    // Menu id is fixed for this flow and set only when the user moves on to the
                    // summary.
                    CommonPartnerRequest.getInstance().setMenuId("43");
                    Intent intent = new Intent(CarwashRenewalSchedule.this, CarwashRenewalSummary.class);
                    startActivity(intent);
                    Log.d("TAG_CARWASH", CommonPartnerRequest.getInstance().toString());
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Date and time are cleared so that coming back to this screen requires a fresh selection;
        // the product selection is kept.
        CommonPartnerRequest.getInstance().setDate("");
        CommonPartnerRequest.getInstance().setTime("");
        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
        finish();
    }
}
