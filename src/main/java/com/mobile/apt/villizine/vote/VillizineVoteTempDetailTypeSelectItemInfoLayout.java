/*
 * A card view for one vote item that inflates its card layout into itself and fills it from a
 * shared VillizineVoteTempDetailTypeSelectItemInfo. The constructor stores the item and the
 * caller's click listener, then init inflates the layout and runs initLayout, which sets the
 * select box's icons and check state, and then setData, which fills the texts and the details
 * button. The details button opens the popup activity with the item as an extra.
 * setSelectBoxCheckValue writes the check state to both the select box and the item, so both stay
 * in step. If the constructor stops early, nothing is inflated and the view fields stay null.
 */
package com.mobile.apt.villizine.vote;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.VillizineSelectBox;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VillizineVoteTempDetailTypeSelectItemInfoLayout extends LinearLayout
{
	/**
	 * Set in init from the application context.
	 */
	protected GlobalApplication g_App = null;

    private Context m_context = null;
    
	private TextView m_txtvVoteItemNumber = null;
    
    private LinearLayout m_lyVoteItemContents = null;
    private TextView m_txtvVoteItemTitle = null;
    private TextView m_txtvVoteItemComment = null;
    private ImageView m_imgvVoteItemImage = null;

    private Button m_UserDetail = null;

    private VillizineSelectBox m_selectboxVoteItem = null;
    
    private View.OnClickListener m_onClickListener = null;
    
	private VillizineVoteTempDetailTypeSelectItemInfo m_voteItemInfo = null;
    
    private ImageLoader m_ImageLoader;
    private DisplayImageOptions m_DisplayOptions;
    
    public VillizineVoteTempDetailTypeSelectItemInfoLayout( Context context_, VillizineVoteTempDetailTypeSelectItemInfo voteItemInfo_, View.OnClickListener onClickListener_ )
    {
    	super( context_ );
    	
        // In a layout editor preview, construction stops before any inflation.
        if( isInEditMode() ) return;

        // With a null item the card stays empty, and the select-box accessors return their
        // fallbacks.
        if( null == voteItemInfo_ ) return;
        
        m_context = context_;
        m_voteItemInfo = voteItemInfo_;
        m_onClickListener = onClickListener_;
        
        m_ImageLoader = ImageLoader.getInstance();
        // The application object must be a GlobalApplication, or this cast throws
        // ClassCastException.
        m_DisplayOptions = ( ( GlobalApplication ) m_context.getApplicationContext() ).getDisplayImageOptionsForListView();
        
        init();
    }

    private void init()
    {
		if( ( g_App = ((GlobalApplication) m_context.getApplicationContext())) == null)
			return;
		
        LayoutInflater layoutInflater = ( LayoutInflater ) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        if( null == layoutInflater ) return;
        
        // Because attachToRoot is true, the card's views become children of this layout, which
        // lets the findViewById calls below find them.
        layoutInflater.inflate( R.layout.villizine_vote_temp_detail_type_select_voteitem_card, this, true );
        
        m_txtvVoteItemNumber = (TextView) findViewById( R.id.txtv_vote_item_number );
        m_lyVoteItemContents = (LinearLayout) findViewById( R.id.ly_vote_item_contents );
        m_txtvVoteItemTitle = (TextView) findViewById( R.id.txtv_vote_item_title );
        
        m_selectboxVoteItem = (VillizineSelectBox) findViewById( R.id.selectbox_vote_item );
        
        m_UserDetail = (Button) findViewById( R.id.btn_UserDetail );
        
        initLayout();

        setData();
    }
    
    /**
     * Chooses the icons from the item's group id: a negative id uses the check and uncheck icons,
     * and an id of zero or more uses the enable and disable icons. The box's starting state comes
     * from the item's check flag.
     */
    private void initLayout ()
    {
        if( m_context == null || m_voteItemInfo == null ) return;
        
        if( null == m_selectboxVoteItem ) return;
        
        // 체크된 상태 UI 아이콘
        Drawable drawableChecked = null;
        
        // 기본 초기 상태 UI 아이콘
        Drawable drawableUnChecked = null;
        
        int nGroupId = m_voteItemInfo.getGroupId();
    	
    	if( nGroupId < 0 )
    	{
            drawableChecked = m_context.getResources().getDrawable( R.drawable.icon_vote_check_red_80x80 );
            
            drawableUnChecked = m_context.getResources().getDrawable( R.drawable.icon_vote_uncheck_80x80 );
    	}
    	else
    	{
            drawableChecked = m_context.getResources().getDrawable( R.drawable.icon_vote_enable_red_80x80 );
            
            drawableUnChecked = m_context.getResources().getDrawable( R.drawable.icon_vote_disable_red_80x80 );
    	}

    	// The caller's listener is notified with the select box as the clicked view; without a
    	// listener the box has no click handler.
    	if( null != m_onClickListener )
    	{
    		m_selectboxVoteItem.setOnClickListener( m_onClickListener );
    	}
        
        // 선택 버튼 widget property 설정
        m_selectboxVoteItem.setDrawableChecked( drawableChecked );
        m_selectboxVoteItem.setDrawableUnChecked( drawableUnChecked );
        
        m_selectboxVoteItem.setCheck( m_voteItemInfo.getCheck() );
    }
    
    /**
     * Returns early when the id or title is null or empty. In that case the number and title stay
     * blank, the details button keeps its layout defaults, and the group id is not passed to the
     * select box.
     */
    private void setData()
    {
        if( m_context == null || m_voteItemInfo == null ) return;
        
        if( null == m_selectboxVoteItem ) return;

    	String strVoteItemId = m_voteItemInfo.getVoteItemId();
    	String strVoteItemTitle = m_voteItemInfo.getVoteItemTitle();
        
    	if( null == strVoteItemId || strVoteItemId.contentEquals( "" ) ) return;
    	if( null == strVoteItemTitle || strVoteItemTitle.contentEquals( "" ) ) return;

    	// Ids are zero-based and shown one-based, so "0" displays as "1". A non-numeric id makes
    	// parseInt throw NumberFormatException.
    	int nVoteItemId = Integer.parseInt( strVoteItemId );
    	m_txtvVoteItemNumber.setText( Integer.toString( nVoteItemId + 1 ) );
    	
    	m_txtvVoteItemTitle.setText( strVoteItemTitle );
        
        String strVoteItemComment = m_voteItemInfo.getVoteItemComment();
        boolean bExistComment = false;
        
        if( null != strVoteItemComment && !strVoteItemComment.contentEquals( "" ) )
        {
        	bExistComment = true;
        }
        
        String strVoteItemImageUrl = m_voteItemInfo.getVoteItemImageUrl();
        boolean bExistImageUrl = false;
        
        if( null != strVoteItemImageUrl && !strVoteItemImageUrl.contentEquals( "" ) )
        {
        	bExistImageUrl = true;
        }
        
        // The details button gets a click handler only when a comment or an image URL exists.
        // Otherwise it stays visible with a grey background and does nothing on click.
        if( true == bExistComment || true == bExistImageUrl )
        {
        	m_UserDetail.setVisibility( View.VISIBLE );
        	
        	m_UserDetail.setOnClickListener( new OnClickListener()
        	{
	            @Override
				public void onClick(View v)
	            {
	            	// 팝업 다이얼로그 띄운다.
	            	Intent voteItemDetail = new Intent( m_context, VillizineVoteTempDetailTypeSelectPopupDialogActivity.class );

	            	// The item goes in as a Parcelable under the key "VOTEITEM_INFO", which the
	            	// receiving activity must read with the same key.
	            	voteItemDetail.putExtra( "VOTEITEM_INFO", m_voteItemInfo );

	            	m_context.startActivity( voteItemDetail );
				}
        	} );
        }
        else
        {
        	m_UserDetail.setVisibility( View.VISIBLE );
        	m_UserDetail.setBackgroundResource( R.drawable.villizine_bg_grey );
        }
        
        int nGroupId = m_voteItemInfo.getGroupId();
        // Passed on only after the id and title checks above have passed.
        m_selectboxVoteItem.setGroupId( nGroupId );
    }

    public VillizineVoteTempDetailTypeSelectItemInfo getVoteItemInfo()
    {
    	return m_voteItemInfo;
    }

    public int getGroupId()
    {
    	// -1 matches the item's own default for having no group.
    	if( null == m_voteItemInfo ) return -1;
    	
    	return m_voteItemInfo.getGroupId();
    }
    
	public String getVoteItemId()
	{
		return m_voteItemInfo.getVoteItemId();
	}

	public String getVoteItemTitle()
	{
		return m_voteItemInfo.getVoteItemTitle();
	}
	

    public VillizineSelectBox getSelectBox()
    {
    	return m_selectboxVoteItem;
    }

    public boolean getSelectBoxCheckValue()
    {
    	// Reports false when the select box was never inflated.
    	if( null == m_selectboxVoteItem ) return false; 
    	
    	return m_selectboxVoteItem.getCheck();
    }
    
    /**
     * Updates the box and the item together so the item reflects what the user sees. If the box is
     * missing, neither is changed.
     */
    public void setSelectBoxCheckValue( boolean bCheck_ )
    {
    	if( null == m_selectboxVoteItem ) return;
    	
    	m_selectboxVoteItem.setCheck( bCheck_ );
    	m_voteItemInfo.setCheck( bCheck_ );
    }
    
    /**
     * Changes only whether the box can be used; the item's check flag is left alone.
     */
    public void setSelectBoxEnable( boolean bEnable_ )
    {
    	if( null == m_selectboxVoteItem ) return;

    	m_selectboxVoteItem.setEnabled( bEnable_ );
    }
    
}
