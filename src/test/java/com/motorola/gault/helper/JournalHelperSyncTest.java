package com.motorola.gault.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.inject.Injector;
import com.motorola.gault.NotLoggedInException;
import com.motorola.gault.activity.SignedInAccount;
import com.motorola.gault.dao.UserDao;
import com.motorola.gault.dao.WorkoutActivityDao;
import com.motorola.gault.model.Metric;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.WorkoutActivity;
import com.motorola.gault.webservice.FitnessWebService;

import java.util.Arrays;
import java.util.Date;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class JournalHelperSyncTest {

    static final String EMAIL = "runner@example.com";

    Injector injector;
    FitnessWebService server;
    UserHelper userHelper;
    JournalHelper journalHelper;

    @Before
    public void startServer() throws Exception {
        server = SignedInAccount.serve(EMAIL, "s3cret");
        injector = RoboGuice.getBaseApplicationInjector(RuntimeEnvironment.getApplication());
        userHelper = injector.getInstance(UserHelper.class);
        journalHelper = injector.getInstance(JournalHelper.class);
    }

    @After
    public void stopServer() {
        journalHelper.cancelSync();
        server.stop();
    }

    @Test
    public void workoutSentUpBySyncComesBackAfterLogoutLoginAndFullSync() throws Exception {
        login("s3cret");
        journalHelper.waitForSync();
        assertEquals(EMAIL, userHelper.getUser().getId());

        WorkoutActivity workout = new WorkoutActivity();
        workout.setId("m_walk");
        workout.setActivityId("1");
        workout.setStartDate(new Date(1700000000000L));
        workout.setEndDate(new Date(1700001800000L));
        workout.setMetrics(Arrays.asList(new Metric(MetricType.DURATION, 1800)));
        WorkoutActivityDao workoutDao = injector.getInstance(WorkoutActivityDao.class);
        workoutDao.create(workout);
        journalHelper.waitForSync();

        joinNewThreads(new Runnable() {
            @Override
            public void run() {
                userHelper.logout();
            }
        });
        assertNull(workoutDao.queryForId("m_walk"));
        login("s3cret");
        journalHelper.waitForSync();
        assertEquals(1, injector.getInstance(UserDao.class).countOf());

        WorkoutActivity back = workoutDao.queryForId("m_walk");
        assertEquals(new Date(1700000000000L), back.getStartDate());
        assertEquals(MetricType.DURATION, back.getMetrics().get(0).getMetricType());
        assertEquals(1800f, back.getMetrics().get(0).getMetricValue(), 0f);
    }

    @Test
    public void syncFailsWithoutSignInAndWithWrongPassword() throws Exception {
        try {
            journalHelper.waitForSync();
            fail("synchronized with nobody signed in");
        } catch (NotLoggedInException expected) {
        }
        login("wrong");
        try {
            journalHelper.waitForSync();
            fail("synchronized with a wrong password");
        } catch (HttpClientErrorException e) {
            // SynchronizationActivity sends the user back to sign-in on this status.
            assertEquals(HttpStatus.UNAUTHORIZED, e.getStatusCode());
        }
        assertNull(userHelper.getUser());
    }

    /**
     * logout(), and login() while another or no email is stored, clear the tables on a thread of
     * their own: this waits for it.
     */
    public static void joinNewThreads(Runnable action) throws InterruptedException {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        action.run();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                thread.join(10000);
            }
        }
    }

    void login(final String password) throws InterruptedException {
        joinNewThreads(new Runnable() {
            @Override
            public void run() {
                userHelper.login(EMAIL, password);
            }
        });
    }
}
