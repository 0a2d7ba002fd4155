/*
 * Data access interface for WorkoutPlan records keyed by UUID, adding the journaling operations.
 */
package com.motorola.gault.dao;

import com.motorola.gault.model.WorkoutPlan;

import java.util.UUID;

public interface WorkoutPlanDao extends JournalingDao<WorkoutPlan, UUID> {
}
