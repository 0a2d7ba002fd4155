/*
 * Intro screen shown before the Wi-Fi network list. The SelectPreference extra, false when absent,
 * picks the body text and which configure section shows. clickNext forwards the same flag to
 * WiFiSetupScreen, and clickSkip goes straight to SetupCompleteActivity.
 */
package com.motorola.notification.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.motorola.notification.R;

public class WiFiSetupPreview extends Activity {

    private static final String TAG = WiFiSetupPreview.class.getSimpleName();

    private RelativeLayout beforeConfigureLayout;
    private RelativeLayout afterConfigureLayout;
    private boolean selectPreference = false;

    private TextView bodyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifisetup_preview);

        this.bodyText = (TextView) findViewById(R.id.wifi_setup_body);
        this.beforeConfigureLayout = (RelativeLayout) findViewById(R.id.beforeConfigure);
        this.afterConfigureLayout = (RelativeLayout) findViewById(R.id.afterConfigure);

        Intent intent = getIntent();
        this.selectPreference = intent.getBooleanExtra("SelectPreference",
                false);
        // With the flag set, the before-configure section shows and the after-configure one is
        // hidden. Without it, only the before-configure section is hidden, and afterConfigure
        // keeps the visibility from the layout file.
        if (this.selectPreference) {
            this.bodyText.setText(R.string.before_wifi_setup_body);
            this.beforeConfigureLayout.setVisibility(View.VISIBLE);
            this.afterConfigureLayout.setVisibility(View.GONE);
        } else {
            this.bodyText.setText(R.string.after_wifi_setup_body);
            this.beforeConfigureLayout.setVisibility(View.GONE);
        }
    }

    public void clickSkip(View view) {
        Intent i = new Intent(this, SetupCompleteActivity.class);
        startActivity(i);

    }

    public void clickNext(View view) {
        Intent i = new Intent(this, WiFiSetupScreen.class);
        // WiFiSetupScreen reads this extra as its fromPreference flag.
        i.putExtra("SelectPreference", this.selectPreference);
        startActivity(i);
    }
}
