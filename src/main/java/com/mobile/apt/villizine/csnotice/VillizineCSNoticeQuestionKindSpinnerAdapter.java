/*
 * Feeds a spinner with question kinds, one entry per VillizineCSNoticeInfo, showing each item's
 * kind label. getView inflates a single-text dropdown layout, keeps its TextView in a ViewHolder
 * tag and sets it to QuestionKind.getComment of the item's kind. getDropDownView reuses getView,
 * so the closed spinner and the open list render the same way. getItem and getCount read the list
 * kept in the constructor, which is also the superclass's list.
 */
package com.mobile.apt.villizine.csnotice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;

import java.util.ArrayList;

public class VillizineCSNoticeQuestionKindSpinnerAdapter extends ArrayAdapter<VillizineCSNoticeInfo> {
    private Context m_context = null;
    private LayoutInflater m_Inflater = null;
    private ArrayList<VillizineCSNoticeInfo> m_arrRowitems = null;


    private static class ViewHolder {
        LinearLayout lyFileInfo;
        TextView txtvSubject;
        TextView txtvContents;
        TextView txtvAptName;
        TextView txtvFileCount;


        LinearLayout lyReplyInfo;
        TextView txtvReplyCount;

        ImageView imgvThumb;
        TextView txtvDate;
        TextView txtvHitCount;
        TextView txtvDayOfWeek;
    }

    public VillizineCSNoticeQuestionKindSpinnerAdapter(Context context, int layoutResourceId, ArrayList<VillizineCSNoticeInfo> arrItems) {
        super(context, layoutResourceId, arrItems);
        this.m_context = context;
        this.m_Inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.m_arrRowitems = arrItems;
    }

    /**
     * Replaces an entry in place without notifying the adapter; the spinner shows the change only
     * after notifyDataSetChanged or a later rebind.
     */
    public void setItem(int nPosition, VillizineCSNoticeInfo rowItem) {
        m_arrRowitems.set(nPosition, rowItem);
    }

    @Override
    public VillizineCSNoticeInfo getItem(int nPosition) {
        return m_arrRowitems.get(nPosition);
    }

    /**
     * Count tracks the shared list's size at each call, so getItem positions run from 0 to that
     * size minus 1.
     */
    @Override
    public int getCount() {
        return m_arrRowitems.size();
    }

    @Override
    public View getView(int nPosition, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        VillizineCSNoticeInfo rowItem = getItem(nPosition);

        if (rowItem == null) {
            return null;
        }

        // Only txtvAptName is looked up; it shows the row's question kind. The other holder fields
        // stay null.
        if (convertView == null) {
            convertView = m_Inflater.inflate(R.layout.layout_spinner_textview_dropdown, null);

            viewHolder = new ViewHolder();
            viewHolder.txtvAptName = (TextView) convertView.findViewById(R.id.txtv_aptname);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every bind overwrites the label, so a recycled view always shows the current item's
        // kind.
        viewHolder.txtvAptName.setText(QuestionKind.getComment(rowItem.getQuestionKind()));

        return convertView;
    }

    @Override
    public View getDropDownView(int nPosition, View convertView, ViewGroup parent) {
        return getView(nPosition, convertView, parent);
    }
}
