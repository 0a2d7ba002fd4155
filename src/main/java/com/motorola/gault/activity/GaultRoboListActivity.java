package com.motorola.gault.activity;

import roboguice.activity.RoboListActivity;

/**
 * Base of the fitness screens of this kind: RoboGuice injects their members and views.
 */
public class GaultRoboListActivity extends RoboListActivity {
}
