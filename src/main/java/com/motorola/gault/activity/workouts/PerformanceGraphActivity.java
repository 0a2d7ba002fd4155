package com.motorola.gault.activity.workouts;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.inject.Inject;
import com.motorola.gault.CustomActivityConstants;
import com.motorola.gault.activity.GaultRoboActivity;
import com.motorola.gault.dao.WorkoutActivityDao;
import com.motorola.gault.helper.ActivityHelper;
import com.motorola.gault.helper.DateTimeHelper;
import com.motorola.gault.helper.MetricTypeHelper;
import com.motorola.gault.helper.WorkoutActivityHelper;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.WorkoutActivity;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import roboguice.inject.InjectView;

/**
 * "Performance" tab of WorkoutTabActivity: one bar per workout, oldest first, as high as its
 * distance. The spinner picks an activity whose workouts are highlighted ("All" highlights every
 * workout); the other bars are grey.
 */
public class PerformanceGraphActivity extends GaultRoboActivity {

    @Inject
    WorkoutActivityDao workoutActivityDao;
    @Inject
    ActivityHelper activityHelper;
    @Inject
    MetricTypeHelper metricTypeHelper;
    @Inject
    DateTimeHelper dateTimeHelper;

    @InjectView(R.id.performance_activity)
    Spinner activitySpinner;
    @InjectView(R.id.graph_layout)
    ViewGroup graphLayout;

    List<WorkoutActivity> workouts = new ArrayList<WorkoutActivity>();
    /** Spinner position i > 0 highlights activity activityIds.get(i - 1); 0 is "All". */
    final List<String> activityIds = new ArrayList<String>();
    /** The bars drawn last: series 0 the highlighted workouts, series 1 the others. */
    XYMultipleSeriesDataset dataset;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.performance_graph);
        activitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                drawGraph(position == 0 ? null : activityIds.get(position - 1));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            workouts = workoutActivityDao.queryBuilder().orderBy("startDate", true).where()
                    .in("activityId", CustomActivityConstants.activityTypeIds).query();
        } catch (SQLException e) {
            GaultLn.logException(e);
        }
        activityIds.clear();
        List<String> labels = new ArrayList<String>();
        labels.add(getString(R.string.PerformanceGraphActivity_all));
        for (WorkoutActivity workout : workouts) {
            if (!activityIds.contains(workout.getActivityId())) {
                activityIds.add(workout.getActivityId());
                labels.add(activityHelper.getActivityDisplayName(workout.getActivityId()));
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activitySpinner.setAdapter(adapter);
        drawGraph(null);
    }

    /** Draws the bars, highlighting the workouts of the given activity, or all when it is null. */
    final void drawGraph(String highlightedActivityId) {
        XYSeries highlighted = new XYSeries(getString(R.string.PerformanceGraphActivity_all));
        XYSeries others = new XYSeries("");
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        double max = 0;
        float factor = metricTypeHelper.getConversionFactor(MetricType.DISTANCE);
        for (int i = 0; i < workouts.size(); i++) {
            WorkoutActivity workout = workouts.get(i);
            double distance = WorkoutActivityHelper.getMetricValue(workout, MetricType.DISTANCE) * factor;
            max = Math.max(max, distance);
            if (highlightedActivityId == null || highlightedActivityId.equals(workout.getActivityId())) {
                highlighted.add(i, distance);
            } else {
                others.add(i, distance);
            }
            renderer.addXTextLabel(i, dateTimeHelper.formatShorterDate(workout.getStartDate()));
        }
        dataset = new XYMultipleSeriesDataset();
        dataset.addSeries(highlighted);
        dataset.addSeries(others);
        XYSeriesRenderer highlightedRenderer = new XYSeriesRenderer();
        highlightedRenderer.setColor(getResources().getColor(R.color.MetricType_DISTANCE));
        renderer.addSeriesRenderer(highlightedRenderer);
        XYSeriesRenderer othersRenderer = new XYSeriesRenderer();
        othersRenderer.setColor(Color.LTGRAY);
        renderer.addSeriesRenderer(othersRenderer);
        renderer.setYTitle(metricTypeHelper.getDisplayName(MetricType.DISTANCE) + " ("
                + metricTypeHelper.getUnitLabel(MetricType.DISTANCE) + ")");
        renderer.setXLabels(0);
        renderer.setXAxisMin(-0.5);
        renderer.setXAxisMax(Math.max(workouts.size(), 1) - 0.5);
        renderer.setYAxisMin(0);
        renderer.setYAxisMax(max > 0 ? max * 1.1 : 1);
        renderer.setAxesColor(getResources().getColor(R.color.graph_axis));
        renderer.setLabelsColor(getResources().getColor(R.color.graph_labels_color));
        renderer.setXLabelsColor(getResources().getColor(R.color.graph_labels_color));
        renderer.setYLabelsColor(0, getResources().getColor(R.color.graph_labels_color));
        renderer.setMarginsColor(getResources().getColor(R.color.light_background));
        renderer.setLabelsTextSize(getResources().getDimensionPixelSize(R.dimen.graph_label_size));
        renderer.setMargins(new int[] {getResources().getDimensionPixelSize(R.dimen.graph_detail_top_margin),
                getResources().getDimensionPixelSize(R.dimen.graph_detail_left_margin),
                getResources().getDimensionPixelSize(R.dimen.graph_detail_bottom_margin),
                getResources().getDimensionPixelSize(R.dimen.graph_detail_right_margin)});
        renderer.setShowLegend(false);
        renderer.setPanEnabled(false);
        graphLayout.removeAllViews();
        graphLayout.addView(new GraphicalView(this, new BarChart(dataset, renderer, BarChart.Type.DEFAULT)),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
