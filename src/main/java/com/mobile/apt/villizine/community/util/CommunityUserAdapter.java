/*
 * Lists household members with a name, a check mark, an avatar and a status badge, tracking one
 * selected index that getSelectedUser returns, or null before any tap. A status other than "0"
 * counts as registered: those members show their server image, or the registered photo if they
 * have no image URL. Unregistered members show the not-registered photo and a red prompt badge,
 * but only in security mode; otherwise they look registered. A tap moves the selection and redraws
 * only the old and new rows.
 */
package com.mobile.apt.villizine.community.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.community.model.CommunityHouseHoldMemberInfo;
import com.mobile.apt.villizine.util.CircleImageView;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.StringUtility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommunityUserAdapter extends RecyclerView.Adapter<CommunityUserAdapter.UserViewHolder> {
    private List<CommunityHouseHoldMemberInfo> userList;
    private int selectedIndex = -1;
    private boolean m_isSecurity = false;
    private Context m_context;

    public CommunityUserAdapter(List<CommunityHouseHoldMemberInfo> userList, boolean isSecurity, Context context) {
        this.userList = userList;
        this.m_isSecurity = isSecurity;
        this.m_context = context;
    }

    public CommunityHouseHoldMemberInfo getSelectedUser() {
        // -1 means nothing is selected yet; otherwise the index points into the current list.
        return selectedIndex >= 0 ? userList.get(selectedIndex) : null;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        CommunityHouseHoldMemberInfo user = userList.get(position);
        holder.tvName.setText(user.getUserName());

        boolean isSelected = (position == selectedIndex);
        // Any status other than "0" counts as registered; a null status throws
        // NullPointerException.
        boolean isCompleted = !user.getStatus().contentEquals("0");

        holder.imgCheck.setImageResource(
                isSelected ? R.drawable.check : R.drawable.icon_checkborder_noncheck
        );

        if(isCompleted) { // 등록한 회원은 서버에서 설정한 이미지를 노출
            if(user.getImageURL() != null && !user.getImageURL().contentEquals("")) {

                // The application context must be a GlobalApplication, which supplies the image
                // root and the shared display options; any other application class throws
                // ClassCastException.
                String strImgUrl = StringUtility.getFullImageURL(((GlobalApplication) m_context.getApplicationContext()).getIMG_ROOT(), user.getImageURL());

                ImageLoader.getInstance().displayImage(strImgUrl, holder.imgIcon, (((GlobalApplication) m_context.getApplicationContext()).getDisplayImageOptions()), null);
            }
            else { // 이미지 URL이 없으면 기본 이미지로 등록
                // Every placeholder slot (loading, empty URI, failure) is the registered photo, so
                // whatever the loader does with the blank URI the view ends up showing that photo.
                // Resetting before loading clears the image a recycled view still holds.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.photo_registered)
                        .showImageForEmptyUri(R.drawable.photo_registered)
                        .showImageOnFail(R.drawable.photo_registered)
                        .bitmapConfig(Bitmap.Config.ARGB_8888).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading(true)
                        .build();
                ImageLoader.getInstance().displayImage("", holder.imgIcon, options, null);
            }
        }
        else {
            // Here isCompleted is always false, so the result depends only on m_isSecurity: the
            // not-registered photo in security mode, otherwise the registered photo.
            holder.imgIcon.setImageResource(
            isCompleted ? R.drawable.photo_registered
                    : (m_isSecurity ? R.drawable.photo_not_registered : R.drawable.photo_registered)
            );
        }

        // 상태 텍스트 설정 (레이아웃에 없을 수 있어 null 체크)
        if (holder.txtvStatus != null) {
            // The prompt badge appears only for an unregistered member in security mode; every
            // other case hides it and resets its colour and background so a recycled row does not
            // keep the red style.
            if (!isCompleted && m_isSecurity) {
                holder.txtvStatus.setTextColor(m_context.getResources().getColor(R.color.vzRed));
                holder.txtvStatus.setBackground(m_context.getResources().getDrawable(R.drawable.state_background_pastelred_30));
                holder.txtvStatus.setText("얼굴등록을 해주세요!");
                holder.txtvStatus.setVisibility(View.VISIBLE);
            }
            else {
                holder.txtvStatus.setTextColor(m_context.getResources().getColor(R.color.vzTint));
                holder.txtvStatus.setBackground(m_context.getResources().getDrawable(R.drawable.state_background_pastelgreen_30));
                holder.txtvStatus.setVisibility(View.GONE);
            }
        }

        // Only the old and new rows are redrawn. A non-empty payload lets the default item
        // animator reuse the same holder rather than crossfade two copies, and with no
        // payload-aware overload the full bind still runs. The selected position is the one
        // captured at bind time.
        holder.itemView.setOnClickListener(v -> {
            int previousIndex = selectedIndex;
            selectedIndex = position;
            notifyItemChanged(previousIndex, "payload");
            notifyItemChanged(selectedIndex, "payload");
        });
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    /**
     * txtvStatus stays null when the inflated layout lacks that ID, which is why onBindViewHolder
     * checks it before use.
     */
    static class UserViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, txtvStatus;
        CircleImageView imgIcon;
        ImageView imgCheck;

        public UserViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            imgCheck = itemView.findViewById(R.id.imgCheck);

            // 상태 표시 TextView
            txtvStatus = itemView.findViewById(R.id.txtv_user_state);
        }
    }
}
