/*
 * Holds four display strings for one seek bar item, set once in the constructor, plus a completion
 * stage set later through setCompletionState.
 */
package com.mobile.apt.villizine.util;

public class VillizineSeekBarInfo {

	private String Toptitle; // 상단 텍스트 
	private String title;	// 메인 타이틀
	private String imageUrl;	// 아이콘 이미지 URL
	private String subTitle;	// 하단 서브 타이틀
	/**
	 * Stays 0 until setCompletionState is called.
	 */
	private int nCompletionStage = 0; // 완성 단계
	
	/**
	 * Arguments are in the order top text, main title, icon URL, subtitle; getTopTitle returns the
	 * first.
	 */
	public VillizineSeekBarInfo(String TopTtitle,String title,String imageUrl,String subTitle)
	{
		this.Toptitle = TopTtitle;
		this.title = title;
		this.imageUrl = imageUrl;
		this.subTitle = subTitle;
	}

	public String getTitle() {
		return title;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}
	
	public String getSubTitle() {
		return subTitle;
	}
	
	public String getTopTitle() {
		return this.Toptitle;
	}
	
	public void setCompletionState(int nStage)
	{
		this.nCompletionStage = nStage;
	}
	
	
}
