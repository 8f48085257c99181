/*
 * Shows a screen with a map button and a list button, built through BaseActivity hooks that give
 * the layout, look up views, set listeners and style the top header. onInit uses the buttons found
 * in onRegisterHandler, so those lookups must come first. One shared listener routes clicks by
 * view id: list opens VillizinePlaceManagerList with a slide animation, map opens
 * VillizineSalesWorkerAptMap, and the header's left button closes this activity.
 */
package com.mobile.apt.villizine.place;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.salesworker.VillizineSalesWorkerAptMap;
import com.mobile.apt.villizine.util.NumberUtility;

public class VillizinePlaceManager extends BaseActivity 
{
	private Button m_btnMap = null;
	private Button m_btnList = null;
	
	@Override
	protected void onRegisterHandler() // 선언
	{
		m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
		m_btnMap = (Button)findViewById(R.id.btn_map);
		m_btnList = (Button)findViewById(R.id.btn_list);
	}
	
	@Override
	protected int getContentViewResource()
	{
		return R.layout.villizine_place_manager;
	}
	
	@Override
	protected void onInit()
	{
		m_btnMap.setOnClickListener(m_onClickListener);
		m_btnList.setOnClickListener(m_onClickListener);
	}
	
	@Override
	protected void onInitTopHeaderLayout()
	{
		TopHeaderLayout headerLayout = getTopHeaderLayout();
		
		if (headerLayout == null)
			return;
		
		// The default left button behaviour is turned off, and the button is restyled below as a
		// text back button that uses this screen's listener.
		headerLayout.setLeftButtonDefaultSetting(false);
		
		Button btnLeft = (Button)headerLayout.findViewById(R.id.btn_left);
		if (btnLeft != null)
		{
			btnLeft.setText(R.string.prev);
			btnLeft.setPadding(4, 0, 0, 0);
			btnLeft.setBackgroundResource(android.R.color.transparent);
			btnLeft.setTextColor(Color.parseColor("#666666"));
			btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			btnLeft.setOnClickListener(m_onClickListener);
			btnLeft.setGravity(Gravity.CENTER_VERTICAL);
			
			// The button is sized to 40dp by 28dp. If either conversion returns a negative value,
			// the whole method returns, and the custom title below is not set either.
			int nPixelForTopHeaderHeight = NumberUtility.getDpToPixel(VillizinePlaceManager.this, 28);
			if (nPixelForTopHeaderHeight < 0) 
				return;
			
			int nPixelForBtnWidth = NumberUtility.getDpToPixel(VillizinePlaceManager.this, 40);
			if (nPixelForBtnWidth < 0) 
				return;
		
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
					(nPixelForBtnWidth, nPixelForTopHeaderHeight);
			
			// The value 1 is RelativeLayout.TRUE, so the button is pinned to the header's left
			// edge.
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			btnLeft.setLayoutParams(params);
		}
		
		headerLayout.setCustomTitle(true);
		headerLayout.setCustomTitleTextResource(R.string.apt_place);
		
		NumberUtility.getDpToPixel(VillizinePlaceManager.this, 28);
	
		
		
	}
	
	View.OnClickListener m_onClickListener = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			Intent intent;
			
			switch (v.getId()) 
			{
			case R.id.btn_list:
				intent = new Intent(VillizinePlaceManager.this.m_context, VillizinePlaceManagerList.class);
				VillizinePlaceManager.this.m_context.startActivity(intent);
				// This is called right after startActivity so the slide animations apply to the
				// switch into the list screen.
				overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
				break;
				
			case R.id.btn_map:
					startActivity(new Intent(m_context, VillizineSalesWorkerAptMap.class));
				break;
				
			case R.id.btn_left:
				finish();
				break;
			}
		}
	};
}
