/*
 * Fills a list of apartment cards from VillizineAptInfo entries, one card per row showing the
 * apartment name, the road-name address and the lot-number address. getView inflates the card
 * layout only when no recycled view is passed and caches its three TextViews in a ViewHolder
 * stored as the view's tag.
 */
package com.mobile.apt.villizine.smartdoor.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.VillizineAptInfo;

import java.util.ArrayList;

public class VillizineSelectAptAdapter extends ArrayAdapter<VillizineAptInfo> {

	// App, Activity 전역 변수
	private Context m_context;

	private ArrayList<VillizineAptInfo> m_arrAptInfo;
	
	public VillizineSelectAptAdapter(Context context, int textViewResourceId, ArrayList<VillizineAptInfo> objects) {
		super(context, textViewResourceId, objects);
		
		m_context = context;
		
		// This is the same list handed to ArrayAdapter, so items added or removed through the
		// adapter are what getView reads here.
		m_arrAptInfo = objects;
	}
	
	private static class ViewHolder {
		TextView txtvAptName;
		TextView txtvStreetAddress;
		TextView txtvAddress;
	}
			
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder viewHolder;

		VillizineAptInfo aptInfo = m_arrAptInfo.get(position);
		
		if (convertView == null) {
			view = View.inflate(m_context, R.layout.villizine_user_selectapt_listitem_card, null);
			
			viewHolder = new ViewHolder();
			viewHolder.txtvAptName = (TextView)view.findViewById(R.id.txtv_aptname);
			viewHolder.txtvStreetAddress = (TextView)view.findViewById(R.id.txtv_streetaddress);
			viewHolder.txtvAddress = (TextView)view.findViewById(R.id.txtv_address);
			view.setTag(viewHolder);
		}
		else {
			view = convertView;
			viewHolder = (ViewHolder)view.getTag();
		}
		
		if (aptInfo != null) {
			// 아파트명
			viewHolder.txtvAptName.setText(aptInfo.strAptName);
			
			// 도로명 주소
			viewHolder.txtvStreetAddress.setText(aptInfo.strStreetAddress);
			
			// 지번 주소
			viewHolder.txtvAddress.setText(aptInfo.strJibunAddress);				
		}
				
		return view;
	}
}
