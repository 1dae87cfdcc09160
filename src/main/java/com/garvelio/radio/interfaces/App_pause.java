/*
 * Single-method callback that passes a string to pause_method implementers.
 */
package com.garvelio.radio.interfaces;

public interface App_pause {
    void pause_method(String pause);
}
