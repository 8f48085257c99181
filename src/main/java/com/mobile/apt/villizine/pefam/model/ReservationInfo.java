/*
 * Holds one reservation as read from the server: address, a nested PetSitter, the booked dates
 * with start and end times, cost, reservation and payment states, venue flags and a reviewed
 * marker. parse turns a twelve-item string row into a new instance, splits the date field through
 * PefamUtil and derives the start and end dates from that array; getMemberCount reports the same
 * twelve. Pet count, time count, reduced cost, payment state, creation date, creg and the venue
 * flags are filled only through setters, so after parse they keep their default values. The
 * display getters return fallback values when the sitter or the date list is missing.
 */
package com.mobile.apt.villizine.pefam.model;

import com.mobile.apt.villizine.pefam.util.PefamUtil;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.Arrays;
import java.util.List;

public class ReservationInfo implements ServerDataManager.Parsable {
    private String strReservationInfoId;
    private String strAddress;
    private String strAddressDetail;

    /**
     * Only parse creates this sitter, filling just its id, name and image, so its service flags,
     * certificates and review figures stay at their defaults.
     */
    private PetSitter petSitter;

    private int nPetCount;
    private String strStartDate;
    private String strEndDate;
    private String[] arrDate;
    private String strStartTime;
    private String strEndTime;
    private int nTimeCount;

    /**
     * Callers read this through getPrice(); parse takes it from index 9 as a whole number.
     */
    private int nCostForCache;
    private int nReduceCost;

    private String strLastRsvtState;
    private String strLastPmtState;
    private String strCreateDate;
    private String strCreg;

    private boolean bIsPetCam;
    private boolean bIsSafetyDoor;
    private boolean bIsParkingArea;

    /**
     * Stored as an int rather than a boolean; parse takes it from index 11, and this class does
     * not define what its values mean.
     */
    private int nReviewed;

    public void setReservationInfoId(String strReservationInfoId) {
        this.strReservationInfoId = strReservationInfoId;
    }

    public void setAddress(String strAddress) {
        this.strAddress = strAddress;
    }

    public void setAddressDetail(String strAddressDetail) {
        this.strAddressDetail = strAddressDetail;
    }

    public void setPetSitter(PetSitter petSitter) {
        this.petSitter = petSitter;
    }

    public void setPetCount(int nPetCount) {
        this.nPetCount = nPetCount;
    }

    public void setStartDate(String strStartDate) {
        this.strStartDate = strStartDate;
    }

    public void setEndDate(String strEndDate) {
        this.strEndDate = strEndDate;
    }

    public void setDateList(String[] arrDate) {
        this.arrDate = arrDate;
    }

    public void setStartTime(String strStartTime) {
        this.strStartTime = strStartTime;
    }

    public void setEndTime(String strEndTime) {
        this.strEndTime = strEndTime;
    }

    public void setTimeCount(int nTimeCount) {
        this.nTimeCount = nTimeCount;
    }

    public void setCostForCache(int nCostForCache) {
        this.nCostForCache = nCostForCache;
    }

    public void setReduceCost(int nReduceCost) {
        this.nReduceCost = nReduceCost;
    }

    public void setLastRsvtState(String strLastRsvtState) {
        this.strLastRsvtState = strLastRsvtState;
    }

    public void setLastPmtState(String strLastPmtState) {
        this.strLastPmtState = strLastPmtState;
    }

    public void setCreateDate(String strCreateDate) {
        this.strCreateDate = strCreateDate;
    }

    public void setCreg(String strCreg) {
        this.strCreg = strCreg;
    }

    public void isPetCam(boolean bIsPetCam) {
        this.bIsPetCam = bIsPetCam;
    }

    public void isSafetyDoor(boolean bIsSafetyDoor) {
        this.bIsSafetyDoor = bIsSafetyDoor;
    }

    public void isParkingArea(boolean bIsParkingArea) {
        this.bIsParkingArea = bIsParkingArea;
    }

    public void setReviewed(int nReviewed) {
        this.nReviewed = nReviewed;
    }

    public String getReservationInfoId() {
        return strReservationInfoId;
    }

    public String getAddress() {
        return strAddress;
    }

    public String getAddressDetail() {
        return strAddressDetail;
    }

    public String[] getDateList() {
        return arrDate;
    }

    public String getStartDate() {
        return strStartDate;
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
     * Returns the empty string rather than null when no sitter is attached, as on an instance
     * built with the default constructor; getPetsitterName follows the same rule.
     */
    public String getPetsitterImgUrl() {
        if (petSitter != null) {
            return petSitter.getImg();
        }

        return "";
    }

    public String getPetsitterName() {
        if (petSitter != null) {
            return petSitter.getRealName();
        }

        return "";
    }

    public int getPrice() {
        return nCostForCache;
    }

    /**
     * Counts the entries of the stored date list and falls back to 0 when none was set; for
     * example, a three-date list gives 3.
     */
    public int getDateCount() {
        if (getDateList() != null) return getDateList().length;
        else return 0;
    }

    public int getReviewed() {
        return nReviewed;
    }

    public ReservationInfo() {
    }

    /**
     * Reports every instance as valid, whatever its content.
     */
    @Override
    public boolean isValidObject() {
        return true;
    }

    @Override
    public int getMemberCount() {
        return 12;
    }

    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        // Index layout: 0 id, 1 address, 2 address detail, 3 to 5 sitter id, name and image, 6
        // packed date list, 7 start time, 8 end time, 9 cost, 10 reservation state, 11 reviewed
        // marker.
        ReservationInfo reservationInfo = new ReservationInfo();

        reservationInfo.setReservationInfoId(arrData.get(0));
        reservationInfo.setAddress(arrData.get(1));
        reservationInfo.setAddressDetail(arrData.get(2));

        PetSitter petSitter = new PetSitter();
        petSitter.setUserId(arrData.get(3));
        petSitter.setRealName(arrData.get(4));
        petSitter.setImg(arrData.get(5));
        reservationInfo.setPetSitter(petSitter);

        // The array is stored even when it is null or empty; in that case the start and end dates
        // stay null and getDateCount gives 0.
        String[] dateList = PefamUtil.convertStringToArray(arrData.get(6));
        reservationInfo.setDateList(dateList);
        // Start and end are the first and last entries; a single-entry list [d] gives d for both.
        if (dateList != null && dateList.length > 0) reservationInfo.setStartDate(dateList[0]);
        if (dateList != null && dateList.length > 0)
            reservationInfo.setEndDate(dateList[dateList.length - 1]);

        reservationInfo.setStartTime(arrData.get(7));
        reservationInfo.setEndTime(arrData.get(8));

        // Integer.parseInt throws NumberFormatException when index 9 or 11 is not a plain integer,
        // and the exception leaves the half-filled local instance behind.
        reservationInfo.setCostForCache(Integer.parseInt(arrData.get(9)));
        reservationInfo.setLastRsvtState(arrData.get(10));
        reservationInfo.setReviewed(Integer.parseInt(arrData.get(11)));

        return (T) reservationInfo;
    }

    @Override
    public String toString() {
        // The sitter is printed with Object's default toString, a class name and a hash, because
        // PetSitter defines no toString of its own; nReviewed is left out.
        return "ReservationInfo{" +
                "strReservationInfoId='" + strReservationInfoId + '\'' +
                ", strAddress='" + strAddress + '\'' +
                ", strAddressDetail='" + strAddressDetail + '\'' +
                ", petSitter=" + petSitter +
                ", nPetCount=" + nPetCount +
                ", strStartDate='" + strStartDate + '\'' +
                ", strEndDate='" + strEndDate + '\'' +
                ", arrDate=" + Arrays.toString(arrDate) +
                ", strStartTime='" + strStartTime + '\'' +
                ", strEndTime='" + strEndTime + '\'' +
                ", nTimeCount=" + nTimeCount +
                ", nCostForCache=" + nCostForCache +
                ", nReduceCost=" + nReduceCost +
                ", strLastRsvtState='" + strLastRsvtState + '\'' +
                ", strLastPmtState='" + strLastPmtState + '\'' +
                ", strCreateDate='" + strCreateDate + '\'' +
                ", strCreg='" + strCreg + '\'' +
                ", bIsPetCam=" + bIsPetCam +
                ", bIsSafetyDoor=" + bIsSafetyDoor +
                ", bIsParkingArea=" + bIsParkingArea +
                '}';
    }
}
