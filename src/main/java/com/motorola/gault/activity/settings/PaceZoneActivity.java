/*
 * Shows the pace zones of one activity's zone template as a list and lets the user switch which
 * pace template is active. loadZones runs a background task that checks the latest fitness test
 * for a nonzero threshold pace, queries the activity's pace templates, and picks the active one or
 * else the first. It then applies that template's constants for the current user, and back on the
 * UI thread either closes the screen, shows a Carmichael message layout, or binds the template's
 * details to a list adapter. showTrainingSystemDialog lists the templates from the last load,
 * moves the active flag in the database when one is picked, and calls loadZones again. The fields
 * templates, zoneTemplate, hasFitTestThreshold and scheduleMenuItem are shared by these paths, so
 * the dialog does nothing until a load has filled templates.
 */
package com.motorola.gault.activity.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.motorola.gault.activity.GaultRoboListActivity;
import com.motorola.gault.activity.planning.PlanningScheduleFitTestActivity;
import com.motorola.gault.dao.ZoneTemplateDao;
import com.motorola.gault.helper.FitTestHelper;
import com.motorola.gault.helper.FitZonesHelper;
import com.motorola.gault.helper.MetricTypeHelper;
import com.motorola.gault.helper.UserHelper;
import com.motorola.gault.helper.ZoneTemplateHelper;
import com.motorola.gault.model.FitnessTestDetail;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.TemplateType;
import com.motorola.gault.model.ZoneCalcDetails;
import com.motorola.gault.model.ZoneTemplate;
import com.motorola.gault.model.ZoneTemplateDetails;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;
import com.motorola.notification.features.DeviceFeature;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectExtra;
import roboguice.util.SafeAsyncTask;

public class PaceZoneActivity extends GaultRoboListActivity {

    @Inject ZoneTemplateDao zoneTemplateDao;
    @Inject MetricTypeHelper metricTypeHelper;
	@Inject Resources resources;
	@Inject FitZonesHelper fitZonesHelper;
	@Inject ZoneTemplateHelper zoneTemplateHelper;
	@Inject UserHelper userHelper;
	@Inject FitTestHelper fitTestHelper;

    ListView listView;
    /**
     * templates holds every pace template of the activity, and activeTemplates only those flagged
     * active. Both are replaced on each loadZones run, and dialog positions map one to one onto
     * templates.
     */
    List<ZoneTemplate> templates, activeTemplates;

    /**
     * Required extra; it filters both template queries and the fitness-test lookup.
     */
    @InjectExtra(value = "activityId", optional = false) String activityId;

    /**
     * The template on screen, chosen in loadZones; the dialog compares its id with the picked one
     * to decide whether anything must be written.
     */
    ZoneTemplate zoneTemplate;
    /**
     * Set only in onCreateOptionsMenu on ICS devices, and every later use is guarded by the same
     * check.
     */
    MenuItem scheduleMenuItem;

    /**
     * True only when a latest fitness test exists and its threshold pace is not exactly zero; a
     * Carmichael template is listed only when this is true.
     */
    boolean hasFitTestThreshold = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No content view is set here; the layout is chosen in the task's onSuccess, so the screen
        // stays empty until the load finishes.
        loadZones();
    }

    public void onClickChangeTrainingSystem(View v) {
        showTrainingSystemDialog();
    }

    public void onClickScheduleFitTest(View v) {
        startActivity(new Intent().setClass(this, PlanningScheduleFitTestActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu is inflated only on ICS devices; elsewhere it stays empty and scheduleMenuItem
        // stays null.
        if (DeviceFeature.isIcs()) {

            int id = R.menu.ics_bottom_menu;

            MenuInflater inflater = getMenuInflater();
            inflater.inflate(id, menu);

            menu.findItem(R.id.change_training_system).setVisible(true);
            scheduleMenuItem = menu.findItem(R.id.schedule_a_fit_test);
            scheduleMenuItem.setVisible(true);

        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns true for every item, handled or not.
        switch (item.getItemId()) {

        case R.id.schedule_a_fit_test:
            startActivity(new Intent().setClass(this, PlanningScheduleFitTestActivity.class));
            break;
        case R.id.change_training_system:
            showTrainingSystemDialog();
            break;
        }

        return true;
    }

    /**
     * Loads and displays the zones; also rerun after a successful template switch so the list
     * follows the new active template.
     */
    final void loadZones() {

    	final PaceZoneActivity activity = this;

    	// call() runs off the UI thread and fills fields; onSuccess then runs on the UI thread and
    	// builds the views from them.
    	new SafeAsyncTask<Void>() {

    		// Set to true only when a pace template was found, whatever the fitness test holds.
    		boolean hasFitTest = false;
    		List<ZoneTemplateDetails> details;

    		@Override
    		public Void call() {

    			FitnessTestDetail fitnessTestDetail = fitTestHelper.findLatestFitnessTest(activityId);
    			if (fitnessTestDetail == null) {
    				hasFitTestThreshold = false;
    			} else {
    		        // A threshold pace of exactly 0 counts the same as having no fitness test.
    		        if (fitnessTestDetail.getThresholdPace().floatValue() != 0.0F) {
    		        	hasFitTestThreshold = true;
    		        } else {
    		            hasFitTestThreshold = false;
    		        }
    			}

    	        try {

    	        	// Both queries match zone type PACEZONE and this activityId; the first adds
    	        	// active = true.
    	        	activeTemplates = zoneTemplateDao.queryBuilder().where().eq("zoneType", MetricType.PACEZONE).and().eq("active", true).and().eq("activityId", activityId).query();
    	        	templates = zoneTemplateDao.queryBuilder().where().eq("zoneType", MetricType.PACEZONE).and().eq("activityId", activityId).query();

    	            details = new ArrayList<ZoneTemplateDetails>();

    	            // The active pace template of this activity, else its first one. With none, hasFitTest
    	            // stays false, so onSuccess shows the need-fit-test message and closes the screen.
    	            zoneTemplate = !activeTemplates.isEmpty() ? activeTemplates.get(0) : !templates.isEmpty() ? templates.get(0) : null;
    	            if (zoneTemplate != null) {
    	                hasFitTest = true;
    	                // Constants are applied before the details are taken, so the list shows
    	                // the details as this call leaves them for the current user.
    	                zoneTemplateHelper.applyTemplateConstants(zoneTemplate, userHelper.getUser());
    	                details = zoneTemplate.getDetails();
    	            }

    	        } catch (SQLException e) {
    	            // The wrapped exception goes to onException, which only logs it; onSuccess is
    	            // skipped, so no layout is set.
    	            throw new RuntimeException(e);
    	        }

    	        return null;
    		}

    		@Override
    		protected final void onException(Exception e) {
    			GaultLn.logException(e);
    		}

    		@Override
    		protected final void onPreExecute() throws Exception {
    			super.onPreExecute();
    		}

    		@Override
    		protected final void onSuccess(Void result) throws Exception {
    			super.onSuccess(result);

    			// With no template, a long toast explains that a fit test is needed and the screen
    			// closes.
    			if (!hasFitTest) {
                    Toast.makeText(getBaseContext(), getString(R.string.need_fit_test), Toast.LENGTH_LONG).show();
    				finish();
    			} else {

    				// A Carmichael template without a threshold shows a message layout instead of
    				// the list, and on ICS devices the schedule item is made visible.
    				if (zoneTemplate.getTemplateType() == TemplateType.CARMICHAEL && hasFitTestThreshold == false) {
    					Toast.makeText(getApplicationContext(), resources.getString(R.string.carmichal_unavailable_pace), Toast.LENGTH_SHORT).show();
    					setContentView(R.layout.zones_carmichael_msg);
    					if (DeviceFeature.isIcs()) {
    						scheduleMenuItem.setVisible(true);
    					}
    				} else {

	    				//Normal operation
	    				setContentView(R.layout.pace_zone);
	    				listView = getListView();
	        			//---set Listview using an ArrayAdapter---
	        			listView.setAdapter(new ArrayAdapter<ZoneTemplateDetails>(activity, R.layout.settings_list_zones_pace_power, details) {
	        				@Override
	        				public View getView(int position, View row, ViewGroup parent) {
	        					ZoneTemplateDetails templateDetails = getItem(position);

	        					if (zoneTemplate.getTemplateType() == TemplateType.CARMICHAEL) {
	        						//Carmichael
	        						if (row == null) {
	        							// A recycled row is reused; the title is cleared first so
	        							// a row reused for a detail without a name shows no stale
	        							// title.
	        							row = getLayoutInflater().inflate(R.layout.settings_list_zones_pace_power, null);
	        						}
	        						((TextView) row.findViewById(R.id.zones_title)).setText("");
	        						if (templateDetails.getName() != null) {
	        							((TextView) row.findViewById(R.id.zones_title)).setText(templateDetails.getName());
	        						}
                                    ((TextView)row.findViewById(R.id.zones_abbr)).setText(templateDetails.getAcronym());

	        						// Constant divided by the pace conversion factor, then divided
	        						// by 60 for an editable template or multiplied by 60
	        						// otherwise. With constant 300 and factor 1: editable gives
	        						// 5.0, not editable gives 18000.0.
	        						float lowerRangePace = templateDetails.getLowerCalcs().get(0).getConstant()/metricTypeHelper.getConversionFactor(MetricType.PACEZONE);
	        						if (zoneTemplate.isEditable()) {
	        							lowerRangePace = lowerRangePace/60;
	        						} else {
	        							lowerRangePace = lowerRangePace*60;
	        						}
	        						float upperRangePace = templateDetails.getUpperCalcs().get(0).getConstant()/metricTypeHelper.getConversionFactor(MetricType.PACEZONE);
	        						if (zoneTemplate.isEditable()) {
	        							upperRangePace = upperRangePace/60;
	        						} else {
	        							upperRangePace = upperRangePace*60;
	        						}

	        						String unit = metricTypeHelper.getUnitLabel(MetricType.PACEZONE);
	        						String lowerPace = metricTypeHelper.formatValue(lowerRangePace, MetricType.PACEZONE, false);
	        						String upperPace = metricTypeHelper.formatValue(upperRangePace, MetricType.PACEZONE, false);
	        						// Both ends are formatted with the flag false and the unit
	        						// label is appended once, giving "lower to upper unit".
	        						String rangeString = lowerPace + " " + getString(R.string.to) + " " + upperPace + " " + unit;

	        						((TextView) row.findViewById(R.id.zones_range)).setText(rangeString);

	        					//Other template types
	        					} else {
	        						if (row == null) {
	        							row = getLayoutInflater().inflate(R.layout.settings_list_zones_pace_power, null);
	        						}
	        						((TextView) row.findViewById(R.id.zones_title)).setText("");
	        						if (templateDetails.getName() != null) {
	        							((TextView) row.findViewById(R.id.zones_title)).setText(templateDetails.getName());
	        						}

                                    ((TextView) row.findViewById(R.id.zones_abbr)).setText(templateDetails.getAcronym());

	
	        						// Same arithmetic as the Carmichael branch: divide by the
	        						// conversion factor, then divide or multiply by 60 by
	        						// editability.
	        						float lowerRangePace = templateDetails.getLowerCalcs().get(0).getConstant() / metricTypeHelper.getConversionFactor(MetricType.PACEZONE);
	        						if (zoneTemplate.isEditable()) {
	        							lowerRangePace = lowerRangePace/60;
	        						} else {
	        							lowerRangePace = lowerRangePace*60;
	        						}
	        						float upperRangePace = templateDetails.getUpperCalcs().get(0).getConstant()/metricTypeHelper.getConversionFactor(MetricType.PACEZONE);
	        						if (zoneTemplate.isEditable()) {
	        							upperRangePace = upperRangePace/60;
	        						} else {
	        							upperRangePace = upperRangePace*60;
	        						}

	        						String lowerPace = metricTypeHelper.formatValue(lowerRangePace, MetricType.PACEZONE, false);
	        						// Unlike the Carmichael branch, the upper value is formatted
	        						// with the flag true and no unit label is appended.
	        						String upperPace = metricTypeHelper.formatValue(upperRangePace, MetricType.PACEZONE, true);
	        						String rangeString = lowerPace + " " + getString(R.string.to) + " " + upperPace;

	                                ((TextView) row.findViewById(R.id.zones_range)).setText(rangeString);

	        					}

	        					return row;
	        				}

	        			});

	    		        // Once the list is shown, the schedule item is hidden on ICS devices.
	    		        if (DeviceFeature.isIcs()) {
	    		        	scheduleMenuItem.setVisible(false);
	    		        }

    				}

        		}
    		}

    	}.execute();

    }

    private void showTrainingSystemDialog() {

        // Until loadZones has queried at least once there is nothing to list.
        if (templates == null) {
            return;
        }

        List<String> tempNames = new ArrayList<String>();
        String[] tempStrings;

        //Collect the names of all available zone templates
        for (ZoneTemplate template : templates) {
            // Names come from each template's type, in the order of templates, so the dialog
            // position indexes templates directly.
            tempNames.add(template.getTemplateType().toString());
        }

        // convert to array
        tempStrings = tempNames.toArray(new String[tempNames.size()]);

        //build alert message
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.select_a_zone));
        builder.setItems(tempStrings, new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, final int pos) {

	     		new SafeAsyncTask<Void>() {

	        		// Stays null when the picked template is already the shown one, so onSuccess
	        		// shows no toast and does not reload.
	        		Boolean success = null;
	        		final int position = pos;

	        		@Override
	        		public Void call() {

	        	        try {

	        	            if (!zoneTemplate.getId().equals(templates.get(position).getId())) {

		        	            //Pull up the object again
		                        ZoneTemplate newTemplate = templates.get(position);
		                        // The current template is read again by id from the DAO, while the
		                        // new one is the instance from the list.
		                        ZoneTemplate currentTemplate = zoneTemplateDao.queryForId(zoneTemplate.getId());

		        	            // Deactivate, then activate, as two separate updates. If the
		        	            // second update throws, the first is already written, success is
		        	            // false and no reload happens.
		        	            currentTemplate.setActive(false);
		        	            newTemplate.setActive(true);

		        	            //Save
		        	            zoneTemplateDao.update(currentTemplate);
		        	            zoneTemplateDao.update(newTemplate);

		        	            success = true;

	        	            }
	        	        } catch (SQLException e) {
	        	        	GaultLn.logException(e);
	        	            success = false;
	        	        }

	        	        return null;
	        		}

		     		@Override
		     		protected final void onException(Exception e) {
		     			GaultLn.logException(e);
		     		}

		     		@Override
		     		protected final void onPreExecute() throws Exception {
		     			super.onPreExecute();
		     		}

	        		@Override
		            protected final void onSuccess(Void result) throws Exception {
		            	super.onSuccess(result);

		            	if (success != null) {
			        		if (success) {
			        			Toast.makeText(getApplicationContext(), resources.getString(R.string.changes_successful), Toast.LENGTH_SHORT).show();
			        			// Reloading requeries the templates, so the newly active one
			        			// becomes zoneTemplate.
			        			loadZones();
			        		} else {
			        			Toast.makeText(getApplicationContext(), resources.getString(R.string.error_making_changes), Toast.LENGTH_SHORT).show();
			        		}
		            	}
		            }

	        	}.execute();

            }
        });

        //show the alert
        AlertDialog alert = builder.create();
        alert.show();

    }

}
