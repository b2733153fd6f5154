/*
 * Bus event naming a changed settings key; SettingsEventHandler decides what to do based on the
 * key.
 */
package com.brilaro.android.mottolocker;

public class PreferenceChangeEvent {
    public final String key;

    public PreferenceChangeEvent(String str) {
        this.key = str;
    }
}
