/*
 * Data access interface for AudioActivityMeta records keyed by String, with the journaling
 * operations plus a query returning every row.
 */
package com.motorola.gault.dao;

import com.motorola.gault.model.AudioActivityMeta;

import java.sql.SQLException;
import java.util.List;

public interface AudioActivityMetaDao extends JournalingDao<AudioActivityMeta, String> {
    List<AudioActivityMeta> queryAll() throws SQLException;
}
