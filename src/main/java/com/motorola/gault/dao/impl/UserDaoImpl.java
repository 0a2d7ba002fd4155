package com.motorola.gault.dao.impl;

import com.j256.ormlite.dao.LruObjectCache;
import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.motorola.gault.dao.UserDao;
import com.motorola.gault.model.User;

import java.sql.SQLException;

/**
 * DAO implementation for the User class.
 */
public class UserDaoImpl extends JournalingBaseDaoImpl<User, String> implements UserDao {

    /**
     * Constructor indicated by ORMLite.
     * @param connectionSource
     * @throws SQLException
     */
    public UserDaoImpl(ConnectionSource connectionSource) throws SQLException {
        // The one-item LRU cache keeps only the most recently used User. Both constructors install
        // it, so the cache is on whichever constructor ORMLite picks.
        super(connectionSource, User.class);
        setObjectCache(createObjectCache());
    }

    /**
     * Constructor indicated by ORMLite.
     * @param connectionSource
     * @param tableConfig
     * @throws SQLException
     */
    public UserDaoImpl(ConnectionSource connectionSource,
            DatabaseTableConfig<User> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
        setObjectCache(createObjectCache());
    }

    /**
     * Creates an object cache - an LRU cache that can hold a single item.
     * @return the new cache
     */
    private static ObjectCache createObjectCache() {
        return new LruObjectCache(1);
    }

}
