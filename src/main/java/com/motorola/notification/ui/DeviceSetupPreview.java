/*
 * Offers to set up the device now or to skip. Setting up opens StartSetupPreview and leaves this
 * screen on the stack. Skipping, by button or by Back, closes this screen, saves the
 * initial_setup_skipped flag and returns to WelcomeScreen.
 */
package com.motorola.notification.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.motorola.notification.R;

/** 
 * Offers to set up the device now or to skip the setup.
 *
 */
public class DeviceSetupPreview extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_setup_preview);
    }
    
    /**
     * Called by the setup button; this screen stays in the back stack behind the new one.
     */
    public void setupNow(View view){
        startActivity(new Intent().setClass(this, StartSetupPreview.class));
    }
    
    public void skip(View view){
        markSetupSkipped();
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back has the same effect as the skip button, so leaving this screen never leaves the
        // flag unset.
        markSetupSkipped();
    }
    
    /**
     * finish only schedules the close, so the preference write and the new activity below still
     * run.
     */
    private void markSetupSkipped(){
        finish();
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean("initial_setup_skipped", true);

        // commit writes the flag synchronously, so WelcomeScreen can already read it when it
        // starts.
        editor.commit();
        
        // With CLEAR_TOP, a WelcomeScreen already in the task is brought forward and the
        // activities above it are closed.
        startActivity(new Intent().setClass(this, WelcomeScreen.class).
                setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        
    }

}
