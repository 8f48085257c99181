/*
 * Backs a list of vote cards, each with an offline-confirm checkbox, and reports which votes the
 * user has ticked. getView binds each row item into a recycled card through a ViewHolder kept as
 * the view's tag. setItemCheckToggle flips one row's flag and keeps its checkbox, card colour and
 * the running count in step. getCheckedItemVoteIdList, getAllItemVoteIdList and getVoteSubject
 * read the same item list back by vote id. The count changes only through setItemCheckToggle and
 * initCheckCount, so callers must reset it whenever they reset the flags.
 */
package com.mobile.apt.villizine.vote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.VillizineVoteUtility;

import java.util.ArrayList;

public class VillizineVoteTempOfflineConfirmListAdpater extends ArrayAdapter<VillizineVoteTempListRowItem> {	
	/**
	 * Used for resource colour lookups in getView and setItemCheckToggle.
	 */
	private Context m_context;
    private LayoutInflater m_Inflater;
    /**
     * The caller's list is kept by reference, not copied, so changes the caller makes to it show
     * up in getItem, getCount and every lookup here.
     */
    private ArrayList<VillizineVoteTempListRowItem> m_arrRowitems;
    /**
     * getView never changes this count, so it counts toggles since the last reset, not flags the
     * items arrived with. If two items arrive already checked, it still reads 0.
     */
    private int m_nCheckedCount = 0;

	public VillizineVoteTempOfflineConfirmListAdpater(Context context, int resourceId, ArrayList<VillizineVoteTempListRowItem> items) {
		super(context, resourceId, items);
		this.m_context = context;
		this.m_Inflater = (LayoutInflater)context.getSystemService( context.LAYOUT_INFLATER_SERVICE ); 
		this.m_arrRowitems = items;
	}
	
	/**
	 * Replaces the item in place without notifying the list, so the new item shows only after the
	 * caller refreshes or the row is bound again.
	 */
	public void setItem(int index, VillizineVoteTempListRowItem rowItem) {
		this.m_arrRowitems.set(index, rowItem);
	}
	
	public VillizineVoteTempListRowItem getItem(int index) {
	    return m_arrRowitems.get(index);
	}
    
	public int getCount() {
	    return m_arrRowitems.size();
	}
	
	/**
	 * Clears only the counter, not any row's flag.
	 */
	public void initCheckCount() {
		m_nCheckedCount = 0;
	}
	
	public int getCheckedCount() {
		return m_nCheckedCount;
	}
	
	/**
	 * Flips the item's flag and updates the checkbox in the row's view, the count and the card
	 * colour together. It does nothing if the row or view is null or the view has no holder, so the
	 * three stay in step.
	 */
	public void setItemCheckToggle(VillizineVoteTempListRowItem rowItem, View convertView) {
		if (rowItem == null) return;
		if (convertView == null) return;
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) return;
		
		// The new state comes from rowItem, not from the checkbox, which a recycled view may hold
		// from another row.
		boolean bChecked = !(rowItem.getCheckOfflineConfirm());
		holder.chkOfflineConfirmStatus.setChecked(bChecked);
		if (bChecked) {
			// The count moves by one per toggle, for example from 2 to 3 on checking and back to 2
			// on unchecking.
			m_nCheckedCount++;
			holder.lyListitemCard.setBackgroundColor(m_context.getResources().getColor(R.color.villizine_backcolor_verydarkgrey));
			rowItem.setCheckOfflineConfirm(true);
		}
		else {
			m_nCheckedCount--;
			holder.lyListitemCard.setBackgroundColor(m_context.getResources().getColor(R.color.villizine_backcolor_darkgrey));
			rowItem.setCheckOfflineConfirm(false);
		}
	}
	
	/**
	 * Walks rows in list order, skipping null rows and null or empty ids. The result is empty, not
	 * null, when nothing is checked.
	 */
	public ArrayList<String> getCheckedItemVoteIdList() {
		ArrayList<String> arrCheckVoteId = new ArrayList<String>();
		
		for (int i=0; i < m_arrRowitems.size(); i++) {
			VillizineVoteTempListRowItem rowItem = m_arrRowitems.get(i);
			if (rowItem == null) continue;
			String strVoteId = rowItem.getVoteId();
			if (strVoteId == null || strVoteId.contentEquals("")) continue;
			if (rowItem.getCheckOfflineConfirm()) {
				arrCheckVoteId.add(strVoteId);
			}
		}
		
		return arrCheckVoteId;
	}
	
	/**
	 * Linear search that returns the subject of the first row with a matching id. It returns an
	 * empty string for null or empty input or when no row matches, and returns whatever getSubject
	 * gives on a match.
	 */
	public String getVoteSubject(String strVoteId) {
		if (strVoteId == null || strVoteId.contentEquals("")) {
			return "";
		}
		for (int i=0; i < m_arrRowitems.size(); i++) {
			VillizineVoteTempListRowItem rowItem = m_arrRowitems.get(i);
			if (rowItem == null) continue;
			String strTempVoteId = rowItem.getVoteId();
			if (strTempVoteId == null || strTempVoteId.contentEquals("")) continue;
			if (strTempVoteId.contentEquals(strVoteId)) {
				return rowItem.getSubject();
			}
		}
		return "";
	}
	
	/**
	 * Same filtering as getCheckedItemVoteIdList, but ignores the flag. Repeated ids are kept.
	 */
	public ArrayList<String> getAllItemVoteIdList() {
		ArrayList<String> arrCheckVoteId = new ArrayList<String>();
		
		for (int i=0; i < m_arrRowitems.size(); i++) {
			VillizineVoteTempListRowItem rowItem = m_arrRowitems.get(i);
			if (rowItem == null) continue;
			String strVoteId = rowItem.getVoteId();
			if (strVoteId == null || strVoteId.contentEquals("")) continue;
			arrCheckVoteId.add(strVoteId);
		}	
		
		return arrCheckVoteId;
	}
	
	@Override
	public View getView(int nPosition, View convertView, ViewGroup parent) {
		ViewHolder holder;
		VillizineVoteTempListRowItem rowItem = m_arrRowitems.get(nPosition);
		if (rowItem == null) return null;
		
		if (convertView == null) {
			convertView = m_Inflater.inflate(R.layout.villizine_vote_temp_offline_confirm_listitem_card, null);
			holder = new ViewHolder();
			holder.lyListitemCard = (LinearLayout) convertView.findViewById(R.id.ly_listitem_card);
			holder.txtvSubject = (TextView) convertView.findViewById(R.id.txtv_votesubject);
			holder.txtvVoteTargetPerson = (TextView) convertView.findViewById(R.id.txtv_votetarget_person);
			holder.txtvVoteItemsPreview = (TextView) convertView.findViewById(R.id.txtv_vote_items_preview);
			holder.txtvVoteDate = (TextView) convertView.findViewById(R.id.txtv_votedate);
			holder.chkOfflineConfirmStatus = (CheckBox) convertView.findViewById(R.id.chk_vote_confirm_status);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Colour and checkbox are both set from the item's flag on every bind, so a recycled card
		// never shows another row's state.
		if (rowItem.getCheckOfflineConfirm()) {
			holder.lyListitemCard.setBackgroundColor(m_context.getResources().getColor(R.color.villizine_backcolor_verydarkgrey));
		}
		else {
			holder.lyListitemCard.setBackgroundColor(m_context.getResources().getColor(R.color.villizine_backcolor_darkgrey));
		}
		holder.chkOfflineConfirmStatus.setChecked(rowItem.getCheckOfflineConfirm());
		
		// Text is cleared first and then set only when the value is non-empty, so a recycled view
		// never keeps the previous row's text.
		if (holder.txtvSubject != null) {
			String strSubject = rowItem.getSubject();
			holder.txtvSubject.setText("");
			if (strSubject != null && !strSubject.contentEquals("")) {
				holder.txtvSubject.setText(strSubject);
			}
		}
		
		if (holder.txtvVoteTargetPerson != null) {	
			String strTargetPerson = rowItem.getVoteTargetPerson();
			holder.txtvVoteTargetPerson.setText("");
    		if (strTargetPerson != null && !strTargetPerson.contentEquals("")) {
    			String strTargetPersonDisplay = VillizineVoteUtility.getTargetPersonDisplayText(strTargetPerson);
    			holder.txtvVoteTargetPerson.setText(strTargetPersonDisplay);
        	}
    	}
		
		if (holder.txtvVoteItemsPreview != null) {
			String strItemsScript = rowItem.getVoteItemsScript();
			holder.txtvVoteItemsPreview.setText("");
			if (strItemsScript != null && !strItemsScript.contentEquals("")) {
				// The preview takes two colours: the current text colour of the target person view
				// and the white resource colour.
				holder.txtvVoteItemsPreview.setText(VillizineVoteUtility.getPreviewSpannableText(m_context, strItemsScript, holder.txtvVoteTargetPerson.getCurrentTextColor(), m_context.getResources().getColor(R.color.villizine_white)));
			}
		}
		
		if (holder.txtvVoteDate != null) {
			String strStartDate = rowItem.getVoteStartDate();
			String strEndDate = rowItem.getVoteEndDate();
			holder.txtvVoteDate.setText("");
			//날짜만 있는 8자리 값이면 시분초를 000000으로 채움
			if (strStartDate != null && !strStartDate.contentEquals("") && strEndDate != null && !strEndDate.contentEquals("")) {
				if (strStartDate.length() == 8) {
					strStartDate += "000000";
				}
				if (strEndDate.length() == 8) {
					strEndDate += "000000";
				}
				// Both values are converted from yyyyMMddHHmmss to yyyy.MM.dd HH:mm. A value that
				// is neither 8 nor 14 characters is passed to the formatter unchanged.
				String strStartDatePost = DateUtility.formattedDate(strStartDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
				String strEndDatePost = DateUtility.formattedDate(strEndDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
				// The range is shown as start~end only when both conversions give non-empty text;
				// otherwise the field stays blank.
				if (strStartDatePost != null && !strStartDatePost.contentEquals("") && strEndDatePost != null && !strEndDatePost.contentEquals("")) {
					holder.txtvVoteDate.setText(strStartDatePost + "~" + strEndDatePost);
				}
			}
		}
		
		return convertView;
	}

	/**
	 * Views are looked up once per inflated card and stored as its tag. setItemCheckToggle reads
	 * them through that tag.
	 */
	private static class ViewHolder {
		LinearLayout lyListitemCard;
		TextView txtvSubject;
		TextView txtvVoteTargetPerson;
		TextView txtvVoteItemsPreview;
		TextView txtvVoteDate;
		CheckBox chkOfflineConfirmStatus;
	}
}
