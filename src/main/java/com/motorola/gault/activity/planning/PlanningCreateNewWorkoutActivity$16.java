/*
 * Handles the zone list for one metric type: fitZonesHelper resolves the selected label into a
 * zone level, and a zone template for the same type is looked up. With both present, zoneLevelId
 * is stored as the template id, a colon and the level; otherwise a long toast asks for a fit test.
 */
package com.motorola.gault.activity.planning;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.motorola.gault.model.MetricType;
import com.motorola.notification.R;

class PlanningCreateNewWorkoutActivity$16 implements AdapterView.OnItemSelectedListener {

    final PlanningCreateNewWorkoutActivity activity;

    final MetricType metricType;

    PlanningCreateNewWorkoutActivity$16(PlanningCreateNewWorkoutActivity activity, MetricType metrictype) {
        this.activity = activity;
        metricType = metrictype;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {
        // Routine type follows the position only for pace and power zones; ROUTINE_TYPES must have
        // at least as many entries as the list.
        if (activity.targetMetricType == MetricType.PACEZONE || activity.targetMetricType == MetricType.POWERZONE)
            activity.targetRoutineType = PlanningCreateNewWorkoutActivity.ROUTINE_TYPES[i];
        String item = (String)adapterview.getItemAtPosition(i);
        String zoneLevel = activity.fitZonesHelper.getZoneLevel(item, metricType);
        // The template is fetched again only when none is cached or the cached one is for another
        // metric type.
        if (activity.zoneTemplate == null || !activity.zoneTemplate.getZoneType().equals(metricType))
            activity.zoneTemplate = activity.fitZonesHelper.getZoneTemplate(metricType);
        if (zoneLevel != null && activity.zoneTemplate != null) {
            // Example: template id 7 and level 3 give zoneLevelId "7:3".
            activity.zoneLevelId = activity.zoneTemplate.getId() + ":" + zoneLevel;
            return;
        } else {
            // Toast duration 1 is Toast.LENGTH_LONG; zoneLevelId keeps its previous value on this
            // path.
            Toast.makeText(activity, activity.resources.getString(R.string.requires_a_fit_test), 1).show();
            return;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterview) {
    }
}
