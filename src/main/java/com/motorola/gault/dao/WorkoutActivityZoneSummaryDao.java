/*
 * Plain ORMLite DAO for WorkoutActivityZoneSummary records keyed by String, with neither observers
 * nor journaling.
 */
package com.motorola.gault.dao;

import com.j256.ormlite.dao.Dao;
import com.motorola.gault.model.WorkoutActivityZoneSummary;

public interface WorkoutActivityZoneSummaryDao extends Dao<WorkoutActivityZoneSummary, String> {
}
