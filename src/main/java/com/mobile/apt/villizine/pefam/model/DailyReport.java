/*
 * Wraps a list of CheckList entries; the constructor and setter keep the caller's list reference,
 * so later changes to that list show through getCheckLists.
 */
package com.mobile.apt.villizine.pefam.model;

import java.util.List;

public class DailyReport {
    private List<CheckList> checkLists;

    public DailyReport() { }
    public DailyReport(List<CheckList> checkLists) {
        this.checkLists = checkLists;
    }

    public void setCheckLists(List<CheckList> checkLists) { this.checkLists = checkLists; }

    public List<CheckList> getCheckLists() { return checkLists; }
}
