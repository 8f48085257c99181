/*
 * Holds one defect-repair campaign record (id, title, apartment code, start and end dates, and the
 * apartment types it covers), filled from a six-column server row through the Parsable contract.
 * The dates and the type list are kept as the raw strings received; nothing here parses or checks
 * them.
 */
package com.mobile.apt.villizine.defectrepair.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class DefectRepairInfoModel implements ServerDataManager.Parsable {

    private int nId;
    private String strTitle;
    private String strAptCode;
    private String strStartDate;
    private String strEndDate;
    private String strDoAptTypes;

    public DefectRepairInfoModel() { }

    public void setId(int nId) {
        this.nId = nId;
    }
    public void setTitle(String strTitle) { this.strTitle = strTitle; }
    public void setAptCode(String strAptCode) { this.strAptCode = strAptCode; }
    public void setStartDate(String strStartDate) { this.strStartDate = strStartDate; }
    public void setEndDate(String strEndDate) { this.strEndDate = strEndDate; }
    public void setDoAptTypes(String strDoAptTypes) { this.strDoAptTypes = strDoAptTypes; }

    public int getId() { return nId; }
    public String getTitle() { return strTitle; }
    public String getAptCode() { return strAptCode; }
    public String getStartDate() { return strStartDate; }
    public String getEndDate() { return strEndDate; }
    public String getDoAptTypes() { return strDoAptTypes; }



    @Override
    public boolean isValidObject() {
        return true;
    }

    /**
     * Columns 0 to 5 map in order to id, title, code, start date, end date and types. Only column
     * 0 is converted, as an int, and the row must have at least the six columns getMemberCount
     * returns.
     */
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        DefectRepairInfoModel infoModel = new DefectRepairInfoModel();

        infoModel.setId(Integer.parseInt(arrData.get(0)));
        infoModel.setTitle(arrData.get(1));
        infoModel.setAptCode(arrData.get(2));
        infoModel.setStartDate(arrData.get(3));
        infoModel.setEndDate(arrData.get(4));
        infoModel.setDoAptTypes(arrData.get(5));

        return (T) infoModel;
    }

    @Override
    public int getMemberCount() {
        return 6;
    }

}
