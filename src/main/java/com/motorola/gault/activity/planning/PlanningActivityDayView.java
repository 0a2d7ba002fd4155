/*
 * Shows one day of planned workouts as an hour grid inside a swipe view of TOTAL_DAYS pages, and
 * lets the user select an hour, open, edit or delete a planned workout, or start new ones at a
 * chosen time. Loads go through scheduleLoad, which posts a GetNewDay task to a single-thread
 * scheduler. GetNewDay rebuilds every page and fills the middle three with createDayView; after
 * that, SwipeCalendarLoader builds one more day on each page change and moves currentDate one day.
 * createDayView queries the day's workouts into the shared workouts field, and
 * fillEventsInCalendar turns them into positioned event boxes, grouping workouts that overlap. The
 * flags resumed, needsReload and dateChanged, set by lifecycle callbacks, the DAO observer and
 * date changes, decide whether a requested load runs at all.
 */
package com.motorola.gault.activity.planning;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.KeyEvent;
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
import com.motorola.gault.helper.FitZonesHelper;
import com.motorola.gault.helper.MetricTypeHelper;
import com.motorola.gault.helper.UserHelper;
import com.motorola.gault.helper.WorkoutHelper;
import com.motorola.gault.model.Goal;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.RoutineActivity;
import com.motorola.gault.model.RoutineSubActivity;
import com.motorola.gault.model.Workout;
import com.motorola.gault.model.WorkoutActivityGoal;
import com.motorola.gault.model.ZoneTemplate;
import com.motorola.gault.model.ZoneTemplateDetails;
import com.motorola.gault.tools.ui.SwipeView;
import com.motorola.gault.util.GaultLn;
import com.motorola.gault.widget.MeasuringView;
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

/**
 * Acts as its own click, long-click and dialog-dismiss listener, and the handlers tell views apart
 * only by the CalendarTag each view carries. A tag with hasEvent false marks an empty hour row,
 * and a tag with hasEvent true marks an event text.
 */
public class PlanningActivityDayView extends GaultRoboActivity implements DialogInterface.OnDismissListener,
        View.OnClickListener, View.OnLongClickListener {

    /**
     * Page count of the swipe view; the loaded day sits at index TOTAL_DAYS / 2 = 31, with
     * neighbours at 30 and 32. SwipeCalendarLoader hard-codes 61 as the last index, so both must
     * change together.
     */
    static int TOTAL_DAYS = 62;
    /**
     * Static, and overwritten by each onCreate from the display density; GetNewDay and
     * SwipeCalendarLoader read it to scroll to the current hour.
     */
    static int pixelsPerHour = 0;
    /**
     * Left margin in pixels for standalone event boxes, 20 dp scaled by the display density in
     * onCreate; at density 1.5 it is round(30.0) = 30.
     */
    static int eventMarginLeft = 0;

    @Inject
    WorkoutPlanDao workoutPlanDao;

    /**
     * Serves the per-day queries in createDayView, the single-workout lookups behind clicks and
     * long presses, and the change notifications that start reloads.
     */
    @Inject
    WorkoutDao workoutDao;

    @Inject
    Resources resources;

    @Inject
    UserHelper userHelper;

    @Inject
    DateTimeHelper dateTimeHelper;

    @Inject
    WorkoutHelper workoutHelper;

    @Inject
    FitZonesHelper fitZonesHelper;

    @Inject
    MetricTypeHelper metricTypeHelper;

    @Inject
    ActivityHelper activityHelper;

    /**
     * Shows currentDate in long form; updateDateHeader refreshes it after each load and each page
     * change.
     */
    @InjectView(R.id.planning_date_header) TextView dateHeader;

    /**
     * View-switch popup. onCreate gives it a detached placeholder anchor so onPause can dismiss it
     * before the user ever opens it, and popupCalendarDuration replaces it with one anchored to
     * the tapped icon.
     */
    QuickAction popupAction;
    // this is the tag that represents the last selected (or long pressed) item
    CalendarTag selectedTag;

    // all existing tags in the window
    Map<CalendarTag, View> tagViews = new HashMap<CalendarTag, View>();
    /**
     * Hour row for each hour timestamp. Date compares by its millisecond value, so building the
     * same day again replaces the earlier rows under the same keys.
     */
    Map<Date, View> viewsByDate = new HashMap<Date, View>();
    // all event layouts by workout
    Map<Workout, LinearLayout> eventLayouts = new HashMap<Workout, LinearLayout>();

    // if there is an active dialog right now
    AlertDialog activeDialog;

    // startup values
    Calendar currentDate;
    /**
     * Icon that opens the day, week and month popup; onCreate sets its day-view image and its
     * click handler.
     */
    @InjectView(R.id.planning_week_button_icon) ImageView weekButtonIcon;
    @InjectView(R.id.titlebar_plus_button) LinearLayout addButton;
    @InjectView(R.id.titlebar_library_button_layout) LinearLayout libraryButton;

    /**
     * Holds TOTAL_DAYS FrameLayout pages. Only pages next to the shown one carry a day view, and
     * the rest stay empty frames.
     */
    SwipeView swipeView;
    /**
     * This activity, under the name its listeners and tasks use for it.
     */
    final PlanningActivityDayView dayView = this;
    /**
     * Default locale when the activity is constructed; the four hour formats below are built with
     * it and keep it afterwards.
     */
    Locale locale = Locale.getDefault();

    /**
     * Hour label formats, unpadded and padded, with or without the am/pm marker; createDayView
     * picks one for each of the 24 rows.
     */
    SimpleDateFormat hourFormat = new SimpleDateFormat("h", locale);
    SimpleDateFormat paddedHourFormat = new SimpleDateFormat("hh", locale);
    SimpleDateFormat hourAmPmFormat = new SimpleDateFormat("h a", locale);
    SimpleDateFormat paddedHourAmPmFormat = new SimpleDateFormat("hh a", locale);
    /**
     * Most recently scheduled load. scheduleLoad cancels it only while its delay has not yet run
     * out, so a load that has already started is left to finish.
     */
    ScheduledFuture<?> pendingLoad = null;
    /**
     * A single worker thread, so queued loads run one at a time in start order; onDestroy shuts it
     * down.
     */
    final ScheduledExecutorService loadExecutor = Executors.newSingleThreadScheduledExecutor();
    /**
     * True between onResume and onPause. Loads requested while paused are held back and remembered
     * through needsReload.
     */
    boolean resumed = false;
    /**
     * Set by onCreate and by the DAO observer, and cleared in GetNewDay.onPreExecute. A true value
     * makes onResume start a load.
     */
    boolean needsReload = false;
    /**
     * Set when currentDate is moved by the date picker, showToday or onNewIntent, so that
     * scheduleLoad runs even while paused. scheduleLoad clears it once the task is queued.
     */
    boolean dateChanged = false;

    /**
     * Day views indexed like the swipe pages; GetNewDay.call replaces the whole array on each
     * load.
     */
    View[] dayViews;

    /**
     * Result of the most recent createDayView query, which fillEventsInCalendar reads right after
     * it. Every built day writes this same field, so it holds only the day queried last.
     */
    List<Workout> workouts;

    /**
     * Any workout change marks the screen stale and asks for a load one second later. A further
     * change within that second cancels the waiting load and schedules a new one, so a burst of
     * changes gives a single reload. Example: changes at 0.0 s and 0.4 s give one load near 1.4 s.
     * While paused, scheduleLoad does nothing and onResume picks up the flag.
     */
    protected final ObservableDao.Observer dataObserver = new ObservableDao.Observer() {
        @Override
        public final void onChanged() {
            dayView.needsReload = true;
            dayView.scheduleLoad(true);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        // Covers both data changed while paused and the first load after onCreate; the load starts
        // with no delay.
        if (needsReload) {
            scheduleLoad(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;

        // Closes the view-switch popup so it is not left showing over the paused window.
        popupAction.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops change notifications first, so no new load can be scheduled after the executor is
        // shut down.
        workoutDao.removeObserver(dataObserver);
        // shutdownNow drops queued loads and interrupts one in progress on the worker thread.
        loadExecutor.shutdownNow();
    }

    /**
     * Runs only when the date changed, or when the screen is resumed with stale data. delay
     * chooses one second (observer path) or none (lifecycle and date changes). Example: resumed,
     * needsReload true and delay false queue GetNewDay to start at once; paused with only
     * needsReload set, nothing happens.
     */
    public final void scheduleLoad(boolean delay) {
        if (dateChanged || (resumed && needsReload)) {
            // A delay above zero means the waiting load has not started yet; cancel(false) would
            // not interrupt a running one anyway.
            if (pendingLoad != null && pendingLoad.getDelay(TimeUnit.MILLISECONDS) > 0) {
                pendingLoad.cancel(false);
            }
            // A new task for each load; future() wraps it so the scheduler can run it on the
            // worker thread.
            GetNewDay task = new GetNewDay(this);
            pendingLoad = loadExecutor.schedule(task.future(),
                    delay ? (long) 1 : (long) 0, TimeUnit.SECONDS);
            if (dateChanged) {
                dateChanged = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @InjectView fields are filled from this layout, so they are read only after this
        // call.
        setContentView(LayoutInflater.from(this).inflate(R.layout.planning_calendar_week, null));
        weekButtonIcon.setImageResource(R.drawable.planning_day_button_icon_72);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Worked: density 1.5 gives round(87.0) = 87 pixels per hour, so an event at 14:30 sits
        // round(14.5 × 87) = 1262 pixels down the grid.
        pixelsPerHour = (int) Math.round(58.0 * metrics.density); // 58 dp per hour
        eventMarginLeft = (int) Math.round(20.0 * metrics.density);

        // Placeholder anchored to a detached view, so popupAction is never null when onPause
        // dismisses it.
        popupAction = new QuickAction(new View(getBaseContext()));
        TextView titleTimespan = (TextView) findViewById(R.id.planning_title_timespan);
        titleTimespan.setText(resources.getString(R.string.planning_title)
                + resources.getString(R.string.day));

        weekButtonIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayView.popupCalendarDuration(v);
            }
        });

        currentDate = Calendar.getInstance();

        // Find the current day
        Intent intent = getIntent();
        // StartTime holds epoch milliseconds and defaults to now when absent. It is cut to the
        // start of its day, because every page offset counts whole days from currentDate.
        long startTime = intent.getLongExtra("StartTime", System.currentTimeMillis());
        currentDate.setTimeInMillis(startTime);
        currentDate.setTime(dateTimeHelper.startOfDay(currentDate.getTime()));
        // Shows the date at once, before any load has built the pages.
        updateDateHeader();

        // The plus and library buttons both use currentDate, the shown page's midnight, as the
        // start time.
        addButton.setOnClickListener(addClickListener);
        libraryButton.setOnClickListener(libraryClickListener);

        swipeView = (SwipeView)findViewById(R.id.week_swipe);
        // One slot per page, all null until the first GetNewDay fills the middle three.
        dayViews = new View[TOTAL_DAYS];
        // Adds TOTAL_DAYS empty frames as pages; GetNewDay removes them and adds them again on
        // each load.
        for (int i = 0; i < dayViews.length; i++) {
            // updates are done when page change
            swipeView.addView(new FrameLayout(this));
        }

        // Registers for workout changes. No load is started here: needsReload true makes the first
        // onResume start it.
        workoutDao.addObserver(dataObserver);
        needsReload = true;
    }

    /**
     * Builds one day page dateOffset days from currentDate: 24 hour labels, a tagged clickable row
     * for each hour, and event boxes for that day's workouts. Synchronized because it writes the
     * shared workouts field and reads it back through fillEventsInCalendar, while GetNewDay and
     * SwipeCalendarLoader call it from their background call() methods.
     */
    synchronized View createDayView(int dateOffset) {
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(currentDate.getTime());
        // Example: with currentDate at midnight on 1 March and dateOffset -1, the page is the last
        // day of February at midnight; add carries across month ends.
        startDate.add(Calendar.DAY_OF_MONTH, dateOffset);

        View dayView = LayoutInflater.from(this).inflate(
                R.layout.calendar_day, null);
        ScrollView scrollView = (ScrollView) dayView.findViewById(R.id.calendar_scroll_view);
        // The scroll bar is hidden; the loaders scroll this view to the current hour.
        scrollView.setVerticalScrollBarEnabled(false);

        ViewGroup allHours = (MeasuringView) dayView.findViewById(R.id.calendar_hours);

        // roll changes only the hour field and leaves the date alone. The roll back at the end of
        // each pass returns to midnight before the next hour.
        for (int hour = 0; hour < 24; hour++) {
            TextView hourView = (TextView) allHours.getChildAt(hour);
            startDate.roll(Calendar.HOUR_OF_DAY, hour);
            // HOUR runs 0 to 11, so it is 0 at both midnight and noon, and that value selects the
            // am/pm label.
            int formattedHour = startDate.get(Calendar.HOUR);
            // Worked: hour 0 gives "12 am" and hour 12 gives "12 pm" through the padded am/pm
            // format. Hours 10, 11, 22 and 23 use the padded format, giving "10" or "11", and all
            // other hours give "1" to "9".
            if (hour == 0) {
                // the first hour of the day shows AM/PM
                if (formattedHour < 10) {
                    hourView.setText(hourAmPmFormat.format(startDate.getTime()).toLowerCase());
                } else {
                    hourView.setText(paddedHourAmPmFormat.format(startDate.getTime()).toLowerCase());
                }
            } else {
                if (formattedHour == 0) {
                    hourView.setText(paddedHourAmPmFormat.format(startDate.getTime()).toLowerCase());
                } else if (formattedHour > 9) {
                    hourView.setText(paddedHourFormat.format(startDate.getTime()));
                } else {
                    hourView.setText(hourFormat.format(startDate.getTime()));
                }
            }

            startDate.roll(Calendar.HOUR_OF_DAY, -hour);
        }

        // startDate is back at the page's midnight here; it is the lower bound for the query
        // below.
        Date startTime = startDate.getTime();

        // Children of the day layout alternate: index 2h is the hour row and 2h+1 is its events
        // area. Example: hour 9 uses children 18 and 19.
        LinearLayout dayLayout = (LinearLayout) dayView.findViewById(R.id.day0);
        Calendar timestamp = Calendar.getInstance();
        timestamp.setTime(startTime);
        for (int hour = 0; hour <= 23; hour++) {
            LinearLayout hourLayout = (LinearLayout) dayLayout.getChildAt(hour * 2);
            View eventsLayout = dayLayout.getChildAt(hour * 2 + 1);
            timestamp.roll(Calendar.HOUR_OF_DAY, hour);
            // Each row gets its own tag holding that hour's time. hasEvent stays false, which
            // onClick and onLongClick read as an empty slot.
            CalendarTag tag = new CalendarTag(this, timestamp.getTime());
            tag.setView(eventsLayout);
            hourLayout.setTag(tag);
            // Calendar.getTime returns a new Date on each call, so the map key and the tag's date
            // are separate objects with the same value.
            viewsByDate.put(timestamp.getTime(), hourLayout);
            tagViews.put(tag, hourLayout);
            // Rows from every built day share these handlers; onClick and onLongClick tell them
            // apart only by the tag.
            hourLayout.setOnClickListener(this);
            hourLayout.setOnLongClickListener(this);
            timestamp.roll(Calendar.HOUR_OF_DAY, -hour);
        }

        // Selects workouts that start at or after the page's midnight and before the next
        // midnight, in ascending start order. fillEventsInCalendar relies on that order to treat
        // workouts listed earlier as starting earlier.
        try {
            Calendar endDate = Calendar.getInstance();
            endDate.setTime(startDate.getTime());
            endDate.add(Calendar.DAY_OF_MONTH, 1);

            QueryBuilder<Workout, UUID> queryBuilder = workoutDao.queryBuilder();
            queryBuilder.orderBy("startDate", true);
            Where<Workout, UUID> condition = queryBuilder.where();
            condition.and(condition.ge("startDate", startDate.getTime()), condition.lt("startDate", endDate.getTime()));
            // Only these four columns are read, so other fields of the loaded workouts keep their
            // defaults; the click handlers query the full workout again by id.
            queryBuilder.selectColumns("startDate", "endDate", "id", "routines");
            PreparedQuery<Workout> preparedQuery = queryBuilder.prepare();
            workouts = workoutDao.query(preparedQuery);
        } catch (SQLException e) {
            // SQL errors become unchecked, so the calling task's onException logs them and its
            // onSuccess does not run.
            throw new RuntimeException(e);
        }
        // Must follow the query, because it reads the workouts field that the query just set.
        fillEventsInCalendar(dayView);

        return dayView;
    }

    /**
     * Adds one box for each displayable workout to the page's event holder. A workout that starts
     * inside the span of a workout listed earlier, or at the same time, joins that workout's box
     * as an extra text. Otherwise it gets its own box, placed by its start time. A failure is
     * logged for that workout alone, and the loop moves on to the next one.
     */
    public void fillEventsInCalendar(View dayView) {
        Calendar calendarDate;
        for (Workout workout : workouts) {
            try {
                // Workouts whose first activity is unknown to activityHelper get no box at all.
                if (activityHelper.hasActivity(WorkoutHelper.getFirstActivityId(workout))) {
                    calendarDate = Calendar.getInstance();
                    calendarDate.setTime(workout.getStartDate());
                    // The event tag carries the workout id and hasEvent true, which sends taps to
                    // the details screen and long presses to the event menu.
                    CalendarTag tag = new CalendarTag(this,
                            calendarDate.getTime());
                    tag.markHasEvent();
                    tag.setWorkoutId(workout.getId().toString());

                    RelativeLayout layoutslayout = (RelativeLayout) dayView.findViewById(R.id.event_holder);
                    Workout mainWorkout = null;
                    // Finds the first earlier workout that overlaps this one's start. Example: A
                    // 9:00–10:00 and B 9:30–10:15 put B into A's box. C at 10:00 misses A because
                    // before(end) is strict, but it starts inside B, and since B is mapped to A's
                    // box, C lands there too.
                    for (Workout iter : workouts) {
                        // only workouts listed before this one are considered
                        if (iter.equals(workout)) {
                            break;
                        }
                        // if this workout starts while an earlier one runs or at the same time
                        if ((workout.getStartDate().after(iter.getStartDate())
                                && workout.getStartDate().before(iter.getEndDate()))
                                || (workout.getStartDate().equals(iter.getStartDate()))) {
                            mainWorkout = iter;
                            break;
                        }
                    }

                    TextView eventText;
                    if (mainWorkout == null) {
                        LinearLayout newEvent = (LinearLayout) LayoutInflater.from(getBaseContext()).inflate(
                                R.layout.calendar_event, null);
                        layoutslayout.addView(newEvent);
                        // Mapped so that later overlapping workouts can find this box.
                        eventLayouts.put(workout, newEvent);
                        int eventMinutes = calculateEventMinutes(workout, calendarDate);
                        double hourOffset = calendarDate.get(Calendar.HOUR_OF_DAY);
                        double minutesOffset = calendarDate.get(Calendar.MINUTE) / 60.0;
                        // Worked: a start of 14:30 at 87 pixels per hour gives round(14.5 × 87) =
                        // 1262 pixels from the top of the grid.
                        double timeOffset = Math.round((hourOffset + minutesOffset) * pixelsPerHour);

                        // Besides the 20-minute height, the box moves 25 pixels up. Example at
                        // 23:50 with 87 pixels per hour: round(2073.5) = 2074, minus 25 gives
                        // 2049.
                        if (eventMinutes == -1) {
                            // the event runs past midnight and is too short to show, use a minimal size
                            eventMinutes = 20;
                            timeOffset -= 25;
                        }

                        // not part of a combo
                        eventText = (TextView) newEvent.findViewById(R.id.event_text);
                        LinearLayout.LayoutParams subParams = (LinearLayout.LayoutParams) eventText
                                .getLayoutParams();
                        // Height is the minutes scaled by pixels per hour: 45 minutes at 87 gives
                        // round(65.25) = 65. Width 0 with weight 1 is also used for every text
                        // added later for overlapping workouts.
                        subParams = new LinearLayout.LayoutParams(0,
                                (int) Math.round((eventMinutes / 60.0) * pixelsPerHour), 1);
                        subParams.setMargins(0, 1, 0, 1);
                        eventText.setLayoutParams(subParams);

                        // created it, add it to the layout
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) newEvent
                                .getLayoutParams();
                        // The top margin alone places the box on the hour grid.
                        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(eventMarginLeft, (int) timeOffset, 0, 0);
                        newEvent.setLayoutParams(params);
                    } else {
                        // Shares the box of the workout it overlaps; once the box holds a second
                        // text, its own background is cleared.
                        LinearLayout newEvent = eventLayouts.get(mainWorkout);
                        newEvent.setBackgroundColor(resources.getColor(android.R.color.transparent));

                        // prepare to add the event to the existing layout
                        eventText = (TextView) LayoutInflater.from(getBaseContext()).inflate(
                                R.layout.calendar_event_text, null);
                        newEvent.addView(eventText);
                        // Maps this workout to the shared box too, so a later workout that
                        // overlaps this one also lands there.
                        eventLayouts.put(workout, newEvent);

                        int eventMinutes = calculateEventMinutes(workout, calendarDate);

                        // The top margin inside the shared box is the start difference in pixels.
                        // Worked: 30 minutes after the main workout at 87 pixels per hour gives
                        // round(43.5) = 44, and an equal start gives 0.
                        int timeOffset = 0;
                        if (eventMinutes == -1) {
                            // the event runs past midnight and is too short to show, use a minimal size
                            eventMinutes = 20;
                        } else {
                            long diffMillis = workout.getStartDate().getTime()
                                    - mainWorkout.getStartDate().getTime();
                            if (diffMillis > 0) {
                                timeOffset = (int) Math.round(diffMillis / 3600000.0 * pixelsPerHour);
                            }
                        }

                        // created it, add it as part of a combo
                        LinearLayout.LayoutParams subParams = (LinearLayout.LayoutParams) eventText
                                .getLayoutParams();
                        subParams = new LinearLayout.LayoutParams(0,
                                (int) Math.round((eventMinutes / 60.0) * pixelsPerHour), 1);
                        // A 5-pixel left margin plus the computed top margin; the height follows
                        // the same rule as a standalone box.
                        subParams.setMargins(5, timeOffset, 0, 0);
                        eventText.setLayoutParams(subParams);
                    }
                    // Errors while describing the workout, such as an empty routine list, fall to
                    // the catch below and leave out only this workout's text.
                    String eventTextString = describeWorkout(workout);
                    eventText.setTag(tag);
                    eventText.setText(eventTextString);
                    eventText.setOnClickListener(this);
                    eventText.setOnLongClickListener(this);
                }
            } catch (Exception e) {
                // Logs the workout id and the user's email; the other workouts of the day are
                // still drawn.
                e.printStackTrace();
                GaultLn.logWarning("Severe error in day view, could not display workout with id: "
                        + workout.getId() + " for user " + userHelper.getEmail());
            }
        }
    }

    /**
     * Returns the box height in minutes. An event ending on the same day number gets its length,
     * raised to at least 20. An event crossing midnight gets the minutes left until midnight, or
     * -1 when fewer than 20 remain. Worked: 9:00 to 9:10 gives 20, and 22:30 to 01:00 gives 90.
     */
    private static int calculateEventMinutes(Workout workout, Calendar calendarDate) {
        // total number of minutes for time difference
        int eventMinutes = (int) Math.ceil((workout.getEndDate().getTime() - calendarDate.getTime()
                .getTime()) / (60 * 1000));
        Calendar endTimeLive = (Calendar) calendarDate.clone();
        endTimeLive.add(Calendar.MINUTE, eventMinutes);
        // A different day number after adding the length means the event crosses midnight.
        if (endTimeLive.get(Calendar.DAY_OF_MONTH) != calendarDate.get(Calendar.DAY_OF_MONTH)) {
            Calendar testHours = Calendar.getInstance();
            // midnight at the end of the event's start day
            testHours.set(calendarDate.get(Calendar.YEAR), calendarDate.get(Calendar.MONTH),
                    calendarDate.get(Calendar.DAY_OF_MONTH), 24, 0, 0);

            // Subtracting HOUR_OF_DAY and MINUTE from midnight leaves the time to midnight in
            // the 24-hour fields. Worked: start 22:30 gives midnight minus 22:30 = 01:30, read as
            // 1 h 30 min = 90 minutes; start 23:50 leaves 10 minutes, so -1.
            testHours.add(Calendar.HOUR_OF_DAY, -calendarDate.get(Calendar.HOUR_OF_DAY));
            testHours.add(Calendar.MINUTE, -calendarDate.get(Calendar.MINUTE));

            int hoursToMin = testHours.get(Calendar.HOUR_OF_DAY) * 60;
            eventMinutes = testHours.get(Calendar.MINUTE) + hoursToMin;
            if (eventMinutes < 20) {
                // too small to be displayed correctly
                eventMinutes = -1;
            }
        } else {
            // Same-day events shorter than 20 minutes are stretched to 20; example: a 5-minute
            // event is drawn as 20 minutes.
            if (eventMinutes < 20) {
                eventMinutes = 20;
            }
        }
        return eventMinutes;
    }

    /**
     * Builds the text of an event box, chosen by goal count. One goal in a single-activity routine
     * gives "activity, goal". Two or more goals list each activity of the first routine, separated
     * by "; ". Any other case describes only the first activity of the first routine. A null
     * workout gives an empty string.
     */
    private String describeWorkout(Workout workout) {
        String result = "";
        if (workout != null) {
            List<Goal> goals = WorkoutHelper.getGoals(workout);

            // Example: a single-activity routine with one goal shows the activity's display name,
            // a comma, then the goal text from workoutHelper.
            if (goals != null && goals.size() == 1 && workoutHelper.isSingleActivityRoutine(workout)) {
                return activityHelper.getActivityDisplayName(WorkoutHelper.getFirstActivityId(workout)) + ", "
                        + workoutHelper.getGoalDisplayText(workout);
            }
            //
            // This block handles routines with two or more goals
            //
            else if (goals != null && goals.size() > 1) {
                if (workout.getRoutines() != null && workout.getRoutines().get(0) != null
                        && workout.getRoutines().get(0).getRoutineActivities() != null) {
                    // Get a string description of each RoutineActivity of the first routine
                    for (RoutineActivity activity : workout.getRoutines().get(0).getRoutineActivities()) {
                        // An activity with its own goals shows only its first goal, formatted for
                        // its metric type; an activity without goals is described through its
                        // sub-activities.
                        if (activity.getActivityGoals() != null && activity.getActivityGoals().size() > 0) {
                            if (activity.getActivityGoals().get(0) != null) {
                                result += activityHelper.getActivityDisplayName(activity.getActivityId()) + ", "
                                        + metricTypeHelper.formatValue(activity.getActivityGoals().get(0).getMetricValue().floatValue(),
                                                activity.getActivityGoals().get(0).getMetricType(), true);
                            }
                        } else {
                            // Assuming there are subactivities, describe based on those.
                            result += describeRoutineActivity(activity);
                        }

                        // If this isn't the last activity in the routine add a
                        // semicolon
                        if (workout.getRoutines().get(0).getRoutineActivities().indexOf(activity) != workout
                                .getRoutines().get(0).getRoutineActivities().size() - 1) {
                            result += "; ";
                        }
                    }
                }
            }
            //
            // This block handles routines with a single goal
            //
            else if (workout.getRoutines() != null && workout.getRoutines().get(0) != null
                    && workout.getRoutines().get(0).getRoutineActivities() != null
                    && workout.getRoutines().get(0).getRoutineActivities().get(0) != null) {
                // Reached when goals is null or empty, or when the single goal belongs to a
                // routine that is not single-activity.
                result += describeRoutineActivity(workout.getRoutines().get(0).getRoutineActivities()
                        .get(0));
            }
        }
        return result;
    }

    /**
     * Returns the activity name. When a sub-activity list exists, it appends ", ", the interval
     * label and ";", then one part per sub-activity: a space, the high or low label, ": " and the
     * primary goal formatted through a_of_b, then ", " and the secondary goal. Parts are separated
     * by ";". A sub-activity missing a goal is only logged for that goal.
     */
    private String describeRoutineActivity(RoutineActivity routineActivity) {
        StringBuilder manualRoutineSB = new StringBuilder();
        String activityDisplayName = activityHelper.getActivityDisplayName(activityHelper
                .getActivityDisplayName(routineActivity.getActivityId()));
        manualRoutineSB.append(activityDisplayName);

        List<RoutineSubActivity> subActivities = routineActivity.getRoutineSubActivities();

        // Build interval activity string
        if (subActivities != null) {
            manualRoutineSB.append(", ");
            manualRoutineSB.append(resources.getString(R.string.interval_workout));
            manualRoutineSB.append(";");

            for (int i = 0; i < subActivities.size(); i++) {
                RoutineSubActivity subActivity = subActivities.get(i);

                ViewGroup intervalLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.plan_workout_details_interval, null);

                TextView intensity = (TextView) intervalLayout.findViewById(R.id.intensity);
                intensity.setText(workoutHelper.getIntensityDisplay(subActivity.getIntensity()));

                if (subActivity.getPrimaryGoal() != null && subActivity.getPrimaryGoal().getMetricType() != null
                        && subActivity.getPrimaryGoal().getMetricValue() != null) {
                    String metricTypeString = metricTypeHelper.getDisplayName(subActivity.getPrimaryGoal()
                            .getMetricType());
                    String metricValueString = metricTypeHelper.formatValue(subActivity.getPrimaryGoal().getMetricValue().floatValue(),
                            subActivity.getPrimaryGoal().getMetricType(), true);

                    manualRoutineSB.append(" ");

                    String intensityString = workoutHelper.getIntensityDisplay(subActivity.getIntensity());
                    // The high-interval label is used only when the intensity display text equals
                    // "High Intensity", ignoring case; every other intensity gets the low-interval
                    // label.
                    if (intensityString.equalsIgnoreCase("High Intensity")) {
                        manualRoutineSB.append(resources.getString(R.string.high_interval));
                    }
                    else {
                        manualRoutineSB.append(resources.getString(R.string.low_interval));
                    }
                    manualRoutineSB.append(": ");

                    // Formatted with the user's locale from userHelper rather than the default
                    // locale.
                    manualRoutineSB.append(String.format(userHelper.getLocale(),
                            resources.getString(R.string.a_of_b), metricTypeString, metricValueString));
                }
                else {
                    // If the routine subactivity does not have enough information, something is seriously amiss
                    GaultLn.logWarning("Error: routine subactivity doesn't have a primary goal metric. ID is:"
                            + subActivity.getId());
                }

                if (subActivity.getSecondaryGoal() != null && subActivity.getSecondaryGoal().getMetricType() != null
                        && subActivity.getSecondaryGoal().getMetricValue() != null) {
                    String metricTypeString = metricTypeHelper.getDisplayName(subActivity.getSecondaryGoal()
                            .getMetricType());
                    // Secondary values go through describeGoal, so zone metrics show the zone's
                    // custom name instead of a number.
                    String metricValueString = describeGoal(subActivity.getSecondaryGoal().getMetricType(),
                            subActivity.getSecondaryGoal());

                    manualRoutineSB.append(", ");

                    manualRoutineSB.append(String.format(userHelper.getLocale(),
                            resources.getString(R.string.a_of_b), metricTypeString, metricValueString));
                }
                else {
                    // If the routine subactivity does not have enough information, something is seriously amiss
                    GaultLn.logWarning("Error: routine subactivity doesn't have a secondar goal metric. ID is:"
                            + subActivity.getId());
                }

                // If this isn't the last sub-activity, append a semicolon.
                if (i != subActivities.size() - 1) {
                    manualRoutineSB.append(";");
                }
            }
        }

        return manualRoutineSB.toString();
    }

    /**
     * For heart-rate, pace and power zone metrics, the goal value is an index into the active zone
     * template's details, and that detail's name is returned; with no template or no details the
     * result is an empty string. Other metrics are formatted as numbers. Example: value 2.0
     * returns the third detail's name. An index past the end throws, and fillEventsInCalendar's
     * catch receives it.
     */
    private String describeGoal(MetricType metricType, WorkoutActivityGoal goal) {
        if (MetricType.HEARTRATEZONE.equals(metricType) || MetricType.PACEZONE.equals(metricType)
                || MetricType.POWERZONE.equals(metricType)) {
            // obtain the custom name
            ZoneTemplate template = fitZonesHelper.findActiveTemplate(metricType);
            if (template != null && template.getDetails() != null && template.getDetails().size() > 0) {
                String[] customNames = new String[template.getDetails().size()];
                for (int i = 0; i < template.getDetails().size(); i++) {
                    customNames[i] = template.getDetails().get(i).getName();
                }
                return customNames[goal.getMetricValue().intValue()];
            } else {
                return "";
            }
        } else {
            return metricTypeHelper.formatValue(goal.getMetricValue().floatValue(), goal.getMetricType(), true);
        }
    }

    final void updateDateHeader() {
        // Uses currentDate, which the page loader moves one day per swipe.
        dateHeader.setText(dateTimeHelper.formatLongDate(currentDate.getTime()));
    }

    /**
     * An empty hour row becomes the only selected row and is highlighted, and tapping it again
     * changes nothing. An event text loads its workout by id off the UI thread, then opens the
     * details screen, passing isTrainingPlan only when it is true.
     */
    @Override
    public void onClick(View v) {
        final CalendarTag tag = (CalendarTag) v.getTag();
        // The tag is null for views without one, and those only log a debug line.
        if (tag != null && !tag.hasEvent) {
            if (!tag.isSelected()) {
                clearSelection();

                tag.setSelected(true);
                v.setBackgroundColor(resources.getColor(R.color.list_pressed));
                selectedTag = tag;
            }
        } else if (tag != null && tag.hasEvent) {
            SafeAsyncTask<Void> getTitle = new SafeAsyncTask<Void>() {
                Workout workout;

                @Override
                protected final void onSuccess(Void obj) throws Exception {
                    super.onSuccess(obj);
                    Intent intent;
                    intent = (new Intent()).setClass(dayView.getBaseContext(), PlanningDetailsActivity.class);
                    if (dayView.workoutHelper.isTrainingPlan(workout))
                        intent.putExtra("isTrainingPlan", dayView.workoutHelper.isTrainingPlan(workout));
                    intent.putExtra("workoutId", tag.getWorkoutId());
                    dayView.startActivity(intent);
                    // Clears the hour-row highlight after the details screen starts.
                    dayView.clearSelection();
                }

                @Override
                public Void call() {
                    return loadWorkout();
                }

                @Override
                protected final void onException(Exception exception) {
                    GaultLn.logException(exception);
                }

                // Runs from call(). The SQL error becomes unchecked, so onException logs it and no
                // screen opens.
                private Void loadWorkout() {
                    try {
                        workout = dayView.workoutDao.queryForId(UUID.fromString(tag.getWorkoutId()));
                        return null;
                    } catch (SQLException sqlexception) {
                        throw new RuntimeException(sqlexception);
                    }
                }
            };
            getTitle.execute();
        } else {
            GaultLn.logDebug("Warning: No tag available for view in onClick");
        }
    }

    /**
     * Restores the selector background of the selected row. selectedTag itself stays set but is
     * marked unselected. CalendarTag keeps Object's identity equality, so the lookup finds the row
     * only through the same tag instance that createDayView stored.
     */
    final void clearSelection() {
        if (selectedTag != null) {
            LinearLayout tagView = (LinearLayout) tagViews.get(selectedTag);
            tagView.setBackgroundDrawable(resources.getDrawable(R.drawable.list_bg_selector));
            selectedTag.setSelected(false);
        }
    }

    /**
     * Empty hour row: selects it as a tap would, then offers a new workout, a library workout or a
     * fit test at the row's time. Event text: loads the workout and its title in the background,
     * then offers details, edit, delete, a library or new workout at the event's start, and a fit
     * test on currentDate. Returns false, so the long press is not reported as handled.
     */
    @Override
    public boolean onLongClick(final View v) {
        CalendarTag tag = (CalendarTag) v.getTag();
        if (tag != null && !tag.hasEvent) {
            // Process the selection for deferred clearing
            if (!tag.isSelected()) {
                if (selectedTag != null) {
                    LinearLayout tagView = (LinearLayout) tagViews.get(selectedTag);
                    tagView.setBackgroundDrawable(resources
                            .getDrawable(R.drawable.list_bg_selector));
                    selectedTag.setSelected(false);
                }

                tag.setSelected(true);
                v.setBackgroundColor(resources.getColor(R.color.list_pressed));
            }
            // Set even when the row was already selected, unlike the tap path.
            selectedTag = tag;

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            CalendarTag calendarTag;

            calendarTag = (CalendarTag) v.getTag();

            // Copies the tag's time into its own Date, which the menu listener below then holds.
            final Date startTime = new Date();
            if (calendarTag != null) {
                startTime.setTime(calendarTag.getDate().getTime());
                builder.setTitle(dateTimeHelper.formatTime(startTime));

                builder.setItems(R.array.planning_dayview_menu_overlay,
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item)
                    {
                        // Positions follow the planning_dayview_menu_overlay array: 0 new workout,
                        // 1 library workout, 2 fit test; other positions do nothing.
                        switch(item)
                        {
                        case 0:
                            dayView.openNewWorkout(startTime);
                            break;
                        case 1:
                            dayView.openLibraryWorkout(startTime);
                            break;
                        case 2:
                            dayView.openFitTest(startTime);
                            break;
                        default:
                            break;
                        }
                        // Cleared here as well as in onDismiss, so the options menu is allowed
                        // again as soon as an item is picked.
                        dayView.activeDialog = null;
                    }
                });
                // Kept in activeDialog so onPrepareOptionsMenu hides the options menu while it is
                // open; onDismiss and the item listener clear it.
                activeDialog = builder.create();
                activeDialog.setOwnerActivity(this);
                activeDialog.setOnDismissListener(this);
                activeDialog.show();
            }
        } else if (tag != null && tag.hasEvent) {
            // Read before the task starts, so call() and the menu listener both use this tag's id.
            final String workoutId = tag.getWorkoutId();
            SafeAsyncTask<Void> getTitle = new SafeAsyncTask<Void>() {
                Workout workout;
                String title;
                AlertDialog.Builder builder;
                Date date;
                final View anchorView = v;

                @Override
                protected final void onSuccess(Void obj) throws Exception {
                    super.onSuccess(obj);
                    builder.setTitle(title);
                    builder.setItems(R.array.planning_dayview_event_menu, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item)
                        {
                            // Positions: 0 details, 1 edit, 2 delete, 3 library workout, 4 new
                            // workout, 5 fit test; others only clear activeDialog.
                            switch(item)
                            {
                            case 0:
                                Intent intent = (new Intent()).setClass(dayView.getBaseContext(), PlanningDetailsActivity.class);
                                if(dayView.workoutHelper.isTrainingPlan(workout))
                                    intent.putExtra("isTrainingPlan", dayView.workoutHelper.isTrainingPlan(workout));
                                intent.putExtra("workoutId", workoutId);
                                dayView.startActivity(intent);
                                break;
                            case 1:
                                // Editing is refused for training-plan workouts and for routines
                                // that are not single-activity. Only single-activity routines open
                                // the create screen, with editing true and the workout id.
                                if(dayView.workoutHelper.isTrainingPlan(workout))
                                    Toast.makeText(dayView, dayView.resources.getString(R.string.cant_modify_training), Toast.LENGTH_LONG).show();
                                else if(!WorkoutHelper.isSingleActivityRoutine(workout))
                                {
                                    Toast.makeText(dayView.getBaseContext(), dayView.resources.getString(R.string.planning_only_edit_manual), Toast.LENGTH_SHORT).show();
                                } else
                                {
                                    Intent intent2 = (new Intent()).setClass(dayView.getBaseContext(), PlanningCreateNewWorkoutActivity.class);
                                    intent2.putExtra("editing", true);
                                    intent2.putExtra("workoutId", workoutId);
                                    dayView.startActivity(intent2);
                                }
                                break;
                            case 2:
                                dayView.confirmDelete(workout);
                                break;
                            case 3:
                                // date is the long-pressed event's start time, so the new workout is placed at
                                // that time.
                                dayView.openLibraryWorkout(date);
                                break;
                            case 4:
                                dayView.openNewWorkout(date);
                                break;
                            case 5:
                                // Uses the page's midnight rather than the event's time.
                                dayView.openFitTest(dayView.currentDate.getTime());
                                break;
                            default:
                                break;
                            }
                            dayView.activeDialog = null;
                        }
                    });
                    // The dialog is built and shown in onSuccess, once call() has loaded the
                    // workout and title.
                    dayView.activeDialog = builder.create();
                    dayView.activeDialog.setOwnerActivity(dayView);
                    dayView.activeDialog.setOnDismissListener(dayView);
                    dayView.activeDialog.show();
                }

                @Override
                public Void call() {
                    return loadWorkoutTitle();
                }

                @Override
                protected final void onPreExecute() throws Exception {
                    super.onPreExecute();
                    builder = new AlertDialog.Builder(dayView);
                    date = new Date();
                    CalendarTag calendarTag;
                    calendarTag = (CalendarTag)anchorView.getTag();
                    if(calendarTag != null) {
                        date.setTime(calendarTag.getDate().getTime());
                    }
                }

                @Override
                protected final void onException(Exception exception) {
                    GaultLn.logException(exception);
                }

                // The title is the first activity's display name, a space, then the goal text. A
                // malformed id makes UUID.fromString throw, and that exception goes to
                // onException.
                private Void loadWorkoutTitle() {
                    try {
                        workout = dayView.workoutDao.queryForId(UUID.fromString(workoutId));
                    } catch(SQLException sqlexception) {
                        throw new RuntimeException(sqlexception);
                    }
                    title = (new StringBuilder()).append(dayView.activityHelper.getActivityDisplayName(WorkoutHelper.getFirstActivityId(workout))).append(" ").append(dayView.workoutHelper.getGoalDisplayText(workout)).toString();
                    return null;
                }
            };
            getTitle.execute();
        } else {
            GaultLn.logDebug("Warning: No tag available for view in onClick");
        }
        return false;
    }

    /**
     * Plus button starts scheduling a new workout on the current date
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Starts the new workout at the shown page's midnight.
            dayView.openNewWorkout(dayView.currentDate.getTime());
        }
    };

    /**
     * Library button starts a new Schedule Library Workout on the current date
     */
    private View.OnClickListener libraryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dayView.openLibraryWorkout(dayView.currentDate.getTime());
        }
    };

    /**
     * Confirms the deleting of the workout and deletes it if confirmed.
     */
    public final void confirmDelete(Workout workout) {
        // Training-plan workouts cannot be deleted from here. Other workouts get the helper's
        // delete dialog, and the listener passed to it only shows the "deleted" toast.
        if (workoutHelper.isTrainingPlan(workout)) {
            Toast.makeText(PlanningActivityDayView.this,
                    resources.getString(R.string.cant_modify_training),
                    Toast.LENGTH_LONG).show();
        } else {
            workoutHelper.createDeleteDialog(PlanningActivityDayView.this, workout,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    Toast.makeText(dayView, dayView.resources.getString(R.string.workout_deleted), Toast.LENGTH_LONG).show();
                }
            }).show();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Both menu dialogs register this listener; clearing activeDialog lets
        // onPrepareOptionsMenu show the menu again.
        activeDialog = null;
    }

    /**
     * Replaces popupAction with a popup anchored to the tapped icon, offering today, day, week and
     * month. The week and month options start their screens and then finish this activity.
     */
    public void popupCalendarDuration(View activatingView) {
        popupAction = new QuickAction(activatingView);

        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup fieldLayout = (ViewGroup) inflater.inflate(
                R.layout.planning_calendar_interval_popup, null);

        TextView showTodayText = (TextView) fieldLayout.findViewById(R.id.show_today_text);
        // Texts longer than 25 characters get a top padding of -4, and the other paddings are
        // kept.
        if (showTodayText != null && showTodayText.getText().length() > 25) {
            showTodayText.setPadding(showTodayText.getPaddingLeft(), -4,
                    showTodayText.getPaddingRight(), showTodayText.getPaddingBottom());
        }

        LinearLayout showTodayLayout = (LinearLayout) fieldLayout.findViewById(R.id.show_today_layout);
        showTodayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dayView.showToday(v);
            }
        });

        LinearLayout dayViewLayout = (LinearLayout) fieldLayout.findViewById(R.id.day_view_layout);
        dayViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dayView.showDayView(v);
            }
        });

        LinearLayout weekViewLayout = (LinearLayout) fieldLayout.findViewById(R.id.week_view_layout);
        weekViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dayView.showWeekView(v);
                dayView.finish();
            }
        });

        LinearLayout monthViewLayout = (LinearLayout) fieldLayout
                .findViewById(R.id.month_view_layout);
        monthViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dayView.showMonthView(v);
                // finish activity to avoid multiple instances
                dayView.finish();
            }
        });

        popupAction.setContentView(fieldLayout);
        popupAction.show();
    }

    /**
     * event handler for show today button for day view
     */
    public void showToday(View activatingView) {
        // Dismiss popup
        popupAction.dismiss();

        // Moves to today's midnight and reloads at once; the load replaces every page and centres
        // on page TOTAL_DAYS / 2.
        Date now = new Date();
        // As with the date picker, dateChanged lets scheduleLoad run for the new date.
        currentDate.setTime(dateTimeHelper.startOfDay(now));
        dateChanged = true;
        scheduleLoad(false);
    }

    /**
     * Dismiss the popup; the day view is already shown.
     */
    public void showDayView(View activatingView) {
        // Dismiss popup
        popupAction.dismiss();
    }

    /**
     * Open the month view of the planning (the date will be preserved).
     */
    public void showMonthView(View activatingView) {
        // Keep the start time if switching options
        Date startTime = currentDate.getTime();

        // FLAG_ACTIVITY_CLEAR_TOP brings an existing month screen forward and closes those above
        // it. StartTime carries currentDate's midnight in milliseconds.
        Intent intent = new Intent().setClass(activatingView.getContext(), PlanningActivityMonth.class);
        intent.putExtra("StartTime", startTime.getTime());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        activatingView.getContext().startActivity(intent);
        // Disable the activity transition
        overridePendingTransition(0, 0);
    }

    /**
     * Id 0 builds the go-to-date picker, started at currentDate; id 1 builds the loading dialog
     * that GetNewDay shows. Other ids give null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case 0:
            DatePickerDialog dateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day)
                {
                    // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH; the month is
                    // zero-based, as the picker reports it, and startOfDay then clears the time.
                    dayView.currentDate.set(1, year);
                    dayView.currentDate.set(2, month);
                    dayView.currentDate.set(5, day);
                    dayView.currentDate.setTime(dayView.dateTimeHelper.startOfDay(dayView.currentDate.getTime()));
                    dayView.dateChanged = true;
                    dayView.scheduleLoad(false);
                }
            },
                    currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH),
                    currentDate.get(Calendar.DAY_OF_MONTH));

            // The dialog handles both of its buttons itself, so Go reports the date through the
            // listener.
            dateDialog.setButton(AlertDialog.BUTTON_POSITIVE, resources.getString(R.string.Go),
                    dateDialog);
            dateDialog.setButton(AlertDialog.BUTTON_NEGATIVE, resources.getString(R.string.Cancel),
                    dateDialog);

            dialog = dateDialog;
            break;
        // Id 1: progress shown by GetNewDay; Back finishes the activity through the key listener.
        case 1:
            // Shown by GetNewDay.onPreExecute and dismissed in its onFinally, whatever the
            // outcome.
            ProgressDialog pgDialog = new ProgressDialog(PlanningActivityDayView.this);
            pgDialog.setOwnerActivity(PlanningActivityDayView.this);
            pgDialog.setMessage(resources.getString(R.string.loading_calendar));
            pgDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    // Back during the calendar load finishes the whole activity and consumes the
                    // key.
                    if(keyCode == KeyEvent.KEYCODE_BACK)
                    {
                        dayView.finish();
                        return true;
                    } else
                    {
                        return false;
                    }
                }
            });
            dialog = pgDialog;
            break;
        }
        return dialog;
    }

    /**
     * Open the week view of the planning (the date will be preserved).
     */
    public void showWeekView(View activatingView) {
        // Keep the start time if switching options
        Date startTime = currentDate.getTime();

        // Same as showMonthView, but for the week screen; popupCalendarDuration finishes this
        // activity after it.
        Intent intent = new Intent().setClass(activatingView.getContext(), PlanningActivityWeek.class);
        intent.putExtra("StartTime", startTime.getTime());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activatingView.getContext().startActivity(intent);

        // Disable the activity transition
        overridePendingTransition(0, 0);
    }

    /**
     * Disable the menu if the dialog is active
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // While a menu dialog is open, returning false keeps the options menu from showing.
        return (activeDialog != null) ? false : super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes are ignored
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.planning_views_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // goto_date opens the date picker, dialog 0. schedule_fit_test starts a fit test at the
        // page's midnight. Other items go to the superclass.
        switch (item.getItemId()) {
        case R.id.goto_date:
            showDialog(0);
            break;

        case R.id.schedule_fit_test:
            openFitTest(currentDate.getTime());
            break;
        default:
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes later getIntent calls return this intent instead of the one that created
        // the activity.
        setIntent(intent);

        // Change the date to the one requested by the intent
        long startMillis = intent.getLongExtra("StartTime", System.currentTimeMillis());
        Date newDate = new Date(startMillis);
        // Cut to midnight like onCreate does, because page offsets count whole days from
        // currentDate.
        currentDate.setTime(dateTimeHelper.startOfDay(newDate));

        dateChanged = true;
        scheduleLoad(false);
    }

    /**
     * Each of the three openers sends StartTime in epoch milliseconds and adds
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public final void openFitTest(Date startTime) {
        Intent intent = new Intent().setClass(getBaseContext(),
                PlanningScheduleFitTestActivity.class);
        intent.putExtra("StartTime", startTime.getTime());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
    }

    public final void openNewWorkout(Date startTime) {
        Intent intent = new Intent().setClass(getBaseContext(), PlanningCreateNewWorkoutActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("StartTime", startTime.getTime());

        startActivity(intent);
    }

    public final void openLibraryWorkout(Date startTime) {
        Intent intent = new Intent().setClass(getBaseContext(),
                PlanningScheduleLibraryWorkout.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("StartTime", startTime.getTime());

        // Checks for saved library workouts first; with none, only a toast is shown. SQL errors
        // become unchecked and propagate to the caller.
        boolean hasLibWorkouts = false;
        try {
            hasLibWorkouts = WorkoutHelper.hasMyLibraryWorkouts(workoutPlanDao);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }

        if (!hasLibWorkouts) {
            Toast.makeText(
                    PlanningActivityDayView.this,
                    resources.getString(R.string.PlanningScheduleLibraryWorkout_sorry_no_library_workouts_available),
                    Toast.LENGTH_LONG).show();
        } else {
            startActivity(intent);
        }
    }

    /**
     * Per-view state for an hour row or an event text: its time, whether it marks an event, its
     * workout id and whether it is selected. It does not override equals or hashCode, so maps
     * keyed by it compare instances.
     */
    public static class CalendarTag
    {

        final PlanningActivityDayView owner;
        private Date date; // The time-stamp of this tag
        boolean                hasEvent; // Whether this has an event to be set
        private View           view;            // The view of the hour row
        private String         workoutId;       // The ID of the workout

        // whether is selected (focused view)
        // allows for deferred release
        private boolean        selected;

        public CalendarTag(PlanningActivityDayView dayView, Date date)
        {
            owner = dayView;
            hasEvent = false;
            selected = false;
            this.date = new Date();

            // Keeps the passed Date object itself, not a copy; the Date created just above is
            // replaced.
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

        /**
         * Only fillEventsInCalendar calls this, for event texts; onClick and onLongClick branch on
         * the flag.
         */
        public final void markHasEvent()
        {
            hasEvent = true;
        }

        /**
         * createDayView stores the hour row's events area here.
         */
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

    /**
     * Loads the current day and its neighbours into the swipe view.
     */
    static final class GetNewDay extends SafeAsyncTask<Void> {
        final PlanningActivityDayView dayView;
        protected GetNewDay(PlanningActivityDayView planningActivityDayView) {
        	this.dayView = planningActivityDayView;
        }

        /**
         * Runs after call() has built the middle three pages. It adds one empty frame per page
         * again, because onPreExecute removed them all. It then puts the three views into their
         * frames, scrolls each to the current hour, shows the middle page, attaches
         * SwipeCalendarLoader after that jump, and refreshes the header.
         */
        @Override
        protected final void onSuccess(Void reference) {
            for (int i = 0; i < dayView.dayViews.length; i++) {
                dayView.swipeView.addView(new FrameLayout(dayView));
            }

            // Worked: 62 pages give indexes 30, 31 and 32.
            for (int idx = dayView.dayViews.length / 2 - 1; idx <= dayView.dayViews.length / 2 + 1; idx++) {
                ScrollView scrollView = (ScrollView) dayView.dayViews[idx].findViewById(R.id.calendar_scroll_view);
                // Searching from the scroll view for its own id returns the same view.
                scrollView = (ScrollView) scrollView.findViewById(R.id.calendar_scroll_view);

                int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                int yOffset = currentHour * PlanningActivityDayView.pixelsPerHour;

                final ScrollView pageScroll = scrollView;
                // Posted so it runs after layout. Worked: hour 9 at 87 px per hour gives 783.
                pageScroll.post(new Runnable() {
                    @Override
                    public void run() {
                        pageScroll.scrollTo(0, yOffset);
                    }
                });
                // Frame idx exists because the loop above created every page again.
                FrameLayout layout = (FrameLayout) dayView.swipeView.getChildContainer().getChildAt(idx);
                layout.addView(dayView.dayViews[idx]);
            }
            SwipeCalendarLoader listener = new SwipeCalendarLoader(dayView);
            dayView.swipeView.scrollToPage(dayView.dayViews.length / 2);
            dayView.swipeView.setOnPageChangedListener(listener);
            dayView.updateDateHeader();
        }

        @Override 
        public final Void call() {
            // A fresh array: only the three middle entries are filled; the rest stay null until
            // SwipeCalendarLoader fills them.
            dayView.dayViews = new View[PlanningActivityDayView.TOTAL_DAYS];
            // Offsets -1, 0 and 1 from currentDate fill pages 30, 31 and 32. Each createDayView
            // runs its day's query on the worker thread.
            dayView.dayViews[dayView.dayViews.length / 2 - 1] = dayView.createDayView(-1);
            dayView.dayViews[dayView.dayViews.length / 2] = dayView.createDayView(0);
            dayView.dayViews[dayView.dayViews.length / 2 + 1] = dayView.createDayView(1);

            return null;
        }

        /**
         * Shows the loading dialog and clears needsReload before the build, so a change arriving
         * during this load sets the flag again and leads to another load. The page listener is
         * detached first, so the jump to page 0 and the removal of every page never reach
         * SwipeCalendarLoader.
         */
        @Override
        protected final void onPreExecute() {
            dayView.showDialog(1);
            dayView.needsReload = false;
            dayView.swipeView.setOnPageChangedListener(null);
            // quickly switch back to page 0
            dayView.swipeView.scrollToPage(0);
            dayView.swipeView.getChildContainer().removeAllViews();
        }

        @Override
        protected final void onException(Exception e) {
            GaultLn.logException(e);
        }

        @Override
        protected final void onFinally() {
            // Closes the loading dialog after success or failure.
            dayView.dismissDialog(1);
        }
    }

    /**
     * Loads the neighbouring days when the page changes.
     */
    static class SwipeCalendarLoader implements SwipeView.OnPageChangedListener {
        final PlanningActivityDayView dayView;

        SwipeCalendarLoader(PlanningActivityDayView planningActivityDayView) {
            this.dayView = planningActivityDayView;
        }

    	/**
    	 * Each page change starts its own background task. Worked: from 31 to 30 builds the day
    	 * two after currentDate into page 32, empties page 29, then adds one day. From 31 to 32
    	 * builds the day two before into page 30, empties page 33, then subtracts one day.
    	 */
    	@Override
    	public final void onPageChanged(final int to, final int from) {
            /**
             * Loads the neighbouring day after a page change,
             * not the one currently being shown
             */
            new SafeAsyncTask<Object>() {
                /**
                 * When from > to the day moves forward: page from+1 gets the view built in call(),
                 * page to-1 is emptied and currentDate advances one day. The other branch mirrors this
                 * backwards, so filled pages stay next to the shown one.
                 */
                @Override
                protected final void onSuccess(Object obj) throws Exception
                {
                    super.onSuccess(obj);
            		// the page changed before the view was completely created
            		// if you swipe the view during animation
                    if (from > to) {
                        // 61 is the last index of the TOTAL_DAYS = 62 pages, so from + 1 stays in range.
                        if (from < 61) {
                            ScrollView scrollView = (ScrollView) dayView.dayViews[from + 1]
                                    .findViewById(R.id.calendar_scroll_view);
                            scrollView = (ScrollView) scrollView.findViewById(R.id.calendar_scroll_view);

                            int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                            int yOffset = currentHour * PlanningActivityDayView.pixelsPerHour;
                            final ScrollView pageScroll = scrollView;
                            pageScroll.post(new Runnable() {
                                @Override
                                public void run() {
                                    pageScroll.scrollTo(0, yOffset);
                                }
                            });
                        }
                        // Skipped at the last page; otherwise dayViews[from + 1] is the view that
                        // call() built.
                        if (from != dayView.swipeView.getPageCount() - 1) {
                            FrameLayout layout = (FrameLayout) dayView.swipeView.getChildContainer().getChildAt(from + 1);
                            layout.addView(dayView.dayViews[from + 1]);
                        }

                        // to > 0 keeps the emptied index from going below page 0.
                        if (to > 0) {
                            // remove the second from the current one
                            FrameLayout layout = (FrameLayout) dayView.swipeView.getChildContainer().getChildAt(to - 1);
                            // Removing the view from the far page keeps at most the pages next to
                            // the shown one filled.
                            layout.removeAllViews();
                        }
                        // The date moves only after the new view is attached; call() built that
                        // view against the date before this change.
                        dayView.currentDate.add(Calendar.DAY_OF_MONTH, 1);
                    } else {
                        // At page 0 nothing is built or attached, matching call(), which also
                        // skips the build there.
                        if (from > 0) {
                            ScrollView scrollView = (ScrollView) dayView.dayViews[from - 1]
                                    .findViewById(R.id.calendar_scroll_view);
                            scrollView = (ScrollView) scrollView.findViewById(R.id.calendar_scroll_view);

                            int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                            int yOffset = currentHour * PlanningActivityDayView.pixelsPerHour;
                            final ScrollView pageScroll = scrollView;
                            pageScroll.post(new Runnable() {
                                @Override
                                public void run() {
                                    pageScroll.scrollTo(0, yOffset);
                                }
                            });
                            FrameLayout layout = (FrameLayout) dayView.swipeView.getChildContainer().getChildAt(from - 1);
                            layout.addView(dayView.dayViews[from - 1]);
                        }

                        // Emptying stops at the last page, so to + 1 stays in range.
                        if (to < dayView.swipeView.getPageCount() - 1) {
                            // remove the second from the current one
                            FrameLayout layout = (FrameLayout) dayView.swipeView.getChildContainer().getChildAt(to + 1);
                            layout.removeAllViews();
                        }
                        // Mirrors the forward branch, one day back.
                        dayView.currentDate.add(Calendar.DAY_OF_MONTH, -1);
                    }

                    dayView.updateDateHeader();
                }

                @Override
                public final Object call()
                {
                    // The offsets ±2 are relative to currentDate as it stands here; onSuccess moves
                    // currentDate one day in the same direction, which leaves the new view one day past the
                    // new current day.
                    if(from > to)
                    {
                        // At page 61 nothing is built, and onSuccess skips both the scroll and,
                        // through its page-count check, the add.
                        if(from < 61)
                            dayView.dayViews[from + 1] = dayView.createDayView(2);
                    } else
                    if(from > 0)
                        dayView.dayViews[from - 1] = dayView.createDayView(-2);
                    return null;
                }


                // When call() fails, onSuccess does not run, so currentDate, the pages and the
                // header stay as they were.
                @Override
                protected final void onException(Exception exception)
                {
                    GaultLn.logException(exception);
                }
            }.execute();
    	}
    }
}
