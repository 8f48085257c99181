/*
 * Renders configured door entries as cards with three lines: location, device signal settings, and
 * who changed it and when. The constructor stores the list it also passes to ArrayAdapter, so
 * setItem, getItem and getCount all work on one backing list. getView reuses recycled card views
 * through a ViewHolder kept in each view's tag.
 */
package com.mobile.apt.villizine.smartdoor.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.smartdoor.model.VillizineSmartDoorAsDoorListRowItem;
import com.mobile.apt.villizine.util.DateUtility;

import java.util.ArrayList;

/**
* VillizineSmartDoorAsDoorInfoAdapter
 */
public class VillizineSmartDoorAsDoorInfoAdapter extends ArrayAdapter<VillizineSmartDoorAsDoorListRowItem> {

    // Context
    private Context m_context;

    private ArrayList<VillizineSmartDoorAsDoorListRowItem> arrRowitems = new ArrayList<>();
    private LayoutInflater m_Inflater;
    
	/**
	 * constructor
	 * 
	 */
    public VillizineSmartDoorAsDoorInfoAdapter(Context context, int textViewResourceId, ArrayList<VillizineSmartDoorAsDoorListRowItem> objects) {
		super(context, textViewResourceId, objects);

        // set context
        m_context = context;
        // Replaces the empty default list with the caller's list, which the base adapter holds as
        // well.
        arrRowitems = objects;
        m_Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

    /**
     * Replaces the row in place without calling notifyDataSetChanged, so the caller must notify to
     * redraw; a position outside the list throws IndexOutOfBoundsException.
     */
    public void setItem(int position, VillizineSmartDoorAsDoorListRowItem rowItem) {
        arrRowitems.set(position, rowItem);
    }

    @Override
    public VillizineSmartDoorAsDoorListRowItem getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getCount() {
        return arrRowitems.size();
    }

    /**
	 * view holder
	 * 
	 */
	private class ViewHolder {
		private LinearLayout ly_DoorCard;
		private TextView txt_DoorInfo;
        private TextView txt_DoorSetting;
		private TextView txt_SettingUser;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		VillizineSmartDoorAsDoorListRowItem rowItem = arrRowitems.get(position);

        ViewHolder holder = null;

		if (rowItem == null) {
			return null;
		}

		if (convertView == null) {
			view = m_Inflater.inflate(R.layout.villizine_smartdoor_as_doorinfo_card, null);
			holder = new ViewHolder();

            holder.ly_DoorCard = (LinearLayout) view.findViewById(R.id.ly_doorcard);
            holder.txt_DoorInfo = (TextView) view.findViewById(R.id.txtv_doorinfo);
            holder.txt_DoorSetting = (TextView) view.findViewById(R.id.txtv_doorsetting);
            holder.txt_SettingUser = (TextView) view.findViewById(R.id.txtv_settinguser);

			view.setTag(holder);
		}
		else {
			holder = (ViewHolder) view.getTag();
		}


        if (rowItem != null) {
            // 동, 라인, 현관명
            String strDong = rowItem.getDong();
            // A value of "0" means the door applies to every building and is shown as a fixed
            // label; line "0" is handled the same way.
            if (strDong.contentEquals("0")) {
                strDong = "전체동";
            }
            String strLine = rowItem.getLine();
            if (strLine.contentEquals("0")) {
                strLine = "전체라인";
            }
            else {
                // A line value arrives as bracketed groups: "[1],[2]" loses its first and last
                // characters to give "1],[2", then "],[" becomes ",", giving "1,2". Any value
                // other than "0" must have at least two characters for substring.
                strLine = strLine.substring(1, strLine.length()-1);
                strLine = strLine.replace("],[", ",");
            }
            String strDoorName = rowItem.getComment();
            // Each text is set only if the layout contains that view.
            if (holder.txt_DoorInfo != null) {
                holder.txt_DoorInfo.setText(strDong + " · " + strLine + " · " + strDoorName);
            }

            // 시리얼번호, 통신범위, 신호세기
            String strSerial = rowItem.getSerial();
            String strSignal = rowItem.getSignalPower();
            String strRssi = rowItem.getRssi();
            if (holder.txt_DoorSetting != null) {
                holder.txt_DoorSetting.setText(strSerial + " · " + strSignal + " · " + strRssi);
            }

            // 변경자, 변경일자
            String strSettingUser = rowItem.getUserID();
            String strSettingDate = rowItem.getRegDate();
            if (holder.txt_SettingUser != null) {
                // The registration date is expected in YYYYMMDDhhmmss form and is shortened by
                // DateUtility to a 24-hour year-to-minute display.
                holder.txt_SettingUser.setText(strSettingUser + " · " + DateUtility.getYYMMDDhhmm_24h_FromYYYYMMDDhhmmss(strSettingDate));
            }
        }

		return view;
	}
}
