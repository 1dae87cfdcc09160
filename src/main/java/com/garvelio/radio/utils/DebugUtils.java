/*
 * Wakes the device for an activity: it turns off the keyguard, lets the window show over the lock
 * screen, and briefly takes a wake lock that turns the screen on.
 */
package com.garvelio.radio.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.view.WindowManager;

public class DebugUtils {
    public static void riseAndShine(Activity activity) {
        // Unlock the screen
        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Activity.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock lock = keyguardManager.newKeyguardLock("Unlock!");
        lock.disableKeyguard();
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on as soon as the lock is taken. ON_AFTER_RELEASE
        // keeps it lit for a while after the immediate release below.
        PowerManager.WakeLock wakeLock=pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        PowerManager.ON_AFTER_RELEASE
                , "Wakeup!");
        wakeLock.acquire();
        wakeLock.release();
    }
}
