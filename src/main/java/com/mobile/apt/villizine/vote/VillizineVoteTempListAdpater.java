/*
 * Supplies list rows for vote summaries by binding each VillizineVoteTempListRowItem into an
 * inflated card layout. The adapter keeps the same list it passes to ArrayAdapter, and its
 * getItem, getCount and setItem methods work directly on that list. getView reuses recycled rows
 * through a ViewHolder stored in the view's tag. It maps the status codes "0" to "3" to an image,
 * a label, an icon and the percentage display, and formats the start and end dates as a range.
 */
package com.mobile.apt.villizine.vote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VillizineVoteTempListAdpater extends ArrayAdapter<VillizineVoteTempListRowItem>  {

	private Context m_context;
	private LayoutInflater m_Inflater;
	private ArrayList<VillizineVoteTempListRowItem> m_arrRowitems;
	
	private ImageLoader m_ImageLoader;
	private DisplayImageOptions m_DisplayOptions;
	
	/**
	 * The application context must be a GlobalApplication; otherwise the cast that fetches the
	 * display options throws ClassCastException.
	 */
	public VillizineVoteTempListAdpater(Context context, int resourceId, ArrayList<VillizineVoteTempListRowItem> items) {
		super(context, resourceId, items);
		m_context = context;
		m_Inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// This is the same list object handed to super, so changes made through setItem are seen
		// by the base adapter as well.
		m_arrRowitems = items;
		
		m_ImageLoader = ImageLoader.getInstance();
	    m_DisplayOptions = ((GlobalApplication)m_context.getApplicationContext()).getDisplayImageOptionsForListView();

	}

	/**
	 * This only replaces the entry in the list; the list view does not redraw until
	 * notifyDataSetChanged is called.
	 */
	public void setItem(int position,VillizineVoteTempListRowItem item)
	{
		m_arrRowitems.set(position, item);
	}
	
	public VillizineVoteTempListRowItem getItem(int position)
	{
		return m_arrRowitems.get(position);
	}
	
	public int getCount()
	{
		return m_arrRowitems.size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// holder pattern
		VillizineVoteTempListRowItem rowItem = m_arrRowitems.get(position);
		ViewHolder holder = null;
		
		// A null row item or a null context makes getView return null instead of a view.
		if(rowItem == null) return null;
		if(m_context == null) return null;
		
		if (convertView == null) 
		{
			// The layout is inflated with no parent, so the root element's layout parameters are
			// not applied.
			convertView = m_Inflater.inflate(R.layout.villizine_vote_temp_listitem_card, null);
			holder = new ViewHolder();
			
			holder.imgvVoteStatus = (ImageView) convertView.findViewById(R.id.imgv_vote_status);
			holder.txtvVoteStatus = (TextView) convertView.findViewById(R.id.txtv_vote_status);
			holder.img_isselled = (ImageView) convertView.findViewById(R.id.img_isselled);
			holder.txtvSubject = (TextView) convertView.findViewById(R.id.txtv_subject);
			holder.txtvVoteItemsPreview = (TextView) convertView.findViewById(R.id.txtv_vote_items_preview);
			holder.txtvVoteDate = (TextView) convertView.findViewById(R.id.txtv_votedate);
			holder.txtvVotePercent = (TextView) convertView.findViewById(R.id.txtv_vote_percent);
			
			// Storing the holder in the tag lets recycled views skip the findViewById lookups.
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		{
			// The codes map as follows: 0 ready, 1 ongoing, 2 closed, 3 final result. Only 1 and 2
			// can show a percentage, green for ongoing and red for closed, and only when the row
			// item asks for it. Any other code leaves whatever images and text the recycled view
			// already had.
			if (holder.imgvVoteStatus != null && holder.txtvVoteStatus != null){
				String strVoteStatus = rowItem.getVoteStatus();
				if(strVoteStatus != null && !strVoteStatus.contentEquals("")){
					if(strVoteStatus.contentEquals("0")){
						holder.imgvVoteStatus.setImageResource(R.drawable.img_vote_status_ready);
						holder.txtvVoteStatus.setText(R.string.vote_ready);
						holder.img_isselled.setImageResource(R.drawable.icon_market_isselled);
						setVotePercent(holder.txtvVotePercent, 0, 0, false);
					}else if(strVoteStatus.contentEquals("1")){
						holder.imgvVoteStatus.setImageResource(R.drawable.img_vote_status_ongoing);
						holder.txtvVoteStatus.setText(R.string.vote_ongoing);
						holder.img_isselled.setImageResource(R.drawable.icon_market_isselling);
						setVotePercent(holder.txtvVotePercent, rowItem.getVotePercent(), m_context.getResources().getColor(R.color.villizine_new_green),rowItem.getShowVotePercent());
					}else if(strVoteStatus.contentEquals("2")){
						holder.imgvVoteStatus.setImageResource(R.drawable.img_vote_status_closed);
						holder.txtvVoteStatus.setText(R.string.vote_closed);
						holder.img_isselled.setImageResource(R.drawable.icon_vote_closed);
						setVotePercent(holder.txtvVotePercent, rowItem.getVotePercent(), m_context.getResources().getColor(R.color.villizine_text_votered),rowItem.getShowVotePercent());
					}else if(strVoteStatus.contentEquals("3")){
						holder.imgvVoteStatus.setImageResource(R.drawable.img_vote_status_final_result);
						holder.txtvVoteStatus.setText(R.string.vote_final_result);
						holder.img_isselled.setImageResource(R.drawable.icon_vote_final_result);
						setVotePercent(holder.txtvVotePercent, 0, 0, false);
					}
				}
			}
			if (holder.txtvSubject != null){
				String strSubject = rowItem.getSubject();
				// An empty subject clears the recycled view's previous text.
				holder.txtvSubject.setText("");
				if(strSubject != null && !strSubject.contentEquals("")){
					holder.txtvSubject.setText(strSubject);
				}
			}
			
			if (holder.txtvVoteItemsPreview != null){
				
			}
			
			if (holder.txtvVoteDate != null){
				String strVoteStartDate = rowItem.getVoteStartDate();
				String strVoteEndDate = rowItem.getVoteEndDate();
				holder.txtvVoteDate.setText("");
				if(strVoteStartDate != null && !strVoteStartDate.contentEquals("") && strVoteEndDate != null && !strVoteEndDate.contentEquals("")){
					//00:00:00이 붙어있지 않다면 붙여준다. 파싱을 쉽게해서 들어온 의도
					if(strVoteStartDate.length() == 8){
						strVoteStartDate=strVoteStartDate+"000000";
					}
					if(strVoteEndDate.length() == 8){
						strVoteEndDate=strVoteEndDate+"000000";
					}
					// Both dates are read as yyyyMMddHHmmss and shown as "yyyy.MM.dd HH:mm". A
					// value that is neither 8 nor 14 characters is passed to the formatter
					// unchanged.
					String strFormattedVoteStartDate = DateUtility.formattedDate(strVoteStartDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
					String strFormattedVoteEndDate = DateUtility.formattedDate(strVoteEndDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm"); 
					// The range is set only when both dates format; the text was cleared above.
					if(strFormattedVoteStartDate!= null && !strFormattedVoteStartDate.contentEquals("")){
						if(strFormattedVoteEndDate!= null && !strFormattedVoteEndDate.contentEquals("")){
							holder.txtvVoteDate.setText(strFormattedVoteStartDate+"~"+strFormattedVoteEndDate);
						}
					}
				}
			}	
		}
		
		return convertView;
	}

	/**
	 * Caches the child views of one card so that each rebind avoids looking them up again.
	 */
	private static class ViewHolder 
	{
		ImageView imgvVoteStatus;
		TextView txtvVoteStatus;
		ImageView img_isselled;
		TextView txtvSubject;
		TextView txtvVoteItemsPreview;
		TextView txtvVoteDate;
		TextView txtvVotePercent;
	}

	//Percent 및 색 설정.
	private void setVotePercent(TextView txtvVotePercent,float fVotePercent,int nColor,boolean isShowVotePercent){
		// Float.toString gives text such as "42.0%". Hidden views use INVISIBLE, so the text view
		// keeps its space in the row layout.
		if(txtvVotePercent == null) return;
		if(isShowVotePercent == true){ 
			txtvVotePercent.setVisibility(View.VISIBLE);
			txtvVotePercent.setText(Float.toString(fVotePercent)+"%");
			txtvVotePercent.setTextColor(nColor);
		}else{
			txtvVotePercent.setVisibility(View.INVISIBLE);
		}
	}
	
}
