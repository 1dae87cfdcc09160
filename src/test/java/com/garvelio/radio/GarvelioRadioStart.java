package com.garvelio.radio;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garvelio.radio.activities.MainActivity;
import com.garvelio.radio.customviews.SeekArc;
import com.garvelio.radio.services.Timer_Service;
import com.garvelio.radio.utils.SharedPrefsUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import station.StationServer;

/**
 * The start example (not a test): starts the stand-in station server, points "api_base_url" at it, sets a song,
 * launches the app as the launcher does and prints what both tabs show (saving target/garvelio-radio.png), then
 * presses a volume key, picks the sleep timer's first choice and switches on the reminder of today's last show.
 * Run: mvn -q test -Dtest=GarvelioRadioStart [-Dsong="Artist - Title"] [-Dcover=URL] [-Dschedule=file.json] [-DstationDown=true]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GarvelioRadioStart {

    @Test
    public void start() throws Exception {
        HttpServer server = new StationServer(System.getProperty("schedule", "src/main/assets/schedulez.json")).start(0);
        String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        String song = System.getProperty("song", "The Garvelio Band - Night Drive");
        String cover = System.getProperty("cover");
        new URL(baseUrl + "admin/metadata?mode=updinfo&song=" + URLEncoder.encode(song, StandardCharsets.UTF_8)
                + (cover == null ? "" : "&url=" + URLEncoder.encode(cover, StandardCharsets.UTF_8))).openStream().close();
        System.out.println("Station stand-in on " + baseUrl + ", song '" + song + "'; now "
                + new SimpleDateFormat("EEEE HH:mm", Locale.ENGLISH).format(new Date()));

        SharedPrefsUtils.setStringPreference(RadioHost.app(), "api_base_url", baseUrl);
        RadioHost.hostServices(baseUrl + "stream");
        RadioHost.app().getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        if (Boolean.getBoolean("stationDown")) {
            server.stop(0);
            System.out.println("Station stand-in stopped: the app opens on assets/schedulez.json");
        }
        MainActivity activity = RadioHost.launch();
        View nowPlaying = activity.findViewById(R.id.radioTrack);
        RadioHost.idleUntil(() -> Boolean.getBoolean("stationDown") || RadioHost.text(nowPlaying, R.id.radioTrack).length() > 0);
        RadioHost.idleUntil(() -> cover == null || !activity.findViewById(R.id.coverImage_progress).isShown());

        View window = activity.getWindow().getDecorView();
        System.out.println("\n=== Now Playing tab ===\n" + RadioHost.visibleTexts(window));
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/garvelio-radio.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }

        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast() + "\n");
        }

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        System.out.println("Volume key up: the arc is at " + ((SeekArc) activity.findViewById(R.id.seekArc)).getProgress() + " of "
                + activity.getSystemService(AudioManager.class).getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.getItem(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Robolectric.buildService(Timer_Service.class, shadowOf(activity.getApplication()).getNextStartedService()).create();
        RadioHost.idleUntil(() -> activity.findViewById(R.id.running_time).isShown());
        System.out.println("Options menu '" + menu.getItem(0).getTitle() + "', choice "
                + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0] + ": " + RadioHost.text(window, R.id.running_time) + "\n");

        activity.findViewById(R.id.tabSchedule).performClick();
        String today = RadioHost.day(0);
        RadioHost.dayView(activity, today, "HeaderLayout").performClick();
        RadioHost.idle();
        System.out.println("=== Schedule tab (today's day opened) ===\n" + RadioHost.visibleTexts(window));

        ViewGroup shows = (ViewGroup) RadioHost.dayView(activity, today, "_recyclerView");
        View lastShow = shows.getChildAt(shows.getChildCount() - 1);
        lastShow.findViewById(R.id.reminderSwitch).performClick();
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        System.out.println("Reminder switched on for " + RadioHost.text(lastShow, R.id.showTitle) + ": alarm at "
                + new Date(alarms.peekNextScheduledAlarm().getTriggerAtMs()));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        RadioHost.idle();
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        System.out.println("The alarm fires; notification: " + notification.extras.getString(Notification.EXTRA_TEXT));
        notification.contentIntent.send();
        System.out.println("Tapping it opens " + shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getShortClassName());
        server.stop(0);
    }
}
