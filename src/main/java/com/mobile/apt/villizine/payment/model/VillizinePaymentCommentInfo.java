/*
 * Holds a payment comment string and a card-exclusion string that arrive as a server record. A
 * caller runs parse on any instance with a list of field strings and gets back a new filled
 * object, while the receiver stays unchanged.
 */
package com.mobile.apt.villizine.payment.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class VillizinePaymentCommentInfo implements ServerDataManager.Parsable {

    protected String m_strPaymentComment;
    protected String m_strPayExceptCardList;

    public VillizinePaymentCommentInfo () {

    }

    public VillizinePaymentCommentInfo (String strPaymentComment, String StrPaymentExceptCardList) {
        m_strPaymentComment = strPaymentComment;
        m_strPayExceptCardList = StrPaymentExceptCardList;
    }

    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        // parse builds a new instance rather than filling this one, so the receiver only acts as a
        // factory. The list needs at least two entries: index 0 is the comment and index 1 is the
        // card list.
        VillizinePaymentCommentInfo m_PaymentCommentInfo = new VillizinePaymentCommentInfo();

        m_PaymentCommentInfo.setPaymentComment(arrData.get(0));
        m_PaymentCommentInfo.setPayExceptCardList(arrData.get(1));

        return ((T) m_PaymentCommentInfo);
    }

    @Override
    public boolean isValidObject() {
        return false;
    }

    public String getPaymentComment() {
        return m_strPaymentComment;
    }

    public void setPaymentComment(String strPaymentComment) {
        this.m_strPaymentComment = strPaymentComment;
    }

    public String getPayExceptCardList() {
        return m_strPayExceptCardList;
    }

    public void setPayExceptCardList(String strExceptCardList) {
        this.m_strPayExceptCardList = strExceptCardList;
    }

    /**
     * Matches the two list entries that parse reads.
     */
    public int getMemberCount() {
        return 2;
    }
}
