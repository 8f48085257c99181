/*
 * Shows the parking records returned for one apartment code and car number as a list. onCreate
 * reads saved values, and the base onCreate then runs onRegisterHandler and onInit, which find the
 * views and wire the adapter to the shared row list. Each onResume re-reads the intent extras,
 * empties the list and sends an encrypted HTTP request. m_handlerParkingList receives the reply,
 * turns each six-column record into a row item and notifies the adapter. One click listener serves
 * both the header back button and the call buttons that the adapter puts on each row.
 */
package com.mobile.apt.villizine.parking;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.util.ArrayList;

public class VillizineParkingAdminList extends BaseActivity {

	private static final String TAG = "VillizineParkingList";
	
	/**
	 * The adapter reads this same list, so rows added or cleared here appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<VillizineParkingAdminListRowItem> m_Rowitem = null;
	private VillizineParkingAdminListAdapter m_Adapter	= null;
	private ListView m_Listview							= null;
	private boolean m_bLockScroll;
	/**
	 * When true, addListItems returns without sending a request.
	 */
	private boolean m_bLockRequest;
	private ImageView m_imgEmpty						= null;
	private ImageButton m_imgbtnCall					= null;
	
	VillizinePreference m_preference;
	
	private String m_strAptCode;
	private String m_strCarNumber;
	
	// 부모클래스 추상함수 구현
	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_parking_admin_list;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate because the base onCreate runs the setup callbacks. refresh
		// later replaces both values with the intent extras whenever an intent is present.
		m_strAptCode = ( savedInstanceState == null) ? null : (String) savedInstanceState.getSerializable("USER_APTCODE");
		m_strCarNumber = ( savedInstanceState == null) ? null : (String) savedInstanceState.getSerializable("CAR_NUMBER");
		
		super.onCreate(savedInstanceState);
	}

	// 객체참조 초기화 함수. 부모 클래스의 onCreate() 메소드 내에서 호출
	@Override
	protected void onRegisterHandler() {
		
		m_lyMainChangeSize				= (LinearLayout)findViewById(R.id.ly_mainchangesize);
		
		m_Listview						= (ListView)findViewById(R.id.listview_parking);
		m_imgEmpty						= (ImageView) findViewById(R.id.imgv_empty_parking);
	}
	
	@Override
	protected void onInitTopHeaderLayout()
	{
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if(topHeaderLayout == null)
        {
            return;
        }
		
		// The left button is 28 dp tall, converted to pixels; a negative result skips the whole
		// header setup.
		int nHeight = NumberUtility.getDpToPixel(this, 28);
		if(nHeight < 0)
		{
			return;
		}
		
		topHeaderLayout.setLeftButtonDefaultSetting(false);
		
		Button m_leftButton = (Button)topHeaderLayout.findViewById(R.id.btn_left);
        if(m_leftButton != null)
        {
        	m_leftButton.setText(R.string.prev);
        	m_leftButton.setPadding(4, 0, 0, 0);
        	m_leftButton.setBackgroundResource(android.R.color.transparent);
        	m_leftButton.setTextColor(Color.parseColor("#666666"));
        	m_leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        	m_leftButton.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        	m_leftButton.setOnClickListener(m_onClickListener);
        	m_leftButton.setGravity(Gravity.CENTER_VERTICAL);
        	
        	RelativeLayout.LayoutParams lp_Button = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nHeight);
        	lp_Button.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
        	m_leftButton.setLayoutParams(lp_Button);
        }
        
        topHeaderLayout.setCustomTitle(true);
		
		topHeaderLayout.setCustomTitleTextResource(R.string.parking_admin_select);
		
	}
	
	@Override
	public void onBackPressed()
	{
		finish();
		// Runs after finish, so the closing transition uses the left-in and right-out animations.
		overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
	}

	// 화면 초기화 함수. 부모클래스의 onCreate() 메소드 내에서 호출
	@Override
	protected void onInit() {
		// listview init
        m_Rowitem = new ArrayList<VillizineParkingAdminListRowItem>();
        m_Rowitem.clear();
        
        m_bLockRequest = false;
        
		m_preference = new VillizinePreference(this);
		
        // The empty image takes the list's place while the adapter reports no rows.
        m_Listview.setEmptyView(m_imgEmpty);
        
        m_Adapter = new VillizineParkingAdminListAdapter(this, R.layout.villizine_parking_admin_listitem_card, m_Rowitem, m_onClickListener);
		
        // Blank header and footer views are added before setAdapter, which older Android versions
        // require for header views.
        m_Listview.addHeaderView( new View(this));
		m_Listview.addFooterView( new View(this));
        m_Listview.setAdapter(m_Adapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded on every resume. refresh clears it first, so returning to the
		// screen does not add the same rows twice.
		refresh();
	}
	
	private void refresh() {
		if( getIntent() != null)
		{
			Bundle extras = getIntent().getExtras();
			// Missing extras set both the apartment code and the car number to null.
			m_strAptCode = (extras != null) ? extras.getString("USER_APTCODE") : null;
			m_strCarNumber = (extras != null) ? extras.getString("CAR_NUMBER") : null;
		}
		m_Rowitem.clear();
		m_Adapter.notifyDataSetChanged();
		addListItems();
	}

	private void addListItems()	{
		
		if(m_bLockRequest)
			return;
		
		// Pairs with endService, which the handler calls first on every reply, before any of its
		// early returns.
		startService();
		
		String strRequestURL = g_App.getWAS_ROOT() + "apt_parking.jsp";
		HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerParkingList);
		thread.setStrPostURL(strRequestURL);
		thread.setBuffer("SID", "select_admin_parking");
		thread.setBuffer("AptCode", m_strAptCode);
		thread.setBuffer("CarNumber", m_strCarNumber);
		
		// The reply is handled in m_handlerParkingList, which reads NETWORK, RESULT, ROW_COUNT,
		// COL_COUNT, DATA and ERRMSG from the message data.
		thread.start();
	}
	
	Handler m_handlerParkingList = new Handler() {
		
		public void handleMessage( Message msg )
		{
			super.handleMessage(msg);
			
			endService();
			
			Bundle bundle = msg.getData();
			if( bundle == null )
			{
				return;
			}
			
			String strNetwork = bundle.getString("NETWORK");
			// NETWORK equal to NONE gets a toast asking the user to check the connection, and
			// nothing else in the reply is parsed.
			if(	strNetwork != null && strNetwork.contentEquals("NONE"))
			{
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			
			String strResult = bundle.getString("RESULT");
			if( strResult != null && strResult.contentEquals("SUCCESS"))
			{
				String strRowCount = bundle.getString("ROW_COUNT");
				if( strRowCount == null || strRowCount.contentEquals(""))
				{
					return;
				}
				String strColCount = bundle.getString("COL_COUNT");
				if( strColCount == null || strColCount.contentEquals(""))
				{
					return;
				}
				
				// Counts arrive as strings, so a non-numeric value makes Integer.parseInt throw
				// NumberFormatException; a count of zero shows a toast that no vehicles are
				// registered.
				int nRowCount = Integer.parseInt(strRowCount);
				
				if(nRowCount <= 0)
				{
					showToast("등록된 차량정보가 없습니다.");
					return;
				}
				
				int nColCount = Integer.parseInt(strColCount);
				
				if(nColCount <= 0)
				{
					return;
				}
				
				// listview row data update
				// 6개 컬럼에 대한 정보가 포함되어 있다.
				// carnumber, Dong, Ho, Phone, status, appprove)
				if( nColCount == 6 )
				{
					// DATA is one flat list of records laid end to end, six strings each, so its
					// size must be a multiple of six.
					ArrayList<String> arrData = bundle.getStringArrayList("DATA");
					if( arrData == null || arrData.size() <= 0)
						return;
					
					// i starts at -1 so that i+1 to i+6 cover one record. With 12 entries, i=-1
					// reads 0-5, i=5 reads 6-11, and at i=11 the test 11 < 11 fails.
					for( int i = -1 ; i < arrData.size() - 1; i += nColCount )
					{
						String strCarNumber				= arrData.get(i+1);
						String strDong				= arrData.get(i+2);
						String strHo			= arrData.get(i+3);
						String strPhone			= arrData.get(i+4);
						String strstatus	= arrData.get(i+5);
						String strapprove						= arrData.get(i+6);
						
								
						
						VillizineParkingAdminListRowItem rowItem = new VillizineParkingAdminListRowItem(strCarNumber, strDong, strHo, strPhone, strstatus, strapprove);
						
						m_Rowitem.add(rowItem);
					}
					
					// Rows are added only for six columns; any other column count leaves the list
					// as refresh cleared it.
					m_Adapter.notifyDataSetChanged();
				}
			}
			else
			{
				// Any RESULT other than SUCCESS, including a missing one, shows the default error
				// text followed by ERRMSG in a dialog.
				String strError = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strError);
			}
		}
	};

	
	////////////////////////////////////////////////////////////////////////////////
	////// Events
	////////////////////////////////////////////////////////////////////////////////
	View.OnClickListener m_onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
		    case R.id.btn_left:
		    	// Closes the screen without the transition that onBackPressed adds.
		    	finish();
		    	break;
		    case R.id.imgbtn_call_parking:
		    	// The adapter stores the row's phone number on the call button under the
		    	// R.string.parking_phone key. ACTION_DIAL opens the dialer with the number filled
		    	// in and does not place the call.
		    	String strNumber = v.getTag(R.string.parking_phone).toString();
		    	Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strNumber));  
		    	startActivity(i);
		    	break;
		    default:
		    	break;
			}
		}
	};
}
