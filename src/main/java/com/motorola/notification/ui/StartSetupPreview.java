/*
 * Opening screen of the setup flow. onCreate shows two background images decoded through
 * loadBackground and stores true for six notification settings. onNextClick moves on to
 * PairingActivity with the screen_welcom extra set.
 */
package com.motorola.notification.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.motorola.notification.R;
import com.motorola.notification.util.NotificationHelper;

public class StartSetupPreview extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_setup_preview);

        ImageView imageView = (ImageView) findViewById(R.id.image_id);
        imageView.setBackgroundDrawable(loadBackground(imageView.getResources(), R.drawable.configurator_bg_device_notifier));

        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.parent_layout);
        parentLayout.setBackgroundDrawable(loadBackground(parentLayout.getResources(), R.drawable.configurator_bg));

        // prefKeys and prefSettings are parallel: the value at index i is saved for the key at
        // index i, so both arrays must keep the same length and order.
        String[] prefKeys = { "enable_sms_sending", "enable_calend_fwd", "enable_call_fwd", "call_during_workout",
                "calendar_during_workout", "sms_during_workout" };
        boolean[] prefSettings = { true, true, true, true, true, true };

        // Runs on every creation of this screen, including after a configuration change.
        NotificationHelper.saveBooleanSettingsOnly(getApplicationContext(), prefKeys, prefSettings);
    }
    
    public void onNextClick(View v) {
        Intent intent = new Intent(this, PairingActivity.class);
        intent.putExtra("screen_welcom", true);
        startActivity(intent);
    }
    
    private Drawable loadBackground(Resources res, int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inPurgeable lets the system discard the decoded pixels under memory pressure and decode
        // them again when they are drawn.
        options.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeResource(res, id, options);
        return new BitmapDrawable(getResources(), bitmap);
    }
    
}
