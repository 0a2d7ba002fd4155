/*
 * Reacts to a choice in the workout details spinner by showing that tab's screen. It records the
 * previous and new positions, sets the title, builds an intent carrying the workout ids, and shows
 * the title bar edit controls only for the Journal tab. It carries graphed metrics forward once
 * the key metrics tab has run, then starts the tab activity in the group's local activity manager.
 * Finally it swaps that activity's decor view into the content area in place of the one shown
 * before. The position indexes WorkoutDetailsActivity.tabActivities, so the spinner's entries must
 * follow that array's order.
 */
package com.motorola.gault.activity.workouts;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.motorola.gault.model.MetricType;
import com.motorola.notification.R;

import java.io.Serializable;
import java.util.List;

class TabSelectedListener implements AdapterView.OnItemSelectedListener {
  final WorkoutDetailsLoadTask outer;

  TabSelectedListener(WorkoutDetailsLoadTask outer) {
    this.outer = outer;
  }

  /** {@inheritDoc} */
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // The old position is kept before it is overwritten so that selectLastActivity can return the
    // spinner to it.
    outer.activity.lastActivityPosition = outer.activity.currentActivityPosition;
    outer.activity.currentActivityPosition = position;
    // update title with selection
    outer.activity.titleView.setText(outer.activity.resources.getString(WorkoutDetailsActivity.tabTitleIds
        .get(WorkoutDetailsActivity.tabActivities[position]).intValue()));
    // start activity
    Intent intent = new Intent(outer.activity.getBaseContext(), WorkoutDetailsActivity.tabActivities[position]);
    // The key "workoutActivityId" matches the extra that WorkoutDetailsLoadTask.call() reads, so
    // tab activities find the same workout row.
    intent.putExtra("workoutActivityId", outer.activity.workoutActivity.getId());
    intent.putExtra("activityId", outer.activity.workoutActivity.getActivityId());
    // With this flag, the local activity manager restarts a tab activity that is already running
    // for the same id rather than only bringing it back.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    // The divider and edit button are hidden with INVISIBLE on other tabs, which keeps their space
    // in the title bar. The null checks cover layouts that lack these views.
    if (WorkoutDetailsActivity.tabActivities[position] == JournalActivity.class) {
      LinearLayout lineDivider = (LinearLayout) outer.activity.findViewById(R.id.titlebar_divider);
      LinearLayout editBtnLayout = (LinearLayout) outer.activity.findViewById(R.id.titlebar_edit_btn_layout);
      if (lineDivider != null) {
        lineDivider.setVisibility(View.VISIBLE);
      }
      if (editBtnLayout != null) {
        editBtnLayout.setVisibility(View.VISIBLE);
      }
    } else {
      LinearLayout lineDivider = (LinearLayout) outer.activity.findViewById(R.id.titlebar_divider);
      LinearLayout editBtnLayout = (LinearLayout) outer.activity.findViewById(R.id.titlebar_edit_btn_layout);
      if (lineDivider != null) {
        lineDivider.setVisibility(View.INVISIBLE);
      }
      if (editBtnLayout != null) {
        editBtnLayout.setVisibility(View.INVISIBLE);
      }
    }

    // If KeyMetricsActivity has been started, get the graphed metrics and
    // store them in the intent to be retrieved in the new activity
    KeyMetricsActivity prevActivity = (KeyMetricsActivity) outer.activity.getLocalActivityManager()
        .getActivity(KeyMetricsActivity.class.getSimpleName());
    if (prevActivity != null) {
      List<MetricType> prevActivityMetrics = KeyMetricsActivity.getSelectedMetrics();
      intent.putExtra("graphedMetrics", (Serializable)prevActivityMetrics.toArray(new MetricType[prevActivityMetrics.size()]));
      outer.activity.metricTypeHelper.setMetricTypes(prevActivityMetrics.toArray(new MetricType[prevActivityMetrics.size()]));
    }

    // The id is the class's simple name, so each tab class has one record in the manager that
    // repeated selections reuse.
    Window window = outer.activity.getLocalActivityManager().startActivity(
        WorkoutDetailsActivity.tabActivities[position].getSimpleName(), intent);
    View newView = window.getDecorView();

    // The decor view is made visible before it is attached.
    newView.setVisibility(View.VISIBLE);
    if (WorkoutDetailsActivity.tabActivities[position] == JournalActivity.class) {
      LinearLayout editBtnLayout = (LinearLayout) outer.activity.findViewById(R.id.titlebar_edit_btn_layout);
      if (editBtnLayout != null) {
        // The listener can only be set after startActivity, because the JournalActivity instance
        // exists only from then on. The cast needs JournalActivity to implement
        // View.OnClickListener.
        editBtnLayout.setOnClickListener((View.OnClickListener) outer.activity
            .getLocalActivityManager()
            .getActivity(JournalActivity.class.getSimpleName()));
      }
    }
    // Add the view to the group and remove the previous one
    if (outer.activity.currentView != null) {
      ((ViewGroup) outer.activity.currentView.getParent()).removeView(outer.activity.currentView);
    }
    // On the first selection currentView is null and nothing is removed. After that, the old view
    // is detached first, so only one tab's content stays in the window, and the new view is saved
    // for the next swap.
    outer.activity.addContentView(newView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    outer.activity.currentView = newView;
  }

  /** {@inheritDoc} */
  @Override
  public void onNothingSelected(AdapterView<?> parent) {
    // nothing to do when an item was not selected from spinner
  }
}
