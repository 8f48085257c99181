/*
 * Renders each VillizineAptInfo in the shared list as a card showing its name, street address and
 * lot-number address. Recycled rows are reused through a ViewHolder kept in each view's tag.
 */
package com.mobile.apt.villizine.affiliate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.VillizineAptInfo;

import java.util.ArrayList;

public class VillizineAffiliateSelectAptAdapter extends ArrayAdapter<VillizineAptInfo> {
	private Context m_context = null;
	private ArrayList<VillizineAptInfo> m_arrAptInfo = null;

	public VillizineAffiliateSelectAptAdapter(Context context, int textViewResourceId, ArrayList<VillizineAptInfo> objects) {
		super(context, textViewResourceId, objects);
		this.m_context = context;
		// This is the same list object the activity fills, so getView reads the rows the activity
		// last added.
		this.m_arrAptInfo = objects;
	}

	/*==================================================================
 	  명칭 : getView()
 	  기능 : 해당 아파트 정보에 대한 아이템을 보여준다.
 	 =================================================================*/
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vhHolder = null;
		final VillizineAptInfo tempItem = m_arrAptInfo.get(position);

		// A new card is inflated only when there is no recycled view; otherwise the TextViews
		// cached in the tag are reused without another findViewById.
		if (convertView == null) {
			convertView = View.inflate(m_context, R.layout.villizine_user_selectapt_listitem_card, null);

			vhHolder = new ViewHolder();
			vhHolder.txtvAptName = (TextView) convertView.findViewById(R.id.txtv_aptname);
			vhHolder.txtvStreetAddress = (TextView) convertView.findViewById(R.id.txtv_streetaddress);
			vhHolder.txtvAddress = (TextView) convertView.findViewById(R.id.txtv_address);

			convertView.setTag(vhHolder);

		} else {
			vhHolder = (ViewHolder) convertView.getTag();
		}

		// For a null item the view is returned unchanged, so a recycled card keeps showing the
		// previous row's text.
		if (tempItem != null) {
			// ===============  아파트명 처리  ===============
			vhHolder.txtvAptName.setText(tempItem.strAptName);

			// ===============  도로명주소 처리  ===============
			vhHolder.txtvStreetAddress.setText(tempItem.strStreetAddress);

			// ===============  지번주소 처리  ===============
			vhHolder.txtvAddress.setText(tempItem.strJibunAddress);
		}

		return convertView;
	}

	// 이 목록에서 사용될 아이템 추가시 위젯
	private static class ViewHolder {
		TextView txtvAptName;
		TextView txtvStreetAddress;
		TextView txtvAddress;
	}
}
