/*
 * Reads a workout's nested lists of routines, activities and sub-activities to pull out route
 * names, activity ids, goals and sub-activities, mostly looking only at the first routine and its
 * first activity. Static methods work on the passed object graph alone. Instance methods use
 * injected DAOs and helpers to reload data, format goal and date text, build a recurrence rule
 * string from the plan's end date, and build a delete confirmation dialog. Deleting runs through
 * DeleteAsyncTask, which removes the workout through the DAO in the background and only then calls
 * the caller's click listener.
 */
package com.motorola.gault.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;
import com.motorola.gault.dao.WorkoutDao;
import com.motorola.gault.dao.WorkoutPlanDao;
import com.motorola.gault.model.Goal;
import com.motorola.gault.model.PlanIntensity;
import com.motorola.gault.model.PlanType;
import com.motorola.gault.model.Routine;
import com.motorola.gault.model.RoutineActivity;
import com.motorola.gault.model.RoutineSubActivity;
import com.motorola.gault.model.Workout;
import com.motorola.gault.model.WorkoutPlan;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import roboguice.util.SafeAsyncTask;

/**
 * Instance methods depend on the Guice-injected fields below, which stay null if the class is
 * built with new; the static methods need none of them.
 */
public class WorkoutHelper
{
    @Inject
    DateTimeHelper dateTimeHelper;

    @Inject
    MetricTypeHelper metricTypeHelper;

    @Inject
    Resources resources;

    @Inject
    WorkoutPlanDao workoutPlanDao;

    @Inject
    WorkoutDao workoutDao;

    @Inject
    ActivityHelper activityHelper;

    @Inject
    UserHelper userHelper;


    /**
     * Returns a name only for the exact shape of one routine holding one activity that has a
     * route; any other shape, such as two routines or two activities, yields null. A null workout
     * throws NullPointerException.
     */
    public static String getRouteName(Workout workout)
    {
        String routeName = null;
        List<Routine> routines = workout.getRoutines();
        if (routines != null && routines.size() == 1 && routines.get(0).getRoutineActivities() != null
                        && routines.get(0).getRoutineActivities().size() == 1
                        && routines.get(0).getRoutineActivities().get(0).getRoute() != null) {
            routeName = routines.get(0).getRoutineActivities().get(0).getRoute().getName();
        }

        return routeName;
    }

    /**
     * Only the first routine is checked: the result is true when it has two or more activities, so
     * a workout with several routines of one activity each gives false.
     */
    public static boolean hasMultipleActivities(Workout workout)
    {
        return workout.getRoutines() != null && workout.getRoutines().size() > 0
                        && workout.getRoutines().get(0).getRoutineActivities() != null
                        && workout.getRoutines().get(0).getRoutineActivities().size() > 1;
    }

    /**
     * Every level down to the first routine's first activity is null-checked, and any missing
     * level gives null. Unlike the other static methods here that take a workout, this one accepts
     * a null workout.
     */
    public static String getFirstActivityId(Workout workout)
    {
        List<Routine> routines;
        if (workout == null || workout.getRoutines() == null) {
            return null;
        } else {
            routines = workout.getRoutines();
            if (routines != null && routines.size() > 0 && routines.get(0) != null && routines.get(0).getRoutineActivities() != null
                            && routines.get(0).getRoutineActivities().size() > 0
                            && routines.get(0).getRoutineActivities().get(0) != null
                            && routines.get(0).getRoutineActivities().get(0).getActivityId() != null) {
                String activityId = routines.get(0).getRoutineActivities().get(0).getActivityId();
                return activityId;
            }

        }

        return null;
    }

    /**
     * The result is empty unless hasMultipleActivities is true, so a single-activity workout
     * yields an empty list rather than one id. Use getFirstActivityId for that case.
     */
    public static List<String> getActivityIds(Workout workout)
    {
        List<String> activityIds = new ArrayList<String>();
        
        if(hasMultipleActivities(workout)){
            // Ids are added in activity order, and an activity without an id contributes a null
            // entry.
            for (RoutineActivity activity : workout.getRoutines().get(0).getRoutineActivities()) {
                activityIds.add(activity.getActivityId());
            }
        }

        return activityIds;
    }


    /**
     * The routine style is chosen from the first activity. If it has sub-activities, the first
     * sub-activity's primary goal is copied into a fresh Goal with only its type and value, and a
     * missing value gives null with no fallback. Otherwise the first stored activity goal is
     * returned as the same instance, so changes made to it reach the workout.
     */
    public static Goal getPrimaryGoal(Workout workout)
    {
        Goal goal = new Goal();
        if (workout.getRoutines() != null && workout.getRoutines().size() > 0) {
            // is it part of new routine?
            if (workout.getRoutines().get(0).getRoutineActivities() != null && workout.getRoutines().get(0).getRoutineActivities().size() > 0) {
                // NEW ROUTINE
                if (workout.getRoutines().get(0).getRoutineActivities().get(0).getRoutineSubActivities() != null
                                && workout.getRoutines().get(0).getRoutineActivities().get(0).getRoutineSubActivities().size() > 0) {
                    
                    if (workout.getRoutines().get(0).getRoutineActivities().get(0).getRoutineSubActivities().get(0).getPrimaryGoal() != null
                                    && workout.getRoutines().get(0).getRoutineActivities().get(0).getRoutineSubActivities().get(0).getPrimaryGoal().getMetricValue() != null) {
                        goal.setMetricType(workout.getRoutines().get(0).getRoutineActivities().get(0).getRoutineSubActivities().get(0).getPrimaryGoal().getMetricType());
                        goal.setMetricValue(workout.getRoutines().get(0).getRoutineActivities().get(0).getRoutineSubActivities().get(0).getPrimaryGoal().getMetricValue());
                        return goal;
                    }
                } else {
                    // OLD ROUTINE
                    if (workout.getRoutines().get(0).getRoutineActivities().get(0).getActivityGoals() != null
                                    && workout.getRoutines().get(0).getRoutineActivities().get(0).getActivityGoals().size() > 0) {
                        return workout.getRoutines().get(0).getRoutineActivities().get(0).getActivityGoals().get(0);
                    }
                }
            }
        } 

        return null;
    }


    /**
     * Applies the same routine-style choice as getPrimaryGoal, but across every activity of the
     * first routine, taking at most one goal per activity. Returns null rather than an empty list
     * when no goal is found.
     */
    public static List<Goal> getGoals(Workout workout)
    {
        List<Goal> goals = new ArrayList<Goal>();
        if (workout.getRoutines() != null && workout.getRoutines().size() > 0) {
            // is it part of new routine?
            if (workout.getRoutines().get(0).getRoutineActivities() != null && workout.getRoutines().get(0).getRoutineActivities().size() > 0) {
                // NEW ROUTINE
                if (workout.getRoutines().get(0).getRoutineActivities().get(0).getRoutineSubActivities() != null
                                && workout.getRoutines().get(0).getRoutineActivities().get(0).getRoutineSubActivities().size() > 0) {
                    // The style is fixed by the first activity, so in this branch a later activity
                    // without sub-activities is skipped rather than read for its activity goals.
                    // Example: activities with a valued sub-activity goal, with no sub-activities,
                    // and with a goal lacking a value give a one-element list.
                    List<RoutineActivity> activities = workout.getRoutines().get(0).getRoutineActivities();
                    for (RoutineActivity activity : activities) {
                        if (activity.getRoutineSubActivities() != null
                                        && activity.getRoutineSubActivities().size() > 0) {
                            RoutineSubActivity subActivity = activity.getRoutineSubActivities().get(0);
                            if (subActivity.getPrimaryGoal() != null && subActivity.getPrimaryGoal().getMetricValue() != null) {
                                Goal goal = new Goal();
                                goal.setMetricType(subActivity.getPrimaryGoal().getMetricType());
                                goal.setMetricValue(subActivity.getPrimaryGoal().getMetricValue());
                                goals.add(goal);
                            }
                        }
                    }

                    if (goals.size() > 0) {
                        return goals;
                    }
                    
                } else {
                    // OLD ROUTINE
                    List<RoutineActivity> activities = workout.getRoutines().get(0).getRoutineActivities();
                    // The goals collected here are the stored instances, while the sub-activity
                    // branch adds copies.
                    if (activities != null) {
                        for(RoutineActivity activity : activities){
                            if(activity.getActivityGoals() !=null && activity.getActivityGoals().size() > 0 && activity.getActivityGoals().get(0) != null){
                                goals.add(activity.getActivityGoals().get(0));
                            }
                        }
                        
                        if(goals.size() > 0){
                            return goals;
                        }
                    }
                }
            }
        }
        
        return null;
    }


    /**
     * Requires exactly one routine and returns whatever list the first activity's sub-activity
     * getter gives; an empty or missing list becomes null.
     */
    public static List<RoutineSubActivity> getSubActivities(Workout workout)
    {
        List<Routine> routines = workout.getRoutines();
        if (routines != null && routines.size() == 1 && routines.get(0).getRoutineActivities() != null
                        && routines.get(0).getRoutineActivities().size() > 0
                        && routines.get(0).getRoutineActivities().get(0).getRoutineSubActivities() != null
                        && routines.get(0).getRoutineActivities().get(0).getRoutineSubActivities().size() > 0) {
            return routines.get(0).getRoutineActivities().get(0).getRoutineSubActivities();
        } else {
            return null;
        }
    }


    public static String getDescription(Workout workout)
    {
        return workout.getDescription();
    }


    public static Boolean isDisabled()
    {
        return false;
    }


    /**
     * Uses the plan already attached to the workout when there is one; otherwise it reloads the
     * workout by id and checks the reloaded plan. A reload that finds no workout or no plan raises
     * an exception that is only logged. Callers therefore get false alike for a missing plan, a
     * non-training plan and a DAO failure.
     */
    public final boolean isTrainingPlan(Workout workout)
    {
        try {
            if (workout.getWorkoutPlan() != null) {
                if (workout.getWorkoutPlan().getType() != null && workout.getWorkoutPlan().getType() == PlanType.TRAINING) {
                    return true;
                }
            } else {
                Workout workoutQuery = workoutDao.queryForId(workout.getId());
                if (workoutQuery != null && workoutQuery.getWorkoutPlan() != null) {
                    if (workoutQuery.getWorkoutPlan().getType() != null && workoutQuery.getWorkoutPlan().getType() == PlanType.TRAINING) {
                        return true;
                    }
                } else {
                    throw new Exception("Workout query not successful when determining training plan");
                }
            }
        } catch (Exception e) {
            GaultLn.logException(e);
        }

        return false;
    }


    /**
     * Null when there is no primary goal or when the primary goal has no value.
     */
    public final String getGoalDisplayText(Workout workout)
    {
        String goalText = null;
        Goal goal = getPrimaryGoal(workout);
        if (goal != null && goal.getMetricValue() != null) {
            goalText = metricTypeHelper.formatValue(goal.getMetricValue().floatValue(), goal.getMetricType(), true);
        }

        return goalText;
    }


    /**
     * The resource array is indexed by the enum ordinal, so its entries must match the
     * PlanIntensity constants in order and count. A shorter array throws
     * ArrayIndexOutOfBoundsException, and a null intensity throws NullPointerException.
     */
    public final String getIntensityDisplay(PlanIntensity intensity)
    {
        String[] displayNames = resources.getStringArray(R.array.plan_intensity_to_display);
        return displayNames[intensity.ordinal()];
    }


    /**
     * Builds an iCalendar RRULE-style string with FREQ, an optional INTERVAL, UNTIL and BYDAY from
     * the recurrence, start date and day of week, plus the plan's end date. Returns null when
     * there is no recurrence, and rethrows SQL errors from the plan refresh unchecked.
     */
    public final String getRecurrenceRule(Workout workout)
    {
        if (workout.getRecurrence() == null) {
            return null;
        }

        // The Z in the pattern is a literal, so only the UTC zone set next makes the printed time
        // actually UTC.
        DateFormat formatter = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringBuilder builder = new StringBuilder();
        try {
            // The plan is reloaded first so that its end date is current before it bounds the
            // rule.
            workoutPlanDao.refresh(workout.getWorkoutPlan());
            Date repeatUntil = workout.getWorkoutPlan().getEndDate();
            Calendar cal = Calendar.getInstance();
            switch (workout.getRecurrence()) {
                case DAILY:
                    // Daily rules use the plan end date as it is, while the other cases move UNTIL
                    // back onto an occurrence.
                    builder.append("FREQ=DAILY;UNTIL=");
                    builder.append(formatter.format(repeatUntil));
                    break;

                case WEEKLY:
                    builder.append("FREQ=WEEKLY;UNTIL=");
                    // Steps forward from the start one week at a time until it reaches or passes
                    // the end, then steps back once, giving the last occurrence strictly before
                    // the end. Example: start on day 0 and end on day 20 runs 0, 7, 14, 21 and
                    // backs up to 14. With the end on day 14, it stops at 14 and backs up to 7.
                    cal.setTime(workout.getStartDate());
                    while (cal.getTimeInMillis() < repeatUntil.getTime()) {
                        cal.add(Calendar.WEEK_OF_YEAR, 1);
                    }

                    cal.add(Calendar.WEEK_OF_YEAR, -1);
                    builder.append(formatter.format(cal.getTime()));
                    break;

                case BIWEEKLY:
                    builder.append("FREQ=WEEKLY;INTERVAL=2;UNTIL=");
                    // Same stepping as WEEKLY but two weeks at a time: start on day 0 and end on
                    // day 20 runs 0, 14, 28 and backs up to 14.
                    cal.setTime(workout.getStartDate());
                    while (cal.getTimeInMillis() < repeatUntil.getTime()) {
                        cal.add(Calendar.WEEK_OF_YEAR, 2);
                    }

                    cal.add(Calendar.WEEK_OF_YEAR, -2);
                    builder.append(formatter.format(cal.getTime()));
                    break;

                case MONTHLY:
                    builder.append("FREQ=MONTHLY;UNTIL=");
                    // Calendar month arithmetic clamps the day of month: a start on the 31st moves
                    // to the last day of a shorter month and then stays on that day for later
                    // steps.
                    cal.setTime(workout.getStartDate());
                    while (cal.getTimeInMillis() < repeatUntil.getTime()) {
                        cal.add(Calendar.MONTH, 1);
                    }

                    cal.add(Calendar.MONTH, -1);
                    builder.append(formatter.format(cal.getTime()));
                    break;
				// A recurrence value not handled above throws instead of producing a rule without
				// FREQ.
				default:
					throw new RuntimeException("Unknown recurrence value: " + workout.getRecurrence());
            }

            // BYDAY takes the first two letters of the day enum constant's name, so a constant
            // named MONDAY gives MO.
            builder.append(";BYDAY=").append(workout.getDayOfWeek().name().substring(0, 2));
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }

        return builder.toString();
    }


    /**
     * A non-empty name is passed with a trailing newline so the header puts it on its own line; an
     * empty or null name is passed as an empty string. The resource format must take the name,
     * long date and time in that order.
     */
    public final String getDetailsText(Workout workout)
    {
        String name = TextUtils.isEmpty(workout.getName()) ? "" : workout.getName() + "\n";
        String res = resources.getString(R.string.workout_details_header);
        return String.format(userHelper.getLocale(), res, name, dateTimeHelper.formatLongDate(workout.getStartDate()),
                        dateTimeHelper.formatTime(workout.getStartDate()));
    }


    /**
     * Deletes one workout off the UI thread. Once the delete has finished, it reports back through
     * the caller's dialog click listener, passing on the original dialog and button index.
     */
    static class DeleteAsyncTask extends SafeAsyncTask<Void>
    {
        private DialogInterface dialogInterface;

        private Workout workout;

        private Integer which;

        private DialogInterface.OnClickListener listener;

        /**
         * Gives this static nested class, which has no outer instance, access to the helper's
         * injected workoutDao.
         */
        private WorkoutHelper helper;


        public DeleteAsyncTask(WorkoutHelper helper, Workout workout, DialogInterface dialogInterface, int which, DialogInterface.OnClickListener listener)
        {
            this.helper = helper;
            this.dialogInterface = dialogInterface;
            this.workout = workout;
            this.which = which;
            this.listener = listener;
        }


        @Override
        public Void call()
        {
            return this.performDelete();

        }


        /**
         * SQLException is rethrown unchecked so the task fails; in that case onSuccess does not
         * run, and neither does the listener.
         */
        private Void performDelete()
        {
            try {
                this.helper.workoutDao.delete(this.workout);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
            return null;
        }


        @Override
        protected final void onSuccess(final Void taskResult) throws Exception
        {
            super.onSuccess(taskResult);
            // With no listener, the delete still happens but nobody is notified.
            if (this.listener != null) {
                this.listener.onClick(this.dialogInterface, this.which);
            }
        }
    }


    /**
     * True only for one routine with one activity that has no route and no sub-activities, so
     * route workouts and sub-activity workouts both give false.
     */
    public static Boolean isSingleActivityRoutine(Workout workout)
    {
        List<Routine> routines = workout.getRoutines();
        if (routines != null
                        && routines.size() == 1
                        && routines.get(0).getRoutineActivities() != null
                        && routines.get(0).getRoutineActivities().size() == 1
                        && routines.get(0).getRoutineActivities().get(0).getRoute() == null // activity is not route
                        && (routines.get(0).getRoutineActivities().get(0).getRoutineSubActivities() == null || routines.get(0).getRoutineActivities().get(0).getRoutineSubActivities()
                                        .size() == 0)) // single
        {
            return true;
        }
        return false;
    }


    /**
     * Uses the same shape test as isSingleActivityRoutine; that guard guarantees both get(0) calls
     * below find an element.
     */
    public static RoutineActivity getSingleRoutineActivity(Workout workout)
    {
        if (!isSingleActivityRoutine(workout)) {
            return null;
        }

        return workout.getRoutines().get(0).getRoutineActivities().get(0);
    }


    /**
     * Builds a confirmation dialog showing the first activity's display name and the workout's
     * long start date. Pressing Delete dismisses the dialog and starts a DeleteAsyncTask, so
     * listener runs only after the workout is gone, not when the button is pressed.
     */
    public final Dialog createDeleteDialog(Activity activity, final Workout workout, final OnClickListener listener)
    {
        LayoutInflater factory = LayoutInflater.from(activity);
        final View deleteDialogView = factory.inflate(R.layout.planning_delete_workout_dialog, null);
        TextView textWorkoutDetails = (TextView)deleteDialogView.findViewById(R.id.workout_details);
        textWorkoutDetails.setText(String.format(this.userHelper.getLocale(),
                        this.resources.getString(R.string.workout_will_be_deleted),
                        this.activityHelper.getActivityDisplayName(getFirstActivityId(workout)),
                        dateTimeHelper.formatLongDate(workout.getStartDate())));
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setIcon(this.resources.getDrawable(R.drawable.alert_icon));
        dialogBuilder.setTitle(this.resources.getString(R.string.delete) + "?");
        // This local is null, so Cancel only dismisses the dialog and the caller's listener hears
        // nothing about a cancel.
        final OnClickListener listener1 = null;
        Dialog dialog1 = dialogBuilder.setView(deleteDialogView).setPositiveButton(this.resources.getString(R.string.delete), new OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i)
            {
              dialogInterface.dismiss();
              // The listener later receives this click's dialog and button index.
              new DeleteAsyncTask(WorkoutHelper.this,workout, dialogInterface, i, listener).execute();

            }
        }).setNegativeButton(this.resources.getString(R.string.cancel), new OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i)
            {
                dialogInterface.dismiss();
                if (listener1 != null) {
                    listener1.onClick(dialogInterface, i);
                }
            }
        }).create();
        dialog1.setOwnerActivity(activity);

        return dialog1;
    }


    /**
     * The window is half-open: a workout starting exactly at startOfWeek counts, while one
     * starting exactly six weeks later does not.
     */
    public static boolean isInWeekOf(Workout workout, Date startOfWeek)
    {
        // window of six weeks from the given date
        if (workout.getStartDate().getTime() >= startOfWeek.getTime()
                        && workout.getStartDate().getTime() < startOfWeek.getTime() + 3628800000L) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Returns true at the first workout whose first routine has the library id my_library,
     * provided the workout has a first activity id and its plan has a name. No plans, or no match,
     * gives false; DAO errors propagate to the caller.
     */
    public static boolean hasMyLibraryWorkouts(WorkoutPlanDao workoutPlanDao) throws SQLException
    {
        List<WorkoutPlan> allPlans = workoutPlanDao.queryForAll();
        if (allPlans == null || allPlans.size() == 0) {
            return false;
        }

        for (WorkoutPlan workoutPlan : allPlans) {
            for (Workout workout : workoutPlan.getWorkouts()) {
                if (getFirstActivityId(workout) != null) {
                    // A non-null first activity id already means the routine list has a first
                    // element, so get(0) here always finds one.
                    if (workout.getRoutines() != null && workout.getRoutines().get(0) != null && workout.getRoutines().get(0).getLibraryId() != null
                                    && workoutPlan.getName() != null) {
                        if (workout.getRoutines().get(0).getLibraryId().equals("my_library")) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * Checks only each workout's first routine for the mPortal_library id; unlike
     * hasMyLibraryWorkouts, it needs no activity id or plan name. A null workouts list throws
     * NullPointerException in the loop.
     */
    public static boolean hasMPortalWorkouts(WorkoutPlan workoutPlan)
    {
        List<Workout> myLibraryWorkouts = workoutPlan.getWorkouts();
        for (Workout workout : myLibraryWorkouts) {
            if (workout.getRoutines() != null && workout.getRoutines().size() > 0 && workout.getRoutines().get(0) != null && workout.getRoutines().get(0).getLibraryId() != null) {
                if (workout.getRoutines().get(0).getLibraryId().equals("mPortal_library")) {
                    return true;
                }
            }
        }

        return false;
    }
}
