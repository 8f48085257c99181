/*
 * Backs a RecyclerView grid of strings. Each row inflates the grid item layout and shows its
 * string in the text view. A tap on the row's container passes that string and the row's position
 * to the listener. The adapter keeps its own list, filled only by the constructor that takes one,
 * and no method changes it afterwards, so the item count is fixed for the adapter's life. The
 * listener is set only when a constructor receives a non-null one.
 */
package com.mobile.apt.villizine.pefam.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;

import java.util.ArrayList;
import java.util.List;

public class PefamGridAdapter extends RecyclerView.Adapter<PefamGridAdapter.ViewHolder> {

    /**
     * Receives the tapped row's string and the position it was bound at.
     */
    public interface OnReservationInfoPreviewListener {
        public void onClick(String strItem, int nPosition);
    }

    private List<String> m_list;
    private OnReservationInfoPreviewListener m_listener;

    /**
     * Starts with an empty list and leaves the listener null unless another path fills it.
     */
    public PefamGridAdapter() {
        m_list = new ArrayList<>();
    }

    public PefamGridAdapter(OnReservationInfoPreviewListener a_listener) {
        // The field has no initializer, so it is always null here and a new list is always
        // created.
        if (m_list == null) {
            m_list = new ArrayList<>();
        }

        if (a_listener != null) {
            this.m_listener = a_listener;
        }
    }

    public PefamGridAdapter(List<String> a_list, OnReservationInfoPreviewListener a_listener) {
        if (m_list == null) {
            m_list = new ArrayList<>();
        }

        // Copies the caller's elements into the adapter's own list, so later changes to the
        // caller's list are not shown; null or empty input leaves the grid empty.
        if (a_list != null && a_list.size() != 0) {
            m_list.addAll(a_list);
        }

        if (a_listener != null) {
            this.m_listener = a_listener;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pefam_item_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.getTxtvReservationDates().setText(m_list.get(position));
        // Rebinding replaces the container's click listener, so a recycled holder reports the row
        // it now shows rather than the one it showed before.
        holder.bind(m_list.get(position), position, m_listener);
    }

    @Override
    public int getItemCount() {
        return m_list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout m_container;
        TextView m_txtvReservationDates;

        public TextView getTxtvReservationDates() {
            return this.m_txtvReservationDates;
        }

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            m_container = (ConstraintLayout) itemView.findViewById(R.id.container);
            m_txtvReservationDates = (TextView) itemView.findViewById(R.id.txtv_content);
        }

        public void bind(final String strItem, final int nPosition, final OnReservationInfoPreviewListener listener) {
            m_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(strItem, nPosition);
                }
            });
        }
    }
}
