package com.motorola.gault.activity.workouts;

import android.content.Context;
import android.view.MotionEvent;

import com.motorola.notification.R;

import java.util.Date;

import org.achartengine.GraphicalView;
import org.achartengine.chart.AbstractChart;

class KeyMetricsActivity$DrawGraphDataAsyncTask$1 extends GraphicalView {

    final KeyMetricsActivity$DrawGraphDataAsyncTask task;

    KeyMetricsActivity$DrawGraphDataAsyncTask$1(KeyMetricsActivity$DrawGraphDataAsyncTask task, Context context, AbstractChart chart) {
        super(context, chart);
        this.task = task;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Every touch is consumed while an overlay animation runs.
        if (this.task.activity.animating) {
            return true;
        } else if (this.task.activity.overlayShown) {
            // Move the marker in response to moves in the graph
            if (Math.abs(e.getX() - this.task.activity.lastX) > 0.25F) {
                // Reached only for moves of more than 0.25 px. pos[0] is taken as milliseconds
                // since the workout start and must lie in the same 0 to 7.7E07 window used when
                // the series were built. lastX is updated on every event, so the threshold applies
                // per event.
                double pos[] = this.task.activity.chartWithLine.toRealPoint(e.getX(), e.getY());
                if (Float.isInfinite((float) pos[0]) || Float.isNaN((float) pos[0]) || ((float) pos[0] < 0) || ((float) pos[0] > 7.7E07)) {

                } else {
                    // Masking with 0xaaffffff keeps the color and caps alpha at 0xaa, so an opaque
                    // color is drawn at about two-thirds opacity.
                    this.task.activity.chartWithLine.highlightAt(pos[0], this.task.activity.resources.getColor(R.color.list_pressed) & 0xaaffffff);
                    this.task.activity.updateValuesAt(new Date((long) (this.task.activity.workoutActivity.getStartDate().getTime() + (pos[0] * 1))));
                    this.task.activity.graphView.repaint();
                }
            }
            this.task.activity.lastX = e.getX();
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            // A move of more than 1 px on either axis counts as a pan. It clears stationary, which
            // a long press needs, and enables Reset.
            if (Math.abs(e.getX() - this.task.activity.lastX) > 1 || Math.abs(e.getY() - this.task.activity.lastY) > 1) {
                this.task.activity.stationary = false;
                this.task.activity.graphModified = true;
            } else {
                this.task.activity.stationary = true;
            }
            this.task.activity.lastX = e.getX();
            this.task.activity.lastY = e.getY();
            return super.onTouchEvent(e);
        } else {
            return super.onTouchEvent(e);
        }
        // In overlay mode super.onTouchEvent is skipped, so the chart itself never sees these
        // touches.
        return true;
    }
}
