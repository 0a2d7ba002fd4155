/*
 * Handles selection in the action-bar spinner of ICSWorkoutDetailsActivity by starting the chosen
 * child activity inside the group and showing its window. It reads and writes the group's fields
 * directly through the LoadWorkoutTask it was built with: the positions, adapter, workoutActivity,
 * currentView and the local activity manager. Each selection records the previous position and
 * refreshes the spinner title. It then builds an intent carrying the workout ids and, when Key
 * Metrics has been started, its graphed metrics. Finally it swaps the visible child view and
 * rebuilds the menu.
 */
package com.motorola.gault.activity.workouts;

import android.app.ActionBar;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.motorola.gault.model.MetricType;
import com.motorola.notification.R;

import java.io.Serializable;
import java.util.List;

/**
 * Launch the activities in our tab bar.
 *
 */
class WorkoutNavigationListener implements ActionBar.OnNavigationListener {
        final LoadWorkoutTask task;

        WorkoutNavigationListener(LoadWorkoutTask loadWorkoutTask) {
            this.task = loadWorkoutTask;
        }

        /**
         * Loads the workout details activity when the user selects an item in
         * the spinner list.
         * 
         * @param itemPosition
         *            The position in the spinner of the item selected
         */
        @Override
        public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        	
        	// The task is used only to reach the host activity. workoutActivity must already be
        	// loaded, because its ids go into the intent.
        	ICSWorkoutDetailsActivity activity = task.activity;
        	//save last index of activity
        	activity.lastActivityPosition = activity.currentActivityPosition;
        	// get the current position of the metric spinner
            activity.currentActivityPosition = itemPosition;
            // Redraws the closed spinner, whose getView shows the title for
            // currentActivityPosition.
            activity.adapter.notifyDataSetChanged();

            // restart the next acivity
            Intent intent = new Intent(activity.getBaseContext(), ICSWorkoutDetailsActivity.tabActivityClasses[itemPosition]);
            intent.putExtra("workoutActivityId", activity.workoutActivity.getId());
        	intent.putExtra("activityId", activity.workoutActivity.getActivityId());
            // With CLEAR_TOP, the local activity manager restarts an already started child of the
            // same id instead of reusing it as is, so the child sees the new extras.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            
            //If Journal activity is selected show edit button
            if (ICSWorkoutDetailsActivity.tabActivityClasses[itemPosition] == JournalActivity.class) {
            	// The divider and edit button are looked up by id and may be missing from the
            	// layout, hence the null checks.
            	LinearLayout divider = (LinearLayout) activity.findViewById(R.id.titlebar_divider);
        		LinearLayout editButtonLayout = (LinearLayout) activity.findViewById(R.id.titlebar_edit_btn_layout);
        		if(divider != null) {
        			divider.setVisibility(View.VISIBLE);
        		}
        		if(editButtonLayout != null) {
        			editButtonLayout.setVisibility(View.VISIBLE);
        		}
        	} else {
        		//If any other activity is selected hide edit button
        		LinearLayout divider = (LinearLayout) activity.findViewById(R.id.titlebar_divider);
        		LinearLayout editButtonLayout = (LinearLayout) activity.findViewById(R.id.titlebar_edit_btn_layout);
        		if(divider != null) {
        			divider.setVisibility(View.INVISIBLE);
        		}
        		if(editButtonLayout != null){
        			editButtonLayout.setVisibility(View.INVISIBLE);
        		}
        	}

            /* Update Graphed Metrics */
            KeyMetricsActivity kma = (KeyMetricsActivity) activity.getLocalActivityManager().getActivity(KeyMetricsActivity.class.getSimpleName());
            // Children are registered under their simple class name, so a non-null result means
            // Key Metrics has been started in this group. Its current graphed metrics are then
            // passed to the next child as an array and also stored through the helper.
            if (kma != null) {
                List<MetricType> metrics = KeyMetricsActivity.getSelectedMetrics();
                intent.putExtra("graphedMetrics",
                        (Serializable) metrics.toArray(new MetricType[metrics.size()]));
                activity.metricTypeHelper.setMetricTypes(metrics.toArray(new MetricType[metrics.size()]));
            }

            // Display the new activity
            if (activity.currentView != null) {
            	// The previous child's view is removed before the new one is
            	// added in its place.
            	((ViewGroup) activity.currentView.getParent()).removeView(activity.currentView);
            }
            
            View view = activity.getLocalActivityManager().startActivity(ICSWorkoutDetailsActivity.tabActivityClasses[itemPosition].getSimpleName(), intent).getDecorView();
            activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

            activity.currentView = view;

            // When JournalActivity is selected set the OnClickListener for the
            // edit button
            if (ICSWorkoutDetailsActivity.tabActivityClasses[itemPosition] == JournalActivity.class) {
                LinearLayout editButtonLayout = (LinearLayout)activity.findViewById(R.id.titlebar_edit_btn_layout);
                if (editButtonLayout != null) {
                    // The instance registered as JournalActivity must implement
                    // View.OnClickListener for this cast. It becomes the edit button's listener.
                    View.OnClickListener journalActivity = (View.OnClickListener)activity.getLocalActivityManager().getActivity(JournalActivity.class.getSimpleName());
                    editButtonLayout.setOnClickListener(journalActivity);
                }
            }
            // Makes onPrepareOptionsMenu run again so the menu follows the newly current child.
            activity.invalidateOptionsMenu();
            return true;
        }
    }
