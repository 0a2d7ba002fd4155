/*
 * Runs a cycling zone settings screen that switches between a heart-rate zone screen and a power
 * zone screen, each embedded as a child activity. onCreate loads zone templates for activityId "4"
 * on a background task and builds the list of zone names from them. onSuccess then wires either an
 * action-bar list or, on devices without an action bar, a title-bar spinner. Picking an entry
 * stores the index in selectedZone and under the "cycling" preference, starts the matching child
 * through the LocalActivityManager and swaps the child's window view in as content. Menu creation
 * and item handling go to whichever child is current.
 */
package com.motorola.gault.activity.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.motorola.gault.model.MetricType;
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

/**
 * main zone activity.  Contains two views, HrZoneActivity and PowerZoneActivity 
 *
 */
public class SettingZoneCyclingActivity extends GaultRoboActivityGroup {
	
	@Inject
	ZoneTemplateDao zoneTemplateDao;
	
	/**
	 * Display names for the selector, by position: index 0 is the heart-rate label and index 1 the
	 * power label, matching zoneActivities.
	 */
	ArrayList<String> zoneNames;
	Spinner zoneSpinner;
	/**
	 * Window view of the child activity now added as content, kept so it can be detached before
	 * the next child's view is added.
	 */
	View zoneView;
	/**
	 * Index of the chosen zone, seeded from the "cycling" preference or from saved state.
	 * MyAdapter.getView also reads it to draw the collapsed title.
	 */
	int selectedZone=0;
	MyAdapter adapter;
	private SharedPreferences prefs;
	/**
	 * Shared by both selection listeners; each one commits the latest index under "cycling".
	 */
	Editor prefsEditor;
	TextView titleButton;
	
	/**
	 * Static map from child activity class to its title string id, filled in onCreate before any
	 * title lookup and shared by every instance of this class.
	 */
	static Map<Class<? extends Activity>, Integer> zoneTitleIds = new HashMap<>();
	/**
	 * Child activities indexed by list position: 0 starts HrZoneActivity, 1 starts
	 * PowerZoneActivity.
	 */
	static final Class<? extends Activity>[] zoneActivities = new Class[]{	    
	    HrZoneActivity.class,
	    PowerZoneActivity.class
	};
	
	@Inject 
	Resources resources;
	
	@Override
	protected void onStart() {
		super.onStart();
		ComboUtil.applyTheme(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// With no current child this stays true, so the menu is still shown.
		boolean result = true;

		LocalActivityManager am = getLocalActivityManager();
		if (am != null) {
			Activity activity = am.getCurrentActivity();
			if (activity != null) {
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
			// The Up button closes this screen.
			this.finish();
			result = true;
			break;
		default:
			// Any other item goes to the current child activity; the result is false when there is
			// none.
			LocalActivityManager am = getLocalActivityManager();
			if (am != null) {
				Activity activity = am.getCurrentActivity();
				if (activity != null) {
					result = activity.onOptionsItemSelected(item);
				}
			}
		}		
		
		return result;
	}	
	

	@Override
	public
	void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings_zones_run);
		
		// These must be in place before onSuccess looks a title up through
		// zoneActivities[selectedZone].
		zoneTitleIds.put(HrZoneActivity.class, R.string.cycling_hr_zone);
		zoneTitleIds.put(PowerZoneActivity.class, R.string.cycling_power_zone);

		zoneNames = new ArrayList<String>();
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefsEditor = prefs.edit();

		// Saved instance state, when present, takes priority over the stored preference.
		selectedZone = prefs.getInt("cycling", 0);
		if (savedInstanceState != null) {
			selectedZone = savedInstanceState.getInt("currentZone");
		}
		
		new SafeAsyncTask<Void>() {
			final SettingZoneCyclingActivity activity = SettingZoneCyclingActivity.this;
			
			@Override
			public Void call() {
				try {
					// Templates whose activityId is "4"; if none match, every template is used
					// instead.
					List<ZoneTemplate> zoneList = zoneTemplateDao.queryBuilder()
							.where()
							.eq("activityId", "4")
							.query();
					
					zoneTemplateDao.queryForAll();
					
					if (zoneList == null || zoneList.size() == 0) {
						zoneList = zoneTemplateDao.queryForAll();
					}
					
					// Null placeholders give the loop below slots to set by index: a single
					// non-power template yields slot 0, otherwise slots 0 and 1.
					if(zoneList.size() != 0){
						if(zoneList.size() == 1 && !zoneList.get(0).getZoneType().toString().equalsIgnoreCase(MetricType.POWERZONE.toString())) {
							zoneNames.add(0, null);
						} else {
							zoneNames.add(0, null);
						    zoneNames.add(1, null);
						}
					}

					// A POWERZONE template sets slot 1 to the power label and any other type sets
					// slot 0 to the heart-rate label. For example, a single power template gives
					// two slots, and slot 0 stays null.
					for (ZoneTemplate zone : zoneList) {
						if (!zoneNames.contains(zone.getZoneType().toString())) {
							if (zone.getZoneType().toString().equalsIgnoreCase(MetricType.POWERZONE.toString())) {
								zoneNames.set(1, getString(R.string.power_zone));
							} else {
								zoneNames.set(0, getString(R.string.heart_rate_zone));
							}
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
				
				// An index saved when more zones existed is reset to 0. For example, a stored 1
				// with only a heart-rate slot (size 1) becomes 0, which keeps zoneNames and
				// zoneActivities lookups in range.
				if (selectedZone >= zoneNames.size()) {
					selectedZone = 0;
				}
				if (DeviceFeature.supportsActionBar()) {

					ActionBar actionBar = activity.getActionBar();
					actionBar.setDisplayHomeAsUpEnabled(true);
					actionBar.setDisplayShowTitleEnabled(false);
					// The adapter shares the zoneNames list built in call().
					adapter = new MyAdapter(activity, zoneNames);
					actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
					actionBar.setListNavigationCallbacks(adapter, new ActionBar.OnNavigationListener() {

						@Override
						public boolean onNavigationItemSelected(int selectedId,
								long arg1) {
							selectedZone = selectedId;
							// Committed at once so the next launch reopens the same zone.
							prefsEditor.putInt("cycling", selectedZone);
							prefsEditor.commit();
							
							Intent intent1;
							// Position 0 opens the heart-rate screen; any other position opens the
							// power screen.
							if (selectedId == 0) {
								intent1 = new Intent(getBaseContext(), zoneActivities[0]);
								
							} else {
								intent1 = new Intent(getBaseContext(), zoneActivities[1]);
							}
							
							intent1.putExtra("activityId", "4");
							// Each start uses the fixed id "Activity" with
							// FLAG_ACTIVITY_CLEAR_TOP, and the child window's decor view is what
							// gets displayed.
							View view = getLocalActivityManager().startActivity("Activity",
									intent1.addFlags(
											Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
							// The previous child's view is detached first, so only one zone screen
							// sits in the content at a time.
							if (zoneView != null){
								((ViewGroup)zoneView.getParent()).removeView(zoneView);
							}
							
							addContentView(view,
									new ViewGroup.LayoutParams(
											ViewGroup.LayoutParams.WRAP_CONTENT,
											ViewGroup.LayoutParams.MATCH_PARENT)); 

							zoneView = view;
							// Rebuilds the menu, which onCreateOptionsMenu now takes from the new
							// child. notifyDataSetChanged then redraws the collapsed title from
							// the new selectedZone.
							invalidateOptionsMenu();
							adapter.notifyDataSetChanged();
							return true;
						}
					});
					// Selects the restored index in the navigation list.
					actionBar.setSelectedNavigationItem(selectedZone);
				} else {

					titleButton = (TextView)findViewById(R.id.zones_title_button);
			    	zoneSpinner = (Spinner)findViewById(R.id.running_zones_spinner);
			    	// Without an action bar, a title text and a spinner stand in for list
			    	// navigation, and the title comes from zoneTitleIds for the selected child
			    	// class.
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
			    		public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) 
			    		{
			    			selectedZone = position;
			    			prefsEditor.putInt("cycling", selectedZone);
			    			prefsEditor.commit();
			    			
			    			// This path updates the title text itself, whereas the action-bar path
			    			// relies on MyAdapter.
			    			titleButton.setText(resources.getString(zoneTitleIds.get(zoneActivities[selectedZone])));
			    			
			    			Intent intent1;
			    			if (position == 0) {
			    				intent1 = new Intent(getBaseContext(), zoneActivities[0]);
			    				
			    			} else {
			    				intent1 = new Intent(getBaseContext(), zoneActivities[1]);

			    			}
			    			
			    			intent1.putExtra("activityId", "4");			    			
			    			View view = getLocalActivityManager().startActivity("Activity",
			    					intent1.addFlags(
			    							Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
			    			
			    			if (zoneView != null){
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
	 * Adapter for the action-bar list. Its collapsed view always shows the selected zone's title,
	 * while each drop-down row shows the name at its own position in items.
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
				final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				spinnerView = inflater.inflate(android.R.layout.simple_spinner_item, null);
			}

			TextView spinnerTextView = (TextView) spinnerView.findViewById(android.R.id.text1);
			spinnerTextView.setTextColor(Color.WHITE);
			// The position is ignored here, so the text follows selectedZone.
			spinnerTextView.setText(resources.getString(zoneTitleIds.get(zoneActivities[selectedZone])));

			return spinnerView;
		}

		@Override
		public View getDropDownView(int position, View convertView, final ViewGroup parent) {
			View dropDownView = convertView;

			if (null == dropDownView) {
				final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				dropDownView = inflater.inflate(android.R.layout.select_dialog_item, null);
			}

			TextView dropDownTextView = (TextView) dropDownView.findViewById(android.R.id.text1);
			// Each drop-down row shows the name stored at its position.
			dropDownTextView.setText(items.get(position));

			return dropDownView;
		}
	}
}
