package com.mobile.apt.villizine.coupon.util;

/**
 * Process-wide holder for the coupon fields being edited. It has one shared mutable state and its
 * setters are not synchronized.
 */
public class VillizineCouponInstance {

    private static VillizineCouponInstance instance;

    private String m_strCouponType;
    private String m_strStartDate;
    private String m_strEndDate;
    private String m_strCondition;
    private String m_strExplanation;
    private String m_strLimitCount;
    private String m_strCouponId;
    private String m_strOnlyResident;
    private String m_strPlaceId;
    private String m_strCouponGroup;

    /**
     * m_strCouponGroup is not reset here, but it starts null anyway as a new field.
     */
    private VillizineCouponInstance(){
        m_strCouponType = null;
        m_strStartDate = null;
        m_strEndDate = null;
        m_strCondition = null;
        m_strExplanation = null;
        m_strLimitCount = null;
        m_strCouponId = null;
        m_strOnlyResident = null;
        m_strPlaceId = null;

    }

    /**
     *
     * @Method Name : getInstance
     * @Method 설명 : instance 초기화
     * @return
     */
    synchronized public static VillizineCouponInstance getInstance() {
        if (instance == null) {
            instance = new VillizineCouponInstance();
        }
        return instance;
    }

    /**
     * 
     * @Method Name : destroyInstance
     * @Method 설명 : instance 삭제
     */
    public static void destroyInstance() {
        // Not synchronized with getInstance. A caller still holding the old reference keeps its
        // values, and the next getInstance call makes a fresh object with all fields null.
        instance = null;
    }

    /**
     * 
     * @Method Name : getCouponType
     * @Method 설명 : 쿠폰 type read 
     * @return
     */
    public String getCouponType(){
        return m_strCouponType;
    }

    /**
     * 
     * @Method Name : setCouponType
     * @Method 설명 : 쿠폰 type write
     * @param CouponType
     */
    public void setCouponType(String CouponType){
        m_strCouponType = CouponType;
    }

    /**
     * 
     * @Method Name : getStartDate
     * @Method 설명 : startdate read
     * @return
     */
    public String getStartDate(){
        return m_strStartDate;
    }

    /**
     * 
     * @Method Name : setStartDate
     * @Method 설명 : start date write
     * @param StartDate
     */
    public void setStartDate(String StartDate){
        m_strStartDate = StartDate;
    }

    /**
     * 
     * @Method Name : getEndDate
     * @Method 설명 : endDate read
     * @return
     */
    public String getEndDate(){
        return m_strEndDate;
    }

    /**
     * 
     * @Method Name : setEndDate
     * @Method 설명 : endDate write
     * @param EndDate
     */
    public void setEndDate(String EndDate){
        m_strEndDate = EndDate;
    }

    /**
     * 
     * @Method Name : getCondition
     * @Method 설명 : condition read
     * @return 
     */
    public String getCondition(){
        return m_strCondition;
    }

    /**
     * 
     * @Method Name : setCondition
     * @Method 설명 : condition write
     * @param Condition
     */
    public void setCondition(String Condition){
        m_strCondition = Condition;
    }

    /**
     * 
     * @Method Name : getExplanation
     * @Method 설명 : explanation read
     * @return
     */
    public String getExplanation(){
        return m_strExplanation;
    }

    /**
     * 
     * @Method Name : setExplanation
     * @Method 설명 : explanation write
     * @param Explanation
     */
    public void setExplanation(String Explanation){
        m_strExplanation = Explanation;
    }

    /**
     * 
     * @Method Name : getLimitCount
     * @Method 설명 : limitCount read
     * @return
     */
    public String getLimitCount(){
        return m_strLimitCount;
    }

    /**
     * 
     * @Method Name : setLimitCount
     * @Method 설명 : limitCount write
     * @param LimitCount
     */
    public void setLimitCount(String LimitCount){
        m_strLimitCount = LimitCount;
    }
    
    public void setPlaceId(String strPlaceId){
        m_strPlaceId = strPlaceId;
    }

    /**
     * 
     * @Method Name : getPlaceId
     * @Method 설명 : placeid read
     * @return
     */
    public String getPlaceId(){
        return m_strPlaceId;
    }

    /**
     * 
     * @Method Name : getOnlyResident
     * @Method 설명 : onlyResident read
     * @return
     */
    public String getOnlyResident(){
        return m_strOnlyResident;
    }

    /**
     * 
     * @Method Name : setOnlyResident
     * @Method 설명 : onlyResident write
     * @param strOnlyResident
     */
    public void setOnlyResident(String strOnlyResident){
        m_strOnlyResident = strOnlyResident;
    }

    /**
     * 
     * @Method Name : getCouponId
     * @Method 설명 : couponId read
     * @return
     */
    public String getCouponId(){
        return m_strCouponId;
    }

    /**
     * 
     * @Method Name : setCouponId
     * @Method 설명 : couponId write
     * @param strCouponId
     */
    public void setCouponId(String strCouponId){
        m_strCouponId = strCouponId;
    }

    /**
     * 
     * @Method Name : getCouponGroup
     * @Method 설명 : couponGroup read
     * @return
     */
    public String getCouponGroup(){
        return m_strCouponGroup;
    }

    /**
     * 
     * @Method Name : setCouponGroup
     * @Method 설명 : couponGroup write
     * @param strCouponGroup
     */
    public void setCouponGroup(String strCouponGroup){
        m_strCouponGroup = strCouponGroup;
    }

}
