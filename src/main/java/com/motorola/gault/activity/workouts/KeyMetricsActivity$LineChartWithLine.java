package com.motorola.gault.activity.workouts;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.motorola.gault.helper.GraphHelper;
import com.motorola.gault.helper.MetricTypeHelper;
import com.motorola.gault.model.MetricType;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Chart that also draws a vertical marker line at highlightTime.
 */
class KeyMetricsActivity$LineChartWithLine extends GraphHelper {

    final KeyMetricsActivity activity;

    Double highlightTime;
    int highlightIndex;
    int highlightColor;

    public KeyMetricsActivity$LineChartWithLine(KeyMetricsActivity activity, final XYMultipleSeriesDataset dataset, final XYMultipleSeriesRenderer renderer, final MetricType[] metricTypes, final MetricTypeHelper metricTypeHelper) {
        super(dataset, renderer, metricTypes, metricTypeHelper);
        this.activity = activity;
    }

/**
 * Set the time and color of the "current position" line in the graph.
 * The line is only moved when the time lies within the workout.
 */
    public final void highlightAt(final double time_ms, final int color) {
        // This is start minus start, so it is always 0, and time_ms is accepted from 0 to
        // activity.durationSeconds * 1000; with 1800 s that is 0 to 1,800,000. Times outside that
        // range leave the marker where it was.
        int duration_seconds = (int) (this.activity.workoutActivity.getStartDate().getTime() - this.activity.workoutActivity.getStartDate().getTime()) / 1000;

        if (!(((time_ms / 1000 < duration_seconds) || (time_ms / 1000 > this.activity.durationSeconds)))) {
            this.highlightTime = time_ms;
            this.highlightIndex = 0;
            this.highlightColor = color;
        }
    }

    public final void clearHighlight() {
        // A null time stops the line from being drawn.
        this.highlightTime = null;
    }

    @Override
    public final void draw(final Canvas canvas, final int startIndex, final int startX, final int startY, final int nb_series, final Paint paint) {
        super.draw(canvas, startIndex, startX, startY, nb_series, paint);
        if (this.highlightTime != null) {
            // The paint is copied so the series paint is left unchanged. The line is 7 px wide and
            // placed using the first scale.
            Paint localPaint = new Paint();
            localPaint.set(paint);
            localPaint.setStyle(Paint.Style.FILL);
            localPaint.setColor(highlightColor);
            localPaint.setStrokeWidth(7);
            double[] chartCoord = this.activity.chartWithLine.toScreenPoint(new double[]{highlightTime, 0}, highlightIndex);
            canvas.drawLine((float) chartCoord[0], getScreenR().bottom, (float) chartCoord[0], getScreenR().top, localPaint);
        }
    }
}
