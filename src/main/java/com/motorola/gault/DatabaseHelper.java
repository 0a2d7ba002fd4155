/*
 * Manages the SQLite database for the ORMLite model classes listed in allClasses, with table setup
 * read from the bundled ormlite_config resource. On first creation it makes one table per class,
 * in array order, and then resets the journal's last-synchronized time to null through an injected
 * JournalHelper. An upgrade to a new version drops every table and recreates them, so stored rows
 * are discarded rather than migrated. clearAllTables empties the same tables without dropping
 * them.
 */
package com.motorola.gault;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Provider;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.motorola.gault.helper.JournalHelper;
import com.motorola.gault.model.Activity;
import com.motorola.gault.model.ActivityLevelData;
import com.motorola.gault.model.AudioActivityMeta;
import com.motorola.gault.model.Badge;
import com.motorola.gault.model.Competition;
import com.motorola.gault.model.CumulativeGoal;
import com.motorola.gault.model.FitnessTestDetail;
import com.motorola.gault.model.FrequencyGoal;
import com.motorola.gault.model.JournalEntry;
import com.motorola.gault.model.User;
import com.motorola.gault.model.WeightGoal;
import com.motorola.gault.model.Workout;
import com.motorola.gault.model.WorkoutActivity;
import com.motorola.gault.model.WorkoutActivityJournal;
import com.motorola.gault.model.WorkoutActivityZoneSummary;
import com.motorola.gault.model.WorkoutPlan;
import com.motorola.gault.model.WorkoutSummary;
import com.motorola.gault.model.ZoneTemplate;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.util.Date;

import roboguice.util.Ln;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Raising this number makes onUpgrade run on existing databases, which wipes every table.
     */
    private static final int DATABASE_VERSION = 184;
    private static final String DATABASE_NAME = "gault.db";
    @Inject
    Injector injector;
    /**
     * Must be injected before the database is first created or upgraded, since onCreate calls
     * get() on it.
     */
    @Inject
    Provider<JournalHelper> journalHelperProvider;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
    }

    /**
     * Each model class here gets a table; a class left out is never created, dropped or cleared by
     * this helper.
     */
    public static final Class<?>[] allClasses = new Class<?>[] {
            Activity.class,
            ActivityLevelData.class,
            AudioActivityMeta.class,
            Badge.class,
            CumulativeGoal.class,
            Competition.class,
            FitnessTestDetail.class,
            FrequencyGoal.class,
            JournalEntry.class,
            User.class,
            WeightGoal.class,
            Workout.class,
            WorkoutActivity.class,
            WorkoutActivityJournal.class,
            WorkoutActivityZoneSummary.class,
            WorkoutPlan.class,
            WorkoutSummary.class,
            ZoneTemplate.class
    };

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            for (Class<?> clazz : allClasses) {
                TableUtils.createTable(connectionSource, clazz);
            }
            // Runs after the tables exist, so a new or rebuilt database starts with no recorded
            // last sync time.
            journalHelperProvider.get().setLastSynchronized((Date) null);
        } catch (SQLException e) {
            Ln.e(e, "Unable to create databases");
            // Rethrown unchecked because the overridden method cannot declare SQLException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> clazz : allClasses) {
                // The true flag ignores errors, so a table that does not exist yet does not stop
                // the upgrade.
                TableUtils.dropTable(connectionSource, clazz, true);
            }

            onCreate(db, connectionSource);
        } catch (SQLException e) {
            Ln.e(e, "Unable to upgrade database from version " + oldVersion + " to new " + newVersion);
            throw new RuntimeException(e);
        }
    }

    public void clearAllTables() throws SQLException {
        ConnectionSource connectionSource = getConnectionSource();
        for (Class<?> clazz : allClasses) {
            TableUtils.clearTable(connectionSource, clazz);
            // The DAO's object cache is cleared as well, so instances of deleted rows are not
            // handed back from the cache after the table is emptied.
            getDao(clazz).clearObjectCache();
        }
    }

    /**
     * Delegates unchanged to the ORMLite helper, which creates or reuses the DAO for the class.
     */
    @Override
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        return super.getDao(clazz);
    }
}
