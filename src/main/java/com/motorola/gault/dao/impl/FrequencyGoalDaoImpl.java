/*
 * Journaling DAO for FrequencyGoal records keyed by UUID, built on JournalingBaseDaoImpl. A
 * connection source and either the entity class or an explicit table config are required to
 * construct it.
 */
package com.motorola.gault.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.motorola.gault.dao.FrequencyGoalDao;
import com.motorola.gault.model.FrequencyGoal;

import java.sql.SQLException;
import java.util.UUID;

public class FrequencyGoalDaoImpl extends JournalingBaseDaoImpl<FrequencyGoal, UUID> implements FrequencyGoalDao {
    public FrequencyGoalDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, FrequencyGoal.class);
    }

    public FrequencyGoalDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<FrequencyGoal> databaseTableConfig) throws SQLException {
        super(connectionSource, databaseTableConfig);
    }
}
