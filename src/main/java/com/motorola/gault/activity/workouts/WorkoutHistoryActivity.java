/*
 * Shows the user's workout history as a list and lets them re-sort it, open a workout's details,
 * share or delete it from a popup, or add a manual workout. In onCreate a task fills
 * recentWorkouts with at most ten of the newest workouts and installs an adapter. Later,
 * scheduleRefresh runs a GetNewListTask on a single-thread executor; it loads every matching
 * workout into the static workoutList and replaces the adapter. The flags resumed and needsReload
 * gate these refreshes. A DAO change, a sort choice or creation sets needsReload, and the task
 * clears it. Item handlers read the shown adapter's rows once listLoaded is true, and
 * recentWorkouts before that.
 */
package com.motorola.gault.activity.workouts;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.motorola.gault.CustomActivityConstants;
import com.motorola.gault.activity.GaultRoboListActivity;
import com.motorola.gault.dao.ObservableDao;
import com.motorola.gault.dao.WorkoutActivityDao;
import com.motorola.gault.helper.ActivityHelper;
import com.motorola.gault.helper.DateTimeHelper;
import com.motorola.gault.helper.JournalHelper;
import com.motorola.gault.helper.MetricTypeHelper;
import com.motorola.gault.helper.WorkoutActivityHelper;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.WorkoutActivity;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

public class WorkoutHistoryActivity extends GaultRoboListActivity
{
    @Inject
    WorkoutActivityDao workoutDao;

    @Inject
    WorkoutActivityHelper workoutHelper;

    @Inject
    MetricTypeHelper metricTypeHelper;

    @Inject
    DateTimeHelper dateTimeHelper;

    @Inject
    ActivityHelper activityHelper;

    @Inject
    Resources resources;

    @Inject
    JournalHelper journalHelper;

    @InjectView(value = R.id.duration)
    TextView durationView;

    @InjectView(value = R.id.distance)
    TextView distanceView;

    ImageView activityIconView;

    View popupView;

    PopupWindow popupWindow;

    TextView popupDistanceUnitsView;

    TextView popupDurationView;

    TextView popupCaloriesView;

    TextView popupDistanceView;

    TextView popupDateView;

    Button detailsButton;

    Button deleteButton;

    Button shareButton;

    ListView listView;

    /**
     * Shared by all instances and read by GetNewListTask and getWorkoutCount; it holds every
     * matching workout after a full load and is set to null in onDestroy.
     */
    static List<WorkoutActivity> workoutList;

    /**
     * At most ten of the newest workouts, filled during onCreate; the list is shown and indexed
     * until a full load sets listLoaded.
     */
    List<WorkoutActivity> recentWorkouts;

    /**
     * The workout last long-pressed; the popup's share, details and delete buttons all act on it.
     */
    WorkoutActivity selectedWorkout;

    /**
     * Metric to sort by in descending order, or null to keep the query's newest-first order; it is
     * saved and restored through the instance state bundle.
     */
    MetricType sortMetricType;

    /**
     * The pending refresh, kept so that scheduleRefresh can cancel it if its delay has not yet run
     * out.
     */
    ScheduledFuture<?> scheduledRefresh;

    /**
     * Runs refresh tasks one at a time on a single background thread.
     */
    final ScheduledExecutorService refreshExecutor = Executors.newSingleThreadScheduledExecutor();

    /**
     * Set after loadWorkouts succeeds; from then on the item handlers read the shown adapter's rows
     * instead of indexing recentWorkouts.
     */
    boolean listLoaded;

    boolean resumed;

    /**
     * Marks the full list as stale; a refresh is scheduled only while this is true, and
     * GetNewListTask's onPreExecute() clears it.
     */
    boolean needsReload;

    boolean firstLoad;

    /**
     * Integer.MAX_VALUE means no reference offset yet. GetNewListTask stores the first workout's
     * time zone offset, in milliseconds, here. Because the field is static, that offset is kept
     * for all later loads and instances.
     */
    static int timeZoneOffset = Integer.MAX_VALUE;

    /**
     * The DAO calls this on data changes while it is registered, between onCreate and onDestroy;
     * it marks the list stale and asks for a delayed refresh.
     */
    protected final ObservableDao.Observer workoutObserver = new ObservableDao.Observer()
    {
        @Override
        public final void onChanged()
        {
            WorkoutHistoryActivity.this.needsReload = true;
            WorkoutHistoryActivity.this.scheduleRefresh(true);
        }
    };

    /**
     * Starts with no sort, no pending refresh and nothing loaded; onCreate later sets needsReload.
     */
    public WorkoutHistoryActivity()
    {
        this.sortMetricType = null;
        this.scheduledRefresh = null;
        this.listLoaded = false;
        this.resumed = false;
        this.needsReload = false;
        this.firstLoad = true;
    }

    /**
     * Returns a new adapter on each call, built from whichever list createAdapter picks, not the
     * adapter already set on listView.
     */
    public ListAdapter getListAdapter()
    {
        ArrayAdapter localArrayAdapter = createAdapter();
        return localArrayAdapter;
    }

    public void onResume()
    {
        super.onResume();
        this.resumed = true;
        // resumed is set first because scheduleRefresh does nothing unless it is true; a reload
        // left pending by onCreate or by a change while paused runs here without delay.
        if (this.needsReload)
            scheduleRefresh(false);
    }

    public void onPause()
    {
        super.onPause();
        this.resumed = false;
    }

    public void onDestroy()
    {
        super.onDestroy();
        // Stops DAO callbacks to the destroyed activity, and clears the shared list so that
        // getWorkoutCount returns 0.
        this.workoutDao.removeObserver(this.workoutObserver);
        workoutList = null;
        this.refreshExecutor.shutdownNow();
    }

    /**
     * Schedules a full reload only when the activity is resumed and needsReload is set; otherwise
     * the request is dropped until onResume retries it. Delayed calls collapse: a change at 0 s
     * schedules a refresh for 1 s, and a second change at 0.5 s cancels it and schedules one for
     * 1.5 s.
     */
    public final void scheduleRefresh(boolean paramBoolean)
    {
        if (this.resumed && this.needsReload)
        {
            // Only a refresh that is still waiting (positive delay) is cancelled; cancel(false)
            // never interrupts one already running, so that one finishes and the new one queues
            // behind it on the same thread.
            if (this.scheduledRefresh != null)
                if (this.scheduledRefresh.getDelay(TimeUnit.MILLISECONDS) > 0L)
                    this.scheduledRefresh.cancel(false);
            GetNewListTask localGetNewListTask = new GetNewListTask(this);
            // a refresh caused by a data change is delayed by one second
            this.scheduledRefresh = this.refreshExecutor.schedule(localGetNewListTask.future(), paramBoolean ? 1L : 0L, TimeUnit.SECONDS);
        }
    }

    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(R.layout.workout_history);
        // Pairs with the unregister in onDestroy; from here on, data changes set needsReload.
        this.workoutDao.addObserver(this.workoutObserver);
        ListView localListView1 = getListView();
        this.listView = localListView1;
        ArrayList localArrayList = new ArrayList();
        this.recentWorkouts = localArrayList;
        // call() loads the recent workouts; onSuccess(Void) builds an adapter from the current lists and
        // installs it together with the item listeners.
        SafeAsyncTask<Void> local1 = new SafeAsyncTask<Void>()
        {
          protected final void onSuccess(Void paramVoid) throws Exception
          {
            super.onSuccess(paramVoid);
            ArrayAdapter localArrayAdapter = WorkoutHistoryActivity.this.createAdapter();
            WorkoutHistoryActivity.this.listView.setAdapter(localArrayAdapter);
            WorkoutHistoryActivity.this.setItemListeners();
          }

          public Void call()
          {
            WorkoutHistoryActivity.this.loadRecentWorkouts();
            return null;
          }
        };
        local1.execute();
        // The column headers take the metric display names from MetricTypeHelper.
        TextView localTextView1 = this.durationView;
        MetricTypeHelper localMetricTypeHelper1 = this.metricTypeHelper;
        MetricType localMetricType1 = MetricType.DURATION;
        String durationName = localMetricTypeHelper1.getDisplayName(localMetricType1);
        localTextView1.setText(durationName);
        TextView localTextView2 = this.distanceView;
        MetricTypeHelper localMetricTypeHelper2 = this.metricTypeHelper;
        MetricType localMetricType2 = MetricType.DISTANCE;
        String distanceName = localMetricTypeHelper2.getDisplayName(localMetricType2);
        localTextView2.setText(distanceName);
        // The popup layout is inflated with the parent activity's context.
        LayoutInflater localLayoutInflater = LayoutInflater.from(getParent());
        View localView = localLayoutInflater.inflate(R.layout.workout_graph_popup, null);
        this.popupView = localView;
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        Display localDisplay = getWindowManager().getDefaultDisplay();
        localDisplay.getMetrics(localDisplayMetrics);
        // The popup height is 265 density-independent pixels converted to pixels; for example,
        // density 1.5 gives round(397.5) = 398.
        int i = Math.round(265.0F * localDisplayMetrics.density);
        // The last constructor argument makes the popup focusable; touch, outside-touch and focus
        // are set explicitly below.
        PopupWindow localPopupWindow1 = new PopupWindow(this.popupView, ViewGroup.LayoutParams.WRAP_CONTENT, i, true);
        this.popupWindow = localPopupWindow1;
        PopupWindow localPopupWindow2 = this.popupWindow;
        Drawable localDrawable1 = this.resources.getDrawable(R.drawable.workout_details_dialog);
        localPopupWindow2.setBackgroundDrawable(localDrawable1);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setFocusable(true);
        PopupWindow localPopupWindow3 = this.popupWindow;
        // On ACTION_OUTSIDE the interceptor dismisses the popup and consumes the event; every
        // other event passes through to the popup.
        View.OnTouchListener local3 = new View.OnTouchListener()
        {
            public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent)
            {
                boolean bool = false;
                if (paramAnonymousMotionEvent.getAction() == MotionEvent.ACTION_OUTSIDE)
                {
                    WorkoutHistoryActivity.this.popupWindow.dismiss();
                    bool = true;
                }
                return bool;
            }
        };
        localPopupWindow3.setTouchInterceptor(local3);
        // The popup's child views are looked up once here, then refilled by the long-click handler
        // for each workout.
        ImageView localImageView = (ImageView)this.popupView.findViewById(R.id.activity_icon);
        this.activityIconView = localImageView;
        TextView localTextView3 = (TextView)this.popupView.findViewById(R.id.distance_units);
        this.popupDistanceUnitsView = localTextView3;
        TextView localTextView4 = (TextView)this.popupView.findViewById(R.id.duration);
        this.popupDurationView = localTextView4;
        TextView localTextView5 = (TextView)this.popupView.findViewById(R.id.calories);
        this.popupCaloriesView = localTextView5;
        TextView localTextView6 = (TextView)this.popupView.findViewById(R.id.distance);
        this.popupDistanceView = localTextView6;
        TextView localTextView7 = (TextView)this.popupView.findViewById(R.id.date);
        this.popupDateView = localTextView7;
        Button localButton1 = (Button)this.popupView.findViewById(R.id.details);
        this.detailsButton = localButton1;
        Button localButton2 = (Button)this.popupView.findViewById(R.id.delete);
        this.deleteButton = localButton2;
        Button localButton3 = (Button)this.popupView.findViewById(R.id.share);
        this.shareButton = localButton3;
        // Each button's touch listener swaps the popup background to highlight its own segment and
        // returns false, so the button still handles the touch and its click listener fires.
        this.shareButton.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent)
            {
                return WorkoutHistoryActivity.this.onPopupMiddleTouch(paramAnonymousMotionEvent);
            }
        });
        this.shareButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramAnonymousView)
            {
                // Shares selectedWorkout, with the parent activity passed as the context.
                WorkoutActivityHelper localWorkoutActivityHelper = WorkoutHistoryActivity.this.workoutHelper;
                WorkoutActivity localWorkoutActivity = WorkoutHistoryActivity.this.selectedWorkout;
                Activity localActivity = WorkoutHistoryActivity.this.getParent();
                localWorkoutActivityHelper.shareWorkoutActivity(localWorkoutActivity, localActivity);
            }
        });
        this.detailsButton.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent)
            {
                return WorkoutHistoryActivity.this.onPopupLeftTouch(paramAnonymousMotionEvent);
            }
        });
        this.detailsButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramAnonymousView)
            {
                // Passes the selected workout's id under workoutActivityId, the same extra key the
                // list click uses, then closes the popup.
                Intent localIntent = new Intent().setClass(WorkoutHistoryActivity.this, WorkoutDetailsActivity.class);
                String str = WorkoutHistoryActivity.this.selectedWorkout.getId();
                localIntent.putExtra("workoutActivityId", str);
                WorkoutHistoryActivity.this.startActivity(localIntent);
                WorkoutHistoryActivity.this.popupWindow.dismiss();
            }
        });
        this.deleteButton.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent)
            {
                return WorkoutHistoryActivity.this.onPopupRightTouch(paramAnonymousMotionEvent);
            }
        });
        this.deleteButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramAnonymousView)
            {
                Activity localActivity = WorkoutHistoryActivity.this;
                WorkoutActivity localWorkoutActivity = WorkoutHistoryActivity.this.selectedWorkout;
                // The first listener handed to the helper asks for an immediate refresh. It
                // reloads only if needsReload is already true, for example after the DAO observer
                // has fired.
                DialogInterface.OnClickListener local1 = new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface paramAnonymous2DialogInterface, int paramAnonymous2Int)
                    {
                        WorkoutHistoryActivity.this.scheduleRefresh(false);
                    }
                };
                DialogInterface.OnClickListener local2 = new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface paramAnonymous2DialogInterface, int paramAnonymous2Int)
                    {
                    }
                };
                Dialog localDialog = workoutHelper.createDeleteDialog(localActivity, localWorkoutActivity, local1, local2);
                localDialog.show();
                // The popup is dismissed right after the dialog is shown; the dialog stays open on
                // its own.
                WorkoutHistoryActivity.this.popupWindow.dismiss();
            }
        });
        // A sort order saved by onSaveInstanceState survives recreation; with no bundle, the date
        // order stays.
        if (paramBundle != null)
            this.sortMetricType = ((MetricType)paramBundle.getSerializable("sortByMetricType"));
        // Marks the full list stale so that the first onResume schedules GetNewListTask without
        // delay.
        this.needsReload = true;
    }

    /**
     * Down and move switch the popup to the left-highlight background, and up and cancel restore
     * the plain one. It always returns false, so the touch is not consumed.
     */
    public final boolean onPopupLeftTouch(MotionEvent paramMotionEvent)
    {
        if ((paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) || (paramMotionEvent.getAction() == MotionEvent.ACTION_MOVE))
        {
            Drawable localDrawable1 = this.resources.getDrawable(R.drawable.workout_details_dialog_left);
            this.popupView.setBackgroundDrawable(localDrawable1);
        }
        if ((paramMotionEvent.getAction() == MotionEvent.ACTION_UP) || (paramMotionEvent.getAction() == MotionEvent.ACTION_CANCEL))
        {
            Drawable localDrawable2 = this.resources.getDrawable(R.drawable.workout_details_dialog);
            this.popupView.setBackgroundDrawable(localDrawable2);
        }
        return false;
    }

    /**
     * Same pattern as onPopupLeftTouch, but for the middle segment under the share button.
     */
    public final boolean onPopupMiddleTouch(MotionEvent paramMotionEvent)
    {
        if ((paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) || (paramMotionEvent.getAction() == MotionEvent.ACTION_MOVE))
        {
            Drawable localDrawable1 = this.resources.getDrawable(R.drawable.workout_details_dialog_middle);
            this.popupView.setBackgroundDrawable(localDrawable1);
        }
        if ((paramMotionEvent.getAction() == MotionEvent.ACTION_UP) || (paramMotionEvent.getAction() == MotionEvent.ACTION_CANCEL))
        {
            Drawable localDrawable2 = this.resources.getDrawable(R.drawable.workout_details_dialog);
            this.popupView.setBackgroundDrawable(localDrawable2);
        }
        return false;
    }

    /**
     * Same pattern again, for the right segment under the delete button.
     */
    public final boolean onPopupRightTouch(MotionEvent paramMotionEvent)
    {
        if ((paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) || (paramMotionEvent.getAction() == MotionEvent.ACTION_MOVE))
        {
            Drawable localDrawable1 = this.resources.getDrawable(R.drawable.workout_details_dialog_right);
            this.popupView.setBackgroundDrawable(localDrawable1);
        }
        if ((paramMotionEvent.getAction() == MotionEvent.ACTION_UP) || (paramMotionEvent.getAction() == MotionEvent.ACTION_CANCEL))
        {
            Drawable localDrawable2 = this.resources.getDrawable(R.drawable.workout_details_dialog);
            this.popupView.setBackgroundDrawable(localDrawable2);
        }
        return false;
    }

    /**
     * Called from GetNewListTask.call(). It queries every workout whose activityId is in
     * CustomActivityConstants.activityTypeIds, newest start date first, then optionally re-sorts
     * them. The static list is first replaced with an empty one. On a SQLException, which is
     * rethrown unchecked, workoutList is left empty and listLoaded is left unchanged.
     */
    public final void loadWorkouts()
    {
        ArrayList localArrayList1 = new ArrayList();
        workoutList = localArrayList1;
        try
        {
            workoutList = this.workoutDao.queryBuilder().orderBy("startDate", false).where().in("activityId", CustomActivityConstants.activityTypeIds).query();
            boolean bool = this.firstLoad;
            if (bool)
                this.firstLoad = false;
            if (this.sortMetricType != null)
            {
                List localList3 = workoutList;
                // Negating Float.compare puts the largest value first. Collections.sort is stable,
                // so ties keep the newest-first order: durations 30, 45, 45 become 45, 45, 30,
                // with the two 45s still in date order.
                Object local9 = new Comparator<WorkoutActivity>()
                {
                    public int compare(WorkoutActivity paramAnonymousWorkoutActivity1, WorkoutActivity paramAnonymousWorkoutActivity2)
                    {
                        WorkoutActivityHelper localWorkoutActivityHelper1 = WorkoutHistoryActivity.this.workoutHelper;
                        float value1 = localWorkoutActivityHelper1.getMetricValue(paramAnonymousWorkoutActivity1, WorkoutHistoryActivity.this.sortMetricType);
                        WorkoutActivityHelper localWorkoutActivityHelper2 = WorkoutHistoryActivity.this.workoutHelper;
                        float value2 = localWorkoutActivityHelper2.getMetricValue(paramAnonymousWorkoutActivity2, WorkoutHistoryActivity.this.sortMetricType);
                        return -1 * Float.compare(value1, value2);
                    }
                };
                Collections.sort(localList3, (Comparator<? super WorkoutActivity>)local9);
            }
            // Set only after a successful query and sort; from then on, item handlers read the
            // rows of the adapter shown.
            this.listLoaded = true;
            return;
        }
        catch (SQLException localSQLException)
        {
            throw new RuntimeException(localSQLException);
        }
    }

    /**
     * Called from onCreate's task. It fetches at most ten workouts, newest first, with the same
     * optional descending metric sort as loadWorkouts. It leaves listLoaded untouched, so the
     * handlers keep using this list until a full load succeeds.
     */
    public final void loadRecentWorkouts()
    {
        ArrayList localArrayList1 = new ArrayList();
        this.recentWorkouts = localArrayList1;
        try
        {
            this.recentWorkouts = this.workoutDao.queryBuilder().limit(10).orderBy("startDate", false).where().in("activityId", CustomActivityConstants.activityTypeIds).query();
            boolean bool = this.firstLoad;
            if (bool)
                this.firstLoad = false;
            if (this.sortMetricType != null)
            {
                List localList2 = this.recentWorkouts;
                Object local9 = new Comparator<WorkoutActivity>()
                {
                    public int compare(WorkoutActivity paramAnonymousWorkoutActivity1, WorkoutActivity paramAnonymousWorkoutActivity2)
                    {
                        WorkoutActivityHelper localWorkoutActivityHelper1 = WorkoutHistoryActivity.this.workoutHelper;
                        float value1 = localWorkoutActivityHelper1.getMetricValue(paramAnonymousWorkoutActivity1, WorkoutHistoryActivity.this.sortMetricType);
                        WorkoutActivityHelper localWorkoutActivityHelper2 = WorkoutHistoryActivity.this.workoutHelper;
                        float value2 = localWorkoutActivityHelper2.getMetricValue(paramAnonymousWorkoutActivity2, WorkoutHistoryActivity.this.sortMetricType);
                        return -1 * Float.compare(value1, value2);
                    }
                };
                Collections.sort(localList2, (Comparator<? super WorkoutActivity>)local9);
            }
            return;
        }
        catch (SQLException localSQLException)
        {
            throw new RuntimeException(localSQLException);
        }
    }

    /**
     * Installs click handlers on listView; it runs again each time an adapter is set, and each run
     * replaces the previous handlers.
     */
    public final void setItemListeners()
    {
        // Records the pressed workout as selectedWorkout, then fills the shared popup with its
        // icon, start date and time, duration, calories and distance, and shows the popup.
        this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            public boolean onItemLongClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong)
            {
                boolean bool = WorkoutHistoryActivity.this.listLoaded;
                WorkoutActivity localWorkoutActivity;
                if (bool)
                {
                    int i = paramAnonymousInt;
                    localWorkoutActivity = (WorkoutActivity)paramAnonymousAdapterView.getItemAtPosition(i);
                }
                else
                {
                    // the recent list holds at most ten workouts
                    int i = paramAnonymousInt;
                    // A position past the end reads the last of the ten; for example, position 12
                    // reads index 9.
                    if (i > 9)
                        i = 9;
                    List localList2 = recentWorkouts;
                    int j = i;
                    localWorkoutActivity = (WorkoutActivity)localList2.get(j);
                }
                WorkoutHistoryActivity.this.selectedWorkout = localWorkoutActivity;
                ImageView localImageView = activityIconView;
                ActivityHelper localActivityHelper = WorkoutHistoryActivity.this.activityHelper;
                String activityId = localWorkoutActivity.getActivityId();
                int j = localActivityHelper.getActivityIcon(activityId);
                localImageView.setImageResource(j);
                TextView localTextView = popupDateView;
                DateTimeHelper localDateTimeHelper1 = WorkoutHistoryActivity.this.dateTimeHelper;
                Date localDate = localWorkoutActivity.getStartDate();
                // The date line is the full start date, a space, then the start time.
                String dateText = localDateTimeHelper1.formatFullDate(localDate) + " ";
                DateTimeHelper localDateTimeHelper2 = WorkoutHistoryActivity.this.dateTimeHelper;
                Date localDate2 = localWorkoutActivity.getStartDate();
                String timeText = localDateTimeHelper2.formatTime(localDate2);
                localTextView.setText(dateText + timeText);
                popupDurationView.setText(workoutHelper.formatMetric(localWorkoutActivity, MetricType.DURATION, false));
                popupCaloriesView.setText(workoutHelper.formatMetric(localWorkoutActivity, MetricType.CALORIEBURN, false));
                popupDistanceView.setText(workoutHelper.formatMetric(localWorkoutActivity, MetricType.DISTANCE, false));
                popupDistanceUnitsView.setText(metricTypeHelper.getUnitLabel(MetricType.DISTANCE));
                popupWindow.showAtLocation(paramAnonymousAdapterView, Gravity.CENTER, 0, 0);
                // Returns true, reporting the long press as consumed.
                return true;
            }
        });
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            // Opens details for tracked workouts; manual workouts and missing workouts get an
            // error toast instead.
            public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong)
            {
                WorkoutActivity localWorkoutActivity;
                boolean bool = WorkoutHistoryActivity.this.listLoaded;
                if (bool)
                {
                    // When listLoaded is set but workoutList is null or empty, no workout is
                    // chosen, and the error_getting_data toast appears below.
                    if ((workoutList != null) && (workoutList.size() > 0))
                    {
                        int j = paramAnonymousInt;
                        localWorkoutActivity = (WorkoutActivity)paramAnonymousAdapterView.getItemAtPosition(j);
                    }
                    else
                    {
                        localWorkoutActivity = null;
                    }
                }
                else
                {
                    // the recent list holds at most ten workouts
                    int j = paramAnonymousInt;
                    if (j > 9)
                        j = 9;
                    List localList2 = recentWorkouts;
                    int k = j;
                    localWorkoutActivity = (WorkoutActivity)localList2.get(k);
                }
                if (localWorkoutActivity != null)
                {
                    WorkoutActivityHelper localWorkoutActivityHelper1 = workoutHelper;
                    boolean bool1 = localWorkoutActivityHelper1.isManualActivity(localWorkoutActivity);
                    // Manual workouts do not open details here; they get the manual_workout_error
                    // toast.
                    if (!bool1)
                    {
                        // details that are not cached need a connection to be loaded
                        File localFile1 = new File(WorkoutHistoryActivity.this.getCacheDir(), localWorkoutActivity.getId().replace('/', '*'));
                        // The cache file name is the id with each '/' replaced by '*', so id a/b
                        // looks for a*b in the cache directory. If that file exists, details open
                        // even without a network.
                        boolean bool2 = localFile1.exists();
                        if (!bool2)
                        {
                            JournalHelper localJournalHelper1 = journalHelper;
                            boolean bool3 = localJournalHelper1.isNetworkAvailable();
                            if (!bool3)
                            {
                                WorkoutHistoryActivity localWorkoutHistoryActivity = WorkoutHistoryActivity.this;
                                String noConnectionText = WorkoutHistoryActivity.this.getString(R.string.no_connection);
                                Toast localToast1 = Toast.makeText(localWorkoutHistoryActivity, noConnectionText, Toast.LENGTH_LONG);
                                localToast1.show();
                                // Leaves without starting details when the workout is neither
                                // cached nor reachable over the network.
                                return;
                            }
                        }
                        Intent localIntent = new Intent().setClass(WorkoutHistoryActivity.this, WorkoutDetailsActivity.class);
                        // A flag is added to the details intent; the id goes under the same extra
                        // key as the popup's details button.
                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        String workoutId = localWorkoutActivity.getId();
                        localIntent.putExtra("workoutActivityId", workoutId);
                        WorkoutHistoryActivity.this.startActivity(localIntent);
                    }
                    else
                    {
                        Context localContext1 = WorkoutHistoryActivity.this.getBaseContext();
                        Resources localResources1 = resources;
                        String manualErrorText = localResources1.getString(R.string.manual_workout_error);
                        Toast localToast2 = Toast.makeText(localContext1, manualErrorText, Toast.LENGTH_LONG);
                        localToast2.show();
                    }
                }
                else
                {
                    Context localContext2 = WorkoutHistoryActivity.this.getBaseContext();
                    Resources localResources2 = resources;
                    String errorText = localResources2.getString(R.string.error_getting_data, localResources2.getString(R.string.no_data));
                    Toast localToast3 = Toast.makeText(localContext2, errorText, Toast.LENGTH_LONG);
                    localToast3.show();
                }
            }
        });
    }

    /**
     * Uses workoutList when it has items and recentWorkouts otherwise, so a full load that finds
     * nothing falls back to the recent list. The adapter wraps the chosen list directly.
     */
    public final ArrayAdapter<WorkoutActivity> createAdapter()
    {
        List localList;
        if ((workoutList != null) && (workoutList.size() != 0))
            localList = workoutList;
        else
            localList = recentWorkouts;
        ArrayAdapter<WorkoutActivity> local8 = new ArrayAdapter<WorkoutActivity>(this, R.layout.list_history, localList)
        {
            // Reuses the recycled row when one is given, otherwise inflates list_history. The icon
            // is set only when activityId is present, and the date and time only when the workout
            // has an end date, though both texts come from the start date.
            public View getView(int paramAnonymousInt, View paramAnonymousView, ViewGroup paramAnonymousViewGroup)
            {
                View inflatedRow;
                View rowView;
                TextView localTextView2;
                WorkoutActivity localWorkoutActivity = getItem(paramAnonymousInt);
                if (paramAnonymousView == null)
                {
                    LayoutInflater localLayoutInflater = WorkoutHistoryActivity.this.getLayoutInflater();
                    inflatedRow = localLayoutInflater.inflate(R.layout.list_history, null);
                    rowView = inflatedRow;
                }
                else
                {
                    rowView = paramAnonymousView;
                }
                if (localWorkoutActivity.getActivityId() != null)
                {
                    View localView5 = rowView.findViewById(R.id.workout_activity_icon);
                    ImageView localImageView = (ImageView)localView5;
                    ActivityHelper localActivityHelper = WorkoutHistoryActivity.this.activityHelper;
                    String activityId = localWorkoutActivity.getActivityId();
                    int j = localActivityHelper.getActivityIcon(activityId);
                    localImageView.setImageResource(j);
                }
                if (localWorkoutActivity.getEndDate() != null)
                {
                    View localView6 = rowView.findViewById(R.id.workout_date);
                    TextView localTextView1 = (TextView)localView6;
                    DateTimeHelper localDateTimeHelper1 = WorkoutHistoryActivity.this.dateTimeHelper;
                    Date localDate1 = localWorkoutActivity.getStartDate();
                    WorkoutHistoryActivity localWorkoutHistoryActivity = WorkoutHistoryActivity.this;
                    String dateText = localDateTimeHelper1.formatDateWithSystemPattern(localWorkoutHistoryActivity, localDate1);
                    localTextView1.setText(dateText);
                    View localView7 = rowView.findViewById(R.id.workout_time);
                    localTextView2 = (TextView)localView7;
                    DateTimeHelper localDateTimeHelper2 = WorkoutHistoryActivity.this.dateTimeHelper;
                    Date localDate2 = localWorkoutActivity.getStartDate();
                    String timeText = localDateTimeHelper2.formatTime(localDate2);
                    localTextView2.setText(timeText);
                }
                View localView8 = rowView.findViewById(R.id.workout_duration);
                TextView localTextView3 = (TextView)localView8;
                DateTimeHelper localDateTimeHelper3 = WorkoutHistoryActivity.this.dateTimeHelper;
                WorkoutActivityHelper localWorkoutActivityHelper1 = WorkoutHistoryActivity.this.workoutHelper;
                MetricType localMetricType1 = MetricType.DURATION;
                float duration = localWorkoutActivityHelper1.getMetricValue(localWorkoutActivity, localMetricType1);
                // The duration metric is truncated before formatting, e.g. 125.7 becomes 125, then
                // shown as hours, minutes and seconds with no unit labels.
                int k = (int)duration;
                DateTimeHelper.DurationStyle localDurationStyle = DateTimeHelper.DurationStyle.NO_UNITS;
                DateTimeHelper.DurationFields localDurationFields = DateTimeHelper.DurationFields.HOURS_MINUTES_SECONDS;
                String durationText = localDateTimeHelper3.formatDuration(k, localDurationStyle, localDurationFields);
                localTextView3.setText(durationText);
                View localView9 = rowView.findViewById(R.id.workout_distance);
                TextView localTextView4 = (TextView)localView9;
                WorkoutActivityHelper localWorkoutActivityHelper2 = WorkoutHistoryActivity.this.workoutHelper;
                MetricType localMetricType2 = MetricType.DISTANCE;
                // Distance is formatted with the flag true here, while the popup passes false.
                String distanceText = localWorkoutActivityHelper2.formatMetric(localWorkoutActivity, localMetricType2, true);
                localTextView4.setText(distanceText);
                return rowView;
            }
        };
        return local8;
    }

    public boolean onCreateOptionsMenu(Menu paramMenu)
    {
        MenuInflater localMenuInflater = getMenuInflater();
        localMenuInflater.inflate(R.menu.workout_history_menu, paramMenu);
        return super.onCreateOptionsMenu(paramMenu);
    }

    /**
     * Each sort item sets sortMetricType, marks the list stale and asks for an immediate refresh,
     * which runs only while resumed. Date sort uses null to keep the query's newest-first order.
     * Handled items return true; the rest go to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem paramMenuItem)
    {
        boolean bool = true;
        switch (paramMenuItem.getItemId())
        {
        case R.id.sort_by_date:
            this.sortMetricType = null;
            this.needsReload = true;
            scheduleRefresh(false);
            break;
        case R.id.sort_by_duration:
            this.sortMetricType = MetricType.DURATION;
            this.needsReload = true;
            scheduleRefresh(false);
            break;
        case R.id.sort_by_distance:
            this.sortMetricType = MetricType.DISTANCE;
            this.needsReload = true;
            scheduleRefresh(false);
            break;
        case R.id.menu_add_manual_workout:
            Intent localIntent = new Intent().setClass(this, AddManualWorkoutActivity.class);
            // The manual-entry screen is started with the new-task flag.
            int i = Intent.FLAG_ACTIVITY_NEW_TASK;
            localIntent.addFlags(i);
            startActivity(localIntent);
            break;
        default:
            bool = super.onOptionsItemSelected(paramMenuItem);
            break;
        }
        return bool;
    }

    /**
     * Dialog id 1 is a loading progress dialog built with the parent activity as context;
     * GetNewListTask's onFinally() dismisses this id.
     */
    protected Dialog onCreateDialog(int paramInt)
    {
        Dialog localObject1;
        switch (paramInt)
        {
        case 1:
            ProgressDialog localProgressDialog = new ProgressDialog(getParent());
            localObject1 = localProgressDialog;
            String str = getString(R.string.loading_workouts);
            localProgressDialog.setMessage(str);
            break;
        default:
            localObject1 = super.onCreateDialog(paramInt);
            break;
        }
        return localObject1;
    }

    /**
     * Reads the shared static list and returns 0 while it is null, as before any full load or
     * after onDestroy.
     */
    public static int getWorkoutCount()
    {
        return workoutList != null ? workoutList.size() : 0;
    }

    /**
     * Stores the sort metric, or null for date order, under the key that onCreate reads back.
     */
    protected void onSaveInstanceState(Bundle paramBundle)
    {
        super.onSaveInstanceState(paramBundle);
        MetricType localMetricType = this.sortMetricType;
        paramBundle.putSerializable("sortByMetricType", localMetricType);
    }

    /**
     * A full-list refresh task, created and scheduled by scheduleRefresh. call() loads every
     * matching workout into the activity's static workoutList, aligns each start date to one
     * reference time zone offset, and returns a fresh adapter. onSuccess installs the adapter with
     * new item listeners, and onPreExecute clears the activity's needsReload flag and shows loading
     * dialog 1. onException logs errors, and onFinally dismisses that dialog.
     */
    public static class GetNewListTask extends SafeAsyncTask<ArrayAdapter<WorkoutActivity>>
    {
      final WorkoutHistoryActivity activity;

      public GetNewListTask(WorkoutHistoryActivity paramWorkoutHistoryActivity)
      {
        super();
        this.activity = paramWorkoutHistoryActivity;
      }

      protected final void onSuccess(ArrayAdapter<WorkoutActivity> paramArrayAdapter)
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
          if (WorkoutHistoryActivity.timeZoneOffset == Integer.MAX_VALUE)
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

      protected final void onPreExecute()
      {
        // Clears the flag that scheduleRefresh checks, so later refresh requests are dropped until
        // another change sets it.
        this.activity.needsReload = false;
        this.activity.showDialog(1);
      }

      protected final void onException(Exception paramException)
      {
        GaultLn.logException(paramException);
      }

      protected final void onFinally()
      {
        this.activity.dismissDialog(1);
        super.onFinally();
      }
    }
}
