/*
 * Persists the call-forwarding answer from a yes/no radio group. The yes1 button stores true and
 * the no1 button stores false under the enable_call_fwd key, through NotificationHelper and the
 * application context.
 */
package com.motorola.notification.ui;

import android.widget.RadioGroup;

import com.motorola.notification.R;
import com.motorola.notification.util.NotificationHelper;

final class CallForwardListener implements RadioGroup.OnCheckedChangeListener {

    final SelectPreferenceActivity activity;

    CallForwardListener(final SelectPreferenceActivity pActivity) {
        this.activity = pActivity;
    }
    
    @Override
    public final void onCheckedChanged(final RadioGroup group,
            final int checkedId) {
        // Any other checked id, including -1 after the group is cleared, leaves the stored setting
        // untouched.
        if (checkedId == R.id.yes1) {
            NotificationHelper.saveBooleanSetting(
                    this.activity.getApplicationContext(),
                    "enable_call_fwd", true);
        } else if (checkedId == R.id.no1) {
            NotificationHelper.saveBooleanSetting(
                    this.activity.getApplicationContext(),
                    "enable_call_fwd", false);
        }
    }
}
