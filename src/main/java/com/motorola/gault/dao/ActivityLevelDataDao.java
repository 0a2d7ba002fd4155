/*
 * Data access interface for ActivityLevelData records keyed by String, adding the journaling
 * operations.
 */
package com.motorola.gault.dao;

import com.motorola.gault.model.ActivityLevelData;

public interface ActivityLevelDataDao extends JournalingDao<ActivityLevelData, String> {
}
