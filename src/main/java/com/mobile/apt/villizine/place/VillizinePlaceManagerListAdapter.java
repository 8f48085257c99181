/*
 * Renders each place row as a card showing its name, id and advertising status, and sends taps
 * back to the list activity. It reads rows straight from the ArrayList the activity fills, so rows
 * the activity adds appear after notifyDataSetChanged. Each inflated card keeps its looked-up
 * TextViews in a ViewHolder stored as the view's tag.
 */
package com.mobile.apt.villizine.place;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VillizinePlaceManagerListAdapter extends ArrayAdapter<VillizinePlaceRowItem> {
    private Context m_context;
    private LayoutInflater m_Inflater;

    /**
     * This is the same list object the activity appends to; setItem changes it directly without
     * notifying, so callers must call notifyDataSetChanged to redraw.
     */
    private ArrayList<VillizinePlaceRowItem> m_arrRowitems;

    private ImageLoader m_ImageLoader;
    private DisplayImageOptions m_DisplayOptions;

    /**
     * Receives the name and status taps that open the detail and ad screens.
     */
    private VillizinePlaceManagerList villizinePlaceManagerList;

    /**
     * Holds the three TextViews found when a card is first inflated; a reused card reads them back
     * from its tag instead of calling findViewById again.
     */
    private static class ViewHolder {
        TextView txtPlaceName;
        TextView txtPlaceADState;
        TextView txtPlaceId;
    }

    public VillizinePlaceManagerListAdapter(Context context, int textViewResourceId, ArrayList<VillizinePlaceRowItem> objects, VillizinePlaceManagerList villizinePlaceMana) {
        super(context, textViewResourceId, objects);
        this.m_context = context;
        this.m_Inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.m_arrRowitems = objects;

        this.m_ImageLoader = ImageLoader.getInstance();
        this.m_DisplayOptions = ((GlobalApplication)m_context.getApplicationContext()).getDisplayImageOptions();

        villizinePlaceManagerList = villizinePlaceMana;
    }

    public VillizinePlaceRowItem getItem(int position) {
        return super.getItem(position);
    }

    public void setItem(int position, VillizinePlaceRowItem item) {
        this.m_arrRowitems.set(position, item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        VillizinePlaceRowItem rowItem = this.m_arrRowitems.get(position);
        // Final copy for the listeners, which look the row up at tap time rather than at bind
        // time.
        final int positionTmp = position;

        if(rowItem == null) {
            return null;
        }

        if(convertView == null) {
            convertView = this.m_Inflater.inflate(R.layout.villizine_palce_manager_list_card, null);
            viewHolder = new ViewHolder();
            viewHolder.txtPlaceName = (TextView)convertView.findViewById(R.id.txt_place_name);
            viewHolder.txtPlaceADState= (TextView)convertView.findViewById(R.id.txt_place_ad_state);
            viewHolder.txtPlaceId= (TextView)convertView.findViewById(R.id.txt_place_id);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        if(viewHolder.txtPlaceName != null) {
            // Tapping the name opens the detail screen; an empty name gets neither text nor a
            // listener.
            if(!rowItem.getPlaceName().contentEquals("")) {
                viewHolder.txtPlaceName.setText(rowItem.getPlaceName());
                viewHolder.txtPlaceName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        villizinePlaceManagerList.goPlaceDetail(m_arrRowitems.get(positionTmp));
                    }
                });
            }
        }
        viewHolder.txtPlaceADState.setPadding(30, 20, 30, 20);

        // Status codes map to a label and a background: "99" shows black text on white, while "0"
        // through "4" show white text on a drawable for each state.
        if(viewHolder.txtPlaceADState != null) {
            if(rowItem.getPlaceADState().contentEquals("99")){
                viewHolder.txtPlaceADState.setTextColor(m_context.getResources().getColor(R.color.villizine_black));
                viewHolder.txtPlaceADState.setText("미진행");
                viewHolder.txtPlaceADState.setBackgroundResource(R.color.villizine_white);
            }
            else if(rowItem.getPlaceADState().contentEquals("0")){
                viewHolder.txtPlaceADState.setText("신청");
                viewHolder.txtPlaceADState.setTextColor(m_context.getResources().getColor(R.color.villizine_white));
                viewHolder.txtPlaceADState.setBackgroundResource(R.drawable.place_ad_state_0);

            }
            else if(rowItem.getPlaceADState().contentEquals("1")){
                viewHolder.txtPlaceADState.setTextColor(m_context.getResources().getColor(R.color.villizine_white));
                viewHolder.txtPlaceADState.setText("결제 대기");
                viewHolder.txtPlaceADState.setBackgroundResource(R.drawable.place_ad_state_1);
            }
            else if(rowItem.getPlaceADState().contentEquals("2")){
                viewHolder.txtPlaceADState.setTextColor(m_context.getResources().getColor(R.color.villizine_white));
                viewHolder.txtPlaceADState.setText("광고 게시 전");
                viewHolder.txtPlaceADState.setBackgroundResource(R.drawable.place_ad_state_2);
            }
            else if(rowItem.getPlaceADState().contentEquals("3")){
                viewHolder.txtPlaceADState.setTextColor(m_context.getResources().getColor(R.color.villizine_white));
                viewHolder.txtPlaceADState.setText("광고 게시 중");
                viewHolder.txtPlaceADState.setBackgroundResource(R.drawable.place_ad_state_3);
            }
            else if(rowItem.getPlaceADState().contentEquals("4")){
                viewHolder.txtPlaceADState.setTextColor(m_context.getResources().getColor(R.color.villizine_white));
                viewHolder.txtPlaceADState.setText("광고 종료");
                viewHolder.txtPlaceADState.setBackgroundResource(R.drawable.place_ad_state_4);
            }
        }


        if(viewHolder.txtPlaceADState != null) {
            // Tapping the status opens the ad list by place id; goPlaceAd then finds the row again
            // by that id.
            viewHolder.txtPlaceADState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    villizinePlaceManagerList.goPlaceAd(m_arrRowitems.get(positionTmp).getPlaceId());
                }
            });
        }

        if(viewHolder.txtPlaceId != null) {
            viewHolder.txtPlaceId.setText(rowItem.getPlaceId());
        }


        return convertView;
    }

    /**
     * Removes the row from the shared list, which is also the activity's m_Rowitem, and does not
     * notify, so the screen updates only after notifyDataSetChanged.
     */
    public void deleteItem(int nPosition) {
        this.m_arrRowitems.remove(nPosition);
    }
}
