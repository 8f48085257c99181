/*
 * Mutable holder for one place name, read and replaced through getPlaceItem and setPlaceItem.
 */
package com.mobile.apt.villizine.aptcommunity;

public class PlaceItem {
    private String m_strPlace;

    public PlaceItem(String p_strPlace) {
        m_strPlace = p_strPlace;
    }

    public String getPlaceItem() {
        return m_strPlace;
    }

    public void setPlaceItem(String p_strPlace) {
        m_strPlace = p_strPlace;
    }
}
