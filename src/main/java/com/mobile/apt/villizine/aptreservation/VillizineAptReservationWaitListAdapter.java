/*
 * Feeds waiting-reservation rows into a list view, one row layout per item. getView reuses
 * recycled row views through a ViewHolder kept in the view tag, and fills the apartment name,
 * moving date and time text from the item. It also points every delete button at the one listener
 * passed in, tagging each button with its row position. The backing list is the caller's own list,
 * shared by reference with ArrayAdapter, so count and item lookups always reflect its current
 * contents.
 */
package com.mobile.apt.villizine.aptreservation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.DateUtility;

import java.util.ArrayList;

public class VillizineAptReservationWaitListAdapter extends ArrayAdapter<VillizineAptReservationWaitRowItem> {

    private Context m_context;
    private LayoutInflater m_Inflater;
    /**
     * Same list object that is given to super, so getCount and getItem read it directly and
     * setItem writes into it.
     */
    private ArrayList<VillizineAptReservationWaitRowItem> m_arrRowitems;
    /**
     * One listener serves every row's delete button; it tells rows apart by the position tag set
     * in getView.
     */
    private View.OnClickListener m_OnClick = null;

    public VillizineAptReservationWaitListAdapter(Context context, int viewResourceId, ArrayList<VillizineAptReservationWaitRowItem> items, View.OnClickListener OnClick)
    {
        super(context, viewResourceId, items);
        this.m_context  = context;
        this.m_Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.m_arrRowitems = items;
        this.m_OnClick = OnClick;
    }

    /**
     * Replaces the entry in the shared list without calling notifyDataSetChanged, so the caller
     * has to trigger the redraw.
     */
    public void setItem(int position, VillizineAptReservationWaitRowItem rowItem)
    {
        m_arrRowitems.set(position, rowItem);
    }

    @Override
    public int getCount()
    {
        return m_arrRowitems.size();
    }

    @Override
    public VillizineAptReservationWaitRowItem getItem(int position)
    {
        return m_arrRowitems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;

        // get throws IndexOutOfBoundsException when position is outside the list.
        VillizineAptReservationWaitRowItem  rowItem = m_arrRowitems.get(position);

        if (rowItem == null) {
            return null;
        }

        if (convertView == null) {
            convertView = m_Inflater.inflate(R.layout.villizine_reservation_wait_item, null);
            viewHolder = new ViewHolder();

            viewHolder.mlyWaitItem = (LinearLayout) convertView.findViewById(R.id.ly_waitItem);
            viewHolder.mAptName = (TextView)convertView.findViewById(R.id.txt_aptName);
            viewHolder.mAptDong = (TextView)convertView.findViewById(R.id.txt_dong);
            viewHolder.mWaitDate = (TextView)convertView.findViewById(R.id.txt_waitDate);
            viewHolder.mWaitTime = (TextView)convertView.findViewById(R.id.txt_waitTime);
            viewHolder.mBtnDelete = (Button) convertView.findViewById(R.id.btn_delete);

            // The holder rides on the view's tag, so a recycled view skips the findViewById
            // lookups and takes the else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        if (rowItem == null) {
            viewHolder.mlyWaitItem.setVisibility(View.GONE);
        }
        else{
            viewHolder.mlyWaitItem.setVisibility(View.VISIBLE);
        }

        // Empty or null values clear the text, so a recycled row does not keep the text of the
        // item it last showed.
        if (viewHolder.mAptName != null) {
            String strAptName = rowItem.getStrReservationAptName();
            if (strAptName != null && !strAptName.contentEquals("")) {
                viewHolder.mAptName.setText(strAptName);
            } else {
                viewHolder.mAptName.setText("");
            }
        }
        if (viewHolder.mWaitDate != null) {
            String strMovingDate = rowItem.getStrMovingDate();
            if (strMovingDate != null && !strMovingDate.contentEquals("")) {
                // The next statement drops the last three characters of this result, so the result
                // must be at least three characters long or substring throws.
                String strReDate = DateUtility.getDayofweek_FromYYYYMMDDhh(strMovingDate);
                //요일 표시값 제거(달, 일 변환)
                strReDate = strReDate.substring(0, strReDate.length() -3);
                // Strips leading zeros but keeps a final one: "007" becomes "7" and "000" becomes
                // "0".
                strReDate = strReDate.replaceFirst("^0+(?!$)", "");
                viewHolder.mWaitDate.setText(strReDate);
            } else {
                viewHolder.mWaitDate.setText("");
            }
        }
        if (viewHolder.mWaitTime != null) {
            String strTimeTitle = rowItem.getStrTimeTitle();
            String strTimeId = rowItem.getStrTimeId();
            // Both time fields must be non-empty. With time id "2", the text reads "2타임 ( ", then
            // the converted title, then " )".
            if (strTimeTitle != null && !strTimeTitle.contentEquals("") && strTimeId != null && !strTimeId.contentEquals("")) {
                viewHolder.mWaitTime.setText(strTimeId + "타임" + " ( " + DateUtility.getEasyhh_Fromhh(strTimeTitle) + " )");
            } else {
                viewHolder.mWaitTime.setText("");
            }
        }

        //취소버튼
        viewHolder.mBtnDelete.setOnClickListener(m_OnClick);
        // Set on every bind, not only at inflate, because a recycled button would otherwise still
        // carry the old row's position. The key is a resource id, as keyed setTag requires, and
        // the listener reads the position back with the same key.
        viewHolder.mBtnDelete.setTag(R.string.my_reservation_wait_position,position);

        return convertView;
    }

    /**
     * Caches a row's child views; it is created once per inflated view and kept in that view's
     * tag.
     */
    private static class ViewHolder {

        private LinearLayout mlyWaitItem;
        private TextView mAptName;
        private TextView mAptDong;
        private TextView mWaitDate;;
        private TextView mWaitTime;
        private Button mBtnDelete;
    }
}
