// Plain stand-in for the Naver map SDK's MapView (com.naver.maps.map), written from util.NaverMapFragment's calls.
// An empty FrameLayout that draws nothing of its own; its NaverMap keeps the camera and markers it is given.
package com.naver.maps.map;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final NaverMap m_naverMap = new NaverMap();

    public MapView(Context context) {
        super(context);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        post(new Runnable() {
            @Override
            public void run() { callback.onMapReady(m_naverMap); }
        });
    }

    /**
     * These lifecycle calls do nothing here; the SDK's MapView needs them forwarded to create, run
     * and release its map.
     */
    public void onCreate(Bundle savedInstanceState) { }

    public void onStart() { }

    public void onResume() { }

    public void onPause() { }

    public void onStop() { }

    public void onDestroy() { }
}
