/*
 * Gives WorkoutActivityJournal rows, keyed by UUID, the journaling DAO behaviour. Inserts, updates
 * and deletes through the inherited methods add JournalEntry records, and bulk builders, raw
 * updates and id changes throw. Unlike UserDaoImpl, no object cache is set.
 */
package com.motorola.gault.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.motorola.gault.dao.WorkoutActivityJournalDao;
import com.motorola.gault.model.WorkoutActivityJournal;

import java.sql.SQLException;
import java.util.UUID;

public class WorkoutActivityJournalDaoImpl extends
        JournalingBaseDaoImpl<WorkoutActivityJournal, UUID>
        implements WorkoutActivityJournalDao {

    /**
     * <p>
     * Constructor indicated by ORMLite.
     * </p>
     * @param connectionSource
     * @throws SQLException
     */
    public WorkoutActivityJournalDaoImpl(ConnectionSource connectionSource) throws SQLException {
        // The model class passed here must be registered as a JSON subtype of JournaledModel for
        // journaled writes to succeed.
        super(connectionSource, WorkoutActivityJournal.class);
    }

    /**
     * Constructor indicated by ORMLite.
     * @param connectionSource
     * @param tableConfig
     * @throws SQLException
     */
    public WorkoutActivityJournalDaoImpl(ConnectionSource connectionSource,
            DatabaseTableConfig<WorkoutActivityJournal> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

}
