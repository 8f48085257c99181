/*
 * Lets a user search apartments by name, preview the chosen one on a map, and register it as their
 * apartment on the server. A search posts the typed name on an HttpEncryptCommThread whose reply
 * reaches m_handler, which refills m_Rowitem from flat six-field rows and refreshes the list
 * adapter. Tapping a row stores it in m_SelectedAptInfo and shows either a map marker or a
 * fallback image. The select button confirms through a dialog and posts an update whose reply goes
 * to m_handlerUpdateAptCode. On status "1" it updates the login info, saves the code and finishes
 * with RESULT_OK.
 */
package com.mobile.apt.villizine.userinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineAptInfo;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapView;

/**
 * Builds on BaseActivity, which supplies the hooks overridden here along with g_App, m_context,
 * m_lyMainChangeSize, showToast and showWaitDialog, none of which are declared in this class.
 */
public class VillizineUserSelectAptSimple extends BaseActivity
{
	private ListView m_listviewAptName = null;
	private EditText m_editSearchAptName = null;
	private Button m_btnSearh = null;
	
	private VillizineUserSelectAptAdapter m_Adapter = null;
	/**
	 * Backing list handed to m_Adapter. It is cleared and refilled in place so the adapter keeps
	 * the same reference, and notifyDataSetChanged must follow each change for the list to redraw.
	 */
	private ArrayList<VillizineAptInfo> m_Rowitem = null;	
	
	/**
	 * Last tapped row whose code is non-empty and not "0". It stays null until a row is tapped and
	 * is read by the map code, the select button and the update reply.
	 */
	private VillizineAptInfo m_SelectedAptInfo = null;
	private boolean m_bLockRequest = false;
	
	/**
	 * Code the user is already registered to. Tapping a row with this code raises a duplicate
	 * alert, and a non-empty value is sent as CurAptCode on update; it can end up null when
	 * neither saved state nor the intent supplies it.
	 */
	private String m_strCurAptCode = "";
	private String m_strAptCode = "";
	
	VillizinePreference m_preference;
	
	private LinearLayout m_lymapViewContainer = null;
	private RelativeLayout m_mapViewContainer = null;
	private ImageView m_mapImage = null;
	private Button m_mapPlus = null;
	private Button m_mapMinus = null;
	private Button m_mapExpand = null;
	private Button m_mapMinimize = null;
	
	
	private Button m_btnSelect = null;
	private LinearLayout m_lyMain = null;
	
	//다음 맵 API
	private MapView m_mapView = null;
	
	private boolean testbo = false;
	/**
	 * Zoom level reset to 2 on each MapView call; the plus button decrements it and the minus
	 * button increments it with no bounds checked in this class.
	 */
	private int nZoomlevel;	
	/**
	 * Written by MapAddress only after a geocoder hit; MapView clears them before the call and
	 * treats null afterwards as a failed lookup.
	 */
	private Double m_dbLatitude, m_dbLongitude;
	
	public void onCreate(Bundle savedInstanceState) 
	{
		// Saved state is checked first, and the launch intent's CURAPTCODE extra is read only when
		// nothing was saved.
		m_strCurAptCode = (savedInstanceState == null) ? null : (String) savedInstanceState.getSerializable("CURAPTCODE");			
		if(m_strCurAptCode == null) 
		{
            Bundle extras = getIntent().getExtras();   
            m_strCurAptCode = (extras != null) ? extras.getString("CURAPTCODE") : null;
        }		
		super.onCreate(savedInstanceState);		
	}
	
	@Override
	protected void onRegisterHandler()
	{	
		m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
		m_listviewAptName = (ListView) findViewById(R.id.listview_aptlist);
		m_editSearchAptName = (EditText) findViewById(R.id.edit_searchaptname);
		m_btnSearh = (Button)findViewById(R.id.btn_search);
		m_mapViewContainer = (RelativeLayout) findViewById(R.id.map_view);
		m_mapImage = (ImageView)findViewById(R.id.map_image);
		m_mapPlus = (Button)findViewById(R.id.map_plus);
		m_mapMinus = (Button)findViewById(R.id.map_minus);
		m_mapExpand = (Button)findViewById(R.id.map_expand);
		m_mapMinimize = (Button)findViewById(R.id.map_minimize);
		m_btnSelect = (Button)findViewById(R.id.btn_select);
		m_lyMain = (LinearLayout)findViewById(R.id.ly_main);
		m_lymapViewContainer = (LinearLayout) findViewById(R.id.map_viewContainer);
	}

	protected void onInitTopHeaderLayout() 
	{
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if(topHeaderLayout == null) return;

		// A 28dp value converted to pixels, used below as the left button's height rather than a
		// screen width.
		int nScreenWidth = NumberUtility.getDpToPixel(VillizineUserSelectAptSimple.this, 28);		
		if(nScreenWidth<0) return;

		topHeaderLayout.setLeftButtonDefaultSetting(false);

		Button buttonLeft = (Button)topHeaderLayout.findViewById(R.id.btn_left);
		if (buttonLeft != null)
		{
			buttonLeft.setText(R.string.cancel);
			buttonLeft.setPadding(4, 0, 0, 0);
			buttonLeft.setBackgroundResource(android.R.color.transparent);
			buttonLeft.setTextColor(Color.parseColor("#666666"));
			buttonLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			buttonLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			// The left button shares m_onClickListener, where btn_left calls finish() without
			// setting a result.
			buttonLeft.setOnClickListener(m_onClickListener);

			buttonLeft.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams leftbuttonParam = 
					new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							nScreenWidth);
			// The value 1 turns the ALIGN_PARENT_LEFT rule on.
			leftbuttonParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			buttonLeft.setLayoutParams(leftbuttonParam);			
		}
		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleText("아파트 검색");
	}

	@Override
	protected int getContentViewResource()
	{
		return R.layout.villizine_user_selectapt_simple;
	}

	@Override
	protected void onInit() 
	{
		m_Rowitem = new ArrayList<VillizineAptInfo>();
		m_Rowitem.clear();
		
		m_preference = new VillizinePreference(VillizineUserSelectAptSimple.this);

		// The same m_Rowitem instance is passed in, so later add and clear calls on it show up
		// once notifyDataSetChanged is called.
		m_Adapter = new VillizineUserSelectAptAdapter(this, R.layout.villizine_user_selectapt_listitem_card, m_Rowitem);
		// These empty header and footer views shift ListView positions by one. That is why the
		// item click listener reads rows through parent.getAdapter() instead of indexing
		// m_Rowitem.
		m_listviewAptName.addHeaderView(new View(this));
		m_listviewAptName.addFooterView(new View(this));
		m_listviewAptName.setOnItemClickListener(m_onItemClickListener);
		m_listviewAptName.setAdapter(m_Adapter);
		
		m_btnSearh.setOnClickListener(m_onClickListener);
		m_btnSelect.setOnClickListener(m_onClickListener);
		m_mapExpand.setOnClickListener(m_onClickListener);
		m_mapMinimize.setOnClickListener(m_onClickListener);
		m_mapPlus.setOnClickListener(m_onClickListener);
		m_mapMinus.setOnClickListener(m_onClickListener);
		m_lyMain.setOnClickListener(m_onClickListener);
		// The keyboard's done action mirrors the search button: hide every map piece, show the
		// list and start a search.
		m_editSearchAptName.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
			{
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					m_lymapViewContainer.setVisibility(View.GONE);
					m_mapViewContainer.setVisibility(View.GONE);
					m_mapImage.setVisibility(View.GONE);
					m_listviewAptName.setVisibility(View.VISIBLE);
					searchAptList();
					return true;
				}
				return false;
			}
		});
	}
	/** 아파트명으로 검색 */
	private void searchAptList()
	{
		// Names shorter than two characters are refused with a toast and the field regains focus.
		// For example, a one-letter entry stops here while a two-letter one is posted.
		String strAptName = m_editSearchAptName.getText().toString();		
		if(strAptName == null || strAptName.contentEquals("") || strAptName.length() < 2)
		{

			showToast("검색할 아파트명을 두글자 이상 입력해주세요.");
			m_editSearchAptName.requestFocus();
			return;
		}

		// The old results are cleared and the wait dialog is shown before posting; m_handler
		// closes the dialog whenever any reply arrives.
		m_bLockRequest = true;
		showWaitDialog(true, "", "");
		m_Rowitem.clear();
		m_Adapter.notifyDataSetChanged();
		
		String strURL = g_App.getWAS_ROOT() + "apt_userinfo.jsp";
		// The thread posts SID select_aptinfo and AptName to apt_userinfo.jsp and hands its result
		// to m_handler.
		HttpEncryptCommThread commThread = new HttpEncryptCommThread(VillizineUserSelectAptSimple.this, m_handler);

		commThread.setStrPostURL(strURL);
		commThread.setBuffer("SID", "select_aptinfo");
		commThread.setBuffer("AptName", strAptName);
		commThread.start();
	}
	
	/**
	 * Needs m_SelectedAptInfo to be set. The map view is created and added to its container only
	 * once; later calls only remove old markers, so at most one marker is shown.
	 */
	public void MapView()
	{
		nZoomlevel = 2;		
		
		if(m_mapView == null) 
		{			
			m_mapView = new MapView(this);
			m_mapViewContainer.addView(m_mapView);
			
			m_mapView.setZoomLevel(nZoomlevel, true);
			m_mapView.setHDMapTileEnabled(true);
		}
		else if(m_mapView != null)
			m_mapView.removeAllPOIItems();
		
		m_mapView.setZoomLevel(nZoomlevel, true);
		
		MapPOIItem marker = new MapPOIItem();
		
		marker.setItemName(m_SelectedAptInfo.strAptName);
        marker.setTag(0);
        marker.setMarkerType(MapPOIItem.MarkerType.BluePin); // 기본으로 제공하는 BluePin 마커 모양.
        marker.setSelectedMarkerType(MapPOIItem.MarkerType.RedPin); // 마커를 클릭했을때, 기본으로 제공하는 RedPin 마커 모양.
		// Stored coordinates are used when both strings are non-empty; they must parse as
		// decimals. Otherwise the street address is geocoded.
		if(!"".equals(m_SelectedAptInfo.strLatitude) && !"".equals(m_SelectedAptInfo.strLongitude))
		{
			Double dbLatitude = Double.valueOf(m_SelectedAptInfo.strLatitude);
			Double dbLongitude = Double.valueOf(m_SelectedAptInfo.strLongitude);
			
	        marker.setMapPoint(MapPoint.mapPointWithGeoCoord(dbLatitude, dbLongitude));
	        m_mapView.setMapCenterPoint(MapPoint.mapPointWithGeoCoord(dbLatitude, dbLongitude), true);
	        
		}			
		else
		{			
			// MapAddress sets the coordinate fields only on a successful lookup, so they are cleared
			// first and no marker is placed when it finds nothing or throws.
			m_dbLatitude = null;
			m_dbLongitude = null;
			MapAddress();
			if(m_dbLatitude == null || m_dbLongitude == null)
				return;
			marker.setMapPoint(MapPoint.mapPointWithGeoCoord(m_dbLatitude, m_dbLongitude));
			m_mapView.setMapCenterPoint(MapPoint.mapPointWithGeoCoord(m_dbLatitude, m_dbLongitude), true);
		}
		
        m_mapView.addPOIItem(marker);	
	}
	/*확대*/
	public void MapExpand()
	{
		Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        
		LinearLayout.LayoutParams viewParams = (LinearLayout.LayoutParams)m_lymapViewContainer.getLayoutParams();		
		viewParams.weight = 1;
		m_lymapViewContainer.setLayoutParams(viewParams);
		m_listviewAptName.setVisibility(View.GONE);
		m_mapExpand.setVisibility(View.GONE);
		m_mapMinimize.setVisibility(View.VISIBLE);
	}
	/*축소*/
	public void MapMinimize()
	{
		Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        
		LinearLayout.LayoutParams viewParams = (LinearLayout.LayoutParams)m_lymapViewContainer.getLayoutParams();
		viewParams.weight = (float) 0.4;
		m_lymapViewContainer.setLayoutParams(viewParams);
		m_mapExpand.setVisibility(View.VISIBLE);
		m_mapMinimize.setVisibility(View.GONE);		
		m_listviewAptName.setVisibility(View.VISIBLE);
		
	}		
	/*확대*/
	public void MapZoomin()
	{
		// Pre-decrement passes the new level, e.g. a level of 2 is sent as 1.
		m_mapView.setZoomLevel(--nZoomlevel, true);		
	}
	/*축소*/
	public void MapZoomout()
	{
		// Pre-increment passes the new level, e.g. a level of 2 is sent as 3.
		m_mapView.setZoomLevel(++nZoomlevel, true);
	}		
	/* 주소로 좌표를 구한다 */
	public void MapAddress()
	{
		double lat = 0, lng = 0;
		Geocoder geo = new Geocoder(this);
		List<Address> list;
		try
		{
			String strAddress = m_SelectedAptInfo.strStreetAddress;
			
			// Text from the first "(" onward is dropped before lookup, so "X (Y)" is searched as
			// "X ".
			if(strAddress.contains("("))
				strAddress = strAddress.substring(0, strAddress.indexOf("("));
			// Asks the geocoder for at most one match.
			list = geo.getFromLocationName(strAddress, 1);			
			
			if(list.size() < 1) 
			{
				if(m_mapView != null)
				{
					m_lymapViewContainer.setVisibility(View.GONE);
					m_mapViewContainer.setVisibility(View.GONE);					
					return;
				}					
			}
			Address loc = (list.size() < 1) ? null : list.get(0);
			lat = loc.getLatitude();
			lng = loc.getLongitude();
			m_dbLatitude = lat;
			m_dbLongitude = lng;
				 
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
			
	/**
	 * One listener serves the header's left button, the search and select buttons, the four map
	 * buttons and the main layout, dispatching on view id.
	 */
	View.OnClickListener m_onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
			case R.id.btn_left:
				finish();
				break;
			case R.id.btn_search:
				m_lymapViewContainer.setVisibility(View.GONE);
				m_mapViewContainer.setVisibility(View.GONE);
				m_mapImage.setVisibility(View.GONE);
				m_listviewAptName.setVisibility(View.VISIBLE);
				searchAptList();
				break;	
			case R.id.map_expand:
				MapExpand();
				break;
			case R.id.map_minimize:
				MapMinimize();
				break;				
			case R.id.map_plus:
				MapZoomin();
				break;
			case R.id.map_minus:
				MapZoomout();
				break;
			// Tapping the main layout's background hides the soft keyboard.
			case R.id.ly_main:
				InputMethodManager imm= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(m_editSearchAptName.getWindowToken(), 0);
				break;
			case R.id.btn_select:
				// The confirm dialog opens only when a selected row has a non-empty name;
				// otherwise a toast asks the user to choose an apartment.
				if(m_SelectedAptInfo != null && !m_SelectedAptInfo.strAptName.contentEquals(""))
				{
					
					if(m_SelectedAptInfo.strAptName != null && !m_SelectedAptInfo.strAptName.contentEquals("")) 
					{
						VillizineDialog villizineDialog =  new VillizineDialog(m_context, "아파트 등록", "나의 아파트를 " + m_SelectedAptInfo.strAptName+ "로 등록하시겠어요?", Gravity.CENTER);
						villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener()
						{@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								// OK starts the server update; its reply is handled by
								// m_handlerUpdateAptCode.
								updateUserAptCode();
							}
						});
						villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								if(villizineDialog != null && villizineDialog.isShowing())
									villizineDialog.dismiss();
							}
						});
						villizineDialog.show();	
					}
					else
						showToast("아파트를 선택해주세요.");
					
				}					
				else
					showToast("아파트를 선택해주세요.");
				break;
			}
		}
	};	

	/**
	 * Handles the search reply. The wait dialog is closed and the lock flag cleared before any
	 * check, so every reply, failures included, ends the waiting state.
	 */
	Handler m_handler = new Handler()
	{
		public void handleMessage(Message msg)
		{ 
			super.handleMessage(msg);
			showWaitDialog(false,"","");
			m_bLockRequest = false;

			Bundle bundle = msg.getData();
			if (bundle == null) 
				return;

			// NETWORK set to NONE means no connection. RESULT SUCCESS carries ROW_COUNT, COL_COUNT
			// and a flat DATA list, while any other result shows ERRMSG after the default error
			// text.
			String strNetwork = bundle.getString("NETWORK");
			if(strNetwork != null && strNetwork.contentEquals("NONE"))
			{
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}			
			String strResult = bundle.getString("RESULT");
			if(strResult != null && strResult.contentEquals("SUCCESS"))
			{
				String strRowCount = bundle.getString("ROW_COUNT");
				if(strRowCount == null || strRowCount.contentEquals("")) return;

				String strColCount = bundle.getString("COL_COUNT");
				if(strColCount == null || strColCount.contentEquals("")) return;

				// Zero rows is a valid reply with no matches: it gets the not-found toast and
				// focus goes back to the name field.
				int nRowCount = Integer.parseInt(strRowCount, 10);	
				if(nRowCount <= 0) 
				{
					showToast("검색된 아파트가 없어요. 다시 입력해주세요.");
					m_editSearchAptName.requestFocus();
					return;
				}

				int nColCount = Integer.parseInt(strColCount, 10);
				if(nColCount <= 0) return;
				// Exactly six columns are required, matching the six fields read per row below;
				// any other count drops the reply with no message.
				if(nColCount != 6) return;
				int nListIndex = 0;
				ArrayList<String> arrData = bundle.getStringArrayList("DATA");
				if(arrData != null && arrData.size() > 0)
				{
					// i points just before each row's first field, so its fields are i+1 to i+6.
					// With 12 entries, i is -1 and then 5, and stops at 11. Row one reads entries
					// 0 to 5 and row two reads 6 to 11.
					for(int i = -1; i < arrData.size()-1; i = i + nColCount)
					{    
						String strAptCode = arrData.get(i+1);		//아파트코드
						String strAptName = arrData.get(i+2);		//아파트명
						String strJibunAddress = arrData.get(i+3);		
						String strStreetAddress = arrData.get(i+4);		
						String strLatitude = arrData.get(i+5);		
						String strLongitude = arrData.get(i+6);		
						// The constructor gets the street address before the lot address, the
						// reverse of the read order, and an empty string as its last argument.
						m_Rowitem.add(nListIndex++,new VillizineAptInfo(strAptCode, strAptName, strStreetAddress ,strJibunAddress, strLatitude, strLongitude, ""));
					}
					m_Adapter.notifyDataSetChanged();
				}
				else
				{
					showToast("검색된 아파트가 없어요. 다시 입력해주세요.");
					m_editSearchAptName.requestFocus();
				}
			}
			else
			{
				String strErrMsg = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage()+"\n"+strErrMsg);
			}
		}
	};
	private AdapterView.OnItemClickListener m_onItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Taps on the padding header or footer return no item and end here.
			VillizineAptInfo aptInfo = (VillizineAptInfo) parent.getAdapter().getItem(position);
			if (aptInfo == null) return;

			String strAptCode = aptInfo.strAptCode;
			if (strAptCode == null || strAptCode.contentEquals("")) return;
			// A code of "0" is treated like an empty one and ignored.
			if (strAptCode.contentEquals("0")) return;

			m_SelectedAptInfo = aptInfo;
			selectAptCode(strAptCode);
		}
	};
	/**
	 * Re-checks the stored selection, then compares the tapped code with m_strCurAptCode. A match
	 * shows the duplicate-selection alert; any other code shows the map or the fallback image.
	 */
	private void selectAptCode(String strAptCode)
	{
		String strAptNo = (m_SelectedAptInfo != null) ? m_SelectedAptInfo.strAptCode : null;
		if(strAptNo == null || strAptNo.contentEquals("") || strAptNo.contentEquals("0"))
		{			
			showToast("아파트를 선택해주세요.");
			return;
		}
		if(strAptCode.equals(m_strCurAptCode)) 
		{
			VillizineAlertDialog.showCustomAlertDialog(m_context, "이미 선택된 아파트입니다.");
			VillizineAlertDialog.setTitle("중복 선택");	
			VillizineAlertDialog.setTitleCenter();
		}		
		else 
		{
			// 주소가 없으면 지도 대신 이미지를 보여준다
			final boolean MapTrue = (m_SelectedAptInfo.strStreetAddress == null || m_SelectedAptInfo.strStreetAddress.equals("")) ? true : false;
			if(MapTrue)
			{
				m_lymapViewContainer.setVisibility(View.GONE);
				m_mapViewContainer.setVisibility(View.GONE);
				m_mapImage.setVisibility(View.VISIBLE);				
			}
			else
			{
				m_lymapViewContainer.setVisibility(View.VISIBLE);
				m_mapViewContainer.setVisibility(View.VISIBLE);
				m_mapImage.setVisibility(View.GONE);
				MapView();
			}			
		}
	}
	/**
	 * Needs a logged-in user id, or it shows a toast and sends nothing. It posts SID
	 * update_aptinfo with the user id and selected code, and adds CurAptCode only when a current
	 * code is known.
	 */
	private void updateUserAptCode()
	{
		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		if(userInfo == null || userInfo.strUserId == null || userInfo.strUserId.contentEquals(""))
		{
			showToast("로그인된 회원정보가 없어서 등록할 수가 없어요. 관리자에게 문의해주세요.ㅠㅠ");
			return;
		}
		m_bLockRequest = true;
		showWaitDialog(true, "", "");

		String strURL = g_App.getWAS_ROOT() + "apt_userinfo.jsp";
		HttpEncryptCommThread commThread = new HttpEncryptCommThread(
				VillizineUserSelectAptSimple.this, m_handlerUpdateAptCode);

		commThread.setStrPostURL(strURL);
		commThread.setBuffer("SID", "update_aptinfo");
		commThread.setBuffer("UserId", userInfo.strUserId);
		commThread.setBuffer("AptCode", m_SelectedAptInfo.strAptCode);
		if(m_strCurAptCode != null && !m_strCurAptCode.contentEquals(""))
			commThread.setBuffer("CurAptCode", m_strCurAptCode);
		commThread.start();
	}
	/**
	 * Reads the first DATA entry as a status. "0" means failure, "-1" means the apartment already
	 * has a registered resident account, "1" means success, and any other value is shown raw in a
	 * toast.
	 */
	Handler m_handlerUpdateAptCode = new Handler()
	{
		public void handleMessage(Message msg)
		{ 
			super.handleMessage(msg);
			m_bLockRequest = false;
			showWaitDialog(false, "", "");

			Bundle bundle = msg.getData();
			String strNetwork = bundle.getString("NETWORK");
			if(strNetwork != null && strNetwork.contentEquals("NONE"))
			{
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strResult = bundle.getString("RESULT");
			if(strResult != null && strResult.contentEquals("SUCCESS"))
			{
				String strRowCount = bundle.getString("ROW_COUNT");
				if(strRowCount == null || strRowCount.contentEquals("")) return;

				String strColCount = bundle.getString("COL_COUNT");
				if(strColCount == null || strColCount.contentEquals("")) return;

				int nRowCount = Integer.parseInt(strRowCount, 10);
				// ROW_COUNT and COL_COUNT must both be positive before DATA is read, though only
				// its first entry is used.
				if(nRowCount <= 0) return;

				int nColCount = Integer.parseInt(strColCount, 10);
				if(nColCount <= 0) return;

				ArrayList<String> arrData = bundle.getStringArrayList("DATA");
				if(arrData != null && arrData.size() > 0)
				{
					String strReturn = arrData.get(0);
					if(strReturn.contentEquals("0")) 
						showToast("아파트 등록에 실패했어요. 다시 시도해주세요.");
					else if(strReturn.contentEquals("-1"))
					{
						new AlertDialog.Builder(VillizineUserSelectAptSimple.this,R.style.custom_alert)
						.setTitle("중복 계정")
						.setMessage("이 아파트로 이미 입주민 등록된 계정이 있습니다. 로그인된 계정을 변경하시려면 관리자 전용 메뉴의 로그인 계정 변경을 눌러주세요.")
						.setPositiveButton(R.string.confirm, null)
						.show();
					}						
					else if(strReturn.contentEquals("1"))
					{
						//아파트정보 갱신						
						VillizineUserInfo userInfo = g_App.getLoginUserInfo();
						// On success the login info, the PREF_LAST_APTCODE preference, the app's
						// current request code and m_strCurAptCode all take the new code before
						// the result goes back.
						if(userInfo != null)
						{
							userInfo.strAptCode = m_SelectedAptInfo.strAptCode;
							userInfo.strAptName = m_SelectedAptInfo.strAptName;
							g_App.setLoginUserInfo(userInfo);
							
						}
						
						//마지막으로 선택한 아파트 코드 저장
						m_preference.put("PREF_LAST_APTCODE", m_SelectedAptInfo.strAptCode);
						g_App.setCurRequestAptCode(m_SelectedAptInfo.strAptCode);
						m_strCurAptCode = m_SelectedAptInfo.strAptCode;
						
						// The caller gets APTCODE, APTNAME and CURAPTCODE; both code extras carry
						// the same new code.
						Intent intent = new Intent();
						intent.putExtra("APTCODE", m_SelectedAptInfo.strAptCode);
						intent.putExtra("APTNAME", m_SelectedAptInfo.strAptName);
						intent.putExtra("CURAPTCODE", m_SelectedAptInfo.strAptCode);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
					else 
						showToast("아파트 등록에 실패했어요.\n"+strReturn);
				}
			}
			else
			{
				String strErrMsg = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage()+"\n"+strErrMsg);
			}
		}
	};
	/**
	 * Back returns RESULT_CANCELED with no data.
	 */
	public void onBackPressed() 
	{
		setResult(Activity.RESULT_CANCELED);
		finish();
	}



}
