/*
 * Parcelable value object for one selectable vote item: group id, item id, title, comment, image
 * URL and a check flag. It can be passed as an Intent extra; the card layout sends it to the
 * detail popup this way. writeToParcel and readFromParcel must handle the fields in the same order
 * and with the same types, or the values read back would be shifted.
 */
package com.mobile.apt.villizine.vote;

import android.os.Parcel;
import android.os.Parcelable;

public class VillizineVoteTempDetailTypeSelectItemInfo implements Parcelable
{
    /**
     * -1 marks an item with no group. The card layout picks one icon set when the value is
     * negative and another when it is zero or more.
     */
    private int	  m_nGroupId = -1;
	private String m_strVoteItemId = "";
	private String m_strVoteItemTitle = "";
    private String m_strVoteItemComment = "";
    private String m_strVoteItemImageUrl = "";
    private boolean m_bCheck = false;

    /**
     * Rebuilds an item from a parcel through the Parcel constructor, and creates typed arrays of
     * the requested size.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
    	public VillizineVoteTempDetailTypeSelectItemInfo createFromParcel(Parcel in)
		{
			return new VillizineVoteTempDetailTypeSelectItemInfo(in);
		}

		public VillizineVoteTempDetailTypeSelectItemInfo[] newArray(int size)
		{
			return new VillizineVoteTempDetailTypeSelectItemInfo[size];
		}
    };
	
	/**
	 * Keeps the field defaults: group -1, empty strings and unchecked.
	 */
	public VillizineVoteTempDetailTypeSelectItemInfo()
	{
		
	}
	
	public VillizineVoteTempDetailTypeSelectItemInfo(Parcel in)
	{
		super();
		
		readFromParcel(in);
	}
	
	/**
	 * Leaves group -1, comment and image URL empty, and the item unchecked.
	 */
	public VillizineVoteTempDetailTypeSelectItemInfo( String strVoteItemId_, String strVoteItemTitle_ )
	{
		super();
		
		m_strVoteItemId = strVoteItemId_;
		m_strVoteItemTitle = strVoteItemTitle_;
	}

	public VillizineVoteTempDetailTypeSelectItemInfo
	(
		int nGroupId_,
		String strVoteItemId_,
		String strVoteItemTitle_
	)
	{
		super();

		m_nGroupId = nGroupId_;
		m_strVoteItemId = strVoteItemId_;
		m_strVoteItemTitle = strVoteItemTitle_;
	}
	
	public VillizineVoteTempDetailTypeSelectItemInfo
	(
		int nGroupId_,
		String strVoteItemId_,
		String strVoteItemTitle_,
		String strVoteItemComment_,
		String strVoteItemImageUrl_
	)
	{
		super();
		
		m_nGroupId = nGroupId_;
		m_strVoteItemId = strVoteItemId_;
		m_strVoteItemTitle = strVoteItemTitle_;
		m_strVoteItemComment = strVoteItemComment_;
		m_strVoteItemImageUrl = strVoteItemImageUrl_;
	}
	
	/**
	 * This is the only constructor that sets the initial check state; every other constructor
	 * leaves the item unchecked.
	 */
	public VillizineVoteTempDetailTypeSelectItemInfo
	(
		int nGroupId_,
		String strVoteItemId_,
		String strVoteItemTitle_,
		String strVoteItemComment_,
		String strVoteItemImageUrl_,
		boolean bDefaultCheck_ 
	)
	{	
		m_nGroupId = nGroupId_;
		m_strVoteItemId = strVoteItemId_;
		m_strVoteItemTitle = strVoteItemTitle_;
		m_strVoteItemComment = strVoteItemComment_;
		m_strVoteItemImageUrl = strVoteItemImageUrl_;
		
		m_bCheck = bDefaultCheck_;
	}

	public int getGroupId()
	{
		return m_nGroupId;
	}

	public void setGroupId( int nGroupId_ )
	{
		m_nGroupId = nGroupId_;
	}
	
	public String getVoteItemId()
	{
		return m_strVoteItemId;
	}

	public void setVoteItemId( String strVoteItemId_ )
	{
		m_strVoteItemId = strVoteItemId_;
	}
	
	public String getVoteItemTitle()
	{
		return m_strVoteItemTitle;
	}
	
	public void setVoteItemTitle( String strVoteItemTitle_ )
	{
		m_strVoteItemTitle = strVoteItemTitle_;
	}
	
	public String getVoteItemComment()
	{
		return m_strVoteItemComment;
	}
	
	public void setVoteItemComment( String strVoteItemComment_ )
	{
		m_strVoteItemComment = strVoteItemComment_;
	}
	
	public String getVoteItemImageUrl()
	{
		return m_strVoteItemImageUrl;
	}
	
	public void setVoteItemImageUrl( String strVoteItemImageUrl_ )
	{
		m_strVoteItemImageUrl = strVoteItemImageUrl_;
	}
	
	public boolean getCheck()
	{
		return m_bCheck;
	}
	
	public void setCheck( boolean bCheck_ )
	{
		m_bCheck = bCheck_;
	}
	
	@Override
	public int describeContents()
	{
		// 0 means the parcel carries no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcelDest_, int flag_)
	{
		// Layout: one int, four strings, then the flag as an int.
		parcelDest_.writeInt( m_nGroupId );
		parcelDest_.writeString( m_strVoteItemId );
		parcelDest_.writeString( m_strVoteItemTitle );
		parcelDest_.writeString( m_strVoteItemComment );
		parcelDest_.writeString( m_strVoteItemImageUrl );
		// Parcel has no plain boolean write here, so the flag is stored as 1 or 0 and read back as
		// true only when the value is 1.
		parcelDest_.writeInt( m_bCheck ? 1 : 0 );
	}
	
	/**
	 * Overwrites every field, in the same order writeToParcel wrote them.
	 */
	public void readFromParcel(Parcel parcelSrc_)
	{
		m_nGroupId = parcelSrc_.readInt();
		m_strVoteItemId = parcelSrc_.readString();
		m_strVoteItemTitle = parcelSrc_.readString();
		m_strVoteItemComment = parcelSrc_.readString();
		m_strVoteItemImageUrl = parcelSrc_.readString();
		m_bCheck = parcelSrc_.readInt() == 1;
	}
}
