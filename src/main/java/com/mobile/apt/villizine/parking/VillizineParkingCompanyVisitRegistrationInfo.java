/*
 * Groups one visit registration's household and car fields, each starting as an empty string
 * rather than null.
 */
package com.mobile.apt.villizine.parking;

class VillizineParkingCompanyVisitRegistrationInfo {
    String strAptCode;
    String strDong;
    String strHo;

    String strCarNumber;
    String strStartDate;
    String strEndDate;

    public VillizineParkingCompanyVisitRegistrationInfo() {
        strAptCode = "";
        strDong = "";
        strHo = "";

        strCarNumber = "";
        strStartDate = "";
        strEndDate = "";
    }
}
