/*
 * Shows the logged-in resident's monthly parking allowance and links to the visit-booking and
 * in/out-history screens. Each resume calls refreshActivity, which checks the user's parking
 * company, apartment, dong and ho, builds a current-month date range and starts an encrypted
 * request to a company-specific JSP. The result comes back through m_handler, which reads four
 * values and either shows the free-time image or fills the progress view through viewMain, then
 * sets the notice text. m_bLockRequest is set before each request and cleared when the handler
 * runs, so resumes during a pending request start no second one.
 */
package com.mobile.apt.villizine.parking;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.util.ArrayList;
import java.util.Calendar;

public class VillizineParkingCompanyMain extends BaseActivity
{
	private static final String TAG = "VillizineParkingCompanyMain";
	
	/**
	 * Copied from the login info in refreshActivity; the company code also picks which JSP the
	 * request goes to.
	 */
	private String m_strCompanyCode;
	private String m_strAptCode;
	private String m_strDong;
	private String m_strHo;
	
	private TextView m_txtAllparkingtime;
	private TextView m_txtRemainparkingtime;
	private TextView m_txtPrgresspercent;
	private Button 	 m_btnInoutHistory;
	private Button 	 m_btnVisitRegist;

	private CircularProgressIndicator progressIndicator;

	private LinearLayout lyFreetime;
	private LinearLayout lyFreetimeImg;
	
	private LinearLayout lyOverPrice;
	private TextView 	 m_txtOverPrice;
	
	private LinearLayout lyParkingInfo;
	private TextView	 m_txtParkingInfo;
	
	/**
	 * True from request start until m_handler receives any message, blocking refreshActivity from
	 * sending again meanwhile.
	 */
	private boolean m_bLockRequest;
	
	/**
	 * Receives the request outcome as a Bundle with the keys NETWORK, RESULT, ROW_COUNT,
	 * COL_COUNT, DATA and ERRMSG.
	 */
	Handler m_handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// The wait dialog and the lock are cleared before any check, so every early return
			// below still ends the pending-request state.
			showWaitDialog(false, "", "");
			m_bLockRequest = false;
			
			String  strNetwork = "", strResult = "", strRow = "", strColumn = "", strErrMsg = "";
			Bundle  bundle;			
			
			bundle = msg.getData();
			if(bundle == null)
			{ 
				return; 
			}
			
			strNetwork = bundle.getString("NETWORK");
			if(strNetwork != null)
			{
				// A NETWORK value of "NONE" means no connection: only a toast is shown and the
				// screen keeps its previous values.
				if(strNetwork.contentEquals("NONE") == true)
				{
					showToast("wifi나 데이터 연결 상태를 확인해주세요.");
					
					return;
				}
			}
			
			strResult = bundle.getString("RESULT");
			if(strResult != null && strResult.contentEquals("SUCCESS") == true) 
			{
				strRow = bundle.getString("ROW_COUNT");
				if(strRow == null)
				{ 
					return;
				}
				
				if(strRow.contentEquals("") == true)
				{ 
					return; 
				}
				
				strColumn = bundle.getString("COL_COUNT");
				if(strColumn == null)
				{ 
					return;
				}
				
				if(strColumn.contentEquals("") == true)
				{ 
					return; 
				}
				
				if(Integer.parseInt(strRow) <= 0)
				{ 
					return; 		
				}
				
				// Fewer than four columns is taken as no data: the user sees a toast and the screen
				// closes.
				if(Integer.parseInt(strColumn) < 4)
				{
					finishActivity();
					
					return;
				}
							
				ArrayList<String> listData = bundle.getStringArrayList("DATA");
				if(listData == null)
				{ 
					return; 	
				}
				
				if(listData.size() <= 0)
				{ 
					return; 	
				}
				
				// DATA is read by position: total minutes, remaining minutes, over price, then
				// notice text.
				String strAllparkingtime = listData.get(0);
				String strRemainparkingtime = listData.get(1);
				String strOverPrice = listData.get(2);
				String strParkinginfo = listData.get(3);
				
				// A total of "0" shows the free-time image and skips viewMain, so the time,
				// percentage and over-price views keep whatever they last held.
				if(strAllparkingtime.contentEquals("0") == true)
				{
					lyFreetime.setVisibility(View.GONE);
					lyFreetimeImg.setVisibility(View.VISIBLE);
				}else
				{
					lyFreetimeImg.setVisibility(View.GONE);
					lyFreetime.setVisibility(View.VISIBLE);
					
					viewMain(strAllparkingtime, strRemainparkingtime, strOverPrice);
				}
				
				// Server notice text wins; when it is empty, the default notice appears only
				// outside free-time mode.
				if(strParkinginfo.isEmpty() != true)
				{
					m_txtParkingInfo.setText(strParkinginfo);
					lyParkingInfo.setVisibility(View.VISIBLE);
				}else
				{
					if(strAllparkingtime.equals("0") == true)
					{
						lyParkingInfo.setVisibility(View.GONE);
					}else
					{
						m_txtParkingInfo.setText(R.string.parking_io_noti);
						lyParkingInfo.setVisibility(View.VISIBLE);
					}
				}
			}else
			{					
				// Any RESULT other than "SUCCESS", including a missing one, shows the default
				// error message followed by the server's ERRMSG.
				strErrMsg = bundle.getString("ERRMSG");
											
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
			}
		}
	};
	
	View.OnClickListener m_OnclickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Intent intent;
			
			switch(v.getId())
			{				
				case R.id.btn_VisitRegist:
					VillizinePreference preference = new VillizinePreference(m_context);
					// The default is true, so a device that never stored this preference skips the
					// virtual-apartment check and always opens the screen.
					boolean bDevMode = preference.getValue("PREF_DEV_MODE", true);
					// Outside dev mode the virtual apartment (code "1") may not use this feature
					if(bDevMode == false)
					{
						if(m_strAptCode.contentEquals("1") == true)
						{
							new AlertDialog.Builder(VillizineParkingCompanyMain.this, R.style.custom_alert).setMessage("빌리진 가상 아파트 모드에서는 방문예약을 하실 수 없습니다.").setPositiveButton(R.string.confirm, null).show();
						}else
						{
							intent = new Intent(VillizineParkingCompanyMain.this, VillizineParkingCompanyVisitList.class);
							startActivity(intent);
							
							overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
						}
					}else
					{
						intent = new Intent(VillizineParkingCompanyMain.this, VillizineParkingCompanyVisitList.class);
						startActivity(intent);
						
						overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
					}
					break;
					
				// Same dev-mode and virtual-apartment gate as the visit button, leading to the
				// in/out list instead.
				case R.id.btn_InoutHistory:
					preference = new VillizinePreference(m_context);
					bDevMode = preference.getValue("PREF_DEV_MODE", true);
					if(bDevMode == false)
					{
						if(m_strAptCode.contentEquals("1") == true)
						{
							new AlertDialog.Builder(VillizineParkingCompanyMain.this, R.style.custom_alert).setMessage("빌리진 가상 아파트 모드에서는 입출차 내역을 조회 하실 수 없습니다.").setPositiveButton(R.string.confirm, null).show();
						}else
						{
							intent = new Intent(VillizineParkingCompanyMain.this, VillizineParkingCompanyInOutList.class);
							startActivity(intent);
							
							overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
						}
					}else
					{
						intent = new Intent(VillizineParkingCompanyMain.this, VillizineParkingCompanyInOutList.class);
						startActivity(intent);
						
						overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
					}
					break;					
			}
		}
	};
	
	/**
	 * Looks up every view this screen uses; onInit attaches listeners to the two buttons, so these
	 * lookups have to come first.
	 */
	protected void onRegisterHandler()
	{
		m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
		m_txtAllparkingtime = (TextView)findViewById(R.id.txtv_allparkingtime);
		m_txtRemainparkingtime = (TextView)findViewById(R.id.txtv_remainparkingtime);
		
		m_btnVisitRegist = (Button)findViewById(R.id.btn_VisitRegist);
		m_btnInoutHistory = (Button)findViewById(R.id.btn_InoutHistory);
		
		progressIndicator = (CircularProgressIndicator) findViewById(R.id.circularProgressIndicator);
		m_txtPrgresspercent = (TextView)findViewById(R.id.txtv_progresspercent);
		
		lyFreetime = (LinearLayout)findViewById(R.id.ly_main_freetime);
		lyFreetimeImg = (LinearLayout)findViewById(R.id.ly_img_freetime);
		
		lyOverPrice = (LinearLayout)findViewById(R.id.ly_overprice);
		m_txtOverPrice = (TextView)findViewById(R.id.txtv_overprice);
		
		m_txtParkingInfo = (TextView)findViewById(R.id.txtv_parkinginfo);
		
		lyParkingInfo = (LinearLayout)findViewById(R.id.ly_parkinginfo);
	}
	
	protected void onInitTopHeaderLayout()
	{
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();

		int iDimentionValue;
	
		// The pixel value is only used as a guard: a negative result leaves the header without its
		// back button and title.
		iDimentionValue = NumberUtility.getDpToPixel(this, 28);
		if(iDimentionValue < 0)
		{ 
			return; 
		}
		
		topHeaderLayout.setLeftButtonDefaultSetting(true);
		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleTextResource(R.string.parking_io_management);
							
	}
		
	protected  void onInit()
	{
		m_strCompanyCode = "";
		m_strAptCode = "";
		m_strDong = "";
		m_strHo = "";
		m_bLockRequest = false;
		
		m_btnVisitRegist.setOnClickListener(m_OnclickListener);
		// The history button is shown and wired only when getCurAptUseParkingInOut is true;
		// otherwise it stays hidden with no listener.
		if(g_App.getCurAptUseParkingInOut() == true)
		{
			m_btnInoutHistory.setVisibility(View.VISIBLE);
			
			m_btnInoutHistory.setOnClickListener(m_OnclickListener);
		}else
		{
			m_btnInoutHistory.setVisibility(View.GONE);
		}
	}
	
	protected void onResume()
	{
		super.onResume();
		
		// Runs on every resume, so coming back from the visit or history screens reloads the
		// allowance.
		refreshActivity();		
	}
	
	private void refreshActivity()
	{		
		VillizineUserInfo userInfo;
		
		if(m_bLockRequest == true)
		{ 
			return; 
		}
		
		userInfo = g_App.getLoginUserInfo();
		if(userInfo != null)
		{
			// A stored user object that is no longer logged in still sends nothing.
			if(g_App.isLogin() != true)
			{ 
				return; 
			}
			
			m_strCompanyCode = userInfo.strAptParkingCompany;
			m_strAptCode = userInfo.strAptCode;
			
			m_strDong = userInfo.strDong;
			m_strHo = userInfo.strHo;

			if(m_strCompanyCode == null)
			{ 
				return; 		
			}
			
			if(m_strCompanyCode.contentEquals("") == true)
			{ 
				return; 
			}
			
			if(m_strAptCode == null)
			{ 
				return; 
			}
			
			if(m_strAptCode.contentEquals("") == true)
			{ 
				return; 
			}
			
			// Apartment code "0" is rejected as well as an empty one.
			if(m_strAptCode.contentEquals("0") == true)
			{ 
				return; 
			}
			
		    if(m_strDong == null)
			{ 
				return; 
			}
		    
		    if(m_strDong.contentEquals("") == true)
			{ 
				return; 
			}
			
			if(m_strHo == null)
			{ 
				return; 
			}
			
			if(m_strHo.contentEquals("") == true)
			{ 
				return; 
			}
		}else
		{
			return;
		}
			
		String strStartDate = "";
		String strEndDate = "";
		       			
		Calendar calendar = Calendar.getInstance();
		
		// Start and end share the prefix year plus month number without zero padding. For example,
		// month index 2 in a 31-day month gives year+"3"+"31" as the end and year+"3"+"01" as the
		// start, and months 1 to 9 add a single digit.
		strStartDate = Integer.toString(calendar.get(Calendar.YEAR)) + Integer.toString(calendar.get(Calendar.MONTH) + 1);
		
		String strDay = Integer.toString(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		
		strEndDate = strStartDate + strDay;
		
		// "01" is appended only after the end date has reused the bare year-month prefix.
		strStartDate += "01";		
		
		// The lock and wait dialog are set before the thread starts; only m_handler clears them.
		m_bLockRequest = true;
		showWaitDialog(true, "", "");
		
		String strURL = g_App.getWAS_ROOT() + "apt_parking_" + m_strCompanyCode + ".jsp";
		
		HttpEncryptCommThread httpEncryptCommThread = new HttpEncryptCommThread(this, m_handler);

		httpEncryptCommThread.setStrPostURL(strURL);	
		
		// SID names the query the server runs; the other keys are its parameters.
		httpEncryptCommThread.setBuffer("SID", "select_main_parkingcompany");
		httpEncryptCommThread.setBuffer("AptCode", m_strAptCode);
		httpEncryptCommThread.setBuffer("Dong", m_strDong);
		httpEncryptCommThread.setBuffer("Ho", m_strHo);
		httpEncryptCommThread.setBuffer("StartDate", strStartDate);
		httpEncryptCommThread.setBuffer("EndDate", strEndDate);
		
		// Runs on its own thread and reports back to m_handler.
		httpEncryptCommThread.start();
	}
	
	/**
	 * Used when the result has fewer than four columns: a toast, then the screen closes with the
	 * reverse slide animation.
	 */
	private void finishActivity()
	{
		showToast("조회된 데이터가 없습니다.\n다시 시도해 주세요.");
		
		finish();
		overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
	}
	
	/**
	 * Called only when the total is not "0". It fills the percentage, the progress indicator, both
	 * time texts and the over-price line.
	 */
	private void viewMain(String strAllParkingTime, String strRemainParkingTime, String strParkingCost)
	{
		float fRatio;
		int iRatio;
		
		// Remaining time as a percentage of total time, e.g. remain "90" of all "120" gives 75.0.
		// Both strings must be numeric; "준비중" or an empty value throws here, and the percentage
		// and indicator are then skipped so the text checks further down still run. Total "0"
		// never arrives here because the handler shows the free-time image instead.
		try
		{
			fRatio = (Float.parseFloat(strRemainParkingTime) / Float.parseFloat(strAllParkingTime)) * 100;
			
			String str = "0";
			
			// Integer part of the remaining percentage; below 1% shows as 0
			if(1 <= fRatio)
			{
				str = Float.toString(fRatio);
				
				iRatio = str.indexOf(".");
					
				str = str.substring(0, iRatio);
			}
			
			m_txtPrgresspercent.setText(str + "%");	

			// The indicator uses integer parsing, so a decimal value such as "90.5" passes the
			// float division above but throws here. The percentage text is already set by then,
			// but the indicator is left unchanged.
			progressIndicator.setMax(Integer.parseInt(strAllParkingTime));
			progressIndicator.setProgressCompat(Integer.parseInt(strRemainParkingTime), true);
		}catch(NumberFormatException e)
		{
		}
        
		// Numeric times are formatted through getDisplayTime_HHMM, while the placeholder "준비중" is
		// shown as received. A null or empty value leaves the old text in place.
		if(strAllParkingTime != null)
		{
			if(strAllParkingTime.contentEquals("") != true)
			{
				if(strAllParkingTime.contentEquals("준비중") != true)
				{
					m_txtAllparkingtime.setText(DateUtility.getDisplayTime_HHMM(strAllParkingTime));
				}else
				{
					m_txtAllparkingtime.setText(strAllParkingTime);
				}
			}
		}

		if(strRemainParkingTime != null)
		{
			if(strRemainParkingTime.contentEquals("") != true)
			{
				if(strRemainParkingTime.contentEquals("준비중") != true)
				{
					m_txtRemainparkingtime.setText(DateUtility.getDisplayTime_HHMM(strRemainParkingTime));
				}else
				{
					m_txtRemainparkingtime.setText(strRemainParkingTime);
				}
			}
		}
		
		// An over price of "-1" hides the line; any other value is shown comma-grouped with the 원
		// suffix.
		if(strParkingCost != null && strParkingCost.contentEquals("-1") != true)
		{
			m_txtOverPrice.setText(StringUtility.getNumberInsertComma(strParkingCost) + "원");
			lyOverPrice.setVisibility(View.VISIBLE);
		}else
		{
			lyOverPrice.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Closes the screen with the same reverse slide used by finishActivity.
	 */
	public void onBackPressed()
	{
		super.onBackPressed();

		finish();
		overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);	
	}
		
	/**
	 * The layout that BaseActivity inflates for this screen; onRegisterHandler looks up its view
	 * IDs.
	 */
	protected int getContentViewResource()
	{
		return R.layout.villizine_parking_company_main;
	}
}
