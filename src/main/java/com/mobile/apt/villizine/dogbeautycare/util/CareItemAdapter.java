/*
 * Renders care items as rows with image, name, comment and price, and for adapter type 2 tracks a
 * toggled set of selected items. updateOptionSelected adds or removes an item and refreshes every
 * row, and onBindViewHolder paints each row's background from that set. Rows play a staggered
 * entrance animation while m_isAnimated is false; a selection toggle sets it true so its refresh
 * does not replay it, and initAnimatedVar turns it back on. Taps go to the listener with the item
 * and its bound position.
 */
package com.mobile.apt.villizine.dogbeautycare.util;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.dogbeautycare.model.CareItem;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.ArrayList;
import java.util.List;

public class CareItemAdapter extends RecyclerView.Adapter<CareItemAdapter.ViewHolder> {

    private List<CareItem> m_list;
    /**
     * Only the value 2 enables the selection backgrounds; with any other value the adapter never
     * sets a row background.
     */
    private int m_nType;
    private String m_strIMG_ROOT;
    private OnCareTypeItemClickListener m_listener;
    private boolean m_isAnimated;
    /**
     * Membership is tested through CareItem.equals, which compares ids only, so an item from a
     * re-parsed list still counts as selected.
     */
    private List<CareItem> m_arrOptionSelected;

    public CareItemAdapter(List<CareItem> list, String strIMG_ROOT, int nType, OnCareTypeItemClickListener listener) {
        m_listener = listener;
        m_list = list;
        m_strIMG_ROOT = strIMG_ROOT;
        m_nType = nType;
        m_isAnimated = false;

        m_arrOptionSelected = new ArrayList<>();
    }

    @Override
    public CareItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dogbeautycare_careitem_list_item, parent, false);

        return new CareItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        CareItem item = m_list.get(position);

        // Only type 2 items show a selection state
        if (m_nType == 2) {
            if (! m_arrOptionSelected.contains(item)) {
                holder.itemView.setBackground(holder.itemView.getResources().getDrawable(R.drawable.vzi_vzwhite_box_gray300_stroke_5dp_rounding));

            } else {
                holder.itemView.setBackground(holder.itemView.getResources().getDrawable(R.drawable.vzi_vztint20_box_vztint_stroke_5dp_rounding));
            }
        }

        // Loads with 60-pixel rounded corners and DiskCacheStrategy.NONE, so fetched images are
        // not written to Glide's disk cache.
        Glide.with(holder.itemView)
                .load(StringUtility.getFullImageURL(m_strIMG_ROOT, item.getImg()))
                .apply(new RequestOptions().transform(new RoundedCorners(60)))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.imgvCareImg);

        holder.txtvCareName.setText(item.getName());
        holder.txtvCareComment.setText(item.getComment());
        holder.txtvCarePrice.setText(StringUtility.getNumberInsertComma(String.valueOf(item.getPrice())) + "원");

        // Skipped after a selection toggle so the refresh it triggers does not hide and re-animate
        // every row.
        if (! m_isAnimated) {
            setAnimation(holder.itemView, position);
        }

        holder.bind(item, position, m_listener);
    }

    @Override
    public int getItemCount() {
        if (m_list == null) {
            return 0;
        }

        return m_list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView   imgvCareImg;
        private TextView    txtvCareName;
        private TextView    txtvCareComment;
        private TextView    txtvCarePrice;

        public ViewHolder(View itemView) {
            super(itemView);

            imgvCareImg = itemView.findViewById(R.id.imgv_care_img);
            txtvCareName = itemView.findViewById(R.id.txtv_care_name);
            txtvCareComment = itemView.findViewById(R.id.txtv_care_comment);
            txtvCarePrice = itemView.findViewById(R.id.txtv_care_price);
        }

        public void bind(final CareItem item, final int nPosition, final OnCareTypeItemClickListener listener) {
            itemView.setOnClickListener(v -> listener.onClicked(item, nPosition));
        }
    }

    public void clearOptionSelected() {
        m_arrOptionSelected.clear();
        notifyDataSetChanged();
    }

    public List<CareItem> getOptionSelected() {
        // Returns the adapter's own list, not a copy, so changes a caller makes to it change which
        // rows show as selected on the next bind.
        if (m_arrOptionSelected != null) return m_arrOptionSelected;
        else return new ArrayList<>();
    }

    public void updateOptionSelected(CareItem item) {

        // Toggles by id equality: calling twice with the same item leaves the set as it was
        // before.
        if (m_arrOptionSelected.contains(item)) {
            m_arrOptionSelected.remove(item);
        } else {
            m_arrOptionSelected.add(item);
        }

        m_isAnimated = true;
        notifyDataSetChanged();
    }

    public void initAnimatedVar() {
        m_isAnimated = false;
    }

    private void setAnimation(View viewToAnimate, int position) {
        Animation animation = AnimationUtils.loadAnimation(viewToAnimate.getContext(), R.anim.rv_item_animation);
        // The delay grows by a third of 100 ms per position with integer division, so position 4
        // waits 400 / 3 = 133 ms and position 0 starts at once.
        long delay = position * 100 / 3;
        // Hidden until its delayed start so the row does not show in place before animating; the
        // Handler posts to the looper of the thread running the bind.
        viewToAnimate.setVisibility(View.INVISIBLE);
        new Handler().postDelayed(() -> {
            viewToAnimate.setVisibility(View.VISIBLE);
            viewToAnimate.startAnimation(animation);
        }, delay);
    }

    public interface OnCareTypeItemClickListener {
        void onClicked(final CareItem item, final int nPosition);
    }
}
