/*
 * Stand-in for AChartEngine's CategorySeries (AChartEngine is served by no registry here): own
 * code written from this app's calls, with only the members the app and the stand-in use.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** Named values, for pie slices or, through toXYSeries, for bars at x = 1, 2, 3, ... */
public class CategorySeries {
    private final String mTitle;
    private final List<String> mCategories = new ArrayList<String>();
    private final List<Double> mValues = new ArrayList<Double>();

    public CategorySeries(String title) {
        mTitle = title;
    }

    public void add(double value) {
        add(Integer.toString(mCategories.size()), value);
    }

    public void add(String category, double value) {
        mCategories.add(category);
        mValues.add(value);
    }

    public int getItemCount() {
        return mValues.size();
    }

    public String getCategory(int index) {
        return mCategories.get(index);
    }

    public double getValue(int index) {
        return mValues.get(index);
    }

    public XYSeries toXYSeries() {
        XYSeries series = new XYSeries(mTitle);
        for (int i = 0; i < mValues.size(); i++) {
            series.add(i + 1, mValues.get(i));
        }
        return series;
    }
}
