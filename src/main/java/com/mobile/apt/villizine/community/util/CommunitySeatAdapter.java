/*
 * Renders seat cells styled by availability (0 is a gray disabled box, 1 a white outlined box with
 * black text) and puts a tinted highlight with white text over the one selected position. Tapping
 * an available seat moves the selection, redraws every cell and reports the position to the
 * listener. clearAll empties the list passed to the constructor, which is the caller's own list,
 * and forgets the selection.
 */
package com.mobile.apt.villizine.community.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.community.model.CommunitySeatInfo;

import java.util.List;

public class CommunitySeatAdapter extends RecyclerView.Adapter<CommunitySeatAdapter.ViewHolder> {

    private List<CommunitySeatInfo> m_SeatList;
    private OnItemClickListener mListener;
    private int selectedPosition = -1;
    private Context m_context;

    public CommunitySeatAdapter(List<CommunitySeatInfo> m_SeatList, Context context, OnItemClickListener listener) {
        this.m_SeatList = m_SeatList;
        this.m_context = context;
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int nPosition);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.community_seat_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CommunitySeatInfo seatInfo = m_SeatList.get(position);

        // A null or empty name shows a blank cell, so a recycled cell never keeps the previous
        // seat's name.
        if(seatInfo.getSeatName() == null || seatInfo.getSeatName().contentEquals("")) {
            holder.m_txtvItem.setText("");
        }
        else {
            holder.m_txtvItem.setText(seatInfo.getSeatName());
        }

        // An availability other than 0 or 1 only forces the cell visible, keeping whatever
        // background and text colour the recycled view last had.
        if(seatInfo.getAvailable() == 0) {
            holder.ly_item.setBackground(m_context.getResources().getDrawable(R.drawable.community_seat_disable));
            holder.m_txtvItem.setTextColor(m_context.getResources().getColor(R.color.gray300));
            holder.ly_item.setVisibility(View.VISIBLE);
        }
        else if(seatInfo.getAvailable() == 1) {
            holder.ly_item.setBackground(m_context.getResources().getDrawable(R.drawable.villizine_white_box_stroke));
            holder.m_txtvItem.setTextColor(m_context.getResources().getColor(R.color.vzBlack));
            holder.ly_item.setVisibility(View.VISIBLE);
        }
        else {
            holder.ly_item.setVisibility(View.VISIBLE);
        }

        // This runs after the availability styling so the highlight wins. The selection is stored
        // as an index, not a seat, so if the list's contents change the same index stays
        // highlighted until clearAll.
        if (position == selectedPosition) {
            holder.ly_item.setBackground(m_context.getResources().getDrawable(R.drawable.state_background_vztint));
            holder.m_txtvItem.setTextColor(m_context.getResources().getColor(R.color.vzWhite));
        }

        // Taps on unavailable seats do nothing. notifyDataSetChanged is used because the
        // previously highlighted index is not kept; for example, moving from seat 2 to seat 5
        // needs both cells redrawn. The reported position is the one captured at bind time.
        holder.itemView.setOnClickListener(view -> {
            // 선택 가능한 좌석일 때만 처리함
            if (seatInfo.getAvailable() == 1) {
                selectedPosition = position;
                notifyDataSetChanged(); // 선택된 항목 업데이트

                if (mListener != null) {
                    mListener.onItemClick(selectedPosition);
                }
            }
        });
    }

    /**
     * clear() empties the same list object the caller passed in, so the caller's list is emptied
     * too.
     */
    public void clearAll() {
        m_SeatList.clear();
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return m_SeatList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView m_txtvItem;
        private LinearLayout ly_item;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ly_item = itemView.findViewById(R.id.ly_seat);
            m_txtvItem = itemView.findViewById(R.id.txtv_seat_title);
        }
    }
}
