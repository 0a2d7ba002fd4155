/*
 * Data access interface for ZoneTemplate records keyed by String, adding the journaling
 * operations.
 */
package com.motorola.gault.dao;

import com.motorola.gault.model.ZoneTemplate;

public interface ZoneTemplateDao extends JournalingDao<ZoneTemplate, String> {
}
