/*
 * Schedules a copy of a library workout plan. A background query collects the stored named plans
 * whose first matching workout has a first routine tagged "my_library", and the spinner lists them
 * behind an empty placeholder entry. Choosing a plan renders its intervals and loads its start and
 * end into the shared startTime, endTime and selectedDate fields, which the date and time picker
 * dialogs then overwrite. schedule reads those three fields, moves every date of the chosen plan
 * by the gap between the picked start and the plan's own start, saves the copy through the DAO and
 * closes the activity. A plan must be selected before schedule can save anything.
 */
package com.motorola.gault.activity.planning;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.inject.Inject;
import com.motorola.gault.activity.GaultRoboActivity;
import com.motorola.gault.dao.WorkoutPlanDao;
import com.motorola.gault.helper.ActivityHelper;
import com.motorola.gault.helper.DateTimeHelper;
import com.motorola.gault.helper.MetricTypeHelper;
import com.motorola.gault.helper.UserHelper;
import com.motorola.gault.helper.WorkoutHelper;
import com.motorola.gault.model.RoutineSubActivity;
import com.motorola.gault.model.TimeFormat;
import com.motorola.gault.model.Workout;
import com.motorola.gault.model.WorkoutPlan;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

/**
 * Screen state lives in fields shared by the spinner listener, the picker dialogs and schedule, so
 * any of them may replace startTime, endTime or selectedDate before saving.
 */
public class PlanningScheduleLibraryWorkout extends GaultRoboActivity {

    /**
     * Injected collaborators: the DAO loads and saves plans, and the helpers format dates and
     * goals, resolve icons and read the user's time format.
     */
    @Inject WorkoutPlanDao workoutPlanDao;
    @Inject Resources resources;
    @Inject DateTimeHelper dateTimeHelper;
    @Inject WorkoutHelper workoutHelper;
    @Inject ActivityHelper activityHelper;
    @Inject MetricTypeHelper metricTypeHelper;
    @Inject UserHelper userHelper;

    /**
     * Holds one inflated row per interval of the selected plan's first workout; it is cleared each
     * time a plan with an interval list is chosen.
     */
    @InjectView(R.id.intervals_container)
    ViewGroup intervalsContainer;

    /**
     * Made visible once a selected plan's first workout returns a non-null interval list.
     */
    @InjectView(R.id.intervals_parent)
    ViewGroup intervalsParent;

    /**
     * Shows half the interval count as the number of sets.
     */
    @InjectView(R.id.planning_set_count)
    TextView planningSetCount;

    @InjectView(R.id.schedule_library_workout_header)
    TextView scheduleLibraryWorkoutHeader;

    @InjectView(R.id.cancel_button)
    TextView cancelButton;

    @InjectView(R.id.schedule_button)
    TextView scheduleButton;

    @InjectView(R.id.planning_start_time_button)
    Button planningStartTimeButton;

    @InjectView(R.id.planning_end_time_picker)
    Button planningEndTimeButton;

    @InjectView(R.id.planning_date_button)
    Button planningDateButton;

    /**
     * Times the pickers edit; startTime and endTime carry a day too, but schedule only takes their
     * hour and minute and combines them with selectedDate's day.
     */
    Date startTime;
    Date endTime;
    Date selectedDate;
    /**
     * Parallel lists filled by the background query: entry i of each list describes the same plan,
     * and adapter position i + 1 shows it because position 0 holds the placeholder.
     */
    List<WorkoutPlan> workoutPlans;
    /**
     * Set only by the spinner listener; schedule refuses to save while it is null.
     */
    WorkoutPlan selectedPlan;
    List<String> planNames;
    List<String> planIconNames;

    @InjectView(R.id.spinner1)
    Spinner workoutSpinner;

    /**
     * Starts with a null item at position 0 that stands for the prompt; populateSpinner replaces
     * the whole adapter rather than editing this one.
     */
    ArrayAdapter<String> spinnerAdapter = null;

    /**
     * Builds the chosen day on top of the current clock time, so hours and minutes come from now
     * until a time picker sets them; startTime and endTime are left as they were.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener =
        new DatePickerDialog.OnDateSetListener() {
            @SuppressWarnings("deprecation")
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                selectedDate = new Date();
                // Date counts years from 1900, so the picker's full year is reduced by 1900;
                // months are zero-based in both the picker and Date.
                selectedDate.setYear(year - 1900);
                selectedDate.setMonth(monthOfYear);
                selectedDate.setDate(dayOfMonth);

                planningDateButton.setText(dateTimeHelper.formatFullDate(selectedDate));
            }
        };

    /**
     * Start times are built on a copy of selectedDate, so the day comes from the date picker or
     * the chosen plan, and the end time is reset to one hour after the new start.
     */
    private TimePickerDialog.OnTimeSetListener startTimeSetListener =
        new TimePickerDialog.OnTimeSetListener() {
            @SuppressWarnings("deprecation")
            public void onTimeSet(TimePicker view, int hour, int minute) {

                startTime = new Date(selectedDate.getTime());
                endTime = new Date(selectedDate.getTime());

                startTime.setHours(hour);
                startTime.setMinutes(minute);
                endTime.setMinutes(minute);
                // Example: picking 9:15 gives a start of 9:15 and an end of 10:15; an hour of 23
                // becomes 24, which Date rolls over to 0:15 on the following day.
                endTime.setHours(hour + 1);

                planningStartTimeButton.setText(dateTimeHelper.formatTime(startTime));
                planningEndTimeButton.setText(dateTimeHelper.formatTime(endTime));
            }
        };

    /**
     * Changes only the end time, on selectedDate's day, leaving startTime untouched.
     */
    private TimePickerDialog.OnTimeSetListener endTimeSetListener =
        new TimePickerDialog.OnTimeSetListener() {
            @SuppressWarnings("deprecation")
            public void onTimeSet(TimePicker view, int hour, int minute) {

                endTime = new Date(selectedDate.getTime());

                endTime.setHours(hour);
                endTime.setMinutes(minute);

                planningEndTimeButton.setText(dateTimeHelper.formatTime(endTime));
            }
        };

    /**
     * Shows the screen with default times, starts the plan query and wires the buttons; the
     * pickers work before the query finishes, but schedule refuses to save until a plan has been
     * chosen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.planning_schedule_library_workout, null);
        setContentView(view);

        // Headers longer than 33 characters get a top padding of 5 pixels while the other sides
        // keep theirs.
        if(scheduleLibraryWorkoutHeader.getText().length() > 33) {
            scheduleLibraryWorkoutHeader.setPadding(scheduleLibraryWorkoutHeader.getPaddingLeft(), 5,
                    scheduleLibraryWorkoutHeader.getPaddingRight(), scheduleLibraryWorkoutHeader.getPaddingBottom());
        }

        selectedDate = new Date();

        DateTimeHelper.roundUpToNextHour(selectedDate);

        startTime = new Date();
        endTime = new Date();

        // Defaults: the date and start time are the current moment and the end is 3600000 ms, one
        // hour, after it.
        selectedDate.setTime(System.currentTimeMillis());
        startTime.setTime(selectedDate.getTime());
        endTime.setTime(selectedDate.getTime() + 3600000);

        planningDateButton.setText(dateTimeHelper.formatFullDate(selectedDate));
        planningEndTimeButton.setText(dateTimeHelper.formatTime(endTime));
        planningStartTimeButton.setText(dateTimeHelper.formatTime(startTime));

        // Created here, filled by the query's background call, then read by onSuccess and by the
        // adapter views.
        workoutPlans = new ArrayList<WorkoutPlan>();
        planNames = new ArrayList<String>();
        planIconNames = new ArrayList<String>();

        spinnerAdapter = createSpinnerAdapter();

        // The null placeholder lets the spinner show its prompt while the list is loading.
        spinnerAdapter.add(null);

        // Runs the plan filter off the UI thread and reports the outcome through onSuccess or
        // onException.
        final SafeAsyncTask<Void> planQuery = new SafeAsyncTask() {
            @Override
            public Object call() {
                try {
                    List<WorkoutPlan> plans = workoutPlanDao.queryForAll();
                    for (WorkoutPlan workoutPlan : plans) {
                        for (Workout workout : workoutPlan.getWorkouts()) {
                            if (workout.getRoutines() != null &&
                                workout.getRoutines().get(0) != null &&
                                workout.getRoutines().get(0).getLibraryId() != null &&
                                workout.getRoutines().get(0).getLibraryId().equals("my_library") &&
                                workoutPlan.getName() != null)
                            {
                                // A plan whose matching workout has no first activity id is left
                                // out entirely, since the icon list needs an entry for every
                                // listed name.
                                if (workoutHelper.getFirstActivityId(workout) != null) {
                                    workoutPlans.add(workoutPlan);
                                    planNames.add(workoutPlan.getName());
                                    planIconNames.add(workoutHelper.getFirstActivityId(workout));
                                }
                                // Stopping at the first matching workout keeps each plan in the
                                // lists at most once, even when that plan was left out above.
                                break;
                            }
                        }
                    }
                } catch (SQLException e) {
                    // Wrapping the SQLException lets SafeAsyncTask route it to onException, which
                    // closes the screen.
                    throw new RuntimeException(e);
                }
                return null;
            }

            @Override
            protected final void onPreExecute() throws Exception {
                super.onPreExecute();
                // The spinner stays disabled, showing only the placeholder, until onSuccess finds
                // at least one plan.
                workoutSpinner.setEnabled(false);
                workoutSpinner.setAdapter(spinnerAdapter);
            }

            @Override
            protected final void onException(final Exception e) {
                // Any failure of the query ends the activity after telling the user no library
                // workouts are available.
                GaultLn.logException(e);
                Toast.makeText(PlanningScheduleLibraryWorkout.this.getBaseContext(),
                        getString(R.string.PlanningScheduleLibraryWorkout_sorry_no_library_workouts_available), Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            protected final void onSuccess(final Object result) throws Exception {
                super.onSuccess((Void) result);

                // An empty result is handled like a failure: the user is told and the screen
                // closes.
                if (workoutPlans != null && workoutPlans.size() > 0 &&
                        planNames != null && planNames.size() > 0) {
                    workoutSpinner.setEnabled(true);
                    populateSpinner();
                }
                else {
                    Toast.makeText(PlanningScheduleLibraryWorkout.this.getBaseContext(),
                            getString(R.string.PlanningScheduleLibraryWorkout_sorry_no_library_workouts_available), Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        };

        planQuery.execute();

        cancelButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            }
        );

        scheduleButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    schedule(v);
                }
            }
        );

        // Touch listeners open the dialogs by id: 2 is the date picker, 0 the start time and 1 the
        // end time, matching onCreateDialog; returning false leaves the event to the button's own
        // handling.
        planningDateButton.setOnTouchListener(
            new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent arg1) {
                    showDialog(2);
                    return false;
                }
            }
        );

        planningStartTimeButton.setOnTouchListener(
            new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent arg1) {
                    showDialog(0);
                    return false;
                }
            }
        );

        planningEndTimeButton.setOnTouchListener(
            new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent arg1) {
                    showDialog(1);
                    return false;
                }
            }
        );
    }

    /**
     * Both views index planNames and planIconNames with position - 1 because position 0 is the
     * null placeholder; for example, position 3 shows planNames.get(2).
     */
    private ArrayAdapter<String> createSpinnerAdapter() {
        return new ArrayAdapter<String>(getBaseContext(), R.layout.custom_spinner_icon) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // The placeholder gets an empty view in the drop-down, so no text or icon is drawn
                // for it.
                if (getItem(position) == null) {
                    return new View(getContext());
                }

                LinearLayout planLayout;

                planLayout = (LinearLayout)(getLayoutInflater().inflate(
                        R.layout.custom_spinner_icon, null));

                if (planIconNames.size() > 0 && planIconNames.size() > 0) {

                    CheckedTextView planText = (CheckedTextView) planLayout.findViewById(R.id.spinner_text);
                    planText.setText(planNames.get(position - 1));

                    ImageView icon = (ImageView) planLayout.findViewById(R.id.spinner_icon);
                    // The first activity id saved by the query picks the icon.
                    icon.setImageResource(activityHelper.getActivityIcon(planIconNames.get(position - 1)));
                }

                return planLayout;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled view only when it is a TextView; otherwise a fresh
                // custom_spinner_list row is inflated.
                TextView tv = (convertView != null && convertView instanceof TextView) ? (TextView)convertView :
                    (TextView)getLayoutInflater().inflate(R.layout.custom_spinner_list, null);

                if (getItem(position) == null) {
                    // The placeholder shows the prompt text, which populateSpinner sets before
                    // installing this adapter.
                    tv.setText(workoutSpinner.getPrompt());
                } else {
                    if (planNames.size() > 0) {
                        tv.setText(planNames.get(position - 1));
                    }
                }

                return tv;
            }
        };
    }

    /**
     * Rebuilds the adapter from planNames with the placeholder first and installs the selection
     * listener; it needs the parallel lists already filled, which onSuccess checks before calling
     * it.
     */
    public final void populateSpinner() {
        workoutSpinner.setPrompt(resources.getString(R.string.select_library_workout));
        // The old adapter is emptied and dropped rather than reused, and the new one is filled in
        // list order, so adapter position i + 1 matches planNames index i.
        spinnerAdapter.clear();
        spinnerAdapter = null;
        spinnerAdapter = createSpinnerAdapter();

        spinnerAdapter.add(null);

        for (String planName : planNames) {
            spinnerAdapter.add(planName);
        }

        workoutSpinner.setAdapter(spinnerAdapter);
        workoutSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder and changes nothing, so an earlier selection stays
                // in selectedPlan.
                if (workoutPlans.size() > 0 && position > 0) {
                    selectedPlan = workoutPlans.get(position - 1);

                    // Only the first workout of the plan is rendered, even for plans with several
                    // workouts.
                    List<Workout> dayWorkouts = new ArrayList<Workout>(selectedPlan.getWorkouts());

                    Workout workout = null;

                    if (dayWorkouts.get(0) != null) {
                        workout = dayWorkouts.get(0);

                        ViewGroup intervalLayout;
                        // A null interval list leaves the previous rows and set count on screen;
                        // only the plan times below are refreshed.
                        List<RoutineSubActivity> intervals = workoutHelper.getSubActivities(workout);

                        if (intervals != null) {
                            intervalsParent.setVisibility(View.VISIBLE);
                            // Clearing before adding keeps rows from an earlier selection from
                            // piling up.
                            intervalsContainer.removeAllViewsInLayout();

                            for (RoutineSubActivity interval : intervals) {

                                intervalLayout = (ViewGroup)(getLayoutInflater().inflate(
                                    R.layout.plan_workout_details_interval, null));
                                ((TextView)intervalLayout.findViewById(R.id.intensity)).setText(
                                                              workoutHelper.getIntensityDisplay(interval.getIntensity()));
                                // The primary goal line is written as "display name: formatted
                                // value" only when the goal, its metric type and its value are all
                                // present.
                                if (interval.getPrimaryGoal() != null &&
                                        interval.getPrimaryGoal().getMetricType() != null &&
                                        interval.getPrimaryGoal().getMetricValue() != null) {
                                    ((TextView)intervalLayout.findViewById(R.id.primary_goal)).setText(
                                        metricTypeHelper.getDisplayName(
                                                              interval.getPrimaryGoal().getMetricType()) + ": " +
                                        metricTypeHelper.formatValue(
                                                              interval.getPrimaryGoal().getMetricValue().floatValue(),
                                                              interval.getPrimaryGoal().getMetricType(),
                                                              true));
                                }
                                // A secondary goal missing any part hides its line instead of
                                // leaving it blank.
                                if (interval.getSecondaryGoal() != null &&
                                    interval.getSecondaryGoal().getMetricType() != null &&
                                    interval.getSecondaryGoal().getMetricValue() != null)
                                {
                                    ((TextView)intervalLayout.findViewById(R.id.secondary_goal)).setText(
                                        metricTypeHelper.getDisplayName(
                                                              interval.getSecondaryGoal().getMetricType()) + ": " +
                                        metricTypeHelper.formatValue(
                                                              interval.getSecondaryGoal().getMetricValue().floatValue(),
                                                              interval.getSecondaryGoal().getMetricType(),
                                                              true));
                                } else {
                                    ((TextView)intervalLayout.findViewById(R.id.secondary_goal)).setVisibility(View.GONE);
                                }

                                intervalsContainer.addView(intervalLayout);
                            }

                            // The set count is intervals.size()/2 with integer division, so 6
                            // intervals show 3 sets and 5 show 2.
                            planningSetCount.setText(String.format(
                                resources.getString(R.string.planned_workout_details_info_interval_sets), intervals.size()/2));
                        }
                    }

                    // Loads the plan's own dates into the pickers' fields, replacing anything the
                    // user had picked before.
                    showPlanTimes(selectedPlan);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });
    }

    /**
     * Writes the plan's dates into the picker fields and makes selectedDate and startTime the same
     * Date object; the listeners build new Dates rather than changing it, so an edit to one field
     * does not change the other.
     */
    public final void showPlanTimes(WorkoutPlan wp) {
        startTime = wp.getStartDate();
        endTime = wp.getEndDate();
        selectedDate = startTime;

        planningDateButton.setText(dateTimeHelper.formatFullDate(selectedDate));
        planningEndTimeButton.setText(dateTimeHelper.formatTime(endTime));
        planningStartTimeButton.setText(dateTimeHelper.formatTime(startTime));
    }

    /**
     * Seeds the pickers from startTime and endTime; an id other than 0, 1 or 2 returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog = null;

        // Activity.showDialog creates each id's dialog once and then reuses it, so these initial
        // values are the ones present at first creation; onPrepareDialog updates the end time.
        Calendar c = Calendar.getInstance();

        c.setTime(startTime);

        Calendar endCalendar = Calendar.getInstance();

        endCalendar.setTime(endTime);

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int startHour = c.get(Calendar.HOUR_OF_DAY);
        int startMinute = c.get(Calendar.MINUTE);
        int endHour = endCalendar.get(Calendar.HOUR_OF_DAY);
        int endMinute = endCalendar.get(Calendar.MINUTE);
        // The pickers use a 24-hour clock unless the user's format is exactly HOURS_12, which
        // includes the case where no format is set.
        boolean is24Hour = !(TimeFormat.HOURS_12.equals(userHelper.getTimeFormat())) ? true : false;

        switch (id) {
            case 0:
                dialog = new TimePickerDialog(this, startTimeSetListener, startHour, startMinute, is24Hour);
                break;
            case 1:
                dialog = new TimePickerDialog(this, endTimeSetListener, endHour, endMinute, is24Hour);
                break;
            case 2:
                dialog = new DatePickerDialog(this, dateSetListener, year, month, day);
                break;
        }

        return dialog;
    }

    /**
     * Runs before each showing of a dialog opened through showDialog; only the end picker is
     * refreshed here, so the start and date pickers keep the values they already hold.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        // The start time listener moves the end time, so the end picker shows the current one.
        if (id == 1 && endTime != null) {
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(endTime);
            ((TimePickerDialog) dialog).updateTime(endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE));
        }
    }

    /**
     * Validates the selection, then saves a copy of selectedPlan moved in time so its start lands
     * on the picked day and start time; a failure during the copy or save closes the screen with
     * an apology, and success closes it with a confirmation.
     */
    public void schedule(View view) {

        try {
            // A chosen plan without a start date counts as no selection, because the offset below
            // is measured from that start.
            if (selectedPlan == null || selectedPlan.getStartDate() == null) {
                Toast.makeText(PlanningScheduleLibraryWorkout.this.getBaseContext(),
                               getString(R.string.no_library_workouts_selected), Toast.LENGTH_LONG).show();
                return;
            } else if (selectedDate == null ||
                       startTime == null ||
                       endTime == null) {
                Toast.makeText(PlanningScheduleLibraryWorkout.this.getBaseContext(),
                        getString(R.string.PlanningScheduleLibraryWorkout_please_select_a_date_start_time_and_end_time_first), Toast.LENGTH_LONG).show();
                return;
            }

            // Combines selectedDate's day with the hour and minute of startTime and endTime;
            // seconds and milliseconds stay as selectedDate has them.
            Calendar startCal = Calendar.getInstance();
            startCal.setTime(selectedDate);

            Calendar endCal = Calendar.getInstance();
            endCal.setTime(selectedDate);

            Calendar startTimeCal = Calendar.getInstance();
            startTimeCal.setTime(startTime);

            Calendar endTimeCal = Calendar.getInstance();
            endTimeCal.setTime(endTime);

            startCal.set(Calendar.HOUR_OF_DAY, startTimeCal.get(Calendar.HOUR_OF_DAY));
            startCal.set(Calendar.MINUTE, startTimeCal.get(Calendar.MINUTE));

            endCal.set(Calendar.HOUR_OF_DAY, endTimeCal.get(Calendar.HOUR_OF_DAY));
            endCal.set(Calendar.MINUTE, endTimeCal.get(Calendar.MINUTE));

            Date startDateTime = new Date();
            startDateTime.setTime(startCal.getTimeInMillis());

            Date endDateTime = new Date();
            endDateTime.setTime(endCal.getTimeInMillis());

            // Offset applied to every copied date. Example: plan start at 08:00 and a picked start
            // at 10:00 two days later give two days plus two hours, so a workout at 09:00 the day
            // after the plan start moves to 11:00 three days after it.
            Long timeDifference = (long) (0);

            if (selectedPlan != null &&
                    selectedPlan.getStartDate() != null) {
                timeDifference = startDateTime.getTime() - selectedPlan.getStartDate().getTime();
            }

            // Both combined times must be strictly after now; a start equal to the current
            // millisecond is rejected too.
            if ((startDateTime.getTime() <= System.currentTimeMillis()) ||
                (endDateTime.getTime() <= System.currentTimeMillis()))
            {
                Toast.makeText(PlanningScheduleLibraryWorkout.this.getBaseContext(),
                        getString(R.string.PlanningScheduleLibraryWorkout_please_enter_a_date_and_time_in_the_future), Toast.LENGTH_LONG).show();
                return;
            }

            // Compares the startTime and endTime fields themselves rather than the combined values
            // above; equal times pass.
            if (startTime.getTime() > endTime.getTime()) {
                Toast.makeText(PlanningScheduleLibraryWorkout.this.getBaseContext(),
                        getString(R.string.PlanningScheduleLibraryWorkout_please_enter_start_date_less_end_date), Toast.LENGTH_LONG).show();
                return;
            }

            // The copy's end is the source plan's end plus the offset; the picked end time only
            // takes part in the checks above.
            WorkoutPlan newWorkoutPlan = new WorkoutPlan();

            // create a workout plan from the selected workout plan.
            newWorkoutPlan.setStartDate(new Date(selectedPlan.getStartDate().getTime() + timeDifference.longValue()));
            newWorkoutPlan.setEndDate(new Date(selectedPlan.getEndDate().getTime() + timeDifference.longValue()));
            // Fresh UUIDs for the plan, for each workout and for each first routine keep the copy
            // from carrying the source's ids.
            newWorkoutPlan.setId(UUID.randomUUID());
            newWorkoutPlan.setWorkouts(new ArrayList<Workout>());

            for (Workout srcWorkout : selectedPlan.getWorkouts()) {
                Workout newWorkout = new Workout();

                newWorkout.setId(UUID.randomUUID());
                newWorkout.setStartDate(new Date(srcWorkout.getStartDate().getTime() + timeDifference.longValue()));
                newWorkout.setEndDate(new Date(srcWorkout.getEndDate().getTime() + timeDifference.longValue()));
                newWorkout.setDayOfWeek(srcWorkout.getDayOfWeek());
                newWorkout.setDescription(srcWorkout.getDescription());
                newWorkout.setName(srcWorkout.getName());
                newWorkout.setRecurrence(srcWorkout.getRecurrence());
                newWorkout.setScheduleComplianceMargin(srcWorkout.getScheduleComplianceMargin());
                newWorkout.setWorkoutPlan(newWorkoutPlan);
                // The routine list comes from the source workout's getter; only its first routine
                // gets a new id and library tag.
                newWorkout.setRoutines(srcWorkout.getRoutines());

                if (newWorkout.getRoutines() != null && newWorkout.getRoutines().size() > 0
                        && newWorkout.getRoutines().get(0) != null) {
                    newWorkout.getRoutines().get(0).setId(UUID.randomUUID());
                    if (newWorkout.getRoutines().get(0).getLibraryId() != null &&
                            newWorkout.getRoutines().get(0).getLibraryId().equals("my_library")) {
                        // A first routine tagged "my_library" is re-tagged "mPortal_library",
                        // which the query in onCreate does not match.
                        newWorkout.getRoutines().get(0).setLibraryId("mPortal_library");
                    }
                }

                newWorkoutPlan.getWorkouts().add(newWorkout);
            }

            workoutPlanDao.create(newWorkoutPlan);
        } catch (Exception e) {
            // Any exception from the copy or the save is logged, the user is told it could not be
            // scheduled, and the screen closes without the success message.
            GaultLn.logException(e);
            Toast.makeText(PlanningScheduleLibraryWorkout.this.getBaseContext(),
                           getString(R.string.PlanningScheduleLibraryWorkout_sorry_i_cant_schedule_that_for_you), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Reached only when the save returned without an exception.
        Toast.makeText(PlanningScheduleLibraryWorkout.this.getBaseContext(),
                getString(R.string.PlanningScheduleLibraryWorkout_library_workout_scheduled_successfully), Toast.LENGTH_LONG).show();
        this.finish();
    }

    /**
     * Closes the screen without saving anything.
     */
    public final void cancel() {
        this.finish();
    }
}
