/*
 * Lets the user search apartments by name, pick one from the results, and jump to the main screen
 * scoped to it. A search posts the typed name on an HttpEncryptCommThread, and the reply comes
 * back to m_handler as a Bundle. The handler unpacks the flat value list into m_Rowitem, which is
 * the same list the adapter was built on, so a refresh redraws the rows. Tapping a row stores it
 * in m_SelectedAptInfo and opens a confirm dialog. Confirming writes the apartment code to g_App,
 * starts VillizineMain and closes this screen.
 */
package com.mobile.apt.villizine.aptinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineMain;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineAptInfo;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.userinfo.VillizineUserSelectAptAdapter;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.util.ArrayList;


public class VillizineLookAroundApt extends BaseActivity
{	
	private static final String TAG = "VillizineLookAroundApt";	
	
	private ListView 						m_listviewAptName 							= null;
	private EditText 						m_editSearchAptName							= null;
	private Button 							m_btnSearh 									= null;
	private Button 							m_btnSelect 								= null;
	private Button 							m_btnGoVillizineApt 						= null;
	private VillizineUserSelectAptAdapter 	m_Adapter									= null;
	private ArrayList<VillizineAptInfo> 	m_Rowitem 									= null;
	private VillizineAptInfo 				m_SelectedAptInfo 							= null;
	VillizinePreference 					m_preference;
	private boolean m_bLockRequest = false;

	/**
	 * One listener serves the header's back button and the three body buttons, dispatching on view
	 * id.
	 */
	View.OnClickListener m_onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{				
			case R.id.btn_left							:	finish();			break;
			case R.id.btn_search						:	searchAptList();	break;
			case R.id.btn_select						:	goLoookAroundApt();	break;
			case R.id.btn_go_villizineapt				:	goVillizineApt();	break;
			}
		}
	};

	/**
	 * Runs when the search thread reports back, so the UI can be touched here.
	 */
	Handler m_handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			// The wait dialog is dismissed and the request flag cleared before any check, so every
			// reply, failed or empty, releases the screen.
			showWaitDialog(false, "", "");			
			m_bLockRequest = false;
			
			Bundle bundle = msg.getData();
			if(bundle == null)
			{
				return;
			}			

			String strPrefixNetwork = bundle.getString("NETWORK");
			// A NETWORK value of NONE means no connection, and it is checked before RESULT.
			if(strPrefixNetwork != null && strPrefixNetwork.contentEquals("NONE"))
			{			
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			
			String strPrefixResult = bundle.getString("RESULT");
			// A missing RESULT counts as a failure just like any value other than SUCCESS, and the
			// server's ERRMSG is appended to the default message.
			if(strPrefixResult == null || !strPrefixResult.contentEquals("SUCCESS"))
			{
				String strPrefixErrMsg = bundle.getString("ERRMSG");							
				VillizineAlertDialog.showCustomAlertDialog(VillizineLookAroundApt.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strPrefixErrMsg);				
				return;
			}
			
			
			String strPrefixRowCount = bundle.getString("ROW_COUNT");
			// A missing or empty count ends processing silently and leaves the current list as it
			// was.
			if(strPrefixRowCount == null || strPrefixRowCount.contentEquals(""))
			{				
				return;
			}
			
			String strPrefixColCount = bundle.getString("COL_COUNT");
			if(strPrefixColCount == null || strPrefixColCount.contentEquals(""))
			{				
				return;
			}

			int nRowCount = Integer.parseInt(strPrefixRowCount);
			// Zero rows also returns silently, so no toast is shown for an empty result.
			if(nRowCount <=0 )
			{
				return;
			}			
				
			int nColCount = Integer.parseInt(strPrefixColCount);
			// Only a six-column reply is parsed; any other column count shows the toast asking the
			// user to search again.
			if(nColCount > 0 && nColCount==6)
			{					
				ArrayList<String> strValueArrList = bundle.getStringArrayList("DATA");
				String strAptCode = "";
				String strAptName = "";					
				String strAptAddress = "";
				String strAptEntranceCount = "";
				String strAptHouseJsonData = "";
				String strAptImageUrl = "";

				if(strValueArrList != null && strValueArrList.size() > 0)
				{
					// Old results are dropped only once a non-empty DATA list has arrived.
					m_Rowitem.clear();

					// each apartment occupies six consecutive values
					for(int i = 0,j = -1; j < strValueArrList.size() - 1;++i)
					{							
						j += 1; strAptCode = strValueArrList.get(j);
						j += 1; strAptName = strValueArrList.get(j);							
						j += 1; strAptAddress = strValueArrList.get(j);
						j += 1; strAptEntranceCount = strValueArrList.get(j);
						j += 1; strAptHouseJsonData = strValueArrList.get(j);
						j += 1; strAptImageUrl = strValueArrList.get(j);							
									
						// The entrance count is passed before the address, which is the reverse of
						// the order the values are read from DATA.
						m_Rowitem.add(i, new VillizineAptInfo(strAptCode, strAptName, strAptEntranceCount, strAptAddress,strAptHouseJsonData, strAptImageUrl, ""));
					}						
				
					Log.i(TAG, "list view setting end..");
					// The adapter holds this same m_Rowitem instance, so notifying it is enough to
					// redraw the rows.
					m_Adapter.notifyDataSetChanged();
				}

			}
			else
			{
				showToast("검색된 아파트가 없어요. 다시 입력해주세요.");
				m_editSearchAptName.requestFocus();
			}
		}
	};



	/**
	 * Because the list has a header and a footer, the adapter seen here wraps m_Adapter; tapping
	 * those extra views yields a null item, which the null check ignores.
	 */
	private AdapterView.OnItemClickListener m_onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			VillizineAptInfo curItem = (VillizineAptInfo)parent.getAdapter().getItem(position);
			if (curItem == null)
				return;

			// Rows with no code, an empty code or code 0 cannot be selected.
			if (curItem.strAptCode == null || curItem.strAptCode.contentEquals("") || curItem.strAptCode.contentEquals("0"))
			{
				return;
			}

			m_SelectedAptInfo = curItem;

			goLoookAroundApt();
		}
	};

	
	@Override
	protected void onRegisterHandler()
	{
		// onInit dereferences these views, so they must be bound before it runs.
		m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);		
		m_listviewAptName = (ListView)findViewById(R.id.listview_aptlist);		
		m_editSearchAptName = (EditText)findViewById(R.id.edit_searchaptname);
		m_btnSearh = (Button)findViewById(R.id.btn_search);
		m_btnSelect = (Button)findViewById(R.id.btn_select);
		m_btnGoVillizineApt = (Button)findViewById(R.id.btn_go_villizineapt);
	}
	
	@Override
	protected void onInitTopHeaderLayout()
	{
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if(topHeaderLayout==null)
		{
			return;
		}

		// The 28dp height is converted to pixels for the back button, and a negative result skips
		// customising the header.
		int nDefaultHeight = NumberUtility.getDpToPixel(VillizineLookAroundApt.this, 28);
		if(nDefaultHeight < 0)
		{
			return;
		}

		topHeaderLayout.setLeftButtonDefaultSetting(false);

		Button btnLeft = (Button)topHeaderLayout.findViewById(R.id.btn_left);
		if(btnLeft != null)
		{
			btnLeft.setText(R.string.prev);
			btnLeft.setPadding(4, 0, 0, 0);
			btnLeft.setBackgroundResource(android.R.color.transparent);
			btnLeft.setTextColor(Color.parseColor("#666666"));
			btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			btnLeft.setOnClickListener(m_onClickListener);
			btnLeft.setGravity(Gravity.CENTER_VERTICAL);
			// The button is wrap-content wide, has the fixed height computed above, and is pinned
			// to the header's left edge.
			RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nDefaultHeight);			
			rLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);			
			btnLeft.setLayoutParams(rLayoutParams);
		}
		
		topHeaderLayout.setCustomTitle(false);
	}
	
	@Override
	protected int getContentViewResource()
	{
		return R.layout.villizine_lookaround_apt;
	}
	
	@Override
	protected void onInit()
	{
		// The list must exist before the adapter is created, because the adapter and the handler
		// share this one instance.
		m_Rowitem = new ArrayList<VillizineAptInfo>();
		m_Rowitem.clear();

		m_preference = new VillizinePreference(this);



		m_Adapter = new VillizineUserSelectAptAdapter(this, R.layout.villizine_user_selectapt_listitem_card, m_Rowitem);

		// The empty header and footer views are added before setAdapter, as older ListView
		// versions require.
		m_listviewAptName.addHeaderView(new View(this));
		m_listviewAptName.addFooterView(new View(this));
		m_listviewAptName.setOnItemClickListener(m_onItemClickListener);
		m_listviewAptName.setAdapter(m_Adapter);


		m_btnSearh.setOnClickListener(m_onClickListener);
		m_btnSelect.setOnClickListener(m_onClickListener);
		m_btnGoVillizineApt.setOnClickListener(m_onClickListener);

	}

	/**
	 * Offers the sample apartment and stores a fixed code instead of a selected one; otherwise it
	 * launches the main screen the same way goLoookAroundApt does.
	 */
	private void goVillizineApt() {

		new AlertDialog.Builder(this, R.style.custom_alert)
				.setTitle("둘러보기")
				.setMessage("빌리진아이를 체험할 수 있는 가상 아파트로 이동하시겠습니까?")
				.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						g_App.setCurRequestAptCode("1");

						Intent intent = new Intent(VillizineLookAroundApt.this, VillizineMain.class);
						// With CLEAR_TOP, an existing VillizineMain in the task is brought forward
						// and the activities above it are removed.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("NO_SPLASH", true);

						startActivity(intent);
						finish();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	private void searchAptList()
	{
		// getText().toString() never returns null, and the length check also rejects empty input.
		// For example, a single character is refused, while two characters are sent.
		String strAptName = m_editSearchAptName.getText().toString();

		if(strAptName == null || strAptName.contentEquals("") || strAptName.length() < 2)
		{
			showToast("검색할 아파트명을 두글자 이상 입력해주세요.");
			m_editSearchAptName.requestFocus();
			return;
		}

		m_bLockRequest = true;
		showWaitDialog(true, "", "");
		
		// The server picks the operation from SID, and the result reaches m_handler on the UI
		// thread.
		String strPostUrl = g_App.getWAS_ROOT() + "apt_userinfo.jsp";
		HttpEncryptCommThread encryptCommThread = new HttpEncryptCommThread(this, m_handler);
		encryptCommThread.setStrPostURL(strPostUrl);
		encryptCommThread.setBuffer("SID", "select_aptinfo");		
		encryptCommThread.setBuffer("AptName", strAptName);
		encryptCommThread.start();
	}

	/**
	 * Needs a row chosen by item click; the select button alone only shows a toast until one is
	 * set.
	 */
	private void goLoookAroundApt()
	{
		if (m_SelectedAptInfo == null || m_SelectedAptInfo.strAptCode == null
				|| m_SelectedAptInfo.strAptCode.contentEquals("") || m_SelectedAptInfo.strAptCode.contentEquals("0"))
		{
			showToast("아파트를 선택해주세요.");
			return;
		}

		new AlertDialog.Builder(this, R.style.custom_alert)
				.setTitle("둘러보기")
				.setMessage(m_SelectedAptInfo.strAptName + "로 이동하시겠어요?")
				.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{

						// The chosen code is written to the shared app object before VillizineMain
						// starts, so the main screen can read it.
						g_App.setCurRequestAptCode(m_SelectedAptInfo.strAptCode);

						Intent intent = new Intent(VillizineLookAroundApt.this, VillizineMain.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("NO_SPLASH", true);

						startActivity(intent);
						finish();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}



	/**
	 * Back simply closes this screen and leaves the earlier activities in place.
	 */
	@Override
	public void onBackPressed()
	{	
		finish();
	}

}
