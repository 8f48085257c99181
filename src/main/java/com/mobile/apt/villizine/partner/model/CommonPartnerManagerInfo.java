/*
 * Holds one partner-manager entry as six strings, set either through the six-argument constructor
 * or through setters. Its Parsable methods read nothing from arrData: parse returns null,
 * isValidObject returns false and getMemberCount returns 0. In the shown code, instances therefore
 * come only from the constructors and setters.
 */
package com.mobile.apt.villizine.partner.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class CommonPartnerManagerInfo implements ServerDataManager.Parsable {

    protected String strUserId;
    protected String strState;
    protected String strTitle;
    protected String strDate;
    protected String strOrderId;
    protected String strPaymentInfo;

    public CommonPartnerManagerInfo() {
    }

    /**
     * Assigns the arguments in declaration order. The first parameter, written struserId, becomes
     * strUserId, so the argument order must match the field order.
     */
    public CommonPartnerManagerInfo(String struserId, String strState, String strTitle, String strDate, String strOrderId, String strPaymentInfo) {
        this.strUserId = struserId;
        this.strState = strState;
        this.strTitle = strTitle;
        this.strDate = strDate;
        this.strOrderId = strOrderId;
        this.strPaymentInfo = strPaymentInfo;
    }

    public String getUserId() {
        return strUserId;
    }

    public void setUserId(String strUserId) {
        this.strUserId = strUserId;
    }

    public String getState() {
        return strState;
    }

    public void setState(String strState) {
        this.strState = strState;
    }

    public String getTitle() {
        return strTitle;
    }

    public void setTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public String getDate() {
        return strDate;
    }

    public void setDate(String strDate) {
        this.strDate = strDate;
    }

    public String getOrderId() {
        return strOrderId;
    }

    public void setOrderId(String strOrderId) {
        this.strOrderId = strOrderId;
    }

    public String getPaymentInfo() {
        return strPaymentInfo;
    }

    public void setPaymentInfo(String strPaymentInfo) {
        this.strPaymentInfo = strPaymentInfo;
    }

    /**
     * Returns 0 regardless of state.
     */
    @Override
    public int getMemberCount() {
        return 0;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }

    /**
     * Returns null for any input, including null, without touching arrData.
     */
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        return null;
    }
}
