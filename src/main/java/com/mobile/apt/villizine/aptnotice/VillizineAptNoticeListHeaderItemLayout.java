/*
 * Builds in code the header card shown above the notice list. The constructor stores the post id,
 * subject, reply flag and click listener, then init inflates the top card layout into this
 * LinearLayout and wires it up. The clickable inner layout carries the post id and the reply flag
 * as view tags, so a click handler can read them from the clicked view. setPostId and
 * setSubjectText keep that tag and the subject text in step with the stored fields.
 */
package com.mobile.apt.villizine.aptnotice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.GlobalApplication;

public class VillizineAptNoticeListHeaderItemLayout extends LinearLayout
{
	protected GlobalApplication g_App = null;

	private Context m_context = null;

	private TextView     m_txtvSubjectTop  = null;
	
	private LinearLayout m_lyClickLayout = null;
	
	private String m_strPostId = "";
	private String m_strSubject = "";	
	private boolean m_bUseReply = true;
	
	private View.OnClickListener m_OnClickListener = null;
	
	public VillizineAptNoticeListHeaderItemLayout( Context context, String strPostId, String strSubject, boolean isUseReply, View.OnClickListener onClickListener )
	{
		super( context );

		// In the layout editor the constructor stops here, so no field is set and init, with its
		// GlobalApplication cast, is skipped.
		if ( isInEditMode() )
			return;
		
		m_context = context;
		
		m_strPostId = strPostId;
		m_strSubject = strSubject;
		m_bUseReply = isUseReply;
		m_OnClickListener = onClickListener;
		
		init();
	}

 	private void init()
	{
		if ( m_context == null )
			return;
		
		g_App = ( GlobalApplication )m_context.getApplicationContext();
		if ( g_App == null )
			return;
		
		LayoutInflater inflater = ( LayoutInflater )getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		if( inflater == null )
			return;

		// attachToRoot is true, so the inflated views become children of this layout, which lets
		// the findViewById calls below reach them.
		inflater.inflate( R.layout.villizine_aptnotice_listitem_card_top, this, true );

		m_txtvSubjectTop = ( TextView )findViewById( R.id.txtv_subject_top );
		// Runs after the TextView lookup so the stored subject reaches the view.
		setSubjectText( m_strSubject );
		
		LinearLayout lyTmp = ( LinearLayout )findViewById( R.id.ly_listview_header_item );
		if ( lyTmp != null )
		{
			m_lyClickLayout = lyTmp;
			
			// The R.string ids serve as tag keys; a click handler gets the post id String and the
			// Boolean reply flag back from the view with these same keys.
			m_lyClickLayout.setTag( R.string.post_id, m_strPostId );
			m_lyClickLayout.setTag( R.string.etc1, m_bUseReply );			
			m_lyClickLayout.setOnClickListener( m_OnClickListener );
		}
	}

	public String getPostId()
	{
		return m_strPostId;
	}
	
	public void setPostId( String strPostId )
	{
		m_strPostId = strPostId;
		// Before init has found the clickable layout, only the field changes.
		if ( m_lyClickLayout != null )
		{
			m_lyClickLayout.setTag( R.string.post_id, strPostId );
		}
	}
	
	public String getSubject()
	{
		return m_strSubject;
	}
	
	public void setSubjectText( String strSubject )
	{
		m_strSubject = strSubject;
		if ( m_txtvSubjectTop != null )
		{
			m_txtvSubjectTop.setText( strSubject );
		}
	}	
}
