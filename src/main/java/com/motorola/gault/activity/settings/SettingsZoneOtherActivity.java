/*
 * Runs a zone settings screen that embeds HrZoneActivity as a child activity for templates whose
 * activityId is neither "4" nor "1". onCreate queries those templates on a background task and
 * turns them into at most one heart-rate entry. onSuccess then wires an action-bar list or, on
 * devices without an action bar, a title-bar spinner. Selecting the entry starts HrZoneActivity
 * with activityId "301" through the LocalActivityManager and swaps its window view in as content.
 * Menus go to the current child, and the selection is kept across recreation only through saved
 * instance state.
 */
package com.motorola.gault.activity.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.google.inject.Inject;
import com.motorola.gault.activity.GaultRoboActivityGroup;
import com.motorola.gault.dao.ZoneTemplateDao;
import com.motorola.gault.model.ZoneTemplate;
import com.motorola.gault.tools.ui.ZonesGbAdapter;
import com.motorola.gault.util.ComboUtil;
import com.motorola.notification.R;
import com.motorola.notification.features.DeviceFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.util.SafeAsyncTask;

public class SettingsZoneOtherActivity extends GaultRoboActivityGroup {
  @Inject
  ZoneTemplateDao zoneTemplateDao;
  /**
   * Holds at most one entry, the heart-rate label.
   */
  ArrayList<String> zoneNames;
  Spinner zoneSpinner;
  /**
   * Window view of the embedded child now shown, kept so it can be detached before a new one is
   * added.
   */
  View zoneView;
  /**
   * Index of the chosen entry, restored only from saved state; no preference is stored here.
   */
  int selectedZone = 0;
  MyAdapter adapter;

  TextView titleButton;

  /**
   * This class's own static title map, given one entry in onCreate.
   */
  static Map<Class<? extends Activity>, Integer> zoneTitleIds = new HashMap<Class<? extends Activity>, Integer>();

  /**
   * Holds a single child activity, so every selection here starts index 0.
   */
  static final Class<? extends Activity>[] zoneActivities = new Class[]{HrZoneActivity.class};

  @Inject
  Resources resources;

  @Override
  protected void onStart() {
    super.onStart();
    ComboUtil.applyTheme(this);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

    // Stays true when no child is current, so the menu is still shown.
    boolean result = true;

    LocalActivityManager am = getLocalActivityManager();
    if (null != am) {
      Activity activity = am.getCurrentActivity();
      if (null != activity) {
        result = activity.onCreateOptionsMenu(menu);
      }
    }
    return result;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = false;
    switch(item.getItemId()) {
      case android.R.id.home:
        // Up closes the screen; other items go to the current child, and the result is false when
        // there is none.
        this.finish();
        result = true;
        break;

      default:
        LocalActivityManager am = getLocalActivityManager();
        if (null != am) {
          Activity activity = am.getCurrentActivity();
          if (null != activity) {
            result = activity.onOptionsItemSelected(item);
          }
        }
    }
    return result;
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.settings_zones_run);

    // Must be filled before onSuccess looks the title up.
    zoneTitleIds.put(HrZoneActivity.class, R.string.other_hr_zone);

    zoneNames = new ArrayList<String>();
    if (savedInstanceState != null) {
      selectedZone = savedInstanceState.getInt("currentZone");
    }

    new SafeAsyncTask<Void>() {
      final SettingsZoneOtherActivity activity = SettingsZoneOtherActivity.this;

      @Override
      public Void call() {
        try {
          // Templates with an activityId other than "4" and "1"; if none match, every template is
          // used instead.
          List<ZoneTemplate> zoneList = zoneTemplateDao.queryBuilder()
              .where()
              .ne("activityId", "4")
              .and()
              .ne("activityId", "1")
              .query();
          if (zoneList == null || zoneList.size() == 0) {
            zoneList = zoneTemplateDao.queryForAll();
          } 

          // Every template maps to the same heart-rate label, and the check on that label blocks
          // repeats. So three templates still yield one entry, and no templates yield an empty
          // list.
          for (ZoneTemplate zone : zoneList) {
            String zoneName = getString(R.string.heart_rate_zone);
            // only one entry, there is a single zone activity to show
            if (!zoneNames.contains(zone.getZoneType().toString()) && !zoneNames.contains(zoneName)) {
              zoneNames.add(zoneName);
            }
          }

        } catch(Exception e) {
          // The failure is rethrown unchecked so the task treats the load as failed.
          throw new RuntimeException(e);
        }

        return null;
      }
      @Override
      protected final void onSuccess(Void t) throws Exception {
        super.onSuccess(t);
        if(DeviceFeature.supportsActionBar()) {
          ActionBar actionBar = activity.getActionBar();
          actionBar.setDisplayHomeAsUpEnabled(true);
          actionBar.setDisplayShowTitleEnabled(false);
          // The adapter shares the zoneNames list filled in call().
          adapter = new MyAdapter(activity, zoneNames);
          actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
          actionBar.setListNavigationCallbacks(adapter, new ActionBar.OnNavigationListener() {
            @Override
            public boolean onNavigationItemSelected(int selectedId, long arg1) {
              selectedZone = selectedId;
              // Every position opens zoneActivities[0], the only child.
              Intent intent1 = new Intent(getBaseContext(), zoneActivities[0]);
              if (selectedId == 0) {
                intent1 = new Intent(getBaseContext(), zoneActivities[0]);
              } 
              // The child gets activityId "301" whichever templates were found.
              intent1.putExtra("activityId", "301");
              // Started under the fixed id "Activity" with FLAG_ACTIVITY_CLEAR_TOP; the child
              // window's decor view is what gets displayed.
              View view = getLocalActivityManager().startActivity("Activity",
                  intent1.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
              // The old child's view is detached first, so one zone screen is shown at a time.
              if(zoneView != null) {
                ((ViewGroup)zoneView.getParent()).removeView(zoneView);
              }
              addContentView(view,
                  new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));   
              zoneView = view;
              // Rebuilds the menu from the new child and redraws the collapsed title.
              invalidateOptionsMenu();
              adapter.notifyDataSetChanged();
              return true;
            }
          });
          // Selects the restored index in the navigation list.
          actionBar.setSelectedNavigationItem(selectedZone);
        } else {

          // Without an action bar, a title text and a spinner replace list navigation.
          titleButton = (TextView)findViewById(R.id.zones_title_button);
          zoneSpinner = (Spinner)findViewById(R.id.running_zones_spinner);
          titleButton.setText(resources.getString(zoneTitleIds.get(zoneActivities[selectedZone])));

          ZonesGbAdapter zonesAdapter = new ZonesGbAdapter(activity, zoneNames);
          zoneSpinner.setAdapter(zonesAdapter);
          zoneSpinner.setSelection(selectedZone);

          LinearLayout titleBar = (LinearLayout)findViewById(R.id.titlebar_layout);
          // A tap anywhere on the title bar opens the spinner's list.
          titleBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
              zoneSpinner.performClick();
            }
          });

          zoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
          {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View SelectedItemView, int position, long id) 
            {
              selectedZone = position;
              // This path updates the title text itself.
              titleButton.setText(resources.getString(zoneTitleIds.get(zoneActivities[selectedZone])));
              Intent intent1 = new Intent(getBaseContext(), zoneActivities[0]);
              if (position == 0) {
                intent1 = new Intent(getBaseContext(), zoneActivities[0]);
              } 
              intent1.putExtra("activityId", "301");
              View view = getLocalActivityManager().startActivity("Activity",
                  intent1.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
              if(zoneView != null) {
                ((ViewGroup)zoneView.getParent()).removeView(zoneView);
              }
              addContentView(view,
                  new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)); 

              zoneView = view;
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
          });
        }
      }
    }.execute();
  }

  @Override
  protected void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    // Read back in onCreate as the selection to restore.
    savedInstanceState.putInt("currentZone", selectedZone);
  }


  /**
   * Adapter for the action-bar list. Its collapsed view always shows the selected title in white,
   * and each drop-down row shows the name at its own position.
   */
  class MyAdapter extends ArrayAdapter<String> implements SpinnerAdapter {
    ArrayList<String> items;

    public MyAdapter(Context context, ArrayList<String> items) {
      super(context, android.R.layout.simple_spinner_item, items);
      setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      this.items = items;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
      View spinnerView = convertView;
      // A recycled view is reused; otherwise a simple spinner item is inflated.
      if (null == spinnerView) {
        final LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        spinnerView = inflater.inflate(android.R.layout.simple_spinner_item, null);
      }
      TextView spinnerTextView = (TextView) spinnerView.findViewById(android.R.id.text1);
      spinnerTextView.setTextColor(Color.WHITE);
      // The position is ignored, so the text follows selectedZone.
      spinnerTextView.setText((CharSequence) resources.getString(zoneTitleIds.get(zoneActivities[selectedZone])));

      return spinnerView;    
    }

    @Override
    public View getDropDownView(int position, View convertView, final ViewGroup parent) {
      View dropDownView = convertView;

      if (null == dropDownView) {
        final LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dropDownView = inflater.inflate(android.R.layout.select_dialog_item, null);
      }
      TextView dropDownTextView = (TextView) dropDownView.findViewById(android.R.id.text1);
      // Each drop-down row shows the name stored at its position.
      dropDownTextView.setText( items.get(position) );

      return dropDownView;
    }

  }
}
