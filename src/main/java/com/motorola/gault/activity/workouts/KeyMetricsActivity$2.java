package com.motorola.gault.activity.workouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.motorola.gault.model.MetricType;

import java.util.List;

/**
 * Rows for the metric picker. The metric already shown in the other slot is disabled, so both
 * slots never show the same metric. Positions index activity.selectableMetrics, which lists the
 * same metrics in the same order as labels.
 */
class KeyMetricsActivity$2 extends ArrayAdapter<String> {

    final KeyMetricsActivity activity;

    final int slot;

    final List labels;

    KeyMetricsActivity$2(KeyMetricsActivity activity, Context context, List objects, int slot, List labels) {
        super(context, android.R.layout.select_dialog_singlechoice, objects);
        this.activity = activity;
        this.slot = slot;
        this.labels = labels;
    }

    @Override
    public boolean isEnabled(int position) {
        // Slot 0 checks slot 1 only once two metrics are chosen. Slot 1 always has a slot 0 metric
        // to compare, because metricTypes is seeded on load.
        if (this.slot == 0 && WorkoutDetailsActivity.metricTypes.size() > 1) {
            if (((MetricType) WorkoutDetailsActivity.metricTypes.get(1)) == this.activity.selectableMetrics[position]) {
                return false;
            } else {
                return true;
            }
        } else if (this.slot == 1) {
            if (((MetricType) WorkoutDetailsActivity.metricTypes.get(0)) == this.activity.selectableMetrics[position]) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(android.R.layout.select_dialog_singlechoice, null);
        }
        CheckedTextView tv = (CheckedTextView)  view.findViewById(android.R.id.text1);
        tv.setText(((String) labels.get(position)).subSequence(0, ((String) labels.get(position)).length()));
        // Reset first, because the row view may be recycled from a disabled row.
        tv.setEnabled(true);
        // Must apply the same rule as isEnabled, so the greyed rows are exactly the ones that
        // cannot be picked.
        if (this.slot == 0 && WorkoutDetailsActivity.metricTypes.size() > 1) {
            if (((MetricType) WorkoutDetailsActivity.metricTypes.get(1)) == this.activity.selectableMetrics[position]) {
                tv.setEnabled(false);
            }
        } else if (this.slot == 1) {
            if (((MetricType) WorkoutDetailsActivity.metricTypes.get(0)) == this.activity.selectableMetrics[position]) {
                tv.setEnabled(false);
            }
        }
        return view;
    }
}
