/*
 * Stand-in for AChartEngine's XYMultipleSeriesDataset (AChartEngine is served by no registry
 * here): own code written from this app's calls, with only the members the app and the stand-in
 * use.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** The series of an XY chart. */
public class XYMultipleSeriesDataset {
    private final List<XYSeries> mSeries = new ArrayList<XYSeries>();

    public void addSeries(XYSeries series) {
        mSeries.add(series);
    }

    public int getSeriesCount() {
        return mSeries.size();
    }

    public XYSeries getSeriesAt(int index) {
        return mSeries.get(index);
    }
}
