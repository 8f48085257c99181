/*
 * Binds a list of place rows to row views inflated from villizine_place_item, reusing each view
 * through a ViewHolder kept as the view's tag. The adapter keeps a reference to the caller's list,
 * and setItem, deleteItem, getItem and getCount all work directly on that same list. For each row,
 * getView reads string fields to fill the like count and like icon, the coupon badge, the name,
 * text, hashtag and a formatted distance. Thumbnails are handed to the shared Universal Image
 * Loader, using display options and an image root taken from the GlobalApplication object.
 */
package com.mobile.apt.villizine.place;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class VillizinePlaceListAdapter extends ArrayAdapter<VillizinePlaceRowItem>
{
	/**
	 * This is the same list given to the ArrayAdapter constructor, so any change made through this
	 * field is also the caller's list changing.
	 */
	private ArrayList<VillizinePlaceRowItem>		m_arrRowitems 	= null;
 	private LayoutInflater  						m_Inflater		= null;
 	private ImageLoaderConfiguration				m_ImageLoaderConfiguration;
 	private ImageLoader								m_ImageLoader;
 	private DisplayImageOptions						m_DisplayOptions;
 	private Context m_context;
 	
 	private View.OnClickListener m_onClickListener = null;
	
	
    public VillizinePlaceListAdapter(Context context, int resourceId, ArrayList<VillizinePlaceRowItem> items, View.OnClickListener onClickListener) {
        super(context, resourceId, items);
    
        this.m_context 		= context;
        this.m_Inflater     = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.m_arrRowitems 	= items;
        
        this.m_onClickListener = onClickListener;
        
        m_ImageLoader 	= ImageLoader.getInstance();
		// The cast needs the app's Application object to be a GlobalApplication; any other type
		// throws ClassCastException here, at construction time.
		m_DisplayOptions = ((GlobalApplication)m_context.getApplicationContext()).getDisplayImageOptionsForListView();
    }
    
    /**
     * Replaces the row in place, so the size stays the same; an index outside 0 to size-1 throws
     * IndexOutOfBoundsException.
     */
    public void setItem(int position, VillizinePlaceRowItem rowitem)
    {
    	m_arrRowitems.set(position, rowitem);
    }

    @Override
    public VillizinePlaceRowItem getItem(int position)
    {
        return m_arrRowitems.get(position);
    }
    
    @Override
    public int getCount()
    {
        return m_arrRowitems.size();
    }
    
  
    /**
     * Removes by index, so every later row moves down one position; an out-of-range index throws
     * IndexOutOfBoundsException.
     */
    public void deleteItem(int nPosition)
    {
    	m_arrRowitems.remove(nPosition);
    }
    
	
    @Override
    public View getView(int nPosition, View convertView, ViewGroup parent) 
    {
    	
    	
    	ViewHolder holder = null;
    	
    	// The row is read before the null check; for a null row no view is bound and getView
    	// returns null.
    	VillizinePlaceRowItem rowItem = m_arrRowitems.get(nPosition);
    	
        if (rowItem != null)
        {
        	 getItemViewType(nPosition);
        	 
        	 // Inflation and all findViewById lookups run only for a new view; a recycled view
        	 // gets its holder back from the tag.
        	 if (convertView == null) 
        	 {
	        	    convertView = m_Inflater.inflate(R.layout.villizine_place_item, null);
	        	    holder = new ViewHolder();
	        	    
	        	    holder.ly_main = (LinearLayout)convertView.findViewById(R.id.ly_main);
	        	    
	        	    holder.imgvThumb = (ImageView)convertView.findViewById(R.id.imgv_contents);
	        	    // The rounding is applied only when the view is created, because the
	        	    // background and outline clip stay on the view when it is recycled.
	        	    ImageDrawablerounding(holder.imgvThumb, null);
	        	    
	        	    holder.txtPlaceCoupon 	= (TextView)convertView.findViewById(R.id.txt_place_coupon);
	        	    holder.txtPlaceName 	= (TextView)convertView.findViewById(R.id.txt_place_name);
	        	    holder.txtPlaceComment 	= (TextView)convertView.findViewById(R.id.txt_place_comment);
	        	    holder.txtPlaceDitance 	= (TextView)convertView.findViewById(R.id.txt_place_distance);
	        	    holder.txtPlaceHashTag 	= (TextView)convertView.findViewById(R.id.place_hashtag);
	        	    
	        	    holder.txtLikeCount = (TextView)convertView.findViewById(R.id.txtv_likecount);
	        	    
	        	    holder.imgvLikeOnoff = (ImageView)convertView.findViewById(R.id.imgv_like);
	        	    
	        	    convertView.setTag(holder);
	        	    
        	 }
        	 else
        	 {
        		 holder = (ViewHolder)convertView.getTag();
        	 }
        	 
        	 // The background is set on every bind, so a recycled view always shows the white box.
        	 if (holder.ly_main != null)
        	 {
        		 holder.ly_main.setBackgroundResource(R.drawable.villizine_white_box);
        	 }
        	 
        	 // An empty like count is shown as "0".
        	 if (!rowItem.getLikeCount().contentEquals(""))
     		{
        		 holder.txtLikeCount.setText(rowItem.getLikeCount());
     		}
     		else
     		{
     			holder.txtLikeCount.setText("0");
     		}
        	 
        	 // "1" sets the image source, while the other values set the background. The image
        	 // source is cleared first, so a recycled view does not keep an earlier filled image.
        	 holder.imgvLikeOnoff.setImageDrawable(null);
        	 if (rowItem.getLikeOnOff().contentEquals("1"))
        	 {
        		 holder.imgvLikeOnoff.setImageResource(R.drawable.ic_baseline_favorite_24);
        	 }
        	 else if(rowItem.getLikeOnOff().contentEquals("0"))
        	 {
        		 holder.imgvLikeOnoff.setBackgroundResource(R.drawable.ic_baseline_favorite_border_24);
        	 }
        	 else
        	 {
        		 holder.imgvLikeOnoff.setBackgroundResource(R.drawable.ic_baseline_favorite_border_24);
        	 }
        	 
        	if (holder.imgvThumb != null)
         	{
         		holder.imgvThumb.setVisibility(View.VISIBLE);
         		
         		// The URL is the app's image root joined directly to the row's thumbnail path; no
         		// separator is added between them here.
         		String strUrl = ((GlobalApplication)m_context.getApplicationContext()).getIMG_ROOT() + rowItem.getThumbImageUrl();
				m_ImageLoader.displayImage(strUrl, holder.imgvThumb, m_DisplayOptions, null);
         	}
         	
        	if (holder.txtPlaceCoupon != null)
         	{
         		// Any coupon id other than "0" shows the badge, so "0" stands for no coupon.
         		if (!rowItem.getPlaceCouponId().contentEquals("0"))
         		{
         			holder.txtPlaceCoupon.setVisibility(View.VISIBLE);
         		}
         		else
         		{
         			holder.txtPlaceCoupon.setVisibility(View.GONE);
         		}
         		
         	}
        	
        	if (holder.txtPlaceHashTag != null)
         	{
         		String szHashTag = rowItem.getPlaceHashTag();
         		
         		holder.txtPlaceHashTag.setText(szHashTag);
         	}
         	
         	
         	
         	if (holder.txtPlaceName != null)
         	{
         		String szPlaceName = rowItem.getPlaceName();
         		if (szPlaceName != null && !szPlaceName.contentEquals(""))
         		{
         			holder.txtPlaceName.setVisibility(View.VISIBLE);
         			holder.txtPlaceName.setText(szPlaceName);
         		}
         		else
         		{
         			holder.txtPlaceName.setVisibility(View.VISIBLE);
         			holder.txtPlaceName.setText("");
         		}
         	}
         	
         	if (holder.txtPlaceComment != null)
         	{
         		String szPlaceContents = rowItem.getPlaceContents(); 
         		if (szPlaceContents != null && !szPlaceContents.contentEquals(""))
         		{
         			holder.txtPlaceComment.setVisibility(View.VISIBLE);
         			holder.txtPlaceComment.setText(szPlaceContents);
         		}
         		else
         		{
         			holder.txtPlaceComment.setVisibility(View.VISIBLE);
         			holder.txtPlaceComment.setText("");
         		}
         	}
         	
         	if (holder.txtPlaceDitance != null)
         	{
         		String szPlaceDistance = rowItem.getPlaceDistance();  
         		if (szPlaceDistance != null && !szPlaceDistance.contentEquals(""))
         		{
         			
         			// The value is read as kilometres; text that is not a number throws
         			// NumberFormatException.
         			double dDistance = Double.valueOf(szPlaceDistance);
         			
         			// over 1 km: show in km, otherwise in metres
         			if(dDistance > 1)
         			{
         				holder.txtPlaceDitance.setVisibility(View.VISIBLE);
         				
         				// "#.#" keeps at most one decimal and drops a trailing zero: 2.46 becomes
         				// "2.5" and 3.0 becomes "3".
         				DecimalFormat dformat = new DecimalFormat("#.#");
         				String szFormatNum = dformat.format(dDistance);
         				
         				// Sort type "0" picks the first text prefix; every other value picks the
         				// second.
         				if (rowItem.getSortType().contentEquals("0"))
         				{
         					holder.txtPlaceDitance.setText("우리 아파트에서 " +szFormatNum+"km");
         				}
         				else
         				{
         					holder.txtPlaceDitance.setText("내 위치에서 " +szFormatNum+"km");
         				}
         			}
         			else
         			{
         				holder.txtPlaceDitance.setVisibility(View.VISIBLE);
         				
         				// A distance of 1 km or less is turned into metres by truncation: 0.3456
         				// becomes 345, and exactly 1 becomes 1000 because the test above is
         				// strictly greater than 1.
         				int nDic = (int)(dDistance * 1000);
         				holder.txtPlaceDitance.setText(nDic+"m");
         				
         				if (rowItem.getSortType().contentEquals("0"))
         				{
         					holder.txtPlaceDitance.setText("우리 아파트에서 " +nDic+"m");
         				}
         				else
         				{
         					holder.txtPlaceDitance.setText("내 위치에서 " +nDic+"m");
         				}
         				
         			}
         			
         		}
         		else
         		{
         			holder.txtPlaceDitance.setVisibility(View.VISIBLE);
         			holder.txtPlaceDitance.setText("");
         		}
         		
         	}
        	
        	
         		
        }
        else
        {
        	return null;
        }
            
        return convertView;
    }
    
    /**
     * Only runs above Lollipop: it sets the rounded shape as the background and clips the view to
     * its outline, so the content takes that shape. On older versions it does nothing. When imgv
     * is null, the same shape goes on Ly instead.
     */
    private void ImageDrawablerounding(ImageView imgv, RelativeLayout Ly)
    {
    	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) 
    	{
    		if (imgv != null)
    		{
    			GradientDrawable imagePicture = (GradientDrawable)m_context.getDrawable(R.drawable.villizine_bg_rounding);
    			// setBackground() 메소드를 이용하여 background xml 삽입
    			imgv.setBackground(imagePicture);

    			imgv.setClipToOutline(true);
    		}
    		else
    		{
    			GradientDrawable imagePicture = (GradientDrawable)m_context.getDrawable(R.drawable.villizine_bg_rounding);
    			// setBackground() 메소드를 이용하여 background xml 삽입
    			Ly.setBackground(imagePicture);

    			Ly.setClipToOutline(true);
    		}
    		
    	}
    	
    }
	
	/**
	 * Holds the child views found once for each inflated row, so rebinding a recycled row skips
	 * repeated findViewById calls.
	 */
	private static class ViewHolder
	{
		LinearLayout ly_main;
		
		ImageView imgvThumb;
		ImageView imgvProfileImageThumb;
		
		TextView txtPlaceCoupon;
		TextView txtPlaceName;
		TextView txtPlaceComment;
		TextView txtPlaceDitance;
		TextView txtPlaceHashTag;
		
		TextView txtLikeCount;
		
		ImageView imgvLikeOnoff;
    }
	
	
    
}
