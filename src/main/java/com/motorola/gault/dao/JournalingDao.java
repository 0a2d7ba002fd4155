package com.motorola.gault.dao;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Collection;

/**
 * Adds journaled writes, each taking a needCloudNotification flag per call.
 */
public interface JournalingDao<T, ID> extends ObservableDao<T, ID> {
    int createJournaled(T data, boolean needCloudNotification) throws SQLException;
    Dao.CreateOrUpdateStatus createOrUpdateJournaled(T data, boolean needCloudNotification) throws SQLException;
    int updateJournaled(T data, boolean needCloudNotification) throws SQLException;
    /**
     * IDs must be of the DAO's own ID type.
     */
    int deleteIdsJournaled(Collection<ID> collection, boolean needCloudNotification) throws SQLException;
    Class<?> getDataClass2();
}
