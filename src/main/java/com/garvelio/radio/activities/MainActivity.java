/*
 * Runs the radio player screen. It reads the stream URLs, the weekly schedule and the upcoming
 * list from its launch intent, and shows a Now Playing tab and a hidden Schedule tab in one
 * container. It binds MediaPlayerService to play the first stream URL. Play/pause taps arrive
 * through playPauseClick, which keeps the tab's views so the service's later start, play and pause
 * callbacks can update them. Volume keys, a sleep-timer menu and show reminders set through
 * AlarmManager are handled here as well.
 */
package com.garvelio.radio.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garvelio.radio.R;
import com.garvelio.radio.customviews.PlayPauseButton;
import com.garvelio.radio.customviews.ProgressArc;
import com.garvelio.radio.customviews.SeekArc;
import com.garvelio.radio.fragments.ViewPagerNowPlayingTab;
import com.garvelio.radio.fragments.ViewPagerScheduleTab;
import com.garvelio.radio.interfaces.AlarmManagerListener;
import com.garvelio.radio.interfaces.App_pause;
import com.garvelio.radio.interfaces.PlayPauseListener;
import com.garvelio.radio.interfaces.ServiceCallBacks;
import com.garvelio.radio.model.RadioScheduleModel;
import com.garvelio.radio.model.RadioURLModel;
import com.garvelio.radio.model.RadioUpcomingModel;
import com.garvelio.radio.receivers.ReminderReceiver;
import com.garvelio.radio.services.MediaPlayerService;
import com.garvelio.radio.services.Timer_Service;
import com.garvelio.radio.utils.SharedPrefsUtils;
import com.garvelio.radio.webservices.APIClient;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("unchecked")
public class MainActivity extends Activity implements PlayPauseListener, ServiceCallBacks, App_pause, AlarmManagerListener {
    /**
     * On recreation onCreate swaps this for the fragment manager's restored instance, so later
     * calls reach the tab that is on screen.
     */
    private ViewPagerNowPlayingTab mNowPlayingTab;
    private ViewPagerScheduleTab mScheduleTab;
    /**
     * Null until the binding connects and again after a disconnect; the code below checks it
     * before each call.
     */
    private MediaPlayerService mMediaPlayerService;
    private String mStreamUrl;
    /**
     * Set when play is tapped before the service is bound, so that tap can be carried out once the
     * connection arrives.
     */
    private boolean mPlayWhenBound;
    /**
     * These three views come from the last playPauseClick, and start, play and pause dereference
     * them, so those callbacks need at least one play/pause tap first.
     */
    private PlayPauseButton mPlayPauseButton;
    private ProgressArc mProgressArc;
    private TextView mPlayPauseText;
    private AudioManager mAudioManager;

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mMediaPlayerService = ((MediaPlayerService.LocalBinder) service).getService();
            // Registers this activity, and passes the Now Playing tab for both of the remaining
            // callback parameters.
            mMediaPlayerService.setCallBacks(MainActivity.this, mNowPlayingTab, mNowPlayingTab);
            // A tap made before binding is acted on here once; clearing the flag first keeps a
            // later reconnection from starting playback again.
            if (mPlayWhenBound) {
                mPlayWhenBound = false;
                mMediaPlayerService.play(mStreamUrl);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mMediaPlayerService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // Only the first URL is used; with a missing or empty list mStreamUrl stays null and play
        // taps show the no-stream toast instead.
        List<RadioURLModel> radioURLModelList = (List<RadioURLModel>) getIntent().getSerializableExtra("urls");
        if (radioURLModelList != null && radioURLModelList.size() > 0) {
            mStreamUrl = radioURLModelList.get(0).getUrl();
        }
        List<RadioScheduleModel> radioScheduleModelList = (List<RadioScheduleModel>) getIntent().getSerializableExtra("schedule");
        mNowPlayingTab = ViewPagerNowPlayingTab.newInstance(radioScheduleModelList,
                (List<RadioUpcomingModel>) getIntent().getSerializableExtra("upcoming"));
        // New tab instances are built on every create, but on recreation they are never added; the
        // restored ones found by tag replace them below.
        mScheduleTab = ViewPagerScheduleTab.newInstance("", radioScheduleModelList);

        // The connection callback runs on the main thread after onCreate returns, so it sees
        // mNowPlayingTab after the restored-fragment swap below.
        bindService(new Intent(this, MediaPlayerService.class), mServiceConnection, BIND_AUTO_CREATE);
        if (savedInstanceState == null) {
            // Both tabs share tabContainer; hiding one instead of replacing it keeps each tab's
            // views and state while switching.
            getFragmentManager().beginTransaction()
                    .add(R.id.tabContainer, mNowPlayingTab, "nowPlaying")
                    .add(R.id.tabContainer, mScheduleTab, "schedule")
                    .hide(mScheduleTab)
                    .commit();
        } else { // recreated: the fragment manager has restored both tabs
            mNowPlayingTab = (ViewPagerNowPlayingTab) getFragmentManager().findFragmentByTag("nowPlaying");
            // The restored tab is handed this intent's upcoming list again.
            mNowPlayingTab.setRadioUpcomingModelList((List<RadioUpcomingModel>) getIntent().getSerializableExtra("upcoming"));
            mScheduleTab = (ViewPagerScheduleTab) getFragmentManager().findFragmentByTag("schedule");
        }

        findViewById(R.id.tabNowPlaying).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(mNowPlayingTab, mScheduleTab);
            }
        });
        findViewById(R.id.tabSchedule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(mScheduleTab, mNowPlayingTab);
            }
        });
    }

    /**
     * Shows one tab and hides the other in a single transaction, so the two never appear together.
     */
    private void showTab(Fragment shown, Fragment hidden) {
        getFragmentManager().beginTransaction().show(shown).hide(hidden).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume and refreshes the upcoming list from the API; a null body or a
        // failed call leaves the tab's current list untouched.
        APIClient.getClient(this).getUpcoming().enqueue(new Callback<List<RadioUpcomingModel>>() {
            @Override
            public void onResponse(Call<List<RadioUpcomingModel>> call, Response<List<RadioUpcomingModel>> response) {
                if (response.body() != null) {
                    mNowPlayingTab.updatePlayList(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<RadioUpcomingModel>> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Undoes the bind made in onCreate before the activity is torn down.
        unbindService(mServiceConnection);
        super.onDestroy();
    }

    /**
     * Cases are checked in order: with no stream URL a toast appears and the button resets to
     * paused, an unbound service defers playback to onServiceConnected, and otherwise the tap
     * toggles between pause and play.
     */
    @Override
    public void playPauseClick(PlayPauseButton playPauseButton, ProgressArc progressArc, SeekArc volumeSeekBar, TextView playPauseText) {
        mPlayPauseButton = playPauseButton;
        mProgressArc = progressArc;
        mPlayPauseText = playPauseText;
        if (mStreamUrl == null) {
            Toast.makeText(this, R.string.msg_no_stream, Toast.LENGTH_SHORT).show();
            pause();
        } else if (mMediaPlayerService == null) {
            mPlayWhenBound = true;
        } else if (mMediaPlayerService.isPlaying()) {
            mMediaPlayerService.pause();
        } else {
            mMediaPlayerService.play(mStreamUrl);
        }
    }

    /**
     * Buffering state: the progress arc and buffering label stay until play or pause hides the
     * arc.
     */
    @Override
    public void start() {
        mProgressArc.setVisibility(View.VISIBLE);
        mPlayPauseText.setText(R.string.label_buffering);
    }

    @Override
    public void play() {
        mProgressArc.setVisibility(View.INVISIBLE);
        mPlayPauseButton.setPlaying(true);
        mPlayPauseText.setText(R.string.label_playing);
    }

    @Override
    public void pause() {
        mProgressArc.setVisibility(View.INVISIBLE);
        mPlayPauseButton.setPlaying(false);
        mPlayPauseText.setText(R.string.label_paused);
    }

    /**
     * Closing the player shows the same state as a pause.
     */
    @Override
    public void close() {
        pause();
    }

    @Override
    public void pause_method(String pause) {
        if (mMediaPlayerService != null) {
            mMediaPlayerService.pause();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu has a single item, so onOptionsItemSelected opens the timer dialog for any
        // selection.
        menu.add(R.string.sleep_timer);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final String[] minutes = getResources().getStringArray(R.array.timer_minutes);
        // The choices are the timer_minutes entries plus one cancel entry at the end; with three
        // minute entries, indexes 0 to 2 start a timer and index 3 cancels.
        String[] choices = Arrays.copyOf(minutes, minutes.length + 1);
        choices[minutes.length] = getString(R.string.cancel_timer);
        new AlertDialog.Builder(this).setTitle(R.string.sleep_timer).setItems(choices, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which < minutes.length) {
                    // Timer_Service gets nothing in its intent, so the start time (HH:mm:ss), the
                    // chosen entry and the finish flag are stored before it starts.
                    SharedPrefsUtils.setStringPreference(MainActivity.this, "data", new SimpleDateFormat("HH:mm:ss").format(new Date()));
                    SharedPrefsUtils.setStringPreference(MainActivity.this, "hours", minutes[which]);
                    SharedPrefsUtils.setBooleanPreference(MainActivity.this, "finish", true);
                    startService(new Intent(MainActivity.this, Timer_Service.class));
                } else {
                    stopService(new Intent(MainActivity.this, Timer_Service.class));
                    // After stopping the service, the Now Playing tab's setTimer is called as
                    // well.
                    mNowPlayingTab.setTimer();
                }
            }
        }).show();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Each press moves the music stream one step and shows the system volume panel.
            // Returning true marks the key as consumed, and volumeChange lets the tab's volume
            // control follow.
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI);
            mNowPlayingTab.volumeChange();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setAlarm(int alarmCode, String alarmTime, String showTitle, String showId) {
        // alarmTime must be epoch milliseconds as a decimal string, or Long.parseLong throws.
        // alarmCode is the PendingIntent request code, so each code gets its own alarm, and
        // FLAG_UPDATE_CURRENT replaces the show name of an existing one.
        Intent intent = new Intent(this, ReminderReceiver.class);
        intent.putExtra("showName", showTitle);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, Long.parseLong(alarmTime),
                PendingIntent.getBroadcast(this, alarmCode, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Rebuilds the PendingIntent with the same request code and receiver; extras don't count when
     * PendingIntents are matched, so this finds the one setAlarm made even without showName.
     */
    @Override
    public void cancelAlarm(int alarmCode) {
        ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(
                PendingIntent.getBroadcast(this, alarmCode, new Intent(this, ReminderReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
