/*
 * A full-list refresh task, created and scheduled by scheduleRefresh. call() loads every matching
 * workout into the activity's static workoutList, aligns each start date to one reference time
 * zone offset, and returns a fresh adapter. a(ArrayAdapter) installs an adapter with new item
 * listeners, and a() clears the activity's needsReload flag. a(Exception) logs errors, and b()
 * dismisses loading dialog 1.
 */
package com.motorola.gault.activity.workouts;

import android.widget.ArrayAdapter;

import com.motorola.gault.model.WorkoutActivity;
import com.motorola.gault.util.GaultLn;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

import roboguice.util.SafeAsyncTask;

public class WorkoutHistoryActivity$GetNewListTask extends SafeAsyncTask<ArrayAdapter<WorkoutActivity>>
{
  final WorkoutHistoryActivity activity;

  public WorkoutHistoryActivity$GetNewListTask(WorkoutHistoryActivity paramWorkoutHistoryActivity)
  {
    super();
    this.activity = paramWorkoutHistoryActivity;
  }

  protected final void a(ArrayAdapter<WorkoutActivity> paramArrayAdapter)
  {
    this.activity.listView.setAdapter(paramArrayAdapter);
    this.activity.setItemListeners();
  }

  public ArrayAdapter<WorkoutActivity> call()
  {
    this.activity.loadWorkouts();
    Iterator localIterator = WorkoutHistoryActivity.workoutList.iterator();
    while (localIterator.hasNext())
    {
      WorkoutActivity localWorkoutActivity = (WorkoutActivity)localIterator.next();
      Date localDate = localWorkoutActivity.getStartDate();
      // A new SimpleDateFormat carries the default time zone; it is used here only to read that
      // zone's offset at each date.
      SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat();
      // the first offset seen is the reference; start dates under another offset are shifted to it
      if (WorkoutHistoryActivity.timeZoneOffset == 2147483647)
      {
        TimeZone localTimeZone1 = localSimpleDateFormat.getTimeZone();
        long l = localDate.getTime();
        int i = localTimeZone1.getOffset(l);
        WorkoutHistoryActivity.timeZoneOffset = i;
      }
      TimeZone localTimeZone2 = localSimpleDateFormat.getTimeZone();
      long l = localDate.getTime();
      int j = localTimeZone2.getOffset(l);
      // Shifts the date by its own offset minus the reference offset. For example, with reference
      // +1 h and own +2 h, t − 3,600,000 + 7,200,000 moves t forward one hour. The Date is changed
      // in place, then set back on the workout.
      if (WorkoutHistoryActivity.timeZoneOffset != j)
      {
        long l1 = localDate.getTime();
        long l2 = WorkoutHistoryActivity.timeZoneOffset;
        long l3 = l1 - l2;
        TimeZone localTimeZone3 = localSimpleDateFormat.getTimeZone();
        long l4 = localDate.getTime();
        long l5 = localTimeZone3.getOffset(l4);
        long l6 = l3 + l5;
        localDate.setTime(l6);
      }
      localWorkoutActivity.setStartDate(localDate);
    }
    return this.activity.createAdapter();
  }

  protected final void a()
  {
    // Clears the flag that scheduleRefresh checks, so later refresh requests are dropped until
    // another change sets it.
    this.activity.needsReload = false;
  }

  protected final void a(Exception paramException)
  {
    GaultLn.logException(paramException);
  }

  protected final void b()
  {
    this.activity.dismissDialog(1);
    super.b();
  }
}
