/*
 * Shows breed names in a grid-style RecyclerView, one text row per string, and reports the tapped
 * name and its position to a listener. The list is filled only through the constructor that takes
 * a list. The private helper getBreedToTop reorders a list so that a chosen breed comes first.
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

public class PefamBreedGridAdapter extends RecyclerView.Adapter<PefamBreedGridAdapter.ViewHolder> {
    private List<String> m_list;
    private OnReservationInfoPreviewListener m_listener;

    /**
     * Moves breed to the front: [A, B, C] with B becomes [B, A, C]; a missing D is inserted,
     * giving [D, A, B, C]. Only the first copy of a duplicate is moved.
     */
    private void getBreedToTop(List<String> list, String breed) {
        if(list.contains(breed)) {
            int index = list.indexOf(breed);
            list.remove(index);
            list.add(0, breed);
        }
        else {
            list.add(0, breed);
        }
    }

    public interface OnReservationInfoPreviewListener {
        void onClick(String item, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout m_container;
        TextView m_txtvReservationDates; // 펫시터가 돌봄을 제공하는 견종 이름들

        public TextView getTxtvReservationDates() {
            return m_txtvReservationDates;
        }

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            m_container = (ConstraintLayout) itemView.findViewById(R.id.container);
            m_txtvReservationDates = (TextView) itemView.findViewById(R.id.txtv_content);
        }

        public void bind(String item, int position, OnReservationInfoPreviewListener listener) {
            m_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(item, position);
                }
            });
        }
    }

    // Constructor
    public PefamBreedGridAdapter(){}

    /**
     * Starts with an empty list; a null listener leaves m_listener null.
     */
    public PefamBreedGridAdapter(OnReservationInfoPreviewListener listener) {
        if(m_list == null) {
            m_list = new ArrayList<>();
        }

        if(listener != null) {
            m_listener = listener;
        }
    }

    public PefamBreedGridAdapter(List<String> list, OnReservationInfoPreviewListener listener) {
        if(m_list == null) {
            m_list = new ArrayList<>();
        }

        if(listener != null) {
            m_listener = listener;
        }

        // Entries are copied into the adapter's own list; null or empty input leaves it empty.
        if(list != null && list.size() != 0) {
            m_list.addAll(list);
        }
    }

    @NonNull
    @Override
    public PefamBreedGridAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder vh = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pefam_item_grid_breed, parent, false));
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull PefamBreedGridAdapter.ViewHolder holder, int position) {
        // The same string is shown as the row text and passed to the click listener with its
        // position.
        holder.getTxtvReservationDates().setText(m_list.get(position));
        holder.bind(m_list.get(position), position, m_listener);
    }

    @Override
    public int getItemCount() {
        // The no-argument constructor leaves m_list null, and this check makes that adapter report
        // 0 rows.
        return m_list != null ? m_list.size() : 0;
    }
}
