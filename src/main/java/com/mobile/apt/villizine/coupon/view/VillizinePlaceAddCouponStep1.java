/*
 * First screen of the coupon issuing flow. It reads a PLACE id and an optional COUPON id from the
 * launching Intent and stores them in the shared VillizineCouponInstance singleton. When a coupon
 * id is given, it posts a request whose reply, handled by m_handlerSelectAll, fills the same
 * instance with that coupon's details. Tapping the gift or discount panel records the coupon type
 * and moves on to VillizinePlaceAddCouponStep2, while the header's back button discards the
 * instance and closes. onInit uses the layouts that onRegisterHandler looks up, so
 * onRegisterHandler must run first.
 */
package com.mobile.apt.villizine.coupon.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.coupon.util.VillizineCouponInstance;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;

import java.util.ArrayList;

public class VillizinePlaceAddCouponStep1 extends BaseActivity {
	
	//Linearlayout controls
	private LinearLayout m_lyCouponGift;
	private LinearLayout m_lyCouponDiscount;

	/**
	 * Coupon state shared across the steps: step 2 fetches the same object with getInstance and
	 * adds to it.
	 */
	private VillizineCouponInstance m_villizineCouponInstance;
	/**
	 * Stays empty when the Intent has no PLACE extra, and only a non-empty id is copied into the
	 * coupon instance.
	 */
	private String m_strPlaceId = "";
	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_coupon_step1;
	}
	
	@Override
	protected void onRegisterHandler() {
		// Assigns m_lyMainChangeSize, a field inherited from BaseActivity rather than declared
		// here.
		m_lyMainChangeSize = (LinearLayout)this.findViewById(R.id.ly_mainchangesize);
		m_lyCouponGift = (LinearLayout)this.findViewById(R.id.ly_gift);
		m_lyCouponDiscount = (LinearLayout)this.findViewById(R.id.ly_discount);
	}
	@Override
	protected void onInitTopHeaderLayout() {
		
		TopHeaderLayout topHeaderLayout = this.getTopHeaderLayout();
		
		if(topHeaderLayout==null) return;
		
		// 28 dp, converted to pixels, becomes the back button's fixed height. A negative result
		// returns before the header is changed at all.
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
			
			// The shared listener's btn_left case destroys the coupon instance before finishing.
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
		// Fetched before the extras are read because setPlaceId, setCouponId and the detail
		// reply's handler all write into this instance.
		m_villizineCouponInstance = VillizineCouponInstance.getInstance();
		Intent intent = this.getIntent();
		if(intent != null)
		{
			// COUPON is only looked at when PLACE is present, so loading an existing coupon needs
			// both extras.
			if(intent.getExtras().get("PLACE") != null)
			{
				m_strPlaceId = intent.getExtras().get("PLACE").toString();
				if(!m_strPlaceId.contentEquals(""))
				{
					m_villizineCouponInstance.setPlaceId(m_strPlaceId);
				}
				
				if(intent.getExtras().get("COUPON") != null)
				{
					String strCouponID = intent.getExtras().get("COUPON").toString();
					if(!strCouponID.contentEquals("") && strCouponID != null)
					{
						m_villizineCouponInstance.setCouponId(strCouponID);
						// The request runs on another thread and its reply reaches
						// m_handlerSelectAll later, so the coupon details are not stored yet when
						// onInit returns.
						SelectCouponDetail(strCouponID);
					}					
				}
			}
		}
		// The panel listeners are attached after the fetch starts, so a tap can move on to step 2
		// before the reply has filled the instance.
		m_lyCouponGift.setOnClickListener(m_onClickListener);
		m_lyCouponDiscount.setOnClickListener(m_onClickListener);
	}
	
	View.OnClickListener m_onClickListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			// Destroying the singleton drops everything collected so far in this flow before the
			// screen closes.
			case R.id.btn_left:
				if(m_villizineCouponInstance != null){
					VillizineCouponInstance.destroyInstance();
				}
				finish();
				break;
			// The gift panel stores coupon type "0" and the discount panel "1". Each then opens
			// step 2 and finishes this screen.
			case R.id.ly_gift:
				m_villizineCouponInstance.setCouponType("0");
				Intent intent = new Intent(m_context, VillizinePlaceAddCouponStep2.class);
				startActivity(intent);
				finish();
				// Called after startActivity and finish so that the slide animation applies to
				// this transition.
				overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
				break;
			case R.id.ly_discount:
				m_villizineCouponInstance.setCouponType("1");
				Intent intent1 = new Intent(m_context, VillizinePlaceAddCouponStep2.class);
				startActivity(intent1);
				finish();
				overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
				break;
			}			
		}
	};
	
	private void SetCouponType(String strType)
	{
		m_villizineCouponInstance.setCouponType(strType);
		startActivity(new Intent(m_context,VillizinePlaceAddCouponStep2.class));
		overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
	}
	
	/**
	 * Posts SID "select_update_coupon_detail" and the coupon id to apt_coupon.jsp under the app's
	 * WAS root. An empty id instead shows a toast and closes the screen.
	 */
	private void SelectCouponDetail(String strCouponId) {
		
		if(strCouponId.contentEquals(""))
		{
			this.showToast("\ucfe0\ud3f0 \uc815\ubcf4\ub97c \uac00\uc838\uc624\ub294\ub370 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4.");
			finish();
			return;
		}
		
		String url = g_App.getWAS_ROOT() + "apt_coupon.jsp";

		// Gets m_handlerSelectAll, which reads the reply bundle keys NETWORK, RESULT, ROW_COUNT,
		// COL_COUNT, DATA and ERRMSG.
		HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerSelectAll);
			
		thread.setStrPostURL(url);
		thread.setBuffer("SID", "select_update_coupon_detail");
		thread.setBuffer("CouponId", strCouponId);
		thread.start();
		
	}
	
	/**
	 * Checks the reply in order. NETWORK equal to NONE shows a connectivity toast. RESULT SUCCESS
	 * with positive row and column counts and exactly seven columns copies the fields, and any
	 * other SUCCESS reply is dropped silently. Any other result shows ERRMSG in an alert after the
	 * default error message.
	 */
	Handler m_handlerSelectAll = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			
			Bundle bundle = msg.getData();
			
			if(bundle==null) return;
			
			String strState = bundle.getString("NETWORK");
			
			if(strState!=null&&strState.contentEquals("NONE")) {
				showToast("wifi\ub098 \ub370\uc774\ud130 \uc5f0\uacb0 \uc0c1\ud0dc\ub97c \ud655\uc778\ud574\uc8fc\uc138\uc694.");
				return;
			}
			
			strState = bundle.getString("RESULT");
			
			if(strState!=null&&strState.contentEquals("SUCCESS")) {
				
				strState = bundle.getString("ROW_COUNT");
				
				if(strState!=null&&!strState.contentEquals("")) {
					
					int nCount = -1;
					
					String strColCount = bundle.getString("COL_COUNT");
					
					if(strColCount==null||strColCount.contentEquals("")) {
						return;
					}
					
					// The row count is parsed only to reject zero or negative values; nCount is
					// then reused for the column count.
					nCount = Integer.parseInt(strState);
					
					if(nCount<=0) {
						return;
					}
					
					nCount = Integer.parseInt(strColCount);
					
					if(nCount<=0) {
						return;
					}
					
					// Seven matches the seven fields read per row below, and any other column
					// count leaves the instance unchanged.
					if(nCount==7) {
						
						ArrayList<String> arData = bundle.getStringArrayList("DATA");
						
						if(arData==null||arData.size()<=0) {
							return;
						}
						
						int nIndex = -1;
						
						String strCouponId = "";
						String strCouponGroup = "";
						String strExplanation = "";
						String strStartDate = "";
						String strEndDate = "";
						String strLimitCount = "";
						String strCondition = "";
						
						// Rows arrive flattened, seven columns each; the last row is kept
						while(nIndex<(arData.size()-1)) {
							
							// With 14 items, nIndex starts at -1. The first pass reads indexes 0
							// to 5, jumps to 6 for the condition, and the second pass reads 7 to
							// 12 and then 13. The loop ends because 13 is not below 13.
							strCouponId = arData.get(nIndex+1);
							strCouponGroup = arData.get(nIndex+2);
							strExplanation = arData.get(nIndex+3);
							strStartDate = arData.get(nIndex+4);
							strEndDate = arData.get(nIndex+5);
							strLimitCount = arData.get(nIndex+6);
							nIndex += 7;
							strCondition = arData.get(nIndex);
						}
						
						// These overwrite every field, including the coupon id that onInit already
						// set.
						m_villizineCouponInstance.setCouponId(strCouponId);
						m_villizineCouponInstance.setCouponGroup(strCouponGroup);
						m_villizineCouponInstance.setExplanation(strExplanation);
						m_villizineCouponInstance.setStartDate(strStartDate);
						m_villizineCouponInstance.setEndDate(strEndDate);
						m_villizineCouponInstance.setLimitCount(strLimitCount);
						m_villizineCouponInstance.setCondition(strCondition);
						
						return;
					}
					
					return;
				}
				
				return;
			}
			
			strState = bundle.getString("ERRMSG");

			(new AlertDialog.Builder(VillizinePlaceAddCouponStep1.this, R.style.custom_alert)).setMessage(VillizineErrorCode.getDefaultErrorMessage() + "\n" + strState)
			.setPositiveButton(R.string.confirm, null).show();
			
		}
	};
}
