/*
 * Draws a line chart of stored activity levels for the hour, day, week or month around the newest
 * sample whose level is above zero, and lets the user inspect single points on it. The window is
 * held in timeType, which is set from the options menu, restored state or the WEEK default.
 * onResume and the menu choices call loadGraphData, which starts a LoadGraphDataAsyncTask. That
 * task queries the DAO off the UI thread, builds the dataset and renderer, and in onSuccess swaps
 * a new GraphicalView into graphContentLayout. A long press that was not a drag enters inspecting
 * mode: touches then draw a vertical marker through LineChartWithLine, and loadLevelsFrom shows
 * the level at the touched time in activityLevelText, while a tap on the overview leaves that
 * mode.
 */
package com.motorola.gault.activity.wellness;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.motorola.gault.activity.GaultRoboActivity;
import com.motorola.gault.dao.ActivityLevelDataDao;
import com.motorola.gault.helper.DateTimeHelper;
import com.motorola.gault.helper.ResourceHelper;
import com.motorola.gault.model.ActivityLevelData;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.chart.LineChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

public class WellnessActivityLevelActivity extends GaultRoboActivity {
    public static final String TAG = WellnessActivityLevelActivity.class.getSimpleName();

    /**
     * The constant order matters: onSaveInstanceState stores the ordinal and
     * onRestoreInstanceState indexes values() with it, so reordering or inserting constants
     * changes what a saved state restores to.
     */
    enum TimeType {
        HOUR, DAY, WEEK, MONTH
    }

    @Inject
    ActivityLevelDataDao activityLevelDataDao;

    @Inject
    Resources resources;

    @Inject
    DateTimeHelper dateTimeHelper;

    @Inject
    ResourceHelper resourceHelper;

    @InjectView(R.id.graphContentLayout)
    ViewGroup graphContentLayout;

    @InjectView(R.id.progress_bar)
    ProgressBar progressBar;

    @InjectView(R.id.overview)
    LinearLayout overview;

    @InjectView(R.id.date)
    TextView dateText;

    @InjectView(R.id.activity_level)
    TextView activityLevelText;

    /**
     * Start of the window shown by the last load, one field per time type; only the field for the
     * current timeType is written per load, on the task's worker thread, and the chart touch
     * handler reads it back to turn an x coordinate into a date.
     */
    Date dayStart;
    Date weekStart;
    Date hourStart;
    Date monthStart;

    GraphicalView chartView;
    LineChartWithLine chart;

    /**
     * Defaults to WEEK in onCreate when still null; onRestoreInstanceState runs after onCreate, so
     * a restored value replaces that default before onResume loads the graph.
     */
    TimeType timeType;
    /**
     * While true, touches on the chart move the marker and look up levels instead of reaching the
     * chart's own touch handling; every load and a tap on the overview set it back to false.
     */
    boolean isInspecting = false;
    /**
     * Written only on ACTION_MOVE events: true when the finger moved at most one pixel on both
     * axes since the previous move, false otherwise; the long-click listener enters inspecting
     * mode only while it is true, so a long press that follows a drag is ignored.
     */
    boolean isTap;
    boolean isLandscape;
    Animation flyAnimation;

    /**
     * Position of the previous ACTION_MOVE event, zeroed in onCreate and never updated by down or
     * up events, so the first move of a gesture is compared with the last move of the gesture
     * before it.
     */
    float lastTouchX;
    float lastTouchY;

    /**
     * The chart load in flight, kept so that starting a new load can cancel the previous one.
     */
    SafeAsyncTask<Void> loadTask;

    /**
     * Leaves inspecting mode and hides the level text before loading, because the new chart starts
     * without a marker; any earlier task is asked to stop before the replacement starts.
     */
    private void loadGraphData() {
        isInspecting = false;
        activityLevelText.setVisibility(View.INVISIBLE);

        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new LoadGraphDataAsyncTask();
        loadTask.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.wellness_activity_level_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the week and month items are handled here, each switching the window and reloading
        // at once; any other item goes to the superclass and its result is returned.
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.menu_latest_week:
                this.timeType = TimeType.WEEK;
                loadGraphData();
                break;

            case R.id.menu_latest_month:
                this.timeType = TimeType.MONTH;
                loadGraphData();
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume reloads, so the chart picks up samples stored while the activity was in the
        // background and uses any timeType restored just before.
        loadGraphData();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Indexes values() with the saved ordinal; a bundle without the key gives getInt's default
        // of 0, which selects HOUR.
        this.timeType = TimeType.values()[savedInstanceState.getInt("timeType")];
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // onCreate gives timeType a value before any save can happen, so the ordinal call here has
        // a non-null value to read.
        outState.putInt("timeType", this.timeType.ordinal());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wellness_activity_level);

        this.lastTouchX = 0.0f;
        this.lastTouchY = 0.0f;
        this.isLandscape = false;

        // In landscape the overview row lays out its children side by side and the date text width
        // is set to 0; isLandscape also widens the default x range chosen by the loading task.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.overview.setOrientation(LinearLayout.HORIZONTAL);
            this.dateText.setWidth(0);
            this.isLandscape = true;
        }

        if (this.timeType == null) {
            this.timeType = TimeType.WEEK;
        }
    }

    /**
     * Loads one chart: onPreExecute shows the progress bar and removes the old view, call builds
     * the dataset and renderer on a worker thread, onSuccess builds and attaches the new view with
     * its listeners, and onFinally hides the progress bar after success or failure. The dataset
     * and renderer fields carry the result from call to onSuccess, and the listeners keep using
     * this renderer afterwards.
     */
    class LoadGraphDataAsyncTask extends SafeAsyncTask<Void> {

        XYMultipleSeriesDataset dataset;
        XYMultipleSeriesRenderer renderer;

        @Override
        protected void onPreExecute() throws Exception {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);

            // Pairs with the addView at the end of onSuccess, so a reload replaces the chart
            // rather than stacking a second view in the layout.
            if (WellnessActivityLevelActivity.this.chartView != null) {
                graphContentLayout.removeView(WellnessActivityLevelActivity.this.chartView);
            }
        }

        /**
         * Sets up an x axis measured in hours: automatic numeric labels are turned off, entry 0 of
         * the short weekday names is skipped and entry i is placed at (i - 1) * 24, so entry 1
         * sits at 0 and entry 3 at 48. The renderer passed in is changed and returned, so callers
         * get back the same object.
         */
        final private XYMultipleSeriesRenderer addDayLabels(XYMultipleSeriesRenderer renderer4Day) {
            renderer4Day.setXLabels(0);
            // Adds labels for days of the week to x axis
            String[] days = WellnessActivityLevelActivity.this.dateTimeHelper.getShortWeekdays();

            for (int i = 1; i < days.length; i++) {
                // 24 hours per day
                renderer4Day.addXTextLabel((i - 1) * 24, days[i]);
            }
            if (isLandscape) {
                /* Default landscape view is 6 days wide*/
                renderer4Day.setXAxisMax(144.0);
            } else {
                // Default portrait view is 3 days wide *
                renderer4Day.setXAxisMax(72.0);
            }

            return renderer4Day;
        }

        /**
         * Runs on a worker thread, so every view change is posted with runOnUiThread. It first
         * finds the anchor sample; the anchor's time picks which hour, day, week or month is
         * queried and charted, and without an anchor only the empty dataset and base renderer
         * reach onSuccess. A SQLException from any query ends the task and is passed to
         * onException.
         */
        public Void call() throws SQLException {
            List<ActivityLevelData> list = null;

            // Descending order on timeOfDay with queryForFirst yields the latest sample whose
            // activityLevel is positive; samples with level 0 never anchor the window, though they
            // are still charted when they fall inside it.
            final ActivityLevelData current = WellnessActivityLevelActivity.this.activityLevelDataDao.queryForFirst(WellnessActivityLevelActivity.this.activityLevelDataDao
                    .queryBuilder()
                    .orderBy("timeOfDay", false).where()
                    .gt("activityLevel", 0).prepare());

            // No positive sample exists, so the switch below is skipped and list stays null.
            if (current == null) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(WellnessActivityLevelActivity.this,
                                WellnessActivityLevelActivity.this.resources.getString(R.string.wellness_no_data),
                                Toast.LENGTH_LONG)
                                .show();
                    }
                });
            }

            // Settings shared by every window, with the y axis starting at 0; each case below adds
            // its own x title, labels and default width.
            this.dataset = new XYMultipleSeriesDataset();

            this.renderer = new XYMultipleSeriesRenderer();
            this.renderer.setYLabels(10);
            this.renderer.setShowLegend(true);
            this.renderer.setPanEnabled(true);
            this.renderer.setShowCustomTextGrid(true);
            this.renderer.setAntialiasing(true);
            this.renderer.setAxesColor(WellnessActivityLevelActivity.this.resources.getColor(R.color.graph_axis));
            this.renderer.setYAxisMin(0);
            this.renderer.setMarginsColor(WellnessActivityLevelActivity.this.resources.getColor(R.color.light_background));
            this.renderer.setLabelsColor(WellnessActivityLevelActivity.this.resources.getColor(R.color.grey_text));
            this.renderer.setYLabelsAlign(Paint.Align.RIGHT);
            this.renderer.setXAxisMin(0);
            this.renderer.setAxisTitleTextSize(16.0f);
            this.renderer.setLabelsTextSize(16.0f);
            this.renderer.setPanEnabled(false);
            this.renderer.setShowGrid(true);
            this.renderer.setYTitle(WellnessActivityLevelActivity.this.resources.getString(R.string.level));

            // maxValue keeps the highest level read and becomes the top of the y range; border
            // holds min x, max x, min y and max y for the initial range and pan limits.
            double maxValue = 0;
            XYSeries series = null;
            double border[] = new double[4];
            // One series renderer is added to a fresh renderer, so the loop below sets the line
            // width of exactly that one.
            XYSeriesRenderer r = new XYSeriesRenderer();

            r.setColor(WellnessActivityLevelActivity.this.resources.getColor(R.color.red_graph));

            this.renderer.addSeriesRenderer(r);
            int nrSeries = this.renderer.getSeriesRendererCount();

            for (int i = 0; i < nrSeries; i++) {
                ((XYSeriesRenderer) this.renderer.getSeriesRendererAt(i)).setLineWidth(7.0f);
            }

            if (current != null && current.getTimeOfDay() != null) {
                /**
                 * this is to display the last stored time the data was
                 * recorded
                 */
                switch (WellnessActivityLevelActivity.this.timeType) {
                    case HOUR:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WellnessActivityLevelActivity.this.dateText.setText(WellnessActivityLevelActivity.this.resourceHelper.formatHtmlResource(R.string.last_hour,
                                        WellnessActivityLevelActivity.this.dateTimeHelper.formatShortDate(current.getTimeOfDay())));
                            }
                        });

                        // The hour window runs from the start of the anchor's hour to minute 59 of
                        // the same hour, and the query includes both bounds.
                        WellnessActivityLevelActivity.this.hourStart = WellnessActivityLevelActivity.this.dateTimeHelper.startOfHour(current.getTimeOfDay());

                        // Setup graph variables
                        series = new XYSeries(WellnessActivityLevelActivity.this.resources.getString(R.string.minutes));
                        this.renderer.setXTitle(WellnessActivityLevelActivity.this.resources.getString(R.string.minutes));

                        // Setup time values
                        Calendar hourEnd = Calendar.getInstance();
                        hourEnd.setTime(WellnessActivityLevelActivity.this.hourStart);
                        hourEnd.set(Calendar.MINUTE, 59);

                        // Fetch user activities
                        list = WellnessActivityLevelActivity.this.activityLevelDataDao
                                .queryBuilder()
                                .orderBy("timeOfDay", true).where()
                                .ge("timeOfDay", WellnessActivityLevelActivity.this.hourStart)
                                .and()
                                .le("timeOfDay", hourEnd.getTime())
                                .query();

                        // Parse values for the graph
                        for (ActivityLevelData data : list) {
                            // x is minutes since the start of each sample's own hour, so a sample
                            // at 10:17:30 gives 17.5; with an empty list maxValue stays 0.
                            maxValue = (data.getActivityLevel() > maxValue)
                                    ? data.getActivityLevel() : maxValue;

                            // Get minutes from beginning of the hour
                            series.add(((data.getTimeOfDay().getTime() - WellnessActivityLevelActivity.this.dateTimeHelper.startOfHour(data
                                    .getTimeOfDay()).getTime()) / 60000.0f), data.getActivityLevel());

                        }

                        // Add series to graph
                        this.dataset.addSeries(series);

                        // Setup graph
                        this.renderer.setXLabels(0);

                        // Fix x axis to minutes
                        for (int i = 0; i <= 60; ++i) {
                            // Labels 0 and each multiple of 5 from 5 to 60, which gives 13 labels;
                            // the i > 4 test keeps 1 to 4 out, while 0 is let in by the first
                            // test.
                            if ((i == 0) || ((i > 4) && (i % 5 == 0))) {
                                this.renderer.addXTextLabel(i, Integer.toString(i));
                            }
                        }

                        // Default view is 12 samples wide
                        if (isLandscape) {
                            // Landscape opens on the whole hour; portrait opens on the first 25
                            // minutes.
                            this.renderer.setXAxisMax(60.0);
                        } else {
                            this.renderer.setXAxisMax(25.0);
                        }

                        // Axis bounds: min x, max x, min y, max y
                        border[0] = 0.0;
                        border[1] = 60.0;
                        border[2] = 0.0;
                        border[3] = maxValue;
                        // The same array serves as initial range and pan limits: x from 0 to 60
                        // minutes, y from 0 to the largest level found.
                        this.renderer.setInitialRange(border);
                        this.renderer.setPanLimits(border);

                        break;
                    case DAY:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WellnessActivityLevelActivity.this.dateText.setText(WellnessActivityLevelActivity.this.resourceHelper.formatHtmlResource(R.string.last_day,
                                        WellnessActivityLevelActivity.this.dateTimeHelper.formatShortDate(current.getTimeOfDay())));
                            }
                        });

                        // The day window runs from startOfDay of the anchor to 23:59 of the same
                        // day, and the query includes both bounds.
                        WellnessActivityLevelActivity.this.dayStart = WellnessActivityLevelActivity.this.dateTimeHelper.startOfDay(current.getTimeOfDay());

                        // Setup graph variables
                        series = new XYSeries(WellnessActivityLevelActivity.this.resources.getString(R.string.hours));
                        this.renderer.setXTitle(WellnessActivityLevelActivity.this.resources.getString(R.string.hours));

                        // Setup time values
                        Calendar dayEnd = Calendar.getInstance();
                        dayEnd.setTime(WellnessActivityLevelActivity.this.dayStart);
                        dayEnd.set(Calendar.HOUR_OF_DAY, 23);
                        dayEnd.set(Calendar.MINUTE, 59);

                        // Fetch user activities
                        list = WellnessActivityLevelActivity.this.activityLevelDataDao
                                .queryBuilder()
                                .orderBy("timeOfDay", true).where()
                                .ge("timeOfDay", WellnessActivityLevelActivity.this.dayStart)
                                .and()
                                .le("timeOfDay", dayEnd.getTime())
                                .query();

                        // Parse values for the graph
                        for (ActivityLevelData data : list) {
                            // x is minutes since the start of each sample's own day, so a sample
                            // at 14:30 gives 870 on an axis spanning 0 to 1440.
                            maxValue = (data.getActivityLevel() > maxValue)
                                    ? data.getActivityLevel() : maxValue;

                            // Get minutes from beginning of the day
                            series.add(((data.getTimeOfDay().getTime() - WellnessActivityLevelActivity.this.dateTimeHelper.startOfDay(data
                                    .getTimeOfDay()).getTime()) / 60000.0f), data.getActivityLevel());
                        }

                        // Add series to graph
                        this.dataset.addSeries(series);

                        // Setup graph
                        this.renderer.setXLabels(0);

                        // Fix x axis to hours
                        this.renderer.addXTextLabel(0.0, "12am");
                        // Puts a label every 60 minutes: "12am" at 0, 1 to 11 at 60 to 660, "12pm"
                        // at 720, then 1 to 11 again at 780 to 1380; x = 870 therefore lands
                        // halfway between the afternoon labels 2 at 840 and 3 at 900.
                        for (int i = 60; i < 720; i += 60) {
                            this.renderer.addXTextLabel(i, Integer.toString(i / 60));
                        }

                        this.renderer.addXTextLabel(720.0, "12pm");
                        for (int i = 60; i <= 660; i += 60) {
                            this.renderer.addXTextLabel(i + 720, Integer.toString(i / 60));
                        }

                        // Wellness default landscape view is 24 hours wide
                        if (isLandscape) {
                            // Landscape opens on the whole day plus 6 minutes; portrait opens on
                            // the first 12 hours plus 6 minutes.
                            this.renderer.setXAxisMax(1446.0);
                        } else {
                            this.renderer.setXAxisMax(726.0);
                        }

                        // Axis bounds: min x, max x, min y, max y
                        border[0] = 0.0;
                        border[1] = 1440.0;
                        border[2] = 0.0;
                        border[3] = maxValue;
                        this.renderer.setInitialRange(border);
                        this.renderer.setPanLimits(border);

                        break;
                    case WEEK:
                        // Get beginning of the week
                        WellnessActivityLevelActivity.this.weekStart = WellnessActivityLevelActivity.this.dateTimeHelper.startOfWeek(current.getTimeOfDay());

                        // Unlike the hour and day cases, the text shows the start of the week
                        // rather than the anchor sample's time.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WellnessActivityLevelActivity.this.dateText.setText(WellnessActivityLevelActivity.this.resourceHelper.formatHtmlResource(R.string.last_week,
                                        WellnessActivityLevelActivity.this.dateTimeHelper.formatShortDate(WellnessActivityLevelActivity.this.weekStart)));
                            }
                        });

                        // Setup graph variables
                        series = new XYSeries(WellnessActivityLevelActivity.this.resources.getString(R.string.days_c));
                        this.renderer.setXTitle(WellnessActivityLevelActivity.this.resources.getString(R.string.days_c));

                        // Setup dates
                        Calendar today = Calendar.getInstance();

                        // Fetch values from the beginning of the week up to seven days later
                        today.setTime(WellnessActivityLevelActivity.this.weekStart);
                        // Adding 7 to DAY_OF_WEEK moves the date forward seven days, carrying into
                        // the next month or year where needed; the query includes this upper
                        // bound.
                        today.add(Calendar.DAY_OF_WEEK, 7);

                        // Get data
                        list = WellnessActivityLevelActivity.this.activityLevelDataDao
                                .queryBuilder()
                                .orderBy("timeOfDay", true).where()
                                .ge("timeOfDay", WellnessActivityLevelActivity.this.weekStart)
                                .and()
                                .le("timeOfDay", today.getTime())
                                .query();

                        // Parse data for the graph
                        for (ActivityLevelData data : list) {
                            // x is hours since the start of each sample's week: a sample 2 days
                            // and 6 hours after that start gives 54, which falls between the
                            // weekday labels at 48 and 72.
                            maxValue = (data.getActivityLevel() > maxValue)
                                    ? data.getActivityLevel() : maxValue;

                            // Get hours from beginning of the week
                            series.add(((data.getTimeOfDay().getTime() - WellnessActivityLevelActivity.this.dateTimeHelper.startOfWeek(data
                                    .getTimeOfDay()).getTime()) / 3600000.0f), data.getActivityLevel());
                        }

                        // Add series to graph
                        this.dataset.addSeries(series);

                        // Add labels for the day. This will overwrite renderer
                        this.renderer = addDayLabels(this.renderer);

                        // Axis bounds: min x, max x, min y, max y
                        border[0] = 0.0;
                        border[1] = 8.0;
                        border[2] = 0.0;
                        border[3] = maxValue;
                        this.renderer.setInitialRange(border);
                        this.renderer.setPanLimits(border);

                        break;
                    case MONTH:
                        // Get beginning of the month
                        WellnessActivityLevelActivity.this.monthStart = WellnessActivityLevelActivity.this.dateTimeHelper.startOfMonth(current.getTimeOfDay());

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WellnessActivityLevelActivity.this.dateText.setText(WellnessActivityLevelActivity.this.resourceHelper.formatHtmlResource(R.string.last_week,
                                        WellnessActivityLevelActivity.this.dateTimeHelper
                                                .formatShortDate(WellnessActivityLevelActivity.this.monthStart)));
                            }
                        });

                        series = new XYSeries(WellnessActivityLevelActivity.this.resources.getString(R.string.days_c));
                        this.renderer.setXTitle(WellnessActivityLevelActivity.this.resources.getString(R.string.days_c));

                        // Setup dates
                        Calendar lastMonth = Calendar.getInstance();

                        // Fetch values from the beginning of the month up to one month later
                        lastMonth.setTime(WellnessActivityLevelActivity.this.monthStart);
                        // Calendar.add moves one calendar month from monthStart whatever the
                        // month's length, and the query includes this upper bound.
                        lastMonth.add(Calendar.MONTH, 1);
                        // Get data
                        list = WellnessActivityLevelActivity.this.activityLevelDataDao
                                .queryBuilder()
                                .orderBy("timeOfDay", true).where()
                                .ge("timeOfDay", WellnessActivityLevelActivity.this.monthStart)
                                .and()
                                .le("timeOfDay", lastMonth.getTime())
                                .query();

                        // x here is the number of days since the start of the sample's month. For
                        // example, 18:00 on the 2nd gives 1.75.
                        for (ActivityLevelData data : list) {
                            // Get time from beginning of the month, in days
                            series.add(((data.getTimeOfDay().getTime() - WellnessActivityLevelActivity.this.dateTimeHelper.startOfMonth(data
                                    .getTimeOfDay()).getTime()) / (24 * 3600000.0f)),
                                    data.getActivityLevel());
                        }

                        // Add series to graph
                        this.dataset.addSeries(series);

                        // Add labels for the day. This will overwrite renderer
                        this.renderer = addDayLabels(this.renderer);

                        break;
                    default:
                        // Reached only if TimeType gains a constant that no case above handles;
                        // the exception ends call and is passed to onException.
                        throw new IllegalStateException("Invalid enum type in wellness graph");
                }
            }

            // Called if there are no data from the user. Gives a message to
            // the screen. This need to be done in the UI thread
            if (list == null || list.size() < 3) {
                // Shown when no window was queried or fewer than three samples fell inside it; the
                // chart is still built in onSuccess from whatever was loaded.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(WellnessActivityLevelActivity.this,
                                WellnessActivityLevelActivity.this.resources.getString(R.string.wellness_no_data),
                                Toast.LENGTH_LONG)
                                .show();
                    }
                });
            }

            return null;
        }

        /**
         * Logs the failure and drops any chart view, leaving graphContentLayout without a chart;
         * onFinally still hides the progress bar.
         */
        @Override
        protected final void onException(Exception e) {
            GaultLn.logException(e);

            if (WellnessActivityLevelActivity.this.chartView != null) {
                graphContentLayout.removeView(WellnessActivityLevelActivity.this.chartView);
            }
        }

        @Override
        protected final void onSuccess(Void none) throws Exception {
            super.onSuccess(none);

            // Stored on the activity because the touch handler, the listeners and
            // LineChartWithLine.draw all reach the chart through this field.
            WellnessActivityLevelActivity.this.chart = new LineChartWithLine(WellnessActivityLevelActivity.this, this.dataset, this.renderer);
            WellnessActivityLevelActivity.this.chartView = new GraphicalView(WellnessActivityLevelActivity.this, WellnessActivityLevelActivity.this.chart) {

                // In inspecting mode every event is handled here and returns true without reaching
                // the default handling, so zoom and pan gestures do nothing; otherwise move events
                // update the tap tracking first and the default handling then runs for every
                // event.
                @Override
                public boolean onTouchEvent(MotionEvent event) {
                    boolean result = true;
                    if (WellnessActivityLevelActivity.this.isInspecting) {
                        // toRealPoint turns the screen position into chart coordinates; only the x
                        // value is used, both for the marker and for the time lookup.
                        double[] coordinates = WellnessActivityLevelActivity.this.chart.toRealPoint(event.getX(), event.getY());
                        int red = WellnessActivityLevelActivity.this.resources.getColor(R.color.list_pressed);
                        // The mask keeps the color's RGB and clears some bits of its alpha byte,
                        // so an opaque color with alpha 0xFF becomes 0xCC and the marker is partly
                        // see-through.
                        WellnessActivityLevelActivity.this.chart.highlight(coordinates[0], red & 0xCCFFFFFF);

                        // Lookups wait until the fly-in animation started by the long click has
                        // ended; before that, touches only move the marker.
                        if ((WellnessActivityLevelActivity.this.flyAnimation != null) && WellnessActivityLevelActivity.this.flyAnimation.hasEnded()) {
                            // Each case undoes the x scaling used when the series was built:
                            // minutes for hour and day, hours for week and days for month. In the
                            // day window, x = 870 gives the day start plus 870 * 60000 ms, which
                            // is 14:30; the cast to long drops any fraction of a millisecond.
                            switch (WellnessActivityLevelActivity.this.timeType) {
                                case HOUR:
                                    WellnessActivityLevelActivity.this.loadLevelsFrom(new Date(
                                            (long) (WellnessActivityLevelActivity.this.dateTimeHelper.startOfHour(WellnessActivityLevelActivity.this.hourStart)
                                                    .getTime() + coordinates[0] * 60000.0)));
                                    break;
                                case DAY:
                                    WellnessActivityLevelActivity.this
                                            .loadLevelsFrom(new Date(
                                                    (long) (WellnessActivityLevelActivity.this.dateTimeHelper.startOfDay(WellnessActivityLevelActivity.this.dayStart)
                                                            .getTime() + coordinates[0] * 60000.0)));
                                    break;
                                case WEEK:
                                    WellnessActivityLevelActivity.this
                                            .loadLevelsFrom(new Date(
                                                    (long) (WellnessActivityLevelActivity.this.dateTimeHelper.startOfWeek(
                                                            WellnessActivityLevelActivity.this.weekStart)
                                                            .getTime() + coordinates[0] * 3600000.0)));
                                    break;
                                case MONTH:
                                    WellnessActivityLevelActivity.this
                                            .loadLevelsFrom(new Date(
                                                    (long) (WellnessActivityLevelActivity.this.dateTimeHelper.startOfMonth(
                                                            WellnessActivityLevelActivity.this.monthStart)
                                                            .getTime() + coordinates[0] * 24 * 3600000.0)));
                                    break;
                                default:
                                    break;
                            }
                        }

                        // repaint makes LineChartWithLine.draw run again, so the marker appears at
                        // its new x.
                        WellnessActivityLevelActivity.this.chartView.repaint();
                    } else {
                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            if (Math.abs(event.getX() - WellnessActivityLevelActivity.this.lastTouchX) > 1
                                    || (Math.abs(event.getY() - WellnessActivityLevelActivity.this.lastTouchY) > 1)) {
                                WellnessActivityLevelActivity.this.isTap = false;
                            } else {
                                WellnessActivityLevelActivity.this.isTap = true;
                            }

                            WellnessActivityLevelActivity.this.lastTouchX = event.getX();
                            WellnessActivityLevelActivity.this.lastTouchY = event.getY();
                            result = super.onTouchEvent(event);
                        } else {
                            result = super.onTouchEvent(event);
                        }
                    }

                    return result;
                }
            };
            // Enters inspecting mode only when not already in it and the last move was a tap: zoom
            // and click are turned off and the level text slides in with the fly-in animation,
            // whose end the touch handler waits for before looking up levels. Returning false
            // leaves the long click unconsumed.
            WellnessActivityLevelActivity.this.chartView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (!WellnessActivityLevelActivity.this.isInspecting && WellnessActivityLevelActivity.this.isTap) {
                        WellnessActivityLevelActivity.this.isInspecting = true;
                        // The renderer of the task that built this view is changed here, and it is
                        // the renderer this chart draws with.
                        LoadGraphDataAsyncTask.this.renderer.setZoomEnabled(false);
                        LoadGraphDataAsyncTask.this.renderer.setClickEnabled(false);
                        WellnessActivityLevelActivity.this.activityLevelText.setVisibility(View.VISIBLE);

                        WellnessActivityLevelActivity.this.flyAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flyin);
                        WellnessActivityLevelActivity.this.activityLevelText.setAnimation(WellnessActivityLevelActivity.this.flyAnimation);
                        WellnessActivityLevelActivity.this.flyAnimation.start();
                    }
                    return false;
                }
            });
            // Replaced on every load; when inspecting, it restores zoom and click, clears the
            // marker and repaints, then plays the fly-out animation on the level text while making
            // that text invisible.
            WellnessActivityLevelActivity.this.overview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (WellnessActivityLevelActivity.this.isInspecting) {
                        WellnessActivityLevelActivity.this.isInspecting = false;
                        LoadGraphDataAsyncTask.this.renderer.setZoomEnabled(true);
                        LoadGraphDataAsyncTask.this.renderer.setClickEnabled(true);
                        WellnessActivityLevelActivity.this.chart.clearHighlight();
                        WellnessActivityLevelActivity.this.chartView.repaint();
                        Animation flyAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flyout);
                        WellnessActivityLevelActivity.this.activityLevelText.setAnimation(flyAnimation);
                        flyAnimation.start();

                        WellnessActivityLevelActivity.this.activityLevelText.setVisibility(View.INVISIBLE);
                    }
                }
            });
            // The view is added only after its touch and long-click handling are in place.
            graphContentLayout.addView(WellnessActivityLevelActivity.this.chartView);
        }

        @Override
        protected final void onFinally() {
            super.onFinally();

            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the level at a chart time on a worker thread and shows it in activityLevelText. The
     * query asks for one row whose timeOfDay is at or after the given time. A SQLException is
     * wrapped in a RuntimeException, which ends the task in onException, where it is logged.
     */
    public final void loadLevelsFrom(final Date time) {
        new SafeAsyncTask<Void>() {
            List<ActivityLevelData> levels;

            @Override
            protected final void onException(Exception e) {
                GaultLn.logException(e);
            }

            @Override
            protected final void onPreExecute() throws Exception {
                super.onPreExecute();
                this.levels = new ArrayList<ActivityLevelData>();
            }

            @Override
            protected final void onSuccess(Void none) throws Exception {
                super.onSuccess(none);

                // limit(1) leaves at most one row; when no row matches, the text keeps whatever it
                // showed before.
                if ((this.levels != null) && (this.levels.size() > 0) && (this.levels.get(0) != null)) {
                    WellnessActivityLevelActivity.this.activityLevelText.setText(WellnessActivityLevelActivity.this.resourceHelper.formatHtmlResource(R.string.activity_level,
                            this.levels.get(0).getActivityLevel()));
                }
            }

            public Void call() {
                try {
                    this.levels = WellnessActivityLevelActivity.this.activityLevelDataDao.queryBuilder().limit(1l)
                            .where().ge("timeOfDay", time).query();
                } catch (SQLException ex) {
                    throw new RuntimeException(ex);
                }

                return null;
            }
        }.execute();
    }

    /**
     * Line chart that, after the normal drawing, adds a vertical line at a chosen x value across
     * the plot area. highlight sets that x and its color, clearHighlight removes the line, and a
     * repaint of the chart view makes either change visible.
     */
    class LineChartWithLine extends LineChart {
        final WellnessActivityLevelActivity activity;
        /**
         * Null means no marker is drawn; set by highlight and cleared by clearHighlight.
         */
        Double touchX;
        int highlightColor;
        /**
         * Series whose scale converts touchX to screen coordinates; highlight always sets 0, and
         * the loading task adds one series per dataset.
         */
        int seriesIndex;

        public LineChartWithLine(WellnessActivityLevelActivity activity, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
            super(dataset, renderer);
            this.activity = activity;
        }

        public final void highlight(double x, int color) {
            this.touchX = x;
            this.seriesIndex = 0;
            this.highlightColor = color;
        }

        public final void clearHighlight() {
            this.touchX = null;
        }

        @Override
        public final void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
            // The base chart is drawn first so the marker lies on top of it, and the paint is
            // copied so changes to style, color and width leave the caller's paint as it was.
            super.draw(canvas, x, y, width, height, paint);
            Paint stroke = new Paint();
            stroke.set(paint);

            if (this.touchX != null) {
                stroke.setStyle(Paint.Style.FILL);
                stroke.setColor(this.highlightColor);
                stroke.setStrokeWidth(7.0f);
                // Only the x of the converted point is used: the line runs from the bottom to the
                // top of the plot's screen rectangle, so in the day window a marker at x = 870
                // crosses the place where a 14:30 sample would be drawn.
                double[] p = this.activity.chart.toScreenPoint(new double[] {
                        this.touchX.doubleValue(), 0
                }, this.seriesIndex);
                float x1 = (float) p[0];
                canvas.drawLine(x1, getScreenR().bottom, x1, getScreenR().top, stroke);
            }
        }

    }
}
