/*
 * Receives the seconds chosen in the duration picker, stores them in durationSeconds and refreshes
 * the duration button in short hours, minutes and seconds form.
 */
package com.motorola.gault.activity.planning;

import com.motorola.gault.DurationPickerDialog$OnDurationSetListener;
import com.motorola.gault.helper.DateTimeHelper$DurationFields;
import com.motorola.gault.helper.DateTimeHelper$DurationStyle;

class PlanningCreateNewWorkoutActivity$17 implements DurationPickerDialog$OnDurationSetListener {

    final PlanningCreateNewWorkoutActivity activity;

    PlanningCreateNewWorkoutActivity$17(PlanningCreateNewWorkoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDurationSet(int i) {
        // durationSeconds is shared with the workout-type handler, which reads it again when
        // duration is picked.
        activity.durationSeconds = i;
        activity.durationButton.setText(activity.dateTimeHelper.formatDuration(activity.durationSeconds, DateTimeHelper$DurationStyle.SHORT_UNITS, DateTimeHelper$DurationFields.HOURS_MINUTES_SECONDS));
    }
}
