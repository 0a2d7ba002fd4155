package com.motorola.gault.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.motorola.gault.dao.WeightGoalDao;
import com.motorola.gault.model.WeightGoal;

import java.sql.SQLException;
import java.util.UUID;

/**
 * DAO implementation for the WeightGoal class.
 */
public class WeightGoalDaoImpl extends JournalingBaseDaoImpl<WeightGoal, UUID>
        implements WeightGoalDao {

    /**
     * Constructor indicated by ORMLite.
     * @param connectionSource
     * @throws SQLException
     */
    public WeightGoalDaoImpl(ConnectionSource connectionSource) throws SQLException {
        // Journaled writes look up WeightGoal among the JournaledModel subtypes, so every insert,
        // update and delete throws if it is not registered there.
        super(connectionSource, WeightGoal.class);
    }

    /**
     * Constructor indicated by ORMLite.
     * @param connectionSource
     * @param tableConfig
     * @throws SQLException
     */
    public WeightGoalDaoImpl(ConnectionSource connectionSource,
            DatabaseTableConfig<WeightGoal> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

}
