package com.motorola.gault.activity.planning;

import android.view.View;

import java.util.Date;

/**
 * Tag on an hour row or event text: the hour start or workout start, whether it is an event, and
 * the workout id for events. equals and hashCode aren't overridden, so map lookups such as
 * tagViews need the same instance.
 */
public class PlanningActivityDayView$CalendarTag
{

    final PlanningActivityDayView owner;
    private Date date; // The time-stamp of this tag
    boolean                hasEvent; // Whether this has an event to be set
    private View           view;            // The view of the hour row
    private String         workoutId;       // The ID of the workout

    // whether is selected (focused view)
    // allows for deferred release
    private boolean        selected;

    public PlanningActivityDayView$CalendarTag(PlanningActivityDayView dayView, Date date)
    {
        owner = dayView;
        hasEvent = false;
        selected = false;
        this.date = new Date();

        // The caller's Date is kept, not copied.
        this.date = date;

        view = null;
        workoutId = null;
    }

    /**
     * Returns this view's date.
     * 
     * @return the date.
     */
    public final Date getDate()
    {
        return date;
    }

    /**
     * Whether this view is selected.
     * 
     * @return true if selected
     */
    public final boolean isSelected()
    {
        return selected;
    }

    /**
     * Sets whether this view is selected, for deferred release.
     * 
     * @param value the new selection state
     */
    public final void setSelected(boolean value)
    {
        selected = value;
    }

    public final void markHasEvent()
    {
        hasEvent = true;
    }

    public final void setView(View view2)
    {
        view = view2;
    }

    public final String getWorkoutId()
    {
        return workoutId;
    }

    public final void setWorkoutId(String workoutId2)
    {
        workoutId = workoutId2;
    }
}
