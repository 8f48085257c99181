/*
 * Holds the display data for one apartment notice and carries it between Android components as a
 * Parcelable. Counts, the date and the image URL are kept as strings exactly as given, next to a
 * like flag, a reply flag and a list item id. The simpler constructors set every string to "" and
 * the list item id to -1. The Parcel constructor restores all fields through readFromParcel.
 * writeToParcel and readFromParcel must handle the fields in the same order for a round trip to
 * rebuild an equal item.
 */
package com.mobile.apt.villizine.aptnotice;

import android.os.Parcel;
import android.os.Parcelable;

public class VillizineAptNoticeListRowItem implements Parcelable
{	
    private String m_strNoticeId;
    private String m_strAptName;
    private String m_strImageURL;
    private String m_strSubject;
    /**
     * File, like, hit and reply counts are strings, so the adapter checks a file count of "0" by
     * text rather than by number.
     */
    private String m_strFileCount;
    private String m_strLikeCount;
    /**
     * A boxed Boolean, written to the parcel as the int 1 or 0.
     */
    private Boolean m_bIsLikeOn;
    private String  m_strHitCount;
    private String m_strReplyCount;
    /**
     * True unless a constructor is given a value for it.
     */
    private boolean m_bUseReply;
    private String m_strDate;
    
    /**
     * Starts at -1 in every constructor except the Parcel one, and changes only through
     * setListviewItemId or a parcel read.
     */
    private int m_nListviewItemId;
    
    public VillizineAptNoticeListRowItem()
    {
    	m_strNoticeId    = "";
    	m_strAptName     = "";
    	m_strImageURL    = "";
    	m_strSubject     = "";
    	m_strFileCount   = "";
    	m_strLikeCount   = "";
    	m_bIsLikeOn      = false;
    	m_strHitCount    = "";
    	m_strReplyCount  = "";
    	m_bUseReply      = true;
    	m_strDate        = "";
    	m_nListviewItemId = -1;
    }
    
    /**
     * Same defaults as the no-argument constructor, except that the notice id and the reply flag
     * come from the caller.
     */
    public VillizineAptNoticeListRowItem( String aptNoticeID, boolean bUseReply )
    {
    	m_strNoticeId    = aptNoticeID;
    	m_strAptName     = "";
    	m_strImageURL    = "";
    	m_strSubject     = "";
    	m_strFileCount   = "";
    	m_strLikeCount   = "";
    	m_bIsLikeOn      = false;
    	m_strHitCount    = "";
    	m_strReplyCount  = "";
    	m_bUseReply      = bUseReply;
    	m_strDate        = "";
    	m_nListviewItemId = -1;
    }

    public VillizineAptNoticeListRowItem( String aptNoticeID )
    {
    	m_strNoticeId    = aptNoticeID;
    	m_strAptName     = "";
    	m_strImageURL    = "";
    	m_strSubject     = "";
    	m_strFileCount   = "";
    	m_strLikeCount   = "";
    	m_bIsLikeOn      = false;
    	m_strHitCount    = "";
    	m_strReplyCount  = "";
    	m_bUseReply      = true;
    	m_strDate        = "";
    	m_nListviewItemId = -1;
    }
    
    /**
     * Used by CREATOR; readFromParcel sets every field, so nothing here needs a default.
     */
    public VillizineAptNoticeListRowItem( Parcel parcel )
    {
        readFromParcel( parcel );
    }
    
    /**
     * objContent is stored as the subject; every field except the list item id comes from the
     * arguments as passed, so a null argument stays null.
     */
    public VillizineAptNoticeListRowItem( String aptNoticeID, String aptName, String date, String objContent, String imgUrl, String fileCount, String likeCount, Boolean bIsLikeON, String hitCount, String replyCount, boolean bUseReply )
    {
    	m_strNoticeId    = aptNoticeID;
    	m_strAptName     = aptName;
    	m_strDate        = date;
    	m_strSubject     = objContent;
    	m_strImageURL    = imgUrl;
    	m_strFileCount   = fileCount;
    	m_strLikeCount   = likeCount;
    	m_bIsLikeOn      = bIsLikeON;
    	m_strHitCount    = hitCount;
    	m_strReplyCount  = replyCount;
    	m_bUseReply      = bUseReply;
    	
    	m_nListviewItemId = -1;
    }
    
    public String getNoticeId()
    {
    	return m_strNoticeId;
    }
    
    public void setNoticeId( String ID )
    {
    	m_strNoticeId = ID;
    }
    
    public String getImageURL()
    {
    	return m_strImageURL;
    }
    
    public void setImageURL( String url )
    {
    	m_strImageURL = url;
    }
    
    public String getSubject()
    {
    	return m_strSubject;
    }
    
    public void setSubject( String content )
    {
    	m_strSubject = content;
    }
    
    public String getAptName()
    {
    	return m_strAptName;
    }
    
    public void setAptName( String name )
    {
    	m_strAptName = name;
    }
    
    public String getFileCount()
    {
    	return m_strFileCount;
    }
    
    public void setFileCount( String count )
    {
    	m_strFileCount = count;
    }
    
    public String getLikeCount()
    {
    	return m_strLikeCount;
    }
    
    public void setLikeCount( String count )
    {
    	m_strLikeCount = count;
    }

    public Boolean isLikeOn()
    {
    	return m_bIsLikeOn;
    }
    
    public void setLikeOn( Boolean isLikeON )
    {
    	m_bIsLikeOn = isLikeON;
    }
    
    public String getHitCount()
    {
    	return m_strHitCount;
    }
    
    public void setHitCount( String count )
    {
    	m_strHitCount = count;
    }
    
    public String getReplyCount() 
    {
        return m_strReplyCount;
    }

    public void setReplyCount(String replyCount) 
    {
        this.m_strReplyCount = replyCount;
    }
    
    public boolean getUseReply() 
    {
        return m_bUseReply;
    }

    public void setUseReply( boolean isUseReply ) 
    {
        this.m_bUseReply = isUseReply;
    }
    
    public String getDate()
    {
    	return m_strDate;
    }
    
    public void setDate( String date )
    {
    	m_strDate = date;
    }
    
    public int getListviewItemId()
    {
    	return m_nListviewItemId;
    }
    
    public void setListviewItemId( int itemId )
    {
    	m_nListviewItemId = itemId;
    }
    
	// Parcel로부터 읽어오기 위해 다음과 같이 Creator 상수 필드가 필요함.
    // gets a new data object
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator< VillizineAptNoticeListRowItem >()
    {
        @Override
        public VillizineAptNoticeListRowItem createFromParcel( Parcel parcel )
        {
            return new VillizineAptNoticeListRowItem( parcel );
        }

        @Override
        public VillizineAptNoticeListRowItem[] newArray( int size )
        {
            return new VillizineAptNoticeListRowItem[ size ];
        }
    };
    
    //class implements Parcelable
    @Override
    public int describeContents()
    {
        // Zero because none of the written fields is a file descriptor.
        return 0;
    }
    
    //writes the user's object properties to the Parcel
    @Override
    public void writeToParcel( Parcel parcel, int flag )
    {
        // Fields are written in the order readFromParcel reads them: id, name, date, subject,
        // image URL, file count, like count, like flag, hit count, reply count, reply flag, list
        // item id. Adding or moving a field on only one side shifts every read after it.
        parcel.writeString( m_strNoticeId );
        parcel.writeString( m_strAptName );
        parcel.writeString( m_strDate );
        parcel.writeString( m_strSubject );
        parcel.writeString( m_strImageURL );
        parcel.writeString( m_strFileCount );
        parcel.writeString( m_strLikeCount );
        // Booleans are written as ints, true as 1 and false as 0.
        parcel.writeInt( m_bIsLikeOn ? 1 : 0 );
        parcel.writeString( m_strHitCount );
        parcel.writeString( m_strReplyCount );
        parcel.writeInt( m_bUseReply ? 1 : 0 );
        parcel.writeInt( m_nListviewItemId );
    }
    
    //opens the Parcel and reads its contents
    public void readFromParcel( Parcel parcel )
    {
    	m_strNoticeId = parcel.readString();
    	m_strAptName = parcel.readString();
    	m_strDate = parcel.readString();
    	m_strSubject = parcel.readString();
    	m_strImageURL = parcel.readString();
    	m_strFileCount = parcel.readString();
    	m_strLikeCount = parcel.readString();
    	// Only 1 reads back as true; any other int gives false.
    	m_bIsLikeOn = ( parcel.readInt() == 1 ? true : false );
    	m_strHitCount = parcel.readString();
    	m_strReplyCount = parcel.readString();
    	// Read in the same position after the reply count as in writeToParcel, followed by the
    	// list item id.
    	m_bUseReply = ( parcel.readInt() == 1 ? true : false );
    	m_nListviewItemId = parcel.readInt();
    }
}
