package com.motorola.notification.ui;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README "Start"): starts the manifest's launcher activity with the application
 * class, as Android does, then does the given taps and typed texts, printing the texts on screen
 * and writing target/screens/&lt;activity&gt;.png after each.
 * <pre>mvn -q test -Dtest=Start -Dsteps=getStarted,accept,email=me@example.com,password=secret,sign_in</pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (System.getProperty("activity") != null) {
            launcher.setClassName(app, System.getProperty("activity"));
        }
        Screens screens = new Screens();
        screens.start(launcher);
        show(screens, "start");
        for (String step : System.getProperty("steps", "").split(",")) {
            if (!step.isEmpty() && screens.top() != null) {
                screens.step(step);
                show(screens, step);
            }
        }
    }

    static void show(Screens screens, String step) throws Exception {
        System.out.println("== " + step + " -> " + (screens.top() == null ? "(program ended)"
                : screens.top().getClass().getSimpleName() + " (" + screens.screenshot() + ")"));
        System.out.print(screens.texts());
    }
}
