/*
 * Runs the date-selection step of a multi-step laundry booking flow. On init it restores any date
 * already held in the shared VzLaundryInstance singleton, asks the calendar view model for the
 * current year's holidays, and records a hit count for logged-in users with an apartment code.
 * Tapping the date field opens VillizineCalendar with the singleton's min/max dates and the
 * holidays gathered so far; the picked date returns through onActivityResult and is shown in the
 * field. Next copies that date, without dashes, into the singleton and lets LaundryGenerator start
 * the following screen, while back lets it end the current one.
 */
package com.mobile.apt.villizine.laundry.view.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.calendar.VillizineCalendar;
import com.mobile.apt.villizine.calendar.VillizineCalendarViewModel;
import com.mobile.apt.villizine.laundry.util.LaundryGenerator;
import com.mobile.apt.villizine.laundry.util.VzLaundryInstance;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.VillizineCustomSeekBar;
import com.mobile.apt.villizine.util.VillizineSeekBarInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class VzLaundrySelectDate extends BaseAppCompatActivity{
    /**
     * Holds the chosen date as shown text; it is the only record of a new choice until Next writes
     * it into the singleton.
     */
    private TextView m_edtInputDate;
    private Button m_btnNext;
    private VillizineCustomSeekBar m_seekbar;

    private LaundryGenerator m_laundryGenerator;
    private VzLaundryInstance m_laundryInstance;

    /**
     * Filled by the holidays observer and sent as the "HOLIDAYS" extra exactly as it stands at
     * click time, so opening the calendar before the list arrives passes an empty or partial list.
     */
    private ArrayList m_arrHolidays = null;

    /**
     * Request code that onActivityResult matches to accept a result from VillizineCalendar.
     */
    private static final int CALENDAR = 99;

    private VillizineCalendarViewModel m_viewModel;
    private CommonPartnerHitViewModel m_viewModelHit;

    @Override
    protected void onRegisterHandler() {
        // Assigns an inherited field from the base activity, so this view lookup is needed even
        // though this class never reads it.
        this.m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);

        this.m_edtInputDate = findViewById(R.id.edt_input_date);
        this.m_btnNext = findViewById(R.id.btn_next);
        this.m_seekbar = findViewById(R.id.seekbar);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout layout = getTopHeaderLayout();
        if(layout == null)
            return;
        layout.setLeftButtonDefaultSetting(false);
        Button leftButton = layout.findViewById(R.id.btn_left);


        if (leftButton != null) {
            RelativeLayout.LayoutParams param;
            leftButton.setText(R.string.prev);
            leftButton.setPadding(4, 0, 0, 0);
            leftButton.setBackgroundResource(android.R.color.transparent);
            leftButton.setTextColor(Color.parseColor("#666666"));
            leftButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            leftButton.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            leftButton.setOnClickListener(m_onClickListener);
            leftButton.setGravity(Gravity.CENTER_VERTICAL);

            int dp = 28;
            int topBtnHeight = NumberUtility.getDpToPixel(this, dp);
            // A negative dp-to-pixel result returns here, which also skips the layout params and
            // the custom title below.
            if (topBtnHeight < 0) {
                return;
            }

            dp = 40;
            int topBtnWidth = NumberUtility.getDpToPixel(this, dp);
            if (topBtnWidth < 0) {
                return;
            }

            param = new RelativeLayout.LayoutParams(topBtnWidth, topBtnHeight);
            param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            leftButton.setLayoutParams(param);
        }
        layout.setCustomTitle(true);
        layout.setCustomTitleTextResource(R.string.title_laundry);
    }

    @Override
    protected void onInit() {
        this.m_laundryGenerator = new LaundryGenerator();
        this.m_laundryInstance = VzLaundryInstance.getInstance();

        this.m_edtInputDate.setOnClickListener(m_onClickListener);
        this.m_btnNext.setOnClickListener(m_onClickListener);

        // A stored non-empty date is shown again and the button is given the blue-green box, so
        // revisiting the step keeps the earlier choice.
        if(this.m_laundryInstance.getDate()!=null && !this.m_laundryInstance.getDate().contentEquals("")){
            this.m_edtInputDate.setText(DateUtility.getFormatYYYYMMDD(this.m_laundryInstance.getDate()));
            this.m_btnNext.setBackgroundResource(R.drawable.villizine_bluegreen_box);
        }

        // Must exist before initViewModel registers the holidays observer, which appends to it.
        this.m_arrHolidays = new ArrayList();

        this.initViewModel();
        this.initStepper();
    }

    private void initViewModel(){
        m_viewModel = new ViewModelProvider(this).get(VillizineCalendarViewModel.class);
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);

        // error live data observe
        m_viewModel.getErrLiveData().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(@Nullable Result result) {
                switch (result){
                    case ERROR_NETWORK:
                        Toast.makeText(m_context,"wifi나 데이터 연결 상태를 확인해주세요.",Toast.LENGTH_SHORT).show();
                        break;
                    case NO_DATA:
                        Toast.makeText(m_context,"wifi나 데이터 연결 상태를 확인해주세요.001",Toast.LENGTH_SHORT).show();
                        break;
                    case ERROR_PARSING:
                        Toast.makeText(m_context,"wifi나 데이터 연결 상태를 확인해주세요.002",Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        // list observe
        m_viewModel.getLiveDataHolidays().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(@Nullable List<String> lstResult) {
                if(lstResult==null || lstResult.isEmpty()){
                    Toast.makeText(m_context,"wifi나 데이터 연결 상태를 확인해주세요.001",Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    m_arrHolidays.addAll(lstResult);
                }
            }
        });
        // Takes the first four characters of the current date string as the year to request
        // holidays for.
        m_viewModel.selectHolidaysListItems(Integer.parseInt(DateUtility.getNowDate().substring(0,4)));

        // Counts the visit only when the user is logged in and has an apartment code.
        if(this.g_App.isLogin()&&(this.g_App.getLoginUserInfo().strAptCode != null))
        {
            m_viewModelHit.insertHitCount("41", this.g_App.getLoginUserInfo().strUserId
                    , this.g_App.getLoginUserInfo().strAptCode, 3, "");
        }
    }

    private void initStepper() {
        // Four step labels; the index 2 passed to setData marks the third, date selection, as
        // current.
        String[] rgStepperStatus = {"주소입력", "세탁물선택", "날짜선택", "예약정보"};

        List<VillizineSeekBarInfo> seekbarInfos = new ArrayList<>();
        for(String i : rgStepperStatus){
            seekbarInfos.add(new VillizineSeekBarInfo(i,"","",""));
        }
        m_seekbar.setData(seekbarInfos, 2);
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches the header back button, the date field and Next by view id.
            int id = v.getId();
            if (id == R.id.btn_left) {
                onBackPressed();
            } else if (id == R.id.edt_input_date) {
                Intent intent = new Intent(m_context, VillizineCalendar.class);
                // The calendar's selectable range comes from the singleton, so it must be set by
                // earlier steps.
                intent.putExtra("MIN_DATE", m_laundryInstance.getMinDate());
                intent.putExtra("MAX_DATE", m_laundryInstance.getMaxDate());
                intent.putExtra("HOLIDAYS", m_arrHolidays);
                startActivityForResult(intent, CALENDAR);
            } else if (id == R.id.btn_next) {
                // Empty text means no date has been picked yet, so the flow does not advance.
                if (m_edtInputDate.getText().toString().contentEquals("")) {
                    showToast("날짜를 선택해주세요.");
                } else {
                    // Dashes are removed before storing, so a field of the form yyyy-MM-dd becomes
                    // yyyyMMdd in the singleton.
                    m_laundryInstance.setDate(m_edtInputDate.getText().toString().replaceAll("-", ""));
                    // The generator picks the next screen from an enum it derives from the
                    // context; finish removes this step from the back stack.
                    m_laundryGenerator.startSelectedActivity(m_laundryGenerator.getEnum(m_context), m_context);
                    finish();
                }
            }
        }
    };
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling so the generator can close out this step of the
        // flow.
        m_laundryGenerator.endSelectedActivity(m_laundryGenerator.getEnum(m_context), m_context);
    }

    /**
     * Opens a DatePickerDialog starting at today; a picked date is written to the field as
     * yyyy-MM-dd and the Next button is tinted.
     */
    private void setStartdate(Context context) {
        final Calendar calendar = Calendar.getInstance();
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);

        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar startCal = Calendar.getInstance();
                startCal.set(year, month, dayOfMonth);
                startCal.set(year, month, dayOfMonth);

                // 날짜가 바뀌면
                m_edtInputDate.setText(dateFormat.format(startCal.getTime()));
                m_btnNext.setBackgroundResource(R.drawable.villizine_vztint_box);
            }
        };
        DatePickerDialog dialog = new DatePickerDialog(context,
                R.style.RoundDatePickerDialog,
                listener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // "확인" - -1
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                return;
        }

        switch (requestCode) {
            case CALENDAR:
                // An empty or missing SELECT_DATE turns the button gray but keeps whatever text
                // the field already has.
                String strSelect = data.getExtras().getString("SELECT_DATE");
                if(strSelect==null || strSelect.contentEquals("")) {
                    this.m_btnNext.setBackgroundResource(R.drawable.villizine_gray500_box);
                    return;
                }
                // A valid date is shown as returned, and the tinted button signals that Next can
                // proceed.
                m_edtInputDate.setText(strSelect);
                this.m_btnNext.setBackgroundResource(R.drawable.villizine_vztint_box);
                return;
        }
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_laundry_select_date;
    }

}
