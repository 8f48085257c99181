/*
 * Shows VillizineMapAptInfo entries as RecyclerView rows. A row with both code and name empty
 * shows a gray prompt to choose on the map, and any other row shows the apartment name in black.
 * Each row's minus button passes its entry to the caller's listener.
 */
package com.mobile.apt.villizine.place;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.VillizineMapAptInfo;

import java.util.ArrayList;

public class VillizineMapAdapter extends RecyclerView.Adapter<VillizineMapAdapter.ViewHolder> {
    private ArrayList<VillizineMapAptInfo> m_list;
    private final onItemClickListener m_onItemClickListener;

    public interface onItemClickListener {
        void onItemClick(VillizineMapAptInfo aptInfo);
    }

    /**
     * The list is held by reference, so the caller adds or removes entries and then notifies the
     * adapter.
     */
    public VillizineMapAdapter(ArrayList<VillizineMapAptInfo> arrList, onItemClickListener onItemClickListener) {
        m_list = arrList;
        m_onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.villizine_map_view_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VillizineMapAptInfo aptInfo = m_list.get(position);
        // The placeholder is recognised only when both code and name equal "". Null values display
        // as the name instead.
        if ("".equals(aptInfo.getStrAptCode()) && "".equals(aptInfo.getStrAptName())) {
            holder.m_txtvAptName.setText("지도에서 선택해주세요.");
            holder.m_txtvAptName.setTextColor(Color.LTGRAY);
        }
        else {
            holder.m_txtvAptName.setText(aptInfo.getStrAptName());
            holder.m_txtvAptName.setTextColor(Color.BLACK);
        }

        // Binding on every call keeps the minus button tied to the entry the recycled row now
        // shows.
        holder.bind(m_list.get(position), m_onItemClickListener);
    }

    @Override
    public int getItemCount() {
        return m_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView m_txtvAptName;
        Button m_btnMinus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            m_txtvAptName = itemView.findViewById(R.id.txtv_aptname);
            m_btnMinus = itemView.findViewById(R.id.btn_minus);
        }

        public void bind(final VillizineMapAptInfo aptInfo, final onItemClickListener onItemClickListener) {
            m_btnMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(aptInfo);
                }
            });
        }
    }
}
