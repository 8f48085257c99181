/*
 * Decodes one pickup row by position into a record. The id, both weights and the reviewed flag are
 * parsed as int; every other field stays as server text, including times and the clothes count.
 * The getters expose each value unchanged, and toString gives a short summary.
 */
package com.mobile.apt.villizine.recl.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

/**
 * One clothes pickup request (select_pickuplist, select_pickup_detail), 17 positional fields:
 * pickup id (integer), phone number, status text ("신청 완료", "픽업일 확정", "픽업 완료", "검수 완료", "입금 완료",
 * "취소", "홀드"), registered, pickup, arrived, examination and deposit times (yyyy-MM-dd HH:mm:ss,
 * "" until reached), gross and premium weight (kg, integers, "0" until weighed), clothes count,
 * bank name, account number, account owner, address, address detail and reviewed (1 when a
 * review was written, else 0).
 */
public class ReclPickUpInfo implements ServerDataManager.Parsable {

    /**
     * Parsed from field 0; a non-numeric id makes parse throw.
     */
    private int nPickUpId;
    private String strPhoneNumber;
    private String strStatus;
    private String strPickUpRegisteredAt;
    private String strPickUpAt;
    private String strArrivedAt;
    private String strExaminationAt;
    private String strDepositAt;
    private int nGrossWeight;
    private int nPremiumWeight;
    /**
     * Kept as text, unlike the weights.
     */
    private String strClothesCount;
    private String strBankName;
    private String strAccountNumber;
    private String strAccountOwnerName;
    private String strAddress;
    private String strAddressDetail;
    private int nReviewed;

    @Override
    public int getMemberCount() {
        // Must equal the highest index read in parse plus one, so adding a field means changing
        // both.
        return 17;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        ReclPickUpInfo ret = new ReclPickUpInfo();

        ret.nPickUpId = Integer.parseInt(arrData.get(0));
        ret.strPhoneNumber = arrData.get(1);
        ret.strStatus = arrData.get(2);
        ret.strPickUpRegisteredAt = arrData.get(3);
        // Times are kept as sent and are "" for stages not yet reached, so readers must allow
        // empty strings.
        ret.strPickUpAt = arrData.get(4);
        ret.strArrivedAt = arrData.get(5);
        ret.strExaminationAt = arrData.get(6);
        ret.strDepositAt = arrData.get(7);
        // Whole kilograms: "12" gives 12, while a decimal such as "12.5" throws
        // NumberFormatException.
        ret.nGrossWeight = Integer.parseInt(arrData.get(8));
        ret.nPremiumWeight = Integer.parseInt(arrData.get(9));
        ret.strClothesCount = arrData.get(10);
        ret.strBankName = arrData.get(11);
        ret.strAccountNumber = arrData.get(12);
        ret.strAccountOwnerName = arrData.get(13);
        ret.strAddress = arrData.get(14);
        ret.strAddressDetail = arrData.get(15);
        ret.nReviewed = Integer.parseInt(arrData.get(16));

        return (T) ret;
    }

    @Override
    public boolean isValidObject() {
        // Always true; malformed rows fail inside parse instead.
        return true;
    }

    public int getPickUpId() { return nPickUpId; }
    public String getPhoneNumber() { return strPhoneNumber; }
    public String getStatus() { return strStatus; }
    public String getPickUpRegisteredAt() { return strPickUpRegisteredAt; }
    public String getPickUpAt() { return strPickUpAt; }
    public String getArrivedAt() { return strArrivedAt; }
    public String getExaminationAt() { return strExaminationAt; }
    public String getDepositAt() { return strDepositAt; }
    public int getGrossWeight() { return nGrossWeight; }
    public int getPremiumWeight() { return nPremiumWeight; }
    public String getClothesCount() { return strClothesCount; }
    public String getBankName() { return strBankName; }
    public String getAccountNumber() { return strAccountNumber; }
    public String getAccountOwnerName() { return strAccountOwnerName; }
    public String getAddress() { return strAddress; }
    public String getAddressDetail() { return strAddressDetail; }
    public int getReviewed() { return nReviewed; }

    @Override
    public String toString() {
        // Leaves out the phone, bank, account and address fields, so the summary carries no
        // contact or payment details.
        return "ReclPickUpInfo{pickUpId=" + nPickUpId + ", status=" + strStatus
                + ", registeredAt=" + strPickUpRegisteredAt + ", pickUpAt=" + strPickUpAt
                + ", grossWeight=" + nGrossWeight + ", premiumWeight=" + nPremiumWeight
                + ", reviewed=" + nReviewed + "}";
    }
}
