// Plain stand-in for the Daum map SDK's MapPoint (net.daum.mf.map.api), written from the app's calls.
// Keeps the latitude and longitude it is made from.
package net.daum.mf.map.api;

public class MapPoint {

    public static class GeoCoordinate {
        public final double latitude;
        public final double longitude;

        GeoCoordinate(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    private final GeoCoordinate m_geoCoord;

    private MapPoint(double latitude, double longitude) {
        m_geoCoord = new GeoCoordinate(latitude, longitude);
    }

    public static MapPoint mapPointWithGeoCoord(double latitude, double longitude) {
        return new MapPoint(latitude, longitude);
    }
}
