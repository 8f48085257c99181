/*
 * Holds one visit reservation row as four strings in the order the list reply sends them: start
 * date, end date, car number, and the date that deleteVisit sends back as RegDate when the
 * reservation is cancelled.
 */
package com.mobile.apt.villizine.parking;

public class VillizineParkingCompanyVisitListRowItem {
    private String m_strStartDate;
    private String m_strEndDate;
    private String m_strCarNumber;
    private String m_strDate;

    /**
     * The arguments follow the reply's column order, four values per row.
     */
    public VillizineParkingCompanyVisitListRowItem(String startdate, String enddate, String carnumber, String date) {
        m_strStartDate = startdate;
        m_strEndDate = enddate;
        m_strCarNumber = carnumber;
        m_strDate = date;
    }

    public String getStartDate() {
        return m_strStartDate;
    }

    public void setStartDate(String strStartDate) {
        m_strStartDate = strStartDate;
    }

    public String getEndDate() {
        return m_strEndDate;
    }

    public void setEndDate(String strEndDate) {
        m_strEndDate = strEndDate;
    }

    public String getCarNumber() {
        return m_strCarNumber;
    }

    public void setCarNumber(String strCarNumber) {
        m_strCarNumber = strCarNumber;
    }

    public String getDate() {
        return m_strDate;
    }

    public void setDate(String strDate) {
        m_strDate = strDate;
    }
}
