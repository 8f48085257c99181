/*
 * Builds one card view per parcel row and fills the card's date, company, invoice number and place
 * from the row item. Built views are cached per position through weak references, so a repeat
 * getView for the same position can return the same view. The cache is emptied on
 * notifyDataSetChanged. Each card's check button carries its parcel id as a tag and uses the
 * listener supplied by the caller.
 */
package com.mobile.apt.villizine.delivery;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.DateUtility;

import java.lang.ref.WeakReference;
import java.util.List;

public class VillizineDeliveryListAdapter extends ArrayAdapter<VillizineDeliveryListRowItem> {

    private Context m_context;
    private LayoutInflater m_Inflater;
    /**
     * Maps list position to the view built for it. Weak references let the system reclaim views
     * that are no longer referenced elsewhere.
     */
    private SparseArray<WeakReference<View>> m_viewArray;

    private View.OnClickListener m_onClickListener = null;

    public VillizineDeliveryListAdapter(Context context, int resourceId, List<VillizineDeliveryListRowItem> items, View.OnClickListener listener) {
        super(context, resourceId, items);
        this.m_context = context;
        this.m_Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Views are keyed by position, not by item, so notifyDataSetChanged drops them all.
        this.m_viewArray = new SparseArray<WeakReference<View>>(items.size());
        this.m_onClickListener = listener;
    }

    @Override
    public VillizineDeliveryListRowItem getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public void notifyDataSetChanged() {
        // The cache is cleared before the list redraws, so no position returns a card built for a
        // row that has since moved or been removed.
        m_viewArray.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView = null;

        // A cached view is reused only while its weak reference still holds it. Otherwise a new
        // card is built.
        if(m_viewArray != null && m_viewArray.get(position) != null) {
            mView = m_viewArray.get(position).get();
            if(mView != null) {
                return mView;
            }
        }

        //ListView Item을 구성하는 엘리먼트의 집합을 만든다
        VillizineDeliveryListRowItem rowItem = getItem(position);
        if(rowItem == null) {
            return null;
        }

        try {
            // A fresh card is always inflated and convertView is ignored. Fields with empty values
            // therefore keep the layout's default text rather than text from another row.
            convertView = m_Inflater.inflate(R.layout.villizine_delivery_listitem_card, null);

            String strDate = rowItem.getDate();
            if (strDate != null && !strDate.contentEquals("")) {
                TextView txtv_date = (TextView) convertView.findViewById(R.id.txtv_date);
                if (txtv_date != null) {
                    // The stored date string is reformatted by DateUtility, and the text is set
                    // only if the result is non-empty.
                    String strCardDate = DateUtility.getEasyMMDDhhmm_12h_FromYYYYMMDDhhmmss(strDate);
                    if (strCardDate != null && !strCardDate.contentEquals("")) {
                        txtv_date.setText(strCardDate);
                    }
                }
            }

            TextView txtv_company = (TextView) convertView.findViewById(R.id.txtv_company);
            if (txtv_company != null) {
                String strCompany = rowItem.getCompany();
                if (strCompany != null && !strCompany.contentEquals("")) {
                    txtv_company.setText(strCompany);
                }
            }

            TextView txtv_invoicenumber = (TextView) convertView.findViewById(R.id.txtv_invoicenumber);
            if (txtv_invoicenumber != null) {
                String strInvoiceNumber = rowItem.getInvoiceNumber();
                if (strInvoiceNumber != null && !strInvoiceNumber.contentEquals("")) {
                    txtv_invoicenumber.setText(strInvoiceNumber);
                }
            }

            TextView txtv_place = (TextView) convertView.findViewById(R.id.txtv_place);
            if (txtv_place != null) {
                String strPlace = rowItem.getPlace();
                if (strPlace != null && !strPlace.contentEquals("")) {
                    txtv_place.setText(strPlace);
                }
            }

            LinearLayout ly_delivery_check = (LinearLayout) convertView.findViewById(R.id.ly_delivery_check);
            if (ly_delivery_check != null) {
                String strParcelId = rowItem.getParcelId();
                if (strParcelId != null && !strParcelId.contentEquals("")) {
                    // The tag key is the same resource id the activity uses to read the parcel id
                    // back on click.
                    ly_delivery_check.setTag(R.string.msg_tag_delivery_noticeid, strParcelId);
                }

                ly_delivery_check.setOnClickListener(m_onClickListener);
            }
        }finally {
            // The view is cached even if binding throws, and the exception still propagates to the
            // caller.
            m_viewArray.put(position, new WeakReference<View>(convertView));
        }

        return convertView;
    }
}
