/*
 * Gives two static helpers: getDay maps an English weekday name to a day number, and dpToPx
 * converts density-independent pixels to pixels.
 */
package com.garvelio.radio.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class BasicUtils {

    /**
     * Matching ignores case, and Sunday is 1 through Saturday is 7, the same as Calendar's
     * DAY_OF_WEEK values. Any other text also gives 1.
     */
    public static int getDay(String strDay) {
        int day = 1;
        if (strDay.equalsIgnoreCase("Monday")) {
            day = 2;
        } else if (strDay.equalsIgnoreCase("Tuesday")) {
            day = 3;
        } else if (strDay.equalsIgnoreCase("Wednesday")) {
            day = 4;
        } else if (strDay.equalsIgnoreCase("Thursday")) {
            day = 5;
        } else if (strDay.equalsIgnoreCase("Friday")) {
            day = 6;
        } else if (strDay.equalsIgnoreCase("Saturday")) {
            day = 7;
        } else if (strDay.equalsIgnoreCase("Sunday")) {
            day = 1;
        }
        return day;
    }

    //Dp to Pixel
    public static int dpToPx(float dp, Resources resource) {
        // Multiplies by the display density; the cast truncates, so 3 dp at density 1.5 gives 4.5,
        // returned as 4.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resource.getDisplayMetrics());
        return (int) px;
    }
}
