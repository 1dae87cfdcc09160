/*
 * Holds one scheduled show as Gson reads it, with the snake_case JSON keys mapped onto the fields;
 * being Serializable lets it travel inside intent extras.
 */
package com.garvelio.radio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RadioScheduleEvent implements Serializable {
    @SerializedName("show_id")
    private String showId;
    @SerializedName("show_time")
    private String showTime;
    @SerializedName("show_time_end")
    private String showTimeEnd;
    @SerializedName("show_title")
    private String showTitle;

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    /**
     * Start time as "HH:mm" text; the schedule adapter splits it on the colon to compute alarm
     * times.
     */
    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getShowTimeEnd() {
        return showTimeEnd;
    }

    public void setShowTimeEnd(String showTimeEnd) {
        this.showTimeEnd = showTimeEnd;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }
}
