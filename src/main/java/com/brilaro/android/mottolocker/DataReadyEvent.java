package com.brilaro.android.mottolocker;

/**
 * Sets ThemedMainFragment.dataReady, which lets onDestroy() rewind book positions.
 */
public class DataReadyEvent {
    public DataReadyEvent() {
    }
}
