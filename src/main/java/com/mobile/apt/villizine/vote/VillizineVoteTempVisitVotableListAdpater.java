/*
 * Binds each votable-vote row to a card that shows its subject, target group, a preview of its
 * items and its voting period. It reads the same list object the activity fills, so the activity's
 * clear and add calls followed by notifyDataSetChanged are what change the display. Cards are
 * recycled, with a ViewHolder stored as each card's tag so the four text views are looked up only
 * once per inflated card.
 */
package com.mobile.apt.villizine.vote;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.VillizineVoteUtility;

import java.util.ArrayList;

public class VillizineVoteTempVisitVotableListAdpater extends ArrayAdapter<VillizineVoteTempListRowItem>
{
	private Context m_context;
	private LayoutInflater m_Inflater = null;
	/**
	 * Same list object as the activity's m_arrRowitem; getItem and getCount read it directly.
	 */
	private ArrayList<VillizineVoteTempListRowItem> m_arrRowitems = null;
	
	public VillizineVoteTempVisitVotableListAdpater(Context context, int vgResourceId, ArrayList<VillizineVoteTempListRowItem> arrRowItem)
	{
		super(context, vgResourceId, arrRowItem);
		
		m_context = context;
		m_Inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_arrRowitems = arrRowItem;
	}
	
	/**
	 * Replaces a row in place without notifying, so a caller must call notifyDataSetChanged to see
	 * the change.
	 */
	public void setItem(int nIndex, VillizineVoteTempListRowItem item)
	{
		m_arrRowitems.set(nIndex, item);
	}

	public VillizineVoteTempListRowItem getItem(int i)
	{
		return m_arrRowitems.get(i);	
	}
	
	public int getCount()
	{
		return m_arrRowitems.size();
	}
	
	private static class ViewHolder
	{
		TextView txtvSubject;
		TextView txtvVoteTargetPerson;
		TextView txtvVoteItemsPreview;
		TextView txtvVoteDate;
	}
	
	/**
	 * Inflates a card and fills its holder only when no recycled view is given; otherwise the
	 * holder comes back from the tag set at first inflation.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		VillizineVoteTempListRowItem rowItem = m_arrRowitems.get(position);
		if ( rowItem == null ) return null;
		
		if ( convertView == null )  //  현재 view가 없을때 (초기화시켜줘야할때)
		{
			convertView = m_Inflater.inflate(R.layout.villizine_vote_temp_visit_votable_listitem_card, null);

			holder = new ViewHolder();
			holder.txtvSubject			= (TextView) convertView.findViewById(R.id.txtv_votesubject);
			holder.txtvVoteTargetPerson	= (TextView) convertView.findViewById(R.id.txtv_votetarget_person);
			holder.txtvVoteItemsPreview	= (TextView) convertView.findViewById(R.id.txtv_vote_items_preview);
			holder.txtvVoteDate			= (TextView) convertView.findViewById(R.id.txtv_votedate);
	
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();
		
		// Each field is cleared first, so an empty value does not leave the recycled view's old
		// text.
		if(holder.txtvSubject != null)
		{
			String strSubject = rowItem.getSubject(); 
			holder.txtvSubject.setText("");
			if(strSubject != null && strSubject.contentEquals("") == false)
				holder.txtvSubject.setText(strSubject);
		}
		
		if(holder.txtvVoteTargetPerson != null)
		{
			String strVoteTargetPerson = rowItem.getVoteTargetPerson();
			holder.txtvVoteTargetPerson.setText("");
			if(strVoteTargetPerson != null && strVoteTargetPerson.contentEquals("") == false)
			{
				// The card shows the utility's display text for the raw target value, not the raw
				// value itself.
				strVoteTargetPerson = VillizineVoteUtility.getTargetPersonDisplayText(strVoteTargetPerson);
				holder.txtvVoteTargetPerson.setText(strVoteTargetPerson);
			}
		}
		
		if(holder.txtvVoteItemsPreview != null)
		{
			String strVoteItemsPreview = rowItem.getVoteItemsScript();
			holder.txtvVoteItemsPreview.setText("");
			if(strVoteItemsPreview != null && strVoteItemsPreview.contentEquals("") == false)
			{
				// The preview spans are coloured with the target-person field's current text
				// colour and white, so the preview follows that field's styling.
				SpannableStringBuilder spannedStringPreviewText = VillizineVoteUtility.getPreviewSpannableText(m_context, 
						strVoteItemsPreview, holder.txtvVoteTargetPerson.getCurrentTextColor(), 
						m_context.getResources().getColor(R.color.villizine_white));
				holder.txtvVoteItemsPreview.setText(spannedStringPreviewText);
			}
		}
		
		if(holder.txtvVoteDate != null)
		{
			String strVoteStartDate = rowItem.getVoteStartDate();
			String strVoteEndDate = rowItem.getVoteEndDate();
			holder.txtvVoteDate.setText("");
			
			// Both dates must be present; a card with either one missing shows no period at all.
			if( strVoteStartDate != null && strVoteStartDate.contentEquals("") == false
					&& strVoteEndDate != null && strVoteEndDate.contentEquals("") == false )
			{
				// An eight-character day value gains six zeros so it matches yyyyMMddHHmmss, and
				// its time then shows as 00:00.
				if( strVoteStartDate.length() == 8 )
					strVoteStartDate += "000000";
				
				if( strVoteEndDate.length() == 8 )
					strVoteEndDate += "000000";
				
				strVoteStartDate = DateUtility.formattedDate(strVoteStartDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
				strVoteEndDate = DateUtility.formattedDate(strVoteEndDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
				
				// Checked again because the period is shown only when both conversions give
				// non-empty text; the range is joined as start~end.
				if( strVoteStartDate != null && strVoteStartDate.contentEquals("") == false 
						&& strVoteEndDate != null && strVoteEndDate.contentEquals("") == false )
				{
					holder.txtvVoteDate.setText(strVoteStartDate + "~" + strVoteEndDate);
				}
			}
		}

		return convertView;
	}
}
