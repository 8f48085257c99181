/*
 * Backs a list of completed pickups. The internal list only grows through updateList until
 * clearList empties it. Rows are inflated once and reused through a ViewHolder stored in the view
 * tag. Each row shows the order number, phone, status and a registration date reformatted by
 * ReclUtil.
 */
package com.mobile.apt.villizine.recl.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.recl.model.ReclHistoryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Completed pickups of the statistics screen. Pages are appended with updateList and the list is
 * emptied with clearList before a refresh.
 */
public class ReclHistoryAdapter extends BaseAdapter {

    private Context m_context;
    /**
     * The adapter's own list; the constructor and updateList copy entries into it, so later
     * changes to the caller's list do not show up here.
     */
    private List<ReclHistoryInfo> m_list = new ArrayList<>();

    public ReclHistoryAdapter(Context context, List<ReclHistoryInfo> list) {
        m_context = context;
        // No notify is needed, since nothing is shown yet; a null list throws
        // NullPointerException.
        m_list.addAll(list);
    }

    public void updateList(List<ReclHistoryInfo> list) {
        // Appends, so passing the same page twice shows those rows twice.
        m_list.addAll(list);
        notifyDataSetChanged();
    }

    public void clearList() {
        m_list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return m_list.size();
    }

    @Override
    public ReclHistoryInfo getItem(int position) {
        return m_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item across clearList and
        // reloads.
        return position;
    }

    private static class ViewHolder {
        TextView txtvPickUpId;
        TextView txtvPhoneNumber;
        TextView txtvStatus;
        TextView txtvRegisteredAt;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Null means there is no row to recycle, so it inflates one and caches its views in the
        // tag; otherwise it reuses the cached holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(m_context).inflate(R.layout.recl_item_historyinfo, parent, false);
            holder = new ViewHolder();
            holder.txtvPickUpId = convertView.findViewById(R.id.txtv_pickup_id);
            holder.txtvPhoneNumber = convertView.findViewById(R.id.txtv_phonenumber);
            holder.txtvStatus = convertView.findViewById(R.id.txtv_status);
            holder.txtvRegisteredAt = convertView.findViewById(R.id.txtv_registeredat);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ReclHistoryInfo item = m_list.get(position);
        holder.txtvPickUpId.setText("주문번호  " + item.getPickUpId());
        holder.txtvPhoneNumber.setText(item.getPhoneNumber());
        holder.txtvStatus.setText(item.getStatus());
        // "2023-05-07 10:00:00" gives "23.05.07", shown as "2023.05.07"; a missing or short date
        // shows just "20".
        holder.txtvRegisteredAt.setText("20" + ReclUtil.convertDateToYY_MM_DD(item.getRegisteredAt()));
        return convertView;
    }
}
