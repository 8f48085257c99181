/*
 * Holds one inspection result for a reservation: state, item, payment request, delivery,
 * prepayment, message, image and four price values, all as strings. The only constructor is the
 * implicit no-argument one, so objects are filled field by field, either by the setters or by
 * parse from a twelve-entry positional list. getMemberCount returns 12, the number of entries
 * parse reads. Prices stay as text, so any arithmetic on them needs parsing first.
 */
package com.mobile.apt.villizine.laundry.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class LaundryInspection implements ServerDataManager.Parsable {
    /**
     * All twelve fields start null and remain null until set; the getters return them as stored.
     */
    protected String strReservationId;
    protected String strState;
    protected String strItem;
    protected String strRequestPayment;
    protected String strDelivery;
    protected String strPrePayment;
    protected String strMessage;
    protected String strImage;
    protected String strDiscountPrice;
    protected String strAdditioonalPrice;
    protected String strPaymentPrice;
    protected String strRemainingPrice;

    public String getReservationId() {
        return strReservationId;
    }

    public void setReservationId(String strReservationId) {
        this.strReservationId = strReservationId;
    }

    public String getState() {
        return strState;
    }

    public void setState(String strState) {
        this.strState = strState;
    }

    public String getItem() {
        return strItem;
    }

    public void setItem(String strItem) {
        this.strItem = strItem;
    }

    public String getRequestPayment() {
        return strRequestPayment;
    }

    public void setRequestPayment(String strRequestPayment) {
        this.strRequestPayment = strRequestPayment;
    }

    public String getDelivery() {
        return strDelivery;
    }

    public void setDelivery(String strDelivery) {
        this.strDelivery = strDelivery;
    }

    public String getPrePayment() {
        return strPrePayment;
    }

    public void setPrePayment(String strPrePayment) {
        this.strPrePayment = strPrePayment;
    }

    public String getMessage() {
        return strMessage;
    }

    public void setMessage(String strMessage) {
        this.strMessage = strMessage;
    }

    public String getImage() {
        return strImage;
    }

    public void setImage(String strImage) {
        this.strImage = strImage;
    }

    public String getDiscountPrice() {
        return strDiscountPrice;
    }

    public void setDiscountPrice(String strDiscountPrice) {
        this.strDiscountPrice = strDiscountPrice;
    }

    public String getAdditioonalPrice() {
        return strAdditioonalPrice;
    }

    public void setAdditioonalPrice(String strAdditioonalPrice) {
        this.strAdditioonalPrice = strAdditioonalPrice;
    }

    public String getPaymentPrice() {
        return strPaymentPrice;
    }

    public void setPaymentPrice(String strPaymentPrice) {
        this.strPaymentPrice = strPaymentPrice;
    }

    public String getRemainingPrice() {
        return strRemainingPrice;
    }

    public void setRemainingPrice(String strRemainingPrice) {
        this.strRemainingPrice = strRemainingPrice;
    }

    /**
     * Reads entries 0 to 11 in the same order as the field declarations, from reservation id
     * through remaining price, so incoming fields must arrive in that order. For example entry 8
     * becomes the discount price and entry 11 the remaining price. A list of fewer than twelve
     * entries makes List.get throw IndexOutOfBoundsException. The unchecked cast to T fails with
     * ClassCastException at the caller if T is not LaundryInspection or a supertype.
     */
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        LaundryInspection laundryInspection = new LaundryInspection();

        laundryInspection.setReservationId(arrData.get(0));
        laundryInspection.setState(arrData.get(1));
        laundryInspection.setItem(arrData.get(2));
        laundryInspection.setRequestPayment(arrData.get(3));
        laundryInspection.setDelivery(arrData.get(4));
        laundryInspection.setPrePayment(arrData.get(5));
        laundryInspection.setMessage(arrData.get(6));
        laundryInspection.setImage(arrData.get(7));
        laundryInspection.setDiscountPrice(arrData.get(8));
        laundryInspection.setAdditioonalPrice(arrData.get(9));
        laundryInspection.setPaymentPrice(arrData.get(10));
        laundryInspection.setRemainingPrice(arrData.get(11));

        return (T) laundryInspection;

    }
    @Override
    public int getMemberCount() {
        return 12;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }
}
