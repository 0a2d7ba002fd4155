/*
 * Hosts three tabs, each running its own child activity: two graph screens told apart by an
 * integer metric extra, and an activity-level screen. onCreate sets the layout, trims the title
 * bar in landscape, builds each tab from an intent plus an indicator made by createTabView, then
 * selects the tab index passed in the launching intent.
 */
package com.motorola.gault.activity.wellness;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.motorola.gault.model.MetricType;
import com.motorola.notification.R;

import roboguice.activity.RoboTabActivity;
import roboguice.inject.InjectView;

public class WellnessActivity extends RoboTabActivity {
    /**
     * RoboGuice fills these view fields from the content layout, so they can be used only after
     * setContentView has run in onCreate.
     */
    @InjectView(R.id.tabs_wrapper)
    LinearLayout tabsWrapper;
    @InjectView(R.id.titlebar_bg)
    ImageView titlebarBg;
    @InjectView(R.id.titlebar_text)
    LinearLayout titlebarText;

    public WellnessActivity() {
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	setContentView(R.layout.wellness_tab_activity);
    	
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE; in landscape the tab padding and
        // both title-bar views are removed.
        if (getResources().getConfiguration().orientation == 2) {
            tabsWrapper.setPadding(0, 0, 0, 0);
            titlebarText.setVisibility(View.GONE);
            titlebarBg.setVisibility(View.GONE);
        }
    	
        TabHost tabHost = getTabHost();

        // Read here but applied only after all three tabs are added; for example 0 selects
        // calories burned and 2 selects activity level.
        int destTabNumber = super.getIntent().getIntExtra("tabDestination", 0);
       
        Intent intent = new Intent().setClass(this, WellnessGraphActivity.class);
        // The metric travels as an enum ordinal, so WellnessGraphActivity must decode it with the
        // same MetricType order, and reordering the enum changes which graph a tab shows.
        intent.putExtra("metricType", MetricType.CALORIEBURN.ordinal());
        View tabView = createTabView(tabHost.getContext(), getString(R.string.WellnessActivity_calories_burned), R.drawable.wellness_calorie_selector);
        tabHost.addTab(tabHost.newTabSpec("performance")
               .setIndicator(tabView)
               .setContent(intent));

        // A new Intent is built for each tab so each one carries only its own metric extra.
        intent = new Intent().setClass(this, WellnessGraphActivity.class);
        intent.putExtra("metricType", MetricType.STEPS_PER_LAST_MINUTE.ordinal());
        tabView = createTabView(tabHost.getContext(), getString(R.string.WellnessActivity_steps_taken), R.drawable.wellness_steps_selector);
        tabHost.addTab(tabHost.newTabSpec("music")
                .setIndicator(tabView)
                .setContent(intent));

        intent = new Intent().setClass(this, WellnessActivityLevelActivity.class);
        tabView = createTabView(tabHost.getContext(), getString(R.string.WellnessActivity_activity_level), R.drawable.wellness_activity_level_selector);
        tabHost.addTab(tabHost.newTabSpec("activity_level").setIndicator(tabView).setContent(intent));
        
        // Starts on the requested tab, the first tab by default
        tabHost.setCurrentTab(destTabNumber);
        
        tabHost.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}         	
        });       	
    }
    
    /**
     * Inflates the shared tab layout with no parent and fills its single-line label and its icon
     * from the given drawable id.
     */
    private static View createTabView(final Context context, final String text, final Integer iconDrawableId) {
        final View view = LayoutInflater.from(context).inflate(R.layout.workouts_tabs_bg, null);
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setSingleLine();
        tv.setMarqueeRepeatLimit(0);
        tv.setText(text);
        ImageView iv = (ImageView) view.findViewById(R.id.competitions_tab_icon);
        iv.setImageResource(iconDrawableId);
        return view;
    }
}
