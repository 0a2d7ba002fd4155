package com.motorola.gault.activity.planning;

import android.widget.Toast;

import com.motorola.gault.model.Workout;
import com.motorola.gault.model.WorkoutPlan;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.util.UUID;

import roboguice.util.SafeAsyncTask;

/**
 * Saves the workout off the UI thread, then shows a toast and finishes.
 */
class PlanningCreateNewWorkoutActivity$15 extends SafeAsyncTask {

    final PlanningCreateNewWorkoutActivity activity;

    final Workout workout;

    final WorkoutPlan workoutPlan;

    PlanningCreateNewWorkoutActivity$15(PlanningCreateNewWorkoutActivity activity, Workout workout, WorkoutPlan workoutplan) {
        super();
        this.activity = activity;
        this.workout = workout;
        this.workoutPlan = workoutplan;
    }

    @Override
    protected final void onSuccess(Object obj) throws Exception {
        // call always returns null, so obj is null.
        super.onSuccess((Void)obj);
        // The "editing" extra picks the toast text, matching the branch taken in persistWorkout.
        if (activity.getIntent().getBooleanExtra("editing", false)) {
            Toast.makeText(activity.getBaseContext(), activity.getString(R.string.PlanningDetailsEditActivity_your_workout_has_been_updated), 1).show();
        } else {
            Toast.makeText(activity.getBaseContext(), activity.getString(R.string.PlanningCreateNewWorkoutActivity_workout_added), 1).show();
        }
        activity.finish();
    }

    @Override
    public Object call() {
        return persistWorkout();
    }

    @Override
    protected final void a(Exception exception) {
        GaultLn.logError(exception);
        activity.finish();
    }

    private Void persistWorkout() {
        try {
            if (activity.getIntent().getBooleanExtra("editing", false)) {
                // An edited workout keeps the id and plan of currentWorkout, so the row is updated
                // in place.
                workout.setId(activity.currentWorkout.getId());
                workout.setWorkoutPlan(activity.currentWorkout.getWorkoutPlan());
                activity.workoutDao.update(workout);
            } else {
                // A new workout gets a random UUID and is stored through its plan, after being
                // added to the plan's list.
                workout.setId(UUID.randomUUID());
                workoutPlan.getWorkouts().add(workout);
                activity.workoutPlanDao.create(workoutPlan);
            }
        } catch (SQLException sqlexception) {
            // A database failure is logged and the screen is closed.
            GaultLn.logError(sqlexception);
            activity.finish();
        }
        return null;
    }
}
