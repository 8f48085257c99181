/*
 * Pairs an item name with an integer position in a plain mutable holder whose two fields are both
 * settable after construction. Nothing checks the name for null or the position's range.
 */
package com.mobile.apt.villizine.defectrepair.model;

public class DefectRepairApplyProgressInfo {

    private String strItemName;
    private int nPosition;

    public DefectRepairApplyProgressInfo(String strItemName, int nPosition) {
        this.strItemName = strItemName;
        this.nPosition = nPosition;
    }

    public void setItemName(String strItemName) { this.strItemName = strItemName; }
    public void setPosition(int nPosition) { this.nPosition = nPosition; }

    public String getItemName() {
        return strItemName;
    }
    public int getPosition() {
        return nPosition;
    }

}
