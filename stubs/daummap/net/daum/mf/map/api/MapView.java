// Plain stand-in for the Daum map SDK's MapView (net.daum.mf.map.api), written from the app's calls.
// A plain View: it keeps the zoom level, centre and markers it is given and draws nothing of its own.
package net.daum.mf.map.api;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

    private final List<MapPOIItem> m_listPOIItem = new ArrayList<>();
    private MapPoint m_mapCenterPoint = null;
    private int m_nZoomLevel = 0;
    private boolean m_bHDMapTileEnabled = false;

    public MapView(Activity activity) {
        super(activity);
    }

    public void setZoomLevel(int zoomLevel, boolean animated) { m_nZoomLevel = zoomLevel; }

    public void setHDMapTileEnabled(boolean enabled) { m_bHDMapTileEnabled = enabled; }

    public void setMapCenterPoint(MapPoint mapPoint, boolean animated) { m_mapCenterPoint = mapPoint; }

    public void addPOIItem(MapPOIItem poiItem) { m_listPOIItem.add(poiItem); }

    public void removeAllPOIItems() { m_listPOIItem.clear(); }
}
