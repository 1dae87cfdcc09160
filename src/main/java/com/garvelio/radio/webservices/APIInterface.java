/*
 * Declares Retrofit GET endpoints for the stream URLs, schedule and upcoming shows; each returned
 * Call fetches nothing until executed or enqueued.
 */
package com.garvelio.radio.webservices;

import com.garvelio.radio.model.RadioScheduleModel;
import com.garvelio.radio.model.RadioURLModel;
import com.garvelio.radio.model.RadioUpcomingModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface APIInterface {
    /**
     * Relative paths without a leading slash resolve against the Retrofit base URL, keeping any
     * path it carries.
     */
    @GET("api/stream")
    Call<List<RadioURLModel>> getURL();

    @GET("api/schedule")
    Call<List<RadioScheduleModel>> getSchedule();

    @GET("api/upcoming")
    Call<List<RadioUpcomingModel>> getUpcoming();



}
