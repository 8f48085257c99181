/*
 * Shows a server-fed list of affiliate requests in a pull-to-refresh list, requesting LIMITCNT
 * rows per call, and lets an admin record a status and memo or send a push message for one row.
 * addListItems posts a select request on a worker thread, and m_handler turns the flat
 * string-array reply into row objects appended to m_rowItem, the same list the adapter displays.
 * Scrolling to the end asks for the next page, keyed by the last parsed post id. m_bLockListView
 * blocks overlapping requests, and m_bLockScroll stops paging once the reply says nothing remains.
 * A row button stores m_position and opens a dialog; getAdminInfo builds a pending object in
 * mVillizineRowItem, UpdateMemo sends it, and m_handlerInsert copies it into the row only when the
 * server answers "1".
 */
package com.mobile.apt.villizine.affiliate;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineToast;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements OnScrollListener so that onScroll can drive paging of the list.
 */
public class VillizineAffiliateAdminList extends BaseActivity implements  OnScrollListener {

	private static final String TAG                                            = "VillizineAffiliateAdminList";
	private ListView                                mListView                  = null;
	private PullToRefreshListView                   m_PullToRefreshListView    = null;
	private VillizineAffiliateAdminAdapter                    m_Adapter                  = null;
	private ArrayList<VillizineAffiliateAdminInfo>            m_rowItem                  = null;
	private ArrayList<VillizineAffiliateAdminInfo>			m_TestrowItem			 = null;
	/**
	 * True while a list request is in flight. addListItems sets it, and m_handler clears it on
	 * every reply. UpdateMemo also refuses to run while it is set.
	 */
	private boolean                                 m_bLockListView            = false;
	/**
	 * Set by m_handler when the reply shows no further page. refreshActivity clears it again after
	 * each request it starts.
	 */
	private boolean                                 m_bLockScroll              = false;
	/**
	 * Page size. It is sent as LimitCnt and subtracted from REST_COUNT to decide whether another
	 * page exists.
	 */
	private static final int                        LIMITCNT                   = 10;
	private ProgressBar                             m_ProgressBar              = null;
	/**
	 * Post id of the last row parsed. It is sent as PostId so the next request continues after it;
	 * an empty value means the list starts from the beginning.
	 */
	private String                                  m_strLastListitemPostId    = "";
	private String                                  PostId                     = "";
	private Button                                  m_btnDisplayChange         = null;
	private LayoutInflater                          m_Inflater                 = null;
	private EditText								edit_memo                  = null;
	private CheckBox								m_chkApply                 = null;
	private CheckBox								m_chk1Wait                 = null;
	private Button									m_btnCancel				   = null;
	private Button									m_btnOk					   = null;
	private Spinner                                 m_spinner_menu             = null;
	private EditText							    m_edit_pushMemo            = null;
	private Button									m_btnPushCanCel			   = null;
	private Button									m_btnGoPush				   = null;
	/**
	 * Mode switch for the send path: true for the memo/status dialog, false for the push dialog.
	 * The dialog buttons set it before sendAdminMemo, and getAdminInfo, UpdateMemo and
	 * m_handlerInsert read it.
	 */
	private boolean                                 mPushData                  = true;
	private Dialog									dialog					   = null;
	/**
	 * Pending update built by getAdminInfo, sent by UpdateMemo and copied into the row by
	 * updateRowItem after success.
	 */
	private VillizineAffiliateAdminInfo                       mVillizineRowItem          = null;
	private VillizineAffiliateAdminInfo 			testRowItem				   = null;
	/**
	 * Index into m_rowItem of the row whose button was last tapped, parsed from that button's tag.
	 */
	private int										m_position				   = 0;
	Handler                                         m_handlerPullToRefresh     = null;
	/**
	 * When true, list requests carry ExcludeEndPost=1. The header button flips it.
	 */
	private boolean                 				m_bIsExcludeEndPost = false;

	Handler m_handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Unlocking and ending the refresh indicator come before every early return, so a
			// failed or empty reply cannot leave the list locked or the spinner stuck.
			m_bLockListView = false;
			completePullToRefresh();

			Bundle data = msg.getData();
			if (null == data) return;

			String network = data.getString("NETWORK");
			if (null != network && network.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String result = data.getString("RESULT");
			if (null != result && result.contentEquals("SUCCESS")) {
				String row_rest_cnt = data.getString("REST_COUNT");  		/** 다음 페이지에 몇개의 row가 있는지  */
				if (null == row_rest_cnt || row_rest_cnt.contentEquals("")) 		return;

				String row_count = data.getString("ROW_COUNT");
				if (null == row_count || row_count.contentEquals(""))               return;

				String col_count = data.getString("COL_COUNT");
				if (null == col_count || col_count.contentEquals("")) 	  			return;

				// REST_COUNT minus the page size decides the footer. For example, REST_COUNT 25
				// gives 15 > 0, so the spinner stays and paging continues. REST_COUNT 10 gives 0,
				// so the spinner is hidden and scrolling stops asking for more.
				if ((Integer.parseInt(row_rest_cnt) - LIMITCNT) > 0) {				/**다음 페이지에 데이터가 더있다면..*/
					m_ProgressBar.setVisibility(View.VISIBLE);
				}
				else {															    /**다음 페이지에 데이터가 없다면..*/
					m_ProgressBar.setVisibility(View.GONE);
					m_bLockScroll = true;
				}

				// With zero rows, the toast appears only while the list is still empty, so an
				// empty later page adds nothing visible.
				if (Integer.parseInt(row_count) <= 0) 	{

					if (0 >= m_rowItem.size()) {
						showToast("등록된 글이 없습니다.");
					}
					return;
				}

				int icol = Integer.parseInt(col_count);
				if( 0 >= icol ) 												    return;

				// Only the 13-column layout is parsed; any other column count drops the reply.
				if ( 13 != icol ) 												    	return;

				ArrayList<String> arrayData = data.getStringArrayList("DATA");
				if ( arrayData == null ) 											return;
				if ( arrayData.size() <= 0 ) 										return;
				// DATA is flat and row-major, 13 entries per row, and its size is expected to be a
				// multiple of 13.
				int arrayCnt = arrayData.size() - 1;
				
				String strPostId		= "";
				String userId			= "";
				String userPhone		= "";
				String realUserGrade	= "";
				String userAptContract	= "";
				String strRegDate		= "";
				String userNickName		= "";
				String userCategory		= "";
				String userMemo			= "";
				String strStatus		= "";
				String adminNickName 	= "";
				String adminMemo		= "";
				String adminDate		= "";

				// Starting at -1 lets i+1..i+13 address one row. With 26 entries, arrayCnt is 25:
				// i=-1 reads 0..12, i=12 reads 13..25, then i=25 ends the loop.
				for ( int i = -1; i < arrayCnt; i += 13 )
				{
					strPostId 	    = arrayData.get(i + 1);
					userId			= arrayData.get(i + 2);
					userPhone 	    = arrayData.get(i + 3);
					realUserGrade   = arrayData.get(i + 4);
					userAptContract	= arrayData.get(i + 5);
					strRegDate 	    = arrayData.get(i + 6);
					userNickName 	= arrayData.get(i + 7);
					userCategory    = arrayData.get(i + 8);
					userMemo 		= arrayData.get(i + 9);
					strStatus 		= arrayData.get(i + 10);
					adminNickName	= arrayData.get(i + 11);
					adminMemo   = arrayData.get(i + 12);
					adminDate = arrayData.get(i + 13);

					m_rowItem.add(new VillizineAffiliateAdminInfo(strPostId,userId,userPhone,realUserGrade,userAptContract,strRegDate,userNickName, userCategory, userMemo,
							strStatus,adminNickName,adminMemo,adminDate));
				}
				// The last row's post id becomes the cursor for the next page request.
				m_strLastListitemPostId = strPostId;
				m_Adapter.notifyDataSetChanged();
			}
			else
			{
				String errCode = data.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(VillizineAffiliateAdminList.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + errCode);
			}
		}
	};
	/**
	 * Row taps do nothing; row actions come through the item buttons handled by m_onClickListener.
	 */
	OnItemClickListener m_ItemClickListener = new OnItemClickListener() 
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
		}
	};

	/**
	 * Shared by the adapter's row buttons and the header's left button, told apart by view id.
	 */
	OnClickListener m_onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch( v.getId() )
			{
				case R.id.btn_user_phone :
				{
					// The adapter stores the phone number as a tag under this resource key.
					// ACTION_DIAL only opens the dialer with the number filled in.
					String strPhoneNum = v.getTag(R.string.affiliate_user_phone).toString();
					if((null == strPhoneNum) ||strPhoneNum.contentEquals(""))return;

					final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strPhoneNum));
					startActivity(intent);
				}
				break;
				case R.id.btn_admin_memo :
				{
					// The row index travels as a string tag. It is kept in m_position because the
					// dialog and the later row update both need it.
					int position = Integer.parseInt(v.getTag(R.string.affiliate_position).toString());
					m_position = position;
					showAdminMemoDialog();
				}
				break;
				case R.id.btn_user_pushMsg :
				{
					int position = Integer.parseInt(v.getTag(R.string.affiliate_position).toString());
					m_position = position;
					showAdminPushMessageDialog();
				}
				break;
				case R.id.btn_left:
				{
					finish();
				}
				break;
			}
		}
	};

	OnItemSelectedListener m_OnItemSelectedListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
			m_spinner_menu.setSelection(position);

			// Position 0 clears the push text, and positions 1 and 2 fill in preset messages.
			// These follow the order of the entries given to the spinner adapter.
			switch(position)
			{
				case 0 :
				{
					m_edit_pushMemo.setText("");
				}
				break;
				case 1 :
				{
					m_edit_pushMemo.setText(R.string.affiliate_resident);
				}
				break;
				case 2 :
				{
					m_edit_pushMemo.setText(R.string.affiliate_normal);
				}
				break;
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	
	/**
	 * Keeps the two status checkboxes mutually exclusive: checking one unchecks the other, and
	 * both may still end up unchecked.
	 */
	OnClickListener m_onClickListner2 = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch( v.getId() )
			{
				case R.id.chkApply :
				{
					if(m_chkApply.isChecked())m_chk1Wait.setChecked(false);
				}
				break;
				case R.id.chk1Wait :
				{
					if(m_chk1Wait.isChecked())m_chkApply.setChecked(false);
				}
				break;
			}
			
		}
	};
	
	Handler m_handlerInsert = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle data = msg.getData();
			if (null == data)  return;

			String network = data.getString("NETWORK");
			// Unlike m_handler, a missing network is ignored here without a message.
			if (null != network && network.contentEquals("NONE"))return;

			String result = data.getString("RESULT");
			if (null != result && result.contentEquals("SUCCESS")) {
				String row_count = data.getString("ROW_COUNT");
				if ((null == row_count) || row_count.contentEquals("")) return;

				String col_count = data.getString("COL_COUNT");
				if ((null == col_count) || col_count.contentEquals("")) return;

				int irow = Integer.parseInt(row_count);
				if (0 >= irow) return;

				int icol = Integer.parseInt(col_count);
				if (0 >= icol)	  return;

				ArrayList<String> arrayData = data.getStringArrayList("DATA");
				if (null != arrayData && arrayData.size() > 0) {

					// The first data entry is the outcome flag: "0" is failure, "1" is success,
					// and any other value is shown inside the failure toast.
					String value = arrayData.get(0);
					if (value.contentEquals("0")) 
					{
						showToast("메모/상태변경 등록이 실패하였습니다.");
					}
					else if( value.contentEquals("1"))
					{
						// In memo mode the dialog is dismissed only on success, so a failure
						// leaves it open for a retry. The push dialog was already closed when its
						// send button was pressed.
						if(mPushData)
						{
							showToast("메모/상태변경 등록 되었습니다.");								
							if(m_position < 0)return;
							// Copies the confirmed fields into the row at m_position, then
							// notifies the adapter so that row redraws.
							updateRowItem();
							m_Adapter.notifyDataSetChanged();
							dialog.dismiss();
						}
						else
						{
							showToast("정상적으로 푸시메세지 발송되었습니다.");								
							if(m_position < 0)return;
							updateRowItem();
							m_Adapter.notifyDataSetChanged();								
						}

					}						
					else
					{
						showToast("메모/상태변경 등록이 실패하였습니다.\n"+value);
					}							
				}
			}
			else
			{
				// The server's ERRMSG is appended to the default error text in an alert.
				String errCode = data.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(VillizineAffiliateAdminList.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + errCode);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String strData = getIntent().getStringExtra("AFFILIATE_ROWITEM");

		// Loading starts only when the launching intent carries AFFILIATE_ROWITEM; its value is
		// not otherwise used here.
		if ( null == strData )
		{
			return;
		}
		refreshActivity();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (null != intent) {
			// Replaces the stored intent so that later getIntent calls see the newest one.
			setIntent(intent);
		}
	}

	@Override
	public void onBackPressed()
	{
		finish();
		overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Each resume empties the list and paging cursor and reloads from the first page. If a
		// request is still pending, addListItems returns without sending a second one.
		clearAdminMemoInsertData();
		refreshActivity();
	}

	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_affiliate_admin_list;
	}

	@Override
	protected void onRegisterHandler() {
		m_lyMainChangeSize         = (LinearLayout) findViewById(R.id.ly_mainchangesize);
		m_PullToRefreshListView    = (PullToRefreshListView) findViewById(R.id.listview_affiliate_admin);
		// The inner ListView is kept separately because the footer view is added to it rather than
		// to the wrapper.
		mListView                  = m_PullToRefreshListView.getRefreshableView();
		m_Inflater                 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	}

	@Override
	protected void onInitTopHeaderLayout()
	{
		TopHeaderLayout topheaderlayout = getTopHeaderLayout();
		if (topheaderlayout == null) {
			return;
		}

		// A 28dp height is used for both header buttons; a negative conversion result skips the
		// header setup.
		int nHeightPixel = NumberUtility.getDpToPixel(VillizineAffiliateAdminList.this, 28);
		if (nHeightPixel < 0)
						return;
		topheaderlayout.setLeftButtonDefaultSetting(false);

		Button btnLeft = (Button) topheaderlayout.findViewById(R.id.btn_left);
		if (btnLeft != null) {
			btnLeft.setText(R.string.prev);
			btnLeft.setPadding(4, 0, 0, 0);
			btnLeft.setBackgroundResource(android.R.color.transparent);
			btnLeft.setTextColor(Color.parseColor("#666666"));
			btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
			btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			btnLeft.setOnClickListener(m_onClickListener);
			btnLeft.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, nHeightPixel);
			flp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			btnLeft.setLayoutParams(flp);
		}
		m_btnDisplayChange = (Button) topheaderlayout.findViewById(R.id.btn_etc2);
		toggleDisplayModeButtonImage();
		RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(nHeightPixel,nHeightPixel);
		flp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
		m_btnDisplayChange.setLayoutParams(flp);
		m_btnDisplayChange.setVisibility(View.VISIBLE);
		m_btnDisplayChange.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Toggling the filter resets the list and cursor and reloads from the start, so
				// the filter applies to every loaded row.
				toggleDisplayMode();
				clearAdminMemoInsertData();
				refreshActivity();
			}
		});

		topheaderlayout.setCustomTitle(true);
		topheaderlayout.setCustomTitleTextResource(R.string.affiliate_admin);
	}

	protected void toggleDisplayModeButtonImage()
	{
		// The drawable reflects the current filter mode.
		if(m_bIsExcludeEndPost){
			m_btnDisplayChange.setBackgroundResource(R.drawable.btn_tiles_view_part);
		} else {
			m_btnDisplayChange.setBackgroundResource(R.drawable.btn_tiles_view_all);
		}
	}

	private void toggleDisplayMode()
	{
		TopHeaderLayout topheaderlayout = getTopHeaderLayout();
		if (topheaderlayout == null)
		{
			return;
		}

		// Flips the filter and shows a toast naming the new mode.
		m_bIsExcludeEndPost = !m_bIsExcludeEndPost;
		showToast((m_bIsExcludeEndPost)?"접수완료 숨기기":"전체보기");
		toggleDisplayModeButtonImage();
	}

	@Override
	protected void onInit()
	{
		// The adapter receives this same list instance, so every clear or add followed by
		// notifyDataSetChanged updates the view directly.
		m_rowItem = new ArrayList<VillizineAffiliateAdminInfo>();
		m_rowItem.clear();
		
		m_bLockListView = false;
		m_bLockScroll = false;
		PostId = "";
		m_Adapter = new VillizineAffiliateAdminAdapter(m_context, R.layout.villizine_affiliate_list_item, m_rowItem, m_onClickListener);

		LinearLayout footer = (LinearLayout) m_Inflater.inflate(R.layout.layout_footer_progress, null);
		if (footer != null) {
			m_ProgressBar = (ProgressBar) footer.findViewById(R.id.prog_yellowgreen_small);
		}

		// The footer spinner starts invisible; m_handler later shows or hides it depending on
		// whether more pages exist.
		m_ProgressBar.setVisibility(View.INVISIBLE);
		if (mListView != null) {
			mListView.addFooterView(footer);
		}

		m_PullToRefreshListView.setAdapter(m_Adapter);
		m_PullToRefreshListView.setOnItemClickListener(m_ItemClickListener);
		m_PullToRefreshListView.setOnScrollListener(this);
		m_PullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// Labels the refresh header with the current date and time before reloading.
				String label = DateUtils.formatDateTime( getApplicationContext(),System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);               
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// A pull resets the rows and paging cursor so the reload starts from the first
				// page.
				m_rowItem.clear();
				m_Adapter.notifyDataSetChanged();
				PostId = "";
				m_strLastListitemPostId = "";
				refreshActivity();
			}
		       });
	}
	
	/**
	 * Resets the rows and paging cursor only; the locks are left as they are.
	 */
	private void clearAdminMemoInsertData()
	{
		m_rowItem.clear();
		PostId = "";
		m_strLastListitemPostId = "";
		m_Adapter.notifyDataSetChanged();
	}

	private void refreshActivity()
	{
		addListItems();
		// Re-enables paging. A reply that reports no further page sets it again afterwards.
		m_bLockScroll = false;
	}

	private void addListItems()
	{
		// Returns while a request is pending; m_handler releases the lock when the reply arrives.
		if(m_bLockListView)return;
		m_bLockListView = true;

		String strURL = g_App.getWAS_ROOT() + "apt_affiliate.jsp";
		HttpEncryptCommThread ht = new HttpEncryptCommThread(VillizineAffiliateAdminList.this,m_handler);
		ht.setStrPostURL(strURL);
		ht.setBuffer("SID", "select_affiliate_list");

		// The first page sends no PostId, and later pages send the last parsed id.
		if (null != this.m_strLastListitemPostId)
		{
			if (!this.m_strLastListitemPostId.contentEquals("")) 
			{
				ht.setBuffer("PostId", this.m_strLastListitemPostId);
			}
		}

		if (m_bIsExcludeEndPost)
		{
			ht.setBuffer("ExcludeEndPost", "1");									
		}
		ht.setBuffer("LimitCnt", Integer.toString(LIMITCNT));
		ht.start();
	}

	//PUSH 메세지 다이얼로그
	private void showAdminPushMessageDialog()
	{
		// Uses the same dialog field as the memo dialog. It is not cancelable, so only its buttons
		// close it.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//타이틀바 제거
		dialog.setContentView(R.layout.villizine_admin_push_message_dialog);		
		LayoutParams params = dialog.getWindow().getAttributes(); 
		params.width = LayoutParams.MATCH_PARENT; 
		params.height = LayoutParams.WRAP_CONTENT; 
		dialog.getWindow().setAttributes(params);
		dialog.setCancelable(false);
		dialog.show();

		m_spinner_menu  = (Spinner)  dialog.findViewById(R.id.spinner_menu);				
		m_edit_pushMemo = (EditText) dialog.findViewById(R.id.edit_pushmemo);
		m_btnPushCanCel = (Button) dialog.findViewById(R.id.btn_cancel);
		m_btnGoPush     = (Button) dialog.findViewById(R.id.btn_go_Push);
		
		if(m_spinner_menu != null)
		{
			// The spinner choices come from PushKind, and selecting one fills the message box
			// through m_OnItemSelectedListener.
			ArrayList<String> arrPushKind = PushKind.getPushKindComments();
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.layout_spinner_textview, arrPushKind);
			// set dropdown
			adapter.setDropDownViewResource(R.layout.layout_spinner_textview_dropdown);
			// set adapter
			m_spinner_menu.setAdapter(adapter);
			// set onItemSelectedListener
			m_spinner_menu.setOnItemSelectedListener(m_OnItemSelectedListener);
		}
		
		m_btnPushCanCel.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();					
			}
		});
		
		m_btnGoPush.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches to push mode before sending. The dialog closes right away, whether the
				// send was accepted or not.
				mPushData = false;
				sendAdminMemo();								
				dialog.dismiss();
			}
		});				
	}

	//관리자 메모 다이얼로그
	private void showAdminMemoDialog()
	{
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//타이틀바 제거
		dialog.setContentView(R.layout.villizine_admin_memo_dialog);		
		LayoutParams params = dialog.getWindow().getAttributes(); 
		params.width = LayoutParams.MATCH_PARENT; 
		params.height = LayoutParams.WRAP_CONTENT; 
		dialog.getWindow().setAttributes(params);
		dialog.setCancelable(false);
		dialog.show();

		edit_memo  = (EditText) dialog.findViewById(R.id.edit_memo);
		m_btnOk	   = (Button) dialog.findViewById(R.id.okButton);
		m_btnCancel = (Button) dialog.findViewById(R.id.cancelButton);
		m_chkApply  = (CheckBox) dialog.findViewById(R.id.chkApply);        	
		m_chk1Wait  = (CheckBox) dialog.findViewById(R.id.chk1Wait);

		// Pre-fills the checkboxes and memo from the tapped row before any listener is attached.
		setData(m_rowItem,m_position);

		m_chkApply.setOnClickListener(m_onClickListner2);
		m_chk1Wait.setOnClickListener(m_onClickListner2);
		m_btnOk.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Switches to memo mode; the dialog stays open until m_handlerInsert reports
				// success.
				mPushData = true;
				sendAdminMemo();				
			}
		});
		
		m_btnCancel.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();					
			}
		});
	}	

	private void setData(ArrayList<VillizineAffiliateAdminInfo> dataList,int position)
	{		
		if(dataList == null) return;
		// Status "1" checks the wait box and "2" checks the apply box; any other value leaves both
		// unchanged. The memo is pre-filled only when the status is non-empty.
		String strStatus = dataList.get(position).getM_strStatus();
		String strMemo   = dataList.get(position).getM_stradminMemo();
		if(strStatus != null && (!strStatus.contentEquals("")))
		{			
			if(strStatus.contentEquals("1"))
			{
				m_chkApply.setChecked(false);
				m_chk1Wait.setChecked(true);				
			}
			else if(strStatus.contentEquals("2"))
			{
				m_chkApply.setChecked(true);
				m_chk1Wait.setChecked(false);
			}
			
			if(strMemo != null && (!strMemo.contentEquals("")))
			{
				edit_memo.setText(strMemo);				
			}
		}
	}	
	
	private void sendAdminMemo()
	{
		// Sends only after getAdminInfo has validated the input and stored the pending object.
		if(! getAdminInfo())return;
		UpdateMemo();		
		return;
	}

	/**
	 * Validates the input for the current mode and builds mVillizineRowItem from the tapped row
	 * plus the new values. It returns false, sometimes without a message, when a check fails.
	 */
	private Boolean getAdminInfo()
	{
		String strStatus = "";
		String strMemo = "";
		String strPostId = "";
		String strUserId = "";
		String strUserPhone = "";
		String strRealUserGrade = "";
		String strUserAptContract = "";
		String strAdminDate = "";
		String strPushMemo = "";
		
		if(mPushData)
		{
			// Apply takes precedence and gives status "2"; otherwise wait gives "1". With neither
			// checked, the toast asks for a selection.
			if(m_chkApply.isChecked())
			{
				if( m_chkApply.isChecked() ) strStatus = "2";
			}
			else
			{
				if( m_chk1Wait.isChecked()) strStatus = "1";
			}
			
			if(strStatus.contentEquals(""))
			{
				new VillizineToast(m_context).showToast("접수상태 를 선택해주세요", Toast.LENGTH_SHORT);
				return false;
			}
			
			strMemo = edit_memo.getText().toString();

			VillizineUserInfo userInfo = g_App.getLoginUserInfo();		
			// A missing login or empty user id aborts without any message.
			if(null == userInfo || null == userInfo.strUserId || userInfo.strUserId.contentEquals(""))
						return false;
			
			strPostId = m_rowItem.get(m_position).getM_strPostId();
			strUserId = m_rowItem.get(m_position).getM_strUserId();
			strUserPhone = m_rowItem.get(m_position).getM_strUserPhone();
			strRealUserGrade = m_rowItem.get(m_position).getM_strRealUserGrade();
			strUserAptContract = m_rowItem.get(m_position).getM_strUserAptContract();
			strAdminDate = setDateFormat();

			// A fresh info object is built so the list row is updated only after the server
			// reports success.
			VillizineAffiliateAdminInfo memo = new VillizineAffiliateAdminInfo();
			memo.setM_strPostId(strPostId);
			memo.setM_strStatus(strStatus);
			memo.setM_stradminMemo(strMemo);
			memo.setM_stradminId(userInfo.strUserNickName);
			memo.setM_strUserId(strUserId);
			memo.setM_strUserPhone(strUserPhone);
			memo.setM_strRealUserGrade(strRealUserGrade);
			memo.setM_strUserAptContract(strUserAptContract);
			memo.setM_stradminDate(strAdminDate);

			mVillizineRowItem = memo;

			return true;				
		}
		else
		{			
			strPushMemo = m_edit_pushMemo.getText().toString();

			if(strPushMemo != null && (!strPushMemo.contentEquals("")))
			{
				VillizineUserInfo userInfo = g_App.getLoginUserInfo();		
				if(null == userInfo || null == userInfo.strUserId || userInfo.strUserId.contentEquals(""))
							return false;				

				strUserId = m_rowItem.get(m_position).getM_strUserId();
				// Rows with an empty user id cannot receive a push, so the send stops with a
				// toast.
				if (null == strUserId || strUserId.contentEquals(""))
				{
					showToast("비회원 에게는 푸시메세지를 보낼수없습니다.");
					return false;
				}

				strPostId = m_rowItem.get(m_position).getM_strPostId();				
				strUserPhone = m_rowItem.get(m_position).getM_strUserPhone();
				strRealUserGrade = m_rowItem.get(m_position).getM_strRealUserGrade();
				strUserAptContract = m_rowItem.get(m_position).getM_strUserAptContract();
				strAdminDate = setDateFormat();
				// Push mode always records status "2" together with the push text as the memo.
				strStatus = "2";
				
				VillizineAffiliateAdminInfo memo = new VillizineAffiliateAdminInfo();
				memo.setM_strPostId(strPostId);
				memo.setM_strStatus(strStatus);
				memo.setM_stradminMemo(strPushMemo);
				memo.setM_stradminId(userInfo.strUserNickName);
				memo.setM_strUserId(strUserId);
				memo.setM_strUserPhone(strUserPhone);
				memo.setM_strRealUserGrade(strRealUserGrade);
				memo.setM_strUserAptContract(strUserAptContract);
				memo.setM_stradminDate(strAdminDate);

				mVillizineRowItem = memo;

				return true;
			}
			else
			{
				showToast("푸시보낼 메세지를 입력해주세요.");
				return false;
			}			
		}		
	}
	
	private void UpdateMemo()
	{
		// Skipped while a list request is pending, with no message, so the dialog stays as it was.
		if(m_bLockListView)return;

		if( null == mVillizineRowItem) return;

		String strURL = g_App.getWAS_ROOT() + "apt_affiliate.jsp";
		HttpEncryptCommThread ht = new HttpEncryptCommThread(VillizineAffiliateAdminList.this,m_handlerInsert);
		ht.setStrPostURL(strURL);
		ht.setBuffer("SID", "update_affiliate");
		ht.setBuffer("PostId", mVillizineRowItem.getM_strPostId());
		ht.setBuffer("MemoContent", mVillizineRowItem.getM_stradminMemo());
		ht.setBuffer("AdminUserId", mVillizineRowItem.getM_stradminId());
		ht.setBuffer("Status", mVillizineRowItem.getM_strStatus());
		// UserId is sent only in push mode; memo mode sends an empty value.
		if(mPushData)
		{
			ht.setBuffer("UserId","");			
		}
		else
		{
			ht.setBuffer("UserId", mVillizineRowItem.getM_strUserId());
		}    

		ht.start();
	}

	private void updateRowItem()
	{
		// Only the status, memo, admin and date fields change; the row's post and user fields stay
		// as loaded.
		VillizineAffiliateAdminInfo row = m_rowItem.get(m_position);
		row.setM_strStatus(mVillizineRowItem.getM_strStatus());
		row.setM_stradminMemo(mVillizineRowItem.getM_stradminMemo());
		row.setM_stradminId(mVillizineRowItem.getM_stradminId());
		row.setM_stradminDate(mVillizineRowItem.getM_stradminDate());
	}

	private String setDateFormat()
	{
		long date = System.currentTimeMillis();
		// Formats the local time as the admin date. The pattern hh gives a 12-hour hour with no
		// AM/PM marker.
		SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy.MM.dd. hh:mm:ss");
		String strPostDate = sdfNow.format(new Date(date));
		return strPostDate;		
	}
	
	private void completePullToRefresh() {
		// Posts the runnable so the refresh indicator is ended through the message queue.
		m_handlerPullToRefresh = new Handler();
		m_handlerPullToRefresh.postDelayed(runnable, 0);
	}

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Re-posts itself for as long as the view still reports refreshing, until the
			// indicator has actually stopped.
			m_PullToRefreshListView.onRefreshComplete();
			if (m_PullToRefreshListView.isRefreshing())
				m_handlerPullToRefresh.postDelayed(this, 0);
		}

	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{            

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) 
	{       
		// True when the last items are on screen. For example, with totalItemCount 12 and
		// visibleItemCount 5, it fires once firstVisibleItem reaches 7.
		boolean loadMore = firstVisibleItem >= (totalItemCount - visibleItemCount);
		if(!loadMore)return;
		if(totalItemCount == 0)return;
		// Loads the next page only when no request is pending and the last reply did not report
		// the end.
		if(!m_bLockListView && !m_bLockScroll)
		{       
			refreshActivity();
		}
	}
}
