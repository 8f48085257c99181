// Plain stand-in for the Naver map SDK's CameraPosition (com.naver.maps.map), written from util.NaverMapFragment's calls.
package com.naver.maps.map;

import com.naver.maps.geometry.LatLng;

public class CameraPosition {

    public final LatLng target;
    public final double zoom;

    public CameraPosition(LatLng target, double zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
