/*
 * Package-private holder for one parking registration and its images. Every field starts as an
 * empty string or an empty list, not null, so a fresh instance can be read before it is filled.
 */
package com.mobile.apt.villizine.parking;

import com.mobile.apt.villizine.util.VillizineImageInfo;

import java.util.ArrayList;

class VillizineParkingRegistrationInfo {
    String strPostId = "";
    String strDong = "";
    String strHo = "";
    String strName = "";
    String strCarNumber = "";
    String strPhone = "";
    String strParkingImageUrl = "";
    String strParkingStatus = "";
    String strReqDate = "";
    String strReqMemo = "";
    String strApplyDate = "";
    String strApplyMemo = "";
    String ReqKind = "";
    ArrayList<VillizineImageInfo> arrImageInfos = new ArrayList<VillizineImageInfo>();

    public VillizineParkingRegistrationInfo() {}
}
