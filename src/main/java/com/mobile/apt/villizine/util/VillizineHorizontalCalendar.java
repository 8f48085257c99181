/*
 * A LinearLayout that inflates a horizontal RecyclerView of days. setDateRange stores the yyyyMMdd
 * bounds and the listener, builds a HorizontalCalendarAdapter from them and attaches it with a
 * horizontal layout manager. setDate forwards a date to that adapter, so it does nothing until
 * setDateRange has run.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class VillizineHorizontalCalendar extends LinearLayout {
    private String mStartDate;
    private String mEndDate;
    private Context mContext;

    private RecyclerView recyclerView;
    private HorizontalCalendarAdapter horizontalCalendarAdapter;
    private SimpleDateFormat dateFormat;

    private OnCalendarDateSelectedListener onDateSelectedListener;

    public VillizineHorizontalCalendar(Context context) {
        super(context);
        init(context, null);
    }

    public VillizineHorizontalCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VillizineHorizontalCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;

        // This pattern expects eight-digit year-month-day strings, the same form that setDateRange
        // receives.
        dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        LayoutInflater.from(context).inflate(R.layout.villizine_horizontal_calendar, this, true);
        recyclerView = findViewById(R.id.recycler_view);
    }

    // Sets the date range (yyyyMMdd) and rebuilds the horizontal day list
    public void setDateRange(String startDate, String endDate, OnCalendarDateSelectedListener listener) {
        mStartDate = startDate;
        mEndDate = endDate;
        onDateSelectedListener = listener;

        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();

        // A null or empty bound leaves its Calendar at the current time. A parse error is only
        // logged, and the adapter is still built from the raw strings.
        try {
            if ((startDate != null) && !startDate.isEmpty())
                startCalendar.setTime(dateFormat.parse(startDate));
            if ((endDate != null) && !endDate.isEmpty())
                endCalendar.setTime(dateFormat.parse(endDate));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each call creates a new adapter and layout manager, so any state held by the previous
        // adapter is replaced.
        horizontalCalendarAdapter = new HorizontalCalendarAdapter(mStartDate, mEndDate, false, onDateSelectedListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(horizontalCalendarAdapter);
    }

    public void setDate(String strDate) {
        if (horizontalCalendarAdapter != null)
            horizontalCalendarAdapter.setDate(strDate);
    }
}
