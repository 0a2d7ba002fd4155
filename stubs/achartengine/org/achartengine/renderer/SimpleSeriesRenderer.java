/*
 * Stand-in for AChartEngine's SimpleSeriesRenderer (AChartEngine is served by no registry here):
 * own code written from this app's calls, with only the members the app and the stand-in use.
 */
package org.achartengine.renderer;

import android.graphics.Color;

/** Drawing settings of one series. */
public class SimpleSeriesRenderer {
    private int mColor = Color.BLUE;

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }
}
