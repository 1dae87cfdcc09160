/*
 * Robolectric tests of the schedule tab: tapping a day's header opens and closes its show list,
 * and each show row's reminder switch schedules an AlarmManager alarm at the show's next start.
 * When that alarm fires, it posts a notification that opens the splash screen. The switch states
 * outlive the activity, and rebinding a row to another show leaves the first show's alarm in
 * place. The helpers find an alarm by its showName extra, reach a row's switch, and work out the
 * expected trigger time in epoch milliseconds.
 */
package com.garvelio.radio;

import static com.garvelio.radio.RadioHost.day;
import static com.garvelio.radio.RadioHost.dayView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;

import com.garvelio.radio.activities.MainActivity;
import com.garvelio.radio.activities.SplashScreenActivity;
import com.garvelio.radio.adapters.ViewPagerScheduleRecyclerViewAdapter;
import com.garvelio.radio.model.RadioScheduleModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTabTest {

    @Test
    public void tappingADayHeaderOpensAndClosesItsShows() {
        RadioHost.noStation();
        MainActivity activity = RadioHost.open(RadioHost.mainIntent(AppLaunchTest.ON_AIR_TODAY));
        activity.findViewById(R.id.tabSchedule).performClick();
        RadioHost.idle();
        // The list and arrow are fetched once and kept, so the asserts show these same views
        // changing with each tap.
        ViewGroup shows = (ViewGroup) dayView(activity, day(1), "_recyclerView");
        ImageView arrow = (ImageView) dayView(activity, day(1), "_scheduler_image_expanded_status");

        // The first tap opens the day: the list shows its one show as time range, title and
        // reminder label, each followed by a newline, and the arrow takes the collapse icon.
        dayView(activity, day(1), "HeaderLayout").performClick();
        assertTrue(shows.isShown());
        assertEquals("09:00 - 10:00\nTest Tomorrow\n" + activity.getString(R.string.reminder) + "\n", RadioHost.visibleTexts(shows));
        assertEquals(R.drawable.ic_collapse_row_orange, shadowOf(arrow.getDrawable()).getCreatedFromResId());

        // A second tap closes the day again: the list becomes GONE and the arrow gets the expand
        // icon back.
        dayView(activity, day(1), "HeaderLayout").performClick();
        assertEquals(View.GONE, shows.getVisibility());
        assertEquals(R.drawable.ic_expand_row_orange, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void reminderSwitchSetsAnAlarmAtTheShowsNextStartThatPostsTheReminder() {
        RadioHost.noStation();
        // The times straddle now. Today's 00:00 has passed, so its alarm lands a week later, while
        // 23:59 is ahead on most runs and the day-three show is always ahead. At 14:00, Early Show
        // goes to today plus 7 at 00:00 and Late Show to today at 23:59.
        String schedule = "[{\"day\": \"" + day(0) + "\", \"events\": ["
                + "{\"show_id\": \"1\", \"show_time\": \"00:00\", \"show_time_end\": \"00:30\", \"show_title\": \"Early Show\"},"
                + "{\"show_id\": \"2\", \"show_time\": \"23:59\", \"show_time_end\": \"23:59\", \"show_title\": \"Late Show\"}]},"
                + "{\"day\": \"" + day(3) + "\", \"events\": ["
                + "{\"show_id\": \"3\", \"show_time\": \"12:15\", \"show_time_end\": \"13:00\", \"show_title\": \"Other Day Show\"}]}]";
        MainActivity activity = RadioHost.open(RadioHost.mainIntent(schedule));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(AlarmManager.class));

        row(activity, day(0), 0).performClick();
        row(activity, day(0), 1).performClick();
        row(activity, day(3), 0).performClick();
        assertEquals(nextStart(0, 0, 0), alarm(alarms, "Early Show").getTriggerAtMs());
        assertEquals(nextStart(0, 23, 59), alarm(alarms, "Late Show").getTriggerAtMs());
        assertEquals(nextStart(3, 12, 15), alarm(alarms, "Other Day Show").getTriggerAtMs());

        // Firing sends the alarm's PendingIntent, and idle lets the reminder run. The resulting
        // notification must name the show and open the splash screen.
        alarms.fireAlarm(alarm(alarms, "Other Day Show"));
        RadioHost.idle();
        Notification notification = shadowOf((NotificationManager) activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("It's time to start Other Day Show.", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // A second click turns Late Show off, and only its alarm goes, so reminders are cancelled
        // per show.
        row(activity, day(0), 1).performClick();
        assertNotNull(alarm(alarms, "Early Show"));
        assertNull(alarm(alarms, "Late Show"));

        // A new activity from the same schedule shows the same switch states, so they are kept
        // outside the activity that set them.
        MainActivity reopened = RadioHost.open(RadioHost.mainIntent(schedule));
        assertTrue(row(reopened, day(0), 0).isChecked());
        assertFalse(row(reopened, day(0), 1).isChecked());
    }

    @Test
    public void rowBoundToAnotherShowLeavesThePreviousShowsReminder() {
        RadioHost.noStation();
        String schedule = "[{\"day\": \"" + day(1) + "\", \"events\": ["
                + "{\"show_id\": \"1\", \"show_time\": \"08:00\", \"show_time_end\": \"09:00\", \"show_title\": \"First Show\"},"
                + "{\"show_id\": \"2\", \"show_time\": \"09:00\", \"show_time_end\": \"10:00\", \"show_title\": \"Second Show\"}]}]";
        Intent intent = RadioHost.mainIntent(schedule);
        MainActivity activity = RadioHost.open(intent);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(AlarmManager.class));
        // The adapter is built by hand from the first day's events in the intent's schedule extra,
        // so that one holder can be bound to two positions in turn.
        ViewPagerScheduleRecyclerViewAdapter adapter = new ViewPagerScheduleRecyclerViewAdapter(activity,
                ((List<RadioScheduleModel>) intent.getSerializableExtra("schedule")).get(0).getEvents(), day(1));
        adapter.setAlarmManagerListener(activity);
        ViewPagerScheduleRecyclerViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);

        adapter.onBindViewHolder(holder, 0);
        ((Switch) holder.itemView.findViewById(R.id.reminderSwitch)).performClick();
        adapter.onBindViewHolder(holder, 1); // a RecyclerView rebinds a scrolled-away row to another show
        // Bound to Second Show, the switch shows that show's own state, off, while First Show's
        // alarm stays, so a rebind must not count as turning a reminder off.
        assertFalse(((Switch) holder.itemView.findViewById(R.id.reminderSwitch)).isChecked());
        assertNotNull(alarm(alarms, "First Show"));
    }

    /**
     * Gives the first scheduled alarm whose saved intent has this title as its showName extra. It
     * gives null when none matches, which is how a cancelled reminder shows.
     */
    private static ShadowAlarmManager.ScheduledAlarm alarm(ShadowAlarmManager alarms, String showName) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (showName.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("showName"))) {
                return alarm;
            }
        }
        return null;
    }

    private static Switch row(MainActivity activity, String day, int row) {
        return ((ViewGroup) dayView(activity, day, "_recyclerView")).getChildAt(row).findViewById(R.id.reminderSwitch);
    }

    // the day's show time this many days from today, or a week later when it has passed
    private static long nextStart(int fromToday, int hour, int minute) {
        // LocalTime.of throws for hours above 23 or minutes above 59. Called at 10:00 with 0, 0,
        // 0, today's midnight has passed, so the result is midnight seven days on, converted to
        // epoch milliseconds as getTriggerAtMs gives.
        LocalDateTime start = LocalDate.now().plusDays(fromToday).atTime(LocalTime.of(hour, minute));
        if (start.isBefore(LocalDateTime.now())) {
            start = start.plusDays(7);
        }
        return start.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
