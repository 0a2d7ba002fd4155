/*
 * Shows the zone ranges of the active training template for the zone type given in the required
 * "ZoneType" extra and lets the user switch to another template of that type. onCreate copies the
 * zone_colors array into zoneColors and starts loadZones. loadZones queries templates off the UI
 * thread and applies the user's constants to the active one. It then fills the header, the list
 * and the change button on the UI thread, or closes the screen if none is active.
 * changeTrainingSystem offers every template of the type in a dialog, swaps the active flags in
 * the database when a different one is picked, and reloads.
 */
package com.motorola.gault.activity.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.motorola.gault.activity.GaultRoboListActivity;
import com.motorola.gault.dao.ZoneTemplateDao;
import com.motorola.gault.helper.FitZonesHelper;
import com.motorola.gault.helper.MetricTypeHelper;
import com.motorola.gault.helper.UserHelper;
import com.motorola.gault.helper.ZoneTemplateHelper;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.ZoneCalcDetails;
import com.motorola.gault.model.ZoneTemplate;
import com.motorola.gault.model.ZoneTemplateDetails;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

public class SettingsZoneLegendActivity extends GaultRoboListActivity {

    @Inject
    ZoneTemplateDao zoneTemplateDao;
    @Inject
    MetricTypeHelper metricTypeHelper;
    @Inject
    Resources resources;
    @Inject
    FitZonesHelper fitZonesHelper;
    @Inject
    ZoneTemplateHelper zoneTemplateHelper;
    @Inject
    UserHelper userHelper;

    @InjectView(R.id.change_training_system_button)
    TextView changeTrainingSystemButton;

    @InjectView(R.id.zone_type_string)
    TextView zoneTypeView;
    @InjectView(R.id.header)
    TextView headerView;

    /**
     * Active template for zoneType, set by each loadZones run and compared by id when switching.
     */
    ZoneTemplate zoneTemplate;

    /**
     * Colours read once in onCreate; list rows cycle through them by position.
     */
    List<Integer> zoneColors;

    /**
     * All templates of zoneType in query order; the dialog's item indexes map straight onto this
     * list.
     */
    List<ZoneTemplate> zoneTemplates;
    List<ZoneTemplate> activeZoneTemplates;
    ListView listView;

    @InjectExtra(value = "ZoneType", optional = false)
    MetricType zoneType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_fitness_zone_legend);

        // An undefined entry yields the default colour 0; the typed array is recycled once its
        // values are copied.
        TypedArray zoneColorsArray = resources.obtainTypedArray(R.array.zone_colors);
        zoneColors = new ArrayList<Integer>(zoneColorsArray.length());
        for (int i = 0; i < zoneColorsArray.length(); i++) {
            zoneColors.add(zoneColorsArray.getColor(i, 0));
        }
        zoneColorsArray.recycle();
        listView = getListView();
        loadZones();
    }

    /**
     * Runs when the screen opens and again after a successful switch; found and details belong to
     * each task, while zoneTemplate and the template lists are activity fields overwritten by
     * every run.
     */
    final void loadZones() {
        new SafeAsyncTask<Void>() {
            boolean found = false;
            List<ZoneTemplateDetails> details;

            @Override
            public Void call() {
                try {
                    activeZoneTemplates = zoneTemplateDao.queryBuilder()
                            .where()
                            .eq("zoneType", zoneType)
                            .and()
                            .eq("active", true)
                            .query();

                    zoneTemplates = zoneTemplateDao.queryBuilder().where().eq("zoneType",
                            zoneType).query();
                    details = new ArrayList<ZoneTemplateDetails>();
                    // With no active template, details stays an empty list and onSuccess closes
                    // the screen instead.
                    zoneTemplate = fitZonesHelper.findActiveTemplate(zoneType);
                    if (zoneTemplate != null) {
                        found = true;
                        zoneTemplateHelper
                                .applyTemplateConstants(zoneTemplate, userHelper.getUser());
                        details = zoneTemplate.getDetails();
                    }

                    return null;
                } catch (SQLException e) {
                    // Rethrown so the task reports it to onException, which only logs it;
                    // onSuccess is then skipped and the screen is left as it was.
                    throw new RuntimeException(e);
                }
            }

            @Override
            protected void onException(Exception e) {
                GaultLn.logException(e);
            }

            @Override
            protected void onSuccess(Void capture) {
                // No active template: the need_fit_test message is shown and the activity closes.
                if (!found) {
                    Toast.makeText(getBaseContext(),
                            getString(R.string.need_fit_test),
                            Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    // Only a parsed id of 1 replaces the template name with the default_value
                    // label; any other id keeps the stored name.
                    int id = 0;
                    try {
                        id = Integer.parseInt(zoneTemplate.getId());
                    } catch (Exception e) {
                        // Non-numeric ids are never the default template
                    }
                    String name = zoneTemplate.getName();
                    if (id == 1) {
                        name = resources.getString(R.string.default_value);
                    }
                    headerView.setText(metricTypeHelper.getZonesDisplayName(zoneType) + ": " + name);

                    zoneTypeView.setText(metricTypeHelper.getZonesDisplayName(zoneType));

                    // A new adapter is built on every load, so a reload after switching replaces
                    // the rows with the new template's details.
                    listView.setAdapter(new ArrayAdapter<ZoneTemplateDetails>(SettingsZoneLegendActivity.this,
                            R.layout.settings_list_zones, details) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {

                            ZoneTemplateDetails item = getItem(position);
                            View view;

                            if (convertView == null) {
                                view = getLayoutInflater().inflate(R.layout.settings_list_zones,
                                        null);
                            } else {
                                view = convertView;
                            }

                            // Colours repeat by position modulo their count, e.g. with five
                            // colours row 6 uses colour 1; zone_colors must hold at least one
                            // entry.
                            int colorId = SettingsZoneLegendActivity.this.zoneColors.get(position
                                    % SettingsZoneLegendActivity.this.zoneColors.size());
                            // The three texts are cleared next because a recycled row would
                            // otherwise keep the previous zone's name or bounds when this item
                            // lacks one.
                            view.findViewById(R.id.zone_color).setBackgroundColor(colorId);
                            ((TextView)view.findViewById(R.id.zones_title)).setText("");
                            ((TextView)view.findViewById(R.id.zones_lower)).setText("");
                            ((TextView)view.findViewById(R.id.zones_upper)).setText("");

                            if (item.getName() != null) {
                                TextView title = (TextView)view.findViewById(R.id.zones_title);
                                title.setText(item.getName());
                            }

                            if (item.getLowerCalcs() != null) {
                                List<ZoneCalcDetails> calcs = item.getLowerCalcs();
                                if (calcs != null && calcs.size() > 0) {
                                    // Only the first lower calculation's constant is shown. For
                                    // PACEZONE it is divided by the conversion factor and
                                    // multiplied by 60; for any other type it is rounded to a
                                    // whole number, e.g. 142.6 shows as 143.
                                    float constant = calcs.get(0).getConstant();
                                    float value = constant
                                            / (zoneType.equals(MetricType.PACEZONE) ? metricTypeHelper
                                                    .getConversionFactor(zoneType) : 1f);
                                    float bpm = zoneType.equals(MetricType.PACEZONE) ? (60 * value)
                                            : (Math.round(value));
                                    ((TextView)view.findViewById(R.id.zones_lower)).setText(metricTypeHelper
                                            .formatValue(bpm, zoneType, true));
                                }
                            }

                            if (item.getUpperCalcs() != null) {
                                List<ZoneCalcDetails> calcs = item.getUpperCalcs();
                                if (calcs != null && calcs.size() > 0) {
                                    // Same conversion as the lower bound, applied to the first
                                    // upper calculation.
                                    float constant = calcs.get(0).getConstant();
                                    float value = constant
                                            / (zoneType.equals(MetricType.PACEZONE) ? metricTypeHelper
                                                    .getConversionFactor(zoneType) : 1f);
                                    float bpm = zoneType.equals(MetricType.PACEZONE) ? (60 * value)
                                            : (Math.round(value));
                                    ((TextView)view.findViewById(R.id.zones_upper)).setText(metricTypeHelper
                                            .formatValue(bpm, zoneType, true));
                                }
                            }

                            return view;

                        }
                    });
                    // The listener is attached only after a template has loaded, so zoneTemplates
                    // and zoneTemplate are set whenever changeTrainingSystem runs.
                    changeTrainingSystemButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeTrainingSystem(v);
                        }
                    });
                }
            }
        }.execute();
    }

    /**
     * Names are listed in zoneTemplates order, so the picked index selects the same template in
     * the background task.
     */
    public void changeTrainingSystem(View view) {
        List<CharSequence> strings = new ArrayList<CharSequence>();
        for (ZoneTemplate zone : zoneTemplates) {
            strings.add(zone.getName());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.select_a_zone));
        builder.setItems(strings.toArray(new CharSequence[strings.size()]),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int which) {
                        new SafeAsyncTask<Void>() {

                            Boolean success = null;

                            @Override
                            public Void call() {
                                try {
                                    // Picking the template that is already active leaves success
                                    // null, so nothing is written and no toast appears.
                                    if (!zoneTemplate.getId().equals(zoneTemplates.get(which)
                                            .getId())) {
                                        ZoneTemplate updatedTemplate = zoneTemplates
                                                .get(which);
                                        // The stored copy of the current template is read by id
                                        // and marked inactive, the picked one marked active, and
                                        // both are saved, deactivation first.
                                        ZoneTemplate persistedTemplate = zoneTemplateDao
                                                .queryForId(zoneTemplate
                                                        .getId());
                                        persistedTemplate.setActive(false);
                                        updatedTemplate.setActive(true);
                                        zoneTemplateDao.update(persistedTemplate);
                                        zoneTemplateDao.update(updatedTemplate);
                                        success = true;
                                    }
                                } catch (SQLException e) {
                                    // A database error is logged and reported through success
                                    // false, so it yields the error toast rather than reaching
                                    // onException.
                                    GaultLn.logException(e);
                                    success = false;
                                }
                                return null;
                            }

                            @Override
                            protected void onException(Exception e) {
                                GaultLn.logException(e);
                            }

                            @Override
                            protected void onSuccess(Void capture) {
                                // On success the screen reloads so the header and rows show the
                                // new template; on failure the old view stays and an error toast
                                // appears.
                                if (success != null) {
                                    if (success) {
                                        Toast.makeText(getApplicationContext(),
                                                resources.getString(R.string.changes_successful),
                                                Toast.LENGTH_SHORT).show();
                                        loadZones();
                                    } else {
                                        Toast.makeText(getApplicationContext(),
                                                resources.getString(R.string.error_making_changes),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }.execute();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
