/*
 * Callback telling implementers that the cover image URL has changed.
 */
package com.garvelio.radio.interfaces;

public interface CoverImageListener {

    void coverUpdated(String imageUrl);
}
