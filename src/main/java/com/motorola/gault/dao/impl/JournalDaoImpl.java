/*
 * DAO for JournalEntry rows keyed by Integer. It extends BaseObservableDaoImpl directly, so writes
 * notify observers but none of the journaling operations exist here. It is built from a connection
 * source and either the entity class or a table config.
 */
package com.motorola.gault.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.motorola.gault.dao.JournalDao;
import com.motorola.gault.model.JournalEntry;

import java.sql.SQLException;

public class JournalDaoImpl extends BaseObservableDaoImpl<JournalEntry, Integer> implements JournalDao {
    public JournalDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, JournalEntry.class);
    }

    public JournalDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<JournalEntry> databaseTableConfig) throws SQLException {
        super(connectionSource, databaseTableConfig);
    }
}
