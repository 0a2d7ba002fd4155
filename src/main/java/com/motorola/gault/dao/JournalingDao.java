/*
 * Declares an observable ORMLite DAO that also offers write operations skipping the journal, each
 * taking a flag for cloud notification. The write methods mirror the plain Dao writes and return
 * the same kinds of results.
 */
package com.motorola.gault.dao;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Collection;

public interface JournalingDao<T, ID> extends ObservableDao<T, ID> {
    int createWithoutJournal(T data, boolean needCloudNotification) throws SQLException;
    Dao.CreateOrUpdateStatus createOrUpdateWithoutJournal(T data, boolean needCloudNotification) throws SQLException;
    int updateWithoutJournal(T data, boolean needCloudNotification) throws SQLException;
    int deleteWithoutJournal(T data, boolean needCloudNotification) throws SQLException;
    /**
     * Deletes by a collection of ids of the DAO's ID type, as opposed to the entity-based delete
     * above.
     */
    int deleteIdsWithoutJournal(Collection<ID> collection, boolean needCloudNotification) throws SQLException;
    /**
     * Returns the Class of the DAO's ID type, such as String or UUID.
     */
    Class<?> getIdClass();
}
