/*
 * Shows a swipeable planning calendar one week at a time. Each page is a seven-day grid of hourly
 * cells, and that week's workouts are drawn on it as blocks placed by start time and sized by
 * duration. weekStart holds the start of the centred week. scheduleReload queues a
 * GetNewWeek, which calls buildWeekView for five neighbouring weeks. On each
 * swipe, SwipeCalendarLoader builds one more week and shifts weekStart. Every
 * cell and event carries a CalendarTag, which onClick and onLongClick read to
 * select a time, open a menu, or show a workout; the resumed, weekReady and reloadPending flags
 * decide when a reload may run.
 */
package com.motorola.gault.activity.planning;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.motorola.gault.activity.GaultRoboActivity;
import com.motorola.gault.activity.widget.QuickAction;
import com.motorola.gault.dao.ObservableDao;
import com.motorola.gault.dao.WorkoutDao;
import com.motorola.gault.dao.WorkoutPlanDao;
import com.motorola.gault.helper.ActivityHelper;
import com.motorola.gault.helper.DateTimeHelper;
import com.motorola.gault.helper.UserHelper;
import com.motorola.gault.helper.WorkoutHelper;
import com.motorola.gault.model.Workout;
import com.motorola.gault.tools.ui.SwipeView;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

public class PlanningActivityWeek extends GaultRoboActivity implements
        DialogInterface.OnDismissListener, View.OnClickListener, View.OnLongClickListener {
    /**
     * Filled by updateHeaderText with the month, or two months, and the year of weekStart.
     */
    @InjectView(R.id.planning_date_header) TextView dateHeader;
    /**
     * The plus and library buttons open their screens preset to weekStart; popupButton opens the
     * day/week/month switch popup.
     */
    @InjectView(R.id.titlebar_plus_button) LinearLayout addButton;
    @InjectView(R.id.titlebar_library_button_layout) LinearLayout libraryButton;
    @InjectView(R.id.planning_week_button_icon) ImageView popupButton;

    @Inject Resources resources;
    @Inject WorkoutPlanDao workoutPlanDao;
    @Inject WorkoutDao workoutDao;
    @Inject UserHelper userHelper;
    @Inject DateTimeHelper dateTimeHelper;
    @Inject WorkoutHelper workoutHelper;
    @Inject ActivityHelper activityHelper;

    /**
     * One slot per SwipeView page, 52 in all. GetNewWeek replaces the whole array and fills only
     * the five middle slots, 24 to 28. SwipeCalendarLoader then writes one more slot per swipe.
     */
    View[] weekViews;
    /**
     * Start of the centred week, normalised by dateTimeHelper.startOfWeek. buildWeekView counts
     * its offsets in days from it, and the header, the title bar buttons, the month view and the
     * fit-test menu item all read it.
     */
    Calendar weekStart;

    SwipeView swipeView;

    /**
     * Pixel height of one hour row, 54 dp converted in onCreate. It is static so the nested loader
     * classes can compute the initial scroll offset; event blocks also use it for their top offset
     * and height.
     */
    static int hourHeight = 0;
    static int topMargin = 0;
    QuickAction quickAction;
    /**
     * Maps each hourly cell's tag to its cell view. The tag class does not override equals or
     * hashCode, so lookups match by object identity and only find tags that bindDayColumn created.
     */
    Map<CalendarTag, View> tagViews = new HashMap<CalendarTag, View>();
    /**
     * Hourly cell views keyed by the Date of their hour.
     */
    Map<Date, View> dateViews = new HashMap<Date, View>();
    /**
     * Tag of the empty cell currently highlighted, or null. onClick, onLongClick and
     * clearSelection use it to keep at most one cell marked selected.
     */
    CalendarTag selectedTag;
    /**
     * The open time or event menu, or null. onLongClick builds a new menu only while this is null;
     * onDismiss and every menu item reset it.
     */
    AlertDialog menuDialog;
    /**
     * Workouts of the week most recently built by buildWeekView. Only the start, end, id and
     * routines columns are loaded.
     */
    List<Workout> workouts;

    /**
     * Opens workout creation preset to the current weekStart.
     */
    private View.OnClickListener addWorkoutListener = new View.OnClickListener()
    {
        @Override public void onClick(View v)
        {
            openCreateWorkout(weekStart.getTime());
        }
    };

    /**
     * Opens the library scheduler preset to weekStart; it shows a toast instead when there are no
     * library workouts.
     */
    private View.OnClickListener libraryListener = new View.OnClickListener()
    {
        @Override public void onClick(View v)
        {
            openScheduleLibrary(weekStart.getTime());
        }
    };

    // Cached date formatters
    Locale locale = Locale.getDefault();
    /**
     * Day formats label the day columns and hour formats label the rows. The am/pm variants are
     * used for the first row and for rows at 12 o'clock.
     */
    SimpleDateFormat dayFormat = new SimpleDateFormat("d EE", locale);
    SimpleDateFormat paddedDayFormat = new SimpleDateFormat("dd EE", locale);
    SimpleDateFormat hourFormat = new SimpleDateFormat("h", locale);;
    SimpleDateFormat paddedHourFormat = new SimpleDateFormat("hh", locale);
    SimpleDateFormat amPmHourFormat = new SimpleDateFormat("h a", locale);
    SimpleDateFormat paddedAmPmHourFormat = new SimpleDateFormat("hh a", locale);

    /**
     * Last task handed to the scheduler. scheduleReload cancels it while its delay is still
     * running.
     */
    ScheduledFuture<?> reloadTask = null;
    /**
     * A single thread, so queued reloads run one after another and never overlap.
     */
    final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    boolean resumed = false;
    /**
     * True when a reload is allowed. onCreate and every data change set it; GetNewWeek clears it
     * when it starts tearing the pages down.
     */
    boolean weekReady = false;
    /**
     * Set by the date picker so that the next scheduleReload runs whatever resumed and weekReady
     * say. It is cleared once that reload is queued.
     */
    boolean reloadPending = false;

    /**
     * Registered with workoutDao in onCreate and removed in onDestroy. Any change marks the week
     * ready and queues a reload with a one-second delay, so several changes within that second end
     * in a single rebuild.
     */
    protected final ObservableDao.Observer dataObserver = new ObservableDao.Observer()
    {
        @Override
        public final void onChanged()
        {
            weekReady = true;
            scheduleReload(true);
        }
    };

    @Override
    public void onResume()
    {
        super.onResume();
        resumed = true;

        // Reloads only when the week is marked ready. This builds the pages on the first resume
        // after onCreate, and again after a data change that arrived while paused.
        if(this.weekReady)
        {
            this.scheduleReload(false);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        resumed = false;
        // quickAction is set in onCreate, so it is never null here. Dismissing it keeps the popup
        // from staying up over a paused activity.
        this.quickAction.dismiss();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Paired with addObserver in onCreate, so the DAO stops notifying this activity after
        // it is destroyed.
        workoutDao.removeObserver(dataObserver);
        scheduler.shutdownNow();
    }

    /**
     * Ensures only a single reload will be enqueued on the scheduler from user-stimulated events
     * Relies on the resumed and weekReady flags unless a reload is pending
     */
    public final void scheduleReload(boolean immediate)
    {
        // Example: a data change while paused leaves weekReady true but resumed false, so nothing
        // is queued until onResume calls this again.
        if(this.reloadPending || (resumed && weekReady))
        {
            // Only a task still waiting on its delay is cancelled. A task already running is left
            // to finish, since cancel(false) does not interrupt.
            if(reloadTask != null &&
               reloadTask.getDelay(TimeUnit.MILLISECONDS) > 0)
            {
                reloadTask.cancel(false);
            }
            SafeAsyncTask<Void> ASyncTask = new GetNewWeek(this);
            // The delay is one second when immediate is true and zero otherwise.
            reloadTask = scheduler.schedule(ASyncTask.future(),
                                            immediate ? 1 : 0,
                                            TimeUnit.SECONDS);

            // Clearing the flag here makes the override from the date picker apply to one reload
            // only.
            if(reloadPending)
                reloadPending = false;
        }
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this);
        View main = inflater.inflate(R.layout.planning_calendar_week, null);
        // The layout is set before popupButton and the other injected views are touched below.
        setContentView(main);

        popupButton.setImageResource( R.drawable.planning_week_button_icon_72 );

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Converts dp to pixels. At density 1.5, hour rows are round(54 × 1.5) = 81 px and
        // topMargin is round(20 × 1.5) = 30 px.
        hourHeight = (int)Math.round(54.0 * metrics.density);
        topMargin = (int)Math.round(20.0 * metrics.density);

        // A placeholder popup anchored to a bare view, so onPause can dismiss something before the
        // first real popup is built.
        quickAction = new QuickAction(new View(getBaseContext()));

        TextView timeSpan = (TextView)findViewById(R.id.planning_title_timespan);

        timeSpan.setText(resources.getString(R.string.planning_title) + resources.getString(R.string.week));

        // Clicking the button opens the menu of calendar views
        this.popupButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupCalendarDuration(v);
            }
        });
        this.addButton.setOnClickListener(this.addWorkoutListener);
        this.libraryButton.setOnClickListener(this.libraryListener);

        this.swipeView = (SwipeView)this.findViewById(R.id.week_swipe);
        // Creates 52 empty pages up front. GetNewWeek later removes them and re-adds 52, with week
        // views in the middle five.
        this.weekViews = new View[52];
        for(int i = 0; i < this.weekViews.length; i++)
            this.swipeView.addView(new FrameLayout(this));

        // StartTime is epoch milliseconds. Without it, the current time is used; either way it is
        // snapped to the start of its week.
        Date startTime = new Date(getIntent().getLongExtra("StartTime", System.currentTimeMillis()));
        startTime = this.dateTimeHelper.startOfWeek(startTime);

        this.weekStart = Calendar.getInstance();
        this.weekStart.setTime(startTime);

        updateHeaderText();
        // weekReady is set after registering, so the first onResume queues the initial build.
        this.workoutDao.addObserver(this.dataObserver);
        this.weekReady = true;
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the StartTime read below comes from
        // it.
        setIntent(intent);

        Date startTime = new Date(getIntent().getLongExtra("StartTime", System.currentTimeMillis()));
        startTime = dateTimeHelper.startOfWeek(startTime);

        this.weekStart = Calendar.getInstance();
        this.weekStart.setTime(startTime);

        updateHeaderText();
        // As with the date picker, reloadPending lets the reload pass scheduleReload's flag check.
        reloadPending = true;
        scheduleReload(false);
    }

    /**
     * Builds one week page for weekStart plus weekOffset days; callers pass multiples of 7, such
     * as -14 for two weeks back. It labels the days and hours, binds 168 hourly cells through
     * bindDayColumn, queries the week's workouts, highlights today's column and places each
     * supported workout as a block. It reads weekStart and writes workouts, tagViews and
     * dateViews, so reloads and swipes share that state.
     */
    View buildWeekView(int weekOffset)
    {
        Calendar dayDate = Calendar.getInstance();
        dayDate.setTime(this.weekStart.getTime());
        dayDate.add(Calendar.DATE, weekOffset);

        LayoutInflater inflater = LayoutInflater.from(this);
        View currentWeek = inflater.inflate(R.layout.calendar_week, null);

        final ScrollView verticalScroll = (ScrollView)currentWeek.findViewById(R.id.calendar_scroll_view);
        verticalScroll.setVerticalScrollBarEnabled(false);

        LinearLayout dayLayout = (LinearLayout)currentWeek.findViewById(R.id.calendar_days);
        // Day labels sit at the odd children 1, 3, ..., 13 of calendar_days, and (i-1)/2 gives the
        // day offset 0 to 6. For example, i = 7 is labelled with weekStart + weekOffset + 3 days.
        for(int i = 1; i < 14; i+=2)
        {
            TextView child = (TextView)dayLayout.getChildAt(i);

            /*Give the TextView calendar date info */
            dayDate.add(Calendar.DAY_OF_WEEK, (i-1)/2 );

            /*Set the TextView text */
            if(dayDate.get(Calendar.DATE) < 10)
            {
                child.setText(dayFormat.format(dayDate.getTime()));
            }
            else
            {
                child.setText(paddedDayFormat.format(dayDate.getTime()));
            }



            /* Restore the calendar to the start of the week */
            dayDate.add(Calendar.DAY_OF_WEEK, -((i-1)/2));
        }
        final LinearLayout hourLayout = (LinearLayout)currentWeek.findViewById(R.id.calendar_hours);
        // Each of the 24 rows adds i hours to the day start, reads the 12-hour HOUR field (0 to
        // 11) to pick a format, then subtracts the hours again so dayDate is unchanged afterwards.
        for(int i = 0; i < 24; i++)
        {
            TextView child = (TextView)hourLayout.getChildAt(i);

            //Give the TextView calendar date info
            dayDate.add(Calendar.HOUR_OF_DAY, i);

            //For the first hour we want to use am/pm instead of just hour
            int hour = dayDate.get(Calendar.HOUR);
            // Row 0 always carries an am/pm suffix. Later rows carry one only when HOUR is 0, i.e.
            // 12 o'clock, so with a midnight start row 12 reads "12 pm". Other rows show the bare
            // hour.
            if(i == 0)
            {
                if(hour < 10)
                    child.setText(amPmHourFormat.format(dayDate.getTime()).toLowerCase());
                else
                    child.setText(paddedAmPmHourFormat.format(dayDate.getTime()).toLowerCase());
            }
            else if(hour == 0)
            {
                child.setText(paddedAmPmHourFormat.format(dayDate.getTime()).toLowerCase());
            }
            else if(hour > 9)
            {
                child.setText(paddedHourFormat.format(dayDate.getTime()));
            }
            else
            {
                child.setText(hourFormat.format(dayDate.getTime()));
            }

            /* Restore the calendar to the start of the day */
            dayDate.add(Calendar.HOUR_OF_DAY, -i);
        }

        /* Refresh Calendar Tags */
        bindDayColumn(dayDate.getTime(), R.id.day0, currentWeek,  0);
        bindDayColumn(dayDate.getTime(), R.id.day1, currentWeek,  1);
        bindDayColumn(dayDate.getTime(), R.id.day2, currentWeek,  2);
        bindDayColumn(dayDate.getTime(), R.id.day3, currentWeek,  3);
        bindDayColumn(dayDate.getTime(), R.id.day4, currentWeek,  4);
        bindDayColumn(dayDate.getTime(), R.id.day5, currentWeek,  5);
        bindDayColumn(dayDate.getTime(), R.id.day6, currentWeek,  6);

        List<Workout> weekWorkouts;
        try
        {
            /* Pull Events from the database and put them in */
            Calendar dayEnd = Calendar.getInstance();
            // The query window is [dayDate, dayDate + 7 days). A workout starting at exactly the
            // first instant of the next week belongs to that week instead.
            dayEnd.setTime(dayDate.getTime());
            dayEnd.add(Calendar.DATE, 7);
            QueryBuilder<Workout, UUID> query = workoutDao.queryBuilder();
            Where<Workout, UUID> where = query.where();

            where.and(where.ge("startDate", dayDate.getTime()), where.lt("startDate", dayEnd.getTime()));
            // Only these columns are selected, so the other fields of the returned Workout objects
            // are not filled from the database.
            query.selectColumns("startDate", "endDate", "id", "routines", "description");
            PreparedQuery<Workout> preparedQuery = query.prepare();

            weekWorkouts = workoutDao.query(preparedQuery);
            workouts = weekWorkouts;
        }
        catch (SQLException e)
        {
            // A failed query is rethrown unchecked, which aborts the whole page build.
            throw new RuntimeException(e);
        }

        Calendar today = Calendar.getInstance();
        Calendar currentDay = Calendar.getInstance();
        currentDay.setTime(dayDate.getTime());

        // Walks the seven days; i counts days and c indexes the day columns at odd children of
        // planning_week_calendar. On the day whose day-of-year and year equal today's, every even
        // child of the column (the hourly cells) is painted list_highlight.
        for (int i = 1, c = 1; i <= 7; c+=2, i++)
        {
            if (currentDay.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
                    && currentDay.get(Calendar.YEAR) == today.get(Calendar.YEAR))
            {
                LinearLayout calendarWeekColumns = (LinearLayout) currentWeek.findViewById(R.id.planning_week_calendar);
                LinearLayout todayColumn = (LinearLayout) calendarWeekColumns.getChildAt(c);

                for (int j = 0; j < todayColumn.getChildCount(); j+=2)
                    todayColumn.getChildAt(j).setBackgroundResource(R.color.list_highlight);
            }

            currentDay.add(Calendar.DATE, 1);
        }

        LinearLayout eventColumns = (LinearLayout)currentWeek.findViewById(R.id.planning_week_calendar_event_columns);
        Calendar cal = Calendar.getInstance();
        for(Workout w : weekWorkouts)
        {
            try
            {
                // Unsupported activity types are skipped. Any exception for one workout is logged
                // with its id, and the loop moves on, so one bad row does not blank the week.
                if (this.activityHelper.hasActivity(WorkoutHelper.getFirstActivityId(w)))
                {
                    cal.setTime(w.getStartDate());

                    /* Generate the Tag for this event */
                    CalendarTag tag = new CalendarTag(this, cal.getTime());
                    tag.markAsEvent();
                    tag.setWorkoutId(w.getId().toString());

                    // The child index is Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7
                    // for Saturday.
                    RelativeLayout dayColumn = (RelativeLayout)eventColumns.getChildAt(cal.get(Calendar.DAY_OF_WEEK));

                    // Inflate the event UI
                    LayoutInflater eventInflater = LayoutInflater.from(this.getBaseContext());
                    View eventView = eventInflater.inflate(R.layout.calendar_event, null);
                    dayColumn.addView(eventView);

                    String workoutTitle = this.activityHelper.getActivityDisplayName(WorkoutHelper.getFirstActivityId(w)) + (w.getDescription() == null ? "" : " " + workoutHelper.getDescription(w));

                    //Set the event title
                    TextView eventText = (TextView)eventView.findViewById(R.id.event_text);

                    // The tag, marked as an event and holding the workout id, sends clicks on this
                    // text to the event branches of onClick and onLongClick.
                    eventText.setTag(tag);
                    eventText.setText(workoutTitle);
                    eventText.setOnClickListener(this);
                    eventText.setOnLongClickListener(this);

                    //Set the event duration to be equal to the actual length of the workout UNLESS it goes past
                    //Midnight - Then cap it off at midnight
                    int duration = (int)Math.ceil((w.getEndDate().getTime() - w.getStartDate().getTime()) / 60000L);
                    // If the whole hours exceed the hours left in the day, the block is cut to end
                    // at midnight. For example, a 22:00 start lasting 180 min gives 3 > 2, so the
                    // duration becomes 120. Blocks are then stretched to at least 30 min, and
                    // those under 60 min get 10 sp text instead of 12 sp.
                    if (duration / 60 > 24 - w.getStartDate().getHours())
                        duration -= (duration - ((24 - w.getStartDate().getHours()) * 60));

                    //Give the events a minimum durations 30 minutes so that they are still visible
                    if(duration < 30)
                        duration = 30;

                    //Resize the text if necessary
                    if(duration < 60)
                        eventText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
                    else
                        eventText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);


                    // Top offset in pixels from the hour and minute: 9:30 with 54 px rows gives
                    // round(9.5 × 54) = 513. The height is round(minutes / 60 × hourHeight), so 90
                    // minutes is 81 px.
                    double start = Math.round((cal.get(Calendar.HOUR_OF_DAY) + (cal.get(Calendar.MINUTE) / 60.0)) * hourHeight);
                    eventView.getLayoutParams();
                    RelativeLayout.LayoutParams units = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                                                            (int)Math.round(duration / 60.0 * hourHeight));
                    // 1 px side margins; the top margin places the block inside its RelativeLayout
                    // day column.
                    units.setMargins(1,(int)start, 1, 0);
                    eventView.setLayoutParams(units);
                }
            }
            catch (Exception e)
            {
                GaultLn.logWarning("Severe error in week view, could not display workout with id: " +
                                    w.getId() + " for user " + userHelper.getEmail());
            }
        }
        return currentWeek;
    }

    /**
     * Gives the 24 hour cells of one column a tag for weekDate + dayOffset days + i hours. Cells
     * are the even children 0 to 46, and each cell's label is the next odd child, which the tag
     * keeps. The cells are registered in dateViews and tagViews, and both click listeners go to
     * this activity.
     */
    private void bindDayColumn(Date weekDate, int resource, View currentWeek, int dayOffset)
    {
        LinearLayout col = (LinearLayout)currentWeek.findViewById(resource);

        Calendar cal = Calendar.getInstance();
        cal.setTime(weekDate);
        cal.add(Calendar.DATE, dayOffset);
        for(int i = 0; i <= 23; i++)
        {
            View v = col.getChildAt(i*2);
            View label = col.getChildAt(i*2 + 1);

            // Adding and then subtracting i hours keeps cal at the day's start for the next row.
            cal.add(Calendar.HOUR_OF_DAY, i);
            CalendarTag tag = new CalendarTag(this, cal.getTime());
            tag.setView(label);
            v.setTag(tag);
            dateViews.put(cal.getTime(), v);
            tagViews.put(tag, v);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
            cal.add(Calendar.HOUR_OF_DAY, -i);
        }
    }

    /**
     * Sets dateHeader for the displayed week, also naming the following month when the week runs into it
     */
    final void updateHeaderText()
    {
        // Counts the days left in the month after weekStart's date. In a 31-day month, a week
        // starting on the 27th gives 4; below 6, the seven days cross into the next month, so the
        // header names both months. Starting on the 25th gives 6, which shows one month. The year
        // always comes from weekStart.
        int dayLimit = this.weekStart.getActualMaximum(Calendar.DATE);
        dayLimit -= this.weekStart.get(Calendar.DATE);

        if(dayLimit < 6)
        {
            Calendar weekEnd = Calendar.getInstance();
            weekEnd.setTime(this.weekStart.getTime());
            weekEnd.add(Calendar.DATE, 7);
            this.dateHeader.setText(this.dateTimeHelper.formatMonthName(this.weekStart.getTime()) + " - " +
                                    this.dateTimeHelper.formatMonthName(weekEnd.getTime())  + " " +
                                    this.dateTimeHelper.formatYearDate(this.weekStart.getTime()));
        }
        else
        {
            this.dateHeader.setText(this.dateTimeHelper.formatMonthName(this.weekStart.getTime()) + " " +
                                    this.dateTimeHelper.formatYearDate(this.weekStart.getTime()));
        }
    }

    /**
     * Only manual workouts open the editor, which receives editing=true and the id. Other workouts
     * only get a toast.
     */
    public final void openWorkoutEditor(Workout w, String workoutID)
    {
        if (WorkoutHelper.isSingleActivityRoutine(w))
        {
            Intent i = new Intent().setClass(getBaseContext(), PlanningCreateNewWorkoutActivity.class);
            i.putExtra("editing", true);
            i.putExtra("workoutId", workoutID);
            startActivity(i);
        }
        else
        {
            Toast.makeText(getBaseContext(), resources.getString(R.string.planning_only_edit_manual), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A click on an empty calendar time selects it, a second click opens the day view at that time.
     * A click on an event transitions to the event view.
     * A long click on an empty calendar opens the menu at that time.
     */
    @Override
    public void onClick(View v)
    {
        // Empty cells carry tags from bindDayColumn, and events carry tags from buildWeekView.
        CalendarTag tag = (CalendarTag)v.getTag();
        if (tag != null && tag.isEvent == false)
        {
            if (tag.isSelected() == true)
            {
                openDayView(v, tag.getDate());
                clearSelection();
            }
            else
            {
                clearSelection();
                tag.setSelected(true);
                v.setBackgroundColor(resources.getColor(R.color.list_pressed));
            }

            // clearSelection acts on the previous selectedTag before it is replaced. On a second
            // click on the same cell, the day view opens and clearSelection then resets that
            // cell's background and flag, so a third click selects it again.
            selectedTag = tag;
        }
        else if (tag != null && tag.isEvent == true)
        {
            final CalendarTag eventTag = tag;
            // The event tag holds only the workout id, so the workout is read from workoutDao.
            // PlanningDetailsActivity then opens with that id, plus the isTrainingPlan flag for
            // non-manual workouts.
            new SafeAsyncTask()
            {
                Workout w;

                @Override
                public Object call() throws Exception
                {
                    return loadWorkout();
                }

                @Override
                protected final void onPreExecute()
                    throws Exception
                {
                    super.onPreExecute();
                }

                @Override
                protected final void onException(Exception e)
                {
                    GaultLn.logException(e);
                }

                @Override
                protected final void onSuccess(Object results) throws Exception
                {
                    super.onSuccess((Void)results);
                    if (WorkoutHelper.isSingleActivityRoutine(w))
                    {
                        Intent i = new Intent().setClass(getBaseContext(), PlanningDetailsActivity.class);
                        i.putExtra("workoutId", eventTag.getWorkoutId());
                        startActivity(i);
                    }
                    else
                    {
                        Intent i = new Intent().setClass(getBaseContext(), PlanningDetailsActivity.class);
                        i.putExtra("workoutId", eventTag.getWorkoutId());
                        i.putExtra("isTrainingPlan", workoutHelper.isTrainingPlan(w));
                        startActivity(i);
                    }
                    clearSelection();
                }

                private Void loadWorkout()
                {
                    try
                    {
                        // UUID.fromString throws on a malformed id, and a SQLException is rethrown
                        // unchecked. On success, w is stored for onSuccess to read.
                        w = workoutDao.queryForId(UUID.fromString(eventTag.getWorkoutId()));
                    }
                    catch (SQLException e)
                    {
                        throw new RuntimeException(e);
                    }

                    return (null);
                }
            }.execute();
        }
        else
        {
            GaultLn.log("Warning: No tag available for view in onClick");
        }
    }

    final void clearSelection()
    {
        if (selectedTag != null)
        {
            // Restores the resting background that buildWeekView painted: list_highlight for a
            // cell on today's day of year and year, and the list_bg_selector drawable otherwise.
            CalendarTag otherTag = (CalendarTag)tagViews.get(selectedTag).getTag();
            Calendar otherCalendar = Calendar.getInstance();
            otherCalendar.setTime(otherTag.getDate());

            Calendar today = Calendar.getInstance();

            View v = tagViews.get(selectedTag);
            if(otherCalendar.get(Calendar.DAY_OF_YEAR) != today.get(Calendar.DAY_OF_YEAR)
               || otherCalendar.get(Calendar.YEAR) != today.get(Calendar.YEAR))
            {
                v.setBackgroundDrawable(resources.getDrawable(R.drawable.list_bg_selector));
            }
            else
            {
                v.setBackgroundColor(resources.getColor(R.color.list_highlight));
            }
            selectedTag.setSelected(false);
        }
    }

    /**
     * A long click on an empty calendar time selects it and opens the menu for that time.
     * A long click on an event opens the event menu.
     */
    @Override
    public boolean onLongClick(final View v)
    {
        CalendarTag tag = (CalendarTag)v.getTag();
        if (tag != null && tag.isEvent == false)
        {
            // Only a cell not yet selected changes highlight. The previously selected cell is
            // reset to the plain selector drawable.
            if (tag.isSelected() == false)
            {
                //Unhighlight the previously selected duration, if any
                if(selectedTag != null)
                {
                    tagViews.get(selectedTag).setBackgroundDrawable(resources.getDrawable(R.drawable.list_bg_selector));
                    selectedTag.setSelected(false);
                }

                tag.setSelected(true);
                v.setBackgroundColor(resources.getColor(R.color.list_pressed));
            }
            selectedTag = tag;

            // While a menu is open, further long clicks only move the selection; no second dialog
            // is built.
            if (menuDialog == null)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                CalendarTag calTag = (CalendarTag)v.getTag();
                // A final copy of the cell's time that the item listener captures.
                final Date date = new Date();
                if (calTag != null)
                {
                    date.setTime(calTag.getDate().getTime());
                    builder.setTitle(this.dateTimeHelper.formatLongDate(date) + " " + this.dateTimeHelper.formatTime(date));
                    builder.setItems(R.array.planning_menu_overlay, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Index 0 opens the day view, 1 creates a workout, 2 schedules from
                            // the library and 3 schedules a fit test, all at the long-pressed
                            // time.
                            switch(which)
                            {
                                case 0:
                                    openDayView(v, date);
                                    break;
                                case 1:
                                    openCreateWorkout(date);
                                    break;
                                case 2:
                                    openScheduleLibrary(date);
                                    break;
                                case 3:
                                    openScheduleFitTest(date);
                                    break;
                            }
                            menuDialog = null;
                        }
                    });
                    menuDialog = builder.create();
                    menuDialog.setOwnerActivity(this);
                    // The dismiss listener resets menuDialog when the dialog closes without an
                    // item being chosen.
                    menuDialog.setOnDismissListener(this);

                    menuDialog.show();
                }
            }
        }
        else if (tag != null && tag.isEvent == true)
        {
            // Loads the workout and builds the title "activity name + description" from it; the
            // event menu is built in onSuccess.
            final String id = tag.getWorkoutId();

            new SafeAsyncTask()
            {
                String title;
                Workout w;
                AlertDialog.Builder builder;

                @Override
                public Object call() throws Exception
                {
                    return loadTitle();
                }

                @Override
                protected final void onPreExecute()
                    throws Exception
                {
                    super.onPreExecute();
                    // The builder uses the activity as its context.
                    builder = new AlertDialog.Builder(PlanningActivityWeek.this);
                }

                @Override
                protected final void onException(Exception e)
                {
                    GaultLn.logException(e);
                }

                @Override
                protected final void onSuccess(Object results) throws Exception
                {
                    super.onSuccess((Void)results);

                    builder.setTitle(title);
                    builder.setItems(R.array.planning_event_menu, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            switch(which)
                            {
                                case 0:
                                {
                                     Intent i = new Intent().setClass(getBaseContext(), PlanningDetailsActivity.class);
                                     i.putExtra("workoutId", id);
                                     startActivity(i);
                                     break;
                                }
                                // Workouts that are part of a training plan cannot be edited or
                                // deleted here; a toast says so. openWorkoutEditor additionally
                                // refuses workouts that are not manual.
                                case 1:
                                {
                                    if(workoutHelper.isTrainingPlan(w))
                                    {
                                        Toast.makeText(PlanningActivityWeek.this,
                                                       resources.getString(R.string.cant_modify_training),
                                                       Toast.LENGTH_LONG).show();
                                    }
                                    else
                                    {
                                        openWorkoutEditor(w, id);
                                    }

                                    break;
                                }
                                case 2:
                                {
                                    if(workoutHelper.isTrainingPlan(w))
                                    {
                                        Toast.makeText(PlanningActivityWeek.this,
                                                       resources.getString(R.string.cant_modify_training),
                                                       Toast.LENGTH_LONG).show();
                                    }
                                    else
                                    {
                                        workoutHelper.createDeleteDialog(PlanningActivityWeek.this,
                                                              w,
                                                              new DialogInterface.OnClickListener()
                                                              {
                                                                  // After the user confirms the deletion, the week
                                                                  // reload is queued (subject to scheduleReload's flag
                                                                  // check) and any open menu is dismissed.
                                                                  @Override
                                                                  public void onClick(DialogInterface dialog, int which)
                                                                  {
                                                                      //Refresh the week view
                                                                      scheduleReload(false);
                                                                      if(menuDialog != null)
                                                                          menuDialog.dismiss();
                                                                  }
                                                              }).show();
                                    }
                                    break;
                                }
                            }
                            menuDialog = null;
                        }
                    });
                    menuDialog = builder.create();
                    menuDialog.setOwnerActivity(PlanningActivityWeek.this);
                    menuDialog.setOnDismissListener(PlanningActivityWeek.this);

                    menuDialog.show();
                }

                private Void loadTitle()
                {
                    try
                    {
                        w = workoutDao.queryForId(UUID.fromString(id));
                    }
                    catch (SQLException e)
                    {
                        throw new RuntimeException(e);
                    }

                    title = activityHelper.getActivityDisplayName(WorkoutHelper.getFirstActivityId(w)) + (w.getDescription() == null ? "" : " " + workoutHelper.getDescription(w));
                    return null;
                }
            }.execute();
        }
        else
        {
            GaultLn.log("Warning: No tag available for view in onClick");
        }


        // Always returns true, so the long click is reported as consumed and no click follows.
        return true;
    }

    @Override
    public void onDismiss(DialogInterface d)
    {
        // Lets the next long click build a fresh menu.
        this.menuDialog = null;
    }

    public void popupCalendarDuration(View v)
    {
        // Replaces quickAction with a popup anchored at v. Day and month open that view and finish
        // this activity, week only closes the popup, and today jumps back to the current week.
        quickAction = new QuickAction(v);
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup container = (ViewGroup)inflater.inflate(R.layout.planning_calendar_interval_popup, null);

        TextView showTodayText = (TextView)container.findViewById(R.id.show_today_text);
        // A "show today" text longer than 25 characters gets a top padding of -4 px.
        if(showTodayText != null && showTodayText.getText().length() > 25)
        {
            showTodayText.setPadding(showTodayText.getPaddingLeft(), -4,
                               showTodayText.getPaddingRight(), showTodayText.getPaddingBottom());
        }

        ((LinearLayout)container.findViewById(R.id.show_today_layout)).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showToday(v);
                }
            });

        ((LinearLayout)container.findViewById(R.id.day_view_layout)).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showDayView(v);
                    PlanningActivityWeek.this.finish();
                }
            });

        ((LinearLayout)container.findViewById(R.id.week_view_layout)).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showWeekView(v);
                }
            });

        ((LinearLayout)container.findViewById(R.id.month_view_layout)).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showMonthView(v);
                    PlanningActivityWeek.this.finish();
                }
            });

        quickAction.setContentView(container);

        quickAction.show();
    }

    public void showToday(View v)
    {
        // Moves weekStart to the start of the current week and queues a rebuild; as with the date
        // picker, reloadPending lets it pass the flag check.
        this.quickAction.dismiss();
        this.weekStart.setTime(this.dateTimeHelper.startOfWeek(new Date()));
        this.reloadPending = true;
        this.scheduleReload(false);
    }

    public void showDayView(View v)
    {
        // With no selected cell, the day view opens at the start of today; otherwise it opens at
        // the selected cell's hour.
        if (selectedTag == null)
        {
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(System.currentTimeMillis());
            now.setTime(this.dateTimeHelper.startOfDay(now.getTime()));

            openDayView(v, now.getTime());
        }
        else
        {
            openDayView(v, selectedTag.getDate());
        }
    }

    public final void openDayView(View v, Date when)
    {
        Intent i = new Intent().setClass(v.getContext(), PlanningActivityDayView.class);
        i.putExtra("StartTime", when.getTime());
        // REORDER_TO_FRONT brings an existing day view instance forward instead of stacking a new
        // one, and overridePendingTransition(0,0) turns off the switch animation.
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        v.getContext().startActivity(i);
        overridePendingTransition(0,0);
    }

    public void showWeekView(View v)
    {
        this.quickAction.dismiss();
    }

    public void showMonthView(View v)
    {
        // The month view starts at weekStart.
        Date when = weekStart.getTime();
        Intent i = new Intent().setClass(v.getContext(), PlanningActivityMonth.class);
        i.putExtra("StartTime", when.getTime());
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        v.getContext().startActivity(i);
        overridePendingTransition(0,0);
    }

    @Override
    protected Dialog onCreateDialog(int ID)
    {
        Dialog out = null;
        // ID 0 is the go-to-date picker and ID 1 is the loading dialog that GetNewWeek shows and
        // dismisses. Any other ID returns null.
        switch (ID)
        {
            case 0:
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
                    {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                        {
                            weekStart.set(Calendar.YEAR, year);
                            weekStart.set(Calendar.MONTH, monthOfYear);
                            weekStart.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                            // The picked day is snapped to the start of its week. reloadPending
                            // lets the reload pass scheduleReload's check even when the flags
                            // would block it.
                            weekStart.setTime(dateTimeHelper.startOfWeek(weekStart.getTime()));
                            reloadPending = true;
                            scheduleReload(false);
                        }
                    },
                    weekStart.get(Calendar.YEAR),
                    weekStart.get(Calendar.MONTH),
                    weekStart.get(Calendar.DAY_OF_MONTH));

                // Both buttons use the DatePickerDialog itself as their listener.
                datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, resources.getString(R.string.Go), datePickerDialog);
                datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, resources.getString(R.string.Cancel), datePickerDialog);

                out = datePickerDialog;
                break;

            case 1:
                ProgressDialog loadingDialog = new ProgressDialog(this);
                loadingDialog.setOwnerActivity(this);
                loadingDialog.setMessage(resources.getString(R.string.loading_calendar));
                // Pressing Back while loading finishes the activity, not just the dialog.
                loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
                {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                    {
                        boolean handled = false;
                        if(keyCode == KeyEvent.KEYCODE_BACK)
                        {
                            PlanningActivityWeek.this.finish();
                            handled = true;
                        }



                        return handled;
                    }
                });

                out = loadingDialog;
                break;
        }
        return out;
    }

    public void addWorkout(View v)
    {
        Intent i = new Intent().setClass(v.getContext(), PlanningCreateNewWorkoutActivity.class );
        v.getContext().startActivity(i);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Suppresses the options menu while a time or event menu is open.
        if(this.menuDialog != null)
            return false;

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.planning_views_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;
        switch(item.getItemId())
        {
            case R.id.schedule_fit_test:
                // Schedules the fit test at the start of the displayed week.
                openScheduleFitTest(weekStart.getTime());
                break;
            case R.id.goto_date:
                showDialog(0);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public final void openScheduleFitTest(Date when)
    {
        Intent i = new Intent().setClass(getBaseContext(), PlanningScheduleFitTestActivity.class);
        i.putExtra("StartTime", when.getTime());
        // The screens opened by these three methods are started with NEW_TASK and receive
        // StartTime in epoch milliseconds.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    public final void openCreateWorkout(Date when)
    {
        Intent i = new Intent().setClass(getBaseContext(), PlanningCreateNewWorkoutActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("StartTime", when.getTime());
        startActivity(i);
    }

    public final void openScheduleLibrary(Date when)
    {
        Intent i = new Intent().setClass(getBaseContext(), PlanningScheduleLibraryWorkout.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("StartTime", when.getTime());
        try
        {
            // The library screen opens only if workoutPlanDao has library workouts; otherwise a
            // toast is shown, and a SQLException is rethrown unchecked.
            if(WorkoutHelper.hasMyLibraryWorkouts(workoutPlanDao))
                startActivity(i);
            else
                Toast.makeText(this, resources.getString(R.string.PlanningScheduleLibraryWorkout_sorry_no_library_workouts_available),
                        Toast.LENGTH_LONG).show();
        }
        catch(SQLException e)
        {
            throw new RuntimeException(e);
        }
    }

    /*
     * A tag attached to each week-grid view. It records the time a cell or event stands for, whether
     * it is a workout event along with its id, and a selection flag that the PlanningActivityWeek
     * click handlers toggle.
     */
    public static class CalendarTag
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

        public CalendarTag(PlanningActivityWeek w, Date when)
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

    /*
     * Rebuilds the whole week carousel. The onPreExecute() override shows loading dialog 1, clears weekReady,
     * detaches the page listener and removes every page. call() replaces weekViews and builds the
     * weeks from -14 to +14 days into slots 24 to 28 of 52. onSuccess re-adds 52 empty pages, mounts
     * those five, centres on page 26 and attaches a SwipeCalendarLoader. onFinally()
     * dismisses the dialog.
     */
    public static final class GetNewWeek extends SafeAsyncTask
    {
        final PlanningActivityWeek  week;

        protected GetNewWeek(PlanningActivityWeek  cal)
        {
            week = cal;
        }

        @Override
        public final Object call() throws Exception
        {
            week.weekViews = new View[52];
            week.weekViews[week.weekViews.length / 2 - 2] = week.buildWeekView(-14);
            week.weekViews[week.weekViews.length / 2 - 1] = week.buildWeekView(-7);
            week.weekViews[week.weekViews.length / 2] = week.buildWeekView(0);
            week.weekViews[week.weekViews.length / 2 + 1] = week.buildWeekView(7);
            week.weekViews[week.weekViews.length / 2 + 2] = week.buildWeekView(14);
            return null;
        }

        @Override
        protected final void onPreExecute()
            throws Exception
        {
            week.showDialog(1);
            // Cleared so that onResume queues no further rebuild until the data changes again.
            week.weekReady = false;

            /* Clear the data from the SwipeView */
            week.swipeView.setOnPageChangedListener(null);
            week.swipeView.scrollToPage(0);
            week.swipeView.getChildContainer().removeAllViews();
        }

        @Override
        protected final void onException(Exception e)
        {
            GaultLn.logException(e);
        }

        @Override
        protected final void onSuccess(Object results)
        {
            /* Make some new frame layouts */
            for(int i = 0; i < week.weekViews.length; i++)
            {
                week.swipeView.addView(new FrameLayout(week));
            }

            /* Put the new views in place */
            for(int i = week.weekViews.length / 2 - 2; i <= week.weekViews.length / 2 + 2; i++)
            {
                final ScrollView sv = (ScrollView)week.weekViews[i].findViewById(R.id.calendar_scroll_view);
                final ScrollView verticalScrollView = (ScrollView)sv.findViewById(R.id.calendar_scroll_view);
                // Each page starts scrolled to the current hour; at 14:xx with 54 px rows, y = 756.
                // The scroll is posted, so it runs later, after the page is added below.
                final int y = PlanningActivityWeek.hourHeight * Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                verticalScrollView.post(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                verticalScrollView.scrollTo(0, y);
                                            }
                                        });

                ((FrameLayout)(week.swipeView.getChildContainer()).getChildAt(i)).addView(week.weekViews[i]);
            }
            SwipeCalendarLoader onPageChangedListener =
                                new SwipeCalendarLoader(week);
            // Scrolls to the centre before the listener is attached, so this jump is not treated as a
            // swipe.
            week.swipeView.scrollToPage(week.weekViews.length / 2);
            week.swipeView.setOnPageChangedListener(onPageChangedListener);

            // Set the text of the header
            week.updateHeaderText();
        }

        @Override
        protected final void onFinally()
        {
            week.dismissDialog(1);
        }
    }

    /*
     * Keeps the week carousel filled as the user swipes. On each page change it builds one more week,
     * 21 days from weekStart, and mounts it two pages past the old page. It then empties the page two
     * steps beyond the new page on the opposite side, shifts weekStart by a week and refreshes the
     * header. The direction is taken only from comparing oldPage with currentPage.
     */
    static class SwipeCalendarLoader implements SwipeView.OnPageChangedListener
    {
        final PlanningActivityWeek  week;

        SwipeCalendarLoader(PlanningActivityWeek  cal)
        {
            week = cal;
        }

        @Override
        public final void onPageChanged(final int currentPage, final int oldPage)
        {
            new SafeAsyncTask()
            {
                @Override
                public Object call() throws Exception
                {
                    // If we're moving forward
                    if(oldPage > currentPage)
                    {
                        week.weekViews[oldPage + 2] = week.buildWeekView(21);
                    }
                    else // Moving backwards
                    {
                        week.weekViews[oldPage - 2] = week.buildWeekView(-21);
                    }
                    return null;
                }

                @Override
                protected final void onPreExecute()
                        throws Exception
                {
                    super.onPreExecute();
                }

                @Override
                protected final void onException(Exception e)
                {
                    GaultLn.logException(e);
                }

                @Override
                protected final void onSuccess(Object results)
                {
                    // If we're moving forward
                    if(oldPage > currentPage)
                    {
                        final ScrollView sv = (ScrollView)week.weekViews[oldPage + 2].findViewById(R.id.calendar_scroll_view);
                        final ScrollView verticalScrollView = (ScrollView)sv.findViewById(R.id.calendar_scroll_view);
                        // The new page starts scrolled to the current hour. The scroll is posted so it
                        // runs after the page is added below.
                        final int y = PlanningActivityWeek.hourHeight * Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                        verticalScrollView.post(new Runnable()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                        verticalScrollView.scrollTo(0, y);
                                                    }
                                                });

                        // Mounting is skipped when oldPage is the last page, and clearing is skipped
                        // when currentPage is 0, the two ends of the strip.
                        if(oldPage != week.swipeView.getPageCount() - 1)
                        {
                            ((FrameLayout)(week.swipeView.getChildContainer().getChildAt(oldPage + 2))).addView(week.weekViews[oldPage + 2]);
                        }
                        if(currentPage != 0)
                        {
                            ((FrameLayout)(week.swipeView.getChildContainer().getChildAt(currentPage - 2))).removeAllViews();
                        }
                        // For this direction, weekStart moves forward a week, only after the new page
                        // has been built and mounted.
                        week.weekStart.add(Calendar.DATE, 7);
                    }
                    else
                    {
                        final ScrollView sv = (ScrollView)week.weekViews[oldPage - 2].findViewById(R.id.calendar_scroll_view);
                        final ScrollView verticalScrollView = (ScrollView)sv.findViewById(R.id.calendar_scroll_view);
                        final int y = PlanningActivityWeek.hourHeight * Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                        verticalScrollView.post(new Runnable()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                        verticalScrollView.scrollTo(0, y);
                                                    }
                                                });

                        // The mirror case: mounting is skipped when oldPage is 0, and clearing when
                        // currentPage is the last page; weekStart then moves back a week.
                        if(oldPage != 0)
                        {
                            ((FrameLayout)(week.swipeView.getChildContainer().getChildAt(oldPage - 2))).addView(week.weekViews[oldPage - 2]);
                        }
                        if(currentPage != week.swipeView.getPageCount() - 1)
                        {
                            ((FrameLayout)(week.swipeView.getChildContainer().getChildAt(currentPage + 2))).removeAllViews();
                        }
                        week.weekStart.add(Calendar.DATE, -7);
                    }

                    // The header follows the shifted weekStart.
                    week.updateHeaderText();
                }
            }.execute();
        }
    }
}
