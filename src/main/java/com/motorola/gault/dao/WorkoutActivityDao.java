/*
 * Data access interface for WorkoutActivity records keyed by String, adding the journaling
 * operations.
 */
package com.motorola.gault.dao;

import com.motorola.gault.model.WorkoutActivity;

public interface WorkoutActivityDao extends JournalingDao<WorkoutActivity, String> {
}
