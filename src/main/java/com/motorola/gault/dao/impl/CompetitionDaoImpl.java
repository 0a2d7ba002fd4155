/*
 * Journaling DAO for Competition records keyed by UUID, built on JournalingBaseDaoImpl from a
 * connection source and either the entity class or a table config.
 */
package com.motorola.gault.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.motorola.gault.dao.CompetitionDao;
import com.motorola.gault.model.Competition;

import java.sql.SQLException;
import java.util.UUID;

public class CompetitionDaoImpl extends JournalingBaseDaoImpl<Competition, UUID> implements CompetitionDao {
    public CompetitionDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, Competition.class);
    }

    public CompetitionDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<Competition> databaseTableConfig) throws SQLException {
        super(connectionSource, databaseTableConfig);
    }
}
