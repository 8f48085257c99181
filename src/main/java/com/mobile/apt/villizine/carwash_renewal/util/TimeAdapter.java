/*
 * Builds a list of "HHmm" time strings from an opening time to a closing time at a fixed step in
 * minutes, and shows each one as "HH:mm" in a RecyclerView. The constructor parses the step and
 * fills the list once through generateTimeIntervals; no method changes the list later. A tap
 * reports the raw "HHmm" string to the OnItemClickListener. The caller passes the chosen string
 * back through updateTimeSelected, and each bind compares against it to pick the highlighted
 * background.
 */
package com.mobile.apt.villizine.carwash_renewal.util;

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
    private OnItemClickListener m_listener;

    public interface OnItemClickListener {
        void onClicked(String item);
    }

    /**
     * Compared with each slot in its raw "HHmm" form, so callers must pass that form and not the
     * "HH:mm" display text.
     */
    private String m_strTimeSelected;

    public TimeAdapter(String strOpenTime, String strCloseTime, String strTimeInterval, OnItemClickListener listener) {
        m_listener = listener;
        m_list = new ArrayList<>();
        // Integer.parseInt throws NumberFormatException if the step is not a plain integer, and
        // the constructor fails with it.
        m_list.addAll(generateTimeIntervals(strOpenTime, strCloseTime, Integer.parseInt(strTimeInterval)));
        m_strTimeSelected = "";
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int nViewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_item_big, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int nPosition) {
        // Splits "HHmm" into hours and minutes, so "0930" shows as "09:30". Every entry comes from
        // timeFormat.format with "HHmm", so each one has four characters.
        holder.txtvTime.setText(m_list.get(nPosition).substring(0,2) + ":" + m_list.get(nPosition).substring(2,4));
        holder.bind(m_list.get(nPosition), m_listener);

        if (m_list.get(nPosition).equals(m_strTimeSelected)) {
            holder.itemView.setBackground(holder.itemView.getResources().getDrawable(R.drawable.vzi_vztint20_box_vztint_stroke_30dp_rounding_no_padding));
        }
        else {
            holder.itemView.setBackground(holder.itemView.getResources().getDrawable(R.drawable.vzi_gray100_box_gray300_stroke_30dp_rounding_no_padding));
        }
    }

    @Override
    public int getItemCount() {
        if (m_list == null) return 0;
        return m_list.size();
    }

    public void updateTimeSelected(String strTime) {
        m_strTimeSelected = strTime;
        notifyDataSetChanged();
    }

    public static List<String> generateTimeIntervals(String startTime, String endTime, int interval) {
        List<String> timeList = new ArrayList<>();
        // Both ends are parsed with the same pattern, so they share a date and compare by time of
        // day alone. A closing time earlier than the opening time gives an empty list.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HHmm");

        // 시작 시간과 종료 시간 설정
        Calendar calendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        try {
            calendar.setTime(timeFormat.parse(startTime));
            endCalendar.setTime(timeFormat.parse(endTime));
        } catch (ParseException e) {
            e.printStackTrace();
            // A time that cannot be parsed gives an empty list, so the adapter shows no rows.
            return timeList;
        }

        // 시작 시간부터 종료 시간까지 간격마다 시간을 생성
        while (calendar.before(endCalendar) || calendar.equals(endCalendar)) {
            timeList.add(timeFormat.format(calendar.getTime()));
            calendar.add(Calendar.MINUTE, interval);
        }

        return timeList;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtvTime;

        public ViewHolder(@NonNull View containerView) {
            super(containerView);

            txtvTime = containerView.findViewById(R.id.txtv_time);
        }

        public void bind(final String strTime, final OnItemClickListener listener) {
            // Reports the raw "HHmm" string, not the displayed "HH:mm" text.
            itemView.setOnClickListener(v -> listener.onClicked(strTime));
        }
    }
}
