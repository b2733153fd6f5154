package com.brilaro.android.mottolocker;

/**
 * Marks themeChanged, which lets r() rewind book positions.
 */
public class DataReadyEvent {
    public DataReadyEvent() {
    }
}
