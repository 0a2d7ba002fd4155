package com.motorola.gault.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.motorola.gault.model.MetricType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class GraphHelperTest {
    private static final int GRID = Color.GREEN;
    private final TimeZone zone = TimeZone.getDefault();

    /** Records the texts and grid lines a chart draws; the plot spans x 80..560, y 20..360. */
    static class RecordingCanvas extends Canvas {
        final List<String> texts = new ArrayList<String>();
        final List<Float> textX = new ArrayList<Float>();
        final List<Float> verticalGrid = new ArrayList<Float>();
        final List<Float> horizontalGrid = new ArrayList<Float>();

        RecordingCanvas() {
            super(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            textX.add(x);
        }

        @Override
        public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
            if (paint.getColor() == GRID) {
                (x0 == x1 ? verticalGrid : horizontalGrid).add(x0 == x1 ? x0 : y0);
            }
        }
    }

    private static GraphHelper chart(double maxX, double minY, double maxY, int xLabels, int yLabels) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(1);
        renderer.setMargins(new int[] { 20, 80, 40, 40 });
        renderer.setXLabels(xLabels);
        renderer.setYLabels(yLabels);
        renderer.setShowGrid(true);
        renderer.setGridColor(GRID);
        renderer.setYAxisMin(minY);
        renderer.setYAxisMax(maxY);
        renderer.addSeriesRenderer(new XYSeriesRenderer());
        XYSeries series = new XYSeries("heart rate", 0);
        series.add(0, minY);
        series.add(maxX, maxY);
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        dataset.addSeries(series);
        MetricTypeHelper helper = RoboGuice.getBaseApplicationInjector(RuntimeEnvironment.getApplication())
                .getInstance(MetricTypeHelper.class);
        return new GraphHelper(dataset, renderer, new MetricType[] { MetricType.HEARTRATE }, helper);
    }

    private static RecordingCanvas draw(GraphHelper chart) {
        RecordingCanvas canvas = new RecordingCanvas();
        chart.draw(canvas, 0, 0, 600, 400, new Paint());
        return canvas;
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void xAxisTicksFallOnDayFractionsFromMidnightAndCrowdedTicksDrawNothing() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // 30 minutes in ms, about 5 ticks: a day halved down to 675,000 ms (11:15) steps from
        // midnight, each with a grid line; the text label drawn with them.
        GraphHelper chart = chart(1800000, 100, 160, 5, 0);
        chart.getRenderer().addXTextLabel(900000, "half");
        RecordingCanvas canvas = draw(chart);
        assertTrue(canvas.texts.containsAll(Arrays.asList("00:00", "11:15", "22:30", "half")));
        assertEquals(Arrays.asList(80f, 260f, 440f), canvas.verticalGrid);

        // One second: neighbouring ticks lie within 0.01 minute, so no x label, text label or
        // grid line is drawn.
        chart = chart(1000, 100, 160, 5, 0);
        chart.getRenderer().addXTextLabel(500, "half");
        canvas = draw(chart);
        assertFalse(canvas.texts.contains("half"));
        assertFalse(canvas.texts.contains("00:00"));
        assertTrue(canvas.verticalGrid.isEmpty());
    }

    @Test
    public void yLabelsUseTheMetricFormatSkipTextLabelValuesAndStopAfterRepeats() {
        // 100..160 in 20s, formatted as heart rates left of the plot; 140 carries a text label,
        // so it gets only its grid line.
        GraphHelper chart = chart(1800000, 100, 160, 0, 3);
        chart.getRenderer().addYTextLabel(140, "max", 0);
        RecordingCanvas canvas = draw(chart);
        assertTrue(canvas.texts.containsAll(Arrays.asList("100", "120", "160", "max")));
        assertFalse(canvas.texts.contains("140"));
        assertEquals(25f, canvas.textX.get(canvas.texts.indexOf("100")), 0f);
        assertEquals(4, canvas.horizontalGrid.size());

        // Labels that round to the same text: the first draw still shows them, later draws show
        // neither y labels nor y grid lines.
        chart = chart(1800000, 100, 100.01, 0, 5);
        canvas = draw(chart);
        assertTrue(canvas.texts.contains("100"));
        assertFalse(canvas.horizontalGrid.isEmpty());
        canvas = draw(chart);
        assertFalse(canvas.texts.contains("100"));
        assertTrue(canvas.horizontalGrid.isEmpty());
    }
}
