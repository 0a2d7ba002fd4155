package com.motorola.gault.activity;

import roboguice.activity.RoboMapActivity;

/**
 * Base of the fitness screens of this kind: RoboGuice injects their members and views.
 * Built with the maps stand-in (stubs/maps), which the route screen brings.
 */
public abstract class GaultRoboMapActivity extends RoboMapActivity {
}
