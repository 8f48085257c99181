/*
 * Shows only the option ServiceInfo rows whose parent service id matches the id given to
 * setParentId, each with a name, a price label and a checkbox. The list from the constructor or
 * from updateList is only the source; the rows shown live in m_sublist, which stays empty until
 * setParentId runs, so nothing appears before that call. Checked rows are tracked by position in
 * m_setChecked. The checkbox listener updates that set and onBindViewHolder reads it back, and
 * each change is also reported to the OnItemClickListener.
 */
package com.mobile.apt.villizine.carwash_renewal.util;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.carwash_renewal.model.ServiceInfo;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.ViewHolder> {

    private List<ServiceInfo> m_list;
    private OnItemClickListener m_listener;

    /**
     * These are the rows actually shown; getItemCount, onBindViewHolder and getOptionChecked all
     * read this list, not m_list.
     */
    private List<ServiceInfo> m_sublist;
    private String m_strParentId;
    /**
     * Positions of the shown rows that are checked; cleared when setParentId replaces the rows.
     */
    private Set<Integer> m_setChecked = new HashSet<>();

    public interface OnItemClickListener {
        void onCheckedChange(int nPosition, boolean isChecked);
        void onTextViewVisible(boolean isVisible);
        void onTextClicked(int nPosition, boolean isChecked);
    }

    public OptionAdapter(List<ServiceInfo> list, OnItemClickListener listener) {
        m_list = list;
        m_listener = listener;
        m_sublist = new ArrayList<>();
        m_strParentId = "";
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int nViewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carwash_renewal_optioninfo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int nPosition) {
        ServiceInfo item = m_sublist.get(nPosition);
        // Restores the row's check before bind attaches the new listener; the old listener is
        // detached first so it reports nothing for the old position.
        holder.m_chb.setOnCheckedChangeListener(null);
        holder.m_chb.setChecked(m_setChecked.contains(nPosition));
        Log.d("TAG_CARWASH___", "size-" + m_sublist.size());
        if (m_sublist.isEmpty()){
            holder.bind(item, nPosition, false, m_listener);
        }
        else {
            holder.m_cly.setVisibility(View.VISIBLE);
            holder.m_txtvName.setText(item.getServiceName());
            // The price goes through StringUtility.getNumberInsertComma, with "+" in front and 원
            // after it.
            holder.m_txtvPrice.setText("+" + StringUtility.getNumberInsertComma(item.getServicePrice()) + "원");
            holder.bind(item, nPosition, true, m_listener);
        }
    }

    @Override
    public int getItemCount() {
        return m_sublist != null ? m_sublist.size() : 0;
    }

    /**
     * This replaces only the source list. The shown rows change on the next setParentId call, so
     * new options appear only after setParentId is called again.
     */
    public void updateList(List<ServiceInfo> list) {
        m_list = list;
        notifyDataSetChanged();
    }

    public void setParentId(String strParentId) {
        m_strParentId = strParentId;

        // With no source list the id is still stored, but the shown rows and the checks stay as
        // they were.
        if (m_list == null || m_sublist == null) {
            return;
        }

        Log.d("TAG_CARWASH_", "size-" + m_list.size());
        Log.d("TAG_CARWASH_", "pi-" + strParentId);
        List<ServiceInfo> list = new ArrayList<>();
        for (ServiceInfo item : m_list) {
            // contentEquals compares the parent id with the given id character by character, and
            // each match goes through the ServiceInfo constructor that takes a ServiceInfo.
            if (item.getParentServiceId().contentEquals(strParentId)) list.add(new ServiceInfo(item));
        }
        Log.d("TAG_CARWASH_", "size-" + list.size());
        m_sublist = list;
        // Positions refer to the old rows, so the checks are cleared when the rows are replaced.
        // Otherwise a check at position 0 would carry over to whatever new row lands at position
        // 0.
        m_setChecked.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the shown row at that position, or null when there are no rows or the position is at
     * or past the end.
     */
    public ServiceInfo getOptionChecked(int nPosition) {
        if (m_sublist == null) return null;
        if (m_sublist.size() <= nPosition) return null;
        return m_sublist.get(nPosition);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout m_cly;
        private TextView m_txtvName;
        private TextView m_txtvPrice;
        private CheckBox m_chb;

        public ViewHolder(@NonNull View containerView) {
            super(containerView);

            m_cly = containerView.findViewById(R.id.cly_container);
            m_txtvName = containerView.findViewById(R.id.txtv_option);
            m_txtvPrice = containerView.findViewById(R.id.txtv_option_price);
            m_chb = containerView.findViewById(R.id.chb_option);
        }

        public void bind(final ServiceInfo item, final int nPosition, final boolean isVisible, final OnItemClickListener listener) {
            m_chb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // The set is updated before the listener runs, so the check is kept and restored
                // when this row is bound again.
                if (isChecked) m_setChecked.add(nPosition);
                else m_setChecked.remove(nPosition);
                listener.onCheckedChange(nPosition, isChecked);
            });
            m_txtvName.setOnClickListener(v -> {
                // The listener receives the state the checkbox is about to take. The setChecked
                // that follows also fires the checkbox listener above, so one tap on the name
                // reports both onTextClicked and onCheckedChange.
                listener.onTextClicked(nPosition, !m_chb.isChecked());
                m_chb.setChecked(!m_chb.isChecked());
            });
            // Called on every bind, passing true whenever there are rows to show.
            listener.onTextViewVisible(isVisible);
        }
    }
}
