/*
 * Lets the user pick a date and one of two activity ids ("1" or "4"), then saves a one-workout
 * FITNESS WorkoutPlan for that choice. onCreate sets up the labels, the default date and the
 * listeners. The date picker writes selectedDate, the radio options write selectedActivityId, and
 * the schedule button starts a background task that reads both fields. That task checks the date,
 * builds the plan, and calls canSchedule, which looks for a same-day conflict and may delete other
 * upcoming FITNESS plans. It then creates the plan or, when the SettingFitTest extra is true,
 * moves an existing upcoming plan instead; onSuccess reports the outcome with a toast.
 */
package com.motorola.gault.activity.planning;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.motorola.gault.activity.GaultRoboActivity;
import com.motorola.gault.dao.WorkoutPlanDao;
import com.motorola.gault.helper.ActivityHelper;
import com.motorola.gault.helper.DateTimeHelper;
import com.motorola.gault.helper.UserHelper;
import com.motorola.gault.model.DayOfWeek;
import com.motorola.gault.model.Goal;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.PlanType;
import com.motorola.gault.model.Routine;
import com.motorola.gault.model.RoutineActivity;
import com.motorola.gault.model.Workout;
import com.motorola.gault.model.WorkoutPlan;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

public class PlanningScheduleFitTestActivity extends GaultRoboActivity {

    @Inject
    WorkoutPlanDao workoutPlanDao;
    @Inject
    Resources resources;
    @Inject
    DateTimeHelper dateTimeHelper;
    @Inject
    ActivityHelper activityHelper;
    @Inject
    UserHelper userHelper;

    /**
     * Start of the fit test being scheduled. It is set in onCreate and by the picker, and
     * createPlan moves it in place to 08:00 when it falls on another day.
     */
    Date selectedDate;
    /**
     * Either "1" or "4". It defaults to "1" in onCreate to match runOption, and canSchedule
     * compares stored plans against it.
     */
    String selectedActivityId;

    @InjectView(R.id.fit_test_instructions)
    TextView fitTestInstructions;
    @InjectView(R.id.radio_option_fit_test_run)
    RadioButton runOption;
    @InjectView(R.id.radio_option_fit_test_cycle)
    RadioButton cycleOption;
    @InjectView(R.id.cancel_button)
    TextView cancelButton;
    @InjectView(R.id.schedule_button)
    TextView scheduleButton;
    @InjectView(R.id.planning_date_button)
    Button planningDateButton;
    @InjectView(R.id.schedule_fit_test_header)
    TextView scheduleFitTestHeader;

    /**
     * Read from the SettingFitTest extra. When true, canSchedule deletes nothing and createPlan
     * moves a matching upcoming plan to the new date instead of adding a second one.
     */
    boolean settingFitTest;

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Starts from the current time plus one hour, then replaces the date with the picked
            // one, so the picked day keeps that time of day. Picking the 10th at 14:20 gives the
            // 10th at 15:20.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.HOUR_OF_DAY, 1);
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            selectedDate = new Date();
            selectedDate.setTime(cal.getTime().getTime());
            planningDateButton.setText(dateTimeHelper.formatFullDate(selectedDate));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.planning_schedule_fit_test);
        // Headers longer than 33 characters get a top padding of 5 pixels, while the other
        // paddings are kept.
        if (scheduleFitTestHeader.getText().length() > 33) {
            scheduleFitTestHeader.setPadding(scheduleFitTestHeader.getPaddingLeft(), 5,
                    scheduleFitTestHeader.getPaddingRight(), scheduleFitTestHeader.getPaddingBottom());
        }
        // The instructions open with the noun for activity "1", which matches the default
        // selection set below.
        this.fitTestInstructions.setText(String.format(this.userHelper.getLocale(),
                this.resources.getString(R.string.schedule_fit_test_preconditions),
                this.activityHelper.getActivityNoun("1")));
        this.selectedDate = new Date();
        // Uses the StartTime extra when given; otherwise the time is now plus 3600000 ms, one hour
        // ahead, so the default passes the future-date check in createPlan.
        this.selectedDate.setTime(getIntent().getLongExtra("StartTime", (System.currentTimeMillis() + 3600000)));
        this.planningDateButton.setText(this.dateTimeHelper.formatFullDate(this.selectedDate));
        this.runOption.setText(this.activityHelper.getActivityDisplayName("1"));
        this.cycleOption.setText(this.activityHelper.getActivityDisplayName("4"));
        this.selectedActivityId = "1";
        this.runOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is set before the text is formatted, because the noun lookup reads it.
                PlanningScheduleFitTestActivity.this.selectedActivityId = "1";
                fitTestInstructions.setText(String.format(userHelper.getLocale(),
                        resources.getString(R.string.schedule_fit_test_preconditions),
                        activityHelper.getActivityNoun(selectedActivityId)));
            }
        });
        this.cycleOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses a different precondition string from runOption.
                PlanningScheduleFitTestActivity.this.selectedActivityId = "4";
                fitTestInstructions.setText(String.format(userHelper.getLocale(),
                        resources.getString(R.string.schedule_fit_test_preconditions_cycling),
                        activityHelper.getActivityNoun(selectedActivityId)));
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlanningScheduleFitTestActivity.this.cancel(v);
            }
        });
        this.scheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlanningScheduleFitTestActivity.this.schedule(v);
            }
        });
        this.planningDateButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dialog id 2 is the only id onCreateDialog builds. Returning false lets the
                // button handle the touch as usual.
                showDialog(2);
                return false;
            }
        });
        // Read once here, before any click can start schedule, which uses it later.
        this.settingFitTest = getIntent().getBooleanExtra("SettingFitTest", false);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        DatePickerDialog dialog = null;
        // The picker always opens on today's date, not on selectedDate. Android's managed dialogs
        // call this only on first use, so later openings show the dialog as it was last left.
        final Calendar cal = Calendar.getInstance();
        final int mYear = cal.get(Calendar.YEAR);
        final int mMonth = cal.get(Calendar.MONTH);
        final int mDay = cal.get(Calendar.DAY_OF_MONTH);

        // Any id other than 2 returns null, so no dialog is shown for it.
        switch (id) {
            case 2:
                dialog = new DatePickerDialog(this, this.dateSetListener, mYear, mMonth, mDay);
                break;
        }
        return dialog;
    }

    public void schedule(View v) {
        // SafeAsyncTask runs call on a background thread and then onSuccess on the UI thread. The
        // three flags below carry the outcome from one to the other.
        new SafeAsyncTask<Void>() {
            boolean dateValid = false;
            boolean done = false;
            boolean canSchedule = true;

            @Override
            protected final void onSuccess(Void nothing) throws Exception {
                super.onSuccess(nothing);
                // dateValid is false only when createPlan rejects the date, and done is false in
                // that same case. So this toast and the ones below never both appear.
                if (!this.dateValid) {
                    Toast.makeText(getBaseContext(), PlanningScheduleFitTestActivity.this
                            .getString(R.string.require_date_in_the_future), Toast.LENGTH_LONG).show();
                }
                if (this.done) {
                    // done with canSchedule true means a plan was created or moved. done with
                    // canSchedule false means a same-day plan for this activity already exists.
                    if (this.canSchedule) {
                        Toast.makeText(getBaseContext(), PlanningScheduleFitTestActivity.this
                                .getString(R.string.fit_test_scheduled_successfully), Toast.LENGTH_LONG).show();
                        PlanningScheduleFitTestActivity.this.finish();
                        return;
                    }
                    Toast.makeText(getBaseContext(), String.format(PlanningScheduleFitTestActivity.this.userHelper
                            .getLocale(), PlanningScheduleFitTestActivity.this
                            .getString(R.string.fit_test_already_scheduled), PlanningScheduleFitTestActivity.this
                            .activityHelper.getActivityDisplayName(PlanningScheduleFitTestActivity.this.selectedActivityId)),
                            Toast.LENGTH_SHORT).show();
                }
            }

            private Void createPlan() {
                try {
                    // The date must be strictly later than now. A date on another day that passes
                    // here stays in the future after the move to 08:00 below, because it falls on
                    // a later day.
                    if ((PlanningScheduleFitTestActivity.this.selectedDate != null) && (PlanningScheduleFitTestActivity.this.selectedDate.getTime() > System
                            .currentTimeMillis())) {
                        // Builds one plan holding one Workout, with one Routine, one
                        // RoutineActivity and one Goal. canSchedule and the loop below read each
                        // level through get(0).
                        WorkoutPlan workoutPlan = new WorkoutPlan();
                        Workout workout = new Workout();
                        workoutPlan.setWorkouts(new ArrayList<Workout>());
                        workoutPlan.setType(PlanType.FITNESS);

                        Calendar cal = Calendar.getInstance();
                        cal.setTime(PlanningScheduleFitTestActivity.this.selectedDate);
                        // The day of year and the year are compared with today. A date on any other day is
                        // moved to 08:00, while a time picked for today is kept. Seconds and
                        // milliseconds are left as they were.
                        if (cal.get(Calendar.DAY_OF_YEAR) != Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                                || cal.get(Calendar.YEAR) != Calendar.getInstance().get(Calendar.YEAR)) {
                            cal.set(Calendar.HOUR_OF_DAY, 8);
                            cal.set(Calendar.MINUTE, 0);
                        }

                        PlanningScheduleFitTestActivity.this.selectedDate.setTime(cal.getTimeInMillis());
                        // 480000 ms is 8 minutes, matching the 480.0f duration goal below when
                        // read as seconds. A start of 08:00 ends at 08:08.
                        Date endDate = new Date(PlanningScheduleFitTestActivity.this.selectedDate.getTime() + 480000);

                        RoutineActivity routineActivity = new RoutineActivity();
                        routineActivity.setActivityId(PlanningScheduleFitTestActivity.this.selectedActivityId);
                        List<RoutineActivity> routineActivityList = new ArrayList<RoutineActivity>();
                        routineActivityList.add(routineActivity);

                        Routine routine = new Routine();
                        routine.setRoutineActivities(routineActivityList);
                        List<Routine> routines = new ArrayList<Routine>();
                        routines.add(routine);

                        List<Goal> goals = new ArrayList<Goal>();
                        Goal goal = new Goal();
                        goal.setMetricType(MetricType.DURATION);
                        goal.setMetricValue(480.0f);
                        goals.add(goal);
                        routineActivity.setActivityGoals(goals);

                        // The day of week is always MONDAY, whatever weekday the start date falls
                        // on.
                        workout.setDayOfWeek(DayOfWeek.MONDAY);
                        workout.setRoutines(routines);
                        workout.setStartDate(PlanningScheduleFitTestActivity.this.selectedDate);
                        workout.setEndDate(endDate);

                        // The plan and the workout share the same Date object as selectedDate.
                        workoutPlan.setStartDate(PlanningScheduleFitTestActivity.this.selectedDate);
                        workoutPlan.setEndDate(endDate);
                        workout.setWorkoutPlan(workoutPlan);

                        workoutPlan.getWorkouts().add(workout);

                        // This call deletes upcoming fitness plans of the selected activity on
                        // other days before anything is created, unless SettingFitTest is set. That
                        // happens even when the new plan is never saved.
                        this.canSchedule = PlanningScheduleFitTestActivity.this.canSchedule(workoutPlan);

                        if (this.canSchedule) {
                            // canSchedule skips every deletion in this mode, so upcoming plans of
                            // this activity are still stored and may be moved instead of
                            // duplicated.
                            if (PlanningScheduleFitTestActivity.this.settingFitTest) {
                                boolean runFitTestOverwritten = false;
                                boolean cycleFitTestOverwritten = false;
                                // Fetches every FITNESS plan, ordered by endDate from earliest to
                                // latest, so the earliest-ending upcoming plan of the matching
                                // activity is the one that gets moved.
                                List<WorkoutPlan> pastWorkoutPlansList = PlanningScheduleFitTestActivity
                                        .this.workoutPlanDao.queryBuilder().orderBy("endDate", true).where()
                                        .eq("type", PlanType.FITNESS).query();

                                if ((pastWorkoutPlansList != null) && (pastWorkoutPlansList.size() > 0)) {
                                    for (WorkoutPlan tempPlan : pastWorkoutPlansList) {
                                        // Plans that start before now are skipped, and the loop
                                        // stops changing plans once both flags are set.
                                        if (((!runFitTestOverwritten) || (!cycleFitTestOverwritten)) && (tempPlan
                                                .getStartDate() != null) && (tempPlan.getStartDate().compareTo(new Date()) >= 0)) {
                                            if (tempPlan.getWorkouts() != null) {
                                                List<Workout> workouts = new ArrayList<Workout>
                                                        (tempPlan.getWorkouts());
                                                if ((workouts.size() > 0) && (workouts.get(0) != null)) {
                                                    Workout tempWorkout = workouts.get(0);
                                                    if ((tempWorkout.getRoutines() != null) && (tempWorkout
                                                            .getRoutines().get(0) != null)) {
                                                        Routine tempRoutine = tempWorkout.getRoutines().get(0);
                                                        if ((tempRoutine.getRoutineActivities() != null) &&
                                                                (tempRoutine.getRoutineActivities().get(0) != null)) {
                                                            // The new plan has a single activity id, so at most
                                                            // one of the two flags can become true. Only the
                                                            // start date is changed; the stored end date stays
                                                            // as it was.
                                                            if ((!runFitTestOverwritten) && ((workout.getRoutines()
                                                                    .get(0)).getRoutineActivities().get(0))
                                                                    .getActivityId().equals("1") &&
                                                                    (tempRoutine.getRoutineActivities().get(0))
                                                                            .getActivityId().equals("1")) {
                                                                tempPlan.setStartDate
                                                                        (PlanningScheduleFitTestActivity.this.selectedDate);
                                                                PlanningScheduleFitTestActivity.this.workoutPlanDao
                                                                        .update(tempPlan);
                                                                runFitTestOverwritten = true;
                                                            } else {
                                                                if ((!cycleFitTestOverwritten) && (tempRoutine
                                                                        .getRoutineActivities().get(0))
                                                                        .getActivityId().equals("4") &&
                                                                        (workout.getRoutines().get(0))
                                                                                .getRoutineActivities().get(0)
                                                                                .getActivityId().equals
                                                                                ("4")) {
                                                                    tempPlan.setStartDate
                                                                            (PlanningScheduleFitTestActivity
                                                                                    .this.selectedDate);
                                                                    PlanningScheduleFitTestActivity.this
                                                                            .workoutPlanDao.update(tempPlan);
                                                                    cycleFitTestOverwritten = true;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // A new plan is created only when no upcoming plan of the same
                                // activity was moved. This keeps one upcoming plan per activity in
                                // this mode.
                                if (((!runFitTestOverwritten) && (workout.getRoutines().get(0))
                                        .getRoutineActivities().get(0).getActivityId()
                                        .equals("1")) ||
                                        ((!cycleFitTestOverwritten) && (workout.getRoutines().get(0))
                                                .getRoutineActivities().get(0).getActivityId()
                                                .equals("4"))) {
                                    PlanningScheduleFitTestActivity.this.workoutPlanDao.create(workoutPlan);
                                }

                                this.dateValid = true;
                                this.done = true;
                            } else {
                                PlanningScheduleFitTestActivity.this.workoutPlanDao.create(workoutPlan);
                                this.dateValid = true;
                                this.done = true;
                            }
                        } else {
                            // A same-day conflict still counts as a valid date, so onSuccess shows
                            // the already-scheduled toast and not the date toast.
                            this.dateValid = true;
                            this.done = true;
                        }

                    } else {
                        this.dateValid = false;
                        this.done = false;
                    }
                    return null;
                } catch (SQLException e) {
                    // Wrapping the error sends it to onException, which only logs it. onSuccess
                    // does not run then, so the user sees no toast.
                    throw new RuntimeException(e);
                }
            }

            @Override
            protected final void onPreExecute() throws Exception {
                super.onPreExecute();
            }

            @Override
            public Void call() {
                return createPlan();
            }

            @Override
            protected final void onException(Exception e) {
                GaultLn.logException(e);
            }
        }.execute();
    }

    /**
     * Closes the screen without saving anything.
     */
    public void cancel(View v) {
        finish();
    }

    // False if a fit test of the selected activity already exists on that day; upcoming fit tests
    // of the selected activity on other days are deleted, unless the settings screen asked for one
    // of them to be moved. Past fit tests are kept.
    final boolean canSchedule(WorkoutPlan workoutPlan) throws SQLException {
        boolean schedulable = true;
        // Loads every FITNESS plan, past and future, with no date filter.
        List<WorkoutPlan> workoutPlanList = PlanningScheduleFitTestActivity
                .this.workoutPlanDao.query(PlanningScheduleFitTestActivity.this.workoutPlanDao.queryBuilder().where()
                .eq("type", PlanType.FITNESS).prepare());
        if (workoutPlanList != null) {
            for (WorkoutPlan currentPlan : workoutPlanList) {
                // Compares day of month, month and year in local time, so a plan at any hour on
                // the same calendar day counts. For example, 09:00 and 18:30 on the same date
                // match.
                if ((currentPlan.getStartDate().getDate() == workoutPlan.getStartDate().getDate()) && (currentPlan
                        .getStartDate().getMonth() == workoutPlan.getStartDate().getMonth()) && (currentPlan
                        .getStartDate().getYear() == workoutPlan.getStartDate().getYear())) {
                    // Every workout of a same-day plan is checked, but only through its first
                    // routine's first activity.
                    for (Workout currentWorkout : currentPlan.getWorkouts()) {
                        if (currentWorkout.getRoutines().get(0).getRoutineActivities().get(0).getActivityId()
                                .equals(this.selectedActivityId)) {
                            schedulable = false;
                            break;
                        }
                    }
                    // Same-day plans are never deleted, whether or not their activity matched.
                    continue;
                }
                // This skips plans that start before now, and skips every plan when SettingFitTest
                // is set.
                if (this.settingFitTest || currentPlan.getStartDate().compareTo(new Date()) < 0) {
                    continue;
                }
                // An upcoming plan on another day is deleted when any of its workouts has the
                // selected activity. This happens even when a same-day conflict makes the method
                // return false.
                for (Workout currentWorkout : currentPlan.getWorkouts()) {
                    if (currentWorkout.getRoutines().get(0).getRoutineActivities().get(0).getActivityId()
                            .equals(this.selectedActivityId)) {
                        try {
                            PlanningScheduleFitTestActivity.this.workoutPlanDao.delete(currentPlan);
                        } catch (SQLException e) {
                            // A failed delete is only printed. The loop goes on to the next plan,
                            // and the result is not changed.
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        }

        // True unless some plan on the same day has the selected activity.
        return schedulable;
    }

}
