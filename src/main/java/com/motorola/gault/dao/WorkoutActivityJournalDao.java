/*
 * Data access interface for WorkoutActivityJournal records keyed by UUID, adding the journaling
 * operations.
 */
package com.motorola.gault.dao;

import com.motorola.gault.model.WorkoutActivityJournal;

import java.util.UUID;

public interface WorkoutActivityJournalDao extends JournalingDao<WorkoutActivityJournal, UUID> {
}
