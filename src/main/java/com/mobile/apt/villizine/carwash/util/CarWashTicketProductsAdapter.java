/*
 * Lists car wash passes in a RecyclerView for single selection. Each row shows the pass type, its
 * name with the usage period, the discounted price and the struck-through original price, a
 * discount label, the chosen car's size and type, and a nested list of descriptions rendered by
 * DescriptionAdapter with the shared image base URL. A tap stores the row as selected, redraws the
 * old and new rows so their borders and type color swap, and hands the Pass to the listener.
 */
package com.mobile.apt.villizine.carwash.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.carwash.model.Car;
import com.mobile.apt.villizine.carwash.model.Pass;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.List;

public class CarWashTicketProductsAdapter extends RecyclerView.Adapter<CarWashTicketProductsAdapter.PassViewHolder> {

    private List<Pass> passList;
    private OnItemClickListener onItemClickListener;
    private String m_strImageUrl;
    /**
     * Position of the highlighted row, NO_POSITION until the first tap.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    /**
     * Car whose size and type are shown on every row; when it is null, no row writes the car type
     * text.
     */
    private Car m_car;
    public interface OnItemClickListener {
        void onItemClick(Pass pass);
    }

    public CarWashTicketProductsAdapter(List<Pass> passList, String strImageUrl, OnItemClickListener onItemClickListener, Car car) {
        this.passList = passList;
        this.m_strImageUrl = strImageUrl;
        this.onItemClickListener = onItemClickListener;
        this.m_car = car;
    }

    @NonNull
    @Override
    public PassViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.carwash_item_pass, parent, false);
        return new PassViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PassViewHolder holder, @SuppressLint("RecyclerView") int position) {
        Pass pass = passList.get(position);
        Context context = holder.itemView.getContext();

        holder.type.setText(pass.getType());

        // Appends the usage period, e.g. a 30-day pass named X shows as "X(30일 내 사용)".
        holder.name.setText(pass.getName() + "(" + String.valueOf(pass.getUse_duration()) + "일 내 사용)");
        holder.price.setText(StringUtility.getOnlyPricePattern(String.valueOf(pass.getCalculated_price())));

        // Works back to the list price from the discounted price, e.g. 9000 at 10% gives
        // 9000*100/90 = 10000. Integer division rounds down, and a 100% rate shows the price as is.
        int originalPrice = pass.getDiscount_rate() == 100 ? pass.getCalculated_price()
                : pass.getCalculated_price() * 100 / (100 - pass.getDiscount_rate());
        holder.originalPrice.setText(StringUtility.getOnlyPricePattern(String.valueOf(originalPrice)));
        // ORs in the strike-through flag so the view's other paint flags are kept.
        holder.originalPrice.setPaintFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        if(m_car != null) {
            // With no car, or a car missing its size or type, the car type text is not set and
            // keeps whatever the layout or a recycled row left there.
            if(m_car.getSize() != null && m_car.getType() != null) {
                holder.txtv_car_type.setText(CarWashUtils.parseCarSize(m_car.getSize()) + " " + CarWashUtils.parseCarType(m_car.getType()));
            }
        }

        // A new description adapter and layout manager are made on every bind, so each row's
        // nested list shows only its own pass's descriptions.
        DescriptionAdapter descriptionAdapter = new DescriptionAdapter(pass.getDescription(), m_strImageUrl);
        holder.descriptionRecyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
        holder.descriptionRecyclerView.setAdapter(descriptionAdapter);

        // Only a rate above zero shows the discount label; a rate of zero or below hides it.
        if (pass.getDiscount_rate() > 0) {
            holder.discount.setVisibility(View.VISIBLE);
        } else {
            holder.discount.setVisibility(View.GONE);
        }

        // Selected rows get the 2dp tinted border and tint text, and other rows the 1dp gray
        // border and black text; both branches are set because holders are reused.
        if (position == selectedPosition) {
            holder.lyTickekProduct.setBackground(context.getResources().getDrawable(R.drawable.villizine_vztint_box_stroke_2dp)); // 테두리 색상 변경
            holder.type.setTextColor(context.getResources().getColor(R.color.vzTint));
        } else {
            holder.lyTickekProduct.setBackground(context.getResources().getDrawable(R.drawable.villizine_gray300_box_stroke_1dp)); // 기본 테두리
            holder.type.setTextColor(context.getResources().getColor(R.color.vzBlack));
        }

        // Forwards touches on the nested list to the row view, so a tap inside the descriptions
        // still reaches the row's click handling; this replaces the identical listener set in the
        // holder constructor.
        holder.descriptionRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 터치 이벤트를 항목 뷰로 전달
                return holder.itemView.onTouchEvent(event);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position comes from the holder at click time, while pass is the one captured at
                // bind; notifying both the old and new positions redraws their borders.
                int previousSelectedPosition = selectedPosition;
                selectedPosition = holder.getAdapterPosition();
                notifyItemChanged(previousSelectedPosition);
                notifyItemChanged(selectedPosition);

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(pass);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return passList.size();
    }

    public static class PassViewHolder extends RecyclerView.ViewHolder {
        TextView txtv_car_type;
        TextView name;
        TextView type;
        TextView price;
        TextView discount;
        TextView originalPrice;
        RecyclerView descriptionRecyclerView;
        LinearLayout lyTickekProduct;

        public PassViewHolder(@NonNull View itemView) {
            super(itemView);
            txtv_car_type = itemView.findViewById(R.id.txtv_car_type);
            name = itemView.findViewById(R.id.txtv_name);
            type = itemView.findViewById(R.id.txtv_type);
            price = itemView.findViewById(R.id.txtv_price);
            discount = itemView.findViewById(R.id.txtv_discount);
            originalPrice = itemView.findViewById(R.id.txtv_original_price);
            descriptionRecyclerView = itemView.findViewById(R.id.recyclerview_description); // 중첩 RecyclerView 설정
            lyTickekProduct = itemView.findViewById(R.id.ly_ticket_product);

            descriptionRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 터치 이벤트를 항목 뷰로 전달
                    return itemView.onTouchEvent(event);
                }
            });
        }
    }
}
