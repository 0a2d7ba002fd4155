/*
 * Journaling DAO for Activity records, built on JournalingBaseDaoImpl from a connection source and
 * either the entity class or a table config. It also holds a static comparator that orders
 * activities by id.
 */
package com.motorola.gault.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.motorola.gault.dao.ActivityDao;
import com.motorola.gault.model.Activity;

import java.sql.SQLException;
import java.util.Comparator;

public class ActivityDaoImpl extends JournalingBaseDaoImpl<Activity, String> implements ActivityDao {

    /**
     * Passes each activity's getId through Integer.valueOf and compares the two Integers, so ids 9
     * and 10 sort as 9 before 10. Elements of other types fail the cast.
     */
    private static final Comparator<Activity> idComparator = new Comparator() {
        @Override // java.util.Comparator
        public final int compare(Object obj, Object obj2) {
            return Integer.valueOf(((Activity) obj).getId()).compareTo(Integer.valueOf(((Activity) obj2).getId()));
        }
    };

    public ActivityDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, Activity.class);
    }

    public ActivityDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<Activity> databaseTableConfig) throws SQLException {
        super(connectionSource, databaseTableConfig);
    }
}
