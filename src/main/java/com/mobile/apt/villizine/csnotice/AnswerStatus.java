/*
 * Maps an answer status code to its label by array index and returns an empty string for codes
 * outside 0 to 2.
 */
package com.mobile.apt.villizine.csnotice;

/**
 * 문의 답변 상태 코드 (0 접수대기, 1 접수, 2 답변완료)
 */
public class AnswerStatus {

	private static final String[] COMMENTS = { "접수대기", "접수", "답변완료" };

	public static String getComment(int nAnswerStatus) {
		if (nAnswerStatus < 0 || COMMENTS.length <= nAnswerStatus)
			return "";

		return COMMENTS[nAnswerStatus];
	}
}
