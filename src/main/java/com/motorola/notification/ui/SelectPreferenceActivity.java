/*
 * Setup step where the user chooses call forwarding, SMS and sync options before moving on.
 * onCreate first saves whatever the layout has preselected, then attaches listeners that handle
 * later changes. onFinishSetup opens WiFiSetupPreview when WifiScanManager reports ready, and
 * SetupCompleteActivity otherwise.
 */
package com.motorola.notification.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.motorola.notification.R;
import com.motorola.notification.framework.service.bt.WifiScanManager;
import com.motorola.notification.util.NotificationHelper;

public class SelectPreferenceActivity extends Activity {

    private OnClickListener wifiClickListener = new WifiSyncListener(this);

    private OnClickListener cellularClickListener = new CellularDataListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_preference);

        CheckBox wifi = (CheckBox) findViewById(R.id.wifi);
        CheckBox cellular = (CheckBox) findViewById(R.id.cellularData);
        RadioGroup callForwardSetting = (RadioGroup) findViewById(R.id.yesNoGroup);
        // Saves the layout's initial choice so stored settings match the screen even if the user
        // changes nothing; if neither button is checked, nothing is saved.
        if (callForwardSetting.getCheckedRadioButtonId() == R.id.yes1) {
            NotificationHelper.saveBooleanSetting(getApplicationContext(),
                    "enable_call_fwd", true);
        } else if (callForwardSetting.getCheckedRadioButtonId() == R.id.no1) {
            NotificationHelper.saveBooleanSetting(getApplicationContext(),
                    "enable_call_fwd", false);
        }

        RadioGroup smsSetting = (RadioGroup) findViewById(R.id.yesNoGroup2);
        if (smsSetting.getCheckedRadioButtonId() == R.id.yes2) {
            // Yes in the SMS group turns on SMS sending, calendar forwarding and SMS privacy mode
            // together; no turns all three off.
            NotificationHelper.saveBooleanSettings(getApplicationContext(),
                    new String[] {
                            "enable_sms_sending", "enable_calend_fwd"
                    },
                                    new boolean[] {
                                            true, true
                                    });

            NotificationHelper.saveBooleanSettings(getApplicationContext(),
                    new String[] {
                        "sms_privacy_mode"
                    },
                                    new boolean[] {
                                        true
                                    });
        } else if (smsSetting.getCheckedRadioButtonId() == R.id.no2) {
            NotificationHelper.saveBooleanSettings(getApplicationContext(),
                    new String[] {
                            "enable_sms_sending", "enable_calend_fwd"
                    },
                                    new boolean[] {
                                            false, false
                                    });
            NotificationHelper.saveBooleanSettings(getApplicationContext(),
                    new String[] {
                        "sms_privacy_mode"
                    },
                                    new boolean[] {
                                        false
                                    });
        }

        // Only a checked box is saved here, so an unchecked one leaves any stored value in place.
        if (wifi.isChecked())
            NotificationHelper.saveBooleanSetting(getApplicationContext(),
                    "wifi_sync", wifi.isChecked());

        if (cellular.isChecked())
            NotificationHelper.saveBooleanSetting(getApplicationContext(),
                    "phone_connection_sync", cellular.isChecked());

        // Listeners are attached after the initial saves, so those saves do not trigger them.
        callForwardSetting.setOnCheckedChangeListener(new CallForwardListener(this));
        smsSetting.setOnCheckedChangeListener(new SmsSettingListener(this));

        wifi.setOnClickListener(wifiClickListener);
        cellular.setOnClickListener(cellularClickListener);
    }

    /**
     * Chooses the next screen from WifiScanManager's readiness; on the WiFiSetupPreview path the
     * SelectPreference extra is set to true.
     */
    public void onFinishSetup(View view) {
        Intent intent;
        if (WifiScanManager.getInstance().isReady()) {
            intent = new Intent(this, WiFiSetupPreview.class);
            intent.putExtra("SelectPreference", true);
        } else {
            intent = new Intent(this, SetupCompleteActivity.class);
        }
        startActivity(intent);
    }
}
