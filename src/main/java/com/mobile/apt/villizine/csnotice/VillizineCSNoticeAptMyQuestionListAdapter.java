/*
 * Lets the parent adapter build each row, then rewrites only the kind label: the apartment kind
 * name goes in brackets, with a secret suffix added when the question is marked secret.
 */
package com.mobile.apt.villizine.csnotice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.apt.villizine.R;

import java.util.ArrayList;

/**
 * 아파트 문의 목록 어댑터. 나의 문의 목록 어댑터와 같고, 분류는 아파트 문의 분류로, 비밀글은 표시를 붙인다.
 */
public class VillizineCSNoticeAptMyQuestionListAdapter extends VillizineCSNoticeMyQuestionListAdapter {

    public VillizineCSNoticeAptMyQuestionListAdapter(Context context, int layoutResourceId, ArrayList<VillizineCSNoticeInfo> arrItems) {
        super(context, layoutResourceId, arrItems);
    }

    public void deleteItem(int nPosition) {
        removeItem(nPosition);
    }

    @Override
    public View getView(int nPosition, View convertView, ViewGroup parent) {
        View view = super.getView(nPosition, convertView, parent);
        // A null row from the parent is passed through untouched.
        if (view == null)
            return null;

        VillizineCSNoticeInfo rowItem = getItem(nPosition);
        TextView txtvQuestionKind = (TextView) view.findViewById(R.id.txtv_question_kind);
        if (txtvQuestionKind != null) {
            // An unknown kind code maps to an empty name, which gives just "[]".
            String strKind = "[" + AptQuestionKind.getAptComment(rowItem.getQuestionKind()) + "]";
            // Only the exact string "1" marks a secret question; null or any other value leaves
            // the label unchanged.
            if ("1".equals(rowItem.getQuestionSecret()))
                strKind = strKind + " 비밀글";
            txtvQuestionKind.setText(strKind);
        }

        return view;
    }
}
