package com.motorola.gault.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.google.inject.Injector;
import com.motorola.gault.DatabaseHelper;
import com.motorola.gault.dao.UserDao;
import com.motorola.gault.dao.WorkoutActivityZoneSummaryDao;
import com.motorola.gault.model.User;
import com.motorola.gault.model.WorkoutActivityZoneSummary;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class UserHelperTest {

    @Test
    public void loginStoresEncryptedPasswordAndLogoutClearsCredentialsAndTables() throws Exception {
        Injector injector = RoboGuice.getBaseApplicationInjector(RuntimeEnvironment.getApplication());
        UserHelper userHelper = injector.getInstance(UserHelper.class);
        SharedPreferences preferences = injector.getInstance(SharedPreferences.class);
        DatabaseHelper databaseHelper = injector.getInstance(DatabaseHelper.class);

        JournalHelperSyncTest.joinNewThreads(() -> userHelper.login("runner@example.com", "s3cret!"));
        assertTrue(userHelper.isLoggedIn());
        assertEquals("runner@example.com", preferences.getString("email", null));
        String stored = preferences.getString("password", null);
        assertNotNull(stored);
        assertFalse(stored.contains("s3cret"));
        assertEquals("s3cret!", userHelper.getPassword());

        UserDao userDao = injector.getInstance(UserDao.class);
        User user = new User();
        user.setId("runner@example.com");
        userDao.create(user);
        WorkoutActivityZoneSummary summary = new WorkoutActivityZoneSummary();
        summary.setId("zone-1");
        databaseHelper.<WorkoutActivityZoneSummaryDao, WorkoutActivityZoneSummary>getDao(WorkoutActivityZoneSummary.class).create(summary);
        assertNotNull(userHelper.getUser());

        Set<Thread> running = Thread.getAllStackTraces().keySet();
        userHelper.logout();
        assertNull(preferences.getString("email", null));
        assertNull(preferences.getString("password", null));
        assertNull(userHelper.getPassword());
        // The tables are cleared on a thread of their own.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!running.contains(thread)) {
                thread.join(10000);
            }
        }
        for (Class<?> table : DatabaseHelper.allClasses) {
            assertEquals(table.getName(), 0, databaseHelper.getDao(table).countOf());
        }
        injector.getInstance(JournalHelper.class).cancelSync();
    }
}
