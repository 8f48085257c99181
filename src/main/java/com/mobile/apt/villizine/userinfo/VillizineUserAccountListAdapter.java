/*
 * Renders one card per user account in a list, showing the account's level, apartment name and
 * withdrawal status. getItem and getCount are overridden to read the list handed to the
 * constructor, and setItem replaces an entry in that same list in place. getView reuses a recycled
 * view when given one, finding its child views only on first inflation and keeping them in a
 * ViewHolder stored as the view's tag.
 */
package com.mobile.apt.villizine.userinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;

import java.util.ArrayList;

public class VillizineUserAccountListAdapter extends ArrayAdapter<VillizineUserInfo> {

    private ArrayList<VillizineUserInfo> m_arrRowitems;
    private LayoutInflater m_Inflater;
    private Context m_context;

    public VillizineUserAccountListAdapter(Context context, int textViewResourceId, ArrayList<VillizineUserInfo> rowItem)
    {
        super(context, textViewResourceId, rowItem);
        m_context = context;
        m_Inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_arrRowitems = rowItem;
    }

    /**
     * Replaces the entry in the shared list directly and sends no change notification, so a
     * visible list redraws only after notifyDataSetChanged.
     */
    public void setItem(int nIndex, VillizineUserInfo item) { m_arrRowitems.set(nIndex, item); }
    public VillizineUserInfo getItem(int position) {
        return m_arrRowitems.get(position);
    }
    public int getCount() {
        return m_arrRowitems.size();
    }
    public View getView(final int position, View view, final ViewGroup parent) {

        final VillizineUserInfo rowItem = getItem(position);
        if(rowItem == null) return null;

        VillizineUserAccountListAdapter.ViewHolder holder = null;

        if (view == null) {

            view = m_Inflater.inflate(R.layout.villizine_user_account_listitem_card, null);

            holder = new VillizineUserAccountListAdapter.ViewHolder();
            holder.imgvUserAccountIcon= (ImageView) view.findViewById(R.id.imgv_user_account_icon);
            holder.txtvUserAccountLevel = (TextView) view.findViewById(R.id.txtv_user_account_level);
            holder.txtvUserAccountAptName = (TextView) view.findViewById(R.id.txtv_user_account_aptname);
            holder.txtvUserAccountStatus = (TextView) view.findViewById(R.id.txtv_user_account_status);
            // Storing the holder as the tag lets later calls with this recycled view take the else
            // branch and skip findViewById.
            view.setTag(holder);

        } else {
            holder = (VillizineUserAccountListAdapter.ViewHolder) view.getTag();
        }

        // The level text is set only for a non-empty strUserLevel, using the account's
        // getUserLevelByString text.
        if(holder.txtvUserAccountLevel != null && rowItem.strUserLevel != null && !rowItem.strUserLevel.contentEquals(""))
        {
            holder.txtvUserAccountLevel.setText(rowItem.getUserLevelByString());
        }

        if(holder.txtvUserAccountAptName != null)
        {
            // A null or empty apartment name falls back to a "member before apartment
            // registration" message in a very light grey.
            if(rowItem.strAptName != null && !rowItem.strAptName.contentEquals(""))
            {
                holder.txtvUserAccountAptName.setText(rowItem.strAptName);
            }
            else
            {
                holder.txtvUserAccountAptName.setText("아파트 등록 전의 회원");
                holder.txtvUserAccountAptName.setTextColor(m_context.getResources().getColor(R.color.villizine_text_verylightgrey));
            }
        }

        if(holder.txtvUserAccountStatus != null && rowItem.strUserStatus != null && !rowItem.strUserStatus.contentEquals(""))
        {
            // Status "1" shows the withdrawn-account label and "0" hides the status view; any
            // other non-empty value leaves the view as it already is.
            if(rowItem.strUserStatus.contentEquals("1"))
            {
                holder.txtvUserAccountStatus.setText("(탈퇴한 계정)");
            }
            else if(rowItem.strUserStatus.contentEquals("0"))
            {
                holder.txtvUserAccountStatus.setVisibility(View.GONE);
            }
        }

        return view;

    }
    /**
     * Static, so each holder keeps references only to its card's child views and none to the
     * adapter.
     */
    private static class ViewHolder
    {
        ImageView imgvUserAccountIcon;  // 계정 아이콘
        TextView txtvUserAccountLevel;  // 사용자 종류
        TextView txtvUserAccountAptName;    // 아파트 명
        TextView txtvUserAccountStatus; // 탈퇴한 계정

    }
}
