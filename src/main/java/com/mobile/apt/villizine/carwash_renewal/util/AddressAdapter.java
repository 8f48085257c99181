/*
 * Shows AddressInfo rows in a RecyclerView, each with address text, car-key location and select,
 * edit and delete buttons, and passes every tap to the OnItemClickListener given at construction
 * with the row's item and position. The adapter keeps one selected position, where -1 means none,
 * and onBindViewHolder turns it into a checked or an unchecked circle. The listener decides when
 * to call setSelectedPosition. Both updateList and setSelectedPosition redraw every row.
 */
package com.mobile.apt.villizine.carwash_renewal.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.carwash_renewal.model.AddressInfo;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

    private List<AddressInfo> m_list;
    private OnItemClickListener m_listener;

    public interface OnItemClickListener {
        void onClicked(AddressInfo item, int nPosition);
        void onEdit(AddressInfo item, int nPosition);
        void onDelete(AddressInfo item, int nPosition);
    }

    /**
     * -1 means no row is selected, and any value that matches no position draws every row
     * unchecked.
     */
    private int nSelectedPosition = -1;

    public AddressAdapter(List<AddressInfo> list, OnItemClickListener listener) {
        m_list = list;
        m_listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int nViewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carwash_renewal_addressinfo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int nPosition) {
        AddressInfo item = m_list.get(nPosition);
        // The address and its detail are joined with a single space.
        holder.txtvAddress.setText(item.getAddress() + " " + item.getAddressDetail());
        holder.txtvCarKeyLocation.setText(item.getCarKeyLocation());

        if (nSelectedPosition == nPosition) {
            holder.btnSelect.setBackgroundResource(R.drawable.check_circle);
        }
        else {
            holder.btnSelect.setBackgroundResource(R.drawable.not_check_circle);
        }
        // Listeners are reattached on every bind so that a recycled holder reports the item and
        // position it shows now, not the ones it held before.
        holder.bind(item, nPosition, m_listener);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of throwing.
        return m_list != null ? m_list.size() : 0;
    }

    public void updateList(List<AddressInfo> list) {
        m_list = list;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return  nSelectedPosition;
    }

    public void setSelectedPosition(int nPosition) {
        // Selecting the row that is already selected turns it off. With row 2 selected,
        // setSelectedPosition(2) stores -1, while setSelectedPosition(4) moves the check to row 4.
        if (nSelectedPosition == nPosition) nSelectedPosition = -1;
        else nSelectedPosition = nPosition;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtvAddress;
        private TextView txtvCarKeyLocation;

        private Button btnSelect;
        private Button btnEdit;
        private Button btnDelete;

        public ViewHolder(@NonNull View containerView) {
            super(containerView);

            txtvAddress = containerView.findViewById(R.id.txtv_address);
            txtvCarKeyLocation = containerView.findViewById(R.id.txtv_car_key_location);
            btnSelect = containerView.findViewById(R.id.btn_select);
            btnEdit = containerView.findViewById(R.id.btn_edit);
            btnDelete = containerView.findViewById(R.id.btn_delete);
        }

        public void bind(final AddressInfo item, final int nPosition, final OnItemClickListener listener) {
            // Tapping the row and tapping the select button both send onClicked, so the listener
            // sees the same event for either.
            itemView.setOnClickListener(v -> listener.onClicked(item, nPosition));
            btnSelect.setOnClickListener(v -> listener.onClicked(item, nPosition));
            btnEdit.setOnClickListener(v -> listener.onEdit(item, nPosition));
            btnDelete.setOnClickListener(v -> listener.onDelete(item, nPosition));
        }
    }
}
