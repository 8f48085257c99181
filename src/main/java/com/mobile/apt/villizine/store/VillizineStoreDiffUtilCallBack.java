/*
 * Tells DiffUtil how the store list changed after a refresh, so a RecyclerView adapter can update
 * only the affected rows. DiffUtil first pairs rows with areItemsTheSame, then asks
 * areContentsTheSame only for paired rows to decide whether a row must be rebound.
 */
package com.mobile.apt.villizine.store;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;

/**
 * Compares the store list before and after a refresh: rows are the same item when the store id
 * matches, and unchanged when the shown values (subject, prices, image, status, hits) match too.
 */
public class VillizineStoreDiffUtilCallBack extends DiffUtil.Callback {

    private final ArrayList<VillizineStoreListRowItem> m_arrNewList;
    private final ArrayList<VillizineStoreListRowItem> m_arrOldList;

    /**
     * The new list comes first and the old list second; swapping them makes every insertion look
     * like a removal.
     */
    public VillizineStoreDiffUtilCallBack(ArrayList<VillizineStoreListRowItem> arrNewList, ArrayList<VillizineStoreListRowItem> arrOldList) {
        m_arrNewList = arrNewList;
        m_arrOldList = arrOldList;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty, so DiffUtil asks for no positions in it.
        return m_arrOldList == null ? 0 : m_arrOldList.size();
    }

    @Override
    public int getNewListSize() {
        return m_arrNewList == null ? 0 : m_arrNewList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // TextUtils.equals treats two null ids as equal, so rows without a store id pair up with
        // each other.
        return TextUtils.equals(m_arrOldList.get(oldItemPosition).getStoreId(), m_arrNewList.get(newItemPosition).getStoreId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        VillizineStoreListRowItem oldItem = m_arrOldList.get(oldItemPosition);
        VillizineStoreListRowItem newItem = m_arrNewList.get(newItemPosition);

        // Any difference in these fields makes DiffUtil rebind the row; a field left out here
        // would not refresh on screen when only that field changed.
        return TextUtils.equals(oldItem.getSubject(), newItem.getSubject())
                && TextUtils.equals(oldItem.getPrice(), newItem.getPrice())
                && TextUtils.equals(oldItem.getBasicPrice(), newItem.getBasicPrice())
                && TextUtils.equals(oldItem.getDisCount(), newItem.getDisCount())
                && TextUtils.equals(oldItem.getImageURL(), newItem.getImageURL())
                && TextUtils.equals(oldItem.getEndStatus(), newItem.getEndStatus())
                && TextUtils.equals(oldItem.getOpenStatus(), newItem.getOpenStatus())
                && TextUtils.equals(oldItem.getShipOption(), newItem.getShipOption())
                && TextUtils.equals(oldItem.getHitCount(), newItem.getHitCount());
    }
}
