/*
 * Drives the whole app once inside Robolectric against a local StationServer and prints what the
 * user would see, for a person to read rather than to assert.
 */
package com.garvelio.radio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.garvelio.radio.activities.MainActivity;
import com.garvelio.radio.utils.SharedPrefsUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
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
 * launches the app as the launcher does, prints what the Now Playing tab shows (saving target/garvelio-radio.png)
 * and any toast, then taps the Schedule tab and prints its day headers.
 * Run: mvn -q test -Dtest=GarvelioRadioStart [-Dsong="Artist - Title"] [-Dcover=URL] [-Dschedule=file.json] [-DstationDown=true]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GarvelioRadioStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server take any free port, which is read back just below; the schedule
        // file defaults to the app's bundled one.
        HttpServer server = new StationServer(System.getProperty("schedule", "src/main/assets/schedulez.json")).start(0);
        String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        String song = System.getProperty("song", "The Garvelio Band - Night Drive");
        String cover = System.getProperty("cover");
        // A plain GET to the admin metadata endpoint sets the current song and, with -Dcover, its
        // cover URL; the response body is not read.
        new URL(baseUrl + "admin/metadata?mode=updinfo&song=" + URLEncoder.encode(song, StandardCharsets.UTF_8)
                + (cover == null ? "" : "&url=" + URLEncoder.encode(cover, StandardCharsets.UTF_8))).openStream().close();
        System.out.println("Station stand-in on " + baseUrl + ", song '" + song + "'; now "
                + new SimpleDateFormat("EEEE HH:mm", Locale.ENGLISH).format(new Date()));

        // The base URL must be in preferences before launch so the app talks to this server.
        SharedPrefsUtils.setStringPreference(RadioHost.app(), "api_base_url", baseUrl);
        RadioHost.hostServices(baseUrl + "stream");
        // Stopping the server after the preference is written leaves the app with an address that
        // refuses connections.
        if (Boolean.getBoolean("stationDown")) {
            server.stop(0);
            System.out.println("Station stand-in stopped: the app opens on assets/schedulez.json");
        }
        MainActivity activity = RadioHost.launch();
        View nowPlaying = activity.findViewById(R.id.radioTrack);
        // Waits for the track text unless the station is down; idleUntil gives up after ten
        // seconds either way, so a slow start still prints.
        RadioHost.idleUntil(() -> Boolean.getBoolean("stationDown") || RadioHost.text(nowPlaying, R.id.radioTrack).length() > 0);
        RadioHost.idleUntil(() -> cover == null || !activity.findViewById(R.id.coverImage_progress).isShown());

        View window = activity.getWindow().getDecorView();
        System.out.println("\n=== Now Playing tab ===\n" + RadioHost.visibleTexts(window));
        // Native graphics mode and the fixed screen qualifiers make this draw real pixels at a
        // known size; the output path is relative to the working directory.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/garvelio-radio.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }

        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast() + "\n");
        }

        activity.findViewById(R.id.tabSchedule).performClick();
        RadioHost.idle();
        System.out.println("=== Schedule tab ===\n" + RadioHost.visibleTexts(window));
        server.stop(0);
    }
}
