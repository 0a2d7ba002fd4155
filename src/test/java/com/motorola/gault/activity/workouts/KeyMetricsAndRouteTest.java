package com.motorola.gault.activity.workouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.motorola.gault.activity.SignedInAccount;
import com.motorola.gault.model.Metric;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.WorkoutActivity;
import com.motorola.notification.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Tasks.NoSdkSandbox.class, Tasks.RealParent.class})
public class KeyMetricsAndRouteTest {
    static final long START = 1000000000000L;
    SignedInAccount account;

    @Before
    public void signIn() throws Exception {
        // A spinner tells its listener of a new selection only, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        WorkoutDetailsActivity.metricTypes.clear();
        WorkoutActivity run = new WorkoutActivity();
        run.setId("w1");
        run.setActivityId("1");
        run.setSummaryId("s-w1");
        run.setStartDate(new Date(START));
        run.setEndDate(new Date(START + 1800000));
        run.setMetrics(Arrays.asList(new Metric(MetricType.DURATION, 1800), new Metric(MetricType.DISTANCE, 5000)));
        account = new SignedInAccount(run);
    }

    @After
    public void stop() throws Exception {
        Tasks.finish();
        System.clearProperty("robolectric.useRealSpinnerSelection");
        account.stop();
    }

    /** What the wrist device recorded: a sample every 3 minutes heading north-east. */
    void recordSamples() {
        ArrayNode samples = new ObjectMapper().createArrayNode();
        for (int i = 0; i <= 10; i++) {
            ObjectNode sample = samples.addObject();
            sample.put("date", START + i * 180000L);
            sample.put("latitude", 37.40 + i * 0.001);
            sample.put("longitude", -122.10 + i * 0.002);
            sample.put("PACE", 0.3 + i * 0.01);
            sample.put("HEARTRATE", 120 + i);
        }
        account.server.addSamples("w1", samples);
    }

    WorkoutDetailsActivity open() throws Exception {
        Tasks.allowChildActivities();
        WorkoutDetailsActivity details = Robolectric.buildActivity(WorkoutDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorkoutDetailsActivity.class)
                        .putExtra("workoutActivityId", "w1")).setup().get();
        Tasks.finish();
        return details;
    }

    static List<String> legend(KeyMetricsActivity keyMetrics) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < keyMetrics.graphLegend.getChildCount(); i++) {
            names.add(((TextView) keyMetrics.graphLegend.getChildAt(i).findViewById(R.id.legend_name)).getText().toString());
        }
        return names;
    }

    static void touch(View v, int action, float x) {
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 100, 0);
        v.dispatchTouchEvent(e);
    }

    @Test
    public void keyMetricsDrawTheChosenMetricsAndTheMarkerFollowsATap() throws Exception {
        recordSamples();
        WorkoutDetailsActivity details = open();
        KeyMetricsActivity keyMetrics = (KeyMetricsActivity) details.getLocalActivityManager().getCurrentActivity();
        assertEquals(keyMetrics.graphView, keyMetrics.graphContainer.getChildAt(0));
        assertEquals(11, keyMetrics.metricData.get(MetricType.PACE).length);
        assertEquals(Arrays.asList(keyMetrics.metricTypeHelper.getDisplayName(MetricType.PACE)), legend(keyMetrics));

        // Second metric: heart rate, picked from the menu's list.
        shadowOf(details).clickMenuItem(R.id.set_metric_2);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> offered = new ArrayList<String>();
        for (int i = 0; i < picker.getListView().getCount(); i++) {
            offered.add((String) picker.getListView().getItemAtPosition(i));
        }
        int heartRate = offered.indexOf(keyMetrics.metricTypeHelper.getDisplayName(MetricType.HEARTRATE));
        assertEquals(false, picker.getListView().getAdapter().isEnabled(offered.indexOf(keyMetrics.metricTypeHelper.getDisplayName(MetricType.PACE))));
        shadowOf(picker).clickOnItem(heartRate);
        Tasks.finish();
        assertEquals(2, keyMetrics.renderer.getSeriesRendererCount());
        assertEquals(Arrays.asList(keyMetrics.metricTypeHelper.getDisplayName(MetricType.PACE),
                keyMetrics.metricTypeHelper.getDisplayName(MetricType.HEARTRATE)), legend(keyMetrics));
        assertEquals(130f, keyMetrics.metricData.get(MetricType.HEARTRATE)[10].value, 0.001);
        // The heart-rate axis starts at its own lowest value, not at the pace's.
        assertEquals(120, keyMetrics.renderer.getRange(1)[2], 0.001);

        // The marker overlay: it flies in, then a tap puts the marker at that time.
        shadowOf(details).clickMenuItem(R.id.overlay_marker);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        keyMetrics.graphView.layout(0, 0, 480, 400);
        keyMetrics.graphView.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)));
        touch(keyMetrics.graphView, MotionEvent.ACTION_DOWN, 240);
        double time = keyMetrics.chartWithLine.toRealPoint(240, 100)[0];
        assertEquals(time, keyMetrics.chartWithLine.highlightTime, 0.001);
        assertTrue(time > 0 && time < 1800000);
        String elapsed = ((TextView) keyMetrics.pointViews[0].findViewById(R.id.overview_metric_value)).getText().toString();
        assertEquals(keyMetrics.metricTypeHelper.formatValue((int) (time / 1000), MetricType.DURATION, true), elapsed);
        String pace = ((TextView) keyMetrics.pointViews[1].findViewById(R.id.overview_metric_value)).getText().toString();
        assertTrue(pace, pace.matches("0[56]:\\d\\d /km"));
    }

    @Test
    public void routeTabDrawsTheRecordedPoints() throws Exception {
        recordSamples();
        WorkoutDetailsActivity details = open();
        details.workoutSpinner.setSelection(1);
        Tasks.finish();
        RouteActivity route = (RouteActivity) details.getLocalActivityManager().getCurrentActivity();
        MapView map = route.mapView;
        assertEquals(View.VISIBLE, map.getVisibility());
        assertEquals(View.GONE, route.noRouteView.getVisibility());
        CustomItemizedOverlay start = (CustomItemizedOverlay) map.getOverlays().get(0);
        CustomItemizedOverlay end = (CustomItemizedOverlay) map.getOverlays().get(1);
        assertEquals(37400000, start.getItem(0).getPoint().getLatitudeE6(), 1);
        assertEquals(-122080000, end.getItem(0).getPoint().getLongitudeE6(), 1);

        map.layout(0, 0, 480, 640);
        final List<float[]> lines = new ArrayList<float[]>();
        map.draw(new Canvas(Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
                lines.add(new float[]{x0, y0, x1, y1});
            }
        });
        assertEquals(10, lines.size());
        // Heading north-east: each leg goes right and up, and all stay on the map.
        for (float[] l : lines) {
            assertTrue(l[2] > l[0] && l[3] < l[1]);
            assertTrue(l[0] >= 0 && l[2] <= 480 && l[3] >= 0 && l[1] <= 640);
        }
        GeoPoint first = start.getItem(0).getPoint();
        assertEquals(map.getProjection().toPixels(first, null).x, lines.get(0)[0], 1);

        // A two-finger pinch, then one finger moving on.
        MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
        b.x = 50;
        route.handlePinchZoom(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN, 2, new int[] {0, 1},
                new MotionEvent.PointerCoords[] {a, b}, 0, 1, 1, 0, 0, 0, 0));
        assertFalse(route.handlePinchZoom(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0)));
    }

    @Test
    public void workoutWithoutSamplesShowsNoGraphAndNoRoute() throws Exception {
        WorkoutDetailsActivity details = open();
        KeyMetricsActivity keyMetrics = (KeyMetricsActivity) details.getLocalActivityManager().getCurrentActivity();
        assertEquals(0, keyMetrics.graphContainer.getChildCount());
        assertEquals(details.getString(R.string.error_getting_data, details.getString(R.string.KeyMetricsActivity_no_data_available)),
                ShadowToast.getTextOfLatestToast());
        // The loading dialog is gone.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        details.workoutSpinner.setSelection(1);
        Tasks.finish();
        // Back on the key metrics tab, which says again that it has no data.
        assertTrue(ShadowToast.showedToast(details.getString(R.string.route_data_error)));
        assertEquals(0, details.workoutSpinner.getSelectedItemPosition());
    }

    @Test
    public void withoutNetworkKeyMetricsSaySoAndClose() throws Exception {
        recordSamples();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WorkoutDetailsActivity details = open();
        KeyMetricsActivity keyMetrics = (KeyMetricsActivity) details.getLocalActivityManager().getCurrentActivity();
        assertEquals(details.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        assertTrue(keyMetrics.isFinishing());
        assertEquals(null, keyMetrics.metricData);
    }
}
