/*
 * Holds one vote's data as package-private string fields and provides static helpers that work on
 * it. One pair of helpers converts vote item id lists to and from the "[id],[id]" text form, and
 * another checks whether an id is in such a string. The rest turn counts into display text: a
 * coloured turnout summary read from an instance's count fields, a plain text summary of votes per
 * voting channel, and a truncated whole-number percentage for one vote item.
 */
package com.mobile.apt.villizine.vote;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.StringUtility;

import java.text.DecimalFormat;
import java.util.ArrayList;

//임시 구조체
public class VillizineVoteTempInfo {
	/**
	 * The static helpers read these fields directly, and the count fields hold decimal integers as
	 * text that getFinalResultSummarySpannableText parses.
	 */
	String strVoteId = "";
	String strAptCode;
	String strAptName;
	
	String strStartDate = "";
	String strEndDate = "";
	
	String strSubject = "";
	String strComment= "";
	ArrayList<String> arrImageFullURLs = new ArrayList<String>();
	String strType= "";
	
	String strVoteItemsScript= "";
	
	String strVoteTargetType= "";
	String strVoteTargetDong= "";
	String strVoteTargetPerson= "";
	
	String strVoteStatus= "";
	String strVoteMustPickCount = "";
	String strPickVoteItemId;
	/**
	 * Unlike arrPickVoteItemIdList, this list has no initializer, so it stays null until it is
	 * assigned.
	 */
	ArrayList<String> arrVoteWinnerItemIdList;
	ArrayList<String> arrPickVoteItemIdList = new ArrayList<String>();
	String strPickDate= "";
	String strPickMediaType= "";
	String strPickComment= "";
	
	String strVoteWinnerItemId = "";
	String strAllVoterCount = "";
	String strDoVotingTotalCount = "";
	String strInvalidCount = "";
	
	
	public static ArrayList<String> getVoteItemListFromStringToArrayList(String strVoteItemList){
		// A null or empty input gives null rather than an empty list; otherwise
		// StringUtility.getTokens splits the text using the row separator and the two wrapper
		// constants below.
		if(strVoteItemList == null || strVoteItemList.contentEquals(""))return null;
		return StringUtility.getTokens(DEL_VOTEITEMID_ROW, strVoteItemList, DEL_VOTEITEMID_ROW_WRAPPER_REAR, DEL_VOTEITEMID_ROW_WRAPPER_TAIL, true);
	}
	/**
	 * Null entries and empty ids are skipped, so ["a", "", "b"] becomes "[a],[b]". A null or empty
	 * list gives null, while a non-empty list of only empty ids gives "".
	 */
	public static String getVoteItemListFromArrayListToString(ArrayList<String> arrVoteItemList){
		if(arrVoteItemList == null )return null;
		if(arrVoteItemList.size() <= 0)return null;
		String strVoteItemList = "";
		for(int i = 0 ; i < arrVoteItemList.size() ; i++){
			String strVoteItemId = arrVoteItemList.get(i);
			if(strVoteItemId == null || strVoteItemId.contentEquals(""))continue;
			
			// Only the first kept id goes in without a leading separator, so no comma appears at
			// the start of the string.
			if(strVoteItemList==null||strVoteItemList.contentEquals(""))
				strVoteItemList = strVoteItemList + DEL_VOTEITEMID_ROW_WRAPPER_REAR + strVoteItemId + DEL_VOTEITEMID_ROW_WRAPPER_TAIL;
			else
				strVoteItemList = strVoteItemList + DEL_VOTEITEMID_ROW + DEL_VOTEITEMID_ROW_WRAPPER_REAR + strVoteItemId + DEL_VOTEITEMID_ROW_WRAPPER_TAIL;
		}
		return strVoteItemList;
	}
	public static boolean isExistVoteItemIdInVoteItemIdListByString(String strVoteItemId, String strVoteItemIdList)
	{
		if(strVoteItemId==null||"".equals(strVoteItemId))return false;
		if(strVoteItemIdList==null||"".equals(strVoteItemIdList))return false;
		
		// The id is matched together with its brackets, so "1" is found in "[1],[12]" but not in
		// "[12]".
		return strVoteItemIdList.contains(DEL_VOTEITEMID_ROW_WRAPPER_REAR+strVoteItemId+DEL_VOTEITEMID_ROW_WRAPPER_TAIL);
	}
	/**
	 * These three constants set the list format that the three methods above build, split and
	 * search.
	 */
	public final static String DEL_VOTEITEMID_ROW = ",";
	public final static String DEL_VOTEITEMID_ROW_WRAPPER_REAR = "[";
	public final static String DEL_VOTEITEMID_ROW_WRAPPER_TAIL = "]";
	
	
	//최종 결과의 마지막으로 나오는 투표율,참여자수,투표자수 텍스트 스팬처리 스트링빌더
	public static SpannableStringBuilder getFinalResultSummarySpannableText(Context context, VillizineVoteTempInfo volVote){
		// The method returns null when either the total voter count or the voted count is missing.
		// Text in any count field that is not a number throws NumberFormatException when it is
		// parsed.
		if(volVote == null )return null;
		if(volVote.strAllVoterCount == null || volVote.strAllVoterCount.length() <= 0 )return null;
		if(volVote.strDoVotingTotalCount == null || volVote.strDoVotingTotalCount.length() <= 0 )return null;
		
		float fAllVoterCount = Float.parseFloat(volVote.strAllVoterCount);
		
		// Voted plus invalid counts are summed, then divided by the required picks per voter to
		// give a voter count. Example: 30 valid and 0 invalid with must-pick 3 gives 10 voters. A
		// null or empty strInvalidCount counts as 0.
		int nInvalidCount = 0;
		if(volVote.strInvalidCount != null && !volVote.strInvalidCount.contentEquals(""))
			nInvalidCount = Integer.parseInt(volVote.strInvalidCount);
		int nPickVoteItemCount = Integer.parseInt(volVote.strDoVotingTotalCount)+nInvalidCount;
		int nMustPickCount = 1;
		if(volVote.strVoteMustPickCount != null && !volVote.strVoteMustPickCount.contentEquals(""))
			nMustPickCount = Integer.parseInt(volVote.strVoteMustPickCount);
		// Integer division drops any remainder: 31 picks with must-pick 3 give 10 voters. A
		// must-pick count of 0 throws ArithmeticException.
		int nVotingTotalCount = nPickVoteItemCount / nMustPickCount;
		
		DecimalFormat decimalformat = new DecimalFormat("#.#");
		// The "#.#" pattern keeps at most one decimal: 10 of 40 voters gives "25", and 1 of 3
		// gives "33.3".
		String strPercent = decimalformat.format(((float)nVotingTotalCount / fAllVoterCount)*100);
		
		SpannableStringBuilder strpanBuiText = new SpannableStringBuilder();
		
		SpannableString strpanGrey = new SpannableString("투표율 ");
		strpanGrey.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.villizine_new_grey)), 0, strpanGrey.length(), 0);
		strpanBuiText.append(strpanGrey);
		
		// The percentage is green, bold and 1.3 times larger, and two spaces separate it from the
		// bracketed counts.
		strpanGrey = new SpannableString(strPercent+"%  ");
		strpanGrey.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.villizine_new_green)), 0, strpanGrey.length(), 0);
		strpanGrey.setSpan(new StyleSpan(Typeface.BOLD), 0, strpanGrey.length(), 0);
		strpanGrey.setSpan(new RelativeSizeSpan(1.3f), 0, strpanGrey.length(), 0);
		strpanBuiText.append(strpanGrey);
		
		strpanBuiText.append(new SpannableString("(투표 "));
		// The span covers the last 4 characters, which is exactly the "(투표 " just appended. If
		// that text changes, this offset must change with it.
		strpanBuiText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.villizine_new_grey)), 
				strpanBuiText.length() - 4, strpanBuiText.length(), 0);
		
		String strPeopleNumber = Integer.toString(nVotingTotalCount);
		strpanGrey = new SpannableString(strPeopleNumber);
		strpanGrey.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.villizine_new_grey)), 0, strPeopleNumber.length(), 0);
		strpanGrey.setSpan(new StyleSpan(Typeface.BOLD), 0, strPeopleNumber.length(), 0);
		strpanGrey.setSpan(new RelativeSizeSpan(1.2f), 0, strPeopleNumber.length(), 0);
		strpanBuiText.append(strpanGrey);
		
		strpanBuiText.append(new SpannableString(" 명 / 총 "));
		// The offset 7 matches the length of " 명 / 총 ", so the grey colour covers only that text.
		strpanBuiText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.villizine_new_grey)), 
				strpanBuiText.length() - 7, strpanBuiText.length(), 0);
		
		strPeopleNumber = volVote.strAllVoterCount;
		strpanGrey = new SpannableString(strPeopleNumber);
		strpanGrey.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.villizine_new_grey)), 0, strPeopleNumber.length(), 0);
		strpanGrey.setSpan(new StyleSpan(Typeface.BOLD), 0, strPeopleNumber.length(), 0);
		strpanGrey.setSpan(new RelativeSizeSpan(1.2f), 0, strPeopleNumber.length(), 0);
		strpanBuiText.append(strpanGrey);
		
		strpanBuiText.append(new SpannableString(" 명)"));
		// The offset 3 covers the closing " 명)".
		strpanBuiText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.villizine_new_grey)), 
				strpanBuiText.length() - 3, strpanBuiText.length(), 0);
		
		return strpanBuiText;
	}
	
	/**
	 * Any negative count gives "". Online is the sum of the PC, visit and web counts, so mobile 5,
	 * PC 2, visit 1, web 3 and offline 4 give "모바일 5명  |  온라인 6명  |  현장 4명".
	 */
	public static String getFinalResultMediaSummaryText(int nTotalMobileCount, int nTotalPCCount, int nTotalOffLineCount, int nTotalVisitCount, int nTotalWebCount, int nInvalidCount){
		
		if(nTotalMobileCount < 0 )return "";
		if(nTotalPCCount < 0 )return "";
		if(nTotalOffLineCount < 0 )return "";
		if(nTotalVisitCount < 0 )return "";
		if(nTotalWebCount < 0 )return "";
		if(nInvalidCount < 0 )return "";
		
		String strMediaSummary = "모바일 " + Integer.toString(nTotalMobileCount)+"명"+"  |  "+  
								 "온라인 " + Integer.toString(nTotalPCCount+nTotalVisitCount+nTotalWebCount)+"명" +"  |  "+
								 "현장 " + Integer.toString(nTotalOffLineCount)+"명";
		// The invalid-vote part is added only when that count is positive.
		if(nInvalidCount <= 0)return strMediaSummary;
		
		strMediaSummary = strMediaSummary + "  |  "+ "무효표 " + Integer.toString(nInvalidCount)+"명";
		return strMediaSummary;
	}
	
	/**
	 * The result is truncated toward zero: 1 pick out of 3 gives 33. Negative input, or more picks
	 * than the total, gives 0, and 0 of 0 also gives 0 because casting NaN to int yields 0.
	 */
	public static int getVoteItemPercent(int nVoteItemPickCount, int nDoVotingTotalCount){
		if(nVoteItemPickCount < 0 || nDoVotingTotalCount < 0 ) return 0;
		if(nDoVotingTotalCount < nVoteItemPickCount )return 0;
		return (int)(((float)nVoteItemPickCount / nDoVotingTotalCount)*100);
	}
}
