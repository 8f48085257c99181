/*
 * Binds a list of community-centre cards into rows showing a coloured state label, an order or
 * reservation label, title, time and a rounded image that Glide loads from the base URL joined to
 * each card's image path. The constructor keeps the caller's list itself, so the row count follows
 * that list whenever the adapter is notified. A tap hands the card bound to that row to the
 * listener supplied at construction.
 */
package com.mobile.apt.villizine.community.util;

import android.content.Context;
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
import com.mobile.apt.villizine.community.model.CommunityCenterCard;

import java.util.List;

public class CommunityCenterAdapter extends RecyclerView.Adapter<CommunityCenterAdapter.ViewHolder> {

    /**
     * Holds the adapter position of the last tapped row; -1 means no row has been tapped yet.
     */
    private int selectedPosition = -1;
    private OnItemClickListener onItemClickListener;
    private List<CommunityCenterCard> m_communityList;
    /**
     * Joined to each card's image path by plain string concatenation, so any separator between the
     * two parts must already be in one of them.
     */
    private String m_strImageUrl;

    public CommunityCenterAdapter(List<CommunityCenterCard> communityList, OnItemClickListener listener, String strImageUrl) {
        m_communityList = communityList;
        onItemClickListener = listener;
        m_strImageUrl = strImageUrl;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_center_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();

        CommunityCenterCard communityInfo = m_communityList.get(position);
        holder.txtvState.setText(communityInfo.getStateTtile());

        // Code "1" is blue, "2" and "3" are red and "4" is gray; any other code leaves whatever
        // colour the recycled view last had, and a null code throws NullPointerException in the
        // switch.
        switch (communityInfo.getStateCode()) {
            case "1" : {
                holder.txtvState.setTextColor(context.getResources().getColor(R.color.vzBlue));
                break;
            }
            case "2" : {
                holder.txtvState.setTextColor(context.getResources().getColor(R.color.vzRed));
                break;
            }
            case "3" : {
                holder.txtvState.setTextColor(context.getResources().getColor(R.color.vzRed));
                break;
            }
            case "4" : {
                holder.txtvState.setTextColor(context.getResources().getColor(R.color.gray600));
                break;
            }
        }

        // 커뮤니티 코드가 20이면 주문으로 표시
        if (communityInfo.getCommunityCode().contentEquals("20")) {
            holder.txtvReserve.setText("주문");
        }
        else {
            holder.txtvReserve.setText("예약");
        }

        holder.txtvTitle.setText(communityInfo.getCommunityTitle());
        holder.txtvTime.setText(communityInfo.getTime());

        // If the load fails, the no-image drawable is shown; RoundedCorners(20) rounds the corners
        // with a 20 px radius.
        Glide.with(context).load(m_strImageUrl + communityInfo.getImageURL()).error(R.drawable.img_no_image).apply(new RequestOptions().transform(new RoundedCorners(20))).into(holder.imgvCommunityCenter);

        // The listener is recreated on each bind, so it captures the card bound at that moment and
        // never reports a card from an earlier use of the recycled view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int previousPosition = selectedPosition;
                // The position is read at click time rather than captured at bind time, so it
                // reflects any moves made since the bind.
                selectedPosition = holder.getAdapterPosition();

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(communityInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return m_communityList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(CommunityCenterCard centerCard);
    }

    /**
     * Looks up the child views once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtvState;
        TextView txtvTitle;
        TextView txtvTime;
        TextView txtvReserve;
        ImageView imgvCommunityCenter;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtvState = itemView.findViewById(R.id.txtv_state);
            txtvTitle = itemView.findViewById(R.id.txtv_title);
            txtvTime = itemView.findViewById(R.id.txtv_time);
            txtvReserve = itemView.findViewById(R.id.txtv_reservation);
            imgvCommunityCenter = itemView.findViewById(R.id.imgv_community_center);
        }
    }
}
