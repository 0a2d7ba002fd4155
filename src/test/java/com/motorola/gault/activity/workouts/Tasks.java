package com.motorola.gault.activity.workouts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ApplicationPackageManager;
import android.os.Looper;

import com.google.inject.Injector;
import com.motorola.gault.dao.UserDao;
import com.motorola.gault.helper.JournalHelperSyncTest;
import com.motorola.gault.helper.UserHelper;
import com.motorola.gault.model.Gender;
import com.motorola.gault.model.User;

import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import roboguice.RoboGuice;
import roboguice.util.SafeAsyncTask;

/**
 * Test fixture: signs a runner in once the old tables are cleared, and runs the main looper until
 * RoboGuice's background tasks are done (also after the last screen closed).
 */
final class Tasks extends SafeAsyncTask<Object> {

    static void finish() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) DEFAULT_EXECUTOR;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Done after two quiet looks in a row: a task handed to a new pool thread is briefly neither
        // queued nor active, and the looper may start one. Gives up after a minute.
        for (int quiet = 0, i = 0; quiet < 2 && i < 6000; i++) {
            main.idle();
            Thread.sleep(10);
            quiet = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || !main.isIdle() ? 0 : quiet + 1;
        }
    }

    /** Signs a runner in, as the workout screens are used. */
    static void signIn() throws Exception {
        Injector injector = RoboGuice.getBaseApplicationInjector(RuntimeEnvironment.getApplication());
        UserHelper userHelper = injector.getInstance(UserHelper.class);
        JournalHelperSyncTest.joinNewThreads(() -> userHelper.login("runner@example.com", "secret"));
        User user = new User();
        user.setId("runner@example.com");
        user.setGender(Gender.FEMALE);
        injector.getInstance(UserDao.class).create(user);
    }

    /**
     * Lets an ActivityGroup start its children under Robolectric on SDK 35: the platform asks the
     * package manager for the SDK sandbox package with the activity thread's system context, which
     * Robolectric leaves unset and does not answer. Use with {@code @Config(shadows = Tasks.NoSdkSandbox.class)}.
     */
    static void allowChildActivities() throws Exception {
        Object thread = ReflectionHelpers.callStaticMethod(Class.forName("android.app.ActivityThread"), "currentActivityThread");
        if (ReflectionHelpers.getField(thread, "mSystemContext") == null) {
            ReflectionHelpers.setField(thread, "mSystemContext", RuntimeEnvironment.getApplication().getBaseContext());
        }
    }

    /** Answers that no SDK sandbox is installed. */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class NoSdkSandbox extends ShadowApplicationPackageManager {
        @Implementation
        protected String getSdkSandboxPackageName() {
            return "none";
        }
    }

    /**
     * Answers a tab's parent as the platform does: the group its LocalActivityManager attached it
     * to (Robolectric answers only a parent set through its shadow).
     */
    @Implements(Activity.class)
    public static class RealParent extends ShadowActivity {
        @RealObject Activity real;

        @Implementation
        protected Activity getParent() {
            Activity set = super.getParent();
            return set != null ? set : (Activity) ReflectionHelpers.getField(real, "mParent");
        }
    }

    public Object call() {
        return null;
    }
}
