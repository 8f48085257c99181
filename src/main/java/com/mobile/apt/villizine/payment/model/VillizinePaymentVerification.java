/*
 * Carries a result code and a result message as strings. parse reads them from list indices 0 and
 * 1 into a new instance, so any instance can act as the factory for another.
 */
package com.mobile.apt.villizine.payment.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class VillizinePaymentVerification implements ServerDataManager.Parsable {

    protected String m_strResultCode;
    protected String m_strResultMessage;

    public VillizinePaymentVerification () {

    }

    public VillizinePaymentVerification (String strResultCode, String strResultMessage) {
        m_strResultCode = strResultCode;
        m_strResultMessage = strResultMessage;
    }

    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        // Each call returns a new object, so parsing different lists never overwrites the fields
        // of an earlier result.
        VillizinePaymentVerification m_Verification = new VillizinePaymentVerification();

        m_Verification.setResultCode(arrData.get(0));
        m_Verification.setResultMessage(arrData.get(1));

        return ((T) m_Verification);
    }

    @Override
    public boolean isValidObject() {
        return false;
    }

    public String getResultCode() {
        return m_strResultCode;
    }

    public void setResultCode(String strResultCode) {
        this.m_strResultCode = strResultCode;
    }

    public String getResultMessage() {
        return m_strResultMessage;
    }

    public void setResultMessage(String strResultMessage) {
        this.m_strResultMessage = strResultMessage;
    }

    /**
     * Matches the two indices that parse reads.
     */
    public int getMemberCount() {
        return 2;
    }
}
