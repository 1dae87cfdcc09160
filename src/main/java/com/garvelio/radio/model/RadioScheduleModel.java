/*
 * Serializable day of the schedule, holding the day name and its events. Gson fills it, and it can
 * travel in intent extras.
 */
package com.garvelio.radio.model;

import java.io.Serializable;
import java.util.List;

public class RadioScheduleModel implements Serializable {
    private String day;
    private List<RadioScheduleEvent> events;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public List<RadioScheduleEvent> getEvents() {
        return events;
    }

    public void setEvents(List<RadioScheduleEvent> events) {
        this.events = events;
    }
}
