/*
 * Second screen of the coupon flow, sharing the VillizineCouponInstance singleton with step 1. It
 * records whether the coupon is limited to residents, then moves to VillizinePlaceAddCouponStep3
 * and finishes this screen. Going back, by the header button or the system back key, starts step 1
 * again with the stored place id instead of relying on the back stack.
 */
package com.mobile.apt.villizine.coupon.view;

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
import com.mobile.apt.villizine.coupon.util.VillizineCouponInstance;
import com.mobile.apt.villizine.util.NumberUtility;

public class VillizinePlaceAddCouponStep2 extends BaseActivity{ 
	//Button control
	private Button m_btnOnlyResident;
	private Button m_btnNotOnlyResident;
	
	//Coupon instance
	private VillizineCouponInstance villizineCouponInstance;

	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_coupon_step2;
	}
	@Override
	protected void onRegisterHandler() {
		// Assigns the m_lyMainChangeSize field inherited from BaseActivity.
		m_lyMainChangeSize = (LinearLayout)this.findViewById(R.id.ly_mainchangesize);
		m_btnOnlyResident = (Button)this.findViewById(R.id.btn_only_resident);
		m_btnNotOnlyResident = (Button)this.findViewById(R.id.btn_not_only_resident);
	}
	@Override
	protected void onInitTopHeaderLayout() {
		
		TopHeaderLayout topHeaderLayout = this.getTopHeaderLayout();
		
		if(topHeaderLayout==null) return;
		
		// The back button gets a 28 dp height in pixels, and a negative conversion leaves the
		// header unchanged.
		int defaultTitleHeight = NumberUtility.getDpToPixel(this, 28);
		int actualHeight = 0;
		
		if(defaultTitleHeight<0) return;
			actualHeight = defaultTitleHeight;
		
		topHeaderLayout.setLeftButtonDefaultSetting(false);
		
		Button btnLeft = (Button)topHeaderLayout.findViewById(R.id.btn_left);
		
		if(btnLeft!=null) {
			
			btnLeft.setText(R.string.prev);
			btnLeft.setPadding(4, 0, 0, 0);
			btnLeft.setBackgroundResource(android.R.color.transparent);
			btnLeft.setTextColor(Color.parseColor("#666666"));
			btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
			btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			
			btnLeft.setOnClickListener(m_onClickListener);
			
			btnLeft.setGravity(Gravity.CENTER_VERTICAL);
			
			RelativeLayout.LayoutParams _params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, actualHeight);
			_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			
			btnLeft.setLayoutParams(_params);
		}
		
		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleText("\ucfe0\ud3f0 \ubc1c\uae09");
	}
	
	@Override
	protected void onInit() 
	{
		// This is the same singleton step 1 filled, and nothing here resets it, so the place id
		// and coupon type chosen earlier carry through to step 3.
		villizineCouponInstance = VillizineCouponInstance.getInstance();
		
		m_btnOnlyResident.setOnClickListener(m_onClickListener);
		m_btnNotOnlyResident.setOnClickListener(m_onClickListener);
	}
	
	@Override 
	public void onBackPressed() 
	{ 
		super.onBackPressed();
		// Step 1 is started again with PLACE so its onInit stores the place id again. No COUPON
		// extra is passed, so step 1 does not fetch coupon details again.
		Intent intent = new Intent(m_context,VillizinePlaceAddCouponStep1.class);
		intent.putExtra("PLACE", villizineCouponInstance.getPlaceId());
		startActivity(intent);
		finish();
		// The reversed slide animations mark this as backward navigation, the opposite of the
		// forward transitions.
		overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
	}
	
	View.OnClickListener m_onClickListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.btn_left:
				// The header back button takes the same path as the system back key.
				onBackPressed();
				break;
			case R.id.btn_not_only_resident:
				// Not-only-resident stores "0" and only-resident stores "1". Both then open step 3
				// and finish this screen.
				villizineCouponInstance.setOnlyResident("0");
				Intent intent = new Intent(m_context,VillizinePlaceAddCouponStep3.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
				break;
			case R.id.btn_only_resident:
				villizineCouponInstance.setOnlyResident("1");
				Intent intent1 = new Intent(m_context,VillizinePlaceAddCouponStep3.class);
				startActivity(intent1);
				finish();
				overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
				break;
			}		
		}
	};
	
}
