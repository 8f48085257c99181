/*
 * Shows the ad-type choice screen with its three buttons. The self-ad button opens
 * VillizinePlaceAdSelf, and the next button opens VillizineAdLink. The base activity hooks load
 * the layout, find the buttons, set the header and then attach the listeners.
 */
package com.mobile.apt.villizine.place;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.advertisement.AdStep.Step7.VillizineAdLink;
import com.mobile.apt.villizine.advertisement.VillizinePlaceAdSelf;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;

public class VillizinePlaceAdType extends BaseActivity{

	private Button m_btnAdSelf;
	private Button m_btnAdGuide;
	private Button m_btnNext;
	/**
	 * id 할당 (레이아웃의 아이디와 매핑)
	 */
	@Override
	protected void onRegisterHandler() {
		m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
		m_btnAdSelf = (Button) findViewById(R.id.btn_ad_self);
		m_btnAdGuide = (Button) findViewById(R.id.btn_ad_guide);
		m_btnNext = (Button) findViewById(R.id.btn_next);
	}

	/**
	 * 헤더 부분
	 */
	@Override
	protected void onInitTopHeaderLayout() {		
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if(topHeaderLayout == null)	{
			return;
		} // end if
		// The header uses the default left button and shows the ad-management title.
		topHeaderLayout.setLeftButtonDefaultSetting(true);	
		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleTextResource(R.string.submain_title_ad_management);
	}

	/**
	 * 동작 연결
	 */
	@Override
	protected void onInit() {

		// The buttons found in onRegisterHandler are used here, so that method must run first.
		// Each click starts a new activity and leaves this one on the back stack.
		m_btnAdSelf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(m_context, VillizinePlaceAdSelf.class);
				startActivity(intent);
			}

		});
		m_btnAdGuide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}

		});
		m_btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(m_context, VillizineAdLink.class);
				startActivity(intent);	
			}

		});
	}
	
	/**
	 * 레이아웃 연결
	 */
	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_place_ad_type;
	}

}
