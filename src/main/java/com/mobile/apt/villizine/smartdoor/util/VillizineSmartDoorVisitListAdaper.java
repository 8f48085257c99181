/*
 * Fills visitor pass cards in a list view from a list of visit row items, each card showing an
 * apartment address, the weekdays the pass applies to and its date range. getView reuses a
 * recycled card when given one and caches its child views in a ViewHolder tag. The day-of-week
 * string is a comma-separated list of codes. Seven or more codes show a single all-days label, and
 * fewer codes show one label per code. The code 7 marks a one-day pass, which also changes the
 * date text to a single start date.
 */
package com.mobile.apt.villizine.smartdoor.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.smartdoor.model.VillizineSmartDoorVisitListRowItem;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.ArrayList;

/**
 * The same list object is passed to the ArrayAdapter base and kept in arrRowitems, so
 * super.getItem and getCount read the same entries.
 */
public class VillizineSmartDoorVisitListAdaper extends ArrayAdapter<VillizineSmartDoorVisitListRowItem> {
    private Context m_context;
    private ArrayList<VillizineSmartDoorVisitListRowItem> arrRowitems = new ArrayList<>();
    private LayoutInflater m_Inflater;

    public VillizineSmartDoorVisitListAdaper(Context context, int resource, ArrayList<VillizineSmartDoorVisitListRowItem> Rowitems) {
        super(context, resource, Rowitems);
        this.m_context = context;
        this.arrRowitems = Rowitems;
        m_Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the entry in place; the list view shows it on its next redraw, for instance after
     * notifyDataSetChanged.
     */
    public void setItem(int position, VillizineSmartDoorVisitListRowItem item) {
        arrRowitems.set(position, item);
    }

    @Override
    public VillizineSmartDoorVisitListRowItem getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getCount() {
        return arrRowitems.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final VillizineSmartDoorVisitListRowItem rowItem = arrRowitems.get(position);
        if (rowItem==null) {
            return null;
        }

        ViewHolder holder;
        if (convertView == null) {
            // New cards are inflated without a parent, and their child views are looked up once
            // and kept as the view's tag.
            convertView = m_Inflater.inflate(R.layout.villizine_smartdoor_visitingcard, null);
            holder = new ViewHolder();

            holder.txt_aptName  = convertView.findViewById(R.id.txt_aptName);
            holder.txt_date     = convertView.findViewById(R.id.txt_date);
            holder.txt_sun      = convertView.findViewById(R.id.txt_sun);
            holder.txt_mon      = convertView.findViewById(R.id.txt_mon);
            holder.txt_tue      = convertView.findViewById(R.id.txt_tue);
            holder.txt_wed      = convertView.findViewById(R.id.txt_wed);
            holder.txt_thu      = convertView.findViewById(R.id.txt_thu);
            holder.txt_fie      = convertView.findViewById(R.id.txt_fie);
            holder.txt_sat      = convertView.findViewById(R.id.txt_sat);
            holder.txt_oneday   = convertView.findViewById(R.id.txt_oneday);
            holder.txt_all      = convertView.findViewById(R.id.txt_all);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        /*
        -----------------------------------------------------
                CONTENT 1
        -----------------------------------------------------
         */

        // Apartment Name Setting
        String strAptName = rowItem.getAptName();
        String strDong    = rowItem.getAptDong();
        String strHo      = rowItem.getAptHo();
        if (holder.txt_aptName != null) {
            // Builds the address from whichever parts are non-empty: the name plus a space, the
            // dong with the 동 suffix, then the ho with the 호 suffix. For example, dong 101 and ho
            // 1203 with no name give 101동1203호.
            String strName = "";
            if (strAptName!=null && strAptName.contentEquals("") == false) {
                strName += strAptName + " ";
            }
            if (strDong!=null && strDong.contentEquals("") == false) {
                strName += strDong + "동";
            }
            if (strHo!=null && strHo.contentEquals("") == false) {
                strName += strHo + "호";
            }

            holder.txt_aptName.setText(strName);

        }

        // Week Setting
        String strDow = rowItem.getDow();
        if (holder.txt_all != null) {
            // An empty day string hides every day label, including the all-days and one-day
            // labels.
            if (strDow.contentEquals("")) {
                holder.txt_all.setVisibility(View.GONE);
                holder.txt_sun.setVisibility(View.GONE);
                holder.txt_mon.setVisibility(View.GONE);
                holder.txt_tue.setVisibility(View.GONE);
                holder.txt_wed.setVisibility(View.GONE);
                holder.txt_thu.setVisibility(View.GONE);
                holder.txt_fie.setVisibility(View.GONE);
                holder.txt_sat.setVisibility(View.GONE);
                holder.txt_oneday.setVisibility(View.GONE);

            } else {
                // Splits the day codes at commas; each token is handled on its own below.
                ArrayList<String> tokens = StringUtility.getTokens(",", strDow, false);
                if (tokens!=null && tokens.size() > 0) {

                    // Seven or more tokens count as every day; only the all label is shown and the
                    // individual day labels are hidden.
                    if (tokens.size() >= 7) {
                        holder.txt_all.setVisibility(View.VISIBLE);
                        holder.txt_all.setText(R.string.smartdoor_all);
                        holder.txt_sun.setVisibility(View.GONE);
                        holder.txt_mon.setVisibility(View.GONE);
                        holder.txt_tue.setVisibility(View.GONE);
                        holder.txt_wed.setVisibility(View.GONE);
                        holder.txt_thu.setVisibility(View.GONE);
                        holder.txt_fie.setVisibility(View.GONE);
                        holder.txt_sat.setVisibility(View.GONE);
                        holder.txt_oneday.setVisibility(View.GONE);

                    } else {
                        // Every label is hidden first because a recycled card may still show the
                        // days of an earlier row; the loop then shows only the codes present.
                        holder.txt_all.setVisibility(View.GONE);
                        holder.txt_sun.setVisibility(View.GONE);
                        holder.txt_mon.setVisibility(View.GONE);
                        holder.txt_tue.setVisibility(View.GONE);
                        holder.txt_wed.setVisibility(View.GONE);
                        holder.txt_thu.setVisibility(View.GONE);
                        holder.txt_fie.setVisibility(View.GONE);
                        holder.txt_sat.setVisibility(View.GONE);
                        holder.txt_oneday.setVisibility(View.GONE);

                        int len = tokens.size();
                        for(int i=0 ; i<len ; i++) {
                            String strData = tokens.get(i);
                            // Codes 0 to 6 map to the Sunday through Saturday labels and 7 maps to
                            // the one-day label, each text coming from rowItem.DayOfWeek. Any
                            // other code is skipped. For example, "1,3,5" shows the Monday,
                            // Wednesday and Friday labels.
                            switch (strData) {
                                case "0":
                                    holder.txt_sun.setVisibility(View.VISIBLE);
                                    holder.txt_sun.setText(rowItem.DayOfWeek(strData));
                                    break;
                                case "1":
                                    holder.txt_mon.setVisibility(View.VISIBLE);
                                    holder.txt_mon.setText(rowItem.DayOfWeek(strData));
                                    break;
                                case "2":
                                    holder.txt_tue.setVisibility(View.VISIBLE);
                                    holder.txt_tue.setText(rowItem.DayOfWeek(strData));
                                    break;
                                case "3":
                                    holder.txt_wed.setVisibility(View.VISIBLE);
                                    holder.txt_wed.setText(rowItem.DayOfWeek(strData));
                                    break;
                                case "4":
                                    holder.txt_thu.setVisibility(View.VISIBLE);
                                    holder.txt_thu.setText(rowItem.DayOfWeek(strData));
                                    break;
                                case "5":
                                    holder.txt_fie.setVisibility(View.VISIBLE);
                                    holder.txt_fie.setText(rowItem.DayOfWeek(strData));
                                    break;
                                case "6":
                                    holder.txt_sat.setVisibility(View.VISIBLE);
                                    holder.txt_sat.setText(rowItem.DayOfWeek(strData));
                                    break;
                                case "7":
                                    holder.txt_oneday.setVisibility(View.VISIBLE);
                                    holder.txt_oneday.setText(rowItem.DayOfWeek(strData));
                                    break;
                            }
                        }
                    }
                } else {
                    // A non-empty day string that yields no tokens makes getView return null
                    // instead of a card.
                    return null;
                }
            }
        }

        // Date Setting
        String strStartDate = rowItem.getStartDate();
        String strEndDate   = rowItem.getEndDate();
        if (holder.txt_date != null) {
            String strDate;
            // Only a day string that is exactly "7" shows a single start date; a 7 listed together
            // with other codes still gets a range.
            if (strDow.contentEquals("7")) {
                strDate = DateUtility.getYYYYMMDD_FromYYYYMMDDhhmmss(strStartDate);

            } else {
                strDate = DateUtility.getYYYYMMDD_FromYYYYMMDDhhmmss(strStartDate) + " ~ ";
                // An end value of 99991231235959 is treated as open-ended and shown as 제한없음 (no
                // limit), so the text reads as the formatted start date followed by " ~ 제한없음".
                if (strEndDate.contentEquals("99991231235959")) {
                    strDate += "제한없음";
                } else {
                    strDate += DateUtility.getYYYYMMDD_FromYYYYMMDDhhmmss(strEndDate);
                }
            }
            holder.txt_date.setText(strDate);
        }
        return convertView;
    }

    /**
     * Child views of a visit card. The all-days label and the eight day labels are set only when
     * txt_all is present in the layout.
     */
    private class ViewHolder {
        private TextView txt_aptName, txt_date;
        private TextView txt_sun, txt_mon, txt_tue, txt_wed, txt_thu, txt_fie, txt_sat, txt_oneday, txt_all;
    }
}
