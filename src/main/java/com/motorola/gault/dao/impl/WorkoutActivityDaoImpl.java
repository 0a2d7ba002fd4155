package com.motorola.gault.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.motorola.gault.dao.WorkoutActivityDao;
import com.motorola.gault.model.WorkoutActivity;

import java.sql.SQLException;

/**
 * DAO implementation for the WorkoutActivity class.
 */
public class WorkoutActivityDaoImpl extends JournalingBaseDaoImpl<WorkoutActivity, String>
        implements WorkoutActivityDao {

    /**
     * Constructor indicated by ORMLite.
     * @param connectionSource
     * @throws SQLException
     */
    public WorkoutActivityDaoImpl(ConnectionSource connectionSource) throws SQLException {
        // Every insert, update and delete is journaled under the entity name resolved for
        // WorkoutActivity, which must be a registered JournaledModel subtype.
        super(connectionSource, WorkoutActivity.class);
    }

    /**
     * Constructor indicated by ORMLite.
     * @param connectionSource
     * @param tableConfig
     * @throws SQLException
     */
    public WorkoutActivityDaoImpl(ConnectionSource connectionSource,
            DatabaseTableConfig<WorkoutActivity> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

}
