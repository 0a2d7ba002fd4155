/*
 * Stand-in for AChartEngine's DefaultRenderer (AChartEngine is served by no registry here): own
 * code written from this app's calls, with only the members the app and the stand-in use.
 *
 * Not mapped for sure: the app's argument-less calls l() and
 * q() lost their constant argument to the obfuscator. They call the nearest real setters here:
 * l() -> setShowLabels(false), q() -> setShowCustomTextGrid(true). Also low or medium confidence:
 * a(boolean) -> setShowLegend, b(boolean) -> setShowGrid, e(boolean) -> setClickEnabled,
 * b(float) -> setScale. The stand-in draws no legend and no zoom buttons: those setters have no effect.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** Settings shared by all charts, and the list of series renderers. */
public class DefaultRenderer {
    private final List<SimpleSeriesRenderer> mRenderers = new ArrayList<SimpleSeriesRenderer>();
    private int mAxesColor = Color.LTGRAY;
    private int mLabelsColor = Color.LTGRAY;
    private float mLabelsTextSize = 10;
    private float mScale = 1;
    private boolean mShowLabels = true;
    private boolean mShowAxes = true;
    private boolean mShowGridX;
    private boolean mShowGridY;
    private boolean mShowCustomTextGrid;
    private boolean mAntialiasing = true;
    private boolean mPanEnabled = true;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        mRenderers.add(renderer);
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return mRenderers.get(index);
    }

    public int getSeriesRendererCount() {
        return mRenderers.size();
    }

    public int getAxesColor() {
        return mAxesColor;
    }

    public void setAxesColor(int color) {
        mAxesColor = color;
    }

    public int getLabelsColor() {
        return mLabelsColor;
    }

    public void setLabelsColor(int color) {
        mLabelsColor = color;
    }

    public float getLabelsTextSize() {
        return mLabelsTextSize;
    }

    public void setLabelsTextSize(float textSize) {
        mLabelsTextSize = textSize;
    }

    public float getScale() {
        return mScale;
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    public boolean isShowLabels() {
        return mShowLabels;
    }

    public void setShowLabels(boolean showLabels) {
        mShowLabels = showLabels;
    }

    public void setShowLegend(boolean showLegend) {
        // no effect: the stand-in draws no legend
    }

    public boolean isShowAxes() {
        return mShowAxes;
    }

    public void setShowAxes(boolean showAxes) {
        mShowAxes = showAxes;
    }

    /** Grid lines at the y labels (horizontal lines). */
    public boolean isShowGridX() {
        return mShowGridX;
    }

    /** Grid lines at the x labels (vertical lines). */
    public boolean isShowGridY() {
        return mShowGridY;
    }

    public void setShowGrid(boolean showGrid) {
        mShowGridX = showGrid;
        mShowGridY = showGrid;
    }

    /** Grid lines at the text labels of both axes. */
    public boolean isShowCustomTextGrid() {
        return mShowCustomTextGrid;
    }

    public void setShowCustomTextGrid(boolean showGrid) {
        mShowCustomTextGrid = showGrid;
    }

    public boolean isAntialiasing() {
        return mAntialiasing;
    }

    public void setAntialiasing(boolean antialiasing) {
        mAntialiasing = antialiasing;
    }

    public boolean isPanEnabled() {
        return mPanEnabled;
    }

    public void setPanEnabled(boolean enabled) {
        mPanEnabled = enabled;
    }

    public void setZoomEnabled(boolean enabled) {
        // no effect: the stand-in has no zoom gestures
    }

    public void setClickEnabled(boolean enabled) {
        // no effect: clicks go to the view's own listeners
    }

    public void setZoomButtonsVisible(boolean visible) {
        // no effect: the stand-in draws no zoom buttons
    }
}
