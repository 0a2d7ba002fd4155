/*
 * Shows a workout's laps or intervals as a table and lets a tapped row highlight that segment on
 * the inherited line chart. onCreate reads the activity id from the intent and looks up its
 * activity group, which picks the metric columns from CustomActivityConstants.averageMetrics. It
 * then builds the header row and fills the body from lap details if there are any, or else from
 * sub-activities. If neither exists, it shows a toast and asks the parent WorkoutDetailsActivity
 * to switch tabs. The options menu offers only workout deletion, which closes this screen once
 * confirmed.
 */
package com.motorola.gault.activity.workouts;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.motorola.gault.CustomActivityConstants;
import com.motorola.gault.activity.AbstractWorkoutGraphRoboActivity;
import com.motorola.gault.helper.ActivityHelper;
import com.motorola.gault.helper.DateTimeHelper.DurationFields;
import com.motorola.gault.helper.DateTimeHelper.DurationStyle;
import com.motorola.gault.helper.MetricTypeHelper;
import com.motorola.gault.helper.WorkoutActivityHelper;
import com.motorola.gault.model.LapDetail;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.WorkoutSubActivity;
import com.motorola.notification.R;

import java.util.List;

import roboguice.inject.InjectView;

public class LapsIntervalsActivity extends AbstractWorkoutGraphRoboActivity {

    @InjectView(R.id.parent_layout)
    LinearLayout parentLayout;

    @InjectView(R.id.lap_table_header_row)
    TableRow lapTableHeaderRow;

    @InjectView(R.id.lap_table_body)
    TableLayout lapTableBody;

    /**
     * Supplies both the header display names and every formatted cell value.
     */
    @Inject
    MetricTypeHelper metricTypeHelper2;

    @Inject
    ActivityHelper activityHelper;

    @Inject
    WorkoutActivityHelper workoutActivityHelper;

    private int activityId;
    /**
     * At most one of these two flags is set in onCreate, and lap details win when both kinds of
     * data exist; the flags decide which body-building branch runs.
     */
    boolean showSubActivities = false;
    boolean showLapDetails = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laps_intervals);
        // The extra must be a decimal integer string, because parseInt throws
        // NumberFormatException otherwise; it is turned back into a string for the group lookup.
        activityId = Integer.parseInt(getIntent().getStringExtra("activityId"));

        String actGroup = activityHelper.getActivityGroup(String.valueOf(activityId));
        int activityGroupId = Integer.parseInt(actGroup);
        // The activity group id decides which metrics become columns, so the header and every body
        // row share this same array and column order.
        MetricType[] headerMetricList = CustomActivityConstants.averageMetrics.get(activityGroupId);

        TextView tempView;

        // first column holds the lap number
        tempView = (TextView) getLayoutInflater().inflate(R.layout.laps_intervals_header_textview, null);
        tempView.setText(R.string.lap);
        lapTableHeaderRow.addView(tempView);

        // Adds one header cell per metric after the lap column, so a row always has
        // headerMetricList.length + 1 cells.
        for (int i = 0; i < headerMetricList.length; i++) {
            tempView = (TextView) getLayoutInflater().inflate(R.layout.laps_intervals_header_textview, null);
            tempView.setText(metricTypeHelper2.getDisplayName(headerMetricList[i]));
            lapTableHeaderRow.addView(tempView);
        }

        List<LapDetail> lapDetails = workoutActivity.getLapDetails();
        final List<WorkoutSubActivity> subActivities = workoutActivity.getSubActivities();
        // Lap details take priority: sub-activities are used only when the lap list is null or
        // empty.
        if (lapDetails != null && lapDetails.size() > 0) {
            showLapDetails = true;
        } else if (subActivities != null && subActivities.size() > 0) {
            showSubActivities = true;
        } else {
            // With no data, neither flag is set and no body rows are added. The cast assumes this
            // activity is hosted inside a WorkoutDetailsActivity, so it throws ClassCastException
            // under any other parent.
            Toast.makeText(this, getString(R.string.laps_not_available),
                    Toast.LENGTH_LONG).show();
            ((WorkoutDetailsActivity) getParent()).selectLastActivity();
        }
        // add top padding programmatically in landscape
        Configuration config = getResources().getConfiguration();
        // density converts dp to pixels.
        float scale = getResources().getDisplayMetrics().density;
        // For example, at density 2.0 the top padding is (int)(55 * 2.0 + 0.5) = 110 pixels; the
        // +0.5 rounds to the nearest pixel instead of truncating.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
            parentLayout.setPadding(0, (int) (55 * scale + 0.5f), 0, 0);

        // Sub-activity mode: the first cell is a 1-based row index, and durations are passed to
        // the formatter unscaled.
        if (showSubActivities) {

            if (subActivities != null && subActivities.size() > 0) {
                for (int i = 0; i < subActivities.size(); i++) {
                    final int position = i;
                    TableRow row = new TableRow(getApplicationContext());

                    tempView = (TextView) getLayoutInflater().inflate(R.layout.laps_intervals_textview, null);
                    tempView.setText(String.valueOf(i + 1));
                    row.addView(tempView);

                    for (int j = 0; j < headerMetricList.length; j++) {
                        tempView = (TextView) getLayoutInflater().inflate(R.layout.laps_intervals_textview, null);

                        // Any metric with no case here keeps the default text "0".
                        WorkoutSubActivity wsa = subActivities.get(i);
                        String value = "0";
                        switch (headerMetricList[j]) {
                            case DURATION:
                                value = dateTimeHelper.formatDuration(wsa.getDuration().intValue(),
                                        DurationStyle.NO_UNITS,
                                        DurationFields.HOURS_MINUTES_SECONDS);
                                break;
                            case DISTANCE:
                                value = metricTypeHelper2.formatValue(wsa.getDistance().floatValue(),
                                        MetricType.DISTANCE, true);
                                break;
                            case CALORIEBURN:
                            case CALORIE_BURN_RATE:
                            case AVG_CALORIE_BURN_RATE:
                                // All three calorie metrics show the sub-activity's total calorie
                                // burn, formatted as AVG_CALORIE_BURN_RATE without units and
                                // padded with a space on each side.
                                value = " " + metricTypeHelper2.formatValue(wsa.getCalorieBurn().floatValue(),
                                        MetricType.AVG_CALORIE_BURN_RATE, false) + " ";
                                break;
                            case HEARTRATEAVERAGE:
                                value = metricTypeHelper2.formatValue(wsa.getHeartRate().intValue(),
                                        MetricType.HEARTRATE, true);
                                break;
                            case AVGSPEED:
                                value = metricTypeHelper2.formatValue(wsa.getSpeed().floatValue(),
                                        MetricType.AVGSPEED, true);
                                break;
                            case AVGPACE:
                                // Pace is the reciprocal of speed, so a speed of 4.0 gives 0.25. A
                                // speed of 0 makes the float division infinite, and that case is
                                // shown as 0.
                                Float pace = 1 / wsa.getSpeed();
                                if (pace.isInfinite())
                                    pace = 0.0f;
                                value = metricTypeHelper2.formatValue(pace.floatValue(),
                                        MetricType.AVGPACE, true);
                                break;
                            // In this mode the step and stride columns show a formatted 0.0 rather
                            // than a value taken from the sub-activity.
                            case STEPS_PER_MINUTE_AVG:
                                value = metricTypeHelper2.formatValue(0.0f,
                                        MetricType.STEPS_PER_MINUTE_AVG, true);
                                break;
                            case STRIDES_PER_MINUTE_AVG:
                                value = metricTypeHelper2.formatValue(0.0f,
                                        MetricType.STRIDES_PER_MINUTE_AVG, true);
                                break;
                        }

                        tempView.setText(value);
                        // This runs once per column and replaces the row's listener each time.
                        // Every listener captures the same position, so the row ends up with one
                        // listener that behaves the same.
                        row.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (lineChart != null) {
                                    int position_duration = 0;
                                    // The highlight starts at the sum of all earlier durations.
                                    // For durations 60, 90 and 120, tapping the third row gives a
                                    // start of 150 and an end of 270.
                                    for (int dur = 0; dur < position; dur++) {
                                        position_duration += (subActivities.get(dur))
                                                .getDuration().intValue();
                                    }
                                    WorkoutSubActivity subActivity = subActivities.get(position);
                                    lineChart.setRectangle(position_duration, subActivity
                                            .getDuration().intValue() + position_duration);
                                    graphicalView.repaint();
                                }
                            }
                        });
                        row.addView(tempView);
                    }

                    lapTableBody.addView(row);
                    // A 1-pixel-high, full-width view in the laps_header colour separates
                    // consecutive rows.
                    View v = new View(getApplicationContext());
                    v.setBackgroundColor(getResources().getColor(R.color.laps_header));
                    v.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    lapTableBody.addView(v);

                }
            }

        } else if (showLapDetails && lapDetails != null && lapDetails.size() > 0) {
            // The size check repeats the one made when the flag was set, so this branch runs only
            // for a non-empty lap list.
            addLapDetailRows(lapDetails, headerMetricList);
        }

    }

    /**
     * Adds one table row per lap, followed by a divider line.
     */
    private void addLapDetailRows(final List<LapDetail> lapDetails, MetricType[] headerMetricList) {
        for (int i = 0; i < lapDetails.size(); i++) {
            final int position = i;
            TableRow row = new TableRow(getApplicationContext());
            TextView tempView;

            tempView = (TextView) getLayoutInflater().inflate(R.layout.laps_intervals_textview,
                    null);
            tempView.setText(lapDetails.get(i).getLapNumber());
            row.addView(tempView);

            for (int j = 0; j < headerMetricList.length; j++) {
                tempView = (TextView) getLayoutInflater()
                        .inflate(R.layout.laps_intervals_textview, null);

                // Each lap's row uses the same column order as the header.
                LapDetail wsa = lapDetails.get(i);
                String value = "0";
                switch (headerMetricList[j]) {
                    case DURATION:
                        // lap durations are stored in milliseconds
                        value = dateTimeHelper.formatDuration(
                                wsa.getDuration().intValue() / 1000,
                                DurationStyle.NO_UNITS,
                                DurationFields.HOURS_MINUTES_SECONDS);
                        break;
                    case DISTANCE:
                        value = metricTypeHelper2.formatValue(wsa.getDistance().floatValue(),
                                MetricType.DISTANCE, true);
                        break;
                    case CALORIE_BURN_RATE:
                    case CALORIEBURN:
                    case AVG_CALORIE_BURN_RATE:
                        value = " "
                                + metricTypeHelper2.formatValue(wsa.getCalorieBurn()
                                        .floatValue(),
 MetricType.AVG_CALORIE_BURN_RATE, false)
                                + " ";
                        break;
                    case HEARTRATEAVERAGE:
                        value = metricTypeHelper2.formatValue(wsa.getHeartRate().intValue(),
                                MetricType.HEARTRATE, true);
                        break;
                    case AVGSPEED:
                        value = metricTypeHelper2.formatValue(wsa.getSpeed().floatValue(),
                                MetricType.AVGSPEED, true);
                        break;
                    case AVGPACE:
                        // Same reciprocal rule as in sub-activity mode: a zero speed gives an
                        // infinite pace, which is shown as 0.
                        Float pace = 1 / wsa.getSpeed();
                        if (pace.isInfinite())
                            pace = 0.0f;
                        value = metricTypeHelper2.formatValue(pace.floatValue(),
                                MetricType.AVGPACE, true);
                        break;
                    // Both the step and stride columns read the lap's step rate, truncated to an
                    // int.
                    case STEPS_PER_MINUTE_AVG:
                        value = metricTypeHelper2.formatValue(wsa.getStepRate().intValue(),
                                MetricType.STEPS_PER_MINUTE_AVG, true);
                        break;
                    case STRIDES_PER_MINUTE_AVG:
                        value = metricTypeHelper2.formatValue(wsa.getStepRate().intValue(),
                        MetricType.STRIDES_PER_MINUTE_AVG, true);
                        break;
                }

                tempView.setText(value);
                // Lap durations are converted to seconds before they are summed, so the chart
                // rectangle uses the same units as in sub-activity mode. Laps of 60000 ms and
                // 90000 ms put the third lap's start at 150.
                row.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (lineChart != null) {
                            int position_duration = 0;
                            // Null laps add nothing to the offset. Each duration is divided by
                            // 1000 before summing, so 1500 ms + 1500 ms adds 1 + 1 = 2.
                            for (int dur = 0; dur < position; dur++) {
                                LapDetail wa = lapDetails.get(dur);
                                if (wa != null) {
                                    position_duration += (lapDetails.get(dur)).getDuration()
                                            .intValue() / 1000;
                                }
                            }
                            LapDetail lapDetail = lapDetails.get(position);
                            if (lapDetail != null && lineChart != null) {
                                lineChart.setRectangle(position_duration,
                                        lapDetail.getDuration()
                                                .intValue() / 1000
                                                + position_duration);

                                graphicalView.repaint();
                            }
                        }
                    }
                });
                row.addView(tempView);
            }

            lapTableBody.addView(row);
            View v = new View(getApplicationContext());
            v.setBackgroundColor(getResources().getColor(R.color.laps_header));
            v.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));
            lapTableBody.addView(v);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true with nothing inflated here; the items are added in onPrepareOptionsMenu.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // onPrepareOptionsMenu runs each time the menu is shown, so clearing it first stops the
        // delete item from being added again on every showing.
        if (menu != null && menu.hasVisibleItems()) {
            menu.clear();
        }
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.delete_workout_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        switch (menu.getItemId()) {
            case (R.id.delete_workout):
                // The dialog is built on the parent activity's context. The first listener closes
                // this screen after deletion and the second does nothing, which leaves the dialog
                // to dismiss itself.
                Dialog alertDialog = workoutActivityHelper.createDeleteDialog(
                        getParent(), workoutActivity,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LapsIntervalsActivity.this.finish();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }
                        );
                alertDialog.show();
                break;

            default:
                break;
        }
        return true;
    }
}
