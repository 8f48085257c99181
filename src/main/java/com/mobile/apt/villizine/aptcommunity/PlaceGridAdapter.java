/*
 * Grid adapter that shows one text cell per place name. Any name containing "마감" gets a grey
 * background and the rest stay white. Names enter only through setItme, which wraps each string in
 * a PlaceItem, and getView reads them back by position to build each cell.
 */
package com.mobile.apt.villizine.aptcommunity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.apt.villizine.R;

import java.util.ArrayList;

public class PlaceGridAdapter extends BaseAdapter {
    /**
     * Kept only so getView can reach the layout inflater service.
     */
    private Context m_context = null;
    private ArrayList<PlaceItem> m_arrPlace = null;
    /**
     * Holds the text view of the row most recently built by getView; each call overwrites it.
     */
    private TextView m_txtName = null;

    public PlaceGridAdapter(Context context) {
        m_context = context;
        m_arrPlace = new ArrayList<>();
    }

    @Override
    public int getCount() {
        int nCount = m_arrPlace.size();
        return nCount;
    }

    @Override
    public Object getItem(int position) {
        return m_arrPlace.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so callers get no distinct ids from this adapter.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on each call rather than filling convertView.
        View row = inflater.inflate(R.layout.simple_list_item_time, parent, false);
        m_txtName = (TextView)row.findViewById(R.id.txt_Itme);
        m_txtName.setText(m_arrPlace.get(position).getPlaceItem());
        // The same "마감" test decides whether PlaceSelect ignores a tap on this cell.
        if (m_arrPlace.get(position).getPlaceItem().contains("마감")) {
            m_txtName.setBackgroundColor(Color.rgb(234, 234, 234));
        } else {
            m_txtName.setBackgroundResource(android.R.color.white);
        }
        return row;
    }

    public void setItme(String strItem) {
        // Appends in call order, so a name's grid position equals the number of names added before
        // it.
        m_arrPlace.add(new PlaceItem(strItem));
    }

    private String getPlaceItem(int nPosition) {
        String strItem = m_arrPlace.get(nPosition).getPlaceItem();
        return strItem;
    }
}
