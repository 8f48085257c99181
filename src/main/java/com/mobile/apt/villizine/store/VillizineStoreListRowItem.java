/*
 * Holds one store product row as strings plus an integer list-view id, and passes it between
 * components as a Parcelable. Two static helpers turn raw values into display values. getStatus
 * derives an ongoing or closed code by comparing the end date with the current clock, and
 * getShipOptionComment maps a shipping code to its phrase. compareTo works as an equality test
 * over most fields rather than as an ordering. clone gives a shallow copy that shares the
 * immutable strings.
 */
package com.mobile.apt.villizine.store;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VillizineStoreListRowItem implements Parcelable, Comparable, Cloneable {

    /**
     * The status codes are strings with the same values as the VillizineStoreModel constants;
     * getStatus only ever returns the ongoing or closed code.
     */
    public static final String STORE_STATUS_READY       = "1";//준비중 구분 값
    public static final String STORE_STATUS_ONGOING     = "2";//진행중 구분 값
    public static final String STORE_STATUS_CLOSED      = "3";//마감 구분 값
    public static final String STORE_STATUS_EARLYCLOSED = "4";//조기종료 구분 값
    public static final String STORE_STATUS_SOLDOUT     = "5";//품절 구분 값

    private String      m_strStoreId;           //스토어 아이디
    private String      m_strStartDate;         //날짜
    private String      m_strEndDate;           //날짜
    private String      m_strOpenStatus;        //입점 goods 출력
    private String      m_strDate;              //날짜
    private String	    m_strSubject;           //상품명
    private String	    m_strSaleLink;
    private String	    m_strImageURL;

    private String      m_strDisCount;
    private String      m_strPrice;
    private String      m_strBasicPrice;

    private String      m_strShipOption;
    private String      m_strEndStatus;
    private String      m_strHitCount;          //히트카운트

    /**
     * Starts at -1 in every constructor except the Parcel one, which restores whatever value was
     * written.
     */
    private int  		m_nListviewItemId;

    /**
     * All strings start empty rather than null, so an instance built this way passes non-null
     * fields to compareTo.
     */
    public VillizineStoreListRowItem() {
        m_strStoreId            = "";
        m_strStartDate          = "";
        m_strEndDate            = "";
        m_strOpenStatus         = "";
        m_strDate               = "";
        m_strSubject            = "";
        m_strSaleLink           = "";
        m_strImageURL			= "";
        m_strDisCount           = "";
        m_strPrice              = "";
        m_strBasicPrice         = "";
        m_strShipOption         = "";
        m_strEndStatus          = "";
        m_strHitCount           = "";
        m_nListviewItemId       = -1;
    }
    /**
     * Uses the same empty defaults, with only the store id supplied.
     */
    public VillizineStoreListRowItem( String strStoreId) {
        m_strStoreId            = strStoreId;
        m_strStartDate          = "";
        m_strEndDate            = "";
        m_strOpenStatus         = "";
        m_strDate               = "";
        m_strSubject            = "";
        m_strSaleLink           = "";
        m_strImageURL			= "";
        m_strDisCount           = "";
        m_strPrice              = "";
        m_strBasicPrice         = "";
        m_strShipOption         = "";
        m_strEndStatus          = "";
        m_strHitCount           = "";
        m_nListviewItemId       = -1;
    }

    /**
     * Fields come back in the order writeToParcel wrote them, and a null that was written is read
     * back as null.
     */
    public VillizineStoreListRowItem(Parcel in){
        readFromParcel(in);
    }

    /**
     * Takes every string field in declaration order; the list-view id is not a parameter and is
     * always set to -1 here.
     */
    public VillizineStoreListRowItem(
        String	strStoreId,
        String	strStartDate,
        String	strEndDate,
        String	strOpenStatus,
        String	strDate,
        String	strSubject,
        String	strSaleLink,
        String 	strImageURL,
        String	strDisCount,
        String	strPrice,
        String	strBasicPrice,
        String	strShipOption,
        String	strEndStatus,
        String	strHitCount
    )
    {
        m_strStoreId            = strStoreId;
        m_strStartDate          = strStartDate;
        m_strEndDate            = strEndDate;
        m_strOpenStatus         = strOpenStatus;
        m_strDate               = strDate;
        m_strSubject            = strSubject;
        m_strSaleLink           = strSaleLink;
        m_strImageURL			= strImageURL;
        m_strDisCount           = strDisCount;
        m_strPrice              = strPrice;
        m_strBasicPrice         = strBasicPrice;
        m_strShipOption         = strShipOption;
        m_strEndStatus          = strEndStatus;
        m_strHitCount           = strHitCount;
        m_nListviewItemId       = -1;
    }

    public String getStoreId() { return m_strStoreId; }                     //스토어 아이디
    public void setStoreId(String strStoreId) { m_strStoreId = strStoreId; }

    public String getStartDate() { return m_strStartDate; }                     //날짜
    public void setStartDate(String strStartDate) { m_strStartDate = strStartDate; }

    public String getEndDate() { return m_strEndDate; }                     //날짜
    public void setEndDate(String strEndDate) { m_strEndDate = strEndDate; }

    public String getOpenStatus() { return m_strOpenStatus; }               //입점  goods 출력
    public void setOpenStatus(String strOpenStatus) { m_strOpenStatus = strOpenStatus; }

    public String getDate() { return m_strDate; }                           //날짜
    public void setDate(String strDate) { m_strDate = strDate; }

    public String getSubject() { return m_strSubject; }                     //상품명
    public void setSubject( String strSubject ) { m_strSubject = strSubject; }

    public String getSaleLink() { return m_strSaleLink; }                   //상품링크
    public void setSaleLink(String strSaleLink) { m_strSaleLink = strSaleLink; }

    public String getImageURL() { return m_strImageURL; }                   //이미지 URL
    public void setImageURL(String strImageURL) { m_strImageURL = strImageURL; }

    public String getDisCount() { return m_strDisCount; }                   //할인율
    public void setDisCount(String strDisCount) { m_strDisCount = strDisCount; }

    public String getPrice() { return m_strPrice; }                         //판매가격
    public void setPrice(String strPrice) { m_strPrice = strPrice; }

    public String getBasicPrice() { return m_strBasicPrice; }               //시중가격
    public void setBasicPrice(String strBasicPrice) { m_strBasicPrice = strBasicPrice; }

    public String getShipOption() { return m_strShipOption; }               //택배옵션
    public void setShipOption(String strShipOption) { m_strShipOption = strShipOption; }

    public String getEndStatus() { return m_strEndStatus; }         //판매 중료/품절 여부 플래그
    public void setEndStatus(String strEndStatus) { m_strEndStatus = strEndStatus; }

    public String getHitCount() { return m_strHitCount; }       //히트카운트
    public void setHitCount(String strHitCount) { m_strHitCount = strHitCount; }

    public int getListviewItemId() { return m_nListviewItemId; }         //리스트뷰에 추가 후 갖는 아이디 값(리스트뷰에서 재가공 데이터로 구분하기 위한 값)
    public void setListviewItemId(int nListviewItemId) { m_nListviewItemId = nListviewItemId; }

    /////////////////////////////////////////////////////////////////////////////////////////
    //입점 시작일과 마감일로 스토어 상태값 리턴
    public static String getStatus(String strStartDate, String strEndDate)
    {
        // Both branches below replace this initial value.
        String strReturnStatus = VillizineStoreModel.STORE_STATUS_CLOSED;

        // Fixed-width year-to-second digits make numeric order match time order, so the end date
        // must use this same 14-digit form. The current time is formatted in the device's default
        // time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        Date date = new Date(System.currentTimeMillis());
        String strCurrentDate = dateFormat.format(date);

        long lEndDate = 0;

        // The value 99999999999999 is larger than any 14-digit timestamp, so a store with no end
        // date always comes out as ongoing.
        if(strEndDate == null || strEndDate.contentEquals("")) {
            strEndDate = "99999999999999";  //마감시간이 없는경우는 진행중(마감되지않는 스토어)
        }

        // An end date that is not numeric throws NumberFormatException here.
        lEndDate = Long.parseLong(strEndDate);

        // The start date is never read. An end value equal to the current formatted value already
        // counts as closed, and only a strictly later end counts as ongoing.
        if( lEndDate <= Long.parseLong(strCurrentDate) )
        {
            strReturnStatus = VillizineStoreModel.STORE_STATUS_CLOSED;
        }
        else
        {
            strReturnStatus = VillizineStoreModel.STORE_STATUS_ONGOING;
        }

        return strReturnStatus;
    }

    //상품의 배송옵션 문구 설정
    public static String getShipOptionComment(String strShipOptionCode)
    {
        String strReturnShipOptionComment = "";

        // Null or empty codes return an empty string, and so do codes other than 1, 2 and 3.
        if( strShipOptionCode == null || strShipOptionCode.contentEquals("") == true ) return strReturnShipOptionComment;

        // Codes are matched as exact strings, so "01" or " 1" fall through to the empty result.
        if( strShipOptionCode.contentEquals("1") == true ) {
            strReturnShipOptionComment = "무료배송";
        } else if( strShipOptionCode.contentEquals("2") == true ) {
            strReturnShipOptionComment = "조건부 무료배송";
        } else if( strShipOptionCode.contentEquals("3") == true ) {
            strReturnShipOptionComment = "유료배송";
        }

        return strReturnShipOptionComment;
    }

    //parcelable 구현
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is the read order in readFromParcel. Adding, removing or reordering a
        // field must change both methods together, or every later field is read into the wrong
        // member.
        parcel.writeString(m_strStoreId);
        parcel.writeString(m_strStartDate);
        parcel.writeString(m_strEndDate);
        parcel.writeString(m_strOpenStatus);
        parcel.writeString(m_strDate);
        parcel.writeString(m_strSubject);
        parcel.writeString(m_strSaleLink);
        parcel.writeString(m_strImageURL);
        parcel.writeString(m_strDisCount);
        parcel.writeString(m_strPrice);
        parcel.writeString(m_strBasicPrice);
        parcel.writeString(m_strShipOption);
        parcel.writeString(m_strEndStatus);
        parcel.writeString(m_strHitCount);
        // The int is written last, matching the readInt at the end of readFromParcel.
        parcel.writeInt(m_nListviewItemId);
    }

    /**
     * Public, so an existing instance can be refilled; it overwrites every field, including the
     * list-view id.
     */
    public void readFromParcel(Parcel in){
        m_strStoreId        = in.readString();
        m_strStartDate      = in.readString();
        m_strEndDate        = in.readString();
        m_strOpenStatus     = in.readString();
        m_strDate           = in.readString();
        m_strSubject        = in.readString();
        m_strSaleLink       = in.readString();
        m_strImageURL       = in.readString();
        m_strDisCount       = in.readString();
        m_strPrice          = in.readString();
        m_strBasicPrice     = in.readString();
        m_strShipOption     = in.readString();
        m_strEndStatus      = in.readString();
        m_strHitCount       = in.readString();
        m_nListviewItemId   = in.readInt();
    }

    /**
     * Android uses this static field named CREATOR to rebuild items through the Parcel constructor
     * and to allocate typed arrays.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public VillizineStoreListRowItem createFromParcel(Parcel parcel) {
            return new VillizineStoreListRowItem(parcel);
        }

        @Override
        public VillizineStoreListRowItem[] newArray(int i) {
            return new VillizineStoreListRowItem[i];
        }
    };

    @Override
    public int compareTo(Object o) { //모델 비교
        // Throws ClassCastException if the argument is not a VillizineStoreListRowItem.
        VillizineStoreListRowItem item2 = (VillizineStoreListRowItem)o;

        // Compares store id, open status, subject, sale link, image URL, discount, price, basic
        // price, shipping option and hit count. The dates, end status and list-view id do not
        // affect the result. The argument's compared fields must be non-null, or equals throws
        // NullPointerException; a null field on this side only makes the test fail.
        if( item2.m_strStoreId.equals(this.m_strStoreId) == true
                && item2.m_strOpenStatus.equals(this.m_strOpenStatus) == true
                && item2.m_strSubject.equals(this.m_strSubject) == true
                && item2.m_strSaleLink.equals(this.m_strSaleLink) == true
                && item2.m_strImageURL.equals(this.m_strImageURL) == true
                && item2.m_strStoreId.equals(this.m_strStoreId) == true
                && item2.m_strStoreId.equals(this.m_strStoreId) == true
                && item2.m_strStoreId.equals(this.m_strStoreId) == true
                && item2.m_strDisCount.equals(this.m_strDisCount) == true
                && item2.m_strPrice.equals(this.m_strPrice) == true
                && item2.m_strBasicPrice.equals(this.m_strBasicPrice) == true
                && item2.m_strShipOption.equals(this.m_strShipOption) == true
                && item2.m_strHitCount.equals(this.m_strHitCount) == true
                ){

        } else {
            // Any difference gives 1 and a full match gives 0. The result is never negative, so it
            // tells equal from different and defines no sort order.
            return 1;
        }

        return 0;
    }

    @Override
    public VillizineStoreListRowItem clone() {
        try {
            return (VillizineStoreListRowItem)super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e); // 발생할 수 없는 예외
        }
    }
}
