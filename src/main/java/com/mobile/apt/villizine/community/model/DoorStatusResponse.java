/*
 * Wraps a list of CommunityDoor values; the setter stores the given list reference, not a copy.
 */
package com.mobile.apt.villizine.community.model;

import java.util.List;

public class DoorStatusResponse {
    private List<CommunityDoor> doors;

    public List<CommunityDoor> getDoors() {
        return doors;
    }

    public void setDoors(List<CommunityDoor> doors) {
        this.doors = doors;
    }

}
