/*
 * Keeps one defect-period selection for the whole process in a lazily created instance. The info
 * list writes the id and both dates through the setters, and later screens read them back.
 * isDateLegit tells a reader whether the stored dates can be parsed before it relies on them. Each
 * setter overwrites one field, so a new pick replaces the old values field by field.
 */
package com.mobile.apt.villizine.defectrepair.util;

/**
 * The defect-period row the user picked on the info list (its id and dates), shared by the apt
 * type, category and check list screens that follow.
 */
public class DefectRepairPeriodSingleton {

    private static DefectRepairPeriodSingleton m_instance;

    /**
     * Stays -1 until setInfoId is called.
     */
    private int m_nInfoId = -1;
    private String m_strStartDate;
    private String m_strEndDate;

    private DefectRepairPeriodSingleton() {
    }

    /**
     * Synchronized, so two threads calling at once still share one instance.
     */
    public static synchronized DefectRepairPeriodSingleton getInstance() {
        if (m_instance == null)
            m_instance = new DefectRepairPeriodSingleton();
        return m_instance;
    }

    /**
     * True once a period with two readable dates has been picked. Whether today lies inside it is
     * a separate question (Util.isTodayInPeriod): out of the period the check list is still shown,
     * read only.
     */
    public boolean isDateLegit() {
        // Uses the same digit extraction as Util.isTodayInPeriod, so a null date or one with fewer
        // than eight digits makes this false. For example, a text holding only seven digits gives
        // null and so false.
        return Util.toYYYYMMDD(m_strStartDate) != null && Util.toYYYYMMDD(m_strEndDate) != null;
    }

    public int getInfoId() {
        return m_nInfoId;
    }

    public void setInfoId(int nInfoId) {
        m_nInfoId = nInfoId;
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
}
