/*
 * Lets the user search apartments by name on the server, pick one from the result list, and then
 * register it, add it as a second account or just browse it, depending on the entry mode read in
 * onCreate. A search and each registration or account request runs on an HttpEncryptCommThread
 * whose result comes back to one of three Handler fields. Those handlers share m_bLockRequest,
 * m_SelectedAptInfo and the list backing the adapter with the click listeners. Tapping a list row
 * stores the selection and either shows it on the map or image panel or asks for confirmation.
 * Back press, the header cancel button and the skip button all go through skipByActivityMode, so
 * leaving the screen always follows the same mode-specific path.
 */
package com.mobile.apt.villizine.userinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineMain;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineAptInfo;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NaverMapFragment;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.util.ArrayList;

public class VillizineUserSelectApt extends BaseAppCompatActivity {
	private static final String TAG = "this tag is for VillizineUserSelectApt";
	
/* ######################################################## */
/* ### 전역 상수, 변수 => start ### */

	// 이 화면의 진입 경로 - 0: 단계별 진입 / 1: 다른 화면에서 바로 호출(결과를 setResult로 전달) / 2: 계정 추가(새로운 계정 생성) / 3: 둘러볼 아파트 선택
	public static final int MODE_STEPBYSTEP		= 0;
	public static final int MODE_DIRECTCALL		= 1;
	public static final int MODE_ADDACCOUNT		= 2;
	public static final int MODE_JUST_SET_CURRENT_APTCODE = 3;
	/**
	 * -1 means not yet resolved; onCreate replaces it with the saved state value or the intent
	 * extra before the base onCreate runs, and every branch below compares it against the four
	 * mode constants.
	 */
	private int m_nActivityMode		= -1;			
	
	private boolean m_bLockRequest	= false;			// 정보 요청/수신, 정보 수정 작업을 막기 위해 요청 금지 설정
	
	/**
	 * Apartment code the user had on entry, from saved state or the "APTCODE" extra;
	 * updateUserAptCode sends it as "CurAptCode" only when non-empty, and a successful
	 * registration overwrites it with the newly chosen code.
	 */
	private String m_strCurAptCode = "";
	
	/**
	 * Created in onInit; written only after a successful registration, under the key
	 * "PREF_LAST_APTCODE".
	 */
	VillizinePreference m_preference;
	
/* ### 전역 상수, 변수 => end ### */
/* ######################################################## */

/* ######################################################## */
/* ### 레이아웃 정의 및 핸들러 => start ### */	
	
	// 메인 레이아웃
	private LinearLayout 	m_lyMain			= null;
	private TextView 		m_txtvNum 			= null;
	private TextView 		m_txtvTitle 		= null;
	private ListView		m_listviewAptName 	= null;
	private EditText		m_editSearchAptName = null;
	private Button			m_btnSearh 			= null;
	private Button			m_btnSkip 			= null;
	private Button			m_btnSelect 		= null;
	private ImageView 		m_mapImage			= null;
	private LinearLayout	m_containerMap		= null;
	
	/**
	 * Filled by addAccount from the logged-in user plus the selected apartment, but installed as
	 * the login user only if the user accepts re-login after the server reports success.
	 */
	private VillizineUserInfo	m_JoinUserInfo = new VillizineUserInfo();
	
	private VillizineUserSelectAptAdapter		m_Adapter = null;
	/**
	 * Same list instance the adapter was built with, so the search handler can clear and refill it
	 * in place and then call notifyDataSetChanged instead of rebuilding the adapter.
	 */
	private ArrayList<VillizineAptInfo>			m_Rowitem = null;
	
	/**
	 * Null until a list row is tapped; the select button, registration, account creation and
	 * browse mode all read the apartment code and name from here, so it must still hold the chosen
	 * row when a server reply arrives.
	 */
	private VillizineAptInfo	m_SelectedAptInfo = null;
	
	private NaverMapFragment	m_naverMapFragment;
	private int					nZoomlevel;
	
	/**
	 * 버튼에 대한 클릭 이벤트 처리를 위한 onClickListener
	 */
	OnClickListener m_onClickListener = new OnClickListener() {
		
		// Shared by the search, skip, select and main-layout clicks and by the header's left
		// button, which onInitTopHeaderLayout wires to this same listener.
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			// Map container and image are hidden before searching so the refreshed list is what
			// the user sees; a map shown for an earlier selection would otherwise cover it.
			case R.id.btn_search:
				m_containerMap.setVisibility(View.GONE);
				m_mapImage.setVisibility(View.GONE);
				m_listviewAptName.setVisibility(View.VISIBLE);
				searchAptList();
				break;
			case R.id.btn_left:
			// Cancel in the header and the skip button behave the same, and so does the system
			// back key via onBackPressed.
			case R.id.btn_skip:
				skipByActivityMode();
				break;
			case R.id.btn_select:
				// A selection with a missing or empty name counts as no selection, even when a
				// code is present.
				if (m_SelectedAptInfo == null || m_SelectedAptInfo.strAptName == null || m_SelectedAptInfo.strAptName.contentEquals("")) {
					showToast("아파트를 먼저 선택해주세요.");
					return;
				} else if (m_nActivityMode == MODE_ADDACCOUNT || m_nActivityMode == MODE_JUST_SET_CURRENT_APTCODE) {
					selectAptCode();
				} else {
					// Step-by-step and direct-call modes confirm before sending the update
					// request; the request itself is made only from the OK callback.
					final VillizineDialog villizineDialog = new VillizineDialog(m_context, "아파트 등록", "나의 아파트를 " + m_SelectedAptInfo.strAptName + "로 등록하시겠어요?");
					villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							updateUserAptCode();
						}
					});
					villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(villizineDialog != null && villizineDialog.isShowing())
								villizineDialog.dismiss();
						}
					});
					villizineDialog.show();
				}
				break;
			// Tapping the empty main area closes the soft keyboard that the search field opened.
			case R.id.ly_main:
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(m_editSearchAptName.getWindowToken(), 0);
				break;
			}
			default:
				break;
			}
		}
	};
	
	/**
	 * 서버에서 검색어로 아파트명을 검색한 결과를 전달받는 핸들러
	 */
	Handler m_handler = new Handler() {
		// Receives the search result posted by the HTTP thread started in searchAptList; the
		// bundle carries NETWORK, RESULT, ROW_COUNT, COL_COUNT, DATA and ERRMSG.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// The wait dialog is closed and the lock cleared before any check, so every early
			// return below still leaves the screen usable for another search.
			showWaitDialog(false, "", "");
			// 요청 금지 해제
			m_bLockRequest = false;
			
			Bundle bundle = msg.getData();
			if(bundle == null)
				return;
			
			String strNetwork = bundle.getString("NETWORK");
			if(strNetwork != null && strNetwork.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			
			String result = bundle.getString("RESULT");
			if(result != null && result.contentEquals("SUCCESS")) {
				
				String strRowCount = bundle.getString("ROW_COUNT");
				if (strRowCount == null || strRowCount.contentEquals(""))
					return;
				String strColCount = bundle.getString("COL_COUNT");
				if (strColCount == null || strColCount.contentEquals(""))
					return;
				
				int nRowCount = Integer.parseInt(strRowCount);
				// Zero rows is a normal "not found" case: the user is told and focus goes back to
				// the search box for a new query.
				if (nRowCount <= 0) {
					// 검색된 아파트가 없다는 메세지를 표출하고, 다시 입력할 수 있도록 focus를 강제로 edittext로 가져다 놓는다.
					showToast("검색된 아파트가 없어요. 다시 입력해주세요.");
					m_editSearchAptName.requestFocus();
					return;
				}
					
				int nColCount = Integer.parseInt(strColCount);
				// Exactly six columns are required because the loop below reads six consecutive
				// strings per apartment; any other count is handled like an empty result.
				if(nColCount <= 0 || nColCount != 6) {
					showToast("검색된 아파트가 없어요. 다시 입력해주세요.");
					m_editSearchAptName.requestFocus();
					return;
				}
				
				ArrayList<String> listSubStrings = bundle.getStringArrayList("DATA");
				if (listSubStrings != null && listSubStrings.size() > 0) {
					// Earlier search results are dropped so the list shows only the rows of this
					// reply.
					m_Rowitem.clear();
					// 읽어들인 순서대로 6개 항목씩 묶어서 아파트 정보를 만든다.
					int nIndexRow = 0;
					// DATA is one flat list, read as code, name, latitude, longitude, street
					// address and registered user count; with 12 strings, i = -1 reads indices
					// 0..5, i = 5 reads 6..11, and i = 11 stops because 11 < 11 is false.
					for (int i = -1; i < listSubStrings.size() - 1; i += 6) {
						String strAptCode 			= listSubStrings.get(i + 1);
						String strAptName 			= listSubStrings.get(i + 2);
						String strLatitude 			= listSubStrings.get(i + 3);
						String strLongitude 		= listSubStrings.get(i + 4);
						String strStreetAddress 	= listSubStrings.get(i + 5);
						String strRegistUserCount 	= listSubStrings.get(i + 6);
						
						// 아파트 정보를 Rowitem에 담아서 리스트뷰를 갱신한다.
						m_Rowitem.add(nIndexRow++, new VillizineAptInfo(strAptCode, strAptName, strLongitude, strLatitude, strStreetAddress, strRegistUserCount, ""));
					}
					Log.i(TAG, "list view setting end..");
					m_Adapter.notifyDataSetChanged();
				} else {
					// 검색된 아파트가 없다는 메세지를 표출하고, 다시 입력할 수 있도록 focus를 강제로 edittext로 가져다 놓는다.
					showToast("검색된 아파트가 없어요. 다시 입력해주세요.");
					m_editSearchAptName.requestFocus();
				}
			} else {
				// Any RESULT other than SUCCESS shows the default error text followed by the
				// server's ERRMSG.
				String strErrorMsg = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMsg);
			}
		}
	};
	
	/**
	 * 서버에 아파트명 검색 결과로 보여진 리스트뷰에서 사용자가 아파트를 선택한 결과를 전달한다.
	 */
	private OnItemClickListener m_onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item is read through parent.getAdapter() because the header view makes the
			// ListView wrap the adapter, which shifts positions by one; tapping the empty header
			// or footer yields null and is ignored here.
			VillizineAptInfo aptInfo = (VillizineAptInfo) parent.getAdapter().getItem(position);
			if (aptInfo == null)
				return;
			String strAptCode = aptInfo.strAptCode;
			// A row without a code, or with code "0", cannot be selected and leaves the previous
			// selection in place.
			if (strAptCode == null || strAptCode.contentEquals("") || strAptCode.contentEquals("0"))
				return;
			m_SelectedAptInfo = aptInfo;
			
			// In step-by-step and direct-call modes this only shows the apartment on the map or
			// image; registration waits for the select button.
			selectAptCode();
		}
	};
	
	/**
	 * Handles the reply to updateUserAptCode; the first DATA string is the result code: "0"
	 * failure, "-1" already registered, "1" success, anything else is shown in a toast.
	 */
	Handler m_handlerUpdateAptCode = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			showWaitDialog(false, "", "");
			// 요청 금지 해제
			m_bLockRequest = false;
			
			Bundle bundle = msg.getData();
			
			String strNetwork = bundle.getString("NETWORK");
			if(strNetwork != null && strNetwork.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			
			String result = bundle.getString("RESULT");
			if(result != null && result.contentEquals("SUCCESS")) {
				
				String strRowCount = bundle.getString("ROW_COUNT");
				if (strRowCount == null || strRowCount.contentEquals(""))
					return;
				String strColCount = bundle.getString("COL_COUNT");
				if (strColCount == null || strColCount.contentEquals(""))
					return;
				
				int nRowCount = Integer.parseInt(strRowCount);
				if (nRowCount <= 0)
					return;
				
				int nColCount = Integer.parseInt(strColCount);
				if (nColCount <= 0)
					return;
				
				ArrayList<String> listSubStrings = bundle.getStringArrayList("DATA");
				if (listSubStrings != null && listSubStrings.size() > 0) {
					String strResult = listSubStrings.get(0);
					if (strResult.contentEquals("0")) {
						showToast("아파트 등록에 실패했어요. 다시 시도해주세요.");
						return;
					} else if (strResult.contentEquals("-1")) {
						// The duplicate case keeps the user on this screen and changes no stored
						// state.
						new AlertDialog.Builder(VillizineUserSelectApt.this, R.style.custom_alert)
						.setTitle("중복 계정")
						.setMessage("이 아파트로 이미 입주민 등록된 계정이 있습니다. 로그인된 계정을 변경하시려면 관리자 전용 메뉴의 로그인 계정 변경을 눌러주세요.")
						.setPositiveButton(R.string.confirm, null).show();
					} else if (strResult.contentEquals("1")) {
						// 유저 아파트코드 업데이트에 성공하였다면 g_App에 들어가 있는 로그인 유저 정보도 한번 업데이트 해줘야한다.
						VillizineUserInfo	userInfo = g_App.getLoginUserInfo();
						// Success copies the chosen code and name into the app's login user and
						// sets its level string to "2", so the rest of the app sees the new
						// apartment without logging in again.
						if (userInfo != null) {
							userInfo.strAptCode = m_SelectedAptInfo.strAptCode;
							userInfo.strAptName	= m_SelectedAptInfo.strAptName;
							userInfo.strUserLevel = "2"; // 아파트 등록이 되었을 때부터는 '일반 사용자'가 된다.
							g_App.setLoginUserInfo(userInfo);
						}
						
						// Stored so the chosen apartment code is kept in the preferences.
						m_preference.put("PREF_LAST_APTCODE", m_SelectedAptInfo.strAptCode);
						
						// 선택된 값으로 현재 선택된 아파트를 반영시킨다.
						g_App.setCurRequestAptCode(m_SelectedAptInfo.strAptCode);
						// Keeping the local copy in step means a second registration from this
						// same screen sends this apartment as "CurAptCode".
						m_strCurAptCode = m_SelectedAptInfo.strAptCode;
						
						// 해당 아파트 정보로 입주민 등록 화면으로 진입한다.
						Intent intent = new Intent(VillizineUserSelectApt.this, VillizineUserRegistResident.class);
						intent.putExtra("APTCODE", m_SelectedAptInfo.strAptCode);
						// This screen is not finished, so leaving the resident registration screen
						// returns here.
						startActivity(intent);
						
					} else {
						showToast("아파트 등록에 실패했어요.\n" + strResult);
						return;
					}
				}
			} else {
				String strErrorMsg = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMsg);
			}
		}
	};
	
	/**
	 * Handles the reply to addAccount; result "1" means the extra account was created, "0" or any
	 * other value is shown as a failure toast.
	 */
	Handler m_handlerJoin = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			showWaitDialog(false, "", "");
			// 요청 금지 해제
			m_bLockRequest = false;
			
			Bundle bundle = msg.getData();
			if(bundle == null)
				return;
			
			String strNetwork = bundle.getString("NETWORK");
			if(strNetwork != null && strNetwork.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			
			String result = bundle.getString("RESULT");
			if(result != null && result.contentEquals("SUCCESS")) {
				
				String strRowCount = bundle.getString("ROW_COUNT");
				if (strRowCount == null || strRowCount.contentEquals(""))
					return;
				String strColCount = bundle.getString("COL_COUNT");
				if (strColCount == null || strColCount.contentEquals(""))
					return;
				
				int nRowCount = Integer.parseInt(strRowCount);
				if (nRowCount <= 0)
					return;
				
				int nColCount = Integer.parseInt(strColCount);
				if (nColCount <= 0)
					return;
				
				ArrayList<String> listSubStrings = bundle.getStringArrayList("DATA");
				if (listSubStrings != null && listSubStrings.size() > 0) {
					String strResultCode = listSubStrings.get(0);
					if (strResultCode.contentEquals("0")) {
						showToast("계정을 추가하는 데 실패하였습니다. 다시 시도해주세요.");
					} else if (strResultCode.contentEquals("1")) {
						// 선택한 아파트 계정이 추가되었다고 알리고, 추가된 계정으로 다시 로그인할지 묻는다.
						new AlertDialog.Builder(VillizineUserSelectApt.this, R.style.custom_alert)
						.setTitle("등록 성공")
						.setMessage("아파트 계정이 추가 등록되었습니다. 추가된 계정으로 로그인을 다시 하시겠어요?")
						.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 여기만 가입한 계정 정보 g_App에 세팅하고, goUserAptHome() 호출			 
								g_App.setLoginUserInfo(m_JoinUserInfo);
								
								goUserAptHome();								
							}
						})
						.setNegativeButton(R.string.negative_button, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						})
						.show();
					} else {
						showToast("계정을 추가하는 데 실패하였습니다. 관리자에게 문의해주세요.\n" + strResultCode);
						return;
					}
				}
			} else {
				String strErrorMsg = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMsg);
			}
		}
	};
	
/* ### 레이아웃 정의 및 핸들러 => end ### */	
/* ######################################################## */

	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_user_selectapt;
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Saved state wins over the intent; when extras exist but lack "ACTIVITYMODE", getInt
		// returns 0, which is MODE_STEPBYSTEP, and with no extras at all the mode is set to
		// MODE_STEPBYSTEP explicitly.
		m_nActivityMode = (savedInstanceState == null || savedInstanceState.getSerializable("ACTIVITYMODE") == null) ? -1 : (Integer) savedInstanceState.getSerializable("ACTIVITYMODE");
		if (m_nActivityMode < 0) {
			Bundle extras = getIntent().getExtras();
			m_nActivityMode = extras != null? extras.getInt("ACTIVITYMODE") : MODE_STEPBYSTEP; // 기본 값으로 단계별 회원가입
		}
		
		// Same precedence as the mode; an extra that is absent gives null, which later checks
		// treat like an empty code.
		m_strCurAptCode = (savedInstanceState == null) ? "" : (String) savedInstanceState.getSerializable("APTCODE");
		if (m_strCurAptCode == null || m_strCurAptCode.contentEquals("")) {
			Bundle extras = getIntent().getExtras();
			m_strCurAptCode = extras != null? extras.getString("APTCODE") : "";
		}
		
		// Both fields are resolved before the base onCreate runs, so any setup it triggers already
		// sees the chosen mode and code.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onRegisterHandler() {
		m_lyMainChangeSize 	= (LinearLayout) findViewById(R.id.ly_mainchangesize);
		m_lyMain			= (LinearLayout) findViewById(R.id.ly_main);
		m_txtvNum			= (TextView) 	 findViewById(R.id.txtv_num);
		m_txtvTitle 		= (TextView) 	 findViewById(R.id.txtv_user_select_apt_title);
		m_listviewAptName 	= (ListView) 	 findViewById(R.id.listview_aptlist);
		m_editSearchAptName = (EditText) 	 findViewById(R.id.edit_searchaptname);
		m_btnSearh 			= (Button) 		 findViewById(R.id.btn_search);
		m_btnSkip 			= (Button) 		 findViewById(R.id.btn_skip);
		m_btnSelect 		= (Button) 		 findViewById(R.id.btn_select);
		m_mapImage 			= (ImageView)	 findViewById(R.id.map_image);
		m_containerMap		= (LinearLayout) findViewById(R.id.container_map);
	}

	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout	topHeaderLayout = getTopHeaderLayout();
		if (topHeaderLayout == null)
			return;
		
		// The header button is sized to 28 dp converted to pixels; a negative conversion result
		// skips the restyling entirely.
		int btnHeight = NumberUtility.getDpToPixel(VillizineUserSelectApt.this, 28);
		if (btnHeight < 0)
			return;
		
		// The base header's default left-button setup is turned off so this screen can make it a
		// plain "cancel" text button that routes to skipByActivityMode.
		topHeaderLayout.setLeftButtonDefaultSetting(false);
		Button btnLeft = (Button) topHeaderLayout.findViewById(R.id.btn_left);
		if (btnLeft != null) {
			btnLeft.setText(R.string.cancel);
			btnLeft.setPadding(4, 0, 0, 0);
			btnLeft.setBackgroundResource(android.R.color.transparent);
			btnLeft.setTextColor(Color.parseColor("#666666"));
			btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);     
			btnLeft.setOnClickListener(m_onClickListener);
			btnLeft.setGravity(Gravity.CENTER_VERTICAL);

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, btnHeight);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			btnLeft.setLayoutParams(layoutParams);
		}
	}
	
	@Override
	protected void onInit() {
		m_Rowitem = new ArrayList<VillizineAptInfo>();
		m_Rowitem.clear();
		
		m_preference = new VillizinePreference(this);
		
		// Each row is inflated from the card layout; the adapter and the response handler work on
		// the same m_Rowitem list.
		m_Adapter = new VillizineUserSelectAptAdapter(this, R.layout.villizine_user_selectapt_listitem_card, m_Rowitem);
		
		// Empty header and footer views are added before setAdapter; they take list positions 0
		// and the last one, which the item listener filters out as null items.
		m_listviewAptName.addHeaderView(new View(this));
		m_listviewAptName.addFooterView(new View(this));
		m_listviewAptName.setOnItemClickListener(m_onItemClickListener);
		m_listviewAptName.setAdapter(m_Adapter);
		
		m_btnSearh.setOnClickListener(m_onClickListener);
		m_btnSkip.setOnClickListener(m_onClickListener);
		m_btnSelect.setOnClickListener(m_onClickListener);
		m_lyMain.setOnClickListener(m_onClickListener);
		
		initViewsByActivityMode();
		
		// The map fragment is added and then hidden in a separate transaction, so it exists from
		// the start but stays invisible until selectAptCode shows it for a chosen apartment.
		m_naverMapFragment = NaverMapFragment.newInstance(1, null);
		getSupportFragmentManager().beginTransaction().add(R.id.container_fragment, m_naverMapFragment).commit();
        getSupportFragmentManager().beginTransaction().hide(m_naverMapFragment).commit();
	
		// 로그인 한 유저 정보
		VillizineUserInfo	userInfo = g_App.getLoginUserInfo();
		// Without a login user, the editor action and context assignment below are never set up.
		if (userInfo == null)
			return;
		
		m_context = this;
			
		m_editSearchAptName.setOnEditorActionListener(new TextView.OnEditorActionListener() {	
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean bHandled = false;
				// Only the keyboard's Done action starts a search, with the same panel switching
				// as the search button; other actions return false and keep their default
				// handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					m_containerMap.setVisibility(View.GONE);
					m_mapImage.setVisibility(View.GONE);
					m_listviewAptName.setVisibility(View.VISIBLE);
					searchAptList();
					bHandled = true;
				}
				return bHandled;
			}
		});
		
	}

	/**
	 * 입주민 등록과 연관된 초기화 작업 진입 경로 별로 화면 구성 및 초기화 작업 수행
	 */
	private void initViewsByActivityMode() {
		// Sets the header title, prompt text, skip button and select-button label for the current
		// mode; a mode outside the four constants leaves the layout's defaults in place.
		TopHeaderLayout	topHeaderLayout = getTopHeaderLayout();
		if (topHeaderLayout == null)
			return;
		
		topHeaderLayout.setCustomTitle(true);
		
		// 단계별 입주민 등록
		if (m_nActivityMode == MODE_STEPBYSTEP) {
			topHeaderLayout.setCustomTitleText("입주민 등록");
			m_txtvTitle.setText("입주민으로 등록할 아파트를 선택합니다.");
			m_btnSkip.setVisibility(View.VISIBLE);
		} else	if (m_nActivityMode == MODE_DIRECTCALL) {
		// 다른 화면에서 직접 진입
			topHeaderLayout.setCustomTitleText("입주민 등록");
			m_txtvTitle.setText("입주민으로 등록할 아파트를 선택합니다.");
			m_btnSkip.setVisibility(View.GONE);
		} else if (m_nActivityMode == MODE_ADDACCOUNT) {
		// 새 계정 생성
			topHeaderLayout.setCustomTitleText("계정 추가");
			m_txtvNum.setVisibility(View.GONE);
			m_txtvTitle.setText("추가할 계정의 아파트를 선택합니다.");
			m_btnSkip.setVisibility(View.GONE);
			m_btnSelect.setText("이 아파트 계정 생성하기");
		} else if (m_nActivityMode == MODE_JUST_SET_CURRENT_APTCODE) {
			// Browse mode turns the custom title back off, so only this mode shows the header
			// without the custom title text.
			topHeaderLayout.setCustomTitle(false);
			m_txtvNum.setVisibility(View.GONE);
			m_txtvTitle.setText("둘러볼 아파트를 선택합니다.");
			m_btnSkip.setVisibility(View.GONE);
			m_btnSelect.setText("아파트 둘러보기");
		}
	}

	/**
	 * 서버에 아파트이름 검색 요청
	 */
	private void searchAptList() {
		// getText().toString() never returns null, so the length check alone rejects empty and
		// one-character queries: "가" is refused, "가나" is sent.
		String strSearchAptName = m_editSearchAptName.getText().toString();
		
		if (strSearchAptName == null || strSearchAptName.contentEquals("")
				|| strSearchAptName.length() < 2) {
			showToast("검색할 아파트명을 두글자 이상 입력해주세요.");
			m_editSearchAptName.requestFocus();
			return;
		}
		
		// The lock and wait dialog are set before the thread starts; m_handler clears both when
		// the reply arrives.
		m_bLockRequest = true;
		showWaitDialog(true, "", "");
		
		// Search, registration and account creation all post to the same apt_userinfo.jsp endpoint
		// and differ only by the "SID" value and the fields that follow it.
		String strURL = g_App.getWAS_ROOT() + "apt_userinfo.jsp"; 
		HttpEncryptCommThread httpThread = new HttpEncryptCommThread(this, m_handler);
		httpThread.setStrPostURL(strURL);
		httpThread.setBuffer("SID", "select_aptinfo");
		httpThread.setBuffer("AptName", strSearchAptName);
		httpThread.start();
	}
	
	/**
	 * 사용자가 선택한 아파트 정보에 따라 처리
	 * 계정 추가, 둘러보기 모드에서는 확인을 묻고,
	 * 그 외에는 좌표나 주소가 있으면 지도를, 없으면 아파트 이미지를 보여준다.
	 */
	private void selectAptCode() {
		// A missing or "0" code shows a toast, and control still continues into the mode branches
		// below.
		if (m_SelectedAptInfo == null
				|| m_SelectedAptInfo.strAptCode == null
				|| m_SelectedAptInfo.strAptCode.contentEquals("")
				|| m_SelectedAptInfo.strAptCode.contentEquals("0")) {
			showToast("아파트를 선택해주세요.");
		}
		
		// 추가 계정 생성인 경우, 생성하시겠느냐고 묻는다.
		if (m_nActivityMode == MODE_ADDACCOUNT) {
			new AlertDialog.Builder(VillizineUserSelectApt.this, R.style.custom_alert)
			.setTitle("아파트 계정 추가")
			.setMessage(m_SelectedAptInfo.strAptName + "에 계정을 추가하시겠어요?")
			.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					addAccount();
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.show();
		} else if (m_nActivityMode == MODE_JUST_SET_CURRENT_APTCODE) {
			// In browse mode the confirm dialog leads to updateCurrentAptCode; cancel just closes
			// the dialog.
			new AlertDialog.Builder(VillizineUserSelectApt.this, R.style.custom_alert)
			.setMessage(m_SelectedAptInfo.strAptName + " 를 둘러보시겠어요? [취소]를 누르시면 빌리진아이 가상아파트로 이동합니다.")
			.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					updateCurrentAptCode();
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.show();
		} else {	
			// Coordinates take priority: with both latitude and longitude the map centres on them;
			// with neither coordinates nor address the static image replaces the map; with only an
			// address the map looks it up by address.
			if (m_SelectedAptInfo.strLatitude != null
					&& !m_SelectedAptInfo.strLatitude.contentEquals("")
					&& m_SelectedAptInfo.strLongitude != null
					&& !m_SelectedAptInfo.strLongitude.contentEquals("")) { // 좌표가 오면 좌표형식으로 지도 보여주기
				m_containerMap.setVisibility(View.VISIBLE);
				getSupportFragmentManager().beginTransaction().show(m_naverMapFragment).commit();
				m_naverMapFragment.showOneApt(m_SelectedAptInfo.strLatitude, m_SelectedAptInfo.strLongitude);
				m_mapImage.setVisibility(View.GONE);
			} else if (m_SelectedAptInfo.strStreetAddress == null || m_SelectedAptInfo.strStreetAddress.contentEquals("")){ // 주소가 안왔으면 이미지로 보여줌
				m_containerMap.setVisibility(View.GONE);
				getSupportFragmentManager().beginTransaction().hide(m_naverMapFragment).commit();
				m_mapImage.setVisibility(View.VISIBLE);
			} else {
				m_containerMap.setVisibility(View.VISIBLE);
				getSupportFragmentManager().beginTransaction().show(m_naverMapFragment).commit();
				m_naverMapFragment.showOneApt(m_SelectedAptInfo.strStreetAddress);
				m_mapImage.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 아파트 등록 요청을 수행함. 결과는 m_handlerUpdateAptCode에서 처리
	 */
	private void updateUserAptCode() {
		// Registration needs a logged-in user with a non-empty ID; the reply is handled by
		// m_handlerUpdateAptCode.
		VillizineUserInfo	userInfo = g_App.getLoginUserInfo();
		
		if (userInfo == null || userInfo.strUserId == null || userInfo.strUserId.contentEquals("")) {
			showToast("로그인된 회원정보가 없어서 등록할 수가 없어요. 관리자에게 문의해주세요.ㅠㅠ");
			return;
		}
		
		m_bLockRequest = true;
		showWaitDialog(true, "", "");
		
		String strURL = g_App.getWAS_ROOT() + "apt_userinfo.jsp"; 
		HttpEncryptCommThread httpThread = new HttpEncryptCommThread(this, m_handlerUpdateAptCode);
		httpThread.setStrPostURL(strURL);
		httpThread.setBuffer("SID", "update_aptinfo");
		httpThread.setBuffer("UserId", userInfo.strUserId);
		httpThread.setBuffer("AptCode", m_SelectedAptInfo.strAptCode);
		
		// 기존 아파트코드가 있으면 같이 보낸다.
		if (m_strCurAptCode != null && !m_strCurAptCode.contentEquals("")) {
			httpThread.setBuffer("CurAptCode", m_strCurAptCode);
		}
		
		httpThread.start();
	}
	
	/**
	 * Creates a second account for the logged-in user on the selected apartment; m_handlerJoin
	 * handles the reply.
	 */
	private void addAccount() {
		VillizineUserInfo	userInfo = g_App.getLoginUserInfo();
		if (userInfo == null)
			return;
		
		m_bLockRequest = true;
		showWaitDialog(true, "", "");
		
		// 여기서 기존의 복사본으로 사용자 정보를 만들어준다.
		m_JoinUserInfo.strUserId 			= userInfo.strUserId;
		m_JoinUserInfo.strUserNickName = userInfo.strUserNickName;
		m_JoinUserInfo.strUserPassword 	= userInfo.strUserPassword;
		m_JoinUserInfo.strUserPhoneNumber 	= userInfo.strUserPhoneNumber;
		
		m_JoinUserInfo.strAptCode 			= m_SelectedAptInfo.strAptCode;
		m_JoinUserInfo.strAptName 			= m_SelectedAptInfo.strAptName;
		
		m_JoinUserInfo.strIsMultiAccounts 	= "1";
		
		String strURL = g_App.getWAS_ROOT() + "apt_userinfo.jsp"; 
		HttpEncryptCommThread httpThread = new HttpEncryptCommThread(this, m_handlerJoin);
		httpThread.setStrPostURL(strURL);
		httpThread.setBuffer("SID", "insert_userinfo");
		httpThread.setBuffer("UserId", userInfo.strUserId);
		httpThread.setBuffer("UserNick", userInfo.strUserNickName);
		httpThread.setBuffer("UserPassword", userInfo.strUserPassword);
		httpThread.setBuffer("UserPhone", userInfo.strUserPhoneNumber);
		httpThread.setBuffer("AptCode", m_SelectedAptInfo.strAptCode);
		// "OSKind" is always sent as "0" and the app version comes from the application object.
		httpThread.setBuffer("OSKind", "0");
		httpThread.setBuffer("AppVersion", g_App.getAppVersion(VillizineUserSelectApt.this));
		httpThread.start();
	}

	/**
	 * Browse mode changes only the app's current request code; the login user and the server are
	 * untouched, and main is reopened with CLEAR_TOP and NO_SPLASH before this screen finishes.
	 */
	private void updateCurrentAptCode() {
		g_App.setCurRequestAptCode(m_SelectedAptInfo.strAptCode);
		
		Intent 	currentIntent	= new Intent(VillizineUserSelectApt.this, VillizineMain.class);
		currentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentIntent.putExtra("NO_SPLASH", true);
		startActivity(currentIntent);
		finish();
	}
	
	/**
	 * Both buttons finish the screen; only the positive one first makes the new login user's
	 * apartment the current request code, reading it from the user that m_handlerJoin just
	 * installed.
	 */
	private void goUserAptHome() {
		new AlertDialog.Builder(VillizineUserSelectApt.this, R.style.custom_alert)
		.setMessage("로그인되었습니다. 로그인된 계정의 아파트홈으로 이동하시겠어요?")
		.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				g_App.setCurRequestAptCode(g_App.getLoginUserInfo().strAptCode);
				
				finish();
			}
		})
		.setNegativeButton(R.string.negative_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		})
		.show();
	}
	
	/* ######################################################### */
	/* ### 시스템 버튼, 핸들러, 콜백 => start ### */ 
	
	@Override
	public void onBackPressed() {
		// Back never leaves directly; it goes through the same mode-specific confirmation as the
		// skip and cancel buttons, and a mode matching none of the four constants makes it do
		// nothing.
		skipByActivityMode();
	}
	
	private void skipByActivityMode() {
		if (m_nActivityMode == MODE_STEPBYSTEP) {
			skipUpdateUserAptStepByStepMode();
		} else if (m_nActivityMode == MODE_DIRECTCALL) {
			skipUpdateUserAptDirectCallMode();
		} else if (m_nActivityMode == MODE_ADDACCOUNT) {
			skipUpdateUserAptAddAccountMode();
		} else if (m_nActivityMode == MODE_JUST_SET_CURRENT_APTCODE) {
			skipUpdateCurrentAptCodeMode();
		}
	}
	
	// 회원가입 단계별 스킵 처리
	private void skipUpdateUserAptStepByStepMode() {
		// A logged-in user is asked to confirm and then sent to main; the message depends on
		// whether an apartment code is already set, and a user without an ID just finishes the
		// screen.
		VillizineUserInfo	userInfo = g_App.getLoginUserInfo();
		if (userInfo != null && userInfo.strUserId != null && !userInfo.strUserId.contentEquals("")) { // 로그인된 회원
			// An empty or "0" code counts as no registered apartment, so confirming sets the
			// current request code to the fixed value "1" before returning to main.
			if (userInfo.strAptCode.contentEquals("") || userInfo.strAptCode.contentEquals("0")) { // 기존의 아파트 정보가 없으면 dummy아파트로 이동
				new AlertDialog.Builder(VillizineUserSelectApt.this, R.style.custom_alert)
				.setTitle("건너뛰기")
				.setMessage("아파트를 선택하지 않고 건너뛰시겠어요?\n건너뛰면 메인 화면으로 돌아가며 빌리진아이를 체험할 수 있는 가상의 아파트 정보로 보여집니다.")
				.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent 	currentIntent	= new Intent(VillizineUserSelectApt.this, VillizineMain.class);
						currentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						g_App.setCurRequestAptCode("1");
						currentIntent.putExtra("NO_SPLASH", true);
						startActivity(currentIntent);
						finish();
					}
				})
				.setNegativeButton(R.string.negative_button, null)
				.show();
			} else { // 아파트 정보가 이미 등록되어 있으면 메인화면으로 진입
				new AlertDialog.Builder(VillizineUserSelectApt.this, R.style.custom_alert)
				.setTitle("메인 화면으로")
				.setMessage("아파트가 정보가 이미 등록되어있으므로, 건너뛰면 메인 화면으로 돌아가며 해당 아파트 정보로 보여집니다.")
				.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent 	currentIntent	= new Intent(VillizineUserSelectApt.this, VillizineMain.class);
						currentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						currentIntent.putExtra("NO_SPLASH", true);
						startActivity(currentIntent);
						finish();
					}
				})
				.setNegativeButton(R.string.negative_button, null)
				.show();
			}
		} else {
			finish();
		}
	}
	
	// 이전 화면에서 아파트 등록 절차 진입 시 수행되어야 할 작업 정의
	private void skipUpdateUserAptDirectCallMode() {
		// Direct-call mode returns RESULT_OK with the login user's level string under "USERLEVEL",
		// so the calling screen can react to the user's level after this screen closes.
		new AlertDialog.Builder(VillizineUserSelectApt.this, R.style.custom_alert)
		.setTitle("이전으로")
		.setMessage("이전 화면으로 돌아가시겠습니까?")
		.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 결과 전달
				String strLevel = g_App.getLoginUserInfo().getUserLevelByString();
				Intent dataIntent = new Intent();
				dataIntent.putExtra("USERLEVEL", strLevel);
				setResult(Activity.RESULT_OK, dataIntent);
				
				finish();
			}
		})
		.setNegativeButton(R.string.negative_button, null)
		.show();
	}
	
	/**
	 * Cancelling account creation only closes the screen; m_JoinUserInfo and the login user stay
	 * as they are.
	 */
	private void skipUpdateUserAptAddAccountMode() {
		new AlertDialog.Builder(VillizineUserSelectApt.this, R.style.custom_alert)
		.setTitle("이전으로")
		.setMessage("계정 추가를 취소하고, 이전 화면으로 돌아가시겠습니까?")
		.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		})
		.setNegativeButton(R.string.negative_button, null)
		.show();
	}
	
	// 둘러볼 아파트 선택을 건너뛸 때 가상 아파트로 이동
	private void skipUpdateCurrentAptCodeMode() {
		// Same exit as the step-by-step skip for users without an apartment: the current request
		// code becomes "1" and main is reopened without the splash screen.
		new AlertDialog.Builder(VillizineUserSelectApt.this, R.style.custom_alert)
		.setTitle("건너뛰기")
		.setMessage("둘러볼 아파트를 따로 선택하지 않고, 빌리진아이를 체험할 수 있는 가상의 아파트 정보로 이동하시겠어요?")
		.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent 	currentIntent	= new Intent(VillizineUserSelectApt.this, VillizineMain.class);
				currentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				g_App.setCurRequestAptCode("1");
				currentIntent.putExtra("NO_SPLASH", true);
				startActivity(currentIntent);
				finish();
			}
		})
		.setNegativeButton(R.string.negative_button, null)
		.show();
	}
	
	/* ### 시스템 버튼, 핸들러, 콜백 => end ### */ 
	/* ######################################################### */
	
}
