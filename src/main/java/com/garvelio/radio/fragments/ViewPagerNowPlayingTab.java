/*
 * Runs the now-playing screen of a radio player as a support-library Fragment. The screen has a
 * volume arc tied to the music stream, a play/pause button whose clicks go to the host activity,
 * the current and next program titles, track and artist text, a cover image, a sleep-timer
 * countdown, and share, about and social buttons. newInstance stores an upcoming-show list and an
 * optional weekly schedule. onCreateView builds the views and picks the show to display from the
 * upcoming list, else from the schedule held in the static field, else from a schedule read out of
 * a bundled JSON asset; updatePlayList repeats that choice later. The host must implement
 * PlayPauseListener before attach and App_pause for the timer's last tick; track text, cover URLs
 * and volume changes arrive through the listener interfaces the class implements.
 */
package com.garvelio.radio.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.garvelio.radio.R;
import com.garvelio.radio.customviews.PlayPauseButton;
import com.garvelio.radio.customviews.ProgressArc;
import com.garvelio.radio.customviews.SeekArc;
import com.garvelio.radio.interfaces.App_pause;
import com.garvelio.radio.interfaces.CoverImageListener;
import com.garvelio.radio.interfaces.PlayPauseListener;
import com.garvelio.radio.interfaces.TrackInfoListener;
import com.garvelio.radio.interfaces.UpdatePlayListListener;
import com.garvelio.radio.interfaces.VolumeControllerListener;
import com.garvelio.radio.model.RadioScheduleEvent;
import com.garvelio.radio.model.RadioScheduleModel;
import com.garvelio.radio.model.RadioUpcomingModel;
import com.garvelio.radio.services.MediaPlayerService;
import com.garvelio.radio.services.Timer_Service;
import com.garvelio.radio.utils.SharedPrefsUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the whole class, which builds every SimpleDateFormat with only a
 * pattern and so uses the device's default locale and time zone.
 */
@SuppressLint("SimpleDateFormat")
public class ViewPagerNowPlayingTab extends Fragment implements UpdatePlayListListener, VolumeControllerListener, TrackInfoListener, CoverImageListener {


    /**
     * Log tag built from the runtime class's simple name. It is used by infoUpdated, coverUpdated
     * and downloadCover.
     */
    private final String DBG = "DBG " + getClass().getSimpleName();
    /**
     * Taken from the host context in onAttach and set back to null in onDetach. The play/pause
     * click handler calls through it, so it must be set whenever the button can be clicked.
     */
    private PlayPauseListener playPauseListener;

    private PlayPauseButton mPlayPauseButton;
    private TextView mPlayPauseText, mProgramNameTextView, mProgramTimeTextView, mTextNowPlaying, volView;

    private SeekArc seekArc;
    private ProgressArc progressArc;
    private AudioManager mAudioManager;
    private TextView mNextProgramTextView;
    private TextView running_time;

    /**
     * Both schedule lists are static, so a value stored by one fragment instance stays visible to
     * every later instance. mRadioScheduleModelList is rebuilt from the bundled asset by
     * setRadioScheduleModelListFromLocal. mRadioScheduleModelListFromAPI is only ever replaced by
     * a non-empty list, so an empty or null argument leaves the previous value in place.
     */
    private static List<RadioScheduleModel> mRadioScheduleModelList;
    private static List<RadioScheduleModel> mRadioScheduleModelListFromAPI;
    /**
     * Index 0 is read as the show on air now and index 1 as the next show; later entries are never
     * read.
     */
    private List<RadioUpcomingModel> mRadioUpcomingModelList;
    /**
     * Placeholder view shown when no current show is found. Every branch sets it to the opposite
     * visibility of mTextNowPlaying, so exactly one of the two is visible after a decision.
     */
    private View mInvisibleLayout;
    private MediaPlayerService mediaPlayerService;
    private TextView mTrackInfo;
    private TextView mArtistInfo;
    private ImageView mCoverImage;
    private ProgressBar progressBar;
    private AdView mAdView;
    /**
     * Shared by goToWeb and the ver* methods. Each call replaces it with a new dialog, and the
     * background thread's runOnUiThread block dismisses whatever dialog the field holds at the
     * moment it runs.
     */
    private ProgressDialog progress;
    /**
     * Captured in onCreateView and used afterwards by the background threads and by Glide, so
     * those paths need the view to have been created first.
     */
    private Context context;

    /**
     * Receives countdown ticks sent on the Timer_Service.str_receiver action. It writes into
     * running_time, a view field that is only assigned in onCreateView.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The "time" extra is used as display text, and the last-tick check below compares it
            // with "00:00:01". A tick carrying "00:05:00" shows the timer label followed by
            // "00:05:00".
            String str = intent.getStringExtra("time");
            running_time.setVisibility(View.VISIBLE);
            String title = getString(R.string.label_timer_running) + str;
            running_time.setText(title);
            // On the final one-second tick the host activity, cast to App_pause (a
            // ClassCastException if it does not implement it), is told to pause with "0:0:0", and
            // the countdown label is removed from layout with GONE.
            if (str.equalsIgnoreCase("00:00:01")) {
                ((App_pause) getActivity()).pause_method("0:0:0");
                running_time.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Factory used instead of constructor arguments. The upcoming list is stored as given, even
     * when it is null or empty. The schedule is stored only when non-empty, both here and again
     * inside the setter.
     */
    public static ViewPagerNowPlayingTab newInstance(List<RadioScheduleModel> radioScheduleModelList, List<RadioUpcomingModel> mRadioUpcomingModelList) {
        ViewPagerNowPlayingTab mViewPagerNowPlayingTab = new ViewPagerNowPlayingTab();
        mViewPagerNowPlayingTab.setRadioUpcomingModelList(mRadioUpcomingModelList);
        if (radioScheduleModelList != null && radioScheduleModelList.size() > 0)
            mViewPagerNowPlayingTab.setRadioScheduleModelListFromAPI(radioScheduleModelList);
        return mViewPagerNowPlayingTab;
    }

    public void setRadioUpcomingModelList(List<RadioUpcomingModel> mRadioUpcomingModelList) {
        this.mRadioUpcomingModelList = mRadioUpcomingModelList;
    }

    /**
     * Writes the static field through this. A null or empty list is ignored, so callers cannot
     * clear a schedule that was set earlier.
     */
    public void setRadioScheduleModelListFromAPI(List<RadioScheduleModel> radioScheduleModelList) {
        if (radioScheduleModelList != null && radioScheduleModelList.size() > 0)
            this.mRadioScheduleModelListFromAPI = radioScheduleModelList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered once per fragment instance in onCreate and removed in
        // onDestroy. Registering here instead of in onCreateView keeps one registration while the
        // view is destroyed and rebuilt.
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter(Timer_Service.str_receiver));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.view_pager_now_playing_tab, container, false);

        //admob
        mAdView = v.findViewById(R.id.adView);
        // The banner request is sent here, but further down in this method the ad view is set
        // GONE, so the ad is loaded while not shown.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //End admob

        seekArc = v.findViewById(R.id.seekArc);

        progressArc = v.findViewById(R.id.progressArc);

        mPlayPauseButton = v.findViewById(R.id.play_pause_view);
        mPlayPauseText = v.findViewById(R.id.playPauseText);

        volView = v.findViewById(R.id.volView);

        mNextProgramTextView = v.findViewById(R.id.nextProgramTextView);

        mTextNowPlaying = v.findViewById(R.id.labelNowPlaying);
        mProgramNameTextView = v.findViewById(R.id.programNameTextView);
        mProgramTimeTextView = v.findViewById(R.id.programTimeTextView);
        running_time = v.findViewById(R.id.running_time);

        mTrackInfo = v.findViewById(R.id.radioTrack);
        mArtistInfo = v.findViewById(R.id.radioArtist);
        mCoverImage = v.findViewById(R.id.radioLogo);

        context = getContext();
        progressBar = v.findViewById(R.id.coverImage_progress);

        mInvisibleLayout = v.findViewById(R.id.invisibleLayout);

        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // The arc's range is set to the stream's maximum volume index, so one arc step equals one
        // volume step and the starting progress mirrors the current stream volume.
        seekArc.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekArc.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));


        //change font type of textview
        mTextNowPlaying.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"), Typeface.BOLD);
        mNextProgramTextView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"), Typeface.BOLD);

        seekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                // fromUser is not checked, so any progress change the arc reports is written to
                // the music stream. Flag 0 sets the volume without showing the system volume
                // panel.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                // Percentage is progress over maximum, times 100, truncated by the int cast. With
                // progress 7 and maximum 15 this gives 0.4667 × 100 = 46.67, shown as 46%.
                volView.setText(getString(R.string.label_vol) + " " + (int) ((progress / (float) mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) * 100) + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
                // The percentage label is visible only between touch start and touch stop. It is
                // hidden with INVISIBLE, so it keeps its space in the layout.
                volView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
                volView.setVisibility(View.INVISIBLE);
            }
        });

        mPlayPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is handled by the host activity. The button, both arcs and the label
                // are passed in so the host can update them to the new state.
                playPauseListener.playPauseClick(mPlayPauseButton, progressArc, seekArc, mPlayPauseText);
            }
        });
        // Fires the click handler at once, so the play/pause action runs through the host every
        // time this view is built, including when the view is recreated.
        mPlayPauseButton.performClick();

        //social
        Button Compartir = v.findViewById(R.id.btnCom);
        // The share button opens a chooser made only of text-sharing apps; see share.
        Compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        Button About = v.findViewById(R.id.btnDia);
        About.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens a dialog with the station's web address and contact text; tapping the
                // address goes to goToWeb.
                about();
            }
        });

        Button btnFacebook = v.findViewById(R.id.btnFacebook);
        btnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the station's page in the installed app, or in a browser if the app check
                // fails.
                verTimeline();
            }
        });
        Button btnTwitter = v.findViewById(R.id.btnTwitter);
        btnTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same app-or-browser fallback as the timeline button, for the second social
                // service.
                verTwitter();
            }
        });

        Button btnIns = v.findViewById(R.id.btnInsta);
        btnIns.setVisibility(View.GONE); //Se oculta boton

        Button btnWeb = v.findViewById(R.id.btnWeb);
        btnWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the station website from a background thread while a progress dialog is
                // shown.
                goToWeb();
            }
        });

        Button btnWhats = v.findViewById(R.id.btnWhats);
        btnWhats.setVisibility(View.GONE); //Se oculta boton

        mAdView.setVisibility(View.GONE);
        // Picks the source for the current and next show in a fixed order. A non-empty upcoming
        // list wins. If it is absent, the branch below runs when the static API schedule is null
        // or empty and loads the bundled asset. Otherwise the final branch walks the API schedule.
        if (mRadioUpcomingModelList != null && mRadioUpcomingModelList.size() > 0) {

            if (mRadioUpcomingModelList != null && mRadioUpcomingModelList.size() > 1) {
                // The next-show label is set only when a second entry exists and its title is
                // non-null; otherwise it keeps the text from the layout.
                if (mRadioUpcomingModelList != null && mRadioUpcomingModelList.size() > 1 && mRadioUpcomingModelList.get(1).getShowTitle() != null) {
                    String nextShowText = getString(R.string.label_next) + mRadioUpcomingModelList.get(1).getShowTitle();
                    mNextProgramTextView.setText(nextShowText);
                }
            }

            // A null title for entry 0 counts as no current show, and the placeholder is shown
            // instead of the now-playing label.
            if (mRadioUpcomingModelList.get(0).getShowTitle() != null) {

                mInvisibleLayout.setVisibility(View.GONE);
                mTextNowPlaying.setVisibility(View.VISIBLE);
                mProgramNameTextView.setText(mRadioUpcomingModelList.get(0).getShowTitle());

                if (mRadioUpcomingModelList.get(0).getShowTime() != null &&
                        mRadioUpcomingModelList.get(0).getShowTimeEnd() != null) {
                    mInvisibleLayout.setVisibility(View.GONE);
                    // The time range is shown only when both bounds are non-null, joined as "start
                    // -   end", for example "09:00   -   11:00".
                    mProgramTimeTextView.setText(mRadioUpcomingModelList.get(0).getShowTime() +
                            "   -   " + mRadioUpcomingModelList.get(0).getShowTimeEnd());
                }
                // Stores the "now playing on" label plus the title through SharedPrefsUtils. The
                // schedule branches store an empty string when nothing is on air.
                SharedPrefsUtils.setNowPlayingTitle(getActivity(), getString(R.string.label_now_playing_on_radio) + mRadioUpcomingModelList.get(0).getShowTitle());


            } else {
                mInvisibleLayout.setVisibility(View.VISIBLE);
                mTextNowPlaying.setVisibility(View.GONE);
            }
        } else if (!(mRadioScheduleModelListFromAPI != null && mRadioScheduleModelListFromAPI.size() > 0)) {

            if (mRadioScheduleModelListFromAPI != null && mRadioScheduleModelListFromAPI.size() >= 1) {

                mInvisibleLayout.setVisibility(View.VISIBLE);
                mTextNowPlaying.setVisibility(View.GONE);
                SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");

            } else {

                // Fills the static mRadioScheduleModelList from the JSON asset. If parsing fails
                // before the new list is created, the field keeps whatever value it had before,
                // which may be null.
                setRadioScheduleModelListFromLocal();
                if (mRadioScheduleModelList != null && mRadioScheduleModelList.size() > 0) {

                    String currentDay = "";
                    //get the current day
                    Calendar calendar = Calendar.getInstance();
                    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and is mapped to English
                    // day names. The names are compared case-insensitively with each schedule
                    // entry's day, so "monday" in the JSON matches "Monday".
                    int dayNumber = calendar.get(Calendar.DAY_OF_WEEK);
                    switch (dayNumber) {
                        case Calendar.MONDAY:
                            currentDay = "Monday";
                            break;
                        case Calendar.TUESDAY:
                            currentDay = "Tuesday";
                            break;
                        case Calendar.WEDNESDAY:
                            currentDay = "Wednesday";
                            break;
                        case Calendar.THURSDAY:
                            currentDay = "Thursday";
                            break;
                        case Calendar.FRIDAY:
                            currentDay = "Friday";
                            break;
                        case Calendar.SATURDAY:
                            currentDay = "Saturday";
                            break;
                        case Calendar.SUNDAY:
                            currentDay = "Sunday";
                            break;
                    }

                    //get the current time
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                    // The current time is reduced to an HH:mm string and parsed again below with
                    // the same pattern. That puts now, start and end on the same day of the epoch,
                    // so only hours and minutes are compared.
                    String strTimeCurrent = dateFormat.format(calendar.getTime());
                    // Set when an event is found to be on air, so that the next event in the list
                    // is taken as the next show. This relies on each day's events being listed in
                    // time order.
                    boolean isCurrentShowOver = false;
                    // Days are visited in list order. The first entry whose name matches today is
                    // scanned and then the loop breaks, so later entries for the same day are
                    // ignored.
                    for (RadioScheduleModel radioScheduleModel : mRadioScheduleModelList) {

                        boolean isDayFound = false;
                        if (radioScheduleModel.getDay().equalsIgnoreCase(currentDay)) {

                            for (RadioScheduleEvent radioScheduleEvent : radioScheduleModel.getEvents()) {

                                String time_show_start = radioScheduleEvent.getShowTime();
                                String time_show_end = radioScheduleEvent.getShowTimeEnd();

                                // A time that does not match HH:mm throws ParseException. It is
                                // caught below and only that event is skipped; the scan goes on
                                // with the next event.
                                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                                try {
                                    Date date1 = format.parse(time_show_start);
                                    Date date2 = format.parse(time_show_end);
                                    Date date3 = format.parse(strTimeCurrent);

                                    // diff is end minus now and difference is now minus start,
                                    // both in milliseconds. For start 09:00, end 11:00 and now
                                    // 10:30, difference is 90 minutes and diff is 30 minutes, so
                                    // the event is on air.
                                    long diff = date2.getTime() - date3.getTime();
                                    long difference = date3.getTime() - date1.getTime();

                                    // This check must come before the on-air test. In the opposite
                                    // order, an event found on air would at once mark itself as
                                    // the next show. When the on-air event is last in the day, the
                                    // next-show label keeps its old text.
                                    if (isCurrentShowOver) {

                                        isCurrentShowOver = false;
                                        String nextShowText = getString(R.string.label_next) + radioScheduleEvent.getShowTitle();
                                        mNextProgramTextView.setText(nextShowText);
                                    }

                                    // Both bounds are inclusive, so at exactly 11:00 a 09:00–11:00
                                    // show still matches. An event whose start parses later than
                                    // its end matches no time. If several events match, the last
                                    // one checked supplies the title.
                                    if ((difference >= 0) && (diff >= 0)) {
                                        isDayFound = true;
                                        isCurrentShowOver = true;

                                        mInvisibleLayout.setVisibility(View.GONE);
                                        mTextNowPlaying.setVisibility(View.VISIBLE);
                                        mProgramNameTextView.setText(radioScheduleEvent.getShowTitle());
                                        // Only a matched event writes a non-empty title to
                                        // preferences; when no event matches, the code after the
                                        // event loop clears it to an empty string.
                                        SharedPrefsUtils.setNowPlayingTitle(getActivity(), getString(R.string.label_now_playing_on_radio) + radioScheduleEvent.getShowTitle());

                                        if (radioScheduleEvent.getShowTime() != null &&
                                                radioScheduleEvent.getShowTimeEnd() != null) {
                                            mInvisibleLayout.setVisibility(View.GONE);
                                            mProgramTimeTextView.setText(
                                                    radioScheduleEvent.getShowTime() +
                                                            "   -   " +
                                                            radioScheduleEvent.getShowTimeEnd());
                                        }
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Decides visibility once the whole day has been scanned. When no
                            // event of today is on air, the stored now-playing title is also
                            // cleared.
                            if (isDayFound) {
                                mInvisibleLayout.setVisibility(View.GONE);
                                mTextNowPlaying.setVisibility(View.VISIBLE);

                            } else {
                                mInvisibleLayout.setVisibility(View.VISIBLE);
                                mTextNowPlaying.setVisibility(View.GONE);
                                SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");

                            }
                            // Leaves the day loop right after the matching day, so the visibility
                            // code below never runs for that day.
                            break;
                        }

                        // Reached only for entries whose day is not today, where isDayFound is
                        // still false. The placeholder is therefore shown until a matching day
                        // replaces it, and it stays shown if no entry matches today.
                        if (isDayFound) {
                            mInvisibleLayout.setVisibility(View.GONE);
                            mTextNowPlaying.setVisibility(View.VISIBLE);

                        } else {
                            mInvisibleLayout.setVisibility(View.VISIBLE);
                            mTextNowPlaying.setVisibility(View.GONE);
                        }
                        isCurrentShowOver = false;
                    }

                } else {

                    // An asset that is missing, unreadable or has no days leaves no schedule at
                    // all, so the placeholder is shown and the stored title is cleared.
                    mInvisibleLayout.setVisibility(View.VISIBLE);
                    mTextNowPlaying.setVisibility(View.GONE);
                    SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");
                }
            }
        } else {


            // Uses the same day, time and next-show logic as the local branch, but walks the
            // non-empty static API schedule and never reads the bundled asset.
            String currentDay = "";
            //get the current day
            Calendar calendar = Calendar.getInstance();
            int dayNumber = calendar.get(Calendar.DAY_OF_WEEK);

            switch (dayNumber) {
                case Calendar.MONDAY:
                    currentDay = "Monday";
                    break;
                case Calendar.TUESDAY:
                    currentDay = "Tuesday";
                    break;
                case Calendar.WEDNESDAY:
                    currentDay = "Wednesday";
                    break;
                case Calendar.THURSDAY:
                    currentDay = "Thursday";
                    break;
                case Calendar.FRIDAY:
                    currentDay = "Friday";
                    break;
                case Calendar.SATURDAY:
                    currentDay = "Saturday";
                    break;
                case Calendar.SUNDAY:
                    currentDay = "Sunday";
                    break;
            }

            // get the current time
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");

            // Formatted and parsed again below with the same HH:mm pattern, so the comparison
            // works on minutes within one day, as in the local branch.
            String strTimeCurrent = dateFormat.format(calendar.getTime());

            boolean isCurrentShowOver = false;

            // The first entry whose day matches today is scanned and then the loop breaks, as in
            // the local branch.
            for (RadioScheduleModel radioScheduleModel : mRadioScheduleModelListFromAPI) {

                boolean isDayFound = false;
                if (radioScheduleModel.getDay().equalsIgnoreCase(currentDay)) {

                    for (RadioScheduleEvent radioScheduleEvent : radioScheduleModel.getEvents()) {

                        String time_show_start = radioScheduleEvent.getShowTime();
                        String time_show_end = radioScheduleEvent.getShowTimeEnd();

                        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                        try {
                            Date date1 = format.parse(time_show_start);
                            Date date2 = format.parse(time_show_end);
                            Date date3 = format.parse(strTimeCurrent);

                            long diff = date2.getTime() - date3.getTime();
                            long difference = date3.getTime() - date1.getTime();

                            // Marks the event right after the on-air one as the next show; it must
                            // run before this event's own on-air test.
                            if (isCurrentShowOver) {
                                isCurrentShowOver = false;
                                String nextShowText = getString(R.string.label_next) + radioScheduleEvent.getShowTitle();
                                mNextProgramTextView.setText(nextShowText);
                            }

                            // Inclusive on both bounds. For start 18:00, end 20:00 and now 20:00,
                            // diff is 0 and difference is 120 minutes, so the event is on air.
                            if ((difference >= 0) && (diff >= 0)) {

                                isDayFound = true;
                                isCurrentShowOver = true;

                                mInvisibleLayout.setVisibility(View.GONE);
                                mTextNowPlaying.setVisibility(View.VISIBLE);
                                mProgramNameTextView.setText(radioScheduleEvent.getShowTitle());
                                SharedPrefsUtils.setNowPlayingTitle(getActivity(), getString(R.string.label_now_playing_on_radio) + radioScheduleEvent.getShowTitle());


                                if (radioScheduleEvent.getShowTime() != null &&
                                        radioScheduleEvent.getShowTimeEnd() != null) {
                                    mInvisibleLayout.setVisibility(View.GONE);
                                    mProgramTimeTextView.setText(
                                            radioScheduleEvent.getShowTime() +
                                                    "   -   " +
                                                    radioScheduleEvent.getShowTimeEnd());
                                }
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    // After scanning today's events, shows the placeholder and clears the stored
                    // title if none is on air.
                    if (isDayFound) {
                        mInvisibleLayout.setVisibility(View.GONE);
                        mTextNowPlaying.setVisibility(View.VISIBLE);

                    } else {
                        mInvisibleLayout.setVisibility(View.VISIBLE);
                        mTextNowPlaying.setVisibility(View.GONE);
                        SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");

                    }
                    break;
                }

                // Runs only for entries that do not match today, so here it always shows the
                // placeholder.
                if (isDayFound) {
                    mInvisibleLayout.setVisibility(View.GONE);
                    mTextNowPlaying.setVisibility(View.VISIBLE);
                } else {
                    mInvisibleLayout.setVisibility(View.VISIBLE);
                    mTextNowPlaying.setVisibility(View.GONE);
                }

                isCurrentShowOver = false;
            }


        }
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PlayPauseListener) {
            playPauseListener = (PlayPauseListener) context;

        } else {
            throw new RuntimeException(context.toString() + " must implement PlayPauseListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops the fragment from holding the host activity after detach.
        playPauseListener = null;
    }

    @Override
    public void updatePlayList(List<RadioUpcomingModel> mRadioUpcomingModelList) {
        if (mRadioUpcomingModelList != null && mRadioUpcomingModelList.size() > 0) {
            if (mRadioUpcomingModelList.size() > 1) {
                if (mRadioUpcomingModelList.get(1).getShowTitle() != null) {
                    String nextShowText = getString(R.string.label_next) + mRadioUpcomingModelList.get(1).getShowTitle();
                    mNextProgramTextView.setText(nextShowText);
                }
            }

            // With a null current title, only the now-playing label is hidden; the placeholder
            // keeps its previous visibility.
            if (mRadioUpcomingModelList.get(0).getShowTitle() != null) {
                mTextNowPlaying.setVisibility(View.VISIBLE);
                mProgramNameTextView.setText(mRadioUpcomingModelList.get(0).getShowTitle());
                if (mRadioUpcomingModelList.get(0).getShowTime() != null &&
                        mRadioUpcomingModelList.get(0).getShowTimeEnd() != null) {
                    mProgramTimeTextView.setText(mRadioUpcomingModelList.get(0).getShowTime() +
                            "   -   " + mRadioUpcomingModelList.get(0).getShowTimeEnd());
                }

            } else {
                mTextNowPlaying.setVisibility(View.GONE);
            }
        } else if (!(mRadioScheduleModelListFromAPI != null && mRadioScheduleModelListFromAPI.size() > 0)) {

            if (mRadioScheduleModelListFromAPI != null && mRadioScheduleModelListFromAPI.size() >= 1) {

                mInvisibleLayout.setVisibility(View.VISIBLE);
                mTextNowPlaying.setVisibility(View.GONE);
                SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");

            } else {

                // Reloads the bundled asset on every call where no API schedule is held, replacing
                // the static list with a freshly parsed one.
                setRadioScheduleModelListFromLocal();
                if (mRadioScheduleModelList != null && mRadioScheduleModelList.size() > 0) {

                    String currentDay = "";
                    //get the current day
                    Calendar calendar = Calendar.getInstance();
                    // Sunday through Saturday map to English names that are matched
                    // case-insensitively with the schedule's day field.
                    int dayNumber = calendar.get(Calendar.DAY_OF_WEEK);
                    switch (dayNumber) {
                        case Calendar.MONDAY:
                            currentDay = "Monday";
                            break;
                        case Calendar.TUESDAY:
                            currentDay = "Tuesday";
                            break;
                        case Calendar.WEDNESDAY:
                            currentDay = "Wednesday";
                            break;
                        case Calendar.THURSDAY:
                            currentDay = "Thursday";
                            break;
                        case Calendar.FRIDAY:
                            currentDay = "Friday";
                            break;
                        case Calendar.SATURDAY:
                            currentDay = "Saturday";
                            break;
                        case Calendar.SUNDAY:
                            currentDay = "Sunday";
                            break;
                    }

                    //get the current time
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                    // The current time goes through HH:mm so that it compares with show times on
                    // the same day of the epoch.
                    String strTimeCurrent = dateFormat.format(calendar.getTime());
                    // Carries the on-air result from one event to the next, so the following event
                    // becomes the next show.
                    boolean isCurrentShowOver = false;
                    for (RadioScheduleModel radioScheduleModel : mRadioScheduleModelList) {

                        boolean isDayFound = false;
                        if (radioScheduleModel.getDay().equalsIgnoreCase(currentDay)) {

                            for (RadioScheduleEvent radioScheduleEvent : radioScheduleModel.getEvents()) {

                                String time_show_start = radioScheduleEvent.getShowTime();
                                String time_show_end = radioScheduleEvent.getShowTimeEnd();

                                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                                try {
                                    Date date1 = format.parse(time_show_start);
                                    Date date2 = format.parse(time_show_end);
                                    Date date3 = format.parse(strTimeCurrent);

                                    long diff = date2.getTime() - date3.getTime();
                                    long difference = date3.getTime() - date1.getTime();

                                    // Runs before the on-air test so that an on-air event is not
                                    // also named as its own successor.
                                    if (isCurrentShowOver) {

                                        isCurrentShowOver = false;
                                        String nextShowText = getString(R.string.label_next) + radioScheduleEvent.getShowTitle();
                                        mNextProgramTextView.setText(nextShowText);
                                    }

                                    // Matches when start ≤ now ≤ end within one day. With start
                                    // 06:00, end 08:30 and now 07:15, difference is 75 minutes and
                                    // diff is 75 minutes.
                                    if ((difference >= 0) && (diff >= 0)) {

                                        isDayFound = true;
                                        isCurrentShowOver = true;

                                        mInvisibleLayout.setVisibility(View.GONE);
                                        mTextNowPlaying.setVisibility(View.VISIBLE);
                                        mProgramNameTextView.setText(radioScheduleEvent.getShowTitle());
                                        SharedPrefsUtils.setNowPlayingTitle(getActivity(), getString(R.string.label_now_playing_on_radio) + radioScheduleEvent.getShowTitle());

                                        if (radioScheduleEvent.getShowTime() != null &&
                                                radioScheduleEvent.getShowTimeEnd() != null) {
                                            mInvisibleLayout.setVisibility(View.GONE);
                                            mProgramTimeTextView.setText(radioScheduleEvent.getShowTime() + "   -   " + radioScheduleEvent.getShowTimeEnd());
                                        }
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (isDayFound) {
                                mInvisibleLayout.setVisibility(View.GONE);
                                mTextNowPlaying.setVisibility(View.VISIBLE);

                            } else {
                                mInvisibleLayout.setVisibility(View.VISIBLE);
                                mTextNowPlaying.setVisibility(View.GONE);
                                SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");

                            }
                            // Only the first entry matching today is used.
                            break;
                        }

                        // Reached only for days other than today, so the placeholder is shown
                        // until a matching day is found.
                        if (isDayFound) {
                            mInvisibleLayout.setVisibility(View.GONE);
                            mTextNowPlaying.setVisibility(View.VISIBLE);
                        } else {
                            mInvisibleLayout.setVisibility(View.VISIBLE);
                            mTextNowPlaying.setVisibility(View.GONE);
                        }

                        isCurrentShowOver = false;
                    }

                } else {
                    mInvisibleLayout.setVisibility(View.VISIBLE);
                    mTextNowPlaying.setVisibility(View.GONE);
                    SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");
                }
            }
        } else {

            // Walks the static API schedule with the same matching rules as the local-asset branch
            // above.
            String currentDay = "";
            //get the current day
            Calendar calendar = Calendar.getInstance();
            int dayNumber = calendar.get(Calendar.DAY_OF_WEEK);
            switch (dayNumber) {
                case Calendar.MONDAY:
                    currentDay = "Monday";
                    break;
                case Calendar.TUESDAY:
                    currentDay = "Tuesday";
                    break;
                case Calendar.WEDNESDAY:
                    currentDay = "Wednesday";
                    break;
                case Calendar.THURSDAY:
                    currentDay = "Thursday";
                    break;
                case Calendar.FRIDAY:
                    currentDay = "Friday";
                    break;
                case Calendar.SATURDAY:
                    currentDay = "Saturday";
                    break;
                case Calendar.SUNDAY:
                    currentDay = "Sunday";
                    break;
            }

            // get the current time
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");

            String strTimeCurrent = dateFormat.format(calendar.getTime());

            boolean isCurrentShowOver = false;
            // Scans the entries for the first one whose day matches today, then breaks out of the
            // loop.
            for (RadioScheduleModel radioScheduleModel : mRadioScheduleModelListFromAPI) {

                boolean isDayFound = false;
                if (radioScheduleModel.getDay().equalsIgnoreCase(currentDay)) {

                    for (RadioScheduleEvent radioScheduleEvent : radioScheduleModel.getEvents()) {

                        String time_show_start = radioScheduleEvent.getShowTime();
                        String time_show_end = radioScheduleEvent.getShowTimeEnd();

                        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                        try {
                            Date date1 = format.parse(time_show_start);
                            Date date2 = format.parse(time_show_end);
                            Date date3 = format.parse(strTimeCurrent);

                            long diff = date2.getTime() - date3.getTime();
                            long difference = date3.getTime() - date1.getTime();

                            // The next-show label is set from the event right after the last
                            // on-air match.
                            if (isCurrentShowOver) {
                                isCurrentShowOver = false;
                                String nextShowText = getString(R.string.label_next) + radioScheduleEvent.getShowTitle();
                                mNextProgramTextView.setText(nextShowText);
                            }

                            // Inclusive on both ends. For start 12:00, end 13:00 and now 11:59,
                            // difference is −1 minute, so this event is not on air.
                            if ((difference >= 0) && (diff >= 0)) {

                                isDayFound = true;
                                isCurrentShowOver = true;

                                mInvisibleLayout.setVisibility(View.GONE);
                                mTextNowPlaying.setVisibility(View.VISIBLE);
                                mProgramNameTextView.setText(radioScheduleEvent.getShowTitle());
                                SharedPrefsUtils.setNowPlayingTitle(getActivity(), getString(R.string.label_now_playing_on_radio) + radioScheduleEvent.getShowTitle());

                                if (radioScheduleEvent.getShowTime() != null &&
                                        radioScheduleEvent.getShowTimeEnd() != null) {
                                    mInvisibleLayout.setVisibility(View.GONE);
                                    mProgramTimeTextView.setText(radioScheduleEvent.getShowTime() + "   -   " + radioScheduleEvent.getShowTimeEnd());
                                }
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    // After the day's events, either confirms the now-playing label or shows the
                    // placeholder and clears the stored title.
                    if (isDayFound) {
                        mInvisibleLayout.setVisibility(View.GONE);
                        mTextNowPlaying.setVisibility(View.VISIBLE);

                    } else {
                        mInvisibleLayout.setVisibility(View.VISIBLE);
                        mTextNowPlaying.setVisibility(View.GONE);
                        SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");

                    }
                    break;
                }


                // Only days other than today reach here, so this always ends up showing the
                // placeholder.
                if (isDayFound) {
                    mInvisibleLayout.setVisibility(View.GONE);
                    mTextNowPlaying.setVisibility(View.VISIBLE);
                } else {
                    mInvisibleLayout.setVisibility(View.VISIBLE);
                    mTextNowPlaying.setVisibility(View.GONE);
                }

                isCurrentShowOver = false;
            }
        }
    }

    @Override
    public void volumeChange() {
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (seekArc != null) seekArc.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null)
            getActivity().unregisterReceiver(broadcastReceiver);

    }

    /**
     * Hides the countdown with INVISIBLE, so it keeps its layout space; the receiver's last tick
     * uses GONE instead.
     */
    public void setTimer() {
        running_time.setVisibility(View.INVISIBLE);
    }

    /**
     * Reads the whole asset into one buffer sized by available(), with a single read call, and
     * decodes it as UTF-8. Returns null on IOException; try-with-resources closes the stream on
     * both paths.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try (InputStream is = getActivity().getAssets().open("schedulez.json")) {
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Runs only while the static API schedule is null or empty. The expected JSON is an object
     * with a "schedule" array of days, each holding a "day" string and an "events" array whose
     * items have show_id, show_time, show_time_end and show_title. Any missing key throws
     * JSONException.
     */
    public void setRadioScheduleModelListFromLocal() {
        if (mRadioScheduleModelListFromAPI == null || !(mRadioScheduleModelListFromAPI.size() >= 1)) {
            try {
                JSONObject mJsonObject = new JSONObject(loadJSONFromAsset());
                JSONArray mJsonDayArray = mJsonObject.getJSONArray("schedule");
                // The new list is assigned before the loop. If a later day or event fails to
                // parse, the static field keeps the days completed so far.
                mRadioScheduleModelList = new ArrayList<>();
                for (int i = 0; i < mJsonDayArray.length(); i++) {
                    JSONObject jsonObject = mJsonDayArray.getJSONObject(i);

                    Log.d("day-->", jsonObject.getString("day"));
                    String day = jsonObject.getString("day");

                    JSONArray eventArray = jsonObject.getJSONArray("events");
                    List<RadioScheduleEvent> mRadioScheduleEventList;

                    RadioScheduleModel mRadioScheduleModel = new RadioScheduleModel();
                    mRadioScheduleModel.setDay(day);

                    mRadioScheduleEventList = new ArrayList<>();
                    for (int z = 0; z < eventArray.length(); z++) {

                        JSONObject eventObject = eventArray.getJSONObject(z);

                        String showId = eventObject.getString("show_id");
                        String showTime = eventObject.getString("show_time");
                        String showTimeEnd = eventObject.getString("show_time_end");
                        String showTitle = eventObject.getString("show_title");

                        RadioScheduleEvent mRadioScheduleEvent = new RadioScheduleEvent();

                        mRadioScheduleEvent.setShowId(showId);
                        mRadioScheduleEvent.setShowTime(showTime);
                        mRadioScheduleEvent.setShowTimeEnd(showTimeEnd);
                        mRadioScheduleEvent.setShowTitle(showTitle);

                        // Passing the loop index as the position simply appends, because the index
                        // always equals the list's current size.
                        mRadioScheduleEventList.add(z, mRadioScheduleEvent);
                    }

                    mRadioScheduleModel.setEvents(mRadioScheduleEventList);
                    // Days are added in the asset's order, and the schedule-matching code relies
                    // on that same order.
                    mRadioScheduleModelList.add(i, mRadioScheduleModel);
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void infoUpdated(String track, String artist) {
        Log.d(DBG, "Updating track and artist views ");
        mArtistInfo.setText(artist);
        mTrackInfo.setText(track);
    }

    /**
     * Builds a chooser limited to the text-sharing apps found on the device. It creates one
     * package-targeted intent per resolved activity and skips one package. An app that exposes
     * several send activities gets one intent for each.
     */
    public void share() {
        String nombreApp = getResources().getString(R.string.app_name);
        String shareVia = getResources().getString(R.string.share_via);
        String shareMsj = getResources().getString(R.string.share_msj);


        List<Intent> targetShareIntents = new ArrayList<Intent>();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        List<ResolveInfo> resInfos = getActivity().getPackageManager().queryIntentActivities(shareIntent, 0);
        for (ResolveInfo resInfo : resInfos) {
            String packageName = resInfo.activityInfo.packageName;
            if (packageName.equals("com.facebook.katana")) {
                // skip the Facebook app
                continue;
            }
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Each targeted intent carries the same text: the share message, the app name and a
            // store link.
            intent.putExtra(Intent.EXTRA_TEXT, shareMsj + " " + nombreApp + " https://play.google.com/store/apps/details?id=com.example.radioapp");

            intent.setPackage(packageName);

            targetShareIntents.add(intent);
        }

        // The first targeted intent becomes the chooser's base, and the rest are passed as
        // EXTRA_INITIAL_INTENTS. Taking it out with remove(0) keeps it from being listed twice.
        Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), shareVia);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
        startActivity(chooserIntent);
    }

    private void about() {
        // The dialog is built from the fragment's current context each time, so it is only valid
        // while the fragment is attached.
        Dialog dialog = new Dialog(getContext());
        String contact = getResources().getString(R.string.contact);
        dialog.setTitle(R.string.about_us);
        dialog.setContentView(R.layout.dialog);
        Button dialogButton = dialog.findViewById(R.id.dialogButton);
        TextView abouttextview = dialog.findViewById(R.id.aboutLinkTextView);
        // The text shows the website address on one line and the contact string on the next; the
        // whole view is clickable.
        abouttextview.setText("http://www.radio-station.example" + "\n" + contact);

        abouttextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToWeb();
            }
        });
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss is called on the local dialog captured by the listener, which only works
                // because that variable is never reassigned.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows a cancelable, indeterminate progress dialog and then launches the browser intent from
     * a new thread. After the launch attempt, the dismiss call is posted back to the UI thread.
     */
    private void goToWeb() {
        // progreso de carga
        progress = ProgressDialog.show(getContext(), "", getResources().getString(R.string.loading), true);
        progress.setCancelable(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.radio-station.example"));
                    startActivity(myIntent);
                } catch (Exception e) {
                    e.printStackTrace(); // no app opens the link: the same intent would throw again
                }

                // Dialog dismissal must run on the UI thread, so it is posted through the
                // activity.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                    }
                });
            }
        }).start();

    }

    /**
     * An exception from either the package check or the app-specific launch falls through to the
     * web page, so the user always gets some view of the page.
     */
    private void verTimeline() {
        // progreso de carga
        progress = ProgressDialog.show(getContext(), "", getResources().getString(R.string.loading), true);
        progress.setCancelable(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // throws if the Facebook app is not installed
                    context.getPackageManager().getPackageInfo("com.facebook.katana", 0);

                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/1234567890"));
                    startActivity(facebookIntent);
                } catch (Exception e) {
                    // Fallback path: the browser URL is opened whenever the app check or the app
                    // launch throws.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/Example-Radio-1234567890/")));
                }

                // The dialog is dismissed on the UI thread after either path finishes.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                    }
                });
            }
        }).start();

    }

    /**
     * Uses the same pattern as verTimeline: the app scheme when its package is found, otherwise
     * the profile's web URL.
     */
    private void verTwitter() {
        // progreso de carga
        progress = ProgressDialog.show(getContext(), "", getResources().getString(R.string.loading), true);
        progress.setCancelable(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // throws if the Twitter app is not installed
                    context.getPackageManager().getPackageInfo("com.twitter.android", 0);
                    Intent twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=ExampleRadio"));
                    startActivity(twitterIntent);
                } catch (Exception e) {

                    // Reached on any exception from the package lookup or the app intent.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleRadio")));
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                    }
                });
            }
        }).start();

    }

    /**
     * Uses the same app-or-web pattern as verTimeline, with the Instagram package and URLs.
     */
    private void verInsta() {
        // progreso de carga
        progress = ProgressDialog.show(getContext(), "", getResources().getString(R.string.loading), true);
        progress.setCancelable(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // throws if the Instagram app is not installed
                    context.getPackageManager().getPackageInfo("com.instagram.android", 0);
                    Intent instarIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("instagram://user?username="));
                    startActivity(instarIntent);
                } catch (Exception e) {
                    // Web fallback used whenever the app lookup or launch throws.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/")));
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                    }
                });
            }
        }).start();

    }

    /**
     * Builds a view intent pinned to one package and starts it only when resolveActivity finds a
     * handler. If nothing resolves, nothing starts and no message appears; the toast is shown only
     * when an exception is thrown.
     */
    private void verWhats() {
        // progreso de carga
        progress = ProgressDialog.show(getContext(), "", getResources().getString(R.string.loading), true);
        progress.setCancelable(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    PackageManager pm = context.getPackageManager();
                    Intent whatsapp = new Intent(Intent.ACTION_VIEW);
                    whatsapp.setPackage("com.whatsapp");
                    String text = "";
                    String toNumber = "";
                    whatsapp.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + toNumber + "&text=" + text));
                    // resolveActivity returns null when no installed activity accepts the intent,
                    // and in that case the launch is skipped.
                    if (whatsapp.resolveActivity(pm) != null) {
                        context.startActivity(whatsapp);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Debes instalar la aplicaci\u00f3n de WhatsAPP", Toast.LENGTH_SHORT).show();
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                    }
                });
            }
        }).start();

    }

    @Override
    public void coverUpdated(String coverUrl) {
        if (coverUrl != null) {
            downloadCover(coverUrl);
            Log.d(DBG, "Downloading cover image view");
        } else {
            mCoverImage.setImageResource(R.drawable.playstore_icon);
            Log.d(DBG, "Default cover image view");
        }
    }

    /**
     * Draws the given bitmap stretched into a fixed 800×800 ARGB_8888 bitmap, clipped to a circle
     * of radius 400 centred at 399.5. Pixels outside the circle stay transparent. A non-square
     * source is scaled unevenly: a 400×300 bitmap is stretched 2× across and about 2.67× down. The
     * cover view is then made visible and shows the result.
     */
    public void makeCoverImageCircular(Bitmap bitmap) {

        Bitmap output = Bitmap.createBitmap(800,
                800, Bitmap.Config.ARGB_8888);

        BitmapShader shader = new BitmapShader (bitmap,
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        Canvas canvas = new Canvas(output);

        Path path = new Path();
        path.addCircle(((float) 800 - 1) / 2,
                ((float) 800 - 1) / 2,
                (Math.min(((float) 800),
                        ((float) 800)) / 2),
                Path.Direction.CCW);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setStyle(Paint.Style.STROKE);

        // Clipping must be set before drawing; only pixels inside the circular path reach the
        // output bitmap.
        canvas.clipPath(path);

        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(),
                        bitmap.getHeight()), new Rect(0, 0, 800, 800),
                null);

        mCoverImage.setVisibility(View.VISIBLE);
        mCoverImage.setImageBitmap(output);
    }

    /**
     * Shows the spinner, then lets Glide fetch, cache on disk in both source and transformed form,
     * centre-crop and animate the image into the cover view, with the bundled icon as placeholder.
     * The spinner is hidden again in both listener callbacks.
     */
    private void downloadCover(String coverUrl) {
        progressBar.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(coverUrl)
                .placeholder(R.drawable.playstore_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(90, 90) // fixed 90x90 pixel size
                .centerCrop()
                .animate(R.anim.zoom_center)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        Log.d(DBG, "Error: " + e.getLocalizedMessage());
                        progressBar.setVisibility(View.INVISIBLE);
                        // Returning false lets Glide continue its default failure handling on the
                        // target after the spinner is hidden.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progressBar.setVisibility(View.INVISIBLE);
                        // Returning false lets Glide set the loaded drawable and run the zoom
                        // animation itself; the listener only hides the spinner.
                        return false;
                    }
                })
                .into(mCoverImage);
    }
}
