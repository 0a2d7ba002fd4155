package com.motorola.gault.activity.workouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.motorola.notification.R;
import com.motorola.notification.ui.Screens;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkoutTabActivityTest {

    @Test
    public void performanceTabShowsTheWorkoutsGraph() throws Exception {
        WorkoutTabActivity tabs = Robolectric.buildActivity(WorkoutTabActivity.class).setup().get();
        TabHost host = tabs.getTabHost();
        TabHost.TabSpec performance = shadowOf(host).getSpecByTag("performance");
        assertEquals(tabs.getString(R.string.WorkoutTabActivity_performance),
                ((TextView) shadowOf(performance).getIndicatorAsView().findViewById(R.id.tabsText)).getText().toString());
        Intent content = shadowOf(performance).getContentAsIntent();

        PerformanceGraphActivity tab = (PerformanceGraphActivity) new Screens().start(content);
        assertTrue(tab.graphLayout.getChildAt(0) instanceof GraphicalView);
        assertEquals(tabs.getString(R.string.PerformanceGraphActivity_all), tab.activitySpinner.getSelectedItem());
    }
}
