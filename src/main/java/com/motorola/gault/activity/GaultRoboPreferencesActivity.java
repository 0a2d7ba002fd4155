package com.motorola.gault.activity;

import roboguice.activity.RoboPreferenceActivity;

/**
 * Base of the fitness screens of this kind: RoboGuice injects their members and views.
 */
public class GaultRoboPreferencesActivity extends RoboPreferenceActivity {
}
