/*
 * Shows the votes a visiting user can still take part in and opens one when it is tapped. onInit
 * builds an empty row list shared with the adapter, and each onResume clears it and calls
 * addListItems, which posts the apartment code, dong, ho and user name taken from the launching
 * intent to the vote/select_votable_list servlet on a background thread. The reply comes back
 * through m_handler, which unlocks requests, reports network or server failures, and otherwise
 * parses the flat data array into rows and refreshes the adapter. A vote that returns RESULT_OK
 * through onActivityResult either closes the screen at once or sets a flag so that the next empty
 * reply closes it without a dialog.
 */
package com.mobile.apt.villizine.vote;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;
import com.mobile.apt.villizine.util.VillizineVoteUtility;

import java.util.ArrayList;

public class VillizineVoteTempVisitVotableList extends BaseActivity
{
	private static final String TAG = VillizineVoteTempVisitVotableList.class.getSimpleName();
	
	/**
	 * Request code for the vote screen; onActivityResult acts only on this code.
	 */
	private static final int DO_VISIT_VOTE	= 7;
	private static final int LIMITCNT		= 10;
	
	private String m_strRequestAptCode = "";
	private String m_strRequestDong = "";
	private String m_strRequestHo = "";
	private String m_strRequestUserName = "";
	
	VillizinePreference		m_preference;
	/**
	 * True while a list request is in flight; addListItems refuses to start another until
	 * m_handler clears it.
	 */
	private boolean  		m_bLockListView;
	
	private ListView 				m_ListView 	= null;
	private VillizineVoteTempVisitVotableListAdpater m_Adapter 	= null;
	private LayoutInflater 			m_Inflater 	= null;
	private ArrayList<VillizineVoteTempListRowItem> m_arrRowitem = null;
	
	private int		m_nRequestLimitCount	= LIMITCNT;
	private String	m_strLastListitemVoteId	= "";
	
	/**
	 * Set once a vote returns RESULT_OK while other rows are still listed; while true, an empty
	 * reply closes the screen instead of showing the no-votes dialog.
	 */
	private boolean			m_bVisitVoteComplete		= false;
	
	private ProgressBar m_ProgressBar 		= null;
	
	/**
	 * Handler() binds to the looper of the thread that creates the activity, the main thread, so
	 * list and dialog updates here run on the UI thread.
	 */
	Handler m_handler			= new Handler()
	{
		@Override
	     public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			// Unlocked and the wait dialog hidden before any check, so every reply, failed or
			// empty, lets the next refresh go ahead.
			m_bLockListView = false;
			showWaitDialog(false, "", "");
			
			Bundle bundle = msg.getData();
			if (bundle == null)
				return;
			
			String strNetwork = bundle.getString("NETWORK");
			if(strNetwork != null && strNetwork.contentEquals("NONE"))// network none 일 경우 
			{
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strResult = bundle.getString("RESULT");		
			// A missing RESULT counts as a failure, the same as any value other than SUCCESS.
			if (strResult == null || strResult.contentEquals("SUCCESS") == false) //  전체 실패
			{
				String strMsg = bundle.getString("ERRMSG");
				
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage()
						+ "\n" + strMsg);
				return;
			}
			
			ArrayList<String>	arrData;
			String strRowCount = bundle.getString("ROW_COUNT");
			// Missing counts end handling silently, leaving the list empty and showing no dialog.
			if (strRowCount == null || strRowCount.contentEquals(""))
				return;
			
			String strColCount = bundle.getString("COL_COUNT");
			if( strColCount == null || strColCount.contentEquals("") )
				return;
			
			// The three no-data cases here (zero rows, fewer than six columns, empty DATA) all act
			// the same way: close at once after a completed vote, otherwise ask the user to
			// confirm and then close.
			if( Integer.parseInt(strRowCount) <= 0)
			{
				if(m_bVisitVoteComplete)
					finish();
				else
				{
					new AlertDialog.Builder(VillizineVoteTempVisitVotableList.this, R.style.custom_alert)
						.setMessage("현재 참여 가능한 투표가 없습니다.")
						.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								finish();
							}
						})
						.show();
				}
				return;
			}
		
			if( Integer.parseInt(strColCount) < 6 )
			{
				if(m_bVisitVoteComplete)
					finish();
				else
				{
					new AlertDialog.Builder(VillizineVoteTempVisitVotableList.this, R.style.custom_alert)
						.setMessage("현재 참여 가능한 투표가 없습니다.")
						.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						})
						.show();
				}
				
				return;
			}
			
			arrData = bundle.getStringArrayList("DATA");
			if ( arrData == null || arrData.size() <= 0)
			{
				if(m_bVisitVoteComplete)
					finish();
				else
				{
					new AlertDialog.Builder(VillizineVoteTempVisitVotableList.this, R.style.custom_alert)
						.setMessage("현재 참여 가능한 투표가 없습니다.")
						.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								finish();
							}
						})
						.show();
				}
				
				return;
			}
			
			// each row is 7 consecutive values
			for(int i = -1; i < arrData.size()-1; )
			{
				// i starts at -1 so i+1 is the row's first index; with 14 values the first pass
				// reads indexes 0 to 6 and sets i to 6, the second reads 7 to 13 and sets i to 13,
				// and the loop stops because 13 is not below 13.
				String strVoteId = arrData.get(i+1);
				String strSubject = arrData.get(i+2); 
				String strVoteTargetPerson = arrData.get(i+3);
				String strVoteItemsPreview = arrData.get(i+4);
				String strVoteStartDate = arrData.get(i+5);
				String strVoteEndDate = arrData.get(i+6);
				String strVoteType = arrData.get(i+7); 
				i = i+7;
				
				// The second argument is fixed at "1", the same value passed to getVoteActivity
				// when the row is tapped.
				VillizineVoteTempListRowItem rowitem = new VillizineVoteTempListRowItem(strVoteId, "1", strSubject, strVoteTargetPerson, strVoteItemsPreview, 
						                     strVoteStartDate, strVoteEndDate, strVoteType);
				m_arrRowitem.add(rowitem);
			}
			
			// m_arrRowitem is the adapter's own list, so notifying is enough to redraw the new
			// rows.
			m_Adapter.notifyDataSetChanged();	
		}
	};
	
	private AdapterView.OnItemClickListener m_ItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,	long id)
		{
			// Because of the header and footer views, parent's adapter wraps m_Adapter and
			// position counts the header; tapping the header or footer yields a null item, which
			// is dropped here.
			VillizineVoteTempListRowItem rowitem = (VillizineVoteTempListRowItem) parent.getAdapter().getItem(position);
			if(rowitem == null)
				return;
			
			String strVoteId = rowitem.getVoteId();
			if(strVoteId == null || strVoteId.contentEquals(""))
				return;
			
			String strVoteType = rowitem.getType();
			if(strVoteType == null || strVoteType.contentEquals(""))
				return;
			
			Intent voteActivityIntent = VillizineVoteUtility.getVoteActivity(m_context, null, strVoteId, "1", strVoteType);
			if(voteActivityIntent == null)
				return;
			
			voteActivityIntent.putExtra("USER_APTCODE", m_strRequestAptCode);
			voteActivityIntent.putExtra("USER_DONG", m_strRequestDong);
			voteActivityIntent.putExtra("USER_HO", m_strRequestHo);
			voteActivityIntent.putExtra("USER_NAME", m_strRequestUserName);
			
			// The outcome comes back in onActivityResult under DO_VISIT_VOTE.
			startActivityForResult(voteActivityIntent, DO_VISIT_VOTE);
		}
	};
	
	@Override
	protected void onRegisterHandler()
	{
		m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
		m_ListView = (ListView) findViewById(R.id.listview_votable);	
		m_Inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	protected void onInitTopHeaderLayout()
	{
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if(topHeaderLayout == null)
			return;
		
		topHeaderLayout.setLeftButtonDefaultSetting(true);
		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleTextResource(R.string.visit_vote);
	}
	
	@Override
	protected void onInit()
	{
		getIntentData();
		// Created once; the adapter keeps this same list, so later clear and add calls here change
		// what it shows.
		m_arrRowitem = new ArrayList<VillizineVoteTempListRowItem>();
		m_arrRowitem.clear();
		m_bLockListView = false;
		
		m_preference = new VillizinePreference(this);
		
		m_Adapter	= new VillizineVoteTempVisitVotableListAdpater(
				this, R.layout.villizine_vote_temp_visit_votable_listitem_card, m_arrRowitem);
		
		// The footer holds a small progress spinner that starts hidden.
		LinearLayout footer = (LinearLayout) m_Inflater.inflate(R.layout.layout_footer_progress, null);
		if (footer != null)
			m_ProgressBar = (ProgressBar) footer.findViewById(R.id.prog_yellowgreen_small);
		m_ProgressBar.setVisibility(View.INVISIBLE); // 하단 inflate 이후 스피너 안보이게
		
		if(m_ListView != null)
		{
			// An empty header view takes list position 0, so click positions run one ahead of row
			// indexes.
			m_ListView.addHeaderView(new View(this));
			m_ListView.addFooterView(footer);
			
			m_ListView.setAdapter(m_Adapter);
			m_ListView.setOnItemClickListener(m_ItemClickListener);
		}
	}
	
	/**
	 * The request fields keep their previous values when the intent or its extras are missing.
	 */
	private void getIntentData()
	{
		Intent intent = getIntent();
		if(intent == null)
			return;
		
		Bundle reqArgs = intent.getExtras();
		if ( reqArgs == null )
			return;
		
		m_strRequestAptCode = reqArgs.getString("USER_APTCODE");
		m_strRequestDong = reqArgs.getString("USER_DONG");
		m_strRequestHo = reqArgs.getString("USER_HO");
		m_strRequestUserName = reqArgs.getString("USER_NAME");
	}
	
	@Override
	protected void onResume()
	{
		// Every return to the screen, including the one after a vote, reloads the whole list from
		// the server.
		getIntentData();
		refreshActivity();
		
	    super.onResume();
	}   
	
	private void refreshActivity()
	{
		if(LIMITCNT < m_arrRowitem.size())
			m_nRequestLimitCount = m_arrRowitem.size();
		
		// Clearing before the request drops rows for votes already cast; the reply then refills
		// the list.
		m_arrRowitem.clear();
		m_Adapter.notifyDataSetChanged();
		m_strLastListitemVoteId = "";
		
		addListItems();
	}
	
	private void addListItems()
	{
		// Skipped while a request is outstanding, so repeated resumes neither stack requests nor
		// duplicate rows.
		if(m_bLockListView == true)
			return;
		
		showWaitDialog(true, "", "");		
		m_bLockListView = true;
		
		String strURL = g_App.getWAS_SERVLET_ROOT() + "vote/select_votable_list";

		HttpEncryptCommThread httpEncryptCommThread = new HttpEncryptCommThread(this, m_handler);
		httpEncryptCommThread.setStrPostURL(strURL);
		
		
		httpEncryptCommThread.setBuffer("AptCode", m_strRequestAptCode);
		httpEncryptCommThread.setBuffer("Dong", m_strRequestDong);
		httpEncryptCommThread.setBuffer("Ho", m_strRequestHo);
		httpEncryptCommThread.setBuffer("UserName", m_strRequestUserName);

		httpEncryptCommThread.start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode != RESULT_OK)
			return;
		
		switch(requestCode)
		{
			case DO_VISIT_VOTE:
			{
				// m_Adapter is the unwrapped adapter, so a count of 1 means the vote just taken
				// was the only one listed and the screen closes; otherwise the flag tells the
				// refresh that follows in onResume to close quietly if nothing is left.
				if(m_Adapter.getCount() == 1)
					finish();
				else
					m_bVisitVoteComplete = true;
			}
			break;
		}
	}
	
	@Override
	protected int getContentViewResource()
	{
		return R.layout.villizine_vote_temp_visit_votable_list;
	}
}
