/*
 * Callback that delivers updated track and artist names to implementers.
 */
package com.garvelio.radio.interfaces;

public interface TrackInfoListener {
    void infoUpdated(String trackName, String artistName);
}
