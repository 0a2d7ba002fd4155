package com.motorola.gault.activity;

import roboguice.activity.RoboActivityGroup;

/**
 * Base of the fitness screens of this kind: RoboGuice injects their members and views.
 */
public class GaultRoboActivityGroup extends RoboActivityGroup {
}
