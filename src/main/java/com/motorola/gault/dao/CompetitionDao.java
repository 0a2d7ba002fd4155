/*
 * Data access interface for Competition records keyed by UUID, adding the journaling operations.
 */
package com.motorola.gault.dao;

import com.motorola.gault.model.Competition;

import java.util.UUID;

public interface CompetitionDao extends JournalingDao<Competition, UUID> {
}
