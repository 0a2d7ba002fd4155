/*
 * Shows a workout's time spent in each zone on two tabs: heart rate zones, and either power or
 * pace zones depending on the workout's activity id. onCreate loads the zone colors, sets a top
 * padding that depends on orientation, and loads the workout whose id arrives in the intent. It
 * then builds the tabs and sorts the workout's zone summaries by zone type into lists that
 * populateZoneList binds to list views. If loading fails, or there are no zones or no recorded
 * time, a toast appears and the parent WorkoutDetailsActivity is asked to select its last
 * activity. The options menu offers deletion of the workout, and ZoneGradientView is a View that
 * calls a listener after each draw.
 */
package com.motorola.gault.activity.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.motorola.gault.dao.WorkoutActivityDao;
import com.motorola.gault.helper.DateTimeHelper;
import com.motorola.gault.helper.DateTimeHelper.DurationFields;
import com.motorola.gault.helper.DateTimeHelper.DurationStyle;
import com.motorola.gault.helper.MetricTypeHelper;
import com.motorola.gault.helper.UserHelper;
import com.motorola.gault.helper.WorkoutActivityHelper;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.Units;
import com.motorola.gault.model.WorkoutActivity;
import com.motorola.gault.model.WorkoutActivityZoneSummary;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import roboguice.activity.RoboTabActivity;
import roboguice.inject.InjectView;

/**
 *
 * Workout Details colored zones tab
 *
 */
public class ZonesActivity extends RoboTabActivity {

    @Inject
    Resources resources;
    
    /**
     * Filled once in onCreate in resource array order; rows index it by position modulo its size,
     * so the colors repeat down a long list.
     */
    List<Integer> zoneColors;

    @InjectView(R.id.zones_layout_one)
    LinearLayout zonesLayoutOne;

    @InjectView(R.id.zones_layout_two)
    LinearLayout zonesLayoutTwo;

    @InjectView(R.id.graph_layout)
    ViewGroup graphLayout;

    @InjectView(R.id.graph_header)
    LinearLayout graphHeader;

    @InjectView(R.id.parent_layout)
    LinearLayout parentLayout;

    @InjectView(R.id.graph_header_margin)
    LinearLayout graphHeaderMargin;

    @Inject
    MetricTypeHelper metricTypeHelper;

    @Inject
    private WorkoutActivity workoutActivity;

    @Inject
    private WorkoutActivityDao workoutActivityDao;

    @Inject
    WorkoutActivityHelper workoutActivityHelper;

    @Inject
    DateTimeHelper dateTimeHelper;

    @Inject
    UserHelper userHelper;

    boolean paddingReset = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.zones);
        
        TypedArray colors = resources.obtainTypedArray(R.array.zone_colors);
        // The capacity is sized to the typed array, so the copy loop below never grows the list.
        zoneColors = new ArrayList<Integer>(colors.length());
        
        for (int i = 0; i < colors.length(); i++) {
            // An entry that does not resolve to a color yields the default 0.
            zoneColors.add(colors.getColor(i, 0));    
        }
        
        // The colors are copied into zoneColors first because the TypedArray must not be read
        // after it is recycled.
        colors.recycle();

        // Hide the graph layout and its header.
        graphLayout.setVisibility(View.GONE);
        graphHeader.setVisibility(View.GONE);
        graphHeaderMargin.setVisibility(View.GONE);

        //Top padding depends on the orientation.
        Configuration config = getResources().getConfiguration();
        // Converts dp to pixels with rounding: at density 2.0, 25dp gives (int)(50 + 0.5) = 50 px,
        // and at density 1.5, 50dp gives (int)(75 + 0.5) = 75 px.
        final float scale = getResources().getDisplayMetrics().density;
        int padding;

        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //If the current orientation is landscape: keep spacing at 25dp
            padding = (int) ((25 * scale) + 0.5f);
            parentLayout.setPadding(0, padding, 0, 0);

        }
        else {

            //If in portrait: use 50dp.
            padding = (int) ((50 * scale) + 0.5f);
            parentLayout.setPadding(0, padding, 0, 0);

            paddingReset = false;
        }
        
        String workoutActivityId = getIntent().getStringExtra("workoutActivityId");

        try {
            // Replaces the injected instance, and the result may be null; the later null checks on
            // workoutActivity guard the second tab, the headers and the second list.
            workoutActivity = workoutActivityDao.queryForId(workoutActivityId);
        } catch (SQLException e) {
            GaultLn.logException(e);
            Toast.makeText(this, getString(R.string.zones_no_heart_rate), Toast.LENGTH_LONG).show();
            ((WorkoutDetailsActivity)getParent()).selectLastActivity();
            return;
        }

        TabHost tabHost = getTabHost();
        if (tabHost != null) {
            // The heart rate tab is added whenever its indicator inflates, even when no workout
            // was found.
            View tabView = createTabIndicator(tabHost.getContext(), getString((R.string.ZoneTab_hr)));
            if (tabView != null) {
                TabSpec tab1 = tabHost.newTabSpec("Heart Rate Zones").setIndicator(tabView).setContent(
                        R.id.zones_layout_one);
                tabHost.addTab(tab1);
            }

            if (workoutActivity != null) {
                // Activity "4" shows power zones, all others show pace zones
                if (workoutActivity.getActivityId().equals("4")){

                    View secondView = createTabIndicator(tabHost.getContext(), getString((R.string.power)));
                    if (secondView != null) {
                        TabSpec tab2 = tabHost.newTabSpec("Power Zones").setIndicator(secondView).setContent(
                                R.id.zones_layout_two);
                        tabHost.addTab(tab2);
                    }
                } else {
                    View secondView = createTabIndicator(tabHost.getContext(), getString((R.string.ZoneTab_pace)));
                    if (secondView != null) {
                        TabSpec tab2 = tabHost.newTabSpec("Pace Zones").setIndicator(secondView).setContent(
                                R.id.zones_layout_two);
                        tabHost.addTab(tab2);
                    }
                }
            }
            // Opens on the heart rate tab, which is the first tab added.
            tabHost.setCurrentTab(0);
        }
        
        final TextView heartRate1 = (TextView) zonesLayoutOne.findViewById(R.id.heart_rate);
        if (heartRate1 != null) {
            heartRate1.setText(metricTypeHelper.getDisplayName(MetricType.HEARTRATE));
        }
        
        // The second layout reuses the heart_rate id for its metric column header, which is
        // relabelled as power or pace below.
        final TextView zoneName2 = (TextView) zonesLayoutTwo.findViewById(R.id.zone_name);
        final TextView heartRate2 = (TextView) zonesLayoutTwo.findViewById(R.id.heart_rate);
        if (zoneName2 != null && heartRate2 != null) {
            if (workoutActivity != null) {
                // Change from Pace Zones or Power Zones depending on the activity
                if (workoutActivity.getActivityId().equals("4")) {
                    zoneName2.setText(R.string.power_zones);
                    heartRate2.setText(metricTypeHelper.getDisplayName(MetricType.POWER));
                } else {
                    zoneName2.setText(R.string.pace_zones);
                    heartRate2.setText(metricTypeHelper.getDisplayName(MetricType.PACE));
                }
            }
        }
        
        // Three buckets: heart rate summaries, pace summaries, and every other zone type.
        final List<WorkoutActivityZoneSummary> zoneSummaries1 = new ArrayList<WorkoutActivityZoneSummary>();
        final List<WorkoutActivityZoneSummary> zoneSummaries2 = new ArrayList<WorkoutActivityZoneSummary>();
        final List<WorkoutActivityZoneSummary> zoneSummaries3 = new ArrayList<WorkoutActivityZoneSummary>();


        final ListView list1 = (ListView) zonesLayoutOne.findViewById(R.id.zones_details);
        List<WorkoutActivityZoneSummary> zoneSummaries = ( workoutActivity != null ? workoutActivity.getWorkoutActivityZoneSummaries() : null);
        
        if (zoneSummaries != null) {
            
            if (zoneSummaries.size() <= 0) {
               Toast.makeText(this, getString(R.string.zones_no_heart_rate), Toast.LENGTH_LONG).show();
               ((WorkoutDetailsActivity)getParent()).selectLastActivity();
            } else {
                // Null durations count as nothing, so durations of null, 0 and 0 give a total of 0
                // and the no-data toast.
                float total = 0;
                for (WorkoutActivityZoneSummary zoneSummary : zoneSummaries) {
                    if (zoneSummary.getZoneDuration() != null) {
                        total += zoneSummary.getZoneDuration();
                    }
                }
                // After this toast the code still fills the buckets and the lists, so the tab
                // shows rows with zero time.
                if(total == 0) {
                    Toast.makeText(this, getString(R.string.zones_no_heart_rate), Toast.LENGTH_LONG).show();
                    ((WorkoutDetailsActivity)getParent()).selectLastActivity();
                }
                
            }
            // Zone type 20 is heart rate, 107 is pace, the rest goes to the third list
            for (int i = 0; i < zoneSummaries.size(); i++) {
                WorkoutActivityZoneSummary zoneSummary = zoneSummaries.get(i);
                if(zoneSummary.getZoneType().intValue() == 20){
                    zoneSummaries1.add(zoneSummary);
                }
                else if (zoneSummary.getZoneType().intValue() == 107){
                    zoneSummaries2.add(zoneSummary);
                }
                else {
                    zoneSummaries3.add(zoneSummary);
                }
            }
        }
        // When the workout or its summaries are null, the heart rate list gets an empty bucket and
        // shows no rows.
        if (list1 != null) {
            populateZoneList(list1, zoneSummaries1);
        }
        

        ListView list2 = (ListView) zonesLayoutTwo.findViewById(R.id.zones_details);
        if (list2 != null) {
            if (workoutActivity != null) {
                // Activity "4" shows the catch-all bucket, which holds every type other than 20
                // and 107. Any other activity shows only pace zones, type 107.
                if (workoutActivity.getActivityId().equals("4")) {
                    populateZoneList(list2, zoneSummaries3);
                } else {
                    populateZoneList(list2, zoneSummaries2);
                }
            }
        }
        
    }

    /**
     * Binds one bucket to a list view through an anonymous ArrayAdapter whose rows show a position
     * color, the zone acronym, the formatted time in the zone and the zone's range with a unit
     * suffix.
     */
    private void populateZoneList(ListView list, final List<WorkoutActivityZoneSummary> zoneSummaries) {
        ArrayAdapter<WorkoutActivityZoneSummary> adapter = new ArrayAdapter<WorkoutActivityZoneSummary>(this,
                R.layout.list_zones, zoneSummaries) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View v = convertView;
                int colorValue;

                // A recycled row is reused as is; a new one is inflated without a parent, and
                // every field below is rewritten so no stale values carry over.
                if (v == null) {
                    LayoutInflater vi = getLayoutInflater();

                    v = vi.inflate(R.layout.list_zones, null);
                }

                // Summaries whose lower or upper level is null show an empty range.
                if (position >= 0 && position <= zoneSummaries.size()) {

                    // getItem reads the same list passed in as zoneSummaries, so position indexes
                    // that bucket.
                    final WorkoutActivityZoneSummary w = getItem(position);

                    // With five colors, row 6 gets index 6 % 5 = 1, the second color.
                    colorValue = zoneColors.get(position % zoneColors.size());
                    
                    View colorView = v.findViewById(R.id.zone_color);
                    colorView.setBackgroundColor(colorValue);
                    
                    if (w.getZoneLevelAcronym() != null) {
                        ((TextView) v.findViewById(R.id.zones_title)).setText(w.getZoneLevelAcronym());
                    } else {
                        ((TextView) v.findViewById(R.id.zones_title)).setText("");
                    }

                    if (w.getZoneDuration() != null) {
                        // The float duration is cut to whole units, so 125.9 becomes 125 before it
                        // is formatted as minutes and seconds without units.
                        final int duration = (int)(float)w.getZoneDuration();
                        ((TextView) v.findViewById(R.id.zones_time_value)).setText(dateTimeHelper.formatDuration(duration, DurationStyle.NO_UNITS, DurationFields.MINUTES_SECONDS));
                    } else {
                        ((TextView) v.findViewById(R.id.zones_time_value)).setText("");
                    }

                    // The label defaults to formatZoneRange with a bpm suffix; pace (type 107)
                    // replaces both the label and the suffix, and power (type 106) replaces only
                    // the suffix.
                    if(w.getZoneLevelLower() != null && w.getZoneLevelUpper() != null) {
                        int appendixResourceId = R.string.ZonesActivity_bpm;
                        String label = workoutActivityHelper.formatZoneRange(w);
                        
                        if(w.getZoneType().intValue() == 107) {
                            float pace1;
                            float pace2;
                            // Pace bounds are kept in s/m; PACEZONE converts them to seconds per unit.
                            pace1 = w.getZoneLevelLower();
                            
                            pace2 = w.getZoneLevelUpper();
                            
                            // Each bound is formatted on its own and the two are joined with " -
                            // ". The suffix depends on whether the current user's units are
                            // metric.
                            label = metricTypeHelper.formatValue(pace1, MetricType.PACEZONE, false) + " - " + metricTypeHelper.formatValue(pace2, MetricType.PACEZONE, false);
                            if(userHelper.getUser().getUnits() == Units.METRIC) {
                                appendixResourceId = R.string.ZonesActivity_pace_metric;
                            }
                            else {
                                appendixResourceId = R.string.ZonesActivity_pace_standard;
                            }
                        }
                        if(w.getZoneType().intValue() == 106) {
                            appendixResourceId = R.string.ZonesActivity_power;
                        }


                        ((TextView) v.findViewById(R.id.zones_heart_rate)).setText(label + " " + getString(appendixResourceId));

                    } else {
                        ((TextView) v.findViewById(R.id.zones_heart_rate)).setText("");
                    }

                }

                return v;
            }
        };

        // The adapter holds a reference to the bucket list, so rows are built only when the list
        // view asks for them.
        list.setAdapter(adapter);

    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the menu show; its items are supplied in onPrepareOptionsMenu.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing before inflating stops the delete item from appearing twice, since this method
        // runs each time the menu opens.
        if (menu != null && menu.hasVisibleItems()) {
            menu.clear();
        }
        
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.delete_workout_menu, menu);
        
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_workout:

                // The dialog uses the parent as its context. The first listener finishes this tab
                // activity and the second does nothing; which button each one serves is decided
                // inside createDeleteDialog.
                Dialog deleteDialog = workoutActivityHelper.createDeleteDialog(getParent(), workoutActivity, 
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ZonesActivity.this.finish();
                            }
                        }, 
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing
                            }
                        });

                deleteDialog.show();

                break;
        }
        // Returns true for every item, including ones this switch does not handle.
        return true;
    }
    
    /**
     * Inflates the tab background layout and puts the title into its text view. The method returns
     * null only if inflation returns null, which is why callers check before adding a tab.
     */
    private static View createTabIndicator(Context context, String title) {
        final View tabIndicator = null;
        final LayoutInflater inflater = LayoutInflater.from(context);

        final View view = inflater.inflate(R.layout.zones_tabs_bg, null);
        if (view != null) {

            final TextView tv = (TextView) view.findViewById(R.id.tabsText);
            tv.setSingleLine();
            // With single line mode and a repeat limit of 0, a long title is not scrolled as a
            // marquee.
            tv.setMarqueeRepeatLimit(0);
            tv.setText(title);

            return view;
        }
        return tabIndicator;
    }

    /**
     * A plain View that notifies an optional listener each time it is drawn, letting other code
     * react after each draw pass.
     */
    public static class ZoneGradientView extends View {
        public interface OnDrawListener {
          public abstract void onDraw ();
        }

        /**
         * Null until setOnDrawListener is called; passing null again stops the callbacks.
         */
        OnDrawListener drawListener;

        public void setOnDrawListener (OnDrawListener drawlistener) {
            drawListener=drawlistener;
            return;
        }
        public ZoneGradientView (Context context, AttributeSet attributeset) {
            super(context, attributeset);
            return;
        }
        @Override
        public void draw (Canvas canvas) {
            // The listener runs after super.draw, so it fires once this view's own drawing is
            // finished on every draw pass.
            super.draw(canvas);
            if (drawListener != null) {
                drawListener.onDraw();
            }
            return;
        }
    }
}
