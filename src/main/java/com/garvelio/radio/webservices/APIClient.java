/*
 * Builds a Retrofit implementation of APIInterface that parses JSON with Gson. It uses a base URL
 * stored in shared preferences when there is one, and the app's string resource otherwise.
 * Callbacks are posted to the main looper, so every enqueue callback runs on the UI thread. Each
 * call builds a new Retrofit instance.
 */
package com.garvelio.radio.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garvelio.radio.R;
import com.garvelio.radio.utils.SharedPrefsUtils;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    public static APIInterface getClient(Context context) {
        String baseUrl = SharedPrefsUtils.getStringPreference(context, "api_base_url");
        if (baseUrl == null) {
            baseUrl = context.getString(R.string.api_base_url);
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build()
                .create(APIInterface.class);
    }
}
