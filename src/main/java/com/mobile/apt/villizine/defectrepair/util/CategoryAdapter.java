/*
 * Shows defect categories as rows with one name each and passes a tapped row's model and position
 * to the listener given at construction. The owner supplies the first list in the constructor and
 * swaps in later lists with updateList, which redraws every row. There is no per-row change
 * notice, so every change to the shown list goes through updateList.
 */
package com.mobile.apt.villizine.defectrepair.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.defectrepair.model.DefectRepairCategoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Defect categories of the chosen apartment type, one name per row.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    /**
     * Held by reference and read directly by getItemCount and onBindViewHolder, so it must not be
     * null.
     */
    private List<DefectRepairCategoryModel> m_list;
    private OnItemClickListener m_listener;

    public interface OnItemClickListener {
        void onItemClick(DefectRepairCategoryModel item, int nPosition);
    }

    public CategoryAdapter(ArrayList<DefectRepairCategoryModel> list, OnItemClickListener listener) {
        m_list = list;
        m_listener = listener;
    }

    /**
     * Replaces the list and rebinds all rows. It is the only way the shown categories change after
     * construction.
     */
    public void updateList(List<DefectRepairCategoryModel> list) {
        m_list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int nViewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.defect_repair_category_box, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int nPosition) {
        DefectRepairCategoryModel item = m_list.get(nPosition);
        holder.txtvCategoryName.setText(item.getCategoryName());
        // The listener is called on every tap, so it must not be null. The item and position
        // passed are the ones captured when this row was bound.
        holder.itemView.setOnClickListener(v -> m_listener.onItemClick(item, nPosition));
    }

    @Override
    public int getItemCount() {
        return m_list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtvCategoryName;

        public ViewHolder(@NonNull View containerView) {
            super(containerView);
            txtvCategoryName = containerView.findViewById(R.id.txtv_category_name);
        }
    }
}
