/*
 * Holds one row of a reservation list for display and builds it from a positional list of server
 * strings. parse reads seven entries (indices 0 to 6) into a new object and leaves the receiver
 * untouched, so any instance can serve as a factory; getMemberCount reports that same count. parse
 * fills only the id, petsitter image, dates, times, reservation state and review flag, so address,
 * cost, payment state and creation date stay unset unless their setters are called. The petsitter
 * getters fall back to an empty string when no petsitter is attached.
 */
package com.mobile.apt.villizine.pefam.model;

import com.mobile.apt.villizine.pefam.util.PefamUtil;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

/**
 * 예약 목록을 위한 데이터를 정리하기 위한 클래스(UI에서 활용)
 */
public class ReservationInfoPreview implements ServerDataManager.Parsable {
    private String strReservationInfoId; // 예약 번호
    private String strAddress; // 펫시터 집 주소
    private String strAddressDetail; // 펫시터 집 주소 세부
    private PetSitter petSitter;
    /**
     * Filled in parse by PefamUtil.convertStringToArray from the single date string at index 2.
     */
    private String[] arrDate; // 예약 날짜
    private String strStartTime; // 시작 시간
    private String strEndTime; // 끝나는 시간
    private int nCostForCache; // 예약 결제 금액
    private String strLastRsvtState; // 예약 현황
    private String strLastPmtState; // 결제 현황
    private String strCreateDate; // DB에 저장된 날짜
    /**
     * Stored as the int parsed from index 6, not as a boolean.
     */
    private int nReviewed; // 이 예약에 대한 후기 작성 여부

    public void setReservationInfoId(String id) {
        strReservationInfoId = id;
    }
    public void setAddress(String address) {
        strAddress = address;
    }
    public void setAddressDetail(String addressDetail) { this.strAddressDetail = addressDetail; }
    public void setPetSitter(PetSitter petsitter) {
        petSitter = petsitter;
    }
    public void setDateList(String[] dateList) {
        arrDate = dateList;
    }
    public void setStartTime(String startTime) {
        strStartTime = startTime;
    }
    public void setEndTime(String endTime) {
        strEndTime = endTime;
    }
    public void setCostForCache(int price) {
        nCostForCache = price;
    }
    public void setLastRsvtState(String lastRsvtState) {
        strLastRsvtState = lastRsvtState;
    }
    public void setLastPmtState(String lastPmtState) {
        strLastPmtState = lastPmtState;
    }
    public void setCreateDate(String createDate) { strCreateDate = createDate; }
    public void setReviewed(int reviewed) { nReviewed = reviewed; }

    public String getReservationInfoId() {
        return strReservationInfoId;
    }
    public String[] getDateList() {
        return arrDate;
    }
    public String getStartTime() {
        return strStartTime;
    }
    public String getEndTime() {
        return strEndTime;
    }
    public String getLastRsvtState() {
        return strLastRsvtState;
    }
    public String getLastPmtState() {
        return strLastPmtState;
    }
    /**
     * Returns "" when no petsitter is attached; after parse this returns "-", because parse always
     * attaches a placeholder petsitter.
     */
    public String getPetsitterName() {
        if(petSitter != null)
            return petSitter.getRealName();
        return "";
    }
    public String getPetsitterImgUrl() {
        if(petSitter != null)
            return petSitter.getImg();
        return "";
    }
    public int getReviewed() { return nReviewed; }

    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> data) {
        // A fresh object is filled and returned, so calling parse on a shared instance does not
        // change that instance.
        ReservationInfoPreview model = new ReservationInfoPreview();

        model.setReservationInfoId(data.get(0));

        // The data carries only the petsitter image at index 1, so id and name are set to "-" to
        // give the UI a non-empty value.
        PetSitter petSitter = new PetSitter();
        petSitter.setUserId("-");
        petSitter.setRealName("-");
        petSitter.setImg(data.get(1));
        model.setPetSitter(petSitter);

        String strDateList = data.get(2);
        model.setDateList(PefamUtil.convertStringToArray(strDateList));

        // Index 3 is the start time, index 4 the end time and index 5 the latest reservation
        // state; each is copied as a raw string.
        model.setStartTime(data.get(3));
        model.setEndTime(data.get(4));
        model.setLastRsvtState(data.get(5));

        // 이 예약에 대한 후기 작성 여부
        model.setReviewed(Integer.parseInt(data.get(6)));

        // Unchecked cast: the caller chooses T, and a T other than this class fails with
        // ClassCastException at the caller's assignment.
        return (T) model;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }
    @Override
    public int getMemberCount() {
        // Must equal the number of indices parse reads (0 to 6).
        return 7;
    }

    @Override
    public String toString() {
        return "Preview { Id='" + strReservationInfoId + "'State='" + strLastRsvtState + "'name='" + petSitter.getRealName() + "'}";
    }
}
