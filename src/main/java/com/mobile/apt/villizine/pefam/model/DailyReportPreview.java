/*
 * Holds a short record of an id, a reservation info id and a date string, and parses it from a
 * three-item server row.
 */
package com.mobile.apt.villizine.pefam.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class DailyReportPreview implements ServerDataManager.Parsable {
    private String strId;
    private String strReservationInfoId;
    private String strDoDate;


    public DailyReportPreview() { }
    public DailyReportPreview(String strId, String strReservationInfoId, String strDoDate) {
        this.strId = strId;
        this.strReservationInfoId = strReservationInfoId;
        this.strDoDate = strDoDate;
    }

    public void setId(String strId) { this.strId = strId; }
    public void setReservationInfoId(String strReservationInfoId) { this.strReservationInfoId = strReservationInfoId; }
    public void setDoDate(String strDoDate) { this.strDoDate = strDoDate; }

    public String getId() { return this.strId; }
    public String getReservationInfoId() { return this.strReservationInfoId; }
    public String getDoDate() { return this.strDoDate; }

    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        // A null or empty list yields null instead of an object, so callers must handle a null
        // result. Any non-empty list is read at positions 0, 1 and 2 as plain strings with no
        // number parsing; a list of one or two items passes this check and then throws
        // IndexOutOfBoundsException.
        if(arrData != null && arrData.size() > 0) {
            DailyReportPreview dailyReportPreview = new DailyReportPreview();

            dailyReportPreview.setId(arrData.get(0));
            dailyReportPreview.setReservationInfoId(arrData.get(1));
            dailyReportPreview.setDoDate(arrData.get(2));

            return (T) dailyReportPreview;
        }

        return null;
    }

    @Override
    public int getMemberCount() {
        return 3;
    }
    @Override
    public boolean isValidObject() {
        return true;
    }
}
