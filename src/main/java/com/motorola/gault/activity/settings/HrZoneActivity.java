package com.motorola.gault.activity.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.motorola.gault.activity.GaultRoboListActivity;
import com.motorola.gault.dao.ZoneTemplateDao;
import com.motorola.gault.helper.MetricTypeHelper;
import com.motorola.gault.helper.UserHelper;
import com.motorola.gault.helper.ZoneTemplateHelper;
import com.motorola.gault.model.MetricType;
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

/**
 * Shows the zones of this activity's active heart-rate template (else its first one), computed
 * for the current user, and lets the user switch which of them is active. Sibling of
 * PaceZoneActivity and PowerZoneActivity, hosted by the zone screens with the "activityId" extra.
 */
public class HrZoneActivity extends GaultRoboListActivity {

    @Inject ZoneTemplateDao zoneTemplateDao;
    @Inject MetricTypeHelper metricTypeHelper;
    @Inject Resources resources;
    @Inject ZoneTemplateHelper zoneTemplateHelper;
    @Inject UserHelper userHelper;

    @InjectExtra(value = "activityId", optional = false) String activityId;

    List<ZoneTemplate> templates;
    ZoneTemplate zoneTemplate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadZones();
    }

    public void onClickChangeTrainingSystem(View v) {
        showTrainingSystemDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (DeviceFeature.isIcs()) {
            getMenuInflater().inflate(R.menu.ics_bottom_menu, menu);
            menu.findItem(R.id.change_training_system).setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.change_training_system) {
            showTrainingSystemDialog();
        }
        return true;
    }

    final void loadZones() {
        new SafeAsyncTask<Void>() {
            List<ZoneTemplateDetails> details;

            @Override
            public Void call() throws SQLException {
                templates = zoneTemplateDao.queryBuilder().where().eq("zoneType", MetricType.HEARTRATEZONE).and().eq("activityId", activityId).query();
                zoneTemplate = !templates.isEmpty() ? templates.get(0) : null;
                for (ZoneTemplate template : templates) if (template.isActive()) { zoneTemplate = template; break; }
                if (zoneTemplate != null) {
                    zoneTemplateHelper.applyTemplateConstants(zoneTemplate, userHelper.getUser());
                    details = zoneTemplate.getDetails();
                }
                return null;
            }

            @Override
            protected void onException(Exception e) {
                GaultLn.logException(e);
            }

            @Override
            protected void onSuccess(Void result) {
                if (zoneTemplate == null) {
                    Toast.makeText(getBaseContext(), getString(R.string.zones_no_heart_rate), Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
                setContentView(R.layout.pace_zone);
                getListView().setAdapter(new ArrayAdapter<ZoneTemplateDetails>(HrZoneActivity.this, R.layout.settings_list_zones_pace_power, details) {
                    @Override
                    public View getView(int position, View row, ViewGroup parent) {
                        ZoneTemplateDetails templateDetails = getItem(position);
                        if (row == null) {
                            row = getLayoutInflater().inflate(R.layout.settings_list_zones_pace_power, null);
                        }
                        ((TextView) row.findViewById(R.id.zones_title)).setText(templateDetails.getName());
                        ((TextView) row.findViewById(R.id.zones_abbr)).setText(templateDetails.getAcronym());
                        // Heart rates are shown as whole beats per minute.
                        String lower = metricTypeHelper.formatValue(Math.round(templateDetails.getLowerCalcs().get(0).getConstant()), MetricType.HEARTRATEZONE, false);
                        String upper = metricTypeHelper.formatValue(Math.round(templateDetails.getUpperCalcs().get(0).getConstant()), MetricType.HEARTRATEZONE, true);
                        ((TextView) row.findViewById(R.id.zones_range)).setText(lower + " " + getString(R.string.to) + " " + upper);
                        return row;
                    }
                });
            }
        }.execute();
    }

    /**
     * Lists the heart-rate templates of this activity; the chosen one becomes the active one and
     * the zones are loaded again.
     */
    private void showTrainingSystemDialog() {
        List<String> names = new ArrayList<String>();
        for (ZoneTemplate template : templates) {
            names.add(template.getName());
        }
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.select_a_zone))
                .setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int position) {
                        new SafeAsyncTask<Void>() {
                            @Override
                            public Void call() throws SQLException {
                                ZoneTemplate newTemplate = templates.get(position);
                                if (!newTemplate.getId().equals(zoneTemplate.getId())) {
                                    ZoneTemplate currentTemplate = zoneTemplateDao.queryForId(zoneTemplate.getId());
                                    currentTemplate.setActive(false);
                                    newTemplate.setActive(true);
                                    zoneTemplateDao.update(currentTemplate);
                                    zoneTemplateDao.update(newTemplate);
                                }
                                return null;
                            }

                            @Override
                            protected void onException(Exception e) {
                                GaultLn.logException(e);
                                Toast.makeText(getApplicationContext(), resources.getString(R.string.error_making_changes), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            protected void onSuccess(Void result) {
                                loadZones();
                            }
                        }.execute();
                    }
                })
                .create().show();
    }
}
