/*
 * Feeds a RecyclerView with payment rows, each showing a title and a price whose colour depends on
 * a minus sign. The adapter keeps the list it is given, not a copy. removeItem, updateList and
 * clearList change that same list and then notify the RecyclerView. getTotalPrice sums the price
 * strings as whole numbers.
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

public class VillizinePaymentAdapter extends RecyclerView.Adapter<VillizinePaymentAdapter.MyViewHolder>{

    /**
     * This is the same object the constructor received, so edits through either reference change
     * the rows shown.
     */
    private List<VillizinePaymentInfo> itemList;
    private Context m_context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtvCategory, txtvPrice;

        public MyViewHolder(View view) {
            super(view);
            txtvCategory = (TextView) view.findViewById(R.id.txtv_category);
            txtvPrice = (TextView) view.findViewById(R.id.txtv_price);
        }
    }

    public VillizinePaymentAdapter(List<VillizinePaymentInfo> itemList, Context context) {
        this.itemList = itemList;
        m_context = context;
    }

    @Override
    public VillizinePaymentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.payment_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VillizinePaymentAdapter.MyViewHolder holder, int position) {
        VillizinePaymentInfo item = itemList.get(position);
        GlobalApplication globalApplication = (GlobalApplication) m_context.getApplicationContext();

        // A null or empty title skips setText, which leaves the view with whatever text it already
        // held.
        if (item.getPaymentItemTitle() != null && !item.getPaymentItemTitle().contentEquals("")) {
            holder.txtvCategory.setText(item.getPaymentItemTitle());
        }

        if (item.getItemPrice() != null && !item.getItemPrice().contentEquals("")) {
            holder.txtvPrice.setText(item.getItemPrice());

            // A price containing "-", such as "-3,000원", gets the state_textcolor_question colour.
            // Any other price gets the bluegreen colour resource.
            if (item.getItemPrice().contains("-")) {
                holder.txtvPrice.setTextColor(globalApplication.getResources().getColor(R.color.state_textcolor_question));
            } else {
                holder.txtvPrice.setTextColor(globalApplication.getResources().getColor(R.color.villizine_new_bluegreen));
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void removeItem(int position) {
        itemList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Each price is stripped of "원" and commas before parsing, so "12,500원" adds 12500 and
     * "-3,000원" subtracts 3000. An empty list returns 0. A price that does not reduce to an
     * optional sign and digits makes parseInt throw NumberFormatException.
     */
    public int getTotalPrice() {
        int totalPrice = 0;

        for (int i = 0; i < itemList.size(); i++) {
            totalPrice = totalPrice + Integer.parseInt(itemList.get(i).getItemPrice().replaceAll("원", "").replaceAll(",", ""));
        }

        return totalPrice;
    }

    /**
     * Appends rather than replaces. A null argument only triggers a full refresh.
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
