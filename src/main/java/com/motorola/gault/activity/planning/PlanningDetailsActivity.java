/*
 * Shows the stored details of one planned workout, whose id comes in the launching intent. Each
 * resume clears the row container and runs GetNewFormTask. Its call() loads the workout on a
 * worker thread and writes the derived text fields into this activity. Its onFinally() then calls
 * showWorkoutDetails on the UI thread, which appends inflated rows to intervalsContainer.
 * Secondary goal values are computed in further SafeAsyncTasks and filled in once they complete.
 * Title-bar buttons and the options menu lead to editing, copying to the calendar, or deleting,
 * and training-plan workouts refuse edit and delete.
 */
package com.motorola.gault.activity.planning;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.motorola.gault.activity.GaultRoboActivity;
import com.motorola.gault.dao.WorkoutDao;
import com.motorola.gault.helper.ActivityHelper;
import com.motorola.gault.helper.FitZonesHelper;
import com.motorola.gault.helper.MetricTypeHelper;
import com.motorola.gault.helper.WorkoutHelper;
import com.motorola.gault.model.Goal;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.RoutineActivity;
import com.motorola.gault.model.RoutineSubActivity;
import com.motorola.gault.model.Workout;
import com.motorola.gault.model.ZoneTemplate;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

/**
 * Here we display the details for an already planned Workout.
 * 
 * This class is destroying all the views and rebuilding them.
 */
public class PlanningDetailsActivity extends GaultRoboActivity {	
	/**
	 * Filled by RoboGuice field injection before onCreate's body runs.
	 */
	@Inject WorkoutDao workoutDao;
	@Inject Resources resources;
	@Inject WorkoutHelper workoutHelper;
	@Inject MetricTypeHelper metricTypeHelper;
	@Inject ActivityHelper activityHelper;
	@Inject FitZonesHelper fitZonesHelper;
	
	/**
	 * RoboGuice binds these views when setContentView is called, so they can be used only after
	 * that call in onCreate.
	 */
	@InjectView(R.id.intervals_container) ViewGroup intervalsContainer;
	@InjectView(R.id.intervals_parent) ViewGroup intervalsParent;
	@InjectView(R.id.plan_details_header) TextView headerView;
	@InjectView(R.id.activity_icon) ImageView iconView;
	@InjectView(R.id.titlebar_reschedule_button_layout) LinearLayout rescheduleButtonLayout;
	@InjectView(R.id.titlebar_edit_button_layout) LinearLayout editButtonLayout;
	
	/**
	 * Written by GetNewFormTask.call on a worker thread and read on the UI thread; rendering
	 * happens only when it is non-null.
	 */
	Workout workout;
	String title;
	String location;
	String recurrence;
	String description;
	/**
	 * True when the workout has several activities; it chooses per-activity goal rows over plain
	 * interval blocks.
	 */
	boolean showGoals;
	/**
	 * Read in order through intervalIndex, one entry for each interval block rendered with goals.
	 */
	List<String> activityIds;
	/**
	 * Reset to 0 at the start of each render and advanced once per interval header, so consecutive
	 * interval blocks take consecutive activityIds entries.
	 */
	int intervalIndex;
	/**
	 * Set from the intent; when true, editing and deleting only show a toast, and the edit button
	 * is hidden.
	 */
	boolean isTrainingPlan = false;
	/**
	 * Created once here, shown only for large workouts, and dismissed in onFinally after every
	 * load.
	 */
	ProgressDialog progressDialog = null;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plan_workout_details);

		// Without the extra the field keeps its default of false.
		if (getIntent().hasExtra("isTrainingPlan")){
			isTrainingPlan = getIntent().getBooleanExtra("isTrainingPlan", false);
		}
		editButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editWorkout(v);
			}
		});
		// Reschedule goes through the same editWorkout path as edit, so both open the edit screen.
		rescheduleButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editWorkout(v);
			}			
		});
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading_data));
		// While loading, Back closes the whole screen instead of only the dialog; returning true
		// consumes the key.
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {                    
	        @Override
	        public boolean onKey(DialogInterface arg0, int keyCode,
	                KeyEvent event) {
	        	boolean retVal = false;
	                if (keyCode == KeyEvent.KEYCODE_BACK) {
	                	PlanningDetailsActivity.this.finish();
	                	retVal = true;
	                }
	            return retVal;
	        }

	    });
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// showWorkoutDetails only appends rows, so clearing first keeps them from doubling each
		// time the activity resumes.
		intervalsContainer.removeAllViews();
		new GetNewFormTask(this).execute();		
	}
	
	/**
	 * Now that everything is loaded, make sure we display it
	 */
	public final void showWorkoutDetails(String subtitle) {
		headerView.setText(subtitle);		
		// The icon is chosen from title, which holds the first activity id, not a display name.
		iconView.setImageResource(activityHelper.getActivityIcon(title));
		intervalIndex = 0;
		// A single-activity routine reveals the edit button; otherwise a helper-reported disabled
		// state reveals reschedule. Either branch also shows the divider.
		if(workoutHelper.isSingleActivityRoutine(workout)) {
			((LinearLayout)findViewById(R.id.titlebar_divider)).setVisibility(View.VISIBLE);
			((LinearLayout)findViewById(R.id.titlebar_edit_button_layout)).setVisibility(View.VISIBLE);
		} else if(workoutHelper.isDisabled()) {
			((LinearLayout)findViewById(R.id.titlebar_divider)).setVisibility(View.VISIBLE);
			rescheduleButtonLayout.setVisibility(View.VISIBLE);
		}
		// Runs after the branch above, so a training plan hides edit even when that branch made it
		// visible.
		if(isTrainingPlan) {
			editButtonLayout.setVisibility(View.GONE);
		}
		
		// Three layouts follow: goal rows mixed with interval blocks, interval blocks alone, or
		// goal rows alone when there are no sub-activities but a primary goal exists.
		List<RoutineSubActivity> routineSubActivities = workoutHelper.getSubActivities(workout);
		if (routineSubActivities != null && showGoals) {
			// Only the first routine of the workout is rendered.
			for (final RoutineActivity routineActivity : workout.getRoutines().get(0).getRoutineActivities()) {
				// Test if there are other Goal
				Goal goal = null;
				Goal secondaryGoal = null;
				// The first goal is primary and the second secondary; any further goals are not
				// shown.
				if(routineActivity.getActivityGoals().size() > 0){
					goal = routineActivity.getActivityGoals().get(0);
					if (routineActivity.getActivityGoals().size() > 1 ) {
						secondaryGoal = routineActivity.getActivityGoals().get(1); 
					}
				}else{
					// An activity with no goals is drawn as an interval block, if it has
					// sub-activities, in place of a goal row.
					if (routineActivity.getRoutineSubActivities() != null) {
						addIntervalRows(routineActivity.getRoutineSubActivities());
					}
					// Skips the goal row, since goal is still null here.
					continue;
				}
				final ViewGroup group = (ViewGroup) getLayoutInflater().inflate(R.layout.plan_workout_details_interval, null);
				((TextView)group.findViewById(R.id.activities_list)).setVisibility(View.VISIBLE);
				((TextView)group.findViewById(R.id.activities_list_value)).setVisibility(View.VISIBLE);
				((TextView)group.findViewById(R.id.activities_list)).setText(getString(R.string.activity));
				((TextView)group.findViewById(R.id.activities_list_value)).setText(activityHelper.getActivityDisplayName(routineActivity.getActivityId()));
				
				((TextView)group.findViewById(R.id.primary_goal)).setVisibility(View.VISIBLE);
				((TextView)group.findViewById(R.id.primary_goal_value)).setVisibility(View.VISIBLE);
				((TextView)group.findViewById(R.id.primary_goal)).setText(metricTypeHelper.getDisplayName(goal.getMetricType()) + " : ");
				((TextView)group.findViewById(R.id.primary_goal_value)).setText(metricTypeHelper.formatValue(goal.getMetricValue().floatValue(), goal.getMetricType(), true));
				
				if (secondaryGoal != null) {
					final Goal finalGoal = secondaryGoal;
					final RoutineActivity finalRoutineActivity = routineActivity;
					formatGoalValue(secondaryGoal.getMetricType(), secondaryGoal, routineActivity);
					((TextView)group.findViewById(R.id.secondary_goal)).setVisibility(View.VISIBLE);
					((TextView)group.findViewById(R.id.secondary_goal)).setText(metricTypeHelper.getDisplayName(secondaryGoal.getMetricType()) + " : ");
					((TextView)group.findViewById(R.id.secondary_goal_value)).setVisibility(View.VISIBLE);
							
					// The secondary value is computed off the UI thread because zone goals need an
					// active-template lookup. The row is added at once, and its value text appears
					// when onSuccess runs.
					new SafeAsyncTask() {
						@Override
						public Object call()  {
							String value = formatGoalValue(finalGoal.getMetricType(), finalGoal, finalRoutineActivity);
							return value;
						}
						protected final void onSuccess(Object result) throws Exception {
							final String text = (String)result;
							super.onSuccess(text);
							((TextView)group.findViewById(R.id.secondary_goal_value)).setText(text);
						}
					}.execute();
				}
				intervalsContainer.addView(group);
			}
		} else if (routineSubActivities != null) {
			addIntervalRows(routineSubActivities);
		} else if  (workoutHelper.getPrimaryGoal(workout) != null) {
			// There is no interval but there is at least one goal
			addRoutineRows();
		}
		
		// Location, recurrence and description rows come after the goal and interval rows, in that
		// order, and each one reveals intervalsParent.
		if(location != null) {
			intervalsParent.setVisibility(View.VISIBLE);
			final ViewGroup group = (ViewGroup) getLayoutInflater().inflate(R.layout.plan_workout_details_interval, null);
			((TextView)group.findViewById(R.id.location)).setVisibility(View.VISIBLE);
			((TextView)group.findViewById(R.id.location_value)).setVisibility(View.VISIBLE);
			((TextView)group.findViewById(R.id.location)).setText(getString(R.string.location) + " : ");
			((TextView)group.findViewById(R.id.location_value)).setText(location);
			intervalsContainer.addView(group);					
		}
		
		if(recurrence != null) {
			// Reads a semicolon-separated rule of key=value parts, with frequency in the first
			// part and the end value in the third. For example "FREQ=WEEKLY;INTERVAL=1;UNTIL=end"
			// displays "end | WEEKLY". The rule needs at least three parts, and the first and
			// third must contain '='.
			String array[] = recurrence.split(";");
			
			String freq[] = array[0].split("=");
			String until[] = array[2].split("=");
			
			intervalsParent.setVisibility(View.VISIBLE);
			final ViewGroup group = (ViewGroup) getLayoutInflater().inflate(R.layout.plan_workout_details_interval, null);
			((TextView)group.findViewById(R.id.recurrence)).setVisibility(View.VISIBLE);
			((TextView)group.findViewById(R.id.recurrence_value)).setVisibility(View.VISIBLE);
			((TextView)group.findViewById(R.id.recurrence)).setText(getString(R.string.recurrence));
			((TextView)group.findViewById(R.id.recurrence_value)).setText(until[1] + " | " + freq[1]);
			intervalsContainer.addView(group);
		}
			
		// Both a null and an empty description skip this row.
		if(description != null && description.length() != 0) {
			intervalsParent.setVisibility(View.VISIBLE);
			final ViewGroup group = (ViewGroup) getLayoutInflater().inflate(R.layout.plan_workout_details_interval, null);
			((TextView)group.findViewById(R.id.description)).setVisibility(View.VISIBLE);
			((TextView)group.findViewById(R.id.description_value)).setVisibility(View.VISIBLE);
			((TextView)group.findViewById(R.id.description)).setText(getString(R.string.details) + " : ");
			((TextView)group.findViewById(R.id.description_value)).setText(description);
			intervalsContainer.addView(group);
		}
	}

	/**
	 * Appends one interval block: a header, then one row per sub-activity with its intensity and
	 * any goals, then a sets-count row. Without showGoals the header is the static interval_title
	 * already in intervalsParent. With showGoals it is a new row naming the next activity from
	 * activityIds, labelled as an interval.
	 */
	private void addIntervalRows(List<RoutineSubActivity> routineSubActivities) {
		intervalsParent.setVisibility(View.VISIBLE);
		if (!showGoals)
			((TextView)intervalsParent.findViewById(R.id.interval_title)).setVisibility(View.VISIBLE);
		else {
			final ViewGroup group = (ViewGroup) getLayoutInflater().inflate(R.layout.plan_workout_details_interval, null);
			((TextView)group.findViewById(R.id.activities_list)).setVisibility(View.VISIBLE);
			((TextView)group.findViewById(R.id.activities_list_value)).setVisibility(View.VISIBLE);
			((TextView)group.findViewById(R.id.activities_list)).setText(getString(R.string.activity));
			// Uses the entry at intervalIndex and advances it below, so the nth block drawn in one
			// render names activityIds[n].
			String displayName = activityHelper.getActivityDisplayName(activityIds.get(intervalIndex));
			String displayNameInterval = displayName + " (" + resources.getString(R.string.planned_workout_details_info_interval) + ")";
			((TextView)group.findViewById(R.id.activities_list_value)).setText(displayNameInterval);
			intervalsContainer.addView(group);
			intervalIndex += 1;
		}
		
		for (final RoutineSubActivity rActivity : routineSubActivities) {
			final ViewGroup group = (ViewGroup) getLayoutInflater().inflate(R.layout.plan_workout_details_interval, null);
			((TextView)group.findViewById(R.id.intensity)).setVisibility(View.VISIBLE);
			((TextView)group.findViewById(R.id.intensity)).setText(workoutHelper.getIntensityDisplay(rActivity.getIntensity()));
			// A goal row appears only when the goal, its metric type and its value are all
			// non-null; otherwise the row shows intensity alone.
			if ((null != rActivity.getPrimaryGoal()) && (null != rActivity.getPrimaryGoal().getMetricType()) && (null != rActivity.getPrimaryGoal().getMetricValue())) {
				((TextView)group.findViewById(R.id.primary_goal)).setVisibility(View.VISIBLE);
				((TextView)group.findViewById(R.id.primary_goal_value)).setVisibility(View.VISIBLE);
				((TextView)group.findViewById(R.id.primary_goal)).setText(metricTypeHelper.getDisplayName(rActivity.getPrimaryGoal().getMetricType()) + ": ");
				((TextView)group.findViewById(R.id.primary_goal_value)).setText(metricTypeHelper.formatValue(rActivity.getPrimaryGoal().getMetricValue().floatValue(), rActivity.getPrimaryGoal().getMetricType(), true));
			}
			if ((null != rActivity.getSecondaryGoal()) && (null != rActivity.getSecondaryGoal().getMetricType()) && (null != rActivity.getSecondaryGoal().getMetricValue())) {
				((TextView)group.findViewById(R.id.secondary_goal)).setVisibility(View.VISIBLE);
				((TextView)group.findViewById(R.id.secondary_goal_value)).setVisibility(View.VISIBLE);
				((TextView)group.findViewById(R.id.secondary_goal)).setText(metricTypeHelper.getDisplayName(rActivity.getSecondaryGoal().getMetricType()) + ": ");

				// Same zone-or-value logic as formatGoalValue, but it reads the zone level id from
				// the sub-activity and runs on a worker thread.
				new SafeAsyncTask() {
					@Override
					public Object call()  {
						String text = "";
						// Zone metrics display a zone name from the active template rather than a
						// number.
						if (MetricType.HEARTRATEZONE.equals(rActivity.getSecondaryGoal().getMetricType()) 
								|| MetricType.PACEZONE.equals(rActivity.getSecondaryGoal().getMetricType()) 
								|| MetricType.POWERZONE.equals(rActivity.getSecondaryGoal().getMetricType())) {
							ZoneTemplate template = fitZonesHelper.findActiveTemplate(rActivity.getSecondaryGoal().getMetricType());
							// The template may be missing or have no details
							if(template != null && template.getDetails() != null && template.getDetails().size() > 0) {
								
								String[] zoneNamesArray = new String[template.getDetails().size()];
								
								for (int i = 0; i < template.getDetails().size(); i++) {
									zoneNamesArray[i] = template.getDetails().get(i).getName();
								}
								// The zone level id is split on ':' into two parts, for example
								// "a:b" into "a" and "b". indexOfZone maps those parts to an index
								// into the template's detail names.
								String []zoneLevelParams = (rActivity.getZoneLevelID()).split("[:]");
								String zoneIntensity = zoneNamesArray[fitZonesHelper.indexOfZone(zoneLevelParams[0], zoneLevelParams[1],rActivity.getSecondaryGoal().getMetricType())];
								text = zoneIntensity;
							}
						} else {
							// Non-zone metrics are formatted as numbers through metricTypeHelper.
							text = metricTypeHelper.formatValue(rActivity.getSecondaryGoal().getMetricValue().floatValue(), rActivity.getSecondaryGoal().getMetricType(), true);
						}
						return text;
					}
					protected final void onSuccess(Object result) throws Exception {
						final String text = (String)result;
						super.onSuccess(text);
						((TextView)group.findViewById(R.id.secondary_goal_value)).setText(text);
					}
				}.execute();
			}
			
			intervalsContainer.addView(group);
		}
		
		// Counts each pair of sub-activities as one set, with integer division: 6 sub-activities
		// give 3 sets, and 7 also give 3.
		final View setCount = getLayoutInflater().inflate(R.layout.planning_interval_set_count, null);
		((TextView) setCount.findViewById(R.id.planning_set_count)).setText(String.format(resources.getString(
				R.string.planned_workout_details_info_interval_sets), routineSubActivities.size()/2));
		intervalsContainer.addView(setCount);
	}
		
	/**
	 * Used when there are no sub-activities but a primary goal exists. It adds one row per
	 * activity of the first routine, and unlike the mixed branch it does not skip activities
	 * without goals.
	 */
	private void addRoutineRows() {
		intervalsParent.setVisibility(View.VISIBLE);
		for (final RoutineActivity routineActivity : workout.getRoutines().get(0).getRoutineActivities()) {
			// Requires every activity to have at least one goal; get(0) throws on an empty list.
			final Goal goal = routineActivity.getActivityGoals().get(0);
			Goal secondaryGoal = null;
			if (routineActivity.getActivityGoals().size() > 1)
				secondaryGoal = routineActivity.getActivityGoals().get(1); 
			final ViewGroup group = (ViewGroup) getLayoutInflater().inflate(R.layout.plan_workout_details_interval, null);
			((TextView)group.findViewById(R.id.activities_list)).setVisibility(View.VISIBLE);
			((TextView)group.findViewById(R.id.activities_list_value)).setVisibility(View.VISIBLE);
			((TextView)group.findViewById(R.id.activities_list)).setText(getString(R.string.activity));
			((TextView)group.findViewById(R.id.activities_list_value)).setText(activityHelper.getActivityDisplayName(routineActivity.getActivityId()));
			
			((TextView)group.findViewById(R.id.primary_goal)).setVisibility(View.VISIBLE);
			((TextView)group.findViewById(R.id.primary_goal_value)).setVisibility(View.VISIBLE);
			((TextView)group.findViewById(R.id.primary_goal)).setText(metricTypeHelper.getDisplayName(goal.getMetricType()) + " : ");
			((TextView)group.findViewById(R.id.primary_goal_value)).setText(metricTypeHelper.formatValue(goal.getMetricValue().floatValue(), goal.getMetricType(), true));
			
			if (secondaryGoal != null) {
				((TextView)group.findViewById(R.id.secondary_goal)).setVisibility(View.VISIBLE);
				((TextView)group.findViewById(R.id.secondary_goal)).setText(metricTypeHelper.getDisplayName(secondaryGoal.getMetricType()) + " : ");
				((TextView)group.findViewById(R.id.secondary_goal_value)).setVisibility(View.VISIBLE);
				final Goal finalGoal = secondaryGoal;
				final RoutineActivity finalRoutineActivity = routineActivity;
				// The secondary value is filled in asynchronously, as in showWorkoutDetails.
				new SafeAsyncTask() {
					@Override
					public Object call()  {
						String value = formatGoalValue(finalGoal.getMetricType(), finalGoal, finalRoutineActivity);
						return value;
					}
					protected final void onSuccess(Object result) throws Exception {
						final String text = (String)result;
						super.onSuccess(text);
						((TextView)group.findViewById(R.id.secondary_goal_value)).setText(text);
					}
				}.execute();
			}
			intervalsContainer.addView(group);
		}
	}
	
	/**
	 * Returns the text for one goal. Heart-rate, pace and power zone types become the zone name
	 * taken from the active template through the activity's zone level id, and other types become
	 * the formatted metric value. The result is an empty string when the template is missing or
	 * has no details. The zone check uses the metricType argument, while the numeric path formats
	 * with goal's own type.
	 */
	final String formatGoalValue(MetricType metricType, Goal goal, RoutineActivity routineActivity) {
		String value = "";
		if (MetricType.HEARTRATEZONE.equals(metricType) 
				|| MetricType.PACEZONE.equals(metricType) 
				|| MetricType.POWERZONE.equals(metricType)) {
			ZoneTemplate template = fitZonesHelper.findActiveTemplate(metricType);
			// The template may be missing or have no details
			if(template != null && template.getDetails() != null && template.getDetails().size() > 0) {
				
				String[] zoneNamesArray = new String[template.getDetails().size()];
				
				for (int i = 0; i < template.getDetails().size(); i++) {
					zoneNamesArray[i] = template.getDetails().get(i).getName();
				}
				String []zoneLevelParams = (routineActivity.getZoneLevelId()).split("[:]");
				String zoneIntensity = zoneNamesArray[fitZonesHelper.indexOfZone(zoneLevelParams[0],zoneLevelParams[1],metricType)];
				value = zoneIntensity;
			}
		} else {
			value = metricTypeHelper.formatValue(goal.getMetricValue().floatValue(), goal.getMetricType(), true);
		}
		return value;
	}

	public void editWorkout(View view) {
		// Training-plan workouts cannot be changed here, so only a toast is shown.
		if (isTrainingPlan) {
			Toast.makeText(PlanningDetailsActivity.this, resources.getString(R.string.cant_modify_training), Toast.LENGTH_LONG).show();
		} else {
			Intent planningWorkoutIntent = new Intent().setClass(getBaseContext(), PlanningCreateNewWorkoutActivity.class);
			planningWorkoutIntent.putExtra("editing", true);
			// Requires the workout to be loaded already; the id travels as a string, matching the
			// way GetNewFormTask parses workoutId.
			planningWorkoutIntent.putExtra("workoutId", workout.getId().toString());
			planningWorkoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(planningWorkoutIntent);
			// This screen is finished, so it does not stay beneath the edit screen.
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.planning_workout_detail_option_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		// Handled items return true; other ids are handed to the superclass.
		boolean retVal = true;

		switch (item.getItemId()) {
		case R.id.copy_workout_to_android_calendar:
			// Sends an edit intent with the calendar event MIME type, prefilled with begin and end
			// times, the recurrence rule and the first activity's name as title. Nothing is stored
			// by this activity.
			Intent intent = new Intent(Intent.ACTION_EDIT);
			intent.setType("vnd.android.cursor.item/event");
			intent.putExtra("beginTime", workout.getStartDate().getTime());
			intent.putExtra("rrule", workoutHelper.getRecurrenceRule(workout));
			intent.putExtra("endTime", workout.getEndDate().getTime());
			intent.putExtra("title", activityHelper.getActivityDisplayName(workoutHelper.getFirstActivityId(workout))); 
			startActivity(intent);
			break;
		case R.id.delete_workout:
			if (isTrainingPlan) {
				Toast.makeText(PlanningDetailsActivity.this, resources.getString(R.string.cant_modify_training), Toast.LENGTH_LONG).show();
			} else {
				// The listener passed in only finishes this screen after the dialog's button is
				// pressed.
				workoutHelper.createDeleteDialog(this, workout, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
			}
			break;
		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		}

		return retVal;
	}
	
	/**
	 * A non-static inner task, so call() writes the outer activity's fields directly. The activity
	 * reference is used for the intent and for runOnUiThread. Fields set in call() are read by
	 * showWorkoutDetails through onFinally.
	 */
	public class GetNewFormTask extends SafeAsyncTask<Void> {
		
		private final PlanningDetailsActivity activity;
		String subtitle;
		
		public GetNewFormTask(PlanningDetailsActivity activity) {
			this.activity = activity;
		}

		@Override
		public Void call() {
			try {
				// The workoutId extra must hold a UUID string; a missing or malformed value throws
				// here and is routed to onException.
				workout = workoutDao.queryForId(UUID.fromString(activity.getIntent().getStringExtra("workoutId")));
				final List<RoutineSubActivity> rSubActivities = workoutHelper.getSubActivities(workout);
				// The loading dialog appears only above 5 sets, that is at 12 or more
				// sub-activities; 11 give 5 and show nothing. It is posted to the UI thread
				// because call() runs on a worker thread.
				if(rSubActivities != null && (rSubActivities.size() / 2 ) > 5) {
					activity.runOnUiThread(new Runnable() {						
						@Override
						public void run() {
							try{
								progressDialog.show();
							}catch(Exception ex) {
								// Failure to show the dialog, for example once the window is gone,
								// is only logged, and loading continues.
								GaultLn.logWarning("Could not add dialog", ex);
							}
						}
					});
				}
				subtitle = workoutHelper.getDetailsText(workout);
				title = workoutHelper.getFirstActivityId(workout);
				location = workoutHelper.getRouteName(workout);
				recurrence = workoutHelper.getRecurrenceRule(workout);
				description = workoutHelper.getDescription(workout);
				showGoals = workoutHelper.hasMultipleActivities(workout);
				activityIds = workoutHelper.getActivityIds(workout);
			} catch (SQLException e) {
				// call() declares no checked exceptions here, so the SQLException is wrapped and
				// reaches onException.
				throw new RuntimeException(e);
			}
			return null;
		}

		@Override
		protected final void onSuccess(Void empty) {
		}

		@Override
		protected final void onPreExecute() {
		}

		@Override
		protected final void onFinally() {
			// onFinally runs after success or failure; rows are drawn only when a workout is set,
			// and the dialog is dismissed either way.
			if (workout != null) {
				showWorkoutDetails(subtitle);
			}
			progressDialog.dismiss();
		}

		@Override
		protected final void onException(Exception arg0) {
			// Errors are only logged, and the container stays as cleared in onResume.
			GaultLn.logException(arg0);
		}
	}
}
