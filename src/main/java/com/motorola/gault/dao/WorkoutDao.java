/*
 * Data access interface for Workout records keyed by UUID, adding the journaling operations.
 */
package com.motorola.gault.dao;

import com.motorola.gault.model.Workout;

import java.util.UUID;

public interface WorkoutDao extends JournalingDao<Workout, UUID> {
}
