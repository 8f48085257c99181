// Plain stand-in for the Naver map SDK's NaverMap (com.naver.maps.map), written from util.NaverMapFragment's calls.
// Keeps the camera position and the markers it is given; there is no map service behind it.
package com.naver.maps.map;

import com.naver.maps.map.overlay.Marker;

import java.util.ArrayList;
import java.util.List;

public class NaverMap {

    private CameraPosition m_cameraPosition = null;
    private final List<Marker> m_listMarker = new ArrayList<>();

    NaverMap() { }

    /**
     * Only stores the position; the SDK's call moves the visible map camera at once.
     */
    public void setCameraPosition(CameraPosition cameraPosition) { m_cameraPosition = cameraPosition; }

    /** Stand-in only: the markers whose map is this one (Marker.setMap keeps it up to date). */
    public List<Marker> getMarkers() { return m_listMarker; }
}
