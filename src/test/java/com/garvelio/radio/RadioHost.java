package com.garvelio.radio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvelio.radio.activities.MainActivity;
import com.garvelio.radio.activities.SplashScreenActivity;
import com.garvelio.radio.fragments.ViewPagerNowPlayingTab;
import com.garvelio.radio.model.RadioScheduleModel;
import com.garvelio.radio.services.MediaPlayerService;
import com.garvelio.radio.utils.SharedPrefsUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.function.Supplier;

import station.StationServer;

/** Robolectric as the app's host: what Android itself would do for the app (audio, binding the service). */
public class RadioHost {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Audio output is the host's: ShadowMediaPlayer plays the stream URL; the bound service is handed in. */
    public static void hostServices(String streamUrl) {
        if (streamUrl != null) {
            // The shadow player only plays sources it has media info for: here 60000 ms long with
            // no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(streamUrl), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // Binding to MediaPlayerService is answered with the binder of a service built by
        // Robolectric, so onServiceConnected gets a LocalBinder.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), MediaPlayerService.class),
                Robolectric.setupService(MediaPlayerService.class).onBind(null));
    }

    /** The stand-in station server on a free port, serving the given schedule days, with "api_base_url" set to it. */
    public static HttpServer startStation(String scheduleDays) throws IOException {
        // The days are wrapped as {"schedule": ...}, the same shape as the bundled schedulez.json.
        Path file = Files.createTempFile("schedule", ".json");
        Files.write(file, ("{\"schedule\": " + scheduleDays + "}").getBytes(StandardCharsets.UTF_8));
        HttpServer server = new StationServer(file.toString()).start(0);
        String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        SharedPrefsUtils.setStringPreference(app(), "api_base_url", baseUrl);
        hostServices(baseUrl + "stream");
        return server;
    }

    /** An API that nothing answers: connections to it are refused. */
    public static void noStation() {
        // The API base URL points at port 1 on the local host, so every API request fails.
        SharedPrefsUtils.setStringPreference(app(), "api_base_url", "http://127.0.0.1:1/");
        // No stream media info is registered, so nothing can play.
        hostServices(null);
    }

    /** The main activity's intent as the splash screen makes it, with the week's schedule given as JSON days. */
    public static Intent mainIntent(String scheduleDays) {
        // Gson builds an ArrayList, which is Serializable as the extra requires.
        ArrayList<RadioScheduleModel> schedule = new Gson().fromJson(scheduleDays, new TypeToken<ArrayList<RadioScheduleModel>>() {
        }.getType());
        return new Intent(app(), MainActivity.class).putExtra("schedule", schedule);
    }

    /** The English name of the day that is the given number of days from today. */
    public static String day(int fromToday) {
        // 86400000 ms is 24 h, so day(1) names the day 24 h from now in the default time zone.
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
    }

    /** Starts the app as the launcher does and follows the splash screen to the main activity. */
    public static MainActivity launch() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // setup() runs the splash screen through resume. The main activity intent it starts is
        // then taken from the started-activity queue.
        Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup();
        return open(idleUntil(() -> shadowOf(app()).getNextStartedActivity()));
    }

    public static MainActivity open(Intent intent) {
        try { // each start is a new process on a phone: the Now Playing tab keeps the API's schedule in a static field
            // The field name must match the tab's static field. It is cleared before every
            // activity is built.
            Field schedule = ViewPagerNowPlayingTab.class.getDeclaredField("mRadioScheduleModelListFromAPI");
            schedule.setAccessible(true);
            schedule.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // Runs every task now due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition gives a non-null, non-false value (10 s at most). */
    public static <T> T idleUntil(Supplier<T> condition) {
        // After 10 s the last value is returned even if null or false, so the caller's assertion
        // reports the failure.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            T result = condition.get();
            if ((result != null && !Boolean.FALSE.equals(result)) || System.currentTimeMillis() > end) {
                return result;
            }
            try {
                // The pause lets background threads, such as HTTP calls, finish between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The schedule tab's view of a day: "HeaderLayout", "_recyclerView" or "_scheduler_image_expanded_status". */
    public static View dayView(Activity activity, String day, String view) {
        // Ids are looked up by name. For example, "Monday" with "HeaderLayout" gives
        // mondayHeaderLayout.
        return activity.findViewById(activity.getResources().getIdentifier(
                day.toLowerCase(Locale.ENGLISH) + view, "id", activity.getPackageName()));
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts a user sees, one a line. */
    public static String visibleTexts(View view) {
        StringBuilder texts = new StringBuilder();
        // Only shown, non-empty texts are collected, walking depth-first in child order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
