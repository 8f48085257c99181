/*
 * Lists defect inspection periods. Each row shows a title and the start and end text joined by " ~
 * ", and a tap hands the row's model and position to the listener. The owner gives the first list
 * to the constructor and replaces it later through updateList, which redraws every row. The dates
 * are shown exactly as the model holds them; nothing here parses or checks them.
 */
package com.mobile.apt.villizine.defectrepair.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.defectrepair.model.DefectRepairInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Defect inspection periods of the apartment, one title and period per row.
 */
public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.ViewHolder> {

    /**
     * Held by reference; getItemCount reads its size, so it must not be null.
     */
    private List<DefectRepairInfoModel> m_list;
    private OnItemClickListener m_listener;

    public interface OnItemClickListener {
        void onItemClick(DefectRepairInfoModel item, int nPosition);
    }

    public InfoAdapter(ArrayList<DefectRepairInfoModel> list, OnItemClickListener listener) {
        m_list = list;
        m_listener = listener;
    }

    /**
     * Whole-list replacement; there is no per-row refresh.
     */
    public void updateList(List<DefectRepairInfoModel> list) {
        m_list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int nViewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.defect_repair_info_box, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int nPosition) {
        DefectRepairInfoModel item = m_list.get(nPosition);
        holder.txtvTitle.setText(item.getTitle());
        // Plain string concatenation, so a null start or end date shows as the text "null".
        holder.txtvPeriod.setText(item.getStartDate() + " ~ " + item.getEndDate());
        // The listener must not be null. The position is the one captured when this row was bound.
        holder.itemView.setOnClickListener(v -> m_listener.onItemClick(item, nPosition));
    }

    @Override
    public int getItemCount() {
        return m_list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtvTitle;
        private TextView txtvPeriod;

        public ViewHolder(@NonNull View containerView) {
            super(containerView);
            txtvTitle = containerView.findViewById(R.id.txtv_title);
            txtvPeriod = containerView.findViewById(R.id.txtv_period);
        }
    }
}
