/*
 * Shows a recorded workout route on a map. onCreate takes the RouteGpx array from the saved state,
 * or starts GetMapDataTask, which reads a serialized array from a cache file named after the
 * "workoutActivityId" intent extra while progress dialog 1 is shown. showRoute turns the points
 * into microdegree GeoPoints, fits the zoom to their bounding box and adds start and end markers
 * plus an overlay that draws the path and keeps the zoom between minZoom and 21. The pinch fields
 * are shared by handlePinchZoom and that overlay's touch handler. Load failures show a toast and
 * call the parent's selectLastActivity.
 */
package com.motorola.gault.activity.workouts;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;
import com.google.inject.Inject;
import com.motorola.gault.activity.GaultRoboMapActivity;
import com.motorola.gault.model.RouteGpx;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

public class RouteActivity extends GaultRoboMapActivity {

    ///////////////////////////////////////////////////////////////////////////
    // Members
    ///////////////////////////////////////////////////////////////////////////
    
    @InjectView(R.id.mapview)
    MapView mapView;
    /**
     * Shown in place of the map until showRoute succeeds, then hidden.
     */
    @InjectView(R.id.no_route_data)
    TextView noRouteView;
    @InjectView(R.id.parent_layout)
    LinearLayout parentLayout;
    
    @Inject Resources resources;
    
    /**
     * Distance in pixels between the two fingers when the second one touches down; the base for
     * pinchScale.
     */
    float pinchStartDistance = 0;
    float pinchDistance = 0;
    /**
     * Current finger distance divided by pinchStartDistance: below 1 while pinching in, above 1
     * while spreading.
     */
    float pinchScale = 1;
    /**
     * Set to 1 once a pinch starts more than 3 px apart; move events only update pinchScale while
     * it is 1.
     */
    int pinchActive = 0;
    /**
     * minZoom is captured on the first draw after the map has been fitted to the route, so the
     * user cannot zoom out past that fitted view.
     */
    boolean zoomInitialized = false;
    int minZoom;
    
    /**
     * Filled by the background task or restored from the bundle, and written back in
     * onSaveInstanceState so a restart skips the file read.
     */
    RouteGpx[] routes;
    
    /**
     * Required by the map activity base; false tells it no route directions are being presented.
     */
    protected boolean isRouteDisplayed() {
        return false;
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // Lifecycle methods
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(savedInstanceState != null) {
            // The "routeList" key must match the one used in onSaveInstanceState.
            routes = (RouteGpx[])savedInstanceState.getSerializable("routeList");
        }
        // Attach view to map activity
        setContentView(R.layout.route);

        //enable zoom
        mapView.setBuiltInZoomControls(true);

        //initialize to last selected map mode
        mapView.setSatellite(WorkoutDetailsActivity.metricsFlag);

        if (routes == null) {
            // The cache file is read only when nothing was restored.
            new GetMapDataTask().execute();
        } else {
            // draw map with the data
            try {
                showRoute(Arrays.asList(routes));
            } catch (Exception e) {
                GaultLn.logException(e);
                Toast.makeText(this, this.getString(R.string.route_data_error), Toast.LENGTH_LONG).show();
                ((WorkoutDetailsActivity) getParent()).selectLastActivity();
            }
        }

        //orientation specific options
        Configuration configuration = getResources().getConfiguration();
        float density = getResources().getDisplayMetrics().density;
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // Turns 55 dp into pixels, rounding to nearest: at density 1.5, 55 * 1.5 + 0.5 = 83.0,
            // giving 83 px of top padding.
            parentLayout.setPadding(0, (int) (55 * density + 0.5f), 0, 0);
        }
    }

    protected final void showRoute(List<RouteGpx> route) {
        // Returning on an empty list also keeps the get(0) calls below from throwing.
        if (mapView == null || route == null || route.size() == 0) {
            //could not find the map view or route info
            GaultLn.logWarning("unable to showmap");
            return;
        }
        List<GeoPoint> geoPointList = new ArrayList<GeoPoint>(route.size());
        int minlat = Integer.MAX_VALUE;
        int minlng = Integer.MAX_VALUE;
        int maxlat = Integer.MIN_VALUE;
        int maxlng = Integer.MIN_VALUE;

        for (RouteGpx routeGpx : route) {
            // Degrees are scaled by 1E6 and truncated to int, e.g. 41.8781234 becomes 41878123.
            GeoPoint routeGeoPoint = new GeoPoint((int)(routeGpx.getLatitude()*1E6), (int)(routeGpx.getLongitude()*1E6));
            // calculate min and max points
            minlat = Math.min(routeGeoPoint.getLatitudeE6(), minlat);
            minlng = Math.min(routeGeoPoint.getLongitudeE6(), minlng);
            maxlat = Math.max(routeGeoPoint.getLatitudeE6(), maxlat);
            maxlng = Math.max(routeGeoPoint.getLongitudeE6(), maxlng);

            geoPointList.add(routeGeoPoint);
        }
        // get the map controller
        MapController controller = mapView.getController();
        // Fits the zoom to the bounding box; a single-point route gives a span of 0 in both
        // directions.
        controller.zoomToSpan(Math.abs(minlat-maxlat), Math.abs(minlng-maxlng));
        // Centers on the box midpoint, e.g. latitudes 41000000 and 42000000 give 41500000.
        controller.animateTo(new GeoPoint((minlat+maxlat)/2, (minlng + maxlng)/2));

        // The buttons are routed to zoomListener so it can disable them at the zoom limits.
        mapView.getZoomButtonsController().setOnZoomListener(zoomListener);

        Drawable startIcon = getResources().getDrawable(R.drawable.workout_map_routestart);
        Drawable endIcon = getResources().getDrawable(R.drawable.workout_map_currentlocation);
        CustomItemizedOverlay startPoint = new CustomItemizedOverlay(startIcon, this);
        CustomItemizedOverlay endPoint =  new CustomItemizedOverlay(endIcon, this);
        // Markers sit on the first and last recorded points; with one point both share the same
        // spot.
        GeoPoint startGP = new GeoPoint(geoPointList.get(0).getLatitudeE6(), geoPointList.get(0).getLongitudeE6());
        GeoPoint endtGP = new GeoPoint(geoPointList.get(geoPointList.size() - 1).getLatitudeE6(), geoPointList.get(geoPointList.size() - 1).getLongitudeE6());
        OverlayItem startOverlayItem = new OverlayItem(startGP, "", "");
        OverlayItem overlayendItem = new OverlayItem(endtGP, "", "");
        startPoint.addItem(startOverlayItem);
        endPoint.addItem(overlayendItem);

        // plot the GeoPoints using a list of type overlay
        List<Overlay> overlays = mapView.getOverlays();
        // Overlays are appended without removing any earlier ones.
        overlays.add(startPoint);
        overlays.add(endPoint);

        /*
         * Here's where the route is drawn on the map
         * draw()
         *   Called on every redraw of the map
         * onTouchEvent()
         *   Used to control the min/max zoom level
         */
        overlays.add(new Overlay() {
            @Override
            public void draw(Canvas canvas, MapView mapView, boolean shadow) {
                super.draw(canvas, mapView, shadow);

                if (!zoomInitialized) {
                    minZoom = mapView.getZoomLevel();
                    // never go below zoom level 2
                    if(minZoom < 2) {
                        minZoom = 2;
                    }
                    zoomInitialized = true;
                }

                // keep the zoom level at 21 or below
                if (mapView.getZoomLevel() == 22) {
                    mapView.getController().setZoom(21);
                }

                mapView.getZoomButtonsController().setZoomInEnabled(mapView.getZoomLevel() < 21);

                // Pulls the map back to minZoom if it was zoomed out past it, e.g. by a pinch.
                if (mapView.getZoomLevel() < minZoom) {
                    mapView.getController().setZoom(minZoom);
                }

                mapView.getZoomButtonsController().setZoomOutEnabled(mapView.getZoomLevel() > minZoom);

                Projection projection = mapView.getProjection();
                Paint paint = new Paint();
                paint.setColor(Color.RED);
                Point point = new Point();
                Point next = new Point();

                // Draw the route on the map screen
                for (int i = 0; i < geoPointList.size() - 1; i++) {
                    GeoPoint gPoint = geoPointList.get(i);
                    GeoPoint gNext = geoPointList.get(i + 1);

                    projection.toPixels(gPoint, point);
                    projection.toPixels(gNext, next);

                    paint.setStrokeWidth(5);
                    // Alpha 120 of 255 makes the red line semi-transparent over the map tiles.
                    paint.setAlpha(120);

                    canvas.drawLine(point.x, point.y, next.x, next.y, paint);
                }
            }


            @Override
            public boolean onTouchEvent(MotionEvent event, MapView mapView) {
                boolean retVal = false;
                // ANDing the action with itself leaves it unchanged; the mask then strips the
                // pointer index bits so ACTION_POINTER_DOWN matches for any finger.
                int action = event.getAction() & event.getAction();
                action = action & MotionEvent.ACTION_MASK;

                // At the top zoom, a two-finger move is consumed unless the fingers are closing
                // (pinchScale < 1), so only zoom-out pinches reach the map.
                if (RouteActivity.this.mapView.getZoomLevel() == mapView.getMaxZoomLevel() || mapView.getZoomLevel() == 21) {
                    handlePinchZoom(event);

                    if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() > 1) {
                        // disallow scrolling/paning
                        if (pinchScale < 1) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                }

                // At minZoom the reverse holds: two-finger moves are consumed unless the fingers
                // spread apart (pinchScale > 1).
                if (RouteActivity.this.mapView.getZoomLevel() == minZoom) {
                    handlePinchZoom(event);

                    if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() > 1) {
                        // disallow scrolling/paning
                        if (pinchScale > 1) {
                            retVal = false;
                        } else {
                            retVal = true;
                        }
                    }
                }
                // False lets the MapView handle the event itself.
                return retVal;
            }
        });


        mapView.setVisibility(View.VISIBLE);
        noRouteView.setVisibility(View.GONE);
    }

    /**
     * listener for map zoom button
     */
    ZoomButtonsController.OnZoomListener zoomListener = new ZoomButtonsController.OnZoomListener() {
        
        @Override
        public void onZoom(boolean isZoomIn) {
            if (isZoomIn) {
                // Zooming in from 20 reaches 21, the limit, so the in button is disabled first.
                if (mapView.getZoomLevel() == 20) {
                     mapView.getZoomButtonsController().setZoomInEnabled(false);
                }
                mapView.getController().zoomIn();
            }
            else {
                // Zooming out from minZoom + 1 reaches the floor, so the out button is disabled
                // first.
                if (mapView.getZoomLevel() == minZoom + 1) {
                    mapView.getZoomButtonsController().setZoomOutEnabled(false);
                }
                mapView.getController().zoomOut();
            }
        }
        
        @Override
        public void onVisibilityChanged(boolean visible) {
        }
    };
    

    ///////////////////////////////////////////////////////////////////////////
    // Menu methods
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and inflated again on every prepare, so items are not added twice.
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.workout_routing, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.satellite_view: {
                mapView.setTraffic(false);
                mapView.setStreetView(false);
                // The chosen mode is also stored in the static WorkoutDetailsActivity.metricsFlag,
                // which onCreate reads to restore it.
                mapView.setSatellite(true);  
                WorkoutDetailsActivity.metricsFlag = true;
                break;
            }
            
            // Every item other than satellite_view switches back to the plain map with traffic and
            // street view off.
            default: {
                mapView.setSatellite(false);
                mapView.setStreetView(false);
                mapView.setTraffic(false);
                WorkoutDetailsActivity.metricsFlag = false;
                break;
            }
        }
        return true;
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // dialog and progress dialog methods
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // Id 1 is the loading dialog that GetMapDataTask shows and dismisses.
            case 1:
                ProgressDialog progress = new ProgressDialog(this);
                progress.setOwnerActivity(this);
                progress.setMessage(resources.getString(R.string.loading_map));
                //Back key while loading closes this screen
                progress.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Back during loading finishes this activity rather than only closing the
                        // dialog; other keys return false and go on to the dialog.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            RouteActivity.this.finish();
                            return true;
                        }
                        return false;
                    }
                });
                return progress;
            default:
                return super.onCreateDialog(id);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Life cycle method to persist the values
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("routeList", routes);
    }

    /**
     * zoom the map by pinching 
     */
    public final boolean handlePinchZoom(MotionEvent event) {
        boolean retVal = false;
        int action = event.getAction() & event.getAction();
        action = action & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Distance between the first two pointers by Pythagoras, e.g. dx 120 and dy 160
                // give 200 px.
                float dx = event.getX(0) - event.getX(1);
                float dy = event.getY(0) - event.getY(1);
                pinchStartDistance = FloatMath.sqrt(dx * dx + dy * dy);
                // Touches 3 px apart or closer do not start a pinch, so a later ratio is never
                // taken against a near-zero start.
                if (pinchStartDistance > 3f) {
                    pinchActive = 1;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (pinchActive == 1 && event.getPointerCount() > 1) {
                    float dx = event.getX(0) - event.getX(1);
                    float dy = event.getY(0) - event.getY(1);
                    pinchDistance = FloatMath.sqrt(dx * dx + dy * dy);
                    if (pinchDistance > 3f) {
                        // E.g. start 200 px and now 100 px give 0.5; the method returns true only
                        // while pinching in, and onTouchEvent ignores that value.
                        pinchScale = pinchDistance / pinchStartDistance;
                        retVal = pinchScale < 1 ? true : false;
                    }
                }
                break;
            }
        }
        return retVal;
    }

    /**
     * Loads the cached route off the main thread; onPreExecute, onSuccess, onException and
     * onFinally run on the UI thread.
     */
    public class GetMapDataTask extends SafeAsyncTask<Object> {

        @Override
        public Object call() throws Exception {
            loadRoutesFromCache();
            return null;
        }

        @Override
        protected final void onPreExecute() {
            RouteActivity.this.showDialog(1);
        }

        @Override
        protected final void onSuccess(Object data) {
            // A missing cache file leaves routes null and ends here instead of in onException.
            if (RouteActivity.this.routes == null || RouteActivity.this.routes.length == 0) {
                Toast.makeText(RouteActivity.this, RouteActivity.this.getString(R.string.route_data_error), Toast.LENGTH_LONG).show();
                ((WorkoutDetailsActivity) RouteActivity.this.getParent()).selectLastActivity();
            } else {

            List<RouteGpx> gpxList = Arrays.asList(RouteActivity.this.routes);
                RouteActivity.this.showRoute(gpxList);
            }
        }

        // dismiss the loading dialog
        @Override
        protected final void onFinally() {
            super.onFinally();
            // onFinally runs after both success and failure, so the dialog always closes.
            RouteActivity.this.dismissDialog(1);
        }
        
        @Override
        protected final void onException(Exception e) {
            // Read and deserialization errors other than a missing file land here.
            GaultLn.logException(e);
            Toast.makeText(RouteActivity.this, RouteActivity.this.getString(R.string.route_data_error), Toast.LENGTH_LONG).show();
            ((WorkoutDetailsActivity) RouteActivity.this.getParent()).selectLastActivity();
        }
        
        /**
         * load the cached map/route data in this activity object
         */
        private Void loadRoutesFromCache() throws Exception {
            final String workoutActivityId = RouteActivity.this.getIntent().getStringExtra("workoutActivityId");
            File currentMapFile = null;
            try {
                // cached route file is named after the workout activity id
                currentMapFile = new File(RouteActivity.this.getCacheDir(), "Map_" + workoutActivityId.replace('/', '*'));
                
                FileInputStream fins = new FileInputStream(currentMapFile);
                try {
                    Object routeGpx = new ObjectInputStream(fins).readObject();
                    // Any object that is not a RouteGpx array is ignored, leaving routes
                    // unchanged.
                    if (routeGpx instanceof RouteGpx[]) {
                        RouteActivity.this.routes = (RouteGpx[])routeGpx;
                    }
                } finally {
                    fins.close();
                }
            } catch (FileNotFoundException fnfe) {
                // no cached route; the success handler reports the missing data
            }
            return null;
        }
    }
}
