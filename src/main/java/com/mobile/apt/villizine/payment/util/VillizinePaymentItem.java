/*
 * A LinearLayout that inflates a layout holding a RecyclerView and shows payment rows parsed from
 * one delimited string. Each constructor stores the context and then runs init, which builds the
 * adapter over an empty list. setPaymentItem later splits the string into rows and columns, turns
 * each group of three columns into a title-and-price item, and passes the items to that adapter.
 */
package com.mobile.apt.villizine.payment.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.payment.model.VillizinePaymentInfo;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.ArrayList;
import java.util.List;

public class VillizinePaymentItem extends LinearLayout {
    private Context m_context;
    private RecyclerView m_recyclerview;
    private List<VillizinePaymentInfo> m_itemList;
    private VillizinePaymentAdapter m_Adapter;

    public VillizinePaymentItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Must be set before init, which passes m_context to the layout manager and the adapter.
        m_context = context;

        init(context, attrs);
    }

    public VillizinePaymentItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        m_context = context;

        init(context, attrs);
    }

    /**
     * stritemList must be non-null. An empty string, or one without SECOND_ROW_DEL, produces no
     * items.
     */
    public void setPaymentItem(String stritemList) {
        List<String> tmpToken1 = new ArrayList<>();
        List<String> tmpToken2 = new ArrayList<>();
        List<VillizinePaymentInfo> temp = new ArrayList<VillizinePaymentInfo>();

        if (!stritemList.contentEquals("")) {
            if (stritemList.contains(GlobalVar.Delimiter.SECOND_ROW_DEL)) {
                tmpToken1 = StringUtility.getTokens(GlobalVar.Delimiter.SECOND_ROW_DEL, stritemList, false);

                for(int i = 0; i < tmpToken1.size(); i++) {
                    if(tmpToken1 != null) {
                        tmpToken2 = StringUtility.getTokens(GlobalVar.Delimiter.SECOND_COL_DEL, tmpToken1.get(i), false);

                        if (tmpToken2 != null) {
                            VillizinePaymentInfo paymentinfo = null;

                            // Columns come in groups of three: j is the title, j+1 the price, and
                            // j+2 is skipped. For tokens [A, P, X, B, Q, Y] the row yields (A, P)
                            // and (B, Q), with each price passed through getOnlyPricePattern. Each
                            // group needs tokens j and j+1, or get throws
                            // IndexOutOfBoundsException.
                            for (int j = 0; j < tmpToken2.size(); j = j + 3) {
                                String price = StringUtility.getOnlyPricePattern(tmpToken2.get(j+1));

                                paymentinfo = new VillizinePaymentInfo(tmpToken2.get(j), price);
                                temp.add(paymentinfo);
                            }
                        }
                    }
                }
            }
        }

        if (m_Adapter == null) {
            m_Adapter = new VillizinePaymentAdapter(temp, m_context);
            m_recyclerview.setAdapter(m_Adapter);
            m_recyclerview.setLayoutManager(new LinearLayoutManager(m_context));
        } else {
            // Both constructors run init, so m_Adapter is already set and this branch runs. It
            // appends the new rows after any rows from earlier calls.
            m_Adapter.updateList(temp);
        }
    }

    public void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.common_payment_item, this, true);

        RecyclerView recyView = (RecyclerView) findViewById(R.id.recyclerview_payment);
        recyView.setLayoutManager(new LinearLayoutManager(m_context));

        m_itemList = new ArrayList<VillizinePaymentInfo>();
        m_Adapter = new VillizinePaymentAdapter(m_itemList, m_context);
        recyView.setAdapter(m_Adapter);
        m_recyclerview = recyView;
    }
}
