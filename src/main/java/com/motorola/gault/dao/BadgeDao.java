/*
 * Data access interface for Badge records keyed by UUID, adding the journaling operations.
 */
package com.motorola.gault.dao;

import com.motorola.gault.model.Badge;

import java.util.UUID;

public interface BadgeDao extends JournalingDao<Badge, UUID> {
}
