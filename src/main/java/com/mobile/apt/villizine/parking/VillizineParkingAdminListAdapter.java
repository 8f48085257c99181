/*
 * Turns each parking row item into a card view for the parking list. It shares its row list with
 * the activity, so getCount and getView read whatever the activity has added or cleared. getView
 * inflates a card the first time, caches its child views in a ViewHolder kept as the view's tag,
 * then fills in the car number, dong and ho, phone and call button, and parking status. The call
 * button gets the phone number as a tag and the activity's listener, which reads that tag to dial.
 */
package com.mobile.apt.villizine.parking;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class VillizineParkingAdminListAdapter extends ArrayAdapter<VillizineParkingAdminListRowItem> {

	private Context m_context									= null;
	private LayoutInflater m_Inflater							= null;
	private ArrayList<VillizineParkingAdminListRowItem> m_arrRowitems	= null;
	private SparseArray<WeakReference<View>> m_viewArray		= null;
	private View.OnClickListener m_onClickListener				= null;
	

	public VillizineParkingAdminListAdapter(Context context, int layoutResourceId, ArrayList<VillizineParkingAdminListRowItem> item, View.OnClickListener onClickListener) {
		super(context, layoutResourceId, item);

		m_context = context;
		
		m_Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_arrRowitems = item;
		
		m_onClickListener = onClickListener;
		
		m_viewArray = new SparseArray<WeakReference<View>>(item.size());
	}
	
	/**
	 * Replaces an item in the shared list without calling notifyDataSetChanged; the caller has to
	 * do that before the view updates.
	 */
	public void setItem( int Position, VillizineParkingAdminListRowItem item ) {
		m_arrRowitems.set(Position, item);
	}

	@Override
	public VillizineParkingAdminListRowItem getItem(int position)
	{
		return super.getItem(position);
	}
	
	@Override
	public int getCount() {
		return m_arrRowitems.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		VillizineParkingAdminListRowItem rowItem = m_arrRowitems.get(position);
		if( rowItem == null )
		{
			return null;
		}
		
		if( convertView == null)
		{
			// Inflated with a null parent, so the card's root layout parameters are not taken from
			// the list.
			convertView = m_Inflater.inflate(R.layout.villizine_parking_admin_listitem_card, null);
			
			holder = new ViewHolder();
			
			holder.txtvCar = (TextView) convertView.findViewById(R.id.txtv_car);
			holder.txtvDongHo = (TextView) convertView.findViewById(R.id.txtv_dongho2_parking);
			
			holder.lyPhone = (LinearLayout) convertView.findViewById(R.id.ly_phone_parking);
			holder.txtvPhone = (TextView) convertView.findViewById(R.id.txtv_carnumber2_parking);
			holder.imgbtnCall = (ImageButton) convertView.findViewById(R.id.imgbtn_call_parking);
			
			holder.txtParkingStatus = (TextView) convertView.findViewById(R.id.txt_parking_status);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Recycled views are cleared when a field is empty, so old text is not shown.
		if( holder.txtvCar != null )
		{
			String strCar = rowItem.getCarNumber();
			if(strCar != null && !strCar.contentEquals(""))
				holder.txtvCar.setText(strCar);
			else
				holder.txtvCar.setText("");
		}
		
		if( holder.txtvDongHo != null )
		{
			String strDong = rowItem.getDong();
			String strHo = rowItem.getHo();
			
			// Both parts are needed: dong 101 and ho 1203 give "101동 1203호", and if either is null
			// or empty the field is blanked.
			if(strDong != null && !strDong.contentEquals("") && strHo != null && !strHo.contentEquals(""))
				holder.txtvDongHo.setText(strDong+"동 "+strHo+"호");
			else
				holder.txtvDongHo.setText("");
		}
		
		if( holder.txtvPhone != null )
		{
			String strPhone = rowItem.getPhone();
			if(strPhone != null && !strPhone.contentEquals(""))
			{
				holder.txtvPhone.setText(strPhone);
				
				if(holder.imgbtnCall != null)
				{
					holder.imgbtnCall.setVisibility(View.VISIBLE);
					// Stored under the R.string.parking_phone key, which the activity's click
					// handler reads back to dial.
					holder.imgbtnCall.setTag(R.string.parking_phone, strPhone);
					holder.imgbtnCall.setOnClickListener(m_onClickListener);
				}
			}
			else
			{
				// With no phone number the text says no contact info is available and the call
				// button is hidden.
				holder.txtvPhone.setText("연락처 정보 없음");
				holder.imgbtnCall.setVisibility(View.GONE);
			}
		}
		
		if( holder.txtParkingStatus != null )
		{
			String strStatus = rowItem.getstrParkingStatus();
			
			// Only the exact status PARKING is shown as a resident car. Anything else, null
			// included, is shown as a visitor car in blue text.
			if(strStatus != null && strStatus.contentEquals("PARKING"))
			{
				holder.txtParkingStatus.setText("입주민 차량");
			}
			else
			{
				holder.txtParkingStatus.setText("방문 차량");
				holder.txtParkingStatus.setTextColor(Color.parseColor("#3c7197"));
			}
		}
		
		return convertView;
	}
	
	private class ViewHolder
	{
		TextView txtvCar;
		TextView txtvDongHo;
		
		LinearLayout lyPhone;
		TextView txtvPhone;
		ImageButton imgbtnCall;
		
		TextView txtParkingStatus;
	}
}
