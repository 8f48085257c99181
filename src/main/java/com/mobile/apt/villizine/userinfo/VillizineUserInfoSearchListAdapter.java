/*
 * Binds each search result row to a card view, filling five text fields from the row item and
 * reusing recycled views through a ViewHolder kept in the view's tag.
 */
package com.mobile.apt.villizine.userinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.apt.villizine.R;

import java.util.ArrayList;

/**
 * 회원 검색 리스트 Adapter
 */
public class VillizineUserInfoSearchListAdapter extends ArrayAdapter<VillizineUserInfoSearchListRowItem> {
    private Context     m_context;
    /**
     * The same list the activity fills and clears; getView reads rows from it directly, so it must
     * stay the list passed to the superclass.
     */
    private ArrayList<VillizineUserInfoSearchListRowItem>    m_arrUserInfo;

    public VillizineUserInfoSearchListAdapter(Context context, int resId, ArrayList<VillizineUserInfoSearchListRowItem> arrUserInfo) {
        super(context, resId, arrUserInfo);

        m_context = context;
        m_arrUserInfo = arrUserInfo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder vh;

        // ListView removes its header offset before calling getView, so position indexes
        // m_arrUserInfo directly.
        final VillizineUserInfoSearchListRowItem item = m_arrUserInfo.get(position);

        if(v == null) {
            // Inflated with no parent, so the card root's layout params are not resolved against
            // the list.
            v = View.inflate(m_context, R.layout.villizine_userinfo_search_listitem_card, null);

            vh = new ViewHolder();
            vh.txtvAptCode = (TextView)v.findViewById(R.id.txtv_aptcode);
            vh.txtvAptName = (TextView)v.findViewById(R.id.txtv_aptname);
            vh.txtvUserId = (TextView)v.findViewById(R.id.txtv_userid);
            vh.txtvUserNick = (TextView)v.findViewById(R.id.txtv_usernick);
            vh.txtvUserGrade = (TextView)v.findViewById(R.id.txtv_usergrade);

            // Keeping the five lookups in the tag lets recycled views skip findViewById.
            v.setTag(vh);
        } else {
            vh = (ViewHolder)v.getTag();
        }

        // With a null item, a recycled view keeps showing the texts of the row that used it
        // before.
        if(item != null) {
            vh.txtvAptCode.setText(item.m_strAptCode);
            vh.txtvAptName.setText(item.m_strAptName);
            vh.txtvUserId.setText(item.m_strUserID);
            vh.txtvUserNick.setText(item.m_strUserNick);
            vh.txtvUserGrade.setText(item.m_strUserGrade);
        }

        return v;
    }

    private static class ViewHolder {
        TextView txtvAptCode = null;
        TextView txtvAptName = null;
        TextView txtvUserId = null;
        TextView txtvUserNick = null;
        TextView txtvUserGrade = null;
    }
}
