/*
 * Applies the yes2/no2 radio choice to three boolean settings at once. enable_sms_sending,
 * enable_calend_fwd and sms_privacy_mode all receive the same value, written in two
 * saveBooleanSettings calls.
 */
package com.motorola.notification.ui;

import android.widget.RadioGroup;

import com.motorola.notification.R;
import com.motorola.notification.util.NotificationHelper;

final class SmsSettingListener implements RadioGroup.OnCheckedChangeListener {
    
    final SelectPreferenceActivity activity;
    
    SmsSettingListener(final SelectPreferenceActivity pActivity) {
        this.activity = pActivity;
    }
    
    @Override
    public final void onCheckedChanged(final RadioGroup group,
            final int checkedId) {
        // Yes turns all three settings on. Any id other than yes2 or no2, such as -1 after the
        // group is cleared, writes nothing.
        if (checkedId == R.id.yes2) {
            // Each call pairs keys[i] with values[i], so each key array and its value array must
            // have the same length.
            NotificationHelper.saveBooleanSettings(
                    this.activity.getApplicationContext(),
                    new String[] { "enable_sms_sending",
                            "enable_calend_fwd" }, new boolean[] {
                            true, true });
            NotificationHelper.saveBooleanSettings(
                    this.activity.getApplicationContext(),
                    new String[] { "sms_privacy_mode" },
                    new boolean[] { true });
        } else if (checkedId == R.id.no2) {
            NotificationHelper.saveBooleanSettings(
                    this.activity.getApplicationContext(),
                    new String[] { "enable_sms_sending",
                            "enable_calend_fwd" }, new boolean[] {
                            false, false });
            NotificationHelper.saveBooleanSettings(
                    this.activity.getApplicationContext(),
                    new String[] { "sms_privacy_mode" },
                    new boolean[] { false });
        }
    }
}
