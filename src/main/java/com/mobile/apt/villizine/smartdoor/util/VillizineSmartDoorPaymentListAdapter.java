/*
 * Fills the payment history cards of a list view from a list of payment row items that the adapter
 * shares with the ArrayAdapter base. getView reuses a recycled card when one is passed in and
 * caches its child views in a ViewHolder tag. It then fills the use item, receipt button, paid
 * price, pay date and use period, followed by the cancellation fields. The cancel price decides
 * whether the refund block and the refund notice are visible, and the notice also depends on the
 * cancel date and the current date.
 */
package com.mobile.apt.villizine.smartdoor.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.smartdoor.model.VillizineSmartDoorPaymentListRowItem;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.ArrayList;

/**
 * Count and item lookups read m_arrRowitems, which is the same list object given to the
 * ArrayAdapter constructor, so changes made through setItem are seen by both.
 */
public class VillizineSmartDoorPaymentListAdapter extends ArrayAdapter<VillizineSmartDoorPaymentListRowItem> {
    private final Context                                                m_context;
    private final ArrayList<VillizineSmartDoorPaymentListRowItem>        m_arrRowitems;
    private final LayoutInflater                                         m_Inflater;

    public VillizineSmartDoorPaymentListAdapter(Context context, int resource, ArrayList<VillizineSmartDoorPaymentListRowItem> Rowitems) {
        super(context, resource, Rowitems);
        m_context = context;
        m_Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.m_arrRowitems = Rowitems;
    }

    /**
     * Replaces the entry in place; the list view shows it on its next redraw, for instance after
     * notifyDataSetChanged.
     */
    public void setItem(int position, VillizineSmartDoorPaymentListRowItem rowItem) {
        m_arrRowitems.set(position, rowItem);
    }

    @Override
    public VillizineSmartDoorPaymentListRowItem getItem(int position) {
        return m_arrRowitems.get(position);
    }

    @Override
    public int getCount() {
        return m_arrRowitems.size();
    }

    /**
     * Each child view is set again on every call because a recycled card still carries the texts
     * and visibilities of the row it showed before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final VillizineSmartDoorPaymentListRowItem rowItem = m_arrRowitems.get(position);
        if (rowItem == null) {
            return null;
        }

        ViewHolder holder;

        // A null convertView means no card is available to reuse, so a new one is inflated and its
        // child lookups are done once and stored as the view's tag.
        if (convertView == null) {
            convertView = m_Inflater.inflate(R.layout.villizine_smartdoor_payment_list_item_card, null);

            holder = new ViewHolder();
            holder.txtvPayDate      = convertView.findViewById(R.id.txtv_pay_date);
            holder.txtvUsePeriod    = convertView.findViewById(R.id.txtv_use_period);
            holder.txtvPayPrice     = convertView.findViewById(R.id.txtv_pay_price);
            holder.lyCancel         = convertView.findViewById(R.id.ly_cancel);
            holder.lyCancelNoty     = convertView.findViewById(R.id.ly_cancel_noty);
            holder.txtvCancelStatus = convertView.findViewById(R.id.txtv_cancel_status);
            holder.txtvCancelDate   = convertView.findViewById(R.id.txtv_cancel_date);
            holder.txtvCancelPrice  = convertView.findViewById(R.id.txtv_cancel_price);
            holder.btnReceipt       = convertView.findViewById(R.id.btn_receipt);
            holder.txtvUseItem      = convertView.findViewById(R.id.txtv_useitem);

            convertView.setTag(holder);
        } else {
            // Reused cards come from this adapter, so the tag holds the ViewHolder stored when the
            // card was inflated.
            holder = (VillizineSmartDoorPaymentListAdapter.ViewHolder) convertView.getTag();
        }

        String strNowDate, strNextNDay, strCancelPrice;

        /*
        -----------------------------------------------------
            CONTENT 1
        -----------------------------------------------------
         */

        // 사용 항목
        String strUseItem = rowItem.getUseItem();
        if (holder.txtvUseItem != null) {
            holder.txtvUseItem.setText(strUseItem);
        }

        // 영수증
        if (holder.btnReceipt != null) {
            holder.btnReceipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String strReceiptURL = rowItem.getReceiptUrl();
                    // An empty receipt URL makes the button do nothing; otherwise the URL is
                    // opened with an ACTION_VIEW intent, which hands it to whatever app handles
                    // that URI.
                    if (strReceiptURL.contentEquals("") == false) {
                        Intent goWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(strReceiptURL));
                        m_context.startActivity(goWeb);
                    }
                }
            });
        }

        // 결제금액
        if (holder.txtvPayPrice != null) {
            String strPrice = rowItem.getPayPrice();
            // Only non-empty prices get commas inserted; an empty price still shows the currency
            // suffix on its own.
            if (strPrice.contentEquals("") == false) {
                strPrice = StringUtility.getNumberInsertComma(strPrice);
            }
            holder.txtvPayPrice.setText(strPrice + "원");
        }

        // 결제일
        if (holder.txtvPayDate != null) {
            String strPayDate = rowItem.getPayDate();
            strPayDate = DateUtility.getYYYYMMDD_FromYYYYMMDDhhmmss(strPayDate);
            holder.txtvPayDate.setText(strPayDate);
        }

        // 이용기간
        if (holder.txtvUsePeriod != null) {
            String strUsePeriod = rowItem.getUsePeriod();
            if (strUsePeriod.contentEquals("") == false) {
                // A period written as start~end is split at the tilde and each half is
                // reformatted; a value with no tilde, or an empty one, is shown as given.
                String[] strUsePeriodSplit = strUsePeriod.split("~");
                if (strUsePeriodSplit.length > 1) {
                    strUsePeriod =  DateUtility.getYYYYMMDD_FromYYYYMMDD(strUsePeriodSplit[0]) + "~" + DateUtility.getYYYYMMDD_FromYYYYMMDD(strUsePeriodSplit[1]);
                }
            }
            holder.txtvUsePeriod.setText(strUsePeriod);
        }

        /*
        -----------------------------------------------------
            CONTENT 2
        -----------------------------------------------------
         */

        // 취소상태
        if (holder.txtvCancelStatus != null) {
            String strCancelStatus = rowItem.getCancelStatus();
            holder.txtvCancelStatus.setText(strCancelStatus);
        }

        // 취소요청일
        if (holder.txtvCancelDate != null) {
            String strCancelDate = rowItem.getCancelDate();
            strCancelDate = DateUtility.getYYMMDDhhmm_24h_FromYYYYMMDDhhmmss(strCancelDate);
            holder.txtvCancelDate.setText(strCancelDate);
        }

        // 취소금액
        strCancelPrice = rowItem.getCancelPrice();
        // When this view exists, strCancelPrice is overwritten with its comma form, and the
        // visibility checks below compare that formatted value.
        if (holder.txtvCancelPrice != null) {
            if (strCancelPrice.contentEquals("") == false) {
                strCancelPrice = StringUtility.getNumberInsertComma(strCancelPrice);
            }
            holder.txtvCancelPrice.setText(strCancelPrice + "원");
        }

        // 환불요청 정보 표시
        if (holder.lyCancel != null) {
            // A cancel price of exactly "0" means no refund, so the refund block is hidden; any
            // other text, including an empty string, shows it.
            if (strCancelPrice.contentEquals("0")) {
                holder.lyCancel.setVisibility(View.GONE);
            } else {
                holder.lyCancel.setVisibility(View.VISIBLE);
            }
        }

        // 환불요청 정보 공지 표시
        if (holder.lyCancelNoty != null) {
            String strPayPrice    = rowItem.getPayPrice();
            String strCancelDate  = rowItem.getCancelDate();

            // The notice is considered only when neither the paid price nor the cancel price is
            // "0"; otherwise it is hidden.
            if (! (strPayPrice.contentEquals("0") || strCancelPrice.contentEquals("0"))) {
                // Computes the day seven days after the cancel date through DateUtility.
                strNextNDay = DateUtility.getNextNDay_YYYYMMDD(strCancelDate, 7);
                strNowDate  = DateUtility.getNowDate();

                // Both date strings are parsed as longs and compared as numbers, so the notice
                // stays visible only while the current date value is below the seventh-day value.
                // A null or empty result hides it, and non-numeric text would throw
                // NumberFormatException.
                if (strNextNDay != null && strNextNDay.contentEquals("") == false && Long.parseLong(strNowDate) < Long.parseLong(strNextNDay)) {
                    holder.lyCancelNoty.setVisibility(View.VISIBLE);
                } else {
                    holder.lyCancelNoty.setVisibility(View.GONE);
                }

            } else {
                holder.lyCancelNoty.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Holds the card's child views so findViewById runs only when a card is first inflated. Any of
     * them may be null when the layout lacks that id, which is why getView checks each one before
     * use.
     */
    private class ViewHolder {
        private TextView        txtvPayDate, txtvUsePeriod, txtvPayPrice;
        private LinearLayout    lyCancel, lyCancelNoty;
        private TextView        txtvCancelStatus, txtvCancelDate, txtvCancelPrice;
        private Button          btnReceipt;
        private TextView        txtvUseItem;
    }
}
