/*
 * Shows a list of VillizinePlaceSelectAdItem as cards with a name, an optional formatted price and
 * a minus button, and hands the row's item to the listener when minus is tapped. Prices are hidden
 * unless the constructor turns them on, and the minus button shows unless the four-argument
 * constructor turns it off.
 */
package com.mobile.apt.villizine.advertisement;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.ArrayList;

public class VillizinePlaceSelectAdAdapter extends RecyclerView.Adapter<VillizinePlaceSelectAdAdapter.ViewHolder> {

    public interface onItemClickListener{
        void onItemClick(VillizinePlaceSelectAdItem item);
    }

    private ArrayList<VillizinePlaceSelectAdItem> m_list;
    private onItemClickListener m_onItemClickListener;
    /**
     * Off by default; only the three- and four-argument constructors can turn price display on.
     */
    private boolean m_bPrice = false;
    /**
     * On by default; when false, every row hides its minus button.
     */
    private boolean m_bOnClick = true;

    public VillizinePlaceSelectAdAdapter(ArrayList<VillizinePlaceSelectAdItem> list, onItemClickListener onItemClickListener) {
        m_list = list;
        m_onItemClickListener = onItemClickListener;
    }

    public VillizinePlaceSelectAdAdapter(ArrayList<VillizinePlaceSelectAdItem> list, onItemClickListener onItemClickListener, boolean bPrice) {
        m_list = list;
        m_onItemClickListener = onItemClickListener;
        m_bPrice = bPrice;
    }

    public VillizinePlaceSelectAdAdapter(ArrayList<VillizinePlaceSelectAdItem> list, onItemClickListener onItemClickListener, boolean bPrice ,boolean bOnClick ) {
        m_list = list;
        m_onItemClickListener = onItemClickListener;
        m_bPrice = bPrice;
        m_bOnClick = bOnClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                R.layout.villizine_place_select_advertisement_card, parent, false
        ));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        VillizinePlaceSelectAdItem BannerInfo = m_list.get(position);

        // A null or empty name leaves the name view's text unchanged.
        if(BannerInfo.getBannerName() != null && !BannerInfo.getBannerName().contentEquals("")){
            holder.m_txtvBannerIndex.setText(BannerInfo.getBannerName());
        }

        // The price view is shown only for items with a price and hidden otherwise, so a recycled
        // row does not keep a price that belongs to a different item.
        if(m_bPrice && BannerInfo.getBannerPrice() != null && !BannerInfo.getBannerPrice().contentEquals("")){
            // The raw price string is formatted by StringUtility.getOnlyPricePattern before
            // display.
            holder.m_txtvBannerPrice.setText(StringUtility.getOnlyPricePattern(BannerInfo.getBannerPrice()));
            holder.m_txtvBannerPrice.setVisibility(View.VISIBLE);
        } else {
            holder.m_txtvBannerPrice.setVisibility(View.GONE);
        }
        // Only hiding is done here; because the flag is fixed for the adapter's lifetime, every
        // row takes the same branch.
        if(!m_bOnClick) {
            holder.m_btnMinus.setVisibility(View.GONE);
        }
        // The click listener is attached again on every bind, so a recycled holder reports the
        // item it currently shows, not the one it first held.
        holder.bind(BannerInfo,m_onItemClickListener);
    }

    @Override
    public int getItemCount() {
        return m_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView m_txtvBannerIndex
                ,m_txtvBannerPrice
                ;

        Button m_btnMinus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            m_txtvBannerIndex = itemView.findViewById(R.id.txtv_banner_index);
            m_txtvBannerPrice = itemView.findViewById(R.id.txtv_banner_price);
            m_btnMinus = itemView.findViewById(R.id.btn_minus);
        }

        /**
         * The listener passes the whole item, so the receiver decides what a minus tap does with
         * it.
         */
        public void bind(VillizinePlaceSelectAdItem BannerInfo, onItemClickListener onItemClickListener) {
            m_btnMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(BannerInfo);
                }
            });
        }
    }
}
