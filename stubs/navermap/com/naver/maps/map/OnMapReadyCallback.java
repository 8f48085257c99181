// Plain stand-in for the Naver map SDK's OnMapReadyCallback (com.naver.maps.map), written from util.NaverMapFragment's calls.
package com.naver.maps.map;

public interface OnMapReadyCallback {
    void onMapReady(NaverMap naverMap);
}
