/*
 * Shows title and data text pairs as cards in a RecyclerView. onCreateViewHolder inflates a card
 * and caches its two TextViews, and onBindViewHolder copies the item's fields into them. The
 * adapter keeps the caller's list itself rather than a copy, so changes to that list show after
 * the caller notifies the adapter.
 */
package com.mobile.apt.villizine.partner.util;

import android.content.Context;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.partner.model.CommonPartnerUserInfo;
import com.mobile.apt.villizine.util.GlobalApplication;

import java.util.List;

public class CommonPartnerUserAdapter extends RecyclerView.Adapter<CommonPartnerUserAdapter.MyViewHolder> {
    private List<CommonPartnerUserInfo> itemList;
    private Context m_context;
    /**
     * Defaults to true, so the two-argument constructor turns phone-number linking on.
     */
    private boolean m_isPattern = true;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtvTitle;
        public TextView txtvData;

        public MyViewHolder(View view) {
            super(view);
            txtvTitle = (TextView) view.findViewById(R.id.txtv_userinfo_title);
            txtvData = (TextView) view.findViewById(R.id.txtv_userinfo_data);
        }
    }


    public CommonPartnerUserAdapter(List<CommonPartnerUserInfo> itemList, Context context) {
        this.itemList = itemList;
        m_context = context;
    }

    public CommonPartnerUserAdapter(List<CommonPartnerUserInfo> itemList, Context context, boolean isPattern) {
        this.itemList = itemList;
        m_context = context;
        m_isPattern = isPattern;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_partner_userinfo_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CommonPartnerUserInfo item = itemList.get(position);

        // The application context must be a GlobalApplication, or this cast throws
        // ClassCastException. Its resources supply the text colors.
        GlobalApplication globalapp = (GlobalApplication) m_context.getApplicationContext();

        // A null title or data value skips setting both its text and its color.
        if (item.getUserInfoTitle() != null) {
            holder.txtvTitle.setText(item.getUserInfoTitle());
            holder.txtvTitle.setTextColor(globalapp.getResources().getColor(R.color.gray500));
        }

        if (item.getUserInfoData() != null) {
            holder.txtvData.setText(item.getUserInfoData());
            holder.txtvData.setTextColor(globalapp.getResources().getColor(R.color.vzBlack));
        }

        // Linking is set or cleared on every bind because holders are reused. With the flag off,
        // the mask is reset to 0, so a holder that earlier had links stops auto-linking.
        if (m_isPattern) {
            holder.txtvData.setAutoLinkMask(Linkify.PHONE_NUMBERS);
            Linkify.addLinks(holder.txtvData, Linkify.PHONE_NUMBERS);
        } else {
            holder.txtvData.setAutoLinkMask(0);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
