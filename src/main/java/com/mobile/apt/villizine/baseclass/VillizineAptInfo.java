/*
 * Plain data holder for one apartment complex, with every value, coordinates and counts included,
 * kept as a String and never parsed or checked. Each constructor takes a different subset of
 * fields and sets most of the fields it does not receive to an empty string, so callers choose a
 * constructor by which values they have.
 */
package com.mobile.apt.villizine.baseclass;

public class VillizineAptInfo {
    public String strAptCode;
    public String strAptName;
    public String strJibunAddress;
    public String strStreetAddress;
    public String strLatitude;
    public String strLongitude;
    public String strTel;
    public String strFax;
    public String strHomePage;
    public String strDongCount;
    public String strHoCount;
    public String strCompletionDate;
    public String strAppCount;
    public String strResidentCount;
    public String strRegDate;

    /**
     * Delegates to init, so the fields init assigns start as empty strings instead of null.
     */
    public VillizineAptInfo() {
        init();
    }

    /**
     * Only the code and name are set; the other assigned fields start empty.
     */
    public VillizineAptInfo(String _strAptCode, String _strAptName) {

        strAptCode = _strAptCode;
        strAptName = _strAptName;
        strJibunAddress = "";
        strStreetAddress = "";
        strLatitude = "";
        strLongitude = "";
        strTel = "";
        strFax = "";
        strHomePage = "";
        strDongCount = "";
        strHoCount = "";
        strCompletionDate = "";
        strAppCount = "";
        strResidentCount = "";
        strRegDate = "";
    }

    /**
     * Fills strHoCount, strAppCount, strResidentCount and strRegDate from the arguments and blanks
     * the rest.
     */
    public VillizineAptInfo(String _strAptCode, String _strAptName, String _strHoCount, String _strAppCount, String _strResidentCount, String _strRegDate) {

        strAptCode = _strAptCode;
        strAptName = _strAptName;
        strJibunAddress = "";
        strStreetAddress = "";
        strLatitude = "";
        strLongitude = "";
        strTel = "";
        strFax = "";
        strHomePage = "";
        strDongCount = "";
        strHoCount = _strHoCount;
        strCompletionDate = "";
        strAppCount = _strAppCount;
        strResidentCount = _strResidentCount;
        strRegDate = _strRegDate;
    }

    /**
     * The parameter order puts the street address before the jibun address, the reverse of the
     * twelve-argument constructor, so swapped arguments silently land in the wrong field;
     * coordinates are stored as the given strings.
     */
    public VillizineAptInfo(String _strAptCode, String _strAptName, String _strStreetAddress, String _strJibunAddress, String _strLatitude, String _strLongitude, String _strTel) {
        strAptCode = _strAptCode;
        strAptName = _strAptName;
        strJibunAddress = _strJibunAddress;
        strStreetAddress = _strStreetAddress;
        strTel = _strTel;
        strLatitude = _strLatitude;
        strLongitude = _strLongitude;
        strFax = "";
        strHomePage = "";
        strDongCount = "";
        strHoCount = "";
        strCompletionDate = "";
        strAppCount = "";
        strResidentCount = "";
    }

    /**
     * Only the jibun address and phone come along with code and name; the street address and
     * coordinates stay empty.
     */
    public VillizineAptInfo(String _strAptCode, String _strAptName, String _strJibunAddress, String _strTel) {
        strAptCode = _strAptCode;
        strAptName = _strAptName;
        strJibunAddress = _strJibunAddress;
        strStreetAddress = "";
        strLatitude = "";
        strLongitude = "";
        strTel = _strTel;
        strFax = "";
        strHomePage = "";
        strDongCount = "";
        strHoCount = "";
        strCompletionDate = "";
        strAppCount = "";
        strResidentCount = "";
    }

    /**
     * Takes the jibun address before the street address and every field except the coordinates,
     * which stay empty because this signature has no place for them.
     */
    public VillizineAptInfo(String _strAptCode,
                            String _strAptName, String _strJibunAddress,
                            String _strStreetAddress, String _strTel,
                            String _strFax, String _strHomePage,
                            String _strDongCount, String _strHoCount,
                            String _strCompletionDate, String _strAppCount,
                            String _strResidentCount) {
        strAptCode = _strAptCode;
        strAptName = _strAptName;
        strJibunAddress = _strJibunAddress;
        strStreetAddress = _strStreetAddress;
        strLatitude = "";
        strLongitude = "";
        strTel = _strTel;
        strFax = _strFax;
        strHomePage = _strHomePage;
        strDongCount = _strDongCount;
        strHoCount = _strHoCount;
        strCompletionDate = _strCompletionDate;
        strAppCount = _strAppCount;
        strResidentCount = _strResidentCount;
    }

    /**
     * Public, so an existing instance can be blanked for reuse as well as during construction.
     */
    public void init() {
        strAptCode = "";
        strAptName = "";
        strJibunAddress = "";
        strStreetAddress = "";
        strLatitude = "";
        strLongitude = "";
        strTel = "";
        strFax = "";
        strHomePage = "";
        strDongCount = "";
        strHoCount = "";
        strCompletionDate = "";
        strAppCount = "";
        strResidentCount = "";
    }
}
