/*
 * Shows visit row items as list rows: each row gets a car number and a state chosen from the
 * visit's end time. getView reuses row views through a ViewHolder kept in the view's tag. It then
 * asks VillizineParkingVisitListRowItem.getStatus whether the visit has ended and sets the text,
 * colours and which of two card images is visible. The adapter and its ArrayAdapter parent hold
 * the same list, and setItem and deleteItem change that list in place.
 */
package com.mobile.apt.villizine.parking;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.apt.villizine.R;

import java.util.ArrayList;

public class VillizineParkingVisitListAdapter extends ArrayAdapter<VillizineParkingVisitListRowItem> {

	private Context m_context;
	private LayoutInflater m_Inflater;

	/**
	 * The same list handed to the parent constructor. getItem and getCount below read it directly.
	 */
	private ArrayList<VillizineParkingVisitListRowItem> m_arrRowitems;
	private GradientDrawable drawable = null;

	public VillizineParkingVisitListAdapter(Context context, int resourceId,
			ArrayList<VillizineParkingVisitListRowItem> Rowitems) {
		super(context, resourceId, Rowitems);
		this.m_context = context;
		this.m_Inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.m_arrRowitems = Rowitems;
	}

	/**
	 * Changes the backing list without redrawing. The caller has to call notifyDataSetChanged
	 * before the list view shows the change.
	 */
	public void setItem(int nPosition, VillizineParkingVisitListRowItem Item) {
		m_arrRowitems.set(nPosition, Item);
	}

	public VillizineParkingVisitListRowItem getItem(int i) {
		VillizineParkingVisitListRowItem rowItem = m_arrRowitems
				.get(i);

		return rowItem;
	}

	public int getCount() {
		return m_arrRowitems.size();
	}

	/**
	 * Moves later rows up one position. An index outside the list throws
	 * IndexOutOfBoundsException.
	 */
	public void deleteItem(int nPosition) {
		m_arrRowitems.remove(nPosition);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		VillizineParkingVisitListRowItem rowItem = m_arrRowitems
				.get(position);

		if (rowItem == null) {
			return null;
		}

		View v = convertView;

		// Only a freshly inflated view looks up its children. A recycled view brings its holder
		// back from the tag set below.
		if (v == null) {
			holder = new ViewHolder();
			v = m_Inflater.inflate(R.layout.villizine_parking_management_list_item, null);
			
			holder.parking_status = (TextView) v.findViewById(R.id.parking_status);
			holder.parking_no = (TextView) v.findViewById(R.id.parking_no);
			holder.mCarNumber = (TextView) v.findViewById(R.id.car_number);	
			holder.parking_card = (ImageView)v.findViewById(R.id.parking_card);	
			holder.parking_card_b = (ImageView)v.findViewById(R.id.parking_card_b);	

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		if(holder.mCarNumber != null)
		{
			String strCarNumber = m_arrRowitems.get(position).getCarNumber();
			// An empty car number clears the text, so a reused row does not keep what it showed
			// before.
			if( strCarNumber != null && !strCarNumber.contentEquals("") ) 
			{
				holder.mCarNumber.setText(strCarNumber);
				// The status branch below sets parking_card_b's visibility again, so for an ended
				// visit it ends up hidden.
				holder.parking_card_b.setVisibility(View.VISIBLE);
			}			
			else
				holder.mCarNumber.setText("");
		}
		// getStatus is static, so rowItem only qualifies the call. The result is
		// STORE_STATUS_CLOSED once the end time has passed, and otherwise the start string, which
		// falls into the else branch below.
		String strStatus = rowItem.getStatus(m_arrRowitems.get(position).getStartDate(), m_arrRowitems.get(position).getEndDate());
		
		// Each branch sets both card images and all three text colours, because a recycled row
		// still carries whatever an earlier item left there.
		if( strStatus != null && !strStatus.contentEquals("") ) 
		{
			if( strStatus.contentEquals(VillizineParkingVisitListRowItem.STORE_STATUS_CLOSED) )
			{
				holder.parking_card.setVisibility(View.VISIBLE);
				holder.parking_card_b.setVisibility(View.GONE);
				holder.parking_status.setText("\uc885  \ub8cc");
				holder.parking_no.setTextColor(Color.parseColor("#D8D8D8"));
				holder.mCarNumber.setTextColor(Color.parseColor("#D8D8D8"));
				holder.parking_status.setTextColor(Color.parseColor("#D8D8D8"));
			}
			else
			{
				holder.parking_card_b.setVisibility(View.VISIBLE);
				holder.parking_card.setVisibility(View.GONE);
				holder.parking_status.setText("\uc0ac\uc6a9\uc911");
				holder.parking_no.setTextColor(Color.parseColor("#66BEFF"));
				holder.mCarNumber.setTextColor(Color.parseColor("#66BEFF"));
				holder.parking_status.setTextColor(Color.parseColor("#66BEFF"));
			}
		}

		return v;
	}
	
	private class ViewHolder {
		private TextView mCarNumber;
		private TextView parking_status; 
		private TextView parking_no; 
		private ImageView parking_card;
		private ImageView parking_card_b;
		private ImageView version_parking_card;
		private ImageView version_parking_card_b;
	}
}
