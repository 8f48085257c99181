package com.mobile.apt.villizine.community.model;

import java.util.List;

/**
 * One place of a facility with its time slots, read by Gson from the get_available_schedule JSON
 * array ([{"place": "A코트", "availability": [...]}]).
 */
public class Zone {
    private String place;
    private List<Availability> availability;

    public String getPlace() {
        return place;
    }

    public List<Availability> getAvailability() {
        return availability;
    }
}
