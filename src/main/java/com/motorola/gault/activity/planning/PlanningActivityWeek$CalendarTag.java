/*
 * A tag attached to each week-grid view. It records the time a cell or event stands for, whether
 * it is a workout event along with its id, and a selection flag that the PlanningActivityWeek
 * click handlers toggle.
 */
package com.motorola.gault.activity.planning;

import android.view.View;

import java.util.Date;

public class PlanningActivityWeek$CalendarTag
{
    final PlanningActivityWeek  week;
    /**
     * Read directly by onClick and onLongClick to choose the event or empty-cell branch; only
     * markAsEvent sets it.
     */
    boolean isEvent = false;
    private boolean selected = false;
    private Date    date = new Date();
    private View    view = null;
    private String  workoutId = null;

    public PlanningActivityWeek$CalendarTag(PlanningActivityWeek w, Date when)
    {
        week = w;
        date = when;
        view = null;
        workoutId = null;
    }

    /**
     * @return the time this tag points to
     */
    public final Date getDate()
    {
        return date;
    }

    public final boolean isSelected()
    {
        return selected;
    }

    public final void setSelected(boolean s)
    {
        selected = s;
    }

    /**
     * Marks this tag as an event
     */
    public final void markAsEvent()
    {
        isEvent = true;
    }

    public final void setView(View v)
    {
        view = v;
    }

    /**
     * @return the workout Id for this tag, if it is an event
     */
    public final String getWorkoutId()
    {
        return workoutId;
    }

    /**
     * @param id the workout Id to set
     */
    public final void setWorkoutId(String id)
    {
        workoutId = id;
    }
}
