/*
 * Shows postal-code search results in a list. getView reads each row item from the list given to
 * the constructor and inflates the card layout only when no recycled view is passed in. It then
 * fills the postcode and the two address texts through a ViewHolder kept in the view's tag.
 */
package com.mobile.apt.villizine.baseclass;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.apt.villizine.R;

import java.util.ArrayList;

public class VillizineZipCodeAdapter extends ArrayAdapter<VillizineZipCodeRowItem>
{
	private Context m_context;
	private ArrayList<VillizineZipCodeRowItem> m_arrZipCodeList;

	private static class ViewHolder {
		TextView txtvPostCode;
		TextView txtvAddress;
		TextView txtvAddrJibun;
	}

	public VillizineZipCodeAdapter(Context context, int resource, ArrayList<VillizineZipCodeRowItem> arrZipCodeList) {
		
		super(context, resource, arrZipCodeList);
		m_context = context;
		// Same list reference as the superclass, so ArrayAdapter's count and the position lookup
		// here agree.
		m_arrZipCodeList = arrZipCodeList;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		VillizineZipCodeRowItem rowItem = m_arrZipCodeList.get(position);
		
		ViewHolder holder = null;
		if(null == convertView) {
			
			convertView = View.inflate(m_context, R.layout.villizine_zipcode_listitem_card, null);
			holder = new ViewHolder();
			
			holder.txtvPostCode = (TextView)convertView.findViewById(R.id.txtv_postcode);
			holder.txtvAddress = (TextView)convertView.findViewById(R.id.txtv_address);
			holder.txtvAddrJibun = (TextView)convertView.findViewById(R.id.txtv_addrjibun);
			convertView.setTag(holder);			
		} else {
			
			holder = (ViewHolder)convertView.getTag();
		}

		// A null item leaves the recycled row's earlier text in place.
		if(null != rowItem) {
			
			holder.txtvPostCode.setText(rowItem.getPostCode());
			holder.txtvAddress.setText(rowItem.getAddress());
			holder.txtvAddrJibun.setText(rowItem.getAddrJibun());
		}
		return convertView;
	}
}
