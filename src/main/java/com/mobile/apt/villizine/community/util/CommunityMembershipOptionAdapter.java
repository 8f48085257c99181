/*
 * Shows membership options as checkbox rows with a title and price, and keeps each option's
 * checked state in checkedStates at the same index as the list. Tapping a row flips that entry;
 * when the mode string is "1", checking a row first clears every other checked entry. Callers read
 * the outcome through getOptionIds, getOptionTitles, getSelectedOptionPrice and getGenderRequired,
 * and resetSelections clears it. The array is sized once at construction, so the list must keep
 * that length or binding a later position throws ArrayIndexOutOfBoundsException.
 */
package com.mobile.apt.villizine.community.util;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.community.model.CommunityMembershipOptionInfo;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.List;

public class CommunityMembershipOptionAdapter extends RecyclerView.Adapter<CommunityMembershipOptionAdapter.ViewHolder> {
    private List<CommunityMembershipOptionInfo> m_optionList;
    private boolean[] checkedStates;
    private int totalSelectedPrice = 0;
    private Context m_context;
    private int nSelectPosition = 0;
    private OnItemCheckedListener mListener;

    private String strMultiSelect = "";

    public CommunityMembershipOptionAdapter(List<CommunityMembershipOptionInfo> optionList, Context context, String strMultiOption) {
        this.m_optionList = optionList;
        this.m_context = context;
        this.checkedStates = new boolean[optionList.size()];
        this.strMultiSelect = strMultiOption;
    }

    public interface OnItemCheckedListener {
        void onItemChecked(int position, boolean isChecked, int price);
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_membership_option_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CommunityMembershipOptionInfo optionInfo = m_optionList.get(position);
        holder.txtvOptionTitle.setText(optionInfo.getTitle());

        // A null price shows an empty label and reports 0 to the listener; a price that is not an
        // integer string throws NumberFormatException here, before any label is set.
        int price = 0;
        if(optionInfo.getPrice() != null) {
            price = Integer.parseInt(optionInfo.getPrice());
            if(optionInfo.getPrice().contentEquals("0")) {
                holder.txtvOptionPrice.setText("무료");
            }
            else {
                holder.txtvOptionPrice.setText("+" + StringUtility.getOnlyPricePattern(optionInfo.getPrice()));
            }
        }
        else {
            holder.txtvOptionPrice.setText("");
        }

        // The lambda below needs an effectively final variable, so price is copied into
        // optionPrice.
        int optionPrice = price;

        // 이전 상태를 기반으로 체크박스 설정
        holder.chbOption.setChecked(checkedStates[position]);

        // 클릭 리스너 설정
        View.OnClickListener clickListener = view -> {
            // The new state is the inverse of the checkbox as last set from checkedStates, which
            // keeps the view and the array in step.
            boolean isChecked = !holder.chbOption.isChecked(); // 현재 상태 반전

            // 단일 선택일 경우 기존 선택 해제
            if(strMultiSelect.equals("1") && isChecked) {
                // 모든 항목의 선택 상태를 해제
                for (int i = 0; i < checkedStates.length; i++) {
                    if (checkedStates[i]) {
                        checkedStates[i] = false;
                        notifyItemChanged(i); // 이전 선택 항목 UI 업데이트
                    }
                }
            }

            holder.chbOption.setChecked(isChecked); // 체크박스 상태 변경
            checkedStates[position] = isChecked; // 상태 배열 업데이트

            // The adapter never adds up prices itself; the listener gets the position, the new
            // state and the parsed price, and must keep any running total.
            if (mListener != null) {
                mListener.onItemChecked(position, isChecked, optionPrice);
            }
        };

        holder.itemView.setOnClickListener(clickListener); // itemView에 클릭 리스너 설정

        nSelectPosition = position;
    }

    /**
     * Returns the price of the first checked option in list order, not a sum; for example, with
     * 3000 and 2000 both checked in multi mode it returns 3000. A checked option with a null price
     * throws NumberFormatException.
     */
    public int getSelectedOptionPrice() {
        for(int i=0; i < checkedStates.length; i++) {
            if(checkedStates[i]) {
                return Integer.parseInt(m_optionList.get(i).getPrice());
            }
        }

        return 0;
    }

    @Override
    public int getItemCount() {
        return m_optionList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtvOptionTitle;
        TextView txtvOptionPrice;
        CheckBox chbOption;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtvOptionTitle = itemView.findViewById(R.id.txtv_option_title);
            txtvOptionPrice = itemView.findViewById(R.id.txtv_option_price);
            chbOption = itemView.findViewById(R.id.chb_option);
        }
    }

    public int getTotalSelectedPrice() {
        return totalSelectedPrice;
    }

    /**
     * notifyDataSetChanged rebinds every row, so each checkbox is redrawn from the now all-false
     * array.
     */
    public void resetSelections() {
        for (int i = 0; i < checkedStates.length; i++) {
            checkedStates[i] = false;
        }
        totalSelectedPrice = 0;
        notifyDataSetChanged();
    }

    /**
     * Joins the IDs of checked options with commas in list order and drops the trailing comma, so
     * IDs 7 and 9 give "7,9"; nothing checked gives an empty string.
     */
    public String getOptionIds()
    {
        String strOptionId = "";
        for(int i=0; i < checkedStates.length; i++) {
            if(checkedStates[i]) {
                strOptionId += m_optionList.get(i).getOptionId() + ",";
            }
        }

        if(strOptionId.endsWith(",")) {
            strOptionId = strOptionId.substring(0, strOptionId.length() - 1);
        }

        return strOptionId;
    }

    /**
     * Like getOptionIds but joins titles with newlines; the trailing newline is trimmed so the
     * text ends on the last title.
     */
    public String getOptionTitles()
    {
        String strOptionTitles = "";
        for(int i=0; i < checkedStates.length; i++) {
            if(checkedStates[i]) {
                strOptionTitles += m_optionList.get(i).getTitle() + "\n";
            }
        }

        if(strOptionTitles.endsWith("\n")) {
            strOptionTitles = strOptionTitles.substring(0, strOptionTitles.length() - 1);
        }

        Log.d("TITLE", "strOptionTitles : " + strOptionTitles);
        return strOptionTitles;
    }

    public String getGenderRequired()
    {
        // 여성전용 옵션이 있는지의 여부를 리턴 0 - 없음 1 - 있음
        String strGenderRequired = "0";
        // The loop does not stop at the first match, but the result is the same; a checked option
        // whose gender flag is null throws NullPointerException.
        for(int i=0; i < checkedStates.length; i++) {
            if(checkedStates[i] && m_optionList.get(i).getGenderRequired().contentEquals("1")) {
                strGenderRequired = "1";
            }
        }

        return strGenderRequired;
    }
}
