/*
 * Builds the header row of the store list. Given a post id, subject and sale link, it inflates a
 * card-top layout into itself and shows the subject in a text view. It also attaches the post id
 * and sale link as tags on a clickable inner layout, whose clicks go to the listener passed in.
 * The constructor stores the values before calling init() so that inflation can read them. The
 * setters later update both the stored value and any view that was found.
 */
package com.mobile.apt.villizine.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.VillizineForegroundLinearLayout;

public class VillizineStoreListHeaderItemLayout extends LinearLayout
{
	protected GlobalApplication 	g_App			    = null;
	private Context             	m_context     		= null;

	private TextView     	        m_txtvSubjectTop    = null;

	private VillizineForegroundLinearLayout  m_lyClickLayout 	= null;

	private String	                    m_strPostId		    = "";
	private String	                    m_strSubject        = "";
	private String	                    m_strSaleLink       = "";

	private View.OnClickListener        m_OnClickListener   = null;

	public VillizineStoreListHeaderItemLayout(Context context, String strPostId, String strSubject, String strSaleLink, View.OnClickListener onClickListener)
	{
		super(context);

		// In the layout editor nothing is stored or inflated, so every field keeps its default and
		// the setters only change fields.
		if( isInEditMode() == true ) return;

		m_context				= context;
		m_strPostId             = strPostId;
		m_strSubject            = strSubject;
		m_strSaleLink           = strSaleLink;
		m_OnClickListener       = onClickListener;

		init();
	}

	private void init()
	{
		if( m_context == null ) return;

		// The application context must be a GlobalApplication, or this cast throws
		// ClassCastException.
		g_App = (GlobalApplication) m_context.getApplicationContext();
		if( g_App == null ) return;

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );

		if( inflater == null ) return;

		// Attaching to this view makes the inflated card its child, so the findViewById calls
		// below search inside it.
		inflater.inflate(R.layout.villizine_store_listitem_card_top, this, true);

		m_txtvSubjectTop        = (TextView) findViewById( R.id.txtv_subject_top );

		setSubjectText( m_strSubject );

		VillizineForegroundLinearLayout layout = (VillizineForegroundLinearLayout)findViewById( R.id.ly_listview_header_item );

		if( layout != null ) {
            m_lyClickLayout = layout;
            // A listener shared by many rows can read which post and link were clicked from these
            // tags on the clicked view; the string resource ids act as unique tag keys.
            m_lyClickLayout.setTag(R.string.post_id, m_strPostId);
            m_lyClickLayout.setTag(R.string.sale_link, m_strSaleLink);

            m_lyClickLayout.setOnClickListener(m_OnClickListener);
        }
	}

    public String getPostId() { return m_strPostId; }
    public void setPostId(String strPostId) {
        m_strPostId = strPostId;

        if( m_lyClickLayout != null ) {
            m_lyClickLayout.setTag( R.string.post_id, strPostId );
        }
    }

    public String getSubject() { return m_strSubject; }    //상품명
    public void setSubjectText( String strSubject ) {
        m_strSubject = strSubject;

        if( m_txtvSubjectTop != null ) {
            m_txtvSubjectTop.setText(strSubject);
        }
    }

    public String getSaleLink() { return m_strSaleLink; }    //상품링크
    public void setSaleLink(String strSaleLink) {
        m_strSaleLink = strSaleLink;

        if( m_lyClickLayout != null ) {
            m_lyClickLayout.setTag( R.string.sale_link, strSaleLink );
        }
    }
}
