/*
 * Final setup screen. onCreate picks the layout by whether a moto_id setting exists. onDoneClick
 * marks setup complete in the default shared preferences, returns to WelcomeScreen and queues a
 * command response on NotifierService.
 */
package com.motorola.notification.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.motorola.notification.R;
import com.motorola.notification.framework.service.notifier.NotifierService;
import com.motorola.notification.framework.service.notifier.exceptions.NotifierException;
import com.motorola.notification.framework.service.notifier.message.CommandRespMessage;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessageEnvelope;
import com.motorola.notification.util.NotificationHelper;

/**
 * The activity shown once the initial setup is complete.
 */
public class SetupCompleteActivity extends Activity {

    private static String TAG = SetupCompleteActivity.class.getSimpleName() ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // if we are not provision, show a different set up complete screen.
        String motoId = NotificationHelper.getStringSetting(getApplicationContext(), "moto_id");
        // A null or empty moto_id selects the nonprovision layout.
        if(motoId != null && !motoId.equalsIgnoreCase("")) {
        setContentView(R.layout.setup_complete);
        } else {
            setContentView(R.layout.setup_complete_nonprovision);
        }
    }

    public void onDoneClick(View view) {
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        final SharedPreferences.Editor editor = sharedPref.edit();

        editor.putBoolean("initial_setup_complete", true);
        // commit writes synchronously, so the flag is stored before WelcomeScreen is started
        // below.
        editor.commit();
        Intent intent = new Intent(this, WelcomeScreen.class);
        // CLEAR_TOP closes the activities above an existing WelcomeScreen in the task instead of
        // stacking a new one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        // The message is built after finish(); finish only schedules this activity's teardown, so
        // the method runs to the end.
        CommandRespMessage msg = new CommandRespMessage();
        msg.setSuccess(true);
        msg.setScore(501.0);
        msg.setTimestamp(16L);
        ExchangedMessageEnvelope request = new ExchangedMessageEnvelope(msg, 0);
        try {
            NotifierService.getInstance().enqueue(request);
        } catch (NotifierException e) {
            // An enqueue failure is only printed; the navigation above has already happened.
            e.printStackTrace();
        }
    }
}
