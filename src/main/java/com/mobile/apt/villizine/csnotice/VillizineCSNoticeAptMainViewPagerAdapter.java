/*
 * Reuses the customer center pager unchanged except for the kind-list hook. As a result, the
 * spinner on the write page lists apartment kinds, and its selected position is the apartment kind
 * code.
 */
package com.mobile.apt.villizine.csnotice;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * 아파트 문의 화면용 페이지 어댑터 : 고객센터 페이지 어댑터와 같고 분류만 아파트 문의 분류를 쓴다.
 */
public class VillizineCSNoticeAptMainViewPagerAdapter extends VillizineCSNoticeMainViewPagerAdapter {

	public VillizineCSNoticeAptMainViewPagerAdapter(Context context, View.OnClickListener onClickListener, ListAdapter listAdapter,
			AdapterView.OnItemClickListener onItemClickListener, AbsListView.OnScrollListener onScrollListener) {
		super(context, onClickListener, listAdapter, onItemClickListener, onScrollListener);
	}

	@Override
	protected ArrayList<String> getQuestionKindComments() {
		return AptQuestionKind.getAptQuestionKindComments();
	}
}
