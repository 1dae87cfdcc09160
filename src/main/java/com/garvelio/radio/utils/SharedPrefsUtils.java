/*
 * Reads and writes typed values in the app's default SharedPreferences. Each method takes a
 * Context and key, and each setter calls commit and returns its result. The getters return a
 * caller-given default when the key is absent. getNowPlayingTitle and setNowPlayingTitle wrap one
 * fixed key.
 */
package com.garvelio.radio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public final class SharedPrefsUtils {
    /**
     * A String entry, so getStringPreference with "now_playing" reads the same value as
     * getNowPlayingTitle.
     */
    private static final String KEY_NOW_PLAYING_TITLE = "now_playing";
    Context _context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;


    /*
        *
        *
        *
    STRING METHOD
        * */
    public static String getStringPreference(Context context, String key) {
        // Starts at null, so callers get null both when the key is missing and when no preferences
        // object is returned.
        String tmpStr = null;
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        if (null != preference) {
            // A key holding a non-String value makes getString throw ClassCastException; the typed
            // getters below behave the same way.
            tmpStr = preference.getString(key, null);
        }
        return tmpStr;
    }

    public static boolean setStringPreference(Context context, String key, String value) {
        boolean isSet = false;
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        if (null != preference) {
            // A null or empty key is rejected, and the method returns false without writing
            // anything. The other setters skip this check.
            if (!TextUtils.isEmpty(key)) {
                SharedPreferences.Editor editor = preference.edit();
                editor.putString(key, value);
                // commit writes to disk on the calling thread and returns true only if the write
                // succeeded.
                isSet = editor.commit();
            }
        }
        return isSet;
    }

/*
    *
    *
    *
FLOAT METHOD
    * */
    public static float getFloatPreference(Context context, String key, float defValue) {
        float tmpVal = defValue;
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        if (null != preference) {
            // defValue comes back when the key is absent, for example getFloatPreference(ctx,
            // "vol", 0.5f) returns 0.5 on a fresh install.
            tmpVal = preference.getFloat(key, defValue);
        }
        return tmpVal;
    }

    public static boolean setFloatPreference(Context context, String key, float value) {
        boolean isSet = false;
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        if (null != preference) {
            SharedPreferences.Editor editor = preference.edit();
            editor.putFloat(key, value);
            isSet = editor.commit();
        }
        return isSet;
    }
/*
    *
    *
LONG METHOD
    * */

    public static long getLongPreference(Context context, String key, long defValue) {
        long tmpVal = defValue;
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        if (null != preference) {
            tmpVal = preference.getLong(key, defValue);
        }
        return tmpVal;
    }

    public static boolean setLongPreference(Context context, String key, long value) {
        boolean isSet = false;
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        if (null != preference) {
            SharedPreferences.Editor editor = preference.edit();
            editor.putLong(key, value);
            // Storing under a key that already exists replaces the old value, even if that value
            // had another type.
            isSet = editor.commit();
        }
        return isSet;
    }

/*
    *
    Integer  METHOD
    *
    * */
    public static int getIntegerPreference(Context context, String key, int defValue) {
        int tmpVal = defValue;
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        if (null != preference) {
            tmpVal = preference.getInt(key, defValue);
        }
        return tmpVal;
    }

    public static boolean setIntegerPreference(Context context, String key, int value) {
        boolean isSet = false;
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        if (null != preference) {
            SharedPreferences.Editor editor = preference.edit();
            editor.putInt(key, value);
            isSet = editor.commit();
        }
        return isSet;
    }

/*
    *
    *
    *
    BOOLEAN METHOD
    * */
    public static boolean getBooleanPreference(Context context, String key, boolean defValue) {
        boolean tmpVal = defValue;
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        if (null != preference) {
            tmpVal = preference.getBoolean(key, defValue);
        }
        return tmpVal;
    }

    public static boolean setBooleanPreference(Context context, String key, boolean value) {
        boolean isSet = false;
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        if (null != preference) {
            SharedPreferences.Editor editor = preference.edit();
            editor.putBoolean(key, value);
            isSet = editor.commit();
        }
        return isSet;
    }

    /*
    *
    *
    *
    * HERE USER GET AND SET NOW PLAYING
    * */

    // DEFAULT USED IN TYPE : STRING  now playing: string
    public static String getNowPlayingTitle(Context context) {
        // Unlike getStringPreference, this returns "" rather than null when nothing is stored.
        String tmpStr = "";
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        if (null != preference) {
            tmpStr = preference.getString(KEY_NOW_PLAYING_TITLE, "");
        }
        return tmpStr;
    }

    public static boolean setNowPlayingTitle(Context context, String title) {
        boolean isSet = false;
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        if (null != preference) {
            SharedPreferences.Editor editor = preference.edit();
            // A null title removes the key, so a later getNowPlayingTitle returns "".
            editor.putString(KEY_NOW_PLAYING_TITLE, title);
            isSet = editor.commit();
        }
        return isSet;
    }


}
