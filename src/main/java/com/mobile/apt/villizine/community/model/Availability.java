package com.mobile.apt.villizine.community.model;

import android.graphics.Color;

/**
 * One time slot of a zone, read by Gson from the get_available_schedule JSON
 * ({"time": "09:00", "available": true}). The selected flag is kept on the client only.
 */
public class Availability {
    private String time;
    private boolean available;
    private transient boolean selected;

    public String getTime() {
        return time;
    }

    public boolean getAvailable() {
        return available;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Text color of the slot's chip: dark for a free slot, gray for a taken one.
     */
    public int getColor() {
        return available ? Color.parseColor("#333333") : Color.parseColor("#BDBDBD");
    }
}
