package com.motorola.notification.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.motorola.gault.webservice.FitnessWebService;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README "Start"): starts the manifest's launcher activity with the application
 * class, as Android does, with the web-service stand-in running for the account of
 * stubs/webservice/account.properties; then does the given taps and typed texts, printing the texts
 * on screen and writing target/screens/&lt;activity&gt;.png after each.
 * <pre>mvn -q test -Dtest=Start -Dsteps=getStarted,accept,email=me@example.com,password=secret,sign_in</pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Properties account = new Properties();
        try (Reader in = new FileReader("stubs/webservice/account.properties")) {
            account.load(in);
        }
        List<JsonNode> journal = new ArrayList<>();
        for (Iterator<JsonNode> it = new ObjectMapper().readTree(account.getProperty("journal")).getElements(); it.hasNext();) {
            journal.add(it.next());
        }
        FitnessWebService server = new FitnessWebService(account.getProperty("email"), account.getProperty("password"), journal).start(0);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("web_service_url", server.getUrl()).commit();
        // the phone's Bluetooth is on, as the watch screens expect
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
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
        server.stop();
    }

    static void show(Screens screens, String step) throws Exception {
        System.out.println("== " + step + " -> " + (screens.top() == null ? "(program ended)"
                : screens.top().getClass().getSimpleName() + " (" + screens.screenshot() + ")"));
        System.out.print(screens.texts());
    }
}
