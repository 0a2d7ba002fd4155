/*
 * Wraps ORMLite's BaseDaoImpl so that writes through the overridden methods tell registered
 * observers about changes. Each override first calls the superclass, then calls notifyObservers on
 * the same thread before returning the superclass result. If the superclass throws, no
 * notification is sent. Prepared updates, prepared deletes and raw updates throw
 * UnsupportedOperationException instead, so those routes cannot change rows without a
 * notification.
 */
package com.motorola.gault.dao.impl;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.motorola.gault.dao.ObservableDao;

import java.sql.SQLException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class BaseObservableDaoImpl<T, ID> extends BaseDaoImpl<T, ID> implements ObservableDao<T, ID> {
    /**
     * Observers in registration order. The same observer can be added twice and is then notified
     * twice; remove drops only the first copy.
     */
    protected List<ObservableDao.Observer> observers = new LinkedList<>();

    protected BaseObservableDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<T> databaseTableConfig) throws SQLException {
        super(connectionSource, databaseTableConfig);
    }

    protected BaseObservableDaoImpl(ConnectionSource connectionSource, Class<T> cls) throws SQLException {
        super(connectionSource, cls);
    }

    @Override // com.motorola.gault.dao.ObservableDao
    public final void addObserver(ObservableDao.Observer observer) {
        this.observers.add(observer);
    }

    @Override // com.motorola.gault.dao.ObservableDao
    public final void removeObserver(ObservableDao.Observer observer) {
        this.observers.remove(observer);
    }

    @Override // com.j256.ormlite.dao.BaseDaoImpl, com.j256.ormlite.dao.Dao
    public int create(T t) throws SQLException {
        int create = super.create(t);
        notifyObservers();
        return create;
    }

    @Override // com.j256.ormlite.dao.BaseDaoImpl, com.j256.ormlite.dao.Dao
    public T createIfNotExists(T t) throws SQLException {
        T t2 = super.createIfNotExists(t);
        notifyObservers();
        return t2;
    }

    @Override // com.j256.ormlite.dao.BaseDaoImpl, com.j256.ormlite.dao.Dao
    public Dao.CreateOrUpdateStatus createOrUpdate(T t) throws SQLException {
        Dao.CreateOrUpdateStatus createOrUpdate = super.createOrUpdate(t);
        // Notifies only if rows changed, so a call reporting 0 changed lines stays silent.
        if (createOrUpdate.getNumLinesChanged() > 0) {
            notifyObservers();
        }
        return createOrUpdate;
    }

    @Override // com.j256.ormlite.dao.BaseDaoImpl, com.j256.ormlite.dao.Dao
    public int update(T t) throws SQLException {
        int update = super.update(t);
        // A zero count, for example an update matching no row, sends no notification.
        if (update > 0) {
            notifyObservers();
        }
        return update;
    }

    @Override // com.j256.ormlite.dao.BaseDaoImpl, com.j256.ormlite.dao.Dao
    public int updateId(T t, ID id) throws SQLException {
        int updateId = super.updateId(t, id);
        if (updateId > 0) {
            notifyObservers();
        }
        return updateId;
    }

    @Override // com.j256.ormlite.dao.BaseDaoImpl, com.j256.ormlite.dao.Dao
    public int delete(T t) throws SQLException {
        int delete = super.delete(t);
        if (delete > 0) {
            notifyObservers();
        }
        return delete;
    }

    @Override // com.j256.ormlite.dao.BaseDaoImpl, com.j256.ormlite.dao.Dao
    public int delete(Collection<T> collection) throws SQLException {
        int delete = super.delete(collection);
        if (delete > 0) {
            notifyObservers();
        }
        return delete;
    }

    @Override // com.j256.ormlite.dao.BaseDaoImpl, com.j256.ormlite.dao.Dao
    public int deleteById(ID id) throws SQLException {
        int deleteById = super.deleteById(id);
        if (deleteById > 0) {
            notifyObservers();
        }
        return deleteById;
    }

    @Override // com.j256.ormlite.dao.BaseDaoImpl, com.j256.ormlite.dao.Dao
    public int deleteIds(Collection<ID> collection) throws SQLException {
        int deleteIds = super.deleteIds(collection);
        if (deleteIds > 0) {
            notifyObservers();
        }
        return deleteIds;
    }

    @Override // com.j256.ormlite.dao.BaseDaoImpl, com.j256.ormlite.dao.Dao
    public int update(PreparedUpdate<T> preparedUpdate) {
        throw new UnsupportedOperationException("Cannot use prepared updates on observable daos");
    }

    @Override // com.j256.ormlite.dao.BaseDaoImpl, com.j256.ormlite.dao.Dao
    public int delete(PreparedDelete<T> preparedDelete) {
        throw new UnsupportedOperationException("Cannot use prepared deletes on observable daos");
    }

    @Override // com.j256.ormlite.dao.BaseDaoImpl, com.j256.ormlite.dao.Dao
    public int updateRaw(String str, String... strArr) {
        throw new UnsupportedOperationException("Cannot use update raw on observable daos");
    }

    /**
     * Calls onChanged directly on the writing thread while iterating the LinkedList. An observer
     * that adds or removes observers inside onChanged changes the list mid-iteration, which can
     * make the iterator throw ConcurrentModificationException.
     */
    private void notifyObservers() {
        for (ObservableDao.Observer observer : this.observers) {
            observer.onChanged();
        }
    }
}
