/*
 * Lists daily report entries in a RecyclerView. The petsitter image, name and start time come from
 * the constructor and are the same on every row; only the date differs per entry. The date is
 * shown converted by PefamUtil.convertYYYYMMDDToDate, while a tap reports the entry's raw date and
 * its position to the listener. updateList replaces the rows and refreshes the whole list.
 */
package com.mobile.apt.villizine.pefam.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.pefam.model.DailyReportPreview;

import java.util.ArrayList;
import java.util.List;

/**
 * 데일리 리포트 파트에서의 RecyclerView에 활용될 어댑터
 */
public class DailyReportAdapter extends RecyclerView.Adapter<DailyReportAdapter.ViewHolder> {
    private List<DailyReportPreview> m_list;
    /**
     * The constructors assign a field only when the matching argument is non-null, so an omitted
     * value leaves its field null.
     */
    private OnDailyReportListener m_listener;
    private String m_strPetsitterImg;
    private String m_strPetsitterName;
    private String m_strStartTime;

    public interface OnDailyReportListener {
        void onReportClick(String date, int position);
    }

    /**
     * Starts with an empty list; rows arrive later through updateList.
     */
    public DailyReportAdapter(String img, String name, String strStartHour, OnDailyReportListener listener) {
        if(m_list == null) {
            m_list = new ArrayList<>();
        }

        if(listener != null) {
            m_listener = listener;
        }

        if(img != null) {
            m_strPetsitterImg  = img;
        }

        if(name != null) {
            m_strPetsitterName = name;
        }

        if(strStartHour != null) {
            m_strStartTime = strStartHour;
        }
    }

    // 리스트 포함
    public DailyReportAdapter(List<DailyReportPreview> list, String img, String name, String strStartHour, OnDailyReportListener listener) {
        if(m_list == null) {
            m_list = new ArrayList<>();
        }

        // Entries are copied, so later changes to the caller's list do not reach the adapter; a
        // null or empty list leaves it empty.
        if(list != null && list.size() != 0) {
            m_list.addAll(list);
        }

        if(listener != null) {
            m_listener = listener;
        }

        if(img != null) {
            m_strPetsitterImg  = img;
        }

        if(name != null) {
            m_strPetsitterName = name;
        }

        if(strStartHour != null) {
            m_strStartTime = strStartHour;
        }
    }

    @NonNull
    @Override
    public DailyReportAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder vh = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pefam_item_dailyreport, parent, false));
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull DailyReportAdapter.ViewHolder holder, int position) {
        DailyReportPreview model = m_list.get(position);
        // CircleCrop crops the shared petsitter image to a circle; the same image is loaded for
        // every row.
        Glide.with(holder.itemView)
                .load(m_strPetsitterImg)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(holder.getImgView());
        // The converted date is only for display; bind below passes the raw doDate to the
        // listener.
        holder.getDateView().setText(PefamUtil.convertYYYYMMDDToDate(model.getDoDate()));
        holder.getNameView().setText(m_strPetsitterName);
        // The shared start time with " 시작" appended, identical on every row.
        holder.getTimeView().setText(m_strStartTime + " 시작");
        // Each bind replaces the click listener, so a recycled holder reports its current entry.
        holder.bind(model.getDoDate(), position, m_listener);
    }

    @Override
    public int getItemCount() {
        return m_list != null ? m_list.size() : 0;
    }

    // 리스트 갱신
    public void updateList(List<DailyReportPreview> updated) {
        // A null argument is ignored, so the old rows stay.
        if(m_list != null && updated != null) {
            m_list.clear();
            m_list.addAll(updated);

            // refreshing
            notifyDataSetChanged();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout m_container;
        TextView m_txtvReservationDate; // 데일리리포트 날짜
        TextView m_txtvReservationTime; // 데일리리포트 작업 시간
        TextView m_txtvPetsitterName; // 데일리리포트 작성을 한 펫시터 이름
        ImageView m_imvPetsitter; // 데일리리포트 작성을 한 펫시터 이미지

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            m_container = (ConstraintLayout) itemView.findViewById(R.id.container);
            m_txtvReservationDate = (TextView) itemView.findViewById(R.id.txtv_date);
            m_txtvReservationTime = (TextView) itemView.findViewById(R.id.txtv_starttime);
            m_txtvPetsitterName = (TextView) itemView.findViewById(R.id.txtv_petsitter_name);
            m_imvPetsitter = (ImageView) itemView.findViewById(R.id.imv_petsitter);
        }

        public ImageView getImgView() {
            return  m_imvPetsitter;
        }
        public TextView getDateView() {
            return m_txtvReservationDate;
        }
        public TextView getTimeView() {
            return m_txtvReservationTime;
        }
        public TextView getNameView() {
            return m_txtvPetsitterName;
        }

        /**
         * Captures item and position at bind time; they stay current because updateList refreshes
         * through notifyDataSetChanged, which rebinds every visible row.
         */
        public void bind(String item, int position, OnDailyReportListener listener) {
            m_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onReportClick(item, position);
                }
            });
        }
    }
}
