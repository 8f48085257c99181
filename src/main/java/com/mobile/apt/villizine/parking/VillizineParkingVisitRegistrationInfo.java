/*
 * Plain holder for one visit's fields, each defaulting to an empty string and reachable only from
 * this package.
 */
package com.mobile.apt.villizine.parking;

//(방문차량 정보에서 사용되는 정보)
class VillizineParkingVisitRegistrationInfo
{
    String strVisitId = "";
    String strAptCod = "";
    String strDong = "";
    String strHo = "";
    String strCarNumber = "";
    String strVisitPhone = "";

    String strName = "";
    String strStartDate = "";
    String strEndDate = "";
    String strVisitReason = "";
    public VillizineParkingVisitRegistrationInfo()
    {

    }
}
