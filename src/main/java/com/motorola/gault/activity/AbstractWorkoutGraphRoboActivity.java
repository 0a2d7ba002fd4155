/*
 * Shows a workout's metrics as a line chart with one y scale per metric. onCreate loads the
 * WorkoutActivity named in the intent, decides which metric types to plot and calls loadGraph.
 * loadGraph first runs GetGraphDataAsyncTask, which reads the workout's map of metric samples from
 * a serialized cache file and then calls loadGraph again. That second call runs
 * DrawGraphDataAsyncTask, whose call() fills the shared dataset and renderer fields and whose
 * onSuccess swaps a new GraphicalView into graphLayout. LineChartWithRectangle draws that chart
 * plus an optional highlight band, clamped to the same dp margins the renderer uses.
 */
package com.motorola.gault.activity;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.inject.Inject;
import com.motorola.gault.DateAndFloat;
import com.motorola.gault.activity.workouts.WorkoutDetailsActivity;
import com.motorola.gault.dao.WorkoutActivityDao;
import com.motorola.gault.helper.DateTimeHelper;
import com.motorola.gault.helper.MetricTypeHelper;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.WorkoutActivity;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.achartengine.GraphicalView;
import org.achartengine.chart.LineChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

public abstract class AbstractWorkoutGraphRoboActivity extends GaultRoboActivity {
    /**
     * Set while a cache load is pending or finishing; loadGraph checks it together with metricData
     * to choose between loading and drawing.
     */
    GetGraphDataAsyncTask loadDataTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String workoutActivityId = getIntent().getStringExtra("workoutActivityId");

        // A SQLException is rethrown unchecked, so onCreate fails instead of going on without a
        // workout.
        try {
            workoutActivity = workoutActivityDao.queryForId(workoutActivityId);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }

        // Metric types are chosen in this order: the intent extra, then the array retained across
        // a configuration change, then the static selection in MetricTypeHelper, and finally PACE
        // alone.
        graphedMetrics = (MetricType[]) getIntent().getSerializableExtra("graphedMetrics");
        if (graphedMetrics == null) {
            // Check if we still have them saved.
            graphedMetrics = (MetricType[]) getLastNonConfigurationInstance();
        }

        if (graphedMetrics == null) {
            if (MetricTypeHelper.getMetricTypes() != null) {
                metricTypes = Arrays.asList(MetricTypeHelper.getMetricTypes());
            } else {
                GaultLn.logDebug("graphedMetrics extra was not set, defaulting");
                metricTypes = Collections.singletonList(MetricType.PACE);
            }
        } else {
            metricTypes = Arrays.asList(graphedMetrics);
        }

        loadGraph();
    }

    protected final LineChartWithRectangle createChart(XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer) {
        return new LineChartWithRectangle(this, dataset, renderer);
    }

    @InjectView(R.id.graph_layout)
    ViewGroup graphLayout;

    /**
     * The chart view now in graphLayout, or null before the first draw. Both tasks remove it in
     * onPreExecute, so a redraw replaces the view instead of stacking a second one.
     */
    public GraphicalView graphicalView;

    public LineChartWithRectangle lineChart;

    @InjectResource(R.string.minutes)
    String minutesLabel;

    @Inject
    protected MetricTypeHelper metricTypeHelper;

    @Inject
    protected DateTimeHelper dateTimeHelper;

    @Inject
    protected WorkoutActivityDao workoutActivityDao;

    /**
     * The metric types that are graphed
     */
    protected List<MetricType> metricTypes;
    /**
     * Held apart from metricTypes because onRetainNonConfigurationInstance returns it; it stays
     * null when the types came from the helper or the PACE default.
     */
    MetricType[] graphedMetrics;

    protected WorkoutActivity workoutActivity;

    XYMultipleSeriesDataset dataset;
    XYMultipleSeriesRenderer renderer;

    /**
     * Samples per metric type, set by GetGraphDataAsyncTask.onSuccess. It is null when no cache
     * file exists, and then every series is drawn empty with one warning logged per metric.
     */
    Map<MetricType, DateAndFloat[]> metricData;

    /**
     * In the normal flow this runs twice: first with nothing loaded, which starts the cache load,
     * then from GetGraphDataAsyncTask.onSuccess. loadDataTask is cleared only in onFinally, which
     * runs after onSuccess, so the second call takes the draw branch even when the cache returned
     * null.
     */
    public final void loadGraph() {
        getResources().getConfiguration();

        if (metricData != null || loadDataTask != null) {
            new DrawGraphDataAsyncTask(this).execute();
        } else {
            loadDataTask = new GetGraphDataAsyncTask(this);
            loadDataTask.execute();
        }
    }

    @Inject
    Resources resources;

    /**
     * Only the metric array survives rotation; metricData lives on the old instance, so the new
     * activity reads the cache file again.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        return graphedMetrics;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears WorkoutDetailsActivity's static metric list and resets the helper's static metric
        // types, which onCreate consults when no graphedMetrics are passed.
        WorkoutDetailsActivity.metricTypes.clear();
        MetricTypeHelper.resetMetricTypes();
    }

    /**
     * Adds 0.5 before the int cast to round to the nearest pixel: 120 dips at density 1.5 gives
     * 180.5, so 180, and at density 2.0 gives 240.
     */
    final int toPixels(int dips) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return (int) (dips * metrics.density + 0.5);
    }

/**
 * call() builds the dataset and renderer from activity.metricData. onSuccess then attaches a new
 * chart view built from them.
 */
public static class DrawGraphDataAsyncTask extends SafeAsyncTask {
    /**
     * Runs on the UI thread after call() has filled activity.dataset and activity.renderer, which
     * is why the view is built and added here and not in call().
     */
    @Override
    protected final void onSuccess(Object result) throws Exception {
        super.onSuccess((Void) result);

        activity.lineChart = activity.createChart(activity.dataset, activity.renderer);
        activity.graphicalView = new GraphicalView(activity, activity.lineChart);

        // Registers an empty click listener on the chart
        activity.graphicalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Setting the click listener also marks the view clickable.
        activity.graphicalView.repaint();
        activity.graphLayout.addView(activity.graphicalView);
    }

    protected DrawGraphDataAsyncTask(AbstractWorkoutGraphRoboActivity activity) {
        this.activity = activity;
    }

    /**
     * Rebuilds dataset and renderer from scratch on each run, with one series renderer and one
     * series per entry of metricTypes, added in the same order so that series i pairs with
     * renderer i and y scale i.
     */
    @Override
    public Object call()
    {
        // Declare the points dataset
        activity.dataset = new XYMultipleSeriesDataset();

        activity.renderer = new XYMultipleSeriesRenderer(activity.metricTypes.size());

        activity.renderer.setXTitle(activity.minutesLabel);

        // Zero automatic labels on both axes, so only the text labels added below with
        // addXTextLabel and addYTextLabel are shown.
        activity.renderer.setXLabels(0);
        activity.renderer.setYLabels(0);

        activity.renderer.setShowLegend(false);

        activity.renderer.setXLabelsAlign(Paint.Align.RIGHT);
        activity.renderer.setYLabelsAlign(Paint.Align.LEFT);

        activity.renderer.setPanEnabled(false);

        activity.renderer.setShowGrid(false);

        activity.renderer.setShowCustomTextGrid(true);
        activity.renderer.setAntialiasing(true);

        // Set the color of the graph and tickmarks
        activity.renderer.setMarginsColor(activity.resources.getColor(R.color.light_background));
        activity.renderer.setAxesColor(activity.resources.getColor(R.color.graph_axis));
        activity.renderer.setGridColor(activity.resources.getColor(R.color.graph_axis));

        // Set the color of the labels
        activity.renderer.setLabelsColor(activity.resources.getColor(R.color.graph_labels_color));
        activity.renderer.setXLabelsColor(activity.resources.getColor(R.color.black));

        // Only scale 0 gets its label colour here; the loop below sets the colour for each series'
        // scale.
        activity.renderer.setYLabelsColor(0, activity.resources.getColor(R.color.black));

        activity.renderer.setAxisTitleTextSize(22.0F);
        activity.renderer.setLabelsTextSize(22.0F);

        // Track the min and max values so we can scale the axis nicely
        double endTime = (int) (activity.workoutActivity.getEndDate().getTime() - activity.workoutActivity.getStartDate().getTime()) / 1000;
        // Each range starts with max tiny and min huge, so the first accepted point sets both
        // ends. A series with no accepted points keeps these start values. After the loop these
        // variables hold only the last series' range.
        double maxMetricValue = Double.MIN_VALUE;
        double minMetricValue = Double.MAX_VALUE;
        double leftMin = 0, leftMax = 0;

        // min and max are reset per series, so each series' range covers only its own values.
        for (int seriesIndex = 0; seriesIndex < activity.metricTypes.size(); seriesIndex++) {
            maxMetricValue = Double.MIN_VALUE;
            minMetricValue = Double.MAX_VALUE;
            // The x axis of every scale starts at 0 seconds, the workout's start.
            activity.renderer.setXAxisMin(0.0, seriesIndex);

            MetricType metric = activity.metricTypes.get(seriesIndex);
            activity.renderer.setYTitle(activity.metricTypeHelper.getDisplayName(metric), seriesIndex);

            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(activity.metricTypeHelper.getColorResource(metric));
            activity.renderer.addSeriesRenderer(r);

            XYSeries series = new XYSeries(activity.metricTypeHelper.getDisplayName(metric),
                    seriesIndex);
            // A null map, or a metric missing from it, leaves this series empty and logs a
            // warning.
            DateAndFloat[] metricData = activity.metricData != null ? activity.metricData.get(metric) : null;

            if (metricData != null) {
                for (DateAndFloat dateAndFloat : metricData) {
                    // x is whole seconds since the workout start: a sample 90 700 ms after start
                    // gives 90. Samples before the start give a negative x and are dropped by the
                    // filter below.
                    int x = (int) (dateAndFloat.date.getTime() - activity.workoutActivity.getStartDate().getTime()) / 1000;
                    float y = dateAndFloat.value;

                    // Extremes are updated only from points that pass the filter below.
                    // A point is plotted only if both x and y are finite and within 0 to 77000000
                    // inclusive.
                    if (!(Float.isInfinite(y) || Float.isNaN(y) || (y < 0) || (y > 77000000) || Float.isInfinite(x)
                            || Float.isNaN(x) || (x < 0) || (x > 77000000))) {
                        // A sample later than the recorded end date stretches endTime, which
                        // widens the x labels and the limits below.
                        if (x > endTime)
                            endTime = x;
                        if (y > maxMetricValue)
                            maxMetricValue = y;
                        if (y < minMetricValue)
                            minMetricValue = y;
                        series.add(x, y);
                    }
                }
            } else {
                GaultLn.logWarning("For metric type " + metric.toString() + " there is no data available. workoutActivityId: " + activity.workoutActivity.getId());
            }

            // Fixed upper bound for pace
            if (metric == MetricType.PACE) {
                // This fixed maximum applies to the pace series only.
                maxMetricValue = 0.74564543;
            }

            // Three labels per y scale at thirds of the range, never at the minimum itself: min 2
            // and max 8 give labels at 4, 6 and 8.
            int segments = 3;
            for (int tickIndex = 1; tickIndex <= segments; tickIndex++) {
                float value = (float) (minMetricValue + (tickIndex * ((maxMetricValue - minMetricValue) / segments)));
                activity.renderer.addYTextLabel(value, activity.metricTypeHelper.formatValue(value, metric, false), seriesIndex);
            }

            // The first series' range is saved for the combined limits, since min and max are
            // overwritten by later series.
            if (seriesIndex == 0) {
                leftMin = minMetricValue;
                leftMax = maxMetricValue;
            }
            activity.renderer.setYAxisMin(minMetricValue, seriesIndex);
            activity.renderer.setYAxisMax(maxMetricValue, seriesIndex);
            activity.renderer.setYLabelsColor(seriesIndex, activity.resources.getColor(R.color.black));

            // Series 1 gets its own y axis on the right; every other index re-applies scale 0's
            // left-axis settings. Both branches set the same margins (top 0, left 120dp, bottom
            // 15dp, right 60dp), the offsets LineChartWithRectangle clamps its band to.
            if (seriesIndex == 1) {
                activity.renderer.setYAxisAlign(Paint.Align.RIGHT, 1);
                activity.renderer.setYLabelsAlign(Paint.Align.RIGHT, 1);

                // Hardcoded margins
                int[] margins = {0, activity.toPixels(120), activity.toPixels(15), activity.toPixels(60)};
                activity.renderer.setMargins(margins);
            } else {
                activity.renderer.setYAxisAlign(Paint.Align.LEFT, 0);
                activity.renderer.setYLabelsAlign(Paint.Align.RIGHT, 0);
                // Hardcoded margins
                int[] margins = {0, activity.toPixels(120), activity.toPixels(15), activity.toPixels(60)};
                activity.renderer.setMargins(margins);
            }

            activity.dataset.addSeries(series);
        }

        /*
         * Set the labels by percentage of the max (x-axis)
         */
        for (int i = 0; i <= 5; i++) {
            // Six labels at 0, 1/5 … 5/5 of endTime, each rounded to a step chosen by length.
            // endTime 300 gives 0, 60, 120, 180, 240, 300. endTime 100 uses 15 s steps, so i=1
            // gives round(1.33)*15 = 15 and i=5 gives round(6.67)*15 = 105.
            int duration;
            if (endTime >= 240d) {
                // Round the duration so we get nice duration numbers so
                // that all the duration labels end with :00 (mins)
                duration = (int) Math.round(((i * (endTime / 60d) / 5d))) * 60;
            } else if (endTime >= 120d) {
                // Round the duration so we get nice duration numbers so
                // that all the duration labels end with :00 or :30
                duration = (int) Math.round(((i * (endTime / 30d) / 5d))) * 30;
            } else if (endTime >= 60d) {
                // Round the duration so we get nice duration numbers so
                // that all the duration labels end with :00, :15, :30, or
                // :45
                duration = (int) Math.round(((i * (endTime / 15d) / 5d))) * 15;
            } else if (endTime >= 25d) {
                // Round the duration so we get nice duration numbers so
                // that all the duration labels end with :00,:05,:10,:15,
                // etc
                duration = (int) Math.round(((i * (endTime / 5d) / 5d))) * 5;
            } else {
                // Under 25 s there is no rounding step: endTime 20 gives 0, 4, 8, 12, 16, 20.
                duration = (int) ((i * (endTime / 5d)));
            }

            activity.renderer.addXTextLabel(duration,
                        activity.dateTimeHelper.formatDuration(duration,
                                DateTimeHelper.DurationStyle.NO_UNITS,
                                DateTimeHelper.DurationFields.MINUTES_SECONDS));
        }

        // Runs after every series renderer exists, so each line gets the same 4px width.
        for (int seriesIndex = 0, seriesCount = activity.renderer.getSeriesRendererCount(); seriesIndex < seriesCount; seriesIndex++) {
            ((XYSeriesRenderer) activity.renderer.getSeriesRendererAt(seriesIndex)).setLineWidth(4.0F);
        }

        // Ensure that both metrics are entirely in bounds
        double[] limits = {-0.05, endTime * 1.1f, Math.min(leftMin, minMetricValue),
                Math.max(leftMax, maxMetricValue) };
        // x runs from -0.05 to 10% past endTime, so endTime 300 gives 330. y spans the first
        // and last series' ranges.
        activity.renderer.setPanLimits(limits);
        // Passing the same array as the initial range makes the chart open showing exactly the pan
        // limits.
        activity.renderer.setInitialRange(limits);

        // The result is unused; the chart state reaches onSuccess through the activity's dataset
        // and renderer fields.
        return null;
    }


    @Override
    protected final void onPreExecute() throws Exception {
        super.onPreExecute();

        // Removing the old view first means the redraw replaces it instead of adding a second
        // chart.
        if (activity.graphicalView != null) {
            activity.graphLayout.removeView(activity.graphicalView);
        }
    }

    @Override
    protected final void onException(Exception e) {
        // After a failed build the old chart is removed and nothing replaces it, so graphLayout
        // stays empty.
        GaultLn.logException(e);

        if (this.activity.graphicalView != null) {
            this.activity.graphLayout.removeView(this.activity.graphicalView);
        }
    }

    @Override
    protected final void onFinally() {
        super.onFinally();
    }

    /**
     * The task writes straight into this activity's fields and does not own separate chart state.
     */
    final AbstractWorkoutGraphRoboActivity activity;
}

/**
 * Reads the cached metric samples for the workout and hands them to loadGraph.
 */
static class GetGraphDataAsyncTask extends SafeAsyncTask {
    @Override
    protected final void onSuccess(Object result) throws Exception
    {
        super.onSuccess((Map) result);

        // Stores the map before calling loadGraph. The map may be null when there was no cache
        // file, and the call still goes to drawing.
        activity.metricData = (Map) result;
        activity.loadGraph();
    }

    GetGraphDataAsyncTask(AbstractWorkoutGraphRoboActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object call() throws IOException, ClassNotFoundException {
        return loadCachedData();
    }

    @Override
    protected final void onPreExecute() throws Exception {
        super.onPreExecute();

        if (activity.graphicalView != null)
            activity.graphLayout.removeView(activity.graphicalView);
    }

    /**
     * The file name is the workout id with '/' replaced by '*', because a '/' would be read as a
     * directory separator: id a/b reads a*b in the cache dir. A missing file returns null; any
     * other read or class error is thrown on to onException.
     */
    @SuppressWarnings("unchecked")
    private Map<MetricType, DateAndFloat[]> loadCachedData() throws IOException, ClassNotFoundException
    {
        try {
            File cacheFile = new File(activity.getCacheDir(), activity.workoutActivity.getId().replace('/', '*'));
            FileInputStream fileInputStream = new FileInputStream(cacheFile);
            try {
                ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
                Map<MetricType, DateAndFloat[]> result = (Map) objectInputStream.readObject();
                return result;
            } finally {
                // Closing in finally also runs when readObject throws.
                fileInputStream.close();
            }
        } catch (FileNotFoundException e) {
            // No cached data saved
        }
        return null;
    }

    @Override
    protected final void onException(Exception e) {
        GaultLn.logException(e);
        // The exception message is shown to the user through the formatted error string.
        Toast.makeText(
                    activity,
                    activity.getString(R.string.AbstractWorkoutGraphRoboListActivity_error_getting_data,e.getMessage()),
                    Toast.LENGTH_LONG).show();
    }

    @Override
    protected final void onFinally() {
        super.onFinally();
        // Clearing the task here lets a later loadGraph with metricData still null start a fresh
        // load.
        activity.loadDataTask = null;
    }

    final AbstractWorkoutGraphRoboActivity activity;
}

/**
 * Line chart that can overlay a translucent band over an x interval.
 */
public static class LineChartWithRectangle extends LineChart
{
    public LineChartWithRectangle(AbstractWorkoutGraphRoboActivity activity, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer)
    {
        super(dataset, renderer);
        this.activity = activity;
        // ANDing with 0x88ffffff keeps the RGB bits and masks the alpha byte with 0x88, so an
        // opaque pressed colour gets alpha 0x88 and the chart shows through.
        highlightColor = Integer.valueOf(activity.resources.getColor(R.color.list_pressed) & 0x88ffffff);
    }

    /**
     * Bounds are in x-axis units, seconds from the start, and are mapped with series 0's scale.
     * Nothing is drawn until this is called, because draw requires all four fields to be non-null.
     */
    public final void setRectangle(float left, float right)
    {
        rectLeft = Float.valueOf(left);
        rectRight = Float.valueOf(right);
        seriesIndex = Integer.valueOf(0);
    }

    @Override
    public final void draw(Canvas canvas, int left, int top, int right,
            int bottom, Paint paint)
    {
        // The chart is drawn first so the band lies over it, filling the plot area's full height
        // between the two x positions.
        super.draw(canvas, left, top, right, bottom, paint);
        if(rectLeft != null && rectRight != null && seriesIndex != null && highlightColor != null)
        {
            paint.setStyle(android.graphics.Paint.Style.FILL);
            paint.setColor(highlightColor.intValue());
            double rectLeftPosition = toScreenPoint(new double[] {
                rectLeft.floatValue(), 0.0D
            }, seriesIndex.intValue())[0];
            double rectRightPosition = toScreenPoint(new double[] {
                rectRight.floatValue(), 0.0D
            }, seriesIndex.intValue())[0];
            // Keep the rectangle within the chart margins
            rectLeftPosition = rectLeftPosition < (double)activity.toPixels(120) ? (double)activity.toPixels(120) : rectLeftPosition;
            rectRightPosition = rectRightPosition < (double)activity.toPixels(120) ? (double)activity.toPixels(120) : rectRightPosition;
            // Both edges are held between 120dp from the left and 60dp from the right edge,
            // matching the renderer's margins: at density 1 with right 800, a band from 50 to 900
            // px becomes 120 to 740.
            rectRightPosition = rectRightPosition > (double)(right - activity.toPixels(60)) ? (double)(right - activity.toPixels(60)) : rectRightPosition;
            rectLeftPosition = rectLeftPosition > (double)(right - activity.toPixels(60)) ? (double)(right - activity.toPixels(60)) : rectLeftPosition;
            canvas.drawRect((float)rectLeftPosition, getScreenR().top, (float)rectRightPosition, getScreenR().bottom, paint);
        }
    }

    final AbstractWorkoutGraphRoboActivity activity;
    Float rectLeft;
    Float rectRight;
    Integer seriesIndex;
    Integer highlightColor;
}
}
