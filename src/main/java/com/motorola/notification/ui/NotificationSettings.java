/*
 * Shows check boxes for forwarding SMS, calls and calendar events, plus an SMS privacy option, and
 * saves each change through NotificationHelper. The privacy box depends on SMS sending: onCreate
 * disables it when the stored SMS setting is off, and a click on the SMS box enables or disables
 * it to match. Each click saves the box's checked state under its own key, the same keys
 * MainSettings and MuteSettings read.
 */
package com.motorola.notification.ui;

import android.content.Context;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.Window;

import com.motorola.notification.R;
import com.motorola.notification.util.NotificationHelper;

public class NotificationSettings extends PreferenceActivity {
   public static String TAG = NotificationSettings.class.getSimpleName();
   private CheckBoxPreference smsEnabledPref;
   private CheckBoxPreference smsPrivacyPref;
   private CheckBoxPreference callFwdPref;
   private CheckBoxPreference calendarFwdPref;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // The custom title is requested before super.onCreate sets the content view.
      this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
      super.onCreate(savedInstanceState);
      this.addPreferencesFromResource(R.xml.notification_settings_preference);
      int titleLayout = R.layout.main_settings_title;
      this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, titleLayout);
      CheckBoxPreference smsCheckBox = (CheckBoxPreference)this.findPreference("enable_sms_sending");
      this.smsEnabledPref = smsCheckBox;
      CheckBoxPreference privacyCheckBox = (CheckBoxPreference)this.findPreference("sms_privacy_mode");
      this.smsPrivacyPref = privacyCheckBox;
      // The stored setting, not the check box, decides the privacy box's starting state.
      boolean smsEnabled = NotificationHelper.getBooleanSetting(this, "enable_sms_sending");
      if(!smsEnabled) {
         this.smsPrivacyPref.setEnabled(false);
      }

      CheckBoxPreference callCheckBox = (CheckBoxPreference)this.findPreference("enable_call_fwd");
      this.callFwdPref = callCheckBox;
      CheckBoxPreference calendarCheckBox = (CheckBoxPreference)this.findPreference("enable_calend_fwd");
      this.calendarFwdPref = calendarCheckBox;
   }

   @Override
   public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
      // Only one key can match, so the else-if chain saves at most one setting per click; other
      // preferences go straight to the superclass.
      if(preference.getKey().equals("enable_sms_sending")) {
         boolean smsChecked = this.smsEnabledPref.isChecked();
         // The privacy box follows the new SMS state; for example, unchecking SMS greys it out but
         // leaves its own saved value untouched.
         if(!smsChecked) {
            this.smsPrivacyPref.setEnabled(false);
         } else {
            this.smsPrivacyPref.setEnabled(true);
         }

         Context appContext = this.getApplicationContext();
         boolean checked = this.smsEnabledPref.isChecked();
         NotificationHelper.saveBooleanSetting(appContext, "enable_sms_sending", checked);
      } else if(preference.getKey().equals("sms_privacy_mode")) {
         Context appContext = this.getApplicationContext();
         boolean checked = this.smsPrivacyPref.isChecked();
         NotificationHelper.saveBooleanSetting(appContext, "sms_privacy_mode", checked);
      } else if(preference.getKey().equals("enable_call_fwd")) {
         Context appContext = this.getApplicationContext();
         boolean checked = this.callFwdPref.isChecked();
         NotificationHelper.saveBooleanSetting(appContext, "enable_call_fwd", checked);
      } else if(preference.getKey().equals("enable_calend_fwd")) {
         Context appContext = this.getApplicationContext();
         boolean checked = this.calendarFwdPref.isChecked();
         NotificationHelper.saveBooleanSetting(appContext, "enable_calend_fwd", checked);
      }

      return super.onPreferenceTreeClick(screen, preference);
   }
}
