/*
 * Binds each VillizineAptInfo in the list it is given to a card view showing the apartment code,
 * name, formatted counts and join date. It reads items straight from that list, which is the
 * activity's m_Rowitem, so the activity refreshes it by refilling the list and calling
 * notifyDataSetChanged. Card views are reused through a ViewHolder kept in each view's tag.
 */
package com.mobile.apt.villizine.sysmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.VillizineAptInfo;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.ArrayList;

/****************************************************************************************
	@info		빌리지온 관리자 정보 검색결과 ListViewAdapter
*****************************************************************************************/
public class VillizineAppUsingInfoSysAdminAdapter extends ArrayAdapter<VillizineAptInfo>
{
	private Context m_context;
	/**
	 * The same list reference given to the superclass; getView reads from it by position.
	 */
	private ArrayList<VillizineAptInfo> m_arrAptInfo;

	public VillizineAppUsingInfoSysAdminAdapter(Context context, int resourceId, ArrayList<VillizineAptInfo> aryList)
	{
		super(context, resourceId, aryList);

		m_context = context;
		m_arrAptInfo = aryList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;

		VillizineAptInfo item = m_arrAptInfo.get(position);

		if (convertView == null) {
			// The card layout is inflated here directly; the resourceId argument is only passed to
			// the superclass.
			convertView = View.inflate(m_context, R.layout.villizine_app_using_info_sysadmin_listitem_card, null);
			holder = new ViewHolder();
			holder.txtvAptCode = (TextView)convertView.findViewById(R.id.txtv_appinfo_apt_code);
			holder.txtvAptName = (TextView)convertView.findViewById(R.id.txtv_appinfo_apt_name);
			holder.txtvHoCount = (TextView)convertView.findViewById(R.id.txtv_ho_count);
			holder.txtvAppCount = (TextView)convertView.findViewById(R.id.txtv_app_count);
			holder.txtvResidentCount = (TextView)convertView.findViewById(R.id.txtv_resident_count);
			holder.txtvRegDate = (TextView)convertView.findViewById(R.id.txtv_regdate);
			// Storing the holder in the tag lets a recycled view skip the six findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Items with no code are not bound; the activity never adds such items, because it sends
		// the empty-code row to the totals.
		if (item != null && item.strAptCode != null && !item.strAptCode.contentEquals(""))
		{
			holder.txtvAptCode.setText(item.strAptCode);
			holder.txtvAptName.setText(item.strAptName);
			// The household count is only set when present; otherwise it is cleared so a recycled
			// view does not show an older value.
			if(item.strHoCount != null && !item.strHoCount.contentEquals(""))
				holder.txtvHoCount.setText(StringUtility.getNumberInsertComma(item.strHoCount));
			else
				holder.txtvHoCount.setText("");
			holder.txtvAppCount.setText(StringUtility.getNumberInsertComma(item.strAppCount));
			holder.txtvResidentCount.setText(StringUtility.getNumberInsertComma(item.strResidentCount));
			// The join date is converted from yyyyMMddHHmmss to yyyy.MM.dd for display.
			holder.txtvRegDate.setText("가입일  " + DateUtility.formattedDate(item.strRegDate, "yyyyMMddHHmmss", "yyyy.MM.dd"));
		}
		return convertView;
	}


	/**
	 * Holds the six text views of one inflated card so they can be rebound for any position.
	 */
	private static class ViewHolder
	{
		TextView txtvAptCode;
		TextView txtvAptName;
		TextView txtvHoCount;
		TextView txtvAppCount;
		TextView txtvResidentCount;
		TextView txtvRegDate;
	}

}
