/*
 * Builds a list of HHmm time slots from an opening time, a closing time and a minute step, and
 * shows them as selectable rows in a RecyclerView. The constructor fills the list once through
 * generateTimeIntervals. Each bound row reports its raw HHmm string to the listener on click. The
 * caller marks the choice with updateTimeSelected, which redraws every row so the row equal to it
 * gets the highlighted background.
 */
package com.mobile.apt.villizine.dogbeautycare.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.ViewHolder> {

    private List<String> m_list;
    private String m_strTimeSelected;
    private OnItemClickListener m_listener;

    public TimeAdapter(String strOpenTime, String strCloseTime, String strTimeInterval, OnItemClickListener listener)	{
        m_listener = listener;
        m_list = new ArrayList<>();
        // The interval string must be a plain integer; otherwise parseInt throws and the adapter
        // is never built.
        m_list.addAll(generateTimeIntervals(strOpenTime, strCloseTime, Integer.parseInt(strTimeInterval)));
        m_strTimeSelected = "";
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.time_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each entry is a four-character HHmm string, so the first two and last two characters
        // give hours and minutes; for example, 0930 is shown as 09:30.
        holder.txtvTime.setText(m_list.get(position).substring(0, 2) + ":" + m_list.get(position).substring(2, 4));
        holder.bind(m_list.get(position), m_listener);
        // Selection is a plain string match against the stored HHmm value. Every row gets one of
        // the two backgrounds, so a recycled view never keeps a stale highlight.
        if(m_list.get(position).equals(m_strTimeSelected))	{
            holder.itemView.setBackground(holder.itemView.getResources().getDrawable(R.drawable.vzi_vztint20_box_vztint_stroke_30dp_rounding_no_padding));
        } else	{
            holder.itemView.setBackground(holder.itemView.getResources().getDrawable(R.drawable.vzi_gray100_box_gray300_stroke_30dp_rounding_no_padding));
        }
    }

    @Override
    public int getItemCount() {
        if(m_list == null)	{
            return 0;
        } else {
            return m_list.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder	{
        private TextView txtvTime;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtvTime = (TextView) itemView.findViewById(R.id.txtv_time);
        }

        public void bind(String strTime, OnItemClickListener listener)	{
            // The listener is reattached on every bind, so a recycled view always reports the time
            // of the row it currently shows.
            itemView.setOnClickListener(v -> listener.onClicked(strTime));
        }


    }

    public interface OnItemClickListener {
        void onClicked(String strTime);
    }

    public void updateTimeSelected(String strTime)	{
        m_strTimeSelected = strTime;
        notifyDataSetChanged();
    }

    public static List<String> generateTimeIntervals(String startTime, String endTime, int intervalMinutes) {
        List<String> timeIntervals = new ArrayList<>();

        SimpleDateFormat dateFormat = new SimpleDateFormat("HHmm");
        Calendar calendarStart = Calendar.getInstance();
        Calendar calendarEnd = Calendar.getInstance();

        try {
            // Both times parse onto the same epoch day, so comparing them compares only clock
            // time. An unparsable time returns an empty list after printing the stack trace.
            calendarStart.setTime(dateFormat.parse(startTime));
            calendarEnd.setTime(dateFormat.parse(endTime));
        } catch (ParseException e) {
            e.printStackTrace();
            return timeIntervals;
        }

        // The closing time is inclusive: 0900 to 1000 with a 30-minute step gives 0900, 0930 and
        // 1000. A closing time before the opening time gives an empty list.
        while (calendarStart.before(calendarEnd) || calendarStart.equals(calendarEnd)) {
            timeIntervals.add(dateFormat.format(calendarStart.getTime()));
            calendarStart.add(Calendar.MINUTE, intervalMinutes);
        }

        return timeIntervals;
    }
}
