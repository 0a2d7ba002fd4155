package com.motorola.gault.activity.workouts;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.ViewGroup;

import com.motorola.gault.DateAndFloat;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import roboguice.util.SafeAsyncTask;

/**
 * Builds the renderer and dataset for the selected metrics, with one series and one y axis per
 * metric. types has two entries, so metricTypes must hold at most two.
 */
class KeyMetricsActivity$DrawGraphDataAsyncTask extends SafeAsyncTask {

    final KeyMetricsActivity activity;

    XYMultipleSeriesDataset chartData;
    MetricType[] types = new MetricType[2];
    boolean hasData = false;

    KeyMetricsActivity$DrawGraphDataAsyncTask(KeyMetricsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final void a(Object result) {
        super.a((Void) result);

        // hasData is set only when some point passed the filters; otherwise no chart is built and
        // a message is shown. chartWithLine is set before graphView because the touch handler
        // reads it.
        if (hasData) {
            this.activity.chartWithLine = new KeyMetricsActivity$LineChartWithLine(this.activity, this.chartData, this.activity.renderer, this.types, this.activity.metricTypeHelper);

            this.activity.graphView = new KeyMetricsActivity$DrawGraphDataAsyncTask$1(this, this.activity, this.activity.chartWithLine);

            this.activity.graphView.setOnLongClickListener(new KeyMetricsActivity$DrawGraphDataAsyncTask$2(this));
            // graphReady lets toggleOverlay act. It also implies that metricData is set.
            this.activity.graphReady = true;

            this.activity.graphContainer.addView(this.activity.graphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        } else {
            this.activity.runOnUiThread(new KeyMetricsActivity$DrawGraphDataAsyncTask$3(this));
        }
    }

    @Override
    public Object call() {
        chartData = new XYMultipleSeriesDataset();
        // A new renderer replaces the old one on every redraw, sized for the current number of
        // metrics.
        this.activity.renderer = new XYMultipleSeriesRenderer(WorkoutDetailsActivity.metricTypes.size());
        this.activity.renderer.setXTitle(this.activity.minutesLabel);

        this.activity.renderer.setXLabels(5);
        this.activity.renderer.setYLabels(5);


        this.activity.renderer.setShowLegend(false);
        this.activity.renderer.setShowGrid(true);
        this.activity.renderer.setXLabelsAlign(Paint.Align.RIGHT);
        this.activity.renderer.setYLabelsAlign(Paint.Align.LEFT);
        this.activity.renderer.setClickEnabled(true);
        this.activity.renderer.setPanEnabled(false);//disable pan

        this.activity.renderer.setZoomEnabled(true); //enable zoom

        this.activity.renderer.setShowCustomTextGrid(true);
        this.activity.renderer.setAntialiasing(true);
        this.activity.renderer.setMarginsColor(this.activity.resources.getColor(R.color.light_background));

        // Margins of the chart
        int left_margin = this.activity.getResources().getDimensionPixelSize(R.dimen.graph_left_margin);

        int right_margin = this.activity.getResources().getDimensionPixelSize(R.dimen.graph_right_margin);

        int margins[] = {this.activity.getResources().getDimensionPixelSize(R.dimen.graph_top_margin), left_margin, this.activity.getResources().getDimensionPixelSize(R.dimen.graph_bottom_margin), right_margin};
        this.activity.renderer.setMargins(margins);
        this.activity.renderer.setAxesColor(this.activity.resources.getColor(R.color.graph_axis));
        this.activity.renderer.setGridColor(this.activity.resources.getColor(R.color.graph_axis));

        this.activity.renderer.setLabelsColor(this.activity.resources.getColor(R.color.graph_labels_color));

        // Change the size and the appearance of the labels in the renderer
        float label_size = this.activity.getResources().getDimensionPixelSize(R.dimen.graph_label_size);

        this.activity.renderer.setAxisTitleTextSize(label_size);
        this.activity.renderer.setLabelsTextSize(label_size);

        // Overall bounds over all series
        double max = Double.MIN_VALUE;
        // These are bounds across all series so far; min and max are never reset between series.
        // With no accepted points, min stays Double.MAX_VALUE and max stays Double.MIN_VALUE, but
        // hasData is then false and nothing is drawn.
        double min = Double.MAX_VALUE;
        double first_max = 0;
        double first_min = 0;

        // Workout length in whole seconds. The x range below runs from 0 to this value times 1000,
        // so 1800 s gives 0 to 1,800,000 ms.
        this.activity.durationSeconds = (int) (this.activity.workoutActivity.getEndDate().getTime() - this.activity.workoutActivity.getStartDate().getTime()) / 1000;

        for (int i = 0; i < WorkoutDetailsActivity.metricTypes.size(); i++) {
            this.activity.renderer.setXAxisMin(0.0, i);
            this.activity.renderer.setYLabelsColor(i, Color.BLACK);
            MetricType t = (MetricType) WorkoutDetailsActivity.metricTypes.get(i);
            types[i] = t;
            String name = this.activity.metricTypeHelper.getDisplayName(t);
            String units = this.activity.metricTypeHelper.getUnitLabel(t);
            this.activity.renderer.setYTitle(name + " (" + units + ")", i);

            // Index 1 is the second metric, so its axis labels go on the right.
            if (i == 1) {
                //Display the second axis on the right
                this.activity.renderer.setYAxisAlign(Paint.Align.RIGHT, 1);
                this.activity.renderer.setYLabelsAlign(Paint.Align.RIGHT, 1);
            }

            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(this.activity.metricTypeHelper.getColorResource(t));

            this.activity.renderer.addSeriesRenderer(r);
            XYSeries series = new XYSeries(this.activity.metricTypeHelper.getDisplayName(t), i);
            // Offset of the last valid point
            int interval = 0;
            // Maximum of this series only
            double seriesMax = Double.MIN_VALUE;

            // Converting to from normalized DateAndFloat to the gxy object for drawing in the chart engine
            DateAndFloat[] cd;

            if (this.activity.metricData != null && t != null && this.activity.metricData.get(t) != null) {
                cd = this.activity.metricData.get(t);
            } else {
                cd = null;
            }

            if (cd != null) {
                // A point is kept only if it has a date, a finite value between 0 and 7.7E07, and
                // an offset from the start between 0 and 7.7E07 ms. Other points are skipped
                // without error.
                for (DateAndFloat d : cd) {
                    if ((d == null) || (d.date == null)) {
                        // skip points without a date
                        continue;
                    }
                    // A null workout or start date throws and ends the whole draw.
                    if ((this.activity.workoutActivity == null) || (this.activity.workoutActivity.getStartDate() == null)) {
                        throw new RuntimeException("WorkoutActivity or its start date is null, this should never happen");
                    }

                    int pointInterval = (int) (d.date.getTime() - this.activity.workoutActivity.getStartDate().getTime());
                    float s = d.value;

                    if (Float.isInfinite(s) || Float.isNaN(s) || (s < 0) || (s > 7.7E07) || Float.isInfinite(pointInterval) || Float.isNaN(pointInterval) || !(pointInterval >= 0) || (pointInterval > 7.7E07)) {
                        continue;
                    }
                    // interval ends as the offset of the last kept point and is passed to
                    // renderer.setXAxisMax for this index below. It is 0 for an empty series.
                    interval = pointInterval;
                    series.add(interval, s);
                    // this is a point with data, flip it
                    hasData = true;
                    if (s > max) {
                        max = s;
                    }
                    if (s < min) {
                        min = s;
                    }
                    if (s > seriesMax) {
                        seriesMax = s;
                    }
                }

            } else {
                GaultLn.logWarning("For metric type " + t.toString() + " there is no data available. workoutActivityId: " + this.activity.workoutActivity.getId());
            }

            // For PACE the fixed constant replaces the series maximum. The shared max is
            // overwritten too, so later series and the combined range start from it.
            if (t == MetricType.PACE) {
                // Fixed upper bound for pace
                max = 0.85749224496;

                this.activity.renderer.setYAxisMin(min, i);
                this.activity.renderer.setYAxisMax(max, i);
                this.activity.renderer.setXAxisMin(0.0, i);
                this.activity.renderer.setXAxisMax(interval, i);
            } else {
                this.activity.renderer.setYAxisMin(min, i);
                this.activity.renderer.setYAxisMax(seriesMax, i);
                this.activity.renderer.setXAxisMin(0.0, i);
                this.activity.renderer.setXAxisMax(interval, i);
            }
            // Bounds as they stand after the first series. The combined range below takes the
            // lower min and the higher max of these and the final totals.
            if (i == 0) {
                first_min = min;
                first_max = max;
            }
            chartData.addSeries(series);
        }

        // Setting the axis bounds by accounting for the secondary axis
        double[] axis_range = new double[]{0, this.activity.durationSeconds * 1000, min < first_min ? min : first_min, max > first_max ? max : first_max};
        // The same values go to the pan limits and the initial range: x from 0 to the workout length in ms.
        this.activity.renderer.setPanLimits(axis_range);

        axis_range = new double[]{0, this.activity.durationSeconds * 1000, ((min < first_min) ? min : first_min), ((max > first_max) ? max : first_max),};
        this.activity.renderer.setInitialRange(axis_range);

        // Changing thickness
        int length = this.activity.renderer.getSeriesRendererCount();
        // Applied to every series renderer added in the loop.
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer r = (XYSeriesRenderer) this.activity.renderer.getSeriesRendererAt(i);
            r.setLineWidth(7.0F);
        }
        return null;
    }

    /**
     * Removes the previous graph view before a redraw, so views do not stack in graphContainer.
     */
    @Override
    protected final void a() {
        super.a();
        if (this.activity.graphView != null) {
            this.activity.graphContainer.removeView(this.activity.graphView);
        }
    }


    @Override
    protected final void a(final Exception e) {
        GaultLn.logException(e);
        if (this.activity.graphView != null) {
            this.activity.graphContainer.removeView(this.activity.graphView);
        }
    }

    @Override
    protected final void b() {
        super.b();
        // Dismisses the loading dialog shown by the fetch task.
        this.activity.dismissDialog(0);

    }
}
