/*
 * Tab host screen with history, performance and music tabs, each backed by its own activity
 * intent. In landscape it removes the tab wrapper's padding, hides the title text and background,
 * and sets the public landscape flag. The tab to open first comes from the "tabDestination" intent
 * extra, which defaults to 0, the history tab. createTabIndicator builds each tab's custom
 * label-and-icon view.
 */
package com.motorola.gault.activity.workouts;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.motorola.notification.R;

import roboguice.activity.RoboTabActivity;
import roboguice.inject.InjectView;

public class WorkoutTabActivity extends RoboTabActivity {

  @InjectView(value = R.id.titlebar_text)
  LinearLayout titleTextLayout;

  @InjectView(value = R.id.titlebar_bg)
  ImageView titleBackground;

  @InjectView(value = R.id.tabs_wrapper)
  LinearLayout tabsWrapper;

  /**
   * Set on every onCreate from the current orientation, true only in landscape.
   */
  public boolean landscape = false;
  
  /** {@inheritDoc} */
  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    setContentView(R.layout.workout_tab_activity);

    // The injected views are usable here because setContentView has already run.
    if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
      tabsWrapper.setPadding(0, 0, 0, 0);
      titleTextLayout.setVisibility(View.GONE);
      titleBackground.setVisibility(View.GONE);
      landscape = true;
    }
    else
      landscape = false;
    
    // Tabs are added in history, performance, music order, so "tabDestination" values 0, 1 and 2
    // select them in that order.
    final TabHost tabHost = getTabHost();

    // Tab initialization
    int destTabNumber = this.getIntent().getIntExtra("tabDestination", 0);
    Intent intent = null;
    int bgIdInt = R.drawable.workouts_history_selector;
    intent = new Intent().setClass(this, WorkoutHistoryActivity.class);
    View tabView = createTabIndicator(tabHost.getContext(),
        getString(R.string.WorkoutTabActivity_history), bgIdInt);
    // The tag strings "workoutHistory", "performance" and "music" name the tabs inside the
    // TabHost.
    tabHost.addTab(tabHost.newTabSpec("workoutHistory").setIndicator(tabView).setContent(intent));

    bgIdInt = R.drawable.workouts_performance_selector;
    intent = new Intent().setClass(this, PerformanceGraphActivity.class);
    tabView = createTabIndicator(tabHost.getContext(),
        getString(R.string.WorkoutTabActivity_performance), bgIdInt);
    tabHost.addTab(tabHost.newTabSpec("performance").setIndicator(tabView).setContent(intent));

    bgIdInt = R.drawable.workouts_music_selector;
    intent = new Intent().setClass(this, MusicActivity.class);
    tabView = createTabIndicator(tabHost.getContext(),
        getString(R.string.WorkoutTabActivity_music), bgIdInt);
    tabHost.addTab(tabHost.newTabSpec("music").setIndicator(tabView).setContent(intent));
    // Starts on the requested tab, history by default.
    tabHost.setCurrentTab(destTabNumber);
    // A TabClickListener is attached to the host view with a reference to this activity.
    tabHost.setOnClickListener(new TabClickListener(this));
  }

  /**
   * Inflates the tab layout with no parent and fills its text and icon. Each call returns a new
   * view, because a TabHost indicator belongs to a single tab.
   */
  private static View createTabIndicator(Context context, String label, Integer bgId) {
    View v = LayoutInflater.from(context).inflate(R.layout.workouts_tabs_bg, null);
    TextView textView = (TextView) v.findViewById(R.id.tabsText);

    // The label is kept to one line.
    textView.setSingleLine();
    textView.setMarqueeRepeatLimit(0);
    textView.setText(label);

    ImageView imageView = (ImageView) v.findViewById(R.id.competitions_tab_icon);
    // The drawable passed in is used as the tab's icon image.
    imageView.setImageResource(bgId);
    return v;
  }

}
