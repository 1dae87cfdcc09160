/*
 * Fetches the stream URLs, the schedule and the upcoming shows as three parallel Retrofit
 * requests. Each non-null list goes into the intent extras under "urls", "schedule" or "upcoming".
 * MainActivity opens only after all three requests have ended, whether they succeeded or failed.
 */
package com.garvelio.radio.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garvelio.radio.webservices.APIClient;
import com.garvelio.radio.webservices.APIInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends Activity {
    private Intent mMainIntent;
    /**
     * Counts down from 3, one for each load call in onCreate; if it does not match the number of
     * requests, MainActivity opens too early or never.
     */
    private int mPendingCalls = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainIntent = new Intent(this, MainActivity.class);
        APIInterface apiInterface = APIClient.getClient(this);
        load(apiInterface.getURL(), "urls");
        load(apiInterface.getSchedule(), "schedule");
        load(apiInterface.getUpcoming(), "upcoming");
    }

    private <T> void load(Call<List<T>> call, final String extra) {
        call.enqueue(new Callback<List<T>>() {
            @Override
            public void onResponse(Call<List<T>> call, Response<List<T>> response) {
                if (response.body() != null) {
                    // Retrofit gives a null body for unsuccessful responses, and then the extra is
                    // simply left out; the copy into an ArrayList gives putExtra a Serializable.
                    mMainIntent.putExtra(extra, new ArrayList<>(response.body()));
                }
                openMainActivity();
            }

            @Override
            public void onFailure(Call<List<T>> call, Throwable t) {
                openMainActivity();
            }
        });
    }

    private void openMainActivity() {
        // APIClient posts every callback to the main looper, so these decrements never run at the
        // same time.
        if (--mPendingCalls == 0) {
            startActivity(mMainIntent);
            finish();
        }
    }
}
