/*
 * Static helpers for the notification service. They keep boolean and string settings in the
 * default SharedPreferences, format calendar event times relative to today and tomorrow, move
 * stream, file and bitmap data to byte arrays, and check running services, processes and devices.
 * A boolean setting change flows through applySettingToServices, which registers or unregisters
 * receivers only while BTService is running. It then passes through updateBtCallSettings, which
 * combines the two call keys into one CallSettingsMessage enqueued on NotifierService. The
 * last-connected device address and the paired flag each use one fixed preference key shared by
 * their setter and getter.
 */
package com.motorola.notification.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.text.TextUtils;
import android.util.Log;

import com.motorola.bt.HttpGatewayManager;
import com.motorola.notification.framework.service.bt.BTService;
import com.motorola.notification.framework.service.bt.BtChannelManager;
import com.motorola.notification.framework.service.notifier.NotifierService;
import com.motorola.notification.framework.service.notifier.ReceiverRegistry;
import com.motorola.notification.framework.service.notifier.exceptions.NotifierException;
import com.motorola.notification.framework.service.notifier.message.CallSettingsMessage;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessageEnvelope;
import com.motorola.notification.plugins.external.PluginDetails;
import com.motorola.notification.strings.StringResources;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class NotificationHelper {

	private static final String TAG = NotificationHelper.class.getSimpleName();

	public static boolean isLoggable(String tag) {
		// Only the DEBUG level is checked, so this is true when debug logging is enabled for the
		// tag.
		return Log.isLoggable(tag, Log.DEBUG);
	}
	
	public static boolean isAcceptAction(String action) {
		// Exact, case-sensitive match; a null action throws NullPointerException.
		return action.equals(ACCEPT);
	}

	/**
	 * Ends the channel-0 pairing request: the side that asks sends the other side's address
	 * followed by this text, and the other side answers "Accept".
	 */
	public static final String PAIRING_REQUEST = "Example Device";
	public static final String ACCEPT = "Accept";

	public static boolean isPairingRequest(String request) {
		// Suffix match, so the peer address that comes before the text does not affect the result.
		return request.endsWith(PAIRING_REQUEST);
	}

	/**
	 * Checks if device is a Motorola G2
	 * @param deviceName Name of the device
	 * @return true if device is a Motorola G2
	 */
	public static boolean isMotorolaG2(String deviceName) {
		// Case-sensitive substring match, so any longer name that contains the model text also
		// matches.
		return deviceName.contains("Motorola G2");
	}
	
	public static void saveBooleanSetting(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean(key, Boolean.valueOf(value));
		// Services are told before the commit; updateBtCallSettings reads only the other call key
		// from preferences and receives this key's value as a parameter, so the message still
		// carries the new value.
		applySettingToServices(context, key, value);
		editor.commit();
	}

	private static void applySettingToServices(Context context, String key, boolean value) {
		// Receivers and call settings change only while BTService is running; otherwise only the
		// gateway manager hears of the change.
		if (isServiceRunning(context, BTService.class.getName())) {
			if (value) {
				if ("enable_sms_sending".equals(key)) {
					ReceiverRegistry.getInstance(context).registerSmsReceiver();
				} else if ("enable_call_fwd".equals(key)) {
					ReceiverRegistry.getInstance(context).registerCallReceiver();
				} else if ("enable_calend_fwd".equals(key)) {
					ReceiverRegistry.getInstance(context).registerCalendarReceiver();
				}
			} else {
				if ("enable_sms_sending".equals(key)) {
					ReceiverRegistry.getInstance(context).unregisterSmsReceiver();
				} else if ("enable_call_fwd".equals(key)) {
					ReceiverRegistry.getInstance(context).unregisterCallReceiver();
				} else if ("enable_calend_fwd".equals(key)) {
					ReceiverRegistry.getInstance(context).unregisterCalendarReceiver();
				}
			}

			// Runs for every key, but keys other than the two call keys send nothing.
			updateBtCallSettings(key, value, context);
		}
		HttpGatewayManager.getInstance().onSyncSettingChanged(key, value);
	}
	
	private static void updateBtCallSettings(String key, boolean value, Context context) {
		final String activeBTName = BluetoothAdapter.getDefaultAdapter().getName();
		// Both call flags always go out together, so changing one re-reads the other from
		// preferences; e.g. turning call forwarding off while call_during_workout is stored true
		// sends (false, true) with the local adapter name.
		if (key.equals("enable_call_fwd")) {
			boolean isCallDuringWorkout = getBooleanSetting(context, "call_during_workout");
			sendCallSettingsMessage(value, isCallDuringWorkout, activeBTName);
		} else if(key.equals("call_during_workout")){
			boolean isCallEnabled= getBooleanSetting(context, "enable_call_fwd");
			sendCallSettingsMessage(isCallEnabled, value, activeBTName);
		}
	}

	public static void refreshCallForwarding(Context context) {
		boolean enableCallFwdStatus = getBooleanSetting(context, "enable_call_fwd");
		// Resends the stored call flags without changing any preference.
		updateBtCallSettings("enable_call_fwd", enableCallFwdStatus, context);
	}

	public static String getAppVersionName(Activity context) {
		// Stays empty if the package manager cannot find this package.
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}

	/**
	 * Saves the boolean settings and applies each one to the running services.
	 */
	public static void saveBooleanSettings(Context context, String[] keys,
			boolean[] values) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

		// Keys and values pair by index; the loop runs over values, so keys needs at least as many
		// entries.
		for (int i = 0; i < values.length; i++) {
			editor.putBoolean(keys[i], values[i]);
		}
		// The commit comes before any service update, so when both call keys change in one batch,
		// each call-settings message reads the other key's new stored value.
		editor.commit();
		for (int i = 0; i < values.length; i++) {
			applySettingToServices(context, keys[i], values[i]);
		}
	}
	
	/**
	 * Saves the boolean settings without applying them to the services.
	 */
	public static void saveBooleanSettingsOnly(Context context, String[] keys,
			boolean[] values) {
		// Same index pairing as saveBooleanSettings; no receivers, call-settings messages or
		// gateway notifications follow.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

		for (int i = 0; i < values.length; i++) {
			editor.putBoolean(keys[i], values[i]);
		}
		editor.commit();
	}
	

	private static void sendCallSettingsMessage(boolean isCallForwarding,
			boolean isCallDuringWorkout, String activeBTName) {
		CallSettingsMessage callSettingsMessage = new CallSettingsMessage();
		callSettingsMessage.update(isCallForwarding, isCallDuringWorkout,
				activeBTName);
		callSettingsMessage.setScore(501);
		callSettingsMessage.setTimestamp(33);
		ExchangedMessageEnvelope messageEnvelope = new ExchangedMessageEnvelope(
				callSettingsMessage, 0);
		try {
			// A NotifierException is only printed; nothing retries the send and the caller is not
			// told.
			NotifierService.getInstance().enqueue(messageEnvelope);
		} catch (NotifierException e) {
			e.printStackTrace();
		}
	}

	public static boolean getBooleanSetting(Context context, String key) {
		// Missing keys read as false, so an unset switch counts as off.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
	}

	public static String getStringSetting(Context context, String key) {
		// Missing keys read as an empty string.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}

	public static byte[] readStreamFully(InputStream inStream) throws IOException {
		// Reads in 1024-byte chunks until end of stream; the stream is left open for the caller to
		// close.
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
		byte[] buffer = new byte[1024];
		int length = 0;
		while ((length = inStream.read(buffer)) != -1) {
			baos.write(buffer, 0, length);
		}
		return baos.toByteArray();
	}
	
	public static String getCalendarProviderName() {
		String calendarProvider = "";
		
		// The provider authority depends on the SDK level: below FROYO the short authority,
		// otherwise the package-qualified one.
		if (DeviceInfo.sdkVersion < Build.VERSION_CODES.FROYO) {
			calendarProvider = "calendar";
		} else {
			calendarProvider = "com.android.calendar";
		}
		
		return calendarProvider;
	}

	public static String formatEventTimeRange(Context context, long startTime,
			long endTime, boolean isAllDay) {
		Calendar calendar = Calendar.getInstance();
		// One Calendar is reused, so the start strings must be formatted before
		// setTimeInMillis(endTime) moves it.
		calendar.setTimeInMillis(startTime);
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
		String startDate = dateFormat.format(calendar.getTime());
		String startTimeString = timeFormat.format(calendar.getTime());
		calendar.setTimeInMillis(endTime);
		String endDate = dateFormat.format(calendar.getTime());
		String endTimeString = timeFormat.format(calendar.getTime());

		// A label becomes the localized today or tomorrow string when the date matches, and
		// otherwise stays in MM/dd/yyyy; this lets the branches below compare labels as plain
		// strings.
		String startRelativeDay = getRelativeDayLabel(startDate, context);
		String endRelativeDay = "";

		// An endTime of 0 means no end; the empty label lets the today and tomorrow branches
		// accept an open-ended event.
		if (endTime == 0) {
			endRelativeDay = "";
		} else {
			endRelativeDay = getRelativeDayLabel(endDate, context);
		}

		// When start equals end, or there is no end, only the start time is shown. For example, a
		// 9:00 AM to 10:30 AM event today gives "<today>\n9:00 AM <to> 10:30 AM".
		boolean diffTime = true;
		if (startTime == endTime || endTime == 0) {
			diffTime = false;
		}

		StringBuilder builder = new StringBuilder();
		if (startRelativeDay.equals(context.getResources().getString(
				StringResources.today))
				&& (endRelativeDay
						.equals(context.getResources().getString(
								StringResources.today)) || TextUtils
						.isEmpty(endRelativeDay))) {
			builder.append(context.getResources().getString(
					StringResources.today));
			if (!isAllDay) {
				builder.append("\n").append(startTimeString);
				if (diffTime) {
					builder.append(" ")
							.append(context.getResources().getString(
									StringResources.to)).append(" ")
							.append(endTimeString);
				}
			}
			return builder.toString();
		} else if (startRelativeDay.equals(context.getResources().getString(
				StringResources.tomorrow))
				&& (endRelativeDay.equals(context.getResources().getString(
						StringResources.tomorrow)) || TextUtils
						.isEmpty(endRelativeDay))) {
			builder.append(context.getResources().getString(
					StringResources.tomorrow));
			if (!isAllDay) {
				builder.append("\n").append(startTimeString);
				if (diffTime) {
					builder.append(" ")
							.append(context.getResources().getString(
									StringResources.to)).append(" ")
							.append(endTimeString);
				}
			}
			return builder.toString();
		} else if (startRelativeDay.equals(endRelativeDay)) {
			builder.append(startDate);
			if (!isAllDay) {
				builder.append("\n").append(startTimeString);
				if (diffTime) {
					builder.append(" ")
							.append(context.getResources().getString(
									StringResources.to)).append(" ")
							.append(endTimeString);
				}
			}
			return builder.toString();
		} else if (endTime == 0) {
			builder.append(
					context.getResources().getString(StringResources.from))
					.append("\n");
			builder.append(startTimeString).append(",").append(startDate);
			return builder.toString();
		} else {
			// Multi-day spans: all-day events show only the start date, timed ones show both ends;
			// an event from today to tomorrow also lands here and shows numeric dates rather than
			// labels.
			if (isAllDay) {
				builder.append(startDate);
			} else {
				builder.append(
						context.getResources().getString(StringResources.from))
						.append("\n");
				builder.append(startTimeString).append(",").append(startDate)
						.append(" ");
				builder.append(
						context.getResources()
								.getString(StringResources.to)).append(" ");
				builder.append(endTimeString).append(",").append(endDate);
			}
			return builder.toString();

		}

	}

	/**
	 * Compares against the current date in the same MM/dd/yyyy format, so the match ignores time
	 * of day.
	 */
	private static String getRelativeDayLabel(String date, Context context) {
		
		Date dateObj = new Date();
		Calendar calendar = Calendar.getInstance();
		 calendar.setTime(dateObj);
		 
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		String todayDate = dateFormat.format(calendar.getTime()); 
		
		// Adding one DATE rolls over month and year boundaries, so the last day of a month still
		// yields the next day correctly.
		calendar.add(Calendar.DATE, 1);
		 
		String tomorrowDate = dateFormat.format(calendar.getTime());
		
		if(date.equals(todayDate)){
			date = context.getResources().getString(StringResources.today);
		}else if(date.equals(tomorrowDate)){
			date = context.getResources().getString(StringResources.tomorrow);
		}
		return date;
	}

	public static boolean isServiceRunning(Context context, String className) {
		// A null context reports the service as not running.
		if (null != context) {
			ActivityManager activityManager = (ActivityManager)
				context.getSystemService(Context.ACTIVITY_SERVICE);
			// Integer.MAX_VALUE asks for every running service; the match is by exact class name
			// across all packages.
			List<ActivityManager.RunningServiceInfo> runningServices = activityManager
				.getRunningServices(Integer.MAX_VALUE);

			if (null != runningServices) {
				Iterator<ActivityManager.RunningServiceInfo> iter = runningServices.iterator();
				while (iter.hasNext()) {
					ActivityManager.RunningServiceInfo service = iter.next();
					if (className.equals(service.service.getClassName())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static boolean isBtServiceConnected() {
		BtChannelManager btChannelManager = BtChannelManager.getInstance();
		// No channel-manager instance counts as disconnected.
		return (btChannelManager != null) ? btChannelManager.isConnected() : false;
	}

	public static boolean isMotoactvDevice(BluetoothDevice device) {
		// Exact, case-sensitive name match; a null device or a device with no name returns false.
		if (null != device && "MOTOACTV".equals(device.getName())) {
			return true;
		}
		return false;
	}
	
    public static byte[] readFileBytes(File f) throws IOException {
    	InputStream is = null;
        try {
        is = new FileInputStream(f);
        long length = f.length();
        // Files too large for one array return null rather than throwing.
        if (length > Integer.MAX_VALUE) {
            return null;
        }
        byte[] bytes = new byte[(int)length];

        int offset = 0;
        int numRead = 0;
        // read may return fewer bytes than asked, so the loop advances offset until the array is
        // full or end of file is hit.
        while (offset < bytes.length
               && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
            offset += numRead;
        }
        // End of file before the expected length, for example a file that shrank after length()
        // was read, is reported as an error.
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file "+f.getName());
        }

        return bytes;
        } finally {
            // The stream is closed on every path, including the early null return and any thrown
            // IOException.
            if (is != null) {
            	is.close();
            }
        }
    }

    public static String getAlarmTimeKey() {
    	// Picks the key using the same SDK cutoff as getCalendarProviderName.
    	if (DeviceInfo.sdkVersion < Build.VERSION_CODES.FROYO) {
            return " begin"; 
        } else {
            return " alarmTime";
        }
	}
		
	public static long getLastCallTime(int callType, Context context, String callerId) {
		long lastCallLogTime = 0;
		String[] qFilter = new String[3];
		qFilter[0] = Integer.toString(callType);
		qFilter[1] = callerId;
		// The third filter keeps only calls still flagged new in the call log.
		qFilter[2] = "1";
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					CallLog.Calls.CONTENT_URI, null,
					"type = ? AND number = ? AND new = ?", qFilter,
					"date DESC");
			if (cursor != null) {
				if (cursor.getCount() > 0 && cursor.moveToNext()) {
					lastCallLogTime = cursor.getLong(cursor.getColumnIndex("date"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Stays 0 when no row matches, when the cursor is null, or when the query throws.
		return lastCallLogTime;
	}

	/**
	 * Mutes or unmutes the ring stream.
	 * 
	 * @param  context
	 * @param  muted
	 */
	public static void setSystemStreamMute(Context context, boolean muted) {
		AudioManager amanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		// Does nothing when no AudioManager is available.
		if (amanager != null) {
			amanager.setStreamMute(AudioManager.STREAM_RING, muted);
		}
	}

	public static String getLastConnectedDevice(Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Null until saveLastConnectedDevice has stored an address under the same key.
		final String address = settings.getString("last_conn_dev", null);
		return address;
	}

	public static boolean isBlurProcessRunning(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		boolean blurPocessFound = false;
		if(activityManager != null){
			// Scans the running processes and stops at the first whose name contains the literal
			// substring.
			List<ActivityManager.RunningAppProcessInfo> runingProcess = activityManager.getRunningAppProcesses();
			if(runingProcess != null){
				for(int i=0; i< runingProcess.size(); i++){
					String processName = runingProcess.get(i).processName;
					if(processName != null && processName.contains("blur")){
						blurPocessFound = true;
						break;
					}
				}
			}
		}
		return blurPocessFound;
	}

	/**
	 * Scales bitmap image from byte array retaining aspect ratio and generates
	 * png image data cropping from center
	 * 
	 * @param imageByte original image byte array
	 * @return scaled image byte array in png format retaining aspect ratio and cropped
	 * from the center to fit 220x176, or the original bytes if the image cannot be decoded
	 */
	public static byte[] resizeBitmapToPng(byte[] imageByte) {
		Bitmap imageBitmap = null;
		Bitmap scaledSampleBitmap = null;
		Bitmap scaledCropedImg = null;
		byte[] scaledImageByteArr = null;
		ByteArrayOutputStream bytestreamout = null;
		ByteArrayInputStream imageByteStream = null;

		imageByteStream = new ByteArrayInputStream(imageByte);
		BitmapFactory.Options options = null;
		options = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel, halving decode memory compared with ARGB_8888, at the
		// cost of the alpha channel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;

		imageBitmap = BitmapFactory.decodeStream(imageByteStream, null,
				options);

		if (null != imageBitmap) {

			int width = imageBitmap.getWidth();
			int height = imageBitmap.getHeight();
			// The target box is 220x176, ratio 1.25; comparing the image ratio against it decides
			// which side is scaled to fit, so both scaled sides stay at or above the box and the
			// centered crop stays in bounds.
			float imgRatio = (float) width / height;
			int scaleW = 220;
			int scaleH = 176;
			if (width > scaleW && height > scaleH) {
				// Relatively wider than the box, so the height goes to 176: for 440x300, the ratio
				// of about 1.467 gives 258x176, and the crop starts at x = (258-220)/2 = 19.
				if (imgRatio >= (float) scaleW / scaleH){
					scaledSampleBitmap = Bitmap.createScaledBitmap(imageBitmap, (int)(176 * imgRatio),
							scaleH, true);
				} else if(height != width){
					// Relatively taller than the box, so the width goes to 220: for 300x400, the
					// ratio of 0.75 gives 220x293, and the crop starts at y = (293-176)/2 = 58.
					scaledSampleBitmap = Bitmap.createScaledBitmap(imageBitmap, scaleW,
							(int)(220/imgRatio), true);
				}else{
					// Square images scale to 220x220 and lose 22 rows at the top and at the
					// bottom.
					scaledSampleBitmap = Bitmap.createScaledBitmap(
							imageBitmap, scaleW, scaleW, true);
				}
				

				int scaledW = scaledSampleBitmap.getWidth();
				int scaledH = scaledSampleBitmap.getHeight();
				scaledCropedImg = Bitmap.createBitmap(scaledSampleBitmap,
						(scaledW - scaleW) / 2, (scaledH - scaleH) / 2,
						scaleW, scaleH);
			} else if(width >scaleW && height <scaleH) {
				// Too wide but short: only the width is center-cropped to 220, keeping the
				// original height.
				scaledCropedImg = Bitmap.createBitmap(imageBitmap,
						(width - scaleW) / 2, 0, scaleW,
						height);
			} else if(width < scaleW && height > scaleH) {
				// Too tall but narrow: only the height is center-cropped to 176, keeping the
				// original width.
				scaledCropedImg = Bitmap.createBitmap(imageBitmap,
						0, (height - scaleH) / 2, width,
						scaleH);
			}
			
			// Images with a side exactly 220 wide or 176 high, or fitting inside the box, match no
			// branch and are encoded unscaled.
			if(null == scaledCropedImg){
				scaledCropedImg = imageBitmap;
			}
			bytestreamout = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument 0 does not change the output.
			scaledCropedImg.compress(Bitmap.CompressFormat.PNG, 0, bytestreamout);
			scaledImageByteArr = bytestreamout.toByteArray();
		}

		if(null != scaledImageByteArr){
			return scaledImageByteArr;
		} else{
			// Undecodable input comes back as the same array.
			return imageByte;
		}
	}

	public static void saveLastConnectedDevice(BluetoothDevice device,
			Context context) {

		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

		// Stores the address under the key that getLastConnectedDevice reads.
		editor.putString("last_conn_dev",device.getAddress());
		editor.commit();

	}

	public static void setPairedToG2(Context context) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// This helper only sets the flag; isPairedToG2 reads it with a false default.
		editor.putBoolean("paired_to_g2",true);
		editor.commit();
	}

	public static boolean isPairedToG2(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("paired_to_g2", false);

	}

	public static byte[] getAppIconBytes(String pkgName , Context context) {
		byte[] appIconBytes = null;
		Drawable appIconDrawable = null;
		try{
			appIconDrawable = context.getPackageManager()
					.getApplicationIcon(pkgName);
			
		}catch(PackageManager.NameNotFoundException e){
			
			e.printStackTrace();
		}
		// Null is returned when the package is unknown; otherwise the icon's bitmap is encoded as
		// PNG at quality 100.
		if(null != appIconDrawable){
			Bitmap bitmap = ((BitmapDrawable) appIconDrawable)
					.getBitmap();
			
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			appIconBytes = stream.toByteArray();
		}
		
		return appIconBytes;
				
	}

	public static PluginDetails findPluginById(double pluginId) {
		try {
			// Returns the first plugin whose id matches by Double.compare, or null when none
			// matches or fetching the service throws NotifierException.
			Enumeration<PluginDetails> pluginsEnum = NotifierService.getInstance().pluginDetails
					.elements();
			while (pluginsEnum.hasMoreElements()) {
				PluginDetails pluginDetails = pluginsEnum
						.nextElement();
				if (Double.compare(pluginId, pluginDetails.getPluginId()) == 0) {
					return pluginDetails;
				}

			}
		} catch (NotifierException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void saveStringSettings(Context context, String[] keys,
			String[] values) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// Keys and values pair by index, as in saveBooleanSettings; no service is notified.
		for (int i = 0; i < values.length; i++) {
			editor.putString(keys[i], values[i]);
		}
		editor.commit();
	}

	public static void removeSetting(Context context, String key) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.remove(key);
		editor.commit();
	}
	
	public static boolean hasEmailAccount(Context context){
		boolean hasEmailAcc = false;
		String user_email_id = PreferenceManager.getDefaultSharedPreferences(context).getString("email", null);
		// An account counts as present only when the stored email value is non-null and non-empty.
		if (!TextUtils.isEmpty(user_email_id)) {			
			hasEmailAcc = true;
		}
		return hasEmailAcc;
	}

}
