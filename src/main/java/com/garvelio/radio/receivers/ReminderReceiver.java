/*
 * Turns a reminder broadcast into a user notification. onReceive builds the message from the
 * optional showName extra. notifyUser then builds a notification that opens SplashScreenActivity
 * as a fresh launcher task, and the static notify posts it. The message is kept in a field, so a
 * broadcast without showName reuses the field's current value, which starts empty.
 */
package com.garvelio.radio.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.garvelio.radio.R;
import com.garvelio.radio.activities.SplashScreenActivity;

public class ReminderReceiver extends BroadcastReceiver {
    private String showName = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent must carry extras, because getExtras() is dereferenced directly. A missing
        // key leaves showName unchanged. For example, the extra "Morning Show" yields "It's time
        // to start Morning Show."
        if (intent.getExtras().containsKey("showName")) {
            showName = "It's time to start " + intent.getExtras().getString("showName", "") + ".";
        }
        notifyUser(context);
    }

    public void notifyUser(Context context) {
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.playstore_icon);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        // Any exception while building or posting the notification is printed and swallowed, so no
        // notification appears.
        try {
            Intent i1 = new Intent(context, SplashScreenActivity.class);
            // NEW_TASK is needed to start an activity from a receiver's context, and CLEAR_TASK
            // discards any existing task so the splash screen starts fresh.
            i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i1.setAction(Intent.ACTION_MAIN);
            i1.addCategory(Intent.CATEGORY_LAUNCHER);
            PendingIntent pi = PendingIntent.getActivity(context, 0, i1, 0);

            Notification notification = new NotificationCompat.Builder(context)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle("Radio")
                    .setContentText(showName)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setLargeIcon(icon)
                    .setSound(alarmSound)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(showName))
                    .setContentIntent(pi)
                    .setAutoCancel(true).build();


            notify(context, notification);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void notify(Context context, Notification notification) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // With the fixed id 1, each reminder replaces the previously posted one instead of
        // stacking.
        notificationManager.notify(1, notification);
    }
}
