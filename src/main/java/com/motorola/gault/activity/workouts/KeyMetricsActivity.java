package com.motorola.gault.activity.workouts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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
import com.motorola.gault.activity.GaultRoboActivity;
import com.motorola.gault.dao.WorkoutActivityDao;
import com.motorola.gault.helper.ActivityHelper;
import com.motorola.gault.helper.JournalHelper;
import com.motorola.gault.helper.MetricTypeHelper;
import com.motorola.gault.helper.WorkoutActivityHelper;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.WorkoutActivity;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.a.e.a.l;
import org.achartengine.GraphicalView;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.codehaus.jackson.c.M;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

/**
 * Shows the summary, the graph and a movable time marker for one workout. The graph series come
 * from WorkoutDetailsActivity.metricTypes, a static list shared with that activity. That list must
 * hold at most two metrics, because the draw task keeps a two-element types array.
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
	l restClient;
	@Inject
	@Named("jsonObjectMapper")
	M jsonMapper;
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
	 * Metrics offered by the picker. They are rebuilt in showMetricPicker and indexed by position
	 * in the picker's adapter and click listener, so this must not change while the dialog is
	 * open.
	 */
	MetricType[] selectableMetrics;
	// layout
	View[] pointViews;

	// Quick and dirty data caching
	Map<MetricType, DateAndFloat[]> metricData;
	SafeAsyncTask<Void> drawGraphTask;

	// Chart
	GraphicalView graphView;
	KeyMetricsActivity$LineChartWithLine chartWithLine;
	XYMultipleSeriesRenderer renderer;
	int requestedDatums;

	// Housekeeping
	KeyMetricsActivity$GetMapDataAsyncTask mapTask;
	SafeAsyncTask<Map<MetricType, DateAndFloat[]>> getGraphTask;
	Animation flyInAnimation;
	Animation flyOutAnimation;
	/**
	 * Last touch position. Moves are measured against it: 0.25 px for the marker, 1 px for
	 * panning.
	 */
	float lastX = 0;
	float lastY = 0;
	/**
	 * True when the last move stayed within 1 px. A long press opens the overlay only then.
	 */
	boolean stationary = false;
	/**
	 * While true, the graph view consumes every touch event.
	 */
	boolean animating = false;
	int durationSeconds = 0;
	/**
	 * Set once a chart with at least one valid point has been added. toggleOverlay refuses to act
	 * before that.
	 */
	boolean graphReady = false;
	/**
	 * Set by a touch move of more than 1 px and cleared by Reset. The Reset item is hidden while
	 * this is false.
	 */
	boolean graphModified = false;
	boolean overlayShown = false; // Keep track of state of overlay
	boolean overlayEnabled = false; // Keep track of state overlay enabled
	/**
	 * Index 0 is always ELAPSED_TIME. pointViews holds the grid cell for the same index, or null
	 * until ViewAdapter has returned it.
	 */
	MetricType[] pointMetrics;
	DateAndFloat currentSeries[]; // Look up in dateand float array
	DateAndFloat currentPoint;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loading the data
		setContentView(R.layout.key_metrics);
		// The layout is set first because the loading task's result handler fills summaryContainer
		// and starts the graph load.
		new KeyMetricsActivity$1(this).e();
	}

	/**
	 * Fill in summary data
	 **/
	public final void populateSummary() {
		// get all of the summary metrics
		final int activityType = Integer.parseInt(activityHelper
				.getActivityGroup(workoutActivity.getActivityId()));
		// The activity group must parse as a decimal integer, or parseInt throws. A group with no
		// summary metrics is only logged.
		MetricType[] summaryMetrics = CustomActivityConstants.summaryMetrics
				.get(activityType);
		if (summaryMetrics == null) {
			GaultLn.logDebug("No activityToSummaryMetricTypes for activityId: "
					+ workoutActivity.getActivityId());
		} else {
			// Two metrics go in each row, and i is advanced again for the second one. Five metrics
			// give rows (0,1), (2,3) and (4), with the second pair of views hidden in the last
			// row.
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

				// True only when i is the last index, so an odd count leaves a single metric for
				// this row.
				if (i + 1 > summaryMetrics.length - 1) {
					((TextView) overView
							.findViewById(R.id.overview_metric_2_title))
							.setVisibility(View.GONE);
					((TextView) overView.findViewById(R.id.overview_metric_2))
							.setVisibility(View.GONE);
				} else {
					i++;
					((TextView) overView
							.findViewById(R.id.overview_metric_2_title))
							.setText(metricTypeHelper
									.getDisplayName(summaryMetrics[i]) + ":");
					((TextView) overView.findViewById(R.id.overview_metric_2))
							.setText(workoutHelper.formatMetric(workoutActivity,
									summaryMetrics[i], true));
				}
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
		// Whole seconds since the workout start; 90,500 ms after the start gives 90.
		int elapsed = (int) (d.getTime() - workoutActivity.getStartDate()
				.getTime()) / 1000;

		// Guard against position time falling before the workout starts
		if (elapsed >= 0 && (pointViews[0]) != null) {
			// 0 is always elapsed time
			((TextView) pointViews[0].findViewById(R.id.overview_metric_value))
					.setText(metricTypeHelper.formatValue(elapsed,
							MetricType.DURATION, true));
		}

		// Index 0 was handled above. Each other entry takes the first sample at or after d,
		// clamped to the first or last sample of its series. With samples at 0, 5 and 10 s and d
		// at 7 s, the 10 s sample is shown.
		for (int i = 1; i < pointMetrics.length; i++) {
			// element 0 = elapsed time, skip it, we already set it

			// Reading the value on a point in the graph given a date d
			MetricType type = pointMetrics[i];
			// currentSeries and currentPoint are fields, so a missing series must reset
			// currentPoint to null; otherwise the previous metric's value would be shown.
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
					if (d.getTime() > currentSeries[0].date.getTime()) {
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

			if (currentPoint == null) {
				// no data for point selected.
				GaultLn.logWarning("Non-fatal error: a single dateAndFloat is null for metric "
						+ pointMetrics[i].toString());
			} else {
				// Infinite values only change the text for PACE. Other metrics keep whatever their
				// cell showed before.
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
		pointMetricsGrid.setVisibility(View.VISIBLE);
		// Room for ten cells. ViewAdapter stores each cell at its position, so pointMetrics must
		// not exceed ten entries. Rebuilding the array drops the cells of a previous grid.
		pointViews = new View[10]; // Testing with max at 10
		List<MetricType> pointMetricsList = new ArrayList<MetricType>();

		// get all of the primary metrics

		int activityType = Integer.parseInt(activityHelper
				.getActivityGroup(workoutActivity.getActivityId()));
		MetricType[] primaryMetrics = CustomActivityConstants.primaryMetrics
				.get(activityType);
		// ELAPSED_TIME goes first because updateValuesAt treats index 0 as elapsed time.
		pointMetricsList.add(MetricType.ELAPSED_TIME);
		// The activity group must have primary metrics; a null entry throws here.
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
		pointMetricsGrid.setAdapter(new KeyMetricsActivity$ViewAdapter(this, this));

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt on every prepare, so the overlay title follows overlayEnabled and
		// Reset appears only after the graph has moved.
		menu.clear();
		getMenuInflater().inflate(R.menu.key_metrics_menu, menu);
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
			menu.removeItem(R.id.reset_graph);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {

		case R.id.set_metric_1:
			// call show metric picker

			showMetricPicker(0);
			break;
		case R.id.set_metric_2:
			showMetricPicker(1);
			break;
		case R.id.reset_graph:
			// Nothing happens before a chart exists. graphModified is cleared only when a renderer
			// was found, so Reset stays offered otherwise.
			XYMultipleSeriesRenderer r = null;
			if (chartWithLine != null) {
				r = chartWithLine.getRenderer();
			}
			if (r != null) {
				r.setRange(r.getInitialRange(0), 0);
				double[] range = r.getInitialRange(1);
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

			workoutHelper.shareWorkoutActivity(workoutActivity, getParent());
			break;
		case R.id.overlay_marker:
			// overlayEnabled is flipped before toggleOverlay because that method reads it. On
			// failure the flag is flipped back so it matches what is shown.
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

		// Map data is cached as "Map_" plus the workout id with '/' replaced by '*'. It is fetched
		// only when that file is missing and no map task is set; the task clears mapTask when
		// done.
		File mapData = new File(getCacheDir(), "Map_"
				+ workoutActivity.getId().replace('/', '*'));
		if (!mapData.exists() && mapTask == null) {

			mapTask = new KeyMetricsActivity$GetMapDataAsyncTask(this);

			mapTask.e();

		}

		// Without metricData, the fetch task stores its result and calls loadGraph again, which
		// takes the drawing branch once metricData is set.
		if (metricData == null && getGraphTask == null) {
			getGraphTask = new KeyMetricsActivity$GetGraphDataAsyncTask(this);

			getGraphTask.e();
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
			// Only the newest draw task is kept; an earlier one is passed to f() before it is
			// replaced.
			if (drawGraphTask != null) {
				drawGraphTask.f();
			}
			drawGraphTask = new KeyMetricsActivity$DrawGraphDataAsyncTask(this);
			drawGraphTask.e();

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
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(pickMetricLabel);

		// Without a loaded workout, no picker is shown.
		if (workoutActivity != null && workoutActivity.getActivityId() != null) {

			// Recomputed on each open, so only primary metrics with at least one usable value are
			// offered.
			selectableMetrics = getMetricsWithData();

			if (selectableMetrics == null || selectableMetrics.length == 0) {
				// display how no data is available.
				Toast.makeText(
						this,
						resources.getString(R.string.KeyMetricsActivity_no_data_available),
						Toast.LENGTH_SHORT).show();

			} else {
				final List<String> metricOptions = new ArrayList<String>(
						selectableMetrics.length);
				for (MetricType pm : selectableMetrics) {
					metricOptions.add(metricTypeHelper.getDisplayName(pm));
				}

				// Disables the metric that is already shown in the other slot
				KeyMetricsActivity$2 modes = new KeyMetricsActivity$2(this,
						getApplicationContext(), metricOptions, slot,
						metricOptions);

				// Setting the default selected item, depending on if the first
				// column is selected or the second
				int defaultChoice = -1;
				// indexOf gives -1 when the current metric is not offered, leaving no item
				// preselected. Slot 1 is preselected only when a second metric is already chosen.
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

				builder.setSingleChoiceItems(modes, defaultChoice,
						new KeyMetricsActivity$3(this, slot));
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
		// Returns the shared static list itself, so changes made through it change
		// WorkoutDetailsActivity.metricTypes.
		return WorkoutDetailsActivity.metricTypes;
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		switch (id) {

		// Dialog 0 is the loading dialog. GetGraphDataAsyncTask shows it and the tasks' handlers
		// dismiss it; Back on it finishes the activity.
		case 0:

			ProgressDialog loadingDialog = new ProgressDialog(getParent());
			dialog = loadingDialog;

			loadingDialog.setMessage(getString(R.string.loading_workouts));
			loadingDialog.setOnKeyListener(new KeyMetricsActivity$4(this));
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * A metric counts only if some value is finite, not NaN and non-zero, so an all-zero series is
	 * left out. The result is an empty array, never null.
	 */
	private MetricType[] getMetricsWithData() {
		final int activityType = Integer.parseInt(activityHelper
				.getActivityGroup(workoutActivity.getActivityId()));
		MetricType[] availableMetrics = CustomActivityConstants.primaryMetrics
				.get(activityType);
		ArrayList<MetricType> metricsList = new ArrayList<MetricType>();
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
		// Returns false and changes nothing until a chart has been built with data. The caller
		// then restores overlayEnabled.
		if ((renderer == null) || (chartWithLine == null)
				|| (graphView == null)) {
			return false;
		}
		if (!graphReady) {
			return false;
		}

		// The hint toast is shown on every call in this branch, even when overlayEnabled is false
		// and nothing else happens. True is still returned.
		if (!overlayShown) {
			runOnUiThread(new KeyMetricsActivity$5(this));
			if (overlayEnabled) {
				// Code to enable point marker.

				overlayShown = true;
				// The renderer needs to have user-interaction disabled to
				// scroll the graph
				renderer.setZoomEnabled(false);
				renderer.setClickEnabled(false);

				// These steps match the long-press path in DrawGraphDataAsyncTask$2; keep both in
				// sync.
				overviewContainer.setVisibility(View.VISIBLE);

				// graphReady implies that metricData is set, which setupPointGrid needs.
				setupPointGrid();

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

				flyInAnimation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.flyin);

				overviewContainer.setAnimation(flyInAnimation);

				flyInAnimation
						.setAnimationListener(new KeyMetricsActivity$6(this));
				flyInAnimation.start();

				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					renderer.setYLabels(3);
				}
			}
			return true;
		} else {
			if (overlayShown) {
				overlayShown = false;
				// Undoes the false values passed to c and e when the overlay was shown.
				renderer.setZoomEnabled(true);
				renderer.setClickEnabled(true);
				chartWithLine.clearHighlight();
				graphView.repaint();
				// A running fly-out is cancelled before the new one replaces it.
				if (flyOutAnimation != null) {
					flyOutAnimation.cancel();
				}
				flyOutAnimation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.flyout);
				flyOutAnimation
						.setAnimationListener(new KeyMetricsActivity$7(this));

				overviewContainer.startAnimation(flyOutAnimation);
				return true;
			} else {
				return false;
			}

		}

	}

}
