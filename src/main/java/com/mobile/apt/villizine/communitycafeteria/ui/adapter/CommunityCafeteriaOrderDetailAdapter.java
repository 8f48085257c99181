/*
 * Displays the lines of one order, each with a menu name, a quantity and a price. When the
 * quantity and unit price can both be parsed as integers, the price column shows their product;
 * otherwise it shows the unit price alone. The list passed to the constructor is held by reference
 * and only read.
 */
package com.mobile.apt.villizine.communitycafeteria.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.communitycafeteria.data.model.OrderDetail;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.List;

public class CommunityCafeteriaOrderDetailAdapter extends RecyclerView.Adapter<CommunityCafeteriaOrderDetailAdapter.ViewHolder> {

    private List<OrderDetail> m_itemList;
    private Context m_context;
    private Activity m_Activity;

    public CommunityCafeteriaOrderDetailAdapter(List<OrderDetail> itemList, Context m_context, Activity m_activity) {
        m_itemList = itemList;
        this.m_context = m_context;
        this.m_Activity = m_activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.community_cafeteria_order_detail_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommunityCafeteriaOrderDetailAdapter.ViewHolder holder, int position) {
        OrderDetail item = m_itemList.get(position);

        if (item.getMenuName() != null) {
            holder.txtvMenuName.setText(item.getMenuName());
        }

        // The quantity is shown exactly as received; it is not parsed before display.
        if (item.getMenuQuantity() != null) {
            holder.txtvQuantity.setText(item.getMenuQuantity());
        }

        if (item.getMenuPrice() != null) {
            // The quantity and unit price are parsed separately, so a null or non-numeric quantity
            // makes parseInt throw and the catch falls back to the unit price. For example, "2"
            // and "4500" give 9000, while null and "4500" give 4500. An int product that overflows
            // wraps silently and does not throw.
            try {
                int menuQuantity = Integer.parseInt(item.getMenuQuantity());
                int menuPrice = Integer.parseInt(item.getMenuPrice());
                int menuPriceSum = menuQuantity * menuPrice;

                holder.txtvPrice.setText(StringUtility.getOnlyPricePattern(String.valueOf(menuPriceSum)));
            } catch (Exception e) {
                // 합계를 계산할 수 없으면 메뉴 가격만 표시
                holder.txtvPrice.setText(StringUtility.getOnlyPricePattern(item.getMenuPrice()));
            }
        }
    }

    @Override
    public int getItemCount() {
        return m_itemList.size();
    }

    /**
     * Inner, non-static holder, so each instance keeps an implicit reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtvMenuName;
        private TextView txtvQuantity;
        private TextView txtvPrice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtvMenuName = itemView.findViewById(R.id.txtv_menu_name);
            txtvQuantity = itemView.findViewById(R.id.txtv_menu_quantity);
            txtvPrice = itemView.findViewById(R.id.txtv_menu_price);
        }
    }
}
