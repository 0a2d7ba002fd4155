/*
 * Spinner adapter over the tab labels with a matching array of per-position enabled flags from
 * getTabAvailability. isEnabled keeps disabled tabs from being picked in the drop-down.
 * getDropDownView shows each row as a single-choice item and greys out disabled rows. Labels and
 * flags are parallel and indexed by spinner position.
 */
package com.motorola.gault.activity.workouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;

class WorkoutSpinnerAdapter extends ArrayAdapter<String> implements SpinnerAdapter {
  final ArrayList items;
  final Boolean[] enabledFlags;
  final WorkoutDetailsLoadTask outer;

  public WorkoutSpinnerAdapter(WorkoutDetailsLoadTask outer, Context context, ArrayList labels,
      Boolean[] flags) {
    super(context, android.R.layout.simple_spinner_item, labels);
    this.outer = outer;
    items = labels;
    enabledFlags = flags;
    this.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  }

  /** {@inheritDoc} */
  @Override
  public boolean isEnabled(int position) {
    // Unboxing needs every flag to be non-null; getTabAvailability sets all of them.
    return enabledFlags[position];
  }

  /** {@inheritDoc} */
  @Override
  public View getDropDownView(int position, View view, ViewGroup parent) {
    View tempView = view;

    // A recycled row is reused; a new row is inflated only when none is given, and with no parent.
    if (tempView == null) {
      LayoutInflater inflater = (LayoutInflater) outer.activity
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      tempView = inflater.inflate(android.R.layout.select_dialog_singlechoice, null);
    }
    CheckedTextView textView = (CheckedTextView) tempView.findViewById(android.R.id.text1);
    // A disabled row is drawn greyed out, which matches isEnabled for the same position.
    textView.setEnabled(enabledFlags[position]);
    textView.setText((CharSequence) items.get(position));

    return tempView;
  }

}
