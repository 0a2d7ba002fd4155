/*
 * Data access interface for WorkoutSummary records keyed by String, adding the journaling
 * operations.
 */
package com.motorola.gault.dao;

import com.motorola.gault.model.WorkoutSummary;

public interface WorkoutSummaryDao extends JournalingDao<WorkoutSummary, String> {
}
