/*
 * Shows a six-week month grid of planned workouts, paints each workout's hours in the cell of its
 * start day, and moves between months on vertical swipes. Each load has three steps: GetNewMonth
 * or the task built in moveMonth first works out the date range on the UI thread, then runs
 * loadWorkouts in the background, then redraws through resetCalendar, fillCalendar, fillDayCells
 * and markWorkouts. After each fill the shared calendar field sits on the grid's first day, and
 * showDayMenu and openDayView count a cell's date from it. The observer registered on workoutDao
 * sets a dirty flag, and scheduleRefresh reloads only while the activity is resumed. A tap opens a
 * day screen, a held press opens a per-day menu, and a popup switches to the day or week screens.
 */
package com.motorola.gault.activity.planning;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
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
import com.motorola.gault.helper.DateTimeHelper;
import com.motorola.gault.helper.WorkoutHelper;
import com.motorola.gault.model.Workout;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

/**
 * Registered as monthView's touch listener in onCreate, so onTouch receives the touches on the
 * month layout.
 */
public class PlanningActivityMonth extends GaultRoboActivity implements View.OnTouchListener  {
    
    @Inject
    Resources resources;
    @Inject
    WorkoutPlanDao workoutPlanDao;
    @Inject
    WorkoutDao workoutDao;
    TextView dateHeader;
    LinearLayout dayLabels;
    TableLayout monthTable;

    /**
     * rangeStart holds midnight on the grid's first Sunday once fillCalendar has run; before that
     * it can hold the 1st of the month or the intent's start time. Each place that sets rangeEnd
     * makes it rangeStart plus six weeks, the 42 days of a 6 by 7 grid.
     */
    Date rangeStart, rangeEnd;
    /**
     * anchorCalendar holds the month GetNewMonth loads, and moveMonth and onNewIntent move it.
     * calendar is a shared cursor: fillDayCells walks it one day per cell, and it is then set back
     * to the grid's first day because showDayMenu and openDayView add a cell's offset to it.
     */
    Calendar anchorCalendar, calendar;
    /**
     * Month of the grid's main month; fillDayCells draws the days outside it in gray.
     */
    int currentMonth;

    LinearLayout calendarParent, calendarHolder;

    @Inject
    DateTimeHelper dateTimeHelper;
    @Inject
    WorkoutHelper workoutHelper;

    // the month and weekdays of year
    Locale locale = Locale.getDefault();
    /**
     * Four or more M letters give the full month name, followed by the year.
     */
    SimpleDateFormat monthFormat = new SimpleDateFormat(
            "MMMMMMMMMM y", locale);
    /**
     * EEE gives the short weekday name in the default locale, used for the label row.
     */
    SimpleDateFormat dayFormat = new SimpleDateFormat("EEE", locale);

    // workout objects in the current screen
    List<Workout> workouts;

    // flag to indicate when the grid has loaded
    boolean ready = true;

    // X and Y coordinates for touch screen events
    float downX, upX;
    float downY, upY;
    /**
     * pressSeconds comes from integer division into whole seconds, so a 1999 ms press counts as 1.
     */
    long downTime, upTime, pressSeconds;

    @InjectView(R.id.titlebar_plus_button)
    LinearLayout plusButton;
    @InjectView(R.id.titlebar_library_button_layout)
    LinearLayout libraryButton;
    @InjectView(R.id.planning_week_button_icon)
    ImageView weekButtonIcon;
    @InjectView(R.id.frame_view)
    FrameLayout frameView;

    // View relatedfields
    View monthView;

    /**
     * Replaced on each popupCalendarDuration call; onPause and the popup handlers dismiss
     * whichever one is current.
     */
    QuickAction quickAction;
    /**
     * Set while a menu built by showDayMenu is open, until an item is chosen or the next
     * touch-down. showDayMenu builds a dialog only when this is null, so the repeated move events
     * of one long press open a single menu.
     */
    AlertDialog dayMenu = null;
    /**
     * Off-screen grid that moveMonth fills and slides in; after each move it swaps roles with
     * monthContainer, so the two views are reused in turn.
     */
    View nextMonthView;
    /**
     * The grid on screen, the one moveMonth slides out; it starts as the calendar_parent view.
     */
    View monthContainer;

    /**
     * Last refresh handed to the executor, kept so that a newer change can cancel it before it
     * starts.
     */
    ScheduledFuture<?> pendingRefresh = null;

    /**
     * A single thread, so scheduled refreshes run one at a time; onDestroy shuts it down.
     */
    final ScheduledExecutorService executor = Executors
            .newSingleThreadScheduledExecutor();

    /**
     * True between onResume and onPause; scheduleRefresh only schedules while this holds.
     */
    boolean resumed = false;
    /**
     * Set when the data or the requested month has changed and the grid needs a reload;
     * GetNewMonth clears it in onPreExecute.
     */
    boolean dirty = false;

    /**
     * Each change marks the grid dirty and asks for a reload one second later. A burst of changes
     * within that second gives one reload, because scheduleRefresh cancels a refresh that has not
     * started yet.
     */
    protected final ObservableDao.Observer dataObserver = new ObservableDao.Observer() {
        @Override
        public final void onChanged() {
            dirty = true;
            scheduleRefresh(true);
        }
    };

    /**
     * A change that came in while paused is loaded now, with no wait. After onCreate this call
     * starts the first load, since onCreate leaves dirty set.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (dirty) {
            scheduleRefresh(false);
        }
    }

    /**
     * With resumed false, later data changes only set dirty, and the reload waits for the next
     * onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        quickAction.dismiss();
    }

    /**
     * Unregistering stops the DAO from calling a destroyed activity, and shutdownNow drops any
     * refresh still waiting on the executor.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        workoutDao.removeObserver(dataObserver);
        executor.shutdownNow();
    }

    /**
     * Does nothing unless the activity is both resumed and dirty. The wait is one second for data
     * changes and zero seconds otherwise.
     */
    public final void scheduleRefresh(boolean withFastWait) {
        long delay = 0;
        if (resumed & dirty) {
            // A delay above zero means the earlier refresh is still waiting; one that has started
            // is left to finish.
            if (pendingRefresh != null
                    && pendingRefresh.getDelay(TimeUnit.MILLISECONDS) > 0) {
                pendingRefresh.cancel(false);
            }

            SafeAsyncTask<Void> task = new GetNewMonth(this);
            // The executor runs the SafeAsyncTask's future, which takes GetNewMonth through
            // onPreExecute, call and its result hooks.
            pendingRefresh = executor.schedule(task.future(),
                    withFastWait ? 1 : delay, TimeUnit.SECONDS);
        }
    }    
    
    /**
     * Builds both grid views, shows the loading dialog and sets the starting month, but draws no
     * dates: onResume finds dirty set and schedules the first GetNewMonth, which fills the grid.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        monthView = LayoutInflater.from(this).inflate(
                R.layout.planning_calendar_month, null);
        nextMonthView = LayoutInflater.from(this).inflate(
                R.layout.calendar_month, null);
        setContentView(monthView);

        weekButtonIcon.setImageResource(R.drawable.planning_month_button_icon_72);

        // Removing first makes showDialog build a fresh progress dialog rather than reuse one
        // Android kept for this id.
        removeDialog(DIALOG_LOADING_MONTH);
        showDialog(DIALOG_LOADING_MONTH);
        // A placeholder, so onPause can dismiss quickAction even before any popup has been opened.
        quickAction = new QuickAction(new View(this.getBaseContext()));
        TextView titleTimeSpan = (TextView) this
                .findViewById(R.id.planning_title_timespan);
        titleTimeSpan.setText(resources
                .getString(R.string.planning_title)
                + resources.getString(R.string.month));

        dateHeader = (TextView) monthView
                .findViewById(R.id.planning_date_header);
        

        weekButtonIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupCalendarDuration(v);
            }
        });
        
        dayLabels = (LinearLayout)monthView.findViewById(R.id.calendar_days);
        monthTable = (TableLayout) monthView.findViewById(R.id.month_calendar_table);
        
        calendarParent = (LinearLayout) findViewById(R.id.calendar_parent);
        monthContainer = findViewById(R.id.calendar_parent);
        calendarHolder = (LinearLayout) findViewById(R.id.calendar_holder);
        
        // Initially define grid edges Also needed outside of onCreate
        gridLeft = monthTable.getLeft();
        // These positions are read before the first layout pass, and onTouch recomputes gridLeft
        // and gridTop from the laid-out views each time it measures a touch.
        gridTop = monthTable.getTop() + calendarHolder.getTop() + monthContainer.getTop();

        monthView.setOnTouchListener(this);

        // Start time passed in with the intent
        long startTime = getIntent().getLongExtra("StartTime", 0);
        
        // A missing StartTime extra gives 0, the epoch.
        rangeStart = new Date(startTime);
        
        anchorCalendar = Calendar.getInstance();
        anchorCalendar.setTime(rangeStart);

        calendar = Calendar.getInstance();
        plusButton.setOnClickListener(plusListener);
        libraryButton.setOnClickListener(libraryListener);

        // The observer is removed again in onDestroy; setting dirty is what makes the first
        // onResume start a load.
        workoutDao.addObserver(dataObserver);
        dirty = true;
    }
    
    /**
     * Moves cal to midnight on the 1st and keeps its year and month, so day 17 at 14:35 becomes
     * day 1 at 00:00.
     */
    static void resetToMonthStart(Calendar cal) {
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }
     
    /**
     * Turns the month in rangeStart into the grid's date range and draws currentView: header,
     * weekday labels, day numbers, then workout marks. On return, rangeStart and calendar both
     * hold midnight on the grid's first Sunday and rangeEnd is six weeks later. The header written
     * is always the dateHeader field, whatever view is passed, and old marks must be cleared by
     * resetCalendar first, since markWorkouts only paints.
     */
    public final View fillCalendar(View currentView) {
        // Fills calendar with default stuff like background color,
        // disabled squares,
        // Updates the figures on the calendar based on the current start
        // date
        // Also updates the dateHeader and the labels.
        
        TableLayout tl = (TableLayout) currentView.findViewById(R.id.month_calendar_table);
        LinearLayout dl = (LinearLayout) currentView.findViewById(R.id.calendar_days);
         
        calendar.setTime(rangeStart);
        currentMonth = calendar.get(Calendar.MONTH);
        dateHeader.setText(monthFormat.format(calendar.getTime()));
        
        // Not a copy: fakeWeek is the same object as calendar, so each step below also moves
        // calendar.
        Calendar fakeWeek = calendar;
               
        fakeWeek.set(Calendar.DAY_OF_MONTH, 1);        
        // Steps back to the day whose DAY_OF_WEEK is 1, Sunday. If the 1st is a Wednesday,
        // DAY_OF_WEEK is 4, the add is -3, and the grid starts three days earlier; if the 1st is a
        // Sunday, the add is 0.
        fakeWeek.add(Calendar.DAY_OF_WEEK, - fakeWeek.get(Calendar.DAY_OF_WEEK) + 1);                
        for (int i = 0 ; i < dl.getChildCount() ; i++) {
            TextView dayViewName = (TextView) dl.getChildAt(i);
            dayViewName.setText(dayFormat.format(fakeWeek.getTime()));
            fakeWeek.add(Calendar.DAY_OF_WEEK, 1);
        }    
        // Undoes the steps of the label loop, so the cursor is back on the grid's first day.
        fakeWeek.add(Calendar.DAY_OF_WEEK, -dl.getChildCount());
                
        // Start of the first day shown in the grid
        fakeWeek.set(Calendar.HOUR_OF_DAY, 0);
        fakeWeek.set(Calendar.MINUTE, 0);
        fakeWeek.set(Calendar.SECOND, 0);
        fakeWeek.set(Calendar.MILLISECOND, 0);
        
        // From here on rangeStart means the grid's first day, not the 1st of the month;
        // moveMonth's forward step depends on this.
        rangeStart = calendar.getTime();
        
        calendar.setTime(rangeStart);
        rangeEnd = new Date(rangeStart.getTime() + (6 * DateUtils.WEEK_IN_MILLIS));
        
        // Walks calendar forward one day per cell, which leaves it 42 days past the start on a 6
        // by 7 table.
        fillDayCells(tl);
        
        // Puts calendar back on the grid's first day, which showDayMenu and openDayView take as
        // row 0, column 0.
        calendar.setTime(rangeStart);
        rangeEnd = new Date(rangeStart.getTime() + (6 * DateUtils.WEEK_IN_MILLIS));
        
        markWorkouts(tl);    
        return currentView;
    }    
    
    /**
     * Labels each cell of tl row by row with the calendar date, one day per cell, highlights
     * today's cell and grays days outside currentMonth. calendar must be on the grid's first day
     * on entry, and is left one day past the last cell.
     */
    private void fillDayCells(TableLayout tl) {    
        Calendar currentDay = Calendar.getInstance();
        for (int r = 0 ; r < tl.getChildCount() ; r++) {
            
            LinearLayout thisRow = (LinearLayout) tl.getChildAt(r);
            
            for (int c = 0 ; c < thisRow.getChildCount() ; c++) {
                LinearLayout thisCell = (LinearLayout) thisRow.getChildAt(c);
                TextView date = (TextView) thisCell.findViewById(R.id.date);
                String dateString = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
                // The day of the year and the year are compared with today.
                if (calendar.get(Calendar.DAY_OF_YEAR) == currentDay.get(Calendar.DAY_OF_YEAR)
                        && calendar.get(Calendar.YEAR) == currentDay.get(Calendar.YEAR)) {
                    thisCell.setBackgroundResource(R.color.list_highlight);
                } else {
                    thisCell.setBackgroundResource(R.drawable.calendar_week_cell_background);
                }
                date.setText(dateString);
                // Leading days from the previous month and trailing days from the next month get
                // gray numbers.
                if (calendar.get(Calendar.MONTH) != currentMonth) {
                    date.setTextColor(Color.GRAY);
                } else {
                    date.setTextColor(Color.BLACK);
                }
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    /**
     * Paints the hour slots of each loaded workout in the cell of its start day only, from the
     * start hour for its length rounded up to whole hours, stopping at the last slot of that day's
     * bar. Does nothing while workouts is null, before any load has set it.
     */
    private void markWorkouts(TableLayout tl) {    
        if (workouts == null) {
            return;
        }
        for (Workout workout : workouts) {
            if (workoutHelper.isInWeekOf(workout, rangeStart)) {
                Calendar wCal = Calendar.getInstance();
                wCal.setTime(workout.getStartDate());
                
                // A workout from 14:00 to 15:30 spans 1.5 hours, rounded up to 2, so slots 14 and
                // 15 get the overlay color.
                int hours = (int) Math.ceil(dateTimeHelper.getDateDifference(workout.getStartDate(),
                        workout.getEndDate(), DateTimeHelper.DateDifference.HOURS));
                // Sunday gives column 0 and Saturday column 6, matching a grid that fillCalendar
                // starts on Sunday.
                int col = wCal.get(Calendar.DAY_OF_WEEK) - 1;
                // Whole weeks since the grid's start, truncated: a start 2 weeks, 2 days and 14
                // hours after rangeStart is about 2.37 weeks, which gives row 2.
                int row = (int) ((workout.getStartDate().getTime() - rangeStart.getTime()) / (float) DateUtils.WEEK_IN_MILLIS);
                int startHour = wCal.get(Calendar.HOUR_OF_DAY);
                
                LinearLayout thisRow = (LinearLayout) tl.getChildAt(row);
                LinearLayout thisCell = (LinearLayout) thisRow.getChildAt(col);
                TableLayout eventBar = (TableLayout) thisCell.findViewById(R.id.eventBar);
                
                // The bar's child count bounds the slot index, so hours past the bar's last slot
                // are not painted.
                for (int h = startHour; h < startHour + hours && h < eventBar.getChildCount(); h++) {
                    View eventCell = eventBar.getChildAt(h);
                    EntryWkHrDay workoutNextWeekHour = new EntryWkHrDay(this);
                    workoutNextWeekHour.row = row;
                    workoutNextWeekHour.column = col;
                    workoutNextWeekHour.hour = startHour;
                    eventCell.setBackgroundColor(resources
                            .getColor(R.color.calendar_event_overlay_blue));
                }
            }        
        }
    }       
    
    /**
     * Replaces workouts with the workouts that start on or after the grid's first Sunday and end
     * on or before rangeEnd, then filters them by activity id. It runs inside each task's call on
     * a background thread, and a SQLException is rethrown unchecked, reaching the task's
     * onException.
     */
    public final void loadWorkouts() {
        // -- Consider rewriting to use only the start date and using RANGE to
        // determine the
        // end date.
        try {
            QueryBuilder<Workout, UUID> qb = workoutDao.queryBuilder();
            Where<Workout, UUID> where = qb.where();

            // Should also handle workouts that START within the
            //date range but END after rangeEnd.
            
            // The grid starts on the Sunday on or before rangeStart.
            Calendar gridStart = Calendar.getInstance();
            gridStart.setTime(rangeStart);
            // When the tasks call this, rangeStart is the 1st of the month, so this moves the
            // lower bound back to the grid's first day; with the 1st on a Wednesday it moves back
            // three days, while rangeEnd stays 42 days after the 1st.
            gridStart.add(Calendar.DAY_OF_WEEK, -gridStart.get(Calendar.DAY_OF_WEEK) + 1);
            where.and(where.ge("startDate", gridStart.getTime()), where.le("endDate", rangeEnd));
            // Requests only the two date columns and the routines column rather than whole rows.
            qb.selectColumns("startDate", "endDate", "routines");
            PreparedQuery<Workout> preparedQuery = qb.prepare();
            workouts = workoutDao.query(preparedQuery);
            // The iterator's own remove is used so that entries can be dropped while walking the
            // list.
            for (Iterator<Workout> iterator = workouts.iterator(); iterator.hasNext();) {
                Workout workout = iterator.next();
                // Drop workouts whose activity id is above 301
                int FirstActivityId = 0;
                if(null != workoutHelper.getFirstActivityId(workout))
                FirstActivityId = Integer.parseInt(workoutHelper.getFirstActivityId(workout));
                // A null id counts as 0 and is kept. A non-numeric id makes parseInt throw, which
                // ends the load with workouts holding the unfiltered or partly filtered list.
                if(FirstActivityId > 301)
                  iterator.remove();
            }
        } catch (SQLException exception) {
            throw new RuntimeException(exception);
        }
    }    
    
    /**
     * Paints every hour slot in the first 6 rows of 7 cells of currentView's table back to the
     * empty bar color, which erases the marks of an earlier month. The table must have at least 6
     * rows of 7 cells, and each cell an eventBar.
     */
    public void resetCalendar(View currentView) {    
        // Fills calendar with default stuff like background color, disabled squares,

        TableLayout tl = (TableLayout) currentView
                .findViewById(R.id.month_calendar_table);

        for (int r = 0; r < 6; r++) {
            LinearLayout thisRow = (LinearLayout) tl.getChildAt(r);
            for (int c = 0; c < 7; c++) {
                LinearLayout thisCell = (LinearLayout) thisRow.getChildAt(c);
                TableLayout eventBar = (TableLayout) thisCell
                        .findViewById(R.id.eventBar);
                for (int h = 0; h < eventBar.getChildCount(); h++) {
                    eventBar.getChildAt(h).setBackgroundColor(resources
                            .getColor(R.color.calendar_event_bar_bg));
                }
            }
        }
    }

    /**
     * Static, so every instance of this activity shares them; onTouch overwrites both from the
     * laid-out views before each use.
     */
    static float gridLeft, gridTop; // Left and top of the grid

    /**
     * Of these values only NONE, MONTH_PREVIOUS and MONTH_NEXT are set or acted on in this class.
     */
    enum CalendarAction {
        NONE, HOUR_UP, HOUR_DOWN, WEEK_PREVIOUS, WEEK_NEXT, MONTH_PREVIOUS, MONTH_NEXT, NEXT_DAY, PREVIOUS_DAY
    };

    /**
     * Static, so it is shared across instances. It is reset to NONE on each touch-down and set by
     * a vertical swipe on touch-up.
     */
    static CalendarAction pendingAction = CalendarAction.NONE;

    /**
     * Opens the per-day menu for a grid cell unless one is already open, and returns whether it
     * opened one. The day is counted from calendar, so row 1, column 3 is 10 days after the grid's
     * first Sunday. Synchronized with the reset of dayMenu on touch-down.
     */
    private synchronized boolean showDayMenu(final View currentView, final int row, final int column) {
        boolean displayMenu = false;
        final Calendar dayCalendar = Calendar.getInstance();
        // A separate Calendar, so adding the offset leaves the shared cursor on the grid's start;
        // its time is midnight of the chosen day.
        dayCalendar.setTime(calendar.getTime());
        dayCalendar.add(Calendar.DAY_OF_YEAR, (row * 7) + column);

        if (dayMenu == null) {
            // Create a new dialog box!
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(dateTimeHelper.formatShortDate(dayCalendar
                    .getTime()));
            builder.setItems(R.array.planning_menu_overlay,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                int whichButton) {
                            Intent intent;
                            switch (whichButton) {
                            case 0:
                                openDayView(currentView, row, column);
                                break;
                            case 1:
                                intent = new Intent()
                                        .setClass(getBaseContext(),
                                                PlanningCreateNewWorkoutActivity.class);
                                // dayCalendar is at midnight, so the start time passed is 00:00 of
                                // the chosen day.
                                intent.putExtra("StartTime",
                                                dayCalendar
                                                        .getTime().getTime());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseContext().startActivity(intent);
                                break;
                            case 2:
                                intent = new Intent()
                                        .setClass(getBaseContext(),
                                                PlanningScheduleLibraryWorkout.class);
                                intent.putExtra("StartTime",
                                                        dayCalendar.getTime().getTime());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                
                                // A database failure here is rethrown unchecked from the click
                                // handler rather than shown to the user.
                                boolean hasWorkouts = false;
                                try {
                                    hasWorkouts = workoutHelper
                                            .hasMyLibraryWorkouts(workoutPlanDao);
                                } catch (SQLException exception) {
                                    throw new RuntimeException(exception);
                                }
                                if (hasWorkouts) {
                                    getBaseContext().startActivity(intent);
                                } else {
                                    Toast.makeText(
                                            PlanningActivityMonth.this,
                                            resources
                                                    .getString(R.string.PlanningScheduleLibraryWorkout_sorry_no_library_workouts_available),
                                            Toast.LENGTH_LONG).show();
                                }
                                break;
                            case 3:
                                intent = new Intent()
                                .setClass(getBaseContext(),
                                        PlanningActivityWeek.class);
                                intent.putExtra("StartTime",
                                                dayCalendar
                                                        .getTime().getTime());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseContext().startActivity(intent);
                            default:
                                break;
                            }
                            // Clearing lets a later long press open a new menu; touch-down clears
                            // it as well.
                            dayMenu = null;
                        }
                    });
            dayMenu = builder.create();
            dayMenu.show();
            displayMenu = true;
        }
        return displayMenu;
    }

    /**
     * Touch-down stores position and time. Any other non-up event checks for a press held on one
     * cell and opens the day menu once the hold reaches 2 seconds. Touch-up either moves one month
     * on a vertical swipe or, for a press that started and ended in one cell, opens the day screen
     * or the day menu.
     */
    @Override
    public boolean onTouch(View currentView, MotionEvent event) {
        boolean handled = true;
        // If the user starts a touch event in the grid ...
        // Store the start coordinates
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pendingAction = CalendarAction.NONE;
            downTime = new Date().getTime();
            downX = event.getX();
            downY = event.getY();

            synchronized (this) {
                // A new touch allows a new menu even if the last one was closed without choosing
                // an item.
                dayMenu = null;
            }
        } else if (event.getAction() != MotionEvent.ACTION_UP) {
            // Any other action: a long press on one cell opens the day menu
            upX = event.getX();
            upY = event.getY();
            gridLeft = monthTable.getLeft();
            gridTop = monthTable.getTop() + calendarParent.getTop() + frameView.getTop()
                    + calendarHolder.getTop();
            // Touches left of or above the table are passed on unhandled.
            if (downX - gridLeft < 0 || upY - gridTop < 0) {
                return false;
            }
            int cellWidth = monthTable.getWidth();
            int cellHeight = monthTable.getHeight();
            int downColumn = (int) (((downX - gridLeft) / cellWidth) * 7);
            // The grid's top counts the title bar and date header above the frame, and the table's
            // height is split into six rows. For columns, x = 250 in a
            // 700-wide table gives 2.5, which becomes column 2.
            int downRow = (int) (((downY - gridTop) / cellHeight) * 6);
            int upColumn = (int) (((upX - gridLeft) / cellWidth) * 7);
            int upRow = (int) (((upY - gridTop) / cellHeight) * 6);
            // Both ends must map to the same in-range cell; a finger that slid to another cell, or
            // past the right or bottom edge (column 7 or row 6), opens nothing.
            if (downRow == upRow && downColumn == upColumn && downRow >= 0
                    && downRow <= 5 && downColumn >= 0 && downColumn <= 6) {
                // If the start and end point were on the same event cell...
                pressSeconds = (new Date().getTime() - downTime) / 1000;
                // Whole seconds above 1 means at least 2000 ms held; a 1999 ms hold gives 1 and
                // waits for the next event.
                if (pressSeconds > 1) {
                    return showDayMenu(currentView, upRow, upColumn);
                }
            }
            // Move events that open no menu are left unconsumed.
            handled = false;
        } else {
            // If the user ends a touch event in the grid...
            upX = event.getX();
            upY = event.getY();
            upTime = new Date().getTime();
            // Time from touch-down to touch-up, in whole seconds.
            pressSeconds = (upTime - downTime) / 1000;
            // Distinguish which direction the drag was going and perform the
            // action
            float dX = Math.abs(downX - upX);
            float dY = Math.abs(downY - upY);

            // A swipe needs vertical travel more than three times the horizontal travel. dX 20 and
            // dY 70 qualifies, since 70 > 60. Vertical travel within the touch slop is not a swipe.
            if (dY > dX * 3 && dY > ViewConfiguration.get(this).getScaledTouchSlop()) {
                if (downY > upY) {
                    // User dragged up: move to next month
                    pendingAction = CalendarAction.MONTH_NEXT;
                } else {
                    // User dragged down: move to previous month
                    pendingAction = CalendarAction.MONTH_PREVIOUS;
                }
            }

            // A swipe made while a month move is still loading (ready false) is not run; the event
            // then goes through the tap checks below, which only act if both ends fall in one
            // cell.
            if (pendingAction != CalendarAction.NONE && ready) {
                switch (pendingAction) {
                case MONTH_PREVIOUS:
                    moveMonth(false, true);
                    break;
                case MONTH_NEXT:
                    moveMonth(true, true);
                    break;
                default:
                    break;
                }
                handled = false;
            } else {
                upX = event.getX();
                upY = event.getY();
                gridLeft = monthTable.getLeft();
                gridTop = monthTable.getTop() + calendarParent.getTop() + frameView.getTop()
                        + calendarHolder.getTop();
                if (downX - gridLeft < 0 || upY - gridTop < 0) {
                    return false;
                }
                int cellWidth = monthTable.getWidth();
                int cellHeight = monthTable.getHeight();
                int downColumn = (int) (((downX - gridLeft) / cellWidth) * 7);
                int downRow = (int) (((downY - gridTop) / cellHeight) * 6);
                int upColumn = (int) (((upX - gridLeft) / cellWidth) * 7);
                int upRow = (int) (((upY - gridTop) / cellHeight) * 6);
                // A release under 1000 ms opens the day screen, and one of 1000 to 1999 ms opens
                // the menu on release. A hold of 2000 ms or more has usually opened the menu
                // already during the move events, and showDayMenu then opens nothing more because
                // dayMenu is set.
                if (downRow == upRow && downColumn == upColumn && downRow >= 0
                        && downRow <= 5 && downColumn >= 0 && downColumn <= 6) {
                    // If the start and end point were on the same event
                    // cell...
                    if (pressSeconds < 1) {
                        openDayView(currentView, downRow, downColumn);
                    } else {
                        handled = showDayMenu(currentView, upRow, upColumn);
                    }
                } else {
                    handled = false;
                }
            }
        }
        return handled;
    }

    /**
     * Starts the day screen for a grid cell, passing that cell's midnight as StartTime. It shifts
     * the shared calendar by the cell's offset and back again, so calendar stays on the grid's
     * first day; row 0, column 0 is that day itself.
     */
    public final void openDayView(View currentView, int row, int column) {
        // Creates intent
        Intent i = new Intent().setClass(currentView.getContext(),
                PlanningActivityDayView.class);
        calendar.add(Calendar.DAY_OF_YEAR, (row * 7) + column);
        i.putExtra("StartTime", calendar.getTime().getTime());
        calendar.add(Calendar.DAY_OF_YEAR, -((row * 7) + column));

        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Launch intent
        currentView.getContext().startActivity(i);
    }

    public void onClick(View v) {
    }

    /**
     * Opens workout creation for the next day with the hour field set to 8; minutes and seconds
     * come from the current time, so a tap at 17:42 passes 08:42 of the next day.
     */
    private View.OnClickListener plusListener = new View.OnClickListener() {
        public void onClick(View v){
            Calendar tomorrow9AM = Calendar.getInstance();
            tomorrow9AM.set(Calendar.HOUR_OF_DAY, 8);
            tomorrow9AM.add(Calendar.DAY_OF_YEAR, 1);
            Intent i = new Intent().setClass(getBaseContext(), PlanningCreateNewWorkoutActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("StartTime", tomorrow9AM.getTime().getTime());
            v.getContext().startActivity(i);
        }        
    };
    
    /**
     * Schedules a library workout for the same next-day time as plusListener, or shows a short
     * toast when the library has no workouts. A database error is rethrown unchecked; any other
     * error is printed and then treated as an empty library.
     */
    private View.OnClickListener libraryListener = new View.OnClickListener() {
        public void onClick(View v){
            boolean hasWorkouts = false;
            try {
                hasWorkouts = workoutHelper.hasMyLibraryWorkouts(workoutPlanDao);
            } catch (SQLException exception) {
                throw new RuntimeException(exception);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (hasWorkouts) {
                Calendar tomorrow9AM = Calendar.getInstance();
                tomorrow9AM.set(Calendar.HOUR_OF_DAY, 8);
                tomorrow9AM.add(Calendar.DAY_OF_YEAR, 1);
                Intent i = new Intent().setClass(getBaseContext(), PlanningScheduleLibraryWorkout.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("StartTime", tomorrow9AM.getTime().getTime());
                v.getContext().startActivity(i);
            } else {
                Toast.makeText(
                        getBaseContext(),
                        resources
                                .getString(R.string.PlanningScheduleLibraryWorkout_sorry_no_library_workouts_available),
                        Toast.LENGTH_SHORT).show();
            }
        }        
    };    

    /**
     * Builds the view-switch popup and shows it anchored at currentView. Choosing day or week
     * starts that screen and finishes this one, choosing month only closes the popup, and choosing
     * today moves this grid to the current month.
     */
    public void popupCalendarDuration(View currentView) {

        quickAction = new QuickAction(currentView);
        ViewGroup planning_main_layout = (ViewGroup) LayoutInflater.from(this)
                .inflate(R.layout.planning_calendar_interval_popup, null);

        // Add actions...
        TextView showTodayText = (TextView) planning_main_layout
                .findViewById(R.id.show_today_text);
        if (showTodayText != null) {
            // Text longer than 25 characters gets a top padding of -4, which raises it by four
            // pixels and keeps the other paddings.
            if (showTodayText.getText().length() > 25) {
                showTodayText.setPadding(showTodayText.getPaddingLeft(),
                        -4, showTodayText.getPaddingRight(),
                        showTodayText.getPaddingBottom());
            }
        }

        LinearLayout today = (LinearLayout) planning_main_layout
                .findViewById(R.id.show_today_layout);
        today.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showToday(v);
            }
        });
        LinearLayout dayView = (LinearLayout) planning_main_layout
                .findViewById(R.id.day_view_layout);
        dayView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDayView(v);
                finish();
            }
        });
        LinearLayout weekView = (LinearLayout) planning_main_layout
                .findViewById(R.id.week_view_layout);
        weekView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showWeekView(v);
                finish();
            }
        });
        LinearLayout monthView = (LinearLayout) planning_main_layout
                .findViewById(R.id.month_view_layout);
        monthView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showMonthView(v);
            }
        });

        quickAction.setContentView(planning_main_layout);
        quickAction.show();
    }
    /**
     * Moves the grid to the current month. The comparison only picks the slide direction: fillNew
     * is false, so moveMonth uses the rangeStart set here instead of stepping six weeks.
     */
    public void showToday(View v) {
        Calendar today = Calendar.getInstance();
        resetToMonthStart(today);
        boolean future = rangeStart.before(today.getTime());
        if (!today.getTime().equals(rangeStart)) {
            rangeStart = today.getTime();
            moveMonth(future, false);
        }
        quickAction.dismiss();
    }
    /**
     * Reloads the month held in anchorCalendar into monthView. onPreExecute sets up the range on
     * the UI thread and call queries in the background; onFinally redraws and closes the loading
     * dialog whether or not the query failed, so a failed load draws whatever workouts still
     * holds.
     */
    public final class GetNewMonth extends SafeAsyncTask {
        final PlanningActivityMonth activity;

        protected GetNewMonth(PlanningActivityMonth activity) {
            this.activity = activity;
        }

        // Before the background load: show progress and compute the month range
        @Override
        protected final void onPreExecute() {
            // Clearing dirty before the query means a change that arrives during the load sets it
            // again and schedules another refresh.
            activity.showDialog(DIALOG_LOADING_MONTH);
            activity.dirty = false;
            activity.rangeStart = activity.anchorCalendar.getTime();
            activity.calendar.setTime(activity.rangeStart);
            activity.currentMonth = activity.calendar.get(Calendar.MONTH);
            activity.dateHeader.setText(activity.monthFormat.format(activity.calendar.getTime()));
            // The header has already been set from the anchor date; the range is now moved to
            // midnight on the 1st, and later loadWorkouts and fillCalendar both widen it back to
            // the grid's Sunday.
            resetToMonthStart(activity.calendar);
            activity.rangeStart = activity.calendar.getTime();
            activity.calendar.setTime(activity.rangeStart);
            activity.rangeEnd = new Date(activity.rangeStart.getTime() + (6 * DateUtils.WEEK_IN_MILLIS));
        }

        public Object call(){
            loadWorkouts();
            return null;
        }
        @Override
        protected final void onSuccess(Object returnValue) {
        }
        // Background load failed
        @Override
        protected final void onException(Exception e) {
            GaultLn.logException(e);            
        }
        // After the load, successful or not
        @Override
        protected final void onFinally() {
            // Old marks are cleared first, since markWorkouts only adds color.
            activity.resetCalendar(activity.monthView);
            activity.fillCalendar(activity.monthView);
            activity.dismissDialog(DIALOG_LOADING_MONTH);
        }
    }
    /**
     * Loads another month and slides it in. With fillNew true it steps from the current grid:
     * forward adds six weeks to rangeStart, backward takes six minutes off, and either way the
     * result is moved to its month's 1st. With fillNew false the caller has already put the target
     * month's 1st in rangeStart, and forward only picks the animation. ready is false from
     * onPreExecute until onSuccess or onException.
     */
    public void moveMonth(final boolean forward, final boolean fillNew) {
        new SafeAsyncTask() {
            View view;
            // Before the background load: compute the new month range
            @Override
            protected final void onPreExecute() throws Exception {
                super.onPreExecute();
                ready = false;

                // After fillCalendar, rangeStart is the grid's first Sunday, less than seven days
                // before the 1st, so 42 days later falls 36 to 42 days after the 1st: inside the
                // next month, whatever its length.
                if (forward && fillNew) {
                    rangeStart = new Date(rangeStart.getTime()
                            + (6 * DateUtils.WEEK_IN_MILLIS));
                } else if (fillNew) {
                    // Six minutes before the grid's first Sunday is late on the day before it,
                    // which lies before the 1st and so in the previous month.
                    rangeStart = new Date(rangeStart.getTime()
                            - (6 * DateUtils.MINUTE_IN_MILLIS));

                }
                resetCalendar(nextMonthView);
                calendar.setTime(rangeStart);
                currentMonth = calendar.get(Calendar.MONTH);
                dateHeader.setText(monthFormat.format(calendar.getTime()));

                resetToMonthStart(calendar);
                
                rangeStart = calendar.getTime();

                calendar.setTime(rangeStart);
                rangeEnd = new Date(rangeStart.getTime()
                        + (6 * DateUtils.WEEK_IN_MILLIS));
                // Keeps the anchor on the shown month, so a later GetNewMonth reload stays on it.
                anchorCalendar.setTime(rangeStart);

            }

            @Override
            public Object call() {
                loadWorkouts();
                return null;
            }
            @Override
            protected final void onSuccess(Object returnValue) throws Exception {
                super.onSuccess(returnValue);
                // fillCalendar also moves rangeStart and calendar to the new grid's first Sunday.
                nextMonthView = (LinearLayout) fillCalendar(nextMonthView);

                if (forward) {
                    frameView.removeView(nextMonthView);
                }
                frameView.addView(nextMonthView);

                // Forward: the old grid slides up out of view (0 to -1 of its height) while the
                // new one comes in from below (1 to 0); backward uses the mirror pair.
                // setFillAfter keeps each view at its end position after 450 ms.
                TranslateAnimation outWeekDown = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1.0f);

                outWeekDown.setDuration(450);
                outWeekDown.setFillAfter(true);

                TranslateAnimation inWeekDown = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);

                inWeekDown.setDuration(450);
                inWeekDown.setFillAfter(true);

                TranslateAnimation outWeekUp = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f);

                outWeekUp.setDuration(450);
                outWeekUp.setFillAfter(true);

                TranslateAnimation inWeekUp = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);

                inWeekUp.setDuration(450);
                inWeekUp.setFillAfter(true);

                monthContainer.startAnimation(forward ? outWeekDown
                        : outWeekUp);
                nextMonthView.startAnimation(forward ? inWeekDown
                        : inWeekUp);

                // Swapping the references makes the new grid monthContainer, and the removed one
                // becomes the next off-screen grid to fill.
                frameView.removeView(monthContainer);
                view = nextMonthView;
                nextMonthView = monthContainer;
                monthContainer = view;
                // ready is set back to true here on success, and in onException on failure.
                ready = true;
            }
            // Background load failed
            @Override
            protected final void onException(Exception e) {
                // Swipes are re-enabled here too, because onSuccess does not run after a failed
                // load.
                ready = true;
                GaultLn.logException(e);            
            }
        }.execute();
    }
    
    /**
     * Opens the day screen at the current time, whatever month the grid shows, with no transition
     * animation.
     */
    public void showDayView(View v) {
        Intent i = new Intent().setClass(v.getContext(),
                PlanningActivityDayView.class);
        i.putExtra("StartTime",System.currentTimeMillis());
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        v.getContext().startActivity(i);
        this.overridePendingTransition(0, 0);
    }

    /**
     * This screen is already the month view, so only the popup is closed.
     */
    public void showMonthView(View v) {
        quickAction.dismiss();
    }

    /**
     * Opens the week screen at the current time with no transition animation; the popup's handler
     * then finishes this activity.
     */
    public void showWeekView(View v) {
        Intent i = new Intent().setClass(v.getContext(),
                PlanningActivityWeek.class);
        i.putExtra("StartTime", System.currentTimeMillis());
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        v.getContext().startActivity(i);
        this.overridePendingTransition(0, 0);
    }

    /**
     * Dialog ids passed to showDialog and handled in onCreateDialog.
     */
    private static final int DIALOG_GO_TO_DATE = 0;
    private static final int DIALOG_LOADING_MONTH = 1;

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Android calls this once per id and keeps the dialog for later showDialog calls, so later
        // openings reuse this picker and the currentDate its listener captured.
        Dialog dialog = null;
        switch (id) {
        // user wants to go to a specific date
        case DIALOG_GO_TO_DATE:
            final Calendar currentDate = Calendar.getInstance();
            currentDate.setTime(rangeStart);
            dialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                int monthOfYear, int dayOfMonth) {
                            currentDate.set(Calendar.YEAR, year);
                            currentDate.set(Calendar.MONTH, monthOfYear);
                            currentDate
                                    .set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            resetToMonthStart(currentDate);
                            // The picked day is moved to its month's 1st; a 1st later than
                            // rangeStart slides in forward, any other backward.
                            Boolean future = (rangeStart
                                    .before(currentDate.getTime())) ? true
                                    : false;
                            rangeStart = currentDate.getTime();
                            // fillNew false, so the picked month's 1st is loaded as it is.
                            moveMonth(future, false);
                        }
                    }, currentDate.get(Calendar.YEAR), currentDate
                            .get(Calendar.MONTH), currentDate
                            .get(Calendar.DAY_OF_MONTH));
            // Set Button Text
            ((DatePickerDialog) dialog).setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    resources.getString(R.string.Go),
                    (DatePickerDialog) dialog);
            ((DatePickerDialog) dialog).setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    resources.getString(R.string.Cancel),
                    (DatePickerDialog) dialog);
            break;
        // Built once and reused for each load; GetNewMonth shows and dismisses it around each
        // query, while moveMonth does not use it.
        case DIALOG_LOADING_MONTH:
            dialog = new ProgressDialog(this);
            ((ProgressDialog) dialog).setOwnerActivity(this);
            ((ProgressDialog) dialog).setMessage(resources
                    .getString(R.string.loading_calendar));
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    // The back key closes the activity while loading
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        PlanningActivityMonth.this.finish();
                        return true;

                    }
                    return false;
                }

            });
            break;
        default:
            dialog = null;
        }
        return dialog;
    }    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.planning_views_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Items not listed here go to the superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        boolean handled = true;
        switch (item.getItemId()) {
        case R.id.goto_date:
            showDialog(DIALOG_GO_TO_DATE);
            break;
        case R.id.schedule_fit_test:
            intent = new Intent().setClass(getBaseContext(),
                    PlanningScheduleFitTestActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            break;
        default:
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
    
    /**
     * Called when an intent reaches this activity while it already exists. A missing StartTime
     * means now. Android pauses an activity before delivering a new intent, so resumed is usually
     * false here and the reload waits for onResume, which finds dirty set.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    
         rangeStart = new Date(intent.getLongExtra("StartTime", System.currentTimeMillis()));
         anchorCalendar.setTime(rangeStart);
         dirty = true;
        
         scheduleRefresh(false);        
    }    
    /**
     * Bundles a grid row, column and hour with the owning activity.
     */
    static class EntryWkHrDay {
        final PlanningActivityMonth activity;
        int row, column, hour;

        EntryWkHrDay(PlanningActivityMonth activity) {
            super();
            this.activity = activity;
        }
    }
}
