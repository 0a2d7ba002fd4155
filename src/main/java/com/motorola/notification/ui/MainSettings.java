/*
 * Shows the top-level settings screen: device status, which notification types are forwarded,
 * which stay on during a workout, the sync mode and a Wifi networks entry. onCreate loads the
 * preference tree and keeps the Wifi entry. onStart registers the receiver for two broadcasts and
 * enables or disables the Wifi entry from the Bluetooth channel state. onResume recomputes every
 * summary from the default shared preferences and starts a WifiScanTask when the channel is in
 * state 3 and the scan manager is ready. onPause cancels that task and onStop unregisters the
 * receiver, so these lifecycle pairs must stay matched.
 */
package com.motorola.notification.ui;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.motorola.bt.SerializedEntry;
import com.motorola.gault.util.ContextualMenu;
import com.motorola.notification.R;
import com.motorola.notification.framework.service.bt.BtChannelManager;
import com.motorola.notification.framework.service.bt.WifiScanManager;
import com.motorola.notification.util.DeviceInfo;
import com.motorola.notification.util.NotificationHelper;

public class MainSettings extends PreferenceActivity {
   static String TAG = MainSettings.class.getSimpleName();
   DeviceStatusPreference deviceStatusPref;
   Preference devicePref;
   Preference communicationPref;
   Preference muteDuringWorkoutPref;
   private final BroadcastReceiver receiver = new SettingsReceiver(this);
   private String modelName;
   private String connectionState;
   /**
    * Kept so onPause can cancel the scan started by refreshWifiNetworks; it still holds the old
    * task after that task ends.
    */
   private AsyncTask<Void, Void, SerializedEntry> networkQueryTask;
   boolean pendingRefresh = false;
   /**
    * Set by WifiScanTask when a scan has answered, whatever the outcome.
    */
   boolean scanFinished = false;
   Preference wifiPref;
   Preference syncPref;
   SharedPreferences prefs;

   /**
    * Updates the device row with a new connection state. The title comes from a fixed resource and
    * the id line always uses the no-id text, unlike refreshDeviceStatus, which reads the stored
    * id.
    */
   static void showConnectionState(MainSettings settings, String state) {
      String name = settings.getResources().getString(R.string.motoactive);
      String noMotoIdText = settings.getString(R.string.no_motocast_id);
      settings.devicePref = settings.findPreference("devicename");
      settings.devicePref.setSummary(state);
      Context appContext = settings.getApplicationContext();
      settings.prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
      DeviceStatusPreference statusPref = (DeviceStatusPreference)settings.findPreference("devicename");
      statusPref.setDeviceInfo(name, noMotoIdText, state);
   }

   /**
    * Picks the summary from WifiScanManager.countDeleting. For example, 3 gives the formatted
    * plural text with 3 filled in, 1 gives the singular text, and 0 or less gives the none text.
    * The entry is re-enabled in every case.
    */
   static void showWifiNetworkCount(MainSettings settings) {
      int count = WifiScanManager.getInstance().countDeleting();
      if(count > 1) {
         settings.wifiPref.setSummary(settings.getString(R.string.networks_added, Integer.valueOf(count)));
      } else if(count == 1) {
         settings.wifiPref.setSummary(R.string.one_network_added);
      } else {
         settings.wifiPref.setSummary(R.string.msg_none);
      }

      settings.wifiPref.setEnabled(true);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // The custom title must be requested before super.onCreate sets the
      // content view; setFeatureInt below then installs the title layout.
      this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
      super.onCreate(savedInstanceState);
      this.addPreferencesFromResource(R.xml.main_settings_preference);
      int titleLayout = R.layout.main_settings_title;
      this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, titleLayout);
      Context appContext = this.getApplicationContext();
      SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(appContext);
      this.prefs = sharedPrefs;
      Preference networksPref = this.findPreference("wifiNetworks");
      // Cached once, because onStart, refreshWifiNetworks and showWifiNetworkCount all change this
      // same entry.
      this.wifiPref = networksPref;
   }

   @Override
   protected void onStart() {
      super.onStart();
      IntentFilter motoIdFilter = new IntentFilter("com.motorola.android.intent.action.MOTOID_RECEIVED");
      BroadcastReceiver motoIdReceiver = this.receiver;
      // The same receiver instance is registered for both filters, so the single
      // unregisterReceiver in onStop removes both registrations.
      this.registerReceiver(motoIdReceiver, motoIdFilter);
      IntentFilter statusFilter = new IntentFilter(DeviceInfo.ACTION_STATUS_CHANGED);
      BroadcastReceiver statusReceiver = this.receiver;
      this.registerReceiver(statusReceiver, statusFilter);
      BtChannelManager channelManager = BtChannelManager.getInstance();
      // The Wifi entry is enabled only when a manager exists, reports connected and is in state 3,
      // and the scan manager is ready; otherwise its summary says why it is off.
      if(channelManager != null && channelManager.isConnected() && channelManager.getState() == 3) {
         WifiScanManager scanManager = WifiScanManager.getInstance();
         if(scanManager.isReady()) {
            Preference networksPref = this.wifiPref;
            networksPref.setEnabled(true);
         } else {
            Preference networksPref = this.wifiPref;
            networksPref.setEnabled(false);
            Preference summaryPref = this.wifiPref;
            int summaryId = R.string.not_supported;
            summaryPref.setSummary(summaryId);
         }
      } else {
         String tag = TAG;
         Log.e(tag, "device is disconnected");
         Preference networksPref = this.wifiPref;
         networksPref.setEnabled(false);
         Preference summaryPref = this.wifiPref;
         int summaryId = R.string.device_disconnected;
         summaryPref.setSummary(summaryId);
      }
   }

   /**
    * Reports connected only with a non-null manager, a current device and state 3; any other case
    * shows the disconnected text.
    */
   final void refreshDeviceStatus() {
      BluetoothDevice device = BtChannelManager.getCurrentDevice();
      BtChannelManager channelManager = BtChannelManager.getInstance();
      if(channelManager != null && device != null && channelManager.getState() == 3) {
         String state = this.getResources().getString(R.string.state_connected);
         this.connectionState = state;
      } else {
         String state = this.getResources().getString(R.string.state_disconnected);
         this.connectionState = state;
      }

      String name = this.getResources().getString(R.string.motoactive);
      this.modelName = name;
      Context appContext = this.getApplicationContext();
      String motoId = NotificationHelper.getStringSetting(appContext, "moto_id");
      String motoIdText;
      // A null or empty stored id falls back to the no-id text.
      if(motoId != null && !motoId.equalsIgnoreCase("")) {
         motoIdText = motoId;
      } else {
         motoIdText = this.getString(R.string.no_motocast_id);
      }

      Preference namePref = this.findPreference("devicename");
      this.devicePref = namePref;
      this.devicePref.setTitle(this.modelName);
      this.devicePref.setSummary(this.connectionState);
      Context prefsContext = this.getApplicationContext();
      SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(prefsContext);
      this.prefs = sharedPrefs;
      DeviceStatusPreference statusPref = (DeviceStatusPreference)this.findPreference("devicename");
      this.deviceStatusPref = statusPref;
      DeviceStatusPreference targetPref = this.deviceStatusPref;
      String title = this.modelName;
      targetPref.setDeviceInfo(title, motoIdText, this.connectionState);
   }

   @Override
   protected void onResume() {
      super.onResume();
      this.refreshDeviceStatus();
      // Each array has room for four entries, though at most three footers are added, one per
      // type.
      String[] footers = new String[4];
      String[] workoutFooters = new String[4];
      int workoutCount = 0;
      int count = 0;
      // Each forwarding key defaults to true when absent, so a type counts as forwarded until it
      // is switched off.
      boolean callFwd = this.prefs.getBoolean("enable_call_fwd", true);
      if(callFwd) {
         String callsFooter = this.getResources().getString(R.string.calls_footer);
         footers[0] = callsFooter;
         count = 1;
      }

      boolean smsSending = this.prefs.getBoolean("enable_sms_sending", true);
      if(smsSending) {
         String smsFooter = this.getResources().getString(R.string.sms_footer);
         footers[count] = smsFooter;
         ++count;
      }

      boolean calendarFwd = this.prefs.getBoolean("enable_calend_fwd", true);
      if(calendarFwd) {
         String calendarFooter = this.getResources().getString(R.string.calendar_footer);
         footers[count] = calendarFooter;
         ++count;
      }

      // The count picks the summary. For example, with calls and calendar on and SMS off, the
      // count is 2 and the summary is the calls footer, a comma and a space, then the calendar
      // footer. Three collapse into the single all text.
      String summary = null;
      if(count == 0) {
         summary = this.getResources().getString(R.string.msg_none);
      } else if(count == 1) {
         summary = footers[0];
      } else if(count == 2) {
         StringBuilder builder = (new StringBuilder()).append(footers[0]).append(", ");
         String second = footers[1];
         summary = builder.append(second).toString();
      } else if(count == 3) {
         summary = this.getResources().getString(R.string.all_footer);
      }

      Preference notificationPref = this.findPreference("communicationNotification");
      this.communicationPref = notificationPref;
      this.communicationPref.setSummary(summary);
      // A type counts during a workout only when both its workout key and its forwarding key are
      // true, so a type that is not forwarded never appears here.
      boolean callDuringWorkout = this.prefs.getBoolean("call_during_workout", true);
      if(callDuringWorkout) {
         boolean callFwdEnabled = this.prefs.getBoolean("enable_call_fwd", true);
         if(callFwdEnabled) {
            String callsFooter = this.getResources().getString(R.string.calls_footer);
            workoutFooters[0] = callsFooter;
            workoutCount = 1;
         }
      }

      boolean smsDuringWorkout = this.prefs.getBoolean("sms_during_workout", true);
      if(smsDuringWorkout) {
         boolean smsEnabled = this.prefs.getBoolean("enable_sms_sending", true);
         if(smsEnabled) {
            String smsFooter = this.getResources().getString(R.string.sms_footer);
            workoutFooters[workoutCount] = smsFooter;
            ++workoutCount;
         }
      }

      boolean calendarDuringWorkout = this.prefs.getBoolean("calendar_during_workout", true);
      if(calendarDuringWorkout) {
         boolean calendarEnabled = this.prefs.getBoolean("enable_calend_fwd", true);
         if(calendarEnabled) {
            String calendarFooter = this.getResources().getString(R.string.calendar_footer);
            workoutFooters[workoutCount] = calendarFooter;
            ++workoutCount;
         }
      }

      // A count of 0 reaches the final else and shows the none text.
      String workoutSummary = null;
      if(workoutCount == 1) {
         workoutSummary = workoutFooters[0];
      } else if(workoutCount == 2) {
         StringBuilder builder = (new StringBuilder()).append(workoutFooters[0]).append(", ");
         String second = workoutFooters[1];
         workoutSummary = builder.append(second).toString();
      } else if(workoutCount == 3) {
         workoutSummary = this.getResources().getString(R.string.all_footer);
      } else {
         workoutSummary = this.getResources().getString(R.string.msg_none);
      }

      Preference workoutPref = this.findPreference("muteDuringWorkout");
      this.muteDuringWorkoutPref = workoutPref;
      this.muteDuringWorkoutPref.setSummary(workoutSummary);
      Preference networkPref = this.findPreference("syncNetwork");
      this.syncPref = networkPref;
      // Both sync flags default to false when absent.
      boolean wifiSync = this.prefs.getBoolean("wifi_sync", false);
      boolean phoneSync = this.prefs.getBoolean("phone_connection_sync", false);
      Context appContext = this.getApplicationContext();
      String motoId = NotificationHelper.getStringSetting(appContext, "moto_id");
      // Without a stored id, the sync entry is disabled and asks the user to connect, whatever the
      // two sync flags say.
      if(motoId != null && !motoId.equalsIgnoreCase("")) {
         this.syncPref.setEnabled(true);
         if(wifiSync && phoneSync) {
            this.syncPref.setSummary(R.string.sync_type_both);
         } else if(wifiSync) {
            this.syncPref.setSummary(R.string.sync_type_wifi);
         } else if(phoneSync) {
            this.syncPref.setSummary(R.string.sync_type_phone);
         } else {
            this.syncPref.setSummary(R.string.msg_none);
         }
      } else {
         this.syncPref.setEnabled(false);
         this.syncPref.setSummary(R.string.connect_to_pc_sync);
      }

      // Called on every resume, so coming back to this screen starts a new scan when the device is
      // ready.
      this.refreshWifiNetworks();
   }

   final void refreshWifiNetworks() {
      BtChannelManager channelManager = BtChannelManager.getInstance();
      // Unlike onStart, this check does not call isConnected. A scan manager that is not ready
      // leaves the entry as onStart set it.
      if(channelManager != null && channelManager.getState() == 3) {
         WifiScanManager scanManager = WifiScanManager.getInstance();
         if(scanManager.isReady()) {
            this.wifiPref.setEnabled(false);
            Preference networksPref = this.wifiPref;
            int summaryId = R.string.msg_querying;
            networksPref.setSummary(summaryId);
            // The entry stays disabled while the scan runs; showWifiNetworkCount is the method
            // here that enables it again.
            AsyncTask<Void, Void, SerializedEntry> task = (new WifiScanTask(this, (byte)0)).execute(new Void[0]);
            this.networkQueryTask = task;
         }
      } else {
         this.wifiPref.setEnabled(false);
         Preference networksPref = this.wifiPref;
         int summaryId = R.string.device_disconnected;
         networksPref.setSummary(summaryId);
      }
   }

   @Override
   protected void onStop() {
      super.onStop();
      BroadcastReceiver registeredReceiver = this.receiver;
      // Paired with the registration in onStart; Android throws when unregistering a receiver that
      // is not registered.
      this.unregisterReceiver(registeredReceiver);
   }

   @Override
   protected void onPause() {
      super.onPause();
      if(this.networkQueryTask != null) {
         // cancel(true) may interrupt the worker thread; the field still refers to the cancelled
         // task afterwards.
         this.networkQueryTask.cancel(true);
      }
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      ContextualMenu.inflateMenu(this, menu);
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      ContextualMenu.handleMenuItem(this, item);
      return super.onOptionsItemSelected(item);
   }
}
