/*
 * Lists household members, showing each one's face-photo state and name, and reports row taps
 * through an optional OnItemClickListener. A member with status "1" counts as registered. Such a
 * member gets a photo loaded from the image root plus its URL, or a fixed registered icon when
 * there is no URL. Any other status shows the not-registered icon with a red prompt. Image loading
 * relies on GlobalApplication, so the context passed in must belong to that application.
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
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.StringUtility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HouseHoldMemberAdapter extends RecyclerView.Adapter<HouseHoldMemberAdapter.ViewHolder> {

    //변수 선언
    private Context m_context;
    /**
     * Read in place, not copied; the caller changes it and then notifies the adapter.
     */
    private List<CommunityHouseHoldMemberInfo> m_itemList;
    private int selectedPosition = -1;

    private OnItemClickListener listener;

    //생성자
    public HouseHoldMemberAdapter(Context context, List<CommunityHouseHoldMemberInfo> itemList) {
        this.m_context = context;
        this.m_itemList = itemList;
    }

    /**
     * The listener is read at click time, so it can be set after rows exist; until then taps do
     * nothing.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.community_househole_member_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final CommunityHouseHoldMemberInfo do_Item = m_itemList.get(position);

        // The application context is cast to GlobalApplication, which supplies the image root used
        // below.
        GlobalApplication globalApplication = ((GlobalApplication) m_context.getApplicationContext());
        // A null status or any value other than "1" falls to the not-registered branch.
        if (do_Item.getStatus() != null && do_Item.getStatus().contentEquals("1")) { // 사진등록
            if (do_Item.getImageURL() != null && !do_Item.getImageURL().contentEquals(""))
            {
                //리스트 아이템의 이미지 로드
                String fullImageURL = StringUtility.getFullImageURL(globalApplication.getIMG_ROOT(), do_Item.getImageURL());
                // StringUtility.getFullImageURL joins the stored path to the root, and the image
                // loads with the app-wide display options.
                ImageLoader.getInstance().displayImage(fullImageURL, holder.imgvPhotoStatus, ((GlobalApplication) m_context.getApplicationContext()).getDisplayImageOptions(), null);
            }
            else
            {
                // photo_registered is set for loading, empty URI and failure, so whichever path
                // the loader takes, this row ends up with that icon.
                DisplayImageOptions defaultParams = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.photo_registered)
                        .showImageForEmptyUri(R.drawable.photo_registered)
                        .showImageOnFail(R.drawable.photo_registered)
                        .bitmapConfig(Bitmap.Config.ARGB_8888)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .resetViewBeforeLoading(true)
                        .build();

                ImageLoader.getInstance().displayImage("", holder.imgvPhotoStatus, defaultParams, null);
            }
            // Both branches set the label's visibility, so a recycled row never keeps the prompt
            // from another member.
            holder.txtvPhotoStatus.setVisibility(View.GONE);
        } else { // 사진 미등록
            holder.txtvPhotoStatus.setVisibility(View.VISIBLE);
            // Set directly, replacing whatever image the recycled view was showing.
            holder.imgvPhotoStatus.setImageDrawable(m_context.getResources().getDrawable(R.drawable.photo_not_registered));
            holder.txtvPhotoStatus.setTextColor(m_context.getResources().getColor(R.color.vzRed));
            holder.txtvPhotoStatus.setBackground(m_context.getResources().getDrawable(R.drawable.state_background_pastelred_30));
            holder.txtvPhotoStatus.setText("얼굴등록을 해주세요!");
        }

        // A null name becomes empty text, so the row does not keep a previous member's name.
        if (do_Item.getUserName() != null) {
            holder.txtvHouseHoldName.setText(do_Item.getUserName());
        } else {
            holder.txtvHouseHoldName.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return m_itemList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgvPhotoStatus;
        private TextView txtvHouseHoldName;
        private TextView txtvPhotoStatus;

        public ViewHolder(View itemView) {
            super(itemView);

            imgvPhotoStatus = itemView.findViewById(R.id.imgv_photo_status);
            txtvHouseHoldName = itemView.findViewById(R.id.txtv_househlod_name);
            txtvPhotoStatus = itemView.findViewById(R.id.txtv_state);

            // Item 전체 클릭에 따른 리스너
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // NO_POSITION is returned while the row is being removed or the data has
                    // changed but not yet been laid out, so such taps are dropped.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }
    }
}
