/*
 * Collects everything the booking flow gathers before the reservation API is called: pet, date and
 * sitting types, dates, start time, duration, address, extra options, price, user details and
 * selected pet ids. getInstance lazily creates one shared object, but the constructor is public,
 * so separate objects can also exist and each keeps its own fields. The constructor sets defaults
 * of a user reservation, one-day booking and visit sitting. A few getters derive display text from
 * the stored values, for example the day total and the duration label.
 */
package com.mobile.apt.villizine.pefam.model;

import java.util.Arrays;

// 싱글톤으로!
public class ReservationRequest {

    /** 예약하기 파트에서 예약 API를 호출하기 위해서 필요한 데이터를 모아놓은 곳 */
    private int nReservationType; // 1 : 관리자 예약, 2 : 사용자 예약, 3 : 재예약 시도 , 4 : 자동 재예약 로직에 의한 예약
    private int nPetType; // 반려동물 타입 : 0. 반려묘, 1. 반려견, 2. 반려묘&견
    private int nDateType; // 0.One day, 1.Few days, 2.One week, 3.One month
    private int nSittingType; // 1.방문펫시팅
    private String[] arrDate; //0001-01-01 형태 날짜!
    private String strStartTime; // 시작 시간 : 0500
    private int nTimeCount; // 서비스 시간 : 1(30분), 2(60분), 3(90분), 4(120분)
    private String strAddress;
    private String strAddressDetail; // 사용자 직접 집 주소도 입력
    private String strRequirement; // 펫시터에게 요청사항!
    private boolean bIsPetCam; // 펫캠 허용 여부 !
    private boolean bIsSafetyDoor; // 방문시 세입자 엘리베이터문 여닫힘 주의 사항 !
    private boolean bIsParkingArea; // 펫시터 방문 차량 등록 !
    private int nCostForCache; // 예약하기 금액 계산 파트에서 계산되고 전달되는 서버에서 구해오는 예약 금액!
    private String strUId;
    private String strUserName;
    private String strUserPhoneNumber; // 사용자 전화번호
    private String[] arrPetIds; // 선택된 Pet 인덱스 (서버에저장된) String 값
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ReservationRequest instance = null;

    public ReservationRequest() {
        // A new request starts as a user reservation for a cat, one-day and visit sitting; start
        // time and address remain null until set.
        nReservationType = 2; // 처음엔 무조건 사용자 예약!
        nPetType = 0;
        nDateType = 0; // 처음엔 무조건 1회성 예약!
        nSittingType = 1; // 처음엔 무조건 방문펫시팅!

        strStartTime = null;
        nTimeCount = 0;

        strAddress = null;
        strAddressDetail = null;

        // "-" rather than null marks an empty request note.
        strRequirement = "-";
        bIsPetCam = false;
        bIsSafetyDoor = false;
        bIsParkingArea = false;

        nCostForCache = 0;
    }

    /**
     * synchronized, so concurrent first calls still produce a single instance; the setters
     * themselves are not synchronized.
     */
    public static synchronized ReservationRequest getInstance() {
        if(instance == null) {
            instance = new ReservationRequest();
        }
        return instance;
    }
    /**
     * All accessors read and write the receiver's own fields, so an object made with new keeps its
     * own values.
     */
    public void setReservationType(int type) {
        this.nReservationType = type;
    }
    public void setPetType(int type) {
        this.nPetType = type;
    }
    public void setDateType(int type) {
        this.nDateType = type;
    }
    public void setSittingType(int type) {
        this.nSittingType = type;
    }
    public void setDateList(String[] date) {
        this.arrDate = date;
    }
    public void setStartTime(String startTime) {
        this.strStartTime = startTime;
    }
    public void setTimeCount(int timeCount) {
        this.nTimeCount = timeCount;
    }
    public void setAddress(String address) {
        this.strAddress = address;
    }
    public void setAddressDetail(String addressDetail) { this.strAddressDetail = addressDetail; }
    public void setRequirement(String requirement) {
        this.strRequirement = requirement;
    }
    /**
     * Same name as the boolean getter isPetCam(); the overload with a parameter is the setter. The
     * same holds for isSafetyDoor and isParkingArea.
     */
    public void isPetCam(boolean isPetCam) {
        this.bIsPetCam = isPetCam;
    }
    public void isSafetyDoor(boolean isSafetyDoor) {
        this.bIsSafetyDoor = isSafetyDoor;
    }
    public void isParkingArea(boolean isParkingArea) {
        this.bIsParkingArea = isParkingArea;
    }
    public void setCostForCache(int pay) {
        this.nCostForCache = pay;
    }
    public void setUId(String uId){this.strUId = uId;}
    public void setUserName(String userName) {this.strUserName = userName;}
    public void setUserPhoneNumber(String userPhoneNumber){ this.strUserPhoneNumber = userPhoneNumber;}
    public void setPetIdList(String[] petIdList) {this.arrPetIds = petIdList;}

    public int getPetType() {
        return this.nPetType;
    }
    public int getReservationType() {
        return this.nReservationType;
    }
    public int getDateType() {
        return this.nDateType;
    }
    public int getSittingType() {
        return this.nSittingType;
    }
    public String[] getDateList() {
        return this.arrDate;
    }
    /**
     * Counts the date array, so three dates give "총 3일"; it needs setDateList first, since a null
     * array throws NullPointerException.
     */
    public String getTotalReservationDates() {
        return "총 " + this.getDateList().length + "일";
    }
    public String getStartDate() {
        // The first array element is taken as the start date; a null or empty array throws.
        return this.arrDate[0];
    }
    public String getStartTime() {
        return this.strStartTime;
    }
    public int getTimeCount() {
        return this.nTimeCount;
    }
    /**
     * Maps the 30-minute unit count to a label: 3 gives "90분"; any value outside 1 to 4, including
     * the default 0, gives "00분".
     */
    public String getServiceTime() {
        String serviceTime = "";
        switch (this.nTimeCount) {
            case 1 : serviceTime = "30분";
                break;
            case 2 : serviceTime = "60분";
                break;
            case 3 : serviceTime = "90분";
                break;
            case 4 : serviceTime = "120분";
                break;
            default : serviceTime = "00분";
                break;
        }
        return serviceTime;
    }
    public String getAddress() {
        return this.strAddress;
    }
    public String getAddressDetail() { return this.strAddressDetail; }
    public String getRequirement() {
        return this.strRequirement;
    }
    public boolean isPetCam() {
        return this.bIsPetCam;
    }
    public boolean isSafetyDoor() {
        return this.bIsSafetyDoor;
    }
    public boolean isParkingArea() {
        return this.bIsParkingArea;
    }
    public int getCostForCache() {
        return this.nCostForCache;
    }
    public String getUId() { return this.strUId; }
    public String getUserName() {return this.strUserName;}
    public String getUserPhoneNumber(){return this.strUserPhoneNumber;}
    public String[] getPetIdList(){return this.arrPetIds;}
    /**
     * A null or empty pet id array both count as 0 pets.
     */
    public int getPetCount() {
        if(this.arrPetIds != null && this.arrPetIds.length >= 1) {
            return this.arrPetIds.length;
        }
        return 0;
    }

    @Override
    public String toString() {
        // Prints one field per line and leaves out nPetType.
        return "ReservationRequest{\n" +
                "nReservationType=" + nReservationType + "\n" +
                ", nDateType=" + nDateType + "\n" +
                ", nSittingType=" + nSittingType + "\n" +
                ", arrDate=" + Arrays.toString(arrDate) + "\n" +
                ", strStartTime='" + strStartTime + "\n" +
                ", nTimeCount=" + nTimeCount + "\n" +
                ", strAddress='" + strAddress + "\n" +
                ", strAddressDetail='" + strAddressDetail + "\n" +
                ", strRequirement='" + strRequirement + "\n" +
                ", bIsPetCam=" + bIsPetCam + "\n" +
                ", bIsSafetyDoor=" + bIsSafetyDoor + "\n" +
                ", bIsParkingArea=" + bIsParkingArea + "\n" +
                ", nCostForCache=" + nCostForCache + "\n" +
                ", strUId='" + strUId + "\n" +
                ", strUserName='" + strUserName + "\n" +
                ", strUserPhoneNumber='" + strUserPhoneNumber + "\n" +
                ", arrPetIds=" + Arrays.toString(arrPetIds) + "\n" +
                '}';
    }
}
