/*
 * Shows ServiceInfo products in a RecyclerView with name, group name and price, and reports row
 * taps to the OnItemClickListener with the item and its position. One row can be highlighted.
 * setSelectedPosition sets nSelectedPosition, where -1 means none, and onBindViewHolder reads it
 * to give the row either the tint or the gray border, with matching text colors. Selecting the
 * same row again keeps it selected; the listener decides when to select.
 */
package com.mobile.apt.villizine.carwash_renewal.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.carwash_renewal.model.ServiceInfo;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ViewHolder> {

    private List<ServiceInfo> m_list;
    private OnItemClickListener m_listener;

    public interface OnItemClickListener {
        void onClicked(ServiceInfo item, int nPosition);
    }

    /**
     * -1 gives every row the gray, unselected look.
     */
    private int nSelectedPosition = -1;

    public ServiceAdapter(List<ServiceInfo> list, OnItemClickListener listener) {
        m_list = list;
        m_listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int nViewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carwash_renewal_productinfo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int nPosition) {
        ServiceInfo item = m_list.get(nPosition);
        holder.m_txtvName.setText(item.getServiceName());
        holder.m_txtvSizeType.setText(item.getGroupName());
        // The price text is the comma-inserted number followed by 원, without the plus sign that
        // option rows get.
        holder.m_txtvPrice.setText(StringUtility.getNumberInsertComma(item.getServicePrice()) + "원");

        // Both branches set the background and both text colors, so a recycled holder never keeps
        // the previous row's highlight.
        if (nSelectedPosition == nPosition) {
            holder.itemView.setBackground(holder.itemView.getResources().getDrawable(R.drawable.vzi_vzwhite_box_vztint_stroke_10dp_rounding_no_padding));
            holder.m_txtvName.setTextColor(holder.itemView.getResources().getColor(R.color.vzTint));
            holder.m_txtvPrice.setTextColor(holder.itemView.getResources().getColor(R.color.vzTint));
        }
        else {
            holder.itemView.setBackground(holder.itemView.getResources().getDrawable(R.drawable.vzi_vzwhite_box_gray300_stroke_10dp_rounding_no_padding));
            holder.m_txtvName.setTextColor(holder.itemView.getResources().getColor(R.color.vzBlack));
            holder.m_txtvPrice.setTextColor(holder.itemView.getResources().getColor(R.color.vzBlack));
        }

        holder.bind(item, nPosition, m_listener);
    }

    @Override
    public int getItemCount() {
        return m_list != null ? m_list.size() : 0;
    }

    public void updateList(List<ServiceInfo> list) {
        m_list = list;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return  nSelectedPosition;
    }

    public void setSelectedPosition(int nPosition) {

        // With no list the call does nothing, and the old selection stays.
        if (m_list == null) return;

        // Only positions above the list size are turned away. For a list of 3 rows, position 4 is
        // ignored and positions up to 3 are stored, and -1 passes and clears the highlight.
        if (m_list.size() < nPosition) return;

        nSelectedPosition = nPosition;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView m_txtvName;
        private TextView m_txtvSizeType;
        private TextView m_txtvPrice;

        public ViewHolder(@NonNull View containerView) {
            super(containerView);

            m_txtvName = containerView.findViewById(R.id.txtv_service);
            m_txtvSizeType = containerView.findViewById(R.id.txtv_car_size_type);
            m_txtvPrice = containerView.findViewById(R.id.txtv_price);
        }

        public void bind(final ServiceInfo item, final int nPosition, final OnItemClickListener listener) {
            // Reattached on each bind so that the callback carries the position this holder shows
            // now.
            itemView.setOnClickListener(v -> listener.onClicked(item, nPosition));
        }
    }
}
