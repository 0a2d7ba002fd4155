/*
 * Data access interface for WeightGoal records keyed by UUID, adding the journaling operations.
 */
package com.motorola.gault.dao;

import com.motorola.gault.model.WeightGoal;

import java.util.UUID;

public interface WeightGoalDao extends JournalingDao<WeightGoal, UUID> {
}
