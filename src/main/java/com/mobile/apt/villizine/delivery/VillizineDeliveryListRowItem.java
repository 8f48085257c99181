/*
 * Holds one parcel row as five strings, in the same order as the five columns of the list
 * response. The parcel id is the key the activity uses to match confirmations and the value the
 * adapter tags onto the check button. The other fields are only displayed, and the setters let any
 * field be replaced after construction.
 */
package com.mobile.apt.villizine.delivery;

public class VillizineDeliveryListRowItem {
    private String m_strParcelId;
    private String m_strDate;
    private String m_strCompany;
    private String m_strInvoiceNumber;
    private String m_strPlace;

    public VillizineDeliveryListRowItem(
            String strParcelId,
            String strDate,
            String strCompany,
            String strInvoiceNumber,
            String strPlace)
    {
        this.m_strParcelId = strParcelId;
        this.m_strDate = strDate;
        this.m_strCompany = strCompany;
        this.m_strInvoiceNumber = strInvoiceNumber;
        this.m_strPlace = strPlace;
    }

    public String getParcelId() {
        return this.m_strParcelId;
    }
    public void setParcelId(String strParcelId) {
        this.m_strParcelId = strParcelId;
    }

    public String getDate() {
        return this.m_strDate;
    }
    public void setDate(String strDate) {
        this.m_strDate = strDate;
    }

    public String getCompany() {
        return this.m_strCompany;
    }
    public void setCompany(String strCompany) {
        this.m_strCompany = strCompany;
    }

    public String getInvoiceNumber() {
        return this.m_strInvoiceNumber;
    }
    public void setInvoiceNumber(String strInvoiceNumber) {
        this.m_strInvoiceNumber = strInvoiceNumber;
    }

    public String getPlace() {
        return this.m_strPlace;
    }
    public void setPlace(String strPlace) {
        this.m_strPlace = strPlace;
    }
}
