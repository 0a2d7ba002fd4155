/*
 * Data-access object for WorkoutSummary rows keyed by String ids; it adds no logic of its own and
 * only passes its ORMLite connection and table setup to JournalingBaseDaoImpl.
 */
package com.motorola.gault.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.motorola.gault.dao.WorkoutSummaryDao;
import com.motorola.gault.model.WorkoutSummary;

import java.sql.SQLException;

public class WorkoutSummaryDaoImpl extends JournalingBaseDaoImpl<WorkoutSummary, String> implements WorkoutSummaryDao {

    /**
     * Table setup is left to the base class, which is given only the entity class.
     */
    public WorkoutSummaryDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, WorkoutSummary.class);
    }

    /**
     * Uses a table config built by the caller instead of one derived from the entity class.
     */
    public WorkoutSummaryDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<WorkoutSummary> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

}
