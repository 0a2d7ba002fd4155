/*
 * Shows, for heart rate, power and pace, the name of the zone template in use, and opens a legend
 * screen for a zone type when tapped. refreshZoneType starts one background query per type: it
 * prefers an active template, falls back to any template of that type, and on success writes the
 * first template's name into the given view and records whether zones exist in one of three
 * activity-level flags. The click handlers read those flags, so a tap before the matching query
 * finishes behaves as if that type has no zones. All three types are queried in both onCreate and
 * onResume.
 */
package com.motorola.gault.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.motorola.gault.activity.GaultRoboActivity;
import com.motorola.gault.dao.ZoneTemplateDao;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.ZoneTemplate;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

public class SettingsFitnessZonesActivity extends GaultRoboActivity {
    @InjectView(R.id.pace_zones_type)
    TextView               paceZonesTypeView;
    @InjectView(R.id.hr_zones_type)
    TextView               hrZonesTypeView;
    @InjectView(R.id.power_zones_type)
    TextView               powerZonesTypeView;
    @InjectView(R.id.show_hr_zones_button)
    LinearLayout           showHrZonesButton;
    @InjectView(R.id.show_pace_zones_button)
    LinearLayout           showPaceZonesButton;
    @InjectView(R.id.show_power_zones_button)
    LinearLayout           showPowerZonesButton;

    @Inject
    ZoneTemplateDao zoneTemplateDao;

    /**
     * Written only by refreshZoneType's onSuccess on the UI thread and read by the click handlers;
     * false until the first query for that type completes.
     */
    boolean hasHrZones = false;
    boolean hasPowerZones = false;
    boolean hasPaceZones = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_fitness_zones);



        refreshZoneType(MetricType.HEARTRATEZONE, hrZonesTypeView);
        refreshZoneType(MetricType.POWERZONE, powerZonesTypeView);
        refreshZoneType(MetricType.PACEZONE, paceZonesTypeView);

        showHrZonesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHRZones(v);
            }
        });

        showPaceZonesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPaceZones(v);
            }
        });

        showPowerZonesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPowerZones(v);
            }
        });
    }

    private void refreshZoneType(final MetricType type, final TextView view) {
        new SafeAsyncTask<Void>() {
            List<ZoneTemplate> zoneTemplates;
            // Boxed Boolean reset to false in onPreExecute before call() runs, so the unboxing in
            // onSuccess never meets null.
            private Boolean hasZones;

            @Override
            protected final void onException(Exception e) {
                GaultLn.logException(e);
            }

            @Override
            protected final void onPreExecute() throws Exception {
                super.onPreExecute();
                zoneTemplates = new ArrayList<ZoneTemplate>();
                hasZones = false;
            }

            @Override
            protected final void onSuccess(Void result) throws Exception {
                super.onSuccess(result);
                // The name is written only when zones exist, otherwise the view keeps its current
                // text; with several matching templates, the first one in query order is used.
                if (hasZones) {
                    view.setText(zoneTemplates.get(0).getName());
                }
                // Copies the result into the flag for this type; any other MetricType leaves every
                // flag unchanged.
                switch (type) {
                case HEARTRATEZONE:
                    hasHrZones = hasZones;
                    break;
                case POWERZONE:
                    hasPowerZones = hasZones;
                    break;
                case PACEZONE:
                    hasPaceZones = hasZones;
                    break;
                default:
                    break;
                }
            }

            @Override
            public Void call() {
                try {
                    zoneTemplates = zoneTemplateDao.queryBuilder().where().eq("zoneType", type).and().eq("active", true).query();
                    if (zoneTemplates != null && zoneTemplates.size() > 0) {
                        hasZones = true;
                    } else if (zoneTemplates != null && zoneTemplates.size() == 0) {
                        // No active template, fall back to any template of this type
                        zoneTemplates = new ArrayList<ZoneTemplate>();
                        // No active template: the query is retried without the active filter, and
                        // if this also finds none, hasZones stays false.
                        zoneTemplates = zoneTemplateDao.queryBuilder().where().eq("zoneType", type).query();
                        if ((zoneTemplates != null) && (zoneTemplates.size() > 0)) {
                            hasZones = true;
                        }
                    } else {
                        hasZones = false;
                    }
                } catch (SQLException e) {
                    throw new RuntimeException(e);
                }

                return null;
            }
        }.execute();
    }

    public void showHRZones(View aButton) {
        // Unlike pace and power, a heart-rate tap with no zones does nothing and shows no message.
        if (hasHrZones) {
            Intent intent = new Intent();
            intent.setClass(this, SettingsZoneLegendActivity.class);
            // The enum is passed as a serializable extra under "ZoneType", which tells the legend
            // screen which zones to show.
            intent.putExtra("ZoneType", MetricType.HEARTRATEZONE);
            startActivity(intent);
        }
    }

    public void showPaceZones(View aButton) {
        if (hasPaceZones) {
            Intent intent = new Intent();
            intent.setClass(this, SettingsZoneLegendActivity.class);
            intent.putExtra("ZoneType", MetricType.PACEZONE);
            startActivity(intent);
        } else {
            // Shown both when no pace template exists and when the pace query has not finished
            // yet.
            Toast.makeText(getBaseContext(), getString(R.string.need_fit_test), Toast.LENGTH_LONG).show();
        }
    }

    public void showPowerZones(View aButton) {
        if (hasPowerZones) {
            Intent intent = new Intent();
            intent.setClass(this, SettingsZoneLegendActivity.class);
            intent.putExtra("ZoneType", MetricType.POWERZONE);
            startActivity(intent);
        } else {
            Toast.makeText(getBaseContext(), getString(R.string.need_fit_test), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-querying on resume picks up templates changed elsewhere while this screen was in the
        // background.
        refreshZoneType(MetricType.HEARTRATEZONE, hrZonesTypeView);
        refreshZoneType(MetricType.POWERZONE, powerZonesTypeView);
        refreshZoneType(MetricType.PACEZONE, paceZonesTypeView);
    }

}
