/*
 * Maps the three kind codes 0, 1 and 2 to fixed display labels, and lists those labels in code
 * order so a label's index equals its code.
 */
package com.mobile.apt.villizine.affiliate;

import java.util.ArrayList;

class PushKind {
	public static final int DIRECT_EDIT = 0;
	public static final int AFFILIATE_RESIDENT = 1;
	public static final int AFFILIATE_NORMAL = 2;


	public static ArrayList<String> getPushKindComments() {
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add(getPushComment(DIRECT_EDIT));
		arrayList.add(getPushComment(AFFILIATE_RESIDENT));
		arrayList.add(getPushComment(AFFILIATE_NORMAL));

		return arrayList;
	}


	public static String getPushComment(int nKind) {
		if (nKind == DIRECT_EDIT) {
			return "직접입력";
		} else if (nKind == AFFILIATE_RESIDENT) {
			return "제휴중인 아파트 ( 입주민 )";
		} else if (nKind == AFFILIATE_NORMAL) {
			return "제휴중인 아파트 ( 일반회원 )";
		}

		// Any other code gets an empty label, never null.
		return "";
	}
}
