/*
 * Shows the signed-in user's apartment move-in reservation in a list header and their
 * cancellation-notice rows in a pull-to-refresh list, and lets the user cancel either one.
 * onResume and the pull gesture both run refreshActivity, which empties the list and, for a
 * signed-in user with an id, posts a select request on an HttpEncryptCommThread whose reply
 * arrives in m_handler. m_handler splits the flat reply cells into ten-field groups, fills the
 * header from the group marked as the user's reservation and adds the other groups as rows. The
 * header cancel button and each row's delete button confirm in a dialog and post a delete request,
 * and their handlers call refreshActivity again for the result codes they handle. On back, the
 * current row list is returned to the caller as the activity result.
 */
package com.mobile.apt.villizine.aptreservation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;

/**
 * 나의 입주예약 정보 및 취소알림 목록 화면
 */
public class VillizineMyAptReservation extends BaseActivity implements AbsListView.OnScrollListener {
	
	private static final String TAG = "VillizineMyAptReservation";	// Activity Name
	
	private static final int DETAIL = 4;					// 상세보기
	
	private PullToRefreshListView m_PullToRefreshListView = null;
	private ListView mListView = null;
	
	private LinearLayout ly_myReservation;	// 나의예약
	private TextView m_AptName;				// 아파트명
	private TextView m_AptDongHo;			// 동호수
	private TextView m_UserPhone;			// 전화번호
	private TextView m_UserName;			// 예약자명
	private TextView m_ReservationDate;		// 예약날짜
	private TextView m_ReservationTime;		// 예약시간
	private Button m_Cancel;				// 취소
	private LinearLayout m_NoReservation;
	
	private int nListviewItemId;
	/**
	 * Rows shown below the header; emptied on every refresh and handed to the adapter, so each
	 * change here is followed by notifyDataSetChanged.
	 */
	private ArrayList<VillizineAptReservationWaitRowItem> m_rowItem = null;	// 예약대기(취소알림) 목록
	private VillizineAptReservationRowItem m_RowItem;
	
	private String strUserId = "";			// 접속한 사용자의 id
	private String strUserAptName = "";		// 접속한 사용자가 속한 아파트의 이름
	private String strAptCode = "";				// 접속한 사용자가 속한 아파트의 코드
	
	/**
	 * Holds the fields of the last complete reservation group accepted by setMyAptReservation;
	 * DeleteReservationmovingList sends these values to the server.
	 */
	private VillizineMyAptReservationInfo m_myAptReservationInfo;	// 아파트 관련 정보
	private VillizineAptReservationWaitListAdapter m_Adapter;		// ListView의 adapter
	private ProgressBar m_ProgressBar = null;
	
	private LayoutInflater m_Inflater = null;
	
	/**
	 * Set true in the parse loop for the group that ends at index COL_COUNT - 1, and set back to
	 * false by setMyAptReservation once that group is handled.
	 */
	private boolean nReservationMovingData = false;	// 현재 처리하는 행이 나의 예약 데이터인지 여부
	/**
	 * Row index read from the tapped delete button's tag, kept here because the dialog's confirm
	 * callback runs later and reads it then.
	 */
	private int m_position;
	private boolean m_bLockListView;
	private boolean m_bLockScroll;
	private boolean Test = false;

	/**
	 * Activity 클래스 요소 등록(member variable)
	 */
	@Override
	protected void onRegisterHandler() {
		m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
		m_PullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_affiliate_admin);
		// The inner ListView is where onInit adds the footer spinner and the reservation header.
		mListView = m_PullToRefreshListView.getRefreshableView();
		
		m_Inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_myaptreservation;
	}
	
	/**
	 * 상단 헤더부분의 레이아웃 초기화 설정
	 * 왼쪽 버튼과 타이틀 문자열을 표시한다.
	 */
	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if(topHeaderLayout == null) {
			return;
		}
		
		/* 상단 헤더 크기를 확인한다. */
		int nHeaderDpSize = 28;
		// The converted size only decides whether the header is set up: a negative result skips
		// every setting below.
		int nHeaderPxSize = NumberUtility.getDpToPixel(this, nHeaderDpSize);
		if(nHeaderPxSize < 0) {
			return;
		}
		
		topHeaderLayout.setLeftButtonDefaultSetting(true);
		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleTextResource(R.string.my_apt_reservation);
	}
	
	@Override
	protected void onResume() {		
		super.onResume();
		// Reloads on each resume, so returning to this screen always refetches; refreshActivity
		// uses m_rowItem and m_Adapter, which onInit must already have created.
		refreshActivity();
	}
	
	/**
	 * 이전화면 업데이트를 위한 Intent정의
	 */
	@Override
	public void onBackPressed() {		
		Intent intent = new Intent();		
		// The ArrayList goes through the Serializable overload of putExtra, so the caller gets the
		// wait rows as they stand when back is pressed, which is empty if a refresh has cleared
		// them and no reply has arrived yet.
		intent.putExtra("RESERVATION_ROWITEM",m_rowItem);
		setResult(RESULT_OK,intent);
		finish();
		// The slide animation is set after finish so the screen leaves toward the right.
		overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
	}
	
	/**
	 * 액티비티 초기화 설정
	 * 아이템 배열 초기화, 리스트뷰 헤더/푸터와 리스너 설정등을 한다.
	 */
	@Override
	protected void onInit() {
		
		m_rowItem = new ArrayList<VillizineAptReservationWaitRowItem>();
		if(m_rowItem != null) {
			m_rowItem.clear();
		}
		
		nReservationMovingData = false;
		strUserId = "";
		strUserAptName = "";
		strAptCode = "";
		
		m_myAptReservationInfo = new VillizineMyAptReservationInfo();	// 아파트 예약정보
		
		m_Adapter = new VillizineAptReservationWaitListAdapter(this,R.layout.villizine_reservation_wait_item,m_rowItem,m_OnclickListener);	// Adapter

		// ...Footer...
		LinearLayout footerLayout = (LinearLayout)m_Inflater.inflate(R.layout.layout_footer_progress, null);
		if(footerLayout != null) {
			m_ProgressBar = (ProgressBar)footerLayout.findViewById(R.id.prog_yellowgreen_small);
		}
		// Footer spinner starts hidden.
		m_ProgressBar.setVisibility(View.INVISIBLE);
		if(mListView != null) {
			mListView.addFooterView(footerLayout);
		}
		
		// ...Header...
		LinearLayout headerLayout = (LinearLayout)m_Inflater.inflate(R.layout.villizine_myapt_reservation_header, null);
		if(headerLayout != null) {
			ly_myReservation = (LinearLayout)headerLayout.findViewById(R.id.ly_myReservation);
			m_AptName = (TextView)headerLayout.findViewById(R.id.txt_AptName);
			m_AptDongHo = (TextView)headerLayout.findViewById(R.id.txt_AptDongHo);
			m_UserPhone = (TextView)headerLayout.findViewById(R.id.txt_userPhone);
			m_UserName = (TextView)headerLayout.findViewById(R.id.txt_userName);			
			m_ReservationDate = (TextView)headerLayout.findViewById(R.id.txt_reservationDate);
			m_ReservationTime = (TextView)headerLayout.findViewById(R.id.txt_reservationTime);
			m_Cancel = (Button)headerLayout.findViewById(R.id.btn_cancel);		
			
			// 취소 버튼
			m_NoReservation = (LinearLayout)headerLayout.findViewById(R.id.no_reservation);
			// Cancelling asks for confirmation first; only the positive button sends the delete
			// request, and the negative button just closes the dialog.
			m_Cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(VillizineMyAptReservation.this, R.style.custom_alert)		
					.setTitle("입주예약 취소")
					.setMessage("입주예약을 취소 하시겠습니까? \n  취소하시면 다시 되돌리수 없습니다. 정말로 취소하시겠습니까?")
			        .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
			          public void onClick(DialogInterface dialog, int whichButton) {
				        		  DeleteReservationmovingList();
			          }
			        })
			        .setNegativeButton(R.string.cancel, null).show();
				}
	        });
		}
		if(mListView != null) {
			// The header holds the reservation views that setMyAptReservation and m_handler2
			// change, so it is added once here and not rebuilt on refresh.
			mListView.addHeaderView(headerLayout);
		}
		
		m_PullToRefreshListView.setAdapter(m_Adapter);
		m_PullToRefreshListView.setOnItemClickListener(m_OnclickListener0);
		m_PullToRefreshListView.setOnScrollListener(this);	
		m_PullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The pull header shows when the refresh was pulled, as an abbreviated date and
				// time taken from the device clock.
				String nPullToRefreshLabel = DateUtils.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(nPullToRefreshLabel);
				
				m_rowItem.clear();
				refreshActivity();
			}
		});
	}
	
	/**
	 * Clears the rows and the cached user fields, then copies id, apartment name and code from the
	 * login info and requests the reservation data. When no user is signed in or the id is empty,
	 * the list stays empty and no request is made, while the header keeps whatever it last showed.
	 */
	private void refreshActivity() {
		m_rowItem.clear();
		m_Adapter.notifyDataSetChanged();
		strUserId = "";
		strUserAptName = "";
		strAptCode = "";
		
		if(g_App.isLogin() == true) {
			VillizineUserInfo villizineUserInfo = g_App.getLoginUserInfo();

			strUserId = villizineUserInfo.strUserId;
			strUserAptName = villizineUserInfo.strAptName;
			strAptCode = villizineUserInfo.strAptCode;
			
			if(strUserId.contentEquals("") == false && strUserId != null) {
				MyAptReservation(strUserId,strAptCode);	// 예약정보를 불러온다
			}
		}
	}
	
	/**
	 * 나의 예약정보를 가져온다.
	 * @param strUserId
	 * @param strAptCode
	 */
	private void MyAptReservation(String strUserId,String strAptCode) {
		
		// An empty id, an id of "0" or an empty apartment code shows a toast and sends nothing, so
		// m_handler does not run for this refresh.
		if(strUserId==null || strUserId.contentEquals("")==true || strUserId.contentEquals("0")==true	
				|| strAptCode==null || strAptCode.contentEquals("")==true) {
			
			showToast("정보를 조회하는데 필요한 필수 정보를 가져오는데 실패했습니다. 개발자에게 문의해주세요.");
			return;
		}
		
		String strURL = g_App.getWAS_ROOT() + "apt_reservationmoving.jsp";
		
		// The thread reports back through m_handler with a Bundle carrying the NETWORK, RESULT,
		// ROW_COUNT, COL_COUNT, DATA and ERRMSG keys read there.
		HttpEncryptCommThread thread= new HttpEncryptCommThread(this, m_handler);
		thread.setStrPostURL(strURL);
		// SID selects the server operation; the same page serves this select and both delete
		// requests.
		thread.setBuffer("SID", "select_my_reservationmoving");
		thread.setBuffer("AptCode",strAptCode);
		thread.setBuffer("ReservationUserId",strUserId);
		
		thread.start();
	}
	
	/**
	 * Http쓰레드로 부터 전달 받는 핸들러 => 나의 예약정보
	 */
	Handler m_handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Runs before any check, so the pull spinner is stopped for every reply, including
			// network failures and errors.
			completePullToRefresh();
			
			Bundle result = msg.getData();
			if(result == null) {
				return;
			}
								
			// NETWORK "NONE" means no connection: only a toast, and the list stays as
			// refreshActivity left it, empty.
			String actRtn = result.getString("NETWORK");
			if(actRtn != null && actRtn.contentEquals("NONE") == true) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			
			actRtn = result.getString("RESULT");			
			if(actRtn != null && actRtn.contentEquals("SUCCESS") == true) {	// 성공적인 쿼리 수행
				// COLUMN NAME 얻기. ReservationMovingId, ReservationLineId, TimeIdx, MovingDate, TimeTitle, 
				//									ReservationDongHo, LineTitle, ReservationDate, PhoneNumber, ReservationUserName
				// 앱-데이터 수 얻기
				actRtn = result.getString("ROW_COUNT");
				// ROW_COUNT and COL_COUNT must both be present and parse to positive numbers; an
				// empty, zero or negative value ends the handler silently with the list still
				// empty.
				if(actRtn == null || actRtn.contentEquals("")) {
					return;
				}
				
				// 앱-항목 수 얻기
				String strColCount = result.getString("COL_COUNT");
				if(strColCount == null || strColCount.contentEquals("")) {
					return;
				}
				
				int nErrorCode = Integer.parseInt(actRtn);
				if(nErrorCode < 0) {
					return;
				} else if(nErrorCode == 0) {
					return;
				}
				
				int nColumnCount = Integer.parseInt(strColCount);
				if(nColumnCount < 0) {
					return;
				} else if(nColumnCount == 0) {
					return;
				}
				
				// 실제 데이터 얻기
				ArrayList<String> arrCells = result.getStringArrayList("DATA");
				if(arrCells == null || arrCells.size() <= 0) {
					return;
				}

				int nColCount = 0;
				
				String cellValue0 = "";
				String cellValue1 = "";
				String cellValue2 = "";
				String cellValue3 = "";
				String cellValue4 = "";
				String cellValue5 = "";
				String cellValue6 = "";
				String cellValue7 = "";
				String cellValue8 = "";
				String cellValue9 = "";

				// Each pass reads ten consecutive cells starting at i+1 and then moves i to the
				// last cell read, so DATA is consumed in groups of ten and must hold whole groups.
				// Example with 30 cells and COL_COUNT 10: the first pass reads cells 0 to 9,
				// nColCount is 9, which equals 10 - 1, so that group is the reservation; the next
				// passes read 10 to 19 and 20 to 29 as wait rows; then i is 29, not below 29, and
				// the loop ends.
				for(int i=-1; i < (arrCells.size()-1);) {
					cellValue0 = arrCells.get(i+1);	// ReservationMovingId
					cellValue1 = arrCells.get(i+2);	// ReservationLineId
					cellValue2 = arrCells.get(i+3);	// TimeIdx
					cellValue3 = arrCells.get(i+4);	// MovingDate
					cellValue4 = arrCells.get(i+5);	// TimeTitle
					cellValue5 = arrCells.get(i+6);	// ReservationDongHo
					cellValue6 = arrCells.get(i+7);	// LineTitle
					cellValue7 = arrCells.get(i+8);	// ReservationDate
					cellValue8 = arrCells.get(i+9);	// PhoneNumber
					cellValue9 = arrCells.get(i+10);// ReservationUserName
					
					nColCount = i+10;
					// Only the group whose last index is exactly COL_COUNT - 1 is treated as the
					// reservation; if COL_COUNT is not a multiple of ten, no group matches and the
					// header is left unchanged.
					if(nColCount == nColumnCount-1) {	// 예약데이터
						nReservationMovingData = true;
					}
					
					// Every group ending at or before index COL_COUNT - 1 empties the rows first,
					// dropping rows added by earlier groups in that range; with COL_COUNT 10 only
					// the first group does this, before anything has been added.
					if(nColCount <= nColumnCount-1) {
						m_rowItem.clear();
						m_Adapter.notifyDataSetChanged();						
					}
					setMyAptReservation(cellValue0,cellValue1,cellValue2,cellValue3 ,cellValue4
							,cellValue5,cellValue6,cellValue7,cellValue8,cellValue9,nReservationMovingData);

					// 데이터 전진!
					i = nColCount;
				}
				// One notify after the loop shows all added rows together.
				m_Adapter.notifyDataSetChanged();

				return;
			}
			
			// Any RESULT other than SUCCESS, including a missing one, shows the default error text
			// with ERRMSG on the next line.
			String errmsg = result.getString("ERRMSG");
			VillizineAlertDialog.showCustomAlertDialog(VillizineMyAptReservation.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + errmsg);
		}
	};
	
	/**
	 * 예약정보를 set한다.
	 * @param strReservationMovingId : 예약코드
	 * @param strReservationLineId	 : 호수코드
	 * @param strTimeId				 : 시간코드
	 * @param strDate				 : 날자	
	 * @param strTimeTitle			 : 타이틀 시간
	 * @param strReservationDong	 : 예약한 Apt동
	 * @param strLineTile			 : 라인타이틀
	 * @param strMovingDate			 : 예약 날짜, 시간
	 */
	private void setMyAptReservation(String strReservationMovingId,String strReservationLineId,
			String strTimeId,String strDate,String strTimeTitle, String strReservationDong,
			String strLineTile,String strMovingDate,String strReservationPhonNumber,String strReservationName,boolean ReservationMovingData) {
		
		// An empty value in any reservation field hides the reservation block and shows the
		// no-reservation view, and m_myAptReservationInfo then keeps its previous values.
		if(ReservationMovingData==true) {
			if(strReservationMovingId.contentEquals("")==true
					|| strReservationLineId.contentEquals("")==true
					|| strTimeId.contentEquals("")==true
					|| strDate.contentEquals("")==true
					|| strTimeTitle.contentEquals("")==true
					|| strReservationDong.contentEquals("")==true
					|| strLineTile.contentEquals("")==true
					|| strMovingDate.contentEquals("")==true
					|| strReservationPhonNumber.contentEquals("")==true
					|| strReservationName.contentEquals("")==true) {
				ly_myReservation.setVisibility(View.GONE);
				m_NoReservation.setVisibility(View.VISIBLE);
				
				nReservationMovingData = false;
				
				return;
			}
				
			// This stored copy is what a later header cancel sends to the server.
			m_myAptReservationInfo.strReservationMovingId = strReservationMovingId;
			m_myAptReservationInfo.strReservationLineId = strReservationLineId;
			m_myAptReservationInfo.strTimeId = strTimeId;
			m_myAptReservationInfo.strDate = strDate;
			m_myAptReservationInfo.strTimeTitle = strTimeTitle;
			m_myAptReservationInfo.strReservationDong = strReservationDong;
			m_myAptReservationInfo.strLineTile = strLineTile;
			m_myAptReservationInfo.strMovingDate = strMovingDate;
			m_myAptReservationInfo.strReservationPhonNumber = strReservationPhonNumber;
			m_myAptReservationInfo.strReservationName = strReservationName;
			
			m_NoReservation.setVisibility(View.GONE);
			ly_myReservation.setVisibility(View.VISIBLE);
			
			m_AptName.setText(strUserAptName);
			// For example, dong "101" and line title "1203" display as "101 동 1203".
			m_AptDongHo.setText(strReservationDong + " 동 " + strLineTile);
			// PhoneNumberUtils adds separators to the digits following the platform's number
			// formatting.
			m_UserPhone.setText(PhoneNumberUtils.formatNumber(strReservationPhonNumber));
			m_UserName.setText(strReservationName);
			if(strMovingDate!=null && strMovingDate.contentEquals("")==false) {
				String dayOfWeekMovingDate = DateUtility.getDayofweek_FromYYYYMMDDhh(strMovingDate);
				// Cuts the last three characters off the text returned by DateUtility, so that
				// text must be at least three characters long.
				dayOfWeekMovingDate = dayOfWeekMovingDate.substring(0, dayOfWeekMovingDate.length()-3);
				// Removes leading zeros while the lookahead keeps the last character, so "07"
				// becomes "7" and "00" becomes "0".
				dayOfWeekMovingDate = dayOfWeekMovingDate.replaceFirst("^0+(?!$)","");
				m_ReservationDate.setText(dayOfWeekMovingDate);
			}
			// For example, time id "2" displays as "2타임 ( … )" with the converted strTimeTitle
			// inside the parentheses.
			m_ReservationTime.setText(strTimeId + "타임" 
					+ " ( " + DateUtility.getEasyhh_Fromhh(strTimeTitle) + " )");

			// Reset so that later groups in the same loop go to the row list unless one also ends
			// at COL_COUNT - 1.
			nReservationMovingData = false;

		} else {
				// Each wait row also carries the signed-in user's apartment name as its last
				// argument.
				m_rowItem.add(new VillizineAptReservationWaitRowItem(	strReservationMovingId, 
																strReservationLineId, 
											              		     	strTimeId,
											              		     	strDate,
										                     		 	strTimeTitle,
										                     		 	strReservationDong, 
										                     		 	strLineTile, 
										                     		 	strMovingDate,
										                     		 	strReservationPhonNumber,
										                     		 	strReservationName,
										                     		 	strUserAptName));
		}
	}
	
	/**
	 * Sends the header reservation's id, line id, moving date, time id and dong with the user's
	 * id, all taken from m_myAptReservationInfo, so they belong to the last complete reservation
	 * parsed; the wait dialog opened here is closed by m_handler2.
	 */
	private void DeleteReservationmovingList() {
		showWaitDialog(true, "", "");

		String strURL = g_App.getWAS_ROOT() + "apt_reservationmoving.jsp";

		HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handler2);
		thread.setStrPostURL(strURL);
		thread.setBuffer("SID", "delete_reservationmovinglist");
		thread.setBuffer("ReservationMovingId", m_myAptReservationInfo.strReservationMovingId);
		thread.setBuffer("ReservationMovingLineId", m_myAptReservationInfo.strReservationLineId);
		thread.setBuffer("MovingDate", m_myAptReservationInfo.strMovingDate);
		thread.setBuffer("MovingTimeId", m_myAptReservationInfo.strTimeId);
		thread.setBuffer("ReservationUserId", strUserId);
		thread.setBuffer("ReservationUserDong", m_myAptReservationInfo.strReservationDong);

		thread.start();
	}
	
	Handler m_handler2 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Closed before any check so that no reply path leaves the wait dialog open.
			showWaitDialog(false, "", "");

			Bundle result = msg.getData();
			if (result == null) {
				return;
			}

			String actNetwork = result.getString("NETWORK");
			if (actNetwork != null
					&& actNetwork.contentEquals("NONE") == true) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			
			String actRtn = result.getString("RESULT");
			if (actRtn != null
					&& actRtn.contentEquals("SUCCESS") == true) { // 성공적인 쿼리 수행
				// 앱-데이터 수 얻기
				actRtn = result.getString("ROW_COUNT");
				if (actRtn == null || actRtn.contentEquals("")) {
					return;
				}

				// 앱-항목 수 얻기
				String strColCount = result.getString("COL_COUNT");
				if (strColCount == null || strColCount.contentEquals("")) {
					return;
				}

				int nErrorCode = Integer.parseInt(actRtn);
				if (nErrorCode < 0) {
					return;
				} else if (nErrorCode == 0) {
					return;
				}

				int nColumnCount = Integer.parseInt(strColCount);
				if (nColumnCount < 0) {
					return;
				} else if (nColumnCount == 0) {
					return;
				}
				
				// 실제 데이터 얻기
				ArrayList<String> arrCells = result.getStringArrayList("DATA");
				if (arrCells == null || arrCells.size() <= 0) {
					return;
				}

				// The first cell is the delete result code. "0" only reloads; "1" also hides the
				// reservation block and shows the no-reservation view, because refreshActivity
				// itself never resets the header; any other code shows a toast and does not
				// reload.
				String strDeleteResult = arrCells.get(0);
				
				if(strDeleteResult.contentEquals("0")) {
					refreshActivity();
					
				} else if(strDeleteResult.contentEquals("1")) {
					ly_myReservation.setVisibility(View.GONE);
					m_NoReservation.setVisibility(View.VISIBLE);
					refreshActivity();
					
					
				} else {
					showToast("입주예약삭제를 실패하였습니다.(02)");					
				}				
				return;
			}

			// Same error path as the select reply: default error text followed by ERRMSG.
			String errmsg = result.getString("ERRMSG");
			VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + errmsg);
		}
	};
	
	/**
	 * Only forwards to the base class; no request codes are handled here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void completePullToRefresh() {
		
		// A new Handler is made on each call and stored in m_handlerPullToRefresh, which the
		// runnable reposts to; the zero delay still defers the work to a later turn of the message
		// loop.
		m_handlerPullToRefresh = new Handler();
		m_handlerPullToRefresh.postDelayed(runnable, 0);
	}
	
	Handler	m_handlerPullToRefresh;
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			
			m_PullToRefreshListView.onRefreshComplete();	// Pull목록 갱신
			// If the view still reports refreshing after onRefreshComplete, the runnable reposts
			// itself with no delay and tries again until isRefreshing returns false.
			if(m_PullToRefreshListView.isRefreshing() == true) {
				m_handlerPullToRefresh.postDelayed(this, 0);
			}
		}
	};
	
	/**
	 * Row taps reach this empty listener, so only the delete button inside a row acts.
	 */
	AdapterView.OnItemClickListener m_OnclickListener0 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};
	
	/**
	 * Given to the adapter in onInit; only clicks from views with id btn_delete are handled.
	 */
	View.OnClickListener m_OnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
	    	if(v.getId() == R.id.btn_delete) {
	    		// The row position is read as text from the button's tag under this key and parsed
	    		// back to an int.
	    		String strPosition = v.getTag(R.string.my_reservation_wait_position).toString();
	    		m_position = Integer.parseInt(strPosition);
	    		
	    		new AlertDialog.Builder(VillizineMyAptReservation.this, R.style.custom_alert)
				.setTitle("취소알림삭제")
				.setMessage("취소알림을 삭제하시겠습니까? \n" +
							 "  삭제하시면 다시 되돌리수 없습니다. 정말로 삭제하시겠습니까?")
		        .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
		          public void onClick(DialogInterface dialog, int whichButton) {
		        	  DeleteReservationmovingWaitList(m_position);
		          }})
		        .setNegativeButton(R.string.cancel, null).show();
	    	}
		}
    };
    
    /**
     * Reads the row at mPosition from m_rowItem, so that index must still be valid when the dialog
     * is confirmed. The user goes as WaitUserId rather than ReservationUserId, and the reply is
     * handled by m_Waithandler.
     */
    private void DeleteReservationmovingWaitList(int mPosition) {
		showWaitDialog(true, "", "");

		String strURL = g_App.getWAS_ROOT() + "apt_reservationmoving.jsp";

		HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_Waithandler);
		thread.setStrPostURL(strURL);
		thread.setBuffer("SID", "delete_reservationmovingwait");
		thread.setBuffer("ReservationMovingId", m_rowItem.get(mPosition).getStrReservationMovingId());
		thread.setBuffer("ReservationMovingLineId", m_rowItem.get(mPosition).getStrReservationLineId());
		thread.setBuffer("MovingDate", m_rowItem.get(mPosition).getStrMovingDate());
		thread.setBuffer("MovingTimeId", m_rowItem.get(mPosition).getStrTimeId());
		thread.setBuffer("WaitUserId", strUserId);
		thread.setBuffer("ReservationUserDong", m_rowItem.get(mPosition).getStrReservationDong());

		thread.start();
	}

    Handler m_Waithandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			showWaitDialog(false, "", "");

			Bundle result = msg.getData();
			if (result == null) {
				return;
			}

			String actNetwork = result.getString("NETWORK");
			if (actNetwork != null
					&& actNetwork.contentEquals("NONE") == true) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			
			String actRtn = result.getString("RESULT");
			if (actRtn != null
					&& actRtn.contentEquals("SUCCESS") == true) { // 성공적인 쿼리 수행
				// 앱-데이터 수 얻기
				actRtn = result.getString("ROW_COUNT");
				if (actRtn == null || actRtn.contentEquals("")) {
					return;
				}

				// 앱-항목 수 얻기
				String strColCount = result.getString("COL_COUNT");
				if (strColCount == null || strColCount.contentEquals("")) {
					return;
				}

				int nErrorCode = Integer.parseInt(actRtn);
				if (nErrorCode < 0) {
					return;
				} else if (nErrorCode == 0) {
					return;
				}

				int nColumnCount = Integer.parseInt(strColCount);
				if (nColumnCount < 0) {
					return;
				} else if (nColumnCount == 0) {
					return;
				}
				
				// 실제 데이터 얻기
				ArrayList<String> arrCells = result.getStringArrayList("DATA");
				if (arrCells == null || arrCells.size() <= 0) {
					return;
				}

				String strDeleteResult = arrCells.get(0);
				
				// Both "0" (failure) and "1" (success) show a toast and reload the list; any other
				// code only shows a toast.
				if(strDeleteResult.contentEquals("0")) {	//예약대기 삭제 실패
					showToast("취소알림 삭제 실패");
					refreshActivity();
					
				} else if(strDeleteResult.contentEquals("1")) {	//예약대기삭제 성공
					showToast("취소알림 삭제 성공");
					refreshActivity();
					
				} else {
					showToast("취소알림삭제를 실패하였습니다.(02)");					
				}				
				return;
			}

			String errmsg = result.getString("ERRMSG");
			VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + errmsg);
		}
	};
	
	/**
	 * Required by the OnScrollListener registered in onInit; scrolling triggers no loading or
	 * other work here.
	 */
	@Override
	public void onScroll(AbsListView view, int nFirstVisibleItem, int nVisibleItemCount, int nTotalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
