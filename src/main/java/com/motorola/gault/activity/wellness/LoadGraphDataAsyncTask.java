/*
 * Builds and shows the wellness bar chart for the activity's chosen metric and time window. call
 * runs in the background: it gets totals from the wellness/totals web service, or for week and
 * month on a first load from the activity's file cache, then spreads them into one value per bar
 * and sets labels and ranges on renderer while filling series. onSuccess then swaps a new stacked
 * BarChart into the activity's graph layout, and a(Exception) reports failures by toast and closes
 * the loading dialog. renderer, series, calendar and showProgress carry state from call to
 * onSuccess, and the window fields must already be set by the activity's reloadGraph.
 */
package com.motorola.gault.activity.wellness;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.Toast;

import com.motorola.gault.NoNetworkConnectionException;
import com.motorola.gault.helper.DateTimeHelper;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.tools.Pan;
import org.achartengine.tools.PanListener;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.type.TypeReference;

import roboguice.util.SafeAsyncTask;

class LoadGraphDataAsyncTask extends SafeAsyncTask {

   /**
    * Shared with the UI: call reads its window fields and helpers, and onSuccess replaces its
    * graph view.
    */
   final WellnessGraphActivity activity;

   /**
    * Cleared by deactivate; when false, onSuccess leaves the screen alone and call shows no
    * progress dialog.
    */
   boolean                    active   = true;
   XYMultipleSeriesRenderer  renderer;
   XYMultipleSeriesDataset        series;
   /**
    * Set only when call shows dialog 0, so onSuccess dismisses only a dialog this task opened.
    */
   boolean                    showProgress = false;

   /**
    * The window start for week and month, or the window end for hour and day, kept for the month
    * chart's labels and title.
    */
   Calendar                     calendar;

   LoadGraphDataAsyncTask(WellnessGraphActivity activity) {
      this.activity = activity;
   }

   @Override
   protected final void onSuccess(Object t) throws Exception {
      super.onSuccess((Void) t);
      if (active) {
         if (activity.graphView != null) {
            activity.graphLayout.removeView(activity.graphView);
         }
         activity.redrawPending = true;
         // The array is read now and captured, so the chart's draw uses the values present when
         // this view was built.
         final double[] ds = renderer.getInitialRange();
         activity.graphView = new GraphicalView(activity, new BarChart(series, renderer, BarChart.Type.STACKED) {
            final double[]   stackValues = ds;

            @Override
            public final void draw(Canvas canvas, int left, int top, int xPixel, int yPixel, Paint paint) {
               super.draw(canvas, left, top, xPixel, yPixel, paint);
               // Only the portrait month chart, and only on its first draw after creation, gets
               // this pan and the title listener.
               if (activity.redrawPending && activity.selectedDuration == WellnessTotalsDuration.MONTH && !activity.isLandscape) {
                  final Pan show = new Pan(this);
                  // The same pan is applied 32 times, using entries 0, 1 and 2 of the captured
                  // array, before pending is cleared.
                  for (int i = 0; i < 32; i++) {
                     show.apply((float) stackValues[1], (float) stackValues[2] + 3f, (float) stackValues[0] - 1f, (float) stackValues[2] + 3f);
                  }
                  activity.redrawPending = false;

                  // Example: a window starting on the 15th with getDaysInMonth giving 28 yields 28
                  // − 15 − 7 + 1 = 7.
                  final float offset = DateTimeHelper.getDaysInMonth(calendar.getTime()) - calendar.getTime().getDate() - 7 + 1;

                  activity.graphView.addPanListener(new PanListener() {
                     @Override
                     public final void panApplied() {
                        // While the first value of the pan range is below offset, the title names
                        // the starting month; otherwise it names the month of monthEnd.
                        if (show.getRange(0)[0] < offset) {
                           renderer.setXTitle(activity.resources.getString(R.string.month) + " (" + activity.dateTimeHelper.formatMonthName(calendar.getTime()) + ")");
                        } else {
                           renderer.setXTitle(activity.resources.getString(R.string.month) + " (" + activity.dateTimeHelper.formatMonthName(activity.monthEnd) + ")");
                        }
                     }
                  });
                  activity.graphView.invalidate();
               }
            }

         });
         // The try keeps a dialog that is already gone from failing the whole success path.
         if (showProgress) {
            try {
               activity.dismissDialog(0);
            } catch (IllegalArgumentException e) {
               e.printStackTrace();
            }
         }

         activity.graphLayout.addView(activity.graphView);

      }
   }

   @Override
   public Object call() throws IOException {
      series = new XYMultipleSeriesDataset();
      renderer = new XYMultipleSeriesRenderer();

      List<Double> values = null;

      switch (activity.selectedDuration) {
      case HOUR:
         // 24 zero slots for the hour view.
         values = Arrays.asList(new Double[] { 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d,
               0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d,
               0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d });
         renderer.setXTitle(activity.resources.getString(R.string.minutes));
         calendar = Calendar.getInstance();
         calendar.setTime(activity.hourStart);
         // The query window ends at minute 59 of the hour that hourStart begins.
         calendar.set(Calendar.MINUTE, 59);
         Map<Long, Float> valuesHourMap = fetchWorkoutTotals(activity.metricType, activity.selectedDuration, activity.hourStart, calendar.getTime());
         Long maxHour = 60l;
         // With no totals a toast is posted to the UI thread and call returns before any bars are
         // added to series.
         if (valuesHourMap.size() <= 0) {
            activity.runOnUiThread(new Runnable() {
               @Override
               public void run() {
                  Toast.makeText(activity, activity.resources.getString(R.string.wellness_no_data), Toast.LENGTH_LONG).show();

               }

            });
            return null;
         }

         renderer.setXLabels(0);
         // Labels go at 0 and every fifth position from 5 up to 60, so 1 to 4 stay blank.
         for (int i = 0; i <= maxHour; i++) {
            if (i == 0) {
               renderer.addXTextLabel(i, Integer.toString(i));
            } else if (i > 4) {
               if (i % 5 == 0) {
                  renderer.addXTextLabel(i, Integer.toString(i));
               }
            }
         }

         if (activity.isLandscape) {
            renderer.setXAxisMax(maxHour.doubleValue());
         } else {
            renderer.setXAxisMax(25.0);
         }

         for (java.util.Map.Entry<Long, Float> entry : valuesHourMap.entrySet()) {
            int minIdx = (int) Math.floor((entry.getKey() - activity.hourStart.getTime()) / (3600000f / values.size()));
            if (minIdx < values.size()) {
               values.set(minIdx, entry.getValue().doubleValue());
            }
         }
         break;
      case DAY:
         // 60 slots starting as null; the loop near the end draws each null slot as zero.
         values = Arrays.asList(new Double[60]);
         renderer.setXTitle(activity.resources.getString(R.string.hours));
         calendar = Calendar.getInstance();
         calendar.setTime(activity.dayStart);
         calendar.set(Calendar.HOUR_OF_DAY, 23);
         calendar.set(Calendar.MINUTE, 59);
         final Map<Long, Float> valuesDayMap = fetchWorkoutTotals(activity.metricType, activity.selectedDuration, activity.dayStart, calendar.getTime());
         // 720 positions make half a day, so the labels below cover midnight to noon and then noon
         // to midnight.
         Long maxMinute = 12 * 60l;
         if (valuesDayMap.size() <= 0) {
            activity.runOnUiThread(new Runnable() {
               @Override
               public void run() {
                  Toast.makeText(activity, activity.resources.getString(R.string.wellness_no_data), Toast.LENGTH_LONG).show();

               }

            });
            return null;
         }

         renderer.setXLabels(0);
         renderer.addXTextLabel(0, "12am");
         for (int i = 60; i < maxMinute; i += 60) {
            renderer.addXTextLabel(i, Integer.toString(i / 60));
         }
         renderer.addXTextLabel(maxMinute, "12pm");

         // Repeats hours 1 to 11 past noon; for example i = 60 places the label 1 at position 780.
         for (int i = 60; i <= 12 * 60l - 60; i += 60) {
            renderer.addXTextLabel(i + maxMinute, Integer.toString(i / 60));
         }
         if (activity.isLandscape) {
            renderer.setXAxisMax((double) (maxMinute * 2 + 6));
         } else {
            renderer.setXAxisMax((double) (maxMinute + 6));
         }
         for (java.util.Map.Entry<Long, Float> entry : valuesDayMap.entrySet()) {
            int minIdx = (int) Math.floor((entry.getKey() - activity.dayStart.getTime()) / (86400000f / values.size()));
            if (minIdx < values.size()) {
               values.set(minIdx, entry.getValue().doubleValue());
            }
         }
         break;
      case WEEK:
         values = Arrays.asList(new Double[] { 0d, 0d, 0d, 0d, 0d, 0d, 0d });
         renderer.setXTitle(activity.resources.getString(R.string.days_c));

         renderer.setXLabels(0);
         activity.dateTimeHelper.getShortWeekdays();
         calendar = Calendar.getInstance();
         // The window starts six days before weekEnd, and firstDayOfWeek is that day at midnight,
         // the base for bar indexes.
         calendar.setTime(activity.weekEnd);
         calendar.add(Calendar.DAY_OF_YEAR, -6);
         Calendar firstDayOfWeek = Calendar.getInstance();
         firstDayOfWeek.setTime(calendar.getTime());
         firstDayOfWeek.set(Calendar.HOUR_OF_DAY, 0);
         firstDayOfWeek.set(Calendar.MINUTE, 0);
         firstDayOfWeek.set(Calendar.SECOND, 0);
         firstDayOfWeek.set(Calendar.MILLISECOND, 0);
         activity.loadCount += 1;
         Map<Long, Float> valuesWeekMap = null;
         // The first load since a reset tries the file cache keyed by the day of the month of
         // weekEnd.
         if (activity.loadCount == 1) {
            valuesWeekMap = activity.loadCachedGraphData("wellness_week", activity.weekEnd.getDate(), activity.metricType);
            if (valuesWeekMap == null) {
               // The progress dialog opens only on a cache miss and only for a task that is still
               // active.
               if (active) {
                  showProgress = true;
                  activity.runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                        activity.showDialog(0);
                     }
                  });
               }
               valuesWeekMap = fetchWorkoutTotals(activity.metricType, activity.selectedDuration, calendar.getTime(), activity.weekEnd);
               final Map<Long, Float> fetched = valuesWeekMap;
               // Caching runs on its own thread so the file write does not delay the chart.
               new Thread() {
                  @Override
                  public void run() {
                     activity.cacheGraphData("wellness_week", fetched, activity.weekEnd.getDate(), activity.metricType);
                  }
               }.start();
            } else {
               // On a cache hit the cached totals are drawn now, and a second task replaces
               // activity.loadTask; because loadCount is then above 1, its call goes to the
               // network.
               activity.loadTask = new LoadGraphDataAsyncTask(activity);
               activity.loadTask.execute();
               // refresh graph here.
            }
         } else {
            valuesWeekMap = fetchWorkoutTotals(activity.metricType, activity.selectedDuration, calendar.getTime(), activity.weekEnd);
            final Map<Long, Float> fetched = valuesWeekMap;
            new Thread() {
               @Override
               public void run() {
                  activity.cacheGraphData("wellness_week", fetched, activity.weekEnd.getDate(), activity.metricType);
               }
            }.start();
         }
         double maxY = 0.0;
         // An empty result (from cache or server) shows a toast and adds no bars.
         if (valuesWeekMap.size() <= 0) {
            activity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                     Toast.makeText(activity, activity.resources.getString(R.string.wellness_no_data), Toast.LENGTH_LONG).show();

                  }

               });
            return null;
         }
         for (java.util.Map.Entry<Long, Float> entry : valuesWeekMap.entrySet()) {
            // Whole days since firstDayOfWeek midnight; a total stamped at noon on the third day
            // gives 2.5, floored to 2, and indexes outside 0 to 6 are dropped.
            int dayIdx = (int) Math.floor((entry.getKey() - firstDayOfWeek.getTimeInMillis()) / 86400000f);
            if ((dayIdx < values.size()) && (dayIdx >= 0)) {
               double value = entry.getValue().doubleValue();
               values.set(dayIdx, value);
               if (value > maxY) {
                  maxY = value;
               }

            }
         }
         Calendar localCalendar = Calendar.getInstance();
         localCalendar.setTime(calendar.getTime());
         localCalendar.add(Calendar.DAY_OF_YEAR, -1);
         // localCalendar starts one day before the window, so positions 1 to 7 get the weekday
         // names of its seven days in order.
         for (int i = 1; i <= 7; i++) {
            localCalendar.add(Calendar.DAY_OF_YEAR, 1);
            String day = activity.dateTimeHelper.formatShortWeekday(localCalendar.getTime());
            renderer.addXTextLabel(i, day);
         }
         renderer.setXAxisMax(8.0);
         // Built from maxY, the largest daily value placed into the week.
         final double[] xRange = { -.25, 8.25, -.5, maxY };

         renderer.setPanLimits(xRange);
         renderer.setInitialRange(xRange);
         break;

      case MONTH:
         calendar = Calendar.getInstance();
         calendar.setTime(activity.monthEnd);
         calendar.add(Calendar.MONTH, -1);
         // Slots cover start through end day inclusive; a window from the 15th of a 28-day month
         // to the 15th gives 28 + 0 + 1 = 29, and one from the 28th of February (a month back from
         // the 31st of March) gives 28 + 3 + 1 = 32.
         int monthSize = DateTimeHelper.getDaysInMonth(calendar.getTime()) + (activity.monthEnd.getDate() - calendar.getTime().getDate()) + 1;

         values = Arrays.asList(new Double[monthSize]);
         for (Double d : values) {
            d = 0d;
         }

         // In portrait the title names the end month; in landscape it is plain.
         if (!activity.isLandscape) {
            renderer.setXTitle(activity.resources.getString(R.string.month) + " (" + activity.dateTimeHelper.formatMonthName(activity.monthEnd) + ")");
         } else {
            renderer.setXTitle(activity.resources.getString(R.string.month));
         }
         renderer.setXLabels(0);

         Calendar monthCal = Calendar.getInstance();
         monthCal.setTime(calendar.getTime());
         monthCal.set(Calendar.HOUR_OF_DAY, 0);
         monthCal.set(Calendar.MINUTE, 0);
         monthCal.set(Calendar.SECOND, 0);
         monthCal.set(Calendar.MILLISECOND, 0);
         activity.loadCount += 1;
         Map<Long, Float> valuesMonthMap = null;
         // Same cache-first and then network flow as the week view, under the wellness_month
         // prefix.
         if (activity.loadCount == 1) {
            valuesMonthMap = activity.loadCachedGraphData("wellness_month", activity.monthEnd.getDate(), activity.metricType);
            if (valuesMonthMap == null) {
               if (active) {
                  showProgress = true;
                  activity.runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                        activity.showDialog(0);
                     }
                  });
               }
               valuesMonthMap = fetchWorkoutTotals(activity.metricType, activity.selectedDuration, calendar.getTime(), activity.monthEnd);
               final Map<Long, Float> fetched = valuesMonthMap;
               new Thread() {
                  @Override
                  public void run() {
                     activity.cacheGraphData("wellness_month", fetched, activity.monthEnd.getDate(), activity.metricType);
                  }
               }.start();
            } else {
               activity.loadTask = new LoadGraphDataAsyncTask(activity);
               activity.loadTask.execute();
               // refresh graph here.
            }
         } else {
            valuesMonthMap = fetchWorkoutTotals(activity.metricType, activity.selectedDuration, calendar.getTime(), activity.monthEnd);
            final Map<Long, Float> fetched = valuesMonthMap;
            new Thread() {
               @Override
               public void run() {
                  activity.cacheGraphData("wellness_month", fetched, activity.monthEnd.getDate(), activity.metricType);
               }
            }.start();
         }
         double maxYMonth = 0.0;
         if (valuesMonthMap.size() <= 0) {
            activity.runOnUiThread(new Runnable() {
               @Override
               public void run() {
                  Toast.makeText(activity, activity.resources.getString(R.string.wellness_no_data), Toast.LENGTH_LONG).show();

               }

            });
            return null;
         }
         for (java.util.Map.Entry<Long, Float> entry : valuesMonthMap.entrySet()) {
            // Whole days since the window start at midnight, as in the week view.
            int dayIdx = (int) Math.floor((entry.getKey() - monthCal.getTimeInMillis()) / 86400000f);
            if ((dayIdx < values.size()) && dayIdx >= 0) {
               double value = entry.getValue().doubleValue();
               values.set(dayIdx, value);
               if (value > maxYMonth) {
                  maxYMonth = value;
               }
            }
            // The label is the day of the month, wrapping past month end; starting on the 15th of
            // a 28-day month, index 16 gives 31, shown as 31 − 28 = 3.
            if ((calendar.getTime().getDate() + dayIdx) <= DateTimeHelper.getDaysInMonth(calendar.getTime())) {
               renderer.addXTextLabel(dayIdx + 1, new Integer(dayIdx + calendar.getTime().getDate()).toString());
            } else {
               renderer.addXTextLabel(dayIdx + 1, new Integer(dayIdx + calendar.getTime().getDate() - DateTimeHelper.getDaysInMonth(calendar.getTime())).toString());
            }

         }

         renderer.setXAxisMax((double) monthSize);
         if (!activity.isLandscape) {
            renderer.setXAxisMax(15.0);
         }
         // Built from monthSize and maxYMonth, the largest daily value placed into the month.
         final double[] xRangeMonth = { 0, monthSize + .75, 0, maxYMonth };
         renderer.setPanLimits(xRangeMonth);
         renderer.setInitialRange(xRangeMonth);
         break;
      default:
         throw new IllegalStateException("Invalid enum type in wellness graph");
      }
      // The same label size dimension is applied to two settings.
      int dimensionPixelSize = activity.getResources().getDimensionPixelSize(R.dimen.graph_label_size);
      renderer.setAxisTitleTextSize((float) dimensionPixelSize);
      renderer.setLabelsTextSize((float) dimensionPixelSize);
      renderer.setZoomButtonsVisible(false);
      renderer.setShowAxes(true);
      renderer.setShowCustomTextGrid(true);
      renderer.setYTitle(activity.metricTypeHelper.getDisplayName(activity.metricType));
      renderer.setLabelsColor(Color.BLACK);
      renderer.setYLabelsColor(0, Color.BLACK);
      renderer.setXLabelsColor(Color.BLACK);
      renderer.setAxesColor(activity.resources.getColor(R.color.graph_axis));
      renderer.setMarginsColor(activity.resources.getColor(R.color.light_background));
      renderer.setXLabelsAlign(Paint.Align.CENTER);
      renderer.setYLabelsAlign(Paint.Align.LEFT);
      renderer.setBarSpacing(0.5);
      renderer.setXAxisMin(0);
      renderer.setShowGrid(true);
      SimpleSeriesRenderer simple = new SimpleSeriesRenderer();
      simple.setColor(activity.resources.getColor(R.color.red_graph));

      renderer.addSeriesRenderer(simple);
      double maxValue = 0;
      CategorySeries builder = new CategorySeries("title");
      // Null slots, as left in the day and month arrays, are charted as zero, and maxValue takes
      // only real values.
      for (Double d : values) {
         if (d == null) {
            builder.add(0d);
         } else {
            if (d > maxValue) maxValue = d;
            builder.add(d);
         }
      }

      renderer.setYAxisMin(0);
      renderer.setYAxisMax(maxValue);
      series.addSeries(builder.toXYSeries());

      return null;
   }

   /**
    * Called from the UI thread when the user picks another duration.
    */
   public final void deactivate() {
      active = false;
   }

   /**
    * Fails fast with NoNetworkConnectionException when no network is available, before building
    * any request.
    */
   private Map<Long, Float> fetchWorkoutTotals(MetricType metricType, WellnessTotalsDuration duration, Date startDate, Date endDate) throws IOException {
      Map<Long, Float> records = null;

      if (!activity.journalHelper.isNetworkAvailable()) {
         throw new NoNetworkConnectionException("User error! No data connection available, can't try to get workout from server.");
      }
      // The keys fill the named placeholders in the request URL; the dates go as epoch
      // milliseconds.
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("startDate", startDate.getTime());
      params.put("endDate", endDate.getTime());
      params.put("metricType", metricType);
      params.put("duration", duration);
      int tries = 0;
      boolean successfull = false;
      JsonNode response = null;
      final int maxTries = 3;
      // Up to three attempts: failures on attempts 0 and 1 are logged and retried, and a failure
      // on attempt 2 is rethrown to the caller.
      while (!successfull) {
         try {
            if (tries < maxTries) {
               response = activity.restTemplate.getForObject(activity.webServiceUrl.get() + "/wellness/totals?startDate={startDate}&endDate={endDate}&metricType={metricType}&duration={duration}", JsonNode.class, params);
               successfull = true;
            } else {
               break;
            }
         } catch (Exception e) {
            if (tries == (maxTries - 1)) {
               throw e;
            }
            GaultLn.logWarning("Cannot connect to server, attempt: " + tries + ", trying again...");
            tries++;
         }
      }
      // The JSON reply is converted into a map from time keys to totals, which the callers index
      // by day.
      records = activity.objectMapper.readValue(response, new TypeReference<Map<Long, Float>>() {
      });
      return records;
   }

   @Override
   protected final void onPreExecute() throws Exception {
      super.onPreExecute();
   }

   @Override
   protected final void onException(Exception e) {
      GaultLn.logException(e);
      // Exact class match, so only this type, and no subclass, gets the no-connection message.
      if (e.getClass().equals(NoNetworkConnectionException.class)) {
         Toast.makeText(activity, activity.getString(R.string.no_connection), Toast.LENGTH_LONG).show();
      } else {
         Toast.makeText(activity, activity.getString(R.string.wellness_no_data), Toast.LENGTH_LONG).show();
      }
      try {
         activity.dismissDialog(0);
      } catch (IllegalArgumentException notShown) {
         // the progress dialog is only shown when nothing was cached
         notShown.printStackTrace();
      }
   }
}
