/*
 * Stand-in for AChartEngine's XYMultipleSeriesRenderer (AChartEngine is served by no registry
 * here): own code written from this app's calls, with only the members the app and the stand-in
 * use. Ranges are kept per scale (y axis) as {minX, maxX, minY, maxY}; NaN means "from the data".
 *
 * Not mapped for sure. The argument-less calls lost their
 * constant argument to the obfuscator; they call the nearest real setters here:
 * q() -> setShowCustomTextGrid(true), G() -> setAntialiasing(true), P() -> setYAxisMin(0),
 * Q() and Z() -> setXAxisMin(0), E() -> setBarSpacing(0.5), c() -> setZoomButtonsVisible(false),
 * v() -> setShowAxes(true). a(double[]) is setPanLimits (the wellness charts set a narrower
 * x maximum first and pan inside these limits), b(double[]) setInitialRange, ai()
 * getInitialRange(). Medium or low confidence: a(Align) setXLabelsAlign,
 * b(Align) setYLabelsAlign, a(double) setXAxisMax, b(double) setYAxisMax, a(float)
 * setLabelsTextSize, c(float) setAxisTitleTextSize, b(int) setAxesColor, c(int) setLabelsColor,
 * q(int) setGridColor, u(int) setXLabelsColor, c(boolean) setZoomEnabled, d(boolean)
 * setPanEnabled, e(boolean) setClickEnabled.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint.Align;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** Settings of an XY chart with one or more y scales. */
public class XYMultipleSeriesRenderer extends DefaultRenderer {

    /** Layout of the axes. */
    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    private final int mScalesCount;
    private final double[][] mRange;
    private final double[][] mInitialRange;
    private final String[] mYTitle;
    private final int[] mYLabelsColor;
    private final Align[] mYLabelsAlign;
    private final Align[] mYAxisAlign;
    private final Map<Integer, Map<Double, String>> mYTextLabels = new HashMap<Integer, Map<Double, String>>();
    private final Map<Double, String> mXTextLabels = new TreeMap<Double, String>();
    private String mXTitle = "";
    private int mXLabels = 5;
    private int mYLabels = 5;
    private int mXLabelsColor = Color.LTGRAY;
    private Align mXLabelsAlign = Align.CENTER;
    private float mAxisTitleTextSize = 12;
    private int[] mMargins = { 20, 30, 10, 20 };
    private int mMarginsColor = Color.TRANSPARENT;
    private int mGridColor = Color.argb(75, 200, 200, 200);
    private double mBarSpacing;
    private double[] mPanLimits;

    public XYMultipleSeriesRenderer() {
        this(1);
    }

    public XYMultipleSeriesRenderer(int scaleNumber) {
        mScalesCount = scaleNumber;
        mRange = new double[scaleNumber][];
        mInitialRange = new double[scaleNumber][];
        mYTitle = new String[scaleNumber];
        mYLabelsColor = new int[scaleNumber];
        mYLabelsAlign = new Align[scaleNumber];
        mYAxisAlign = new Align[scaleNumber];
        for (int i = 0; i < scaleNumber; i++) {
            mRange[i] = new double[] { Double.NaN, Double.NaN, Double.NaN, Double.NaN };
            mInitialRange[i] = mRange[i].clone();
            mYTitle[i] = "";
            mYLabelsColor[i] = Color.LTGRAY;
            mYLabelsAlign[i] = Align.CENTER;
            mYAxisAlign[i] = Align.LEFT;
        }
    }

    public int getScalesCount() {
        return mScalesCount;
    }

    public Orientation getOrientation() {
        return Orientation.HORIZONTAL;
    }

    public String getXTitle() {
        return mXTitle;
    }

    public void setXTitle(String title) {
        mXTitle = title;
    }

    public String getYTitle(int scale) {
        return mYTitle[scale];
    }

    public void setYTitle(String title) {
        setYTitle(title, 0);
    }

    public void setYTitle(String title, int scale) {
        mYTitle[scale] = title;
    }

    public float getAxisTitleTextSize() {
        return mAxisTitleTextSize;
    }

    public void setAxisTitleTextSize(float textSize) {
        mAxisTitleTextSize = textSize;
    }

    /** The set range of a scale as {minX, maxX, minY, maxY}; NaN where the data decides. */
    public double[] getRange(int scale) {
        return mRange[scale].clone();
    }

    /** Sets the shown range of a scale (pan and zoom use it); the initial range stays. */
    public void setRange(double[] range, int scale) {
        System.arraycopy(range, 0, mRange[scale], 0, 4);
    }

    private void setLimit(int index, double value, int scale) {
        mRange[scale][index] = value;
        mInitialRange[scale][index] = value;
    }

    public void setXAxisMin(double min) {
        setLimit(0, min, 0);
    }

    public void setXAxisMin(double min, int scale) {
        setLimit(0, min, scale);
    }

    public void setXAxisMax(double max) {
        setLimit(1, max, 0);
    }

    public void setXAxisMax(double max, int scale) {
        setLimit(1, max, scale);
    }

    public void setYAxisMin(double min) {
        setLimit(2, min, 0);
    }

    public void setYAxisMin(double min, int scale) {
        setLimit(2, min, scale);
    }

    public void setYAxisMax(double max) {
        setLimit(3, max, 0);
    }

    public void setYAxisMax(double max, int scale) {
        setLimit(3, max, scale);
    }

    /** The range a reset returns to, or null for a scale this renderer does not have. */
    public double[] getInitialRange(int scale) {
        return scale < mScalesCount ? mInitialRange[scale].clone() : null;
    }

    public double[] getInitialRange() {
        return getInitialRange(0);
    }

    public void setInitialRange(double[] range) {
        System.arraycopy(range, 0, mInitialRange[0], 0, 4);
    }

    /** Pan stays inside {minX, maxX, minY, maxY}; null means no limits. */
    public double[] getPanLimits() {
        return mPanLimits;
    }

    public void setPanLimits(double[] panLimits) {
        mPanLimits = panLimits;
    }

    public int getXLabels() {
        return mXLabels;
    }

    public void setXLabels(int xLabels) {
        mXLabels = xLabels;
    }

    public int getYLabels() {
        return mYLabels;
    }

    public void setYLabels(int yLabels) {
        mYLabels = yLabels;
    }

    public void addXTextLabel(double x, String text) {
        mXTextLabels.put(x, text);
    }

    public Double[] getXTextLabelLocations() {
        return mXTextLabels.keySet().toArray(new Double[0]);
    }

    public String getXTextLabel(Double x) {
        return mXTextLabels.get(x);
    }

    public void addYTextLabel(double y, String text, int scale) {
        if (!mYTextLabels.containsKey(scale)) {
            mYTextLabels.put(scale, new TreeMap<Double, String>());
        }
        mYTextLabels.get(scale).put(y, text);
    }

    public Double[] getYTextLabelLocations(int scale) {
        Map<Double, String> labels = mYTextLabels.get(scale);
        return labels == null ? new Double[0] : labels.keySet().toArray(new Double[0]);
    }

    public String getYTextLabel(Double y, int scale) {
        Map<Double, String> labels = mYTextLabels.get(scale);
        return labels == null ? null : labels.get(y);
    }

    public int getXLabelsColor() {
        return mXLabelsColor;
    }

    public void setXLabelsColor(int color) {
        mXLabelsColor = color;
    }

    public int getYLabelsColor(int scale) {
        return mYLabelsColor[scale];
    }

    public void setYLabelsColor(int scale, int color) {
        mYLabelsColor[scale] = color;
    }

    public Align getXLabelsAlign() {
        return mXLabelsAlign;
    }

    public void setXLabelsAlign(Align align) {
        mXLabelsAlign = align;
    }

    public Align getYLabelsAlign(int scale) {
        return mYLabelsAlign[scale];
    }

    public void setYLabelsAlign(Align align) {
        setYLabelsAlign(align, 0);
    }

    public void setYLabelsAlign(Align align, int scale) {
        mYLabelsAlign[scale] = align;
    }

    public Align getYAxisAlign(int scale) {
        return mYAxisAlign[scale];
    }

    public void setYAxisAlign(Align align, int scale) {
        mYAxisAlign[scale] = align;
    }

    public float getXLabelsAngle() {
        return 0;
    }

    public float getYLabelsAngle() {
        return 0;
    }

    /** Margins around the plot: top, left, bottom, right. */
    public int[] getMargins() {
        return mMargins;
    }

    public void setMargins(int[] margins) {
        mMargins = margins;
    }

    public int getMarginsColor() {
        return mMarginsColor;
    }

    public void setMarginsColor(int color) {
        mMarginsColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    /** Gap between bars as a share of the bar width. */
    public double getBarSpacing() {
        return mBarSpacing;
    }

    public void setBarSpacing(double spacing) {
        mBarSpacing = spacing;
    }
}
