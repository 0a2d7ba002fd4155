/*
 * Data access interface for CumulativeGoal records keyed by UUID, adding the journaling
 * operations.
 */
package com.motorola.gault.dao;

import com.motorola.gault.model.CumulativeGoal;

import java.util.UUID;

public interface CumulativeGoalDao extends JournalingDao<CumulativeGoal, UUID> {
}
