/*
 * Records a reservation request as a history entry, carrying the address, dates, start time, time
 * count and cost, the requesting user's id, name and phone number, and the pet ids.
 * convertToRequestHistory passes these values from a ReservationRequest into the constructor. The
 * constructor then fills the server-side fields with fixed placeholder values, and setters replace
 * them later, for example once a reservation id or a sitter is assigned.
 */
package com.mobile.apt.villizine.pefam.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class ReservationInfoHistory implements ServerDataManager.Parsable {
    private String strOrderId;
    private String strReservationInfoId;
    private String strAddress;
    private String strAddressDetail;
    private String strPetsitterId;
    private String strPetsitterName;
    private String[] arrDate;
    private String strStartTime;
    private int nTimeCount;
    private int nCostForCache;
    private String strLastRsvtState;
    private String strLastPmtState;
    private String strCreg;
    private String strCancelledDate;
    private String strUId;
    private String strUserName;
    private String strUserPhoneNumber;
    /**
     * Pet ids for the booking, stored exactly as passed in.
     */
    private String[] arrPetIds;

    /**
     * Copies ten values by position, so the getter order here must match the constructor's
     * parameter order; any arrays the request returns are shared with the new entry, not copied.
     */
    public static ReservationInfoHistory convertToRequestHistory(ReservationRequest reservationRequest) {
        return new ReservationInfoHistory(
                reservationRequest.getAddress()
                , reservationRequest.getAddressDetail()
                , reservationRequest.getDateList()
                , reservationRequest.getStartTime()
                , reservationRequest.getTimeCount()
                , reservationRequest.getCostForCache()
                , reservationRequest.getUId()
                , reservationRequest.getUserName()
                , reservationRequest.getUserPhoneNumber()
                , reservationRequest.getPetIdList()
        );
    }

    /**
     * Only the request-side fields come from arguments, and the order id stays null until
     * setOrderId runs. The payment state has no setter, so it keeps the value assigned here.
     */
    public ReservationInfoHistory(String strAddress
            , String strAddressDetail
            , String[] arrDate
            , String strStartTime
            , int nTimeCount
            , int nCostForCache
            , String strUId
            , String strUserName
            , String strUserPhoneNumber
            , String[] arrPetIds
    ) {
        this.strAddress = strAddress;
        this.strAddressDetail = strAddressDetail;
        this.arrDate = arrDate;
        this.strStartTime = strStartTime;
        this.nTimeCount = nTimeCount;
        this.nCostForCache = nCostForCache;
        this.strUId = strUId;
        this.strUserName = strUserName;
        this.strUserPhoneNumber = strUserPhoneNumber;
        this.arrPetIds = arrPetIds;

        // Placeholder values for an entry with no server record yet: a fixed reservation id,
        // REQUEST for both states, dashes for creg and the sitter name, and sitter id 0.
        // setReservationInfoId, setLastRsvtState, setPetsitterId and setStrPetsitterName can
        // replace some of them.
        this.strReservationInfoId = "default-rsv-id";
        this.strLastRsvtState = "REQUEST";
        this.strLastPmtState = "REQUEST";
        this.strCreg = "---";
        this.strPetsitterId = "0";
        this.strPetsitterName = "---";
    }

    public void setOrderId(String strOrderId) {
        this.strOrderId = strOrderId;
    }

    public void setReservationInfoId(String strReservationInfoId) {
        this.strReservationInfoId = strReservationInfoId;
    }

    public void setDateList(String[] arrDate) {
        this.arrDate = arrDate;
    }

    public void setStartTime(String strStartTime) {
        this.strStartTime = strStartTime;
    }

    public void setTimeCount(int nTimeCount) {
        this.nTimeCount = nTimeCount;
    }

    public void setCostForCache(int nCostForCache) {
        this.nCostForCache = nCostForCache;
    }

    public void setLastRsvtState(String strLastRsvtState) {
        this.strLastRsvtState = strLastRsvtState;
    }

    public void setUId(String strUId) {
        this.strUId = strUId;
    }

    public void setPetsitterId(String strPetsitterId) {
        this.strPetsitterId = strPetsitterId;
    }

    /**
     * The sitter name setter and the sitter getters keep the field's str prefix in their names,
     * unlike the other accessors, so callers must use these exact names.
     */
    public void setStrPetsitterName(String strPetsitterName) {
        this.strPetsitterName = strPetsitterName;
    }

    public String getOrderId() {
        return strOrderId;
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

    public String getStartTime() {
        return strStartTime;
    }

    public int getTimeCount() {
        return nTimeCount;
    }

    public int getCostForCache() {
        return nCostForCache;
    }

    public String getLastRsvtState() {
        return strLastRsvtState;
    }

    public String getLastPmtState() {
        return strLastPmtState;
    }

    public String getCreg() {
        return strCreg;
    }

    public String getUId() {
        return strUId;
    }

    public String getUserName() {
        return strUserName;
    }

    public String getUserPhoneNumber() {
        return strUserPhoneNumber;
    }

    public String[] getPetIds() {
        return arrPetIds;
    }

    public String getStrPetsitterId() {
        return strPetsitterId;
    }

    public String getStrPetsitterName() {
        return strPetsitterName;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }

    @Override
    public int getMemberCount() {
        return 0;
    }

    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        return null;
    }
}
