/*
 * Shows a line chart of one or more workout metrics for the workout whose id arrives in the
 * launching intent. onCreate loads the workout, picks the metrics to plot, then calls loadGraph.
 * The first call starts a background task that deserializes a per-workout map of metric samples
 * from the app cache directory. When that task succeeds it stores the map on the activity and
 * calls loadGraph again, which now runs a second task that builds the chart dataset and renderer
 * off the UI thread and then adds a fresh chart view to the graph layout. Both tasks hand their
 * results back by writing fields of the activity, not by return values.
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
import com.motorola.gault.helper.DateTimeHelper.DurationFields;
import com.motorola.gault.helper.DateTimeHelper.DurationStyle;
import com.motorola.gault.helper.MetricTypeHelper;
import com.motorola.gault.helper.WorkoutActivityHelper;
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

/**
 * Base activity for screens whose layout contains a graph_layout container; the RoboGuice-injected
 * fields and views below are read by both inner tasks.
 */
public abstract class AbstractWorkoutGraphRoboListActivity extends
        GaultRoboListActivity {

    @Inject
    public WorkoutActivityHelper workoutActivityHelper;
    @Inject
    public MetricTypeHelper metricTypeHelper;
    @Inject
    protected DateTimeHelper dateTimeHelper;
    @Inject
    protected WorkoutActivityDao workoutActivityDao;

    @Inject
    Resources resources;

    @InjectResource(R.string.minutes)
    String minutesLabel;

    @InjectView(R.id.graph_layout)
    ViewGroup graphLayout;

    /**
     * Ordered metrics to plot; position i becomes both series i in the dataset and y scale i in
     * the renderer.
     */
    protected List<MetricType> metricTypes;

    public WorkoutActivity workoutActivity;
    public GraphicalView graphView;
    public LineChartWithRectangle lineChart;

    /**
     * Both are replaced on every draw: call() builds them on a background thread and onSuccess()
     * reads them on the UI thread.
     */
    XYMultipleSeriesDataset dataset;
    XYMultipleSeriesRenderer renderer;
    /**
     * Stays null until the cache load succeeds, and also stays null when no cache file exists.
     */
    Map<MetricType, DateAndFloat[]> graphData;

    /**
     * Non-null only while a cache load is running; loadGraph checks it so a second load is not
     * started on top of the first.
     */
    private GetGraphDataAsyncTask graphDataTask;
    /**
     * Array taken from the intent or the retained instance; it is handed back through
     * onRetainNonConfigurationInstance, so a recreated activity plots the same metrics.
     */
    MetricType[] graphedMetrics;

    /**
     * Scales dp by display density and subtracts 0.5 before truncating, e.g. 120 dp at density 2.0
     * gives 240 - 0.5 = 239.5, truncated to 239.
     */
    static int toPixels(final AbstractWorkoutGraphRoboListActivity activity,
            final int dp) {
        final DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final double px = dp * metrics.density;
        return (int) (px - 0.5);
    }

    protected final LineChartWithRectangle createChart(
            final XYMultipleSeriesDataset dataset, final XYMultipleSeriesRenderer renderer) {

        return new LineChartWithRectangle(this, dataset, renderer);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The workout must be loaded here because both tasks later read its id and its start and
        // end dates.
        final String id = getIntent().getStringExtra("workoutActivityId");

        try {
            this.workoutActivity = this.workoutActivityDao.queryForId(id);
        } catch (final SQLException e) {
            // Query failures are rethrown unchecked, so onCreate stops instead of carrying on with
            // no workout.
            throw new RuntimeException(e);
        }

        this.graphedMetrics =
                (MetricType[]) getIntent().getSerializableExtra("graphedMetrics");

        // The retained instance is consulted only when the intent carries no metric array.
        if (this.graphedMetrics == null) {
            this.graphedMetrics = (MetricType[]) getLastNonConfigurationInstance();
        }
        if (this.graphedMetrics == null) {
            // If we couldn't get the information from the intent or the last
            // non configuration instance state then fall back to the helper's
            // metric types, or to the pace metric
            if (metricTypeHelper.getMetricTypes() != null) {
                this.metricTypes =
                        Arrays.asList(metricTypeHelper.getMetricTypes());
            } else {
                GaultLn.logDebug("graphedMetrics extra was not set, defaulting");
                this.metricTypes = Collections.singletonList(MetricType.PACE);
            }
        } else {
            this.metricTypes = Arrays.asList(this.graphedMetrics);
        }

        loadGraph();
    }

    /**
     * In the normal flow this runs twice: from onCreate, where it starts the load, and from the
     * load task's onSuccess, where it draws.
     */
    public final void loadGraph() {

        getResources().getConfiguration();

        // Load the cached graph data unless it is already in memory or
        // being loaded; otherwise just redraw the graph
        if (this.graphData == null && this.graphDataTask == null) {
            this.graphDataTask = new GetGraphDataAsyncTask(this);
            this.graphDataTask.execute();
        } else {
            // Each draw builds a new chart and view; the previous view is removed in the draw
            // task's onPreExecute.
            new DrawGraphDataAsyncTask(this).execute();
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Only the metric array survives recreation, not the loaded samples, so a recreated
        // activity reads the cache file again.
        return this.graphedMetrics;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, clears the metric selection held in
        // WorkoutDetailsActivity's static list and in the helper.
        WorkoutDetailsActivity.metricTypes.clear();
        metricTypeHelper.resetMetricTypes();
    }

    /**
     * call() runs in the background and fills the activity's dataset and renderer; onSuccess()
     * then runs on the UI thread and wraps them in a chart and view.
     */
    public class DrawGraphDataAsyncTask extends SafeAsyncTask {

        final AbstractWorkoutGraphRoboListActivity activity;

        protected DrawGraphDataAsyncTask(
                final AbstractWorkoutGraphRoboListActivity activity) {
            this.activity = activity;
        }

        @Override
        protected final void onSuccess(final Object result) throws Exception {

            // call() always returns null, so the cast to Void only matches the superclass
            // signature.
            super.onSuccess((Void) result);

            // Create the chart
            this.activity.lineChart =
                    this.activity
                    .createChart(this.activity.dataset,
                            this.activity.renderer);

            // Create the graph view
            this.activity.graphView = new GraphicalView(this.activity,
                    this.activity.lineChart);

            this.activity.graphView
            .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // Clicks on the graph are consumed without action
                }
            });

            this.activity.graphView.repaint();

            // Show the graph
            this.activity.graphLayout.addView(this.activity.graphView);
        }

        @Override
        public Object call() {

            // Set up the chart dataset and renderer
            this.activity.dataset = new XYMultipleSeriesDataset();
            // The renderer is created with one scale per metric, so each series gets its own y
            // axis.
            this.activity.renderer =
                    new XYMultipleSeriesRenderer(
                            this.activity.metricTypes.size());

            this.activity.renderer.setXTitle(this.activity.minutesLabel);
            // Zero automatic labels on both axes means only the custom text labels added below are
            // shown, and setShowCustomTextGrid draws grid lines at them.
            this.activity.renderer.setXLabels(0);
            this.activity.renderer.setYLabels(0);
            this.activity.renderer.setShowLegend(false);
            this.activity.renderer.setXLabelsAlign(Paint.Align.RIGHT);
            this.activity.renderer.setYLabelsAlign(Paint.Align.LEFT);
            this.activity.renderer.setPanEnabled(false);
            this.activity.renderer.setShowGrid(false);

            this.activity.renderer.setShowCustomTextGrid(true);
            this.activity.renderer.setAntialiasing(true);
            this.activity.renderer.setMarginsColor(
                    this.activity.resources.getColor(R.color.light_background));
            this.activity.renderer.setAxesColor(
                    this.activity.resources.getColor(R.color.graph_axis));
            this.activity.renderer.setGridColor(
                    this.activity.resources.getColor(R.color.graph_axis));
            this.activity.renderer.setLabelsColor(
                    this.activity.resources
                    .getColor(R.color.graph_labels_color));
            this.activity.renderer.setXLabelsColor(
                    this.activity.resources.getColor(R.color.black));
            this.activity.renderer.setYLabelsColor(0,
                    this.activity.resources.getColor(R.color.black));

            int labelSize = this.activity.getResources()
                    .getDimensionPixelSize(R.dimen.graph_label_size);
            this.activity.renderer.setAxisTitleTextSize((float) labelSize);
            this.activity.renderer.setLabelsTextSize((float) labelSize);

            // yMin and yMax are reset at the start of each series, so each series' bounds and
            // labels cover only its own data.
            double yMin = Double.MAX_VALUE;
            double yMax = Double.MIN_VALUE;
            double baseYMin = 0.0;
            double baseYMax = 0.0;
            // Workout length in seconds, end date minus start date, e.g. a 10 minute workout gives
            // 600; the loop raises it if any kept sample lies later.
            double maxX =
                    (int) (this.activity.workoutActivity.getEndDate().getTime() - this.activity.workoutActivity.getStartDate()
                            .getTime()) / 1000;

            // Add single series array
            for (int i = 0; i < this.activity.metricTypes.size(); ++i) {

                yMin = Double.MAX_VALUE;
                yMax = Double.MIN_VALUE;

                // Every scale's x axis starts at 0, which is the workout start.
                this.activity.renderer.setXAxisMin(0.0, i);

                MetricType metricType = this.activity.metricTypes.get(i);

                this.activity.renderer.setYTitle(
                        this.activity.metricTypeHelper.getDisplayName(metricType),
                        i);
                XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();

                // Assign color per series
                seriesRenderer.setColor(this.activity.metricTypeHelper
                        .getColorResource(metricType));
                // Series renderers are added in metric order, as are the series at the end of the
                // loop, so renderer i styles series i.
                this.activity.renderer.addSeriesRenderer(seriesRenderer);

                // Create an XY Series for our data values
                XYSeries series =
                        new XYSeries(
                                this.activity.metricTypeHelper
                                .getDisplayName(metricType), i);

                // Add the cached data points of this metric to the chart
                final DateAndFloat[] activityGraphData =
                        (this.activity.graphData != null ? this.activity.graphData
                                .get(metricType) : null);

                // A null array occurs when the cache held no map or had no entry for this metric;
                // the series is then added with no points.
                if (activityGraphData != null) {
                    for (DateAndFloat pair : activityGraphData) {

                        // x is seconds since workout start, e.g. a sample 90,500 ms after the
                        // start gives xSec 90.
                        long ms =
                                pair.date.getTime()
                                - this.activity.workoutActivity
                                .getStartDate().getTime();

                        int xSec = (int) ms / 1000;
                        float y = pair.value;

                        // Ignore invalid values
                        if (Float.isInfinite(y)
                                || Float.isNaN(y)
                                || (y < 0)
                                || (y > 7.7E7)
                                || Float.isInfinite(xSec)
                                || Float.isNaN(xSec)
                                || (xSec < 0)
                                || (xSec > 7.7E7)) {
                            // A dropped sample affects neither the bounds nor the series.
                            continue;
                        }

                        if (xSec > maxX) {
                            maxX = xSec;
                        }

                        if (y > yMax) {
                            yMax = y;
                        }

                        if (y < yMin) {
                            yMin = y;
                        }

                        series.add(xSec, y);
                    }
                } else {

                    GaultLn.logWarning("For metric type "
                            + metricType.toString()
                            + " there is no data available. workoutActivityId: "
                            + this.activity.workoutActivity.getId());
                }

                // Pace uses a fixed upper bound on the y axis
                if (metricType == MetricType.PACE) {
                    // This bound applies to the pace series only.
                    yMax = 0.74564543;
                }

                // Add lables to yaxis
                for (int j = 1; j <= 3; j++) {
                    // Labels sit at one, two and three thirds of the range, e.g. yMin 2 and yMax 8
                    // give labels at 4, 6 and 8; yMin itself gets no label.
                    float value =
                            (float) (j * ((yMax - yMin) / 3.0) + yMin);
                    this.activity.renderer.addYTextLabel(value,
                            this.activity.metricTypeHelper.formatValue(value,
                                    metricType, false), i);
                }

                // The first metric's bounds are kept so the final y range can cover both the base
                // series and the bounds of the last one.
                if (i == 0) {
                    // We are dealing with the base metric
                    baseYMin = yMin;
                    baseYMax = yMax;
                }

                // Each scale gets its own bounds, so metrics with different units share the chart
                // without one flattening the other.
                this.activity.renderer.setYAxisMin(yMin, i);
                this.activity.renderer.setYAxisMax(yMax, i);
                this.activity.renderer.setYLabelsColor(i,
                        this.activity.resources.getColor(R.color.black));

                // Set margins and
                // show the second axis
                int leftMargin =
                        this.activity.getResources()
                        .getDimensionPixelSize(
                                R.dimen.graph_detail_left_margin);
                int rightMargin =
                        this.activity.getResources()
                        .getDimensionPixelSize(
                                R.dimen.graph_detail_right_margin);
                // Margins are given in the order top, left, bottom, right; they are the same on
                // every pass of the loop.
                int[] margins =
                        {
                                this.activity.getResources()
                                .getDimensionPixelSize(
                                        R.dimen.graph_detail_top_margin),
                                        leftMargin,
                                        this.activity.getResources()
                                        .getDimensionPixelSize(
                                                R.dimen.graph_detail_bottom_margin),
                                                rightMargin };
                this.activity.renderer.setMargins(margins);

                // The second metric's axis goes on the right edge; every other index sets scale
                // 0's axis on the left.
                if (i == 1) {
                    this.activity.renderer
                    .setYAxisAlign(Paint.Align.RIGHT, 1);
                    this.activity.renderer.setYLabelsAlign(Paint.Align.RIGHT,
                            1);

                } else {
                    this.activity.renderer
                    .setYAxisAlign(Paint.Align.LEFT, 0);
                    this.activity.renderer.setYLabelsAlign(Paint.Align.RIGHT,
                            0);
                }

                // Add the series to the chart
                this.activity.dataset.addSeries(series);
            }

            // Six x labels, j = 0 to 5, are spread over maxX and rounded to a step that depends on
            // the length: minutes from 240 s, 30 s from 120 s, 15 s from 60 s, 5 s from 25 s,
            // otherwise unrounded. For example, maxX 600 gives 0, 120, 240, 360, 480 and 600, and
            // maxX 90 gives 0, 15, 30, 60, 75 and 90.
            for (int j = 0; j <= 5; j++) {
                int x;
                if (maxX >= 4 * 60) {
                    x = (int) Math.round(j * (maxX / 60.0 / 5.0)) * 60;
                } else if (maxX >= 2 * 60) {
                    x = (int) Math.round(j * (maxX / 30.0 / 5.0)) * 30;
                } else if (maxX >= 60) {
                    x = (int) Math.round(j * (maxX / 15.0 / 5.0)) * 15;
                } else if (maxX >= 25) {
                    x = (int) Math.round(j * (maxX / 5.0 / 5.0)) * 5;
                } else {
                    x = (int) (j * (maxX / 5.0));
                }
                // Each label is the offset in seconds shown as minutes and seconds with no units.
                String xLabel =
                        this.activity.dateTimeHelper.formatDuration(
                                x,
                                DurationStyle.NO_UNITS,
                                DurationFields.MINUTES_SECONDS);
                this.activity.renderer.addXTextLabel(x, xLabel);
            }

            // Set line style on each series renderer
            int seriesCount = this.activity.renderer.getSeriesRendererCount();
            // Line width is applied only after the loop, once every series renderer exists.
            for (int i = 0; i < seriesCount; i++) {
                ((XYSeriesRenderer) this.activity.renderer.getSeriesRendererAt(i)).setLineWidth(4f);
            }

            // Set the visible range: the x axis is padded slightly and the
            // y axis covers both the base metric and the last metric
            double[] range = { -0.05, maxX * 1.1f,
                    baseYMin < yMin ? baseYMin : yMin,
                    baseYMax > yMax ? baseYMax : yMax };
            // The same range serves as pan limit and initial view; with panning disabled above, it
            // is the fixed visible area. For example, maxX 600 gives an x span from -0.05 to about
            // 660.
            this.activity.renderer.setPanLimits(range);
            this.activity.renderer.setInitialRange(range);
            return null;
        }

        @Override
        protected final void onException(final Exception e) {

            // On failure the old view is removed and no new one is added, so the graph area stays
            // empty.
            GaultLn.logException(e);

            if (this.activity.graphView != null) {
                this.activity.graphLayout.removeView(this.activity.graphView);
            }
        }

        @Override
        protected final void onPreExecute() throws Exception {

            super.onPreExecute();
            // Removing the old view before onSuccess adds a new one keeps repeated draws from
            // stacking charts in the layout.
            if (this.activity.graphView != null) {
                this.activity.graphLayout.removeView(this.activity.graphView);
            }
        }

        @Override
        protected final void onFinally() {

            super.onFinally();
        }
    }

    /**
     * Reads the cached sample map in the background, then stores it on the activity and triggers
     * the draw through loadGraph.
     */
    class GetGraphDataAsyncTask extends SafeAsyncTask {

        final AbstractWorkoutGraphRoboListActivity activity;

        GetGraphDataAsyncTask(
                final AbstractWorkoutGraphRoboListActivity activity) {
            this.activity = activity;
        }

        @Override
        public Object call() throws IOException, ClassNotFoundException {
            return loadCachedData();
        }

        @Override
        protected final void onSuccess(final Object result) throws Exception {

            final Map<MetricType, DateAndFloat[]> graphData = (Map<MetricType, DateAndFloat[]>) result;

            super.onSuccess(graphData);

            this.activity.graphData = graphData;

            // graphDataTask is cleared only in onFinally(), so it is still set here; loadGraph therefore
            // takes the draw branch even when the cache returned null, instead of starting a
            // second load.
            this.activity.loadGraph();
        }

        @Override
        protected final void onPreExecute() throws Exception {

            super.onPreExecute();
            // The previous chart is taken down while the samples load.
            if (this.activity.graphView != null) {
                this.activity.graphLayout.removeView(this.activity.graphView);
            }
        }

        @Override
        protected final void onFinally() {

            super.onFinally();

            // Cleared on both success and failure, so after a failed load graphData and
            // graphDataTask are both null and the next loadGraph tries the load again.
            this.activity.graphDataTask = null;
        }

        private Map<MetricType, DateAndFloat[]> loadCachedData()
                throws IOException, ClassNotFoundException {
            // It stays null when no cache file exists. The draw step then logs a warning per
            // metric and shows empty series. Other I/O or class errors reach onException and show
            // a toast.
            Map<MetricType, DateAndFloat[]> workoutActivityData = null;

            try {
                // The file name is the workout id with every '/' replaced by '*', so the id names
                // a single file directly inside the cache directory.
                File dataFile =
                        new File(this.activity.getCacheDir(),
                                this.activity.workoutActivity
                                .getId().replace('/', '*'));
                FileInputStream fileInPrivate = new FileInputStream(dataFile);
                try {
                    ObjectInputStream inFile =
                            new ObjectInputStream(fileInPrivate);
                    workoutActivityData =
                            (Map<MetricType, DateAndFloat[]>) inFile
                            .readObject();
                } finally {
                    // Closing the file stream in finally releases the file even when readObject
                    // throws.
                    fileInPrivate.close();
                }
            } catch (FileNotFoundException e) {
                // A missing data file means there is no data to show
            }

            return workoutActivityData;
        }

        @Override
        protected final void onException(final Exception e) {

            GaultLn.logException(e);

            // The toast text is the error string resource with the exception message filled in as
            // its argument.
            Toast.makeText(
                    this.activity,
                    this.activity
                    .getString(
                            R.string.AbstractWorkoutGraphRoboListActivity_error_getting_data,
                            e.getMessage()), Toast.LENGTH_LONG)
                            .show();
        }
    }

    /**
     * Line chart that, once setRange has been called, paints a translucent band over an x interval
     * on top of the plotted lines.
     */
    public class LineChartWithRectangle extends LineChart {
        Float startX;
        Float endX;
        Integer seriesIndex;
        /**
         * ARGB color; the constructor ANDs it with 0x88FFFFFF, which keeps the RGB bits and clears
         * the alpha bits outside 0x88, so an opaque color becomes alpha 0x88.
         */
        Integer highlightColor;
        final AbstractWorkoutGraphRoboListActivity activity;

        public LineChartWithRectangle(
                final AbstractWorkoutGraphRoboListActivity activity,
                final XYMultipleSeriesDataset dataset, final XYMultipleSeriesRenderer renderer) {
            super(dataset, renderer);
            this.activity = activity;

            // Highlight color: the pressed list color with reduced alpha
            this.highlightColor =
                    this.activity.resources.getColor(R.color.list_pressed)
                    & 0x88FFFFFF;
        }

        /**
         * Values are in chart x units, i.e. seconds from the workout start, and are mapped through
         * scale 0; draw shows the band only after this has been called.
         */
        public final void setRange(final float startX, final float endX) {
            this.startX = startX;
            this.endX = endX;
            this.seriesIndex = 0;
        }

        @Override
        public final void draw(final Canvas canvas, final int x, final int y,
                final int width, final int height, final Paint paint) {
            super.draw(canvas, x, y, width, height, paint);
            if (this.startX != null && this.endX != null
                    && this.seriesIndex != null && this.highlightColor != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(this.highlightColor);
                // Only the x of each converted point is used; the y of 0.0 does not matter because
                // the band spans the full chart height.
                double[] startXY =
                        toScreenPoint(new double[]{ this.startX, 0.0 },
                                this.seriesIndex);
                double[] endXY =
                        toScreenPoint(new double[]{ this.endX, 0.0 },
                                this.seriesIndex);
                // Both ends are clamped into the span from 120 dp to width minus 60 dp. For
                // example, at density 2.0 and width 1080 that is 239 to 961 pixels.
                if (startXY[0] < toPixels(this.activity, 120)) {
                    startXY[0] = toPixels(this.activity, 120);
                }
                if (endXY[0] < toPixels(this.activity, 120)) {
                    endXY[0] = toPixels(this.activity, 120);
                }
                if (endXY[0] > width - toPixels(this.activity, 60)) {
                    endXY[0] = width - toPixels(this.activity, 60);
                }
                if (startXY[0] > width - toPixels(this.activity, 60)) {
                    startXY[0] = width - toPixels(this.activity, 60);
                }

                // The band fills from the top to the bottom of the chart's screen rectangle, drawn
                // after super.draw so it sits over the lines; the shared paint is left with FILL
                // style and the highlight color.
                canvas.drawRect((float) startXY[0], getScreenR().top,
                        (float) endXY[0], getScreenR().bottom, paint);
            }

        }
    }
}
