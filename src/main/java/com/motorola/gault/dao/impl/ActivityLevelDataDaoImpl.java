package com.motorola.gault.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.motorola.gault.dao.ActivityLevelDataDao;
import com.motorola.gault.model.ActivityLevelData;

import java.sql.SQLException;

/**
 * Journaling DAO for ActivityLevelData; unlike its siblings, it can be built only from an explicit
 * table config.
 */
public class ActivityLevelDataDaoImpl extends JournalingBaseDaoImpl<ActivityLevelData, String> implements ActivityLevelDataDao {
    public ActivityLevelDataDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<ActivityLevelData> databaseTableConfig) throws SQLException {
        super(connectionSource, databaseTableConfig);
    }
}
