/*
 * Shows a list of field and value pairs, parsed from one delimited string, in a single-column
 * RecyclerView under an optional title. The view inflates its layout into itself when it is
 * constructed. Each setData overload then parses the string, wraps the pairs in a fresh
 * CommonPartnerUserAdapter and installs it, replacing whatever list was shown before. The string
 * is split first on GlobalVar.Delimiter.SECOND_ROW_DEL into rows and then on SECOND_COL_DEL into
 * columns. The one-argument overload leaves the title untouched, the two-argument one shows or
 * hides it, and the three-argument one also rewrites COLUMN_DEL in values to "+" and passes a flag
 * to the adapter.
 */
package com.mobile.apt.villizine.partner.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.partner.model.CommonPartnerUserInfo;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.ArrayList;
import java.util.List;

public class CommonPartnerDetailUser extends LinearLayout {
    /**
     * Kept from the constructor and reused by every setData call to build the layout manager and
     * the adapter.
     */
    private Context m_context;
    private RecyclerView m_recyclerViewUserInfo;
    private TextView m_txtvTitle;

    /**
     * Both constructors take an AttributeSet, matching the signatures used when the view is
     * inflated from XML, and both run init so the child views exist before any setData call.
     */
    public CommonPartnerDetailUser(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_context = context;
        init(context, attrs);
    }

    public CommonPartnerDetailUser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        m_context = context;
        init(context, attrs);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
     * which is why findViewById on this view finds the title and the list; the attrs argument is
     * not read here.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.common_partner_user_detail_reservation, this, true);

        m_recyclerViewUserInfo = findViewById(R.id.recycler_user_info);
        m_txtvTitle = findViewById(R.id.txtv_title);
    }

    /**
     * Leaves the title TextView as it was inflated or last set; only the list contents change.
     */
    public void setData(String strUserInfo) {
        Log.d("TAG", "strUserInfo : " + strUserInfo);

        // A new GridLayoutManager with span count 1 is installed on every call, giving one item
        // per row.
        GridLayoutManager layoutManager = new GridLayoutManager(m_context, 1);
        m_recyclerViewUserInfo.setLayoutManager(layoutManager);

        // Stays empty unless parsing produces pairs, so an empty or unsplittable string still
        // installs an adapter with no rows and clears the old list.
        List<CommonPartnerUserInfo> listUserInfo = new ArrayList<CommonPartnerUserInfo>();

        ArrayList<String> arrDelimiter = new ArrayList<String>();
        ArrayList<String> arrSubDelimiter1 = new ArrayList<String>();
        ArrayList<String> arrSubDelimiter2 = new ArrayList<String>();

        CommonPartnerUserInfo commonPartnerUserInfo = null;

        // strUserInfo must be non-null, since contentEquals is called on it directly; a string
        // without any row delimiter yields no rows at all, even if it contains column delimiters.
        if (!strUserInfo.contentEquals("")) {
            if (strUserInfo.contains(GlobalVar.Delimiter.SECOND_ROW_DEL)) {
                Log.d("TAG", "strUserInfo : " + strUserInfo);
                arrDelimiter = StringUtility.getTokens(GlobalVar.Delimiter.SECOND_ROW_DEL, strUserInfo, false);

                for (int nDelimiter = 0; nDelimiter < arrDelimiter.size(); nDelimiter++) {
                    arrSubDelimiter1 = StringUtility.getTokens(GlobalVar.Delimiter.SECOND_COL_DEL, arrDelimiter.get(nDelimiter), false);

                    // A row for which getTokens returns null adds nothing, and parsing continues
                    // with the next row.
                    if (arrSubDelimiter1 != null) {
                        String strField = "";
                        String strValue = "";

                        // The step is 3, so a row with tokens [a, b, c, d, e, f] yields (a, b) and
                        // (d, e). A row whose token count leaves exactly one token in the last
                        // group yields that field with an empty value.
                        for (int nSubDelimiter1 = 0; nSubDelimiter1 < arrSubDelimiter1.size(); nSubDelimiter1+=3) {
                            strField = arrSubDelimiter1.get(nSubDelimiter1);
                            // The bounds check is what keeps get from throwing when the field is
                            // the row's last token.
                            strValue = nSubDelimiter1 + 1 < arrSubDelimiter1.size() ? arrSubDelimiter1.get(nSubDelimiter1 + 1) : "";

                            commonPartnerUserInfo = new CommonPartnerUserInfo(strField, strValue);

                            // Pairs from all rows go into one flat list in row order, e.g. rows
                            // [a, b, c] and [d, e] give (a, b) then (d, e).
                            listUserInfo.add(commonPartnerUserInfo);
                        }
                    }
                }
            }
        }

        // The adapter receives the list just built; this class keeps no other reference to it.
        CommonPartnerUserAdapter commonPartnerUserAdapter = new CommonPartnerUserAdapter(listUserInfo, m_context);
        m_recyclerViewUserInfo.setAdapter(commonPartnerUserAdapter);

        // Disable nested scrolling
        m_recyclerViewUserInfo.setNestedScrollingEnabled(false);
    }

    /**
     * The title is shown with strHeaderTitle only when that is non-null and non-empty, otherwise
     * it is set GONE, so reusing the view without a title hides an earlier one; parsing then
     * follows setData(String) step for step.
     */
    public void setData(String strUserInfo, String strHeaderTitle) {
        //Head Title을 설정.
        if (strHeaderTitle != null && !strHeaderTitle.contentEquals("")) {
            m_txtvTitle.setVisibility(View.VISIBLE);
            m_txtvTitle.setText(strHeaderTitle);
        }
        else {
            m_txtvTitle.setVisibility(View.GONE);
        }

        Log.d("TAG", "strUserInfo : " + strUserInfo);

        GridLayoutManager layoutManager = new GridLayoutManager(m_context, 1);
        m_recyclerViewUserInfo.setLayoutManager(layoutManager);

        List<CommonPartnerUserInfo> listUserInfo = new ArrayList<CommonPartnerUserInfo>();

        ArrayList<String> arrDelimiter = new ArrayList<String>();
        ArrayList<String> arrSubDelimiter1 = new ArrayList<String>();
        ArrayList<String> arrSubDelimiter2 = new ArrayList<String>();

        CommonPartnerUserInfo commonPartnerUserInfo = null;

        if (!strUserInfo.contentEquals("")) {
            if (strUserInfo.contains(GlobalVar.Delimiter.SECOND_ROW_DEL)) {
                Log.d("TAG", "strUserInfo : " + strUserInfo);
                arrDelimiter = StringUtility.getTokens(GlobalVar.Delimiter.SECOND_ROW_DEL, strUserInfo, false);

                for (int nDelimiter = 0; nDelimiter < arrDelimiter.size(); nDelimiter++) {
                    arrSubDelimiter1 = StringUtility.getTokens(GlobalVar.Delimiter.SECOND_COL_DEL, arrDelimiter.get(nDelimiter), false);

                    if (arrSubDelimiter1 != null) {
                        String strField = "";
                        String strValue = "";

                        // Same stride of three as in setData(String): tokens 0 and 1 of each group
                        // become field and value, and the third is skipped.
                        for (int nSubDelimiter1 = 0; nSubDelimiter1 < arrSubDelimiter1.size(); nSubDelimiter1+=3) {
                            strField = arrSubDelimiter1.get(nSubDelimiter1);
                            strValue = nSubDelimiter1 + 1 < arrSubDelimiter1.size() ? arrSubDelimiter1.get(nSubDelimiter1 + 1) : "";

                            commonPartnerUserInfo = new CommonPartnerUserInfo(strField, strValue);

                            listUserInfo.add(commonPartnerUserInfo);
                        }
                    }
                }
            }
        }

        CommonPartnerUserAdapter commonPartnerUserAdapter = new CommonPartnerUserAdapter(listUserInfo, m_context);
        m_recyclerViewUserInfo.setAdapter(commonPartnerUserAdapter);

        // Disable nested scrolling
        m_recyclerViewUserInfo.setNestedScrollingEnabled(false);
    }

    /**
     * Like the two-argument overload, but values are rewritten before display and isPattern is
     * forwarded to the adapter.
     */
    public void setData(String strUserInfo, String strHeaderTitle, boolean isPattern) {
        //Head Title을 설정.
        if (strHeaderTitle != null && !strHeaderTitle.contentEquals("")) {
            m_txtvTitle.setVisibility(View.VISIBLE);
            m_txtvTitle.setText(strHeaderTitle);
        }
        else {
            m_txtvTitle.setVisibility(View.GONE);
        }

        Log.d("TAG", "strUserInfo : " + strUserInfo);

        GridLayoutManager layoutManager = new GridLayoutManager(m_context, 1);
        m_recyclerViewUserInfo.setLayoutManager(layoutManager);

        List<CommonPartnerUserInfo> listUserInfo = new ArrayList<CommonPartnerUserInfo>();

        ArrayList<String> arrDelimiter = new ArrayList<String>();
        ArrayList<String> arrSubDelimiter1 = new ArrayList<String>();
        ArrayList<String> arrSubDelimiter2 = new ArrayList<String>();

        CommonPartnerUserInfo commonPartnerUserInfo = null;

        if (!strUserInfo.contentEquals("")) {
            if (strUserInfo.contains(GlobalVar.Delimiter.SECOND_ROW_DEL)) {
                Log.d("TAG", "strUserInfo : " + strUserInfo);
                arrDelimiter = StringUtility.getTokens(GlobalVar.Delimiter.SECOND_ROW_DEL, strUserInfo, false);

                for (int nDelimiter = 0; nDelimiter < arrDelimiter.size(); nDelimiter++) {
                    arrSubDelimiter1 = StringUtility.getTokens(GlobalVar.Delimiter.SECOND_COL_DEL, arrDelimiter.get(nDelimiter), false);

                    if (arrSubDelimiter1 != null) {
                        String strField = "";
                        String strValue = "";

                        for (int nSubDelimiter1 = 0; nSubDelimiter1 < arrSubDelimiter1.size(); nSubDelimiter1+=3) {
                            strField = arrSubDelimiter1.get(nSubDelimiter1);
                            // String.replaceAll treats GlobalVar.Delimiter.COLUMN_DEL as a regular
                            // expression and puts "+" in place of each match; only the value is
                            // rewritten, and the field name keeps any COLUMN_DEL it contains.
                            strValue = (nSubDelimiter1 + 1 < arrSubDelimiter1.size() ? arrSubDelimiter1.get(nSubDelimiter1 + 1) : "").replaceAll(GlobalVar.Delimiter.COLUMN_DEL, "+");

                            commonPartnerUserInfo = new CommonPartnerUserInfo(strField, strValue);

                            listUserInfo.add(commonPartnerUserInfo);
                        }
                    }
                }
            }
        }

        // isPattern goes to the adapter's three-argument constructor; this class does not read it
        // otherwise.
        CommonPartnerUserAdapter commonPartnerUserAdapter = new CommonPartnerUserAdapter(listUserInfo, m_context, isPattern);
        m_recyclerViewUserInfo.setAdapter(commonPartnerUserAdapter);

        // Disable nested scrolling
        m_recyclerViewUserInfo.setNestedScrollingEnabled(false);
    }
}
