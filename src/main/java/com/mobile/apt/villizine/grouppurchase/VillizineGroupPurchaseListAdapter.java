/*
 * Binds group-purchase row items to card views for the list screen. It holds the same ArrayList
 * the activity fills, so getItem and getCount read live data and setItem writes a returned item
 * back into it. getView reuses recycled views through a ViewHolder stored as the view tag, fills
 * each field only when its value is not empty, formats dates through DateUtility and loads the
 * thumbnail with Universal Image Loader, fading it in when loading completes.
 */
package com.mobile.apt.villizine.grouppurchase;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class VillizineGroupPurchaseListAdapter extends ArrayAdapter<VillizineGroupPurchaseListRowItem> {
	private Context m_context;
	private LayoutInflater m_Inflater;
	private ArrayList<VillizineGroupPurchaseListRowItem> m_arrRowitems;
	private ImageLoader m_ImageLoader;
	private DisplayImageOptions m_DisplayOptions;
	
	public VillizineGroupPurchaseListAdapter(Context ctx, int xmlLayoutId, ArrayList<VillizineGroupPurchaseListRowItem> arrRowitems) {
		super(ctx, xmlLayoutId, arrRowitems);
		m_context = ctx;
		m_Inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 초기 객체 얻어
		// Stored as a reference to the activity's list, not a copy, so rows the activity adds are
		// visible here.
		m_arrRowitems = arrRowitems;
		m_ImageLoader = ImageLoader.getInstance();
		// The cast needs the application object to be a GlobalApplication, which supplies the
		// shared image display options.
		m_DisplayOptions = ((GlobalApplication)m_context.getApplicationContext()).getDisplayImageOptions();
	}
	
	/**
	 * Replaces the element at that index of the shared list; an index outside 0..size-1 throws.
	 */
	public void setItem(int postion, VillizineGroupPurchaseListRowItem item)
	{
		m_arrRowitems.set(postion, item);
	}

    public VillizineGroupPurchaseListRowItem getItem(int position) 
    {
        return m_arrRowitems.get(position);
    }
    
    public int getCount() 
    {
        return m_arrRowitems.size();
    }    
    /**
     * Caches the child views of one card so recycled views skip the findViewById lookups.
     */
    private static class ViewHolder
    {
    	TextView txtvAptName;
    	TextView txtvDayOfWeek;
    	TextView txtvDate;
    	TextView txtvDateStartEnd;
    	TextView txtvMaxQuantity;
    	
    	ImageView imgvThumb;
    	TextView txtvSubject;
    	TextView txtvContents;
    	TextView txtvReplyCount;
    }
	public View getView(int position, View convertView, ViewGroup parent) {


		VillizineGroupPurchaseListRowItem rowItem = m_arrRowitems.get(position);
			
		if(rowItem == null)
		{
			return null;
		}

		ViewHolder holder;
		// A new card is inflated only when there is no recycled view; otherwise the holder comes
		// back from the tag.
		if (convertView == null)
		{
			convertView = m_Inflater.inflate(R.layout.villizine_grouppurchase_listitem_card, null);
			holder = new ViewHolder();

			holder.txtvAptName = (TextView) convertView.findViewById(R.id.txtv_aptname);
			holder.txtvDayOfWeek = (TextView) convertView.findViewById(R.id.txtv_dayofweek);
			holder.txtvDate = (TextView) convertView.findViewById(R.id.txtv_date);
			holder.txtvDateStartEnd = (TextView) convertView.findViewById(R.id.txtv_date_startend);
			holder.txtvMaxQuantity = (TextView) convertView.findViewById(R.id.txtv_max_quantity);
			
			holder.imgvThumb = (ImageView) convertView.findViewById(R.id.imgv_contents);
			holder.txtvSubject = (TextView) convertView.findViewById(R.id.txtv_subject);
			holder.txtvContents = (TextView) convertView.findViewById(R.id.txtv_contents);
			holder.txtvReplyCount = (TextView) convertView.findViewById(R.id.txtv_replycount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Each view is checked for null, so a card layout without that view is still bound.
		if(holder.txtvAptName != null)
		{
			String strAptName = rowItem.getAptName();
			if(strAptName != null && !strAptName.contentEquals(""))
			{
				holder.txtvAptName.setText(strAptName);
			}
		}
		
		// The one registration date string gives both the weekday text and the month-day text.
		String strDate = rowItem.getDate(); // 등록 날짜
		if(strDate != null && !strDate.contentEquals(""))
		{
			if(holder.txtvDayOfWeek != null)
			{
				String strDayofweek = DateUtility.getDayofweek_FromYYYYMMDDhhmmss(strDate);
				if(strDayofweek != null && !strDayofweek.contentEquals(""))
				{
					holder.txtvDayOfWeek.setText(strDayofweek);
				}
			}
				
			if(holder.txtvDate != null)
			{
				String strMMDD = DateUtility.getEasyMMDD_FromYYYYMMDDhhmmss(strDate);
				if(strMMDD != null && !strMMDD.contentEquals(""))
				{
					holder.txtvDate.setText(strMMDD);
				}
			}
		}
		
		if(holder.txtvDateStartEnd != null)
		{
			String strStartDate = rowItem.getStartDate(); // 구매가 시작되는 날짜
			String strEndDate = rowItem.getEndDate(); // 구매가 끝나는 날짜
			if(strStartDate != null && !strStartDate.contentEquals(""))
			{
				if(strEndDate != null && !strEndDate.contentEquals(""))
				{
					// 데이터 포맷이 깨졌을 경우 보정작업 시작
					if(strStartDate.length() == 8)
						strStartDate += "000000";
					
					if(strEndDate.length() == 8)
						strEndDate += "235959";
					// 데이터 포맷이 깨졌을 경우 보정작업 끝

					String formattedStartDate = DateUtility.formattedDate(strStartDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
					String formattedEndDate = DateUtility.formattedDate(strEndDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
					
					if(formattedStartDate != null && !formattedStartDate.contentEquals(""))
					{
						if(formattedEndDate != null && !formattedEndDate.contentEquals(""))
						{
							// The period is shown as start~end only when both dates format to
							// non-empty text.
							holder.txtvDateStartEnd.setText(formattedStartDate + "~" + formattedEndDate);
						}
					}
				}
			}
		}
		if(holder.txtvMaxQuantity != null)
		{
			String strCount = rowItem.getMaxQuantity();
			
			// An empty or missing quantity is shown as "no limit" text; a value such as 5 becomes
			// "총 5개", a total of 5 items.
			if(strCount == null
			|| strCount.contentEquals(""))
			{
				strCount = "제한 없음";
			}else{
				strCount = "총 " + strCount + "개";
			}
				
			holder.txtvMaxQuantity.setText(strCount);
			
		}
		
		if(holder.imgvThumb != null)
		{
			String strImgContents = rowItem.getImageURL(); // 이미지 URL
			if(strImgContents != null && !strImgContents.contentEquals(""))
			{
				holder.imgvThumb.setVisibility(View.VISIBLE);
				// The image loads asynchronously; when it completes, the fade-in animation from
				// R.anim.fadein runs on the holder's thumbnail.
				m_ImageLoader.displayImage(strImgContents, holder.imgvThumb, m_DisplayOptions, new SimpleImageLoadingListener()
						{
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								Animation anim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
								holder.imgvThumb.setAnimation(anim);
								anim.start();
							}
						});
			}else{
				// Without an image URL the thumbnail is set to GONE so it takes no space in the
				// card.
				holder.imgvThumb.setVisibility(View.GONE);
			}
		}
		if(holder.txtvSubject != null)
		{
			String strSubject = rowItem.getSubject(); // 제목
			if(strSubject != null && !strSubject.contentEquals(""))
			{
				holder.txtvSubject.setText(strSubject);
			}
		}
		if(holder.txtvContents != null)
		{
			String strContents = rowItem.getContents(); // 사용자 본문 내용
			if(strContents != null && !strContents.contentEquals(""))
			{
				holder.txtvContents.setText(strContents);
			}
		}
		if(holder.txtvReplyCount != null)
		{
			String strReplyCount = rowItem.getReplyCount(); // 댓글 수
			if(strReplyCount != null && !strReplyCount.contentEquals(""))
			{
				holder.txtvReplyCount.setText(strReplyCount);
			}
		}
		return convertView;
    }
}
