/*
 * Holds a one-column RecyclerView that lists payment entries parsed from one delimited string.
 * setData splits the string into rows and then into columns, adds entries to m_itemList and
 * installs a new CommonPartnerPaymentAdapter. Item clicks from that adapter are passed on to the
 * OnPaymentItemClickListener as the clicked position. setData appends to the existing list, so
 * clearData must be called first to replace the data rather than add to it.
 */
package com.mobile.apt.villizine.partner.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.partner.model.CommonPartnerPaymentInfo;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.ArrayList;
import java.util.List;

public class CommonPartnerDetailPayment extends LinearLayout {
    private RecyclerView m_recyclerViewPaymentInfo;
    private List<CommonPartnerPaymentInfo> m_itemList = new ArrayList<>();

    private CommonPartnerPaymentAdapter m_adapter;
    private Context m_context;
    private OnPaymentItemClickListener mPaymentItemClickListener;

    public CommonPartnerDetailPayment(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.m_context = context;
        init(context, attrs);
    }

    public CommonPartnerDetailPayment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.m_context = context;
        init(context, attrs);
    }

    /**
     * Inflates the layout into this view itself, so the RecyclerView is a child and can be found
     * right away.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.common_partner_user_detail_payment, this, true);

        m_recyclerViewPaymentInfo = findViewById(R.id.recycler_payment_info);
    }

    public void clearData() {
        m_itemList.clear();
    }

    /**
     * Every call creates a new layout manager and adapter over the same m_itemList, and the
     * adapter is handed the current listener each time.
     */
    public void setData(String strPaymentInfo) {
        Log.d("TAG", "strUserInfo : " + strPaymentInfo);
        // A GridLayoutManager with a span count of 1 lays the entries out as a plain vertical
        // list.
        GridLayoutManager layoutManager = new GridLayoutManager(m_context, 1);
        m_recyclerViewPaymentInfo.setLayoutManager(layoutManager);

        List<String> list_strCommonDelimiter = new ArrayList<String>();
        List<String> list_strCommonDelimiterSplit = new ArrayList<String>();
        List<String> list_strTemp = new ArrayList<String>();
        // Parses only a non-empty string that contains the row delimiter. Any other input adds
        // nothing, and the adapter then shows whatever entries the list already holds.
        if(!strPaymentInfo.contentEquals("") && strPaymentInfo.contains(GlobalVar.Delimiter.SECOND_ROW_DEL)) {
            // 1차 파싱(행) 및 2차 파싱(열)
            for(String strRow : StringUtility.getTokens(GlobalVar.Delimiter.SECOND_ROW_DEL, strPaymentInfo, false)) {
                ArrayList<String> arrTempItem = StringUtility.getTokens(GlobalVar.Delimiter.SECOND_COL_DEL, strRow, false);

                if(arrTempItem != null && !arrTempItem.isEmpty()) {
                    // Each group of six columns becomes one entry built from its first five
                    // values. A row must have a multiple of six columns, or get(i+4) reads past
                    // the end.
                    for (int i = 0; i < arrTempItem.size(); i+=6) {
                        String arrSplitItem1 = arrTempItem.get(i);
                        String arrSplitItem2 = arrTempItem.get(i+1);
                        String arrSplitItem3 = arrTempItem.get(i+2);
                        String arrSplitItem4 = arrTempItem.get(i+3);
                        String arrSplitItem5 = arrTempItem.get(i+4);
                        m_itemList.add(new CommonPartnerPaymentInfo(arrSplitItem1, arrSplitItem2, arrSplitItem3, arrSplitItem4, arrSplitItem5 ));
                    }
                }
            }
        }

        m_adapter = new CommonPartnerPaymentAdapter(m_itemList,m_context);
        m_adapter.setOnItemClickListener(new CommonPartnerPaymentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // 아이템 클릭 이벤트 전달
                if (mPaymentItemClickListener != null) {
                    // Only the position is passed on. The listener looks up the entry itself.
                    mPaymentItemClickListener.onPaymentItemClick(position);
                }
            }
        });

        m_recyclerViewPaymentInfo.setAdapter(m_adapter);
        // Lets an enclosing scroll container handle scrolling instead of the list.
        m_recyclerViewPaymentInfo.setNestedScrollingEnabled(false);
    }
    public interface OnPaymentItemClickListener {
        void onPaymentItemClick(int position);
    }

    public void setOnPaymentItemClickListener(OnPaymentItemClickListener listener) {
        this.mPaymentItemClickListener = listener;
    }

    /**
     * Sets the click listener on the whole component, which is separate from the per-item payment
     * clicks.
     */
    public void setComponentClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
