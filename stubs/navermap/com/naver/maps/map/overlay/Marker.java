// Plain stand-in for the Naver map SDK's Marker (com.naver.maps.map.overlay), written from util.NaverMapFragment's calls.
package com.naver.maps.map.overlay;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.NaverMap;

public class Marker {

    private LatLng m_position = null;
    private NaverMap m_map = null;

    public void setPosition(LatLng position) { m_position = position; }

    public LatLng getPosition() { return m_position; }

    public void setMap(NaverMap map) {
        if (m_map != null) m_map.getMarkers().remove(this);
        m_map = map;
        if (m_map != null) m_map.getMarkers().add(this);
    }
}
