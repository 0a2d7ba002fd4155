/*
 * Stand-in for AChartEngine's XYChart (AChartEngine is served by no registry here): own code
 * written from this app's calls and overrides, with only the members the app and the stand-in use.
 * draw() lays out the plot inside the renderer's margins, draws the series, then the labels
 * through the protected hooks drawXLabels, getXLabels, drawXTextLabels and drawYLabels (which the
 * app's charts override), the y text labels, the axes and the axis titles.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/** A chart of XY series against one x axis and one y axis per scale. */
public abstract class XYChart extends AbstractChart {
    protected XYMultipleSeriesDataset mDataset;
    protected XYMultipleSeriesRenderer mRenderer;
    private Rect mScreenR;
    /** Per scale, the range shown by the last draw: {minX, maxX, minY, maxY}. */
    private double[][] mCalcRange;

    protected XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        mDataset = dataset;
        mRenderer = renderer;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return mRenderer;
    }

    /** The plot area of the last draw (inside the margins). */
    public Rect getScreenR() {
        return mScreenR;
    }

    public double[] getCalcRange(int scale) {
        return mCalcRange[scale];
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        paint.setAntiAlias(mRenderer.isAntialiasing());
        int[] margins = mRenderer.getMargins();
        int left = x + margins[1];
        int top = y + margins[0];
        int right = x + width - margins[3];
        int bottom = y + height - margins[2];
        mScreenR = new Rect(left, top, right, bottom);
        paint.setStyle(Style.FILL);
        paint.setColor(mRenderer.getMarginsColor());
        canvas.drawRect(x, y, x + width, top, paint);
        canvas.drawRect(x, bottom, x + width, y + height, paint);
        canvas.drawRect(x, top, left, bottom, paint);
        canvas.drawRect(right, top, x + width, bottom, paint);

        int scales = mRenderer.getScalesCount();
        mCalcRange = new double[scales][];
        double[] minY = new double[scales];
        double[] yPixelsPerUnit = new double[scales];
        Map<Integer, List<Double>> yLabels = new HashMap<Integer, List<Double>>();
        for (int i = 0; i < scales; i++) {
            mCalcRange[i] = calcRange(i);
            minY[i] = mCalcRange[i][2];
            yPixelsPerUnit[i] = (bottom - top) / (mCalcRange[i][3] - mCalcRange[i][2]);
            yLabels.put(i, roundValues(mCalcRange[i][2], mCalcRange[i][3], mRenderer.getYLabels()));
        }
        double minX = mCalcRange[0][0];
        double maxX = mCalcRange[0][1];
        double xPixelsPerUnit = (right - left) / (maxX - minX);

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            int scale = scaleOf(series);
            float[] points = new float[series.getItemCount() * 2];
            for (int k = 0; k < series.getItemCount(); k++) {
                double[] point = toScreenPoint(new double[] { series.getX(k), series.getY(k) }, scale);
                points[2 * k] = (float) point[0];
                points[2 * k + 1] = (float) point[1];
            }
            float yAxis = (float) Math.max(top, Math.min(bottom, toScreenPoint(new double[] { 0, 0 }, scale)[1]));
            drawSeries(canvas, paint, points, mRenderer.getSeriesRendererAt(s), yAxis, xPixelsPerUnit);
        }
        canvas.restore();

        paint.setStyle(Style.FILL);
        paint.setStrokeWidth(0);
        paint.setTextSize(mRenderer.getLabelsTextSize());
        paint.setTextAlign(mRenderer.getXLabelsAlign());
        drawXLabels(getXLabels(minX, maxX, mRenderer.getXLabels()), mRenderer.getXTextLabelLocations(), canvas, paint,
                left, top, bottom, xPixelsPerUnit, minX, maxX);
        drawYLabels(yLabels, canvas, paint, scales, left, right, bottom, yPixelsPerUnit, minY);
        for (int i = 0; i < scales; i++) {
            paint.setTextAlign(mRenderer.getYLabelsAlign(i));
            for (Double location : mRenderer.getYTextLabelLocations(i)) {
                if (location >= mCalcRange[i][2] && location <= mCalcRange[i][3]) {
                    float yLabel = (float) (bottom - yPixelsPerUnit[i] * (location - minY[i]));
                    if (mRenderer.isShowLabels()) {
                        paint.setColor(mRenderer.getYLabelsColor(i));
                        drawYLabel(canvas, paint, mRenderer.getYTextLabel(location, i), i, left, right, yLabel);
                    }
                    if (mRenderer.isShowCustomTextGrid()) {
                        paint.setColor(mRenderer.getGridColor());
                        canvas.drawLine(left, yLabel, right, yLabel, paint);
                    }
                }
            }
        }

        if (mRenderer.isShowAxes()) {
            paint.setColor(mRenderer.getAxesColor());
            canvas.drawLine(left, bottom, right, bottom, paint);
            for (int i = 0; i < scales; i++) {
                float axisX = mRenderer.getYAxisAlign(i) == Align.RIGHT ? right : left;
                canvas.drawLine(axisX, top, axisX, bottom, paint);
            }
        }
        float titleSize = mRenderer.getAxisTitleTextSize();
        paint.setTextSize(titleSize);
        paint.setTextAlign(Align.CENTER);
        paint.setColor(mRenderer.getLabelsColor());
        drawText(canvas, mRenderer.getXTitle(), (left + right) / 2f, y + height - titleSize / 3, paint, 0);
        for (int i = 0; i < scales; i++) {
            boolean rightAxis = mRenderer.getYAxisAlign(i) == Align.RIGHT;
            drawText(canvas, mRenderer.getYTitle(i), rightAxis ? x + width - titleSize : x + titleSize,
                    (top + bottom) / 2f, paint, rightAxis ? 90 : -90);
        }
    }

    /** Draws the series of one renderer from its screen points {x0, y0, x1, y1, ...}. */
    protected abstract void drawSeries(Canvas canvas, Paint paint, float[] points, SimpleSeriesRenderer seriesRenderer,
            float yAxisValue, double xPixelsPerUnit);

    private int scaleOf(XYSeries series) {
        return series.getScaleNumber() < mRenderer.getScalesCount() ? series.getScaleNumber() : 0;
    }

    /** The renderer's range of a scale, with unset ends taken from the data (x from all series). */
    private double[] calcRange(int scale) {
        double[] range = mRenderer.getRange(scale);
        double[] data = { Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            for (int k = 0; k < series.getItemCount(); k++) {
                data[0] = Math.min(data[0], series.getX(k));
                data[1] = Math.max(data[1], series.getX(k));
                if (scaleOf(series) == scale) {
                    data[2] = Math.min(data[2], series.getY(k));
                    data[3] = Math.max(data[3], series.getY(k));
                }
            }
        }
        for (int k = 0; k < 4; k++) {
            if (Double.isNaN(range[k])) {
                range[k] = Math.abs(data[k]) != Double.MAX_VALUE ? data[k] : k % 2;
            }
        }
        for (int k = 0; k < 4; k += 2) {
            if (!(range[k + 1] > range[k])) {
                range[k + 1] = range[k] + 1;
            }
        }
        return range;
    }

    /** The x label values; by default about count round values from min to max. */
    protected List<Double> getXLabels(double min, double max, int count) {
        return roundValues(min, max, count);
    }

    /** About count values from min to max in steps of 1, 2 or 5 times a power of ten. */
    private static List<Double> roundValues(double min, double max, int count) {
        List<Double> labels = new ArrayList<Double>();
        if (count <= 0 || !(max > min)) {
            return labels;
        }
        double raw = (max - min) / count;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = magnitude * (raw <= magnitude ? 1 : raw <= 2 * magnitude ? 2 : raw <= 5 * magnitude ? 5 : 10);
        for (double value = Math.ceil(min / step) * step; value <= max + step / 1e6; value += step) {
            labels.add(value);
        }
        return labels;
    }

    private static String getLabel(double label) {
        return label == Math.rint(label) ? Long.toString(Math.round(label)) : Double.toString(Math.round(label * 100) / 100.0);
    }

    protected void drawXLabels(List<Double> xLabels, Double[] xTextLabelLocations, Canvas canvas, Paint paint, int left,
            int top, int bottom, double xPixelsPerUnit, double minX, double maxX) {
        boolean showLabels = mRenderer.isShowLabels();
        for (Double label : xLabels) {
            float xLabel = (float) (left + xPixelsPerUnit * (label - minX));
            if (showLabels) {
                paint.setColor(mRenderer.getXLabelsColor());
                canvas.drawLine(xLabel, bottom, xLabel, bottom + mRenderer.getLabelsTextSize() / 3, paint);
                drawText(canvas, getLabel(label), xLabel, bottom + mRenderer.getLabelsTextSize() * 4 / 3, paint,
                        mRenderer.getXLabelsAngle());
            }
            if (mRenderer.isShowGridY()) {
                paint.setColor(mRenderer.getGridColor());
                canvas.drawLine(xLabel, bottom, xLabel, top, paint);
            }
        }
        drawXTextLabels(xTextLabelLocations, canvas, paint, showLabels, left, top, bottom, xPixelsPerUnit, minX, maxX);
    }

    /** Draws the renderer's x text labels that lie from minX to maxX. */
    protected void drawXTextLabels(Double[] xTextLabelLocations, Canvas canvas, Paint paint, boolean showLabels,
            int left, int top, int bottom, double xPixelsPerUnit, double minX, double maxX) {
        for (Double location : xTextLabelLocations) {
            if (location >= minX && location <= maxX) {
                float xLabel = (float) (left + xPixelsPerUnit * (location - minX));
                if (showLabels) {
                    paint.setColor(mRenderer.getXLabelsColor());
                    canvas.drawLine(xLabel, bottom, xLabel, bottom + mRenderer.getLabelsTextSize() / 3, paint);
                    drawText(canvas, mRenderer.getXTextLabel(location), xLabel,
                            bottom + mRenderer.getLabelsTextSize() * 4 / 3, paint, mRenderer.getXLabelsAngle());
                }
                if (mRenderer.isShowCustomTextGrid()) {
                    paint.setColor(mRenderer.getGridColor());
                    canvas.drawLine(xLabel, bottom, xLabel, top, paint);
                }
            }
        }
    }

    /** Draws the numeric y labels of each scale; values that have a y text label get none. */
    protected void drawYLabels(Map<Integer, List<Double>> allYLabels, Canvas canvas, Paint paint, int maxScaleNumber,
            int left, int right, int bottom, double[] yPixelsPerUnit, double[] minY) {
        for (int i = 0; i < maxScaleNumber; i++) {
            paint.setTextAlign(mRenderer.getYLabelsAlign(i));
            for (Double label : allYLabels.get(i)) {
                float yLabel = (float) (bottom - yPixelsPerUnit[i] * (label - minY[i]));
                if (mRenderer.isShowLabels() && mRenderer.getYTextLabel(label, i) == null) {
                    paint.setColor(mRenderer.getYLabelsColor(i));
                    drawYLabel(canvas, paint, getLabel(label), i, left, right, yLabel);
                }
                if (mRenderer.isShowGridX()) {
                    paint.setColor(mRenderer.getGridColor());
                    canvas.drawLine(left, yLabel, right, yLabel, paint);
                }
            }
        }
    }

    /** A tick and a label at the y axis of a scale: left of the plot, or right for Align.RIGHT. */
    private void drawYLabel(Canvas canvas, Paint paint, String text, int scale, int left, int right, float yLabel) {
        boolean rightAxis = mRenderer.getYAxisAlign(scale) == Align.RIGHT;
        float axisX = rightAxis ? right : left;
        float tickX = rightAxis ? right + 4 : left - 4;
        canvas.drawLine(axisX, yLabel, tickX, yLabel, paint);
        drawText(canvas, text, tickX, yLabel - 2, paint, mRenderer.getYLabelsAngle());
    }

    /** The screen point of a chart value on a scale, as placed by the last draw. */
    public double[] toScreenPoint(double[] realPoint, int scale) {
        double[] range = mCalcRange[scale];
        return new double[] {
                mScreenR.left + (realPoint[0] - range[0]) * mScreenR.width() / (range[1] - range[0]),
                mScreenR.bottom - (realPoint[1] - range[2]) * mScreenR.height() / (range[3] - range[2]) };
    }

    public double[] toRealPoint(float screenX, float screenY) {
        return toRealPoint(screenX, screenY, 0);
    }

    /** The chart value on a scale at a screen point, as placed by the last draw. */
    public double[] toRealPoint(float screenX, float screenY, int scale) {
        double[] range = mCalcRange[scale];
        return new double[] {
                range[0] + (screenX - mScreenR.left) * (range[1] - range[0]) / mScreenR.width(),
                range[2] + (mScreenR.bottom - screenY) * (range[3] - range[2]) / mScreenR.height() };
    }
}
