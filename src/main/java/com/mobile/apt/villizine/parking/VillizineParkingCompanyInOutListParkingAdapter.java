/*
 * Binds in/out records to cards that show one status per car. When a record has an exit time, its
 * card reads 출차 with a grey dot and that time; otherwise it reads 입차 with a purple dot and the
 * entry time. Rows come from the list passed to the constructor, which is the same list handed to
 * ArrayAdapter, so setItem changes what getCount, getItem and getView see.
 */
package com.mobile.apt.villizine.parking;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.DateUtility;

import java.util.ArrayList;

public class VillizineParkingCompanyInOutListParkingAdapter extends ArrayAdapter<VillizineParkingCompanyInOutListRowItem>
{
	private ArrayList<VillizineParkingCompanyInOutListRowItem> m_arrRowitems;
	private Context m_context;
	private LayoutInflater m_Inflater = null;

	public VillizineParkingCompanyInOutListParkingAdapter(Context context, int resource, ArrayList<VillizineParkingCompanyInOutListRowItem> objects)
	{
		super(context, resource, objects);
		m_context = context;
		m_Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_arrRowitems = objects;
	}

	/**
	 * Replaces the row in place; nPos must be within the list size or ArrayList throws, and
	 * nothing here asks the list to redraw.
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
		VillizineParkingCompanyInOutListRowItem item = null;
		item = m_arrRowitems.get(position);
		if(item == null)
			return null;

		// A new card is inflated only when there is no recycled view; its TextViews are cached in
		// a ViewHolder tag so later binds skip findViewById.
		if(convertView == null)
		{
			convertView = m_Inflater.inflate(R.layout.villizine_parking_company_inout_list_parking_item_card, null);
			ViewHolder holder = new ViewHolder();

			holder.txtCarNumber = (TextView)convertView.findViewById(R.id.txtv_carnumber);
			holder.txtParkingStatus = (TextView)convertView.findViewById(R.id.txtv_parking_status);
			holder.txtParkingDate = (TextView)convertView.findViewById(R.id.txtv_parking_date);

			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder)convertView.getTag();

		// 차량번호
		if(holder.txtCarNumber != null)
		{
			String strCarNumber = item.getCarNumber();
			// A null or empty car number clears the text left over from a recycled view.
			if(strCarNumber != null && !strCarNumber.contentEquals(""))
				holder.txtCarNumber.setText(strCarNumber);
			else
				holder.txtCarNumber.setText("");
		}

		// 입차/출차 중 어떤 이벤트가 발생되었는지 중요~!
		String strOutTime = item.getDateOut();

		// Only a null or empty exit time falls through to the entry branch. Example: DateOut ""
		// with DateIn set shows 입차 and the entry time.
		if(strOutTime != null && !strOutTime.contentEquals(""))
		{
			// Drawable 설정
			Drawable drawableLeft = m_context.getResources().getDrawable(R.drawable.icon_dot_grey_22);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum size here; with empty bounds the dot would not show.
			drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());

			if(holder.txtParkingStatus != null)
				holder.txtParkingStatus.setText("출차");

			if(holder.txtParkingDate != null)
			{
				String strDate = DateUtility.getMMDDhhmm_24h_FromYYYYMMDDhhmmss(strOutTime);
				holder.txtParkingDate.setText(strDate);
				holder.txtParkingDate.setCompoundDrawables(drawableLeft, null, null, null);
			}
		}
		else
		{
			// Drawable 설정
			Drawable drawableLeft = m_context.getResources().getDrawable(R.drawable.icon_dot_purple_22);
			drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());

			if(holder.txtParkingStatus != null)
				holder.txtParkingStatus.setText("입차");

			if(holder.txtParkingDate != null)
			{
				// Only this branch reads DateIn, so an exited car's card never shows its entry
				// time.
				String strInDate = item.getDateIn();
				strInDate = DateUtility.getMMDDhhmm_24h_FromYYYYMMDDhhmmss(strInDate);
				holder.txtParkingDate.setText(strInDate);
				holder.txtParkingDate.setCompoundDrawables(drawableLeft, null, null, null);
			}
		}
		return convertView;
	}

	private class ViewHolder
	{
		TextView txtCarNumber;
		TextView txtParkingStatus; // 입차/출차
		TextView txtParkingDate; // 출차시간이 있다면 출차시간을, 없다면 입차시간을 기입하게 한다.
	}
}
