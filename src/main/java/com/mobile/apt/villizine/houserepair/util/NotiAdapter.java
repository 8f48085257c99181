/*
 * Shows a list of plain strings in a RecyclerView, one item_noti row per string, with the text put
 * in that row's txtv_noti view. Strings are copied into the adapter's own list when it is built.
 * Nothing here changes the list afterwards, so the item count stays fixed.
 */
package com.mobile.apt.villizine.houserepair.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;

import java.util.ArrayList;
import java.util.List;

public class NotiAdapter extends RecyclerView.Adapter<NotiAdapter.ViewHolder> {
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView m_txtvNoti;

        public ViewHolder(View itemView) {
            super(itemView);

            m_txtvNoti = itemView.findViewById(R.id.txtv_noti);
        }
    }

    private List<String> m_list;

    /**
     * Starts with an empty list, so getItemCount returns 0 and no rows are bound.
     */
    public NotiAdapter() {
        if (m_list == null) {
            m_list = new ArrayList<>();
        }
    }

    public NotiAdapter(List<String> list) {
        if (m_list == null) {
            m_list = new ArrayList<>();
        }

        // A null or empty argument leaves the adapter empty rather than failing. Otherwise the
        // strings are copied, so later changes to the caller's list are not shown.
        if (list == null || list.size() == 0) {
            return;
        }

        m_list.addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_noti, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes straight into the copied list. For example, position 2 shows the
        // third string.
        holder.m_txtvNoti.setText(m_list.get(position));
    }

    @Override
    public int getItemCount() {
        return m_list.size();
    }
}
