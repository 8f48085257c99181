/*
 * Displays a list of cafeteria orders, one row per order, showing the order number, a status
 * badge, the status date and the price. The fragment or activity that owns the list passes it to
 * the constructor. This adapter holds that same list, so clearList and updateList change the
 * caller's list directly. updateList appends a new batch of orders only when its first order id is
 * not already present, then redraws every row. Each row's receipt icon reports its adapter
 * position to the OnItemClickListener supplied by the owner.
 */
package com.mobile.apt.villizine.communitycafeteria.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.communitycafeteria.data.model.Order;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.List;

/**
 * Row fields are filled only when the matching Order value is non-null, so a null field leaves
 * that view as it was when the row was inflated or last bound.
 */
public class CommunityCafeteriaOrderAdapter extends RecyclerView.Adapter<CommunityCafeteriaOrderAdapter.ViewHolder>{
    private int selectedPosition = -1;
    /**
     * Shared by reference with the constructor's caller and mutated in place by clearList and
     * updateList.
     */
    private List<Order> m_itemList;
    private Context m_context;
    private OnItemClickListener m_listener;

    public CommunityCafeteriaOrderAdapter(List<Order> items, Context context, OnItemClickListener listener) {
        m_itemList = items;
        m_context = context;
        m_listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_cafeteria_order_item, parent, false);
        return new ViewHolder(view, m_listener);
    }

    @Override
    public void onBindViewHolder(@NonNull CommunityCafeteriaOrderAdapter.ViewHolder holder, int position) {
        Order item = m_itemList.get(position);

        // The id is split on underscores, and a row number is shown only when there are exactly
        // three parts: "x_y_42" shows "42", while "x_42" has two parts and hides the view.
        if (item.getOrderId() != null) {
            String[] orderIdParts = item.getOrderId().split("_");

            if (orderIdParts.length == 3) {
                holder.txtvOrderId.setVisibility(View.VISIBLE);
                holder.txtvOrderId.setText("주문번호 : " + orderIdParts[2]);
            } else {
                holder.txtvOrderId.setVisibility(View.GONE);
            }
        }

        if (item.getStatus() != null) {
            holder.txtvStatus.setVisibility(View.VISIBLE);
            // The status codes "0", "1" and "9" each choose a label, a background drawable and a
            // text colour, and any other code hides the badge.
            switch (item.getStatus()) {
                case "0":
                    holder.txtvStatus.setText("픽업대기");
                    holder.txtvStatus.setBackground(m_context.getResources().getDrawable(R.drawable.villizine_vztint_box));
                    holder.txtvStatus.setTextColor(m_context.getResources().getColor(R.color.vzWhite));
                    break;
                case "1":
                    holder.txtvStatus.setText("픽업완료");
                    holder.txtvStatus.setBackground(m_context.getResources().getDrawable(R.drawable.villizine_gray300_box));
                    holder.txtvStatus.setTextColor(m_context.getResources().getColor(R.color.gray500));
                    break;
                case "9":
                    holder.txtvStatus.setText("취소");
                    holder.txtvStatus.setBackground(m_context.getResources().getDrawable(R.drawable.state_background_pastelred_30));
                    holder.txtvStatus.setTextColor(m_context.getResources().getColor(R.color.vzRed));
                    break;
                default:
                    holder.txtvStatus.setVisibility(View.GONE);
            }
        }

        // 날짜 정보 설정
        if (item.getStatus() != null && item.getDate() != null) {
            holder.txtvDate.setVisibility(View.VISIBLE);

            // 상태 읽어서 날짜 추가
            switch (item.getStatus()) {
                case "0":
                    holder.txtvDate.setText(DateUtility.formatDateTime(item.getDate()) + " 주문");
                    break;
                case "1":
                    holder.txtvDate.setText(DateUtility.formatDateTime(item.getDate()) + " 픽업");
                    break;
                case "9":
                    holder.txtvDate.setText(DateUtility.formatDateTime(item.getDate()) + " 취소");
                    break;
                default:
                    holder.txtvDate.setVisibility(View.GONE);
            }
        }

        // 금액 정보 설정
        if (item.getPrice() != null) {
            // 금액 정보만 추출
            try {
                holder.txtvPrice.setVisibility(View.VISIBLE);
                holder.txtvPrice.setText(StringUtility.getOnlyPricePattern(item.getPrice()));
            } catch (Exception e) {
                holder.txtvPrice.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return m_itemList.size();
    }

    /**
     * Clears the shared list without notifying the adapter, so the caller has to trigger a redraw
     * itself, for example through updateList, which always calls notifyDataSetChanged.
     */
    public void clearList() {
        m_itemList.clear();
    }

    /**
     * Appends the new batch only if its first order id matches none of the current ids; an empty
     * or null batch just refreshes the view.
     */
    public void updateList(List<Order> orderInfos ) {
        if (orderInfos != null && !orderInfos.isEmpty()) {
            boolean alreadyExist = false;

            // 현재 리스트에 해당하는 주문 정보가 이미 존재하면
            for (Order item : m_itemList) {
                // This is an exact match test on the first new item only.
                if (orderInfos.get(0).getOrderId().equals(item.getOrderId())) {
                    // The loop does not stop at a match, but the outcome is the same because the
                    // flag is only ever set to true.
                    alreadyExist = true;
                }
            }

            // 해당하는 주문 정보가 없으면
            if (!alreadyExist) {
                // 리스트에 새로운 정보 추가
                m_itemList.addAll(orderInfos);
            }
        }

        // Adapter 갱신
        notifyDataSetChanged();
    }

    public interface OnItemClickListener { void onItemClick(int position); }

    /**
     * Static holder; it receives the listener through its constructor and does not keep a
     * reference to the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtvOrderId;
        TextView txtvStatus;
        TextView txtvPrice;
        TextView txtvDate;
        ImageView imgvReceipt;

        public ViewHolder(@NonNull View itemView, OnItemClickListener listener) {
            super(itemView);

            txtvOrderId = itemView.findViewById(R.id.txtv_order_id);
            txtvStatus = itemView.findViewById(R.id.txtv_status);
            txtvDate = itemView.findViewById(R.id.txtv_date);
            txtvPrice = itemView.findViewById(R.id.txtv_order_price);
            imgvReceipt = itemView.findViewById(R.id.imgv_receipt);

            // 영수증 이미지 클릭 리스너 추가
            imgvReceipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the row is being removed or
                    // rebound, and such clicks are ignored so the listener never gets an invalid
                    // index.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }
}
