/*
 * Stand-in for the Google Maps add-on (com.google.android.maps is served by no registry here): own
 * code written from this app's calls, with only the members the app uses. No tiles, no network:
 * something the map view draws over its plain background and offers touches to.
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class Overlay {

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    public boolean onTouchEvent(MotionEvent e, MapView mapView) {
        return false;
    }
}
