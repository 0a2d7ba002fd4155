/*
 * Stand-in for AChartEngine's Pan tool (AChartEngine is served by no registry here): own code
 * written from this app's calls, with only the members the app and the stand-in use.
 */
package org.achartengine.tools;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.XYChart;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/** Moves the shown ranges of an XY chart by a drag, inside the renderer's pan limits. */
public class Pan {
    private final XYChart mChart;
    private final List<PanListener> mListeners = new ArrayList<PanListener>();

    /** The chart must have been drawn before apply or getRange is used. */
    public Pan(AbstractChart chart) {
        mChart = (XYChart) chart;
    }

    /** The shown range of a scale as {minX, maxX, minY, maxY}. */
    public double[] getRange(int scale) {
        double[] range = mChart.getRenderer().getRange(scale);
        double[] shown = mChart.getCalcRange(scale);
        for (int k = 0; k < 4; k++) {
            if (Double.isNaN(range[k])) {
                range[k] = shown[k];
            }
        }
        return range;
    }

    /** Moves the chart as a drag from screen point (oldX, oldY) to (newX, newY) would. */
    public void apply(float oldX, float oldY, float newX, float newY) {
        XYMultipleSeriesRenderer renderer = mChart.getRenderer();
        for (int i = 0; i < renderer.getScalesCount(); i++) {
            double[] range = getRange(i);
            double[] from = mChart.toRealPoint(oldX, oldY, i);
            double[] to = mChart.toRealPoint(newX, newY, i);
            shift(range, 0, from[0] - to[0], renderer.getPanLimits());
            shift(range, 2, from[1] - to[1], renderer.getPanLimits());
            renderer.setRange(range, i);
        }
        for (PanListener listener : mListeners) {
            listener.panApplied();
        }
    }

    /** Shifts range[index..index+1] by delta, held inside the limits where it fits in them. */
    private static void shift(double[] range, int index, double delta, double[] limits) {
        double min = range[index] + delta;
        double max = range[index + 1] + delta;
        if (limits != null) {
            if (max - min > limits[index + 1] - limits[index]) {
                return;
            }
            if (min < limits[index]) {
                max += limits[index] - min;
                min = limits[index];
            }
            if (max > limits[index + 1]) {
                min -= max - limits[index + 1];
                max = limits[index + 1];
            }
        }
        range[index] = min;
        range[index + 1] = max;
    }

    public void addPanListener(PanListener listener) {
        mListeners.add(listener);
    }
}
