/*
 * Journaling DAO for CumulativeGoal records keyed by UUID, built on JournalingBaseDaoImpl. A
 * connection source and either the entity class or an explicit table config are required to
 * construct it.
 */
package com.motorola.gault.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.motorola.gault.dao.CumulativeGoalDao;
import com.motorola.gault.model.CumulativeGoal;

import java.sql.SQLException;
import java.util.UUID;

public class CumulativeGoalDaoImpl extends JournalingBaseDaoImpl<CumulativeGoal, UUID> implements CumulativeGoalDao {
    public CumulativeGoalDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, CumulativeGoal.class);
    }

    public CumulativeGoalDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<CumulativeGoal> databaseTableConfig) throws SQLException {
        super(connectionSource, databaseTableConfig);
    }
}
