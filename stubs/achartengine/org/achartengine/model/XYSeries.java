/*
 * Stand-in for AChartEngine's XYSeries (AChartEngine is served by no registry here): own code
 * written from this app's calls, with only the members the app and the stand-in use.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** Points of one series, drawn against the y scale given by its scale number. */
public class XYSeries {
    private final String mTitle;
    private final int mScaleNumber;
    private final List<double[]> mPoints = new ArrayList<double[]>();

    public XYSeries(String title) {
        this(title, 0);
    }

    public XYSeries(String title, int scaleNumber) {
        mTitle = title;
        mScaleNumber = scaleNumber;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getScaleNumber() {
        return mScaleNumber;
    }

    public void add(double x, double y) {
        mPoints.add(new double[] { x, y });
    }

    public int getItemCount() {
        return mPoints.size();
    }

    public double getX(int index) {
        return mPoints.get(index)[0];
    }

    public double getY(int index) {
        return mPoints.get(index)[1];
    }
}
