package com.motorola.gault.activity.planning;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.motorola.notification.R;

/**
 * Adapter for the activity spinner; a null item stands for the unselected state and shows the
 * spinner prompt.
 */
class PlanningCreateNewWorkoutActivity$1 extends ArrayAdapter<String> {

    final PlanningCreateNewWorkoutActivity activity;

    PlanningCreateNewWorkoutActivity$1(PlanningCreateNewWorkoutActivity activity, Context context) {
        super(context, R.layout.custom_spinner_checked);
        this.activity = activity;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A null item gets an empty plain View in the drop-down list, so recycled views may not be
        // CheckedTextViews.
        if (getItem(position) == null) return new View(getContext());
        CheckedTextView checkedTextView;
        if (convertView != null && convertView instanceof CheckedTextView) {
            checkedTextView = (CheckedTextView) convertView;
        } else {
            // The view is inflated without a parent and is not attached here.
            checkedTextView = (CheckedTextView) activity.getLayoutInflater().inflate(R.layout.custom_spinner_checked, null);
        }
        ((CheckedTextView) checkedTextView).setText(activity.activityHelper.getDisplayName(getItem(position)));
        return checkedTextView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView != null && convertView instanceof TextView) {
            view = convertView;
        } else {
            view = activity.getLayoutInflater().inflate(R.layout.custom_spinner_list, null);
        }
        // A null item shows the spinner's prompt instead of a display name.
        if (getItem(position) == null) {
            ((TextView) view).setText(activity.activitySpinner.getPrompt());
        } else {
            ((TextView) view).setText(activity.activityHelper.getDisplayName(getItem(position)));
        }
        return view;
    }
}
