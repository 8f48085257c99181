/*
 * Holds one apartment type row (numeric id, apartment code, type text and image path) and builds
 * it from a server row of string columns through the Parsable contract. The type text and image
 * path start with defaults that stay in place until a setter or parse replaces them.
 */
package com.mobile.apt.villizine.defectrepair.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class DefectRepairAptTypeModel implements ServerDataManager.Parsable {
    private int nId;
    private String strAptCode;
    private String strAptTypeText = "---";
    private String strImageUrl = "/xmobile/villizinei/image/upload/1/90/0115.jpg";

    public DefectRepairAptTypeModel() { }

    public void setId(int nId) {
        this.nId = nId;
    }
    public void setAptCode(String strAptCode) { this.strAptCode = strAptCode; }
    public void setAptTypeText(String strAptTypeText) { this.strAptTypeText = strAptTypeText; }
    public void setImageUrl(String strImageUrl) { this.strImageUrl = strImageUrl; }

    public int getId() { return nId; }
    public String getAptCode() { return strAptCode; }
    public String getAptTypeText() { return strAptTypeText; }
    public String getImageUrl() { return strImageUrl; }

    @Override
    public boolean isValidObject() {
        return true;
    }

    /**
     * Builds a fresh instance and leaves this one untouched; columns 0 to 3 map to id, code, type
     * text and image path. Column 0 must parse as an int or NumberFormatException is thrown, and a
     * row shorter than the four columns getMemberCount reports throws IndexOutOfBoundsException.
     */
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        DefectRepairAptTypeModel aptTypeModel = new DefectRepairAptTypeModel();

        aptTypeModel.setId(Integer.parseInt(arrData.get(0)));
        aptTypeModel.setAptCode(arrData.get(1));
        aptTypeModel.setAptTypeText(arrData.get(2));
        aptTypeModel.setImageUrl(arrData.get(3));

        return (T) aptTypeModel;
    }

    @Override
    public int getMemberCount() {
        return 4;
    }
}
