/*
 * Binds in/out records to visit cards showing the car number, entry time, exit time and total
 * parking time. Rows come from the list handed to the constructor, which is the same list given to
 * ArrayAdapter, and getView reads them by position. Dates go through
 * DateUtility.getMMDDhhmm_24h_FromYYYYMMDDhhmmss and the parking time through getDisplayTime_HHMM.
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

public class VillizineParkingCompanyInOutListVisitAdapter extends ArrayAdapter<VillizineParkingCompanyInOutListRowItem>
{
	private ArrayList<VillizineParkingCompanyInOutListRowItem> m_arrRowitems;
	private Context m_context;
	private LayoutInflater m_Inflater = null;

	public VillizineParkingCompanyInOutListVisitAdapter(Context context, int resource, ArrayList<VillizineParkingCompanyInOutListRowItem> objects)
	{
		super(context, resource, objects);
		m_context = context;
		m_Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_arrRowitems = objects;
	}

	/**
	 * nPos must index an existing row; no redraw is requested here, and getView shows the new row
	 * the next time it runs.
	 */
	public void setItem(int nPos, VillizineParkingCompanyInOutListRowItem item)
	{
		m_arrRowitems.set(nPos, item);
		return;
	}

	@Override
	public VillizineParkingCompanyInOutListRowItem getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public int getCount() {
		return m_arrRowitems.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VillizineParkingCompanyInOutListRowItem item = m_arrRowitems.get(position);
		if(item == null)
			return null;

		// Views are inflated only when ListView has none to recycle; the holder tag keeps the four
		// TextViews so reused cards skip findViewById.
		if(convertView == null)
		{
			convertView = m_Inflater.inflate(R.layout.villizine_parking_company_inout_list_visit_item_card, null);
			ViewHolder holder = new ViewHolder();

			holder.txtCarNumber = (TextView)convertView.findViewById(R.id.txtv_carnumber);
			holder.txtParkingTime = (TextView)convertView.findViewById(R.id.txtv_parking_time);
			holder.txtVisitInDate = (TextView)convertView.findViewById(R.id.txtv_visit_in_date);
			holder.txtVisitOutDate = (TextView)convertView.findViewById(R.id.txtv_visit_out_date);

			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder)convertView.getTag();

		// 차량번호
		if(holder.txtCarNumber != null)
		{
			String strCarNumber = item.getCarNumber();
			// A null car number clears the text left over from a recycled view.
			if(strCarNumber != null)
				holder.txtCarNumber.setText(strCarNumber);
			else
				holder.txtCarNumber.setText("");
		}

		// 입차일자
		if(holder.txtVisitInDate != null)
		{
			// Text is set only when the formatter returns non-null; otherwise the TextView keeps
			// whatever it last showed.
			String strDate = DateUtility.getMMDDhhmm_24h_FromYYYYMMDDhhmmss(item.getDateIn());
			if(strDate != null)
				holder.txtVisitInDate.setText(strDate);
		}

		// 출차일자
		if(holder.txtVisitOutDate != null)
		{
			String strDate = DateUtility.getMMDDhhmm_24h_FromYYYYMMDDhhmmss(item.getDateOut());
			if(strDate != null)
				holder.txtVisitOutDate.setText(strDate);
		}

		// 총 방문시간
		if(holder.txtParkingTime != null)
		{
			// A null parking time skips formatting and leaves the field as it was; any other value
			// is converted by getDisplayTime_HHMM before display.
			String strParkingTime = item.getParkingTime();
			if(strParkingTime != null)
			{
				strParkingTime = DateUtility.getDisplayTime_HHMM(strParkingTime);
				holder.txtParkingTime.setText(strParkingTime);
			}
		}
		return convertView;
	}

	private class ViewHolder
	{
		TextView txtCarNumber;
		TextView txtVisitInDate;
		TextView txtVisitOutDate;
		TextView txtParkingTime;
	}
}
