/*
 * Plain holder for a facility's name, a door count and a list of CommunityDoor entries. The count
 * and the list are set separately, and nothing here keeps doorCount equal to the list's size.
 */
package com.mobile.apt.villizine.community.model;

import java.util.List;

public class CommunityFacility {
    private String facilityName;
    private int doorCount;
    private List<CommunityDoor> doors;

    public String getFacilityName() {
        return facilityName;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public int getDoorCount() {
        return doorCount;
    }

    public void setDoorCount(int doorCount) {
        this.doorCount = doorCount;
    }

    public List<CommunityDoor> getDoors() {
        return doors;
    }

    public void setDoors(List<CommunityDoor> doors) {
        this.doors = doors;
    }
}
