/*
 * onCreate loads preference defaults, makes sure a web service URL is stored, and passes the saved
 * Wi-Fi and phone sync flags to HttpGatewayManager. It then picks where to go: Dashboard when an
 * email account exists, LoginActivity when the welcome was skipped, otherwise the welcome layout
 * with a get-started button. launchEula opens EulaScreen with request code 0. onActivityResult
 * ends this screen when the EULA returns -101, or when request 2 returns anything but RESULT_OK.
 */
package com.motorola.notification.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.Toast;

import com.motorola.bt.HttpGatewayManager;
import com.motorola.gault.activity.Dashboard;
import com.motorola.gault.activity.LoginActivity;
import com.motorola.notification.R;
import com.motorola.notification.util.NotificationHelper;

/**
 * This class represents the device's current welcome screen
 * 
 */
public class WelcomeScreen extends Activity {
    private static final String TAG = WelcomeScreen.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With readAgain true, the XML defaults are applied again on each creation, but only to
        // keys that have no stored value yet.
        PreferenceManager.setDefaultValues(this,
                R.xml.notification_settings_preference, true);
        final SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        Boolean setupComplete = false;

        setupComplete = sharedPref.getBoolean("initial_setup_complete",
                false);

        // Only a missing URL is filled in, so a stored value is never overwritten here.
        if (!sharedPref.contains("web_service_url")) {
            final SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("web_service_url",
                    getString(R.string.web_url));
            editor.commit();
        }

        // The defaults differ: Wi-Fi sync counts as on and phone sync as off until a value is
        // saved.
        boolean wifiSync = sharedPref.getBoolean("wifi_sync",
                true);
        HttpGatewayManager.getInstance().setWifiSyncEnabled(wifiSync);

        boolean phoneSync = sharedPref.getBoolean(
                "phone_connection_sync", false);
        HttpGatewayManager.getInstance().setPhoneSyncEnabled(phoneSync);

        if (NotificationHelper.hasEmailAccount(getApplicationContext())) {
            // go directly to the dashboard
            finish();
            // finish() above only schedules teardown, so Dashboard still starts, and this screen
            // leaves the back stack so Back from Dashboard does not return to it.
            final Intent intent = new Intent(this, Dashboard.class);
            this.startActivity(intent);
        } else {
            // If the welcome was skipped, go to the login screen
            if (sharedPref.getBoolean("welcome_skipped", false)) {
                finish();
                final Intent intent = new Intent().setClass(this,
                        LoginActivity.class);
                this.startActivity(intent);
            } else {
                setContentView(R.layout.welcome_screen);
                Button getStarted = (Button) findViewById(R.id.getStarted);
                getStarted.setOnClickListener(new WelcomeClickListener(this));
            }

        }
    }

    public final void launchEula() {
        final Intent intent = new Intent(this, EulaScreen.class);
        // Request code 0 is the one onActivityResult treats as the EULA result.
        startActivityForResult(intent, 0);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 0: // EULA just finished
            if (resultCode == -101) { // if we Exit the EULA, finish
                finish();
            }
            break;
        case 2: // Bluetooth just finished
            if (resultCode != Activity.RESULT_OK) { // we must have Bluetooth to
                                                    // proceed
                Toast.makeText(
                        this,
                        getResources().getString(
                                R.string.bt_not_enabled_leaving),
                        Toast.LENGTH_SHORT).show();
                finish();
            }
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
