/*
 * Configures a popup list dialog with a title row and optional icon, a message, a loading area
 * with its own message, a contents container holding a ListView, an option checkbox and a
 * positive/negative button pair. onRegisterHandler resolves the views into fields that every other
 * method dereferences, so it must run first. Showing the loading area, the contents or the
 * checkbox turns on dimming behind the dialog. Because all of them share one window, only
 * showDialogContents(false) turns the dimming off again. Text and button setters skip null or
 * empty text.
 */
package com.mobile.apt.villizine.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.VillizineBasePopupDialogActivity;

public class VillizinePopupListDialogActivity extends VillizineBasePopupDialogActivity
{
	private LinearLayout m_lyTitle;
	private ImageView m_imgvTitleIcon;
	private TextView m_txtvTitle;
	private LinearLayout m_lyTitleUnderLine;
	private LinearLayout m_lyLoading;
	private LinearLayout m_lyContents;
	private ListView m_listContents;
	private TextView m_txtvLoadingMessage;
	private TextView m_txtvMessage;
	private Button m_btnNegative;
	private Button m_btnPositive;
	private LinearLayout m_lyButtonDevider;
	private CheckBox m_chkOption;

	@Override
	protected void onRegisterHandler()
	{
		m_lyTitle = (LinearLayout) findViewById( R.id.ly_dialog_title );
		m_imgvTitleIcon = (ImageView) findViewById( R.id.imgv_dialog_title_icon );
		m_txtvTitle = (TextView) findViewById( R.id.txtv_dialog_title );
		m_txtvLoadingMessage = (TextView) findViewById( R.id.txtv_loading_message );
		m_txtvMessage = (TextView) findViewById( R.id.txtv_message );
		m_lyTitleUnderLine = (LinearLayout) findViewById( R.id.ly_dialog_title_underline );
		m_lyLoading = (LinearLayout) findViewById( R.id.ly_loading );
		m_lyContents = (LinearLayout) findViewById( R.id.ly_dialog_contents );
		m_listContents = (ListView) findViewById( R.id.listview_contents );
		m_btnNegative = (Button) findViewById( R.id.btn_dialog_negative );
		m_btnPositive = (Button) findViewById( R.id.btn_dialog_positive );
		m_lyButtonDevider = (LinearLayout) findViewById( R.id.ly_dialog_buttondevider );
		m_chkOption = (CheckBox) findViewById( R.id.chk_option );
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
		if( strText == null || strText.contentEquals("") )
			return;
		
		m_btnPositive.setText( strText );
		m_btnPositive.setVisibility( View.VISIBLE );
		
		// The divider is made visible by whichever button setter runs second, once both buttons
		// are visible.
		if ( m_btnNegative.getVisibility() == View.VISIBLE )
			m_lyButtonDevider.setVisibility( View.VISIBLE );
		
		// A null listener makes a click set RESULT_CANCELED and finish.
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
	 * title icon 세팅
	 */
	public void setTitleIcon( int nDrawableResourceId )
	{
		// Only negative ids are rejected. For example, -1 leaves the icon unchanged, while 0 or
		// any other non-negative value reaches setImageResource.
		if( nDrawableResourceId < 0 )
			return;
		
		m_imgvTitleIcon.setImageResource( nDrawableResourceId );
		m_imgvTitleIcon.setVisibility( View.VISIBLE );
	}
	
	/*
	 * 제목 세팅
	 */
	public void setTitle( String strText )
	{
		if( strText == null || strText.contentEquals("") )
			return;
		
		m_txtvTitle.setText( strText );
		m_txtvTitle.setVisibility( View.VISIBLE );
		m_lyTitleUnderLine.setVisibility( View.VISIBLE );
		// Besides the text and underline, this also makes the title row container visible;
		// setTitleIcon does not touch that container.
		m_lyTitle.setVisibility( View.VISIBLE );
	}
	
	/*
	 * 본문 세팅
	 */
	public void setMessage( String strMessage )
	{
		if( strMessage == null || strMessage.contentEquals("") )
			return;
		
		m_txtvMessage.setText( strMessage );
		m_txtvMessage.setVisibility( View.VISIBLE );
	}
	
	/*
	 * 로딩 메시지 세팅
	 */
	public void setLoadingMessage( String strMessage )
	{
		// No empty check here, so null or empty text replaces any earlier loading message.
		m_txtvLoadingMessage.setText( strMessage );
	}
	
	/*
	 * checkbox 옵션 사용여부 체크 
	 */
	public void useCheckOption( boolean bUse )
	{
		if( bUse )
		{
			m_chkOption.setVisibility( View.VISIBLE );
			// Showing the checkbox dims the window behind the dialog by 0.6, on a scale where 0 is
			// no dim and 1 is full; hiding it leaves the dim setting as it was.
			getWindow().addFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND );
			getWindow().setDimAmount( 0.6f );
		}
		else
		{
			m_chkOption.setVisibility( View.GONE );
		}
	}
	
	/**
	 * Returned so callers can attach an adapter; this class sets none.
	 */
	public ListView getContentsListView()
	{
		return m_listContents;
	}
	
	public LinearLayout getContentsLayoutView()
	{
		return m_lyContents;
	}
	
	public void showDialogContents( boolean bShow )
	{
		if( bShow )
		{
			m_lyContents.setVisibility( View.VISIBLE );
			getWindow().addFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND );
			getWindow().setDimAmount( 0.6f );
		}
		else
		{
			m_lyContents.setVisibility( View.GONE );
			// The only place dimming is cleared. It runs even if the loading area or checkbox
			// shown earlier is still visible, and it also makes the window background transparent.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
		}
	}
	
	/**
	 * Lets callers read the option's checked state or listen for changes to it.
	 */
	public CheckBox getOptionCheckBox()
	{
		return m_chkOption;
	}
	
	public void showLoadingLayout( boolean bShow )
	{
		if( bShow )
		{
			m_lyLoading.setVisibility( View.VISIBLE );
			getWindow().addFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND );
			getWindow().setDimAmount( 0.6f );
		}
		else
		{
			// Hiding the loading area keeps the dimming; only showDialogContents(false) removes
			// it.
			m_lyLoading.setVisibility( View.GONE );
		}
	}
	
	private void initLayout()
	{

	}
	
	@Override
	protected int getContentViewResource()
	{
		return R.layout.villizine_popup_dialog_list_activity;
	}
}
