/*
 * Binds payment rows to the card layout's title and data text views, without the price colouring
 * of the other adapter. It shares the caller's list and offers the same remove, append, clear and
 * total operations.
 */
package com.mobile.apt.villizine.payment.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.payment.model.VillizinePaymentInfo;
import com.mobile.apt.villizine.util.GlobalApplication;

import java.util.List;

public class VillizinePaymentItemAdapter extends RecyclerView.Adapter<VillizinePaymentItemAdapter.MyViewHolder>{

    private List<VillizinePaymentInfo> itemList;
    private Context m_context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtvCategory, txtvPrice;

        public MyViewHolder(View view) {
            super(view);
            txtvCategory = (TextView) view.findViewById(R.id.txtv_title);
            txtvPrice = (TextView) view.findViewById(R.id.txtv_data);
        }
    }

    public VillizinePaymentItemAdapter(List<VillizinePaymentInfo> itemList, Context context) {
        this.itemList = itemList;
        m_context = context;
    }

    @Override
    public VillizinePaymentItemAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_payment_card, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VillizinePaymentItemAdapter.MyViewHolder holder, int position) {
        VillizinePaymentInfo item = itemList.get(position);

        GlobalApplication globalApplication = (GlobalApplication) m_context.getApplicationContext();

        // A null or empty field leaves its text view as inflated or as last bound.
        if (item.getPaymentItemTitle() != null && !item.getPaymentItemTitle().contentEquals("")) {
            holder.txtvCategory.setText(item.getPaymentItemTitle());
        }

        if (item.getItemPrice() != null && !item.getItemPrice().contentEquals("")) {
            holder.txtvPrice.setText(item.getItemPrice());
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Also removes the row from the caller's list, since the list is held by reference. It
     * notifies only that position, so RecyclerView shifts the later rows without a full rebind.
     */
    public void removeItem(int position) {
        itemList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Prices are reduced by dropping "원" and commas, so "7,000원" counts as 7000. Each must then
     * parse as an int or NumberFormatException is thrown. An empty list totals 0.
     */
    public int getTotalPrice() {
        int totalPrice = 0;

        for (int i = 0; i < itemList.size(); i++) {
            totalPrice = totalPrice + Integer.parseInt(itemList.get(i).getItemPrice().replaceAll("원", "").replaceAll(",", ""));
        }

        return totalPrice;
    }

    /**
     * Adds to the end of the current rows. A null argument adds nothing but still refreshes the
     * whole list.
     */
    public void updateList(List<VillizinePaymentInfo> items) {
        if (items != null) {
            itemList.addAll(items);
        }

        notifyDataSetChanged();
    }

    public void clearList() {
        itemList.clear();
        notifyDataSetChanged();
    }
}
