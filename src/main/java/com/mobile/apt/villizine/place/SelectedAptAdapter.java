/*
 * Lists the apartments the user has selected. A row with both code and name empty shows a gray
 * prompt to choose on the map, and any other row shows the apartment name in black. Tapping a
 * row's minus button passes that row's AptOnMap to the listener. updateList replaces the contents
 * of the held list in place.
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
import com.mobile.apt.villizine.baseclass.AptOnMap;

import java.util.ArrayList;

public class SelectedAptAdapter extends RecyclerView.Adapter<SelectedAptAdapter.ViewHolder> {
    private ArrayList<AptOnMap> m_list;
    private final onItemClickListener m_onItemClickListener;

    public interface onItemClickListener {
        void onItemClick(AptOnMap aptInfo);
    }

    /**
     * Starts with its own empty list, which updateList fills later.
     */
    public SelectedAptAdapter(onItemClickListener onItemClickListener) {
        m_list = new ArrayList<>();
        m_onItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the caller's list itself, so the caller and the adapter see the same changes.
     */
    public SelectedAptAdapter(ArrayList<AptOnMap> arrList, onItemClickListener onItemClickListener) {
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
        AptOnMap aptInfo = m_list.get(position);
        // Both fields must equal "" for the placeholder. A null name or code falls to the else
        // branch.
        if ("".equals(aptInfo.getStrAptCode()) && "".equals(aptInfo.getStrAptName())) {
            holder.m_txtvAptName.setText("지도에서 선택해주세요.");
            holder.m_txtvAptName.setTextColor(Color.LTGRAY);
        }
        else {
            holder.m_txtvAptName.setText(aptInfo.getStrAptName());
            holder.m_txtvAptName.setTextColor(Color.BLACK);
        }

        // The listener is rebound on each bind, so the minus button always refers to the entry now
        // shown.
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

        public void bind(final AptOnMap aptInfo, final onItemClickListener onItemClickListener) {
            m_btnMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(aptInfo);
                }
            });
        }
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter what the adapter shows.
     */
    public ArrayList<AptOnMap> getArrAptSelected() { return m_list; }

    /**
     * A null argument leaves the list unchanged. Otherwise the contents are cleared and copied,
     * and the list object stays the same. The method does not notify the RecyclerView, so the
     * caller must do that.
     */
    public void updateList(ArrayList<AptOnMap> arrAptList) {
        if (arrAptList != null && arrAptList.size() >= 0) {
            m_list.clear();
            m_list.addAll(arrAptList);
        }
    }
}
