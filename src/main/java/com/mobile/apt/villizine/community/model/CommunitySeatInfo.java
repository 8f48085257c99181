package com.mobile.apt.villizine.community.model;

/**
 * One seat of the seat grid: its name and whether it can be taken (1) or not (0). Built from the
 * flat get_community_available_seat list, two values per seat.
 */
public class CommunitySeatInfo {
    private String strSeatName;
    private int nAvailable;

    public CommunitySeatInfo(String strSeatName, int nAvailable) {
        this.strSeatName = strSeatName;
        this.nAvailable = nAvailable;
    }

    public String getSeatName() {
        return strSeatName;
    }

    public int getAvailable() {
        return nAvailable;
    }
}
