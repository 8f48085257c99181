/*
 * An Android activity that lets the user pick a reservation date for an apartment community
 * facility on a month calendar, and then passes the chosen date to the reservation screen.
 * onCreate reads the community type and a holiday list from the launching intent, then
 * CalendarSetting sets the calendar's range, header text and the weekend, holiday and min/max
 * decorators. CalendarSetting also starts a request whose reply goes to m_handlerSpecific, which
 * adds decorators for recurring closures and then calls selectListItems. That second request's
 * reply goes to m_handler, which adds decorators for single special open and close dates. The
 * Select button forwards the selected date and closes this picker; Cancel only closes it.
 */
package com.mobile.apt.villizine.aptcommunity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineProgressDialog;
import com.mobile.apt.villizine.calendar.Decorator.DayOfWeekHoliDayDecorator;
import com.mobile.apt.villizine.calendar.Decorator.EveryDayDecorator;
import com.mobile.apt.villizine.calendar.Decorator.HolidayDecorator;
import com.mobile.apt.villizine.calendar.Decorator.HolidaysCloseDecorator;
import com.mobile.apt.villizine.calendar.Decorator.MinMaxDecorator;
import com.mobile.apt.villizine.calendar.Decorator.MonthOfYearHoliDayDecorator;
import com.mobile.apt.villizine.calendar.Decorator.SaturdayDecorator;
import com.mobile.apt.villizine.calendar.Decorator.SpecialCloseDateDecorator;
import com.mobile.apt.villizine.calendar.Decorator.SpecialOpenDateDecorator;
import com.mobile.apt.villizine.calendar.Decorator.SundayDecorator;
import com.mobile.apt.villizine.calendar.Decorator.WeekOfMonthHolidayDecorator;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.threeten.bp.DayOfWeek;

/**
 * Calendar decorators pile up from three sources in turn: CalendarSetting, the recurring-rules
 * reply and the special-days reply; nothing here removes a decorator once added.
 */
public class MaterialDatePicker extends AppCompatActivity implements Serializable{

    private MaterialCalendarView materialCalendarView = null;

    private Button m_btnSelect = null;
    private Button m_btnCancel = null;

    private TextView m_txtCalendarYear = null;
    private TextView m_txtCalendarMonthDay = null;
    /**
     * Set only by the Select button, from the calendar's selected LocalDate.
     */
    private String m_strDate = null;
    /**
     * Built in onCreate from the application's server root; both requests post to this same URL
     * and differ only in their SID value.
     */
    private String m_strServiceURL = null;
    private String m_strAptCommunityType = null;
    private String m_strParkingType = null;
    /**
     * m_nMaxDate comes from the MaxDay extra; m_nMinDate is not assigned anywhere else in this
     * class, so it stays 0 and the minimum date string is today.
     */
    private int m_nMaxDate = 0;    private int m_nMinDate = 0;
    /**
     * Both special-date lists are filled only by m_handler, one entry per matching reply row, and
     * this class never clears them.
     */
    private ArrayList arrSpecialCloseDateList = null;
    private ArrayList arrSpecialOpenDateList = null;
    /**
     * Cleared before each request but not filled anywhere in this class.
     */
    private ArrayList<VillizineAptCommunityReservationRowItem> m_RowItem = null;
    /**
     * Holiday strings from the Holidays extra; CalendarSetting, m_handler and m_handlerSpecific
     * all iterate or search it without a null check.
     */
    private ArrayList<String> arrHolidays = null;
    /**
     * Scratch lists for WeekOfTheMonth: the first holds one month's matching weekdays, the second
     * holds the picked date for each month.
     */
    private ArrayList m_arrSelectDayOfTheWeekList = null;
    private ArrayList m_arrSelectWeekOfTheMonthList = null;
    protected GlobalApplication g_App = null;
    private int m_nDayOfTheWeek = 9;
    protected boolean m_bLockRequest = false;
    protected VillizineProgressDialog m_ProgressDialog = null;
    /**
     * Passed unchanged to every WeekOfMonthHolidayDecorator.
     */
    private String m_strCalenderMode = "01";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_materialdatepicker);

        m_RowItem = new ArrayList<VillizineAptCommunityReservationRowItem>();

        g_App = (GlobalApplication)getApplicationContext();
        m_strServiceURL = g_App.getWAS_ROOT() + "apt_community_reservation.jsp";

        materialCalendarView = (MaterialCalendarView) findViewById(R.id.calendarview);

        m_btnSelect = (Button)findViewById(R.id.btn_select);
        m_btnCancel = (Button)findViewById(R.id.btn_cancel);

        m_txtCalendarYear = (TextView)findViewById(R.id.txt_calendaryear);
        m_txtCalendarMonthDay = (TextView)findViewById(R.id.txt_calendarmonthday);

        arrSpecialCloseDateList = new ArrayList();
        arrSpecialOpenDateList = new ArrayList();
        m_arrSelectWeekOfTheMonthList = new ArrayList();
        m_arrSelectDayOfTheWeekList = new ArrayList();

        m_btnSelect.setOnClickListener(m_onClickListener);
        m_btnCancel.setOnClickListener(m_onClickListener);


        // CalendarSetting, and with it both server requests, only runs when the intent carries a
        // CommunityType extra; the Holidays extra is read at the same time and must be present
        // too.
        Intent intent = getIntent();
        if(intent.getExtras().get("CommunityType") != null)
        {
            if(intent.getExtras().get("CommunityType").toString() != null)
            {
                m_strAptCommunityType = intent.getExtras().get("CommunityType").toString();

                arrHolidays = (ArrayList<String>)intent.getSerializableExtra("Holidays");

                CalendarSetting();
            }
        }

        // The wait dialog is opened here and closed by a 200 ms timer, not by the network replies,
        // so it can close before either reply arrives.
        startService();

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                endService();
            }
        }, 200);


    }

    /**
     * Reads MaxDay, formats today, today plus m_nMinDate days and today plus m_nMaxDate days as
     * yyyyMMdd strings, and then configures the calendar with them.
     */
    public void CalendarSetting()
    {
        Intent intent = getIntent();
        // String.valueOf lets MaxDay arrive as either an Integer or a String extra; when it is
        // missing, m_nMaxDate keeps its value.
        if(intent != null && intent.getExtras().get("MaxDay") != null)
            m_nMaxDate = Integer.parseInt(String.valueOf(intent.getExtras().get("MaxDay")));

        long nowDate = System.currentTimeMillis();
        // The 1000L literal makes the product long arithmetic: 30 days is 30 × 86,400,000 =
        // 2,592,000,000 ms, which is above the int limit of 2,147,483,647.
        long startDate = System.currentTimeMillis() + ((m_nMinDate) * 1000L * 60 * 60 * 24);
        long endDate = System.currentTimeMillis() + ((m_nMaxDate) * 1000L * 60 * 60 * 24);

        Date minDate = new Date(startDate);
        Date maxDate = new Date(endDate);
        Date nowYYYYMMDDDate = new Date(nowDate);
        String strNowDate = null;

        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdfMinDate = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdfMaxDate = new SimpleDateFormat("yyyyMMdd");
        strNowDate = sdfNow.format(nowYYYYMMDDDate);
        String minDateStr = sdfMinDate.format(minDate);
        String maxDateStr = sdfMaxDate.format(maxDate);

        int nCurrentyear = 0, nCurrentmonth = 0, nCurrentDay = 0, nCurrentDayCount = 0;

        // The request is started before any decorator is added; its reply is handled by
        // m_handlerSpecific.
        selectSpecificListItems();

        // The yyyyMMdd string is split by position: characters 0–4 give the year, 4–6 the month
        // and 6–8 the day, and parseInt drops a leading zero such as the one in "03".
        nCurrentyear = Integer.parseInt(String.valueOf(strNowDate.substring(0,4)));
        nCurrentmonth = Integer.parseInt(String.valueOf(strNowDate.substring(4,6)));
        nCurrentDay = Integer.parseInt(String.valueOf(strNowDate.substring(6,8)));
        // The result is used as an index into strDay, whose labels run from Sunday to Saturday, so
        // it must be 0 to 6 with Sunday as 0.
        nCurrentDayCount = DateUtility.getCurrentDayofweekYYYYMMDD(strNowDate);
        String[] strDay = {"일","월","화","수","목","금","토"};

        // The calendar spans the first day of the current month through December 31 of the next
        // year, the same two years that WeekOfTheMonth scans.
        materialCalendarView
                .state()
                .edit()
                .setFirstDayOfWeek(DayOfWeek.SUNDAY)
                .setMinimumDate(CalendarDay.from(nCurrentyear, nCurrentmonth, 1))
                .setMaximumDate(CalendarDay.from(nCurrentyear+1, 12, 31))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();

        m_txtCalendarYear.setText(nCurrentyear + "년");
        // The header shows today before any date is picked; the listener below rewrites it on each
        // selection.
        m_txtCalendarMonthDay.setText(nCurrentmonth + "월" + " " + nCurrentDay + "일" + " (" + strDay[nCurrentDayCount] + ")");
        materialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(
                    @NonNull MaterialCalendarView widget,
                    @NonNull CalendarDay date,
                    boolean selected) {

                // 일요일을 0으로 하는 요일 인덱스
                int nCurrentDayCount = date.getDate().getDayOfWeek().getValue() % 7;
                // getValue() runs from 1 for Monday to 7 for Sunday, so Saturday gives 6 % 7 = 6
                // and Sunday gives 7 % 7 = 0, matching this array's order.
                String[] strDay = {"일","월","화","수","목","금","토"};

                m_txtCalendarYear.setText(date.getYear() + "년");
                m_txtCalendarMonthDay.setText(date.getMonth() + "월" + " " + date.getDay() + "일" + " (" + strDay[nCurrentDayCount] + ")");
            }
        });

        materialCalendarView.setTitleFormatter(new TitleFormatter() {
            @Override
            public CharSequence format(CalendarDay day) {
                // LocalDate.toString() is ISO yyyy-MM-dd, so splitting on "-" gives the year and a
                // zero-padded month; month 3 shows as "03월".
                String strDates[] = day.getDate().toString().split("-");
                return strDates[0] + "년" + " " + strDates[1] + "월";
            }
        });

        materialCalendarView.addDecorators(new SaturdayDecorator(), new SundayDecorator());

        // One HolidayDecorator is added per holiday string, so N holidays add N decorators.
        for(int nIdx = 0; nIdx < arrHolidays.size(); nIdx++) {
            String strHolidays = String.valueOf(arrHolidays.get(nIdx));
            materialCalendarView.addDecorators(new HolidayDecorator(strHolidays));
        }
        // The range strings come from today plus m_nMinDate and m_nMaxDate days; with MaxDay 30
        // the maximum is the date 30 days from now.
        materialCalendarView.addDecorators(new MinMaxDecorator(minDateStr , maxDateStr));
    }

    /**
     * One listener serves both buttons and branches on the clicked view's id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_select:
                {
                    // With nothing selected, the user only gets a toast asking them to pick a
                    // date, and the picker stays open.
                    if(materialCalendarView.getSelectedDate() == null)
                        Toast.makeText(getApplicationContext(),"날짜를 선택해주세요",Toast.LENGTH_SHORT).show();
                    else {
                        // String.valueOf on a LocalDate gives the ISO yyyy-MM-dd form, not the
                        // yyyyMMdd form used elsewhere in this class.
                        m_strDate =  String.valueOf(materialCalendarView.getSelectedDate().getDate());
                        if(m_strDate != null && !m_strDate.contentEquals(""))
                        {
                            // The date goes to the reservation screen as the SelectDate extra, and
                            // finish() then closes this picker.
                            Intent intent = new Intent(getApplicationContext(), VillizineAptCommunityReservation.class);
                            intent.putExtra("SelectDate", m_strDate);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
                break;
                case R.id.btn_cancel:
                {
                    finish();
                }
                break;
            }
        }
    };

    /**
     * Handles the reply to selectListItems: each two-column row holds a type code and a date, and
     * becomes a special open or close decorator.
     */
    Handler m_handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String strResult = null;
            String strErrMsg = null;
            String strRowCount = null;
            String strColCount = null;
            String strData = null;
            String strNetwork = null;
            int nRowCount = 0, nColCount = 0;

            Bundle bundle = msg.getData();

            // A missing bundle, or NETWORK equal to "NONE", returns silently without any error
            // dialog.
            if(bundle == null)
                return;
            strNetwork = bundle.getString("NETWORK");
            if(strNetwork != null && strNetwork.contentEquals("NONE"))
                return;
            strResult = bundle.getString("RESULT");

            // Any RESULT other than "SUCCESS", including null, shows an alert with the default
            // error text followed by ERRMSG.
            if(strResult != null && strResult.contentEquals("SUCCESS"))
            {
                strRowCount = bundle.getString("ROW_COUNT");
                if(strRowCount ==  null || strRowCount.contentEquals(""))
                    return;

                strColCount = bundle.getString("COL_COUNT");
                if(strColCount ==  null || strColCount.contentEquals(""))
                    return;

                // parseInt throws NumberFormatException on a non-numeric count; a zero or negative
                // count ends handling without touching the calendar.
                nRowCount = Integer.parseInt(strRowCount);
                if(nRowCount <= 0)
                    return;

                nColCount = Integer.parseInt(strColCount);
                if(nColCount <= 0)
                    return;

                // Replies with any column count other than 2 are ignored here.
                if(nColCount == 2)
                {
                    ArrayList<String> list = bundle.getStringArrayList("DATA");

                    if(list != null && list.size() > 0)
                    {
                        // DATA is a flat row-major list, and each pass pre-increments twice: with
                        // size 4, i = -1 reads indices 0 and 1, i = 1 reads 2 and 3, and i = 3
                        // stops the loop. The length must therefore be a multiple of two.
                        for(int i = -1; i < list.size()-1;)
                        {

                            strData = list.get(++i);
                            String strDate = list.get(++i);

                            // Code "3" files the date as a special close date and "4" as a special
                            // open date; any other code is skipped.
                            if(strData.contentEquals("3")) {
                                arrSpecialCloseDateList.add(strDate);
                            }else if(strData.contentEquals("4")){
                                arrSpecialOpenDateList.add(strDate);
                            }
                        }
                        // Every open date gets a SpecialOpenDateDecorator, and an open date that
                        // is also in arrHolidays also gets another HolidayDecorator after it.
                        for(int nIdx = 0; nIdx < arrSpecialOpenDateList.size(); nIdx++) {
                            String strOpenDateList = String.valueOf(arrSpecialOpenDateList.get(nIdx));
                            materialCalendarView.addDecorators(new SpecialOpenDateDecorator(strOpenDateList));
                            if(arrHolidays.contains(strOpenDateList))
                                materialCalendarView.addDecorators(new HolidayDecorator(strOpenDateList));
                        }
                        // Close-date decorators are added after all open-date ones.
                        for(int nIdx = 0; nIdx < arrSpecialCloseDateList.size(); nIdx++) {
                            String strCloseDateList = String.valueOf(arrSpecialCloseDateList.get(nIdx));
                            materialCalendarView.addDecorators(new SpecialCloseDateDecorator(strCloseDateList));
                        }
                    }
                }

            }else{
                strErrMsg = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(MaterialDatePicker.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
            }
        }
    };

    /**
     * Handles the reply to selectSpecificListItems: rows of type code, day and month describe
     * recurring closures. Most outcomes then chain into selectListItems.
     */
    Handler m_handlerSpecific = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String strResult = null;
            String strErrMsg = null;
            String strRowCount = null;
            String strColCount = null;
            String strData = null;
            String strDay = null;
            String strMonth = null;
            String strNetwork = null;
            int nRowCount = 0, nColCount = 0;

            Bundle bundle = msg.getData();

            // The early returns here, and the failure branch below, do not call selectListItems,
            // so special dates are only loaded after a successful reply.
            if(bundle == null)
                return;
            strNetwork = bundle.getString("NETWORK");
            if(strNetwork != null && strNetwork.contentEquals("NONE"))
                return;
            strResult = bundle.getString("RESULT");

            if(strResult != null && strResult.contentEquals("SUCCESS"))
            {
                strRowCount = bundle.getString("ROW_COUNT");
                if(strRowCount ==  null || strRowCount.contentEquals(""))
                    return;

                strColCount = bundle.getString("COL_COUNT");
                if(strColCount ==  null || strColCount.contentEquals(""))
                    return;

                nRowCount = Integer.parseInt(strRowCount);
                // An empty result still goes on to load special dates; it just adds no recurring
                // decorators.
                if(nRowCount <= 0) {
                    selectListItems();
                    return;
                }

                nColCount = Integer.parseInt(strColCount);
                if(nColCount <= 0) {
                    selectListItems();
                    return;
                }

                // A reply whose column count is not 3 skips decoding but still requests special
                // dates.
                if(nColCount == 3)
                {
                    ArrayList<String> list = bundle.getStringArrayList("DATA");

                    if(list != null && list.size() > 0)
                    {
                        // Reads three entries per row (code, day, month), so the list length must
                        // be a multiple of three.
                        for(int i = -1; i < list.size()-1;)
                        {
                            strData = list.get(++i);
                            strDay = list.get(++i);
                            strMonth = list.get(++i);

                            // strDay is parsed as a weekday number for codes "0" to "5" and
                            // strMonth as a month for "6"; a code not listed here adds nothing.
                            switch (strData)
                            {
                                case "0": // 요일 지정 선택 불가
                                    materialCalendarView.addDecorators(new DayOfWeekHoliDayDecorator(Integer.parseInt(strDay)));
                                    break;
                                case "1": // 월 지정 선택 불가
                                    // WeekOfTheMonth clears and refills
                                    // m_arrSelectWeekOfTheMonthList, so each case must read that
                                    // list right after its own call. Codes "1" to "5" pass their
                                    // own digit as the week ordinal.
                                    WeekOfTheMonth(1,Integer.parseInt(strDay));

                                    for(int nIdx = 0; nIdx < m_arrSelectWeekOfTheMonthList.size(); nIdx++) {
                                        String strWeekDate = m_arrSelectWeekOfTheMonthList.get(nIdx).toString();
                                        materialCalendarView.addDecorators(new WeekOfMonthHolidayDecorator(strWeekDate, m_strCalenderMode, 1,Integer.parseInt(strDay)));
                                    }
                                    break;
                                case "2": // 월 지정 선택 불가
                                    WeekOfTheMonth(2,Integer.parseInt(strDay));
                                    for(int nIdx = 0; nIdx < m_arrSelectWeekOfTheMonthList.size(); nIdx++) {
                                        String strWeekDate = m_arrSelectWeekOfTheMonthList.get(nIdx).toString();
                                        materialCalendarView.addDecorators(new WeekOfMonthHolidayDecorator(strWeekDate, m_strCalenderMode, 2,Integer.parseInt(strDay)));
                                    }
                                    break;
                                case "3": // 월 지정 선택 불가
                                    WeekOfTheMonth(3,Integer.parseInt(strDay));
                                    for(int nIdx = 0; nIdx < m_arrSelectWeekOfTheMonthList.size(); nIdx++) {
                                        String strWeekDate = m_arrSelectWeekOfTheMonthList.get(nIdx).toString();
                                        materialCalendarView.addDecorators(new WeekOfMonthHolidayDecorator(strWeekDate, m_strCalenderMode, 3,Integer.parseInt(strDay)));
                                    }
                                    break;
                                case "4": // 월 지정 선택 불가
                                    WeekOfTheMonth(4,Integer.parseInt(strDay));
                                    for(int nIdx = 0; nIdx < m_arrSelectWeekOfTheMonthList.size(); nIdx++) {
                                        String strWeekDate = m_arrSelectWeekOfTheMonthList.get(nIdx).toString();
                                        materialCalendarView.addDecorators(new WeekOfMonthHolidayDecorator(strWeekDate, m_strCalenderMode, 4,Integer.parseInt(strDay)));
                                    }
                                    break;
                                case "5": // 월 지정 선택 불가
                                    WeekOfTheMonth(5,Integer.parseInt(strDay));
                                    for(int nIdx = 0; nIdx < m_arrSelectWeekOfTheMonthList.size(); nIdx++) {
                                        String strWeekDate = m_arrSelectWeekOfTheMonthList.get(nIdx).toString();
                                        materialCalendarView.addDecorators(new WeekOfMonthHolidayDecorator(strWeekDate, m_strCalenderMode, 5,Integer.parseInt(strDay)));
                                    }
                                    break;
                                case "6": // 연 지정 선택 불가
                                    materialCalendarView.addDecorators(new MonthOfYearHoliDayDecorator(Integer.parseInt(strMonth)));
                                    break;
                                case "7": // 하루종일 선택 불가
                                    materialCalendarView.addDecorators(new EveryDayDecorator());
                                    break;
                                case "9": // 휴일 선택 불가
                                    // Unlike the HolidayDecorator added in CalendarSetting, this
                                    // adds a HolidaysCloseDecorator for every holiday.
                                    for(int nIdx = 0; nIdx < arrHolidays.size(); nIdx++) {
                                        String strHolidays = String.valueOf(arrHolidays.get(nIdx));
                                        materialCalendarView.addDecorators(new HolidaysCloseDecorator(strHolidays));
                                    }
                                    break;
                            }
                        }
                        // Requested only after every row has added its decorators.
                        selectListItems();
                    }
                }
                else
                {
                    selectListItems();
                }

            }else{
                strErrMsg = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(MaterialDatePicker.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
            }

        }
    };

    /**
     * Posts SID aptcommunity_specialday with the user's apartment code and the community type; the
     * reply goes to m_handler.
     */
    private void selectListItems()
    {
        m_RowItem.clear();
        HttpEncryptCommThread comm = new HttpEncryptCommThread(this, m_handler);
        comm.setStrPostURL(m_strServiceURL);
        comm.setBuffer("SID", "aptcommunity_specialday");
        comm.setBuffer("AptCode", g_App.getLoginUserInfo().strAptCode);
        comm.setBuffer("AptCommunityType", m_strAptCommunityType);
        comm.start();
    }
    private void selectSpecificListItems()
    {
        // When not logged in, neither request is sent, so the calendar shows only the weekend,
        // holiday and min/max decorators.
        if(!g_App.isLogin())
            return;

        m_RowItem.clear();

        // Posts SID aptcommunity_Specificsetting with CommunitySpecificType "0"; the reply goes to
        // m_handlerSpecific.
        HttpEncryptCommThread comm = new HttpEncryptCommThread(this, m_handlerSpecific);
        comm.setStrPostURL(m_strServiceURL);
        comm.setBuffer("SID", "aptcommunity_Specificsetting");
        comm.setBuffer("AptCode", g_App.getLoginUserInfo().strAptCode);
        comm.setBuffer("AptCommunityType", m_strAptCommunityType);
        comm.setBuffer("CommunitySpecificType", "0");
        comm.start();
    }

    /**
     * Opens the wait dialog and sets m_bLockRequest; endService reverses both.
     */
    protected void startService(){
        showWaitDialog(true,"","");
        m_bLockRequest = true;
    }


    protected void endService(){
        showWaitDialog(false, "", "");
        m_bLockRequest = false;
    }

    /**
     * Opening while a dialog is already showing returns at once, so at most one is shown. Closing
     * does nothing when there is no dialog or it is not showing.
     */
    public void showWaitDialog(boolean bOpen, String strTitle, String strComment) {
        if(bOpen) {
            if(m_ProgressDialog == null)
            {
                m_ProgressDialog = new VillizineProgressDialog(this);
            }

            if(m_ProgressDialog.isShowing())
            {
                return;
            }

            // The returned dialog replaces the field, so a later close dismisses this instance.
            m_ProgressDialog = VillizineProgressDialog.show(this, strTitle, strComment, true, true, null);
        }
        else {
            if(m_ProgressDialog == null) return;
            if(m_ProgressDialog.isShowing() == false) return;
            m_ProgressDialog.dismiss();
        }
    }

    /**
     * Builds one yyyyMMdd date per month across the current and next year: the nWeekOfTheMonth-th
     * day in that month whose weekday equals nDayOfTheWeek (0 Sunday to 6 Saturday). The result,
     * at most 24 entries, goes into m_arrSelectWeekOfTheMonthList.
     */
    public void WeekOfTheMonth(int nWeekOfTheMonth, int nDayOfTheWeek)
    {
        m_arrSelectWeekOfTheMonthList.clear();

        long nowDate = System.currentTimeMillis();
        Date nowYYYYMMDDDate = new Date(nowDate);
        String strNowDate = null;
        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMdd");
        strNowDate = sdfNow.format(nowYYYYMMDDDate);

        int nCurrentyear = Integer.parseInt(String.valueOf(strNowDate.substring(0, 4)));
        int nCurrentmonth = Integer.parseInt(String.valueOf(strNowDate.substring(4, 6)));

        for(int nIdx = nCurrentyear; nIdx < nCurrentyear + 2; nIdx++)
        {
            for (int nMonth = 1; nMonth < 12  + 1; nMonth++) {

                // The list is reset for each month, so it holds only that month's matches in
                // ascending day order. After the day loop the entry at index nWeekOfTheMonth - 1
                // is kept, and a month with fewer matches adds nothing: asking for the fifth
                // Friday of a month with four gives no date.
                m_arrSelectDayOfTheWeekList.clear();

                //해당 월의 마지막 일자를 구한다.
                Calendar nCalendar = Calendar.getInstance();
                // Calendar months are 0-based, hence nMonth - 1; getActualMaximum then gives that
                // month's length, such as 28 or 29 for February depending on the year.
                nCalendar.set(nIdx, nMonth - 1, 1);
                int nLastDate = nCalendar.getActualMaximum(Calendar.DATE);
                nCalendar.clear();

                // Month and day are zero-padded so the string is always eight characters, for
                // example month 3 becomes "03".
                String strMonth = "";
                if (nMonth < 10)
                    strMonth = "0" + String.valueOf(nMonth);
                else
                    strMonth = String.valueOf(nMonth);

                //구해진 마지막 일자만큼 일을 돌린다.
                for (int nDay = 1; nDay < nLastDate + 1; nDay++) {
                    String strDay = "";
                    String strDate = "";
                    if (nDay < 10)
                        strDay = "0" + String.valueOf(nDay);
                    else
                        strDay = String.valueOf(nDay);

                    strDate = String.valueOf(nIdx) + strMonth + strDay;

                    SimpleDateFormat Formatter = new SimpleDateFormat("yyyyMMdd");

                    try {

                        // Parsing and re-formatting gives the same yyyyMMdd form that is stored
                        // when the weekday matches.
                        String strParseDate = Formatter.format(Formatter.parse(strDate)).toString();
                        Date from = Formatter.parse(strDate);
                        Calendar cal = Calendar.getInstance();

                        cal.setTime(from);
                        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1
                        // gives 0 for Sunday and 6 for Saturday, the same numbering as
                        // nDayOfTheWeek.
                        int nCalendarDay = cal.get(cal.DAY_OF_WEEK) - 1;
                        if (nCalendarDay == 7)
                            nCalendarDay = 0;
                        if (nCalendarDay == nDayOfTheWeek) {
                            m_arrSelectDayOfTheWeekList.add(strParseDate);
                        }

                    } catch (ParseException e) {
                        // A date that fails to parse is logged and skipped, so it is never counted
                        // as a match.
                        e.printStackTrace();
                    }
                }
                // 요일별 지정된 값들 중 선택된 값으로 매 월에 마다 일을 선택한다.
                if (m_arrSelectDayOfTheWeekList.size() >= nWeekOfTheMonth)
                    m_arrSelectWeekOfTheMonthList.add(m_arrSelectDayOfTheWeekList.get(nWeekOfTheMonth - 1));
            }
        }
    }

}
