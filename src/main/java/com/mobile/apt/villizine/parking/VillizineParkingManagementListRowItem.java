/*
 * Holds one parking entry as nine strings: post id, apartment code, dong, ho, car number, name,
 * start date, end date and parking status. The constructor sets all nine, and each has a plain
 * getter and setter. Nothing is checked, so any field may be null or empty. The slider adapter
 * reads only the car number and the status.
 */
package com.mobile.apt.villizine.parking;

public class VillizineParkingManagementListRowItem {
    private String m_strPostId;
    private String m_strAptCode;
    private String m_strDong;
    private String m_strHo;
    private String m_strCarNumber;
    private String m_strName;
    private String m_strStartDate;
    private String m_strEndDate;
    private String m_strParkingStatus;


    /**
     * All nine parameters are Strings, so passing them in the wrong order still compiles and
     * silently puts values in the wrong fields. Callers must follow the order shown here.
     */
    public VillizineParkingManagementListRowItem(String strPostId, String strAptCodeId, String strDong,
                                                 String strHo, String strCarnumber, String strName,
                                                 String strStatDate, String strEndDate, String strParkingStatus)
    {
        m_strPostId = strPostId;
        m_strAptCode = strAptCodeId;
        m_strDong = strDong;
        m_strHo = strHo;
        m_strCarNumber = strCarnumber;
        m_strName = strName;
        m_strStartDate = strStatDate;
        m_strEndDate = strEndDate;
        m_strParkingStatus = strParkingStatus;
    }

    public String getPostId() {
        return m_strPostId;
    }

    public void setPostId(String strPostId) {
        this.m_strPostId = strPostId;
    }

    public String getAptCode() {
        return m_strAptCode;
    }

    public void setAptCode(String strAptCode) {
        this.m_strAptCode = strAptCode;
    }

    public String getDong() {
        return m_strDong;
    }

    public void setDong(String strDong) {
        this.m_strDong = strDong;
    }

    public String getHo() {
        return m_strHo;
    }

    public void setHo(String strHo) {
        this.m_strHo = strHo;
    }

    public String getCarNumber() {
        return m_strCarNumber;
    }

    public void setCarNumber(String strCarNumber) {
        this.m_strCarNumber = strCarNumber;
    }

    public String getName() {
        return m_strName;
    }

    public void setName(String strName) {
        this.m_strName = strName;
    }

    public String getStartDate() {
        return m_strStartDate;
    }

    public void setStartDate(String strStartDate) {
        this.m_strStartDate = strStartDate;
    }

    public String getEndDate() {
        return m_strEndDate;
    }

    public void setEndDate(String strEndDate) {
        this.m_strEndDate = strEndDate;
    }

    /**
     * The adapter compares this value against "1" to "4" as text, so a status such as "01" or " 2"
     * matches no branch.
     */
    public String getParkingStatus() {
        return m_strParkingStatus;
    }

    public void setParkingStatus(String strParkingStatus) {
        this.m_strParkingStatus = strParkingStatus;
    }

}
