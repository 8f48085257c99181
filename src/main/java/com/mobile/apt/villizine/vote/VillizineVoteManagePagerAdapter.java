/*
 * Pager adapter with two fixed pages, each inflated from its own layout when the pager asks for
 * that position. Each page's view also serves as its key object, so isViewFromObject compares by
 * identity and destroyItem removes that same view from the pager.
 */
package com.mobile.apt.villizine.vote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mobile.apt.villizine.R;

public class VillizineVoteManagePagerAdapter extends PagerAdapter
{
	private Context m_context;
	private LayoutInflater m_LayoutInflater;

	/**
	 * instantiateItem has layouts only for positions 0 and 1, so a larger count would make it
	 * return null for the extra pages.
	 */
	private int PAGE_COUNT = 2;
	

	public VillizineVoteManagePagerAdapter( Context context_ )
	{
		// With a null context both fields stay null, and no page can be inflated.
		if( context_ == null ) return;
		
		m_context = context_;
		m_LayoutInflater = LayoutInflater.from( m_context );
	}

	@Override
	public int getCount()
	{
		return PAGE_COUNT;
	}

	@Override
	public Object instantiateItem(ViewGroup container_, int nPosition_)
	{
		
		if( container_ == null ) return null;
		
		if( nPosition_ < 0 ) return null;
		
		View viewInflate = null;
		
		if( 0 == nPosition_ )
		{
			// Inflating with a null root means the pager's layout params are not applied at
			// inflate time.
			viewInflate = m_LayoutInflater.inflate( R.layout.villizine_vote_temp_list, null );
		}
		else if( 1 == nPosition_ )
		{
			viewInflate = m_LayoutInflater.inflate( R.layout.villizine_submain_2, null );
		}
		// viewGroup 에 각각으로 설정된 inflate 한 view 를 추가함.
		if( null == viewInflate ) return null;
		
		((ViewPager)container_).addView( viewInflate, 0 );

		// The inflated view is inserted at child index 0 and returned as its own key for
		// isViewFromObject.
		return viewInflate;
	}

	@Override
	public void destroyItem(ViewGroup container_, int nPosition_, Object objectObj_)
	{

		((ViewPager)container_).removeView( (View)objectObj_ );
	}

	@Override
	public boolean isViewFromObject(View viewObj_, Object objectObj_)
	{
		return viewObj_ == objectObj_;
	}
}
