/*
 * Holds one store record as thirteen public string fields, built either from all thirteen values
 * or from a Parcel, and passes it between components as a Parcelable. It shares its status codes,
 * getStatus logic, equality-style compareTo and shallow clone with VillizineStoreListRowItem. It
 * has no end status or list-view id. Its fields can be read and written directly as well as
 * through the getters and setters.
 */
package com.mobile.apt.villizine.store;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VillizineStoreModel implements Comparable, Cloneable, Parcelable {

    /**
     * getStatus, both here and in VillizineStoreListRowItem, returns only the ongoing and closed
     * codes.
     */
    public static final String STORE_STATUS_READY       = "1";//준비중 구분 값
    public static final String STORE_STATUS_ONGOING     = "2";//진행중 구분 값
    public static final String STORE_STATUS_CLOSED      = "3";//마감 구분 값
    public static final String STORE_STATUS_EARLYCLOSED = "4";//조기종료 구분 값
    public static final String STORE_STATUS_SOLDOUT     = "5";//품절 구분 값

    /**
     * These fields are public, so callers can change them without the setters, and nothing here
     * checks their values.
     */
    public String               m_strStoreId;           //스토어 아이디
    public String               m_strStartDate;         //날짜
    public String               m_strEndDate;           //날짜
    public String               m_strOpenStatus;        //입점 goods 출력
    public String               m_strDate;              //날짜
    public String	            m_strSubject;           //상품명
    public String	            m_strSaleLink;
    public String	            m_strImageURL;

    public String               m_strDisCount;
    public String               m_strPrice;
    public String               m_strBasicPrice;

    public String               m_strShipOption;

    public String               m_strHitCount;

	/**
	 * There is no no-argument constructor, so each field holds exactly what was passed, including
	 * null.
	 */
	public VillizineStoreModel( String storeId,
									  String startDate,
									  String endDate,
									  String openStatus,
									  String date,
									  String subject,
									  String saleLink,
									  String imageURL,
                                      String disCount,
                                      String price,
									  String basicPrice,
									  String shipOption,
                                      String hitCount )
	{
        m_strStoreId            = storeId;
        m_strStartDate          = startDate;
        m_strEndDate            = endDate;
        m_strOpenStatus         = openStatus;
        m_strDate               = date;
        m_strSubject            = subject;
        m_strSaleLink           = saleLink;
        m_strImageURL			= imageURL;

        m_strDisCount           = disCount;
        m_strPrice              = price;
        m_strBasicPrice         = basicPrice;
        m_strShipOption         = shipOption;
        m_strHitCount           = hitCount;
	}

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException if the argument is not a VillizineStoreModel.
        VillizineStoreModel item2 = (VillizineStoreModel)o;

        // Compares store id, open status, subject, sale link, image URL, discount, price, basic
        // price, shipping option and hit count, but not the dates. The argument's compared fields
        // must be non-null, or equals throws NullPointerException.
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
            // Returns 1 for any difference and 0 for a full match, never a negative value, so this
            // marks equality and does not order records.
            return 1;
        }

        return 0;
    }

    @Override
    public VillizineStoreModel clone() {
        try {
            // Gives a shallow copy whose fields point to the same immutable strings.
            return (VillizineStoreModel)super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e); // 발생할 수 없는 예외
        }
    }

    //입점 시작일과 마감일로 스토어 상태값 리턴
    public static String getStatus(String strStartDate, String strEndDate)
    {
        // Both branches below replace this initial value.
        String strReturnStatus = STORE_STATUS_CLOSED;

        // The end date must be the same 14-digit year-to-second form so that numeric comparison
        // matches time order; the current time uses the default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        Date date = new Date(System.currentTimeMillis());
        String strCurrentDate = dateFormat.format(date);

        long lEndDate = 0;

        // The value 99999999999999 exceeds every 14-digit timestamp, so a missing end date always
        // yields the ongoing code.
        if(strEndDate == null || strEndDate.contentEquals("")) {
            strEndDate = "99999999999999";  //마감시간이 없는경우는 진행중(마감되지않는 스토어)
        }

        // Throws NumberFormatException if the end date holds anything but digits.
        lEndDate = Long.parseLong(strEndDate);

        // The start date is ignored, and an end value equal to the current one already counts as
        // closed.
        if( lEndDate <= Long.parseLong(strCurrentDate) )
        {
            strReturnStatus = STORE_STATUS_CLOSED;
        }
        else
        {
            strReturnStatus = STORE_STATUS_ONGOING;
        }

        return strReturnStatus;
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

    public String getHitCount() { return m_strHitCount; }       //히트카운트
    public void setHitCount(String strHitCount) { m_strHitCount = strHitCount; }


    //parcelable 구현
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes thirteen strings and no trailing int; readFromParcel must read them in exactly
        // this order.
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
        parcel.writeString(m_strHitCount);
    }

    /**
     * Overwrites every field from the parcel, and a written null comes back as null.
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
        m_strHitCount       = in.readString();
    }

    /**
     * Used by CREATOR, so fields restored here hold whatever was written, nulls included.
     */
    public VillizineStoreModel(Parcel in){
        readFromParcel(in);
    }

    /**
     * Android uses this static field named CREATOR to rebuild records through the Parcel
     * constructor and to allocate typed arrays.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public VillizineStoreModel createFromParcel(Parcel parcel) {
            return new VillizineStoreModel(parcel);
        }

        @Override
        public VillizineStoreModel[] newArray(int i) {
            return new VillizineStoreModel[i];
        }
    };

}
