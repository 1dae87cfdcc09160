/*
 * Four no-argument callbacks for implementers: pause, play, start and close.
 */
package com.garvelio.radio.interfaces;

public interface ServiceCallBacks {
    void pause();
    void play();
    void start();
    void close();
}
