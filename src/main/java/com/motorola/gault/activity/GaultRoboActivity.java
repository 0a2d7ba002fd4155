package com.motorola.gault.activity;

import roboguice.activity.RoboActivity;

/**
 * Base of the fitness screens of this kind: RoboGuice injects their members and views.
 */
public class GaultRoboActivity extends RoboActivity {
}
