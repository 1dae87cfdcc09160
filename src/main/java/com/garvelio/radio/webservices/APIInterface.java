package com.garvelio.radio.webservices;

import com.garvelio.radio.model.RadioScheduleModel;
import com.garvelio.radio.model.RadioURLModel;
import com.garvelio.radio.model.RadioUpcomingModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface APIInterface {
    @GET("")
    Call<List<RadioURLModel>> getURL();

    @GET("")
    Call<List<RadioScheduleModel>> getSchedule();

    @GET("")
    Call<List<RadioUpcomingModel>> getUpcoming();



}
