/*
 * Binds each apartment type model to a grid cell. Each cell shows the type text and a plan image,
 * which Glide loads from a URL built from the image root and the item's path, and a click reports
 * the item and its position. updateList swaps the whole list and redraws every cell. The list and
 * listener must be non-null, since getItemCount and the click handler use them without checks.
 */
package com.mobile.apt.villizine.defectrepair.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.defectrepair.model.DefectRepairAptTypeModel;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Apartment types (floor plans) open for defect inspection: plan image and type name per cell.
 */
public class AptTypeAdapter extends RecyclerView.Adapter<AptTypeAdapter.ViewHolder> {

    private List<DefectRepairAptTypeModel> m_list;
    private String m_strImgRoot;
    private OnItemClickListener m_listener;

    public interface OnItemClickListener {
        void onItemClick(DefectRepairAptTypeModel item, int nPosition);
    }

    public AptTypeAdapter(ArrayList<DefectRepairAptTypeModel> list, String strImgRoot, OnItemClickListener listener) {
        m_list = list;
        m_strImgRoot = strImgRoot;
        m_listener = listener;
    }

    public void updateList(List<DefectRepairAptTypeModel> list) {
        m_list = list;
        // notifyDataSetChanged rebinds every cell, so the click positions captured in
        // onBindViewHolder stay current after a swap.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int nViewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.defect_repair_apt_type_box, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int nPosition) {
        DefectRepairAptTypeModel item = m_list.get(nPosition);
        holder.txtvAptType.setText(item.getAptTypeText());
        Glide.with(holder.itemView.getContext())
                .load(StringUtility.getFullImageURL(m_strImgRoot, item.getImageUrl()))
                .centerCrop()
                .into(holder.imgvAptType);
        // The item and position are captured at bind time; the next bind of this holder replaces
        // the listener.
        holder.itemView.setOnClickListener(v -> m_listener.onItemClick(item, nPosition));
    }

    @Override
    public int getItemCount() {
        return m_list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgvAptType;
        private TextView txtvAptType;

        public ViewHolder(@NonNull View containerView) {
            super(containerView);
            imgvAptType = containerView.findViewById(R.id.imgv_apt_type);
            txtvAptType = containerView.findViewById(R.id.txtv_apt_type);
        }
    }
}
