/*
 * Shows a horizontal strip of day cells, one per day from a start to an end date inclusive,
 * marking today and at most one selected day. The constructor walks the range twice:
 * getItemsBetween fills the display labels and, as a side effect, the dates list of yyyyMMdd keys,
 * and getWeeksBetween fills the weekday names, so all three lists share one index per day.
 * onBindViewHolder sizes each cell from the screen width and styles the selected one. A tap stores
 * the position, rebinds every cell and reports the date key to the listener. setDate selects a day
 * by key, and getDate reads the selected key back. context is only assigned in onCreateViewHolder,
 * so binding relies on a holder having been created first.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HorizontalCalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One label per day: "month/day" on the first day of the range and on the first day of each
     * later month, otherwise just the day number.
     */
    private final List<String> items;
    private Context context;
    private final List<String> weeks;
    /**
     * Day keys in yyyyMMdd form, parallel to items and weeks; assigned inside getItemsBetween
     * rather than here, so it is non-null only after the constructor has run that method.
     */
    private List<String> dates;

    /**
     * -1 means no day is selected; getDate returns null in that state.
     */
    private int selectedPosition = -1;
    private String today;

    private OnCalendarDateSelectedListener dateSelectedListener;

    /**
     * The same pattern builds both today and every dates entry, so plain string equals is enough
     * to match them.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("E", Locale.KOREA);
    private final SimpleDateFormat monthFormat = new SimpleDateFormat("M", Locale.KOREA);
    private final SimpleDateFormat displayFormat = new SimpleDateFormat("d", Locale.KOREA);

    private final boolean isTablet;

    public HorizontalCalendarAdapter(String startDate, String endDate, boolean isTablet, OnCalendarDateSelectedListener dateSelectedListener) {
        this.isTablet = isTablet;

        // Computed once at construction, so the "today" mark stays on the day the adapter was
        // built.
        this.today = dateFormat.format(new Date());
        this.dateSelectedListener = dateSelectedListener;
        this.items = getItemsBetween(startDate, endDate);
        this.weeks = getWeeksBetween(startDate, endDate);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_calendar_item, parent, false);
        this.context = parent.getContext();
        return new DateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DateViewHolder dateViewHolder = (DateViewHolder) holder;
        String item = items.get(position);

        dateViewHolder.dateText.setText(item);
        dateViewHolder.weekText.setText(weeks.get(position));

        ViewGroup.LayoutParams params = dateViewHolder.itemView.getLayoutParams();
        // Divides the screen width into cell widths: on a 1080 px wide phone 1080 / 6.7 gives 161
        // px per cell, and on a 1600 px tablet 1600 / 14 gives 114 px.
        double weight = isTablet == true ? 14 : 6.7;
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels / weight);
        params.width = width;
        dateViewHolder.itemView.setLayoutParams(params);

        // INVISIBLE rather than GONE keeps the label's space, so every cell keeps the same height
        // whether or not it is today.
        if(dates.get(position).equals(today)){
            dateViewHolder.todayText.setVisibility(View.VISIBLE);
        }else{
            dateViewHolder.todayText.setVisibility(View.INVISIBLE);
        }

        if (selectedPosition == position) {
            // Both branches set background and colour because holders are recycled; without the
            // else branch a reused cell would keep a previous selection's circle.
            dateViewHolder.dateText.setBackground(context.getResources().getDrawable( R.drawable.circle_background_tint));
            dateViewHolder.dateText.setTextColor(Color.WHITE);

        } else {
            dateViewHolder.dateText.setBackground(null);
            dateViewHolder.dateText.setTextColor(Color.BLACK);
        }

        // The lambda captures the position at bind time; notifyDataSetChanged rebinds every cell
        // so the previously selected one loses its highlight.
        dateViewHolder.itemView.setOnClickListener(v -> {
            selectedPosition = position;
            notifyDataSetChanged();

            if (dateSelectedListener != null) {
                dateSelectedListener.onDateSelected(dates.get(position));
            }
        });

        // A fresh listener is added on every bind and removes itself after its first layout pass,
        // so it runs once per bind.
        dateViewHolder.dateText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                while (dateViewHolder.dateText.getLineCount() > 1) {
                    // The Layout number of lines is used to determine the number of lines after the layout has been done. 
                    // If the number of lines is more than 1, the text size should be shrunk. 
                    float currentSize = dateViewHolder.dateText.getTextSize() / context.getResources().getDisplayMetrics().scaledDensity;
                    // Converts px to sp before subtracting: a 48 px size at scaledDensity 3 is 16
                    // sp and becomes 15 sp, repeated until the label fits on one line.
                    dateViewHolder.dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentSize - 1);
                }
                // This clean up functionality
                dateViewHolder.dateText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    //리스트 개수
    @Override
    public int getItemCount() {
        return items.size();
    }

    //날짜 얻기
    public String getDate(){
        // Returns the yyyyMMdd key of the selected day, not its display label.
        if(selectedPosition != -1){
            return dates.get(selectedPosition);
        }else {
            return null;
        }
    }

    private Date parseDate(String date) {
        try {
            // On a parse failure the trace is printed and the method returns null.
            return dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    //날짜 설정
    public void setDate(String strDate){
        // Does nothing before the range is built or when the range is empty.
        if (dates == null || dates.isEmpty()) return;

        for(int i=0; i<dates.size(); i++){
            // Only the first matching key is selected; if no key matches, the selection stays as
            // it was and the listener is not called.
            if(dates.get(i).equals(strDate)){
                selectedPosition = i;
                notifyDataSetChanged();
                if (dateSelectedListener != null) {
                    dateSelectedListener.onDateSelected(strDate);
                }
                return;
            }
        }

    }

    /**
     * Walks from start to end inclusive, one day per step. For 20240130 to 20240202 it yields
     * labels "1/30", "31", "2/1", "2" and keys 20240130 through 20240202. If start is after end
     * both lists stay empty. A date that fails to parse leaves its Calendar at the current time.
     */
    private List<String> getItemsBetween(String start, String end) {
        dates = new ArrayList<>();
        List<String> items = new ArrayList<>();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();

        try {
            Date startDate = dateFormat.parse(start);
            Date endDate = dateFormat.parse(end);
            if (startDate != null) startCal.setTime(startDate);
            if (endDate != null) endCal.setTime(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar current = (Calendar) startCal.clone();
        String firstMonth = "";
        while (!current.after(endCal)) {

            // firstMonth starts empty, so the first day of the range always carries its month
            // prefix.
            if(!firstMonth.equals(monthFormat.format(current.getTime()))){
                firstMonth = monthFormat.format(current.getTime());
                items.add(monthFormat.format(current.getTime()) + "/" + displayFormat.format(current.getTime()));
            }else {
                items.add(displayFormat.format(current.getTime()));
            }
            dates.add(this.dateFormat.format(current.getTime()));
            current.add(Calendar.DATE, 1);
        }

        return items;
    }

    /**
     * Makes the same inclusive walk as getItemsBetween and adds one short Korean weekday name per
     * day, so its size always matches items.
     */
    private List<String> getWeeksBetween(String start, String end) {
        List<String> weeks = new ArrayList<>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();

        try {
            Date startDate = dateFormat.parse(start);
            Date endDate = dateFormat.parse(end);
            if (startDate != null) startCal.setTime(startDate);
            if (endDate != null) endCal.setTime(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar current = (Calendar) startCal.clone();

        while (!current.after(endCal)) {
            weeks.add(dayFormat.format(current.getTime()));
            current.add(Calendar.DATE, 1);
        }

        return weeks;
    }



    /**
     * Caches the three text views of one cell so binding avoids repeated findViewById lookups.
     */
    static class DateViewHolder extends RecyclerView.ViewHolder {
        final TextView dateText;
        final TextView weekText;
        final TextView todayText;
        DateViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.txtv_date);
            weekText = itemView.findViewById(R.id.txtv_week);
            todayText = itemView.findViewById(R.id.txtv_today);
        }
    }

}
