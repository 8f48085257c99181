/*
 * Adapts a list of apartment records for the apartment-selection list, showing each record's name,
 * street address and strJibunAddress in a card row. The same list is passed to ArrayAdapter and
 * also kept in a field, and getView reads rows from that field by position. Each row view is
 * inflated once and then recycled, with its TextViews cached in a holder that is stored as the
 * view's tag.
 */
package com.mobile.apt.villizine.userinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.VillizineAptInfo;

import java.util.ArrayList;

public class VillizineUserSelectAptAdapter extends ArrayAdapter<VillizineAptInfo> {


    private Context                             m_context = null;
    private ArrayList<VillizineAptInfo>         m_arrAptInfo = null;


    /**
     * The context is kept for inflating rows, and the list reference is the same one given to
     * super.
     */
    public VillizineUserSelectAptAdapter(Context context, int resource, ArrayList<VillizineAptInfo> arrAptInfo) {
        super(context, resource, arrAptInfo);

        m_context = context;
        m_arrAptInfo = arrAptInfo;
    }


    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        VillizineAptInfo aptInfo = m_arrAptInfo.get(position);

        ViewHolder viewHolder;

        // A null convertView means no row is available for reuse, so a new card is inflated and
        // its three TextViews are looked up once. Otherwise the holder saved in the tag avoids
        // repeating findViewById.
        if(convertView == null) {

            convertView = View.inflate(m_context, R.layout.villizine_user_selectapt_listitem_card, null);

            viewHolder = new ViewHolder();

            viewHolder.txtvAptName = (TextView) convertView.findViewById(R.id.txtv_aptname);
            viewHolder.txtvStreetAddress = (TextView) convertView.findViewById(R.id.txtv_streetaddress);
            viewHolder.txtvAddress = (TextView) convertView.findViewById(R.id.txtv_address);

            convertView.setTag(viewHolder);
        }
        else {

            viewHolder = (ViewHolder)convertView.getTag();
        }

        if(aptInfo != null) {

            viewHolder.txtvAptName.setText(aptInfo.strAptName);
            viewHolder.txtvStreetAddress.setText(aptInfo.strStreetAddress);
            viewHolder.txtvAddress.setText(aptInfo.strJibunAddress);
        }

        return convertView;
    }


    /**
     * The holder caches a row's TextViews, and it is static so it holds no reference to the
     * adapter.
     */
    private static class ViewHolder {

        TextView        txtvAptName;
        TextView        txtvStreetAddress;
        TextView        txtvAddress;

    }
}
