/*
 * Draws a two-level check list: an outer list of sections, each with a header and a nested list of
 * items built by a fresh ItemAdapter on every bind. Check, photo and comment actions go up to the
 * listener with the section and item positions. The owner then calls updateSectionList, which
 * rebinds one section or the whole list. Folding is the exception: a header tap flips the section
 * model's unfolded flag directly and redraws that section. m_strImgRoot is used only to build full
 * URLs for photos that are not local.
 */
package com.mobile.apt.villizine.defectrepair.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.defectrepair.model.DefectRepairItemModel;
import com.mobile.apt.villizine.defectrepair.model.DefectRepairSectionModel;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Check list of one defect category: a foldable header per section with its checked count, and
 * under it the section's items (check box, photo slot, comment). Every change is only reported to
 * the listener; the owner's view model keeps the list and hands it back through updateSectionList.
 */
public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {

    /**
     * Replaced as a whole by updateSectionList. getItemCount reads its size, so it must not be
     * null.
     */
    private List<DefectRepairSectionModel> m_listSection;
    /**
     * Root joined to server image paths through StringUtility.getFullImageURL. Local photos never
     * use it.
     */
    private String m_strImgRoot;
    private OnSectionListener m_listener;

    public interface OnSectionListener {
        /**
         * isEmpty is true when the item had no image URL at bind time.
         */
        void onAlbumClick(int nSectionPosition, int nItemPosition, boolean isEmpty);

        void onCommentChange(int nSectionPosition, int nItemPosition, String strComment);

        void onCheckedChange(int nSectionPosition, int nItemPosition, boolean isChecked);
    }

    public SectionAdapter(ArrayList<DefectRepairSectionModel> listSection, String strImgRoot, OnSectionListener listener) {
        m_listSection = listSection;
        m_strImgRoot = strImgRoot;
        m_listener = listener;
    }

    /**
     * A section position below 0 redraws the whole list (a new list from the server); otherwise
     * only the section holding the changed item is redrawn.
     */
    public void updateSectionList(List<DefectRepairSectionModel> listSection, int nSectionPosition, int nItemPosition) {
        m_listSection = listSection;
        // For example, updateSectionList(list, -1, -1) rebinds every section, while
        // updateSectionList(list, 2, 0) rebinds only section 2 and its nested items.
        if (nSectionPosition < 0) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(nSectionPosition);
        }
    }

    @NonNull
    @Override
    public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int nViewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.defect_repair_section_box, parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SectionViewHolder holder, int nPosition) {
        DefectRepairSectionModel section = m_listSection.get(nPosition);

        // The checked count is worked out from the items on each bind, so the header matches after
        // any rebind. For example, three checked items and a getMaxCount() of 5 show "3/5".
        int nChecked = 0;
        for (DefectRepairItemModel item : section.getListItem()) {
            if (item.isChecked()) nChecked++;
        }
        holder.txtvSectionName.setText(section.getSectionName());
        holder.txtvSectionCount.setText(nChecked + "/" + section.getMaxCount());

        // A new ItemAdapter per bind makes the nested list show the current items after each
        // notifyItemChanged. It carries the position of the section being bound.
        holder.rvItem.setAdapter(new ItemAdapter(section.getListItem(), nPosition));
        // A folded section hides its nested list with GONE, so the list takes no space. The arrow
        // turns 180 degrees while the section is open.
        holder.rvItem.setVisibility(section.isUnfolded() ? View.VISIBLE : View.GONE);
        holder.imgvUnfold.setRotation(section.isUnfolded() ? 180 : 0);

        // The flag is stored in the section model, so it survives rebinding and recycling. It is
        // the only model change the adapter makes itself.
        holder.lySectionHeader.setOnClickListener(v -> {
            section.setUnfolded(!section.isUnfolded());
            notifyItemChanged(nPosition);
        });
    }

    @Override
    public int getItemCount() {
        return m_listSection.size();
    }

    class SectionViewHolder extends RecyclerView.ViewHolder {
        private View lySectionHeader;
        private TextView txtvSectionName;
        private TextView txtvSectionCount;
        private ImageView imgvUnfold;
        private RecyclerView rvItem;

        public SectionViewHolder(@NonNull View containerView) {
            super(containerView);
            lySectionHeader = containerView.findViewById(R.id.ly_section_header);
            txtvSectionName = containerView.findViewById(R.id.txtv_section_name);
            txtvSectionCount = containerView.findViewById(R.id.txtv_section_count);
            imgvUnfold = containerView.findViewById(R.id.imgv_unfold);
            rvItem = containerView.findViewById(R.id.rv_item);
            // Set once per holder. With nested scrolling off, the outer list does all the
            // scrolling.
            rvItem.setLayoutManager(new LinearLayoutManager(containerView.getContext()));
            rvItem.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Items of one section. An item outside the inspection period (isEnable false) is shown read
     * only; the photo slot and the comment appear only where the item allows them.
     */
    class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
        private List<DefectRepairItemModel> m_listItem;
        /**
         * Sent back with every listener call so the owner can find the item by section and item
         * position.
         */
        private int m_nSectionPosition;

        ItemAdapter(List<DefectRepairItemModel> listItem, int nSectionPosition) {
            m_listItem = listItem;
            m_nSectionPosition = nSectionPosition;
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int nViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.defect_repair_item_box, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int nPosition) {
            DefectRepairItemModel item = m_listItem.get(nPosition);
            boolean isEnable = item.isEnable();

            // The old listener must come off before setChecked. Otherwise, filling a recycled box
            // with this item's state would fire onCheckedChange for the item bound before it.
            holder.chbItem.setOnCheckedChangeListener(null);
            holder.chbItem.setText(item.getItemName());
            holder.chbItem.setChecked(item.isChecked());
            // A disabled box still shows its checked state, but the user cannot toggle it.
            holder.chbItem.setEnabled(isEnable);
            holder.chbItem.setOnCheckedChangeListener((buttonView, isChecked) ->
                    m_listener.onCheckedChange(m_nSectionPosition, nPosition, isChecked));

            if (item.isEnableImage()) {
                holder.imgvItemImage.setVisibility(View.VISIBLE);
                // A null or empty URL counts as no photo and shows the placeholder icon.
                boolean isEmpty = item.getImageUrl() == null || item.getImageUrl().contentEquals("");
                if (isEmpty) {
                    holder.imgvItemImage.setImageResource(R.drawable.icon_init);
                } else if (item.getImageSourceType() == DefectRepairItemModel.SOURCE_TYPE_LOCAL) {
                    Glide.with(holder.itemView.getContext()).load(item.getImageUrl()).centerCrop().into(holder.imgvItemImage);
                } else {
                    Glide.with(holder.itemView.getContext()).load(StringUtility.getFullImageURL(m_strImgRoot, item.getImageUrl())).centerCrop().into(holder.imgvItemImage);
                }
                // A null listener clears any handler left by an earlier bind of this recycled
                // view, so the photo of a read-only item does nothing when tapped.
                holder.imgvItemImage.setOnClickListener(isEnable ? v -> m_listener.onAlbumClick(m_nSectionPosition, nPosition, isEmpty) : null);
            } else {
                holder.imgvItemImage.setVisibility(View.GONE);
            }

            // The previous watcher is removed before setText below. Otherwise, filling the field
            // would report this item's text to the watcher of the item bound before.
            if (holder.textWatcher != null)
                holder.edtComment.removeTextChangedListener(holder.textWatcher);
            if (item.isEnableComment()) {
                holder.edtComment.setVisibility(View.VISIBLE);
                holder.edtComment.setText(item.getComment());
                holder.edtComment.setEnabled(isEnable);
                // A new watcher per bind captures this item's positions. afterTextChanged fires
                // after every edit, so the listener gets one call per change.
                holder.textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        m_listener.onCommentChange(m_nSectionPosition, nPosition, s.toString());
                    }
                };
                holder.edtComment.addTextChangedListener(holder.textWatcher);
            } else {
                // The watcher was already removed above, so a hidden field reports nothing.
                holder.edtComment.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return m_listItem.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            private CheckBox chbItem;
            private ImageView imgvItemImage;
            private EditText edtComment;
            /**
             * Kept on the holder only so the next bind can remove it.
             */
            private TextWatcher textWatcher;

            public ItemViewHolder(@NonNull View containerView) {
                super(containerView);
                chbItem = containerView.findViewById(R.id.chb_item);
                imgvItemImage = containerView.findViewById(R.id.imgv_item_image);
                edtComment = containerView.findViewById(R.id.edt_comment);
            }
        }
    }
}
