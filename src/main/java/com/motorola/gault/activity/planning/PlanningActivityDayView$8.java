package com.motorola.gault.activity.planning;

import android.app.AlertDialog;
import android.view.View;

import com.motorola.gault.helper.WorkoutHelper;
import com.motorola.gault.model.Workout;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.util.Date;
import java.util.UUID;

import roboguice.util.SafeAsyncTask;

/**
 * Opens the event menu for a long-pressed workout; the workout and its "activity goal" title are
 * loaded by id first.
 */
class PlanningActivityDayView$8 extends SafeAsyncTask {
    Workout workout;
	String title;
	AlertDialog.Builder builder;
	Date date;
	final PlanningActivityDayView dayView;
	final View anchorView;
	final String workoutId;
	
    PlanningActivityDayView$8(PlanningActivityDayView dayView, View anchorView, String workoutId) {
        super();
        this.dayView = dayView;
        this.anchorView = anchorView;
        this.workoutId = workoutId;
    }

    @Override
    protected final void a(Object obj) {
        super.a(obj);
        builder.setTitle(title);
        builder.setItems(R.array.planning_dayview_event_menu, new PlanningActivityDayView$8$1(this));
        // Stored in activeDialog so the options menu stays hidden; dismissal clears it through
        // onDismiss.
        dayView.activeDialog = builder.create();
        dayView.activeDialog.setOwnerActivity(dayView);
        dayView.activeDialog.setOnDismissListener(dayView);
        dayView.activeDialog.show();
    }

    @Override
    public Object call() {
        return loadWorkoutTitle();
    }

    @Override
    protected final void a() {
        super.a();
        // Without a tag on anchorView, date stays at the current time.
        builder = new AlertDialog.Builder(dayView);
        date = new Date();
        PlanningActivityDayView$CalendarTag calendarTag;
        calendarTag = (PlanningActivityDayView$CalendarTag)anchorView.getTag();
        if(calendarTag != null) {
            date.setTime(calendarTag.getDate().getTime());
        }
    }

    @Override
    protected final void a(Exception exception) {
        GaultLn.logException(exception);
    }

    private Void loadWorkoutTitle() {
        try {
            // The id comes from the event's tag; a failed lookup is rethrown unchecked.
            workout = (Workout)dayView.workoutDao.queryForId(UUID.fromString(workoutId));
        } catch(SQLException sqlexception) {
            throw new RuntimeException(sqlexception);
        }
        title = (new StringBuilder()).append(dayView.activityHelper.getActivityDisplayName(WorkoutHelper.getActivityId2(workout))).append(" ").append(dayView.workoutHelper.getGoalDisplayText(workout)).toString();
        return null;
    }
}
