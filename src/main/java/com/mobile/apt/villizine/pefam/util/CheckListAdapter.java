/*
 * Shows the checklist items of a daily report in a RecyclerView, one row per item with its name
 * and whatever photo or memo was left for it. onBindViewHolder picks one of three layouts from
 * whether the image and memo carry content, and each branch sets all four visibilities, because
 * recycled rows keep settings from earlier binds. updateList copies new data into the adapter's
 * own list and refreshes every row.
 */
package com.mobile.apt.villizine.pefam.util;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.pefam.model.CheckList;

import java.util.ArrayList;
import java.util.List;

public class CheckListAdapter extends RecyclerView.Adapter<CheckListAdapter.ViewHolder> {

    /**
     * Owned by the adapter; updateList copies entries in rather than keeping the caller's list.
     */
    private List<CheckList> m_list;

    public CheckListAdapter () {
        // Always null here for a new object, so the list starts empty and getItemCount returns 0.
        if(m_list == null) {
            m_list = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public CheckListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder vh = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pefam_item_dailyreport_checklist, parent, false));
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull CheckListAdapter.ViewHolder holder, int position) {
        CheckList model = m_list.get(position);

        // 이름 삽입
        holder.getTitleView().setText(model.getItemName());

        // position1 : 사진과 메모가 모두 없을 때
        if(!(model.getImg() != null && !(model.getImg().contentEquals("")) && !(model.getImg().contentEquals(" ")) && !(model.getImg().contentEquals("null"))) &&
                !(model.getMemo() != null && !(model.getMemo().contentEquals("")) && !(model.getMemo().contentEquals("null")))) {
            // An image counts as absent when null, "", " " or "null"; a memo counts as absent when
            // null, "" or "null", so a memo of " " counts as present. With both absent, only the
            // no-content text shows. Example: image " " and memo "null" lands here.
            holder.getNoContentsView().setVisibility(View.VISIBLE);
            holder.getNoImgView().setVisibility(View.GONE);
            holder.getImgView().setVisibility(View.GONE);
            holder.getContentsView().setVisibility(View.GONE);
        }
        // position2 : 사진은 없고 메모만 있을 때
        else if(!(model.getImg() != null && (!(model.getImg().contentEquals(""))) && !(model.getImg().contentEquals(" ")) && !(model.getImg().contentEquals("null"))) &&
                (model.getMemo() != null && !(model.getMemo().contentEquals("")) && !(model.getMemo().contentEquals("null")))) {
            // Memo but no image: the memo text shows together with the no-image placeholder.
            holder.getNoContentsView().setVisibility(View.GONE);
            holder.getImgView().setVisibility(View.GONE);
            holder.getNoImgView().setVisibility(View.VISIBLE);
            holder.getContentsView().setVisibility(View.VISIBLE);
            holder.getContentsView().setText(model.getMemo());
        }
        // position3 : 사진이 있을 때 (메모는 있을 때만 표시)
        else if((model.getImg() != null && (!(model.getImg().contentEquals(""))) && !(model.getImg().contentEquals(" ")) && !(model.getImg().contentEquals("null")))) {
            // Any present image lands here whatever the memo holds, so the three branches together
            // cover every combination.
            holder.getNoContentsView().setVisibility(View.GONE);
            holder.getNoImgView().setVisibility(View.GONE);
            holder.getImgView().setVisibility(View.VISIBLE);
            // The memo view is shown only when the memo has content, but its text is still set to
            // the memo below.
            holder.getContentsView().setVisibility((model.getMemo() != null && (!(model.getMemo().contentEquals(""))) && !(model.getMemo().contentEquals("null"))) ? View.VISIBLE : View.GONE);
            // Glide ties the load to the row view, and RoundedCorners(32) rounds the bitmap
            // corners by 32 pixels.
            Glide.with(holder.itemView)
                    .load(model.getImg())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(32)))
                    .into(holder.getImgView());
            holder.getContentsView().setText(model.getMemo());
        }
    }

    @Override
    public int getItemCount() {
        return m_list != null ? m_list.size() : 0;
    }

    // 리스트 갱신
    public void updateList(List<CheckList> updated) {
        // A null argument is ignored, so the old rows stay.
        if(m_list != null && updated != null) {
            m_list.clear();
            m_list.addAll(updated);

            // refreshing
            notifyDataSetChanged();
        }
    }

    private void sortCheckList(List<CheckList> list) {
        List<CheckList> sortedCheckListList = new ArrayList<>();
        sortedCheckListList.clear();
        sortedCheckListList.addAll(list);

        for (CheckList checkList : list) {
            Log.d("TAG_VM", list.toString());
            sortedCheckListList.add(checkList);
        }

        m_list.clear();
        m_list.addAll(sortedCheckListList);
        sortedCheckListList.clear();
    }

    /**
     * Looks up the row's views once so that each bind reuses them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView m_txtvTitle; // 체크리스트 내용(아이템명)
        TextView m_txtvContents; // 체크리스트 사진 하단 내용
        ImageView m_imv; // 체크리스트 사진
        TextView m_txtvNoImg; // 이미지가 없는 경우
        TextView m_txtvNoCheckList; // 체크리스트의 항목에 대해 펫시터가 남긴 사진과 설명이 모두 없는 경우

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            m_txtvTitle = (TextView) itemView.findViewById(R.id.txtv_title);
            m_txtvContents = (TextView) itemView.findViewById(R.id.txtv_contents);
            m_imv = (ImageView) itemView.findViewById(R.id.imv);
            m_txtvNoImg = (TextView) itemView.findViewById(R.id.txtv_no_img);
            m_txtvNoCheckList = (TextView) itemView.findViewById(R.id.txtv_no_checklist);
        }

        public ImageView getImgView() {
            return m_imv;
        }
        public TextView getTitleView() {
            return m_txtvTitle;
        }
        public TextView getContentsView() {
            return m_txtvContents;
        }
        public TextView getNoImgView() {
            return m_txtvNoImg;
        }
        public TextView getNoContentsView() {
            return  m_txtvNoCheckList;
        }
    }
}
