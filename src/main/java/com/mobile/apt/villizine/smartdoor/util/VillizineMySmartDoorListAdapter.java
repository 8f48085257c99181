/*
 * Binds each issued visitor pass to a recycled row. The address is joined from apartment name,
 * dong and ho, the valid period is built from the start and end timestamps, and the delete button
 * is wired to the owner's listener. Rows are read straight from the list the owner passed in, so
 * getCount and getView follow whatever that list holds when the list view asks.
 */
package com.mobile.apt.villizine.smartdoor.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.smartdoor.model.VillizineSmartDoorListRowItem;
import com.mobile.apt.villizine.util.DateUtility;

import java.util.ArrayList;

/**
 * List adapter for the visitor passes I issued: address, valid dates and a delete button. The
 * delete button carries its row position under the my_smart_door_position tag key and reports
 * clicks to the listener handed in by the owner.
 */
public class VillizineMySmartDoorListAdapter extends ArrayAdapter<VillizineSmartDoorListRowItem> {
    private Context m_context;
    private int m_nResource;
    private ArrayList<VillizineSmartDoorListRowItem> arrRowitems = new ArrayList<>();
    private LayoutInflater m_Inflater;
    /**
     * Shared by every row's delete button; the listener can tell rows apart only by the position
     * tag set in getView.
     */
    private View.OnClickListener m_onClickListener;

    public VillizineMySmartDoorListAdapter(Context context, int resource, ArrayList<VillizineSmartDoorListRowItem> Rowitems, View.OnClickListener onClickListener) {
        super(context, resource, Rowitems);
        this.m_context = context;
        this.m_nResource = resource;
        // The caller's list is kept by reference; the owner fills it and calls notifyDataSetChanged.
        this.arrRowitems = Rowitems;
        this.m_onClickListener = onClickListener;
        m_Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Counts the shared list itself, so rows the owner adds show up after notifyDataSetChanged
        // without being handed to the adapter again.
        return arrRowitems.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final VillizineSmartDoorListRowItem rowItem = arrRowitems.get(position);

        ViewHolder holder;
        // A new row is inflated and its views are looked up once into a ViewHolder kept in the
        // view's tag; recycled rows take the holder back instead of searching again.
        if (convertView == null) {
            convertView = m_Inflater.inflate(m_nResource, null);
            holder = new ViewHolder();

            holder.txt_aptName = convertView.findViewById(R.id.txt_aptName);
            holder.txt_date = convertView.findViewById(R.id.txt_date);
            holder.btn_delete = convertView.findViewById(R.id.btn_delete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each part is added only when it is non-empty. With name "A", dong "101" and ho "1203"
        // the text is "A 101동1203호", and a row with only a ho shows just "1203호".
        if (holder.txt_aptName != null) {
            String strName = "";
            if (rowItem.getAptName() != null && !rowItem.getAptName().contentEquals("")) {
                strName += rowItem.getAptName() + " ";
            }
            if (rowItem.getAptDong() != null && !rowItem.getAptDong().contentEquals("")) {
                strName += rowItem.getAptDong() + "동";
            }
            if (rowItem.getAptHo() != null && !rowItem.getAptHo().contentEquals("")) {
                strName += rowItem.getAptHo() + "호";
            }
            holder.txt_aptName.setText(strName);
        }

        if (holder.txt_date != null) {
            String strDate = DateUtility.getYYYYMMDD_FromYYYYMMDDhhmmss(rowItem.getStartDate()) + " ~ ";
            // This end timestamp means the pass has no end date.
            if (rowItem.getEndDate().contentEquals("99991231235959")) {
                strDate += "제한없음";
            } else {
                strDate += DateUtility.getYYYYMMDD_FromYYYYMMDDhhmmss(rowItem.getEndDate());
            }
            holder.txt_date.setText(strDate);
        }

        if (holder.btn_delete != null) {
            // The position is set on every bind because a recycled button would otherwise still
            // carry the position of the row it showed before.
            holder.btn_delete.setTag(R.string.my_smart_door_position, position);
            holder.btn_delete.setOnClickListener(m_onClickListener);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView txt_aptName, txt_date;
        private View btn_delete;
    }
}
