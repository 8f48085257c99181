/*
 * Holds one defect-repair category: a numeric id, an apartment code, an apartment type id kept as
 * a string, and a category name, filled from a server row through the Parsable contract.
 */
package com.mobile.apt.villizine.defectrepair.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class DefectRepairCategoryModel implements ServerDataManager.Parsable {

    private int nId;
    private String strAptCode;
    private String strAptTypeId;
    private String strCategoryName;

    public DefectRepairCategoryModel() {}

    public void setId(int nId) {
        this.nId = nId;
    }
    public void setAptCode(String strAptCode) { this.strAptCode = strAptCode; }
    public void setAptTypeId(String strAptTypeId) { this.strAptTypeId = strAptTypeId; }
    public void setCategoryName(String strCategoryName) { this.strCategoryName = strCategoryName; }

    public int getId() { return nId; }
    public String getAptCode() { return strAptCode; }
    public String getAptTypeId() { return strAptTypeId; }
    public String getCategoryName() { return strCategoryName; }

    @Override
    public boolean isValidObject() {
        return true;
    }

    /**
     * Returns a new instance and leaves this one unchanged; columns 0 to 3 become id, code, type
     * id and name in that order, so a change in the server's column order swaps fields without any
     * error. Column 0 must be an int, and the row needs the four columns getMemberCount reports.
     */
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        DefectRepairCategoryModel categoryModel = new DefectRepairCategoryModel();

        categoryModel.setId(Integer.parseInt(arrData.get(0)));
        categoryModel.setAptCode(arrData.get(1));
        categoryModel.setAptTypeId(arrData.get(2));
        categoryModel.setCategoryName(arrData.get(3));

        return (T) categoryModel;
    }

    @Override
    public int getMemberCount() {
        return 4;
    }
}
