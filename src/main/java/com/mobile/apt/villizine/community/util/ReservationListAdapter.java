/*
 * Lists reservations with a title, a status badge, place, date, optional time and an image, and
 * reports row taps by position to the listener given at construction. The list passed in is kept
 * and changed in place. updateList appends a batch of entries and clearList empties the list; both
 * are followed by a full redraw. The badge takes one of five looks from the cancel flag and
 * getDateDiff, with cancellation checked first.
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
import com.mobile.apt.villizine.community.model.CommunityReservationInfo;

import java.util.List;

public class ReservationListAdapter extends RecyclerView.Adapter<ReservationListAdapter.ReservationListAdapterHolder>{

    //변수 선언
    private List<CommunityReservationInfo> m_itemList; //list_item을 담은 List
    /**
     * Placed directly in front of each item's image path with no separator added, so it must
     * already end where the path should start.
     */
    private String m_strImageUrl;
    /**
     * Handed to each holder, since the static holder class cannot reach this field.
     */
    private OnItemClickListener m_listener; //Item 클릭 리스너

    private int selectedPosition = -1;
    //생성자
    public ReservationListAdapter(List<CommunityReservationInfo> list, String strImageUrl, OnItemClickListener listener) {
        // Stored without copying, so updateList and clearList also change the caller's list.
        m_itemList = list;
        m_strImageUrl = strImageUrl;
        m_listener = listener;
    }

    //클릭 인터페이스를 정의하여 사용한다.
    public interface OnItemClickListener {

        void onItemClick(int position);
    }

    @NonNull
    @Override
    public ReservationListAdapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent's context, so the row picks up the RecyclerView's theme.
        Context context = parent.getContext();
        LayoutInflater do_inflater = LayoutInflater.from(context);
        View view = do_inflater.inflate(R.layout.community_reservation_item, parent, false);
        return new ReservationListAdapterHolder(view, m_listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ReservationListAdapterHolder holder, int position) {

        Context context = holder.itemView.getContext();
        CommunityReservationInfo do_Item = m_itemList.get(position);

        holder.txtvTitle.setText(do_Item.getCommunityTitle());

        // Order matters: a cancelled reservation shows as cancelled even if its day is today or
        // past, and the day checks only apply to active ones.
        if (do_Item.isCancel()) {
            holder.txtvState.setText("취소 완료");
            holder.txtvState.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.state_background_pastelred_30));
            holder.txtvState.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.vzRed));
        } else if (do_Item.getDateDiff() == 0) {
            // A day difference of 0 means the reservation is today, and it gets the red badge.
            holder.txtvState.setText("오늘");
            holder.txtvState.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.state_background_pastelred_30));
            holder.txtvState.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.vzRed));
        } else if (do_Item.getDateDiff() < 0) {
            // A negative difference means the day has passed, and the badge turns gray.
            holder.txtvState.setText("이용 완료");
            holder.txtvState.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.state_background_pastelgray_30));
            holder.txtvState.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.gray500));
        } else if (do_Item.getDateDiff() >= 1 && do_Item.getDateDiff() < 3) {
            // Differences of 1 and 2 get the orange badge; for example, 2 shows D-2.
            holder.txtvState.setText("D-" + do_Item.getDateDiff());
            holder.txtvState.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.state_background_pastelorange_30));
            holder.txtvState.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.vzOrange));
        } else {
            // Any difference of 3 or more gets the green badge; for example, 5 shows D-5.
            holder.txtvState.setText("D-" + do_Item.getDateDiff());
            holder.txtvState.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.state_background_pastelgreen_30));
            holder.txtvState.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.vzTint));
        }

        // A null or empty place clears the text, so a recycled row does not show another
        // reservation's place.
        if (do_Item.getPlace() != null && !do_Item.getPlace().contentEquals("")) {
            holder.txtvPlace.setText(do_Item.getPlace());
        } else {
            holder.txtvPlace.setText("");
        }

        if (do_Item.getDate() != null && !do_Item.getDate().contentEquals("")) {
            holder.txtvDate.setText(do_Item.getDate());
        } else {
            holder.txtvDate.setText("");
        }

        if (do_Item.getTime() != null && !do_Item.getTime().contentEquals("")) {
            holder.txtvTime.setText(do_Item.getTime());
            // The separator between date and time is shown only when there is a time, so a date on
            // its own has no trailing separator.
            holder.txtvSeparator.setVisibility(View.VISIBLE);
        } else {
            holder.txtvTime.setText("");
            holder.txtvSeparator.setVisibility(View.GONE);
        }

        //리스트 아이템의 이미지 로드
        Glide.with(context)
                .load(m_strImageUrl + do_Item.getImage())
                .error(R.drawable.img_no_image)
                .apply(new RequestOptions()
                        .centerCrop()
                        .transform(new RoundedCorners(20)))
                .into(holder.imgvCommunity);
    }

    @Override
    public int getItemCount() {
        return m_itemList.size();
    }

    /**
     * Appends newList only if its first reservation id matches none already shown. If one does
     * match, the whole batch is dropped, so the same batch is not added twice. Only the first
     * element of newList is checked.
     */
    public void updateList(List<CommunityReservationInfo> newList) {
        boolean alreadyExist = false;
        // A null or empty newList adds nothing but still triggers a redraw.
        if (newList != null && !newList.isEmpty()) {
            for (CommunityReservationInfo comm : m_itemList) {
                if (newList.get(0).getReservationId().equals(comm.getReservationId())) {
                    alreadyExist = true;
                }
            }

            if (!alreadyExist) {
                m_itemList.addAll(newList);
            }
        }

        // Redraws every row whether or not anything was added.
        notifyDataSetChanged();
    }

    public void clearList() {
        // Also empties the caller's list, since it is the same object.
        m_itemList.clear();
        notifyDataSetChanged();
    }

    //서브 클래스(ViewHolder)
    public static class ReservationListAdapterHolder extends RecyclerView.ViewHolder {

        TextView txtvTitle;
        TextView txtvState;
        TextView txtvPlace;
        TextView txtvDate;
        TextView txtvTime;
        ImageView imgvCommunity;
        TextView txtvSeparator;



        public ReservationListAdapterHolder(@NonNull View itemView, OnItemClickListener listener) {
            super(itemView);
            txtvTitle = itemView.findViewById(R.id.txtv_title);
            txtvState = itemView.findViewById(R.id.txtv_state);
            txtvPlace = itemView.findViewById(R.id.txtv_place);
            txtvDate = itemView.findViewById(R.id.txtv_date);
            txtvTime = itemView.findViewById(R.id.txtv_time);
            imgvCommunity = itemView.findViewById(R.id.imgv_community_center);
            txtvSeparator = itemView.findViewById(R.id.txtv_separator);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looked up at tap time so the reported index matches the current data; taps
                    // on NO_POSITION rows are dropped.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }
}
