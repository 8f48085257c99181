/*
 * Binds visit row items to list rows, showing a date range and a car number for each. It reads the
 * same ArrayList the activity fills, so getCount and getItem reflect that list directly. A
 * ViewHolder stored as the view tag spares recycled rows from looking up their TextViews again.
 */
package com.mobile.apt.villizine.parking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.DateUtility;

import java.util.ArrayList;

public class VillizineParkingCompanyVisitListAdapter extends ArrayAdapter<VillizineParkingCompanyVisitListRowItem> {

    private ArrayList<VillizineParkingCompanyVisitListRowItem> m_arrRowitems;
    private Context m_context;
    private LayoutInflater m_Inflater;

    private class ViewHolder {
        private TextView txtvVisitdate;
        private TextView txtCarNumber;
    }

    public VillizineParkingCompanyVisitListAdapter(Context context, int textViewResourceId,
                                                   ArrayList<VillizineParkingCompanyVisitListRowItem> Rowitems) {
        super(context, textViewResourceId, Rowitems);
        this.m_context = context;
        m_Inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.m_arrRowitems = Rowitems;
    }

    /**
     * setItem and deleteItem change the shared list without notifying anyone, so the caller must
     * call notifyDataSetChanged for the screen to follow.
     */
    public void setItem(int nPosition, VillizineParkingCompanyVisitListRowItem rows) {
        this.m_arrRowitems.set(nPosition, rows);
    }

    public VillizineParkingCompanyVisitListRowItem getItem(int position) {
        return m_arrRowitems.get(position);
    }

    public int getCount() {
        return m_arrRowitems.size();
    }

    public void deleteItem(int nPosition) {
        m_arrRowitems.remove(nPosition);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        VillizineParkingCompanyVisitListRowItem rowItem = m_arrRowitems.get(position);
        if (rowItem == null)
            return null;

        View view = convertView;
        if (convertView == null) {
            view = m_Inflater.inflate(R.layout.villizine_parking_company_visit_list_item, null);
            viewholder = new ViewHolder();

            viewholder.txtvVisitdate = (TextView) view.findViewById(R.id.txtv_visitdate);
            viewholder.txtCarNumber = (TextView) view.findViewById(R.id.txtv_carnumber);

            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }

        if (viewholder.txtvVisitdate != null) {
            // DateUtility reduces both dates to a month-day string before they are compared.
            String strStartDate = DateUtility.getMMDD_FromYYYYMMDDhhmmss(rowItem.getStartDate());
            String strEndDate = DateUtility.getMMDD_FromYYYYMMDDhhmmss(rowItem.getEndDate());

            // An empty field clears the text, so a recycled view shows no value from an earlier
            // row.
            if (strStartDate != null && !strStartDate.contentEquals("")) {
                String strVisitDate = null;

                // A visit that starts and ends on the same day shows one date followed by "하루";
                // otherwise the start and end go on two lines joined by "~".
                if (strStartDate.contentEquals(strEndDate))
                    strVisitDate = strStartDate + " 하루";
                else
                    strVisitDate = strStartDate + " ~\n" + strEndDate;

                viewholder.txtvVisitdate.setText(strVisitDate);
            } else {
                viewholder.txtvVisitdate.setText("");
            }
        }

        if (viewholder.txtCarNumber != null) {
            String strContent = rowItem.getCarNumber();
            // As with the date, an empty value clears the text so a recycled view does not keep an
            // earlier car number.
            if (strContent != null && !strContent.contentEquals(""))
                viewholder.txtCarNumber.setText(strContent);
            else
                viewholder.txtCarNumber.setText("");
        }

        return view;
    }

}
