/*
 * Lists one day's shows as rows holding a time range, a title and a reminder switch. Each switch's
 * state is kept in shared preferences under a key built from the day and the show id. Flipping a
 * switch sets or cancels an alarm through the AlarmManagerListener, timed at the show's next
 * weekly start. setAlarmManagerListener must be called before any switch is flipped, since the
 * listener is used without a null check.
 */
package com.garvelio.radio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.garvelio.radio.R;
import com.garvelio.radio.interfaces.AlarmManagerListener;
import com.garvelio.radio.model.RadioScheduleEvent;
import com.garvelio.radio.utils.BasicUtils;
import com.garvelio.radio.utils.SharedPrefsUtils;

import java.util.Calendar;
import java.util.List;

public class ViewPagerScheduleRecyclerViewAdapter extends RecyclerView.Adapter<ViewPagerScheduleRecyclerViewAdapter.ViewHolder> {
    private Context mContext;
    private List<RadioScheduleEvent> mRadioScheduleEventList;
    /**
     * The day name is part of each alarm code and is also the weekday passed to BasicUtils.getDay
     * when start times are computed.
     */
    private String mDay;
    private AlarmManagerListener mAlarmManagerListener;

    public ViewPagerScheduleRecyclerViewAdapter(Context context, List<RadioScheduleEvent> radioScheduleEventList, String day) {
        mContext = context;
        mRadioScheduleEventList = radioScheduleEventList;
        mDay = day;
    }

    public void setAlarmManagerListener(AlarmManagerListener alarmManagerListener) {
        mAlarmManagerListener = alarmManagerListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.schedule_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RadioScheduleEvent radioScheduleEvent = mRadioScheduleEventList.get(position);
        holder.mShowTime.setText(radioScheduleEvent.getShowTime() + " - " + radioScheduleEvent.getShowTimeEnd());
        holder.mShowTitle.setText(radioScheduleEvent.getShowTitle());

        // The same day and show id always give the same code, so the stored switch state, setAlarm
        // and cancelAlarm all refer to one alarm.
        final int alarmCode = (mDay + radioScheduleEvent.getShowId()).hashCode();
        final String reminderKey = "reminder_" + alarmCode;
        holder.mReminderSwitch.setOnCheckedChangeListener(null); // a recycled row's listener is still the previous show's
        // Restores the switch while no listener is attached, so restoring it does not itself set
        // or cancel an alarm.
        holder.mReminderSwitch.setChecked(SharedPrefsUtils.getBooleanPreference(mContext, reminderKey, false));
        holder.mReminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference mirrors the switch, so a row bound again later shows the same
                // state.
                SharedPrefsUtils.setBooleanPreference(mContext, reminderKey, isChecked);
                if (isChecked) {
                    // The start time goes over as an epoch-millisecond string, the form setAlarm
                    // parses.
                    mAlarmManagerListener.setAlarm(alarmCode, String.valueOf(getNextStart(radioScheduleEvent.getShowTime())),
                            radioScheduleEvent.getShowTitle(), radioScheduleEvent.getShowId());
                } else {
                    mAlarmManagerListener.cancelAlarm(alarmCode);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRadioScheduleEventList.size();
    }

    // the show's next start: this week's day and time, or next week's once it has passed
    private long getNextStart(String showTime) {
        // showTime must be 24-hour "HH:mm", or the split and parse below throw. Example: on
        // Wednesday at 10:00, a Monday 09:00 show lands on this week's Monday, which is before
        // now, so seven days are added and the alarm goes to next Monday 09:00.
        Calendar now = Calendar.getInstance();
        Calendar start = (Calendar) now.clone();
        String[] hoursMinutes = showTime.split(":");
        start.set(Calendar.DAY_OF_WEEK, BasicUtils.getDay(mDay));
        start.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hoursMinutes[0]));
        start.set(Calendar.MINUTE, Integer.parseInt(hoursMinutes[1]));
        // Seconds and milliseconds are zeroed so the alarm fires on the minute; at 09:00:30 a
        // 09:00 show already counts as passed and moves to next week.
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        if (start.before(now)) {
            start.add(Calendar.DAY_OF_YEAR, 7);
        }
        return start.getTimeInMillis();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mShowTime, mShowTitle;
        private Switch mReminderSwitch;

        ViewHolder(View itemView) {
            super(itemView);
            mShowTime = itemView.findViewById(R.id.showTime);
            mShowTitle = itemView.findViewById(R.id.showTitle);
            mReminderSwitch = itemView.findViewById(R.id.reminderSwitch);
        }
    }
}
