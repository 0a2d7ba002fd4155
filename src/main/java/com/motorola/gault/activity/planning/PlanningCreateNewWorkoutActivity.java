/*
 * Runs a form that plans one workout, either a new one or one already stored, which is opened for
 * editing when the intent carries "editing" and "workoutId". onCreate sets default start and end
 * times. The first onResume starts GetNewFormTask, which loads the workout, the activity ids and
 * the fit-test flags off the UI thread. Its onFinally then calls setupForm and restoreState, which
 * build the spinners and fill them from the loaded workout or from retained state. Cascading
 * spinner listeners write the shared fields (activityId, workoutMetricType, targetMetricType,
 * zoneLevelId, targetRoutineType). After validateInput passes, saveWorkout reads those fields,
 * builds a workout tree and stores it in a second background task.
 */
package com.motorola.gault.activity.planning;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.inject.Inject;
import com.motorola.gault.CustomActivityConstants;
import com.motorola.gault.DurationPickerDialog;
import com.motorola.gault.activity.GaultRoboActivity;
import com.motorola.gault.dao.FitnessTestDetailDao;
import com.motorola.gault.dao.WorkoutDao;
import com.motorola.gault.dao.WorkoutPlanDao;
import com.motorola.gault.helper.ActivityHelper;
import com.motorola.gault.helper.DateTimeHelper;
import com.motorola.gault.helper.DateTimeHelper.DurationFields;
import com.motorola.gault.helper.DateTimeHelper.DurationStyle;
import com.motorola.gault.helper.FitZonesHelper;
import com.motorola.gault.helper.MetricTypeHelper;
import com.motorola.gault.helper.UserHelper;
import com.motorola.gault.helper.WorkoutHelper;
import com.motorola.gault.model.DayOfWeek;
import com.motorola.gault.model.FitnessTestDetail;
import com.motorola.gault.model.Goal;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.Routine;
import com.motorola.gault.model.RoutineActivity;
import com.motorola.gault.model.RoutineType;
import com.motorola.gault.model.TimeFormat;
import com.motorola.gault.model.Workout;
import com.motorola.gault.model.WorkoutPlan;
import com.motorola.gault.model.ZoneTemplate;
import com.motorola.gault.model.ZoneTemplateDetails;
import com.motorola.gault.util.CustomDecimalFomatter;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.springframework.util.StringUtils;

import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

/**
 * Form state lives in package-private fields that the spinner listeners, the dialog listeners,
 * saveWorkout and the retain/restore pair all read and write. Those listeners run on the UI
 * thread. loadWorkout and checkFitTests fill their fields on a background thread before setupForm
 * runs.
 */
public class PlanningCreateNewWorkoutActivity extends GaultRoboActivity
{
    @InjectView(R.id.planning_start_time_button)
    Button startTimeButton;
    @InjectView(R.id.planning_end_time_picker)
    Button endTimeButton;
    @InjectView(R.id.planning_date_button)
    Button dateButton;

    @InjectView(R.id.planning_i_want_to)
    TextView iWantToText;

    @InjectView(R.id.spinner_planning_create_new_workout_activity)
    Spinner activitySpinner;
    @InjectView(R.id.planning_target_text)
    TextView targetText;
    @InjectView(R.id.planning_create_workout_target_layout)
    LinearLayout targetLayout;
    @InjectView(R.id.planning_workout_option_value)
    TextView workoutOptionValue;
    @InjectView(R.id.spinner_planning_create_new_workout_activity_type)
    Spinner workoutTypeSpinner;
    @InjectView(R.id.planning_target_units)
    TextView targetUnitsText;
    @InjectView(R.id.cancel_button)
    TextView backButton;
    @InjectView(R.id.btn_planning_create_new_workout_create)
    TextView createButton;
    @InjectView(R.id.edit_save_button)
    TextView saveButton;
    @InjectView(R.id.edit_cancel_button)
    TextView cancelButton;
    @InjectView(R.id.edit_delete_button)
    TextView deleteButton;
    @InjectView(R.id.planning_create_new_workout_activity_metric)
    EditText activityMetricEdit;
    @InjectView(R.id.planning_of_text)
    TextView ofText;
    @InjectView(R.id.spinner_planning_create_new_workout_target)
    Spinner targetSpinner;
    @InjectView(R.id.spinner_planning_create_new_workout_target_detail)
    Spinner targetDetailSpinner;
    @InjectView(R.id.planning_create_new_workout_target_metric)
    EditText targetMetricEdit;

    @InjectView(R.id.duration)
    Button durationButton;
    @InjectView(R.id.footer_buttons)
    LinearLayout footerButtons;
    @InjectView(R.id.footer_buttons_edit)
    LinearLayout editFooter;
    @InjectView(R.id.titlebar_text)
    TextView titleText;

    /**
     * Both calendars are final and changed in place. startCalendar holds the planned start and
     * endCalendar the planned end, and saveWorkout copies both into the workout and the plan.
     */
    final Calendar startCalendar = Calendar.getInstance();
    final Calendar endCalendar = Calendar.getInstance();

    @Inject
    Resources resources;
    @Inject
    UserHelper userHelper;
    @Inject
    DateTimeHelper dateTimeHelper;
    @Inject
    WorkoutHelper workoutHelper;
    @Inject
    ActivityHelper activityHelper;
    @Inject
    MetricTypeHelper metricTypeHelper;
    @Inject
    FitZonesHelper fitZonesHelper;
    @Inject
    WorkoutDao workoutDao;
    
    @Inject
    FitnessTestDetailDao fitnessTestDetailDao;
    
    @Inject
    WorkoutPlanDao workoutPlanDao;

    /**
     * Activity ids from activityHelper, filled by loadWorkout on the background thread. setupForm
     * adds them to the activity spinner after a leading null entry.
     */
    List<String> activityTypes;
    ArrayAdapter<String> activityAdapter;
    /**
     * Locale number format used both to show converted goal values and to parse typed target
     * values, so what it displays it can also read back.
     */
    NumberFormat numberFormat;

    /**
     * The workout being edited, loaded by id in loadWorkout. It stays null when creating, or when
     * the intent has no "workoutId".
     */
    Workout workout;

    /**
     * Set only to true, by checkFitTests, when a fitness test row exists for activity id "1" ("4"
     * for the cycling flag). They pick the larger option arrays in setupTargetSpinner and the
     * "_FIT" keys in getMetricTypesForActivity.
     */
    boolean hasRunFitTest;
    boolean hasCyclingFitTest;
    
    /**
     * Null while the blank first activity entry is selected. validateInput refuses to save in that
     * state.
     */
    String activityId = null;
    /** The activity the workout type and target spinners are built for. */
    String spinnersActivityId = null;

    /**
     * Set by the workout type listener or by the edit fill. It decides whether saveWorkout reads
     * the metric text box or durationSeconds.
     */
    MetricType workoutMetricType;
    /**
     * Null means no target goal is saved. Zone types are set only once a zone list exists, in
     * setupTargetDetailSpinner.
     */
    MetricType targetMetricType;
    /**
     * Chosen from ROUTINE_TYPES by zone position, and applied to the routine only for pace and
     * power zones.
     */
    RoutineType targetRoutineType;
    
    /**
     * Zero until the duration dialog or the edit fill sets it. validateInput rejects a duration
     * workout whose value is still zero or less.
     */
    int durationSeconds = 0;
    float metricValue;

    /**
     * Formed as template id, a colon, then zone acronym. The edit fill splits it on ":" back into
     * those two parts.
     */
    String zoneLevelId;
    /**
     * Template found during the edit fill is reused by setupTargetDetailSpinner when its zone type
     * matches. Otherwise the active template for the type is looked up.
     */
    ZoneTemplate zoneTemplate;

    /**
     * Bundle returned by the previous instance's onRetainNonConfigurationInstance, or null on a
     * first start. It is applied only in restoreState, after the form is built.
     */
    private Bundle savedState;

    /**
     * Instance field, so an instance recreated after a configuration change starts the form task
     * again and then restores from savedState.
     */
    private boolean formTaskStarted;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.planning_create_new_workout);
        
        // Titles longer than 33 characters get a top padding of 5 pixels; the other paddings are
        // kept as they were.
        if(titleText.getText().length() > 33) {
        	titleText.setPadding(titleText.getPaddingLeft(), 5, titleText.getPaddingRight(), titleText.getPaddingBottom());
        }
        
        // Initialize the number formatter for the target metric based on the locale
        numberFormat = NumberFormat.getInstance(UserHelper.getDefaultLocale());
        numberFormat.setMaximumFractionDigits(2);

        iWantToText.setText(String.format(userHelper.getLocale(), resources.getString(R.string.i_want_to), " "));

        // Initialize the date/time buttons with the requested start time, or one
        // hour from now. The start time is moved to the top of the hour and the
        // end time is an hour later.
        startCalendar.setTimeInMillis(getIntent().getLongExtra("StartTime",
                System.currentTimeMillis() + 60 * 60 * 1000));
        // Example: with no extra at 14:37, the start becomes 15:37, then 15:00, and the end is
        // 16:00. Seconds and milliseconds keep their current values here.
        startCalendar.set(Calendar.MINUTE, 0); // set to top of hour
        endCalendar.setTime(startCalendar.getTime());
        endCalendar.add(Calendar.HOUR, 1);
        dateButton.setText(dateTimeHelper.formatShortDate(startCalendar.getTime()));
        startTimeButton.setText(dateTimeHelper.formatTime(startCalendar.getTime()));
        endTimeButton.setText(dateTimeHelper.formatTime(endCalendar.getTime()));

        targetSpinner.setPrompt(resources.getString(R.string.planning_activity_target));
        targetDetailSpinner.setPrompt(resources.getString(R.string.planning_activity_target));

        // Only stored here; the form it restores does not exist until GetNewFormTask finishes.
        savedState = (Bundle) getLastNonConfigurationInstance();
    }

    @Override
    public void onResume() {

        super.onResume();

        if (formTaskStarted) return;
        formTaskStarted = true;
        // The task holds this activity and calls loadWorkout and checkFitTests in call, then
        // setupForm and restoreState in onFinally.
        final GetNewFormTask newWorkoutInfo = new GetNewFormTask(this);
        // This task is started on the first resume only, so later resumes keep the form as it is.
        newWorkoutInfo.execute();
    }

    /**
     * Must run on the UI thread after loadWorkout, because it loops over activityTypes and, when
     * editing, reads workout. It wires every button, then fills the fields in the fixed order
     * activity, workout type, target, dates.
     */
    public final void setupForm()
    {
        // Initialize the activity spinner.
        activityAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_checked) {
            final PlanningCreateNewWorkoutActivity activity = PlanningCreateNewWorkoutActivity.this;

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // The null first entry returns a bare View, so the open dropdown shows no text row
                // for it.
                if (getItem(position) == null) return new View(getContext());
                CheckedTextView checkedTextView;
                // Only a recycled CheckedTextView is reused. Any other view is replaced by a fresh
                // inflate.
                if (convertView != null && convertView instanceof CheckedTextView) {
                    checkedTextView = (CheckedTextView) convertView;
                } else {
                    checkedTextView = (CheckedTextView) activity.getLayoutInflater().inflate(R.layout.custom_spinner_checked, null);
                }
                checkedTextView.setText(activity.activityHelper.getActivityDisplayName(getItem(position)));
                return checkedTextView;
            }

            @Override
            public View getView (int position, View convertView, ViewGroup parent)
            {
                View view;
                if (convertView != null && convertView instanceof TextView) {
                    view = convertView;
                } else {
                    view = activity.getLayoutInflater().inflate(R.layout.custom_spinner_list, null);
                }
                if (getItem(position) == null) {
                    ((TextView) view).setText(activity.activitySpinner.getPrompt());
                } else {
                    ((TextView) view).setText(activity.activityHelper.getActivityDisplayName(getItem(position)));
                }
                // Text size follows screen height: on an 800-pixel-high screen 0.0403 × 800 gives
                // 32.24 pixels.
                if (view != null && !(view instanceof LinearLayout) ) {
                    DisplayMetrics metrics = getResources().getDisplayMetrics();
                    ((TextView) view).setTextSize(
                            TypedValue.COMPLEX_UNIT_PX, 0.0403f * metrics.heightPixels);
                }
                return view;
            }
        };

        activityAdapter.setDropDownViewResource(R.layout.custom_spinner_checked);
        // Position 0 is therefore the "no activity" choice, and the listener turns it into a null
        // activityId.
        activityAdapter.add(null); // first item is always blank

        for (String activityType : activityTypes)
        {
            activityAdapter.add(activityType);
        }

        activitySpinner.setAdapter(activityAdapter);

        activitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected (AdapterView<?> parentView, View selectedItemView,
                    int position, long id)
            {
                // For position 0 the id is null, and the check below never matches, so the blank
                // entry always resets the task spinner.
                activityId = activityAdapter.getItem(position);
                // A later notice of the same activity keeps its spinners as the edit filled them.
                if (activityId != null && activityId.equals(spinnersActivityId)) return;
                spinnersActivityId = activityId;
                // Rebuilding the workout type spinner clears the previous type choice. A null id
                // gets the default option array.
                setupTaskSpinner(activityId);

                if (activityId != null)
                {
                    // Targets are looked up by the activity's group, not its id. A group with no
                    // metric list gets the target section hidden instead of a target spinner.
                    String activityGroup = activityHelper.getActivityGroup(activityId);

                    if (getMetricTypesForActivity(activityGroup) != null) {
                        setupTargetSpinner(activityId, activityGroup);
                    } else {
                        showActivityWithoutTargets(activityId);
                    }
                }
            }

            @Override
            public void onNothingSelected (AdapterView<?> parentView)
            {
            }
        });

        // Gives the workout type spinner its default options before any activity is chosen. The
        // activity listener replaces them later.
        setupTaskSpinner(null);

        // Returning false leaves the button's normal touch handling in place. The dialog ids 0–3
        // match the cases in onCreateDialog.
        dateButton.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    // show date picker when user taps down then up on date button
                    showDialog(2);
                }
                return false;
            }
        });

        startTimeButton.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    // show time picker when user taps down then up on time button
                    showDialog(0);
                }
                return false;
            }
        });

        endTimeButton.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    // show time picker when user taps down then up on time button
                    showDialog(1);
                }
                return false;
            }
        });

        // The back and cancel buttons both close the screen with RESULT_CANCELED and save nothing.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showDeleteConfirmation();
            }
        });

        durationButton.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		showDialog(3);
        	}
        });

        // A thrown exception is logged and the screen stays open, unlike the save button below,
        // which also closes it.
        createButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if (validateInput())
                    {
                        saveWorkout();
                    }
                }
                catch (Exception e)
                {
                    GaultLn.error(e);
                }
            }
        });

        // Used in edit mode. On an exception the screen closes with RESULT_CANCELED instead of
        // staying open.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if (validateInput()) {
                        saveWorkout();
                    }
                }
                catch (Exception e)
                {
                    GaultLn.error(e);
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        });

        // Edit mode swaps the title and footer even when no workout was loaded. The fields are
        // filled only when workout is non-null.
        if (getIntent().getBooleanExtra("editing", false)) {
            titleText.setText(resources.getString(R.string.edit_planned_workout));
            editFooter.setVisibility(View.VISIBLE);
            footerButtons.setVisibility(View.GONE);

            if (workout != null) {
                // Only the first activity of the workout is shown. Its group is needed later to
                // find the zone position in the target spinner.
                activityId = WorkoutHelper.getFirstActivityId(workout);
                String activityGroup = activityHelper.getActivityGroup(activityId);

                if (activityId == null) finish();

                //set the activity (label) spinner value
                for (int i = 0; i < activityAdapter.getCount(); i++) {
                    // Skips the null entry at index 0 so equals is never called on null.
                    if ((activityAdapter.getItem(i)) != null) {
                        if (activityAdapter.getItem(i).equals(activityId)) {
                            activitySpinner.setSelection(i, true);
                            // The spinner tells its listener only after the form is filled, so
                            // the type and target spinners are built for the activity now.
                            activitySpinner.getOnItemSelectedListener().onItemSelected(activitySpinner, null, i, i);
                            break;
                        }
                    }

                }

                //fill the "I want to" statement.
                iWantToText.setText(String.format(userHelper.getLocale(),
                        resources.getString(R.string.i_want_to), activityHelper.getActivityDisplayName(activityId)));

                //fill the prompt of the workout type spinner.
                if (activityId != null) {
                    workoutTypeSpinner.setPrompt(String.format(userHelper.getLocale(),
                        resources.getString(R.string.i_want_to), activityHelper.getActivityDisplayName(activityId)));
                } else {
                    workoutTypeSpinner.setPrompt(String.format(userHelper.getLocale(),
                            resources.getString(R.string.i_want_to), ""));
                }

                //set the workout goal and the target goal.
                RoutineActivity routine = WorkoutHelper.getSingleRoutineActivity(workout);

                if (routine != null) {
                    // Goal 0 is the workout goal and goal 1 the target goal, the same order in
                    // which saveWorkout adds them.
                    if (routine.getActivityGoals().size() > 0 &&
                        routine.getActivityGoals().get(0) != null &&
                        routine.getActivityGoals().get(0).getMetricType() != null) {
                        workoutMetricType = routine.getActivityGoals().get(0).getMetricType();

                        // Positions 0, 1 and 2 are selected for distance, duration and calories.
                        // The type listener maps by option text, so these positions must match
                        // that order in the option array for the right inputs to show.
                        switch (workoutMetricType) {
                            case DISTANCE:
                                workoutTypeSpinner.setSelection(0, true);
                                metricValue = routine.getActivityGoals().get(0).getMetricValue();
                                // Stored distance is multiplied by the conversion factor for
                                // display, the reverse of the division in saveWorkout. A factor of
                                // 2 with a stored 5 shows 10.
                                activityMetricEdit.setText(numberFormat.format(metricValue * metricTypeHelper.getConversionFactor(workoutMetricType)));

                                break;
                            case CALORIEBURN:
                                workoutTypeSpinner.setSelection(2, true);
                                metricValue = routine.getActivityGoals().get(0).getMetricValue();
                                // Calories are shown with Float.toString, not the locale format,
                                // so 250 appears as "250.0".
                                activityMetricEdit.setText(Float.toString(metricValue));

                                break;
                            case DURATION:
                                workoutTypeSpinner.setSelection(1, true);
                                // The stored duration is rounded to whole seconds, so 1799.6
                                // becomes 1800, which also seeds the duration dialog.
                                int duration = Math.round(routine.getActivityGoals().get(0).getMetricValue());
                                durationSeconds = duration;
                                durationButton.setText(dateTimeHelper.formatDuration(duration, DurationStyle.SHORT_UNITS, DurationFields.HOURS_MINUTES_SECONDS));
                                break;
                        }
                    }

                    // A second goal, when present, is the target. Its type picks the target
                    // spinner position and its value fills the target text box.
                    if (routine.getActivityGoals().size() > 1 &&
                        routine.getActivityGoals().get(1) != null) {

                        Goal goal = routine.getActivityGoals().get(1);
                        int index = 0;
                        
                        if (goal.getMetricType() != null) {
                            targetMetricType = goal.getMetricType();

                            switch (targetMetricType) {
                            
                                // For activity id "4" a SPEED target sits at position 3, and for
                                // other activities at position 1.
                                case SPEED:
                                    if ("4".equals(activityId)) {
                                        targetSpinner.setSelection(3, true);
                                    } else {
                                        targetSpinner.setSelection(1, true);
                                    }
                                    break;
                                case PACE:
                                case POWER:
                                case STEPS_PER_MINUTE:
                                case STRIDES_PER_MINUTE:
                                    targetSpinner.setSelection(1, true);
                                    break;
                                case CADENCE:
                                    if ("4".equals(activityId)) {
                                        targetSpinner.setSelection(2, true);
                                    } else {
                                        targetSpinner.setSelection(0, true);
                                    }
                                    break;
                                case PACEZONE:
                                case HEARTRATEZONE:
                                case POWERZONE:
                                    // The stored zone level is split at the colon, for example
                                    // "abc:Z3" into template id "abc" and acronym "Z3". Without it
                                    // the zone target is left unselected.
                                    if (routine.getZoneLevelId() != null) {
                                        String[] zoneLevelValues = routine.getZoneLevelId().split("[:]");
                                        
                                        zoneTemplate = fitZonesHelper.findTemplate(zoneLevelValues[0], targetMetricType);
                                        
                                        // Position 0 of the target spinner is the no-target entry,
                                        // so the zone's index in the group's metric list is
                                        // shifted by one. If the type is absent, the loop ends at
                                        // the list length and that length plus one is requested.
                                        MetricType[] metricTypes = getMetricTypesForActivity(activityGroup);

                                        for (index = 0; index < metricTypes.length; index++) {
                                            if (targetMetricType.equals(metricTypes[index])) break;
                                        }

                                        index += 1;
                                        
                                        targetSpinner.setSelection(index, true);
                                        // The zone spinner needs its adapter before setSelection,
                                        // so it is built first. It reuses the zoneTemplate found
                                        // just above when the types match.
                                        setupTargetDetailSpinner(targetMetricType);
                                        
                                        int selection = fitZonesHelper.indexOfZone(
                                            zoneLevelValues[0], zoneLevelValues[1], targetMetricType);

                                        // indexOfZone returns the zone's position within the
                                        // template, which is also its position in the zone spinner
                                        // built from the same details.
                                        targetDetailSpinner.setSelection(selection, true);
                                    }
                                    break;
                                case INSTANT_POWER:
                                    // INSTANT_POWER is placed only for activity id "4"; for any
                                    // other activity the target spinner keeps its current
                                    // position.
                                    if ("4".equals(activityId)) {
                                        targetSpinner.setSelection(1, true);
                                    }
                                    break;
                                default:
                                    targetSpinner.setSelection(0, true);
                                    break;
                            }
                            
                            // Cadence is shown as a rounded whole number through Float.toString,
                            // so 87.6 shows "88.0". Other targets are converted and formatted with
                            // at most two fraction digits.
                            if (goal.getMetricValue() != null && targetMetricType == MetricType.CADENCE) {
                                targetMetricEdit.setText(Float.toString(Math.round(goal.getMetricValue())));
                            } else {
                                targetMetricEdit.setText(
                                    numberFormat.format(goal.getMetricValue() * metricTypeHelper.getConversionFactor(goal.getMetricType())));
                            }
                        }
                    }

                    // The stored times replace the defaults from onCreate in both buttons and
                    // calendars, so validating and saving work on the loaded times.
                    if(workout.getStartDate() != null) {
                        dateButton.setText(dateTimeHelper.formatShortDate(workout.getStartDate()));
                        startTimeButton.setText(dateTimeHelper.formatTime(workout.getStartDate()));
                        startCalendar.setTime(workout.getStartDate());
                    }

                    if(workout.getEndDate() != null) {
                        endTimeButton.setText(dateTimeHelper.formatTime(workout.getEndDate()));
                        endCalendar.setTime(workout.getEndDate());
                    }
                }
            }
        }
    }

    /**
     * Six routine types indexed by the zone position chosen for a pace or power zone. Positions 6
     * and above leave targetRoutineType unchanged.
     */
    static final RoutineType[] ROUTINE_TYPES = new RoutineType[] {
        RoutineType.RECOVERY,
        RoutineType.FOUNDATION_MILES,
        RoutineType.ENDURANCE_MILES,
        RoutineType.STEADY_STATE_RUN,
        RoutineType.TEMPO,
        RoutineType.FARTLEK_INTERVALS
    };

    /**
     * Picks the workout type options by activity id. The id is parsed as an int, so a non-numeric
     * id throws NumberFormatException.
     */
    final void setupTaskSpinner(String activityId)
    {
        Context context = getBaseContext();
        final String[] metricOptions;
        
        if (null == activityId) { // No activity has been selected yet

            metricOptions = resources.getStringArray(R.array.planning_activity_task_array);
        }

        else {
            switch(Integer.parseInt(activityId)) {
                case 258:
                    metricOptions = resources.getStringArray(R.array.planning_activity_task_array_custom2);
                    break;
                case 261:
                    metricOptions = resources.getStringArray(R.array.planning_activity_task_array_custom5);
                    break;
                default:
                    metricOptions = resources.getStringArray(R.array.planning_activity_task_array);
            }
        }
        
        // Each call makes a new adapter and listener, which drops the previous selection.
        ArrayAdapter<String> taskOptionsAdapter = new ArrayAdapter<String> (
            context, R.layout.custom_spinner_list, metricOptions);

        taskOptionsAdapter.setDropDownViewResource(R.layout.custom_spinner);
        workoutTypeSpinner.setAdapter(taskOptionsAdapter);

        // The listener matches the option text, not its position, against the distance, duration
        // and calorie strings. An option that matches none hides all three inputs and keeps the
        // last workoutMetricType.
        workoutTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected (AdapterView<?> parentView, View selectedItemView,
                    int position, long id)
            {
                // Inputs are hidden first so that only the ones for the new type are shown
                // afterwards.
                ofText.setVisibility(View.GONE);
                activityMetricEdit.setVisibility(View.GONE);
                durationButton.setVisibility(View.GONE);
                
                String metricOption = metricOptions[position];
                
                if (metricOption.equals(resources.getString(R.string.planning_type_distance))) {
                    ofText.setVisibility(View.VISIBLE);
                    activityMetricEdit.setVisibility(View.VISIBLE);
                    workoutMetricType = MetricType.DISTANCE;
                }

                else if (metricOption.equals(resources.getString(R.string.planning_type_duration)))
                {
                    workoutMetricType = MetricType.DURATION;
                    durationButton.setVisibility(View.VISIBLE);
                }
                
                else if (metricOption.equals(resources.getString(R.string.planning_type_calories)))
                {
                    ofText.setVisibility(View.VISIBLE);
                    activityMetricEdit.setVisibility(View.VISIBLE);
                    workoutMetricType = MetricType.CALORIEBURN;
                }
            }

            @Override
            public void onNothingSelected (AdapterView<?> parentView)
            {
            }
        });
    }

    /**
     * Determines the correct list of metric types based on the activity.
     * 
     * @param activityId activity group id of the activity.
     * @return the metric types that can be used for the target
     */
    final MetricType[] getMetricTypesForActivity (String activityId)
    {
        // Running and cycling offer more targets once a fit test has been done.
        if (activityId.equals("1")) {
            // The argument is an activity group. Groups "1" and "4" pick a "_FIT" or "_NO_FIT"
            // list by their flag, and a group with no entry yields null, which hides the target
            // section.
            return hasRunFitTest? CustomActivityConstants.zoneMetrics.get("1_FIT") : CustomActivityConstants.zoneMetrics.get("1_NO_FIT" );
        }
        
        else if(activityId.equals("4")) {
            return hasCyclingFitTest? CustomActivityConstants.zoneMetrics.get("4_FIT") : CustomActivityConstants.zoneMetrics.get("4_NO_FIT" );
        }
        
        else return CustomActivityConstants.zoneMetrics.get(activityId);
    }

    /**
     * Checks whether the user has done a running and a cycling fit test.
     */
    private void checkFitTests()
    {
        try {
            // Each query fetches at most one row, the one with the latest endTime, for its
            // activity id. Only whether a row exists matters. This runs on the background thread
            // inside GetNewFormTask.call.
            List<FitnessTestDetail> runFitTests = fitnessTestDetailDao.queryBuilder().limit(1).orderBy("endTime", false).where()
                    .eq("activityId", "1").query();
            List<FitnessTestDetail> cyclingFitTests = fitnessTestDetailDao.queryBuilder().limit(1).orderBy("endTime", false).where()
                    .eq("activityId", "4").query();

            if (runFitTests != null && runFitTests.size() > 0) {
                hasRunFitTest = true;
            }

            if (cyclingFitTests != null && cyclingFitTests.size() > 0) {
                hasCyclingFitTest = true;
            }
        }

        catch (SQLException e) {
            // On a database error the flags keep their current values, false on a fresh instance,
            // and the form still loads with the smaller target lists.
            e.getMessage();
            e.printStackTrace();
        }
    }

    /**
     * Fills the target detail spinner with the zones of the given zone type.
     */
    private void setupTargetDetailSpinner(final MetricType zoneType)
    {
        // Hides the number input and units first, so a zone target shows only the zone spinner.
        hideTargetViews();

        List<String> zoneNames = new ArrayList<String>();

        // A template whose zone type differs from the requested one is replaced with the active
        // template for that type.
        if (zoneTemplate == null || !zoneTemplate.getZoneType().equals(zoneType)) {
            zoneTemplate = fitZonesHelper.findActiveTemplate(zoneType);
        }

        String[] zoneOptions;

        if (zoneTemplate != null && zoneTemplate.getDetails().size() > 0) {
            for (ZoneTemplateDetails details : zoneTemplate.getDetails()) {
                zoneNames.add(details.getName());
            }
            zoneOptions = zoneNames.toArray(new String[zoneNames.size()]);
        }

        else {
            zoneOptions = null;
        }

        // With no template, or one with no zones, a toast asks for a fit test. The zone spinner
        // stays hidden and targetMetricType keeps its previous value.
        if (zoneOptions == null) {
            Toast.makeText(this, resources.getString(R.string.requires_a_fit_test), Toast.LENGTH_LONG).show();
        }

        else {
            ofText.setVisibility(View.VISIBLE);
            targetDetailSpinner.setVisibility(View.VISIBLE);
            // The target type becomes the zone type only when there are zones to choose from.
            targetMetricType = zoneType;

            ArrayAdapter<String> zoneAdapter = new ArrayAdapter<String>(getBaseContext(),
                R.layout.custom_spinner_list, zoneOptions);

            zoneAdapter.setDropDownViewResource(R.layout.custom_spinner);
            targetDetailSpinner.setAdapter(zoneAdapter);

            // Walks the template details to the selected position. Selecting position 2 takes the
            // third detail and sets zoneLevelId to the template id, ":" and that detail's acronym.
            targetDetailSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected (AdapterView<?> parentView, View selectedItemView,
                        int position, long id)
                {
                    int index = 0;

                    for (ZoneTemplateDetails details : zoneTemplate.getDetails()) {
                        if (index == position) {
                            zoneLevelId = zoneTemplate.getId() + ":" + details.getAcronym();
                            break;
                        }
                        index++;
                    }

                    // Heart rate zones never set a routine type; pace and power zones map their
                    // position into ROUTINE_TYPES.
                    if ((zoneType == MetricType.PACEZONE || zoneType == MetricType.POWERZONE) &&
                        position < ROUTINE_TYPES.length)
                    {
                        targetRoutineType = ROUTINE_TYPES[position];
                    }
                }

                @Override
                public void onNothingSelected (AdapterView<?> parentView)
                {
                }
            });
        }
    }

    /**
     * Hides the target section for activities that have no targets.
     */
    private void showActivityWithoutTargets(String activityId)
    {
        targetText.setVisibility(View.GONE);
        targetLayout.setVisibility(View.GONE);
        iWantToText.setText(String.format(userHelper.getLocale(),
                resources.getString(R.string.i_want_to), activityHelper.getActivityDisplayName(activityId)));
    }

    /**
     * Fills the target spinner with the targets of the activity group.
     */
    private void setupTargetSpinner(String activityId, String activityGroup)
    {
        Context context = getBaseContext();
        String[] targetOptions = null;

        // The option array is chosen by group number, with fit-test-dependent arrays for groups 1
        // and 4. A group not listed leaves targetOptions null.
        switch (Integer.parseInt(activityGroup)) {
            case 1:
                targetOptions = hasRunFitTest ? resources.getStringArray(R.array.planning_target_array_run)
                        : resources.getStringArray(R.array.planning_activity_target_array);
                break;
            case 4:
                targetOptions = hasCyclingFitTest
                        ? resources.getStringArray(R.array.planning_target_array_cycling_after_fit_test)
                        : resources.getStringArray(R.array.planning_target_array_cycling);
                break;
            case 32:
                targetOptions = resources.getStringArray(R.array.planning_target_array_elliptical);
                break;
            case 128:
                targetOptions = resources.getStringArray(R.array.planning_target_array_step_machine);
                break;
            case 257:
                targetOptions = resources.getStringArray(R.array.planning_target_array_custom_1);
                break;
            case 258:
                targetOptions = resources.getStringArray(R.array.planning_target_array_custom_2);
                break;
            case 259:
                targetOptions = resources.getStringArray(R.array.planning_target_array_custom_3);
                break;
            case 260:
                targetOptions = resources.getStringArray(R.array.planning_target_array_custom_4);
                break;
            case 261:
                targetOptions = resources.getStringArray(R.array.planning_target_array_custom_5);
                break;
            default:
                break;
        }

        ArrayAdapter<String> targetAdapter = new ArrayAdapter<String>(context, R.layout.custom_spinner_list,
                targetOptions);

        targetAdapter.setDropDownViewResource(R.layout.custom_spinner);
        targetSpinner.setAdapter(targetAdapter);

        targetText.setVisibility(View.VISIBLE);
        targetLayout.setVisibility(View.VISIBLE);
        iWantToText.setText(String.format(userHelper.getLocale(),
                resources.getString(R.string.i_want_to), activityHelper.getActivityDisplayName(activityId)));

        // Captured once per build, so the listener maps positions against the same list the edit
        // fill uses to find zone positions.
        final MetricType[] metricTypes = getMetricTypesForActivity(activityGroup);

        targetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected (AdapterView<?> parentView, View selectedItemView,
                    int position, long id)
            {
                // Position 0 is the no-target entry. Example: with the list [PACE, PACEZONE],
                // position 1 gives PACE, position 2 gives PACEZONE, and positions beyond the list
                // give null.
                MetricType type = (metricTypes != null && position > 0 && position <= metricTypes.length)
                        ? metricTypes[position - 1] : null;

                if (type == null) {
                    targetMetricType = null;
                    hideTargetViews();
                }

                else if (type == MetricType.PACEZONE ||
                         type == MetricType.HEARTRATEZONE ||
                         type == MetricType.POWERZONE)
                {
                    // A later notice of the zone type already shown keeps the chosen zone.
                    if (type != targetMetricType || targetDetailSpinner.getAdapter() == null)
                        setupTargetDetailSpinner(type);
                }

                else {
                    // Non-zone targets take a typed value. The units label follows the chosen
                    // type.
                    targetMetricType = type;
                    showTargetMetricInput();
                    targetUnitsText.setText(metricTypeHelper.getUnitLabel(type));
                }
            }

            @Override
            public void onNothingSelected (AdapterView<?> parentView)
            {
            }
        });
    }

    /**
     * Shows the input for a target value.
     */
    private void showTargetMetricInput()
    {
        // Hiding first removes the zone spinner when switching from a zone target to a typed one.
        hideTargetViews();
        ofText.setVisibility(View.VISIBLE);
        targetMetricEdit.setVisibility(View.VISIBLE);
        targetUnitsText.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a dialog that asks the user if they are sure they want to delete a workout.
     */
    public final void showDeleteConfirmation() {
        // The listener given here only sets RESULT_CANCELED and closes the screen when the dialog
        // reports a click.
        this.workoutHelper.createDeleteDialog(this, this.workout, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which)
            {
                setResult(RESULT_CANCELED);
                finish();
            }
        }).show();
    }


    /**
     * Builds a workout plan from the form and saves it in the background.
     */
    public final void saveWorkout()
    {
        // Builds fresh objects on each call: one plan, one workout, one routine, one routine
        // activity and up to two goals. Validation is done by the caller.
        final WorkoutPlan workoutPlan = new WorkoutPlan();
        final Workout workout = new Workout();
        workoutPlan.setWorkouts(new ArrayList<Workout>());

        List<Routine> routines = new ArrayList<Routine>();
        Routine routine = new Routine();
        List<RoutineActivity> activities = new ArrayList<RoutineActivity>();
        RoutineActivity workoutDetail = new RoutineActivity();
        List<Goal> goals = new ArrayList<Goal>();
        Goal workoutTracker = new Goal();
        Goal targetTracker = new Goal();

        workoutDetail.setActivityId(activityId);
        // Distance and calories are read from the text box after normalize. An unparseable value
        // is logged and saved as 0, then divided by the conversion factor, so with a factor of 2
        // an entry of 10 is stored as 5.
        if (workoutMetricType == MetricType.DISTANCE || workoutMetricType == MetricType.CALORIEBURN) {
            try
            {
                metricValue = Float.valueOf(CustomDecimalFomatter.getInstance().normalize(activityMetricEdit.getText().toString()));
            }

            catch (Exception e)
            {
                metricValue = 0.0f;
                GaultLn.error(e);
            }

            workoutTracker.setMetricValue(metricValue * 1 / metricTypeHelper.getConversionFactor(workoutMetricType));
        }

        else
        {
            // Any other workout type stores durationSeconds as the goal value.
            workoutTracker.setMetricValue((float)durationSeconds);
        }

        workoutTracker.setMetricType(workoutMetricType);
        
        if (targetMetricType != null) {
            targetTracker.setMetricType(targetMetricType);

            if (targetMetricType == MetricType.PACE ||
                targetMetricType == MetricType.POWER ||
                targetMetricType == MetricType.SPEED ||
                targetMetricType == MetricType.STEPS_PER_MINUTE ||
                targetMetricType == MetricType.CADENCE ||
                targetMetricType == MetricType.STRIDES_PER_MINUTE)
            {
                // An empty target box stops the save with a toast, before any background work
                // starts.
                if (StringUtils.hasLength(targetMetricEdit.getText().toString()) == false) {
                    Toast.makeText(getBaseContext(), getString(R.string.PlanningCreateNewWorkoutActivity_enter_target_value), Toast.LENGTH_LONG).show();
                    
                    return;
                }
                
                try
                {
                    // Cadence is saved as typed, with no conversion; other typed targets are
                    // divided by their conversion factor.
                    if (targetMetricType == MetricType.CADENCE) {
                        targetTracker.setMetricValue(numberFormat.parse(targetMetricEdit.getText().toString()).floatValue());
                    }

                    else {
                        targetTracker.setMetricValue(
                            numberFormat.parse(targetMetricEdit.getText().toString()).floatValue() *
                            (1f / metricTypeHelper.getConversionFactor(targetMetricType)));
                    }
                }

                catch (ParseException e) {
                    GaultLn.error(e);
                    // A value the locale format cannot parse blocks the save, and a toast asks for
                    // a target value.
                    targetTracker.setMetricValue(0.0f);
                    Toast.makeText(getBaseContext(), getString(R.string.PlanningCreateNewWorkoutActivity_enter_target_value), Toast.LENGTH_LONG).show();
                    return;
                }
            }

            else if (targetMetricType == MetricType.HEARTRATEZONE ||
                     targetMetricType == MetricType.PACEZONE ||
                     targetMetricType == MetricType.POWERZONE)
            {
                // Without a chosen zone, the target goal gets a type but no value set here. The
                // check below adds the target goal only when both type and value are non-null.
                if (zoneLevelId != null) {
                    if ((targetMetricType == MetricType.PACEZONE ||
                         targetMetricType == MetricType.POWERZONE) &&
                        this.targetRoutineType != null)
                    {
                        routine.setRoutineType(this.targetRoutineType);
                    }

                    workoutDetail.setZoneLevelId(zoneLevelId);
                    
                    if (targetDetailSpinner != null) {
                        // Zone targets store the selected zone position as the value; the zone
                        // itself goes in the zone level id.
                        targetTracker.setMetricValue((float) targetDetailSpinner.getSelectedItemPosition());
                    }

                    else {
                        targetTracker.setMetricValue(0.0f);
                    }
                }
            }
        }

        workoutPlan.setStartDate(startCalendar.getTime());
        workoutPlan.setEndDate(endCalendar.getTime());

        workout.setStartDate(startCalendar.getTime());
        workout.setEndDate(endCalendar.getTime());
        // The day of week is set to MONDAY whatever the chosen date.
        workout.setDayOfWeek(DayOfWeek.MONDAY);

        goals.add(workoutTracker);

        if (targetTracker.getMetricType() != null && targetTracker.getMetricValue() != null) {
            goals.add(targetTracker);
        }

        workoutDetail.setActivityGoals(goals);
        activities.add(workoutDetail);
        routine.setRoutineActivities(activities);
        routines.add(routine);
        workout.setRoutines(routines);

        // call runs persistWorkout on a background thread. onSuccess and onException run on the UI
        // thread, and both close the screen.
        new SafeAsyncTask<Void>() {
            final PlanningCreateNewWorkoutActivity activity = PlanningCreateNewWorkoutActivity.this;

            @Override
            protected final void onSuccess(Void obj) throws Exception {
                super.onSuccess(obj);
                // The toast text depends only on the "editing" extra, so an update and a create
                // show different messages.
                if (activity.getIntent().getBooleanExtra("editing", false)) {
                    Toast.makeText(activity.getBaseContext(), activity.getString(R.string.PlanningDetailsEditActivity_your_workout_has_been_updated), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity.getBaseContext(), activity.getString(R.string.PlanningCreateNewWorkoutActivity_workout_added), Toast.LENGTH_LONG).show();
                }
                activity.finish();
            }

            @Override
            public Void call() {
                return persistWorkout();
            }

            @Override
            protected final void onException(Exception exception) {
                GaultLn.logError(exception);
                activity.finish();
            }

            private Void persistWorkout() {
                try {
                    if (activity.getIntent().getBooleanExtra("editing", false)) {
                        // An edited workout keeps the id and plan of the loaded workout, so the row is
                        // updated in place.
                        workout.setId(activity.workout.getId());
                        workout.setWorkoutPlan(activity.workout.getWorkoutPlan());
                        activity.workoutDao.update(workout);
                    } else {
                        // A new workout gets a random id and is added to the new plan, and the
                        // plan is created through workoutPlanDao.
                        workout.setId(UUID.randomUUID());
                        workoutPlan.getWorkouts().add(workout);
                        activity.workoutPlanDao.create(workoutPlan);
                    }
                } catch (SQLException sqlexception) {
                    // A database failure is logged and the screen is closed, in onException.
                    throw new RuntimeException(sqlexception);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Loads the workout being edited and the list of activities.
     */
    public final void loadWorkout()
    {
        // Runs on the background thread. An invalid "workoutId" string makes UUID.fromString throw
        // IllegalArgumentException, which reaches the task's onException.
        Intent intent = getIntent();

        if (intent != null) {
            try {
                if (intent.getStringExtra("workoutId") != null) {
                    workout = workoutDao.queryForId(UUID.fromString(intent.getStringExtra("workoutId")));
                }

                activityTypes = this.activityHelper.getActivityIds();
            }

            catch (SQLException e) {
                // A database error is rethrown unchecked, so the task logs it and still runs
                // onFinally.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Validates that the user has provided all required inputs in the correct format.
     *
     * @return boolean is user input valid?
     */
    public final boolean validateInput()
    {
        // Checks run in order and the first failure shows its toast. The time checks run only when
        // the earlier checks passed.
        Context context = getBaseContext(); // toast the app context, not activity context.
        boolean valid = true;
        if (activityId == null) {
            Toast.makeText(context, getString(R.string.PlanningCreateNewWorkoutActivity_get_activity_type), Toast.LENGTH_LONG).show();
            valid = false;
        }

        else if (workoutMetricType == null) {
            Toast.makeText(context, getString(R.string.PlanningCreateNewWorkoutActivity_want_type), Toast.LENGTH_LONG).show();
            valid = false;
        }

        else if (workoutMetricType == MetricType.DURATION && durationSeconds <= 0) {
            Toast.makeText(context, getString(R.string.PlanningCreateNewWorkoutActivity_better_workout_metric), Toast.LENGTH_LONG).show();
            valid = false;
        }

        else if ((workoutMetricType == MetricType.DISTANCE || workoutMetricType == MetricType.CALORIEBURN) && StringUtils.hasText(activityMetricEdit.getText()) == false) {
            Toast.makeText(context, getString(R.string.PlanningCreateNewWorkoutActivity_better_workout_metric), Toast.LENGTH_LONG).show();
            valid = false;
        }

        else if ((workoutMetricType == MetricType.DISTANCE || workoutMetricType == MetricType.CALORIEBURN))
        {
            float activityMetric;
            try
            {
                // The value checked here is the one typed by the user, before any unit conversion.
                activityMetric = Float.valueOf(CustomDecimalFomatter.getInstance().normalize(activityMetricEdit.getText().toString()));
            } catch (ClassCastException | NumberFormatException e) {
                e.printStackTrace();
                if (workoutMetricType == MetricType.DISTANCE) {
                    Toast.makeText(context, getString(R.string.workout_distance_error_msg), Toast.LENGTH_LONG).show();
                } else if (workoutMetricType == MetricType.CALORIEBURN) {
                    Toast.makeText(context, getString(R.string.workout_calories_error_msg), Toast.LENGTH_LONG).show();
                }
                return false;
            }
            // Entries above 9999 are refused, so 10000 fails and 9999 passes.
            if (activityMetric > 9999 && workoutMetricType == MetricType.DISTANCE) {
                Toast.makeText(context, getString(R.string.workout_distance_error_msg), Toast.LENGTH_LONG).show();
                return false;
            }
            else if (activityMetric > 9999 && workoutMetricType == MetricType.CALORIEBURN) {
                Toast.makeText(context, getString(R.string.workout_calories_error_msg), Toast.LENGTH_LONG).show();
                return false;
            }
        }

        if (valid)
        {
            // The end must be strictly after the start, so 15:00 to 15:00 fails. A start before
            // the current moment also fails.
            if (endCalendar.after(startCalendar)) {
                if (startCalendar.before(Calendar.getInstance())) {
                    Toast.makeText(context, getString(R.string.PlanningCreateNewWorkoutActivity_enter_time_in_future), Toast.LENGTH_LONG).show();
                    valid = false;
                }
            } else {
                Toast.makeText(context, getString(R.string.PlanningCreateNewWorkoutActivity_enter_time_after_start_time), Toast.LENGTH_LONG).show();
                valid = false;
            }
        }

        return valid;
    }

    /**
     * Hides every view of the typed-target and zone-target inputs, used before showing one kind or
     * when no target is chosen.
     */
    final void hideTargetViews() {
        ofText.setVisibility(View.GONE);
        targetMetricEdit.setVisibility(View.GONE);
        targetDetailSpinner.setVisibility(View.GONE);
        targetUnitsText.setVisibility(View.GONE);
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        final Calendar c = Calendar.getInstance();

        if (startCalendar != null)
        {
            c.setTime(c.getTime());
        }

        // Picker start values come from the shared calendars, not from c.
        int year = startCalendar.get(Calendar.YEAR);
        int month = startCalendar.get(Calendar.MONTH);
        int day = startCalendar.get(Calendar.DAY_OF_MONTH);
        int hourOfDay = startCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = startCalendar.get(Calendar.MINUTE);

        int hoursOfDayEnd = endCalendar.get(Calendar.HOUR_OF_DAY);
        int minuteOfHourEnd = endCalendar.get(Calendar.MINUTE);

        // Android creates a managed dialog once per id and reuses it on later showDialog calls.
        // onPrepareDialog brings the end time picker up to date before each showing; the other
        // pickers open with the values they had when first created.
        switch (id)
        {
            case 0:
                // The time pickers use 24-hour view unless the user's time format is HOURS_12.
                return new TimePickerDialog(this, startTimeSetListener, hourOfDay, minute,
                        !TimeFormat.HOURS_12.equals(userHelper.getTimeFormat()));
            case 1:
                return new TimePickerDialog(this, endTimeSetListener, hoursOfDayEnd, minuteOfHourEnd,
                        !TimeFormat.HOURS_12.equals(userHelper.getTimeFormat()));
            case 2:
                return new DatePickerDialog(this, dateSetListener, year, month, day);
            case 3:
                // The duration dialog opens at the current durationSeconds. Its callback stores
                // the chosen seconds and refreshes the button text.
                DurationPickerDialog durationPickerDialog = new DurationPickerDialog(this, new DurationPickerDialog.OnDurationSetListener() {

                    @Override
                    public void onDurationSet(int seconds) {
                        durationSeconds = seconds;
                        durationButton.setText(dateTimeHelper.formatDuration(durationSeconds, DurationStyle.SHORT_UNITS, DurationFields.HOURS_MINUTES_SECONDS));
                    }
                }, durationSeconds);

                durationPickerDialog.setTitle(String.format(userHelper.getLocale(), resources.getString(R.string.duration_in_units),
                    metricTypeHelper.getUnitLabel(MetricType.DURATION)));
                
                durationPickerDialog.setIcon(0);
                return durationPickerDialog;
        }
        // Ids other than 0–3 return no dialog.
        return null;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        super.onPrepareDialog(id, dialog);
        // Only the end time picker is refreshed each time, since the start listener moves the end
        // time.
        if (id == 1) {
            ((TimePickerDialog) dialog).updateTime(endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE));
        }
    }


    /**
     * Setting a start time zeroes the seconds and moves the end to one hour later, discarding any
     * end time chosen earlier. A start of 09:30 gives an end of 10:30.
     */
    private TimePickerDialog.OnTimeSetListener startTimeSetListener = new TimePickerDialog.OnTimeSetListener()
    {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute)
        {
            startCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            startCalendar.set(Calendar.MINUTE, minute);

            startCalendar.set(Calendar.SECOND, 0);

            startTimeButton.setText(dateTimeHelper.formatTime(startCalendar.getTime()));

            endCalendar.setTime(startCalendar.getTime());
            endCalendar.add(Calendar.HOUR, 1);
            endTimeButton.setText(dateTimeHelper.formatTime(endCalendar.getTime()));
        }
    };

    /**
     * Only the end's hour and minute change, on the date it already has. An end at or before the
     * start is caught by validateInput.
     */
    private TimePickerDialog.OnTimeSetListener endTimeSetListener = new TimePickerDialog.OnTimeSetListener()
    {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute)
        {
            endCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            endCalendar.set(Calendar.MINUTE, minute);
            endTimeButton.setText(dateTimeHelper.formatTime(endCalendar.getTime()));
        }
    };

    /**
     * Start and end get the same date, so both stay on one day. The end's time of day is kept.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
        {
            startCalendar.set(Calendar.YEAR, year);
            startCalendar.set(Calendar.MONTH, monthOfYear);
            startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            endCalendar.set(Calendar.YEAR, year);
            endCalendar.set(Calendar.MONTH, monthOfYear);
            endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            dateButton.setText(dateTimeHelper.formatShortDate(startCalendar.getTime()));
        }
    };

    /**
     * Must run after setupForm. It calls the activity listener before setting the other spinners,
     * so their adapters match the restored activity when their positions are applied.
     */
    public final void restoreState() {
        if (savedState != null) {
            activitySpinner.setSelection(savedState.getInt("activitySpinner"), true);
            // The listener is called now, so its later notice of the same activity keeps the
            // restored selections below.
            activitySpinner.getOnItemSelectedListener().onItemSelected(activitySpinner, null,
                    savedState.getInt("activitySpinner"), savedState.getInt("activitySpinner"));

            workoutTypeSpinner.setSelection(savedState.getInt("workoutTypeSpinner"), true);

            // The text boxes are filled only when visible, matching how
            // onRetainNonConfigurationInstance saved them.
            if (activityMetricEdit.isShown()) {
                activityMetricEdit.setText(savedState.getString("workoutActivityEditText"));
            }

            targetSpinner.setSelection(savedState.getInt("targetSpinner"), true);

            if (targetMetricEdit.isShown()) {
                targetMetricEdit.setText(savedState.getString("targetMetric"));
            }

            // Only the position is restored; with no zone adapter this selection has no zone to
            // show.
            targetDetailSpinner.setSelection(savedState.getInt("targetDetailSpinner"), true);

            Date startDate = (Date) savedState.getSerializable("startDate");
            Date endDate = (Date) savedState.getSerializable("endDate");

            // A missing key reads as 0, leaving the duration unset.
            durationSeconds = savedState.getInt("durationInSeconds");
            durationButton.setText(dateTimeHelper.formatDuration(durationSeconds, DurationStyle.SHORT_UNITS, DurationFields.HOURS_MINUTES_SECONDS));

            if (startDate != null && endDate != null)
            {
                startCalendar.setTime(startDate);
                endCalendar.setTime(endDate);

                dateButton.setText(dateTimeHelper.formatShortDate(startCalendar.getTime()));
                startTimeButton.setText(dateTimeHelper.formatTime(startCalendar.getTime()));
                endTimeButton.setText(dateTimeHelper.formatTime(endCalendar.getTime()));
            }

            // Restored last, so it replaces whatever type the spinner listeners set above.
            targetMetricType = (MetricType) savedState.getSerializable("targetType");
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Keeps spinner positions rather than values, plus the calendar times, duration and target
        // type, for restoreState in the new instance. The text boxes are saved only while they are
        // shown.
        final Bundle state = new Bundle();
        state.putInt("activitySpinner", activitySpinner.getSelectedItemPosition());
        state.putInt("workoutTypeSpinner", workoutTypeSpinner.getSelectedItemPosition());

        if (activityMetricEdit.isShown()) {
            state.putString("workoutActivityEditText", activityMetricEdit.getText().toString());
        }

        state.putInt("targetSpinner", targetSpinner.getSelectedItemPosition());

        if (targetMetricEdit.isShown()) {
            state.putString("targetMetric", targetMetricEdit.getText().toString());
        }

        state.putInt("targetDetailSpinner", targetDetailSpinner.getSelectedItemPosition());
        state.putSerializable("startDate", startCalendar.getTime());
        state.putSerializable("endDate", endCalendar.getTime());
        state.putInt("durationInSeconds", durationSeconds);
        state.putSerializable("targetType", targetMetricType);

        return state;
    }

    /**
     * Static nested task holding the activity it fills. It loads data in call and builds the form
     * in onFinally.
     */
    public static class GetNewFormTask extends SafeAsyncTask<Object> {

        final PlanningCreateNewWorkoutActivity activity;

        public GetNewFormTask(PlanningCreateNewWorkoutActivity planningcreatenewworkoutactivity) {
            super();
            activity = planningcreatenewworkoutactivity;
        }

        @Override
        protected final void onSuccess(Object obj) {
        }

        @Override
        public Object call() {
            // The workout and activity list are loaded before the fit tests are checked, both inside the
            // background call.
            activity.loadWorkout();
            activity.checkFitTests();
            return null;
        }

        @Override
        protected final void onPreExecute() {
        }

        /**
         * onFinally runs on the UI thread after success or failure, so the form is built even when
         * loading threw.
         */
        @Override
        protected final void onFinally() {
            activity.setupForm();
            activity.restoreState();
        }

        @Override
        protected final void onException(Exception exception) {
            // A loading failure is only logged here; onFinally still runs setupForm afterwards.
            GaultLn.logError(exception);
        }
    }
}
