/*
 * Stores the Context passed to its constructor, next to fields for a NotificationManager and
 * builder, and exposes a channel id string as a public constant.
 */
package com.garvelio.radio.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class NotificationHelper {
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    private Context mContext;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;

    public NotificationHelper(Context context) {
        mContext = context;
    }


    public void createNotification(String aMessage, String strFile) {
    }
}
