/*
 * Package-private record of ten string fields, each starting as an empty string, read and written
 * directly because it has no accessors.
 */
package com.mobile.apt.villizine.aptreservation;

class VillizineMyAptReservationInfo {
    String strReservationMovingId ="";
    String strReservationLineId ="";
    String strTimeId= "";
    String strDate = "";
    String strTimeTitle = "";
    String strReservationDong = "";
    String strLineTile ="";
    String strMovingDate = "";
    String strReservationPhonNumber="";
    String strReservationName="";

    public VillizineMyAptReservationInfo(){

    }
}
