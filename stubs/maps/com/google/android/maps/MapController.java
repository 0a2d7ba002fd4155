/*
 * Stand-in for the Google Maps add-on (com.google.android.maps is served by no registry here): own
 * code written from this app's calls, with only the members the app uses. No tiles, no network:
 * moves the map view's centre and changes its zoom level.
 */
package com.google.android.maps;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    public void setCenter(GeoPoint point) {
        mapView.center = point;
        mapView.invalidate();
    }

    public int setZoom(int zoomLevel) {
        mapView.zoom = Math.max(1, Math.min(mapView.getMaxZoomLevel(), zoomLevel));
        mapView.invalidate();
        return mapView.zoom;
    }

    public boolean zoomIn() {
        int before = mapView.zoom;
        return setZoom(before + 1) != before;
    }

    public boolean zoomOut() {
        int before = mapView.zoom;
        return setZoom(before - 1) != before;
    }

    /** Takes the highest zoom level at which the spans (microdegrees) fit the view. */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        mapView.pendingSpan = new int[]{latSpanE6, lonSpanE6};
        mapView.applySpan();
    }
}
