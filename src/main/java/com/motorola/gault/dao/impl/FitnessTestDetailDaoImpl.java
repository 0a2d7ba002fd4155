/*
 * Journaling DAO for FitnessTestDetail records keyed by String, built on JournalingBaseDaoImpl. A
 * connection source and either the entity class or an explicit table config are required to
 * construct it.
 */
package com.motorola.gault.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.motorola.gault.dao.FitnessTestDetailDao;
import com.motorola.gault.model.FitnessTestDetail;

import java.sql.SQLException;

public class FitnessTestDetailDaoImpl extends JournalingBaseDaoImpl<FitnessTestDetail, String> implements FitnessTestDetailDao {
    public FitnessTestDetailDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, FitnessTestDetail.class);
    }

    public FitnessTestDetailDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<FitnessTestDetail> databaseTableConfig) throws SQLException {
        super(connectionSource, databaseTableConfig);
    }
}
