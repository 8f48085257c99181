/*
 * Shows scanned smart-door devices as cards with MAC address and RSSI, highlighting the card whose
 * row is flagged as nearest. The adapter keeps the same list it gives to ArrayAdapter, so setItem,
 * getItem and getCount share one backing list. getView reuses recycled card views through a
 * ViewHolder stored in each view's tag.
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
import com.mobile.apt.villizine.smartdoor.model.VillizineSmartDoorAsListRowItem;

import java.util.ArrayList;

/**
* VillizineSmartDoorAsListAdapter
 */
public class VillizineSmartDoorAsListAdapter extends ArrayAdapter<VillizineSmartDoorAsListRowItem> {

    // Context
    private Context m_context;

    private ArrayList<VillizineSmartDoorAsListRowItem> arrRowitems = new ArrayList<VillizineSmartDoorAsListRowItem>();
    private LayoutInflater m_Inflater;
    
	/**
	 * constructor
	 * 
	 */
    public VillizineSmartDoorAsListAdapter(Context context, int textViewResourceId, ArrayList<VillizineSmartDoorAsListRowItem> objects) {
		super(context, textViewResourceId, objects);

        // set context
        m_context = context;
        arrRowitems = objects;
        m_Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

    /**
     * Replaces the row in place without notifying; call notifyDataSetChanged afterwards for the
     * list to redraw.
     */
    public void setItem(int position, VillizineSmartDoorAsListRowItem rowItem) {
        arrRowitems.set(position, rowItem);
    }

    @Override
    public VillizineSmartDoorAsListRowItem getItem(int position) {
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
		private TextView txt_MacAddress;
		private TextView txt_Rssi;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		VillizineSmartDoorAsListRowItem rowItem = arrRowitems.get(position);

        ViewHolder holder = null;

		if (rowItem == null) {
			return null;
		}

		if (convertView == null) {
			view = m_Inflater.inflate(R.layout.villizine_smartdoor_as_card, null);
			holder = new ViewHolder();

            holder.ly_DoorCard = (LinearLayout)view.findViewById(R.id.ly_doorcard);
            holder.txt_MacAddress = (TextView)view.findViewById(R.id.txt_macaddress);
            holder.txt_Rssi = (TextView)view.findViewById(R.id.txt_rssi);

			view.setTag(holder);
		}
		else {
			holder = (ViewHolder) view.getTag();
		}


        if (rowItem != null) {

            String strNearRssi = rowItem.getNearRssi();
            if (holder.ly_DoorCard != null) {
                // "1" marks the nearest device and gets the green gradient; every other value gets
                // the white background. Setting the background in both branches keeps a recycled
                // card from carrying over the previous row's highlight.
                if (strNearRssi.contentEquals("1")) {
                    holder.ly_DoorCard.setBackgroundResource(R.drawable.villizine_round_green_gradient);
                }
                else {
                    holder.ly_DoorCard.setBackgroundResource(R.drawable.villizine_round_white_right);
                }
            }

            String strMac = rowItem.getMacAddress();
            if (holder.txt_MacAddress != null) {
                holder.txt_MacAddress.setText(strMac);
            }

            // The RSSI string is shown exactly as stored, with no unit or formatting added.
            String strRssi = rowItem.getRssi();
            if (holder.txt_Rssi != null) {
                holder.txt_Rssi.setText(strRssi);
            }
        }

		return view;
	}
}
