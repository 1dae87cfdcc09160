/*
 * Robolectric tests of the sleep timer. A choice in the options menu's dialog stores the "hours"
 * and "finish" preferences and starts Timer_Service, which counts down from the "data" start time
 * on the running-time label and pauses the stream at the end. The dialog's choice after the last
 * minutes entry stops the service and hides the countdown, and a timer set before midnight still
 * ends after it. chooseTimer drives the menu and dialog and returns the recorded service intent.
 */
package com.garvelio.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;

import com.garvelio.radio.activities.MainActivity;
import com.garvelio.radio.services.Timer_Service;
import com.garvelio.radio.utils.SharedPrefsUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

    @Test
    public void timerChosenInTheMenuCountsDownOnTheTabAndPausesTheStreamAtItsEnd() throws Exception {
        HttpServer server = RadioHost.startStation("[]");
        MainActivity activity = RadioHost.launch();
        MediaPlayer player = RadioHost.idleUntil(() -> AppLaunchTest.playerOf(activity));
        assertTrue(player.isPlaying());

        // Choice 0 is the 15 minutes entry, stored as "15".
        Intent timer = chooseTimer(activity, 0);
        assertEquals("15", SharedPrefsUtils.getStringPreference(activity, "hours"));
        assertTrue(SharedPrefsUtils.getBooleanPreference(activity, "finish", false));
        // moved on to the countdown's last seconds, so that the test need not wait 15 minutes
        SharedPrefsUtils.setStringPreference(activity, "data",
                new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis() - 15 * 60000 + 2500)));
        // Robolectric only records a started service, so the service is built and started here
        // with the intent the menu sent.
        Robolectric.buildService(Timer_Service.class, timer).create().startCommand(0, 1);

        TextView runningTime = activity.findViewById(R.id.running_time);
        assertTrue(RadioHost.idleUntil(() -> runningTime.getText().toString().startsWith("Timer running: 00:00:0")));
        assertFalse(RadioHost.idleUntil(() -> player.isPlaying() ? null : false));
        assertEquals("Paused", RadioHost.text(runningTime.getRootView(), R.id.playPauseText));
        server.stop(0);
    }

    @Test
    public void cancelTimerStopsTheServiceAndHidesTheCountdown() {
        RadioHost.noStation();
        MainActivity activity = RadioHost.open(RadioHost.mainIntent("[]"));
        ServiceController<Timer_Service> service = Robolectric.buildService(Timer_Service.class, chooseTimer(activity, 1)).create();
        TextView runningTime = activity.findViewById(R.id.running_time);
        assertTrue(RadioHost.idleUntil(() -> runningTime.isShown()));

        // The index one past the timer_minutes entries picks the dialog's cancel item. With four
        // entries, that is index 4, the fifth item.
        chooseTimer(activity, activity.getResources().getStringArray(R.array.timer_minutes).length);
        assertEquals(Timer_Service.class.getName(), shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        // The stop request is only recorded, so the service is destroyed here before checking that
        // the countdown is hidden.
        service.destroy();
        RadioHost.idle();
        assertFalse(runningTime.isShown());
    }

    @Test
    public void timerSetBeforeMidnightEndsOnTimeAfterIt() {
        TimeZone zone = TimeZone.getDefault();
        // a zone where it is 00:12 now: a 15 minutes timer set at 23:55 has ended
        TimeZone.setDefault(new SimpleTimeZone((12 - LocalTime.now(ZoneOffset.UTC).toSecondOfDay() / 60) * 60000, "AfterMidnight"));
        try {
            // The stored values stand for a timer chosen at 23:55, as chooseTimer would leave
            // them.
            SharedPrefsUtils.setStringPreference(RadioHost.app(), "data", "23:55:00");
            SharedPrefsUtils.setStringPreference(RadioHost.app(), "hours", "15");
            SharedPrefsUtils.setBooleanPreference(RadioHost.app(), "finish", true);
            // The service is created with no intent, so it has only the stored preferences to go
            // by.
            Timer_Service service = Robolectric.buildService(Timer_Service.class).create().get();
            assertTrue(RadioHost.idleUntil(() -> shadowOf(service).isStoppedBySelf()));
            // The default passed is true, so false proves that the service wrote finish off.
            assertFalse(SharedPrefsUtils.getBooleanPreference(RadioHost.app(), "finish", true));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    // the options menu's timer, then the dialog's choice; gives the service that it started
    private static Intent chooseTimer(MainActivity activity, int choice) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.getItem(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        return shadowOf(activity.getApplication()).getNextStartedService();
    }
}
