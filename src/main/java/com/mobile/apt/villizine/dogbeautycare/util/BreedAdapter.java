/*
 * Shows a list of breeds that can be narrowed by a search text. search rebuilds a separate list of
 * matches, and getItemCount and onBindViewHolder then choose between the full list and that match
 * list using its size together with the stored text. Taps report the tapped breed's id and name to
 * the listener given at construction.
 */
package com.mobile.apt.villizine.dogbeautycare.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.dogbeautycare.model.Breed;

import java.util.ArrayList;
import java.util.List;

public class BreedAdapter extends RecyclerView.Adapter<BreedAdapter.ViewHolder> {

    private List<Breed> m_list;
    private List<Breed> m_listSearch;
    private String m_strSearchTxt;
    private OnItemClickListener m_listener;

    public BreedAdapter(List<Breed> list, OnItemClickListener listener) {
        m_listener = listener;
        m_list = list;

        m_listSearch = new ArrayList<>();
        m_strSearchTxt = "";
    }

    @Override
    public BreedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.breed_item, parent, false);

        return new BreedAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if (m_listSearch.size() == 0) {
            if (m_strSearchTxt.contentEquals("")) {
                Breed item = m_list.get(position);

                holder.txtvBreed.setText(item.getBreed());
                holder.bind(item.getBreedId(), item.getBreed(), m_listener);
            }
        } else {
            Breed item = m_listSearch.get(position);

            holder.txtvBreed.setText(item.getBreed());
            holder.bind(item.getBreedId(), item.getBreed(), m_listener);
        }
    }

    @Override
    public int getItemCount() {
        if (m_list == null) {
            return 0;
        }

        // With no matches, the full list counts only while the search text is empty; a non-empty
        // text with no matches gives zero rows, so onBindViewHolder is never asked to bind in that
        // state.
        if (m_listSearch.size() == 0 && m_strSearchTxt.contentEquals("")) {
            return m_list.size();
        }

        return m_listSearch.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView  txtvBreed;

        public ViewHolder(View itemView) {
            super(itemView);

            txtvBreed = itemView.findViewById(R.id.txtv_dog_breed);
        }

        public void bind(final String strBreedId, final String strBreed, final OnItemClickListener listener) {
            // Re-registered on every bind so a recycled row reports the breed it currently shows,
            // not the one it was created for.
            itemView.setOnClickListener(v -> listener.onClicked(strBreedId, strBreed));
        }
    }

    public void search(String strSearhTxt) {
        m_strSearchTxt = strSearhTxt;
        m_listSearch.clear();
        // Matching is a case-sensitive substring test on the breed name, so "ood" matches "Poodle"
        // but "poo" does not; an empty text leaves the match list empty, which restores the full
        // list.
        if (! m_strSearchTxt.contentEquals("")) {
            for (Breed i : m_list){
                if (i.getBreed().contains(m_strSearchTxt)) {
                    m_listSearch.add(i);
                }
            }
        }

        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onClicked(String strBreedId, String strBreed);
    }

}
