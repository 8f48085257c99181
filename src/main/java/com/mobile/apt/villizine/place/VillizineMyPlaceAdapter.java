/*
 * Binds each place row to a card view, reading directly from the list the activity passes in, so
 * the activity's appends show after notifyDataSetChanged. getView reuses cards through a
 * ViewHolder stored in the view tag. It loads the thumbnail through Universal Image Loader and
 * sends clicks on the edit text and the state button back to the VillizineMyPlace activity with
 * the row's place id.
 */
package com.mobile.apt.villizine.place;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineCustomImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class VillizineMyPlaceAdapter extends ArrayAdapter<VillizinePlaceRowItem>	{
	private DisplayImageOptions m_DisplayOptions;
	private ImageLoaderConfiguration m_ImageLoaderConfiguration;
	private Context 								m_context;
	private ArrayList<VillizinePlaceRowItem> 				m_arrRowitems;
	private LayoutInflater 							m_Inflater = null;
	private ImageLoader 							m_ImageLoader = null;
	private View.OnClickListener					m_onClickListener = null;
	private VillizineMyPlace villizineMyPlace;
	
	/**
	 * Caches a card's child views in its tag so that recycled cards skip findViewById.
	 */
	private static class ViewHolder	{
		LinearLayout ly_main;
		VillizineCustomImageView	imgvThumb;
		TextView txtPlaceName;
		TextView txtPlaceModify;
		Button	btnPlaceState;
	}
	
	public VillizineMyPlaceAdapter(Context context, int textViewResourceId, ArrayList<VillizinePlaceRowItem> objects, View.OnClickListener onClickListener, VillizineMyPlace mVillizineMyPlace)	{
		super(context, textViewResourceId, objects);
		
		this.m_context = context;
		this.m_Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.m_arrRowitems = objects;
		this.m_onClickListener = onClickListener;
		villizineMyPlace = mVillizineMyPlace;
		m_ImageLoader = ImageLoader.getInstance();
		// Display options come from the application object and are shared by all list thumbnails.
		m_DisplayOptions = ((GlobalApplication)m_context.getApplicationContext()).getDisplayImageOptionsForListView();
		
	} // end VillizineMyPlaceAdapter
	
	/**
	 * setItem and deleteItem change the shared list directly, so the caller must call
	 * notifyDataSetChanged for the list to redraw.
	 */
	public void setItem(int position, VillizinePlaceRowItem item)	{
		m_arrRowitems.set(position, item);
	}
	
	@Override
		public VillizinePlaceRowItem getItem(int position)	{
		return m_arrRowitems.get(position);
	} // end getItem
	
	@Override
		public int getCount()	{
		return m_arrRowitems.size();
	} // end getCount
	
	public void deleteItem(int nPosition)	{
		m_arrRowitems.remove(nPosition);
	} // end deleteItem
	
	@Override
		public View getView(int nPosition, View convertView, ViewGroup viewGroup)	{
		ViewHolder holder;
		final VillizinePlaceRowItem rowItem = m_arrRowitems.get(nPosition);
		
		if(rowItem == null)	{
			return null;
		} // end if
		
		int nResType = getItemViewType(nPosition);
		
		if(convertView == null)	{
			
			// The card is always inflated from villizine_myplace_card, whatever resource id was
			// given to the constructor.
			convertView = m_Inflater.inflate(R.layout.villizine_myplace_card, null);
			holder = new ViewHolder();
			holder.ly_main = (LinearLayout)convertView.findViewById(R.id.ly_main);;
			holder.imgvThumb = (VillizineCustomImageView)convertView.findViewById(R.id.imgv_place);
			// Rounding is applied only when a card is created, and recycled cards keep it.
			ImageDrawablerounding(holder.imgvThumb, null);
			holder.txtPlaceName = (TextView)convertView.findViewById(R.id.txtv_place_name);
			holder.txtPlaceModify = (TextView)convertView.findViewById(R.id.txt_place_modify);
			holder.btnPlaceState = (Button)convertView.findViewById(R.id.btn_place_state);
			convertView.setTag(holder);
			
		} else {		
			holder = (ViewHolder)convertView.getTag();		
		}
		
		if(holder.ly_main != null)	{
			// The background is set again on every bind, so a recycled card looks the same as a
			// new one.
			holder.ly_main.setBackgroundResource(R.drawable.villizine_white_box);
		}
		
		if(holder.imgvThumb != null)	{
			String strImage = rowItem.getMyPlaceImage();
			// A null or empty image hides the thumbnail. Otherwise the URL is built from the image
			// root and the row's path, then encoded before loading.
			if(strImage != null && !strImage.contentEquals(""))	{
				holder.imgvThumb.setVisibility(View.VISIBLE);
				GlobalApplication mGlobalApp = (GlobalApplication)(m_context.getApplicationContext());
				if(mGlobalApp != null)	{
					String imageurl = StringUtility.getFullImageURL(mGlobalApp.getIMG_ROOT(), strImage);
					FileUtility mFileUtility = new FileUtility();
					String encodedUrl = FileUtility.getEncodingPath(imageurl);
					m_ImageLoader.displayImage(encodedUrl, holder.imgvThumb, m_DisplayOptions, null);
				}
				
			} else	{
				holder.imgvThumb.setVisibility(View.GONE);
			}
		}
		
		if(holder.txtPlaceName != null)	{
			String strName = rowItem.getMyPlaceName();
			// A null or empty name leaves whatever text and visibility the recycled card already
			// had.
			if(strName != null && !strName.contentEquals(""))	{
				holder.txtPlaceName.setVisibility(View.VISIBLE);
				holder.txtPlaceName.setText(strName);
			} 
		}
		
		
		if(holder.txtPlaceModify != null)	{
			
			holder.txtPlaceModify.setVisibility(View.VISIBLE);
			// A new listener is set on each bind so that it captures the current rowItem. A
			// recycled card therefore edits the row it now shows.
			holder.txtPlaceModify.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					villizineMyPlace.onPlaceModifyClick(rowItem.getMyPlaceId());
					
				}
			});
		}
		
		if(holder.btnPlaceState != null) {
			String strState = rowItem.getMyPlaceState();
			// State "0" shows the pending label, "1" the ad request button, and any other value
			// hides the button. Visibility and the listener are reset on every bind so a reused
			// card reflects its current row. A null state throws here.
			if(strState.contentEquals("0")) { //승인 대기 중
				holder.btnPlaceState.setVisibility(View.VISIBLE);
				holder.btnPlaceState.setText("승인 대기 중");
				holder.btnPlaceState.setOnClickListener(null);
			} else if(strState.contentEquals("1")) { //광고 신청하기
				holder.btnPlaceState.setVisibility(View.VISIBLE);
				holder.btnPlaceState.setText("광고 신청하기");
				holder.btnPlaceState.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						villizineMyPlace.onButtonClick(rowItem.getMyPlaceId());
						
					}
				});
			} else holder.btnPlaceState.setVisibility(View.GONE);
		}
		return convertView;
		
	} //end getView

	private void ImageDrawablerounding(ImageView imgView, RelativeLayout relativeLayout) {
		// Outline clipping needs API 21, and this check excludes 21 itself; on older versions
		// nothing happens. When imgView is null, relativeLayout must not be null.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)	{
			
			if(imgView != null) {
				// The cast requires villizine_bg_rounding to be a shape drawable, or it throws a
				// ClassCastException.
				imgView.setBackground((GradientDrawable)m_context.getDrawable(R.drawable.villizine_bg_rounding));
				imgView.setClipToOutline(true);
			} else {
				relativeLayout.setBackground((GradientDrawable)m_context.getDrawable(R.drawable.villizine_bg_rounding));
				relativeLayout.setClipToOutline(true);
			}
		}
	}

}
