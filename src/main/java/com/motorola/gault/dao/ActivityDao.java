/*
 * Data access interface for Activity records keyed by String, adding the journaling operations.
 */
package com.motorola.gault.dao;

import com.motorola.gault.model.Activity;

public interface ActivityDao extends JournalingDao<Activity, String> {
}
