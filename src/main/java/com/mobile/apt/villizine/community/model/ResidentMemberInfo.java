/*
 * Keeps one process-wide resident record, created on the first getInstance call and filled through
 * setResidentInfo. clear drops the stored instance, so the next getInstance returns a new object
 * with all fields null. References obtained before clear still point at the old data.
 */
package com.mobile.apt.villizine.community.model;

public class ResidentMemberInfo {

    private static ResidentMemberInfo instance;

    // 필요한 데이터 필드들
    private String strName;
    private String strPhotoStatus;
    private String strPhoneNo;
    private String strGender;
    private String strUUID;
    private String strImageURL;

    // private 생성자는 외부에서의 객체 생성 방지
    private ResidentMemberInfo() {}

    public static ResidentMemberInfo getInstance() {
        if (instance == null) {
            instance = new ResidentMemberInfo();
        }
        return instance;
    }

    public static void clear() {
        instance = null;
    }

    /**
     * Overwrites all six fields at once; passing null for any argument clears that field.
     */
    public void setResidentInfo(String name, String photoStatus, String phoneNo, String gender, String UUID, String imageURL) {
        this.strName = name;
        this.strPhotoStatus = photoStatus;
        this.strPhoneNo = phoneNo;
        this.strGender = gender;
        this.strUUID = UUID;
        this.strImageURL = imageURL;
    }

    public String getName() {
        return strName;
    }

    public String getPhotoStatus() {
        return strPhotoStatus;
    }

    public String getPhoneNo() {
        return strPhoneNo;
    }

    public String getGender() {
        return strGender;
    }

    public String getUUID() {
        return strUUID;
    }

    public String getImageURL() {
        return strImageURL;
    }

    /**
     * Only the image URL and the gender can be changed on their own after setResidentInfo.
     */
    public void setStrImageURL(String strImageURL) {
        this.strImageURL = strImageURL;
    }

    public void setGender(String strGender) {
        this.strGender = strGender;
    }
}
