/*
 * Shows pet previews in a RecyclerView, each row with a round image, a name, a check box and a
 * detail button, and passes check changes and detail taps to a listener. The adapter keeps its own
 * list, filled by the constructor and refilled by updateList. onBindViewHolder reads the item at
 * the position, loads its image with Glide, and hands the pet uid, position, selected flag and
 * listener to ViewHolder.bind, which rewires the row's controls. The row background comes from the
 * item's selected flag. updateList does not notify the RecyclerView, so the caller must do so
 * after changing the data.
 */
package com.mobile.apt.villizine.pefam.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.pefam.model.PetPreview;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.ArrayList;
import java.util.List;

public class PetPreviewAdapter extends RecyclerView.Adapter<PetPreviewAdapter.ViewHolder>{
    /**
     * Both callbacks get the pet uid and the adapter position captured when the row was last
     * bound.
     */
    public interface OnPetPreviewCheckedChangeListener{
        void onCheckedChange(boolean bIsChecked, String strUid, int nPosition);
        void onDetailClick(String strUid, int nPosition);
    }

    /**
     * Leaves the list null, so getItemCount returns 0, isAdapterAvailable returns false and
     * updateList does nothing.
     */
    public PetPreviewAdapter() {
    }

    /**
     * Copies the given entries into a new ArrayList, so later adding or removing on the caller's
     * list does not change the adapter; the PetPreview objects themselves are shared.
     */
    public PetPreviewAdapter(List<PetPreview> list, String strIMGROOT, OnPetPreviewCheckedChangeListener listener) {
        this.m_strIMGROOT = strIMGROOT;
        if (m_list == null){
            m_list = new ArrayList<>();
        }
        if (list != null){
            this.m_list.addAll(list);
        }
        if (listener != null){
            this.m_listener = listener;
        }
    }
    private String m_strIMGROOT;
    private List<PetPreview> m_list;
    private OnPetPreviewCheckedChangeListener m_listener;

    /**
     * False only when the no-argument constructor was used, because the other constructor always
     * creates the list.
     */
    public boolean isAdapterAvailable() {
        return this.m_list != null;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pefam_item_petpreview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final PetPreview petPreview = m_list.get(position);
        // A URL that already contains the image root is loaded as it is; any other value is
        // treated as a path and joined to the root.
        if (petPreview.getImgUrl().contains(m_strIMGROOT)){
            Glide.with(holder.itemView)
                    .load(petPreview.getImgUrl())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.getImvPetPreview());
        }else{
            Glide.with(holder.itemView)
                    .load(StringUtility.getFullImageURL(m_strIMGROOT, petPreview.getImgUrl()))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.getImvPetPreview());
        }
        holder.getTxtvPetName().setText(petPreview.getPetName());
        holder.bind(petPreview.getPetUid(), position, petPreview.isSelected(), m_listener);

        // The background follows the model's isSelected, not the check box, so ticking the box
        // changes the background only after the row is bound again.
        if (petPreview.isSelected()){
            holder.getContainer().setBackground(holder.itemView.getResources().getDrawable(R.drawable.btn_borderskybluepefam_rounding));
        }else{
            holder.getContainer().setBackground(holder.itemView.getResources().getDrawable(R.drawable.villizine_white_box_gray300_stroke));
        }
    }

    @Override
    public int getItemCount() {
        if (m_list != null){
            return this.m_list.size();
        }else{
            return 0;
        }
    }

    /**
     * Replaces the contents in place and keeps the same list object; nothing happens if either
     * list is null.
     */
    public void updateList(List<PetPreview> list) {
        if (this.m_list != null && list != null){
            m_list.clear();
            m_list.addAll(list);
        }
    }


    /**
     * Looks up the row's views once, when the holder is created, and keeps them for reuse on every
     * bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout m_container;
        private ImageView m_imvPetPreview;
        private TextView m_txtvPetName;
        private CheckBox m_chbSelectPet;
        private Button m_btnDetail;

        public ConstraintLayout getContainer() {
            return m_container;
        }

        public ImageView getImvPetPreview() {
            return m_imvPetPreview;
        }

        public TextView getTxtvPetName() {
            return m_txtvPetName;
        }


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            m_container = itemView.findViewById(R.id.container);
            m_imvPetPreview = itemView.findViewById(R.id.imv_petpreview);
            m_txtvPetName = itemView.findViewById(R.id.txtv_petname);
            m_chbSelectPet = itemView.findViewById(R.id.chb_select_pet);
            m_btnDetail = itemView.findViewById(R.id.btn_detail);
        }

        public void bind(final String strPetId, final int nPosition, final boolean bIsSelected, final OnPetPreviewCheckedChangeListener listener){
            // A recycled holder still carries the listener from its previous item, so it is
            // removed before setChecked; otherwise setting the state would fire a callback with
            // the old uid and position.
            m_chbSelectPet.setOnCheckedChangeListener(null);
            m_chbSelectPet.setChecked(bIsSelected);
            m_chbSelectPet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    listener.onCheckedChange(isChecked, strPetId, nPosition);
                }
            });
            m_btnDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDetailClick(strPetId, nPosition);
                }
            });
        }
    }
}
