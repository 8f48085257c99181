/*
 * Lists voter names as single-text cards, reading the given list directly and recycling views
 * through a ViewHolder kept in each card's tag.
 */
package com.mobile.apt.villizine.vote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.apt.villizine.R;

import java.util.ArrayList;

public class VillizineVoteTempVisitVoterListAdpater extends ArrayAdapter<String>
{
	private Context m_context;
	private LayoutInflater m_Inflater = null;
	/**
	 * Same list object the caller passed in, so changes to it show after notifyDataSetChanged.
	 */
	private ArrayList<String> m_arrRowitems = null;
	
	public VillizineVoteTempVisitVoterListAdpater(Context context, int vgResourceId, ArrayList<String> arrRowItem)
	{
		super(context, vgResourceId, arrRowItem);
		
		m_context = context;
		m_Inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_arrRowitems = arrRowItem;
	}
	
	/**
	 * Replaces a name in place without notifying the list view.
	 */
	public void setItem(int nIndex, String strVoter)
	{
		m_arrRowitems.set(nIndex, strVoter);
	}

	public String getItem(int i)
	{
		return m_arrRowitems.get(i);	
	}
	
	public int getCount()
	{
		return m_arrRowitems.size();
	}
	
	private static class ViewHolder
	{
		TextView txtvVoterName;
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		String strVoter = m_arrRowitems.get(position);
		// A null or empty name is shown as an empty row, since ListView rejects a null view.
		if (strVoter == null || strVoter.contentEquals("") == true)
			strVoter = "";
		
		// Whether the card is new or recycled, its text is set below, so no earlier name stays on
		// a reused card.
		if ( convertView == null )  //  현재 view가 없을때 (초기화시켜줘야할때)
		{
			convertView = m_Inflater.inflate(R.layout.villizine_vote_temp_visit_voter_listitem_card, null);

			holder = new ViewHolder();
			holder.txtvVoterName	= (TextView) convertView.findViewById(R.id.txtv_voter_name);
	
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();
		
		if(holder.txtvVoterName != null)
			holder.txtvVoterName.setText(strVoter);
		
		return convertView;
	}
}
