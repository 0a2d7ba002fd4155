/*
 * Data access interface for FrequencyGoal records keyed by UUID, adding the journaling operations.
 */
package com.motorola.gault.dao;

import com.motorola.gault.model.FrequencyGoal;

import java.util.UUID;

public interface FrequencyGoalDao extends JournalingDao<FrequencyGoal, UUID> {
}
