// Plain stand-in for the Daum map SDK's MapPOIItem (net.daum.mf.map.api), written from the app's calls.
// A marker that only keeps what it is given.
package net.daum.mf.map.api;

public class MapPOIItem {

    public enum MarkerType { BluePin, RedPin }

    private String m_strItemName = null;
    private int m_nTag = 0;
    private MarkerType m_markerType = null;
    private MarkerType m_selectedMarkerType = null;
    private MapPoint m_mapPoint = null;

    public void setItemName(String itemName) { m_strItemName = itemName; }

    public void setTag(int tag) { m_nTag = tag; }

    public void setMarkerType(MarkerType markerType) { m_markerType = markerType; }

    public void setSelectedMarkerType(MarkerType markerType) { m_selectedMarkerType = markerType; }

    public void setMapPoint(MapPoint mapPoint) { m_mapPoint = mapPoint; }
}
