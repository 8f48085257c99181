/*
 * Maps apartment question kind codes to labels by array index; out-of-range codes give an empty
 * string. The full label list is returned as a fresh ArrayList that callers may modify without
 * touching COMMENTS.
 */
package com.mobile.apt.villizine.csnotice;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 아파트(관리사무소) 문의 분류 (코드 = 목록 순서)
 */
public class AptQuestionKind {

	private static final String[] COMMENTS = { "관리비", "시설/하자", "주차", "생활/소음", "기타" };

	public static String getAptComment(int nAptQuestionKind) {
		if (nAptQuestionKind < 0 || COMMENTS.length <= nAptQuestionKind)
			return "";

		return COMMENTS[nAptQuestionKind];
	}

	public static ArrayList<String> getAptQuestionKindComments() {
		return new ArrayList<String>(Arrays.asList(COMMENTS));
	}
}
