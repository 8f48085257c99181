/*
 * Turns customer center question kind codes into labels by array position; codes outside 0 to 4
 * give an empty string. The label list is copied into a new ArrayList, so a caller's changes never
 * reach COMMENTS.
 */
package com.mobile.apt.villizine.csnotice;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 빌리진 고객센터 문의 분류 (코드 = 목록 순서)
 */
public class QuestionKind {

	private static final String[] COMMENTS = { "이용 문의", "빌게이트", "오류 신고", "제휴/광고", "기타" };

	public static String getComment(int nQuestionKind) {
		if (nQuestionKind < 0 || COMMENTS.length <= nQuestionKind)
			return "";

		return COMMENTS[nQuestionKind];
	}

	public static ArrayList<String> getQuestionKindComments() {
		return new ArrayList<String>(Arrays.asList(COMMENTS));
	}
}
