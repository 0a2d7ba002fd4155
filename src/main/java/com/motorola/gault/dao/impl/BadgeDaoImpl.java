package com.motorola.gault.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.motorola.gault.dao.BadgeDao;
import com.motorola.gault.model.Badge;

import java.sql.SQLException;
import java.util.UUID;

/**
 * Journaling DAO for Badge records keyed by UUID. It is built from a connection source plus either
 * the entity class or a table config.
 */
public class BadgeDaoImpl extends JournalingBaseDaoImpl<Badge, UUID> implements BadgeDao {
    public BadgeDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, Badge.class);
    }

    public BadgeDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<Badge> databaseTableConfig) throws SQLException {
        super(connectionSource, databaseTableConfig);
    }
}
