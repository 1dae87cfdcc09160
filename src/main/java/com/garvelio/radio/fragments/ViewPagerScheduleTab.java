/*
 * Shows a weekly radio schedule as seven collapsible day sections, each made of a header row and a
 * RecyclerView of that day's shows. The schedule list is held in static fields shared by every
 * instance: newInstance stores the list it is given, and when that list is missing or empty,
 * onCreateView parses a bundled JSON asset instead. prepareSchedule groups events by day name and
 * gives each non-empty day an adapter that reports alarm requests back to this fragment, which
 * relays them to the host activity captured in onAttach. Clicking a header toggles its list, and
 * on every day except Sunday it also scrolls the opened section into view after a short delay.
 */
package com.garvelio.radio.fragments;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvelio.radio.R;
import com.garvelio.radio.adapters.ViewPagerScheduleRecyclerViewAdapter;
import com.garvelio.radio.interfaces.AlarmManagerListener;
import com.garvelio.radio.model.RadioScheduleEvent;
import com.garvelio.radio.model.RadioScheduleModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AlarmManagerListener only to relay the adapters' alarm calls to the host, so each
 * adapter needs no reference to the activity.
 */
public class ViewPagerScheduleTab extends Fragment implements AlarmManagerListener {
    private static final String ARG_PARAM1 = "param1";

    /**
     * Static, so the last newInstance call decides this value for every instance. It is assigned
     * even when the list passed in is null or empty, and onCreateView checks it to choose between
     * the given list and the bundled asset.
     */
    private static List<RadioScheduleModel> mRadioScheduleModelListFromAPI;
    /**
     * The list that is actually rendered. It is also static and is filled either by
     * setRadioScheduleModelListFromAPI or by the asset parser, so a new instance can see a list
     * that an earlier one left behind.
     */
    private static List<RadioScheduleModel> mRadioScheduleModelList;

    private ImageView mSunday_scheduler_image_expanded_status, mMonday_scheduler_image_expanded_status, mTuesday_scheduler_image_expanded_status;
    private ImageView mWednesday_scheduler_image_expanded_status, mThursday_scheduler_image_expanded_status, mFriday_scheduler_image_expanded_status;
    private ImageView mSaturday_scheduler_image_expanded_status;

    private LinearLayout mSundayHeaderLayout, mMondayHeaderLayout, mTuesdayHeaderLayout;
    private LinearLayout mWednesdayHeaderLayout, mThursdayHeaderLayout, mFridayHeaderLayout;
    private LinearLayout mSaturdayHeaderLayout;

    private RecyclerView mSunday_recyclerView, mMonday_recyclerView, mTuesday_recyclerView;
    private RecyclerView mWednesday_recyclerView, mThursday_recyclerView, mFriday_recyclerView;
    private RecyclerView mSaturday_recyclerView;

    /**
     * The host activity as a listener. It stays null when the host does not implement
     * AlarmManagerListener, and onDetach sets it back to null.
     */
    private AlarmManagerListener alarmManagerListener;
    /**
     * Becomes true the first time the page is reported visible, and nothing in this class resets
     * it.
     */
    private boolean isHomeAppsFragmentLoaded = false;
    /**
     * One first-expansion flag per day from Monday to Saturday. Sunday has none because its header
     * handler never scrolls.
     */
    boolean mondayFirstTime = true, tuesdayFirstTime = true, wednesdayFirstTime = true, thursdayFirstTime = true, fridayFirstTime = true, saturdayFirstTime = true;

    private NestedScrollView mScrollView;

    /**
     * param1 travels in the arguments bundle, but the list goes into static fields rather than the
     * bundle. For example, passing an empty list sets mRadioScheduleModelListFromAPI to that empty
     * list, and onCreateView then falls back to the asset.
     */
    public static ViewPagerScheduleTab newInstance(String param1, List<RadioScheduleModel> radioScheduleModelList) {
        ViewPagerScheduleTab fragment = new ViewPagerScheduleTab();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        mRadioScheduleModelListFromAPI = radioScheduleModelList;
        if (mRadioScheduleModelListFromAPI != null && mRadioScheduleModelListFromAPI.size() > 0) {
            fragment.setRadioScheduleModelListFromAPI(radioScheduleModelList);
        }

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the whole asset in one call to read, using a buffer sized from available(), and
     * decodes the bytes as UTF-8. It returns null on IOException. getActivity() must be non-null
     * here, so the fragment has to be attached when this runs.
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
     * Null or empty input is ignored, so whatever list was already rendered stays in place.
     */
    public void setRadioScheduleModelListFromAPI(List<RadioScheduleModel> radioScheduleModelList) {
        if (radioScheduleModelList != null && radioScheduleModelList.size() > 0) {
            mRadioScheduleModelList = radioScheduleModelList;
        }
    }

    /**
     * Runs only when no list from newInstance is available. The asset must be an object with a
     * "schedule" array, where each item has a "day" string and an "events" array, and each event
     * has show_id, show_time, show_time_end and show_title strings. Every schedule item becomes
     * one RadioScheduleModel, in the same order as the file.
     */
    public void setRadioScheduleModelListFromLocal() {

        //Fetching the schedule list offline
        if (mRadioScheduleModelListFromAPI == null || mRadioScheduleModelListFromAPI.size() < 1) {
            try {
                JSONObject obj = new JSONObject(loadJSONFromAsset());
                JSONArray scheduleArray = obj.getJSONArray("schedule");
                // The field is replaced before the loop starts. If parsing throws partway through,
                // the days read so far stay in the list. If it throws before this line, for
                // example while reading the "schedule" array, the previous list is kept.
                mRadioScheduleModelList = new ArrayList<>();
                for (int i = 0; i < scheduleArray.length(); i++) {
                    JSONObject scheduleObject = scheduleArray.getJSONObject(i);
                    Log.d("day-->", scheduleObject.getString("day"));
                    String day = scheduleObject.getString("day");

                    JSONArray scheduleEventsArray = scheduleObject.getJSONArray("events");

                    RadioScheduleModel mRadioScheduleModel = new RadioScheduleModel();
                    mRadioScheduleModel.setDay(day);

                    List<RadioScheduleEvent> mRadioScheduleEventList = new ArrayList<>();
                    for (int j = 0; j < scheduleEventsArray.length(); j++) {
                        JSONObject scheduleEventObject = scheduleEventsArray.getJSONObject(j);

                        // getString throws JSONException when a key is missing. That ends the
                        // whole parse, not just this one event.
                        String show_id = scheduleEventObject.getString("show_id");
                        String show_time = scheduleEventObject.getString("show_time");
                        String show_time_end = scheduleEventObject.getString("show_time_end");
                        String show_title = scheduleEventObject.getString("show_title");

                        RadioScheduleEvent mRadioScheduleEvent = new RadioScheduleEvent();
                        mRadioScheduleEvent.setShowId(show_id);
                        mRadioScheduleEvent.setShowTime(show_time);
                        mRadioScheduleEvent.setShowTimeEnd(show_time_end);
                        mRadioScheduleEvent.setShowTitle(show_title);

                        mRadioScheduleEventList.add(mRadioScheduleEvent);

                    }
                    mRadioScheduleModel.setEvents(mRadioScheduleEventList);
                    mRadioScheduleModelList.add(mRadioScheduleModel);
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.new_view_pager_schedule_tab, container, false);

        // setRadioScheduleModelListFromLocal repeats this same check internally, so calling it
        // here without the guard would behave the same.
        if (mRadioScheduleModelListFromAPI == null || mRadioScheduleModelListFromAPI.size() < 1) {
            setRadioScheduleModelListFromLocal();
        }

        mScrollView = view.findViewById(R.id.parent_scroll_view_scheduler);

        mSunday_scheduler_image_expanded_status = view.findViewById(R.id.sunday_scheduler_image_expanded_status);
        mMonday_scheduler_image_expanded_status = view.findViewById(R.id.monday_scheduler_image_expanded_status);
        mTuesday_scheduler_image_expanded_status = view.findViewById(R.id.tuesday_scheduler_image_expanded_status);
        mWednesday_scheduler_image_expanded_status = view.findViewById(R.id.wednesday_scheduler_image_expanded_status);
        mThursday_scheduler_image_expanded_status = view.findViewById(R.id.thursday_scheduler_image_expanded_status);
        mFriday_scheduler_image_expanded_status = view.findViewById(R.id.friday_scheduler_image_expanded_status);
        mSaturday_scheduler_image_expanded_status = view.findViewById(R.id.saturday_scheduler_image_expanded_status);

        // This container holds all the day sections and is hidden as a whole when no schedule is
        // available.
        LinearLayout linearLayout = view.findViewById(R.id.containerLayout);

        mSundayHeaderLayout = view.findViewById(R.id.sundayHeaderLayout);
        mMondayHeaderLayout = view.findViewById(R.id.mondayHeaderLayout);
        mTuesdayHeaderLayout = view.findViewById(R.id.tuesdayHeaderLayout);
        mWednesdayHeaderLayout = view.findViewById(R.id.wednesdayHeaderLayout);
        mThursdayHeaderLayout = view.findViewById(R.id.thursdayHeaderLayout);
        mFridayHeaderLayout = view.findViewById(R.id.fridayHeaderLayout);
        mSaturdayHeaderLayout = view.findViewById(R.id.saturdayHeaderLayout);

        // Each RecyclerView gets its layout manager before prepareSchedule attaches an adapter,
        // because a RecyclerView needs a layout manager to lay out its rows.
        mSunday_recyclerView = view.findViewById(R.id.sunday_recyclerView);
        setRecyclerViewProperties(mSunday_recyclerView);

        mMonday_recyclerView = view.findViewById(R.id.monday_recyclerView);
        setRecyclerViewProperties(mMonday_recyclerView);

        mTuesday_recyclerView = view.findViewById(R.id.tuesday_recyclerView);
        setRecyclerViewProperties(mTuesday_recyclerView);

        mWednesday_recyclerView = view.findViewById(R.id.wednesday_recyclerView);
        setRecyclerViewProperties(mWednesday_recyclerView);

        mThursday_recyclerView = view.findViewById(R.id.thursday_recyclerView);
        setRecyclerViewProperties(mThursday_recyclerView);

        mFriday_recyclerView = view.findViewById(R.id.friday_recyclerView);
        setRecyclerViewProperties(mFriday_recyclerView);

        mSaturday_recyclerView = view.findViewById(R.id.saturday_recyclerView);
        setRecyclerViewProperties(mSaturday_recyclerView);

        // Sunday's header only toggles the list and the arrow icon, with no scrolling. A list left
        // INVISIBLE matches neither branch, so a click on it does nothing.
        mSundayHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mSunday_recyclerView.getVisibility() == View.GONE) {
                    mSunday_scheduler_image_expanded_status.setImageResource(R.drawable.ic_collapse_row_orange);
                    mSunday_recyclerView.setVisibility(View.VISIBLE);
                } else if (mSunday_recyclerView.getVisibility() == View.VISIBLE) {
                    mSunday_scheduler_image_expanded_status.setImageResource(R.drawable.ic_expand_row_orange);
                    mSunday_recyclerView.setVisibility(View.GONE);
                }
            }
        });

        mMondayHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mMonday_recyclerView.getVisibility() == View.GONE) {
                    mMonday_scheduler_image_expanded_status.setImageResource(R.drawable.ic_collapse_row_orange);
                    mMonday_recyclerView.setVisibility(View.VISIBLE);

                    // The first time a day is expanded, scrollToRowFirstTime is used with an 800
                    // ms delay. Later expansions use scrollToRow with 100 ms. The flag is cleared
                    // before the post, so only that first click takes the longer path, and
                    // collapsing the day does not reset it.
                    if (mondayFirstTime) {
                        mondayFirstTime = false;
                        // The header's parent is assumed to be a LinearLayout. If the layout file
                        // nests the header in any other view type, this cast throws
                        // ClassCastException on click.
                        scrollToRowFirstTime(mScrollView, (LinearLayout) mMondayHeaderLayout.getParent(), mMondayHeaderLayout);
                    } else {
                        scrollToRow(mScrollView, (LinearLayout) mMondayHeaderLayout.getParent(), mMondayHeaderLayout);
                    }

                } else if (mMonday_recyclerView.getVisibility() == View.VISIBLE) {
                    mMonday_scheduler_image_expanded_status.setImageResource(R.drawable.ic_expand_row_orange);
                    mMonday_recyclerView.setVisibility(View.GONE);
                }


            }
        });

        mTuesdayHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mTuesday_recyclerView.getVisibility() == View.GONE) {
                    mTuesday_scheduler_image_expanded_status.setImageResource(R.drawable.ic_collapse_row_orange);
                    mTuesday_recyclerView.setVisibility(View.VISIBLE);

                    if (tuesdayFirstTime) {
                        tuesdayFirstTime = false;
                        scrollToRowFirstTime(mScrollView, (LinearLayout) mTuesdayHeaderLayout.getParent(), mTuesdayHeaderLayout);
                    } else {
                        scrollToRow(mScrollView, (LinearLayout) mTuesdayHeaderLayout.getParent(), mTuesdayHeaderLayout);
                    }

                } else if (mTuesday_recyclerView.getVisibility() == View.VISIBLE) {
                    mTuesday_scheduler_image_expanded_status.setImageResource(R.drawable.ic_expand_row_orange);
                    mTuesday_recyclerView.setVisibility(View.GONE);
                }

            }
        });

        mWednesdayHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mWednesday_recyclerView.getVisibility() == View.GONE) {
                    mWednesday_scheduler_image_expanded_status.setImageResource(R.drawable.ic_collapse_row_orange);
                    mWednesday_recyclerView.setVisibility(View.VISIBLE);

                    if (wednesdayFirstTime) {
                        wednesdayFirstTime = false;
                        scrollToRowFirstTime(mScrollView, (LinearLayout) mWednesdayHeaderLayout.getParent(), mWednesdayHeaderLayout);
                    } else {
                        scrollToRow(mScrollView, (LinearLayout) mWednesdayHeaderLayout.getParent(), mWednesdayHeaderLayout);
                    }

                } else if (mWednesday_recyclerView.getVisibility() == View.VISIBLE) {
                    mWednesday_scheduler_image_expanded_status.setImageResource(R.drawable.ic_expand_row_orange);
                    mWednesday_recyclerView.setVisibility(View.GONE);
                }

            }
        });

        mThursdayHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mThursday_recyclerView.getVisibility() == View.GONE) {
                    mThursday_scheduler_image_expanded_status.setImageResource(R.drawable.ic_collapse_row_orange);
                    mThursday_recyclerView.setVisibility(View.VISIBLE);

                    if (thursdayFirstTime) {
                        thursdayFirstTime = false;
                        scrollToRowFirstTime(mScrollView, (LinearLayout) mThursdayHeaderLayout.getParent(), mThursdayHeaderLayout);
                    } else {
                        scrollToRow(mScrollView, (LinearLayout) mThursdayHeaderLayout.getParent(), mThursdayHeaderLayout);
                    }

                } else if (mThursday_recyclerView.getVisibility() == View.VISIBLE) {
                    mThursday_scheduler_image_expanded_status.setImageResource(R.drawable.ic_expand_row_orange);
                    mThursday_recyclerView.setVisibility(View.GONE);
                }

            }
        });

        mFridayHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFriday_recyclerView.getVisibility() == View.GONE) {
                    mFriday_scheduler_image_expanded_status.setImageResource(R.drawable.ic_collapse_row_orange);
                    mFriday_recyclerView.setVisibility(View.VISIBLE);

                    if (fridayFirstTime) {
                        fridayFirstTime = false;
                        scrollToRowFirstTime(mScrollView, (LinearLayout) mFridayHeaderLayout.getParent(), mFridayHeaderLayout);
                    } else {
                        scrollToRow(mScrollView, (LinearLayout) mFridayHeaderLayout.getParent(), mFridayHeaderLayout);
                    }

                } else if (mFriday_recyclerView.getVisibility() == View.VISIBLE) {
                    mFriday_scheduler_image_expanded_status.setImageResource(R.drawable.ic_expand_row_orange);
                    mFriday_recyclerView.setVisibility(View.GONE);
                }

            }
        });

        mSaturdayHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSaturday_recyclerView.getVisibility() == View.GONE) {
                    mSaturday_scheduler_image_expanded_status.setImageResource(R.drawable.ic_collapse_row_orange);
                    mSaturday_recyclerView.setVisibility(View.VISIBLE);

                    if (saturdayFirstTime) {
                        saturdayFirstTime = false;
                        scrollToRowFirstTime(mScrollView, (LinearLayout) mSaturdayHeaderLayout.getParent(), mSaturdayHeaderLayout);
                    } else {
                        scrollToRow(mScrollView, (LinearLayout) mSaturdayHeaderLayout.getParent(), mSaturdayHeaderLayout);
                    }

                } else if (mSaturday_recyclerView.getVisibility() == View.VISIBLE) {
                    mSaturday_scheduler_image_expanded_status.setImageResource(R.drawable.ic_expand_row_orange);
                    mSaturday_recyclerView.setVisibility(View.GONE);
                }

            }
        });

        // Uses the rendered list, which comes either from newInstance or from the asset, to decide
        // whether any section is shown at all.
        if (mRadioScheduleModelList != null && mRadioScheduleModelList.size() > 0) {
            linearLayout.setVisibility(View.VISIBLE);
            prepareSchedule(mRadioScheduleModelList);
        } else {
            linearLayout.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Matches each model's day case-insensitively against seven English day names. Models with any
     * other day are dropped, and several models naming the same day are merged in list order. For
     * example, models "monday" and "Monday" with 2 events each give one Monday adapter holding 4
     * events. Each model must have a non-null day and a non-null events list, or the comparison or
     * addAll throws.
     */
    private void prepareSchedule(List<RadioScheduleModel> mScheduleList) {
        List<RadioScheduleEvent> mSunRadioScheduleEventList = new ArrayList<>();
        List<RadioScheduleEvent> mMonRadioScheduleEventList = new ArrayList<>();
        List<RadioScheduleEvent> mTueRadioScheduleEventList = new ArrayList<>();
        List<RadioScheduleEvent> mWedRadioScheduleEventList = new ArrayList<>();

        List<RadioScheduleEvent> mThuRadioScheduleEventList = new ArrayList<>();
        List<RadioScheduleEvent> mFriRadioScheduleEventList = new ArrayList<>();
        List<RadioScheduleEvent> mSatRadioScheduleEventList = new ArrayList<>();

        for (RadioScheduleModel mRadioScheduleModel : mScheduleList) {
            if (mRadioScheduleModel.getDay().equalsIgnoreCase("Sunday")) {
                mSunRadioScheduleEventList.addAll(mRadioScheduleModel.getEvents());

            } else if (mRadioScheduleModel.getDay().equalsIgnoreCase("Monday")) {

                mMonRadioScheduleEventList.addAll(mRadioScheduleModel.getEvents());

            } else if (mRadioScheduleModel.getDay().equalsIgnoreCase("Tuesday")) {

                mTueRadioScheduleEventList.addAll(mRadioScheduleModel.getEvents());

            } else if (mRadioScheduleModel.getDay().equalsIgnoreCase("Wednesday")) {

                mWedRadioScheduleEventList.addAll(mRadioScheduleModel.getEvents());

            } else if (mRadioScheduleModel.getDay().equalsIgnoreCase("Thursday")) {

                mThuRadioScheduleEventList.addAll(mRadioScheduleModel.getEvents());

            } else if (mRadioScheduleModel.getDay().equalsIgnoreCase("Friday")) {

                mFriRadioScheduleEventList.addAll(mRadioScheduleModel.getEvents());

            } else if (mRadioScheduleModel.getDay().equalsIgnoreCase("Saturday")) {

                mSatRadioScheduleEventList.addAll(mRadioScheduleModel.getEvents());

            }
        }

        // A day with no events loses its header, which also removes its only toggle. Its
        // RecyclerView keeps whatever visibility the layout gives it.
        if (mSunRadioScheduleEventList.size() > 0) {
            ViewPagerScheduleRecyclerViewAdapter mAdapter = new ViewPagerScheduleRecyclerViewAdapter(getContext(), mSunRadioScheduleEventList, "Sunday");
            // The adapter calls back into this fragment, which forwards the call through
            // alarmManagerListener. The day name passed to the constructor is the capitalised
            // form, whatever case the data used.
            mAdapter.setAlarmManagerListener(this);
            mSunday_recyclerView.setAdapter(mAdapter);
        } else {
            mSundayHeaderLayout.setVisibility(View.GONE);
        }

        if (mMonRadioScheduleEventList.size() > 0) {
            ViewPagerScheduleRecyclerViewAdapter mAdapter = new ViewPagerScheduleRecyclerViewAdapter(getContext(), mMonRadioScheduleEventList, "Monday");
            mAdapter.setAlarmManagerListener(this);
            mMonday_recyclerView.setAdapter(mAdapter);
        } else {
            mMondayHeaderLayout.setVisibility(View.GONE);
        }

        if (mTueRadioScheduleEventList.size() > 0) {
            ViewPagerScheduleRecyclerViewAdapter mAdapter = new ViewPagerScheduleRecyclerViewAdapter(getContext(), mTueRadioScheduleEventList, "Tuesday");
            mAdapter.setAlarmManagerListener(this);
            mTuesday_recyclerView.setAdapter(mAdapter);
        } else {
            mTuesdayHeaderLayout.setVisibility(View.GONE);
        }

        if (mWedRadioScheduleEventList.size() > 0) {
            ViewPagerScheduleRecyclerViewAdapter mAdapter = new ViewPagerScheduleRecyclerViewAdapter(getContext(), mWedRadioScheduleEventList, "Wednesday");
            mAdapter.setAlarmManagerListener(this);
            mWednesday_recyclerView.setAdapter(mAdapter);
        } else {
            mWednesdayHeaderLayout.setVisibility(View.GONE);
        }

        if (mThuRadioScheduleEventList.size() > 0) {
            ViewPagerScheduleRecyclerViewAdapter mAdapter = new ViewPagerScheduleRecyclerViewAdapter(getContext(), mThuRadioScheduleEventList, "Thursday");
            mAdapter.setAlarmManagerListener(this);
            mThursday_recyclerView.setAdapter(mAdapter);
        } else {
            mThursdayHeaderLayout.setVisibility(View.GONE);

        }

        if (mFriRadioScheduleEventList.size() > 0) {
            ViewPagerScheduleRecyclerViewAdapter mAdapter = new ViewPagerScheduleRecyclerViewAdapter(getContext(), mFriRadioScheduleEventList, "Friday");
            mAdapter.setAlarmManagerListener(this);
            mFriday_recyclerView.setAdapter(mAdapter);
        } else {
            mFridayHeaderLayout.setVisibility(View.GONE);

        }

        if (mSatRadioScheduleEventList.size() > 0) {
            ViewPagerScheduleRecyclerViewAdapter mAdapter = new ViewPagerScheduleRecyclerViewAdapter(getContext(), mSatRadioScheduleEventList, "Saturday");
            mAdapter.setAlarmManagerListener(this);
            mSaturday_recyclerView.setAdapter(mAdapter);
        } else {
            mSaturdayHeaderLayout.setVisibility(View.GONE);

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            alarmManagerListener = (AlarmManagerListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference keeps the fragment from holding a detached activity. Alarm calls
        // made after detach then throw.
        alarmManagerListener = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isHomeAppsFragmentLoaded) {
            isHomeAppsFragmentLoaded = true;
        }
    }

    @Override
    public void setAlarm(int alarmCode, String alarmTime, String showTitle, String showId) {
        alarmManagerListener.setAlarm(alarmCode, alarmTime, showTitle, showId);
    }

    @Override
    public void cancelAlarm(int alarmCode) {
        alarmManagerListener.cancelAlarm(alarmCode);
    }

    /**
     * Posts the scroll 100 ms later so that it runs after the click that made the list VISIBLE,
     * rather than in the same call. It takes the hit rectangle of the day's enclosing block, which
     * is its bounds in its own parent's coordinates, and asks the NestedScrollView to bring that
     * rectangle on screen, using the header as the child. The false argument asks for an animated
     * scroll instead of an immediate jump.
     */
    private void scrollToRow(final NestedScrollView scrollView, final LinearLayout layoutToShow, final LinearLayout linearLayout /*Linear Layout inside it*/) {
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                layoutToShow.getHitRect(rect);
                scrollView.requestChildRectangleOnScreen(linearLayout, rect, false);
            }
        }, 100L);

    }

    /**
     * Identical to scrollToRow except that it waits 800 ms. The header handlers use it for a day's
     * first expansion only.
     */
    private void scrollToRowFirstTime(final NestedScrollView scrollView, final LinearLayout layoutToShow, final LinearLayout linearLayout /*Linear Layout inside it*/) {
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                layoutToShow.getHitRect(rect);
                scrollView.requestChildRectangleOnScreen(linearLayout, rect, false);
            }
        }, 800L);

    }

    /**
     * Applied once to each of the seven lists in onCreateView: a fixed size, a vertical
     * LinearLayoutManager and the default item animator. It uses getContext(), so it has to be
     * called while the fragment is attached.
     */
    private void setRecyclerViewProperties(RecyclerView mRecyclerView) {

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

    }
}
