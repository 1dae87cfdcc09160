/*
 * Play/pause click callback that passes the button, progress arc, volume seek arc and label text
 * view so implementers can update them.
 */
package com.garvelio.radio.interfaces;

import android.widget.TextView;

import com.garvelio.radio.customviews.PlayPauseButton;
import com.garvelio.radio.customviews.ProgressArc;
import com.garvelio.radio.customviews.SeekArc;

public interface PlayPauseListener {
    void playPauseClick(PlayPauseButton playPauseButton, ProgressArc progressArc, SeekArc volumeSeekBar, TextView playPauseText);
}
