package com.motorola.gault.activity.planning;

import com.motorola.gault.util.GaultLn;

import roboguice.util.SafeAsyncTask;

public class PlanningCreateNewWorkoutActivity$GetNewFormTask extends SafeAsyncTask {

    final PlanningCreateNewWorkoutActivity activity;

    public PlanningCreateNewWorkoutActivity$GetNewFormTask(PlanningCreateNewWorkoutActivity planningcreatenewworkoutactivity) {
        super();
        activity = planningcreatenewworkoutactivity;
    }

    @Override
    protected final void onSuccess(Object obj) {
    }

    @Override
    public Object call() {
        // Intent extras are read before access$200 runs, both inside the background call.
        activity.readIntentExtras();
        PlanningCreateNewWorkoutActivity.access$200(activity);
        return null;
    }

    @Override
    protected final void a() {
    }

    @Override
    protected final void b() {
        // restoreState runs after setupForm, on the form that setupForm just built.
        activity.setupForm();
        activity.restoreState();
    }

    @Override
    protected final void a(Exception exception) {
        // Failures are only logged, and the screen stays open.
        GaultLn.logError(exception);
    }
}
