/*
 * No-argument callback that signals a volume change to implementers.
 */
package com.garvelio.radio.interfaces;

public interface VolumeControllerListener {
    void volumeChange();
}
