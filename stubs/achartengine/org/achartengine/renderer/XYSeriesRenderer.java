/*
 * Stand-in for AChartEngine's XYSeriesRenderer (AChartEngine is served by no registry here): own
 * code written from this app's calls, with only the members the app and the stand-in use.
 */
package org.achartengine.renderer;

/** Drawing settings of one line series. */
public class XYSeriesRenderer extends SimpleSeriesRenderer {
    private float mLineWidth = 1;

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public float getLineWidth() {
        return mLineWidth;
    }
}
