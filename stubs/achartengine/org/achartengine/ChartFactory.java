/*
 * Stand-in for AChartEngine's ChartFactory (AChartEngine is served by no registry here): own code
 * written from this app's calls, with only the members the app uses.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.PieChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

/** Builds chart views. */
public final class ChartFactory {

    private ChartFactory() {
    }

    /** A pie chart view; the series needs one renderer per category. */
    public static GraphicalView getPieChartView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
        if (dataset == null || renderer == null || dataset.getItemCount() != renderer.getSeriesRendererCount()) {
            throw new IllegalArgumentException("A pie chart needs a series and one renderer per category");
        }
        return new GraphicalView(context, new PieChart(dataset, renderer));
    }
}
