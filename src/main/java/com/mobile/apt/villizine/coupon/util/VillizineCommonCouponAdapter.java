/*
 * Shows a list of coupons in a RecyclerView, storing each coupon's selection and availability as
 * "0"/"1" strings on the item objects themselves. Binding reads the selection flag to style the
 * status circle and card. It also compares the original price given to the constructor with each
 * coupon's minimum price, which marks the coupon available or dims it. The click handler refuses
 * to select coupons marked "0", so availability depends on the row having been bound first. After
 * each selection change the registered listener gets the position, so setOnItemClickListener must
 * be called before any click or setCouponSelect call.
 */
package com.mobile.apt.villizine.coupon.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.coupon.model.VillizineCommonCouponInfo;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.List;

/**
 * The list passed to the constructor is kept by reference, so clicks, binding and updateList
 * change the caller's own list and the objects in it.
 */
public class VillizineCommonCouponAdapter extends RecyclerView.Adapter<VillizineCommonCouponAdapter.MyViewHolder>{

    private Context m_context;
    private List<VillizineCommonCouponInfo> itemList;
    private OnItemClickListener m_onItemClickListener;
    /**
     * Parsed with Integer.parseInt during binding, so it must be a plain decimal integer string
     * whenever any coupon has a minimum price.
     */
    private String m_strOriginalPrice;
    private boolean m_isAvailable = true;

    public interface OnItemClickListener {
        public void OnItemClick(int nPosition);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView  txtvTitle;
        public ImageView imgvCouponState;
        public LinearLayout lyCouponCard;
        public TextView txtvDiscount;
        public TextView txtvDate;
        public TextView txtvMinimumPrice;
        public TextView txtvMaximumPrice;
        public LinearLayout lyCouponSelected;
        public LinearLayout lyMaximumPrice;
        public LinearLayout lyMinimumPrice;

        public MyViewHolder(View view) {
            super(view);

            txtvTitle = view.findViewById(R.id.txtv_coupon_title);
            imgvCouponState = view.findViewById(R.id.imgv_status_circle);
            lyCouponCard = view.findViewById(R.id.ly_coupon_card);
            txtvDiscount = view.findViewById(R.id.txtv_coupon_discount);
            txtvDate = view.findViewById(R.id.txtv_date);
            txtvMinimumPrice = view.findViewById(R.id.txtv_minimum_price);
            txtvMaximumPrice = view.findViewById(R.id.txtv_maximum_price);
            lyCouponSelected = view.findViewById(R.id.ly_coupon_selected);
            lyMaximumPrice = view.findViewById(R.id.ly_maximum_price);
            lyMinimumPrice = view.findViewById(R.id.ly_minimum_price);

            // Tapping leaves at most one coupon selected: every other row is cleared and the
            // tapped row is toggled.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition(); // gets item position
                    if (position != RecyclerView.NO_POSITION) { // Check if an item was deleted, but the user clicked it before the UI removed it
                        // The "0" flag is written by onBindViewHolder when the original price is
                        // below the coupon's minimum, so a dimmed coupon cannot be selected.
                        if(itemList.get(position).getCouponAvailable().contentEquals("0"))
                            return;
                        for (int i = 0; i < itemList.size(); i++) {
                            if(position != i){
                                itemList.get(i).setCouponSelect("0");
                            }
                        }
                        // Toggling means tapping an already selected coupon deselects it, leaving
                        // no coupon selected, and the listener is still told this position.
                        if(itemList.get(position).getCouponSelect().contentEquals("0")){
                            itemList.get(position).setCouponSelect("1");
                        } else
                            itemList.get(position).setCouponSelect("0");
                        // A full refresh is needed because other rows' selection flags may have
                        // changed too, not just the tapped row.
                        notifyDataSetChanged();
                        m_onItemClickListener.OnItemClick(position);
                    }
                }
            });
        }
    }
    public VillizineCommonCouponAdapter(List<VillizineCommonCouponInfo> itemList, Context context, String strOriginalPrice) {
        this.itemList = itemList;
        this.m_context = context;
        this.m_strOriginalPrice = strOriginalPrice;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_coupon_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        VillizineCommonCouponInfo commonCouponInfo = itemList.get(position);
        GlobalApplication app = ((GlobalApplication) m_context.getApplicationContext());
        // Any selection value other than "0" counts as active.
        boolean isActive = !commonCouponInfo.getCouponSelect().contentEquals("0");

        // The whole row setup runs only when the layout has the status circle; otherwise the row
        // is left as inflated.
        if(holder.imgvCouponState != null) {
            updateCircleStatus(isActive, holder.imgvCouponState);
            updateCardStatus(isActive, holder.lyCouponCard, app);

            if (holder.txtvTitle != null && ! commonCouponInfo.getTitle().contentEquals("")) {
                holder.txtvTitle.setVisibility(View.VISIBLE);
                holder.txtvTitle.setText(commonCouponInfo.getTitle().toString());
            } else
                holder.txtvTitle.setVisibility(View.GONE);

            // The discount shows only when both sale type and amount are non-empty. For example,
            // type "0" with "3000" shows the amount through the price formatter, and type "1" with
            // "10" shows "10%".
            if(holder.txtvDiscount != null && !commonCouponInfo.getStrSaleType().contentEquals("") && !commonCouponInfo.getSalePrice().contentEquals("")){
                holder.txtvDiscount.setVisibility(View.VISIBLE);
                if(commonCouponInfo.getStrSaleType().contentEquals("0"))
                    holder.txtvDiscount.setText(StringUtility.getOnlyPricePattern(commonCouponInfo.getSalePrice()));
                else if(commonCouponInfo.getStrSaleType().contentEquals("1"))
                    holder.txtvDiscount.setText(commonCouponInfo.getSalePrice() + "%");
            }
            else
                holder.txtvDiscount.setVisibility(View.GONE);

            if(holder.txtvDate != null && ! commonCouponInfo.getDate().contentEquals("")) {
                holder.txtvDate.setVisibility(View.VISIBLE);
                // getDate() must have at least 14 characters. Its first 14 are reformatted by
                // DateUtility, and the suffix "까지" (until) is appended.
                holder.txtvDate.setText(DateUtility.getEasyYYYYMMDD_FromYYYYMMhhmmss(commonCouponInfo.getDate().substring(0,14)) + "까지");
            } else
                holder.txtvDate.setVisibility(View.GONE);

            // The maximum text is made visible only here, so it appears only when the minimum
            // price is also present. The block below can hide it or fill it but never shows it.
            if(holder.txtvMinimumPrice != null && !commonCouponInfo.getMinimumPrice().contentEquals("")) {
                holder.txtvMinimumPrice.setVisibility(View.VISIBLE);
                holder.txtvMaximumPrice.setVisibility(View.VISIBLE);
                holder.txtvMinimumPrice.setText(StringUtility.getOnlyPricePattern(commonCouponInfo.getMinimumPrice()));
            } else {
                holder.txtvMaximumPrice.setVisibility(View.GONE);;
                holder.txtvMinimumPrice.setVisibility(View.GONE);
            }

            if(holder.txtvMaximumPrice != null && !commonCouponInfo.getMaximumSalePrice().contentEquals("")) {
                holder.lyMaximumPrice.setVisibility(View.VISIBLE);
                holder.txtvMaximumPrice.setText(StringUtility.getOnlyPricePattern(commonCouponInfo.getMaximumSalePrice()));
            } else {
                holder.lyMaximumPrice.setVisibility(View.GONE);
                holder.txtvMaximumPrice.setVisibility(View.GONE);
            }

            // For example, an original price of "15000" against a minimum of "20000" gives red
            // text, 0.3 opacity and available "0". A minimum of "10000" gives black text, full
            // opacity and available "1". With no minimum, the row is drawn as available but its
            // flag is left unchanged.
            if(commonCouponInfo.getMinimumPrice() != null && !commonCouponInfo.getMinimumPrice().contentEquals("")){
                if (Integer.parseInt(m_strOriginalPrice) >= Integer.parseInt(commonCouponInfo.getMinimumPrice())) {
                    holder.txtvMinimumPrice.setTextColor(m_context.getResources().getColor(R.color.villizine_black));
                    holder.lyCouponSelected.setAlpha(1.0f);
                    commonCouponInfo.setCouponAvailable("1");

                } else {
                    holder.txtvMinimumPrice.setTextColor(m_context.getResources().getColor(R.color.villizine_text_red));
                    holder.lyCouponSelected.setAlpha(0.3f);
                    commonCouponInfo.setCouponAvailable("0");
                }
            } else {
                holder.txtvMinimumPrice.setTextColor(m_context.getResources().getColor(R.color.villizine_black));
                holder.lyCouponSelected.setAlpha(1.0f);
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Appends to the existing list instead of replacing it; a null list only triggers a refresh.
     */
    public void updateList(List<VillizineCommonCouponInfo> newList) {
        if(newList != null)
            itemList.addAll(newList);
        notifyDataSetChanged();
    }

    /**
     * Marks every coupon whose ID matches as selected without clearing the others. The listener
     * receives the last matching position, or 0 if nothing matched. For example, with IDs
     * "a","b","c" and input "c" it reports 2, and with input "z" it reports 0.
     */
    public void setCouponSelect(String strCouponId) {
        if(strCouponId == null || strCouponId.contentEquals(""))
            return;
        int selectPosition = 0;
        for (int i = 0; i < itemList.size(); i++) {
            if(itemList.get(i).getCouponId().contentEquals(strCouponId)){
                itemList.get(i).setCouponSelect("1");
                selectPosition = i;
            }
        }
        notifyDataSetChanged();
        m_onItemClickListener.OnItemClick(selectPosition);
    }

    /**
     * The active state fills and outlines the circle in blue-green. The inactive state uses a
     * white fill with a light grey outline, and the outline width is 1 pixel.
     */
    public void updateCircleStatus(boolean isActive, ImageView imgvState){
        //colors
        int fillColor = isActive ? ContextCompat.getColor(m_context, R.color.villizine_new_bluegreen) : ContextCompat.getColor(m_context, R.color.villizine_white);
        int strokeColor = isActive ? ContextCompat.getColor(m_context, R.color.villizine_new_bluegreen) : ContextCompat.getColor(m_context, R.color.btn_background_lightgrey);

        // The view's background must be a GradientDrawable, since the cast is unchecked and the
        // drawable is changed in place.
        GradientDrawable background = (GradientDrawable) imgvState.getBackground();
        background.setColor(fillColor);
        background.setStroke(1, strokeColor);
    }

    /**
     * Only the card background changes: selected coupons get the highlighted drawable and the
     * others get the white stroked box.
     */
    public void updateCardStatus(boolean isActive, LinearLayout lyCoupon, GlobalApplication app){
        if(isActive)
            lyCoupon.setBackgroundResource(R.drawable.villizine_coupon_selected);
        else
            lyCoupon.setBackgroundResource(R.drawable.villizine_white_box_stroke);
    }

    //click event를 등록하는 메소드
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.m_onItemClickListener = onItemClickListener;
    }
}
