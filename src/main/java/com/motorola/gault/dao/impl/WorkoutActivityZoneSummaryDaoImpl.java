package com.motorola.gault.dao.impl;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.motorola.gault.dao.WorkoutActivityZoneSummaryDao;
import com.motorola.gault.model.WorkoutActivityZoneSummary;

import java.sql.SQLException;

/**
 * DAO implementation for the WorkoutActivityZoneSummary class.
 */
public class WorkoutActivityZoneSummaryDaoImpl extends
        BaseDaoImpl<WorkoutActivityZoneSummary, String>
        implements WorkoutActivityZoneSummaryDao {

    /**
     * Constructor indicated by ORMLite.
     * @param connectionSource
     * @throws SQLException
     */
    public WorkoutActivityZoneSummaryDaoImpl(ConnectionSource connectionSource)
            throws SQLException {
        // Extends BaseDaoImpl directly, so these rows are neither journaled nor passed through
        // BaseObservableDaoImpl. Bulk, builder and raw statements are not refused here.
        super(connectionSource, WorkoutActivityZoneSummary.class);
    }

    /**
     * Constructor indicated by ORMLite.
     * @param connectionSource
     * @param tableConfig
     * @throws SQLException
     */
    public WorkoutActivityZoneSummaryDaoImpl(ConnectionSource connectionSource,
            DatabaseTableConfig<WorkoutActivityZoneSummary> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

}
