/*
 * One stream URL filled by Gson; it has no setter.
 */
package com.garvelio.radio.model;

import java.io.Serializable;

public class RadioURLModel implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
