/*
 * Supplies ListView rows that show shopping mall products with their hit counts. getView inflates
 * a row layout and fills in the product name and a hit count, formatted by
 * StringUtility.getNumberPattern with a fixed unit suffix. The two-argument constructor keeps the
 * caller's list itself, so a caller that changes that list must call notifyDataSetChanged to
 * redraw.
 */
package com.mobile.apt.villizine.shoppingmall.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.shoppingmall.model.VillizineShoppingMallRowItem;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.ArrayList;

public class ShoppingMallHitCountAdapter extends BaseAdapter {

    private Context m_context;
    private TextView m_txtProductTitle,m_txtProductId,m_txtProductHitCount;
    private ArrayList<VillizineShoppingMallRowItem> m_RowItem;

    public ShoppingMallHitCountAdapter(Context c) {
        super();
        m_context = c;
        m_RowItem = new ArrayList<VillizineShoppingMallRowItem>();
    }

    /**
     * Stores the given list by reference, not as a copy. The hit-count screen relies on this: it
     * clears and fills its own list, then notifies this adapter.
     */
    public ShoppingMallHitCountAdapter(Context c, ArrayList<VillizineShoppingMallRowItem> Item) {
        super();
        m_context = c;
        m_RowItem = Item;
    }


    @Override
    public int getCount() {
        return m_RowItem.size();
    }

    @Override
    public Object getItem(int position) {
        return m_RowItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void addItem(VillizineShoppingMallRowItem item)
    {
        m_RowItem.add(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A fresh row view is inflated on every call and convertView is left unused, so the
        // text-view fields only ever hold the views of the row built last.
        LayoutInflater inf = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inf.inflate(R.layout.shoppingmall_hit_count_item, parent, false);

        m_txtProductTitle = view.findViewById(R.id.txt_product_title);
        m_txtProductTitle.setText(m_RowItem.get(position).getProductName());

        m_txtProductHitCount = view.findViewById(R.id.txt_product_hit_count);
        m_txtProductHitCount.setText(StringUtility.getNumberPattern(m_context,m_RowItem.get(position).getProductHitCount()) + "건");

        return view;
    }

}
