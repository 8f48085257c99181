/*
 * Shows the user's pickups, each row with a stage icon chosen from its status text. resetList
 * replaces the whole list. getView reuses rows through a ViewHolder, loads the icon from the image
 * server with Glide and passes row taps to the listener.
 */
package com.mobile.apt.villizine.recl.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.recl.model.ReclPickUpInfo;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * My clothes pickups (in progress or past): stage icon, status, order number and request date per
 * row. A row tap reports the pickup to the listener.
 */
public class ReclPickUpInfoAdapter extends BaseAdapter {

    public interface OnPickUpInfoClickListener {
        void onClick(ReclPickUpInfo reclPickUpInfo);
    }

    private Context m_context;
    /**
     * Joined with the icon path through StringUtility.getFullImageURL.
     */
    private String m_strImgRoot;
    /**
     * Called for every row tap, so it must not be null.
     */
    private OnPickUpInfoClickListener m_listener;
    private List<ReclPickUpInfo> m_list = new ArrayList<>();

    public ReclPickUpInfoAdapter(Context context, String strImgRoot, OnPickUpInfoClickListener listener) {
        m_context = context;
        m_strImgRoot = strImgRoot;
        m_listener = listener;
    }

    public void resetList(List<ReclPickUpInfo> list) {
        // Replaces the list instead of appending, unlike ReclHistoryAdapter.updateList.
        m_list.clear();
        m_list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return m_list.size();
    }

    @Override
    public ReclPickUpInfo getItem(int position) {
        return m_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        ImageView imgvStatus;
        TextView txtvStatus;
        TextView txtvPickUpId;
        TextView txtvRegisteredAt;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(m_context).inflate(R.layout.recl_item_pick_up_info, parent, false);
            holder = new ViewHolder();
            holder.imgvStatus = convertView.findViewById(R.id.imgv_status);
            holder.txtvStatus = convertView.findViewById(R.id.txtv_status);
            holder.txtvPickUpId = convertView.findViewById(R.id.txtv_pickup_id);
            holder.txtvRegisteredAt = convertView.findViewById(R.id.txtv_registeredat);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ReclPickUpInfo item = m_list.get(position);
        holder.txtvStatus.setText(item.getStatus());
        holder.txtvPickUpId.setText("주문번호  " + item.getPickUpId());
        // "2023-05-07 10:00:00" shows as "2023.05.07 신청".
        holder.txtvRegisteredAt.setText("20" + ReclUtil.convertDateToYY_MM_DD(item.getPickUpRegisteredAt()) + " 신청");

        // The stage icons are the ones the detail screen loads from the image server.
        Glide.with(m_context)
                .load(StringUtility.getFullImageURL(m_strImgRoot, "/upload/1/44/recl_stage_" + getStage(item.getStatus()) + "_activated.png"))
                .fitCenter()
                .into(holder.imgvStatus);

        // Set on every bind because a recycled row would otherwise report the item it showed
        // before.
        convertView.setOnClickListener(v -> m_listener.onClick(item));
        return convertView;
    }

    /**
     * Maps status text to an icon number. For example, "검수 완료" gives 3, so the path ends in
     * recl_stage_3_activated.png. "신청 완료", "취소", "홀드" and any unknown text give 0. A null status
     * throws NullPointerException from the String switch.
     */
    private static int getStage(String strStatus) {
        switch (strStatus) {
            case "픽업일 확정": return 1;
            case "픽업 완료": return 2;
            case "검수 완료": return 3;
            case "입금 완료": return 4;
            default: return 0;
        }
    }
}
