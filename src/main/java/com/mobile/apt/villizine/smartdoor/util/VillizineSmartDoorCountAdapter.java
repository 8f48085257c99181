/*
 * Lists per-apartment smart-door usage rows showing name and code, payment type, free-period end
 * date, user count and payment count. items is the list passed to ArrayAdapter, so updateList
 * appends to and clearList empties the data that getView reads through getItem, and both then
 * redraw via notifyDataSetChanged. getView writes every text field on each call, with "" when data
 * is missing, so a recycled row shows none of its previous row's values.
 */
package com.mobile.apt.villizine.smartdoor.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.smartdoor.model.VillizineSmartDoorCountRowItem;
import com.mobile.apt.villizine.smartdoor.view.VillizineSmartDoorCount;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.List;

public class VillizineSmartDoorCountAdapter extends ArrayAdapter<VillizineSmartDoorCountRowItem> {
    private Context m_context;

    private VillizineSmartDoorCount m_villizineSmartDoorCount;

    private List<VillizineSmartDoorCountRowItem> items;

    public VillizineSmartDoorCountAdapter(Context context, List<VillizineSmartDoorCountRowItem> objects,
                                          VillizineSmartDoorCount villizineSmartDoorCount) {
        super(context, R.layout.kimtalsoo_hit_count_item, objects);
        this.m_context = context;
        this.m_villizineSmartDoorCount = villizineSmartDoorCount;
        this.items = objects;
    }

    private static class ViewHolder {
        TextView txtvAptName;
        TextView txtvAptCode;
        TextView txtvState;
        TextView txtvEndFreeDate;
        TextView txtvUseUserCount;
        TextView txtvPaymentCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GlobalApplication globalApplication = (GlobalApplication) m_context.getApplicationContext();
        String strUserLevel = globalApplication.getLoginUserInfo().strUserLevel;
        String strPartnerCode = globalApplication.getLoginUserInfo().strPartnerCode;
        String strUserId = globalApplication.getLoginUserInfo().strUserId;

        VillizineSmartDoorCountRowItem rowItem = getItem(position);
        ViewHolder holder;

        if (rowItem == null) {
            return null;
        }
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false applies the parent's layout
            // params without adding the view twice.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.smartdoor_count_item, parent, false);

            holder = new ViewHolder();
            holder.txtvAptName = (TextView) convertView.findViewById(R.id.txtv_apt_name);
            holder.txtvAptCode = (TextView) convertView.findViewById(R.id.txtv_apt_code);
            holder.txtvState = (TextView) convertView.findViewById(R.id.txtv_payment_state);
            holder.txtvEndFreeDate = (TextView) convertView.findViewById(R.id.txtv_end_date);
            holder.txtvUseUserCount = (TextView) convertView.findViewById(R.id.txtv_use_user_count);
            holder.txtvPaymentCount = (TextView) convertView.findViewById(R.id.txtv_payment_count);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder.txtvAptName != null && !rowItem.getAptName().contentEquals("")) {
            holder.txtvAptName.setText(rowItem.getAptName());
        } else {
            holder.txtvAptName.setText("");
        }
        // The aggregate row with code "All" shows no code; any other non-empty code is wrapped in
        // parentheses, for example "A1" becomes "(A1)".
        if (holder.txtvAptCode != null && !rowItem.getAptCode().contentEquals("") && !rowItem.getAptCode().contentEquals("All")) {
            holder.txtvAptCode.setText("(" + rowItem.getAptCode() + ")");
        } else {
            holder.txtvAptCode.setText("");
        }
        if (holder.txtvState != null && !rowItem.getPaymentType().contentEquals("")) {
            // Only "0" and "1" map to payment-type labels; any other value leaves the field blank.
            if (rowItem.getPaymentType().contentEquals("0")) {
                holder.txtvState.setText("아파트결제");
            } else if (rowItem.getPaymentType().contentEquals("1")) {
                holder.txtvState.setText("개별결제");
            } else {
                holder.txtvState.setText("");
            }
        } else {
            holder.txtvState.setText("");
        }
        if (holder.txtvEndFreeDate != null && !rowItem.getFreeEndDate().contentEquals("")) {
            // Only the first eight characters (YYYYMMDD) are formatted, so a trailing time part is
            // dropped; values shorter than eight characters show blank.
            if (rowItem.getFreeEndDate().length() >= 8) {
                holder.txtvEndFreeDate.setText(DateUtility.getFormatYYYYMMDD(rowItem.getFreeEndDate().substring(0, 8)));
            } else {
                holder.txtvEndFreeDate.setText("");
            }
        } else {
            holder.txtvEndFreeDate.setText("");
        }
        if (holder.txtvUseUserCount != null && !rowItem.getTotalUser().contentEquals("")) {
            // getNumberPattern formats the count, and a unit suffix is appended after it.
            holder.txtvUseUserCount.setText(StringUtility.getNumberPattern(m_context,
                    rowItem.getTotalUser()) + "명");
        } else {
            holder.txtvUseUserCount.setText("");
        }
        if (holder.txtvPaymentCount != null && !rowItem.getPaymentCount().contentEquals("")) {
            holder.txtvPaymentCount.setText(StringUtility.getNumberPattern(m_context,
                    rowItem.getPaymentCount()) + "건");
        } else {
            holder.txtvPaymentCount.setText("");
        }

        return convertView;
    }

    public List<VillizineSmartDoorCountRowItem> getItems() {
        return items;
    }

    /**
     * Appends rather than replaces, so calling clearList first gives a fresh list; a null argument
     * skips the append but still triggers a redraw.
     */
    public void updateList(List<VillizineSmartDoorCountRowItem> newItems) {
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Because the base adapter holds this same list, clearing it also brings getCount to zero.
     */
    public void clearList() {
        items.clear();
        notifyDataSetChanged();
    }

}
