/*
 * Keeps one status-bar notification, id 0, in step with the Bluetooth link state carried by
 * UPDATE_STATUS_BAR broadcasts. Each broadcast cancels the old notification, picks a connected or
 * disconnected icon, title and text, and attaches a tap action that opens WelcomeScreen. The
 * notification is then posted on a low-importance channel named after this class.
 */
package com.motorola.notification.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.motorola.notification.R;
import com.motorola.notification.ui.WelcomeScreen;

public class SmartPhoneReceiver extends BroadcastReceiver {

    private static String logTag = SmartPhoneReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if ("com.motorola.android.intent.action.UPDATE_STATUS_BAR".equals(intent.getAction())) {
            // A missing extra counts as disconnected, because the default is false.
            boolean btConnected = intent.getBooleanExtra("com.motorola.android.intent.extra.BTConnected", false);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The previous status notification is removed before its replacement is posted under
            // the same id.
            nm.cancel(0);
            Notification notification = null;
            if (btConnected) {
                notification = new Notification(R.drawable.configurator_status_icon_g2_connected, null, System.currentTimeMillis());
            } else {
                notification = new Notification(R.drawable.configurator_status_icon_g2_disconnected, null, System.currentTimeMillis());
            }


            PendingIntent contentIntent;
            String title = null;
            String msg = null;
            if (btConnected) {
                title = context.getString(R.string.notif_connected);
                msg = context.getString(R.string.notif_available);
            } else {
                title = context.getString(R.string.notif_not_connected);
                msg = context.getString(R.string.notif_unavailable);
            }
            Intent i = new Intent();
            i.setClass(context, WelcomeScreen.class);
            i.setAction(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            // A tap opens WelcomeScreen as a launcher entry. With request code 0, an equal
            // PendingIntent that already exists is returned unchanged.
            contentIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_IMMUTABLE);

            // This runs on every broadcast. Creating a channel with an id that already exists
            // keeps that channel, and its user-visible name follows the current title.
            nm.createNotificationChannel(new NotificationChannel(logTag, title, NotificationManager.IMPORTANCE_LOW));
            // recoverBuilder turns the icon-and-time notification built above into a builder,
            // which then adds the channel, title, text and tap intent.
            notification = Notification.Builder.recoverBuilder(context, notification).setChannelId(logTag).setContentTitle(title).setContentText(msg).setContentIntent(contentIntent).build();
            // Reusing id 0 means there is never more than one status notification from this
            // receiver.
            nm.notify(0, notification);

        }

    }

}
