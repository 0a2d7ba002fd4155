/*
 * Stand-in for the Google Maps add-on (com.google.android.maps is served by no registry here): own
 * code written from this app's calls, with only the members the app uses. No tiles, no network:
 * an activity that holds a MapView, nothing more.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

    protected abstract boolean isRouteDisplayed();
}
