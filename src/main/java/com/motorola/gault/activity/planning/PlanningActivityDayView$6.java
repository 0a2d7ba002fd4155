package com.motorola.gault.activity.planning;

import android.content.Intent;

import com.motorola.gault.model.Workout;
import com.motorola.gault.util.GaultLn;

import java.sql.SQLException;
import java.util.UUID;

import roboguice.util.SafeAsyncTask;

/**
 * Opens the details screen for a tapped event after looking up its workout by the id in the tag.
 */
class PlanningActivityDayView$6 extends SafeAsyncTask {
    Workout workout;
    final PlanningActivityDayView dayView;
    final PlanningActivityDayView$CalendarTag tag;

    PlanningActivityDayView$6(PlanningActivityDayView dayView, PlanningActivityDayView$CalendarTag tag) {
        super();
        this.dayView = dayView;
        this.tag = tag;
    }

    @Override
    protected final void a(Object obj) {
        super.a(obj);
        Intent intent;
        intent = (new Intent()).setClass(dayView.getBaseContext(), PlanningDetailsActivity.class);
        // The isTrainingPlan extra is only added when true; otherwise the details screen gets no
        // such extra.
        if (dayView.workoutHelper.isTrainingPlan(workout))
            intent.putExtra("isTrainingPlan", dayView.workoutHelper.isTrainingPlan(workout));
        intent.putExtra("workoutId", tag.getWorkoutId());
        dayView.startActivity(intent);
        // The selection is cleared once the details screen has been started.
        dayView.clearSelection();
    }

    @Override
    public Object call() {
        return loadWorkout();
    }

    @Override
    protected final void a() {
        super.a();
    }

    @Override
    protected final void a(Exception exception) {
        GaultLn.logException(exception);
    }

    private Void loadWorkout() {
        try {
            // Tag ids come from UUID.toString in fillEventsInCalendar, so fromString parses them.
            // SQL failures are rethrown unchecked.
            workout = (Workout)dayView.workoutDao.queryForId(UUID.fromString(tag.getWorkoutId()));
            return null;
        } catch (SQLException sqlexception) {
            throw new RuntimeException(sqlexception);
        }
    }
}
