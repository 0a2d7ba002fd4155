/*
 * Runs the home screen: a swipeable row of five summary cards (competitions, invitations, latest
 * workout, goals, daily activity levels), a three-week calendar strip and a footer of shortcut
 * buttons. onCreate sizes layouts to the display, fills the card frames with empty cards, builds
 * calendar weeks without events, and registers one observer on six DAOs. Each data change, resume,
 * or dismissed update prompt calls scheduleRefresh, which queues refreshTask; that task posts one
 * UI-thread pass that rebuilds every card and the calendar with workouts. The card builders reuse
 * a card view until its kind changes, tracked by the empty-shown flags and goalsCardState.
 */
package com.motorola.gault.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.motorola.gault.activity.competitions.CompetitionDetailsActivity;
import com.motorola.gault.activity.competitions.CompetitionsTabActivity;
import com.motorola.gault.activity.goals.GoalsActivity;
import com.motorola.gault.activity.planning.PlanningActivityDayView;
import com.motorola.gault.activity.planning.PlanningActivityWeek;
import com.motorola.gault.activity.planning.PlanningCreateNewWorkoutActivity;
import com.motorola.gault.activity.settings.SettingsActivity;
import com.motorola.gault.activity.wellness.WellnessActivity;
import com.motorola.gault.activity.workouts.AddManualWorkoutActivity;
import com.motorola.gault.activity.workouts.WorkoutDetailsActivity;
import com.motorola.gault.activity.workouts.WorkoutTabActivity;
import com.motorola.gault.dao.ActivityLevelDataDao;
import com.motorola.gault.dao.CompetitionDao;
import com.motorola.gault.dao.ObservableDao.Observer;
import com.motorola.gault.dao.UserDao;
import com.motorola.gault.dao.WeightGoalDao;
import com.motorola.gault.dao.WorkoutActivityDao;
import com.motorola.gault.dao.WorkoutDao;
import com.motorola.gault.dao.WorkoutPlanDao;
import com.motorola.gault.helper.ActivityHelper;
import com.motorola.gault.helper.CompetitionHelper;
import com.motorola.gault.helper.DateTimeHelper;
import com.motorola.gault.helper.DateTimeHelper.DateDifference;
import com.motorola.gault.helper.GoalsHelper;
import com.motorola.gault.helper.JournalHelper;
import com.motorola.gault.helper.MetricTypeHelper;
import com.motorola.gault.helper.ResourceHelper;
import com.motorola.gault.helper.UserHelper;
import com.motorola.gault.helper.WorkoutActivityHelper;
import com.motorola.gault.helper.WorkoutHelper;
import com.motorola.gault.model.ActivityLevelData;
import com.motorola.gault.model.Competition;
import com.motorola.gault.model.CompetitionStatus;
import com.motorola.gault.model.CompetitionType;
import com.motorola.gault.model.CumulativeGoal;
import com.motorola.gault.model.FrequencyGoal;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.Routine;
import com.motorola.gault.model.WeekHistory;
import com.motorola.gault.model.WeightGoal;
import com.motorola.gault.model.Workout;
import com.motorola.gault.model.WorkoutActivity;
import com.motorola.gault.model.WorkoutPlan;
import com.motorola.gault.tools.ui.PageControl;
import com.motorola.gault.tools.ui.SwipeView;
import com.motorola.gault.util.ContextualMenu;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

public class Dashboard extends GaultRoboActivity implements View.OnClickListener {
    /**
     * Last locale seen by configurationReceiver. It is null until the first broadcast and again
     * after onDestroy, and a null value makes the next broadcast reset every helper cache.
     */
    public static Locale locale = null;
    public static int pageCount = 4;
    /**
     * Set when the new-version dialog is shown. Because it is static, later Dashboard instances in
     * the same process do not prompt again.
     */
    static boolean promptedForUpdate = false;
    
    /**
     * Read again before each calendar build. Calendar days outside this month are
     * greyed against this value.
     */
    private static int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
    
    @InjectView(R.id.dashboard_footer)
    LinearLayout dashboardFooter;

    @InjectView(R.id.page_control_layout)
    LinearLayout pageControlLayout;
    
    @InjectView(R.id.plan_workout_button)
    LinearLayout planWorkoutButton;
    
    @InjectView(R.id.add_workout_button)
    LinearLayout addWorkoutButton;
    
    @InjectView(R.id.enter_weighin_button)
    LinearLayout enterWeighinButton;
    
    @InjectView(R.id.settings_button)
    LinearLayout settingsButton;
    
    /**
     * These are looked up in onCreate only on the logged-in path and stay null otherwise. The null
     * check on mainSwipeView is what lets showEmptyCards and the refresh pass skip their work on
     * the redirect paths and after onDestroy.
     */
    SwipeView mainSwipeView;
    SwipeView calendarSwipeView;
    PageControl pageControl;
    
    /**
     * Ids of the items the cards currently show. The card builders write them and onClick reads
     * them for the details screens. Each keeps its last value when its card turns empty.
     */
    String workoutActivityId;
    String competitionId;
    String invitationCompetitionId;
    /**
     * Set once in onCreate to a factor above 0 and at most 1. Below 1 it selects the _small
     * layouts and shrinks fixed pixel sizes. Every card builder unboxes it, so it must be set
     * before any of them runs.
     */
    Double scale; //For density independent pixels
    /**
     * Which goals layout goalsCard currently holds. buildGoalsCard inflates a new view only when
     * the kind it needs differs from this state.
     */
    GoalsCardState goalsCardState;
    
    /**
     * Written by the background task started in onResume and read by planWorkout. Until that task
     * finishes, it holds the previous result, which is false at first.
     */
    boolean hasActivePlan;
    GraphicalView wellnessChart;

    /**
     * Runnables posted here add and change views, so this handler must run on the UI thread's
     * looper.
     */
    @Inject Handler uiHandler;
    /**
     * Assigned in onCreate. Its call only posts the rebuild runnable, so scheduleRefresh must not
     * be reached before onCreate has created it.
     */
    protected SafeAsyncTask<Void> refreshTask;
    SafeAsyncTask workoutsLoader;
    SafeAsyncTask competitionsLoader;
    SafeAsyncTask invitationsLoader;
    SafeAsyncTask wellnessLoader;
    SafeAsyncTask goalsLoader;

    @Inject Resources resources;
    @Inject CompetitionDao competitionDao;
    @Inject CompetitionHelper competitionHelper;
    @Inject UserHelper userHelper;
    @Inject JournalHelper journalHelper;
    @Inject GoalsHelper goalsHelper; 
    @Inject WorkoutPlanDao workoutPlanDao;
    @Inject WorkoutActivityDao workoutActivityDao;
    @Inject WorkoutActivityHelper workoutActivityHelper;
    @Inject DateTimeHelper dateTimeHelper;
    @Inject WorkoutDao workoutDao;
    @Inject ActivityLevelDataDao activityLevelDataDao;
    @Inject WeightGoalDao weightGoalDao;
    @Inject WorkoutHelper workoutHelper;
    @Inject MetricTypeHelper metricTypeHelper;
    @Inject ActivityHelper activityHelper;
    @Inject ResourceHelper resourceHelper;
    @Inject UserDao userDao;
    @Inject SharedPreferences preferences;

    @InjectView(R.id.dashboard_bottom_bg)
    ImageView dashboardBottomBg;
    
    @InjectView(R.id.dashboard_top_bg)
    ImageView dashboardTopBg;
    
    @InjectView(R.id.moto_active_logo)
    ImageView motoActiveLogo;

    @InjectView(R.id.calendar_swipe_view)
    LinearLayout calendarSwipeLayout;
    
    @InjectView(R.id.dashboard_footer_bg)
    ImageView dashboardFooterBg;

    int layoutMode = 0;
    
    /**
     * Slot i holds the card shown in main swipe frame i: 0 competitions, 1 invitations, 2
     * workouts, 3 goals, 4 wellness. The refresh pass relies on this order when it places cards
     * into frames.
     */
    final View[] mainCards = new View[5];
    
    /**
     * Index 0 is last week, 1 this week and 2 next week, matching the three calendar swipe frames.
     * SwipeCalendarLoader moves these views between frames as pages change.
     */
    View[] calendarViews = new View[3];
    
    /**
     * Current view of each card, kept between refreshes. A card whose kind has not changed is
     * refilled in place instead of being inflated again.
     */
    View wellnessCard = null;
    View goalsCard = null;
    View competitionsCard = null;
    View invitationsCard = null;
    View workoutsCard = null;
    
    /**
     * Each flag is true while the matching card field holds the empty-state layout. The builders
     * compare it with the new data to decide whether to inflate the other layout.
     */
    boolean wellnessEmptyShown = false;
    boolean competitionsEmptyShown = false;
    boolean invitationsEmptyShown = false;
    boolean workoutsEmptyShown = false;
    boolean firstRun = true;
    
    final ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);
    /**
     * resumed is true only between onResume and onPause. Together with autoRefreshEnabled it gates
     * scheduleRefresh.
     */
    boolean autoRefreshEnabled = true;
    boolean pendingRefresh = false;
    boolean resumed = false;
    
    /**
     * Registered on six DAOs in onCreate and removed in onDestroy. It passes true, which schedules
     * with a one-second delay, so a burst of changes within that second keeps cancelling and
     * replacing the pending refresh and yields one rebuild.
     */
    protected final Observer dataObserver = new Observer() {
        @Override
        public void onChanged() {
            scheduleRefresh(true);
        }
    };
    /**
     * The pending or running refresh, kept so that scheduleRefresh can cancel one that has not
     * started yet.
     */
    ScheduledFuture<?> refreshFuture = null;
    /**
     * A single thread, so refresh calls run one at a time. Each call only posts to uiHandler and
     * returns.
     */
    final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    
    /**
     * Registered in onCreate for configuration changes. Only the country is compared, so a
     * language change that keeps the country leaves the caches alone. A null locale, at first or
     * after onDestroy, always clears them.
     */
    private BroadcastReceiver configurationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On a country change the cached localized names have to be loaded again
            if (locale == null || !locale.getCountry().equals(Locale.getDefault().getCountry())) {
                MetricTypeHelper.displayNamesLoaded = false;
                MetricTypeHelper.dataLoaded = false;
                MetricTypeHelper.zoneNamesLoaded = false;
                ActivityHelper.activityIdLoaded = false;
                ActivityHelper.activityGroupLoaded = false;
                ActivityHelper.nounDisplayLoaded = false;
                ActivityHelper.pastVerbDisplayLoaded = false;
                CompetitionHelper.typeDisplayLoaded = false;
                CompetitionHelper.statusDisplayLoaded = false;
                locale = Locale.getDefault();
            }
        }
    };
    
    /**
     * Text field of the weigh-in dialog, assigned when dialog 3 is built and read by its Save
     * handler.
     */
    EditText weightEditText = null;
    boolean weightDialogOpen = false;

    /**
     * Opens the day planner for a tapped calendar day, passing the day as epoch milliseconds under
     * StartTime. The start goes through the view's context with FLAG_ACTIVITY_NEW_TASK added.
     */
    private static void openDayView(View view, Date date) {
        Intent intent = new Intent().setClass(view.getContext(), PlanningActivityDayView.class);
        intent.putExtra("StartTime", date.getTime());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getContext().startActivity(intent);
    }

    /**
     * First calendar build, run once from onCreate. It makes three week views without workout
     * events and wraps each in a new FrameLayout appended to calendarSwipeView. The refresh pass
     * and SwipeCalendarLoader later address these frames by index 0 to 2, so calling this again
     * would append three more frames.
     */
    void buildCalendarViews() {
        Calendar lastWeek = Calendar.getInstance();
        Calendar nextWeek = Calendar.getInstance();
        // Any day of last week and next week will do, because buildCalendarWeek moves back to that
        // week's Sunday.
        lastWeek.add(Calendar.DATE, -7);
        nextWeek.add(Calendar.DATE, 7);
        calendarViews[0] = null;
        calendarViews[1] = null;
        calendarViews[2] = null;
        currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        calendarViews[0] = buildCalendarWeek(lastWeek.getTime(),
                LayoutInflater.from(this).inflate(R.layout.dashboard_calendar, null));
        calendarViews[1] = buildCalendarWeek(Calendar.getInstance().getTime(),
                LayoutInflater.from(this).inflate(R.layout.dashboard_calendar, null));
        calendarViews[2] = buildCalendarWeek(nextWeek.getTime(),
                LayoutInflater.from(this).inflate(R.layout.dashboard_calendar, null));
        for (int x = 0; x < calendarViews.length; x++) {
            calendarSwipeView.addView(new FrameLayout(this));
        }
        ((FrameLayout) calendarSwipeView.getChildContainer().getChildAt(0)).addView(calendarViews[0]);
        ((FrameLayout) calendarSwipeView.getChildContainer().getChildAt(1)).addView(calendarViews[1]);
        ((FrameLayout) calendarSwipeView.getChildContainer().getChildAt(2)).addView(calendarViews[2]);
        // The listener keeps only the visible week and its neighbours attached to their frames.
        calendarSwipeView.setOnPageChangedListener(new SwipeCalendarLoader());
    }

    /**
     * Multiplies the fixed pixel sizes and top paddings of the background, calendar, logo and
     * footer views by factor. With 0.75, a 200 px height becomes 150 px. Values are truncated by
     * the int cast, and repeated calls compound, so onCreate calls it once and only when scale is
     * below 1.
     */
    void scaleBackgrounds(Double factor) {
        ViewGroup.LayoutParams topParams = dashboardTopBg.getLayoutParams();
        topParams.width = (int) (topParams.width * factor);
        topParams.height = (int) (topParams.height * factor);
        dashboardTopBg.setLayoutParams(topParams);
        ViewGroup.LayoutParams bottomParams = dashboardBottomBg.getLayoutParams();
        bottomParams.width = (int) (bottomParams.width * factor);
        bottomParams.height = (int) (bottomParams.height * factor);
        dashboardBottomBg.setLayoutParams(bottomParams);
        // Left, right and bottom padding are set to 0 here rather than scaled. The logo below
        // keeps and scales its left padding.
        dashboardBottomBg.setPadding(0, (int) (dashboardBottomBg.getPaddingTop() * factor), 0, 0);
        ViewGroup.LayoutParams calendarParams = calendarSwipeLayout.getLayoutParams();
        calendarParams.height = (int) (calendarParams.height * factor);
        calendarSwipeLayout.setLayoutParams(calendarParams);
        calendarSwipeLayout.setPadding(0, (int) (calendarSwipeLayout.getPaddingTop() * factor), 0, 0);
        ViewGroup.LayoutParams logoParams = motoActiveLogo.getLayoutParams();
        logoParams.width = (int) (logoParams.width * factor);
        logoParams.height = (int) (logoParams.height * factor);
        motoActiveLogo.setLayoutParams(logoParams);
        motoActiveLogo.setPadding((int) (motoActiveLogo.getPaddingLeft() * factor),
                (int) (motoActiveLogo.getPaddingTop() * factor), 0, 0);
        ViewGroup.LayoutParams footerBgParams = dashboardFooterBg.getLayoutParams();
        footerBgParams.width = (int) (footerBgParams.width * factor);
        footerBgParams.height = (int) (footerBgParams.height * factor);
        dashboardFooterBg.setLayoutParams(footerBgParams);
        ViewGroup.LayoutParams footerParams = dashboardFooter.getLayoutParams();
        footerParams.height = (int) (footerParams.height * factor);
        dashboardFooter.setLayoutParams(footerParams);
        dashboardFooter.setPadding(0, (int) (dashboardFooter.getPaddingTop() * factor), 0, 0);
    }

    /**
     * Fills the workout card from the latest workout activity, or shows the empty card when there
     * is none. A new view is inflated only when no card exists or the kind flips between empty and
     * full; otherwise the same view is refilled, and the refresh pass detaches and reattaches it.
     */
    View buildWorkoutsCard() {
        WorkoutActivity workoutActivity = workoutActivityHelper.getLatestWorkoutActivity();
        View view;
        // A null result selects the empty card, which has no buttons, so no listeners are wired in
        // that branch.
        if (workoutActivity == null) {
            if (workoutsCard == null || !workoutsEmptyShown) {
                if (scale < 1.0) {
                    workoutsCard = LayoutInflater.from(this).inflate(
                            R.layout.dashboard_workout_empty_card_no_button_small, null);
                } else {
                    workoutsCard = LayoutInflater.from(this).inflate(
                            R.layout.dashboard_workout_empty_card_no_button, null);
                }
                // Empty cards only have their background width scaled. Full cards also shrink
                // their footer height through scaleCardLayouts.
                scaleCardWidth(workoutsCard, R.id.workouts_card_bg);
            }
            workoutsEmptyShown = true;
            view = workoutsCard;
        } else {
            if (workoutsCard == null || workoutsEmptyShown) {
                if (scale < 1.0) {
                    workoutsCard = LayoutInflater.from(this).inflate(R.layout.dashboard_workouts_card_small, null);
                } else {
                    workoutsCard = LayoutInflater.from(this).inflate(R.layout.dashboard_workouts_card, null);
                }
                scaleCardLayouts(workoutsCard, R.id.workouts_card_bg, R.id.workouts_card_footer);
            }
            workoutsEmptyShown = false;
            // Stored for onClick, which opens this activity's details or, for a manual id, the
            // manual-entry screen.
            workoutActivityId = workoutActivity.getId();
            ((TextView) workoutsCard.findViewById(R.id.my_workouts_button)).setOnClickListener(this);
            ((TextView) workoutsCard.findViewById(R.id.workout_details_button)).setOnClickListener(this);
            ((TextView) workoutsCard.findViewById(R.id.my_workouts_button)).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onCardFooterLeftTouch(event, R.id.workouts_card_footer);
                }
            });
            ((TextView) workoutsCard.findViewById(R.id.workout_details_button)).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onCardFooterRightTouch(event, R.id.workouts_card_footer);
                }
            });
            // Cycling shows speed, strides and steps show their rates, everything else pace
            MetricType paceType = MetricType.AVGPACE;
            if (workoutActivity.getActivityId().equals("4")) {
                paceType = MetricType.AVGSPEED;
            } else if (workoutActivity.getActivityId().equals("32")) {
                paceType = MetricType.AVG_STRIDERATE;
            } else if (workoutActivity.getActivityId().equals("128")) {
                paceType = MetricType.AVG_STEPRATE;
            }
            // The header text is replaced only for the three ids listed. For any other activity,
            // the header from the inflated layout is kept.
            if (workoutActivity.getActivityId().equals("4")) {
                ((TextView) workoutsCard.findViewById(R.id.pace_header)).setText(getString(R.string.speed_caps));
            } else if (workoutActivity.getActivityId().equals("32")) {
                ((TextView) workoutsCard.findViewById(R.id.pace_header)).setText(getString(R.string.stride_caps));
            } else if (workoutActivity.getActivityId().equals("128")) {
                ((TextView) workoutsCard.findViewById(R.id.pace_header)).setText(getString(R.string.step_caps));
            }
            ((TextView) workoutsCard.findViewById(R.id.pace))
                    .setText(workoutActivityHelper.formatMetric(workoutActivity, paceType, false));
            ((TextView) workoutsCard.findViewById(R.id.pace_units)).setText(metricTypeHelper.getUnitLabel(paceType));
            ((ImageView) workoutsCard.findViewById(R.id.workout_activity_icon))
                    .setImageResource(activityHelper.getActivityIcon(workoutActivity.getActivityId()));
            ((TextView) workoutsCard.findViewById(R.id.workout_date))
                    .setText(dateTimeHelper.formatShortDate(workoutActivity.getEndDate()));
            ((TextView) workoutsCard.findViewById(R.id.distance))
                    .setText(workoutActivityHelper.formatMetric(workoutActivity, MetricType.DISTANCE, false));
            ((TextView) workoutsCard.findViewById(R.id.distance_units))
                    .setText(metricTypeHelper.getUnitLabel(MetricType.DISTANCE));
            ((TextView) workoutsCard.findViewById(R.id.duration))
                    .setText(workoutActivityHelper.formatMetric(workoutActivity, MetricType.DURATION, false));
            ((TextView) workoutsCard.findViewById(R.id.calories))
                    .setText(workoutActivityHelper.formatMetric(workoutActivity, MetricType.CALORIEBURN, false));
            view = workoutsCard;
        }
        return view;
    }

    /**
     * Returns true as soon as any plan with a non-null name holds a workout whose first routine
     * has library id my_library. It returns false when there are no plans or none match. onResume
     * runs it off the UI thread, and planWorkout uses the result to choose between the choice
     * dialog and the create screen.
     */
    boolean hasLibraryPlan() throws SQLException {
        List<WorkoutPlan> plans = workoutPlanDao.queryForAll();
        if (plans != null && plans.size() != 0) {
            for (WorkoutPlan plan : plans) {
                Iterator<Workout> iterator = plan.getWorkouts().iterator();
                while (iterator.hasNext()) {
                    Workout workout = iterator.next();
                    // Each null check guards the call after it. Only the first routine of each
                    // workout is examined.
                    if (workout.getRoutines() != null && workout.getRoutines().size() > 0 && workout.getRoutines().get(0) != null
                            && workout.getRoutines().get(0).getLibraryId() != null && plan.getName() != null
                            && workout.getRoutines().get(0).getLibraryId().equals("my_library")) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Rebuilds the three week views with workout events. Unlike buildCalendarViews it adds no
     * frames, so the refresh pass that calls it depends on the frames onCreate created.
     */
    void buildCalendarViewsWithEvents() {
        Calendar lastWeek = Calendar.getInstance();
        Calendar nextWeek = Calendar.getInstance();
        lastWeek.add(Calendar.DATE, -7);
        nextWeek.add(Calendar.DATE, 7);
        calendarViews[0] = null;
        calendarViews[1] = null;
        calendarViews[2] = null;
        currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        calendarViews[0] = buildCalendarWeekWithEvents(lastWeek.getTime(),
                LayoutInflater.from(this).inflate(R.layout.dashboard_calendar, null));
        calendarViews[1] = buildCalendarWeekWithEvents(Calendar.getInstance().getTime(),
                LayoutInflater.from(this).inflate(R.layout.dashboard_calendar, null));
        calendarViews[2] = buildCalendarWeekWithEvents(nextWeek.getTime(),
                LayoutInflater.from(this).inflate(R.layout.dashboard_calendar, null));
    }

    /**
     * Shows one goal in fixed priority: a weight goal, then a frequency goal, then a cumulative
     * goal, then a current plan, otherwise the empty card. A layout is inflated only when
     * goalsCardState differs from the chosen kind. The state is then updated so the next refresh
     * can reuse the view.
     */
    View buildGoalsCard() {
        // All four lookups run on every call, even when an earlier goal wins.
        WorkoutPlan plan = goalsHelper.findCurrentWorkoutPlan();
        WeightGoal weightGoal = goalsHelper.findCurrentWeightGoal();
        FrequencyGoal frequencyGoal = goalsHelper.findCurrentFrequencyGoal();
        CumulativeGoal cumulativeGoal = goalsHelper.findCurrentCumulativeGoal();
        if (weightGoal != null) {
            if (goalsCard == null || goalsCardState != GoalsCardState.WEIGHT) {
                if (scale < 1.0) {
                    goalsCard = LayoutInflater.from(this).inflate(R.layout.dashboard_goals_weight_card_small, null);
                } else {
                    goalsCard = LayoutInflater.from(this).inflate(R.layout.dashboard_goals_weight_card, null);
                }
                scaleCardLayouts(goalsCard, R.id.goals_card_bg, R.id.goals_card_footer);
            }
            goalsCardState = GoalsCardState.WEIGHT;
            ((TextView) goalsCard.findViewById(R.id.weigh_in_date))
                    .setText(dateTimeHelper.formatShortDate(weightGoal.getTimestamp()));
            ((TextView) goalsCard.findViewById(R.id.start_weight))
                    .setText(metricTypeHelper.formatValue(weightGoal.getStartWeight().floatValue(), MetricType.WEIGHT, false));
            ((TextView) goalsCard.findViewById(R.id.target_weight))
                    .setText(metricTypeHelper.formatValue(weightGoal.getTargetWeight().floatValue(), MetricType.WEIGHT, false));
            ((TextView) goalsCard.findViewById(R.id.weight_value))
                    .setText(metricTypeHelper.formatValue(weightGoal.getCurrentWeight().floatValue(), MetricType.WEIGHT, false));
            ((TextView) goalsCard.findViewById(R.id.weight_units1))
                    .setText(" " + metricTypeHelper.getUnitLabel(MetricType.WEIGHT));
            ((TextView) goalsCard.findViewById(R.id.weight_units2))
                    .setText(" " + metricTypeHelper.getUnitLabel(MetricType.WEIGHT));
            ((TextView) goalsCard.findViewById(R.id.weight_units3))
                    .setText(" " + metricTypeHelper.getUnitLabel(MetricType.WEIGHT));
            ((TextView) goalsCard.findViewById(R.id.my_goals_button)).setOnClickListener(this);
            ((TextView) goalsCard.findViewById(R.id.enter_weigh_in_button)).setOnClickListener(this);
            ((TextView) goalsCard.findViewById(R.id.my_goals_button)).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onCardFooterLeftTouch(event, R.id.goals_card_footer);
                }
            });
            ((TextView) goalsCard.findViewById(R.id.enter_weigh_in_button)).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onCardFooterRightTouch(event, R.id.goals_card_footer);
                }
            });
        } else if (frequencyGoal != null) {
            if (goalsCard == null || goalsCardState != GoalsCardState.FREQUENCY) {
                // The frequency, cumulative and plan layouts have no small variants. Only their
                // background width and footer height follow scale.
                goalsCard = LayoutInflater.from(this).inflate(R.layout.dashboard_goals_frequency_card, null);
                scaleCardLayouts(goalsCard, R.id.goals_card_bg, R.id.goals_card_footer);
            }
            goalsCardState = GoalsCardState.FREQUENCY;
            WeekHistory thisWeek = frequencyGoal.getThisWeek();
            // The days-left count appears only in the reminder text, which is shown while the goal
            // is not yet met.
            int daysLeft = metricTypeHelper.getDaysLeftInWeek();
            ((TextView) goalsCard.findViewById(R.id.days_done)).setText(thisWeek.getCompliantDays().toString());
            ((TextView) goalsCard.findViewById(R.id.days_total)).setText(frequencyGoal.getFrequency().toString());
            // The goal is met when compliant days reach the target. With frequency 3 and 3 or more
            // compliant days, the difference is 0 or less and the achieved text shows.
            if (frequencyGoal.getFrequency().intValue() - thisWeek.getCompliantDays().intValue() <= 0) {
                ((TextView) goalsCard.findViewById(R.id.frequency_goal_card_bottom))
                        .setText(resources.getString(R.string.acheived_goal));
            } else {
                ((TextView) goalsCard.findViewById(R.id.frequency_goal_card_bottom))
                        .setText(resources.getString(R.string.frequency_goal_card_bottom, Integer.valueOf(daysLeft),
                        resources.getString(R.string.frequency_goal_card_days)));
            }
            ((TextView) goalsCard.findViewById(R.id.my_goals_button)).setOnClickListener(this);
            ((TextView) goalsCard.findViewById(R.id.my_goals_button)).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onSingleButtonTouch(event, R.id.goals_card_footer);
                }
            });
        } else if (cumulativeGoal != null) {
            // A cumulative card that is already in place is reused; otherwise the cumulative
            // layout is inflated and the state recorded.
            if (goalsCard != null && goalsCardState == GoalsCardState.CUMULATIVE) {
                if (goalsCard.getParent() != null) {
                    goalsCardState = GoalsCardState.CUMULATIVE;
                }
            } else {
                goalsCard = LayoutInflater.from(this).inflate(R.layout.dashboard_goals_cumulative_card, null);
                scaleCardLayouts(goalsCard, R.id.goals_card_bg, R.id.goals_card_footer);
                goalsCardState = GoalsCardState.CUMULATIVE;
            }
            // The start label is the month name followed by the day of month from Date.getDate.
            String startLabel = dateTimeHelper.formatMonthName(cumulativeGoal.getStartDate()) + " "
                    + cumulativeGoal.getStartDate().getDate();
            // Both ends are moved to local midnight so that the difference counts whole calendar
            // days.
            Calendar endDay = Calendar.getInstance();
            endDay.setTime(cumulativeGoal.getEndDate());
            endDay.set(Calendar.HOUR_OF_DAY, 0);
            endDay.set(Calendar.MINUTE, 0);
            endDay.set(Calendar.SECOND, 0);
            endDay.set(Calendar.MILLISECOND, 0);
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            // Rounding the millisecond difference absorbs a one-hour clock change. Midnight today
            // to a midnight three days later gives 3, and a span shortened to 71 hours still gives
            // 71/24 = 2.96, which rounds to 3.
            int daysUntilEnd = (int) Math.round((endDay.getTimeInMillis() - today.getTimeInMillis()) / 86400000.0);
            if (daysUntilEnd <= 0) {
                cumulativeGoal.getEndDate().getDate();
                new Date().getDate();
            }
            // An end date in the past shows 0 days left rather than a negative count.
            int daysLeft = daysUntilEnd < 0 ? 0 : daysUntilEnd;
            // The percentage is truncated: progress 7.5 of 10 gives 75. The division is floating
            // point, so a goal value of 0 gives Infinity, cast to Integer.MAX_VALUE, or NaN when
            // progress is also 0, which is cast to 0.
            int percentDone = (int) (cumulativeGoal.getProgress() * 100.0F / cumulativeGoal.getGoalValue());
            ((TextView) goalsCard.findViewById(R.id.cumulative_goal_card_top))
                    .setText(resources.getString(R.string.cumulative_goal_card_top, startLabel,
                    activityHelper.getActivityDisplayName(cumulativeGoal.getActivityId()),
                    metricTypeHelper.getDisplayName(cumulativeGoal.getGoalType()).toLowerCase()));
            ((TextView) goalsCard.findViewById(R.id.done))
                    .setText(metricTypeHelper.formatValue(cumulativeGoal.getProgress().floatValue(), cumulativeGoal.getGoalType(), false));
            ((TextView) goalsCard.findViewById(R.id.total))
                    .setText(metricTypeHelper.formatValue(cumulativeGoal.getGoalValue().floatValue(), cumulativeGoal.getGoalType(), false));
            ((TextView) goalsCard.findViewById(R.id.units))
                    .setText(metricTypeHelper.getUnitLabel(cumulativeGoal.getGoalType()));
            // The card shows the achieved text once percentDone reaches 100; otherwise it shows
            // the remaining days.
            if (percentDone >= 100) {
                ((TextView) goalsCard.findViewById(R.id.cumulative_goal_card_bottom))
                        .setText(resources.getString(R.string.acheived_goal));
            } else {
                ((TextView) goalsCard.findViewById(R.id.cumulative_goal_card_bottom))
                        .setText(resources.getString(R.string.cumulative_goal_card_bottom, Integer.valueOf(daysLeft),
                        resources.getString(R.string.cumulative_goal_card_days)));
            }
            ((TextView) goalsCard.findViewById(R.id.my_goals_button)).setOnClickListener(this);
            ((TextView) goalsCard.findViewById(R.id.my_goals_button)).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onSingleButtonTouch(event, R.id.goals_card_footer);
                }
            });
        } else if (plan != null) {
            // With no goal but a current plan, the training layout is shown with a single goals
            // button.
            if (goalsCard == null || goalsCardState != GoalsCardState.PLAN) {
                goalsCard = LayoutInflater.from(this).inflate(R.layout.dashboard_training_empty_card, null);
                scaleCardLayouts(goalsCard, R.id.goals_card_bg, R.id.goals_card_footer);
            }
            goalsCardState = GoalsCardState.PLAN;
            ((TextView) goalsCard.findViewById(R.id.my_goals_button)).setOnClickListener(this);
            ((TextView) goalsCard.findViewById(R.id.my_goals_button)).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onSingleButtonTouch(event, R.id.goals_card_footer);
                }
            });
        } else if (goalsCard != null && goalsCardState == GoalsCardState.ZERO) {
            if (goalsCard.getParent() != null) {
                goalsCardState = GoalsCardState.ZERO;
            }
        } else {
            if (scale < 1.0) {
                goalsCard = LayoutInflater.from(this).inflate(R.layout.dashboard_goals_empty_card_small, null);
            } else {
                goalsCard = LayoutInflater.from(this).inflate(R.layout.dashboard_goals_empty_card, null);
            }
            scaleCardWidth(goalsCard, R.id.goals_card_bg);
            goalsCardState = GoalsCardState.ZERO;
        }
        return goalsCard;
    }

    /**
     * Shows the most recently modified competition the current user has accepted, or the empty
     * card. Competitions are read newest first by last_modified and filtered with isAccepted
     * against the user's email; the first one left fills the card and its id is kept for the
     * details button. Empty and full cards are reused as in the other builders, keyed by
     * competitionsEmptyShown.
     */
    View buildCompetitionsCard() throws SQLException {
        // The query reads every competition. The acceptance filter runs in memory and keeps the
        // query order.
        List<Competition> competitions = competitionDao.queryBuilder().orderBy("last_modified", false).query();
        List<Competition> activeCompetitions = new ArrayList<Competition>();
        for (Competition competition : competitions) {
            if (competitionHelper.isAccepted(competition, userHelper.getEmail())) {
                activeCompetitions.add(competition);
            }
        }
        View view;
        if (activeCompetitions.size() <= 0) {
            // An empty card that is already held is kept as it is.
            if (competitionsCard != null && competitionsEmptyShown) {
                if (competitionsCard.getParent() != null) {
                    competitionsEmptyShown = true;
                }
            } else {
                if (scale < 1.0) {
                    competitionsCard = LayoutInflater.from(this).inflate(
                            R.layout.dashboard_competitions_empty_card_small, null);
                } else {
                    competitionsCard = LayoutInflater.from(this).inflate(
                            R.layout.dashboard_competitions_empty_card, null);
                }
                scaleCardWidth(competitionsCard, R.id.competitions_card_bg);
                competitionsEmptyShown = true;
            }
            view = competitionsCard;
        } else {
            if (competitionsCard != null && !competitionsEmptyShown) {
                if (competitionsCard.getParent() != null) {
                    competitionsEmptyShown = false;
                }
            } else {
                if (scale < 1.0) {
                    competitionsCard = LayoutInflater.from(this).inflate(
                            R.layout.dashboard_competitions_card_small, null);
                } else {
                    competitionsCard = LayoutInflater.from(this).inflate(R.layout.dashboard_competitions_card, null);
                }
                scaleCardLayouts(competitionsCard, R.id.competitions_card_bg, R.id.competitions_card_footer);
                competitionsEmptyShown = false;
            }
            // Index 0 is the newest accepted competition, because the filter preserved the
            // descending order.
            Competition competition = activeCompetitions.get(0);
            competitionId = competition.getId().toString();
            ((TextView) competitionsCard.findViewById(R.id.my_competitions_button)).setOnClickListener(this);
            ((TextView) competitionsCard.findViewById(R.id.competition_details_button)).setOnClickListener(this);
            ((TextView) competitionsCard.findViewById(R.id.my_competitions_button)).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onCardFooterLeftTouch(event, R.id.competitions_card_footer);
                }
            });
            ((TextView) competitionsCard.findViewById(R.id.competition_details_button)).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onCardFooterRightTouch(event, R.id.competitions_card_footer);
                }
            });
            View progressRow = competitionsCard.findViewById(R.id.competition_progress_row);
            View statusRow = competitionsCard.findViewById(R.id.competition_status_row);
            TextView competitorsCount = (TextView) competitionsCard.findViewById(R.id.competition_competitors_count);
            competitorsCount.setText(competitionHelper.getParticipantCountText(competition));
            ((TextView) competitionsCard.findViewById(R.id.competition_date_range))
                    .setText(competitionHelper.getDateRange(competition));
            ((TextView) competitionsCard.findViewById(R.id.competition_name)).setText(competition.getName());
            TextView competitionTypeText = (TextView) competitionsCard.findViewById(R.id.competition_type);
            // Builds text such as "Activity: <activity> | <type> <goal>". The switch decides
            // whether the activity noun and the primary goal follow the type name.
            StringBuilder builder = new StringBuilder();
            builder.append(getString(R.string.activity));
            builder.append(": ");
            String activityName = activityHelper.getActivityDisplayName(competition.getActivityId());
            // A display name of -1 is replaced by the all-activities string.
            builder.append(activityName.equalsIgnoreCase("-1") ? getString(R.string.all_activities) : activityName);
            builder.append(" | ");
            builder.append(competitionHelper.getTypeDisplayName(competition.getType()));
            builder.append(" ");
            switch (competition.getType()) {
                case ONE_UP:
                case RACE:
                case FIRST_TO:
                    builder.append(competitionHelper.getPrimaryGoalDisplay(competition));
                    break;
                case WHO_CAN:
                    builder.append(activityHelper.getActivityNoun(competition.getActivityId()));
                    builder.append(" ");
                    builder.append(competitionHelper.getPrimaryGoalDisplay(competition));
                    break;
                case MOST_OF:
                    builder.append(activityHelper.getActivityNoun(competition.getActivityId()));
                    builder.append(" ");
                    break;
                // Any other type adds nothing after the type name and its trailing space.
                default:
                    break;
            }
            competitionTypeText.setText(builder.toString());
            TextView myRank = (TextView) competitionsCard.findViewById(R.id.competition_my_rank);
            // The rank is shown for every competition type.
            myRank.setText(Integer.toString(competitionHelper.getCurrentUserRanking(competition)));
            // ONE_UP competitions show a status line in place of the progress bar.
            if (competition.getType() == CompetitionType.ONE_UP) {
                ((TextView) competitionsCard.findViewById(R.id.competition_status))
                        .setText(competitionHelper.getCompetitionStatusDisplayName(competition));
                progressRow.setVisibility(View.GONE);
                statusRow.setVisibility(View.VISIBLE);
            } else {
                progressRow.setVisibility(View.VISIBLE);
                statusRow.setVisibility(View.GONE);
                ProgressBar progressBar = (ProgressBar) competitionsCard.findViewById(R.id.competition_mine_progress_bar);
                // Secondary progress is cleared first because a reused card may still show the
                // full bar from an earlier finished competition.
                progressBar.setSecondaryProgress(0);
                TextView progressAmount = (TextView) competitionsCard.findViewById(R.id.competition_progress_amount);
                progressAmount.setText(competitionHelper.getProgressText(competition));
                TextView progressUnits = (TextView) competitionsCard.findViewById(R.id.competition_progress_units);
                progressUnits.setText(metricTypeHelper.getUnitLabel(competitionHelper.getPrimaryMetricType(competition)));
                // The bar maximum is the goal rounded up, so a goal of 10.2 gives a maximum of 11.
                // Progress is rounded, so 7.6 becomes 8.
                progressBar.setMax((int) Math.ceil(competitionHelper.getPrimaryGoalAmount(competition)));
                // A null progress shows as 0.
                if (competition.getProgress() != null) {
                    progressBar.setProgress(Math.round(competition.getProgress().floatValue()));
                } else {
                    progressBar.setProgress(0);
                }
                // A finished competition with a non-zero maximum is drawn as a full secondary bar
                // with primary progress 0, and the flag icon switches to the finish image.
                if (competitionHelper.isFinished(competition) && progressBar.getMax() != 0) {
                    progressBar.setProgress(0);
                    progressBar.setSecondaryProgress(progressBar.getMax());
                    ((ImageView) competitionsCard.findViewById(R.id.competitions_flag_icon))
                            .setImageResource(R.drawable.flag_finish_icon_72);
                }
            }
            view = competitionsCard;
        }
        return view;
    }

    /**
     * Shows the newest competition in which the current user's status is INVITED, or the empty
     * card. Competitions without user statuses are skipped. A null or empty query result and an
     * empty filter result both end in the empty card. The chosen id is stored for the invite
     * details button.
     */
    View buildInvitationsCard() throws SQLException {
        List<Competition> competitions = competitionDao.queryBuilder().orderBy("last_modified", false).query();
        List<Competition> invitations = new ArrayList<Competition>();
        View view;
        // The outer check keeps the loop away from a null list. The else branch repeats the
        // empty-card path used when nothing matches.
        if (competitions != null && competitions.size() > 0) {
            for (Competition competition : competitions) {
                if (competition.getUserStatuses() != null) {
                    if (competitionHelper.getUserStatus(competition, userHelper.getEmail()) == CompetitionStatus.INVITED) {
                        invitations.add(competition);
                    }
                }
            }
            if (invitations.size() <= 0) {
                if (invitationsCard == null || !invitationsEmptyShown) {
                    if (scale < 1.0) {
                        invitationsCard = LayoutInflater.from(this).inflate(
                                R.layout.dashboard_invitations_empty_card_small, null);
                    } else {
                        invitationsCard = LayoutInflater.from(this).inflate(
                                R.layout.dashboard_invitations_empty_card, null);
                    }
                    scaleCardWidth(invitationsCard, R.id.invitations_card_bg);
                }
                invitationsEmptyShown = true;
                view = invitationsCard;
            } else {
                if (invitationsCard == null || invitationsEmptyShown) {
                    if (scale < 1.0) {
                        invitationsCard = LayoutInflater.from(this).inflate(
                                R.layout.dashboard_invitations_card_small, null);
                    } else {
                        invitationsCard = LayoutInflater.from(this).inflate(R.layout.dashboard_invitations_card, null);
                    }
                    scaleCardLayouts(invitationsCard, R.id.invitations_card_bg, R.id.invitations_card_footer);
                }
                invitationsEmptyShown = false;
                Competition competition = invitations.get(0);
                invitationCompetitionId = competition.getId().toString();
                ((TextView) invitationsCard.findViewById(R.id.my_invitations_button)).setOnClickListener(this);
                ((TextView) invitationsCard.findViewById(R.id.invite_details_button)).setOnClickListener(this);
                ((TextView) invitationsCard.findViewById(R.id.my_invitations_button)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return onCardFooterLeftTouch(event, R.id.invitations_card_footer);
                    }
                });
                ((TextView) invitationsCard.findViewById(R.id.invite_details_button)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return onCardFooterRightTouch(event, R.id.invitations_card_footer);
                    }
                });
                // The helper fills the card's data. Only the footer buttons are wired here.
                competitionHelper.bindInvitationView(invitationsCard, competition);
                view = invitationsCard;
            }
        } else {
            if (invitationsCard == null || !invitationsEmptyShown) {
                if (scale < 1.0) {
                    invitationsCard = LayoutInflater.from(this).inflate(
                            R.layout.dashboard_invitations_empty_card_small, null);
                } else {
                    invitationsCard = LayoutInflater.from(this).inflate(
                            R.layout.dashboard_invitations_empty_card, null);
                }
                scaleCardWidth(invitationsCard, R.id.invitations_card_bg);
            }
            invitationsEmptyShown = true;
            view = invitationsCard;
        }
        return view;
    }

    /**
     * Summarises the last day with any activity as the share of time spent in four activity-level
     * bands, plus a pie chart. The first query finds the newest of up to 25 records with level
     * above 0. That record's day is then read in full, and the gaps between consecutive records
     * are added up per band. A day whose gaps sum to 0, such as one with a single record, shows
     * the empty card, as does having no active record at all.
     */
    View buildWellnessCard() throws SQLException {
        // Only the first row is used; the limit caps how many rows are read.
        List<ActivityLevelData> recentLevels = activityLevelDataDao.queryBuilder().limit(25).orderBy("timeOfDay", false)
                .where().gt("activityLevel", 0).query();
        View view;
        // The first record must also have a time, because its day drives the second query.
        if (recentLevels != null && recentLevels.size() > 0 && recentLevels.get(0).getTimeOfDay() != null) {
            if (wellnessCard == null || wellnessEmptyShown) {
                if (scale < 1.0) {
                    wellnessCard = LayoutInflater.from(this).inflate(R.layout.dashboard_wellness_card_small, null);
                } else {
                    wellnessCard = LayoutInflater.from(this).inflate(R.layout.dashboard_wellness_card, null);
                }
                scaleCardLayouts(wellnessCard, R.id.wellness_card_bg, R.id.wellness_card_footer);
            }
            wellnessEmptyShown = false;
            ((TextView) wellnessCard.findViewById(R.id.activity_level))
                    .setText(resourceHelper.formatHtmlResource(R.string.last_day,
                    dateTimeHelper.formatWeekday(recentLevels.get(0).getTimeOfDay())));
            // The second query runs from startOfDay of that record to 23:59 on the same day.
            Date lastDay = dateTimeHelper.startOfDay(recentLevels.get(0).getTimeOfDay());
            Calendar endOfDay = Calendar.getInstance();
            endOfDay.setTime(lastDay);
            endOfDay.set(Calendar.HOUR_OF_DAY, 23);
            endOfDay.set(Calendar.MINUTE, 59);
            // Unlike the query above, this one reads every record of the last day, including those
            // at level 0, in ascending time order.
            List<ActivityLevelData> levels = activityLevelDataDao.queryBuilder().orderBy("timeOfDay", true)
                    .where().between("timeOfDay", lastDay, endOfDay.getTime()).query();
            float sedentaryHours = 0.0F;
            float mildHours = 0.0F;
            float intermediateHours = 0.0F;
            float vigorousHours = 0.0F;
            // Sum the hours spent in each activity level band
            if (levels != null && levels.size() > 0) {
                // previousTime starts at the first record's own time, so the first record adds 0
                // hours.
                long previousTime = levels.get(0).getTimeOfDay().getTime();
                // Each record's gap since the previous record is counted in the band of the later
                // record. Records at 08:00 level 1, 08:30 level 3 and 09:00 level 6 give 0
                // sedentary, 0.5 mild and 0.5 intermediate hours.
                for (ActivityLevelData data : levels) {
                    float activityLevel = data.getActivityLevel();
                    long time = data.getTimeOfDay().getTime();
                    // The bands are 0 to 2.5 sedentary, above 2.5 to 5 mild, and above 5 to 7.5
                    // intermediate. Anything else, including levels above 7.5 and below 0, counts
                    // as vigorous. 3.6E06 is the number of milliseconds in an hour.
                    if (activityLevel >= 0.0F && activityLevel <= 2.5) {
                        sedentaryHours = (time - previousTime) / 3.6E06F + sedentaryHours;
                    } else if (activityLevel > 2.5 && activityLevel <= 5.0F) {
                        mildHours = (time - previousTime) / 3.6E06F + mildHours;
                    } else if (activityLevel > 5.0F && activityLevel <= 7.5) {
                        intermediateHours = (time - previousTime) / 3.6E06F + intermediateHours;
                    } else {
                        vigorousHours = (time - previousTime) / 3.6E06F + vigorousHours;
                    }
                    previousTime = time;
                }
            }
            // A zero total means no time passed between the records. The empty-card condition
            // always holds here, because wellnessEmptyShown was set false above, so a new empty
            // card replaces the card just filled.
            if (sedentaryHours + mildHours + intermediateHours + vigorousHours == 0.0F) {
                if (wellnessCard == null || !wellnessEmptyShown) {
                    if (scale < 1.0) {
                        wellnessCard = LayoutInflater.from(this).inflate(
                                R.layout.dashboard_wellness_empty_card_small, null);
                    } else {
                        wellnessCard = LayoutInflater.from(this).inflate(R.layout.dashboard_wellness_empty_card, null);
                    }
                    scaleCardWidth(wellnessCard, R.id.wellness_card_bg);
                }
                wellnessEmptyShown = true;
                // In this case the whole empty card opens the wellness screen on tap, rather than
                // a footer button.
                wellnessCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent().setClass(Dashboard.this, WellnessActivity.class));
                    }
                });
                view = wellnessCard;
            } else {
                // Each unrounded band is divided by the sum of the rounded hours. For 5.9, 2.1,
                // 1.0 and 1.0 hours the sum is 6+2+1+1 = 10, and the card shows 59%, 21%, 10% and
                // 10%.
                long totalHours = Math.round(sedentaryHours) + Math.round(mildHours) + Math.round(intermediateHours)
                        + Math.round(vigorousHours);
                ((TextView) wellnessCard.findViewById(R.id.sedentary))
                        .setText(resourceHelper.formatHtmlResource(R.string.sedentary,
                        Long.toString(Math.round(sedentaryHours / totalHours * 100.0F)) + "%"));
                ((TextView) wellnessCard.findViewById(R.id.mild))
                        .setText(resourceHelper.formatHtmlResource(R.string.mild,
                        Long.toString(Math.round(mildHours / totalHours * 100.0F)) + "%"));
                ((TextView) wellnessCard.findViewById(R.id.intermediate))
                        .setText(resourceHelper.formatHtmlResource(R.string.intermediate,
                        Long.toString(Math.round(intermediateHours / totalHours * 100.0F)) + "%"));
                ((TextView) wellnessCard.findViewById(R.id.vigorous))
                        .setText(resourceHelper.formatHtmlResource(R.string.vigorous,
                        Long.toString(Math.round(vigorousHours / totalHours * 100.0F)) + "%"));
                // Colour i applies to the i-th category added below, in the order sedentary, mild,
                // intermediate, vigorous.
                int[] colors = {resources.getColor(R.color.deepskyblue),
                        resources.getColor(R.color.blue),
                        resources.getColor(R.color.firebrick),
                        resources.getColor(R.color.red)};
                final DefaultRenderer renderer = new DefaultRenderer();
                for (int color : colors) {
                    SimpleSeriesRenderer seriesRenderer = new SimpleSeriesRenderer();
                    seriesRenderer.setColor(color);
                    renderer.addSeriesRenderer(seriesRenderer);
                }
                final CategorySeries series = new CategorySeries("ActivityLevel");
                series.add("sed ", sedentaryHours);
                series.add("mild", mildHours);
                series.add("intr ", intermediateHours);
                series.add("vig", vigorousHours);
                renderer.setShowLabels(false);
                renderer.setShowCustomTextGrid(true);
                renderer.setPanEnabled(false);
                renderer.setScale(0.75F);
                renderer.setZoomEnabled(false);
                renderer.setClickEnabled(false);
                // The chart is built in a later UI-thread pass, after this method has returned the
                // card, and is then placed into the card's graph layout.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        wellnessChart = ChartFactory.getPieChartView(Dashboard.this, series, renderer);
                        // wellnessCard is read when the runnable runs, not when it was posted. If
                        // the card held then has no graph_layout, the chart is not attached.
                        ViewGroup graphLayout = (ViewGroup) wellnessCard.findViewById(R.id.graph_layout);
                        if (graphLayout != null) {
                            graphLayout.removeAllViews();
                            graphLayout.addView(wellnessChart);
                        }
                    }
                });
                ((TextView) wellnessCard.findViewById(R.id.wellness_details_button)).setOnClickListener(this);
                ((TextView) wellnessCard.findViewById(R.id.wellness_details_button)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return onSingleButtonTouch(event, R.id.wellness_card_footer);
                    }
                });
                view = wellnessCard;
            }
        } else {
            // With no active record, an empty card already held is kept. Otherwise the empty
            // layout is inflated with both its width and footer scaled, and its wellness button is
            // wired.
            if (wellnessCard != null && wellnessEmptyShown) {
                if (wellnessCard.getParent() != null) {
                    wellnessEmptyShown = true;
                }
            } else {
                if (scale < 1.0) {
                    wellnessCard = LayoutInflater.from(this).inflate(R.layout.dashboard_wellness_empty_card_small, null);
                } else {
                    wellnessCard = LayoutInflater.from(this).inflate(R.layout.dashboard_wellness_empty_card, null);
                }
                scaleCardLayouts(wellnessCard, R.id.wellness_card_bg, R.id.wellness_card_footer);
                wellnessEmptyShown = true;
            }
            ((TextView) wellnessCard.findViewById(R.id.wellness_button)).setOnClickListener(this);
            ((TextView) wellnessCard.findViewById(R.id.wellness_button)).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onSingleButtonTouch(event, R.id.wellness_card_footer);
                }
            });
            view = wellnessCard;
        }
        return view;
    }

    /**
     * Queues refreshTask on the scheduler when the activity is resumed and auto-refresh is on;
     * otherwise the call is dropped, not deferred. A queued refresh that has not started (delay
     * above 0) is cancelled without interruption and replaced, so a run in progress always
     * completes. The delay is 1 second when immediate is true and 0 otherwise.
     */
    public final void scheduleRefresh(final boolean immediate) {
        if (resumed && autoRefreshEnabled) {
            if (refreshFuture != null && refreshFuture.getDelay(TimeUnit.MILLISECONDS) > 0) {
                refreshFuture.cancel(false);
            }
            
            // The scheduler runs the task's future; call then only posts the rebuild to uiHandler.
            refreshFuture = scheduler.schedule(refreshTask.future(),
                    immediate ? 1 : 0, TimeUnit.SECONDS);
            
            // The new-version dialog appears only if it has not been shown in this process,
            // journalHelper reports a newer version, and the promptForNewVersion preference (true
            // by default) allows it.
            if (!promptedForUpdate && journalHelper.hasNewerVersion() &&
                    preferences.getBoolean("promptForNewVersion", true)) {
                promptedForUpdate = true;
                // Id 4 is the new-version dialog built in onCreateDialog.
                showDialog(4);
            }
        }
    }

    /**
     * Sets up the screen in this order: display scale, layout, refresh task, then either a
     * redirect to login or synchronization, or the empty dashboard. Observers and footer buttons
     * are set up on every path, including the redirects, because finish() does not end this
     * method.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layoutMode = 5;
        
        // The receiver is registered first and unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED);
        this.registerReceiver(configurationReceiver, intentFilter);
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
        
        // Display width and height are in pixels. Multiplying 360 and 640 by density turns the
        // comparison into a comparison in dp.
        Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        
        int width = display.getWidth();
        int height = display.getHeight();
        
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
        // Scaling applies only when both dimensions fall short of 360x640 dp, and it then uses the
        // smaller ratio so that both fit. A 320x480 px screen at density 1 gives 0.889 and 0.75,
        // so scale is 0.75. If only one dimension is short, scale stays 1.0.
        if (width < 360 * metrics.density && height < 640 * metrics.density) {
            double widthScale = (double) width / (360 * metrics.density);
            double heightScale = (double) height / (640 * metrics.density);
 
            if (widthScale < heightScale) {
                scale = widthScale;
            } else {
                scale = heightScale;
            }
        } else {
            scale = 1.0;
        }
        
        // setContentView must come before scaleBackgrounds, because the injected views it resizes
        // are assigned when the content is set.
        setContentView(R.layout.dashboard);
        if (scale < 1.0) {
            scaleBackgrounds(scale);
        }
        
        // The task runs on the scheduler thread but does all its work in a runnable posted to
        // uiHandler, since the builders inflate and change views. The database queries inside the
        // builders therefore also run on the UI thread.
        refreshTask = new SafeAsyncTask<Void>() {
            @Override
            public Void call() throws Exception {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // mainSwipeView is null on the login and synchronization paths and after
                        // onDestroy, so a refresh still queued at that point returns here.
                        if (mainSwipeView == null) {
                            return;
                        }
                        // Cards are built in index order 0 to 4. A SQLException stops the pass
                        // before any frame is touched, so the frames keep their previous cards.
                        try {
                            mainCards[0] = buildCompetitionsCard();
                            mainCards[1] = buildInvitationsCard();
                            mainCards[2] = buildWorkoutsCard();
                            mainCards[3] = buildGoalsCard();
                            mainCards[4] = buildWellnessCard();
                        } catch (SQLException e) {
                            e.printStackTrace();
                            return;
                        }
                        // Clearing the frame first detaches a reused card from it, so addView does
                        // not fail on a view that already has a parent.
                        for (int x = 0; x < mainCards.length; x++) {
                            FrameLayout frame = (FrameLayout) mainSwipeView.getChildContainer().getChildAt(x);
                            frame.removeAllViews();
                            frame.addView(mainCards[x]);
                        }
                        // Every refresh builds new week views and places them into all three
                        // frames, replacing whatever SwipeCalendarLoader had arranged.
                        buildCalendarViewsWithEvents();
                        for (int x = 0; x < calendarViews.length; x++) {
                            FrameLayout frame = (FrameLayout) calendarSwipeView.getChildContainer().getChildAt(x);
                            frame.removeAllViews();
                            frame.addView(calendarViews[x]);
                        }
                    }
                });
                return null;
            }
        };
        
        // A user who is not logged in goes to login. A logged-in user without a user record or a
        // completed sync goes to synchronization. Both paths finish this activity.
        if (!userHelper.isLoggedIn()) {
            startActivity(new Intent().setClass(this, LoginActivity.class));
            finish();
        } else if (userHelper.getUser() == null || journalHelper.getLastSynchronized() == null) {
            startActivity(new Intent().setClass(this, SynchronizationActivity.class));
            finish();
        } else {
            calendarSwipeView = (SwipeView)this.findViewById(R.id.calendar_swipe);
            pageControl = (PageControl)this.findViewById(R.id.main_page_control);
            mainSwipeView = (SwipeView)this.findViewById(R.id.main_swipe_view);
            
            // One empty FrameLayout per main card, and buildCalendarViews adds one per calendar
            // week. The refresh and showEmptyCards address these frames by index, so the child
            // order must match the mainCards and calendarViews indexes.
            for (int x = 0; x < mainCards.length; x++) {
                mainSwipeView.addView(new FrameLayout(Dashboard.this));
            }
            
            mainSwipeView.setPageControl(pageControl);
            // Empty cards fill the frames straight away. They are replaced by the first refresh,
            // which onResume schedules.
            showEmptyCards();
            buildCalendarViews();
            // Page 1 is the current week, the middle of the three.
            calendarSwipeView.scrollToPage(1);
        }
        
        // Observers are added on every path; onDestroy removes the same six.
        competitionDao.addObserver(dataObserver);
        workoutActivityDao.addObserver(dataObserver);
        workoutDao.addObserver(dataObserver);
        activityLevelDataDao.addObserver(dataObserver);
        weightGoalDao.addObserver(dataObserver);
        workoutPlanDao.addObserver(dataObserver);
        
        planWorkoutButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Dashboard.this.planWorkout(v);
            }});
        
        addWorkoutButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Dashboard.this.addManualWorkout(v);
            }});
        
        enterWeighinButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Dashboard.this.enterWeighIn(v);
            }});
        
        settingsButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Dashboard.this.settings(v);
            }});
    }
    
    /**
     * Releases what onCreate set up: the executors, the six observers, the receiver, and the views
     * held in fields. Drawable callbacks are cleared so the background images no longer refer back
     * to their views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // After shutdown the scheduler rejects new tasks. scheduleRefresh does not reach it,
        // because onPause has already cleared resumed.
        executor.shutdown();
        scheduler.shutdown();

        competitionDao.removeObserver(dataObserver);
        workoutActivityDao.removeObserver(dataObserver);
        workoutDao.removeObserver(dataObserver);
        activityLevelDataDao.removeObserver(dataObserver);
        weightGoalDao.removeObserver(dataObserver);
        workoutPlanDao.removeObserver(dataObserver);
        
        if (configurationReceiver != null) {
            this.unregisterReceiver(configurationReceiver);
        }
        
        // All four cancels share one try, so an exception from any of them skips the ones after it
        // and is only printed.
        try {
            goalsLoader.cancel(true);
            wellnessLoader.cancel(true);
            invitationsLoader.cancel(true);
            competitionsLoader.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // A null locale makes the next configuration broadcast, received by a later instance,
        // clear the helper caches.
        locale = null;
        
        calendarViews[0] = null;
        calendarViews[1] = null;
        calendarViews[2] = null;
        calendarViews = null;

        // Clearing the callback unlinks each drawable from its ImageView before the field is
        // dropped.
        dashboardFooterBg.getDrawable().setCallback(null);
        dashboardFooterBg = null;
        
        dashboardTopBg.getDrawable().setCallback(null);
        dashboardTopBg = null;
        
        dashboardBottomBg.getDrawable().setCallback(null);
        dashboardBottomBg = null;
        
        workoutActivityHelper = null;
        
        // Any failure here is swallowed, including the swipe views being null on the redirect
        // paths.
        try {
            mainSwipeView.setOnTouchListener(null);
        } catch (Throwable t) {
            // No onTouch listeners
        }
        
        try {
            calendarSwipeView.setOnTouchListener(null);
        } catch (Throwable t) {
            // No onTouch listeners
        }

        calendarSwipeView = null;
        mainSwipeView = null;
        
        addWorkoutButton = null;
        
        // pageControl is null on the redirect paths, hence the check.
        if (pageControl != null) {
            pageControl.detachContext();
        }
        pageControl = null;
    }

    /**
     * resumed is set before scheduleRefresh because that method does nothing while resumed is
     * false. The plan check runs in the background and may finish after the refresh has been
     * queued.
     */
    @Override
    public void onResume() {
        super.onResume();
        new SafeAsyncTask<Void>() {
            @Override
            public Void call() throws Exception {
                hasActivePlan = hasLibraryPlan();
                return null;
            }
        }.execute();
        resumed = true;
        scheduleRefresh(false);
        journalHelper.requestSync();
    }
    
    /**
     * Stops further scheduling. A refresh already queued still runs, and data changes while paused
     * trigger nothing until the refresh from the next onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared ContextualMenu helper adds the items here and handles selections in
        // onOptionsItemSelected.
        ContextualMenu.inflateMenu(this, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ContextualMenu.handleMenuItem(this, item);
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Dispatches card buttons and some footer ids by view id to the matching screen, passing the
     * id stored by the last card fill. Unknown ids are logged and fall back to the competitions
     * screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.competition_details_button:
                //Start competitions activity, details on
                Intent intentCompetitionDetails = new Intent().setClass(v.getContext(), CompetitionDetailsActivity.class);
                intentCompetitionDetails.putExtra("competitionId", competitionId); //Send the competition id
                startActivity(intentCompetitionDetails);
                break;
            case R.id.my_competitions_button:
                //Start competitions activity, on competitions page
                Intent intent = new Intent().setClass(v.getContext(), CompetitionsTabActivity.class); 
                startActivity(intent);
                break;
            case R.id.my_goals_button:
                //Start goals activity
                Intent intentGoals = new Intent().setClass(this, GoalsActivity.class); 
                startActivity(intentGoals);
                break;
            case R.id.wellness_details_button:
            case R.id.wellness_button:
                //Start wellness activity
                Intent intentWellness = new Intent().setClass(this, WellnessActivity.class);
                startActivity(intentWellness);
                break;
            case R.id.my_invitations_button:
                //Start competitions, on invitations page
                Intent intentInvitations = new Intent().setClass(v.getContext(), CompetitionsTabActivity.class);
                intentInvitations.putExtra("tabDestination", 1);
                startActivity(intentInvitations);
                break;
            case R.id.invite_details_button:
                //Open details page for invite
                Intent intentInviteDetails = new Intent().setClass(v.getContext(), CompetitionDetailsActivity.class);
                intentInviteDetails.putExtra("competitionId", invitationCompetitionId); //Send the invitation's competition id
                intentInviteDetails.putExtra("isInvitation", true);
                startActivity(intentInviteDetails);
                break;
            case R.id.my_workouts_button:
                Intent workoutsIntent = new Intent().setClass(v.getContext(), WorkoutTabActivity.class);
                startActivity(workoutsIntent);
                break;
            case R.id.workout_details_button:
                Intent indentWorkoutDetails = new Intent().setClass(v.getContext(), WorkoutDetailsActivity.class);
                indentWorkoutDetails.putExtra("workoutActivityId", workoutActivityId);
                
                // Without a stored id, or for a manual entry, the manual-entry screen opens
                // instead of the details screen. onClick already runs on the UI thread, so
                // runOnUiThread starts it at once.
                if (workoutActivityId == null
                        || workoutActivityHelper.isManualId(workoutActivityId)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent().setClass(Dashboard.this, AddManualWorkoutActivity.class);
                            startActivity(intent);
                        }
                    });

                } else {
                    startActivity(indentWorkoutDetails);
                }
                break;
            case R.id.enter_weigh_in_button:
                enterWeighIn(v);
                break;
            case R.id.dashboard_planning_button:
                Intent indentPlanningDetails = new Intent().setClass(v.getContext(), PlanningActivityWeek.class);
                startActivity(indentPlanningDetails);
                break;
            case R.id.plan_workout_button:
                this.planWorkout(v);
                break;
            default: 
                //Jump to competitions page
                Intent intentDefault = new Intent().setClass(v.getContext(), CompetitionsTabActivity.class);
                GaultLn.logWarning("Error: No ID found after a click in dashboard...");
                startActivity(intentDefault);
        }
    }
    
    /**
     * Shows the pressed footer background on down and move, and restores the normal one on up and
     * cancel. The footer is looked up by id in the whole activity, so the card must be attached.
     * Returning false leaves the event to the click listener.
     */
    public final boolean onSingleButtonTouch(MotionEvent event,int id) { 
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            ((LinearLayout)findViewById(id)).setBackgroundResource(R.drawable.dashboard_card_singlebutton_pressed_bg_72); 
        } 
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            ((LinearLayout)findViewById(id)).setBackgroundResource(R.drawable.dashboard_card_singlebutton_bg_72); 
        }
        return false; 
    }

    /**
     * Works like onSingleButtonTouch for two-button footers, highlighting the left half.
     */
    public final boolean onCardFooterLeftTouch(MotionEvent event,int id) { 
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            ((LinearLayout)findViewById(id)).setBackgroundResource(R.drawable.card_footer_pressed_left_72); 
        } 
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            ((LinearLayout)findViewById(id)).setBackgroundResource(R.drawable.card_footer_72); 
        }
        return false; 
    }

    /**
     * Works like onSingleButtonTouch for two-button footers, highlighting the right half.
     */
    public final boolean onCardFooterRightTouch(MotionEvent event,int id) { 
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            ((LinearLayout)findViewById(id)).setBackgroundResource(R.drawable.card_footer_pressed_right_72); 
        } 
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            ((LinearLayout)findViewById(id)).setBackgroundResource(R.drawable.card_footer_72); 
        }
        return false; 
    }
    
    /**
     * Fills one week view like buildCalendarWeek, then marks workout hours. It loads the workouts
     * that start or end between Sunday 00:00 and Saturday 23:59 of that week. Each workout kept
     * colours hour rows of its start day, beginning at its start hour and running for its length
     * in hours rounded up.
     */
    private View buildCalendarWeekWithEvents(Date date, View view) {
        List<Workout> workouts = new ArrayList<Workout>();
        
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        
        // Moves c to Sunday 00:00 of the week that holds date. The day loop then advances it one
        // day per child view.
        moveToWeekStart(c);
        
        Calendar weekStart = Calendar.getInstance();
        weekStart.setTime(c.getTime());
        
        Calendar weekEnd = Calendar.getInstance();
        weekEnd.setTime(c.getTime());
        // weekEnd is the last minute of the week. For a week starting Sunday 00:00, weekEnd is
        // Saturday 23:59.
        weekEnd.add(Calendar.DATE, 7);
        weekEnd.add(Calendar.MINUTE, -1);
        LinearLayout calendarWeek =  (LinearLayout)view.findViewById(R.id.calendar_week);
        
        // If the layout has no calendar_week, the view is returned untouched and no query runs.
        if (calendarWeek != null) {
            for (int x = 0; x < calendarWeek.getChildCount(); x++) {
                LinearLayout child = (LinearLayout)calendarWeek.getChildAt(x);

                if (child != null) {
                    TextView text = (TextView)child.findViewById(R.id.date);
                    TextView dayOfWeekTextview = (TextView)child.findViewById(R.id.day_name);
                    
                    text.setText(Integer.toString(c.get(Calendar.DATE)));
                    dayOfWeekTextview.setText(dateTimeHelper.formatWeekday(c.getTime()));

                    // Only the day of the month is compared with today. With seven day views per
                    // week, the three weeks span 21 days, and since every month has at least 28
                    // days each day number occurs once in that span, so only today is highlighted.
                    if (c.get(Calendar.DATE) ==  Calendar.getInstance().get(Calendar.DATE)) {
                        child.setBackgroundColor(resources.getColor(R.color.list_pressed));
                    }
                    
                    if (c.get(Calendar.MONTH) != currentMonth) {
                        text.setTextColor(Color.GRAY);
                        dayOfWeekTextview.setTextColor(Color.GRAY);
                    } else {
                        text.setTextColor(Color.BLACK);
                        dayOfWeekTextview.setTextColor(Color.BLACK);
                    }
                    
                    // A copy is captured because c keeps advancing. Each listener must open the
                    // day it was created for.
                    final Calendar calClone = Calendar.getInstance();
                    calClone.setTime(c.getTime());
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View dayView) {
                            openDayView(dayView, calClone.getTime());
                        }
                    });
                    
                    c.add(Calendar.DATE, 1);
                }
            }
            
            // Get Workouts
            try {
                QueryBuilder<Workout, UUID> workoutQuery = workoutDao.queryBuilder();
                
                // Only these three columns are selected, so the other fields of the loaded
                // workouts are not filled from the database.
                workoutQuery.selectColumns("startDate", "endDate", "routines");
                
                Where where = workoutQuery.where();
                
                where.or(where.and(where.ge("startDate", weekStart.getTime()), where.le("startDate", weekEnd.getTime())),
                         where.and(where.ge("endDate", weekStart.getTime()), where.le("endDate", weekEnd.getTime())));
                
                PreparedQuery<Workout> preparedQuery = workoutQuery.prepare();
                
                workouts = workoutDao.query(preparedQuery);
                
                // Drop workouts whose activity id is above 301
                for (Iterator<Workout> iterator = workouts.iterator(); iterator.hasNext();) {
                    Workout workout = iterator.next();
                    // A workout without a first activity id keeps id 0, so it stays in the list.
                    int id = 0;
                    
                    if (workoutHelper.getFirstActivityId(workout) != null) {
                        id = Integer.parseInt(workoutHelper.getFirstActivityId(workout));
                    }
                    
                    if (id > 301) {
                        iterator.remove();
                    }
                }
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
            
            String size = "Loading workouts:" + workouts.size();

            for (Workout workout : workouts) {
                // isInWeekOf checks each workout again against the week start. The day column
                // comes from the start date's DAY_OF_WEEK, with Sunday giving child 0.
                if (workoutHelper.isInWeekOf(workout, weekStart.getTime())) {
                    Calendar workoutCal = Calendar.getInstance();
                    workoutCal.setTime(workout.getStartDate());
                    
                    LinearLayout eventContainer = (LinearLayout)calendarWeek.getChildAt(workoutCal.get(Calendar.DAY_OF_WEEK) - 1);
                    int startHour = workout.getStartDate().getHours();
                    
                    TableLayout eventsContainer = (TableLayout)eventContainer.findViewById(R.id.event_bar);
                    // The hour count is rounded up, so a difference of 1.5 marks rows startHour
                    // and startHour+1.
                    int eventDuration = (int)Math.ceil(dateTimeHelper.getDateDifference(workout.getStartDate(), workout.getEndDate(), DateDifference.HOURS));
                                
                    // Rows stop at the event bar's child count, so an event that runs past the
                    // last row is cut off rather than wrapping into the next day.
                    for (int i = startHour; i < startHour + eventDuration && i < eventsContainer.getChildCount(); i++) {                    
                        View event = eventsContainer.getChildAt(i);
                        event.setBackgroundColor(resources.getColor(R.color.calendar_event_overlay_blue));
                    }
                }
            }
        }
        
        return view;
    }

    /**
     * Moves the calendar back to Sunday of its week and sets the time to 00:00:00.000. DAY_OF_WEEK
     * is 1 for Sunday, so a Wednesday (4) moves back 3 days. Setting HOUR and AM_PM to 0 gives
     * midnight whatever hour was there before.
     */
    private static void moveToWeekStart(Calendar calendar) {
        calendar.add(Calendar.DAY_OF_WEEK, -calendar.get(Calendar.DAY_OF_WEEK) + 1);
        if (calendar.get(Calendar.HOUR_OF_DAY) > 17) {
            calendar.set(Calendar.HOUR_OF_DAY, 17);
        }
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.AM_PM, 0);
    }
    
    /**
     * With a plan found by hasLibraryPlan, dialog 2 offers creating a workout or opening the day
     * view; otherwise the create screen opens directly.
     */
    public void planWorkout(View v) {
        if (hasActivePlan ) {
            showDialog(2);
        } else {
            startActivity(new Intent().setClass(this, PlanningCreateNewWorkoutActivity.class));
        }
    }
    
    public void addManualWorkout(View v) {
        startActivity(new Intent().setClass(this, AddManualWorkoutActivity.class));
    }
    
    /**
     * Dialog 3 is the weigh-in dialog. Saving only updates an existing current weight goal.
     */
    public void enterWeighIn(View v) {
        showDialog(3);
    }
    
    public void settings(View v) {
        startActivity(new Intent().setClass(this, SettingsActivity.class));
    }
    
    /**
     * Shrinks the width of a card's background layout by scale, truncating, so 300 px at 0.75
     * gives 225. It is used for empty cards, which have no footer to scale. The view found by the
     * id must be a LinearLayout.
     */
    private View scaleCardWidth(View cardView, Integer idLayout) {
        String message = "Resizing on view" + this.resources.getResourceName(idLayout);
        LinearLayout layout;
        ViewGroup.LayoutParams params;
        
        layout = (LinearLayout) cardView.findViewById(idLayout);
        params = layout.getLayoutParams();
        params.width = (int)(params.width * scale);
        layout.setLayoutParams(params);
        
        return cardView;
    }
    
    /**
     * Scales the background width like scaleCardWidth and also scales the footer height, for cards
     * that have footer buttons.
     */
    final View scaleCardLayouts(View cardView, Integer idLayout, Integer idFooterLayout) {
        String message = "Resizing on view" + this.resources.getResourceName(idLayout);
        LinearLayout layout;
        ViewGroup.LayoutParams params;
        
        layout = (LinearLayout) cardView.findViewById(idLayout);
        params = layout.getLayoutParams();
        params.width = (int)(params.width * scale);
        layout.setLayoutParams(params);
        
        layout = (LinearLayout) cardView.findViewById(idFooterLayout);
        params = layout.getLayoutParams();
        params.height = (int)(params.height * scale);
        layout.setLayoutParams(params);
        
        return cardView;
    }
    
    /**
     * Puts the empty version of each card into main frames 0 to 4 and sets the empty flags and the
     * ZERO goals state, so the first refresh knows what each field holds. It does nothing on the
     * redirect paths, where mainSwipeView is null. It adds without clearing, so it suits frames
     * that are still empty, as in onCreate.
     */
    public final void showEmptyCards() {
        if (mainSwipeView != null) {
            if (scale < 1) {
                this.competitionsCard = LayoutInflater.from(this).inflate(
                        R.layout.dashboard_competitions_empty_card_small, null);
            } else {
                this.competitionsCard = LayoutInflater.from(this).inflate(
                        R.layout.dashboard_competitions_empty_card, null);
            }
            
            // Scale width on card background
            this.scaleCardWidth(this.competitionsCard,
                    R.id.competitions_card_bg);

            competitionsEmptyShown = true;
            
            ((FrameLayout)mainSwipeView.getChildContainer().getChildAt(0)).addView(this.competitionsCard);
            
            if (scale < 1) {
                this.invitationsCard = LayoutInflater.from(this).inflate(
                        R.layout.dashboard_invitations_empty_card_small, null);
            } else {
                this.invitationsCard = LayoutInflater.from(this).inflate(
                        R.layout.dashboard_invitations_empty_card, null);
            }
            
            // Scale width on card background
            this.scaleCardWidth(this.invitationsCard,
                    R.id.invitations_card_bg);

            invitationsEmptyShown = true;
            
            ((FrameLayout)mainSwipeView.getChildContainer().getChildAt(1)).addView(this.invitationsCard);
            
            if (scale < 1) {
                this.workoutsCard = LayoutInflater.from(this).inflate(
                        R.layout.dashboard_workout_empty_card_no_button_small, null);
            } else {
                this.workoutsCard = LayoutInflater.from(this).inflate(
                        R.layout.dashboard_workout_empty_card_no_button, null);
            }
            
            // Scale width on card background
            this.scaleCardWidth(this.workoutsCard, R.id.workouts_card_bg);

            workoutsEmptyShown = true;
            
            ((FrameLayout)mainSwipeView.getChildContainer().getChildAt(2)).addView(this.workoutsCard);
            
            if (scale < 1) {
                this.goalsCard = LayoutInflater.from(this).inflate(
                        R.layout.dashboard_goals_empty_card_small, null);
            } else {
                this.goalsCard = LayoutInflater.from(this).inflate(
                        R.layout.dashboard_goals_empty_card, null);
            }
            
            // Scale width on card background
            this.scaleCardWidth(this.goalsCard, R.id.goals_card_bg);
                        
            this.goalsCardState = GoalsCardState.ZERO;

            ((FrameLayout)mainSwipeView.getChildContainer().getChildAt(3)).addView(this.goalsCard);
            
            if (scale < 1) {
                this.wellnessCard = LayoutInflater.from(this).inflate(
                        R.layout.dashboard_wellness_empty_card_small, null);
            } else {
                this.wellnessCard = LayoutInflater.from(this).inflate(
                        R.layout.dashboard_wellness_empty_card, null);
            }
            
            // Scale width on card background
            this.scaleCardWidth(this.wellnessCard, R.id.wellness_card_bg);

            wellnessEmptyShown = true;
            
            ((FrameLayout)mainSwipeView.getChildContainer().getChildAt(4)).addView(this.wellnessCard);
        }
    }

    /**
     * Builds the managed dialogs requested through showDialog. The platform keeps each built
     * dialog per id until removeDialog, so this runs once per id and later showDialog calls reuse
     * the same dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        switch (id) {
        
        // Dialog 1 is a progress dialog with the refresh message.
        case 1: 
            dialog = new ProgressDialog(this);
            ((ProgressDialog)dialog).setMessage(resources.getString(R.string.dashboard_refresh));
            break;
            
        case 2:
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            
            dialog = builder.setTitle(resources.getString(R.string.dashboard_menu_overlay_header))
                    .setItems(R.array.dashboard_menu_overlay, new DialogInterface.OnClickListener() {
                   
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Start new activity with the selected string array element, as appropriate
                        if (which == 0) {
                            // Removing dialog 2 makes the next showDialog(2) build it again.
                            removeDialog(2);
                            startActivity(new Intent().setClass(Dashboard.this, PlanningCreateNewWorkoutActivity.class));
                        } else if (which == 1) {
                            // This day-view intent carries no StartTime extra, unlike openDayView.
                            startActivity(new Intent().setClass(Dashboard.this, PlanningActivityDayView.class));
                        }
                    }
                }
            ).create();
            break;
            
        case 3:
            LayoutInflater inflater = LayoutInflater.from(this);
            // The dialog's text field is stored in weightEditText so the Save handler can read it.
            // The field is emptied only here, when the dialog is first built.
            View weightDialogView = inflater.inflate(R.layout.enter_weight_dialog, (ViewGroup) findViewById(R.id.layout_root));
            TextView unitsText = (TextView) weightDialogView.findViewById(R.id.units);
            unitsText.setText(this.metricTypeHelper.getUnitLabel(MetricType.WEIGHT));
            weightEditText = (EditText) weightDialogView.findViewById(R.id.weight);
            weightEditText.setText("");
            weightEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {}
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
            });
            
            AlertDialog.Builder weightBuilder = new AlertDialog.Builder(this);
            weightBuilder.setTitle(getString(R.string.weight_title));
            // An icon id of 0 leaves the title without an icon.
            weightBuilder.setIcon(0);
            weightBuilder.setView(weightDialogView);
            
            // The dialog has only a Save button. As an AlertDialog button, Save also dismisses the
            // dialog after its handler runs.
            final Dialog weightDialog = weightBuilder.setView(weightDialogView)
                    .setPositiveButton(resources.getString(R.string.save), new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialogInterface, int which) {
                               String val = weightEditText.getText().toString();
                               // An empty entry is ignored.
                               if (val.length() <= 0) {
                                   return;
                               }
                               WeightGoal weightGoal = goalsHelper.findCurrentWeightGoal();
                               if (weightGoal == null) {
                                   return;
                               }
                               try {
                                   // The entry is divided by the weight conversion factor before
                                   // it is stored, so with a factor of 2, typing 150 stores 75.
                                   // Non-numeric input shows a toast and saves nothing.
                                   weightGoal.setCurrentWeight(Float.parseFloat(val) / metricTypeHelper.getConversionFactor(MetricType.WEIGHT));
                               } catch (NumberFormatException e) {
                                   Toast.makeText(Dashboard.this, R.string.please_enter_valid_weight, Toast.LENGTH_LONG).show();
                                   return;
                               }
                               // The timestamp becomes the weigh-in date shown on the goals card.
                               // weightGoalDao is one of the observed DAOs.
                               weightGoal.setTimestamp(new Date());
                               try {
                                   weightGoalDao.update(weightGoal);
                               } catch (SQLException e) {
                                   // A failed update is only printed; the user sees no message.
                                   e.printStackTrace();
                               }
                           }
                       })
                       .create();
            dialog = weightDialog;
            
            // When the field gains focus, the dialog asks for the soft keyboard to be always
            // visible.
            weightEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        weightDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }
            });
            
            break;
            
        case 4:
            // Three buttons: upgrade, not now, and never.
            dialog = new AlertDialog.Builder(this)
            .setTitle(resources.getString(R.string.new_version_dialog_title))
            .setPositiveButton(resources.getString(R.string.new_version_dialog_upgrade_button_text), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    try {
                        // The market details URI is built from this app's package name. If no
                        // activity can handle it, a toast is shown instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(Dashboard.this, resources.getString(R.string.new_version_no_android_market), Toast.LENGTH_LONG).show();
                    }
                    dialogInterface.dismiss();
                }
            })
            .setNeutralButton(resources.getString(R.string.new_version_dialog_not_now_button_text), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Not now queues a refresh. promptedForUpdate is already true, so the prompt
                    // does not come back in this process.
                    scheduleRefresh(false);
                }
            })
            .setNegativeButton(resources.getString(R.string.new_version_dialog_never_button_text), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Never stores false under promptForNewVersion, the key that scheduleRefresh
                    // checks.
                    SharedPreferences.Editor preferencesEditor = preferences.edit();
                    preferencesEditor.putBoolean("promptForNewVersion", false);
                    preferencesEditor.commit();
                }
            }).create();
            break;

        default:
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    /**
     * Fills one week view without workout events. For each day view, starting on Sunday, it sets
     * the day number, the weekday name, the highlight for today, grey text for days outside
     * currentMonth, and a click that opens that day.
     */
    private View buildCalendarWeek(Date date, View view) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        moveToWeekStart(c);
        LinearLayout calendarWeek =  (LinearLayout)view.findViewById(R.id.calendar_week);
        
        // Fill in each day of the week
        if (calendarWeek != null) {
            for (int x = 0; x < calendarWeek.getChildCount(); x++) {
                LinearLayout child = (LinearLayout)calendarWeek.getChildAt(x);

                if (child != null) {
                    TextView text = (TextView)child.findViewById(R.id.date);
                    TextView dayOfWeekTextview = (TextView)child.findViewById(R.id.day_name);
                    
                    text.setText(Integer.toString(c.get(Calendar.DATE)));
                    dayOfWeekTextview.setText(dateTimeHelper.formatWeekday(c.getTime()));

                    if (c.get(Calendar.DATE) ==  Calendar.getInstance().get(Calendar.DATE)) {
                        child.setBackgroundColor(resources.getColor(R.color.list_pressed));
                    }
                    
                    if (c.get(Calendar.MONTH) != currentMonth) {
                        text.setTextColor(Color.GRAY);
                        dayOfWeekTextview.setTextColor(Color.GRAY);
                    } else {
                        text.setTextColor(Color.BLACK);
                        dayOfWeekTextview.setTextColor(Color.BLACK);
                    }
                    
                    final Calendar calClone = Calendar.getInstance();
                    calClone.setTime(c.getTime());
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View dayView) {
                            openDayView(dayView, calClone.getTime());
                        }
                    });
                    
                    c.add(Calendar.DATE, 1);
                }

            }
        }
        
        return view;
    }

    /**
     * Five goals-card states; declaration order fixes each ordinal.
     */
    enum GoalsCardState {
        /**
         * The empty goals card; showEmptyCards also sets this state.
         */
        ZERO,
        WEIGHT,
        CUMULATIVE,
        FREQUENCY,
        PLAN
    }

    /**
     * Keeps only the shown calendar week and its neighbours attached. On a forward swipe it
     * attaches the week after the new page, if any, and clears the frame two behind. On a backward
     * swipe it attaches the week before and clears the frame two ahead. With three pages, going
     * from 1 to 0 clears frame 2, and going from 0 to 1 reattaches calendarViews[2].
     */
    class SwipeCalendarLoader implements SwipeView.OnPageChangedListener {

        final Dashboard dashboard = Dashboard.this;

        @Override
        public final void onPageChanged(int previousPage, int currentPage)
        {
            if(currentPage > previousPage)
            {
                if(currentPage != dashboard.calendarSwipeView.getPageCount() - 1)
                {
                    ((FrameLayout)dashboard.calendarSwipeView.getChildContainer().getChildAt(currentPage + 1)).removeAllViews();
                    // A view can have only one parent, so the week view is detached from wherever
                    // it sits before it is added.
                    ViewGroup nextParent = (ViewGroup)dashboard.calendarViews[currentPage + 1].getParent();
                    if(nextParent != null)
                        nextParent.removeAllViews();
                    ((FrameLayout)dashboard.calendarSwipeView.getChildContainer().getChildAt(currentPage + 1)).addView(dashboard.calendarViews[currentPage + 1]);
                }
                if(previousPage > 0)
                    ((FrameLayout)dashboard.calendarSwipeView.getChildContainer().getChildAt(previousPage - 1)).removeAllViews();
            } else
            {
                if(currentPage > 0)
                {
                    ViewGroup viewgroup = (ViewGroup)dashboard.calendarViews[currentPage - 1].getParent();
                    if(viewgroup != null)
                        viewgroup.removeAllViews();
                    ((FrameLayout)dashboard.calendarSwipeView.getChildContainer().getChildAt(currentPage - 1)).addView(dashboard.calendarViews[currentPage - 1]);
                }
                // At the last page there is no frame after the previous page to clear.
                if(previousPage != dashboard.calendarSwipeView.getPageCount() - 1)
                    ((FrameLayout)dashboard.calendarSwipeView.getChildContainer().getChildAt(previousPage + 1)).removeAllViews();
            }
        }
    }
}
