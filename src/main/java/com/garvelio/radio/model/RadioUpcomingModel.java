package com.garvelio.radio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RadioUpcomingModel implements Serializable {
    @SerializedName("show_time")
    private String showTime;
    @SerializedName("show_time_end")
    private String showTimeEnd;
    @SerializedName("show_title")
    private String showTitle;

    public String getShowTime() {
        return showTime;
    }

    public String getShowTimeEnd() {
        return showTimeEnd;
    }

    public String getShowTitle() {
        return showTitle;
    }
}
