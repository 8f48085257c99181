package com.mobile.apt.villizine.community.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.community.model.Guide;

import java.util.List;

/**
 * Cautions of the face-registration guide, one title and sub title per row. The list is held by
 * reference, so the owner fills it and calls notifyDataSetChanged.
 */
public class GuideAdapter extends RecyclerView.Adapter<GuideAdapter.GuideViewHolder> {

    private List<Guide> m_guideList;

    public GuideAdapter(List<Guide> guideList) {
        this.m_guideList = guideList;
    }

    @NonNull
    @Override
    public GuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.guide_item, parent, false);
        return new GuideViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GuideViewHolder holder, int position) {
        Guide guide = m_guideList.get(position);
        holder.m_txtvTitle.setText(guide.getTitle());
        // A caution without a sub title shows its title only.
        if (guide.getSubTitle() == null || guide.getSubTitle().contentEquals("")) {
            holder.m_txtvSubTitle.setVisibility(View.GONE);
        } else {
            holder.m_txtvSubTitle.setVisibility(View.VISIBLE);
            holder.m_txtvSubTitle.setText(guide.getSubTitle());
        }
    }

    @Override
    public int getItemCount() {
        return m_guideList.size();
    }

    static class GuideViewHolder extends RecyclerView.ViewHolder {
        TextView m_txtvTitle;
        TextView m_txtvSubTitle;

        GuideViewHolder(@NonNull View itemView) {
            super(itemView);
            m_txtvTitle = itemView.findViewById(R.id.guide_title);
            m_txtvSubTitle = itemView.findViewById(R.id.guide_subTitle);
        }
    }
}
