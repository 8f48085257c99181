/*
 * Feeds a slider of parking cards, one card per row item in the caller's list. The slider library
 * asks getCount for the number of cards, builds each card through onCreateViewHolder, and then
 * fills it in onBindViewHolder. Binding turns the item's status code into a label, one visible
 * status image and a matching colour for three text views. It then writes the car number and
 * attaches the click listener given to the constructor. Cards are reused, so each bind step has to
 * overwrite whatever an earlier item left on the card.
 */
package com.mobile.apt.villizine.parking;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

public class VillizineParkingManagementAdapter extends SliderViewAdapter<VillizineParkingManagementAdapter.VillizineParkingManagementAdapterVH> {

    /**
     * This empty list is replaced by the caller's list in the constructor.
     */
    private ArrayList<VillizineParkingManagementListRowItem> arrRowitems = new ArrayList<VillizineParkingManagementListRowItem>();
    private Context m_context;
    private LayoutInflater m_Inflater;
    private View.OnClickListener m_onItemClickListener = null;

    public VillizineParkingManagementAdapter(Context ctx, ArrayList<VillizineParkingManagementListRowItem> arrRowitems, View.OnClickListener onItemClickListener)
    {
        this.m_context = ctx;
        // The caller's list is kept by reference and not copied, so getCount and onBindViewHolder
        // read its current contents.
        this.arrRowitems = arrRowitems;
        this.m_Inflater = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return this.arrRowitems.size();
    }

    @Override
    public VillizineParkingManagementAdapter.VillizineParkingManagementAdapterVH onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.villizine_parking_management_main_header_card, null);
        return new VillizineParkingManagementAdapter.VillizineParkingManagementAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(VillizineParkingManagementAdapter.VillizineParkingManagementAdapterVH viewholder, int position) {
        // A null entry returns before the click tag is set, so a reused card keeps the status,
        // text and position tag from its previous item.
        VillizineParkingManagementListRowItem rowItem = this.arrRowitems.get(position);
        if ( rowItem == null)
            return;

        if ( viewholder.m_status != null )
        {
            // The status is matched as exact text. "1" gives the waiting label and image, "3" the
            // rejected ones, and "2" and "4" give identical approved cards. A null or any other
            // value matches no branch, so the card keeps its previous label, images and colours.
            String strStatus = rowItem.getParkingStatus();
            if ( strStatus != null && strStatus.contentEquals("1") )
            {
                viewholder.m_status.setText("승인대기");
                // Each known status hides two of the three images and shows one, so a reused card
                // never shows two status images at once.
                viewholder.imgContainer.setVisibility(View.GONE);    
                viewholder.imgContainerReturn.setVisibility(View.GONE);        
                viewholder.imgContainerWait.setVisibility(View.VISIBLE);        
                // One colour is applied to the status, the number label and the car number so the
                // whole card carries the status colour.
                viewholder.m_status.setTextColor(Color.parseColor("#143675"));
                viewholder.m_txt_number.setTextColor(Color.parseColor("#143675"));
                viewholder.m_car_number.setTextColor(Color.parseColor("#143675"));
            }
            else if ( strStatus != null && strStatus.contentEquals("2") )
            {
                viewholder.m_status.setText("승인완료");
                viewholder.imgContainer.setVisibility(View.VISIBLE);
                viewholder.imgContainerReturn.setVisibility(View.GONE);                
                viewholder.imgContainerWait.setVisibility(View.GONE);                
                viewholder.m_status.setTextColor(Color.parseColor("#54A293"));
                viewholder.m_txt_number.setTextColor(Color.parseColor("#54A293"));
                viewholder.m_car_number.setTextColor(Color.parseColor("#54A293"));
            }
            else if ( strStatus != null && strStatus.contentEquals("3") )
            {
                viewholder.m_status.setText("반 려");
                viewholder.imgContainer.setVisibility(View.GONE);
                viewholder.imgContainerReturn.setVisibility(View.VISIBLE);                
                viewholder.imgContainerWait.setVisibility(View.GONE);                
                viewholder.m_status.setTextColor(Color.parseColor("#D4484D"));
                viewholder.m_txt_number.setTextColor(Color.parseColor("#D4484D"));
                viewholder.m_car_number.setTextColor(Color.parseColor("#D4484D"));
            }
            else if ( strStatus != null && strStatus.contentEquals("4") )
            {
                viewholder.m_status.setText("승인완료");
                viewholder.imgContainer.setVisibility(View.VISIBLE);
                viewholder.imgContainerReturn.setVisibility(View.GONE);                
                viewholder.imgContainerWait.setVisibility(View.GONE);                
                viewholder.m_status.setTextColor(Color.parseColor("#54A293"));
                viewholder.m_txt_number.setTextColor(Color.parseColor("#54A293"));
                viewholder.m_car_number.setTextColor(Color.parseColor("#54A293"));
            }
        }

        if ( viewholder.m_car_number != null )
        {
            String  m_strSlideCar = rowItem.getCarNumber();
            // An empty or null car number clears the text, so a reused card does not keep the
            // number from an earlier item.
            if ( m_strSlideCar != null && !m_strSlideCar.contentEquals("") )
                viewholder.m_car_number.setText(m_strSlideCar);
            else
                viewholder.m_car_number.setText("");
        }

        // Every card gets the same listener, so this position, stored under the imagePosition key,
        // is the only thing on the view that tells which card was clicked.
        viewholder.ly_parking_card.setTag(R.string.imagePosition, Integer.valueOf(position));
        viewholder.ly_parking_card.setOnClickListener(m_onItemClickListener);
    }

    /**
     * Looks up the card's views once when the card is created, so binding only sets values. If an
     * id is missing from the layout its field is null, and binding checks for null only on the
     * status and car number views.
     */
    class VillizineParkingManagementAdapterVH extends SliderViewAdapter.ViewHolder {

        private LinearLayout ly_parking_card;
        private ImageView imgContainer;
        private ImageView imgContainerReturn;
        private ImageView imgContainerWait;
        private TextView m_status;
        private TextView m_txt_number;
        private TextView m_car_number;
        View itemView;

        public VillizineParkingManagementAdapterVH(View itemView) {
            super(itemView);
            ly_parking_card = itemView.findViewById(R.id.ly_parking_card);

            imgContainer = itemView.findViewById(R.id.image_container);
            imgContainerReturn = itemView.findViewById(R.id.image_container_b);
            imgContainerWait = itemView.findViewById(R.id.image_container_wait);

            m_txt_number = itemView.findViewById(R.id.txt_number);
            m_status = itemView.findViewById(R.id.parking_status);
            m_car_number = itemView.findViewById(R.id.car_number);

            this.itemView = itemView;
        }
    }


}
