package com.motorola.gault.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.google.inject.Inject;
import com.motorola.gault.DateAndFloat;
import com.motorola.gault.activity.workouts.WorkoutDetailsActivity;
import com.motorola.gault.dao.WorkoutActivityDao;
import com.motorola.gault.helper.DateTimeHelper;
import com.motorola.gault.helper.MetricTypeHelper;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.WorkoutActivity;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

/**
 * Base screen that graphs metrics of one workout, chosen by the "workoutActivityId" extra. Data is
 * loaded first, then drawn.
 */
public abstract class AbstractWorkoutGraphRoboActivity extends GaultRoboActivity {
    AbstractWorkoutGraphRoboActivity$GetGraphDataAsyncTask loadDataTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String workoutActivityId = getIntent().getStringExtra("workoutActivityId");

        try {
            // A SQL failure is rethrown unchecked and ends onCreate.
            workoutActivity = workoutActivityDao.queryForId(workoutActivityId);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }

        // Sources in order: the intent extra, then the value retained across a configuration
        // change.
        graphedMetrics = (MetricType[]) getIntent().getSerializableExtra("graphedMetrics");
        if (graphedMetrics == null) {
            // Check if we still have them saved.
            graphedMetrics = (MetricType[]) getLastNonConfigurationInstance();
        }

        // Fallbacks: the helper's stored types, else PACE alone.
        if (graphedMetrics == null) {
            if (MetricTypeHelper.getMetricTypes() != null) {
                metricTypes = Arrays.asList(MetricTypeHelper.getMetricTypes());
            } else {
                GaultLn.logDebug("graphedMetrics extra was not set, defaulting");
                metricTypes = Collections.singletonList(MetricType.PACE);
            }
        } else {
            metricTypes = Arrays.asList(graphedMetrics);
        }

        loadGraph();
    }

    protected final AbstractWorkoutGraphRoboActivity$LineChartWithRectangle createChart(XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer) {
        return new AbstractWorkoutGraphRoboActivity$LineChartWithRectangle(this, dataset, renderer);
    }

    @InjectView(R.id.graph_layout)
    ViewGroup graphLayout;

    public GraphicalView graphicalView;

    public AbstractWorkoutGraphRoboActivity$LineChartWithRectangle lineChart;

    @InjectResource(R.string.minutes)
    String minutesLabel;

    @Inject
    protected MetricTypeHelper metricTypeHelper;

    @Inject
    protected DateTimeHelper dateTimeHelper;

    @Inject
    protected WorkoutActivityDao workoutActivityDao;

    /**
     * The metric types that are graphed
     */
    protected List<MetricType> metricTypes;
    MetricType[] graphedMetrics;

    protected WorkoutActivity workoutActivity;

    XYMultipleSeriesDataset dataset;
    XYMultipleSeriesRenderer renderer;

    Map<MetricType, DateAndFloat[]> metricData;

    public final void loadGraph() {
        getResources().getConfiguration();

        // The first call starts a load. The load's success handler sets metricData and calls back
        // here to draw.
        if (metricData != null || loadDataTask != null) {
            new AbstractWorkoutGraphRoboActivity$DrawGraphDataAsyncTask(this).e();
        } else {
            loadDataTask = new AbstractWorkoutGraphRoboActivity$GetGraphDataAsyncTask(this);
            loadDataTask.e();
        }
    }

    @Inject
    Resources resources;

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Passed to the next instance after a configuration change. onCreate reads it when the
        // extra is absent.
        return graphedMetrics;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the shared metric selections so the next graph starts from the defaults.
        WorkoutDetailsActivity.metricTypes.clear();
        MetricTypeHelper.resetMetricTypes();
    }

    final int toPixels(int dips) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return (int) (dips / metrics.density - 0.5);
    }
}
