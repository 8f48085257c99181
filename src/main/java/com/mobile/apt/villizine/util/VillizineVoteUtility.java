/*
 * Turns vote codes from the server into screens and display text. getVoteActivity maps a vote type
 * code and a status code to an Intent for a detail or result activity and attaches the vote row as
 * an extra. The two label methods map target codes to fixed Korean labels. getPreviewSpannableText
 * splits a delimited item string into numbered, styled lines, placing single-character item keys
 * first.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.mobile.apt.villizine.vote.VillizineVoteTempDetailTypeSelect;
import com.mobile.apt.villizine.vote.VillizineVoteTempDetailTypeYesOrNo;
import com.mobile.apt.villizine.vote.VillizineVoteTempFinalResultTypeSelect;
import com.mobile.apt.villizine.vote.VillizineVoteTempFinalResultTypeYesOrNo;
import com.mobile.apt.villizine.vote.VillizineVoteTempListRowItem;

import java.util.ArrayList;

public class VillizineVoteUtility {

	/**
	 * Type "0" selects the choice screens and "1" the yes/no screens. Types "2" to "4" leave both
	 * classes null, so the null check below returns null for them, and any other type returns null
	 * at once. Status "3" (closed) opens the result screen, and any other status opens the detail
	 * screen. A given rowVote is attached as is. Without one, a row is built from the id, status
	 * and type when the id is non-empty. Otherwise the Intent carries no row extra.
	 */
	public static Intent getVoteActivity(final Context context, VillizineVoteTempListRowItem rowVote,
			final String strVoteId, final String strVoteStatus, final String strVoteType) {
		Intent           intent      = null;
		Class<?> classVoteDetail  = null; // 투표 상세(화면) 클래스
		Class<?> classVoteResult  = null; // 투표 결과 클래스

		if(context == null) return null;
		if((strVoteStatus == null || strVoteStatus.contentEquals("")) ||
		   (strVoteType == null   || strVoteType.contentEquals(""))) {
			return null;
		}
		
		if(strVoteType.contentEquals("0")) {
			classVoteDetail = VillizineVoteTempDetailTypeSelect.class;
			classVoteResult = VillizineVoteTempFinalResultTypeSelect.class;
		} else if(strVoteType.contentEquals("1")) {
			classVoteDetail = VillizineVoteTempDetailTypeYesOrNo.class;
			classVoteResult = VillizineVoteTempFinalResultTypeYesOrNo.class;
		} else if(strVoteType.contentEquals("2")) {
			// 화면이 없는 유형
		} else if(strVoteType.contentEquals("3")) {
			// 화면이 없는 유형
		} else if(strVoteType.contentEquals("4")) { 
			// 화면이 없는 유형
		} else {
			return null;
		}
		
		if(classVoteDetail == null || classVoteResult == null) return null;
		
		if(strVoteStatus.contentEquals("3")) { // 마감이면 결과창으로 이동
			intent = new Intent(context, classVoteResult);
		}
		else {
			intent = new Intent(context, classVoteDetail   );
		}

		if(rowVote != null) {
			intent.putExtra("VOTE_ROWITEM", rowVote);
		}
		else if (strVoteId != null && !strVoteId.contentEquals("")) {
			VillizineVoteTempListRowItem rowVoteTemp = new VillizineVoteTempListRowItem(strVoteId, strVoteStatus, strVoteType);
			intent.putExtra("VOTE_ROWITEM", rowVoteTemp);
		}
		
		return intent;
	}
	
	/**
	 * strVoteTargetType must be non-null, since contentEquals is called on it. For code "1" with
	 * dong "101" the result is the prefix followed by "101동"; an unknown code returns only the
	 * prefix.
	 */
	public static String getTargetTypeDisplayText(String strVoteTargetType, String strVoteTargetDong) {
		if(strVoteTargetType.contentEquals("0")) {
			return "대상 지역 - 아파트 전체 동";
		} else if(strVoteTargetType.contentEquals("1")) {
			return "대상 지역 - " + strVoteTargetDong + "동";
		} else {
			return "대상 지역 - ";
		}
	}
	
	/**
	 * strVoteTargetPerson must be non-null. Codes "0" to "3" map to four scope labels, and any
	 * other code returns the bare prefix.
	 */
	public static String getTargetPersonDisplayText(String strVoteTargetPerson) {	
		if(strVoteTargetPerson.contentEquals("0")) {
			return "투표 범위 - 세대원 전체 투표 가능";
		} else if(strVoteTargetPerson.contentEquals("1")) {
			return "투표 범위 - 세대 당 한 표만 가능";
		} else if(strVoteTargetPerson.contentEquals("2")) {
			return "투표 범위 - 세대주만 투표 가능";
		} else if(strVoteTargetPerson.contentEquals("3")) {
			return "투표 범위 - 소유주만 투표 가능";
		} else {
			return "투표 범위 - ";
		}
	}

	public static SpannableStringBuilder getPreviewSpannableText(Context context, String strItems, int nNumberTextColor, int nItemTextColor) {
		if (context == null)                                return null;
		if (strItems == null || strItems.length() <= 0)     return null;

		// Rows are split on SUB_ROW_DEL and columns on SUB_COL_DEL. Column 0 is the item key and
		// column 1 is the item text.
		ArrayList<String> rowListItems = StringUtility.getTokens(GlobalVar.Delimiter.SUB_ROW_DEL, strItems, false);
		if (rowListItems == null || rowListItems.size() <= 0)   return null;

		ArrayList<String> colListItem = new ArrayList<>();
		String strSingleItems = "";
		String strMultiItems = "";

		// 1. 복수 항목을 뒤로 보내기
		for (int i = 0; i < rowListItems.size(); i++){
			String strRowItem = rowListItems.get(i);
			if(strRowItem == null || strRowItem.length() <= 0) continue;

			colListItem = StringUtility.getTokens(GlobalVar.Delimiter.SUB_COL_DEL, strRowItem, false);
			if(colListItem == null || colListItem.size() <= 0) continue;

			String strVoteString = colListItem.get(0);  // 항목
			if(strVoteString == null || strVoteString.length() <= 0) continue;

			// Keys of length 1 are collected before longer keys, and each group keeps its input
			// order. For keys "10" and "2", "2" comes first in the rebuilt string.
			if(strVoteString.length() == 1) { // 단일 항목일 경우
				strSingleItems += strVoteString + GlobalVar.Delimiter.SUB_COL_DEL + colListItem.get(1) + GlobalVar.Delimiter.SUB_ROW_DEL;
			} else {
				strMultiItems  += strVoteString + GlobalVar.Delimiter.SUB_COL_DEL + colListItem.get(1) + GlobalVar.Delimiter.SUB_ROW_DEL;
			}
		}

		strItems = strSingleItems + strMultiItems;

		rowListItems = StringUtility.getTokens(GlobalVar.Delimiter.SUB_ROW_DEL, strItems, false);

		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ArrayList<String> colItems = new ArrayList<>();

		for (int i = 0; i < rowListItems.size(); i++) {
			String strRowItem = rowListItems.get(i);
			if (strRowItem == null || strRowItem.length() <= 0) continue;

			colItems = StringUtility.getTokens(GlobalVar.Delimiter.SUB_COL_DEL, strRowItem, false);
			if (colItems == null || colItems.size() <= 0)
				continue;

			String strNumber = colItems.get(0);
			if (strNumber == null || strNumber.length() <= 0)
				continue;

			String strTemp = colItems.get(1);
			if (strTemp == null || strTemp.length() <= 0)
				continue;

			strTemp = strTemp.trim();
			// Measured after trimming, this length decides further down whether the item text is
			// cut.
			int tempLength = strTemp.length();
			if (20 < tempLength) { // 최대 21자 까지만
				strTemp = strTemp.substring(0, 20 + 1);
				strTemp += "...";
			}

			// The label is the key plus one, followed by three spaces, so key "0" shows as "1   ".
			// A non-numeric key makes parseInt throw, and nothing here catches it.
			strTemp = Integer.toString(Integer.parseInt(strNumber) + 1) + "   ";

			// Every line except the first starts with a newline, so the result has no leading
			// blank line.
			if (ssb.length() > 0) {
				strTemp = "\n" + strTemp;
			}

			SpannableString ss1 = new SpannableString(strTemp);
			ss1.setSpan(new ForegroundColorSpan(nNumberTextColor), 0, strTemp.length(), 0);
			ss1.setSpan(new StyleSpan(Typeface.ITALIC), 0, strTemp.length(), 0);
			ss1.setSpan(new RelativeSizeSpan(1.1f), 0, strTemp.length(), 0);
			ssb.append(ss1);

			strTemp = colItems.get(1).trim();
			// Text longer than 20 characters keeps its first 21 characters plus "...". A
			// 25-character text becomes 21 characters followed by "...".
			if (20 < tempLength) { // 최대 21자 까지만
				strTemp = strTemp.substring(0, 20 + 1);
				strTemp += "...";
			}

			SpannableString ss2 = new SpannableString(strTemp);
			ss2.setSpan(new ForegroundColorSpan(nItemTextColor), 0, strTemp.length(), 0);
			ssb.append(ss2);
		}

		return ssb;
	}
}
