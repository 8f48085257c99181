/*
 * Represents one checklist entry and turns a seven-item server row into a new entry. Entries can
 * be built field by field, through the all-fields constructor, or by parse. parse reads positions
 * in the same order as the constructor's parameters.
 */
package com.mobile.apt.villizine.pefam.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class CheckList implements ServerDataManager.Parsable {
    private String strId;
    private int nCheck;
    private String strCheckDate;
    private String strImg;
    private String strItemName;
    private String strMemo;
    private int nOrder;


    public CheckList() { }
    public CheckList(String strId, int nCheck, String strCheckDate, String strImg, String strItemName, String strMemo, int nOrder) {
        this.strId = strId;
        this.nCheck = nCheck;
        this.strCheckDate = strCheckDate;
        this.strImg = strImg;
        this.strItemName = strItemName;
        this.strMemo = strMemo;
        this.nOrder = nOrder;
    }

    public void setId(String strId) { this.strId = strId; }
    public void setCheck(int nCheck) { this.nCheck = nCheck; }
    public void setCheckDate(String strCheckDate) { this.strCheckDate = strCheckDate; }
    public void setImg(String strImg) { this.strImg = strImg; }
    public void setItemName(String strItemName) { this.strItemName = strItemName; }
    public void setMemo(String strMemo) { this.strMemo = strMemo; }
    public void setOrder(int nOrder) { this.nOrder = nOrder; }

    public String getId() { return this.strId; }
    public int getCheck() { return this.nCheck; }
    public String getCheckDate() { return this.strCheckDate; }
    public String getImg() { return this.strImg; }
    public String getItemName() { return this.strItemName; }
    public String getMemo() { return this.strMemo; }
    public int getOrder() { return this.nOrder; }

    /**
     * Returns a new object rather than filling this one. Positions 1 and 6 are parsed as ints, so
     * a non-numeric value there throws NumberFormatException, and a row shorter than 7 items
     * throws IndexOutOfBoundsException. Example: a row of id, "1", date, img, name, memo, "3"
     * gives check 1 and order 3.
     */
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        CheckList checkList = new CheckList();

        checkList.setId(arrData.get(0));
        checkList.setCheck(Integer.parseInt(arrData.get(1)));
        checkList.setCheckDate(arrData.get(2));
        checkList.setImg(arrData.get(3));
        checkList.setItemName(arrData.get(4));
        checkList.setMemo(arrData.get(5));
        checkList.setOrder(Integer.parseInt(arrData.get(6)));

        // Unchecked cast; a caller expecting another Parsable type gets ClassCastException at
        // assignment.
        return (T) checkList;
    }

    @Override
    public String toString() {
        return "CheckList {" +
                " strId='" + strId + '\'' +
                ", nCheck=" + nCheck +
                ", strCheckDate='" + strCheckDate + '\'' +
                ", strImg='" + strImg + '\'' +
                ", strItemName='" + strItemName + '\'' +
                ", strMemo='" + strMemo + '\'' +
                ", nOrder=" + nOrder +
                '}';
    }

    @Override
    public int getMemberCount() {
        // Matches the seven positions parse reads, 0 through 6.
        return 7;
    }
    @Override
    public boolean isValidObject() {
        return true;
    }
}
