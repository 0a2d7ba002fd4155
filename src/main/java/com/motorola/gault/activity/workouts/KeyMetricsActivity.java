/*
 * Shows one workout's key-metrics screen: a summary table, a line chart of up to two selected
 * metrics over time, and an optional marker overlay that reads out each metric's value at a
 * touched time. onCreate loads the workout on a background task, then fills the summary and calls
 * loadGraph. loadGraph starts GetGraphDataAsyncTask when no series are held yet; that task's
 * success stores metricData and calls loadGraph again, which then rebuilds the legend and starts
 * DrawGraphDataAsyncTask to build the renderer, dataset and GraphicalView. The selected metrics
 * live in the static list WorkoutDetailsActivity.metricTypes, shared with that class. Fetched
 * series and GPS routes are serialized into the cache directory, with up to ten workouts tracked
 * in a rotating index file.
 */
package com.motorola.gault.activity.workouts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.motorola.gault.CustomActivityConstants;
import com.motorola.gault.DateAndFloat;
import com.motorola.gault.NoNetworkConnectionException;
import com.motorola.gault.activity.GaultRoboActivity;
import com.motorola.gault.dao.WorkoutActivityDao;
import com.motorola.gault.helper.ActivityHelper;
import com.motorola.gault.helper.GraphHelper;
import com.motorola.gault.helper.JournalHelper;
import com.motorola.gault.helper.MetricTypeHelper;
import com.motorola.gault.helper.WorkoutActivityHelper;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.RouteGpx;
import com.motorola.gault.model.WorkoutActivity;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.springframework.web.client.RestTemplate;
import org.achartengine.GraphicalView;
import org.achartengine.chart.AbstractChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.codehaus.jackson.JsonNode;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

/**
 * Screen state is held in package-visible fields so the static nested tasks, chart and adapter can
 * read and write it through their activity reference.
 */
public class KeyMetricsActivity extends GaultRoboActivity {

	@Inject
	WorkoutActivityDao workoutDao;
	@Inject
	WorkoutActivityHelper workoutHelper;
	@Inject
	MetricTypeHelper metricTypeHelper;
	@Inject
	JournalHelper journalHelper;
	@Inject
	ActivityHelper activityHelper;
	@Inject
	Resources resources;
	// The rest client
	@Inject
	RestTemplate restClient;
	/**
	 * Converts the JSON body returned for graph data into the map of metric types to series in
	 * fetchGraphData.
	 */
	@Inject
	@Named("jsonObjectMapper")
	ObjectMapper jsonMapper;
	/**
	 * Supplies the server base URL that both REST path templates are appended to; it is read on
	 * each request.
	 */
	@Inject
	@Named("webServiceUrl")
	Provider<String> serverUrlProvider;

	// View fields
	WorkoutActivity workoutActivity;
	@InjectView(R.id.graph_content_layout)
	FrameLayout graphContainer;
	@InjectView(R.id.summary_container)
	LinearLayout summaryContainer;
	@InjectView(R.id.overview)
	ViewGroup overviewContainer;
	@InjectView(R.id.overview_metrics_button_container)
	ViewGroup overviewButtonContainer;
	@InjectView(R.id.point_metrics_grid)
	GridView pointMetricsGrid;
	@InjectResource(R.string.pick_a_metric)
	String pickMetricLabel;
	@InjectResource(R.string.minutes)
	String minutesLabel;
	@InjectView(R.id.graph_legend)
	ViewGroup graphLegend;

	/**
	 * Starts as the primary metrics of the workout's activity group and is replaced by
	 * getMetricsWithData whenever the picker opens; the picker's adapter and click listener index
	 * into it by position, so it must stay aligned with the displayed labels.
	 */
	MetricType[] selectableMetrics;
	// layout
	View[] pointViews;

	// Quick and dirty data caching
	Map<MetricType, DateAndFloat[]> metricData;
	/**
	 * The latest draw task; loadGraph cancels it before starting a new one so only one chart
	 * rebuild is pending at a time.
	 */
	SafeAsyncTask<Void> drawGraphTask;

	// Chart
	GraphicalView graphView;
	/**
	 * Built in DrawGraphDataAsyncTask.onSuccess; the touch handler uses it to convert screen x to
	 * chart time and to place the highlight line.
	 */
	LineChartWithLine chartWithLine;
	/**
	 * Rebuilt on every draw; the options menu reset, toggleOverlay and the long-click handler
	 * change its zoom, click and label settings in place.
	 */
	XYMultipleSeriesRenderer renderer;
	/**
	 * Datum count sent with the graph request, derived from the workout duration.
	 */
	int requestedDatums;

	// Housekeeping
	GetMapDataAsyncTask mapTask;
	/**
	 * Non-null while a fetch is running and cleared in its onFinally, which keeps loadGraph from
	 * starting a second fetch for the same data.
	 */
	SafeAsyncTask<Map<MetricType, DateAndFloat[]>> getGraphTask;
	Animation flyInAnimation;
	Animation flyOutAnimation;
	/**
	 * Last touch x, compared with the next event to decide whether the finger moved enough to act
	 * on.
	 */
	float lastX = 0;
	/**
	 * Last touch y, used with lastX in the ACTION_MOVE check for a stationary finger.
	 */
	float lastY = 0;
	/**
	 * True when the last ACTION_MOVE moved at most 1 pixel on both axes; the long-click handler
	 * opens the overlay only in that case.
	 */
	boolean stationary = false;
	/**
	 * True while a fly-in runs; the graph's touch handler swallows every event then.
	 */
	boolean animating = false;
	/**
	 * Workout length in seconds, set at the start of each draw; the x axis spans 0 to
	 * durationSeconds * 1000 milliseconds and highlightAt ignores times past it.
	 */
	int durationSeconds = 0;
	/**
	 * Set once a chart view has been added; toggleOverlay refuses to act before that.
	 */
	boolean graphReady = false;
	/**
	 * Set when a drag moves the graph by more than a pixel; it decides whether the reset item
	 * appears in the menu.
	 */
	boolean graphModified = false;
	/**
	 * True from the moment the overlay opens until the fly-out starts; it switches touch handling
	 * from zoom to marker tracking.
	 */
	boolean overlayShown = false; // Keep track of state of overlay
	boolean overlayEnabled = false; // Keep track of state overlay enabled
	/**
	 * Index 0 is always ELAPSED_TIME, then each primary metric with series data; pointViews holds
	 * the grid cell for the same index.
	 */
	MetricType[] pointMetrics;
	/**
	 * Scratch series reused by updateValuesAt for each metric in turn.
	 */
	DateAndFloat currentSeries[]; // Look up in dateand float array
	/**
	 * Point chosen for the current metric by updateValuesAt; null when that metric has no series.
	 */
	DateAndFloat currentPoint;

	/**
	 * Dialog id 0 is the loading dialog; both the manual-workout path and the error path remove it
	 * before finishing.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loading the data
		setContentView(R.layout.key_metrics);
		// call() runs off the UI thread and only loads data; onSuccess and onException run back on
		// the UI thread where views and toasts can be touched.
		new SafeAsyncTask() {
		final KeyMetricsActivity activity = KeyMetricsActivity.this;
    @Override
    protected final void onSuccess(Object result) throws Exception {
        // Manual workouts are rejected here rather than in call() because the toast and finish
        // must happen on the UI thread.
        super.onSuccess((Void) result);

        // Manual activities are not supported here

        if(WorkoutActivityHelper.isManualActivity(activity.workoutActivity)) {
            Toast.makeText(
                           activity, 
                           activity.resources.getString(R.string.manual_workout_error),
                           Toast.LENGTH_SHORT).show();
            activity.removeDialog(0);
            activity.finish();
            
        }else {

            // Summary first, then the graph; loadGraph reads workoutActivity and the selected
            // metrics that call() prepared.
            activity.populateSummary();
            activity.loadGraph();
        }
    }

    @Override
    public Object call() throws SQLException {
        // The workout id comes from the launching intent's extra; the DAO lookup below uses it as
        // the primary key.
        String id = activity.getIntent().getStringExtra("workoutActivityId");

        activity.workoutActivity = activity.workoutDao.queryForId(id);
        // The activity group comes back as a string and is parsed to an int; a parse failure or a
        // missing workout throws and lands in onException, which finishes the screen.
        final int activityType = Integer.parseInt(activity.activityHelper.getActivityGroup(activity.workoutActivity.getActivityId()));
        // The metric list is static and shared with WorkoutDetailsActivity, so an earlier
        // selection carries over; only an empty list is seeded with the group's first primary
        // metric, giving the chart at least one series.
        activity.selectableMetrics = CustomActivityConstants.primaryMetrics.get(activityType);
        // Starting the graph with some values on start.
        if (WorkoutDetailsActivity.metricTypes.size() == 0) {
            WorkoutDetailsActivity.metricTypes.add(CustomActivityConstants.primaryMetrics.get(activityType)[0]);
        }
        return null;
    }

    @Override
    protected final void onPreExecute() throws Exception {
        super.onPreExecute();
    }

    @Override
    protected final void onException(final Exception e) {
        // Catch all exception handler. Shows error message with
        // "Error loading workout"
        GaultLn.logException(e);

        // The error toast embeds the exception's message in the formatted resource string.
        Toast.makeText(activity, activity.getString(R.string.KeyMetricsActivity_error_getting_data,
                e.getMessage()), Toast.LENGTH_SHORT).show();
        activity.removeDialog(0);
        activity.finish();

    }

    @Override
    protected final void onFinally() {
        super.onFinally();
        //Nothing to do here.
    }
}.execute();
	}

	/**
	 * Fill in summary data
	 **/
	public final void populateSummary() {
		// get all of the summary metrics
		final int activityType = Integer.parseInt(activityHelper
				.getActivityGroup(workoutActivity.getActivityId()));
		// Summary metrics are looked up per activity group; a group with no entry yields null and
		// only a debug log, leaving the summary empty.
		MetricType[] summaryMetrics = CustomActivityConstants.summaryMetrics
				.get(activityType);
		if (summaryMetrics == null) {
			GaultLn.logDebug("No activityToSummaryMetricTypes for activityId: "
					+ workoutActivity.getActivityId());
		} else {
			// Each pass inflates one row holding up to two metrics, so the loop index advances by
			// two per row when a second metric exists.
			for (int i = 0; i < summaryMetrics.length; i++) {
				// Two summary metrics per row
				ViewGroup overView = (ViewGroup) getLayoutInflater().inflate(
						R.layout.keymetrics_summary_row, null);

				((TextView) overView.findViewById(R.id.overview_metric_1_title))
						.setText(metricTypeHelper
								.getDisplayName(summaryMetrics[i]) + ":");
				((TextView) overView.findViewById(R.id.overview_metric_1))
						.setText(workoutHelper.formatMetric(workoutActivity,
								summaryMetrics[i], true));

				// A second cell exists only when i + 1 is still a valid index; for five metrics
				// the rows are (0,1), (2,3) and (4) with the second cell of the last row hidden.
				if (i + 1 > summaryMetrics.length - 1) {
					((TextView) overView
							.findViewById(R.id.overview_metric_2_title))
							.setVisibility(View.GONE);
					((TextView) overView.findViewById(R.id.overview_metric_2))
							.setVisibility(View.GONE);
				} else {
					// Consumes the second metric of the pair; the loop's own increment then moves
					// on to the next pair.
					i++;
					((TextView) overView
							.findViewById(R.id.overview_metric_2_title))
							.setText(metricTypeHelper
									.getDisplayName(summaryMetrics[i]) + ":");
					((TextView) overView.findViewById(R.id.overview_metric_2))
							.setText(workoutHelper.formatMetric(workoutActivity,
									summaryMetrics[i], true));
				}
				// Rows are appended, so calling populateSummary twice would duplicate them.
				summaryContainer.addView(overView);
			}
		}

	}

	/**
	 * Calculates values to display at the given point in time
	 * 
	 * @param d
	 *            Date in question
	 */
	public final void updateValuesAt(Date d) {
		// Elapsed whole seconds since the workout started; a date 90,500 ms after the start gives
		// 90.
		int elapsed = (int) (d.getTime() - workoutActivity.getStartDate()
				.getTime()) / 1000;

		// Guard against position time falling before the workout starts
		if (elapsed >= 0 && (pointViews[0]) != null) {
			// 0 is always elapsed time
			((TextView) pointViews[0].findViewById(R.id.overview_metric_value))
					.setText(metricTypeHelper.formatValue(elapsed,
							MetricType.DURATION, true));
		}

		// Index 0 is elapsed time and was handled above, so the remaining point metrics start at
		// 1.
		for (int i = 1; i < pointMetrics.length; i++) {
			// element 0 = elapsed time, skip it, we already set it

			// Reading the value on a point in the graph given a date d
			MetricType type = pointMetrics[i];
			// Each metric's series comes from the fetched map; metrics without an entry get no
			// update and keep their previous text.
			currentSeries = metricData.get(type);
			if (currentSeries == null) {
				// can't do anything because there appears to be no data for
				// this
				GaultLn.logWarning("A entire list of dateAndFloat is null for metric "
						+ type.toString());
				currentPoint = null;
			} else {
				// Checking for bounds when searching in a series
				if (d.getTime() >= currentSeries[currentSeries.length - 1].date
						.getTime()) {
					// on or past end so just return last element
					currentPoint = currentSeries[currentSeries.length - 1];
				} else {
					// For a date inside the series, the value shown is the first sample at or
					// after it: with samples at 0 s, 10 s and 20 s, a date of 15 s picks the 20 s
					// sample; dates at or before the first sample take the first one.
					if (d.getTime() > currentSeries[0].date.getTime()) {
						// Tracks whether the scan found a sample so the fallback below can use the
						// last element instead.
						boolean valueReturned = false;
						for (int j = 0; j < currentSeries.length; j++) {
							// Finding the first element in the series at or
							// after the date we are looking up
							if (d.getTime() <= currentSeries[j].date
									.getTime()) {
								// got it
								currentPoint = currentSeries[j];
								valueReturned = true;
								break;
							}
						}
						// The scan cannot normally miss because dates past the last sample were
						// handled above; the fallback keeps currentPoint defined regardless.
						if (valueReturned == false) {
							// just dump the last one
							currentPoint = currentSeries[currentSeries.length - 1];
							GaultLn.logWarning("For metric " + type.toString()
									+ " position out of bounds");
						}
					} else {
						// get first value
						currentPoint = currentSeries[0];
					}
				}

			}

			// A null point leaves the cell unchanged and only logs.
			if (currentPoint == null) {
				// no data for point selected.
				GaultLn.logWarning("Non-fatal error: a single dateAndFloat is null for metric "
						+ pointMetrics[i].toString());
			} else {
				// Infinite values are not formatted; pace cells show a fixed placeholder while
				// other metrics keep their previous text.
				if (Float.isInfinite(currentPoint.value)) {
					// value may be infinite (divide by 0, etc); pace shows a
					// placeholder then
					if (pointViews[i] != null
							&& pointMetrics[i] == MetricType.PACE) {
						((TextView) pointViews[i]
								.findViewById(R.id.overview_metric_value))
								.setText("_ _");
					}
				} else {
					// Cells are only filled once the grid adapter has created them, so early calls
					// may skip some metrics.
					if ((pointViews[i]) != null) {
						((TextView) pointViews[i]
								.findViewById(R.id.overview_metric_value))
								.setText(metricTypeHelper.formatValue(
										currentPoint.value,
										pointMetrics[i], true));
					}
				}
			}
		}
	}

	/*
	 * Shows the point metrics grid for elapsed time and the primary metrics
	 * that have graph data.
	 * 
	 * Sets pointMetrics and pointViews
	 */
	public final void setupPointGrid() {
		// Rebuilds the point grid from the current metricData; toggleOverlay and the long-click
		// handler call it each time the overlay opens.
		pointMetricsGrid.setVisibility(View.VISIBLE);
		// The views array is recreated each time, dropping cells from an earlier grid; the adapter
		// fills it by position as cells are created, up to 10 positions.
		pointViews = new View[10]; // Testing with max at 10
		List<MetricType> pointMetricsList = new ArrayList<MetricType>();

		// get all of the primary metrics

		int activityType = Integer.parseInt(activityHelper
				.getActivityGroup(workoutActivity.getActivityId()));
		MetricType[] primaryMetrics = CustomActivityConstants.primaryMetrics
				.get(activityType);
		// Elapsed time takes position 0, matching updateValuesAt's special case for index 0.
		pointMetricsList.add(MetricType.ELAPSED_TIME);
		// Only primary metrics with an entry in metricData get a cell, so the grid never shows a
		// metric that has no graph line.
		for (int i = 0; i < primaryMetrics.length; i++) {
			// Filters out any metrics that have no graph line
			if (metricData.get(primaryMetrics[i]) != null) {
				pointMetricsList.add(primaryMetrics[i]);
			}
		}
		pointMetrics = pointMetricsList
				.toArray(new MetricType[pointMetricsList.size()]);
		if (pointMetrics == null) {
			GaultLn.logDebug("No activityToPointMetricTypes for activityId: "
					+ workoutActivity.getActivityId());
		}
		// The adapter reads pointMetrics and pointViews through the activity, so both must be set
		// before the grid lays out.
		pointMetricsGrid.setAdapter(new ViewAdapter(this, this));

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt from scratch each time it is prepared, so the title and reset item
		// reflect the current flags.
		menu.clear();
		getMenuInflater().inflate(R.menu.key_metrics_menu, menu);
		// The overlay item's title names the action it will perform, opposite to the current
		// overlayEnabled state.
		if (overlayEnabled) {
			menu.findItem(R.id.overlay_marker).setTitle(
					getString(R.string.disable_overlay));
		} else {
			menu.findItem(R.id.overlay_marker).setTitle(
					getString(R.string.enable_overlay));
		}
		// Disable reset graph menu option if graph has not been modified or
		// scrolled.
		if (!graphModified) {
			// The reset item only makes sense after a drag changed the view, so it is removed
			// otherwise.
			menu.removeItem(R.id.reset_graph);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {

		// Slot 0 is the first graph line; slot 1 is the second, which may not exist yet.
		case R.id.set_metric_1:
			// call show metric picker

			showMetricPicker(0);
			break;
		case R.id.set_metric_2:
			showMetricPicker(1);
			break;
		// Restores both y scales and the x range to the initial range stored when the chart was
		// drawn, then clears graphModified so the reset item hides again.
		case R.id.reset_graph:
			XYMultipleSeriesRenderer r = null;
			if (chartWithLine != null) {
				r = chartWithLine.getRenderer();
			}
			if (r != null) {
				r.setRange(r.getInitialRange(0), 0);
				double[] range = r.getInitialRange(1);
				// The second scale's initial range is only applied when the renderer has one.
				if (range != null) {
					r.setRange(range, 1);
				}
				graphModified = false;
			}
			if (graphView != null) {
				graphView.repaint();
			}

			break;

		case R.id.share_workout:

			// Sharing goes through the parent activity that hosts this screen.
			workoutHelper.shareWorkoutActivity(workoutActivity, getParent());
			break;
		// The flag is flipped before toggleOverlay because that method reads it to decide whether
		// to open the overlay; a false return means nothing changed, so the flag is put back.
		case R.id.overlay_marker:
			if (!overlayEnabled) {
				// not enabled
				overlayEnabled = true;
				if (!toggleOverlay()) {
					overlayEnabled = false;
				}

			} else {
				// currently enabled
				overlayEnabled = false;
				if (!toggleOverlay()) {
					overlayEnabled = true;
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	// ------------
	// Load graph
	// ------------
	/**
	 * Fetches the data from the webservice and draws a {@link GraphicalView}
	 * and adds it to our view
	 */
	final void loadGraph() {

		// Map and graph caches are named from the workout id with '/' replaced by '*', so an id
		// with slashes becomes a single file name; the map file carries a "Map_" prefix.
		File mapData = new File(getCacheDir(), "Map_"
				+ workoutActivity.getId().replace('/', '*'));
		// The GPS route is fetched once per workout; an existing cache file or a running task
		// skips it.
		if (!mapData.exists() && mapTask == null) {

			mapTask = new GetMapDataAsyncTask(this);

			mapTask.execute();

		}

		// The first call fetches the series; the fetch's onSuccess stores metricData and calls
		// loadGraph again, which then takes the drawing branch.
		if (metricData == null && getGraphTask == null) {
			getGraphTask = new GetGraphDataAsyncTask(this);

			getGraphTask.execute();
		} else {
			// Populate the graph legend
			graphLegend.removeAllViewsInLayout();
			for (MetricType t : WorkoutDetailsActivity.metricTypes) {
				final ViewGroup legendContent = (ViewGroup) getLayoutInflater()
						.inflate(R.layout.performance_graph_legend_item, null);
				final View legendColor = legendContent
						.findViewById(R.id.legend_color);
				final TextView legendName = (TextView) legendContent
						.findViewById(R.id.legend_name);
				legendColor.setBackgroundColor(metricTypeHelper
						.getColorResource(t));
				legendName.setText(metricTypeHelper.getDisplayName(t));
				graphLegend.addView(legendContent, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.FILL_PARENT));
			}
			// A previous draw still pending is cancelled so an older selection cannot replace the
			// newer chart.
			if (drawGraphTask != null) {
				drawGraphTask.cancel(true);
			}
			drawGraphTask = new DrawGraphDataAsyncTask(this);
			drawGraphTask.execute();

		}
	}

	/**
	 * Asks the user which metric to display
	 * 
	 * @param slot
	 *            The slot that the user want to change, which is the index into
	 *            the ArrayList
	 */
	private void showMetricPicker(final int slot) {
		// The picker lists only metrics with usable data and disables the metric already shown in
		// the other slot.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(pickMetricLabel);

		if (workoutActivity != null && workoutActivity.getActivityId() != null) {

			// Recomputed each time so the list reflects the data currently loaded; with no data
			// yet it is empty and only a toast is shown.
			selectableMetrics = getMetricsWithData();

			if (selectableMetrics == null || selectableMetrics.length == 0) {
				// display how no data is available.
				Toast.makeText(
						this,
						resources.getString(R.string.KeyMetricsActivity_no_data_available),
						Toast.LENGTH_SHORT).show();

			} else {
				// Labels are built in the same order as selectableMetrics, so a list position maps
				// directly back to a metric.
				final List<String> metricOptions = new ArrayList<String>(
						selectableMetrics.length);
				for (MetricType pm : selectableMetrics) {
					metricOptions.add(metricTypeHelper.getDisplayName(pm));
				}

				// Disables the metric that is already shown in the other slot
				ArrayAdapter<String> modes = new ArrayAdapter<String>(
						getApplicationContext(), android.R.layout.select_dialog_singlechoice,
						metricOptions) {
		// The adapter keeps the activity and the label list so its overrides can check positions
		// against the current selection.
		final KeyMetricsActivity activity = KeyMetricsActivity.this;
		final List labels = metricOptions;
    @Override
    public boolean isEnabled(int position) {
        // Slot 0 compares against the second selected metric only when one exists; slot 1 compares
        // against the first, which onCreate always seeds.
        if (slot == 0 && WorkoutDetailsActivity.metricTypes.size() > 1) {
            if (WorkoutDetailsActivity.metricTypes.get(1) == this.activity.selectableMetrics[position]) {
                return false;
            } else {
                return true;
            }
        } else if (slot == 1) {
            if (WorkoutDetailsActivity.metricTypes.get(0) == this.activity.selectableMetrics[position]) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Rows are inflated with the platform single-choice layout only when no recycled view is
        // offered.
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(android.R.layout.select_dialog_singlechoice, null);
        }
        CheckedTextView tv = (CheckedTextView)  view.findViewById(android.R.id.text1);
        // The label is copied in full with subSequence over its whole length.
        tv.setText(((String) labels.get(position)).subSequence(0, ((String) labels.get(position)).length()));
        // Recycled rows may have been disabled for another position, so each row is re-enabled
        // before the slot check.
        tv.setEnabled(true);
        if (slot == 0 && WorkoutDetailsActivity.metricTypes.size() > 1) {
            if (WorkoutDetailsActivity.metricTypes.get(1) == this.activity.selectableMetrics[position]) {
                tv.setEnabled(false);
            }
        } else if (slot == 1) {
            if (WorkoutDetailsActivity.metricTypes.get(0) == this.activity.selectableMetrics[position]) {
                tv.setEnabled(false);
            }
        }
        return view;
    }
};

				// Setting the default selected item, depending on if the first
				// column is selected or the second
				int defaultChoice = -1;
				// The current metric for the slot is preselected by matching its display name; a
				// metric not in the list, or slot 1 with no second metric, leaves -1 and nothing
				// checked.
				if ((slot) == 0) {
					defaultChoice = metricOptions
							.indexOf(metricTypeHelper
									.getDisplayName(
											WorkoutDetailsActivity.metricTypes
													.get(0)));
				} else if (slot == 1
						&& WorkoutDetailsActivity.metricTypes.size() > 1) {
					defaultChoice = metricOptions
							.indexOf(metricTypeHelper
									.getDisplayName(
											WorkoutDetailsActivity.metricTypes
													.get(1)));
				}

				// The click listener maps the clicked position back to selectableMetrics, which
				// the adapter also uses.
				builder.setSingleChoiceItems(modes, defaultChoice,
						new DialogInterface.OnClickListener() {
		final KeyMetricsActivity activity = KeyMetricsActivity.this;
    public void onClick(DialogInterface dialog, int which) {
        MetricType chosen = this.activity.selectableMetrics[which];
        // Choosing for a slot past the end appends: with one metric selected, picking for slot 1
        // adds it as the second line; otherwise the slot is replaced.
        if (WorkoutDetailsActivity.metricTypes.size() <= slot) {
            WorkoutDetailsActivity.metricTypes.add(chosen);
        } else {
            WorkoutDetailsActivity.metricTypes.set(slot, chosen);
        }
        // Redraws with the new selection; metricData is already loaded, so loadGraph goes straight
        // to the legend and draw task.
        this.activity.loadGraph();
        dialog.dismiss();
    }
});
				builder.create().show();

			}
		}
	}

	/**
	 * Metric types currently selected for the graph
	 * 
	 * @return list of the selected metric types
	 */
	static List<MetricType> getSelectedMetrics() {
		// Returns the shared static list itself, so callers see and can change the same selection
		// this screen uses.
		return WorkoutDetailsActivity.metricTypes;
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		switch (id) {

		case 0:

			// The progress dialog is attached to the parent activity's context.
			ProgressDialog loadingDialog = new ProgressDialog(getParent());
			dialog = loadingDialog;

			loadingDialog.setMessage(getString(R.string.loading_workouts));
			loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
		final KeyMetricsActivity activity = KeyMetricsActivity.this;
    // The back key closes this screen instead of just the dialog, so the user is not left on a
    // screen whose data never loaded.
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean ret = false;
        // end the user activity if the user needs to go back,
        // otherwise the dialog flashes back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.activity.finish();
            ret = true;
        }
        return ret;
    }
});
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * A metric counts as having data when at least one of its values is finite, not NaN and not
	 * zero: a series of 0, 0, NaN is excluded while 0, 3.2 is included.
	 */
	private MetricType[] getMetricsWithData() {
		final int activityType = Integer.parseInt(activityHelper
				.getActivityGroup(workoutActivity.getActivityId()));
		MetricType[] availableMetrics = CustomActivityConstants.primaryMetrics
				.get(activityType);
		ArrayList<MetricType> metricsList = new ArrayList<MetricType>();
		// Without fetched data or a metric list for the group, the result is an empty array, which
		// the picker reports as no data.
		if (metricData != null && availableMetrics != null) {
			for (int i = 0; i < availableMetrics.length; i++) {

				if (metricData.containsKey(availableMetrics[i])) {
					DateAndFloat[] theseDateAndFloats = metricData
							.get(availableMetrics[i]);

					if (theseDateAndFloats == null) {
						continue;
					}

					for (DateAndFloat dateAndFloat : theseDateAndFloats) {
						float s = dateAndFloat.value;
						// Does this metric have data?
						if (!Float.isInfinite(s) && !Float.isNaN(s) && s != 0) {
							metricsList.add(availableMetrics[i]);
							break; // Has data, next metric.
						}
					}

				}
			}
		}
		// Copies the list into an array in the group's primary-metric order.
		MetricType[] metrics = new MetricType[metricsList.size()];
		for (int j = 0; j < metricsList.size(); j++) {
			metrics[j] = metricsList.get(j);
		}

		return metrics;
	}

	/**
	 * Toggle the pointer-line overlay
	 */
	private boolean toggleOverlay() {
		// Without a built chart there is nothing to toggle, so false tells the caller to restore
		// overlayEnabled.
		if ((renderer == null) || (chartWithLine == null)
				|| (graphView == null)) {
			return false;
		}
		if (!graphReady) {
			return false;
		}

		// With the overlay hidden, the hint toast is shown and true is returned; the overlay
		// itself opens only if overlayEnabled is set.
		if (!overlayShown) {
			// The toast is posted through runOnUiThread so it runs on the UI thread whichever
			// thread reaches this point.
			runOnUiThread(new Runnable() {
		final KeyMetricsActivity activity = KeyMetricsActivity.this;
    public void run() {
        Toast.makeText(this.activity, this.activity.resources.getString(R.string.move_marker_to_see_data), Toast.LENGTH_SHORT).show();
    }
});
			if (overlayEnabled) {
				// Code to enable point marker.

				overlayShown = true;
				// The renderer needs to have user-interaction disabled to
				// scroll the graph
				renderer.setZoomEnabled(false);
				// Click handling on the renderer is turned off while the marker follows touches.
				renderer.setClickEnabled(false);

				// The overview container must be visible before the fly-in animation is attached
				// to it.
				overviewContainer.setVisibility(View.VISIBLE);

				setupPointGrid();

				// A focusable, non-clickable button with a transparent background is added over
				// the overview button container, filling it.
				Button transparentOverlay = new Button(
						getApplicationContext());

				transparentOverlay.setFocusable(true);
				transparentOverlay.setClickable(false);
				transparentOverlay
						.setBackgroundDrawable(resources
								.getDrawable(R.drawable.transparent_button));

				overviewButtonContainer.addView(
						transparentOverlay,
						new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.FILL_PARENT));

				// Each opening loads a fresh fly-in animation and attaches a new listener to it.
				flyInAnimation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.flyin);

				overviewContainer.setAnimation(flyInAnimation);

				flyInAnimation
						.setAnimationListener(new Animation.AnimationListener() {
		final KeyMetricsActivity activity = KeyMetricsActivity.this;
    public void onAnimationStart(Animation animation) {
        activity.animating = true;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    // At the end of the fly-in, the zoom is reset and the grid shows values at the workout start,
    // before any marker has been placed.
    public void onAnimationEnd(Animation animation) {
        activity.animating = false;
        this.activity.graphView.zoomReset();
        activity.updateValuesAt(new Date(activity.workoutActivity.getStartDate().getTime()));
    }
});
				flyInAnimation.start();

				// In landscape the y axis gets 3 labels instead of the 5 set when the renderer was
				// built.
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					renderer.setYLabels(3);
				}
			}
			return true;
		} else {
			// Closing restores zoom and clicks, removes the highlight line and repaints, then
			// plays the fly-out; the grid and container are hidden only when it ends.
			if (overlayShown) {
				overlayShown = false;
				renderer.setZoomEnabled(true);
				renderer.setClickEnabled(true);
				chartWithLine.clearHighlight();
				graphView.repaint();
				// A fly-out still running is cancelled before a new one replaces it.
				if (flyOutAnimation != null) {
					flyOutAnimation.cancel();
				}
				flyOutAnimation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.flyout);
				flyOutAnimation
						.setAnimationListener(new Animation.AnimationListener() {
		final KeyMetricsActivity activity = KeyMetricsActivity.this;
    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
        activity.animating = true;
    }

    /**
     * The views are hidden only when the fly-out ends, so they stay visible while it plays;
     * graphView.repaint() is called afterwards.
     */
    public void onAnimationEnd(Animation animation) {
        activity.animating = false;
        activity.pointMetricsGrid.setVisibility(View.GONE);
        activity.overviewContainer.setVisibility(View.GONE);
        this.activity.graphView.repaint();
    }
});

				// startAnimation is used here, so the fly-out begins immediately on the container.
				overviewContainer.startAnimation(flyOutAnimation);
				return true;
			} else {
				return false;
			}

		}

	}

/**
 * call() builds the dataset and renderer off the UI thread from metricData and the selected
 * metrics; onSuccess creates the chart view, wires touch and long-click handling, and adds it to
 * the container.
 */
static class DrawGraphDataAsyncTask extends SafeAsyncTask {

    final KeyMetricsActivity activity;

    XYMultipleSeriesDataset chartData;
    /**
     * One entry per selected metric; the picker only writes slots 0 and 1, so the selection holds
     * at most two.
     */
    MetricType[] types = new MetricType[2];
    /**
     * Set when at least one point passes the filters in call(); onSuccess builds a chart only
     * then.
     */
    boolean hasData = false;

    DrawGraphDataAsyncTask(KeyMetricsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final void onSuccess(Object result) throws Exception {
        super.onSuccess((Void) result);

        // Without any usable point, no chart is built and a no-data toast is shown instead.
        if (hasData) {
            this.activity.chartWithLine = new LineChartWithLine(this.activity, this.chartData, this.activity.renderer, this.types, this.activity.metricTypeHelper);

            // The touch override has three modes: swallow touches during animations, move the
            // marker while the overlay is shown, or pass touches to the chart for zooming.
            this.activity.graphView = new GraphicalView(this.activity, this.activity.chartWithLine) {
    final DrawGraphDataAsyncTask task = DrawGraphDataAsyncTask.this;
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Touches during an animation are consumed so the overlay cannot be moved or zoomed
        // mid-animation.
        if (this.task.activity.animating) {
            return true;
        } else if (this.task.activity.overlayShown) {
            // Move the marker in response to moves in the graph
            if (Math.abs(e.getX() - this.task.activity.lastX) > 0.25F) {
                // pos[0] is the chart x value, milliseconds since the workout start, because
                // series points were added with that offset.
                double pos[] = this.task.activity.chartWithLine.toRealPoint(e.getX(), e.getY());
                // Positions that are not finite, negative or above 7.7E07 are ignored, the same
                // bounds call() applies to point offsets.
                if (Float.isInfinite((float) pos[0]) || Float.isNaN((float) pos[0]) || ((float) pos[0] < 0) || ((float) pos[0] > 7.7E07)) {

                } else {
                    // Masking with 0xaaffffff keeps the color's RGB bits and caps alpha at 0xaa,
                    // so an opaque color (alpha 0xff) is drawn with alpha 0xaa.
                    this.task.activity.chartWithLine.highlightAt(pos[0], this.task.activity.resources.getColor(R.color.list_pressed) & 0xaaffffff);
                    // The chart offset is added to the workout start to form the date
                    // updateValuesAt looks up.
                    this.task.activity.updateValuesAt(new Date((long) (this.task.activity.workoutActivity.getStartDate().getTime() + (pos[0] * 1))));
                    this.task.activity.graphView.repaint();
                }
            }
            this.task.activity.lastX = e.getX();
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            if (Math.abs(e.getX() - this.task.activity.lastX) > 1 || Math.abs(e.getY() - this.task.activity.lastY) > 1) {
                this.task.activity.stationary = false;
                this.task.activity.graphModified = true;
            } else {
                this.task.activity.stationary = true;
            }
            this.task.activity.lastX = e.getX();
            this.task.activity.lastY = e.getY();
            return super.onTouchEvent(e);
        } else {
            return super.onTouchEvent(e);
        }
        // In overlay mode every touch is consumed, so the chart never zooms while the marker is
        // active.
        return true;
    }
};

            // A long press opens the overlay the same way toggleOverlay does, but only when it is
            // enabled, not already shown and the finger has stayed still.
            this.activity.graphView.setOnLongClickListener(new View.OnLongClickListener() {
    final DrawGraphDataAsyncTask task = DrawGraphDataAsyncTask.this;
    public boolean onLongClick(View v) {
        // stationary is set by the ACTION_MOVE branch above, so a long press that follows a drag
        // does not open the overlay.
        if (this.task.activity.overlayShown == false && this.task.activity.stationary == true && this.task.activity.overlayEnabled == true) {
            this.task.activity.overlayShown = true;
            this.task.activity.renderer.setZoomEnabled(false); // The renderer needs to have user-interaction disabled to scroll the graph

            this.task.activity.renderer.setClickEnabled(false);
            this.task.activity.overviewContainer.setVisibility(View.VISIBLE);
            this.task.activity.setupPointGrid();
            Button transparentOverlay = new Button(this.task.activity.getApplicationContext());
            transparentOverlay.setFocusable(true);
            transparentOverlay.setClickable(false);
            transparentOverlay.setBackgroundDrawable(this.task.activity.resources.getDrawable(R.drawable.transparent_button));
            this.task.activity.overviewButtonContainer.addView(transparentOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            this.task.activity.flyInAnimation = AnimationUtils.loadAnimation(this.task.activity.getApplicationContext(), R.anim.flyin);
            this.task.activity.overviewContainer.setAnimation(this.task.activity.flyInAnimation);
            this.task.activity.flyInAnimation.setAnimationListener(new Animation.AnimationListener() {

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        task.activity.animating = true;
    }

    public void onAnimationEnd(Animation animation) {
        task.activity.animating = false;
        task.activity.updateValuesAt(new Date(task.activity.workoutActivity.getStartDate().getTime()));
    }
});
            this.task.activity.flyInAnimation.start();
            // In landscape, setYLabels is given 3 instead of the 5 set when the renderer was built.
            if (this.task.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.task.activity.renderer.setYLabels(3);
            }
        }
        // Returning false leaves the long click unconsumed.
        return false;
    }
});
            // Marks the chart as usable so toggleOverlay can act on it.
            this.activity.graphReady = true;

            this.activity.graphContainer.addView(this.activity.graphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        } else {
            // The no-data toast goes through runOnUiThread so it runs on the UI thread.
            this.activity.runOnUiThread(new Runnable() {
    final DrawGraphDataAsyncTask task = DrawGraphDataAsyncTask.this;
    public void run() {
        Toast.makeText(this.task.activity, this.task.activity.resources.getString(R.string.error_getting_data, this.task.activity.resources.getString(R.string.KeyMetricsActivity_no_data_available)), Toast.LENGTH_SHORT).show();
    }
});
        }
    }

    @Override
    public Object call() {
        chartData = new XYMultipleSeriesDataset();
        // The renderer gets one scale per selected metric, so a second metric can have its own y
        // axis.
        this.activity.renderer = new XYMultipleSeriesRenderer(WorkoutDetailsActivity.metricTypes.size());
        this.activity.renderer.setXTitle(this.activity.minutesLabel);

        this.activity.renderer.setXLabels(5);
        this.activity.renderer.setYLabels(5);


        this.activity.renderer.setShowLegend(false);
        this.activity.renderer.setShowGrid(true);
        this.activity.renderer.setXLabelsAlign(Paint.Align.RIGHT);
        this.activity.renderer.setYLabelsAlign(Paint.Align.LEFT);
        this.activity.renderer.setClickEnabled(true);
        this.activity.renderer.setPanEnabled(false);//disable pan

        this.activity.renderer.setZoomEnabled(true); //enable zoom

        this.activity.renderer.setShowCustomTextGrid(true);
        this.activity.renderer.setAntialiasing(true);
        this.activity.renderer.setMarginsColor(this.activity.resources.getColor(R.color.light_background));

        // Margins of the chart
        int left_margin = this.activity.getResources().getDimensionPixelSize(R.dimen.graph_left_margin);

        int right_margin = this.activity.getResources().getDimensionPixelSize(R.dimen.graph_right_margin);

        // achartengine takes margins in the order top, left, bottom, right.
        int margins[] = {this.activity.getResources().getDimensionPixelSize(R.dimen.graph_top_margin), left_margin, this.activity.getResources().getDimensionPixelSize(R.dimen.graph_bottom_margin), right_margin};
        this.activity.renderer.setMargins(margins);
        this.activity.renderer.setAxesColor(this.activity.resources.getColor(R.color.graph_axis));
        this.activity.renderer.setGridColor(this.activity.resources.getColor(R.color.graph_axis));

        this.activity.renderer.setLabelsColor(this.activity.resources.getColor(R.color.graph_labels_color));

        // Change the size and the appearance of the labels in the renderer
        float label_size = this.activity.getResources().getDimensionPixelSize(R.dimen.graph_label_size);

        this.activity.renderer.setAxisTitleTextSize(label_size);
        this.activity.renderer.setLabelsTextSize(label_size);

        // Overall bounds over all series
        double max = Double.MIN_VALUE;
        // max covers all series so far; min is reset for each series, so each axis starts at its
        // own lowest value. With no accepted points, min stays Double.MAX_VALUE and max stays
        // Double.MIN_VALUE, but hasData is then false and nothing is drawn.
        double min = Double.MAX_VALUE;
        double first_max = 0;
        double first_min = 0;

        // Workout length in whole seconds from end minus start; a 30-minute workout gives 1800.
        this.activity.durationSeconds = (int) (this.activity.workoutActivity.getEndDate().getTime() - this.activity.workoutActivity.getStartDate().getTime()) / 1000;

        // Each selected metric becomes one series on its own scale i, with its own renderer, y
        // title and axis limits.
        for (int i = 0; i < WorkoutDetailsActivity.metricTypes.size(); i++) {
            // min restarts for each series while max keeps rising across series, so the per-axis
            // minimum is the series' own while the running maximum spans all series so far.
            min = Double.MAX_VALUE;
            this.activity.renderer.setXAxisMin(0.0, i);
            this.activity.renderer.setYLabelsColor(i, Color.BLACK);
            MetricType t = WorkoutDetailsActivity.metricTypes.get(i);
            types[i] = t;
            String name = this.activity.metricTypeHelper.getDisplayName(t);
            String units = this.activity.metricTypeHelper.getUnitLabel(t);
            this.activity.renderer.setYTitle(name + " (" + units + ")", i);

            // The second series gets its axis and labels on the right side of the chart.
            if (i == 1) {
                //Display the second axis on the right
                this.activity.renderer.setYAxisAlign(Paint.Align.RIGHT, 1);
                this.activity.renderer.setYLabelsAlign(Paint.Align.RIGHT, 1);
            }

            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(this.activity.metricTypeHelper.getColorResource(t));

            this.activity.renderer.addSeriesRenderer(r);
            XYSeries series = new XYSeries(this.activity.metricTypeHelper.getDisplayName(t), i);
            // Offset of the last valid point
            int interval = 0;
            // Maximum of this series only
            double seriesMax = Double.MIN_VALUE;

            // Converting to from normalized DateAndFloat to the gxy object for drawing in the chart engine
            DateAndFloat[] cd;

            // A metric missing from metricData yields an empty series and a warning; the x maximum
            // for that scale stays 0.
            if (this.activity.metricData != null && t != null && this.activity.metricData.get(t) != null) {
                cd = this.activity.metricData.get(t);
            } else {
                cd = null;
            }

            if (cd != null) {
                for (DateAndFloat d : cd) {
                    // Points without a date are skipped so they cannot throw when the offset is
                    // computed.
                    if ((d == null) || (d.date == null)) {
                        // skip points without a date
                        continue;
                    }
                    if ((this.activity.workoutActivity == null) || (this.activity.workoutActivity.getStartDate() == null)) {
                        throw new RuntimeException("WorkoutActivity or its start date is null, this should never happen");
                    }

                    // The x value is the milliseconds since the workout start; a sample 90 s in
                    // gives 90,000.
                    int pointInterval = (int) (d.date.getTime() - this.activity.workoutActivity.getStartDate().getTime());
                    float s = d.value;

                    // Values that are not finite, negative or above 7.7E07, and offsets that are
                    // negative or above 7.7E07, are left out of the series.
                    if (Float.isInfinite(s) || Float.isNaN(s) || (s < 0) || (s > 7.7E07) || Float.isInfinite(pointInterval) || Float.isNaN(pointInterval) || !(pointInterval >= 0) || (pointInterval > 7.7E07)) {
                        continue;
                    }
                    // interval ends as the offset of the last kept point and is passed to
                    // renderer.setXAxisMax for this index below. It is 0 for an empty series.
                    interval = pointInterval;
                    // Points keep the order of the fetched array, each at its millisecond offset.
                    series.add(interval, s);
                    // this is a point with data, flip it
                    hasData = true;
                    // The combined maximum over all series so far.
                    if (s > max) {
                        max = s;
                    }
                    if (s < min) {
                        min = s;
                    }
                    if (s > seriesMax) {
                        seriesMax = s;
                    }
                }

            } else {
                GaultLn.logWarning("For metric type " + t.toString() + " there is no data available. workoutActivityId: " + this.activity.workoutActivity.getId());
            }

            // For pace the y maximum is a fixed constant instead of the series maximum; it also
            // overwrites the running max, so the combined range uses that constant from here on.
            if (t == MetricType.PACE) {
                // Fixed upper bound for pace
                max = 0.85749224496;

                this.activity.renderer.setYAxisMin(min, i);
                this.activity.renderer.setYAxisMax(max, i);
                this.activity.renderer.setXAxisMin(0.0, i);
                this.activity.renderer.setXAxisMax(interval, i);
            } else {
                // Other metrics scale their y axis from the series' own minimum to its own
                // maximum.
                this.activity.renderer.setYAxisMin(min, i);
                this.activity.renderer.setYAxisMax(seriesMax, i);
                this.activity.renderer.setXAxisMin(0.0, i);
                this.activity.renderer.setXAxisMax(interval, i);
            }
            // Bounds as they stand after the first series. The combined range below takes the
            // lower min and the higher max of these and those after the last series.
            if (i == 0) {
                first_min = min;
                first_max = max;
            }
            // Series are added in selection order, matching the scale index i and the types array.
            chartData.addSeries(series);
        }

        // Setting the axis bounds by accounting for the secondary axis
        double[] axis_range = new double[]{0, this.activity.durationSeconds * 1000, min < first_min ? min : first_min, max > first_max ? max : first_max};
        // The same values go to the pan limits and the initial range: x from 0 to the workout length in ms.
        this.activity.renderer.setPanLimits(axis_range);

        // The combined y range takes the lower of the first series' min and the final min, and the
        // higher of the two maxima; the x range is 0 to the workout length in ms, e.g. 0 to
        // 1,800,000 for 1800 s.
        axis_range = new double[]{0, this.activity.durationSeconds * 1000, ((min < first_min) ? min : first_min), ((max > first_max) ? max : first_max),};
        this.activity.renderer.setInitialRange(axis_range);

        // Changing thickness
        int length = this.activity.renderer.getSeriesRendererCount();
        // Every series line is drawn 7 pixels wide.
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer r = (XYSeriesRenderer) this.activity.renderer.getSeriesRendererAt(i);
            r.setLineWidth(7.0F);
        }
        return null;
    }

    @Override
    protected final void onPreExecute() throws Exception {
        super.onPreExecute();
        // The old chart view is removed before the new one is built so the container never shows
        // two.
        if (this.activity.graphView != null) {
            this.activity.graphContainer.removeView(this.activity.graphView);
        }
    }


    @Override
    protected final void onException(final Exception e) {
        GaultLn.logException(e);
        // On failure the old view is removed and no new one is added, leaving the chart area
        // empty.
        if (this.activity.graphView != null) {
            this.activity.graphContainer.removeView(this.activity.graphView);
        }
    }

    @Override
    protected final void onFinally() {
        super.onFinally();
        // Dismisses the loading dialog shown by the fetch task; with cached data it was never
        // shown, and dismissDialog then throws.
        try {
            this.activity.dismissDialog(0);
        } catch (IllegalArgumentException e) {
        }

    }
}

/**
 * call() returns the metric series from the graph cache file when it exists, or from the server,
 * writing them to that cache and rotating the index file that limits cached workouts to ten.
 */
static class GetGraphDataAsyncTask extends SafeAsyncTask {

    final KeyMetricsActivity activity;

    GetGraphDataAsyncTask(KeyMetricsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final void onSuccess(Object result) throws Exception {
        // The returned map is stored and loadGraph is called again, which now takes the drawing
        // branch.
        Map val = (Map) result;
        super.onSuccess((Map<MetricType, DateAndFloat[]>) val);

        this.activity.metricData = (Map<MetricType, DateAndFloat[]>) val;

        this.activity.loadGraph();

    }

    @Override
    public Object call() throws IOException, ClassNotFoundException {
        return fetchGraphData();
    }

    /**
     * Given a list of MetricTypes, create a comma-delineated list
     */
    private static String joinMetricNames(Collection<MetricType> types) {
        // Joins each metric's toString() with commas and no trailing comma: types A and B give
        // "A,B"; the input here is a HashSet, so the order is unspecified.
        StringBuilder metricStringBuilder = new StringBuilder();
        for (Iterator<MetricType> metrics = types.iterator(); metrics.hasNext(); ) {
            MetricType metric = metrics.next();
            metricStringBuilder.append(metric.toString());
            if (metrics.hasNext()) {
                metricStringBuilder.append(",");
            }
        }
        return metricStringBuilder.toString();
    }

    @Override
    protected final void onPreExecute() throws Exception {
        super.onPreExecute();
        // Showing progress dialog if we don't have the data available in the cache.
        if (!new File(this.activity.getCacheDir(), this.activity.workoutActivity.getId().replace('/', '*')).exists()) {
            this.activity.showDialog(0);
        }
        // Any old chart is removed while the data loads.
        if (this.activity.graphView != null) {
            this.activity.graphContainer.removeView(this.activity.graphView);
        }

    }

    private Map<MetricType, DateAndFloat[]> fetchGraphData() throws IOException, ClassNotFoundException {
        Map<MetricType, DateAndFloat[]> result = null;

        // The graph cache file has no prefix, unlike the "Map_" route file.
        File graphData = new File(this.activity.getCacheDir(), this.activity.workoutActivity.getId().replace('/', '*'));
        // The index file maps slot numbers to cached workout ids.
        File filesList = new File(this.activity.getCacheDir(), "filesList.txt");

        // With no cache file the series come from the server; otherwise they are deserialized from
        // the file.
        if (!graphData.exists()) {
            // Check if network is available
            if (!this.activity.journalHelper.isNetworkAvailable()) {
                // Checked before building the request so the screen reports a missing connection
                // instead of a server error.
                throw new NoNetworkConnectionException("User error! No data connection available, can't try to get workout from server.");
            }

            // Query with all metric types supported for the activity
            Set<MetricType> metricTypeSet = new HashSet<MetricType>();
            // The request asks for every detail, primary and summary metric of the activity group
            // in one call.
            final int activityType = Integer.parseInt(this.activity.activityHelper.getActivityGroup(this.activity.workoutActivity.getActivityId()));
            // Collecting into a HashSet drops metrics that appear in more than one of the three
            // lists.
            metricTypeSet.addAll(Arrays.asList(CustomActivityConstants.detailMetrics.get(activityType)));
            metricTypeSet.addAll(Arrays.asList(CustomActivityConstants.primaryMetrics.get(activityType)));
            metricTypeSet.addAll(Arrays.asList(CustomActivityConstants.summaryMetrics.get(activityType)));

            Map<String, Object> params = new HashMap<String, Object>();
            // The id placeholder uses the same '/' to '*' form as the cache file names.
            params.put("id", this.activity.workoutActivity.getId().replace('/', '*'));
            params.put("metricType", joinMetricNames(metricTypeSet));

            // The datum count is derived from the workout's duration metric and kept on the
            // activity.
            this.activity.requestedDatums = WorkoutActivityHelper.normalizeDuration(WorkoutActivityHelper.getMetricValue(this.activity.workoutActivity, MetricType.DURATION));
            params.put("requestedDatums", this.activity.requestedDatums);

            JsonNode response = null;

            // Up to three attempts
            for (int x = 0; x < 3; x++) {
                try {
                    if (x < 3) {
                        // RestTemplate fills {id}, {requestedDatums} and {metricType} from the
                        // params map by name.
                        response = this.activity.restClient.getForObject(this.activity.serverUrlProvider.get() + "/workoutActivity/{id}/data?requestedDatums={requestedDatums}&metricType={metricType}", JsonNode.class, params);
                    } else {
                        response = null;
                    }
                    break;
                } catch (Exception e) {
                    // The first two failures are logged and retried; the third is rethrown to
                    // onException, so the request runs at most three times.
                    if (x == 2) {
                        throw e;
                    } else {
                        GaultLn.logWarning("Cannot connect to server, attempt: " + x + ", trying again...");
                    }
                }
            }

            // The JSON body is converted into a map keyed by MetricType through the injected
            // mapper.
            result = (Map<MetricType, DateAndFloat[]>) this.activity.jsonMapper.readValue(response, new TypeReference<Map<MetricType, DateAndFloat[]>>() {


});
            // An empty map stands in when the index file does not exist yet.
            TreeMap<Integer, String> filesListMap = new TreeMap<Integer, String>();

            try {
                // The series are cached before the index is updated; the stream is closed even if
                // writing fails.
                FileOutputStream fos = new FileOutputStream(graphData);
                try {
                    ObjectOutputStream oos = new ObjectOutputStream(fos);
                    oos.writeObject(result);
                    oos.flush();
                } finally {
                    fos.close();
                }

                // Key 0 holds the last used slot, keys 1..10 the cached workout ids
                int notAvailable = 0;
                // A missing index file means no workout is cached yet.
                try {
                    FileInputStream fis = new FileInputStream(filesList);
                    try {
                        ObjectInputStream ois = new ObjectInputStream(fis);
                        filesListMap = (TreeMap<Integer, String>) ois.readObject();
                    } finally {
                        fis.close();
                    }
                } catch (FileNotFoundException e) {
                    // -1 marks the missing index file so the slot count starts at 0.
                    notAvailable = -1;
                }
                int index = 0;
                if (notAvailable == -1) {
                    index = 0;
                } else {
                    // Key 0 stores the last used slot number as a string.
                    index = Integer.parseInt(filesListMap.get(0));
                }

                // Slots run 1 to 10; after slot 10 the count wraps to 0, so the next workout goes
                // into slot 1 again.
                if (index == 10) {
                    index = 0;
                }

                // Traced from an empty cache: first workout gets key 0 = "1" and slot 1; the next
                // gets "2" and slot 2; after the tenth, slot 1 is reused.
                filesListMap.put(0, ("" + (index + 1)));

                // A reused slot evicts its previous workout by deleting both its graph file and
                // its "Map_" route file.
                if (filesListMap.get(index + 1) != null) {
                    // Delete file
                    File graphFile = new File(this.activity.getCacheDir(), (filesListMap.get(index + 1)));
                    graphFile.delete();
                    String delete = "delete " + filesListMap.get(index + 1);

                    File mapFile = new File(this.activity.getCacheDir(), "Map_" + filesListMap.get(index + 1));
                    mapFile.delete();
                }

                // The current workout takes the slot just freed or newly used.
                filesListMap.put(index + 1, this.activity.workoutActivity.getId().replace('/', '*'));

                // The updated index replaces the old file.
                fos = new FileOutputStream(filesList);
                ObjectOutputStream oos2 = new ObjectOutputStream(fos);
                oos2.writeObject(filesListMap);
                fos.close();

            } catch (IOException e) {
                // Cache write failures are only printed; the fetched series are still returned and
                // drawn.
                e.printStackTrace();
            }

        } else {
            try {
                // A cached map is read back with Java serialization and cast to the expected map
                // type.
                FileInputStream fis = new FileInputStream(graphData);
                try {
                    ObjectInputStream ois = new ObjectInputStream(fis);
                    result = (Map<MetricType, DateAndFloat[]>) ois.readObject();
                } finally {
                    fis.close();
                }
            } catch (FileNotFoundException e) {
            }
        }
        return result;
    }

    @Override
    protected final void onException(final Exception e) {
        // Catch all exception handler. Shows error message with "Error loading workout"
        GaultLn.logException(e);
        // Matches only the exact class so a missing connection gets its own message; all other
        // failures show their exception message.
        if (e.getClass().equals(NoNetworkConnectionException.class)) {
            Toast.makeText(this.activity, this.activity.getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.activity, this.activity.getString(R.string.error_getting_data, e.getMessage()), Toast.LENGTH_SHORT).show();
        }
        // dismiss progress dialog; with cached data it was never shown, and dismissDialog then
        // throws.
        try {
            // Finishing after any fetch failure returns the user to the previous screen.
            this.activity.dismissDialog(0);
        } catch (IllegalArgumentException ex) {
        }
        // go back to user activity
        this.activity.finish();
    }

    @Override
    protected final void onFinally() {
        super.onFinally();
        // Cleared so a later loadGraph call can start a new fetch.
        this.activity.getGraphTask = null;
    }
}

/**
 * Fetches the workout's GPS route array and serializes it to its "Map_" cache file; loadGraph uses
 * that file's existence to skip refetching.
 */
static class GetMapDataAsyncTask extends SafeAsyncTask {

    final KeyMetricsActivity activity;

    GetMapDataAsyncTask(KeyMetricsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public Object call() {
        return fetchMapData();
    }

    private Void fetchMapData() {
        File mapData = new File(this.activity.getCacheDir(), "Map_" + this.activity.workoutActivity.getId().replace('/', '*'));

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", this.activity.workoutActivity.getId().replace('/', '*'));
        // Requests the route for the workout id through the /gps path template.
        RouteGpx[] gpx = this.activity.restClient.getForObject(this.activity.serverUrlProvider.get() + "/workoutActivity/{id}/gps", RouteGpx[].class, params);

        try {
            FileOutputStream fos = new FileOutputStream(mapData);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(gpx);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected final void onFinally() {
        super.onFinally();
        // Cleared so loadGraph can start another route fetch when the file is missing.
        this.activity.mapTask = null;
    }
}

/**
 * Draws the chart through GraphHelper and then, when a highlight time is set, a vertical line at
 * that time.
 */
static class LineChartWithLine extends GraphHelper {

    final KeyMetricsActivity activity;

    /**
     * Null means no marker line is drawn; clearHighlight sets it back to null.
     */
    Double highlightTime;
    int highlightIndex;
    int highlightColor;

    public LineChartWithLine(KeyMetricsActivity activity, final XYMultipleSeriesDataset dataset, final XYMultipleSeriesRenderer renderer, final MetricType[] metricTypes, final MetricTypeHelper metricTypeHelper) {
        super(dataset, renderer, metricTypes, metricTypeHelper);
        this.activity = activity;
    }

/**
 * Set the time and color of the "current position" line in the graph.
 * The line is only moved when the time lies within the workout.
 */
    public final void highlightAt(final double time_ms, final int color) {
        int duration_seconds = (int) (this.activity.workoutActivity.getStartDate().getTime() - this.activity.workoutActivity.getStartDate().getTime()) / 1000;

        // Times past durationSeconds are ignored and the previous line stays: with a 1800 s
        // workout, 1,900,000 ms gives 1900 s and is rejected.
        if (!(((time_ms / 1000 < duration_seconds) || (time_ms / 1000 > this.activity.durationSeconds)))) {
            this.highlightTime = time_ms;
            this.highlightIndex = 0;
            this.highlightColor = color;
        }
    }

    public final void clearHighlight() {
        this.highlightTime = null;
    }

    @Override
    public final void draw(final Canvas canvas, final int startIndex, final int startX, final int startY, final int nb_series, final Paint paint) {
        // The normal chart is drawn first so the marker line lies on top of the series.
        super.draw(canvas, startIndex, startX, startY, nb_series, paint);
        if (this.highlightTime != null) {
            Paint localPaint = new Paint();
            // A copy of the paint is changed so the chart's shared paint keeps its settings.
            localPaint.set(paint);
            localPaint.setStyle(Paint.Style.FILL);
            localPaint.setColor(highlightColor);
            localPaint.setStrokeWidth(7);
            // Only the x coordinate of the converted point is used; the line spans the chart area
            // from bottom to top.
            double[] chartCoord = this.activity.chartWithLine.toScreenPoint(new double[]{highlightTime, 0}, highlightIndex);
            canvas.drawLine((float) chartCoord[0], getScreenR().bottom, (float) chartCoord[0], getScreenR().top, localPaint);
        }
    }
}

/**
 * Feeds the point-metric grid from the activity's pointMetrics and records each created cell in
 * pointViews for updateValuesAt to fill.
 */
public static class ViewAdapter extends BaseAdapter {

    final KeyMetricsActivity activity;

    Context context;

    public ViewAdapter(KeyMetricsActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * One cell per point metric, elapsed time included.
     */
    public int getCount() {
        return this.activity.pointMetrics.length;
    }

    public Object getItem(int position) {
        return this.activity.pointMetrics[position];
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // New cells get their title from the metric at this position.
            convertView = this.activity.getLayoutInflater().inflate(R.layout.keymetrics_grid_item, null);
            ((TextView) convertView.findViewById(R.id.overview_metric_title)).setText((((this.activity.metricTypeHelper.getDisplayName(this.activity.pointMetrics[position]))) + ":"));
        }
        // Only the first view seen for a position is stored, so updateValuesAt keeps writing into
        // that view.
        if ((this.activity.pointViews[position]) == null) {
            this.activity.pointViews[position] = convertView;
        }
        return convertView;
    }

    /**
     * Items are reported as not enabled, so grid cells cannot be selected or clicked.
     */
    public boolean areAllItemsEnabled() {
        return false;
    }

    public boolean isEnabled(int arg0) {
        return false;
    }
}
}
