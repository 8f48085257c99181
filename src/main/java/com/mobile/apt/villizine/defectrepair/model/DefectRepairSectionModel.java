/*
 * Groups defect-repair checklist items under a section name, together with a count, a maximum
 * count and a folded or unfolded flag. The maximum follows the item list's size when a list is
 * given through the constructor or setListItem, while the count starts at 0 and changes only
 * through setCount. Sections compare equal and hash by name alone, so lists and sets treat two
 * sections with the same name as one.
 */
package com.mobile.apt.villizine.defectrepair.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DefectRepairSectionModel {

    private String strSectionName;
    private int nCount;
    private int nMaxCount;
    private List<DefectRepairItemModel> listItem;
    private boolean isUnfolded;

    public DefectRepairSectionModel() {
        listItem = new ArrayList<>();
        nCount = 0;
        nMaxCount = 0;
        isUnfolded = false;
    }

    public DefectRepairSectionModel(String strSectionName) {
        listItem = new ArrayList<>();
        this.strSectionName = strSectionName;
        nCount = 0;
        nMaxCount = 0;
        isUnfolded = false;
    }

    /**
     * The list is kept by reference, not copied, and it must not be null because its size is read
     * at once.
     */
    public DefectRepairSectionModel(String strSectionName, List<DefectRepairItemModel> listItem) {
        this.strSectionName = strSectionName;
        this.listItem = listItem;
        nCount = 0;
        nMaxCount = listItem.size();
        isUnfolded = false;
    }

    public void setSectionName(String strSectionName) { this.strSectionName = strSectionName; }
    public void setCount(int nCount) { this.nCount = nCount; }
    public void setMaxCount(int nMaxCount) { this.nMaxCount = nMaxCount; }
    /**
     * Replacing the list resets the maximum to the new list's size; a null list throws
     * NullPointerException.
     */
    public void setListItem(List<DefectRepairItemModel> listItem) {
        this.listItem = listItem;
        setMaxCount(listItem.size());
    }
    public void setUnfolded(boolean unfolded) { isUnfolded = unfolded; }

    public String getSectionName() { return strSectionName; }
    public int getCount() { return nCount; }
    public int getMaxCount() { return nMaxCount; }
    public List<DefectRepairItemModel> getListItem() { return listItem; }
    public boolean isUnfolded() { return isUnfolded; }

    /**
     * Adds the item unless it is already present. DefectRepairItemModel does not override equals,
     * so the check is by identity, and two separate items with the same content are both added.
     * The maximum count is not updated here.
     */
    public void addItem(DefectRepairItemModel itemModel) {
        if (listItem == null)
            listItem = new ArrayList<>();

        if (!listItem.contains(itemModel)) {
            listItem.add(itemModel);
        }
    }

    /**
     * Only the section name counts: two sections with the same name but different items or counts
     * are equal, and two null names are equal too. hashCode uses the same name, so the two methods
     * stay consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && getClass() == obj.getClass()) {
            DefectRepairSectionModel otherSection = (DefectRepairSectionModel) obj;

            return Objects.equals(this.getSectionName(), otherSection.getSectionName());
        }

        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.getSectionName());
    }
}
