/*
 * Shows a bar chart of wellness totals for one metric over the last hour, day, week or month, and
 * its menu switches between week and month. Each resume or menu switch goes through reloadGraph,
 * which fixes the time window in the date fields, writes the header text and hands off to a new
 * LoadGraphDataAsyncTask. That task reads those fields and the injected helpers, REST client and
 * JSON mapper from this activity. cacheGraphData and loadCachedGraphData keep the last week and
 * month results in the app cache directory, so a first load can draw them before any network round
 * trip. The metric and duration arrive as intent extras and survive recreation as enum ordinals.
 */
package com.motorola.gault.activity.wellness;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.motorola.gault.activity.GaultRoboActivity;
import com.motorola.gault.helper.DateTimeHelper;
import com.motorola.gault.helper.JournalHelper;
import com.motorola.gault.helper.MetricTypeHelper;
import com.motorola.gault.helper.ResourceHelper;
import com.motorola.gault.model.MetricType;
import com.motorola.notification.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.achartengine.GraphicalView;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.web.client.RestTemplate;

import roboguice.inject.InjectView;

public class WellnessGraphActivity extends GaultRoboActivity {

   @Inject
   MetricTypeHelper    metricTypeHelper;
   @Inject
   DateTimeHelper    dateTimeHelper;
   @Inject
   JournalHelper journalHelper;
   @Inject
   ResourceHelper      resourceHelper;
   @Inject
   Resources resources;
   @Inject
   RestTemplate   restTemplate;
   @Inject
   @Named("jsonObjectMapper")
   ObjectMapper   objectMapper;
   /**
    * Base URL of the web service, read through get() on every request rather than once.
    */
   @Inject
   @Named("webServiceUrl")
   Provider<String>    webServiceUrl;

   /**
    * Window boundaries written by reloadGraph on the UI thread and read by the load task's call;
    * only the field for the selected duration is refreshed on each reload.
    */
   Date dayStart;
   Date weekEnd;
   Date monthEnd;
   Date hourStart;
   WellnessTotalsDuration selectedDuration;
   MetricType          metricType;

   /**
    * Fixed in onCreate; it changes axis spans and whether the month chart is panned and titled
    * with a month name.
    */
   boolean             isLandscape;

   @InjectView(R.id.graph_layout)
   ViewGroup           graphLayout;
   /**
    * Created by the task's onSuccess and swapped into graphLayout on every successful load; null
    * until the first one.
    */
   GraphicalView       graphView;
   @InjectView(R.id.date)
   TextView dateText;

   /**
    * Latest task started, kept so a menu switch can deactivate it before starting another.
    */
   LoadGraphDataAsyncTask loadTask;

   /**
    * Counts week and month loads since the last reset; the task reads the file cache only when
    * this reaches 1, and goes to the network otherwise.
    */
   int loadCount;
   /**
    * Set true for each new chart; the month chart clears it after its first draw, so its initial
    * pan runs once per chart.
    */
   boolean redrawPending = false;

   /**
    * Must run before a load task is built, because the task reads the window field that only this
    * method sets for the chosen duration.
    */
   private final void reloadGraph() {
      Calendar currentTime = Calendar.getInstance();
      switch (selectedDuration) {
      case HOUR:
         hourStart = DateTimeHelper.startOfHour(new Date());
         dateText.setText(resourceHelper.formatHtmlResource(R.string.last_hour, dateTimeHelper.formatLongDate(hourStart)));
         break;
      case DAY:
         dayStart = DateTimeHelper.startOfDay(new Date());
         dateText.setText(resourceHelper.formatHtmlResource(R.string.last_day, dateTimeHelper.formatLongDate(dayStart)));
         break;
      case WEEK:
         // Seven calendar days ending now, both ends included; at noon on the 10th the header
         // reads from the 4th to the 10th.
         Calendar start = Calendar.getInstance();
         start.setTime(currentTime.getTime());
         start.add(Calendar.DAY_OF_YEAR, -6);
         weekEnd = currentTime.getTime();
         dateText.setText(dateTimeHelper.formatLongDate(start.getTime()) + "-" + dateTimeHelper.formatLongDate(weekEnd));
         break;
      case MONTH:
         // One calendar month back from now, e.g. the 15th of March back to the 15th of February;
         // monthEnd keeps the current instant including its time of day.
         Calendar monthStart = Calendar.getInstance();
         monthStart.setTime(currentTime.getTime());
         monthStart.add(Calendar.MONTH, -1);
         monthEnd = currentTime.getTime();
         dateText.setText(dateTimeHelper.formatLongDate(monthStart.getTime()) + "-" + dateTimeHelper.formatLongDate(monthEnd));
         break;
      default:
         throw new IllegalStateException("Invalid enum type in wellness graph");
      }

      // Always a fresh task, since the task keeps per-run state such as renderer, series and
      // active.
      loadTask = new LoadGraphDataAsyncTask(this);
      loadTask.execute();
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.wellness_activity_level_menu, menu);
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
      case R.id.menu_latest_week:
         // Choosing the duration already shown does nothing, so no reload and no cache re-read
         // happen.
         if (selectedDuration != WellnessTotalsDuration.WEEK) {

            // Deactivating keeps the older task from replacing the chart or showing a progress
            // dialog once it finishes.
            if (loadTask != null) {
               loadTask.deactivate();
            }
            selectedDuration = WellnessTotalsDuration.WEEK;
            // Resetting the counter lets the next load try the file cache before the network.
            loadCount = 0;
            reloadGraph();
         }
         return true;

      case R.id.menu_latest_month:
         if (selectedDuration != WellnessTotalsDuration.MONTH) {
            if (loadTask != null) {
               loadTask.deactivate();
            }
            selectedDuration = WellnessTotalsDuration.MONTH;
            loadCount = 0;
            reloadGraph();
         }
         return true;

      default:
         return super.onOptionsItemSelected(item);
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      // Runs on every resume, including the first after onCreate, so the window always ends at the
      // current time.
      reloadGraph();
   }

   @Override
   public void onRestoreInstanceState(Bundle savedInstanceState) {
      super.onRestoreInstanceState(savedInstanceState);
      // Saved ordinals map back through values(), so this depends on both enums keeping their
      // declaration order.
      metricType = MetricType.values()[savedInstanceState.getInt("metricType")];
      selectedDuration = WellnessTotalsDuration.values()[savedInstanceState.getInt("timeType")];
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      outState.putInt("metricType", metricType.ordinal());
      outState.putInt("timeType", selectedDuration.ordinal());
      super.onSaveInstanceState(outState);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Inflates with the parent activity as context, and the orientation read below decides the
      // landscape layout of the chart.
      LayoutInflater inflater = LayoutInflater.from(getParent());
      View v = inflater.inflate(R.layout.wellness_bar_graph, null);
      setContentView(v);
      int orientation = getResources().getConfiguration().orientation;
      isLandscape = false;
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
         isLandscape = true;
      }
      // Missing extras fall back to calorie burn and the week view.
      metricType = MetricType.values()[getIntent().getIntExtra("metricType", MetricType.CALORIEBURN.ordinal())];
      selectedDuration = WellnessTotalsDuration.values()[getIntent().getIntExtra("selectedDuration", WellnessTotalsDuration.WEEK.ordinal())];

   }

   @Override
   protected Dialog onCreateDialog(int id) {
      Dialog dialog;
      switch (id) {
      case 0:
         // Dialog 0 is the loading dialog the task shows when nothing usable is cached.
         ProgressDialog progressDialog = new ProgressDialog(getParent());
         progressDialog.setMessage(getString(R.string.loading_workouts));
         progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
               boolean consumed = false;
               // Back while loading closes this activity rather than only the dialog; other keys
               // are left unconsumed.
               if (keyCode == KeyEvent.KEYCODE_BACK) {
                  finish();
                  consumed = true;
               }
               return consumed;
            }
         });
         dialog = progressDialog;
         break;
      default:
         dialog = super.onCreateDialog(id);
      }
      return dialog;
   }

   /**
    * Writes the date key followed by the serialized map, in the order loadCachedGraphData reads
    * them; a null map leaves any existing file untouched.
    */
   public final void cacheGraphData(String prefix, Map<Long, Float> map, long date, MetricType metricType) {
      if (map == null) {
         return;
      }
      // One file per prefix and metric, so week and month data for different metrics never share a
      // file.
      final File cacheFile = new File(getCacheDir(), prefix + '_' + metricType);
      // The old file is removed first, so a failed write below leaves no file or a partial one,
      // and never stale data that still carries a matching key.
      if (cacheFile.exists()) {
         cacheFile.delete();
      }
      FileOutputStream fs;
      ObjectOutputStream os;
      try {
         fs = new FileOutputStream(cacheFile);
         os = new ObjectOutputStream(fs);
         os.writeLong(date);
         os.writeObject(map);
         fs.close();
      } catch (IOException e) {
         // Write failures are only printed; the caller is not told and simply finds no usable
         // cache next time.
         e.printStackTrace();
      }
   }

   @SuppressWarnings("unchecked")
   public final Map<Long, Float> loadCachedGraphData(String prefix, long date, MetricType metricType) {
      FileInputStream fs = null;
      Map<Long, Float> map = null;
      final File cacheFile = new File(getCacheDir(), prefix + '_' + metricType);
      if (cacheFile.exists()) {
         try {
            fs = new FileInputStream(cacheFile);
            ObjectInputStream os = new ObjectInputStream(fs);
            long cacheDate = os.readLong();
            // The task passes the day of the month of the window end, so a cache written on the
            // 14th is dropped and deleted when read on the 15th.
            if (date != cacheDate) {
               // Stale cache
               fs.close();
               cacheFile.delete();
               return null;
            }
            try {
               // The cast is not checked here; wrong element types surface only when entries are
               // later used.
               map = (Map<Long, Float>) os.readObject();
            } catch (ClassNotFoundException e) {
               e.printStackTrace();
            }
            fs.close();
         } catch (IOException e) {
            e.printStackTrace();
            if (fs != null) {
               try {
                  fs.close();
               } catch (IOException ignored) {
               }
            }
         }
      }
      return map;
   }

}
