/*
 * Holds app-wide constants: both image ids name the same drawable, and GET_PACKAGE_NAME returns
 * the package name of the given Context.
 */
package com.garvelio.radio.utils;

import android.content.Context;

import com.garvelio.radio.R;

public class Constants {
    public static final int LOGO = R.drawable.playstore_icon;
    public static final int NOTIFICATION_BANNER_IMAGE = R.drawable.playstore_icon;
    /*
    *
    * GET PACKAGE NAME WITH THIS METHOD
    *
    * */
    public static String GET_PACKAGE_NAME(Context context){
    return context.getPackageName();
}
}
