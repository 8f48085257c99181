/*
 * Lists the doors registered for one apartment code, fetched from the server, and lets the user
 * switch apartments. The code and name arrive as intent extras. onInit binds the list and, for a
 * non-empty code, calls selectDoorList, which clears the rows and posts a request on an
 * HttpEncryptCommThread. The reply comes back through m_handlerDoorInfo, which fills m_rowItem.
 * Tapping the apartment name opens a picker under SELECT_APT, and its result reloads the list;
 * both back paths return RESULT_OK with the current code and name.
 */
package com.mobile.apt.villizine.smartdoor.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.smartdoor.model.VillizineSmartDoorAsDoorListRowItem;
import com.mobile.apt.villizine.smartdoor.util.VillizineSmartDoorAsDoorInfoAdapter;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Region;

public class VillizineSmartDoorAsDoorInfo extends BaseActivity {

	private ListView m_ListView = null;

	
	private String IBEACON = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25";
	private static String SMARTDOOR_RANGING_UNIQUE_ID = "SmartDoorRangingUniqueId";

	private static final String TAG = "VillizineSmartDoorAsDoorInfo";
	private Region m_Region;
	private BeaconManager beaconManager;

	public static String BEACON_DOOR_UUID_ONE = "E2C56DB5-DFFB-48D2-B060";

	private VillizineSmartDoorAsDoorInfoAdapter Adapter;
	private ArrayList<VillizineSmartDoorAsDoorListRowItem> m_rowItem;

	private final static int DETAIL = 4;
	private final static int SELECT_APT = 7;

	/**
	 * Current apartment: both start empty, are set from the launching intent, may be replaced by a
	 * picker result, and are sent back to the caller on exit.
	 */
	private 	String m_strAptCode = "";
	private 	String m_strAptName = "";
	private TextView txtAptName;
	
	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_smartdoor_as_doorinfo;
	}

	@Override
	protected void onRegisterHandler() {
		m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);

		m_ListView = (ListView) findViewById(R.id.listview_mysmartdoor_as_door);
		
		txtAptName = (TextView) findViewById(R.id.txtv_door_apt);
	
	}

	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout toppanel = getTopHeaderLayout();

		if (toppanel == null)
			return;

		// Header height of 28 dp in pixels, used as the left button's height; a negative result
		// stops the header setup before the button or title is touched.
		int nHeaderCenterHeight = NumberUtility.getDpToPixel(this, 28);
		if (nHeaderCenterHeight < 0)
			return;

		toppanel.setLeftButtonDefaultSetting(false);

		Button btnItem = (Button) toppanel.findViewById(R.id.btn_left);
		if (btnItem != null) {
			btnItem.setText(R.string.prev);
			btnItem.setPadding(4, 0, 0, 0);
			btnItem.setBackgroundResource(android.R.color.transparent);
			btnItem.setTextColor(Color.parseColor("#666666"));
			btnItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnItem.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			btnItem.setOnClickListener(onClickListener);
			btnItem.setGravity(Gravity.CENTER_VERTICAL);

			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, nHeaderCenterHeight);
			layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			btnItem.setLayoutParams(layoutParams2);
		}

		toppanel.setCustomTitle(true);
		toppanel.setCustomTitleText("빌게이트 출입문 조회");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		
		// Extras are read before super.onCreate, so any setup the base class runs during that call
		// already sees the code and name; a missing extra leaves the empty default.
		Intent intent = getIntent();
		if (intent != null) 
		{
			Bundle extras = intent.getExtras();
			if(extras != null)
			{
				m_strAptCode = extras.getString("SMARTDOOR_APTCODE", "");
				m_strAptName = extras.getString("SMARTDOOR_APTNAME", "");
				
			}
		}
		
		
		super.onCreate(savedInstanceState);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Empties the backing list and notifies the adapter so the view redraws empty; it needs onInit
	 * to have run first, since m_rowItem and Adapter are created there.
	 */
	private void removeAllListviewItem()
	{
		m_rowItem.clear();
		Adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onInit() {

		txtAptName.setText(m_strAptName);
		txtAptName.setOnClickListener(onClickListener);
		
		m_ListView.setEmptyView(findViewById(R.id.imgv_empty));
		m_rowItem = new ArrayList<VillizineSmartDoorAsDoorListRowItem>();
		m_rowItem.clear();

		Adapter = new VillizineSmartDoorAsDoorInfoAdapter(m_context,
				R.layout.villizine_smartdoor_as_doorinfo_card, m_rowItem);

		// The blank footer is added before setAdapter, which older ListView versions require.
		if (m_ListView != null) 
			m_ListView.addFooterView(new View(this));

		m_ListView.setAdapter(Adapter);
		// A null or empty code skips the request, leaving the empty view until an apartment is
		// picked.
		if(!(m_strAptCode == null || m_strAptCode.contentEquals("")))
			selectDoorList(m_strAptCode);
	}

	
	/**
	 * Created with the no-argument Handler constructor while the activity is built on the main
	 * thread, so replies are handled there, where the list and adapter may be changed. endService
	 * runs first on every reply, pairing with the startService in selectDoorList even when the
	 * reply is a failure.
	 */
	Handler m_handlerDoorInfo = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			endService();

			Bundle bundle = msg.getData();
			if (bundle == null)
				return;
			
			// A NETWORK value of NONE means no connection: only a toast is shown and the list
			// stays empty.
			String strNetWork = bundle.getString("NETWORK");
			if (strNetWork != null && strNetWork.contentEquals("NONE")) 
			{
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strRet = bundle.getString("RESULT");
			// Rows are read only when RESULT is SUCCESS and both ROW_COUNT and COL_COUNT are
			// non-empty; their values are used for nothing beyond that check. An empty DATA list
			// adds nothing and shows no count.
			if (strRet != null && strRet.contentEquals("SUCCESS")) 
			{
				String strCount = "";
				int i, nRecordCount = 0;
				String strRow = bundle.getString("ROW_COUNT");
				if (strRow != null && !strRow.contentEquals(""))
				{
					strCount = bundle.getString("COL_COUNT");
					if (strCount != null && !strCount.contentEquals(""))
					{
						ArrayList<String> m_alStr = bundle.getStringArrayList("DATA");
						if(m_alStr != null && m_alStr.size() > 0)
						{
							// 한 출입문당 8개 컬럼
							for(i = -1; i < m_alStr.size() - 1; i += 8)
							{
								// DATA is flat, with eight consecutive entries per door; i starts
								// at -1 so each pass reads i+1 to i+8. With 16 entries, i = -1
								// reads 0..7, i = 7 reads 8..15, and i = 15 fails 15 < 15, giving
								// two rows.
								String strDoorCode = m_alStr.get(i + 1);
								String strDoorItemName = m_alStr.get(i + 2);
								String strDoorMajorCode = m_alStr.get(i + 3);
								String strDoorMinorCode = m_alStr.get(i + 4);
								String strDoorMacAddress = m_alStr.get(i + 5);
								String strDoorRssi = m_alStr.get(i + 6);
								String strDoorEnt = m_alStr.get(i + 7);
								String strDoorExtra = m_alStr.get(i + 8);

								VillizineSmartDoorAsDoorListRowItem item = new VillizineSmartDoorAsDoorListRowItem(strDoorCode, strDoorItemName, strDoorMajorCode, strDoorMinorCode, strDoorMacAddress, strDoorRssi, strDoorEnt, strDoorExtra);
								m_rowItem.add(item);
								nRecordCount += 1;
							}

							// One notify after the loop redraws all added rows at once.
							Adapter.notifyDataSetChanged();
							showToast("등록된 문 "  + nRecordCount + "개");
						}
					}
				}
			} 
			else 
			{
				String strMessage = bundle.getString("ERRMSG");
				// Any other RESULT, including a missing one, shows the default error text with
				// ERRMSG appended on a new line.
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strMessage);
			}
		}
	};

	private void selectDoorList(String strAptCode)
	{
		// Old rows are cleared before the request, so one apartment's doors never mix with
		// another's.
		removeAllListviewItem();

		if(strAptCode.contentEquals("") || strAptCode == null)
			return;
		
		startService();
		// The request posts SID and AptCode to apt_smartdoor.jsp under the server root.
		String returnURL = g_App.getWAS_ROOT() + "apt_smartdoor.jsp";

		HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerDoorInfo);
		thread.setStrPostURL(returnURL);
		thread.setBuffer("SID", "select_smartdoor_door_list");
		thread.setBuffer("AptCode", strAptCode);
		thread.start();
	}
	
	private void goSelectAptActivity()
	{
		
		Intent intent = new Intent(VillizineSmartDoorAsDoorInfo.this, VillizineSelectAptSimple.class);
		intent.putExtra("CURAPTCODE", m_strAptCode);
		// The picker receives the current code as CURAPTCODE; its reply arrives in
		// onActivityResult under SELECT_APT.
		startActivityForResult(intent, SELECT_APT);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK)	// Result_CANCEL은 사용자가 Back버튼을 눌렀을 때 들어옴
			return;

		if (requestCode == SELECT_APT) 
		{
			if (data == null) 
				return;

			// APTCODE and APTNAME must both be non-empty, or the result is ignored and the current
			// apartment stays.
			String strCode = data.getStringExtra("APTCODE");
			if (strCode == null || strCode.contentEquals(""))
				return;


			
			String strName = data.getStringExtra("APTNAME");
			if (strName == null || strName.contentEquals(""))
				return;

			
			
			// A non-empty CURAPTCODE in the reply wins over APTCODE: with APTCODE "A" and
			// CURAPTCODE "B" the list loads for "B", and with CURAPTCODE empty it loads for "A".
			// The name always comes from APTNAME.
			String strCurAptCode = data.getStringExtra("CURAPTCODE");
			if (strCurAptCode == null || strCurAptCode.contentEquals(""))
				m_strAptCode = strCode;
			else
				m_strAptCode = strCurAptCode;
			
			m_strAptName = strName;
			txtAptName.setText(m_strAptName);
			selectDoorList(m_strAptCode);
		} 
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int nId = view.getId();
			switch (nId) {
			case R.id.btn_left: {
				Intent intent = new Intent();
				// Returns the current code and name the same way onBackPressed does, so the caller
				// can keep them.
				intent.putExtra("SMARTDOOR_APTCODE", m_strAptCode);
				intent.putExtra("SMARTDOOR_APTNAME", m_strAptName);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
				break;
			case R.id.txtv_door_apt: {
				goSelectAptActivity();
				}
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the activity, as finish hands the
		// caller the result set so far.
		Intent intent = new Intent();
		intent.putExtra("SMARTDOOR_APTCODE", m_strAptCode);
		intent.putExtra("SMARTDOOR_APTNAME", m_strAptName);
		setResult(Activity.RESULT_OK, intent);
		super.onBackPressed();
		finish();
	}
	
}
