/*
 * Robolectric tests of MainActivity as a whole, launched through the splash screen or opened with
 * a built intent, against an unreachable API or a local StationServer. They check which show the
 * Now Playing tab names, how the two tabs switch, and that recreation does not duplicate
 * fragments. They also check that the player streams the server's URL. Shared helpers come from
 * RadioHost, and playerOf reaches into the activity by reflection.
 */
package com.garvelio.radio;

import static com.garvelio.radio.RadioHost.day;
import static com.garvelio.radio.RadioHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;

import com.garvelio.radio.activities.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {
    /**
     * Two schedule days built from the current date: today's show runs from 00:00 to 23:59, so it
     * is on air at almost any time, and tomorrow has one morning show.
     */
    static final String ON_AIR_TODAY = "[{\"day\": \"" + day(0) + "\", \"events\": ["
            + "{\"show_id\": \"7\", \"show_time\": \"00:00\", \"show_time_end\": \"23:59\", \"show_title\": \"Test On Air\"}]},"
            + "{\"day\": \"" + day(1) + "\", \"events\": ["
            + "{\"show_id\": \"8\", \"show_time\": \"09:00\", \"show_time_end\": \"10:00\", \"show_title\": \"Test Tomorrow\"}]}]";

    @Test
    public void launchWithoutApiOpensBothTabsOnTheLocalScheduleAndStaysPaused() throws Exception {
        // With no station the app opens on the bundled schedulez.json, so the expected show is
        // computed from that same file.
        RadioHost.noStation();
        MainActivity activity = RadioHost.launch();

        String now = new SimpleDateFormat("HH:mm").format(new Date());
        String onAir = null;
        JSONArray days = new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/assets/schedulez.json")))).getJSONArray("schedule");
        for (int i = 0; i < days.length(); i++) {
            JSONArray events = days.getJSONObject(i).getJSONArray("events");
            // The day check sits in the loop condition, so other days contribute nothing.
            // Zero-padded 24-hour times compare correctly as strings, and the last matching show
            // wins.
            for (int j = 0; days.getJSONObject(i).getString("day").equals(day(0)) && j < events.length(); j++) {
                JSONObject event = events.getJSONObject(j);
                if (event.getString("show_time").compareTo(now) <= 0 && event.getString("show_time_end").compareTo(now) >= 0) {
                    onAir = event.getString("show_title");
                }
            }
        }
        View window = activity.getWindow().getDecorView();
        assertEquals(onAir, text(window, R.id.programNameTextView));
        assertEquals(View.GONE, window.findViewById(R.id.invisibleLayout).getVisibility());

        // The Schedule tab starts hidden, so a header inside it is not shown until its tab button
        // is tapped.
        assertFalse(window.findViewById(R.id.sundayHeaderLayout).isShown());
        activity.findViewById(R.id.tabSchedule).performClick();
        RadioHost.idle();
        assertTrue(window.findViewById(R.id.sundayHeaderLayout).isShown());
        assertFalse(window.findViewById(R.id.programNameTextView).isShown());

        // No stream URL comes through the launch, so the no-stream toast and the paused label are
        // expected without any tap.
        assertEquals(activity.getString(R.string.msg_no_stream), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.label_paused), text(window, R.id.playPauseText));
    }

    @Test
    public void recreatedActivityKeepsOneOfEachTabForItsButtons() {
        RadioHost.noStation();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, RadioHost.mainIntent(ON_AIR_TODAY)).setup().recreate().get();
        RadioHost.idle();
        // Exactly two fragments means the restored tabs were reused and the fresh ones from
        // onCreate were not added beside them.
        assertEquals(2, activity.getFragmentManager().getFragments().size());

        activity.findViewById(R.id.tabSchedule).performClick();
        RadioHost.idle();
        assertFalse(activity.findViewById(R.id.programNameTextView).isShown());
        // The tab button must act on the restored instances, or the visible tab would not change.
        assertTrue(RadioHost.dayView(activity, day(1), "HeaderLayout").isShown());
    }

    @Test
    public void launchWithApiShowsItsScheduleAndPlaysItsStream() throws Exception {
        HttpServer server = RadioHost.startStation(ON_AIR_TODAY);
        MainActivity activity = RadioHost.launch();
        View window = activity.getWindow().getDecorView();

        assertEquals("Test On Air", text(window, R.id.programNameTextView));
        // Only today and tomorrow are served, so the header for the day after tomorrow stays
        // hidden.
        assertEquals(View.VISIBLE, RadioHost.dayView(activity, day(1), "HeaderLayout").getVisibility());
        assertEquals(View.GONE, RadioHost.dayView(activity, day(2), "HeaderLayout").getVisibility());
        // Polls because the service binds and starts the player only after the launch settles.
        ShadowMediaPlayer player = shadowOf(RadioHost.idleUntil(() -> playerOf(activity)));
        assertEquals(DataSource.toDataSource("http://127.0.0.1:" + server.getAddress().getPort() + "/stream"), player.getDataSource());
        assertTrue(player.isReallyPlaying());
        server.stop(0);
    }

    @Test
    public void resumeHandsTheApisUpcomingListToTheNowPlayingTab() throws Exception {
        HttpServer server = RadioHost.startStation(ON_AIR_TODAY);
        // Opened without schedule or upcoming extras, so the on-air name here comes from what the
        // API returns; idleUntil polls because that response arrives over the network.
        MainActivity activity = RadioHost.open(new android.content.Intent(RadioHost.app(), MainActivity.class));

        assertEquals("Test On Air", RadioHost.idleUntil(() -> {
            String shown = text(activity.getWindow().getDecorView(), R.id.programNameTextView);
            return shown.equals("Test On Air") ? shown : null;
        }));
        server.stop(0);
    }

    /**
     * Reads the service's private mMediaPlayer through the activity's mMediaPlayerService field;
     * renaming either field makes this throw a RuntimeException.
     */
    static MediaPlayer playerOf(MainActivity activity) {
        try {
            Field service = MainActivity.class.getDeclaredField("mMediaPlayerService");
            service.setAccessible(true);
            Field player = service.getType().getDeclaredField("mMediaPlayer");
            player.setAccessible(true);
            return (MediaPlayer) player.get(service.get(activity));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
