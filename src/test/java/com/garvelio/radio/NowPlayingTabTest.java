/*
 * Robolectric tests of the Now Playing tab's controls inside MainActivity. They cover the choice
 * between today's on-air show and the empty-state view, toggling the stream with the play/pause
 * button, and keeping the music volume, the volume keys and the arc in step. They also cover the
 * share, about and link buttons. Each test opens its own activity through RadioHost, three of them
 * with an unreachable API so only the intent's schedule is used.
 */
package com.garvelio.radio;

import static com.garvelio.radio.RadioHost.day;
import static com.garvelio.radio.RadioHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;

import com.garvelio.radio.activities.MainActivity;
import com.garvelio.radio.customviews.PlayPauseButton;
import com.garvelio.radio.customviews.SeekArc;
import com.garvelio.radio.utils.SharedPrefsUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NowPlayingTabTest {

    @Test
    public void todaysShowOnAirIsShownWhenTodayIsNotTheLastDayListedAndTheNoShowViewWhenNoneIs() {
        RadioHost.noStation();
        View window = RadioHost.open(RadioHost.mainIntent(AppLaunchTest.ON_AIR_TODAY)).getWindow().getDecorView();
        assertEquals("Test On Air", text(window, R.id.programNameTextView));
        // The three spaces on each side of the dash are part of the expected text.
        assertEquals("00:00   -   23:59", text(window, R.id.programTimeTextView));
        assertEquals(View.GONE, window.findViewById(R.id.invisibleLayout).getVisibility());
        assertTrue(window.findViewById(R.id.labelNowPlaying).isShown());
        // Showing the on-air show also stores a now-playing title in shared preferences, read back
        // here through SharedPrefsUtils.
        assertEquals("Now playing on Garvelio Radio: Test On Air", SharedPrefsUtils.getNowPlayingTitle(RadioHost.app()));

        // A show starting at 23:59 and ending at 00:00 has its start after its end, so no moment
        // is expected to fall inside it and the empty-state view shows instead.
        window = RadioHost.open(RadioHost.mainIntent("[{\"day\": \"" + day(0) + "\", \"events\": [{\"show_id\": \"1\","
                + " \"show_time\": \"23:59\", \"show_time_end\": \"00:00\", \"show_title\": \"Never On Air\"}]}]")).getWindow().getDecorView();
        assertTrue(window.findViewById(R.id.invisibleLayout).isShown());
        assertFalse(window.findViewById(R.id.labelNowPlaying).isShown());
    }

    @Test
    public void playPauseButtonPausesAndResumesTheStream() throws Exception {
        // An empty schedule is enough here, since only the stream URL matters.
        HttpServer server = RadioHost.startStation("[]");
        MainActivity activity = RadioHost.launch();
        // A launch through the splash screen starts playback without a tap, so the player is
        // already playing.
        MediaPlayer player = RadioHost.idleUntil(() -> AppLaunchTest.playerOf(activity));
        PlayPauseButton button = activity.findViewById(R.id.play_pause_view);
        assertTrue(player.isPlaying());
        assertTrue(button.isPlaying());
        assertEquals("Playing", text(button.getRootView(), R.id.playPauseText));

        // Pausing takes effect at once, while resuming needs the looper idled before the player
        // reports playing.
        button.performClick();
        assertFalse(player.isPlaying());
        assertFalse(button.isPlaying());
        assertEquals("Paused", text(button.getRootView(), R.id.playPauseText));

        button.performClick();
        RadioHost.idle();
        assertTrue(player.isPlaying());
        server.stop(0);
    }

    @Test
    public void volumeKeysAndTheArcSetTheMusicVolume() {
        RadioHost.noStation();
        MainActivity activity = RadioHost.open(RadioHost.mainIntent("[]"));
        AudioManager audioManager = (AudioManager) activity.getSystemService(AudioManager.class);
        SeekArc seekArc = activity.findViewById(R.id.seekArc);
        // The volume is set directly first so the key press has a known start: 5 becomes 6.
        int volume = 5;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(volume + 1, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The arc follows the key press through volumeChange.
        assertEquals(volume + 1, seekArc.getProgress());

        seekArc.layout(0, 0, 200, 200);
        // The arc is laid out at 200 by 200 and touched at its right edge halfway down. The
        // expected progress is a quarter of the maximum, rounded; a maximum of 15, for example,
        // gives 3.75, which rounds to 4.
        seekArc.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 199, 100, 0));
        int quarter = Math.round(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 4f);
        assertEquals(quarter, seekArc.getProgress());
        assertEquals(quarter, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Touching the arc also shows volView.
        assertTrue(activity.findViewById(R.id.volView).isShown());
    }

    @Test
    public void socialButtonsShareAndOpenTheStationsPages() {
        RadioHost.noStation();
        MainActivity activity = RadioHost.open(RadioHost.mainIntent("[]"));
        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new ActivityInfo();
        sharer.activityInfo.packageName = "com.example.messenger";
        // Registering a handler for text/plain sends gives the share chooser a target; the started
        // activity is the chooser, and the share itself is carried in its EXTRA_INTENT.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), sharer);

        activity.findViewById(R.id.btnCom).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.messenger", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Listen to Garvelio Radio https://play.google.com/"));

        activity.findViewById(R.id.btnDia).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("http://www.radio-station.example\ncontact@radio-station.example", RadioHost.text(about.getWindow().getDecorView(), R.id.aboutLinkTextView));
        // The dialog's own button must dismiss it.
        about.findViewById(R.id.dialogButton).performClick();
        assertFalse(about.isShowing());

        activity.findViewById(R.id.btnWeb).performClick();
        // Each link button starts an activity whose data is the page URL; idleUntil waits until
        // one has been started.
        assertEquals("http://www.radio-station.example", RadioHost.idleUntil(() -> shadowOf(activity).getNextStartedActivity()).getDataString());
        activity.findViewById(R.id.btnFacebook).performClick();
        assertEquals("https://www.facebook.com/Example-Radio-1234567890/", RadioHost.idleUntil(() -> shadowOf(activity).getNextStartedActivity()).getDataString());
        activity.findViewById(R.id.btnTwitter).performClick();
        assertEquals("https://twitter.com/ExampleRadio", RadioHost.idleUntil(() -> shadowOf(activity).getNextStartedActivity()).getDataString());
        // Two of the social buttons are expected to be hidden.
        assertFalse(activity.findViewById(R.id.btnInsta).isShown() || activity.findViewById(R.id.btnWhats).isShown());
    }
}
