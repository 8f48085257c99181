/*
 * Binds housing-fair rows to recycled card views, using a ViewHolder kept in each view's tag, and
 * loads each row image through the shared ImageLoader. The list passed to the constructor is the
 * same object this adapter reads and setItem writes, so the caller and the adapter share it.
 */
package com.mobile.apt.villizine.housingfair;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Card list of housing-fair items. The bookmark button of each row carries the row position as
 * tag R.string.housingfair_bookmark_list_position and reports taps to the given listener.
 */
public class VillizineHousingFaitListAdapter extends ArrayAdapter<VillizineHousingFairListRowItem> {

    private LayoutInflater m_Inflater;
    private int m_nLayoutId;
    /**
     * Same list instance that was given to the constructor and to ArrayAdapter; getItem and
     * getCount read it directly.
     */
    private ArrayList<VillizineHousingFairListRowItem> m_arrRowitems;
    private View.OnClickListener m_onBookMarkClickListener;
    private ImageLoader m_ImageLoader;
    private DisplayImageOptions m_DisplayOptions;

    private static class ViewHolder {
        ImageView imgvItem;
        TextView txtvSubject;
        TextView txtvPrice;
        TextView txtvPeriod;
        TextView txtvLocation;
        TextView txtvHitCount;
        TextView txtvBookMarkCount;
        ImageView imgvBookMark;
    }

    public VillizineHousingFaitListAdapter(Context context, int resourceId, ArrayList<VillizineHousingFairListRowItem> items, View.OnClickListener onBookMarkClickListener) {
        super(context, resourceId, items);
        m_Inflater = LayoutInflater.from(context);
        m_nLayoutId = resourceId;
        m_arrRowitems = items;
        m_onBookMarkClickListener = onBookMarkClickListener;
        m_ImageLoader = ImageLoader.getInstance();
        // The application context is cast to GlobalApplication, so this constructor throws
        // ClassCastException if the app's Application class is anything else.
        m_DisplayOptions = ((GlobalApplication) context.getApplicationContext()).getDisplayImageOptionsForListView();
    }

    /**
     * Replaces the row in place; the caller refreshes the list.
     */
    public void setItem(int nIndex, VillizineHousingFairListRowItem rowItem) {
        // An index outside 0..size-1 throws IndexOutOfBoundsException. Nothing is redrawn until
        // notifyDataSetChanged is called.
        m_arrRowitems.set(nIndex, rowItem);
    }

    @Override
    public VillizineHousingFairListRowItem getItem(int position) {
        return m_arrRowitems.get(position);
    }

    @Override
    public int getCount() {
        return m_arrRowitems.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated and its children are looked up once. A recycled view gets its
        // holder back from the tag, so findViewById runs only on inflation.
        if (convertView == null) {
            convertView = m_Inflater.inflate(m_nLayoutId, parent, false);
            holder = new ViewHolder();
            holder.imgvItem = convertView.findViewById(R.id.imgv_housingfair_item);
            holder.txtvSubject = convertView.findViewById(R.id.txtv_housingfair_subject);
            holder.txtvPrice = convertView.findViewById(R.id.txtv_housingfair_price);
            holder.txtvPeriod = convertView.findViewById(R.id.txtv_housingfair_period);
            holder.txtvLocation = convertView.findViewById(R.id.txtv_housingfair_location);
            holder.txtvHitCount = convertView.findViewById(R.id.txtv_housingfair_hitcount);
            holder.txtvBookMarkCount = convertView.findViewById(R.id.txtv_housingfair_bookmarkcount);
            holder.imgvBookMark = convertView.findViewById(R.id.img_bookmark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VillizineHousingFairListRowItem rowItem = getItem(position);

        // Every field is set on each bind, because a recycled view still shows the values of the
        // row it last held.
        holder.txtvSubject.setText(rowItem.getStrSubject());
        holder.txtvPrice.setText(rowItem.getStrPrice());
        holder.txtvPeriod.setText(rowItem.getStrPeriod());
        holder.txtvLocation.setText(rowItem.getStrLocation());
        holder.txtvHitCount.setText("조회 " + rowItem.getStrHitCount());
        holder.txtvBookMarkCount.setText(rowItem.getStrBookMarkCount());
        m_ImageLoader.displayImage(rowItem.getStrImageURL(), holder.imgvItem, m_DisplayOptions);

        // The icon is picked from the row's flag on every bind, so changing the flag and
        // refreshing the list is enough to redraw it.
        holder.imgvBookMark.setImageResource(rowItem.getbBookMarkon() ? R.drawable.icon_bookmark_y : R.drawable.icon_bookmark_n);
        // The keyed setTag keeps the position apart from any plain tag. It is rewritten on every
        // bind, so a button recycled from row 2 to row 7 reports 7.
        holder.imgvBookMark.setTag(R.string.housingfair_bookmark_list_position, position);
        holder.imgvBookMark.setOnClickListener(m_onBookMarkClickListener);

        return convertView;
    }
}
