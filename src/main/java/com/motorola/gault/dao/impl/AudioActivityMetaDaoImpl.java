package com.motorola.gault.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.motorola.gault.dao.AudioActivityMetaDao;
import com.motorola.gault.model.AudioActivityMeta;

import java.sql.SQLException;
import java.util.List;

/**
 * Journaling DAO for AudioActivityMeta built on JournalingBaseDaoImpl. On top of that base it adds
 * one bulk read returning every stored row.
 */
public class AudioActivityMetaDaoImpl extends JournalingBaseDaoImpl<AudioActivityMeta, String> implements AudioActivityMetaDao {
    public AudioActivityMetaDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, AudioActivityMeta.class);
    }

    public AudioActivityMetaDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<AudioActivityMeta> databaseTableConfig) throws SQLException {
        super(connectionSource, databaseTableConfig);
    }

    @Override // com.motorola.gault.dao.AudioActivityMetaDao
    public final List<AudioActivityMeta> queryAll() throws SQLException {
        return queryBuilder().query();
    }
}
