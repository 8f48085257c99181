/*
 * Bundles a list of defect-repair sections with a section index, an item index and a boolean
 * refresh flag, so the four travel together as one value. Only the list can be replaced after
 * construction; the two positions and the flag stay as the constructor set them.
 */
package com.mobile.apt.villizine.defectrepair.model;

import java.util.List;

public class DefectRepairApplyCheckListInfo {

    private List<DefectRepairSectionModel> list;
    private int nSectionPosition;
    private int nItemPosition;
    private boolean refreshOrNot;

    public DefectRepairApplyCheckListInfo(List<DefectRepairSectionModel> list, int nSectionPosition, int nItemPosition, boolean refreshOrNot) {
        this.list = list;
        this.nSectionPosition = nSectionPosition;
        this.nItemPosition = nItemPosition;
        this.refreshOrNot = refreshOrNot;
    }

    public void setList(List<DefectRepairSectionModel> list) { this.list = list; }
    public List<DefectRepairSectionModel> getList() { return this.list; }
    public int getSectionPosition() {
        return nSectionPosition;
    }
    public int getItemPosition() {
        return nItemPosition;
    }
    public boolean isRefreshOrNot() {
        return refreshOrNot;
    }

}
