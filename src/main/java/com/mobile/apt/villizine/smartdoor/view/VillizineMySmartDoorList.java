/*
 * Shows the logged-in resident's visit passes as a paged list and lets the user issue a same-day
 * pass or delete one. Every server call runs on an HttpEncryptCommThread that posts to a server
 * script and delivers its result Bundle to one of the Handler fields. The list loads one page per
 * request: removeAllListviewItem resets the cursor, refreshActivity and addListItems fetch the
 * next page, and onScroll asks for more at the bottom. Issuing a pass is a chain of calls: the
 * dialog, setData, insertOnedaySmartDoorInfo, SelectUserInfo, and then either an SMS request or a
 * notice, ending in a reload. The m_bLockListView flag keeps only one request of that chain or of
 * list loading in flight at a time.
 */
package com.mobile.apt.villizine.smartdoor.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.smartdoor.model.VillizineSmartDoorListRowItem;
import com.mobile.apt.villizine.smartdoor.util.VillizineMySmartDoorListAdapter;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Registers itself as the list's scroll listener so that onScroll can load the next page when the
 * bottom is reached.
 */
public class VillizineMySmartDoorList extends BaseActivity implements AbsListView.OnScrollListener
{

	private static final String TAG = "VillizineMySmartDoorList";
	/**
	 * Copied from the app's dev-mode flag in onInit. When true, sendSMSMessage shows the message
	 * text in a dialog instead of posting it.
	 */
	private boolean					m_bSkipCertifyTestMode 			= false;
	private boolean					m_bDate 						= false;
	/**
	 * True while a list, insert, user-lookup or SMS request is outstanding. Each of those handlers
	 * clears it first, whatever the result.
	 */
	private boolean					m_bLockListView;
	/**
	 * Set by m_handler when the last response said no rows remain beyond this page, so that
	 * onScroll stops requesting more.
	 */
	private boolean					m_bLockScroll;
	/**
	 * Page size sent as LimitCnt, also used to decide whether more pages remain.
	 */
	public static final int			LIMITCNT 						= 10;

	/**
	 * Sent as VisitDoWeek for every same-day pass that setData builds.
	 */
	private static final String ONEDAY = "7";

	private ListView				m_ListView 						= null;
	private PullToRefreshListView 	m_PullToRefreshListView 		= null;
	private VillizineMySmartDoorListAdapter	Adapter;
	private LayoutInflater			m_Inflater 						= null;
	private LinearLayout			m_OneDayVisitingCard;
	private LinearLayout			m_VisitingCard;

	private ProgressBar				m_ProgressBar 					= null;
	/**
	 * REST_COUNT of the latest list response.
	 */
	public static int 				m_nRestCount;
	/**
	 * Paging cursor: the VisitId of the last row loaded. Empty means the next request asks for the
	 * first page.
	 */
	private String					m_strLastVistId 				= "";
	/**
	 * Start and end date extras read from the launching intent on every refreshActivity, and
	 * handed on to the pass edit screen.
	 */
	private String					mUUIDStartDate					= "";
	private String					mUUIDEndDate					= "";

	/**
	 * The list the adapter was built with; rows are appended and cleared in place, then the
	 * adapter is notified.
	 */
	private ArrayList<VillizineSmartDoorListRowItem> 	m_rowItem;
	/**
	 * Pending same-day pass built by setData and read by the insert, user-lookup and SMS requests
	 * that follow it.
	 */
	private VillizineSmartDoorListRowItem 	m_SmartDoorRowItem;
	private String					mAptName 						= "";
	private String					mAptDong 						= "";
	private String					mAptHo 							= "";
	private String					m_strUserPhone 					= "";
	@Override
	protected void onRegisterHandler()
	{
		// m_ListView is the plain ListView inside the pull-to-refresh widget; onInit attaches the
		// header and footer to it.
		m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
		m_PullToRefreshListView = (PullToRefreshListView)findViewById(R.id.listview_mysmartdoor_main);
		m_ListView 		= m_PullToRefreshListView.getRefreshableView();
		m_Inflater 		= (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
	}
	@Override
	protected void onInitTopHeaderLayout()
	{
		TopHeaderLayout topHeader = getTopHeaderLayout();

		if(topHeader == null)
		{
			return;
		}

		// If the dp conversion returns a negative value, the header is left without its button and
		// title settings.
		if(NumberUtility.getDpToPixel(VillizineMySmartDoorList.this, 28) < 0)
		{
			return;
		}

		topHeader.setLeftButtonDefaultSetting(true);

		topHeader.setCustomTitle(true);

		topHeader.setCustomTitleTextResource(R.string.my_smart_door);
	}
	@Override
	protected int getContentViewResource()
	{
		return R.layout.villizine_mysmartdoor_list;
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// Clears the rows and cursor before reloading, so coming back from another screen never
		// appends a duplicate first page.
		removeAllListviewItem();
		refreshActivity();
	}
	@Override
	protected void onInit()
	{
		m_bSkipCertifyTestMode 	= g_App.isDevMode();
		m_SmartDoorRowItem 		= new VillizineSmartDoorListRowItem();
		m_rowItem 				= new ArrayList<VillizineSmartDoorListRowItem>();
		m_strLastVistId 		= "";
		m_bLockListView 		= false;
		m_bLockScroll 			= false;

		// The adapter shares m_rowItem and gets mOnClickListener, which handles each row's delete
		// button.
		Adapter = new VillizineMySmartDoorListAdapter (m_context, R.layout.villizine_smartdoor_visitingcard, m_rowItem, mOnClickListener);
		LinearLayout footerView = (LinearLayout)m_Inflater.inflate(R.layout.layout_footer_progress, null);
		if(footerView != null)
		{
			m_ProgressBar 		= (ProgressBar)footerView.findViewById(R.id.prog_yellowgreen_small);
		}
		// The footer spinner stays hidden until m_handler finds more rows beyond the current page.
		m_ProgressBar.setVisibility(View.INVISIBLE);

		if(m_ListView != null)
		{
			m_ListView.addFooterView(footerView);
		}
		// The header holds the two cards: one opens the same-day pass dialog, the other opens the
		// edit screen.
		LinearLayout headerView = (LinearLayout)m_Inflater.inflate(R.layout.villizine_mysmartdoor_list_header, null);

		if(headerView != null)
		{
			m_OneDayVisitingCard = (LinearLayout)headerView.findViewById(R.id.ly_onedayvisitingcard);
			m_VisitingCard = (LinearLayout)headerView.findViewById(R.id.ly_visitingcard);
			g_App.getLoginUserInfo();

			m_OneDayVisitingCard.setOnClickListener(m_OnClickListener);
			m_VisitingCard.setOnClickListener(m_OnClickListener);
		}

		if(m_ListView != null)
		{
			m_ListView.addHeaderView(headerView);
		}
		m_PullToRefreshListView.setAdapter(Adapter);
		m_PullToRefreshListView.setOnItemClickListener(m_ItemClickListener);
		m_PullToRefreshListView.setOnScrollListener(this);
		// Date and time, abbreviated, for the "last updated" label shown during a pull.
		final int RefreshLabelFlag = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL;
		m_PullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), RefreshLabelFlag);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull always restarts from the first page rather than appending.
				removeAllListviewItem();
				refreshActivity();
			}
		});
	}
	/**
	 * Besides emptying the list, clears m_strLastVistId so that the next addListItems omits
	 * VisitId and gets the first page.
	 */
	private void removeAllListviewItem()
	{
		m_strLastVistId = "";
		m_rowItem.clear();
		Adapter.notifyDataSetChanged();
	}

	/**
	 * Called from onResume, pull-to-refresh, onScroll and after an issue or delete succeeds. Each
	 * call loads only the page after the current cursor.
	 */
	private void refreshActivity()
	{
		Intent intent = getIntent();

		if(intent != null)
		{
			Bundle extras = intent.getExtras();

			mUUIDStartDate = extras.getString("SMARTDOOR_START_DATE");
			mUUIDEndDate = extras.getString("SMARTDOOR_END_DATE");
		}
		addListItems();
	}
	private void addListItems()
	{
		// A call made while a request is outstanding is dropped, not queued; for example, a scroll
		// during a pull-to-refresh load does nothing.
		if(m_bLockListView)
			return;

		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		// When not logged in nothing is sent and the lock stays clear.
		if(userInfo != null && g_App.isLogin() == true)
		{
			mAptName = userInfo.strAptName;
			mAptDong = userInfo.strDong;
			mAptHo = userInfo.strHo;
			m_strUserPhone = userInfo.strUserPhoneNumber;
			// Set before the thread starts, and cleared only by m_handler.
			m_bLockListView = true;

			showWaitDialog(true, "", "");
			String url = String.format("%sapt_smartdoor.jsp", g_App.getWAS_ROOT());
			HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handler);
			thread.setStrPostURL(url);
			thread.setBuffer("SID", "select_call_list_smartdoor");
			thread.setBuffer("AptCode", userInfo.strAptCode);
			thread.setBuffer("UserId", userInfo.strUserId);
			// Left out for the first page, and sent as the last loaded id for every later page.
			if(m_strLastVistId != null && !m_strLastVistId.contentEquals(""))
				thread.setBuffer("VisitId", m_strLastVistId);

			thread.setBuffer("LimitCnt", Integer.toString(LIMITCNT));
			thread.start();
		}
	}

	/**
	 * Receives the list page. The wait dialog, spinner, lock and pull-to-refresh state are reset
	 * before any check, so every early return still leaves the screen usable.
	 */
	Handler m_handler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			showWaitDialog(false, "", "");
			m_ProgressBar.setVisibility(View.GONE);

			m_bLockListView = false;
			completePullToRefresh();
			String strResult, strErrMsg;
			String strRestCount, strRowCount, strColCount;

			Bundle bundle = msg.getData();
			if (bundle == null)
				return;
			// NETWORK "NONE" means no connection was available; the user gets a toast and the list
			// is unchanged.
			String strNetwork = bundle.getString("NETWORK");
			if (strNetwork != null && strNetwork.contentEquals("NONE") == true)
			{
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			strResult = bundle.getString("RESULT");
			if (strResult != null && strResult.contentEquals("SUCCESS") == true)
			{
				strRestCount = bundle.getString("REST_COUNT");
				if (strRestCount == null || strRestCount.contentEquals(""))
					return;

				strRowCount = bundle.getString("ROW_COUNT");
				if (strRowCount == null || strRowCount.contentEquals(""))
					return;

				strColCount = bundle.getString("COL_COUNT");
				if (strColCount == null || strColCount.contentEquals(""))
					return;

				m_nRestCount = Integer.parseInt(strRestCount);

				// REST_COUNT is taken as the rows left including this page. With LIMITCNT 10, a
				// rest of 25 keeps the footer spinner and allows more paging; a rest of 10 or less
				// hides it and sets m_bLockScroll so onScroll stops loading. A later response
				// with more rows left clears m_bLockScroll again.
				if(m_nRestCount - LIMITCNT >0)
				{
					m_ProgressBar.setVisibility(View.VISIBLE);
					m_bLockScroll = false;
				}
				else
				{
					m_ProgressBar.setVisibility(View.GONE);
					m_bLockScroll = true;
				}
				// An empty page still updates the spinner and scroll lock above before returning.
				if (Integer.parseInt(strRowCount) <= 0)
					return;

				/* Each row is made of 5 columns. */
				int nColCount = Integer.parseInt(strColCount);
				if (nColCount <= 0 || nColCount != 5)
					return;

				ArrayList<String> arData = bundle.getStringArrayList("DATA");
				if (arData == null || arData.size() <= 0)
					return;

				String VisitId = "";
				// rowIter starts at -1, so each pass reads indexes rowIter+1 to rowIter+5, one row
				// of 5. With 10 items, the first pass reads 0 to 4 and the second reads 5 to 9,
				// then 9 < 9 ends the loop. The column order is id, start, end, phone, day of
				// week.
				for (int rowIter = -1; rowIter < arData.size() - 1; rowIter += 5)
				{
					VisitId 					= arData.get(rowIter + 1);
					String VisitStartDate 		= arData.get(rowIter + 2);
					String VisitEndDate 		= arData.get(rowIter + 3);
					String VisitDoWeek 			= arData.get(rowIter + 5);
					String VisitUserPhone 		= arData.get(rowIter + 4);

					m_rowItem.add(new VillizineSmartDoorListRowItem(VisitId, mAptName,mAptDong,mAptHo,VisitUserPhone,VisitStartDate,VisitEndDate,VisitDoWeek));
				}
				// The last row's id becomes the cursor for the next page.
				m_strLastVistId = VisitId;
				Adapter.notifyDataSetChanged();
				return;
			}
			// Any RESULT other than SUCCESS shows the default error text followed by the server's
			// ERRMSG.
			strErrMsg = bundle.getString("ERRMSG");
			VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
		}
	};

	/**
	 * Receives the insert result. Only DATA[0] equal to "1" closes the dialog, so on "0" or any
	 * other value the dialog stays open with the entered number for another try.
	 */
	Handler m_handlerInsert = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			showWaitDialog(false, "", "");

			m_bLockListView = false;
			String strResult, strErrMsg;
			String strRowCount, strColCount;

			Bundle bundle = msg.getData();
			if (bundle == null)
				return;

			String strNetwork = bundle.getString("NETWORK");
			if (strNetwork != null && strNetwork.contentEquals("NONE") == true)
			{
				return;
			}

			strResult = bundle.getString("RESULT");
			if (strResult != null && strResult.contentEquals("SUCCESS") == true)
			{
				strRowCount = bundle.getString("ROW_COUNT");
				if (strRowCount == null || strRowCount.contentEquals(""))
					return;

				strColCount = bundle.getString("COL_COUNT");
				if (strColCount == null || strColCount.contentEquals(""))
					return;

				if (Integer.parseInt(strRowCount) <= 0)
					return;

				if (Integer.parseInt(strColCount) <= 0)
					return;

				ArrayList<String> arData = bundle.getStringArrayList("DATA");
				if (arData == null || arData.size() <= 0)
					return;

				String strCreateUserID = arData.get(0);
				if (strCreateUserID.contentEquals("0"))
				{
					showToast("실패하였습니다");
				}
				else if (strCreateUserID.contentEquals("1"))
				{
					// Runs after the lock was cleared above; otherwise SelectUserInfo's own lock
					// check would drop the call.
					SelectUserInfo();
					dialog.dismiss();
				}
				else
				{
					showToast("실패하였습니다.\n"+ strCreateUserID);
				}
				return;
			}

			strErrMsg = bundle.getString("ERRMSG");
			VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
		}
	};

	/**
	 * Shared between showOneDayVisitDialog and m_handlerInsert, which dismisses it after a
	 * successful insert.
	 */
	private Dialog dialog;
	// dialog Layout
	private EditText m_EditUserPhone;

	// 확인 버튼
	private Button m_OkButton;
	// 취소 버튼
	private Button m_CancelButton;

	/**
	 * The dialog cannot be cancelled by back or by touching outside, so it closes only through
	 * Cancel or a successful insert.
	 */
	private void showOneDayVisitDialog()
	{
		dialog = new Dialog(m_context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.villizine_edit_phone_dialog);
		dialog.setCancelable(false);
		dialog.show();

		m_EditUserPhone = (EditText)dialog.findViewById(R.id.edit_userphone);
		// The watcher adds separators as the user types; setData strips every non-digit before
		// checking.
		m_EditUserPhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

		m_OkButton = (Button)dialog.findViewById(R.id.okButton);
		m_CancelButton = (Button)dialog.findViewById(R.id.cancelButton);

		m_OkButton.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(setData())
					insertOnedaySmartDoorInfo();
			}
		});

		m_CancelButton.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
	}

	/**
	 * Validates the number and builds the pending pass. For example, "010-1234-5678" becomes 11
	 * digits and passes, while 10 digits or the user's own number is rejected with a toast. At
	 * 14:30:05 the pass runs from today 143005 to today 235959.
	 */
	private boolean setData()
	{
		String phone = m_EditUserPhone.getText().toString();
		if (phone == null || phone.contentEquals(""))
		{
			showToast("방문증을 발급할 휴대폰번호를 입력해 주세요.");
			return false;
		}

		String numString = phone.replaceAll("[^0-9]", "");

		if (numString.length() != 11)
		{
			showToast("휴대폰 번호 숫자 11자리를 입력해 주세요.");
			return false;
		}
		if (numString.contentEquals(m_strUserPhone))
		{
			showToast("현재 로그인한 사용자에게 방문증을 발급할 수 없습니다.\n다른 휴대폰번호를 입력해 주세요.");
			return false;
		}
		Date dCurTime = new Date();
		SimpleDateFormat sdfYMDHmS = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
		SimpleDateFormat sdfYMDOnly = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);

		// Round-tripping through Calendar leaves the time unchanged; both formats use the same
		// instant.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dCurTime);

		dCurTime = calendar.getTime();

		String fullStartDate = sdfYMDHmS.format(dCurTime);	// start Date 현재시간
		String fullEndDate = sdfYMDOnly.format(dCurTime) + "235959";	// end Date 당일 23:59:59초까지

		// A fresh item each time, so nothing from an earlier attempt carries over.
		m_SmartDoorRowItem = new VillizineSmartDoorListRowItem();

		m_SmartDoorRowItem.setStartDate(fullStartDate);
		m_SmartDoorRowItem.setEndDate(fullEndDate);
		m_SmartDoorRowItem.setDow(ONEDAY);
		m_SmartDoorRowItem.setPhoneNumberDate(numString);

		return true;
	}

	/**
	 * Sends the pending pass; the reply goes to m_handlerInsert. An existing lock drops the call
	 * silently.
	 */
	private void insertOnedaySmartDoorInfo()
	{
		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		if (userInfo == null)
			return;

		if(m_bLockListView)
			return;

		m_bLockListView = true;

		showWaitDialog(true, "", "");
		String url = String.format("%sapt_smartdoor.jsp", g_App.getWAS_ROOT());
		HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerInsert);
		thread.setStrPostURL(url);
		thread.setBuffer("SID", "insert_visit_smartdoor");
		thread.setBuffer("UserId", userInfo.strUserId);
		thread.setBuffer("AptCode", userInfo.strAptCode);
		thread.setBuffer("VisitStartDate", m_SmartDoorRowItem.getStartDate());
		thread.setBuffer("VisitEndDate", m_SmartDoorRowItem.getEndDate());
		thread.setBuffer("VisitDoWeek", m_SmartDoorRowItem.getDow());
		thread.setBuffer("VisitUserPhone", m_SmartDoorRowItem.getPhoneNumber());
		thread.start();
	}

	/**
	 * Asks the server whether the pending phone number belongs to a member. m_handlerSelect gets
	 * DATA[0] as "0" or "1".
	 */
	private void SelectUserInfo()
	{
		if (g_App.getLoginUserInfo() == null)
			return;

		if(m_bLockListView)
			return;

		showWaitDialog(true, "", "");
		m_bLockListView = true;

		String url = String.format("%sapt_smartdoor.jsp", g_App.getWAS_ROOT());
		HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerSelect);
		thread.setStrPostURL(url);
		thread.setBuffer("SID", "select_send_user_smartdoor");
		thread.setBuffer("VisitUserPhone", m_SmartDoorRowItem.getPhoneNumber());
		thread.start();
	}

	/**
	 * Final step of issuing. "0" leads to the SMS notice for a non-member, "1" shows a notice and
	 * reloads after confirm, and any other value is shown in a toast.
	 */
	Handler m_handlerSelect = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			showWaitDialog(false, "", "");
			m_bLockListView = false;
			String strResult, strErrMsg;
			String strRowCount, strColCount;

			Bundle bundle = msg.getData();
			if (bundle == null)
				return;

			String strNetwork = bundle.getString("NETWORK");
			if (strNetwork != null && strNetwork.contentEquals("NONE") == true)
			{
				return;
			}
			strResult = bundle.getString("RESULT");
			if (strResult != null && strResult.contentEquals("SUCCESS") == true)
			{
				strRowCount = bundle.getString("ROW_COUNT");
				if (strRowCount == null || strRowCount.contentEquals(""))
					return;

				strColCount = bundle.getString("COL_COUNT");
				if (strColCount == null || strColCount.contentEquals(""))
					return;

				if (Integer.parseInt(strRowCount) <= 0)
					return;

				if (Integer.parseInt(strColCount) <= 0)
					return;

				ArrayList<String> arData = bundle.getStringArrayList("DATA");
				if (arData == null || arData.size() <= 0)
					return;

				String strUserID = arData.get(0);	// ID 가 0이면 없는 user, 1 이면 가입자
				if (strUserID.contentEquals("0"))
				{
					// The lock was cleared above, so sendSMSMessage can take it for its own
					// request.
					sendSMSMessage();
				}
				else if(strUserID.contentEquals("1"))
				{
					new AlertDialog.Builder(m_context, R.style.custom_alert)
							.setTitle("당일방문증 발급")
							.setMessage("빌리진아이 회원님께 당일방문증이 발급 되었습니다. \n빌게이트 기능은 빌리진아이를 설치 또는 최신버전일 경우 \n사용이 가능하니 설치유무를 확인해주세요.")
							.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int whichButton)
								{
									endService();
									removeAllListviewItem();
									refreshActivity();
								}
							}).show();
				}
				else
				{
					showToast("실패하였습니다.\n"+ strUserID);
				}
				return;
			}

			strErrMsg = bundle.getString("ERRMSG");
			VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
		}
	};

	/**
	 * Builds the SMS from the user's apartment, dong and ho and the pass period formatted by
	 * DateUtility. The weekday part is added only when DateUtility returns something other than
	 * empty or "ALL".
	 */
	private void sendSMSMessage()
	{
		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		if (userInfo == null)
			return;

		String strDow = DateUtility.getDow(m_SmartDoorRowItem.getDow());

		String message = userInfo.strAptName + " " + userInfo.strDong + "동 " + userInfo.strHo + "호 회원님 께서 아파트 출입증을 발급하셨습니다.";
		message += "\n- 기간 : " + DateUtility.getMMDDhhmm_12h_FromYYYYMMDDhhmmss(m_SmartDoorRowItem.getStartDate()) + " ~ " +  DateUtility.getMMDDhhmm_12h_FromYYYYMMDDhhmmss(m_SmartDoorRowItem.getEndDate());
		
		if(strDow != null && !strDow.contentEquals("") && !strDow.contentEquals("ALL"))
			message += "(" + strDow + ")";

		message += "\n\n아래 링크를 클릭하여 [빌리진아이] 앱을 설치하고 가입하시면 출입이 가능합니다.";
		message += "\n안드로이드 - https://play.google.com/store/apps/details?id=com.mobile.apt.villizine";
		message += "\n아이폰 - https://apps.apple.com/kr/app/id1465570095";

		// In dev mode the text is only shown, and confirming reloads the list as if sending had
		// worked.
		if(m_bSkipCertifyTestMode)
		{
			new AlertDialog.Builder(VillizineMySmartDoorList.this, R.style.custom_alert)
					.setMessage(message)
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							endService();
							removeAllListviewItem();
							refreshActivity();
						}
					}).show();
			return;
		}

		// Checked after the dev-mode branch, so that branch runs even while a request is in
		// flight.
		if(m_bLockListView)
			return ;

		m_bLockListView = true;
		showWaitDialog(true, "", "");

		String url = String.format("%ssms_send.jsp", g_App.getWAS_ROOT());
		HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerSMS);
		thread.setStrPostURL(url);
		thread.setBuffer("SID", "send_smartdoor");
		thread.setBuffer("message", message);
		thread.setBuffer("receiver", m_SmartDoorRowItem.getPhoneNumber());
		thread.start();
	}

	/**
	 * Receives the SMS send result. "1" reloads the list; any other value reports that the notice
	 * was not sent.
	 */
	Handler m_handlerSMS = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			showWaitDialog(false, "", "");
			m_bLockListView = false;
			String strResult, strErrMsg;

			Bundle bundle = msg.getData();
			if (bundle == null)
				return;

			String strNetwork = bundle.getString("NETWORK");
			if (strNetwork != null && strNetwork.contentEquals("NONE") == true)
			{
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			strResult = bundle.getString("RESULT");
			if (strResult != null && strResult.contentEquals("SUCCESS") == true)
			{
				ArrayList<String> arData = bundle.getStringArrayList("DATA");
				if (arData == null || arData.size() <= 0)
					return;

				String strSendMsg = arData.get(0);
				if (strSendMsg.contentEquals("1"))
				{
					endService();
					removeAllListviewItem();
					refreshActivity();
				}
				else
				{
					showToast("출입증 발급 안내 메시지 전송이 실패하였습니다.");
				}
				return;
			}
			else
			{
				strErrMsg = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
			}
		}
	};

	/**
	 * Handles clicks on the two header cards. The edit screen gets the same start and end dates
	 * this screen last read from its intent.
	 */
	View.OnClickListener m_OnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
			case R.id.ly_onedayvisitingcard:
				showOneDayVisitDialog();
				break;

			case R.id.ly_visitingcard:
				Intent intent = new Intent(VillizineMySmartDoorList.this, VillizineMySmartDoorVisitCardEdit.class);
				intent.putExtra("SMARTDOOR_EDIT_START_DATE", mUUIDStartDate);
				intent.putExtra("SMARTDOOR_EDIT_END_DATE", mUUIDEndDate);
				startActivity(intent);

			default:
				break;
			}
		}
	};

	/**
	 * Handles each row's delete button. The row position comes from the view's tag stored under
	 * the my_smart_door_position key and indexes m_rowItem.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{
			case R.id.btn_delete:

				int position = Integer.parseInt(view.getTag(R.string.my_smart_door_position).toString());
				String strPostId = m_rowItem.get(position).getPostId();
				deleteRegistration(strPostId);
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Guarded by m_bLockRequest rather than m_bLockListView, so a delete does not block list
	 * loading. An empty id sends nothing.
	 */
	private void deleteRegistration(String strPostId)
	{
		if (strPostId.contentEquals("") || m_bLockRequest == true)
			return;

		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		if (userInfo == null)
			return;

		// Paired with the endService call that m_handlerDelete makes first, on every response.
		startService();
		String url = String.format("%sapt_smartdoor.jsp", g_App.getWAS_ROOT());
		HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerDelete);
		thread.setStrPostURL(url);
		thread.setBuffer("SID", "delete_visit_smartdoor");
		thread.setBuffer("VisitId", strPostId);
		thread.setBuffer("AptCode", userInfo.strAptCode);
		thread.setBuffer("UserId", userInfo.strUserId);
		thread.start();
	}
	/**
	 * Receives the delete result, which must be exactly one column. "1" confirms and reloads the
	 * list from the first page, "0" reports a plain failure, and any other value is shown after
	 * the failure text.
	 */
	Handler m_handlerDelete = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			endService();
			String strResult, strErrMsg;
			String strRowCount, strColCount;

			Bundle bundle = msg.getData();
			if (bundle == null)
				return;

			String strNetwork = bundle.getString("NETWORK");
			if (strNetwork != null && strNetwork.contentEquals("NONE") == true)
			{
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			strResult = bundle.getString("RESULT");
			if (strResult != null && strResult.contentEquals("SUCCESS") == true)
			{
				strRowCount = bundle.getString("ROW_COUNT");
				strColCount = bundle.getString("COL_COUNT");
				if (strRowCount.contentEquals("") || strColCount.contentEquals(""))
					return;

				if (Integer.parseInt(strRowCount) <= 0)
					return;

				int nColCount = Integer.parseInt(strColCount);
				if (nColCount <= 0 || nColCount != 1)
					return;

				ArrayList<String> arData = bundle.getStringArrayList("DATA");
				if (arData == null || arData.size() <= 0)
					return;

				/* 결과 확인하고 정상적으로 삭제되었으면 화면을 갱신한다. */
				String strDeleteResult = arData.get(0);
				if (strDeleteResult.contentEquals("1"))
				{
					new AlertDialog.Builder(VillizineMySmartDoorList.this, R.style.custom_alert)
							.setMessage("삭제되었습니다.")
							.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int whichButton)
								{
									removeAllListviewItem();
									refreshActivity();
								}
							}).show();
				}
				else
				{
					String strMsg;
					if (strDeleteResult.contentEquals("0"))
						strMsg = "삭제에 실패하였습니다.";
					else
						strMsg = "삭제에 실패하였습니다.\n" + strDeleteResult;

					new AlertDialog.Builder(VillizineMySmartDoorList.this, R.style.custom_alert)
							.setMessage(strMsg)
							.setPositiveButton(R.string.confirm, null)
							.show();
				}
				return;
			}
			strErrMsg = bundle.getString("ERRMSG");
			VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
		}
	};
	/**
	 * Tapping a row does nothing; only the delete button inside a row acts.
	 */
	private AdapterView.OnItemClickListener m_ItemClickListener = new AdapterView.OnItemClickListener() 
	{
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int nPosition, long id) 
		{
		}
	};
	Handler m_handlerPullToRefresh;
	/**
	 * Ends the pull-to-refresh animation, and posts itself again while the widget still reports it
	 * is refreshing.
	 */
	Runnable runnable = new Runnable()
	{
		public void run()
		{
			m_PullToRefreshListView.onRefreshComplete();
			if (m_PullToRefreshListView.isRefreshing())
				m_handlerPullToRefresh.postDelayed(this, 0);
		}
	};

	/**
	 * Called from m_handler on every list response, so a pull ends whether or not the load
	 * succeeded.
	 */
	private void completePullToRefresh()
	{
		m_handlerPullToRefresh = new Handler();
		m_handlerPullToRefresh.postDelayed(runnable, 0);
	}
	/**
	 * Fires when the last item is in view. With 12 items and 6 visible, firstVisibleItem of 6 or
	 * more triggers a load. An empty list, a request in flight or the last page reached all block
	 * it.
	 */
	@Override
	public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		/* 현재 리스트 뷰를 가장 아래까지 스크롤 했는지 체크한다. */
		if (firstVisibleItem >= (totalItemCount - visibleItemCount) &&
				totalItemCount != 0 && m_bLockListView == false && m_bLockScroll == false)
		{
			refreshActivity();
		}
	}
	/**
	 * Scroll state changes are not used; onScroll alone drives paging.
	 */
	@Override
	public void onScrollStateChanged(AbsListView absListView, int i)
	{
	}
}
