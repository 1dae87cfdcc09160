package com.garvelio.radio.interfaces;

public interface TrackInfoListener {
    void infoUpdated(String artistName, String trackName);
}
