/*
 * Holds three count values received as strings and builds new instances from a positional list of
 * strings through parse. The receiver of parse is not changed; it only serves as a factory, and
 * getMemberCount reports the three list entries that parse consumes.
 */
package com.mobile.apt.villizine.laundry.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class KimtalsooHitCountInfo implements ServerDataManager.Parsable {


    protected String m_strTotalCount;
    protected String m_strIntroductionCount;
    protected String m_strOrderCount;

    public String getTotalCount() {
        return m_strTotalCount;
    }

    public void setTotalCount(String strTotalCount) {
        this.m_strTotalCount = strTotalCount;
    }

    public String getIntroductionCount() {
        return m_strIntroductionCount;
    }

    public void setIntroductionCount(String strIntroductionCount) {
        this.m_strIntroductionCount = strIntroductionCount;
    }

    public String getOrderCount() {
        return m_strOrderCount;
    }

    public void setOrderCount(String strOrderCount) {
        this.m_strOrderCount = strOrderCount;
    }

    /**
     * Reads entries 0, 1 and 2 in that order as total, introduction and order counts; a list
     * shorter than three entries makes List.get throw IndexOutOfBoundsException, and extra entries
     * are ignored.
     */
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        KimtalsooHitCountInfo kHitCount = new KimtalsooHitCountInfo();

        kHitCount.setTotalCount(arrData.get(0));
        kHitCount.setIntroductionCount(arrData.get(1));
        kHitCount.setOrderCount(arrData.get(2));

        return (T) kHitCount;
    }

    @Override
    public int getMemberCount() {
        return 3;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }
}
