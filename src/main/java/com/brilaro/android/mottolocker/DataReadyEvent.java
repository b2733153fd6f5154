package com.brilaro.android.mottolocker;

/**
 * Marks themeChanged, which lets onDestroy() rewind book positions.
 */
public class DataReadyEvent {
    public DataReadyEvent() {
    }
}
