/*
 * Lets a logged-in user search parking data by car number and, on a match, opens
 * VillizineParkingAdminList. A click on the search button runs checkResidentCar, which checks
 * login, apartment code and input, calls startService and posts the query on an
 * HttpEncryptCommThread. The thread reports back through m_handlerParking, which calls endService
 * and then shows a toast, shows a dialog or opens the list screen. m_strAptCode and m_strCarNumber
 * are set before the request and read again in the handler, so they carry the searched values
 * across the asynchronous call.
 */
package com.mobile.apt.villizine.parking;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;

public class VillizineParkingAdminMain extends BaseActivity {

	private EditText m_editCarNumber = null;
	private Button m_btnSearch = null;

	/**
	 * Checked at the start of checkResidentCar, which returns early without a request while this
	 * is true.
	 */
	private Boolean m_bLockRequest = false;
	private String m_strAptCode = "";
	private String m_strCarNumber = "";

	/**
	 * m_btnSearch is dereferenced in onInit and m_editCarNumber in checkResidentCar, so both ids
	 * must exist in villizine_parking_admin.
	 */
	@Override
	protected void onRegisterHandler()
	{
		m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
		m_editCarNumber = (EditText)findViewById(R.id.edit_car_number);
		m_btnSearch = (Button)findViewById(R.id.btn_search_parking);
	}

	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout topLayout = getTopHeaderLayout();
		if(topLayout == null)
			return;
		// 28 dp becomes the back button's height; a negative result skips all header setup,
		// including the button's click listener.
		int nLayoutHeightPixel = NumberUtility.getDpToPixel(this, 28);
		if(nLayoutHeightPixel < 0)
			return;

		topLayout.setLeftButtonDefaultSetting(false);
		Button btnLeft = (Button)topLayout.findViewById(R.id.btn_left);
		if(btnLeft != null)
		{
			btnLeft.setText(R.string.prev);
			btnLeft.setPadding(4, 0, 0, 0);
			btnLeft.setBackgroundResource(android.R.color.transparent);
			btnLeft.setTextColor(Color.parseColor("#666666"));
			btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
			btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

			// Shares m_OnClickListener with the search button; the switch there tells the two
			// apart by view id.
			btnLeft.setOnClickListener(m_OnClickListener);

			// 왼쪽 정렬을 위해 아래처럼 한다
			// Action Bar 높이에 꽉차게 한다
			{
				btnLeft.setGravity(Gravity.CENTER_VERTICAL);
				RelativeLayout.LayoutParams ly = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nLayoutHeightPixel);
				ly.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
				btnLeft.setLayoutParams(ly);
			}
		}

		topLayout.setCustomTitle(true);
		topLayout.setCustomTitleTextResource(R.string.parking_admin_select);
	}

	@Override
	protected void onInit() {
		// 검색
		m_btnSearch.setOnClickListener(m_OnClickListener);
	}

	View.OnClickListener m_OnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btn_left:
				finish();
				break;
			// 검색
			case R.id.btn_search_parking:
				checkResidentCar();
				break;
			}
		}
	};

	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_parking_admin;
	}

	/**
	 * Returns silently when the app object, login, user info or apartment code is missing, so no
	 * request is sent without an apartment code.
	 */
	private void checkResidentCar() {
		if(g_App == null)
			return;

		if(!g_App.isLogin())
			return;

		// 이전 작업이 아직 진행중인가?
		if(m_bLockRequest == true)
			return;

		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		if(userInfo == null)
			return;

		m_strAptCode = userInfo.strAptCode;
		if(m_strAptCode == null || m_strAptCode.contentEquals(""))
			return;

		// 차량번호
		m_strCarNumber = m_editCarNumber.getText().toString();
		if(m_strCarNumber == null)
			return;

		// Trimming happens before the length test, so input " 1 " becomes "1", has length 1 and
		// gets the two-character toast, while "12" passes.
		m_strCarNumber = m_strCarNumber.trim();

		if(m_strCarNumber.contentEquals("") || m_strCarNumber.length() < 2){
			showToast("차량번호를 두글자 이상 입력해주세요.");
			m_editCarNumber.requestFocus(); return;
		}

		// 봉쇄
		startService();

		// Posts SID select_admin_parking with the apartment code and the trimmed car number to
		// apt_parking.jsp under the server root; the reply arrives in m_handlerParking.
		String strPostURL = g_App.getWAS_ROOT() + "apt_parking.jsp";
		HttpEncryptCommThread comm = new HttpEncryptCommThread(VillizineParkingAdminMain.this, m_handlerParking);
		comm.setStrPostURL(strPostURL);
		comm.setBuffer("SID", "select_admin_parking");
		comm.setBuffer("AptCode", m_strAptCode);
		comm.setBuffer("CarNumber", m_strCarNumber);
		comm.start();
	}

	/**
	 * endService runs first, so it pairs with startService on every reply path, including the
	 * early returns below.
	 */
	Handler m_handlerParking = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);

			endService();

			Bundle b = msg.getData();
			if(b == null)
				return;

			// NETWORK set to NONE means no connection was available; that case is reported before
			// RESULT is read.
			String strNetwork = b.getString("NETWORK");
			if(strNetwork != null && strNetwork.contentEquals("NONE")){
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strResult = b.getString("RESULT");
			if(strResult != null && strResult.contentEquals("SUCCESS"))
			{
				String strRowCount = b.getString("ROW_COUNT");
				if(strRowCount == null || strRowCount.contentEquals(""))
					return;

				String strColCount = b.getString("COL_COUNT");
				if(strColCount == null || strColCount.contentEquals(""))
					return;

				// Both counts must be present and non-empty before either is parsed; zero rows
				// gives the not-found toast, while zero columns returns without a message.
				if(Integer.parseInt(strRowCount) <= 0)
				{
					showToast("조회된 차량정보가 없습니다.");
					return;
				}

				if(Integer.parseInt(strColCount) <= 0)
					return;

				// 데이터확보
				ArrayList<String> arrData = b.getStringArrayList("DATA");
				if(arrData != null && arrData.size() > 0)
				{
					// DATA is read as a flat list: element 0 is the number of cars registered for
					// the apartment and element 1 the number that match the search. Example: ["0",
					// …] shows the registration dialog, ["5", "0"] shows the not-found toast, and
					// ["5", "2"] opens the list screen.
					String strParkingCarCount = arrData.get(0).trim();

					if(strParkingCarCount.contentEquals(""))
					{
						showToast("조회된 차량정보가 없습니다.");
						return;
					}

					// arrData.get(0) : Apt등록 차량정보가 있는지 갯수~!
					{
						if(strParkingCarCount != null && strParkingCarCount.contentEquals("0"))
						{
							new AlertDialog.Builder(VillizineParkingAdminMain.this, R.style.custom_alert)
							.setTitle("차량정보 등록")
							.setMessage("아파트에 등록된 차량정보가 없습니다.\n\n관리자프로그램에서 입주민 차량정보를 등록 후 사용해주세요.")
							.setPositiveButton(R.string.confirm, null)
							.show();
							return;
						}
					}

					String strFoundCarInfoCount = arrData.get(1); // 차량정보가 있는지 개수만큼!
					if(strFoundCarInfoCount == null || Integer.parseInt(strFoundCarInfoCount) <= 0)
					{
						showToast("조회된 차량정보가 없습니다.");
						return;
					}

					// 차량조회결과 아래의 결과~! 리스트로 표출
					Intent intent = new Intent(VillizineParkingAdminMain.this, VillizineParkingAdminList.class);
					// The list screen receives only the apartment code and the car number, not the
					// rows from this reply.
					intent.putExtra("USER_APTCODE", m_strAptCode);
					intent.putExtra("CAR_NUMBER", m_strCarNumber);
					startActivity(intent);
				}
			}
			else
			{
				// Any RESULT other than SUCCESS, including a missing one, shows the default error
				// text followed by ERRMSG.
				String strError = b.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage()+"\n"+strError);
				return;
			}
		}
	};
}
