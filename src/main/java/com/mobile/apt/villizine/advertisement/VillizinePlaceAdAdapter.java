/*
 * Builds list rows for place advertisement entries, each showing a period, a price and a state
 * label. getView reuses row views through ViewHolder and reads rows from the same list passed to
 * ArrayAdapter, so getItem, setItem and deleteItem all act on one list. State codes choose the
 * label text, background colors and row alpha. Clicks on the price or label call
 * VillizinePlaceAdList to open payment or detail for the row's ad id.
 */
package com.mobile.apt.villizine.advertisement;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.place.VillizinePlaceRowItem;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class VillizinePlaceAdAdapter extends ArrayAdapter<VillizinePlaceRowItem> {

    private LayoutInflater m_Inflater;
    private Context m_context;
    /**
     * The same list object given to super. Edits made here are what ArrayAdapter counts and
     * returns.
     */
    private ArrayList<VillizinePlaceRowItem> m_arrRowitems = null;
    private ImageLoader m_ImageLoader;
    private DisplayImageOptions m_DisplayOptions;
    /**
     * Owner screen, called back with the ad id when a price or label is tapped.
     */
    private VillizinePlaceAdList m_villizinePlaceAdList;

    public VillizinePlaceAdAdapter(Context context, int resourceId, ArrayList<VillizinePlaceRowItem> items, VillizinePlaceAdList villizinePlaceAdList) {

        super(context, resourceId, items);
        m_context = context;
        m_Inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.m_arrRowitems = items;
        m_ImageLoader = ImageLoader.getInstance();
        m_DisplayOptions = ((GlobalApplication) m_context.getApplicationContext()).getDisplayImageOptions();
        this.m_villizinePlaceAdList = villizinePlaceAdList;

    }


    /**
     * Caches the row's child views in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    private static class ViewHolder {

        TextView txtPlaceAdDate;
        TextView txtPlaceAdPrice;
        TextView txtPlaceAdInfo;
        LinearLayout lyAd;
    }

    @Override
    public VillizinePlaceRowItem getItem(int position) {

        return super.getItem(position);
    }

    /**
     * Replaces the row in the shared list without notifying the list view, so callers must call
     * notifyDataSetChanged to redraw.
     */
    public void setItem(int nPosition, VillizinePlaceRowItem rowItem) {

        m_arrRowitems.set(nPosition, rowItem);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // A null item yields no view for that position.
        final VillizinePlaceRowItem rowItem = m_arrRowitems.get(position);
        if (rowItem == null) {
            return null;
        }

        final ViewHolder holder;

        if (convertView == null) {
            // A new row is inflated only when there is no recycled view. Otherwise the tag gives
            // back its holder.
            convertView = m_Inflater.inflate(R.layout.villizine_place_ad_list_card, null);

            holder = new ViewHolder();

            holder.txtPlaceAdDate = (TextView) convertView.findViewById(R.id.txt_place_ad_date);
            holder.txtPlaceAdPrice = (TextView) convertView.findViewById(R.id.txt_place_ad_price);
            holder.txtPlaceAdInfo = (TextView) convertView.findViewById(R.id.txt_place_ad_info);
            holder.lyAd = (LinearLayout) convertView.findViewById(R.id.ly_ad);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        if (holder.txtPlaceAdDate != null) {
            // A null date or price from the row item would throw here. Because views are reused, a
            // row with an empty value clears the text left over from the earlier row.
            if (!rowItem.getPlaceAdDate().contentEquals("")) {
                String strAdDate = DateUtility.getEasyYYYYMMDDYYYYMMDD(rowItem.getPlaceAdDate());
                holder.txtPlaceAdDate.setText(strAdDate);
            } else {
                holder.txtPlaceAdDate.setText("");
            }
        }


        if (holder.txtPlaceAdPrice != null) {
            if (!rowItem.getPlaceAdPrice().contentEquals("")) {
                String strPlaceAdPrice = rowItem.getPlaceAdPrice();
                DecimalFormat dformat = new DecimalFormat("#,###");
                // Prices without 원 must be plain integer text. For example, "15000" is formatted
                // as "15,000" and becomes "15,000원". A price already containing 원 is kept as it
                // is.
                if (-1 == strPlaceAdPrice.indexOf("원")) {
                    strPlaceAdPrice = dformat.format(Integer.parseInt(strPlaceAdPrice));
                    strPlaceAdPrice += "원";
                }

                // State "1" (payment request) colors the whole price red and shrinks the appended
                // label. For "15,000원\n결제 요청", nStart is 8 and nEnd is 13, so red spans 0..13 and
                // the 0.7 size spans 8..13.
                if (rowItem.getPlaceAdState().contentEquals("1")) {       // 결제 요청

                    strPlaceAdPrice += "\n결제 요청";

                    int nStart = strPlaceAdPrice.indexOf("결제 요청");
                    int nEnd = strPlaceAdPrice.length();

                    SpannableStringBuilder ssb = new SpannableStringBuilder(strPlaceAdPrice);   // 텍스트 변경
                    ssb.setSpan(new ForegroundColorSpan(0xFFFF0000), 0, nEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new RelativeSizeSpan(0.7f), nStart, nEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new StyleSpan(0), nStart, nEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                    holder.txtPlaceAdPrice.setText(ssb);

                    // Tapping the price of a row awaiting payment opens payment for that ad id.
                    holder.txtPlaceAdPrice.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            m_villizinePlaceAdList.goPayment(rowItem.getPlaceAdId());
                        }
                    });

                } else if (rowItem.getPlaceADState().contentEquals("0") || rowItem.getPlaceAdState().contentEquals("1")) {
                    holder.txtPlaceAdPrice.setText(strPlaceAdPrice);

                    holder.txtPlaceAdPrice.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            m_villizinePlaceAdList.goAdDetail(rowItem.getPlaceAdId());
                        }
                    });


                } else {                                                  //  결제완료

                    strPlaceAdPrice += "\n결제 완료";

                    int nStart = strPlaceAdPrice.indexOf("결제 완료");
                    // The label 결제 완료 is five characters long, so the size span covers exactly the
                    // appended label at the end of the text.
                    int nEnd = nStart + 5;

                    SpannableStringBuilder ssb = new SpannableStringBuilder(strPlaceAdPrice);   // 텍스트 변경
                    ssb.setSpan(new RelativeSizeSpan(0.7f), nStart, nEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new StyleSpan(0), nStart, nEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    holder.txtPlaceAdPrice.setText(ssb);


                    holder.txtPlaceAdPrice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            m_villizinePlaceAdList.goAdDetail(rowItem.getPlaceAdId());

                        }
                    });

                }
            } else {
                holder.txtPlaceAdPrice.setText("");
                // An empty price clears both the text and the listener left by a reused row.
                holder.txtPlaceAdPrice.setOnClickListener(null);
            }
        }
        if (holder.txtPlaceAdInfo != null) {

            // The row alpha is set back to 1 for states 0 through 3, because a reused view may
            // still carry the 0.5 alpha of an ended ad.
            if (rowItem.getPlaceADState().contentEquals("0")) {

                holder.txtPlaceAdInfo.setText("승인 대기");
                holder.lyAd.setAlpha(1);
                holder.txtPlaceAdDate.setBackgroundResource(R.color.villizine_white);
                holder.txtPlaceAdInfo.setBackgroundResource(R.color.villizine_white);
                holder.txtPlaceAdPrice.setBackgroundResource(R.color.villizine_white);


            } else if (rowItem.getPlaceAdState().contentEquals("1")) {

                holder.txtPlaceAdInfo.setText("결제 요청");
                holder.lyAd.setAlpha(1);
                holder.txtPlaceAdDate.setBackgroundResource(R.color.villizine_ad_list_backcolor);
                holder.txtPlaceAdInfo.setBackgroundResource(R.color.villizine_ad_list_backcolor);
                holder.txtPlaceAdPrice.setBackgroundResource(R.color.villizine_ad_list_backcolor);


            } else if (rowItem.getPlaceAdState().contentEquals("2")) {

                holder.txtPlaceAdInfo.setText("광고 게시전");
                holder.lyAd.setAlpha(1);
                holder.txtPlaceAdDate.setBackgroundResource(R.color.villizine_white);
                holder.txtPlaceAdInfo.setBackgroundResource(R.color.villizine_white);
                holder.txtPlaceAdPrice.setBackgroundResource(R.color.villizine_white);


            } else if (rowItem.getPlaceAdState().contentEquals("3")) {

                holder.txtPlaceAdInfo.setText("광고 게시중");
                holder.lyAd.setAlpha(1);
                holder.txtPlaceAdDate.setBackgroundResource(R.color.ad_complete);
                holder.txtPlaceAdInfo.setBackgroundResource(R.color.ad_complete);
                holder.txtPlaceAdPrice.setBackgroundResource(R.color.ad_complete);


            } else if (rowItem.getPlaceAdState().contentEquals("9")) {

                holder.txtPlaceAdInfo.setText("광고 종료");
                holder.txtPlaceAdDate.setBackgroundResource(R.color.villizine_white);
                holder.txtPlaceAdInfo.setBackgroundResource(R.color.villizine_white);
                holder.txtPlaceAdPrice.setBackgroundResource(R.color.villizine_white);
                // Ended ads keep their text but the whole row is dimmed to half opacity.
                holder.lyAd.setAlpha(0.5f);
            }


            // Labels of rows in state "0" or "1", read through getPlaceADState, open payment.
            // Every other label opens the ad detail.
            if (rowItem.getPlaceADState().contentEquals("0") || rowItem.getPlaceADState().contentEquals("1")) {
                holder.txtPlaceAdInfo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        m_villizinePlaceAdList.goPayment(rowItem.getPlaceAdId());
                    }
                });

            } else {

                holder.txtPlaceAdInfo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        m_villizinePlaceAdList.goAdDetail(rowItem.getPlaceAdId());
                    }
                });
            }


        }

        return convertView;
    }

    /**
     * Removes the row from the shared list. As with setItem, the list view redraws only after
     * notifyDataSetChanged.
     */
    public void deleteItem(int nPosition) {

        m_arrRowitems.remove(nPosition);
    }
}
