/*
 * Callback for scheduling and cancelling alarms keyed by an integer code.
 */
package com.garvelio.radio.interfaces;

public interface AlarmManagerListener {

    void setAlarm(int alarmCode,String alarmTime, String showTitle, String showId);
    void cancelAlarm(int alarmCode);

}
