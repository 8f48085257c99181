/*
 * Lists CarInfo rows in a RecyclerView with the car number and the brand and model text, and
 * reports row taps and delete taps to the OnItemClickListener with the item and its position. It
 * holds no selection or other state besides the list and listener, and it has no method to replace
 * the list after construction.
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
import com.mobile.apt.villizine.carwash_renewal.model.CarInfo;

import java.util.List;

public class CarAdapter extends RecyclerView.Adapter<CarAdapter.ViewHolder> {

    private List<CarInfo> m_list;
    private OnItemClickListener m_listener;

    public interface OnItemClickListener {
        void onClicked(CarInfo item, int nPosition);
        void onDelete(CarInfo item, int nPosition);
    }

    public CarAdapter(List<CarInfo> list, OnItemClickListener listener) {
        m_list = list;
        m_listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int nViewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carwash_renewal_carinfo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int nPosition) {
        CarInfo item = m_list.get(nPosition);
        holder.txtvCarNumber.setText(item.getCarNumber());
        // The brand and the model are joined with a single space.
        holder.txtvBrandModel.setText(item.getBrandName() + " " + item.getModelName());

        // Binding on each call ties the listeners to the item and position this holder shows now.
        holder.bind(item, nPosition, m_listener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return m_list != null ? m_list.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtvCarNumber;
        private TextView txtvBrandModel;
        private Button btnDelete;

        public ViewHolder(@NonNull View containerView) {
            super(containerView);

            txtvCarNumber = containerView.findViewById(R.id.txtv_car_number);
            txtvBrandModel = containerView.findViewById(R.id.txtv_car_brand_model);
            btnDelete = containerView.findViewById(R.id.btn_delete);
        }

        public void bind(final CarInfo item, final int nPosition, final OnItemClickListener listener) {
            // A tap on the whole row sends onClicked, while the delete button has its own listener
            // that sends onDelete.
            itemView.setOnClickListener(v -> listener.onClicked(item, nPosition));
            btnDelete.setOnClickListener(v -> listener.onDelete(item, nPosition));
        }
    }
}
