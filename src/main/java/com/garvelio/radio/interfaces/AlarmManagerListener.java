package com.garvelio.radio.interfaces;

public interface AlarmManagerListener {

    void setAlarm(int id,String startTime, String currentDate, String currentDateTime);
    void cancelAlarm(int id);

}
