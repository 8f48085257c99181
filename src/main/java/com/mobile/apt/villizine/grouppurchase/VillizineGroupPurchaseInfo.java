package com.mobile.apt.villizine.grouppurchase;

/**
 * Holds one group-purchase deal as strings; every field defaults to an empty string rather than
 * null, so unset values read as "".
 */
public class VillizineGroupPurchaseInfo {// 리스트의 거래 1건의 정보
	String strPostId = "";
	String strAptName = "";
	String strCreateDate = "";
	String strSubject = "";
	String strContent = "";
	String strStartDate = "";
	String strEndDate = "";
	String strMaxQuantity = "";
	String strPrice = "";
	String strSellerName = "";
	String strSellerCall = "";
	String strSellerEmail = "";
	String strImageURL1 = "";
	String strImageURL2 = "";
	String strImageURL3 = "";
	String strImageURL4 = "";
	String strImageURL5 = "";
	String strAlreadyPickDate = "";	// 이미 등록한 주문 확정일
	String strAlreadyPickQuantity = ""; // 이미 등록한 주문 확정수량
	String strAlreadyPickComment = ""; // 이미 등록한 주문 코멘트
	String strSellStatus = "";	// 판매상태
	String strCurrentPickUserCount = "";	// 주문 확정자수
	String strReplyCount = "";
}
