/*
 * Compound view that inflates a reservation summary layout into itself. It exposes the date,
 * address and item texts as plain strings through getters and setters. Both constructors take an
 * AttributeSet and call init. init must run before any getter or setter, since it looks up the
 * three TextViews.
 */
package com.mobile.apt.villizine.partner.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;

public class CommonReservationInformation extends LinearLayout {
    private TextView m_txtvDate;
    private TextView m_txtvAddress;
    private TextView m_txtvItem;

    public CommonReservationInformation(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public CommonReservationInformation(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        // Inflating with attachToRoot true adds the layout's views as children of this view, which
        // lets the findViewById calls below find the TextViews.
        LayoutInflater.from(context).inflate(R.layout.common_reservation_information, this, true);

        m_txtvDate = (TextView) findViewById(R.id.txtv_date);
        m_txtvAddress = (TextView) findViewById(R.id.txtv_address);
        m_txtvItem = (TextView) findViewById(R.id.txtv_item);
    }

    /**
     * Each getter returns the currently displayed text converted to a String.
     */
    public String getDate() {
        return m_txtvDate.getText().toString();
    }

    public void setDate(String strDate) {
        m_txtvDate.setText(strDate);
    }

    public String getAddress() {
        return m_txtvAddress.getText().toString();
    }

    public void setAddress(String strAdreess) {
        m_txtvAddress.setText(strAdreess);
    }

    public String getItem () {
        return m_txtvItem.getText().toString();
    }

    public void setItem(String strItem) {
        m_txtvItem.setText(strItem);
    }
}
