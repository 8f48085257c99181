/*
 * Holds one summary row of a reservation history: order and reservation ids, address and detail, a
 * date list, start time, last reservation state, a care-time code, registration date, price and a
 * user id. parse reads these by fixed position from an 11-entry server row into a new object. It
 * turns the date entry into an array through PefamUtil and the care-time code and price into ints.
 * getCareTime converts the stored code into a minutes label rather than returning the raw number.
 */
package com.mobile.apt.villizine.pefam.model;

import com.mobile.apt.villizine.pefam.util.PefamUtil;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.Arrays;
import java.util.List;

public class PefamHistoryPreview implements ServerDataManager.Parsable {
    private String   strOrderId;
    private String   strReservationInfoId;
    /**
     * Holds the array parse gets from PefamUtil.convertStringToArray; setDateList and getDateList
     * store and return that same array object, so changes made through either reference are
     * shared.
     */
    private String[] arrDate;
    private String   strStartTime;
    private String   strLastRsvtState;
    private String   strUId;
    private String   strAddress;
    private String   strAddressDetail;

    private String   strRegDate;
    /**
     * Price value, written and read through setPrice and getPrice; parse fills it from position 9
     * with Integer.parseInt.
     */
    private int      nCostForCache;
    /**
     * Holds a care-time code, not minutes: getCareTime turns it into a label, while toString
     * prints the raw code.
     */
    private int      nCareTime;

    // getter and setter
    public void setOrderId(String strOrderId){
        this.strOrderId = strOrderId;
    }

    public void setReservationInfoId(String strReservationInfoId) {
        this.strReservationInfoId = strReservationInfoId;
    }
    public void setDateList(String[] arrDate){
        this.arrDate = arrDate;
    }
    public void setStartTime(String strStartTime){
        this.strStartTime = strStartTime;
    }
    public void setLastRsvtState(String strLastRsvtState){
        this.strLastRsvtState = strLastRsvtState;
    }
    public void setUId(String strUId) {
        this.strUId = strUId;
    }
    public void setAddress(String strAddress) {
        this.strAddress = strAddress;
    }
    public void setAddressDetail(String strAddressDetail) {
        this.strAddressDetail = strAddressDetail;
    }
    public void setPrice (int nCostForCache){
        this.nCostForCache = nCostForCache;
    }
    public void setCareTime(int nCareTime){
        this.nCareTime = nCareTime;
    }
    public void setRegDate(String strRegDate){
        this.strRegDate = strRegDate;
    }

    public String getOrderId(){
        return this.strOrderId;
    }
    public String getReservationInfoId() {
        return this.strReservationInfoId;
    }
    public String getAddress() {
        return this.strAddress;
    }
    public String getAddressDetail() {
        return this.strAddressDetail;
    }
    public String[] getDateList(){
        return this.arrDate;
    }
    public String getStartTime(){
        return this.strStartTime;
    }
    public String getLastRsvtState(){
        return this.strLastRsvtState;
    }
    public String getUId() {
        return strUId;
    }
    public int getPrice (){ return this.nCostForCache; }
    /**
     * Maps codes 1 to 4 onto 30-minute steps; for example, 3 gives "90분". Code 0, the int default
     * when nothing was set, or any other value gives "00분".
     */
    public String getCareTime(){
        switch (nCareTime) {
            case 1:
                return "30분";
            case 2:
                return "60분";
            case 3:
                return "90분";
            case 4:
                return "120분";
            default:
                return "00분";
        }
    }
    public String getRegDate(){
        return this.strRegDate;
    }

    @Override
    public String toString() {
        return "PefamHistoryPreview{" +
                "orderId='" + strOrderId + '\'' +
                ", rsvId='" + strReservationInfoId + '\'' +
                ", address='" + strAddress + '\'' +
                ", addressDetail='" + strAddressDetail + '\'' +
                ", dates=" + Arrays.toString(arrDate) +
                ", startTime='" + strStartTime + '\'' +
                ", lastRsvtState='" + strLastRsvtState + '\'' +
                ", uId='" + strUId + '\'' +
                ", regDate='" + strRegDate + '\'' +
                ", price=" + nCostForCache +
                ", careTime=" +nCareTime+
                '}';
    }


    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        // A fresh object is filled and returned, so this instance is unchanged. Row layout: 0
        // order id, 1 reservation id, 2 address, 3 address detail, 4 date list, 5 start time, 6
        // last state, 7 care-time code, 8 registration date, 9 price, 10 user id.
        PefamHistoryPreview meta = new PefamHistoryPreview();

        meta.setOrderId(arrData.get(0));
        meta.setReservationInfoId(arrData.get(1));
        meta.setAddress(arrData.get(2));
        meta.setAddressDetail(arrData.get(3));
        meta.setDateList(PefamUtil.convertStringToArray(arrData.get(4)));
        meta.setStartTime(arrData.get(5));
        meta.setLastRsvtState(arrData.get(6));
        // Integer.parseInt throws NumberFormatException on empty or non-numeric text, both here
        // and for the price at position 9.
        meta.setCareTime(Integer.parseInt(arrData.get(7)));
        meta.setRegDate(arrData.get(8));
        meta.setPrice(Integer.parseInt(arrData.get(9)));
        meta.setUId(arrData.get(10));
        // Unchecked cast: the caller must expect PefamHistoryPreview as T.
        return (T) meta;
    }


    @Override
    public int getMemberCount() {
        // Matches the 11 positions, 0 to 10, that parse reads.
        return 11;
    }

    @Override
    public boolean isValidObject() {
        return true;
    }
}
