/*
 * Holds one partner question and its answer as eleven strings. parse fills all eleven from indices
 * 0 to 10 of a server row, and getMemberCount reports 11 to match. The row order differs from the
 * field order: the id and type come first and the answer comes well after the question. Mapping by
 * declaration order would therefore mislabel columns.
 */
package com.mobile.apt.villizine.partner.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class CommonPartnerQuestionInfo implements ServerDataManager.Parsable {

    /**
     * The fields are protected, so subclasses can access them without the getters.
     */
    protected String m_strQuestion;
    protected String m_strAnswer;
    protected String m_strImageUrl;
    protected String m_strQuestionId;
    protected String m_strQuestionType;
    protected String m_strAnswerState;
    /**
     * Answer state and secret state are kept as raw strings, so checks against them depend on the
     * exact text the server sends.
     */
    protected String m_strSecretState;
    protected String m_strQuestionDate;
    protected String m_strQuestionUserId;
    protected String m_strAnswerDate;
    protected String m_strExtraData;

    public String getQuestionType() {
        return m_strQuestionType;
    }

    public void setQuestionType(String strQuestionType) {
        this.m_strQuestionType = strQuestionType;
    }

    public String getAnswerState() {
        return m_strAnswerState;
    }

    public void setAnswerState(String strAnswerState) {
        this.m_strAnswerState = strAnswerState;
    }

    public String getQuestion() {
        return m_strQuestion;
    }

    public void setQuestion(String strQuestion) {
        this.m_strQuestion = strQuestion;
    }

    public String getAnswer() {
        return m_strAnswer;
    }

    public void setAnswer(String strAnswer) {
        this.m_strAnswer = strAnswer;
    }

    public String getImageUrl() {
        return m_strImageUrl;
    }

    public void setImageUrl(String strImageUrl) {
        this.m_strImageUrl = strImageUrl;
    }

    public String getSecretState() {
        return m_strSecretState;
    }

    public void setSecretState(String strSecretState) {
        m_strSecretState = strSecretState;
    }

    public String getQuestionId() {
        return m_strQuestionId;
    }

    public void setQuestionId(String strQuestionId) {
        m_strQuestionId = strQuestionId;
    }

    public String getQuestionDate() {
        return m_strQuestionDate;
    }

    public void setQuestionDate(String strQuestionDate) {
        m_strQuestionDate = strQuestionDate;
    }

    public String getQuestionUserId() {
        return m_strQuestionUserId;
    }

    public void setQuestionUserId(String strQuestionUserId) {
        m_strQuestionUserId = strQuestionUserId;
    }

    public String getAnswerDate() {
        return m_strAnswerDate;
    }

    public void setAnswerDate(String strAnswerDate) {
        m_strAnswerDate = strAnswerDate;
    }

    public String getExtraData() {
        return m_strExtraData;
    }

    public void setExtraData(String strExtraData) {
        this.m_strExtraData = strExtraData;
    }

    /**
     * Returns a new instance and leaves the receiver unchanged. arrData needs at least 11 elements
     * or List.get throws IndexOutOfBoundsException. The unchecked (T) cast defers any type
     * mismatch to the caller.
     */
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        CommonPartnerQuestionInfo info = new CommonPartnerQuestionInfo();
        // Index 0 is the question id. For example, the row ["q7","type","state",...] yields
        // getQuestionId() returning "q7" and getQuestionType() returning "type".
        info.setQuestionId(arrData.get(0));
        info.setQuestionType(arrData.get(1));
        info.setAnswerState(arrData.get(2));
        info.setQuestion(arrData.get(3));
        info.setQuestionDate(arrData.get(4));
        // The image URL sits at index 5, between the question date and the answer date, not beside
        // the question text.
        info.setImageUrl(arrData.get(5));
        info.setAnswerDate(arrData.get(6));
        info.setAnswer(arrData.get(7));
        info.setSecretState(arrData.get(8));
        info.setQuestionUserId(arrData.get(9));
        info.setExtraData(arrData.get(10));

        return (T) info;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }

    /**
     * Equals the eleven positions (0 to 10) read by parse. Keep it in step with that mapping.
     */
    @Override
    public int getMemberCount() {
        return 11;
    }
}
