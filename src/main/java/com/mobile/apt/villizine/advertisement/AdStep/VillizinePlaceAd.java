/*
 * Collects everything entered across the ad-registration steps in one shared instance: target
 * apartment, place, selected banners, dates, audience size, price, URL, coupon and address.
 * getInstance creates the object lazily, and destroyInstance drops it so the next getInstance
 * starts again with every field null. Values are stored and returned as given, without validation
 * or conversion. saveBannerUri attaches a preview image to entries of the selected-banner list
 * whose id equals the banner id in making, so setarrBannerSelected and setBannerIdInMaking must be
 * called before it.
 */
package com.mobile.apt.villizine.advertisement.AdStep;

import android.util.Log;

import com.mobile.apt.villizine.advertisement.VillizinePlaceSelectAdItem;

import java.util.ArrayList;

// 광고 등록 정보 관리용 class
public class VillizinePlaceAd {
    /**
     * Null until the first getInstance call and again after destroyInstance.
     */
    private static VillizinePlaceAd instance = null;

    private String m_strAptName; // 아파트 이름
    private String m_strPlaceId; // 플레이스 아이디
    private String m_strSelectAptCode; // 선택한 아파트 코드
    /**
     * Holds the caller's list itself, not a copy, so later changes made through either reference
     * are visible through the other.
     */
    private ArrayList<VillizinePlaceSelectAdItem> m_arrBannerSelected; // 배너종류별 선택한 항목을 담은 리스트
    private String m_strPlaceADStartDate; // 광고 시작날짜
    private String m_strPlaceADEndDate; // 광고 끝 날짜
    private String m_strTotalUser; // 광고 대상 인원
    private String m_strToatalPrice; // 광고 총 가격
    private String m_strPlaceURL; // 매장 URL
    /**
     * saveBannerUri uses this id to choose which selected banner entries receive a preview URI.
     */
    private String m_strBannerIdInMaking;
    private String m_strDiffDate;
    private String m_strPlaceName;
    private String m_strAdvertisementLocation; // 광고 위치 ex) 가운데
    private String couponId; // 쿠폰 아이디
    private String m_strAddress; // 해당 상점 주소


    public String getToatalPrice() {
        return m_strToatalPrice;
    }

    public void setToatalPrice(String m_strToatalPrice) {
        this.m_strToatalPrice = m_strToatalPrice;
    }


    //※ 싱글톤 패턴 구현
    private VillizinePlaceAd() {
    }
    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized VillizinePlaceAd getInstance() {

        if (instance == null) {
            instance = new VillizinePlaceAd();
        }
        return instance;

    }
    /**
     * Code that kept the old reference goes on seeing the old data; only later getInstance calls
     * get a fresh, empty object.
     */
    public static void destroyInstance(){
        instance = null;
    }
    public void setAptCode(String aptCode){
        this.m_strSelectAptCode = aptCode;
    }
    public void setAdvertisementLocation(String adLocation){ this.m_strAdvertisementLocation = adLocation; }
    public void setCouponId(String couponId) { this.couponId = couponId; }

    public String getAptCode() {return m_strSelectAptCode;}
    public String getAdvertisementLocation(){return m_strAdvertisementLocation;}
    public String getCouponId() {return couponId;}

    public String getPlaceId() {
        return m_strPlaceId;
    }

    public void setPlaceId(String m_strPlaceId) {
        this.m_strPlaceId = m_strPlaceId;
    }

    public void setPlaceURL(String m_strPlaceURL) { this.m_strPlaceURL = m_strPlaceURL; }

    public String getPlaceURL() {
        return m_strPlaceURL;
    }

    public String getPlaceADStartDate() {
        return m_strPlaceADStartDate;
    }

    public void setPlaceADStartDate(String m_strPlaceADStartDate) {
        this.m_strPlaceADStartDate = m_strPlaceADStartDate;
    }

    public String getPlaceADEndDate() {
        return m_strPlaceADEndDate;
    }

    public void setPlaceADEndDate(String m_strPlaceADEndDate) {
        this.m_strPlaceADEndDate = m_strPlaceADEndDate;
    }

    public String getPlaceName() {
        return m_strPlaceName;
    }

    public void setPlaceName(String m_strPlaceName) {
        this.m_strPlaceName = m_strPlaceName;
    }

    public String getAptName() {
        return m_strAptName;
    }

    public void setAptName(String m_strAptName) {
        this.m_strAptName = m_strAptName;
    }

    public ArrayList<VillizinePlaceSelectAdItem> getarrBannerSelected() {
        return m_arrBannerSelected;
    }

    /**
     * Stores the given reference; passing null makes saveBannerUri skip its update.
     */
    public void setarrBannerSelected(ArrayList<VillizinePlaceSelectAdItem> m_arrPlaceSelectedIndex) {
        this.m_arrBannerSelected = m_arrPlaceSelectedIndex;
    }

    public String getTotalUser() { return m_strTotalUser; }

    public void setTotalUser(String m_strTotalUser) { this.m_strTotalUser = m_strTotalUser; }
    public String getAddress(){
        return m_strAddress;
    }
    public void setAddress(String m_strAddress){
        this.m_strAddress = m_strAddress;
    }

    public void setDiffDate(String m_strDiffDate) { this.m_strDiffDate = m_strDiffDate;}

    public String getDiffDate() {return  m_strDiffDate;}

    public String getBannerIdInMaking() {
        return m_strBannerIdInMaking;
    }

    public void setBannerIdInMaking(String m_strBannerIdInMaking) {
        this.m_strBannerIdInMaking = m_strBannerIdInMaking;
    }

    public void saveBannerUri(String bannerUri){
        // 배너 미리 보기용 이미지를 m_arrBannerSelected에 따로 저장
        Log.d("TAGGG", bannerUri+"---"+getBannerIdInMaking());
        // Nothing is saved when the list is null or empty, or when the URI is null or the empty
        // string.
        if(getarrBannerSelected() != null
                && getarrBannerSelected().size() > 0
                && bannerUri != null && !bannerUri.contentEquals("")){
            for(int i = 0; i < getarrBannerSelected().size(); i++){
                // The loop does not stop at the first match, so every entry with the same banner
                // id gets the URI.
                if(getarrBannerSelected().get(i).getBannerId().contentEquals(getBannerIdInMaking())){
                    getarrBannerSelected().get(i).setBannerUri(bannerUri);
                }
            }
        }
    }
}
