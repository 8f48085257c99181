/*
 * Shows id and count pairs, one per row, by splitting each string in the list at its first "---"
 * and appending a fixed suffix to the count part.
 */
package com.mobile.apt.villizine.dogbeautycare.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;

import java.util.List;

public class ReservationCountAdapter extends RecyclerView.Adapter<ReservationCountAdapter.ViewHolder> {

    private List<String> m_list;
    private String m_strIMG_ROOT;

    public ReservationCountAdapter(List<String> list) {
        m_list = list;
    }

    @Override
    public ReservationCountAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dogbeautycare_reservationcount_list_item, parent, false);

        return new ReservationCountAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReservationCountAdapter.ViewHolder holder, int position) {

        // Each entry is "<id>---<count>"
        holder.txtvId.setText(m_list.get(position).substring(0, m_list.get(position).indexOf("---")));
        // Both halves use the first "---": "abc---12" gives id "abc" and count "12", "a---b---3"
        // gives "a" and "b---3", and a string without "---" makes indexOf return -1, so
        // substring(0, -1) throws StringIndexOutOfBoundsException.
        holder.txtvCount.setText(m_list.get(position).substring(
                m_list.get(position).indexOf("---") + "---".length()) + "회");
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        if (m_list == null) {
            return 0;
        }

        return m_list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtvId;
        private TextView txtvCount;


        public ViewHolder(View itemView) {
            super(itemView);

            txtvId = itemView.findViewById(R.id.txtv_id);
            txtvCount = itemView.findViewById(R.id.txtv_count);
        }
    }
}
