/*
 * Shows three check boxes that choose which notification types stay on during a workout, and saves
 * each change through NotificationHelper. onCreate disables a workout box when its matching
 * forwarding setting is off, so only forwarded types can be changed here. onPreferenceTreeClick
 * saves the clicked box's checked state under that box's own key.
 */
package com.motorola.notification.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.Window;

import com.motorola.notification.R;
import com.motorola.notification.util.NotificationHelper;

public class MuteSettings extends PreferenceActivity {
   public static final String TAG = MuteSettings.class.getSimpleName();
   private CheckBoxPreference smsPref;
   private CheckBoxPreference callPref;
   private CheckBoxPreference calendarPref;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // The custom title is requested before super.onCreate sets the content view.
      this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
      super.onCreate(savedInstanceState);
      this.addPreferencesFromResource(R.xml.mute_settings_preference);
      int titleLayout = R.layout.main_settings_title;
      this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, titleLayout);
      CheckBoxPreference smsCheckBox = (CheckBoxPreference)this.findPreference("sms_during_workout");
      this.smsPref = smsCheckBox;
      CheckBoxPreference callCheckBox = (CheckBoxPreference)this.findPreference("call_during_workout");
      this.callPref = callCheckBox;
      CheckBoxPreference calendarCheckBox = (CheckBoxPreference)this.findPreference("calendar_during_workout");
      this.calendarPref = calendarCheckBox;
      // The forwarding keys default to false here but to true in MainSettings. A key that was
      // never written therefore disables its box here while counting as on in MainSettings.
      SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
      boolean callFwd = sharedPrefs.getBoolean("enable_call_fwd", false);
      if(!callFwd) {
         this.callPref.setEnabled(false);
      }

      boolean smsSending = sharedPrefs.getBoolean("enable_sms_sending", false);
      if(!smsSending) {
         this.smsPref.setEnabled(false);
      }

      boolean calendarFwd = sharedPrefs.getBoolean("enable_calend_fwd", false);
      if(!calendarFwd) {
         this.calendarPref.setEnabled(false);
      }
   }

   @Override
   public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
      // The three checks are separate ifs, but a key matches at most one of them; any other
      // preference goes straight to the superclass.
      if(preference.getKey().equals("sms_during_workout")) {
         Context appContext = this.getApplicationContext();
         boolean checked = this.smsPref.isChecked();
         // A check box preference toggles itself before this callback runs, so isChecked gives the
         // new value that is saved.
         NotificationHelper.saveBooleanSetting(appContext, "sms_during_workout", checked);
      }

      if(preference.getKey().equals("call_during_workout")) {
         Context appContext = this.getApplicationContext();
         boolean checked = this.callPref.isChecked();
         NotificationHelper.saveBooleanSetting(appContext, "call_during_workout", checked);
      }

      if(preference.getKey().equals("calendar_during_workout")) {
         Context appContext = this.getApplicationContext();
         boolean checked = this.calendarPref.isChecked();
         NotificationHelper.saveBooleanSetting(appContext, "calendar_during_workout", checked);
      }

      return super.onPreferenceTreeClick(screen, preference);
   }
}
