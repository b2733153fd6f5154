package com.brilaro.android.mottolocker;

import android.support.v4.app.DialogFragment;

/**
 * Carries a dialog for MainActivityEventHandler to show via showDialog.
 */
public class FragmentEvent {
    public final DialogFragment fragment;

    public FragmentEvent(DialogFragment fragment) {
        this.fragment = fragment;
    }
}
