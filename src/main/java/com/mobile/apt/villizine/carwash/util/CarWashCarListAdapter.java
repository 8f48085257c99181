/*
 * Shows a list of cars in a RecyclerView and lets the user pick one. Each bound row fills four
 * text fields from its Car and colors its background by comparing its position with the single
 * stored selected position. A tap moves that selection, asks the adapter to redraw the old and new
 * rows, and passes the tapped Car to the listener.
 */
package com.mobile.apt.villizine.carwash.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.carwash.model.Car;

import java.util.List;

public class CarWashCarListAdapter extends RecyclerView.Adapter<CarWashCarListAdapter.PassViewHolder> {

    private List<Car> CarList;
    private OnItemClickListener onItemClickListener;
    private String m_strImageUrl;
    /**
     * Adapter position of the highlighted row; it is NO_POSITION until the first tap, so no row
     * starts highlighted.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public interface OnItemClickListener {
        void onItemClick(Car car);
    }

    public CarWashCarListAdapter(List<Car> CarList, OnItemClickListener onItemClickListener) {
        this.CarList = CarList;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public PassViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.carwash_car_list_item, parent, false);
        return new PassViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PassViewHolder holder, @SuppressLint("RecyclerView") int position) {
        Context context = holder.itemView.getContext();
        Car car = CarList.get(position);

        holder.number.setText(car.getCar_no());
        holder.model.setText(car.getModel_name());
        // Size and type are mapped to display text, e.g. size "large" and type "sedan" show as "대형
        // 세단"; a null size or type throws here.
        holder.type.setText(CarWashUtils.parseCarSize(car.getSize()) + " " + CarWashUtils.parseCarType(car.getType()));
        holder.carInfo.setText(car.getManufacture_year() + " · " + car.getColor());

        // Both branches set the color because holders are recycled; without the else, a reused
        // view could keep the tint of an earlier selected row.
        if (position == selectedPosition) {
            holder.relativelayout_select.setBackgroundColor(context.getResources().getColor(R.color.vztintlight));
        } else {
            holder.relativelayout_select.setBackgroundColor(context.getResources().getColor(R.color.vzWhite));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position from the holder at click time, since the bound position can
                // be stale after items move. Tapping row 2 while row 0 is selected rebinds rows 0
                // and 2, clearing one tint and drawing the other.
                int previousSelectedPosition = selectedPosition;
                selectedPosition = holder.getAdapterPosition();
                notifyItemChanged(previousSelectedPosition);
                notifyItemChanged(selectedPosition);

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(car);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return CarList.size();
    }

    public static class PassViewHolder extends RecyclerView.ViewHolder {
        TextView number;
        TextView model;
        TextView type;
        TextView carInfo;
        RelativeLayout relativelayout_select;

        public PassViewHolder(@NonNull View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.txtv_car_number);
            model = itemView.findViewById(R.id.txtv_car_model);
            type = itemView.findViewById(R.id.txtv_car_type);
            carInfo = itemView.findViewById(R.id.txtv_car_info);
            relativelayout_select = itemView.findViewById(R.id.relativelayout_select);
        }
    }
}
