/*
 * Stand-in for AChartEngine's BarChart (AChartEngine is served by no registry here): own code
 * written from this app's calls, with only the members the app and the stand-in use. Bars of all
 * series stand centred on their x values, later series over earlier ones (the STACKED look; the
 * app uses no other type).
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/** Each point as a bar from the x axis (y = 0) to its value. */
public class BarChart extends XYChart {

    /** How the bars of several series share an x value. */
    public enum Type {
        DEFAULT, STACKED
    }

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        super(dataset, renderer);
    }

    @Override
    protected void drawSeries(Canvas canvas, Paint paint, float[] points, SimpleSeriesRenderer seriesRenderer,
            float yAxisValue, double xPixelsPerUnit) {
        paint.setColor(seriesRenderer.getColor());
        paint.setStyle(Style.FILL);
        float halfWidth = (float) Math.max(1, xPixelsPerUnit / 2 / (1 + mRenderer.getBarSpacing()));
        for (int i = 0; i + 1 < points.length; i += 2) {
            canvas.drawRect(points[i] - halfWidth, Math.min(points[i + 1], yAxisValue), points[i] + halfWidth,
                    Math.max(points[i + 1], yAxisValue), paint);
        }
    }
}
