/*
 * Configures a popup dialog screen whose layout holds two alternative bodies. One is a generic
 * body with title, underline, message, scrollable contents and a positive/negative button pair;
 * the other is an announcement body with its own frame, image, title, contents and single button.
 * onRegisterHandler resolves every view into a field, and each setter dereferences those fields,
 * so setters must run after it. Each setter returns early on null or empty text, leaving that part
 * as the layout left it; otherwise it fills the view and makes it visible. A caller picks a body
 * by which setters it calls, and any button given no listener closes the activity with
 * RESULT_CANCELED.
 */
package com.mobile.apt.villizine.util;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.VillizineBasePopupDialogActivity;

public class VillizinePopupDialogActivity extends VillizineBasePopupDialogActivity
{
	/**
	 * Announcement body; within this class these views are made visible only by
	 * setAnnouncePopUpTitel and setAnnouncePopUpPositiveButton.
	 */
	private FrameLayout m_fyAnnouncePopUpDialog;
	private ImageView m_imgAnnouncePopUpDialog;
	private TextView m_txtAnnouncePopUpTitle;
	private TextView m_txtAnnouncePopUpContents;
	private Button m_btnAnnouncePopUpDialogPositive;
	
	/**
	 * Generic body; the divider between the two buttons is made visible only when the second of
	 * the two buttons becomes visible.
	 */
	private TextView m_txtvTitle;
	private LinearLayout m_lyTitleUnderLine;
	private ScrollView m_scrviewContents;
	private LinearLayout m_lyContents;
	private TextView m_txtvMessage;
	private Button m_btnNegative;
	private Button m_btnPositive;
	private LinearLayout m_lyButtonDevider;


	@Override
	protected void onRegisterHandler()
	{
		// Each cast assumes the layout declares the id with this view type; a view of another type
		// under one of these ids throws ClassCastException here.
		m_fyAnnouncePopUpDialog = (FrameLayout) findViewById( R.id.fy_AnnouncePopUpDialog );
		m_imgAnnouncePopUpDialog = (ImageView) findViewById( R.id.img_AnnouncePopUpDialog );
		m_txtAnnouncePopUpTitle = (TextView) findViewById( R.id.txt_AnnouncePopUpTitle);
		m_txtAnnouncePopUpContents = (TextView) findViewById( R.id.txt_AnnouncePopUpContents);
		
		m_btnAnnouncePopUpDialogPositive = (Button) findViewById( R.id.btn_AnnouncePopUpDialog_positive );
		m_txtvTitle = (TextView) findViewById( R.id.txtv_dialog_title );
		m_lyTitleUnderLine = (LinearLayout) findViewById( R.id.ly_dialog_title_underline );
		m_scrviewContents = (ScrollView) findViewById( R.id.scrview_dialog_contents );
		m_lyContents = (LinearLayout) findViewById( R.id.ly_dialog_contents );
		m_txtvMessage = (TextView) findViewById( R.id.txtv_message );
		m_btnNegative = (Button) findViewById( R.id.btn_dialog_negative );
		m_btnPositive = (Button) findViewById( R.id.btn_dialog_positive );
		m_lyButtonDevider = (LinearLayout) findViewById( R.id.ly_dialog_buttondevider );
	}


	@Override
	protected void onInit()
	{
		initLayout();
	}

	/*
	 * 긍정 버튼 세팅
	 */
	public void setPositiveButton( String strText, View.OnClickListener onClickListener )
	{
		// Null or empty text leaves the button exactly as it was, including any listener set by an
		// earlier call.
		if( strText == null || strText.contentEquals("") )
			return;
		
		m_btnPositive.setText( strText );
		m_btnPositive.setVisibility( View.VISIBLE );
		
		// Button order does not matter for the divider. For example, setPositiveButton("OK", null)
		// followed by setNegativeButton("Cancel", l): the first call finds the negative not yet
		// visible, and the second finds the positive visible and shows the divider.
		if ( m_btnNegative.getVisibility() == View.VISIBLE )
			m_lyButtonDevider.setVisibility( View.VISIBLE );
		
		// With no listener, a click sets RESULT_CANCELED and finishes, so even the positive button
		// reports a cancel to a caller waiting for a result.
		if( onClickListener != null )
			m_btnPositive.setOnClickListener( onClickListener );
		else
			m_btnPositive.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					setResult( RESULT_CANCELED );
					finish();
				}
			});
	}
	
	/*
	 * 부정 버튼 세팅
	 */
	public void setNegativeButton( String strText, View.OnClickListener onClickListener )
	{
		if( strText == null || strText.contentEquals("") )
			return;
		
		m_btnNegative.setText( strText );
		m_btnNegative.setVisibility( View.VISIBLE );
		
		if ( m_btnPositive.getVisibility() == View.VISIBLE )
			m_lyButtonDevider.setVisibility( View.VISIBLE );
		
		// Same default as the positive button: a null listener makes a click cancel and close the
		// activity.
		if( onClickListener != null )
			m_btnNegative.setOnClickListener( onClickListener );
		else
			m_btnNegative.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					setResult( RESULT_CANCELED );
					finish();
				}
			});
	}
	
	/*
	 * 제목 세팅
	 */
	public void setTitle( String strText )
	{
		// The underline is only made visible here, together with the title text, so an empty title
		// skips both.
		if( strText == null || strText.contentEquals("") )
			return;
		
		m_txtvTitle.setText( strText );
		m_txtvTitle.setVisibility( View.VISIBLE );
		m_lyTitleUnderLine.setVisibility( View.VISIBLE );
	}
	
	/*
	 * 공지사항팝업
	 */
	public void setAnnouncePopUpTitel( String strTitle , String strContent)
	{
		// Content is shown only when a title is given; a null or empty title returns before
		// strContent is used, so content alone never appears.
		if( strTitle == null || strTitle.contentEquals("") )
			return;
		
		m_fyAnnouncePopUpDialog.setVisibility( View.VISIBLE );
		m_imgAnnouncePopUpDialog.setVisibility( View.VISIBLE );
		// This changes the background of the whole activity window, not only the announcement
		// frame.
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		
		m_txtAnnouncePopUpTitle.setText( strTitle );
		m_txtAnnouncePopUpTitle.setTextColor(getResources().getColor(R.color.villizine_white) );
		m_txtAnnouncePopUpTitle.setVisibility( View.VISIBLE );
		
		m_txtAnnouncePopUpContents.setVisibility( View.VISIBLE );
		m_txtAnnouncePopUpContents.setText( strContent );
		
		// Hides the generic contents container, so any views a caller added through
		// getContentsLayoutView disappear once this runs.
		m_lyContents.setVisibility( View.GONE );
	}

	public void setAnnouncePopUpPositiveButton(String strText, android.view.View.OnClickListener onClickListener) {
		if( strText == null || strText.contentEquals("") )
			return;
		
		// The announcement button is separate from the generic button pair and never touches the
		// divider.
		m_btnAnnouncePopUpDialogPositive.setText( strText );
		m_btnAnnouncePopUpDialogPositive.setVisibility( View.VISIBLE );
		m_btnAnnouncePopUpDialogPositive.setTextColor(getResources().getColor(R.color.villizine_white) );
		
		if ( m_btnAnnouncePopUpDialogPositive.getVisibility() == View.VISIBLE )
			m_btnAnnouncePopUpDialogPositive.setVisibility( View.VISIBLE );
		
		// Same cancel-and-close default as the generic buttons when no listener is given.
		if( onClickListener != null )
			m_btnAnnouncePopUpDialogPositive.setOnClickListener( onClickListener );
		else
			m_btnAnnouncePopUpDialogPositive.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					setResult( RESULT_CANCELED );
					finish();
				}
			});
	}

	/*
	 * 본문 세팅
	 */
	public void setMessage( String strText )
	{
		if( strText == null || strText.contentEquals("") )
			return;
		
		m_txtvMessage.setText( strText );
		m_txtvMessage.setVisibility( View.VISIBLE );
	}
	
	
	
	/*
	 * 투표 팝업 제목 세팅
	 */
	public void setVoteTitle( String strText )
	{
		// Works like setTitle, then recolors the title text and underline; the colors persist, and
		// a later setTitle call changes only the text.
		if( strText == null || strText.contentEquals("") )
			return;
		
		m_txtvTitle.setText( strText );
		m_txtvTitle.setVisibility( View.VISIBLE );
		m_lyTitleUnderLine.setVisibility( View.VISIBLE );
		m_txtvTitle.setTextColor(getResources().getColor(R.color.villizine_new_green) );
		m_lyTitleUnderLine.setBackgroundResource(R.color.villizine_new_grey);
		
	}
	
	/*
	 * 투표 버튼 세팅
	 */
	public void setVotePositiveButton( String strText, View.OnClickListener onClickListener )
	{
		if( strText == null || strText.contentEquals("") )
			return;
		
		// Vote styling replaces the button background and text color. A later plain
		// setPositiveButton changes only the text and listener, so the vote colors remain.
		m_btnPositive.setText( strText );
		m_btnPositive.setVisibility( View.VISIBLE );
		m_btnPositive.setBackgroundResource(R.color.villizine_new_green);
		m_btnPositive.setTextColor(getResources().getColor(R.color.villizine_white) );
		
		if ( m_btnNegative.getVisibility() == View.VISIBLE )
			m_lyButtonDevider.setVisibility( View.VISIBLE );
		
		if( onClickListener != null )
			m_btnPositive.setOnClickListener( onClickListener );
		else
			m_btnPositive.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					setResult( RESULT_CANCELED );
					finish();
				}
			});
	}
	
	private void setVoteNegativeButton( String strText, View.OnClickListener onClickListener )
	{
		if( strText == null || strText.contentEquals("") )
			return;
		
		m_btnNegative.setText( strText );
		m_btnNegative.setVisibility( View.VISIBLE );
		
		if ( m_btnPositive.getVisibility() == View.VISIBLE )
			m_lyButtonDevider.setVisibility( View.VISIBLE );
		
		if( onClickListener != null )
			m_btnNegative.setOnClickListener( onClickListener );
		else
			m_btnNegative.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					setResult( RESULT_CANCELED );
					finish();
				}
			});
	}
	
	/**
	 * Returns the generic contents container so callers can add their own views;
	 * setAnnouncePopUpTitel hides it.
	 */
	public LinearLayout getContentsLayoutView()
	{
		return m_lyContents;
	}
	
	/**
	 * Returns the contents scroll view; nothing in this class changes its visibility.
	 */
	public ScrollView getContentsScrollView()
	{
		return m_scrviewContents;
	}
	
	private void initLayout()
	{

	}
	
	@Override
	protected int getContentViewResource()
	{
		// This layout must declare every id looked up in onRegisterHandler.
		return R.layout.villizine_popup_dialog_activity;
	}
}
