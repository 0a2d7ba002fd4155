package com.motorola.gault.activity.workouts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.motorola.notification.R;

/**
 * Grid cells for pointMetrics. Each position's first view is also recorded in pointViews so that
 * updateValuesAt can write into it.
 */
public class KeyMetricsActivity$ViewAdapter extends BaseAdapter {

    final KeyMetricsActivity activity;

    Context context;

    public KeyMetricsActivity$ViewAdapter(KeyMetricsActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public int getCount() {
        return this.activity.pointMetrics.length;
    }

    public Object getItem(int position) {
        return this.activity.pointMetrics[position];
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The title is set only when a cell is inflated.
            convertView = this.activity.getLayoutInflater().inflate(R.layout.keymetrics_grid_item, null);
            ((TextView) convertView.findViewById(R.id.overview_metric_title)).setText((((this.activity.metricTypeHelper.getDisplayName(this.activity.pointMetrics[position]))) + ":"));
        }
        if ((this.activity.pointViews[position]) == null) {
            this.activity.pointViews[position] = convertView;
        }
        return convertView;
    }

    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Cells are for display only and cannot be selected.
     */
    public boolean isEnabled(int arg0) {
        return false;
    }
}
