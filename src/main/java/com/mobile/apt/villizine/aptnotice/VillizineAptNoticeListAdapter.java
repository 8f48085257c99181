/*
 * Binds a list of apartment notice row items to card views in a list, with one card per item. The
 * constructor keeps the same list that ArrayAdapter receives, and getItem, getCount and setItem
 * work on that list directly. getView inflates the card layout only for views that are not being
 * reused, caches the child views in a ViewHolder stored as the view's tag, then copies each field
 * of the row item into the card. Parts of the card are shown or hidden depending on the data.
 * Thumbnails load through the shared ImageLoader with display options taken from the application
 * object, and the like area sends clicks to the caller's listener, tagged with the row position.
 */
package com.mobile.apt.villizine.aptnotice;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class VillizineAptNoticeListAdapter extends ArrayAdapter< VillizineAptNoticeListRowItem >
{
    private LayoutInflater m_Inflater = null;

    private Context m_context = null;

	private ImageLoader m_ImageLoader = null;

	private DisplayImageOptions m_DisplayOptions = null;
	
	private ArrayList< VillizineAptNoticeListRowItem > m_arrRowitems = null;
	
	private View.OnClickListener m_onClickListener = null;
	
	public VillizineAptNoticeListAdapter( Context context, int resourceId, ArrayList< VillizineAptNoticeListRowItem > items, View.OnClickListener onClickListener )
	{
		super( context, resourceId, items );

	    m_context  = context;
	    m_Inflater = ( LayoutInflater )context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

	    // This is the same list handed to super, so a change made through setItem is also seen by
	    // ArrayAdapter.
	    m_arrRowitems = items;

	    m_onClickListener = onClickListener;
	    
		m_ImageLoader = ImageLoader.getInstance();

		// Requires the application object to be a GlobalApplication, or the cast throws
		// ClassCastException; the display options it supplies are reused for every thumbnail.
		m_DisplayOptions = ( ( GlobalApplication )m_context.getApplicationContext() ).getDisplayImageOptions();		
	}
	
	/**
	 * Replaces the entry at nIndex in the shared list; nIndex must lie in 0..size-1, or ArrayList
	 * throws IndexOutOfBoundsException, and nothing here asks the list to redraw.
	 */
	public void setItem( int nIndex, VillizineAptNoticeListRowItem rowItem )
	{
		m_arrRowitems.set( nIndex, rowItem );
	}
	
	@Override
	public VillizineAptNoticeListRowItem getItem( int position )
	{
		return m_arrRowitems.get( position );
	}
	
	@Override
	public int getCount()
	{
		return m_arrRowitems.size();
	}

	@Override
	public View getView( int nPosition, View convertView, ViewGroup parent )
	{	    
		final VillizineAptNoticeListRowItem rowItem = getItem( nPosition );
		// A null entry in the list produces no view for that position.
		if ( rowItem == null )
			return null;

	    ViewHolder holder = null;

		// Inflation and the findViewById lookups run only for a new view; a recycled convertView
		// gets its holder back through getTag, which depends on the setTag call at the end of this
		// branch.
		if ( convertView == null )
		{
			convertView = m_Inflater.inflate( R.layout.villizine_aptnotice_listitem_card, null );

			holder = new ViewHolder();

			holder.txtvAptName = ( TextView )convertView.findViewById( R.id.txtv_aptname );
			
			holder.txtvDayOfWeek = ( TextView )convertView.findViewById( R.id.txtv_dayofweek );

			holder.txtvDate = ( TextView )convertView.findViewById( R.id.txtv_date );
			
			holder.imgvThumb = ( ImageView )convertView.findViewById( R.id.imgv_contents );

			holder.txtvSubject = ( TextView )convertView.findViewById( R.id.txtv_subject );
			
			holder.txtvContents = ( TextView )convertView.findViewById( R.id.txtv_contents );
			
			holder.lyFileInfo = ( LinearLayout )convertView.findViewById( R.id.ly_fileinfo );

			holder.txtvFileCount = ( TextView )convertView.findViewById( R.id.txtv_filecount );
			
			holder.lyLikeInfo = ( LinearLayout )convertView.findViewById( R.id.ly_likeinfo );
			
			holder.txtvLikeCount = ( TextView )convertView.findViewById( R.id.txtv_likecount );
			
			holder.imgvLike = ( ImageView )convertView.findViewById( R.id.imgv_like );

			holder.txtReplySlice = ( TextView )convertView.findViewById( R.id.txt_reply_slice );

			holder.lyReplyInfo = ( LinearLayout )convertView.findViewById( R.id.ly_replyinfo );
			
			holder.txtvReplyCount = ( TextView )convertView.findViewById( R.id.txtv_replycount );
			
			holder.txtvHitCount = ( TextView )convertView.findViewById( R.id.txtv_hitcount );
			
			convertView.setTag( holder );
		}
		else
		{
			holder = ( ViewHolder )convertView.getTag();
		}

		// Each holder field is checked for null because findViewById returns null when the card
		// layout has no view with that id.
		if ( holder.txtvAptName != null )
		{
			final String strAptName = rowItem.getAptName();
			
			if ( strAptName != null && strAptName.contentEquals( "" ) == false )
			{				
				// A name such as "A" is shown as "[ A ]"; a null or empty name leaves the view's
				// current text in place.
				holder.txtvAptName.setText( "[ " + strAptName + " ]" );
			}
		}
		
		final String strDate = rowItem.getDate();
		if ( strDate != null && strDate.contentEquals( "" ) == false )
		{
			if ( holder.txtvDate != null )
			{					
				// The raw date string is converted by DateUtility, and only a non-empty result
				// replaces the text.
				final String strEasy = DateUtility.getEasyYY_MM_DD_FromYYYYMMDDhhmmss( strDate );
				if ( strEasy != null && strEasy.contentEquals( "" ) == false )
				{
					holder.txtvDate.setText( strEasy );
				}
			}
		}

		if ( holder.imgvThumb != null )
		{
			final String strImageURL = rowItem.getImageURL();
		    
		    // The thumbnail is shown only when there is a URL; otherwise the image view is set to
		    // GONE so the card keeps no space for it.
		    if ( strImageURL != null && strImageURL.contentEquals( "" ) == false )
		    {
		    	holder.imgvThumb.setVisibility( View.VISIBLE );
				
				// The anonymous listener below can only capture effectively final locals, and
				// holder is reassigned above, so a final copy is needed.
				final ViewHolder finalHolder = holder;
				
				// Loading is asynchronous; when the bitmap arrives, onLoadingComplete plays the
				// fadein animation on the thumbnail.
				m_ImageLoader.displayImage( strImageURL,
						   					finalHolder.imgvThumb,
						   					m_DisplayOptions,
						   					new SimpleImageLoadingListener()
										    	 {
			   										@Override
		   											public void onLoadingComplete( String imageUri, View view, Bitmap loadedImage )
		   											{
			   											Animation anim = AnimationUtils.loadAnimation( m_context, R.anim.fadein );

			   											finalHolder.imgvThumb.setAnimation( anim );
		   								
			   											anim.start();
		   											}
									    		 }
								    	);					
			}
		    else
		    {
		    	holder.imgvThumb.setVisibility( View.GONE );
		    }
		}
		
		if ( holder.txtvSubject != null )
		{
			String strSubject = rowItem.getSubject();
			
			if ( strSubject != null && strSubject.contentEquals( "" ) == false )
			{
				holder.txtvSubject.setText( strSubject );
			}				
		}
		
		if ( holder.lyFileInfo != null )
		{
			if ( holder.txtvFileCount != null )
			{
				final String strFileCount = rowItem.getFileCount();
			    
			    if ( strFileCount != null && strFileCount.contentEquals( "" ) == false )
			    {
			    	// The count string decides the file block: "0" hides it, any other non-empty
			    	// value such as "3" shows it with that text, and a null or empty value leaves
			    	// its visibility as it was.
			    	if ( strFileCount.contentEquals( "0" ) )
			    	{
			    		holder.lyFileInfo.setVisibility( View.GONE );
			    	}
			    	else
			    	{
			    		holder.lyFileInfo.setVisibility( View.VISIBLE );
			    		
			    		holder.txtvFileCount.setText( strFileCount );
			    	}
			    }
			}
		}
		
		if ( holder.lyLikeInfo != null )
		{
			holder.lyLikeInfo.setOnClickListener( m_onClickListener );
			// The position is stored under the R.string.index key so the shared listener can tell
			// which row's like area was tapped; it is set again on every bind because views are
			// reused across positions.
			holder.lyLikeInfo.setTag( R.string.index, nPosition );
		}			
		
		if ( holder.txtvLikeCount != null )
		{
			String strLikeCount = rowItem.getLikeCount();
			
			if ( strLikeCount != null && strLikeCount.contentEquals( "" ) == false )
			{
				holder.txtvLikeCount.setText( strLikeCount );
			}				
		}

		if ( holder.imgvLike != null )
		{
			boolean bOn = rowItem.isLikeOn();
		}
		
		if ( holder.txtvReplyCount != null )
		{
			boolean isUseReply = rowItem.getUseReply();
			// With replies on, the reply block and its separator are shown and the count is
			// written as given; with replies off, both are hidden.
			if ( isUseReply )
			{
				String strReplyCount = rowItem.getReplyCount();
				holder.lyReplyInfo.setVisibility( View.VISIBLE );
				holder.txtReplySlice.setVisibility( View.VISIBLE );
				holder.txtvReplyCount.setText( strReplyCount );
			}
			else
			{
				holder.lyReplyInfo.setVisibility( View.GONE );
				holder.txtReplySlice.setVisibility( View.GONE );
			}
		}
		
		if ( holder.txtvHitCount != null )
		{
			String strHitCount = rowItem.getHitCount();
			
			if ( strHitCount != null && strHitCount.contentEquals( "" ) == false )
			{
				holder.txtvHitCount.setText( strHitCount );
			}				
		}
		
		return convertView;
	}
	
	/**
	 * Caches the card's child views so a rebind does not repeat findViewById; any field can be
	 * null when the layout lacks that id.
	 */
	static private class ViewHolder
	{
		TextView txtvAptName;
		TextView txtvDate;
		TextView txtvDayOfWeek;
		
	    TextView txtvSubject;
	    
		ImageView imgvThumb;
		
	    TextView  txtvContents;
	    
		LinearLayout lyFileInfo;
		TextView txtvFileCount;

		LinearLayout lyLikeInfo;
		TextView txtvLikeCount;
		ImageView imgvLike;
		
		TextView txtReplySlice;
		LinearLayout lyReplyInfo;
		TextView txtvReplyCount;
		
		TextView txtvHitCount;
	}
}
