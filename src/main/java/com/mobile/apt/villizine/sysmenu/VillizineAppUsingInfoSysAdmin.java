/*
 * Shows a system administrator per-apartment usage figures fetched from the server and lets them
 * open any listed apartment's main screen. A sort choice, from the header spinner or from
 * onResume, goes to searchAppUsingAptInfoList, which starts an HttpEncryptCommThread that reports
 * back through m_handler. The handler parses the returned flat list of six-field rows: the row
 * with an empty apartment code fills the three total labels, and every other row is appended to
 * m_Rowitem, the list the adapter also reads. m_bLockRequest is set when a request starts and
 * cleared when the handler receives a message, and any search asked for in between is dropped.
 * Tapping a row asks for confirmation, stores the apartment code in g_App and restarts
 * VillizineMain.
 */
package com.mobile.apt.villizine.sysmenu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineMain;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineAptInfo;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.util.ArrayList;

/**
	@info		각 아파트별 빌리지온 설비/사용 정보 출력 (시스템 관리자 전용)
 */

public class VillizineAppUsingInfoSysAdmin extends BaseActivity	{
	private static final String TAG = VillizineAppUsingInfoSysAdmin.class.getSimpleName();

	/**
	 * These values follow the index order of m_saSortKind; the spinner position itself is what
	 * gets sent as SortOption.
	 */
	private static final int SORT_APP_DOWNLOAD_COUNT = 0;
	private static final int SORT_JOIN_FIRST = 1;
	private static final int SORT_JOIN_LAST = 2;
	private static final int SORT_APT_NAME = 3;
	/**
	 * Spinner labels, in the same order as the SORT_ constants.
	 */
	private String[] m_saSortKind = { "앱 설치수순", "기존 가입순", "신규 가입순", "아파트명순" };

	private ListView m_listviewAptUsingInfo = null;
	private TextView m_txtvUsingAptCount = null;
	private TextView m_txtvAppTotalCount = null;
	private TextView m_txtvResidentTotalCount = null;
	private Spinner m_spinnerSortingKind = null;
	
	private VillizineAppUsingInfoSysAdminAdapter m_Adapter = null;
    /**
     * Shared with the adapter; the handler clears and refills it in place and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<VillizineAptInfo> m_Rowitem = null;
	/**
	 * Set by the row click listener and read by goLoookAroundApt and its confirmation callback.
	 */
	private VillizineAptInfo m_SelectedAptInfo = null;

	VillizinePreference m_preference;

	/**
	 * True from the start of a request until m_handler receives a message; while it is set, new
	 * searches are ignored.
	 */
	private boolean m_bLockRequest = false;
	

	@Override
	protected int getContentViewResource()	{
		return R.layout.villizine_app_using_info_sysadmin;
	}

	@Override
	protected void onRegisterHandler() {
		m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);

		m_listviewAptUsingInfo = (ListView) findViewById(R.id.listview_apt_using_info);
		m_txtvUsingAptCount = (TextView) findViewById(R.id.txtv_using_apt_count);
		m_txtvAppTotalCount = (TextView) findViewById(R.id.txtv_app_count_total);
		m_txtvResidentTotalCount = (TextView) findViewById(R.id.txtv_resident_count_total);
	}

	@Override
	protected void onInitTopHeaderLayout()	{
		TopHeaderLayout headerlayout = getTopHeaderLayout();
		if (headerlayout == null) return;

		int nDpToPixel28 = NumberUtility.getDpToPixel(this, 28);
		// A failed conversion returns before the spinner is built, so the header then has no sort
		// control.
		if (nDpToPixel28 < 0) return;

		headerlayout.setLeftButtonDefaultSetting(false);

		Button btn = (Button)headerlayout.findViewById(R.id.btn_left);
		if (btn != null)	{
			btn.setText(R.string.prev);
			btn.setPadding(4, 0, 0, 0);
			setButtonAttribute(btn);
			RelativeLayout.LayoutParams btnParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nDpToPixel28);
			btnParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			btn.setLayoutParams(btnParam);
		}

		headerlayout.setCustomTitle(true);
		headerlayout.setCustomTitleText("시스템 관리자 메뉴");
		
		// The spinner is added last so it sits in the header next to the custom title; onResume
		// reads its position.
		Spinner sortSpinner = createSpinner();
		if (sortSpinner == null) return;
		m_spinnerSortingKind = sortSpinner;
		headerlayout.addView(sortSpinner);
	}
	
	/**
	 * Builds a 28dp-tall drop-down aligned to the header's right edge with an 8dp right margin,
	 * filled with m_saSortKind.
	 */
	private Spinner createSpinner() {
		Spinner spinner = new Spinner(m_context, Spinner.MODE_DROPDOWN);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, NumberUtility.getDpToPixel(this, 28));
		params.setMargins(0, 0, NumberUtility.getDpToPixel(this, 8), 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		spinner.setLayoutParams(params);
		spinner.setPadding(NumberUtility.getDpToPixel(this, 3), 0, 0, 0);
		spinner.setGravity(Gravity.CENTER_VERTICAL);
		spinner.setOnItemSelectedListener(m_OnItemSelectedListener);
		spinner.setDropDownVerticalOffset(NumberUtility.getDpToPixel(this, (int)(getResources().getDimension(R.dimen.dropdown_vertical_offset))));
		spinner.setPopupBackgroundResource(R.drawable.layer_edittext_border_none);

		ArrayAdapter<String> regItemsAdapter = new ArrayAdapter<String>(this, R.layout.layout_spinner_textview_maintitlecolor, m_saSortKind);
		regItemsAdapter.setDropDownViewResource(R.layout.layout_spinner_textview_dropdown_appusinginfo);
		spinner.setAdapter(regItemsAdapter);
		spinner.setBackgroundResource(R.color.villizine_white);
		return spinner;
	}
	
	AdapterView.OnItemSelectedListener m_OnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> p, android.view.View v, int position, long id) {
			// The position is used directly as the sort option; if a request is still running, the
			// lock in searchAppUsingAptInfoList drops this call.
			searchAppUsingAptInfoList(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> p) {
		}
	};

	@Override
	protected void onInit() {
		m_Rowitem = new ArrayList<VillizineAptInfo>();
		m_Rowitem.clear();

		m_preference = new VillizinePreference(this);

		// The adapter gets the same list object, so it shows whatever the handler puts into
		// m_Rowitem.
		m_Adapter = new VillizineAppUsingInfoSysAdminAdapter(this, R.layout.villizine_app_using_info_sysadmin_listitem_card, m_Rowitem);

		// Because of the header view, click positions are offset by one; the click listener reads
		// items through the ListView's wrapping adapter, which accounts for this.
		m_listviewAptUsingInfo.addHeaderView(new View(this));
		m_listviewAptUsingInfo.addFooterView(new View(this));    // 리스트뷰 위 아래 여백 추가
		m_listviewAptUsingInfo.setOnItemClickListener(m_onItemClickListener);
		m_listviewAptUsingInfo.setAdapter(m_Adapter);
	}

	@Override
	protected void onResume()	{
		// Every resume re-queries with the sort the spinner currently shows.
		searchAppUsingAptInfoList(m_spinnerSortingKind != null ? m_spinnerSortingKind.getSelectedItemPosition() : SORT_APP_DOWNLOAD_COUNT);
		super.onResume();
	}

	private void setButtonAttribute(Button btn)	{
		if (btn == null) return;
		btn.setBackgroundResource(android.R.color.transparent);
		btn.setTextColor(Color.parseColor("#666666"));
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
		btn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		// The only clickable view handled is the left header button, which closes the screen.
		btn.setOnClickListener(m_onClickListener);
		btn.setGravity(Gravity.CENTER_VERTICAL);
	}

	View.OnClickListener m_onClickListener =	new View.OnClickListener()	{
		@Override
		public void onClick(View v)	{
			switch (v.getId())	{
			case R.id.btn_left:
				finish();
				break;
			}
		}
	};

    /**
     * Created on the main thread, so results from the network thread are applied to the views
     * here.
     */
    Handler m_handler = new Handler()	{
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
			// The dialog is closed and the lock released before any check, so every outcome,
			// including errors, allows the next request.
			showWaitDialog(false, "", "");
			m_bLockRequest = false;
			
			Bundle bundle = msg.getData();
			if (bundle == null) return;

			String strResult = bundle.getString("NETWORK");
			if (strResult != null && strResult.contentEquals("NONE"))	{
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			strResult = bundle.getString("RESULT");
			if (strResult == null || !strResult.contentEquals("SUCCESS"))	{
				String szErrMsg = bundle.getString("ERRMSG");
				 VillizineAlertDialog.showCustomAlertDialog(VillizineAppUsingInfoSysAdmin.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + szErrMsg); 
				return;
			}

			String szRowCount = bundle.getString("ROW_COUNT");
			// Missing counts end handling without a message and leave the current list on screen.
			if (szRowCount == null || szRowCount.contentEquals("")) return;
			String szColCount = bundle.getString("COL_COUNT");
			if (szColCount == null || szColCount.contentEquals("")) return;

			// Integer.parseInt throws NumberFormatException on non-numeric text.
			int row = Integer.parseInt(szRowCount);
			// An empty result shows a toast and keeps the previous rows rather than clearing them.
			if (row <= 0)	{
				showToast("검색된 회원 아파트가 없어요.");
				return;
			}

			int col = Integer.parseInt(szColCount);
			// Only the six-column layout is parsed; any other column count leaves the list
			// unchanged without a message.
			if (col > 0 && col == 6)	{
				ArrayList<String> arrData = bundle.getStringArrayList("DATA");
				if (arrData != null && arrData.size() > 0)	{
					m_Rowitem.clear();
					String strAptCode = null, strAptName = null;
					String strHoCount = null, strAppCount = null, strResidentCount = null;
					String strRegDate = null;
					// i starts at -1 and is pre-incremented, so each pass reads the six entries
					// after it: with 12 entries, the passes read indexes 0–5 and 6–11, and the
					// loop ends when i reaches 11.
					int h = 0, i = -1;
					while (i < arrData.size() - 1)	{
						strAptCode = arrData.get(++i);
						strAptName = arrData.get(++i);
						strHoCount = arrData.get(++i);
						strAppCount = arrData.get(++i);
						strResidentCount = arrData.get(++i);
						strRegDate = arrData.get(++i);

						// 아파트 코드가 없는 행은 전체 합계
						if (strAptCode == null || strAptCode.contentEquals(""))	{
							// The household-count column of the total row is shown as the
							// apartment count.
							m_txtvUsingAptCount.setText(StringUtility.getNumberInsertComma(strHoCount));
							m_txtvAppTotalCount.setText(StringUtility.getNumberInsertComma(strAppCount));
							m_txtvResidentTotalCount.setText(StringUtility.getNumberInsertComma(strResidentCount));
							continue;
						}

						// Row 아이템추가
						m_Rowitem.add(h++, new VillizineAptInfo(strAptCode, strAptName, strHoCount, strAppCount, strResidentCount, strRegDate));
					}
					m_Adapter.notifyDataSetChanged();
				}
				else	showToast("검색된 회원 아파트가 없어요.");
			}
        }
    };
	
	
	private AdapterView.OnItemClickListener m_onItemClickListener = new AdapterView.OnItemClickListener()		{
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)		{
			// Through the header/footer wrapper, the empty header and footer views have no data,
			// so getItem returns null for them and the next check ignores those taps.
			VillizineAptInfo item = (VillizineAptInfo) adapterView.getAdapter().getItem(position);
			if (item == null) return;
			String strAptCode = item.strAptCode;
			// An empty code or "0" cannot be opened.
			if (strAptCode == null || strAptCode.contentEquals("") || strAptCode.contentEquals("0"))	return;
			
			m_SelectedAptInfo = item;
			goLoookAroundApt();
		}
	};
	
	/**
	 * Checks the selection again, then asks for confirmation; on confirm, stores the code in
	 * g_App, starts VillizineMain with NO_SPLASH, and closes this screen.
	 */
	private void goLoookAroundApt()	{
		if (m_SelectedAptInfo == null || m_SelectedAptInfo.strAptCode == null || m_SelectedAptInfo.strAptCode.contentEquals("") || m_SelectedAptInfo.strAptCode.contentEquals("0"))	{
			showToast("아파트를 선택해주세요.");
			return;
		}

		new AlertDialog.Builder(this, R.style.custom_alert).setTitle("둘러보기").setMessage(m_SelectedAptInfo.strAptName + "로 이동하시겠어요?").
				setPositiveButton(R.string.positive_button,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dlg, int which)	{
								g_App.setCurRequestAptCode(m_SelectedAptInfo.strAptCode);
								Intent intent = new Intent(VillizineAppUsingInfoSysAdmin.this, VillizineMain.class);
								// CLEAR_TOP removes any activities above an existing VillizineMain
								// in the task.
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("NO_SPLASH", true);
								startActivity(intent);
								finish();
							}
						}).setNegativeButton(R.string.cancel, null).show();
	}
	
	
	/**
	 * Sends the sort option to the server with SID select_app_using_aptinfo; the result arrives in
	 * m_handler, which also clears the lock set here.
	 */
	private void searchAppUsingAptInfoList(int nSortOption)		{
		if (m_bLockRequest) return;
		m_bLockRequest = true;

		// The wait dialog stays up until m_handler closes it.
		showWaitDialog(true, "", "");

		String url = g_App.getWAS_ROOT() + "apt_userinfo.jsp";

		HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handler);
		thread.setStrPostURL(url);
		thread.setBuffer("SID", "select_app_using_aptinfo");
		thread.setBuffer("SortOption", Integer.toString(nSortOption));
		//서버와 통신을 시작
		thread.start();
	}

	@Override
	public void onBackPressed()	{
		// Back only closes this screen.
		finish();
	}
}
