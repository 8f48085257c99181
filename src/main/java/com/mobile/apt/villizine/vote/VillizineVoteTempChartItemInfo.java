/*
 * Label and count for one chart entry, with a constructor that builds a short label from a vote
 * item's zero-based id and its title.
 */
package com.mobile.apt.villizine.vote;

public class VillizineVoteTempChartItemInfo
{
	private static final int ELLIP_LENGTH = 5;
	
	String strText = "";
	float fPickCount = 0;

	public VillizineVoteTempChartItemInfo()
	{
		super();
		
		strText = "";
		fPickCount = 0.0f;
	}

	public VillizineVoteTempChartItemInfo( String strText_, float fPickCount_)
	{
		strText = strText_;
		fPickCount = fPickCount_;
	}
	
	public VillizineVoteTempChartItemInfo( String strVoteItemId, String strVoteItemTitle, float fPickCount_)
	{
		// The id must parse as an integer, or Integer.parseInt throws. For example, id "2" with
		// title "Apartment" gives "[3]", and since 9 > 5 the title becomes "Apartm..", for a final
		// label of "[3]Apartm..". Titles of 5 characters or fewer are kept whole.
		strText = ("[" + Integer.toString( Integer.parseInt( strVoteItemId ) + 1 ) + "]" );
		
		if( ELLIP_LENGTH < strVoteItemTitle.length() ) strVoteItemTitle = strVoteItemTitle.substring( 0, ELLIP_LENGTH + 1 ) + "..";
		
		strText += strVoteItemTitle;
		
		fPickCount = fPickCount_;
	}
	
}
