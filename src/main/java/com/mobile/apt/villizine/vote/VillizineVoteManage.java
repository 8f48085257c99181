/*
 * Vote management screen with two tab buttons over a two-page ViewPager, the first for ready or
 * ongoing votes and the second for closed votes. onRegisterHandler finds the views, and onInit
 * wires the tabs, builds the pager and marks the first tab as selected. A tab click moves the
 * pager and swaps the tabs' selected states. Selecting a page switches the header's sliding menu
 * between full-screen and margin dragging.
 */
package com.mobile.apt.villizine.vote;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;

public class VillizineVoteManage extends BaseActivity
{
	@Override
	protected int getContentViewResource()
	{
		return R.layout.villizine_vote_manage;
	}

	@Override
	protected void onInitTopHeaderLayout()
	{
		// 헤더에 대한 세팅을 위해서는 각각의 Activity 마다 이 함수를 별도로 정의하면 된다.
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		// Without a header there is nothing to set up, including the title below.
		if( null == topHeaderLayout ) return;
		
		// 왼쪽 버튼 및 타이틀을 설정한다.
		topHeaderLayout.setLeftButtonDefaultSetting( true );

		topHeaderLayout.setCustomTitle( true );
		topHeaderLayout.setCustomTitleText( "모바일 투표" );
		
		String strAptName = g_App.getCurRequestAptName();
		// The user-info layout change is applied only when an apartment name is present; a null or
		// empty name keeps the plain custom title.
		if( null == strAptName || strAptName.contentEquals( "" ) ) return;
		
		topHeaderLayout.changeLayoutByUserInfo( );
	}

	/**
	 * Page 0 is the ready or ongoing tab, which onInit also marks as selected.
	 */
	private static final int CURPAGE_POSITION = 0;
	
	private ViewPager m_viewPager = null;
	private VillizineVoteManagePagerAdapter m_Adapter = null;
	
	private Button m_btnTabItemReadyOngoing = null;
	private Button m_btnTabItemClosed = null;

	@Override
	protected void onRegisterHandler()
	{
		m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
		m_btnTabItemReadyOngoing = (Button) findViewById( R.id.btn_tabitem_ready_ongoing );
		m_btnTabItemClosed = (Button) findViewById( R.id.btn_tabitem_closed );

		m_viewPager = (ViewPager) findViewById( R.id.viewpager );
	}

	@Override
	protected void onInit()
	{
		m_btnTabItemReadyOngoing.setOnClickListener( m_onClickListener );
		m_btnTabItemClosed.setOnClickListener( m_onClickListener );

		setViewPager();
		
		// These states are set after setViewPager so the highlighted tab matches page 0, the page
		// the pager starts on.
		m_btnTabItemReadyOngoing.setSelected( true );
		m_btnTabItemClosed.setSelected( false );
	}

	View.OnClickListener m_onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int nID = v.getId(); 

			switch( nID )
			{
			case R.id.btn_tabitem_ready_ongoing:
				setCurrentInflateItem( 0 );
				break;
			case R.id.btn_tabitem_closed:
				setCurrentInflateItem( 1 );
				break;
			}
		}
	};

	/**
	 * Index 0 selects the ready or ongoing tab and index 1 the closed tab. Tabs are highlighted
	 * only from here, on a tab click, and not when the user swipes.
	 */
	private void setCurrentInflateItem( int nIndex_ )
	{
		
		if( null == m_viewPager ) return;
		
		// 기존 위치한 ViewPager 의 위치와 같다면 이동할 필요가 없음.
		if( m_viewPager.getCurrentItem() == nIndex_ ) return;
		
		if( 0 == nIndex_ )
		{
			m_btnTabItemReadyOngoing.setSelected( true );
			m_btnTabItemClosed.setSelected( false );
		}
		else if( 1 == nIndex_ )
		{
			m_btnTabItemReadyOngoing.setSelected( false );
			m_btnTabItemClosed.setSelected( true );
		}

		m_viewPager.setCurrentItem( nIndex_ );
	}
	
	private void setViewPager()
	{
		if( m_viewPager == null) return;
		
		m_Adapter = new VillizineVoteManagePagerAdapter( this );
		m_viewPager.setAdapter( m_Adapter );
		
		m_viewPager.setOnPageChangeListener( new ViewPager.OnPageChangeListener()
		{
			@Override  
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}
			@Override
			public void onPageSelected( int position )
			{
				// Both the header and its sliding menu may be absent; in either case the touch
				// mode is left as it is.
				TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
				
				if( null == topHeaderLayout ) return;
				
				SlidingMenu slidingMenu = topHeaderLayout.getSlidingMenu();
				
				if( null == slidingMenu ) return;
				
				// 첫 페이지에서만 화면 전체 드래그로 메뉴를 열 수 있게 한다.
				if( 0 != position )
				{
					slidingMenu.setTouchModeAbove( SlidingMenu.TOUCHMODE_MARGIN );
				}
				else
				{
					slidingMenu.setTouchModeAbove( SlidingMenu.TOUCHMODE_FULLSCREEN );
				}
			}

			@Override
			public void onPageScrollStateChanged( int state ) { }
		});

		// Shows the first page so it agrees with the tab highlighted in onInit.
		m_viewPager.setCurrentItem( CURPAGE_POSITION );
	}

}
