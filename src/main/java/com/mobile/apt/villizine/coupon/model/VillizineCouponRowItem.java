/*
 * Holds one coupon's data as plain strings plus two int fields, filled by one of three
 * constructors or by setters, and carries it between Android components through the Parcelable
 * contract. Each constructor fills a different subset of fields and leaves the rest null, or 0 for
 * the int fields, so a caller should read only the fields its construction path set. writeToParcel
 * and readFromParcel move every field in one fixed order, and the Parcel constructor used by
 * CREATOR just delegates to readFromParcel, so those two methods must always change together.
 */
package com.mobile.apt.villizine.coupon.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * No field is parsed, validated or normalised here, so the getters and the parcel return dates,
 * prices and flags in whatever text form the caller supplied.
 */
public class VillizineCouponRowItem implements Parcelable{

    private String m_strCouponIndex;
    /**
     * With the description, this is one of only two fields that all three constructors set, and it
     * is the first value written to the parcel.
     */
    private int m_nCouponId;
    private String m_strName;
    private String m_strPeriodDay;
    private String m_strPeriodTime;
    private String m_strCondition;
    private String m_strCouponCondition;
    private String m_strStartDate;
    private String m_strExpirationDate;
    /**
     * The used, download, state and coupon-condition fields below are set only by the third
     * constructor, by their setters or from a parcel.
     */
    private String m_strUsed;
    private String m_strDownLoad;
    private String m_StrCouponState;
    private String m_strCouponGroup;
    /**
     * Set only by the second constructor, its setter or a parcel; it is a separate field from
     * m_strCouponUseYN, which only the first constructor fills.
     */
    private String m_strCouponUserYN;
    private String m_strOnlyResident;

    //할인 관련항목
    private String m_strDiscountPrice;
    /**
     * No constructor sets the discount fields or the promotion fields below, nor m_strPeriodTime,
     * so they stay null until a setter or readFromParcel fills them.
     */
    private String m_strDiscountRate;

    //프로모션
    private String m_strPromotionSalePrice;
    private String m_strPromotionOriginalPrice;
    private String m_strAnyoneUse;
    private String m_strEventEnd;
    private String m_strTypeDate;
    private String m_strTypePrice;
    private String m_strServiceType;

    //가게상세 메뉴 (특가상품) 쿠폰
    private String m_strMenuId;

    private String m_strImageUrl;
    private String m_strDescription;
    private String m_strReceiveDate;
    private String m_strCouponUseYN;
    private String m_strCouponUsedDate;
    /**
     * The first constructor sets this to -1; the other two leave it at Java's default of 0, so the
     * two paths can be told apart by this value.
     */
    private int m_nListviewItemId;

    //매장 이름, 해시테그
    private String m_strPlaceId;
    private String m_strPlaceThumb;
    private String m_StrHashTag;

    /**
     * Every field comes from the parcel, so the parcel must have been written by writeToParcel in
     * the same field order.
     */
    public VillizineCouponRowItem(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Fills the list-style fields, including place, thumbnail and hash tag, and sets
     * m_nListviewItemId to -1; the expiration, group and state fields stay null.
     */
    public VillizineCouponRowItem(String strCouponIndex, int nCouponId, String strName, String strPeriodDay,
                                  String strMenuId, String strPlaceId, String strImageUrl,
                                  String strDescription, String strReceiveDate, String strCouponUseYN,
                                  String strCouponUsedDate, String strPlaceThumb, String strHashTag, String strCondition) {
        m_nCouponId = nCouponId;
        m_strName = strName;
        m_strPeriodDay = strPeriodDay;
        m_strMenuId = strMenuId;
        m_strPlaceId = strPlaceId;
        m_strImageUrl = strImageUrl;
        m_strDescription = strDescription;
        m_strReceiveDate = strReceiveDate;
        m_strCouponIndex = strCouponIndex;
        m_strCouponUseYN = strCouponUseYN;
        m_strCouponUsedDate = strCouponUsedDate;
        m_strPlaceThumb = strPlaceThumb;
        m_StrHashTag = strHashTag;
        m_strCondition = strCondition;

        m_nListviewItemId = -1;
    }

    /**
     * The condition parameter goes to m_strCondition, so getCondition returns it, while
     * getCouponCondition stays null on this path.
     */
    public VillizineCouponRowItem(int nCouponId, String strCouponGroup,
                                  String strDescription, String strCouponImage, String strEndDate,
                                  String strUserYN, String m_strCondition, String strOnlyResident){

        m_nCouponId = nCouponId;
        m_strCouponGroup = strCouponGroup;
        m_strDescription = strDescription;
        m_strExpirationDate = strEndDate;
        m_strImageUrl = strCouponImage;
        m_strCouponUserYN = strUserYN;
        // The parameter has the same name as the field, so this. is required; without it the
        // parameter would be assigned to itself and the field would stay null.
        this.m_strCondition = m_strCondition;
        m_strOnlyResident = strOnlyResident;
    }

    /**
     * The condition passed here is stored in m_strCouponCondition, not m_strCondition, so on this
     * path getCouponCondition returns it and getCondition returns null.
     */
    public VillizineCouponRowItem(int nCouponId, String strCouponGroup,
                                  String strDescription, String strStartDate, String strEndDate,
                                  String strDownLoad, String strUsed, String strCOuponState, String strCouponCondition){

        m_nCouponId = nCouponId;
        m_strCouponGroup = strCouponGroup;
        m_strDescription = strDescription;
        m_strStartDate = strStartDate;
        m_strExpirationDate = strEndDate;
        m_strDownLoad = strDownLoad;
        m_strUsed = strUsed;
        m_StrCouponState = strCOuponState;
        m_strCouponCondition = strCouponCondition;
    }

    public String getCouponIndex() {
        return m_strCouponIndex;
    }

    public void setCouponIndex(String strCouponIndex) {
        this.m_strCouponIndex = strCouponIndex;
    }

    public int getCouponId() {
        return m_nCouponId;
    }

    /**
     * The parameter is an int despite its name; it replaces the numeric ID that is written first
     * to the parcel.
     */
    public void setCouponId(int strCouponId) {
        this.m_nCouponId = strCouponId;
    }

    public String getName() {
        return m_strName;
    }

    public void setName(String strName) {
        this.m_strName = strName;
    }

    public String getPeriodDay() {
        return m_strPeriodDay;
    }

    public void setPeriodDay(String strPeriod) {
        this.m_strPeriodDay = strPeriod;
    }

    public String getPeriodTime() {
        return m_strPeriodTime;
    }

    public void setPeriodTime(String strPeriodTime) {
        this.m_strPeriodTime = strPeriodTime;
    }

    public String getStartDate() {
        return m_strStartDate;
    }

    public void setStartDate(String strStartDate) {
        this.m_strStartDate = strStartDate;
    }

    /**
     * No setter exists for this field, so it can only come from the first two constructors or from
     * readFromParcel.
     */
    public String getCondition() {
        return m_strCondition;
    }

    public String getExpirationDate() {
        return m_strExpirationDate;
    }

    public void setExpirationDate(String strExpiration) {
        this.m_strExpirationDate = strExpiration;
    }

    public String getDiscountPrice() {
        return m_strDiscountPrice;
    }

    public void setDiscountPrice(String strPrice) {
        this.m_strDiscountPrice = strPrice;
    }

    public String getDiscountRate() {
        return m_strDiscountRate;
    }

    public void setDiscountRate(String strDiscountRate) {
        this.m_strDiscountRate = strDiscountRate;
    }

    public String getPromotionSalePrice() {
        return m_strPromotionSalePrice;
    }

    public void setPromotionSalePrice(String strSalePrice) {
        this.m_strPromotionSalePrice = strSalePrice;
    }

    public String getPromotionOriginalPrice() {
        return m_strPromotionOriginalPrice;
    }

    public void setPromotionOriginalPrice(String strOriginalPrice) {
        this.m_strPromotionOriginalPrice = strOriginalPrice;
    }

    public String getAnyoneUse() {
        return m_strAnyoneUse;
    }

    public void setAnyoneUse(String strAnyoneUse) {
        this.m_strAnyoneUse = strAnyoneUse;
    }

    public String getEventEnd() {
        return m_strEventEnd;
    }

    public void setEventEnd(String m_strEventEnd) {
        this.m_strEventEnd = m_strEventEnd;
    }

    public String getTypeDate() {
        return m_strTypeDate;
    }

    public void setTypeDate(String strType) {
        this.m_strTypeDate = strType;
    }

    public String getTypePrice() {
        return m_strTypePrice;
    }

    public void setTypePrice(String m_strTypePrice) {
        this.m_strTypePrice = m_strTypePrice;
    }

    public String getServiceType() {
        return m_strServiceType;
    }

    public void setServiceType(String strServiceType) {
        this.m_strServiceType = strServiceType;
    }

    public String getMenuId() {
        return m_strMenuId;
    }

    public void setMenuId(String strMenuId) {
        this.m_strMenuId = strMenuId;
    }

    public String getImageUrl() {
        return m_strImageUrl;
    }

    public void setImageUrl(String strImageUrl) {
        this.m_strImageUrl = strImageUrl;
    }

    public String getDescription() {
        return m_strDescription;
    }

    public void setDescription(String strDescription) {
        this.m_strDescription = strDescription;
    }

    public String getReceiveDate() {
        return m_strReceiveDate;
    }

    public void setReceiveDate(String strReceiveDate) {
        this.m_strReceiveDate = strReceiveDate;
    }

    /**
     * Its setter is setCouponUserDate below, which writes this same field.
     */
    public String getCouponUsedDate() {
        return m_strCouponUsedDate;
    }

    public int getListviewItemId() {
        return m_nListviewItemId;
    }

    public void setListviewItemId(int m_nListviewItemId) {
        this.m_nListviewItemId = m_nListviewItemId;
    }

    public void setCouponUserDate(String strCouponUsedDate) {
        this.m_strCouponUsedDate = strCouponUsedDate;
    }

    public String getCouponUseYN() {
        return m_strCouponUseYN;
    }

    public void setCouponUseYN(String strCouponUseYN) {
        this.m_strCouponUseYN = strCouponUseYN;
    }

    /**
     * Reads m_strCouponUserYN, which is separate from the value returned by getCouponUseYN above.
     */
    public String getCouponUserYN() {
        return m_strCouponUserYN;
    }

    public void setCouponUserYN(String strCouPonUserYN) {
        this.m_strCouponUserYN = strCouPonUserYN;
    }

    public String getDownLoad() {
        return m_strDownLoad;
    }

    public void setDownLoad(String strDownLoad) {
        this.m_strDownLoad = strDownLoad;
    }

    public String getUsed() {
        return m_strUsed;
    }

    public void setUsed(String m_strUsed) {
        this.m_strUsed = m_strUsed;
    }

    public String getPlaceId() {
        return m_strPlaceId;
    }

    public void setPlaceId(String strPlaceId) {
        this.m_strPlaceId = strPlaceId;
    }

    /**
     * Returns the hash-tag field set by the first constructor or a parcel; no setter exists for
     * it.
     */
    public String getHahTag() {
        return m_StrHashTag;
    }

    public String getPlaceThumb() {
        return m_strPlaceThumb;
    }

    public String getOnlyResident() {
        return m_strOnlyResident;
    }

    public String getCouponGroup() {
        return m_strCouponGroup;
    }

    public String getCouponState() {
        return m_StrCouponState;
    }

    public String getCouponCondition() {
        return m_strCouponCondition;
    }

    public void setCouponState(String m_StrCouponState) {
        this.m_StrCouponState = m_StrCouponState;
    }

    /**
     * Parcelable lookup point: createFromParcel builds the item through the Parcel constructor,
     * and newArray supplies a typed array of the requested size with null entries.
     */
    public static final Creator CREATOR = new Creator<VillizineCouponRowItem>() {
        public VillizineCouponRowItem createFromParcel(Parcel in) {
            return new VillizineCouponRowItem(in);
        }

        public VillizineCouponRowItem[] newArray(int size) {
            return new VillizineCouponRowItem[size];
        }
    };

    /**
     * Zero means the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 34 fields, 2 ints and 32 strings, in a fixed order. readFromParcel must read them
     * in exactly this order and with the same types, or every value after the first mismatch lands
     * in the wrong field. Null strings are allowed because Parcel.writeString accepts null and
     * readString returns it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(m_nCouponId);
        dest.writeString(m_strName);
        dest.writeString(m_strPeriodDay);
        dest.writeString(m_strPeriodTime);
        dest.writeString(m_strStartDate);
        dest.writeString(m_strExpirationDate);
        dest.writeString(m_strDiscountPrice);
        dest.writeString(m_strDiscountRate);
        dest.writeString(m_strPromotionSalePrice);
        dest.writeString(m_strPromotionOriginalPrice);
        dest.writeString(m_strAnyoneUse);
        dest.writeString(m_strEventEnd);
        dest.writeString(m_strTypeDate);
        dest.writeString(m_strTypePrice);
        dest.writeString(m_strServiceType);
        dest.writeString(m_strMenuId);
        dest.writeString(m_strImageUrl);
        dest.writeString(m_strDescription);
        dest.writeString(m_strReceiveDate);
        dest.writeString(m_strCouponIndex);
        dest.writeString(m_strCouponUseYN);
        dest.writeString(m_strCouponUsedDate);
        // This int sits between strings, so readFromParcel must call readInt at the same position.
        dest.writeInt(m_nListviewItemId);
        dest.writeString(m_strCouponUserYN);
        dest.writeString(m_strPlaceThumb);
        dest.writeString(m_StrHashTag);
        dest.writeString(m_strPlaceId);
        dest.writeString(m_strCondition);
        dest.writeString(m_strCouponCondition);
        dest.writeString(m_strCouponGroup);
        dest.writeString(m_strUsed);
        dest.writeString(m_strDownLoad);
        dest.writeString(m_StrCouponState);
        dest.writeString(m_strOnlyResident);

    }

    /**
     * Being public, it can also be called on an existing item, where it overwrites every field
     * with the parcel's values.
     */
    public void readFromParcel(Parcel in) {
        m_nCouponId = in.readInt();
        m_strName = in.readString();
        m_strPeriodDay = in.readString();
        m_strPeriodTime = in.readString();
        m_strStartDate = in.readString();
        m_strExpirationDate = in.readString();
        m_strDiscountPrice = in.readString();
        m_strDiscountRate = in.readString();
        m_strPromotionSalePrice = in.readString();
        m_strPromotionOriginalPrice = in.readString();
        m_strAnyoneUse = in.readString();
        m_strEventEnd = in.readString();
        m_strTypeDate = in.readString();
        m_strTypePrice = in.readString();
        m_strServiceType = in.readString();
        m_strMenuId = in.readString();
        m_strImageUrl = in.readString();
        m_strDescription = in.readString();
        m_strReceiveDate = in.readString();
        m_strCouponIndex = in.readString();
        m_strCouponUseYN = in.readString();
        m_strCouponUsedDate = in.readString();
        m_nListviewItemId = in.readInt();
        m_strCouponUserYN = in.readString();
        m_strPlaceThumb = in.readString();
        m_StrHashTag = in.readString();
        m_strPlaceId = in.readString();
        m_strCondition = in.readString();
        m_strCouponCondition = in.readString();
        m_strCouponGroup = in.readString();
        m_strUsed = in.readString();
        m_strDownLoad = in.readString();
        m_StrCouponState = in.readString();
        m_strOnlyResident = in.readString();
    }
}
