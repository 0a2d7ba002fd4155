/*
 * Shows the user's most recent running and cycling fit test results and the date of the next
 * scheduled fit test for each, and opens the scheduling screen from a button. onCreate only sets
 * the layout and wires the button. Each onResume starts a background task whose call() loads the
 * newest fit test per activity and the fitness-type workout plans, storing them in the task's
 * fields and in runFitTest/bikeFitTest. onSuccess then runs on the UI thread and fills the views
 * from that state, showing either a results layout or a zero layout for each activity. Query
 * failures are wrapped as unchecked exceptions and only logged.
 */
package com.motorola.gault.activity.settings;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.motorola.gault.activity.GaultRoboActivity;
import com.motorola.gault.activity.planning.PlanningScheduleFitTestActivity;
import com.motorola.gault.dao.FitnessTestDetailDao;
import com.motorola.gault.dao.WorkoutPlanDao;
import com.motorola.gault.helper.DateTimeHelper;
import com.motorola.gault.helper.MetricTypeHelper;
import com.motorola.gault.helper.UserHelper;
import com.motorola.gault.model.FitnessTestDetail;
import com.motorola.gault.model.Gender;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.PlanType;
import com.motorola.gault.model.Workout;
import com.motorola.gault.model.WorkoutPlan;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

public class SettingsFitTestsActivity extends GaultRoboActivity {
    @InjectView(R.id.run_threshold_pace)
    TextView                         runThresholdPace;
    @InjectView(R.id.fit_score_run)
    TextView                         fitScoreRun;
    @InjectView(R.id.last_fit_date_run)
    TextView                         lastFitDateRun;
    @InjectView(R.id.next_fit_date_run)
    TextView                         nextFitDateRun;
    /**
     * Twin of nextFitDateRun that sits inside the zero layout; both always get the same text, so
     * the next date shows whichever run layout is visible. The bike pair below works the same way.
     */
    @InjectView(R.id.next_fit_date_run_zero)
    TextView                         nextFitDateRunZero;
    @InjectView(R.id.run_distance)
    TextView                         runDistance;
    @InjectView(R.id.run_threshold_hr)
    TextView                         runThresholdHr;
    @InjectView(R.id.fit_score_bike)
    TextView                         fitScoreBike;
    @InjectView(R.id.last_fit_date_bike)
    TextView                         lastFitDateBike;
    @InjectView(R.id.next_fit_date_bike)
    TextView                         nextFitDateBike;
    @InjectView(R.id.next_fit_date_bike_zero)
    TextView                         nextFitDateBikeZero;
    @InjectView(R.id.bike_distance)
    TextView                         bikeDistance;
    @InjectView(R.id.bike_threshold_hr)
    TextView                         bikeThresholdHr;
    @InjectView(R.id.bike_threshold_power)
    TextView                         bikeThresholdPower;
    @InjectView(R.id.schedule_button)
    TextView                         scheduleButton;
    @InjectView(R.id.distance_units)
    TextView                         distanceUnits;
    @InjectView(R.id.threshold_hr_units)
    TextView                         thresholdHrUnits;
    @InjectView(R.id.threshold_power_units)
    TextView                         thresholdPowerUnits;
    @InjectView(R.id.threshold_pace_units)
    TextView                         thresholdPaceUnits;
    @InjectView(R.id.bike_distance_units)
    TextView                         bikeDistanceUnits;
    @InjectView(R.id.bike_threshold_hr_units)
    TextView                         bikeThresholdHrUnits;
    /**
     * Exactly one of fitRunNormal and fitRunZero is made visible in onSuccess, chosen by whether a
     * run fit test was found; the cycle pair follows the same rule.
     */
    @InjectView(R.id.fit_run_normal)
    LinearLayout                     fitRunNormal;
    @InjectView(R.id.fit_run_zero)
    LinearLayout                     fitRunZero;
    @InjectView(R.id.fit_cycle_normal)
    LinearLayout                     fitCycleNormalLayout;
    @InjectView(R.id.fit_cycle_zero)
    LinearLayout                     fitCycleZeroLayout;

    @Inject
    FitnessTestDetailDao fitnessTestDetailDao;
    @Inject
    WorkoutPlanDao       workoutPlanDao;
    @Inject
    Resources            resources;
    @Inject
    DateTimeHelper       dateTimeHelper;
    @Inject
    MetricTypeHelper     metricTypeHelper;
    @Inject
    UserHelper           userHelper;

    /**
     * Assigned by the background call() and read in onSuccess only when the task's matching flag
     * is true; if a later resume finds no test, the old object stays here but is not read.
     */
    FitnessTestDetail    runFitTest;
    FitnessTestDetail    bikeFitTest;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The injected views are only available once this layout is set, so the button listener is
        // attached after this call.
        setContentView(R.layout.settings_fit_tests);

        scheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scheduleFitTest(v);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The task is created on every resume, so results and dates are reloaded whenever the user
        // returns, for example from the scheduling screen.
        new SafeAsyncTask<Void>() {
            // Per-task flags start false for each new task; call() sets them in the background and
            // onSuccess reads them afterwards.
            private boolean          hasRunTest  = false;
            private boolean          hasBikeTest = false;
            private List<WorkoutPlan> workoutPlans;

            @Override
            protected final void onException(Exception e) {
                // An exception from call(), including the wrapped SQLException, is only logged and
                // onSuccess does not run, so the views keep whatever they showed before.
                GaultLn.logException(e);
            }

            @Override
            protected final void onPreExecute() throws Exception {
                super.onPreExecute();
            }

            @Override
            protected final void onSuccess(Void result) throws Exception {
                super.onSuccess(result);

                // Set up activity icons (male/female)
                if (Gender.MALE.equals(userHelper.getUser().getGender())) {
                    ((ImageView) findViewById(R.id.running_not_scheduled)).setImageResource(R.drawable.run_icon_72);
                    ((ImageView) findViewById(R.id.running_fit_score)).setImageResource(R.drawable.run_icon_72);
                    ((ImageView) findViewById(R.id.cycling_not_scheduled)).setImageResource(R.drawable.bike_icon_72);
                    ((ImageView) findViewById(R.id.cycling_fit_score)).setImageResource(R.drawable.bike_icon_72);
                } else {
                    ((ImageView) findViewById(R.id.running_not_scheduled)).setImageResource(R.drawable.f_run_icon_72);
                    ((ImageView) findViewById(R.id.running_fit_score)).setImageResource(R.drawable.f_run_icon_72);
                    ((ImageView) findViewById(R.id.cycling_not_scheduled)).setImageResource(R.drawable.f_bike_icon_72);
                    ((ImageView) findViewById(R.id.cycling_fit_score)).setImageResource(R.drawable.f_bike_icon_72);
                }

                // Format RUN information
                if (hasRunTest) {
                    fitRunNormal.setVisibility(LinearLayout.VISIBLE);
                    fitRunZero.setVisibility(LinearLayout.GONE);
                    // Fit score is shown as a plain integer with no unit.
                    fitScoreRun.setText(Integer.toString(runFitTest.getFitScore()));
                    if (runFitTest.getEndTime() != null && runFitTest.getEndTime() != null) {
                        // The label joins the short date of the end time with the clock time of
                        // the start time, separated by one space.
                        lastFitDateRun.setText(dateTimeHelper.formatShortDate(runFitTest.getEndTime()) + " " + dateTimeHelper.formatTime(runFitTest.getStartTime()));
                    }
                    runDistance.setText(metricTypeHelper.formatValue(runFitTest.getDistance(), MetricType.DISTANCE, false));
                    if (runFitTest.getThresholdHR() != null) {
                        // Threshold values are optional: when one is null its text view is left
                        // unchanged rather than cleared.
                        runThresholdHr.setText(metricTypeHelper.formatValue(runFitTest.getThresholdHR().intValue(), MetricType.HEARTRATE, false));
                    }
                    if (runFitTest.getThresholdPace() != null) {
                        runThresholdPace.setText(metricTypeHelper.formatValue(runFitTest.getThresholdPace().floatValue(), MetricType.PACEZONE, false));
                    }
                } else {
                    // No run test found: only the zero layout shows, which still carries the
                    // next-date text set further down.
                    fitRunNormal.setVisibility(LinearLayout.GONE);
                    fitRunZero.setVisibility(LinearLayout.VISIBLE);
                }

                // Format CYCLE information
                if (hasBikeTest) {
                    fitCycleNormalLayout.setVisibility(LinearLayout.VISIBLE);
                    fitCycleZeroLayout.setVisibility(LinearLayout.GONE);
                    fitScoreBike.setText(Integer.toString(bikeFitTest.getFitScore()));
                    if (bikeFitTest.getEndTime() != null && bikeFitTest.getEndTime() != null) {
                        lastFitDateBike.setText(dateTimeHelper.formatShortDate(bikeFitTest.getEndTime()) + " " + dateTimeHelper.formatTime(bikeFitTest.getStartTime()));
                    }
                    bikeDistance.setText(metricTypeHelper.formatValue(bikeFitTest.getDistance(), MetricType.DISTANCE, false));
                    if (bikeFitTest.getThresholdHR() != null) {
                        bikeThresholdHr.setText(metricTypeHelper.formatValue(bikeFitTest.getThresholdHR().intValue(), MetricType.HEARTRATE, false));
                    }
                    if (bikeFitTest.getThresholdPower() != null) {
                        // Power is rounded to the nearest whole number before formatting, e.g.
                        // 251.6 becomes 252 and 251.4 becomes 251.
                        bikeThresholdPower.setText(metricTypeHelper.formatValue(Math.round(bikeFitTest.getThresholdPower().floatValue()), MetricType.POWER, false));
                    }
                } else {
                    fitCycleNormalLayout.setVisibility(LinearLayout.GONE);
                    fitCycleZeroLayout.setVisibility(LinearLayout.VISIBLE);
                }

                // Set up the metric units here
                distanceUnits.setText(metricTypeHelper.getUnitLabel(MetricType.DISTANCE));
                // Unit labels depend only on metricTypeHelper, not on the loaded tests, so they
                // are set in every case.
                bikeDistanceUnits.setText(metricTypeHelper.getUnitLabel(MetricType.DISTANCE));
                thresholdHrUnits.setText(metricTypeHelper.getUnitLabel(MetricType.HEARTRATE));
                bikeThresholdHrUnits.setText(metricTypeHelper.getUnitLabel(MetricType.HEARTRATE));
                thresholdPaceUnits.setText(metricTypeHelper.getUnitLabel(MetricType.PACE));
                thresholdPowerUnits.setText(metricTypeHelper.getUnitLabel(MetricType.POWER));

                // Format text for "Not yet scheduled"
                boolean runScheduled = false;
                // Each flag turns true at the first matching plan and from then on stops later
                // plans from overwriting that activity's date.
                boolean bikeScheduled = false;
                
                // Plans arrive from call() in ascending endDate order, so for each activity the
                // date shown is the start date of the first qualifying plan in that order.
                if (workoutPlans != null && workoutPlans.size() > 0) {
                    for (WorkoutPlan thisWorkoutPlan : workoutPlans) {
                        // Once both activities have a date, the remaining plans cannot change
                        // anything, so the scan stops.
                        if (runScheduled && bikeScheduled) {
                            break;
                        }
                        // Only plans starting now or later count; comparing against the current
                        // instant excludes a plan that started earlier today.
                        if (thisWorkoutPlan.getStartDate() != null && thisWorkoutPlan.getStartDate().compareTo(new Date()) >= 0) {
                            if (thisWorkoutPlan.getWorkouts() != null) {
                                // getWorkouts() is copied into a list so its first element can be
                                // read by index, whatever collection type it returns.
                                List<Workout> workouts = new ArrayList<Workout>(thisWorkoutPlan.getWorkouts());
                                if (workouts.size() > 0 && workouts.get(0) != null) {
                                    // Only the first workout, its first routine and that routine's
                                    // first activity decide which test a plan belongs to.
                                    Workout thisWorkout = workouts.get(0);
                                    if ((thisWorkout.getRoutines() != null) && (thisWorkout.getRoutines().get(0) != null)
                                        && (thisWorkout.getRoutines().get(0).getRoutineActivities() != null)
                                        && (thisWorkout.getRoutines().get(0).getRoutineActivities().get(0) != null)) {
                                        // A first activity id of "1" sets the run date and "4" the
                                        // bike date; any other id, or a plan for an activity
                                        // already dated, is skipped.
                                        if (!runScheduled && thisWorkout.getRoutines().get(0).getRoutineActivities().get(0).getActivityId().equals("1")) {
                                            nextFitDateRun.setText(dateTimeHelper.formatShortDate(thisWorkoutPlan.getStartDate()));
                                            nextFitDateRunZero.setText(dateTimeHelper.formatShortDate(thisWorkoutPlan.getStartDate()));
                                            runScheduled = true;
                                        } else if (!bikeScheduled && thisWorkout.getRoutines().get(0).getRoutineActivities().get(0).getActivityId().equals("4")) {
                                            nextFitDateBike.setText(dateTimeHelper.formatShortDate(thisWorkoutPlan.getStartDate()));
                                            nextFitDateBikeZero.setText(dateTimeHelper.formatShortDate(thisWorkoutPlan.getStartDate()));
                                            bikeScheduled = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                
                // With no qualifying plan both views get the not-yet-scheduled string, which also
                // replaces a date left from an earlier resume.
                if (!runScheduled) {
                    nextFitDateRun.setText(resources.getString(R.string.not_yet_scheduled));
                    nextFitDateRunZero.setText(resources.getString(R.string.not_yet_scheduled));
                }
                if (!bikeScheduled) {
                    nextFitDateBike.setText(resources.getString(R.string.not_yet_scheduled));
                    nextFitDateBikeZero.setText(resources.getString(R.string.not_yet_scheduled));
                }

            }

            @Override
            public Void call() {
                try {
                    // Latest fit test for running (activity "1") and cycling (activity "4")
                    List<FitnessTestDetail> runFitTestList = fitnessTestDetailDao.queryBuilder().limit(1).orderBy("endTime", false).where().eq("activityId", "1").query();
                    // Each query is limited to one row ordered by endTime descending, so index 0,
                    // if present, is the latest test for that activity id.
                    List<FitnessTestDetail> bikeFitTestList = fitnessTestDetailDao.queryBuilder().limit(1).orderBy("endTime", false).where().eq("activityId", "4").query();
                    // An empty or null result leaves the flag false, and onSuccess then shows the
                    // zero layout.
                    if ((runFitTestList != null) && (runFitTestList.size() > 0)) {
                        runFitTest = runFitTestList.get(0);
                        hasRunTest = true;
                    }
                    if ((bikeFitTestList != null) && (bikeFitTestList.size() > 0)) {
                        bikeFitTest = bikeFitTestList.get(0);
                        hasBikeTest = true;
                    }
                    // All FITNESS plans are loaded regardless of date; filtering to upcoming plans
                    // happens in onSuccess.
                    workoutPlans = workoutPlanDao.queryBuilder().orderBy("endDate", true).where().eq("type", PlanType.FITNESS).query();
                } catch (java.sql.SQLException e) {
                    // This call() override declares no checked exceptions, so the SQLException is
                    // wrapped and SafeAsyncTask routes it to onException.
                    throw new RuntimeException(e);
                }

                return null;
            }

        }.execute();
    }

    public void scheduleFitTest(View aButton) {
        // Starts the scheduling screen with the boolean extra "SettingFitTest" set to true; no
        // result is returned, and the next dates refresh through onResume when this screen comes
        // back.
        startActivity(new Intent().setClass(this, PlanningScheduleFitTestActivity.class).putExtra("SettingFitTest", true));
    }
}
