/*
 * Stand-in for the Google Maps add-on (com.google.android.maps is served by no registry here): own
 * code written from this app's calls, with only the members the app uses. No tiles, no network:
 * the view projects points with the spherical Mercator formula (256 px tiles at zoom 0) for its
 * centre and zoom level, fills a plain background (greener in satellite mode) and draws the
 * overlays on it; touches go to the overlays, last one first.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ZoomButtonsController;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
    private static final int MAX_ZOOM = 22;

    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 1;
    int[] pendingSpan;
    private boolean satellite;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private final ZoomButtonsController zoomButtons = new ZoomButtons(this);

    /** Zoom buttons that are never shown: they keep the listener and their enabled states. */
    static final class ZoomButtons extends ZoomButtonsController {
        boolean zoomInEnabled = true;
        boolean zoomOutEnabled = true;

        ZoomButtons(MapView owner) {
            super(owner);
        }

        @Override
        public void setZoomInEnabled(boolean enabled) {
            zoomInEnabled = enabled;
        }

        @Override
        public void setZoomOutEnabled(boolean enabled) {
            zoomOutEnabled = enabled;
        }
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapController getController() {
        return controller;
    }

    public ZoomButtonsController getZoomButtonsController() {
        return zoomButtons;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public int getZoomLevel() {
        return zoom;
    }

    public int getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public void setBuiltInZoomControls(boolean on) {
    }

    public void setSatellite(boolean on) {
        satellite = on;
        invalidate();
    }

    public boolean isSatellite() {
        return satellite;
    }

    public void setTraffic(boolean on) {
    }

    public void setStreetView(boolean on) {
    }

    static double worldX(GeoPoint p, int zoom) {
        return (p.getLongitudeE6() / 1E6 + 180) / 360 * (256 << zoom);
    }

    static double worldY(GeoPoint p, int zoom) {
        double lat = Math.toRadians(p.getLatitudeE6() / 1E6);
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * (256 << zoom);
    }

    public Projection getProjection() {
        final int z = zoom;
        final double cx = worldX(center, z) - getWidth() / 2.0;
        final double cy = worldY(center, z) - getHeight() / 2.0;
        return new Projection() {
            public Point toPixels(GeoPoint in, Point out) {
                Point p = out == null ? new Point() : out;
                p.set((int) Math.round(worldX(in, z) - cx), (int) Math.round(worldY(in, z) - cy));
                return p;
            }
        };
    }

    /** Applies a span asked for before the view had its size. */
    void applySpan() {
        if (pendingSpan == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int half = pendingSpan[0] / 2;
        GeoPoint south = new GeoPoint(center.getLatitudeE6() - half, center.getLongitudeE6());
        GeoPoint north = new GeoPoint(center.getLatitudeE6() + half, center.getLongitudeE6() + pendingSpan[1]);
        int z = MAX_ZOOM;
        while (z > 1 && (worldX(north, z) - worldX(south, z) > getWidth()
                || worldY(south, z) - worldY(north, z) > getHeight())) {
            z--;
        }
        zoom = z;
        pendingSpan = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applySpan();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(satellite ? Color.rgb(170, 200, 160) : Color.rgb(236, 232, 222));
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i).onTouchEvent(e, this)) {
                return true;
            }
        }
        return true;
    }
}
