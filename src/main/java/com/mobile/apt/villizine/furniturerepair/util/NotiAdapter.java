/*
 * Feeds a list of strings into a RecyclerView, one row per string, each row inflated from the
 * item_noti layout. Both constructors start from a new empty ArrayList, so the list is never null
 * and getItemCount returns 0 rather than failing. The second constructor copies the caller's items
 * into that list. Binding puts the string at each position into the row's txtv_noti TextView.
 */
package com.mobile.apt.villizine.furniturerepair.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;

import java.util.ArrayList;
import java.util.List;

public class NotiAdapter extends RecyclerView.Adapter<NotiAdapter.ViewHolder> {
    private List<String> m_list;

    public NotiAdapter() {
        if(m_list == null) {
            m_list = new ArrayList<>();
        }
    }

    public NotiAdapter(List<String> list) {
        if(m_list == null) {
            m_list = new ArrayList<>();
        }

        // A null or empty input leaves the adapter with an empty list and no rows.
        if(list == null || list.size() == 0) return;

        m_list.addAll(list);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NotiAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_noti, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final NotiAdapter.ViewHolder holder, int position) {
        holder.m_txtvNoti.setText(m_list.get(position));
    }

    @Override
    public int getItemCount() {
        return m_list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView m_txtvNoti;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            m_txtvNoti = itemView.findViewById(R.id.txtv_noti);
        }
    }
}
