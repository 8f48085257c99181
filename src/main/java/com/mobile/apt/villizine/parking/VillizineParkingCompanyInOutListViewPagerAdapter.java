/*
 * Supplies two ViewPager pages, each a ListView inflated from the same layout: page 0 is bound to
 * the visit adapter and page 1 to the parking adapter. Both lists get the one item-click listener
 * passed in, so that listener must tell the lists apart itself, for example by the AdapterView it
 * receives. Pages are created on demand in instantiateItem and removed in destroyItem. Each
 * creation replaces the stored ListView reference for that page.
 */
package com.mobile.apt.villizine.parking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mobile.apt.villizine.R;

public class VillizineParkingCompanyInOutListViewPagerAdapter extends PagerAdapter{
	private static final int VIEWPAGER_COUNT = 2;

	private Context m_context = null;
	private LayoutInflater m_Inflater = null;

	private View.OnClickListener m_onClickListner = null;
	private AdapterView.OnItemClickListener m_ItemClickListener= null;

	private VillizineParkingCompanyInOutListVisitAdapter m_listviewVisitAdapter = null;
	private VillizineParkingCompanyInOutListParkingAdapter m_listviewParkingAdapter = null;
	private ListView m_listviewVisitList = null;
	private ListView m_listviewParkingList = null;
	public ProgressBar m_ProgressBar = null;

	public VillizineParkingCompanyInOutListViewPagerAdapter(Context context,
			View.OnClickListener clickListener,
			VillizineParkingCompanyInOutListVisitAdapter listviewVisitAdapter,
			VillizineParkingCompanyInOutListParkingAdapter listviewParkingAdapter,
			AdapterView.OnItemClickListener itemClickListener
			)
	{
		// With a null context the constructor returns early, and every field, including the
		// inflater, stays null.
		if(context == null)
			return;

		m_context = context;
		m_Inflater = LayoutInflater.from(m_context);
		m_onClickListner = clickListener;
		m_listviewVisitAdapter = listviewVisitAdapter;
		m_listviewParkingAdapter = listviewParkingAdapter;
		m_ItemClickListener = itemClickListener;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if(container == null)
			return null;

		if(position < 0)	// position가 0~1 범위의 정수라 가정
			return null;

		View v = null;

		// Position 0 gives the visit list and position 1 the parking list; any other value returns
		// null without adding a view.
		if(position == 0)
		{
			v = initVisitListLayout();
		}
		else if(position == 1)
		{
			v = initParkingListLayout();
		}

		if(v == null)
			return null;

		((ViewPager) container).addView(v, 0);
		// The view itself is returned as the page key, which is why isViewFromObject compares by
		// identity and destroyItem can cast the key back to a View.
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View)object);
	}

	@Override
	public int getCount() {
		return VIEWPAGER_COUNT;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	private View initVisitListLayout()
	{
		View v = m_Inflater.inflate(R.layout.villizine_parking_company_inout_list_parking, null);
		if(v == null)
			return null;

		// ListView 생성
		m_listviewVisitList = (ListView)v.findViewById(R.id.listview_parking);
		m_listviewVisitList.setAdapter(m_listviewVisitAdapter);

		m_listviewVisitList.setOnItemClickListener(m_ItemClickListener);
		return v;
	}

	private View initParkingListLayout()
	{
		View v = m_Inflater.inflate(R.layout.villizine_parking_company_inout_list_parking, null);
		if(v == null)
			return null;

		// ListView 생성
		m_listviewParkingList = (ListView)v.findViewById(R.id.listview_parking);
		m_listviewParkingList.setAdapter(m_listviewParkingAdapter);

		m_listviewParkingList.setOnItemClickListener(m_ItemClickListener);
		return v;
	}
}
