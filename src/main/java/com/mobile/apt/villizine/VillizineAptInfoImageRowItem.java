/*
 * Holds one slide's data for the apartment-info slider: apartment name, dong, ho, a message and an
 * optional office phone number. VillizineAptInfoImageRowItemAdapter picks the layout from the
 * office number alone: non-null shows the phone row, and null shows the name with the dong/ho text
 * or the message.
 */
package com.mobile.apt.villizine;

public class VillizineAptInfoImageRowItem {
    private String strAptCode;
    private String strAptName;
    private String strDong;
    private String strHo;
    private String strOfficeNumber;
    /**
     * Only the no-arg constructor gives this a non-null value; otherwise it is set through its
     * setter.
     */
    private String strUserAptCode;
    private String strMessage;

     /**
     * 아파트 이름 dong ho row item
     * @param strAptCode
     * @param strAptName
     * @param strDong
     * @param strHo
     * @param strOfficeNumber
     * @param strMessage
     */
    public VillizineAptInfoImageRowItem(String strAptCode, String strAptName, String strDong, String strHo, String strOfficeNumber, String strMessage) {
        // Leaves strUserAptCode null; pass null as strOfficeNumber to get the apartment row rather
        // than the phone row.
        super();
        this.strAptCode = strAptCode;
        this.strAptName = strAptName;
        this.strDong     = strDong;
        this.strHo        = strHo;
        this.strOfficeNumber        = strOfficeNumber;
        this.strMessage  = strMessage;
    }

    /**
     * 생성자
     *
     */
    public VillizineAptInfoImageRowItem() {
        // strMessage stays null here. Because the office number is an empty string, not null, the
        // adapter shows the phone row, with empty text, for an item built this way.
        this.strAptCode     = "";
        this.strAptName     = "";
        this.strDong        = "";
        this.strHo        	= "";
        this.strOfficeNumber        = "";
        this.strUserAptCode = "";
    }

    /**
     *
     * @param strOfficeNumber
     * @param bMyApt
     * @param bFirstChar
     * @param bDownload
     */
    public VillizineAptInfoImageRowItem( String strOfficeNumber, boolean bMyApt,
                                   boolean bFirstChar, boolean bDownload) {
        // Only the office number is stored; the three flags are not kept, and strMessage stays
        // null.
        super();
        this.strAptCode     = "";
        this.strAptName     = "";
        this.strDong        = "";
        this.strHo        	= "";
        this.strOfficeNumber = strOfficeNumber;
        this.strUserAptCode = strUserAptCode;
    }

    public String getStrOfficeNumber() {
        return strOfficeNumber;
    }

    public void setStrOfficeNumber(String strOfficeNumber) {
        this.strOfficeNumber = strOfficeNumber;
    }

    public String getStrAptCode() {
        return strAptCode;
    }

    public void setStrAptCode(String strAptCode) {
        this.strAptCode = strAptCode;
    }

    public String getStrAptName() {
        return strAptName;
    }

    public void setStrAptName(String strAptName) {
        this.strAptName = strAptName;
    }

    public String getStrDong() {
        return strDong;
    }

    public void setStrDong(String strDong) {
        this.strDong = strDong;
    }

    public String getStrHo() {
        return strHo;
    }

    public void setStrHo(String strHo) {
        this.strHo = strHo;
    }

    public String getStrMessage() {
        return strMessage;
    }

    public void setStrMessage(String strMessage) {
        this.strMessage = strMessage;
    }

    public String getStrUserAptCode() {
        return strUserAptCode;
    }

    public void setStrUserAptCode(String strUserAptCode) {
        this.strUserAptCode = strUserAptCode;
    }
}
